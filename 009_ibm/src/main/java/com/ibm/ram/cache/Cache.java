/*
 * Keeps a static registry of named caches, each holding named maps from string keys to entries
 * whose state moves among set, invalidated, removed and dead. A cache is built, given maps through
 * createMap and setCachedMap, then published with setCache, which registers a callback with
 * NotificationManager and connects every map; removeCache reverses this and marks every entry
 * dead. An entry change in an unshared map calls that entry's listeners directly. In a shared map
 * the change goes to NotificationManager, whose callback reaches wasInvalidated and then the
 * listeners. Map monitors guard the key table, entry monitors guard value, state and listener
 * array, and listeners run after those monitors are released.
 */
package com.ibm.ram.cache;

import java.lang.reflect.Array;
import java.text.MessageFormat;
import java.util.Collection;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

public class Cache {

	/**
	 * Sentinel key meaning every entry of a map. wasInvalidated compares it with != rather than
	 * equals, so only this constant instance, not an equal string, takes the whole-map path.
	 */
	static final String ALL_KEYS = "com.ibm.ram.allkeys";
	
	/**
	 * A Map class that can be connected to a cache instance to be notified of
	 * caching operations. Several bulk operations of Map (containsValue, entrySet,
	 * keySet, putAll, values) are not supported.
	 *
	 * @param <V> The value class that this CachedMap is caching.
	 * 
	 */
	public class CacheMap<V> implements Map<String, V> {
		
		/**
		 * Guarded by this map's monitor. Entries also take that monitor from removeValue to delete
		 * themselves.
		 */
		private Map<String, CacheMapEntry> data = new HashMap<String, CacheMapEntry>();
		
		private String mapName;

		/**
		 * Set by connect and cleared by disconnect from the owning Cache. While false, entry
		 * changes update state but skip listeners and the notification manager.
		 */
		private boolean connected;
		
		CacheMap() {
		}
		
		public String getMapName() {
			return mapName;
		}

		void setMapName(String mapName) {
			this.mapName = mapName;
		}
		
		public Cache getCache() {
			return Cache.this;
		}
		
		final boolean isConnected() {
			return connected;
		}
		
		public void clear() {
			// The entries are copied under the lock and removed outside it, because each
			// removeValue takes this lock again to delete its own key and also calls listeners.
			// Iterating data directly would meet those deletions mid-loop.
			Map.Entry[] entries;
			synchronized (this) {
				Set<Entry<String,CacheMapEntry>> entrySet = data.entrySet();
				entries = entrySet.toArray(new Map.Entry[entrySet.size()]);
			}
			for(int i = 0; i < entries.length; i++) {
				@SuppressWarnings("unchecked")
				Map.Entry<String,CacheMapEntry> entry = entries[i];
				CacheMapEntry cacheEntry = entry.getValue();				
				cacheEntry.removeValue();
			}
		}

		public boolean containsKey(Object key) {
			// Invalidated entries still count as present, and so do dead entries left in data by
			// disconnect. Only the removed state, or no entry at all, gives false.
			ICacheEntry<V> entry;
			synchronized (this) {
				entry = getCacheEntry(key);
			}
			if (entry==null || entry.isRemoved()) return false;
			return true;
		}

		public boolean containsValue(Object value) {
			throw new UnsupportedOperationException("CacheMap.containsValue() not supported.");
		}

		public Set<java.util.Map.Entry<String, V>> entrySet() {
			throw new UnsupportedOperationException("CacheMap.entrySet() not supported.");
		}

		@SuppressWarnings("unchecked")
		public V get(Object key) {
			// A set entry yields its value. Removed entries, and dead ones (CacheEntryDead extends
			// CacheEntryRemoved), yield null. An invalidated entry is rethrown as the unchecked
			// CacheEntryInvalidWrapper, since Map.get cannot declare the checked exception.
			CacheMapEntry entry;
			synchronized (this) {
				entry = data.get(key);
			}
			try {
				return entry!=null ? entry.getValue() : null;
			} catch(CacheEntryRemoved removed) {
				return null;
			} catch (CacheEntryInvalidated e) {
				throw new CacheEntryInvalidWrapper(e);
			}
		}

		@SuppressWarnings("unchecked")
		public synchronized ICacheEntry<V> getCacheEntry(Object key) {
			return (ICacheEntry<V>)data.get(key);
		}

		public synchronized boolean isEmpty() {
			return data.isEmpty();
		}

		public Set<String> keySet() {
			throw new UnsupportedOperationException("CacheMap.keySet() not supported.");
		}

