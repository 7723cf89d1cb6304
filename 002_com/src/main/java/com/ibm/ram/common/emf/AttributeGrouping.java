package com.ibm.ram.common.emf;

import org.eclipse.emf.common.util.EList;

/**
 * The model object AttributeGrouping of the emf package.
 * @model
 */
public interface AttributeGrouping extends ConstraintGrouping {

	EList getConstraints();
}
