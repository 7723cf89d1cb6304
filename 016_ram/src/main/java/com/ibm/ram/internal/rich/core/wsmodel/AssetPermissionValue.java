/*
 * Declares an EMF object that holds one boolean flag per action on an asset, each read with an is
 * getter and written with a setter. Nothing in the interface derives one flag from another, so
 * callers must check the flag for each action separately.
 */
package com.ibm.ram.internal.rich.core.wsmodel;

import org.eclipse.emf.ecore.EObject;

/**
 * @model
 */
public interface AssetPermissionValue extends EObject {

	boolean isAddArtifactAllowed();

	void setAddArtifactAllowed(boolean value);

	boolean isBrowseArtifactsAllowed();

	void setBrowseArtifactsAllowed(boolean value);

	boolean isDeleteAssetAllowed();

	void setDeleteAssetAllowed(boolean value);

	boolean isDownloadAssetAllowed();

	void setDownloadAssetAllowed(boolean value);

	boolean isReadAssetDetailAllowed();

	void setReadAssetDetailAllowed(boolean value);

	boolean isReviewAssetAllowed();

	void setReviewAssetAllowed(boolean value);

	boolean isSubscribeAssetAllowed();

	void setSubscribeAssetAllowed(boolean value);

	boolean isChangePermissionAllowed();

	void setChangePermissionAllowed(boolean value);

	boolean isUpdateAllowed();

	void setUpdateAllowed(boolean value);

	boolean isCreateNewVersionAllowed();

	void setCreateNewVersionAllowed(boolean value);

	boolean isForumsAdministrationAllowed();

	void setForumsAdministrationAllowed(boolean value);
}
