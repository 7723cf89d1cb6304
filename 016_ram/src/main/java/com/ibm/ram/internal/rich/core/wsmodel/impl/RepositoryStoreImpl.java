package com.ibm.ram.internal.rich.core.wsmodel.impl;

import com.ibm.ram.internal.rich.core.wsmodel.RepositoryStore;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.EObjectImpl;

/**
 * The RepositoryStore of the rich client's model; its features are kept reflectively by EMF.
 */
public class RepositoryStoreImpl extends EObjectImpl implements RepositoryStore {

	protected RepositoryStoreImpl() {
		super();
	}

	protected EClass eStaticClass() {
		return WsmodelFactoryImpl.eClass("RepositoryStore");
	}

	/**
	 * No feature is held in a field: EMF keeps them all reflectively.
	 */
	protected int eStaticFeatureCount() {
		return 0;
	}

	public EList getAllRepositoryConnections() {
		return (EList) eGet(WsmodelFactoryImpl.feature(this, "allRepositoryConnections"), true);
	}
}
