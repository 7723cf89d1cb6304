/*
 * Describes an Oracle data source whose host, port and database name are kept in step with its
 * "URL" resource property. The getters lazily parse any missing value out of that URL, which can
 * be in the @host:port:name SID form or the @//host:port/name service-name form, and record the
 * form found in usesSID. Each setter stores its value, fills other missing parts from the URL and
 * then writes a rebuilt URL back. setVersion maps an Oracle major version to a data store helper
 * class name.
 */
package com.ibm.ram.repository.setup.web.database;

import java.util.StringTokenizer;

public class OracleWASDataSource extends WASDataSource {

	public static int VERSION_9_OR_PRIOR = 9;
	public static int VERSION_10 = 10;
	public static int VERSION_11 = 11;
	
	public static String ORACLE_11G_DATASOURCE_CLASS = "com.ibm.websphere.rsadapter.Oracle11gDataStoreHelper";
	public static String ORACLE_10G_DATASOURCE_CLASS = "com.ibm.websphere.rsadapter.Oracle10gDataStoreHelper";
	public static String ORACLE_9G_OR_PRIOR_DATASOURCE_CLASS = "com.ibm.websphere.rsadapter.OracleDataStoreHelper";

	public static String PROPERTY_ORACLE9I_LOG_TRACE_LEVEL_KEY = "oracle9iLogTraceLevel";
	
	private boolean usesSID = false;
	
	/**
	 * sub-classes return required property names here
	 */
	public String[] getRequiredPropertyNames() {
		
		// The trace level key is listed as required alongside URL.
		return new String[] {"URL", PROPERTY_ORACLE9I_LOG_TRACE_LEVEL_KEY};
	}
		
