package com.ibm.ram.repository.assets;

import com.ibm.fsearch.InvalidQueryException;
import com.ibm.ram.internal.common.util.SearchUtil;
import com.ibm.ram.repository.search.query.QueryUtilities;
import com.ibm.ram.repository.security.IUser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Asset query tree implementation.  The tree is used to get the data so a proper 
 * object tree can be built.
 *
 */
public class AssetRelationshipTree {
	private static final Logger logger = Logger.getLogger(AssetRelationshipTree.class);
	public static final String VERSION = "v"; //$NON-NLS-1$
	private AssetManager assetManager;
	private IUser user;
	private int depth;
	/**
	 * Each AssetNode constructor adds one, including the root, so starting at -1 leaves only the
	 * descendants counted. A root with three children gives 3.
	 */
	private int numberOfResults = -1;
	
	private AbstractSearchAsset rootAsset;
	private AssetNode[] children = null; //Built lazily on first access.
	private Map relationships = new HashMap();
	private String childQuery;
	private List childFacetSelections;
	private List parentToChildRelationshipSelections;
	
	/**
	 * The key is guid + "v" + version. Seeding the root here means a link back to it needs no
	 * search.
	 */
	private Map searchCache = new HashMap();
	
	public AssetRelationshipTree(IUser user, String rootGuid, String rootVersion, int depth, String childQuery, 
		 List childFacetSelections, List parentToChildRelationshipSelections) throws InvalidQueryException {
		
		this.assetManager = AssetManager.getInstance();
		this.user=user;
		this.depth=depth;
		this.childQuery=childQuery;
		this.childFacetSelections=(childFacetSelections!=null ? childFacetSelections : Collections.EMPTY_LIST);
		this.parentToChildRelationshipSelections =(parentToChildRelationshipSelections!=null ? parentToChildRelationshipSelections : Collections.EMPTY_LIST);
		
		StringBuffer assetQuery = new StringBuffer();
		assetQuery.append(QueryUtilities.createLuceneFieldQuery("id", rootGuid)); //$NON-NLS-1$
		assetQuery.append(' ');
		assetQuery.append(QueryUtilities.createLuceneFieldQuery("version", rootVersion)); //$NON-NLS-1$
		AbstractSearchAsset[] rootSearch = assetManager.searchAssets(user, assetQuery.toString(), false, false).getAssets();
		if (rootSearch == null || rootSearch.length <= 0 ) {
			throw new InvalidQueryException("Root asset not found");
		} else {
			// Only the first hit is used as the root.
			this.rootAsset = rootSearch[0];
			searchCache.put(createUniqueAssetId(rootGuid, rootVersion), rootAsset);
		}		
	}
	
	/**
	 * Return list of all the children of the root asset
	 * @return AssetNodes[]
	 */
	public AssetNode[] getChildren() {
		return initilizeChildren();
	}
	
	/**
	 * @return true if root asset has children.
	 */
	public boolean hasChildren() {
		AssetNode[] nodes = initilizeChildren();
		if (nodes.length > 0) {
			return true;
		} else {
			return false;
		}
	}
	
	private AssetNode[] initilizeChildren() {
		// The tree is built once. numberOfResults and relationships are filled only by this build.
		if (children == null) {
			AssetNode root = new AssetNode(getAsset(), null, "", "", true);
			children = root.getChildren();
		}
		return children;
	}
	
	/**
	 * Get the root asset. 
	 * @return
	 */
	public AbstractSearchAsset getAsset() {
		return rootAsset;
	}
	
	public int getNumberOfResults() {
		//Need to force initilization to make number of results right.
		initilizeChildren();
		return numberOfResults;
	}
	
	public Map getRelationships() {
		//Need to force initilization to relationship list correct.
		initilizeChildren();
		return relationships;
	}
	
	/**
	 * Replacing the map before the tree is built makes the build add its entries into the new map.
	 */
	public void setRelationships(Map relationships) {
		this.relationships = relationships; 
	}

	public class AssetNode {
		AbstractSearchAsset asset;
		AssetNode parent;
		String relationshipToParent;
		String relationshipFromParent;
		List children = new ArrayList();
		
