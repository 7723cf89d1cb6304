package com.ibm.ram.repository.assets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ibm.ram.common.emf.ManagementStyle;
import com.ibm.ram.common.emf.SubscriptionFrequency;
import com.ibm.ram.common.util.ManifestAccessor;
import com.ibm.ram.common.util.ManifestBuilder;
import com.ibm.ram.repository.configuration.ConfigurationManager;
import com.ibm.ram.repository.core.IRepositoryAccess;
import com.ibm.ram.repository.core.JobQueueManager;
import com.ibm.ram.repository.core.RepositorySessionHandler;
import com.ibm.ram.internal.common.util.SerializationHelper;
import com.ibm.ram.repository.mail.Letter;
import com.ibm.ram.repository.mail.PostOffice;
import com.ibm.ram.repository.sdo.Entitlement;
import com.ibm.ram.repository.sdo.RepositoryRole;
import com.ibm.ram.repository.sdo.ResourceGroup;
import com.ibm.ram.repository.sdo.Subscription;
import com.ibm.ram.repository.security.IUser;
import com.ibm.ram.repository.security.IUserInformation;
import com.ibm.ram.common.util.IMimeTypeResolver;
import com.ibm.ram.repository.ws.core.BaseAssetAccess;
import com.ibm.ram.repository.security.SecurityManager;
import com.ibm.ram.repository.subscription.SubscriptionManager;
import com.ibm.ram.repository.jobs.AssetIndexJob;
import com.ibm.ram.repository.search.query.BasicQuery;
import com.ibm.ram.repository.search.query.QueryBuilder;
import com.ibm.ram.repository.testsupport.RepositoryFixture;
import com.ibm.ram.repository.util.DataUtilities;

import java.io.InputStream;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.Map;
import java.util.zip.ZipInputStream;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.xmi.XMLResource;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Assets (job B4): an asset submitted to a community is stored, read back by its id and version,
 * and downloaded as its archive; a second one beside it, each in the review state of a new
 * repository, its submitter subscribed to it, and tagged; an immediate subscriber is mailed of a
 * rating. It adds its own administrator.
 */
public class AssetSubmitTest {

	private static IUser admin;

	@BeforeClass
	public static void startRepository() throws Exception {
		RepositoryFixture.start();
		RepositorySessionHandler.getRepositorySessionHandler().startSessionRequest("assetsubmittest");
		Connection connection = DriverManager.getConnection("jdbc:derby:memory:repository");
		Statement stmt = connection.createStatement();
		stmt.execute("INSERT INTO RAMSCHEMA.USERID (ID, NAME, EMAIL, USERID, EMAIL_FORMAT, SUBSCRIPTION_FREQUENCY, UID_STATUS, U_LOGINID) VALUES (901, 'Asset test administrator', 'atadmin@example.org', 'atadmin', 0, 0, 0, 'atadmin')");
		stmt.execute("INSERT INTO RAMSCHEMA.REPOSITORYROLE (ID, NAME, RESOURCEGROUPID, ROLE_TYPE, DESCRIPTION) VALUES (901, 'Asset test administrators', 0, 1, 'Administer the repository')");
		// administration, and creating, searching, updating, deleting, downloading, subscribing to and reading assets
		for (int entitlement : new int[] { 0, 2, 3, 4, 5, 6, 8, 13 }) {
			stmt.execute("INSERT INTO RAMSCHEMA.REPOSROLEENTITLEMENT (REPOSROLEID, ENTITLEID) VALUES (901, " + entitlement + ")");
		}
		stmt.execute("INSERT INTO RAMSCHEMA.GROUPUSERROLE (USERID, REPOSITORYROLEID) VALUES (901, 901)");
		stmt.execute("INSERT INTO RAMSCHEMA.USERID (ID, NAME, USERID, EMAIL_FORMAT, SUBSCRIPTION_FREQUENCY, UID_STATUS, U_LOGINID) VALUES (902, 'Asset test owner', 'atowner', 0, 0, 0, 'atowner')");
		stmt.execute("INSERT INTO RAMSCHEMA.GROUPUSERROLE (USERID, REPOSITORYROLEID) VALUES (902, 901)");
		stmt.execute("INSERT INTO RAMSCHEMA.RESOURCEGROUP (ID, NAME, DESCRIPTION) VALUES (901, 'Asset test team', 'A team')");
		connection.close();
		admin = SecurityManager.getManager().getUser("atadmin");
		ConfigurationManager settings = ConfigurationManager.getInstance();
		RepositoryFixture.setFolders(admin);
		// a submission looks up the asset's other versions in the asset index, which the server's index job builds
		RepositoryFixture.setSetting("com.ibm.ram.index.folder", Files.createTempDirectory("index").toString());
		new AssetIndexJob().run();
		settings.setProperty(admin, "ram.serverPath", "http://localhost/ram/");
	}

