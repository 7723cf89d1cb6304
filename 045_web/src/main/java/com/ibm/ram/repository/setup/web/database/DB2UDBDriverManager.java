/*
 * Supplies the DB2 driver class, driver jar name, default port and a cached connection URL, and
 * checks whether a reachable database can be used. getDatabaseStatus first asks the inherited
 * getConnectionStatus. On success it reads SYSCAT.TABLESPACES for table spaces with 16K pages,
 * then calls SYSPROC.GET_DB_CONFIG to require a UTF-8 code set, then runs
 * getDatabaseVersionStatus, and it stops at the first error. The RTC and JTS variants skip the
 * catalog and code set checks and only run the version check. The url field is shared with
 * subclasses, which may override getUrl.
 */
package com.ibm.ram.repository.setup.web.database;

import com.ibm.ram.repository.setup.web.bundles.LogMessages;
import com.ibm.ram.repository.setup.web.bundles.SetupMessages;
import com.ibm.ram.repository.setup.web.servlets.IStatus;
import com.ibm.ram.repository.setup.web.servlets.Status;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.Statement;
import java.text.MessageFormat;

public class DB2UDBDriverManager extends DriverManager {

	protected static final String DB2JCC4 = "db2jcc4.jar"; //$NON-NLS-1$

	protected static final String DB2JCC_LICENSE_ZOS = "db2jcc_license_cisuz.jar"; //$NON-NLS-1$

	protected static final String DB2JCC_ZOS = "db2jcc.jar"; //$NON-NLS-1$

	public static String DATABASE_IBM_DB2_UDB_DRIVER_CLASS = "com.ibm.db2.jcc.DB2Driver"; //$NON-NLS-1$

	/**
	 * Bit flags combined into one long by getDatabaseStatus; each missing-table-space flag starts
	 * set and is cleared once a matching table space is seen.
	 */
	public static final long DB_MISSING_SYSTEM_TEMPSPACE16K = 0x1;

	public static final long DB_MISSING_USER_TEMPSPACE16K = 0x2;

	public static final long DB_MISSING_USER_SPACE16K = 0x4;

	public static final long DB_MISSING_UTF8_DB2 = 0x8;

	/**
	 * High bit set in the starting mask next to the three table-space flags; the checks in
	 * getDatabaseStatus test only the low flags.
	 */
	private static final long DB_MANUAL_CONFIG_NOT_SET = 0x8000000000000000L;

	public String getDatabaseType() {
		return IDatabaseConfiguration.DATABASE_IBM_DB2_UDB;
	}

	public String getDriverClassName() {
		return DATABASE_IBM_DB2_UDB_DRIVER_CLASS;
	}

	public String getUrl() {
		if (url == null) {
			StringBuffer buffer = new StringBuffer();
			buffer.append("jdbc:db2://"); //$NON-NLS-1$
			buffer.append(getDatabaseHost());
			buffer.append(':');
			buffer.append(getDatabasePort());
			buffer.append('/');
			buffer.append(getDatabaseName());
			// Driver properties follow the database name after a colon, and each one ends with a
			// semicolon.
			buffer.append(":retrieveMessagesFromServerOnGetMessage=true;"); //$NON-NLS-1$
			url = buffer.toString();
		}
		return url;
	}

	public String getCommentString() {
		return "--"; //$NON-NLS-1$
	}

	public String getEndOfStatementString() {
		return "^"; //$NON-NLS-1$
	}

	public String[] getStandardJarNames() {
		return new String[] { DB2JCC4 };
	}

	public String getDefaultDatabasePort() {
		return IDatabaseConfiguration.DATABASE_IBM_DB2_UDB_DEFAULT_PORT;
	}

