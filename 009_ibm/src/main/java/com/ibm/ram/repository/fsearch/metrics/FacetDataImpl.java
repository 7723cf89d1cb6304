/*
 * Builds one flat facet tree each for states, types and groups from the lists given at
 * construction. load fills the inherited fields: the facet names, empty dependent-facet
 * structures, the trees, and the path maps that the inherited makePaths derives from each tree.
 * The constructor calls load, so a new object is ready to use. The lists are kept by reference and
 * not copied, so calling load again rebuilds everything from their current contents.
 */
package com.ibm.ram.repository.fsearch.metrics;

import com.ibm.fsearch.config.AbstractFacetData;
import com.ibm.fsearch.config.TreeNode;
import com.ibm.ram.internal.common.util.FacetConverter;
import com.ibm.ram.repository.sdo.AssetType;
import com.ibm.ram.repository.sdo.ResourceGroup;
import com.ibm.ram.repository.sdo.State;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The facets of the metrics index (those that its IndexConfigImpl registers): the asset states,
 * asset types and resource groups, each a tree of the converted names under a "root" node.
 */
public class FacetDataImpl extends AbstractFacetData {

	/**
	 * FacetMappingsSet keys its maps by these same three names, so the two classes have to agree
	 * on them.
	 */
	public static final String STATE_FACET = "fState"; //$NON-NLS-1$
	public static final String TYPE_FACET = "fType"; //$NON-NLS-1$
	public static final String GROUP_FACET = "fGroup"; //$NON-NLS-1$

	/**
	 * The lists are raw. load casts each element, so an element of the wrong class fails with a
	 * ClassCastException during load.
	 */
	private List states;
	private List types;
	private List groups;

	/**
	 * The lists hold State, AssetType and ResourceGroup objects.
	 */
	public FacetDataImpl(List assetStates, List assetTypes, List resourceGroups) {
		this.states = assetStates;
		this.types = assetTypes;
		this.groups = resourceGroups;
		// load reads the three list fields, so they have to be assigned before this call.
		load();
	}

	public void load() {
		// Every call creates fresh collections, so a reload replaces the earlier data rather than
		// adding to it.
		this.facetNames = new ArrayList<String>(Arrays.asList(STATE_FACET, TYPE_FACET, GROUP_FACET));
		this.dependentFacetNames = new HashMap<String, List<String>>();
		this.dependentFacetNamesByOrder = new ArrayList<String>();
		this.dependentItemNames = new HashMap<String, List<String>>();

		Map<String, TreeNode> trees = new HashMap<String, TreeNode>();
		// Each tree is a "root" node with one child per list element, in list order, named by the
		// converted form of the element's name.
		TreeNode node = new TreeNode("root"); //$NON-NLS-1$
		trees.put(STATE_FACET, node);
		for (Object state : states)
			node.addChild(new TreeNode(FacetConverter.convertFacetValue(((State) state).getName())));
		// The local variable is reused for the next tree; the previous root is already stored in
		// the map.
		node = new TreeNode("root"); //$NON-NLS-1$
		trees.put(TYPE_FACET, node);
		for (Object type : types)
			node.addChild(new TreeNode(FacetConverter.convertFacetValue(((AssetType) type).getName())));
		node = new TreeNode("root"); //$NON-NLS-1$
		trees.put(GROUP_FACET, node);
		for (Object group : groups)
			node.addChild(new TreeNode(FacetConverter.convertFacetValue(((ResourceGroup) group).getName())));

		this.facetPaths = new HashMap<String, Map<String, String>>();
		this.facetPath = new HashMap<String, Map<String, String>>();
		// Gives each facet two new maps and fills them from the tree's root, starting with empty
		// prefixes.
		for (Map.Entry<String, TreeNode> entry : trees.entrySet()) {
			Map<String, String> paths = new HashMap<String, String>();
			Map<String, String> path = new HashMap<String, String>();
			this.facetPaths.put(entry.getKey(), paths);
			this.facetPath.put(entry.getKey(), path);
			makePaths(entry.getValue(), paths, path, "", ""); //$NON-NLS-1$ //$NON-NLS-2$
		}
		this.facetTrees = trees;
	}

	public Date getLastModified() {
		// A null time means these facets report no modification date.
		return null;
	}
}
