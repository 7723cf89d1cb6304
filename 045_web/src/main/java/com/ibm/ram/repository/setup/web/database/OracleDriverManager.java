/*
 * Supplies the Oracle specifics for the setup DriverManager: the driver class, a thin-driver URL
 * in SID or service-name form, script markers, the standard driver jar and the default port.
 * getDatabaseStatus runs after the inherited connection check and requires the session language to
 * end in .AL32UTF8 before it runs the driver version check. That version check is overridden here
 * to compare the driver version with 11.2.0.3. getRAMDBSchemaStatus builds on the inherited schema
 * check: it tries to count RAMSCHEMA.ASSET_RELATIONS and, if that query fails, looks in the user's
 * system grants for a view privilege. usesSID must be set before the first getUrl call, because
 * the URL is cached.
 */
package com.ibm.ram.repository.setup.web.database;

import com.ibm.ram.repository.setup.web.bundles.LogMessages;
import com.ibm.ram.repository.setup.web.bundles.SetupMessages;
import com.ibm.ram.repository.setup.web.security.Utility;
import com.ibm.ram.repository.setup.web.servlets.IStatus;
import com.ibm.ram.repository.setup.web.servlets.Status;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.TreeSet;

public class OracleDriverManager extends DriverManager {

	public static String DATABASE_ORACLE_DRIVER_CLASS = "oracle.jdbc.OracleDriver";

	public static final String OJDBC = "ojdbc14.jar";
	
	private static final String OJDBC5 = "ojdbc5.jar";
	
	public static final String OJDBC6 = "ojdbc6.jar";
	
	/**
	 * Selects the URL form: true gives host:port:name, while the default false gives the
	 * //host:port/name service-name form.
	 */
	private boolean usesSID = false;
	
	/**
	 * getDatabaseType get the database type
	 * 
	 * @return ORACLE
	 */
	public String getDatabaseType() {
		return "ORACLE";
	};
	
	
	/**
	 * 
	 * The Driver class name that sub-classes must provide
	 * 
	 */
	public String getDriverClassName() {
		return DATABASE_ORACLE_DRIVER_CLASS;
	}

	
	/**
	 * sub-classes may override the way in which the url is generated.
	 */
	public String getUrl() {

		// Built only while url is null, so a later setUsesSID or host change does not alter a URL
		// already returned. Example: host h, port 1521, name orcl gives
		// jdbc:oracle:thin:@h:1521:orcl with usesSID true and jdbc:oracle:thin:@//h:1521/orcl with
		// it false.
		if (url == null) {
			StringBuffer buffer = new StringBuffer("jdbc:oracle:thin:@");
			if (isUsesSID()) {
				buffer.append(getDatabaseHost());
				buffer.append(':');
				buffer.append(getDatabasePort());
				buffer.append(':');
				buffer.append(getDatabaseName());
			} else {
			
				buffer.append("//");
				buffer.append(getDatabaseHost());
				buffer.append(':');
				buffer.append(getDatabasePort());
				buffer.append('/');
				buffer.append(getDatabaseName());
			}
			url = buffer.toString();
		}
		
		return url;
	}

	
	public String getCommentString() {
		return "--";
	}

	
	public String getEndOfStatementString() {
		return "^";

	}

	
	public String[] getStandardJarNames() {
		return new String[] {OJDBC6};
	}

	/**
	 * Same rule as the SQL Server version, but for ojdbc6.jar: it yields at most one name, and
	 * only when the jar setting is a single existing directory that directly contains that file,
	 * matched ignoring case.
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
								if(OJDBC6.equalsIgnoreCase(filename)) {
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
	

	/* (non-Javadoc)
	 * @see com.ibm.ram.repository.setup.web.database.DriverManager#getDefaultDatabasePort()
	 */
	public String getDefaultDatabasePort() {
		
		return "1521";
	}
	
