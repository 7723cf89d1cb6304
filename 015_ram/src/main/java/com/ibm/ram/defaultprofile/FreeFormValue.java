package com.ibm.ram.defaultprofile;

import org.eclipse.emf.ecore.EObject;

/**
 * A value of a free-form descriptor in an asset's manifest (for example a category's
 * sub-category), pointing at the descriptor that it fills.
 * @model
 */
public interface FreeFormValue extends EObject {

	String getValue();

	void setValue(String value);

	FreeFormDescriptor getFreeFormDescriptor();

	void setFreeFormDescriptor(FreeFormDescriptor value);
}
