/*
 * Builds one command line that passes WASService.exe the node, server and profile, the stop and
 * start arguments and the restart flag. getArguments produces the array first; parseOutput then
 * receives the process's exit value and both output streams, and its result carries no data.
 */
package com.ibm.ram.repository.setup.web.security;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Registers the server's Windows service again with the new administrator's credentials and
 * restarts it through WASService. The old credentials stop the running server.
 */
public class WASServiceRestartCommand extends AbstractCommand {

	private final String wasInstallRoot;
	private final String profilePath;
	private final String profileName;
	private final String nodeName;
	private final String serverName;
	private final String oldAdminUser;
	private final String oldAdminPassword;
	private final String newAdminUser;
	private final String newAdminPassword;
	private final boolean restartOnFailure;
	private final Logger logger;

	public WASServiceRestartCommand(String wasInstallRoot, String profilePath, String profileName, String nodeName, String serverName,
			String oldAdminUser, String oldAdminPassword, String newAdminUser, String newAdminPassword, boolean restartOnFailure,
			Logger logger) {
		this.wasInstallRoot = wasInstallRoot;
		this.profilePath = profilePath;
		this.profileName = profileName;
		this.nodeName = nodeName;
		this.serverName = serverName;
		this.oldAdminUser = oldAdminUser;
		this.oldAdminPassword = oldAdminPassword;
		this.newAdminUser = newAdminUser;
		this.newAdminPassword = newAdminPassword;
		this.restartOnFailure = restartOnFailure;
		this.logger = logger;
	}

	/**
	 * Every argument is passed to addArgument together with args, the array returned here, and
	 * shown, the list written to the log below.
	 */
	protected String[] getArguments() {
		List args = new ArrayList();
		List shown = new ArrayList();
		addArgument(wasInstallRoot + File.separator + WAS_BIN + File.separator + "WASService.exe", args, shown); //$NON-NLS-1$
		addArgument("-add", args, shown); //$NON-NLS-1$
		addArgument(nodeName, args, shown);
		addArgument("-serverName", args, shown); //$NON-NLS-1$
		addArgument(serverName, args, shown);
		addArgument("-profilePath", args, shown); //$NON-NLS-1$
		addArgument(profilePath, args, shown);
		addArgument("-stopArgs", args, shown); //$NON-NLS-1$
		// The profile name and the old administrator's name and password are joined into a single
		// element, as the new administrator's are for -startArgs below, with no quoting around the
		// name or password.
		addArgument("-profileName " + profileName + " -username " + oldAdminUser + " -password " + oldAdminPassword, args, shown, true); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		addArgument("-encodeParams", args, shown); //$NON-NLS-1$
		addArgument("-startArgs", args, shown); //$NON-NLS-1$
		addArgument("-profileName " + profileName + " -username " + newAdminUser + " -password " + newAdminPassword, args, shown, true); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		addArgument("-restart", args, shown); //$NON-NLS-1$
		// String.valueOf turns the flag into the text "true" or "false".
		addArgument(String.valueOf(restartOnFailure), args, shown);
		if (logger != null) {
			logger.info(shown.toString());
		}
		return (String[]) args.toArray(new String[args.size()]);
	}

	/**
	 * Only logs the exit value and both streams, so the returned object cannot tell a caller
	 * whether WASService succeeded.
	 */
	protected ICommandOutput parseOutput(String output, String errStream, int processValue) {
		if (logger != null) {
			logger.info("WASService: " + processValue + " " + output + " " + errStream); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		}
		return new ICommandOutput() {
		};
	}
}
