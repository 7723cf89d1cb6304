/*
 * Builds a Swing tree model of assets linked by relationships, loaded breadth-first from the
 * search service. generate() must run first. It fills a flat vector of asset nodes, one layer per
 * search request. It also records on each parent which vector indices belong under which
 * relationship name. The tree alternates asset nodes and relationship nodes: getChild and
 * getChildCount go from asset to relationship through the parent's map, and from relationship to
 * asset through stored vector indices. The shared relationship selection map decides which
 * relationship nodes are shown.
 */
package com.ibm.ram.applet.visualbrowse.model;

import com.ibm.ram.applet.visualbrowse.VisualBrowseApplet;
import com.ibm.ram.applet.visualbrowse.net.JSONSearchResponse;
import com.ibm.ram.applet.visualbrowse.net.RestSearchResponse;
import com.ibm.ram.applet.visualbrowse.net.SearchResponse;
import com.ibm.ram.applet.visualbrowse.util.FilterUtilities;
import com.ibm.ram.client.RAMCredentials;
import com.ibm.ram.common.data.AssetIdentification;
import com.ibm.ram.internal.common.data.SearchAssetInformationSO;
import com.ibm.ram.internal.common.data.SearchResultSO;
import com.ibm.ram.internal.common.util.VisualBrowseServletAccessor;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

public class RelationshipAssetTreeModel implements TreeModel {
	/**
	 * Read once per instance: true sends searches through RestSearchResponse to the REST search
	 * path, false through JSONSearchResponse to the findAssets path.
	 */
	private boolean restProtocol = VisualBrowseApplet.isRestParameter();
	/**
	 * When set, search URLs and responses come from this accessor instead of serverURL.
	 */
	private VisualBrowseServletAccessor searchServletAccessor;
	
	private URL serverURL;
	private static final String DEBUGURI = "http://localhost:8080/ram/";
	
	/**
	 * Flat, breadth-ordered list of asset nodes; index 0 is the root, and every child reference in
	 * the model is an index into this vector. It stays null until generate() runs.
	 */
	private Vector<RelationshipTreeNode> tree;
	/**
	 * Identifications already placed in the tree; a related asset found here again is skipped
	 * rather than appended a second time.
	 */
	private Set<AssetIdentification> cachedAssets = new LinkedHashSet<AssetIdentification>();
	private Vector<TreeModelListener> treeModelListeners = new Vector<TreeModelListener>();
	/**
	 * Layers still to expand; generate() decrements it once per expanded layer.
	 */
	private int depth;
	private SearchAssetInformationSO root;
	/**
	 * Maps each relationship display name to whether relationship nodes of that name are shown;
	 * generate() fills it with true.
	 */
	private Map<String, Boolean> relationSelectionMap=null;
	
	private RelationshipValue[] tmpKeyArray = null;
	private RAMCredentials creds = null;

	/**
	 * 
	 * @param root
	 * @param depth
	 * @param serverURL
	 */
	public RelationshipAssetTreeModel(SearchAssetInformationSO root, int depth, URL serverURL, RAMCredentials creds) {
		this.serverURL = serverURL;
		this.depth = depth;
		this.root = root;
		this.relationSelectionMap = new HashMap<String, Boolean>();
		this.creds=creds;		
	}

	@Override
	public Object getRoot() {
		// Requires generate() to have run, because tree is only created there.
		return (tree.size() > 0) ? tree.elementAt(0) : null;
	}

