/*
 * Stores a configuration value under one key as a repository configuration row and can keep it in
 * a shared cache entry so that repeated reads skip the database. Writes go through setProperty,
 * which updates or deletes the row, commits it, and then pushes the new value into the cache
 * entry. When caching is on, reads go through getProperty, which creates the cache entry on first
 * use and reloads from the database whenever the entry reports that it is invalid. Invalidation
 * listeners added before the cache entry exists wait in a pending list and are handed to the entry
 * when it is created. The cacheValueSet hook runs after every cache update, so subclasses can
 * react to new values.
 */
package com.ibm.ram.repository.configuration;

import com.ibm.ram.cache.Cache;
import com.ibm.ram.common.util.UtilitiesCommon;
import com.ibm.ram.repository.core.IRepositoryAccess;
import com.ibm.ram.repository.sdo.Configuration;
import com.ibm.ram.repository.sdo.RAMDataRoot;
import com.ibm.ram.repository.sdo.SDOFactory;

import commonj.sdo.DataObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * The super class of repository configurations.  This class will persist
 * data to the database and may cache the value to save DB lookups.
 */
public class SimpleConfiguration<V> extends AbstractConfiguration<V> {

	protected static final Logger LOGGER = Logger.getLogger(SimpleConfiguration.class);
	private final String key;
	private final String defaultValue;
	/**
	 * Null until the first cached read or write creates it; once set, it is never cleared.
	 */
	private Cache.ICacheEntry<V> cacheEntry;
	private final boolean cacheDB;
	/**
	 * Records whether a row existed at the last database read, or whether the last write stored a
	 * value (false after a reset to the default).
	 */
	private boolean propertySet;
	/**
	 * When true, writing a value equal to the default deletes the row instead of storing a copy.
	 */
	private boolean resetIfDefaultValue;
	/**
	 * Listeners waiting for the cache entry; it is set to null once they are handed over.
	 */
	private Collection<ConfigurationInvalidationAdapter<V>> notifications;
	private final boolean trim;

	/**
	 * The invalidation adapater to cache the property value.
	 * 
	 *
	 */
	public static abstract class ConfigurationInvalidationAdapter<V> extends Cache.InvalidatedRunnableAdapter<V> {

		/**
		 * The configuration this adapter is bound to, which setValue writes into.
		 */
		private SimpleConfiguration<V> simpleConfiguration;

		private void setSimpleConfiguration(SimpleConfiguration<V> simpleConfiguration) {
			this.simpleConfiguration = simpleConfiguration;
		}

		/**
		 * Returns true and unbinds when the adapter is bound to this configuration, true when it
		 * is unbound, and false when it belongs to a different configuration.
		 */
		private boolean resetSimpleConfiguration(SimpleConfiguration<V> simpleConfiguration) {
			if (this.simpleConfiguration == null) {
				return true;
			}

			if (this.simpleConfiguration == simpleConfiguration) {
				this.simpleConfiguration = null;
				return true;
			}

			return false;
		}

		public final void setValue(V value) throws RAMConfigurationException {
			// Updates the bound configuration's cache entry and runs its cacheValueSet hook; the
			// entry must already exist.
			simpleConfiguration.setCacheValueAndNotify(value);
		}

		public final SimpleConfiguration<V> getConfiguration() {
			return simpleConfiguration;
		}
	}

	public SimpleConfiguration(String key) {
		this(key, false);
	}

	public SimpleConfiguration(String key, boolean trim) {
		this(key, trim, null);

	}

	public SimpleConfiguration(String key, String defaultValue) {
		this(key, false, defaultValue);
	}

	public SimpleConfiguration(String key, boolean trim, String defaultValue) {
		this(key, trim, defaultValue, false);
	}

	public SimpleConfiguration(String key, String defaultValue, boolean cacheDB) {
		this(key, false, defaultValue, cacheDB);
	}

	public SimpleConfiguration(String key, boolean trim, String defaultValue, boolean cacheDB) {
		this(key, trim, defaultValue, cacheDB, true);
	}

	public SimpleConfiguration(String key, String defaultValue, boolean cacheDB, boolean resetIfDefaultValue) {
		this(key, false, defaultValue, cacheDB, resetIfDefaultValue);
	}

	public SimpleConfiguration(String key, boolean trim, String defaultValue, boolean cacheDB, boolean resetIfDefaultValue) {
		this(key, trim, defaultValue, cacheDB, resetIfDefaultValue, null);
	}

