package com.ibm.ram.internal.rich.core.wsmodel.impl;

import com.ibm.ram.internal.rich.core.wsmodel.AssetModel;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.EObjectImpl;

/**
 * The AssetModel of the rich client's model; its features are kept reflectively by EMF.
 */
public class AssetModelImpl extends EObjectImpl implements AssetModel {

	protected AssetModelImpl() {
		super();
	}

	protected EClass eStaticClass() {
		return WsmodelFactoryImpl.eClass("AssetModel");
	}

	/**
	 * No feature is held in a field: EMF keeps them all reflectively.
	 */
	protected int eStaticFeatureCount() {
		return 0;
	}

	public EList getWorkspaceAssets() {
		return (EList) eGet(WsmodelFactoryImpl.feature(this, "workspaceAssets"), true);
	}
}
