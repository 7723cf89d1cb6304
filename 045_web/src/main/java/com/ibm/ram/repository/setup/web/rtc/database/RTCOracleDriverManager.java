/*
 * Supplies the Oracle settings an RTC server needs on top of the shared Oracle driver logic.
 * getRtcUrl chooses a SID form or a service name form from isUsesSID, and both setProperties and
 * setDatabaseTeamserverProperties take the location from it. The table probes use
 * underscore-joined names such as JAZZ_TABLE_MAP instead of schema-qualified ones, and only
 * ojdbc6.jar is copied, into the oracle folder.
 */
package com.ibm.ram.repository.setup.web.rtc.database;

import com.ibm.ram.repository.setup.web.database.OracleDriverManager;
import com.ibm.ram.repository.setup.web.rtc.IRTCServer;
import com.ibm.ram.repository.setup.web.rtc.RTCTeamserverDBPropertyFile;

import java.io.File;
import java.util.Map;

public class RTCOracleDriverManager extends OracleDriverManager implements IRTCDriverManager {

	public RTCOracleDriverManager(){
		super();
		}


	@Override
	public RTCTeamserverDBPropertyFile getRtcDBPropertyFile(IRTCServer rtcServer) {
		return rtcServer.getTeamserverOracleProperties();
	}

	@Override
	public String getRtcUrl() {

		// thin:user/{password}@host:port:sid or thin:user/{password}@//host:port/service-name

		StringBuffer buffer = new StringBuffer("thin:"); 
		// The user id and the literal {password} placeholder come before @. User ram, host dbhost,
		// port 1521 and name ORCL give thin:ram/{password}@dbhost:1521:ORCL with a SID, or
		// thin:ram/{password}@//dbhost:1521/ORCL with a service name.
		buffer.append(getDatabaseUserID());
		buffer.append('/');
		buffer.append("{password}");
		buffer.append('@');
		// Connect using a SID, otherwise using a service name.
		if (isUsesSID()){
			buffer.append(getDatabaseHost());
			buffer.append(':');
			buffer.append(getDatabasePort());
			buffer.append(':');
			buffer.append(getDatabaseName());
		} else {
			buffer.append("//");
			buffer.append(getDatabaseHost());
			buffer.append(':');
			buffer.append(getDatabasePort());
			buffer.append('/');
			buffer.append(getDatabaseName());
		}

		return buffer.toString();
	}

	@Override
	public String getRTCSchemaStatement(){
		return "SELECT COUNT(*) FROM JAZZ_TABLE_MAP"; 
	}

	@Override
	protected String getRTCSchema4Statement() {
		return "SELECT COUNT(*) FROM REPOSITORY_MAPPING_EVENT";
	}
	
	@Override
	protected String getRTCSchema3Statement() {
		// The table is named FLOATING_LICENSE_LS here, not the FLOATING_LICENSE_LEASE probed for
		// DB2 and SQL Server.
		return "SELECT COUNT(*) FROM REPOSITORY_FLOATING_LICENSE_LS";
	}


	@Override
	public String getJTSSchemaStatement() {
		return "SELECT COUNT(*) FROM JAZZ_TABLE_MAP";
	}	
	@Override
	public void setProperties(Map prop) {
		prop.put("com.ibm.team.repository.db.vendor", getDatabaseType());
		prop.put("com.ibm.team.repository.db.jdbc.location", getRtcUrl());
		prop.put("com.ibm.team.repository.db.jdbc.password", getDatabasePassword());
		getConnectionStatus();
	}

	@Override
	public String createJarName(File file) {
		return file.getName();
	}

	@Override
	public String getRtcJarFolder() {
		return "oracle";
	}

	@Override
	public boolean shouldCopyDatabaseJarToRTC(File file) {
		// Case-insensitive match on ojdbc6.jar alone; any other file returns false.
		return "ojdbc6.jar".equalsIgnoreCase(file.getName());
	}


	@Override
	public boolean setDatabaseTeamserverProperties(IRTCServer rtcConn) {
		// No call short-circuits, and doSave ends true if any remove or set returned true.
		boolean doSave = false;
		if (rtcConn.removeTeamserverProperty("com.ibm.team.repository.db.j2ee.dataSource")) doSave = true;
		if (rtcConn.setTeamserverProperty("com.ibm.team.repository.db.vendor", getDatabaseType())) doSave = true;
		if (rtcConn.setTeamserverProperty("com.ibm.team.repository.db.type", "JDBC")) doSave = true;
		if (rtcConn.setTeamserverProperty("com.ibm.team.repository.db.jdbc.location", getRtcUrl())) doSave = true;
		if (rtcConn.setTeamserverProperty("com.ibm.team.repository.db.jdbc.password", getDatabasePassword())) doSave = true;
		// Oracle 11 needs the RTC database version check overridden
		if ("11".equals(getMajorVersion()))
			if (rtcConn.setTeamserverProperty("com.ibm.team.repository.db.override.versioncheck", "true")) doSave = true;
 		if (rtcConn.setTeamserverProperty("com.ibm.team.repository.db.repoLockId.skipCheck", "true")) doSave = true;

		return doSave;
	}

}
