/*
 * Gathers a tags facet; lists of subscriptions, recent downloads, recently updated assets, recent
 * tasks and queries; and a repository connection, all in one EMF object with no fields. Single
 * values have getter and setter pairs. The lists have only getters, so they are changed by editing
 * the returned lists in place.
 */
package com.ibm.ram.internal.rich.core.wsmodel.impl;

import com.ibm.ram.internal.rich.core.wsmodel.Facet;
import com.ibm.ram.internal.rich.core.wsmodel.MyInformation;
import com.ibm.ram.internal.rich.core.wsmodel.RepositoryConnection;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.EObjectImpl;

/**
 * The MyInformation of the rich client's model; its features are kept reflectively by EMF.
 */
public class MyInformationImpl extends EObjectImpl implements MyInformation {

	protected MyInformationImpl() {
		super();
	}

	protected EClass eStaticClass() {
		return WsmodelFactoryImpl.eClass("MyInformation");
	}

	/**
	 * No feature is held in a field: EMF keeps them all reflectively.
	 */
	protected int eStaticFeatureCount() {
		return 0;
	}

	public Facet getTagsFacet() {
		return (Facet) eGet(WsmodelFactoryImpl.feature(this, "tagsFacet"), true);
	}

	public void setTagsFacet(Facet value) {
		eSet(WsmodelFactoryImpl.feature(this, "tagsFacet"), value);
	}

	public EList getSubscriptions() {
		return (EList) eGet(WsmodelFactoryImpl.feature(this, "subscriptions"), true);
	}

	public EList getRecentDownload() {
		return (EList) eGet(WsmodelFactoryImpl.feature(this, "recentDownload"), true);
	}

	public EList getRecentUpdatedAssets() {
		return (EList) eGet(WsmodelFactoryImpl.feature(this, "recentUpdatedAssets"), true);
	}

	public EList getRecentTasks() {
		return (EList) eGet(WsmodelFactoryImpl.feature(this, "recentTasks"), true);
	}

	public EList getQueries() {
		return (EList) eGet(WsmodelFactoryImpl.feature(this, "queries"), true);
	}

	public RepositoryConnection getRepositoryConnection() {
		// RepositoryConnectionImpl also has a myInformation feature. Setting this side does not
		// set the other unless the model declares the two as opposite references.
		return (RepositoryConnection) eGet(WsmodelFactoryImpl.feature(this, "repositoryConnection"), true);
	}

	public void setRepositoryConnection(RepositoryConnection value) {
		eSet(WsmodelFactoryImpl.feature(this, "repositoryConnection"), value);
	}
}
