/*
 * Drives the older review process on the shared in-memory Derby repository. Class setup inserts by
 * SQL an owner, a reviewer, an administrator role for the owner, a Reviewer role in community 981,
 * and a second community 982, and then stores one review process for each community.
 * submitForApproval creates a draft asset in a community, submits it and runs its initial state.
 * The asset then sits in Review under 981, or goes straight to Approved under 982, which has no
 * reviewers. The tests run the reminder cron and drain the mail job queue, or wait past the
 * one-millisecond expiration and expire old assets.
 */
package com.ibm.ram.repository.review;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ibm.ram.common.emf.ManagementStyle;
import com.ibm.ram.common.util.ManifestAccessor;
import com.ibm.ram.common.util.ManifestBuilder;
import com.ibm.ram.repository.assets.AssetManager;
import com.ibm.ram.repository.assets.IAsset;
import com.ibm.ram.repository.core.IRepositoryAccess;
import com.ibm.ram.repository.core.JobQueueManager;
import com.ibm.ram.repository.core.RepositorySessionHandler;
import com.ibm.ram.repository.jobs.AssetIndexJob;
import com.ibm.ram.repository.mail.Letter;
import com.ibm.ram.repository.mail.PostOffice;
import com.ibm.ram.repository.review.ramdefault.AbstractReviewGroup;
import com.ibm.ram.repository.review.ramdefault.ReviewConfiguration;
import com.ibm.ram.repository.review.ramdefault.UsersReviewGroup;
import com.ibm.ram.repository.sdo.RAMDataRoot;
import com.ibm.ram.repository.sdo.ResourceGroup;
import com.ibm.ram.repository.sdo.ReviewProcess;
import com.ibm.ram.repository.sdo.SDOFactory;
import com.ibm.ram.repository.security.IUser;
import com.ibm.ram.repository.security.IUserInformation;
import com.ibm.ram.repository.security.SecurityManager;
import com.ibm.ram.repository.testsupport.RepositoryFixture;
import com.ibm.ram.repository.util.DataUtilities;

import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.Calendar;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The jobs of the older review process (Q4, Q6): review processes as a library import stores them,
 * one with a reviewer and a reminder interval, one with no reviewers and an expiration; an owner
 * submits a draft for approval as the details page does.
 */
public class ReviewJobsTest {

	/**
	 * Loaded in class setup after the SQL inserts; every test submits and reads assets as this
	 * user.
	 */
	private static IUser owner;

