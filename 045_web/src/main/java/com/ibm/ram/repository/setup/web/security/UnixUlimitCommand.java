package com.ibm.ram.repository.setup.web.security;

import java.text.MessageFormat;
import java.util.Locale;

import org.apache.log4j.Logger;

import com.ibm.ram.repository.setup.web.bundles.SetupMessages;
import com.ibm.ram.repository.setup.web.servlets.IStatus;
import com.ibm.ram.repository.setup.web.servlets.Status;

/**
 * Reads the limit of open files of the server's process (ulimit -n) and checks it against the
 * lowest limit that the application runs with.
 */
public class UnixUlimitCommand extends AbstractCommand {

	/** The lowest number of open files that the application is set up with. */
	public static final int MINIMUM_OPEN_FILES = 8192;

	private final Logger logger;

	private final Locale locale;

	public UnixUlimitCommand(Logger logger, Locale locale) {
		this.logger = logger;
		this.locale = locale;
	}

	protected String[] getArguments() {
		return new String[] { "sh", "-c", "ulimit -n" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

	public interface UnixUlimitCommandCommandOutput extends ICommandOutput {
		IStatus getUlimitStatus();
	}

	protected ICommandOutput parseOutput(String output, String errStream, int processValue) {
		String value = output != null ? output.trim() : ""; //$NON-NLS-1$
		IStatus status = Status.OK_STATUS;
		if (!"unlimited".equals(value)) { //$NON-NLS-1$
			int openFiles;
			try {
				openFiles = Integer.parseInt(value);
			} catch (NumberFormatException e) {
				openFiles = -1;
			}
			if (openFiles < MINIMUM_OPEN_FILES) {
				status = new Status(IStatus.WARNING, "ulimit_open_files", MessageFormat.format( //$NON-NLS-1$
						SetupMessages.getString("ulimitOpenFilesTooLow", locale), value, String.valueOf(MINIMUM_OPEN_FILES))); //$NON-NLS-1$
				if (logger != null) {
					logger.warn(status.getMessage());
				}
			}
		}
		final IStatus ulimitStatus = status;
		return new UnixUlimitCommandCommandOutput() {
			public IStatus getUlimitStatus() {
				return ulimitStatus;
			}
		};
	}
}
