/*
 * Mirrors one WebSphere DataSource configuration entry as a Java object and moves it to and from
 * the WebSphere configuration service through a session. readWASDataSourceFromWASConfig finds a
 * DataSource by JNDI name, walking upward from the given scope when not network deployed. It picks
 * a database-specific subclass from the JDBC provider's implementation class and fills in this
 * object's fields, WAS variables, resource properties and provider. After callers change values
 * through the setters, writeWASDataSourceToWASConfig pushes them back: variables, then provider,
 * DataSource, connection pool and custom property, then resource properties, saving once if
 * anything changed. Configuration and connector exceptions are printed and logged rather than
 * thrown.
 */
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
import javax.naming.directory.BasicAttribute;

/**
 * Holds the values of one DataSource, the WAS variables of its scopes and its J2EE resource
 * properties. An instance is filled either by readWASDataSourceFromWASConfig or by the setters,
 * and the write method compares it with the stored configuration. Raw Map and List types are used
 * throughout, hence the unchecked suppression.
 */
@SuppressWarnings("unchecked")
public class WASDataSource implements IWASDataSource  {

	/**
	 * When true, the write step makes sure the connection pool has a globalConnectionTypeOverride
	 * property set to unshared; when false that property is left untouched.
	 */
	private boolean setGlobalConnectionTypeOverrideUnshared;

	private ITarget scopeTarget;
	/**
	 * Configuration object of the scope the DataSource lives in. The read method sets it to the
	 * parent of the JDBC provider, and the write method searches, writes the provider and writes
	 * non-cluster variables under it, so it must be set before writing.
	 */
	ObjectName scopeObject;
	/**
	 * Set by the read method and after each write to the DataSource that was found or created;
	 * stays null on an instance built only through setters until it is written.
	 */
	private ObjectName dataSourceObject;
	/**
	 * Written before the DataSource, which is created under the provider object that write
	 * returns.
	 */
	private WASJDBCProvider wasJDBCProvider;
	/**
	 * Set from the provider class on read, for example DB2 or ORACLE.
	 */
	private String databaseType;
	/**
	 * Written to and read from the DataSource's authDataAlias attribute.
	 */
	private String componentManagedAlias;	
	private String dataSourceName;

	/**
	 * Kept as text; the write method converts it with Integer.valueOf, so it must hold a decimal
	 * integer, e.g. "10" becomes 10.
	 */
	private String dataSourceStatementCacheSize;

	/**
	 * Text form of the pool's maxConnections; an empty value is written as 100.
	 */
	private String maxConnections;

	/**
	 * Filled by the read method; the write method does not apply it to the connection pool.
	 */
	private String minConnections;
	
	/**
	 * Get the ObjectName of the WAS DataSource configuration object matching this DataSource
	 * @param configService
	 * @param session
	 * @param scopeObject 
	 * @param dataSourceName the JNDI name of the DataSource
	 * @param deleteConflictingDataSources - if true, then if the DataSource was found in a different scope delete that one
	 */
	public static ObjectName getDataSourceFromWASConfig(ConfigService configService, 
			Session session,
			ObjectName scopeObject,
			String dataSourceName,
			boolean deleteConflictingDataSources){
		// Stays null unless a same-scope match is found; with several same-scope matches the loop
		// has no break, so the last one wins.
		ObjectName dataSourceObject = null;
		try {
			// get DataSources in this scope
			ObjectName dataSourceObjectName = ConfigServiceHelper.createObjectName(null, "DataSource");
			// Queries DataSource objects under scopeObject; a match whose provider sits under a
			// different scope object is treated below as a conflict.
			ObjectName[] allDataSources = configService.queryConfigObjects(session, scopeObject, dataSourceObjectName, null);

			// find matching DataSource
			for (int i = 0; i < allDataSources.length; i++) {
				// Each candidate is handled in its own try, so one failing entry does not stop the
				// search over the rest.
				try {
					ObjectName thisDataSourceObject = allDataSources[i];
					String jndiName = (String)configService.getAttribute(session, thisDataSourceObject, "jndiName");
					if (dataSourceName.equals(jndiName)){
						// verify that the JDBC provider is in the same scope as the DataSource
						ObjectName jdbcProvider =  configService.getRelationship(session, thisDataSourceObject, "parent")[0];
						ObjectName cellOrNodeObject =  configService.getRelationship(session, jdbcProvider, "parent")[0];
						if (Utility.areTheySameScopeObject(configService, session, scopeObject, cellOrNodeObject)){
							dataSourceObject = thisDataSourceObject;
						} else {
							if (deleteConflictingDataSources){
								// delete this DataSource
								configService.deleteConfigData(session, thisDataSourceObject); // TODO does this also delete the JDBC provider?
								configService.save(session, false);
							}
						}
					}
				} catch (RuntimeException e) {
					// don't let this stop processing of data sources
					e.printStackTrace();
				}
			}
		} catch (ConfigServiceException e) {
			// Errors are only printed; the caller then gets null, the same result as no match.
			e.printStackTrace();
		} catch (ConnectorException e) {
			e.printStackTrace();
		}
		return dataSourceObject;
	}

