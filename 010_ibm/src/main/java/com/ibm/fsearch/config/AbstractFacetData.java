package com.ibm.fsearch.config;

import com.ibm.fsearch.search.FacetItem;
import com.ibm.fsearch.search.FacetSelection;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * Abstract class for dealing with facet data and helper methods.  To be used by
 * implementors of the FacetData interface
 */
public abstract class AbstractFacetData implements FacetData {
	
	private static Logger logger = Logger.getLogger(AbstractFacetData.class);
	
	// Facet name to facet tree
	protected Map<String, TreeNode> facetTrees;
	
	// Facet name to item name to list of children items
	protected Map<String, Map<String, List<String>>> childCache;
	
	// Facet name to item name to list of immediate children of item
	protected Map<String, Map<String, List<String>>> immediateChildCache;
	
	// Facet name to item name to item display path
	protected Map<String, Map<String, String>> facetPaths;
	
	// List of facet names
	protected List<String> facetNames;
	
	// Facet name to item name to item path
	protected Map<String, Map<String, String>> facetPath;
	
	// Key value pair map of the schemaName to the branch
	protected Map<String, List<String>> schemaChildrenMap = new HashMap<String, List<String>> ();
	
	// Map of the dependent facet to the list of parent root ids that should
	// be included in the results
	protected Map<String, List<String>> dependentFacetNames;
	
	// Linear - Map of the dependent item name to the list of parent root ids
	// that should be included in the results
	protected Map<String, List<String>> dependentItemNames;
	
	// Linear - Order of facets that have dependent items selected
	protected List<String> dependentFacetNamesByOrder;
	
	/**
	 * List of facet names that have peers support enabled
	 */
	protected List<String> peerEnabledFacets;
	
	/**
	 * Mapping between a category name and the facetTies defined for that category
	 */
	protected Map<String, Set<FacetItem>> categoryFacetItemMap;
	
	/**
	 * Constructor.  Create facet cache and available facets
	 */
	public AbstractFacetData(){
		childCache = new HashMap<String, Map<String,List<String>>>();
		immediateChildCache = new HashMap<String, Map<String,List<String>>>();
		facetTrees = new HashMap<String, TreeNode>();
		peerEnabledFacets = new ArrayList<String>();
	}

	/**
	 * facetPath is not created by the constructor, so it must be set before this is called. The
	 * result is true only when the item has a non-null path in the named facet; an unknown facet
	 * gives false.
	 */
	public boolean isValid(String facetName, String item){
		Map items = facetPath.get(facetName);
		if (items==null) return false;
		if ((items.get(item))!=null) {
			return true;
		}
		return false;
	}
	
	/**
	 * Recurse through tree to save display paths. Build up parent-based path
	 * list while traversing through paths.  The "root" node is not added to
	 * any path.
	 * 
	 * @param node the node to traverse
	 * @param prefixPaths the Map of the node to the display path
	 * @param itemPaths the Map of the node to the node path
	 * @param parentPath the parent element path
	 * @param parentPrefix the parent prefix path
	 */
	protected void makePaths(TreeNode node, Map<String, String> prefixPaths, Map<String, String> itemPaths, String parentPath, String parentPrefix) {
		// Both start empty, so the root contributes nothing to any path. Example: root -> a -> b
		// gives itemPaths a="/a", b="/a/b" and prefixPaths a=" /a", b=" /a /a/b".
		String path = "", newPrefix = path;
		
		// Any node whose id is "root" is skipped, not only the top node.
		if (!node.getId().equals("root")){
			//Add self to item path
			StringBuilder pathBuffer = new StringBuilder(parentPath);
			pathBuffer.append("/");
			pathBuffer.append(node.getId());
			
			path = pathBuffer.toString();
	
			// Add self as last path element to parent prefix for name
			newPrefix = new StringBuilder(parentPrefix).append(" ").append(path).toString();
	
			// Both maps are keyed by node id, so an id met again later in the walk overwrites the
			// earlier paths.
			prefixPaths.put(node.getId(), newPrefix);
			itemPaths.put(node.getId(), path);
			
			if(node.getRootId()!=null){
				// The key is the parent id followed directly by the path, e.g. parent "p" and path
				// "/a" give "p/a". Root ids from every node with the same key accumulate in one
				// list, and duplicates are kept.
				List<String> schemaList = schemaChildrenMap.get(node.getParentId()+path);
				
				if(schemaList == null)
					schemaList = new ArrayList<String> ();
				
				for(String schema : node.getRootId())
					schemaList.add(schema);
				
				schemaChildrenMap.put(node.getParentId()+path,schemaList);
	
			}
		}

		// Cycle through children
		for (TreeNode child : node.getChildren()){
			// Children of a skipped root receive an empty path and prefix.
			makePaths(child, prefixPaths, itemPaths, path, newPrefix);
		}
	}
	
