/*
 * Reads and changes the WebSphere cell's global security settings through the ConfigService and
 * Session that the WASServer supplies on every call. The constructor resolves the cell's security
 * config object once and loads one registry wrapper per registry kind; the getters then hand these
 * out. Registry kinds travel as short keys ("wimUser", "localOS", "customFile", "ldap",
 * "customUser"): getRegistryKind turns a config data type into a key, getActiveUserRegistry turns
 * a key into a loaded wrapper, and getDisplayName turns a key into a label for log messages.
 * Setters read the current value, write only when it differs, log new and old values, and report
 * whether anything changed. Errors are printed and logged, never thrown, so callers get false,
 * "none" or -1 instead.
 */
package com.ibm.ram.repository.setup.web.security;

import com.ibm.ram.repository.setup.web.WASServer;
import com.ibm.ram.repository.setup.web.bundles.LogMessages;
import com.ibm.websphere.management.Session;
import com.ibm.websphere.management.configservice.ConfigService;
import com.ibm.websphere.management.configservice.ConfigServiceHelper;
import com.ibm.websphere.management.exception.ConfigServiceException;
import com.ibm.websphere.management.exception.ConnectorException;

import java.text.MessageFormat;
import java.util.Iterator;
import java.util.List;

import javax.management.Attribute;
import javax.management.AttributeList;
import javax.management.AttributeNotFoundException;
import javax.management.ObjectName;

public class WASSecurityConfiguration implements IWASSecurityConfiguration {

	/**
	 * Maps a registry key to its label for log messages. Example: "ldap" gives "Standalone LDAP
	 * registry". Any other input, including null, "none" and "unsupportedType", falls through to
	 * "None".
	 */
	public static String getDisplayName(String registryKind) {
		String ret = "None"; //$NON-NLS-1$
		
		if ("wimUser".equals(registryKind)) { //$NON-NLS-1$
			ret = "Federated repositories"; //$NON-NLS-1$
		}else if ("localOS".equals(registryKind)) { //$NON-NLS-1$
			ret = "Local operating system"; //$NON-NLS-1$
		}else if ("customFile".equals(registryKind)) { //$NON-NLS-1$
			ret = "Standalone Custom registry (file)"; //$NON-NLS-1$
		}else if ("ldap".equals(registryKind)) { //$NON-NLS-1$
			ret = "Standalone LDAP registry"; //$NON-NLS-1$
		}else if ("customUser".equals(registryKind)) { //$NON-NLS-1$
			ret = "Standalone Custom registry (other)"; //$NON-NLS-1$
		}
		
		return ret;
	}

	/**
	 * Source of the config service, session, cell object, version number and the optional logger
	 * used by every method.
	 */
	private WASServer server;
	
	/**
	 * Captured once in the constructor; securityObject is resolved from it in init and stays null
	 * if that lookup throws.
	 */
	ObjectName cellObject;
	ObjectName securityObject;

	/**
	 * Loaded once by init in a fixed order: custom file, LDAP, local OS, then federated
	 * repositories. An exception aborts the rest of init, so every field after the failing read
	 * stays null.
	 */
	private CustomFileRegistry customFileRegistry;
	private LDAPRegistry ldapRegistry;
	LocalOSRegistry localOSRegistry;
	/**
	 * Stays null on server versions below 61, because init only reads it from version 61 on.
	 */
	FedRepRegistry fedRepRegistry;

	/**
	 * cellObject must be assigned before init runs, because init resolves the security object from
	 * it.
	 */
	public WASSecurityConfiguration(WASServer server) {
		this.server = server;
		this.cellObject = server.getCellObject();
		init();
	}

