/*
 * Creates a bin folder whose stopServer.sh writes each argument it receives into a file. It runs
 * WASServerRestartCommand with that folder's parent as the profile root and compares the written
 * lines with the expected arguments.
 */
package com.ibm.ram.repository.setup.web.security;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The final summary's restart (J18): the profile's stopServer script gets the administrator as typed.
 */
public class WASServerRestartCommandTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void aPasswordWithASpaceReachesTheStopScriptAsOneArgument() throws Exception {
		File bin = tmp.newFolder("bin");
		File args = new File(tmp.getRoot(), "args");
		// printf '%s\n' with "$@" writes one line per argument, so a password split at its space
		// would show up as two lines.
		Files.write(new File(bin, "stopServer.sh").toPath(), ("printf '%s\\n' \"$@\" > " + args.getAbsolutePath() + "\n").getBytes("UTF-8"));
		Files.write(new File(bin, "startServer.sh").toPath(), "true\n".getBytes("UTF-8"));
		for (File script : bin.listFiles()) {
			script.setExecutable(true);
		}

		new WASServerRestartCommand(tmp.getRoot().getAbsolutePath(), "AppSrv01", "server1", "admin", "my secret", null).run();

		assertEquals(Arrays.asList("server1", "-profileName", "AppSrv01", "-username", "admin", "-password", "my secret"),
				Files.readAllLines(args.toPath()));
	}
}
