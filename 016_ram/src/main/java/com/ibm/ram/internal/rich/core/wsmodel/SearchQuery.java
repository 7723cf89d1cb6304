/*
 * Declares an EMF object pairing a name with a query string.
 */
package com.ibm.ram.internal.rich.core.wsmodel;

import org.eclipse.emf.ecore.EObject;

/**
 * @model
 */
public interface SearchQuery extends EObject {

	String getName();

	void setName(String value);

	String getQuery();

	void setQuery(String value);
}
