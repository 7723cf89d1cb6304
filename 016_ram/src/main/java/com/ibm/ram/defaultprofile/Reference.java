package com.ibm.ram.defaultprofile;

import org.eclipse.emf.ecore.EObject;

/**
 * Where an artifact lives: a value (a path or URL) of a reference kind.
 * @model
 */
public interface Reference extends EObject {

	String getValue();

	void setValue(String value);

	Description getDescription();

	void setDescription(Description value);

	EObject getElement();

	void setElement(EObject value);

	ReferenceKind getReferenceKind();

	void setReferenceKind(ReferenceKind value);
}
