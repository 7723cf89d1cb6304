/*
 * Declares the accessors of a problem tracking query: its id, name, description and metadata
 * string, and its configuration, held both as an int id and as an object. It also reaches the
 * links that place it in forums.
 */
package com.ibm.ram.repository.sdo;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.sdo.EDataObject;

/**
 * The model object 'ProblemTrackingQuery' of SDOPackage: the accessors of its features.
 */
public interface ProblemTrackingQuery extends EDataObject {

	int getId();

	void setId(int value);

	String getName();

	void setName(String value);

	String getDescription();

	void setDescription(String value);

	int getConfigId();

	void setConfigId(int value);

	String getMetadata();

	void setMetadata(String value);

	EList<ProblemTrackingQueryForum> getForumQueries();

	ProblemTrackingConfiguration getConfig();

	void setConfig(ProblemTrackingConfiguration value);

}
