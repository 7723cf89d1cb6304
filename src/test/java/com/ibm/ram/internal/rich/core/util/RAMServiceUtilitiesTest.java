package com.ibm.ram.internal.rich.core.util;

import static org.junit.Assert.assertEquals;

import com.ibm.ram.client.RepositoryStandIn;
import com.ibm.ram.common.data.AssetIdentification;
import com.ibm.ram.internal.common.data.AssetSO;
import com.ibm.ram.internal.rich.core.model.RepositoriesManager;
import com.ibm.ram.internal.rich.core.wsmodel.RepositoryConnection;

import org.junit.Test;

/**
 * The manifest of a server asset, as the download wizard reads it (R10): the web service is asked
 * for the asset with its manifest.
 */
public class RAMServiceUtilitiesTest {

	@Test
	public void theManifestOfAnAssetIsAskedForAndRead() throws Exception {
		RepositoryStandIn repository = new RepositoryStandIn();
		RepositoryConnection connection = RepositoriesManager.getInstance().createRepositoryConnection("Team",
				repository.getURL(), "admin", "secret", "admin", false, false, false);
		try {
			AssetSO served = new AssetSO();
			served.setGUID("G-9");
			served.setVersion("1.0");
			served.setName("Ledger");
			served.setManifest("<defaultprofile:Asset xmi:version=\"2.0\""
					+ " xmlns:xmi=\"http://www.omg.org/XMI\" xmlns:defaultprofile=\"http:///defaultprofileram.ecore\" name=\"Ledger\""
					+ " id=\"G-9\" version=\"1.0\"/>");
			RepositoryStandIn.ASSETS.put("G-9#1.0", served);

			assertEquals("Ledger", RAMServiceUtilities.getAssetManifest(connection, new AssetIdentification("G-9", "1.0")).getName());
			assertEquals(Boolean.TRUE, RepositoryStandIn.manifestAsked);
		} finally {
			RepositoriesManager.getInstance().getRepositoriesModel().getAllRepositoryConnections().remove(connection);
			repository.stop();
		}
	}
}
