package com.ibm.ram.common.emf;

import org.eclipse.emf.common.util.EList;

/**
 * The model object AttributeSection of the emf package.
 * @model
 */
public interface AttributeSection extends AttributeConfig {

	String getName();

	void setName(String value);

	EList getConstraints();
}
