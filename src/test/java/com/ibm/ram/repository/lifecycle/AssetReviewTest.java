/*
 * Drives asset lifecycles end to end on the fixture's in-memory Derby repository and a team server
 * on localhost. startRepository runs once: it starts the fixture and inserts users, a community,
 * roles and states by SQL. It then makes rtadmin the current user, sets the storage folders and
 * builds the asset index. Last, it creates the project area when absent, stores the team server
 * settings and checks the connection. Tests submit assets, move them with triggerActionEvent and
 * read their state histories through AssetLifecycleManager. The three-argument submit makes the
 * shared Reviewed lifecycle of community 941 on first use, while tests with their own community
 * make their own lifecycle; each test uses a distinct asset id.
 */
package com.ibm.ram.repository.lifecycle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ibm.ram.common.emf.ManagementStyle;
import com.ibm.ram.common.util.ClosableIterator;
import com.ibm.ram.common.util.ManifestAccessor;
import com.ibm.ram.common.util.ManifestBuilder;
import com.ibm.ram.internal.jaxb.Action;
import com.ibm.ram.internal.jaxb.Asset;
import com.ibm.ram.internal.jaxb.Comment;
import com.ibm.ram.internal.jaxb.Community;
import com.ibm.ram.internal.jaxb.ConfigurationDetail;
import com.ibm.ram.internal.jaxb.EventConfiguration;
import com.ibm.ram.internal.jaxb.EventType;
import com.ibm.ram.internal.jaxb.Lifecycle;
import com.ibm.ram.internal.jaxb.LifecycleKind;
import com.ibm.ram.internal.jaxb.Link;
import com.ibm.ram.internal.jaxb.Policy;
import com.ibm.ram.internal.jaxb.PolicyConfiguration;
import com.ibm.ram.internal.jaxb.PolicyResult;
import com.ibm.ram.internal.jaxb.PolicyReturnCode;
import com.ibm.ram.internal.jaxb.StateHistory;
import com.ibm.ram.internal.jaxb.Reviewer;
import com.ibm.ram.internal.jaxb.User;
import com.ibm.ram.internal.jaxb.Vote;
import com.ibm.ram.internal.jaxb.VoteChoice;
import com.ibm.ram.internal.jaxb.Workflow;
import com.ibm.ram.internal.common.util.LifecycleUtilities;
import com.ibm.ram.internal.jaxb.util.JAXBLinksUtil;
import com.ibm.ram.internal.json.JsonUtil;
import com.ibm.ram.repository.assets.AssetManager;
import com.ibm.ram.repository.assets.IAsset;
import com.ibm.ram.repository.configuration.ConfigurationManager;
import com.ibm.ram.repository.core.IRepositoryAccess;
import com.ibm.ram.repository.core.RepositorySessionHandler;
import com.ibm.ram.repository.jobs.AssetIndexJob;
import com.ibm.ram.internal.jaxb.util.AssetPropOptions;
import com.ibm.ram.repository.rest.RestUtils;
import com.ibm.ram.repository.sdo.Entitlement;
import com.ibm.ram.repository.sdo.ResourceGroup;
import com.ibm.ram.repository.status.RepositoryStatus;
import com.ibm.ram.repository.security.IUser;
import com.ibm.ram.repository.security.RAMAssetEntitlementException;
import com.ibm.ram.repository.security.SecurityManager;
import com.ibm.ram.repository.testsupport.RepositoryFixture;
import com.ibm.ram.repository.util.DataUtilities;
import com.ibm.ram.repository.util.PasswordUtil;
import com.ibm.ram.repository.web.ws.quartz.jobs.PendingPolicyJob;
import com.ibm.ram.rtc.access.LifecycleCollisionException;
import com.ibm.team.process.client.IProcessItemService;
import com.ibm.team.repository.client.ITeamRepository;
import com.ibm.team.repository.client.TeamPlatform;

import java.io.InputStream;
import java.net.URI;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.List;

import org.apache.log4j.Logger;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Review and lifecycle (job B6): an asset submitted into a community whose lifecycle has a review
 * state enters the lifecycle, moves through its actions and keeps a state history of each state,
 * with the team server that keeps lifecycles being the stand-in on this machine, whose project
 * area the setup's lifecycle step made.
 */
public class AssetReviewTest {

	/**
	 * Base URL for the REST links that the managers and RestUtils build; setup stores the same
	 * value as the web services path.
	 */
	private static final String BASE = "http://localhost/ram.ws/";