	/**
	 * The security object is resolved first because the rest of this class reads and writes its
	 * attributes. A ConfigServiceException or ConnectorException is only printed, leaving the
	 * object partly initialised instead of failing construction.
	 */
	private void init() {
		try {
			this.securityObject = Utility.getSecurityObject(getConfigService(),getSession(),this.cellObject);
			this.customFileRegistry = CustomFileRegistry.readRegistryFromWASConfig(getServer(),null);
			this.ldapRegistry = LDAPRegistry.readRegistryFromWASConfig(getServer(),null);
			this.localOSRegistry = LocalOSRegistry.readRegistryFromWASConfig(getServer(),null);
			
			// federated repositories are only read on WAS 6.1 and later
			if (getServer().getVersion() >= 61) {
				this.fedRepRegistry = FedRepRegistry.readRegistryFromWASConfig(getServer(),null);
			}
		}catch(ConfigServiceException cfse) {
			cfse.printStackTrace();
		}catch(ConnectorException ce) {
			ce.printStackTrace();
		}
	}
	
	public ICustomFileRegistry getCustomFileRegistry() {
		return this.customFileRegistry;
	}

	public ILDAPRegistry getLDAPRegistry() {
		return this.ldapRegistry;
	}
	
	public IFedRepRegistry getFedRepRegistry() {
		return this.fedRepRegistry;
	}
	
	public ILocalOSRegistry getLocalOSRegistry() {
		return this.localOSRegistry;
	}

	/**
	 * Always returns four slots in this order; any slot can be null, for example the federated one
	 * on versions below 61.
	 */
	public IUserRegistry[] getUserRegistries() {
		return new IUserRegistry[] {this.customFileRegistry, this.ldapRegistry, localOSRegistry, fedRepRegistry};
	}

	WASServer getServer() {
		return this.server;
	}
	
	/**
	 * The attribute goes through toString and Boolean.valueOf, so only a string equal to "true"
	 * (ignoring case) gives true. A config or connector error yields false.
	 */
	public boolean isSecurityEnabled() {
		boolean ret = false;
		try {
			ret = Boolean.valueOf(getConfigService().getAttribute(getSession(),this.securityObject,"enabled").toString()).booleanValue(); //$NON-NLS-1$
		}catch(ConfigServiceException cfse) {
			cfse.printStackTrace();
		}catch(ConnectorException ce) {
			ce.printStackTrace();
		}
		return ret;
	}
	
	/**
	 * From version 61 on, the method returns the "appEnabled" attribute directly. On older
	 * versions, or after a caught error, it falls back to the global "enabled" flag through
	 * isSecurityEnabled.
	 */
	public boolean isApplicationSecurityEnabled() {
		try {
			if (getServer().getVersion() >= 61) {
				return Boolean.valueOf(getConfigService().getAttribute(getSession(),this.securityObject,"appEnabled").toString()).booleanValue(); //$NON-NLS-1$
			}
		}catch(ConfigServiceException cfse) {
			cfse.printStackTrace();
			if (getServer().getLogger() != null) { getServer().getLogger().error(LogMessages.getString("error_Exception_WebSphere"),cfse); }	 //$NON-NLS-1$
		}catch(ConnectorException ce) {
			ce.printStackTrace();
			if (getServer().getLogger() != null) { getServer().getLogger().error(LogMessages.getString("error_Exception_WebSphere"),ce); } //$NON-NLS-1$
		}
		return isSecurityEnabled();
	}
	