	/**
	 * Protected constructor taking an optional invalidation notification
	 */
	protected SimpleConfiguration(String key, boolean trim, String defaultValue, boolean cacheDB, boolean resetIfDefaultValue, ConfigurationInvalidationAdapter<V> notification) {
		this.key = key;
		// The default is trimmed once here, so comparisons with trimmed written values match.
		this.defaultValue = defaultValue != null && trim ? defaultValue.trim() : defaultValue;
		this.cacheDB = notification == null ? cacheDB : true; // A notification always enables caching
		this.resetIfDefaultValue = resetIfDefaultValue;
		if (notification != null) {
			notification.setSimpleConfiguration(this);
			// The singleton list cannot grow, so addInvalidationListener copies it before adding a
			// second listener.
			notifications = Collections.singletonList(notification);
		}
		this.trim = trim;
	}

	public SimpleConfiguration(String key, String defaultValue, ConfigurationInvalidationAdapter<V> notification) {
		this(key, false, defaultValue, notification);
	}

	public SimpleConfiguration(String key, boolean trim, String defaultValue, ConfigurationInvalidationAdapter<V> notification) {
		this(key, trim, defaultValue, true, notification);
	}

	public SimpleConfiguration(String key, String defaultValue, boolean resetIfDefaultValue, ConfigurationInvalidationAdapter<V> notification) {
		this(key, false, defaultValue, resetIfDefaultValue, notification);
	}

	public SimpleConfiguration(String key, boolean trim, String defaultValue, boolean resetIfDefaultValue, ConfigurationInvalidationAdapter<V> notification) {
		this(key, trim, defaultValue, true, resetIfDefaultValue, notification);
	}

	/**
	 * Adds a listener that is notified when the cached value is invalidated.
	 * Even though it may have changed in the repository database.
	 * @param listener The invalidation listener
	 * @return true If the value is cached and notifications are enabled.
	 * 		   false if value is not cached and notifications will not be sent.
	 */
	public boolean addInvalidationListener(ConfigurationInvalidationAdapter<V> listener) {
		// Without caching the listener is neither bound nor stored, and false is returned.
		if (this.cacheDB) {
			listener.setSimpleConfiguration(this);
			synchronized (this) {
				if (cacheEntry == null) {
					if (notifications == null) {
						notifications = Collections.singletonList(listener);
					} else {
						// A list of size 1 may be an immutable singleton, so it is copied into an
						// ArrayList first; adding B to a pending [A] gives an ArrayList [A, B].
						if (notifications.size() == 1) {
							notifications = new ArrayList<ConfigurationInvalidationAdapter<V>>(notifications);
						}
						if (!notifications.contains(listener)) {
							notifications.add(listener);
						}
					}
					return true;
				}
			}
			// Once the entry exists, the listener goes straight to the cache, outside the lock.
			cacheEntry.addInvalidateListener(listener);
			return true;
		}
		return false;
	}

	/**
	 * Removes a previously added listener that is notified when the cached value is invalidated.
	 * Even though it may have changed in the repository database.
	 * @param listener The invalidation listener
	 */
	public void removeInvalidationListener(ConfigurationInvalidationAdapter<V> listener) {
		// A listener bound to another configuration is left alone.
		if (listener.resetSimpleConfiguration(this) && this.cacheDB) {
			synchronized (this) {
				if (cacheEntry == null) {
					// The listener is still pending, so it is taken out of the pending list.
					if (notifications != null && notifications.contains(listener)) {
						if (notifications.size() == 1) {
							notifications = null;
						} else {
							notifications.remove(listener);
						}
					}
					return;
				}
			}
			cacheEntry.removeInvalidateListener(listener);
		}
	}

	@Override
	protected boolean setProperty(V property) throws RAMConfigurationException {
		// The value is stored as its text.
		String value = (String) property;

		if (value != null && trim) {
			value = value.trim();
		}

		IRepositoryAccess repos = IRepositoryAccess.FACTORY.getInstance();
		RAMDataRoot root = repos.getConfiguration(key);

		//TODO: how do I know that I am only getting 1 value here?
		List configs = root.getConfigurations();
		// A value that is null, empty, or equal to the default while resetIfDefaultValue is set
		// falls to the reset branch; with default "10", writing "10" deletes the row.
		if (!UtilitiesCommon.isEmptyString(value) && (!this.resetIfDefaultValue || !UtilitiesCommon.objectsEqual(this.getDefaultValue(), value))) {
			Configuration c;
			if (configs.isEmpty()) {
				c = SDOFactory.eINSTANCE.createConfiguration();
				c.setKey(key);
				root.getConfigurations().add(c);
			} else {
				c = (Configuration) configs.get(0);
			}
			// Writing the value already stored returns false and commits nothing.
			if (!value.equals(c.getValue())) {
				this.propertySet = true;
				c.setValue(value);
				repos.applyConfigurationChanges(root);
				// The cache is updated only after the change is committed, so a failed commit
				// leaves the cached value unchanged.
				if (this.cacheDB) {
					applyCacheValueAndNotify(value);
				}
				return true;
			} else {
				return false;
			}
		} else { // Reset back to the default configuration.
			this.propertySet = false;
			if (!configs.isEmpty()) {
				((DataObject) configs.get(0)).delete();
				repos.applyConfigurationChanges(root);
				if (this.cacheDB) {
					applyCacheValueAndNotify(defaultValue);
				}
				return true;
			}
			return false;
		}
	}

