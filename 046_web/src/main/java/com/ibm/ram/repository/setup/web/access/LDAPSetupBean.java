/*
 * Holds the LDAP settings a user enters during setup, checks them against a live directory, and
 * writes them to the server's LDAP registry and to the repository's configuration table. Values
 * arrive through initializePropertiesFromRequest, or through readLDAPConfiguration followed by
 * readLDAPPropertiesFromRAMDatabase. The status getters then run staged checks: connection fields,
 * then authentication fields, then user or group mapping. Each stage builds an
 * LDAPUserInformationFactory from the current fields and caches its IStatus until the matching
 * setter replaces it. Authentication keeps the found admin record and its attribute names, which
 * the mapping checks and the final save reuse. setupLDAPConfiguration is the last step and only
 * enables security once the repository properties are saved.
 */
package com.ibm.ram.repository.setup.web.access;

import com.ibm.ram.repository.setup.web.IServer;
import com.ibm.ram.repository.setup.web.IWASServer;
import com.ibm.ram.repository.setup.web.WASServer;
import com.ibm.ram.repository.setup.web.bundles.LogMessages;
import com.ibm.ram.repository.setup.web.bundles.SetupMessages;
import com.ibm.ram.repository.setup.web.common.DataAccessHelper;
import com.ibm.ram.repository.setup.web.database.RAMConfigurationTable;
import com.ibm.ram.repository.setup.web.security.ClosableIterator;
import com.ibm.ram.repository.setup.web.security.CustomUserInformationFactory;
import com.ibm.ram.repository.setup.web.security.IWASSecurityConfiguration;
import com.ibm.ram.repository.setup.web.security.LDAPRegistry;
import com.ibm.ram.repository.setup.web.security.LDAPUserInformationFactory;
import com.ibm.ram.repository.setup.web.security.Utility;
import com.ibm.ram.repository.setup.web.servlets.IStatus;
import com.ibm.ram.repository.setup.web.servlets.Status;

import java.sql.Connection;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;

/**
 * A JSP bean that holds the state of LDAP Configuration
 */
public class LDAPSetupBean extends AbstractAccessBean {

	/**
	 * Shared by every instance and built from a fixed character key. sendData transforms a
	 * non-empty bind password before it is written to the configuration table, and recvData turns
	 * the stored value back into the password when it is read.
	 */
	private static DataAccessHelper HELPER = new DataAccessHelper(
	"CHANGE_ME_KEY".toCharArray());
	
	/**
	 * Fills a bare holder with the default filters, ID maps and attribute names for one directory
	 * type key. The image URL is set first so the ACTIVE_DIRECTORY branch can replace its ${uid}
	 * placeholder with ${sAMAccountName}. Email and phone are set after the branch for every key,
	 * and locale is cleared. An unknown key gets only those four values. Each setUniqueProperty
	 * call here runs updateUserIDMapIfNeeded, which keeps the map just set: "*:uid" already
	 * contains ":uid", so the map is left as it is.
	 */
	private static void loadPropertiesFromTemplate(LDAPSetupBean propertyHolder, String ldapType) {
		// The ${name} placeholder must name a user attribute; validateUserMappingFields checks the
		// URL for "${" + attribute + "}".
		propertyHolder.setImageURLProperty("https://<ImageServer url>/photo/${uid}.jpg");
		
		// Users are matched by mail, and either the person or the user object class is accepted.
		// Login uses mail, while uid stays the unique attribute.
		if ("CUSTOM".equals(ldapType)) {
			propertyHolder.setUserSearchFilter("(&(mail=%v)(|(objectclass=person)(objectclass=user)))");
			propertyHolder.setGroupSearchFilter("(&(cn=%v)(|(objectclass=groupOfNames)(objectclass=groupOfUniqueNames)(objectclass=groupOfURLs)(objectclass=group)))");
			propertyHolder.setUserIDMap("*:uid");
			propertyHolder.setGroupIDMap("*:cn");
			propertyHolder.setGroupMemberIDMap("memberof:member;ibm-allGroups:member;ibm-allGroups:uniqueMember");		
			propertyHolder.setUniqueProperty("uid");
			// Assigned to the field directly; setLoginProperty would do the same and has no side
			// effects.
			propertyHolder.loginProperty = "mail";
		} 
		else if ("IBM_DIRECTORY_SERVER".equals(ldapType) || "CUSTOM".equals(ldapType)) {
			propertyHolder.setUserSearchFilter("(&(uid=%v)(objectclass=ePerson))");
			propertyHolder.setGroupSearchFilter("(&(cn=%v)(|(objectclass=groupOfNames)(objectclass=groupOfUniqueNames)(objectclass=groupOfURLs)))");
			propertyHolder.setUserIDMap("*:uid");
			propertyHolder.setGroupIDMap("*:cn");
			propertyHolder.setGroupMemberIDMap("ibm-allGroups:member;ibm-allGroups:uniqueMember");		
			propertyHolder.setUniqueProperty("uid");
			propertyHolder.loginProperty = "uid";
		}
		else if ("SECUREWAY".equals(ldapType)) {
			propertyHolder.setUserSearchFilter("(&(uid=%v)(objectclass=ePerson))");
			propertyHolder.setGroupSearchFilter("(&(cn=%v)(|(objectclass=groupOfNames)(objectclass=groupOfUniqueNames)))");
			propertyHolder.setUserIDMap("*:uid");
			propertyHolder.setGroupIDMap("*:cn");
			propertyHolder.setGroupMemberIDMap("groupOfNames:member;groupOfUniqueNames:uniqueMember");		
			propertyHolder.setUniqueProperty("uid");
			propertyHolder.loginProperty = "uid";
		}
		else if ("IPLANET".equals(ldapType)) {
			propertyHolder.setUserSearchFilter("(&(uid=%v)(objectclass=inetOrgPerson))");
			propertyHolder.setGroupSearchFilter("(&(cn=%v)(objectclass=ldapsubentry))");
			propertyHolder.setUserIDMap("inetOrgPerson:uid");
			propertyHolder.setGroupIDMap("*:cn");
			propertyHolder.setGroupMemberIDMap("nsRole:nsRole");		
			propertyHolder.setUniqueProperty("uid");
			propertyHolder.loginProperty = "uid";
		}
		else if ("DOMINO502".equals(ldapType)) {
			propertyHolder.setUserSearchFilter("(&(uid=%v)(objectclass=Person))");
			propertyHolder.setGroupSearchFilter("(&(cn=%v)(objectclass=dominoGroup))");
			propertyHolder.setUserIDMap("person:uid");
			propertyHolder.setGroupIDMap("*:cn");
			propertyHolder.setGroupMemberIDMap("dominoGroup:member");		
			propertyHolder.setUniqueProperty("uid");
			propertyHolder.loginProperty = "uid";
		}
		else if ("ACTIVE_DIRECTORY".equals(ldapType)) {
			// Matches by objectcategory rather than objectclass, and uses sAMAccountName as both
			// the unique and the login attribute.
			propertyHolder.setUserSearchFilter("(&(sAMAccountName=%v)(objectcategory=user))");
			propertyHolder.setGroupSearchFilter("(&(cn=%v)(objectcategory=group))");
			propertyHolder.setUserIDMap("user:sAMAccountName");
			propertyHolder.setGroupIDMap("*:cn");
			propertyHolder.setGroupMemberIDMap("memberof:member;objectCategory:group");		
			propertyHolder.setUniqueProperty("sAMAccountName");
			propertyHolder.loginProperty = "sAMAccountName";
			propertyHolder.setImageURLProperty("https://<ImageServer url>/photo/${sAMAccountName}.jpg");
		}
		else if ("NDS".equals(ldapType)) {
			propertyHolder.setUserSearchFilter("(&(cn=%v)(objectclass=Person))");
			propertyHolder.setGroupSearchFilter("(&(cn=%v)(objectclass=groupOfNames))");
			propertyHolder.setUserIDMap("person:cn");
			propertyHolder.setGroupIDMap("*:cn");
			propertyHolder.setGroupMemberIDMap("groupOfNames:member");		
			propertyHolder.setUniqueProperty("cn");
			propertyHolder.loginProperty = "cn";
		}	
		
		// Applied after the branch, so every known type ends with the same email and phone
		// attribute names.
		propertyHolder.setEmailProperty("mail");
		propertyHolder.setPhoneProperty("telephonenumber");
		propertyHolder.setLocaleProperty("");
	}

	/**
	 * Filled lazily by getLdapTypes. Index i must line up with getLdapNames()[i] and is also the
	 * key order used to build the template map.
	 */
	public String[] ldapTypes = null;

	/**
	 * Maps each type key to a template LDAPSetupBean filled by loadPropertiesFromTemplate. Built
	 * on first use.
	 */
	private Map defaultPropertiesForLdapTypeMap;
	
	public String[] ldapNames = null;

	/**
	 * Host and port stay the strings the user typed; validateConnectionFields checks them, and
	 * getConnectionURL joins them unchanged.
	 */
	private String ldapType, ldapHost, ldapPort;

	/**
	 * securityEnabled selects the ldaps scheme and the certificate import. anonymousAllowed starts
	 * true, so no bind DN or password is sent until a request or the server configuration turns it
	 * off.
	 */
	private boolean securityEnabled, anonymousAllowed = true;

	/**
	 * The *InDatabase pair holds the bind DN and the password as last read from or written to the
	 * configuration table. The password is kept in plain form there, never the sendData result.
	 */
	private String bindUserDN, bindUserPassword, bindUserDNInDatabase, bindUserPasswordInDatabase;

	/**
	 * uniqueProperty is saved as userIDRDN and drives userIDMap through its setter. loginProperty
	 * is saved as userRemoteUserIDRDN and must appear in the user search filter.
	 */
	private String loginProperty, uniqueProperty, userSearchBase, userSearchFilter;

