package com.ibm.ram.repository.setup.web.security;

import java.io.File;

import org.apache.log4j.Logger;

/**
 * Stops the server with the given administrator and starts it again, with the profile's
 * stopServer and startServer scripts run one after the other by the system shell.
 */
public class WASServerRestartCommand extends AbstractCommand {

	private final String wasInstallRoot;
	private final String profileName;
	private final String serverName;
	private final String adminUser;
	private final String adminPassword;
	private final Logger logger;

	public WASServerRestartCommand(String wasInstallRoot, String profileName, String serverName, String adminUser, String adminPassword,
			Logger logger) {
		this.wasInstallRoot = wasInstallRoot;
		this.profileName = profileName;
		this.serverName = serverName;
		this.adminUser = adminUser;
		this.adminPassword = adminPassword;
		this.logger = logger;
	}

	protected String[] getArguments() {
		boolean windows = "WINDOWS".equals(Utility.getDefaultOsType()); //$NON-NLS-1$
		String bin = wasInstallRoot + File.separator + WAS_BIN + File.separator;
		String extension = windows ? ".bat" : ".sh"; //$NON-NLS-1$ //$NON-NLS-2$
		String credentials = adminUser != null ? " -username " + quote(adminUser, windows) + " -password " + quote(adminPassword, windows) : ""; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		String stop = "\"" + bin + "stopServer" + extension + "\" " + serverName + " -profileName " + profileName + credentials; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
		String start = "\"" + bin + "startServer" + extension + "\" " + serverName + " -profileName " + profileName; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		if (logger != null) {
			logger.info("Restarting server " + serverName + " of profile " + profileName); //$NON-NLS-1$ //$NON-NLS-2$
		}
		return windows ? new String[] { "cmd", "/c", stop + " & " + start } : new String[] { "sh", "-c", stop + " ; " + start }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
	}

	private static String quote(String value, boolean windows) {
		String text = String.valueOf(value);
		if (windows) {
			return "\"" + text.replace("\"", "\"\"") + "\""; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		}
		return "'" + text.replace("'", "'\\''") + "'"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
	}

	protected ICommandOutput parseOutput(String output, String errStream, int processValue) {
		if (logger != null) {
			logger.info(serverName + ": " + processValue + " " + output + " " + errStream); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		}
		return new ICommandOutput() {
		};
	}
}
