package com.ibm.ram.repository.jobs.server;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * A collection of static methods focused on common tasks being repeated throughout {@link JobServer} and similar classes.
 */
public class Utilities {


	/**
	 * The class logger
	 */
	private static final Logger logger=Logger.getLogger(Utilities.class);
	
	
	
	/**
    * This medhod tests the operating system that is running and returns 
    * true if it is on UNIX base and false if it is not.
    * @return true if it is UNIX base and false if it is not
     */
    public static boolean isUnix() {
      String osName = System.getProperty("os.name");

      // Anything not starting with "Windows", including a missing os.name, counts as Unix.
      if (osName != null && osName.startsWith("Windows"))
      {
        return false;
      }
      return true;
    }
    
    
    /**
     * A convenience method to correct slash directions for the current operating
     * system, without URL encoding.
     * 
     * @param command the command to be changed
     * @param resource true if handler is to handle this as a command, false if the 
     * handler should handle this as a file path
     * @return the corrected command or null if command is null
     */
    public static String filePathHandler(String command, boolean resource) {
      // Uses the current OS and never URL-encodes.
      return filePathHandler(command,isUnix(),resource,false);
    }
    
    
    /**
     * A convenience method to determine slash directions
     * @param filepath the command to be changed
     * @param unix the boolean check for if the machine is unix or not
     * @param resource true if handler is to handle this as a command, false if the 
     * handler should handle this as a file path
     * @param urlEncode true if the result should be URL encoded
     * @return the corrected command or null if command is null
     */
    public static String filePathHandler(String filepath, boolean unix, boolean resource, boolean urlEncode) {
      if(filepath != null) {
      	if (resource) {
      		if(filepath.startsWith("file:")) {
      			// For example "file:/C:/my%20docs" on Windows becomes "/C:/my%20docs", then
      			// "C:/my%20docs", then "C:/my docs".
      			filepath = filepath.substring(5);
      		}
  
      		// Get rid of that host specific '/' in front of a Windows drive letter
      		if (!unix && filepath.length() > 1 && filepath.charAt(0) == '/' && filepath.charAt(1) != '/') {
            filepath = filepath.substring(1);
      		}
      		
      		try	{
      			// URLDecoder also turns '+' into a space. If decoding fails, the undecoded path is
      			// used.
      			filepath=URLDecoder.decode(filepath,"UTF-8");
      		}
      		catch(Exception e) {
      		  logger.error("Error decoding command: " + filepath,e);
      		}
      		
      		// Change all Windows slashes to UNIX slashes
      		filepath = filepath.replace('\\', '/');
      	}
      	
				if (urlEncode) {
	    		try	{
	    			filepath=URLEncoder.encode(filepath,"UTF-8");
	    		}
	    		catch(UnsupportedEncodingException e) {
	        	logger.error("Error encoding command: " + filepath,e);
	    		}
  			}
      	else if(filepath.indexOf(" ")!=-1){
      		String[] folders;
      		folders = filepath.split("/", -1);
      		filepath = "";
      		for(int i=0;i<folders.length;i++){
      			if(folders[i].indexOf(" ")!= -1){
      				filepath = filepath.concat("\"" + folders[i] + "\"/");
      			}
      			else {
      				filepath = filepath.concat(new StringBuffer(folders[i]).append("/").toString());
      			}
      		}
    	    filepath = filepath.substring(0, filepath.length() - 1);
    	    return filepath;
      	}
      }
      return filepath;
    }
    
    
    /**
     * This method takes a colon deleimated String of log names and their levels, and sets all of their levels.  
     * The String should be in the following format:<br>
     * [LOGGER_NAME]:[DEBUG_LEVEL]<br>
     * <br>
     * Valid values are LOGGER_NAME:  java.lang.String that corresponds to the class logger name.<br>  
     * DEBUG_LEVEL:  off, trace, debug, info, warn, error, fatal<br>
     * <br>
     * Example:<br>
     * "org.jsp.jspm_jsp:off:org.cloudview:fatal"<br>
     * 
     * @param logLevels the colon delimited logger names and levels
     */
    public static void setLoggingLevels (String logLevels) {
    	if (logLevels != null) {
	    	String[] levels=logLevels.split(":");
	    	// Entries are read in name, level pairs, hence the step of 2. "null" clears the level
	    	// so the logger inherits from its parent. A name Level.toLevel does not know leaves
	    	// the level unchanged.
	    	for (int i=0;i+1<levels.length;i=i+2) {
					Logger logger=Logger.getLogger(levels[i]);
					if (logger != null) {
						String levelName=levels[i+1];
						if (!"null".equals(levelName)) {
				      Level level= Level.toLevel(levelName,null);
				      if (level != null) {
					    	logger.setLevel(level);
				      }
						}
						else {
							logger.setLevel(null);
						}
					}
	    	}
    	}
    }


}
