package com.ibm.ram.repository.setup.web.security;

import com.ibm.ram.repository.setup.web.WASServer;
import com.ibm.ram.repository.setup.web.bundles.LogMessages;
import com.ibm.websphere.management.Session;
import com.ibm.websphere.management.cmdframework.AdminCommand;
import com.ibm.websphere.management.cmdframework.CommandMgr;
import com.ibm.websphere.management.cmdframework.CommandResult;
import com.ibm.websphere.management.configservice.ConfigService;
import com.ibm.websphere.management.configservice.ConfigServiceHelper;
import com.ibm.websphere.management.exception.ConfigServiceException;
import com.ibm.websphere.management.exception.ConnectorException;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.management.AttributeList;
import javax.management.AttributeNotFoundException;
import javax.management.ObjectName;
import javax.naming.directory.BasicAttribute;

/**
 * Holds LDAP registry settings in the inherited propertiesMap, keyed by the WebSphere attribute
 * names ("baseDN", "bindDN", "host", "port", "sslEnabled" and so on). The search filter is the one
 * setting kept in its own field instead. On/off flags are stored by key presence only: a true
 * value puts the key in the map, a false value removes it, and the stored value is never read.
 */
public class LDAPRegistry extends GenericUserRegistry implements ILDAPRegistry
{
	/**
	 * Kept outside propertiesMap, so anything that works only on the map does not see it.
	 */
	private ILDAPSearchFilter ldapSearchFilter;

