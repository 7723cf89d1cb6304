package com.ibm.fsearch.config;

import com.ibm.fsearch.search.FacetItem;
import com.ibm.fsearch.search.FacetSelection;

import java.io.IOException;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * FacetData defines how the facet tree, available facets and cube changes
 * will be handled by the engine.  It is required that implementations
 * initialize all items in the class upon a call to load().
 * 
 * See AbstractFacetData for an example implementation.
 */
public interface FacetData {
	
	/**
	 * Load facet data here.
	 * 
	 * Data that should be loaded include:
	 * facet tree
	 * cube data
	 * facet names
	 * anything else that is used by the other methods
	 * 
	 * @throws IOException to indicate an error
	 */
	public void load() throws IOException;

	/**
	 * Get the facet tree for given facet name
	 * @param facetName name of facet
	 * @return tree
	 */
	public TreeNode getFacetTree(String facetName);
	
	/**
	 * Get the child items of the given facet item
	 * @param facetName 
	 * @param item
	 * @return child items
	 */
	public List<String> getChildItems(String facetName, String item);
	
	/**
	 * Gets the immediate child items of the given facet item. Does NOT include items above
	 * @param facetName
	 * @param item
	 * @return immediate child items
	 */
	public List<String> getImmediateChildren(String facetName, String item);
	
	/**
	 * Given a list of FacetSelection objects, returns a list of facet names
	 * This is meant to select which facets are used in the query to the db
	 * 
	 * Example: In an integral model, this method returns a list of all available
	 * facets.  In a hierarchical model, this method will return a list of facets to
	 * be used in the query and the algorithm would select only a list of facets
	 * with dependencies based on the input FacetSelections.
	 * 
	 * @param facetSelections a list of FacetSelection objects
	 * @return list of selected facet names
	 */
	public List<String> getFacetNames(List<FacetSelection> facetSelections);
	
	/**
	 * Get the path of the given item in the given facet
	 * @param facetName
	 * @param item
	 * @return item path
	 */
	public String getItemPath(String facetName, String item);
	
	/**
	 * Gets a String representation of all paths of the given item in the given facet
	 * @param facetName
	 * @param item
	 * @return item paths
	 */
	public String getItemPaths(String facetName, String item);

	/**
	 * Returns if the given facetName is facet or not
	 * @param facetName name to check
	 * @return true if facet, false otherwise
	 */
	public boolean isFacet(String facetName);
	
	/**
	 * If the item exists in a category, get list of peers
	 * Otherwise, return all children
	 * @param facetName name of facet
	 * @param parentItem the immediate parent of the peer items being sought
	 * @param items the list of items that need to be ORed together
	 * @return peer items
	 */
	public List getPeerItems(String facetName, String parentItem, List items);
	
	/**
	 * Gets the parent of node from the facet tree
	 * @param facetName facet name
	 * @param itemPathName the path where the parent is being determined
	 * @return parent path of the supplied path
	 */
	public String getParent(String facetName, String itemPathName);
	
	/**
	 * Gets whether a facet selection (facet + path) is valid or not.
	 * 
	 * False is returned if it is determined that a supplied facet path is a "fake"
	 * facet path
	 * 
	 * @param facetName the name of the facet
	 * @param itemPath the path of the item to be checked
	 * @return whether the selection is valid or not
	 */
	public boolean isValid(String facetName, String itemPath);

	/**
	 * Returns the date that the last data load was done.
	 * @return the date that loading was done
	 */
	public Date getLastModified();
	
	/**
	 * Returns if the peer support for this facet has been enabled
	 * @param facetName
	 * @return true is peer support is enabled, false otherwise
	 */
	public boolean isPeerEnabled(String facetName);

	/**
	 * Get the map of dependent facet names to a list of item roots that need to be
	 * included.  This should only inlude necessary facets whose roots are in the list of
	 * supplied facets.
	 * 
	 * Example: Facets in hiererchy order (irrelevant facets) have been omitted
	 * { A, B, C, D, E}
	 * 
	 * Supplied query: C/c1, D/d2, D/d3, C/c4, E/e5
	 * Arrow means "is parent of"
	 * c1 -> D -> d2
	 * c1 -> D -> d3
	 * c1 -> C -> c4
	 * c4 -> E -> e5
	 * 
	 * Should return the following - {D -> {c1}, E-> {c4}}
	 * 
	 * @return Map of dependent facet to list of root ids.
	 */
	public Map<String, List<String>> getDependentFacetNames();
	
	/**
	 * Returns the map of schema names and their parent and schema children.
	 * @return The map with the key schema parent, value schema child
	 */
	public Map<String, List<String>> getSchemaChildrenMap();
	
	
	/**
	 * Map of the category name to its associted list of facetItems
	 * @return the category to facet items map
	 */
	public Map<String, Set<FacetItem>> getCategoryFacetItemMap();

}