	/**
	 * The administrator row inserted in setup, read back through SecurityManager; every submit,
	 * update and group creation runs as this user.
	 */
	private static IUser admin;

	/**
	 * Guards reviewedLifecycle so that the community's lifecycle is created once per load of this
	 * class, whichever test calls it first.
	 */
	private static boolean lifecycleMade;

	@BeforeClass
	public static void startRepository() throws Exception {
		RepositoryFixture.start();
		// Opens a repository session on this thread, named for this test, for the user and
		// settings calls that follow.
		RepositorySessionHandler.getRepositorySessionHandler().startSessionRequest("assetreviewtest");
		// The fixture's repository is an in-memory Derby database, so a direct JDBC connection
		// reaches the same tables the managers read.
		Connection connection = DriverManager.getConnection("jdbc:derby:memory:repository");
		Statement stmt = connection.createStatement();
		// Id 941 is used for the administrator, the community and the Reviewer role alike; each is
		// in a different table, so the shared number does not clash.
		stmt.execute("INSERT INTO RAMSCHEMA.USERID (ID, NAME, USERID, EMAIL_FORMAT, SUBSCRIPTION_FREQUENCY, UID_STATUS, U_LOGINID) VALUES (941, 'Review test administrator', 'rtadmin', 0, 0, 0, 'rtadmin')");
		stmt.execute("INSERT INTO RAMSCHEMA.RESOURCEGROUP (ID, NAME, DESCRIPTION) VALUES (941, 'Review test team', 'A team')");
		// the repository's administrator, as the setup's security step makes one
		stmt.execute("INSERT INTO RAMSCHEMA.GROUPUSERROLE (USERID, REPOSITORYROLEID) VALUES (941, 0)");
		// who reviews the community's assets (entitlement 7)
		stmt.execute("INSERT INTO RAMSCHEMA.REPOSITORYROLE (ID, NAME, RESOURCEGROUPID, ROLE_TYPE, DESCRIPTION, RR_ENTITLEMENT) VALUES (941, 'Reviewer', 941, 1, 'Reviews the assets', 128)");
		stmt.execute("INSERT INTO RAMSCHEMA.REPOSROLEENTITLEMENT (REPOSROLEID, ENTITLEID) VALUES (941, 7)");
		stmt.execute("INSERT INTO RAMSCHEMA.USERID (ID, NAME, USERID, EMAIL_FORMAT, SUBSCRIPTION_FREQUENCY, UID_STATUS, U_LOGINID) VALUES (942, 'Review test reviewer', 'rtreviewer', 0, 0, 0, 'rtreviewer')");
		// User 942 gets role 941, which ties the user to community 941 and to the entitlement
		// given to that role.
		stmt.execute("INSERT INTO RAMSCHEMA.GROUPUSERROLE (USERID, REPOSITORYROLEID) VALUES (942, 941)");
		// signed-in users with no role of their own
		stmt.execute("INSERT INTO RAMSCHEMA.USERID (ID, NAME, USERID, EMAIL_FORMAT, SUBSCRIPTION_FREQUENCY, UID_STATUS, U_LOGINID) VALUES (943, 'Review test voter', 'rtvoter', 0, 0, 0, 'rtvoter'), (944, 'Review test reader', 'rtreader', 0, 0, 0, 'rtreader')");
		// A state is inserted only when no row of that name exists yet, as an earlier start in the
		// run may have made it. Ids run 3, 4 and 5, with workflow ids state.0 to state.2.
		String[] states = { "Draft", "As is", "Approved" };
		for (int i = 0; i < states.length; i++) {
			if (!stmt.executeQuery("SELECT ID FROM RAMSCHEMA.STATE WHERE NAME = '" + states[i] + "'").next()) {
				stmt.execute("INSERT INTO RAMSCHEMA.STATE (ID, NAME, STATE_WF_ID) VALUES (" + (i + 3) + ", '" + states[i] + "', 'state." + i + "')");
			}
		}
		connection.close();
		admin = SecurityManager.getManager().getUser("rtadmin");
		// the run's security cache (users that another test's start read, such as the repository process) learns of this test's rows
		SecurityManager.getManager().clearSecurityCache(admin);
		RepositorySessionHandler.getRepositorySessionHandler().setCurrentUser(admin);
		ConfigurationManager settings = ConfigurationManager.getInstance();
		// Each folder is a new temporary directory, so the asset store and the index start empty
		// for this class.
		settings.setProperty(admin, "com.ibm.ram.local.folder", Files.createTempDirectory("local").toString());
		settings.setProperty(admin, "com.ibm.ram.persist.folder", Files.createTempDirectory("persist").toString());
		settings.setProperty(admin, "com.ibm.ram.index.folder", Files.createTempDirectory("index").toString());
		// The index job runs only after the index folder is set, so it builds the index in that
		// folder.
		new AssetIndexJob().run();
		settings.setProperty(admin, "ram.serverPath", "http://localhost/ram/");
		settings.setProperty(admin, ConfigurationManager.WEB_SERVICES_PATH_KEY, "http://localhost/ram.ws/");
		// the setup's lifecycle step: the project area on the team server, and the settings that name it
		ITeamRepository team = TeamPlatform.getTeamRepositoryService().getTeamRepository("https://localhost:9443/jazz");
		// The handler answers every challenge with user ram and password ram, and the login call
		// below uses it.
		team.registerLoginHandler(new ITeamRepository.ILoginHandler() {
			public ILoginInfo challenge(ITeamRepository repository) {
				return new ILoginInfo() {
					public String getUserId() {
						return "ram";
					}

					public String getPassword() {
						return "ram";
					}
				};
			}
		});
		team.login(null);
		// The project area is created only when ReviewTest is not found, so a team server kept
		// between runs is reused as it is.
		if (((com.ibm.team.process.client.IProcessClientService) team.getClientLibrary(com.ibm.team.process.client.IProcessClientService.class))
				.findProcessArea(URI.create("ReviewTest"), null, null) == null) {
			// The process template comes from the test class path, and its stream is closed once
			// the project area exists.
			InputStream process = AssetReviewTest.class.getResourceAsStream("/rtc/com.ibm.ram.lifecycle.xml");
			((IProcessItemService) team.getClientLibrary(IProcessItemService.class)).createProjectArea("ReviewTest", process, null);
			process.close();
		}
		// Logging out here leaves the configuration check below to make its own login.
		team.logout();
		settings.setProperty(admin, ConfigurationManager.RTC_PATH_KEY, "https://localhost:9443/jazz");
		settings.setProperty(admin, ConfigurationManager.RTC_USER_KEY, "ram");
		// The password setting holds the form produced by PasswordUtil.encryptPassword, not the
		// plain text.
		settings.setProperty(admin, ConfigurationManager.RTC_PASSWORD_KEY, PasswordUtil.encryptPassword("ram"));
		settings.setProperty(admin, ConfigurationManager.RTC_PROJECTAREA_KEY, "ReviewTest");
		// the login that the configuration check makes (another start in this run may have ended the client's session)
		assertTrue(settings.isRTCConnectionSuccesful(true));
	}

