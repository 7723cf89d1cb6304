/*
 * Declares an EMF object for one facet item: its facet name, its item name, its display name and
 * an integer count.
 */
package com.ibm.ram.internal.rich.core.wsmodel;

import org.eclipse.emf.ecore.EObject;

/**
 * @model
 */
public interface FacetItem extends EObject {

	String getDisplayName();

	void setDisplayName(String value);

	String getFacetName();

	void setFacetName(String value);

	String getItemName();

	void setItemName(String value);

	int getCount();

	void setCount(int value);
}
