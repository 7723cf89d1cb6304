/*
 * Keeps one string value per key in the repository's configuration records, with optional caching
 * in the shared configuration cache map. Without caching, each read loads the first record for the
 * key. With caching, the first read loads the record into a new cache entry, later reads return
 * that entry, and an invalidated entry is reread and refilled. setProperty writes, creates or
 * deletes the first record, applies the change, then pushes the new value into the cache, and the
 * cacheValueSet hook runs after every cache fill.
 */
package com.ibm.ram.repository.configuration;

import com.ibm.ram.cache.Cache;
import com.ibm.ram.defaultprofile.util.Utilities;
import com.ibm.ram.repository.core.IRepositoryAccess;
import com.ibm.ram.repository.sdo.Configuration;
import com.ibm.ram.repository.sdo.RAMDataRoot;
import com.ibm.ram.repository.sdo.SDOFactory;

import commonj.sdo.DataObject;

import java.util.List;

import org.apache.log4j.Logger;

public class SimpleConfiguration extends AbstractConfiguration {

    /**
     * A listener base bound to one configuration. setValue writes into that configuration's cache
     * entry and runs cacheValueSet without touching the repository record. The binding is cleared
     * by removeInvalidationListener, and an unbound adapter fails in setValue with a
     * NullPointerException.
     */
    public static abstract class ConfigurationInvalidationAdapter extends Cache.InvalidatedRunnableAdapter<String> {
    
        private SimpleConfiguration simpleConfiguration;
    
        private void setSimpleConfiguration(SimpleConfiguration simpleConfiguration) {
            this.simpleConfiguration = simpleConfiguration;
        }
        
        public final void setValue(String value) throws RAMConfigurationException {
            simpleConfiguration.setCacheValueAndNotify(value);
        }
        
        public final SimpleConfiguration getConfiguration() {
            return this.simpleConfiguration;
        }
    }

    protected static final Logger LOGGER = Logger.getLogger(SimpleConfiguration.class);
    
    private final String key;

    private final String defaultValue;
    
    /**
     * Created lazily by the first cached read or write; it stays null while cacheDB is false.
     */
    private Cache.ICacheEntry<String> cacheEntry;
    
    private final boolean cacheDB;
    
    /**
     * Updated only by repository reads and by setProperty, not by reads served from the cache.
     */
    private boolean propertySet;

	private boolean resetIfDefaultValue;
	
	private final ConfigurationInvalidationAdapter notification;

    public SimpleConfiguration(String key) {
    	this(key, (String)null);
    }
    
    public SimpleConfiguration(String key, String defaultValue) {
    	this(key, defaultValue, false);
    }

    public SimpleConfiguration(String key, String defaultValue, boolean cacheDB){
    	this(key, defaultValue, cacheDB, true);	
    }
    
    public SimpleConfiguration(String key, String defaultValue, boolean cacheDB, boolean resetIfDefaultValue){
    	this(key, defaultValue, cacheDB, resetIfDefaultValue, null);	
    }
    
    protected SimpleConfiguration(String key, String defaultValue, boolean cacheDB, boolean resetIfDefaultValue, ConfigurationInvalidationAdapter notification){
    	this.key = key;
    	this.defaultValue = defaultValue;
        // Passing a notification adapter forces caching on, because the adapter is attached to the
        // cache entry.
        this.cacheDB = notification == null ? cacheDB : true;
    	this.notification = notification;
    	this.resetIfDefaultValue = resetIfDefaultValue;
    	if (notification != null) {
    	    notification.setSimpleConfiguration(this);
    	}
    }

    public SimpleConfiguration(String key, String defaultValue, ConfigurationInvalidationAdapter invalidationNotification) {
    	this(key, defaultValue, true, invalidationNotification);
    }
    
    public SimpleConfiguration(String key, String defaultValue, boolean resetIfDefaultValue, ConfigurationInvalidationAdapter invalidationNotification) {
    	this(key, defaultValue, true, resetIfDefaultValue, invalidationNotification);
    }

    /**
     * Does nothing unless caching is on; otherwise it makes sure the entry exists by reading the
     * property first, then binds and registers the listener.
     */
    public void addInvalidationListener(ConfigurationInvalidationAdapter listener) {
    	if (cacheDB) {
	        synchronized (this) {
	            if (cacheEntry == null) {
	                getProperty();
	            }
	        }
	        listener.setSimpleConfiguration(this);
	        cacheEntry.addInvalidateListener(listener);
    	}
    }

    public void removeInvalidationListener(ConfigurationInvalidationAdapter listener) {
    	// The listener is unbound even when caching is off or no entry exists yet.
    	listener.setSimpleConfiguration(null);
    	if (cacheDB) {
	        synchronized(this) {
	            if (cacheEntry == null) {
	                return;
	            }
	        }
	        cacheEntry.removeInvalidateListener(listener);
    	}
    }

