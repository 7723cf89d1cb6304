package com.ibm.ram.repository.setup.web.database;

import com.ibm.ram.repository.setup.web.Cluster;
import com.ibm.ram.repository.setup.web.ITarget;
import com.ibm.ram.repository.setup.web.Node;
import com.ibm.ram.repository.setup.web.WASServer;
import com.ibm.ram.repository.setup.web.bundles.LogMessages;
import com.ibm.ram.repository.setup.web.security.Utility;
import com.ibm.websphere.management.Session;
import com.ibm.websphere.management.configservice.ConfigService;
import com.ibm.websphere.management.configservice.ConfigServiceHelper;
import com.ibm.websphere.management.exception.ConfigServiceException;
import com.ibm.websphere.management.exception.ConnectorException;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.management.AttributeList;
import javax.management.ObjectName;
import javax.naming.directory.Attribute;
import javax.naming.directory.BasicAttribute;

/**
 * Data source settings read from, or to be written to, WebSphere configuration;
 * readWASDataSourceFromWASConfig returns a DB2, Oracle or SQL Server subclass according to the
 * provider's implementation class.
 */
public class WASDataSource  implements IWASDataSource{
	private ITarget scopeTarget;
	ObjectName scopeObject;
	private ObjectName dataSourceObject;
	private WASJDBCProvider wasJDBCProvider;	
	private String databaseType;
	private String componentManagedAlias;
	private String dataSourceName;
	private String dataSourceStatementCacheSize;
	private String maxConnections;
	private String minConnections;

	/**
	 * Finds a data source in WebSphere Configuration
	 * <p>
	 * 
	 * Returns the data source object with the specified JNDI name at the same scope.
	 * </p>
	 * 
	 * @param configService the configuration service
	 * @param session the configuration session
	 * @param scopeObject the scope of the data source
	 * @param dataSourceName look for data sources with this JNDI name
	 * @param deleteConflictingDataSources whether data sources with the same JNDI name at a different scope
	 *        should be deleted or not.
	 * @return the data source configuration data object or null if none found. This data object type 
	 *        is "DataSource".
	 */
	public static ObjectName getDataSourceFromWASConfig(ConfigService configService, Session session, ObjectName scopeObject, String dataSourceName, boolean deleteConflictingDataSources) {
		ObjectName dataSourceObject = null;	
		try {
			ObjectName dataSourceObjectName = ConfigServiceHelper.createObjectName(null, "DataSource");
			ObjectName[] allDataSources = configService.queryConfigObjects(session, scopeObject, dataSourceObjectName, null);
			for (int i=0; i < allDataSources.length; i++) {
				// A RuntimeException on one data source is printed and skipped so the remaining
				// ones are still examined.
				try {
					ObjectName thisDataSourceObject = allDataSources[i];
					String jndiName = (String) configService.getAttribute(session, thisDataSourceObject, "jndiName");
					// There is no break, so the scan goes on after a match: if several same-scope
					// data sources share the JNDI name the last one wins, and every other-scope
					// one is still deleted when requested.
					if (dataSourceName.equals(jndiName)) {
						// Found an data source with the name
						ObjectName jdbcProvider = (ObjectName) configService.getRelationship(session, thisDataSourceObject, "parent")[0];
						// A data source's parent is its JDBC provider, and the provider's parent
						// is the scope it is defined at; each relationship is taken to have a
						// first element.
						ObjectName cellOrNodeObject = (ObjectName) configService.getRelationship(session, jdbcProvider, "parent")[0];
						if (Utility.areTheySameScopeObject(configService, session, scopeObject, cellOrNodeObject)) {
							dataSourceObject = thisDataSourceObject; // The same scope so use it							
						} else if (deleteConflictingDataSources) {
							// Delete the data source because it is known at multiple scope levels
							configService.deleteConfigData(session, thisDataSourceObject);
							// Each deletion is saved at once, apart from the caller's final save,
							// so it persists even if the rest of the write fails.
							configService.save(session, false);
						}
					}
				} catch (RuntimeException e) {
					e.printStackTrace();
				}
			}
		} catch (ConfigServiceException e) {
    		e.printStackTrace();   	  				
		} catch (ConnectorException e) {
    		e.printStackTrace(); 
		}
		// Returns null when nothing matched at this scope or when a configuration or connector
		// exception occurred.
		return dataSourceObject;
	} // getDataSourceFromWASConfig()

	
	
