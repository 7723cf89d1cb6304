/*
 * Checks and reports the application server's security setup for the repository setup pages, and
 * writes matching team-server security properties. getSecurityStatus runs a fixed chain of checks.
 * First the configuration must exist and security must be enabled. Then the unprotected-URI JVM
 * settings must pass, and the method branches on the active user registry kind. Each registry
 * branch checks that the registry's admin user exists with an admin role in the repository
 * database, and, when RTC is installed, holds the JazzAdmins role with the needed teamserver
 * properties. The registry-specific helper beans are built on first use from this bean's request
 * and session, then cached in fields. getServerSummary prints the same configuration as report
 * lines, and the write methods push fixed or default values into teamserver properties and JVM
 * variables.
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
import com.ibm.ram.repository.setup.web.settings.AppServerJVMVariablesSetting;

import java.sql.Connection;
import java.text.MessageFormat;
import java.util.Locale;
import java.util.Map;

/**
 * Locale, server, log bean and database connections all come from the shared RAMConfigurationBean,
 * and most sub-beans built here get a reference back to this bean.
 */
public class SecuritySetupBean extends AbstractAccessBean{
	
	/**
	 * Only the configuration bean is set here; every other field stays null until a setter or a
	 * lazy getter fills it.
	 */
	public SecuritySetupBean(RAMConfigurationBean ramConfigurationBean){
		this.ramConfigurationBean = ramConfigurationBean;
	}
	private RAMConfigurationBean ramConfigurationBean;
	private EditCustomFileBean editCustomFileBean;
	private LDAPSetupBean ldapSetupBean;
	/**
	 * Null until it is set from the request or resolved by the first getSecurityType call; after
	 * that the cached value is returned.
	 */
	private String securityType;
	private FedRepSetupBean fedRepSetupBean;
	private LocalOSSetupBean localOSSetupBean;
	private OtherCustomSetupBean otherCustomSetupBean;
	/**
	 * Raw request parameters for initializePropertiesFromRequest; setParameterMap must be called
	 * first or that method does nothing.
	 */
	private Map parameterMap;
	
	public static final String PASSWORD_NOT_SET = "somserver";

	public void setupRAMConfiguration(){
	}
	
	/**
	 * Overrides securityType only when the request carries a securityType key; otherwise the
	 * cached or server-derived value stays.
	 */
	public void initializePropertiesFromRequest() {
		if (parameterMap != null && RequestHelper.containsKey(parameterMap,"securityType")) {//$NON-NLS-1$
			setSecurityType(RequestHelper.getParameter(parameterMap,"securityType"));//$NON-NLS-1$
		}
	}
	
	public void setSecurityType(String securityType){
		this.securityType = securityType;
	}
	
	/**
	 * The server is cast to IWASServer, so a server of another type throws ClassCastException. A
	 * null security configuration throws NullPointerException here, which is why getSecurityStatus
	 * checks for null before calling this.
	 */
	public boolean isSecurityEnabled(){
		IWASServer server = (IWASServer) getServer();
		return server.getSecurityConfiguration().isSecurityEnabled();
	}
	
	/**
	 * Checks the JVM variable settings for authentication on unprotected URIs: the RAM app server
	 * setting first, then the RTC setting when one exists. The first error status found is
	 * returned unchanged. Anything that is not an error collapses to OK_STATUS, so a warning from
	 * either setting is never returned. Without a tuning bean the check cannot run, and an ERROR
	 * is returned.
	 */
	public IStatus isAuthenticateOnUnprotectedURIStatus(){
		IStatus ret = null;
		PerformanceTuningSettingsBean performanceTuningSettingsBean = getRamConfigurationBean().getPerformanceTuningSettingsBean();
		if (performanceTuningSettingsBean != null){
			AppServerJVMVariablesSetting ramAppServerJVMVariablesSecuritySettings = performanceTuningSettingsBean.getAppServerJVMVariablesSecuritySettings();	
			IStatus ramAppServerJVMVariablesSecuritySettingsStatus = ramAppServerJVMVariablesSecuritySettings.getStatus();
			if (! ramAppServerJVMVariablesSecuritySettingsStatus.isError()) {
				AppServerJVMVariablesSetting rtcAppServerJVMVariablesSecuritySettings = performanceTuningSettingsBean.getRtcAppServerJVMVariablesSecuritySettings();	
				if (rtcAppServerJVMVariablesSecuritySettings != null ){
					// The RTC setting is re-read before its status is taken; the RAM setting's
					// status is used as the setting already holds it.
					rtcAppServerJVMVariablesSecuritySettings.readValue();
					IStatus rtcAppServerJVMVariablesSecuritySettingsStatus = rtcAppServerJVMVariablesSecuritySettings.getStatus();
					if (! rtcAppServerJVMVariablesSecuritySettingsStatus.isError()) {
						ret = Status.OK_STATUS;
					}else{
						ret = rtcAppServerJVMVariablesSecuritySettingsStatus;
					}
				}else{
					ret = Status.OK_STATUS;
				}
			}else{
				ret = ramAppServerJVMVariablesSecuritySettingsStatus;
			}
		}else{
			ret = new Status(IStatus.ERROR, "security_is_not_configured", SetupMessages.getString("security_isAuthenticateOnUnprotectedURICannotCheck", getLocale())); //$NON-NLS-1$
		}
		return ret;
	}

