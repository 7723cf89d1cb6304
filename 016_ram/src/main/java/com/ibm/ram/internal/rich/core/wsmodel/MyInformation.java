/*
 * Declares an EMF object for a user's own data on one connection: a tags facet, lists of
 * subscriptions, recent downloads, updated assets, tasks and queries, and its
 * RepositoryConnection.
 */
package com.ibm.ram.internal.rich.core.wsmodel;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

/**
 * @model
 */
public interface MyInformation extends EObject {

	Facet getTagsFacet();

	void setTagsFacet(Facet value);

	EList getSubscriptions();

	EList getRecentDownload();

	EList getRecentUpdatedAssets();

	EList getRecentTasks();

	EList getQueries();

	RepositoryConnection getRepositoryConnection();

	void setRepositoryConnection(RepositoryConnection value);
}
