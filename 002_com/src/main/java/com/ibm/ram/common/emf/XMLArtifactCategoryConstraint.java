package com.ibm.ram.common.emf;

import org.eclipse.emf.ecore.EObject;

/**
 * The model object XMLArtifactCategoryConstraint of the emf package.
 * @model
 */
public interface XMLArtifactCategoryConstraint extends EObject {
}