		@SuppressWarnings("unchecked")
		public V put(String key, V value) {
			// A new key gets an entry in the set state and returns null without notifying anyone.
			// For an existing key, setValue runs outside the map lock and returns the entry's
			// previous value field.
			CacheMapEntry entry;
			synchronized (this) {
				entry = data.get(key);
				if (entry==null) {
					entry = new CacheMapEntry(key, value, null);
					data.put(key, entry);
					return null;
				}
			}
			return entry.setValue(value);
		}
		
		public ICacheEntry<V> add(String key, V value, IInvalidatedRunnable<V> invalidatedRunnable) throws KeyAlreadyExistsException {
			// Only a missing or removed entry may be replaced, and the replacement is a fresh
			// entry, so the old entry's listeners are not carried over. A set, invalidated or dead
			// entry for the key throws KeyAlreadyExistsException.
			CacheMapEntry entry;
			synchronized (this) {
				entry = data.get(key);
				if (entry == null || entry.isRemoved()) {
					entry = new CacheMapEntry(key, value, invalidatedRunnable);
					data.put(key, entry);
				} else throw new KeyAlreadyExistsException(key);
			}
			return entry;
		}
		
		/**
		 * Adds an entry with all the given listeners.
		 */
		public ICacheEntry<V> add(String key, V value, Collection<? extends IInvalidatedRunnable<V>> invalidatedRunnables) throws KeyAlreadyExistsException {
			// The null cast selects the single-listener overload. Each listener is then attached
			// in turn, and addInvalidateListener skips any already present by identity.
			ICacheEntry<V> entry = add(key, value, (IInvalidatedRunnable<V>) null);
			entry.addInvalidateListeners(invalidatedRunnables);
			return entry;
		}

		public ICacheEntry<V> add(String key, IInvalidatedRunnable<V> invalidatedRunnable) throws KeyAlreadyExistsException {
			// The entry starts invalidated with no value, so getValue throws until a value is
			// stored, for example by setValueAndTest with wasInvalid true.
			CacheMapEntry entry;
			synchronized (this) {
				entry = data.get(key);
				if (entry == null || entry.isRemoved()) {
					entry = new CacheMapEntry(key, invalidatedRunnable);
					data.put(key, entry);
				} else throw new KeyAlreadyExistsException(key);
			}
			return entry;
		}
		
		public void invalidate(String key) {
			CacheMapEntry entry;
			synchronized (this) {
				entry = data.get(key);
			}
			// An unknown key is ignored. invalidateValue runs outside the map lock because it may
			// call listeners or the manager.
			if (entry != null) entry.invalidateValue();
		}

		public void putAll(Map<? extends String, ? extends V> t) {
			throw new UnsupportedOperationException("CacheMap.putAll() not supported.");
		}

		@SuppressWarnings("unchecked")
		public V remove(Object key) {
			CacheMapEntry entry;
			// The key leaves data before removeValue marks the entry dead and notifies. A missing
			// key returns null, and so does a dead entry, because removeValue returns null for it.
			synchronized (this) {
				entry = data.remove(key);
			}
			return ((entry!=null) ? entry.removeValue() : null);
		}
		
		public synchronized int size() {
			return data.size();
		}

		public Collection<V> values() {
			throw new UnsupportedOperationException("CacheMap.values() not supported.");
		}

		/**
		 * Specifies whether changes to this map are propagated through the notification manager.
		 */
		private boolean shared;
		
		boolean isShared() {
			return shared;
		}

		void connect() {
			connected = true;
		}
		
		void setShared(boolean shared) {
			this.shared = shared;
		}
		
		/**
		 * The flag drops first, so later entry changes skip notification. The entries stay in data
		 * but become dead with no listeners, so get then returns null for them.
		 */
		void disconnect() {
			connected = false;
			CacheMapEntry[] entries;
			synchronized (this) {
				entries = data.values().toArray(create(data.size()));
			}
			for(int i = 0; i < entries.length; i++) {
				CacheMapEntry entry = entries[i];
				entry.setDead();
			}
		}
		
		public void invalidateMap() {
			invalidateMapAndNotify(true);
		}
		
