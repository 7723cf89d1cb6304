/*
 * Builds and runs the RTC repotools script that creates the repository database tables, then
 * decides from its printed output whether table creation succeeded. The constructor fixes the
 * database-type flags and the OS-dependent line separator that the later methods rely on. run
 * first calls getArguments for the script path and options, then getEnvironmentVariables, and
 * starts the process in the RTC install folder. parseOutput turns the captured streams and exit
 * value into a RepoToolsCreateTablesCommandOutput. Its createTables flag comes from scanning the
 * output line by line.
 */
package com.ibm.ram.repository.setup.web.rtc;

import com.ibm.ram.repository.setup.web.bundles.LogMessages;
import com.ibm.ram.repository.setup.web.rtc.migration.AbstractRepoToolsCommand;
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

public class RepoToolsCreateTablesCommand extends AbstractRepoToolsCommand{

	private boolean isWindows;
	/**
	 * Defaults to true; when false, getArguments passes only the script path and
	 * getEnvironmentVariables returns null.
	 */
	private boolean isCreate = true;
	/**
	 * Separator used to split the script output into lines; it stays "\n" when the OS name matches
	 * none of the checks below.
	 */
	private String splitStr = "\n";
	
	private String rtcInstallPath;
	private String jazzContextRoot;
	private Logger logger;
	/**
	 * At most one of these is true because each compares databaseType to a different,
	 * case-sensitive string. A null or unknown type leaves all false, so no teamserver.properties
	 * argument and no *_ABSPATH variable is added.
	 */
	private boolean isDB2, isOracle, isSqlserver, isDB2_zOS;
	private String databaseJarsPath;
	private String javaInstallPath;
	
	/**
	 * Set to create tables.
	 * @param isCreate
	 */
	public void setCreate(boolean isCreate) {
		this.isCreate = isCreate;
	}

	/**
	 * 
	 * @param rtcInstallPath
	 * @param javaInstallPath
	 * @param jazzContextRoot
	 * @param databaseJarsPath 
	 * @param databaseType
	 * @param logger
	 */
	public RepoToolsCreateTablesCommand(String rtcInstallPath, String javaInstallPath, String jazzContextRoot, String databaseJarsPath, String databaseType, Logger logger) {
		this.rtcInstallPath = rtcInstallPath;
		this.javaInstallPath = javaInstallPath;
		this.jazzContextRoot = jazzContextRoot;
		this.databaseJarsPath = databaseJarsPath;
		isDB2 = "DB2".equals(databaseType);
		isOracle = "ORACLE".equals(databaseType);
		isSqlserver = "SQLSERVER".equals(databaseType);
		isDB2_zOS = "DB2_ZOS".equals(databaseType);
		this.logger = logger;
		// An OS name matching none of the three checks keeps the defaults: isWindows false and
		// splitStr "\n".
		if (System.getProperty("os.name").toLowerCase().indexOf( "windows" ) != -1)
		{
			//windows
			isWindows = true;
			splitStr = "\r\n";
		}
		else if (System.getProperty("os.name").toLowerCase().indexOf( "linux" ) != -1)
		{
			//linux
			isWindows = false;
			splitStr = "\n";
		}
		else if (System.getProperty("os.name").toLowerCase().indexOf( "aix" ) != -1)
		{
			isWindows = false;
			splitStr = "\n";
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
		
		if(isWindows)
		{
			// For example, rtcInstallPath "/opt/rtc" and jazzContextRoot "jazz" give
			// "/opt/rtc/repotools-jazz.bat" here, or "/opt/rtc/repotools-jazz.sh" below.
			addArgument(rtcInstallPath +"/"+ "repotools-" + jazzContextRoot + ".bat", cmdArgs, formattedArgs);
		}
		else
		{
			addArgument(rtcInstallPath +"/"+ "repotools-" + jazzContextRoot + ".sh", cmdArgs, formattedArgs);
		}
		
		//add parameters
		if(isCreate){
			addArgument("-createTables",cmdArgs, formattedArgs);
			if(isWindows){
				// DB2 and DB2 for z/OS share one properties file whose name depends on the OS,
				// while the Oracle and SQL Server files are the same on both branches.
				if(isDB2 || isDB2_zOS)
					addArgument("teamserver.properties=" + rtcInstallPath + "/conf/" + jazzContextRoot + "/teamserver.db2.win32.properties", cmdArgs, formattedArgs);
				else if(isOracle){
					addArgument("teamserver.properties=" + rtcInstallPath + "/conf/" + jazzContextRoot + "/teamserver.oracle.properties", cmdArgs, formattedArgs);
				}
				else if(isSqlserver){
					addArgument("teamserver.properties=" + rtcInstallPath + "/conf/" + jazzContextRoot + "/teamserver.sqlserver.properties", cmdArgs, formattedArgs);
				}
			}
			else{
				if(isDB2 || isDB2_zOS)
					addArgument("teamserver.properties=" + rtcInstallPath + "/conf/" + jazzContextRoot + "/teamserver.db2.linux.properties", cmdArgs, formattedArgs);
				else if(isOracle){
					addArgument("teamserver.properties=" + rtcInstallPath + "/conf/" + jazzContextRoot + "/teamserver.oracle.properties", cmdArgs, formattedArgs);
				}
				else if(isSqlserver){
					addArgument("teamserver.properties=" + rtcInstallPath + "/conf/" + jazzContextRoot + "/teamserver.sqlserver.properties", cmdArgs, formattedArgs);
				}
			}
			
			// The locale pair is appended only in create mode, after the properties argument.
			addArgument("-nl",cmdArgs, formattedArgs);
			addArgument("en_US",cmdArgs, formattedArgs);
		}

		String[] arguments = (String[]) cmdArgs
		.toArray(new String[cmdArgs.size()]);

		System.out.println("RTC repotools Command");

		// formattedArgs is joined with single spaces only for the log message; exec receives the
		// separate array elements.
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
					.getString("repotools_createTables_RAM"), LogMessages
					.getFormattedAttributes("Command",
							formattedArgumentsBuffer.toString())));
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
		
