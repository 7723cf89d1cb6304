/*
 * Two caches, each holding a map under the same name "assets", share one notification manager.
 * Invalidating an entry in one is expected to reach the other's entry of the same key, and not its
 * other keys. The second cache hears of the change asynchronously, so the test polls for it.
 */
package com.ibm.ram.cache;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Job B20: a change on one server invalidates the cached copies of the others. Two caches stand for
 * two servers; outside WebSphere the notification manager is the Tomcat one.
 */
public class CacheTest {

	private Cache first;
	private Cache second;
	private Cache.CacheMap<String> firstMap;
	private Cache.CacheMap<String> secondMap;

	@Before
	public void setUp() throws Exception {
		// Initialized before either cache is made and released last in tearDown.
		NotificationManager.INSTANCE.initializeForContext("CacheTest");
		first = new Cache();
		second = new Cache();
		// Each cache is registered under its own name so that both exist at once.
		Cache.setCache("CacheTest.first", first);
		Cache.setCache("CacheTest.second", second);
		firstMap = first.createMap();
		secondMap = second.createMap();
		first.setCachedMap("assets", firstMap, true);
		second.setCachedMap("assets", secondMap, true);
	}

	@After
	public void tearDown() {
		Cache.removeCache("CacheTest.first");
		Cache.removeCache("CacheTest.second");
		NotificationManager.INSTANCE.releaseForContext();
	}

	@Test
	public void invalidatingASharedEntryInvalidatesItInTheOtherCaches() throws Exception {
		firstMap.put("asset1", "name");
		secondMap.put("asset1", "name");
		secondMap.put("asset2", "other");

		firstMap.invalidate("asset1");

		long end = System.currentTimeMillis() + 10000;
		// Polls every 20 ms for at most 10 s; if the change never arrives, the loop ends and the
		// assertion below fails.
		while (!secondMap.getCacheEntry("asset1").isInvalid() && System.currentTimeMillis() < end) {
			Thread.sleep(20);
		}
		assertTrue(firstMap.getCacheEntry("asset1").isInvalid());
		assertTrue(secondMap.getCacheEntry("asset1").isInvalid());
		// Only the invalidated key is affected; asset2 in the second cache stays valid.
		assertFalse(secondMap.getCacheEntry("asset2").isInvalid());
	}

}
