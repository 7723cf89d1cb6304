/*
 * Builds, for each supported locale, the display labels of the asset facets and their values,
 * stored under the locale string in the inherited languages map. Each facet map holds the facet's
 * localized title under the facet name, plus one entry per value mapping the converted value to
 * its original name. Only the titles and the rating labels come from CommonMessages. State, type,
 * group, schema and descriptor names are shown as they are.
 */
package com.ibm.ram.repository.fsearch.assets;

import com.ibm.ram.defaultprofile.ClassificationSchema;
import com.ibm.ram.defaultprofile.Descriptor;
import com.ibm.ram.defaultprofile.NodeDescriptor;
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
    /**
     * Message keys looked up in CommonMessages for the localized facet titles.
     */
    public static final String SCHEMA_FACET_KEY = "facet_category"; //$NON-NLS-1$
    public static final String STATE_FACET_KEY = "facet_state"; //$NON-NLS-1$
    public static final String TYPE_FACET_KEY = "facet_type"; //$NON-NLS-1$
    public static final String GROUP_FACET_KEY = "facet_team_space"; //$NON-NLS-1$
    public static final String TAG_FACET_KEY = "facet_tag"; //$NON-NLS-1$
    public static final String RATING_FACET_KEY = "facet_rating"; //$NON-NLS-1$
    
    private List classificationSchemas;
    private List assetStates;
    private List assetTypes;
    private List resourceGroups;

    
    public FacetMappingsSetImpl(List classificationSchemas, List assetStates, List assetTypes, List resourceGroups) {
        this.classificationSchemas = classificationSchemas;
        this.assetStates = assetStates;
        this.assetTypes = assetTypes;
        this.resourceGroups = resourceGroups;
        load();
    }

	/**
	 * Each locale gets its own maps, so the value entries are repeated for every locale even
	 * though only the titles differ.
	 */
	public void load() {
        for (Iterator localeIterator = CommonMessages.SUPPORTED_LOCALES.values().iterator(); localeIterator.hasNext(); ) {
			Locale locale = (Locale)localeIterator.next();
			Map language = new HashMap();
			languages.put(locale.toString(), language);
	        Map stateFacet = new HashMap();
	        language.put(FacetDataImpl.STATE_FACET, stateFacet);
	        stateFacet.put(FacetDataImpl.STATE_FACET, CommonMessages.getString(STATE_FACET_KEY, locale));
	        for (Iterator iter = assetStates.iterator(); iter.hasNext(); ) {
	            State state = (State)iter.next();
	            // Keys use convertFacetValue, the same conversion FacetDataImpl applies to state,
	            // type and group child nodes. The value is the raw name used for display.
	            stateFacet.put(FacetConverter.convertFacetValue(state.getName()), state.getName());
	        }
	        Map typeFacet = new HashMap();
	        language.put(FacetDataImpl.TYPE_FACET, typeFacet);
	        typeFacet.put(FacetDataImpl.TYPE_FACET, CommonMessages.getString(TYPE_FACET_KEY, locale));
	        for (Iterator iter = assetTypes.iterator(); iter.hasNext(); ) {
	            AssetType type = (AssetType)iter.next();
	            typeFacet.put(FacetConverter.convertFacetValue(type.getName()), type.getName());
	        }
	        Map groupFacet = new HashMap();
	        language.put(FacetDataImpl.GROUP_FACET, groupFacet);
	        groupFacet.put(FacetDataImpl.GROUP_FACET, CommonMessages.getString(GROUP_FACET_KEY, locale));
	        for (Iterator iter = resourceGroups.iterator(); iter.hasNext(); ) {
	            ResourceGroup group = (ResourceGroup)iter.next();
	            groupFacet.put(FacetConverter.convertFacetValue(group.getName()), group.getName());
	        }
	        Map rateFacet = new HashMap();
	        language.put(FacetDataImpl.RATING_FACET, rateFacet);
	        rateFacet.put(FacetDataImpl.RATING_FACET, CommonMessages.getString(RATING_FACET_KEY, locale));
	        rateFacet.put("4", CommonMessages.getString("facet_rating_4", locale));
	        rateFacet.put("3", CommonMessages.getString("facet_rating_3", locale));
	        rateFacet.put("2", CommonMessages.getString("facet_rating_2", locale));
	        rateFacet.put("1", CommonMessages.getString("facet_rating_1", locale));
	        
	        Map tagFacet = new HashMap();
	        language.put(FacetDataImpl.TAG_FACET, tagFacet);
	        // Tag values get no entries; only the title is stored.
	        tagFacet.put(FacetDataImpl.TAG_FACET, CommonMessages.getString(TAG_FACET_KEY, locale));
	        
            Map facet = new HashMap();
            language.put(FacetDataImpl.SCHEMA_FACET, facet);
            facet.put(FacetDataImpl.SCHEMA_FACET, CommonMessages.getString(SCHEMA_FACET_KEY, locale));
	        for (Iterator iter = classificationSchemas.iterator(); iter.hasNext(); ) {
	            ClassificationSchema schema = (ClassificationSchema)iter.next();

	            //schemas themselves go into the top level classification facet
	            facet = (Map)language.get(FacetDataImpl.SCHEMA_FACET);
	            facet.put(FacetConverter.convertFacetValue(schema.getName()), schema.getName());
	            for (Iterator descriptors = schema.getDescriptor().iterator(); descriptors.hasNext(); ) {
	                Descriptor descriptor = (Descriptor)descriptors.next();
	                if (descriptor instanceof NodeDescriptor) {
	                    // The map is keyed by convertFacetName, the same key FacetDataImpl uses
	                    // for the descriptor's tree. The first schema to declare a descriptor sets
	                    // the map's title to that descriptor's raw name, and later schemas with
	                    // the same converted name add into the same map.
	                    String name = FacetConverter.convertFacetName(descriptor.getName());
	                    facet = (Map)language.get(name);
	                    if (facet == null) {
	                        facet = new HashMap();
	                        facet.put(name, descriptor.getName());
	                        language.put(name, facet);
	                    }
	                    this.createFacetMapping(facet, (NodeDescriptor)descriptor);
	                }
	            }
	        }
		}
	}
	/**
	 * Flattens the whole descriptor subtree into one map, so nested values share a map with their
	 * ancestors. Children whose names convert to the same key overwrite each other.
	 */
	private void createFacetMapping(Map facet, NodeDescriptor descriptor) {
        for (Iterator children = descriptor.getSpecific().iterator(); children.hasNext(); ) {
            NodeDescriptor child = (NodeDescriptor)children.next();
            String name = FacetConverter.convertFacetValue(child.getName());
            facet.put(name, child.getName());
            createFacetMapping(facet, child);
        }
    }
	

	/**
	 * No timestamp is kept, so null is returned.
	 */
	public Date getLastModified() {
        return null;
    }
}
