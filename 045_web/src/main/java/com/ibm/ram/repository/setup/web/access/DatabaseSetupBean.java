/*
 * Holds the database settings that the setup pages collect for three databases, RAM, RTC and JTS,
 * and turns them into WAS JDBC providers, data sources, authentication aliases, RAM configuration
 * table entries and Jazz property files. Values arrive either from an HTTP request through
 * initializePropertiesFromRequest or from the saved WAS configuration through
 * readDatabaseConfiguration. Each getDriverManager variant copies one set of fields into a
 * DriverManager, which then performs connections, status checks and script runs. Status checks run
 * lazily and their results are cached in fields until a setter replaces them, so callers that
 * change settings must clear those statuses to get a fresh check. setupDatabaseConfiguration is
 * the main write path: the RAM data source, then the RTC and JTS data sources when RTC is
 * installed, then properties in the RAM database and the Jazz files, and finally a restart flag.
 */
package com.ibm.ram.repository.setup.web.access;

import com.ibm.ram.repository.setup.web.Cluster;
import com.ibm.ram.repository.setup.web.IServer;
import com.ibm.ram.repository.setup.web.ITarget;
import com.ibm.ram.repository.setup.web.IWASServer;
import com.ibm.ram.repository.setup.web.Node;
import com.ibm.ram.repository.setup.web.WASServer;
import com.ibm.ram.repository.setup.web.bundles.LogMessages;
import com.ibm.ram.repository.setup.web.bundles.SetupMessages;
import com.ibm.ram.repository.setup.web.common.DataAccessHelper;
import com.ibm.ram.repository.setup.web.database.DB2WASDataSource;
import com.ibm.ram.repository.setup.web.database.DB2ZOSDriverManager;
import com.ibm.ram.repository.setup.web.database.DriverManager;
import com.ibm.ram.repository.setup.web.database.DriverManagerFactory;
import com.ibm.ram.repository.setup.web.database.IDatabaseConfiguration;
import com.ibm.ram.repository.setup.web.database.IWASJDBCProvider;
import com.ibm.ram.repository.setup.web.database.J2EEResourceProperty;
import com.ibm.ram.repository.setup.web.database.MSSQLDataSource;
import com.ibm.ram.repository.setup.web.database.OracleDriverManager;
import com.ibm.ram.repository.setup.web.database.OracleWASDataSource;
import com.ibm.ram.repository.setup.web.database.RAMConfigurationTable;
import com.ibm.ram.repository.setup.web.database.WASDataSource;
import com.ibm.ram.repository.setup.web.database.WASDatabaseConfiguration;
import com.ibm.ram.repository.setup.web.database.WASJDBCProvider;
import com.ibm.ram.repository.setup.web.database.WASVariable;
import com.ibm.ram.repository.setup.web.rtc.IRTCServer;
import com.ibm.ram.repository.setup.web.rtc.RTCTeamserverDBPropertyFile;
import com.ibm.ram.repository.setup.web.rtc.RTCTeamserverPropertyFile;
import com.ibm.ram.repository.setup.web.rtc.RTCUnixChmodCommand;
import com.ibm.ram.repository.setup.web.rtc.RepoToolsCreateTablesCommand;
import com.ibm.ram.repository.setup.web.rtc.database.IRTCDriverManager;
import com.ibm.ram.repository.setup.web.rtc.database.RTCDB2ZOSDriverManager;
import com.ibm.ram.repository.setup.web.rtc.database.RTCDriverManagerFactory;
import com.ibm.ram.repository.setup.web.rtc.migration.MigrateRTC2ToCLM4Operation;
import com.ibm.ram.repository.setup.web.security.IJAASData;
import com.ibm.ram.repository.setup.web.security.JAASData;
import com.ibm.ram.repository.setup.web.security.Utility;
import com.ibm.ram.repository.setup.web.servlets.IReportProgress;
import com.ibm.ram.repository.setup.web.servlets.IStatus;
import com.ibm.ram.repository.setup.web.servlets.RequestHelper;
import com.ibm.ram.repository.setup.web.servlets.Status;
import com.ibm.ram.repository.setup.web.settings.DatabaseSettings;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.StringTokenizer;