	private String groupSearchBase, groupSearchFilter;

	/**
	 * ID maps are ';'-separated key:value pairs such as "*:uid" or "groupOfNames:member". The
	 * remaining fields name the user attributes for phone, locale and email, plus an image URL
	 * template.
	 */
	private String userIDMap, groupIDMap, groupMemberIDMap, phoneProperty, localeProperty, emailProperty, imageURLProperty;

	private String ldapUserID;
	
	/**
	 * Cached results: null means the check has not run yet. A computed status, error or not, is
	 * returned until its setter replaces it.
	 */
	private IStatus connectionStatus, authenticateLDAPStatus;
	
	/**
	 * Naming contexts from the last connection check, in reverse case-insensitive order. While
	 * null or empty, validateSearchBaseField accepts any base.
	 */
	private String[] namingContexts;

	/**
	 * DN of the admin user found by the last authentication or mapping test.
	 */
	private String ldapUserDN;

	private IStatus validateUserMappingFieldsStatus;
	
	/**
	 * Admin user's record from the last authentication or mapping test.
	 * setupUserPropertiesInRAMDatabase adds it as a user, and writeRTCConfigurationProperties uses
	 * its DN.
	 */
	private LDAPUserInformationFactory.LDAPUserInformation userInformation;
	
	private IStatus validateGroupMappingFieldsStatus;
	
	private IStatus testUserMappingStatus;
	
	/**
	 * Attribute names of the admin user's record. While null or empty, every check that asks
	 * whether an attribute exists is skipped.
	 */
	private List attributeNames;

	private SecuritySetupBean securitySetupBean;

	/**
	 * Falls back to the admin ID through its getter when empty.
	 */
	private String testUserLdapUserID;

	private String testGroupID;
	
	/**
	 * Group found by the last group test, or null after a failed one.
	 */
	private LDAPUserInformationFactory.LDAPGroupInformation group;
	
	/**
	 * Construct bean holding the LDAP settings of the given security setup
	 */
	public LDAPSetupBean(SecuritySetupBean securitySetupBean) {
		// Locale, logging, server and repository configuration are all reached through this
		// reference; see getRamConfigurationBean.
		this.securitySetupBean = securitySetupBean;
	}

	/**
	 * Construct bean used only as a holder of default template properties
	 */
	private LDAPSetupBean() {
	
	}

	/**
	 * Computed once and then cached. Field errors come back without any network access. With valid
	 * fields and a type chosen, the factory connects using the URL and, unless anonymous access is
	 * allowed, the bind DN and password. When no type is chosen, the OK result of the field check
	 * is cached without contacting the directory.
	 */
	public IStatus getConnectionStatus() {
		if (connectionStatus == null) {
			IStatus ret = Status.OK_STATUS;
			ret = validateConnectionFields();
			if (ret.isOK() && getLdapType() != null) {
				LDAPUserInformationFactory factory = new LDAPUserInformationFactory();
				factory.setLogAccessBean(getLogAccessBean());
				factory.setLocale(getLocale());
				// With SSL on, the directory's certificate is imported into the server before any
				// connection attempt.
				if (isSecurityEnabled()) {
					((WASServer)getServer()).importServerCertificate(getLdapHost(), getLdapPort());
				}
				factory.setConfiguration("LDAPUserInformationFactory.connectionURL", getConnectionURL());
				if (!isAnonymousAllowed()) {
					factory.setConfiguration("LDAPUserInformationFactory.connectionUserDN", getBindUserDN());
					factory.setConfiguration("LDAPUserInformationFactory.connectionUserPassword", getBindUserPassword());
				}
				// The factory's result becomes the status. Naming contexts are still read
				// afterwards, whatever the outcome.
				ret = factory.getConnectionStatus();
				
				String[] namingContexts = factory.getNamingContexts();
				if (namingContexts != null) {
					// Arrays.asList returns a list backed by the array, so sorting and reversing
					// it reorders namingContexts itself. Example: {"dc=a", "O=b"} sorts to dc=a,
					// O=b, reverses to O=b, dc=a, and both search bases default to "O=b".
					List namingContextsList = Arrays.asList(namingContexts);
					Collections.sort(namingContextsList, String.CASE_INSENSITIVE_ORDER);
					Collections.reverse(namingContextsList);
					setNamingContexts(namingContexts);
					
					if (namingContexts != null && namingContexts.length > 0) {
						// Only empty bases are filled, so values the user typed survive later
						// connection checks.
						if (getUserSearchBase() == null || getUserSearchBase().trim().equals("")) {
							setUserSearchBase(namingContexts[0]);
						}
						if (getGroupSearchBase() == null || getGroupSearchBase().trim().equals("")) {
							setGroupSearchBase(namingContexts[0]);
						}
					}
				}	
			}
			// Cached even when it is an error; setConnectionStatus must replace it before the
			// directory is contacted again.
			this.connectionStatus = ret;
		}
		return connectionStatus;
	}
	
	public String getConnectionURL() {
		String ret = "ldap://" + getLdapHost() + ":" + getLdapPort();
		if (isSecurityEnabled()) {
			ret = "ldaps://" + getLdapHost() + ":" + getLdapPort();
		}
		return ret;
	}

	public boolean validateBean() {
		return false;
	}

	public String getLdapType() {
		return ldapType;
	}

	public void setLdapType(String ldapType) {
		this.ldapType = ldapType;
	}

	/**
	 * Keys in a fixed order. Position i pairs with the localized label at the same index in
	 * getLdapNames.
	 */
	public String[] getLdapTypes() {
		if (ldapTypes == null) {
			ldapTypes = new String[] {
			"CUSTOM",
			"IBM_DIRECTORY_SERVER", "SECUREWAY", "DOMINO502",
			"ACTIVE_DIRECTORY", "NDS", "IPLANET" };
		}
		return ldapTypes;
	}

	/**
	 * Labels are localized on the first call and cached, so they keep the locale that was current
	 * at that time.
	 */
	public String[] getLdapNames() {
		if (ldapNames == null) {
			ldapNames = new String[] {
					SetupMessages.getString("ldap_option_generic", getLocale()),
					SetupMessages.getString("ldap_option_tivoli", getLocale()),
					SetupMessages.getString("ldap_option_secureway", getLocale()),
					SetupMessages.getString("ldap_option_domino502", getLocale()),
					SetupMessages.getString("ldap_option_active_directory", getLocale()),
					SetupMessages.getString("ldap_option_nds", getLocale()),
					SetupMessages.getString("ldap_option_iplanet", getLocale()) };
		}
		return ldapNames;
	}

	public String getLdapHost() {
		return ldapHost;
	}

	public void setLdapHost(String ldapHost) {
		this.ldapHost = ldapHost;
	}

	public String getLdapPort() {
		return ldapPort;
	}

	public void setLdapPort(String ldapPort) {
		this.ldapPort = ldapPort;
	}

	public String getLdapUserID() {
		return ldapUserID;
	}

	public void setLdapUserID(String ldapUserID) {
		this.ldapUserID = ldapUserID;
	}

	/**
	 * Final step of the LDAP setup. Every field is copied into the server's LDAP registry object,
	 * then the repository table is written, and only after that are security, the registry and the
	 * active registry kind written to the server configuration. The admin ID becomes the primary
	 * admin, and the user search base also serves as the registry's base DN.
	 */
	public void setupLDAPConfiguration() {
		WASServer server = (WASServer)getServer();
		
		IWASSecurityConfiguration wasSecurityConfig = (IWASSecurityConfiguration)server.getSecurityConfiguration();
		
		wasSecurityConfig.getLDAPRegistry().setType(getLdapType());
		wasSecurityConfig.getLDAPRegistry().setLDAPHost(getLdapHost());		
		wasSecurityConfig.getLDAPRegistry().setLDAPPort(getLdapPort());		
		wasSecurityConfig.getLDAPRegistry().setSSL(isSecurityEnabled());		
		wasSecurityConfig.getLDAPRegistry().setAnonymousLoginSupported(isAnonymousAllowed());		
		wasSecurityConfig.getLDAPRegistry().setBindUserDN(getBindUserDN());		
		wasSecurityConfig.getLDAPRegistry().setBindUserPassword(getBindUserPassword());		
		wasSecurityConfig.getLDAPRegistry().setPrimaryAdminId(getLdapUserID());		
		// Fixed registry settings that no form field controls: no registry server ID, connection
		// reuse on, and a search timeout of "120".
		wasSecurityConfig.getLDAPRegistry().setUseRegistryServerId(false);		
		wasSecurityConfig.getLDAPRegistry().setReuseConnection(true);		
		wasSecurityConfig.getLDAPRegistry().setSearchTimeout("120");		
		wasSecurityConfig.getLDAPRegistry().setBaseDN(getUserSearchBase());		
		wasSecurityConfig.getLDAPRegistry().getLDAPSearchFilter().setUserFilter(getUserSearchFilter());
		wasSecurityConfig.getLDAPRegistry().getLDAPSearchFilter().setGroupFilter(getGroupSearchFilter());
		wasSecurityConfig.getLDAPRegistry().getLDAPSearchFilter().setUserIdMap(getUserIDMap());
		wasSecurityConfig.getLDAPRegistry().getLDAPSearchFilter().setGroupIdMap(getGroupIDMap());
		wasSecurityConfig.getLDAPRegistry().getLDAPSearchFilter().setGroupMemberIdMap(getGroupMemberIDMap());		
		// When the repository's database cannot be written, WAS is left as it is.
		if (!setupUserPropertiesInRAMDatabase()) {
			return;
		}
		
		// isModified collects whether any of the three server writes changed something; a restart
		// is requested only when at least one did.
		boolean isModified = wasSecurityConfig.setSecurityEnabled(true);
		if (LDAPRegistry.writeRegistryToWASConfig(server, (LDAPRegistry)wasSecurityConfig.getLDAPRegistry(), true)) {
			isModified = true;
		}
		if (wasSecurityConfig.setActiveUserRegistryKind("ldap")) {
			isModified = true;
		}
		
		// Nodes are synchronized only when the RTC properties were written and the server is
		// network deployed.
		boolean isSynchNodes = false;
		if (getRamConfigurationBean().isInstallRTC()) {
			if (writeRTCConfigurationProperties()) {
				isModified = true;
				isSynchNodes = true;
			}
		}
		
		if (isSynchNodes) {
			if (server.isNetworkDeployed()) {
				getRamConfigurationBean().getInstallRAMSetupBean().synchronizeAffectedNodes(true);
			}
		}
		
		// The new admin ID is handed to the restart bean even when nothing changed.
		getRamConfigurationBean().getRestartServerBean().setNewAdminUser(getLdapUserID());
		if (isModified) {
			getRamConfigurationBean().setRestartNeeded(true);
		}
	}