	/**
	 * Looks through the web authentication properties for the webAuthReq entry and reports true
	 * unless its value is "lazy". Example: "persisting" gives true and "lazy" gives false. If the
	 * entry is missing or a call fails, the result is false.
	 */
	public boolean isAuthenticateOnUnprotectedURI() {
		try {
			// With the last argument false, each list element is treated as an ObjectName and
			// queried separately for its name and value.
			List webauths = (List) getConfigService().getAttribute(getSession(),this.securityObject,"webAuthAttrs",false); //$NON-NLS-1$
			
			for (Iterator iterator = webauths.iterator(); iterator.hasNext();) {
				ObjectName webAuth = (ObjectName) iterator.next();
				String name = (String) getConfigService().getAttribute(getSession(),webAuth,"name"); //$NON-NLS-1$
				if ("com.ibm.wsspi.security.web.webAuthReq".equals(name)) { //$NON-NLS-1$
					String value = (String) getConfigService().getAttribute(getSession(),webAuth,"value"); //$NON-NLS-1$
					return !"lazy".equals(value); //$NON-NLS-1$
				}
			}
		}catch(ConfigServiceException cfse) {
			cfse.printStackTrace();
			if (getServer().getLogger() != null) { getServer().getLogger().error(LogMessages.getString("error_Exception_WebSphere"),cfse);	 } //$NON-NLS-1$
		}catch(ConnectorException ce) {
			ce.printStackTrace();
			if (getServer().getLogger() != null) { getServer().getLogger().error(LogMessages.getString("error_Exception_WebSphere"),ce); } //$NON-NLS-1$
		}
		return false;
	}
	
	/**
	 * Can only switch authentication on. A true request changes the value from "lazy" to
	 * "persisting" and saves. A false request, or a current value other than "lazy", returns false
	 * without writing.
	 */
	public boolean setAuthenticateOnUnprotectedURI(boolean value) {
		boolean isChanged = false;
		try {
			AttributeList webAuthAttributeList = null;
			// With the last argument true, each element is cast to an AttributeList of name/value
			// Attributes instead of an ObjectName.
			List webauths = (List) getConfigService().getAttribute(getSession(),this.securityObject,"webAuthAttrs",true); //$NON-NLS-1$
			for (Iterator iterator = webauths.iterator(); iterator.hasNext();) {
				AttributeList thisWebAuthAttributeList = (AttributeList) iterator.next();
				// An entry matches when any of its attribute values equals the property name. The
				// break only leaves this inner loop, so the outer loop keeps scanning and the last
				// matching entry is the one kept.
				for (Iterator iterator2 = thisWebAuthAttributeList.iterator(); iterator2.hasNext();) {
					Attribute attribute = (Attribute) iterator2.next();
					if ("com.ibm.wsspi.security.web.webAuthReq".equals(attribute.getValue())) { //$NON-NLS-1$
						webAuthAttributeList = thisWebAuthAttributeList;
						break;
					}
				}
			}

			// needsChange is set only when enabling and the stored value is "lazy". Example:
			// value=true with "lazy" leads to a write, while value=false never does.
			boolean needsChange = false;
			if (webAuthAttributeList != null) {
				for (Iterator iterator2 = webAuthAttributeList.iterator(); iterator2.hasNext();) {
					Attribute attribute = (Attribute) iterator2.next();
					if (!"value".equals(attribute.getName())) { //$NON-NLS-1$
						continue;
					}
					String oldValue = (String) attribute.getValue();
					if (value && "lazy".equals(oldValue)) { //$NON-NLS-1$
						needsChange = true;
						break;
					}
				}
				
				if (needsChange) {
					isChanged = true;
					// webAuthAttributeList is one of the elements of webauths, so updating it in
					// place changes the list that is written back as a whole below.
					ConfigServiceHelper.setAttributeValue(webAuthAttributeList,"value","persisting"); //$NON-NLS-1$ //$NON-NLS-2$
					AttributeList attrs = new AttributeList();
					ConfigServiceHelper.setAttributeValue(attrs,"webAuthAttrs",webauths); //$NON-NLS-1$
					getConfigService().setAttributes(getSession(),this.securityObject,attrs);
					// Unlike setSecurityEnabled, this path saves the session right after writing.
					getConfigService().save(getSession(),false);
					
					// The old value is logged as !value, since a write only happens when value is
					// true and the stored value was "lazy".
					if (getServer().getLogger() != null) { getServer().getLogger().info(MessageFormat.format(LogMessages.getString("update_WebSphere_entry"), //$NON-NLS-1$
																	 LogMessages.getString("webSecurityGeneralSettingsPath"), //$NON-NLS-1$ 
																	 LogMessages.getFormattedAttributes(LogMessages.getString("webAuthenticationBehavior"),new Boolean(value)), //$NON-NLS-1$
																	 LogMessages.getFormattedAttributes(LogMessages.getString("webAuthenticationBehavior"),new Boolean(!value)) //$NON-NLS-1$
																	 ));
					}
				}
			}
		}catch(ConfigServiceException cfse) {
			cfse.printStackTrace();
			if (getServer().getLogger() != null) { getServer().getLogger().error(LogMessages.getString("error_Exception_WebSphere"),cfse); }  //$NON-NLS-1$
		}catch(ConnectorException ce) {
			ce.printStackTrace();
			if (getServer().getLogger() != null) { getServer().getLogger().error(LogMessages.getString("error_Exception_WebSphere"),ce); } //$NON-NLS-1$
		}
		
		return isChanged;
	}