	/**
	 * Writes the data source entry into WebSphere Configuration.
	 * <p>
	 * 
	 * The WAS variables of the data source are written first. A data source with the same JNDI name at a
	 * different scope is deleted. If one exists at the same scope but its JDBC Provider is for a different
	 * database type, it is deleted as well and the deletion is logged.
	 * </p>
	 * The JDBC Provider is then created or updated (see
	 * {@link WASJDBCProvider#writeWASJDBCProviderToWASConfig(WASServer, ObjectName, WASJDBCProvider, ObjectName)}).
	 * <p/>
	 * If no relevant data source is found, the data source is created.
	 * <p/>
	 * If a relevant data source is found:
	 * <ol>
	 * <li>If the data source name differs, the data source's name is updated.</li>
	 * <li>If the JNDI name differs, the data source's JNDI name is updated.</li>
	 * <li>If the component managed alias differs, the data source's alias is updated.</li>
	 * <li>If the statementCacheSize differs, the data source's statementCacheSize property is updated.</li>
	 * <li>If a data source helper class name is set and differs, the data source's helper class name is updated.</li>
	 * </ol>
	 * <p/>
	 * In both cases the connection pool's maxConnections property and the J2EE resource properties are updated
	 * if they differ (see
	 * {@link J2EEResourceProperty#writeJ2EEResourcePropertyToWASConfig(WASServer, ObjectName, Map, boolean)}).
	 * If any changes were made, the configuration is saved.
	 * 
	 * 
	 * @param wasServer Instance of WASServer that wraps the session and configuration service to WebSphere.
	 * @param wasDataSource the JDBC driver and data source details to write
	 * @param scopeTarget target scope of the WAS variables.
	 * @param save not used; the configuration is saved whenever there were changes
	 * @return true if there were changes
	 */
	public static boolean writeWASDataSourceToWASConfig(WASServer wasServer, ITarget scopeTarget, WASDataSource wasDataSource, boolean save) {
		boolean isChanged = false;
		
		try {
			ConfigService configService = wasServer.getConfigService();
			Session session = wasServer.getSession();
			/* Update WAS variables */
			if (wasDataSource.writeWasVariables(wasServer, scopeTarget)) {
				isChanged = true;
			}

			/* See if a data source already exists */
			String jndiName = wasDataSource.getJndiName();
			/*
			 * Get the data source. Do not use one if it is at the same scope but a different data base type otherwise
			 * delete it later
			 */
			ObjectName dataSourceObject = getDataSourceFromWASConfig(configService, session, wasDataSource.getScopeObject(), jndiName, true);

			WASJDBCProvider wasJDBCProvider = (WASJDBCProvider) wasDataSource.getWASJDBCProvider();
			ObjectName jdbcProviderObject = null;
			// jdbcProviderObject stays null when no data source was found, and is then passed on
			// as null to the provider writer.
			if (dataSourceObject != null) {
				// Found an data source with the name
				jdbcProviderObject = (ObjectName) configService.getRelationship(session, dataSourceObject, "parent")[0];

				// Get the definition of the JDBC provider for the database
				// type and compare it to one of the data source's provider
				if (!WASJDBCProvider.areDatabaseTypeSame(configService, session, jdbcProviderObject, wasJDBCProvider)) {
					/*
					 * If the data source's provider is for a different database type, delete the data source.
					 */
					String dataSourceName = (String) configService.getAttribute(session, dataSourceObject, "name");
					// This deletion is not saved here; isChanged makes the final save at the end
					// of this method persist it.
					configService.deleteConfigData(session, dataSourceObject);
					// Clearing both references sends the flow into the create branch below, under
					// whatever provider the JDBC provider writer returns.
					jdbcProviderObject = null;
					dataSourceObject = null;
					isChanged = true;
					/* Write to the log file */
					List newFormattedAttributes = new ArrayList();
					// Create the attributes for the log file
					Attribute attr = new BasicAttribute(LogMessages.getString("name"), dataSourceName);
					newFormattedAttributes.add(attr);
					attr = new BasicAttribute(LogMessages.getString("jndiName"), wasDataSource.getJndiName());
					newFormattedAttributes.add(attr);
					if (wasServer.getLogger() != null) wasServer.getLogger().info(MessageFormat.format(LogMessages.getString("delete_WebSphere_entry"),
							new Object[] { LogMessages.getString("delete_dataSourcePath"), LogMessages.getFormattedAttributes(newFormattedAttributes) }));
				}
			}

			// Create or update the JDBC Provider
			jdbcProviderObject = WASJDBCProvider.writeWASJDBCProviderToWASConfig(wasServer, wasDataSource.getScopeObject(), wasJDBCProvider, jdbcProviderObject);
			// The provider writer reports its changes through this flag; it is reset here so the
			// same change is not counted by a later call.
			if (wasJDBCProvider._internalModified) {
				isChanged = true;
				wasJDBCProvider._internalModified = false;
			}
			if (dataSourceObject == null) {
				// New data source to be created
				isChanged = true;
				String jdbcDataSourceTemplateName = wasDataSource.getDataSourceName();
				// The template is looked up by the data source name, so a template whose display
				// name equals that name is used; otherwise a plain DataSource is created.
				String jdbcDataSourceName = wasDataSource.getDataSourceName();
				ObjectName[] templates = configService.queryTemplates(session, "DataSource");
				ObjectName match = null;
				for (int i = 0; i < templates.length; i++) {
					if (jdbcDataSourceTemplateName.equals(ConfigServiceHelper.getDisplayName(templates[i]))) {
						match = templates[i];
						break;
					}
				}
				AttributeList dsAttrs = new AttributeList();
				ConfigServiceHelper.setAttributeValue(dsAttrs, "name", jdbcDataSourceName);
				ConfigServiceHelper.setAttributeValue(dsAttrs, "jndiName", wasDataSource.getJndiName());
				ConfigServiceHelper.setAttributeValue(dsAttrs, "authDataAlias", wasDataSource.getComponentManagedAlias());
				// The statement cache size must be a decimal integer string; Integer.valueOf
				// throws NumberFormatException, which is not caught by this method.
				ConfigServiceHelper.setAttributeValue(dsAttrs, "statementCacheSize", Integer.valueOf(wasDataSource.getDataSourceStatementCacheSize()));
				// Leaving the helper class out of the attributes keeps whatever default the
				// template or WebSphere supplies.
				if (wasDataSource.getDataSourceHelperClassName() != null) { // if
																			// null
																			// use
																			// default
					ConfigServiceHelper.setAttributeValue(dsAttrs, "datasourceHelperClassname", wasDataSource.getDataSourceHelperClassName());
				}
				if (match != null) {
					dataSourceObject = configService.createConfigDataByTemplate(session, jdbcProviderObject, "DataSource", dsAttrs, match);
				} else {
					// Without a template the data source gets an empty J2EEResourcePropertySet
					// here; the template path creates none itself.
					dataSourceObject = configService.createConfigData(session, jdbcProviderObject, "DataSource", "DataSource", dsAttrs);

					AttributeList propSetAttrs = new AttributeList();
					configService.createConfigData(session, dataSourceObject, "propertySet", "J2EEResourcePropertySet", propSetAttrs);
				}

				/* Write to the log file */
				if (wasServer.getLogger() != null) {
					List newFormattedAttributes = new ArrayList();
					// Create the attributes for the log file
					Attribute attr = new BasicAttribute(LogMessages.getString("name"), jdbcDataSourceName);
					newFormattedAttributes.add(attr);
					attr = new BasicAttribute(LogMessages.getString("jndiName"), wasDataSource.getJndiName());
					newFormattedAttributes.add(attr);
					attr = new BasicAttribute(LogMessages.getString("authDataAlias"), wasDataSource.getComponentManagedAlias());
					newFormattedAttributes.add(attr);
					attr = new BasicAttribute(LogMessages.getString("statementCacheSize"), Integer.valueOf(wasDataSource.getDataSourceStatementCacheSize()));
					newFormattedAttributes.add(attr);					
					if (wasServer.getLogger() != null) wasServer.getLogger().info(MessageFormat.format(LogMessages.getString("create_WebSphere_entry"),
							new Object[] { LogMessages.getString("create_dataSourcePath"), LogMessages.getFormattedAttributes(newFormattedAttributes) }));
				} 				
			}
			
			else {
				/*
				 * Update the data source if the relevant properties differ
				 */
				boolean isModified = false;
				List newFormattedAttributes = new ArrayList();
				List oldFormattedAttributes = new ArrayList();
				/* Update names */
				String oldName = (String) configService.getAttribute(session, dataSourceObject, "name");
				if (!Utility.doValuesMatch(oldName, wasDataSource.getDataSourceName())) {
					AttributeList attrList = new AttributeList();
					ConfigServiceHelper.setAttributeValue(attrList, "name", wasDataSource.getDataSourceName());
					configService.setAttributes(session, dataSourceObject, attrList);
					// Changes to log
					isModified =true;
					newFormattedAttributes.add(new BasicAttribute("name", wasDataSource.getDataSourceName()));
					oldFormattedAttributes.add(new BasicAttribute("name", oldName));
				}
				/* Update jndi names */
				String oldJNDIName = (String) configService.getAttribute(session, dataSourceObject, "jndiName");
				if (!Utility.doValuesMatch(oldJNDIName, wasDataSource.getJndiName())) {
					AttributeList attrList = new AttributeList();
					ConfigServiceHelper.setAttributeValue(attrList, "jndiName", wasDataSource.getJndiName());
					configService.setAttributes(session, dataSourceObject, attrList);
					// Changes to log
					isModified =true;
					newFormattedAttributes.add(new BasicAttribute("jndiName", wasDataSource.getJndiName()));
					oldFormattedAttributes.add(new BasicAttribute("jndiName", oldJNDIName));
				}
				/* Update alias names */
				String oldAuthDataAlias = (String) configService.getAttribute(session, dataSourceObject, "authDataAlias");
				if (!Utility.doValuesMatch(oldAuthDataAlias, wasDataSource.getComponentManagedAlias())) {
					AttributeList attrList = new AttributeList();
					ConfigServiceHelper.setAttributeValue(attrList, "authDataAlias", wasDataSource.getComponentManagedAlias());
					configService.setAttributes(session, dataSourceObject, attrList);
					// Changes to log
					isModified =true;
					newFormattedAttributes.add(new BasicAttribute("authDataAlias", wasDataSource.getComponentManagedAlias()));
					oldFormattedAttributes.add(new BasicAttribute("authDataAlias", oldAuthDataAlias));
				}
				/* Update data source statement cache size */
				Integer oldDataSourceCacheSize = (Integer) configService.getAttribute(session, dataSourceObject, "statementCacheSize");
				if (!Utility.doValuesMatch(oldDataSourceCacheSize, Integer.valueOf(wasDataSource.getDataSourceStatementCacheSize()))) {
					AttributeList attrList = new AttributeList();
					ConfigServiceHelper.setAttributeValue(attrList, "statementCacheSize", Integer.valueOf(wasDataSource.getDataSourceStatementCacheSize()));
					configService.setAttributes(session, dataSourceObject, attrList);
					// Changes to log
					isModified =true;
					newFormattedAttributes.add(new BasicAttribute("statementCacheSize", Integer.valueOf(wasDataSource.getDataSourceStatementCacheSize())));
					oldFormattedAttributes.add(new BasicAttribute("statementCacheSize", oldDataSourceCacheSize));
				}

				// The helper class is only compared when one is set, so a null here never clears
				// an existing value.
				if (wasDataSource.getDataSourceHelperClassName() != null) { // if
																			// null
																			// use
																			// default
					String oldDataSourceHelperClassName = (String) configService.getAttribute(session, dataSourceObject, "datasourceHelperClassname");
					if (!Utility.doValuesMatch(oldDataSourceHelperClassName, wasDataSource.getDataSourceHelperClassName())) {
						AttributeList attrList = new AttributeList();
						ConfigServiceHelper.setAttributeValue(attrList, "datasourceHelperClassname", wasDataSource.getDataSourceHelperClassName());
						configService.setAttributes(session, dataSourceObject, attrList);
						// Changes to log
						isModified =true;
						newFormattedAttributes.add(new BasicAttribute("datasourceHelperClassname", wasDataSource.getDataSourceHelperClassName()));
						oldFormattedAttributes.add(new BasicAttribute("datasourceHelperClassname", oldDataSourceHelperClassName));
					}
				}
				if(isModified) {
					isChanged = true;
					if (wasServer.getLogger() != null) {
						wasServer.getLogger().info(MessageFormat.format(LogMessages.getString("update_WebSphere_entry"),
							new Object[] { MessageFormat.format(LogMessages.getString("update_dataSourcePath"), wasDataSource.getDataSourceName()),
							LogMessages.getFormattedAttributes(newFormattedAttributes), LogMessages.getFormattedAttributes(oldFormattedAttributes)  }));
					}
				}
				
			}

			// Data source connection pool
			ObjectName connectionPoolObject = (ObjectName) configService.getAttribute(session, dataSourceObject, "connectionPool", false);
			Integer maximumConnections = (Integer) configService.getAttribute(session, connectionPoolObject, "maxConnections");
			Object newMaximumConnections = wasDataSource.getMaxConnections();
			// The current value is compared as text, so a configured "50" equals a stored 50, but
			// "050" differs and is rewritten as 50 and counted as a change; an empty string never
			// matches and becomes "100".
			if (!newMaximumConnections.equals(maximumConnections.toString())) {
				if (Utility.isEmptyString(newMaximumConnections.toString())) {
					newMaximumConnections = "100"; 
				}
				AttributeList attrList = new AttributeList();
				// A non-numeric maxConnections throws NumberFormatException, which is not caught
				// here.
				ConfigServiceHelper.setAttributeValue(attrList, "maxConnections", Integer.valueOf(newMaximumConnections.toString()));
				configService.setAttributes(session, connectionPoolObject, attrList);
				isChanged = true;
				/* Write to the log file */
				if (wasServer.getLogger() != null)  {				
					List newFormattedAttributes = new ArrayList();
					List oldFormattedAttributes = new ArrayList();
					// Create the attributes for the log file
					Attribute attr1 = new BasicAttribute(LogMessages.getString("maxConnections"), newMaximumConnections.toString());
					newFormattedAttributes.add(attr1);
					Attribute attr2 = new BasicAttribute(LogMessages.getString("maxConnections"), maximumConnections);
					oldFormattedAttributes.add(attr2);
					wasServer.getLogger().info(MessageFormat.format(LogMessages.getString("update_WebSphere_entry"),
						new Object[] { MessageFormat.format(LogMessages.getString("connectionPoolPropertiesPath"), wasDataSource.getDataSourceName()),
						LogMessages.getFormattedAttributes(newFormattedAttributes), LogMessages.getFormattedAttributes(oldFormattedAttributes)  }));
				}
			}
			// The reference follows this write, also to a data source created in place of a deleted one.
			if (dataSourceObject != null) {
				wasDataSource.dataSourceObject = dataSourceObject;
			}
			
			// false defers saving to the single save below, which covers every change made in this
			// method.
			if(J2EEResourceProperty.writeJ2EEResourcePropertyToWASConfig(wasServer, dataSourceObject, wasDataSource.j2eeResourceProperties, false)) {
				isChanged = true;
			}
			
			if (isChanged) {
				configService.save(session, false);
			}
		} catch (ConfigServiceException e) {
			e.printStackTrace();
			if (wasServer.getLogger() != null)
				wasServer.getLogger().error(LogMessages.getString("error_Exception_WebSphere"), e);
		} catch (ConnectorException e) {
			e.printStackTrace();
			if (wasServer.getLogger() != null)
					wasServer.getLogger().error(LogMessages.getString("error_Exception_WebSphere"), e);
		}
		return isChanged;
	}