	/**
	 * Returns true when anything in the configuration was changed. The scope object, JNDI name,
	 * JDBC provider, data source name, statement cache size and max connections are dereferenced
	 * here, so they must be set before the call.
	 */
	public static boolean writeWASDataSourceToWASConfig(WASServer wasServer, ITarget scopeTarget, WASDataSource wasDataSource, boolean save){
		boolean isChanged = false;
		try {

			ConfigService configService = wasServer.getConfigService();
			Session session = wasServer.getSession();

			// write the WAS variables of this scope
			// keep in mind that this can be a cluster
			if (wasDataSource.writeWasVariables(wasServer, scopeTarget)){
				isChanged = true;
			}			

			String jndiName = wasDataSource.getJndiName();
			// Passing true deletes same-named DataSources found under other scopes before the
			// remaining match is used.
			ObjectName dataSourceObject = getDataSourceFromWASConfig(configService, session, wasDataSource.getScopeObject(), jndiName, true);



			WASJDBCProvider wasJDBCProvider = (WASJDBCProvider)wasDataSource.getWASJDBCProvider(); 
			// must save JDBC provider and data source

			ObjectName jdbcProviderObject = null;
			// An existing DataSource is reused only when its provider has the same database type;
			// otherwise both are deleted so that a new provider and DataSource are created below.
			if (dataSourceObject != null){
				jdbcProviderObject = configService.getRelationship(session, dataSourceObject, "parent")[0];
				if (!WASJDBCProvider.areDatabaseTypeSame(configService, session, jdbcProviderObject, wasJDBCProvider))
				{
					
					// database type has changed from existing JDBCProvider value
					// delete existing JDBC provider and DataSource
					String dataSourceName = (String)configService.getAttribute(session, dataSourceObject, "name");					
					// The DataSource is deleted before its parent provider, and both references
					// are cleared so the create path runs next.
					configService.deleteConfigData(session, dataSourceObject);
					configService.deleteConfigData(session, jdbcProviderObject);

					jdbcProviderObject = null;
					dataSourceObject = null;
					isChanged = true;
					List  newFormattedAttributes = new ArrayList();
					// Log labels come from the message bundle; the logged name is the one read
					// before deletion.
					newFormattedAttributes.add(new BasicAttribute(LogMessages.getString("name"), dataSourceName)); //$NON-NLS-1$
					newFormattedAttributes.add(new BasicAttribute(LogMessages.getString("jndiName"), wasDataSource.getJndiName())); //$NON-NLS-1$
					if (wasServer.getLogger() != null){
						wasServer.getLogger().info(
								MessageFormat.format(LogMessages.getString("delete_WebSphere_entry"), //$NON-NLS-1$ 
										LogMessages.getString("delete_dataSourcePath"), //$NON-NLS-1$
										LogMessages.getFormattedAttributes(newFormattedAttributes)));// deleted dataSource data //$NON-NLS-1$
					}
				}
			}
			// Receives the existing provider object or null, and its result becomes the parent
			// under which a new DataSource is created.
			jdbcProviderObject = WASJDBCProvider.writeWASJDBCProviderToWASConfig(wasServer, wasDataSource.getScopeObject(), wasJDBCProvider, jdbcProviderObject);
			// The provider write reports changes through this flag, which is reset here so the
			// next write starts clean.
			if (wasJDBCProvider._internalModified){
				isChanged = true;
				wasJDBCProvider._internalModified = false;
			}


			if (dataSourceObject == null){
				isChanged = true;

				// The template is looked up by a display name equal to the data source name, so
				// one value serves as both template name and entry name; a name matching no
				// template falls through to plain creation.
				String jdbcDataSourceTemplateName = wasDataSource.getDataSourceName();
				String jdbcDataSourceName = wasDataSource.getDataSourceName();

				ObjectName[] templates = configService.queryTemplates(session, "DataSource"); //$NON-NLS-1$
				// get loading template
				ObjectName match = null;
				for (int i = 0; i < templates.length; i++) {
					if (jdbcDataSourceTemplateName.equals(
							ConfigServiceHelper.getDisplayName(templates[i] ))) {
						match = templates[i];
						break;
					}
				}

				// create a DataSource, based on the template if one was found

				AttributeList dsAttrs = new AttributeList();
				ConfigServiceHelper.setAttributeValue(dsAttrs, "name", jdbcDataSourceName); //$NON-NLS-1$
				ConfigServiceHelper.setAttributeValue(dsAttrs, "jndiName", wasDataSource.getJndiName()); //$NON-NLS-1$

				// authDataAlias is set even when null, while datasourceHelperClassname is only set
				// when one is present.
				ConfigServiceHelper.setAttributeValue(dsAttrs, "authDataAlias", wasDataSource.getComponentManagedAlias()); //$NON-NLS-1$
				ConfigServiceHelper.setAttributeValue(dsAttrs, "statementCacheSize", Integer.valueOf(wasDataSource.getDataSourceStatementCacheSize())); //$NON-NLS-1$
				if (wasDataSource.getDataSourceHelperClassName() != null){
					ConfigServiceHelper.setAttributeValue(dsAttrs, "datasourceHelperClassname", wasDataSource.getDataSourceHelperClassName()); //$NON-NLS-1$
				}
				if (match != null){
					// A template-based DataSource is created as-is; the plain path also adds an
					// empty J2EEResourcePropertySet as its propertySet.
					dataSourceObject = configService.createConfigDataByTemplate(session, jdbcProviderObject, "DataSource", dsAttrs, match); //$NON-NLS-1$
				} else {
					dataSourceObject = configService.createConfigData(session, jdbcProviderObject, "DataSource", "DataSource", dsAttrs); //$NON-NLS-1$ $NON-NLS-2$ $NON-NLS-3$
					
					AttributeList propSetAttrs = new AttributeList();
					configService.createConfigData(session, dataSourceObject, "propertySet", "J2EEResourcePropertySet", propSetAttrs );						
				}
				
				
				// log creation
				if (wasServer.getLogger() != null){
					List  newFormattedAttributes = new ArrayList();
					newFormattedAttributes.add(new BasicAttribute(LogMessages.getString("name"), jdbcDataSourceName)); //$NON-NLS-1$
					newFormattedAttributes.add(new BasicAttribute(LogMessages.getString("jndiName"), wasDataSource.getJndiName())); //$NON-NLS-1$					
					newFormattedAttributes.add(new BasicAttribute(LogMessages.getString("authDataAlias"), wasDataSource.getComponentManagedAlias())); //$NON-NLS-1$
					newFormattedAttributes.add(new BasicAttribute(LogMessages.getString("statementCacheSize"), Integer.valueOf(wasDataSource.getDataSourceStatementCacheSize()))); //$NON-NLS-1$
					if (wasServer.getLogger() != null){
						wasServer.getLogger().info(
								MessageFormat.format(LogMessages.getString("create_WebSphere_entry"), //$NON-NLS-1$ 
										LogMessages.getString("create_dataSourcePath"), //$NON-NLS-1$
										LogMessages.getFormattedAttributes(newFormattedAttributes)));// created dataSource data //$NON-NLS-1$
					}
				}
			} else {
				// Update path: each attribute is read, compared with Utility.doValuesMatch, and
				// written on its own only when it differs, while old and new values are collected
				// for one log line.
				boolean isModified = false;
				List newFormattedAttributes = new ArrayList();
				List oldFormattedAttributes = new ArrayList();
				// update the DataSource
				

				String oldName = (String)configService.getAttribute(session, dataSourceObject, "name"); //$NON-NLS-1$
				if ( !Utility.doValuesMatch(oldName, wasDataSource.getDataSourceName()) ){
					AttributeList attrList = new AttributeList();
					ConfigServiceHelper.setAttributeValue(attrList, "name", wasDataSource.getDataSourceName()); //$NON-NLS-1$
					
					configService.setAttributes(session, dataSourceObject, attrList);					
					isModified = true;
					
					newFormattedAttributes.add(new BasicAttribute("name", wasDataSource.getDataSourceName())); //$NON-NLS-1$
					oldFormattedAttributes.add(new BasicAttribute("name", oldName)); //$NON-NLS-1$
				}
				
				String oldJNDIName = (String)configService.getAttribute(session, dataSourceObject, "jndiName"); //$NON-NLS-1$
				if ( !Utility.doValuesMatch(oldJNDIName, wasDataSource.getJndiName()) ){
					AttributeList attrList = new AttributeList();
					ConfigServiceHelper.setAttributeValue(attrList, "jndiName", wasDataSource.getJndiName()); //$NON-NLS-1$
					
					configService.setAttributes(session, dataSourceObject, attrList);					
					isModified = true;
					
					newFormattedAttributes.add(new BasicAttribute("jndiName", wasDataSource.getJndiName())); //$NON-NLS-1$
					oldFormattedAttributes.add(new BasicAttribute("jndiName", oldJNDIName)); //$NON-NLS-1$
				}
				
				String oldAuthDataAlias = (String)configService.getAttribute(session, dataSourceObject, "authDataAlias"); //$NON-NLS-1$
				if ( !Utility.doValuesMatch(oldAuthDataAlias, wasDataSource.getComponentManagedAlias()) ){
					AttributeList attrList = new AttributeList();
					ConfigServiceHelper.setAttributeValue(attrList, "authDataAlias", wasDataSource.getComponentManagedAlias()); //$NON-NLS-1$
					
					configService.setAttributes(session, dataSourceObject, attrList);					
					isModified = true;
					
					newFormattedAttributes.add(new BasicAttribute("authDataAlias", wasDataSource.getComponentManagedAlias())); //$NON-NLS-1$
					oldFormattedAttributes.add(new BasicAttribute("authDataAlias", oldAuthDataAlias)); //$NON-NLS-1$
				}
				// statementCacheSize is stored as an Integer, so the cached text is converted
				// before comparing; e.g. a stored 10 and "10" match and nothing is written.
				Integer oldDataSourceCacheSize = (Integer)configService.getAttribute(session, dataSourceObject, "statementCacheSize"); //$NON-NLS-1$
				if ( !Utility.doValuesMatch(oldDataSourceCacheSize, Integer.valueOf(wasDataSource.getDataSourceStatementCacheSize())) ){
					AttributeList attrList = new AttributeList();
					ConfigServiceHelper.setAttributeValue(attrList, "statementCacheSize", Integer.valueOf(wasDataSource.getDataSourceStatementCacheSize())); //$NON-NLS-1$
					
					configService.setAttributes(session, dataSourceObject, attrList);					
					isModified = true;
					
					newFormattedAttributes.add(new BasicAttribute("statementCacheSize", Integer.valueOf(wasDataSource.getDataSourceStatementCacheSize()))); //$NON-NLS-1$
					oldFormattedAttributes.add(new BasicAttribute("statementCacheSize", oldDataSourceCacheSize)); //$NON-NLS-1$
				}
				// datasourceHelperClassname is only updated when one is set
				if (wasDataSource.getDataSourceHelperClassName() != null){
					String oldDataSourceHelperClassName = (String)configService.getAttribute(session, dataSourceObject, "datasourceHelperClassname"); //$NON-NLS-1$
					if ( !Utility.doValuesMatch(oldDataSourceHelperClassName, wasDataSource.getDataSourceHelperClassName()) ){
						AttributeList attrList = new AttributeList();
						ConfigServiceHelper.setAttributeValue(attrList, "datasourceHelperClassname", wasDataSource.getDataSourceHelperClassName()); //$NON-NLS-1$
						
						configService.setAttributes(session, dataSourceObject, attrList);					
						isModified = true;
						
						newFormattedAttributes.add(new BasicAttribute("datasourceHelperClassname", wasDataSource.getDataSourceHelperClassName())); //$NON-NLS-1$
						oldFormattedAttributes.add(new BasicAttribute("datasourceHelperClassname", oldDataSourceHelperClassName)); //$NON-NLS-1$
					}
				}
				
				
				if (isModified){
					isChanged = true;
					// log
					if (wasServer.getLogger() != null){
						wasServer.getLogger().info(
								MessageFormat.format(LogMessages.getString("update_WebSphere_entry"),//$NON-NLS-1$
										MessageFormat.format(LogMessages.getString("update_dataSourcePath"), wasDataSource.getDataSourceName()), //$NON-NLS-1$
										LogMessages.getFormattedAttributes(newFormattedAttributes),
										LogMessages.getFormattedAttributes(oldFormattedAttributes)));// updated dataSource data //$NON-NLS-1$
					}
				}
			}

			// update the connection pool settings of the DataSource
			ObjectName connectionPoolObject = (ObjectName)configService.getAttribute(session, dataSourceObject, "connectionPool", false); //$NON-NLS-1$
			// The pool comes from the DataSource, which at this point was either found or created
			// above.
			Integer maximumConnections = (Integer)configService.getAttribute(session, connectionPoolObject, "maxConnections"); //$NON-NLS-1$
			Object newMaximumConnections = wasDataSource.getMaxConnections();
			// Compares as text: a stored 10 and "20" differ, so 20 is written; a stored 10 and ""
			// differ and the empty value becomes "100"; a stored 100 and "" also differ, so 100 is
			// rewritten and counted as a change.
			if ( !newMaximumConnections.equals( maximumConnections.toString()) ){
				if (Utility.isEmptyString(newMaximumConnections.toString())){
					newMaximumConnections = "100";  //$NON-NLS-1$
				}
				
				AttributeList attrList = new AttributeList();
				ConfigServiceHelper.setAttributeValue(attrList, "maxConnections", Integer.valueOf(newMaximumConnections.toString())); //$NON-NLS-1$
				
				configService.setAttributes(session, connectionPoolObject, attrList);					
				isChanged = true;
				
				// log
				if (wasServer.getLogger() != null){
					List newFormattedAttributes = new ArrayList();
					List oldFormattedAttributes = new ArrayList();
					newFormattedAttributes.add(new BasicAttribute(LogMessages.getString("maxConnections"), newMaximumConnections.toString())); //$NON-NLS-1$
					oldFormattedAttributes.add(new BasicAttribute(LogMessages.getString("maxConnections"), maximumConnections)); //$NON-NLS-1$
					wasServer.getLogger().info(
							MessageFormat.format(LogMessages.getString("update_WebSphere_entry"),//$NON-NLS-1$
									MessageFormat.format(LogMessages.getString("connectionPoolPropertiesPath"), wasDataSource.getDataSourceName()), //$NON-NLS-1$
									LogMessages.getFormattedAttributes(newFormattedAttributes),
									LogMessages.getFormattedAttributes(oldFormattedAttributes)));								
				}
			}
			if (wasDataSource.isSetGlobalConnectionTypeOverrideUnshared())
			{
				boolean globalPropertyExist = false;
		
				// Name and value are constants, so the null tests in the comparison below always
				// pass and it reduces to updating whenever the stored value is not exactly
				// unshared, including null.
				String globalPropertOverrideName = "globalConnectionTypeOverride";
				String globalPropertyOverridevalue = "unshared";
				
				List propertiesList = (List)configService.getAttribute(session, connectionPoolObject, "properties", false); //$NON-NLS-1$
				// Scans every custom property of the pool; a matching name marks the property as
				// present even when its value already fits, which keeps a duplicate from being
				// created.
				for (Iterator iterator3 = propertiesList.iterator(); iterator3.hasNext();) {
					ObjectName propertyObject = (ObjectName) iterator3.next();
					String thisVariableName = (String)configService.getAttribute(session, propertyObject, "name"); //$NON-NLS-1$
					if ( globalPropertOverrideName.equals(thisVariableName)){
						globalPropertyExist = true;
						
						// verify it's the right value
						String thisVariableValue = (String)configService.getAttribute(session, propertyObject, "value"); //$NON-NLS-1$
						if ( !((globalPropertyOverridevalue == null || globalPropertyOverridevalue.equals(thisVariableValue)) &&
								(thisVariableValue == null || globalPropertyOverridevalue != null) ) ){
							AttributeList attrList = new AttributeList();
							ConfigServiceHelper.setAttributeValue(attrList, "value", globalPropertyOverridevalue); //$NON-NLS-1$

							configService.setAttributes(session, propertyObject, attrList);					
							List oldFormattedAttributes = new ArrayList();
							oldFormattedAttributes.add(new BasicAttribute(LogMessages.getString("name"), thisVariableName)); //$NON-NLS-1$
							oldFormattedAttributes.add(new BasicAttribute(LogMessages.getString("value"), thisVariableValue)); //$NON-NLS-1$
							
							List newFormattedAttributes = new ArrayList();
							newFormattedAttributes.add(new BasicAttribute(LogMessages.getString("name"), globalPropertOverrideName)); //$NON-NLS-1$
							newFormattedAttributes.add(new BasicAttribute(LogMessages.getString("value"), globalPropertyOverridevalue)); //$NON-NLS-1$ 
							if (wasServer.getLogger() != null){
								wasServer.getLogger().info(
										MessageFormat.format(LogMessages.getString("update_WebSphere_entry"),//$NON-NLS-1$ 
												MessageFormat.format(
														LogMessages.getString("connectionPoolCustomPropertiesPath"), //$NON-NLS-1$
														wasDataSource.getDataSourceName()),
												LogMessages.getFormattedAttributes(newFormattedAttributes),  
												LogMessages.getFormattedAttributes(oldFormattedAttributes)));// updated connection pool custom property
							}
							isChanged = true;
							// After an update the scan stops; when the value already matched, the
							// scan goes on through the remaining properties.
							break;
						} 
					}
				}
				// Created only when no property with that name was found.
				if (!globalPropertyExist){
					AttributeList attrList = new AttributeList();
					ConfigServiceHelper.setAttributeValue(attrList, "name", globalPropertOverrideName); //$NON-NLS-1$
					ConfigServiceHelper.setAttributeValue(attrList, "value", globalPropertyOverridevalue); //$NON-NLS-1$
	
					configService.createConfigData(session, connectionPoolObject, "properties", "Property", attrList); //$NON-NLS-1$ $NON-NLS-2$ $NON-NLS-3$ 
					isChanged = true;

					if (wasServer.getLogger() != null){
						List newFormattedAttributes = new ArrayList();
						newFormattedAttributes.add(new BasicAttribute(LogMessages.getString("name"), globalPropertOverrideName));//$NON-NLS-1$ 
						newFormattedAttributes.add(new BasicAttribute(LogMessages.getString("value"), globalPropertyOverridevalue)); //$NON-NLS-1$ 
						wasServer.getLogger().info(
								MessageFormat.format(LogMessages.getString("create_WebSphere_entry"), //$NON-NLS-1$ 
										MessageFormat.format(LogMessages.getString("connectionPoolCustomPropertiesPath"), wasDataSource.getDataSourceName()), //$NON-NLS-1$ 
										LogMessages.getFormattedAttributes(newFormattedAttributes)));//$NON-NLS-1$
					}
				}
		
			}

			// keep the current dataSource object on the wasDataSource
			if (dataSourceObject != null){
				// Keeps the found or created object so later calls to getDataSourceObject see it.
				wasDataSource.dataSourceObject = dataSourceObject;	
			}
			// persist the RL properties as J2EEResourceProperties
			if (J2EEResourceProperty.writeJ2EEResourcePropertyToWASConfig(wasServer, dataSourceObject, wasDataSource.j2eeResourceProperties, false)){
				isChanged = true;
			}

			if (isChanged){
				// One save covers every change made in this session, apart from conflict deletions
				// that were already saved.
				configService.save(session, false);
			}

		} catch (ConfigServiceException e) {
			// On a configuration or connector error the final save is skipped, and the returned
			// flag reflects only the changes made before the error.
			e.printStackTrace();			
			if (wasServer.getLogger() != null){
				wasServer.getLogger().error(LogMessages.getString("error_Exception_WebSphere"), e); //$NON-NLS-1$
			}
		} catch (ConnectorException e) {
			e.printStackTrace();	
			if (wasServer.getLogger() != null){
				wasServer.getLogger().error(LogMessages.getString("error_Exception_WebSphere"), e); //$NON-NLS-1$
			}
		}
		return isChanged;
	}
	public boolean isSetGlobalConnectionTypeOverrideUnshared() {
		return setGlobalConnectionTypeOverrideUnshared;
	}
	public String getDataSourceStatementCacheSize() {
		return dataSourceStatementCacheSize;
	}
	/**
	 * Maps a scope target, or each node of a cluster, to a map from variable name to WASVariable;
	 * readWasVariable fills it, setWasVariable changes it and writeWasVariables consumes it.
	 */
	private Map<ITarget, Map<String, WASVariable>> scopeWASVariablesMap = new HashMap<ITarget, Map<String, WASVariable>>(2);
	//could be cluster, node, or server
	private Map<String, WASVariable> wasVariables = new HashMap<String, WASVariable>(2);
	