	/**
	 * Returns OK_STATUS only when every check passes, otherwise the first error or the
	 * highest-ranked warning. The checks run in order: configuration exists, security enabled,
	 * unprotected-URI settings OK, then a branch on the active registry kind. A kind not matched
	 * by any branch below keeps OK_STATUS.
	 */
	public IStatus getSecurityStatus() {
		IStatus ret = Status.OK_STATUS;
		IWASServer server = (IWASServer) getServer();
		if (server.getSecurityConfiguration() == null){
			 ret = new Status(IStatus.ERROR, "security_is_not_configured", SetupMessages.getString("security_not_configured", getLocale())); //$NON-NLS-1$
		}else{
			IWASSecurityConfiguration securityConfiguration = (IWASSecurityConfiguration)server.getSecurityConfiguration();
			if (! isSecurityEnabled()){
				ret = new Status(IStatus.ERROR, "security_is_not_configured", SetupMessages.getString("security_notEnabled", getLocale())); //$NON-NLS-1$
			}else{
				IStatus isAuthenticateOnUnprotectedURIStatus = isAuthenticateOnUnprotectedURIStatus();
				if (! isAuthenticateOnUnprotectedURIStatus.isOK()){
					ret = isAuthenticateOnUnprotectedURIStatus;
				}else{
					// A 'none' registry kind gives the same not-configured message as a missing
					// configuration.
					if ("none".equals(securityConfiguration.getActiveUserRegistryKind())){ //$NON-NLS-1$
						ret = new Status(IStatus.ERROR, "security_is_not_configured", SetupMessages.getString("security_not_configured", getLocale())); //$NON-NLS-1$
					}else if ("ldap".equals(securityConfiguration.getActiveUserRegistryKind())){ //$NON-NLS-1$
						// A database error skips every LDAP check and reports the LDAP database
						// properties as empty.
						IStatus databaseStatus = getRamConfigurationBean().getDatabaseConfigurationStatus(); 
						if (! databaseStatus.isError()){
							// The checks run in order: connection, authentication, test-user
							// mapping, group mapping, and the first that fails becomes ret.
							// Connection and authentication must be fully OK, while the two
							// mapping checks fail only on an error.
							IStatus connectionStatus = getLdapSetupBean().getConnectionStatus();
							if (connectionStatus.isOK()){
								IStatus authenticationStatus = getLdapSetupBean().getAuthenticateLDAPStatus();
								if (authenticationStatus.isOK()){
									IStatus testUserMappingStatus = getLdapSetupBean().getTestUserMappingStatus(); 
									if (! testUserMappingStatus.isError()){
										IStatus groupMappingStatus = getLdapSetupBean().getValidateGroupMappingFieldsStatus();
										if (! groupMappingStatus.isError()){
											// With no errors, warnings are ranked: test-user
											// mapping, then group mapping, then the user-mapping
											// fields, which are checked only when the first two
											// are clean. For example, a test-user WARNING with a
											// group WARNING returns the test-user one.
											if (testUserMappingStatus.isWarning()) {
												ret = testUserMappingStatus;
											}else if (groupMappingStatus.isWarning()) {
												ret = groupMappingStatus;
											}else{
												IStatus userMappingStatus = getLdapSetupBean().getValidateUserMappingFieldsStatus();
												if (userMappingStatus.isWarning()) {
													ret = userMappingStatus;
												}
											}
										}else{
											ret = groupMappingStatus;
										}
									}else{
										ret = testUserMappingStatus;
									}
								}else{
									ret = authenticationStatus;
								}
							}else{
								ret = connectionStatus;
							}
							// ret may be a warning here, and the checks below still run. The
							// bind-credential comparison applies only when anonymous binds are not
							// allowed.
							if (! ret.isError()){
								if (! getLdapSetupBean().isAnonymousAllowed()){
									String bindUserDNInServer = getLdapSetupBean().getBindUserDN();
									String bindUserDNInDatabase = getLdapSetupBean().getBindUserDNInDatabase();
									// The bind DN, then the bind password, held by the server are
									// compared with the copies held for the database through
									// Utility.doValuesMatch; either mismatch gives the same
									// mismatch error.
									if (! Utility.doValuesMatch(bindUserDNInServer, bindUserDNInDatabase)){
										ret = getLogAccessBean().getStatus(IStatus.ERROR, "security_conn_error", SetupMessages.getString("ldap_binddn_server_database_mismatch",getLocale()), true); //$NON-NLS-1$
									}else{
										String bindUserPasswordInServer = getLdapSetupBean().getBindUserPassword();
										String bindUserPasswordInDatabase = getLdapSetupBean().getBindUserPasswordInDatabase();
										if (! Utility.doValuesMatch(bindUserPasswordInServer, bindUserPasswordInDatabase)){
											ret = getLogAccessBean().getStatus(IStatus.ERROR, "security_conn_error", SetupMessages.getString("ldap_binddn_server_database_mismatch",getLocale()), true); //$NON-NLS-1$
										}											
									}
								}
								if (! ret.isError()){
									String adminUser = getLdapSetupBean().getLdapUserID();
									// The resolved LDAP user's uid is the database key, while
									// adminUser only fills the messages. With no resolved user the
									// admin cannot be checked, and a WARNING is returned.
									if (getLdapSetupBean().getUserInformation() != null){
										String userid = getLdapSetupBean().getUserInformation().getUid();
										IStatus status = getUserPropertiesInRAMDatabaseStatus(userid, adminUser);
										// This merge rule is used in every branch: an error from
										// the new check always replaces ret, and otherwise ret is
										// overwritten only if it is not already a warning. For
										// example, ret=WARNING with status=OK keeps the WARNING,
										// while ret=OK with status=WARNING yields the WARNING.
										if (status.isError()){
											ret = status;
										}else if (! ret.isWarning()){
											ret = status;
										}
										if (! ret.isError()){
											// For LDAP the RTC role check uses the user's DN, not
											// the uid used for the database lookup.
											if (getRamConfigurationBean().isInstallRTC()){
												String userDN = getLdapSetupBean().getUserInformation().getUserDN();
												status = getRTCSecurityPropertiesStatus(userDN);
												if (status.isError()){
													ret = status;
												}else if (! ret.isWarning()){
													ret = status;
												}
											}
										}
									}else{
										ret = getLogAccessBean().getStatus(IStatus.WARNING, "security_error", MessageFormat.format(SetupMessages.getString("security_repository_admin_not_verify_found_in_ram_CRRAM3021E", getLocale()),new String[] { adminUser }), true); //$NON-NLS-1$
									}
								}
					    	}
						}else{
					    	ret = getLogAccessBean().getStatus(IStatus.ERROR, "security_authenticate_error", SetupMessages.getString("ldap_databaseProperties_empty", getLocale()), true); //$NON-NLS-1$
						}
					}else if ("customFile".equals(securityConfiguration.getActiveUserRegistryKind())){ //$NON-NLS-1$
						if (! ret.isError()){
							// For the file, federated, local OS and other custom registries, the
							// admin user id is both the database lookup key and the name shown in
							// messages.
							String adminUser = getEditCustomFileBean().getAdminUser();
							IStatus status = getUserPropertiesInRAMDatabaseStatus(adminUser, adminUser);
							if (status.isError()){
								ret = status;
							}else if (! ret.isWarning()){
								ret = status;
							}
							if (! ret.isError()){
								if (getRamConfigurationBean().isInstallRTC()){
									adminUser = getEditCustomFileBean().getAdminUser();
									status = getRTCSecurityPropertiesStatus(adminUser);
									if (status.isError()){
										ret = status;
									}else if (! ret.isWarning()){
										ret = status;
									}
								}
							}
						}
					}else if ("wimUser".equals(securityConfiguration.getActiveUserRegistryKind())){ //$NON-NLS-1$
						if (! ret.isError()){
							// The federated repository bean's configured user id serves as the
							// admin user; the merge and RTC steps match the custom-file branch.
							String adminUser = getFedRepSetupBean().getUserID();
							IStatus status = getUserPropertiesInRAMDatabaseStatus(adminUser, adminUser);
							if (status.isError()){
								ret = status;
							}else if (! ret.isWarning()){
								ret = status;
							}
							if (! ret.isError()){
								if (getRamConfigurationBean().isInstallRTC()){
									adminUser = getFedRepSetupBean().getUserID();
									status = getRTCSecurityPropertiesStatus(adminUser);
									if (status.isError()){
										ret = status;
									}else if (! ret.isWarning()){
										ret = status;
									}
								}
							}
						}
					}else if ("localOS".equals(securityConfiguration.getActiveUserRegistryKind())){ //$NON-NLS-1$
						if (! ret.isError()){
							// The local OS bean's configured user id serves as the admin user,
							// checked the same way.
							String adminUser = getLocalOSSetupBean().getUserID();
							IStatus status = getUserPropertiesInRAMDatabaseStatus(adminUser, adminUser);
							if (status.isError()){
								ret = status;
							}else if (! ret.isWarning()){
								ret = status;
							}
							if (! ret.isError()){
								if (getRamConfigurationBean().isInstallRTC()){
									adminUser = getLocalOSSetupBean().getUserID();
									status = getRTCSecurityPropertiesStatus(adminUser);
									if (status.isError()){
										ret = status;
									}else if (! ret.isWarning()){
										ret = status;
									}
								}
							}
						}
					}else if ("customUser".equals(securityConfiguration.getActiveUserRegistryKind())){ //$NON-NLS-1$
						if (! ret.isError()){
							// The other custom registry bean's configured user id serves as the
							// admin user, checked the same way.
							String adminUser = getOtherCustomSetupBean().getUserID();
							IStatus status = getUserPropertiesInRAMDatabaseStatus(adminUser, adminUser);
							if (status.isError()){
								ret = status;
							}else if (! ret.isWarning()){
								ret = status;
							}
							if (! ret.isError()){
								if (getRamConfigurationBean().isInstallRTC()){
									adminUser = getOtherCustomSetupBean().getUserID();
									status = getRTCSecurityPropertiesStatus(adminUser);
									if (status.isError()){
										ret = status;
									}else if (! ret.isWarning()){
										ret = status;
									}
								}
							}
						}
					}else if ("unsupportedType".equals(securityConfiguration.getActiveUserRegistryKind())){ //$NON-NLS-1$
						// The 'unsupportedType' kind is an error with no user checks.
						ret = new Status(IStatus.ERROR, "security_is_not_configured", SetupMessages.getString("unsupported_security_not_supported", getLocale())); //$NON-NLS-1$
					}
				}
			}
		}
		return ret;
	}

