package com.ibm.ram.internal.client.batch;

import com.ibm.ram.common.data.Asset;

/**
 * The repository that a batch update or upload writes to, with the assets it makes there.
 */
public class BatchTarget {

	/**
	 * An asset of the batch: the asset of the data source and the asset that the target gets from
	 * it (none before it is mapped).
	 */
	public static class BatchAsset {

		private final Asset sourceAsset;

		private Asset targetAsset;

		public BatchAsset(Asset sourceAsset, Asset targetAsset) {
			this.sourceAsset = sourceAsset;
			this.targetAsset = targetAsset;
		}

		public Asset getSourceAsset() {
			return sourceAsset;
		}

		public Asset getTargetAsset() {
			return targetAsset;
		}
	}
}
