/*
 * Holds one LDAP user-registry configuration as a map of named attributes and moves it between
 * that map and the WebSphere configuration service. The static reader walks the registry's config
 * object attribute by attribute into a new instance and takes only the first host endpoint. The
 * static writer compares each map value with the stored one, writes only the differences through
 * the same session, and then saves once. Boolean options are stored as map keys whose presence
 * means true, so false is stored by removing the key. When SSL is on, the writer also calls the
 * certificate import, which uses admin commands to look for a signer in the default trust store
 * and fetches one from the LDAP port if none is found.
 */
package com.ibm.ram.repository.setup.web.security;

import com.ibm.websphere.management.Session;
import com.ibm.websphere.management.cmdframework.AdminCommand;
import com.ibm.websphere.management.cmdframework.CommandException;
import com.ibm.websphere.management.cmdframework.CommandMgr;
import com.ibm.websphere.management.cmdframework.CommandNotFoundException;
import com.ibm.websphere.management.cmdframework.CommandResult;
import com.ibm.websphere.management.cmdframework.InvalidParameterNameException;
import com.ibm.websphere.management.cmdframework.InvalidParameterValueException;
import com.ibm.websphere.management.configservice.ConfigService;
import com.ibm.websphere.management.configservice.ConfigServiceHelper;
import com.ibm.websphere.management.exception.AdminException;
import com.ibm.websphere.management.exception.ConfigServiceException;
import com.ibm.websphere.management.exception.ConnectorException;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.management.AttributeList;
import javax.management.AttributeNotFoundException;
import javax.management.ObjectName;

/**
 * Every getter and setter reads or writes propertiesMap, except the search filter, which has its
 * own field; a string getter returns null for a key that was never set.
 */
public class LDAPRegistry implements ILDAPRegistry {

