/*
 * Validates and reports the application server's security setup for the repository's setup web
 * pages. It reads the active user registry kind from the server's security configuration and hands
 * registry-specific checks to per-registry setup beans, which are created lazily. It then confirms
 * that the registry's admin user exists with an admin role in the repository database and, when
 * RTC is installed, that the user holds the JazzAdmins role and the teamserver security properties
 * are present. Server, locale, log bean, database bean and RTC bean all come from the shared
 * RAMConfigurationBean given to the constructor. getSecurityStatus folds these checks into one
 * IStatus, and getServerSummary writes the same facts as report lines.
 */
package com.ibm.ram.repository.setup.web.access;

import com.ibm.ram.repository.setup.web.IServer;
import com.ibm.ram.repository.setup.web.IWASServer;
import com.ibm.ram.repository.setup.web.WASServer;
import com.ibm.ram.repository.setup.web.bundles.LogMessages;
import com.ibm.ram.repository.setup.web.bundles.SetupMessages;
import com.ibm.ram.repository.setup.web.database.RAMConfigurationTable;
import com.ibm.ram.repository.setup.web.rtc.IRTCServer;
import com.ibm.ram.repository.setup.web.rtc.RTCTeamserverPropertyFile;
import com.ibm.ram.repository.setup.web.security.CustomUserInformationFactory;
import com.ibm.ram.repository.setup.web.security.ICustomFileRegistry;
import com.ibm.ram.repository.setup.web.security.ILDAPRegistry;
import com.ibm.ram.repository.setup.web.security.ILDAPSearchFilter;
import com.ibm.ram.repository.setup.web.security.IUserRegistry;
import com.ibm.ram.repository.setup.web.security.IWASSecurityConfiguration;
import com.ibm.ram.repository.setup.web.security.LDAPUserInformationFactory;
import com.ibm.ram.repository.setup.web.security.Utility;
import com.ibm.ram.repository.setup.web.security.WASSecurityConfiguration;
import com.ibm.ram.repository.setup.web.servlets.IReportProgress;
import com.ibm.ram.repository.setup.web.servlets.IStatus;
import com.ibm.ram.repository.setup.web.servlets.RequestHelper;
import com.ibm.ram.repository.setup.web.servlets.Status;

import java.sql.Connection;
import java.text.MessageFormat;
import java.util.Locale;
import java.util.Map;

public class SecuritySetupBean extends AbstractAccessBean{
	
	/**
	 * Shared parent for this bean. Every server, locale, log, database and RTC lookup here goes
	 * through it, so it must be non-null before any getter is called.
	 */
	private RAMConfigurationBean ramConfigurationBean;
	
	//ram setup pages
	private EditCustomFileBean editCustomFileBean;//custom file.
	private LDAPSetupBean ldapSetupBean;//ldap
	/**
	 * Stays null until setSecurityType or getSecurityType fills it. Once it is non-null,
	 * getSecurityType returns it without asking the server again.
	 */
	private String securityType;
	private FedRepSetupBean fedRepSetupBean;
	private LocalOSSetupBean localOSSetupBean;
	private OtherCustomSetupBean otherCustomSetupBean;
	/**
	 * Raw request parameters. The value stays null until setParameterMap is called, and
	 * initializePropertiesFromRequest does nothing while it is null.
	 */
	private Map parameterMap;
	public final static String PASSWORD_NOT_SET = "somserver";
	
	public SecuritySetupBean(RAMConfigurationBean ramConfigurationBean) {
		this.ramConfigurationBean = ramConfigurationBean;
	}
	
	public void setupRAMConfiguration() {
	}
	
	/**
	 * Copies securityType from the parameter map only when that key is present, so a request
	 * without it keeps the current or lazily computed value. setParameterMap must be called first
	 * for this to have any effect.
	 */
	public void initializePropertiesFromRequest() {
	    // get request parameters
		if(parameterMap !=null){
	    	if (RequestHelper.containsKey(parameterMap, "securityType")) {
	    		setSecurityType(RequestHelper.getParameter(parameterMap, "securityType"));
	    	}
		}
	}
	
	public void setSecurityType(String securityType) {
		this.securityType = securityType;
	}
	