	/**
	 * Besides the "enabled" flag, this also sets application security to the same value, forces
	 * Java 2 security off, and raises the LTPA timeout to at least 1440. It returns true if any of
	 * these steps changed something. A caught exception in an earlier step skips the later ones.
	 */
	public boolean setSecurityEnabled(boolean value) {
		boolean isChanged = false;
		try {
			AttributeList attributeList = getConfigService().getAttributes(getSession(),this.securityObject,new String[] {"enabled"},true); //$NON-NLS-1$
			Boolean oldValue = (Boolean) ConfigServiceHelper.getAttributeValue(attributeList,"enabled"); //$NON-NLS-1$
			if (oldValue.booleanValue() != value) {
				isChanged = true;
				ConfigServiceHelper.setAttributeValue(attributeList,"enabled",new Boolean(value)); //$NON-NLS-1$
				// Written but not saved here; of the follow-up steps, only setLTPATimeout calls
				// save, and only when it changes the timeout.
				getConfigService().setAttributes(getSession(), this.securityObject, attributeList);
				if (getServer().getLogger() != null) { getServer().getLogger().info(MessageFormat.format(LogMessages.getString("update_WebSphere_entry"), //$NON-NLS-1$
																 LogMessages.getString("securityPath"), //$NON-NLS-1$ 
																 LogMessages.getFormattedAttributes(LogMessages.getString("enableSecurity"),new Boolean(value)), //$NON-NLS-1$
																 LogMessages.getFormattedAttributes(LogMessages.getString("enableSecurity"),oldValue) //$NON-NLS-1$
																 ));
				}
			}
			
			// Runs whether security is being turned on or off, so application security always
			// follows the global flag.
			if (setApplicationSecurityEnabled(value)) {
				isChanged = true;
			}
			
			if (setJava2SecurityEnabled(false)) {
				isChanged = true;
			}
			
			// getLTPATimeout returns -1 when no LTPA object exists or a lookup fails, which also
			// passes this test. Example: a timeout of 120 is raised to 1440, and 2000 is left
			// alone. In the -1 case setLTPATimeout finds no LTPA object and returns false.
			if (getLTPATimeout() < 1440) {
				if (setLTPATimeout(1440)) {
					isChanged = true;
				}
			}
			
		}catch(ConfigServiceException cfse) {
			cfse.printStackTrace();
			if (getServer().getLogger() != null) { getServer().getLogger().error(LogMessages.getString("error_Exception_WebSphere"),cfse); } //$NON-NLS-1$
		}catch(ConnectorException ce) {
			ce.printStackTrace();
			if (getServer().getLogger() != null) { getServer().getLogger().error(LogMessages.getString("error_Exception_WebSphere"),ce); } //$NON-NLS-1$
		}catch(AttributeNotFoundException anfe) {
			anfe.printStackTrace();
			if (getServer().getLogger() != null) { getServer().getLogger().error(LogMessages.getString("error_Exception_WebSphere"),anfe); } //$NON-NLS-1$
		}		
		return isChanged;
	}
	