		@SuppressWarnings("unchecked")
		void invalidateMapAndNotify(boolean notifyManager) {			
			if(log.isDebugEnabled()) {
				log.debug("Invalidation of entire map requested for map named " + getMapName());
			}
			boolean shared = isShared();
			boolean connected = isConnected();
			boolean notifyLocally = connected && (!shared || !notifyManager);
			CacheMapEntry[] entries;
			synchronized (this) {
				entries = data.values().toArray(create(data.size()));
			}		
			for(int i = 0; i < entries.length; i++) {
				CacheMapEntry entry = entries[i];
				IInvalidatedRunnable[] listeners;
				// Listener arrays are replaced on change and never edited in place. The reference
				// copied under the entry lock therefore stays stable while it is iterated outside
				// the lock.
				synchronized (entry) {
					entry.setInvalid();	
					listeners = entry.invalidateListeners;
				}
				if(notifyLocally && listeners!=null) {
					for(int j = 0; j < listeners.length; j++) {
						try {
							listeners[j].invalidated(entry, true);
						} catch (RuntimeException e) {
							log.warn("Uncaught exception thrown in listener.", e);
						}						
					}
				}
			}
			// A single ALL_KEYS notification covers the whole map instead of one notification per
			// entry.
			if(notifyManager && connected && shared)
				NotificationManager.INSTANCE.invalidate(Cache.this, this, ALL_KEYS, InvalidationType.CACHE_ENTRY_INVALIDATED);
		}
		
		private CacheMapEntry[] create(int size) {
			// Builds the typed array needed by toArray for the entry snapshots.
			return (CacheMapEntry[])Array.newInstance(CacheMapEntry.class, size);
		}
		
		@SuppressWarnings("unchecked")
		void wasInvalidated(String key, InvalidationType invalidationType, boolean local) {
			CacheMapEntry entry = null;
			CacheMapEntry[] entries = null;
			synchronized (this) {
				if(key!=ALL_KEYS) {
					entry = data.get(key);
					if(entry==null) return;					
				} else entries = data.values().toArray(create(data.size()));
			}
			if(!local)
				invalidationType = invalidationType==InvalidationType.CACHE_ENTRY_SET ? InvalidationType.CACHE_ENTRY_INVALIDATED : invalidationType;
			if(log.isDebugEnabled()) {
				log.debug("The cache " + getCacheName()+'('+getCacheID()+") has received a "+(local ? "local " : "nonlocal ")+invalidationType.getComment() + " notification for entry " + key + " in map "+(entry!=null ? entry.getCacheMap().getMapName() : "all maps"));
			}			
			// entry is null here only on the ALL_KEYS path, because a missing single key already
			// returned above.
			if(entry==null) {
				for(int i = 0; i < entries.length; i++) {	
					entryWasInvalidated(invalidationType, local, entries[i]);
				}
				return;
			} else entryWasInvalidated(invalidationType, local, entry);
		}
		
		@SuppressWarnings("unchecked")
		private void entryWasInvalidated(InvalidationType invalidationType, boolean local, CacheMapEntry entry) {
			IInvalidatedRunnable[] listeners;
			synchronized (entry) {
				if(!local) entry.setState(invalidationType);				
				listeners = entry.invalidateListeners;
			}
			if(listeners!=null) switch(invalidationType) {
				case CACHE_ENTRY_SET:					
					for(int i = 0; i < listeners.length; i++) {
						try {
							listeners[i].set(entry);
						} catch (RuntimeException e) {
							log.warn("Uncaught exception thrown in listener.", e);
						}
					}
					break;
				case CACHE_ENTRY_INVALIDATED:
					for(int i = 0; i < listeners.length; i++) {
						try {
							listeners[i].invalidated(entry, local);
						} catch (RuntimeException e) {
							log.warn("Uncaught exception thrown in listener.", e);
						}
					}
					break;
				case CACHE_ENTRY_REMOVED:
					for(int i = 0; i < listeners.length; i++) {
						try {
							listeners[i].removed(entry, local);
						} catch (RuntimeException e) {
							log.warn("Uncaught exception thrown in listener.", e);
						}
					}
					break;
			}
		}
		
		class CacheMapEntry implements ICacheEntry<V> {
			
			private final String key;
			private V value;
			/**
			 * value is meaningful only while state is CACHE_ENTRY_SET. setInvalid, setDead and
			 * removeValue clear it.
			 */
			private InvalidationType state;
			@SuppressWarnings("unchecked")
			protected IInvalidatedRunnable<V>[] invalidateListeners;
			
			/**
			 * Starts in the set state. A null listener leaves the listener array null.
			 */
			public CacheMapEntry(String key, V value, IInvalidatedRunnable<V> invalidatedRunnable) {
				this.key = key;
				this.invalidateListeners = this.<IInvalidatedRunnable<V>>create(invalidatedRunnable);
				this.value = value;
				this.state = InvalidationType.CACHE_ENTRY_SET;
			}
					
