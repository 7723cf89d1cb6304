/*
 * Supplies the superclass with its create-database command by filling the name into the
 * RTCDB2Constants template, and reports that no table spaces are required.
 */
package com.ibm.ram.repository.setup.web.applet;

public class RTCDB2CreateDatabaseCommand extends DB2CreateDatabaseCommand {

	public RTCDB2CreateDatabaseCommand(String db2InstallPath, String databaseName, String databaseUserID, String databasePassword) {
		super(db2InstallPath, databaseName, databaseUserID, databasePassword);
	}
	
	/**
	 * Builds the create database command; the line is terminated with a newline.
	 */
	protected String fillInCreateCommand(){
		String createDBTemplate = null;
		createDBTemplate = RTCDB2Constants.createDBCommand;
		// For a database named RAMDB, the result is the template with RAMDB in place of the
		// placeholder, followed by a newline.
		createDBTemplate = createDBTemplate.replaceAll("<databasename>", databaseName) + "\n"; 
	    return createDBTemplate;
	}

	/**
	 * Returns the drive prefix of user.home, for example "D:" for "D:\Users\x", and "C:" when the
	 * property is missing or not in that form.
	 */
	private String getDrive(){
		String ret = "C:";
		String userHome = System.getProperty("user.home");
		if(userHome != null && userHome.length() >= 2 && Character.isLetter(userHome.charAt(0)) && userHome.charAt(1) == ':'){
			ret = userHome.substring(0,2);
		}
		return ret;
	}
	
	
	protected boolean isTableSpacesRequired(){
		return false;
	}
}
