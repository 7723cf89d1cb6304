/*
 * Checks that RichClientHandler.getAssetTags asks a local RepositoryStandIn server for an asset's
 * tags and returns them. The server holds one asset carrying the tag grammar. The identification
 * built from the registered connection points the call at that server.
 */
package com.ibm.ram.internal.rich.core.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import com.ibm.ram.client.RepositoryStandIn;
import com.ibm.ram.common.data.AssetIdentification;
import com.ibm.ram.common.data.AssetTag;
import com.ibm.ram.internal.common.data.AssetSO;
import com.ibm.ram.internal.rich.core.model.RepositoriesManager;
import com.ibm.ram.internal.rich.core.wsmodel.RepositoryConnection;

/**
 * R12, the asset editor's Tags section: a tag typed there is refused when the server's tags of the
 * asset hold it already, so they are asked for with the asset.
 */
public class RichClientHandlerTest {

	@Test
	public void theServersTagsOfAnAssetAreAskedFor() throws Exception {
		RepositoryStandIn repository = new RepositoryStandIn();
		RepositoryConnection connection = RepositoriesManager.getInstance().createRepositoryConnection("Team",
				repository.getURL(), "admin", "secret", "admin", false, false, false);
		try {
			AssetSO served = new AssetSO();
			served.setGUID("G-7");
			served.setVersion("1.0");
			AssetTag tag = new AssetTag();
			tag.setTag("grammar");
			tag.setLabel("grammar");
			served.setTags(new AssetTag[] { tag });
			RepositoryStandIn.ASSETS.put("G-7#1.0", served);

			// The identification carries this connection's repository identification, so the
			// request goes to this server.
			AssetTag[] tags = RichClientHandler.getAssetTags(new AssetIdentification("G-7", "1.0", false,
					RepositoryUtilities.getRepositoryIdentification(connection)));
			// tagsAsked shows the request asked for the tags, not only the asset.
			assertEquals(Boolean.TRUE, RepositoryStandIn.tagsAsked);
			assertEquals("grammar", tags[0].getLabel());
		} finally {
			RepositoriesManager.getInstance().getRepositoriesModel().getAllRepositoryConnections().remove(connection);
			repository.stop();
		}
	}
}