			@SuppressWarnings("unchecked")
			private IInvalidatedRunnable<V>[] create(IInvalidatedRunnable<V> invalidatedRunnable) {
				return invalidatedRunnable == null ? null : new IInvalidatedRunnable[] { invalidatedRunnable };
			}
			
			@SuppressWarnings("unchecked")
			private IInvalidatedRunnable<V>[] create(int size) {
				return new IInvalidatedRunnable[size];
			}
			
			public CacheMapEntry(String key, IInvalidatedRunnable<V> invalidatedRunnable) {
				this.key = key;
				this.invalidateListeners = this.<IInvalidatedRunnable<V>>create(invalidatedRunnable);
				this.state = InvalidationType.CACHE_ENTRY_INVALIDATED;
			}
			
			@SuppressWarnings("unchecked")
			public synchronized void addInvalidateListener(IInvalidatedRunnable<V> invalidatedRunnable) {
				if(invalidateListeners!=null) {
					for(int i = 0; i < invalidateListeners.length; i++) {
						if(invalidateListeners[i]==invalidatedRunnable) return;
					}
					IInvalidatedRunnable[] newlist = this.<IInvalidatedRunnable<V>>create(invalidateListeners.length + 1);
					System.arraycopy(invalidateListeners, 0, newlist, 0, invalidateListeners.length);
					newlist[invalidateListeners.length] = invalidatedRunnable;
					this.invalidateListeners = newlist;
				} else this.invalidateListeners = this.<IInvalidatedRunnable<V>>create(invalidatedRunnable);	
			}
			
			public synchronized void addInvalidateListeners(Collection<? extends IInvalidatedRunnable<V>> invalidatedRunnables) {
				for (IInvalidatedRunnable<V> invalidatedRunnable : invalidatedRunnables) {
					addInvalidateListener(invalidatedRunnable);
				}
			}

			@SuppressWarnings("unchecked")
			public synchronized void removeInvalidateListener(IInvalidatedRunnable<V> invalidatedRunnable) {
				if(invalidateListeners!=null) {
					for(int i = 0; i < invalidateListeners.length; i++) {
						if(invalidateListeners[i]==invalidatedRunnable) {
							if(invalidateListeners.length==1) invalidateListeners = null;
							else {
								IInvalidatedRunnable[] newlist = this.<IInvalidatedRunnable<V>>create(invalidateListeners.length - 1);
								System.arraycopy(invalidateListeners, 0, newlist, 0, i);
								System.arraycopy(invalidateListeners, i+1, newlist, i, newlist.length-i);
								invalidateListeners = newlist;
							}
							return;
						}						
					}
				}				
			}

			/**
			 * Every thrown type extends CacheEntryInvalidated, so one catch of that type covers
			 * invalidated, removed and dead.
			 */
			public synchronized V getValue() throws CacheEntryInvalidated {
				switch (this.state) {
					case CACHE_ENTRY_SET:
						return this.value;
					case CACHE_ENTRY_INVALIDATED:
						throw new CacheEntryInvalidated(this.getKey(), false);
					case CACHE_ENTRY_REMOVED:
						throw new CacheEntryRemoved(this.getKey());
					case CACHE_ENTRY_DEAD:
						throw new CacheEntryDead(this.getKey());						
					default:
						throw new IllegalStateException("Should never occur."); 	
				}			
			}

			@SuppressWarnings({ "unchecked" })
			public V setValue(V value) {
				InvalidationType oldState = InvalidationType.CACHE_ENTRY_SET;
				boolean complete = false;
				IInvalidatedRunnable[] listeners = null;
				try {
					synchronized (this) {
						V old = this.value;
						oldState = this.state;
						this.value = value;
						this.state = InvalidationType.CACHE_ENTRY_SET;
						listeners = invalidateListeners;
						complete = true;
						return old;
					}
				} finally {
					if (complete && CacheMap.this.isConnected() && oldState==InvalidationType.CACHE_ENTRY_SET) {
						if (log.isDebugEnabled()) {
							log.debug("The cache entry " + key + " in map " + getCacheMap().getMapName() + " in cache " + getCacheName() + '(' + getCacheID() + ") has been set.");
						}
						if (isShared()) {
							NotificationManager.INSTANCE.invalidate(Cache.this, CacheMap.this, key, InvalidationType.CACHE_ENTRY_SET);
						} else if (listeners != null) {
							for(int i = 0; i < listeners.length; i++) {
								try {
									listeners[i].set(this);
								} catch (RuntimeException e) {
									log.warn("Uncaught exception thrown in listener.", e);
								}
							}
						}
					}
				}
			}
			
