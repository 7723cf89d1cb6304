/*
 * Declares an EMF object for a teamspace, with a numeric ID, a name and a description.
 */
package com.ibm.ram.internal.rich.core.wsmodel;

import org.eclipse.emf.ecore.EObject;

/**
 * @model
 */
public interface Teamspace extends EObject {

	int getId();

	void setId(int value);

	String getName();

	void setName(String value);

	String getDescription();

	void setDescription(String value);
}