	@Override
	public Object getChild(Object parent, int index) {
		if (parent instanceof RelationshipTreeNode) {// parent asset node
			// decide which relationship based on index
			if (index < 0 || index >= getChildCount(parent))
				return null;
			// Walks the map keys in iteration order and counts only relationships marked valid,
			// until the index-th valid one is reached. The valid flags are set by countValidChild,
			// which the getChildCount call above triggers, so that call must stay before this
			// loop.
			int tmpindex = -1;
			Iterator<Relationship> ite = ((RelationshipTreeNode) parent).relationship.keySet().iterator();
			Relationship tmpr = null;
			while (tmpindex != index) {
				tmpr = ite.next();
				if (((RelationshipTreeNode) parent).relationship.get(tmpr).getValid()) {
					tmpindex++;
				}
			}
			return tmpr;

		} else {// parent relationship node
			if (index < 0 || index >= getChildCount(parent))
				return null;
			// The relationship's entry in its parent's map holds the vector indices of its child
			// assets, in the order they were appended.
			int pos = ((Relationship) parent).getParent().relationship.get(parent).getIndexVec().elementAt(index);
			return tree.elementAt(pos);
		}
	}

	@Override
	public int getChildCount(Object parent) {
		if (parent instanceof Relationship) {
			// A relationship node is only created together with its first child, so this count is
			// at least one.
			return (((Relationship) parent).getParent().relationship.get(parent)).getIndexVec().size();
		} else {// RelationshipTreeNode
			// Asset nodes that got no new children in generate() keep a length of -1 or 0 and
			// count as leaves.
			if (((RelationshipTreeNode) parent).isLeaf())
				return 0;
			return countValidChild(((RelationshipTreeNode) parent));
		}
	}

	private int countValidChild(RelationshipTreeNode parent) {		
		// A zero count triggers a recount, so the flags are computed on the first call and reused
		// while the count is nonzero. Each name here was put into the selection map by generate(),
		// so the unboxed lookups find a value.
		if(parent.getValidChildCount()==0){
			Iterator<Relationship> ite =parent.getRelationshipMap().keySet().iterator();
			int count =0;
			while(ite.hasNext()){
				Relationship tmpr = ite.next();
				parent.getRelationshipMap().get(tmpr).setValid(relationSelectionMap.get(tmpr.name));
				if(relationSelectionMap.get(tmpr.name)){
					count++;
				}
			}
			parent.setValidChildCount(count);
			return count;
		}else
			return parent.getValidChildCount();
		
		
	}

	@Override
	public boolean isLeaf(Object node) {
		if (node instanceof Relationship)
			return false;
		else
			return ((RelationshipTreeNode) node).isLeaf();
	}

	@Override
	public void valueForPathChanged(TreePath path, Object newValue) {
	}

	@Override
	public int getIndexOfChild(Object parent, Object child) {
		// The position of a relationship child is taken among all map keys in iteration order.
		// Keys are matched through Relationship.equals, which compares the parent asset and the
		// name.
		if (parent instanceof RelationshipTreeNode && child instanceof Relationship) {// parent asset node, child relationship node
			Iterator<Relationship> tmpite = ((RelationshipTreeNode) parent).relationship.keySet().iterator();
			int index = 0;
			while (tmpite.hasNext()) {
				Relationship tmpr = tmpite.next();
				if (tmpr.equals(child))
					return index;
				index++;
			}
			return -1;
		} else if (child instanceof RelationshipTreeNode && parent instanceof Relationship) {// parent relationship node, child asset node
			// The position of an asset child is found by comparing tree entries by identity with
			// the relationship's stored indices.
			Iterator ite = ((Relationship) parent).getParent().relationship.get(parent).getIndexVec()
							.iterator();

			int childIndex = 0;
			while (ite.hasNext()) {
				Integer tmpInt = (Integer) ite.next();
				if (tree.elementAt(tmpInt) == child)
					return childIndex;
				childIndex++;
			}

			return -1;
		} else {
			return -1;
		}
	}

	@Override
	public void addTreeModelListener(TreeModelListener l) {
		this.treeModelListeners.addElement(l);
	}

	@Override
	public void removeTreeModelListener(TreeModelListener l) {
		this.treeModelListeners.remove(l);
	}

