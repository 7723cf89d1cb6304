/*
 * Adapts the DB2 driver manager to DB2 on z/OS. It reports its own type and default port, adds the
 * z/OS license jar to the standard jars, and builds the URL from the database location instead of
 * the database name. Its status check skips the parent's table-space and code set checks and only
 * runs the version check once the connection succeeds.
 */
package com.ibm.ram.repository.setup.web.database;

import com.ibm.ram.repository.setup.web.bundles.SetupMessages;
import com.ibm.ram.repository.setup.web.servlets.IStatus;
import com.ibm.ram.repository.setup.web.servlets.Status;

public class DB2ZOSDriverManager extends DB2UDBDriverManager {

	/**
	 * Used in place of the database name in the URL; it stays null until setDatabaseLocation is
	 * called, and StringBuffer then writes the text null.
	 */
	private String databaseLocation;

	public String getDatabaseType() {
		return IDatabaseConfiguration.DATABASE_IBM_DB2_ZOS;
	}

	public String[] getStandardJarNames() {
		return new String[] { DB2JCC4, DB2JCC_LICENSE_ZOS };
	}

	public void setDatabaseLocation(String databaseLocation) {
		this.databaseLocation = databaseLocation;
	}

	public String getDatabaseLocation() {
		return databaseLocation;
	}

	/**
	 * As in the parent, the URL is built once and kept in url, so a location set after the first
	 * call is not used while url is non-null.
	 */
	public String getUrl() {
		if (url == null) {
			StringBuffer buffer = new StringBuffer();
			buffer.append("jdbc:db2://"); //$NON-NLS-1$
			buffer.append(getDatabaseHost());
			buffer.append(':');
			buffer.append(getDatabasePort());
			buffer.append('/');
			buffer.append(getDatabaseLocation());
			buffer.append(":retrieveMessagesFromServerOnGetMessage=true;"); //$NON-NLS-1$
			url = buffer.toString();
		}
		return url;
	}

	public String getDefaultDatabasePort() {
		return IDatabaseConfiguration.DATABASE_IBM_DB2_ZOS_DEFAULT_PORT;
	}

	public IStatus getDatabaseStatus() {
		IStatus ret = Status.ERROR_STATUS;
		IStatus connectionStatus = getConnectionStatus();
		if (connectionStatus.isOK() && IDatabaseConfiguration.DATABASE_CONNECTION_CODE_SUCCESSFUL.equals(connectionStatus.getUniqueId())) {
			ret = getDatabaseVersionStatus();
		} else if (IDatabaseConfiguration.DATABASE_CONNECTION_CODE_ERROR.equals(connectionStatus.getUniqueId()) && IDatabaseConfiguration.DATABASE_IBM_DB2_ZOS.equals(getDatabaseType()) && //
				connectionStatus.toString().indexOf(IDatabaseConfiguration.DATABASE_DB2_DOES_NOT_EXIST_MESSAGE1) != -1 && connectionStatus.toString().indexOf(IDatabaseConfiguration.DATABASE_DB2_DOES_NOT_EXIST_MESSAGE2) != -1 && connectionStatus.toString().indexOf( //
						IDatabaseConfiguration.DATABASE_DB2_DOES_NOT_EXIST_MESSAGE3) != -1) {
			ret = getLogAccessBean().getStatus(IStatus.ERROR, IDatabaseConfiguration.DATABASE_DOESNOTEXIST_CODE_ERROR, SetupMessages.getString("dbmessage_database_notexist_CRRAM3001E", getLocale())); //$NON-NLS-1$
		}
		return ret;
	}
}
