/*
 * Starts the Jazz repotools script with -migration_exportJTSData to export into a file named
 * jtsData.tar, then turns its console output into a result object. The constructor fixes the
 * script extension, the Java executable name and the output line separator from os.name. run()
 * gathers the arguments, the environment and the working folder rtcInstallPath, then passes the
 * started process to the inherited handleProcess. parseOutput looks for the export success
 * sentence. The command allows 60 minutes, twice the limit of the add-tables command.
 */
package com.ibm.ram.repository.setup.web.rtc.migration;

import com.ibm.ram.repository.setup.web.bundles.LogMessages;
import com.ibm.ram.repository.setup.web.servlets.IReportProgress;

import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * This command calls the repotools script provided by Jazz with the -migration_exportJTSData option.
 */
public class RepoToolsMigration_ExportJTSDataCommand extends AbstractRepoToolsCommand
{
	  public RepoToolsMigration_ExportJTSDataCommand(String rtcInstallPath, String javaInstallPath, String jazzContextRoot, Logger logger,IReportProgress progressMonitor)
	  {
		 this.rtcInstallPath = rtcInstallPath;
		 this.javaInstallPath=javaInstallPath;
		 this.jazzContextRoot= jazzContextRoot;
		 this.logger=logger;
		 this.progressMonitor=progressMonitor;
		// Other systems keep isWindows false and the newline default for splitStr.
		if (System.getProperty("os.name").toLowerCase().indexOf("windows")!=-1)
		{
			  isWindows=true;
			  splitStr="\r\n";
		}      
		else if(System.getProperty("os.name").toLowerCase().indexOf("linux")!=-1)
		{
			  isWindows=false;
			  splitStr="\n";
		}
		else if(System.getProperty("os.name").toLowerCase().indexOf("aix")!=-1)
		{
			  isWindows=false;
			  splitStr="\n";
		}
		
	  }
	
	  /**
	   * Tokens are passed with both lists to the inherited addArgument; cmdArgs becomes the exec
	   * array and formattedArgs is joined with spaces for the log message. With rtcInstallPath
	   * C:/rtc and jazzContextRoot jts on Windows, the first token is C:/rtc/repotools-jts.bat.
	   */
	  @Override
	  protected String[] getArguments()
	  {
		    List formattedArgs = new ArrayList();
		    List cmdArgs = new ArrayList();    
		    
		    if(isWindows)
		    {
		    	addArgument(rtcInstallPath + "/"+"repotools-"+jazzContextRoot +".bat", cmdArgs, formattedArgs);
		    }
		    else
		    {
		    	addArgument(rtcInstallPath + "/"+"repotools-"+jazzContextRoot +".sh", cmdArgs, formattedArgs);
		    }
		    
		    addArgument("-migration_exportJTSData", cmdArgs, formattedArgs);
		   
		    // toFile has no directory part, and the process starts in rtcInstallPath. The
		    // overwrite=yes token that follows asks the script to replace an existing file of that
		    // name, so repeated runs reuse jtsData.tar.
		    addArgument("toFile=jtsData.tar", cmdArgs, formattedArgs);
		   
		    addArgument("overwrite=yes", cmdArgs, formattedArgs);
		   
		    // Points the script at rtcInstallPath/conf/jazzContextRoot/teamserver.properties, the
		    // same layout used for the provision profiles.
		    if(isWindows)
		    {
		    	addArgument("teamserver.properties="+rtcInstallPath + "/conf/"+jazzContextRoot+"/teamserver.properties", cmdArgs, formattedArgs);
		    }
		    else
		    {
		    	addArgument("teamserver.properties="+rtcInstallPath + "/conf/"+jazzContextRoot+"/teamserver.properties", cmdArgs, formattedArgs);
		    }	    
		    
		    addArgument("-nl", cmdArgs, formattedArgs);
		    addArgument("en_US", cmdArgs, formattedArgs);
		   
		    String[] arguments = (String[])cmdArgs.toArray(new String[cmdArgs.size()]);
		    System.out.println("RTC repotools export the Jazz Team Server data Command");
			// The progress monitor is only fed from inside this block, so without a logger it gets
			// nothing.
			if (logger != null) {
				
				StringBuffer formattedArgumentsBuffer = new StringBuffer("");
				for (Iterator iterator = formattedArgs.iterator(); iterator.hasNext();) {
					String argument = (String) iterator.next();
					formattedArgumentsBuffer.append(argument);
					if (iterator.hasNext()) {
						formattedArgumentsBuffer.append(" ");
					}
				}

				String logMessage = MessageFormat.format(LogMessages.getString("repotools_migration_exportJTSData_RAM"), LogMessages.getFormattedAttributes("Command", formattedArgumentsBuffer.toString()));
				logger.info(logMessage);
				if (progressMonitor != null)
					progressMonitor.println(logMessage);
			}
		    return arguments;
	  }
	  
	  /**
	   * exportJTSData() is true only when the export success sentence was seen. The exit value is
	   * exposed on its own and does not affect it.
	   */
	  public interface RepoToolsMigration_ExportJTSDataCommandOutput extends ICommandOutput
	  {
		    public boolean exportJTSData();

		    public String getOutput();

		    public String getError();

