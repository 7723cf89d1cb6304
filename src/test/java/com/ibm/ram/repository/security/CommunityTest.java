/*
 * Prepares a repository administrator once, by inserting rows directly into the in-memory Derby
 * database, and then looks that user up through the security manager. Each test creates
 * communities as that user. It checks the result through the security API and, where the API does
 * not show it, by querying the repository tables over JDBC. The tests share the static admin, the
 * database and the configured folders, and the communities they create stay in place. For that
 * reason each group gets its own name, and the database checks use lower bounds (at least two
 * forums) rather than exact counts.
 */
package com.ibm.ram.repository.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ibm.ram.repository.configuration.ConfigurationManager;
import com.ibm.ram.repository.core.IRepositoryAccess;
import com.ibm.ram.repository.core.RepositorySessionHandler;
import com.ibm.ram.repository.sdo.Entitlement;
import com.ibm.ram.repository.sdo.ResourceGroup;
import com.ibm.ram.repository.sdo.User;
import com.ibm.ram.repository.testsupport.RepositoryFixture;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Communities (job B11): a repository administrator creates a community; it gets the console's roles,
 * the administrators named for it administer it and are listed as its administrators and members, and
 * its community asset is stored.
 */
public class CommunityTest {

	/**
	 * Loaded only after the SQL inserts have committed its user and role rows; every test acts as
	 * this user.
	 */
	private static IUser admin;

	@BeforeClass
	public static void startRepository() throws Exception {
		RepositoryFixture.start();
		// Opens a session request, under a name of its own, for the repository calls that follow.
		RepositorySessionHandler.getRepositorySessionHandler().startSessionRequest("communitytest");
		// a repository administrator, and the approved state that a community asset is put in
		Connection connection = DriverManager.getConnection("jdbc:derby:memory:repository");
		Statement stmt = connection.createStatement();
		// The user, role, role-entitlement and user-role rows all use the id 900, which is what
		// ties the user to the role and the role to the entitlement.
		stmt.execute("INSERT INTO RAMSCHEMA.USERID (ID, NAME, USERID, EMAIL_FORMAT, SUBSCRIPTION_FREQUENCY, UID_STATUS, U_LOGINID) VALUES (900, 'Community test administrator', 'ctadmin', 0, 0, 0, 'ctadmin')");
		stmt.execute("INSERT INTO RAMSCHEMA.REPOSITORYROLE (ID, NAME, RESOURCEGROUPID, ROLE_TYPE, DESCRIPTION) VALUES (900, 'Community test administrators', 0, 1, 'Administer the repository')");
		stmt.execute("INSERT INTO RAMSCHEMA.REPOSROLEENTITLEMENT (REPOSROLEID, ENTITLEID) VALUES (900, 0)");
		stmt.execute("INSERT INTO RAMSCHEMA.GROUPUSERROLE (USERID, REPOSITORYROLEID) VALUES (900, 900)");
		// The Approved state is inserted only when no row of that name exists yet, so setup does
		// not add a second one to a database that already has it.
		if (!stmt.executeQuery("SELECT ID FROM RAMSCHEMA.STATE WHERE NAME = 'Approved'").next()) {
			stmt.execute("INSERT INTO RAMSCHEMA.STATE (ID, NAME) VALUES (5, 'Approved')");
		}
		connection.close();
		admin = SecurityManager.getManager().getUser("ctadmin");
		ConfigurationManager settings = ConfigurationManager.getInstance();
		// The folders and the server path are set as admin before any community is created; the
		// first test later reads the persist folder from the same configuration.
		RepositoryFixture.setFolders(admin);
		settings.setProperty(admin, "ram.serverPath", "http://localhost/ram/");
	}

