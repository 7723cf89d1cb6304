/*
 * Moves a WebSphere JDBC provider between the config service and a plain bean. Reading maps the
 * implementation class to a database type code ("ibmdb2udb", "oracle", "mssql") and copies the
 * name, classpath and nativepath. Writing finds or creates the provider object at a scope, then
 * updates only the attributes that differ. areDatabaseTypeSame is the matching rule for that
 * lookup. Config and connector exceptions are printed, not thrown.
 */
package com.ibm.ram.repository.setup.web.database;

import com.ibm.websphere.management.Session;
import com.ibm.websphere.management.configservice.ConfigService;
import com.ibm.websphere.management.configservice.ConfigServiceHelper;
import com.ibm.websphere.management.exception.ConfigServiceException;
import com.ibm.websphere.management.exception.ConnectorException;

import java.util.ArrayList;
import java.util.List;

import javax.management.AttributeList;
import javax.management.ObjectName;

public class WASJDBCProvider implements IWASJDBCProvider
{
	private String name;
	private String databaseType;
	
	/**
	 * Returns a bean even when a config call fails; fields after the failing call keep their
	 * defaults.
	 */
	public static WASJDBCProvider readWASJDBCProviderFromWASConfig(ConfigService configService, Session session, ObjectName jdbcProviderObject)
	{
		WASJDBCProvider jdbcProvider = new WASJDBCProvider();
		try
		{
			String jdbcProviderName = (String) configService.getAttribute(session, jdbcProviderObject, "name");
			jdbcProvider.setName(jdbcProviderName);

			String implnClass = (String) configService.getAttribute(session, jdbcProviderObject,
					"implementationClassName");

			// An implementation class other than the three listed leaves databaseType null, and
			// areDatabaseTypeSame then never matches this bean.
			if("com.ibm.db2.jcc.DB2ConnectionPoolDataSource".equals(implnClass))
			{
				jdbcProvider.setDatabaseType("ibmdb2udb");
			}else if("oracle.jdbc.pool.OracleConnectionPoolDataSource".equals(implnClass))
			{
				jdbcProvider.setDatabaseType("oracle");
			}else if("com.microsoft.sqlserver.jdbc.SQLServerXADataSource".equals(implnClass))
			{
				jdbcProvider.setDatabaseType("mssql");
			}
			List classpathList = (List) configService.getAttribute(session, jdbcProviderObject,
			"classpath");
			// Stored as a new ArrayList, so later edits to the bean's classpath do not touch the
			// list returned by the config service.
			jdbcProvider.setClasspath(new ArrayList(classpathList));

			List nativepathList = (List) configService.getAttribute(session, jdbcProviderObject,
			"nativepath");
			jdbcProvider.setNativepath(nativepathList);
			
			System.out.println();
		} catch (ConfigServiceException e)
		{
			e.printStackTrace();
		} catch (ConnectorException e)
		{
			e.printStackTrace();
		}
		return jdbcProvider;
	}

	private List classpath = new ArrayList();
	private List nativepath;

	public String getName()
	{
		return name;
	}