	/**
	 * Read the LDAP security settings from the User Registry configuration file
	 * of WebSphere Application Server into an LDAPRegistry object
	 * 
	 * @param wasServer
	 *            The WebSphere Application Server reference
	 * @param ldapRegistry
	 *            The LDAP Registry object to store the details into
	 * @return The Registry Details in an LDAPRegistry object, with any details
	 *         found within an associated configuration file. If the Registry is
	 *         not fully configured, the associated field(s) will contain
	 *         <code>null</code>.
	 */
	public static LDAPRegistry readRegistryFromWASConfig
      (WASServer wasServer, LDAPRegistry ldapRegistry)
	{
		// Errors are printed and logged but not rethrown. The caller gets back whatever was filled
		// in before the failure. If the failure happens before the object is created and the
		// argument was null, the caller gets null.
		try
		{
			ConfigService configService = wasServer.getConfigService();
			Session session = wasServer.getSession();
			ObjectName cellName = wasServer.getCellObject();				
			ObjectName securityName = Utility.getSecurityObject(configService, session, cellName);
			ObjectName ldapRegistryName = Utility.getLDAPSecurityObject(configService, session, securityName);

			// Create a LDAPRegistry object
			if (ldapRegistry == null)
				ldapRegistry = new LDAPRegistry();
			// Read details in to the LDAPRegistry object
			ldapRegistry = (LDAPRegistry)GenericUserRegistry.readRegistryFromWASConfig
          (configService, session, wasServer, securityName, ldapRegistryName, ldapRegistry);

			String type = (String) configService.getAttribute(session, ldapRegistryName, "type");
			ldapRegistry.setType(type);
			
			String bindDN = (String) configService.getAttribute(session, ldapRegistryName, "bindDN");			
			ldapRegistry.setBindUserDN(bindDN);
			// A null or blank bind DN means anonymous login. For example, "  " trims to "" and
			// counts as anonymous.
			ldapRegistry.setAnonymousLoginSupported(bindDN == null || "".equals(bindDN.trim()));

			String bindPassword = (String) configService.getAttribute(session,
					ldapRegistryName, "bindPassword");
			ldapRegistry.setBindUserPassword(bindPassword);

			String baseDN = (String) configService.getAttribute(session,
          ldapRegistryName,	"baseDN");			
			ldapRegistry.setBaseDN(baseDN);

			Boolean useSSL = (Boolean) configService.getAttribute(session,
          ldapRegistryName, "sslEnabled");
			// Only update if ssl was set explicitly
			if (useSSL)
				ldapRegistry.setSSL(useSSL);				

			String sslConfigurationName = (String) configService.getAttribute(
					session, ldapRegistryName, "sslConfig");
			ldapRegistry.setSSLConfig(sslConfigurationName);

			// Get the list of EndPoints for the LDAP server. We are only adding
			// one endpoint to the registry
			List hostList = (List) configService.getAttribute(session,
          ldapRegistryName, "hosts", false);
			if ((hostList != null) && (!hostList.isEmpty()))
			{
				// Only the first endpoint is read. Any further endpoints are ignored.
				Iterator it = hostList.iterator();
				if (it.hasNext())
				{
					ObjectName hostName = (ObjectName) it.next();

					String ldapAddress = (String) configService.getAttribute(
							session, hostName, "host");
					ldapRegistry.setLDAPHost(ldapAddress);

					Integer ldapPort = (Integer) configService.getAttribute(
							session, hostName, "port");
					// The port is kept as a string here. The write path turns it back into an
					// Integer, so it must stay numeric.
					ldapRegistry.setLDAPPort(ldapPort.toString());
				}
			}			
				
			Boolean reuseConnection = (Boolean) configService.getAttribute(session,
          ldapRegistryName, "reuseConnection");
			// Only update if reuseConnection was set explicitly
			if (reuseConnection)
				ldapRegistry.setReuseConnection(reuseConnection);
			
			// Get the search timeout
			Long searchTimeout = (Long) configService.getAttribute(session, ldapRegistryName, "searchTimeout");
			// Kept as a string. The write path parses it back with new Long(...).
			ldapRegistry.setSearchTimeout(searchTimeout.toString());
			
			// Get the searchFilter for attribute from LDAPRegistry
			AttributeList allSearchFilterTypes = configService.getAttributes(session, ldapRegistryName, new String[] { "searchFilter" }, false);
			ObjectName searchFilterAttrName = (ObjectName)ConfigServiceHelper.getAttributeValue(allSearchFilterTypes, "searchFilter");
			// The search filter is read by its own helper, from the child object referenced by the
			// "searchFilter" attribute.
			ILDAPSearchFilter ldapSearchFilter = LDAPSearchFilter.readLDAPSearchFilterFromWASConfig(wasServer, searchFilterAttrName);
			
			ldapRegistry.setLDAPSearchFilter(ldapSearchFilter);
		}
		catch (ConfigServiceException cse)
		{
			cse.printStackTrace();

			if (wasServer.getLogger() != null)
        wasServer.getLogger().error
          (LogMessages.getString("error_Exception_WebSphere"), cse);
		}
		catch (ConnectorException ce)
		{
			ce.printStackTrace();

			if (wasServer.getLogger() != null)
        wasServer.getLogger().error
          (LogMessages.getString("error_Exception_WebSphere"), ce);
		}
		catch (AttributeNotFoundException anfe)
		{
			anfe.printStackTrace();

			if (wasServer.getLogger() != null)
        wasServer.getLogger().error
          (LogMessages.getString("error_Exception_WebSphere"), anfe);
		}

		return ldapRegistry;
	}

	/**
	 * Starts with an empty map, so every flag (anonymous, SSL, reuse connection) reads as false
	 * until it is set.
	 */
	public LDAPRegistry()
	{
		propertiesMap = new HashMap<String, Object>();
	}
	
	@Override
	public String getRegistryKind()
	{
		return "ldap";
	}

	@Override
  public String getBaseDN()
	{
		return (String) propertiesMap.get("baseDN");
	}

	@Override
	public String getConnectionURL()
	{
		String connectionURL = "ldap://" + getLDAPHost() + ":" + getLDAPPort();
		if (isSSL())
			connectionURL = "ldaps://" + getLDAPHost() + ":" + getLDAPPort();
		return connectionURL;
	}

	@Override
  public String getLDAPHost()
	{
		return (String) propertiesMap.get("host");
	}

	@Override
	public String getLDAPPort()
	{
		return (String) propertiesMap.get("port");
	}	

