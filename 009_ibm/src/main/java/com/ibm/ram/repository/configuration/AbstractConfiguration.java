package com.ibm.ram.repository.configuration;

import com.ibm.ram.cache.Cache;

/**
 * Base for one configuration key. All subclasses read and write through the configuration
 * manager's shared cache map.
 */
public abstract class AbstractConfiguration<T> {

	public abstract String getKey();
	
	public abstract T getProperty();

	/**
	 * The value in its text form, null when there is none.
	 */
	public String getPropertyAsString() {
		T property = getProperty();
		return property != null ? property.toString() : null;
	}
	
	protected abstract boolean setProperty(T property) throws RAMConfigurationException;

	/**
	 * The value used while none is stored, null unless the subclass has one.
	 */
	protected <D> D getDefault() {
		return null;
	}

	/**
	 * A read-only configuration is not set through the configuration manager.
	 */
	public boolean isReadOnly() {
		return false;
	}

	public abstract boolean isKeyGlobal();

	public abstract void invalidate();

	public abstract boolean isPropertySet();
	
	protected Cache.CacheMap<?> getConfigurationCacheMap() {
		return ConfigurationManager.getInstance().getConfigurationCacheMap();
	}
	
}
