package com.ibm.ram.internal.common.data;

/**
 * An asset and the tree of the assets related to it.
 */
public class RelationshipSearchResultSO implements java.io.Serializable {

	private static final long serialVersionUID = 1L;

	private SearchAssetInformationSO asset;

	private RelationshipSO[] children;

	public RelationshipSearchResultSO(SearchAssetInformationSO asset, RelationshipSO[] children) {
		this.asset = asset;
		this.children = children;
	}

	public SearchAssetInformationSO getAsset() {
		return asset;
	}

	public RelationshipSO[] getChildren() {
		return children;
	}

	/**
	 * A related asset in the tree: the relationship from its parent to it and back, and the assets
	 * related to it.
	 */
	public static class RelationshipSO implements java.io.Serializable {

		private static final long serialVersionUID = 1L;

		private SearchAssetInformationSO asset;

		private String relationshipToParent;

		private String relationshipFromParent;

		private RelationshipSO[] children;

		public RelationshipSO(SearchAssetInformationSO asset, String relationshipToParent, String relationshipFromParent, RelationshipSO[] children) {
			this.asset = asset;
			this.relationshipToParent = relationshipToParent;
			this.relationshipFromParent = relationshipFromParent;
			this.children = children;
		}

		public SearchAssetInformationSO getAsset() {
			return asset;
		}

		public String getRelationshipToParent() {
			return relationshipToParent;
		}

		public String getRelationshipFromParent() {
			return relationshipFromParent;
		}

		public RelationshipSO[] getChildren() {
			return children;
		}
	}
}
