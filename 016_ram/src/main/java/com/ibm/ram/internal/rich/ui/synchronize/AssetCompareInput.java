package com.ibm.ram.internal.rich.ui.synchronize;

import com.ibm.ram.internal.rich.ui.util.Messages;

/**
 * The input of the synchronize page's two difference trees: the comparison of the workspace's
 * assets with the server, whose differences the page keeps for each asset shown.
 */
public class AssetCompareInput {

	public String toString() {
		return Messages.AssetCompareInput_ComparisonOfWorkspaceAssets;
	}
}