	/**
	 * Passes the DN of the admin record from the last authentication or mapping test, or null when
	 * there is none, to the security setup bean.
	 */
	private boolean writeRTCConfigurationProperties() {
		String userID = getUserInformation() != null ? getUserInformation().getUserDN() : null;
		return getSecuritySetupBean().writeRTCConfigurationProperties(userID);	
	}

	/**
	 * Saves the LDAP settings the RAM repository uses into its configuration table. Failures are
	 * logged and give false, so setupLDAPConfiguration does not go on to configure WAS.
	 */
	private boolean setupUserPropertiesInRAMDatabase() {
		// Builds one Properties set for the repository and writes it through RAMConfigurationTable
		// on a connection from the database setup bean. Any exception is logged and yields false,
		// and the connection is closed in every case.
		RAMConfigurationBean ramConfigurationBean = getRamConfigurationBean();
		
		IWASServer server = (IWASServer)getServer();
		Logger logger = server.getLogger();
		Connection connection = null;
		try {
			connection = ramConfigurationBean.getDatabaseSetupBean().getConnection();
			Properties ldapPropertiesToAdd = new Properties();
			Set ldapPropertiesToRemove = new HashSet();
			// Turns on custom user information, names the factory class the repository loads, and
			// records the admin user ID.
			ldapPropertiesToAdd.put("com.ibm.ram.custom.user.on", "true");
			ldapPropertiesToAdd.put("com.ibm.ram.custom.user.info.class", "com.ibm.ram.repository.custom.LDAPUserInformationFactory");
			ldapPropertiesToAdd.put("com.ibm.ram.custom.admin.id", getLdapUserID());
	
			ldapPropertiesToAdd.put("LDAPUserInformationFactory.connectionURL", getConnectionURL());
			ldapPropertiesToAdd.put("LDAPUserInformationFactory.userSearchBase", getUserSearchBase());
			ldapPropertiesToAdd.put("LDAPUserInformationFactory.groupSearchBase", getGroupSearchBase());
			
			// When anonymous access is allowed, an existing bind DN row is removed. Otherwise the
			// current DN is written, and bindUserDNInDatabase mirrors it whether or not a row
			// existed.
			if (RAMConfigurationTable.isPropertySet(connection, "LDAPUserInformationFactory.connectionUserDN", null)) {
				if (isAnonymousAllowed()) {
					RAMConfigurationTable.removeConfigurationProperty(connection, "LDAPUserInformationFactory.connectionUserDN", null, logger);
				}
				else {			
					ldapPropertiesToAdd.put("LDAPUserInformationFactory.connectionUserDN", getBindUserDN());
					setBindUserDNInDatabase(getBindUserDN());
				}
			}
			else {
			if (!isAnonymousAllowed()) {			
				ldapPropertiesToAdd.put("LDAPUserInformationFactory.connectionUserDN", getBindUserDN());
				setBindUserDNInDatabase(getBindUserDN());
				}
			}
			
			// Same rule for the password. A non-empty password goes through HELPER.sendData before
			// storing, and an empty one is stored as given. bindUserPasswordInDatabase keeps the
			// plain value.
			if (RAMConfigurationTable.isPropertySet(connection, "LDAPUserInformationFactory.connectionUserPassword", null)) {
				if (isAnonymousAllowed()) {
					RAMConfigurationTable.removeConfigurationProperty(connection, "LDAPUserInformationFactory.connectionUserPassword", null, logger);
				}
				else {										
					String ldapBindUserPassword = getBindUserPassword();	
					if (!Utility.isEmptyString(ldapBindUserPassword)) {
						ldapBindUserPassword = HELPER.sendData(ldapBindUserPassword);
					}	
					ldapPropertiesToAdd.put("LDAPUserInformationFactory.connectionUserPassword", ldapBindUserPassword);
					setBindUserPasswordInDatabase(getBindUserPassword());
				}
			} else {
			if (!isAnonymousAllowed()) {
				String ldapBindUserPassword = getBindUserPassword();	
				if (!Utility.isEmptyString(ldapBindUserPassword)) {
					ldapBindUserPassword = HELPER.sendData(ldapBindUserPassword);
				}	
				ldapPropertiesToAdd.put("LDAPUserInformationFactory.connectionUserPassword", ldapBindUserPassword);
				setBindUserPasswordInDatabase(getBindUserPassword());
			}
			}
					
			// The stored filter is rewritten by createRAMUserSearchFilter so the repository also
			// matches cn, while the registry keeps the unmodified filter.
			ldapPropertiesToAdd.put("LDAPUserInformationFactory.userSearchFilter", createRAMUserSearchFilter(getUserSearchFilter()));
			ldapPropertiesToAdd.put("LDAPUserInformationFactory.groupSearchFilter", getGroupSearchFilter());
			ldapPropertiesToAdd.put("LDAPUserInformationFactory.userIDRDN", getUniqueProperty());
			ldapPropertiesToAdd.put("LDAPUserInformationFactory.userRemoteUserIDRDN", getLoginProperty());
			// Blank phone, locale or email attribute names are written as "" rather than skipped,
			// so any older value in the table is overwritten.
			if (getPhoneProperty() != null && !"".equals(getPhoneProperty().trim())) {
				ldapPropertiesToAdd.put("LDAPUserInformationFactory.userPhoneRDN", getPhoneProperty());
			} else {
				ldapPropertiesToAdd.put("LDAPUserInformationFactory.userPhoneRDN", "");
			}
			if (getLocaleProperty() != null && !"".equals(getLocaleProperty().trim())) {
				ldapPropertiesToAdd.put("LDAPUserInformationFactory.userLocaleRDN", getLocaleProperty());
			} else {
				ldapPropertiesToAdd.put("LDAPUserInformationFactory.userLocaleRDN", "");
			}
			if (getEmailProperty() != null && !"".equals(getEmailProperty().trim())) {
				ldapPropertiesToAdd.put("LDAPUserInformationFactory.userEmailRDN", getEmailProperty());
			} else {
				ldapPropertiesToAdd.put("LDAPUserInformationFactory.userEmailRDN", "");
			}
			// Only null or "" counts as empty here, and that case stores a single space. Read
			// back, that space passes validateUserMappingFields, which accepts a whitespace-only
			// image URL.
			if (getImageURLProperty() != null && !"".equals(getImageURLProperty())) {
				ldapPropertiesToAdd.put("LDAPUserInformationFactory.imageURL", getImageURLProperty());
			}
			else {
				ldapPropertiesToAdd.put("LDAPUserInformationFactory.imageURL", " ");
			}
			
			// Properties are written first, then any names in the remove set are deleted, and
			// finally the admin record from the last search is added as a user.
			RAMConfigurationTable.setProperties(connection, ldapPropertiesToAdd, null, logger);
			Iterator iter = ldapPropertiesToRemove.iterator();
			while (iter.hasNext()) {
				String propertyName = (String)iter.next();
				RAMConfigurationTable.removeConfigurationProperty(connection, propertyName, null, logger);				
			} 
			RAMConfigurationTable.addUser(connection, getUserInformation(), null, null, logger);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			getLogAccessBean().error(LogMessages.getString("error_Exception_RAM"), e);
			return false;
		} finally {
			closeConnection(connection);
		}
	}

	/**
	 * Errors on close are logged and swallowed, so they never replace the caller's result or
	 * exception.
	 */
	private void closeConnection(Connection connection) {
		if (connection != null) {
			try {
				connection.close();
			} catch (Exception e) {
				e.printStackTrace();
				getLogAccessBean().error(LogMessages.getString("error_Exception_RAM"), e);
			}
		}
	}

	/**
	 * Widens the user filter so a cn match also succeeds. Filters that are empty or already
	 * contain "cn=%v" come back unchanged. Otherwise the first term found, checked in the order
	 * email, mail, uid, sAMAccountName, userPrincipalName (ignoring case), is replaced by an OR
	 * with cn. Example: "(&(uid=%v)(objectclass=ePerson))" becomes
	 * "(&(|(uid=%v)(cn=%v))(objectclass=ePerson))".
	 */
	private String createRAMUserSearchFilter(String userSearchFilter) {
		String ret = userSearchFilter;	
		if (!Utility.isEmptyString(userSearchFilter)) {
			if (userSearchFilter.toLowerCase().indexOf("cn=%v") == -1) {
				int startIndex = -1;
				String searchTerm = null;
				// email is tried before mail because "mail=%v" also occurs inside "email=%v".
				// startIndex comes from the lower-cased text, so the copied term keeps the
				// filter's own case.
				if ((startIndex = userSearchFilter.toLowerCase().indexOf("email=%v")) != -1) {
					searchTerm = "email=%v";
				}
				else if ((startIndex = userSearchFilter.toLowerCase().indexOf("mail=%v")) != -1) {
					searchTerm = "mail=%v";
				}
				else if ((startIndex = userSearchFilter.toLowerCase().indexOf("uid=%v")) != -1) {
					searchTerm = "uid=%v";
				}
				else if ((startIndex = userSearchFilter.toLowerCase().indexOf("sAMAccountName=%v".toLowerCase())) != -1) {
					searchTerm = "sAMAccountName=%v";
				}
				else if ((startIndex = userSearchFilter.toLowerCase().indexOf("userPrincipalName=%v".toLowerCase())) != -1) {
					searchTerm = "userPrincipalName=%v";
				}
				// A letter just before the match means it is the tail of a longer attribute name,
				// as in "(myuid=%v)". The filter is then left unchanged, and no later occurrence
				// is tried.
				if (startIndex > 0) {
					if (Character.isLetter(userSearchFilter.charAt(startIndex - 1))) {
						searchTerm = null;
					}
				}
				if (searchTerm != null) {
					ret = userSearchFilter.substring(0, startIndex);
					// Wraps the matched term as "|(term)(cn=%v)" inside the parenthesis that
					// already surrounded it, then appends the rest of the filter unchanged.
					ret += "|(" + userSearchFilter.substring(startIndex, startIndex + searchTerm.length()) + ")" + "(cn=%v)";
					ret += userSearchFilter.substring(startIndex + searchTerm.length());
				}
			}
		}
		return ret;
	}

