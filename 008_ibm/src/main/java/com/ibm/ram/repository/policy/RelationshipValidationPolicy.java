/*
 * Checks an asset's relationships against a count rule that is configured as policy parameters.
 * test() reads those parameters, builds one RelationshipConstraint per configured relationship
 * name, and hands the list to ValidationUtil together with a manifest builder for the policy
 * context's asset. getConfigurationDetails describes the same parameter keys to the configuration
 * form. It fills the select lists from asset types and relationship types that are loaded lazily
 * into instance fields and sorted by name. Bad configuration and any failure during validation are
 * both reported as return code 2 with a message.
 */
package com.ibm.ram.repository.policy;

import com.ibm.ram.common.util.ManifestBuilder;
import com.ibm.ram.common.util.UtilitiesCommon;
import com.ibm.ram.extension.ConfigurationDetails;
import com.ibm.ram.extension.MultiValuesConfigurationDetails;
import com.ibm.ram.extension.PolicyGovernor;
import com.ibm.ram.extension.SelectBoxConfigurationDetails;
import com.ibm.ram.policy.AssetPolicy;
import com.ibm.ram.policy.Result;
import com.ibm.ram.repository.core.AssetRelationshipManager;
import com.ibm.ram.repository.core.AssetTypeManager;
import com.ibm.ram.repository.core.CoreMessages;
import com.ibm.ram.repository.rest.RestUtils;
import com.ibm.ram.repository.sdo.AssetRelationType;
import com.ibm.ram.repository.sdo.AssetType;
import com.ibm.ram.repository.security.IUser;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import org.apache.log4j.Logger;

public class RelationshipValidationPolicy extends AssetPolicy{
	private static final Logger LOGGER = Logger.getLogger(RelationshipValidationPolicy.class);
	
	public static final String ATMOST = "ATMOST";
	public static final String ATLEAST = "ATLEAST";
	public static final String EXACTLY = "EXACTLY";
	public static final String ALL = "ALL";
	public static final String POLICY_ID = "RAM_RELATIONSHIP_VALIDATION";
	public static final String RELATIONSHIP_FIELD = "ram_relationship_name";
	public static final String RELATIONSHIP_ASSET_TYPE = "ram_relationship_asset_type";
	public static final String RELATIONSHIP_ASSET_STATE = "ram_relationship_state";
	public static final String RELATIONSHIP_CARDINALITY_TYPE = "ram_cardinality_type";
	public static final String RELATIONSHIP_CARDINALITY_VALUE = "ram_cardinality_value";
	/**
	 * Order must match selectBoxLables in getConfigurationDetails, because the form pairs each
	 * value with the label at the same index.
	 */
	private static final String[] SELECT_BOX_VALUES = {EXACTLY, ATLEAST, ATMOST, ALL};
	/**
	 * Sentinel ids placed first in the select lists; test() also uses ANY_RELATIONSHIP_TYPE as the
	 * only relationship when none is configured.
	 */
	public static final String ANY_ASSET_TYPE = "ANY_URI";
	public static final String ANY_RELATIONSHIP_TYPE = "ANY_REL_TYPE";
	/**
	 * Null until first requested, then filled once and kept sorted for the life of this instance;
	 * later changes in the managers are not picked up.
	 */
	private List<AssetType> assetTypes;
	private List<AssetRelationType> relationshipList;
	private PolicyGovernor governor;
	
	/**
	 * Constructor for the RelationshipValidationPolicy
	 * @param governor
	 */
	public RelationshipValidationPolicy(PolicyGovernor governor){
		this.governor=governor;
	}
	
	/**
	 * @return id of policy
	 */
	public String getID() {
		return POLICY_ID;
	}
	
	/**
	 * @return PolicyGovernor
	 */
	public PolicyGovernor getPolicyGovernor() {
		return this.governor;
	}

