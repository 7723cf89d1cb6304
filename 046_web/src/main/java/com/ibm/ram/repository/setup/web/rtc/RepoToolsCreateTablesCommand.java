package com.ibm.ram.repository.setup.web.rtc;

import com.ibm.ram.repository.setup.web.bundles.LogMessages;
import com.ibm.ram.repository.setup.web.security.AbstractCommand;
import com.ibm.ram.repository.setup.web.security.Utility;

import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Runs the repotools script from the install directory. In create mode it passes -createTables
 * with a database-specific teamserver.properties file, and reports success by scanning the output.
 */
public class RepoToolsCreateTablesCommand extends AbstractCommand {

	private boolean isWindows;
	private String splitStr = "\n"; //$NON-NLS-1$
	private String rtcInstallPath;
	private String jazzContextRoot;
	private Logger logger;
	private boolean isDB2;
	private boolean isOracle;
	private boolean isSqlserver;
	private String databaseType;

	private String databaseJarsPath;

	private boolean isCreate;

	
	
	public void setCreate(boolean isCreate) {
		this.isCreate = isCreate;
	}


	/**
	 * Constructor for the class
	 * 
	 * @param rtcInstallPath {@link String} The location where the RTC Data repo-tools is located
	 * @param jazzContextRoot {@link String} The RTC context root value
	 * @param databaseJarsPath {@link String} The ORACLE jars path or SQLSERVER jars path
	 * @param databaseType {@link String} The DB type
	 */
	public RepoToolsCreateTablesCommand(String rtcInstallPath, String jazzContextRoot, String databaseJarsPath, String databaseType, Logger logger)
	{
		// Create mode is the default. After setCreate(false), the command is the bare script, run
		// with the inherited environment.
		isCreate = true;
		this.rtcInstallPath = rtcInstallPath;
		this.jazzContextRoot = jazzContextRoot;
		this.databaseJarsPath = databaseJarsPath;
		this.databaseType = databaseType;
		// Exact uppercase matches. Any other type adds no teamserver.properties argument but still
		// runs -createTables.
		isDB2 = "DB2".equals(databaseType);
		isOracle = "ORACLE".equals(databaseType);
		isSqlserver = "SQLSERVER".equals(databaseType);


		this.logger = logger;

		// determine the operating system
		if(System.getProperty("os.name").toLowerCase().indexOf("windows") != -1) //$NON-NLS-1$ //$NON-NLS-2$
		{
			isWindows = true;
			splitStr = "\r\n"; //$NON-NLS-1$
		}
		else if(System.getProperty("os.name").toLowerCase().indexOf("linux") != -1) //$NON-NLS-1$ //$NON-NLS-2$
		{
			isWindows = false;
			splitStr = "\n"; //$NON-NLS-1$
		}else if(System.getProperty("os.name").toLowerCase().indexOf("aix") != -1)   //$NON-NLS-1$ //$NON-NLS-2$
		{
			isWindows = false;
			splitStr = "\n"; //$NON-NLS-1$
		}
	}



	@Override
	protected String[] getArguments() {
		List formattedArgs = new ArrayList<String>();
		List cmdArgs = new ArrayList<String>();
		if(isWindows)
		{
			// "/" is used as the separator on Windows too.
			this.addArgument(rtcInstallPath + "/" + "repotools.bat", cmdArgs, formattedArgs);//$NON-NLS-1$ //$NON-NLS-2$
		}
		else
		{
			this.addArgument(rtcInstallPath + "/" + "repotools.sh", cmdArgs, formattedArgs);//$NON-NLS-1$ //$NON-NLS-2$
		}
		
		if (isCreate) {
			// Add the -createTables parameter with the teamserver.properties to use
			this.addArgument("-createTables", cmdArgs, formattedArgs);//$NON-NLS-1$
			
			if(isWindows)
			{
				if(isDB2)
				{
					// Only DB2 has per-OS files (win32 and linux). Oracle and SQL Server use the
					// same file on every OS.
					this.addArgument("teamserver.properties=" + rtcInstallPath + "/conf/" + jazzContextRoot + "/" + "teamserver.db2.win32.properties", cmdArgs, formattedArgs);//$NON-NLS-1$
				} else if(isOracle)
				{
					this.addArgument("teamserver.properties=" + rtcInstallPath + "/conf/" + jazzContextRoot + "/" + "teamserver.oracle.properties", cmdArgs, formattedArgs);//$NON-NLS-1$
				} else if(isSqlserver)
				{
					this.addArgument("teamserver.properties=" + rtcInstallPath + "/conf/" + jazzContextRoot + "/" + "teamserver.sqlserver.properties", cmdArgs, formattedArgs);//$NON-NLS-1$
				} 
			}
			else
			{
				if(isDB2)
				{
					this.addArgument("teamserver.properties=" + rtcInstallPath + "/conf/" + jazzContextRoot + "/" + "teamserver.db2.linux.properties", cmdArgs, formattedArgs);//$NON-NLS-1$
				} else if(isOracle)
				{
					this.addArgument("teamserver.properties=" + rtcInstallPath + "/conf/" + jazzContextRoot + "/" + "teamserver.oracle.properties", cmdArgs, formattedArgs);//$NON-NLS-1$
				} else if(isSqlserver)
				{
					this.addArgument("teamserver.properties=" + rtcInstallPath + "/conf/" + jazzContextRoot + "/" + "teamserver.sqlserver.properties", cmdArgs, formattedArgs);//$NON-NLS-1$
				}
			}
			
			// language here :
			this.addArgument("-nl", cmdArgs, formattedArgs);//$NON-NLS-1$
			this.addArgument("en_US", cmdArgs, formattedArgs);//$NON-NLS-1$	
		}
		

		String[] arguments = (String[]) cmdArgs.toArray(new String[cmdArgs.size()]);

		System.out.println("RTC repotools Command"); //$NON-NLS-1$


		Logger logger = this.logger;
		if(logger != null)
		{
			StringBuffer formattedArgumentsBuffer = new StringBuffer(""); //$NON-NLS-1$
			for(Iterator iterator = formattedArgs.iterator(); iterator.hasNext(); )
			{
				String argument = (String)iterator.next();

				formattedArgumentsBuffer.append(argument);

				if(iterator.hasNext())
				{
					formattedArgumentsBuffer.append(" "); //$NON-NLS-1$
				}
			}

			logger.info(MessageFormat.format(LogMessages.getString("repotools_RAM"), LogMessages.getFormattedAttributes("Command", formattedArgumentsBuffer.toString())));
		}

		return arguments;
	}

