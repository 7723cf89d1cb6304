/*
 * Maps an exact, case-sensitive database type to a new RTC driver manager on each call; DB2,
 * ORACLE, SQLSERVER and DB2_ZOS are known, and any other value, null included, yields null.
 */
package com.ibm.ram.repository.setup.web.rtc.database;

import com.ibm.ram.repository.setup.web.database.DriverManager;

public class RTCDriverManagerFactory {

	public static DriverManager getDriverManager(String databaseType) {
		if ("DB2".equals(databaseType))
			return new RTCDB2UDBDriverManager();
		
		else if ("ORACLE".equals(databaseType))
			return new RTCOracleDriverManager();
		
		else if ("SQLSERVER".equals(databaseType))
			return new RTCMSSQLDriverManager();
		
		else if ("DB2_ZOS".equals(databaseType))
			return new RTCDB2ZOSDriverManager();
		
		else
			return null;
	}

}
