package com.ibm.ram.internal.rich.core.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import com.ibm.ram.client.RepositoryStandIn;
import com.ibm.ram.common.data.AssetIdentification;
import com.ibm.ram.common.data.AssetTag;
import com.ibm.ram.common.data.UserInformation;
import com.ibm.ram.internal.common.data.AssetSO;
import com.ibm.ram.internal.rich.core.model.RefreshServerAssetJob;
import com.ibm.ram.internal.rich.core.model.RepositoriesManager;
import com.ibm.ram.internal.rich.core.wsmodel.AssetCache;
import com.ibm.ram.internal.rich.core.wsmodel.RepositoryConnection;
import com.ibm.ram.internal.rich.core.wsmodel.TagItem;
import com.ibm.ram.internal.rich.core.wsmodel.WsmodelFactory;

/**
 * R12, the asset editor's Tags section: a tag typed there is refused when the server's tags of the
 * asset hold it already, so they are asked for with the asset; and a tag of the server that is the
 * user's own keeps the user's id in the editor's cache, which the section compares with the
 * connection's user to offer the tag's delete link.
 */
public class RichClientHandlerTest {

	@Test
	public void theServersTagsAreAskedForAndTheUsersOwnKeepTheUsersId() throws Exception {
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
			UserInformation owner = new UserInformation();
			owner.setUid("admin");
			tag.setOwner(owner);
			served.setTags(new AssetTag[] { tag });
			RepositoryStandIn.ASSETS.put("G-7#1.0", served);

			AssetTag[] tags = RichClientHandler.getAssetTags(new AssetIdentification("G-7", "1.0", false,
					RepositoryUtilities.getRepositoryIdentification(connection)));
			assertEquals(Boolean.TRUE, RepositoryStandIn.tagsAsked);
			assertEquals("grammar", tags[0].getLabel());

			AssetCache cache = WsmodelFactory.eINSTANCE.createAssetCache();
			RefreshServerAssetJob.refreshClientAsset(served, connection, null, cache, null);
			assertEquals("admin", ((TagItem) cache.getCachedTags().get(0)).getAuthor().getUID());
		} finally {
			RepositoriesManager.getInstance().getRepositoriesModel().getAllRepositoryConnections().remove(connection);
			repository.stop();
		}
	}
}
