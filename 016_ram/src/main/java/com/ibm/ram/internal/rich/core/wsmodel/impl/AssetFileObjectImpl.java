/*
 * Represents an asset file in the workspace as an EMF object. It stores a teamspace id, the
 * repository connection URI and ID, partial and main-asset flags, the last known server version, a
 * model version, a management style, a version-change intent and the asset manifest. Cached server
 * data is not stored here: getAssetCache finds the repository connection for this object through
 * RepositoriesManager and asks it for the matching AssetCache, and every cache accessor forwards
 * to that result. save writes this object's EMF resource and then the RepositoriesManager state,
 * and getAdapter maps the object back to its workspace file.
 */
package com.ibm.ram.internal.rich.core.wsmodel.impl;

import com.ibm.ram.common.emf.ManagementStyle;
import com.ibm.ram.defaultprofile.Asset;
import com.ibm.ram.internal.rich.core.exceptions.AssetFileException;
import com.ibm.ram.internal.rich.core.exceptions.RepositoryException;
import com.ibm.ram.internal.rich.core.model.RepositoriesManager;
import com.ibm.ram.internal.rich.core.util.WorkspaceUtil;
import com.ibm.ram.internal.rich.core.wsmodel.ArtifactDetail;
import com.ibm.ram.internal.rich.core.wsmodel.AssetCache;
import com.ibm.ram.internal.rich.core.wsmodel.AssetFileObject;
import com.ibm.ram.internal.rich.core.wsmodel.AssetState;
import com.ibm.ram.internal.rich.core.wsmodel.RepositoryConnection;
import com.ibm.ram.internal.rich.core.wsmodel.VersionChangeIntent;
import java.io.IOException;
import java.util.Collections;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.Platform;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.EObjectImpl;
import org.eclipse.emf.ecore.xmi.XMLResource;

/**
 * The AssetFileObject of the rich client's model; its features are kept reflectively by EMF.
 */
public class AssetFileObjectImpl extends EObjectImpl implements AssetFileObject {

	protected AssetFileObjectImpl() {
		super();
	}

	protected EClass eStaticClass() {
		return WsmodelFactoryImpl.eClass("AssetFileObject");
	}

	/**
	 * No feature is held in a field: EMF keeps them all reflectively.
	 */
	protected int eStaticFeatureCount() {
		return 0;
	}

	public int getTeamspaceId() {
		return ((Integer) eGet(WsmodelFactoryImpl.feature(this, "teamspaceId"), true)).intValue();
	}

	public void setTeamspaceId(int value) {
		eSet(WsmodelFactoryImpl.feature(this, "teamspaceId"), new Integer(value));
	}

	public String getRepositoryConnectionURI() {
		return (String) eGet(WsmodelFactoryImpl.feature(this, "repositoryConnectionURI"), true);
	}

	public void setRepositoryConnectionURI(String value) {
		eSet(WsmodelFactoryImpl.feature(this, "repositoryConnectionURI"), value);
	}

	public String getRepositoryConnectionID() {
		return (String) eGet(WsmodelFactoryImpl.feature(this, "repositoryConnectionID"), true);
	}

	public void setRepositoryConnectionID(String value) {
		eSet(WsmodelFactoryImpl.feature(this, "repositoryConnectionID"), value);
	}

	public boolean isPartial() {
		return ((Boolean) eGet(WsmodelFactoryImpl.feature(this, "partial"), true)).booleanValue();
	}

	public void setPartial(boolean value) {
		eSet(WsmodelFactoryImpl.feature(this, "partial"), Boolean.valueOf(value));
	}

	public boolean isMainAsset() {
		return ((Boolean) eGet(WsmodelFactoryImpl.feature(this, "mainAsset"), true)).booleanValue();
	}

	public void setMainAsset(boolean value) {
		eSet(WsmodelFactoryImpl.feature(this, "mainAsset"), Boolean.valueOf(value));
	}

	public String getLastKnownServerVersion() {
		return (String) eGet(WsmodelFactoryImpl.feature(this, "lastKnownServerVersion"), true);
	}

	public void setLastKnownServerVersion(String value) {
		eSet(WsmodelFactoryImpl.feature(this, "lastKnownServerVersion"), value);
	}

