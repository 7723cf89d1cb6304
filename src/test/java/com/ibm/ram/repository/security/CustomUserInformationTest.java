/*
 * Starts an in-memory LDAP directory with two people, points the LDAP user-information settings at
 * it and switches custom user information on. Each of those changes is followed by
 * customUserRegistryInfoChanged. One test registers a signed-in user from the directory, changes
 * that user's mail in the directory and runs the full update. Another searches for the filter's
 * substitution marker. stop switches the feature off and notifies the manager again before it
 * shuts the directory down.
 */
package com.ibm.ram.repository.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.ibm.ram.common.util.ClosableIterator;
import com.ibm.ram.repository.configuration.ConfigurationManager;
import com.ibm.ram.repository.core.RepositorySessionHandler;
import com.ibm.ram.repository.testsupport.RepositoryFixture;
import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.listener.InMemoryDirectoryServerConfig;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * User information from an LDAP registry (job B12), on an in-memory directory: a user who signs in
 * is registered with the registry's name and e-mail, and the Tools page's update refreshes them;
 * a search whose terms hold the filter's own marker finds no one.
 */
public class CustomUserInformationTest {

	private static InMemoryDirectoryServer ldap;

	/**
	 * The repository process user; every configuration change and the full update are made as this
	 * user.
	 */
	private static IUser process;

	@BeforeClass
	public static void start() throws Exception {
		RepositoryFixture.start();
		RepositorySessionHandler.getRepositorySessionHandler().startSessionRequest("ldaptest");
		InMemoryDirectoryServerConfig config = new InMemoryDirectoryServerConfig("dc=example,dc=com");
		ldap = new InMemoryDirectoryServer(config);
		ldap.add("dn: dc=example,dc=com", "objectClass: domain", "dc: example");
		ldap.add("dn: ou=people,dc=example,dc=com", "objectClass: organizationalUnit", "ou: people");
		for (String uid : new String[] { "carol", "dave" }) {
			// Each entry's cn is the uid followed by " from LDAP", with a mail value built from
			// the uid; the test checks these exact values after registration.
			ldap.add("dn: uid=" + uid + ",ou=people,dc=example,dc=com", "objectClass: inetOrgPerson", "uid: " + uid, "cn: " + uid + " from LDAP",
					"sn: " + uid, "mail: " + uid + "@ldap.example");
		}
		// No listener is configured, so the server picks its own port, which is read back through
		// getListenPort when the connection URL is built.
		ldap.startListening();
		// the settings of the setup's LDAP step
		String[][] settings = { { "connectionURL", "ldap://localhost:" + ldap.getListenPort() }, { "userSearchBase", "ou=people,dc=example,dc=com" },
				{ "userIDRDN", "uid" }, { "userRemoteUserIDRDN", "uid" }, { "userEmailRDN", "mail" }, { "userDisplayNameRDN", "cn" },
				{ "userSearchFilter", "(&(objectclass=person)(uid=%v))" }, { "groupSearchBase", "ou=people,dc=example,dc=com" } };
		for (String[] setting : settings) {
			// Each setting is stored under the LDAPUserInformationFactory prefix, using the name
			// that the setup's LDAP step gives it.
			RepositoryFixture.setSetting("LDAPUserInformationFactory." + setting[0], setting[1]);
		}
		process = SecurityManager.getManager().getUser("ram.repositoryprocess");
		ConfigurationManager.getInstance().setProperty(process, "com.ibm.ram.custom.admin.id", "dave");
		ConfigurationManager.getInstance().setProperty(process, "com.ibm.ram.custom.user.on", true);
		// Called only after all the settings are in place, so that the manager takes them up
		// together; stop calls it again after switching the feature off.
		CustomUserInformationManager.customUserRegistryInfoChanged();
	}

	@AfterClass
	public static void stop() throws Exception {
		ConfigurationManager.getInstance().setProperty(process, "com.ibm.ram.custom.user.on", false);
		CustomUserInformationManager.customUserRegistryInfoChanged();
		ldap.shutDown(true);
	}

	@Test
	public void aUserIsRegisteredFromTheRegistryAndRefreshedByTheUpdate() throws Exception {
		// as the web UI signs a user in (Login.refreshUser)
		UserSearchUtilities.registerUser(SecurityManager.getManager().loginUser("carol"));
		IUser carol = SecurityManager.getManager().getUser("carol");
		assertEquals("carol from LDAP", carol.getName());
		assertEquals("carol@ldap.example", carol.getEmail());

		ldap.modify("dn: uid=carol,ou=people,dc=example,dc=com", "changetype: modify", "replace: mail", "mail: carol@new.example");
		// After the directory's mail is replaced, the update over all users (second argument null)
		// has to carry the new address into the stored user.
		CustomUserInformationManager.updateAllRAMUserInformation(process, null);
		assertEquals("carol@new.example", SecurityManager.getManager().getUser("carol").getEmail());
	}

	/**
	 * The timeout fails the test after 20 seconds instead of letting a search that never ends hang
	 * the run.
	 */
	@Test(timeout = 20000)
	public void aSearchForTheFiltersMarkerEnds() throws Exception {
		// "%v" is the very marker that userSearchFilter substitutes, so this search term is the
		// filter's own placeholder; it must match no one.
		ClosableIterator<CustomUserInformationFactory.CustomUserInformation> found = CustomUserInformationManager.searchUsers("%v");
		try {
			assertFalse(found.hasNext());
		} finally {
			// Closing in finally releases the iterator even when the assertion fails.
			found.close();
		}
	}
}