	public List getClasspath()
	{
		return classpath;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public void setClasspath(List classpath)
	{
		this.classpath = classpath;
	}

	public List getNativepath()
	{
		return nativepath;
	}

	void setNativepath(List nativepathList)
	{
		this.nativepath = nativepathList;
	}

	/**
	 * True only when the bean's type is one of the three known codes, the object's implementation
	 * class is the one mapped to that code, and the names are equal. For example, a bean of type
	 * "oracle" named "P" matches an object with the Oracle pool class named "P", but not one named
	 * "Q". Any exception yields false.
	 */
	public static boolean areDatabaseTypeSame(ConfigService configService, Session session, ObjectName jdbcProviderObject,
			WASJDBCProvider jdbcProvider)
	{
		try
		{
			String jdbcProviderName = (String) configService.getAttribute(session, jdbcProviderObject,
					"name");
			
			String implnClass = (String) configService.getAttribute(session, jdbcProviderObject,
					"implementationClassName");
			
			if ("ibmdb2udb".equals(jdbcProvider.getDatabaseType()))
			{
				if("com.ibm.db2.jcc.DB2ConnectionPoolDataSource".equals(implnClass) && jdbcProviderName.equals(jdbcProvider.getName()))
				{
					return true;
				}else
				{
					return false;
				}
			}else if ("oracle".equals(jdbcProvider.getDatabaseType()))
			{
				if("oracle.jdbc.pool.OracleConnectionPoolDataSource".equals(implnClass) && jdbcProviderName.equals(jdbcProvider.getName()))
				{
					return true;
				}else
				{
					return false;
				}
			}else if ("mssql".equals(jdbcProvider.getDatabaseType()))
			{
				if("com.microsoft.sqlserver.jdbc.SQLServerXADataSource".equals(implnClass) && jdbcProviderName.equals(jdbcProvider.getName()))
				{
					return true;
				}else
				{
					return false;
				}
			}else
			{
				return false;
			}
			
		} catch (ConfigServiceException e)
		{
			e.printStackTrace();
		} catch (ConnectorException e)
		{
			e.printStackTrace();
		}
		return false;
	}
	

	public String getDatabaseType()
	{
		return databaseType;
	}

	public void setDatabaseType(String databaseType)
	{
		this.databaseType = databaseType;
	}

	/**
	 * A null jdbcProviderObject triggers a lookup by type and name under scopeObject; a non-null
	 * one skips straight to the attribute updates. The returned object is the one to use
	 * afterwards, and it can be null if a call fails before it is assigned.
	 */
	public static ObjectName writeWASJDBCProviderToWASConfig(ConfigService configService, Session session,
			ObjectName scopeObject, WASJDBCProvider wasJDBCProvider, ObjectName jdbcProviderObject)
	{
		try
		{
			if (jdbcProviderObject == null)
			{
				String jdbcProviderName = wasJDBCProvider.getName();

				// Only the first provider that passes areDatabaseTypeSame is reused.
				ObjectName[] matches = configService.resolve(session, scopeObject, "JDBCProvider");
				for (int i = 0; i < matches.length; i++)
				{
					ObjectName thisJDBCProviderObject = matches[i];
					if(areDatabaseTypeSame(configService, session, thisJDBCProviderObject, wasJDBCProvider))
					{
						jdbcProviderObject = thisJDBCProviderObject;
						break;
					}
				}

				
				if (jdbcProviderObject == null)
				{
					// A template is matched when its display name equals the provider name
					// exactly.
					String jdbcProviderTemplateName = wasJDBCProvider.getName();
					ObjectName[] templates = configService.queryTemplates(session,"JDBCProvider");
					ObjectName match = null;
					for (int i = 0; i < templates.length; i++)
					{
						if(jdbcProviderTemplateName.equals(ConfigServiceHelper.getDisplayName(templates[i])))
						{
							match = templates[i];
							break;
						}
					}
					

					// The name is the only attribute set at creation; classpath and nativepath are
					// applied by the update steps below.
					AttributeList attrList = new AttributeList();
					ConfigServiceHelper.setAttributeValue(attrList, "name",
							jdbcProviderName);
					if (match != null)
					{
						jdbcProviderObject = configService.createConfigDataByTemplate(session,
								scopeObject, "JDBCProvider", attrList, match);
					} else
					{
						// Only the no-template path sets an implementation class, and only for
						// "mssql".
						if ("mssql".equals(wasJDBCProvider.getDatabaseType()))
						{
							ConfigServiceHelper.setAttributeValue(attrList, "implementationClassName",
									"com.microsoft.sqlserver.jdbc.SQLServerXADataSource");
						}
						jdbcProviderObject = configService.createConfigData(session,
								scopeObject, "JDBCProvider", "JDBCProvider", attrList);
					}

					// Data sources under the new provider are deleted, leaving it empty. Each
					// delete catches its own RuntimeException, so one failure does not stop the
					// rest.
					ObjectName[] defaultEmptyDataSources = configService.queryConfigObjects(
							session, jdbcProviderObject, ConfigServiceHelper.createObjectName(
									null, "DataSource"), null);

					for (int i = 0; i < defaultEmptyDataSources.length; i++)
					{
						ObjectName emptyDataSource = defaultEmptyDataSources[i];
						try
						{
							configService.deleteConfigData(session, emptyDataSource);
						} catch (RuntimeException e)
						{
							e.printStackTrace();
						}
					}

					ObjectName[] defaultEmptyWAS40DataSources = configService.queryConfigObjects(
							session, jdbcProviderObject, ConfigServiceHelper.createObjectName(
									null, "WAS40DataSource"), null);

					for (int i = 0; i < defaultEmptyWAS40DataSources.length; i++)
					{
						ObjectName emptyWAS40DataSource = defaultEmptyWAS40DataSources[i];
						try
						{
							configService.deleteConfigData(session, emptyWAS40DataSource);
						} catch (RuntimeException e)
						{
							e.printStackTrace();
						}
					}
				}
			}

			String oldJDBCProviderName = (String) configService.getAttribute(session,
					jdbcProviderObject, "name");
			// The name is written only when it differs, to avoid a needless config change.
			if (!oldJDBCProviderName.equals(wasJDBCProvider.getName()))
			{
				AttributeList attrList = new AttributeList();
				ConfigServiceHelper.setAttributeValue(attrList, "name", wasJDBCProvider
						.getName());
				configService.setAttributes(session, jdbcProviderObject, attrList);
			}

			List oldClasspathList = (List) configService.getAttribute(session,
					jdbcProviderObject, "classpath");

			// A null or empty bean classpath leaves the stored classpath as it is, so clearing the
			// list cannot be done through this method.
			if (wasJDBCProvider.getClasspath() != null && !wasJDBCProvider.getClasspath().isEmpty()
					&& !oldClasspathList.equals(wasJDBCProvider.getClasspath()))
			{
				AttributeList attrList = new AttributeList();
				ConfigServiceHelper.setAttributeValue(attrList, "classpath", wasJDBCProvider
						.getClasspath());
				configService.setAttributes(session, jdbcProviderObject, attrList);
			}

			List oldNativepathList = (List) configService.getAttribute(session,
					jdbcProviderObject, "nativepath");

			// Applies the same rule as classpath: a null or empty nativepath means the stored
			// value is kept.
			if (wasJDBCProvider.getNativepath() != null
					&& !wasJDBCProvider.getNativepath().isEmpty()
					&& !oldNativepathList.equals(wasJDBCProvider.getNativepath()))
			{
				AttributeList attrList = new AttributeList();
				ConfigServiceHelper.setAttributeValue(attrList, "nativepath", wasJDBCProvider
						.getNativepath());
				configService.setAttributes(session, jdbcProviderObject, attrList);
			}
		} catch (ConfigServiceException e)
		{
			e.printStackTrace();
		} catch (ConnectorException e)
		{
			e.printStackTrace();
		}
		return jdbcProviderObject;
	}


	
}