			@SuppressWarnings({ "unchecked" })
			public boolean setValueAndTest(V value, V oldValue, boolean wasInvalid) {
				InvalidationType oldState = InvalidationType.CACHE_ENTRY_SET;
				boolean complete = false;
				IInvalidatedRunnable[] listeners = null;
				try {
					synchronized (this) {
						switch(this.state) {
							case CACHE_ENTRY_SET:
								if(wasInvalid) return false; else {
									if(this.value==null) {
										if(oldValue!=null) return false;
									} else if(!this.value.equals(oldValue)) return false;
								}
								break;
							case CACHE_ENTRY_INVALIDATED: case CACHE_ENTRY_REMOVED:
								if(!wasInvalid) return false;
								break;
							case CACHE_ENTRY_DEAD: // no change
								return false;						
						}
						oldState = this.state;
						this.value = value;
						this.state = InvalidationType.CACHE_ENTRY_SET;
						listeners = invalidateListeners;
						complete = true;
						return true;
					}
				} finally {
					if (complete && CacheMap.this.isConnected() && oldState==InvalidationType.CACHE_ENTRY_SET) {
						if (log.isDebugEnabled()) {
							log.debug("The cache entry " + key + " in map " + getCacheMap().getMapName() + " in cache " + getCacheName() + '(' + getCacheID() + ") has been set.");
						}
						if (isShared()) {
							NotificationManager.INSTANCE.invalidate(Cache.this, CacheMap.this, key, InvalidationType.CACHE_ENTRY_SET);
						} else if (listeners != null) {
							for(int i = 0; i < listeners.length; i++) {
								try {
									listeners[i].set(this);
								} catch (RuntimeException e) {
									log.warn("Uncaught exception thrown in listener.", e);
								}
							}
						}
					}
				}
			}
			
			/**
			 * Used for non-local notifications. The value and the listeners are left as they are.
			 */
			synchronized void setState(InvalidationType state) {
				this.state = state;
			}
			
			synchronized void setInvalid() {
				this.value = null;
				this.state = InvalidationType.CACHE_ENTRY_INVALIDATED;
			}
			
			/**
			 * A dead entry keeps no value and no listeners.
			 */
			synchronized void setDead() {
				this.value = null;
				this.invalidateListeners = null;
				this.state = InvalidationType.CACHE_ENTRY_DEAD;
			}
			
			@SuppressWarnings("unchecked")
			public void invalidateValue() {
				IInvalidatedRunnable[] listeners;
				synchronized (this) {
					if(isDead()) return;
					setInvalid();
					listeners = invalidateListeners;
				}
				if(CacheMap.this.isConnected()) {
					if (log.isDebugEnabled()) {
						log.debug("The cache entry " + key + " in map " + getCacheMap().getMapName() + " in cache " + getCacheName() + '(' + getCacheID() + ") has been invalidated.");
					}
					if(isShared()) {
						NotificationManager.INSTANCE.invalidate(Cache.this, CacheMap.this, key, InvalidationType.CACHE_ENTRY_INVALIDATED);
					} else if(listeners!=null) {
						for(int i = 0; i < listeners.length; i++) {
							try {
								listeners[i].invalidated(this, true);
							} catch (RuntimeException e) {
								log.warn("Uncaught exception thrown in listener.", e);
							}
						}
					}
				}
			}

			@SuppressWarnings("unchecked")
			public V removeValue() {
				V oldValue;
				InvalidationType oldState;
				IInvalidatedRunnable[] listeners;
				synchronized (this) {
					if(isDead()) return null;
					oldValue = this.value;
					this.value = null;
					oldState = this.state;
					this.state = InvalidationType.CACHE_ENTRY_DEAD;
					listeners = this.invalidateListeners;
					this.invalidateListeners = null;
				}
				synchronized(CacheMap.this) {
					data.remove(this.key);
				}
				if(CacheMap.this.isConnected()) {
					if (log.isDebugEnabled()) {
						log.debug("The cache entry " + key + " in map " + getCacheMap().getMapName() + " in cache " + getCacheName() + '(' + getCacheID() + ") has been removed.");
					}
					if(oldState!=InvalidationType.CACHE_ENTRY_REMOVED) {
						if(CacheMap.this.isShared()) {
							NotificationManager.INSTANCE.invalidate(Cache.this, CacheMap.this, key, InvalidationType.CACHE_ENTRY_REMOVED);
						}					
					}
					if(listeners!=null) {
						for(int i = 0; i < listeners.length; i++) {
							try {
								listeners[i].removed(this, true);
							} catch (RuntimeException e) {
								log.warn("Uncaught exception thrown in listener.", e);
							}
						}
					}
				}
				return oldValue;
			}

