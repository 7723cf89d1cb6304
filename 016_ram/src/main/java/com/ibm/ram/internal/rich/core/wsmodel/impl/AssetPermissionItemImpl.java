/*
 * Pairs an asset ID and version with the AssetPermissionValue that applies to them, all stored as
 * EMF features. AssetCacheImpl.findPermissionValue matches items on ID and version in list order
 * and returns the permission value of the first match.
 */
package com.ibm.ram.internal.rich.core.wsmodel.impl;

import com.ibm.ram.internal.rich.core.wsmodel.AssetPermissionItem;
import com.ibm.ram.internal.rich.core.wsmodel.AssetPermissionValue;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.EObjectImpl;

/**
 * The AssetPermissionItem of the rich client's model; its features are kept reflectively by EMF.
 */
public class AssetPermissionItemImpl extends EObjectImpl implements AssetPermissionItem {

	protected AssetPermissionItemImpl() {
		super();
	}

	protected EClass eStaticClass() {
		return WsmodelFactoryImpl.eClass("AssetPermissionItem");
	}

	/**
	 * No feature is held in a field: EMF keeps them all reflectively.
	 */
	protected int eStaticFeatureCount() {
		return 0;
	}

	/**
	 * The feature name is iD, with a lowercase i, even though the accessor is getID.
	 */
	public String getID() {
		return (String) eGet(WsmodelFactoryImpl.feature(this, "iD"), true);
	}

	public void setID(String value) {
		eSet(WsmodelFactoryImpl.feature(this, "iD"), value);
	}

	public String getVersion() {
		return (String) eGet(WsmodelFactoryImpl.feature(this, "version"), true);
	}

	public void setVersion(String value) {
		eSet(WsmodelFactoryImpl.feature(this, "version"), value);
	}

	/**
	 * findPermissionValue hands this same object back to its caller, not a copy.
	 */
	public AssetPermissionValue getPermissionvalue() {
		return (AssetPermissionValue) eGet(WsmodelFactoryImpl.feature(this, "permissionvalue"), true);
	}

	public void setPermissionvalue(AssetPermissionValue value) {
		eSet(WsmodelFactoryImpl.feature(this, "permissionvalue"), value);
	}
}