	/**
	 * Builds a link to an action whose identifier and name are the same string; tests put it on
	 * the asset with setAction before each triggerActionEvent.
	 */
	private static Link<Action> action(String identifier) {
		Action action = new Action();
		action.setIdentifier(identifier);
		action.setName(identifier);
		return JAXBLinksUtil.getLink(action);
	}

	/**
	 * The community's lifecycle (made once), whose review state the reviewer votes in.
	 */
	private static synchronized void reviewedLifecycle(User user, User reviewerUser) throws Exception {
		// With the method synchronized and the flag checked first, a second caller returns at once
		// and never makes a second lifecycle for community 941.
		if (lifecycleMade) {
			return;
		}
		LifecycleManager lifecycles = new LifecycleManager(BASE);
		// The lifecycle follows the standard asset workflow, whose draft, review and approved
		// states the tests move through.
		Workflow workflow = lifecycles.getWorkflow("com.ibm.ram.type.standardAsset");
		Community community = new Community();
		// Both the identifier and the dbid are 941, the community inserted in setup.
		community.setIdentifier("941");
		community.setDbid(941);
		Lifecycle master = lifecycles.getDefaultMasterLifecycle(workflow, LifecycleKind.asset);
		// The lifecycle is derived from the workflow's master asset lifecycle and bound to the
		// community link, then renamed Reviewed.
		Lifecycle lifecycle = lifecycles.defaultLifecycle(JAXBLinksUtil.getLink(community), master);
		lifecycle.setName("Reviewed");
		Reviewer reviewer = new Reviewer();
		reviewer.setUser(JAXBLinksUtil.getLink(reviewerUser));
		// rtreviewer is the only reviewer in the review state and is allowed to vote.
		reviewer.setVoteAllowed(true);
		LifecycleUtilities.getStateConfiguration(lifecycle, "standardAssetWorkflow.state.review").getReviewers().add(reviewer);
		// a policy of the repository's governor that runs when an asset enters the review state
		PolicyConfiguration uniqueName = new PolicyConfiguration();
		uniqueName.setIdentifier("uniquename");
		uniqueName.setPolicy(new Link<Policy>());
		// The policy is named only by a relative href: governor 1 and the policy's identifier.
		uniqueName.getPolicy().setHref("internal/governors/1/policies/RAM_UNIQUE_NAME_POLICY");
		uniqueName.setStateEntranceEventConfig(new EventConfiguration());
		uniqueName.getStateEntranceEventConfig().setType(EventType.STATE_ENTRANCE);
		LifecycleUtilities.getStateConfiguration(lifecycle, "standardAssetWorkflow.state.review").getPolicyConfigurations().add(uniqueName);
		// and one that the policy timer job runs while an asset is in the approved state
		PolicyConfiguration timedUniqueName = new PolicyConfiguration();
		timedUniqueName.setIdentifier("timeduniquename");
		// The timed configurations reuse the same policy link object, so all three configurations
		// point at one policy.
		timedUniqueName.setPolicy(uniqueName.getPolicy());
		// This timer has no amount or unit details, unlike the hourly one below; both sit in the
		// approved state.
		timedUniqueName.setTimerEventConfig(new EventConfiguration());
		timedUniqueName.getTimerEventConfig().setType(EventType.TIMER);
		LifecycleUtilities.getStateConfiguration(lifecycle, "standardAssetWorkflow.state.approved").getPolicyConfigurations().add(timedUniqueName);
		// and one that it runs every hour
		PolicyConfiguration hourlyUniqueName = new PolicyConfiguration();
		hourlyUniqueName.setIdentifier("hourlyuniquename");
		hourlyUniqueName.setPolicy(uniqueName.getPolicy());
		hourlyUniqueName.setTimerEventConfig(new EventConfiguration());
		hourlyUniqueName.getTimerEventConfig().setType(EventType.TIMER);
		// Each detail is a key with a single value; amount 1 with unit HOUR makes the hourly
		// timer.
		for (String[] setting : new String[][] { { "amount", "1" }, { "unit", "HOUR" } }) {
			ConfigurationDetail detail = new ConfigurationDetail();
			detail.setKey(setting[0]);
			detail.getValues().add(setting[1]);
			hourlyUniqueName.getTimerEventConfig().getConfigurationDetails().add(detail);
		}
		LifecycleUtilities.getStateConfiguration(lifecycle, "standardAssetWorkflow.state.approved").getPolicyConfigurations().add(hourlyUniqueName);
		// The lifecycle is created as the given user, and the flag is set only after creation
		// returns, so a failure leaves the next call free to try again.
		lifecycles.createCommunityLifecycle(lifecycle, user);
		lifecycleMade = true;
	}

