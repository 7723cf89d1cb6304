/*
 * Uploads a batch target's chosen assets in one pass and sorts repository objects by name,
 * ignoring case. batchUpload queues on the target's session each selected batch asset that has a
 * target asset, then commits the queue with a single putAssets call. Each sort overload wraps the
 * same name comparison in its own comparator.
 */
package com.ibm.ram.internal.client.batch;

import java.util.Arrays;
import java.util.Comparator;

import org.eclipse.core.runtime.IProgressMonitor;

import com.ibm.ram.client.RAMAsset;
import com.ibm.ram.client.RAMSession;
import com.ibm.ram.common.data.AssetAttribute;
import com.ibm.ram.common.data.AssetType;
import com.ibm.ram.common.data.CategorySchema;
import com.ibm.ram.common.data.CommunityInformation;
import com.ibm.ram.common.data.RelationshipType;

/**
 * The batch update's upload, and the sorting of a target's objects by name for the mapping
 * dialogs.
 */
public class Utilities {

	/**
	 * Puts the target assets of the selected batch assets to the target's repository.
	 */
	public static void batchUpload(BatchTarget target, IProgressMonitor monitor) throws java.io.IOException {
		RAMSession session = target.getTargetSession();
		BatchTarget.BatchAsset[] assets = target.getAssets().getAssets();
		for (int i = 0; i < assets.length; i++) {
			RAMAsset asset = assets[i].getTargetAsset();
			// Unselected assets and those without a target asset are skipped; putAssets still runs
			// when none were queued.
			if (assets[i].isSelected() && asset != null)
				session.queueAssetForPut(asset);
		}
		session.putAssets(monitor);
	}

	private static void sortByName(Object[] items, final Comparator names) {
		// A null array is left alone; Arrays.sort on objects is stable, so items with equal names
		// keep their order.
		if (items != null)
			Arrays.sort(items, names);
	}

	private static int compare(String a, String b) {
		// String.valueOf turns a null name into the text "null", so it sorts among real names, for
		// example after "mod" and before "zip"; "Beta" sorts after "alpha" because case is
		// ignored.
		return String.valueOf(a).compareToIgnoreCase(String.valueOf(b));
	}

	public static void sort(AssetAttribute[] items) {
		sortByName(items, new Comparator() {
			public int compare(Object a, Object b) {
				return Utilities.compare(((AssetAttribute) a).getName(), ((AssetAttribute) b).getName());
			}
		});
	}

	public static void sort(AssetType[] items) {
		sortByName(items, new Comparator() {
			public int compare(Object a, Object b) {
				return Utilities.compare(((AssetType) a).getName(), ((AssetType) b).getName());
			}
		});
	}

	public static void sort(CategorySchema[] items) {
		sortByName(items, new Comparator() {
			public int compare(Object a, Object b) {
				return Utilities.compare(((CategorySchema) a).getName(), ((CategorySchema) b).getName());
			}
		});
	}

	public static void sort(CommunityInformation[] items) {
		sortByName(items, new Comparator() {
			public int compare(Object a, Object b) {
				return Utilities.compare(((CommunityInformation) a).getName(), ((CommunityInformation) b).getName());
			}
		});
	}

	public static void sort(RelationshipType[] items) {
		sortByName(items, new Comparator() {
			public int compare(Object a, Object b) {
				return Utilities.compare(((RelationshipType) a).getName(), ((RelationshipType) b).getName());
			}
		});
	}
}
