/*
 * Supplies the SQL Server specifics for the setup DriverManager: the driver class, a JDBC URL
 * built from host, port and database name, script comment and statement-end markers, the standard
 * driver jar and the default port. getDatabaseStatus first relies on the inherited connection
 * check. It then opens its own connection to read the current database's collation, and reports OK
 * only when that collation ends in _BIN2 and the version check passes. The RTC and JTS variants
 * skip the collation query and return only the version check result.
 */
package com.ibm.ram.repository.setup.web.database;

import com.ibm.ram.repository.setup.web.bundles.SetupMessages;
import com.ibm.ram.repository.setup.web.servlets.IStatus;
import com.ibm.ram.repository.setup.web.servlets.Status;

import java.io.File;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.TreeSet;

public class MSSQLDriverManager extends DriverManager {

	/**
	 * Not final, so it can be reassigned at runtime; getDriverClassName reads it on every call.
	 */
	public static String DATABASE_MSSQL_DRIVER_CLASS = "com.microsoft.sqlserver.jdbc.SQLServerDriver";
	
	public static final String SQLJDBC = "sqljdbc.jar";
	
	public static final String SQLJDBC4 = "sqljdbc4.jar";
	
	/**
	 * getDatabaseType get the database type
	 * 
	 * @return SQLSERVER
	 */
	public String getDatabaseType() {
		return "SQLSERVER";
	};
	
	/**
	 * 
	 * The Driver class name that sub-classes must provide
	 * 
	 */
	public String getDriverClassName() {
		return DATABASE_MSSQL_DRIVER_CLASS;
	}

	
	/**
	 * sub-classes may override the way in which the url is generated.
	 */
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

	
	public String getCommentString() {
		return "--";
	}

	
	public String getEndOfStatementString() {
		// A caret, not a semicolon, is the marker for the end of each statement.
		return "^";

	}

	
	public String[] getStandardJarNames() {
		// Only sqljdbc4.jar is listed as standard; SQLJDBC is not part of this list.
		return new String[] {SQLJDBC4};
	}

	/**
	 * Yields at most one entry, the jar's file name as spelled on disk, and only when
	 * getDatabaseJars names a single existing directory that directly holds sqljdbc4.jar. A null
	 * setting, a value containing the path separator, a missing path or a plain file gives an
	 * empty array.
	 */
	public String[] getDatabaseProviderClassPathEntries(){
	
		TreeSet fileList = new TreeSet();
		if (getDatabaseJars() != null) {
			String[] standardJars = getStandardJarNames();
			new ArrayList(Arrays.asList(standardJars));
			
			if (getDatabaseJars().indexOf(File.pathSeparator) == -1) {
				File jarsPathAsFile = new File(getDatabaseJars());
				if (jarsPathAsFile.exists()) {
					if (jarsPathAsFile.isDirectory()) {							
						File[] files = jarsPathAsFile.listFiles();
						for (int i = 0; i < files.length; i++) {
							if (!files[i].isDirectory()) {
								String filename = files[i].getName();
								// The match ignores case, and the break stops at the first hit.
								if(SQLJDBC4.equalsIgnoreCase(filename)) {
									fileList.add(filename);
									break;
								}
							}
						}
					}
				}
			}
		}

		return (String[]) fileList.toArray(new String[fileList.size()]);
	}
	

	
	public String getDefaultDatabasePort() {
		
		return "1433";
	}
		