	@Test
	public void aSubmittedAssetIsReadBackAndDownloaded() throws Exception {
		ResourceGroup team = IRepositoryAccess.FACTORY.getInstance().getResourceGroup(901).getResourceGroups().get(0);
		IUser user = SecurityManager.getManager().getUser("atadmin");
		IAsset submitted = submit(user, team, "Parser", "asset-submit-test");
		assertNotNull(submitted);
		IAsset other = submit(user, team, "Lexer", "asset-submit-other");
		assertEquals("the submitter's subscriptions", 2, SubscriptionManager.getInstance().getSubscriptions(user, user).size());
		AssetManager.getInstance().tagAsset(user, submitted, "parsing");
		AssetManager.getInstance().tagAsset(user, other, "lexing");
		assertEquals("lexing", AssetManager.getInstance().getAssetTags(user, other)[0].getTag());

		IAsset read = AssetManager.getInstance().getAsset(user, "asset-submit-test", "1.0", false);
		assertEquals("Parser", read.getName());
		assertEquals(team.getId(), read.getGroup().getId());
		InputStream archive = AssetManager.getInstance().downloadAsset(user, read, false).getIs();
		try {
			ZipInputStream zip = new ZipInputStream(archive);
			boolean manifest = false;
			for (java.util.zip.ZipEntry e = zip.getNextEntry(); e != null; e = zip.getNextEntry()) {
				manifest |= e.getName().endsWith("manifest.rmd");
			}
			assertTrue("the archive holds the manifest", manifest);
		} finally {
			archive.close();
		}
	}

	@Test
	public void anImmediateSubscriberIsMailedOfARating() throws Exception {
		ResourceGroup team = IRepositoryAccess.FACTORY.getInstance().getResourceGroup(901).getResourceGroups().get(0);
		IUser user = SecurityManager.getManager().getUser("atadmin");
		IAsset asset = submit(user, team, "Tokenizer", "asset-submit-notice");
		Timestamp before = IRepositoryAccess.FACTORY.getInstance().getCurrentRepositoryTime();
		// the submitter's own subscription (one per user and asset), made immediate
		Subscription subscription = SubscriptionManager.getInstance().getSubscription(user, user, asset);
		subscription.setFrequency(SubscriptionFrequency.IMMEDIATE_LITERAL);
		SubscriptionManager.getInstance().updateSubscription(user, subscription);
		Thread.sleep(20);
		AssetManager.getInstance().rateAsset(false, user, asset, 4, "Fine", null);
		RepositoryFixture.setSetting("com.ibm.ram.mail.server.smtp", "localhost");
		// the run's security cache learns of the community that this test's rows add
		SecurityManager.getManager().clearSecurityCache(user);
		try {
			SubscriptionManager.getInstance().processImmediateSubscriptions(before, new Timestamp(System.currentTimeMillis() + 1000));
		} finally {
			RepositoryFixture.setSetting("com.ibm.ram.mail.server.smtp", null);
		}
		IRepositoryAccess.Job mail = JobQueueManager.getManager().getNextWaitingJob(PostOffice.POST_OFFICE_JOB_CAGTEGORY, new IRepositoryAccess.JobTime(1, IRepositoryAccess.JobTimeUnit.hours), true);
		assertNotNull("the subscriber's notice is queued", mail);
		String subject = new Letter((Map) new SerializationHelper(mail.getLongData()).deserialize()).getSubject();
		assertTrue("the notice names the asset: " + subject, subject.contains("Tokenizer (1.0)"));
		assertTrue(mail.completeJob());
	}