	/**
	 * Find the tree for the specified facet with the facet name.
	 */
	public TreeNode getFacetTree(String facetName){
		return facetTrees.get(facetName);
	}
	
	/**
	 * Get the parent of node from the facet tree.  The itemPathName is assumed
	 * to be in the form of parent/child.
	 */
	public String getParent(String facetName, String itemPathName){
		//If itemPathName is null, then it is top most element
		if(itemPathName == null)
			return "root";
		
		// This returns the segment just before the last slash, e.g. "a/b/c" gives "b" and "a/b"
		// gives "a". A path with no slash, or whose only slash is at index 0, gives "root".
		int indexOfLastSlash = itemPathName.lastIndexOf('/');
		if(indexOfLastSlash <= 0)
			return "root";
		
		String parentPathName = itemPathName.substring(0, indexOfLastSlash);
		
		int indexOfNextToLastSlash = parentPathName.lastIndexOf('/');
		return parentPathName.substring(indexOfNextToLastSlash+1, indexOfLastSlash);
	}
	
	/**
	 * Get a list of all elements who are descendants of a node.
	 * Recursive method.
	 */
	protected void getChildren(TreeNode node, List<String> results){
		// Cycle through children
		for (TreeNode child : node.getChildren()){
			// Post-order: descendants are added before the node, and the node itself is always
			// added last.
			getChildren(child, results);
		}
		results.add(node.getId());
	}

	/**
	 * Given a collection of SelectedFacets, returns an ordered list of
	 * dependent facet names to check in the cube.  Facets are ordered starting
	 * with the highest level dependent facets and ending with the lowest level
	 * dependent facets.
	 * 
	 * If there are no dependent facets, returns the normal integral facet list
	 */
	public List<String> getFacetNames(List<FacetSelection> facetSelections){
		
		//If there are no facet selections, return the normal facet list
		if(facetSelections == null || facetSelections.isEmpty())
			return facetNames;
		
		List<String> availableFacetNames = new ArrayList<String>();
		List<String> facetList;
		for(FacetSelection fs : facetSelections){
			String value = fs.getItem();
			// dependentItemNames, dependentFacetNamesByOrder and dependentFacetNames must be set
			// whenever selections are non-empty. A facet is added once per matching selection, so
			// names can repeat.
			if (dependentItemNames.containsKey(value)) {
				for (String fname : dependentFacetNamesByOrder) {
					facetList = dependentFacetNames.get(fname);
					if (facetList.contains(value)) {
						availableFacetNames.add(fname);
					}
				}
			}
		}
		
		//Dependent facet names first, followed by all facet names
		List<String> returnList = new ArrayList<String>(availableFacetNames);
		// Dependent names come first, so a dependent facet that is also in facetNames appears
		// twice. The empty-selection path returns facetNames itself, not a copy.
		returnList.addAll(facetNames);
		
		return returnList;
	}
	
	/**
	 * Get all children names for a facet's tree
	 */
	public List<String> getChildItems(String facetName, String item){
		TreeNode root = getFacetTree(facetName);
		
		if (root == null) {
			logger.error("Error getting child values for facet: " + facetName + ". Facet doesn't exist.");
			return Collections.emptyList();
		}
		
		// Results are cached per facet and item, and the cached list itself is returned, so
		// callers must not modify it.
		Map<String, List<String>> facet = childCache.get(facetName);
		if (facet==null){
			facet = new HashMap<String, List<String>>();
			childCache.put(facetName, facet);
		}
		List<String> items = facet.get(item);
		if (items == null){
			TreeNode node = TreeNode.findNode(root, item);
			if (node!=null){
				items = new ArrayList<String>(5);
				getChildren(node, items);
				facet.put(item, items);
			}
			else {
				// Misses are not cached, so an unknown item searches the tree again on every call.
				items = Collections.emptyList();
			}
		}
		return items;
		
	}
	