	/**
	 * Returns instance of SearchResponse appropriate for interfacing with RAM
	 * RESTful or other servlets.
	 * 
	 * @return SearchResponse
	 */
	private SearchResponse getSearchResponse() {
		// A new response object is created on each call, so each layer in generate() gets its own
		// request.
		if (restProtocol) {
			return (searchServletAccessor == null) ? new RestSearchResponse(getSearchURL("/rest/search"), creds)
							: new RestSearchResponse(searchServletAccessor);
		} else {
			return (searchServletAccessor == null) ? new JSONSearchResponse(getSearchURL("/findAssets/"), creds)
							: new JSONSearchResponse(searchServletAccessor);
		}
	}

	/**
	 * Returns a search URL appropriate for the restProtocol
	 * 
	 * @param path
	 * @return
	 */
	private URL getSearchURL(String path) {
		URL url = null;
		try {
			// With an accessor, the path argument is ignored and the endpoint follows
			// restProtocol.
			if (searchServletAccessor != null) {
				if (restProtocol) {
					url = new URL(searchServletAccessor.getServerPath() + "/rest/search");
					
				} else {
					url = new URL(searchServletAccessor.getServerPath() + "/findAssets/");
				}
			} else {
				/* Path handling logic */
				if (getServerURL().getPath().endsWith("/") && path.startsWith("/")) {
					path = path.substring(1);
				}
				url = new URL(getServerURL() + path);
			}
		} catch (MalformedURLException e) {
			/* a malformed URL yields null */
		}
		return url;
	}

	/**
	 * If current serverURL is not an HTTP protocol, return a debug serverURL.
	 * Otherwise, return the appropriate serverURL
	 * 
	 * @return
	 */
	private URL getServerURL() {
		// Any protocol not starting with "http" is replaced by the local debug address. The
		// replacement is stored in the field, so later calls return it directly.
		if (!this.serverURL.getProtocol().startsWith("http")) {
			try {
				this.serverURL = new URL(DEBUGURI);
			} catch (MalformedURLException e) {
				e.printStackTrace();
			}
		}
		return this.serverURL;
	}