	/**
	 * Selects the Oracle data store helper that matches the version passed in.
	 * 
	 */
	public void setVersion(int version) {
		
			// set the DSHelper
			if (version <= VERSION_9_OR_PRIOR) {
				// Any version up to 9, including zero or negative values, selects the generic
				// helper, and exactly 10 selects the 10g helper. Everything else, for example 12,
				// falls through to the 11g helper.
				setDataSourceHelperClassName(ORACLE_9G_OR_PRIOR_DATASOURCE_CLASS);
			} else if (version == VERSION_10) {
				setDataSourceHelperClassName(ORACLE_10G_DATASOURCE_CLASS);
			} else {
				setDataSourceHelperClassName(ORACLE_11G_DATASOURCE_CLASS);
			}
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.ram.repository.setup.web.database.WASDataSource#getDatabaseName()
	 */
	public String getDatabaseName() {
		
		// parseURL runs only while the field is null, and it never overwrites parts that are
		// already set, so a value given to a setter wins over the URL.
		if (databaseName == null) {
			parseURL();
		}
		
		return databaseName;
	}

	/* (non-Javadoc)
	 * @see com.ibm.ram.repository.setup.web.database.WASDataSource#getDatabaseHost()
	 */
	public String getDatabaseHost() {
		if (databaseHost == null) {
			parseURL();
		}
		
		return databaseHost;
	}

	
	/* (non-Javadoc)
	 * @see com.ibm.ram.repository.setup.web.database.WASDataSource#getDatabasePort()
	 */
	public String getDatabasePort() {
		if (databasePort == null) {
			parseURL();
		}
		
		return databasePort;
	}

	/**
	 * Parses the host, port and database name out of the URL property,
	 * filling in only the values that are not yet set.
	 * 
	 */
	private void parseURL() {
		
		
		// With no properties, no URL entry, or a URL lacking the thin-driver prefix, nothing is
		// set and the getters keep returning null.
		if (j2eeResourceProperties != null) {
			
			if (j2eeResourceProperties.containsKey("URL")) {
				
				J2EEResourceProperty property = j2eeResourceProperties.get("URL");
				
				String url = property.getValue();

				/*
				 * The URL format for Oracle is
				 * 
				 * 	@machineName:port:databaseName
				 *  or
				 *  @//machineName:port/databaseName				
				 * 
				 */
				int urlPrefixIndex = url.indexOf("jdbc:oracle:thin:@");
				
				if (urlPrefixIndex != -1) {
					// The prefix is removed by length from position 0, so the URL is expected to
					// start with it.
					String restOfURL = url.substring("jdbc:oracle:thin:@".length());
					
					// check if the url uses the service name or not
					// if the @ is followed by //, it's using a service name
					
					if (restOfURL.startsWith("//")) {
						
						// using service name
						setUsesSID(false);
						
						// remove the leading //
						restOfURL = restOfURL.substring("//".length());
						
						// parse out the servername, port, dbname
						StringTokenizer st = new StringTokenizer(restOfURL, ":/");
						
						
						// Tokenising on both ':' and '/' turns h:1521/orcl into h, 1521 and orcl.
						// Missing trailing tokens leave those fields unchanged, and extra tokens
						// are ignored.
						if (st.hasMoreTokens()) {
							String host = st.nextToken();
							if (databaseHost == null ) {
								databaseHost = host;
							}
							
							if (st.hasMoreTokens()) {
								String port = st.nextToken();
								if (databasePort == null) {
									databasePort = port;
								}
								
								if (st.hasMoreTokens()) {
									String name = st.nextToken();
									if (databaseName == null) {
										databaseName = name;
									}
									
								}
							}
						}
						
						
					} else {
						// assume it's using SID
						setUsesSID(true);
						
						// parse out the servername, port, dbname
						StringTokenizer st = new StringTokenizer(restOfURL, ":");
						
						
						// In SID form, h:1521:orcl splits on ':' into host, port and name in that
						// order.
						if (st.hasMoreTokens()) {
							String host = st.nextToken();
							if (databaseHost == null ) {
								databaseHost = host;
							}
							
							if (st.hasMoreTokens()) {
								String port = st.nextToken();
								if (databasePort == null) {
									databasePort = port;
								}
								
								if (st.hasMoreTokens()) {
									String name = st.nextToken();
									if (databaseName == null) {
										databaseName = name;
									}
									
								}
							}
						}
						
				        
					}
							
					
				} 
				
				
			}
		}
	}
	
	private void updateURL() {
		
		// Filling null parts from the existing URL keeps the unchanged parts when one is set. That
		// parse also resets usesSID from the existing URL's form before the new URL is built.
		if (databaseHost == null || databasePort == null || databaseName == null) {
			parseURL();
		}
		StringBuffer buffer = new StringBuffer("jdbc:oracle:thin:@");
		if (isUsesSID()) {
			buffer.append(getDatabaseHost());
			buffer.append(':');
			buffer.append(getDatabasePort());
			buffer.append(':');
			buffer.append(getDatabaseName());
		} else {
		
			buffer.append("//");
			buffer.append(getDatabaseHost());
			buffer.append(':');
			buffer.append(getDatabasePort());
			buffer.append('/');
			buffer.append(getDatabaseName());
		}
		
		
		// Overwrites the URL property. A part that is still null is appended as the text "null",
		// because StringBuffer.append does that with a null String.
		setJ2EEResourceProperty("URL", buffer.toString(), String.class.getName(), "This is a required property. The URL indicating the database from which the Data Source will obtain connections, such as 'jdbc:oracle:thin:@localhost:1521:sample'",
				null);
	}
	
	
	/* (non-Javadoc)
	 * @see com.ibm.ram.repository.setup.web.database.WASDataSource#setDatabaseHost(java.lang.String)
	 */
	public void setDatabaseHost(String databaseHost) {
		
		this.databaseHost = databaseHost;
				
		updateURL();
	}

	/* (non-Javadoc)
	 * @see com.ibm.ram.repository.setup.web.database.WASDataSource#setDatabaseName(java.lang.String)
	 */
	public void setDatabaseName(String databaseName) {
		this.databaseName  = databaseName;
		
		updateURL();
	}

	/* (non-Javadoc)
	 * @see com.ibm.ram.repository.setup.web.database.WASDataSource#setDatabasePort(java.lang.String)
	 */
	public void setDatabasePort(String databasePort) {
		
		this.databasePort = databasePort;
		updateURL();
	}

	/* (non-Javadoc)
	 * @see com.ibm.ram.repository.setup.web.database.WASDataSource#getDatabaseJars()
	 */
	public String getDatabaseJars() {
		
		// The jar location comes from the ORACLE_JDBC_DRIVER_PATH variable; null is returned when
		// that variable is absent.
		WASVariable wasVariable = getWasVariable("ORACLE_JDBC_DRIVER_PATH");
		
		if (wasVariable != null) {
			return wasVariable.getVariableValue();
		}
		
		return null;
	}
	
	
	public void setOracle9iLevelLogTracing(String logLevel) {
		
		setJ2EEResourceProperty(PROPERTY_ORACLE9I_LOG_TRACE_LEVEL_KEY, logLevel, String.class.getName(), "", false);
	}
	
	

	public boolean isUsesSID() {
	
		return usesSID;
	}


	/**
	 * Does not rewrite the URL by itself. The next setter call rebuilds it, but if any part is
	 * still null at that point, parseURL runs first and resets this flag from the stored URL.
	 */
	public void setUsesSID(boolean usesSID) {
		
		this.usesSID = usesSID;
	}
	
	
}