	/**
	 * Returns null only when one of the three caught exceptions occurs before the instance is
	 * built, in the LDAP object lookup; a caught exception after that returns the partly filled
	 * instance, since attributes are read one after another. A null Boolean, Integer or Long value
	 * outside the two guarded blocks throws NullPointerException on unboxing or toString, and that
	 * exception is not caught here.
	 */
	public static LDAPRegistry readLDAPRegistry(ConfigService configService,
			Session session, ObjectName securityObject) {
		LDAPRegistry ldapRegistry = null;
		try {
			ObjectName ldapRegistryObject = Utility.getLDAPSecurityObject(
					configService, session, securityObject);
			ldapRegistry = new LDAPRegistry();

			String userid = (String) configService.getAttribute(session,
					ldapRegistryObject, "serverId");
			ldapRegistry.setUserid(userid);

			String password = (String) configService.getAttribute(session,
					ldapRegistryObject, "serverPassword");
			ldapRegistry.setPassword(password);

			// Any Throwable here, including a null value, leaves the useRegistryServerId key
			// absent, so the flag reads false and the remaining attributes are still read.
			try {
				Boolean userRegistryServerId = (Boolean) configService
						.getAttribute(session, ldapRegistryObject,
								"useRegistryServerId");
				ldapRegistry.setUseRegistryServerId(userRegistryServerId.booleanValue());
			} catch (Throwable tt) {

			}

			// A failure here leaves primaryAdminId absent, so getPrimaryAdminId returns null and
			// reading continues.
			try {
				String primaryAdmin = (String) configService.getAttribute(
						session, ldapRegistryObject, "primaryAdminId");
				ldapRegistry.setPrimaryAdminId(primaryAdmin);
			} catch (Throwable tt) {
			}

			Boolean ignoreCase = (Boolean) configService.getAttribute(session,
					ldapRegistryObject, "ignoreCase");
			// Only true is stored. A fresh instance has no ignoreCase key, so false needs no call.
			// sslEnabled and reuseConnection follow the same pattern below.
			if (ignoreCase.booleanValue()) {
				ldapRegistry.setIsIgnoreCase(ignoreCase.booleanValue());
			}

			String type = (String) configService.getAttribute(session,
					ldapRegistryObject, "type");
			ldapRegistry.setType(type);

			String bindUserDN = (String) configService.getAttribute(session,
					ldapRegistryObject, "bindDN");
			ldapRegistry.setBindUserDN(bindUserDN);

			// The anonymous flag is derived rather than read. A null or blank bind DN such as "  "
			// sets it, and the writer uses it to decide whether to clear the stored bind
			// credentials.
			ldapRegistry.setAnonymousLoginSupported(bindUserDN == null
					|| "".equals(bindUserDN.trim()));

			String bindUserPassword = (String) configService.getAttribute(
					session, ldapRegistryObject, "bindPassword");
			ldapRegistry.setBindUserPassword(bindUserPassword);

			String baseDN = (String) configService.getAttribute(session,
					ldapRegistryObject, "baseDN");
			ldapRegistry.setBaseDN(baseDN);

			Boolean sslEnabled = (Boolean) configService.getAttribute(session,
					ldapRegistryObject, "sslEnabled");
			if (sslEnabled.booleanValue()) {
				ldapRegistry.setSSL(sslEnabled.booleanValue());
			}

			String sslConfig = (String) configService.getAttribute(session,
					ldapRegistryObject, "sslConfig");
			ldapRegistry.setSSLConfig(sslConfig);

			List hostsList = (List) configService.getAttribute(session,
					ldapRegistryObject, "hosts", false);
			if (hostsList != null && !hostsList.isEmpty()) {
				for (Iterator iterator = hostsList.iterator(); iterator
						.hasNext();) {
					ObjectName hostObjectName = (ObjectName) iterator.next();

					String ldapHost = (String) configService.getAttribute(
							session, hostObjectName, "host");
					ldapRegistry.setLDAPHost(ldapHost);

					Integer ldapPort = (Integer) configService.getAttribute(
							session, hostObjectName, "port");
					// The port is kept as its decimal string, for example Integer 389 becomes
					// "389". The writer and the certificate import parse it back with new Integer.
					ldapRegistry.setLDAPPort(ldapPort.toString());

					// only the first configured host is used
					break;
				}
			}

			Boolean reuseConnection = (Boolean) configService.getAttribute(
					session, ldapRegistryObject, "reuseConnection");
			if (reuseConnection.booleanValue()) {
				ldapRegistry.setReuseConnection(reuseConnection.booleanValue());
			}

			Long searchTimeout = (Long) configService.getAttribute(session,
					ldapRegistryObject, "searchTimeout");
			// The timeout is also kept as a string, for example Long 120 becomes "120", and the
			// writer parses it back with new Long.
			ldapRegistry.setSearchTimeout(searchTimeout.toString());

			// The search filter is a nested config object. Its ObjectName is pulled out of an
			// AttributeList and handed to LDAPSearchFilter, whose result is kept in the separate
			// field rather than in the map.
			AttributeList list = configService.getAttributes(session,
					ldapRegistryObject, new String[] { "searchFilter" }, false);
			ObjectName ldapSearchFilterObject = (ObjectName) ConfigServiceHelper
					.getAttributeValue(list, "searchFilter");
			ILDAPSearchFilter ldapSearchFilter = LDAPSearchFilter
					.readLDAPSearchFilterFromWASConfig(configService, session,
							ldapSearchFilterObject);
			ldapRegistry.setLDAPSearchFilter(ldapSearchFilter);
		} catch (ConfigServiceException e) {
			e.printStackTrace();
		} catch (ConnectorException e) {
			e.printStackTrace();
		} catch (AttributeNotFoundException e) {
			e.printStackTrace();
		}
		return ldapRegistry;
	}