	@Test
	public void aDailyDigestHoldsOnlyItsSubscribersEvents() throws Exception {
		ResourceGroup team = IRepositoryAccess.FACTORY.getInstance().getResourceGroup(901).getResourceGroups().get(0);
		Connection connection = DriverManager.getConnection("jdbc:derby:memory:repository");
		Statement stmt = connection.createStatement();
		// a member with an e-mail address, whose subscriptions come after those of the owner, who has none
		stmt.execute("INSERT INTO RAMSCHEMA.USERID (ID, NAME, EMAIL, USERID, EMAIL_FORMAT, SUBSCRIPTION_FREQUENCY, UID_STATUS, U_LOGINID) VALUES (903, 'Asset test watcher', 'atwatcher@example.org', 'atwatcher', 0, 0, 0, 'atwatcher')");
		stmt.execute("INSERT INTO RAMSCHEMA.GROUPUSERROLE (USERID, REPOSITORYROLEID) VALUES (903, 901)");
		SecurityManager.getManager().clearSecurityCache(admin);
		submit(SecurityManager.getManager().getUser("atowner"), team, "Scanner", "asset-digest-owner");
		submit(SecurityManager.getManager().getUser("atwatcher"), team, "Emitter", "asset-digest-watcher");
		// both submitters' subscriptions daily, last run two days ago
		stmt.execute("UPDATE RAMSCHEMA.SUBSCRIPTION SET FREQUENCY = 1, FREQ_DEFAULTED = 'n', LAST_RUN = {fn TIMESTAMPADD(SQL_TSI_DAY, -2, CURRENT_TIMESTAMP)} WHERE USERID IN (902, 903)");
		connection.close();
		RepositoryFixture.setSetting("com.ibm.ram.mail.server.smtp", "localhost");
		try {
			SubscriptionManager.getInstance().processSubscriptions(null);
		} finally {
			RepositoryFixture.setSetting("com.ibm.ram.mail.server.smtp", null);
		}
		String digest = null;
		IRepositoryAccess.Job mail;
		while ((mail = JobQueueManager.getManager().getNextWaitingJob(PostOffice.POST_OFFICE_JOB_CAGTEGORY, new IRepositoryAccess.JobTime(1, IRepositoryAccess.JobTimeUnit.hours), true)) != null) {
			Letter letter = new Letter((Map) new SerializationHelper(mail.getLongData()).deserialize());
			if (letter.getRecipients().getUids().contains("atwatcher"))
				digest = letter.getBody();
			assertTrue(mail.completeJob());
		}
		assertNotNull("the watcher's digest is queued", digest);
		assertTrue(digest, digest.contains("Emitter"));
		assertFalse("the owner's events stay out of the watcher's digest: " + digest, digest.contains("Scanner"));
	}

	@Test
	public void anAssetSubmittedBeforeTheFirstIndexJobIsStoredWithoutError() throws Exception {
		ResourceGroup team = IRepositoryAccess.FACTORY.getInstance().getResourceGroup(901).getResourceGroups().get(0);
		String index = ConfigurationManager.getInstance().getProperty("com.ibm.ram.index.folder");
		// a new repository, whose asset index the first index job has not made yet
		RepositoryFixture.setSetting("com.ibm.ram.index.folder", Files.createTempDirectory("noindex").toString());
		try {
			// its state change looks for the asset's other versions in the index: none yet
			submit(admin, team, "Unindexed", "asset-unindexed-test");
		} finally {
			RepositoryFixture.setSetting("com.ibm.ram.index.folder", index);
		}
		assertEquals("Unindexed", AssetManager.getInstance().getAsset(admin, "asset-unindexed-test", "1.0", false).getName());
	}