			public CacheMap<V> getCacheMap() {
				return CacheMap.this;
			}

			public String getKey() {
				return this.key;
			}
			
			/**
			 * These predicates read state without the entry lock.
			 */
			public boolean isRemoved() {
				if(state==InvalidationType.CACHE_ENTRY_REMOVED) return true;
				return false;
			}
			
			public boolean isInvalid() {
				if(state==InvalidationType.CACHE_ENTRY_INVALIDATED) return true;
				return false;
			}
			
			public boolean isDead() {
				if(state==InvalidationType.CACHE_ENTRY_DEAD) return true;
				return false;
			}

		}
		
	}
	
	/**
	 * One enum serves both as an entry's state and as the kind of notification. The comment text
	 * appears in debug messages.
	 */
	public static enum InvalidationType {
		CACHE_ENTRY_SET("set"),
		CACHE_ENTRY_INVALIDATED("invalidated"),
		CACHE_ENTRY_REMOVED("removed"),
		CACHE_ENTRY_DEAD("dead");

		private final String comment;
		
		private InvalidationType(String comment) {
			this.comment = comment;
		}
		
		public String getComment() {
			return comment;
		}		
	}
	
	/**
	 * Instance logger, also used by the inner classes through the enclosing instance.
	 */
	private Logger log = Logger.getLogger(Cache.class);
	
	/**
	 * Hashtable synchronizes each call. setCache also locks it so the check and the put happen as
	 * one step.
	 */
	private static Map<String, Cache> cacheInstances = new Hashtable<String, Cache>(2);
	
	public static Cache getCache(String cacheName) {
		return cacheInstances.get(cacheName);
	}
	
	public static class CacheAlreadyExistsException extends Exception {
		private static final long serialVersionUID = -8229034072335589287L;
		
		CacheAlreadyExistsException(String key) {
			super(MessageFormat.format("The cache for the key \"{0}\" has already been initialized.", key));
		}
	}
	
	/**
	 * A quick duplicate check runs first, and the cache must not be currently connected. The cache
	 * is connected before it is published. The name is rechecked under the registry lock, and if
	 * another thread won, this cache is disconnected again before the exception is thrown.
	 */
	public static void setCache(String cacheName, Cache cache) throws CacheAlreadyExistsException {
		if(cacheInstances.containsKey(cacheName)) throw new CacheAlreadyExistsException(cacheName);
		if(cache.isConnected()) throw new IllegalStateException("Cannot add cache. It has already been connected once.");
		cache.setCacheName(cacheName);
		cache.connectCache();
		synchronized (cacheInstances) {
			if(cacheInstances.containsKey(cacheName)) {
				cache.disconnectCache();
				throw new CacheAlreadyExistsException(cacheName);
			}
			cacheInstances.put(cacheName, cache);
		}
	}
	
	/**
	 * An unknown name does nothing. Removing the cache disconnects it, which marks all its entries
	 * dead.
	 */
	public static void removeCache(String cacheName) {
		Cache cache = cacheInstances.remove(cacheName);
		if(cache!=null) cache.disconnectCache();		
	}
	
	@SuppressWarnings({ "unchecked", "rawtypes" })
	void connectCache() {
		NotificationManager.INSTANCE.addCache(this, new NotificationManager.CacheCallback(){
			public void invalidated(String cacheID, String cacheMapName, String cacheKey, InvalidationType invalidationType) {
				boolean local = getCacheID().equals(cacheID);
				if(cacheMapName==null) {
					CacheMap[] mapsArray;
					synchronized (maps) {
						mapsArray = maps.values().toArray(new CacheMap[maps.size()]);
					}
					for(int i = 0; i < mapsArray.length; i++) {
						mapsArray[i].wasInvalidated(cacheKey, invalidationType, local);
					}
					return;					
				}
				CacheMap<?> cachedMap = getCachedMap(cacheMapName);
				if(cachedMap!=null) cachedMap.wasInvalidated(cacheKey, invalidationType, local);
			}});
		synchronized (maps) {
			for(CacheMap<?> cmap : maps.values()) {
				cmap.connect();
			}
		}		
		connected = true;
		if(log.isInfoEnabled()) {
			log.info("The cache " + getCacheName() + " with ID=" + getCacheID() + " has been connected."); 
		}
	}
	
