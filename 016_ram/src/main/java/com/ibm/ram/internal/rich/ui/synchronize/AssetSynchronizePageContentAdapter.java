/*
 * Refreshes an asset synchronize page when the EMF model it watches changes: set, add and remove
 * notifications for feature 0 of a classifier-32 object schedule a viewer refresh on the page's
 * display thread.
 */
package com.ibm.ram.internal.rich.ui.synchronize;

import com.ibm.ram.internal.rich.core.wsmodel.AssetModel;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.util.EContentAdapter;
import org.eclipse.swt.widgets.Control;

/**
 * A content adapter that listens to the model, specifically to Asset updates
 * and refreshes the synchronize view
 * 
 */
public class AssetSynchronizePageContentAdapter extends EContentAdapter {

	private AssetSynchronizePage view = null;
	
	public AssetSynchronizePageContentAdapter(AssetSynchronizePage view) {
		super();
		this.view = view;
	}
	
	/*
	 * @see org.eclipse.emf.ecore.util.EContentAdapter#notifyChanged(org.eclipse.emf.common.notify.Notification)
	 */
	public void notifyChanged(final Notification notification) {
		// The superclass call keeps this adapter attached to newly contained objects and detached
		// from removed ones, so nested changes keep arriving.
		super.notifyChanged(notification);
		EObject obj = (EObject) notification.getNotifier();
		
		// classifier 32 is the workspace asset
		if(obj.eClass().getClassifierID() == 32) {
			switch(notification.getFeatureID(AssetModel.class)) {
			case 0:
				switch(notification.getEventType()) {
				case Notification.SET:
				case Notification.ADD:
				case Notification.ADD_MANY:
				case Notification.REMOVE:
				case Notification.REMOVE_MANY:
					Control control = view.getControl();
					// No refresh is queued before the page control exists or after it has been
					// disposed.
					if(control != null && !control.isDisposed()) {
						control.getDisplay().asyncExec(new Runnable() {
							public void run() {
								view.refreshViewers(notification.getNotifier());
							}
						});
					}
				}
				break;
			}
		}	
	}
}
