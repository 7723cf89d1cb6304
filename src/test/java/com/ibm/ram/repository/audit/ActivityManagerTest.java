/*
 * Records actions through ActivityManager and reads them back through the repository's metrics
 * query, filtered by activity type, to check what ActivityFactory builds from each row. Both tests
 * share the repository that the class-wide fixture starts, so rows written by one test stay
 * visible to the other. The second test seeds a user directly over JDBC, opens a session, creates
 * a community and a role, and then rebuilds one audit row under two server path settings.
 */
package com.ibm.ram.repository.audit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ibm.ram.common.util.ClosableIterator;
import com.ibm.ram.repository.configuration.ConfigurationManager;
import com.ibm.ram.repository.core.IRepositoryAccess;
import com.ibm.ram.repository.core.RepositorySessionHandler;
import com.ibm.ram.repository.sdo.Entitlement;
import com.ibm.ram.repository.sdo.RepositoryRole;
import com.ibm.ram.repository.sdo.ResourceGroup;
import com.ibm.ram.repository.security.IUser;
import com.ibm.ram.repository.security.SecurityManager;
import com.ibm.ram.repository.testsupport.RepositoryFixture;

import java.sql.Connection;
import java.sql.DriverManager;
import java.util.Locale;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The audit trail (job B10): each recorded action is a row that reads back as its activity, named
 * as the audit pages name it.
 */
public class ActivityManagerTest {

	@BeforeClass
	public static void startRepository() throws Exception {
		RepositoryFixture.start();
	}

	@Test
	public void aRecordedActionReadsBackAsItsActivity() {
		// Only the type and the string argument are set; the others are null or 0. The returned id
		// must be positive so it can be matched against the row read back.
		long id = ActivityManager.getInstance().recordActivity(120, null, null, null, 0, "Team A", null);
		assertTrue(id > 0);
		ClosableIterator<IRepositoryAccess.MetricsQueryResult> rows = IRepositoryAccess.FACTORY.getInstance()
				.getMetricsQueryIterator(null, null, true, new int[] { 120 });
		try {
			// The first type-120 row is taken as this one, and the hasNext check below requires it
			// to be the only type-120 row in the shared database.
			IActivity activity = ActivityFactory.createActivity(rows.next());
			assertEquals(id, activity.getActivityId());
			assertEquals(120, activity.getActivityTypeId());
			assertEquals("Community created", activity.getName(Locale.ENGLISH));
			assertFalse(rows.hasNext());
		} finally {
			rows.close();
		}
	}

	/** A role's audit row links to the role's page, also where ram.serverPath ends without '/'. */
	@Test
	public void aRoleActivityLinksToItsRolePageWhetherOrNotTheServerPathEndsInASlash() throws Exception {
		// The user is inserted directly and linked to repository role 0, so SecurityManager can
		// find it by its login before any session call.
		Connection connection = DriverManager.getConnection("jdbc:derby:memory:repository");
		connection.createStatement().execute("INSERT INTO RAMSCHEMA.USERID (ID, NAME, USERID, EMAIL_FORMAT, SUBSCRIPTION_FREQUENCY, UID_STATUS, U_LOGINID) VALUES (1261, 'Audit admin', 'auditadmin', 0, 0, 0, 'auditadmin')");
		connection.createStatement().execute("INSERT INTO RAMSCHEMA.GROUPUSERROLE (USERID, REPOSITORYROLEID) VALUES (1261, 0)");
		// The state row is inserted only when it is missing, so the test still works when another
		// test has already written it.
		if (!connection.createStatement().executeQuery("SELECT ID FROM RAMSCHEMA.STATE WHERE NAME = 'Approved'").next()) {
			connection.createStatement().execute("INSERT INTO RAMSCHEMA.STATE (ID, NAME) VALUES (5, 'Approved')");
		}
		connection.close();
		// The session request is opened before any SecurityManager or ConfigurationManager call
		// made on the user's behalf.
		RepositorySessionHandler.getRepositorySessionHandler().startSessionRequest("audittest");
		SecurityManager security = SecurityManager.getManager();
		IUser admin = security.getUser("auditadmin");
		RepositoryFixture.setFolders(admin);
		ConfigurationManager settings = ConfigurationManager.getInstance();
		settings.setProperty(admin, "ram.serverPath", "http://localhost/ram/");
		ResourceGroup team = security.createGroup(admin, "Audit team", "A team", new String[] { "auditadmin" });
		RepositoryRole role = security.createGroupRole(admin, team);
		security.updateRole(admin, role, new Entitlement[] { Entitlement.SEARCH_ASSET_LITERAL }, false);
		// This is the expected link after the server path. For a group id 5 and a role id 7 it is
		// "admin/group/roleEntitlements.faces?gid=5&rid=7".
		String page = "admin/group/roleEntitlements.faces?gid=" + team.getId() + "&rid=" + role.getId();
		ClosableIterator<IRepositoryAccess.MetricsQueryResult> rows = IRepositoryAccess.FACTORY.getInstance()
				.getMetricsQueryIterator(null, null, true, new int[] { 130 });
		try {
			IRepositoryAccess.MetricsQueryResult row = rows.next();
			// The loop never checks hasNext, so the test relies on a type-130 row whose number
			// data equals the new role's id.
			while (row.getNumberData() != role.getId()) {
				row = rows.next();
			}
			// The same row is rebuilt after each property change, so the link must follow the
			// current ram.serverPath and add the '/' when the path lacks one.
			for (String serverPath : new String[] { "http://localhost/ram/", "http://localhost/ram" }) {
				settings.setProperty(admin, "ram.serverPath", serverPath);
				assertEquals("http://localhost/ram/" + page, ActivityFactory.createActivity(row).getLink());
			}
		} finally {
			rows.close();
			// The path with the trailing slash is restored even when an assertion fails, so later
			// tests see the setting they expect.
			settings.setProperty(admin, "ram.serverPath", "http://localhost/ram/");
		}
	}
}
