/*
 * Runs the toolkit's PackageTools main class in a separate JVM, with the test's class path and
 * environment variables pointing at an agent home that is built before each test, then checks the
 * exit code, the console output and the files left behind. The agent home holds an installed
 * version and an installed.properties whose server URL is the file URI of a local version store
 * with a component folder COMP. It also has an application folder whose two files the ship lists
 * name. The tests create versions from USS files and from data sets, upgrade the config from a
 * binary version, and check that a missing ship list or an existing version ends the run with code
 * 8.
 */
package com.ibm.urbancode.zos.deploytoolkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipFile;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The deploy toolkit's command line, run as the agent runs it, against an agent home and a version store that the test makes. */
public class PackageToolsTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Set again by agentHome before each test, so each test starts with empty folders of its own.
	 */
	private File agent, store, app;

	@Before
	public void agentHome() throws IOException {
		agent = tmp.newFolder("agent");
		new File(agent, "var/repository").mkdirs();
		new File(agent, "bin").mkdir();
		write(new File(agent, "conf/installed.version"), "installed.version=7.0\n");
		store = tmp.newFolder("store");
		new File(store, "COMP").mkdir();
		// The token is written in plain text; the first test expects a run to rewrite it in an
		// aes{ form.
		write(new File(agent, "conf/agent/installed.properties"),
				"server.url=" + store.toURI() + "\nrepository.type=CODESTATION\nserver.token=secret\n");
		app = tmp.newFolder("app");
		write(new File(app, "bin/run.sh"), "echo run\n");
		write(new File(app, "conf/app.properties"), "a=b\n");
	}

	private static void write(File file, String text) throws IOException {
		write(file, text, "UTF-8");
	}

	private static void write(File file, String text, String encoding) throws IOException {
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), text.getBytes(encoding));
	}

	private static String read(File file) throws IOException {
		return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
	}

	/**
	 * Builds a ship list in a new temporary file with two directory containers, named by the
	 * absolute paths of app/bin and app/conf; run.sh carries one input. The caller's extra
	 * containers are inserted before the closing manifest tag, and an empty string leaves just
	 * those two.
	 */
	private File shiplist(String containers) throws IOException {
		File file = tmp.newFile();
		write(file, "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<manifest type=\"MANIFEST_SHIPLIST\">\n"
				+ "<property name=\"build\" value=\"http://build.example/42\"/>\n"
				+ "<container name=\"" + app + "/bin\" type=\"directory\"><resource name=\"run.sh\" type=\"file\">"
				+ "<inputs><input name=\"scripts/run.sh\"/></inputs></resource></container>\n"
				+ "<container name=\"" + app + "/conf\" type=\"directory\"><resource name=\"app.properties\" type=\"file\"/></container>\n"
				+ containers + "</manifest>\n");
		return file;
	}

	/**
	 * The default agent bin home is a new empty folder, so no binary version is found there.
	 */
	private String[] run(String... args) throws Exception {
		return run(tmp.newFolder(), args);
	}

	/**
	 * The command holds five fixed entries (java, the log4j setting, -cp, the class path, the main
	 * class), followed by the caller's arguments.
	 */
	private String[] run(File agentBin, String... args) throws Exception {
		String[] cmd = new String[args.length + 5];
		cmd[0] = new File(System.getProperty("java.home"), "bin/java").getPath();
		cmd[1] = "-Dlog4j.configuration=com/ibm/urbancode/zos/deploytoolkit/log4j.properties";
		cmd[2] = "-cp";
		cmd[3] = System.getProperty("java.class.path");
		cmd[4] = PackageTools.class.getName();
		System.arraycopy(args, 0, cmd, 5, args.length);
		// Standard error is merged into standard output and both go to a new temporary file, which
		// is read only after waitFor returns, so the whole output is there.
		ProcessBuilder pb = new ProcessBuilder(cmd).redirectErrorStream(true).redirectOutput(tmp.newFile());
		pb.environment().put("AGENT_HOME", agent.getPath());
		pb.environment().put("AGENT_BIN_HOME", agentBin.getPath());
		pb.environment().put("BUZ_ALLOW_VERSION_DIFFERENCE", "");
		int rc = pb.start().waitFor();
		// Returns the exit code as a string at index 0 and the output at index 1.
		return new String[] { String.valueOf(rc), read(pb.redirectOutput().file()) };
	}

	@Test
	public void createzosversionStoresPackageManifestAndProperties() throws Exception {
		File output = new File(tmp.getRoot(), "out.properties");
		String[] r = run("createzosversion", "-c", "COMP", "-s", shiplist("<container name=\"DOC\" type=\"generic\">"
				+ "<resource name=\"notes\" type=\"generic\"/></container>\n").getPath(), "-v", "v1", "-o", output.getPath());
		// The output is the assertion message, so a failing exit code shows what the tool printed.
		assertEquals(r[1], "0", r[0]);

		File version = new File(store, "COMP/v1");
		String manifest = read(new File(version, "packageManifest.xml.utf8"));
		assertTrue(manifest, manifest.contains("<resource name=\"run.sh\" type=\"file\"><inputs><input name=\"scripts/run.sh\">"));
		assertTrue(manifest, manifest.contains("<container name=\"DOC\" type=\"generic\">"));
		try (ZipFile zip = new ZipFile(new File(version, "files/package.zip"))) {
			// Entries are named by the file's absolute path without its leading slash; for
			// example, with app at /tmp/j1/app the entry is tmp/j1/app/conf/app.properties.
			assertTrue(zip.getEntry(app.getPath().substring(1) + "/conf/app.properties") != null);
		}
		String props = read(new File(version, "version.properties"));
		// With no -t option the version is stored as INCREMENTAL; the data set test passes -t full
		// and expects FULL.
		assertTrue(props, props.contains("link.build=http") && props.contains("type=INCREMENTAL"));
		assertTrue(read(output).contains("version.name=v1"));
		assertTrue(read(new File(agent, "conf/agent/installed.properties")).contains("server.token=aes{"));
		// only the ship lists stay in the agent's repository
		assertFalse(new File(agent, "var/repository/COMP/v1/package.zip").exists());
	}

	@Test
	public void dataSetsArePackagedByTheIspfScriptThenUssFilesChangedSinceAreAdded() throws Exception {
		File script = new File(agent, "bin/startispf.sh");
		// Stands in for the ISPF start script: it writes all its arguments to a file args in the
		// folder given as its third argument, and writes there a manifest converted to IBM037 that
		// lists the data set member.
		write(script, "#!/bin/sh\necho \"$@\" > $3/args\nprintf '<manifest><container name=\"HLQ.LOAD\" type=\"PDS\">"
				+ "<resource name=\"PROG1\" type=\"PDSMember\"/></container></manifest>' | iconv -t IBM037 > $3/packageManifest.xml\n");
		script.setExecutable(true);
		new File(app, "bin/run.sh").setLastModified(946684700000L); // 1999-12-31, before the since timestamp
		// The -st value is the since timestamp; the test expects USS files last modified before it
		// to be left out of the manifest.
		String[] r = run("createzosversion", "-c", "COMP", "-s", shiplist("<container name=\"HLQ.LOAD\" type=\"PDS\">"
				+ "<resource name=\"PROG1\" type=\"PDSMember\"><inputs><input name=\"cobol/PROG1.cbl\"/></inputs></resource>"
				+ "</container>\n").getPath(), "-v", "v2", "-st", "20000101-000000", "-t", "full");
		assertEquals(r[1], "0", r[0]);

		assertTrue(read(new File(agent, "var/repository/COMP/v2/args")).contains("BUZPKGZP"));
		// The script was called with the version's folder in the agent repository as its third
		// argument, so its args file is found there.
		assertTrue(read(new File(agent, "var/repository/COMP/v2/args")).endsWith("NONE NONE 20000101-000000\n"));
		String manifest = read(new File(store, "COMP/v2/packageManifest.xml.utf8"));
		// The script's manifest has no inputs for PROG1, so the inputs that appear here come from
		// the ship list.
		assertTrue(manifest, manifest.contains("<resource name=\"PROG1\" type=\"PDSMember\"><inputs><input name=\"cobol/PROG1.cbl\">"));
		assertTrue(manifest, manifest.contains("app.properties"));
		// run.sh was set to a time before the since timestamp and is left out, while
		// app.properties, written during this test, is kept.
		assertFalse(manifest, manifest.contains("run.sh"));
		assertTrue(read(new File(store, "COMP/v2/version.properties")).contains("type=FULL"));
	}

	@Test
	public void dataSetPackagingEndsWithCode8WithoutTheIspfScriptAndKeepsABlankInTheVersionName() throws Exception {
		String containers = "<container name=\"HLQ.LOAD\" type=\"PDS\"><resource name=\"PROG1\" type=\"PDSMember\"/></container>\n";
		String[] r = run("createzosversion", "-c", "COMP", "-s", shiplist(containers).getPath(), "-v", "v3");
		// No startispf.sh exists yet in the agent's bin folder, so the run ends with code 8.
		assertEquals(r[1], "8", r[0]);

		File script = new File(agent, "bin/startispf.sh");
		// This script quotes $3, so the folder of a version name with a blank reaches the
		// redirection as one word.
		write(script, "#!/bin/sh\nprintf '<manifest><container name=\"HLQ.LOAD\" type=\"PDS\">"
				+ "<resource name=\"PROG1\" type=\"PDSMember\"/></container></manifest>' | iconv -t IBM037 > \"$3/packageManifest.xml\"\n");
		script.setExecutable(true);
		// ProcessBuilder passes "v 4" as one argument, so the blank stays in the version name and
		// in the store's folder name.
		r = run("createzosversion", "-c", "COMP", "-s", shiplist(containers).getPath(), "-v", "v 4");
		assertEquals(r[1], "0", r[0]);
		assertTrue(read(new File(store, "COMP/v 4/packageManifest.xml.utf8")).contains("PROG1"));
	}

	@Test
	public void upgradeconfigTakesTheBinaryVersionAndAsksForARestart() throws Exception {
		File bin = tmp.newFolder("bin");
		// The binary version sits under the folder that this test passes as AGENT_BIN_HOME, and
		// both version files are written in IBM-037.
		write(new File(bin, "conf/toolkit/binary.version"), "installed.version=7.1\ninstalled.build=B2\n", "IBM-037");
		File installed = new File(agent, "conf/toolkit/installed.version");
		write(installed, "installed.version=7.0\n", "IBM-037");
		assertEquals("0", run(bin, "upgradeconfig")[0]);
		// The config is read back in IBM-037, so the test also checks that the tool keeps that
		// encoding.
		String config = new String(Files.readAllBytes(installed.toPath()), "IBM-037");
		assertTrue(config, config.contains("installed.version=7.1") && config.contains("installed.build=B2"));
		// The restart file under the agent's bin folder is the request for a restart.
		assertTrue(new File(agent, "bin/restart").exists());
	}

	@Test
	public void missingShipListOrExistingVersionEndsWithCode8() throws Exception {
		// No -s option is given, so the tool stops before doing anything and reports the missing
		// ship list.
		String[] r = run("createzosversion", "-c", "COMP", "-v", "v1");
		assertEquals("8", r[0]);
		assertTrue(r[1], r[1].contains("Ship list file is required."));

		File shiplist = shiplist("");
		// A ship list with only the two directory containers is enough for a first run to succeed,
		// so the second run's code 8 can only come from the existing version.
		assertEquals("0", run("createzosversion", "-c", "COMP", "-s", shiplist.getPath(), "-v", "v1")[0]);
		r = run("createzosversion", "-c", "COMP", "-s", shiplist.getPath(), "-v", "v1");
		assertEquals("8", r[0]);
		assertTrue(r[1], r[1].contains("Version v1 already exists in component COMP"));
	}
}