	// correspond to the RL properties 
	Map<String, J2EEResourceProperty> j2eeResourceProperties = new HashMap<String, J2EEResourceProperty>(4);
	/**
	 * These three are filled lazily from the resource properties and kept in step by their
	 * setters.
	 */
	String databaseName; // cache on read
	String databaseHost; // cache on read
	String databasePort; // cache on read
	private String dataSourceHelperClassName;
	String jndiName;

	/**
	 * @return the database specific properties for J2EEResource
	 */
	public String[] getRequiredPropertyNames() {
		// Returns null here; the read method passes this value to
		// J2EEResourceProperty.readJ2EEResourcePropertyFromWASConfig, and subclasses may override
		// it.
		return null;
	}
	public String getComponentManagedAlias()
	{
		return componentManagedAlias;
	}

	public String getDataSourceName()
	{
		return dataSourceName;
	}

	public String getDatabaseType()
	{
		return databaseType;
	}

	public String getDatabaseName()
	{
		// A null result is not cached, so the properties map is consulted again on each call until
		// a value appears.
		if (databaseName == null){
			databaseName =  getJ2EEResourceProperty("databaseName"); //$NON-NLS-1$
		}
		return databaseName;
	}
	String getJ2EEResourceProperty(String propertyNameKey){
		// Returns null when the map is null or the key is absent.
		if (j2eeResourceProperties != null && j2eeResourceProperties.containsKey(propertyNameKey)){
			J2EEResourceProperty property = j2eeResourceProperties.get(propertyNameKey);
			return property.getValue();
		}
		return null;
	}
	public String getDatabasePort()
	{
		if (databasePort == null){
			databasePort = getJ2EEResourceProperty("portNumber"); //$NON-NLS-1$
		}
		return databasePort;
	}