	/**
	 * Test the asset for relationships
	 */
	public Result test() {		 
		Result result = new Result(this);
		// The manifest and the validation both run as the user looked up by the name
		// "ram.repositoryprocess".
		IUser user = com.ibm.ram.repository.security.SecurityManager.getManager().getUser("ram.repositoryprocess");
		String types = (String)getParameters().get(RELATIONSHIP_FIELD); 
		String[] relationshipTypes = (String[])null;
		// Names are separated by semicolons, so "A;B" yields two constraints; a missing or blank
		// value falls back to the single ANY_RELATIONSHIP_TYPE entry.
		if(!UtilitiesCommon.isEmptyStringTrimmed(types)){
			relationshipTypes = types.split(";");
		}
		if(relationshipTypes==null)
			relationshipTypes=new String[]{ANY_RELATIONSHIP_TYPE};
		List<RelationshipConstraint> relationshipConstraints = new ArrayList<RelationshipConstraint>(); 
		// The length check still matters: a value made only of semicolons splits to an empty
		// array, so no constraints are built and an empty list is validated.
		if(relationshipTypes != null && relationshipTypes.length>0){
			String operator = (String)getParameters().get(RELATIONSHIP_CARDINALITY_TYPE);
			String cardinality = (String)getParameters().get(RELATIONSHIP_CARDINALITY_VALUE);
			int count = 0;
			// A missing count (null) or non-numeric count makes parseInt throw
			// NumberFormatException, so the policy fails with code 2 before any validation; the
			// operator value itself is never checked here.
			try{
				count = Integer.parseInt(cardinality);
			}
			catch(NumberFormatException e){
				result.setReturnCode(2);
				result.setMessage("Error validating asset relationships. Configure your policy with a valid number of required related assets.");
				return result;
			}
			String relatedAssetType = (String)getParameters().get(RELATIONSHIP_ASSET_TYPE);
			String relatedAssetState = (String)getParameters().get(RELATIONSHIP_ASSET_STATE);
			String[] relatedAssetStates = (String[])null;
			// States are split on commas without trimming, so "Approved, Retired" keeps the
			// leading space on the second state; a blank value leaves the states null.
			if(!UtilitiesCommon.isEmptyStringTrimmed(relatedAssetState))
				relatedAssetStates=relatedAssetState.split(",");
			// Every constraint shares the same count, operator, required asset type and states;
			// only the relationship name differs.
			for(String relationshipType : relationshipTypes){
				RelationshipConstraint rc = new RelationshipConstraint();
				rc.setCount(count);
				rc.setCountType(operator);
				rc.setRelationship(relationshipType);
				rc.setRequiredAssetType(relatedAssetType);
				rc.setStates(relatedAssetStates);
				relationshipConstraints.add(rc);
			}
		}

		// Any Throwable from building the manifest or validating is logged and turned into code 2,
		// carrying the throwable's localized message.
		try{
			ManifestBuilder builder = RestUtils.getNewManifestBuilder(getPolicyContext().getAsset(), false, user);
			ValidationUtil validationManager = new ValidationUtil(getPolicyContext().getAsset(), builder, user);
			return validationManager.validateRelationship(relationshipConstraints);
		}
		catch(Throwable t){
			LOGGER.warn("Error validating asset relationships: ", t);
			result.setReturnCode(2);
			result.setMessage(t.getLocalizedMessage());
			return result;
		}
	}
	
	/**
	 * Get the name of this policy
	 */
	public String getName(Locale locale) {
		return CoreMessages.getString("name_RelationshipValidationPolicy", locale);
	}
	
	/**
	 * Get description of this policy
	 */
	public String getDescription(Locale locale) {
		return CoreMessages.getString("desc_RelationshipValidationPolicy", locale);
	}
	
	/**
	 * Get configuration details for this policy
	 */
	public ConfigurationDetails[] getConfigurationDetails(Locale locale) {
		// Labels are listed in the same order as SELECT_BOX_VALUES so each label matches its
		// value.
		String[] selectBoxLables = new String[]{
				CoreMessages.getString("option_policy_config_exactly", locale),
				CoreMessages.getString("option_policy_config_atLeast", locale),
				CoreMessages.getString("option_policy_config_atMost", locale),
				CoreMessages.getString("option_policy_config_all", locale)
		};
		// The keys here are the ones test() reads through getParameters; the operator defaults to
		// EXACTLY and the count to "0".
		return new ConfigurationDetails[]{
				new SelectBoxConfigurationDetails(RELATIONSHIP_CARDINALITY_TYPE,
												  CoreMessages.getString("label_RelationshipValidationPolicy_cardinality_type", locale),
												  SELECT_BOX_VALUES, 
												  selectBoxLables, 
												  CoreMessages.getString("desc_RelationshipValidationPolicy_cardinality_type", locale), 
												  EXACTLY),
				new ConfigurationDetails(RELATIONSHIP_CARDINALITY_VALUE,
						                 CoreMessages.getString("label_RelationshipValidationPolicy_cardinality_value", locale),
						                 CoreMessages.getString("desc_RelationshipValidationPolicy_cardinality_value", locale), 
						                 "0", 
						                 false, 
						                 false),
				new SelectBoxConfigurationDetails(RELATIONSHIP_ASSET_TYPE,
												  CoreMessages.getString("label_RelationshipValidationPolicy_asset_type", locale),
												  getAssetTypeIds(),
												  getAssetTypeNames(locale),
												  CoreMessages.getString("desc_RelationshipValidationPolicy_asset_type", locale)),
				new MultiValuesConfigurationDetails(RELATIONSHIP_FIELD,
										  CoreMessages.getString("label_RelationshipValidationPolicy_relationship_name", locale),
										  getRelationTypeIds(),
										  getRelationTypeNames(locale),
										  's',
										  CoreMessages.getString("desc_RelationshipValidationPolicy_relationship_name", locale)),
				new ConfigurationDetails(RELATIONSHIP_ASSET_STATE,
						                 CoreMessages.getString("label_RelationshipValidationPolicy_related_state", locale),
						                 CoreMessages.getString("desc_RelationshipValidationPolicy_related_state", locale), 
						                 false, 
						                 false)
		};
	}
	