		    public int getExitValue();
	  }
	  
	  /**
	   * Scans the split lines and stops at the first line holding the export success sentence or a
	   * listed CRJAZ code. Only the sentence sets true, so an earlier code line, null output or
	   * empty output all give false. Example: "Exporting\nExport completed successfully." on Linux
	   * gives true at the second line.
	   */
	  @Override
	  protected ICommandOutput parseOutput(String outputStream, String errorStream, int exitValue)
	  {
		    boolean exportJTSDataSuccess = false;
		    boolean wereErrorCodesFound=false;
		    
		    System.out.println("Output: "+outputStream);
		    System.out.println("Error: "+errorStream);
		    
		    if ((outputStream != null) && (outputStream.length() > 0)) 
		    {
				String[] lines = outputStream.split(splitStr);
				for (int i = 0; i < lines.length; i++) 
				{
					
					if (lines[i].indexOf("Export completed successfully.")!=-1)
					{
						exportJTSDataSuccess = true;
						break;
					}
					else if(lines[i].indexOf("CRJAZ1309I")!=-1 || lines[i].indexOf("CRJAZ0249I")!=-1 ||
							lines[i].indexOf("CRJAZ1204I")!=-1 || lines[i].indexOf("CRJAZ1204I")!=-1)
					{
						wereErrorCodesFound=true;
						break;
					}
				}
		    }
		    
		    final boolean finalExportJTSDataSuccess=exportJTSDataSuccess;
		    final String output=outputStream;
		    final String error=errorStream;
		    final int thisExitValue=exitValue;
		    return new RepoToolsMigration_ExportJTSDataCommandOutput() 
		    {
		      @Override
		      public boolean exportJTSData() 
		      {
		    	return finalExportJTSDataSuccess;
		      };

		      @Override
		      public String getOutput() 
		      {
		    	  String ret=output;
		    	  // Drops one leading form feed only when more text follows; otherwise the output
		    	  // is returned as captured.
		    	  if(output.length()>0 && output.charAt(0)=='\f' && output.length()>1)
		    	  {
		    		  ret=output.substring(1);
		    	  }
		    	  else
		    	  {
		    		  ret=output;
		    	  }
		    	  return ret;
		      };

		      @Override
		      public String getError() 
		      {
		    	return error;  
		      };
		      
		      @Override
		      public int getExitValue() 
		      {
		    	return thisExitValue;  
		      };
		      
		    };
	  }

	  @Override
	  protected File getFolderToRunIn()
	  {
	    return new File(rtcInstallPath);
	  }

	  /**
	   * Returns null and starts nothing when the arguments are null or rtcInstallPath does not
	   * exist, though getArguments has already logged the command line. Each launched run
	   * increments the inherited timesExecuted.
	   */
	  @Override
	  public ICommandOutput run() throws IOException,InterruptedException
	  {
	    String[] args = getArguments();
	    String[] envp = getEnvironmentVariables();
	    File inFolder = getFolderToRunIn();
	    ICommandOutput output = null;
	    if ((args != null) && ((inFolder == null) || ((inFolder != null) && (inFolder.exists()))))
	    {
	      Process process = Runtime.getRuntime().exec(args, envp, inFolder);
	      output=handleProcess(process);
	      timesExecuted=timesExecuted+1;
	    }
	    return output;
	  }
	  
	  /**
	   * Rebuilds the environment from every current variable, plus JAZZ_PROVISION_PROFILES and,
	   * with a Java path set, JAVA at jre/bin/java or java.exe. The provision entry keeps the
	   * array non-null, so exec receives this list in place of inheriting the environment.
	   */
	  private String[] getEnvironmentVariables()
	  {
		  String[] envp = (String[]) null;
		  ArrayList<String> envList = new ArrayList<String>();
		  
		  // Get all environment variables list
		  Map variables = System.getenv();
		  for (Iterator i = variables.entrySet().iterator(); i.hasNext(); ) 
		  {
		    Map.Entry entry = (Map.Entry) i.next();
		    String name = (String) entry.getKey();
		    String value = (String) entry.getValue();
		    envList.add(name+"="+value);
		  }
		  // Add the provision profiles environment variable
		  envList.add("JAZZ_PROVISION_PROFILES="+rtcInstallPath + "/conf/"+jazzContextRoot+"/provision_profiles");
		  
		  // Add the Java executable to environment variables
		  if(javaInstallPath!=null)
		  {
			if(isWindows)
			{
				envList.add("JAVA="+javaInstallPath+"/jre/bin/java.exe");
			}
			else
			{
				envList.add("JAVA="+javaInstallPath+"/jre/bin/java");
			}  
		  }
		  
		  if(envList.size()>0)
		  envp = envList.toArray(new String[envList.size()]);
		 
		  return envp;
	  }
	  	
	  private String rtcInstallPath;
	  private String javaInstallPath;
	  private String jazzContextRoot;
	  private boolean isWindows;
	  private String splitStr = "\n";
	  private Logger logger;
	  private IReportProgress progressMonitor;
	
	/**
	 * Milliseconds, overriding the inherited command timeout.
	 */
	@Override
	protected long getCommandTimeout() {
		return 3600000L; // 60 minutes
	}

}
