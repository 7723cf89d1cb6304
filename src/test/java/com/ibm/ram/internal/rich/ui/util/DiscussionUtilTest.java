package com.ibm.ram.internal.rich.ui.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ibm.ram.client.RepositoryStandIn;
import com.ibm.ram.defaultprofile.Asset;
import com.ibm.ram.defaultprofile.DefaultprofileFactory;
import com.ibm.ram.internal.rich.core.model.RepositoriesManager;
import com.ibm.ram.internal.rich.core.wsmodel.AssetFileObject;
import com.ibm.ram.internal.rich.core.wsmodel.DiscussionTopicItem;
import com.ibm.ram.internal.rich.core.wsmodel.Forum;
import com.ibm.ram.internal.rich.core.wsmodel.RepositoryConnection;
import com.ibm.ram.internal.rich.core.wsmodel.WsmodelFactory;
import com.ibm.ram.internal.rich.ui.editor.BrowserUtilities;

import org.junit.Test;

/**
 * A discussion forum created on an asset from the asset editor (R12): asked of the repository of the
 * asset's connection, and kept with the connection's user as its creator; a repository that does not
 * answer gives no forum. A post in a topic is the signed-in user's. A post's "comment N" links to post N.
 */
public class DiscussionUtilTest {

	@Test
	public void aForumIsCreatedOnTheAssetInItsRepository() throws Exception {
		RepositoryStandIn repository = new RepositoryStandIn();
		RepositoryConnection connection = RepositoriesManager.getInstance().createRepositoryConnection("Team",
				repository.getURL(), "admin", "secret", "admin", false, false, false);
		try {
			Asset manifest = DefaultprofileFactory.eINSTANCE.createAsset();
			manifest.setId("G-5");
			manifest.setVersion("2.0");
			AssetFileObject asset = WsmodelFactory.eINSTANCE.createAssetFileObject();
			asset.setAssetManifest(manifest);
			asset.setRepositoryConnectionURI(repository.getURL());

			Forum forum = DiscussionUtil.createEditForum(asset, null, "Design", "How it is built", -1);

			assertEquals("Design", forum.getTitle());
			assertEquals(1, forum.getId());
			assertEquals("admin", forum.getCreator().getLoginID());
			assertArrayEquals(new String[] { "G-5", "2.0", "Design", null }, RepositoryStandIn.CREATED_FORUMS.get(0));

			DiscussionTopicItem topic = WsmodelFactory.eINSTANCE.createDiscussionTopicItem();
			topic.setID("3");
			assertEquals("Yes", DiscussionUtil.createEditPost(asset, "Re", "Yes", topic, null, null).getComment());
			assertTrue("a post is the signed-in user's", RepositoryStandIn.RECEIVED.containsKey("post as"));
			assertNull(RepositoryStandIn.RECEIVED.get("post as"));

			// Port 1 on the local host does not answer, so createEditForum gives null rather than
			// throwing.
			connection.setUrl("http://127.0.0.1:1/ram");
			asset.setRepositoryConnectionURI(connection.getUrl());
			assertNull(DiscussionUtil.createEditForum(asset, null, "Other", "", -1));
		} finally {
			// The connection is removed so that later tests do not find a "Team" connection left
			// behind.
			RepositoriesManager.getInstance().getRepositoriesModel().getAllRepositoryConnections().remove(connection);
			repository.stop();
		}
	}

	@Test
	public void aCommentNumberInAPostBecomesALinkAndTheTextAfterItStays() {
		// The range 4 to 13 covers "comment 2" in "See comment 2 below". That substring becomes
		// the link text, the number 2 ends the rampost URL, and " below" is copied after the link.
		assertEquals("See <A HREF=\"rampost://GUID//Version/ForumID/TopicID/2\">comment 2</A> below",
				BrowserUtilities.getHTMLWithCommentLinks("See comment 2 below", new int[] { 4, 13 }));
	}
}
