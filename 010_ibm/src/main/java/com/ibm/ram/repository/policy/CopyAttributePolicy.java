package com.ibm.ram.repository.policy;

import com.ibm.ram.common.emf.Attribute;
import com.ibm.ram.common.util.UtilitiesCommon;
import com.ibm.ram.extension.ConfigurationDetails;
import com.ibm.ram.extension.PolicyGovernor;
import com.ibm.ram.extension.SelectBoxConfigurationDetails;
import com.ibm.ram.internal.jaxb.Asset;
import com.ibm.ram.internal.jaxb.AssetAttribute;
import com.ibm.ram.internal.jaxb.AttributeValue;
import com.ibm.ram.internal.jaxb.Link;
import com.ibm.ram.internal.jaxb.RelatedAsset;
import com.ibm.ram.internal.jaxb.RelationshipLink;
import com.ibm.ram.internal.jaxb.User;
import com.ibm.ram.internal.jaxb.util.AssetPropOptions;
import com.ibm.ram.internal.jaxb.util.JAXBRichLinksUtil;
import com.ibm.ram.policy.AssetPolicy;
import com.ibm.ram.policy.Result;
import com.ibm.ram.repository.assets.AssetManager;
import com.ibm.ram.repository.assets.IAsset;
import com.ibm.ram.repository.core.AssetRelationshipManager;
import com.ibm.ram.repository.core.AssetTypeManager;
import com.ibm.ram.repository.core.CoreMessages;
import com.ibm.ram.repository.core.IRepositoryAccess;
import com.ibm.ram.repository.rest.RestUtils;
import com.ibm.ram.repository.sdo.AssetRelationType;
import com.ibm.ram.repository.security.IUser;

import java.text.Collator;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Asset policy that replaces the values of a target attribute on the current asset with those of a
 * source attribute on a related asset, then saves the asset.
 */
public class CopyAttributePolicy extends AssetPolicy {
	
    /**
     * Unique ID of this Policy
     */
    private static final String POLICY_ID = "RAM_ATTRIBUTE_COPY";

    /**
     * Configuration ID associated with the attribute whose values are copied
     */
    private static final String ATTRIBUTE_SRC_NAME = "ram_attribute_target_name";
    
    /**
     * Configuration ID associated with the attribute that receives the copied values
     */
    private static final String ATTRIBUTE_TARGET_NAME = "ram_attribute_src_name";
    
    /**
     * Configuration ID associated with the name of a relationship between the current artifact and the artifact holding 
     * the source attribute value.
     */
    private static final String REL_NAME = "ram_relationship_name";

    /**
     * Relationship name that matches a relationship of any type
     */
    public static final String ANY_RELATIONSHIP_TYPE = "ANY_REL_TYPE";
    
    /**
     * A list of relationship Types
     */
    private List<AssetRelationType> relationshipList;
    
    /**
     * The policy {@link PolicyGovernor governor} of this policy
     */
    private PolicyGovernor governor;

    /* @see com.ibm.ram.policy.AssetPolicy#getID() */
    public String getID() { return POLICY_ID; }

    /* @see com.ibm.ram.policy.AssetPolicy#getPolicyGovernor() */
    public PolicyGovernor getPolicyGovernor() { return governor; }

    /**
     * Check if the type of the source attribute and destination attribute are the same
     * @param attributeValue the source attribute value
     * @param attributeId the ID of the destination attribute
     * @return true if both attributes have the same type
     */
    protected boolean isSameType(AttributeValue attributeValue, String attributeId) {
    	// Equal IDs count as the same type without any lookup. Otherwise the destination ID is
    	// looked up by URI string among all known attributes, and an ID that matches none yields
    	// false.
    	if(attributeValue.getAttribute().getValue().getIdentifier().equals(attributeId))
    		return true;
    	
    	
    	Attribute[] list = AssetTypeManager.getInstance().getAttributes();
        for(int i = 0; i < list.length; i++){
        	if(list[i].getUriString().equals(attributeId)){
        		AssetAttribute att = JAXBRichLinksUtil.getAttribute(list[i], null);
        		return attributeValue.getAttribute().getValue().getType().equals(att.getType());
        	}
        }
        return false;
	}

