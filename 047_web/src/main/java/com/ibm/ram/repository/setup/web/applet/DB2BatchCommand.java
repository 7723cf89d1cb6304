/*
 * Runs DB2's db2batch tool on an SQL file against a named database. AbstractCommand.run calls
 * getArguments to build the command line, then calls parseOutput with the captured output and
 * error text. The constructors fix the install path and pick the Windows executable name from the
 * os.name property. Credentials are passed with -a only when both are given. A run counts as
 * failed whenever anything at all reached the error stream.
 */
package com.ibm.ram.repository.setup.web.applet;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DB2BatchCommand extends AbstractCommand {
	
	private String databaseName;
	
	private String sqlfile;
	
	private boolean useExe;
	
	private String splitStr;
	private String username;
	private String password;

	/**
	 * Runs the file as the given user.
	 */
	public DB2BatchCommand(String db2InstallPath, String databaseName, String sqlfile, String username, String password) {
		this(db2InstallPath, databaseName, sqlfile);
		this.username = username;
		this.password = password;
	}


	
	/**
	 * @param db2InstallPath
	 * @param databaseName
	 * @param sqlfile
	 */
	public DB2BatchCommand(String db2InstallPath, String databaseName, String sqlfile) {

		
		// Overrides the OS-based default that the superclass constructor set before this line ran;
		// getArguments builds the tool path from this value.
		DEFAULT_DB2_PATH = db2InstallPath;
		
	    this.databaseName = databaseName;
	    this.sqlfile = sqlfile;

	    // If os.name contains neither "windows" nor "linux", useExe keeps its default of false, so
	    // the name without .exe is used.
	    if (System.getProperty("os.name").toLowerCase().indexOf("windows") != -1) {
	          useExe = true;
	          splitStr = "\r\n";
	        } else if (System.getProperty("os.name").toLowerCase().indexOf("linux") != -1) {
	          useExe = false;
	          splitStr = "\n";
	        } 
	}

	/* (non-Javadoc)
	 * @see com.ibm.ram.repository.setup.web.applet.AbstractCommand#getArguments()
	 */
	protected String[] getArguments() {

		final List cmdArgs = new ArrayList();
	    
        if(useExe){
        	 cmdArgs.add(DEFAULT_DB2_PATH + File.separator + AbstractCommand.DB2_BIN
                     + File.separator + "db2batch.exe");
        	 
        	 cmdArgs.add("-d");
             cmdArgs.add(databaseName);
             
             cmdArgs.add("-f");
             cmdArgs.add(sqlfile);
        }else{
        	 cmdArgs.add(DEFAULT_DB2_PATH + File.separator + AbstractCommand.DB2_BIN
                     + File.separator + "db2batch");
        	 
        	 cmdArgs.add("-d");
             cmdArgs.add(databaseName);
             
             cmdArgs.add("-f");
             cmdArgs.add(sqlfile);
        }
		
		

        // The -a option is added only if both values are non-null. The pair becomes one argument,
        // e.g. "admin/pw".
        if (username != null && password != null) {
        	cmdArgs.add("-a");
        	cmdArgs.add(username + "/" + password);
        }
        String[] arguments = (String[]) cmdArgs.toArray(new String[cmdArgs.size()]);
        System.out.println("DB2  Batch Command");
        // The argument that follows "-a" is printed as asterisks, so the password never reaches
        // standard output.
        for (int i = 0; i < arguments.length; i++)
          System.out.println("  " + i + ": " + (i > 0 && "-a".equals(arguments[i - 1]) ? "*****" : arguments[i]));

        return arguments;


	}
	  public static abstract interface DB2BatchOutput extends AbstractCommand.ICommandOutput{

	    public abstract boolean hadErrors();
	    public abstract String getOutput();
	    public abstract String getError();
	  }
	  
	  protected AbstractCommand.ICommandOutput parseOutput(String outputStream, String errorStream){

		    boolean errors = false;

		    // Any non-empty error text, even a warning, marks the run as failed; null or empty
		    // error text means no errors.
		    if ((errorStream != null) && (errorStream.length() > 0)) {
		      errors = true;
		    }

		    boolean finalErrors = errors;
		    String finalOutput = outputStream;
		    String finalError = errorStream;

		    return new DB2BatchCommand.DB2BatchOutput() {
		      public boolean hadErrors() {
		        return finalErrors;
		      }

		      public String getOutput() {
		        return finalOutput;
		      }

		      public String getError() {
		        return finalError;
		      }
		    };
		  }

}
