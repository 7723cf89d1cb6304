package com.ibm.ram.repository.search.cache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keys in cacheList run from most recently used at index 0 to least recently used at the end,
 * while cache holds the values.
 */
public class LRUCache<K, V>
{
  private Map<K, V> cache = new HashMap<K, V>();
  List<K> cacheList = new ArrayList<K>();
  int listMax;
  int size;
  private long lastRefresh;
  private long cacheRefreshInterval;

  public LRUCache(int size, long cacheRefreshInterval)
  {
    super();
    this.size = size;
    this.listMax = size - 1;
    this.cacheRefreshInterval = cacheRefreshInterval;
    this.lastRefresh = System.currentTimeMillis();
  }

  /**
   * A cache of that many entries, all dropped once cacheRefreshInterval milliseconds have passed.
   */
  public static <K, V> LRUCache<K, V> createLRUCache(int size, long cacheRefreshInterval)
  {
    return new LRUCache<K, V>(size, cacheRefreshInterval);
  }

  public void add(K key, V value)
  {
    synchronized (cache)
    {
      // When full, the key at the tail index listMax, one less than size, is evicted first.
      if (cacheList.size() >= size && !cache.containsKey(key))
      {
        K keyToRemove = cacheList.get(listMax);
        cache.remove(keyToRemove);
        cacheList.remove(keyToRemove);
      }

      // Adding the new key in the top of the list make other less used
      // elements to move to the bottom
      if (cache.put(key, value) != null)
        cacheList.remove(key);
      cacheList.add(0, key);
    }
  }

  public V get(Object key)
  {

    synchronized (cache)
    {
      // Check if the cache entries are too old
      if (System.currentTimeMillis() - lastRefresh > cacheRefreshInterval)
      {
        // Expiry drops every entry at once rather than per entry, and clear() restarts the interval.
        clear();
      }

      // Check if it's already on the top
      int index = cacheList.indexOf(key);
      if (index != -1 && index != 0)
      {
        // Moving the most used keys to the beginning of the list
        cacheList.remove(index);
        cacheList.add(0, (K) key);
      }
      return cache.get(key);
    }
  }

  public void clear()
  {
    synchronized (cache)
    {
      cache.clear();
      cacheList.clear();
      this.lastRefresh = System.currentTimeMillis();
    }
  }
}