	/**
	 * An asset submitted into the community and saved, in the first state of the community's lifecycle.
	 */
	private static Asset submit(String id, User user, AssetLifecycleManager manager) throws Exception {
		// Makes sure the shared lifecycle exists before any asset goes into community 941, with
		// rtreviewer as its reviewer.
		reviewedLifecycle(user, RestUtils.getUser(SecurityManager.getManager().getUser("rtreviewer"), BASE));
		// The asset's community is the first group in the list that getResourceGroup(941) returns.
		return submit(id, user, manager, IRepositoryAccess.FACTORY.getInstance().getResourceGroup(941).getResourceGroups().get(0));
	}

	private static ManifestBuilder manifest(String id, ResourceGroup team) throws Exception {
		ManifestBuilder builder = new ManifestBuilder(ManifestAccessor.createResourceSet(null), true, DataUtilities.copy(team));
		// Every asset gets the same name and version 1.0; only the id differs, and tests look
		// assets up by id and 1.0.
		builder.setName("Reviewed parser");
		builder.setId(id);
		builder.setVersion("1.0");
		builder.setShortDescription("Parses things");
		return builder;
	}

	private static Asset submit(String id, User user, AssetLifecycleManager manager, ResourceGroup team) throws Exception {
		// The asset goes through three steps: submitAsset stores it as the administrator,
		// RestUtils builds its full REST form for the caller, and manager.save records that form.
		// Tests then act on the returned REST object.
		IAsset submitted = AssetManager.getInstance().submitAsset(admin, manifest(id, team), ManagementStyle.STANDARD_LITERAL, null, 272, null);
		Asset asset = RestUtils.getAsset(submitted, user, AssetPropOptions.FULL, BASE);
		manager.save(asset, user, true);
		return asset;
	}