	/**
	 * Casts the server to IWASServer and dereferences its security configuration without a null
	 * check. Callers must therefore rule out a null configuration first, as getSecurityStatus does
	 * before it calls this.
	 */
	public boolean isSecurityEnabled() {
		IWASServer server = (IWASServer) getServer();
		return server.getSecurityConfiguration().isSecurityEnabled();
	}
	
	  
    /**
	 * Gets the status of the Security configuration property
	 */
	public IStatus getSecurityStatus() {
		// Starts as OK_STATUS. Any registry kind not matched below, for example an unrecognised
		// string, leaves this OK and it is returned unchanged.
		IStatus ret = Status.OK_STATUS;

		IWASServer server = (IWASServer) getServer();
		// Checked before isSecurityEnabled is called, because that method would dereference the
		// null configuration.
		if (server.getSecurityConfiguration() == null) {
			ret = new Status(4, "security_is_not_configured",
					SetupMessages.getString("security_not_configured",
							getLocale()));
		} else {
			IWASSecurityConfiguration securityConfiguration = (IWASSecurityConfiguration) server
					.getSecurityConfiguration();
			if (!isSecurityEnabled()) {
				ret = new Status(4, "security_is_not_configured",
						SetupMessages.getString("security_notEnabled",
								getLocale()));
			} else {
				if ("none".equals(securityConfiguration
						.getActiveUserRegistryKind())) {
					ret = new Status(4,
							"security_is_not_configured",
							SetupMessages.getString("security_not_configured",
									getLocale()));
				} else if ("ldap".equals(securityConfiguration
						.getActiveUserRegistryKind())) {
					// check the ram database configuration if it is not
					// deleted or changed.
					IStatus databaseStatus = getRamConfigurationBean()
							.getDatabaseConfigurationStatus();
					// LDAP checks run as a chain in which each later check runs only if the
					// earlier one passed: database settings not in error, then connection OK, then
					// authentication OK, then the test-user mapping not in error, then the group
					// mapping fields not in error. The first failing status becomes the result.
					if (!databaseStatus.isError()) {
						// ldap connection check.
						IStatus connectionStatus = getLdapSetupBean().getConnectionStatus();
						if (connectionStatus.isOK()) {
							IStatus authenticationStatus = getLdapSetupBean().getAuthenticateLDAPStatus();
							if (authenticationStatus.isOK()) {
								
								IStatus testUserMappingStatus = getLdapSetupBean().getTestUserMappingStatus();
								if (!testUserMappingStatus.isError()) {
									
									IStatus groupMappingStatus = getLdapSetupBean().getValidateGroupMappingFieldsStatus();
									if (!groupMappingStatus.isError()) {
										
										// With no errors, only one warning is reported, picked in
										// this order: test-user mapping, then group mapping, then
										// the user mapping fields. If both test-user and group
										// mapping warn, only the test-user warning is returned.
										// The user mapping fields are fetched only when neither
										// earlier status warns.
										if(testUserMappingStatus.isWarning()){
											ret = testUserMappingStatus;
										}else if(groupMappingStatus.isWarning()){
											ret = groupMappingStatus;
										}else{
											IStatus userMappingStatus = getLdapSetupBean().getValidateUserMappingFieldsStatus();
											if(userMappingStatus.isWarning()){
												ret = userMappingStatus;
											}
										}
									} else {
										ret = groupMappingStatus;
									}
								}else{
									ret = testUserMappingStatus;
								}
							} else {
								ret = authenticationStatus;
							}
						} else {
							ret = connectionStatus;
						}

						// Unless anonymous binding is allowed, the bind DN and then the bind
						// password held by the server must match the copies held in the database.
						// Either mismatch turns a non-error result into an error with the same
						// message key, so the password value itself never appears in the message.
						if(!ret.isError()){
							if(!getLdapSetupBean().isAnonymousAllowed()){
								String bindUserDNInServer = getLdapSetupBean().getBindUserDN();
								String bindUserDNInDatabase = getLdapSetupBean().getBindUserDNInDatabase();
								if(!Utility.doValuesMatch(bindUserDNInServer,bindUserDNInDatabase)){
									ret = getLogAccessBean().getStatus(4, "security_conn_error", SetupMessages.getString("ldap_binddn_server_database_mismatch", getLocale()),true);
								}else{
									String bindUserPasswordInServer = getLdapSetupBean().getBindUserPassword();
									String bindUserPasswordInDatabase = getLdapSetupBean().getBindUserPasswordInDatabase();
									if(!Utility.doValuesMatch(bindUserPasswordInServer,bindUserPasswordInDatabase)){
										ret = getLogAccessBean().getStatus(4, "security_conn_error", SetupMessages.getString("ldap_binddn_server_database_mismatch", getLocale()),true);
									}
								}
							}
						}
						
						// The lookup in the repository database uses the uid from the resolved
						// LDAP user information, while the message text names the configured LDAP
						// user ID. These two can differ.
						if(!ret.isError()){
							String adminUser = getLdapSetupBean().getLdapUserID();
							if(getLdapSetupBean().getUserInformation()!=null){
								String userid = getLdapSetupBean().getUserInformation().getUid();
								IStatus status = getUserPropertiesInRAMDatabaseStatus(userid,adminUser);
								// Merge rule used throughout: an error from the new check always
								// replaces ret, but a non-error only replaces ret if ret is not
								// already a warning. For example, if ret is the test-user warning
								// and the database check returns OK, the warning is kept; if ret
								// is OK and the check warns, the warning is taken.
								if(status.isError()){
									ret = status;
								}else if(!ret.isWarning()) {
									ret = status;
								}
								
								// The RTC checks run only when RTC installation is selected and
								// nothing so far is an error. The LDAP user DN, not the uid, is
								// passed as the RTC user.
								if(!ret.isError() && getRamConfigurationBean().isInstallRTC()){
									String userDN = getLdapSetupBean().getUserInformation().getUserDN();
									status = getRTCSecurityPropertiesStatus(userDN);
									if(status.isError()){
										ret = status;
									}else if(!ret.isWarning()) {
										ret = status;
									}
								}
							}else{
								// If the LDAP user could not be resolved, the database lookup is
								// skipped and a status with code 2 is built instead, naming the
								// configured LDAP user ID.
								ret = getLogAccessBean().getStatus(2, "security_error", MessageFormat.format(SetupMessages.getString("security_repository_admin_not_verify_found_in_ram_CRRAM3021E", getLocale()), new String[]{adminUser}),true);
							}
						}
					} else {
						// Reached only when the database configuration status is an error. None of
						// the LDAP connection checks run in that case.
						ret = getLogAccessBean().getStatus(4, "security_authenticate_error", SetupMessages.getString("ldap_databaseProperties_empty", getLocale()),true);
					}
				
				} else if ("customFile".equals(securityConfiguration
						.getActiveUserRegistryKind())) {
					// For the custom file registry, the admin user from the file bean is used both
					// as the database lookup key and as the name shown in messages. The merge into
					// ret follows the same rule as the LDAP path.
					if(!ret.isError()){
						String adminUser = getEditCustomFileBean().getAdminUser();						
						IStatus status = getUserPropertiesInRAMDatabaseStatus(adminUser, adminUser);
						if(status.isError()){
							ret = status;
						}else if(!ret.isWarning()) {
							ret = status;
						}
						
						if(!ret.isError() && getRamConfigurationBean().isInstallRTC()){
							adminUser = getEditCustomFileBean().getAdminUser();
							status = getRTCSecurityPropertiesStatus(adminUser);
							if(status.isError()){
								ret = status;
							}else if(!ret.isWarning()) {
								ret = status;
							}
						}
					}
				}else if ("wimUser".equals(securityConfiguration
						.getActiveUserRegistryKind())) {
					// Same sequence as the custom file branch: database admin check, then the RTC
					// check when it is enabled. The admin user comes from
					// getFedRepSetupBean().getUserID().
					if(!ret.isError()){
						String adminUser = getFedRepSetupBean().getUserID();						
						IStatus status = getUserPropertiesInRAMDatabaseStatus(adminUser, adminUser);
						if(status.isError()){
							ret = status;
						}else if(!ret.isWarning()) {
							ret = status;
						}
						
						if(!ret.isError() && getRamConfigurationBean().isInstallRTC()){
							adminUser = getFedRepSetupBean().getUserID();
							status = getRTCSecurityPropertiesStatus(adminUser);
							if(status.isError()){
								ret = status;
							}else if(!ret.isWarning()) {
								ret = status;
							}
						}
					}
				}else if ("localOS".equals(securityConfiguration
						.getActiveUserRegistryKind())) {
					// Same sequence again, with the admin user taken from the local OS setup bean.
					if(!ret.isError()){
						String adminUser = getLocalOSSetupBean().getUserID();						
						IStatus status = getUserPropertiesInRAMDatabaseStatus(adminUser, adminUser);
						if(status.isError()){
							ret = status;
						}else if(!ret.isWarning()) {
							ret = status;
						}
						
						if(!ret.isError() && getRamConfigurationBean().isInstallRTC()){
							adminUser = getLocalOSSetupBean().getUserID();
							status = getRTCSecurityPropertiesStatus(adminUser);
							if(status.isError()){
								ret = status;
							}else if(!ret.isWarning()) {
								ret = status;
							}
						}
					}
				}else if ("customUser".equals(securityConfiguration
						.getActiveUserRegistryKind())) {
					// Same sequence again, with the admin user taken from the other custom
					// registry bean.
					if(!ret.isError()){
						String adminUser = getOtherCustomSetupBean().getUserID();						
						IStatus status = getUserPropertiesInRAMDatabaseStatus(adminUser, adminUser);
						if(status.isError()){
							ret = status;
						}else if(!ret.isWarning()) {
							ret = status;
						}
						
						if(!ret.isError() && getRamConfigurationBean().isInstallRTC()){
							adminUser = getOtherCustomSetupBean().getUserID();
							status = getRTCSecurityPropertiesStatus(adminUser);
							if(status.isError()){
								ret = status;
							}else if(!ret.isWarning()) {
								ret = status;
							}
						}
					}
				} else if ("unsupportedType".equals(securityConfiguration
						.getActiveUserRegistryKind())) {
					// An unsupported registry kind is reported through the same
					// "security_is_not_configured" code as a missing configuration, but with its
					// own message.
					ret = new Status(4,
							"security_is_not_configured",
							SetupMessages.getString("unsupported_security_not_supported",
									getLocale()));
				}
			}
		}
		return ret;	
	}
	
