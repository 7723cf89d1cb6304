package com.ibm.ram.repository.setup.web.access;

import com.ibm.ram.repository.setup.web.Cluster;
import com.ibm.ram.repository.setup.web.IServer;
import com.ibm.ram.repository.setup.web.ITarget;
import com.ibm.ram.repository.setup.web.IWASServer;
import com.ibm.ram.repository.setup.web.Node;
import com.ibm.ram.repository.setup.web.WASServer;
import com.ibm.ram.repository.setup.web.bundles.SetupMessages;
import com.ibm.ram.repository.setup.web.common.DataAccessHelper;
import com.ibm.ram.repository.setup.web.database.DB2WASDataSource;
import com.ibm.ram.repository.setup.web.database.DriverManager;
import com.ibm.ram.repository.setup.web.database.DriverManagerFactory;
import com.ibm.ram.repository.setup.web.database.IDatabaseConfiguration;
import com.ibm.ram.repository.setup.web.database.MSSQLDataSource;
import com.ibm.ram.repository.setup.web.database.OracleWASDataSource;
import com.ibm.ram.repository.setup.web.database.RAMConfigurationTable;
import com.ibm.ram.repository.setup.web.database.WASDataSource;
import com.ibm.ram.repository.setup.web.database.WASDatabaseConfiguration;
import com.ibm.ram.repository.setup.web.database.WASJDBCProvider;
import com.ibm.ram.repository.setup.web.security.JAASData;
import com.ibm.ram.repository.setup.web.security.Utility;
import com.ibm.ram.repository.setup.web.servlets.IStatus;
import com.ibm.ram.repository.setup.web.servlets.Status;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.TreeSet;

import org.apache.commons.fileupload.FileItem;

/**
 * The Class DatabaseSetupBean.
 * 
 * This bean contains all the information needed for creating a database connection. This
 * includes the database type, the database name, the database host, the database port, the user
 * ID, the password and the JARs for connecting to the data source. Furthermore, this bean contains
 * the database operations such as getting a database connection, testing the database connection,
 * populating (creating) the database tables, validating the database contents,
 * and running the database scripts.
 */
public class DatabaseSetupBean extends AbstractAccessBean {

	/**
	 * One shared instance both encodes the stored password (sendData) and decodes it (recvData).
	 * Rows written before a change to its key would no longer match in
	 * getRAMDBConfigurationStatus.
	 */
	private static DataAccessHelper HELPER = new DataAccessHelper(new String(
			"<data-access-key>").toCharArray()); //$NON-NLS-1$

	/** The database types. */
	public String[] databaseTypes = null;

	/** The database names. */
	public String[] databaseNames = null;

	/** The database type. */
	private String databaseType;

	/** The database name. */
	private String databaseName;

	/** The database host. */
	private String databaseHost;

	/** The database port. */
	private String databasePort;

	/** The database user ID. */
	private String databaseUserID;

	/** The database password. */
	private String databasePassword;

	/** The database JARs. */
	private String databaseJars;

	/** The connection status. */
	private IStatus connectionStatus;

	/** The database major version. */
	private String majorVersion;

	/** The database minor version. */
	private String minorVersion;

	/** A boolean indicating that a database connection test has been requested. */
	private boolean testConnection = false;

	/**
	 * The operating system of the machine where the database is located on.
	 */
	private String databaseOperatingSystem;

	/** The file map. */
	private Map fileMap;

	/** The parameter map. */
	private Map parameterMap;

	/** The driver manager factory. */
	private DriverManagerFactory driverManagerFactory;

	/** The RAM configuration bean. */
	private RAMConfigurationBean ramConfigurationBean;

	/** The database status. */
	private IStatus databaseStatus;

	/**
	 * Instantiates a new database setup bean.
	 */
	public DatabaseSetupBean(RAMConfigurationBean ramConfigurationBean) {
		// The bean must not be null, since getLocale and getServer call through it.
		this.ramConfigurationBean = ramConfigurationBean;
	}

	/**
	 * Gets the connection status of the database. Returns a status object that
	 * indicates if the connection was successful and provides the failure reason.
	 * 
	 * @return the connection status
	 */
	public IStatus getConnectionStatus() {
		// The result is cached until setConnectionStatus resets it. The first computation also
		// stores the driver's major and minor versions, which setupDatabaseConfiguration reads
		// later for the "oracle" data source.
		if (connectionStatus == null) {
			if (!Utility.isEmptyString(getDatabaseType())) {
				IStatus ret = Status.OK_STATUS;
				DriverManager driverManager = getDriverManager();
				ret = driverManager.getConnectionStatus();
				setMajorVersion(driverManager.getMajorVersion());
				setMinorVersion(driverManager.getMinorVersion());
				connectionStatus = ret;
			}
			else {
				connectionStatus = new Status(4, "db_not_exist", //$NON-NLS-1$
						SetupMessages
								.getString(
										"dbmessage_database_notexist", getLocale())); //$NON-NLS-1$
			}
		}
		return connectionStatus;
	}