	@Test
	public void anAssetSubmittedForReviewIsApprovedAndItsStatesShowInItsHistory() throws Exception {
		User user = RestUtils.getUser(admin, BASE);
		User reviewerUser = RestUtils.getUser(SecurityManager.getManager().getUser("rtreviewer"), BASE);
		AssetLifecycleManager manager = new AssetLifecycleManager(BASE);
		Asset asset = submit("asset-review-test", user, manager);
		// A fresh asset in the Reviewed lifecycle starts in the draft state.
		assertEquals("standardAssetWorkflow.state.draft", JAXBLinksUtil.getStateIdentifier(asset.getState()));

		asset.setAction(action("standardAssetWorkflow.action.review"));
		// the request's context class loader (a web application's, whose names the repository looks up)
		ClassLoader contextClassLoader = new URLClassLoader(new URL[0], AssetReviewTest.class.getClassLoader());
		Thread.currentThread().setContextClassLoader(contextClassLoader);
		try {
			// Entering review runs the unique-name entrance policy, which is where the thread's
			// context class loader is checked for being given back.
			manager.triggerActionEvent(asset, user);
			assertEquals("the policies ran with their governor's class loader, which is given back", contextClassLoader,
					Thread.currentThread().getContextClassLoader());
		} finally {
			// The test's own loader is restored in finally, so later tests on this thread do not
			// inherit the custom one.
			Thread.currentThread().setContextClassLoader(AssetReviewTest.class.getClassLoader());
		}
		assertEquals("standardAssetWorkflow.state.review", JAXBLinksUtil.getStateIdentifier(asset.getState()));
		Vote vote = new Vote();
		VoteChoice approve = new VoteChoice();
		approve.setValue(VoteChoice.APPROVE);
		vote.setChoice(approve);
		Comment comment = new Comment();
		comment.setBody("Parses all our files");
		// The vote's comment travels as a link that holds the Comment value, not as a reference to
		// a stored comment.
		vote.setComment(JAXBLinksUtil.<Comment> getLink(null, null, comment));
		// Before the vote, the review state's active history has no votes, so the count of one
		// afterwards comes from this vote alone.
		assertTrue(manager.getActiveStateHistory(asset, user).getVotes().isEmpty());
		// The vote is cast by rtreviewer, the reviewer configured for the review state.
		manager.vote(asset, reviewerUser, vote);
		assertEquals("the vote shows at once", 1, manager.getActiveStateHistory(asset, user).getVotes().size());
		asset.setAction(action("standardAssetWorkflow.action.approve"));
		manager.triggerActionEvent(asset, user);
		assertEquals("standardAssetWorkflow.state.approved", JAXBLinksUtil.getStateIdentifier(asset.getState()));

		// A new manager reads the history, so the result comes from the repository and not from
		// anything the earlier manager held.
		StateHistory[] history = new AssetLifecycleManager(BASE).getStateHistory(asset, user);
		assertEquals("draft, review and approved, the newest first", 3, history.length);
		// history[0] is the approved state, still active; history[1] is the review state, now
		// closed and holding the vote.
		assertTrue(history[0].isActive());
		assertFalse(history[1].isActive());
		assertEquals(VoteChoice.APPROVE, history[1].getVotes().get(0).getChoice().getValue());
		assertEquals("Parses all our files", history[1].getVotes().get(0).getComment().getValue().getBody());
		assertEquals("the vote's comment, then the move on", 2, history[1].getComments().size());
		assertEquals("the review state's policy ran on its entrance", PolicyReturnCode.SUCCESS, history[1].getPolicyResults().get(0).getReturnCode());
	}

