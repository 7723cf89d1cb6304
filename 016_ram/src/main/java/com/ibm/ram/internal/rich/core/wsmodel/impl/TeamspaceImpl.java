package com.ibm.ram.internal.rich.core.wsmodel.impl;

import com.ibm.ram.internal.rich.core.wsmodel.Teamspace;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.EObjectImpl;

/**
 * The Teamspace of the rich client's model; its features are kept reflectively by EMF.
 */
public class TeamspaceImpl extends EObjectImpl implements Teamspace {

	protected TeamspaceImpl() {
		super();
	}

	protected EClass eStaticClass() {
		return WsmodelFactoryImpl.eClass("Teamspace");
	}

	/**
	 * No feature is held in a field: EMF keeps them all reflectively.
	 */
	protected int eStaticFeatureCount() {
		return 0;
	}

	public int getId() {
		return ((Integer) eGet(WsmodelFactoryImpl.feature(this, "id"), true)).intValue();
	}

	public void setId(int value) {
		eSet(WsmodelFactoryImpl.feature(this, "id"), new Integer(value));
	}

	public String getName() {
		return (String) eGet(WsmodelFactoryImpl.feature(this, "name"), true);
	}

	public void setName(String value) {
		eSet(WsmodelFactoryImpl.feature(this, "name"), value);
	}

	public String getDescription() {
		return (String) eGet(WsmodelFactoryImpl.feature(this, "description"), true);
	}

	public void setDescription(String value) {
		eSet(WsmodelFactoryImpl.feature(this, "description"), value);
	}
}