		private AssetNode(AbstractSearchAsset asset, AssetNode parent, String relationshipToParent, String relationshipFromParent, boolean expand) {
			numberOfResults++;
			this.asset = asset;
			this.parent = parent;
			this.relationshipToParent = relationshipToParent;
			this.relationshipFromParent = relationshipFromParent;
			if (expand) {
				//We only care about depth if we are expanding.
				List parentAssets = new ArrayList();
				// The ancestor list runs from the nearest parent up to the root, so its size is
				// this node's depth. With depth 2, the root and its children expand and
				// grandchildren stay leaves.
				AssetNode tempParent = getParent();
				while (tempParent != null) {
					parentAssets.add(createUniqueAssetId(tempParent.getAsset().getId(), tempParent.getAsset().getVersion()));
					tempParent = tempParent.getParent();
				}
				//Depth of < 0 indicates indefinite depth searching.
				if (parentAssets.size() < depth || depth < 0) {
					SearchRelationshipInformation[] relatedAssets = asset.getRelatedAssetsInformation();
					for (int i = 0; i < relatedAssets.length; i++) {
						try {
							String uniqueId = createUniqueAssetId(relatedAssets[i].getRelatedAssetId(), relatedAssets[i].getRelatedAssetVersion());
							AbstractSearchAsset assetSearch;
							// On a cache miss, one search fetches every related asset of this
							// node, so its siblings are then found in the cache.
							if (!searchCache.containsKey(uniqueId))
							{
								StringBuffer query = new StringBuffer();
								//Build up a list of related assets to pass into the search.
								for (int j = 0; j < relatedAssets.length; j++) {
									query.append(SearchUtil.getUniqueAssetQuery(relatedAssets[j].getRelatedAssetId(), relatedAssets[j].getRelatedAssetVersion(),false));
									if (j != (relatedAssets.length-1)) {
										query.append(" OR "); //$NON-NLS-1$
									}
								}
								
								if (childQuery != null) {
									//Append the additional query string if one was given
									query.append(" "); //$NON-NLS-1$
									query.append(childQuery);
								}
								//search for all the related assets at one time
								List queryList = new ArrayList();
								queryList.add(query.toString());
								AbstractSearchAsset[] results = assetManager.searchAssets(user, queryList, childFacetSelections, Collections.EMPTY_LIST, null, null, 0, -1, false,
													false, true, false, false).getAssets();	
								for (int j = 0; j < results.length; j++) {
									String uniqueID = createUniqueAssetId(results[j].getId(), results[j].getVersion());
									searchCache.put(uniqueID, results[j]);
								}
								// This can be null when childQuery or the facet selections
								// filtered the asset out. That asset is then skipped below.
								assetSearch = (AbstractSearchAsset) searchCache.get(uniqueId);
							} else {
								assetSearch = (AbstractSearchAsset) searchCache.get(uniqueId);
							}
							// An empty selection list accepts every relationship type.
							if (assetSearch != null && (parentToChildRelationshipSelections.contains(relatedAssets[i].getRelationshipType()) || parentToChildRelationshipSelections.isEmpty())) {
								//We are setting up this asset at a lower level than in the search.
								//Now see if it's a circular link by finding if it has this asset already
								//in parent list.
								if (parentAssets.contains(uniqueId)) {
									//It's a circular link so only include if the link goes 
									//through one item out.
									//Really need to check the path all the way back to the root.
									if (!((String)parentAssets.get(0)).equals(createUniqueAssetId(assetSearch.getId(),assetSearch.getVersion()))){
										relationships.put(relatedAssets[i].getRelationshipType(), relatedAssets[i].getDisplayRelationshipType());
										// The child stores the reverse type as its relationship to
										// the parent.
										children.add(new AssetNode(assetSearch, this, relatedAssets[i].getReverseRelationshipType(), relatedAssets[i].getRelationshipType(), false));
									}
								} else {
									relationships.put(relatedAssets[i].getRelationshipType(), relatedAssets[i].getDisplayRelationshipType());
									// A non-circular child expands in its own constructor, so the
									// whole subtree is built by this recursion.
									children.add(new AssetNode(assetSearch, this, relatedAssets[i].getReverseRelationshipType(), relatedAssets[i].getRelationshipType(),true));
								}
							}
						} catch (InvalidQueryException e) {
							//Ignore and log the fact that the asset had errors.
							logger.error("Error building asset relationship tree when searching for asset " + relatedAssets[i].getRelatedAssetId()+ " " + relatedAssets[i].getRelatedAssetVersion());
						}
					}
				} 
			}
		}
		
		public AssetNode[] getChildren() {
			// Each call returns a new array copy of the child list.
			return (AssetNode[])children.toArray(new AssetNode[children.size()]);
		}
		
		public boolean hasChildren() {
			return !children.isEmpty();
		}
		
		public AbstractSearchAsset getAsset() {
			return asset;
		}
		
		public AssetNode getParent() {
			return parent;
		}
		
		public String getRelationshipToParent() {
			return relationshipToParent;
		}
		
		public String getRelationshipFromParent() {
			return relationshipFromParent;
		}
	}
	
	/**
	 * A null guid or version yields "", so all such assets share one cache key.
	 */
	private String createUniqueAssetId(String guid, String version) {
		StringBuffer sb = new StringBuffer();
		if (guid != null && version != null) {
			sb.append(guid);
			sb.append(VERSION);
			sb.append(version);
		}
		return sb.toString();
	}
}