	@Override
	public boolean isAnonymousLoginSupported()
	{
		// Present only while setAnonymousLoginSupported(true) is in effect.
		return propertiesMap.containsKey("anony");
	}

	@Override
  public boolean isSSL()
	{
		return propertiesMap.containsKey("sslEnabled");
	}

	@Override
  public void setAnonymousLoginSupported(boolean anonymousLoginSupported)
	{
		// A false value removes the key rather than storing FALSE, because
		// isAnonymousLoginSupported tests presence only.
		if (anonymousLoginSupported)
			propertiesMap.put("anony", Boolean.TRUE);
		else
			propertiesMap.remove("anony");
	}

	@Override
	public void setBaseDN(String baseDN)
	{
		propertiesMap.put("baseDN", baseDN);
	}

	@Override
	public void setLDAPHost(String ldapHost)
	{
		propertiesMap.put("host", ldapHost);
	}

	@Override
	public void setLDAPPort(String ldapPort)
	{
		propertiesMap.put("port", ldapPort);
	}

	@Override
	public void setSSL(boolean ssl)
	{
		// Same key-presence rule as the anonymous flag. isSSL and getConnectionURL depend on it.
		if (ssl)
			propertiesMap.put("sslEnabled", Boolean.TRUE);
		else
			propertiesMap.remove("sslEnabled");
	}

	@Override
  public ILDAPSearchFilter getLDAPSearchFilter()
  {
		return this.ldapSearchFilter;
  }
	
	public void setLDAPSearchFilter(ILDAPSearchFilter searchFilter)
	{
		this.ldapSearchFilter = searchFilter;
	}
	
	@Override
	public String getBindUserDN()
  {
		return (String) propertiesMap.get("bindDN");
  }

	@Override
	public String getBindUserPassword()
  {
		return (String) propertiesMap.get("bindPassword");
  }

	@Override
	public String getSearchTimeout()
  {
		return (String) propertiesMap.get("searchTimeout");
  }

	@Override
	public void setSearchTimeout(String searchTimeout)
  {
		propertiesMap.put("searchTimeout", searchTimeout);
  }
	
	@Override
	public String getSSLConfig()
  {
		return (String) propertiesMap.get("sslConfig");
  }
	
	@Override
	public String getType()
  {
		return (String) propertiesMap.get("type");
  }

	@Override
  public boolean isReuseConnection()
  {
		return propertiesMap.containsKey("reuseConnection");
  }
	
	@Override
	public void setBindUserDN(String bindUserDN)
  {
		propertiesMap.put("bindDN", bindUserDN);
  }

	@Override
	public void setBindUserPassword(String bindUserPassword)
  {
		propertiesMap.put("bindPassword", bindUserPassword);
  }
	
	@Override
	public void setReuseConnection(boolean reuseConnection)
  {
		// Same key-presence rule. isReuseConnection tests only whether the key exists.
		if (reuseConnection)
			propertiesMap.put("reuseConnection", Boolean.TRUE);
		else
			propertiesMap.remove("reuseConnection");
  }
	
	@Override
	public void setSSLConfig(String sslConfig)
	{
		propertiesMap.put("sslConfig", sslConfig);
	}

	@Override
	public void setType(String typeValue)
  {
		propertiesMap.put("type", typeValue);
  }
	
