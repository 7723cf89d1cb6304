/*
 * Starts one in-process repository server on a free port and goes through the setup wizard over
 * HTTP with a shared session cookie. Tests run in name order from j01 to j20, and each one
 * continues from the wizard state the earlier ones left, for example the installed application or
 * the security type chosen in j01. j10 and j20 reset the shared cookie to start a fresh session.
 * j06 and the second j11 use cookie arrays of their own so that the shared session stays as it
 * was. The database path, the driver jar folder and the application archive are prepared once,
 * before the server starts.
 */
package com.ibm.ram.repository.setup.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.ServerSocket;
import java.net.URLEncoder;
import java.nio.file.Files;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runners.MethodSorters;

import com.ibm.ram.ewas.startserver.RepositoryServer;
import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.listener.InMemoryDirectoryServerConfig;
import com.unboundid.ldap.listener.InMemoryListenerConfig;

/**
 * The setup wizard at /ram.setup as a user goes through it on the server that README starts, on the
 * WebSphere stand-in: one session, a step a test, in the wizard's order.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SetupWizardTest {

	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();

	private static RepositoryServer server;

	private static String setup;

	/**
	 * A one-element array that SetupFixture.page updates from Set-Cookie, so every request made
	 * through page stays in one session.
	 */
	private static String[] cookie = new String[1];

	/**
	 * The absolute path of the folder holding the generated application archive, posted as the
	 * install location.
	 */
	private static String applicationFiles;

	/**
	 * The absolute path of the empty Derby database, which is posted as the database name.
	 */
	private static String database;

	/**
	 * The connection form ends in "databaseName=", so appending database completes it, and leaving
	 * database off tests the missing-name message.
	 */
	private static String connection;

	@BeforeClass
	public static void start() throws Exception {
		// The profile folder is set before the server starts; j09 later reads users.props from
		// under that folder.
		SetupFixture.profile();
		applicationFiles = SetupFixture.applicationFiles(tmp.newFolder("apps")).getAbsolutePath();
		database = SetupFixture.database(tmp.getRoot(), "RAMDB");
		connection = "databaseType=DB2&databaseHost=localhost&databasePort=50000&databaseUserID=db2admin&databasePassword=pw&databaseJars="
				+ SetupFixture.driverJars(tmp.newFolder("jars")).getAbsolutePath() + "&databaseName=";
		server = new RepositoryServer(tmp.newFolder("data"), freePort());
		server.start();
		// The third of the server's URLs is used as the setup application's base.
		setup = server.getURLs()[2];
	}

	@AfterClass
	public static void stop() {
		server.stop();
	}

	/**
	 * Port 0 makes the system pick a free port, and the socket is closed at once so that the
	 * server or the directory can bind that port.
	 */
	private static int freePort() throws Exception {
		ServerSocket free = new ServerSocket(0);
		int port = free.getLocalPort();
		free.close();
		return port;
	}

	/** The page that the path answers in the session, with the form posted if one is given. */
	private static String page(String path, String form) throws Exception {
		return SetupFixture.page(setup + path, cookie, form);
	}

	private static String servers() throws Exception {
		// The single server, URL-encoded, is chosen as the target for both the main application
		// and RTC.
		String server = URLEncoder.encode("WebSphere:cell=localCell,node=localNode,server=server1", "UTF-8");
		return "&ramMainSelectedServersPathList=" + server + "&rtcSelectedServersPathList=" + server;
	}

	private static void assertShows(String text, String page) {
		assertTrue(page, page.startsWith("200 ") && page.contains(text));
	}

	@Test
	public void j01TheOptionsRefuseAnExistingRegistryWithoutItsAdministratorAndLeadToTheInstall() throws Exception {
		// index.jsp is requested first so that the session cookie exists before the wizard's form
		// is posted.
		page("/index.jsp", null);
		String options = "databaseType=DB2&installRTC=false&ramFilesInstallLocation=" + applicationFiles + servers() + "&MainIndexNextButton=x";

		// A local OS registry with an empty user id is refused: the same Setup options page comes
		// back with an error paragraph, while customFile moves on to the install page.
		String refused = page("/wizard/main/MainServlet", options + "&securityType=localOS&userID=");
		assertShows("Setup options", refused);
		assertShows("<p class=\"error\">", refused);
		assertShows("Install the applications", page("/wizard/main/MainServlet", options + "&securityType=customFile"));
	}

	/** The deployment summary after the install page's action has run in the progress frame. */
	private static String deploy(String action) throws Exception {
		// A deployment takes three requests: post the action, poll the status the progress frame
		// shows, then press next to get the summary that is returned.
		page("/wizard/deployment/NewDeployRAMServlet", "ramFilesInstallLocation=" + applicationFiles + servers() + action);
		page("/wizard/deployment/NewDeployRAMServlet?deploymentStatus=true", null);
		return page("/wizard/deployment/NewDeployRAMServlet", "NewInstallRAMSetupWithProgressNextButton=x");
	}

	@Test
	public void j02TheApplicationIsInstalled() throws Exception {
		assertShows("RAM1WebApplication: installed", deploy("&NewInstallRAMSetupInstallButton=x"));
	}

	@Test
	public void j03TheApplicationIsStartedThenUninstalledAndInstalledAgain() throws Exception {
		// Start without startRAM=on leaves the application installed but not started. With it set
		// the application starts. The final uninstall and reinstall leave it installed for the
		// later steps.
		assertShows("installed but not started", deploy("&NewInstallRAMSetupStartButton=x"));
		String started = deploy("&startRAM=on&NewInstallRAMSetupStartButton=x");
		assertTrue(started, started.contains("RAM1WebApplication: installed") && !started.contains("not started"));

		assertShows("RAM1WebApplication: not installed", deploy("&uninstallRAM=on&NewInstallRAMSetupUninstallButton=x"));
		assertShows("RAM1WebApplication: installed", deploy("&NewInstallRAMSetupInstallButton=x"));
	}

	@Test
	public void j04TheConnectionTestSaysWhatIsMissingAndThenConnects() throws Exception {
		String servlet = "/wizard/database/NewDatabaseSetupServlet";
		// The connection form with no database name appended is refused with a message naming the
		// missing field.
		assertShows("Enter the database name.", page(servlet, connection + "&DatabaseSetupTestConnectionButtonRAM=x"));
		String connected = page(servlet, connection + database + "&DatabaseSetupTestConnectionButtonRAM=x");
		assertShows("The connection to the database succeeded.", connected);
		// the stand-in's level (Derby's) is none that the setup supports: a warning that names those it does
		assertShows("Supported versions: 9.7 10.1 10.5.", connected);
		// Before the tables are populated, stage 2 shows CRRAM3022E; j05 expects the populate page
		// to no longer show it.
		assertShows("CRRAM3022E", page(servlet, connection + database + "&DatabaseSetupStage2Next=x"));
	}

	@Test
	public void j04aAHostNameOfMoreThan63CharactersIsAccepted() throws Exception {
		// A fully qualified host name of more than 63 characters, put in place of localhost in the
		// connection form.
		String host = "db2-production-01.datacenter-frankfurt.europe.example-corporation.com";
		assertShows("The connection to the database succeeded.", page("/wizard/database/NewDatabaseSetupServlet",
				connection.replace("localhost", host) + database + "&DatabaseSetupTestConnectionButtonRAM=x"));
	}

	@Test
	public void j05TheTablesAreCreatedFromTheShippedScriptsAndTheDatabaseIsConfigured() throws Exception {
		String servlet = "/wizard/database/NewDatabaseSetupServlet";
		// The populate button runs the shipped scripts, and its page must not repeat the stage 2
		// message seen in j04.
		String tables = page(servlet, "PopulateDatabasePopulateDatabaseButtonRAM=x");
		assertTrue(tables, !tables.contains("CRRAM3022E"));
		page(servlet, "DatabaseSetupStage3Next=x");

		// Stage 4 with 50 maximum connections completes the database configuration.
		assertShows("Database configuration: complete", page(servlet, "maxConnections=50&DatabaseSetupStage4Next=x"));
	}

	@Test
	public void j06ACustomRegistrysAdministratorThatTheDatabaseRefusesLeavesSecurityAsItWas() throws Exception {
		// A cookie of its own gives this test a separate session, so the shared session's security
		// choice is left alone.
		String[] own = new String[1];
		SetupFixture.page(setup + "/index.jsp", own, null);
		SetupFixture.page(setup + "/wizard/main/MainServlet", own, "securityType=customUser&installRTC=false" + servers());
		// a name longer than the repository's login column holds
		String userID = URLEncoder.encode("uid=repository.administrator,ou=people,ou=engineering,dc=example-corporation,dc=com", "UTF-8");
		// The security summary is read before the administrator is submitted, to compare with the
		// page that comes back afterwards.
		String before = SetupFixture.page(setup + "/wizard/security/SecuritySetupSummary", own, null);

		// the security as it was before the step, whatever an earlier setup in this JVM left
		String after = SetupFixture.page(setup + "/wizard/othercustomsecurity/NewEditOtherCustomServlet", own,
				"userID=" + userID + "&password=pw&OtherCustomIndexNextButton=x");
		assertShows("Security summary", after);
		// Everything from the first h1 onward must be identical, which shows the refused
		// administrator changed nothing in the summary; text before the h1 is ignored.
		assertEquals(before.substring(before.indexOf("<h1>")), after.substring(after.indexOf("<h1>")));
	}

	@Test
	public void j09TheFileRegistrysUsersAreAddedEditedWithoutAGroupAndSaved() throws Exception {
		// The database confirmation's finish leads to the file-based registry, because customFile
		// was the option j01 accepted in the shared session.
		assertShows("File-based user registry", page("/wizard/database/NewDatabaseSetupServlet", "DatabaseConfirmationFinishButton=x"));
		String add = "/wizard/filesecurity/NewAddCustomFileUserServlet";
		// An add with empty password fields is refused with the password message.
		assertShows("Enter the password.", page(add, "userSecurityName=jane&userPassword=&confirmUserPassword=&groupSecurityName="));
		// Both users are added without a group; their pages are not checked.
		page(add, "userSecurityName=jane&userPassword=pw1&confirmUserPassword=pw1&groupSecurityName=");
		page(add, "userSecurityName=bob&userPassword=pw2&confirmUserPassword=pw2&groupSecurityName=");
		// Editing gives the first user a new password and a display name, and the returned page
		// must show that name.
		assertShows("Jane Doe", page("/wizard/filesecurity/NewEditCustomFileUserServlet", "userSecurityName=jane&userPassword=new1"
				+ "&confirmUserPassword=new1&groupSecurityName=&userDisplayName=Jane+Doe&NewEditCustomFileUserEditButton=x"));

		assertShows("Security configuration: complete", page("/wizard/filesecurity/NewEditCustomFileServlet", "NewEditCustomFileSetupSaveButton=x"));
		// The file sits under the profile set in start; each saved user appears as name, password
		// and a colon, so the edited password and bob's original one are both checked.
		String users = new String(Files.readAllBytes(new File("target/setup-profile/config/cells/localCell/props/users.props").toPath()), "UTF-8");
		assertTrue(users, users.contains("jane:new1:") && users.contains("bob:pw2:"));
	}

	@Test
	public void j10TheLocalOSRegistrysAdministratorThatWebSphereHoldsIsTheRepositorysAdministrator() throws Exception {
		// Clearing the cookie makes the next request start a new session, leaving the earlier
		// wizard state behind.
		cookie[0] = null;
		page("/index.jsp", null);
		// The local OS registry is chosen with the current system user's name as the
		// administrator.
		page("/wizard/main/MainServlet", "securityType=localOS&installRTC=false&userID=" + System.getProperty("user.name") + servers());

		assertShows("Security configuration: complete", page("/wizard/localossecurity/NewEditLocalOSServlet", "userID="
				+ System.getProperty("user.name") + "&password=pw&LocalOSIndexNextButton=x"));
	}

	@Test
	public void j11TheSettingsRefuseToGoOnWithoutALicenseServer() throws Exception {
		// A standard license with an empty license field is refused with a message.
		assertShows("Enter the license server or license key.", page("/wizard/settings/NewInitialRAMSettingsServlet",
				"licenseType=standard&licenseField=&InitialRAMSettingsSubmitButton=x"));
	}

	@Test
	public void j11TheSettingsOfASessionWithoutTheWizardStartOver() throws Exception {
		// A fresh cookie array is a session that never went through the wizard; page does not
		// follow redirects, so the 302 itself comes back.
		String page = SetupFixture.page(setup + "/wizard/settings/NewInitialRAMSettingsServlet", new String[1], "InitialRAMSettingsSubmitButton=x");
		assertTrue(page, page.startsWith("302 "));
	}

	@Test
	public void j12TheStorageFoldersAreKeptForTheNode() throws Exception {
		// An admin_only license with an empty field and the two URLs is accepted, opening the node
		// folders page.
		page("/wizard/settings/NewInitialRAMSettingsServlet", "licenseType=admin_only&licenseField=&webServerURL=http://localhost/ram"
				+ "&webServicesURL=http://localhost/ram.ws&InitialRAMSettingsSubmitButton=x");
		String folders = tmp.getRoot().getAbsolutePath();

		// For this single server, saving the folders leads to the performance tuning page.
		assertShows("Performance tuning", page("/wizard/settings/NewNodeURLSettingsServlet", "localNode_RAM_Persist=" + folders
				+ "/persist&localNode_RAM_Local=" + folders + "/local&localNode_RAM_Index=" + folders + "/index&NodeURLSettingsSubmitButton=x"));
	}

	@Test
	public void j13TheTuningStepWritesTheFileTransferValuesGiven() throws Exception {
		String servlet = "/wizard/settings/NewPerformanceTuningRAMSettingsServlet";
		// the page's fields as it shows them, one changed
		String form = page(servlet, null).replaceAll("(?s).*?<input name=\"([^\"]*)\" value=\"([^\"]*)\">", "$1=$2&").replaceAll("&[^&]*$", "&");
		// Only decodeURLPlusSign is switched from false to true before the submit button is added.
		page(servlet, form.replace("decodeURLPlusSign=false", "decodeURLPlusSign=true") + "PerformanceTuningRAMSettingsSubmitButton=x");
		// Loading the page again must show the new value in the property's input.
		assertShows("com.ibm.ws.webcontainer.decodeURLPlusSign\" value=\"true\"", page(servlet, null));
	}

	@Test
	public void j18TheRestartRunsTheProfilesRestartCommand() throws Exception {
		// The restart is posted with the old administrator's credentials, and the summary page
		// must report that it ran.
		assertShows("The restart was run", page("/wizard/summary/index.jsp", "oldAdminUser=admin&oldAdminPassword=admin&RestartServerButton=x"));
	}

	@Test
	public void j20TheLDAPStepConnectsAndMapsTheAdministrator() throws Exception {
		InMemoryDirectoryServerConfig config = new InMemoryDirectoryServerConfig("dc=example,dc=com");
		// An extra bind DN and password, which the form below posts as the LDAP bind user.
		config.addAdditionalBindCredentials("cn=Directory Manager", "secret");
		int port = freePort();
		config.setListenerConfigs(InMemoryListenerConfig.createLDAPConfig("ldap", port));
		// A null schema turns off the directory's schema checking for the entries added below.
		config.setSchema(null);
		InMemoryDirectoryServer ldap = new InMemoryDirectoryServer(config);
		ldap.add("dn: dc=example,dc=com", "objectClass: domain", "dc: example");
		ldap.add("dn: uid=alice,dc=example,dc=com", "objectClass: inetOrgPerson", "uid: alice", "cn: Alice", "sn: Smith", "mail: a@example.com",
				"telephoneNumber: 555", "userPassword: pw");
		ldap.add("dn: uid=bob,dc=example,dc=com", "objectClass: inetOrgPerson", "uid: bob", "cn: Bob", "sn: Jones", "userPassword: pw");
		// The admins group has a single member, the entry for alice.
		ldap.add("dn: cn=admins,dc=example,dc=com", "objectClass: groupOfNames", "cn: admins", "member: uid=alice,dc=example,dc=com");
		ldap.startListening();
		try {
			cookie[0] = null;
			page("/index.jsp", null);
			// The LDAP security type is chosen in a new session, and the security setup page is
			// visited before the LDAP page.
			page("/wizard/main/MainServlet", "securityType=ldap&installRTC=false" + servers());
			page("/wizard/security/NewSecuritySetupServlet", null);
			String servlet = "/wizard/ldapsecurity/NewEditLDAPServlet";
			// The form ends in "ldapPort=", so posting it as it is tests the missing-port message,
			// and appending port completes it.
			String server = "ldapType=CUSTOM&ldapHost=localhost&securityEnabled=false&anonymousAllowed=false&bindUserDN=cn%3DDirectory+Manager"
					+ "&bindUserPassword=secret&userSearchBase=dc%3Dexample%2Cdc%3Dcom&ldapUserID=alice"
					+ "&userSearchFilter=" + URLEncoder.encode("(&(uid=%v)(objectclass=inetOrgPerson))", "UTF-8") + "&ldapPort=";
			assertShows("Enter the LDAP port.", page(servlet, server + "&LDAPIndexTestConnectionButton=x"));
			// The connection test authenticates alice through the bind user and the search filter.
			assertShows("The user alice was authenticated.", page(servlet, server + port + "&LDAPIndexTestConnectionButton=x"));
			assertShows("LDAP user and group mapping", page(servlet, server + port + "&LDAPIndexNextButton=x"));

			// the administrator is stored as the repository's, not the user that the mapping was tested with
			assertShows("Security configuration: complete", page(servlet, "testUserLdapUserID=bob&userIDMap=*:uid&loginProperty=uid&uniqueProperty=uid&emailProperty=mail"
					+ "&phoneProperty=telephoneNumber&localeProperty=preferredLanguage&imageURLProperty=cn&groupSearchBase=dc%3Dexample%2Cdc%3Dcom"
					+ "&groupSearchFilter=" + URLEncoder.encode("(&(cn=%v)(objectclass=groupOfNames))", "UTF-8")
					+ "&groupIDMap=*:cn&groupMemberIDMap=groupOfNames:member&testGroupID=admins&LDAPStage2NextButton=x"));
		} finally {
			// The directory is shut down in finally so that its port is released even when an
			// assertion fails.
			ldap.shutDown(true);
		}
	}
}
