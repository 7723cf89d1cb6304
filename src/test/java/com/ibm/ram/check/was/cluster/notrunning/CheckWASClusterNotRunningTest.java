/*
 * Gives the check three user properties: the application server type, a cluster WAS server type
 * and the install location, which points at a folder the test builds. The last argument of
 * InstallerHost.check is true for the update runs and false for the install run. An update of a
 * WAS61 cluster fails while no server folder under logs holds a PID file and passes once one does;
 * the install run and a TOMCAT server pass without the folder holding one.
 */
package com.ibm.ram.check.was.cluster.notrunning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Properties;

import org.eclipse.core.runtime.IStatus;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import installhost.InstallerHost;

/** The installer's update check, run as the agent runs it, against an install folder that the test makes. */
public class CheckWASClusterNotRunningTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * The same three properties serve every test; only the location and the server type vary.
	 */
	private Properties cluster(File location, String serverType) {
		Properties p = new Properties();
		p.setProperty("user.RAM_ApplicationServerType", serverType);
		p.setProperty("user.RAM_WASServerType", "cluster");
		p.setProperty("user.RAM_ApplicationServerLocation", location.getPath());
		return p;
	}

	@Test
	public void updateFailsUntilAServerHasAPidFile() throws Exception {
		File was = tmp.newFolder("was");
		File server = new File(was, "logs/server1");
		server.mkdirs();
		// logs/server1 exists but holds no PID file, so the update is refused as not running.
		IStatus stopped = InstallerHost.check(new CheckWASClusterNotRunning(), cluster(was, "WAS61"), true);
		assertEquals(IStatus.ERROR, stopped.getSeverity());
		assertTrue(stopped.getMessage(), stopped.getMessage().contains("not running"));

		// An empty file is enough; only its name and place are looked for.
		new File(server, "server1.PID").createNewFile();
		assertTrue(InstallerHost.check(new CheckWASClusterNotRunning(), cluster(was, "WAS61"), true).isOK());
	}

	@Test
	public void updateFailsWhereTheServerHasNoLogsFolder() throws Exception {
		// The WAS folder exists but has no logs folder under it at all, which is also an error.
		IStatus status = InstallerHost.check(new CheckWASClusterNotRunning(), cluster(tmp.newFolder("was"), "WAS61"), true);
		assertEquals(IStatus.ERROR, status.getSeverity());
	}

	@Test
	public void installAndOtherServerTypesAreNotChecked() throws Exception {
		File was = tmp.newFolder("was");
		new File(was, "logs/server1").mkdirs();
		assertTrue(InstallerHost.check(new CheckWASClusterNotRunning(), cluster(was, "WAS61"), false).isOK());
		// TOMCAT with an update still passes.
		assertTrue(InstallerHost.check(new CheckWASClusterNotRunning(), cluster(was, "TOMCAT"), true).isOK());
	}
}