	public IWASJDBCProvider getWASJDBCProvider() {
		return wasJDBCProvider;
	}

	public void setComponentManagedAlias(String aliasName)
	{
		componentManagedAlias = aliasName;
	}

	public void setDatabaseType(String databaseType)
	{
		this.databaseType = databaseType;
	}

	public void setDatabaseName(String databaseName)
	{
		this.databaseName = databaseName;
		// Creates the property with this type and description on first use; later calls change
		// only its value.
		setJ2EEResourceProperty("databaseName", databaseName, String.class.getName(), "The name of the database", null); //$NON-NLS-1$ 
	}

	public void setDatabasePort(String databasePort)
	{
		this.databasePort = databasePort;
		setJ2EEResourceProperty("portNumber", databasePort, Integer.class.getName(), "The TCP/IP port number where the jdbc driver resides. used with thin driver setup", null);//$NON-NLS-1$ 
	}
	
	public ObjectName getDataSourceObject(){
		return dataSourceObject;
	}
	
	/**
	 * Returns null when nothing was read or set for that target.
	 */
	public Map getWasVariables(ITarget scopeTarget) {
		return (Map) getScopeToWasVariablesMap().get(scopeTarget);
	}
	
	public WASVariable getWasVariable(String wasVariableKey, ITarget scopeTarget) {
		return (WASVariable) getWasVariables(scopeTarget).get(wasVariableKey);
	}
	public Map getWasVariables() {
		// Returns the variables of one scope only; with several scopes, as after a cluster read,
		// which map comes first follows HashMap order and is not fixed.
		if (!getScopeToWasVariablesMap().isEmpty()){
			return (Map) getScopeToWasVariablesMap().values().iterator().next();
		}
		return null;
	}
	
