package com.ibm.ram.internal.client;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.impl.ExtensibleURIConverterImpl;

/**
 * The URI converter of a client's resource set: a server URL that failed to load fails again at
 * once, without another request, until RAMClient.cleanResourceSet clears the errors.
 */
public class ClientCachedRAMUriConverter extends ExtensibleURIConverterImpl {

	private final Map<URI, IOException> urlErrorMap = new HashMap<URI, IOException>();

	public InputStream createInputStream(URI uri, Map<?, ?> options) throws IOException {
		URI normalized = normalize(uri);
		IOException error = urlErrorMap.get(normalized);
		if (error != null) {
			throw error;
		}
		try {
			return super.createInputStream(uri, options);
		} catch (IOException e) {
			urlErrorMap.put(normalized, e);
			throw e;
		}
	}

	public void clearUrlErrorMap() {
		urlErrorMap.clear();
	}
}
