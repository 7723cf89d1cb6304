package com.ibm.ram.common.emf;

import org.eclipse.emf.ecore.EObject;

/**
 * The model object ConstraintGrouping of the emf package.
 * @model abstract="true"
 */
public interface ConstraintGrouping extends EObject {
}
