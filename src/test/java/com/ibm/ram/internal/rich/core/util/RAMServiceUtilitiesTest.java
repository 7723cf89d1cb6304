/*
 * Runs two RAMServiceUtilities calls against a local RepositoryStandIn server through a connection
 * created by RepositoriesManager. The first serves an asset whose manifest is an XMI string and
 * checks that getAssetManifest returns it parsed, with the manifest requested. The second loads a
 * manifest with an asset type, wraps it in an asset file and checks the arguments the server
 * recorded for the review-options question. Each test removes its connection from the shared
 * repositories model and stops the server in finally.
 */
package com.ibm.ram.internal.rich.core.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.util.Arrays;

import com.ibm.ram.client.RepositoryStandIn;
import com.ibm.ram.common.data.AssetIdentification;
import com.ibm.ram.defaultprofile.Asset;
import com.ibm.ram.internal.common.data.AssetSO;
import com.ibm.ram.internal.rich.core.model.RepositoriesManager;
import com.ibm.ram.internal.rich.core.wsmodel.AssetFileObject;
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
		// The connection ends up in the shared model's connection list, which is why finally
		// removes it again.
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
			// Stored under GUID#version, matching the identification asked for below.
			RepositoryStandIn.ASSETS.put("G-9#1.0", served);

			assertEquals("Ledger", RAMServiceUtilities.getAssetManifest(connection, new AssetIdentification("G-9", "1.0")).getName());
			// manifestAsked shows the request asked for the manifest along with the asset.
			assertEquals(Boolean.TRUE, RepositoryStandIn.manifestAsked);
		} finally {
			RepositoriesManager.getInstance().getRepositoriesModel().getAllRepositoryConnections().remove(connection);
			repository.stop();
		}
	}

	/**
	 * R10: a downloaded asset without a lifecycle asks the server whether its submit asks for the
	 * review options, with what the operation takes: the manifest, the type's URI, the community and
	 * the asset on the server.
	 */
	@Test
	public void theReviewOptionsAreAskedWithTheAssetsManifestTypeCommunityAndVersion() throws Exception {
		RepositoryStandIn repository = new RepositoryStandIn();
		RepositoryConnection connection = RepositoriesManager.getInstance().createRepositoryConnection("Team",
				repository.getURL(), "admin", "secret", "admin", false, false, false);
		try {
			Asset manifest = AssetFileUtilities.loadManifestFromStream(connection, "ram://asset/G-9/1.0", new ByteArrayInputStream(
					("<defaultprofile:Asset xmi:version=\"2.0\" xmlns:xmi=\"http://www.omg.org/XMI\" xmlns:defaultprofile="
							+ "\"http:///defaultprofileram.ecore\" id=\"G-9\" name=\"Ledger\" version=\"1.0\"><classification>"
							+ "<descriptorGroup name=\"AssetType\"><nodeDescriptor href=\"ram:/classif/assetTypesSchema.xmi#widget\"/>"
							+ "</descriptorGroup></classification></defaultprofile:Asset>").getBytes("UTF-8")));
			// The 7 passed here is expected back among the recorded arguments, right after the
			// type URI.
			AssetFileObject assetFile = AssetFileUtilities.createDummyAssetFileObject(manifest, 7, connection, null);

			assertTrue(RAMServiceUtilities.askOriginalReviewOptions(assetFile, connection));
			Object[] asked = (Object[]) RepositoryStandIn.RECEIVED.get("review options asked");
			assertEquals("Ledger", AssetFileUtilities.loadManifestFromStream(connection, "ram://asked",
					new ByteArrayInputStream(((String) asked[0]).getBytes("UTF-8"))).getName());
			// Elements 1 to 4: the type URI from the manifest's AssetType group, the 7 given
			// above, then the GUID and the version.
			assertEquals(Arrays.asList("ram:/classif/assetTypesSchema.xmi#widget", 7, "G-9", "1.0"),
					Arrays.asList(asked).subList(1, 5));
		} finally {
			RepositoriesManager.getInstance().getRepositoriesModel().getAllRepositoryConnections().remove(connection);
			repository.stop();
		}
	}
}
