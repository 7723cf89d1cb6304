/*
 * Maps a database type string to a new driver manager, building a fresh instance on every call.
 */
package com.ibm.ram.repository.setup.web.database;

public class DriverManagerFactory {
	public static DriverManager getDriverManager(String databaseType) {
		if ("DB2".equals(databaseType)) { //$NON-NLS-1$
			return new DB2UDBDriverManager();
		} else if ("ORACLE".equals(databaseType)) { //$NON-NLS-1$
			return new OracleDriverManager();			
		} else if ("SQLSERVER".equals(databaseType)) { //$NON-NLS-1$
			return new MSSQLDriverManager();
		}
		// Matching is case-sensitive, so null, "db2" or any unlisted type returns null; callers
		// must check for it.
		return null; 
	}
}