	/**
	 * Opens a fresh connection from the database setup bean on each call. It first checks that the
	 * user exists and only then checks for the admin role. userid is the lookup key and adminUser
	 * is only inserted into message text. A null connection, a missing user, or a user without the
	 * role each yields a status with code 4, while any exception yields one with code 2.
	 */
	private IStatus getUserPropertiesInRAMDatabaseStatus(String userid,String adminUser){
		IStatus ret = Status.OK_STATUS;
		Connection connection = null;
		try {
			connection = getRamConfigurationBean().getDatabaseSetupBean().getConnection();
			if (connection != null) {
				boolean isUserExists = RAMConfigurationTable.isUserExists(connection, userid, null, null);
				if(isUserExists){
					boolean hasAdminRole = RAMConfigurationTable.hasAdminRole(connection, userid,null, null);
					if(!hasAdminRole){
						ret = getLogAccessBean().getStatus(4, "security_error", MessageFormat.format(SetupMessages.getString("security_repository_admin_has_no_admin_role_CRRAM3019E", getLocale()), new String[]{adminUser}),true);
					}
				}else{
					ret = getLogAccessBean().getStatus(4, "security_error", MessageFormat.format(SetupMessages.getString("security_repository_admin_not_found_in_ram_CRRAM3020E", getLocale()), new String[]{adminUser}),true);
				}
				// This close runs only on the normal path. The catch block below closes the
				// connection itself when an exception is thrown after it was obtained.
				connection.close();
			}else{
				ret = getLogAccessBean().getStatus(4, "security_error", MessageFormat.format(SetupMessages.getString("security_repository_admin_not_verify_found_in_ram_CRRAM3021E", getLocale()), new String[]{adminUser}),true);
			}
		} catch (Exception e) {
			e.printStackTrace();
			try { if (connection != null) connection.close(); } catch (Exception closeException) {}
			// The exception is printed and then replaced by the same "could not verify" message
			// used for a null connection, but with code 2 instead of 4.
			ret = getLogAccessBean().getStatus(2, "security_error", MessageFormat.format(SetupMessages.getString("security_repository_admin_not_verify_found_in_ram_CRRAM3021E", getLocale()), new String[]{adminUser}),true);
		}
		return ret;
	}
	
