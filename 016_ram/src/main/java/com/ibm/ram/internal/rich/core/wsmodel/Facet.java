/*
 * Declares an EMF object for a facet, with a facet name, a display name and a list of items.
 */
package com.ibm.ram.internal.rich.core.wsmodel;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

/**
 * @model
 */
public interface Facet extends EObject {

	String getDisplayName();

	void setDisplayName(String value);

	String getFacetName();

	void setFacetName(String value);

	EList getItems();
}