	/**
	 * Write the LDAPRegistry settings to the User Registry configuration file of
	 * WebSphere Application Server.
	 * 
	 * @param wasServer
	 *            The WebSphere Application Server reference
	 * @param ldapRegistry
	 *            The Registry details in an LDAPRegistry object
	 * @param isActiveRegistry whether this registry is set to be the 
	 *   active/default registry. Explicitly set this for the registry we are
   *   configuring as the active/default registry for WAS Server          
	 * @return true if the Registry was changed, false otherwise
	 */
	public static boolean writeRegistryToWASConfig(
			WASServer wasServer, LDAPRegistry ldapRegistry, boolean isActiveRegistry)
	{
		// Stays false if any of the caught exceptions interrupts the write.
		boolean registryEdited = false;
		try
		{
			ConfigService configService = wasServer.getConfigService();
			Session session = wasServer.getSession();
			ObjectName cellName = wasServer.getCellObject();			
			ObjectName securityName = Utility.getSecurityObject(configService, session, cellName);
			ObjectName ldapRegistryName = Utility.getLDAPSecurityObject(configService, session, securityName);
			// The generic registry settings are written first. Their result is combined with this
			// method's own changes at the end.
			boolean isGenericEdited = GenericUserRegistry.writeRegistryToWASConfig(wasServer, securityName, ldapRegistryName, ldapRegistry, isActiveRegistry);
			boolean saveRequired = false;
			// These two lists pair each changed attribute's old value with its new value. They are
			// used only for the log message written after a save.
			List<BasicAttribute> configuredAttributeList = new ArrayList<BasicAttribute>();
			List<BasicAttribute> newAttributeList = new ArrayList<BasicAttribute>();

			// Get the current registry type from WebSphere Application Server
			String ldapRegistryType = (String) configService.getAttribute(session, ldapRegistryName, "type");
			// If the current type and the type being saved don't match, 
			// set the type to the attribute
			if (!Utility.doValuesMatch(ldapRegistry.getType(), ldapRegistryType))
			{
				AttributeList attrlist = new AttributeList();
				ConfigServiceHelper.setAttributeValue(attrlist, "type", ldapRegistry.getType());
				// update the LDAPRegistry attribute
				configService.setAttributes(session, ldapRegistryName, attrlist);
				saveRequired = true;
				configuredAttributeList.add(new BasicAttribute(LogMessages.getString("ldapType"),
          ldapRegistryType));
				newAttributeList.add(new BasicAttribute(LogMessages.getString("ldapType"), ldapRegistry.getType()));
			}
			
			// Get the current BindUserDN from WebSphere Application Server
			String bindUserDN = (String) configService.getAttribute(session, ldapRegistryName, "bindDN");
			String bindUserPassword = (String) configService.getAttribute(session, ldapRegistryName, "bindPassword");			
			// if anonymous login is set for ldapregistry object and wsbinddname/password have values, 
			// remove them
			if (ldapRegistry.isAnonymousLoginSupported())
			{
				if ((bindUserDN != null) && (!"".equals(bindUserDN)))
				{
					AttributeList attrList = new AttributeList();
	        ConfigServiceHelper.setAttributeValue(attrList, "bindDN", "");
	        // update the LDAPRegistry attribute
	        configService.setAttributes(session, ldapRegistryName, attrList);
	        saveRequired = true;
	        configuredAttributeList.add(new BasicAttribute(LogMessages.getString("bindDN"), bindUserDN));
	        newAttributeList.add(new BasicAttribute(LogMessages.getString("bindDN"), ""));
				}
				if ((bindUserPassword != null) && (!"".equals(bindUserPassword)))
				{
					AttributeList attrList = new AttributeList();
	        ConfigServiceHelper.setAttributeValue(attrList, "bindPassword", "");
	        // update the LDAPRegistry attribute
	        configService.setAttributes(session, ldapRegistryName, attrList);
	        saveRequired = true;
	        // Both old and new entries say "is set", so the password text never reaches the log.
	        configuredAttributeList.add(new BasicAttribute(LogMessages.getString("bindPassword"),
            "is set"));
	        newAttributeList.add(new BasicAttribute(LogMessages.getString("bindPassword"), "is set"));
				}
			}
			// Otherwise, if the current BindUserDN and the BindUserDN being 
			// saved don't match, set to the attribute			
			else
			{
				if (!Utility.doValuesMatch(ldapRegistry.getBindUserDN(), bindUserDN))
				{
					AttributeList attrList = new AttributeList();
	        ConfigServiceHelper.setAttributeValue(attrList, "bindDN", ldapRegistry.getBindUserDN());
	        // update the LDAPRegistry attribute
	        configService.setAttributes(session, ldapRegistryName, attrList);
	        saveRequired = true;
	        configuredAttributeList.add(new BasicAttribute(LogMessages.getString("bindDN"), bindUserDN));
	        newAttributeList.add(new BasicAttribute(LogMessages.getString("bindDN"), ldapRegistry.getBindUserDN()));
				}
				// Any difference in the password, including going to or from null, triggers a
				// write. The log still shows only "is set".
				if (!Utility.doValuesMatch(ldapRegistry.getBindUserPassword(), bindUserPassword))
				{					
					AttributeList attrList = new AttributeList();
	        ConfigServiceHelper.setAttributeValue(attrList, "bindPassword", ldapRegistry.getBindUserPassword());
	        configService.setAttributes(session, ldapRegistryName, attrList);
	        saveRequired = true;
	        configuredAttributeList.add(new BasicAttribute(LogMessages.getString("bindPassword"),"is set"));
	        newAttributeList.add(new BasicAttribute(LogMessages.getString("bindPassword"), "is set"));
				}
			}
						
			// Get the current BaseDN from WebSphere Application Server
			String baseDN = (String) configService.getAttribute(session, ldapRegistryName, "baseDN");
			// If the current BaseDN and the BaseDN being saved don't match, set
			// to the attribute
			if (!Utility.doValuesMatch(ldapRegistry.getBaseDN(), baseDN))
			{
				AttributeList attrList = new AttributeList();
        ConfigServiceHelper.setAttributeValue(attrList, "baseDN", ldapRegistry.getBaseDN());
        // update the LDAPRegistry attribute
        configService.setAttributes(session, ldapRegistryName, attrList);
        saveRequired = true;
        configuredAttributeList.add(new BasicAttribute(LogMessages.getString("baseDN"), baseDN));
        newAttributeList.add(new BasicAttribute(LogMessages.getString("baseDN"), ldapRegistry.getBaseDN()));
			}

			// Get the current SSL setting from WebSphere Application Server
			Boolean sslEnabled = (Boolean) configService.getAttribute(
      session, ldapRegistryName, "sslEnabled");
			// If the current SSL setting and the SSL setting being saved don't
			// match, set to the attribute
			if (sslEnabled.booleanValue() != ldapRegistry.isSSL())
			{
				AttributeList attrList = new AttributeList();
        ConfigServiceHelper.setAttributeValue(attrList, "sslEnabled", new Boolean(ldapRegistry.isSSL()));
        // update the LDAPRegistry attribute
        configService.setAttributes(session, ldapRegistryName, attrList);
        saveRequired = true;
        configuredAttributeList.add(new BasicAttribute(LogMessages.getString("sslEnabled"),
            Boolean.toString(sslEnabled.booleanValue())));
        newAttributeList.add(new BasicAttribute(LogMessages.getString("sslEnabled"),
            Boolean.toString(ldapRegistry.isSSL())));
			}

			// Get the current SSLConfig from WebSphere Application Server
			String sslConfig = (String) configService.getAttribute(
					session, ldapRegistryName, "sslConfig");
			// If the current SSLConfig and the SSLConfig being saved don't
			// match, set to the attribute
			if (!Utility.doValuesMatch(ldapRegistry.getSSLConfig(), sslConfig))
			{
				AttributeList attrList = new AttributeList();
        ConfigServiceHelper.setAttributeValue(attrList, "sslConfig", ldapRegistry.getSSLConfig());
        // update the LDAPRegistry attribute
        configService.setAttributes(session, ldapRegistryName, attrList);
        saveRequired = true;
        configuredAttributeList.add(new BasicAttribute(LogMessages.getString("sslConfig"), sslConfig));
        newAttributeList.add(new BasicAttribute(LogMessages.getString("sslConfig"), ldapRegistry.getSSLConfig()));
			}			

			// If ssl is true, import the ldap server's certificate into default truststore
			if (ldapRegistry.isSSL())
			{
				// The import call comes first in the || so that it runs even when saveRequired is
				// already true. Swapping the operands would skip it through short-circuiting.
				// needToSave is false so that the certificate change is saved by the single save
				// below.
				saveRequired = 
					LDAPRegistry.importServerCertificate
            (wasServer,
            ldapRegistry.getLDAPHost(),
            ldapRegistry.getLDAPPort(),
            false)	// pass in false as we save in code below
					|| saveRequired;
			}

			// Get the list of EndPoints for the LDAP server. WebSphere Application Server
			// registry object will have only one endpoint
			List hostList = (List) configService.getAttribute(session,
          ldapRegistryName, "hosts", false);
			// If the current EndPoint information and the EndPoint information
			// being saved don't
			// match, set to the host and port attributes
			if ((hostList != null) && (!hostList.isEmpty()))
			{
				// Only the first endpoint is compared and updated. Other endpoints are left as
				// they are.
				Iterator it = hostList.iterator();
				if (it.hasNext())
				{
					ObjectName hostName = (ObjectName) it.next();

					// If the current LDAP server host and the LDAP server
					// being saved don't match, set to the attribute
					String ldapServerHost = (String) configService.getAttribute(session, hostName, "host");
					if (!Utility.doValuesMatch(ldapRegistry.getLDAPHost(), ldapServerHost))
					{
						AttributeList attrList = new AttributeList();
            ConfigServiceHelper.setAttributeValue(attrList, "host", ldapRegistry.getLDAPHost());
            // update the LDAPRegistry attribute
            configService.setAttributes(session, hostName, attrList);
            saveRequired = true;
            configuredAttributeList.add(new BasicAttribute(LogMessages.getString("host"), ldapServerHost));
            newAttributeList.add(new BasicAttribute(LogMessages.getString("host"), ldapRegistry
                .getLDAPHost()));
					}

					// If the current LDAP server port and the LDAP server port
					// being saved don't match, set to the attribute
					Integer ldapServerPort = (Integer) configService.getAttribute(session, hostName, "port");
					if (!Utility.doValuesMatch(ldapRegistry.getLDAPPort(), ldapServerPort))
					{
						AttributeList attrList = new AttributeList();
            // new Integer(...) throws NumberFormatException for a non-numeric port. That exception
            // is not among those caught below, so it leaves the method.
            ConfigServiceHelper.setAttributeValue(attrList, "port", new Integer(ldapRegistry.getLDAPPort()));
            // update the LDAPRegistry attribute
            configService.setAttributes(session, hostName, attrList);
            saveRequired = true;
            configuredAttributeList.add(new BasicAttribute(LogMessages.getString("port"), ldapServerPort));
            newAttributeList.add(new BasicAttribute(LogMessages.getString("port"), ldapRegistry
                .getLDAPPort()));
					}
					
					// The realm is checked only when an endpoint already existed. The branch that
					// creates a new endpoint does not touch it.
					String currentRealmName = (String) configService.getAttribute
						(session, ldapRegistryName, "realm");
					// The realm must equal host:port. For example, host "dirhost" and port "389"
					// give "dirhost:389". A null host becomes "null".
					String expectedRealmName = 
						ldapRegistry.getLDAPHost() + ":"
              + ldapRegistry.getLDAPPort();
					if (!Utility.doValuesMatch(expectedRealmName, currentRealmName))				
					{
						AttributeList attrList = new AttributeList();
            ConfigServiceHelper.setAttributeValue(attrList, "realm", expectedRealmName);
            // update the LDAPRegistry attribute
            configService.setAttributes(session, ldapRegistryName, attrList);
            saveRequired = true;
					}					
				}
			}
			else
			{
				// With no endpoint configured, a new EndPoint child is created under "hosts" with
				// both host and port. The old values are logged as "".
				AttributeList attrList = new AttributeList();
        ConfigServiceHelper.setAttributeValue(attrList, "host", ldapRegistry.getLDAPHost());
        ConfigServiceHelper.setAttributeValue(attrList, "port", new Integer(ldapRegistry.getLDAPPort()));

        // now create a new child configuration object for the LDAPRegistry
        configService.createConfigData(session, ldapRegistryName, "hosts",
            "EndPoint", attrList);
        saveRequired = true;
        configuredAttributeList.add(new BasicAttribute(LogMessages.getString("host"), ""));
        newAttributeList.add(new BasicAttribute(LogMessages.getString("host"), ldapRegistry.getLDAPHost()));
        configuredAttributeList.add(new BasicAttribute(LogMessages.getString("port"), ""));
        newAttributeList.add(new BasicAttribute(LogMessages.getString("port"), ldapRegistry.getLDAPPort()));
			}			

			// Get the reuse connection setting from WebSphere Application Server
			Boolean reuseConnection = (Boolean) configService.getAttribute(
          session, ldapRegistryName, "reuseConnection");
			// If the current reuse connection setting and the reuse connection
			// setting being saved don't
			// match, set to the attribute
			if (reuseConnection.booleanValue() != ldapRegistry.isReuseConnection())
			{
				AttributeList attrList = new AttributeList();
        ConfigServiceHelper.setAttributeValue(attrList, "reuseConnection",
            new Boolean(ldapRegistry.isReuseConnection()));
        // update the LDAPRegistry attribute
        configService.setAttributes(session, ldapRegistryName, attrList);
        saveRequired = true;
        configuredAttributeList.add
          (new BasicAttribute(LogMessages.getString("reuseConnection"), reuseConnection));
        newAttributeList.add(new BasicAttribute(LogMessages.getString("reuseConnection"), ldapRegistry
            .isReuseConnection()));
			}
			
			// Get the search timeout settings from WebSphere Application Server
			Long searchTimeout = (Long) configService.getAttribute(
          session, ldapRegistryName, "searchTimeout");
			// If the current search timeout and the search timeout setting being 
			// saved don't match, set to the attribute
			if (!Utility.doValuesMatch(ldapRegistry.getSearchTimeout(), searchTimeout))
			{
				// new Long(...) throws NumberFormatException for a non-numeric timeout. That
				// exception is not caught here.
				AttributeList attrList = new AttributeList();
        ConfigServiceHelper.setAttributeValue(attrList, "searchTimeout",
            new Long(ldapRegistry.getSearchTimeout()));
        // update the LDAPRegistry attribute
        configService.setAttributes(session, ldapRegistryName, attrList);
        saveRequired = true;
        configuredAttributeList.add
          (new BasicAttribute(LogMessages.getString("searchTimeout"), searchTimeout));
        newAttributeList.add(new BasicAttribute(LogMessages.getString("searchTimeout"), ldapRegistry
            .getSearchTimeout()));
			}
			
			// Get the search filter for attribute from LDAPRegistry
			AttributeList allSearchFilterTypes = configService.getAttributes(
					session, ldapRegistryName, new String[] { "searchFilter" }, false);
			ObjectName searchFilterAttrName = (ObjectName) 
				ConfigServiceHelper.getAttributeValue(allSearchFilterTypes, "searchFilter");
			
			// Update the registry with details in LDAPSearchFilter
			LDAPSearchFilter.writeLDAPSearchFilterToWASConfig
          (wasServer, ldapRegistry.getLDAPSearchFilter(), 
           searchFilterAttrName);

			// save the configuration
			if (saveRequired)
			{
				// All the attribute changes above, and any certificate import, are saved together
				// by this one save.
				configService.save(session, false);
				if (wasServer.getLogger() != null)
        {
					wasServer.getLogger()
						.info(MessageFormat.format(LogMessages.getString("update_WebSphere_entry"),
							MessageFormat.format
                (LogMessages.getString("userRegistryPath"),
                WASSecurityConfiguration.getDisplayName(WASSecurityConfiguration.getRegistryKind
                  (ldapRegistryName, configService, session))),
							LogMessages.getFormattedAttributes(newAttributeList),
							LogMessages.getFormattedAttributes(configuredAttributeList)));
        }
			}
			
			// True if either the generic part or the LDAP-specific part changed anything.
			registryEdited = (isGenericEdited || saveRequired);
		}
		catch (ConfigServiceException cse)
		{
			cse.printStackTrace();

			if (wasServer.getLogger() != null)
        wasServer.getLogger().error
          (LogMessages.getString("error_Exception_WebSphere"), cse);
		}
		catch (ConnectorException ce)
		{
			ce.printStackTrace();

			if (wasServer.getLogger() != null)
        wasServer.getLogger().error
          (LogMessages.getString("error_Exception_WebSphere"), ce);
		}
		catch (AttributeNotFoundException anfe)
		{
			anfe.printStackTrace();

			if (wasServer.getLogger() != null)
        wasServer.getLogger().error
          (LogMessages.getString("error_Exception_WebSphere"), anfe);
		}		
		return registryEdited;
	}

