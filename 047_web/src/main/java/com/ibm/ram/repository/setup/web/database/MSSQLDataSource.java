/*
 * Data source settings for the mssql case. It lists the resource properties that must be present
 * and finds the driver location from the MSSQLSERVER_JDBC_DRIVER_PATH server variable. It also
 * exposes the responseBuffering resource property through a cached getter and a setter that writes
 * through to the inherited property store.
 */
package com.ibm.ram.repository.setup.web.database;

import java.io.File;
import java.util.StringTokenizer;

public class MSSQLDataSource extends WASDataSource {

	public static String MSSQL_DATASOURCE_CLASS = "com.ibm.websphere.rsadapter.ConnectJDBCDataStoreHelper";
	public static String PROPERTY_RESPONSE_BUFFERING_KEY = "responseBuffering";

	private String responsiveBuffering;

	@Override
	public String[] getRequiredPropertyNames() {
		// responseBuffering is required alongside the three connection properties.
		return new String[] {"databaseName", "serverName", "portNumber", PROPERTY_RESPONSE_BUFFERING_KEY};
	}

	
	public String getDatabaseJars() {	
		WASVariable wasVariable = getWasVariable("MSSQLSERVER_JDBC_DRIVER_PATH");
		if (wasVariable != null) {
			return wasVariable.getVariableValue();
		}

		return null;
	}

	
	/**
	 * Turns the driver path into a classpath entry. If any path-separated element is an existing
	 * directory, sqljdbc.jar is appended to the whole variable value, so "/opt/drv" gives
	 * "/opt/drv/sqljdbc.jar". Otherwise the value is returned unchanged. It expects
	 * getDatabaseJars to be non-null, because StringTokenizer rejects null.
	 */
	@Override
	protected String getDatabaseJarsForDriverManager() {
		String databaseJarsFolder = getDatabaseJars();
		StringTokenizer st = new StringTokenizer(databaseJarsFolder, File.pathSeparator);
		boolean needFiles = false;
		
		while (st.hasMoreTokens()) {
			String fileName = st.nextToken();
			File file = new File(fileName);
			if (file.exists() && file.isDirectory()) {
				needFiles = true;
				break;
			}
		}
		
		if (needFiles) {
			// A directory was given, so point at the driver jar inside it
			StringBuffer buffer = new StringBuffer();
			buffer.append(databaseJarsFolder);
			buffer.append(File.separator);
			buffer.append(MSSQLDriverManager.SQLJDBC);
			return buffer.toString();
		} else {
			return databaseJarsFolder;
		}
	}
	
	public String getResponsiveBuffering() {
		// It is read from the resource properties only while the field is null. After that the
		// cached field is returned, so changes should go through setResponsiveBuffering to keep
		// both in step.
		if (responsiveBuffering == null) {
			responsiveBuffering = getJ2EEResourceProperty(PROPERTY_RESPONSE_BUFFERING_KEY);
		}
		return responsiveBuffering;
	}
	
	public void setResponsiveBuffering(String responsiveBuffering) {
		this.responsiveBuffering = responsiveBuffering;
		// Stored as a String-typed property with an empty description and no required flag.
		setJ2EEResourceProperty(PROPERTY_RESPONSE_BUFFERING_KEY, responsiveBuffering, String.class.getName(), "", null);
	}
}
