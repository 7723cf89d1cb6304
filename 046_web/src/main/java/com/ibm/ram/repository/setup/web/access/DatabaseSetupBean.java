/*
 * Holds the database settings entered in the setup web pages for the RAM repository database and
 * an optional RTC database, and turns them into WebSphere data sources and aliases, RAM
 * configuration-table rows, RTC teamserver properties and populated schemas. Fields are filled by
 * initializePropertiesFromRequest or readDatabaseConfiguration. Every check or action then builds
 * a driver manager from the current field values through getDriverManager or getDriverManagerRTC.
 * Connection, database, schema and configuration statuses are computed on first read and cached in
 * fields until a setter replaces them, and getConnection returns null while the cached connection
 * status is an error. setupDatabaseConfiguration is the main write path: it updates the WAS data
 * sources, writes configuration rows through a database connection, and flags a restart when
 * anything changed.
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
import com.ibm.ram.repository.setup.web.database.DriverManager;
import com.ibm.ram.repository.setup.web.database.DriverManagerFactory;
import com.ibm.ram.repository.setup.web.database.IDatabaseConfiguration;
import com.ibm.ram.repository.setup.web.database.IWASJDBCProvider;
import com.ibm.ram.repository.setup.web.database.J2EEResourceProperty;
import com.ibm.ram.repository.setup.web.database.MSSQLDataSource;
import com.ibm.ram.repository.setup.web.database.OracleWASDataSource;
import com.ibm.ram.repository.setup.web.database.RAMConfigurationTable;
import com.ibm.ram.repository.setup.web.database.WASDataSource;
import com.ibm.ram.repository.setup.web.database.WASDatabaseConfiguration;
import com.ibm.ram.repository.setup.web.database.WASJDBCProvider;
import com.ibm.ram.repository.setup.web.database.WASVariable;
import com.ibm.ram.repository.setup.web.rtc.IRTCServer;
import com.ibm.ram.repository.setup.web.rtc.RTCTeamserverDBPropertyFile;
import com.ibm.ram.repository.setup.web.rtc.RTCTeamserverPropertyFile;
import com.ibm.ram.repository.setup.web.rtc.RepoToolsCreateTablesCommand;
import com.ibm.ram.repository.setup.web.rtc.database.IRTCDriverManager;
import com.ibm.ram.repository.setup.web.rtc.database.RTCDriverManagerFactory;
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

public class DatabaseSetupBean extends AbstractAccessBean {

	// used to encrypt the password before writing to config or DB
	private static DataAccessHelper HELPER = new DataAccessHelper("<data-access-key>".toCharArray());

	/**
	 * Lazily filled by getDatabaseTypes and getDatabaseNames. The two arrays are parallel, so
	 * index i of databaseNames is the display name for the code at index i of databaseTypes, which
	 * getDatabaseSummary relies on.
	 */
	public String[] databaseTypes = null;
	public String[] databaseNames = null;
	
	// Database configuration fields
	private String databaseType;
	/**
	 * RAM and RTC keep separate name, host, port, user and password fields, while databaseType and
	 * databaseJars are shared by both driver managers and both data sources.
	 */
	private String databaseName;
	private String databaseNameRTC;
	private String databaseHost;
	private String databasePort;
	private String databaseHostRTC;
	private String databasePortRTC;
	private String databaseUserID;
	private String databasePassword;
	private String databaseUserIDRTC;
	private String databasePasswordRTC;
	private String databaseJars;
	/**
	 * Cached result of getConnectionStatus; null means the next call runs the connection test
	 * again, and getConnection consults it before opening anything.
	 */
	private IStatus connectionStatus;
	/**
	 * Written by both connection-status checks, so they hold the values from whichever driver
	 * manager ran last, or set from the request. They are read by the Oracle data source setup,
	 * the RTC teamserver properties and the summary.
	 */
	private String majorVersion;
	private String minorVersion;

	/**
	 * One-shot flag set when the request carried the test-connection button; isTestConnection
	 * clears it after reporting it once.
	 */
	private boolean testConnection = false;

	private String databaseOperatingSystem;
	
	/**
	 * Uploaded files keyed by form field with FileItem values, and request parameters read through
	 * RequestHelper; initializePropertiesFromRequest does nothing unless both have been set.
	 */
	private Map fileMap;
	private Map parameterMap;

	/**
	 * Created lazily by getDatabaseSettings with the database type current at that moment.
	 */
	private DatabaseSettings databaseSettings;
	
	private DriverManagerFactory driverManagerFactory;
	private RAMConfigurationBean ramConfigurationBean;
		
	/**
	 * Cached status results. Each is computed on first read and kept until the matching setter
	 * replaces it, so callers set one to null to force a fresh check.
	 */
	private IStatus databaseStatus;
	private IStatus ramDBConfigurationStatus;
	private IStatus ramDBSchemaStatus;
	private IStatus connectionStatusRTC;
	private IStatus databaseStatusRTC;
	private IStatus rtcDBSchemaStatus;

	/**
	 * Created on first use by getDriverManagerFactoryRTC; the manager lookup itself goes through
	 * the factory's static getDriverManager.
	 */
	private RTCDriverManagerFactory driverManagerFactoryRTC;

	/**
	 * Creates the bean for the given RAM configuration bean
	 */
	public DatabaseSetupBean(RAMConfigurationBean ramConfigurationBean) {
		// The owning configuration bean supplies the locale, log bean, server and RTC settings
		// used throughout, so almost every method dereferences it.
		this.ramConfigurationBean = ramConfigurationBean;
	}

	/**
	 * Returns the connection status
	 *
	 * @return The connection status
	 */
	public IStatus getConnectionStatus() {
		// The test runs only once; later calls return the cached status until setConnectionStatus
		// replaces it. With no database type set, an error status is cached instead and no driver
		// manager is built.
		if (connectionStatus == null) {
			if (!Utility.isEmptyString(getDatabaseType())) {
				IStatus ret = Status.OK_STATUS;
				DriverManager driverManager = getDriverManager();
				// Test connection to existing database
				ret = driverManager.getConnectionStatus();
				// Rules to determine if database exists is based on outcome
				// from testing connection.  Thus, major and minor versions are
				// updated based on previous connection attempt
				this.setMajorVersion(driverManager.getMajorVersion());
				this.setMinorVersion(driverManager.getMinorVersion());
				connectionStatus = ret;
			} else {
				connectionStatus = getLogAccessBean().getStatus(4, "db_not_exist", SetupMessages.getString("dbmessage_database_notexist_CRRAM3001E", getLocale())); //$NON-NLS-1$ //$NON-NLS-2$
			}
		}
		
		return connectionStatus;
	}

	public IStatus getConnectionStatusRTC() {
		// Needs both a database type and an RTC database name. It writes the same majorVersion and
		// minorVersion fields as the RAM check, so after both have run those fields hold the RTC
		// values if this one ran last.
		if (connectionStatusRTC == null) {
			if (!Utility.isEmptyString(getDatabaseType()) && !Utility.isEmptyString(getDatabaseNameRTC())) {
				IStatus ret = Status.OK_STATUS;
				DriverManager driverManager = getDriverManagerRTC();
				// Test connection to existing database
				ret = driverManager.getConnectionStatus();
				// Rules to determine if database exists is based on outcome
				// from testing connection.  Thus, major and minor versions are
				// updated based on previous connection attempt
				this.setMajorVersion(driverManager.getMajorVersion());
				this.setMinorVersion(driverManager.getMinorVersion());
				connectionStatusRTC = ret;
			} else {
				connectionStatusRTC = getLogAccessBean().getStatus(4, "db_not_exist", SetupMessages.getString("dbmessage_database_notexist_CRRAM3034E", getLocale())); //$NON-NLS-1$ //$NON-NLS-2$
			}
		}
		
		return connectionStatusRTC;
	}

	/**
	 * Returns the connection for the corresponding database type.
	 *
	 * @return The connection
	 * @throws java.io.FileNotFoundException
	 * @throws java.lang.ClassNotFoundException
	 * @throws java.lang.IllegalAccessException
	 * @throws java.lang.InstantiationException
	 * @throws java.sql.SQLException
	 */
	public Connection getConnection() throws FileNotFoundException, ClassNotFoundException, IllegalAccessException, InstantiationException, SQLException {
		// Returns null rather than opening a connection when the connection status is missing or
		// an error, so callers must handle a null result. The status check runs the connection
		// test itself on first use.
		Connection connection = null;
		IStatus connStatus = getConnectionStatus();
		if (connStatus != null && !connStatus.isError()) {
			connection = getDriverManager().getConnection();
		}
		return connection;
	}

	/**
	 * Returns the default database port.
	 *
	 * @return The default database port
	 */
	public String getDefaultDatabasePort() {
		// Returns null when the factory has no driver manager for the current database type.
		DriverManager driverManager = getDriverManager();
		if (driverManager != null) {
			return driverManager.getDefaultDatabasePort();
		}
		return null;
	}

	/**
	 * Returns the driver manager for the corresponding database type.
	 *
	 * @return The driver manager
	 */
	private DriverManager getDriverManager() {
		// Makes sure the factory object exists before the static lookup. The returned manager is
		// loaded with the bean's current RAM fields on every call, so field changes take effect on
		// the next call with no cache to clear.
		getDriverManagerFactory();
		DriverManager driverManager = DriverManagerFactory.getDriverManager(getDatabaseType());
		if (driverManager != null) {
			driverManager.setDatabaseName(this.getDatabaseName());
			driverManager.setDatabaseHost(getDatabaseHost());
			driverManager.setDatabaseJars(getDatabaseJars());
			driverManager.setDatabasePort(this.getDatabasePort());
			driverManager.setDatabaseUserID(getDatabaseUserID());
			driverManager.setDatabasePassword(getDatabasePassword());
			driverManager.setLogAccessBean(getLogAccessBean());
		}
		return driverManager;
	}

	private DriverManager getDriverManagerRTC() {
		// Same as getDriverManager but with the RTC name, host, port, user and password; the type
		// and jar list are the shared RAM ones.
		getDriverManagerFactoryRTC();
		DriverManager driverManager = RTCDriverManagerFactory.getDriverManager(getDatabaseType());
		if (driverManager != null) {
			driverManager.setDatabaseName(this.getDatabaseNameRTC());
			driverManager.setDatabaseHost(getDatabaseHostRTC());
			driverManager.setDatabaseJars(getDatabaseJars());
			driverManager.setDatabasePort(this.getDatabasePortRTC());
			driverManager.setDatabaseUserID(getDatabaseUserIDRTC());
			driverManager.setDatabasePassword(getDatabasePasswordRTC());
			driverManager.setLogAccessBean(getLogAccessBean());
		}
		return driverManager;
	}

	public RTCDriverManagerFactory getDriverManagerFactoryRTC() {
		if (driverManagerFactoryRTC == null) {
			driverManagerFactoryRTC = new RTCDriverManagerFactory();
		}
		return driverManagerFactoryRTC;
	}

	public DriverManagerFactory getDriverManagerFactory() {
		if (driverManagerFactory == null) {
			driverManagerFactory = new DriverManagerFactory();
		}
		return driverManagerFactory;
	}

	/**
	 * Returns the database status.
	 *
	 * @return The database status
	 */
	public IStatus getDatabaseStatus() {
		// Cached like the connection status; what counts as an existing database is decided by the
		// driver manager.
		if (databaseStatus == null) {
			if (!Utility.isEmptyString(getDatabaseType())) {
				IStatus ret = Status.OK_STATUS;
				DriverManager driverManager = getDriverManager();
				// Test connection to existing database
				ret = driverManager.getDatabaseStatus();
				databaseStatus = ret;
			} else {
				databaseStatus = getLogAccessBean().getStatus(4, "db_not_exist", SetupMessages.getString("dbmessage_database_notexist_CRRAM3001E", getLocale())); //$NON-NLS-1$ //$NON-NLS-2$
			}
		}
		
		return databaseStatus;
	}

	public IStatus getDatabaseStatusRTC() {
		if (databaseStatusRTC == null) {
			// Unlike getConnectionStatusRTC this needs only the database type, not an RTC database
			// name, before asking the RTC driver manager.
			if (!Utility.isEmptyString(getDatabaseType())) {
				IStatus ret = Status.OK_STATUS;
				DriverManager driverManager = getDriverManagerRTC();
				// Test connection to existing database
				ret = driverManager.getDatabaseStatusRTC();
				databaseStatusRTC = ret;
			} else {
				databaseStatusRTC = getLogAccessBean().getStatus(4, "db_not_exist", SetupMessages.getString("dbmessage_database_notexist_CRRAM3034E", getLocale())); //$NON-NLS-1$ //$NON-NLS-2$
			}
		}
		
		return databaseStatusRTC;
	}

	/**
	 * Validates the fields that were provided by the user.
	 *
	 * @return Always false
	 */
	public boolean validateBean() {
		boolean ret = false;
		
		return ret;
	}

	/**
	 * Returns the databaseType field
	 *
	 * @return The databaseType field
	 */
	public String getDatabaseType() {
		return databaseType;
	}

	/**
	 * Sets the databaseType field
	 *
	 * @param databaseType
	 *            The databaseType field
	 */
	public void setDatabaseType(String databaseType) {
		this.databaseType = databaseType;
	}

	/**
	 * Returns the databaseName field
	 *
	 * @return The databaseName field
	 */
	public String getDatabaseName() {
		return databaseName;
	}

	/**
	 * Sets the databaseName field
	 *
	 * @param databaseName
	 *            The databaseName field
	 */
	public void setDatabaseName(String databaseName) {
		this.databaseName = databaseName;
	}

	/**
	 * Returns the databaseNameRTC field
	 *
	 * @return The databaseNameRTC field
	 */
	public String getDatabaseNameRTC() {
		return databaseNameRTC;
	}

	/**
	 * Sets the databaseNameRTC field
	 *
	 * @param databaseNameRTC The databaseNameRTC field
	 */
	public void setDatabaseNameRTC(String databaseNameRTC) {
		this.databaseNameRTC = databaseNameRTC;
	}

	/**
	 * Returns the databaseHost field
	 *
	 * @return The databaseHost field
	 */
	public String getDatabaseHost() {
		return databaseHost;
	}

	/**
	 * Sets the databaseHost field
	 *
	 * @param databaseHost
	 *            The databaseHost field
	 */
	public void setDatabaseHost(String databaseHost) {
		this.databaseHost = databaseHost;
	}

	/**
	 * Returns the databasePort field.
	 *
	 * @return The databasePort field
	 */
	public String getDatabasePort() {
		return databasePort;
	}

	/**
	 * Sets the databasePort field
	 *
	 * @param databasePort
	 *            The databasePort field
	 */
	public void setDatabasePort(String databasePort) {
		this.databasePort = databasePort;
	}

	/**
	 * Returns the databaseHostRTC field
	 *
	 * @return The databaseHostRTC field
	 */
	public String getDatabaseHostRTC() {
		return databaseHostRTC;
	}

	/**
	 * Sets the databaseHostRTC field
	 *
	 * @param databaseHostRTC
	 *            The databaseHostRTC field
	 */
	public void setDatabaseHostRTC(String databaseHostRTC) {
		this.databaseHostRTC = databaseHostRTC;
	}

	/**
	 * Returns the databasePortRTC field.
	 *
	 * @return The databasePortRTC field
	 */
	public String getDatabasePortRTC() {
		return databasePortRTC;
	}

	/**
	 * Sets the databasePortRTC field
	 *
	 * @param databasePortRTC
	 *            The databasePortRTC field
	 */
	public void setDatabasePortRTC(String databasePortRTC) {
		this.databasePortRTC = databasePortRTC;
	}

	/**
	 * Returns the databaseUserID field
	 *
	 * @return The databaseUserID field
	 */
	public String getDatabaseUserID() {
		return databaseUserID;
	}

	/**
	 * Sets the databaseUserID field
	 *
	 * @param databaseUserID
	 *            The databaseUserID field
	 */
	public void setDatabaseUserID(String databaseUserID) {
		this.databaseUserID = databaseUserID;
	}

	/**
	 * Returns the databasePassword field
	 *
	 * @return The databasePassword field
	 */
	public String getDatabasePassword() {
		return databasePassword;
	}

	/**
	 * Sets the databasePassword field
	 *
	 * @param databasePassword
	 *            The databasePassword field
	 */
	public void setDatabasePassword(String databasePassword) {
		this.databasePassword = databasePassword;
	}

	/**
	 * Returns the databaseUserIDRTC field
	 *
	 * @return The databaseUserIDRTC field
	 */
	public String getDatabaseUserIDRTC() {
		return databaseUserIDRTC;
	}

	/**
	 * Sets the databaseUserIDRTC field
	 *
	 * @param databaseUserIDRTC The databaseUserIDRTC field
	 */
	public void setDatabaseUserIDRTC(String databaseUserIDRTC) {
		this.databaseUserIDRTC = databaseUserIDRTC;
	}

	/**
	 * Returns the databasePasswordRTC field
	 *
	 * @return The databasePasswordRTC field
	 */
	public String getDatabasePasswordRTC() {
		return databasePasswordRTC;
	}

	/**
	 * Sets the databasePasswordRTC field
	 *
	 * @param databasePasswordRTC The databasePasswordRTC field
	 */
	public void setDatabasePasswordRTC(String databasePasswordRTC) {
		this.databasePasswordRTC = databasePasswordRTC;
	}
	
	/**
	 * Returns the databaseJars field
	 *
	 * @return The databaseJars field
	 */
	public String getDatabaseJars() {
		return databaseJars;
	}

	/**
	 * Sets the databaseJars field
	 *
	 * @param databaseJars
	 *            The databaseJars field
	 */
	public void setDatabaseJars(String databaseJars) {
		this.databaseJars = databaseJars;
	}

	/**
	 * Returns an array of supported database types.
	 *
	 * @return The an array of supported database types
	 */
	public String[] getDatabaseTypes() {
		// Built once on first call. These codes are the values compared against databaseType
		// throughout the bean, for example "ORACLE" in the data source setup.
		if (databaseTypes == null) {
			databaseTypes = new String[] { "DB2", "ORACLE", "SQLSERVER" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		}
		return databaseTypes;
	}

	/**
	 * Gets an array containing all the names of the supported databases.
	 *
	 * @return The an array of supported database names
	 */
	public String[] getDatabaseNames() {
		// Display names in the same order as getDatabaseTypes, so "SQLSERVER" at index 2 pairs
		// with the third name here.
		if (databaseNames == null) {
			databaseNames = new String[] { "IBM DB2", "Oracle", "Microsoft SQL Server" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		}
		return databaseNames;
	}
	
	/**
	 * Does setup database(s) for RAM / RTC
	 */
	public void setupDatabaseConfiguration() {
		WASServer server = (WASServer)getServer();
		Logger logger = server.getLogger();

		// Order matters: data sources and aliases go into the WAS configuration first, then the
		// RAM user and password rows, which need a working connection through getConnection, then
		// the RTC teamserver properties. Any step reporting a change sets isModified.
		boolean isModified = false;
	
		// Configure the RAM data source
		if (setupRAMDataSource(server, logger)) {
			isModified = true;
		}
		
		// Configure the RTC data source
		if (getRamConfigurationBean().isInstallRTC() && setupRTCDataSource(server, logger)) {
			isModified = true;
		}
		
		// Because of the && short-circuit above, the RTC data source is only written when RTC is
		// being installed. The RAM user and password rows are written next through their own
		// connection.
		if (writeRAMConfigurationProperties(logger)) {
			isModified = true;
		}

		// Write RAM files location to database
		this.ramConfigurationBean.getInstallRAMSetupBean().writeRAMFilesInstallLocationToDatabase();
		
		// Cell is hosting RTC
		if (getRamConfigurationBean().isInstallRTC()) {
			// With RTC installed the teamserver properties are updated; otherwise the installRTC
			// row in the RAM configuration table is set back to "false".
			if (writeRTCConfigurationProperties(logger)) {
				isModified = true;
			}
		} else {
			// Reset installRTC property in DB
			setDatabaseConfigurationProperty("com.ibm.ram.repository.setup.web.installRTC", "false"); //$NON-NLS-1$ //$NON-NLS-2$
		}
		
		// When something changed, the application running states are read, managed nodes are
		// synchronized on a network deployment, and a restart is flagged for the owner; no
		// application is restarted here.
		if (isModified) {
			boolean wasRunning = false;
			
			// Check whether the RAM application is running
			wasRunning = server.isApplicationRunning("RAM1WebApplication"); //$NON-NLS-1$

			// Check whether the RTC application is running
			boolean wasRTCRunning = false;
			if (getRamConfigurationBean().isInstallRTC()) {
				wasRTCRunning = server.isApplicationRunning("ramjazz_war"); //$NON-NLS-1$
			}
			
			// Only a network deployment has nodes to synchronize with the updated cell
			// configuration.
			if (server.isNetworkDeployed()) {
	            this.getRamConfigurationBean().getInstallRAMSetupBean().synchronizeAffectedNodes(true);
			}

			if (getRamConfigurationBean().isInstallRTC()) {
			}

			getRamConfigurationBean().setRestartNeeded(true);
		}
	}
	
	/**
	 * Update RTC configuration properties like
	 * 
	 * com.ibm.team.repository.db.vendor
	 * com.ibm.team.repository.db.type
	 * com.ibm.team.repository.db.j2ee.dataSource
	 * com.ibm.team.repository.db.jdbc.location
	 * 
	 * in the RTC teamserver properties
	 * 
	 * @param logger
	 * @return True if a property was changed
	 */
	public boolean writeRTCConfigurationProperties(Logger logger) {
		// Returns false without touching anything when the RTC configuration bean, the RTC server
		// or the RTC data source is missing. Each setTeamserverProperty call reports whether it
		// changed the value, and any true result makes the whole call report a change.
		boolean isChanged = false;
		
		RTCConfigurationBean rtcConfigurationBean = getRamConfigurationBean().getRtcConfigurationBean();
		if (rtcConfigurationBean != null) {
			IRTCServer rtcServer = rtcConfigurationBean.getRtcServer();
			if (rtcServer != null) {
				// The RTC data source must already be in the WAS configuration bean, so
				// setupRTCDataSource has to run first; its JNDI name is what DB2 and SQL Server
				// point the teamserver at.
				WASDatabaseConfiguration dbConfig = (WASDatabaseConfiguration)((IWASServer)getServer()).getDatabaseConfiguration();
                WASDataSource wasDataSource = (WASDataSource)dbConfig.getDataSourceRTC();
                if (wasDataSource != null) {
					if (rtcServer.setTeamserverProperty("com.ibm.team.repository.db.vendor", getDatabaseType())) { //$NON-NLS-1$
						isChanged = true;
					}
		
					// DB2 and SQL Server make RTC use the WAS data source by JNDI name, type J2EE,
					// which setupRTCDataSource binds at jdbc/RTC_Con.
					if ("DB2".equals(getDatabaseType())) { //$NON-NLS-1$
						if (rtcServer.setTeamserverProperty("com.ibm.team.repository.db.type", "J2EE")) { //$NON-NLS-1$ //$NON-NLS-2$
							isChanged = true;
						}

						if (rtcServer.setTeamserverProperty("com.ibm.team.repository.db.j2ee.dataSource", wasDataSource.getJndiName())) { //$NON-NLS-1$
					        isChanged = true;
                        }
					} else if ("SQLSERVER".equals(getDatabaseType())) { //$NON-NLS-1$
						if (rtcServer.setTeamserverProperty("com.ibm.team.repository.db.type", "J2EE")) { //$NON-NLS-1$ //$NON-NLS-2$
							isChanged = true;
						}

						if (rtcServer.setTeamserverProperty("com.ibm.team.repository.db.j2ee.dataSource", wasDataSource.getJndiName())) { //$NON-NLS-1$
					        isChanged = true;
                        }
					} else { // Oracle
						// Any other type, which among the known codes is ORACLE, connects directly
						// over JDBC. The jar folder is exposed as the ORACLE_JDBC JVM custom
						// property, and the URL and password come from the RTC driver manager.
						// getRtcDatabaseJarsDirectory copies the jars for Oracle before returning
						// the folder.
						String absolutePath = getRtcDatabaseJarsDirectory().getAbsolutePath();

						if (rtcConfigurationBean.writeDatabaseJVMCustomProperty("ORACLE_JDBC", absolutePath)) { //$NON-NLS-1$
							isChanged = true;
						}
		
						if (rtcServer.setTeamserverProperty("com.ibm.team.repository.db.type", "JDBC")) { //$NON-NLS-1$ //$NON-NLS-2$
							isChanged = true;
						}

						if (rtcServer.setTeamserverProperty("com.ibm.team.repository.db.jdbc.location", ((IRTCDriverManager)getDriverManagerRTC()).getRtcUrl())) { //$NON-NLS-1$
							isChanged = true;
	                    }
					
						if (rtcServer.setTeamserverProperty("com.ibm.team.repository.db.jdbc.password", getDriverManagerRTC().getDatabasePassword())) { //$NON-NLS-1$
	                        isChanged = true;
	                    }

	                    // The version-check override is written only when majorVersion is exactly
	                    // the string "11"; any other version leaves an existing override as it is.
	                    if ("11".equals(getMajorVersion())) { //$NON-NLS-1$
	                        if (rtcServer.setTeamserverProperty("com.ibm.team.repository.db.override.versioncheck", "true")) { //$NON-NLS-1$ //$NON-NLS-2$
	                            isChanged = true;
						    }
		                }
	                }
                }
            }
        }
		
		return isChanged;
    }

	/**
	 * Returns the location of the RTC database jars.
	 *
	 * @return The location of the RTC database jars
	 */
    public File getRtcDatabaseJarsDirectory() {
		// Oracle and SQL Server jars are copied into an RTC location and that copy is returned;
		// DB2 and any other type use the RAM jar directory directly, which is null when no listed
		// jar path exists.
		if ("ORACLE".equals(getDatabaseType())) { //$NON-NLS-1$
			return copyDatabaseJarsToRTC();
		} else if ("SQLSERVER".equals(getDatabaseType())) { //$NON-NLS-1$
			return copyDatabaseJarsToRTC();
		} else {
			return getDatabaseJarsDirectory();			
		}
    }
	
	/**
	 * Copies the RTC database jars into a common location.
	 *
	 * @return The location to which the jars were copied to
	 */
    public File copyDatabaseJarsToRTC() {
        // Hands the RAM jar directory and the RTC driver manager to the RTC configuration bean,
        // which performs the copy; a null jar directory makes getAbsolutePath throw here.
        return getRamConfigurationBean().getRtcConfigurationBean().copyDatabaseJarsToRTC(getDatabaseJarsDirectory().getAbsolutePath(), (IRTCDriverManager)getDriverManagerRTC());
    }

	/**
	 * Update the RAM configuration properties like:
	 * 				 
	 * com.ibm.ram.db.user
	 * com.ibm.ram.db.password
	 * 
	 * Stored in the RAM configuration database tables
	 * 
	 * @param logger
	 */
	private boolean writeRAMConfigurationProperties(Logger logger) {
        // Stores the RAM user and password in the RAM configuration table. Any failure is printed
        // and logged, and the method returns whatever change was recorded before it.
        boolean isChanged = false;
        
		try {
            // Write RAM database user to database
            if (setDatabaseConfigurationProperty("com.ibm.ram.db.user", getDatabaseUserID())) { //$NON-NLS-1$
                isChanged = true;
            }
    
			// encrypt the password before storing in DB
			String dbPassword = getDatabasePassword();
			// Non-empty passwords pass through HELPER.sendData before storage, and
			// getRAMDBConfigurationStatus reverses this with recvData when comparing. An empty
			// password is stored as is, and a null one is skipped because
			// setDatabaseConfigurationProperty writes nothing for a null value.
			if (!Utility.isEmptyString(dbPassword)) {
				dbPassword = HELPER.sendData(dbPassword);
			}
			
            if (setDatabaseConfigurationProperty("com.ibm.ram.db.password", dbPassword)) { //$NON-NLS-1$
                isChanged = true;
            }
		} catch (Throwable e) {
			e.printStackTrace();
			if (logger != null) {
			    logger.error(LogMessages.getString("error_Exception_RAM"), e); //$NON-NLS-1$
            }
        }
		
		return isChanged;
	}

	/**
     * Update RAM data source for WAS resources
	 * 
	 * @param server
	 * @param logger
	 * @return True if the WAS configuration was modified
	 */
	private boolean setupRAMDataSource(WASServer server, Logger logger) {
        // The RAM user and password go into the RAM JAAS alias first; the alias is later written
        // before the data source, which refers to it by alias name. databaseType must be non-null
        // here, since it is dereferenced just below.
        WASDatabaseConfiguration dbConfig = (WASDatabaseConfiguration)server.getDatabaseConfiguration();
    	dbConfig.getJAASData().setUserID(getDatabaseUserID());
    	dbConfig.getJAASData().setPassword(getDatabasePassword());

        WASDataSource wasDataSource = (WASDataSource)dbConfig.getDataSource();
        // A data source of another database type is not reused, so it is dropped and one of the
        // right class is built below. isDataSourceNull records whether a new one is made, which
        // decides whether the WAS variable maps are seeded.
        if (wasDataSource != null &&
            !getDatabaseType().equals(wasDataSource.getDatabaseType())) {
        	// null out data source if the database type is being changed
        	dbConfig.setDataSource(null);
        	wasDataSource = null;
        }
        boolean isDataSourceNull = wasDataSource == null;
        
        String jdbcProviderWasVariableName = null;
    	// Each branch creates the type-specific data source only when missing, makes sure it has a
    	// JDBC provider, and picks the WAS variable that will hold the jar folder. The provider
    	// name is reset on every run, even for a reused data source.
    	if ("DB2".equals(getDatabaseType())) { //$NON-NLS-1$
            if (wasDataSource == null) {
                wasDataSource = new DB2WASDataSource();
        	    wasDataSource.setDataSourceName("DB2 Universal JDBC Driver DataSource"); //$NON-NLS-1$
                dbConfig.setDataSource(wasDataSource);
            }
            if (wasDataSource.getWASJDBCProvider() == null) {
            	WASJDBCProvider wasJDBCProvider = new WASJDBCProvider();
            	wasJDBCProvider.setDatabaseType(getDatabaseType());
        		wasDataSource.setWASJDBCProvider(wasJDBCProvider);
            }
			jdbcProviderWasVariableName = "DB2UNIVERSAL_JDBC_DRIVER_PATH"; //$NON-NLS-1$
        	wasDataSource.getWASJDBCProvider().setName("DB2 Universal JDBC Driver Provider"); //$NON-NLS-1$
        } else if ("ORACLE".equals(getDatabaseType())) { //$NON-NLS-1$
            if (wasDataSource == null) {
                wasDataSource = new OracleWASDataSource();
        	    wasDataSource.setDataSourceName("Oracle JDBC Driver DataSource"); //$NON-NLS-1$
                dbConfig.setDataSource(wasDataSource);
                // The Oracle version is taken from majorVersion only for a new data source; a
                // non-numeric value makes Integer.parseInt throw NumberFormatException. The log
                // tracing value just below is cleared on every run, new or reused.
                if (!Utility.isEmptyString(getMajorVersion())) {
            	    ((OracleWASDataSource)wasDataSource).setVersion(Integer.parseInt(getMajorVersion()));
            	}
            }
			((OracleWASDataSource)wasDataSource).setOracle9iLevelLogTracing(""); //$NON-NLS-1$
            if (wasDataSource.getWASJDBCProvider() == null) {
            	WASJDBCProvider wasJDBCProvider = new WASJDBCProvider();
            	wasJDBCProvider.setDatabaseType(getDatabaseType());
        		wasDataSource.setWASJDBCProvider(wasJDBCProvider);
            }
			jdbcProviderWasVariableName = "ORACLE_JDBC_DRIVER_PATH"; //$NON-NLS-1$
        	wasDataSource.getWASJDBCProvider().setName("Oracle JDBC Driver"); //$NON-NLS-1$        
		} else if ("SQLSERVER".equals(getDatabaseType())) { //$NON-NLS-1$
            if (wasDataSource == null) {
                wasDataSource = new MSSQLDataSource();

        	    wasDataSource.setDataSourceName("Microsoft SQLServer 2005 JDBC RAM"); //$NON-NLS-1$
        	    wasDataSource.setDataSourceHelperClassName(MSSQLDataSource.MSSQL_DATASOURCE_CLASS);
								
				// The driver version decides the buffering mode, compared as strings in
				// lexicographic order: major "2" turns it on, major "1" needs a minor of at least
				// "2", so minor "3" turns it on and minor "0" does not, and a null major leaves
				// buffering unset.
				String minorDriverVersion = getDriverManager().getDriverMinorVersion();
				String majorDriverVersion = getDriverManager().getDriverMajorVersion();

				// Adaptive buffering is used with driver version 1.2 and later
				boolean setResponsiveBuffering = false;
				if (majorDriverVersion != null && "1".compareTo(majorDriverVersion) <= 0) { //$NON-NLS-1$
					if ("1".compareTo(majorDriverVersion) == 0) { //$NON-NLS-1$
						if (minorDriverVersion != null && "2".compareTo(minorDriverVersion) <= 0) { //$NON-NLS-1$
							setResponsiveBuffering = true;
						}
					} else {
						setResponsiveBuffering = true;
					}
				}
				if (setResponsiveBuffering) {
					((MSSQLDataSource)wasDataSource).setResponsiveBuffering("adaptive"); //$NON-NLS-1$
				}

                dbConfig.setDataSource(wasDataSource);
            }
            if (wasDataSource.getWASJDBCProvider() == null) {
            	WASJDBCProvider wasJDBCProvider = new WASJDBCProvider();
            	wasJDBCProvider.setDatabaseType(getDatabaseType());
        		wasDataSource.setWASJDBCProvider(wasJDBCProvider);
            }
			jdbcProviderWasVariableName = "MSSQLSERVER_JDBC_DRIVER_PATH"; //$NON-NLS-1$
        	wasDataSource.getWASJDBCProvider().setName("Microsoft SQL Server 2005 JDBC provider"); //$NON-NLS-1$        
        }
    	// The scope is the one already stored on the configuration, or else the first RAM server
    	// the user selected. Without either, nothing is written to WAS and false is returned,
    	// though the in-memory changes made above remain on the configuration bean.
    	ITarget scopeTarget = dbConfig.getScopeTarget();
    	if (scopeTarget == null) {
    		List selectedTargets = getRamConfigurationBean().getInstallRAMSetupBean().getRamMainSelectedServers();
    		if (selectedTargets != null && !selectedTargets.isEmpty()) {
    			scopeTarget = (ITarget)selectedTargets.get(0);
    		}
	    }
    	if (scopeTarget == null) {
    		if (logger != null) {
				logger.error("Datasource scope : null");    		 //$NON-NLS-1$
    		}
    		return false;
		}

    	// Only a newly built data source gets empty WAS-variable maps. On a network deployment
    	// this is done once per node of a cluster scope and skipped for other scopes; otherwise
    	// one map is keyed by the scope target itself.
    	if (isDataSourceNull) {
            if (server.isNetworkDeployed()) {
        		if (scopeTarget instanceof Cluster) {
        			Cluster cluster = (Cluster)scopeTarget;
                	Node[] nodes = cluster.getNodes();
                	for (int i = 0; i < nodes.length; i++) {
                		Node node = nodes[i];
        			    Map wasVariableMap = (Map)wasDataSource.getScopeToWasVariablesMap().get(node);
        			    if (wasVariableMap == null) {
        			    	wasVariableMap = new HashMap();
        			    	wasDataSource.getScopeToWasVariablesMap().put(node, wasVariableMap);
                	    }
            	    }
                }
            } else {
               	Map wasVariableMap = (Map)wasDataSource.getScopeToWasVariablesMap().get(scopeTarget);
                if (wasVariableMap == null) {
                    wasVariableMap = new HashMap();
                    wasDataSource.getScopeToWasVariablesMap().put(scopeTarget, wasVariableMap);
                }        		
            }
        }

    	// For DB2 the native driver path variable is cleared on every run, whether the data source
    	// is new or reused.
    	if ("DB2".equals(getDatabaseType())) { //$NON-NLS-1$
    		// Clear the native driver path variable
    		wasDataSource.setWasVariable("DB2UNIVERSAL_JDBC_DRIVER_NATIVEPATH", null, true); //$NON-NLS-1$
        }
    	
    	// The scope object name is resolved through the server's config service and session, so
    	// both must be available at this point.
    	wasDataSource.setScopeObject(scopeTarget.getObjectName(server.getConfigService(), server.getSession()));
    	wasDataSource.setDatabaseName(getDatabaseName());
    	wasDataSource.setDatabaseType(getDatabaseType());
		wasDataSource.setDatabaseHost(getDatabaseHost());
		wasDataSource.setDatabasePort(getDatabasePort());
		
		// Statement cache size and maximum connections are fixed at 100 for RAM; the RTC data
		// source uses 150 connections instead.
		wasDataSource.setDataSourceStatementCacheSize("100"); //$NON-NLS-1$
		wasDataSource.setMaxConnections("100"); //$NON-NLS-1$

		// getDatabaseJarsDirectory returns null when no listed jar path exists, so databaseJars
		// must name at least one existing file or folder before this runs, or getAbsolutePath
		// throws.
		File databaseJarsDirectory = getDatabaseJarsDirectory();
		// Make sure to set the WAS variable to the path relative to the
		// profile
		String configFolder = server.getConfigFolder();
		String absolutePath = databaseJarsDirectory.getAbsolutePath();
		// Example: with config folder /p/config, jars in /p/config/cells/c1/ram_jdbc and cell c1,
		// the variable becomes ${USER_INSTALL_ROOT}/config/cells/c1/ram_jdbc. Any path under the
		// config folder maps to that same ram_jdbc folder of the cell; paths outside it are stored
		// absolute, and readDatabaseConfiguration expands the prefix back.
		if (absolutePath.startsWith(configFolder)) {
			absolutePath = new StringBuilder().append("${USER_INSTALL_ROOT}").append("/config/cells/").append(server.getCellName()).append("/").append("ram_jdbc").toString(); //$NON-NLS-1$//$NON-NLS-2$//$NON-NLS-3$//$NON-NLS-4$
		}
		wasDataSource.setWasVariable(jdbcProviderWasVariableName, absolutePath);
		
		// Replace the list of class path with the list present in the database provider class
		wasDataSource.getWASJDBCProvider().getClasspath().clear();
		// Each provider classpath entry is written relative to the WAS variable; for example entry
		// db2jcc.jar with DB2 becomes ${DB2UNIVERSAL_JDBC_DRIVER_PATH}/db2jcc.jar.
		String[] classpathEntries = getDriverManager().getDatabaseProviderClassPathEntries();
		for (int i = 0; i < classpathEntries.length; i++) {
			wasDataSource.getWASJDBCProvider().getClasspath().add(new StringBuilder()
					.append("${").append(jdbcProviderWasVariableName).append("}").append("/").append(classpathEntries[i]).toString()); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		}

		// The RAM data source is always bound at jdbc/RAM_Con and authenticates with the RAM JAAS
		// alias name set above.
		wasDataSource.setJndiName("jdbc/RAM_Con"); //$NON-NLS-1$
		wasDataSource.setComponentManagedAlias(dbConfig.getJAASData().getAliasName());

		// Both writes always run, the alias first and then the data source read back from the
		// configuration bean; the result is true if either reported a change.
		boolean isModified = JAASData.writeJAASToWASConfig(server, (JAASData)dbConfig.getJAASData(), true);
		if (WASDataSource.writeWASDataSourceToWASConfig(server, scopeTarget, (WASDataSource)dbConfig.getDataSource(), true)) {
			isModified = true;
		}
		return isModified;
	}

	/**
     * Update RTC data source for WAS resources
	 * 
	 * @param server
	 * @param logger
	 * @return True if the WAS configuration was modified
	 */
	private boolean setupRTCDataSource(WASServer server, Logger logger) {
        // Mirrors setupRAMDataSource for the RTC data source, using the RTC name, host, port,
        // credentials, scope and alias; only the differences are worth noting.
        WASDatabaseConfiguration dbConfig = (WASDatabaseConfiguration)server.getDatabaseConfiguration();
    	dbConfig.getJAASDataRTC().setUserID(getDatabaseUserIDRTC());
    	dbConfig.getJAASDataRTC().setPassword(getDatabasePasswordRTC());

		// When RAM and RTC use different user IDs but the RTC alias still carries the RAM alias
		// name, the RTC alias is renamed so the two user and password pairs stay under separate
		// aliases.
		if (!Utility.doValuesMatch(getDatabaseUserID(), getDatabaseUserIDRTC()) &&
			Utility.doValuesMatch(dbConfig.getJAASData().getAliasName(), dbConfig.getJAASDataRTC().getAliasName())) {
			// The RAM alias matches the RTC alias, change it
			// to RTC_Con
			dbConfig.getJAASDataRTC().setAliasName("RTC_Con"); //$NON-NLS-1$
		}

        WASDataSource wasDataSource = (WASDataSource)dbConfig.getDataSourceRTC();
        if (wasDataSource != null &&
            !getDatabaseType().equals(wasDataSource.getDatabaseType())) {
        	// null out db source if the database type is being changed
        	dbConfig.setDataSourceRTC(null);
        	wasDataSource = null;
        }
        boolean isDataSourceNull = wasDataSource == null;
        
        String jdbcProviderWasVariableName = null;
    	if ("DB2".equals(getDatabaseType())) { //$NON-NLS-1$
            if (wasDataSource == null) {
                wasDataSource = new DB2WASDataSource();
        	    wasDataSource.setDataSourceName("DB2 Universal JDBC Driver DataSource"); //$NON-NLS-1$
                dbConfig.setDataSourceRTC(wasDataSource);
            }
            if (wasDataSource.getWASJDBCProvider() == null) {
            	WASJDBCProvider wasJDBCProvider = new WASJDBCProvider();
            	wasJDBCProvider.setDatabaseType(getDatabaseType());
        		wasDataSource.setWASJDBCProvider(wasJDBCProvider);
            }
			jdbcProviderWasVariableName = "DB2UNIVERSAL_JDBC_DRIVER_PATH"; //$NON-NLS-1$
        	wasDataSource.getWASJDBCProvider().setName("DB2 Universal JDBC Driver Provider"); //$NON-NLS-1$
        } else if ("ORACLE".equals(getDatabaseType())) { //$NON-NLS-1$
            if (wasDataSource == null) {
                wasDataSource = new OracleWASDataSource();
        	    wasDataSource.setDataSourceName("Oracle JDBC Driver DataSource"); //$NON-NLS-1$
                dbConfig.setDataSourceRTC(wasDataSource);
                if (!Utility.isEmptyString(getMajorVersion())) {
            	    ((OracleWASDataSource)wasDataSource).setVersion(Integer.parseInt(getMajorVersion()));
            	}
            }
			((OracleWASDataSource)wasDataSource).setOracle9iLevelLogTracing(""); //$NON-NLS-1$
            if (wasDataSource.getWASJDBCProvider() == null) {
            	WASJDBCProvider wasJDBCProvider = new WASJDBCProvider();
            	wasJDBCProvider.setDatabaseType(getDatabaseType());
        		wasDataSource.setWASJDBCProvider(wasJDBCProvider);
            }
			jdbcProviderWasVariableName = "ORACLE_JDBC_DRIVER_PATH"; //$NON-NLS-1$
        	wasDataSource.getWASJDBCProvider().setName("Oracle JDBC Driver"); //$NON-NLS-1$        
		} else if ("SQLSERVER".equals(getDatabaseType())) { //$NON-NLS-1$
            if (wasDataSource == null) {
                wasDataSource = new MSSQLDataSource();

        	    wasDataSource.setDataSourceName("Microsoft SQLServer 2005 JDBC RAM"); //$NON-NLS-1$
        	    wasDataSource.setDataSourceHelperClassName(MSSQLDataSource.MSSQL_DATASOURCE_CLASS);
								
				// Driver versions here come from getDriverManager, the RAM manager; both managers
				// are built from the same databaseType and databaseJars.
				String minorDriverVersion = getDriverManager().getDriverMinorVersion();
				String majorDriverVersion = getDriverManager().getDriverMajorVersion();

				// Adaptive buffering is used with driver version 1.2 and later
				boolean setResponsiveBuffering = false;
				if (majorDriverVersion != null && "1".compareTo(majorDriverVersion) <= 0) { //$NON-NLS-1$
					if ("1".compareTo(majorDriverVersion) == 0) { //$NON-NLS-1$
						if (minorDriverVersion != null && "2".compareTo(minorDriverVersion) <= 0) { //$NON-NLS-1$
							setResponsiveBuffering = true;
						}
					} else {
						setResponsiveBuffering = true;
					}
				}
				if (setResponsiveBuffering) {
					((MSSQLDataSource)wasDataSource).setResponsiveBuffering("adaptive"); //$NON-NLS-1$
				}

                dbConfig.setDataSourceRTC(wasDataSource);
            }
            if (wasDataSource.getWASJDBCProvider() == null) {
            	WASJDBCProvider wasJDBCProvider = new WASJDBCProvider();
            	wasJDBCProvider.setDatabaseType(getDatabaseType());
        		wasDataSource.setWASJDBCProvider(wasJDBCProvider);
            }
			jdbcProviderWasVariableName = "MSSQLSERVER_JDBC_DRIVER_PATH"; //$NON-NLS-1$
        	wasDataSource.getWASJDBCProvider().setName("Microsoft SQL Server 2005 JDBC provider"); //$NON-NLS-1$        
        }
    	// Falls back to the first selected RTC server when no RTC scope is stored; with none,
    	// false is returned before anything is written to WAS.
    	ITarget scopeTarget = dbConfig.getScopeTargetRTC();
    	if (scopeTarget == null) {
    		List selectedTargets = getRamConfigurationBean().getInstallRAMSetupBean().getRtcSelectedServers();
    		if (selectedTargets != null && !selectedTargets.isEmpty()) {
    			scopeTarget = (ITarget)selectedTargets.get(0);
    		}
	    }
    	if (scopeTarget == null) {
    		if (logger != null) {
				logger.error("Datasource scope : null");    		 //$NON-NLS-1$
    		}
    		return false;
		}

    	// Unlike the RAM setup, a new data source always gets one empty variable map keyed by the
    	// scope target, even on a network deployment with a cluster scope.
    	if (isDataSourceNull) {
    		Map wasVariableMap = (Map)wasDataSource.getScopeToWasVariablesMap().get(scopeTarget);
    		if (wasVariableMap == null) {
    		    wasVariableMap = new HashMap();
    		    wasDataSource.getScopeToWasVariablesMap().put(scopeTarget, wasVariableMap);
            }
	    }

    	if ("DB2".equals(getDatabaseType())) { //$NON-NLS-1$
			// Clear the native driver path variable
    		wasDataSource.setWasVariable("DB2UNIVERSAL_JDBC_DRIVER_NATIVEPATH", null, true); //$NON-NLS-1$
        }
    	
    	wasDataSource.setScopeObject(scopeTarget.getObjectName(server.getConfigService(), server.getSession()));
    	wasDataSource.setDatabaseName(getDatabaseNameRTC());
    	wasDataSource.setDatabaseType(getDatabaseType());
		wasDataSource.setDatabaseHost(getDatabaseHostRTC());
		wasDataSource.setDatabasePort(getDatabasePortRTC());
		
		wasDataSource.setDataSourceStatementCacheSize("100"); //$NON-NLS-1$
		// RTC gets 150 maximum connections against 100 for RAM; the statement cache size is the
		// same 100.
		String rtcMaxConnections = "150"; //$NON-NLS-1$
		wasDataSource.setMaxConnections(rtcMaxConnections);

		File databaseJarsDirectory = getDatabaseJarsDirectory();
		// Make sure to set the WAS variable to the path relative to the
		// profile
		String configFolder = server.getConfigFolder();
		String absolutePath = databaseJarsDirectory.getAbsolutePath();
		if (absolutePath.startsWith(configFolder)) {
			absolutePath = new StringBuilder().append("${USER_INSTALL_ROOT}").append("/config/cells/").append(server.getCellName()).append("/").append("ram_jdbc").toString(); //$NON-NLS-1$//$NON-NLS-2$//$NON-NLS-3$//$NON-NLS-4$
		}
		wasDataSource.setWasVariable(jdbcProviderWasVariableName, absolutePath);
		
		// Replace the list of class path with the list present in the 
		// database provider class
		wasDataSource.getWASJDBCProvider().getClasspath().clear();
		// Classpath entries also come from the RAM driver manager, prefixed with the RTC
		// provider's WAS variable exactly as in the RAM setup.
		String[] classpathEntries = getDriverManager().getDatabaseProviderClassPathEntries();
		for (int i = 0; i < classpathEntries.length; i++) {
			wasDataSource.getWASJDBCProvider().getClasspath().add(new StringBuilder()
					.append("${").append(jdbcProviderWasVariableName).append("}").append("/").append(classpathEntries[i]).toString()); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		}

		// jdbc/RTC_Con is the JNDI name that writeRTCConfigurationProperties later copies into the
		// teamserver properties for DB2 and SQL Server.
		wasDataSource.setJndiName("jdbc/RTC_Con"); //$NON-NLS-1$
		wasDataSource.setComponentManagedAlias(dbConfig.getJAASDataRTC().getAliasName());

		boolean isModified = JAASData.writeJAASToWASConfig(server, (JAASData)dbConfig.getJAASDataRTC(), true);
		if (WASDataSource.writeWASDataSourceToWASConfig(server, scopeTarget, (WASDataSource)dbConfig.getDataSourceRTC(), true)) {
			isModified = true;
		}
		return isModified;
    }

	/**
	 * Returns the database jars directory.
	 *
	 * @return The database jars directory
	 */
	public File getDatabaseJarsDirectory() {
		// databaseJars is a list split on the platform path separator, and the first entry that
		// exists wins: a file yields its parent folder, a folder yields itself. For example
		// "/opt/db/db2jcc.jar:/opt/db/lic.jar" on Unix gives /opt/db when the first jar exists.
		// Null comes back when the list is null or no entry exists.
		if (getDatabaseJars() != null) {
			StringTokenizer st = new StringTokenizer(getDatabaseJars(), File.pathSeparator);
			while (st.hasMoreTokens()) {
				String fileName = st.nextToken();
				File file = new File(fileName);
				if (file.exists()) {
				    if (!file.isDirectory()) {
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
	 * Setup the DatabaseBean from a request.
	 */
	public void initializePropertiesFromRequest() {
		// Nothing happens unless setParameterMap and setFileMap were both called. Most fields
		// change only when their key is present, but host, RTC host and jar list are always
		// assigned whatever getParameter returns, even null, while ports are only assigned when
		// present. Host, port and jar values are trimmed.
		if (parameterMap != null && fileMap != null) {
			if (RequestHelper.containsKey(parameterMap, "databaseType")) //$NON-NLS-1$
				setDatabaseType(RequestHelper.getParameter(parameterMap, "databaseType")); //$NON-NLS-1$
			if (RequestHelper.containsKey(parameterMap, "databaseName")) { //$NON-NLS-1$
				setDatabaseName(RequestHelper.getParameter(parameterMap, "databaseName")); //$NON-NLS-1$
			}
			if (RequestHelper.containsKey(parameterMap, "databaseNameRTC")) { //$NON-NLS-1$
				setDatabaseNameRTC(RequestHelper.getParameter(parameterMap, "databaseNameRTC")); //$NON-NLS-1$
			}
			String paramDatabaseHost = RequestHelper.getParameter(parameterMap, "databaseHost"); //$NON-NLS-1$
			if (paramDatabaseHost != null) {
				paramDatabaseHost = paramDatabaseHost.trim(); // strip surrounding whitespace
			}
			setDatabaseHost(paramDatabaseHost);
			String paramDatabasePort = RequestHelper.getParameter(parameterMap, "databasePort"); //$NON-NLS-1$
			if (paramDatabasePort != null) {
				paramDatabasePort = paramDatabasePort.trim(); // strip surrounding whitespace
			    setDatabasePort(paramDatabasePort);
			}
			String paramDatabaseHostRTC = RequestHelper.getParameter(parameterMap, "databaseHostRTC"); //$NON-NLS-1$
			if (paramDatabaseHostRTC != null) {
				paramDatabaseHostRTC = paramDatabaseHostRTC.trim(); // strip surrounding whitespace
			}
			setDatabaseHostRTC(paramDatabaseHostRTC);
			String paramDatabasePortRTC = RequestHelper.getParameter(parameterMap, "databasePortRTC"); //$NON-NLS-1$
			if (paramDatabasePortRTC != null) {
				paramDatabasePortRTC = paramDatabasePortRTC.trim(); // strip surrounding whitespace
			    setDatabasePortRTC(paramDatabasePortRTC);
			}
			if (RequestHelper.containsKey(parameterMap, "databaseUserID")) { //$NON-NLS-1$
				setDatabaseUserID(RequestHelper.getParameter(parameterMap, "databaseUserID")); //$NON-NLS-1$
			}
			if (RequestHelper.containsKey(parameterMap, "databasePassword")) { //$NON-NLS-1$
				setDatabasePassword(RequestHelper.getParameter(parameterMap, "databasePassword")); //$NON-NLS-1$
			}
			if (RequestHelper.containsKey(parameterMap, "databaseUserIDRTC")) { //$NON-NLS-1$
				setDatabaseUserIDRTC(RequestHelper.getParameter(parameterMap, "databaseUserIDRTC")); //$NON-NLS-1$
			}
			if (RequestHelper.containsKey(parameterMap, "databasePasswordRTC")) { //$NON-NLS-1$
				setDatabasePasswordRTC(RequestHelper.getParameter(parameterMap, "databasePasswordRTC")); //$NON-NLS-1$
			}
			String paramDatabaseJars = RequestHelper.getParameter(parameterMap, "databaseJars"); //$NON-NLS-1$
			if (paramDatabaseJars != null) {
				paramDatabaseJars = paramDatabaseJars.trim(); // strip surrounding whitespace
			}
			setDatabaseJars(paramDatabaseJars);
			if (RequestHelper.containsKey(parameterMap, "majorVersion")) { //$NON-NLS-1$
				setMajorVersion(RequestHelper.getParameter(parameterMap, "majorVersion")); //$NON-NLS-1$
			}
			if (RequestHelper.containsKey(parameterMap, "minorVersion")) { //$NON-NLS-1$
				setMinorVersion(RequestHelper.getParameter(parameterMap, "minorVersion")); //$NON-NLS-1$
			}
			// Presence of the button key alone sets the flag; its value is ignored.
			this.testConnection = RequestHelper.containsKey(parameterMap, "DatabaseSetupTestConnectionButton"); //$NON-NLS-1$

			// When the user chose to upload jars, saveDriverJars runs last and can overwrite the
			// jar list just read from the request with the folder the uploads were saved to.
			String jarSelectionType = null;
			if (RequestHelper.containsKey(parameterMap, "jarSelectionType")) { //$NON-NLS-1$
				if ((jarSelectionType = RequestHelper.getParameter(parameterMap, "jarSelectionType")) != null) { //$NON-NLS-1$
					if (jarSelectionType.equals("uploadJars")) { //$NON-NLS-1$
					    saveDriverJars();
					}
				}
			}
		}
	}

	public Map getParameterMap() {
		return parameterMap;
	}

	public void setupPerformanceSettings() {
		boolean isModified = false;
    	// getDatabaseSettings may open and close a connection of its own the first time it is
    	// called, and a null connection from getConnection is still passed to writeValue. An
    	// exception before writeValue returns is only printed and leaves isModified false, so no
    	// restart is flagged.
    	try {
			Connection connection = getConnection();
			try {
				isModified = getDatabaseSettings().writeValue(connection);
			} finally {
				if (connection != null) {
					connection.close();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		if (isModified) {
			getRamConfigurationBean().setRestartNeeded(true);
        }
	}
	
	/**
	 * Save the uploaded driver jars into the WebSphere configuration.
	 */
	private void saveDriverJars() {
		// Each uploaded file is saved under the relative folder ram_jdbc with only the last
		// segment of its client file name; a failed save is logged and the loop moves on. Nodes
		// are synchronized once after the loop if any save succeeded.
		if (fileMap != null) {
			WASServer wasServer = (WASServer)this.getServer();
			String jdbcAbsolutePath = null;
			String jdbcRelativePath = "ram_jdbc"; //$NON-NLS-1$
			boolean isSave = false;
			for (Iterator iter = fileMap.entrySet().iterator(); iter.hasNext();) {
				Map.Entry entry = (Map.Entry) iter.next();
				FileItem fileItem = (FileItem) entry.getValue();
				// Store the jars under RAM jdbc	
				String fileName = Utility.getLastSegment(fileItem.getName());
				try {
				    jdbcAbsolutePath = wasServer.saveFile(fileItem.getInputStream(), jdbcRelativePath, fileName, null);
				    isSave = true;
				    getLogAccessBean().info(MessageFormat.format(LogMessages.getString("upload_DatabaseResource"), new StringBuilder().append(jdbcRelativePath).append(File.separator).append(fileName).toString())); //$NON-NLS-1$
				} catch (Exception e) {
					e.printStackTrace();
					getLogAccessBean().error(MessageFormat.format(LogMessages.getString("error_upload_DatabaseResource"), new StringBuilder().append(jdbcRelativePath).append(File.separator).append(fileName).toString()), e); //$NON-NLS-1$
				}
			}
			if (isSave) {
				getRamConfigurationBean().getInstallRAMSetupBean().synchronizeAffectedNodes(true);
			}
			
			// jdbcAbsolutePath holds the path returned by the last successful save. Cutting at the
			// last "/" leaves its folder, for example /p/config/cells/c1/ram_jdbc/db2jcc.jar
			// becomes /p/config/cells/c1/ram_jdbc, which then replaces the jar list.
			if (jdbcAbsolutePath != null) {
				// Split the path to extract only the path until the resource
				int lastSeperatorIdx = jdbcAbsolutePath.lastIndexOf("/"); //$NON-NLS-1$
				jdbcAbsolutePath = jdbcAbsolutePath.substring(0, lastSeperatorIdx);
				setDatabaseJars(jdbcAbsolutePath);
			}

		}
	}

	public void setParameterMap(Map parameterMap) {
		this.parameterMap = parameterMap;
	}

	public void setFileMap(Map fileMap) {
		this.fileMap = fileMap;
	}

	public String getMajorVersion() {
		return majorVersion;
	}

	public String getMinorVersion() {
		return minorVersion;
	}
	
	public void setMajorVersion(String majorVersion) {
		this.majorVersion = majorVersion;
	}

	public void setMinorVersion(String minorVersion) {
		this.minorVersion = minorVersion;
	}
	
	/**
	 * Returns the databaseOperatingSystem field
	 * @return The databaseOperatingSystem field
	 */
	public String getDatabaseOperatingSystem() {
		return databaseOperatingSystem;
	}

	/**
	 * Sets the databaseOperatingSystem field
	 * @param databaseOperatingSystem The databaseOperatingSystem field
	 */
	public void setDatabaseOperatingSystem(String databaseOperatingSystem) {
		this.databaseOperatingSystem = databaseOperatingSystem;
	}	
	
	public IStatus getRAMDBSchemaStatus() {
		// Computed once by the RAM driver manager and cached until setRAMDBSchemaStatus replaces
		// it.
		if (ramDBSchemaStatus == null) {
			IStatus ret = new Status(4, "db_conn_error", null, null); //$NON-NLS-1$
			ret = getDriverManager().getRAMDBSchemaStatus();
			ramDBSchemaStatus = ret;
		}
		return ramDBSchemaStatus;
	}
	
	public IStatus getRTCDBSchemaStatus() {
		// Same caching for the RTC schema, using the RTC driver manager and setRTCDBSchemaStatus.
		if (rtcDBSchemaStatus == null) {
			IStatus ret = new Status(4, "db_conn_error", null, null); //$NON-NLS-1$
			ret = getDriverManagerRTC().getRTCDBSchemaStatus();
			rtcDBSchemaStatus = ret;
		}
		return rtcDBSchemaStatus;
	}

	/**
	 * Get the RAM database configuration status. This method checks the user ID and
	 * password stored in the RAM tables is the same as the one in the WebSphere
	 * configuration.
	 */
	public IStatus getRAMDBConfigurationStatus() {
		// OK only when both the user and password rows exist and match the bean's current values,
		// with the stored password decoded by HELPER.recvData before comparing. Missing rows, a
		// mismatch and any exception each produce their own error message, and the connection is
		// closed in every case. The result is cached until setRAMDBConfigurationStatus replaces
		// it.
		if (ramDBConfigurationStatus == null) {
			IStatus ret = Status.OK_STATUS;
			Connection connection = null;
			try {
				// Get connection to existing database
				connection = getConnection();
				boolean isUserSet = RAMConfigurationTable.isPropertySet(connection, "com.ibm.ram.db.user", null); //$NON-NLS-1$
				boolean isPasswordSet = RAMConfigurationTable.isPropertySet(connection, "com.ibm.ram.db.password", null); //$NON-NLS-1$
				if (isUserSet && isPasswordSet) {
					String dbUserId = RAMConfigurationTable.getPropertyValue(connection, "com.ibm.ram.db.user", null); //$NON-NLS-1$
					String dbPassword = RAMConfigurationTable.getPropertyValue(connection, "com.ibm.ram.db.password", null); //$NON-NLS-1$
					// decrypt the password retrieved from DB
					if (dbPassword != null) {
						dbPassword = HELPER.recvData(dbPassword);
					}

					// if the user ID or the password differ, return an error
					if (!Utility.doValuesMatch(dbUserId, getDatabaseUserID()) || !Utility.doValuesMatch(dbPassword, getDatabasePassword())) {
						ret = getLogAccessBean().getStatus(4, "db_config_exist", SetupMessages.getString("dbconfig_userid_password_do_not_match_CRRAM3011E", getLocale())); //$NON-NLS-1$ //$NON-NLS-2$
					}
				} else {
					ret = getLogAccessBean().getStatus(4, "db_config_exist", SetupMessages.getString("dbconfig_userid_password_not_set_CRRAM3010E", getLocale())); //$NON-NLS-1$ //$NON-NLS-2$
				}
			} catch (Throwable e) {
				e.printStackTrace();
				ret = getLogAccessBean().getStatus(4, "db_config_exist", SetupMessages.getString("dbconfig_error_reading_config_CRRAM3007E", getLocale()), e); //$NON-NLS-1$ //$NON-NLS-2$
			} finally {
				try {
					if (connection != null) {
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
	 * Set the connection status
	 */
	public void setConnectionStatus(IStatus connectionStatus) {
		this.connectionStatus = connectionStatus;
	}

	/**
	 * Populate the RAM database tables.
	 */
	public boolean populateRAMDBDatabase() {
		boolean ret = false;

		String dbcreateRAMScriptPath = null;
		String deletionAndCreationRAMScriptPath = null;
		String bootstrapRAMScriptPath = null;
		// Script paths come from per-type tables: DB2 has three scripts (database creation, delete
		// and create, bootstrap), Oracle and SQL Server only the last two. Each script is read as
		// a fresh stream out of /Scripts/databaseScripts.zip in the web application.
		if ("DB2".equals(getDatabaseType())) { //$NON-NLS-1$
			// db2 data base
			dbcreateRAMScriptPath = IDatabaseConfiguration.DATABASE_SCRIPTS_IBM_DB2_UDB[0];
			deletionAndCreationRAMScriptPath = IDatabaseConfiguration.DATABASE_SCRIPTS_IBM_DB2_UDB[1];
			bootstrapRAMScriptPath = IDatabaseConfiguration.DATABASE_SCRIPTS_IBM_DB2_UDB[2];
		} else if ("ORACLE".equals(getDatabaseType())) { //$NON-NLS-1$
			// Oracle data base
			deletionAndCreationRAMScriptPath = IDatabaseConfiguration.DATABASE_SCRIPTS_ORACLE[0];
			bootstrapRAMScriptPath = IDatabaseConfiguration.DATABASE_SCRIPTS_ORACLE[1];
		} else if ("SQLSERVER".equals(getDatabaseType())) { //$NON-NLS-1$
			// MSSQL data base
			deletionAndCreationRAMScriptPath = IDatabaseConfiguration.DATABASE_SCRIPTS_MSSQL[0];
			bootstrapRAMScriptPath = IDatabaseConfiguration.DATABASE_SCRIPTS_MSSQL[1];
		}

		// Run the database creation script (DB2 only)
		if (dbcreateRAMScriptPath != null) {
			// The DB2 creation result is logged, and ret is then reassigned by the
			// delete-and-create step, so the returned value reflects the later scripts.
			ret = getDriverManager().populateDatabase(Utility.getInputStreamFromZipInputStream(getServletContext().getResourceAsStream("/Scripts/databaseScripts.zip"), dbcreateRAMScriptPath, null)); //$NON-NLS-1$
			if (ret) {
				getLogAccessBean().info(MessageFormat.format(LogMessages.getString("populate_Database_Success"), dbcreateRAMScriptPath)); //$NON-NLS-1$
			} else {
				getLogAccessBean().error(MessageFormat.format(LogMessages.getString("populate_Database_Failure"), dbcreateRAMScriptPath)); //$NON-NLS-1$
			}
		}
		
		// Delete and create tables
		ret = getDriverManager().populateDatabase(Utility.getInputStreamFromZipInputStream(getServletContext().getResourceAsStream("/Scripts/databaseScripts.zip"), deletionAndCreationRAMScriptPath, null)); //$NON-NLS-1$
		// Bootstrap data is loaded only after the tables were dropped and recreated; if that step
		// fails, bootstrap is skipped and false is returned.
		if (ret) {
			getLogAccessBean().info(MessageFormat.format(LogMessages.getString("populate_Database_Success"), deletionAndCreationRAMScriptPath)); //$NON-NLS-1$

			// Bootstrap tables
			ret = getDriverManager().populateDatabase(Utility.getInputStreamFromZipInputStream(getServletContext().getResourceAsStream("/Scripts/databaseScripts.zip"), bootstrapRAMScriptPath, null)); //$NON-NLS-1$
			if (ret) {
				getLogAccessBean().info(MessageFormat.format(LogMessages.getString("populate_Database_Success"), bootstrapRAMScriptPath)); //$NON-NLS-1$
			} else {
				getLogAccessBean().error(MessageFormat.format(LogMessages.getString("populate_Database_Failure"), bootstrapRAMScriptPath)); //$NON-NLS-1$
			}
		} else {
			getLogAccessBean().error(MessageFormat.format(LogMessages.getString("populate_Database_Failure"), deletionAndCreationRAMScriptPath)); //$NON-NLS-1$
		}
		
		return ret;
	}
	
	public IStatus populateRTCDBDatabase() {
		IStatus ret = Status.ERROR_STATUS;
    
		// Stop RTC if running
		WASServer server = (WASServer)getServer();
		boolean wasRTCRunning = false;
		// wasRTCRunning is assigned inside the condition, so it records the running state before
		// the stop and decides whether the application is started again at the end.
		if (wasRTCRunning = server.isApplicationRunning("ramjazz_war")) { //$NON-NLS-1$
			server.stopApplication("ramjazz_war", null); //$NON-NLS-1$
		}
		try {
			IRTCServer rtcServer = getRamConfigurationBean().getRtcConfigurationBean().getRtcServer();
			// The RTC database property file is filled from the RTC driver manager and written,
			// then nodes are synchronized, before the table-creation command runs.
			RTCTeamserverDBPropertyFile rtcDBPropertyFile = ((IRTCDriverManager)getDriverManagerRTC()).getRtcDBPropertyFile(rtcServer);
			rtcDBPropertyFile.setDriverManager((IRTCDriverManager)getDriverManagerRTC());
			rtcDBPropertyFile.editProperties();
			try {
			rtcDBPropertyFile.writeProperties();
			
			getRamConfigurationBean().getInstallRAMSetupBean().synchronizeAffectedNodes(true);
    
			// Construct RepoToolsCreateTablesCommand command

			// Location is the location of the RTC server
			String location = getRamConfigurationBean().getRtcConfigurationBean().getServerPath();

			// For non-DB2 databases, obtain the absolute path to the database jars 
			String databaseLocation = null;
			// DB2 passes no jar location to the command; other types pass the RTC jar folder,
			// which for Oracle and SQL Server is a fresh copy made by getRtcDatabaseJarsDirectory.
			if (!"DB2".equals(getDatabaseType())) { //$NON-NLS-1$
				databaseLocation = getRtcDatabaseJarsDirectory().getAbsolutePath();
			}

			RepoToolsCreateTablesCommand command = null;
			String jazzContextRoot = getRamConfigurationBean().getRtcConfigurationBean().getJazzContextRoot();
			command = new RepoToolsCreateTablesCommand(location, jazzContextRoot, databaseLocation, getDatabaseType(), ((IWASServer)getServer()).getLogger());
			// Run RepoToolsCreateTablesCommand command
			RepoToolsCreateTablesCommand.RepoToolsCreateTablesCommandOutput output = (RepoToolsCreateTablesCommand.RepoToolsCreateTablesCommandOutput)command.run();
            // Success needs a returned output whose createTables() is true; a null output counts
            // as failure.
            boolean isOk = output != null && output.createTables();
			if (isOk) {
				ret = getLogAccessBean().getStatus(1, "", MessageFormat.format(LogMessages.getString("populate_Database_RTC_Success")), true); //$NON-NLS-1$ //$NON-NLS-2$
			} else {
				// The failure text is the command output followed by its error stream, with blank
				// parts left out: output "A" and error "B" give "AB". analyzeError may rewrite it;
				// when it does, the raw text is logged and the status carries the rewritten one.
				String errorMessage = ""; //$NON-NLS-1$
				if (output != null && output.getOutput() != null && output.getOutput().trim().length() > 0) {
					errorMessage = output.getOutput();
				}
				if (output != null && output.getError() != null && output.getError().trim().length() > 0) {
					errorMessage = new StringBuilder().append(errorMessage).append(output.getError()).toString();
				}
				String newErrorMessage = getDriverManagerRTC().analyzeError(errorMessage);
				if (!Utility.doValuesMatch(errorMessage, newErrorMessage)) {
					getLogAccessBean().error(MessageFormat.format(LogMessages.getString("populate_Database_RTC_Failure"), errorMessage)); //$NON-NLS-1$
				}
				ret = getLogAccessBean().getStatus(4, "db_populate_rtcdb_error", MessageFormat.format(LogMessages.getString("populate_Database_RTC_Failure"), newErrorMessage), true); //$NON-NLS-1$ //$NON-NLS-2$
			}
			} finally {
				// The reset and rewrite run even when the command fails, so the edited database
				// settings do not stay in the property file.
				rtcDBPropertyFile.resetProperties();
				rtcDBPropertyFile.writeProperties();
			}
		} catch (IOException e) {
			e.printStackTrace();
			ret = getLogAccessBean().getStatus(4, "db_populate_rtcdb_error", LogMessages.getString("error_Exception_Database"), e); //$NON-NLS-1$ //$NON-NLS-2$
		} catch (InterruptedException e) {
			e.printStackTrace();
			ret = getLogAccessBean().getStatus(4, "db_populate_rtcdb_error", LogMessages.getString("error_Exception_Database"), e); //$NON-NLS-1$ //$NON-NLS-2$
		}
	
		// Restart RTC
		if (wasRTCRunning) {
			// Starts only what this method stopped; an application that was not running stays
			// stopped.
			server.startApplication("ramjazz_war", null); //$NON-NLS-1$
		}
		
		return ret;
	}

	public void readDatabaseConfiguration() {
    	// Loads the fields back from the WAS configuration. Each group is copied only when its
    	// data source or alias exists, and the RTC data source supplies no type or jar list
    	// because those fields are shared with RAM.
    	IWASServer server = (IWASServer)getServer();
		WASDatabaseConfiguration dbConfig = (WASDatabaseConfiguration)server.getDatabaseConfiguration();
		if (dbConfig != null) {
		    if (dbConfig.getDataSource() != null) {
		    	setDatabaseType(dbConfig.getDataSource().getDatabaseType());
                setDatabaseName(dbConfig.getDataSource().getDatabaseName());
			    setDatabaseHost(dbConfig.getDataSource().getDatabaseHost());
			    setDatabasePort(dbConfig.getDataSource().getDatabasePort());
			    String databaseJars = dbConfig.getDataSource().getDatabaseJars();
				// Reverses the portable form written by the data source setup:
				// "${USER_INSTALL_ROOT}/config/cells/c1/ram_jdbc" with profile root /p becomes
				// /p/config/cells/c1/ram_jdbc.
				if (databaseJars != null && databaseJars.startsWith("${USER_INSTALL_ROOT}")) { //$NON-NLS-1$
					String suffix = databaseJars.substring("${USER_INSTALL_ROOT}".length()); //$NON-NLS-1$
					String prefix = server.getWASProfileInstallRoot();
					databaseJars = new StringBuilder().append(prefix).append(suffix).toString();
				}
			    setDatabaseJars(databaseJars);
            }

		    if (dbConfig.getDataSourceRTC() != null) {
                setDatabaseNameRTC(dbConfig.getDataSourceRTC().getDatabaseName());
			    setDatabaseHostRTC(dbConfig.getDataSourceRTC().getDatabaseHost());
			    setDatabasePortRTC(dbConfig.getDataSourceRTC().getDatabasePort());
            }
		    
		    if (dbConfig.getJAASData() != null) {
			    setDatabaseUserID(dbConfig.getJAASData().getUserID());
			    setDatabasePassword(dbConfig.getJAASData().getPassword());
            }
		    if (dbConfig.getJAASDataRTC() != null) {
			    setDatabaseUserIDRTC(dbConfig.getJAASDataRTC().getUserID());
			    setDatabasePasswordRTC(dbConfig.getJAASDataRTC().getPassword());
            }
        }
	}

	public boolean isTestConnection() {
		// Reports the flag once: the first call after initializePropertiesFromRequest set it gives
		// true and clears it, so a second call gives false.
		boolean returnValue = this.testConnection;
		// Reset the test connection here so that next 
		// time this method is called, testConnection is set to false
		if (this.testConnection){
			this.testConnection = false;
		}
		return returnValue;
	}

	public String[] getStandardJarNames() {
		// Null when no driver manager exists for the current database type.
		DriverManager driverManager = getDriverManager();
		if (driverManager != null) {
			return driverManager.getStandardJarNames();
		}
		return null;
	}

	/**
	 * @return Returns the ramConfigurationBean.
	 */
	public RAMConfigurationBean getRamConfigurationBean() {
		return ramConfigurationBean;
	}

	/**
	 * @param databaseStatus
	 *            The databaseStatus to set.
	 */
	public void setDatabaseStatus(IStatus databaseStatus) {
		this.databaseStatus = databaseStatus;
	}

	/**
	 * @param databaseStatusRTC
	 *            The databaseStatusRTC to set.
	 */
	public void setDatabaseStatusRTC(IStatus databaseStatusRTC) {
		this.databaseStatusRTC = databaseStatusRTC;
	}

	/**
	 * get the locale, just delegate the request to container bean
	 */
	@Override
	public Locale getLocale() {
		// Locale, log bean and server are not stored on this bean; each call fetches them from the
		// owning RAMConfigurationBean.
		return getRamConfigurationBean().getLocale();
	}

	/**
	 * Return log access bean
	 */
	public LogAccessBean getLogAccessBean() {
		return getRamConfigurationBean().getLogAccessBean();
	}

	/**
	 * return the application server object
	 */
	@Override
	public IServer getServer() {
		return getRamConfigurationBean().getServer();
	}

	/**
	 * Prints a summary to the progress writer: vendor display name, database name and version,
	 * live product and driver details when a connection opens, then the performance settings. The
	 * vendor line appears only when databaseType matches one of the known codes.
	 */
	public void getDatabaseSummary(IReportProgress out) {
		// Log the database type using the user-friendly name
        for (int i = 0; i < getDatabaseTypes().length; i++) {
            if (getDatabaseTypes()[i].equals(getDatabaseType())) {
	            out.println(MessageFormat.format(LogMessages.getString("label_summary_database_vendor"), getDatabaseNames()[i])); //$NON-NLS-1$
	            break;
	        }
        }
	    out.println(MessageFormat.format(LogMessages.getString("label_summary_database_name"), getDatabaseName())); //$NON-NLS-1$
		// The version is major followed by ".minor" only when minor is non-empty: "9" and "7"
		// print 9.7, "9" and "" print 9, and a null major prints the word null.
		out.println(MessageFormat.format(LogMessages.getString("label_summary_database_version"), new StringBuilder().append(getMajorVersion()).append(!Utility.isEmptyString(getMinorVersion()) ? new StringBuilder().append(".").append(getMinorVersion()).toString() : "").toString())); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

		Connection connection = null;
		try {
			// Metadata lines appear only when getConnection returns a connection; any failure is
			// printed and the summary goes on.
			connection = this.getConnection();
			if (connection != null) {
				out.println(MessageFormat.format(LogMessages.getString("label_summary_database_product_version"), connection.getMetaData().getDatabaseProductVersion())); //$NON-NLS-1$
				out.println(MessageFormat.format(LogMessages.getString("label_summary_database_driver_name"), connection.getMetaData().getDriverName())); //$NON-NLS-1$
				out.println(MessageFormat.format(LogMessages.getString("label_summary_database_driver_version"), connection.getMetaData().getDriverVersion())); //$NON-NLS-1$
			}
			if (connection != null) {
				connection.close();
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		
        // getDatabaseSettings may connect to the database on first use to read the current values.
        DatabaseSettings databasePerformanceSettings = getDatabaseSettings();
        if (databasePerformanceSettings != null) {
    	    out.println("# Database performance settings section #"); //$NON-NLS-1$
    	    out.println("#########################################"); //$NON-NLS-1$
		    IStatus databasePerformanceStatus = databasePerformanceSettings.getStatus();
		    if (databasePerformanceStatus != null) {
			    out.println(MessageFormat.format(LogMessages.getString("label_databasePerformanceSetting_status"), databasePerformanceStatus.toString())); //$NON-NLS-1$
		    }
		    Map performanceValuesMap = databasePerformanceSettings.getValues();
			if (performanceValuesMap != null) {
                for (Iterator iterator = performanceValuesMap.entrySet().iterator(); iterator.hasNext();) {
    				Map.Entry entry = (Map.Entry) iterator.next();
    				out.println(LogMessages.getFormattedAttributes((String)entry.getKey(), (String)entry.getValue()));
				}
			}
        }
    }

	/**
	 * Prints the RAM data source as held in the WAS configuration bean: attributes, custom
	 * properties, JDBC provider and classpath, WAS variables per scope, then the RAM alias name
	 * and user ID; the password is not printed.
	 */
	public void getServerSummary(IReportProgress out) {
	    out.println("# Database section #"); //$NON-NLS-1$
	    out.println("####################"); //$NON-NLS-1$
		IWASServer server = (IWASServer)this.getServer();
		WASDatabaseConfiguration dbConfig = (WASDatabaseConfiguration)server.getDatabaseConfiguration();
		if (dbConfig != null) {
		    WASDataSource wasDataSource = (WASDataSource)dbConfig.getDataSource();
		    if (wasDataSource != null) {
			    out.println("# Datasource  #"); //$NON-NLS-1$
			    out.println(LogMessages.getFormattedAttributes(LogMessages.getString("name"), wasDataSource.getDataSourceName())); //$NON-NLS-1$
			    out.println(LogMessages.getFormattedAttributes(LogMessages.getString("jndiName"), wasDataSource.getJndiName())); //$NON-NLS-1$
			    out.println(LogMessages.getFormattedAttributes(LogMessages.getString("scope"), wasDataSource.getScopeTarget())); //$NON-NLS-1$
			    out.println(LogMessages.getFormattedAttributes(LogMessages.getString("datasourceHelperClassname"), wasDataSource.getDataSourceHelperClassName())); //$NON-NLS-1$
			    out.println(LogMessages.getFormattedAttributes(LogMessages.getString("authDataAlias"), wasDataSource.getComponentManagedAlias())); //$NON-NLS-1$
			    out.println(LogMessages.getFormattedAttributes(LogMessages.getString("statementCacheSize"), wasDataSource.getDataSourceStatementCacheSize())); //$NON-NLS-1$
	    
			    Map resourceProperties = wasDataSource.getJ2eeResourceProperties();
			    if (resourceProperties != null) {
				    out.println("# Datasource custom properties #"); //$NON-NLS-1$
				    Set entrySet = resourceProperties.entrySet();
					for (Iterator iterator = entrySet.iterator(); iterator.hasNext();) {
						Map.Entry entry = (Map.Entry) iterator.next();
						J2EEResourceProperty property = (J2EEResourceProperty)entry.getValue();
                        out.println(LogMessages.getFormattedAttributes((String)entry.getKey(), property.getValue()));
					}
			    }

			    IWASJDBCProvider provider = wasDataSource.getWASJDBCProvider();
			    if (provider != null) {
    			    out.println(MessageFormat.format(LogMessages.getString("label_jdbc_providerName"), provider.getName())); //$NON-NLS-1$
    			    List classpath = provider.getClasspath();
    			    // Classpath entries are appended back to back with no separator between them.
    			    StringBuffer buf = new StringBuffer(""); //$NON-NLS-1$
    			    if (classpath != null) {
						for (Iterator iterator = classpath.iterator(); iterator.hasNext();) {
                            buf.append(iterator.next());                            
                        }
		            }
    			    out.println(MessageFormat.format(LogMessages.getString("label_jdbc_providerClasspath"), buf.toString())); //$NON-NLS-1$
				    
				    Map wasVariablesMap = wasDataSource.getScopeToWasVariablesMap();
				    if (wasVariablesMap != null) {
	    			    out.println("# WebSphere variables #"); //$NON-NLS-1$
					    for (Iterator iterator = wasVariablesMap.entrySet().iterator(); iterator.hasNext();) {
							Map.Entry entry = (Map.Entry) iterator.next();
							// Keys that are not ITarget print no scope line, but their variables
							// are still listed.
							if (entry.getKey() instanceof ITarget) {
                                out.println(LogMessages.getFormattedAttributes(LogMessages.getString("scope"), ((ITarget)entry.getKey()).getPath())); //$NON-NLS-1$
                            }
					        Map variableMap = (Map)entry.getValue();
							if (variableMap != null) {
							    for (Iterator iterator2 = variableMap.entrySet().iterator(); iterator2.hasNext();) {
									Map.Entry entry2 = (Map.Entry) iterator2.next();
									WASVariable wasVariable = (WASVariable)entry2.getValue();
									out.println(LogMessages.getFormattedAttributes((String)entry2.getKey(), (wasVariable != null) ? wasVariable.getVariableValue() : null));
                                }
                            }
						}
	    		    }
        		}
    		} else {
                out.println(LogMessages.getFormattedAttributes(LogMessages.getString("name"), new Object[]{"null"})); //$NON-NLS-1$ //$NON-NLS-2$
            }

		    out.println("# Component Alias properties #"); //$NON-NLS-1$
		    IJAASData data = dbConfig.getJAASData();
		    if (data != null) {                        
			    out.println(LogMessages.getFormattedAttributes(LogMessages.getString("alias"), data.getAliasName())); //$NON-NLS-1$
			    out.println(LogMessages.getFormattedAttributes(LogMessages.getString("userId"), data.getUserID())); //$NON-NLS-1$
		    } else {
		        out.println(LogMessages.getFormattedAttributes(LogMessages.getString("alias"), "null")); //$NON-NLS-1$ //$NON-NLS-2$
		    }
	    }
    }

	public DatabaseSettings getDatabaseSettings() {
		// Built and read once. A failure while reading is printed and the settings object is still
		// kept, so later calls do not retry. The database type is captured at creation, so a later
		// type change needs setDatabaseSettings(null) to take effect.
		if (databaseSettings == null) {
			databaseSettings = new DatabaseSettings();
		    databaseSettings.setLocale(this.getLocale());
			databaseSettings.init(this.getServer());
			databaseSettings.setDatabaseType(getDatabaseType());
    		try {
				Connection connection = this.getConnection();
				try {
					databaseSettings.readValue(connection);
				} finally {
	    			if (connection != null) {
	        			connection.close();
	    			}
				}
            } catch (Throwable e) {
            	e.printStackTrace();
            }
		}
	    return databaseSettings;
	}

	public void setDatabaseSettings(DatabaseSettings settings) {
		this.databaseSettings = settings;
	}

	public void setRAMDBSchemaStatus(IStatus status) {
		ramDBSchemaStatus = status;
	}

	public void setRTCDBSchemaStatus(IStatus status) {
		rtcDBSchemaStatus = status;
	}

	public void setRAMDBConfigurationStatus(IStatus status) {
		ramDBConfigurationStatus = status;
	}

	public void setConnectionStatusRTC(IStatus status) {
		connectionStatusRTC = status;
	}

	public boolean isRAMDatabaseConfigurationExists() {
		// True only when the configuration, its RAM data source and that data source's JNDI name
		// are all present.
		boolean isDBConfigExists = true;
		WASServer server = (WASServer)getServer();
    	if (server.getDatabaseConfiguration() == null) {
    		isDBConfigExists = false;
    	} else {
    		WASDatabaseConfiguration databaseConfiguration = (WASDatabaseConfiguration)server.getDatabaseConfiguration();
    		if (databaseConfiguration.getDataSource() == null) {
    			isDBConfigExists = false;
            } else if (databaseConfiguration.getDataSource().getJndiName() == null) {
    			isDBConfigExists = false;
            }
        }
        
		return isDBConfigExists;
	}

	public boolean isRTCDatabaseConfigurationExists() {
		// Same check for the RTC data source and its JNDI name.
		boolean isDBConfigExists = true;
		WASServer server = (WASServer)getServer();
    	if (server.getDatabaseConfiguration() == null) {
    		isDBConfigExists = false;
    	} else {
    		WASDatabaseConfiguration databaseConfiguration = (WASDatabaseConfiguration)server.getDatabaseConfiguration();
    		if (databaseConfiguration.getDataSourceRTC() == null) {
    			isDBConfigExists = false;
            } else if (databaseConfiguration.getDataSourceRTC().getJndiName() == null) {
    			isDBConfigExists = false;
            }
        }
        
		return isDBConfigExists;
	}

	/**
	 * Get the status of the RTC database properties
	 */
	public IStatus getRTCDatabasePropertiesStatus() {
		// Error when the RTC configuration bean or RTC server is missing, when the teamserver
		// properties are absent or empty, or when either the db.vendor or the db.type key is
		// missing; OK otherwise.
		IStatus ret = Status.OK_STATUS;
		
		RTCConfigurationBean rtcConfigurationBean = getRamConfigurationBean().getRtcConfigurationBean();
		if (rtcConfigurationBean != null) {
			IRTCServer rtcServer = rtcConfigurationBean.getRtcServer();
			if (rtcServer != null) {
			    RTCTeamserverPropertyFile teamserverProperties = rtcServer.getTeamserverProperties();
			    if (teamserverProperties == null || teamserverProperties.getProperties() == null || teamserverProperties.getProperties().isEmpty()) {
			    	ret = getLogAccessBean().getStatus(4, "rtc_not_exist", SetupMessages.getString("rtc_properties_notexist", getLocale())); //$NON-NLS-1$ //$NON-NLS-2$
			    } else if (!(teamserverProperties.getProperties().containsKey("com.ibm.team.repository.db.vendor") &&  //$NON-NLS-1$
			    		     teamserverProperties.getProperties().containsKey("com.ibm.team.repository.db.type"))) { //$NON-NLS-1$
			    	ret = getLogAccessBean().getStatus(4, "rtc_not_exist", SetupMessages.getString("rtc_db_properties_notexist", getLocale())); //$NON-NLS-1$ //$NON-NLS-2$

			    }
			} else {
				ret = getLogAccessBean().getStatus(4, "rtc_not_exist", SetupMessages.getString("deploy_rtc_notexist", getLocale())); //$NON-NLS-1$ //$NON-NLS-2$
			}
        } else {
			ret = getLogAccessBean().getStatus(4, "rtc_not_exist", SetupMessages.getString("deploy_rtc_notexist", getLocale())); //$NON-NLS-1$ //$NON-NLS-2$
        }
		
		return ret;
    }
	
	/**
	 * Set or update the configuration properties in the RAM configuration table
	 * 
	 * @param properties
	 * @throws SQLException
	 */
	public boolean setDatabaseConfigurationProperties(Properties properties) throws SQLException {
		boolean isChanged = false;
		IWASServer server = (IWASServer)this.getServer();
		Logger logger = server.getLogger();
		// Writes all given properties through one connection, closed afterwards. Any failure is
		// printed and logged and the change recorded before it is returned, so the declared
		// SQLException is never thrown from here.
		try {
		    Connection connection = this.getConnection();
		    try {
			    if (RAMConfigurationTable.setProperties(connection, properties, null, logger)) {
			        isChanged = true;
				}
		    } finally {
			    if (connection != null) {
				    connection.close();
			    }
		    }
        } catch (Throwable e) {
        	e.printStackTrace();
		    getLogAccessBean().error(LogMessages.getString("error_Exception_RAM"), e); //$NON-NLS-1$
        }
		
		return isChanged;
	}

	/**
	 * Remove a configuration property in the RAM configuration table
	 * 
	 * @param name
	 */
	public boolean removeDatabaseConfigurationProperty(String name) {
		boolean isChanged = false;
		IWASServer server = (IWASServer)this.getServer();
		Logger logger = server.getLogger();
		// The connection is null when getConnection fails or the connection status is an error; it
		// is still passed to the table call, whose handling of null decides the outcome. Each of
		// the three steps logs its own failure and the method carries on.
		Connection connection = null;
		try {
		    connection = this.getConnection();
        } catch (Throwable e) {
			if (logger != null) {
			    logger.error(LogMessages.getString("error_Exception_RAM"), e); //$NON-NLS-1$
			}
        }
		try {
			isChanged = RAMConfigurationTable.removeConfigurationProperty(connection, name, null, logger);
        } catch (Exception e) {
    		if (logger != null) {
    		    logger.error(LogMessages.getString("error_Exception_RAM"), e); //$NON-NLS-1$
    		}
        }
		
        try {
    		if (connection != null) {
    			connection.close();
    		}
        } catch (Throwable e) {
    		if (logger != null) {
    		    logger.error(LogMessages.getString("error_Exception_RAM"), e); //$NON-NLS-1$
    		}
        }
		
		return isChanged;
	}

	/**
	 * Set or update a configuration property in the RAM configuration table
	 * 
	 * @param name
	 * @param value
	 */
	public boolean setDatabaseConfigurationProperty(String name, String value) {
		boolean isChanged = false;
		IWASServer server = (IWASServer)this.getServer();
		Logger logger = server.getLogger();
		// A connection is opened and closed even for a null value, which writes nothing and
		// returns false. Otherwise the result of setConfigurationPropertyIfChanged is returned,
		// and any failure is only logged.
		Connection connection = null;
		try {
		    connection = this.getConnection();
        } catch (Throwable e) {
			if (logger != null) {
			    logger.error(LogMessages.getString("error_Exception_RAM"), e); //$NON-NLS-1$
			}
        }
		if (value != null) {
			try {
			    isChanged = RAMConfigurationTable.setConfigurationPropertyIfChanged(connection, name, value, null, logger);
            } catch (Exception e) {
    			if (logger != null) {
    			    logger.error(LogMessages.getString("error_Exception_RAM"), e); //$NON-NLS-1$
    			}
            }
		}
		
        try {
    		if (connection != null) {
    			connection.close();
    		}
        } catch (Throwable e) {
    		if (logger != null) {
    		    logger.error(LogMessages.getString("error_Exception_RAM"), e); //$NON-NLS-1$
    		}
        }
		
		return isChanged;
	}

	/**
	 * Get the value of a configuration property value in the RAM configuration table
	 * 
	 * @param name
	 */
	public String getDatabaseConfigurationProperty(String name) {
		// Returns the stored value, or null when the read throws. A failed getConnection is only
		// printed and the read is still tried with a null connection; the connection is closed in
		// the finally block after the return value is computed.
		Connection connection = null;
		try {
		    connection = this.getConnection();
        } catch (Throwable e) {
        	e.printStackTrace();
        }

        try {
    		return RAMConfigurationTable.getPropertyValue(connection, name, null);
        } catch (Exception e) {
    		return null;
        } finally {
    		try {
        		if (connection != null) {
        			connection.close();
        		}
            } catch (Throwable e1) {
            	e1.printStackTrace();
            }
        }
	}
}