	void disconnectCache() {
		// The flag is cleared before the cache is unregistered and its maps disconnected.
		connected = false;
		NotificationManager.INSTANCE.removeCache(this);
		synchronized (maps) {
			for(CacheMap<?> cmap : maps.values()) {
				cmap.disconnect();
			}
		}		
		if(log.isInfoEnabled()) {
			log.info("The cache " + getCacheName() + " with ID=" + getCacheID() + " has been disconnected."); 
		}		
	}
	
	/**
	 * Unique per instance. It separates this cache's own notifications from those of other caches.
	 */
	private String cacheID = UniqueIDGenerator.getUniqueID();
	
	/**
	 * 
	 * Property that is set when a Cache instance is added to Cache.setCache(). This property
	 * is used to get a handle to a particular cache. It also is used in logging
	 * to help debug.
	 * 
	 * @return - String - The cache name property.
	 */
	public String getCacheName() {
		return cacheName;
	}

	String getCacheID() {
		return cacheID;
	}
	
	/**
	 * 
	 * @param cacheName - the name of the cache that this cache will be set as.
	 */
	void setCacheName(String cacheName) {
		this.cacheName = cacheName;
	}

	/**
	 * Property that is set when a Cache instance is added to Cache.setCache(). This property
	 * is used to get a handle to a particular cache. It also is used in logging
	 * to help debug.
	 */
	private String cacheName;

	/**
	 * Guarded by its own monitor in every access shown here.
	 */
	private Map<String,CacheMap<?>> maps = new HashMap<String,CacheMap<?>>();
	
	/**
	 * Volatile so that isConnected can read it without a lock.
	 */
	private volatile boolean connected;

	public static class CachedMapAlreadyExistsException extends Exception {
		private static final long serialVersionUID = 1L;
		CachedMapAlreadyExistsException(String key) {
			super(MessageFormat.format("The cache map for the key \"{0}\" has already been created.", key));
		}
	}
	
	/**
	 * A duplicate name throws before the map is changed. If the cache is already connected, the
	 * map is connected at once; otherwise connectCache connects it later.
	 */
	public void setCachedMap(String mapName, CacheMap<?> map, boolean shared) throws CachedMapAlreadyExistsException {
		synchronized (maps) {
			if(maps.containsKey(mapName)) throw new CachedMapAlreadyExistsException(mapName);
			map.setMapName(mapName);
			map.setShared(shared);
			maps.put(mapName, map);
			if(isConnected()) {
				map.connect();				
			}
		}		
	}
	
	@SuppressWarnings("unchecked")
	public <V> CacheMap<V> getCachedMap(String key) {
		synchronized (maps) {
			return (CacheMap<V>)maps.get(key);
		}		
	}

	@SuppressWarnings("unchecked")
	public <V> CacheMap<V> getCachedMap(String key, Class<V> type) {
		synchronized (maps) {
			return (CacheMap<V>)maps.get(key);
		}		
	}
	
	public boolean isConnected() {
		return connected;
	}

	public void invalidateCache() {
		// Each map is invalidated without its own manager notification. When connected, a single
		// notification with a null map name and ALL_KEYS follows, and the callback fans it out to
		// every map.
		CacheMap[] mapsArray;
		synchronized (maps) {
			mapsArray = maps.values().toArray(new CacheMap[maps.size()]);
		}
		for(int i = 0; i < mapsArray.length; i++) {
			mapsArray[i].invalidateMapAndNotify(false);
		}
		if(isConnected()) NotificationManager.INSTANCE.invalidate(this, null, ALL_KEYS, InvalidationType.CACHE_ENTRY_INVALIDATED);
	}
	
	public <V> CacheMap<V> createMap() {
		return new CacheMap<V>();
	}
	
	/**
	 * Unchecked carrier that lets Map.get report an invalidated entry.
	 */
	public static class CacheEntryInvalidWrapper extends RuntimeException {

		private static final long serialVersionUID = -3462079876439962829L;
		
		CacheEntryInvalidWrapper(CacheEntryInvalidated exp) {
			super(exp);
		}
	}
	
	public static class CacheEntryInvalidated extends Exception {
		
		private static final long serialVersionUID = 4255629294740508085L;

		CacheEntryInvalidated(String key, boolean x) {
			this(MessageFormat.format("The cache map for the key \"{0}\" has been invalidated.", key, x));
		}
		
		protected CacheEntryInvalidated(String msg) {
			super(msg);
		}
		
		/**
		 * True only for the exact base class. CacheEntryRemoved reports removed, and
		 * CacheEntryDead reports both removed and dead.
		 */
		public boolean isInvalidated() {
			if(this.getClass()==CacheEntryInvalidated.class) return true;
			return false;
		}
		
