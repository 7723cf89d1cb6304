/*
 * Tracks, per key, stale-marker data held in the repository and whether the local cache built from
 * it is current. getStaleToken and getStaleData reuse the last repository read for a key unless it
 * is older than CACHE_QUERY_INTERIM_DELAY or force is set. In that case getCurrentStaleData
 * re-reads the repository and refreshes the shared map. A cache counts as stale while the
 * last-read timestamp differs from the one confirmed by markUpToDate through a StaleToken, and
 * markStale writes new data and clears that confirmation. All map access is synchronized on the
 * one shared instance.
 */
package com.ibm.ram.repository.core;

import com.ibm.ram.defaultprofile.util.Utilities;
import com.ibm.ram.repository.core.IRepositoryAccess.CollisionDetectedException;
import com.ibm.ram.repository.core.IRepositoryAccess.EntryAlreadyExistsException;
import com.ibm.ram.repository.core.IRepositoryAccess.StaleData;
import com.ibm.ram.repository.core.IRepositoryAccess.StaleDataNotFoundException;

import java.sql.Timestamp;
import java.util.HashMap;
import java.util.Map;

/**
 * A thread safe class for coordination of caching.  These caches are used stale data
 * to opportunistically refresh cached data.
 *
 */
public class StaleCacheManager {
	
	/**
	 * When cache data is being frequently accessed, the underlying database 
	 * will be queried at this interim to avoid excessive database access.
	 */
	public static final int CACHE_QUERY_INTERIM_DELAY = 5000; 
	private static StaleCacheManager INSTANCE = new StaleCacheManager();  
	
	public static StaleCacheManager getManager(){
		return INSTANCE;
	}
	private StaleCacheManager(){}

	/**
	 * entryTimestamp is the timestamp last confirmed as up to date: null until markUpToDate, and
	 * null again after markStale. lastQueryTime is the clock time, in milliseconds, of the last
	 * repository read.
	 */
	private static class CacheEntry {
		private Timestamp entryTimestamp;
		private long lastQueryTime;
		private StaleData lastQueriedStaleData;

		public Timestamp getEntryTimestamp() {
			return entryTimestamp;
		}

		public void setEntryTimestamp(Timestamp effectiveTimestamp) {
			this.entryTimestamp = effectiveTimestamp;
		}

		public StaleData getLastQueriedStaleData() {
			return lastQueriedStaleData;
		}

		public void setLastQueriedStaleData(StaleData lastQueriedStaleData) {
			this.lastQueriedStaleData = lastQueriedStaleData;
		}

		public long getLastQueryTime() {
			return lastQueryTime;
		}

		public void setLastQueryTime(long lastQueryTime) {
			this.lastQueryTime = lastQueryTime;
		}
	}
	
	private Map/*<String,CacheEntry>*/ keyToCacheEntry = new HashMap/*<String,CacheEntry>*/(5);
	
	/**
	 * Represents a key that has no repository row; markStale detects it by type and creates the
	 * row instead of updating one.
	 */
	private static final class LocalStaleData implements StaleData {
		private String key;
		private String shortData;
		private String longData;

		@Override
		public Object clone(){
			try {
				return super.clone();
			} catch (CloneNotSupportedException e) {
				return null;
			}
		}
		public LocalStaleData(String key){
			this.key = key;
		}
		public void setShortData(String shortData) {
			this.shortData = shortData;
		}
		public void setLongData(String longData) {
			this.longData = longData;
		}
		public Timestamp getTimestamp() {
			return null;
		}
		public String getShortData() {
			return shortData;
		}
		public String getLongData() {
			return longData;
		}
		public String getKey() {
			return key;
		}
		public int getCollision() {
			return 0;
		}
	}
	
	/**
	 * Caches a clone of what the repository returns and hands back the original; a missing key
	 * yields a LocalStaleData and leaves the map unchanged.
	 */
	public synchronized StaleData getCurrentStaleData(String key) {
		try {
			StaleData st = IRepositoryAccess.FACTORY.getInstance().getStaleCacheData(key);
			updateCacheEntry((StaleData)st.clone());
			return st;
		} catch (StaleDataNotFoundException e) {
			return new LocalStaleData(key);
		}
	}