	@Test
	public void inANewCommunityTheLifecyclesReviewerVotesThroughItsReviewerRoleAndASignedInUserReadsTheApprovedAsset() throws Exception {
		User user = RestUtils.getUser(admin, BASE);
		// A community created at run time gets no rows from setup, so its lifecycle below is the
		// only place that names rtvoter.
		ResourceGroup team = SecurityManager.getManager().createGroup(admin, "Review test voters", "A team", null);
		User voter = RestUtils.getUser(SecurityManager.getManager().getUser("rtvoter"), BASE);
		IUser reader = SecurityManager.getManager().getUser("rtreader");
		LifecycleManager lifecycles = new LifecycleManager(BASE);
		Lifecycle lifecycle = lifecycles.defaultLifecycle(JAXBLinksUtil.getLink(RestUtils.getCommunity(team, BASE)),
				lifecycles.getDefaultMasterLifecycle(lifecycles.getWorkflow("com.ibm.ram.type.standardAsset"), LifecycleKind.asset));
		// rtvoter has no role of its own; being listed as a reviewer of the review state is what
		// lets the vote through.
		Reviewer reviewer = new Reviewer();
		reviewer.setUser(JAXBLinksUtil.getLink(voter));
		reviewer.setVoteAllowed(true);
		LifecycleUtilities.getStateConfiguration(lifecycle, "standardAssetWorkflow.state.review").getReviewers().add(reviewer);
		lifecycles.createCommunityLifecycle(lifecycle, user);
		AssetLifecycleManager manager = new AssetLifecycleManager(BASE);
		// The four-argument submit skips reviewedLifecycle, so the asset takes the lifecycle just
		// created for this community.
		Asset asset = submit("asset-review-test-6", user, manager, team);
		asset.setAction(action("standardAssetWorkflow.action.review"));
		manager.triggerActionEvent(asset, user);
		Vote vote = new Vote();
		vote.setChoice(new VoteChoice());
		vote.getChoice().setValue(VoteChoice.APPROVE);
		try {
			// rtreader is not a reviewer, so the vote is refused with an entitlement exception
			// whose message is checked word for word.
			manager.vote(asset, RestUtils.getUser(reader, BASE), vote);
			fail("no reviewer of the asset");
		} catch (RAMAssetEntitlementException e) {
			assertEquals("You do not have permission to review the asset.", e.getMessage());
		}
		manager.vote(asset, voter, vote);
		asset.setAction(action("standardAssetWorkflow.action.approve"));
		manager.triggerActionEvent(asset, user);
		StateHistory[] history = manager.getStateHistory(asset, user);
		// The voter's identifier is read back from the href of the vote's user link.
		assertEquals("rtvoter", JAXBLinksUtil.getUserIdentifier(history[1].getVotes().get(0).getUser().getHref()));
		// The reader holds no role, so the read entitlement on the approved asset must come from
		// the community's Read role.
		assertTrue("the community's Read role", reader.isEntitled(AssetManager.getInstance().getAsset(reader, "asset-review-test-6", "1.0", false),
				Entitlement.READ_ASSET_DETAIL_LITERAL));
	}

	@Test
	public void thePolicyTimerJobRunsTheDueTimerPoliciesOfAnAssetsState() throws Exception {
		User user = RestUtils.getUser(admin, BASE);
		AssetLifecycleManager manager = new AssetLifecycleManager(BASE);
		Asset asset = submit("asset-review-test-5", user, manager);
		// Review and then approve leaves the asset in the approved state, which carries both timer
		// configurations.
		for (String action : new String[] { "standardAssetWorkflow.action.review", "standardAssetWorkflow.action.approve" }) {
			asset.setAction(action(action));
			manager.triggerActionEvent(asset, user);
		}
		// Entering approved runs no timer policy, so the results start empty. The next call runs
		// one pass of the timer policies directly, with a fresh status entry and this test's
		// logger.
		assertTrue(manager.getActiveStateHistory(asset, user).getPolicyResults().isEmpty());
		// what the policy timer job (PolicyTimerJob) runs
		new AssetLifecycleManager(BASE).runTimerPolicies(RepositoryStatus.getInstance().addJob("status_timer_policy"), 0, Logger.getLogger(AssetReviewTest.class));
		// A new manager reads the active history, so the result shows what the timer run stored.
		StateHistory approved = new AssetLifecycleManager(BASE).getActiveStateHistory(asset, user);
		assertEquals("standardAssetWorkflow.state.approved", JAXBLinksUtil.getStateIdentifier(asset.getState()));
		assertEquals(PolicyReturnCode.SUCCESS, approved.getPolicyResults().get(0).getReturnCode());
		// the hourly timer is next due an hour less a day after its run
		long now = IRepositoryAccess.FACTORY.getInstance().getCurrentRepositoryTime().getTime(), minute = 60000;
		// now comes from the repository's clock, so the window matches the times the repository
		// wrote. With minute at 60000 ms, now minus 23 hours is one hour less a day after now, and
		// the window is ten minutes either side. For example, at 12:00 the window runs from 12:50
		// to 13:10 the day before. Rows are filtered to this asset and code 282.
		ClosableIterator<IRepositoryAccess.MetricsQueryResult> timers = IRepositoryAccess.FACTORY.getInstance().getMetricsQueryIterator(
				new Timestamp(now - 23 * 60 * minute - 10 * minute), new Timestamp(now - 23 * 60 * minute + 10 * minute), asset.getDbid(), false, new int[] { 282 });
		try {
			// The row's string data names the configuration, so hourlyuniquename identifies which
			// timer was scheduled.
			assertTrue("the hourly timer's next run", timers.hasNext() && "hourlyuniquename".equals(timers.next().getStringData()));
		} finally {
			// Closed in finally, whether or not the assertion passes.
			timers.close();
		}
	}