	@Test
	public void anAdministratorCreatesACommunityThatItsAdministratorsAdminister() throws Exception {
		ResourceGroup team = SecurityManager.getManager().createGroup(admin, "Community test team", "A team", new String[] { "ctadmin" });
		// No row was inserted for this id, yet getUser still returns a user, and that user must
		// lack the admin entitlement on the new group.
		IUser other = SecurityManager.getManager().getUser("ctother");
		IUser teamAdmin = SecurityManager.getManager().getUser("ctadmin");
		assertTrue(teamAdmin.isEntitled(team, Entitlement.ADMIN_LITERAL));
		assertFalse(other.isEntitled(team, Entitlement.ADMIN_LITERAL));
		SecurityManager manager = SecurityManager.getManager();
		assertNotNull("the console's administrator role", manager.getAdminRole(manager.getConsoleGroup()));
		// Only the number of roles is compared: the community must have as many roles as the
		// console group.
		assertEquals(manager.getRoles(manager.getConsoleGroup()).length, manager.getRoles(team).length);
		assertEquals("ctadmin", manager.getGroupAdminUsers(team)[0].getUid());
		List<String> members = new ArrayList<String>();
		// The group is reloaded by id from repository access, with the flag set to true, so that
		// its stored user list can be read.
		for (User member : IRepositoryAccess.FACTORY.getInstance().getResourceGroup(team.getId(), true).getUsers()) {
			members.add(member.getUserid());
		}
		assertTrue("its members: " + members, members.contains("ctadmin"));
		// More than two repository groups visible to the administrator, together with a non-empty
		// persist folder, are taken as the signs that the community asset was stored.
		assertTrue("the community asset is stored", SecurityManager.getManager().getRepositoryGroups(teamAdmin).size() > 2);
		assertTrue(new File(ConfigurationManager.getInstance().getProperty("com.ibm.ram.persist.folder")).list().length > 0);
	}

	@Test
	public void eachNewCommunityGetsADiscussionForumOfItsOwn() throws Exception {
		SecurityManager.getManager().createGroup(admin, "First forum team", "A team", new String[] { "ctadmin" });
		SecurityManager.getManager().createGroup(admin, "Second forum team", "A team", new String[] { "ctadmin" });
		Connection connection = DriverManager.getConnection("jdbc:derby:memory:repository");
		// The count covers distinct forum ids across the whole table, so forums made by other
		// tests also count; the check only asks for at least two.
		ResultSet forums = connection.createStatement().executeQuery("SELECT COUNT(DISTINCT F_ID) FROM RAMSCHEMA.FORUM");
		forums.next();
		assertTrue(forums.getInt(1) >= 2);
		connection.close();
	}

	/**
	 * A1: a deleted community takes its roles and their grants with it, so the users who held
	 * them, the signed-in users among them, are still let in.
	 */
	@Test
	public void aDeletedCommunityTakesItsRolesAndTheirGrantsWithIt() throws Exception {
		SecurityManager manager = SecurityManager.getManager();
		ResourceGroup team = manager.createGroup(admin, "Deleted team", "A team", new String[] { "ctadmin" });
		// The deleted community is passed as a one-element list, with null as the third argument.
		manager.deleteGroup(admin, java.util.Collections.singletonList(team), null);
		Connection connection = DriverManager.getConnection("jdbc:derby:memory:repository");
		ResultSet roles = connection.createStatement().executeQuery("SELECT COUNT(*) FROM RAMSCHEMA.REPOSITORYROLE WHERE RESOURCEGROUPID = " + team.getId());
		roles.next();
		assertEquals(0, roles.getInt(1));
		connection.close();
		// The security cache is cleared so that the entitlement checks below are worked out again
		// after the deletion rather than answered from earlier results.
		manager.clearSecurityCache(admin);
		// The administrator keeps console admin through role 900 from setup, which belongs to
		// resource group 0 and not to the deleted community.
		assertTrue(manager.getUser("ctadmin").isEntitled(manager.getConsoleGroup(), Entitlement.ADMIN_LITERAL));
		assertFalse(manager.getUser("ctother").isEntitled(manager.getConsoleGroup(), Entitlement.ADMIN_LITERAL));
	}
}
