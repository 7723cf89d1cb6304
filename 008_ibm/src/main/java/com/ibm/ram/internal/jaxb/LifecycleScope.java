package com.ibm.ram.internal.jaxb;

/**
 * Where a lifecycle applies: the whole repository, a community, or one asset.
 */
public enum LifecycleScope {
	REPOSITORY, COMMUNITY, INSTANCE
}