	private synchronized void applyCacheValueAndNotify(String value) throws RAMConfigurationException {
		// The first write may happen before any read, so it creates the entry that getProperty
		// would otherwise create.
		if (cacheEntry == null) {
			createCacheEntryAndNotify(value);
		} else {
			setCacheValueAndNotify((V) value);
		}
	}

	@Override
	public final String getKey() {
		return key;
	}

	@Override
	public boolean isKeyGlobal() {
		return true;
	}

	@Override
	public V getProperty() {
		// With caching the whole read holds the lock, so two threads cannot both create the entry.
		if (this.cacheDB) {
			synchronized (this) {
				if (cacheEntry == null) {
					String configValue = getPropertyFromDB();
					try {
						// A failure in the cacheValueSet hook is logged, and the value read from
						// the database is still returned.
						createCacheEntryAndNotify(configValue);
					} catch (RAMConfigurationException e) {
						LOGGER.error("Configuration error during get property.", e);
					}
					return (V) configValue;
				} else {
					try {
						return cacheEntry.getValue();
					} catch (Cache.CacheEntryInvalidated e) {
						String configValue = getPropertyFromDB();
						try {
							setCacheValueAndNotify((V) configValue);
						} catch (RAMConfigurationException e1) {
							LOGGER.error("Configuration error during get property.", e1);
						}
						return (V) configValue;
					}
				}
			}
		} else {
			// Without caching every read goes to the database.
			return (V) getPropertyFromDB();
		}
	}

	private synchronized void setCacheValueAndNotify(V value) throws RAMConfigurationException {
		cacheEntry.setValue(value);
		cacheValueSet((String) value);
	}

	/**
	 * Method to override to do additional actions when the cache value changes in the DB.
	 */
	protected void cacheValueSet(String value) throws RAMConfigurationException {
	}

	@SuppressWarnings("unchecked")
	private synchronized void createCacheEntryAndNotify(String configValue) throws RAMConfigurationException {
		Cache.CacheMap<V> cacheMap = (Cache.CacheMap<V>) getConfigurationCacheMap();
		try {
			// Pending listeners are registered with the new entry under this key, and the pending
			// list is dropped.
			cacheEntry = cacheMap.add(getKey(), (V) configValue, notifications == null ? Collections.<ConfigurationInvalidationAdapter<V>>emptyList() : notifications);
			notifications = null;
		} catch (Cache.KeyAlreadyExistsException e) {
			LOGGER.warn("Duplicate cache key found.", e); // This should never happen
			// When the key already exists, its entry is reused, overwritten with this value, and
			// given the pending listeners.
			cacheEntry = cacheMap.getCacheEntry(getKey());
			cacheEntry.setValue((V) configValue);
			if (notifications != null) {
				cacheEntry.addInvalidateListeners(notifications);
				notifications = null;
			}
		}
		// The hook runs in both the normal and the existing-key path.
		cacheValueSet(configValue);
	}

	protected String getPropertyFromDB() {
		List configList = IRepositoryAccess.FACTORY.getInstance().getConfiguration(key).getConfigurations();
		// Only the first row is read. A row with an empty value still counts as set but yields the
		// default.
		if (!configList.isEmpty()) {
			Configuration config = (Configuration) configList.get(0);
			String configValue = config.getValue();
			this.propertySet = true;
			return !UtilitiesCommon.isEmptyString(configValue) ? configValue : defaultValue;
		}
		this.propertySet = false;
		return defaultValue;
	}

	@Override
	protected <D> D getDefault() {
		return (D) this.getDefaultValue();
	}

	public final String getDefaultValue() {
		return defaultValue;
	}

	@Override
	public boolean isPropertySet() {
		if (!cacheDB) {
			return propertySet;
		}

		synchronized (this) {
			// propertySet is refreshed only by a database read, so a missing or invalid entry is
			// reloaded first.
			if (cacheEntry == null || cacheEntry.isInvalid()) {
				getProperty();
			}
			return propertySet;
		}
	}

	@Override
	public synchronized void invalidate() {
		if (cacheEntry != null) {
			// Before the entry exists there is nothing cached, and the call does nothing;
			// afterwards the next getProperty reloads from the database.
			cacheEntry.invalidateValue();
		}
	}

	public boolean isCached() {
		return cacheDB;
	}

}
