/*
 * Declares an EMF object for a relationship type, with a name, a display name, a reverse name and
 * a preferred-end flag.
 */
package com.ibm.ram.internal.rich.core.wsmodel;

import org.eclipse.emf.ecore.EObject;

/**
 * @model
 */
public interface AssetRelationshipType extends EObject {

	String getDisplayName();

	void setDisplayName(String value);

	String getName();

	void setName(String value);

	boolean isPreferredEnd();

	void setPreferredEnd(boolean value);

	String getReverseName();

	void setReverseName(String value);
}
