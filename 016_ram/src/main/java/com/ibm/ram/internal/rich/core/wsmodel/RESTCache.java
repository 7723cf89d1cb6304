package com.ibm.ram.internal.rich.core.wsmodel;

import org.eclipse.emf.ecore.EObject;

/**
 * The REST resources of an asset that the client keeps (its lifecycle and state histories), whose
 * changes the asset editor's pages follow.
 * 
 * @model
 */
public interface RESTCache extends EObject {
}
