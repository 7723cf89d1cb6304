package com.ibm.ram.repository.setup.web.database;

/**
 * Interface holding the settings for database configuration
 */
public interface IDatabaseConfiguration {

	// possible values for Operating Systems
	public static final String DATABASE_OS_WINDOWS = "windows"; //$NON-NLS-1$
	public static final String DATABASE_OS_LINUX = "linux"; //$NON-NLS-1$

	// possible values for Database Types
	public static final String DATABASE_DERBY = "DERBY"; //$NON-NLS-1$
	/**
	 * Type values are compared with equals in the factory and the driver managers, so the exact
	 * case matters.
	 */
	public static final String DATABASE_IBM_DB2_UDB = "DB2"; //$NON-NLS-1$
	public static final String DATABASE_ORACLE = "ORACLE"; //$NON-NLS-1$
	public static final String DATABASE_MSSQL = "SQLSERVER"; //$NON-NLS-1$
	public static final String DATABASE_IBM_DB2_ZOS = "DB2_ZOS"; //$NON-NLS-1$
	public static final String DATABASE_IBM_DB2_RTC_TYPE_ZOS = "db2z"; //$NON-NLS-1$

	// possible values for Database Names
	public static final String DATABASE_NAME_RAM_DB2_ZOS = "RAMDB"; //$NON-NLS-1$
	public static final String DATABASE_NAME_CCM_DB2_ZOS = "RAMCCM"; //$NON-NLS-1$
	public static final String DATABASE_NAME_JTS_DB2_ZOS = "RAMJTS"; //$NON-NLS-1$	

	// possible values for Database Default Ports
	public static final String DATABASE_IBM_DB2_UDB_DEFAULT_PORT = "50000"; //$NON-NLS-1$
	public static final String DATABASE_ORACLE_DEFAULT_PORT = "1521"; //$NON-NLS-1$
	public static final String DATABASE_MSSQL_DEFAULT_PORT = "1433"; //$NON-NLS-1$
	public static final String DATABASE_IBM_DB2_ZOS_DEFAULT_PORT = "446"; //$NON-NLS-1$

	// possible values for Database Status Codes
	public static final String DATABASE_CONNECTION_CODE_SUCCESSFUL = "db_conn_successful"; //$NON-NLS-1$
	public static final String DATABASE_CONNECTION_CODE_ERROR = "db_conn_error"; //$NON-NLS-1$
	public static final String DATABASE_INVALID_CODE_ERROR = "db_invalid_error"; //$NON-NLS-1$
	public static final String DATABASE_CONNECTION_VERIFY_RAMDB_ERROR = "db_verify_ramdb_error"; //$NON-NLS-1$
	public static final String DATABASE_DOESNOTEXIST_CODE_ERROR = "db_not_exist"; //$NON-NLS-1$
	public static final String DATABASE_CONFIG_CODE_ERROR = "db_config_exist"; //$NON-NLS-1$
	public static final String DATABASE_CONNECTION_VERIFY_RTCDB_ERROR = "db_verify_rtcdb_error"; //$NON-NLS-1$
	public static final String DATABASE_CONNECTION_VERIFY_JTSDB_ERROR = "db_verify_jtsdb_error"; //$NON-NLS-1$
	public static final String DATABASE_CONNECTION_POPULATE_RAMDB_ERROR = "db_populate_ramdb_error"; //$NON-NLS-1$
	public static final String DATABASE_CONNECTION_POPULATE_RTCDB_ERROR = "db_populate_rtcdb_error"; //$NON-NLS-1$
	public static final String DATABASE_CONNECTION_POPULATE_JTSDB_ERROR = "db_populate_jtsdb_error"; //$NON-NLS-1$
	// possible values for Database Status Codes related to IBM_DB2
	public static final String DATABASE_DB2_DOES_NOT_EXIST_MESSAGE1 = "com.ibm.db2.jcc.b.DisconnectException"; //$NON-NLS-1$
	public static final String DATABASE_DB2_DOES_NOT_EXIST_MESSAGE2 = "An attempt was made to access a database"; //$NON-NLS-1$
	public static final String DATABASE_DB2_DOES_NOT_EXIST_MESSAGE3 = "which was not found"; //$NON-NLS-1$
	// possible values for Database Status Codes related to ORACLE
	public static final String DATABASE_ORACLE_DOES_NOT_EXIST_MESSAGE1 = "ORA-12505"; //$NON-NLS-1$
	// possible values for Database Status Codes related to MSSQL
	public static final String DATABASE_MSSQL_DOES_NOT_EXIST_VENDOR_CODE = "4060"; //$NON-NLS-1$

	// possible values for Database Scripts
	public static final String DATABASE_SCRIPTS = "/Scripts/databaseScripts.zip"; //$NON-NLS-1$

	// possible values for Database Scripts related to IBM_DB2
	public static final String[] DATABASE_SCRIPTS_IBM_DB2_UDB = { "DB2/dbcreate.sql", "DB2/RAMSCHEMA_DB2.sql", "DB2/bootStrap_DB2.sql" };//$NON-NLS-3$ //$NON-NLS-2$ //$NON-NLS-1$
	// possible values for Database Scripts related to ORACLE
	public static final String[] DATABASE_SCRIPTS_ORACLE = { "Oracle/RAMSCHEMA_Oracle.sql", "Oracle/bootStrap_Oracle.sql" };//$NON-NLS-1$ //$NON-NLS-1$
	// possible values for Database Scripts related to MSSQLSERVER
	public static final String[] DATABASE_SCRIPTS_MSSQL = { "SQLServer/RAMSCHEMA_SQLServer.sql", "SQLServer/bootStrap_SQLServer.sql" };//$NON-NLS-3$ //$NON-NLS-2$ //$NON-NLS-1$
	// possible values for Database Scripts related to IBM_DB2_ZOS
	public static final String[] DATABASE_SCRIPTS_IBM_DB2_ZOS = { "DB2_zOS/RAMSCHEMA_DB2_zOS.sql", "DB2_zOS/bootStrap_DB2_zOS.sql" };//$NON-NLS-3$ //$NON-NLS-2$ //$NON-NLS-1$	

}