	/**
	 * generate 2D tree/graph based on relationships among assets.
	 */
	public void generate() {
		// lastLayer is the vector index where the current layer starts. layer is where it ends
		// (exclusive), which is also where the next layer's children start. index is the next
		// unused search result.
		int index = 0;
		int tmpLastLayer;
		int lastLayer = 0;
		int layer = 0;
		// Clearing the cache lets a rerun rebuild from the root. Caching the root makes
		// relationships that point back to it get skipped.
		cachedAssets.clear();
		cachedAssets.add(this.root.getIdentification());
		RelationshipTreeNode node = new RelationshipTreeNode(this.depth, this.root);
		this.tree = new Vector<RelationshipTreeNode>();
		this.tree.add(node);
		
		layer++;// size of layer 0

		// Each pass expands one layer with a single search that joins the filter queries of every
		// layer asset with relationships using OR.
		while (true) {
			StringBuffer levelQuery = new StringBuffer();
			for (int j = lastLayer; j < tree.size(); j++) {
				if (((SearchAssetInformationSO) tree.elementAt(j).getElement()).getRelationshipInformation().length > 0) { // if relationshipInformation > 0
					if(levelQuery.length() > 0) { // multiple assets query text
						levelQuery.append(" OR ");
					}
					if(searchServletAccessor != null) {
						levelQuery.append(FilterUtilities.getAssetFilterTextQuery((SearchAssetInformationSO) tree.elementAt(j).getElement(), searchServletAccessor.isNewAssetIndexKeyCompatible()));
					} else {
						// Without an accessor, the filter is built with the compatibility flag set
						// to true.
						levelQuery.append(FilterUtilities.getAssetFilterTextQuery((SearchAssetInformationSO) tree.elementAt(j).getElement(), true));
					}
				}
			}

			// Only search if the level has children
			if(levelQuery.length() > 0) {
		
				SearchResponse searchResponse = getSearchResponse();
				SearchResponse.SearchRequest searchRequest = searchResponse.getSearchRequest();
				
				List<String> queryList = new ArrayList<String>();
				queryList.add(levelQuery.toString());
				searchRequest.setTextQueries(queryList);
				
				SearchResultSO results = null;
	 			try {
					results = searchResponse.getSearchResult();
				} catch (IOException e1) {
					e1.printStackTrace();
					// A failed search ends generation and leaves the layers built so far in the
					// tree.
					break;
				}
				SearchAssetInformationSO[] levelAssets = results.getSearchAssets();
				
				index = 0;
				// Starts one before the layer and advances to its first asset with relationships;
				// a non-empty query guarantees that one exists.
				tmpLastLayer = lastLayer - 1;
				int count;
	
				do {
					count = ((SearchAssetInformationSO) tree.elementAt(++tmpLastLayer).getElement()).getRelationshipInformation().length;
				} while (count == 0);
	
				int lastPos = 0;
				int pos = 0;
	
				// Walks the layer's assets that have relationships. Each new related asset is
				// appended, taking the next search result in order, and its vector index is
				// recorded under the relationship's display name in the parent's map.
				while (true) {
					// start is the vector index of this parent's first new child: layer is where
					// the layer's children begin, and pos counts the children appended so far in
					// this layer.
					tree.elementAt(tmpLastLayer).setStart(layer + pos);
					int tmpLength = count;
					do {
						// tmpLength - count runs 0, 1, ... tmpLength - 1 as count falls, so the
						// relationship infos are read in order.
						AssetIdentification assetID = new AssetIdentification(
								((SearchAssetInformationSO) tree.elementAt(tmpLastLayer).getElement())
										.getRelationshipInformation()[tmpLength
										- count].getRelatedAssetId(),
								((SearchAssetInformationSO) tree.elementAt(tmpLastLayer).getElement())
										.getRelationshipInformation()[tmpLength
										- count].getRelatedAssetVersion());
		
						if (cachedAssets.contains(assetID)) {
							// Inside a do-while, continue jumps to the --count test, so a cached
							// asset is skipped without using up a search result.
							continue;
						} else {
							tree.add(new RelationshipTreeNode(depth - 1,
									levelAssets[index++]));
							cachedAssets.add(assetID);
							String relationshipName = ((SearchAssetInformationSO) tree.elementAt(tmpLastLayer)
									.getElement()).getRelationshipInformation()[tmpLength
									- count].getDisplayRelationshipType();
							// Every name found is marked as selected, which overwrites any earlier
							// setting when generate() runs again.
							relationSelectionMap.put(relationshipName, true);
							
							
							// Relationship equality is the parent identification plus the name, so
							// later targets with the same name join the existing entry.
							Relationship rv = new Relationship(relationshipName,
									tree.elementAt(tmpLastLayer));
							if (tree.elementAt(tmpLastLayer).getRelationshipMap()
									.containsKey(rv) == false) {
								tree.elementAt(tmpLastLayer).getRelationshipMap()
										.put(rv, new RelationshipValue());
	
							}
							tree.elementAt(tmpLastLayer).getRelationshipMap()
									.get(rv).getIndexVec().add((tree.size() - 1));
							pos += 1;
	
						}
					} while (--count > 0);
					// Example: root at index 0 (layer 1) with infos to A and B by "uses" and to C
					// by "depends", none cached. start is 1, A, B and C land at 1, 2 and 3, "uses"
					// holds [1, 2], "depends" holds [3], and length is 3. A parent whose targets
					// were all cached gets length 0.
					tree.elementAt(tmpLastLayer).setLength(pos - lastPos);
					lastPos = pos;
	
					do {
						// Advances to the next layer asset with relationships; reaching layer
						// means this layer is finished.
						count = (++tmpLastLayer < layer) ? ((SearchAssetInformationSO) tree.elementAt(tmpLastLayer).getElement())
								.getRelationshipInformation().length : 0;
					} while (count == 0 && tmpLastLayer < layer);
	
					if (tmpLastLayer >= layer)
						break;
				}
	
				lastLayer = layer;
				layer = tree.size();
				--depth;
	
				// Generation stops when depth reaches zero, when a layer has nothing to query, or
				// when a search fails.
				if (depth <= 0)
					break;
			} else {
				break;
			}
		}

	}

