package com.ibm.ram.defaultprofile;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

/**
 * The model object 'Classification' of the default profile (the asset manifest): the accessors of its features.
 * @model
 */
public interface Classification extends EObject {

	EList<DescriptorGroup> getDescriptorGroup();

	EList<Context> getContext();
}