	/**
	 * Only parameters present in the request overwrite fields. An absent one keeps its value, and
	 * a present empty one sets "". For the two flags, any value other than exactly "true" means
	 * false. uniqueProperty is applied before userIDMap, so an explicit userIDMap parameter
	 * replaces the map that setUniqueProperty may have rewritten.
	 */
	public void initializePropertiesFromRequest() {
		if (getRequest() != null) {
			if (request.getParameterMap().containsKey("ldapType")) {
				setLdapType(getRequest().getParameter("ldapType"));
			}
			if (request.getParameterMap().containsKey("ldapHost")) {
				setLdapHost(getRequest().getParameter("ldapHost"));
			}
			if (request.getParameterMap().containsKey("ldapPort")) {
				setLdapPort(getRequest().getParameter("ldapPort"));
			}
			if (request.getParameterMap().containsKey("securityEnabled")) {
				setSecurityEnabled("true".equals(getRequest().getParameter("securityEnabled")));
			}
			if (request.getParameterMap().containsKey("anonymousAllowed")) {
				setAnonymousAllowed("true".equals(getRequest().getParameter("anonymousAllowed")));				
			}
			if (request.getParameterMap().containsKey("bindUserDN")) {
				setBindUserDN(getRequest().getParameter("bindUserDN"));
			}
			if (request.getParameterMap().containsKey("bindUserPassword")) {
				setBindUserPassword(getRequest().getParameter("bindUserPassword"));
			}
			if (request.getParameterMap().containsKey("ldapUserID")) {
				setLdapUserID(getRequest().getParameter("ldapUserID"));
			}
			if (request.getParameterMap().containsKey("loginProperty")) {
				setLoginProperty(getRequest().getParameter("loginProperty"));
			}
			if (request.getParameterMap().containsKey("uniqueProperty")) {
				setUniqueProperty(getRequest().getParameter("uniqueProperty"));
			}
			if (request.getParameterMap().containsKey("userSearchFilter")) {
				setUserSearchFilter(getRequest().getParameter("userSearchFilter"));
			}
			if (request.getParameterMap().containsKey("userSearchBase")) {
				setUserSearchBase(getRequest().getParameter("userSearchBase"));
			}
			if (request.getParameterMap().containsKey("groupSearchFilter")) {
				setGroupSearchFilter(getRequest().getParameter("groupSearchFilter"));
			}
			if (request.getParameterMap().containsKey("groupSearchBase")) {
				setGroupSearchBase(getRequest().getParameter("groupSearchBase"));
			}
			if (request.getParameterMap().containsKey("emailProperty")) {
				setEmailProperty(getRequest().getParameter("emailProperty"));
			}
			if (request.getParameterMap().containsKey("phoneProperty")) {
				setPhoneProperty(getRequest().getParameter("phoneProperty"));
			}
			if (request.getParameterMap().containsKey("localeProperty")) {
				setLocaleProperty(getRequest().getParameter("localeProperty"));
			}
			if (request.getParameterMap().containsKey("userIDMap")) {
				setUserIDMap(getRequest().getParameter("userIDMap"));
			}		
			if (request.getParameterMap().containsKey("testUserLdapUserID")) {
				setTestUserLdapUserID(getRequest().getParameter("testUserLdapUserID"));
			}
			if (request.getParameterMap().containsKey("groupIDMap")) {
				setGroupIDMap(getRequest().getParameter("groupIDMap"));
			}
			if (request.getParameterMap().containsKey("groupMemberIDMap")) {
				setGroupMemberIDMap(getRequest().getParameter("groupMemberIDMap"));
			}
			if (request.getParameterMap().containsKey("testGroupID")) {
				setTestGroupID(getRequest().getParameter("testGroupID"));
			}
			if (request.getParameterMap().containsKey("imageURLProperty")) {
				setImageURLProperty(getRequest().getParameter("imageURLProperty"));
			}				
		}
	}

	public void setTestGroupID(String parameter) {
		this.testGroupID = parameter;
	}

	public String getTestGroupID() {
		return this.testGroupID;
	}

	/**
	 * Replaces the cached connection status; passing null makes the next getConnectionStatus
	 * contact the directory again.
	 */
	public void setConnectionStatus(IStatus connectionStatus) {
		this.connectionStatus = connectionStatus;
	}

	/**
	 * Loads the server's LDAP registry into the fields, then overlays the values kept in the
	 * repository table. Nothing happens when there is no security configuration or registry. The
	 * login property is not read here.
	 */
	public void readLDAPConfiguration() {
		IWASServer server = (IWASServer)getServer();
		IWASSecurityConfiguration securityConfig = (IWASSecurityConfiguration)server.getSecurityConfiguration();
		if (securityConfig != null && securityConfig.getLDAPRegistry() != null) {
			this.ldapType = securityConfig.getLDAPRegistry().getType();
			setLdapHost(securityConfig.getLDAPRegistry().getLDAPHost());
			setLdapPort(securityConfig.getLDAPRegistry().getLDAPPort());
			setSecurityEnabled(securityConfig.getLDAPRegistry().isSSL());
			setAnonymousAllowed(securityConfig.getLDAPRegistry().isAnonymousLoginSupported());
			setBindUserDN(securityConfig.getLDAPRegistry().getBindUserDN());
			setBindUserPassword(securityConfig.getLDAPRegistry().getBindUserPassword());
			setLdapUserID(securityConfig.getLDAPRegistry().getPrimaryAdminId());
			setUserSearchBase(securityConfig.getLDAPRegistry().getBaseDN());
			if (securityConfig.getLDAPRegistry().getLDAPSearchFilter() != null) {
				setUserSearchFilter(securityConfig.getLDAPRegistry().getLDAPSearchFilter().getUserFilter());
				setGroupSearchFilter(securityConfig.getLDAPRegistry().getLDAPSearchFilter().getGroupFilter());
				setUserIDMap(securityConfig.getLDAPRegistry().getLDAPSearchFilter().getUserIdMap());
				// Set on the field directly, so setUniqueProperty cannot rewrite the user ID map
				// just read. Example: "inetOrgPerson:uid" gives "uid".
				this.uniqueProperty = extractUniqueProperty(getUserIDMap());
				setGroupIDMap(securityConfig.getLDAPRegistry().getLDAPSearchFilter().getGroupIdMap());
				setGroupMemberIDMap(securityConfig.getLDAPRegistry().getLDAPSearchFilter().getGroupMemberIdMap());
			}		
			readLDAPPropertiesFromRAMDatabase();
		}
	}
	
	/**
	 * Returns the part after the colon of the first well-formed ';'-separated pair, one whose
	 * colon is neither first nor last. Examples: "*:uid;person:cn" gives "uid"; ":x;a:b" skips
	 * ":x" and gives "b"; "a:b:c" gives "b". Returns null when no pair qualifies.
	 */
	private String extractUniqueProperty(String idMap) {
		String ret = null;
		if (!Utility.isEmptyString(idMap) && idMap.indexOf(":") != -1) {
			StringTokenizer st = new StringTokenizer(idMap, ";");
			while (st.hasMoreTokens()) {
				String keyValuePair = st.nextToken();
				if (keyValuePair.indexOf(":") >= 1 && keyValuePair.indexOf(":") != keyValuePair.length() - 1) {
					String[] maps = keyValuePair.split(":");
					if (maps.length > 1) {
						ret = maps[1];
						break;
					}
				} 
			}
		}
		return ret;
	}
	
