package com.ibm.ram.common.emf;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

/**
 * The model object XMLElementIndexingEntry of the emf package.
 * @model
 */
public interface XMLElementIndexingEntry extends EObject {

	String getElement();

	void setElement(String value);

	String getEntry();

	void setEntry(String value);

	EList getSelections();

	/**
	 * Whether every attribute of the element is indexed, rather than those that getAttributes names.
	 */
	boolean isAllAttributes();

	void setAllAttributes(boolean value);

	/**
	 * The names (qualified as in the artifact) of the element's attributes to index.
	 */
	EList getAttributes();
}
