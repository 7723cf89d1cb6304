/*
 * Holds one set of permission flags for an asset as an EMF object. The flags cover adding and
 * browsing artifacts, deleting, downloading, reading the details of, reviewing and subscribing to
 * the asset, changing permissions, updating, creating new versions and administering forums. Each
 * flag is a Boolean feature that is read with eGet and unboxed, and written boxed through
 * Boolean.valueOf. No setter changes any flag other than its own.
 */
package com.ibm.ram.internal.rich.core.wsmodel.impl;

import com.ibm.ram.internal.rich.core.wsmodel.AssetPermissionValue;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.EObjectImpl;

/**
 * The AssetPermissionValue of the rich client's model; its features are kept reflectively by EMF.
 */
public class AssetPermissionValueImpl extends EObjectImpl implements AssetPermissionValue {

	protected AssetPermissionValueImpl() {
		super();
	}

	protected EClass eStaticClass() {
		// Supplies the EClass whose eleven flag features the accessors below name by string.
		return WsmodelFactoryImpl.eClass("AssetPermissionValue");
	}

	/**
	 * No feature is held in a field: EMF keeps them all reflectively.
	 */
	protected int eStaticFeatureCount() {
		return 0;
	}

	public boolean isAddArtifactAllowed() {
		return ((Boolean) eGet(WsmodelFactoryImpl.feature(this, "addArtifactAllowed"), true)).booleanValue();
	}

	public void setAddArtifactAllowed(boolean value) {
		// Boolean.valueOf reuses the shared TRUE and FALSE instances instead of allocating a new
		// object on each call.
		eSet(WsmodelFactoryImpl.feature(this, "addArtifactAllowed"), Boolean.valueOf(value));
	}

	public boolean isBrowseArtifactsAllowed() {
		return ((Boolean) eGet(WsmodelFactoryImpl.feature(this, "browseArtifactsAllowed"), true)).booleanValue();
	}

	public void setBrowseArtifactsAllowed(boolean value) {
		eSet(WsmodelFactoryImpl.feature(this, "browseArtifactsAllowed"), Boolean.valueOf(value));
	}

	public boolean isDeleteAssetAllowed() {
		return ((Boolean) eGet(WsmodelFactoryImpl.feature(this, "deleteAssetAllowed"), true)).booleanValue();
	}

	public void setDeleteAssetAllowed(boolean value) {
		eSet(WsmodelFactoryImpl.feature(this, "deleteAssetAllowed"), Boolean.valueOf(value));
	}

	public boolean isDownloadAssetAllowed() {
		return ((Boolean) eGet(WsmodelFactoryImpl.feature(this, "downloadAssetAllowed"), true)).booleanValue();
	}

	public void setDownloadAssetAllowed(boolean value) {
		eSet(WsmodelFactoryImpl.feature(this, "downloadAssetAllowed"), Boolean.valueOf(value));
	}

	/**
	 * The value comes straight from the model, and no default or combination with other flags is
	 * applied here.
	 */
	public boolean isReadAssetDetailAllowed() {
		return ((Boolean) eGet(WsmodelFactoryImpl.feature(this, "readAssetDetailAllowed"), true)).booleanValue();
	}

	public void setReadAssetDetailAllowed(boolean value) {
		eSet(WsmodelFactoryImpl.feature(this, "readAssetDetailAllowed"), Boolean.valueOf(value));
	}

	public boolean isReviewAssetAllowed() {
		return ((Boolean) eGet(WsmodelFactoryImpl.feature(this, "reviewAssetAllowed"), true)).booleanValue();
	}

	public void setReviewAssetAllowed(boolean value) {
		eSet(WsmodelFactoryImpl.feature(this, "reviewAssetAllowed"), Boolean.valueOf(value));
	}

	public boolean isSubscribeAssetAllowed() {
		return ((Boolean) eGet(WsmodelFactoryImpl.feature(this, "subscribeAssetAllowed"), true)).booleanValue();
	}

	public void setSubscribeAssetAllowed(boolean value) {
		eSet(WsmodelFactoryImpl.feature(this, "subscribeAssetAllowed"), Boolean.valueOf(value));
	}

	public boolean isChangePermissionAllowed() {
		return ((Boolean) eGet(WsmodelFactoryImpl.feature(this, "changePermissionAllowed"), true)).booleanValue();
	}

	public void setChangePermissionAllowed(boolean value) {
		eSet(WsmodelFactoryImpl.feature(this, "changePermissionAllowed"), Boolean.valueOf(value));
	}

	/**
	 * updateAllowed and createNewVersionAllowed are separate flags, so setting one does not set
	 * the other.
	 */
	public boolean isUpdateAllowed() {
		return ((Boolean) eGet(WsmodelFactoryImpl.feature(this, "updateAllowed"), true)).booleanValue();
	}

	public void setUpdateAllowed(boolean value) {
		eSet(WsmodelFactoryImpl.feature(this, "updateAllowed"), Boolean.valueOf(value));
	}

	public boolean isCreateNewVersionAllowed() {
		return ((Boolean) eGet(WsmodelFactoryImpl.feature(this, "createNewVersionAllowed"), true)).booleanValue();
	}

	public void setCreateNewVersionAllowed(boolean value) {
		eSet(WsmodelFactoryImpl.feature(this, "createNewVersionAllowed"), Boolean.valueOf(value));
	}

	/**
	 * The last flag in the set. A new permission would follow the same pattern: a feature name
	 * passed to WsmodelFactoryImpl.feature, with an is and set pair that box and unbox a Boolean.
	 */
	public boolean isForumsAdministrationAllowed() {
		return ((Boolean) eGet(WsmodelFactoryImpl.feature(this, "forumsAdministrationAllowed"), true)).booleanValue();
	}

	public void setForumsAdministrationAllowed(boolean value) {
		eSet(WsmodelFactoryImpl.feature(this, "forumsAdministrationAllowed"), Boolean.valueOf(value));
	}
}
