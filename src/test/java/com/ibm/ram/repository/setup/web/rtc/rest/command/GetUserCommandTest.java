/*
 * Starts an embedded Tomcat with a LoopbackServlet answering every path under /jazz. It points an
 * RTCClient at it and expects GetUserCommand to find a user whose ID contains a plus sign.
 */
package com.ibm.ram.repository.setup.web.rtc.rest.command;

import static org.junit.Assert.assertTrue;

import org.apache.catalina.Context;
import org.apache.catalina.startup.Tomcat;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.ibm.ram.repository.setup.web.rtc.client.RTCClient;
import com.ibm.team.repository.client.LoopbackServlet;

/**
 * The lifecycle step's look-up of a team server user, on the team server stand-in.
 */
public class GetUserCommandTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void aUserWhoseIdHasAPlusIsFound() throws Exception {
		Tomcat tomcat = new Tomcat();
		tomcat.setBaseDir(folder.getRoot().getPath());
		// Port 0 lets the system pick a free port, and the real port is read back from the
		// connector once Tomcat has started.
		tomcat.setPort(0);
		Context jazz = tomcat.addContext("/jazz", null);
		Tomcat.addServlet(jazz, "teamServer", new LoopbackServlet());
		jazz.addServletMappingDecoded("/*", "teamServer");
		tomcat.start();
		try {
			RTCClient client = new RTCClient("http://localhost:" + tomcat.getConnector().getLocalPort() + "/jazz", "jazz+admin", "pw", null);
			client.openConnection();
			GetUserCommand command = new GetUserCommand(client, "jazz+admin");
			command.run();

			assertTrue(command.doesUserExist().isOK());
		} finally {
			tomcat.stop();
			tomcat.destroy();
		}
	}
}
