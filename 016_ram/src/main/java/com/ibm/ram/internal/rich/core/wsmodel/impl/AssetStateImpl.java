package com.ibm.ram.internal.rich.core.wsmodel.impl;

import com.ibm.ram.internal.rich.core.wsmodel.AssetState;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.EObjectImpl;

/**
 * The AssetState of the rich client's model; its features are kept reflectively by EMF.
 */
public class AssetStateImpl extends EObjectImpl implements AssetState {

	protected AssetStateImpl() {
		super();
	}

	protected EClass eStaticClass() {
		return WsmodelFactoryImpl.eClass("AssetState");
	}

	/**
	 * No feature is held in a field: EMF keeps them all reflectively.
	 */
	protected int eStaticFeatureCount() {
		return 0;
	}

	public String getId() {
		return (String) eGet(WsmodelFactoryImpl.feature(this, "id"), true);
	}

	public void setId(String value) {
		eSet(WsmodelFactoryImpl.feature(this, "id"), value);
	}

	public String getName() {
		return (String) eGet(WsmodelFactoryImpl.feature(this, "name"), true);
	}

	public void setName(String value) {
		eSet(WsmodelFactoryImpl.feature(this, "name"), value);
	}

	public EList getActions() {
		return (EList) eGet(WsmodelFactoryImpl.feature(this, "actions"), true);
	}
}