	/**
	 * Returns the user record read from the repository database, or null when no connection is
	 * available or the read throws.
	 */
	private CustomUserInformationFactory.CustomUserInformation getUserPropertiesInRAMDatabase(String userid,String adminUser){
		CustomUserInformationFactory.CustomUserInformation ret = null;
		try {
			Connection connection = getRamConfigurationBean().getDatabaseSetupBean().getConnection();
			if (connection != null) {
				ret = RAMConfigurationTable.getUser(connection, userid, null, null);
				connection.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}
	
	public RAMConfigurationBean getRamConfigurationBean() {
		return ramConfigurationBean;
	}
	
	public LogAccessBean getLogAccessBean(){
		return getRamConfigurationBean().getLogAccessBean();
	}

	/**
	 * The request and session attached here are the ones current when the bean is first built.
	 * Later calls reuse the bean without re-attaching them.
	 */
	public EditCustomFileBean getEditCustomFileBean() {
		if (editCustomFileBean == null) {
			editCustomFileBean = new EditCustomFileBean(this);
			editCustomFileBean.setRequest(getRequest());
			editCustomFileBean.setSession(getSession());
		}
		return editCustomFileBean;
	}

	
	/**
	 * Beyond request and session, the LDAP bean reads the server's LDAP configuration once, at
	 * creation. Calling setLdapSetupBean(null) makes the next call build the bean and read the
	 * configuration again.
	 */
	public LDAPSetupBean getLdapSetupBean() {
		if (ldapSetupBean == null) {
			ldapSetupBean = new LDAPSetupBean(this);
			ldapSetupBean.setRequest(getRequest());
			ldapSetupBean.setSession(getSession());
			ldapSetupBean.readLDAPConfiguration();
		}
		return ldapSetupBean;
	}
	
	/**
	 * As with the LDAP bean, the registry configuration is read only when the bean is first
	 * created.
	 */
	public FedRepSetupBean getFedRepSetupBean() {
		if (fedRepSetupBean == null) {
			fedRepSetupBean = new FedRepSetupBean(this);
			fedRepSetupBean.setRequest(getRequest());
			fedRepSetupBean.setSession(getSession());
			fedRepSetupBean.readRegistryConfiguration();
		}
		return fedRepSetupBean;
	}
	
	public LocalOSSetupBean getLocalOSSetupBean() {
		if (localOSSetupBean == null) {
			localOSSetupBean = new LocalOSSetupBean(this);
			localOSSetupBean.setRequest(getRequest());
			localOSSetupBean.setSession(getSession());
			localOSSetupBean.readRegistryConfiguration();
		}
		return localOSSetupBean;
	}
	
	public OtherCustomSetupBean getOtherCustomSetupBean() {
		if (otherCustomSetupBean == null) {
			otherCustomSetupBean = new OtherCustomSetupBean(this);
			otherCustomSetupBean.setRequest(getRequest());
			otherCustomSetupBean.setSession(getSession());
			otherCustomSetupBean.readRegistryConfiguration();
		}
		return otherCustomSetupBean;
	}

	/**
	 * Setting any of these beans to null makes its getter rebuild it, and re-read its
	 * configuration, on the next call.
	 */
	public void setEditCustomFileBean(EditCustomFileBean editCustomFileBean) {
		this.editCustomFileBean = editCustomFileBean;
	}
	
	public void setLdapSetupBean(LDAPSetupBean ldapSetupBean) {
		this.ldapSetupBean = ldapSetupBean;
	}
	
	public void setFedRepSetupBean(FedRepSetupBean fedRepSetupBean) {
		this.fedRepSetupBean = fedRepSetupBean;
	}
	
	public void setLocalOSSetupBean(LocalOSSetupBean localOSSetupBean) {
		this.localOSSetupBean = localOSSetupBean;
	}
	
	public void setOtherCustomSetupBean(OtherCustomSetupBean otherCustomSetupBean) {
		this.otherCustomSetupBean = otherCustomSetupBean;
	}
	
	/**
	 * Computed on first use from the active registry kind and cached. A value set from the request
	 * takes precedence because it is already non-null here.
	 */
	public String getSecurityType() {
		if(securityType==null){
			IServer server = getServer();
			securityType = server.getSecurityConfiguration().getActiveUserRegistryKind();
			// If the local OS test-user mapping returns an error, the type is reported as "ldap"
			// instead of "localOS". This check also creates the local OS bean as a side effect.
			if("localOS".equals(securityType)){
				//if it is local os, check if the local os admin user can be seen. if it can't be, it will be ldap.
				LocalOSSetupBean localOSSetupBean = getLocalOSSetupBean();
				IStatus ret = localOSSetupBean.getTestUserMappingStatus();
				if(ret.isError()){
					securityType = "ldap";
				}
			}
		}
		return securityType;
	}

	/**
	 * Locale and server are not stored here. Both are always taken from the shared configuration
	 * bean, so changes made there are seen at once.
	 */
	@Override
	public Locale getLocale() {
		return getRamConfigurationBean().getLocale();
	}

	@Override
	public IServer getServer() {
		return getRamConfigurationBean().getServer();
	}
	
	/**
	 * Returns true whenever the custom registry class is anything other than the WebSphere sample
	 * file registry class. That includes an empty class name, and a null one, since equals on the
	 * literal returns false.
	 */
	public boolean isOtherCustomRegistryExists(){
		String registryClass = getServer().getSecurityConfiguration()
		.getCustomFileRegistry().getRegistryClass();
		return !"com.ibm.websphere.security.FileRegistrySample".equals(registryClass);
	}
	
	
	/**
	 * Writes a plain-text security section to the progress sink, and does nothing when the sink is
	 * null. With no security configuration, only the enableSecurity line is written, with false.
	 */
	public void getServerSummary(IReportProgress out) {
		if (out != null) {
			out.println("# Security section #");
			out.println("####################");
			IWASServer server = (IWASServer) getServer();
			if (server.getSecurityConfiguration() == null) {
				out.println(LogMessages.getFormattedAttributes(LogMessages.getString("enableSecurity"),false));
			} else {
				IWASSecurityConfiguration securityConfiguration = (IWASSecurityConfiguration) server
						.getSecurityConfiguration();
				out.println(LogMessages.getFormattedAttributes(LogMessages.getString("enableSecurity"),securityConfiguration.isSecurityEnabled()));
				out.println(LogMessages.getFormattedAttributes(LogMessages.getString("appEnabled"),securityConfiguration.isApplicationSecurityEnabled()));
				out.println(LogMessages.getFormattedAttributes(LogMessages.getString("enforceJava2Security"),securityConfiguration.isJava2SecurityEnabled()));
				out.println(LogMessages.getFormattedAttributes(LogMessages.getString("ltpaTimeout"),Long.valueOf(securityConfiguration.getLTPATimeout())));
				out.println(LogMessages.getFormattedAttributes(LogMessages.getString("activeUserRegistry"),WASSecurityConfiguration.getDisplayName(securityConfiguration.getActiveUserRegistryKind())));
				
				// Common registry attributes are printed for every kind except "none". After that,
				// only the LDAP and customFile kinds print registry-specific settings.
				if (!"none".equals(securityConfiguration
						.getActiveUserRegistryKind())) {
					IUserRegistry activeUserRegistry = securityConfiguration.getActiveUserRegistry();
					if(activeUserRegistry!=null){
						out.println(LogMessages.getFormattedAttributes(LogMessages.getString("primaryAdminId"),activeUserRegistry.getPrimaryAdminId()));
						out.println(LogMessages.getFormattedAttributes(LogMessages.getString("useRegistryServerId"),activeUserRegistry.isUseRegistryServerId()));
						out.println(LogMessages.getFormattedAttributes(LogMessages.getString("serverId"),activeUserRegistry.getUserid()));
						out.println(LogMessages.getFormattedAttributes(LogMessages.getString("ignoreCase"),activeUserRegistry.isIgnoreCase()));
					}
					
					if ("ldap".equals(securityConfiguration
							.getActiveUserRegistryKind())) {
						ILDAPRegistry ldapRegistry = securityConfiguration.getLDAPRegistry();
						if(ldapRegistry != null){
							out.println(LogMessages.getFormattedAttributes(LogMessages.getString("host"),ldapRegistry.getLDAPHost()));
							out.println(LogMessages.getFormattedAttributes(LogMessages.getString("port"),ldapRegistry.getLDAPPort()));
							out.println(LogMessages.getFormattedAttributes(LogMessages.getString("ldapType"),ldapRegistry.getType()));
							out.println(LogMessages.getFormattedAttributes(LogMessages.getString("bindDN"),ldapRegistry.getBindUserDN()));
							// Only whether a bind password exists is reported, as "is set" or
							// empty text, so the password never reaches the report.
							out.println(LogMessages.getFormattedAttributes(LogMessages.getString("bindPassword"),Utility.isEmptyString(ldapRegistry.getBindUserPassword())?"":"is set"));
							out.println(LogMessages.getFormattedAttributes(LogMessages.getString("baseDN"),ldapRegistry.getBaseDN()));
							out.println(LogMessages.getFormattedAttributes(LogMessages.getString("sslEnabled"),ldapRegistry.isSSL()));
							out.println(LogMessages.getFormattedAttributes(LogMessages.getString("sslConfig"),ldapRegistry.getSSLConfig()));
							out.println(LogMessages.getFormattedAttributes(LogMessages.getString("reuseConnection"),ldapRegistry.isReuseConnection()));
							out.println(LogMessages.getFormattedAttributes(LogMessages.getString("searchTimeout"),ldapRegistry.getSearchTimeout()));

							ILDAPSearchFilter searchFilter = ldapRegistry.getLDAPSearchFilter();
							if(searchFilter !=null){
								out.println("# advanced ldap properties #");
								out.println(LogMessages.getFormattedAttributes(LogMessages.getString("userFilter"),searchFilter.getUserFilter()));
								out.println(LogMessages.getFormattedAttributes(LogMessages.getString("groupFilter"),searchFilter.getGroupFilter()));
								out.println(LogMessages.getFormattedAttributes(LogMessages.getString("userIdMap"),searchFilter.getUserIdMap()));
								out.println(LogMessages.getFormattedAttributes(LogMessages.getString("groupIdMap"),searchFilter.getGroupIdMap()));
								out.println(LogMessages.getFormattedAttributes(LogMessages.getString("groupMemberIdMap"),searchFilter.getGroupMemberIdMap()));
							}
						}
						//user id related status
						String adminUser = getLdapSetupBean().getLdapUserID();
						// Uses the same database admin check as getSecurityStatus, but a line is
						// printed only when that status is non-null and not OK. RTC checks are not
						// part of the summary.
						if(getLdapSetupBean().getUserInformation()!=null){
							String userid = getLdapSetupBean().getUserInformation().getUid();
							IStatus status = getUserPropertiesInRAMDatabaseStatus(userid,adminUser);
							if(status!=null && !status.isOK()){
								out.println(LogMessages.getFormattedAttributes(LogMessages.getString("status_adminUserInRAMStatus"),status));
							}
						}
					} else if ("customFile".equals(securityConfiguration
							.getActiveUserRegistryKind())) {
						ICustomFileRegistry customFileRegistry = securityConfiguration.getCustomFileRegistry();
						if(customFileRegistry!=null){
							out.println(LogMessages.getFormattedAttributes(LogMessages.getString("customRegistryClassName"),customFileRegistry.getRegistryClass()));
							out.println(LogMessages.getFormattedAttributes(LogMessages.getString("usersFile"),customFileRegistry.getUsersFileValue()));
							out.println(LogMessages.getFormattedAttributes(LogMessages.getString("groupsFile"),customFileRegistry.getGroupsFileValue()));
						}
						//user id related status
						String adminUser = getEditCustomFileBean().getAdminUser();						
						IStatus status = getUserPropertiesInRAMDatabaseStatus(adminUser, adminUser);
						if(status!=null && !status.isOK()){
							out.println(LogMessages.getFormattedAttributes(LogMessages.getString("status_adminUserInRAMStatus"),status));
						}
					}else if ("wimUser".equals(securityConfiguration
							.getActiveUserRegistryKind())) {
						//user id related status
						String adminUser = getFedRepSetupBean().getUserID();						
						IStatus status = getUserPropertiesInRAMDatabaseStatus(adminUser, adminUser);
						if(status!=null && !status.isOK()){
							out.println(LogMessages.getFormattedAttributes(LogMessages.getString("status_adminUserInRAMStatus"),status));
						}
					}else if ("localOS".equals(securityConfiguration
							.getActiveUserRegistryKind())) {
						//user id related status
						String adminUser = getLocalOSSetupBean().getUserID();						
						IStatus status = getUserPropertiesInRAMDatabaseStatus(adminUser, adminUser);
						if(status!=null && !status.isOK()){
							out.println(LogMessages.getFormattedAttributes(LogMessages.getString("status_adminUserInRAMStatus"),status));
						}
					}else if ("customUser".equals(securityConfiguration
							.getActiveUserRegistryKind())) {
						//user id related status
						String adminUser = getOtherCustomSetupBean().getUserID();						
						IStatus status = getUserPropertiesInRAMDatabaseStatus(adminUser, adminUser);
						if(status!=null && !status.isOK()){
							out.println(LogMessages.getFormattedAttributes(LogMessages.getString("status_adminUserInRAMStatus"),status));
						}
					}
				}
			}
		}
	}
	
	
	/**
	 * Writes two fixed teamserver properties through the RTC server and returns true if either
	 * write, or the role assignment below, reports a change. The method returns false when the RTC
	 * bean or server is missing.
	 */
	boolean writeRTCConfigurationProperties(String userID) {
		boolean isChanged = false;
		
		RTCConfigurationBean rtcConfigurationBean = getRamConfigurationBean()
		.getRtcConfigurationBean();
		if (rtcConfigurationBean != null) {
			IRTCServer rtcServer = rtcConfigurationBean.getRtcServer();
			if (rtcServer != null) {
				if (rtcServer.setTeamserverProperty(
						"com.ibm.team.repository.ws.allow.admin.access",
						"false")) {
					isChanged = true;
				}
				if (rtcServer.setTeamserverProperty(
						"com.ibm.team.repository.user.registry.type",
						"UNSUPPORTED")) {
					isChanged = true;
				}
				
				// JazzAdmins is granted to userID only when an ID is given and the RTC
				// installation status is OK.
				if (userID != null
						&& getRamConfigurationBean().getInstallRAMSetupBean()
								.getInstallRTCStatus().isOK()) {
					if (Utility.setUserToRole(getRamConfigurationBean()
							.getInstallRAMSetupBean().getInstalledRTCApplicationName(),
							"JazzAdmins", userID, (WASServer) getServer())) {
						isChanged = true;
						WASServer server = (WASServer) getServer();
						boolean wasRTCRunning = false;
						wasRTCRunning = server.isApplicationRunning("ramjazz_war");
					}
				}
			}
		}
		return isChanged;
	}	
	
	/**
	 * Builds a status with code 4 when the RTC bean or server is missing, when the teamserver
	 * properties are absent or empty, when userID lacks the JazzAdmins role, or when either
	 * required property key is absent. Otherwise it returns OK_STATUS.
	 */
	IStatus getRTCSecurityPropertiesStatus(String userID){
		IStatus ret = Status.OK_STATUS;
		RTCConfigurationBean rtcConfigurationBean = getRamConfigurationBean()
		.getRtcConfigurationBean();
		if(rtcConfigurationBean==null){
			ret = getLogAccessBean().getStatus(4,"rtc_not_exist", SetupMessages.getString("deploy_rtc_notexist",getLocale()));
		}else{
			IRTCServer rtcServer =rtcConfigurationBean.getRtcServer();
			if(rtcServer==null){
				ret = getLogAccessBean().getStatus(4,"rtc_not_exist", SetupMessages.getString("deploy_rtc_notexist",getLocale()));
			}else{
				RTCTeamserverPropertyFile teamserverProperties = rtcServer.getTeamserverProperties();
				// The properties must be non-null and non-empty before the role is checked. An
				// empty properties map gets the same "properties not exist" status as a missing
				// one.
				if (teamserverProperties != null && teamserverProperties.getProperties()!=null && !teamserverProperties.getProperties().isEmpty()) {
					//check if userID has JazzAdmins role
					if(!Utility.isUserToRole(getRamConfigurationBean().getInstallRAMSetupBean().getInstalledRTCApplicationName(), "JazzAdmins", userID,(WASServer) getServer())){
						ret = getLogAccessBean().getStatus(4,"rtc_not_exist", MessageFormat.format(SetupMessages.getString("rtc_security_user_not_authorized",getLocale()),userID));
					}else{
						// When both keys are present, ret stays OK. Only the presence of the keys
						// is checked here, not their values.
						if(teamserverProperties.getProperties().containsKey("com.ibm.team.repository.ws.allow.admin.access")
							&& teamserverProperties.getProperties().containsKey("com.ibm.team.repository.user.registry.type")
						){
						}else{
							ret = getLogAccessBean().getStatus(4,"rtc_not_exist", SetupMessages.getString("rtc_security_properties_notexist",getLocale()));
						}
					}
				}else{
					ret = getLogAccessBean().getStatus(4,"rtc_not_exist", SetupMessages.getString("rtc_properties_notexist",getLocale()));
				}
			}
		}
		return ret;
	}
	
	/**
	 * Resolves user details only when security is enabled with an LDAP registry, and returns null
	 * for every other case. The LDAP bean is pointed at remoteUserID for a test lookup, and its
	 * previous user information is put back afterwards.
	 */
	public CustomUserInformationFactory.CustomUserInformation getUserInformation(String remoteUserID) {
		CustomUserInformationFactory.CustomUserInformation userInfo = null;
		IWASSecurityConfiguration securityConfiguration = (IWASSecurityConfiguration) ((IWASServer) getServer())
		.getSecurityConfiguration();
		if (isSecurityEnabled()&& !"none".equals(securityConfiguration.getActiveUserRegistryKind())) {
			if ("ldap".equals(securityConfiguration.getActiveUserRegistryKind())) {
				//assign existing user information so that afterwards we can set it back.
				LDAPUserInformationFactory.LDAPUserInformation oldUserInformation = getLdapSetupBean().getUserInformation();
				

				// The test user ID set here is not restored afterwards; only the user information
				// is. The stored mapping status is reset to null before it is read back, so the
				// result checked below belongs to remoteUserID.
				getLdapSetupBean().setTestUserLdapUserID(remoteUserID);
				getLdapSetupBean().setTestUserMappingStatus(null);
				if(!getLdapSetupBean().getTestUserMappingStatus().isError()){
					userInfo = getLdapSetupBean().getUserInformation();
				}
				//set it back.
				getLdapSetupBean().setUserInformation(oldUserInformation);
			}
		}
		return userInfo;
	}
	
	/**
	 * Must be called before initializePropertiesFromRequest for the request parameters to be read.
	 */
	public void setParameterMap(Map parameterMap) {
		this.parameterMap = parameterMap;
	}
}
