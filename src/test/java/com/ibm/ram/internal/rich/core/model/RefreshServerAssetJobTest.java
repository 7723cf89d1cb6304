/*
 * Checks how RefreshServerAssetJob carries what the server gives for an asset into an AssetCache.
 * Most tests call its static steps directly on a fresh cache. refreshClientAsset covers
 * permissions, tags, versions, state, times, manifest and owners. refreshArtifactInformation
 * covers the artifact times kept under their paths, and refreshClientAssetStates covers the
 * current state and its actions, from a lifecycle or from the review options. Two tests run the
 * whole job against a RepositoryStandIn and a connection registered with RepositoriesManager,
 * removing the connection and stopping the repository in finally blocks. Others cover
 * AssetFileHandler's permission cache and PolicyResultsContribution's summary.
 */
package com.ibm.ram.internal.rich.core.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.junit.Test;

import com.ibm.ram.client.RepositoryStandIn;
import com.ibm.ram.common.data.AssetIdentification;
import com.ibm.ram.common.data.AssetInformation;
import com.ibm.ram.common.data.AssetTag;
import com.ibm.ram.common.data.FolderArtifact;
import com.ibm.ram.common.data.Post;
import com.ibm.ram.common.data.State;
import com.ibm.ram.common.data.Topic;
import com.ibm.ram.common.util.ManifestBuilder;
import com.ibm.ram.internal.common.data.AssetEventSO;
import com.ibm.ram.internal.common.data.AssetPermissionSO;
import com.ibm.ram.internal.common.data.AssetSO;
import com.ibm.ram.internal.rich.core.util.AssetFileHandler;
import com.ibm.ram.internal.rich.core.util.AssetFileUtilities;
import com.ibm.ram.defaultprofile.Asset;
import com.ibm.ram.defaultprofile.DefaultprofileFactory;
import com.ibm.ram.internal.jaxb.Action;
import com.ibm.ram.internal.jaxb.ExitCondition;
import com.ibm.ram.internal.jaxb.Lifecycle;
import com.ibm.ram.internal.jaxb.StateConfiguration;
import com.ibm.ram.internal.jaxb.util.JAXBLinksUtil;
import com.ibm.ram.internal.rich.core.model.mappers.UserMapper;
import com.ibm.ram.internal.rich.ui.editor.PolicyResultsContribution;
import com.ibm.ram.internal.rich.core.wsmodel.AssetCache;
import com.ibm.ram.internal.rich.core.wsmodel.AssetEvent;
import com.ibm.ram.internal.rich.core.wsmodel.AssetState;
import com.ibm.ram.internal.rich.core.wsmodel.AssetStateAction;
import com.ibm.ram.internal.rich.core.wsmodel.AssetFileObject;
import com.ibm.ram.internal.rich.core.wsmodel.DiscussionPostItem;
import com.ibm.ram.internal.rich.core.wsmodel.DiscussionTopicItem;
import com.ibm.ram.internal.rich.core.wsmodel.Forum;
import com.ibm.ram.internal.rich.core.wsmodel.RepositoryConnection;
import com.ibm.ram.internal.rich.core.wsmodel.AssetPermissionValue;
import com.ibm.ram.internal.rich.core.wsmodel.PolicyResult;
import com.ibm.ram.internal.rich.core.wsmodel.UserItem;
import com.ibm.ram.internal.rich.core.wsmodel.WsmodelFactory;

/**
 * What the server tells of an asset brought into the asset's cache, as the editor, the download and
 * the synchronization refresh it.
 */
public class RefreshServerAssetJobTest {

	/**
	 * Builds a permission for user u1 on asset G-1 in which only the version and two flags vary.
	 * The assertions read addArtifact back as isUpdateAllowed and newVersion as
	 * isCreateNewVersionAllowed, so the other booleans stay fixed in every test.
	 */
	private static AssetPermissionSO permission(String version, boolean addArtifact, boolean newVersion) {
		return new AssetPermissionSO("u1", "G-1", version, true, true, false, true, false, true, true, addArtifact,
				false, true, newVersion);
	}