	/**
	 * 
	 * This method returns the status of the current db. Checks that the db uses the AL32UTF8 character set and a supported driver version.
	 * 
	 * @return IStatus the status of the db
	 */
	public IStatus getDatabaseStatus() {

		// Stays the generic error unless the connection check succeeded or the failure message
		// shows ORA-12505.
		IStatus ret = Status.ERROR_STATUS;

		IStatus connectionStatus = getConnectionStatus();
		
		if(connectionStatus.isOK() && "db_conn_successful".equals(connectionStatus.getUniqueId())) {
		
				if ("ORACLE".equals(getDatabaseType())) {
					ret = Status.OK_STATUS;
	    	
					
					Connection connection = null;
			    	Statement stmt = null;
			    	ResultSet rset = null;
			    	
			    	try {
			    		connection = getConnection();
			
			    	
			    		stmt = connection.createStatement();
			    	
			    		// The session LANGUAGE value has the form language_territory.charset, so
			    		// only its suffix is checked; for example, AMERICAN_AMERICA.AL32UTF8
			    		// passes.
			    		rset = stmt.executeQuery("SELECT SYS_CONTEXT('USERENV', 'LANGUAGE') FROM DUAL");
			
			    		boolean isUTF8 = false;
			    		// No row, or any other character set, leaves isUTF8 false and gives an
			    		// error status, not a warning. A null value would throw and end in the
			    		// catch block.
			    		if (rset.next())
			    		{
			    			String language = rset.getString(1);
			    			
			    			if(language.endsWith(".AL32UTF8")) {
			    				isUTF8 = true;
			    			}
			    			
			    		}
			    		
			    		if(!isUTF8) {
			    			ret = getLogAccessBean().getStatus(IStatus.ERROR, "db_invalid_error", MessageFormat.format(SetupMessages.getString("DB_MISSING_AL32UTF8_ORACLE_CRRAM3014E", getLocale()), getDatabaseName()));
							
			    		} else {
			    			// The version check runs only after the character set has passed, so
			    			// an AL32UTF8 failure is reported in its place.
			    			IStatus driverVersionStatus = getDatabaseVersionStatus();
			    			
			    			if (!driverVersionStatus.isOK()) {
			    				ret = driverVersionStatus;
			    			} else {
			    				ret = Status.OK_STATUS;
			    			}
			    		}
			    		
			    		
						closeAll(rset, stmt, connection, true);
						
					} catch (Exception e) {
						e.printStackTrace();
						// Any exception, including a failure to connect, becomes an error status
						// carrying its message.
						ret = getLogAccessBean().getStatus(IStatus.ERROR, "db_invalid_error", 
								MessageFormat.format(SetupMessages.getString("db_status_error_CRRAM3024E", getLocale()), e.getMessage()));
						
					} finally {    
			    		closeAll(rset, stmt, connection, true);
			    		
			    	}
				}

			
		} else {
			
			if ("db_conn_error".equals(connectionStatus.getUniqueId())) {
				
				if ("ORACLE".equals(getDatabaseType())) {
					
					// The status's string form is searched for "ORA-12505". When the text is
					// found, the result becomes "db_not_exist"; otherwise the generic error is
					// kept.
					if(connectionStatus.toString().indexOf("ORA-12505") != -1) {
    					ret = getLogAccessBean().getStatus(IStatus.ERROR, "db_not_exist", 
    							SetupMessages.getString("dbmessage_database_notexist_CRRAM3001E", getLocale()));
					}
					
				}
			}
		}

	    
	    return ret;
		
	}
	
	
	@Override
	public IStatus getDatabaseStatusRTC() {
		
		// Starts OK, so the result is simply the version check's status when that is not OK.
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
	
	/**
	 * This method has a different implementation for Oracle.
	 * 
	 * @see com.ibm.ram.repository.setup.web.database.DriverManager#getRAMDBSchemaStatus()
	 */
	public IStatus getRAMDBSchemaStatus() {
		
		// Continues only when the inherited check reported no error; from then on its status is
		// replaced by the outcome of the checks below.
		IStatus ret = super.getRAMDBSchemaStatus();
		
		
		if (!ret.isError()) {

			/*
			 * for Oracle, try to run a query into the RAMSchema
			 */
			ResultSet results = null;
			PreparedStatement preparedStatement = null;
			
			ResultSet fallbackResults = null;
			PreparedStatement fallbackStatement = null;
			
			try {
				try {
				
					// If this count query succeeds, the status is OK; the count itself is never
					// read. An SQLException from it sends control to the grant-based fallback.
					preparedStatement = getConnection().prepareStatement("SELECT COUNT(*) FROM RAMSCHEMA.ASSET_RELATIONS");
				
					results = preparedStatement.executeQuery();
				
					if (results != null) {
					
						results.next();
					
						ret = Status.OK_STATUS;
					}
				} catch (SQLException e) {
				
					// get the system grants and look for CREATE VIEW
					fallbackStatement = getConnection()
					.prepareStatement("select dbms_metadata.get_granted_ddl('SYSTEM_GRANT', user) from dual");
				
					 fallbackResults = fallbackStatement.executeQuery();
				
					if (fallbackResults != null) {
					
						if (fallbackResults.next()) {
						
							// The granted DDL arrives as a CLOB and is lower-cased, so GRANT
							// CREATE VIEW TO X matches the search text.
							Clob clob = fallbackResults.getClob(1);
						
							String content = clobToString(clob);
						 
							content = content.toLowerCase();
						
							// The user RAMSCHEMA itself needs only CREATE VIEW, while any other
							// user needs CREATE ANY VIEW. The text "create any view" does not
							// contain "create view", so the two cases do not overlap. If the
							// fallback returns no row, ret keeps the inherited status.
							if ("ramschema".equalsIgnoreCase(getDatabaseUserID())
									&& content.indexOf("create view") != -1) {
						
								ret = Status.OK_STATUS;
						
							} else if (!"ramschema".equalsIgnoreCase(getDatabaseUserID())
									&& content.indexOf("create any view") != -1) {

								ret = Status.OK_STATUS;
								
							}else {
							
								ret = getLogAccessBean().getStatus(IStatus.ERROR, "db_verify_ramdb_error", 
										SetupMessages.getString("dbconfig_ram_schema_entries_not_found_CRRAM3036E", getLocale()));
							}

						}
					
					}
				
				}
			} catch (SQLException e) {
				// An SQLException thrown by the fallback query also reports the schema entries as
				// missing. Any other throwable, such as an IOException while reading the CLOB,
				// gets the required-exception message with the throwable attached.
				ret = getLogAccessBean().getStatus(IStatus.ERROR, "db_verify_ramdb_error", 
						SetupMessages.getString("dbconfig_ram_schema_entries_not_found_CRRAM3036E", getLocale()));
				
			} catch(Throwable t) {
				ret = getLogAccessBean().getStatus(IStatus.ERROR, "db_verify_ramdb_error", 
						MessageFormat.format(SetupMessages.getString("dbconfig_populateRAMDatabaseRequiredException_CRRAM3022E", getLocale()), t), t);
				
			}finally {
				
				// Close failures are only printed, so they never replace the computed status.
				try {
					if (results != null) {
						results.close();
					}
					
					if (preparedStatement != null) {
						preparedStatement.close();
					}
					
					if (fallbackResults != null) {
						fallbackResults.close();
					}
					
					if (fallbackStatement != null) {
						fallbackStatement.close();
					}
					
				} catch (SQLException e) {
					
					// log to System.err
					e.printStackTrace();
				}
				
			}
						
		}
		
		return ret;
	
	}
	
	/**
	 * Joins the CLOB's lines with their line breaks dropped, so words split across lines run
	 * together. A null CLOB gives "", and the reader is closed even when reading fails.
	 */
	private static String clobToString(Clob data) throws SQLException, IOException {

        StringBuffer sb = new StringBuffer();
        if (data == null) {
        	return "";
        }

        BufferedReader reader = new BufferedReader(data.getCharacterStream());
        try {
            String line;
            while ((line = reader.readLine()) != null)
                sb.append(line);
        } finally {
            reader.close();
        }

        return sb.toString();

    }
	
	/* (non-Javadoc)
	 * @see com.ibm.ram.repository.setup.web.database.DriverManager#getDatabaseVersionStatus()
	 */
	protected IStatus getDatabaseVersionStatus() {
		
		// The "cannot check" warning is the default and is returned when reading the metadata
		// throws; the failure is logged as well.
		IStatus ret = getLogAccessBean().getStatus(IStatus.WARNING, "db_invalid_error", 
				MessageFormat.format(SetupMessages.getString("dbVersionCannotCheck"), new Object[]{}));
		
		try {
			DatabaseMetaData meta = getConnection().getMetaData();
			
			// For example, major 11 and minor 2 give "11.2", which is used only in the warning
			// text.
			String productMajorVersion = Integer.toString(meta.getDatabaseMajorVersion())
			    					+ "." + Integer.toString(meta.getDatabaseMinorVersion());
			
			meta.getDatabaseProductVersion();
			
			    	// get the driver version
			String driverVersion = meta.getDriverVersion();
			
			String supportedDriverVersion = "11.2.0.3";
			
			// A negative comparison result gives a warning naming the database type, the database
			// version, the required driver version and the found driver version. Any other result
			// gives OK.
			if (Utility.compareDotSeparatedVersions(driverVersion, supportedDriverVersion) < 0) {
    					ret = new Status(IStatus.WARNING, "db_invalid_error",
    							MessageFormat.format(SetupMessages.getString("dbDriverVersionNotSupportedShortVersion", getLocale()), 
    									getDatabaseType()
    				    		        										, productMajorVersion
    				    		        										, supportedDriverVersion
    				    		        										, driverVersion 
    				    		        										)
    				    		        										);
			} else {
				ret = Status.OK_STATUS;
			}
				
			
		} catch (Throwable e) {
			e.printStackTrace();			
			getLogAccessBean().error(LogMessages.getString("error_Exception_Database"), e);
		}
		
		return ret;
	}
	
	
    public boolean isUsesSID() {
		
		return usesSID;
	}


	public void setUsesSID(boolean usesSID) {
		
		this.usesSID = usesSID;
	}
	
	

}
