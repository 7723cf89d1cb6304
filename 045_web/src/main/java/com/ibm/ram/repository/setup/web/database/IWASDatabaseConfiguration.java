/*
 * Adds WebSphere names to the database settings: each JNDI name jdbc/X has a matching JAAS alias X
 * for RAM, RTC and JTS, and implementations expose the data source and the JAAS data.
 */
package com.ibm.ram.repository.setup.web.database;

import com.ibm.ram.repository.setup.web.security.IJAASData;

/**
 * Interface for the WAS Database configuration
 */
public interface IWASDatabaseConfiguration extends IDatabaseConfiguration {

	public static final String DATABASE_JNDI_NAME_JTS = "jdbc/JTS_Con"; //$NON-NLS-1$

	public static final String DATABASE_JNDI_NAME_RTC = "jdbc/RTC_Con"; //$NON-NLS-1$

	public static final String DATABASE_JNDI_NAME = "jdbc/RAM_Con"; //$NON-NLS-1$

	public static final String JAAS_ALIAS_NAME = "RAM_Con"; //$NON-NLS-1$

	public static final String JAAS_ALIAS_NAME_RTC = "RTC_Con"; //$NON-NLS-1$

	public static final String JAAS_ALIAS_NAME_JTS = "JTS_Con"; //$NON-NLS-1$

	public IWASDataSource getDataSource();

	public IJAASData getJAASData();

}
