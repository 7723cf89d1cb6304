package com.ibm.ram.repository.util;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URL;

import org.junit.Test;

/**
 * The remote content of a URL artifact, as the artifact cache refresh (job Q11) and the artifact
 * index read it: a download that times out is a failure, not a file.
 */
public class RemoteFileUtilitiesTest {

	@Test
	public void aDownloadThatTimesOutIsAFailureNotAnEmptyFile() throws Exception {
		// the connection is taken, but no answer comes
		ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("localhost"));
		File file = File.createTempFile("remote", ".html");
		try {
			RemoteFileUtilities.getRemoteFile(file, new URL("http://localhost:" + server.getLocalPort() + "/page.html"), null, "NONE", 500);
			fail("the empty file is taken for the page");
		} catch (Exception e) {
			assertTrue(e.toString(), e instanceof IOException);
		} finally {
			server.close();
			file.delete();
		}
	}
}
