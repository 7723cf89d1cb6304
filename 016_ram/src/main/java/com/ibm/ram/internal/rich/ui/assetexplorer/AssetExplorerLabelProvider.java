package com.ibm.ram.internal.rich.ui.assetexplorer;

import com.ibm.ram.internal.rich.ui.RAMLabelProvider;

/**
 * LabelProvider for the AssetExplorer.  Does not support any adaptions from the base
 * RAMLabelProvider
 *
 */
public class AssetExplorerLabelProvider extends RAMLabelProvider {

	/**
	 * @see org.eclipse.jface.viewers.ILabelProvider#getText(java.lang.Object)
	 */
	public String getText(Object element) {
		// Returns exactly the base RAMLabelProvider text for every element.
		return super.getText(element);
	}

}
