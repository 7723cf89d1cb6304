package com.ibm.ram.internal.rich.ui.search;

import com.ibm.ram.internal.rich.core.search.RepositorySearchAsset;
import com.ibm.ram.internal.rich.ui.util.ImageUtil;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.IDecoration;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ILightweightLabelDecorator;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

/**
 * A decorator that tracks which assets has been pinned on the search/favorite views.
 */
public class PinnedSearchResultDecorator implements ILightweightLabelDecorator{
	
	public static final String DECORATOR_ID = "com.ibm.ram.internal.rich.ui.PinnedSearchResultDecorator"; //$NON-NLS-1$

	/**
	 * Constructor
	 */
	public PinnedSearchResultDecorator() {	
	}
	
	/**
	 * Add a listener to the decorator.
	 */
	public void addListener(ILabelProviderListener listener) {}

	/**
	 * Dispose of the decorator.
	 */
	public void dispose() {}

	/**
	 * @return A boolean indicating if the label has changed.
	 */
	public boolean isLabelProperty(Object element, String property) {
		// Returning false means a property change on an element never causes it to be decorated
		// again.
		return false;
	}

	/**
	 * Remove a listener from the decorator.
	 */
	public void removeListener(ILabelProviderListener listener) {}

	/**
	 * Tracks which assets should be decorated as pinned in the views (search & favorite)
	 * This is called each time the label provider requests it.
	 * @param element The tree element to decorate
	 * @param decoration The decoration object
	 */
	public void decorate(Object element, IDecoration decoration) {
		if(element != null && element instanceof RepositorySearchAsset){
			// A one-element array lets the anonymous Runnable pass the view back, because a local
			// variable used inside the inner class must stay final and cannot be assigned there.
			final SearchResultsView resultsView[] = new SearchResultsView[1];
			// syncExec blocks until the Runnable has run on the display thread, so resultsView[0]
			// is set before it is checked below.
			PlatformUI.getWorkbench().getDisplay().syncExec(new Runnable(){	
				public void run(){
					IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
					IWorkbenchPage page = window != null ? window.getActivePage() : null;
					if(page != null){
						resultsView[0] = (SearchResultsView)page.findView("com.ibm.ram.rich.ui.search.SearchResultsView"); //$NON-NLS-1$
					}
				}
			});
			// If no view was obtained, the element keeps its label without the pinned overlay.
			if(resultsView[0] != null){
				RepositorySearchAsset searchAsset = (RepositorySearchAsset)element;
				if(resultsView[0].isPinned(searchAsset)){
					ImageDescriptor image = ImageUtil.PINNED_ASSET_DECO_DESC;
					decoration.addOverlay(image);
					resultsView[0].refreshSearchAsset(searchAsset);
				}
			}
		}
	}
}
