package com.ibm.ram.repository.setup.web.applet;

/**
 * Creates the database of the Jazz Team Server, which has the form of the team server's database.
 */
public class JTSDB2CreateDatabaseCommand extends RTCDB2CreateDatabaseCommand {

	public JTSDB2CreateDatabaseCommand(String db2InstallPath, String databaseName, String databaseUserID, String databasePassword) {
		super(db2InstallPath, databaseName, databaseUserID, databasePassword);
	}
}