	/**
	 * Looks up userid in the repository database over a fresh connection from the database setup
	 * bean. Returns ERROR when the user is missing, lacks the admin role, or no connection is
	 * available, and a WARNING when the lookup throws, since the user then cannot be verified.
	 * adminUser only fills the {0} in the messages.
	 */
	private IStatus getUserPropertiesInRAMDatabaseStatus(String userid, String adminUser){
		IStatus ret = Status.OK_STATUS;
		Connection connection = null;
		try{
			connection = getRamConfigurationBean().getDatabaseSetupBean().getConnection();
			if (connection != null){
				// Existence is checked before the role, so a missing user gets the not-found
				// message rather than the no-admin-role one.
				boolean isUserExists = RAMConfigurationTable.isUserExists(connection, userid, null, null);
				if (isUserExists){
					boolean hasAdminRole = RAMConfigurationTable.hasAdminRole(connection, userid, null, null);
					if (! hasAdminRole){
						ret = getLogAccessBean().getStatus(IStatus.ERROR, "security_error", MessageFormat.format(SetupMessages.getString("security_repository_admin_has_no_admin_role_CRRAM3019E", getLocale()),new String[] { adminUser }), true); //$NON-NLS-1$
					}
				}else{
					ret = getLogAccessBean().getStatus(IStatus.ERROR, "security_error", MessageFormat.format(SetupMessages.getString("security_repository_admin_not_found_in_ram_CRRAM3020E", getLocale()),new String[] { adminUser }), true); //$NON-NLS-1$
				}
				connection.close();
			}else {
				ret = getLogAccessBean().getStatus(IStatus.ERROR, "security_error", MessageFormat.format(SetupMessages.getString("security_repository_admin_not_verify_found_in_ram_CRRAM3021E", getLocale()),new String[] { adminUser }), true); //$NON-NLS-1$
			}
		}catch (Exception e){
			e.printStackTrace();
			ret = getLogAccessBean().getStatus(IStatus.WARNING, "security_error", MessageFormat.format(SetupMessages.getString("security_repository_admin_not_verify_found_in_ram_CRRAM3021E", getLocale()),new String[] { adminUser }), true); //$NON-NLS-1$
		}finally{
			if (connection != null){
				try{
					connection.close();
				}catch (Exception e){
					e.printStackTrace();
				}
			}
		}
		return ret;
	}