	/**
	 * Gets the connection based on the database type, user ID, password, URL
	 * (which includes database host, port and database name)
	 * 
	 * @return The JDBC connection
	 * @throws FileNotFoundException
	 *             the file not found exception
	 * @throws ClassNotFoundException
	 *             the class not found exception
	 * @throws IllegalAccessException
	 *             the illegal access exception
	 * @throws InstantiationException
	 *             the instantiation exception
	 * @throws SQLException
	 *             the SQL exception
	 */
	public Connection getConnection() throws FileNotFoundException,
			ClassNotFoundException, IllegalAccessException,
			InstantiationException, SQLException {
		Connection connection = null;
		IStatus connStatus = getConnectionStatus();
		// Null is returned when the connection status is not OK.
		if (connStatus != null && connStatus.isOK()) {
			connection = getDriverManager().getConnection();
		}
		return connection;
	}

	/**
	 * Returns the default database port for the database type specified by User
	 * 
	 * @return The default database port
	 */
	public String getDefaultDatabasePort() {
		// The manager is null for a type the factory does not know, and then so is the port.
		DriverManager driverManager = getDriverManager();
		if (driverManager != null) {
			return driverManager.getDefaultDatabasePort();
		}
		return null;
	}

	/**
	 * Returns the driver manager for the specified database type.
	 * 
	 * @return The driver manager for the specified database type
	 */
	private DriverManager getDriverManager() {
		// Called only so the factory instance exists; the lookup below is static.
		getDriverManagerFactory();
		// A new manager is obtained and filled from the current fields on every call, so field
		// changes take effect on the next call.
		DriverManager driverManager = DriverManagerFactory
				.getDriverManager(getDatabaseType());
		if (driverManager != null) {
			driverManager.setDatabaseName(getDatabaseName());
			driverManager.setDatabaseHost(getDatabaseHost());
			driverManager.setDatabaseJars(getDatabaseJars());
			driverManager.setDatabasePort(getDatabasePort());
			driverManager.setDatabaseUserID(getDatabaseUserID());
			driverManager.setDatabasePassword(getDatabasePassword());
			driverManager.setLocale(getLocale());
		}
		return driverManager;
	}

	/**
	 * Returns the driver manager factory that is used to obtain a driver
	 * manager for a given database type.
	 * 
	 * @return The driver manager factory
	 */
	public DriverManagerFactory getDriverManagerFactory() {
		if (driverManagerFactory == null) {
			driverManagerFactory = new DriverManagerFactory();
		}
		return driverManagerFactory;
	}

	/**
	 * Returns a status for the current configuration of the database by
	 * executing a set of different tests on the database.
	 * 
	 * @return The status
	 */
	public IStatus getDatabaseStatus() {
		if (databaseStatus == null) {
			if (!Utility.isEmptyString(getDatabaseType())) {
				IStatus ret = Status.OK_STATUS;
				DriverManager driverManager = getDriverManager();
				ret = driverManager.getDatabaseStatus();
				databaseStatus = ret;
			}
			else {
				databaseStatus = new Status(4, "db_not_exist", //$NON-NLS-1$
						SetupMessages
								.getString(
										"dbmessage_database_notexist", getLocale())); //$NON-NLS-1$
			}
		}
		return databaseStatus;
	}

	/**
	 * Validate bean.
	 * 
	 * @return always false
	 */
	public boolean validateBean() {
		boolean ret = false;
		return ret;
	}

	/**
	 * Gets the database type.
	 * 
	 * @return the database type
	 */
	public String getDatabaseType() {
		return databaseType;
	}

	/**
	 * Sets the database type.
	 * 
	 * @param databaseType
	 *            the new database type
	 */
	public void setDatabaseType(String databaseType) {
		this.databaseType = databaseType;
	}

	/**
	 * Gets the database name.
	 * 
	 * @return the database name
	 */
	public String getDatabaseName() {
		return databaseName;
	}

	/**
	 * Sets the database name.
	 * 
	 * @param databaseName
	 *            the new database name
	 */
	public void setDatabaseName(String databaseName) {
		this.databaseName = databaseName;
	}

	/**
	 * Gets the database host.
	 * 
	 * @return the database host
	 */
	public String getDatabaseHost() {
		return databaseHost;
	}

	/**
	 * Sets the database host.
	 * 
	 * @param databaseHost
	 *            the new database host
	 */
	public void setDatabaseHost(String databaseHost) {
		this.databaseHost = databaseHost;
	}

	/**
	 * Gets the database port.
	 * 
	 * @return the database port
	 */
	public String getDatabasePort() {
		return databasePort;
	}

	/**
	 * Sets the database port.
	 * 
	 * @param databasePort
	 *            the new database port
	 */
	public void setDatabasePort(String databasePort) {
		this.databasePort = databasePort;
	}

	/**
	 * Gets the database user ID.
	 * 
	 * @return the database user ID
	 */
	public String getDatabaseUserID() {
		return databaseUserID;
	}

	/**
	 * Sets the database user ID.
	 * 
	 * @param databaseUserID
	 *            the new database user ID
	 */
	public void setDatabaseUserID(String databaseUserID) {
		this.databaseUserID = databaseUserID;
	}

	/**
	 * Gets the database password.
	 * 
	 * @return the database password
	 */
	public String getDatabasePassword() {
		return databasePassword;
	}

	/**
	 * Sets the database password.
	 * 
	 * @param databasePassword
	 *            the new database password
	 */
	public void setDatabasePassword(String databasePassword) {
		this.databasePassword = databasePassword;
	}

