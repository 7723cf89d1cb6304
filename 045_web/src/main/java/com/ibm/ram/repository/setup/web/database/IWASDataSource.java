/*
 * Describes a WebSphere data source: constant names, implementation classes, path variables and
 * property keys for each database vendor, plus accessors for type, name, host, port, JNDI name,
 * alias, provider and driver jars. Implementations such as MSSQLDataSource read the driver path
 * from the WAS variable named here and require the property keys listed here.
 */
package com.ibm.ram.repository.setup.web.database;

/**
 * Interface for WASConsole DataSource abstraction
 */
public interface IWASDataSource {

	// possible values for Data Source Names
	public static final String DATA_SOURCE_DB2_NAME = "DB2 Using IBM JCC Driver - DataSource"; //$NON-NLS-1$
	public static final String DATA_SOURCE_ORACLE_NAME = "Oracle JDBC Driver DataSource"; //$NON-NLS-1$
	public static final String DATA_SOURCE_MSSQL_USER_DEFINED_NAME = "Microsoft SQL Server JDBC Driver - DataSource"; //$NON-NLS-1$
	public static final String DATA_SOURCE_MSSQL_USER_DEFINED_NAME_7511 = "Microsoft SQLServer 2005 JDBC RAM"; //$NON-NLS-1$

	// possible values for Data Source ImplementationClass
	public static final String DATA_SOURCE_DB2_IMPLEMENTATION_CLASS = "com.ibm.db2.jcc.DB2ConnectionPoolDataSource"; //$NON-NLS-1$
	public static final String DATA_SOURCE_ORACLE_IMPLEMENTATION_CLASS = "oracle.jdbc.pool.OracleConnectionPoolDataSource"; //$NON-NLS-1$
	public static final String DATA_SOURCE_MSSQL_IMPLEMENTATION_CLASS = "com.microsoft.sqlserver.jdbc.SQLServerConnectionPoolDataSource"; //$NON-NLS-1$
	public static final String DATA_SOURCE_MSSQL_IMPLEMENTATION_CLASS_7511 = "com.microsoft.sqlserver.jdbc.SQLServerXADataSource"; //$NON-NLS-1$

	// possible values for Data Source Jars Paths depending on DB Server type
	public static final String DB2_UNIVERSAL_JDBC_PROVIDER_PATH_VARIABLE = "DB2UNIVERSAL_JDBC_DRIVER_PATH"; //$NON-NLS-1$
	/**
	 * Names of WebSphere variables that hold driver locations. MSSQLDataSource.getDatabaseJars
	 * looks up the SQL Server variable and returns its value, or null when the variable is not
	 * found.
	 */
	public static final String DB2UNIVERSAL_JDBC_DRIVER_NATIVEPATH_VARIABLE = "DB2UNIVERSAL_JDBC_DRIVER_NATIVEPATH"; //$NON-NLS-1$
	public static final String ORACLE_JDBC_DRIVER_PATH_VARIABLE = "ORACLE_JDBC_DRIVER_PATH"; //$NON-NLS-1$
	public static final String MSSQLSERVER_JDBC_DRIVER_PATH_VARIABLE = "MSSQLSERVER_JDBC_DRIVER_PATH"; //$NON-NLS-1$

	// key names for default Data Source Properties
	public static final String PROPERTY_DATABASE_NAME_KEY = "databaseName"; //$NON-NLS-1$
	/**
	 * The database name, server name and port keys are the first three properties MSSQLDataSource
	 * requires; URL is a separate key.
	 */
	public static final String PROPERTY_PORT_NUMBER_KEY = "portNumber"; //$NON-NLS-1$
	public static final String PROPERTY_SERVER_NAME_KEY = "serverName"; //$NON-NLS-1$
	public static final String PROPERTY_URL_KEY = "URL"; //$NON-NLS-1$

	/**
	 * Description texts for the four property keys above, matched by name.
	 */
	public static final String PROPERTY_DATABASE_NAME_DESCRIPTION = "The name of the database"; //$NON-NLS-1$
	public static final String PROPERTY_PORT_NUMBER_DESCRIPTION = "The TCP/IP port number where the jdbc driver resides. used with thin driver setup"; //$NON-NLS-1$
	public static final String PROPERTY_SERVER_NAME_DESCRIPTION = "The name of the server"; //$NON-NLS-1$
	/**
	 * The Oracle thin URL in this text is only an example shown with the property.
	 */
	public static final String PROPERTY_URL_DESCRIPTION = "This is a required property. The URL indicating the database from which the Data Source will obtain connections, such as 'jdbc:oracle:thin:@localhost:1521:sample'"; //$NON-NLS-1$

	public static final String DATASOURCE_HELPER_CLASS_NAME_KEY = "datasourceHelperClassname"; //$NON-NLS-1$
	public static final String DATASOURCE_STATEMENT_CACHE_SIZE_KEY = "statementCacheSize"; //$NON-NLS-1$
	public static final String MIN_CONNECTIONS_KEY = "minConnections"; //$NON-NLS-1$
	public static final String MAX_CONNECTIONS_KEY = "maxConnections"; //$NON-NLS-1$
	public static final String NAME_KEY = "name"; //$NON-NLS-1$
	public static final String CLASSPATH_KEY = "classpath"; //$NON-NLS-1$
	public static final String NATIVEPATH_KEY = "nativepath"; //$NON-NLS-1$

	public static final String JNDI_NAME_KEY = "jndiName"; //$NON-NLS-1$
	public static final String AUTH_DATA_ALIAS_KEY = "authDataAlias"; //$NON-NLS-1$
	public static final String DRIVER_CLASS_NAME_KEY = "driverClassName"; //$NON-NLS-1$
	public static final String DATABASE_JARS_KEY = "databaseJars"; //$NON-NLS-1$

	public String getDataSourceName();

	public String getComponentManagedAlias();

	public void setComponentManagedAlias(String componentManagedAlias);

	public String getDatabaseType();

	public void setDatabaseType(String databaseType);

	public String getDatabaseName();

	public void setDatabaseName(String databaseName);

	public String getDatabasePort();

	public void setDatabasePort(String databasePort);

	/**
	 * Returns the JDBC provider whose name, class path and native path belong to this data source.
	 */
	public IWASJDBCProvider getWASJDBCProvider();

	public String getDatabaseHost();

	public void setDatabaseHost(String databaseHost);

	/**
	 * For SQL Server this is the raw value of the driver path variable, which may name a folder
	 * rather than a jar; MSSQLDataSource appends sqljdbc4.jar separately when a listed entry is an
	 * existing directory.
	 */
	public String getDatabaseJars();

	public String getJndiName();

}