	/**
	 * Returns the stored user record for userid, or null when no connection is available or any
	 * exception occurs.
	 */
	private CustomUserInformationFactory.CustomUserInformation getUserPropertiesInRAMDatabase(String userid, String adminUser){
		CustomUserInformationFactory.CustomUserInformation ret = null;
		try{
			Connection connection = getRamConfigurationBean().getDatabaseSetupBean().getConnection();
			if (connection != null){
				ret = RAMConfigurationTable.getUser(connection, userid, null, null);
				connection.close();
			}
		}catch (Exception e){
			e.printStackTrace();
		}
		return ret;
	}

	public RAMConfigurationBean getRamConfigurationBean() {
		return ramConfigurationBean;
	}

	/**
	 * Not cached here; each call asks the configuration bean.
	 */
	public LogAccessBean getLogAccessBean() {
		return getRamConfigurationBean().getLogAccessBean();
	}

	/**
	 * Built on first use with the configuration bean, not this bean, and given the current request
	 * and session. Later calls return the same instance even if the request changes, until a
	 * setter replaces it.
	 */
	public EditCustomFileBean getEditCustomFileBean(){
		if (editCustomFileBean == null){
			editCustomFileBean = new EditCustomFileBean(getRamConfigurationBean());
			editCustomFileBean.setRequest(getRequest());
			editCustomFileBean.setSession(getSession());
		}
		return editCustomFileBean;
	}

	/**
	 * Built on first use with a reference back to this bean. readLDAPConfiguration runs once at
	 * creation, so the settings are read again only after setLdapSetupBean(null) forces a rebuild.
	 */
	public LDAPSetupBean getLdapSetupBean() {
		if (ldapSetupBean == null){
			ldapSetupBean = new LDAPSetupBean(this);
			ldapSetupBean.setRequest(getRequest());
			ldapSetupBean.setSession(getSession());
			ldapSetupBean.readLDAPConfiguration();
		}
		return ldapSetupBean;
	}

	/**
	 * Same lazy pattern as the LDAP bean: readRegistryConfiguration loads the settings once, when
	 * the bean is created.
	 */
	public FedRepSetupBean getFedRepSetupBean() {
		if (fedRepSetupBean == null){
			fedRepSetupBean = new FedRepSetupBean(this);
			fedRepSetupBean.setRequest(getRequest());
			fedRepSetupBean.setSession(getSession());
			fedRepSetupBean.readRegistryConfiguration();
		}
		return fedRepSetupBean;
	}

