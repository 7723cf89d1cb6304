/*
 * Implements IRTCServer for one install root. It lazily creates a property-file object for
 * teamserver.properties and for each database-specific file, all in jazz/server/conf/<context
 * root> under localLocation. Each file is read from disk the first time its getter runs and is
 * then cached, so later changes on disk are not seen by these getters until a setter replaces the
 * cached object. The single-property methods all work on the teamserver.properties object and
 * persist changes at once.
 */
package com.ibm.ram.repository.setup.web.rtc;

import com.ibm.ram.repository.setup.web.WASServer;
import com.ibm.ram.repository.setup.web.access.LogAccessBean;

public class RTCServer implements IRTCServer{
	
	/**
	 * Null until the matching getter first runs; a setter may also put back null, and the next
	 * getter call then reloads the file from disk.
	 */
	RTCTeamserverPropertyFile teamserverProperties = null;
	RTCTeamserverDBPropertyFile teamserverDB2Win32Properties = null;
	RTCTeamserverDBPropertyFile teamserverDB2LinuxProperties = null;
	RTCTeamserverDBPropertyFile teamserverOracleProperties = null;
	RTCTeamserverDBPropertyFile teamserverSqlserverProperties = null;
	/**
	 * Install root that all configuration paths are resolved against.
	 */
	String localLocation;
	WASServer wasServer;
	/**
	 * May be null; getJazzContextRoot then substitutes ramjazz.
	 */
	private String jazzContextRoot;
	private LogAccessBean logAccessBean;
	
	public RTCServer(String localLocation, String jazzContextRoot, WASServer wasServer, LogAccessBean logAccessBean) {
		this.localLocation = localLocation;
		this.jazzContextRoot = jazzContextRoot;
		this.wasServer = wasServer;
		this.logAccessBean = logAccessBean;
	}

	/* (non-Javadoc)
	 * @see com.ibm.ram.repository.setup.web.rtc.IRTCServer#getTeamserverProperties()
	 */
	public RTCTeamserverPropertyFile getTeamserverProperties() {
		// Construction reads the file and, for this type, clears the loaded values when they
		// describe a Derby database.
		if (teamserverProperties == null) {
			teamserverProperties = new RTCTeamserverPropertyFile(this.localLocation, getRelativeConfJazzContextRootPath(), "teamserver.properties", wasServer, logAccessBean); //$NON-NLS-1$
		}
		return teamserverProperties;
	}
	
	private String getJazzContextRoot() {
		// The default is stored back into the field, so later calls return ramjazz without
		// checking again.
		if (jazzContextRoot == null)
			jazzContextRoot = "ramjazz"; //$NON-NLS-1$
		return jazzContextRoot;
	}

	private String getRelativeConfJazzContextRootPath() {
		// With the default root this yields jazz/server/conf/ramjazz.
		return IRTCServer.RELATIVE_PATH_CONF + "/" + getJazzContextRoot();
	}

	public void setTeamserverProperties(RTCTeamserverPropertyFile teamserverProperties) {
		this.teamserverProperties = teamserverProperties;
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.ram.repository.setup.web.rtc.IRTCServer#getTeamserverDB2Win32Properties()
	 */
	public RTCTeamserverDBPropertyFile getTeamserverDB2Win32Properties() {
		// Same lazy pattern and directory as teamserver.properties; the database files are not
		// cleared for Derby, because that check exists only in RTCTeamserverPropertyFile.
		if (teamserverDB2Win32Properties == null) {
			teamserverDB2Win32Properties = new RTCTeamserverDBPropertyFile(this.localLocation, getRelativeConfJazzContextRootPath(), "teamserver.db2.win32.properties", wasServer, logAccessBean); //$NON-NLS-1$
		}
		return teamserverDB2Win32Properties;
	}

	public void setTeamserverDB2Win32Properties(
			RTCTeamserverDBPropertyFile teamserverDB2Win32Properties) {
		this.teamserverDB2Win32Properties = teamserverDB2Win32Properties;
	}

	public RTCTeamserverDBPropertyFile getTeamserverDB2LinuxProperties() {
		if (teamserverDB2LinuxProperties == null) {
			teamserverDB2LinuxProperties = new RTCTeamserverDBPropertyFile(this.localLocation, getRelativeConfJazzContextRootPath(), "teamserver.db2.linux.properties", wasServer, logAccessBean); //$NON-NLS-1$
		}
		return teamserverDB2LinuxProperties;
	}

	public void setTeamserverDB2LinuxProperties(
			RTCTeamserverDBPropertyFile teamserverDB2LinuxProperties) {
		this.teamserverDB2LinuxProperties = teamserverDB2LinuxProperties;
	}

	/* (non-Javadoc)
	 * @see com.ibm.ram.repository.setup.web.rtc.IRTCServer#getTeamserverOracleProperties()
	 */
	public RTCTeamserverDBPropertyFile getTeamserverOracleProperties() {
		if (teamserverOracleProperties == null) {
			teamserverOracleProperties = new RTCTeamserverDBPropertyFile(this.localLocation, getRelativeConfJazzContextRootPath(), "teamserver.oracle.properties", wasServer, logAccessBean); //$NON-NLS-1$
		}
		return teamserverOracleProperties;
	}
	
	public void setTeamserverOracleProperties(
			RTCTeamserverDBPropertyFile teamserverOracleProperties) {
		this.teamserverOracleProperties = teamserverOracleProperties;
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.ram.repository.setup.web.rtc.IRTCServer#getTeamserverSqlserverProperties()
	 */
	public RTCTeamserverDBPropertyFile getTeamserverSqlserverProperties() {
		if (teamserverSqlserverProperties == null) {
			teamserverSqlserverProperties = new RTCTeamserverDBPropertyFile(this.localLocation, getRelativeConfJazzContextRootPath(), "teamserver.sqlserver.properties", wasServer, logAccessBean); //$NON-NLS-1$
		}
		return teamserverSqlserverProperties;
	}
	
	public void setTeamserverSqlserverProperties(
			RTCTeamserverDBPropertyFile teamserverSqlserverProperties) {
		this.teamserverSqlserverProperties = teamserverSqlserverProperties;
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.ram.repository.setup.web.rtc.IRTCServer#setTeamserverProperty(java.lang.String, java.lang.String)
	 */
	public boolean setTeamserverProperty(String propertyName, String propertyValue) {
		// With save=true the whole file is rewritten when the value differs, and the result is
		// true only in that case.
		return getTeamserverProperties().setProperty(propertyName, propertyValue, true);
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.ram.repository.setup.web.rtc.IRTCServer#removeTeamserverProperty(java.lang.String)
	 */
	public boolean removeTeamserverProperty(String propertyName) {
		// Returns false when the key is absent; otherwise the file is rewritten and true is
		// returned.
		return getTeamserverProperties().removeProperty(propertyName, true);
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.ram.repository.setup.web.rtc.IRTCServer#getTeamserverProperty(java.lang.String)
	 */
	public String getTeamserverProperty(String propertyName) {
		// Reads the cached in-memory value without reading the file again; null when the key is
		// absent.
		return (String)getTeamserverProperties().getProperties().get(propertyName);
	}
}
