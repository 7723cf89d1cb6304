package com.ibm.ram.defaultprofile;

import org.eclipse.emf.ecore.EObject;

/**
 * The model object 'VariabilityPointBinding' of the default profile (the asset manifest): the accessors of its features.
 * @model
 */
public interface VariabilityPointBinding extends EObject {

	String getBindingRule();

	void setBindingRule(String value);

	VariabilityPoint getVariabilityPoint();

	void setVariabilityPoint(VariabilityPoint value);
}