	public LocalOSSetupBean getLocalOSSetupBean() {
		if (localOSSetupBean == null){
			localOSSetupBean = new LocalOSSetupBean(this);
			localOSSetupBean.setRequest(getRequest());
			localOSSetupBean.setSession(getSession());
			localOSSetupBean.readRegistryConfiguration();
		}
		return localOSSetupBean;
	}

	public OtherCustomSetupBean getOtherCustomSetupBean() {
		if (otherCustomSetupBean == null){
			otherCustomSetupBean = new OtherCustomSetupBean(this);
			otherCustomSetupBean.setRequest(getRequest());
			otherCustomSetupBean.setSession(getSession());
			otherCustomSetupBean.readRegistryConfiguration();
		}
		return otherCustomSetupBean;
	}

	/**
	 * Passing null to any of these setters makes the matching getter build and read a fresh
	 * sub-bean on its next call.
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
	 * On the first call this derives the type from the server's active registry kind, which needs
	 * a non-null security configuration. A 'localOS' registry whose test-user mapping status is an
	 * error is reported as 'ldap'. The result is cached, so that check runs once.
	 */
	public String getSecurityType(){
		if (securityType == null){
			IServer server = getServer();
			securityType = server.getSecurityConfiguration().getActiveUserRegistryKind();
			if ("localOS".equals(securityType)) { //$NON-NLS-1$
				LocalOSSetupBean localOSSetupBean = getLocalOSSetupBean();
				IStatus ret = localOSSetupBean.getTestUserMappingStatus();
				if (ret.isError()){
					securityType = "ldap"; //$NON-NLS-1$
				}
			}
		}
		return securityType;
	}

	/**
	 * Messages built here use the configuration bean's locale rather than the inherited lookup.
	 */
	@Override
	public Locale getLocale(){
		return getRamConfigurationBean().getLocale();
	}

	@Override
	public IServer getServer() {
		return getRamConfigurationBean().getServer();
	}

	/**
	 * True whenever the custom file registry's class differs from the sample file registry class
	 * name, a null class included, since equals(null) is false.
	 */
	public boolean isOtherCustomRegistryExists() {
		String registryClass = getServer().getSecurityConfiguration().getCustomFileRegistry().getRegistryClass(); 
		return ! "com.ibm.websphere.security.FileRegistrySample".equals(registryClass); //$NON-NLS-1$
	}