	/**
	 * The statement cache size.
	 * 
	 * @return A number represented as a string.
	 */
	public String getDataSourceStatementCacheSize() {
		return dataSourceStatementCacheSize;
	}

	/**
	 * WebSphere variables for this data source indexed by scope ITarget
	 */
	private Map scopeWASVariablesMap = new HashMap(2);

	/**
	 * WebSphere variables of this data source.
	 */
	private Map wasVariables = new HashMap(2);
	/**
	 * WebSphere J2EE resource properties. The key is the j2eeResourceProperty name and the value is
	 * J2EEResourceProperty. This prevents duplicate entries.
	 * 
	 * @see #setJ2EEResourceProperty(String, String, String, String, Boolean)
	 */
	Map j2eeResourceProperties = new HashMap(4);

	/**
	 * Package-private so readWASDataSourceFromWASConfig and subclasses can set them directly; the
	 * getters fill null ones from the J2EE resource properties.
	 */
	String databaseName;
	String databaseHost;
	String databasePort;
	private String dataSourceHelperClassName;
	String jndiName;
	
	
	/**
	 * WebSphere properties to be read from the installation parameters. By default this implementation returns null meaning
	 * that all properties should be saved. Particular subclasses should override this method to specify the list of properties
	 * that are relevant for their implementation.
	 * 
	 * @return an array of property names that are required.
	 */
	public String[] getRequiredPropertyNames() {
		// Subclasses should change this
		return null;
	}

