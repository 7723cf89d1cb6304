/*
 * Models a WebSphere JDBC provider (name, database type, classpath and nativepath) and moves it
 * between Java objects and the WebSphere configuration service. readWASJDBCProviderFromWASConfig
 * fills a provider from a configuration object. writeWASJDBCProviderToWASConfig does three things
 * in order: it finds a matching provider in a scope or creates one, it writes back any changed
 * name, classpath or nativepath, and it logs the create or update. areDatabaseTypeSame is the
 * matching rule the write path uses. isJDBCProviderEmpty reports whether any data source in a
 * scope belongs to a given provider. Configuration and connector exceptions are printed, and
 * logged where a logger is available, rather than thrown.
 */
package com.ibm.ram.repository.setup.web.database;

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
import java.util.List;

import javax.management.AttributeList;
import javax.management.ObjectName;
import javax.naming.directory.BasicAttribute;

public class WASJDBCProvider implements IWASJDBCProvider {

	/**
	 * The database type is derived from the implementation class: the DB2, Oracle and SQL Server
	 * connection-pool classes map to "DB2", "ORACLE" and "SQLSERVER". Any other class leaves the
	 * type null. If a config call throws, the provider is returned with only the fields read
	 * before the failure.
	 */
	public static WASJDBCProvider readWASJDBCProviderFromWASConfig(
			WASServer wasServer, ObjectName jdbcProviderObject) {
		WASJDBCProvider jdbcProvider = new WASJDBCProvider();
		try {

			ConfigService configService = wasServer
					.getConfigService();
			Session session = wasServer.getSession();
			
			String jdbcProviderName = (String)configService.getAttribute(session,jdbcProviderObject, "name");
			jdbcProvider.setName(jdbcProviderName);

			String implnClass = (String)configService.getAttribute(session,jdbcProviderObject, "implementationClassName");
			if("com.ibm.db2.jcc.DB2ConnectionPoolDataSource".equals(implnClass)){
				jdbcProvider.setDatabaseType("DB2");
				
			} else if("oracle.jdbc.pool.OracleConnectionPoolDataSource".equals(implnClass)){
				jdbcProvider.setDatabaseType("ORACLE");
			}else if("com.microsoft.sqlserver.jdbc.SQLServerConnectionPoolDataSource".equals(implnClass)){
				jdbcProvider.setDatabaseType("SQLSERVER");
			}
			
			List classpathList = (List)configService.getAttribute(session,jdbcProviderObject, "classpath");
			
			// Copied into a new ArrayList, so later edits to the provider's classpath do not
			// change the list the config service returned. The nativepath list below is stored as
			// returned.
			jdbcProvider.setClasspath(new ArrayList(classpathList));
			
			List nativepathList = (List)configService.getAttribute(session,jdbcProviderObject, "nativepath");
			jdbcProvider.setNativepath(nativepathList);
			
		} catch (ConfigServiceException e) {
			e.printStackTrace();
			if(wasServer.getLogger()!=null) {
				wasServer.getLogger().error(LogMessages.getString("error_Exception_WebSphere"), e);
			}
		} catch (ConnectorException e) {
			e.printStackTrace();
			if(wasServer.getLogger()!=null) {
				wasServer.getLogger().error(LogMessages.getString("error_Exception_WebSphere"), e);
			}
		}
		return jdbcProvider;
	}

	@Override
	public String getName() {
		return name;
	}
	
	/**
	 * Starts as an empty list, so getClasspath returns non-null until setClasspath is given null.
	 */
	private List classpath = new ArrayList();
	
	@Override
	public List getClasspath() {
		return classpath;
	}

	/**
	 * Set to true by writeWASJDBCProviderToWASConfig when it creates the provider or changes any
	 * of its attributes. It is never reset in this class.
	 */
	boolean _internalModified = false;

	private String name;

	private String databaseType;

	private List nativepath;
	
	@Override
	public void setName(String jdbcProviderName) {
		name = jdbcProviderName;
	}

	public void setClasspath(List classpath) {
		this.classpath = classpath;
	}

	@Override
	public List getNativepath() {
		return nativepath;
	}

	void setNativepath(List nativepathList) {
		this.nativepath = nativepathList;
	}