	/**
	 * Does nothing and returns false on versions below 61. Unlike its sibling setters, it catches
	 * every Exception, so failures never reach setSecurityEnabled's handlers.
	 */
	public boolean setApplicationSecurityEnabled(boolean value) {
		boolean isChanged = false;
		try {
			if (getServer().getVersion() >= 61) {
				AttributeList attributeList = getConfigService().getAttributes(getSession(),this.securityObject,new String[] {"appEnabled"},true); //$NON-NLS-1$
				Boolean oldValue = (Boolean) ConfigServiceHelper.getAttributeValue(attributeList,"appEnabled"); //$NON-NLS-1$
				if (oldValue.booleanValue() != value) {
					isChanged = true;
					ConfigServiceHelper.setAttributeValue(attributeList,"appEnabled",new Boolean(value)); //$NON-NLS-1$
					getConfigService().setAttributes(getSession(), this.securityObject, attributeList);
					if (getServer().getLogger() != null) { getServer().getLogger().info(MessageFormat.format(LogMessages.getString("update_WebSphere_entry"), //$NON-NLS-1$
																	 LogMessages.getString("securityPath"), //$NON-NLS-1$ 
																	 LogMessages.getFormattedAttributes(LogMessages.getString("appEnabled"),new Boolean(value)), //$NON-NLS-1$
																	 LogMessages.getFormattedAttributes(LogMessages.getString("appEnabled"),oldValue) //$NON-NLS-1$
																	 ));
					}
				}
			}
		}catch(Exception e) {
			e.printStackTrace();
			if (getServer().getLogger() != null) { getServer().getLogger().error(LogMessages.getString("error_Exception_WebSphere"),e); } //$NON-NLS-1$
		}
		return isChanged;
	}
	
	/**
	 * Returns "none" when the active registry attribute is not an ObjectName (null included) or
	 * when reading it fails; otherwise the key comes from getRegistryKind.
	 */
	public String getActiveUserRegistryKind() {
		String ret = "none"; //$NON-NLS-1$
		try {
			Object activeRegistryObject = getConfigService().getAttribute(getSession(),this.securityObject,"activeUserRegistry"); //$NON-NLS-1$
			if (activeRegistryObject instanceof ObjectName) {
				ObjectName userRegistryObject = (ObjectName) activeRegistryObject;
				
				ret = WASSecurityConfiguration.getRegistryKind(userRegistryObject,getConfigService(),getSession());
			}
		}catch(ConfigServiceException cfse) {
			cfse.printStackTrace();
		}catch(ConnectorException ce) {
			ce.printStackTrace();
		}
		return ret;
	}
	
	/**
	 * Turns a registry's config data type into a key. Example: an LDAPUserRegistry gives "ldap",
	 * and an unrecognised type gives "unsupportedType". A lookup error returns "none" unless a key
	 * was already assigned.
	 */
	public static String getRegistryKind(ObjectName userRegistryObject,ConfigService configService,Session session) {
		String ret = "none"; //$NON-NLS-1$
		try {
			String type = ConfigServiceHelper.getConfigDataType(userRegistryObject);

			if ("WIMUserRegistry".equals(type)) { //$NON-NLS-1$
				ret = "wimUser"; //$NON-NLS-1$
			}else if ("LocalOSUserRegistry".equals(type)) { //$NON-NLS-1$
				ret = "localOS"; //$NON-NLS-1$
			}else if ("CustomUserRegistry".equals(type)) { //$NON-NLS-1$
				// The key is set before the class name is read, so if that read throws, the result
				// stays "customUser". An empty class name or the FileRegistrySample class narrows
				// it to "customFile".
				ret = "customUser"; //$NON-NLS-1$
				String registryClass = (String) configService.getAttribute(session,userRegistryObject,"customRegistryClassName"); //$NON-NLS-1$
				if (Utility.isEmptyString(registryClass) || "com.ibm.websphere.security.FileRegistrySample".equals(registryClass)) { //$NON-NLS-1$
					ret = "customFile"; //$NON-NLS-1$
				}
			}else if ("LDAPUserRegistry".equals(type)) { //$NON-NLS-1$
				ret = "ldap"; //$NON-NLS-1$
			}else {
				ret = "unsupportedType"; //$NON-NLS-1$
			}
	
		}catch(ConfigServiceException cfse) {
			cfse.printStackTrace();
		}catch(ConnectorException ce) {
			ce.printStackTrace();
		}		
		return ret;
	}
	
