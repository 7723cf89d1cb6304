package com.ibm.ram.defaultprofile;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

/**
 * The model object 'Context' of the default profile (the asset manifest): the accessors of its features.
 * @model
 */
public interface Context extends EObject {

	String getName();

	void setName(String value);

	EList<DescriptorGroup> getDescriptorGroup();

	Description getDescription();

	void setDescription(Description value);
}
