/*
 * Supplies the DB2 (Linux, UNIX, Windows) settings that an RTC server needs on top of the shared
 * DB2 driver logic. These are the RTC-style JDBC location, the COUNT(*) probes that check for the
 * Jazz, repository and JTS tables, a temporary tablespace query and DDL, and friendlier text for
 * two SQLSTATE 57011 failures. setProperties fills a caller's map, while
 * setDatabaseTeamserverProperties writes the same values through the server. Both take the
 * location from getRtcUrl, which reads host, port, name and user from the parent's getters. No
 * driver jar is copied for this type.
 */
package com.ibm.ram.repository.setup.web.rtc.database;

import com.ibm.ram.repository.setup.web.bundles.SetupMessages;
import com.ibm.ram.repository.setup.web.database.DB2UDBDriverManager;
import com.ibm.ram.repository.setup.web.rtc.IRTCServer;
import com.ibm.ram.repository.setup.web.rtc.RTCTeamserverDBPropertyFile;
import com.ibm.ram.repository.setup.web.security.Utility;

import java.io.File;
import java.text.MessageFormat;
import java.util.Map;

public class RTCDB2UDBDriverManager extends DB2UDBDriverManager implements IRTCDriverManager {
	
	public RTCDB2UDBDriverManager(){
		super();
	}
	
	@Override
	public RTCTeamserverDBPropertyFile getRtcDBPropertyFile(IRTCServer rtcServer) {
		// Only the exact value "WINDOWS" selects the Win32 property file; any other OS type, null
		// included, falls through to the Linux file.
		String osType = Utility.getDefaultOsType();
		if ("WINDOWS".equals(osType))
			return rtcServer.getTeamserverDB2Win32Properties();
		return rtcServer.getTeamserverDB2LinuxProperties();
	}

	@Override
	public String getRtcUrl() {
		// Builds //host:port/name:user=id;password={password};, so host dbhost, port 50000, name
		// RAMDB and user db2inst1 give //dbhost:50000/RAMDB:user=db2inst1;password={password};.
		// The password stays as the literal {password} placeholder, and the real value is stored
		// separately under jdbc.password.
		StringBuffer buffer = new StringBuffer("//"); 
		buffer.append(getDatabaseHost());
		buffer.append(':');
		buffer.append(getDatabasePort());
		buffer.append('/');
		buffer.append(getDatabaseName());
		buffer.append(':');
		buffer.append("user=");
		buffer.append(getDatabaseUserID());
		buffer.append(';');
		buffer.append("password={password}");
		buffer.append(';');
		return buffer.toString();
	}

	@Override
	public String getRTCSchemaStatement(){
		// WITH UR reads at DB2's uncommitted-read isolation, so the count does not wait on row
		// locks; the same JAZZ.TABLE_MAP table serves both the RTC and the JTS check.
		return "SELECT COUNT(*) FROM JAZZ.TABLE_MAP WITH UR";
	}

	@Override
	protected String getRTCSchema4Statement() {
		return "SELECT COUNT(*) FROM REPOSITORY.MAPPING_EVENT WITH UR";
	}
	
	@Override
	protected String getRTCSchema3Statement() {
		return "SELECT COUNT(*) FROM REPOSITORY.FLOATING_LICENSE_LEASE WITH UR";
	}

	@Override
	public String getJTSSchemaStatement() {
		return "SELECT COUNT(*) FROM JAZZ.TABLE_MAP WITH UR";
	}

	@Override
	public String getRTC_JAZZTMPSPACE_Statement() {
		return "SELECT TBSPACE, DATATYPE, PAGESIZE FROM SYSCAT.TABLESPACES";
	}

	@Override
	public String getRTC_JAZZTMPSPACE_Create_Statement() {
		return "CREATE USER TEMPORARY  TABLESPACE JAZZTMPSPACE PAGESIZE 8 K MANAGED BY AUTOMATIC STORAGE EXTENTSIZE 16 OVERHEAD 12.67 PREFETCHSIZE 16 TRANSFERRATE 0.18 BUFFERPOOL IBMDEFAULTBP"; 

	}
	
	@Override
	public void setProperties(Map prop) {
		// The vendor comes from getDatabaseType and the location from getRtcUrl, so a subclass
		// that overrides either changes what is written here.
		prop.put("com.ibm.team.repository.db.vendor", getDatabaseType());
		prop.put("com.ibm.team.repository.db.jdbc.location", getRtcUrl());
		prop.put("com.ibm.team.repository.db.jdbc.password", getDatabasePassword());
	}
	
	@Override
	public boolean shouldCopyDatabaseJarToRTC(File databaseJar) {
		return false;
	}

	@Override
	public String createJarName(File file) {
		return null;
	}

	@Override
	public String getRtcJarFolder() {
		return null;
	}
	
	@Override
	public String analyzeError(String message) {
		// A null message is returned as null. The text is upper-cased only for matching, so the
		// tokens are found in any case, and a message that matches neither branch is returned
		// unchanged.
		if (message != null) {
			String msg = message.toUpperCase();
			// SQLSTATE 57011 with APP_CTL_HEAP_SZ as the reason token maps to a localized message
			// that names the database; the else branch handles 57011 with a NULL token and formats
			// its message with no arguments.
			if (msg.indexOf("SQLERRMC=APP_CTL_HEAP_SZ") != -1 && msg.indexOf("SQLSTATE=57011") != -1) {
				message = MessageFormat.format(SetupMessages.getString("rtc_database_db2_app_ctl_heap_size", getLocale()), getDatabaseName());
			}
			
			else if (msg.indexOf("SQLERRMC=NULL") != -1 && msg.indexOf("SQLSTATE=57011") != -1 ) {
				message = MessageFormat.format(SetupMessages.getString("rtc_database_db2_hard_disk_space", getLocale()), new Object[0]);
			} 

		}

		return message;
	}

	public static void main(String[] args) {
		RTCDB2UDBDriverManager rtcdbman = new RTCDB2UDBDriverManager();
		String message = "hi";
		System.out.println(rtcdbman.analyzeError(message));
	}


	@Override
	public boolean setDatabaseTeamserverProperties(IRTCServer rtcConn) {
		// Every call runs whatever the earlier results, and the method returns true if any remove
		// or set returned true. The j2ee dataSource property is removed before the JDBC values are
		// written.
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