	@Override
	protected ICommandOutput parseOutput(final String outputStream, final String errorStream, final int exitValue)
	{
		boolean createTablesSuccess = false;
		boolean wereErrorCodesFound = false;


		System.out.println("Output: " + outputStream); //$NON-NLS-1$
		System.out.println("Error: " + errorStream); //$NON-NLS-1$

		// Null or empty output leaves createTables() false.
		if(outputStream != null && outputStream.length() > 0)
		{
			//check if tables creation happened successfully

			String[] lines = outputStream.split(splitStr);
			// The first line matching either test ends the scan. A listed code that appears before
			// the success sentence leaves createTables() false.
			for(int i = 0; i < lines.length; i++)
			{
				
				if(lines[i].indexOf("The database tables were created successfully") != -1)
				{
					createTablesSuccess = true;
					break;
				}else if(lines[i].indexOf("CRJAZ1309I") != -1 || lines[i].indexOf("CRJAZ0249I") != -1 || lines[i].indexOf("CRJAZ1204I") != -1 || lines[i].indexOf("CRJAZ1204I") != -1 )
				{
					wereErrorCodesFound = true;
					break;
				} 
			}

		}

		// Copied into finals so the anonymous result can read them.
		final boolean finalCreateTablesSuccess = createTablesSuccess;

		final String output = outputStream;
		final String error = errorStream;
		final int thisExitValue = exitValue;
		
		return new RepoToolsCreateTablesCommandOutput()
		{
			public boolean createTables() { return finalCreateTablesSuccess; }

			public String getOutput()
			{
				String ret;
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
		return new File(rtcInstallPath);
	}

	@Override
	public ICommandOutput run() throws IOException, InterruptedException
	{
		ICommandOutput output = null;

		String[] args = getArguments();
		String[] envp = getEnvironmentVariables();

		File inFolder = getFolderToRunIn();

		// Do not proceed if there was missing or invalid set-up information
		if(args != null && (inFolder == null || (inFolder != null &&  inFolder.exists())))
		{
			Process process = Runtime.getRuntime().exec(args, envp, inFolder);

			output = handleProcess(process);

			timesExecuted ++;
		}

		return output;
	}
	
	
	/**
	 * Get the environment variables
	 * 
	 * @return {@link String} Array containing the environment variables
	 */
	private String[] getEnvironmentVariables()
	{
		// Null means the child inherits this process's environment. That is what happens when not
		// in create mode.
		String[] envp = (String[])null;
		if (isCreate) {

			List envList = new ArrayList();
	
			// An explicit envp replaces the child's whole environment, so every current variable
			// is copied before the extra ones are added.
			Map variables = System.getenv();
			for(Iterator iterator = variables.entrySet().iterator(); iterator.hasNext(); )
			{
				Map.Entry entry = (Map.Entry)iterator.next();
	
				// add the variable
				String name = (String)entry.getKey();
				String value = (String)entry.getValue();
				envList.add(name + "=" + value); //$NON-NLS-1$
			}
			// Always added in create mode, so the list is never empty there and an explicit array
			// is always returned.
			envList.add("JAZZ_PROVISION_PROFILES=" + rtcInstallPath + "/conf/" + jazzContextRoot + "/provision_profiles");
			if(isOracle) // ORACLE_ABSPATH
			{
				// The jar path variable is set only when a path was given. Otherwise the script
				// runs without it.
				if(!Utility.isEmptyString(databaseJarsPath))
				{
					envList.add("ORACLE_ABSPATH="+databaseJarsPath);
				}
	
			} else if(isSqlserver)
			{
				if(!Utility.isEmptyString(databaseJarsPath))
				{
					envList.add("SQLSERVER_ABSPATH="+databaseJarsPath);
				}
			} 
		
			if(envList.size() > 0)
			{
	
				envp = (String[])envList.toArray(new String[envList.size()]);
			}
		}

		return envp;
	}

	/**
	 * Interface describing the output received from the repo-tools task which is used for creating database tables
	 */
	public interface RepoToolsCreateTablesCommandOutput extends ICommandOutput
	{
		/**
		 * Return true if the command succeeded in creating the database tables
		 * 
		 * @return boolean True if the command succeeded in creating the database tables
		 */
		public boolean createTables();

		/**
		 * Return the output received from executing this command
		 * 
		 * @return {@link String} The output received from executing this command
		 */
		public String getOutput();

		/**
		 * Return the error received from executing this command
		 * 
		 * @return {@link String} The error received from executing this command
		 */
		public String getError();

		/**
		 * Return the exit value received from executing this command
		 * 
		 * @return int The exit value received from executing this command
		 */
		public int getExitValue();
	}

}