	// Add an LDAP server signer certificate into the System trust store, and
	// optionally save the settings
	public static boolean importServerCertificate(WASServer wasServer, 
			String ldapServerHost, String ldapServerPort, boolean needToSave)
	{
		// The caller's "changed" decision relies on this result. writeRegistryToWASConfig ORs it
		// into saveRequired.
		boolean certImported = false;
		try
		{
			ConfigService configService = wasServer.getConfigService();
			Session session = wasServer.getSession();
			CommandMgr cmdMgr = wasServer.getCommandMgr();
			AdminCommand cmd;
			
			cmd = cmdMgr.createCommand("getSignerCertificate");
			// get the trust store name
			String storeName	= null;
			// A network deployment uses the cell-level trust store. Otherwise the node-level store
			// is used.
			if (Utility.isNetworkDeployed(configService, session, wasServer.getCellObject()))
			{
				storeName	= "CellDefaultTrustStore";
			}
			else
			{
				storeName	= "NodeDefaultTrustStore";
			}
			
			cmd.setParameter("keyStoreName", storeName);
			// The alias is derived from the host, for example "dirhostSSLCertificate". The same
			// alias is used when retrieving, so a later call finds the signer and skips retrieval.
			cmd.setParameter("certificateAlias", ldapServerHost + "SSLCertificate");
			cmd.setConfigSession(session);
			cmd.execute();
			CommandResult cr = cmd.getCommandResult();			
			
			// The signer is fetched from the server's port only when the lookup in the trust store
			// did not succeed.
			if (!cr.isSuccessful()) // LDAP Server signer cert was not found in truststore
			{
				cmdMgr = wasServer.getCommandMgr();
				cmd = cmdMgr.createCommand("retrieveSignerFromPort");
				cmd.setParameter("host", ldapServerHost);				
				// new Integer(...) throws on a non-numeric port. The catch of Throwable below logs
				// it and returns the current result.
				cmd.setParameter("port", new Integer(ldapServerPort));
				cmd.setParameter("keyStoreName", storeName);
				cmd.setParameter("certificateAlias", ldapServerHost + "SSLCertificate");
				cmd.setConfigSession(session);
				cmd.execute();
				
				cr = cmd.getCommandResult();
				if (cr.isSuccessful())
				{
					certImported = true;
				}
				if (certImported && wasServer.getLogger() != null)
        {
					List<BasicAttribute> certImportAttributes = new ArrayList<BasicAttribute>();					
					certImportAttributes.add(new BasicAttribute(LogMessages.getString("host"), ldapServerHost));
					certImportAttributes.add(new BasicAttribute(LogMessages.getString("port"), ldapServerPort));
					
					if (wasServer.getLogger() != null)
          {
						wasServer.getLogger().info(MessageFormat.format(LogMessages
							.getString("import_ldapSignerCertificate"), MessageFormat.format(
								LogMessages.getString("ldapSignerCertificatePath"), storeName),
								LogMessages.getFormattedAttributes(certImportAttributes)));
          }
				}						
			}
			// Saves only when the caller asked for it. writeRegistryToWASConfig passes false and
			// saves on its own.
			if (certImported && needToSave)
				configService.save(session, false);
		}
		catch (Throwable e)
		{
			e.printStackTrace();

			if (wasServer.getLogger() != null)
        wasServer.getLogger().error
          (LogMessages.getString("error_Exception_WebSphere"), e);
		}
		return certImported;
	}

}
