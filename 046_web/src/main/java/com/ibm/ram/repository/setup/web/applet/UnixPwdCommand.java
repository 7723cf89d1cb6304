/*
 * Finds a given user's home directory on non-Windows systems by running pwd in that user's login
 * shell through su. run gets the arguments from getArguments, starts the process with
 * Runtime.exec, and passes it to the inherited handleProcess. parseOutput wraps the captured
 * output and error text in a UnixPwdCommandOutput whose directory is the trimmed output. On
 * Windows no process is started and run returns null.
 */
package com.ibm.ram.repository.setup.web.applet;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class UnixPwdCommand extends AbstractCommand {

	/**
	 * Set once from os.name in the constructor. An OS name that contains none of the three checked
	 * words leaves it false, so the command also runs on such systems.
	 */
	private boolean isWindows;
	private String username;
    
    public UnixPwdCommand(String username){
    	
        super();
        this.username = username;
        if((System.getProperty("os.name").toLowerCase().indexOf("windows") != -1)){
        	
        	this.isWindows = true;

        } else if(System.getProperty("os.name").toLowerCase().indexOf("linux") != -1) {
        	
        	this.isWindows = false;
        	
        } else if(System.getProperty("os.name").toLowerCase().indexOf("aix") != -1) {

        	this.isWindows = false;
        	
        }
    }

    @Override
    protected String[] getArguments() {

    	List cmdArgs = new ArrayList();
		if(!this.isWindows){

	    	// su with "-" starts a login shell for the user, so pwd prints that user's home
	    	// directory rather than the caller's current directory.
	    	cmdArgs.add("su");
	    	cmdArgs.add("-");
	    	cmdArgs.add(this.username);
	    	cmdArgs.add("-c");
			cmdArgs.add("pwd");
			
		}
        // On Windows the list stays empty, so an empty array is returned, not null.
        String[] arguments = (String[])cmdArgs.toArray(new String[cmdArgs.size()]);
        System.out.println("Getting home directory");
        return arguments;
    }
    
    public interface UnixPwdCommandOutput extends ICommandOutput {       
        /* command output*/
        String getDirectory();
       
        /* entire output of the command */
        public String getOutput();
        
        /* entire error of the command */
        public String getError();
    }

    @Override
    protected ICommandOutput parseOutput(String outputStream, String errorStream) { 
    	
    	System.out.println("Output: "+outputStream);
    	System.out.println("Error: "+errorStream);
    	
    	// trim removes the newline that pwd prints, so "/home/u\n" becomes "/home/u".
    	final String directory = (outputStream != null? outputStream.trim(): null);
    	final String output = outputStream;
    	final String error = errorStream;
        return new UnixPwdCommandOutput() {
            public String getDirectory() {
                return directory;
            }
            
            public String getOutput(){
            	String ret = output;
            	// A leading form feed is dropped only when more text follows: "\f/home/u" gives
            	// "/home/u", while a lone "\f" is returned unchanged.
            	if(output.length() > 0 && output.charAt(0) == '\f' && output.length() > 1){
            		ret = output.substring(1);
            	} else {
            		ret = output;
            	}
            	return ret;
            }
            
            public String getError(){
            	return error;
            }
        };
    }

    @Override
    protected File getFolderToRunIn() {
    	return null;
    }
    
    @Override
    public ICommandOutput run() throws IOException, InterruptedException {
    	if(!this.isWindows){
	        String[] args = getArguments();
	        File inFolder = getFolderToRunIn();
	        if (args == null || (inFolder != null && !inFolder.exists())){
	            return null;

	        }
	        // Because inFolder is null, the process runs in this JVM's working directory, and the
	        // null environment makes it inherit this process's variables.
	        Process process = Runtime.getRuntime().exec(args, null, inFolder);
	        ICommandOutput output = handleProcess(process);
	        // The inherited counter is raised only after handleProcess returns normally.
	        timesExecuted++;
	        return output;
    	}
    	else{
    		return null;
    	}
    }

}
