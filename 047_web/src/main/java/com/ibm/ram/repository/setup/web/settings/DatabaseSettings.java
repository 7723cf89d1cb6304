/*
 * Checks and tunes database performance settings: the WebSphere data source's connection-pool
 * maximum and, for IBM DB2 ("ibmdb2udb"), database configuration parameters. readValue(Connection)
 * counts the RAM server instances, records the database type, reads the pool limits through the
 * config service and merges in DB2 values from SYSPROC.GET_DB_CONFIG. getStatus compares those
 * values with the recommendations from getDefaultValues and reports OK, WARNING or ERROR.
 * setValues and writeValue push edited values back, the pool maximum through the config service
 * and DB2 parameters through SYSPROC.ADMIN_CMD. readValue(Connection) should run first, since the
 * recommendations depend on the type and server count it sets.
 */
package com.ibm.ram.repository.setup.web.settings;

import com.ibm.ram.repository.setup.web.Cluster;
import com.ibm.ram.repository.setup.web.IServer;
import com.ibm.ram.repository.setup.web.ServerInstance;
import com.ibm.ram.repository.setup.web.WASServer;
import com.ibm.ram.repository.setup.web.bundles.SetupMessages;
import com.ibm.ram.repository.setup.web.database.IWASDatabaseConfiguration;
import com.ibm.ram.repository.setup.web.database.WASDataSource;
import com.ibm.ram.repository.setup.web.security.Utility;
import com.ibm.ram.repository.setup.web.servlets.IStatus;
import com.ibm.ram.repository.setup.web.servlets.Status;
import com.ibm.websphere.management.configservice.ConfigServiceHelper;
import com.ibm.websphere.management.exception.ConfigServiceException;
import com.ibm.websphere.management.exception.ConnectorException;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.management.AttributeList;
import javax.management.ObjectName;

/**
 * DatabaseSettings extensions check WAS connection pool and database
 * parameters
 * 
 *
 */