	@Test
	public void theRatingOfAUserWhoIsNoReviewerIsCounted() throws Exception {
		ResourceGroup team = IRepositoryAccess.FACTORY.getInstance().getResourceGroup(901).getResourceGroups().get(0);
		IAsset asset = submit(admin, team, "Rated", "asset-rating-test");
		// a user who may not review the asset rates it as metric 350
		AssetManager.getInstance().rateAsset(false, admin, asset, 4, "Fine", null);
		// a second rating replaces the first, dated when it is replaced
		AssetManager.getInstance().rateAsset(false, admin, asset, 2, "Less so", null);
		AssetRatings ratings = AssetManager.getInstance().getAssetRatings(admin, asset);
		assertEquals(1, ratings.getRatingCount());
		assertEquals(2.0, ratings.getAverageRating(), 0);
		assertNotNull(((AssetRatings.AssetFeedback) ratings.getFeedback().get(0)).getTimestamp());
		// the administrator's audit names the rating by what it records: a user's, not a reviewer's
		com.ibm.ram.repository.audit.IActivity[] audit = com.ibm.ram.repository.audit.ActivityManager.getInstance().getActivityAudit(admin, new Timestamp(0),
				new Timestamp(System.currentTimeMillis() + 60000), asset, new int[] { 310, 350 });
		assertEquals("Asset rated by a user", audit[0].getName());
	}

	@Test
	public void theSearchesAnAssetWasViewedFromAreCountedInItsMetrics() throws Exception {
		ResourceGroup team = IRepositoryAccess.FACTORY.getInstance().getResourceGroup(901).getResourceGroups().get(0);
		IAsset asset = submit(admin, team, "Viewed", "asset-metrics-test");
		com.ibm.ram.repository.audit.ActivityManager.getInstance().recordActivity(560, null, asset, admin, Long.MIN_VALUE, "txt,viewed", null);
		java.util.List searches = AssetManager.getInstance().getAssetMetrics(admin, asset).getSearchData();
		assertEquals(1, searches.size());
		assertEquals(1, ((AssetMetrics.SearchMetric) searches.get(0)).getSearchCount());
		assertEquals(0, ((AssetMetrics.SearchMetric) searches.get(0)).getDownloadCount());
	}

	/** A user's download of an asset is recorded again within the hour only after an update since the user's last download. */
	@Test
	public void aDownloadIsRecordedAgainOnlyAfterAnUpdateSinceTheUsersLastDownload() throws Exception {
		ResourceGroup team = IRepositoryAccess.FACTORY.getInstance().getResourceGroup(901).getResourceGroups().get(0);
		// submitted by the owner, whose subscriptions no other test counts
		IUser owner = SecurityManager.getManager().getUser("atowner");
		IAsset asset = submit(owner, team, "Downloaded", "asset-download-test");
		com.ibm.ram.repository.audit.ActivityManager activities = com.ibm.ram.repository.audit.ActivityManager.getInstance();
		long now = System.currentTimeMillis();
		assertTrue(activities.recordActivity(610, new Timestamp(now - 1800000), asset, owner, Long.MIN_VALUE, null, null) > 0);
		activities.recordActivity(680, new Timestamp(now - 1200000), asset, owner, 16, null, null);
		assertTrue(activities.recordActivity(610, new Timestamp(now - 600000), asset, owner, Long.MIN_VALUE, null, null) > 0);
		assertEquals(-1, activities.recordActivity(610, null, asset, owner, Long.MIN_VALUE, null, null));
	}

	/** The versioning policy judges the asset's latest update: a changed description asks for a new version, a later change that it does not check does not. */
	@Test
	public void theVersioningPolicyJudgesTheAssetsLatestUpdate() throws Exception {
		ResourceGroup team = IRepositoryAccess.FACTORY.getInstance().getResourceGroup(901).getResourceGroups().get(0);
		IUser owner = SecurityManager.getManager().getUser("atowner");
		IAsset asset = submit(owner, team, "Versioned", "asset-versioning-test");
		long now = System.currentTimeMillis();
		com.ibm.ram.repository.audit.ActivityManager.getInstance().recordActivity(680, new Timestamp(now - 2000), asset, owner, 0x10, null, null);
		assertEquals(com.ibm.ram.policy.Result.ERROR, versioningPolicy(asset).getReturnCode());
		// the artifacts changed, which the policy is set not to check
		com.ibm.ram.repository.audit.ActivityManager.getInstance().recordActivity(680, new Timestamp(now - 1000), asset, owner, 4, null, null);
		assertEquals(com.ibm.ram.policy.Result.SUCCESS, versioningPolicy(asset).getReturnCode());
	}

