package com.ibm.ram.internal.client;

import static org.junit.Assert.assertEquals;

import java.net.URL;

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
		assertEquals(0, RepositoryStandIn.notModified);
		assertEquals("stand-in", cache.getResource(client, "internal/repository", Repository.class).getValue().getIdentifier());
		assertEquals(1, RepositoryStandIn.notModified);
	}
}
