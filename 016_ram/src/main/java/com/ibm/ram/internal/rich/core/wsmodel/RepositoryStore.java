/*
 * Declares the EMF object that holds the list of all repository connections.
 */
package com.ibm.ram.internal.rich.core.wsmodel;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

/**
 * @model
 */
public interface RepositoryStore extends EObject {

	EList getAllRepositoryConnections();
}