	/**
	 * The result stays ERROR_STATUS unless the connection check succeeded and the type is DB2. A
	 * connection error whose text holds all three DB2 not-found fragments gives a does-not-exist
	 * status instead.
	 */
	public IStatus getDatabaseStatus() {
		IStatus ret = Status.ERROR_STATUS;
		IStatus connectionStatus = getConnectionStatus();
		if (connectionStatus.isOK() && IDatabaseConfiguration.DATABASE_CONNECTION_CODE_SUCCESSFUL.equals(connectionStatus.getUniqueId())) {
			if (IDatabaseConfiguration.DATABASE_IBM_DB2_UDB.equals(getDatabaseType())) {
				ret = Status.OK_STATUS;
				Connection connection = null;
				Statement stmt = null;
				ResultSet rset = null;
				CallableStatement cstmt = null;
				try {
					connection = getConnection();
					stmt = connection.createStatement();
					rset = stmt.executeQuery("SELECT TBSPACE, DATATYPE, PAGESIZE FROM SYSCAT.TABLESPACES"); //$NON-NLS-1$
					// The mask starts with all three table-space flags set, and the loop clears a
					// flag when a qualifying space exists. Example: catalog rows T/16384 and
					// U/4096 leave the user-temporary and user-space flags, so the user temporary
					// space error is reported.
					long currentDBManualConfiguration = (DB_MANUAL_CONFIG_NOT_SET);
					currentDBManualConfiguration |= (DB_MISSING_SYSTEM_TEMPSPACE16K | DB_MISSING_USER_TEMPSPACE16K | DB_MISSING_USER_SPACE16K);
					while (rset.next()) {
						String name = rset.getString(1);
						String datatype = rset.getString(2);
						int pagesize = rset.getInt(3);
						// DATATYPE T marks a system temporary, U a user temporary and A a regular
						// table space; other types, such as L, are ignored.
						if ("T".equals(datatype)) { //$NON-NLS-1$
							if (pagesize >= 16384) {
								currentDBManualConfiguration &= (~DB_MISSING_SYSTEM_TEMPSPACE16K);
							}
						} else if ("U".equals(datatype)) { //$NON-NLS-1$
							if (pagesize >= 16384) {
								currentDBManualConfiguration &= (~DB_MISSING_USER_TEMPSPACE16K);
							}
						} else if ("A".equals(datatype)) { //$NON-NLS-1$
							// Built-in spaces whose names start with SYS never count as a user
							// table space, even when they have 16K pages.
							if (name.startsWith("SYS")) { //$NON-NLS-1$
								continue;
							}
							if (pagesize >= 16384) {
								currentDBManualConfiguration &= (~DB_MISSING_USER_SPACE16K);
							}
						}
					}
					// Only the first missing space is reported, in this order: system temporary,
					// user temporary, user table space.
					if ((currentDBManualConfiguration & DB_MISSING_SYSTEM_TEMPSPACE16K) != 0) {
						ret = getLogAccessBean().getStatus(IStatus.ERROR, IDatabaseConfiguration.DATABASE_INVALID_CODE_ERROR, MessageFormat.format(SetupMessages.getString("DB_MISSING_SYSTEM_TEMPSPACE16K_CRRAM3015E", getLocale()), getDatabaseName())); //$NON-NLS-1$
					} else if ((currentDBManualConfiguration & DB_MISSING_USER_TEMPSPACE16K) != 0) {
						ret = getLogAccessBean().getStatus(IStatus.ERROR, IDatabaseConfiguration.DATABASE_INVALID_CODE_ERROR, MessageFormat.format(SetupMessages.getString("DB_MISSING_USER_TEMPSPACE16K_CRRAM3016E", getLocale()), getDatabaseName())); //$NON-NLS-1$
					} else if ((currentDBManualConfiguration & DB_MISSING_USER_SPACE16K) != 0) {
						ret = getLogAccessBean().getStatus(IStatus.ERROR, IDatabaseConfiguration.DATABASE_INVALID_CODE_ERROR, MessageFormat.format(SetupMessages.getString("DB_MISSING_USER_SPACE16K_CRRAM3017E", getLocale()), getDatabaseName())); //$NON-NLS-1$
					}
					// Nulled after closing, so the finally block passes null for them rather than
					// the closed objects, and rset can hold the procedure result.
					closeAll(rset, stmt, null, true);
					rset = null;
					stmt = null;
					if (!ret.isError()) {
						// Runs only when every table space is present. It reads the first result
						// row only, and checks CODESET only when DBCONFIG_TYPE there is 0. Case is
						// ignored, so utf-8 passes, and an empty result gives no error.
						cstmt = connection.prepareCall("CALL SYSPROC.GET_DB_CONFIG()"); //$NON-NLS-1$
						cstmt.execute();
						rset = cstmt.getResultSet();
						if (rset.next()) {
							int configType = rset.getInt("DBCONFIG_TYPE"); //$NON-NLS-1$
							if (configType == 0) {
								String codeset = rset.getString("CODESET"); //$NON-NLS-1$
								if (!"UTF-8".equalsIgnoreCase(codeset)) { //$NON-NLS-1$
									ret = getLogAccessBean().getStatus(IStatus.ERROR, IDatabaseConfiguration.DATABASE_INVALID_CODE_ERROR, MessageFormat.format(SetupMessages.getString("DB_MISSING_UTF8_DB2_CRRAM3018E", getLocale()), getDatabaseName(), codeset)); //$NON-NLS-1$
								}
							}
						}
					}
					// Any non-OK version status, warning or error, replaces an OK result.
					if (!ret.isError()) {
						IStatus driverVersionStatus = getDatabaseVersionStatus();
						if (!driverVersionStatus.isOK()) {
							ret = driverVersionStatus;
						}
					}
					// Returned from inside try; the finally block still closes the cursor, both
					// statements and the connection.
					return ret;
				} catch (Exception e) {
					e.printStackTrace();
					ret = getLogAccessBean().getStatus(IStatus.ERROR, IDatabaseConfiguration.DATABASE_INVALID_CODE_ERROR, MessageFormat.format(SetupMessages.getString("db_status_error_CRRAM3024E", getLocale()), e.getMessage())); //$NON-NLS-1$
				} finally {
					closeAll(rset, stmt, null, true);
					closeAll(null, cstmt, connection, true);
				}
			}
		} else if (IDatabaseConfiguration.DATABASE_CONNECTION_CODE_ERROR.equals(connectionStatus.getUniqueId()) && IDatabaseConfiguration.DATABASE_IBM_DB2_UDB.equals(getDatabaseType()) && //
				connectionStatus.toString().indexOf(IDatabaseConfiguration.DATABASE_DB2_DOES_NOT_EXIST_MESSAGE1) != -1 && connectionStatus.toString().indexOf(IDatabaseConfiguration.DATABASE_DB2_DOES_NOT_EXIST_MESSAGE2) != -1 && connectionStatus.toString().indexOf( //
						IDatabaseConfiguration.DATABASE_DB2_DOES_NOT_EXIST_MESSAGE3) != -1) {
			ret = getLogAccessBean().getStatus(IStatus.ERROR, IDatabaseConfiguration.DATABASE_DOESNOTEXIST_CODE_ERROR, SetupMessages.getString("dbmessage_database_notexist_CRRAM3001E", getLocale())); //$NON-NLS-1$
		}

		return ret;
	}

