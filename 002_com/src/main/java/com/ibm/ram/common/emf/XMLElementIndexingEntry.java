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
}