	@Test
	public void aDraftIsSubmittedForApprovalByItsOwnerAndApprovedWithoutReviewProcess() throws Exception {
		ResourceGroup team = IRepositoryAccess.FACTORY.getInstance().getResourceGroup(901).getResourceGroups().get(0);
		IUser owner = SecurityManager.getManager().getUser("atowner");
		AssetManager.getInstance().submitAssetAsDraft(owner, manifest(team, "Drafted", "asset-draft-test"), ManagementStyle.STANDARD_LITERAL, null,
				new com.ibm.ram.repository.security.IUserInformation[] { owner });
		IAsset draft = AssetManager.getInstance().getAsset(owner, "asset-draft-test", "1.0", false);
		assertEquals("Draft", draft.getState().getName());
		// the submitter named as owner may submit it for approval (the details page's button)
		assertTrue(com.ibm.ram.repository.review.Utilities.isSubmitForApprovalAllowed(draft, owner));
		assertTrue(com.ibm.ram.repository.review.ReviewManager.reviewSubmitForApproval(owner, draft));
		com.ibm.ram.repository.review.ReviewManager.getInstance().processInitialState(draft, owner);
		assertEquals("Approved", AssetManager.getInstance().getAsset(owner, "asset-draft-test", "1.0", false).getState().getName());
	}

	@Test
	public void aRoleMadeInTheTeamHasTheTeamsAssetsIndexedAgain() throws Exception {
		ResourceGroup team = IRepositoryAccess.FACTORY.getInstance().getResourceGroup(901).getResourceGroups().get(0);
		submit(admin, team, "Inspected", "asset-role-test");
		new AssetIndexJob().run();
		Timestamp before = IRepositoryAccess.FACTORY.getInstance().getCurrentRepositoryTime();
		Thread.sleep(20);
		// the role page makes a role (metric 130); the index job reads it in full to find its community
		RepositoryRole role = SecurityManager.getManager().createGroupRole(admin, team);
		role.setId(-1);
		role.setName("Tester");
		role.setDescription("Tests the team's assets");
		SecurityManager.getManager().updateRole(admin, role, new Entitlement[] { Entitlement.SEARCH_ASSET_LITERAL }, true);
		new AssetIndexJob().run();
		ResultSet rows = DriverManager.getConnection("jdbc:derby:memory:repository").createStatement()
				.executeQuery("SELECT MIN(LAST_DIRTY) FROM RAMSCHEMA.ASSET WHERE RESOURCEGROUP = 901");
		rows.next();
		assertTrue("the team's assets are to be indexed again", rows.getTimestamp(1).after(before));
	}

	@Test
	public void aTaggedAssetIsDeleted() throws Exception {
		ResourceGroup team = IRepositoryAccess.FACTORY.getInstance().getResourceGroup(901).getResourceGroups().get(0);
		IAsset asset = submit(admin, team, "Tagged", "asset-delete-test");
		AssetManager.getInstance().tagAsset(admin, asset, "gone");
		AssetManager.getInstance().deleteAsset(admin, asset);
		try {
			AssetManager.getInstance().getAsset(admin, "asset-delete-test", "1.0", false);
			org.junit.Assert.fail("the deleted asset is found");
		} catch (IRepositoryAccess.AssetNotFoundException e) {
			// deleted, its tag with it
		}
	}

	/** A user deletes their own tag of an asset that another user tagged with the same text first (issue 77). */
	@Test
	public void aUserDeletesTheirOwnTagBesideAnotherUsersOfTheSameText() throws Exception {
		ResourceGroup team = IRepositoryAccess.FACTORY.getInstance().getResourceGroup(901).getResourceGroups().get(0);
		IUser owner = SecurityManager.getManager().getUser("atowner");
		IAsset asset = submit(owner, team, "Shared tag", "asset-shared-tag-test");
		AssetManager.getInstance().tagAsset(admin, asset, "shared");
		AssetManager.getInstance().tagAsset(owner, asset, "shared");
		AssetManager.getInstance().deleteTag(owner, asset, "shared");
		assertEquals(0, AssetManager.getInstance().getAssetTagsByUser(owner, asset).length);
		assertEquals(1, AssetManager.getInstance().getAssetTags(owner, asset).length);
	}