	@BeforeClass
	public static void startRepository() throws Exception {
		RepositoryFixture.start();
		// A session request is started before any repository call in this thread.
		RepositorySessionHandler.getRepositorySessionHandler().startSessionRequest("reviewjobstest");
		// Opens the same in-memory Derby database that the fixture created, so the rows below land
		// in the shared repository.
		Connection connection = DriverManager.getConnection("jdbc:derby:memory:repository");
		Statement stmt = connection.createStatement();
		stmt.execute("INSERT INTO RAMSCHEMA.USERID (ID, NAME, EMAIL, USERID, EMAIL_FORMAT, SUBSCRIPTION_FREQUENCY, UID_STATUS, U_LOGINID) VALUES (981, 'Review jobs owner', 'rjowner@example.org', 'rjowner', 0, 0, 0, 'rjowner')");
		stmt.execute("INSERT INTO RAMSCHEMA.USERID (ID, NAME, EMAIL, USERID, EMAIL_FORMAT, SUBSCRIPTION_FREQUENCY, UID_STATUS, U_LOGINID) VALUES (982, 'Review jobs reviewer', 'rjreviewer@example.org', 'rjreviewer', 0, 0, 0, 'rjreviewer')");
		stmt.execute("INSERT INTO RAMSCHEMA.REPOSITORYROLE (ID, NAME, RESOURCEGROUPID, ROLE_TYPE, DESCRIPTION) VALUES (981, 'Review jobs administrators', 0, 1, 'Administer the repository')");
		stmt.execute("INSERT INTO RAMSCHEMA.RESOURCEGROUP (ID, NAME, DESCRIPTION) VALUES (981, 'Reviewed team', 'Reviewed')");
		// Grants role 981 each listed entitlement id, one row per id.
		for (int entitlement : new int[] { 0, 2, 3, 4, 5, 6, 8, 13 }) {
			stmt.execute("INSERT INTO RAMSCHEMA.REPOSROLEENTITLEMENT (REPOSROLEID, ENTITLEID) VALUES (981, " + entitlement + ")");
		}
		// Places user 981 (the owner) in administrator role 981.
		stmt.execute("INSERT INTO RAMSCHEMA.GROUPUSERROLE (USERID, REPOSITORYROLEID) VALUES (981, 981)");
		// the community's copy of the console's Reviewer role (of the asset's reviewers), as a new community gets it
		stmt.execute("INSERT INTO RAMSCHEMA.REPOSITORYROLE (ID, NAME, RESOURCEGROUPID, ROLE_TYPE, DESCRIPTION, RR_RELATE_KIND) VALUES (982, 'Reviewer', 981, 14, 'Review', 2)");
		stmt.execute("INSERT INTO RAMSCHEMA.REPOSROLEENTITLEMENT (REPOSROLEID, ENTITLEID) VALUES (982, 3), (982, 4), (982, 6), (982, 7), (982, 8), (982, 13)");
		// Places the reviewer user 982 in community 981's Reviewer role 982.
		stmt.execute("INSERT INTO RAMSCHEMA.GROUPUSERROLE (USERID, REPOSITORYROLEID) VALUES (982, 982)");
		stmt.execute("INSERT INTO RAMSCHEMA.RESOURCEGROUP (ID, NAME, DESCRIPTION) VALUES (982, 'Expiring team', 'Expiring')");
		connection.close();
		owner = SecurityManager.getManager().getUser("rjowner");
		// Clears cached security data for the owner so later lookups see the roles that were just
		// inserted by SQL.
		SecurityManager.getManager().clearSecurityCache(owner);
		RepositoryFixture.setFolders(owner);
		RepositoryFixture.setSetting("com.ibm.ram.index.folder", Files.createTempDirectory("index").toString());
		// The index folder must be set before the index job runs.
		new AssetIndexJob().run();
		RepositoryFixture.setSetting("ram.serverPath", "http://localhost/ram/");
		// With an SMTP server set, review mail is queued as post-office jobs, which
		// theReviewerOfAnOpenReviewIsReminded drains.
		RepositoryFixture.setSetting("com.ibm.ram.mail.server.smtp", "localhost");

		ReviewConfiguration reviewed = new ReviewConfiguration();
		reviewed.setName("One reviewer");
		reviewed.setReviewerGroups(new AbstractReviewGroup[] { new UsersReviewGroup(new String[] { "rjreviewer" }, 1) });
		// A check interval of 1, so a second cron pass can already remind the reviewer.
		reviewed.setCheckInterval(1);
		addReviewProcess(981, reviewed);
		ReviewConfiguration expiring = new ReviewConfiguration();
		expiring.setName("Approve at once");
		expiring.setHasExpirationDate(true);
		// Expiry one millisecond after approval, so the 5 ms sleeps in the tests put the asset
		// past it.
		expiring.setExpirationCalendarField(Calendar.MILLISECOND);
		expiring.setExpirationCalendarAmount(1);
		addReviewProcess(982, expiring);
	}

	@AfterClass
	public static void stopMail() throws Exception {
		RepositoryFixture.setSetting("com.ibm.ram.mail.server.smtp", null);
	}

	/** As ImportExportManager.importReviewProcesses stores an imported process. */
	private static void addReviewProcess(int groupId, ReviewConfiguration configuration) throws Exception {
		IRepositoryAccess ram = IRepositoryAccess.FACTORY.getInstance();
		// The first resource group of the result is the community itself.
		ResourceGroup group = ram.getResourceGroup(groupId).getResourceGroups().get(0);
		RAMDataRoot root = ram.getReviewProcesses(group);
		ReviewProcess process = SDOFactory.eINSTANCE.createReviewProcess();
		process.setResourceGroup(group);
		// The configuration is serialized and then encoded to a string to be stored as the
		// process's review XML.
		process.setReviewInfoXML(Utilities.encodeToString(configuration.serialize()));
		root.getReviewProcesses().add(process);
		// Persists the root with the new process added.
		ram.applyReviewProcessChanges(root);
	}