		boolean createTablesSuccess = false;
		boolean wereErrorCodesFound = false;
		System.out.println("Output: " + outputStream);
		System.out.println("Error: " + errorStream);
		// The loop stops at the first line holding either the success phrase or one of the listed
		// codes. If a code line comes before the success line, createTablesSuccess stays false.
		// Null or empty output also leaves it false.
		if (outputStream != null && outputStream.length() > 0) {
			String[] lines = outputStream.split(splitStr);
			for (int i = 0; i < lines.length; i++) {
				
				if (lines[i].indexOf("The database tables were created successfully") != -1) {
					createTablesSuccess = true;
					break;
				}
				else if(lines[i].indexOf("CRJAZ1309I") != -1 || 
						lines[i].indexOf("CRJAZ0249I") != -1 || 
						lines[i].indexOf("CRJAZ1204I") != -1 ||
						lines[i].indexOf("CRJAZ1204I") != -1){
					wereErrorCodesFound = true;
					break;
				}
			}
		}		
		
		// Copied into final locals so the anonymous result object can capture them.
		final boolean finalCreateTablesSuccess = createTablesSuccess;
		final String output = outputStream;
		final String error = errorStream;
		final int thisExitValue = exitValue;
		
		return new RepoToolsCreateTablesCommandOutput() {
			
			
			public boolean createTables() {
				return finalCreateTablesSuccess;
			}
			
			// A single leading form feed is removed only when more text follows it, so "\fdone"
			// becomes "done" while "\f" alone is returned unchanged.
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
		// Used as the process working directory; run skips execution when this folder does not
		// exist.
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
		
		// getArguments runs before the environment is built, so the command is logged even if the
		// run is later skipped.
		String[] args = getArguments();
		String[] envp = getEnvironmentVariables();
		File inFolder = getFolderToRunIn();
		// Breaking out of this labeled block skips the exec, so run returns null and timesExecuted
		// is not incremented.
		object:
			{
				if (args == null)
					break object;
				if (inFolder != null && !inFolder.exists())
					break object;
				// When envp is null (not create mode), Runtime.exec lets the child inherit this
				// process's environment.
				Process process = Runtime.getRuntime().exec(args,
						envp, inFolder);
				output = handleProcess(process);
				timesExecuted++;
			}
		
			return output;
	}
	
	/**
	 * Extracts environment variables from the current system. Will add jazzProvisionProfiles property in addition.
	 * @return
	 */
	private String[] getEnvironmentVariables() {
		String envp [] = null;
		if(isCreate){
			List environmentTokens = new ArrayList();
			
			// A non-null envp replaces the child's whole environment, so every current variable is
			// copied before the extra ones are added.
			Map variables = System.getenv();
		    for (Iterator iterator = variables.entrySet().iterator(); iterator.hasNext();) {
				Map.Entry entry = (Map.Entry) iterator.next();
				String name = (String) entry.getKey();
				String value = (String) entry.getValue();
				environmentTokens.add(name + "=" + value);
			}
		    
		    // When a name already in the environment is added again, both entries stay in the
		    // array.
		    environmentTokens.add("JAZZ_PROVISION_PROFILES=" + rtcInstallPath + "/conf/" + jazzContextRoot + "/provision_profiles");
		    // For example, javaInstallPath "/opt/java" on Linux gives
		    // "JAVA=/opt/java/jre/bin/java".
		    if(javaInstallPath!=null){
		    	if(isWindows)
		    		environmentTokens.add("JAVA=" + javaInstallPath +"/jre/bin/java.exe");
		    	else
		    		environmentTokens.add("JAVA=" + javaInstallPath +"/jre/bin/java");
		    }
		    
		    // The driver path variable is set only for Oracle or SQL Server, and only when
		    // databaseJarsPath is not empty according to Utility.isEmptyString.
		    if(isOracle){
		    	if(!Utility.isEmptyString(databaseJarsPath))
		    		environmentTokens.add("ORACLE_ABSPATH=" + databaseJarsPath);
		    }
		    else if(isSqlserver){
		    	if(!Utility.isEmptyString(databaseJarsPath))
		    		environmentTokens.add("SQLSERVER_ABSPATH=" + databaseJarsPath);
		    }
		    
		    
		    // In create mode the list always holds at least the provision-profiles entry, so envp
		    // is non-null whenever isCreate is true.
		    if(environmentTokens.size() > 0)
		    	envp = (String[])environmentTokens.toArray(new String[environmentTokens.size()]);
		}
		return envp;
	}

	/**
	 * parseOutput returns this type; createTables reports whether the success phrase was found
	 * before any of the listed codes.
	 */
	public static interface RepoToolsCreateTablesCommandOutput extends ICommandOutput {

		/**
		 * Returns true if create tables was completed successfully.
		 * 
		 * @return Returns true if create tables was completed successfully.
		 */
		public boolean createTables();

		public String getOutput();

		public String getError();

		public int getExitValue();
	}
	

	
}
