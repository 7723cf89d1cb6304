/*
 * Data source settings for the oracle case, where the connection details live only in the URL
 * resource property. Host, port and database name are parsed on demand from a
 * jdbc:oracle:thin:@host:port:name URL. Each setter rebuilds the URL from all three parts, keeping
 * the fields and the property in step. The version number chooses between two data store helper
 * class names, and the driver location comes from the ORACLE_JDBC_DRIVER_PATH server variable.
 */
package com.ibm.ram.repository.setup.web.database;

import java.util.StringTokenizer;

public class OracleWASDataSource extends WASDataSource {

	public static int VERSION_9_OR_PRIOR = 9;
	public static int VERSION_10 = 10;

	public static String ORACLE_10G_DATASOURCE_CLASS = "com.ibm.websphere.rsadapter.Oracle10gDataStoreHelper";
	public static String ORACLE_9G_OR_PRIOR_DATASOURCE_CLASS = "com.ibm.websphere.rsadapter.OracleDataStoreHelper";
	
	/**
	 * 0 means unset, and getVersion then derives the value from the helper class name.
	 */
	int version;
	
	@Override
	public String[] getRequiredPropertyNames() {
		return new String[] {"URL"};
	}

	/**
	 * With version 0, the helper class decides: the 10g class gives 10, and any other name, null
	 * included, gives 9. The derived value is not stored in version.
	 */
	public int getVersion() {
		if (version == 0) {
			if (ORACLE_10G_DATASOURCE_CLASS.equals(getDataSourceHelperClassName())) {
				return OracleWASDataSource.VERSION_10;
			} else {
				return OracleWASDataSource.VERSION_9_OR_PRIOR;
			}
		}
		return version;
	}

	/**
	 * For example, 8 or 9 select the older helper class, 10 or higher selects the 10g one, and 0
	 * only records the value. Negative numbers also count as 9 or prior.
	 */
	public void setVersion(int version) {
		this.version = version;
		if (version == 0) {
			// do nothing
		} else  if (version <= 9) {
			setDataSourceHelperClassName(ORACLE_9G_OR_PRIOR_DATASOURCE_CLASS);
		} else if (version >= 10) {
			setDataSourceHelperClassName(ORACLE_10G_DATASOURCE_CLASS);
		}
	}

	public String getDatabaseName() {
		if (databaseName == null) {
			parseURL();
		}
		return databaseName;
	}
	
	public String getDatabaseHost() {
		if (databaseHost == null) {
			parseURL();
		}
		return databaseHost;
	}
	
	public String getDatabasePort() {
		if (databasePort == null) {
			parseURL();
		}
		return databasePort;
	}
	
	private void parseURL() {
		if (j2eeResourceProperties != null && j2eeResourceProperties.containsKey("URL")) {
			J2EEResourceProperty  property = (J2EEResourceProperty) j2eeResourceProperties.get("URL");
		
			String url = property.getValue();
			int index1 = url.indexOf("jdbc:oracle:thin:@");
			if (index1 != -1) {
				String restOfURL = url.substring("jdbc:oracle:thin:@".length());
				StringTokenizer st = new StringTokenizer(restOfURL, ":");
				if (st.hasMoreTokens()) {
					String host = st.nextToken();
					if (databaseHost == null)
						databaseHost = host;
					if (st.hasMoreTokens()) {
						String port = st.nextToken();
						if (databasePort == null)
							databasePort = port;
						if (st.hasMoreTokens()) {
							String name = st.nextToken();
							if (databaseName == null)
								databaseName = name;
						}
					}
				}
			}
		}
		
	}
	/**
	 * Uses the getters, so fields not yet set are first parsed from the current URL. A part that
	 * still has no value appears as "null" in the new URL.
	 */
	private void updateURL() {
		StringBuffer buffer = new StringBuffer("jdbc:oracle:thin:@");
		buffer.append(getDatabaseHost());
		buffer.append(':');
		buffer.append(getDatabasePort());
		buffer.append(':');
		buffer.append(getDatabaseName());
		String s = buffer.toString();

		setJ2EEResourceProperty("URL", s, String.class.getName(), "This is a required property. The URL indicating the database from which the Data Source will obtain connections, such as 'jdbc:oracle:thin:@localhost:1521:sample'", null);
	}

	/**
	 * The other two parts are kept from the existing URL through updateURL.
	 */
	public void setDatabaseHost(String databaseHost) {
		this.databaseHost = databaseHost;
		updateURL();
	}

	public void setDatabaseName(String databaseName) {
		this.databaseName = databaseName;
		updateURL();
	}

	public void setDatabasePort(String databasePort) {
		this.databasePort = databasePort;
		updateURL();
	}
	
	/**
	 * Returns null when the server has no such variable.
	 */
	public String getDatabaseJars() {		
		System.out.println("OracleWASDataSource : getDatabaseJars ");
		WASVariable wasVariable = getWasVariable("ORACLE_JDBC_DRIVER_PATH");
		System.out.println("OracleWASDataSource : getDatabaseJars " + wasVariable );
		if (wasVariable != null) {
			System.out.println(wasVariable.getVariableValue());
			return wasVariable.getVariableValue();
		}

		return null;
	}

}