	@Test
	public void theServersAssetIsKeptInItsCache() throws Exception {
		AssetSO serverAsset = new AssetSO();
		serverAsset.setIdentification(new AssetIdentification("G-1", "1.0"));
		serverAsset.setPermission(permission("1.0", true, false));
		AssetTag tag = new AssetTag();
		tag.setTag("payments");
		tag.setLabel("Payments");
		serverAsset.setTags(new AssetTag[] { tag });
		// Two versions of the same asset. The cache keeps them in the order given, so index 1
		// holds 2.0.
		serverAsset.setAssetVersions(new AssetInformation[] {
				AssetFileUtilities.createAssetIdentification("G-1", "1.0", "Pay", "Approved", false, null, null, null),
				AssetFileUtilities.createAssetIdentification("G-1", "2.0", "Pay", "Draft", false, null, null, null) });
		State state = new State();
		state.setId(3);
		state.setName("Approved");
		serverAsset.setState(state);
		serverAsset.setExpirationTime(1234L);
		// A millisecond time that the cache should keep unchanged as its remote timestamp.
		serverAsset.setLastModified(1797380519622L);
		Asset manifest = DefaultprofileFactory.eINSTANCE.createAsset();
		manifest.setId("G-1");
		// Revision count 2 is written into the manifest, which is serialized below as the server's
		// manifest text. The cache should read the count back out of that text.
		new ManifestBuilder(manifest, null).setRevisionCount(2);
		// The serialized asset file is what the server sends, and the cache should keep it
		// verbatim as the last known server manifest.
		String xmi = AssetFileUtilities.serialize(AssetFileUtilities.createDummyAssetFileObject(manifest, 0, null, null), null);
		serverAsset.setManifest(xmi);
		AssetCache cache = WsmodelFactory.eINSTANCE.createAssetCache();

		// With the other arguments null, each value checked below comes from serverAsset and the
		// cache alone.
		RefreshServerAssetJob.refreshClientAsset(serverAsset, null, null, cache, null);

		// Looked up by asset id and version, the same pair that permission() was given.
		AssetPermissionValue value = cache.findPermissionValue("G-1", "1.0");
		assertTrue(value.isUpdateAllowed());
		assertFalse(value.isCreateNewVersionAllowed());
		// The server's one tag becomes one cached tag, and its label is kept as the facet name.
		assertEquals(1, cache.getCachedTags().size());
		// R8: the asset editor's Update sends each cached tag's label back, for the server to keep the tag
		assertEquals("Payments", ((com.ibm.ram.internal.rich.core.wsmodel.TagItem) cache.getCachedTags().get(0)).getFacetName());
		assertEquals(2, cache.getAssetVersions().size());
		assertEquals("2.0", ((com.ibm.ram.internal.rich.core.wsmodel.AssetInformation) cache.getAssetVersions().get(1)).getVersion());
		assertEquals("Approved", cache.getServerState().getName());
		assertEquals(1234L, cache.getAssetExpiration());
		// R10: the download stamps the asset file with the server's time of the asset (not 1970)
		assertEquals(1797380519622L, cache.getRemoteTimestamp());
		// R14: the synchronization compares the asset with the server's manifest
		assertEquals(xmi, cache.getLastKnownServerManifest());
		// the asset editor's Update offers "Merge with latest" where the asset file's revision count is not this
		assertEquals(2, cache.getLastKnownServerRevisionCount());
	}

	/** R10: the download stamps each file with its server time, a project's files too, which the server gives as its folders' children. */
	@Test
	public void theServersTimesOfTheArtifactsInFoldersAreKeptUnderTheirPaths() throws Exception {
		// Only the file carries a creation date. The two folders have none, which the cache
		// records as -1.
		com.ibm.ram.common.data.Artifact file = new com.ibm.ram.common.data.Artifact();
		file.setName("C.java");
		file.setCreationDate(1797381838000L);
		FolderArtifact src = new FolderArtifact();
		src.setName("src");
		src.setChildren(new com.ibm.ram.common.data.Artifact[] { file });
		FolderArtifact project = new FolderArtifact();
		project.setName("projC");
		project.setChildren(new com.ibm.ram.common.data.Artifact[] { src });
		AssetSO serverAsset = new AssetSO();
		serverAsset.setArtifacts(new com.ibm.ram.common.data.Artifact[] { project });
		AssetCache cache = WsmodelFactory.eINSTANCE.createAssetCache();

		// Walks the folder tree and keys each artifact by its path joined with "/", so the file
		// three levels down is found as projC/src/C.java and its parent folder as projC/src.
		RefreshServerAssetJob.refreshArtifactInformation(serverAsset, null, cache, null);

		assertEquals(1797381838000L, cache.getArtifactDetail("projC/src/C.java").getServerTimestamp());
		assertEquals("a folder has no time on the server", -1L, cache.getArtifactDetail("projC/src").getServerTimestamp());
	}