import org.apache.commons.fileupload.FileItem;
import org.apache.log4j.Logger;

 /**
  * getLocale and getServer override the AbstractAccessBean versions, and getLogAccessBean is also
  * defined here; all three delegate to the RAMConfigurationBean given to the constructor, so this
  * class keeps no server, locale or log state of its own.
  */
 public class DatabaseSetupBean extends AbstractAccessBean { 
 	/**
 	 * Shared by all instances and built once from a fixed character array. sendData transforms a
 	 * non-empty RAM database password before writeRAMConfigurationProperties stores it in the
 	 * configuration table, and recvData transforms a stored value back so
 	 * getRAMDBConfigurationStatus can compare it with the password entered on the page.
 	 */
 	private static DataAccessHelper HELPER = new DataAccessHelper("<DATA_ACCESS_KEY>".toCharArray()); //$NON-NLS-1$
 	
 	/** Lists all the database types currently supported by the RAM setup */
 	public String[] databaseTypes = null;
 	
 	/** Friendly names for all the database types currently supported by the RAM setup */
 	public String[] databaseNames = null;
 	
 	/**
 	 * Holds one of the keys from getDatabaseTypes. Nearly every branch in this class compares
 	 * against those literal strings, and the RTC and JTS databases use this same type rather than
 	 * a type of their own.
 	 */
 	private String databaseType;

 	/**
 	 * For DB2_ZOS this field is overwritten by getDatabaseName with the fixed default, so a value
 	 * set here only survives for the other types.
 	 */
 	private String databaseName;

		/**
		 * The RTC and JTS databases share the type, the driver jars and the SID flag with RAM, but
		 * keep their own name, host, port, credentials and location fields.
		 */
		private String databaseNameRTC;

		private String databaseNameJTS;

 	private String databaseHost;

 	/**
 	 * Kept as a string. When read from a request it is trimmed and only replaced by a non-null
 	 * value, whereas the host is assigned on every request.
 	 */
 	private String databasePort;

		private String databaseHostRTC;

		private String databaseHostJTS;

		private String databasePortRTC;

		private String databasePortJTS;

 	/**
 	 * The RAM credentials serve both the direct JDBC connections made through getDriverManager and
 	 * the WAS authentication alias written by setupRAMDataSource; they are held here as entered.
 	 */
 	private String databaseUserID;

 	private String databasePassword;

		private String databaseUserIDRTC;

		private String databasePasswordRTC;

		private String databaseUserIDJTS;

		private String databasePasswordJTS;
 	
 	/**
 	 * A path list separated by File.pathSeparator; getDatabaseJarsDirectory uses only the first
 	 * entry that exists on disk.
 	 */
 	private String databaseJars;

 	/**
 	 * Cached result of getConnectionStatus, where null means not yet checked. getConnection
 	 * refuses to open a connection while this holds an error, and setConnectionStatus is the only
 	 * way to clear it.
 	 */
 	private IStatus connectionStatus;

 	/**
 	 * Shared by the RAM, RTC and JTS connection checks, so it holds the version reported by
 	 * whichever check ran last. The data source setup methods parse it as an integer to set the
 	 * version of a new Oracle data source.
 	 */
 	private String majorVersion;

 	private String minorVersion;
 	
 	/**
 	 * Used only for DB2_ZOS: it is written into the WAS data source as its database name in place
 	 * of the fixed name, and readDatabaseConfiguration reads it back from there.
 	 */
 	private String databaseLocation;

 	private String databaseLocationRTC;

 	private String databaseLocationJTS;

		/**
		 * One-shot flag: set when the test button appears in the request and cleared by the first
		 * isTestConnection call that sees it true.
		 */
		private boolean testConnection = false;

 	private String databaseOperatingSystem;

 	/**
 	 * Uploaded files keyed by request field; the values are commons-fileupload FileItem objects
 	 * read by saveDriverJars.
 	 */
 	private Map fileMap;

 	/**
 	 * Request parameters read through RequestHelper. initializePropertiesFromRequest does nothing
 	 * unless both this map and fileMap are set.
 	 */
 	private Map parameterMap;
 	
 	/**
 	 * Created lazily by getDatabaseSettings and filled from the RAM database on first use.
 	 */
 	private DatabaseSettings databaseSettings;

 	/**
 	 * Created on first use by getDriverManagerFactory; getDriverManager calls that getter before
 	 * it uses the factory's static lookup method.
 	 */
 	private DriverManagerFactory driverManagerFactory;

		private RAMConfigurationBean ramConfigurationBean;

		/**
		 * All cached statuses follow one pattern: null means unknown, the matching getter computes
		 * and stores the value once, and the public setters let callers replace it or pass null to
		 * force a new check.
		 */
		private IStatus databaseStatus;
 	
 	private IStatus ramDBConfigurationStatus;
 	
 	private IStatus ramDBSchemaStatus;  

		private IStatus connectionStatusRTC;

		private IStatus databaseStatusRTC;
		
		private IStatus rtcDBSchemaStatus;
		
		/**
		 * Result of the JAZZTMPSPACE check on the RTC database, cached in the same way as the
		 * other statuses.
		 */
		private IStatus rtc_JAZZTMPSPACE_Status;

		private IStatus connectionStatusJTS;

		private IStatus databaseStatusJTS;
		
		private IStatus jtsDBSchemaStatus;
		
		private RTCDriverManagerFactory driverManagerFactoryRTC;
		
		private RTCDriverManagerFactory driverManagerFactoryJTS;
		
		/**
		 * Package-private flag set through setMigrateRTCDatabase. When RTC is also being
		 * installed, it makes writeRAMConfigurationProperties write the migration server URLs as
		 * well.
		 */
		boolean isMigrateRTCDatabase;
		
		private IStatus rtcDBMigrationStatus;
		
		/**
		 * Only written by isAutomaticRTCDBMigrationPossible, which sets it to true just before
		 * returning it.
		 */
		private boolean automaticRTCDBMigrationPossible;

		/** If true OracleDriverManager instances will use SID rather than service name when creating the connection url to the database */
		private boolean usesSID = false;

		/** Fixed database names used for DB2 for z/OS */
		private static final String DATABASE_NAME_DEFAULT = "RAMDB"; //$NON-NLS-1$
		private static final String DATABASE_NAME_RTC_DEFAULT = "RAMCCM" ; //$NON-NLS-1$
		private static final String DATABASE_NAME_JTS_DEFAULT = "RAMJTS" ; //$NON-NLS-1$
		
		
 	/**
 	 * Every shared service, including the server, the locale, the log bean and the sibling
 	 * install, RTC and lifecycle beans, is reached through this reference, so it must not be null.
 	 */
 	public DatabaseSetupBean(RAMConfigurationBean ramConfigurationBean){
 		this.ramConfigurationBean = ramConfigurationBean; 		
 	}

 	/**
 	 * Get the status of the RAM connection to the database, or an error status
 	 * if no database type is set.
 	 * 
 	 * @return the RAM status
 	 */
 	public IStatus getConnectionStatus() {
 		// Computed only once. A driver manager built from the RAM fields checks the connection,
 		// and the major and minor version it reports are stored as a side effect. The result, an
 		// error included, stays cached until setConnectionStatus replaces it.
 		if( connectionStatus == null ) {
 			// With no database type the check is skipped and a not-exist error status is cached
 			// instead, so getConnection also stays closed until the status is cleared.
 			if( !Utility.isEmptyString( getDatabaseType() )) {				
  				IStatus ret = Status.OK_STATUS;
  				DriverManager driverManager = getDriverManager();
						ret = driverManager.getConnectionStatus();
						// These version fields are shared with the RTC and JTS checks, so after
						// several checks they hold the values of the last one.
						setMajorVersion(driverManager.getMajorVersion());
						setMinorVersion(driverManager.getMinorVersion());
						connectionStatus = ret;
				} else {
					connectionStatus = this.getLogAccessBean().getStatus( IStatus.ERROR, "db_not_exist", SetupMessages.getString("dbmessage_database_notexist_CRRAM3001E", getLocale()) ); //$NON-NLS-1$ //$NON-NLS-2$
				}
 		}
 		return connectionStatus;
 	} 

 	public IStatus getConnectionStatusRTC() {
 		if( connectionStatusRTC == null ) {
 			// The RTC check also needs an RTC database name. For DB2_ZOS getDatabaseNameRTC always
 			// supplies the fixed name, so only the type matters for that case.
 			if( !Utility.isEmptyString( getDatabaseType() ) && !Utility.isEmptyString( getDatabaseNameRTC() ) ) {				
  				IStatus ret = Status.OK_STATUS;
  				DriverManager driverManager = getDriverManagerRTC();
						ret = driverManager.getConnectionStatus();
						// Overwrites the same version fields that the RAM check writes.
						setMajorVersion(driverManager.getMajorVersion());
						setMinorVersion(driverManager.getMinorVersion());
						connectionStatusRTC = ret;
				} else {
					// Uses its own not-exist message, so the page can tell a missing RTC database
					// apart from a missing RAM one.
					connectionStatusRTC = this.getLogAccessBean().getStatus( IStatus.ERROR, "db_not_exist", SetupMessages.getString("dbmessage_database_notexist_CRRAM3034E", getLocale()) ); //$NON-NLS-1$ //$NON-NLS-2$
				}
 		}
 		return connectionStatusRTC;
 	}

 	public IStatus getConnectionStatusJTS() {
 		if( connectionStatusJTS == null ) {
 			// The JTS check likewise needs a JTS database name, which DB2_ZOS always provides
 			// through its fixed default.
 			if( !Utility.isEmptyString( getDatabaseType() ) && !Utility.isEmptyString( getDatabaseNameJTS() ) ) {				
  				IStatus ret = Status.OK_STATUS;
  				DriverManager driverManager = getDriverManagerJTS();
						ret = driverManager.getConnectionStatus();
						setMajorVersion(driverManager.getMajorVersion());
						setMinorVersion(driverManager.getMinorVersion());
						connectionStatusJTS = ret;
				} else {
					// Uses the JTS-specific not-exist message.
					connectionStatusJTS = this.getLogAccessBean().getStatus( IStatus.ERROR, "db_not_exist", SetupMessages.getString("dbmessage_database_notexist_CRRAM3037E", getLocale()) ); //$NON-NLS-1$ //$NON-NLS-2$
				}
 		}
 		return connectionStatusJTS;
 	}

 	/**
 	 * Get a data store connection to the configured database.  
 	 * The caller may call connection.close() when it has completed
 	 * its work with this connection to release it.  
 	 * 
 	 * @return an open data store connection to the database specified
 	 * by the data store connection settings.
 	 * @throws FileNotFoundException
 	 * @throws ClassNotFoundException
 	 * @throws IllegalAccessException
 	 * @throws InstantiationException
 	 * @throws SQLException
 	 */
 	public Connection getConnection() throws FileNotFoundException, ClassNotFoundException, IllegalAccessException, InstantiationException, SQLException {
 		// Goes through the cached connection status first, so a failed check is not retried here.
 		// On an error status the method returns null instead of throwing, and every caller must
 		// check for that.
 		Connection connection = null;
 		IStatus connStatus = getConnectionStatus();
 		if( connStatus != null && !connStatus.isError()) {
			// The connection comes from the driver manager that getDriverManager builds; the
			// caller owns it and is expected to close it.
			connection = getDriverManager().getConnection(); 			
 		}
 		return connection;
 	}
 	
 	/**
 	 * Get the default database port for the database
 	 * @return the default database port
 	 */
 	public String getDefaultDatabasePort() {
 		// Returns null when getDriverManager yields no driver manager for the current type.
 		DriverManager driverManager = getDriverManager();
 		if( driverManager != null ) {
 			return driverManager.getDefaultDatabasePort();
 		}
 		return null;
 	}
 	
 	/**
 	 * Builds the RAM driver manager: it asks the factory for one matching the database type and
 	 * copies the RAM name, host, jars, port and credentials into it. The values are copied as
 	 * strings at call time, so a driver manager obtained earlier does not see later changes made
 	 * through the setters.
 	 */
 	private DriverManager getDriverManager() {
 		// Called for its side effect of creating the factory instance before the static lookup.
 		getDriverManagerFactory();
 		DriverManager driverManager = DriverManagerFactory.getDriverManager( getDatabaseType() );	
				if (driverManager != null) {
					// getDatabaseName substitutes the fixed default for DB2_ZOS, so the z/OS
					// driver manager always receives that name together with the location set
					// below.
					driverManager.setDatabaseName(getDatabaseName());
					driverManager.setDatabaseHost(getDatabaseHost());
					driverManager.setDatabaseJars(getDatabaseJars());
					driverManager.setDatabasePort(getDatabasePort());
					driverManager.setDatabaseUserID(getDatabaseUserID());
					driverManager.setDatabasePassword(getDatabasePassword());
					try {
						// Oracle connections need the SID flag to choose between the service-name
						// and SID URL forms. A failure in this cast is printed and ignored, so the
						// rest of the setup still runs.
						if ("ORACLE".equals(getDatabaseType())) { //$NON-NLS-1$
							((OracleDriverManager)driverManager).setUsesSID(isUsesSID());
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					// DB2_ZOS additionally needs the location, which the z/OS driver manager
					// receives next to the fixed database name.
					if ("DB2_ZOS".equals(getDatabaseType())) { //$NON-NLS-1$
						((DB2ZOSDriverManager)driverManager).setDatabaseLocation(getDatabaseLocation());
					}
					// Passing the log bean makes the driver manager build its statuses through the
					// same bean as this class.
					driverManager.setLogAccessBean( this.getLogAccessBean() );
				}
				return driverManager; 		
 	}

		/**
		 * Same steps as getDriverManager, but it uses the RTC factory and the RTC name, host,
		 * port, credentials and location; the jars and the SID flag are shared with RAM. The RTC
		 * write and populate methods cast its result to IRTCDriverManager.
		 */
		public DriverManager getDriverManagerRTC() {
			getDriverManagerFactoryRTC();
			DriverManager driverManager = RTCDriverManagerFactory.getDriverManager(getDatabaseType());
			if (driverManager != null) {
				driverManager.setDatabaseName(getDatabaseNameRTC());
				driverManager.setDatabaseHost(getDatabaseHostRTC());
				driverManager.setDatabaseJars(getDatabaseJars());
				driverManager.setDatabasePort(getDatabasePortRTC());
				driverManager.setDatabaseUserID(getDatabaseUserIDRTC());
				driverManager.setDatabasePassword(getDatabasePasswordRTC());
				try {
					if ("ORACLE".equals(getDatabaseType())) { //$NON-NLS-1$
						((OracleDriverManager)driverManager).setUsesSID(isUsesSID());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// For DB2_ZOS the RTC manager is marked with the CCM manager type, where
				// getDriverManagerJTS sets the JTS type on the same class.
				if ("DB2_ZOS".equals(getDatabaseType())) { //$NON-NLS-1$
					((RTCDB2ZOSDriverManager)driverManager).setDatabaseLocation(getDatabaseLocationRTC());
					((RTCDB2ZOSDriverManager)driverManager).setDatabaseManagerType(RTCDB2ZOSDriverManager.DATABASE_DRIVERMANAGER_TYPE_CCM);
				}
				driverManager.setLogAccessBean( this.getLogAccessBean() );
			}
			return driverManager; 
		}

		/**
		 * JTS counterpart of getDriverManagerRTC: it uses the JTS fields and the JTS factory
		 * instance, and the same driver manager class as RTC.
		 */
		public DriverManager getDriverManagerJTS() {
			getDriverManagerFactoryJTS();
			DriverManager driverManager = RTCDriverManagerFactory.getDriverManager(getDatabaseType());
			if (driverManager != null) {
				driverManager.setDatabaseName(getDatabaseNameJTS());
				driverManager.setDatabaseHost(getDatabaseHostJTS());
				driverManager.setDatabaseJars(getDatabaseJars());
				driverManager.setDatabasePort(getDatabasePortJTS());
				driverManager.setDatabaseUserID(getDatabaseUserIDJTS());
				driverManager.setDatabasePassword(getDatabasePasswordJTS());
				try {
					if ("ORACLE".equals(getDatabaseType())) { //$NON-NLS-1$
						((OracleDriverManager)driverManager).setUsesSID(isUsesSID());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				if ("DB2_ZOS".equals(getDatabaseType())) { //$NON-NLS-1$
					((RTCDB2ZOSDriverManager)driverManager).setDatabaseLocation(getDatabaseLocationJTS());
					((RTCDB2ZOSDriverManager)driverManager).setDatabaseManagerType(RTCDB2ZOSDriverManager.DATABASE_DRIVERMANAGER_TYPE_JTS);
				}
				driverManager.setLogAccessBean( this.getLogAccessBean() );
			}
			return driverManager; 
		}
 	
 	/**
 	 * Each factory getter creates its instance once and then returns it; RTC and JTS keep separate
 	 * instances of the same factory class.
 	 */
 	public RTCDriverManagerFactory getDriverManagerFactoryRTC() {
 		if( driverManagerFactoryRTC == null ) {
 			driverManagerFactoryRTC = new RTCDriverManagerFactory();
 		}
 		return driverManagerFactoryRTC;
 	}
 	
 	public RTCDriverManagerFactory getDriverManagerFactoryJTS() {
 		if( driverManagerFactoryJTS == null ) {
 			driverManagerFactoryJTS = new RTCDriverManagerFactory();
 		}
 		return driverManagerFactoryJTS;
 	}
 	
 	public DriverManagerFactory getDriverManagerFactory() {
 		if( driverManagerFactory == null ) {
 			driverManagerFactory = new DriverManagerFactory();
 		}
 		return driverManagerFactory;
 	}

 	/**
 	 * Cached like getConnectionStatus, but it asks the driver manager about the database itself
 	 * rather than the connection, and it leaves the version fields untouched.
 	 */
 	public IStatus getDatabaseStatus() {
 		if( databaseStatus == null ) {
 			if( !Utility.isEmptyString( getDatabaseType() )) {				
  				IStatus ret = Status.OK_STATUS;
  				DriverManager driverManager = getDriverManager(); 
  				ret = driverManager.getDatabaseStatus();
  				databaseStatus = ret;
 			} else {
 				databaseStatus = this.getLogAccessBean().getStatus( IStatus.ERROR, "db_not_exist", SetupMessages.getString("dbmessage_database_notexist_CRRAM3001E", getLocale()) ); //$NON-NLS-1$ //$NON-NLS-2$
 			}
 		}
 		return databaseStatus;
 	}

 	/**
 	 * Unlike getConnectionStatusRTC this needs only a type, not an RTC name, and it calls the
 	 * RTC-specific status check on the driver manager.
 	 */
 	public IStatus getDatabaseStatusRTC() {
 		if( databaseStatusRTC == null ) {
 			if( !Utility.isEmptyString( getDatabaseType() )) {				
  				IStatus ret = Status.OK_STATUS;
  				DriverManager driverManager = getDriverManagerRTC(); 
  				ret = driverManager.getDatabaseStatusRTC();
  				databaseStatusRTC = ret;
 			} else {
 				databaseStatusRTC = this.getLogAccessBean().getStatus( IStatus.ERROR, "db_not_exist", SetupMessages.getString("dbmessage_database_notexist_CRRAM3034E", getLocale()) ); //$NON-NLS-1$ //$NON-NLS-2$
 			}
 		}
 		return databaseStatusRTC;
 	}

 	/**
 	 * JTS counterpart of getDatabaseStatusRTC, which needs only the type and calls the
 	 * JTS-specific check.
 	 */
 	public IStatus getDatabaseStatusJTS() {
 		if( databaseStatusJTS == null ) {
 			if( !Utility.isEmptyString( getDatabaseType() )) {				
  				IStatus ret = Status.OK_STATUS;
  				DriverManager driverManager = getDriverManagerJTS(); 
  				ret = driverManager.getDatabaseStatusJTS();
  				databaseStatusJTS = ret;
 			} else {
 				databaseStatusJTS = this.getLogAccessBean().getStatus( IStatus.ERROR, "db_not_exist", SetupMessages.getString("dbmessage_database_notexist_CRRAM3037E", getLocale()) ); //$NON-NLS-1$ //$NON-NLS-2$
 			}
 		}
 		return databaseStatusJTS;
 	}

 	public boolean validateBean() {
 		// Returns false on every call; the bean performs no validation here.
 		return false;
 	}

 	/**
 	 * @return the databaseType
 	 */
 	public String getDatabaseType() {
 		return databaseType;
 	}

 	/**
 	 * @param databaseType the databaseType to set
 	 */
 	public void setDatabaseType(String databaseType) {
 		this.databaseType = databaseType;
 	}

 	/**
 	 * @return the databaseName
 	 */
 	public String getDatabaseName() {
 		// For DB2_ZOS the getter writes the fixed default into the field before returning it, so
 		// an earlier name is replaced and stays replaced even if the type changes back later.
 		if (databaseType != null && databaseType.equals("DB2_ZOS")){ //$NON-NLS-1$
 			databaseName = DATABASE_NAME_DEFAULT;
 		}
 		return databaseName; 		
 	}

 	/**
 	 * @param databaseName the databaseName to set
 	 */
 	public void setDatabaseName(String databaseName) {
 		this.databaseName = databaseName;
 	}

 	/**
 	 * @return the databaseNameRTC
 	 */
 	public String getDatabaseNameRTC() {
 		// Same replacement for the RTC name: with DB2_ZOS the field becomes the fixed RTC default
 		// on every read.
 		if (databaseType != null && databaseType.equals("DB2_ZOS")) { //$NON-NLS-1$
					databaseNameRTC = DATABASE_NAME_RTC_DEFAULT;
 		}
 		return databaseNameRTC;
 	}

 	/**
 	 * @param databaseNameRTC the databaseNameRTC to set
 	 */
 	public void setDatabaseNameRTC(String databaseNameRTC) {
 		this.databaseNameRTC = databaseNameRTC;
 	}

 	/**
 	 * @return the databaseNameJTS
 	 */
 	public String getDatabaseNameJTS() {
 		// Same replacement for the JTS name with the fixed JTS default.
 		if (databaseType != null && databaseType.equals("DB2_ZOS")) { //$NON-NLS-1$
					databaseNameJTS = DATABASE_NAME_JTS_DEFAULT;
 		}
 		return databaseNameJTS;
 	}

 	/**
 	 * @param databaseNameJTS the databaseNameJTS to set
 	 */
 	public void setDatabaseNameJTS(String databaseNameJTS) {
 		this.databaseNameJTS = databaseNameJTS;
 	}

 	/**
 	 * @return the databaseHost
 	 */
 	public String getDatabaseHost() {
 		return databaseHost; 		
 	}

 	/**
 	 * @param databaseHost the databaseHost to set
 	 */
 	public void setDatabaseHost(String databaseHost) {
 		this.databaseHost = databaseHost;
 	}

 	/**
 	 * @return the databasePort
 	 */
 	public String getDatabasePort() {
 		return databasePort;
 	}

 	/**
 	 * @param databasePort the databasePort to set
 	 */
 	public void setDatabasePort(String databasePort) {
 		this.databasePort = databasePort;
 	}

 	/**
 	 * @return the databaseHostRTC
 	 */
 	public String getDatabaseHostRTC() {
 		return databaseHostRTC;
 	}

 	/**
 	 * @param databaseHostRTC the databaseHostRTC to set
 	 */
 	public void setDatabaseHostRTC(String databaseHostRTC) {
 		this.databaseHostRTC = databaseHostRTC;
 	}

 	/**
 	 * @return the databaseHostJTS
 	 */
 	public String getDatabaseHostJTS() {
 		return databaseHostJTS;
 	}

 	/**
 	 * @param databaseHostJTS the databaseHostJTS to set
 	 */
 	public void setDatabaseHostJTS(String databaseHostJTS) {
 		this.databaseHostJTS = databaseHostJTS;
 	}

 	/**
 	 * @return the databasePortRTC
 	 */
 	public String getDatabasePortRTC() {
 		return databasePortRTC;
 	}

 	/**
 	 * @param databasePortRTC the databasePortRTC to set
 	 */
 	public void setDatabasePortRTC(String databasePortRTC) {
 		this.databasePortRTC = databasePortRTC;
 	}

 	/**
 	 * @return the databasePortJTS
 	 */
 	public String getDatabasePortJTS() {
 		return databasePortJTS;
 	}

 	/**
 	 * @param databasePortJTS the databasePortJTS to set
 	 */
 	public void setDatabasePortJTS(String databasePortJTS) {
 		this.databasePortJTS = databasePortJTS;
 	}

 	/**
 	 * @return the databaseUserID
 	 */
 	public String getDatabaseUserID() {
 		return databaseUserID;
 	}

 	/**
 	 * @param databaseUserID the databaseUserID to set
 	 */
 	public void setDatabaseUserID(String databaseUserID) {
 		this.databaseUserID = databaseUserID;
 	}

 	/**
 	 * @return the databasePassword
 	 */
 	public String getDatabasePassword() {
 		return databasePassword;
 	}

 	/**
 	 * @param databasePassword the databasePassword to set
 	 */
 	public void setDatabasePassword(String databasePassword) {
 		this.databasePassword = databasePassword;
 	}

 	/**
 	 * @return the databaseUserIDRTC
 	 */
 	public String getDatabaseUserIDRTC() {
 		return databaseUserIDRTC;
 	}

 	/**
 	 * @param databaseUserIDRTC the databaseUserIDRTC to set
 	 */
 	public void setDatabaseUserIDRTC(String databaseUserIDRTC) {
 		this.databaseUserIDRTC = databaseUserIDRTC;
 	}

 	/**
 	 * @return the databaseUserIDJTS
 	 */
 	public String getDatabaseUserIDJTS() {
 		return databaseUserIDJTS;
 	}

 	/**
 	 * @param databaseUserIDJTS the databaseUserIDJTS to set
 	 */
 	public void setDatabaseUserIDJTS(String databaseUserIDJTS) {
 		this.databaseUserIDJTS = databaseUserIDJTS;
 	}

 	/**
 	 * @return the databasePasswordRTC
 	 */
 	public String getDatabasePasswordRTC() {
 		return databasePasswordRTC;
 	}

 	/**
 	 * @param databasePasswordRTC the databasePasswordRTC to set
 	 */
 	public void setDatabasePasswordRTC(String databasePasswordRTC) {
 		this.databasePasswordRTC = databasePasswordRTC;
 	}

 	/**
 	 * @return the databasePasswordJTS
 	 */
 	public String getDatabasePasswordJTS() {
 		return databasePasswordJTS;
 	}

 	/**
 	 * @param databasePasswordJTS the databasePasswordJTS to set
 	 */
 	public void setDatabasePasswordJTS(String databasePasswordJTS) {
 		this.databasePasswordJTS = databasePasswordJTS;
 	}

 	/**
 	 * @return the databaseJars path as either one path entry, or a series of path entries.  
 	 * Multiple path entries are separated using the system default path separator.
 	 */
 	public String getDatabaseJars() {
 		return databaseJars;
 	}

 	/**
 	 * @param databaseJars the databaseJars to set.  Call getDatabaseJarsDirectory afterwards
 	 * to determine the directory containing the jars.
 	 */
 	public void setDatabaseJars(String databaseJars) {
 		this.databaseJars = databaseJars;
 	}

 	/**
 	 * Get the list of all supported database types.  Calls to <code>setDatabaseType</code>
 	 * and <code>getDatabaseType</code> will return values found in the list returned
 	 * from this method.
 	 * @return the database types
 	 */
 	public String[] getDatabaseTypes() {
 		// Built lazily on the first call. The order must stay aligned with getDatabaseNames,
 		// because getDatabaseSummary finds the friendly name by the same index. The public array
 		// itself is returned, so a caller that changes its elements changes them for this bean.
 		if( databaseTypes == null ) {
 			databaseTypes = new String[] { 
 					"DB2", //$NON-NLS-1$
 					"ORACLE", //$NON-NLS-1$
 					"SQLSERVER", //$NON-NLS-1$
 					"DB2_ZOS" //$NON-NLS-1$
 				};
 		}
 		return databaseTypes;
 	}

 	/**
 	 * Get a list of names corresponding to the list of 
 	 * database types returned by <code>getDatabaseTypes</code>
 	 * @return the database names
 	 */
 	public String[] getDatabaseNames() {
 		// Index i names the type at index i of getDatabaseTypes; for example DB2_ZOS at index 3
 		// pairs with the fourth entry here.
 		if( databaseNames == null ) {
 			databaseNames= new String[] { 
 					"IBM DB2", //$NON-NLS-1$
 					"Oracle", //$NON-NLS-1$
 					"Microsoft SQL Server", //$NON-NLS-1$
 					"IBM DB2 for z/OS" //$NON-NLS-1$
 				};
 		}
 		return databaseNames;
 	}

 	/**
 	 * Performs the necessary configuration of the RAM database, RTC database and JTS database if RTC is installed
 	 * via the RAM application.
 	 * 
 	 */
 	public void setupDatabaseConfiguration() {
 		// The server must be a WASServer, because the cast throws ClassCastException for any other
 		// IServer implementation.
 		WASServer server = (WASServer)getServer();
 		Logger logger = server.getLogger();
 		// Every step reports whether it changed anything, and a single true result makes the run
 		// synchronize nodes and flag a restart at the end.
 		boolean isModified = false;

 		// The RAM data source is set up first and does not depend on the RTC choice.
 		if( setupRAMDataSource(server, logger)) {
 			isModified = true;
 		}

			// The RTC and JTS data sources are only created when RTC is part of the installation;
			// JTS follows the same flag.
			if (getRamConfigurationBean().isInstallRTC()) {
				if (setupRTCDataSource(server, logger)) {
					isModified = true;
				}
				
				if( setupJTSDataSource(server, logger)) {
		 			isModified = true;
		 		}
			}

 		// Runs after the data sources exist. It writes into the RAM configuration table through a
 		// direct JDBC connection built from this bean's fields, not through the WAS data source.
 		if (writeRAMConfigurationProperties(logger)) {
 			isModified = true;
 		}
 		
 		// Also stores the install location of the RAM files in the database; its outcome does not
 		// count as a change.
 		this.ramConfigurationBean.getInstallRAMSetupBean().writeRAMFilesInstallLocationToDatabase();
 	
			if (getRamConfigurationBean().isInstallRTC()) {
				// The Jazz property files are written only after the WAS data sources, because
				// both writers first check that the matching data source exists.
				if (writeRTCConfigurationProperties(logger)) {
					isModified = true;
				}
				
				if (writeJTSConfigurationProperties(logger)) {
		 			isModified = true;
		 		}
				
			} else {
				 // Without RTC the configuration table still records installRTC as false. The
				 // returned change flag is ignored, so this entry alone never triggers a restart.
				 setDatabaseConfigurationProperty("com.ibm.ram.repository.setup.web.installRTC", "false"); //$NON-NLS-1$ //$NON-NLS-2$
			}
			 	
			// Only a change leads to node synchronization and the restart flag; an unchanged
			// configuration leaves the server as it is.
			if( isModified ) {
				
				boolean wasRunning = false;
				wasRunning = server.isApplicationRunning("RAM1WebApplication"); //$NON-NLS-1$
				
				boolean wasRTCRunning = false;
				
				if (getRamConfigurationBean().isInstallRTC()) {
					wasRTCRunning = server.isApplicationRunning("ramccm_war"); //$NON-NLS-1$
					
				}
				
				// In a network deployment the affected nodes are synchronized before the restart
				// is flagged.
				if( server.isNetworkDeployed() ) {
					getRamConfigurationBean().getInstallRAMSetupBean().synchronizeAffectedNodes(true);
				} 

				if (getRamConfigurationBean().isInstallRTC()) {
				}		
								
			 	// Nothing is restarted here; the flag is held by the RAMConfigurationBean for the
			 	// caller to act on.
			 	getRamConfigurationBean().setRestartNeeded(true);

			}
 	}
	
	/**
	 * Write the RTC properties to the RTC property files.
	 * @param logger
	 * @return true if the property file has changed, false otherwise.
	 */
	public boolean writeRTCConfigurationProperties(Logger logger) {
		// Writes only when an RTC configuration bean, an RTC server and an RTC WAS data source all
		// exist; any missing piece yields false without an error. The data source is only checked
		// for presence, while the properties themselves come from the RTC driver manager.
		boolean isChanged = false;
		RTCConfigurationBean rtcConfigurationBean = getRamConfigurationBean().getRtcConfigurationBean();
		if (rtcConfigurationBean != null) {
			IRTCServer rtcServer = rtcConfigurationBean.getRtcServer();
			if (rtcServer != null) {
				// The server must implement IWASServer and its configuration must be a
				// WASDatabaseConfiguration, or these casts throw.
				WASDatabaseConfiguration dbConfig = (WASDatabaseConfiguration) ((IWASServer)getServer()).getDatabaseConfiguration();
				WASDataSource wasDataSource = ((WASDataSource) dbConfig.getDataSourceRTC());
				if (wasDataSource != null) {
					if (writeGenericJazzConfigurationProperties(isChanged, rtcConfigurationBean, (IRTCDriverManager) getDriverManagerRTC(), rtcServer)) { 
						isChanged = true;
					}
				}
			}
		}
		return isChanged;
	}

	/**
	 * Shared by the RTC and JTS writers; the driver manager and server passed in decide which Jazz
	 * server is updated. The result starts from the isChanged argument and becomes true when the
	 * teamserver database properties or the JVM custom property change.
	 */
	private boolean writeGenericJazzConfigurationProperties(boolean isChanged, 
			RTCConfigurationBean rtcConfigurationBean, IRTCDriverManager driverManager, IRTCServer jazzServer) {
		 if (driverManager.setDatabaseTeamserverProperties(jazzServer)) { 
			isChanged = true;
		 }
		
		//Set special JVM Custom DB property on RTC server
		if ("SQLSERVER".equals(getDatabaseType())) { //$NON-NLS-1$
			// For these types getRtcDatabaseJarsFile copies the jars to the RTC server, so
			// computing the path can write files as a side effect.
			String absolutePath = getRtcDatabaseJarsFile().getAbsolutePath();
			if(rtcConfigurationBean.writeDatabaseJVMCustomProperty("SQLSERVER_JDBC_DRIVER_FILE", absolutePath)){ //$NON-NLS-1$
				isChanged = true;
			}
		} else if ("ORACLE".equals(getDatabaseType())) { //$NON-NLS-1$
			String absolutePath = getRtcDatabaseJarsFile().getAbsolutePath();
			if(rtcConfigurationBean.writeDatabaseJVMCustomProperty("ORACLE_JDBC_DRIVER_FILE", absolutePath)){ //$NON-NLS-1$
				isChanged = true;
			}
		} else if ("DB2_ZOS".equals(getDatabaseType())) { //$NON-NLS-1$
			// For DB2_ZOS the property takes the folder one level above the returned location; for
			// example a returned /rtc/jdbc/db2z would give /rtc/jdbc.
			String absolutePath = getRtcDatabaseJarsFile().getParent(); //one level up 
			if(rtcConfigurationBean.writeDatabaseJVMCustomProperty("DB2Z_JDBC", absolutePath)){ //$NON-NLS-1$
				isChanged = true;
				}
		}
		return isChanged;
	}
	
	/**
	 * For ORACLE, DB2_ZOS and SQLSERVER the jars are copied to the RTC server and the location of
	 * the copy is returned. For DB2 and any other type the RAM jars directory is returned
	 * unchanged, which is null when no jars entry exists.
	 */
	public File getRtcDatabaseJarsFile() {//Jars are copied to the RTC server for all types except DB2
		if ("ORACLE".equals(getDatabaseType()) || "DB2_ZOS".equals(getDatabaseType()) //$NON-NLS-1$ //$NON-NLS-2$
					|| "SQLSERVER".equals(getDatabaseType())) { //$NON-NLS-1$
			return copyDatabaseJarsToRTC();
		}
		return getDatabaseJarsDirectory();
	}
	
	
	//Copy the jars to the RTC server
	public File copyDatabaseJarsToRTC() {
		// Requires an RTC configuration bean and a databaseJars value naming an existing path,
		// because getDatabaseJarsDirectory returns null otherwise and getAbsolutePath is called on
		// its result.
		return getRamConfigurationBean().getRtcConfigurationBean().copyDatabaseJarsToRTC(getDatabaseJarsDirectory().getAbsolutePath(), (IRTCDriverManager) getDriverManagerRTC());
	}
	
	/**
	 * Stores the RAM user and password in the RAM configuration table through
	 * setDatabaseConfigurationProperty, which reports a change only when it writes a different
	 * value.
	 */
	private boolean writeRAMConfigurationProperties(Logger logger) {
		boolean isChanged = false;
		try {
			if (setDatabaseConfigurationProperty("com.ibm.ram.db.user", getDatabaseUserID()))  { //$NON-NLS-1$
	 			isChanged = true;
	 		}
	 		
			String dbPassword = getDatabasePassword();
			// A null password is skipped by setDatabaseConfigurationProperty and an empty one is
			// written as it is; only a non-empty password goes through HELPER.sendData, the
			// counterpart of the recvData call in getRAMDBConfigurationStatus.
			if (!Utility.isEmptyString(dbPassword)){
				dbPassword = HELPER.sendData( dbPassword );
			}
			if (setDatabaseConfigurationProperty("com.ibm.ram.db.password", dbPassword))  { //$NON-NLS-1$
				isChanged = true;
			}
			
			// The migration URLs are written only when RTC is installed and migration was
			// requested through setMigrateRTCDatabase.
			if (getRamConfigurationBean().isInstallRTC() && isMigrateRTCDatabase) {//Write the RTC properties if both RTC and 
				//Database Migration is selected
				if(writeMigrateRTCDatabaseProperties()) {
					isChanged = true;
				}
			}

		} catch (Throwable e) {
			// Any failure is printed and logged. Properties written before it stay written, and
			// the changes seen so far are still reported.
			e.printStackTrace();
			if( logger != null ) {
				logger.error( LogMessages.getString("error_Exception_RAM"), e); //$NON-NLS-1$
			}
		}
		return isChanged;
	}

	/**
	 * Copies the RTC and JTS server URLs from the migration operation into the lifecycle bean and
	 * has it write them; returns false when no RTC URL can be found.
	 */
	public boolean writeMigrateRTCDatabaseProperties() {
		boolean isChanged = false;
		String rtcServerPath = null;
		String jtsServerPath = null;

		RTCConfigurationBean rtcConfigurationBean = getRamConfigurationBean().getRtcConfigurationBean();
		if (rtcConfigurationBean != null) {
			MigrateRTC2ToCLM4Operation migrateRTCDatabaseBean = rtcConfigurationBean.getMigrateRTCDatabaseBean();
			if (migrateRTCDatabaseBean != null) {
				rtcServerPath = migrateRTCDatabaseBean.getRtcServerPathURL();
				jtsServerPath = migrateRTCDatabaseBean.getJtsServerPathURL();
				// When the migration operation has no RTC URL, both URLs fall back to persistent
				// properties, so in that case a JTS URL held by the operation is replaced by the
				// persistent one.
				if (Utility.isEmptyString(rtcServerPath)) { 
					rtcServerPath =	getRamConfigurationBean().getPersistentProperty("com.ibm.ram.rtc.path"); //$NON-NLS-1$
					jtsServerPath =	getRamConfigurationBean().getPersistentProperty("com.ibm.ram.repository.setup.web.jts.path"); //$NON-NLS-1$
				}
			}
		}

		// Without an RTC URL nothing is written; a JTS URL alone is not enough.
		if (!Utility.isEmptyString(rtcServerPath)) {
			LifecycleConfigurationBean lifecycleConfigurationBean = this.ramConfigurationBean.getLifecycleConfigurationBean();
			if (lifecycleConfigurationBean != null) {
				lifecycleConfigurationBean.setRtcServerPathURL(rtcServerPath);
				lifecycleConfigurationBean.setJtsServerPathURL(jtsServerPath);
				
				if(lifecycleConfigurationBean.writeRtcURLs()) {
					isChanged = true;
				}
			}
		}

		return isChanged;
	}

 	/**
 	 * Brings the RAM data source in the WAS database configuration in line with this bean and
 	 * writes it, with its authentication alias, to the WAS configuration. A saved object is reused
 	 * while its type and data source name still match, so state such as its WAS variable maps
 	 * survives; otherwise a new vendor-specific object replaces it. Returns false without writing
 	 * when no scope is found, and otherwise whether either write changed the WAS configuration.
 	 */
 	private boolean setupRAMDataSource(WASServer server, Logger logger) {
 		boolean isModified = false;

 		WASDatabaseConfiguration dbConfig = (WASDatabaseConfiguration) server.getDatabaseConfiguration();
 		
 		//Managed Authentication Alias
 	 	dbConfig.getJAASData().setUserID(getDatabaseUserID());
 	 	// The alias credentials are updated in memory here and reach WAS only through
 	 	// writeJAASToWASConfig near the end.
 	 	dbConfig.getJAASData().setPassword(getDatabasePassword());
 	 	
 		//Data source
 		WASDataSource wasDataSource = (WASDataSource) dbConfig.getDataSource();
 		// A saved data source of another vendor is dropped entirely. getDatabaseType must not be
 		// null at this point.
 		if( wasDataSource != null && !getDatabaseType().equals(wasDataSource.getDatabaseType()) ) {
 			dbConfig.setDataSource(null);
 			wasDataSource = null;
 		}
 		 		
 		// Captured before the vendor branch, so it is true only when there was no saved data
 		// source or its type changed. It decides below whether empty WAS variable maps are created
 		// for the scope.
 		boolean isDataSourceNull = (wasDataSource == null);

 		String jdbcProviderWasVariableName = null;		
  					
 		// DB2 and DB2_ZOS share one data source and provider setup; they differ only in the
 		// database name written further down.
 		if( "DB2".equals(getDatabaseType()) || "DB2_ZOS".equals(getDatabaseType()) ) { //$NON-NLS-1$ //$NON-NLS-2$
 	 			
 	 		// A data source with the expected name is kept; otherwise a new DB2 data source
 	 		// replaces it and is registered in the configuration before its provider is added.
 	 		if( wasDataSource == null || !"DB2 Using IBM JCC Driver - DataSource".equals(wasDataSource.getDataSourceName()) ) { //$NON-NLS-1$
 	 			dbConfig.setDataSource(null);
 	 			wasDataSource = new DB2WASDataSource();
 	 			wasDataSource.setDataSourceName("DB2 Using IBM JCC Driver - DataSource"); //$NON-NLS-1$
 	 			dbConfig.setDataSource(wasDataSource);
 	 		} 
 	 		//Create the JDBC provider

 			if( wasDataSource.getWASJDBCProvider() == null ) {
 				WASJDBCProvider wasJDBCProvider = new WASJDBCProvider();
 				wasJDBCProvider.setDatabaseType( getDatabaseType() );
 				wasDataSource.setWASJDBCProvider(wasJDBCProvider);
 			}
 			// Names the WAS variable that will point at the driver directory; the classpath
 			// entries are built from it.
 			jdbcProviderWasVariableName = "DB2UNIVERSAL_JDBC_DRIVER_PATH"; //$NON-NLS-1$
 			
 			wasDataSource.getWASJDBCProvider().setName("DB2 Using IBM JCC Driver"); //$NON-NLS-1$

 		} else if( "ORACLE".equals(getDatabaseType()) ) { //$NON-NLS-1$
				// An Oracle data source with another name is replaced by a new one, as in the DB2
				// branch.
				if (wasDataSource == null || !"Oracle JDBC Driver DataSource".equals(wasDataSource.getDataSourceName())) { //$NON-NLS-1$
					dbConfig.setDataSource(null);
					wasDataSource = new OracleWASDataSource();
					wasDataSource.setDataSourceName("Oracle JDBC Driver DataSource"); //$NON-NLS-1$
					dbConfig.setDataSource(wasDataSource);
					// The version and SID flag are applied only to a newly created Oracle data
					// source and only when a major version is known, which getConnectionStatus
					// stores. The value is parsed as an int, so it must be numeric, for example
					// 11; a reused Oracle data source keeps its earlier values.
					if (!Utility.isEmptyString(getMajorVersion())) { 
						((OracleWASDataSource) wasDataSource).setVersion(Integer.parseInt(getMajorVersion()));

						((OracleWASDataSource) wasDataSource).setUsesSID(isUsesSID());
					}
				}
				
 			(((OracleWASDataSource) wasDataSource)).setOracle9iLevelLogTracing(""); //$NON-NLS-1$

 			//Create the JDBC provider
 			if( wasDataSource.getWASJDBCProvider() == null ) {
 				WASJDBCProvider wasJDBCProvider = new WASJDBCProvider();
 				wasJDBCProvider.setDatabaseType( getDatabaseType() );
 				wasDataSource.setWASJDBCProvider(wasJDBCProvider);
 			}
				// Oracle drivers are located through their own WAS variable.
				jdbcProviderWasVariableName = "ORACLE_JDBC_DRIVER_PATH"; //$NON-NLS-1$

 			wasDataSource.getWASJDBCProvider().setName("Oracle JDBC Driver"); //$NON-NLS-1$
 			
 			
 		} else if( "SQLSERVER".equals(getDatabaseType()) ) { //$NON-NLS-1$
				// A new SQL Server data source gets the helper class and, for qualifying driver
				// versions, adaptive response buffering.
				if ((wasDataSource == null) || !"Microsoft SQL Server JDBC Driver - DataSource".equals(wasDataSource.getDataSourceName())) { //$NON-NLS-1$
					dbConfig.setDataSource(null);
					wasDataSource = new MSSQLDataSource();
					wasDataSource.setDataSourceName("Microsoft SQL Server JDBC Driver - DataSource"); //$NON-NLS-1$
					wasDataSource.setDataSourceHelperClassName(MSSQLDataSource.MSSQL_DATASOURCEHELPER_CLASS);
					// The driver versions are read through getDriverManager, which builds a driver
					// manager from the RAM fields and jars.
					String minorDriverVersion = getDriverManager().getDriverMinorVersion();
					String majorDriverVersion = getDriverManager().getDriverMajorVersion();
				
					boolean isQualifyingVersion = false;
					// Versions are compared as strings. A major version of 2 or 10 qualifies,
					// because 1 sorts before both; major 1 qualifies only with a minor of 2 or one
					// sorting after it, such as 3, while minor 10 does not, because 2 sorts after
					// 10. A null major version, or a major version of 0, never qualifies.
					if (majorDriverVersion != null && "1".compareTo(majorDriverVersion) <= 0) { //$NON-NLS-1$
						if ("1".compareTo(majorDriverVersion) == 0) { //$NON-NLS-1$
							if (minorDriverVersion != null && "2".compareTo(minorDriverVersion) <= 0) { //$NON-NLS-1$
								isQualifyingVersion = true;
							}
						} else {
							isQualifyingVersion = true;
						}
					}
					if (isQualifyingVersion) {
						((MSSQLDataSource) wasDataSource).setResponsiveBuffering("adaptive"); //$NON-NLS-1$
					}
					dbConfig.setDataSource(wasDataSource);
				}
				
				// Applied on every run, to new and reused SQL Server data sources alike.
				wasDataSource.setSetGlobalConnectionTypeOverrideUnshared(true);
 			//Create the JDBC provider
 			if( wasDataSource.getWASJDBCProvider() == null ) {
 				WASJDBCProvider wasJDBCProvider = new WASJDBCProvider();
 				wasJDBCProvider.setDatabaseType( getDatabaseType() );
 				wasDataSource.setWASJDBCProvider(wasJDBCProvider);
 			}
				// SQL Server drivers are located through their own WAS variable.
				jdbcProviderWasVariableName = "MSSQLSERVER_JDBC_DRIVER_PATH"; //$NON-NLS-1$
 			wasDataSource.getWASJDBCProvider().setName("Microsoft SQL Server JDBC Driver"); //$NON-NLS-1$
 		}
 		
 		// A saved scope wins; otherwise the first server selected for the RAM install is used, so
 		// the order of that selection decides the scope.
 		ITarget scopeTarget = dbConfig.getScopeTarget();
 		if (scopeTarget == null) {//Scope not saved previously then take the installation scope
 			List selectedTargets = getRamConfigurationBean().getInstallRAMSetupBean().getRamMainSelectedServers();
 			if (selectedTargets != null && !selectedTargets.isEmpty()) {
 				 scopeTarget = (ITarget)selectedTargets.get(0);
 			}
 		}
 		if (scopeTarget == null) {
			// A missing scope is logged and nothing is written: the code below needs the scope.
			if (logger != null) logger.error( "Datasource scope : null"); //$NON-NLS-1$
			return false;
 		}
		// Only for a new or type-changed data source. In a network deployment with a cluster
		// scope, each node of the cluster gets an empty variable map; a network deployment with a
		// non-cluster scope gets none; a single server gets one map for the scope itself. An
		// existing map is left as it is.
		if (isDataSourceNull) {
			if( server.isNetworkDeployed() ) {
				if( scopeTarget instanceof Cluster ) {//cluster
					Cluster cluster = (Cluster) scopeTarget;
					Node[] nodes = cluster.getNodes();
					for (int index = 0; index < nodes.length; index++) {
						Node node = nodes[index];
						Map wasVariableMap = (Map) wasDataSource.getScopeToWasVariablesMap().get(node);
						if (wasVariableMap == null) {
							wasVariableMap = new HashMap();
							wasDataSource.getScopeToWasVariablesMap().put(node, wasVariableMap);
						}
					}
				}
			} else {
				Map wasVariableMap = (Map) wasDataSource.getScopeToWasVariablesMap().get(scopeTarget);
				if (wasVariableMap == null) {
					wasVariableMap = new HashMap();
					wasDataSource.getScopeToWasVariablesMap().put(scopeTarget, wasVariableMap);
				}
			}
		}
		// Both DB2 types also carry the native-path variable, passed with a null value.
		if( "DB2".equals(getDatabaseType()) || "DB2_ZOS".equals(getDatabaseType())) { //$NON-NLS-1$ //$NON-NLS-2$
			wasDataSource.setWasVariable("DB2UNIVERSAL_JDBC_DRIVER_NATIVEPATH", null, true); //$NON-NLS-1$
		}

		// For DB2_ZOS the WAS database name holds the location, while the fixed name stays only on
		// the bean; readDatabaseConfiguration reverses this mapping.
		if ("DB2_ZOS".equals(getDatabaseType())) { //$NON-NLS-1$
			wasDataSource.setDatabaseName(getDatabaseLocation());
		} else {
			wasDataSource.setDatabaseName(getDatabaseName());
		}
 	 	// Scope, type, host and port are copied on every run, so edits made on the page overwrite
 	 	// the saved data source. The statement cache and the RAM connection limit are both fixed
 	 	// at 100.
 	 	wasDataSource.setScopeObject(scopeTarget.getObjectName(server.getConfigService(),server.getSession()));
 		wasDataSource.setDatabaseType(getDatabaseType());
 	 	wasDataSource.setDatabaseHost(getDatabaseHost());
 	 	wasDataSource.setDatabasePort(getDatabasePort());
 	 	wasDataSource.setDataSourceStatementCacheSize("100"); //$NON-NLS-1$
 	 	wasDataSource.setMaxConnections("100"); //$NON-NLS-1$
 		
 		//WebSphere variable path for the JDBC provider
		File databaseJarsDirectory = getDatabaseJarsDirectory();
		
		// Jars under the server's config folder are referenced through USER_INSTALL_ROOT. For
		// example, with config folder /p/config, jars in /p/config/cells/c1/ram_jdbc and cell c1,
		// the variable becomes ${USER_INSTALL_ROOT}/config/cells/c1/ram_jdbc; the last segment is
		// always ram_jdbc. Any other location is stored as an absolute path.
		String configFolder = server.getConfigFolder();
		String absolutePath = databaseJarsDirectory.getAbsolutePath();
		if( absolutePath.startsWith(configFolder)) {
			absolutePath = 
				new StringBuilder( "${USER_INSTALL_ROOT}/config/cells/" )  //$NON-NLS-1$
					.append( server.getCellName() ).append( "/" ) //$NON-NLS-1$
					.append( "ram_jdbc" ).toString(); //$NON-NLS-1$
		}
		wasDataSource.setWasVariable(jdbcProviderWasVariableName, absolutePath);
		
		// The classpath is cleared and rebuilt each run, so entries left over from an earlier
		// vendor or jar set do not remain. Each entry becomes the variable reference plus the
		// entry; for example x.jar with DB2 gives ${DB2UNIVERSAL_JDBC_DRIVER_PATH}/x.jar.
		wasDataSource.getWASJDBCProvider().getClasspath().clear();
		String[] classpathEntries = getDriverManager().getDatabaseProviderClassPathEntries();
		for (int i = 0; i < classpathEntries.length; i++) {
				wasDataSource.getWASJDBCProvider().getClasspath().add("${"+jdbcProviderWasVariableName+"}/" + classpathEntries[i]);//$NON-NLS-1$ //$NON-NLS-2$
		}
 		// RAM uses the JNDI name jdbc/RAM_Con and the alias name held in the configuration;
 		// isRAMDatabaseConfigurationExists treats a data source that has a JNDI name as
 		// configured.
 		wasDataSource.setJndiName("jdbc/RAM_Con"); //$NON-NLS-1$
 		wasDataSource.setComponentManagedAlias(dbConfig.getJAASData().getAliasName());

 		// Both writes run even when the first one changes nothing. The data source is taken from
 		// dbConfig, which holds the object configured above.
 		if (JAASData.writeJAASToWASConfig(server, (JAASData) dbConfig.getJAASData(), true)) {
 			isModified = true;
 		}
 		if( WASDataSource.writeWASDataSourceToWASConfig(server, scopeTarget, (WASDataSource) dbConfig.getDataSource(), true)) {
 			isModified = true;
 		}

 		return isModified;
 	}

		/**
		 * Mirrors setupRAMDataSource for the RTC database, with its own alias, data source, scope
		 * list, the JNDI name jdbc/RTC_Con and a limit of 150 connections. The type, jars and
		 * provider classpath come from the shared RAM settings.
		 */
		private boolean setupRTCDataSource(WASServer server, Logger logger) {
			boolean isModified = false;

			WASDatabaseConfiguration dbConfig = (WASDatabaseConfiguration) server.getDatabaseConfiguration();

			// Managed Authentication Alias

			dbConfig.getJAASDataRTC().setUserID(getDatabaseUserIDRTC());
			dbConfig.getJAASDataRTC().setPassword(getDatabasePasswordRTC());

			//RTC alias cannot be same as RAM alias when the credentials differ
					if ((!Utility.doValuesMatch(getDatabaseUserID(), getDatabaseUserIDRTC()) || !Utility.doValuesMatch(getDatabasePassword(), getDatabasePasswordRTC()))
							&& (Utility.doValuesMatch(dbConfig.getJAASData().getAliasName(), dbConfig.getJAASDataRTC().getAliasName()))) {
						dbConfig.getJAASDataRTC().setAliasName("RTC_Con"); //$NON-NLS-1$
					}
					
			// Data source
			WASDataSource wasDataSource = (WASDataSource) dbConfig.getDataSourceRTC();
			// An RTC data source of another vendor is dropped, exactly as for RAM.
			if (wasDataSource != null && !getDatabaseType().equals(wasDataSource.getDatabaseType())) {
				dbConfig.setDataSourceRTC(null);
				wasDataSource = null;
			}

			// Decides below whether empty variable maps are created for the RTC scope.
			boolean isDataSourceNull = (wasDataSource == null);

			String jdbcProviderWasVariableName = null;

			if ("DB2".equals(getDatabaseType()) || "DB2_ZOS".equals(getDatabaseType())) { //$NON-NLS-1$ //$NON-NLS-2$

				// The existing RTC data source is kept only when it still has the DB2 data source
				// name.
				if ((wasDataSource == null || !"DB2 Using IBM JCC Driver - DataSource".equals(wasDataSource.getDataSourceName()))) { //$NON-NLS-1$
					dbConfig.setDataSourceRTC(null);
					wasDataSource = new DB2WASDataSource();
					wasDataSource.setDataSourceName("DB2 Using IBM JCC Driver - DataSource"); //$NON-NLS-1$
					dbConfig.setDataSourceRTC(wasDataSource);
				}
				// Create the JDBC provider

				if (wasDataSource.getWASJDBCProvider() == null) {
					WASJDBCProvider wasJDBCProvider = new WASJDBCProvider();
					wasJDBCProvider.setDatabaseType(getDatabaseType());
					wasDataSource.setWASJDBCProvider(wasJDBCProvider);
				}
				jdbcProviderWasVariableName = "DB2UNIVERSAL_JDBC_DRIVER_PATH"; //$NON-NLS-1$

				wasDataSource.getWASJDBCProvider().setName("DB2 Using IBM JCC Driver"); //$NON-NLS-1$

			} else if ("ORACLE".equals(getDatabaseType())) { //$NON-NLS-1$
				// The Oracle version and SID flag are applied only when a new RTC data source is
				// created and a major version is known; note that the version field holds
				// whichever connection check ran last.
				if ((wasDataSource == null || (!"Oracle JDBC Driver DataSource".equals(wasDataSource.getDataSourceName())))) { //$NON-NLS-1$
					dbConfig.setDataSourceRTC(null);
					wasDataSource = new OracleWASDataSource();
					wasDataSource.setDataSourceName("Oracle JDBC Driver DataSource"); //$NON-NLS-1$
					dbConfig.setDataSourceRTC(wasDataSource);
					if (!Utility.isEmptyString(getMajorVersion())) { 
						((OracleWASDataSource) wasDataSource).setVersion(Integer.parseInt(getMajorVersion()));
						((OracleWASDataSource) wasDataSource).setUsesSID(isUsesSID());
					}
				}

				((OracleWASDataSource) wasDataSource).setOracle9iLevelLogTracing(""); //$NON-NLS-1$

				// Create the JDBC provider
				if (wasDataSource.getWASJDBCProvider() == null) {
					WASJDBCProvider wasJDBCProvider = new WASJDBCProvider();
					wasJDBCProvider.setDatabaseType(getDatabaseType());
					wasDataSource.setWASJDBCProvider(wasJDBCProvider);
				}
				jdbcProviderWasVariableName = "ORACLE_JDBC_DRIVER_PATH"; //$NON-NLS-1$
				wasDataSource.getWASJDBCProvider().setName("Oracle JDBC Driver"); //$NON-NLS-1$

			} else if ("SQLSERVER".equals(getDatabaseType())) { //$NON-NLS-1$
				if ((wasDataSource == null) || (!"Microsoft SQL Server JDBC Driver - DataSource".equals(wasDataSource.getDataSourceName()))) { //$NON-NLS-1$
					dbConfig.setDataSourceRTC(null);
					wasDataSource = new MSSQLDataSource();
					wasDataSource.setDataSourceName("Microsoft SQL Server JDBC Driver - DataSource"); //$NON-NLS-1$

					wasDataSource.setDataSourceHelperClassName(MSSQLDataSource.MSSQL_DATASOURCEHELPER_CLASS);
					// The driver versions for RTC are read through the RAM driver manager, since
					// RAM, RTC and JTS use one set of driver jars.
					String minorDriverVersion = getDriverManager().getDriverMinorVersion();
					String majorDriverVersion = getDriverManager().getDriverMajorVersion();

					boolean isQualifyingVersion = false;
					if (majorDriverVersion != null && "1".compareTo(majorDriverVersion) <= 0) { //$NON-NLS-1$
						if ("1".compareTo(majorDriverVersion) == 0) { //$NON-NLS-1$
							if (minorDriverVersion != null && "2".compareTo(minorDriverVersion) <= 0) { //$NON-NLS-1$
								isQualifyingVersion = true;
							}
						} else {
							isQualifyingVersion = true;
						}
					}
					if (isQualifyingVersion) {
						((MSSQLDataSource) wasDataSource).setResponsiveBuffering("adaptive"); //$NON-NLS-1$
					}
					dbConfig.setDataSourceRTC(wasDataSource);
				}

				// Applied to new and reused RTC SQL Server data sources alike.
				wasDataSource.setSetGlobalConnectionTypeOverrideUnshared(true);
				// Create the JDBC provider
				if (wasDataSource.getWASJDBCProvider() == null) {
					WASJDBCProvider wasJDBCProvider = new WASJDBCProvider();
					wasJDBCProvider.setDatabaseType(getDatabaseType());
					wasDataSource.setWASJDBCProvider(wasJDBCProvider);
				}
				jdbcProviderWasVariableName = "MSSQLSERVER_JDBC_DRIVER_PATH"; //$NON-NLS-1$
				wasDataSource.getWASJDBCProvider().setName("Microsoft SQL Server JDBC Driver"); //$NON-NLS-1$
			}

			// A saved RTC scope wins; otherwise the first server selected for RTC is used.
			ITarget scopeTarget = dbConfig.getScopeTargetRTC();
			if (scopeTarget == null) { // Scope not saved previously then take the installation scope
				List selectedTargets = getRamConfigurationBean().getInstallRAMSetupBean().getRtcSelectedServers();
				if (selectedTargets != null && !selectedTargets.isEmpty()) {
					scopeTarget = (ITarget) selectedTargets.get(0);
				}
			}
			if (scopeTarget == null) {
				if (logger != null)
					logger.error("Datasource scope : null"); //$NON-NLS-1$
				return false;
			}
			// Variable maps are prepared under the same rules as for RAM: per cluster node, none,
			// or one for a single server.
			if (isDataSourceNull) {
				if (server.isNetworkDeployed()) {
					if (scopeTarget instanceof Cluster) {//cluster
						Cluster cluster = (Cluster) scopeTarget;
						Node[] nodes = cluster.getNodes();
						for (int index = 0; index < nodes.length; index++) {
							Node node = nodes[index];
							Map wasVariableMap = (Map) wasDataSource.getScopeToWasVariablesMap().get(node);
							if (wasVariableMap == null) {
								wasVariableMap = new HashMap();
								wasDataSource.getScopeToWasVariablesMap().put(node, wasVariableMap);
							}
						}
					}
				} else {
					Map wasVariableMap = (Map) wasDataSource.getScopeToWasVariablesMap().get(scopeTarget);
					if (wasVariableMap == null) {
						wasVariableMap = new HashMap();
						wasDataSource.getScopeToWasVariablesMap().put(scopeTarget, wasVariableMap);
					}
				}
			}
			if ("DB2".equals(getDatabaseType()) || "DB2_ZOS".equals(getDatabaseType())) { //$NON-NLS-1$ //$NON-NLS-2$
				wasDataSource.setWasVariable("DB2UNIVERSAL_JDBC_DRIVER_NATIVEPATH", null, true); //$NON-NLS-1$
			}

			// For DB2_ZOS the WAS database name carries the RTC location rather than the fixed RTC
			// name.
			if("DB2_ZOS".equals(getDatabaseType())) { //$NON-NLS-1$
				wasDataSource.setDatabaseName(getDatabaseLocationRTC());
			} else {
				wasDataSource.setDatabaseName(getDatabaseNameRTC());
			}
			
			wasDataSource.setScopeObject(scopeTarget.getObjectName(server.getConfigService(), server.getSession()));
			wasDataSource.setDatabaseType(getDatabaseType());
			wasDataSource.setDatabaseHost(getDatabaseHostRTC());
			wasDataSource.setDatabasePort(getDatabasePortRTC());
			wasDataSource.setDataSourceStatementCacheSize("100"); //$NON-NLS-1$
			// RTC gets a higher connection limit than RAM, 150 against 100.
			String rtcMaxConnections = "150"; //$NON-NLS-1$
			wasDataSource.setMaxConnections(rtcMaxConnections);
			
			File databaseJarsDirectory = getDatabaseJarsDirectory();
			
			String configFolder = server.getConfigFolder();
			String absolutePath = databaseJarsDirectory.getAbsolutePath();
			// Uses the same USER_INSTALL_ROOT rewrite as RAM, so all three data sources point at
			// the same ram_jdbc folder when the jars sit under the config folder.
			if( absolutePath.startsWith(configFolder)) {
				absolutePath = 
					new StringBuilder( "${USER_INSTALL_ROOT}/config/cells/" )  //$NON-NLS-1$
						.append( server.getCellName() ).append( "/" ) //$NON-NLS-1$
						.append( "ram_jdbc" ).toString(); //$NON-NLS-1$
			}
			wasDataSource.setWasVariable(jdbcProviderWasVariableName, absolutePath);
			
			wasDataSource.getWASJDBCProvider().getClasspath().clear();
			// Classpath entries come from the RAM driver manager, because RAM, RTC and JTS share
			// one set of driver jars.
			String[] classpathEntries = getDriverManager().getDatabaseProviderClassPathEntries();
			for (int i = 0; i < classpathEntries.length; i++) {
					wasDataSource.getWASJDBCProvider().getClasspath().add("${"+jdbcProviderWasVariableName+"}/" + classpathEntries[i]);//$NON-NLS-1$ //$NON-NLS-2$
			}
 			// The RTC data source is published under jdbc/RTC_Con with the RTC alias, which may
 			// have been renamed above.
 			wasDataSource.setJndiName("jdbc/RTC_Con"); //$NON-NLS-1$
 			wasDataSource.setComponentManagedAlias(dbConfig.getJAASDataRTC().getAliasName());
			
			// The RTC alias and data source are written separately from the RAM ones; either write
			// counts as a change.
			if (JAASData.writeJAASToWASConfig(server, (JAASData) dbConfig.getJAASDataRTC(), true)) {
				isModified = true;
			}
			if (WASDataSource.writeWASDataSourceToWASConfig(server, scopeTarget, (WASDataSource) dbConfig.getDataSourceRTC(), true)) {
				isModified = true;
			}

			return isModified;
		}

		/**
		 * Mirrors setupRTCDataSource for the JTS database, with its own alias, data source, scope
		 * list, the JNDI name jdbc/JTS_Con and a limit of 150 connections.
		 */
		private boolean setupJTSDataSource(WASServer server, Logger logger) {
		boolean isModified = false;

		WASDatabaseConfiguration dbConfig = (WASDatabaseConfiguration) server.getDatabaseConfiguration();

		// Managed Authentication Alias

		dbConfig.getJAASDataJTS().setUserID(getDatabaseUserIDJTS());
		dbConfig.getJAASDataJTS().setPassword(getDatabasePasswordJTS());

		//JTS alias cannot be same as RAM alias when the credentials differ
		if ((!Utility.doValuesMatch(getDatabaseUserID(), getDatabaseUserIDJTS()) || !Utility.doValuesMatch(getDatabasePassword(), getDatabasePasswordJTS()))
				&& (Utility.doValuesMatch(dbConfig.getJAASData().getAliasName(), dbConfig.getJAASDataJTS().getAliasName()))) {
			dbConfig.getJAASDataJTS().setAliasName("JTS_Con"); //$NON-NLS-1$
		}
		
		// Data source
		WASDataSource wasDataSource = (WASDataSource) dbConfig.getDataSourceJTS();
		// A JTS data source of another vendor is dropped, exactly as for RAM.
		if (wasDataSource != null && !getDatabaseType().equals(wasDataSource.getDatabaseType())) {
			dbConfig.setDataSourceJTS(null);
			wasDataSource = null;
		}

		boolean isDataSourceNull = (wasDataSource == null);

		String jdbcProviderWasVariableName = null;

		if ("DB2".equals(getDatabaseType()) || "DB2_ZOS".equals(getDatabaseType())) { //$NON-NLS-1$ //$NON-NLS-2$

			if ((wasDataSource == null || !"DB2 Using IBM JCC Driver - DataSource".equals(wasDataSource.getDataSourceName()))) { //$NON-NLS-1$
				dbConfig.setDataSourceJTS(null);
				wasDataSource = new DB2WASDataSource();
				wasDataSource.setDataSourceName("DB2 Using IBM JCC Driver - DataSource"); //$NON-NLS-1$
				dbConfig.setDataSourceJTS(wasDataSource);
			}
			// Create the JDBC provider

			if (wasDataSource.getWASJDBCProvider() == null) {
				WASJDBCProvider wasJDBCProvider = new WASJDBCProvider();
				wasJDBCProvider.setDatabaseType(getDatabaseType());
				wasDataSource.setWASJDBCProvider(wasJDBCProvider);
			}
			jdbcProviderWasVariableName = "DB2UNIVERSAL_JDBC_DRIVER_PATH"; //$NON-NLS-1$

			wasDataSource.getWASJDBCProvider().setName("DB2 Using IBM JCC Driver"); //$NON-NLS-1$

		} else if ("ORACLE".equals(getDatabaseType())) { //$NON-NLS-1$
			// The Oracle version and SID flag reach only a newly created JTS data source, and only
			// when a major version is known.
			if ((wasDataSource == null || (!"Oracle JDBC Driver DataSource".equals(wasDataSource.getDataSourceName())))) { //$NON-NLS-1$
				dbConfig.setDataSourceJTS(null);
				wasDataSource = new OracleWASDataSource();
				wasDataSource.setDataSourceName("Oracle JDBC Driver DataSource"); //$NON-NLS-1$
				dbConfig.setDataSourceJTS(wasDataSource);
				if (!Utility.isEmptyString(getMajorVersion())) { 
					((OracleWASDataSource) wasDataSource).setVersion(Integer.parseInt(getMajorVersion()));
					((OracleWASDataSource) wasDataSource).setUsesSID(isUsesSID());
				}
			}

			((OracleWASDataSource) wasDataSource).setOracle9iLevelLogTracing(""); //$NON-NLS-1$

			// Create the JDBC provider
			if (wasDataSource.getWASJDBCProvider() == null) {
				WASJDBCProvider wasJDBCProvider = new WASJDBCProvider();
				wasJDBCProvider.setDatabaseType(getDatabaseType());
				wasDataSource.setWASJDBCProvider(wasJDBCProvider);
			}
			jdbcProviderWasVariableName = "ORACLE_JDBC_DRIVER_PATH"; //$NON-NLS-1$
			wasDataSource.getWASJDBCProvider().setName("Oracle JDBC Driver"); //$NON-NLS-1$

		} else if ("SQLSERVER".equals(getDatabaseType())) { //$NON-NLS-1$
			if ((wasDataSource == null) || (!"Microsoft SQL Server JDBC Driver - DataSource".equals(wasDataSource.getDataSourceName()))) { //$NON-NLS-1$
				dbConfig.setDataSourceJTS(null);
				wasDataSource = new MSSQLDataSource();
				wasDataSource.setDataSourceName("Microsoft SQL Server JDBC Driver - DataSource"); //$NON-NLS-1$
				wasDataSource.setDataSourceHelperClassName(MSSQLDataSource.MSSQL_DATASOURCEHELPER_CLASS);
				// As for RTC, the JTS driver versions are read through the RAM driver manager and
				// its shared jars.
				String minorDriverVersion = getDriverManager().getDriverMinorVersion();
				String majorDriverVersion = getDriverManager().getDriverMajorVersion();

				boolean isQualifyingVersion = false;
				if (majorDriverVersion != null && "1".compareTo(majorDriverVersion) <= 0) { //$NON-NLS-1$
					if ("1".compareTo(majorDriverVersion) == 0) { //$NON-NLS-1$
						if (minorDriverVersion != null && "2".compareTo(minorDriverVersion) <= 0) { //$NON-NLS-1$
							isQualifyingVersion = true;
						}
					} else {
						isQualifyingVersion = true;
					}
				}
				if (isQualifyingVersion) {
					((MSSQLDataSource) wasDataSource).setResponsiveBuffering("adaptive"); //$NON-NLS-1$
				}
				dbConfig.setDataSourceJTS(wasDataSource);
			}

			wasDataSource.setSetGlobalConnectionTypeOverrideUnshared(true);
			// Create the JDBC provider
			if (wasDataSource.getWASJDBCProvider() == null) {
				WASJDBCProvider wasJDBCProvider = new WASJDBCProvider();
				wasJDBCProvider.setDatabaseType(getDatabaseType());
				wasDataSource.setWASJDBCProvider(wasJDBCProvider);
			}
			jdbcProviderWasVariableName = "MSSQLSERVER_JDBC_DRIVER_PATH"; //$NON-NLS-1$
			wasDataSource.getWASJDBCProvider().setName("Microsoft SQL Server JDBC Driver"); //$NON-NLS-1$
		}

		// A saved JTS scope wins; otherwise the first server selected for JTS is used.
		ITarget scopeTarget = dbConfig.getScopeTargetJTS();
		if (scopeTarget == null) { // Scope not saved previously then take the installation scope
			List selectedTargets = getRamConfigurationBean().getInstallRAMSetupBean().getJtsSelectedServers();
			if (selectedTargets != null && !selectedTargets.isEmpty()) {
				scopeTarget = (ITarget) selectedTargets.get(0);
			}
		}
		if (scopeTarget == null) {
			if (logger != null)
				logger.error("Datasource scope : null"); //$NON-NLS-1$
			return false;
		}
		if (isDataSourceNull) {
			if (server.isNetworkDeployed()) {
				if (scopeTarget instanceof Cluster) {//cluster
					Cluster cluster = (Cluster) scopeTarget;
					Node[] nodes = cluster.getNodes();
					for (int index = 0; index < nodes.length; index++) {
						Node node = nodes[index];
						Map wasVariableMap = (Map) wasDataSource.getScopeToWasVariablesMap().get(node);
						if (wasVariableMap == null) {
							wasVariableMap = new HashMap();
							wasDataSource.getScopeToWasVariablesMap().put(node, wasVariableMap);
						}
					}
				}
			} else {
				Map wasVariableMap = (Map) wasDataSource.getScopeToWasVariablesMap().get(scopeTarget);
				if (wasVariableMap == null) {
					wasVariableMap = new HashMap();
					wasDataSource.getScopeToWasVariablesMap().put(scopeTarget, wasVariableMap);
				}
			}
		}
		if ("DB2".equals(getDatabaseType()) || "DB2_ZOS".equals(getDatabaseType())) { //$NON-NLS-1$ //$NON-NLS-2$
			wasDataSource.setWasVariable("DB2UNIVERSAL_JDBC_DRIVER_NATIVEPATH", null, true); //$NON-NLS-1$
		}

		// For DB2_ZOS the WAS database name carries the JTS location rather than the fixed JTS
		// name.
		if("DB2_ZOS".equals(getDatabaseType())) { //$NON-NLS-1$
			wasDataSource.setDatabaseName(getDatabaseLocationJTS());
		} else {
			wasDataSource.setDatabaseName(getDatabaseNameJTS());
		}
		
		wasDataSource.setScopeObject(scopeTarget.getObjectName(server.getConfigService(), server.getSession()));
		wasDataSource.setDatabaseType(getDatabaseType());
		wasDataSource.setDatabaseHost(getDatabaseHostJTS());
		wasDataSource.setDatabasePort(getDatabasePortJTS());
		wasDataSource.setDataSourceStatementCacheSize("100"); //$NON-NLS-1$
		// JTS shares the RTC connection limit of 150.
		String jtsMaxConnections = "150"; //$NON-NLS-1$
		wasDataSource.setMaxConnections(jtsMaxConnections);
		
		File databaseJarsDirectory = getDatabaseJarsDirectory();
		
		String configFolder = server.getConfigFolder();
		String absolutePath = databaseJarsDirectory.getAbsolutePath();
		if( absolutePath.startsWith(configFolder)) {
			absolutePath = 
				new StringBuilder( "${USER_INSTALL_ROOT}/config/cells/" )  //$NON-NLS-1$
					.append( server.getCellName() ).append( "/" ) //$NON-NLS-1$
					.append( "ram_jdbc" ).toString(); //$NON-NLS-1$
		}
		wasDataSource.setWasVariable(jdbcProviderWasVariableName, absolutePath);
		
		wasDataSource.getWASJDBCProvider().getClasspath().clear();
		// Classpath entries again come from the RAM driver manager and its shared jars.
		String[] classpathEntries = getDriverManager().getDatabaseProviderClassPathEntries();
		for (int i = 0; i < classpathEntries.length; i++) {
				wasDataSource.getWASJDBCProvider().getClasspath().add("${"+jdbcProviderWasVariableName+"}/" + classpathEntries[i]);//$NON-NLS-1$ //$NON-NLS-2$
		}
		// The JTS data source is published under jdbc/JTS_Con with the JTS alias.
		wasDataSource.setJndiName("jdbc/JTS_Con"); //$NON-NLS-1$
		wasDataSource.setComponentManagedAlias(dbConfig.getJAASDataJTS().getAliasName());
		
		if (JAASData.writeJAASToWASConfig(server, (JAASData) dbConfig.getJAASDataJTS(), true)) {
			isModified = true;
		}
		if (WASDataSource.writeWASDataSourceToWASConfig(server, scopeTarget, (WASDataSource) dbConfig.getDataSourceJTS(), true)) {
			isModified = true;
		}

		return isModified;
	}
 	
 	/**
 	 * Get the <code>File</code> in which the jars specified by the <code>databaseJars</code>
 	 * field can be found.  
 	 *   
 	 * @return the first <code>File</code> entry from the <code>getDatabaseJars</code> path that 
 	 * exists, or <code>null</code> if none exist. If the path of the <code>File</code> is a directory, 
 	 * then the path to the directory will be returned.  If the path of the <code>File</code> is a file, then 
 	 * the path to the parent directory (the directory containing the file) will be returned. 
 	 */
 	public File getDatabaseJarsDirectory() {
 		// For example, with databaseJars /x/d.jar:/y on a system using a colon separator: if
 		// /x/d.jar exists, /x is returned and /y is never looked at; if it is missing and /y
 		// exists as a directory, /y is returned; if neither exists, null.
 		if( getDatabaseJars() != null ) {
 			// StringTokenizer skips empty tokens, so doubled or trailing separators produce no
 			// empty File.
 			StringTokenizer st = new StringTokenizer( getDatabaseJars(), File.pathSeparator );
 			while( st.hasMoreTokens()) {
 				String fileName = st.nextToken();
 				File file = new File( fileName );
 				if( file.exists()) {
 					if( !file.isDirectory()) {
 						return file.getParentFile(); 
 					} else {
						return file;
 					}
 				}
 			}
 		}
 		return null;
 	}

 	/**
 	 * Initialize the request parameters, then execute requests to enable use of these 
 	 * parameters
 	 */
 	public void initializePropertiesFromRequest() {
 		// Does nothing unless both maps are set, even when only plain parameters were posted.
 		if( parameterMap != null && fileMap != null ) {

 			// Every field guarded by containsKey keeps its earlier value when the request leaves
 			// it out. The type is read first, though the getters that depend on it only read it
 			// later.
 			if( RequestHelper.containsKey( parameterMap, "databaseType" )) { //$NON-NLS-1$
 				setDatabaseType( RequestHelper.getParameter( parameterMap, "databaseType" )); //$NON-NLS-1$
 			}
 			
 			if( RequestHelper.containsKey( parameterMap, "databaseName" )) { //$NON-NLS-1$
 				setDatabaseName( RequestHelper.getParameter( parameterMap, "databaseName" )); //$NON-NLS-1$
 			}
 
 			if( RequestHelper.containsKey( parameterMap, "databaseLocation" )) { //$NON-NLS-1$
 				setDatabaseLocation( RequestHelper.getParameter( parameterMap, "databaseLocation" )); //$NON-NLS-1$
 			}
 			
 			if( RequestHelper.containsKey( parameterMap, "databaseLocationRTC" )) { //$NON-NLS-1$
 				setDatabaseLocationRTC( RequestHelper.getParameter( parameterMap, "databaseLocationRTC" )); //$NON-NLS-1$
 			}
 			
 			if( RequestHelper.containsKey( parameterMap, "databaseLocationJTS" )) { //$NON-NLS-1$
 				setDatabaseLocationJTS( RequestHelper.getParameter( parameterMap, "databaseLocationJTS" )); //$NON-NLS-1$
 			}
 			
 			if( RequestHelper.containsKey( parameterMap, "databaseNameRTC" )) { //$NON-NLS-1$
 				setDatabaseNameRTC( RequestHelper.getParameter( parameterMap, "databaseNameRTC" )); //$NON-NLS-1$
 			}
 			
 			if( RequestHelper.containsKey( parameterMap, "databaseNameJTS" )) { //$NON-NLS-1$
 				setDatabaseNameJTS( RequestHelper.getParameter( parameterMap, "databaseNameJTS" )); //$NON-NLS-1$
 			}
 			
 			// Hosts are assigned whatever getParameter returns, trimmed when non-null, without the
 			// containsKey guard used for names.
 			String paramDatabaseHost = RequestHelper.getParameter( parameterMap, "databaseHost" ); //$NON-NLS-1$
 			if (paramDatabaseHost != null) {
 				paramDatabaseHost = paramDatabaseHost.trim();
 			}
 			setDatabaseHost(paramDatabaseHost);

 			String paramDatabasePort = RequestHelper.getParameter( parameterMap, "databasePort" ); //$NON-NLS-1$
 			
 			// A port is only replaced by a non-null value, after trimming.
 			if (paramDatabasePort != null) {
					paramDatabasePort = paramDatabasePort.trim();
					setDatabasePort( paramDatabasePort );
			}
 			
 			String paramDatabaseHostRTC = RequestHelper.getParameter( parameterMap, "databaseHostRTC" ); //$NON-NLS-1$
 			if (paramDatabaseHostRTC != null) {
 				paramDatabaseHostRTC = paramDatabaseHostRTC.trim();
 			}
 			setDatabaseHostRTC(paramDatabaseHostRTC);

 			String paramDatabaseHostJTS = RequestHelper.getParameter( parameterMap, "databaseHostJTS" ); //$NON-NLS-1$
 			if (paramDatabaseHostJTS != null) {
 				paramDatabaseHostJTS = paramDatabaseHostJTS.trim();
 			}
 			setDatabaseHostJTS(paramDatabaseHostJTS);

 			String paramDatabasePortRTC = RequestHelper.getParameter( parameterMap, "databasePortRTC" ); //$NON-NLS-1$

 			if (paramDatabasePortRTC != null) {
					paramDatabasePortRTC = paramDatabasePortRTC.trim();
					setDatabasePortRTC(paramDatabasePortRTC);
			}
 			
 			String paramDatabasePortJTS = RequestHelper.getParameter( parameterMap, "databasePortJTS" ); //$NON-NLS-1$

 			if (paramDatabasePortJTS != null) {
					paramDatabasePortJTS = paramDatabasePortJTS.trim();
					setDatabasePortJTS(paramDatabasePortJTS);
			}
 			
 			if( RequestHelper.containsKey( parameterMap, "databaseUserID" )) { //$NON-NLS-1$
 				setDatabaseUserID( RequestHelper.getParameter( parameterMap, "databaseUserID" )); //$NON-NLS-1$
 			}

 			if( RequestHelper.containsKey( parameterMap, "databasePassword" )) { //$NON-NLS-1$
 				setDatabasePassword( RequestHelper.getParameter( parameterMap, "databasePassword" )); //$NON-NLS-1$
 			}
 			
 			if( RequestHelper.containsKey( parameterMap, "databaseUserIDRTC" )) { //$NON-NLS-1$
 				setDatabaseUserIDRTC( RequestHelper.getParameter( parameterMap, "databaseUserIDRTC" )); //$NON-NLS-1$
 			}

 			if( RequestHelper.containsKey( parameterMap, "databasePasswordRTC" )) { //$NON-NLS-1$
 				setDatabasePasswordRTC( RequestHelper.getParameter( parameterMap, "databasePasswordRTC" )); //$NON-NLS-1$
 			}
 			
 			if( RequestHelper.containsKey( parameterMap, "databaseUserIDJTS" )) { //$NON-NLS-1$
 				setDatabaseUserIDJTS( RequestHelper.getParameter( parameterMap, "databaseUserIDJTS" )); //$NON-NLS-1$
 			}

 			if( RequestHelper.containsKey( parameterMap, "databasePasswordJTS" )) { //$NON-NLS-1$
 				setDatabasePasswordJTS( RequestHelper.getParameter( parameterMap, "databasePasswordJTS" )); //$NON-NLS-1$
 			}
 			
 			// The jars path is trimmed and set only when present; an upload handled below replaces
 			// it.
 			String paramDatabaseJars = RequestHelper.getParameter( parameterMap, "databaseJars" ); //$NON-NLS-1$
 			if (paramDatabaseJars != null) {
				paramDatabaseJars = paramDatabaseJars.trim();
				setDatabaseJars(paramDatabaseJars);
			}
 			// Versions may come from the page as well as from a connection check; both write the
 			// same fields.
 			if( RequestHelper.containsKey( parameterMap, "majorVersion" )) { //$NON-NLS-1$
 				setMajorVersion( RequestHelper.getParameter( parameterMap, "majorVersion" )); //$NON-NLS-1$
 			}
 			if( RequestHelper.containsKey( parameterMap, "minorVersion" )) { //$NON-NLS-1$
 				setMinorVersion( RequestHelper.getParameter( parameterMap, "minorVersion" )); //$NON-NLS-1$
 			}
 			
			// Set from the mere presence of the button parameter; isTestConnection then reports it
			// once.
			this.testConnection = RequestHelper.containsKey(this.parameterMap, "DatabaseSetupTestConnectionButton"); //$NON-NLS-1$ 

 			String jarSelectionType = null;
 			// The upload runs last, so when at least one file is saved, the folder of the saved
 			// files overrides any typed databaseJars value.
 			if( RequestHelper.containsKey( parameterMap, "jarSelectionType" )) {//$NON-NLS-1$
 				if( (jarSelectionType = RequestHelper.getParameter( parameterMap, "jarSelectionType" )) != null ) {//$NON-NLS-1$
 					if( jarSelectionType.equals("uploadJars") ) { //$NON-NLS-1$
 						this.saveDriverJars();	
 					}
 				}
 			}
 		}
 	}

 	/**
 	 * Get the http request parameter to value map which was set by 
 	 * <code>setParameterMap</code>.
 	 * @return the parameter map
 	 */
 	public Map getParameterMap() {
 		return parameterMap;
 	}
 	
 	/**
 	 * Writes the performance settings through a direct connection and flags a restart when
 	 * writeValue reports a change. getConnection returns null after a failed connection check, and
 	 * that null is what writeValue then receives; every exception is printed and ignored.
 	 */
 	public void setupPerformanceSettings() {
 		boolean isModified = false;
 		Connection connection = null;
 		
 		try{
 	 	 	connection = getConnection();
 	 	 	if (getDatabaseSettings().writeValue(connection)){
 	 	 		isModified = true;
 	 	 	}
 		} catch (Exception e) {
 			e.printStackTrace();
 		} finally {
 			try {
 				// The connection is closed in the finally block whether the write succeeded or
 				// not.
 				if( connection != null ) {
 					connection.close();
 				}
 			} catch (Exception e) {
 				e.printStackTrace();
 			}
 		}
 	 		
 		if (isModified ){
 			getRamConfigurationBean().setRestartNeeded(true);
 		}
 		
 	}

 	/**
 	 * Saves each uploaded file in the server's ram_jdbc folder under the last segment of the name
 	 * the client sent, then points databaseJars at the folder of the last file saved.
 	 */
 	private void saveDriverJars() {
 		if( fileMap != null ) {

 			WASServer wasServer = (WASServer) getServer();
 			String jdbcAbsolutePath = null;
 			String jdbcRelativePath = "ram_jdbc"; //$NON-NLS-1$
 			
 			boolean isSave = false;
 			
 			Iterator iter = fileMap.entrySet().iterator();
 			while( iter.hasNext() ) {
		 	 	Map.Entry entry = (Map.Entry) iter.next();
				FileItem fileItem = (FileItem) entry.getValue();
 				String fileName = Utility.getLastSegment(fileItem.getName());
 				try {
 					// jdbcAbsolutePath is overwritten on each success, so after the loop it holds
 					// the path of the last file saved.
 					jdbcAbsolutePath = wasServer.saveFile( fileItem.getInputStream(), jdbcRelativePath, fileName, null);
 					isSave = true;
 					this.getLogAccessBean().info( MessageFormat.format( LogMessages.getString("upload_DatabaseResource"), jdbcRelativePath + File.separator + fileName) ); //$NON-NLS-1$
 				} catch( Exception e ) {
 					// A failing file is printed and logged, and the loop goes on with the
 					// remaining files.
 					e.printStackTrace();
 					this.getLogAccessBean().error( MessageFormat.format( LogMessages.getString("error_upload_DatabaseResource"), jdbcRelativePath + File.separator + fileName), e ); //$NON-NLS-1$
 				}
 			}
 			
 			// Nodes are synchronized once after the loop, and only if at least one save succeeded.
 			if( isSave ) {
 				getRamConfigurationBean().getInstallRAMSetupBean().synchronizeAffectedNodes(true);
 			}
 			
 			if (jdbcAbsolutePath != null) {
 				// Cuts the path at the last forward slash to get the folder; for example
 				// /cfg/cells/c1/ram_jdbc/d.jar becomes /cfg/cells/c1/ram_jdbc.
 				jdbcAbsolutePath = jdbcAbsolutePath.substring(0, jdbcAbsolutePath.lastIndexOf("/")); //$NON-NLS-1$
 				setDatabaseJars(jdbcAbsolutePath);
 			}
 			
 	 	 }
 	}

	/**
 	 * Set the http request parameter to value map to be used by 
 	 * this bean.
 	 * 
 	 * @param parameterMap the parameterMap to set
 	 */
 	public void setParameterMap(Map parameterMap) {
 		this.parameterMap = parameterMap;
 	}

 	/**
 	 * @param fileMap the fileMap to set
 	 */
 	public void setFileMap(Map fileMap) {
 		this.fileMap = fileMap;
 	}

 	/**
 	 * Major version is populated when <code>getConnectionStatus</code>
 	 * is called, and may be empty otherwise.
 	 * @return the majorVersion
 	 */
 	public String getMajorVersion() {
 		return majorVersion;
 	}

 	/**
 	 * Minor version is populated when <code>getConnectionStatus</code>
 	 * is called, and may be empty otherwise.
 	 * @return the minorVersion
 	 */
 	public String getMinorVersion() {
 		return minorVersion;
 	}

 	/**
 	 * @param majorVersion the majorVersion to set
 	 */
 	public void setMajorVersion(String majorVersion) {
 		this.majorVersion = majorVersion;
 	}

 	/**
 	 * @param minorVersion the minorVersion to set
 	 */
 	public void setMinorVersion(String minorVersion) {
 		this.minorVersion = minorVersion;
 	}

 	/**
 	 * @return the databaseOperatingSystem
 	 */
 	public String getDatabaseOperatingSystem() {
 		return databaseOperatingSystem;
 	}

 	/**
 	 * @param databaseOperatingSystem the databaseOperatingSystem to set
 	 */
 	public void setDatabaseOperatingSystem(String databaseOperatingSystem) {
 		this.databaseOperatingSystem = databaseOperatingSystem;
 	}

 	/**
 	 * Get the RAM database schema status
 	 * @return the RAM database schema status
 	 */
 	public IStatus getRAMDBSchemaStatus() { 
 		if(  ramDBSchemaStatus == null ) { 
 			// The preset error status is always replaced by the driver manager's result and is
 			// only an initial value. The result stays cached until setRAMDBSchemaStatus replaces
 			// it.
 			IStatus ret =  new Status(IStatus.ERROR, "db_conn_error", null, null ); //$NON-NLS-1$
 			
					ret = getDriverManager().getRAMDBSchemaStatus();
 			 ramDBSchemaStatus = ret;
 		} 
 	   	
 		return  ramDBSchemaStatus;
 	}  

	 	public IStatus getRTCDBSchemaStatus() { 

	 		if(  rtcDBSchemaStatus == null ) { 

	 			IStatus ret =  new Status(IStatus.ERROR, "db_conn_error", null, null ); //$NON-NLS-1$
	 			// Checked against the RTC database through getDriverManagerRTC and cached until
	 			// setRTCDBSchemaStatus.
	 			ret = getDriverManagerRTC().getRTCDBSchemaStatus();
	 			rtcDBSchemaStatus = ret;
	 		} 

	 		return rtcDBSchemaStatus;
	 	} 

		public IStatus getRTC_JAZZTMPSPACE_Status() {

			if (rtc_JAZZTMPSPACE_Status == null) {

				IStatus ret = new Status(IStatus.ERROR, "db_conn_error", null, null); //$NON-NLS-1$
				// There is no setter for this status, so once computed it stays cached for the
				// life of the bean.
				ret = getDriverManagerRTC().getRTC_JAZZTMPSPACE_Status();
				rtc_JAZZTMPSPACE_Status = ret;
			}

			return rtc_JAZZTMPSPACE_Status;
		}
	 	
		public IStatus createRTC_JAZZTMPSPACE() {
			// Not cached, and it leaves the cached JAZZTMPSPACE status untouched.
			return getDriverManagerRTC().createRTC_JAZZTMPSPACE();
		}

		public IStatus getJTSDBSchemaStatus() {

			if (jtsDBSchemaStatus == null) {
				IStatus ret = new Status(IStatus.ERROR, "db_conn_error", null, null); //$NON-NLS-1$
				// Checked against the JTS database and cached until setJTSDBSchemaStatus.
				ret = getDriverManagerJTS().getJTSDBSchemaStatus();
				jtsDBSchemaStatus = ret;
			}

			return jtsDBSchemaStatus;
		}
	 	
 	public IStatus getRAMDBConfigurationStatus() { 
 		// Checks that the configuration table holds a user and a password and that both equal this
 		// bean's credentials, decoding the stored password with HELPER.recvData first. Missing
 		// entries give CRRAM3010E, a mismatch CRRAM3011E, and any thrown error CRRAM3007E; the
 		// result is cached until setRAMDBConfigurationStatus.
 		if( ramDBConfigurationStatus == null ) { 
 			IStatus ret = Status.OK_STATUS;

 			Connection connection = null;
 			
 			try {	
 				connection = getConnection();
 				boolean isUserSet = RAMConfigurationTable.isPropertySet(connection, "com.ibm.ram.db.user", null); //$NON-NLS-1$
 				boolean isPasswordSet = RAMConfigurationTable.isPropertySet(connection, "com.ibm.ram.db.password", null); //$NON-NLS-1$
 				
 				// Both properties must be present; one missing entry is enough for the error.
 				if( !(isUserSet && isPasswordSet) ) {
 					ret = this.getLogAccessBean().getStatus( IStatus.ERROR, "db_config_exist", SetupMessages.getString("dbconfig_userid_password_not_set_CRRAM3010E", getLocale())); //$NON-NLS-1$ //$NON-NLS-2$
 				} else {
 					String dbUserId = RAMConfigurationTable.getPropertyValue(connection, "com.ibm.ram.db.user", null); //$NON-NLS-1$
 					String dbPassword = RAMConfigurationTable.getPropertyValue(connection, "com.ibm.ram.db.password", null); //$NON-NLS-1$
 					if (dbPassword != null) {
 						dbPassword = HELPER.recvData(dbPassword);
 					}
 					
 					// The user and the decoded password must both match; a single difference
 					// yields the mismatch error.
 					if( !(Utility.doValuesMatch(dbUserId, getDatabaseUserID()) && Utility.doValuesMatch(dbPassword, getDatabasePassword())) ) {
 						ret = this.getLogAccessBean().getStatus( IStatus.ERROR, "db_config_exist", SetupMessages.getString("dbconfig_userid_password_do_not_match_CRRAM3011E", getLocale())); //$NON-NLS-1$ //$NON-NLS-2$
 					} 					
 				}
 			} catch ( Throwable e ) {
 				e.printStackTrace();
 				ret = this.getLogAccessBean().getStatus( IStatus.ERROR, "db_config_exist", SetupMessages.getString("dbconfig_error_reading_config_CRRAM3007E", getLocale()), e); //$NON-NLS-1$ //$NON-NLS-2$ 
 			} finally {
 				try {
 					if( connection != null ) {
 						// The connection is closed in finally, and a failure to close is only
 						// printed, so the status computed above is kept.
 						connection.close();
 					}
 				} catch (Throwable e) {
 					e.printStackTrace();
 				}
 			}
 	   	   	
 			ramDBConfigurationStatus = ret;
 		} 
 		return ramDBConfigurationStatus;
 	}

 	/**
 	 * @param connectionStatus the connectionStatus to set
 	 */
 	public void setConnectionStatus(IStatus connectionStatus) {
 		this.connectionStatus = connectionStatus;
 	}

 	/**
 	 * Runs the RAM database scripts from /Scripts/databaseScripts.zip in the servlet context. The
 	 * returned status reflects the last script that ran, and it starts as ERROR_STATUS.
 	 */
 	public IStatus populateRAMDBDatabase() {
 		IStatus retStatus = Status.ERROR_STATUS;
 		boolean ret = false;
 		
 		String dbcreateRAMScriptPath = null;
 		String deletionAndCreationRAMScriptPath = null;
 		String bootstrapRAMScriptPath = null;
 		
 		// Only DB2 has a separate database creation script; for the other types that path stays
 		// null and the step is skipped. An unknown type leaves every path null.
 		if( "DB2".equals(getDatabaseType()) ) { //$NON-NLS-1$
 			dbcreateRAMScriptPath = IDatabaseConfiguration.DATABASE_SCRIPTS_IBM_DB2_UDB[0];
 			deletionAndCreationRAMScriptPath = IDatabaseConfiguration.DATABASE_SCRIPTS_IBM_DB2_UDB[1];
 			bootstrapRAMScriptPath = IDatabaseConfiguration.DATABASE_SCRIPTS_IBM_DB2_UDB[2];	
 		} else if( "ORACLE".equals(getDatabaseType()) ) { //$NON-NLS-1$
 			deletionAndCreationRAMScriptPath = IDatabaseConfiguration.DATABASE_SCRIPTS_ORACLE[0];
 			bootstrapRAMScriptPath = IDatabaseConfiguration.DATABASE_SCRIPTS_ORACLE[1];	
 		} else if( "SQLSERVER".equals(getDatabaseType()) ) { //$NON-NLS-1$
 			deletionAndCreationRAMScriptPath = IDatabaseConfiguration.DATABASE_SCRIPTS_MSSQL[0];
 			bootstrapRAMScriptPath = IDatabaseConfiguration.DATABASE_SCRIPTS_MSSQL[1];	
 		} else if( "DB2_ZOS".equals(getDatabaseType()) ) { //$NON-NLS-1$
				deletionAndCreationRAMScriptPath = IDatabaseConfiguration.DATABASE_SCRIPTS_IBM_DB2_ZOS[0];
				bootstrapRAMScriptPath = IDatabaseConfiguration.DATABASE_SCRIPTS_IBM_DB2_ZOS[1];	
 		}
 		
 		if (dbcreateRAMScriptPath != null) {
 			// The zip is opened from the servlet context again for each script.
 			ret = getDriverManager().populateDatabase( 
				 		Utility.getInputStreamFromZipInputStream( 
				 				this.getServletContext().getResourceAsStream( "/Scripts/databaseScripts.zip" ),  //$NON-NLS-1$
				 				dbcreateRAMScriptPath, 
				 				null ));
 			if( ret ) {
 				this.getLogAccessBean().info( MessageFormat.format(LogMessages.getString("populate_Database_Success"), dbcreateRAMScriptPath)); //$NON-NLS-1$
 			} else {
 				// A failed creation script only sets an error status; the later scripts still run,
 				// and their status replaces this one.
 				retStatus = this.getLogAccessBean().getStatus( IStatus.ERROR, "db_populate_ramdb_error", MessageFormat.format(LogMessages.getString("populate_Database_Failure"), dbcreateRAMScriptPath), true); //$NON-NLS-1$ //$NON-NLS-2$
 			}
 		}
 		
 		// The deletion-and-creation script must succeed before the bootstrap script is tried.
 		ret = getDriverManager().populateDatabase( 
 			 		Utility.getInputStreamFromZipInputStream( 
 			 				this.getServletContext().getResourceAsStream( "/Scripts/databaseScripts.zip" ),  //$NON-NLS-1$
 			 				deletionAndCreationRAMScriptPath, 
 			 				null ));
 		if( ret ) { 
 			this.getLogAccessBean().info( MessageFormat.format(LogMessages.getString("populate_Database_Success"), deletionAndCreationRAMScriptPath)); //$NON-NLS-1$
 			ret = getDriverManager().populateDatabase( 
 			 		Utility.getInputStreamFromZipInputStream( 
 			 				this.getServletContext().getResourceAsStream( "/Scripts/databaseScripts.zip" ),  //$NON-NLS-1$
 			 				bootstrapRAMScriptPath, 
 			 				null ));
 			if( ret ) {
 				// Success is reported only after the bootstrap script. The status id is the same
 				// for success and failure, and only the severity differs.
 				retStatus =  this.getLogAccessBean().getStatus( IStatus.OK, "db_populate_ramdb_error",  MessageFormat.format(LogMessages.getString("populate_Database_Success"), bootstrapRAMScriptPath), true);  //$NON-NLS-1$ //$NON-NLS-2$
 			} else {
 				retStatus = this.getLogAccessBean().getStatus( IStatus.ERROR, "db_populate_ramdb_error",  MessageFormat.format(LogMessages.getString("populate_Database_Failure"), bootstrapRAMScriptPath), true); //$NON-NLS-1$ //$NON-NLS-2$
 	 		}
 		} else {
 			retStatus = this.getLogAccessBean().getStatus( IStatus.ERROR, "db_populate_ramdb_error",  MessageFormat.format(LogMessages.getString("populate_Database_Failure"), deletionAndCreationRAMScriptPath), true); //$NON-NLS-1$ //$NON-NLS-2$
 		}
 		 
 		return retStatus;
 	}

	/**
	 * Creates the RTC tables with the repository tools. The RTC web application is stopped if it
	 * is running, the RTC database property file is edited and written for the run, nodes are
	 * synchronized, and the tables are created; the finally block then resets the file and writes
	 * it again. The application is started again only if it was running at the start.
	 */
	public IStatus populateRTCDBDatabase() {
		IStatus ret = Status.ERROR_STATUS;
		WASServer server = (WASServer)getServer();
		boolean wasRTCRunning =false;
		 wasRTCRunning = server.isApplicationRunning("ramccm_war"); //$NON-NLS-1$
		// The application is stopped only if it was running, and the same flag decides the restart
		// at the end.
		if(wasRTCRunning) {
			 server.stopApplication("ramccm_war", null); //$NON-NLS-1$
		}
		
		RTCTeamserverDBPropertyFile rtcDBPropertyFile = null;
		try {
			IRTCServer rtcServer = getRamConfigurationBean().getRtcConfigurationBean().getRtcServer();
			rtcDBPropertyFile = ((IRTCDriverManager) getDriverManagerRTC()).getRtcDBPropertyFile(rtcServer);
			rtcDBPropertyFile.setDriverManager((IRTCDriverManager) getDriverManagerRTC());
			rtcDBPropertyFile.editProperties();
			rtcDBPropertyFile.writeProperties();
			getRamConfigurationBean().getInstallRAMSetupBean().synchronizeAffectedNodes(true);

			//repo tools path
			String location = getRamConfigurationBean().getRtcConfigurationBean().getServerPath();

			String databaseLocation = null;
			// DB2 passes no driver location to the tools; the other types pass the jars location
			// on the RTC server, which for ORACLE, DB2_ZOS and SQLSERVER copies the jars there
			// first.
			if (!"DB2".equals(getDatabaseType())) { //$NON-NLS-1$
				databaseLocation = getRtcDatabaseJarsFile().getAbsolutePath();
			}

			// In a network deployment the tool folder's permissions are changed first; a failure
			// is only logged, and table creation is still attempted.
			if (server.isNetworkDeployed()) {
				try {
					RTCUnixChmodCommand chmodCommand = new RTCUnixChmodCommand(location, server.getLogger(), getRamConfigurationBean().getRtcConfigurationBean());
					chmodCommand.run();
				} catch (Exception e) {
					this.getLogAccessBean().error("chmod command failed on directory " + location, e); //$NON-NLS-1$
				}
			}

			RepoToolsCreateTablesCommand command = null;
			

			String jazzContextRoot = getRamConfigurationBean().getRtcConfigurationBean().getJazzContextRoot();

			command = new RepoToolsCreateTablesCommand(location, server.getJavaHome(), jazzContextRoot, databaseLocation, getDatabaseType(), ((IWASServer) getServer()).getLogger());
			RepoToolsCreateTablesCommand.RepoToolsCreateTablesCommandOutput output = (RepoToolsCreateTablesCommand.RepoToolsCreateTablesCommandOutput) command.run();

			// A null output counts as a failure, just like a false createTables result.
			boolean isOk = (output != null && output.createTables());
			if (isOk) {
				ret = this.getLogAccessBean().getStatus(IStatus.INFO, "", MessageFormat.format(LogMessages.getString("populate_Database_RTC_Success"), jazzContextRoot), true); //$NON-NLS-1$ //$NON-NLS-2$
			} else {
				// error in RTC
				String errorMessage = ""; //$NON-NLS-1$
											
				// The error text joins standard output and standard error, each only when it holds
				// more than whitespace; for example output A and error B give AB.
				if (output != null && output.getOutput() != null && (output.getOutput().trim()).length() > 0) {
					errorMessage = output.getOutput();
				}
				
				if(output!=null && output.getError() != null && (output.getError().trim()).length() > 0) {
					errorMessage += output.getError();
				}
				
				// analyzeError may replace the raw text with another message. When it does, the
				// raw text is logged so it is kept, and the returned status carries the new text.
				String newErrorMessage = getDriverManagerRTC().analyzeError(errorMessage);

				if (!Utility.doValuesMatch(errorMessage, newErrorMessage)) {
					this.getLogAccessBean().error(MessageFormat.format(LogMessages.getString("populate_Database_RTC_Failure"), errorMessage)); //$NON-NLS-1$ 
				}

				ret = this.getLogAccessBean().getStatus(IStatus.ERROR, "db_populate_rtcdb_error", MessageFormat.format(LogMessages.getString("populate_Database_RTC_Failure"), newErrorMessage), true); //$NON-NLS-1$ //$NON-NLS-2$
			}

		} catch (IOException e) {
			e.printStackTrace();
			ret = this.getLogAccessBean().getStatus(IStatus.ERROR, "db_populate_rtcdb_error", LogMessages.getString("error_Exception_Database"), e); //$NON-NLS-1$ //$NON-NLS-2$
		} catch (InterruptedException e) {
			e.printStackTrace();
			ret = this.getLogAccessBean().getStatus(IStatus.ERROR, "db_populate_rtcdb_error", LogMessages.getString("error_Exception_Database"), e); //$NON-NLS-1$ //$NON-NLS-2$
		} finally {
			// Runs after failures too, so the temporary property edits are undone; a failure while
			// resetting replaces the status with an error even when the tables were created.
			if (rtcDBPropertyFile != null) {
				try {
					rtcDBPropertyFile.resetProperties();
					rtcDBPropertyFile.writeProperties();
				} catch (Exception e) {
					e.printStackTrace();
					ret = this.getLogAccessBean().getStatus(IStatus.ERROR, "db_populate_rtcdb_error", LogMessages.getString("error_Exception_Database"), e); //$NON-NLS-1$ //$NON-NLS-2$
				}
			}
		}
		
		if(wasRTCRunning) {
			 server.startApplication("ramccm_war", null); //$NON-NLS-1$
		}
		return ret;
	}

	/**
	 * Same sequence for JTS, with the ramjts_war application, the JTS server and the JTS property
	 * file; unlike the RTC version it changes no permissions before running the tools.
	 */
	public IStatus populateJTSDBDatabase() {
		IStatus ret = Status.ERROR_STATUS;
		WASServer server = (WASServer) getServer();
		boolean wasJTSRunning = false;
		wasJTSRunning = server.isApplicationRunning("ramjts_war"); //$NON-NLS-1$
		if (wasJTSRunning) {
			server.stopApplication("ramjts_war", null); //$NON-NLS-1$
		}

		RTCTeamserverDBPropertyFile jtsDBPropertyFile = null;
		try {
			IRTCServer jtsServer = getRamConfigurationBean().getRtcConfigurationBean().getJtsServer();
			jtsDBPropertyFile = ((IRTCDriverManager) getDriverManagerJTS()).getRtcDBPropertyFile(jtsServer);
			jtsDBPropertyFile.setDriverManager((IRTCDriverManager) getDriverManagerJTS());
			jtsDBPropertyFile.editProperties();
			jtsDBPropertyFile.writeProperties();
			getRamConfigurationBean().getInstallRAMSetupBean().synchronizeAffectedNodes(true);

			//repo tools path
			String location = getRamConfigurationBean().getRtcConfigurationBean().getServerPath();

			String databaseLocation = null;
			// As for RTC, only DB2 passes no driver location; the other types may copy the jars to
			// the RTC server first.
			if (!"DB2".equals(getDatabaseType())) { //$NON-NLS-1$
				databaseLocation = getRtcDatabaseJarsFile().getAbsolutePath();
			}

			RepoToolsCreateTablesCommand command = null;
			

			String jtsContextRoot = getRamConfigurationBean().getRtcConfigurationBean().getJtsContextRoot();

			command = new RepoToolsCreateTablesCommand(location, server.getJavaHome(), jtsContextRoot, databaseLocation, getDatabaseType(), ((IWASServer) getServer()).getLogger());
			RepoToolsCreateTablesCommand.RepoToolsCreateTablesCommandOutput output = (RepoToolsCreateTablesCommand.RepoToolsCreateTablesCommandOutput) command.run();

			// A null output or a false createTables result is treated as a failure.
			boolean isOk = (output != null && output.createTables());
			if (isOk) {
				ret = this.getLogAccessBean().getStatus(IStatus.INFO, "", MessageFormat.format(LogMessages.getString("populate_Database_JTS_Success"), jtsContextRoot), true); //$NON-NLS-1$ //$NON-NLS-2$
			} else {
				// error in JTS
				String errorMessage = ""; //$NON-NLS-1$
											
				if (output != null && output.getOutput() != null && (output.getOutput().trim()).length() > 0) {
					errorMessage = output.getOutput();
				}
				
				if(output!=null && output.getError() != null && (output.getError().trim()).length() > 0) {
					errorMessage += output.getError();
				}
				
				// The JTS driver manager may rewrite the error text; the raw text is logged when
				// it does.
				String newErrorMessage = getDriverManagerJTS().analyzeError(errorMessage);

				if (!Utility.doValuesMatch(errorMessage, newErrorMessage)) {
				     this.getLogAccessBean().error(MessageFormat.format(LogMessages.getString("populate_Database_JTS_Failure"), errorMessage)); //$NON-NLS-1$
				}

				ret = this.getLogAccessBean().getStatus(IStatus.ERROR, "db_populate_jtsdb_error", MessageFormat.format(LogMessages.getString("populate_Database_JTS_Failure"), newErrorMessage), true); //$NON-NLS-1$ //$NON-NLS-2$
			}

		} catch (IOException e) {
			e.printStackTrace();
			ret = this.getLogAccessBean().getStatus(IStatus.ERROR, "db_populate_jtsdb_error", LogMessages.getString("error_Exception_Database"), e); //$NON-NLS-1$ //$NON-NLS-2$
		} catch (InterruptedException e) {
			e.printStackTrace();
			ret = this.getLogAccessBean().getStatus(IStatus.ERROR, "db_populate_jtsdb_error", LogMessages.getString("error_Exception_Database"), e); //$NON-NLS-1$ //$NON-NLS-2$
		} finally {
			// The temporary JTS property edits are reset even after failures, and a failure while
			// resetting turns the result into an error.
			if (jtsDBPropertyFile != null) {
				try {
					jtsDBPropertyFile.resetProperties();
					jtsDBPropertyFile.writeProperties();
				} catch (Exception e) {
					e.printStackTrace();
					ret = this.getLogAccessBean().getStatus(IStatus.ERROR, "db_populate_jtsdb_error", LogMessages.getString("error_Exception_Database"), e); //$NON-NLS-1$ //$NON-NLS-2$
				}
			}
		}

		if (wasJTSRunning) {
			server.startApplication("ramjts_war", null); //$NON-NLS-1$
		}
		return ret;
	}

	/**
	 * Read the database configuration and set it on this bean.
	 */
	public void readDatabaseConfiguration() {
		// Copies the saved WAS configuration back into this bean. Each missing part leaves the
		// matching fields unchanged, so values already on the bean remain.
		IWASServer server = (IWASServer) getServer();
		WASDatabaseConfiguration dbConfig = (WASDatabaseConfiguration) server.getDatabaseConfiguration();
		if (dbConfig != null) {
			if (dbConfig.getDataSource() != null) {
				setDatabaseType(dbConfig.getDataSource().getDatabaseType());
				setDatabaseName(dbConfig.getDataSource().getDatabaseName());
				setDatabaseHost(dbConfig.getDataSource().getDatabaseHost());
				setDatabasePort(dbConfig.getDataSource().getDatabasePort());
				String databaseJars = dbConfig.getDataSource().getDatabaseJars();

				// Expands a leading ${USER_INSTALL_ROOT} with the profile root; for example
				// ${USER_INSTALL_ROOT}/config/cells/c1/ram_jdbc with root /opt/p1 becomes
				// /opt/p1/config/cells/c1/ram_jdbc.
				if (databaseJars != null && databaseJars.startsWith("${USER_INSTALL_ROOT}")) { //$NON-NLS-1$
					String suffix = databaseJars.substring("${USER_INSTALL_ROOT}".length()); //$NON-NLS-1$
					String prefix = server.getWASProfileInstallRoot();
					databaseJars = prefix + suffix;
				}
				setDatabaseJars(databaseJars);

				try {
					// The SID flag is read only for Oracle; a failing cast is printed and ignored.
					if ("ORACLE".equals(getDatabaseType())) { //$NON-NLS-1$
					
					setUsesSID(((OracleWASDataSource) dbConfig.getDataSource()).isUsesSID());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (dbConfig.getDataSourceRTC() != null) {
				setDatabaseNameRTC(dbConfig.getDataSourceRTC().getDatabaseName());
				setDatabaseHostRTC(dbConfig.getDataSourceRTC().getDatabaseHost());
				setDatabasePortRTC(dbConfig.getDataSourceRTC().getDatabasePort());
			}
			
			if (dbConfig.getDataSourceJTS() != null) {
				setDatabaseNameJTS(dbConfig.getDataSourceJTS().getDatabaseName());
				setDatabaseHostJTS(dbConfig.getDataSourceJTS().getDatabaseHost());
				setDatabasePortJTS(dbConfig.getDataSourceJTS().getDatabasePort());
			}
			
			if (dbConfig.getJAASData() != null) {
				// Credentials come from the WAS authentication aliases, not from the configuration
				// table.
				setDatabaseUserID(dbConfig.getJAASData().getUserID());
				setDatabasePassword(dbConfig.getJAASData().getPassword());
			}

			if (dbConfig.getJAASDataRTC() != null) {
				setDatabaseUserIDRTC(dbConfig.getJAASDataRTC().getUserID());
				setDatabasePasswordRTC(dbConfig.getJAASDataRTC().getPassword());
			}

			if (dbConfig.getJAASDataJTS() != null) {
				setDatabaseUserIDJTS(dbConfig.getJAASDataJTS().getUserID());
				setDatabasePasswordJTS(dbConfig.getJAASDataJTS().getPassword());
			}
			
			// When the saved type reads DB2, a live connection is opened to learn whether the
			// server is DB2 for z/OS. That needs the jars and RAM credentials set just above,
			// which is why this runs after them.
			if ( "DB2".equals(getDatabaseType()) ) { //$NON-NLS-1$
					determineIfDB2_ZOS();
			} 
			
			// For z/OS the data source database name holds the location
			if ("DB2_ZOS".equals(getDatabaseType())) { //$NON-NLS-1$
					// The saved database names become the location fields and the names revert to
					// the fixed defaults. The RAM data source is used here without a null check,
					// so it must exist for a DB2_ZOS configuration.
					setDatabaseName(DATABASE_NAME_DEFAULT);
					setDatabaseLocation(dbConfig.getDataSource()
							.getDatabaseName());

					setDatabaseNameRTC(DATABASE_NAME_RTC_DEFAULT);
					if (dbConfig.getDataSourceRTC() != null) {
						setDatabaseLocationRTC(dbConfig.getDataSourceRTC()
								.getDatabaseName());
					}

					setDatabaseNameJTS(DATABASE_NAME_JTS_DEFAULT);
					if (dbConfig.getDataSourceJTS() != null) {
						setDatabaseLocationJTS(dbConfig.getDataSourceJTS()
								.getDatabaseName());
					}
			}
		}
	}
	 
	/**
	 * Identifies whether the DB2 database used for the RAM installation is DB2 for z/OS. If so, 
	 * sets the database type to DB2_ZOS.
	 */
    private void determineIfDB2_ZOS(){

		// A product version starting with DSN marks DB2 for z/OS and switches the type to DB2_ZOS;
		// any other version, or any failure, leaves the type as DB2.
		Connection connection = null;
		try {
			// Uses getDriverManager directly rather than getConnection, so the cached connection
			// status is neither consulted nor set.
			connection = getDriverManager().getConnection();
			if (connection.getMetaData().getDatabaseProductVersion().startsWith("DSN")) { //$NON-NLS-1$
	  			  this.setDatabaseType("DB2_ZOS"); //$NON-NLS-1$
			}
	
		} catch (FileNotFoundException e) {
			// Each failure builds an error status that is not returned or stored, so the type
			// simply stays as it was.
			this.getLogAccessBean().getStatus(IStatus.ERROR, "db_conn_error", MessageFormat.format(SetupMessages.getString("dbjars_path_invalid_CRRAM3005E", getLocale()), getDatabaseJars()), e); //$NON-NLS-1$ //$NON-NLS-2$
		} catch (ClassNotFoundException e) {
			this.getLogAccessBean().getStatus(IStatus.ERROR, "db_conn_error", null, e); //$NON-NLS-1$
		} catch (IllegalAccessException e) {
			this.getLogAccessBean().getStatus(IStatus.ERROR, "db_conn_error", null, e); //$NON-NLS-1$
		} catch (InstantiationException e) {
			this.getLogAccessBean().getStatus(IStatus.ERROR, "db_conn_error", null, e); //$NON-NLS-1$
		} catch (SQLException e) {
			this.getLogAccessBean().getStatus(IStatus.ERROR, "db_conn_error", MessageFormat.format(SetupMessages.getString("dbconnection_sqlexception_message_CRRAM3004E", getLocale()), (e.getLocalizedMessage() != null) ? e.getLocalizedMessage() : e.getMessage(), e.getSQLState(), Integer.valueOf(e.getErrorCode())), e); //$NON-NLS-1$ //$NON-NLS-2$
		} catch (UnsupportedClassVersionError e) {
			this.getLogAccessBean().getStatus(IStatus.ERROR, "db_conn_error", SetupMessages.getString("dbjars_contain_invalid_classes_CRRAM3006E", getLocale()), e); //$NON-NLS-1$ //$NON-NLS-2$
		} catch (Throwable e) {
			this.getLogAccessBean().getStatus(IStatus.ERROR, "db_conn_error", null, e); //$NON-NLS-1$
		} finally {
			try {
				if (connection != null) {
					// The connection opened for the check is always closed; a failure to close is
					// only printed.
					connection.close();
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}

 	public boolean isTestConnection() {
			// Reading the flag consumes it: the first call after a test-button request returns
			// true and resets it, and later calls return false until the next such request.
			boolean returnValue = testConnection;
			if ( testConnection ) {
				testConnection = false;
			}
 		return returnValue;
 	}
 	
 	public String[] getStandardJarNames() {
 		// Returns null when getDriverManager yields no driver manager for the current type.
 		DriverManager driverManager = getDriverManager();
 		if( driverManager != null ) {
 			return driverManager.getStandardJarNames();
 		}
 		return null;
 	}

 	/**
 	 * @return the ramConfigurationBean
 	 */
 	public RAMConfigurationBean getRamConfigurationBean() {
 		return ramConfigurationBean;
 	}
 	
 	/**
 	 * @param databaseStatus the databaseStatus to set 
 	 */
 	public void setDatabaseStatus(IStatus databaseStatus) {
 		this.databaseStatus = databaseStatus;
 	}

 	/**
 	 * @param databaseStatusRTC the databaseStatusRTC to set 
 	 */
 	public void setDatabaseStatusRTC(IStatus databaseStatusRTC) {
 		this.databaseStatusRTC = databaseStatusRTC;
 	}

 	/**
 	 * @param databaseStatusJTS the databaseStatusJTS to set 
 	 */
 	public void setDatabaseStatusJTS(IStatus databaseStatusJTS) {
 		this.databaseStatusJTS = databaseStatusJTS;
 	}
 	
 	/**
 	 * @return the locale for the setup
 	 */
 	@Override
 	public Locale getLocale(){
 		return this.getRamConfigurationBean().getLocale();
 	}

 	/**
 	 * @return the bean to access log and error messages
 	 */
 	public LogAccessBean getLogAccessBean(){
 		return this.getRamConfigurationBean().getLogAccessBean();
 	}
 	
 	/**
 	 * @return the server
 	 */
 	@Override
 	public IServer getServer(){
 		return this.getRamConfigurationBean().getServer();
 	}
 	
 	public void getDatabaseSummary( IReportProgress out ) {
 		// Looks the friendly name up by position; no vendor line is printed when the type is not
 		// in the list.
 		for( int i = 0; i < getDatabaseTypes().length; i++ ) {
 			if( getDatabaseTypes()[i].equals(getDatabaseType())) {
 				out.println( MessageFormat.format( LogMessages.getString("label_summary_database_vendor"), getDatabaseNames()[i])); //$NON-NLS-1$
 				break;
 			}
 		}
 		
 		out.println( MessageFormat.format( LogMessages.getString("label_summary_database_name"), getDatabaseName())); //$NON-NLS-1$
 		// For example, major 11 and minor 5 give 11.5, and an empty minor gives just 11.
 		out.println( MessageFormat.format( LogMessages.getString("label_summary_database_version"), getMajorVersion() + ( !Utility.isEmptyString(getMinorVersion()) ? ("." + getMinorVersion()) : "" ))); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

 		Connection connection = null;
 		try {
 			// Driver details need a live connection; when getConnection returns null they are left
 			// out, and any failure is printed without stopping the report.
 			connection = getConnection();
 			if (connection != null) {
 				out.println( MessageFormat.format( LogMessages.getString("label_summary_database_product_version"), connection.getMetaData().getDatabaseProductVersion())); //$NON-NLS-1$
 				out.println( MessageFormat.format( LogMessages.getString("label_summary_database_driver_name"), connection.getMetaData().getDriverName())); //$NON-NLS-1$
 				out.println( MessageFormat.format( LogMessages.getString("label_summary_database_driver_version"), connection.getMetaData().getDriverVersion())); //$NON-NLS-1$

 			}

 			if( connection != null ) {
 				connection.close();
 			}
 		} catch ( Throwable e ) {
 			e.printStackTrace();
 		} 
 		
 		//Display Database Performance Settings
 	 	DatabaseSettings databasePerformanceSettings = getDatabaseSettings();
 	 	if (databasePerformanceSettings != null) {

 	 		out.println("# Database performance settings section #"); //$NON-NLS-1$
 	 		out.println("#########################################");   //$NON-NLS-1$
 	 		
 	 		IStatus databasePerformanceStatus = databasePerformanceSettings.getStatus();
 	 		if (databasePerformanceStatus != null) {
 	 			out.println( MessageFormat.format( LogMessages.getString("label_databasePerformanceSetting_status"), databasePerformanceStatus.toString())); //$NON-NLS-1$
 	 		}

 	 		Map performanceValuesMap = databasePerformanceSettings.getValues();
 	 		if (performanceValuesMap != null) {
 	 			Iterator iterator = performanceValuesMap.entrySet().iterator();
 	 			while (iterator.hasNext()) {
 	 				Map.Entry entry = (Map.Entry) iterator.next();
 	 				out.println(LogMessages.getFormattedAttributes( (String)entry.getKey(), (String)entry.getValue() ));
 	 			}
 	 		}
 	 	}
 	}

 	/**
 	 * Reports the saved RAM data source with its custom properties, JDBC provider, classpath, WAS
 	 * variables per scope and the RAM alias; the alias password is not printed.
 	 */
 	public void getServerSummary( IReportProgress out ) {
 		out.println("# Database section #"); //$NON-NLS-1$
 		out.println("####################"); //$NON-NLS-1$
 		IWASServer server = (IWASServer)getServer();
 		WASDatabaseConfiguration dbConfig = (WASDatabaseConfiguration) server.getDatabaseConfiguration();
 		if( dbConfig != null ) {
 			//if datasource exists
 	 		WASDataSource wasDataSource = (WASDataSource) dbConfig.getDataSource();
 	 		if( wasDataSource != null ) {

 	 			out.println("# Datasource  #"); //$NON-NLS-1$
 	 			out.println(LogMessages.getFormattedAttributes( LogMessages.getString("name"), wasDataSource.getDataSourceName() )); //$NON-NLS-1$
 	 			out.println(LogMessages.getFormattedAttributes( LogMessages.getString("jndiName"), wasDataSource.getJndiName() )); //$NON-NLS-1$
 	 			out.println(LogMessages.getFormattedAttributes( LogMessages.getString("scope"), wasDataSource.getScopeTarget() )); //$NON-NLS-1$
 	 			out.println(LogMessages.getFormattedAttributes( LogMessages.getString("datasourceHelperClassname"), wasDataSource.getDataSourceHelperClassName() )); //$NON-NLS-1$
 	 			out.println(LogMessages.getFormattedAttributes( LogMessages.getString("authDataAlias"), wasDataSource.getComponentManagedAlias() )); //$NON-NLS-1$
 	 			out.println(LogMessages.getFormattedAttributes( LogMessages.getString("statementCacheSize"), wasDataSource.getDataSourceStatementCacheSize() )); //$NON-NLS-1$

 	 			// custom properties
 	 			Map resourceProperties = wasDataSource.getJ2eeResourceProperties();
 	 			if( resourceProperties != null ) {
 	 				out.println("# Datasource custom properties #"); //$NON-NLS-1$
 	 				Set entrySet = resourceProperties.entrySet();
					 	 			for (Iterator iterator = entrySet.iterator(); iterator.hasNext();) {
						Map.Entry entry = (Map.Entry) iterator.next();
			 	 			J2EEResourceProperty property = (J2EEResourceProperty) entry.getValue();
 	 					out.println(LogMessages.getFormattedAttributes( (String)entry.getKey(), property.getValue() ));
						 	} 
 	 			}

 	 			// JDBC provider and class path
 	 			IWASJDBCProvider provider = wasDataSource.getWASJDBCProvider();
 	 			if( provider != null ) {
 	 				out.println(MessageFormat.format(LogMessages.getString("label_jdbc_providerName"), provider.getName())); //$NON-NLS-1$
 	 				List classpath = provider.getClasspath();
 	 				// Classpath entries are appended one after another with no separator between
 	 				// them.
 	 				StringBuffer buf = new StringBuffer( "" ); //$NON-NLS-1$
 	 				if( classpath != null ) {

					 	 	for (Iterator iterator = classpath.iterator();iterator.hasNext();) {
 	 						buf.append( iterator.next() );
						 	} // end for each class path item
 	 				} // end class path not null
 	 				out.println(MessageFormat.format(LogMessages.getString("label_jdbc_providerClasspath"), buf.toString())); //$NON-NLS-1$
 	 				
 	 	 			// WebSphere variables
 	 	 			Map wasVariablesMap = wasDataSource.getScopeToWasVariablesMap();
 	 	 			if( wasVariablesMap != null ) {
							out.println("# WebSphere variables #"); //$NON-NLS-1$
 	 					Iterator iterator = wasVariablesMap.entrySet().iterator();
 	 					while( iterator.hasNext() ) {
 	 						Map.Entry entry = (Map.Entry) iterator.next();
							 	 						
							// Scope keys that are not ITarget objects print no scope line, but
							// their variables are still listed.
							if( entry.getKey() instanceof ITarget ) {
								ITarget scopeTarget = (ITarget)entry.getKey();
 	 							out.println(LogMessages.getFormattedAttributes( LogMessages.getString("scope"), scopeTarget.getPath() )); //$NON-NLS-1$
 	 						}
							Map variableMap = (Map)entry.getValue();
							if( variableMap != null ) {
 	 							Iterator iterator2 = variableMap.entrySet().iterator();
 	 							while( iterator2.hasNext() ) {
								 	 							Map.Entry entry2 = (Map.Entry)iterator2.next();
 	 								WASVariable wasVariable = (WASVariable)entry2.getValue();
 	 								// A variable entry without a WASVariable prints a null value.
 	 								out.println(LogMessages.getFormattedAttributes( (String)entry2.getKey(), wasVariable != null ? wasVariable.getVariableValue() : null));
					 	 							} // end each variable
						 	 						}
 	 					} // end each scope 
 	 	 			} // end not null wasVariablesMap
					 	 				
 	 			} // end not null provider
 	 		} else {
 	 			out.println(LogMessages.getFormattedAttributes( LogMessages.getString("name"), new Object[] {"null"} )); //$NON-NLS-1$ //$NON-NLS-2$
 	 		}
 	 		// credentials
			out.println("# Component Alias properties #"); //$NON-NLS-1$
 	 		IJAASData data =  dbConfig.getJAASData();
 	 		if( data != null) {
 	 			out.println(LogMessages.getFormattedAttributes( LogMessages.getString("alias"), data.getAliasName() )); //$NON-NLS-1$
 	 			out.println(LogMessages.getFormattedAttributes( LogMessages.getString("userId"), data.getUserID() )); //$NON-NLS-1$
 	 		} else {
 	 			out.println(LogMessages.getFormattedAttributes( LogMessages.getString("alias"), "null" )); //$NON-NLS-1$ //$NON-NLS-2$
 	 		}
 		}
 	}
 	
 	/**
 	 * Returns databaseSettings that has values for performance settings
 	 * @return databaseSettings
 	 */
 	public DatabaseSettings getDatabaseSettings() {
 		// Built once: locale, server and type are set before readValue fills it from the database.
 		// A failure to connect or read is printed and the partly filled object is still cached, so
 		// later calls do not retry.
 		if (this.databaseSettings == null ) {
 	 		this.databaseSettings = new DatabaseSettings();
 	 		this.databaseSettings.setLocale(getLocale());
 	 		this.databaseSettings.init(getServer());
 	 		this.databaseSettings.setDatabaseType(getDatabaseType());
 	 		try {
 	 			Connection connection = getConnection();
 	 			try {
 	 				this.databaseSettings.readValue(connection);
 	 			} finally {
 	 				if( connection != null ) {
 	 					connection.close();
 	 				}
 	 			}
 	 	 	} catch ( Throwable e ) {
 	 			e.printStackTrace();
 	 	 	} 			
 		}
 		
 		return this.databaseSettings;
 	} 
 	
 	/**
 	 * @param databaseSettings the performance settings to set
 	 */
 	public void setDatabaseSettings( DatabaseSettings  databaseSettings) {
 		this.databaseSettings = databaseSettings;
 	}
 	
 	public void setRAMDBSchemaStatus(IStatus status) {
 		this.ramDBSchemaStatus = status;
 	}

 	/**
 	 * @param status the RTC DB status to set
 	 */
 	public void setRTCDBSchemaStatus(IStatus status) {
 		this.rtcDBSchemaStatus = status;
 	}
 	
 	/**
 	 * @param status the JTS DB status to set
 	 */
 	public void setJTSDBSchemaStatus(IStatus status) {
 		this.jtsDBSchemaStatus = status;
 	}
 	
 	/**
 	 * @param status the RAM DB configuration status to set
 	 */
 	public void setRAMDBConfigurationStatus(IStatus status) {
 		this.ramDBConfigurationStatus = status;
 	}

 	public void setConnectionStatusRTC(IStatus status) {
 		this.connectionStatusRTC = status;
 	}

 	public void setConnectionStatusJTS(IStatus status) {
 		this.connectionStatusJTS = status;
 	}
 	
 	/**
 	 * Determines if the RAM database configuration exists or not.
 	 * @return true if database configuration exist, false otherwise
 	 */
 	public boolean isRAMDatabaseConfigurationExists() {
 		boolean isDBConfigExists = true;
 		WASServer server = (WASServer) getServer();
 		// Configured means a RAM data source with a JNDI name, as setupRAMDataSource writes it; a
 		// data source without one counts as absent.
 		if( server.getDatabaseConfiguration() == null ) {
 			isDBConfigExists = false;
 		} else {
	 		WASDatabaseConfiguration databaseConfiguration = (WASDatabaseConfiguration) server.getDatabaseConfiguration();
			if (databaseConfiguration.getDataSource() == null || databaseConfiguration.getDataSource().getJndiName() == null) {
				isDBConfigExists = false;
			}
 		}
 		return isDBConfigExists;
 	}

 	/**
 	 * Determines if the RTC database configuration exists or not.
 	 * @return true if database configuration exist, false otherwise
 	 */
 	public boolean isRTCDatabaseConfigurationExists() {
 		boolean isDBConfigExists = true;
 		WASServer server = (WASServer) getServer();
 		// Same rule for RTC: the RTC data source must exist and have a JNDI name.
 		if( server.getDatabaseConfiguration() == null ) {
 			isDBConfigExists = false;
 		} else {
	 		WASDatabaseConfiguration databaseConfiguration = (WASDatabaseConfiguration) server.getDatabaseConfiguration();
			if (databaseConfiguration.getDataSourceRTC() == null || databaseConfiguration.getDataSourceRTC().getJndiName() == null) {
				isDBConfigExists = false;
			}
 		}
 		return isDBConfigExists;
 	}

 	/**
 	 * Determines if the JTS database configuration exists or not.
 	 * @return true if database configuration exist, false otherwise
 	 */
 	public boolean isJTSDatabaseConfigurationExists() {
 		boolean isDBConfigExists = true;
 		WASServer server = (WASServer) getServer();
 		// Same rule for JTS: the JTS data source must exist and have a JNDI name.
 		if( server.getDatabaseConfiguration() == null ) {
 			isDBConfigExists = false;
 		} else {
	 		WASDatabaseConfiguration databaseConfiguration = (WASDatabaseConfiguration) server.getDatabaseConfiguration();
			if (databaseConfiguration.getDataSourceJTS() == null || databaseConfiguration.getDataSourceJTS().getJndiName() == null) {
				isDBConfigExists = false;
			}
 		}
 		return isDBConfigExists;
 	}

 	/**
 	 * Checks if the Database properties exist for the RTC or not Cases: 
 	 * 1) If RTC does not exist
 	 * 2) If properties does not exist
 	 * 3) If properties exists, but has no database properties		
 	 * 
 	 * @return If For RTC database properties exist, return OK status, else return error status.
 	 */
 	public IStatus getRTCDatabasePropertiesStatus(){
 		// The checks run in order and the first one that fails gives the error: no RTC bean or
 		// server, a properties file that is absent or empty, or one lacking either db.vendor or
 		// db.type.
 		IStatus ret = Status.OK_STATUS;
 		RTCConfigurationBean rtcConfigurationBean = getRamConfigurationBean().getRtcConfigurationBean();
		if (rtcConfigurationBean == null) {
			ret = this.getLogAccessBean().getStatus(IStatus.ERROR, "rtc_not_exist", SetupMessages.getString("deploy_rtc_notexist", getLocale())); //$NON-NLS-1$ //$NON-NLS-2$
		} else {
			IRTCServer rtcServer = rtcConfigurationBean.getRtcServer();
			if (rtcServer == null) {
				ret = this.getLogAccessBean().getStatus(IStatus.ERROR, "rtc_not_exist", SetupMessages.getString("deploy_rtc_notexist", getLocale())); //$NON-NLS-1$ //$NON-NLS-2$
			} else {
				RTCTeamserverPropertyFile teamserverProperties = rtcServer.getTeamserverProperties();
				if (teamserverProperties == null || teamserverProperties.getProperties() == null || teamserverProperties.getProperties().isEmpty()) {
					ret = this.getLogAccessBean().getStatus(IStatus.ERROR, "rtc_not_exist", SetupMessages.getString("rtc_properties_notexist", getLocale())); //$NON-NLS-1$ //$NON-NLS-2$
				} else {
					if (!teamserverProperties.getProperties().containsKey("com.ibm.team.repository.db.vendor") //$NON-NLS-1$
							|| !teamserverProperties.getProperties().containsKey("com.ibm.team.repository.db.type")) { //$NON-NLS-1$
						ret = this.getLogAccessBean().getStatus(IStatus.ERROR, "rtc_not_exist", SetupMessages.getString("rtc_db_properties_notexist", getLocale())); //$NON-NLS-1$ //$NON-NLS-2$
					}
				}
			}
		}

 		return ret;
 	}

 	/**
 	 * Checks if the Database properties exist for the JTS or not Cases: 
 	 * 1) If RTC does not exist
 	 * 2) If properties does not exist
 	 * 3) If properties exists, but has no database properties		
 	 * 
 	 * @return If JTS database properties exist, return OK status, else return error status.
 	 */
 	public IStatus getJTSDatabasePropertiesStatus(){
 		// Same checks for the JTS server, which is also reached through the RTC configuration
 		// bean.
 		IStatus ret = Status.OK_STATUS;
 		RTCConfigurationBean rtcConfigurationBean = getRamConfigurationBean().getRtcConfigurationBean();
		if (rtcConfigurationBean == null) {
			ret = this.getLogAccessBean().getStatus(IStatus.ERROR, "rtc_not_exist", SetupMessages.getString("deploy_rtc_notexist", getLocale())); //$NON-NLS-1$ //$NON-NLS-2$
		} else {
			IRTCServer jtsServer = rtcConfigurationBean.getJtsServer();
			if (jtsServer == null) {
				ret = this.getLogAccessBean().getStatus(IStatus.ERROR, "rtc_not_exist", SetupMessages.getString("deploy_rtc_notexist", getLocale())); //$NON-NLS-1$ //$NON-NLS-2$
			} else {
				RTCTeamserverPropertyFile teamserverProperties = jtsServer.getTeamserverProperties();
				if (teamserverProperties == null || teamserverProperties.getProperties() == null || teamserverProperties.getProperties().isEmpty()) {
					ret = this.getLogAccessBean().getStatus(IStatus.ERROR, "rtc_not_exist", SetupMessages.getString("rtc_properties_notexist", getLocale())); //$NON-NLS-1$ //$NON-NLS-2$
				} else {
					if (!teamserverProperties.getProperties().containsKey("com.ibm.team.repository.db.vendor") //$NON-NLS-1$
							|| !teamserverProperties.getProperties().containsKey("com.ibm.team.repository.db.type")) { //$NON-NLS-1$
						ret = this.getLogAccessBean().getStatus(IStatus.ERROR, "rtc_not_exist", SetupMessages.getString("rtc_db_properties_notexist", getLocale())); //$NON-NLS-1$ //$NON-NLS-2$
					}
				}
			}
		}

 		return ret;
 	}

 	/**
 	 * Writes a whole Properties set to the RAM configuration table in one call. Every failure,
 	 * SQLException included, is caught, printed and logged, and false is then returned.
 	 */
 	public boolean setDatabaseConfigurationProperties(Properties properties) throws SQLException {
 		boolean isChanged = false;
 		IWASServer server = (IWASServer) getServer();
 		Logger logger = server.getLogger();
 		try {
 			Connection connection = getConnection();
 			try {
 				if (RAMConfigurationTable.setProperties(connection, properties, null, logger)) {
 					isChanged = true;
 				}
 			} finally {
 				if( connection != null ) {
 					connection.close();
 				}
 			}
 		} catch ( Throwable e ) {
 			e.printStackTrace();
 			this.getLogAccessBean().error(LogMessages.getString("error_Exception_RAM"), e); //$NON-NLS-1$ 
 		}

 		return isChanged;
 	}

 	/**
 	 * A failed connection is only logged; the removal is then still attempted with a null
 	 * connection, its failure is logged too, and false is returned.
 	 */
 	public boolean removeDatabaseConfigurationProperty(String name) {
 		boolean isChanged = false;
 		IWASServer server = (IWASServer) getServer();
 		Logger logger = server.getLogger();
 		Connection connection = null;
 		try {
 			connection = getConnection();
 		} catch ( Throwable e ) {
 			if (logger != null ) {
 				logger.error( LogMessages.getString("error_Exception_RAM"), e); //$NON-NLS-1$
 			}
 		}

 		try {
 			isChanged = RAMConfigurationTable.removeConfigurationProperty(connection, name, null,logger);
 		}  catch (Exception e) {
 			if (logger != null) {
 				logger.error( LogMessages.getString("error_Exception_RAM"), e); //$NON-NLS-1$
 			}
 		}

 		try {
 			if( connection != null ) {
 				connection.close();
 			}

 		} catch ( Throwable e ) {
 			if (logger != null) {
 				logger.error( LogMessages.getString("error_Exception_RAM"), e); //$NON-NLS-1$
 			}
 		}
 		return isChanged;
 	}

 	/**
 	 * Sets the configuration property in the database if its value has changed.
 	 */
 	public boolean setDatabaseConfigurationProperty(String name, String value) {
 		// A null value writes nothing and reports no change, though a connection is still opened
 		// and closed.
 		boolean isChanged = false;
 		IWASServer server = (IWASServer)getServer();
 		Logger logger = server.getLogger();
 		Connection connection = null;
 		try {
 			connection = getConnection();
 		} catch ( Throwable e ) {
 			if (logger != null ) {
 				logger.error( LogMessages.getString("error_Exception_RAM"), e); //$NON-NLS-1$
 			}
 		}

 		if (value != null) { 
 			try {
 				isChanged = RAMConfigurationTable.setConfigurationPropertyIfChanged(connection, name, value, null, logger);
 			} catch (Exception e) {
 				if (logger != null) {
 					logger.error( LogMessages.getString("error_Exception_RAM"), e); //$NON-NLS-1$
 				}
 			}
 		}

 		try {
 			if( connection != null ) {
 				connection.close();
 			}

 		} catch ( Throwable e ) {
 			if (logger != null) {
 				logger.error( LogMessages.getString("error_Exception_RAM"), e); //$NON-NLS-1$
 			}
 		}
 		return isChanged;
 	}

 	/**
 	 * Returns null when reading fails. A failed connection is only printed, and the read is still
 	 * attempted with the null connection.
 	 */
 	public String getDatabaseConfigurationProperty(String name) {
 		Connection connection = null;
 		try {
 			connection = getConnection();
 		} catch ( Throwable e ) {
 			e.printStackTrace();
 		}

 		try {
 			return RAMConfigurationTable.getPropertyValue(connection, name, null);
 		} catch (Exception e) {
 			return null;
 		} finally {
 			try {
 				if( connection != null ) {
 					connection.close();
 				}
 			} catch ( Throwable e1 ) {
 				e1.printStackTrace();
 			}
 		}
 	}
 	
	/**
	 * JTS counterpart of writeRTCConfigurationProperties: it writes only when the RTC bean, the
	 * JTS server and the JTS WAS data source all exist.
	 */
	public boolean writeJTSConfigurationProperties(Logger logger) {
		boolean isChanged = false;
		RTCConfigurationBean rtcConfigurationBean = getRamConfigurationBean().getRtcConfigurationBean();
		if (rtcConfigurationBean != null) {
			IRTCServer jtsServer = rtcConfigurationBean.getJtsServer();
			if (jtsServer != null) {
				WASDatabaseConfiguration dbConfig = (WASDatabaseConfiguration) ((IWASServer)getServer()).getDatabaseConfiguration();
				WASDataSource wasDataSource = ((WASDataSource) dbConfig.getDataSourceJTS());
				if (wasDataSource != null) {
					if (writeGenericJazzConfigurationProperties(isChanged, rtcConfigurationBean, (IRTCDriverManager) getDriverManagerJTS(), jtsServer)) { 
						isChanged = true;
					}
				}
			}
		}
		return isChanged;
	}
 	
	public IStatus getRTCDBMigrationStatus() {
 		if(  rtcDBMigrationStatus == null ) { 
 			// The preset error is always replaced by the RTC driver manager's migration check, and
 			// the result stays cached until setRTCDBMigrationStatus.
 			IStatus ret =  new Status(IStatus.ERROR, "db_conn_error", null, null ); //$NON-NLS-1$
 			
					ret = getDriverManagerRTC().getRTCDBMigrationStatus();
 			rtcDBMigrationStatus = ret;
 		} 
 	   	
 		return  rtcDBMigrationStatus;
 	} 

	public void setRTCDBMigrationStatus(IStatus status) {
		this.rtcDBMigrationStatus = status;
	}

	public void setMigrateRTCDatabase(boolean isMigrateRTCDatabase) {
		this.isMigrateRTCDatabase = isMigrateRTCDatabase;
	}

	public boolean isAutomaticRTCDBMigrationPossible() {
		// Returns true on every call, storing that value in the field first.
		automaticRTCDBMigrationPossible = true;
		return automaticRTCDBMigrationPossible;
	}

	/**
	 * Set the usesSID property, which sets whether or not the service name or the SID will be used
	 * by the OracleDriverManager to create a connection url.  For service names, the url is formatted as
	 * <code>jdbc:oracle:thin:@host:port/service</code>.  For SID, the url is formatted <code>jdbc:oracle:thin:@host:port:sid</code>.
	 * 
	 * @param usesSID The usesSID to set
	 */
	public void setUsesSID(boolean usesSID) {
		this.usesSID = usesSID;
	}

	/**
	 * @return the usesSID
	 */
	public boolean isUsesSID() {
		return usesSID;
	}

	/**
	 * Locations are read only in the DB2_ZOS branches; for other types they are stored but have no
	 * effect.
	 */
	public void setDatabaseLocation(String databaseLocation) {
		this.databaseLocation = databaseLocation;
	}

	public String getDatabaseLocation() {
		return databaseLocation;
	}

	public void setDatabaseLocationRTC(String databaseLocationRTC) {
		this.databaseLocationRTC = databaseLocationRTC;
	}

	public String getDatabaseLocationRTC() {
		return databaseLocationRTC;
	}

	public void setDatabaseLocationJTS(String databaseLocationJTS) {
		this.databaseLocationJTS = databaseLocationJTS;
	}

	public String getDatabaseLocationJTS() {
		return databaseLocationJTS;
	}

	public boolean isDB2zOSDatabaseType() {
		// Needs a database type to be set, since a null type throws NullPointerException here.
		return getDatabaseType().equals("DB2_ZOS"); //$NON-NLS-1$
	}
 }