	/**
	 * Reads the repository-side values on top of those from the server. A password that recvData
	 * cannot turn back is logged, and the old field value stays. Any other failure, even an Error,
	 * is logged and not rethrown; fields set before it keep their new values. setUniqueProperty
	 * can rewrite userIDMap here: a map "*:uid" with stored userIDRDN "cn" becomes "*:cn".
	 */
	public void readLDAPPropertiesFromRAMDatabase() {
		RAMConfigurationBean ramConfigurationBean = getRamConfigurationBean();
		Connection connection = null;
		try {
			DatabaseSetupBean databaseSetupBean = ramConfigurationBean.getDatabaseSetupBean();
			if (databaseSetupBean != null) {
				connection = databaseSetupBean.getConnection();
				if (connection != null) {
					setBindUserDNInDatabase(RAMConfigurationTable.getPropertyValue(connection, "LDAPUserInformationFactory.connectionUserDN", null));
					String bindUserPasswordInDatabase = RAMConfigurationTable.getPropertyValue(connection, "LDAPUserInformationFactory.connectionUserPassword", null);	
					// Only a non-empty stored password is decoded and copied into the field.
					if (!Utility.isEmptyString(bindUserPasswordInDatabase)) {
						try {
							bindUserPasswordInDatabase = HELPER.recvData(bindUserPasswordInDatabase);	
							setBindUserPasswordInDatabase(bindUserPasswordInDatabase);
						} catch (Exception e) {
							e.printStackTrace();
							getLogAccessBean().error(LogMessages.getString("error_Exception_RAM"), e);
						}
					}	
					setGroupSearchBase(RAMConfigurationTable.getPropertyValue(connection, "LDAPUserInformationFactory.groupSearchBase", null));
					setUniqueProperty(RAMConfigurationTable.getPropertyValue(connection, "LDAPUserInformationFactory.userIDRDN", null));
					setPhoneProperty(RAMConfigurationTable.getPropertyValue(connection, "LDAPUserInformationFactory.userPhoneRDN", null));
					setLocaleProperty(RAMConfigurationTable.getPropertyValue(connection, "LDAPUserInformationFactory.userLocaleRDN", null));
					setEmailProperty(RAMConfigurationTable.getPropertyValue(connection, "LDAPUserInformationFactory.userEmailRDN", null));	
					setImageURLProperty(RAMConfigurationTable.getPropertyValue(connection, "LDAPUserInformationFactory.imageURL", null));
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
			getLogAccessBean().error(LogMessages.getString("error_Exception_RAM"), e);
		} finally {
			closeConnection(connection);
		}		

	}
	
	/**
	 * True means the ldaps scheme and a certificate import, not the server's global security
	 * switch.
	 */
	public boolean isSecurityEnabled() {
		return securityEnabled;
	}

	public void setSecurityEnabled(boolean securityEnabled) {
		this.securityEnabled = securityEnabled;
	}

	public boolean isAnonymousAllowed() {
		return anonymousAllowed;
	}

	public void setAnonymousAllowed(boolean anonymousAllowed) {
		this.anonymousAllowed = anonymousAllowed;
	}

	public String getBindUserDN() {
		return bindUserDN;
	}

	public void setBindUserDN(String bindUserDN) {
		this.bindUserDN = bindUserDN;
	}

	public String getBindUserPassword() {
		return bindUserPassword;
	}
	
	public void setBindUserPassword(String bindUserPassword) {
		this.bindUserPassword = bindUserPassword;
	}

	public String getLoginProperty() {
		return this.loginProperty;
	}

	public void setLoginProperty(String loginProperty) {
		this.loginProperty = loginProperty; 
	}

	/**
	 * Keeps the user ID map when it is non-empty, has a colon, passes validateIDMapField, and
	 * contains ":" + name. Otherwise it becomes "*:" + name. An empty name changes nothing.
	 * Example: map "user:sAMAccountName" with name "uid" becomes "*:uid". The test is on
	 * substrings, so ":id" is also found in ":idx".
	 */
	private void updateUserIDMapIfNeeded(String uniquePropertyName) {
		
		if (!Utility.isEmptyString(uniquePropertyName)) {
			boolean isUpdate = true;
			String newUserIDMapValue = "*:" + uniquePropertyName;
			if (!Utility.isEmptyString(getUserIDMap())) {
				if (getUserIDMap().indexOf(":") != -1 && (validateIDMapField(getUserIDMap(), false).isOK())) {
					if (getUserIDMap().indexOf(":" + uniquePropertyName) != -1) {
						isUpdate = false;
					}
				}			
			}
		
			if (isUpdate) {
				setUserIDMap(newUserIDMapValue);
			}		
		
		}
	}
	
	public String getUniqueProperty() {
		return this.uniqueProperty;
	}

	/**
	 * Setting the unique attribute may also replace userIDMap; see updateUserIDMapIfNeeded.
	 */
	public void setUniqueProperty(String uniqueProperty) {
		this.uniqueProperty = uniqueProperty;
		updateUserIDMapIfNeeded(uniqueProperty);
	}

	public String getUserSearchBase() {
		return this.userSearchBase;
	}

	public void setUserSearchBase(String userSearchBase) {
		this.userSearchBase = userSearchBase; 
	}

	public String getUserSearchFilter() {
		return this.userSearchFilter;
	}

	public void setUserSearchFilter(String userSearchFilter) {
		this.userSearchFilter = userSearchFilter; 
	}

	public String getGroupSearchBase() {
		return this.groupSearchBase;
	}

	public void setGroupSearchBase(String groupSearchBase) {
		this.groupSearchBase = groupSearchBase; 
	}

	public String getGroupSearchFilter() {
		return this.groupSearchFilter;
	}

	public void setGroupSearchFilter(String groupSearchFilter) {
		this.groupSearchFilter = groupSearchFilter; 
	}

	public String getUserIDMap() {
		return this.userIDMap;
	}

	public void setUserIDMap(String userIDMap) {
		this.userIDMap = userIDMap; 
	}

	public String getGroupIDMap() {
		return this.groupIDMap;
	}

	public void setGroupIDMap(String groupIDMap) {
		this.groupIDMap = groupIDMap; 
	}

	public String getGroupMemberIDMap() {
		return this.groupMemberIDMap;
	}

	public void setGroupMemberIDMap(String groupMemberIDMap) {
		this.groupMemberIDMap = groupMemberIDMap; 
	}

	public String getPhoneProperty() {
		return this.phoneProperty;
	}

	public void setPhoneProperty(String phoneProperty) {
		this.phoneProperty = phoneProperty; 
	}

	public String getEmailProperty() {
		return this.emailProperty;
	}

	public void setEmailProperty(String emailProperty) {
		this.emailProperty = emailProperty; 
	}

	public String getImageURLProperty() {
		return this.imageURLProperty;
	}

	public void setImageURLProperty(String imageURLProperty) {
		this.imageURLProperty = imageURLProperty; 
	}
	
	/**
	 * Runs the connection-field and authentication-field checks, then searches for the admin ID
	 * with the user filter and base, reading only the first result. A hit stores the record, its
	 * attribute names and its DN, and may correct the unique and login attributes. No hit gives an
	 * error naming the ID, base and filter. Search exceptions are not caught here, and the result
	 * is cached like the connection status.
	 */
	public IStatus getAuthenticateLDAPStatus() {
		if (authenticateLDAPStatus == null) {
			IStatus ret = Status.OK_STATUS;
			ret = validateConnectionFields();
			if (ret.isOK()) {
				ret = validateAuthenticateLDAPFields();
				if (ret.isOK() && getLdapType() != null) {
					if (isSecurityEnabled()) {
						((WASServer)getServer()).importServerCertificate(getLdapHost(), getLdapPort());
					}
					
					LDAPUserInformationFactory factory = new LDAPUserInformationFactory();
					factory.setLogAccessBean(getLogAccessBean());
					factory.setLocale(getLocale());

					factory.setConfiguration("LDAPUserInformationFactory.connectionURL", getConnectionURL());
					if (!isAnonymousAllowed()) {
						factory.setConfiguration("LDAPUserInformationFactory.connectionUserDN", getBindUserDN());
						factory.setConfiguration("LDAPUserInformationFactory.connectionUserPassword", getBindUserPassword());
					}
					factory.setConfiguration("LDAPUserInformationFactory.userSearchFilter", getUserSearchFilter());
					factory.setConfiguration("LDAPUserInformationFactory.userSearchBase", getUserSearchBase());

					ClosableIterator<CustomUserInformationFactory.CustomUserInformation> userIterator = factory.searchUsers(getLdapUserID(), 1, false);
					if (userIterator != null && userIterator.hasNext()) {
						LDAPUserInformationFactory.LDAPUserInformation user = (LDAPUserInformationFactory.LDAPUserInformation)userIterator.next();
						setUserInformation(user);	
						setAttributeNames(user.getAttributeNames());					
						// The unique attribute is corrected when it is empty or missing from the
						// record's attributes. The type's template default is used when the record
						// has it; otherwise the first attribute written as "name=%" in the user
						// filter is used. Example: "employeeNumber" missing, type
						// IBM_DIRECTORY_SERVER, record has uid, so "uid" is chosen.
						if ((Utility.isEmptyString(getUniqueProperty()) || 
								(getAttributeNames() != null && !getAttributeNames().isEmpty() && !getAttributeNames().contains(getUniqueProperty())))&&
								getAttributeNames() != null) {
							String uniqueDefaultProperty = ((LDAPSetupBean)getDefaultPropertiesForLdapTypeMap().get(getLdapType())).getUniqueProperty();
							if (getAttributeNames().contains(uniqueDefaultProperty)) {
								setUniqueProperty(uniqueDefaultProperty);
							}
							else {
								for (Iterator iterator = getAttributeNames().iterator(); iterator.hasNext();) {
									String attributeName = (String)iterator.next();
									if (getUserSearchFilter().indexOf(attributeName + "=%") != -1) {
										setUniqueProperty(attributeName);
										break;
									}						
								}	
							}
						}
						
						// The login attribute is corrected when it is empty, absent from the
						// filter text, or missing from the record. The first attribute whose
						// "name=%" occurs in the filter is used. Example: login "uid", filter
						// "(&(sAMAccountName=%v)(objectcategory=user))" gives "sAMAccountName". If
						// none matches, the value stays. The filter test is case-sensitive.
						if ((Utility.isEmptyString(this.getLoginProperty()) || getUserSearchFilter().indexOf(getLoginProperty()) == -1|| 
									(getAttributeNames() != null && !getAttributeNames().isEmpty() && !getAttributeNames().contains(getLoginProperty())))&& 
									getAttributeNames() != null) {
							for (Iterator iterator = getAttributeNames().iterator(); iterator.hasNext();) {
								String attributeName = (String)iterator.next();
								if (getUserSearchFilter().indexOf(attributeName + "=%") != -1) {
									setLoginProperty(attributeName);
									break;
								}						
							}	
						}					
						
						setLdapUserDN(user.getUserDN());
						ret = getLogAccessBean().getStatus(IStatus.OK, "authenticate_successful", MessageFormat.format(SetupMessages.getString("ldap_authenticate_successful", getLocale()), getLdapUserID()));
					}
					else {
						ret = getLogAccessBean().getStatus(IStatus.ERROR, "security_authenticate_error", MessageFormat.format(SetupMessages.getString("ldap_authenticate_error_user_not_found", getLocale()), getLdapUserID(), getUserSearchBase(), getUserSearchFilter()));
					}
					
					// Closed in both the found and not-found cases.
					if (userIterator != null) {
						userIterator.close();
					}
				}
			}
			this.authenticateLDAPStatus = ret;
		}
		return authenticateLDAPStatus;
	}

	/**
	 * Set only after a successful admin search; the mapping checks read it through
	 * getAttributeNames.
	 */
	private void setAttributeNames(List attributeNames) {
		this.attributeNames = attributeNames;
	}

	/**
	 * Runs the connection, authentication and mapping checks. Mapping warnings such as an empty
	 * email do not stop the test, but its final status replaces them. The factory is also given
	 * the mapping attributes, so records come back mapped. The admin record found is stored, and
	 * the status reports whether the test user can be found. The result is cached until
	 * setTestUserMappingStatus replaces it.
	 */
	public IStatus getTestUserMappingStatus() {
		if (testUserMappingStatus == null) {
			IStatus ret = Status.OK_STATUS;
			ret = validateConnectionFields();
			if (ret.isOK()) {
				ret = validateAuthenticateLDAPFields();
				if (ret.isOK()) {
					ret = validateUserMappingFields();
					if (!ret.isError() && getLdapType() != null) {
						if (isSecurityEnabled()) {
							((WASServer)getServer()).importServerCertificate(getLdapHost(), getLdapPort());
						}
						
						LDAPUserInformationFactory factory = new LDAPUserInformationFactory();
						factory.setLogAccessBean(getLogAccessBean());
						factory.setLocale(getLocale());

						factory.setConfiguration("LDAPUserInformationFactory.connectionURL", getConnectionURL());
						if (!isAnonymousAllowed()) {
							factory.setConfiguration("LDAPUserInformationFactory.connectionUserDN", getBindUserDN());
							factory.setConfiguration("LDAPUserInformationFactory.connectionUserPassword", getBindUserPassword());
						}
						factory.setConfiguration("LDAPUserInformationFactory.userSearchFilter", getUserSearchFilter());
						factory.setConfiguration("LDAPUserInformationFactory.userSearchBase", getUserSearchBase());
						factory.setConfiguration("LDAPUserInformationFactory.userIDRDN", getUniqueProperty());						
						factory.setConfiguration("LDAPUserInformationFactory.userEmailRDN", getEmailProperty());						
						factory.setConfiguration("LDAPUserInformationFactory.userPhoneRDN", getPhoneProperty());						
						factory.setConfiguration("LDAPUserInformationFactory.userLocaleRDN", getLocaleProperty());						
						factory.setConfiguration("LDAPUserInformationFactory.userImageURL", getImageURLProperty());						
		
						// The admin user's record, mapped as tested, is the one the setup stores.
						ClosableIterator<CustomUserInformationFactory.CustomUserInformation> userIterator = factory.searchUsers(getLdapUserID(), 1, false);
						// When the admin user is not found, the stored record and DN are cleared
						// to null.
						LDAPUserInformationFactory.LDAPUserInformation user = userIterator != null && userIterator.hasNext() ? (LDAPUserInformationFactory.LDAPUserInformation)userIterator.next() : null;
						setUserInformation(user);
						setLdapUserDN(user != null ? user.getUserDN() : null);
						if (userIterator != null) {
							userIterator.close();
						}

						// With no test ID entered, the getter supplies the admin ID, so the admin
						// user is searched again.
						userIterator = factory.searchUsers(getTestUserLdapUserID(), 1, false);
						if (userIterator != null && userIterator.hasNext()) {
							ret = getLogAccessBean().getStatus(IStatus.OK, "authenticate_successful", MessageFormat.format(SetupMessages.getString("ldap_authenticate_user_found", getLocale()), getTestUserLdapUserID()));
						}
						else {
							// A missing test user is an error only when it is the admin user
							// itself; any other ID gives a warning.
							if (Utility.doValuesMatch(getLdapUserID(), getTestUserLdapUserID())) {
								ret = getLogAccessBean().getStatus(IStatus.ERROR, "security_authenticate_error", MessageFormat.format(SetupMessages.getString("ldap_authenticate_error_user_not_found", getLocale()), getTestUserLdapUserID(), getUserSearchBase(), getUserSearchFilter()));
							}
							else {
								ret = getLogAccessBean().getStatus(IStatus.WARNING, "security_authenticate_warning", MessageFormat.format(SetupMessages.getString("ldap_authenticate_warning_user_not_found", getLocale()), getTestUserLdapUserID(), getUserSearchBase(), getUserSearchFilter()));
							}
						}
						
						if (userIterator != null) {
							userIterator.close();
						}
					}
				}
			}
			this.testUserMappingStatus = ret;
		}
		return testUserMappingStatus;
	}
	
	/**
	 * An empty test ID is replaced by the admin ID and stored. After that it stays fixed until set
	 * again, even if the admin ID changes.
	 */
	public String getTestUserLdapUserID() {
		if (Utility.isEmptyString(testUserLdapUserID)) {
			testUserLdapUserID = getLdapUserID();
		}
		return testUserLdapUserID;
	}

	public void setTestUserLdapUserID(String testUserLdapUserID) {
		this.testUserLdapUserID = testUserLdapUserID;
	}

	/**
	 * Used by both user tests; the stored record is what setupUserPropertiesInRAMDatabase adds to
	 * the repository.
	 */
	public void setUserInformation(LDAPUserInformationFactory.LDAPUserInformation userInformation) {
		this.userInformation = userInformation;
	}

	/**
	 * Field-only check with no directory access. An OK result becomes a "user found" message,
	 * while warnings and errors are returned unchanged. The result is cached until
	 * setValidateUserMappingFieldsStatus replaces it.
	 */
	public IStatus getValidateUserMappingFieldsStatus() {
		if (validateUserMappingFieldsStatus == null) {
			IStatus ret = Status.OK_STATUS;
			ret = validateUserMappingFields();
			if (ret.isOK()) {
				ret = getLogAccessBean().getStatus(IStatus.OK, "authenticate_successful", MessageFormat.format(SetupMessages.getString("ldap_message_user_found", getLocale()), getLdapUserID()));
			}
			this.validateUserMappingFieldsStatus = ret;
		}
		return validateUserMappingFieldsStatus;
	}

	/**
	 * Checks the group fields, then, when a test group ID is given, searches for it with the full
	 * user and group configuration. A hit gives OK, stores the group and replaces the test ID with
	 * the group's own name. A miss gives a warning and clears the stored group. Without a test ID,
	 * the field-check status stands. The result is cached until
	 * setValidateGroupMappingFieldsStatus replaces it.
	 */
	public IStatus getValidateGroupMappingFieldsStatus() {
		if (validateGroupMappingFieldsStatus == null) {
			IStatus ret = Status.OK_STATUS;
			ret = validateGroupMappingFields();
			if (!ret.isError() && getLdapType() != null) {
				if (!Utility.isEmptyString(getTestGroupID())) {
					LDAPUserInformationFactory factory = new LDAPUserInformationFactory();
					factory.setLogAccessBean(getLogAccessBean());
					factory.setLocale(getLocale());

					factory.setConfiguration("LDAPUserInformationFactory.connectionURL", getConnectionURL());
					if (!isAnonymousAllowed()) {
						factory.setConfiguration("LDAPUserInformationFactory.connectionUserDN", getBindUserDN());
						factory.setConfiguration("LDAPUserInformationFactory.connectionUserPassword", getBindUserPassword());
					}
					factory.setConfiguration("LDAPUserInformationFactory.userSearchFilter", getUserSearchFilter());
					factory.setConfiguration("LDAPUserInformationFactory.userSearchBase", getUserSearchBase());
					factory.setConfiguration("LDAPUserInformationFactory.userIDRDN", getUniqueProperty());						
					factory.setConfiguration("LDAPUserInformationFactory.userEmailRDN", getEmailProperty());						
					factory.setConfiguration("LDAPUserInformationFactory.userPhoneRDN", getPhoneProperty());						
					factory.setConfiguration("LDAPUserInformationFactory.userLocaleRDN", getLocaleProperty());						
					factory.setConfiguration("LDAPUserInformationFactory.userImageURL", getImageURLProperty());						
	
					factory.setConfiguration("LDAPUserInformationFactory.groupSearchBase", getGroupSearchBase());
					factory.setConfiguration("LDAPUserInformationFactory.groupSearchFilter", getGroupSearchFilter());
					
					ClosableIterator<CustomUserInformationFactory.CustomGroupInformation> groupIterator  = null; 

					groupIterator = factory.searchGroups(getTestGroupID(), 1, false);
					if (groupIterator != null && groupIterator.hasNext()) {
						ret = getLogAccessBean().getStatus(IStatus.OK, "authenticate_successful", MessageFormat.format(SetupMessages.getString("ldap_authenticate_group_found", getLocale()), getLdapUserID()));
						LDAPUserInformationFactory.LDAPGroupInformation group = (LDAPUserInformationFactory.LDAPGroupInformation)groupIterator.next();
						// The entered ID is replaced by the name the directory returns, so the
						// form shows the group's actual name.
						setTestGroupID(group.getGroupName());
						setGroupInformation(group);
					}
					else {
						setGroupInformation(null);
						ret = getLogAccessBean().getStatus(IStatus.WARNING, "security_authenticate_warning", MessageFormat.format(SetupMessages.getString("ldap_authenticate_warning_group_not_found", getLocale()), getTestGroupID()));
					}
					
					if (groupIterator != null) {
						groupIterator.close();
					}
				}
			}
					
			this.validateGroupMappingFieldsStatus = ret;
		}
		return validateGroupMappingFieldsStatus;
	}

	public void setGroupInformation(LDAPUserInformationFactory.LDAPGroupInformation group) {
		this.group = group;
	}

	public LDAPUserInformationFactory.LDAPGroupInformation getGroupInformation() {
		return this.group;
	}

	private void setLdapUserDN(String userDN) {
		this.ldapUserDN = userDN;
	}


	/**
	 * Replaces the cached authentication status; null makes the next getter call search the
	 * directory again.
	 */
	public void setAuthenticateLDAPStatus(IStatus status) {
		this.authenticateLDAPStatus = status;
	}

	/**
	 * Checks run in a fixed order and the first failure wins: admin ID, user filter present,
	 * filter syntax, user search base present, base under a known naming context. The last check
	 * passes while no naming contexts are known.
	 */
	private IStatus validateAuthenticateLDAPFields() {
		IStatus status = Status.ERROR_STATUS;
		if (getLdapUserID() == null || getLdapUserID().trim().equals("")) {
			status = getLogAccessBean().getStatus(IStatus.ERROR, "security_authenticate_error", 
					SetupMessages.getString("ldap_userid_empty", getLocale()));
		}
		else if (getUserSearchFilter() == null || getUserSearchFilter().trim().equals("")) {
			status = getLogAccessBean().getStatus(IStatus.ERROR, "security_authenticate_error", 
					SetupMessages.getString("ldap_userSearchFilter_empty", getLocale()));
		}
		else if (validateSearchFilterField(getUserSearchFilter()).isError()) {
			status = getLogAccessBean().getStatus(IStatus.ERROR, "security_authenticate_error", 
					SetupMessages.getString("ldap_userSearchFilter_invalid", getLocale()));
		}
		else if (getUserSearchBase() == null || getUserSearchBase().trim().equals("")) {
			status = getLogAccessBean().getStatus(IStatus.ERROR, "security_authenticate_error", 
					SetupMessages.getString("ldap_userSearchBase_empty", getLocale()));
		}
		else if (validateSearchBaseField(getUserSearchBase()).isError()) {
			status = getLogAccessBean().getStatus(IStatus.ERROR, "security_authenticate_error", 
					SetupMessages.getString("ldap_userSearchBase_doesNotExist", getLocale()));
		}
		else {
			status = Status.OK_STATUS;
		}
		return status;
	}
		
	/**
	 * An else-if chain, so only the first problem is reported. Empty or unknown unique and login
	 * attributes, and a login attribute absent from the filter text, are errors. Empty email,
	 * phone or image URL are warnings, so an empty email hides any later image URL warning. The
	 * attribute checks apply only once the admin record's attribute names are known.
	 */
	private IStatus validateUserMappingFields() {
		IStatus status = Status.ERROR_STATUS;
		if (getUniqueProperty() == null || getUniqueProperty().trim().equals("")) {
			status = getLogAccessBean().getStatus(IStatus.ERROR, "security_authenticate_error", 
					SetupMessages.getString("ldap_uniqueProperty_empty", getLocale()));
		}
		else if (getAttributeNames() != null && !getAttributeNames().isEmpty() && !getAttributeNames().contains(getUniqueProperty())) {
			status = getLogAccessBean().getStatus(IStatus.ERROR, "security_authenticate_error", 
					MessageFormat.format(SetupMessages.getString("ldap_uniqueProperty_doesNotContainValidAttributes", getLocale()), getUniqueProperty()));
		}
		else if (getLoginProperty() == null || getLoginProperty().trim().equals("")) {
			status = getLogAccessBean().getStatus(IStatus.ERROR, "security_authenticate_error", 
					SetupMessages.getString("ldap_loginProperty_empty", getLocale()));
		}
		else if (getAttributeNames() != null && !getAttributeNames().isEmpty() && !getAttributeNames().contains(getLoginProperty())) {
			status = getLogAccessBean().getStatus(IStatus.ERROR, "security_authenticate_error", 
					MessageFormat.format(SetupMessages.getString("ldap_loginProperty_doesNotContainValidAttributes", getLocale()), getLoginProperty()));
		}
		else if (getUserSearchFilter().indexOf(getLoginProperty()) == -1) {
			status = getLogAccessBean().getStatus(IStatus.ERROR, "security_authenticate_error", 
					MessageFormat.format(SetupMessages.getString("ldap_loginAndUserFilter_mismatch", getLocale()), getUserSearchFilter(), getLoginProperty()));
		}
		else if (getEmailProperty() == null || getEmailProperty().trim().equals("")) {
			status = getLogAccessBean().getStatus(IStatus.WARNING, "security_authenticate_error", 
					SetupMessages.getString("ldap_emailProperty_empty", getLocale()));
		}
		else if (getPhoneProperty() == null || getPhoneProperty().trim().equals("")) {
			status = getLogAccessBean().getStatus(IStatus.WARNING, "security_authenticate_error", 
					SetupMessages.getString("ldap_phoneProperty_empty", getLocale()));
		}
		else if (getImageURLProperty() == null || getImageURLProperty().equals("")) {
			status = getLogAccessBean().getStatus(IStatus.WARNING, "security_authenticate_error", 
					SetupMessages.getString("ldap_imageURLProperty_empty", getLocale()));
		}
		else if (getImageURLProperty().trim().equals("")) {
			// valid empty image url property value
			status = Status.OK_STATUS;
		}
		else {		
			status = Status.ERROR_STATUS;
			// The image URL must contain "${attribute}" for at least one attribute of the admin
			// record. Example: ".../${uid}.jpg" with attributes [cn, uid] is OK; "${employeeId}"
			// not in that list gives a warning.
			if (getAttributeNames() != null && !getAttributeNames().isEmpty()) {
				boolean isImageURLContainLDAPAttribute = false;
				for (Iterator iterator = getAttributeNames().iterator(); iterator.hasNext();) {
					String attributeName = (String)iterator.next();
					if (getImageURLProperty().indexOf("${" + attributeName + "}") != -1) {
						isImageURLContainLDAPAttribute = true;
						break;
					}
				}
				if (!isImageURLContainLDAPAttribute) {
					status = getLogAccessBean().getStatus(IStatus.WARNING, "security_authenticate_error", 
							SetupMessages.getString("ldap_imageURLProperty_doesNotContainValidAttributes", getLocale()));
				}
				else {
					status = Status.OK_STATUS;
				}
			}
			else {
				// if attribute names are not available, continue with default success
				status = Status.OK_STATUS;
			}
		}
		return status;
	}

	/**
	 * Same first-failure-wins order for groups: filter present, filter syntax, base present, base
	 * under a naming context, group ID map present and well formed, member ID map present and well
	 * formed. The ID maps are checked for shape only, not against attribute names. All checks
	 * passing gives an OK message rather than the shared OK status.
	 */
	private IStatus validateGroupMappingFields() {
		IStatus status = Status.ERROR_STATUS;
		if (getGroupSearchFilter() == null || getGroupSearchFilter().trim().equals("")) {
			status = getLogAccessBean().getStatus(IStatus.ERROR, "security_authenticate_error", 
					SetupMessages.getString("ldap_groupSearchFilter_empty", getLocale()));
		}
		else if (validateSearchFilterField(getGroupSearchFilter()).isError()) {
			status = getLogAccessBean().getStatus(IStatus.ERROR, "security_authenticate_error", 
					SetupMessages.getString("ldap_groupSearchFilter_invalid", getLocale()));
		}
		else if (getGroupSearchBase() == null || getGroupSearchBase().trim().equals("")) {
			status = getLogAccessBean().getStatus(IStatus.ERROR, "security_authenticate_error", 
					SetupMessages.getString("ldap_groupSearchBase_empty", getLocale()));
		}
		else if (validateSearchBaseField(getGroupSearchBase()).isError()) {
			status = getLogAccessBean().getStatus(IStatus.ERROR, "security_authenticate_error", 
					SetupMessages.getString("ldap_groupSearchBase_doesNotExist", getLocale()));
		}
		else if (getGroupIDMap() == null || getGroupIDMap().trim().equals("")) {
			status = getLogAccessBean().getStatus(IStatus.ERROR, "security_authenticate_error", 
					SetupMessages.getString("ldap_groupIDMap_empty", getLocale()));
		}
		else if (validateIDMapField(getGroupIDMap(), false).isError()) {
			status = getLogAccessBean().getStatus(IStatus.ERROR, "security_authenticate_error", 
					SetupMessages.getString("ldap_groupIDMap_invalid", getLocale()));
		}
		else if (getGroupMemberIDMap() == null || getGroupMemberIDMap().trim().equals("")) {
			status = getLogAccessBean().getStatus(IStatus.ERROR, "security_authenticate_error", 
					SetupMessages.getString("ldap_groupMemberIDMap_empty", getLocale()));
		}
		else if (validateIDMapField(getGroupMemberIDMap(), false).isError()) {
			status = getLogAccessBean().getStatus(IStatus.ERROR, "security_authenticate_error", 
					SetupMessages.getString("ldap_groupMemberIDMap_invalid", getLocale()));
		}
		else {
			status = getLogAccessBean().getStatus(IStatus.OK, "authenticate_successful", SetupMessages.getString("ldap_message_group_success", getLocale()));
		}
		return status;
	}

	/**
	 * Each ';'-separated token must have a colon that is neither its first nor its last character.
	 * Example: "*:cn;groupOfNames:member" passes, while ":cn", "cn:" and "cn" fail. An empty
	 * string yields no tokens and passes. With checkAttributes, the text after the first colon
	 * must also be a known attribute name.
	 */
	private IStatus validateIDMapField(String idMap, boolean checkAttributes) {
		IStatus ret = Status.OK_STATUS;
		StringTokenizer st = new StringTokenizer(idMap, ";");
		while (st.hasMoreTokens()) {
			String keyValuePair = st.nextToken();
			if (keyValuePair.indexOf(":") < 1 || keyValuePair.indexOf(":") == keyValuePair.length() - 1) {
				ret = getLogAccessBean().getStatus(IStatus.ERROR, "security_authenticate_error", 
						SetupMessages.getString("ldap_userIDMap_invalid", getLocale()));
				break;
			} 
			if (checkAttributes && (getAttributeNames() != null && !getAttributeNames().isEmpty() && !getAttributeNames().contains(keyValuePair.substring(keyValuePair.indexOf(":")+1)))) {
				ret = getLogAccessBean().getStatus(IStatus.ERROR, "security_authenticate_error", 
						SetupMessages.getString("ldap_userIDMap_doesNotContainValidAttributes", getLocale()));
				break;
			}
		}
		return ret;
	}

	/**
	 * Rejects filters that contain "&amp;", the HTML-escaped ampersand, and filters whose
	 * parentheses do not balance. Example: "(&(uid=%v)" ends with one parenthesis still open and
	 * fails; ")(" fails at its first ')'.
	 */
	private IStatus validateSearchFilterField(String searchFilter) {
		IStatus ret = Status.OK_STATUS;
		if (searchFilter.indexOf("&amp;") == -1) {
			// Depth counter: +1 for each '(' and -1 for each ')'. A negative value means a ')'
			// with no open parenthesis, which stops the scan.
			int matchingBraces = 0;
			for (int i = 0; i < searchFilter.length(); i++) {
				if (searchFilter.charAt(i) == '(') {
					matchingBraces++;
				}
				else if (searchFilter.charAt(i) == ')') {
					matchingBraces--;
					if (matchingBraces < 0) {
						ret = getLogAccessBean().getStatus(IStatus.ERROR, "security_authenticate_error", 
								SetupMessages.getString("ldap_searchFilter_invalid", getLocale()));
						break;
					}
				}
			}
			// A nonzero depth after the scan covers parentheses left open, and also holds the -1
			// left by an early stop.
			if (matchingBraces != 0) {
				ret = getLogAccessBean().getStatus(IStatus.ERROR, "security_authenticate_error", 
						SetupMessages.getString("ldap_searchFilter_invalid", getLocale()));
			}
		}
		else {
			ret = getLogAccessBean().getStatus(IStatus.ERROR, "security_authenticate_error", 
					SetupMessages.getString("ldap_searchFilter_invalid", getLocale()));
		}
		return ret;
	}
	
	/**
	 * Accepts any base while no naming contexts are known. Otherwise the normalized base must end
	 * with the normalized form of some context. Example: "ou=People, DC=A,dc=b" normalizes to
	 * "ou=people,dc=a,dc=b," and ends with "dc=a,dc=b,", so it passes.
	 */
	private IStatus validateSearchBaseField(String searchBase) {
		IStatus ret = Status.OK_STATUS;
		if (getNamingContexts() != null && getNamingContexts().length > 0) {
			boolean doesAnyNamingContextMatch = false;
			for (int i = 0; i < getNamingContexts().length; i++) {
				String normalizedSearchBase = normalizeNamingContext(searchBase);
				if (normalizedSearchBase.endsWith(normalizeNamingContext((getNamingContexts()[i].toLowerCase())))) {
					doesAnyNamingContextMatch = true;
					break;
				} 
			}
			if (!doesAnyNamingContextMatch) {
				ret = getLogAccessBean().getStatus(IStatus.ERROR, "security_authenticate_error", 
						SetupMessages.getString("ldap_searchBase_doesNotExist", getLocale()));
			}
		}
		return ret;
	}
	
	/**
	 * Lower-cases the text, trims each comma-separated part and ends every part with a comma, so
	 * case and spacing do not affect the suffix test. Example: " DC=A , dc=B " gives "dc=a,dc=b,".
	 * An empty string gives "".
	 */
	private String normalizeNamingContext(String searchBase) {
		StringBuffer buffer = new StringBuffer("");
		StringTokenizer st = new StringTokenizer(searchBase.toLowerCase().trim(), ",");
		while (st.hasMoreTokens()) {
			String dcPair = st.nextToken();
			buffer.append(dcPair.toLowerCase().trim());
			buffer.append(",");
		}
		return buffer.toString();
	}

	/**
	 * First failure wins: host empty, host invalid, port empty, bind DN empty when anonymous
	 * access is off, then port range. A NumberFormatException from Utility.isValidPort is reported
	 * as a non-numeric port. The bind password is not checked.
	 */
	private IStatus validateConnectionFields() {
		IStatus status = Status.ERROR_STATUS;
		
		if (Utility.isEmptyString(getLdapHost())) {
			status = getLogAccessBean().getStatus(IStatus.ERROR, "security_conn_error", 
					SetupMessages.getString("ldap_host_empty", getLocale()));
		}	
		else if (!Utility.isValidHostName(getLdapHost())) {
			status = getLogAccessBean().getStatus(IStatus.ERROR, "security_conn_error", 
					MessageFormat.format(SetupMessages.getString("ldap_host_invalid", getLocale()), getLdapHost()));
		}
		else if (Utility.isEmptyString(getLdapPort())) {
			status = getLogAccessBean().getStatus(IStatus.ERROR, "security_conn_error", 
					SetupMessages.getString("ldap_port_empty", getLocale()));

		}
		else if (!isAnonymousAllowed() && Utility.isEmptyString(getBindUserDN())) {
			status = getLogAccessBean().getStatus(IStatus.ERROR, "security_conn_error", 
					SetupMessages.getString("ldap_binddn_empty", getLocale()));			
		}
		else {
			String port = getLdapPort();
			try {
		        if (!Utility.isValidPort(port)) {
					status = getLogAccessBean().getStatus(IStatus.ERROR, "security_conn_error", 
							SetupMessages.getString("ldap_port_outofbounds", getLocale()));
		        }
		        else {
					status = Status.OK_STATUS;
		        }
			} catch (NumberFormatException e) {
				status = getLogAccessBean().getStatus(IStatus.ERROR, "security_conn_error", 
						SetupMessages.getString("ldap_port_notnumeric", getLocale()));
			}
		}
		return status;
	}

	public String[] getNamingContexts() {
		return namingContexts;
	}

	public void setNamingContexts(String[] namingContexts) {
		this.namingContexts = namingContexts;
	}

	public String getLdapUserDN() {
		return ldapUserDN;
	}

	public void setValidateUserMappingFieldsStatus(IStatus validateUserMappingFieldsStatus) {
		this.validateUserMappingFieldsStatus = validateUserMappingFieldsStatus;
	}

	public LDAPUserInformationFactory.LDAPUserInformation getUserInformation() {
		return userInformation;
	}

	public void setValidateGroupMappingFieldsStatus(IStatus validateGroupMappingFieldsStatus) {
		this.validateGroupMappingFieldsStatus = validateGroupMappingFieldsStatus;
	}

	public void setTestUserMappingStatus(IStatus testUserMappingStatus) {
		this.testUserMappingStatus = testUserMappingStatus;
	}

	/**
	 * Locale, logging and server access all go through here, so they need the SecuritySetupBean
	 * given to the public constructor; template holders built by the private constructor have
	 * none.
	 */
	public RAMConfigurationBean getRamConfigurationBean() {
		return getSecuritySetupBean().getRamConfigurationBean();
	}

	private SecuritySetupBean getSecuritySetupBean() {
		return this.securitySetupBean;
	}

	@Override
	public Locale getLocale() {
		return getRamConfigurationBean().getLocale();
	}

	public LogAccessBean getLogAccessBean() {
		return getRamConfigurationBean().getLogAccessBean();
	}

	@Override
	public IServer getServer() {
		return getRamConfigurationBean().getServer();
	}

	public List getAttributeNames() {
		return attributeNames;
	}

	/**
	 * Built once per bean: one fresh template holder per type key, in getLdapTypes order.
	 * getAuthenticateLDAPStatus casts each value back to LDAPSetupBean.
	 */
	public Map getDefaultPropertiesForLdapTypeMap() {
		if(defaultPropertiesForLdapTypeMap == null) {
			defaultPropertiesForLdapTypeMap = new HashMap();
			for (int i = 0; i < getLdapTypes().length; i++) {
				String ldapType = getLdapTypes()[i];
				LDAPSetupBean propertyHolder = new LDAPSetupBean();
				loadPropertiesFromTemplate(propertyHolder, ldapType);
				defaultPropertiesForLdapTypeMap.put(ldapType, propertyHolder);
			}
		}
		return defaultPropertiesForLdapTypeMap;
	}
	

	/**
	 * Any replacement map must use the type keys and hold LDAPSetupBean values, because
	 * getAuthenticateLDAPStatus casts the entries it looks up.
	 */
	public void setDefaultPropertiesForLdapTypeMap(Map defaultPropertiesForLdapTypeMap) {
		this.defaultPropertiesForLdapTypeMap = defaultPropertiesForLdapTypeMap;
	}

	public String getBindUserDNInDatabase() {
		return this.bindUserDNInDatabase;
	}

	public void setBindUserDNInDatabase(String bindUserDNInDatabase) {
		this.bindUserDNInDatabase = bindUserDNInDatabase;
	}

	/**
	 * The plain password as last read back through recvData or last saved, never the stored
	 * transformed form.
	 */
	public String getBindUserPasswordInDatabase() {
		return this.bindUserPasswordInDatabase;
	}

	public void setBindUserPasswordInDatabase(String bindUserPasswordInDatabase) {
		this.bindUserPasswordInDatabase = bindUserPasswordInDatabase;
	}

	public String getLocaleProperty() {
		return this.localeProperty;
	}

	public void setLocaleProperty(String localeProperty) {
		this.localeProperty = localeProperty; 
	}

}