	/** R7: the server's fault of an asset it does not have yet comes as that fault, so a new asset refreshes as nothing to do. */
	@Test
	public void aNewAssetThatTheServerDoesNotHaveRefreshesWithoutError() throws Exception {
		// The connection below is registered with the shared RepositoriesManager, so both it and
		// the repository are undone in finally, even if an assertion fails.
		RepositoryStandIn repository = new RepositoryStandIn();
		RepositoryConnection connection = RepositoriesManager.getInstance().createRepositoryConnection("Team",
				repository.getURL(), "admin", "secret", "admin", false, false, false);
		try {
			Asset manifest = DefaultprofileFactory.eINSTANCE.createAsset();
			manifest.setId("G-new");
			manifest.setVersion("1.0");
			AssetFileObject assetFile = AssetFileUtilities.createDummyAssetFileObject(manifest, 0, connection, null);
			RefreshServerAssetJob job = new RefreshServerAssetJob(assetFile, connection, WsmodelFactory.eINSTANCE.createAssetCache(), true);
			// The repository has no asset G-new, so the job must return an OK status and leave no
			// error message rather than report the server's fault.
			assertTrue(job.run(new NullProgressMonitor()).isOK());
			assertNull(job.getErrorMessage());
		} finally {
			RepositoriesManager.getInstance().getRepositoriesModel().getAllRepositoryConnections().remove(connection);
			repository.stop();
		}
	}

	/**
	 * R12: the asset editor's Discussion page lists the server's forums, with their topics and posts, from the asset's cache;
	 * its General page and Statistics page list the server's activities of the asset from it.
	 */
	@Test
	public void theServersForumsTopicsPostsAndActivitiesAreKeptInTheCache() throws Exception {
		RepositoryStandIn repository = new RepositoryStandIn();
		RepositoryConnection connection = RepositoriesManager.getInstance().createRepositoryConnection("Team",
				repository.getURL(), "admin", "secret", "admin", false, false, false);
		try {
			Post post = new Post();
			post.setId(7);
			post.setTopicID(3);
			post.setDescription("It fits 8 to 24 mm.");
			Topic topic = new Topic();
			topic.setId(3);
			topic.setTitle("Which sizes?");
			topic.setPosts(new Post[] { post });
			com.ibm.ram.common.data.Forum forum = new com.ibm.ram.common.data.Forum();
			forum.setId(2);
			forum.setTitle("Questions");
			forum.setTopics(new Topic[] { topic });
			com.ibm.ram.common.data.UserInformation bob = new com.ibm.ram.common.data.UserInformation();
			bob.setUid("bob");
			bob.setName("Bob Baker");
			AssetEventSO updated = new AssetEventSO();
			updated.setShortDescription("updated the asset");
			updated.setDescription("Bob Baker updated Gearbox 1.0");
			updated.setCreatedTime(1797380519622L);
			updated.setAuthor(bob);
			AssetSO serverAsset = new AssetSO();
			serverAsset.setForums(new com.ibm.ram.common.data.Forum[] { forum });
			serverAsset.setEvents(new AssetEventSO[] { updated });
			// Published under the key id#version, here G-5#1.0, so the job's requests for asset
			// G-5 at version 1.0 find it.
			RepositoryStandIn.ASSETS.put("G-5#1.0", serverAsset);
			Asset manifest = DefaultprofileFactory.eINSTANCE.createAsset();
			manifest.setId("G-5");
			manifest.setVersion("1.0");
			AssetCache cache = WsmodelFactory.eINSTANCE.createAssetCache();
			// One forum and one event are left from an earlier refresh. The counts of 1 below show
			// that a refresh replaces them rather than adding to them.
			cache.addForum(WsmodelFactory.eINSTANCE.createForum()); // what an earlier refresh kept
			cache.getAssetEvents().add(WsmodelFactory.eINSTANCE.createAssetEvent());

			new RefreshServerAssetJob(AssetFileUtilities.createDummyAssetFileObject(manifest, 0, connection, null), connection,
					cache, true).run(new NullProgressMonitor());

			// Flags that the repository sets when the job asks for discussions and for events,
			// proving that the job made both requests.
			assertEquals(Boolean.TRUE, RepositoryStandIn.discussionsAsked);
			assertEquals(1, cache.getCachedForums().size());
			Forum cached = (Forum) cache.getCachedForums().get(0);
			assertEquals("Questions", cached.getTitle());
			DiscussionTopicItem cachedTopic = (DiscussionTopicItem) cached.getDiscussionTopics().get(0);
			assertEquals("Which sizes?", cachedTopic.getTopicTitle());
			// The count comes from the topic's one post.
			assertEquals("the topics table's replies", 1, cachedTopic.getPostsCount());
			assertEquals("It fits 8 to 24 mm.", ((DiscussionPostItem) cachedTopic.getDiscussionPosts().get(0)).getComment());
			assertEquals(Boolean.TRUE, RepositoryStandIn.eventsAsked);
			assertEquals(1, cache.getAssetEvents().size());
			AssetEvent cachedEvent = (AssetEvent) cache.getAssetEvents().get(0);
			assertEquals("updated the asset", cachedEvent.getShortDescription());
			assertEquals("Bob Baker updated Gearbox 1.0", cachedEvent.getDescription());
			assertEquals(1797380519622L, cachedEvent.getCreatedTime());
			// The event's author becomes the cached event's user, with uid and name carried
			// across.
			assertEquals("bob", cachedEvent.getUser().getUID());
			assertEquals("Bob Baker", cachedEvent.getUser().getName());
		} finally {
			RepositoriesManager.getInstance().getRepositoriesModel().getAllRepositoryConnections().remove(connection);
			repository.stop();
		}
	}