	@Test
	public void thePendingPolicyJobRunsThePolicyThatItsGovernorLeftPending() throws Exception {
		User user = RestUtils.getUser(admin, BASE);
		Connection connection = DriverManager.getConnection("jdbc:derby:memory:repository");
		// A governor row with id 941, marked pending, is inserted by SQL and deleted in finally,
		// so no other test sees it.
		connection.createStatement().execute("INSERT INTO RAMSCHEMA.EXTENSION_POINT (ID, TYPE, NAME, CONFIGURATION, COLLISION) VALUES (941, 1, 'Pending demo governor', "
				+ "'<governor className=\"com.ibm.ram.extension.demo.policy.MyGovernor\" pending=\"true\"/>', 0)");
		try {
			ResourceGroup team = SecurityManager.getManager().createGroup(admin, "Review test pending", "A team", null);
			LifecycleManager lifecycles = new LifecycleManager(BASE);
			Lifecycle lifecycle = lifecycles.defaultLifecycle(JAXBLinksUtil.getLink(RestUtils.getCommunity(team, BASE)),
					lifecycles.getDefaultMasterLifecycle(lifecycles.getWorkflow("com.ibm.ram.type.standardAsset"), LifecycleKind.asset));
			PolicyConfiguration messages = new PolicyConfiguration();
			messages.setIdentifier("pendingmessages");
			messages.setPolicy(new Link<Policy>());
			// The policy href points at governor 941, the row just inserted.
			messages.getPolicy().setHref("internal/governors/941/policies/POLICY_000003");
			messages.setStateEntranceEventConfig(new EventConfiguration());
			messages.getStateEntranceEventConfig().setType(EventType.STATE_ENTRANCE);
			// The policy is attached to the draft state's entrance, so it runs as soon as the
			// submitted asset lands in draft.
			LifecycleUtilities.getStateConfiguration(lifecycle, "standardAssetWorkflow.state.draft").getPolicyConfigurations().add(messages);
			lifecycles.createCommunityLifecycle(lifecycle, user);
			Asset asset = submit("asset-review-test-7", user, new AssetLifecycleManager(BASE), team);
			// The governor is pending, so the first result is PENDING rather than the policy's own
			// outcome.
			assertEquals(PolicyReturnCode.PENDING, new AssetLifecycleManager(BASE).getActiveStateHistory(asset, user).getPolicyResults().get(0).getReturnCode());
			// what the pending policy job runs every 31 seconds
			new PendingPolicyJob() {
				{
					// The instance initializer calls executeJob(null) while the anonymous subclass
					// is built, which gives one pass of the job with no scheduler.
					executeJob(null);
				}
			};
			// A new manager reads the history, so the results reflect what the job stored.
			List<PolicyResult> results = new AssetLifecycleManager(BASE).getActiveStateHistory(asset, user).getPolicyResults();
			assertEquals("the demo policy's own result", PolicyReturnCode.ERROR, results.get(0).getReturnCode());
			// The pending result is replaced, not added to, so exactly one result remains.
			assertEquals(1, results.size());
		} finally {
			connection.createStatement().execute("DELETE FROM RAMSCHEMA.EXTENSION_POINT WHERE ID = 941");
			connection.close();
		}
	}