	private static IAsset submitForApproval(int groupId, String name) throws Exception {
		ResourceGroup group = IRepositoryAccess.FACTORY.getInstance().getResourceGroup(groupId).getResourceGroups().get(0);
		// The builder gets a copy of the community's group, not the group object that was read
		// from the repository.
		ManifestBuilder builder = new ManifestBuilder(ManifestAccessor.createResourceSet(null), true, DataUtilities.copy(group));
		builder.setName(name);
		builder.setId("review-jobs-" + name);
		builder.setVersion("1.0");
		builder.setShortDescription(name);
		AssetManager.getInstance().submitAssetAsDraft(owner, builder, ManagementStyle.STANDARD_LITERAL, null, new IUserInformation[] { owner });
		IAsset draft = AssetManager.getInstance().getAsset(owner, "review-jobs-" + name, "1.0", false);
		// Submission must be accepted before the initial state is processed.
		assertTrue(ReviewManager.reviewSubmitForApproval(owner, draft));
		// Decides the first state: Review when the community's process has reviewers, Approved
		// when it has none.
		ReviewManager.getInstance().processInitialState(draft, owner);
		// Read again because processing changed the asset's state.
		return AssetManager.getInstance().getAsset(owner, "review-jobs-" + name, "1.0", false);
	}

	@Test
	public void theReviewerOfAnOpenReviewIsReminded() throws Exception {
		assertEquals("Review", submitForApproval(981, "Gear").getState().getName());
		ReviewCronHandler.notifyAllReviewProcesses(); // marks the review's first check
		// Waits past the check interval so the second pass sends the reminder.
		Thread.sleep(5);
		ReviewCronHandler.notifyAllReviewProcesses();
		boolean reminded = false;
		// Takes waiting post-office jobs until none remain; completing each one stops it from
		// being returned again.
		for (IRepositoryAccess.Job mail; (mail = JobQueueManager.getManager().getNextWaitingJob(PostOffice.POST_OFFICE_JOB_CAGTEGORY,
				new IRepositoryAccess.JobTime(1, IRepositoryAccess.JobTimeUnit.hours), true)) != null;) {
			// the subject is kept as its message: email.reminder.subject around the review's subject
			String subject = String.valueOf(new Letter((Map) new com.ibm.ram.internal.common.util.SerializationHelper(mail.getLongData()).deserialize()).getSubjectStoredMessage());
			// Any one letter that matches is enough, and the loop still drains the rest of the
			// queue.
			reminded |= subject.contains("email.reminder.subject") && subject.contains("<variable>Gear</variable>");
			mail.completeJob();
		}
		assertTrue("the reviewer's reminder is queued", reminded);
	}

	@Test
	public void anApprovedAssetExpiresToDraft() throws Exception {
		assertEquals("Approved", submitForApproval(982, "Spring").getState().getName());
		// Waits past the one-millisecond expiration before expiring.
		Thread.sleep(5);
		ReviewManager.getInstance().expireOldAssets(owner);
		assertEquals("Draft", AssetManager.getInstance().getAsset(owner, "review-jobs-Spring", "1.0", false).getState().getName());
	}

	@Test
	public void anApprovedAssetProcessedAgainKeepsItsExpiration() throws Exception {
		IAsset approved = submitForApproval(982, "Coil");
		// processed again with nothing to change, it stays Approved
		assertEquals("Approved", ReviewManager.getInstance().processStateChange(approved, owner).getState().getName());
		Thread.sleep(5);
		ReviewManager.getInstance().expireOldAssets(owner);
		assertEquals("Draft", AssetManager.getInstance().getAsset(owner, "review-jobs-Coil", "1.0", false).getState().getName());
	}
}
