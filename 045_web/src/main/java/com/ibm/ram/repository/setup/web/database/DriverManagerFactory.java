/*
 * Maps a database type string to a new driver manager for DB2, Oracle, SQL Server or DB2 on z/OS,
 * with a fresh instance on each call.
 */
package com.ibm.ram.repository.setup.web.database;

public class DriverManagerFactory {

	public static DriverManager getDriverManager(String databaseType) {
		if (IDatabaseConfiguration.DATABASE_IBM_DB2_UDB.equals(databaseType)) {
			return new DB2UDBDriverManager();
		}
		if (IDatabaseConfiguration.DATABASE_ORACLE.equals(databaseType)) {
			return new OracleDriverManager();
		}
		if (IDatabaseConfiguration.DATABASE_MSSQL.equals(databaseType)) {
			return new MSSQLDriverManager();
		}
		if (IDatabaseConfiguration.DATABASE_IBM_DB2_ZOS.equals(databaseType)) {
			return new DB2ZOSDriverManager();
		}
		// Any other type, including DERBY and null, gives null.
		return null;
	}

}
