package com.ibm.ram.internal.rich.core.wsmodel;

import com.ibm.ram.defaultprofile.Asset;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.emf.ecore.EObject;

/**
 * @model
 */
public interface AssetFileObject extends EObject, IAdaptable {

	int getTeamspaceId();

	void setTeamspaceId(int value);

	String getRepositoryConnectionURI();

	void setRepositoryConnectionURI(String value);

	String getRepositoryConnectionID();

	void setRepositoryConnectionID(String value);

	boolean isPartial();

	void setPartial(boolean value);

	boolean isMainAsset();

	void setMainAsset(boolean value);

	String getLastKnownServerVersion();

	void setLastKnownServerVersion(String value);

	String getModelVersion();

	void setModelVersion(String value);

	int getManagementStyle();

	void setManagementStyle(int value);

	VersionChangeIntent getVersionChangeIntent();

	void setVersionChangeIntent(VersionChangeIntent value);

	Asset getAssetManifest();

	void setAssetManifest(Asset value);
}
