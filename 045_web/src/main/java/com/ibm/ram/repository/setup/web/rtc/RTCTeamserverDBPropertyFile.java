/*
 * Represents one database-specific teamserver properties file and adds a single-level edit
 * session. editProperties snapshots the current values and gives the live object to an optional
 * driver manager. resetProperties then swaps the snapshot back in. The key constants name database
 * settings held in such a file.
 */
package com.ibm.ram.repository.setup.web.rtc;

import com.ibm.ram.repository.setup.web.WASServer;
import com.ibm.ram.repository.setup.web.access.LogAccessBean;
import com.ibm.ram.repository.setup.web.rtc.database.IRTCDriverManager;

public class RTCTeamserverDBPropertyFile extends RTCPropertyFile {
	
	public static final String PROPERTY_DB_VENDOR_KEY = "com.ibm.team.repository.db.vendor";
	public static final String PROPERTY_DB_TYPE_KEY = "com.ibm.team.repository.db.type";
	public static final String PROPERTY_LOCATION_KEY = "com.ibm.team.repository.db.jdbc.location";
	public static final String PROPERTY_PASSWORD_KEY = "com.ibm.team.repository.db.jdbc.password";
	public static final String PROPERTY_DB_J2EE_KEY = "com.ibm.team.repository.db.j2ee.dataSource";
	public static final String PROPERTY_DB_DSN_DBNAME_KEY = "com.ibm.team.repository.db.db2.dsn.dbname";
	public static final String PROPERTY_DB_SCHEMA_PREFIX_KEY = "com.ibm.team.repository.db.schemaPrefix";
	public static final String PROPERTY_repoLockId_skipCheck_KEY = "com.ibm.team.repository.db.repoLockId.skipCheck";
	public static final String PROPERTY_DB_VERSION_CHECK_KEY = "com.ibm.team.repository.db.override.versioncheck";
	
	private IRTCDriverManager driverManager;
	/**
	 * Copy taken by editProperties; null outside an edit session.
	 */
	private LinkedProperties originalProperties;
	
	public IRTCDriverManager getDriverManager() {
		return driverManager;
	}

	public void setDriverManager(IRTCDriverManager driverManager) {
		this.driverManager = driverManager;
	}

	public RTCTeamserverDBPropertyFile(String absoluteLocation,
			String relativeLocation, String filename, WASServer wasServer, LogAccessBean logAccessBean) {
		super(absoluteLocation, relativeLocation, filename, wasServer, logAccessBean);
	}

	public void editProperties() {
		originalProperties = new LinkedProperties();
		// Copies into a fresh object, so later edits through getProperties() or the driver manager
		// leave the snapshot unchanged.
		originalProperties.putAll(getProperties());
		if (getDriverManager() != null)
			getDriverManager().setProperties(getProperties());
	}
	
	public void resetProperties() {
		// Must follow editProperties. The snapshot replaces the current object rather than its
		// contents and is then cleared, so a second reset without a new edit installs null.
		setProperties(originalProperties);
		originalProperties = null;
	}
}
