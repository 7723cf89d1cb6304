package com.ibm.ram.internal.rich.ui.myrepositories;

import com.ibm.ram.internal.rich.ui.RAMLabelProvider;

import org.eclipse.swt.graphics.Image;

/**
 * A label provider for the local repository navigator view to support the appropriate 
 * labeling for the dynamic contributions from the extension contributors.  For contributors
 * that do not supply this mechanism, the default label provider from RAMLabelProvider is 
 * used to show the standard labeling for the nodes.
 * 
 *  This object shares the content provider for the view for determining the extension
 *  that created the particular object and using that extension point for displaying the
 *  label for that object.
 */
public class MyRepositoriesLabelProvider extends RAMLabelProvider {
	
	/**
	 * Shared with the view's content provider, so labels follow the same element-to-item map.
	 */
	private MyRepositoriesContentProvider contentProvider = null;

	/**
	 * Construct the label provider with the provided content provider object to determine
	 * the extension point object that should be used for displaying label characteristics
	 * for the object.
	 * 
	 * @param contentProvider
	 */
	MyRepositoriesLabelProvider(MyRepositoriesContentProvider contentProvider) {
		this.contentProvider = contentProvider;
	}

	
	public Image getImage(Object element) {
		Image image = null;
		// Item nodes take their image and name from the contribution info, without creating the
		// extension object.
		if (element instanceof ItemInstance) {
			ItemInstance item = (ItemInstance)element;
			image = item.getContributorInfo().getImage();
		} else {		
			// Elements the content provider has not recorded fall back to RAMLabelProvider. So do
			// elements whose extension returns null.
			if (contentProvider.getEntryToRepositoryItemMap().containsKey(element)) {
				ItemInstance item = (ItemInstance) contentProvider.getEntryToRepositoryItemMap().get(element);
				if(item != null) {
					image = item.getItemClass().getLabelProvider().getImage(element);
				} 
			}
		}
		if( image == null ) {
			image = super.getImage(element);
		}
		return image;
	}

	public String getText(Object element) {
		String text = null;
		if (element instanceof ItemInstance) {
			ItemInstance item = (ItemInstance)element;
			text = item.getContributorInfo().getName();
		} else {		
			if (contentProvider.getEntryToRepositoryItemMap().containsKey(element)) {				
				ItemInstance item = (ItemInstance) contentProvider.getEntryToRepositoryItemMap().get(element);
				if(item != null) {
					text = item.getItemClass().getLabelProvider().getText(element);
				} 
			}
		}
		// A null text from the extension falls back the same way as a null image.
		if( text == null ) {
			text = super.getText(element);
		}
		return text;
	}
	
}
