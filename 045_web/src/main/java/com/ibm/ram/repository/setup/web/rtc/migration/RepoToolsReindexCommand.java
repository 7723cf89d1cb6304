/*
 * Runs the server's repotools reindex script as a child process and reads its console output to
 * decide whether the reindex succeeded. The constructor picks the platform from os.name, which
 * fixes the script suffix, the java binary name and the line separator used later. run asks
 * getArguments for the command line, getEnvironmentVariables for the full child environment and
 * getFolderToRunIn for the working folder, then passes the started process to the inherited
 * handleProcess. parseOutput turns captured stdout, stderr and exit value into a
 * RepoToolsReindexCommandOutput whose reindex flag reports success.
 */
package com.ibm.ram.repository.setup.web.rtc.migration;

import com.ibm.ram.repository.setup.web.bundles.LogMessages;
import com.ibm.ram.repository.setup.web.security.AbstractCommand;
import com.ibm.ram.repository.setup.web.servlets.IReportProgress;

import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class RepoToolsReindexCommand extends AbstractRepoToolsCommand {

	/**
	 * True only when os.name contains "windows"; selects the .bat script and java.exe.
	 */
	private boolean isWindows;

	/**
	 * Line separator parseOutput uses to split stdout into lines; "\r\n" on Windows, otherwise
	 * "\n".
	 */
	private String splitStr = "\n";

	private String rtcInstallPath;

	private String jazzContextRoot;

	private Logger logger;

	private String javaInstallPath;

	private IReportProgress progressMonitor;

	public RepoToolsReindexCommand(String rtcInstallPath, String javaInstallPath, String jazzContextRoot, Logger logger, IReportProgress progressMonitor) {
		this.rtcInstallPath = rtcInstallPath;
		this.javaInstallPath = javaInstallPath;
		this.jazzContextRoot = jazzContextRoot;
		this.logger = logger;
		this.progressMonitor = progressMonitor;
		// Checks run in the order windows, linux, aix; any other system keeps the field defaults,
		// false and "\n", and so is handled like Linux.
		if (System.getProperty("os.name").toLowerCase().indexOf("windows") != -1) {
			isWindows = true;
			splitStr = "\r\n";
		} else if (System.getProperty("os.name").toLowerCase().indexOf("linux") != -1) {
			isWindows = false;
			splitStr = "\n";
		} else if (System.getProperty("os.name").toLowerCase().indexOf("aix") != -1) {
			isWindows = false;
			splitStr = "\n";
		}
	}

	/**
	 * <strong>Note:</strong> The format of this command is something like this:
	 * 
	 * <code>
	 * repotools-&lt;context root&gt;(.bat/.sh) -reindex
	 * teamserver.properties=&lt;install path&gt;/conf/&lt;context root&gt;/teamserver.properties
	 * -nl en_US
	 * </code>
	 * 
	 * @return Returns a String array of the arguments that need to be run at the command line to reindex the server.
	 */
	protected String[] getArguments() {
		// addArgument, from the base class, receives both lists: cmdArgs becomes the array passed
		// to exec, while formattedArgs is only joined for the log line. Example: install path
		// /opt/jazz/server and context root jts on Linux give /opt/jazz/server/repotools-jts.sh,
		// -reindex, teamserver.properties=/opt/jazz/server/conf/jts/teamserver.properties, -nl,
		// en_US.
		List<String> formattedArgs = new ArrayList<String>();
		List<String> cmdArgs = new ArrayList<String>();

		if (isWindows) {
			addArgument(rtcInstallPath + "/" + "repotools-" + jazzContextRoot + ".bat", cmdArgs, formattedArgs);
		} else {
			addArgument(rtcInstallPath + "/" + "repotools-" + jazzContextRoot + ".sh", cmdArgs, formattedArgs);
		}
		addArgument("-reindex", cmdArgs, formattedArgs);
		if (isWindows) {
			addArgument("teamserver.properties=" + rtcInstallPath + "/" + "conf" + "/" + jazzContextRoot + "/" + "teamserver.properties", cmdArgs, formattedArgs);
		} else {
			addArgument("teamserver.properties=" + rtcInstallPath + "/" + "conf" + "/" + jazzContextRoot + "/" + "teamserver.properties", cmdArgs, formattedArgs);
		}
		addArgument("-nl",cmdArgs, formattedArgs);
		addArgument("en_US", cmdArgs, formattedArgs);

		String[] arguments = cmdArgs.toArray(new String[cmdArgs.size()]);
		System.out.println("RTC repotools regenerate triple store queries and Lucene text store indexes Command");
		// The log message, and with it the progress line, is built only when a logger is present;
		// a monitor without a logger receives nothing.
		if (logger != null) {
			StringBuffer formattedArgumentsBuffer = new StringBuffer("");
			Iterator iterator = formattedArgs.iterator();
			while (iterator.hasNext()) {
				String argument = (String) iterator.next();
				formattedArgumentsBuffer.append(argument);
				// Separators go only between arguments, so the joined text has no trailing space.
				if (iterator.hasNext())
					formattedArgumentsBuffer.append(" ");
			}
			String logMessage = MessageFormat.format(LogMessages.getString("repotools_reindex_RAM"), LogMessages.getFormattedAttributes("Command", formattedArgumentsBuffer.toString()));
			logger.info(logMessage);
			if (progressMonitor != null)
				progressMonitor.println(logMessage);
		}
		return arguments;
	}

	/**
	 * The Output stream of this command provides the output of the RepoTools command.<br>
	 * The reindex is considered successful when a line containing the following is seen:<br>
	 * <ul>
	 * <li>CRJZS5651I Indexing services finished shutting down</li>
	 * </ul>
	 * Scanning stops at the first line containing one of CRJAZ1309I, CRJAZ0249I or CRJAZ1204I.
	 * 
	 * @param outputStream
	 * @param errorStream
	 * @param exitValue
	 * @return
	 */
	protected AbstractCommand.ICommandOutput parseOutput(String outputStream, String errorStream, int exitValue) {
		boolean reindexSuccess = false;
		boolean wereErrorCodesFound = false;
		System.out.println("Output: " + outputStream);
		System.out.println("Error: " + errorStream);
		// Null or empty stdout skips scanning and leaves the result unsuccessful.
		if (outputStream != null && outputStream.length() > 0) {
			String[] lines = outputStream.split(splitStr);

			// Scanning stops at whichever line comes first: the success line sets the flag, while
			// any of the listed codes ends the loop with the flag still false. So output in which
			// a CRJAZ1309I line precedes the success line reports failure.
			for (int i = 0; i < lines.length; i++) {
				if (lines[i].indexOf("CRJZS5651I Indexing services finished shutting down") != -1) {
					reindexSuccess = true;
					break;
				} else if ((lines[i].indexOf("CRJAZ1309I") != -1 || lines[i].indexOf("CRJAZ0249I") != -1 || lines[i].indexOf("CRJAZ1204I") != -1 || lines[i].indexOf("CRJAZ1204I") != -1)) {
					wereErrorCodesFound = true;
					break;
				}
			}
		}

		// Copied into finals so the anonymous result object can capture them.
		final boolean finalReindexSuccess = reindexSuccess;
		final String output = outputStream;
		final String error = errorStream;
		final int thisExitValue = exitValue;
		return new RepoToolsReindexCommandOutput() {
			public boolean reindex() {
				return finalReindexSuccess;
			}

			public String getOutput() {
				String ret = output;
				// Drops one leading form-feed only when more text follows: "\fDone" becomes
				// "Done", but a lone "\f" is returned unchanged.
				if (output.length() > 0 && output.charAt(0) == '\f' && output.length() > 1) {
					ret = output.substring(1);
				} else {
					ret = output;
				}
				return ret;
			}

			public String getError() {
				return error;
			}

			public int getExitValue() {
				return thisExitValue;
			}
		};
	}

	protected File getFolderToRunIn() {
		return new File(rtcInstallPath);

	}

	public AbstractCommand.ICommandOutput run() throws IOException, InterruptedException {
		String[] args = getArguments();
		String[] envp = getEnvironmentVariables();
		File inFolder = getFolderToRunIn();
		// getFolderToRunIn here never returns null, so the process starts only when the install
		// folder exists; otherwise run returns null without launching anything. timesExecuted is
		// incremented only after handleProcess returns.
		if (args != null && (inFolder == null || inFolder != null && inFolder.exists())) {
			Process process = Runtime.getRuntime().exec(args, envp, inFolder);
			AbstractCommand.ICommandOutput output = handleProcess(process);
			timesExecuted++;
			return output;
		} else {
			return null;
		}
	}

	/**
	 * Runtime.exec replaces the child's whole environment whenever envp is non-null, so the
	 * current environment is copied entry by entry as name=value before the extra entries are
	 * added.
	 */
	private String[] getEnvironmentVariables() {
		String[] envp = null;
		List<String> envList = new ArrayList<String>();
		Map variables = System.getenv();
		for (Iterator iterator = variables.entrySet().iterator(); iterator.hasNext();) {
			java.util.Map.Entry entry = (java.util.Map.Entry) iterator.next();
			String name = (String) entry.getKey();
			String value = (String) entry.getValue();
			envList.add(name + "=" + value);
		}

		// Always added, so envList is never empty and envp is never null.
		envList.add("JAZZ_PROVISION_PROFILES=" + rtcInstallPath + "/" + "conf" + "/" + jazzContextRoot + "/" + "provision_profiles");

		// Example: /opt/java on Linux yields JAVA=/opt/java/jre/bin/java; with no java path, no
		// JAVA entry is added beyond whatever the copied environment holds.
		if (javaInstallPath != null) {
			if (isWindows) {
				envList.add("JAVA=" + javaInstallPath + "/jre/bin/java.exe");
			} else {
				envList.add("JAVA=" + javaInstallPath + "/jre/bin/java");
			}
		}

		if (envList.size() > 0) {
			envp = envList.toArray(new String[envList.size()]);
		}
		return envp;
	}

	/**
	 * Result of one reindex run, adding the success flag to the base command output.
	 */
	public interface RepoToolsReindexCommandOutput extends AbstractCommand.ICommandOutput {

		/**
		 * True only when the success line was seen before any of the stopping codes.
		 */
		boolean reindex();

		/**
		 * @return All of the output from the shell.
		 */
		String getOutput();

		/**
		 * @return All of the errors thrown from the shell.
		 */
		String getError();

		/**
		 * @return The exit value returned from the shell.
		 */
		int getExitValue();
	}

}
