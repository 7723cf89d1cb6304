package com.ibm.ram.common.emf;

import org.eclipse.emf.ecore.EObject;

/**
 * The model object ArtifactMatch of the emf package.
 * @model
 */
public interface ArtifactMatch extends EObject {
}
