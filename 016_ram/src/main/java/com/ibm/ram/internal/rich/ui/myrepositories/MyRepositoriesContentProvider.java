package com.ibm.ram.internal.rich.ui.myrepositories;

import com.ibm.ram.internal.rich.core.wsmodel.RepositoryConnection;
import com.ibm.ram.internal.rich.core.wsmodel.RepositoryStore;
import com.ibm.ram.rich.ui.myrepositories.AbstractRepositoryItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.emf.common.util.EList;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.widgets.Control;

/**
 * A content provider for formatting and rendering the contributions of the 
 * repository item extensions.  The content provider renders the 
 * repository connections directly in the viewer and the items contributed by their
 * corresponding extension implementations when expanding the repository.
 *
 */
public class MyRepositoriesContentProvider implements ITreeContentProvider{
	private static Logger logger = Logger.getLogger(MyRepositoriesContentProvider.class.getName());

	private ContributorInfo[] contributors = null;
	/**
	 * Maps each element returned by an extension's content provider to the ItemInstance that
	 * produced it. Entries are added as nodes are expanded and cleared when contributors change.
	 * The map is set to null by dispose.
	 */
	private HashMap<Object,ItemInstance> entryToRepositoryItemrMap = new HashMap<Object,ItemInstance>();	
	private MyRepositoriesView view = null;
	
	/**
	 * Construct the MyRepositoriesContentProvider.
	 * 
	 * @param view - A reference to the MyRepositoriesView to be utilized by the extension points to add dynamic
	 * section to the repository section.
	 */
	public MyRepositoriesContentProvider(MyRepositoriesView view) {
		this.view = view;
	}

	/**
	 * Return the array of object children to the provided parent element.
	 * 
	 * @param parentElement - The object whose children are returned.
	 * @return - The array of objects that are children to the "parentElement", or an
	 * empty array if there are no children or the object type of the parentElement is unknown.
	 */
	public Object[] getChildren(Object parentElement) {
		Object[] children = new Object[0];		
		
		// Three levels: the store lists its connections, a connection lists one ItemInstance per
		// contributed item, and items list extension elements.
		if (parentElement instanceof RepositoryStore) {
			RepositoryStore repos = (RepositoryStore)parentElement;
			EList allRepositoryConnections = repos.getAllRepositoryConnections();
			if( allRepositoryConnections != null ) {
				children = allRepositoryConnections.toArray(new Object[allRepositoryConnections.size()]);
			}
		} else if (parentElement instanceof RepositoryConnection && getContributors() != null ) {
			// the items contributed by extensions for this repository
			RepositoryConnection repository = (RepositoryConnection)parentElement;
			ContributorInfo[] contribs = getContributors();
			List itemsList = new ArrayList();			
			for (int cc = 0; cc < contribs.length; cc++) {
				ItemContributorInfo[] items = contribs[cc].getItems();
				if (items != null) {					
					for (int ic = 0; ic < items.length; ic++) {
						// A new ItemInstance with no extension object is built on every call. Its
						// extension is created only when its own children are first asked for.
						ItemInstance item = new ItemInstance(items[ic], repository);
						itemsList.add(item);
					}
				}
			}
			children = itemsList.toArray();
			
		} else if (parentElement instanceof ItemInstance) {
			// get the children of the ItemContributorInfo
			ItemInstance item = (ItemInstance)parentElement;	
			try {				
				AbstractRepositoryItem itemClass = getItemClass(item);
				// The extension object itself is the input, which is why the wrappers' getElements
				// test for their own type.
				children = itemClass.getContentProvider().getElements(itemClass);
				if (children != null && children.length > 0) {
					for (int cc = 0; cc < children.length; cc++) {
						// Recording the owner lets nested elements, labels and getRepository be
						// routed to the right extension. An element returned by two items belongs
						// to whichever recorded it last.
						entryToRepositoryItemrMap.put(children[cc],item);
					}
				}
			} catch (CoreException e) {
				// A failed instantiation is logged, and the item shows no children.
				logger.warn("Unable to load children of contribution item", e); //$NON-NLS-1$
			} 
		} else {
			// its a user object added under a contributed item. Get its
			// ItemContributorInfo
			ItemInstance item = entryToRepositoryItemrMap.get(parentElement);
			if (item != null) {
				// Deeper levels also come from the extension's getElements, called with the nested
				// element as input.
				children = item.getItemClass().getContentProvider().getElements(parentElement);
				if (children != null && children.length > 0) {
					for (int cc = 0; cc < children.length; cc++) {
						entryToRepositoryItemrMap.put(children[cc],item);
					}
				}
			}
		}
		return children;
	}

