/*
 * Supplies the recently downloaded assets node for one repository in the navigator tree.
 * initialize finds the repository by URL and login ID and takes the recent download list from its
 * MyInformation. The tree content provider exposes that list's RecentDownload entries as the
 * node's children. The label provider names the node with the entry count and gives it its own
 * icon, deferring to RAMLabelProvider for anything else.
 */
package com.ibm.ram.internal.rich.ui.myrepositories;

import com.ibm.ram.internal.rich.core.model.RepositoriesManager;
import com.ibm.ram.internal.rich.core.wsmodel.MyInformation;
import com.ibm.ram.internal.rich.core.wsmodel.RecentDownload;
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
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.graphics.Image;

public class DownloadAssetsWrapper extends AbstractRepositoryItem {

	private List downloadedAssetsList = null;
	
	/*
	 * @see AbstractRepositoryItem#initialize(IRepositoryIdentifier)
	 */
	public void initialize(IRepositoryIdentifier repositoryIdentifier) {
		// If no connection matches, or it has no MyInformation, the list keeps its prior value,
		// which is null on a fresh instance.
		RepositoryConnection repository = RepositoriesManager.getInstance().findRepository(repositoryIdentifier.getURL(), repositoryIdentifier.getLoginID());
		if( repository != null ) {
			MyInformation myInformation = repository.getMyInformation();
			if( myInformation != null ) {				
				downloadedAssetsList = myInformation.getRecentDownload();
			}
		}
	}
	
	public DownloadAssetsWrapper() {
	}
	
	public List getDownloadedAssetsList() {
		return downloadedAssetsList;
	}

	public void setDownloadedAssetsList(List subscriptionsList) {
		this.downloadedAssetsList = subscriptionsList;
	}

	/**
	 * A new provider is built on each call; it reads the list through the wrapper passed in, not
	 * through this instance, so any DownloadAssetsWrapper can be its input.
	 */
	public IStructuredContentProvider getContentProvider() {
		return new ITreeContentProvider() {
			
			/*
			 * @see IStructuredContentProvider#getElements(Object)
			 */
			public Object[] getElements(Object inputElement) {
				return getChildren(inputElement);
			}

		    /*
			 * @see IContentProvider#dispose()
			 */
			public void dispose() {			    
			} 

			/*
			 * @see IContentProvider#inputChanged(Viewer, Object, Object)
			 */
			public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
			}
			
			/*
			 * @see ITreeContentProvider#getParent(Object)
			 */
			public Object getParent(Object element) {
				// Every RecentDownload reports this wrapper as its parent, even one reached
				// through another wrapper; any other element has no parent.
				return (element instanceof RecentDownload) ? DownloadAssetsWrapper.this : null;
			}
			
			/*
			 * @see ITreeContentProvider#getChildren(Object)
			 */
			public Object[] getChildren(Object parentElement) {
				// Only a wrapper with a non-null list yields children; every other element,
				// including each RecentDownload, gets an empty array, so the entries are leaves.
				Object[] children = new Object[0];
				if (parentElement instanceof DownloadAssetsWrapper) {
					DownloadAssetsWrapper downloadedAssetsWrapper = (DownloadAssetsWrapper)parentElement;
					if ((downloadedAssetsWrapper != null) &&
							(downloadedAssetsWrapper.getDownloadedAssetsList() != null)){
						// The typed array means every list entry must be a RecentDownload, or
						// toArray throws ArrayStoreException.
						children = (RecentDownload[])downloadedAssetsWrapper.getDownloadedAssetsList()
							.toArray(new RecentDownload[downloadedAssetsWrapper.getDownloadedAssetsList().size()]);
					}
				}
				return children;
			}
			
			/*
			 * @see ITreeContentProvider#hasChildren(Object)
			 */
			public boolean hasChildren(Object element) {
				// Builds the whole child array just to test its length.
				if (getChildren(element).length > 0) {
					return true;
				}
				return false;
			}

		};
	}
	
	public ILabelProvider getLabelProvider() {
		return new RAMLabelProvider() {
		    
			/*
			 * @see ILabelProvider#getImage(Object)
			 */
		    public Image getImage(Object element) {
				if (element instanceof DownloadAssetsWrapper) {
					return ImageUtil.DOWNLOADED_ASSETS_NAVIGATOR_IMAGE;
				}
				// Elements other than the wrapper get RAMLabelProvider's standard image.
				return super.getImage(element);		    
		    }

			/*
			 * @see ILabelProvider#getText(Object) 
			 */
			public String getText(Object element) {
				if (element instanceof DownloadAssetsWrapper) {
					DownloadAssetsWrapper wrapper = (DownloadAssetsWrapper)element;
					// A list of 3 entries formats the folder label with 3; a null list shows 0
					// instead of failing.
					Integer totalRecentDownloads = (wrapper.getDownloadedAssetsList() == null ? new Integer(0) : new Integer(wrapper.getDownloadedAssetsList().size()));
					return MessageFormat.format(Messages.RepositoryNavigatorView_DownloadedAssetsFolder_Label, totalRecentDownloads);
				}
				return super.getText(element);
			}
		};
	}	
	
}
