/*
 * Keeps the repository tree in step with model changes, listening across the EMF containment tree.
 * notifyChanged drops notifications for a few RepositoryConnection features. It then either
 * relabels the changed object at once or schedules a shared job that rebuilds the whole tree. Both
 * paths go through refreshTree, which posts the viewer work to the display thread and restores
 * expansion and selection after a structural refresh.
 */
package com.ibm.ram.internal.rich.ui.myrepositories;

import com.ibm.ram.internal.rich.core.util.WorkspaceUtil;
import com.ibm.ram.internal.rich.core.wsmodel.RepositoryConnection;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.util.EContentAdapter;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ITreeSelection;
import org.eclipse.jface.viewers.TreePath;
import org.eclipse.jface.viewers.TreeSelection;

/**
 * Listens for updates to the RepositoryConnection objects.  The refresh to the
 * Local Repositories View is done when changes notifications are received from the model.
 *
 */
public class MyRepositoriesContentAdapter extends EContentAdapter {

	/**
	 * Supplies the viewer; a null viewer or a disposed tree stops every refresh.
	 */
	private RepositoryViewer view = null;	
	private Job refreshJob;


	/**
	 * Construct the content adapter with a reference back to the view. 
	 * 
	 * @param view - The view instance that listens to model changes and updates the UI.
	 */
	public MyRepositoriesContentAdapter(RepositoryViewer view) {
	    this.view = view;
	    // A single job is reused for every delayed refresh; it always refreshes the whole tree,
	    // not only the object that changed.
	    refreshJob = new Job("Refresh Asset Repositories Viewer Job") { //$NON-NLS-1$
	        protected IStatus run(IProgressMonitor monitor) {
	            refreshTree(null, false);
	            return Status.OK_STATUS;
	        }		    
	    };
	}
	
	/**
	 * May be called from any thread, because the viewer is touched only inside the asyncExec
	 * runnable. Null elements means refresh everything; onlyLables true means update labels and
	 * leave the structure unchanged.
	 */
	protected void refreshTree(final Object[] elements, final boolean onlyLables) {
        if (view.getViewer() == null || view.getViewer().getTree().isDisposed()) {
            return; // we have been disposed
        }
        // The tree may be disposed between posting and running, so the runnable checks again
        // before it uses the viewer.
        view.getViewer().getTree().getDisplay().asyncExec(new Runnable() {
            public void run() {
                // do a final check before doing the actual refresh
                if (view.getViewer() == null || view.getViewer().getTree().isDisposed()) {
                    return; // we have been disposed
                }
                if( onlyLables ) {
                    if( elements != null ) {
                        view.getViewer().update(elements, null);
                    }
                } else {
	                if (elements != null) {
	                    for (int ec = 0; ec < elements.length; ec++) {
	                    	// Expansion and selection are captured before each element's refresh
	                    	// and put back after it, since a refresh can collapse nodes or drop
	                    	// the selection.
	                    	Object[] expandedElements = view.getViewer().getExpandedElements();
	                    	ISelection selection = view.getViewer().getSelection();
	                    	view.getViewer().refresh(elements[ec],true);
	                    	view.getViewer().setExpandedElements(expandedElements);
	                    	view.getViewer().setSelection(selection);
	                    }
	                } else {
		                Object[] expandedElements = view.getViewer().getExpandedElements();
						// The selection is kept as tree paths and re-applied with reveal set, so
						// the selected nodes are scrolled back into view.
						ITreeSelection selection = (ITreeSelection)view.getViewer().getSelection();
						TreePath[] selectedPaths = selection.getPaths();
	                    view.getViewer().refresh(true);
	                    view.getViewer().setExpandedElements(expandedElements);
	                    view.getViewer().setSelection(new TreeSelection(selectedPaths), true);
	                }                    
                }
            }
        });
    }    
	
	/*
	 * (Non-javadoc)
	 * @see org.eclipse.emf.ecore.util.EContentAdapter#notifyChanged(org.eclipse.emf.common.notify.Notification)
	 */
	public void notifyChanged(Notification notification) {
		// Calling the superclass first lets EContentAdapter attach itself to newly added children
		// and detach from removed ones, so later changes deep in the model still reach this
		// method.
		super.notifyChanged(notification);
		if( isAffectingUI(notification)) {
			// Other event types cause no refresh.
			switch (notification.getEventType()) {
				case Notification.ADD:
				case Notification.SET:
				case Notification.REMOVE:  
				case Notification.ADD_MANY:
				case Notification.REMOVE_MANY:  
				// Feature IDs 14 and 15 of RepositoryConnection get an immediate label update of
				// the notifier; all other changes wait for the delayed full refresh.
				if( isImmediateUpdate(notification) ) {
					refreshTree(new Object[] {notification.getNotifier()}, true);
				} else {
					// Avoid flooding the UI and delay the refresh. 
					WorkspaceUtil.scheduleJob(refreshJob, 500);
				}
				break;
			}
		}
	}
	
	private boolean isLoggedOffUpdate(Notification notification) {
		boolean affecting = false;
		if( notification != null ) { 
			int repositoryConnectionFeatureID = notification.getFeatureID(RepositoryConnection.class);
			if( repositoryConnectionFeatureID != -1 &&
				23 == repositoryConnectionFeatureID ) {
				affecting = true;
			}
		}
		return affecting;		
	}
	
	private boolean isImmediateUpdate(Notification notification) {
		boolean affecting = false;
		if( notification != null ) { 
			int repositoryConnectionFeatureID = notification.getFeatureID(RepositoryConnection.class);
			if( repositoryConnectionFeatureID != -1 &&
				(14 == repositoryConnectionFeatureID ||
				 15 == repositoryConnectionFeatureID)) {
				affecting = true;
			}
		}
		return affecting;
	}
	
	/**
	 * Returns true by default, including for a null notification, and false only when the feature
	 * ID relative to RepositoryConnection is 13, 11 or 8.
	 */
	private boolean isAffectingUI(Notification notification) {
		boolean affecting = true;
		if( notification != null ) { 
			int repositoryConnectionFeatureID = notification.getFeatureID(RepositoryConnection.class);
			if( repositoryConnectionFeatureID != -1 &&
				(13 == repositoryConnectionFeatureID ||
				 11 == repositoryConnectionFeatureID ||			
				 8 == repositoryConnectionFeatureID) ) {
				affecting = false;
			}
		}
		return affecting;
	}
}
