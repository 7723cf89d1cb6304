/*
 * Builds a tree of related assets for display: each node wraps one asset and, on the first call to
 * getChildren, reads the related assets its manifest lists, groups them by relationship display
 * name and makes one child node per asset that can be loaded. Expansion stops once a node has
 * three ancestors, and an asset already among a node's ancestors is skipped so cycles end.
 */
package com.ibm.ram.repository.web;

import com.ibm.ram.defaultprofile.RelatedAsset;
import com.ibm.ram.repository.assets.AssetManager;
import com.ibm.ram.repository.assets.IAsset;
import com.ibm.ram.repository.core.AssetRelationshipManager;
import com.ibm.ram.repository.security.IUser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.StringEscapeUtils;

/**
 * A node of the related asset tree. Children are built lazily from the
 * asset's related assets, up to a fixed depth.
 */
public class RelatedAssetNode {

	/**
	 * A node with this many ancestors or more gets no children, so the root's great-grandchildren
	 * are shown but never expanded.
	 */
	private static final int TREE_DEPTH = 3;
	protected List children;
	private IAsset asset;
	private IUser user;
	private RelatedAssetNode parent;
	private String id;
	/**
	 * Maps a relationship display name to the set of RelatedAsset entries of that type; it stays
	 * null until the first related asset is added.
	 */
	private Map relatedAssetNodeMap;
	private String relationshipType;

	/**
	 * The arguments are cast, so a parent that is not a RelatedAssetNode or an asset that is not
	 * an IAsset throws ClassCastException; a null parent marks a root.
	 */
	public RelatedAssetNode(String relTypeName, Object parent, Object asset,
			Object user) {
		this.relationshipType = relTypeName;
		this.parent = (RelatedAssetNode) parent;
		this.asset = (IAsset) asset;
		this.user = (IUser) user;
		this.id = ((IAsset) asset).getId();
		this.children = new ArrayList();
	}

	public RelatedAssetNode[] getChildren() {
		if (getNumberOfParents() >= TREE_DEPTH
				|| asset.getManifestAccessor().getRelatedAssets().isEmpty()) {
			return new RelatedAssetNode[0];
		} else if (children.isEmpty()) {// populate children
			AssetRelationshipManager.AssetRelationTypesLookup relLookup = AssetRelationshipManager
					.getInstance().getLookupTables();
			Iterator iter = asset.getManifestAccessor().getRelatedAssets()
					.iterator();
			while (iter.hasNext()) {
				RelatedAsset ra = (RelatedAsset) iter.next();
				if (!isRelatedAssetInTree(ra.getAssetId())) {
					addRelatedAssetToMap(ra, relLookup
							.getDisplayNameFromName(ra.getRelationshipType()));
				}
			}

			if (relatedAssetNodeMap != null) { // populate list with related
				// and incoming assets

				Iterator iter1 = relatedAssetNodeMap.entrySet().iterator();
				while (iter1.hasNext()) {
					Map.Entry element = (Map.Entry) iter1.next();
					Set relatedAssets = (Set) element.getValue();

					Iterator iterator = relatedAssets.iterator();
					while (iterator.hasNext()) {
						RelatedAsset ra = (RelatedAsset) iterator.next();
						try {
							// Any Throwable while loading, such as the user lacking access, leaves
							// that asset out without a trace.
							IAsset asset = AssetManager.getInstance().getAsset(
									user, ra.getAssetId(),
									ra.getAssetVersion(), true);
							this.addChild(new RelatedAssetNode(
									(String) element.getKey(), this, asset, user));
						} catch (Throwable t) { // do not add the asset
						}
					}
				}
			}
		}
		return (RelatedAssetNode[]) children
				.toArray(new RelatedAssetNode[children.size()]);
	}

	private boolean isRelatedAssetInTree(String assetId) { // walks up the tree
		// checking if the
		// asset is already
		// in the tree
		// (prevents infinite loops)
		if (this.getParent() != null) {
			if (this.getParent().getId().equals(assetId)) {
				return true;
			} else {
				return this.getParent().isRelatedAssetInTree(assetId);
			}
		}
		return false;
	}

	/**
	 * Walks parent links up to the root, so a root gives 0 and its child gives 1.
	 */
	private int getNumberOfParents() {
		int total = 0;
		RelatedAssetNode node = this.getParent();
		while (node != null) {
			total++;
			node = node.getParent();
		}
		return total;
	}

	private void addRelatedAssetToMap(Object relatedAsset,
			String relationshipType) {
		if (relatedAssetNodeMap == null) {
			relatedAssetNodeMap = new HashMap();
		}
		if (relatedAssetNodeMap.containsKey(relationshipType)) {
			((Set) relatedAssetNodeMap.get(relationshipType))
					.add(relatedAsset);
		} else {
			Set names = new HashSet();
			names.add(relatedAsset);
			relatedAssetNodeMap.put(relationshipType, names);
		}
	}

	protected RelatedAssetNode getParent() {
		return this.parent;
	}

	public String getId() {
		return this.id;
	}

	public String getName() {
		// The relationship type is not escaped; for example, type "Uses", name "A&B" and version
		// "1.0" give "Uses: A&amp;B &#8206;[1.0]", where &#8206; is a left-to-right mark.
		return new StringBuffer().append(relationshipType).append(": ")
				.append(StringEscapeUtils.escapeHtml(asset.getName())).append(" &#8206;[")
				.append(StringEscapeUtils.escapeHtml(asset.getVersion())).append("]").toString();// $NON-NLS-1$
	}

	public String getVersion() {
		return this.asset.getVersion();
	}

	public void addChild(RelatedAssetNode child) {
		children.add(child);
	}
}