	/**
	 * Returns true only when the provider's database type maps to exactly the configured
	 * implementation class and the configured name equals the provider's name. For example, type
	 * "DB2" with class DB2ConnectionPoolDataSource and identical names gives true. A null or
	 * unrecognised type, or a config exception, gives false.
	 */
	public static boolean areDatabaseTypeSame(ConfigService configService,	Session session,  ObjectName jdbcProviderObject,	WASJDBCProvider jdbcProvider) {
		try {
			String jdbcProviderName = (String)configService.getAttribute(session,jdbcProviderObject, "name");
			String implnClass = (String)configService.getAttribute(session,jdbcProviderObject, "implementationClassName");

			if("DB2".equals(jdbcProvider.getDatabaseType())){
				if("com.ibm.db2.jcc.DB2ConnectionPoolDataSource".equals(implnClass) && jdbcProviderName.equals(jdbcProvider.getName()) ){
					return true;
				}else{
					return false;
				}
			}else if("ORACLE".equals(jdbcProvider.getDatabaseType())){
				if("oracle.jdbc.pool.OracleConnectionPoolDataSource".equals(implnClass) && jdbcProviderName.equals(jdbcProvider.getName()) ){
					return true;
				}else{
					return false;
				}
			}else if("SQLSERVER".equals(jdbcProvider.getDatabaseType())){
				if("com.microsoft.sqlserver.jdbc.SQLServerConnectionPoolDataSource".equals(implnClass) && jdbcProviderName.equals(jdbcProvider.getName()) ){
					return true;
				}else{
					return false;
				}
			}
			
		} catch (ConfigServiceException e) {
			e.printStackTrace();
		} catch (ConnectorException e) {
			e.printStackTrace();
		}
		return false;
	}
	
	
	/**
	 * Lists every DataSource in the scope and takes each one's parent provider. The provider
	 * counts as in use if that parent is the same reference or has a matching name. Returns true
	 * when the scope has no data sources or the initial query fails. A failure on one data source
	 * is printed and the loop moves on to the next.
	 */
	public static boolean isJDBCProviderEmpty(ConfigService configService, Session session, ObjectName jdbcProviderObject, ObjectName scopeObject){
		
		boolean isEmpty = true;
		try {
			ObjectName dataSourceObjectName = ConfigServiceHelper.createObjectName(
		            null, "DataSource");
			ObjectName[] allDataSources = configService.queryConfigObjects(session,scopeObject, dataSourceObjectName, null);
			for(int i=0;i<allDataSources.length;i++){
				try{					
					ObjectName thisDataSourceObject = allDataSources[i];
					ObjectName thisJdbcProviderObject = configService.getRelationship(session,thisDataSourceObject, "parent")[0];
					try {
						// This is a reference comparison only; separate ObjectName instances for
						// the same provider are caught by the name check that follows.
						if(jdbcProviderObject==thisJdbcProviderObject){
							isEmpty = false;
						}
						if(isEmpty){
							String providerName = (String)configService.getAttribute(session,jdbcProviderObject, "name");
							String thisProviderName = (String)configService.getAttribute(session,thisJdbcProviderObject, "name");
							isEmpty = !Utility.doValuesMatch(providerName, thisProviderName);
						}
						
						if(isEmpty == false){
							// Stops at the first data source that belongs to the provider, since
							// one is enough to make it non-empty.
							break;
						}
					} catch (ConfigServiceException e) {
						e.printStackTrace();
					} catch (ConnectorException e) {
						e.printStackTrace();
					}
				}catch(RuntimeException  re){
					re.printStackTrace();
				}				
			}
		} catch (ConfigServiceException e1) {
			e1.printStackTrace();
		} catch (ConnectorException e1) {
			e1.printStackTrace();
		}
							
		
		return isEmpty;
	}
	



	public String getDatabaseType() {
		return databaseType;
	}

