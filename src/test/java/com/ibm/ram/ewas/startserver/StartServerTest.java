/*
 * Each test writes a bin/startServer.sh into a temporary profile folder that echoes the arguments
 * it receives. StartServer is run with an OS, the profile path, a server name, and optionally a
 * security flag, a user and a password. The test then checks the text StartServer writes to its
 * PrintWriter.
 */
package com.ibm.ram.ewas.startserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** StartServer against a profile folder whose bin/startServer.sh prints the arguments it gets. */
public class StartServerTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private File profile;

	@Before
	public void makeProfile() throws Exception {
		profile = tmp.newFolder("profile");
		File bin = new File(profile, "bin");
		bin.mkdir();
		Files.write(new File(bin, "startServer.sh").toPath(),
				"echo \"started with: $*\"\n".getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * The echoed line from the script arrives in this writer, and so does the usage text.
	 */
	private String run(String... args) {
		StringWriter out = new StringWriter();
		new StartServer().run(args, new PrintWriter(out));
		return out.toString();
	}

	@Test
	public void startsWithoutSecurityArguments() {
		// A security flag of "false", or none at all, passes only the server name; a trailing
		// slash on the profile path changes nothing.
		assertEquals("started with: server1", run("linux", profile.getPath(), "server1", "false").trim());
		assertEquals("started with: server1", run("linux", profile.getPath() + "/", "server1").trim());
	}

	@Test
	public void passesUserAndPasswordWhenSecurityIsOn() {
		// "TRUE" in capitals still turns security on, adding -user and -password to the script's
		// arguments.
		assertEquals("started with: server1 -user admin -password secret",
				run("linux", profile.getPath(), "server1", "TRUE", "admin", "secret").trim());
	}

	/**
	 * The script writes 300000 bytes to its error stream before it echoes; the 60-second timeout
	 * turns a hang into a failure.
	 */
	@Test(timeout = 60000)
	public void endsWhenTheScriptWritesMuchToItsErrorStream() throws Exception {
		Files.write(new File(profile, "bin/startServer.sh").toPath(),
				"head -c 300000 /dev/zero >&2\necho \"started with: $*\"\n".getBytes(StandardCharsets.UTF_8));
		assertTrue(run("linux", profile.getPath(), "server1").contains("started with: server1"));
	}

	@Test
	public void tooFewArgumentsPrintUsage() {
		// OS and profile path alone are too few, so the usage text must start the output.
		String out = run("linux", profile.getPath());
		assertTrue(out, out.startsWith("StartServer:: <OS> <WASProfilePath> <Server Name>"));
	}
}