	@Test
	public void anActionThatTheStateDoesNotOfferAndAStaleHistoryChangeAreRefused() throws Exception {
		User user = RestUtils.getUser(admin, BASE);
		AssetLifecycleManager manager = new AssetLifecycleManager(BASE);
		Asset asset = submit("asset-review-test-2", user, manager);
		asset.setAction(action("standardAssetWorkflow.action.approve"));
		// The draft state does not offer approve, so the call returns with no state change instead
		// of throwing.
		assertFalse("a draft is not approved", manager.triggerActionEvent(asset, user).isStateChanged());
		assertEquals("standardAssetWorkflow.state.draft", JAXBLinksUtil.getStateIdentifier(asset.getState()));

		// read is taken before another manager adds a comment, so it is out of date by the time it
		// is written back.
		StateHistory read = manager.getActiveStateHistory(asset, user);
		Comment comment = new Comment();
		comment.setBody("Another reader's note");
		new AssetLifecycleManager(BASE).comment(asset, user, comment);
		try {
			// The stored history changed after read was fetched, so writing read back raises
			// LifecycleCollisionException.
			manager.updateStateHistory(asset, user, read);
			fail("the history changed since it was read");
		} catch (LifecycleCollisionException e) {
			// refused
		}
	}

	@Test
	public void aNewCommunityGetsItsImplicitLifecycleWhichTakesItsAssets() throws Exception {
		User user = RestUtils.getUser(admin, BASE);
		ResourceGroup team = SecurityManager.getManager().createGroup(admin, "Review test new team", "A team", null);
		Link<Community> community = JAXBLinksUtil.getLink(RestUtils.getCommunity(team, BASE));
		// With false as the last argument, a new community lists exactly one lifecycle: its
		// implicit one.
		List<Link<Lifecycle>> lifecycles = new LifecycleManager(BASE).getCommunityLifecycles(community, user, false);
		assertEquals(1, lifecycles.size());
		// The identifier is a fixed prefix followed by the group's id; a group with id 12 would
		// give the prefix followed by 12.
		assertEquals("cc_com.ibm.ram.internal.lifecycle.implicit." + team.getId(), JAXBLinksUtil.getLifecycleIdentifier(lifecycles.get(0)));

		Asset asset = submit("asset-review-test-3", user, new AssetLifecycleManager(BASE), team);
		// Without the Reviewed lifecycle, the asset follows the simple workflow and lands in
		// submitted instead of draft.
		assertEquals("simpleAssetWorkflow.state.submitted", JAXBLinksUtil.getStateIdentifier(asset.getState()));
	}

	@Test
	public void theWorkflowsWhoseActionsAndStatesLinkBackToThemAreWrittenAsJson() throws Exception {
		Workflow[] workflows = new LifecycleManager(BASE).getWorkflows();
		// States and actions link back to their workflow, so writing them through the shared Gson
		// must end and must read back into the same number of workflows.
		Workflow[] read = JsonUtil.getGson().fromJson(JsonUtil.getGson().toJson(workflows), Workflow[].class);
		assertEquals(workflows.length, read.length);
		// read[1]'s second state being review relies on getWorkflows returning the workflows in a
		// stable order.
		assertEquals("standardAssetWorkflow.state.review", read[1].getStates().get(1).getIdentifier());
	}

	@Test
	public void anAssetUpdatedAsTheClientUploadsItKeepsItsLifecycleStateAndTakesTheUploadsAction() throws Exception {
		User user = RestUtils.getUser(admin, BASE);
		Asset asset = submit("asset-review-test-4", user, new AssetLifecycleManager(BASE));
		ResourceGroup team = IRepositoryAccess.FACTORY.getInstance().getResourceGroup(941).getResourceGroups().get(0);
		// updateAsset replaces asset-review-test-4 at version 1.0 with a new manifest of the same
		// id and version, as a client upload does.
		IAsset updated = AssetManager.getInstance().updateAsset(admin, AssetManager.getInstance().getAsset(admin, "asset-review-test-4", "1.0", false),
				manifest("asset-review-test-4", team), false, null, -1, null, null);
		asset = RestUtils.getAsset(updated, user, AssetPropOptions.FULL, BASE);
		// After the update, the asset keeps its lifecycle state of draft.
		assertEquals("standardAssetWorkflow.state.draft", JAXBLinksUtil.getStateIdentifier(asset.getState()));

		asset.setAction(action("standardAssetWorkflow.action.review"));
		new AssetLifecycleManager(BASE).triggerActionEvent(asset, user);
		// The updated asset still takes the review action, so the update left it inside its
		// lifecycle.
		assertEquals("standardAssetWorkflow.state.review", JAXBLinksUtil.getStateIdentifier(asset.getState()));
	}
}
