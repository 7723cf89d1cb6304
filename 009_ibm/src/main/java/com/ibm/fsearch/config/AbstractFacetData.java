/*
 * Holds the facet taxonomies for faceted search and answers tree questions about them: validity,
 * paths, parents, descendants, direct children and peers. Each facet is a TreeNode tree kept in
 * facetTrees under its facet name. getChildItems and getImmediateChildren reach a tree through
 * getFacetTree, and getPeerItems builds on getImmediateChildren. The path maps, facet name list
 * and dependency maps are left null here and must be set by a subclass before the lookups that
 * read them are called. The two child lookups memoise their lists per facet and item, so repeated
 * calls return the same list objects.
 */
package com.ibm.fsearch.config;

import com.ibm.fsearch.search.FacetSelection;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public abstract class AbstractFacetData implements FacetData {
    private static Logger logger = Logger.getLogger(AbstractFacetData.class);
    /**
     * Facet name to the root TreeNode of that facet's tree; nothing in this class adds entries,
     * and isFacet and getFacetTree read it.
     */
    protected Map facetTrees;
    /**
     * Facet name to a map of item to the list getChildItems built (the item plus all its
     * descendants); entries are never evicted.
     */
    protected Map childCache = new HashMap();
    /**
     * The same two-level cache for getImmediateChildren, holding only direct child ids.
     */
    protected Map immediateChildCache = new HashMap();
    /**
     * Facet name to a map of item to the string getItemPaths returns; like the fields below it, it
     * stays null until a subclass sets it.
     */
    protected java.util.Map facetPaths;
    protected List facetNames;
    /**
     * Facet name to a map of item to its path; isValid tests membership in it and getItemPath
     * reads from it.
     */
    protected Map facetPath;
    /**
     * Facet name to the list of items whose selection makes that facet available; read by
     * getFacetNames.
     */
    protected Map dependentFacetNames;
    /**
     * Only the keys are read: they are the items that unlock some dependent facet, checked before
     * the scan over dependentFacetNamesByOrder.
     */
    protected Map dependentItemNames;
    /**
     * Order in which dependent facets are tried, and so their order in the result of
     * getFacetNames.
     */
    protected List dependentFacetNamesByOrder;
    protected List peerEnabledFacets;

    public AbstractFacetData() {
        super();
        facetTrees = new HashMap();
        peerEnabledFacets = new ArrayList();
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ibm.fsearch.config.FacetData#isValid(java.lang.String,
     *      java.lang.String)
     */
    public boolean isValid(String facetName, String item) {
        // An unknown facet gives false rather than an error, and a known facet accepts an item
        // only if that item has a non-null entry.
        Map m = (Map) facetPath.get(facetName);
        if (m == null)
            return false;
        if (m.get(item) != null)
            return true;
        return false;
    }

    /**
     * Walks the tree depth first and records two strings for each node whose id is not root: in p,
     * its own slash path; in paths, the space-separated chain of every ancestor path ending with
     * its own. For root, a, b nested in that order, a gets /a and " /a", and b gets /a/b and " /a
     * /a/b"; the leading space comes from the empty starting prefix. A repeated id anywhere in the
     * tree overwrites the earlier node's entries.
     */
    protected void makePaths(TreeNode n, Map paths, Map p, String pth, String prefix) {
        String path = "";

        // The root passes an empty path and prefix down, so its children's paths start at the
        // first slash.
        String newPrefix = path;

        if (!n.getId().equals("root")) {
            StringBuffer pathBuffer = new StringBuffer(pth);
            pathBuffer.append("/");
            pathBuffer.append(n.getId());
            path = pathBuffer.toString();

            StringBuffer prefixBuffer = new StringBuffer(prefix);
            prefixBuffer.append(" ");
            prefixBuffer.append(path);
            paths.put(n.getId(), prefixBuffer.toString());
            p.put(n.getId(), path);
            newPrefix = prefixBuffer.toString();
        }

        Iterator i = n.getChildren().iterator();
        while (i.hasNext()) {
            TreeNode tn = (TreeNode) i.next();
            makePaths(tn, paths, p, path, newPrefix);
        }

    }

    public TreeNode getFacetTree(String facetName) {
        TreeNode node = (TreeNode) facetTrees.get(facetName);
        return node;
    }

    /* (non-Javadoc)
     * @see com.ibm.fsearch.config.FacetData#getParent(java.lang.String, java.lang.String)
     */
    public String getParent(String facetName, String itemPathName) {
        if (itemPathName == null) {
            return "root";
        }
        
        // The parent is the segment before the last one: for /a/b/c, cutting at the last slash
        // leaves /a/b, whose tail is b. A null path, a path with no slash, or one whose only slash
        // is at the start (such as /a) all give root.
        int indexOfLastSlash = itemPathName.lastIndexOf('/');
        if (indexOfLastSlash <= 0) {
            return "root";
        }

        String parentPathName = itemPathName.substring(0, indexOfLastSlash);
        
        // find the second to last slash in the path string
        int indexOfNextToLastSlash = parentPathName.lastIndexOf('/');
        // The end index equals the length of parentPathName, so this is its tail after its last
        // slash; with no earlier slash, as in a/b, the whole prefix a is returned.
        return parentPathName.substring(indexOfNextToLastSlash + 1, indexOfLastSlash);
    }

    /**
     * get child items from a specified facet's tree
     * 
     * @param node
     * @param results
     */
    protected void getChildren(TreeNode node, List results) {
        // Post-order: each child's subtree is added before the node itself, so for a with leaf
        // children b and c the list is b, c, a; the start node is always included.
        Iterator i = node.getChildren().iterator();
        while (i.hasNext()) {
            getChildren((TreeNode) i.next(), results);
        }
        results.add(node.getId());
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ibm.fsearch.config.FacetData#getFacetNames(java.util.List)
     */
    public List getFacetNames(List facetSelections) {
        // A null or empty selection list returns facetNames itself, not a copy.
        if (facetSelections != null && !facetSelections.isEmpty()) {
            List availableFacetNames = new ArrayList();
            Iterator it = facetSelections.iterator();
            while (it.hasNext()) {
                FacetSelection fs = (FacetSelection) it.next();
                String value = fs.getItem();
                // For each selected item that unlocks something, every dependent facet whose list
                // contains it is added in dependentFacetNamesByOrder order; two selections
                // unlocking the same facet add it twice, as nothing removes duplicates.
                if (dependentItemNames.containsKey(value)) {
                    Iterator iterate = dependentFacetNamesByOrder.iterator();
                    while (iterate.hasNext()) {
                        String fname = (String) iterate.next();
                        List facetList = (List) dependentFacetNames.get(fname);
                        if (facetList.contains(value)) {
                            availableFacetNames.add(fname);
                        }
                    }
                }
            }
            // Dependent facets come first, followed by the ever-present facetNames.
            List returnList = new ArrayList(availableFacetNames);
            returnList.addAll(facetNames);
            return returnList;
        } else {
            return facetNames;
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ibm.fsearch.config.FacetData#getChildItems(java.lang.String,
     *      java.lang.String)
     */
    public List getChildItems(String facetName, String item) {
        TreeNode root = getFacetTree(facetName);
        // An unknown facet is logged and answered with a fresh empty list, and nothing is cached
        // for it.
        if (root == null) {
            logger.error("Error getting child values for facet: " + facetName + ". Facet doesn't exist.");
            return new ArrayList(0);
        }
        Map facet = (Map) childCache.get(facetName);
        if (facet == null) {
            facet = new HashMap();
            childCache.put(facetName, facet);
        }

        List items = (List) facet.get(item);
        // On a miss the node is found in the tree and its whole subtree, the item included, is
        // collected and stored; an item absent from the tree gets the immutable empty list,
        // uncached, so it is searched again on each call.
        if (items == null) {
            TreeNode n = TreeNode.findNode(root, item);
            if (n != null) {
                items = new ArrayList(5); // default size, update if more elements are added
                getChildren(n, items);
                facet.put(item, items);
            } else {
                items = Collections.EMPTY_LIST;
            }
        }

        return items;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ibm.fsearch.config.FacetData#getItemPaths(java.lang.String,
     *      java.lang.String)
     */
    public String getItemPaths(String facetName, String item) {
        Map m = (Map) facetPaths.get(facetName);
        // An unknown facet gives an empty string, but a known facet with an unknown item gives
        // null.
        if (m == null)
            return "";
        return (String) m.get(item);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ibm.fsearch.config.FacetData#isFacet(java.lang.String)
     */
    public boolean isFacet(String facetName) {
        // A single leading underscore is dropped before the lookup, so _color and color name the
        // same facet.
        if (facetName.startsWith("_")) {
            facetName = facetName.substring(1);
        }
        if (facetTrees.get(facetName) != null)
            return true;
        return false;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ibm.fsearch.config.FacetData#getItemPath(java.lang.String,
     *      java.lang.String)
     */
    public String getItemPath(String facetName, String item) {
        Map m = (Map) facetPath.get(facetName);
        // Same empty-string versus null split as getItemPaths, but read from facetPath.
        if (m == null)
            return "";
        return (String) m.get(item);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ibm.fsearch.config.FacetData#getImmediateChildren(java.lang.String,
     *      java.lang.String)
     */
    public List getImmediateChildren(String facetName, String item) {
        Map facet = (Map) immediateChildCache.get(facetName);
        if (facet == null) {
            facet = new HashMap();
            immediateChildCache.put(facetName, facet);
        }
        List kids = (List) facet.get(item);
        if (kids == null) {

            TreeNode root = getFacetTree(facetName);
            TreeNode n = TreeNode.findNode(root, item);
            // Only the direct children's ids are collected, in the node's child order, and the
            // node itself is left out; found lists are cached, while an absent item returns the
            // immutable empty list uncached.
            if (n != null) {
                kids = new ArrayList();
                Iterator i = n.getChildren().iterator();
                while (i.hasNext()) {
                    TreeNode tn = (TreeNode) i.next();
                    kids.add(tn.getId());
                }
                facet.put(item, kids);
                return kids;
            } else {
                kids = Collections.EMPTY_LIST;
            }
        }
        return kids;

    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ibm.fsearch.config.FacetData#getPeerItems(java.lang.String,
     *      java.lang.String, java.util.List)
     */
    public List getPeerItems(String facetName, String parentItem, List items) {
        if (parentItem == null) {
            // A null parent means the top level, whose items are the root node's direct children.
            parentItem = "root";
        }
        List childItems = getImmediateChildren(facetName, parentItem);

        // With nothing to exclude, or no children, the cached child list is returned as it is.
        if (items == null || items.size() < 1 || childItems == null || childItems.size() < 1) {
            return childItems;
        }

        // Keeps the children not in items, in child order: children a, b, c with items [b] give
        // [a, c]. Each child is compared against every item, so the cost grows with both sizes.
        List peers = new ArrayList();
        for (int i = 0; i < childItems.size(); i++) {
            boolean addChildAsPeer = true;
            for (int j = 0; j < items.size(); j++) {
                if (((String) childItems.get(i)).equals(items.get(j))) {
                    addChildAsPeer = false;
                    break;
                }
            }
            if (addChildAsPeer) {
                peers.add(childItems.get(i));
            }
        }
        return peers;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ibm.fsearch.config.FacetData#isPeerEnabled(java.lang.String)
     */
    public boolean isPeerEnabled(String facetName) {
        // Exact name match against a list that starts empty; unlike isFacet, no leading underscore
        // is stripped.
        return peerEnabledFacets.contains(facetName);
    }

}