	/**
	 * Skips the catalog and code set checks: it returns OK_STATUS unless getDatabaseVersionStatus
	 * is not OK, in which case that status is returned.
	 */
	public IStatus getDatabaseStatusRTC() {
		IStatus ret = Status.OK_STATUS;
		if (!ret.isError()) {
			IStatus driverVersionStatus = getDatabaseVersionStatus();
			if (!driverVersionStatus.isOK()) {
				ret = driverVersionStatus;
			}
		}
		return ret;
	}

	/**
	 * Same as getDatabaseStatusRTC: only the version check decides the result.
	 */
	public IStatus getDatabaseStatusJTS() {
		IStatus ret = Status.OK_STATUS;
		if (!ret.isError()) {
			IStatus driverVersionStatus = getDatabaseVersionStatus();
			if (!driverVersionStatus.isOK()) {
				ret = driverVersionStatus;
			}
		}
		return ret;
	}

	protected IStatus getDatabaseVersionStatus() {
		// The default is a warning that the version could not be checked, and it is returned if
		// reading the metadata throws before any check replaces it.
		IStatus ret = getLogAccessBean().getStatus(IStatus.WARNING, IDatabaseConfiguration.DATABASE_INVALID_CODE_ERROR, MessageFormat.format(SetupMessages.getString("dbVersionCannotCheck"), new Object[] {})); //$NON-NLS-1$
		try {
			DatabaseMetaData meta = getConnection().getMetaData();
			// Joins the major and minor numbers, so 11 and 5 give 11.5, the key passed to every
			// support check.
			String productMajorVersion = Integer.toString(meta.getDatabaseMajorVersion()) + "." + Integer.toString(meta.getDatabaseMinorVersion()); //$NON-NLS-1$
			String productFullVersion = meta.getDatabaseProductVersion();
			String driverVersion = meta.getDriverVersion();
			// The checks run in this order: major version, fix pack, driver version. Each runs
			// only if the one before returned OK, and the first non-OK status is rebuilt through
			// the log access bean with the same severity, id and message plus a true flag.
			if ((ret = DBSupportedVersions.isMajorVersionSupported(getDatabaseType(), productMajorVersion, getLocale())).isOK()) {
				if ((ret = DBSupportedVersions.isFixpackSupported(getDatabaseType(), productMajorVersion, productFullVersion, getLocale())).isOK()) {
					if (!(ret = DBSupportedVersions.isDriverVersionSupported(getDatabaseType(), productMajorVersion, productFullVersion, driverVersion, getLocale())).isOK()) {
						ret = getLogAccessBean().getStatus(ret.getSeverity(), ret.getUniqueId(), ret.getMessage(), true);
					}
				} else {
					ret = getLogAccessBean().getStatus(ret.getSeverity(), ret.getUniqueId(), ret.getMessage(), true);
				}
			} else {
				ret = getLogAccessBean().getStatus(ret.getSeverity(), ret.getUniqueId(), ret.getMessage(), true);
			}
		} catch (Throwable e) {
			e.printStackTrace();
			getLogAccessBean().error(LogMessages.getString("error_Exception_Database"), e);
		}
		return ret;
	}
}
