package com.ibm.ram.internal.client.util;

import com.ibm.ram.client.RAMAsset;
import com.ibm.ram.client.RAMAssetType;
import com.ibm.ram.client.RAMCategorySchema;
import com.ibm.ram.client.RAMRelationshipType;
import com.ibm.ram.client.RAMSession;
import com.ibm.ram.common.data.AssetType;
import com.ibm.ram.common.util.ValidationManager;
import com.ibm.ram.internal.client.RAMClient;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.ResourceSet;

/**
 * Validates the manifest of an asset of a client session against the constraints of its asset
 * type, as the session knows the asset types, category schemas and relationship types of the
 * server.
 */
public class ClientValidationManager extends ValidationManager {

	private final RAMSession session;

	/**
	 * The session reads what is validated against through its own client and resource set.
	 */
	public ClientValidationManager(RAMSession session, RAMClient client, ResourceSet resourceSet) {
		this.session = session;
	}

	/**
	 * Reads the asset types of the session again, so that changed constraints are seen.
	 */
	public void refreshAssetType() {
		SessionManager.getSessionManager().handleSessionModificationEvent(assetTypesModified());
	}

	private RAMSessionModificationEvent assetTypesModified() {
		RAMSessionModificationEvent event = new RAMSessionModificationEvent(session);
		event.setAssetTypesModified(true);
		return event;
	}

	protected Collection getAllCategoryURIs() {
		List uris = new ArrayList();
		RAMCategorySchema[] schemas = session.getAllCategorySchemas();
		for (int i = 0; i < schemas.length; i++) {
			if (schemas[i].getURI() != null) {
				uris.add(URI.createURI(schemas[i].getURI()));
			}
		}
		return uris;
	}

	protected List getAssetTypeGroupings(String assetTypeURIString) {
		RAMAssetType type = session.getAssetTypeByURI(assetTypeURIString);
		List groupings = type != null ? type.getConstatintGroupings() : null;
		return groupings != null ? groupings : Collections.EMPTY_LIST;
	}

	protected String getAssetTypeName(String assetTypeURIString) {
		RAMAssetType type = session.getAssetTypeByURI(assetTypeURIString);
		return type != null ? type.getName() : assetTypeURIString;
	}

	protected String getAssetTypeURIString(String assetId, String assetVersion) {
		RAMAsset asset = session.getAsset(assetId, assetVersion);
		AssetType type = asset != null ? asset.getAssetType() : null;
		return type != null ? type.getURI() : null;
	}

	/**
	 * The relationship type is named by the last segment of its URI.
	 */
	protected String getRelationshipDisplayName(String relTypeURI) {
		String name = relTypeURI.substring(Math.max(relTypeURI.lastIndexOf('/'), relTypeURI.lastIndexOf('#')) + 1);
		RAMRelationshipType type = session.getRelationshipType(name);
		return type != null ? type.getDisplayName() : name;
	}
}
