/*
 * Runs the repository server in a child JVM whose system properties select a distributed cell and
 * a custom user registry. It polls until the setup application answers and then drives the wizard
 * pages over HTTP with one shared session cookie. The tests run in name order, j10 and then j14,
 * and j14 builds on the state that j10 left. j20 does not use the child server: it builds a second
 * node and an unmanaged server in an in-process configuration service. It then checks which nodes
 * the install bean would synchronize.
 */
package com.ibm.ram.repository.setup.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.ServerSocket;
import java.net.URLEncoder;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;

import javax.management.Attribute;
import javax.management.AttributeList;
import javax.management.ObjectName;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runners.MethodSorters;

import com.ibm.ram.repository.setup.web.access.InstallRAMSetupBean;
import com.ibm.ram.repository.setup.web.access.RAMConfigurationBean;
import com.ibm.websphere.management.configservice.ConfigService;
import com.ibm.websphere.management.configservice.ConfigServiceProxy;

/**
 * The setup wizard on a network deployment cell of the WebSphere stand-in whose active registry is another custom
 * registry, as README starts the server for it (its own process, since the stand-in keeps one configuration a process).
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ClusterSetupTest {

	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();

	private static Process server;

	private static String setup;

	/**
	 * A one-element array, so that SetupFixture.page can replace the session cookie and every
	 * later request in the class sends it again.
	 */
	private static String[] cookie = new String[1];

	@BeforeClass
	public static void start() throws Exception {
		// Binding to port 0 gets a free port from the system; it is closed right away so that the
		// child process can bind to it.
		ServerSocket free = new ServerSocket(0);
		int port = free.getLocalPort();
		free.close();
		File data = tmp.newFolder("data");
		// The child uses the test classpath, taken from the surefire property when it is set, and
		// its output and errors go together into server.log in the data folder.
		server = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "-Xmx1g", "-Dram.setup.cellType=DISTRIBUTED",
				"-Dram.setup.userRegistry=CustomUserRegistry", "-Dram.setup.customRegistryClass=com.example.TeamRegistry",
				"-Duser.install.root=" + tmp.newFolder("profile"), "-cp", System.getProperty("surefire.test.class.path", System.getProperty("java.class.path")),
				"com.ibm.ram.ewas.startserver.RepositoryServer", data.getPath(), String.valueOf(port)).redirectErrorStream(true)
				.redirectOutput(new File(data, "server.log")).start();
		setup = "http://localhost:" + port + "/ram.setup";
		// Polls up to 240 times, 500 ms apart (about two minutes), until index.jsp returns a
		// non-empty page; if the server never answers, setup just ends and the tests fail on their
		// pages.
		for (int i = 0; i < 240 && page("/index.jsp", null).isEmpty(); i++) {
			Thread.sleep(500);
		}
	}

	@AfterClass
	public static void stop() {
		// Ends the child server process.
		server.destroy();
	}

	/** The page that the path answers in the session, with the form posted if one is given; none while the server starts. */
	private static String page(String path, String form) throws Exception {
		try {
			// Only a refused connection is turned into an empty page; any other exception still
			// fails the caller.
			return SetupFixture.page(setup + path, cookie, form);
		} catch (java.net.ConnectException starting) {
			return "";
		}
	}

	private static void assertShows(String text, String page) {
		// Pages from SetupFixture.page begin with the HTTP status and a space, so "200 " marks a
		// page that was served normally.
		assertTrue(page, page.startsWith("200 ") && page.contains(text));
	}

	@Test
	public void j10TheOtherCustomRegistrysAdministratorIsTheRepositorysAdministrator() throws Exception {
		// The cluster's path is URL-encoded as a form value and chosen as the target for both the
		// main application and RTC.
		String cluster = URLEncoder.encode("WebSphere:cell=localCell,cluster=cluster1", "UTF-8");
		String files = "ramFilesInstallLocation=" + SetupFixture.applicationFiles(tmp.newFolder("apps")) + "&ramMainSelectedServersPathList=" + cluster
				+ "&rtcSelectedServersPathList=" + cluster;
		// Main options, the install request, the progress-status poll and the next button are
		// posted in the wizard's order; their pages are not checked.
		page("/wizard/main/MainServlet", "databaseType=DB2&installRTC=false&securityType=customUser&" + files + "&MainIndexNextButton=x");
		page("/wizard/deployment/NewDeployRAMServlet", files + "&NewInstallRAMSetupInstallButton=x");
		page("/wizard/deployment/NewDeployRAMServlet?deploymentStatus=true", null);
		page("/wizard/deployment/NewDeployRAMServlet", "NewInstallRAMSetupWithProgressNextButton=x");
		String database = "/wizard/database/NewDatabaseSetupServlet";
		String name = SetupFixture.database(tmp.getRoot(), "RAMDB");
		try { // for the server's process
			// Shutting the database down in this JVM releases the Derby database created by
			// SetupFixture, so the server process can open it; Derby reports a shutdown by
			// throwing an SQLException, which is ignored here.
			DriverManager.getConnection("jdbc:derby:" + name + ";shutdown=true");
		} catch (SQLException closed) {
		}
		String connection = "databaseType=DB2&databaseHost=localhost&databasePort=50000&databaseUserID=db2admin&databasePassword=pw&databaseJars="
				+ SetupFixture.driverJars(tmp.newFolder("jars")) + "&databaseName=" + name;
		// Test connection, stage 2, populate, stage 3 and stage 4 with 50 connections follow in
		// order, and only the finish page is checked for the registry type.
		page(database, connection + "&DatabaseSetupTestConnectionButtonRAM=x");
		page(database, connection + "&DatabaseSetupStage2Next=x");
		page(database, "PopulateDatabasePopulateDatabaseButtonRAM=x");
		page(database, "DatabaseSetupStage3Next=x");
		page(database, "maxConnections=50&DatabaseSetupStage4Next=x");
		assertShows("Custom user registry", page(database, "DatabaseConfirmationFinishButton=x"));

		// the administrator that WebSphere holds for the custom registry, who is not the operating system's
		assertShows("Security configuration: complete", page("/wizard/othercustomsecurity/NewEditOtherCustomServlet",
				"userID=admin&password=pw&OtherCustomIndexNextButton=x"));
	}

	@Test
	public void j14TheBusPageChecksItsUserAndConfiguresTheBusWithTheAlias() throws Exception {
		// An admin_only license is accepted with an empty license field.
		page("/wizard/settings/NewInitialRAMSettingsServlet", "licenseType=admin_only&licenseField=&webServerURL=http://localhost/ram"
				+ "&webServicesURL=http://localhost/ram.ws&InitialRAMSettingsSubmitButton=x");
		String folders = tmp.getRoot().getAbsolutePath();
		// On this distributed cell the node folders lead to the bus page, whereas the
		// single-server wizard test goes from the same page to performance tuning.
		assertShows("Cache notifications over the service integration bus", page("/wizard/settings/NewNodeURLSettingsServlet", "localNode_RAM_Persist="
				+ folders + "/persist&localNode_RAM_Local=" + folders + "/local&localNode_RAM_Index=" + folders + "/index&NodeURLSettingsSubmitButton=x"));
		String bus = "/wizard/settings/NewJMSSIBSettingsServlet";

		// An empty user id for the authentication alias is refused with a message; the same form
		// with a user id then configures the bus.
		assertShows("Enter the user ID of the authentication alias.", page(bus, "jmsUserID=&jmsPassword=pw&JMSOverSIBSettingsSubmitButton=x"));
		assertShows("JMS over the service integration bus is configured.", page(bus, "jmsUserID=admin&jmsPassword=pw&JMSOverSIBSettingsSubmitButton=x"));
	}

	/** On a cell of its own: the cluster of the stand-in, and an unmanaged server on a second node as the RTC target. */
	@Test
	public void j20TheNodesToSynchronizeAreTheClustersAndTheUnmanagedRTCServers() throws Exception {
		// The profile folder is set and the cell type property is set only while the configuration
		// service proxy is built; finally clears it again so that later code in this JVM does not
		// see it.
		SetupFixture.profile();
		System.setProperty("ram.setup.cellType", "DISTRIBUTED");
		final ConfigService cell;
		try {
			cell = new ConfigServiceProxy(null);
		} finally {
			System.clearProperty("ram.setup.cellType");
		}
		// The server object hands out the configuration service built above and always reports
		// that it runs on the deployment manager.
		final WASServer was = new WASServer() {
			public ConfigService getConfigService() {
				return cell;
			}

			public boolean isRunningOnDeploymentManager() {
				return true;
			}
		};
		// Adds node2 with a server index that lists server2 as an application server outside any
		// cluster; this is the unmanaged server chosen as the RTC target.
		ObjectName node = cell.createConfigData(was.getSession(), was.getCellObject(), "nodes", "Node", new AttributeList(Arrays.asList(
				new Attribute[] { new Attribute("name", "node2") })));
		AttributeList server = new AttributeList(Arrays.asList(new Attribute[] { new Attribute("serverName", "server2"),
				new Attribute("serverType", "APPLICATION_SERVER") }));
		// The serverEntries value is a list that holds the one server attribute list.
		cell.createConfigData(was.getSession(), node, "serverIndex", "ServerIndex", new AttributeList(Arrays.asList(new Attribute[] {
				new Attribute("serverEntries", new ArrayList(Arrays.asList(new Object[] { server }))) })));
		InstallRAMSetupBean install = new InstallRAMSetupBean(new RAMConfigurationBean() {
			public IServer getServer() {
				return was;
			}
		});
		install.setRamMainSelectedServers(was.getClusters());
		install.setRtcSelectedServers(was.getUnmanagedServers());

		// The expected nodes are the cluster's own node first and then node2, in that order.
		assertEquals(Arrays.asList(new String[] { "localNode", "node2" }), Arrays.asList(install.getAffectedNodes()));
	}
}
