package com.ibm.ram.repository.configuration;

import com.ibm.ram.cache.Cache;

/**
 * Base for one configuration key. All subclasses read and write through the configuration
 * manager's shared cache map.
 */
public abstract class AbstractConfiguration {

	public abstract String getKey();
	
	public abstract String getProperty();
	
	protected abstract boolean setProperty(String property) throws RAMConfigurationException;

	public abstract boolean isKeyGlobal();

	public abstract void invalidate();

	public abstract boolean isPropertySet();
	
	protected Cache.CacheMap<?> getConfigurationCacheMap() {
		return ConfigurationManager.getInstance().getConfigurationCacheMap();
	}
	
}
