/*
 * Runs a recursive chmod that grants the owner read, write and execute permission on the RTC
 * install directory and everything under it. The constructor records the path and whether the host
 * is Windows. run() builds the command with getArguments(), uses the install path as the working
 * directory and passes the started process to handleProcess. parseOutput wraps the captured
 * output, error text and exit value. On Windows nothing runs and run() returns null.
 */
package com.ibm.ram.repository.setup.web.rtc;

import com.ibm.ram.repository.setup.web.bundles.LogMessages;
import com.ibm.ram.repository.setup.web.security.AbstractCommand;

import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Executes the necessary UNIX chmod command to grant rwx to the RTC installation directory
 */
public class RTCUnixChmodCommand extends AbstractCommand {

	private boolean isWindows;
	private String rtcInstallPath;
	private Logger logger;


	/**
	 * Constructor for the class
	 * 
	 * @param rtcInstallPath {@link String} The location where the RTC DIR is installed
	 */
	public RTCUnixChmodCommand(String rtcInstallPath, Logger logger)
	{
		this.rtcInstallPath = rtcInstallPath;
		this.logger = logger;

		// determine the operating system
		if(System.getProperty("os.name").toLowerCase().indexOf("windows") != -1) //$NON-NLS-1$ //$NON-NLS-2$
		{
			// Only an OS name containing "windows" sets this. The linux and aix branches repeat
			// the default false, so any other OS also gets the chmod.
			isWindows = true;
		}
		else if(System.getProperty("os.name").toLowerCase().indexOf("linux") != -1) //$NON-NLS-1$ //$NON-NLS-2$
		{
			isWindows = false;
		}
		else if(System.getProperty("os.name").toLowerCase().indexOf("aix") != -1)   //$NON-NLS-1$ //$NON-NLS-2$
		{
			isWindows = false;
		}
	}


	@Override
	protected String[] getArguments() {
		List formattedArgs = new ArrayList<String>();
		List cmdArgs = new ArrayList<String>();

		// On Windows no argument is added and the array is empty, but run() never calls this
		// method there.
		if(!isWindows)
		{
			this.addArgument("chmod", cmdArgs, formattedArgs);//$NON-NLS-1$
			this.addArgument("-R", cmdArgs, formattedArgs);//$NON-NLS-1$
			this.addArgument("u+rwx", cmdArgs, formattedArgs);//$NON-NLS-1$
			this.addArgument(rtcInstallPath, cmdArgs, formattedArgs);
		}



		String[] arguments = (String[]) cmdArgs.toArray(new String[cmdArgs.size()]);

		System.out.println("Granting rwx to RTC directory & sub"); //$NON-NLS-1$


		Logger logger = this.logger;
		if(logger != null)
		{
			StringBuffer formattedArgumentsBuffer = new StringBuffer(""); //$NON-NLS-1$
			// Joins the formatted arguments with single spaces for the log; for a path P this
			// gives "chmod -R u+rwx P".
			for(Iterator iterator = formattedArgs.iterator(); iterator.hasNext(); )
			{
				String argument = (String)iterator.next();

				formattedArgumentsBuffer.append(argument);

				if(iterator.hasNext())
				{
					formattedArgumentsBuffer.append(" "); //$NON-NLS-1$
				}
			}

			logger.info(MessageFormat.format(LogMessages.getString("chmod_RTC"), LogMessages.getFormattedAttributes("Command", formattedArgumentsBuffer.toString())));
		}

		return arguments;
	}

	@Override
	protected ICommandOutput parseOutput(final String outputStream, final String errorStream, final int exitValue)
	{
		System.out.println("Output: " + outputStream); //$NON-NLS-1$
		System.out.println("Error: " + errorStream); //$NON-NLS-1$

		final String output = outputStream;
		final String error = errorStream;
		final int thisExitValue = exitValue;
		
		return new ICommandOutput()
		{
			public String getOutput()
			{
				String ret;
				// Drops one leading form feed only when more text follows it, so a lone "\f" comes
				// back unchanged.
				if (output.length() > 0 && output.charAt(0) == '\f' && output.length() > 1) {
					ret = output.substring(1);
				} else {
					ret = output;
				}
				return ret;
			}

			public String getError() { return error; }

			public int getExitValue() { return thisExitValue; }
		};
	}

	@Override
	protected File getFolderToRunIn()
	{
		// The install path doubles as the working directory, so run() skips execution when that
		// folder does not exist.
		return new File(rtcInstallPath);
	}

	@Override
	public ICommandOutput run() throws IOException, InterruptedException
	{
		ICommandOutput output = null;

		if(!isWindows){
			String[] args = getArguments();
			String[] envp = (String[])null;

			File inFolder = getFolderToRunIn();

			// Do not proceed if there was missing or invalid set-up information
			if(args != null && (inFolder == null || (inFolder != null &&  inFolder.exists())))
			{
				// A null envp makes the child process inherit this JVM's environment.
				Process process = Runtime.getRuntime().exec(args, envp, inFolder);

				output = handleProcess(process);

				// Counts only launches that actually happened.
				timesExecuted ++;
			}
		}
		// Null means nothing ran, either because the host is Windows or because the folder is
		// missing.
		return output;
	}

}
