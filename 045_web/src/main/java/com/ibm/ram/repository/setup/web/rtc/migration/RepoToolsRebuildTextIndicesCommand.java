package com.ibm.ram.repository.setup.web.rtc.migration;

import com.ibm.ram.repository.setup.web.bundles.LogMessages;
import com.ibm.ram.repository.setup.web.security.AbstractCommand;
import com.ibm.ram.repository.setup.web.servlets.IReportProgress;

import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Runs repotools rebuildTextIndices for one Jazz context root and reports success from its English
 * console output.
 */
public class RepoToolsRebuildTextIndicesCommand extends AbstractRepoToolsCommand {
	
	private boolean isWindows;
	private String splitStr = "\n";
	private String rtcInstallPath;
	private String jazzContextRoot;
	private Logger logger;
	private String javaInstallPath;
	private IReportProgress progressMonitor;
	
	public RepoToolsRebuildTextIndicesCommand(String rtcInstallPath, String javaInstallPath, String jazzContextRoot, Logger logger, IReportProgress progressMonitor) {
	
		this.rtcInstallPath = rtcInstallPath;
		this.javaInstallPath = javaInstallPath;
		this.jazzContextRoot = jazzContextRoot;
		this.logger = logger;
		this.progressMonitor = progressMonitor;
		
		// Windows runs the .bat script and splits output on CRLF. Linux and AIX run the .sh script
		// and split output on LF.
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
	

	@Override
	protected String[] getArguments() {
		
		// formattedArgs only feeds the logged command line. cmdArgs is what actually gets
		// executed.
		ArrayList<String> formattedArgs = new ArrayList<String>();
		// the unformatted arguments used for running the command
		ArrayList<String> cmdArgs = new ArrayList<String>();
		
		// add the repotools executable
		if (isWindows) {
			// The script must stay the first element, because exec starts it as the program.
			addArgument(rtcInstallPath + "/" + "repotools-" + jazzContextRoot + ".bat", cmdArgs, formattedArgs);
		} else {
			addArgument(rtcInstallPath + "/" + "repotools-" + jazzContextRoot + ".sh", cmdArgs, formattedArgs);
		}
		
		addArgument("-rebuildTextIndices", cmdArgs, formattedArgs);

		if (isWindows) {
			addArgument("teamserver.properties=" + rtcInstallPath + "/conf/" + jazzContextRoot + "/teamserver.properties", cmdArgs, formattedArgs);
		} else {
			addArgument("teamserver.properties=" + rtcInstallPath + "/conf/" + jazzContextRoot + "/teamserver.properties", cmdArgs, formattedArgs);
		}
		
		// RTC repo tools command returns output in current locale so I have to add this to always get output in English
		addArgument("-nl", cmdArgs, formattedArgs);
		// parseOutput matches English text, so this locale pair must stay for success to be
		// detected.
		addArgument("en_US", cmdArgs, formattedArgs);

		
		String[] arguments = cmdArgs.toArray(new String[cmdArgs.size()]);
				
		System.out.println("RTC repotools rebuild the database text indexes Command");
		
		// if we have a logger then log the cmd string
		if (logger != null) {

			StringBuffer formattedArgumentsBuffer = new StringBuffer("");
			// Joins with single spaces and adds no quoting.
			for (Iterator iterator = formattedArgs.iterator(); iterator.hasNext();) {
				String argument = (String) iterator.next();
				formattedArgumentsBuffer.append(argument);
				if (iterator.hasNext()) {
					formattedArgumentsBuffer.append(" ");
				}
			}
			
			// log the command
			String logMessage = MessageFormat.format(LogMessages.getString("repotools_rebuildTextIndices_RAM"),
			        LogMessages.getFormattedAttributes("Command", formattedArgumentsBuffer.toString()));
			logger.info(logMessage);
			// print to the web page
			if (progressMonitor != null) {
				progressMonitor.println(logMessage);
			}
		}
		
		// return the arguments
		return arguments;
	}
	
	@Override
	protected ICommandOutput parseOutput(String outputStream, String errorStream, int exitValue) {
		
		boolean rebuildTextIndicesSuccess = false;		
		boolean wereErrorCodesFound = false;

		System.out.println("Output: " + outputStream);
		System.out.println("Error: " + errorStream);
		
		if (outputStream != null && outputStream.length() > 0) {
			// Success is recorded as soon as the line announcing the Fulltext rebuild appears. The
			// first line holding that text or one of the listed codes ends the scan. The exit
			// value does not affect the flag.
			String[] lines = outputStream.split(splitStr);
			for (int i=0; i < lines.length; i++) {
				if (lines[i].indexOf("Rebuilding \"Fulltext\" indices...") != -1) {
					rebuildTextIndicesSuccess = true;
					break;
				} else if (lines[i].indexOf("CRJAZ1309I") != -1 || lines[i].indexOf("CRJAZ0249I") != -1 ||
						   lines[i].indexOf("CRJAZ1204I") != -1 || lines[i].indexOf("CRJAZ1204I") != -1) {
					wereErrorCodesFound = true;
					break;
				}
			}
		}

		final boolean finalRebuildTextIndicesSuccess = rebuildTextIndicesSuccess;
		final String output = outputStream;
		final String error = errorStream;
		final int thisExitValue = exitValue;
		
		return new RepoToolsRebuildTextIndicesCommandOutput() {

			public boolean rebuildTextIndices()
			{
				return finalRebuildTextIndicesSuccess;
			}
			
			public String getOutput()
			{
				String ret = output;
				// strings are returned from the OS with a char 12 page form feed in them which get returned in the output, we want to remove that char 12 page form feed so that String comparisons are successful
				if (output.length() > 0 && output.charAt(0) == 12 && output.length() > 1) {
					ret = output.substring(1);
				} else {
					ret = output;
				}				
				return ret;
			}				
			
			public String getError()
			{
				return error;
			}
			
			public int getExitValue()
			{
				return thisExitValue;
			}
		};
	}
	
	@Override
	protected File getFolderToRunIn() {
		return new File(this.rtcInstallPath);
	}
	
	@Override
	public ICommandOutput run() throws IOException, InterruptedException {
		
		String[] args = getArguments();
		String[] envp = getEnvironmentVariables();
		File inFolder = getFolderToRunIn();
		
		// if null args at this stage then leave or anything not right to run
		if (args == null) {
			return null;
		}
		// if no working folder or the working folder is valid then run the command
		if (inFolder == null || (inFolder != null && inFolder.exists())) {
			// timesExecuted counts only runs where a process was started. A missing install folder
			// returns null after the command has been logged.
			Process process = Runtime.getRuntime().exec(args, envp, inFolder);
			ICommandOutput output = handleProcess(process);
			timesExecuted++;
			return output;
		}
		
		return null;
	}
	
	private String[] getEnvironmentVariables() {
		
		String[] envp = null;
		ArrayList<String> envList = new ArrayList<String>();
		// A non-null envp replaces the inherited environment for exec. The current variables are
		// copied in first and the extra entries appended after them.
		Map variables = System.getenv();
		Iterator iterator = variables.entrySet().iterator();
		while (iterator.hasNext()) {
		    Map.Entry entry = (Map.Entry) iterator.next();
		    String name = (String) entry.getKey();
		    String value = (String) entry.getValue();
		    envList.add(name + "=" + value);
		}		
		// set the JAZZ_PROVISION_PROFILES variable
		envList.add("JAZZ_PROVISION_PROFILES=" + this.rtcInstallPath + "/conf/" + this.jazzContextRoot + "/provision_profiles");
		// set the JAVA variable
		if (this.javaInstallPath != null) {
			if (isWindows) {
				envList.add("JAVA=" + this.javaInstallPath + "/jre/bin/java.exe");
			} else {
				envList.add("JAVA=" + this.javaInstallPath + "/jre/bin/java");
			}
		}
		
		if (envList.size() > 0) {
			envp = envList.toArray(new String[envList.size()]);
		}
		return envp;
	}
	

	// allow up to one hour for this command
	@Override
	protected long getCommandTimeout() {
		// 60 * 60000 ms is 3,600,000 ms, which is one hour.
		return (60 * 60000);
	}

	/**
	 * Result of the rebuild. rebuildTextIndices is true only when the announcing line appeared
	 * before any listed code.
	 */
	public interface RepoToolsRebuildTextIndicesCommandOutput extends AbstractCommand.ICommandOutput
	{

		public boolean rebuildTextIndices();
		
		public String getOutput();
		public String getError();
		public int getExitValue();
	}	
}