	public WASVariable getWasVariable(String wasVariableKey) {
		return (WASVariable) getWasVariables().get(wasVariableKey);
	}
	public String getDatabaseHost()
	{
		if (databaseHost == null){
			databaseHost = getJ2EEResourceProperty("serverName"); //$NON-NLS-1$
		}
		return databaseHost;
	}

	public void setDatabaseHost(String databaseHost)
	{
		this.databaseHost = databaseHost;
		setJ2EEResourceProperty("serverName", databaseHost, String.class.getName(), "serverName", null); //$NON-NLS-1$ 
	}

	/**
	 * An existing property keeps its type, description and required flag; these arguments are used
	 * only for a new key.
	 */
	void setJ2EEResourceProperty(String propertyNameKey, String value, String type, String description, Boolean isRequired){
		if (j2eeResourceProperties != null){
			if (j2eeResourceProperties.containsKey(propertyNameKey)){
				J2EEResourceProperty property = j2eeResourceProperties.get(propertyNameKey);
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
	 * Read the datasource from the WAS Config. The DataSource is identified by its JNDI name, searched for
	 * from the given scope upwards.
	 * @param wasServer 
	 * @param scopeTarget 
	 * @param dataSourceJNDIName
	 */
	public static IWASDataSource readWASDataSourceFromWASConfig(WASServer wasServer, ITarget scopeTarget, String dataSourceJNDIName){
		WASDataSource wasDataSource  = null;
		try {
			
			// A null scope ends the search at once with null.
			if (scopeTarget == null){
				return null;
			}

			ConfigService configService = wasServer.getConfigService();
			Session session = wasServer.getSession();
			ObjectName scopeObject = scopeTarget.getObjectName(configService, session);

			ObjectName dataSourceObjectName = ConfigServiceHelper.createObjectName(null, "DataSource"); //$NON-NLS-1$
			ObjectName dataSourceObject = null;

			// look for a matching datasource in the right scope.
			ObjectName thisScopeObject = scopeObject;

			// The labelled block lets the network-deployment case leave the while loop; since
			// nothing follows the loop inside the block, it ends the same way a plain break would.
			cellLevelLoop:
			{
				while (thisScopeObject != null) {
					ObjectName[] allDataSources = configService.queryConfigObjects(session, thisScopeObject, dataSourceObjectName, null);
	
	
					if (allDataSources == null || allDataSources.length == 0){
						if (wasServer.isNetworkDeployed())
						{
							allDataSources = configService.queryConfigObjects(session, thisScopeObject, dataSourceObjectName, null);						 
						}
					}
	
					// find matching DataSource
					for (int i = 0; i < allDataSources.length; i++) {
						try {
							String jndiName = (String)configService.getAttribute(session, allDataSources[i], "jndiName"); //$NON-NLS-1$
							// The first DataSource with the requested JNDI name in this scope
							// wins.
							if (dataSourceJNDIName.equals(jndiName)){
								dataSourceObject = allDataSources[i];
								break;
							}
						} catch (RuntimeException e) {
							// don't let this stop processing of data sources
							e.printStackTrace();
						}
					}
					// With no match under network deployment only the starting scope is searched;
					// otherwise the search moves up to the parent until a cell object has been
					// checked.
					if (dataSourceObject == null){
						if (wasServer.isNetworkDeployed())
						{
							// network deployment: only the given scope is searched
							break cellLevelLoop;
						}
						boolean isCellObject = false;
						// A NullPointerException from the cell check is printed and treated as not
						// a cell, so the walk goes on to the parent.
						try {
							isCellObject = Utility.isCellObject(configService, session, thisScopeObject);
						} catch (NullPointerException e) {
							e.printStackTrace();
							System.out.println("Utility.isCellObject returning null for " + thisScopeObject); //$NON-NLS-1$
						}
						if (!isCellObject){
							// no match in this scope, check higher scope
							ObjectName[] matches = configService.getRelationship(session, thisScopeObject, "parent"); //$NON-NLS-1$
							// No parent ends the loop with no match; e.g. a scope without a match
							// goes to its parent, then to that parent's parent, stopping at the
							// first match or after the cell.
							thisScopeObject = (matches != null && matches.length > 0) ? matches[0] : null;
						} else {
							break;
						}
					} else {
						break;
					}
				}// while
			}// cellLevelLoop
						if (dataSourceObject != null){

							ObjectName jdbcProvider =  configService.getRelationship(session, dataSourceObject, "parent")[0]; //$NON-NLS-1$
							// scopeObject is replaced by the provider's parent, so the instance
							// records where the DataSource actually lives, which can be above the
							// requested scope.
							scopeObject =  configService.getRelationship(session, jdbcProvider, "parent")[0]; //$NON-NLS-1$

							String implnClass = (String)configService.getAttribute(session, jdbcProvider, "implementationClassName"); //$NON-NLS-1$

							String jdbcProviderVariableName = null; // the nativepath property is a WAS Variable. collect it up by type.

							// The provider's implementation class picks the subclass, database
							// type and driver path variable, and both SQL Server classes map to
							// the same subclass and variable. Any other class leaves wasDataSource
							// null and the method returns null.
							if ("com.ibm.db2.jcc.DB2ConnectionPoolDataSource".equals(implnClass)){  //$NON-NLS-1$
								wasDataSource = new DB2WASDataSource();
								wasDataSource.setDatabaseType("DB2"); //$NON-NLS-1$

								jdbcProviderVariableName = "DB2UNIVERSAL_JDBC_DRIVER_PATH"; //$NON-NLS-1$
							} else if ("oracle.jdbc.pool.OracleConnectionPoolDataSource".equals(implnClass)){  //$NON-NLS-1$
								wasDataSource = new OracleWASDataSource();
								wasDataSource.setDatabaseType("ORACLE"); //$NON-NLS-1$

								jdbcProviderVariableName = "ORACLE_JDBC_DRIVER_PATH"; //$NON-NLS-1$

							} else if ("com.microsoft.sqlserver.jdbc.SQLServerConnectionPoolDataSource".equals(implnClass)){  //$NON-NLS-1$ 
								wasDataSource = new MSSQLDataSource();
								wasDataSource.setDatabaseType("SQLSERVER"); //$NON-NLS-1$
								jdbcProviderVariableName = "MSSQLSERVER_JDBC_DRIVER_PATH"; //$NON-NLS-1$
							}else if ("com.microsoft.sqlserver.jdbc.SQLServerXADataSource".equals(implnClass)){  
								wasDataSource = new MSSQLDataSource();
								wasDataSource.setDatabaseType("SQLSERVER");
								jdbcProviderVariableName = "MSSQLSERVER_JDBC_DRIVER_PATH"; //$NON-NLS-1$
							}

							if (wasDataSource != null){

								// read the WAS variable before reading in the JDBC Provider
									wasDataSource.readWasVariable(wasServer, scopeTarget, scopeObject, jdbcProviderVariableName);
									// The requested target is kept as scopeTarget while
									// scopeObject holds the provider's parent; writeWasVariables
									// later writes non-cluster variables under that scopeObject.
									wasDataSource.setScopeTarget(scopeTarget);
									wasDataSource.scopeObject = scopeObject;
									
									// The JNDI name is the one searched for, which equals the
									// stored value at this point.
									wasDataSource.jndiName = dataSourceJNDIName;

									String dataSourceName = (String)configService.getAttribute(session, dataSourceObject, "name"); //$NON-NLS-1$
									wasDataSource.dataSourceName = dataSourceName;

									wasDataSource.dataSourceObject = dataSourceObject;
									String aliasName = (String)configService.getAttribute(session, dataSourceObject, "authDataAlias"); //$NON-NLS-1$
									wasDataSource.componentManagedAlias = aliasName;

									// read values from J2EEResourceProperties
									wasDataSource.j2eeResourceProperties = J2EEResourceProperty.readJ2EEResourcePropertyFromWASConfig(wasServer, dataSourceObject, wasDataSource.getRequiredPropertyNames());
									String dataSourceHelperClassName = (String)configService.getAttribute(session, dataSourceObject, "datasourceHelperClassname"); //$NON-NLS-1$
									wasDataSource.setDataSourceHelperClassName(dataSourceHelperClassName);
									Integer dataSourceStatementCacheSize = (Integer)configService.getAttribute(session, dataSourceObject, "statementCacheSize"); //$NON-NLS-1$
									// The numeric attributes are kept as text, e.g. a cache size
									// of 10 becomes "10", the form the write method parses back.
									wasDataSource.setDataSourceStatementCacheSize(dataSourceStatementCacheSize.toString());
									ObjectName connectionPoolObject = (ObjectName)configService.getAttribute(session, dataSourceObject, "connectionPool", false); //$NON-NLS-1$
									Integer maximumConnections = (Integer)configService.getAttribute(session, connectionPoolObject, "maxConnections"); //$NON-NLS-1$
									wasDataSource.setMaxConnections(maximumConnections.toString());
									Integer minimumConnections = (Integer)configService.getAttribute(session, connectionPoolObject, "minConnections"); //$NON-NLS-1$
									wasDataSource.setMinConnections(minimumConnections.toString());
									
									
									
									// read in the JDBCProvider
									wasDataSource.wasJDBCProvider = WASJDBCProvider.readWASJDBCProviderFromWASConfig(wasServer, jdbcProvider);									
									
									return wasDataSource;
							}
						}
		
		} catch (ConfigServiceException e) {
			e.printStackTrace();
			if (wasServer.getLogger() != null){
				wasServer.getLogger().error(LogMessages.getString("error_Exception_WebSphere"), e); //$NON-NLS-1$
			}
		} catch (ConnectorException e) {
			e.printStackTrace();	
			if (wasServer.getLogger() != null){
				wasServer.getLogger().error(LogMessages.getString("error_Exception_WebSphere"), e); //$NON-NLS-1$
			}
		}
		// Reached on no match or an unknown provider class, giving null, or after an exception,
		// which returns the partly filled object if the subclass had already been created.
		return wasDataSource;
	}
	/**
	 * Read the WAS Variables in the scope specified , a cluster read will read the variables on all nodes
	 * @param wasServer
	 * @param scopeTarget
	 * @param scopeObject
	 * @param variableName
	 */
	private void readWasVariable(WASServer wasServer, ITarget scopeTarget, ObjectName scopeObject, String variableName){
		
		ConfigService configService = wasServer.getConfigService();
		Session session = wasServer.getSession();
		
		// Under network deployment a cluster target is expanded to its nodes: the variable is read
		// at each node's scope and stored in a map keyed by that Node. Otherwise it is read at
		// scopeObject and keyed by scopeTarget.
		if (wasServer.isNetworkDeployed() && scopeTarget instanceof Cluster){
			Cluster cluster = (Cluster) scopeTarget;
			Node[] nodes = cluster.getNodes();
			for (int i = 0; i < nodes.length; i++) {
				Node node = nodes[i];
				ObjectName nodeObjectName = node.getObjectName(configService, session); 
				
				Map wasVariableMap = (Map) getScopeToWasVariablesMap().get(node);
				if (wasVariableMap == null){
					wasVariableMap = new HashMap();
					getScopeToWasVariablesMap().put(node, wasVariableMap);				 
				}
				// An existing entry with the same name is replaced.
				wasVariableMap.put(variableName, WASVariable.readWASVariableFromWASConfig(wasServer, nodeObjectName, variableName));
			}
		} else {
			Map wasVariableMap = (Map) getScopeToWasVariablesMap().get(scopeTarget);
			if (wasVariableMap == null){
				wasVariableMap = new HashMap();
				getScopeToWasVariablesMap().put(scopeTarget, wasVariableMap);				 
			}
			wasVariableMap.put(variableName, WASVariable.readWASVariableFromWASConfig(wasServer, scopeObject, variableName));
		}
	}
	private boolean writeWasVariables(WASServer wasServer, ITarget scopeTarget) {
		
		ConfigService configService = wasServer.getConfigService();
		Session session = wasServer.getSession();
		
		boolean isChanged = false;
		// Follows readWasVariable's keying: cluster variables are looked up per node, so a target
		// with no stored map writes nothing.
		if (wasServer.isNetworkDeployed() && scopeTarget instanceof Cluster){
			Cluster cluster = (Cluster) scopeTarget;
			Node[] nodes = cluster.getNodes();
			for (int i = 0; i < nodes.length; i++) {
				Node node = nodes[i];
				ObjectName nodeScopeObject = node.getObjectName(configService, session); 
				Map wasVariableMap = (Map) getScopeToWasVariablesMap().get(node);
				if (wasVariableMap != null){
					for (Iterator iterator = wasVariableMap.values().iterator(); iterator.hasNext();) {
						WASVariable wasVariable = (WASVariable) iterator.next();

						// Each variable write runs without its own save; the caller saves.
						if (WASVariable.writeWASVariableToWASConfig(wasServer, nodeScopeObject, wasVariable, false)){
							isChanged = true;
						}
					}
				}
			}
		} else {
			Map wasVariableMap = (Map) getScopeToWasVariablesMap().get(scopeTarget);
			if (wasVariableMap != null){
				for (Iterator iterator = wasVariableMap.values().iterator(); iterator.hasNext();) {
					WASVariable wasVariable = (WASVariable) iterator.next();
					// Non-cluster variables go to the instance's scope object rather than to
					// scopeTarget's own object, so scopeObject must be set first.
					if (WASVariable.writeWASVariableToWASConfig(wasServer, getScopeObject(), wasVariable, false)){
						isChanged = true;
					}
				}
			} 
		}
		return isChanged;
	}
	/**
	 * Returns the live map, so changes callers make to it affect later writes.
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
	public void setWASJDBCProvider(WASJDBCProvider wasJDBCProvider){
		this.wasJDBCProvider = wasJDBCProvider;
	}
	public void setDataSourceName(String dataSourceName) {
		this.dataSourceName = dataSourceName;
	}

	/**
	 * Returns null here; subclasses may override it.
	 */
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
	public ObjectName getScopeObject() {
		return scopeObject;
	}
	public ITarget getScopeTarget() {
		return scopeTarget;
	}
	public void setScopeTarget(ITarget scopeTarget) {
		this.scopeTarget = scopeTarget;
	}
	public void setScopeObject(ObjectName scopeObject) {
		this.scopeObject = scopeObject;
	}
	public void setWasVariable(String variableName, String variableValue) {
		// Sets the value in every scope map, creating the variable where missing; with no scope
		// maps yet, as before any read, nothing is stored.
		for (Iterator iter = getScopeToWasVariablesMap().entrySet().iterator(); iter.hasNext();) {
			Map.Entry entry = (Map.Entry) iter.next();
			Map variableMap = (Map) entry.getValue();
			if (variableMap != null){
				WASVariable wasVariable = (WASVariable)variableMap.get(variableName);
				if (wasVariable == null){
					wasVariable = new WASVariable();
					variableMap.put(variableName, wasVariable);
				}
				wasVariable.setVariableName(variableName);
				wasVariable.setVariableValue(variableValue);
			}
		}
	}
	/**
	 * Same as the two-argument form, but also sets the nullable flag on every copy.
	 */
	public void setWasVariable(String variableName, String variableValue, boolean isNullable) {
		for (Iterator iter = getScopeToWasVariablesMap().values().iterator(); iter.hasNext();) {
			Map variableMap = (Map) iter.next();
			if (variableMap != null){
				WASVariable wasVariable = (WASVariable)variableMap.get(variableName);
				if (wasVariable == null){
					wasVariable = new WASVariable();
					variableMap.put(variableName, wasVariable);
				}
				wasVariable.setVariableName(variableName);
				wasVariable.setVariableValue(variableValue);
				wasVariable.setNullable(isNullable);
			}
		}
	}
	
	
	/**
	 * Returns the live map that the write method persists.
	 */
	public Map getJ2eeResourceProperties() {
		return j2eeResourceProperties;
	}
	
	public void setSetGlobalConnectionTypeOverrideUnshared(
			boolean setGlobalConnectionTypeOverrideUnshared) {
		this.setGlobalConnectionTypeOverrideUnshared = setGlobalConnectionTypeOverrideUnshared;
	}
	
}
