/*
 * Supplies the oracle details for the DriverManager base: the driver class, thin-style URL,
 * default port, jar names and script markers. Its status check goes past connecting: it queries
 * the session language and requires a value ending in .AL32UTF8.
 */
package com.ibm.ram.repository.setup.web.database;

import com.ibm.ram.repository.setup.web.bundles.SetupMessages;
import com.ibm.ram.repository.setup.web.servlets.IStatus;
import com.ibm.ram.repository.setup.web.servlets.Status;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

public class OracleDriverManager extends DriverManager {

	public static String DATABASE_ORACLE_DRIVER_CLASS = "oracle.jdbc.OracleDriver";
	
	public static final String OJDBC = "ojdbc14.jar";
	public static final String OJDBC5 = "ojdbc5.jar";
	
	@Override
	protected String getDatabaseType() {
		return "oracle";
	}

	@Override
	public String getDriverClassName() {		
		return DATABASE_ORACLE_DRIVER_CLASS;
	}

	@Override
	public String getUrl() {
		// Built once and cached in url. Host db1, port 1521 and name orcl give
		// jdbc:oracle:thin:@db1:1521:orcl.
		if (url == null) {
			StringBuffer buffer = new StringBuffer("jdbc:oracle:thin:@");
			buffer.append(getDatabaseHost());
			buffer.append(':');
			buffer.append(getDatabasePort());
			buffer.append(':');
			buffer.append(getDatabaseName());
			url = buffer.toString();
		}
		return url;
	}

	@Override
	public String getCommentString() {
		return "--";
	}

	@Override
	public String getEndOfStatementString() {
		return "^";
	}

	@Override
	public String[] getStandardJarNames() {
		// A single display string naming both jars, not two entries. OJDBC and OJDBC5 hold the
		// separate names.
		return new String[] {"ojdbc14.jar/ojdbc5.jar"};
	}

	@Override
	public String getDefaultDatabasePort() {
		return "1521";
	}
	
	/**
	 * OK_STATUS only when the connection succeeds and the language query returns a value ending in
	 * .AL32UTF8. Another language value gives db_invalid_error, and any exception during the query
	 * gives ERROR_STATUS. A conn_error whose text contains ORA-12505 gives db_not_exist.
	 */
	public IStatus getDatabaseStatus() {
		IStatus ret = Status.ERROR_STATUS;
		IStatus connectionStatus = getConnectionStatus();
		if (connectionStatus.isOK() && "conn_successful".equals(connectionStatus.getUniqueId())) {
			if ("oracle".equals(getDatabaseType())) {
				ret = Status.OK_STATUS;
				
				Connection connection = null;
				Statement stmt = null;
				ResultSet rset = null;
				try {
					connection = getConnection();
					stmt = connection.createStatement();
					rset = stmt.executeQuery("SELECT SYS_CONTEXT('USERENV', 'LANGUAGE') FROM DUAL");
					boolean isUTF8 = false;
					
					// No row leaves isUTF8 false, so an empty result counts as not UTF-8.
					if (rset.next()) {
						String language = rset.getString(1);
						if (language.endsWith(".AL32UTF8")) {
							isUTF8 = true;
						}
					}
					
					if (!isUTF8) {
						ret = new Status(4, "db_invalid_error", SetupMessages.getString("DB_MISSING_AL32UTF8_ORACLE", getLocale()));
					} else {
						ret = Status.OK_STATUS;
					}
					closeAll(rset, stmt, connection, true);
				} catch (Exception e) {
					e.printStackTrace();
					ret = Status.ERROR_STATUS;
				} finally {
					// Releases the JDBC resources also when the query fails part way.
					closeAll(rset, stmt, connection, true);
				}
			}
		}
		else if ("conn_error".equals(connectionStatus.getUniqueId())) {
			if ("oracle".equals(getDatabaseType())) {
				// Matched against the status's string form, so it depends on toString carrying the
				// driver message.
				if (connectionStatus.toString().indexOf("ORA-12505") != -1)
					ret = new Status(4, "db_not_exist", SetupMessages.getString("dbmessage_database_notexist", getLocale())); //$NON-NLS-1$
			}
		}
		return ret;
	}

}