	/**
	 * Returns null for "none", "unsupportedType", or when the matching wrapper was never loaded;
	 * both custom keys return the same file registry wrapper.
	 */
	public IUserRegistry getActiveUserRegistry() {
		IUserRegistry ret = null;
		
		String activeUserRegistryKind = getActiveUserRegistryKind();
		if ("wimUser".equals(activeUserRegistryKind)) { //$NON-NLS-1$
			ret = getFedRepRegistry();
		}else if ("localOS".equals(activeUserRegistryKind)) { //$NON-NLS-1$
			ret = getLocalOSRegistry();
		}else if ("customFile".equals(activeUserRegistryKind)) { //$NON-NLS-1$
			ret = getCustomFileRegistry();
		}else if ("ldap".equals(activeUserRegistryKind)) { //$NON-NLS-1$
			ret = getLDAPRegistry();
		}else if ("customUser".equals(activeUserRegistryKind)) { //$NON-NLS-1$
			// other custom registries fall back to the file registry
			ret = getCustomFileRegistry();
		}

		return ret;
	}
	
	/**
	 * Returns false without writing when the new key matches the current one. It also returns
	 * false when the key has no branch below (such as "customUser"), or when the Utility lookup
	 * finds no registry object, since userRegistryObject then stays null.
	 */
	public boolean setActiveUserRegistryKind(String registryKind) {
		boolean isChanged = false;
		
		String oldRegistryKind = getActiveUserRegistryKind();
		if (!Utility.doValuesMatch(registryKind,oldRegistryKind)) {

			ObjectName userRegistryObject = null;
			try {
				if ("customFile".equals(registryKind)) { //$NON-NLS-1$
					userRegistryObject = Utility.getCustomSecurityObject(getConfigService(),getSession(),this.securityObject);
				}else if ("ldap".equals(registryKind)) { //$NON-NLS-1$
					userRegistryObject = Utility.getLDAPSecurityObject(getConfigService(),getSession(),this.securityObject);
				}else if ("wimUser".equals(registryKind)) { //$NON-NLS-1$
					userRegistryObject = Utility.getFedRepSecurityObject(getConfigService(), getSession(), this.securityObject);
				}else if ("localOS".equals(registryKind)) { //$NON-NLS-1$
					userRegistryObject = Utility.getLocalOSSecurityObject(getConfigService(), getSession(), this.securityObject);
				}
				
				if (userRegistryObject != null) {
					isChanged = true;
					// The existing attribute list is fetched so that only "activeUserRegistry" is
					// replaced with the new ObjectName before the write and save.
					AttributeList attributeList = getConfigService().getAttributes(getSession(),this.securityObject,new String[] {"activeUserRegistry"},true); //$NON-NLS-1$
					ConfigServiceHelper.setAttributeValue(attributeList,"activeUserRegistry",userRegistryObject); //$NON-NLS-1$
					getConfigService().setAttributes(getSession(), this.securityObject, attributeList);
					getConfigService().save(getSession(),false);
					
					// The log message shows display names rather than raw keys, using the kind
					// read before the change as the old value.
					if (getServer().getLogger() != null) { getServer().getLogger().info(MessageFormat.format(LogMessages.getString("update_WebSphere_entry"), //$NON-NLS-1$
																	 LogMessages.getString("securityPath"), //$NON-NLS-1$ 
																	 LogMessages.getFormattedAttributes(LogMessages.getString("activeUserRegistry"),getDisplayName(registryKind)), //$NON-NLS-1$
																	 LogMessages.getFormattedAttributes(LogMessages.getString("activeUserRegistry"),getDisplayName(oldRegistryKind)) //$NON-NLS-1$
																	 ));
					}
				}
			}catch(ConfigServiceException cfse) {
				cfse.printStackTrace();
			}catch(ConnectorException ce) {
				ce.printStackTrace();
			}
		}
		return isChanged;
	}
	
