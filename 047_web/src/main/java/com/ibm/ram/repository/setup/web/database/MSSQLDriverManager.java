/*
 * Supplies the mssql details that the DriverManager base needs: the driver class, URL format,
 * default port, driver jar name, and script comment and statement markers. It also turns the
 * generic connection check into a setup status.
 */
package com.ibm.ram.repository.setup.web.database;

import com.ibm.ram.repository.setup.web.bundles.SetupMessages;
import com.ibm.ram.repository.setup.web.servlets.IStatus;
import com.ibm.ram.repository.setup.web.servlets.Status;

import java.sql.SQLException;

public class MSSQLDriverManager extends DriverManager {

	public static String DATABASE_MSSQL_DRIVER_CLASS = "com.microsoft.sqlserver.jdbc.SQLServerDriver";
	
	public static final String SQLJDBC = "sqljdbc.jar";

	@Override
	protected String getDatabaseType() {
		return "mssql";
	}

	@Override
	public String getDriverClassName() {
		return DATABASE_MSSQL_DRIVER_CLASS;
	}

	@Override
	public String getUrl() {
		if (url == null) {
			StringBuffer buffer = new StringBuffer("jdbc:sqlserver://");
			buffer.append(getDatabaseHost());
			buffer.append(':');
			buffer.append(getDatabasePort());
			buffer.append(';');
			buffer.append("databaseName=" + getDatabaseName());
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
		return new String[] {SQLJDBC};
	}

	@Override
	public String getDefaultDatabasePort() {
		return "1433";
	}
	
	/**
	 * Starts from ERROR_STATUS, and a successful connection check gives OK_STATUS. A conn_error
	 * caused by an SQLException with error code 4060 gives a db_not_exist status with the
	 * localized not-exist message. Any other outcome stays ERROR_STATUS.
	 */
	public IStatus getDatabaseStatus() {
		IStatus ret = Status.ERROR_STATUS;
		IStatus connectionStatus = getConnectionStatus();
		if (connectionStatus.isOK() && "conn_successful".equals(connectionStatus.getUniqueId())) {
			if ("mssql".equals(getDatabaseType())) {
				ret = Status.OK_STATUS;
			}
		}
		else if ("conn_error".equals(connectionStatus.getUniqueId())) {
			if ("mssql".equals(getDatabaseType())) {
				Throwable exception = connectionStatus.getException();
				if (exception instanceof SQLException) {
					SQLException sqlException = (SQLException) exception;
					if (Integer.parseInt("4060") == sqlException.getErrorCode()) {
						ret = new Status(4, "db_not_exist", SetupMessages.getString("dbmessage_database_notexist", getLocale())); //$NON-NLS-1$
					}
				}
			}
		}
		return ret;
	}
}
