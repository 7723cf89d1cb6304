package com.ibm.ram.common.emf;

import org.eclipse.emf.ecore.EObject;

/**
 * The model object NamespaceMapping of the emf package.
 * @model
 */
public interface NamespaceMapping extends EObject {
}
