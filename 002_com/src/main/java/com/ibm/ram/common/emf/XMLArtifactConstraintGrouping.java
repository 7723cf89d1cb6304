package com.ibm.ram.common.emf;

/**
 * The model object XMLArtifactConstraintGrouping of the emf package.
 * @model
 */
public interface XMLArtifactConstraintGrouping extends ConstraintGrouping {
}
