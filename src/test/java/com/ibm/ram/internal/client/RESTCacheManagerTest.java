/*
 * Checks that RESTCacheManager keeps a resource it read and afterwards only asks the repository
 * whether it changed. Both tests start a RepositoryStandIn, build a RESTClient on a RAMClient for
 * its URL and read "internal/repository" twice through the shared cache instance. They follow the
 * static notModified counter and the static cacheFolder.
 */
package com.ibm.ram.internal.client;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.ibm.ram.client.RepositoryStandIn;
import com.ibm.ram.internal.jaxb.Repository;

/**
 * C7: the REST client keeps what it read, and asks the server again only whether it changed.
 */
public class RESTCacheManagerTest {

	private RepositoryStandIn repository;

	@Before
	public void start() throws Exception {
		repository = new RepositoryStandIn();
	}

	@After
	public void stop() {
		repository.stop();
	}

	@Test
	public void unchangedResourceComesFromTheCache() throws Exception {
		RESTClient client = new RESTClient(new RAMClient(new URL(repository.getURL()), "admin", "secret"));
		RESTCacheManager cache = RESTCacheManager.getInstance();
		assertEquals("stand-in", cache.getResource(client, "internal/repository", Repository.class).getValue().getIdentifier());
		// The first read is a real download, so no not-modified answer has been counted yet.
		assertEquals(0, RepositoryStandIn.notModified);
		assertEquals("stand-in", cache.getResource(client, "internal/repository", Repository.class).getValue().getIdentifier());
		// The second read is answered by one not-modified reply, and the value still comes from
		// the kept copy.
		assertEquals(1, RepositoryStandIn.notModified);
	}

	@Test
	public void aCachedCopyThatIsGoneIsDownloadedAgain() throws Exception {
		RESTClient client = new RESTClient(new RAMClient(new URL(repository.getURL()), "admin", "secret"));
		RESTCacheManager cache = RESTCacheManager.getInstance();
		// The cache folder is static, so pointing it at a fresh temporary directory changes where
		// every later read looks.
		RESTCacheManager.cacheFolder = Files.createTempDirectory("rest").toFile();
		cache.getResource(client, "internal/repository", Repository.class);
		// The cache still remembers the resource but its file is gone, so the next read must
		// download it again rather than fail.
		deleteCachedCopies();
		assertEquals("stand-in", cache.getResource(client, "internal/repository", Repository.class).getValue().getIdentifier());
		// the other test begins with no cached copy
		deleteCachedCopies();
	}

	private static void deleteCachedCopies() {
		for (File copy : RESTCacheManager.cacheFolder.listFiles()) {
			copy.delete();
		}
	}
}