	public void save() {
	}
	
	// Java 2 security is always reported as disabled
	public boolean isJava2SecurityEnabled() {
		return false;
	}
	
	/**
	 * Uses the same read-compare-write pattern as setSecurityEnabled on "enforceJava2Security". It
	 * does not save, leaving that to whatever later save the session receives.
	 */
	public boolean setJava2SecurityEnabled(boolean value) {
		boolean isChanged = false;
		try {
			AttributeList attributeList = getConfigService().getAttributes(getSession(),this.securityObject,new String[] {"enforceJava2Security"},true); //$NON-NLS-1$
			Boolean oldValue = (Boolean) ConfigServiceHelper.getAttributeValue(attributeList,"enforceJava2Security"); //$NON-NLS-1$
			if (oldValue.booleanValue() != value) {
				isChanged = true;
				ConfigServiceHelper.setAttributeValue(attributeList,"enforceJava2Security",new Boolean(value)); //$NON-NLS-1$
				getConfigService().setAttributes(getSession(), this.securityObject, attributeList);
				
				if (getServer().getLogger() != null) { getServer().getLogger().info(MessageFormat.format(LogMessages.getString("update_WebSphere_entry"), //$NON-NLS-1$
						 LogMessages.getString("securityPath"), //$NON-NLS-1$ 
						 LogMessages.getFormattedAttributes(LogMessages.getString("enforceJava2Security"),new Boolean(value)), //$NON-NLS-1$
						 LogMessages.getFormattedAttributes(LogMessages.getString("enforceJava2Security"),oldValue) //$NON-NLS-1$
						 ));
				}			}
		}catch(ConfigServiceException cfse) {
			cfse.printStackTrace();
			if (getServer().getLogger() != null) { getServer().getLogger().error(LogMessages.getString("error_Exception_WebSphere"),cfse); } //$NON-NLS-1$
		}catch(ConnectorException ce) {
			ce.printStackTrace();
			if (getServer().getLogger() != null) { getServer().getLogger().error(LogMessages.getString("error_Exception_WebSphere"),ce); } //$NON-NLS-1$
		}catch(AttributeNotFoundException anfe) {
			anfe.printStackTrace();
			if (getServer().getLogger() != null) { getServer().getLogger().error(LogMessages.getString("error_Exception_WebSphere"),anfe); } //$NON-NLS-1$
		}
		return isChanged;
	}
	
	/**
	 * Fetched from the server on every call rather than cached, so all methods share whatever
	 * config service the server currently holds.
	 */
	public ConfigService getConfigService() {
		return getServer().getConfigService();
	}
	
	private Session getSession() {
		return getServer().getSession();
	}
	