	protected boolean setProperty(String property) throws RAMConfigurationException {
		IRepositoryAccess repos = IRepositoryAccess.FACTORY.getInstance();
		RAMDataRoot root = repos.getConfiguration(key);
		List configs = root.getConfigurations();
		Configuration c = null;

		// Empty input, or input equal to the default while resetIfDefaultValue holds, removes the
		// stored record. With default "10", setProperty("10") deletes the record, returns true and
		// puts "10" in the cache; with no record to delete it returns false.
		if (Utilities.isEmptyString(property) || (resetIfDefaultValue && Utilities.objectsEqual(getDefaultValue(), property))) {
			propertySet = false;
			if (!configs.isEmpty()) {
				DataObject obj = (DataObject)configs.get(0);
				obj.delete();
				repos.applyConfigurationChanges(root);
				if (cacheDB) {
					applyCacheValueAndNotify(defaultValue);
				}
				return true;
			}
			return false;
		} 
			
		// Only the first record for the key is read or changed, and a new record is created when
		// none exists.
		if (configs.isEmpty()) {
			c = SDOFactory.eINSTANCE.createConfiguration();
			c.setKey(key);
			root.getConfigurations().add(c);
		} else {
			c = (Configuration)configs.get(0);
		}
		// An unchanged value returns false without applying anything or touching the cache.
		if (property.equals(c.getValue())) {
			return false;
		}
		
		propertySet = true;
		c.setValue(property);
		repos.applyConfigurationChanges(root);
		if (cacheDB) {
			applyCacheValueAndNotify(property);
		}
		return true;
	}

	private synchronized void applyCacheValueAndNotify(String property)
			throws RAMConfigurationException {
		if (cacheEntry == null) {
			createCacheEntryAndNotify(property);
		} else {
			setCacheValueAndNotify(property);
		}
	}

	public final String getKey() {
		return key;
	}

	
	public boolean isKeyGlobal() {
		return true;
	}
	
	public String getProperty() {
		if (cacheDB) {
			String configValue;
	        synchronized (this) {
	            if (cacheEntry == null) {
	            	configValue = getPropertyFromDB();
	                try {
	                	// A failure while creating the entry or in cacheValueSet is only logged,
	                	// and the value read from the repository is still returned.
	                	createCacheEntryAndNotify(configValue);
					} catch (RAMConfigurationException e) {
						LOGGER.error("Configuration error during get property.", e);
					}
	            } else {
					try {
						return cacheEntry.getValue();
					} catch (Cache.CacheEntryInvalidated e) {
						configValue = getPropertyFromDB();
						try {
							setCacheValueAndNotify(configValue);
						} catch (RAMConfigurationException e1) {
							LOGGER.error("Configuration error during get property.", e1);
						}
					}
	            }
	        }
	        return configValue;
		} 	    
        return getPropertyFromDB();
	}
	
    private synchronized void setCacheValueAndNotify(String property)
            throws RAMConfigurationException {
        cacheEntry.setValue(property);
        cacheValueSet(property);
    }

    /**
     * A hook run after every cache fill, on first creation and on later sets; it is empty here.
     */
    protected void cacheValueSet(String property) throws RAMConfigurationException {
    }

    @SuppressWarnings("unchecked")
    private synchronized void createCacheEntryAndNotify(String configValue) throws RAMConfigurationException {
		Cache.CacheMap<String> cacheMap = (Cache.CacheMap<String>) getConfigurationCacheMap();
		try {
			cacheEntry = cacheMap.add(getKey(), configValue, notification);
		} catch (Cache.KeyAlreadyExistsException e) {
			LOGGER.warn("Duplicate cache key found.", e);
			cacheEntry = cacheMap.getCacheEntry(getKey());
			cacheEntry.setValue(configValue);
		}
		cacheValueSet(configValue);
    }

	protected String getPropertyFromDB() {
		RAMDataRoot root = IRepositoryAccess.FACTORY.getInstance().getConfiguration(key);
		List configList = root.getConfigurations();
		if (!configList.isEmpty()) {
			Configuration config = (Configuration)configList.get(0);
			String configValue = config.getValue();
			propertySet = true;
			// Both a missing record and an empty value give the default, but only a missing record
			// clears propertySet.
			return Utilities.isEmptyString(configValue) ? defaultValue : configValue;
		}
		propertySet = false;
		return defaultValue;
	}

	public final String getDefaultValue() {
		return defaultValue;
	}
	public boolean isPropertySet() {
		if (!cacheDB)
			return propertySet;
		synchronized (this) {
			// Cached reads leave propertySet unchanged, so it is refreshed through getProperty
			// when the entry is missing or invalid.
			if (cacheEntry == null || cacheEntry.isInvalid()) {
				getProperty();
			}
			return propertySet;
		}
	}
	
	/**
	 * Only marks the entry invalid so that the next cached read reloads from the repository; it
	 * does nothing without an entry.
	 */
	synchronized public void invalidate() {
        if (cacheEntry != null) {
            cacheEntry.invalidateValue();
        }
	}
}