    /**
     * Get an attribute from the asset.
     * Return the first attribute with a matching ID.
     * @param asset the asset to search
     * @param attributeId the ID of the attribute
     * @param create whether to add a new attribute value when none matches
     * @return the matching or created attribute value, or null
     */
	protected AttributeValue getAttribute(Asset asset, String attributeId, boolean create){
		// Matching is on the attribute identifier, and the first match wins. With create set, a
		// new value linking to attributeId is appended to the asset's own list, so the asset
		// itself is changed.
		List<AttributeValue> atts = asset.getAttributeValues();
		for(AttributeValue att : atts){
			if(att.getAttribute().getValue().getIdentifier().equals(attributeId))
				return att;
		}
		
		if(create){
			Link<AssetAttribute> attLink = new Link<AssetAttribute>();
			attLink.setHref(attributeId);
			AttributeValue val = new AttributeValue();
			val.setAttribute(attLink);
			
			asset.getAttributeValues().add(val);
			return val;	
		}
		 
		return null;
	}

	/**
	 * Get the asset that has the attribute.
	 * @param asset
	 * @param relName
	 * @param attributeId
	 * @return the first asset with a relationship matching the relationship name and contains an attribute with a matching id
	 */
	protected Asset getTargetAsset(Asset asset, String relName, String attributeId){
		List<RelationshipLink> links = asset.getRelationships();
		for(RelationshipLink link : links){
			RelatedAsset ra = link.getRelationship();
			// ANY_RELATIONSHIP_TYPE accepts every link. Otherwise the first content item of the
			// link title must equal relName exactly.
			if(ANY_RELATIONSHIP_TYPE.equals(relName) || link.getTitle().getContent().get(0).toString().equals(relName)){
				// Related assets are read as the repository process user, not the user the policy
				// runs for.
				IUser processUser = com.ibm.ram.repository.security.SecurityManager.getManager().getUser("ram.repositoryprocess");
				try {
					IAsset ita = AssetManager.getInstance().getAsset(processUser, ra.getAssetId().getGUID(), ra.getAssetId().getVersion(), false);
					User user = RestUtils.getUser(processUser, asset.getBase());
					Asset targetAsset = RestUtils.getAsset(ita, user, AssetPropOptions.AVERAGE, asset.getBase());
					// A related asset without the source attribute is passed over, so the result
					// is the first link, in list order, whose asset carries it.
					if(getAttribute(targetAsset, attributeId, false) == null)
						continue;
					
					return targetAsset;
				} catch (IRepositoryAccess.AssetNotFoundException e) {
					// skip related assets that cannot be found
				}
			}
		}
		return null;
	}
	
    /* @see com.ibm.ram.policy.AssetPolicy#test() */
    public Result test() {
        Result result = new Result(this);
        String cpFrmID = (String) getParameters().get(ATTRIBUTE_SRC_NAME);
        String cpToID = (String) getParameters().get(ATTRIBUTE_TARGET_NAME);
        String relName = (String) getParameters().get(REL_NAME);
        // Both attribute IDs must be non-blank, and then the relationship name. Every failure in
        // this method returns code 2.
        if (UtilitiesCommon.isEmptyStringTrimmed(cpFrmID)  || UtilitiesCommon.isEmptyStringTrimmed(cpToID)) {
        	result.setMessage(MessageFormat.format(CoreMessages.getString("warning_CopyAttribute_missingAttName"), cpFrmID));
        	result.setReturnCode(2);
        	return result;
        } else if(UtilitiesCommon.isEmptyStringTrimmed(relName)){
        	result.setMessage(MessageFormat.format(CoreMessages.getString("warning_CopyAttribute_missingRelName"), relName));
        	result.setReturnCode(2);
        	return result;
        }
        
    	Asset asset = getPolicyContext().getAsset();
    	// Created before the source lookup, so it is attached to the in-memory asset even when a
    	// later check returns early. Only the success path calls updateAsset.
    	AttributeValue cpToVal = getAttribute(asset, cpToID, true);
	
    	Asset cpFrmAsset = getTargetAsset(asset, relName, cpFrmID);
    	if(cpFrmAsset == null){
        	result.setMessage(MessageFormat.format(CoreMessages.getString("error_CopyAttribute_NoAsset"), relName, cpFrmID));
        	result.setReturnCode(2);
        	return result;
    	}
    	
    	// Never null here, because getTargetAsset only returns an asset on which this same lookup
    	// succeeds.
    	AttributeValue cpFrmVal = getAttribute(cpFrmAsset, cpFrmID, false);
    	if(!isSameType(cpFrmVal, cpToID)) {
        	result.setMessage(MessageFormat.format(CoreMessages.getString("error_CopyAttribute_Differet_Type"), cpFrmID, cpToID));
        	result.setReturnCode(2);
        	return result;    		
    	}

    	// Clearing and then adding makes this a replace: existing target values are dropped, not
    	// merged.
    	cpToVal.getValues().clear();
    	cpToVal.getValues().addAll(cpFrmVal.getValues());
    	getPolicyContext().updateAsset(asset);
    	
    	result.setReturnCode(0);
    	result.setMessage(MessageFormat.format(CoreMessages.getString("success_CopyAttribute_NoAsset"), cpFrmID, 
    			cpFrmAsset.getTitle().getContent().toString(), cpFrmAsset.getId().getVersion()));
    	return result;
    }

