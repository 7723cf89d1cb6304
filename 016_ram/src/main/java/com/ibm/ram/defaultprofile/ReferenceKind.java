package com.ibm.ram.defaultprofile;

import org.eclipse.emf.ecore.EObject;

/**
 * The kind of a reference (a file, a URL, a team repository).
 * @model
 */
public interface ReferenceKind extends EObject {

	String getName();

	void setName(String value);
}
