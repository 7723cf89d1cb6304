package com.ibm.ram.defaultprofile;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

/**
 * The solution of an asset: its artifacts.
 * @model
 */
public interface Solution extends EObject {

	EList getArtifact();
}