    /**
     * Create the new policy with the specified governor
     * @param governor the governor for the policy
     */
    public CopyAttributePolicy(PolicyGovernor governor) {
        this.governor = governor;
    }

	/* @see com.ibm.ram.policy.AssetPolicy#getName(java.util.Locale) */
	@Override
	public String getName(Locale locale) {
		return CoreMessages.getString("label_CopyAttributePolicy", locale);
	}

	/* @see com.ibm.ram.policy.AssetPolicy#getDescription(java.util.Locale) */
	@Override
	public String getDescription(Locale locale) {
		return CoreMessages.getString("desc_AttributeValidationPolicy", locale);
	}

    /**
     * @return the list of relationship types sorted by name, never null.
     */
    public List<AssetRelationType> getRelationshipTypes() {
       // Built once and cached for the life of this policy, so later changes to the relationship
       // types are not picked up. The manager's list is copied first, so the sort leaves it
       // untouched.
       if(relationshipList == null) {
           List<AssetRelationType> l = AssetRelationshipManager.getInstance().getAssetRelationshipTypes();

           
           relationshipList = new ArrayList<AssetRelationType>(l.size());
           relationshipList.addAll(l);
           
           // Ordering uses the default locale's collator, not the locale passed to
           // getConfigurationDetails.
           Collections.sort(relationshipList, new Comparator(){ 
               Collator c = Collator.getInstance(); 
               public int compare(Object o1, Object o2){ 
                   return c.compare( ((AssetRelationType) o1).getName(), ((AssetRelationType) o2).getName() );
               }});
        }
        return relationshipList;
    }
    
    private String[] getRelationTypeIds(){
    	// Index 0 is always ANY_RELATIONSHIP_TYPE, hence size + 1; three types give four entries.
    	// This array and the one from getRelationTypeNames are parallel: both walk the same cached
    	// list, so entry i of each refers to the same type.
    	String[] relIds = new String[getRelationshipTypes().size() + 1];
    	int i = 0;
    	relIds[i++] = ANY_RELATIONSHIP_TYPE;
    	for(AssetRelationType type : getRelationshipTypes()){
    		relIds[i++] = type.getName();
    	}
    	return relIds;
    }
    
    private String[] getRelationTypeNames(Locale locale){
    	String[] names = new String[getRelationshipTypes().size() + 1];
    	int i = 0;
    	names[i++] = CoreMessages.getString("label_relationship_type_any", locale);
    	for(AssetRelationType type : getRelationshipTypes()){
    		names[i++] = type.getDisplayName();
    	}
    	return names;
    }
    
	/* @see com.ibm.ram.policy.AssetPolicy#getConfigurationDetails(java.util.Locale) */
	@Override
	public ConfigurationDetails[] getConfigurationDetails(Locale locale) {
		Attribute[] atts = AssetTypeManager.getInstance().getAttributes();
		// Values hold URI strings and labels hold display names, at matching indexes. Both
		// attribute select boxes share them, so the stored parameters are URI strings.
		String[] values = new String[atts.length];
		String[] labels = new String[atts.length];
		
		for(int i = 0; i < atts.length; i++){
			labels[i] = atts[i].getName();
			values[i] = atts[i].getUriString();
		}
		
        return new ConfigurationDetails[] { 
                new SelectBoxConfigurationDetails(
                		ATTRIBUTE_SRC_NAME, 
                		CoreMessages.getString("label_CopyAttributePolicy_src_attributeName", locale), 
                		values, 
                		labels,
                		CoreMessages.getString("desc_CopyAttributePolicy_src_attributeName", locale)
                		),
                new SelectBoxConfigurationDetails(
                		ATTRIBUTE_TARGET_NAME, 
                		CoreMessages.getString("label_CopyAttributePolicy_target_attributeName", locale), 
                		values, 
                		labels,
                		CoreMessages.getString("desc_CopyAttributePolicy_target_attributeName", locale)
                		),
                new SelectBoxConfigurationDetails(
                		REL_NAME, 
                		CoreMessages.getString("label_CopyAttributePolicy_relationshipName", locale), 
                		getRelationTypeIds(), 
                		getRelationTypeNames(locale),
                		CoreMessages.getString("desc_CopyAttributePolicy_relationshipName", locale)
                		),
        		};
	}
}
