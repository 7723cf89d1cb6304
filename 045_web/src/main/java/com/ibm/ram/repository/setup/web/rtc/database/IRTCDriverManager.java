package com.ibm.ram.repository.setup.web.rtc.database;

import com.ibm.ram.repository.setup.web.database.IDriverManager;
import com.ibm.ram.repository.setup.web.rtc.IRTCServer;
import com.ibm.ram.repository.setup.web.rtc.RTCTeamserverDBPropertyFile;

import java.io.File;
import java.util.Map;

public interface IRTCDriverManager extends IDriverManager {
	/**
	 * @return the connection URL of the database in the format expected by the RTC server. 
	 * This can be used as the "com.ibm.team.repository.db.jdbc.location" property.
	 */
	public String getRtcUrl();

	
	/**
	 * Returns the teamserver database property file this database type uses on the given RTC
	 * server.
	 */
	public RTCTeamserverDBPropertyFile getRtcDBPropertyFile(IRTCServer rtcServer);
	
	/**
	 * 
	 * @return the sql statement that will be executed for the test to verify if the database
	 * schema has been initialized for RTC.
	 */
	public String getRTCSchemaStatement();
	
	/**
	 * Populate the supplied map with values for the properties required by the
	 * RTC server to configure itself for connecting to the database. Properties 
	 * specific to the database are set, for example, all properties that start 
	 * with "com.ibm.team.repository.db.*".
	 * @param prop
	 */
	public void setProperties(Map prop);

	public String createJarName(File file);
	public String getRtcJarFolder();

	/**
	 * Whether the given driver jar is to be copied into the RTC server; implementations decide by
	 * file name alone.
	 */
	public boolean shouldCopyDatabaseJarToRTC(File file);

	/**
	 * Returns true when any teamserver property was removed or changed, meaning the property file
	 * needs saving.
	 */
	public boolean setDatabaseTeamserverProperties(IRTCServer rtcServer);
}
