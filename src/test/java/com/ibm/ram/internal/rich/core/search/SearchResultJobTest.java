/*
 * Runs SearchResultJob against two connections: one to a local RepositoryStandIn server holding a
 * single asset, one whose address cannot be reached. The job is still expected to finish OK. The
 * found asset carries the reached connection, and the failure is recorded under the unreachable
 * one. RAMAdapterFactory then adapts the found asset into AssetInformation, whose identification
 * must name the asset's GUID, its version and the server URL.
 */
package com.ibm.ram.internal.rich.core.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.ibm.ram.client.RepositoryStandIn;
import com.ibm.ram.common.data.AssetInformation;
import com.ibm.ram.internal.common.data.AssetSO;
import com.ibm.ram.internal.rich.core.wsmodel.RepositoryConnection;
import com.ibm.ram.internal.rich.core.wsmodel.WsmodelFactory;
import com.ibm.ram.internal.rich.ui.RAMAdapterFactory;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.junit.Test;

/**
 * The search views' search (R3): the rich client's search job asks each chosen repository, and a
 * found asset adapts to the identification that the results view downloads and previews.
 */
public class SearchResultJobTest {

	private static RepositoryConnection connection(String name, String url) {
		RepositoryConnection connection = WsmodelFactory.eINSTANCE.createRepositoryConnection();
		connection.setName(name);
		connection.setUrl(url);
		// Anonymous login, so no user or password is set on the connection.
		connection.setAnonymousLogin(true);
		return connection;
	}

	@Test
	public void assetsOfEachRepositoryAreFoundAndAnUnreachableRepositoryIsKeptAsFailed() throws Exception {
		RepositoryStandIn repository = new RepositoryStandIn();
		try {
			AssetSO served = new AssetSO();
			served.setGUID("G-7");
			served.setVersion("1.0");
			served.setName("Payment Service");
			// Assets are stored under the key GUID#version.
			RepositoryStandIn.ASSETS.put("G-7#1.0", served);
			RepositoryConnection reached = connection("Team", repository.getURL());
			RepositoryConnection unreachable = connection("Gone", "http://127.0.0.1:1/ram");

			// The arguments include the query terms, the sort column name and several flags; the
			// assertion below checks what the server recorded from them.
			SearchResultJob job = new SearchResultJob("search", new RepositoryConnection[] { reached, unreachable },
					new String[] { "payment" }, null, false, false, true, "name", true, false, 0, 25);
			assertTrue(job.run(new NullProgressMonitor()).isOK());
			assertEquals("the sort and the forums flag are sent", "name true 2", RepositoryStandIn.RECEIVED.get("search"));

			RepositorySearchAsset[] found = job.getSearchResult().getAssets();
			assertEquals(1, found.length);
			assertEquals("Payment Service", found[0].getName());
			assertSame(reached, found[0].getRepository());
			assertEquals(1, job.getSearchResult().getExceptionToRepositoryMap().size());
			assertSame(unreachable, job.getSearchResult().getExceptionToRepositoryMap().values().iterator().next());

			AssetInformation information = (AssetInformation) new RAMAdapterFactory().getAdapter(found[0], AssetInformation.class);
			assertEquals("G-7", information.getIdentification().getGUID());
			assertEquals("1.0", information.getIdentification().getVersion());
			assertEquals(repository.getURL(), information.getIdentification().getRepositoryIdentification().getServerURL());
		} finally {
			// Stopping the server in finally releases it even when an assertion fails.
			repository.stop();
		}
	}
}