	/**
	 * Presence of the key means true. Removing it on false keeps isUseRegistryServerId, which only
	 * tests containsKey, consistent.
	 */
	public void setUseRegistryServerId(boolean useRegistryServerId) {
		if (useRegistryServerId)
			propertiesMap.put("useRegistryServerId", Boolean.TRUE);
		else
			propertiesMap.remove("useRegistryServerId");

	}

	/**
	 * Not part of propertiesMap. It is set only through setLDAPSearchFilter and is passed as a
	 * whole to LDAPSearchFilter when writing.
	 */
	private ILDAPSearchFilter ldapSearchFilter;
	/**
	 * Created by the constructor. Values are Strings or Boolean.TRUE. Because flags are tested
	 * with containsKey, putting Boolean.FALSE here directly still reads as true. "host" and "port"
	 * belong to the endpoint object, and "anony" has no config attribute of its own.
	 */
	public HashMap propertiesMap = null;// the key is attribute name and
										// the value is attribute value

	

	public static boolean writeLDAPRegistryToWASConfig(ConfigService configService, Session session, ObjectName cellObject, LDAPRegistry ldapRegistry, boolean setActive) {
		// Pushes ldapRegistry into the cell's LDAP registry config. Each attribute is compared
		// with the stored value and written only when it differs. The session is saved once at the
		// end, and only if something changed. Returns false when the write failed.
		try {
			// The security object is resolved from the cell first, because the LDAP registry
			// object is looked up under it.
			ObjectName securityObject = Utility.getSecurityObject(configService, session, cellObject);
            ObjectName ldapRegistryObject = Utility.getLDAPSecurityObject(configService,
                                                                      session,
                                                                      securityObject);
            // Set by every attribute write, by endpoint creation and by a successful certificate
            // import. It gates the single save at the end, so no intermediate step saves.
            boolean isEdited = false;

            //set the userid to WebSphere config
            String userid= (String) configService.getAttribute(session, ldapRegistryObject, "serverId");
            // Each string attribute is written only when Utility.doValuesMatch reports a
            // difference. Each write sends a one-element AttributeList, so only that attribute is
            // replaced.
            if (!Utility.doValuesMatch(ldapRegistry.getUserid(),userid)) {
                    AttributeList attributeList = new AttributeList();
                    ConfigServiceHelper.setAttributeValue(attributeList,"serverId",ldapRegistry.getUserid());
                    configService.setAttributes(session,ldapRegistryObject,attributeList);
                    isEdited=true;
            }

            //set the password to WebSphere config
            String passwd = (String) configService.getAttribute(session, ldapRegistryObject, "serverPassword");
            if (!Utility.doValuesMatch(ldapRegistry.getPassword(),passwd)) {
                    AttributeList attributeList = new AttributeList();
                    ConfigServiceHelper.setAttributeValue(attributeList,"serverPassword",ldapRegistry.getPassword());
                    configService.setAttributes(session,ldapRegistryObject,attributeList);
                    isEdited=true;
            }

            // This block and the useRegistryServerId block catch any Exception. A failure there is
            // printed, and the remaining attributes are still written.
            try {
                    //set the primary admin id name to WebSphere config
                    String primaryAdminId= (String) configService.getAttribute(session, ldapRegistryObject, "primaryAdminId");
                    if (!Utility.doValuesMatch(ldapRegistry.getPrimaryAdminId(),primaryAdminId)) {
                            AttributeList attributeList = new AttributeList();
                            ConfigServiceHelper.setAttributeValue(attributeList,"primaryAdminId",ldapRegistry.getPrimaryAdminId());
                            configService.setAttributes(session,ldapRegistryObject,attributeList);
                            isEdited=true;
                    }

            } catch (Exception e) {
                    e.printStackTrace();
            }

            //set the useRegistryServerId id name to WebSphere config
            try {
                    // A null stored value throws NullPointerException on unboxing. That exception
                    // is caught below, so the flag is then left unwritten.
                    Boolean useRegistryServerId= (Boolean) configService.getAttribute(session, ldapRegistryObject, "useRegistryServerId");if(useRegistryServerId.booleanValue() != ldapRegistry.isUseRegistryServerId()){

                    AttributeList attributeList = new AttributeList();
                    ConfigServiceHelper.setAttributeValue(attributeList,"useRegistryServerId", new Boolean(ldapRegistry.isUseRegistryServerId()));
                    configService.setAttributes(session,ldapRegistryObject,attributeList);
                    isEdited=true;
                    }
            } catch (Exception e) {
                    e.printStackTrace();
            }

            //set ignoreCase flag to  WebSphere config
            Boolean ignoreCase= (Boolean) configService.getAttribute(session, ldapRegistryObject, "ignoreCase");
            // Unlike the two blocks above, this comparison is not guarded. A null stored
            // ignoreCase throws NullPointerException out of the method instead of returning false.
            if(ignoreCase.booleanValue() != ldapRegistry.isIgnoreCase()) {
                    AttributeList attributeList = new AttributeList();
                    ConfigServiceHelper.setAttributeValue(attributeList,"ignoreCase",new Boolean(ldapRegistry.isIgnoreCase()));
                    configService.setAttributes(session,ldapRegistryObject,attributeList);
                    isEdited=true;
            }

            //set  type to  WebSphere config
            String type= (String) configService.getAttribute(session, ldapRegistryObject, "type");
            if (!Utility.doValuesMatch(ldapRegistry.getType(),type)) {
                    AttributeList attributeList = new AttributeList();
                    ConfigServiceHelper.setAttributeValue(attributeList,"type",ldapRegistry.getType());
                    configService.setAttributes(session,ldapRegistryObject,attributeList);
                    isEdited=true;
            }

            //set bindUserDN to  WebSphere config
            String bindUserDN= (String) configService.getAttribute(session, ldapRegistryObject, "bindDN");
            String bindUserPassword= (String) configService.getAttribute(session, ldapRegistryObject, "bindPassword");
            // In anonymous mode, any non-null stored bind DN or password is overwritten with ""
            // even if it is already empty. So isEdited becomes true whenever those attributes
            // exist, and a save follows.
            if(ldapRegistry.isAnonymousLoginSupported()) {
                    if(bindUserDN!=null ) {
                            AttributeList attributeList = new AttributeList();
                            ConfigServiceHelper.setAttributeValue(attributeList,"bindDN","");
                            configService.setAttributes(session,ldapRegistryObject,attributeList);
                            isEdited=true;
                    }
                    if(bindUserPassword !=null) {
                            AttributeList attributeList = new AttributeList();
                            ConfigServiceHelper.setAttributeValue(attributeList,"bindPassword","");
                            configService.setAttributes(session,ldapRegistryObject,attributeList);
                            isEdited=true;
                    }
            }else {
                    // With a bind user configured, the DN and password are copied across like any
                    // other string, so a null in the instance is written as null.
                    if(!Utility.doValuesMatch(ldapRegistry.getBindUserDN(),bindUserDN)) {
                            AttributeList attributeList = new AttributeList();
                            ConfigServiceHelper.setAttributeValue(attributeList,"bindDN",ldapRegistry.getBindUserDN());
                            configService.setAttributes(session,ldapRegistryObject,attributeList);
                            isEdited=true;
                    }
                    if(!Utility.doValuesMatch(ldapRegistry.getBindUserPassword(),bindUserPassword)) {
                            AttributeList attributeList = new AttributeList();
                            ConfigServiceHelper.setAttributeValue(attributeList,"bindPassword",ldapRegistry.getBindUserPassword());
                            configService.setAttributes(session,ldapRegistryObject,attributeList);
                            isEdited=true;
                    }
            }

            //set the baseDN to  WebSphere config
            String baseDN= (String) configService.getAttribute(session, ldapRegistryObject, "baseDN");
            if(!Utility.doValuesMatch(ldapRegistry.getBaseDN(),baseDN)) {
                    AttributeList attributeList = new AttributeList();
                    ConfigServiceHelper.setAttributeValue(attributeList,"baseDN",ldapRegistry.getBaseDN());
                    configService.setAttributes(session,ldapRegistryObject,attributeList);
                    isEdited=true;
            }

            //set  sslEnabled flag to  WebSphere config
            Boolean sslEnabled= (Boolean) configService.getAttribute(session, ldapRegistryObject, "sslEnabled");
            if(sslEnabled.booleanValue() != ldapRegistry.isSSL()) {
                    AttributeList attributeList = new AttributeList();
                    ConfigServiceHelper.setAttributeValue(attributeList,"sslEnabled",new Boolean(ldapRegistry.isSSL()));
                    configService.setAttributes(session,ldapRegistryObject,attributeList);
                    isEdited=true;
            }

            //set sslConfig name to  WebSphere config
            String sslConfig= (String) configService.getAttribute(session, ldapRegistryObject, "sslConfig");
            if(!Utility.doValuesMatch(ldapRegistry.getSSLConfig(),sslConfig)) {
                    AttributeList attributeList = new AttributeList();
                    ConfigServiceHelper.setAttributeValue(attributeList,"sslConfig",ldapRegistry.getSSLConfig());
                    configService.setAttributes(session,ldapRegistryObject,attributeList);
                    isEdited=true;
            }

            // The import runs with isSave false, so it never saves on its own; its result only
            // feeds isEdited, and the final save commits it. It uses the instance's host and port,
            // not the stored ones.
            if (ldapRegistry.isSSL()) {
                    if (importServerCertificate(configService,session,cellObject, ldapRegistry.getLDAPHost(),ldapRegistry.getLDAPPort(),false)) {
                            isEdited=true;
                    }
            }

            // Only the first endpoint in the list is compared and updated. Any further endpoints
            // are left as they are.
            List hostsList = (List) configService.getAttribute(session, ldapRegistryObject, "hosts",false);
            //set  primary  host,port  to  WebSphere config

            if(hostsList!=null  &&  !hostsList.isEmpty()) {

                    for (Iterator iterator = hostsList.iterator(); iterator.hasNext(); ) {
                            ObjectName hostObject = (ObjectName) iterator.next();

                            //set the  ldap primary host
                            String ldapHost= (String) configService.getAttribute(session, hostObject, "host");
                            if(!Utility.doValuesMatch(ldapRegistry.getLDAPHost(),ldapHost)) {
                                    AttributeList attributeList = new AttributeList();
                                    ConfigServiceHelper.setAttributeValue(attributeList,"host",ldapRegistry.getLDAPHost());
                                    configService.setAttributes(session,hostObject,attributeList);
                                    isEdited=true;
                            }

                            //set the ldap primary port
                            Integer ldapPort= (Integer)configService.getAttribute(session, hostObject, "port");
                            // The write parses the port string, for example "389" becomes 389. A
                            // null or non-numeric port throws NumberFormatException, which is not
                            // among the caught types and leaves the method.
                            if(!Utility.doValuesMatch(ldapRegistry.getLDAPPort(),ldapPort)) {
                                    AttributeList attributeList = new AttributeList();
                                    ConfigServiceHelper.setAttributeValue(attributeList,"port", new Integer(ldapRegistry.getLDAPPort()));
                                    configService.setAttributes(session,hostObject,attributeList);
                                    isEdited=true;
                            }

                            // The realm is derived as host:port. For example, host myhost and port
                            // "389" give "myhost:389". A null host gives "null:389".
                            String oldRealmName = (String) configService.getAttribute(session, ldapRegistryObject, "realm");
                            String newRealmName = ldapRegistry.getLDAPHost() + ":"
                                            + ldapRegistry.getLDAPPort();
                            if (!Utility.doValuesMatch(newRealmName, oldRealmName)) {
                                    AttributeList attributeList = new AttributeList();
                                    ConfigServiceHelper.setAttributeValue(attributeList, "realm", newRealmName);
                                    configService.setAttributes(session, ldapRegistryObject, attributeList);
                                    isEdited=true;
                            }
                            // only the first configured host is updated
                            break;
                    }
            } else {

                    //create  the primary ldap host endpoint
                    AttributeList attrList = new AttributeList();
                    // With no endpoint present, one EndPoint is created under hosts with the
                    // instance's host and port. The realm is not set on this path, only in the
                    // loop above.
                    ConfigServiceHelper.setAttributeValue(attrList, "host",ldapRegistry.getLDAPHost());
                    ConfigServiceHelper.setAttributeValue(attrList, "port", new Integer(ldapRegistry.getLDAPPort()));
                    configService.createConfigData(session, ldapRegistryObject, "hosts", "EndPoint", attrList);
                    isEdited=true;
            }

            //set reuseConnection flag to  WebSphere config
            Boolean reuseConnection= (Boolean)configService.getAttribute(session, ldapRegistryObject, "reuseConnection");
            // A null stored reuseConnection also throws NullPointerException out of the method, as
            // with ignoreCase and sslEnabled.
            if (reuseConnection.booleanValue() != ldapRegistry.isReuseConnection()) {
                    AttributeList attributeList = new AttributeList();
                    ConfigServiceHelper.setAttributeValue(attributeList,"reuseConnection",new Boolean(ldapRegistry.isReuseConnection()));
                    configService.setAttributes(session,ldapRegistryObject,attributeList);
                    isEdited=true;
            }

            //set searchTimeout  to  WebSphere config
            Long searchTimeout= (Long)configService.getAttribute(session, ldapRegistryObject, "searchTimeout");
            if (!Utility.doValuesMatch(ldapRegistry.getSearchTimeout(),searchTimeout)) {
                    AttributeList attributeList = new AttributeList();
                    // The timeout string is parsed back, for example "120" becomes 120L. A null or
                    // non-numeric value throws NumberFormatException out of the method.
                    ConfigServiceHelper.setAttributeValue(attributeList,"searchTimeout",new Long(ldapRegistry.getSearchTimeout()));
                    configService.setAttributes(session,ldapRegistryObject,attributeList);
                    isEdited=true;
            }

            //set ldapsearchFilter  to  WebSphere config
            AttributeList list = configService.getAttributes(session, ldapRegistryObject, new String[]{"searchFilter"},false);

            ObjectName ldapSearchFilterObject= (ObjectName) ConfigServiceHelper.getAttributeValue(list,"searchFilter");
            // The filter write's outcome does not set isEdited, so the save below runs only if one
            // of the attributes above changed.
            LDAPSearchFilter.writeLDAPSearchFilterToWASConfig(configService,session,cellObject,ldapRegistry.getLDAPSearchFilter(),ldapSearchFilterObject);

            List attribute= (List)configService.getAttribute(session, ldapRegistryObject, "properties");

            if(isEdited)   {
                    // Nothing is saved unless isEdited is set, yet the method still returns true
                    // when nothing changed.
                    configService.save(session, false);
            }
            return true;
    } catch (ConfigServiceException e) {
            e.printStackTrace();
    } catch (ConnectorException e) {
            e.printStackTrace();
    } catch (AttributeNotFoundException e) {
            e.printStackTrace();
    }
    return false;
}

