/*
 * Keeps, for each facet, a map from a converted facet value back to its original name, so
 * converted values can be shown under their real names. One shared instance lives in a holder
 * class and is created on first use. update() rebuilds every mapping in a local map and installs
 * it with a single assignment at the end, so readers see either the old or the new complete set.
 * It uses the same facet keys as FacetDataImpl and has no mappings for tags or ratings.
 */
package com.ibm.ram.repository.fsearch.assets;

import com.ibm.fsearch.config.AbstractFacetMappingsSet;
import com.ibm.ram.defaultprofile.ClassificationSchema;
import com.ibm.ram.defaultprofile.Descriptor;
import com.ibm.ram.defaultprofile.NodeDescriptor;
import com.ibm.ram.internal.common.util.FacetConverter;
import com.ibm.ram.repository.sdo.AssetType;
import com.ibm.ram.repository.sdo.ResourceGroup;
import com.ibm.ram.repository.sdo.State;
import com.ibm.ram.repository.sdo.util.SDOUtility;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FacetMappingsSet extends AbstractFacetMappingsSet {
	
	/**
	 * The holder class is initialized only when getInstance() first touches it, and Java class
	 * initialization runs once even under concurrent calls.
	 */
	private static class FacetMappingsSetInstance {
		private static final FacetMappingsSet _instance = new FacetMappingsSet();
	}
	
	public static FacetMappingsSet getInstance() {
		return FacetMappingsSetInstance._instance;
	}
	
	public FacetMappingsSet() {
		super(1);
	}

	public void update(List<ClassificationSchema> classificationSchemas, List<State> assetStates, List<AssetType> assetTypes, List<ResourceGroup> resourceGroups) {
		this.load(classificationSchemas, assetStates, assetTypes, resourceGroups);
	}

	private void load(List<ClassificationSchema> classificationSchemas, List<State> assetStates, List<AssetType> assetTypes, List<ResourceGroup> resourceGroups) {
		
		HashMap<String, Map<String, String>> currentFacetMappings = new HashMap<String, Map<String, String>>();
		
		Map<String,String> stateFacetMap = new HashMap<String, String>();
		currentFacetMappings.put(FacetDataImpl.STATE_FACET, stateFacetMap);
		for (State state : assetStates){
			String name = SDOUtility.getStateDisplayName(state);
			stateFacetMap.put(FacetConverter.convertFacetValue(name),name);
		}	
		
		Map<String,String> typeFacetMap = new HashMap<String, String>();
		currentFacetMappings.put(FacetDataImpl.TYPE_FACET, typeFacetMap);
		for (AssetType type : assetTypes){
			typeFacetMap.put(FacetConverter.convertFacetValue(type.getName()),type.getName());
		}	
		
		Map<String,String> groupFacetMap = new HashMap<String, String>();
		currentFacetMappings.put(FacetDataImpl.GROUP_FACET, groupFacetMap);
		for(ResourceGroup group : resourceGroups){
			groupFacetMap.put(FacetConverter.convertFacetValue(group.getName()),group.getName());
		}
		
		Map<String,String> categoryFacetMap = new HashMap<String, String>();
		currentFacetMappings.put(FacetDataImpl.SCHEMA_FACET, categoryFacetMap);
		for (ClassificationSchema schema : classificationSchemas) {
			
			// Fetched again on each pass because the inner loop reuses categoryFacetMap for
			// descriptor maps.
			categoryFacetMap = currentFacetMappings.get(FacetDataImpl.SCHEMA_FACET);
			categoryFacetMap.put(FacetConverter.convertFacetValue(schema.getName()),schema.getName());
			
			for (Descriptor descriptor: schema.getDescriptor()) {
				if(descriptor instanceof NodeDescriptor){
					
					String name = FacetConverter.convertFacetName(descriptor.getName());
					
					categoryFacetMap = currentFacetMappings.get(name); 
					// A descriptor map is created once per converted descriptor name and seeded
					// with that name mapped to the original descriptor name. Later schemas with
					// the same descriptor add their categories to the same map.
					if(categoryFacetMap==null){
						categoryFacetMap = new HashMap<String, String>();
						categoryFacetMap.put(name,descriptor.getName());
						currentFacetMappings.put(name, categoryFacetMap);
					}
					
					this.createFacetMapping(categoryFacetMap, (NodeDescriptor)descriptor);
				}
			}
		}
		
		this.facetMappings = currentFacetMappings;
	}
	
	/**
	 * Flattens every descendant of the descriptor into one map. When two categories convert to the
	 * same value, the one visited later overwrites the earlier.
	 */
	private void createFacetMapping(Map<String,String> facet, NodeDescriptor descriptor){
		for (NodeDescriptor child : descriptor.getSpecific()) {
			String name = FacetConverter.convertFacetValue(child.getName());
			facet.put(name,child.getName());
			this.createFacetMapping(facet, child);
		}
	}
}
