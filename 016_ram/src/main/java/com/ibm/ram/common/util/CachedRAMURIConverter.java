package com.ibm.ram.common.util;

import com.ibm.ram.common.util.ManifestAccessor.BaseRAMURIConverterImpl;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;

/**
 * A RAM URI converter that keeps each resource it has opened, so that one category schema is read
 * once however many manifests name it. Resources it has not opened yet it asks its delegate
 * for; without a delegate it opens none.
 */
public class CachedRAMURIConverter extends BaseRAMURIConverterImpl {

	private final BaseRAMURIConverterImpl delegate;

	private final Map cache = new HashMap();

	public CachedRAMURIConverter(BaseRAMURIConverterImpl delegate) {
		this.delegate = delegate;
	}

	public Resource delegatedGetResource(URI uri, boolean loadOnDemand) {
		Resource resource = (Resource) cache.get(uri);
		if (resource == null && delegate != null) {
			resource = delegate.delegatedGetResource(uri, loadOnDemand);
			if (resource != null) {
				cache.put(uri, resource);
			}
		}
		return resource;
	}

	protected String getServerPath() {
		return delegate != null ? delegate.getServerPath() : super.getServerPath();
	}
}
