package com.ibm.ram.repository.setup.web.security;

import org.apache.log4j.Logger;

/**
 * Tells the Linux distribution from "lsb_release -i": LINUX_SUSE for SUSE, LINUX_REDHAT for
 * any other.
 */
public class LinuxLsbReleaseCommand extends AbstractCommand {

	private final Logger logger;

	public LinuxLsbReleaseCommand(Logger logger) {
		this.logger = logger;
	}

	protected String[] getArguments() {
		return new String[] { "lsb_release", "-i" }; //$NON-NLS-1$ //$NON-NLS-2$
	}

	public interface LinuxLsbReleaseCommandCommandOutput extends ICommandOutput {
		String getOSType();
	}

	protected ICommandOutput parseOutput(String output, String errStream, int processValue) {
		final String osType = output != null && output.toUpperCase().indexOf("SUSE") != -1 ? "LINUX_SUSE" : "LINUX_REDHAT"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		if (logger != null) {
			logger.info("lsb_release: " + output); //$NON-NLS-1$
		}
		return new LinuxLsbReleaseCommandCommandOutput() {
			public String getOSType() {
				return osType;
			}
		};
	}
}