	/**
	 * The array is one longer than the type list: index 0 is ANY_ASSET_TYPE, followed by URIs in
	 * sorted order, so each index lines up with getAssetTypeNames.
	 */
	private String[] getAssetTypeIds(){
		String[] assetTypeIds = new String[getAssetTypes().size()+1];
		int i = 0;
		assetTypeIds[i++]=ANY_ASSET_TYPE;
		for(AssetType assetType : getAssetTypes()){
			assetTypeIds[i++]=assetType.getURI();
		}
		return assetTypeIds;
	}

	/**
	 * Index 0 is the localized "any" label, then type names in the same sorted order as
	 * getAssetTypeIds.
	 */
	private String[] getAssetTypeNames(Locale locale) {
		String[] names = new String[getAssetTypes().size()+1];
		int i = 0;
		names[i++] = CoreMessages.getString("label_asset_type_any", locale);
		for(AssetType assetType : getAssetTypes()){
			names[i++]=assetType.getName();
		}
		return names;
	}

	/**
	 * Sorting a new ArrayList leaves the manager's list in its own order; the Collator uses the
	 * default locale, not the locale passed to the configuration methods.
	 */
	private List<AssetType> getAssetTypes(){
	    if (assetTypes == null) {
	    	List<AssetType> list = AssetTypeManager.getInstance().getAssetTypes();
			assetTypes = new ArrayList<AssetType>(list.size());
			assetTypes.addAll(list);
			Collections.sort(assetTypes,new Comparator(){
				Collator c = Collator.getInstance();
				public int compare(Object o1, Object o2) {
					return c.compare(((AssetType)o1).getName(), ((AssetType)o2).getName());
				}	        
	        });
	    }
	    return assetTypes;
	}
	
	/**
	 * Public, but it uses the same lazy, name-sorted caching as getAssetTypes; callers receive the
	 * cached list itself.
	 */
	public List<AssetRelationType> getRelationshipTypes(){
		if(this.relationshipList == null){
			List<AssetRelationType> list = AssetRelationshipManager.getInstance().getAssetRelationshipTypes();
			relationshipList = new ArrayList<AssetRelationType>(list.size());
			relationshipList.addAll(list); 
			Collections.sort(relationshipList, new Comparator(){
				Collator c = Collator.getInstance();
				public int compare(Object o1, Object o2) {
					return c.compare(((AssetRelationType)o1).getName(), ((AssetRelationType)o2).getName());
				}	
			});
		}
		return relationshipList;
	}
	
	/**
	 * The stored value for a relationship is its name, not a URI, while the visible label comes
	 * from getDisplayName in getRelationTypeNames.
	 */
	private String[] getRelationTypeIds(){
		String[] relIds = new String[getRelationshipTypes().size()+1];
		int i = 0;
		relIds[i++]=ANY_RELATIONSHIP_TYPE;
		for(AssetRelationType type : getRelationshipTypes()){
			relIds[i++]=type.getName();
		}
		return relIds;
	}
	
	/**
	 * Entries follow getRelationTypeIds index for index, so with two relationship types both
	 * arrays have three entries, the "any" entry first.
	 */
	private String[] getRelationTypeNames(Locale locale){
		String[] names = new String[getRelationshipTypes().size()+1];
		int i = 0;
		names[i++] = CoreMessages.getString("label_relationship_type_any", locale);
		for(AssetRelationType type : getRelationshipTypes()){
			names[i++]=type.getDisplayName();
		}
		return names;
	}

}