	@Test
	public void permissionsReadAgainReplaceThoseOfTheSameVersionOnly() {
		AssetCache cache = WsmodelFactory.eINSTANCE.createAssetCache();
		// Three saves, two of them for 1.0. The second 1.0 save replaces the first instead of
		// adding, leaving 2 entries, and leaves 2.0's flags untouched.
		AssetFileHandler.saveAssetPermissionToCache("G-1", "1.0", permission("1.0", true, true), cache);
		AssetFileHandler.saveAssetPermissionToCache("G-1", "2.0", permission("2.0", true, true), cache);
		AssetFileHandler.saveAssetPermissionToCache("G-1", "1.0", permission("1.0", false, false), cache);

		assertEquals(2, cache.getCachedPermissions().size());
		assertFalse(cache.findPermissionValue("G-1", "1.0").isUpdateAllowed());
		assertTrue(cache.findPermissionValue("G-1", "2.0").isCreateNewVersionAllowed());
		// An asset whose permission was never saved gives null, not a default permission.
		assertNull(cache.findPermissionValue("G-2", "1.0"));
	}

	/** R11: an asset in a lifecycle is in the lifecycle's state of the server's state name, whose exit actions the state menu offers. */
	@Test
	public void anAssetInALifecycleOffersItsStatesActions() {
		Lifecycle lifecycle = new Lifecycle();
		// Each row holds a state id suffix, state name, action id suffix and action name. Each
		// state gets one exit condition with one action.
		for (String[] each : new String[][] { { "draft", "Draft", "review", "Submit for review" }, { "review", "Review", "approve", "Approve" } }) {
			StateConfiguration configuration = new StateConfiguration();
			// Each link is built from a name and a path ending in the id. The assertions expect
			// the id read back from the path, so internal/states/wf.state.review gives
			// wf.state.review.
			configuration.setState(JAXBLinksUtil.<com.ibm.ram.internal.jaxb.State> getLink(each[1], "internal/states/wf.state." + each[0]));
			ExitCondition condition = new ExitCondition();
			condition.setAction(JAXBLinksUtil.<Action> getLink(each[3], "internal/actions/wf.action." + each[2]));
			configuration.getExitConditions().add(condition);
			lifecycle.getStateConfigurations().add(configuration);
		}
		AssetCache cache = WsmodelFactory.eINSTANCE.createAssetCache();
		AssetState serverState = WsmodelFactory.eINSTANCE.createAssetState();
		serverState.setName("Review");
		// No id is set on this server state, so the lifecycle's state must be found by the name
		// Review.
		cache.setServerState(serverState);

		RefreshServerAssetJob.refreshClientAssetStates(cache, lifecycle, false);

		assertEquals("wf.state.review", cache.getCurrentState().getId());
		AssetStateAction approve = (AssetStateAction) cache.getCurrentState().getActions().get(0);
		assertEquals("wf.action.approve", approve.getId());
		assertEquals("Approve", approve.getName());
		// Only the current state's own exit action is offered, not the exit action of the draft
		// state.
		assertEquals(1, cache.getCurrentState().getActions().size());
	}

