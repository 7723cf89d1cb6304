/*
 * Checks the WebSphere security setup for the RAM setup wizard and restarts the server. It takes
 * its locale, server and database access from the parent RAMConfigurationBean passed to the
 * constructor, and creates its LDAP and custom-file beans lazily, bound to that parent.
 * getSecurityStatus chooses its checks by the active user registry. For LDAP it walks connection,
 * authentication, user and group mapping, then confirms in the RAM database that the admin user
 * exists and has the admin role.
 */
package com.ibm.ram.repository.setup.web.access;

import com.ibm.ram.repository.setup.web.IServer;
import com.ibm.ram.repository.setup.web.IWASServer;
import com.ibm.ram.repository.setup.web.WASServer;
import com.ibm.ram.repository.setup.web.bundles.SetupMessages;
import com.ibm.ram.repository.setup.web.database.RAMConfigurationTable;
import com.ibm.ram.repository.setup.web.security.WASSecurityConfiguration;
import com.ibm.ram.repository.setup.web.servlets.IStatus;
import com.ibm.ram.repository.setup.web.servlets.Status;

import java.sql.Connection;
import java.text.MessageFormat;
import java.util.Locale;

public class SecuritySetupBean extends AbstractAccessBean {
	private RAMConfigurationBean ramConfigurationBean;
	private EditCustomFileBean editCustomFileBean;
	private LDAPSetupBean ldapSetupBean;
	private String securityType;
	
	public SecuritySetupBean(RAMConfigurationBean ramConfigurationBean) {
		this.ramConfigurationBean = ramConfigurationBean;
	}
	
	public void setupRAMConfiguration() {
	}
	
	public void initializePropertiesFromRequest() {
		if (getRequest()!=null && request.getParameterMap().containsKey("securityType")) {
			setSecurityType(getRequest().getParameter("securityType"));
		}
	}
	
	public void setSecurityType(String securityType) {
		this.securityType = securityType;
	}
	
	public boolean isSecurityEnabled() {
		IWASServer server = (IWASServer)getServer();
		// Assumes the security configuration is non-null; getSecurityStatus checks for null before
		// calling this.
		return server.getSecurityConfiguration().isSecurityEnabled();
	}
		
