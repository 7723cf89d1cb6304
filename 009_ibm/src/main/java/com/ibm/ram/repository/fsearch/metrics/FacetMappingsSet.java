/*
 * Keeps, for each facet of FacetDataImpl, a map from the FacetConverter form of each name back to
 * the name itself. getInstance returns one shared instance, but the public constructor lets
 * callers make others too. update builds a complete new set and then swaps it in with a single
 * assignment.
 */
package com.ibm.ram.repository.fsearch.metrics;

import com.ibm.fsearch.config.AbstractFacetMappingsSet;
import com.ibm.fsearch.config.FacetMappings;
import com.ibm.ram.internal.common.util.FacetConverter;
import com.ibm.ram.repository.sdo.AssetType;
import com.ibm.ram.repository.sdo.ResourceGroup;
import com.ibm.ram.repository.sdo.State;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * For each facet of the metrics index, maps the converted facet values back to their names.
 */
public class FacetMappingsSet extends AbstractFacetMappingsSet {

	/**
	 * Holder class: the JVM creates the shared instance when getInstance first touches this class,
	 * so creation is both lazy and safe across threads.
	 */
	private static class FacetMappingsSetInstance {
		private static final FacetMappingsSet _instance = new FacetMappingsSet();
	}

	public static FacetMappingsSet getInstance() {
		return FacetMappingsSetInstance._instance;
	}

	public FacetMappingsSet() {
		super(FacetMappings.METRICS_FACET_MAPPINGS);
	}

	/**
	 * Replaces the whole mapping set with the given states, asset types and resource groups.
	 */
	public void update(List assetStates, List assetTypes, List resourceGroups) {
		// The new set is built in full first; the old set stays in place until the assignment at
		// the end.
		Map<String, Map<String, String>> mappings = new HashMap<String, Map<String, String>>();
		Map<String, String> map = new HashMap<String, String>();
		mappings.put(FacetDataImpl.STATE_FACET, map);
		// If two names convert to the same value, put keeps only the name that comes later in the
		// list.
		for (Object state : assetStates)
			map.put(FacetConverter.convertFacetValue(((State) state).getName()), ((State) state).getName());
		map = new HashMap<String, String>();
		mappings.put(FacetDataImpl.TYPE_FACET, map);
		for (Object type : assetTypes)
			map.put(FacetConverter.convertFacetValue(((AssetType) type).getName()), ((AssetType) type).getName());
		map = new HashMap<String, String>();
		mappings.put(FacetDataImpl.GROUP_FACET, map);
		for (Object group : resourceGroups)
			map.put(FacetConverter.convertFacetValue(((ResourceGroup) group).getName()), ((ResourceGroup) group).getName());
		this.facetMappings = mappings;
	}
}