	/**
	 * The name of component managed alias.
	 * 
	 * @return Logon user alias.
	 */
	public String getComponentManagedAlias() {
		return componentManagedAlias;
	}

	/**
	 * The name of the data source that is used for managing the database. This will be the name of the entry in
	 * WebSphere configuration.
	 * 
	 * @return The name of the data source
	 */
	public String getDataSourceName() {
		return dataSourceName;
	}

	/**
	 * The database type for this data source, such as DB2, ORACLE or SQLSERVER.
	 * 
	 * @return database type
	 */
	public String getDatabaseType() {
		return databaseType;
	}


	/**
	 * Obtains the name of the database instance that this data source is for.
	 * <p>
	 * 
	 * The name of the database is stored as a j2eeResourceProperty.
	 * </p>
	 * <p>
	 * 
	 * This method will return <b> null</b> if it has not been set or read from WAS config.
	 * </p>
	 * 
	 * @return the database name or null
	 */
	public String getDatabaseName() {
		// The value is cached once non-null, so later changes to the property map alone are not
		// seen; setDatabaseName updates both.
		if (databaseName == null) {
			databaseName = getJ2EEResourceProperty("databaseName");
		}
		return databaseName;
	}

	/**
	 * Obtains a J2EE resource property in internal collection
	 * <p>
	 * 
	 * This method does not obtain the J2EE resource property from a live WAS configuration. If the WAS configuration has
	 * not been read to obtain the J2EE resource properties the entry will not be found.
	 * </p>
	 * 
	 * @param propertyNameKey
	 * @return The J2EE resource property value or null if there is no such entry found.
	 * @see WASDataSource#readWASDataSourceFromWASConfig(WASServer, ITarget, String)
	 */
	String getJ2EEResourceProperty(String propertyNameKey) {
		String returnedValue = null;
		// Returns null both when the key is absent and when the stored property has a null value.
		if (j2eeResourceProperties != null && j2eeResourceProperties.containsKey(propertyNameKey)) {
			J2EEResourceProperty property = (J2EEResourceProperty) j2eeResourceProperties.get(propertyNameKey);
			returnedValue = property.getValue();			
		}
		return returnedValue;

	}

