/*
 * Fixes the classifier and feature ids of the rich client's EMF model that notification handlers
 * compare against. Each object under test gets an adapter that appends every notification to one
 * shared list. After a change, the last notification's feature id, taken relative to the object's
 * interface, is checked against the expected number.
 */
package com.ibm.ram.internal.rich.core.wsmodel;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.impl.AdapterImpl;
import org.eclipse.emf.ecore.EObject;
import org.junit.Test;

/**
 * The ids of the rich client's model that the views' and the editor's notification handlers compare
 * (R9): Asset Explorer's refresh on a new workspace asset, a cache's sync and submit status, a
 * connection's log-off, and an asset file's last known server version.
 */
public class WsmodelNotificationTest {

	/**
	 * Shared by all adapters and never cleared, so only the last entry is read.
	 */
	private static final List<Notification> notifications = new ArrayList<Notification>();

	private static <T extends EObject> T listened(T object) {
		object.eAdapters().add(new AdapterImpl() {
			public void notifyChanged(Notification notification) {
				notifications.add(notification);
			}
		});
		return object;
	}

	/**
	 * Valid only after a change has been notified; on an empty list, get(-1) throws.
	 */
	private static Notification last() {
		return notifications.get(notifications.size() - 1);
	}

	@Test
	public void theHandlersIdsNameTheChangedFeatures() {
		AssetModel model = listened(WsmodelFactory.eINSTANCE.createAssetModel());
		model.getWorkspaceAssets().add(WsmodelFactory.eINSTANCE.createWorkspaceAsset());
		assertEquals(32, model.eClass().getClassifierID());
		// Adding to the workspace assets list notifies feature 0 of AssetModel.
		assertEquals(0, last().getFeatureID(AssetModel.class));

		AssetCache cache = listened(WsmodelFactory.eINSTANCE.createAssetCache());
		assertEquals(25, cache.eClass().getClassifierID());
		cache.setSyncStatus(SyncStatus.LOCALLY_MODIFIED_LITERAL);
		assertEquals(4, last().getFeatureID(AssetCache.class));
		cache.setSubmitStatus(SubmitStatus.SUBMITTED_LITERAL);
		assertEquals(10, last().getFeatureID(AssetCache.class));

		RepositoryConnection connection = listened(WsmodelFactory.eINSTANCE.createRepositoryConnection());
		assertEquals(11, connection.eClass().getClassifierID());
		connection.setLoggedOff(true);
		assertEquals(23, last().getFeatureID(RepositoryConnection.class));
		assertEquals(12, WsmodelFactory.eINSTANCE.createRepositoryStore().eClass().getClassifierID());

		AssetFileObject file = listened(WsmodelFactory.eINSTANCE.createAssetFileObject());
		file.setLastKnownServerVersion("1.0");
		// The last known server version is feature 4 of AssetFileObject.
		assertEquals("a change the editor does not count as dirty", 4, last().getFeatureID(AssetFileObject.class));
	}
}