	/**
	 * Writes a plain-text security section to out; a null out writes nothing. Only the active
	 * registry's details are printed, followed by the admin user's database status when that
	 * status is not OK.
	 */
	public void getServerSummary(IReportProgress out) {
		if (out != null) {
			out.println("# Security section #"); //$NON-NLS-1$
			out.println("####################"); //$NON-NLS-1$

			IWASServer server = (IWASServer) getServer();
			// A missing configuration is reported as security disabled, and nothing else is
			// printed.
			if (server.getSecurityConfiguration() == null) {
				out.println(LogMessages.getFormattedAttributes(LogMessages.getString("enableSecurity"), //$NON-NLS-1$
						Boolean.valueOf(false)));
			}else{
				IWASSecurityConfiguration securityConfiguration =(IWASSecurityConfiguration)server.getSecurityConfiguration();
				out.println(LogMessages.getFormattedAttributes(LogMessages.getString("enableSecurity"), //$NON-NLS-1$
						Boolean.valueOf(securityConfiguration.isSecurityEnabled())));

				out.println(LogMessages.getFormattedAttributes(LogMessages.getString("appEnabled"), //$NON-NLS-1$
						Boolean.valueOf(securityConfiguration
								.isApplicationSecurityEnabled())));
				out.println(LogMessages
						.getFormattedAttributes(LogMessages
								.getString("enforceJava2Security"), //$NON-NLS-1$
								Boolean.valueOf(securityConfiguration
										.isJava2SecurityEnabled())));
				out.println(LogMessages.getFormattedAttributes(LogMessages
						.getString("ltpaTimeout"), Long.valueOf(securityConfiguration //$NON-NLS-1$
						.getLTPATimeout())));
				out.println(LogMessages.getFormattedAttributes(LogMessages
						.getString("activeUserRegistry"), WASSecurityConfiguration //$NON-NLS-1$
						.getDisplayName(securityConfiguration
								.getActiveUserRegistryKind())));

				// The common registry fields print for every kind except 'none'. A null active
				// registry skips them but still prints the kind-specific lines below.
				if (!"none" //$NON-NLS-1$
						.equals(securityConfiguration
								.getActiveUserRegistryKind())) {
					IUserRegistry activeUserRegistry = securityConfiguration.getActiveUserRegistry();
					if (activeUserRegistry != null) {
						out.println(LogMessages.getFormattedAttributes(
								LogMessages.getString("primaryAdminId"), //$NON-NLS-1$
								activeUserRegistry.getPrimaryAdminId()));
						out.println(LogMessages.getFormattedAttributes(
								LogMessages.getString("useRegistryServerId"), //$NON-NLS-1$
								Boolean.valueOf(activeUserRegistry.isUseRegistryServerId() )));
						out.println(LogMessages.getFormattedAttributes(
								LogMessages.getString("serverId"), //$NON-NLS-1$
								activeUserRegistry.getUserid()));
						out.println(LogMessages.getFormattedAttributes(
								LogMessages.getString("ignoreCase"), //$NON-NLS-1$
								Boolean.valueOf(activeUserRegistry.isIgnoreCase() )));
					}

					if ("ldap" //$NON-NLS-1$
							.equals(securityConfiguration
									.getActiveUserRegistryKind())) {
						ILDAPRegistry ldapRegistry = securityConfiguration.getLDAPRegistry();
						if (ldapRegistry != null) {
							out.println(LogMessages.getFormattedAttributes(
									LogMessages.getString("host"), ldapRegistry //$NON-NLS-1$
									.getLDAPHost()));
							out.println(LogMessages.getFormattedAttributes(
									LogMessages.getString("port"), ldapRegistry //$NON-NLS-1$
									.getLDAPPort()));
							out.println(LogMessages.getFormattedAttributes(
									LogMessages.getString("ldapType"), //$NON-NLS-1$
									ldapRegistry.getType()));
							out.println(LogMessages.getFormattedAttributes(
									LogMessages.getString("bindDN"), //$NON-NLS-1$
									ldapRegistry.getBindUserDN()));
							// The password itself is never printed; this line shows "is set"
							// whenever a bind password is present.
							out.println(LogMessages.getFormattedAttributes(
									LogMessages.getString("bindPassword"), //$NON-NLS-1$
									Utility.isEmptyString(ldapRegistry
											.getBindUserPassword()) ? "" : "is set")); //$NON-NLS-1$
							out.println(LogMessages.getFormattedAttributes(
									LogMessages.getString("baseDN"), //$NON-NLS-1$
									ldapRegistry.getBaseDN()));
							out.println(LogMessages.getFormattedAttributes(
									LogMessages.getString("sslEnabled"), //$NON-NLS-1$
									Boolean.valueOf(ldapRegistry.isSSL() )));
							out.println(LogMessages.getFormattedAttributes(
									LogMessages.getString("sslConfig"), //$NON-NLS-1$
									ldapRegistry.getSSLConfig()));
							out.println(LogMessages.getFormattedAttributes(
									LogMessages.getString("reuseConnection"), //$NON-NLS-1$
									Boolean.valueOf(ldapRegistry.isReuseConnection())));


							out.println(LogMessages.getFormattedAttributes(
									LogMessages.getString("searchTimeout"), //$NON-NLS-1$
									ldapRegistry.getSearchTimeout()));

							// The advanced filter lines get their own heading and appear only when
							// a search filter exists.
							ILDAPSearchFilter searchFilter = ldapRegistry.getLDAPSearchFilter();
							if (searchFilter != null) {
								out.println("# advanced ldap properties #"); //$NON-NLS-1$
								out.println(LogMessages.getFormattedAttributes(
										LogMessages.getString("userFilter"), //$NON-NLS-1$
										searchFilter.getUserFilter()));
								out.println(LogMessages.getFormattedAttributes(
										LogMessages.getString("groupFilter"), //$NON-NLS-1$
										searchFilter.getGroupFilter()));
								out.println(LogMessages.getFormattedAttributes(
										LogMessages.getString("userIdMap"), //$NON-NLS-1$
										searchFilter.getUserIdMap()));
								out.println(LogMessages.getFormattedAttributes(
										LogMessages.getString("groupIdMap"), //$NON-NLS-1$
										searchFilter.getGroupIdMap()));
								out.println(LogMessages.getFormattedAttributes(
										LogMessages.getString("groupMemberIdMap"), //$NON-NLS-1$
										searchFilter.getGroupMemberIdMap()));
							}
						}
						// Same database check as getSecurityStatus but with no RTC checks. With no
						// resolved LDAP user, nothing is printed.
						String adminUser = getLdapSetupBean().getLdapUserID();
						if (getLdapSetupBean().getUserInformation() != null){
							String userid = getLdapSetupBean().getUserInformation().getUid();
							IStatus status = getUserPropertiesInRAMDatabaseStatus(userid, adminUser);
							if ((status != null) && ! status.isOK()){
								out.println(LogMessages.getFormattedAttributes(LogMessages.getString("status_adminUserInRAMStatus"),  //$NON-NLS-1$
										status));
							}
						}
					}else if ("customFile" //$NON-NLS-1$
							.equals(securityConfiguration
									.getActiveUserRegistryKind())) {
						ICustomFileRegistry customFileRegistry = securityConfiguration
								.getCustomFileRegistry();
						if (customFileRegistry != null) {
							out.println(LogMessages.getFormattedAttributes(
									LogMessages
											.getString("customRegistryClassName"), //$NON-NLS-1$
											customFileRegistry.getRegistryClass()));
							out.println(LogMessages.getFormattedAttributes(
									LogMessages.getString("usersFile"), //$NON-NLS-1$
									customFileRegistry.getUsersFileValue()));
							out.println(LogMessages.getFormattedAttributes(
									LogMessages.getString("groupsFile"), //$NON-NLS-1$
									customFileRegistry.getGroupsFileValue()));
						}
						String adminUser = getEditCustomFileBean().getAdminUser();
						IStatus status = getUserPropertiesInRAMDatabaseStatus(adminUser, adminUser);
						// Only a non-OK status is printed, so a healthy admin adds no line.
						if ((status != null) && ! status.isOK()){
							out.println(LogMessages.getFormattedAttributes(LogMessages.getString("status_adminUserInRAMStatus"),  //$NON-NLS-1$
									status));
						}
					}else if ("wimUser" //$NON-NLS-1$
							.equals(securityConfiguration
									.getActiveUserRegistryKind())) {
						String adminUser = getFedRepSetupBean().getUserID();
						IStatus status = getUserPropertiesInRAMDatabaseStatus(adminUser, adminUser);
						if ((status != null) && ! status.isOK()){
							out.println(LogMessages.getFormattedAttributes(LogMessages.getString("status_adminUserInRAMStatus"),  //$NON-NLS-1$
									status));
						}
					}else if ("localOS" //$NON-NLS-1$
							.equals(securityConfiguration
									.getActiveUserRegistryKind())) {
						String adminUser = getLocalOSSetupBean().getUserID();
						IStatus status = getUserPropertiesInRAMDatabaseStatus(adminUser, adminUser);
						if ((status != null) && ! status.isOK()){
							out.println(LogMessages.getFormattedAttributes(LogMessages.getString("status_adminUserInRAMStatus"),  //$NON-NLS-1$
									status));
						}
					}else if ("customUser" //$NON-NLS-1$
							.equals(securityConfiguration
									.getActiveUserRegistryKind())) {
						String adminUser = getOtherCustomSetupBean().getUserID();
						IStatus status = getUserPropertiesInRAMDatabaseStatus(adminUser, adminUser);
						if ((status != null) && ! status.isOK()){
							out.println(LogMessages.getFormattedAttributes(LogMessages.getString("status_adminUserInRAMStatus"),  //$NON-NLS-1$
									status));
						}
					}
				}
			}
		}
	}
	
