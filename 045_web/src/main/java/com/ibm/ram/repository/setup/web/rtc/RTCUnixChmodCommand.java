package com.ibm.ram.repository.setup.web.rtc;

import com.ibm.ram.repository.setup.web.bundles.LogMessages;
import com.ibm.ram.repository.setup.web.security.AbstractCommand;
import com.ibm.ram.repository.setup.web.servlets.IReportProgress;

import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * This class runs the Unix chmod command from inside the RTC and RAM setup tool
 * to change the permissions of the RTC installation to 755
 */
public class RTCUnixChmodCommand extends AbstractCommand {

	private boolean isWindows;

	private String rtcInstallPath;
	private Logger logger;
	private IReportProgress progressMonitor;

	/**
	 * 
	 * @param rtcInstallPath
	 * @param logger
	 * @param progressMonitor
	 */
	public RTCUnixChmodCommand(String rtcInstallPath, Logger logger, IReportProgress progressMonitor) {
		this.rtcInstallPath = rtcInstallPath;
		this.logger = logger;
		this.progressMonitor = progressMonitor;
		if (System.getProperty("os.name").toLowerCase().indexOf( "windows" ) != -1)
		{
			//windows
			isWindows = true;
		}
		else if (System.getProperty("os.name").toLowerCase().indexOf( "linux" ) != -1)
		{
			//linux
			isWindows = false;
		}
		else if (System.getProperty("os.name").toLowerCase().indexOf( "aix" ) != -1)
		{
			isWindows = false;
		}
	}

	/**
	 * Gets the command line arguments.
	 * 
	 * @return The command line arguments
	 */
	protected String[] getArguments() {
		List formattedArgs = new ArrayList();
		List cmdArgs = new ArrayList();
		
		if(!isWindows)
		{
			addArgument("chmod", cmdArgs, formattedArgs);
			addArgument("-R", cmdArgs, formattedArgs);
			addArgument("755", cmdArgs, formattedArgs);
			addArgument(rtcInstallPath, cmdArgs, formattedArgs);
		}

		String[] arguments = (String[]) cmdArgs
		.toArray(new String[cmdArgs.size()]);

		if (logger != null)
		{
			StringBuffer formattedArgumentsBuffer = new StringBuffer("");
			for (Iterator iterator = formattedArgs.iterator(); iterator
			.hasNext();) {
				String argument = (String) iterator.next();
				formattedArgumentsBuffer.append(argument);
				if (iterator.hasNext()) {
					formattedArgumentsBuffer.append(" ");
				}
			}
				logger
					.info(MessageFormat.format(LogMessages
						.getString("chmod_RTC"), LogMessages
						.getFormattedAttributes("Command",
							formattedArgumentsBuffer.toString())));
				if(progressMonitor!=null)
					progressMonitor.println("Granting rwx to RTC directory :" + rtcInstallPath);
		}
		return arguments;

	}

	/**
	 * Parses the Output Stream and Error Stream to retrieve success, error,
	 * output and the exit value.
	 * 
	 * @param outputStream The Output Stream
	 * @param errorStream The Error Stream
	 * @param exitValue The exit value
	 * @return
	 */
	protected ICommandOutput parseOutput(String outputStream,
			String errorStream, int exitValue) {
		
		System.out.println("Output: " + outputStream);
		System.out.println("Error: " + errorStream);
		final String output = outputStream;
		final String error = errorStream;
		final int thisExitValue = exitValue;
				
		return new ICommandOutput() {
			
			public String getOutput() {
				// Return output, without a leading form feed
				String ret = output;
				if (output.length() > 0) {
					if (output.charAt(0) == '\f' && output.length() > 1) {
						ret = output.substring(1);
					} else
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
	
	/**
	 * Returns the folder to run in.
	 * 
	 * @return The folder to run in
	 */
	@SuppressWarnings("boxing")
	protected File getFolderToRunIn()
	{
		return new File(rtcInstallPath);
	}
	
	/**
	 * Runs the command and parses the output
	 * 
	 * @return the results of running the command
	 */
	public AbstractCommand.ICommandOutput run()
			throws IOException, InterruptedException {
		
		AbstractCommand.ICommandOutput output = null;
		
		if(!isWindows)
		{
			String[] args = getArguments();
			File inFolder = getFolderToRunIn();
			object:
				{
					if (args == null)
						break object;
					if (inFolder != null && !inFolder.exists())
						break object;
					Process process = Runtime.getRuntime().exec(args,
							null, inFolder);
					output = handleProcess(process);
					timesExecuted++;
				}
		}
		return output;
	}

}