	/**
	 * The TCP/IP port number for the network listener on the database server.
	 * 
	 * @return the port number or null
	 * @see #getDatabaseName()
	 */
	public String getDatabasePort() {
		if (databasePort == null) {
			databasePort = getJ2EEResourceProperty("portNumber");
		}
		return databasePort;
	}

	/**
	 * @see com.ibm.ram.repository.setup.web.database.IWASDataSource#getWASJDBCProvider()
	 */
	public IWASJDBCProvider getWASJDBCProvider() {
		return wasJDBCProvider;
	}

	public void setComponentManagedAlias(String aliasName) {
		this.componentManagedAlias = aliasName;
	}


	public void setDatabaseType(String databaseType) {
		this.databaseType = databaseType;
	}

	public void setDatabaseName(String databaseName) {
		this.databaseName = databaseName;
		setJ2EEResourceProperty("databaseName", databaseName, String.class.getName(), "The name of the database", null);
	}

	public void setDatabasePort(String databasePort) {
		this.databasePort = databasePort;
		// The value is kept as a string but the property type is recorded as Integer.
		setJ2EEResourceProperty("portNumber", databasePort, Integer.class.getName(), "The TCP/IP port number where the jdbc driver resides. used with thin driver setup", null);
	}

	/**
	 * @see com.ibm.ram.repository.setup.web.database.IWASDataSource#getDataSourceObject()
	 */
	public ObjectName getDataSourceObject() {
		return dataSourceObject;
	}

	/**
	 * @see com.ibm.ram.repository.setup.web.database.IWASDataSource#getWasVariables(com.ibm.ram.repository.setup.web.ITarget)
	 */
	public Map getWasVariables(ITarget scopeTarget) {
		// Lookup relies on equals and hashCode of the ITarget, or of Node for clusters, used as
		// the key when the variables were read.
		return (Map) getScopeToWasVariablesMap().get(scopeTarget);
	}
	
	/**
	 * @see com.ibm.ram.repository.setup.web.database.IWASDataSource#getWasVariable(java.lang.String, com.ibm.ram.repository.setup.web.ITarget)
	 */
	public WASVariable getWasVariable(String wasVariableKey, ITarget scopeTarget) {
		return (WASVariable) getWasVariables(scopeTarget).get(wasVariableKey);
	}
		
	public Map getWasVariables() {
		if (!getScopeToWasVariablesMap().isEmpty()) {
			// HashMap order is unspecified, so with several scopes which scope's map is returned
			// is not fixed; returns null when no scope is known.
			return (Map) getScopeToWasVariablesMap().values().iterator().next();
		}
		return null;
	}
	
	public WASVariable getWasVariable(String wasVariableKey) {
		return (WASVariable) getWasVariables().get(wasVariableKey);
	}

	public String getDatabaseHost() {
		if (databaseHost == null) {
			databaseHost = getJ2EEResourceProperty("serverName");
		}
		return databaseHost;
	}

	public void setDatabaseHost(String databaseHost) {
		this.databaseHost = databaseHost;
		setJ2EEResourceProperty("serverName", databaseHost, String.class.getName(), "serverName", null);
	}

