/*
 * Supplies the SQL Server settings an RTC server needs on top of the shared SQL Server driver
 * logic. These are the property file to use, the RTC location, table probes without DB2's WITH UR
 * clause, the sqlserver jar folder and which driver jar to copy. setProperties fills a caller's
 * map, and setDatabaseTeamserverProperties writes the same vendor, location and password through
 * the server.
 */
package com.ibm.ram.repository.setup.web.rtc.database;

import com.ibm.ram.repository.setup.web.database.MSSQLDriverManager;
import com.ibm.ram.repository.setup.web.rtc.IRTCServer;
import com.ibm.ram.repository.setup.web.rtc.RTCTeamserverDBPropertyFile;

import java.io.File;
import java.util.Map;

public class RTCMSSQLDriverManager extends MSSQLDriverManager implements IRTCDriverManager {
	
	public RTCMSSQLDriverManager(){
		super();
	}
	
	@Override
	public RTCTeamserverDBPropertyFile getRtcDBPropertyFile(IRTCServer rtcServer) {
		return rtcServer.getTeamserverSqlserverProperties();
	}


	@Override
	public String getRtcUrl() {
		// Unlike the DB2 form, the name goes in a databaseName= property after the port and no
		// semicolon follows the placeholder, for example
		// //dbhost:1433;databaseName=RAMDB;user=ram;password={password}.
		StringBuffer buffer = new StringBuffer("//"); 
		buffer.append(getDatabaseHost());
		buffer.append(':');
		buffer.append(getDatabasePort());
		buffer.append(';');
		buffer.append("databaseName=");
		buffer.append(getDatabaseName());
		buffer.append(';');
		buffer.append("user=");
		buffer.append(getDatabaseUserID());
		buffer.append(';');
		buffer.append("password={password}");
		return buffer.toString();
	}

	
	@Override
	public String getRTCSchemaStatement(){
		return "SELECT COUNT(*) FROM JAZZ.TABLE_MAP";
	}
	
	@Override
	protected String getRTCSchema4Statement() {
		return "SELECT COUNT(*) FROM REPOSITORY.MAPPING_EVENT";
	}
	
	@Override
	protected String getRTCSchema3Statement() {
		return "SELECT COUNT(*) FROM REPOSITORY.FLOATING_LICENSE_LEASE";
	}



	@Override
	public String getJTSSchemaStatement() {
		return "SELECT COUNT(*) FROM JAZZ.TABLE_MAP";
	}

	@Override
	public void setProperties(Map prop) {
		prop.put("com.ibm.team.repository.db.vendor", getDatabaseType());
		prop.put("com.ibm.team.repository.db.jdbc.location", getRtcUrl());
		prop.put("com.ibm.team.repository.db.jdbc.password", getDatabasePassword());
	}

	@Override
	public String createJarName(File file) {
		return file.getName();
	}

	@Override
	public String getRtcJarFolder() {
		return "sqlserver";
	}
	
	@Override
	public boolean shouldCopyDatabaseJarToRTC(File file) {
		// Case-insensitive, so SQLJDBC4.JAR also matches; every other file name returns false.
		return "sqljdbc4.jar".equalsIgnoreCase(file.getName());
	}


	@Override
	public boolean setDatabaseTeamserverProperties(IRTCServer rtcConn) {
		// Each step runs, and doSave becomes true if any reported true. The j2ee dataSource is
		// removed before the JDBC values are written, and the lock id check is skipped last.
		boolean doSave = false;
		if (rtcConn.removeTeamserverProperty("com.ibm.team.repository.db.j2ee.dataSource")) doSave = true;
		if (rtcConn.setTeamserverProperty("com.ibm.team.repository.db.vendor", getDatabaseType())) doSave = true;
		if (rtcConn.setTeamserverProperty("com.ibm.team.repository.db.type", "JDBC")) doSave = true;
		if (rtcConn.setTeamserverProperty("com.ibm.team.repository.db.jdbc.location", getRtcUrl())) doSave = true;
		if (rtcConn.setTeamserverProperty("com.ibm.team.repository.db.jdbc.password", getDatabasePassword())) doSave = true;
 		if (rtcConn.setTeamserverProperty("com.ibm.team.repository.db.repoLockId.skipCheck", "true")) doSave = true;
 		return doSave;
	}

}