	private AbstractRepositoryItem getItemClass(ItemInstance item) throws CoreException {
		if( item.getItemClass() == null ) {
			item.instantiateItem();
		}
		return item.getItemClass();
	}

	/**
	 * Return the parent of the provided element.
	 * 
	 * @param element - The object whose parent is returned.
	 * @return - The parent of the "element" provided, or null if the object does not have a parent
	 * of if the object type is unknown.
	 */
	public Object getParent(Object element) {
		return null;
	}

	/**
	 * Return whether or not the object supplied has children elements.
	 * 
	 * @param element - The object in question.
	 * @return - Return true if the element is known to have children elements.  Otherwise, return false.
	 */
	public boolean hasChildren(Object element) {
		boolean hasChildren = false;
		// An ItemInstance always shows an expand arrow, without creating its extension object.
		if (element instanceof ItemInstance) {
			hasChildren = true;
		} else {
			// its a user object added under a contributed item. Get its
			// ItemContributorInfo
			ItemInstance item = entryToRepositoryItemrMap.get(element);
			if (item != null) {
    			// Check the tree content provider for what the item is contributing to the view
    			// right away
    			IStructuredContentProvider scp = item.getItemClass().getContentProvider();
    			if (scp instanceof ITreeContentProvider) {
                    ITreeContentProvider treeCP = (ITreeContentProvider) scp;
                    hasChildren = treeCP.hasChildren(element);
    			} else {
	                // If the content provider does not have an accurate
	                // hasChildren, then get the children and check their length.
	                Object[] children = getChildren(element);
	                hasChildren = (children != null && children.length > 0);
    			}
    		} else {
                // If the content provider does not have an accurate
                // hasChildren, then get the children and check their length.
                Object[] children = getChildren(element);
                hasChildren = (children != null && children.length > 0);
            }
		}
		return hasChildren;
	}

	/**
	 * Return an object array containing elements of the object provided as the "inputElement" parameter.
	 * 
	 * @param inputElement - The object whose elements will be returned.
	 * @return - An object array containing elements of the inputElement.
	 */
	public Object[] getElements(Object inputElement) {
		Object[] elements = getChildren(inputElement);
		
		// With no children, the stack layout shows the empty composite instead of the tree, and
		// switches back once elements exist. Layout runs only when the top control actually
		// changes.
		Control currentControl = view.topStackLayout.topControl;
		if (elements == null || elements.length < 1) {
			if (currentControl != view.emptyComposite) {
				view.topStackLayout.topControl = view.emptyComposite;
  				view.top.layout();
			}
		} else if (currentControl != view.getViewer().getTree()) {
			view.topStackLayout.topControl = view.getViewer().getTree();
			view.top.layout();
		}
		return elements;
	}

	public RepositoryConnection getRepository(Object child) {
		ItemInstance conn = entryToRepositoryItemrMap.get(child);
		if( conn != null ) {
			return conn.getRepository();
		}
		return null;
	}

	/**
	 * Clean up the saved extension contributions when the provider is disposed.
	 */
	public void dispose() {
		entryToRepositoryItemrMap = null;
	}

	/**
	 * The action to take when the viewer's input changes.  Currently there is no action taken.
	 * 
	 * @param viewer - The viewer or table in which the input has changed.
	 * @param newInput - The new input for the viewer
	 * @param oldInput - The old input that the viewer previously received.
	 */
	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
	}
	
	/**
	 * @return the instantiated repository item contributors
	 */
	public ContributorInfo[] getContributors() {
		return contributors;
	}

	/**
	 * @param contributors the instantiated repository item contributors to set
	 */
	public void setContributors(ContributorInfo[] contributors) {
		// New contributors make every recorded owner stale, so the map is emptied. The null check
		// covers calls made after dispose.
		if (entryToRepositoryItemrMap != null) {
			entryToRepositoryItemrMap.clear();
		}
		this.contributors = contributors;
	}
	
	HashMap getEntryToRepositoryItemMap() {
		return entryToRepositoryItemrMap;
	}
	
}