	/**
	 * Returns true only when a new signer was retrieved; an already present certificate returns
	 * false. The trust store is the cell default on a network deployment and the node default
	 * otherwise.
	 */
	public static boolean importServerCertificate(ConfigService configService,
			Session session, ObjectName cellObject, String ldapHost,
			String ldapPort, boolean isSave) {
		boolean isEdited = false;
		// check if the server certificate is already imported
		try {
			CommandMgr cmdMgr = CommandMgr.getCommandMgr();
			AdminCommand propertyCmd = cmdMgr
					.createCommand("getSignerCertificate");
			String trustStoreName = Utility.isNetworkDeployed(configService,
					session, cellObject) ? "CellDefaultTrustStore"
					: "NodeDefaultTrustStore";
			propertyCmd.setParameter("keyStoreName", trustStoreName);
			// The alias is the host name plus a fixed suffix, for example host "ldap1" gives
			// "ldap1SSLCertificate". So one certificate is kept per host, whatever the port.
			propertyCmd.setParameter("certificateAlias", ldapHost + "SSLCertificate");
			propertyCmd.setConfigSession(session);
			propertyCmd.execute();
			CommandResult result = propertyCmd.getCommandResult();
			// An unsuccessful lookup is taken to mean the certificate is absent, and the signer is
			// then fetched from the live host and port.
			if (!result.isSuccessful()) {
				// if not imported we need to import the certificate.
				cmdMgr = CommandMgr.getCommandMgr();
				propertyCmd = cmdMgr.createCommand("retrieveSignerFromPort");
				propertyCmd.setParameter("host", ldapHost);
				// The port string is parsed here. A null or non-numeric port throws
				// NumberFormatException, which the final Throwable catch absorbs, so the method
				// returns false.
				propertyCmd.setParameter("port", new Integer(ldapPort));
				propertyCmd.setParameter("keyStoreName", trustStoreName);
				propertyCmd.setParameter("certificateAlias", ldapHost + "SSLCertificate");
				propertyCmd.setConfigSession(session);
				propertyCmd.execute();
				result = propertyCmd.getCommandResult();
				if (result.isSuccessful()) {
					isEdited = true;
				}
			}
			// The save happens only when a signer was retrieved and the caller asked for it; the
			// writer passes false and saves itself.
			if (isEdited && isSave) {
				configService.save(session, false);
			}
		} catch (InvalidParameterValueException e) {
			e.printStackTrace();
		} catch (InvalidParameterNameException e) {

			e.printStackTrace();
		} catch (CommandNotFoundException e) {

			e.printStackTrace();
		} catch (CommandException e) {

			e.printStackTrace();
		} catch (AdminException e) {

			e.printStackTrace();
		} catch (Throwable e1) {
			e1.printStackTrace();
		}

		return isEdited;
	}

