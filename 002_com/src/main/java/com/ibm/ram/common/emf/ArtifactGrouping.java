package com.ibm.ram.common.emf;

import org.eclipse.emf.common.util.EList;

/**
 * The model object ArtifactGrouping of the emf package.
 * @model
 */
public interface ArtifactGrouping extends ConstraintGrouping {

	EList getConstraints();
}
