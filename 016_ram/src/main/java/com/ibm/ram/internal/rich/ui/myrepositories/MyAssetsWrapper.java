/*
 * Supplies the my-assets node for one repository in the navigator tree, listing that repository's
 * recently updated assets. initialize fills the list from the MyInformation of the connection
 * matched by URL and login ID. The flat content provider turns the list into AssetInformation
 * elements, and the label provider shows the node with the list size and its own icon.
 */
package com.ibm.ram.internal.rich.ui.myrepositories;

import com.ibm.ram.internal.rich.core.model.RepositoriesManager;
import com.ibm.ram.internal.rich.core.wsmodel.AssetInformation;
import com.ibm.ram.internal.rich.core.wsmodel.MyInformation;
import com.ibm.ram.internal.rich.core.wsmodel.RepositoryConnection;
import com.ibm.ram.internal.rich.ui.RAMLabelProvider;
import com.ibm.ram.internal.rich.ui.util.ImageUtil;
import com.ibm.ram.internal.rich.ui.util.Messages;
import com.ibm.ram.rich.core.IRepositoryIdentifier;
import com.ibm.ram.rich.ui.myrepositories.AbstractRepositoryItem;

import java.text.MessageFormat;
import java.util.List;

import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.graphics.Image;

public class MyAssetsWrapper extends AbstractRepositoryItem {

	private List myAssetsList = null;
	
	/*
	 * @see AbstractRepositoryItem#initialize(IRepositoryIdentifier)
	 */
	public void initialize(IRepositoryIdentifier repositoryIdentifier) {
		// With no matching connection or no MyInformation, the list is left as it was, null on a
		// new instance, and the node shows no elements.
		RepositoryConnection repository = RepositoriesManager.getInstance().findRepository(repositoryIdentifier.getURL(), repositoryIdentifier.getLoginID());
		if( repository != null ) {
			MyInformation myInformation = repository.getMyInformation();
			if( myInformation != null ) {				
				myAssetsList = myInformation.getRecentUpdatedAssets();
			}
		}
	}
	
	
	public List getMyAssetsList() {
		return myAssetsList;
	}

	public void setMyAssetsList(List subscriptionsList) {
		this.myAssetsList = subscriptionsList;
	}

	/***
	 * Get the content provider for this item extension implementation class.
	 * 
	 * @return IStructuredContentProvider
	 */
	public IStructuredContentProvider getContentProvider() {
		// Only getElements is provided, with no tree methods, so MyRepositoriesContentProvider
		// falls back to fetching the elements to learn whether an entry has children.
		return new IStructuredContentProvider() {
			/*
			 * @see IStructuredContentProvider#getElements(Object)
			 */
			public Object[] getElements(Object inputElement) {
				// Any input that is not a MyAssetsWrapper, or a wrapper whose list is null, yields
				// an empty array.
				Object[] children = new Object[0];
				if (inputElement instanceof MyAssetsWrapper) {
					MyAssetsWrapper myAssetsWrapper = (MyAssetsWrapper)inputElement;
					List list = myAssetsWrapper.getMyAssetsList();
					if (list != null) {			    		
						// Every entry must be an AssetInformation, or the typed toArray throws
						// ArrayStoreException.
						children = (AssetInformation[])list.toArray(new AssetInformation[list.size()]);
					}
				}
				return children;
			}

			public void dispose() {
			}

			public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
			}
		};
	}
	
	/**
	 * Get the label provider for this item extension implementation class.
	 * 
	 * @return ILabelProvider
	 */
	public ILabelProvider getLabelProvider() {
		return new RAMLabelProvider() {
		    
			public Image getImage(Object element) {
				if (element instanceof MyAssetsWrapper) {
					return ImageUtil.MY_ASSETS_NAVIGATOR_IMAGE;
				}
				return super.getImage(element);
			}

			public String getText(Object element) {
				if (element instanceof MyAssetsWrapper) {
					MyAssetsWrapper wrapper = (MyAssetsWrapper)element;
				    // Five recently updated assets give a label formatted with 5; a null list
				    // gives 0.
				    Integer uppdatedCount = wrapper.getMyAssetsList() == null ? new Integer(0) : new Integer(wrapper.getMyAssetsList().size());
				    return MessageFormat
							.format(Messages.RepositoryNavigatorView_MyAssetsFolder_Label,uppdatedCount);
				}
				return super.getText(element);
			}
		};
	}	
	
}
