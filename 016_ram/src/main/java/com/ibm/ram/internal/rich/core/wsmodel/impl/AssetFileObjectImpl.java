package com.ibm.ram.internal.rich.core.wsmodel.impl;

import com.ibm.ram.defaultprofile.Asset;
import com.ibm.ram.internal.rich.core.util.WorkspaceUtil;
import com.ibm.ram.internal.rich.core.wsmodel.AssetFileObject;
import com.ibm.ram.internal.rich.core.wsmodel.VersionChangeIntent;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.Platform;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.EObjectImpl;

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

	public int getManagementStyle() {
		return ((Integer) eGet(WsmodelFactoryImpl.feature(this, "managementStyle"), true)).intValue();
	}

	public void setManagementStyle(int value) {
		eSet(WsmodelFactoryImpl.feature(this, "managementStyle"), new Integer(value));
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
	 * As a file (or resource): the workspace file that this asset file was read from.
	 */
	public <T> T getAdapter(Class<T> adapter) {
		if ((adapter == IFile.class || adapter == IResource.class) && eResource() != null) {
			return adapter.cast(WorkspaceUtil.findIFileFrom(eResource()));
		}
		return Platform.getAdapterManager().getAdapter(this, adapter);
	}
}