	/**
	 * Sets three teamserver properties to fixed values: admin access off, identity assertion off,
	 * registry type UNSUPPORTED. Then, if the application installed OK, it adds userID to that
	 * application's JazzAdmins role. Returns true when any of these calls returned true. A null
	 * userID skips only the role step.
	 */
	boolean writeGenericJazzConfigurationProperties(String userID, String applicationName, IStatus applicationInstallStatus, IRTCServer jazzServer){
		boolean isChanged = false;
		if (jazzServer.setTeamserverProperty("com.ibm.team.repository.ws.allow.admin.access", "false")){ //$NON-NLS-1$
			isChanged = true;
		}
		if (jazzServer.setTeamserverProperty("com.ibm.team.repository.ws.allow.identity.assertion", "false")){ //$NON-NLS-1$
			isChanged = true;
		}
		if (jazzServer.setTeamserverProperty("com.ibm.team.repository.user.registry.type", "UNSUPPORTED")){ //$NON-NLS-1$
			isChanged = true;
		}
		if (userID != null){
			// The role is set only when applicationInstallStatus is OK.
			if (applicationInstallStatus.isOK()) {
				if (Utility.setUserToRole(applicationName, "JazzAdmins", userID, (WASServer) getServer())) { //$NON-NLS-1$
					isChanged = true;
					WASServer server = (WASServer) getServer();
					boolean wasRTCRunning = false;
					wasRTCRunning = server.isApplicationRunning(applicationName);
				}
			}
		}
    	return isChanged;
	}
	/**
	 * Applies the generic properties to the RTC server, then to the JTS server, each with its own
	 * installed application name and install status; either server may be absent. The results are
	 * not joined with ||, so the JTS write still runs after the RTC write has changed something.
	 */
	boolean writeRTCConfigurationProperties(String userID){
		boolean isChanged = false;
		RTCConfigurationBean rtcConfigurationBean = getRamConfigurationBean().getRtcConfigurationBean();
		if (rtcConfigurationBean != null) {
			IRTCServer rtcServer = rtcConfigurationBean.getRtcServer();
			if (rtcServer != null) {
				if (writeGenericJazzConfigurationProperties(userID, getRamConfigurationBean().getInstallRAMSetupBean().getInstalledRTCApplicationName(), getRamConfigurationBean().getInstallRAMSetupBean().getInstallRTCStatus(), rtcServer)){
					isChanged = true;
				}
			}
			IRTCServer jtsServer = rtcConfigurationBean.getJtsServer();
			if (jtsServer != null) {
				if (writeGenericJazzConfigurationProperties(userID, getRamConfigurationBean().getInstallRAMSetupBean().getInstalledJTSApplicationName(), getRamConfigurationBean().getInstallRAMSetupBean().getInstallJTSStatus(), jtsServer)){
					isChanged = true;
				}
			}
		}
		return isChanged;
	}
	
