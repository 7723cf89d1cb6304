/*
 * Declares an EMF object holding the ID and name of a state action.
 */
package com.ibm.ram.internal.rich.core.wsmodel;

import org.eclipse.emf.ecore.EObject;

/**
 * @model
 */
public interface AssetStateAction extends EObject {

	String getId();

	void setId(String value);

	String getName();

	void setName(String value);
}
