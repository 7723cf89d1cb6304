package com.ibm.ram.internal.scm.clearcase;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Runs ClearCase's command-line tool, cleartool, for the client and the server. Each command may
 * take at most the command timeout.
 */
public class ClearcaseManager {

	private static final String CLEARTOOL = "cleartool"; //$NON-NLS-1$

	private static long commandTimeout = 900000L;

	private static ClearcaseManager instance;

	public static synchronized ClearcaseManager getInstance() {
		if (instance == null) {
			instance = new ClearcaseManager();
		}
		return instance;
	}

	/**
	 * The longest time, in milliseconds, that a cleartool command may run.
	 */
	public static void setCommandTimeout(long timeout) {
		commandTimeout = timeout;
	}

	/**
	 * Runs cleartool with the arguments and returns what it printed. A tool that is missing, fails
	 * or runs past the timeout gives a ClearCaseException.
	 */
	public String runCommand(String[] arguments) throws ClearCaseException {
		return runCommand(arguments, null);
	}

	/**
	 * Runs cleartool with the arguments in the directory, so that it works in the view that
	 * holds the directory.
	 */
	public String runCommand(String[] arguments, File directory) throws ClearCaseException {
		List<String> command = new ArrayList<String>();
		command.add(CLEARTOOL);
		command.addAll(Arrays.asList(arguments));
		try {
			Process process = new ProcessBuilder(command).directory(directory).redirectErrorStream(true).start();
			process.getOutputStream().close();
			ByteArrayOutputStream output = new ByteArrayOutputStream();
			InputStream in = process.getInputStream();
			byte[] buffer = new byte[4096];
			long end = System.currentTimeMillis() + commandTimeout;
			while (true) {
				while (in.available() > 0) {
					int n = in.read(buffer);
					if (n < 0) {
						break;
					}
					output.write(buffer, 0, n);
				}
				if (process.waitFor(50, TimeUnit.MILLISECONDS)) {
					int n;
					while ((n = in.read(buffer)) > 0) {
						output.write(buffer, 0, n);
					}
					break;
				}
				if (System.currentTimeMillis() > end) {
					process.destroy();
					throw new ClearCaseException(command + ": timed out"); //$NON-NLS-1$
				}
			}
			String text = output.toString();
			if (process.exitValue() != 0) {
				throw new ClearCaseException(text);
			}
			return text;
		} catch (IOException e) {
			throw new ClearCaseException(e);
		} catch (InterruptedException e) {
			throw new ClearCaseException(e);
		}
	}

	/**
	 * Returns the view that holds the location, or null when the location is in no view.
	 */
	public AbstractView getViewAtLocation(File location) throws ClearCaseException {
		String tag = runCommand(new String[] { "pwv", "-short" }, existingFolder(location)).trim(); //$NON-NLS-1$ //$NON-NLS-2$
		if (tag.length() == 0 || tag.indexOf("NONE") != -1) { //$NON-NLS-1$
			return null;
		}
		String properties = runCommand(new String[] { "lsview", "-properties", "-full", tag }); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		if (properties.indexOf("snapshot") != -1) { //$NON-NLS-1$
			return new SnapshotView(tag);
		}
		return new DynamicView(tag);
	}

	/**
	 * Makes the file or folder writable in a dynamic view: an element is checked out, a path that
	 * does not exist yet is made an element (its parent folders first), and stays checked out.
	 */
	public void makeEditableInDynamicView(File file, boolean folder) throws ClearCaseException {
		if (file.exists()) {
			if (!isCheckedOut(file)) {
				runCommand(new String[] { "checkout", "-nc", file.getAbsolutePath() }, existingFolder(file)); //$NON-NLS-1$ //$NON-NLS-2$
			}
			return;
		}
		File parent = file.getAbsoluteFile().getParentFile();
		makeEditableInDynamicView(parent, true);
		runCommand(new String[] { folder ? "mkdir" : "mkelem", "-nc", file.getAbsolutePath() }, parent); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

	public boolean isCheckedOut(File file) throws ClearCaseException {
		return runCommand(new String[] { "lscheckout", "-short", "-directory", "-cview", file.getAbsolutePath() }, //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
				existingFolder(file)).trim().length() > 0;
	}

	/**
	 * Checks the files in, in the order given.
	 */
	public void checkin(File[] files) throws ClearCaseException {
		for (int i = 0; i < files.length; i++) {
			runCommand(new String[] { "checkin", "-nc", "-identical", files[i].getAbsolutePath() }, existingFolder(files[i])); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		}
	}

	/**
	 * Returns the path, in the view that holds the location, of the element or version that the
	 * universal selector (e.g. "oid:...") names.
	 */
	public String resolveUniversalSelectorToPath(String selector, File location) throws ClearCaseException {
		return runCommand(new String[] { "describe", "-fmt", "%n", selector }, existingFolder(location)).trim(); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

	/**
	 * Returns the version of the file that the view selects, e.g. "/main/3".
	 */
	public String getVersion(File file) throws ClearCaseException {
		return describe(file.getAbsolutePath(), "%Vn"); //$NON-NLS-1$
	}

	/**
	 * Returns the reference to the file's element and to the version that the view selects.
	 */
	public ClearCaseReference getReference(File file, String artifactFileRelativePath) throws ClearCaseException {
		String path = file.getAbsolutePath();
		String element = "oid:" + describe(path + "@@", "%On"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		String version = "oid:" + describe(path, "%On"); //$NON-NLS-1$ //$NON-NLS-2$
		String vob = runCommand(new String[] { "describe", "-short", "vob:" + path }, existingFolder(file)).trim(); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		return new ClearCaseReference(file.isDirectory(), artifactFileRelativePath, element, version, new VOB(vob), null,
				null, null);
	}

	private String describe(String path, String format) throws ClearCaseException {
		return runCommand(new String[] { "describe", "-fmt", format, path }, existingFolder(new File(path))).trim(); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * The nearest existing folder at or above the file, for cleartool to run in.
	 */
	private static File existingFolder(File file) {
		File folder = file.getAbsoluteFile();
		while (folder != null && !folder.isDirectory()) {
			folder = folder.getParentFile();
		}
		return folder;
	}
}
