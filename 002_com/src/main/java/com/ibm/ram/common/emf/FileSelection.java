package com.ibm.ram.common.emf;

import org.eclipse.emf.ecore.EObject;

/**
 * The model object FileSelection of the emf package.
 * @model
 */
public interface FileSelection extends EObject {

	String getPattern();

	void setPattern(String value);

	FileSelectionType getType();

	void setType(FileSelectionType value);
}