	/**
	 * After generate(), this is the depth left unexpanded, not the value passed to the
	 * constructor.
	 */
	public int getTreeDepth() {
		return depth;
	}

	/**
	 * Returns the live map, so a caller's changes affect the valid flags whenever countValidChild
	 * recounts.
	 */
	public Map<String, Boolean> getRelationshipSelectionMap(){
		return relationSelectionMap;
		
	}	
	/**
	 * Asset node: element is the search record, and start and length give the vector range of the
	 * children appended under it. -1 marks a node that was never expanded.
	 */
	public class RelationshipTreeNode {
		static final int NOCHILD = -1;
		private Object element;
		int start = 0;
		int length = 0;
		private int depth = -1;
		/**
		 * Relationship nodes under this asset, each with its child indices; being a HashMap, the
		 * child order follows key hashing.
		 */
		private Map<Relationship,RelationshipValue> relationship = null;
		private int validChildCount = 0;

		public RelationshipTreeNode(int depth, Object ele, int index, int length) {
			this.depth = depth;
			this.element = ele;
			this.start = index;
			this.length = length;
			this.relationship = new HashMap<Relationship, RelationshipValue>();
		}

		public RelationshipTreeNode(int depth, Object ele) {
			this(depth, ele, NOCHILD, NOCHILD);
		}

		public Object getElement() {
			return element;
		}

		public void setStart(int index) {
			this.start = index;
		}

		public void setLength(int len) {
			this.length = len;
		}

		public int getStart() {
			return this.start;
		}

		public int getLength() {
			return this.length;
		}

		public boolean isLeaf() {
			return this.length <= 0 ? true : false;
		}

		public int getDepth() {
			return depth;
		}

		public Map<Relationship,RelationshipValue> getRelationshipMap() {
			return this.relationship;
		}

		public String toString() {
			// Displays as name[version], so element must be a SearchAssetInformationSO.
			return String.format("%s[%s]",((SearchAssetInformationSO) element).getName(),((SearchAssetInformationSO) element).getVersion());
		}
		public int getValidChildCount(){
			return validChildCount;
		}
		public void setValidChildCount(int count){
			validChildCount=count;
		}	
	}

	public class RelationshipValue {
		private Vector<Integer> indexVec;
		/**
		 * Stays null until countValidChild copies the selection setting into it; getChild unboxes
		 * it and relies on that recount having run.
		 */
		private Boolean valid = null;

		public RelationshipValue() {
			indexVec = new Vector<Integer>();
		}

		public Vector<Integer> getIndexVec() {
			return indexVec;
		}
		public void setValid(Boolean flag){
			valid = flag;
		}
		public Boolean getValid(){
			return valid;
		}
	}

	public class Relationship {
		private String name;
		private RelationshipTreeNode parent;
		private int length = 0;

		public Relationship(String name, RelationshipTreeNode parent) {
			this.name = name;
			this.parent = parent;
		}

		public String getName() {
			return name;
		}

		public RelationshipTreeNode getParent() {
			return parent;
		}

		/**
		 * Hashes by name only, which stays consistent with equals because equal relationships
		 * share a name.
		 */
		public int hashCode() {
			return name.hashCode();
		}

		@Override
		public boolean equals(Object ob) {
			if(ob instanceof Relationship 
					&& ((SearchAssetInformationSO)(this.getParent()).getElement()).getIdentification().equals(((SearchAssetInformationSO)(((Relationship)ob).getParent()).getElement()).getIdentification())
					&& this.getName().equals(((Relationship)ob).getName()))
				return true;
			else
				return false;
		}

		public String toString() {
			return name;
		}
	}

}