	/**
	 * Always the constant "ldap", whatever the instance holds.
	 */
	public String getRegistryKind() {

		return "ldap";
	}

	/**
	 * Every accessor depends on this map. So a new instance starts with all flags false, all
	 * strings null and no search filter.
	 */
	public LDAPRegistry() {
		propertiesMap = new HashMap();
	}

	public String getBaseDN() {
		return (String) propertiesMap.get("baseDN");
	}

	public String getConnectionURL() {
		String ret = "ldap://" + getLDAPHost() +
				":" + getLDAPPort();
		if (isSSL())
			ret = "ldaps://" + getLDAPHost() +
					":" + getLDAPPort();

		return ret;
	}

	public String getLDAPHost() {
		return (String) propertiesMap.get("host");
	}

	/**
	 * Returns the port as the decimal string stored by the reader or caller, not a number.
	 */
	public String getLDAPPort() {
		return (String) propertiesMap.get("port");
	}

	public boolean isUseRegistryServerId() {
		return propertiesMap.containsKey("useRegistryServerId");
	}

	/**
	 * The reader sets this from the bind DN, and the writer reads it to choose between clearing
	 * and copying the bind credentials.
	 */
	public boolean isAnonymousLoginSupported() {
		return propertiesMap.containsKey("anony");
	}

