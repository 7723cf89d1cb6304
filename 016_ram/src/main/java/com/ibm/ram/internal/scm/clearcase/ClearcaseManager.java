package com.ibm.ram.internal.scm.clearcase;

import java.io.ByteArrayOutputStream;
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
		List<String> command = new ArrayList<String>();
		command.add(CLEARTOOL);
		command.addAll(Arrays.asList(arguments));
		try {
			Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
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
}
