package com.ibm.ram.common.emf;

import org.eclipse.emf.common.util.EList;

/**
 * The model object CategoryGrouping of the emf package.
 * @model
 */
public interface CategoryGrouping extends ConstraintGrouping {

	EList getClassificationSchemaURIs();
}