	public String getModelVersion() {
		return (String) eGet(WsmodelFactoryImpl.feature(this, "modelVersion"), true);
	}

	public void setModelVersion(String value) {
		eSet(WsmodelFactoryImpl.feature(this, "modelVersion"), value);
	}

	/**
	 * The management style, kept as its value.
	 */
	public ManagementStyle getManagementStyle() {
		return ManagementStyle.get(((Integer) eGet(WsmodelFactoryImpl.feature(this, "managementStyle"), true)).intValue());
	}

	public void setManagementStyle(ManagementStyle value) {
		// A null style throws NullPointerException here, because getValue is called before
		// anything is stored.
		eSet(WsmodelFactoryImpl.feature(this, "managementStyle"), Integer.valueOf(value.getValue()));
	}

	public VersionChangeIntent getVersionChangeIntent() {
		return (VersionChangeIntent) eGet(WsmodelFactoryImpl.feature(this, "versionChangeIntent"), true);
	}

	public void setVersionChangeIntent(VersionChangeIntent value) {
		eSet(WsmodelFactoryImpl.feature(this, "versionChangeIntent"), value);
	}

	public Asset getAssetManifest() {
		return (Asset) eGet(WsmodelFactoryImpl.feature(this, "assetManifest"), true);
	}

	public void setAssetManifest(Asset value) {
		eSet(WsmodelFactoryImpl.feature(this, "assetManifest"), value);
	}

	/**
	 * Resolves the cache on each call: first the connection that RepositoriesManager finds for
	 * this file, then the AssetCache that createAssetCache returns for this file and that
	 * connection. Every cache accessor below goes through here, so each of them throws
	 * RepositoryException when no connection is found.
	 */
	public AssetCache getAssetCache() throws RepositoryException {
		RepositoryConnection connection = RepositoriesManager.getInstance().findRepository(this);
		if (connection == null) {
			throw new RepositoryException("No repository connection for " + getRepositoryConnectionURI()); //$NON-NLS-1$
		}
		return RepositoriesManager.getInstance().createAssetCache(this, connection);
	}

	public String getCachedStateOnServer() throws RepositoryException {
		// Returns the name of the cached server state, or null when the cache holds no server
		// state.
		AssetState state = getAssetCache().getServerState();
		return state == null ? null : state.getName();
	}

	/**
	 * Forwards to the AssetCache's list, so the data comes from the cache and not from a feature
	 * of this object.
	 */
	public EList getCachedPermissions() throws RepositoryException {
		return getAssetCache().getCachedPermissions();
	}

	public EList getCachedTags() throws RepositoryException {
		return getAssetCache().getCachedTags();
	}

	public ArtifactDetail getArtifactDetail(String key) throws RepositoryException {
		return getAssetCache().getArtifactDetail(key);
	}

	/**
	 * Delegates to the cache, and in AssetCacheImpl this replaces any detail already held under
	 * key.
	 */
	public void addArtifactDetail(String key, ArtifactDetail detail) throws RepositoryException {
		getAssetCache().addArtifactDetail(key, detail);
	}

	/**
	 * Writes this object's resource in UTF-8 only when the object is attached to a resource, then
	 * always saves the RepositoriesManager state. If the resource save throws, the manager save is
	 * skipped. An IOException from either step is rethrown as AssetFileException, carrying its
	 * localized message and the original exception as cause.
	 */
	public void save() throws AssetFileException {
		try {
			if (eResource() != null) {
				eResource().save(Collections.singletonMap(XMLResource.OPTION_ENCODING, "UTF-8")); //$NON-NLS-1$
			}
			RepositoriesManager.getInstance().save();
		} catch (IOException e) {
			throw new AssetFileException(e.getLocalizedMessage(), e);
		}
	}

	/**
	 * As a file (or resource): the workspace file that this asset file was read from.
	 */
	public <T> T getAdapter(Class<T> adapter) {
		// When there is no resource, or for any other requested type, the platform adapter manager
		// decides. Class.cast passes null through, so if no workspace file matches, the result is
		// null.
		if ((adapter == IFile.class || adapter == IResource.class) && eResource() != null) {
			return adapter.cast(WorkspaceUtil.findIFileFrom(eResource()));
		}
		return Platform.getAdapterManager().getAdapter(this, adapter);
	}
}