	/** R11: the policy results in the editor's header show a failed result over a pending one, whatever their order. */
	@Test
	public void aFailedPolicyResultOutweighsAPendingOne() {
		List<PolicyResult> results = new ArrayList<PolicyResult>();
		// One result of each of two statuses. The summary counts both, giving 2/2, and picks the
		// failed icon.
		for (int status : new int[] { 2, 3 }) {
			PolicyResult result = WsmodelFactory.eINSTANCE.createPolicyResult();
			result.setStatus(status);
			results.add(result);
		}
		String[] summary = PolicyResultsContribution.getSummaryTextAndImagePath(results);
		assertTrue(summary[0].startsWith("2/2"));
		assertEquals("icons/obj16/policy-failed.gif", summary[1]);
	}

	/**
	 * R8: an asset without a lifecycle offers the review options in its state menu where the server
	 * asks for them on its submit, with the names that the submit sends, and its state is no
	 * lifecycle's (the editor submits a chosen option with the asset, not as a lifecycle action).
	 */
	@Test
	public void anAssetWithoutLifecycleOffersTheReviewOptionsWhereTheServerAsksForThem() {
		AssetCache cache = WsmodelFactory.eINSTANCE.createAssetCache();
		AssetState serverState = WsmodelFactory.eINSTANCE.createAssetState();
		// An id is set on the server state, yet the current state built without a lifecycle has
		// none.
		serverState.setId("5");
		serverState.setName("Approved");
		cache.setServerState(serverState);

		// With false, no review options are offered, so the state has no actions.
		RefreshServerAssetJob.refreshClientAssetStates(cache, null, false);
		assertEquals(0, cache.getCurrentState().getActions().size());

		// With true, the three options appear in a fixed order, and the state keeps the server
		// state's name.
		RefreshServerAssetJob.refreshClientAssetStates(cache, null, true);
		assertEquals("Approved", cache.getCurrentState().getName());
		assertNull(cache.getCurrentState().getId()); // not a lifecycle's state
		assertEquals(3, cache.getCurrentState().getActions().size());
		assertEquals("saveAsNormal", ((AssetStateAction) cache.getCurrentState().getActions().get(0)).getId());
		assertEquals("saveAsIs", ((AssetStateAction) cache.getCurrentState().getActions().get(1)).getId());
		assertEquals("saveAsDraft", ((AssetStateAction) cache.getCurrentState().getActions().get(2)).getId());
	}

	/** The asset editor's Owner shows the server's owners of the asset; owners changed in the editor stay until its Update sends them. */
	@Test
	public void theServersOwnersAreKeptUnlessChangedInTheEditor() {
		com.ibm.ram.common.data.UserInformation alice = new com.ibm.ram.common.data.UserInformation();
		alice.setUid("alice");
		alice.setName("Alice Archer");
		AssetSO serverAsset = new AssetSO();
		serverAsset.setOwners(new com.ibm.ram.common.data.UserInformation[] { alice });
		AssetCache cache = WsmodelFactory.eINSTANCE.createAssetCache();

		// A first refresh with no local change copies the server's one owner into the cache.
		RefreshServerAssetJob.refreshClientAsset(serverAsset, null, null, cache, null);
		assertEquals(1, cache.getOwners().size());
		assertEquals("Alice Archer", ((UserItem) cache.getOwners().get(0)).getName());

		// An owner changed locally and flagged as such. A second refresh with the same server
		// owners must leave the local one in place.
		cache.getOwners().set(0, UserMapper.map("carol"));
		cache.setLocalOwnersChanged(true);
		RefreshServerAssetJob.refreshClientAsset(serverAsset, null, null, cache, null);
		assertEquals("carol", ((UserItem) cache.getOwners().get(0)).getUID());
	}
}