	/**
	 * Registry values other than "none", "ldap" and "customFile" leave the result OK.
	 */
	public IStatus getSecurityStatus() {
		IStatus ret = Status.OK_STATUS;
		IWASServer server = (IWASServer)getServer();
		if (server.getSecurityConfiguration() == null){
			ret = new Status(4, "security_is_not_configured", SetupMessages.getString("security_not_configured", getLocale()));
		} else {
			// security
			WASSecurityConfiguration securityConfiguration = (WASSecurityConfiguration)server.getSecurityConfiguration();
			if (!isSecurityEnabled()) {
				ret = new Status(4, "security_is_not_configured", SetupMessages.getString("security_notEnabled", getLocale()));
				
			} else if ("none".equals(securityConfiguration.getActiveUserRegistry())){
				ret = new Status(4, "security_is_not_configured", SetupMessages.getString("security_not_configured", getLocale()));
			} else if ("ldap".equals(securityConfiguration.getActiveUserRegistry())){
				IStatus databaseStatus = getRamConfigurationBean().getDatabaseConfigurationStatus();
				// The LDAP checks run only when the database status is not an error, since the
				// admin lookup later queries the RAM database.
				if (!databaseStatus.isError()) {

					IStatus connectionStatus = getLdapSetupBean().getConnectionStatus();
					// check Authenticate
					if (connectionStatus.isOK()) {
						IStatus authenticationStatus = getLdapSetupBean().getAuthenticateLDAPStatus();
						if (authenticationStatus.isOK()){ 
							
							IStatus testUserMappingStatus = getLdapSetupBean().getTestUserMappingStatus();
							if (!testUserMappingStatus.isError()){
								IStatus groupMappingStatus = getLdapSetupBean().getValidateGroupMappingFieldsStatus();
								if(!groupMappingStatus.isError()){
									// With no errors, warnings are chosen in priority order: test
									// user mapping, then group mapping, then user mapping fields.
									// The user mapping fields are validated only when neither
									// earlier status is a warning, and a non-warning result there
									// leaves ret OK.
									if (testUserMappingStatus.isWarning()) {
										ret = testUserMappingStatus;
									} else if (groupMappingStatus.isWarning()) {
										ret = groupMappingStatus;
									} else  {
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
						} else {
							ret = authenticationStatus;
						}
					}
					else{
						ret = connectionStatus;
					}
					// Check if admin user exists in RAM DB
					if (!ret.isError()) {
						// The configured LDAP user ID is used only in messages, while the database
						// lookup uses the uid of the resolved user information.
						String adminUser = getLdapSetupBean().getLdapUserID();
						if (getLdapSetupBean().getUserInformation()!= null) {
							String userid = getLdapSetupBean().getUserInformation().getUid();
							IStatus status = getUserPropertiesInRAMDatabaseStatus(userid, adminUser);
							// A database error overrides ret. Otherwise the database status
							// replaces ret only when ret is not already a warning, so an earlier
							// mapping warning is kept.
							if (status.isError()) {
								ret = status;
							} else if (!ret.isWarning()) {
								ret = status;
							}
						} else {
							// No user information was resolved, so the admin cannot be checked and
							// this yields a warning rather than an error.
							ret = new Status(2, "security_error", MessageFormat.format(SetupMessages.getString("security_repository_admin_not_verify_found_in_ram", getLocale()), new String[]{adminUser} ));
						}
					}
				} else {
					ret = new Status(4, "authenticate_error",  SetupMessages.getString("ldap_databaseProperties_empty", getLocale()) );
				}
				
			} else if ("customFile".equals(securityConfiguration.getActiveUserRegistry())){
				if (!ret.isError()) {
					String adminUser = getEditCustomFileBean().getAdminUser();
					// For the custom file registry, the admin user name is both the lookup id and
					// the name shown in messages.
					IStatus status = getUserPropertiesInRAMDatabaseStatus(adminUser, adminUser);
					if (status.isError()) {
						ret = status;
					} else if (!ret.isWarning()) {
						ret = status;
					}
				}
			}
		}
		return ret;
	}

	/**
	 * Returns an error when the user is missing or lacks the admin role. Any exception, such as a
	 * failed connection, is downgraded to a "could not verify" warning.
	 */
	private IStatus getUserPropertiesInRAMDatabaseStatus(String userid, String adminUser) {
		IStatus ret = Status.OK_STATUS;
		try {
			Connection connection = getRamConfigurationBean().getDatabaseSetupBean().getConnection();
			boolean isUserExists = RAMConfigurationTable.isUserExists(connection, userid, null, null);
			if (isUserExists) {
				boolean hasAdminRole = RAMConfigurationTable.hasAdminRole(connection, userid, null, null);
				if (!hasAdminRole) {
					ret = new Status(4, "security_error", MessageFormat.format(SetupMessages.getString("security_repository_admin_has_no_admin_role", getLocale()), new String[]{adminUser} ));
				}
			} else {
				ret = new Status(4, "security_error", MessageFormat.format(SetupMessages.getString("security_repository_admin_not_found_in_ram", getLocale()), new String[]{adminUser} ));
			}
		} catch (Exception e) {
			e.printStackTrace();//catching any exception that interferes with user or group validation
			ret = new Status(2, "security_error", MessageFormat.format(SetupMessages.getString("security_repository_admin_not_verify_found_in_ram", getLocale()), new String[]{adminUser} ));
		}
		return ret;
	}
		
	
	public RAMConfigurationBean getRamConfigurationBean() {
		return ramConfigurationBean;
	}
	
	public EditCustomFileBean getEditCustomFileBean() {
		if (editCustomFileBean == null) {
			editCustomFileBean = new EditCustomFileBean(getRamConfigurationBean());
			editCustomFileBean.setRequest(getRequest());
			editCustomFileBean.setSession(getSession());
		}
		return editCustomFileBean;
	}
	
	public LDAPSetupBean getLdapSetupBean() {
		if (ldapSetupBean == null) {
			ldapSetupBean = new LDAPSetupBean(getRamConfigurationBean());
			ldapSetupBean.setRequest(getRequest());
			ldapSetupBean.setSession(getSession());
			ldapSetupBean.readLDAPConfiguration();
		}
		return ldapSetupBean;
	}
	
	public void setEditCustomFileBean(EditCustomFileBean editCustomFileBean) {
		this.editCustomFileBean = editCustomFileBean;
	}
	
	public void setLdapSetupBean(LDAPSetupBean ldapSetupBean) {
		this.ldapSetupBean = ldapSetupBean; 
	}
	
	public String getSecurityType() {
		// Falls back to the server's active user registry when no type was set through
		// setSecurityType or the request, and caches it.
		if (securityType ==null) {
			IServer server = getServer();
			securityType = server.getSecurityConfiguration().getActiveUserRegistry();
		}
		return securityType;
	}
	
	/**
	 * Delegates to the parent so every sub-bean shares one locale.
	 */
	public Locale getLocale() {
		return getRamConfigurationBean().getLocale();
	}
	
	public IServer getServer() {
		return getRamConfigurationBean().getServer();
	}
	
	/**
	 * When updateService is true and restart arguments exist, the WAS service credentials are
	 * updated first. That update is skipped when the user or password is missing or the password
	 * equals the literal "somserver". The restart itself runs in every case.
	 */
	public void restartServer(boolean updateService) {
		WASServer server = (WASServer)getServer();
		if (updateService && server.getRestartServerArguments()!=null) {
			String adminUser = (String)server.getRestartServerArguments().get("adminUser");
			String adminPassword = (String)server.getRestartServerArguments().get("adminPassword");
			if (adminUser!=null && adminPassword!=null && !"somserver".equals(adminPassword)) {
				server.updateWASService(adminUser, adminPassword);
			}
		}
		server.restartServer();
	}
}
