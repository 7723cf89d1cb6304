/*
 * Loads one properties file into an order-preserving LinkedProperties when constructed and writes
 * it back on request. The file path is absoluteLocation, relativeLocation and filename joined with
 * slashes. Writes go to the local file system, or through the WASServer file API with a
 * cell-relative path when the WAS server is network deployed. I/O failures are logged through the
 * LogAccessBean when one is given and otherwise ignored.
 */
package com.ibm.ram.repository.setup.web.rtc;

import com.ibm.ram.repository.setup.web.WASServer;
import com.ibm.ram.repository.setup.web.access.LogAccessBean;
import com.ibm.ram.repository.setup.web.bundles.SetupMessages;
import com.ibm.ram.repository.setup.web.security.Utility;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class RTCPropertyFile {
	private String absoluteLocation; // could be parent directory
	private String relativeLocation; // could be relative subdirectory
	private String filename;
	
	private LinkedProperties properties = new LinkedProperties();
	
	WASServer wasServer;
	private LogAccessBean logAccessBean;
	
	public RTCPropertyFile(String absoluteLocation,
			String relativeLocation, String filename, WASServer wasServer, LogAccessBean logAccessBean) {
		super();
		this.absoluteLocation = absoluteLocation;
		this.relativeLocation = relativeLocation;
		this.filename = filename;
		this.wasServer = wasServer;
		this.logAccessBean = logAccessBean;
		
		// Reading happens in the constructor, so subclass constructors already see the loaded
		// values; a missing file leaves the properties empty.
		readProperties();
	}
	
	/**
	 * Loads into the existing properties object, so a second call merges the file's entries over
	 * the current ones instead of replacing them.
	 */
	public void readProperties() {
		FileInputStream fin;
		try {
			String location = constructLocation();
			
			fin = new FileInputStream(location);
			try {
				getProperties().load(fin);
			} finally {
				fin.close();
			}
		} catch (FileNotFoundException e) {
			if (logAccessBean != null)
				logAccessBean.error(SetupMessages.getString("rtc_migrate_props_file_not_found_exception"), e); //$NON-NLS-1$
		} catch (IOException e) {
			if (logAccessBean != null)
				logAccessBean.error(SetupMessages.getString("rtc_migrate_props_io_exception"), e); //$NON-NLS-1$
		}
	}

	public void writeProperties() {
		try {
			String location = constructLocation();
			
			File thisFile = new File(location);
			// The content is serialised to memory and handed to WASServer, which gets the
			// cell-relative directory and the file name separately; whether the local file exists
			// only decides between modifyFile and saveFile.
			if (wasServer != null  && wasServer.isNetworkDeployed()) {
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				getProperties().store(bos,null);
				if (thisFile.exists()) {
					wasServer.modifyFile(new ByteArrayInputStream(bos.toByteArray()), constructConfigRelativePath(), filename);
				} else {
					wasServer.saveFile(new ByteArrayInputStream(bos.toByteArray()), constructConfigRelativePath(), filename, null);
				}
			} else {
				File parentFile = thisFile.getParentFile();
				// Creates missing parent directories so that a first write to a new
				// relativeLocation does not fail with FileNotFoundException.
				if (!parentFile.exists()) parentFile.mkdirs();
				FileOutputStream fout = new FileOutputStream(thisFile);
				try {
					getProperties().store(fout, null);
				} finally {
					fout.close();
				}
			}
		} catch (FileNotFoundException e) {
			if (logAccessBean != null)
				logAccessBean.error(SetupMessages.getString("rtc_migrate_props_file_not_found_exception"), e); //$NON-NLS-1$
		} catch (IOException e) {
			if (logAccessBean != null)
				logAccessBean.error(SetupMessages.getString("rtc_migrate_props_io_exception"), e); //$NON-NLS-1$
		}
	}
	
	/**
	 * Only called when wasServer is non-null. Takes the text after the last occurrence of the cell
	 * name in absoluteLocation, drops one leading separator, turns backslashes into slashes and
	 * appends relativeLocation. For example, /was/config/cells/c1/ram with cell c1 and
	 * relativeLocation jazz/server/conf/ramjazz gives ram/jazz/server/conf/ramjazz.
	 */
	private String constructConfigRelativePath() {
		String serverName = wasServer.getCellName();
		String location = absoluteLocation;
		String configRelativePath = null;
		if (location.lastIndexOf(serverName) != -1) {
			configRelativePath = location.substring(location.lastIndexOf(serverName) + serverName.length());
			if (configRelativePath.startsWith("/"))
				configRelativePath = configRelativePath.substring(1);
			else if (configRelativePath.startsWith("\\"))
				configRelativePath = configRelativePath.substring(1);
		} else {
			configRelativePath = Utility.getLastSegment(location);
		}
		location = configRelativePath;
		location = location.replace('\\', '/');
		if (!location.endsWith("/"))
			location += "/";
		location += relativeLocation;
		
		return location;
	}
	
	/**
	 * For example, /opt/ram, jazz/server/conf/ramjazz and teamserver.properties give
	 * /opt/ram/jazz/server/conf/ramjazz/teamserver.properties; a trailing slash on
	 * absoluteLocation is not doubled.
	 */
	protected String constructLocation() {
		String location = absoluteLocation;
		
		if (!location.endsWith("/"))
			location += "/";
		
		location += relativeLocation;
		
		location += "/";
		
		location += filename;
		
		return location;
	}
	
	public LinkedProperties getProperties() {
		return properties;
	}

	protected void setProperties(LinkedProperties properties) {
		this.properties = properties;
	}

}