		public boolean isRemoved() {
			return false;
		}
		
		public boolean isDead() {
			return false;
		}
	}
	
	public static class CacheEntryRemoved extends CacheEntryInvalidated {
		
		private static final long serialVersionUID = 4832796049166905249L;

		CacheEntryRemoved(String key) {
			super(key, true);
		}
		
		public boolean isInvalidated() {
			return false;
		}
		
		public boolean isRemoved() {
			return true;
		}
	}
	
	public static class CacheEntryDead extends CacheEntryRemoved {
		
		private static final long serialVersionUID = -3264935183598936419L;

		CacheEntryDead(String key) {
			super(key);
		}
		
		public boolean isDead() {
			return true;
		}
	}
	
	public static class KeyAlreadyExistsException extends Exception {

		private static final long serialVersionUID = -651464309888756373L;
		
		KeyAlreadyExistsException(String key) {
			super(MessageFormat.format("The key (\"{0}\") already exists in CacheMap. Cannot add it again.", key));
		}	
	}
	
	/**
	 * Routes all three callbacks to touched, so a subclass can override one method. set always
	 * passes local as true.
	 */
	public static class InvalidatedRunnableAdapter<V> implements IInvalidatedRunnable<V> {

		public void invalidated(ICacheEntry<V> cacheEntry, boolean local) {
			touched(cacheEntry, local);
		}

		public void removed(ICacheEntry<V> cacheEntry, boolean local) {
			touched(cacheEntry, local);
		}

		public void set(ICacheEntry<V> cacheEntry) {
			touched(cacheEntry, true);
		}
		
		protected void touched(ICacheEntry<V> cacheEntry, boolean local) {			
		}
	}
	
	
	/**
	 * 
	 * Interface that clients must implement to create a runnable to be notified of stale
	 * cache content.    
	 * 
	 * @see {@link ICacheEntry} 
	 */
	public static interface IInvalidatedRunnable<V> {
				
		/**
		 * Called after a live value has been overwritten, either directly or through a
		 * notification.
		 */
		void set(ICacheEntry<V> cacheEntry);
		
		/**
		 * Executes when the cache entry has been invalidated.
		 * 
		 * @param cacheEntry
		 * @param local - true if the invalidation originated in this cache, false if it came from another cache.
		 */
		
		void invalidated(ICacheEntry<V> cacheEntry, boolean local);
		
		/**
		 * Executes when the cache entry has been removed.
		 * 
		 * @param cacheEntry
		 * @param local - true if the removal originated in this cache, false if it came from another cache.
		 */
		
		void removed(ICacheEntry<V> cacheEntry, boolean local);
	}
	
	/**
	 * 
	 * An entry of a {@link CacheMap}. Has getValue which will throw
	 * an exception if this object is stale.
	 * 
	 * @see {@link IInvalidatedRunnable} 
	 */
	public static interface ICacheEntry<V> {
		
		CacheMap<V> getCacheMap();
		
		String getKey();
		
		/**
		 * Returns the value held by this entry.
		 * 
		 * @return value associated with this object
		 * @throws CacheEntryInvalidated if this object has been invalidated, removed or is dead.
		 */
		
		V getValue() throws CacheEntryInvalidated;
		
		
		/**
		 * Set the value of this CacheEntry. This method is similar to <code>Map.put()</code>
		 * 
		 * @return the previous value.
		 */
		V setValue(V value);
		
		/**
		 * Sets the value only if the entry still holds <code>oldValue</code>, or is still
		 * invalid when <code>wasInvalid</code> is true.
		 * 
		 * @return true if the value was set.
		 */
		boolean setValueAndTest(V value, V oldValue, boolean wasInvalid);
		
		/**
		 * Invalidate this object in the cache.
		 */
		
		void invalidateValue();
		
		/**
		 * Remove the value from the cache and return it. Similar to <code>Map.remove()</code>
		 * 
		 * @return the value associated with this object.
		 */
		V removeValue();
		
		/**
		 * True only in the removed state, which only a non-local notification sets. A local
		 * removeValue leaves the entry dead instead.
		 */
		boolean isRemoved();
		
		boolean isDead();

		boolean isInvalid();
		
		/**
		 * Listeners are compared by identity, and the same listener is never added twice.
		 */
		void addInvalidateListener(IInvalidatedRunnable<V> invalidatedRunnable);

		void addInvalidateListeners(Collection<? extends IInvalidatedRunnable<V>> invalidatedRunnables);
		
		void removeInvalidateListener(IInvalidatedRunnable<V> invalidatedRunnable);
	}

}