	/**
	 * Adds the J2EE resource property to the internal data abstract representing the data source
	 * <p>
	 * If the propertyName already exists then its value is overwritten.
	 * </p>
	 * 
	 * @param propertyNameKey the name of the property
	 * @param value the value of the property. Although all values are always strings the property type is stored as well.
	 * @param type the property type such as String.class.getName().
	 * @param description the description of the property
	 * @param isRequired false property can be considered optional, true is mandatory
	 */
	 void setJ2EEResourceProperty(String propertyNameKey, String value, String type, String description, Boolean isRequired) {
		if (j2eeResourceProperties != null) {
			// An existing entry only gets its value changed; its type, description and required
			// flag stay as first set.
			if (j2eeResourceProperties.containsKey(propertyNameKey)){
				J2EEResourceProperty property = (J2EEResourceProperty) j2eeResourceProperties.get(propertyNameKey);
				property.setValue(value);
			} else {
				J2EEResourceProperty property = new J2EEResourceProperty(propertyNameKey, value, type, description, isRequired);
				j2eeResourceProperties.put(propertyNameKey, property);
			}
		}
	}


	public String getDataSourceHelperClassName() {
		return dataSourceHelperClassName;
	}

	public void setDataSourceHelperClassName(String dataSourceHelperClassName) {
		this.dataSourceHelperClassName = dataSourceHelperClassName;
	}

