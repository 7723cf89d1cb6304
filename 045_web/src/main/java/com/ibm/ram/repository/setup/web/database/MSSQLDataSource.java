package com.ibm.ram.repository.setup.web.database;

import java.io.File;
import java.util.StringTokenizer;

/**
 * Implementation of the WAS DataSource settings for MSSQL
 */
public class MSSQLDataSource extends WASDataSource {

	public static String MSSQL_DATASOURCEHELPER_CLASS = "com.ibm.websphere.rsadapter.MicrosoftSQLServerDataStoreHelper"; //$NON-NLS-1$
	public static String PROPERTY_RESPONSE_BUFFERING_KEY = "responseBuffering"; //$NON-NLS-1$

	private String responsiveBuffering;

	/**
	 * The MSSQL data source requires responseBuffering in addition to the standard database name,
	 * server and port.
	 */
	public String[] getRequiredPropertyNames() {
		return new String[] { IWASDataSource.PROPERTY_DATABASE_NAME_KEY, IWASDataSource.PROPERTY_SERVER_NAME_KEY, IWASDataSource.PROPERTY_PORT_NUMBER_KEY, PROPERTY_RESPONSE_BUFFERING_KEY };
	}

	/**
	 * Returns null when the MSSQL driver path variable is not defined.
	 */
	public String getDatabaseJars() {
		WASVariable wasVariable = getWasVariable(IWASDataSource.MSSQLSERVER_JDBC_DRIVER_PATH_VARIABLE);
		if (wasVariable != null)
			return wasVariable.getVariableValue();
		return null;
	}

	/**
	 * If any entry in the path list is an existing directory, sqljdbc4.jar is appended to the whole
	 * value. Otherwise the value is returned unchanged. Example: C:\sqljdbc gives
	 * C:\sqljdbc\sqljdbc4.jar. A null value makes StringTokenizer throw NullPointerException.
	 */
	protected String getDatabaseJarsForDriverManager() {
		String databaseJarsFolder = getDatabaseJars();
		StringTokenizer st = new StringTokenizer(databaseJarsFolder, File.pathSeparator);
		boolean needFiles = false;
		while (st.hasMoreTokens()) {
			String fileName = st.nextToken();
			File file = new File(fileName);
			if (file.exists() && file.isDirectory()) {
				needFiles = true;
			}
		}
		if (needFiles) {
			StringBuffer buffer = new StringBuffer();
			buffer.append(databaseJarsFolder + File.separator + "sqljdbc4.jar"); //$NON-NLS-1$
			return buffer.toString();
		} else {
			return databaseJarsFolder;
		}
	}

	/**
	 * Read once from the resource property, then served from the field.
	 */
	public String getResponsiveBuffering() {
		if (responsiveBuffering == null)
			responsiveBuffering = getJ2EEResourceProperty(PROPERTY_RESPONSE_BUFFERING_KEY);
		return responsiveBuffering;
	}

	/**
	 * Updates both the cached field and the resource property, so they stay in sync.
	 */
	public void setResponsiveBuffering(String responsiveBuffering) {
		this.responsiveBuffering = responsiveBuffering;
		setJ2EEResourceProperty(PROPERTY_RESPONSE_BUFFERING_KEY, responsiveBuffering, String.class.getName(), "", null); //$NON-NLS-1$	
	}
}
