/*
 * Builds facet labels for every supported locale from the asset states, asset types and resource
 * groups passed to the constructor. The inherited languages map ends up keyed by locale string,
 * then by facet id (fState, fType or fGroup). Each facet id leads to a map from converted facet
 * value to label. That map also stores the facet id itself, mapped to the facet's translated
 * heading.
 */
package com.ibm.ram.repository.fsearch.metrics;

import com.ibm.ram.internal.common.bundles.CommonMessages;
import com.ibm.ram.internal.common.util.FacetConverter;
import com.ibm.ram.repository.fsearch.AbstractRAMFacetMappingsSet;
import com.ibm.ram.repository.sdo.AssetType;
import com.ibm.ram.repository.sdo.ResourceGroup;
import com.ibm.ram.repository.sdo.State;

import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class FacetMappingsSetImpl extends AbstractRAMFacetMappingsSet {

	public final static String STATE_FACET_KEY = "facet_state";
	
	public final static String TYPE_FACET_KEY = "facet_type";
	
	public final static String GROUP_FACET_KEY = "facet_team_space";
	
	private List assetStates;
	
	private List assetTypes;
	
	private List resourceGroups;
	
	public FacetMappingsSetImpl(List iAssetStates, List iAssetTypes, List iResourceGroups) {
		this.assetStates = iAssetStates;
		this.assetTypes = iAssetTypes;
		this.resourceGroups = iResourceGroups;				
		// The three lists must be assigned before load runs, because load iterates over all of
		// them and a null list would fail there.
		this.load();
	}

	public void load(){
		Iterator iter = CommonMessages.SUPPORTED_LOCALES.values().iterator();
		while (iter.hasNext()){
			Locale loc = (Locale)iter.next();
			
			// by language
			
			Map byid = new HashMap();
			// Keyed by Locale.toString(), so a locale built from "en" and "US" is stored as en_US.
			languages.put(loc.toString(), byid);

			// state facet
			Map aState = new HashMap();
			byid.put("fState", aState);

			// The facet's own id is the key for its localized heading, which sits beside the value
			// entries.
			aState.put("fState", CommonMessages.getString(STATE_FACET_KEY, loc));
			
			Iterator iter1 = this.assetStates.iterator();
			while (iter1.hasNext()){
				// Each element must be a State, or the cast throws ClassCastException.
				State aAssetState = (State)iter1.next();
				String name = aAssetState.getName();
				// State labels are translated for each locale, unlike the type and group labels
				// below.
				String value = CommonMessages.getDisplayName(name, loc);
				aState.put(FacetConverter.convertFacetValue(name), value);
			}			

			// type facet
			Map aType = new HashMap();
			byid.put("fType", aType);
			
			aType.put("fType", CommonMessages.getString(TYPE_FACET_KEY, loc));
			
			Iterator iter2 = this.assetTypes.iterator();
			while (iter2.hasNext()){
				AssetType aAssetType = (AssetType)iter2.next();
				String key = aAssetType.getName();
				String value = aAssetType.getName();
				// Key and label both come from the type name, so this label is identical in every
				// locale.
				aType.put(FacetConverter.convertFacetValue(key), value);				
			}
			
			// group facet
			Map aGroup = new HashMap();
			byid.put("fGroup", aGroup);
			
			aGroup.put("fGroup", CommonMessages.getString(GROUP_FACET_KEY, loc));
			
			Iterator iter3 = this.resourceGroups.iterator();
			while (iter3.hasNext()){
				ResourceGroup grp = (ResourceGroup)iter3.next();
				String key = grp.getName();
				String value = grp.getName();
				// As with types, the group's raw name is the label, and groups with the same
				// converted name overwrite each other.
				aGroup.put(FacetConverter.convertFacetValue(key), value);				
			}
		}		
	}	

	/**
	 * Returns null, so no modification time is reported.
	 */
	public Date getLastModified() {
		return null;
	}	
}