	public boolean isSSL() {
		return propertiesMap.containsKey("sslEnabled");
	}

	/**
	 * As with the other flags, false removes the key so that containsKey reports false.
	 */
	public void setAnonymousLoginSupported(boolean anonymousLoginSupported) {
		if (anonymousLoginSupported)
			propertiesMap.put("anony", Boolean.TRUE);
		else
			propertiesMap.remove("anony");
	}

	public void setBaseDN(String baseDN) {
		propertiesMap.put("baseDN", baseDN);
	}

	public void setLDAPHost(String ldapHost) {
		propertiesMap.put("host", ldapHost);
	}

	public void setLDAPPort(String ldapPort) {
		propertiesMap.put("port", ldapPort);
	}

	public void setSSL(boolean ssl) {
		if (ssl)
			propertiesMap.put("sslEnabled", Boolean.TRUE);
		else
			propertiesMap.remove("sslEnabled");
	}

	public String getPassword() {
		return (String) propertiesMap.get("serverPassword");
	}

	public String getPrimaryAdminId() {
		return (String) propertiesMap.get("primaryAdminId");
	}

	public String getUserid() {
		return (String) propertiesMap.get("serverId");
	}

	/**
	 * True only when the key is present. The value stored under it is never inspected.
	 */
	public boolean isIgnoreCase() {
		return propertiesMap.containsKey("ignoreCase");
	}

