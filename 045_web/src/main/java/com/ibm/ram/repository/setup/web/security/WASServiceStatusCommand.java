package com.ibm.ram.repository.setup.web.security;

import java.io.File;

import org.apache.log4j.Logger;

/**
 * Asks WASService (Windows) for the status of the service of a node. Other systems have no
 * WASService: the command is not run there.
 */
public class WASServiceStatusCommand extends AbstractCommand {

	private final String wasInstallRoot;

	private final String nodeName;

	private final Logger logger;

	public WASServiceStatusCommand(String wasInstallRoot, String nodeName, Logger logger) {
		this.wasInstallRoot = wasInstallRoot;
		this.nodeName = nodeName;
		this.logger = logger;
	}

	protected String[] getArguments() {
		if (!"WINDOWS".equals(Utility.getDefaultOsType())) { //$NON-NLS-1$
			return null;
		}
		return new String[] { wasInstallRoot + File.separator + WAS_BIN + File.separator + "WASService.exe", "-status", nodeName }; //$NON-NLS-1$ //$NON-NLS-2$
	}

	public interface WASServiceStatusOutput extends ICommandOutput {
		boolean wasServiceExists();
	}

	/**
	 * The service exists when WASService reports it running or stopped.
	 */
	protected ICommandOutput parseOutput(String output, String errStream, int processValue) {
		final boolean exists = processValue == 0 && output != null
				&& (output.indexOf("is running") != -1 || output.indexOf("is stopped") != -1); //$NON-NLS-1$ //$NON-NLS-2$
		if (logger != null) {
			logger.info("WASService -status " + nodeName + ": " + output); //$NON-NLS-1$ //$NON-NLS-2$
		}
		return new WASServiceStatusOutput() {
			public boolean wasServiceExists() {
				return exists;
			}
		};
	}
}
