/*
 * Runs the zip tool's main in a separate JVM that has the test's class path, with a chosen working
 * folder, and returns its exit code, standard output and error output. One test builds an archive
 * from two files and a folder, each named against a -C base folder, then lists that archive and
 * extracts it into a new folder. The other two tests pass an unknown option or an extra argument
 * and expect exit status 255 with the usage text on the error stream.
 */
package com.ibm.ram.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The zip tool run from its own main, as its command line runs it. */
public class RAMZipTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * The command is java -cp <class path> RAMZip followed by args, so the array has four fixed
	 * slots before the arguments. The result is {exit code as text, standard output, error
	 * output}.
	 */
	private String[] run(File dir, String... args) throws Exception {
		String[] cmd = new String[args.length + 4];
		cmd[0] = new File(System.getProperty("java.home"), "bin/java").getPath();
		cmd[1] = "-cp";
		cmd[2] = System.getProperty("java.class.path");
		cmd[3] = RAMZip.class.getName();
		System.arraycopy(args, 0, cmd, 4, args.length);
		// Output goes to temporary files rather than pipes, so waitFor can be called without
		// reading the child's streams in the meantime.
		File out = tmp.newFile(), err = tmp.newFile();
		Process p = new ProcessBuilder(cmd).directory(dir).redirectOutput(out).redirectError(err).start();
		int rc = p.waitFor();
		return new String[] { String.valueOf(rc), read(out), read(err) };
	}

	private static String read(File f) throws IOException {
		return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
	}

	@Test
	public void createListAndExtractFilesAndFolders() throws Exception {
		File src = tmp.newFolder("src");
		Files.write(new File(src, "a.txt").toPath(), "alpha".getBytes(StandardCharsets.UTF_8));
		new File(src, "docs").mkdir();
		Files.write(new File(src, "docs/b.txt").toPath(), "beta".getBytes(StandardCharsets.UTF_8));
		new File(src, "more").mkdir();
		Files.write(new File(src, "more/c.txt").toPath(), "gamma".getBytes(StandardCharsets.UTF_8));
		File zip = new File(tmp.getRoot(), "out.zip");

		// Each file argument is preceded by -C src, so entries are named relative to src; "more"
		// is a folder and "missing.txt" does not exist, yet the exit code must still be 0.
		String[] created = run(tmp.getRoot(), "-c", "-v", zip.getPath(), "-C", src.getPath(), "a.txt", "-C", src.getPath(), "docs/b.txt",
				"-C", src.getPath(), "more", "-C", src.getPath(), "missing.txt");
		// The error output is the assertion message, so a failure shows what the tool printed.
		assertEquals(created[2], "0", created[0]);
		// The verbose line for an entry shows its size, here 4 for "beta".
		assertTrue(created[1], created[1].contains("/docs/b.txt [ 4 > "));

		String[] listed = run(tmp.getRoot(), "-t", zip.getPath());
		assertEquals("0", listed[0]);
		// The folder is listed as an entry of its own with size 0, its file appears under it, and
		// the missing file left no entry.
		assertTrue(listed[1], listed[1].contains("/a.txt [ 5 > ") && listed[1].contains("/more/ [ 0 > ")
				&& listed[1].contains("/more/c.txt") && !listed[1].contains("missing"));

		File target = new File(tmp.getRoot(), "target");
		// In extract mode, -C after the archive names the target folder, which does not exist
		// beforehand.
		String[] extracted = run(tmp.getRoot(), "-x", zip.getPath(), "-C", target.getPath());
		assertEquals(extracted[2], "0", extracted[0]);
		assertEquals("alpha", read(new File(target, "a.txt")));
		assertEquals("beta", read(new File(target, "docs/b.txt")));
		assertEquals("gamma", read(new File(target, "more/c.txt")));
	}

	@Test
	public void wrongOptionShowsUsageAndFails() throws Exception {
		String[] r = run(tmp.getRoot(), "-q", "x.zip");
		assertEquals("255", r[0]);
		assertTrue(r[2], r[2].contains("Usage: RAMZip {-c -t -x}"));
	}

	@Test
	public void extraArgumentInListModeIsRejected() throws Exception {
		// List mode accepts only the archive name, so a third argument must end in the usage text.
		String[] r = run(tmp.getRoot(), "-t", "x.zip", "extra");
		assertEquals("255", r[0]);
		assertTrue(r[2], r[2].contains("Usage:"));
	}
}