	@Test
	public void anApprovedAssetUpdatedAsADraftGetsAPendingCopyBesideIt() throws Exception {
		ResourceGroup team = IRepositoryAccess.FACTORY.getInstance().getResourceGroup(901).getResourceGroups().get(0);
		// submitted for review (the upload's saveAsNormal), approved where no review process is
		AssetManager.getInstance().submitAsset(admin, manifest(team, "Scanner", "asset-copy-test"), ManagementStyle.STANDARD_LITERAL, null, 274, null);
		IAsset approved = AssetManager.getInstance().getAsset(admin, "asset-copy-test", "1.0", false);
		assertEquals("Approved", approved.getState().getName());
		ManifestBuilder changed = manifest(team, "Scanner", "asset-copy-test");
		changed.setShortDescription("Scans things anew");
		// the upload's saveAsDraft for an approved asset makes a submission copy (a duplicate ASSET_EXTID before)
		IAsset copy = AssetManager.getInstance().updateAssetAsDraft(admin, approved, changed, false, null, null, (String) null);
		assertEquals("Draft", copy.getState().getName());
		assertEquals(team.getId(), copy.getGroup().getId());
		assertEquals("Approved", AssetManager.getInstance().getAsset(admin, "asset-copy-test", "1.0", false).getState().getName());
		assertEquals("Scans things anew", AssetManager.getInstance().getAsset(admin, "asset-copy-test", "1.0", true).getShortDescription());
		// the copy finds its asset by its id, the asset's negated
		assertEquals("1.0", copy.getMainAssetIdentification().getVersion());
		assertEquals(-((RAMAsset) approved).getDbId(), ((RAMAsset) copy).getDbId());
		try {
			AssetManager.getInstance().updateAssetAsDraft(admin, approved, manifest(team, "Scanner", "asset-copy-test"), false, null, null, (String) null);
			org.junit.Assert.fail("a second copy is stored");
		} catch (IRepositoryAccess.AssetAlreadyExistsException e) {
			// the copy that is there already, its files kept
			IRepositoryAccess.FACTORY.getInstance().downloadAsset(((RAMAsset) copy).getAssetSDO()).getIs().close();
		}
	}

	@Test
	public void aTaggedApprovedAssetUpdatedAsADraftKeepsItsTags() throws Exception {
		final ResourceGroup team = IRepositoryAccess.FACTORY.getInstance().getResourceGroup(901).getResourceGroups().get(0);
		final IUser owner = SecurityManager.getManager().getUser("atowner");
		AssetManager.getInstance().submitAsset(owner, manifest(team, "Grammar", "asset-tagged-copy-test"), ManagementStyle.STANDARD_LITERAL, null, 274, null);
		IAsset approved = AssetManager.getInstance().getAsset(owner, "asset-tagged-copy-test", "1.0", false);
		AssetManager.getInstance().tagAsset(owner, approved, "parsing,lexing");
		final ManifestBuilder changed = manifest(team, "Grammar", "asset-tagged-copy-test");
		changed.setShortDescription("Parses anew");
		// the rich client's update as a draft sends the asset's tags and one more; the copy itself is not tagged
		IAsset copy = new BaseAssetAccess() {
			IAsset update() throws Exception {
				setSaveAsDraft(true);
				return submitAsset((XMLResource) changed.getManifest().eResource(), (XMLResource) changed.getArtifactDetails().eResource(), team, null,
						false, true, null, false, "parsing,lexing,scanning,", "asset-tagged-copy-test", "1.0", false, false, null, -1, null, 0);
			}

			protected IUser getUser() {
				return owner;
			}

			protected IMimeTypeResolver getMimeTypeResolver() {
				return null;
			}

			protected URI getManifestURI() {
				return null;
			}
		}.update();
		assertEquals("Draft", copy.getState().getName());
		assertEquals(3, AssetManager.getInstance().getAssetTags(owner, approved).length);
	}