	/**
	 * Returns ERROR in any of these cases: the RTC configuration, the RTC server or its teamserver
	 * properties are missing or empty; userID lacks the JazzAdmins role in the installed RTC
	 * application; or the admin-access or registry-type key is absent. Otherwise it returns OK.
	 * Only key presence is tested, not values, and the JTS server is not checked here.
	 */
	IStatus getRTCSecurityPropertiesStatus(String userID) {
		IStatus ret = Status.OK_STATUS;
		RTCConfigurationBean rtcConfigurationBean = getRamConfigurationBean().getRtcConfigurationBean();
		if (rtcConfigurationBean == null) {
			ret = getLogAccessBean().getStatus(IStatus.ERROR, "rtc_not_exist", SetupMessages.getString("deploy_rtc_notexist",getLocale())); //$NON-NLS-1$ //$NON-NLS-1$
		}else {
			IRTCServer rtcServer = rtcConfigurationBean.getRtcServer();
			if (rtcServer == null) {
				ret = getLogAccessBean().getStatus(IStatus.ERROR, "rtc_not_exist", SetupMessages.getString("deploy_rtc_notexist",getLocale())); //$NON-NLS-1$ //$NON-NLS-1$
			}else {
		    	RTCTeamserverPropertyFile teamserverProperties = rtcServer.getTeamserverProperties();
		    	if ((teamserverProperties == null) || (teamserverProperties.getProperties() == null) || (teamserverProperties.getProperties().isEmpty())){
					ret = getLogAccessBean().getStatus(IStatus.ERROR, "rtc_not_exist", SetupMessages.getString("rtc_properties_notexist",getLocale())); //$NON-NLS-1$ //$NON-NLS-1$
		    	}else{
		    		if (! Utility.isUserToRole(getRamConfigurationBean().getInstallRAMSetupBean().getInstalledRTCApplicationName(),"JazzAdmins", userID, (WASServer) getServer())){ //$NON-NLS-1$
						ret = getLogAccessBean().getStatus(IStatus.ERROR, "rtc_not_exist", MessageFormat.format(SetupMessages.getString("rtc_security_user_not_authorized",getLocale()), userID)); //$NON-NLS-1$ //$NON-NLS-1$
		    		}else if ((! teamserverProperties.getProperties().containsKey("com.ibm.team.repository.ws.allow.admin.access")) //$NON-NLS-1$
		    				|| (! teamserverProperties.getProperties().containsKey("com.ibm.team.repository.user.registry.type"))){ //$NON-NLS-1$
						ret = getLogAccessBean().getStatus(IStatus.ERROR, "rtc_not_exist", SetupMessages.getString("rtc_security_properties_notexist",getLocale())); //$NON-NLS-1$ //$NON-NLS-1$
		    		}
		    	}
			}
		}
		return ret;
	}

	/**
	 * Resolves remoteUserID through the LDAP test-user mapping, and only for an enabled 'ldap'
	 * registry; every other case returns null, as does a mapping error. The LDAP bean's current
	 * user information is saved and put back afterwards, so the admin user seen by
	 * getSecurityStatus is kept.
	 */
	public CustomUserInformationFactory.CustomUserInformation getUserInformation(String remoteUserID) {
		CustomUserInformationFactory.CustomUserInformation userInfo = null;
		IWASSecurityConfiguration securityConfiguration = (IWASSecurityConfiguration)((IWASServer) getServer()).getSecurityConfiguration();
		if (securityConfiguration != null && isSecurityEnabled() && 
			! "none".equals(securityConfiguration.getActiveUserRegistryKind()) && //$NON-NLS-1$
			"ldap".equals(securityConfiguration.getActiveUserRegistryKind())){ //$NON-NLS-1$
			LDAPUserInformationFactory.LDAPUserInformation oldUserInformation = getLdapSetupBean().getUserInformation();
			getLdapSetupBean().setTestUserLdapUserID(remoteUserID);
			getLdapSetupBean().setTestUserMappingStatus(null);
			if (! getLdapSetupBean().getTestUserMappingStatus().isError()){
				userInfo = getLdapSetupBean().getUserInformation();
			}
			getLdapSetupBean().setUserInformation(oldUserInformation);
		}
		return userInfo;
	}

	public void setParameterMap(Map parameterMap) {
		this.parameterMap = parameterMap;
	}

	/**
	 * Writes default values into the RAM unprotected-URI JVM setting and, when present, the RTC
	 * one. These are the same two settings isAuthenticateOnUnprotectedURIStatus reads. Returns
	 * true if either write changed something, and the RAM write runs even when the RTC setting is
	 * null.
	 */
	public boolean setAuthenticateOnUnprotectedURI() {
		boolean isModified = false;
		PerformanceTuningSettingsBean performanceTuningSettingsBean = getRamConfigurationBean().getPerformanceTuningSettingsBean();
		if (performanceTuningSettingsBean != null){
			if (performanceTuningSettingsBean.getAppServerJVMVariablesSecuritySettings().writeDefaultValue()){
				isModified = true;
			}
			AppServerJVMVariablesSetting rtcAppServerJVMVariablesSecuritySettings = performanceTuningSettingsBean.getRtcAppServerJVMVariablesSecuritySettings();	
			if ((rtcAppServerJVMVariablesSecuritySettings != null ) && (rtcAppServerJVMVariablesSecuritySettings.writeDefaultValue())){
				isModified = true;
			}
		}
		return isModified;
	}

}
