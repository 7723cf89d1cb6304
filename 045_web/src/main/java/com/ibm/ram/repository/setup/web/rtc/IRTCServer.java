/*
 * Defines how callers reach a Jazz team server's configuration. It holds shared error codes, JVM
 * system property names and paths relative to an install root. It also declares accessors for the
 * main teamserver properties file and for four database-specific property files. Every path
 * constant is relative and built on RELATIVE_PATH_JAZZ_SERVER, so callers must prefix an install
 * root themselves.
 */
package com.ibm.ram.repository.setup.web.rtc;

public interface IRTCServer {
	public static final String RTC_DOESNOTEXIST_CODE_ERROR = "rtc_not_exist";                               //$NON-NLS-1$
	public static final String UPDATE_RTC_CODE_ERROR = "rtc_update_error";                                  //$NON-NLS-1$
	
	/**
	 * Only the system property names are held here, not their values.
	 */
	public static final String PROP_JAZZ_HOME = "JAZZ_HOME";                                                //$NON-NLS-1$
	public static final String PROP_AWT = "java.awt.headless";                                              //$NON-NLS-1$
	public static final String PROP_EMF = "org.eclipse.emf.ecore.plugin.EcorePlugin.doNotLoadResourcesPlugin"; //$NON-NLS-1$
	public static final String PROP_LOG4J = "log4j.configuration";                                          //$NON-NLS-1$
	public static final String PROP_JAZZ_DB2Z_JDBC = "DB2Z_JDBC";                                          //$NON-NLS-1$
	
	/**
	 * Paths below use forward slashes and have no leading slash; for example RELATIVE_PATH_CONF
	 * resolves to jazz/server/conf.
	 */
	public static final String RELATIVE_PATH_JAZZ_SERVER = "jazz/server";
	public static final String RELATIVE_PATH_JAZZ_EAR = RELATIVE_PATH_JAZZ_SERVER + "/ramccm_war.ear";
	public static final String RELATIVE_PATH_JTS_EAR = RELATIVE_PATH_JAZZ_SERVER + "/ramjts_war.ear";
	public static final String RELATIVE_PATH_CONF = RELATIVE_PATH_JAZZ_SERVER + "/conf";
	public static final String RELATIVE_PATH_DB2Z = RELATIVE_PATH_JAZZ_SERVER + "/db2z";
	
	/**
	 * Temporary directories for indexes and content storage, all under jazz/server/tmp.
	 */
	public static final String RELATIVE_WORKITEM_INDEX = RELATIVE_PATH_JAZZ_SERVER + "/tmp/workitemindex";
	public static final String RELATIVE_INDEX_ROOT = RELATIVE_PATH_JAZZ_SERVER + "/tmp/indices";
	public static final String RELATIVE_CONTENT_SERVICE = RELATIVE_PATH_JAZZ_SERVER + "/tmp/contentservice";
	public static final String RELATIVE_VERSIONED_CONTENT_SERVICE = RELATIVE_PATH_JAZZ_SERVER + "/tmp/versionedcontentservice";
	
	public RTCTeamserverPropertyFile getTeamserverProperties();
	
	public RTCTeamserverDBPropertyFile getTeamserverDB2Win32Properties();
	public RTCTeamserverDBPropertyFile getTeamserverDB2LinuxProperties();
	public RTCTeamserverDBPropertyFile getTeamserverOracleProperties();
	public RTCTeamserverDBPropertyFile getTeamserverSqlserverProperties();
	
	public String getTeamserverProperty(String propertyName);
	
	/**
	 * In RTCServer the result is true only when the new value differed from the stored one, and
	 * the change is written to disk at once.
	 */
	public boolean setTeamserverProperty(String propertyName, String propertyValue);
	
	/**
	 * In RTCServer this is true only when the key existed and the file was rewritten without it.
	 */
	public boolean removeTeamserverProperty(String propertyName);
}