public class DatabaseSettings extends AbstractRAMSettings implements
		IDatabaseSetting {
	/**
	 * Key under which the pool minimum is kept in dependentValuesMap; it is only used to judge
	 * maxConnections and is never written back.
	 */
	private static final String MIN_CONNECTIONS_KEY = "minConnections";

	private static final String MAX_CONNECTIONS_KEY = "maxConnections";

	/**
	 * Recommended pool maximum per server, and the base of the DB2 MAXAPPLS recommendation.
	 */
	private static int DEFAULT_MAX_CONNECTIONS = 100;

	private String databaseType;

	/**
	 * Recommended values keyed by setting name; filled lazily by getDefaultValues and left null
	 * until the database type is known.
	 */
	private Map defaultValuesMap = null;
	
	/**
	 * Values that are read but not tuned, here only minConnections, which getStatus uses as a
	 * lower bound for maxConnections.
	 */
	private Map dependentValuesMap = new TreeMap();

	/**
	 * Current values keyed like the defaults: filled by readValue, overwritten by setValues and
	 * written by writeValue. The TreeMap keeps keys sorted, which fixes the order of parameters in
	 * the DB2 update command.
	 */
	private Map valuesMap = new TreeMap();

	// Number of Websphere servers in the network deployment cell.
	// By default we assume this is a Base server so set the value to 1.
	private int serverInstances = 1;

	/**
	 * Display labels for the default keys, built once by getDefaultValuesLabelsMap.
	 */
	private Map defaultValuesLabelsMap;

	/**
	 * Advanced settings will be supported only for IBM DB2
	 * 
	 * @return <code>true</code> if database settings are supported for the
	 *         current configuration
	 * 
	 */
	public boolean isAdvancedSettingsSupported() {
		// Only the DB2 type string enables advanced settings; any other or null type yields false.
		boolean ret = false;
		try {
			// advanced settings is only supported for IBM DB2 currently
			ret =  "ibmdb2udb".equals(getDatabaseType());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * @return Recommended values for checking WAS connection pool and database
	 *         parameters
	 * 
	 */
	public Map getDefaultValues() {
		if (defaultValuesMap == null) {
			// maxConnections is recommended for every database type.
			TreeMap initDefaultValuesMap = new TreeMap();
			initDefaultValuesMap.put(MAX_CONNECTIONS_KEY, Integer
					.toString(DEFAULT_MAX_CONNECTIONS));
			// While the type is unknown, a fresh map is returned on each call and not cached, so
			// changes made to it are lost; the DB2 entries are added once the type is set.
			if (getDatabaseType() == null) {
				return initDefaultValuesMap;
			}
			// From here the map is cached, so the server count used for MAXAPPLS is fixed at the
			// first call after the type is known.
			defaultValuesMap = initDefaultValuesMap;
			// Recommended values as per RAM recommendations
			if ("ibmdb2udb".equals(getDatabaseType())) {
				// MAXAPPLS scales with the number of servers: for example 3 server instances give
				// 100 * 3 = 300.
				initDefaultValuesMap.put("MAXAPPLS", Integer
						.toString(DEFAULT_MAX_CONNECTIONS
								* getServerInstances()));
				initDefaultValuesMap.put("MAXLOCKS", Integer.toString(80));
				initDefaultValuesMap.put("LOCKLIST", Integer.toString(20000));
				initDefaultValuesMap.put("LOCKTIMEOUT", Integer.toString(60));
				initDefaultValuesMap.put("LOGFILSIZ", Integer.toString(10000));
			}
		}
		return defaultValuesMap;
	}
	
	/**
	 * @return Returns the labels on the default values map.
	*/
	public Map getDefaultValuesLabelsMap() {
		if (defaultValuesLabelsMap == null) {
			defaultValuesLabelsMap = new TreeMap();
			// Each key labels itself except maxConnections, which gets a localized label; because
			// the map is cached, it holds only the keys present in the defaults at the first call.
			for (Iterator iter = getDefaultValues().keySet().iterator(); iter.hasNext(); ) {
				String key = (String)iter.next(); 
				defaultValuesLabelsMap.put(key, key);
			}
			defaultValuesLabelsMap.put(MAX_CONNECTIONS_KEY, SetupMessages.getString("label_settings_jdbc_max_connections", getLocale()));
		}
		return defaultValuesLabelsMap;
	}

	/**
	 * @return Returns the number of Websphere servers in the network
	 *         deployment cell.
	 */
	public int getServerInstances() {
		// At least 1 after any readValue(Connection) call, because a count of zero is replaced
		// with 1.
		return serverInstances;
	}

	/**
	 * @return Returns the value of WAS connection pool and database
	 *         parameters.
	 * 
	 */
	public Map getValues() {
		// The live map is returned, so changes made by callers affect what getStatus and
		// writeValue see.
		return valuesMap;
	}

	/**
	 * Reads WAS connection pool and database values.
	 *  @param connection The database connection.
	 * 
	 */
	public void readValue(Connection connection) {
		if (!isValid()) {
			return;
		}
		WASServer wasServer = (WASServer) getServer();
		IWASDatabaseConfiguration databaseConfiguration = (IWASDatabaseConfiguration) wasServer
				.getDatabaseConfiguration();
		WASDataSource wasDataSource = (WASDataSource) databaseConfiguration
				.getDataSource();
		// In a network deployment every server of every RAM cluster counts, for example clusters
		// of 2 and 3 servers give 5; otherwise each standalone server counts.
		int numberOfServers = 0;
		if (wasServer.isNetworkDeployed()) {
			List clusters = wasServer.getRAMInstalledClusters();
			for (Iterator iterator = clusters.iterator(); iterator.hasNext();) {
				Cluster cluster = (Cluster) iterator.next();
				ServerInstance[] servers = cluster.getServers();
				numberOfServers += servers.length;
			}
		} else {
			List servers = wasServer.getRAMInstalledServers();
			// none before the application is installed
			if (servers != null) {
				numberOfServers += servers.size();
			}
		}
		// Zero servers, as before installation, is treated as one so that MAXAPPLS is never
		// recommended as 0.
		serverInstances = numberOfServers > 0 ? numberOfServers : 1;
		if (wasDataSource != null) {
			// The type must be set before getDefaultValues and readDatabaseSettings run, since
			// both branch on it.
			setDatabaseType(wasDataSource.getDatabaseType());
			ObjectName dataSourceObject = wasDataSource.getDataSourceObject();
			if (dataSourceObject != null) {
				try {
					// The pool is a child object of the data source; its maxConnections goes to
					// valuesMap as a tunable value and its minConnections to dependentValuesMap.
					ObjectName connectionPoolObject = (ObjectName) wasServer
							.getConfigService().getAttribute(
									wasServer.getSession(), dataSourceObject,
									"connectionPool", false); //$NON-NLS-1$
					Integer maximumConnections = (Integer) wasServer
							.getConfigService().getAttribute(
									wasServer.getSession(),
									connectionPoolObject, "maxConnections"); //$NON-NLS-1$
					valuesMap.put(MAX_CONNECTIONS_KEY, maximumConnections
							.toString());
					Integer minimumConnections = (Integer) wasServer
					.getConfigService().getAttribute(
							wasServer.getSession(),
							connectionPoolObject, "minConnections"); //$NON-NLS-1$
					dependentValuesMap.put(MIN_CONNECTIONS_KEY, minimumConnections
							.toString());
					// A pool minimum above 100 raises the recommended maximum to that minimum, for
					// example a minimum of 150 makes the recommendation 150, so the advice never
					// falls below the minimum.
					if (DEFAULT_MAX_CONNECTIONS < minimumConnections.intValue()) {
						getDefaultValues().put(MAX_CONNECTIONS_KEY, minimumConnections.toString());
					}
				} catch (ConfigServiceException e) {
					// Config failures are printed, and the DB2 values below are still read.
					e.printStackTrace();
				} catch (ConnectorException e) {
					e.printStackTrace();
				}
			}
		}
		// DB2 values are merged after the pool values; a null connection or a non-DB2 type adds
		// nothing.
		valuesMap.putAll(readDatabaseSettings(getServer(),connection));
	}

	/**
	 * Read database settings for db2
	 * 
	 * @param server
	 * @param connection
	 * @return Database setting values
	 */
	private Map readDatabaseSettings(IServer server, Connection connection) {
		// Returns an empty map for a null connection, a non-DB2 type or a failed call; callers
		// treat missing keys as unread.
		Map thisValuesMap = new TreeMap();
		if (connection != null) {
			if ("ibmdb2udb".equals(getDatabaseType())) {
				CallableStatement callableStatement = null;
				ResultSet resultSet = null;
				try {
					String statement = "CALL SYSPROC.GET_DB_CONFIG()";
					callableStatement = connection.prepareCall(statement);

					callableStatement.execute();

					resultSet = callableStatement.getResultSet();

					// The values are taken from the second row of the result; with fewer than two
					// rows nothing is read.
					if (resultSet.next() && resultSet.next()) {
						// Only keys from the recommended map are fetched, each from the column of
						// the same name.
						for (Iterator iterator = getDefaultValues().keySet()
								.iterator(); iterator.hasNext();) {
							String key = (String) iterator.next();
							if (MAX_CONNECTIONS_KEY.equals(key)) {
								// Done in caller.
								continue;
							}
							try {
								Object value;
								// The LOGFILSIZ setting is read from the column named LOGFILSZ.
								if ("LOGFILSIZ".equals(key)) {
									value = resultSet.getObject("LOGFILSZ");
									thisValuesMap.put(key, value.toString());
								} else {
									value = resultSet.getObject(key);
									thisValuesMap.put(key, value.toString());
								}
							} catch (Throwable e2) {
								// Each key is read on its own, so a missing column or a null value
								// skips only that key.
								e2.printStackTrace();
							}
						}
					}
				} catch (Throwable e) {
					e.printStackTrace();
				} finally {
					try {
						if (callableStatement != null) {
							callableStatement.close();
						}
					} catch (SQLException sqle) {
						sqle.printStackTrace();
					}
				}
			}
		} else {
			System.out
					.println("Performance DatabaseSettings readDatabaseSettings failed because connection was null");
		}
		return thisValuesMap;
	}

	/**
	 * Sets values for WAS connection pool and database parameters.
	 * 
	 */
	public void setValues(Map values) {
		if (!isValid()) {
			return;
		}
		// Only keys that have a recommendation are copied and others in values are ignored;
		// recommended keys absent from values keep their current entry.
		for (Iterator iterator = getDefaultValues().keySet().iterator(); iterator
				.hasNext();) {
			String key = (String) iterator.next();
			if (values.containsKey(key)) {
				valuesMap.put(key, values.get(key));
			}
		}
	}

	/**
	 * Writes values for WAS connection pool and database parameters.
	 * 
	 */
	public boolean writeValue(Connection connection) {
		if (!isValid()) {
			return false;
		}
		WASServer wasServer = (WASServer) getServer();
		IWASDatabaseConfiguration databaseConfiguration = (IWASDatabaseConfiguration) wasServer
				.getDatabaseConfiguration();
		WASDataSource wasDataSource = (WASDataSource) databaseConfiguration
				.getDataSource();
		// isModified tracks only the pool change; DB2 parameter updates affect neither it nor the
		// return value.
		boolean isModified = false;
		if (wasDataSource != null) {
			ObjectName dataSourceObject = wasDataSource.getDataSourceObject();
			if (dataSourceObject != null) {
				try {
					ObjectName connectionPoolObject = (ObjectName) wasServer
							.getConfigService().getAttribute(
									wasServer.getSession(), dataSourceObject,
									"connectionPool", false); //$NON-NLS-1$
					Integer maximumConnections = (Integer) wasServer
							.getConfigService().getAttribute(
									wasServer.getSession(),
									connectionPoolObject, "maxConnections"); //$NON-NLS-1$
					// The new value is compared as a string with the current pool value; an equal
					// value skips the update.
					Object newMaximumConnections = valuesMap.get(MAX_CONNECTIONS_KEY);
					if (!newMaximumConnections.equals(maximumConnections
							.toString())) {
						// An empty entry is written as a pool maximum of 10.
						if (Utility.isEmptyString(newMaximumConnections.toString())) {
							newMaximumConnections = "10";
						}
						// The attribute list carries only maxConnections, converted to an Integer,
						// and is applied to the pool object in the open session.
						AttributeList attrList = new AttributeList();
						ConfigServiceHelper.setAttributeValue(attrList, "maxConnections",
								Integer.valueOf(newMaximumConnections.toString()));
						wasServer.getConfigService().setAttributes(wasServer.getSession(), connectionPoolObject, attrList);
						isModified = true;
					}
				} catch (ConfigServiceException e) {
					e.printStackTrace();
				} catch (ConnectorException e) {
					e.printStackTrace();
				}
			}
		}
		// DB2 parameters are written even when the pool update failed or was skipped, and the
		// session is saved afterwards only if the pool changed.
		writeDatabaseSettings(getServer(), connection);
		saveSetting(wasServer, isModified);
		return isModified;
	}

	/**
	 * Write database settings for db2
	 * 
	 * @param server
	 * @param connection
	 */
	private void writeDatabaseSettings(IServer server, Connection connection) {
		if (connection != null) {
			if ("ibmdb2udb".equals(getDatabaseType())) {
				// Current DB2 values are re-read so that only changed parameters go into the
				// command.
				Map oldDatabaseSettings = readDatabaseSettings(server,
						connection);
				StringBuffer paramStringBuffer = new StringBuffer("");
				for (Iterator iterator = valuesMap.entrySet().iterator(); iterator
						.hasNext();) {
					Map.Entry entry = (Map.Entry) iterator.next();
					// Requires defaultValuesMap to be cached already by getDefaultValues; only
					// recommended keys are written, and maxConnections is left to writeValue.
					if (defaultValuesMap.containsKey(entry.getKey())) {
						if (MAX_CONNECTIONS_KEY.equals(entry.getKey())) {
							// Set in caller.
							continue;
						}
						Object newValue = entry.getValue();
						Object oldValue = oldDatabaseSettings.get(entry.getKey());
						// Each changed pair is appended with a leading space, for example "
						// LOCKTIMEOUT 60 MAXLOCKS 80" in TreeMap key order.
						if (!Utility.doValuesMatch(newValue, oldValue)) {
							paramStringBuffer.append(' ');
							paramStringBuffer.append(entry.getKey());
							paramStringBuffer.append(' ');
							paramStringBuffer.append(newValue);
						}
					}
				}
				// No command is issued when nothing changed.
				if (paramStringBuffer.length() > 0) {
					CallableStatement callableStatement = null;
					try {
						String statement = "CALL SYSPROC.ADMIN_CMD(?)";
						callableStatement = connection.prepareCall(statement);

						// The prefix needs no trailing space because each pair begins with one,
						// giving for example "UPDATE DATABASE CONFIGURATION USING LOCKTIMEOUT 60
						// MAXLOCKS 80".
						paramStringBuffer.insert(0,"UPDATE DATABASE CONFIGURATION USING");
						callableStatement.setString(1, paramStringBuffer.toString());

						callableStatement.execute();
					} catch (SQLException e) {
						// SQL errors are printed and not passed back to writeValue.
						e.printStackTrace();
					} finally {
						try {
							if (callableStatement != null) {
								callableStatement.close();
							}
						} catch (SQLException sqle) {
							sqle.printStackTrace();
						}
					}
				}
			}
		}else{
			System.out.println("Performance DatabaseSettings writeDatabaseSettings failed : connection was null");
		}
	}

	public String getDatabaseType() {
		return databaseType;
	}

	public void setDatabaseType(String databaseType) {
		this.databaseType = databaseType;
	}

	public IStatus getStatus() {
		// Starts as OK; each later warning replaces the previous status and an ERROR ends the
		// loop, so the result is the first error or else the last warning found.
		IStatus status = Status.OK_STATUS;
		//Iterate through the input values to check if
		//all of them are optimal as compared with the default values
		//dependent value will be minConnections
		for (Iterator iterator = getDefaultValues().entrySet().iterator(); iterator
				.hasNext();) {
			Map.Entry entry = (Map.Entry) iterator.next();
			Object defaultValue = entry.getValue();
			//First check whether value has been set
			if (!getValues().containsKey(entry.getKey())) {
				continue;
			}
			// A value equal as a string to the recommendation is optimal.
			Object value = getValues().get(entry.getKey());
			//Compare with default values
			if (value != null && defaultValue.equals(value.toString())) {
				//Optimal.... step away quickly
				continue;
			}
			try {
				//Check if the value has actually been fetched, if so it will not be null
				//and at first will also not match default values
				if (value == null) {
					// A key that is present but mapped to null is an ERROR.
					String statusMessage = MessageFormat.format(
							SetupMessages.getString(
									"databaseSetting_doesNotMatch",
									getLocale()),
									getDefaultValuesLabelsMap().get(entry.getKey()), defaultValue, value);
					status = new Status(IStatus.ERROR,
							"dbsetting_warning_code", statusMessage);
					break;							
				}
				//Value is set to AUTOMATIC in the database
				if("AUTOMATIC".equals(value.toString())){
					// AUTOMATIC lets DB2 manage the value, so it is reported as a warning and not
					// compared.
					String statusMessage = MessageFormat
							.format(
									SetupMessages.getString(
											"databaseSetting_setAuto", getLocale()),
									getDefaultValuesLabelsMap().get(entry.getKey()),
									defaultValue, value);
					status = new Status(IStatus.WARNING,
							"dbsetting_warning_code", statusMessage);
					continue;						
				}
				//Values differ, compare them numerically
				int defaultIntValue = Integer.parseInt(defaultValue.toString());
				int valueIntValue = Integer.parseInt(value.toString());
				// Values at or above the recommendation pass, for example LOCKLIST 25000 against
				// 20000.
				if (valueIntValue >= defaultIntValue) {
					continue;
				}
				//Handle values based upon their types
				if ("LOGFILSIZ".equals(entry.getKey()) || "LOCKTIMEOUT".equals(entry.getKey())) {
					// LOGFILSIZ and LOCKTIMEOUT below their recommendation use a message saying a
					// database restart is needed.
					String statusMessage = MessageFormat
					.format(
							SetupMessages.getString(
									"databaseSetting_tooLowValueRequiresDatabaseRestart", getLocale()),
							getDefaultValuesLabelsMap().get(entry.getKey()),
							defaultValue, value);
					status = new Status(IStatus.WARNING,
							"dbsetting_warning_code", statusMessage);
					continue;					
				} else if (!MAX_CONNECTIONS_KEY.equals(entry.getKey())) {
					// Other DB2 parameters below the recommendation get a plain too-low warning.
					String statusMessage = MessageFormat
					.format(
							SetupMessages.getString(
									"databaseSetting_tooLow", getLocale()),
							getDefaultValuesLabelsMap().get(entry.getKey()),
							defaultValue, value);
					status = new Status(IStatus.WARNING,
							"dbsetting_warning_code", statusMessage);
					continue;							
				} else {
					// A maxConnections value below the recommendation is judged against the pool
					// minimum read by readValue: with recommendation 100 and minimum 10, a value
					// of 50 is a warning and 5 is an ERROR.
					Object minimumConnections = dependentValuesMap.get(MIN_CONNECTIONS_KEY);
					int minimumConnectionsIntValue = Integer.parseInt(minimumConnections.toString());
					if (valueIntValue >= minimumConnectionsIntValue) {
						String statusMessage = MessageFormat
						.format(
								SetupMessages.getString(
										"databaseSetting_tooLow", getLocale()),
								getDefaultValuesLabelsMap().get(entry.getKey()),
								defaultValue, value);
						status = new Status(IStatus.WARNING,
								"dbsetting_warning_code", statusMessage);
						continue;	
					} else {
						String statusMessage = MessageFormat
						.format(
								SetupMessages.getString(
										"databaseSetting_maxConnectionsLowerThanMinimum", getLocale()),
								getDefaultValuesLabelsMap().get(entry.getKey()),
								minimumConnections, value);
						status = new Status(IStatus.ERROR,
								"dbsetting_warning_code", statusMessage);	
						break;	
					}
				}
			} catch (NumberFormatException e) {
				// For a non-numeric value, an empty maxConnections is only a warning, while any
				// other unparsable text is an ERROR that ends the loop.
				e.printStackTrace();
				//Could not parse the value as a number
				if (MAX_CONNECTIONS_KEY.equals(entry.getKey()) && Utility.isEmptyString(value.toString())) {
					String statusMessage = MessageFormat
					.format(
							SetupMessages.getString(
									"databaseSetting_doesNotMatch",
									getLocale()),
							getDefaultValuesLabelsMap().get(entry.getKey()),
							defaultValue, value);
					status = new Status(IStatus.WARNING,
							"dbsetting_warning_code", statusMessage);
					continue;
				} else {
					String statusMessage = MessageFormat.format(
							SetupMessages.getString(
									"databaseSetting_doesNotMatch",
									getLocale()),
									getDefaultValuesLabelsMap().get(entry.getKey()), defaultValue, value);
					status = new Status(IStatus.ERROR,
							"dbsetting_warning_code", statusMessage);
					
				}
				break;
			}
		}	
		return status;
	}
	
	/**
	 * Replaces the base class's server walk with nothing; reading needs the Connection overload.
	 */
	public void readValue() {
		if (!isValid()) {
			return;
		}		
	}

	/**
	 * Writing needs a connection, so this overload changes nothing.
	 */
	public boolean writeValue() {
		return false;
	}

	/**
	 * Replaces the current values with every recommended value, then writes them as
	 * writeValue(Connection) does.
	 */
	public boolean writeDefaultValue(Connection connection) {
		if (!isValid()) {
			return false;
		}
		setValues(getDefaultValues());
		return writeValue(connection);
	}

	/**
	 * Returns false in all cases.
	 */
	public boolean writeDefaultValue() {
		if (!isValid()) {
			return false;
		}
		return false;
	}

}