	@Test
	public void aRichClientUploadThatNamesNoOwnerIsOwnedByItsSubmitter() throws Exception {
		final ResourceGroup team = IRepositoryAccess.FACTORY.getInstance().getResourceGroup(901).getResourceGroups().get(0);
		final ManifestBuilder builder = manifest(team, "Tokenizer", "asset-owner-test");
		final IUser submitter = SecurityManager.getManager().getUser("atowner");
		// the upload servlet's submission of a manifest and its details, with no assetOwnerIDs
		new BaseAssetAccess() {
			{
				submitAsset((XMLResource) builder.getManifest().eResource(), (XMLResource) builder.getArtifactDetails().eResource(), team,
						null, false, false, null, false, null, null, null, false, false, null, -1, null, 0);
			}

			protected IUser getUser() {
				return submitter;
			}

			protected IMimeTypeResolver getMimeTypeResolver() {
				return null;
			}

			protected URI getManifestURI() {
				return null;
			}
		};
		IUserInformation[] owners = AssetManager.getInstance().getAsset(admin, "asset-owner-test", "1.0", false).getOwners();
		assertEquals(1, owners.length);
		assertEquals("atowner", owners[0].getUid());
	}

	/** A search by the database id field finds the asset of that id and no other, as a text search in the clients' form finds its asset (issue 77). */
	@Test
	public void aSearchByDatabaseIdFindsThatAsset() throws Exception {
		ResourceGroup team = IRepositoryAccess.FACTORY.getInstance().getResourceGroup(901).getResourceGroups().get(0);
		IUser owner = SecurityManager.getManager().getUser("atowner");
		IAsset wanted = submit(owner, team, "Indexer", "asset-dbid-test");
		submit(owner, team, "Hasher", "asset-dbid-other");
		// a new index, which the job builds in full
		RepositoryFixture.setSetting("com.ibm.ram.index.folder", Files.createTempDirectory("index").toString());
		new AssetIndexJob().run();
		QueryBuilder query = new QueryBuilder(owner);
		query.addQuery(new BasicQuery("dbid:(" + ((RAMAsset) wanted).getDbId() + ")"));
		java.util.List<AbstractSearchAsset> found = AssetManager.getInstance().searchAssets(query).getAssetList();
		assertEquals(1, found.size());
		assertEquals("Indexer", found.get(0).getName());
		// the one-text search of a text in the clients' search form
		AbstractSearchAsset[] hits = AssetManager.getInstance().searchAssets(owner, "ramSearch:(1txt,Hasher)", false, false).getAssets();
		assertEquals(1, hits.length);
		assertEquals("Hasher", hits[0].getName());
	}

	/** Runs the versioning policy on the asset as a lifecycle does, a changed description asking for a new major version. */
	private static com.ibm.ram.policy.Result versioningPolicy(IAsset asset) {
		com.ibm.ram.policy.AssetPolicy policy = (com.ibm.ram.policy.AssetPolicy) new com.ibm.ram.repository.policy.RAMPolicyGovernor().getPolicy("RAM_VERSIONING_POLICY");
		Map<String, Object> parameters = new java.util.HashMap<String, Object>();
		parameters.put("assetDescModDec", "0");
		parameters.put("artifactModDec", "-1");
		parameters.put("catModDec", "-1");
		parameters.put("statusType", "0");
		parameters.put(com.ibm.ram.policy.AssetPolicy.MANIFEST_ACCESSOR_KEY, asset.getManifestAccessor());
		policy.initialize(parameters);
		return policy.test();
	}

	private static IAsset submit(IUser user, ResourceGroup team, String name, String id) throws Exception {
		return AssetManager.getInstance().submitAsset(user, manifest(team, name, id), ManagementStyle.STANDARD_LITERAL, null, 272, null);
	}

	private static ManifestBuilder manifest(ResourceGroup team, String name, String id) throws Exception {
		ManifestBuilder builder = new ManifestBuilder(ManifestAccessor.createResourceSet(null), true, DataUtilities.copy(team));
		builder.setName(name);
		builder.setId(id);
		builder.setVersion("1.0");
		builder.setShortDescription("Parses things");
		return builder;
	}
}