	/**
	 * Gets the database JARs.
	 * 
	 * @return the database JARs
	 */
	public String getDatabaseJars() {
		return databaseJars;
	}

	/**
	 * Sets the database JARs.
	 * 
	 * @param databaseJars
	 *            the new database JARs
	 */
	public void setDatabaseJars(String databaseJars) {
		this.databaseJars = databaseJars;
	}

	/**
	 * Gets the database types.
	 * 
	 * @return the database types
	 */
	public String[] getDatabaseTypes() {
		// Index i here matches index i of getDatabaseNames; keep both arrays in the same order.
		if (databaseTypes == null) {
			databaseTypes = new String[] { "ibmdb2udb", //$NON-NLS-1$
					"oracle", "mssql" }; //$NON-NLS-1$ //$NON-NLS-2$
		}
		return databaseTypes;
	}

	/**
	 * Gets the database names.
	 * 
	 * @return the database names
	 */
	public String[] getDatabaseNames() {
		// Display names in the same order as getDatabaseTypes.
		if (databaseNames == null) {
			databaseNames = new String[] { "IBM DB2", "Oracle", "Microsoft SQL Server" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		}
		return databaseNames;
	}

	/**
	 * Setup database configuration of RAM.
	 * This operation will stop the RAM application (if needed),
	 * create and configure the JDBC DataSource in WAS, set the
	 * database user ID and password in the JAAS authentication
	 * and then restart the RAM application (if needed).
	 * The database user ID and the encrypted password are stored
	 * in the database configuration table.
	 */
	public void setupDatabaseConfiguration() {
		// The application is stopped while its data source is rewritten, and it is started again
		// at the end only if it was running here.
		WASServer server = (WASServer) getServer();
		if (getDatabaseJarsDirectory() == null) {
			return;
		}
		boolean wasRunning = false;
		if (wasRunning = server
				.isApplicationRunning("RAM1WebApplication")) { //$NON-NLS-1$
			server.stopApplication("RAM1WebApplication"); //$NON-NLS-1$
		}
		WASDatabaseConfiguration dbConfig = (WASDatabaseConfiguration) server
				.getDatabaseConfiguration();
		dbConfig.getJAASData().setUserID(getDatabaseUserID());
		dbConfig.getJAASData().setPassword(getDatabasePassword());
		WASDataSource wasDataSource = (WASDataSource) dbConfig.getDataSource();
		if (wasDataSource != null) {	
			// A data source built for another database type is discarded, so the branches below
			// create one of the class matching the current type.
			if (!getDatabaseType().equals(wasDataSource.getDatabaseType())) {
				dbConfig.setDataSource(null);
				wasDataSource = null;
			}
		}
		// This is taken after a data source of another type has been dropped, so a replaced data
		// source counts as new. WAS variable maps are prepared below only for new data sources.
		boolean isDataSourceNull = wasDataSource == null;
		String jdbcProviderWasVariableName = null;
		if ("ibmdb2udb".equals(getDatabaseType())) { //$NON-NLS-1$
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
			wasDataSource.getWASJDBCProvider().setName(
					"DB2 Universal JDBC Driver Provider"); //$NON-NLS-1$
		}
		else if ("oracle".equals(getDatabaseType())) { //$NON-NLS-1$
			if (wasDataSource == null) {
				wasDataSource = new OracleWASDataSource();
				wasDataSource.setDataSourceName("Oracle JDBC Driver DataSource"); //$NON-NLS-1$
				dbConfig.setDataSource(wasDataSource);
				// The version is applied only when this data source is first created. It comes
				// from getConnectionStatus or the request, and Integer.parseInt throws on a
				// non-numeric value.
				if (!Utility.isEmptyString(getMajorVersion())) {
					((OracleWASDataSource) wasDataSource).setVersion(Integer
							.parseInt(getMajorVersion()));
				}
			}
			if (wasDataSource.getWASJDBCProvider() == null) {
				WASJDBCProvider wasJDBCProvider = new WASJDBCProvider();
				wasJDBCProvider.setDatabaseType(getDatabaseType());
				wasDataSource.setWASJDBCProvider(wasJDBCProvider);
			}
			jdbcProviderWasVariableName = "ORACLE_JDBC_DRIVER_PATH"; //$NON-NLS-1$
			wasDataSource.getWASJDBCProvider().setName("Oracle JDBC Driver"); //$NON-NLS-1$
		}
		else if ("mssql".equals(getDatabaseType())) { //$NON-NLS-1$
			if (wasDataSource == null) {
				wasDataSource = new MSSQLDataSource();
				wasDataSource.setDataSourceName("Microsoft SQLServer 2005 JDBC RAM"); //$NON-NLS-1$
				wasDataSource
						.setDataSourceHelperClassName(MSSQLDataSource.MSSQL_DATASOURCE_CLASS);
				String minorDriverVersion = getDriverManager()
						.getDriverMinorVersion();
				String majorDriverVersion = getDriverManager()
						.getDriverMajorVersion();
				// responsive buffering is enabled for driver version 1.2 and later
				boolean setResponsiveBuffering = false;
				// Versions are compared as strings, lexicographically. Major "1" needs minor "2"
				// or higher, and any other major at or above "1" qualifies. For example, "1"/"2"
				// enables it, "1"/"1" does not, "2"/"0" does, and a null major never does.
				if (majorDriverVersion != null && "1".compareTo(majorDriverVersion) <= 0) { //$NON-NLS-1$
					if ("1".compareTo(majorDriverVersion) == 0) { //$NON-NLS-1$
						if (minorDriverVersion != null
								&& "2".compareTo(minorDriverVersion) <= 0) { //$NON-NLS-1$
							setResponsiveBuffering = true;
						}
					}
					else {
						setResponsiveBuffering = true;
					}
				}
				if (setResponsiveBuffering) {
					((MSSQLDataSource) wasDataSource)
							.setResponsiveBuffering("adaptive"); //$NON-NLS-1$
				}
				dbConfig.setDataSource(wasDataSource);
			}
			if (wasDataSource.getWASJDBCProvider() == null) {
				WASJDBCProvider wasJDBCProvider = new WASJDBCProvider();
				wasJDBCProvider.setDatabaseType(getDatabaseType());
				wasDataSource.setWASJDBCProvider(wasJDBCProvider);
			}
			jdbcProviderWasVariableName = "MSSQLSERVER_JDBC_DRIVER_PATH"; //$NON-NLS-1$
			wasDataSource.getWASJDBCProvider().setName(
					"Microsoft SQL Server 2005 JDBC provider"); //$NON-NLS-1$
		}
		// With no scope stored in the configuration, the first server selected for the main
		// installation is used.
		ITarget scopeTarget = dbConfig.getScopeTarget();
		if (scopeTarget == null) {
			List selectedTargets = getRamConfigurationBean()
					.getInstallRAMSetupBean().getRamMainSelectedServers();
			if (selectedTargets != null && !selectedTargets.isEmpty()) {
				scopeTarget = (ITarget) selectedTargets.get(0);
			}
		}
		if (isDataSourceNull) {
			// In a network deployment with a cluster scope, each node of the cluster gets its own
			// WAS variable map. Outside a network deployment the map is keyed by the scope target
			// itself.
			if (server.isNetworkDeployed()) {
				if (scopeTarget instanceof Cluster) {
					Cluster cluster = (Cluster) scopeTarget;
					Node[] nodes = cluster.getNodes();
					for (int i = 0; i < nodes.length; i++) {
						Node node = nodes[i];
						Map wasVariableMap = (Map) wasDataSource
								.getScopeToWasVariablesMap().get(node);
						if (wasVariableMap == null) {
							wasVariableMap = new HashMap();
							wasDataSource.getScopeToWasVariablesMap().put(node,
									wasVariableMap);
						}
					}
				}
			}
			else {
				Map wasVariableMap = (Map) wasDataSource
						.getScopeToWasVariablesMap().get(scopeTarget);
				if (wasVariableMap == null) {
					wasVariableMap = new HashMap();
					wasDataSource.getScopeToWasVariablesMap().put(scopeTarget,
							wasVariableMap);
				}
			}
		}
		if ("ibmdb2udb".equals(getDatabaseType())) { //$NON-NLS-1$
			wasDataSource.setWasVariable(
					"DB2UNIVERSAL_JDBC_DRIVER_NATIVEPATH", null, true); //$NON-NLS-1$
		}
		wasDataSource.setScopeObject(scopeTarget.getObjectName(server
				.getConfigService(), server.getSession()));
		wasDataSource.setDatabaseName(getDatabaseName());
		wasDataSource.setDatabaseType(getDatabaseType());
		wasDataSource.setDatabaseHost(getDatabaseHost());
		wasDataSource.setDatabasePort(getDatabasePort());
		wasDataSource.setDataSourceStatementCacheSize("100"); //$NON-NLS-1$

		File databaseJarsDirectory = getDatabaseJarsDirectory();
		String configFolder = server.getConfigFolder();
		String absolutePath = databaseJarsDirectory.getAbsolutePath();
		// Driver JARs under the server configuration folder are recorded relative to
		// ${USER_INSTALL_ROOT}, pointing at the same "ram_jdbc" folder name that saveDriverJars
		// uses. For example, cell "c1" gives "${USER_INSTALL_ROOT}/config/cells/c1/ram_jdbc".
		// readDatabaseConfiguration turns this prefix back into a real path.
		if (absolutePath.startsWith(configFolder)) {
			absolutePath = new StringBuffer()
					.append("${USER_INSTALL_ROOT}/config/cells/") //$NON-NLS-1$
					.append(server.getCellName()).append("/") //$NON-NLS-1$
					.append("ram_jdbc").toString(); //$NON-NLS-1$
		}
		wasDataSource.setWasVariable(jdbcProviderWasVariableName, absolutePath);
		// The classpath is rebuilt from scratch so entries from an earlier driver do not remain.
		// Each entry reads like "${ORACLE_JDBC_DRIVER_PATH}/name.jar".
		wasDataSource.getWASJDBCProvider().getClasspath().clear();
		String[] classpathEntries = getDatabaseProviderClassPathEntries();
		for (int i = 0; i < classpathEntries.length; i++) {
			wasDataSource.getWASJDBCProvider().getClasspath().add(
					new StringBuffer().append(
							"${").append( //$NON-NLS-1$
							jdbcProviderWasVariableName).append("}/") //$NON-NLS-1$
							.append(classpathEntries[i]).toString());
		}
		wasDataSource.setJndiName("jdbc/RAM_Con"); //$NON-NLS-1$
		wasDataSource.setComponentManagedAlias(dbConfig.getJAASData()
				.getAliasName());
		// The JAAS entry is written before the data source, whose component-managed alias set just
		// above refers to it.
		JAASData.writeJAASToWASConfig(server.getConfigService(), server
				.getSession(), server.getCellObject(),
				(JAASData) dbConfig.getJAASData(), true);
		WASDataSource.writeWASDataSourceToWASConfig(server.getConfigService(),
				server.getSession(), server, scopeTarget,
				(WASDataSource) dbConfig.getDataSource(), true);
		try {
			// The user ID is stored as given. A non-empty password is encoded before storing, and
			// an empty or null one is stored unchanged.
			RAMConfigurationTable.setConfigurationProperty(getConnection(), "com.ibm.ram.db.user", getDatabaseUserID(), null); //$NON-NLS-1$
			String dbPassword = getDatabasePassword();
			// encrypt password
			if (!Utility.isEmptyString(dbPassword)) {
				dbPassword = HELPER.sendData(dbPassword);
			}
			RAMConfigurationTable.setConfigurationProperty(getConnection(), "com.ibm.ram.db.password", dbPassword, null); //$NON-NLS-1$
		}
		catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		catch (SQLException e) {
			e.printStackTrace();
		}
		catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		catch (InstantiationException e) {
			e.printStackTrace();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		// Node agents are restarted only in a network deployment.
		if(server.isNetworkDeployed())
			ramConfigurationBean.getInstallRAMSetupBean().restartNodeAgents();
		if (wasRunning) {
			server.startApplication("RAM1WebApplication"); //$NON-NLS-1$
		}
		// A restart is flagged on every run, whether or not anything failed.
		server.setRestartNeeded(true);
	}

	/**
	 * Returns the sorted file names of the database driver JARs. The database
	 * JARs setting may be a path list of files, a single file or a directory
	 * whose .zip and .jar files are taken.
	 * 
	 * @return the database provider class path entries
	 */
	public String[] getDatabaseProviderClassPathEntries() {
		// The TreeSet sorts the names and drops duplicates, and only bare file names are kept. In
		// a path list, missing entries and directories are skipped. A single directory contributes
		// only its own .zip and .jar files, without descending into subdirectories. A single file
		// contributes its name whatever its extension. A null setting yields an empty array.
		TreeSet fileList = new TreeSet();
		if (getDatabaseJars() != null) {
			if (getDatabaseJars().indexOf(File.pathSeparator) != -1) {
				StringTokenizer st = new StringTokenizer(getDatabaseJars(),
						File.pathSeparator);
				while (st.hasMoreTokens()) {
					String fileName = st.nextToken();
					File file = new File(fileName);
					if (file.exists() && file.isFile()) {
						fileList.add(file.getName());
					}
				}
			}
			else {
				File jarsPathAsFile = new File(getDatabaseJars());
				if (jarsPathAsFile.exists()) {
					if (jarsPathAsFile.isDirectory()) {
						File[] files = jarsPathAsFile.listFiles();
						for (int i = 0; i < files.length; i++) {
							if (!files[i].isDirectory()) {
								String filename = files[i].getName();
								if (!filename.endsWith(".zip") //$NON-NLS-1$
										&& !filename.endsWith(".jar")) { //$NON-NLS-1$
									continue;
								}
								fileList.add(files[i].getName());
							}
						}
					}
					else {
						fileList.add(jarsPathAsFile.getName());
					}
				}
			}
		}
		return (String[]) fileList.toArray(new String[fileList.size()]);
	}

	/**
	 * Gets a class path list string in the following format:
	 * <path to jars folder> + File.separator + <jar file> +
	 * File.pathSeparator + ...
	 * 
	 * @return a class path list string in the following format:
	 * 
	 *         <path to jars folder> + File.separator + <jar file> +
	 *         File.pathSeparator + ...
	 */
	public String getDatabaseClasspath() {
		StringBuffer buffer = new StringBuffer(""); //$NON-NLS-1$
		File directory = getDatabaseJarsDirectory();
		String[] entries = getDatabaseProviderClassPathEntries();
		for (int i = 0; i < entries.length; i++) {
			// Every name is resolved against one directory, the first existing entry of the JARs
			// setting. For example, directory "/d" with "a.jar" and "b.jar" gives
			// "/d/a.jar:/d/b.jar" on Unix, and no entries give "".
			buffer.append(new StringBuffer().append(
					directory.getAbsolutePath()).append(
					File.separator).append(entries[i]).toString());
			if (i < entries.length - 1) {
				buffer.append(File.pathSeparator);
			}
		}
		return buffer.toString();
	}

	/**
	 * Copy file.
	 * 
	 * @param fileNameToBeCopied
	 *            the file name to be copied
	 * @param destinationFileName
	 *            the destination file name
	 * 
	 * @throws IOException
	 *             Signals that an I/O exception has occurred.
	 */
	private void copyFile(String fileNameToBeCopied, String destinationFileName)
			throws IOException {
		File fromFile = new File(fileNameToBeCopied);
		File toFile = new File(destinationFileName);
		// Nothing is copied unless the source exists and the destination's parent directory
		// exists. Both streams are closed in the finally block.
		if (fromFile.exists() && toFile.getParentFile().exists()) {
			FileInputStream input = new FileInputStream(fromFile);
			FileOutputStream output = new FileOutputStream(toFile);
			try {
				byte[] buffer = new byte[1024];
				int i = 0;
				while ((i = input.read(buffer)) != -1) {
					output.write(buffer, 0, i);
				}
			}
			catch (Exception e) {
			}
			finally {
				if (input != null) {
					input.close();
				}
				if (output != null) {
					output.close();
				}
			}
		}
	}

	/**
	 * Returns the database JARs directory as a file handle. This is the first
	 * existing entry of the database JARs path list, or its parent directory
	 * if that entry is a file.
	 * 
	 * @return the database JARs directory
	 */
	private File getDatabaseJarsDirectory() {
        // The first existing entry wins, and a file stands for its parent directory. The result is
        // null when the setting is null or no entry exists.
        if (getDatabaseJars() != null) {
            StringTokenizer st = new StringTokenizer(getDatabaseJars(),
                    File.pathSeparator);
            while (st.hasMoreTokens()) {
                String fileName = st.nextToken();
                
                File file = new File(fileName);
                if (file.exists()) {
                    if (!file.isDirectory()) {
                        return file.getParentFile();
                    }
                    return file;
                }
            }
        }
        return null;
	}

	/**
	 * Initialize properties from request.
	 */
	public void initializePropertiesFromRequest() {
		// The request and both maps must be set; otherwise no field is changed.
		if (getRequest() == null || parameterMap == null || fileMap == null) {
			return;
		}
		setDatabaseType((String) parameterMap.get("databaseType")); //$NON-NLS-1$
		setDatabaseName((String) parameterMap.get("databaseName")); //$NON-NLS-1$
		// Host, port and JARs path are trimmed. The other values, including the password, are kept
		// exactly as entered.
		String paramDatabaseHost = (String) parameterMap.get("databaseHost"); //$NON-NLS-1$
		if (paramDatabaseHost != null) {
			paramDatabaseHost = paramDatabaseHost.trim();
		}
		setDatabaseHost(paramDatabaseHost);
		String paramDatabasePort = (String) parameterMap.get("databasePort"); //$NON-NLS-1$
		if (paramDatabasePort != null) {
			paramDatabasePort = paramDatabasePort.trim();
		}
		setDatabasePort(paramDatabasePort);
		setDatabaseUserID((String) parameterMap.get("databaseUserID")); //$NON-NLS-1$
		setDatabasePassword((String) parameterMap.get("databasePassword")); //$NON-NLS-1$
		String paramDatabaseJars = (String) parameterMap.get("databaseJars"); //$NON-NLS-1$
		if (paramDatabaseJars != null) {
			paramDatabaseJars = paramDatabaseJars.trim();
		}
		setDatabaseJars(paramDatabaseJars);
		setMajorVersion((String) parameterMap.get("majorVersion")); //$NON-NLS-1$
		setMinorVersion((String) parameterMap.get("minorVersion")); //$NON-NLS-1$
		// This is a one-shot flag that isTestConnection clears after reading it.
		testConnection = parameterMap
				.containsKey("DatabaseSetupTestConnectionButton"); //$NON-NLS-1$
		String jarSelectionType = null;
		// This runs after setDatabaseJars, so the upload directory replaces any typed JARs path.
		if ((jarSelectionType = (String) parameterMap.get("jarSelectionType")) != null && //$NON-NLS-1$
				jarSelectionType.equals("uploadJars")) { //$NON-NLS-1$
			saveDriverJars();
		}
	}

	/**
	 * Upload and save driver JARs for database connection.
	 */
	private void saveDriverJars() {
		if (fileMap == null) {
			return;
		}
		WASServer wasServer = (WASServer) getServer();
		String jdbcAbsolutePath = null;
		String jdbcRelativePath = "ram_jdbc"; //$NON-NLS-1$
		Iterator iter = fileMap.entrySet().iterator();
		FileItem fileItem;
		while (iter.hasNext()) {
			Map.Entry entry = (Map.Entry) iter.next();
			fileItem = (FileItem) entry.getValue();
			// Only the last segment of the client-supplied name is used, and every file is saved
			// under "ram_jdbc".
			String fileName = Utility.getLastSegment(fileItem.getName());
			try {
				jdbcAbsolutePath = wasServer.saveFile(fileItem.getInputStream(),
						jdbcRelativePath, fileName);
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
		// The directory comes from the last successful save. For example, "/cfg/ram_jdbc/x.jar"
		// becomes "/cfg/ram_jdbc". If every save failed, the typed JARs path stays in place.
		if (jdbcAbsolutePath != null) {
			jdbcAbsolutePath = jdbcAbsolutePath.substring(0, jdbcAbsolutePath
					.lastIndexOf(File.separator));
			setDatabaseJars(jdbcAbsolutePath);
		}
	}

	/**
	 * Sets the parameter map. This map contains various information entered for
	 * database connection. This information includes database type, database
	 * name, database host, database port, database user ID, database password
	 * and database JARs directory path
	 * 
	 * @param parameterMap
	 *            the parameter map
	 */
	public void setParameterMap(Map parameterMap) {
		this.parameterMap = parameterMap;
	}

	/**
	 * Sets the file map. This map contains a driver JARs for database
	 * connection.
	 * 
	 * @param fileMap
	 *            the file map
	 */
	public void setFileMap(Map fileMap) {
		this.fileMap = fileMap;
	}

	/**
	 * Returns the major version ID for the database.
	 * 
	 * @return The major version ID for the database
	 */
	public String getMajorVersion() {
		return majorVersion;
	}

	/**
	 * Returns the minor version ID for the database.
	 * 
	 * @return the minor version ID for the database
	 */
	public String getMinorVersion() {
		return minorVersion;
	}

	/**
	 * Sets the major version ID for the database.
	 * 
	 * @param majorVersion
	 *            The major version ID to set for the database
	 */
	public void setMajorVersion(String majorVersion) {
		this.majorVersion = majorVersion;
	}

	/**
	 * Sets the minor version ID for the database.
	 * 
	 * @param minorVersion
	 *            The minor version ID to set for the database
	 */
	public void setMinorVersion(String minorVersion) {
		this.minorVersion = minorVersion;
	}

	/**
	 * Returns the database operating system.
	 * 
	 * @return The database operating system
	 */
	public String getDatabaseOperatingSystem() {
		return databaseOperatingSystem;
	}

	/**
	 * Sets the database operating system.
	 * 
	 * @param databaseOperatingSystem
	 *            the databaseOperatingSystem
	 */
	public void setDatabaseOperatingSystem(String databaseOperatingSystem) {
		this.databaseOperatingSystem = databaseOperatingSystem;
	}

	/**
	 * Returns the status object indicating the success or failure of the RAM
	 * schema creation on the specific database and user ID.
	 * 
	 * @return The status object indicating the success or failure of the RAM
	 *         Schema creation
	 */
	public IStatus getRAMDBSchemaStatus() {
		IStatus ret = new Status(4, "conn_error", //$NON-NLS-1$
				null, null);
		ret = getDriverManager().getRAMDBSchemaStatus();
		return ret;
	}

	/**
	 * Returns the status of the RAM database configuration.
	 * 
	 * @return The status of the RAM database configuration
	 */
	public IStatus getRAMDBConfigurationStatus() {
		IStatus ret = Status.OK_STATUS;
		try {
			// Both properties must exist and match the bean's current user ID and password after
			// decoding. A mismatch reports the same "dbconfig_empty" message as a missing value,
			// and any exception yields the reading-error status.
			boolean isUserSet = RAMConfigurationTable.isPropertySet(getConnection(), "com.ibm.ram.db.user", null); //$NON-NLS-1$
			boolean isPasswordSet = RAMConfigurationTable.isPropertySet(getConnection(), "com.ibm.ram.db.password", null); //$NON-NLS-1$
			if (isUserSet && isPasswordSet) {
				String dbUserId = RAMConfigurationTable.getPropertyValue(getConnection(), "com.ibm.ram.db.user", null); //$NON-NLS-1$
				String dbPassword = RAMConfigurationTable.getPropertyValue(getConnection(), "com.ibm.ram.db.password", null); //$NON-NLS-1$
				
				// decrypt
				if (dbPassword != null) {
					dbPassword = HELPER.recvData(dbPassword);
				}
				
				if (!Utility.doValuesMatch(dbUserId, getDatabaseUserID()) || !Utility.doValuesMatch(dbPassword, getDatabasePassword())) {
					ret = new Status(4, "db_config_exist", SetupMessages.getString("dbconfig_empty",getLocale())); //$NON-NLS-1$ //$NON-NLS-2$
				}
			}
			else {
				ret = new Status(4, "db_config_exist", SetupMessages.getString("dbconfig_empty", getLocale())); //$NON-NLS-1$ //$NON-NLS-2$
			}
		}
		catch (Throwable e) {
			e.printStackTrace();
			ret = new Status(4, "db_config_exist", //$NON-NLS-1$
					SetupMessages.getString("dbconfig_error_reading_config", //$NON-NLS-1$
							getLocale()), e);
		}
		return ret;
	}

	/**
	 * Sets the Connection status.
	 * 
	 * @param connectionStatus
	 *            the connectionStatus to set
	 */
	public void setConnectionStatus(IStatus connectionStatus) {
		this.connectionStatus = connectionStatus;
	}

	/**
	 * Create RAM database tables.
	 * 
	 * @return true, if successful
	 */
	public boolean populateRAMDBDatabase() {
		boolean ret = false;
		String dbcreateRAMScriptPath = null;
		String deletionAndCreationRAMScriptPath = null;
		String bootstrapRAMScriptPath = null;
		// The "ibmdb2udb" type runs three scripts: tablespace creation, then deletion and
		// creation, then bootstrap. The other types run only the last two.
		if ("ibmdb2udb".equals(getDatabaseType())) { //$NON-NLS-1$
			dbcreateRAMScriptPath = IDatabaseConfiguration.DATABASE_SCRIPTS_IBM_DB2_UDB[0];
			deletionAndCreationRAMScriptPath = IDatabaseConfiguration.DATABASE_SCRIPTS_IBM_DB2_UDB[1];
			bootstrapRAMScriptPath = IDatabaseConfiguration.DATABASE_SCRIPTS_IBM_DB2_UDB[2];
		}
		else if ("oracle".equals(getDatabaseType())) { //$NON-NLS-1$
			deletionAndCreationRAMScriptPath = IDatabaseConfiguration.DATABASE_SCRIPTS_ORACLE[0];
			bootstrapRAMScriptPath = IDatabaseConfiguration.DATABASE_SCRIPTS_ORACLE[1];
		}
		else if ("mssql".equals(getDatabaseType())) { //$NON-NLS-1$
			deletionAndCreationRAMScriptPath = IDatabaseConfiguration.DATABASE_SCRIPTS_MSSQL[0];
			bootstrapRAMScriptPath = IDatabaseConfiguration.DATABASE_SCRIPTS_MSSQL[1];
		}
		if (dbcreateRAMScriptPath != null) { // only set for DB2
			System.out.println("begin create tablespaces"); //$NON-NLS-1$
			ret = getDriverManager().populateRAMDBDatabase(
					getServletContext().getResourceAsStream(
							dbcreateRAMScriptPath));
			// The result of the tablespace script is only logged; the next script runs anyway and
			// overwrites it.
			if (!ret) {
				System.out
						.println("failed to run dbcreate.sql script on the database"); //$NON-NLS-1$
			}
		}

		System.out
				.println("running deletion & creation script on the database"); //$NON-NLS-1$
		ret = getDriverManager().populateRAMDBDatabase(
				getServletContext().getResourceAsStream(
						deletionAndCreationRAMScriptPath));
		// Bootstrap runs only when the deletion and creation script succeeded.
		if (ret) {
			System.out.println("running bootstrap script on the database"); //$NON-NLS-1$
			ret = getDriverManager().populateRAMDBDatabase(
					getServletContext().getResourceAsStream(
							bootstrapRAMScriptPath));
		}
		else {
			System.out
					.println("failed running deletion & creation script database"); //$NON-NLS-1$
		}
		return ret;
	}

	/**
	 * Read database configuration from the current configuration. This method
	 * reads database configuration such as database type, database name, user
	 * ID and password.
	 */
	public void readDatabaseConfiguration() {
		IWASServer server = (IWASServer) getServer();
		WASDatabaseConfiguration dbConfig = (WASDatabaseConfiguration) server
				.getDatabaseConfiguration();
		if (dbConfig != null) {
			if (dbConfig.getDataSource() != null) {
				setDatabaseType(dbConfig.getDataSource().getDatabaseType());
				setDatabaseName(dbConfig.getDataSource().getDatabaseName());
				setDatabaseHost(dbConfig.getDataSource().getDatabaseHost());
				setDatabasePort(dbConfig.getDataSource().getDatabasePort());
				String databaseJars = dbConfig.getDataSource()
						.getDatabaseJars();
				// This reverses the prefix written by setupDatabaseConfiguration. For example,
				// "${USER_INSTALL_ROOT}/config/cells/c1/ram_jdbc" with root "/opt/p" becomes
				// "/opt/p/config/cells/c1/ram_jdbc".
				if (databaseJars != null
						&& databaseJars
								.startsWith("${USER_INSTALL_ROOT}")) { //$NON-NLS-1$
					String suffix = databaseJars
							.substring("${USER_INSTALL_ROOT}" //$NON-NLS-1$
									.length());
					String prefix = server.getWASProfileInstallRoot();
					databaseJars = new StringBuffer().append(prefix).append(
							suffix).toString();
				}
				setDatabaseJars(databaseJars);
			}
			if (dbConfig.getJAASData() != null) {
				setDatabaseUserID(dbConfig.getJAASData().getUserID());
				setDatabasePassword(dbConfig.getJAASData().getPassword());
			}
		}
	}

	/**
	 * Checking if the user has requested a database connection test.
	 * 
	 * @return the boolean
	 */
	public boolean isTestConnection() {
		// Returns true at most once per request that set the flag.
		boolean returnValue = testConnection;
		if (testConnection == true) {
			testConnection = false;
		}
		return returnValue;
	}

	/**
	 * Returns an array of the standard database JARs for the selected database
	 * type.
	 * 
	 * @return The repository JARs for the selected database type
	 */
	public String[] getStandardJarNames() {
		DriverManager driverManager = getDriverManager();
		if (driverManager != null) {
			return driverManager.getStandardJarNames();
		}
		return null;
	}

	/**
	 * Gets the RAM configuration bean.
	 * 
	 * @return the RAM configuration bean
	 */
	public RAMConfigurationBean getRamConfigurationBean() {
		return ramConfigurationBean;
	}

	/**
	 * Sets the database status.
	 * 
	 * @param databaseStatus the databaseStatus to set
	 */
	public void setDatabaseStatus(IStatus databaseStatus) {
		this.databaseStatus = databaseStatus;
	}

	/**
	 * Gets the locale.
	 * 
	 * @return the locale
	 */
	public Locale getLocale() {
		return getRamConfigurationBean().getLocale();
	}

	/**
	 * Gets the server.
	 * 
	 * @return the server
	 */
	public IServer getServer() {
		return getRamConfigurationBean().getServer();
	}

}
