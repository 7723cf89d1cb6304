/*
 * Adapts the DB2 RTC manager to DB2 for z/OS. It reports type DB2_ZOS and port 446, builds both
 * the JDBC URL and the RTC location from the database location instead of the database name, and
 * probes RAMCCM_ or RAMJTS_ prefixed tables. The databaseManagerType field, ccm or jts, decides
 * which dsn database name and schema prefix setProperties and setDatabaseTeamserverProperties add
 * after the parent has written its values. Both then overwrite the vendor with db2z. The type must
 * be set before either call, because it is dereferenced directly.
 */
package com.ibm.ram.repository.setup.web.rtc.database;

import com.ibm.ram.repository.setup.web.rtc.IRTCServer;

import java.io.File;
import java.util.Map;

public class RTCDB2ZOSDriverManager extends RTCDB2UDBDriverManager 
    {
	
	public static String DATABASE_DRIVERMANAGER_TYPE_CCM = "ccm";
	public static String DATABASE_DRIVERMANAGER_TYPE_JTS = "jts";
	
	// instance members
	private String url; 
	/**
	 * Used wherever the parent uses the database name, that is in the JDBC URL and in the RTC
	 * location.
	 */
	private String databaseLocation; // dsname in url
	private String databaseManagerType; // "jts" or "ccm"

	@Override
	public String getDatabaseType() {
		return "DB2_ZOS";
	}
	
	@Override
	public String getRTC_JAZZTMPSPACE_Statement() {
		// Returns null where the parent returns a DB2 catalog query; the create statement below
		// likewise returns null.
		return null;
	}

	@Override
	public String getRTC_JAZZTMPSPACE_Create_Statement() {
		return null;
	}
	
	@Override
	public String getUrl() {
		if (url==null) {
			StringBuffer buffer = new StringBuffer("jdbc:db2://");
			buffer.append(getDatabaseHost());
			buffer.append(':');
			buffer.append(getDatabasePort());
			buffer.append('/');
			buffer.append(getDatabaseLocation());
			buffer.append(":retrieveMessagesFromServerOnGetMessage=true;");
			url = buffer.toString();
		}
		return url;
	}

	@Override
	public String getRtcUrl() {
		// Same shape as the parent's location but with the location value, for example
		// //zhost:446/LOC1:user=id;password={password};, and it is rebuilt on every call, unlike
		// getUrl.
		StringBuffer buffer = new StringBuffer("//"); 
		buffer.append(getDatabaseHost());
		buffer.append(':');
		buffer.append(getDatabasePort());
		buffer.append('/');
		buffer.append(getDatabaseLocation());
		buffer.append(':');
		buffer.append("user=");
		buffer.append(getDatabaseUserID());
		buffer.append(';');
		buffer.append("password={password}");
		buffer.append(';');
		return buffer.toString();
	}
	
	
	public void setDatabaseLocation(String databaseLocation) { this.databaseLocation = databaseLocation; }
	public String getDatabaseLocation() { return databaseLocation; }
	
	public void setDatabaseManagerType(String databaseManagerType) { this.databaseManagerType = databaseManagerType; }
	public String getDatabaseManagerType() { return this.databaseManagerType; }
	
	@Override
	public String getDefaultDatabasePort() {
		return "446";
	}
	@Override
	public String createJarName(File file) {
		return file.getName();
	}
	
	@Override
	public boolean shouldCopyDatabaseJarToRTC(File databaseJar) {
		// Exact, case-sensitive match on either name; any other jar is not copied.
		return databaseJar.getName().equals("db2jcc.jar") || databaseJar.getName().equals("db2jcc_license_cisuz.jar");
	}

	@Override
	public String getRtcJarFolder() {
		return "db2z";
	}

	@Override
	public String getRTCSchemaStatement() {
		return "SELECT COUNT(*) FROM RAMCCM_JAZZ.TABLE_MAP";
	}

	@Override
	protected String getRTCSchema4Statement() {
		return "SELECT COUNT(*) FROM RAMCCM_REPOSITORY.MAPPING_EVENT WITH UR";
	}
	
	@Override
	protected String getRTCSchema3Statement() {
		return "SELECT COUNT(*) FROM RAMCCM_REPOSITORY.FLOATING_LICENSE_LEASE WITH UR";
	}

	@Override
	public String getJTSSchemaStatement() {
		return "SELECT COUNT(*) FROM RAMJTS_JAZZ.TABLE_MAP";
	}
	
	@Override
	public String[] getStandardJarNames() {
		String[] list = new String[2];
		list[0] = "db2jcc4.jar";
		list[1] = "db2jcc_license_cisuz.jar";
		return list;
	}
	
	@Override
	public void setProperties(Map prop) {
		// The parent puts vendor DB2_ZOS and the location from this class's getRtcUrl, and the
		// next put replaces the vendor with db2z.
		super.setProperties(prop);
		prop.put("com.ibm.team.repository.db.vendor", "db2z");
		// A type other than exactly ccm or jts adds neither dbname nor schemaPrefix, and a null
		// type throws NullPointerException.
		if (getDatabaseManagerType().equals(DATABASE_DRIVERMANAGER_TYPE_CCM)){
			prop.put("com.ibm.team.repository.db.db2.dsn.dbname", "RAMCCM");
			prop.put("com.ibm.team.repository.db.schemaPrefix", "RAMCCM");
		} else if (getDatabaseManagerType().equals(DATABASE_DRIVERMANAGER_TYPE_JTS)){
			prop.put("com.ibm.team.repository.db.db2.dsn.dbname", "RAMJTS");
			prop.put("com.ibm.team.repository.db.schemaPrefix", "RAMJTS");
		}
		
	}
	
	@Override
	public boolean setDatabaseTeamserverProperties(IRTCServer rtcConn) {
		// The parent's result is kept, and any later change also sets doSave, so true means
		// something changed. The parent's vendor value DB2_ZOS is then overwritten with db2z.
		boolean doSave = super.setDatabaseTeamserverProperties(rtcConn);
		if (rtcConn.setTeamserverProperty("com.ibm.team.repository.db.vendor", "db2z")) doSave = true;

		if (getDatabaseManagerType().equals(DATABASE_DRIVERMANAGER_TYPE_CCM)){
			if (rtcConn.setTeamserverProperty("com.ibm.team.repository.db.db2.dsn.dbname", "RAMCCM")) doSave = true;
			if (rtcConn.setTeamserverProperty("com.ibm.team.repository.db.schemaPrefix", "RAMCCM")) doSave = true;
		} else if (getDatabaseManagerType().equals(DATABASE_DRIVERMANAGER_TYPE_JTS)){
			if (rtcConn.setTeamserverProperty("com.ibm.team.repository.db.db2.dsn.dbname", "RAMJTS")) doSave = true;
			if (rtcConn.setTeamserverProperty("com.ibm.team.repository.db.schemaPrefix", "RAMJTS")) doSave = true;
		}
		return doSave;

	}
	
}