	/**
	 * 
	 * This method gets the db status
	 * 
	 */
	public IStatus getDatabaseStatus() {
		
		// Starts as the generic error status, which is kept when the connection check fails for
		// any reason other than the recognised missing-database code.
		IStatus ret = Status.ERROR_STATUS;
		
		IStatus connectionStatus = getConnectionStatus();
		
		
		// Both the OK flag and the "db_conn_successful" id are needed; an OK status with any other
		// id goes to the else branch.
		if (connectionStatus.isOK() && "db_conn_successful".equals(connectionStatus.getUniqueId())) {
			
				if ("SQLSERVER".equals(getDatabaseType())) {
					ret = Status.OK_STATUS;

		
					Connection connection = null;
			    	Statement stmt = null;
			    	ResultSet rset = null;
			    	
			    	try {
			    		connection = getConnection();

			    		String dbCollation = null;
			    		
			    		stmt = connection.createStatement();
			    	
			    		// The subquery finds the catalog that owns INFORMATION_SCHEMA, which is
			    		// the database the connection is using. The COLLATE clauses let the two
			    		// names be compared even when their collations differ.
			    		rset = stmt.executeQuery("SELECT collation_name FROM sys.databases WHERE name COLLATE DATABASE_DEFAULT = (SELECT CATALOG_NAME FROM INFORMATION_SCHEMA.SCHEMATA WHERE SCHEMA_NAME = 'INFORMATION_SCHEMA') COLLATE DATABASE_DEFAULT");
			    		
			    		if (rset.next())
			    		{
			    			dbCollation = rset.getString(1);
			    		}
			    		
			    		// The result set and statement are closed here and the references are cleared, so the
			    		// finally block only has the connection left to close.
			    		closeAll(rset, stmt, null, true);
						rset = null;	
						stmt = null;

			    		// With no row the collation is unknown, and this is reported as a
			    		// permissions warning naming the database. A collation without the _BIN2
			    		// suffix gets a different warning.
			    		if(dbCollation == null) {
			    			ret = getLogAccessBean().getStatus(IStatus.WARNING, "db_invalid_error", MessageFormat.format(SetupMessages.getString("dbWrongAuthorizations_CRRAM3009E", getLocale()), getDatabaseName()));
			    		} else if(!dbCollation.endsWith("_BIN2")) {
			    			ret = getLogAccessBean().getStatus(IStatus.WARNING, "db_invalid_error", MessageFormat.format(SetupMessages.getString("dbSQLServerMissingBIN_CRRAM3008E", getLocale()), getDatabaseName()));
			    		} else {
			    			ret = Status.OK_STATUS;
			    			

			    			// check db version
			    			IStatus driverVersionStatus = getDatabaseVersionStatus();
			    			
			    			if (!driverVersionStatus.isOK()) {
			    				ret = driverVersionStatus;
			    			}
			    		}
			    		
			    		
					}  catch (Exception e) {
						// Any failure here, getConnection included, becomes an error status
						// carrying the exception message, and the finally block still closes
						// whatever was opened.
						e.printStackTrace();						
						ret = getLogAccessBean().getStatus(IStatus.ERROR, "db_invalid_error", 
								MessageFormat.format(SetupMessages.getString("db_status_error_CRRAM3024E", getLocale()), e.getMessage()));
					} finally {    
			    		
			    		closeAll(rset, stmt, connection, true);
			    		
			    	}

				}

			
		} else {
			
			if ("db_conn_error".equals(connectionStatus.getUniqueId())) {
			
				if ("SQLSERVER".equals(getDatabaseType())) {

					// Only an SQLException whose vendor error code equals 4060 is turned into the
					// "db_not_exist" status; other connection failures keep the generic error.
					Throwable exception = connectionStatus.getException();

					if (exception instanceof SQLException) {

						SQLException sqlException = (SQLException)exception;

						int errorCode = Integer.parseInt("4060");

						if (errorCode == sqlException.getErrorCode()) {

							ret = getLogAccessBean().getStatus(IStatus.ERROR, "db_not_exist", 
									SetupMessages.getString("dbmessage_database_notexist_CRRAM3001E", getLocale()));
						}

					}
				}
			}
		}
	    
	    return ret;
		
	}
	
	@Override
	public IStatus getDatabaseStatusRTC() {
		
		// Because ret starts as OK, the version check always runs, so the result is OK or the
		// version check's non-OK status.
		IStatus ret = Status.OK_STATUS;
    	// verify database and driver versions
    
		if (!ret.isError()) { 
			IStatus driverVersionStatus = getDatabaseVersionStatus();
			if (!driverVersionStatus.isOK()) {
				ret = driverVersionStatus;
			}
		}

		return ret;
		
		
	}	
	
	@Override
	public IStatus getDatabaseStatusJTS() {
		
		// Same logic as getDatabaseStatusRTC: the result is the version check's status when that
		// is not OK, otherwise OK.
		IStatus ret = Status.OK_STATUS;
    	// verify database and driver versions
    
		if (!ret.isError()) { 
			IStatus driverVersionStatus = getDatabaseVersionStatus();
			if (!driverVersionStatus.isOK()) {
				ret = driverVersionStatus;
			}
		}

		return ret;
		
		
	}	
	
	
}