	/**
	 * Reads the configuration information for a specific data source.
	 * <p>
	 * 
	 * If the server is network deployed and the scope is a Cluster then each node directly under the Cluster is
	 * used as the WAS variables parent scope. Otherwise the WAS variable is read at the scope of the data source.
	 * </p>
	 * 
	 * @param wasServer Instance of WASServer that wraps the session and configuration service to WebSphere.
	 * @param scopeTarget target scope of the policy being deployed.
	 * @param dataSourceJNDIName the JNDI name of the data source
	 * @return the data source or null if none found
	 * @see WASJDBCProvider#readWASJDBCProviderFromWASConfig(WASServer, ObjectName)
	 */
	public static IWASDataSource readWASDataSourceFromWASConfig(WASServer wasServer, ITarget scopeTarget, String dataSourceJNDIName) {
		WASDataSource wasDataSource = null;
		try {
			// A null scope yields null without touching the configuration.
			if (scopeTarget == null) {
				// Nothing to do
				return null;
			}
			ConfigService configService = wasServer.getConfigService();
			Session session = wasServer.getSession();
			
			/**
			 * Read the data source from WebSphere.
			 */
			ObjectName scopeObject = scopeTarget.getObjectName(configService, session);
			ObjectName dataSourceObjectName = ConfigServiceHelper.createObjectName(null, "DataSource");
			ObjectName dataSourceObject = null;
			// Find if there is a possible data source on this scope or up the stream (unless it is a cell or the server is network deployed)
			ObjectName thisScopeObject = scopeObject;
			while (thisScopeObject != null) {
				ObjectName[] allDataSources = configService.queryConfigObjects(session, thisScopeObject, dataSourceObjectName, null);
				for (int i=0; i < allDataSources.length; i++) {
					try {
						String jndiName = (String) configService.getAttribute(session, allDataSources[i], "jndiName");
						if (dataSourceJNDIName.equals(jndiName)) {
							dataSourceObject = allDataSources[i];
							// The first matching data source at a scope wins; others with the same
							// JNDI name at that scope are ignored.
							break;
						}
					} catch (RuntimeException e) {
						e.printStackTrace();
					}
				}
				if (dataSourceObject == null) {
					// Did not find the data source, so step up the levels
					if (wasServer.isNetworkDeployed()) {
						// do not go up the stream
						thisScopeObject = null;
						continue;
					}
					else {
						boolean isCellObject = false;
						try {
							isCellObject = Utility.isCellObject(configService, session, thisScopeObject);
						} catch (NullPointerException e) {
							e.printStackTrace();
							System.out.println("Utility.isCellObject returning null for "+thisScopeObject);							
						}
						if (!isCellObject) {
							ObjectName[] matches = configService.getRelationship(session, thisScopeObject, "parent");
							// A missing or empty parent relationship ends the walk.
							thisScopeObject = (matches == null || matches.length==0) ? null : matches[0];
						}
						else {
							// do not go up the stream
							thisScopeObject = null;
						}
					}
				}
				else { // found a data source
					break;
				}
			} // while
			
			if (dataSourceObject != null) {
				ObjectName jdbcProvider = (ObjectName) configService.getRelationship(session, dataSourceObject, "parent")[0];
				// The scope is replaced by the provider's parent, so the result records where the
				// data source actually lives, which may be an ancestor of the requested scope.
				scopeObject = (ObjectName) configService.getRelationship(session, jdbcProvider, "parent")[0];
	
				String implnClass = (String) configService.getAttribute(session, jdbcProvider, "implementationClassName");
				String jdbcProviderVariableName = null;
	
				/**
				 * Read the configuration to determine the JDBC implementation
				 */
				if ("com.ibm.db2.jcc.DB2ConnectionPoolDataSource".equals(implnClass)) {
					wasDataSource = new DB2WASDataSource();
					wasDataSource.setDatabaseType("DB2");
					jdbcProviderVariableName = "DB2UNIVERSAL_JDBC_DRIVER_PATH";
				} else if ("oracle.jdbc.pool.OracleConnectionPoolDataSource".equals(implnClass)) {
					wasDataSource = new OracleWASDataSource();
					wasDataSource.setDatabaseType("ORACLE");
					jdbcProviderVariableName = "ORACLE_JDBC_DRIVER_PATH";
				} else if ("com.microsoft.sqlserver.jdbc.SQLServerXADataSource".equals(implnClass)) {
					wasDataSource = new MSSQLDataSource();
					wasDataSource.setDatabaseType("SQLSERVER");
					jdbcProviderVariableName = "MSSQLSERVER_JDBC_DRIVER_PATH";
				} else {
					return null;
				}
	
				// Variables are read at the scope where the data source was found, but are keyed
				// by the requested scopeTarget, or by its nodes for a cluster.
				wasDataSource.readWasVariable(wasServer, scopeTarget, scopeObject, jdbcProviderVariableName);			
				wasDataSource.setScopeTarget(scopeTarget);
				wasDataSource.scopeObject = scopeObject;								
				wasDataSource.jndiName = dataSourceJNDIName;
				// Get the definition of the data source
				String dataSourceName = (String) configService.getAttribute(session, dataSourceObject, "name");
				wasDataSource.dataSourceName = dataSourceName;
				wasDataSource.dataSourceObject = dataSourceObject;
				String aliasName = (String) configService.getAttribute(session, dataSourceObject, "authDataAlias");
				wasDataSource.componentManagedAlias = aliasName;
	
				// This replaces the whole property map; getRequiredPropertyNames of the subclass
				// limits which properties are read.
				wasDataSource.j2eeResourceProperties = J2EEResourceProperty.readJ2EEResourcePropertyFromWASConfig(wasServer, dataSourceObject, wasDataSource.getRequiredPropertyNames());
	
				// Get the helper class if it is not the default
				String dataSourceHelperClassName = (String) configService.getAttribute(session, dataSourceObject, "datasourceHelperClassname");
	
				wasDataSource.setDataSourceHelperClassName(dataSourceHelperClassName);
	
				// Get the statement cache size of the data source
				Integer dataSourceStatementCacheSize = (Integer) configService.getAttribute(session, dataSourceObject, "statementCacheSize");
	
				wasDataSource.setDataSourceStatementCacheSize(dataSourceStatementCacheSize.toString());
	
				// Get the connection pool definition
				ObjectName connectionPoolObject = (ObjectName) configService.getAttribute(session, dataSourceObject, "connectionPool", false);
	
				Integer maximumConnections = (Integer) configService.getAttribute(session, connectionPoolObject, "maxConnections");
	
				wasDataSource.setMaxConnections(maximumConnections.toString());			
	
				Integer minimumConnections = (Integer) configService.getAttribute(session, connectionPoolObject, "minConnections");
	
				wasDataSource.setMinConnections(minimumConnections.toString());			
	
				wasDataSource.wasJDBCProvider = WASJDBCProvider.readWASJDBCProviderFromWASConfig(wasServer, jdbcProvider);
			}

		} catch (ConfigServiceException e) {
			e.printStackTrace();
			if (wasServer.getLogger() != null)
				wasServer.getLogger().error(LogMessages.getString("error_Exception_WebSphere"), e);
		} catch (ConnectorException e) {
			e.printStackTrace();
			if (wasServer.getLogger() != null)
					wasServer.getLogger().error(LogMessages.getString("error_Exception_WebSphere"), e);
				}

		// Null when no data source was found, when its JDBC provider is not recognised, when the
		// scope was null, or when a configuration or connector exception occurred.
		return wasDataSource;
	}

	
	private void readWasVariable(WASServer server, ITarget scopeTarget, ObjectName scopeObject, String variableName) {
		ConfigService configService = server.getConfigService();
		Session session = server.getSession();
		// Read the variable
		if (server.isNetworkDeployed() && scopeTarget instanceof Cluster) {
			// Find all node level variable values
			Cluster cluster = (Cluster) scopeTarget;
			Node[] nodes = cluster.getNodes();			
			for(int i = 0; i < nodes.length; i++) {
				Node node = nodes[i];
				ObjectName nodeObjectName = node.getObjectName(configService, session);
				Map wasVariableMap = (Map) getScopeToWasVariablesMap().get(node);
				if (wasVariableMap == null) {
					wasVariableMap = new HashMap();
					getScopeToWasVariablesMap().put(node, wasVariableMap);
				}
				// An existing map for the scope is reused, so reading the same variable name again
				// replaces the earlier value.
				wasVariableMap.put(variableName, WASVariable.readWASVariableFromWASConfig(server, nodeObjectName, variableName));
			} // for each node
		}
		else {
			Map wasVariableMap = (Map) getScopeToWasVariablesMap().get(scopeTarget);
			if (wasVariableMap == null) {
				wasVariableMap = new HashMap();
				getScopeToWasVariablesMap().put(scopeTarget, wasVariableMap);
			}
			wasVariableMap.put(variableName, WASVariable.readWASVariableFromWASConfig(server, scopeObject, variableName));
		}
	}

