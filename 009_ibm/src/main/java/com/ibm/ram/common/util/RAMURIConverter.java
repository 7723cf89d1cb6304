package com.ibm.ram.common.util;

import org.eclipse.emf.ecore.resource.URIConverter;

/**
 * The URI converter of a repository's resource sets: it resolves the "ram:" URIs of category schemas
 * and other repository objects that manifests refer to.
 */
public interface RAMURIConverter extends URIConverter {
}
