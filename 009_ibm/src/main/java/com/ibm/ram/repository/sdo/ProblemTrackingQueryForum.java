/*
 * Declares the accessors of a link between one problem tracking query and one forum, with an int
 * order. Each end is held both as an int id and as an object reference, and nothing in this
 * interface keeps the two forms in step.
 */
package com.ibm.ram.repository.sdo;

import com.ibm.ram.repository.sdo.Forum;
import com.ibm.ram.repository.sdo.ProblemTrackingQuery;
import com.ibm.ram.repository.sdo.SDOPackage;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.sdo.EDataObject;

/**
 * The model object 'ProblemTrackingQueryForum' that ProblemTrackingQueryForumImpl implements: its features' accessors.
 */
public interface ProblemTrackingQueryForum extends EDataObject {

	int getQueryId();

	void setQueryId(int newQueryId);

	int getForumId();

	void setForumId(int newForumId);

	int getOrder();

	void setOrder(int newOrder);

	ProblemTrackingQuery getQuery();

	void setQuery(ProblemTrackingQuery newQuery);

	Forum getForum();

	void setForum(Forum newForum);
}