	/**
	 * Writes the WAS variables of this data source.
	 * 
	 * @param server Instance of WASServer that wraps the session and configuration service to WebSphere.
	 * @param scopeTarget target scope of the WAS variables.
	 * @return whether changes were made to the WAS Variables
	 */
	private boolean writeWasVariables(WASServer server, ITarget scopeTarget) {
		ConfigService configService = server.getConfigService();
		Session session = server.getSession();
		boolean isChanged = false;
		// Write the variables
		if (server.isNetworkDeployed() && scopeTarget instanceof Cluster) {
			// Update/create all node level variable values
			Cluster cluster = (Cluster) scopeTarget;
			Node[] nodes = cluster.getNodes();			
			for(int i = 0; i < nodes.length; i++) {
				Node node = nodes[i];
				ObjectName nodeScopeObject = node.getObjectName(configService, session);
				Map wasVariableMap = (Map) getScopeToWasVariablesMap().get(node);
				if (wasVariableMap != null) {
					for (Iterator iterator = wasVariableMap.values().iterator(); iterator.hasNext();) {
						WASVariable wasVariable = (WASVariable) iterator.next();
						// Only variables already present in the maps are written; false leaves
						// saving to the caller.
						if (WASVariable.writeWASVariableToWASConfig(server, nodeScopeObject, wasVariable, false)) {
							isChanged=true;
						}
					}
				}
			} // for each node
		}
		else {
			Map wasVariableMap = (Map) getScopeToWasVariablesMap().get(scopeTarget);
			if (wasVariableMap != null) {
				for (Iterator iterator = wasVariableMap.values().iterator(); iterator.hasNext();) {
					WASVariable wasVariable = (WASVariable) iterator.next();
					// The non-cluster case writes at the stored scope object, not at the object of
					// the scopeTarget argument.
					if (WASVariable.writeWASVariableToWASConfig(server, getScopeObject(), wasVariable, false)) {
						isChanged=true;
					}
				}
			}
		}
		return isChanged;
	}

	/**
	 * @see com.ibm.ram.repository.setup.web.database.IWASDataSource#getScopeToWasVariablesMap()
	 */
	public Map getScopeToWasVariablesMap() {
		return scopeWASVariablesMap;
	}

	public String getJndiName() {
		return jndiName;
	}

	public void setJndiName(String jndiName) {
		this.jndiName = jndiName;
	}

	public void setWASJDBCProvider(WASJDBCProvider wasJDBCProvider) {
		this.wasJDBCProvider = wasJDBCProvider;
	}

	public void setDataSourceName(String dataSourceName) {
		this.dataSourceName = dataSourceName;
	}

	public String getDatabaseJars() {
		return null;
	}

	public void setDataSourceStatementCacheSize(String dataSourceStatementCacheSize) {
		this.dataSourceStatementCacheSize = dataSourceStatementCacheSize;
	}

	public String getMaxConnections() {
		return maxConnections;
	}

	public void setMaxConnections(String maxConnections) {
		this.maxConnections = maxConnections;
	}

	public void setMinConnections(String minConnections) {
		this.minConnections = minConnections;
	}

	/**
	 * @see com.ibm.ram.repository.setup.web.database.IWASDataSource#getScopeObject()
	 */
	public ObjectName getScopeObject() {
		return scopeObject;
	}

	/**
	 * @see com.ibm.ram.repository.setup.web.database.IWASDataSource#getScopeTarget()
	 */
	public ITarget getScopeTarget() {
		return scopeTarget;
	}

	/**
	 * @see com.ibm.ram.repository.setup.web.database.IWASDataSource#setScopeTarget(com.ibm.ram.repository.setup.web.ITarget)
	 */
	public void setScopeTarget(ITarget scopeTarget) {
		this.scopeTarget = scopeTarget;
	}

	public void setScopeObject(ObjectName scopeObject) {
		this.scopeObject = scopeObject;
	}
	
	/**
	 * Updates the values of the named WAS variable in every known scope and creates it if it doesn't exist.
	 * <p/>
	 * Note that there is no user feedback when variables are not modified or created.
	 * @param variableName
	 * @param variableValue
	 */
	public void setWasVariable(String variableName, String variableValue) {
		// Only scopes already in the map are updated; when no variables have been read yet nothing
		// is stored.
		for (Iterator iter = getScopeToWasVariablesMap().entrySet().iterator(); iter.hasNext();) {
			Map.Entry entry = (Map.Entry) iter.next();
			Map variableMap = (Map) entry.getValue();
			if (variableMap != null) {
				WASVariable wasVariable = (WASVariable) variableMap.get(variableName);
				if (wasVariable == null) {
					wasVariable = new WASVariable();
					variableMap.put(variableName, wasVariable);
				}
				wasVariable.setVariableName(variableName);
				wasVariable.setVariableValue(variableValue);
			}
		}				
	}

	/**
	 * Updates the values of the named WAS variable in every known scope and creates it if it doesn't exist.
	 * <p/>
	 * Note that there is no user feedback when variables are not modified or created.
	 * @param variableName
	 * @param variableValue
	 * @param isNullable whether the variable may be null
	 */
	public void setWasVariable(String variableName, String variableValue, boolean isNullable) {
		// Same as the two-argument form, but also sets whether the variable may be null.
		for (Iterator iter = getScopeToWasVariablesMap().values().iterator(); iter.hasNext();) {
			Map variableMap = (Map) iter.next();
			if (variableMap != null) {
				WASVariable wasVariable = (WASVariable) variableMap.get(variableName);
				if (wasVariable == null) {
					wasVariable = new WASVariable();
					variableMap.put(variableName, wasVariable);
				}
				wasVariable.setVariableName(variableName);
				wasVariable.setVariableValue(variableValue);
				wasVariable.setNullable(isNullable);
			}
		}		
	}
	
	
	public Map getJ2eeResourceProperties() {
		return j2eeResourceProperties;
	}

}
