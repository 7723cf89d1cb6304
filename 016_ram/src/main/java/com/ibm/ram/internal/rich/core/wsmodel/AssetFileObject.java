package com.ibm.ram.internal.rich.core.wsmodel;

import com.ibm.ram.common.emf.ManagementStyle;
import com.ibm.ram.defaultprofile.Asset;
import com.ibm.ram.internal.rich.core.exceptions.AssetFileException;
import com.ibm.ram.internal.rich.core.exceptions.RepositoryException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.emf.common.util.EList;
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

	ManagementStyle getManagementStyle();

	void setManagementStyle(ManagementStyle value);

	VersionChangeIntent getVersionChangeIntent();

	void setVersionChangeIntent(VersionChangeIntent value);

	Asset getAssetManifest();

	void setAssetManifest(Asset value);

	/**
	 * The cache of this asset in its repository connection.
	 * 
	 * @throws RepositoryException when the asset file names no connection that is defined
	 */
	AssetCache getAssetCache() throws RepositoryException;

	/** The name of the asset's state on the server, as cached, or null. */
	String getCachedStateOnServer() throws RepositoryException;

	EList getCachedPermissions() throws RepositoryException;

	EList getCachedTags() throws RepositoryException;

	ArtifactDetail getArtifactDetail(String key) throws RepositoryException;

	void addArtifactDetail(String key, ArtifactDetail detail) throws RepositoryException;

	/** Saves the asset file (and the connections, which hold its cache). */
	void save() throws AssetFileException;
}