	/**
	 * Resolves the security object again from the server's cell rather than using the cached
	 * field, and then reads "timeout" from the first LTPA object found under it. Without an LTPA
	 * object, or after an error, it returns -1.
	 */
	public long getLTPATimeout() {
		long ltpaTimeout = -1;
		try {
			ConfigService configService = getServer().getConfigService();
			Session session = getServer().getSession();
			ObjectName cellObject = getServer().getCellObject();
			ObjectName securityObject = Utility.getSecurityObject(configService,session,cellObject);
			ObjectName[] authMechanisms = configService.queryConfigObjects(session,securityObject,ConfigServiceHelper.createObjectName(null,"LTPA"),null); //$NON-NLS-1$
			if (authMechanisms != null && authMechanisms.length > 0) {
				ObjectName ltpaObject = authMechanisms[0];
				Long thisLtpaTimeout = (Long) configService.getAttribute(session, ltpaObject, "timeout"); //$NON-NLS-1$
				ltpaTimeout = thisLtpaTimeout;
			}
		}catch(ConfigServiceException cfse) {
			cfse.printStackTrace();
			if (getServer().getLogger() != null) { getServer().getLogger().error(LogMessages.getString("error_Exception_WebSphere"),cfse); } //$NON-NLS-1$
		}catch(ConnectorException ce) {
			ce.printStackTrace();
			if (getServer().getLogger() != null) { getServer().getLogger().error(LogMessages.getString("error_Exception_WebSphere"),ce); } //$NON-NLS-1$
		}
		return ltpaTimeout;
	}
	
	/**
	 * Finds the first LTPA object the same way getLTPATimeout does, and writes and saves only when
	 * the stored timeout differs. Example: a stored 1440 with value 1440 returns false without
	 * touching the config.
	 */
	public boolean setLTPATimeout(long value){
		boolean isChanged = false;
		try {
			ConfigService configService = getServer().getConfigService();
			Session session = getServer().getSession();
			ObjectName cellObject = getServer().getCellObject();
			ObjectName securityObject = Utility.getSecurityObject(configService,session,cellObject);
			ObjectName[] authMechanisms = configService.queryConfigObjects(session,securityObject,ConfigServiceHelper.createObjectName(null,"LTPA"),null); //$NON-NLS-1$
			if (authMechanisms != null && authMechanisms.length > 0) {
				ObjectName ltpaObject = authMechanisms[0];
				AttributeList attributeList = getConfigService().getAttributes(getSession(),ltpaObject,new String[] {"timeout"},true); //$NON-NLS-1$
				Long oldValue = (Long) ConfigServiceHelper.getAttributeValue(attributeList,"timeout"); //$NON-NLS-1$
				if (oldValue.longValue() != value) {
					isChanged = true;
					ConfigServiceHelper.setAttributeValue(attributeList,"timeout",new Long(value)); //$NON-NLS-1$
					getConfigService().setAttributes(getSession(), ltpaObject, attributeList);
					// isChanged is already true at this point, so a save always follows the write.
					if (isChanged) { getConfigService().save(getSession(),false); }

					if (getServer().getLogger() != null) { getServer().getLogger().info(MessageFormat.format(LogMessages.getString("update_WebSphere_entry"), //$NON-NLS-1$
							 LogMessages.getString("ltpaPath"), //$NON-NLS-1$ 
							 LogMessages.getFormattedAttributes(LogMessages.getString("ltpaTimeout"),new Long(value)), //$NON-NLS-1$
							 LogMessages.getFormattedAttributes(LogMessages.getString("ltpaTimeout"),oldValue) //$NON-NLS-1$
							 ));
					}
				}
			}
		}catch(ConfigServiceException cfse) {
			cfse.printStackTrace();
			if (getServer().getLogger() != null) { getServer().getLogger().error(LogMessages.getString("error_Exception_WebSphere"),cfse); } //$NON-NLS-1$
		}catch(ConnectorException ce) {
			ce.printStackTrace();
			if (getServer().getLogger() != null) { getServer().getLogger().error(LogMessages.getString("error_Exception_WebSphere"),ce); } //$NON-NLS-1$
		}catch(AttributeNotFoundException anfe) {
			anfe.printStackTrace();
			if (getServer().getLogger() != null) { getServer().getLogger().error(LogMessages.getString("error_Exception_WebSphere"),anfe); } //$NON-NLS-1$
		}
		return isChanged;
	}	
}