	public String getItemPaths(String facetName, String item){
		Map<String, String> paths=facetPaths.get(facetName);
		// An unknown facet gives "", but an unknown item in a known facet gives null.
		if (paths ==null) return "";
		return paths.get(item);
	}
	
	public boolean isFacet(String facetName){
		// Only one leading underscore is stripped, so "_x" is a facet whenever "x" is.
		if(facetName.startsWith("_"))
			facetName = facetName.substring(1);
		
		if (facetTrees.get(facetName)!=null){
			return true;
		}
		return false;
	}
	
	/**
	 * Get the path of the given item in the given facet
	 */
	public String getItemPath(String facetName, String item){
		Map<String, String> paths = facetPath.get(facetName);
		if (paths==null) return "";
		return paths.get(item);
	}
	
	
	/**
	 * Get the immediate children of the item given in param in the given
	 * facet
	 */
	public List<String> getImmediateChildren(String facetName, String item){
		// The per-facet map is created even for facets that have no tree.
		Map<String, List<String>> facet = immediateChildCache.get(facetName);
		
		if (facet == null){
			facet = new HashMap<String, List<String>>();
			immediateChildCache.put(facetName, facet);
		}
		
		List<String> kids = facet.get(item);
		
		if (kids == null){
			TreeNode root = getFacetTree(facetName);
			TreeNode node = root != null ? TreeNode.findNode(root, item) : null;
			if (node != null){
				kids = new ArrayList<String> ();
				
				for (TreeNode child : node.getChildren()){
					kids.add(child.getId());
				}	
				
				facet.put(item,kids);
				
				return kids;
				
			} else {
				// Unknown items and facets are not cached and get an empty list that cannot be
				// modified.
				kids = Collections.emptyList();
			}		
		}
		return kids;
	}
	
	/**
	 * If the item exists in a category, get list of peers
	 * Otherwise, return all immediate children
	 */
	public List<String> getPeerItems(String facetName, String parentItem, List items){
		//Take care of the case where we're looking for items that have no parents
		if (parentItem==null){
			// "root" is the id of the top node, so this yields the top-level items.
			parentItem = "root";
		}

		List<String> childItems = getImmediateChildren(facetName, parentItem);
		// With nothing to exclude, the cached child list itself is returned.
		if(items == null || items.size() < 1 || childItems == null || childItems.size() < 1)
			return childItems;
		
		//Create a new array to return just the peers, else return childItems
		List<String> peers = new ArrayList<String>();
		boolean addChildAsPeer;
		
		// This keeps the parent's children in their order, minus any equal to an entry in items.
		for(int i = 0; i < childItems.size(); i++){
			addChildAsPeer = true;
			for(int j = 0; j < items.size(); j++){
				if(childItems.get(i).equals(items.get(j))){
					addChildAsPeer = false;
					break;
				}	
			}
				
			if(addChildAsPeer)
				peers.add(childItems.get(i));
		}	
		
		return peers;
	}

	public boolean isPeerEnabled(String facetName){
		return peerEnabledFacets.contains(facetName);
	}

	/**
	 * Returns the map of dependent facet names
	 * @return Map of dependent facet names
	 */
	public Map<String, List<String>> getDependentFacetNames(){
		// Returns the internal map, not a copy.
		return dependentFacetNames;
	}

	/**
	 * Returns the map of schema names and their children roots
	 * @return the schema children map
	 */
	public Map<String, List<String>> getSchemaChildrenMap() {
		return schemaChildrenMap;
	}

	public Map<String, Set<FacetItem>> getCategoryFacetItemMap() {
		return categoryFacetItemMap;
	}
}