	public synchronized void markStale(StaleData staleData) throws CollisionDetectedException {
		IRepositoryAccess repos = IRepositoryAccess.FACTORY.getInstance();
		
		// Data from a lookup that found nothing is created now; if another writer created the key
		// meanwhile, the failure is reported as a collision.
		if(staleData instanceof LocalStaleData)
			try {
				staleData = repos.createStaleData(staleData.getKey(), staleData.getLongData(), staleData.getShortData());
			} catch (EntryAlreadyExistsException e) {
				throw new CollisionDetectedException("There was an updated/created between getCurrentStaleData() and markStale() for key \""+staleData.getKey()+"\"");
			}
		else
			repos.applyStaleCacheData(staleData);
		CacheEntry ce = updateCacheEntry(staleData);
		// With the confirmation cleared, a non-null stored timestamp no longer matches it, so the
		// next getStaleToken reports the cache stale.
		ce.setEntryTimestamp(null); 
	}

	private synchronized CacheEntry updateCacheEntry(StaleData staleData) {
		CacheEntry ce = (CacheEntry) keyToCacheEntry.get(staleData.getKey());
		if(ce == null){
			keyToCacheEntry.put(staleData.getKey(), ce = new CacheEntry());
		}
		ce.setLastQueriedStaleData(staleData);
		ce.setLastQueryTime(System.currentTimeMillis());
		return ce;
	}
	public final class StaleToken{
		private final String key;
		private final String shortData;
		private final String longData;
		private final Timestamp entryTimestamp;
		public String getKey() {
			return key;
		}
		protected StaleToken(StaleData st){
			this.shortData = st.getShortData();
			this.longData = st.getLongData();
			this.entryTimestamp = st.getTimestamp();
			this.key = st.getKey();
		}
		public boolean markUpToDate(){
			return StaleCacheManager.this.markUpToDate(this);
		}
		
		public Timestamp getEntryTimestamp() {
			return entryTimestamp;
		}
		public String getLongData() {
			return longData;
		}
		public String getShortData() {
			return shortData;
		}
		
	}
	
	/**
	 * Retrieves if the current cache is stale based on the key.
	 * Only one thread per JVM can be requesting the cache at a time.
	 * @param key - the key of the cache data.
	 * @param force - query the repository even if the cached entry is recent.
	 * @return the StaleToken to mark the cache as up to date again, or null if it is not stale.
	 */
	public synchronized StaleToken getStaleToken(String key, boolean force) {
		CacheEntry ce = getCacheEntry(key, force);
		// A new entry has no confirmed timestamp, so data carrying a timestamp yields a token
		// until markUpToDate records it.
		if(ce != null && !Utilities.objectsEqual(ce.getLastQueriedStaleData().getTimestamp(), ce.getEntryTimestamp()))
			return new StaleToken(ce.getLastQueriedStaleData());
		return null;
	}

	public synchronized StaleData getStaleData(String key, boolean force) {
		CacheEntry ce = getCacheEntry(key, force);
		if(ce != null)
			return ce.getLastQueriedStaleData();
		return null;
	}

	/**
	 * Re-reads when forced, when no entry exists, or when the last read is at least 5000 ms old: a
	 * read at 10000 ms is reused at 14999 and refreshed at 15000. getCurrentStaleData has already
	 * updated the map, so the entry is fetched again; a key gone from the repository loses its
	 * entry and yields null.
	 */
	private synchronized CacheEntry getCacheEntry(String key,
			boolean force) {
		CacheEntry ce = (CacheEntry) keyToCacheEntry.get(key);
		if(force || ce == null ||
				( System.currentTimeMillis() - ce.getLastQueryTime()) >= CACHE_QUERY_INTERIM_DELAY){
			StaleData currentStaleData = getCurrentStaleData(key);
			if(currentStaleData instanceof LocalStaleData){
				keyToCacheEntry.remove(key);
				ce = null;
			} else
				ce = (CacheEntry) keyToCacheEntry.get(key);
		}// else use the existing cache.
		return ce;
	}
	
	/**
	 * Confirms only if the token's timestamp still equals the last-read one; after a newer read it
	 * returns false and the cache stays stale.
	 */
	protected synchronized boolean markUpToDate(StaleToken se) {
		CacheEntry ce = (CacheEntry) keyToCacheEntry.get(se.getKey());
		if(ce == null)
			return false;
		if(Utilities.objectsEqual(se.getEntryTimestamp(), ce.getLastQueriedStaleData().getTimestamp())){
			ce.setEntryTimestamp(ce.getLastQueriedStaleData().getTimestamp());
			return true;
		} else
			return false;
	}
}
