/*
 * Two tests of the problem tracker admin side. The first seeds one tracker repository (1295) for
 * community 1291 with two configurations, 1296 and 1297, each with one user. It then checks that
 * each configuration lists only its own user. The second makes a working copy of a Bugzilla
 * configuration, edits the copy, and checks the original is unchanged.
 */
package com.ibm.ram.problems.admin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.ibm.ram.problems.bugzilla.BugzillaAdminTeamConfig;
import com.ibm.ram.problems.bugzilla.BugzillaAdminTeamConfigMetadata;
import com.ibm.ram.repository.core.RepositorySessionHandler;
import com.ibm.ram.repository.testsupport.RepositoryFixture;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.Statement;

import org.junit.Test;

/**
 * A community's problem tracker with two configurations, each open to its own users: the users of
 * one are read by the configuration's own id, not by the community's. A working copy is edited
 * apart from the configuration it was made from.
 */
public class ProblemsAdminServiceImplTest {

	@Test
	public void eachConfigurationListsItsOwnUsers() throws Exception {
		RepositoryFixture.start();
		RepositorySessionHandler.getRepositorySessionHandler().startSessionRequest("problemsadmintest");
		Connection connection = DriverManager.getConnection("jdbc:derby:memory:repository");
		Statement stmt = connection.createStatement();
		// User 1291 has the same number as the community. A lookup by community id 1291 would
		// match no PTCONFIG_USER row, since no configuration has id 1291.
		stmt.execute("INSERT INTO RAMSCHEMA.USERID (ID, NAME, USERID, EMAIL_FORMAT, SUBSCRIPTION_FREQUENCY, UID_STATUS, U_LOGINID) VALUES (1291, 'Tester', 'pctester', 0, 0, 0, 'pctester'), (1292, 'Reporter', 'pcreporter', 0, 0, 0, 'pcreporter')");
		stmt.execute("INSERT INTO RAMSCHEMA.RESOURCEGROUP (ID, NAME, DESCRIPTION) VALUES (1291, 'Tracked team', 'A team')");
		// the tracker's settings as the server stores them: the connection's own string form
		BugzillaAdminTeamConfigMetadata settings = new BugzillaAdminTeamConfigMetadata();
		settings.setTeamId(1291);
		// Both the group and the owner of the tracker are community 1291.
		PreparedStatement repo = connection.prepareStatement("INSERT INTO RAMSCHEMA.PTREPO (PTR_ID, PTR_NAME, PTR_DESCRIPTION, PTR_TYPE, PTR_GROUPID, PTR_OWNERID, PTR_METADATA) VALUES (1295, 'Bugs', 'Bug tracker', 2, 1291, 1291, ?)");
		// The metadata column gets the toString of a configuration built from settings with team
		// 1291. This is the string form described in the comment above.
		repo.setString(1, new BugzillaAdminTeamConfig(settings).toString());
		repo.execute();
		// Both configurations belong to repository 1295 and have empty metadata of their own.
		stmt.execute("INSERT INTO RAMSCHEMA.PTCONFIG (PTC_ID, PTC_NAME, PTC_DESCRIPTION, PTC_REPOID, PTC_METADATA) VALUES (1296, 'Defects', 'Defects', 1295, ''), (1297, 'Requests', 'Requests', 1295, '')");
		// The pairs are user 1291 with configuration 1296, and user 1292 with configuration 1297.
		stmt.execute("INSERT INTO RAMSCHEMA.PTCONFIG_USER (PTCU_USERID, PTCU_CONFIGID) VALUES (1291, 1296), (1292, 1297)");
		connection.close();
		ProblemTrackingAdminService service = ProblemTrackingAdminServiceFactory.soleInstance.createDefectTackingAdminService();

		// Configuration 1296 must yield {1291} and 1297 must yield {1292}. Each result depends on
		// the configuration's id, not on the repository they share.
		assertArrayEquals(new int[] { 1291 }, service.fetchAllUseridsForConfig(service.fetchProblemsConfigById(1296)));
		assertArrayEquals(new int[] { 1292 }, service.fetchAllUseridsForConfig(service.fetchProblemsConfigById(1297)));
	}

	@Test
	public void editingAWorkingCopyLeavesTheOriginal() throws Exception {
		BugzillaAdminTeamConfigMetadata settings = new BugzillaAdminTeamConfigMetadata();
		settings.setName("Bugs");
		settings.setOwnerId(1291);
		BugzillaAdminTeamConfig original = new BugzillaAdminTeamConfig(settings);
		// The copy is edited on name, owner and team. The asserts below check each of these on the
		// original.
		AdminTeamConfig copy = original.createWorkingCopy();
		copy.setName("Defects");
		copy.setOwnerId(1292);
		copy.setTeamId(1293);

		assertEquals("Bugs", original.getName());
		assertEquals(1291, original.getOwnerId());
		// This test never sets a team id in settings, and the original reports -1. So setting team
		// 1293 on the copy did not reach it.
		assertEquals(-1, original.getTeamId());
		assertEquals("Defects", copy.getName());
	}
}