	public void setDatabaseType(String databaseType) {
		this.databaseType = databaseType;
	}

	
	/**
	 * Returns the provider's config object, whether passed in, found or created. If an exception
	 * occurs before one is resolved, the return value is null.
	 */
	public static ObjectName writeWASJDBCProviderToWASConfig(WASServer wasServer, ObjectName scopeObject, WASJDBCProvider wasJDBCProvider, ObjectName jdbcProviderObject) {
		try {

			ConfigService configService = wasServer.getConfigService();
			Session session = wasServer.getSession();

			boolean isCreateJDBCProvider = false;

			// With no object supplied, the first provider in the scope whose type and name match
			// according to areDatabaseTypeSame is reused.
			if(jdbcProviderObject==null) {
				//query configured objects
				String jdbcProviderName = wasJDBCProvider.getName();
				
				ObjectName[] matches = configService.resolve(session,scopeObject, "JDBCProvider");
			
				for(int i=0; i< matches.length;i++) {
					ObjectName thisJDBCProviderObject = matches[i];

					if(areDatabaseTypeSame(configService,session,thisJDBCProviderObject, wasJDBCProvider)){
						jdbcProviderObject = thisJDBCProviderObject;
						break;
					}
				}

				// No match, so a new provider is created. When no template's display name equals
				// the provider name, it is built without a template, and only SQL Server gets an
				// implementation class set explicitly.
				if(jdbcProviderObject==null) {					
					// create JDBCProvider, from the template named like the provider if there is one
					String jdbcProviderTemplateName = wasJDBCProvider.getName();
			           ObjectName[] templates = configService
			                   .queryTemplates(session, "JDBCProvider");
			           
			           ObjectName match  = null;
			           
			           for(int i=0; i< templates.length; i++) {
			               if(jdbcProviderTemplateName.equals(ConfigServiceHelper.getDisplayName(templates[i]))) {
			            	   match = templates[i];            	   
			                   break;
			               }
			           }
			           AttributeList attrList = new AttributeList();
			           ConfigServiceHelper.setAttributeValue(attrList, "name", jdbcProviderName);
			           if(match!=null) {
			        	   jdbcProviderObject = configService.createConfigDataByTemplate(session, scopeObject, "JDBCProvider", attrList, match);
			           } else {
			        	   if("SQLSERVER".equals(wasJDBCProvider.getDatabaseType())) {
			        		   ConfigServiceHelper.setAttributeValue(attrList, "implementationClassName", "com.microsoft.sqlserver.jdbc.SQLServerConnectionPoolDataSource");
			        			   
			        	   }
			        	   jdbcProviderObject = configService.createConfigData(session,scopeObject,"JDBCProvider", "JDBCProvider", attrList);
			           }

			          // Data sources placed under the new provider during creation are deleted so
			          // it starts with none. Each deletion that fails is printed and the loop
			          // continues.
			          ObjectName[] defaultEmptyDataSources = configService.queryConfigObjects(session, jdbcProviderObject, ConfigServiceHelper.createObjectName(null, "DataSource"), null);
			          for(int i=0;i<defaultEmptyDataSources.length;i++) {
			        	     ObjectName emptyDataSource = defaultEmptyDataSources[i];
			        	     try{
			        	    	 configService.deleteConfigData(session, emptyDataSource);
			        	     }catch(RuntimeException re){
			        	    	 re.printStackTrace();
			        	     }
			           }
			          
			          // Same cleanup for WAS40DataSource children of the new provider.
			          ObjectName[] defaultEmptyWAS40DataSources = configService.queryConfigObjects(session, jdbcProviderObject, ConfigServiceHelper.createObjectName(null, "WAS40DataSource"), null);
			          for(int i=0;i<defaultEmptyWAS40DataSources.length;i++) {
			        	     ObjectName emptyWAS40DataSource = defaultEmptyWAS40DataSources[i];
			        	     try{
			        	    	 configService.deleteConfigData(session, emptyWAS40DataSource);
			        	     }catch(RuntimeException re){
			        	    	 re.printStackTrace();
			        	     }
			           }
			           
			           
			           isCreateJDBCProvider = true;
				}								
			}

			// These flags and the old/new attribute lists feed the update log entry at the end.
			boolean isJDBCProviderNameChanged = false;
			boolean isClasspathListChanged = false;
			boolean isNativeClasspathListChanged = false;
			
			List newFormattedAttributes = new ArrayList();
			List oldFormattedAttributes = new ArrayList();
			
			String oldJDBCProviderName =(String) configService.getAttribute(session, jdbcProviderObject, "name");

			if(!oldJDBCProviderName.equals(wasJDBCProvider.getName())) {
				AttributeList attrList = new AttributeList();
				ConfigServiceHelper.setAttributeValue(attrList, "name", wasJDBCProvider.getName());
				 configService.setAttributes(session,jdbcProviderObject, attrList);
				 isJDBCProviderNameChanged = true;
				 newFormattedAttributes.add(new BasicAttribute("name", wasJDBCProvider.getName()));
				 oldFormattedAttributes.add(new BasicAttribute("name", oldJDBCProviderName));			
			}

			 List oldClasspathList = (List) configService.getAttribute(session, jdbcProviderObject, "classpath");
			 // The classpath is written only when the provider's list is non-empty; a null or
			 // empty list leaves the configured classpath as it is. List equality is
			 // order-sensitive, so [a.jar, b.jar] against [b.jar, a.jar] triggers a rewrite.
			 if(wasJDBCProvider.getClasspath()!=null && !wasJDBCProvider.getClasspath().isEmpty()) {
				 if(!oldClasspathList.equals(wasJDBCProvider.getClasspath())){
					 AttributeList attrList = new AttributeList();
					 ConfigServiceHelper.setAttributeValue(attrList, "classpath", wasJDBCProvider.getClasspath());
					 configService.setAttributes(session,jdbcProviderObject, attrList);
					 isClasspathListChanged = true;
					 newFormattedAttributes.add(new BasicAttribute("classpath", wasJDBCProvider.getClasspath()));
					 oldFormattedAttributes.add(new BasicAttribute("classpath", oldClasspathList));
				 }
			 }
			 
			 List oldNativepathList = (List) configService.getAttribute(session, jdbcProviderObject, "nativepath");
			 // Same rule as for classpath: only a non-empty nativepath that differs from the
			 // configured one is written.
			 if(wasJDBCProvider.getNativepath()!=null && !wasJDBCProvider.getNativepath().isEmpty()) {
				 if(!oldNativepathList.equals(wasJDBCProvider.getNativepath())){
					 AttributeList attrList = new AttributeList();
					 ConfigServiceHelper.setAttributeValue(attrList, "nativepath", wasJDBCProvider.getNativepath());
					 configService.setAttributes(session,jdbcProviderObject, attrList);
					 isNativeClasspathListChanged = true;
					 newFormattedAttributes.add(new BasicAttribute("nativepath", wasJDBCProvider.getNativepath()));
					 oldFormattedAttributes.add(new BasicAttribute("nativepath", oldNativepathList));
				 }
			 }
			 
			 // On creation the diff list is discarded and replaced by the full set of values,
			 // labelled with localized names plus the scope's display name, for a single create
			 // entry. Otherwise an update entry lists the new and old values, but only when
			 // something changed.
			 if(isCreateJDBCProvider){				 
				 wasJDBCProvider._internalModified = true;
				 
				 newFormattedAttributes = new ArrayList();
				 
				 newFormattedAttributes.add(new BasicAttribute(LogMessages.getString("name"), wasJDBCProvider.getName()));
				 String scopeName = ConfigServiceHelper.getDisplayName(scopeObject);
				 newFormattedAttributes.add(new BasicAttribute(LogMessages.getString("scope"), scopeName));
				 
				 
				 newFormattedAttributes.add(new BasicAttribute(LogMessages.getString("classpath"), wasJDBCProvider.getClasspath()));
				 newFormattedAttributes.add(new BasicAttribute(LogMessages.getString("nativepath"), wasJDBCProvider.getNativepath()));
				 
				 if(wasServer.getLogger()!=null) {
						wasServer.getLogger().info(MessageFormat.format(LogMessages.getString("create_WebSphere_entry"), 
								LogMessages.getString("create_jdbcProviderPath"), LogMessages.getFormattedAttributes(newFormattedAttributes)));
					}
				 
			 }else if(isJDBCProviderNameChanged 
					 || isClasspathListChanged
					 || isNativeClasspathListChanged){
					 wasJDBCProvider._internalModified = true;
					 if(wasServer.getLogger()!=null) {
						wasServer.getLogger().info(MessageFormat.format(LogMessages.getString("update_WebSphere_entry"), 
								MessageFormat.format(LogMessages.getString("update_jdbcProviderPath"), wasJDBCProvider.getName()), LogMessages.getFormattedAttributes(newFormattedAttributes),LogMessages.getFormattedAttributes(oldFormattedAttributes)));
					 }
			 }						
			
		} catch (ConfigServiceException e) {
			e.printStackTrace();
			if(wasServer.getLogger()!=null) {
				wasServer.getLogger().error(LogMessages.getString("error_Exception_WebSphere"), e);
			}
		} catch (ConnectorException e) {
			e.printStackTrace();
			if(wasServer.getLogger()!=null) {
				wasServer.getLogger().error(LogMessages.getString("error_Exception_WebSphere"), e);
			}
		}		
		
		return jdbcProviderObject;
	}
}
