package com.ibm.ram.repository.setup.web.database;

import java.util.List;

/**
 * Interface for the WAS JDBCProvider
 */
public interface IWASJDBCProvider {

	// possible values for JDBCProvider Names
	public static final String JDBCPROVIDER_DB2_NAME = "DB2 Using IBM JCC Driver"; //$NON-NLS-1$
	public static final String JDBCPROVIDER_ORACLE_NAME = "Oracle JDBC Driver"; //$NON-NLS-1$
	public static final String JDBCPROVIDER_MSSQL_NAME = "Microsoft SQL Server JDBC Driver"; //$NON-NLS-1$
	public static final String JDBCPROVIDER_MSSQL_NAME_7511 = "Microsoft SQL Server 2005 JDBC provider"; //$NON-NLS-1$

	public String getName();

	/**
	 * Raw lists with no element type declared.
	 */
	public List getClasspath();

	public List getNativepath();

	public void setName(String name);
}