	/**
	 * Private, so outside this class ignoreCase can only be changed through the reader or by
	 * editing propertiesMap directly.
	 */
	private void setIsIgnoreCase(boolean isIgnoreCase) {
		if (isIgnoreCase)
			propertiesMap.put("ignoreCase", Boolean.TRUE);
		else
			propertiesMap.remove("ignoreCase");
	}

	public void setPassword(String password) {
		propertiesMap.put("serverPassword", password);
	}

	public void setUserid(String userid) {
		propertiesMap.put("serverId", userid);
	}

	public void setPrimaryAdminId(String primaryAdminId) {
		propertiesMap.put("primaryAdminId", primaryAdminId);
	}

	/**
	 * Returns null until the reader or a caller sets it; the writer passes the value on unchecked.
	 */
	public ILDAPSearchFilter getLDAPSearchFilter() {
		return ldapSearchFilter;
	}

	public void setLDAPSearchFilter(ILDAPSearchFilter ldapSearchFilter) {
		this.ldapSearchFilter = ldapSearchFilter;
	}

	public String getBindUserDN() {
		return (String) propertiesMap.get("bindDN");
	}

	public String getBindUserPassword() {
		return (String) propertiesMap.get("bindPassword");
	}

	/**
	 * Returned as a string. The writer converts it with new Long, so it must hold a whole number.
	 */
	public String getSearchTimeout() {
		return (String) propertiesMap.get("searchTimeout");
	}

	public void setSearchTimeout(String searchTimeout) {
		propertiesMap.put("searchTimeout", searchTimeout);
	}

	public String getSSLConfig() {
		return (String) propertiesMap.get("sslConfig");
	}

	public String getType() {
		return (String) propertiesMap.get("type");
	}

	/**
	 * Presence means true. The reader adds the key only for a stored true, and the writer compares
	 * this flag with the stored Boolean.
	 */
	public boolean isReuseConnection() {
		return propertiesMap.containsKey("reuseConnection");
	}

	public void setBindUserDN(String bindUserDN) {
		propertiesMap.put("bindDN", bindUserDN);
	}

	public void setBindUserPassword(String bindUserPassword) {
		propertiesMap.put("bindPassword", bindUserPassword);
	}

	/**
	 * False removes the key, so isReuseConnection then returns false and the writer stores false.
	 */
	public void setReuseConnection(boolean reuseConnection) {
		if (reuseConnection)
			propertiesMap.put("reuseConnection", Boolean.TRUE);
		else
			propertiesMap.remove("reuseConnection");

	}

	public void setSSLConfig(String sslConfig) {
		propertiesMap.put("sslConfig", sslConfig);
	}

	public void setType(String type) {
		propertiesMap.put("type", type);
	}
}
