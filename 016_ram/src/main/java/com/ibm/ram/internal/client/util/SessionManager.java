package com.ibm.ram.internal.client.util;

import com.ibm.ram.client.RAMSession;
import com.ibm.ram.common.data.AssetAttribute;
import com.ibm.ram.common.data.CommunityInformation;
import com.ibm.ram.common.data.RelationshipType;
import com.ibm.ram.common.data.exception.RAMException;
import com.ibm.ram.internal.client.RAMClient;
import com.ibm.ram.internal.client.RAMServiceException;
import com.ibm.ram.internal.common.data.AssetTypeSO;

import java.io.File;
import java.io.IOException;
import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.eclipse.emf.ecore.resource.ResourceSet;

/**
 * Keeps what the sessions of one server and user read from it once: the asset types, communities,
 * relationship types, attributes and category schema URIs.
 */
public class SessionManager {

	private static final SessionManager sessionManager = new SessionManager();

	/** Server and user to the data read for them, by kind. */
	private final Map caches = new HashMap();

	/** Session to its store (the batch mappings of that session). */
	private final Map sessionStores = new HashMap();

	/** The sessions whose modification events are held back: their caller sends one at the end. */
	private final Set suspendedSessions = new HashSet();

	public static SessionManager getSessionManager() {
		return sessionManager;
	}

	private synchronized Map getCache(RAMClient client) {
		String key = client.getWebServerPath() + "|" + client.getUserName(); //$NON-NLS-1$
		Map cache = (Map) caches.get(key);
		if (cache == null) {
			cache = new HashMap();
			caches.put(key, cache);
		}
		return cache;
	}

	public synchronized AssetTypeSO[] getAssetTypeCache(RAMClient client) throws RAMServiceException, RemoteException, RAMException {
		Map cache = getCache(client);
		if (!cache.containsKey("assetTypes")) { //$NON-NLS-1$
			cache.put("assetTypes", client.getRAM1Webservice().getAllAssetTypes()); //$NON-NLS-1$
		}
		return (AssetTypeSO[]) cache.get("assetTypes"); //$NON-NLS-1$
	}

	/** The communities that the user is a member of. */
	public synchronized CommunityInformation[] getCommunitiesCache(RAMClient client) throws RAMServiceException, RemoteException,
			RAMException {
		Map cache = getCache(client);
		if (!cache.containsKey("communities")) { //$NON-NLS-1$
			cache.put("communities", client.getRAM1Webservice().getMemberGroups()); //$NON-NLS-1$
		}
		return (CommunityInformation[]) cache.get("communities"); //$NON-NLS-1$
	}

	public synchronized RelationshipType[] getRelationshipTypeCache(RAMClient client) throws RAMServiceException, RemoteException,
			RAMException {
		Map cache = getCache(client);
		if (!cache.containsKey("relationshipTypes")) { //$NON-NLS-1$
			cache.put("relationshipTypes", client.getRAM1Webservice().getAllAssetRelationTypes()); //$NON-NLS-1$
		}
		return (RelationshipType[]) cache.get("relationshipTypes"); //$NON-NLS-1$
	}

	public synchronized AssetAttribute[] getAssetAttributeCache(RAMClient client) throws RAMServiceException, RemoteException,
			RAMException {
		Map cache = getCache(client);
		if (!cache.containsKey("attributes")) { //$NON-NLS-1$
			cache.put("attributes", client.getRAM1Webservice().getAllAttributes()); //$NON-NLS-1$
		}
		return (AssetAttribute[]) cache.get("attributes"); //$NON-NLS-1$
	}

	public synchronized String[] getAllCatgeorySchemaURIs(RAMClient client) throws RAMServiceException, RemoteException, RAMException {
		Map cache = getCache(client);
		if (!cache.containsKey("schemaURIs")) { //$NON-NLS-1$
			cache.put("schemaURIs", client.getRAM1Webservice().getAllClassificationSchemaURI()); //$NON-NLS-1$
		}
		return (String[]) cache.get("schemaURIs"); //$NON-NLS-1$
	}

	/** Copies the server's category schemas into the local folder; their local paths. */
	public String[] copySchemasToLocalOS(RAMClient client, String[] schemaURIs, File localStorageFolder)
			throws IOException {
		return client.copySchemasToLocalOS(schemaURIs, localStorageFolder);
	}

	/** A resource set that reads the server's category schemas from local copies. */
	public ResourceSet createCachedResourceSet(RAMClient client, Map serverToLocalEMFURIResourceMap,
			File localStorageFolder) throws IOException {
		return client.createCachedResourceSet(serverToLocalEMFURIResourceMap, localStorageFolder);
	}

	public synchronized SessionStore getSessionStore(RAMSession session) {
		SessionStore store = (SessionStore) sessionStores.get(session);
		if (store == null) {
			store = new SessionStore();
			sessionStores.put(session, store);
		}
		return store;
	}

	/** The session is done: its store goes. */
	public synchronized void releaseSession(RAMSession session) {
		sessionStores.remove(session);
	}

	/**
	 * A session committed changes to the server: what was read once, of the kinds that the event
	 * names, is read again on the next use.
	 */
	public synchronized void handleSessionModificationEvent(RAMSessionModificationEvent event) {
		if (suspendedSessions.contains(event.getSession())) {
			return;
		}
		for (Iterator iter = caches.values().iterator(); iter.hasNext();) {
			Map cache = (Map) iter.next();
			if (event.isAssetTypesModified()) {
				cache.remove("assetTypes"); //$NON-NLS-1$
			}
			if (event.isCommunitiesModified()) {
				cache.remove("communities"); //$NON-NLS-1$
			}
			if (event.isRelationshipTypesModified()) {
				cache.remove("relationshipTypes"); //$NON-NLS-1$
			}
			if (event.isAttributesModified()) {
				cache.remove("attributes"); //$NON-NLS-1$
			}
			if (event.isCategorizationsModified()) {
				cache.remove("schemaURIs"); //$NON-NLS-1$
			}
		}
	}

	/** The modification events of this session are held back until resumeNotification. */
	public synchronized void suspendNotification(RAMSession session) {
		suspendedSessions.add(session);
	}

	public synchronized void resumeNotification(RAMSession session) {
		suspendedSessions.remove(session);
	}
}
