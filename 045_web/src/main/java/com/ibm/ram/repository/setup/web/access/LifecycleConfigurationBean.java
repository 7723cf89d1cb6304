/*
 * Keeps the settings for linking a lifecycle project area on an RTC server, reads and writes them
 * as database configuration properties, checks them, and configures the remote server.
 * readRTCConfiguration loads URLs, login ids and decoded passwords from the database, and
 * initializePropertiesFromRequest overlays the values found in the map given to setParameterMap.
 * validateFields, getConfigurationStatus and getExistingProjectAreaStatus check the fields locally
 * and then query the server through an RTCClient and single-use command objects. Their IStatus
 * results stay cached in fields until the matching setter clears them. setupRTCConfiguration
 * creates users, moves licenses, imports the process template, creates the project area, grants
 * admin membership and role, stores the properties and restarts the web application when anything
 * changed. Progress is streamed to the servlet response through the IReportProgress methods.
 */
package com.ibm.ram.repository.setup.web.access;

import com.ibm.ram.repository.setup.web.IServer;
import com.ibm.ram.repository.setup.web.IWASServer;
import com.ibm.ram.repository.setup.web.WASServer;
import com.ibm.ram.repository.setup.web.bundles.LogMessages;
import com.ibm.ram.repository.setup.web.bundles.SetupMessages;
import com.ibm.ram.repository.setup.web.common.DataAccessHelper;
import com.ibm.ram.repository.setup.web.rtc.IRTCServer;
import com.ibm.ram.repository.setup.web.rtc.client.RAMServiceException;
import com.ibm.ram.repository.setup.web.rtc.client.RTCClient;
import com.ibm.ram.repository.setup.web.rtc.rest.command.AddAdministratorProjectAreaCommandBeta;
import com.ibm.ram.repository.setup.web.rtc.rest.command.AddMemberProjectAreaCommandBeta;
import com.ibm.ram.repository.setup.web.rtc.rest.command.AssignRoleToUserProjectAreaCommandBeta;
import com.ibm.ram.repository.setup.web.rtc.rest.command.CreateProjectAreaCommand;
import com.ibm.ram.repository.setup.web.rtc.rest.command.CreateUserCommand;
import com.ibm.ram.repository.setup.web.rtc.rest.command.GetAllLicensesCommand;
import com.ibm.ram.repository.setup.web.rtc.rest.command.GetAllProductInfoCommand;
import com.ibm.ram.repository.setup.web.rtc.rest.command.GetAllUsersCommand;
import com.ibm.ram.repository.setup.web.rtc.rest.command.GetProcessTemplateCommand;
import com.ibm.ram.repository.setup.web.rtc.rest.command.GetProcessTemplateCommand2;
import com.ibm.ram.repository.setup.web.rtc.rest.command.GetProjectAreaCommand;
import com.ibm.ram.repository.setup.web.rtc.rest.command.GetUserCommand;
import com.ibm.ram.repository.setup.web.rtc.rest.command.GetUserLicenseCommand;
import com.ibm.ram.repository.setup.web.rtc.rest.command.GetUserProjectAreaCommandBeta;
import com.ibm.ram.repository.setup.web.rtc.rest.command.ImportProcessTemplateCommand;
import com.ibm.ram.repository.setup.web.rtc.rest.command.LicenseToUserCommand;
import com.ibm.ram.repository.setup.web.rtc.rest.command.RequestReprovisionCommand;
import com.ibm.ram.repository.setup.web.rtc.rest.command.jts.ActivateDeveloperTrialLicenseCommand;
import com.ibm.ram.repository.setup.web.rtc.rest.command.jts.RegisterApplicationCommand;
import com.ibm.ram.repository.setup.web.security.CustomUserInformationFactory;
import com.ibm.ram.repository.setup.web.security.IUserRegistry;
import com.ibm.ram.repository.setup.web.security.Utility;
import com.ibm.ram.repository.setup.web.servlets.IReportProgress;
import com.ibm.ram.repository.setup.web.servlets.IStatus;
import com.ibm.ram.repository.setup.web.servlets.RequestHelper;
import com.ibm.ram.repository.setup.web.servlets.Status;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.MessageFormat;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.servlet.ServletContext;
import javax.servlet.ServletResponse;

import org.apache.log4j.Logger;

/**
 * Locale, server, log bean and servlet context all come from the owning RAMConfigurationBean. The
 * bean passes itself as the IReportProgress argument to the commands that modify the server, so
 * their progress reaches the same response.
 */
public class LifecycleConfigurationBean extends AbstractAccessBean implements
		IReportProgress {

	private static final String RTC_V2 = "2.0";
	
	/**
	 * A version reported by GetAllProductInfoCommand is accepted only if, once trimmed, it starts
	 * with this prefix. For example "4.0.1" passes and "3.0.1" is rejected. A null version skips
	 * the check.
	 */
	private static final String RTC_V4 = "4.0";

	public static final String RTC_CONFIG_CONNECTION_SUCCESSFUL = "rtc_config_connection_successful";

	/**
	 * Id carried by nearly every error or warning status built here; the two https checks use
	 * "ram_config_error" instead.
	 */
	public static final String RTC_CONFIG_CONNECTION_ERROR = "rtc_config_connection_error";

	/**
	 * Appending ".zip" gives the file name of the process template archive. That file is either
	 * read from the local RTC install location or extracted from the scripts archive, depending on
	 * isInstallRTC.
	 */
	public static final String RAM_TEMPLATE_ID_PREFIX = "com.ibm.ram.lifecycle";

	public static final String RAM_TEMPLATE_NAME_PREFIX = "RAM Lifecycle";

	/**
	 * Role that the project area admin must hold. getConfigurationStatus checks for it and
	 * setupRTCProjectAreaConfiguration assigns it when it is missing.
	 */
	public static final String RAM_PROCESS_ROLE_ID = "admin";

	/**
	 * Used when the database has no "com.ibm.ram.rtc.parea" value; an empty stored value is kept
	 * as it is, not replaced.
	 */
	private static final String RAM_PROJECT_AREA_NAME = RAM_TEMPLATE_NAME_PREFIX;

	public static final String RAM_PROJECT_AREA_SUMMARY = RAM_PROJECT_AREA_NAME
			+ " control project area";

	public static final String RAM_PROJECT_AREA_DESCRIPTION = "This area is used to manage the lifecycles for RAM.";

	/**
	 * One shared instance for all beans: sendData encodes passwords before they are stored and
	 * recvData decodes them after they are read.
	 */
	private static DataAccessHelper HELPER = new DataAccessHelper(
			"CHANGE_ME_KEY".toCharArray());	
	
	private RAMConfigurationBean ramConfigurationBean;
	
	/**
	 * Cached result of getConfigurationStatus, including error results; it is recomputed only
	 * after setConfigurationStatus(null).
	 */
	private IStatus configurationStatus;

	private String rtcLoginId;

	private String rtcPassword;

	private String rtcServerPathURL;

	private String jtsServerPathURL;

	/**
	 * Computed lazily by getDefaultRtcServerPathURL and kept once it is non-null.
	 */
	private String defaultRtcServerPathURL;

	private String defaultJtsServerPathURL;

	/**
	 * Cached result of validateFields for getValidateFieldsStatus. Other callers run
	 * validateFields directly and do not refresh this cache.
	 */
	private IStatus validateFieldsStatus;

	private ServletResponse response;

	/**
	 * Server version cached by getVersion. setRtcServerPathURL clears it whenever the URL changes,
	 * so the next call queries the new server.
	 */
	private String version;

	private String rtcProjectAreaLoginId;

	private String rtcProjectAreaPassword;

	private String ramProjectAreaName;

	/**
	 * User id as known to the server, derived from rtcLoginId by getRemoteRTCLoginId.
	 * setRtcLoginId clears it when the login changes.
	 */
	private String remoteRTCLoginId;

	/**
	 * Counterpart of remoteRTCLoginId for the project area login; setRtcProjectAreaLoginId clears
	 * it when that login changes.
	 */
	private String remoteRTCProjectAreaLoginId;

	private String ramTemplateId;

	private String ramTemplateName;
	
	/**
	 * Set by readRtcURLs when no RTC path is stored; getExistingProjectAreaStatus only queries the
	 * server while this is true.
	 */
	private boolean newConnection;

	private boolean useExistingProjectArea;

	/**
	 * Cached result of getExistingProjectAreaStatus; it stays until setExistingProjectAreaStatus
	 * replaces it.
	 */
	private IStatus existingProjectAreaStatus;
	
	/**
	 * Raw request parameters read by initializePropertiesFromRequest; while it is null that method
	 * does nothing.
	 */
	private Map parameterMap;
	
	public LifecycleConfigurationBean(RAMConfigurationBean ramConfigurationBean){
		this.ramConfigurationBean = ramConfigurationBean;
	}

	public RTCConfigurationBean getRtcConfigurationBean() {
		return getRamConfigurationBean().getRtcConfigurationBean();
	}

	public RAMConfigurationBean getRamConfigurationBean() {
		return ramConfigurationBean;
	}

	@Override
	public Locale getLocale() {
		return getRamConfigurationBean().getLocale();
	}

	@Override
	public IServer getServer() {
		return getRamConfigurationBean().getServer();
	}

	public LogAccessBean getLogAccessBean() {
		return getRamConfigurationBean().getLogAccessBean();
	}

	/**
	 * After the stored values are loaded, an empty login id falls back to the primary admin id of
	 * the active user registry. The server must be an IWASServer for the cast to succeed. A
	 * missing registry leaves the login empty, and validateFields then reports it.
	 */
	public void readRTCConfiguration() {
		readRAMConfigurationPropertiesFromDatabase();
		if (Utility.isEmptyString(getRtcLoginId())) {
			IUserRegistry activeUserRegistry = ((IWASServer)getServer()).getSecurityConfiguration().getActiveUserRegistry();
			if (activeUserRegistry != null){
				rtcLoginId = activeUserRegistry.getPrimaryAdminId();				
			}
			
		}
	}

	/**
	 * The project area user and its decoded password always fill the project area fields. When no
	 * separate jazzadmin user is stored, the same user and password also become the RTC login.
	 * Otherwise the jazzadmin user and its decoded password are used. Any throwable is logged and
	 * swallowed, so fields read before the failure keep their new values.
	 */
	private void readRAMConfigurationPropertiesFromDatabase() {
		try {
			readRtcURLs();
			String ramProjectAreaName = getRamConfigurationBean()
						.getDatabaseSetupBean().getDatabaseConfigurationProperty(
								"com.ibm.ram.rtc.parea");
			if (ramProjectAreaName == null){
				ramProjectAreaName = RAM_PROJECT_AREA_NAME;
			}
			setRamProjectAreaName(ramProjectAreaName);
			setRtcProjectAreaLoginId(getRamConfigurationBean()
					.getDatabaseSetupBean().getDatabaseConfigurationProperty(
							"com.ibm.ram.rtc.user"));
				// The password is decoded only when it is non-empty; a failed decode is logged and
				// the project area password field keeps its previous value.
				String password = getRamConfigurationBean().getDatabaseSetupBean()
						.getDatabaseConfigurationProperty("com.ibm.ram.rtc.password");
				if (!Utility
							.isEmptyString(password)) {
						try {
								password = HELPER.recvData(password);
								setRtcProjectAreaPassword(password);
						} catch (Exception e) {
							e.printStackTrace();
							getLogAccessBean().error(
									LogMessages.getString("error_Exception_RAM"),
									e);
						}
					}
			String adminid = getRamConfigurationBean()
				.getDatabaseSetupBean().getDatabaseConfigurationProperty(
						"com.ibm.ram.setup.rtc.jazzadmin.user");		
			// createRAMConfigProperties writes the jazzadmin keys only when the two logins differ,
			// so their absence means one account serves as both RTC login and project area admin.
			if (adminid == null ){
				setRtcLoginId(getRamConfigurationBean()
						.getDatabaseSetupBean().getDatabaseConfigurationProperty(
								"com.ibm.ram.rtc.user"));
				// The local password variable is reused here, so the RTC login gets whatever the
				// project area password step left in it.
				setRtcPassword(password);				
			}else {
				setRtcLoginId(adminid);
				password = getRamConfigurationBean().getDatabaseSetupBean()
					.getDatabaseConfigurationProperty("com.ibm.ram.setup.rtc.jazzadmin.password");
				if (!Utility
							.isEmptyString(password)) {
						try {
								password = HELPER.recvData(password);
								setRtcPassword(password);
						} catch (Exception e) {
							e.printStackTrace();
							getLogAccessBean().error(
									LogMessages.getString("error_Exception_RAM"),
									e);
						}
					}				
			}			
		} catch (Throwable e) {
			e.printStackTrace();
			getLogAccessBean().error(
					LogMessages.getString("error_Exception_RAM"), e);

		}
	}

	/**
	 * An empty stored RTC path marks the bean as a new connection; nothing in this class sets the
	 * flag back to false.
	 */
	public void readRtcURLs() {
			String serverPath = getRamConfigurationBean()
					.getDatabaseSetupBean().getDatabaseConfigurationProperty("com.ibm.ram.rtc.path");
			if (Utility.isEmptyString(serverPath)) {
				setNewConnection(true);
			}
			// Going through the setter clears the cached version if the stored path differs from
			// the current one.
			setRtcServerPathURL(serverPath);
			
			serverPath = getRamConfigurationBean().getDatabaseSetupBean().getDatabaseConfigurationProperty("com.ibm.ram.repository.setup.web.jts.path");
			setJtsServerPathURL(serverPath);
					
	}

	public void setJtsServerPathURL(String jtsServerPathURL) {
		this.jtsServerPathURL = jtsServerPathURL;
		
	}

	private void setNewConnection(boolean newConnection) {
		this.newConnection = newConnection;
	}

	public boolean isNewConnection() {
		return newConnection;
	}

	private void setRtcPassword(String rtcPassword) {
		this.rtcPassword = rtcPassword;
	}

	/**
	 * Changing the login drops the cached remote id, so getRemoteRTCLoginId maps the new login
	 * again on its next call.
	 */
	private void setRtcLoginId(String rtcLoginId) {
		if (!Utility.doValuesMatch(this.rtcLoginId, rtcLoginId)) {
			this.remoteRTCLoginId = null;
		}
		this.rtcLoginId = rtcLoginId;	
	}

	private void setRtcProjectAreaPassword(String rtcProjectAreaPassword) {
		this.rtcProjectAreaPassword = rtcProjectAreaPassword;
	}

	private void setRtcProjectAreaLoginId(String rtcProjectAreaLoginId) {
		if (!Utility.doValuesMatch(this.rtcProjectAreaLoginId, rtcProjectAreaLoginId)) {
			this.remoteRTCProjectAreaLoginId = null;
		}
		this.rtcProjectAreaLoginId = rtcProjectAreaLoginId;
	}

	/**
	 * A changed URL invalidates the cached version, since that version belonged to the previous
	 * server.
	 */
	public void setRtcServerPathURL(String rtcServerPathURL) {
		if (!Utility.doValuesMatch(this.rtcServerPathURL, rtcServerPathURL)) {
			this.version = null;
		}
		this.rtcServerPathURL = rtcServerPathURL;
	}
	
	public IStatus getValidateFieldsStatus() {
		// Computed on first use; call setValidateFieldsStatus(null) to force a fresh validation.
		if (validateFieldsStatus == null){
			validateFieldsStatus = validateFields();
		}
		return validateFieldsStatus;
	}

	/**
	 * Connects only when validateFields reports no error and the login is authorized. Any
	 * exception is swallowed and version stays null, so a later call tries again. The connection
	 * is released on every path.
	 */
	public String getVersion() {
		if (version == null) {
			IStatus ret = validateFields();
			if (!ret.isError()) {
				RTCClient client = new RTCClient(getRtcServerPathURL(),
						getRtcLoginId(), getRtcPassword(),
						((WASServer) getRamConfigurationBean().getServer())
								.getLogger());
				try {
					client.openConnection();
					if (client.isLogin() && client.isAuthorized()) {
						GetAllProductInfoCommand productInfoCmd = new GetAllProductInfoCommand(
								client);
						productInfoCmd.run();
						version = productInfoCmd.getVersion();
					}
				} catch (Exception e) {	
				} finally {
					client.releaseConnection();
				}
			} 
		}
		return version;
	}

	public IStatus getConfigurationStatus() {
		// Runs read-only checks in a fixed order: login, authorization, version, user, license,
		// project area, RAM process, admin, member and role. The first failing step decides the
		// error message. Passing every step gives OK, and the result is cached whether it is OK or
		// an error.
		if (configurationStatus == null) {
			IStatus ret = Status.OK_STATUS;
			// The OK assigned just above is always overwritten by the validation result.
			ret = validateFields();
			if (!ret.isError()) {
				RTCClient client = new RTCClient(getRtcServerPathURL(),
						getRtcLoginId(), getRtcPassword(),
						((WASServer) getRamConfigurationBean().getServer())
								.getLogger());
				try {
					client.openConnection();
					if (client.isLogin()) {
						if (client.isAuthorized()) {
							GetAllProductInfoCommand productInfoCmd = new GetAllProductInfoCommand(
									client);
							productInfoCmd.run();
							String version = productInfoCmd.getVersion();
												
							// Only a non-null version that does not start with "4.0" is refused;
							// an unknown version goes on to the user checks.
							if (version != null && ! version.trim().startsWith(RTC_V4)){
								configurationStatus = getLogAccessBean()
									.getStatus(
											IStatus.ERROR,
											RTC_CONFIG_CONNECTION_ERROR,
											MessageFormat
												.format(
														SetupMessages
																.getString(
																		"rtc_post_configuration_error_version_not_supported_CRRAM3025E",
																		getLocale()),
														RTC_V4, version));
							} else {
								
								// The lookup uses the remote id, which may differ from the local
								// login when installing and the security setup bean maps it to
								// another uid.
								GetUserCommand getProjectAreaAdminUserCommand = new GetUserCommand(
										client, getRemoteRTCProjectAreaLoginId());
								getProjectAreaAdminUserCommand.run();

								// does user exist ?
								if (getProjectAreaAdminUserCommand
										.doesUserExist().isOK()) {
									
									// does user have developer license ?
									GetUserLicenseCommand getUserLicenseCommand = null;
									// The license is checked only when installing RTC. Otherwise
									// the command stays null and the first operand of the next
									// condition is true, so the second operand is never evaluated.
									if (getRamConfigurationBean().isInstallRTC()){
										getUserLicenseCommand = new GetUserLicenseCommand(
												client,
												getRemoteRTCProjectAreaLoginId());
										getUserLicenseCommand.run();
									}

									if ((getUserLicenseCommand == null && ! getRamConfigurationBean().isInstallRTC()) || getUserLicenseCommand.doesHaveDeveloperLicense().isOK()) {

										GetProjectAreaCommand getProjectAreaCommand = new GetProjectAreaCommand(
												client, getRamProjectAreaName());
										getProjectAreaCommand.run();

										// does project area exist ?
										if (getProjectAreaCommand
												.doesProjectAreaExist()
												.isOK()) {

											// This query combines the project area id and the user
											// id from the two previous commands. Its answers drive
											// the remaining process, admin, member and role
											// checks.
											GetUserProjectAreaCommandBeta getUserProjectAreaCommandBeta = new GetUserProjectAreaCommandBeta(
													client,
													getProjectAreaCommand
															.getId(),
													getProjectAreaAdminUserCommand
															.getUserid());
											getUserProjectAreaCommandBeta.run();

											if (getUserProjectAreaCommandBeta
													.doesProjectAreaHaveRamProcessId()
													.isOK()) {

												// does user exist as admin of
												// project area ?
												if (getUserProjectAreaCommandBeta
														.doesAdministratorExist()
														.isOK()) {

													// does user exist as member
													// of project area ?
													if (getUserProjectAreaCommandBeta
															.doesMemberExist()
															.isOK()) {

														// does member have the
														// admin role ?
														if (getUserProjectAreaCommandBeta
																.doesMemberHaveRole(
																		RAM_PROCESS_ROLE_ID)
																.isOK()) {
															configurationStatus = Status.OK_STATUS;
														} else {
															configurationStatus = getLogAccessBean()
																	.getStatus(
																			IStatus.ERROR,
																			RTC_CONFIG_CONNECTION_ERROR,
																			MessageFormat
																					.format(
																							SetupMessages
																									.getString(
																											"rtc_post_configuration_error_user_not_role_CRRAM3033E",
																											getLocale()),
																							getRtcLoginId(),
																							RAM_PROCESS_ROLE_ID,
																							getRamProjectAreaName()));
														}
													} else {
														configurationStatus = getLogAccessBean()
																.getStatus(
																		IStatus.ERROR,
																		RTC_CONFIG_CONNECTION_ERROR,
																		MessageFormat
																				.format(
																						SetupMessages
																								.getString(
																										"rtc_post_configuration_error_user_not_member_CRRAM3032E",
																										getLocale()),
																						getRtcLoginId(),
																						getRamProjectAreaName()));
													}
												} else {
													configurationStatus = getLogAccessBean()
															.getStatus(
																	IStatus.ERROR,
																	RTC_CONFIG_CONNECTION_ERROR,
																	MessageFormat
																			.format(
																					SetupMessages
																							.getString(
																									"rtc_post_configuration_error_user_not_admin_CRRAM3031E",
																									getLocale()),
																					getRtcLoginId(),
																					getRamProjectAreaName()));
												}
											} else {
												configurationStatus = getLogAccessBean()
														.getStatus(
																IStatus.ERROR,
																RTC_CONFIG_CONNECTION_ERROR,
																MessageFormat
																		.format(
																				SetupMessages
																						.getString(
																								"rtc_post_configuration_error_projectArea_not_valid_process_CRRAM3030E",
																								getLocale()),
																				getRamProjectAreaName(),
																				RAM_TEMPLATE_NAME_PREFIX));
											}
										} else {
											configurationStatus = getLogAccessBean()
													.getStatus(
															IStatus.ERROR,
															RTC_CONFIG_CONNECTION_ERROR,
															MessageFormat
																	.format(
																			SetupMessages
																					.getString(
																							"rtc_post_configuration_error_projectArea_not_found_CRRAM3028E",
																							getLocale()),
																			getRamProjectAreaName()));
										}
									} else {
										configurationStatus = getLogAccessBean()
												.getStatus(
														IStatus.ERROR,
														RTC_CONFIG_CONNECTION_ERROR,
														MessageFormat
																.format(
																		SetupMessages
																				.getString(
																						"rtc_post_configuration_error_user_no_developer_license_CRRAM3027E",
																						getLocale()),
																		getProjectAreaAdminUserCommand
																				.getUserid()));

									}
								} else {
									configurationStatus = getLogAccessBean()
											.getStatus(
													IStatus.ERROR,
													RTC_CONFIG_CONNECTION_ERROR,
													MessageFormat
															.format(
																	SetupMessages
																			.getString(
																					"rtc_post_configuration_error_user_not_found_CRRAM3026E",
																					getLocale()),
																	getProjectAreaAdminUserCommand
																			.getUserid()));
								}
							}
						} else {
							configurationStatus = getLogAccessBean()
									.getStatus(
											IStatus.ERROR,
											RTC_CONFIG_CONNECTION_ERROR,
											MessageFormat
													.format(
															SetupMessages
																	.getString(
																			"rtc_cannot_be_authorized",
																			getLocale()),
															getRtcLoginId()));
						}
					} else {
						configurationStatus = getLogAccessBean()
								.getStatus(
										IStatus.ERROR,
										RTC_CONFIG_CONNECTION_ERROR,
										SetupMessages
												.getString(
														"rtc_cannot_login",
														getLocale()));
					}
				} catch (RAMServiceException e) {
					// Only RAMServiceException becomes a cannot-connect status; any other
					// exception from the commands reaches the caller and leaves
					// configurationStatus unset.
					configurationStatus = getLogAccessBean()
							.getStatus(
									IStatus.ERROR,
									RTC_CONFIG_CONNECTION_ERROR,
									MessageFormat
											.format(
													SetupMessages
															.getString("rtc_cannot_connect",
																	getLocale()),
													new Object[0]));
					e.printStackTrace();
				} finally {
					if (client != null) {						
						client.releaseConnection();
					}
				}
			} else {
				// A validation failure is cached as the configuration status, so fixing the fields
				// also needs setConfigurationStatus(null) before this is re-evaluated.
				configurationStatus = ret;
			}
		}
		return configurationStatus;
	}

	private IStatus validateFields() {
		// Every branch below replaces this initial error. The first check that fails decides the
		// result.
		IStatus status = Status.ERROR_STATUS;
		// URL problems are reported before any missing login, password or project area name. A URL
		// warning does not count as an error, so the field checks still run.
		IStatus ret = validateRtcServerURLField();
		if (!ret.isError()) {
			if (Utility.isEmptyString(getRtcLoginId())) {
				status = getLogAccessBean()
						.getStatus(IStatus.ERROR, RTC_CONFIG_CONNECTION_ERROR,
								SetupMessages.getString("rtc_userid_empty",
										getLocale()));
			} else if (Utility.isEmptyString(getRtcPassword())) {
				status = getLogAccessBean()
						.getStatus(IStatus.ERROR, RTC_CONFIG_CONNECTION_ERROR,
								SetupMessages.getString("rtc_password_empty",
										getLocale()));
			} else if (Utility.isEmptyString(getRtcProjectAreaLoginId())) {
				status = getLogAccessBean()
						.getStatus(
								IStatus.ERROR,
								RTC_CONFIG_CONNECTION_ERROR,
								SetupMessages
										.getString(
												"rtc_projectarea_userid_empty",
												getLocale()));
			} else if (Utility.isEmptyString(getRtcProjectAreaPassword())) {
				status = getLogAccessBean().getStatus(
						IStatus.ERROR,
						RTC_CONFIG_CONNECTION_ERROR,
						SetupMessages.getString("rtc_projectarea_password_empty",
								getLocale()));
			} else if (Utility.isEmptyString(getRamProjectAreaName())) {
				status = getLogAccessBean()
						.getStatus(
								IStatus.ERROR,
								RTC_CONFIG_CONNECTION_ERROR,
								SetupMessages
										.getString("rtc_projectarea_empty",
												getLocale()));
			} else if (getRamConfigurationBean().isInstallRTC()){
				//verify if user id matches primary admin id
				IUserRegistry activeUserRegistry = ((IWASServer)getServer()).getSecurityConfiguration().getActiveUserRegistry();
				if (activeUserRegistry != null && ! Utility.doValuesMatch(activeUserRegistry.getPrimaryAdminId(), getRtcLoginId())){
					status = getLogAccessBean().getStatus(IStatus.ERROR, RTC_CONFIG_CONNECTION_ERROR,
									MessageFormat
									.format(
											SetupMessages
			 										.getString("rtc_userid_doesNotMatchPrimaryAdmin",
											getLocale()),getRtcLoginId(),
											activeUserRegistry.getPrimaryAdminId()));
				} else {
					status = Status.OK_STATUS;	
				}				
			} else {
				// When not installing, an existing area of the same name is an error unless the
				// user chose to reuse it. For example, if the area already exists and
				// useExistingProjectArea is false, the already-exists status is returned; if it is
				// true, OK is returned.
				IStatus existingProjectAreaStatus = getExistingProjectAreaStatus();
				if (existingProjectAreaStatus.isOK() || isUseExistingProjectArea()){
					status = Status.OK_STATUS;
				} else {
					status = existingProjectAreaStatus;
				}
			}
		} else {								
			status = ret;
		}
		return status;		
	}
	
		 
	/**
	 * The server is queried only when not installing and no RTC path was stored before; every
	 * other case gives OK. Connection or command failures are swallowed and leave OK. The result
	 * is cached, including errors, until setExistingProjectAreaStatus replaces it.
	 */
	public IStatus getExistingProjectAreaStatus() {
		if (existingProjectAreaStatus == null){
			existingProjectAreaStatus = Status.OK_STATUS;
			if (!getRamConfigurationBean().isInstallRTC() && isNewConnection()){
				RTCClient client = new RTCClient(getRtcServerPathURL(),
						getRtcLoginId(), getRtcPassword(),
						((WASServer) getRamConfigurationBean().getServer())
								.getLogger());
				try {
					client.openConnection();
					if (client.isLogin() && client.isAuthorized()) {
							GetProjectAreaCommand getProjectAreaCommand = new GetProjectAreaCommand(
								client, getRamProjectAreaName());
							getProjectAreaCommand.run();
							if (getProjectAreaCommand.doesProjectAreaExist().isOK()) {
								// project area already exists in RTC
								existingProjectAreaStatus = getLogAccessBean()
							.getStatus(
									IStatus.ERROR,
									RTC_CONFIG_CONNECTION_ERROR,
									MessageFormat
											.format(
													SetupMessages
															.getString("rtc_post_configuration_error_projectArea_alreadyExists_CRRAM3029E",
																	getLocale()),
													getRamProjectAreaName()));			}
						}
					} catch (Exception e){
						
					} finally {
						client.releaseConnection();
					}
			}
		}
		return existingProjectAreaStatus;
	}

	public boolean isUseExistingProjectArea(){
		return useExistingProjectArea;
	}
	
	public boolean isRamProjectAreaNameEditable(){
		return true;
	}
	
	IStatus validateRtcServerURLField() {
		IStatus status = Status.ERROR_STATUS;
		if (!Utility.isEmptyString(getRtcServerPathURL()) && (! getRamConfigurationBean().isInstallRTC() || getRtcServerPathURL().endsWith("ramccm"))){
			try {
				if (!Utility.validateSomserver(getRtcServerPathURL()).isOK()){
					status = getLogAccessBean().getStatus(IStatus.ERROR, RTC_CONFIG_CONNECTION_ERROR, 
							SetupMessages.getString("rtc_serverPath_invalidValue", getLocale()));
				} else {
					URL rtcServerURL = new URL(getRtcServerPathURL());
					rtcServerURL.getHost();
					rtcServerURL.getPort();
					// Any other scheme is sent to the same catch block as a parse error, so both
					// give the invalid-format message.
					if (!"http".equalsIgnoreCase(rtcServerURL.getProtocol()) && !"https".equalsIgnoreCase(rtcServerURL.getProtocol())){
						throw new MalformedURLException();
					}
					// The install-status warning is checked before the https requirement. An http
					// URL with a failed RTC install therefore yields a warning, which callers do
					// not treat as an error, rather than the https error.
					if (!getRamConfigurationBean().getInstallRAMSetupBean().getInstallRTCStatus().isOK()){
						status = getLogAccessBean().getStatus(IStatus.WARNING, RTC_CONFIG_CONNECTION_ERROR, 
								SetupMessages.getString("rtc_serverPath_RTCNotInstalled", getLocale()));
					} else if (!"https".equalsIgnoreCase(rtcServerURL.getProtocol())){
						status = getLogAccessBean().getStatus(IStatus.ERROR, "ram_config_error", 
								SetupMessages.getString("rtc_serverPath_isNotHttps", getLocale()));
					} else {
						status = Status.OK_STATUS;
					}					
				}
			} catch (MalformedURLException e){
				status = getLogAccessBean().getStatus(IStatus.ERROR, RTC_CONFIG_CONNECTION_ERROR, 
						SetupMessages.getString("rtc_serverPath_invalidFormat", getLocale()));
			} catch (Throwable e){
				// Any other throwable in these checks, including one from the install-status
				// lookup, results in OK rather than an error.
				status = Status.OK_STATUS;
			}
		}
		else { 
			status = getLogAccessBean().getStatus(IStatus.ERROR, RTC_CONFIG_CONNECTION_ERROR, 
					MessageFormat.format(SetupMessages.getString("rtcServerPath_notNull", getLocale()), 
							"ramccm"));
		}
		return status;		
	}
	
	/**
	 * Same sequence as validateRtcServerURLField but for the JTS URL: an empty value gets its own
	 * message and no "ramccm" suffix is required. The install status checked is the JTS one.
	 */
	IStatus validateJtsServerURLField() {
		IStatus status = Status.ERROR_STATUS;
		if (Utility.isEmptyString(getJtsServerPathURL())){
			status = getLogAccessBean().getStatus(IStatus.ERROR, RTC_CONFIG_CONNECTION_ERROR, 
					SetupMessages.getString("jts_serverPath_empty", getLocale()));
		} else {
			try {
				if (!Utility.validateSomserver(getJtsServerPathURL()).isOK()){
					status = getLogAccessBean().getStatus(IStatus.ERROR, RTC_CONFIG_CONNECTION_ERROR, 
							SetupMessages.getString("jts_serverPath_invalidValue", getLocale()));
				} else {
					URL jtsServerURL = new URL(getJtsServerPathURL());
					jtsServerURL.getHost();
					jtsServerURL.getPort();
					if (!"http".equalsIgnoreCase(jtsServerURL.getProtocol()) && !"https".equalsIgnoreCase(jtsServerURL.getProtocol())){
						throw new MalformedURLException();
					}
					if (!getRamConfigurationBean().getInstallRAMSetupBean().getInstallJTSStatus().isOK()){
						status = getLogAccessBean().getStatus(IStatus.WARNING, RTC_CONFIG_CONNECTION_ERROR, 
								SetupMessages.getString("jts_serverPath_RTCNotInstalled", getLocale()));
					} else if (!"https".equalsIgnoreCase(jtsServerURL.getProtocol())){
						status = getLogAccessBean().getStatus(IStatus.ERROR, "ram_config_error", 
								SetupMessages.getString("jts_serverPath_isNotHttps", getLocale()));
					} else {
						status = Status.OK_STATUS;
					}					
				}
			} catch (MalformedURLException e){
				status = getLogAccessBean().getStatus(IStatus.ERROR, RTC_CONFIG_CONNECTION_ERROR, 
						SetupMessages.getString("jts_serverPath_invalidFormat", getLocale()));
			} catch (Throwable e){
				// As in the RTC check, an unexpected throwable ends in OK.
				status = Status.OK_STATUS;
			}
		}
		return status;		
	}

	
	public void setConfigurationStatus(IStatus configurationStatus) {
		this.configurationStatus = configurationStatus;
	}
	

	/**
	 * Uses one client for the whole run, and it is released in the finally block. Each server step
	 * checks current state before acting, so a repeated run only adds what is missing. The return
	 * value reports whether the server or the stored properties changed.
	 */
	public boolean setupRTCConfiguration() {

		boolean isChanged = false;
		WASServer server = (WASServer) getServer();
		Logger logger = server.getLogger();
		RTCClient client = new RTCClient(getRtcServerPathURL(),
				getRtcLoginId(), getRtcPassword(), logger);
		try {
			// The response copy is HTML-escaped; the server URL and login are sent raw only to the
			// client, not echoed.
			String message =
					"Connecting to Internal RTC Server : " +
					escapeHtml(getRtcServerPathURL()) + " User=" +
					escapeHtml(getRtcLoginId());
			println(message);
			client.openConnection();
			if (client.isLogin()) {
				if (client.isAuthorized()) {
					println("Connection successful, user is logged in and has the authorizations to proceed.");
					println("Configuring Internal RTC Server, if necessary.");
					GetAllProductInfoCommand productInfoCmd = new GetAllProductInfoCommand(
							client);
					productInfoCmd.run();
					String version = productInfoCmd.getVersion();
					// An unsupported version is reported to both the response and the log, and
					// nothing else is configured, so isChanged stays false.
					if (version != null && ! version.trim().startsWith(RTC_V4)) {
						message = MessageFormat
							.format(
									SetupMessages
											.getString("rtc_post_configuration_error_version_not_supported_CRRAM3025E",
													getLocale()),
									RTC_V4, version);
						println(MessageFormat
							.format(
									SetupMessages
											.getString("rtc_post_configuration_error_version_not_supported_CRRAM3025E",
													getLocale()),
									RTC_V4, escapeHtml(version)));
						getLogAccessBean()
								.error(
										MessageFormat.format(LogMessages
											.getString("error_Message_RAM",
											getLocale()), message));
					} else {						
						// When the two logins match, the project area command is the same object
						// as the admin command. Later re-queries re-establish that aliasing for
						// the same reason.
						GetUserCommand getJazzAdminUserCommand = new GetUserCommand(client, getRemoteRTCLoginId());
						getJazzAdminUserCommand.run();
						GetUserCommand getProjectAreaUserCommand = getJazzAdminUserCommand;
						if (isRTCJazzAdminAndProjectAreaAdminDifferent()){
							getProjectAreaUserCommand = new GetUserCommand(client, getRemoteRTCProjectAreaLoginId());
							getProjectAreaUserCommand.run();
						}
						
						// Creating users and moving licenses only happen when installing RTC;
						// otherwise the users must already exist.
						if (getRamConfigurationBean().isInstallRTC()){
							// does user exist ?
							if (getJazzAdminUserCommand.doesUserExist().isError() || getProjectAreaUserCommand.doesUserExist().isError()) {
								// If a needed user is missing, the RTC application is first
								// registered with the JTS server, and the users are then looked up
								// again. The RTC location is saved and restored around the
								// registration because registerCCMApplication points the client at
								// the JTS URL.
								if (getJazzAdminUserCommand.doesUserExist().isError() || (isRTCJazzAdminAndProjectAreaAdminDifferent() && getProjectAreaUserCommand.doesUserExist().isError())){
									String rtcServicePath = client.getRtcLocation(); 
									registerCCMApplication(logger, client);									
									client.setRtcLocation(rtcServicePath);
									getJazzAdminUserCommand = new GetUserCommand(client, getRemoteRTCLoginId());
									getJazzAdminUserCommand.run();
									getProjectAreaUserCommand = getJazzAdminUserCommand;
									if (isRTCJazzAdminAndProjectAreaAdminDifferent()){
										getProjectAreaUserCommand = new GetUserCommand(client, getRemoteRTCProjectAreaLoginId());
										getProjectAreaUserCommand.run();
									}										
								}
								// The user is created under the remote id with the local login as
								// the second argument, then looked up again so the later existence
								// and id checks see it.
								if (getJazzAdminUserCommand.doesUserExist().isError()) {	
									// user does not exist
									//no password required for the RTC user
									CreateUserCommand createJazzAdminUserCommand = new CreateUserCommand(
										client,
										getRemoteRTCLoginId(),
										getRtcLoginId(), "test1@test1.com", logger, this);
									createJazzAdminUserCommand.run();
									getJazzAdminUserCommand = new GetUserCommand(client, getRemoteRTCLoginId());
									getJazzAdminUserCommand.run();
									if (!isRTCJazzAdminAndProjectAreaAdminDifferent()){
										getProjectAreaUserCommand = getJazzAdminUserCommand;									
									} 									
								}
								// The project area user is created separately only when it is a
								// different account from the RTC login.
								if (isRTCJazzAdminAndProjectAreaAdminDifferent() && getProjectAreaUserCommand.doesUserExist().isError()){	
									// user does not exist
									//no password required for the RTC user
									CreateUserCommand createProjectAreaUserCommand = new CreateUserCommand(
										client,
										getRemoteRTCProjectAreaLoginId(),
										getRtcProjectAreaLoginId(), "test1@test1.com", logger, this);								
									createProjectAreaUserCommand.run();
									getProjectAreaUserCommand = new GetUserCommand(client, getRemoteRTCProjectAreaLoginId());								 
									getProjectAreaUserCommand.run();
								} 									
							}
							
							// If the admin lacks a developer license and none are available, the
							// first user found holding one has it released (false flag). The count
							// is then read again, and a license is assigned to the admin (true
							// flag) if any is free. Example: zero free, users a, b, c, and only b
							// licensed: b's license is released, the loop stops, and the admin
							// gets the freed license.
							if (getJazzAdminUserCommand.doesUserExist().isOK()){
							// does user have developer license ?								
								GetUserLicenseCommand getUserLicenseCommand = new GetUserLicenseCommand(
										client, getRemoteRTCLoginId());
								getUserLicenseCommand.run();			
							
	
								if (getUserLicenseCommand
										.doesHaveDeveloperLicense().isError()) {
	
									GetAllLicensesCommand getAllLicensesCommand = new GetAllLicensesCommand(
											client);
									getAllLicensesCommand.run();
	
									// are there available licenses ?
									if (getAllLicensesCommand
											.getAvailableLicenses() == 0) {
										boolean licenseRealeased = false;
										GetAllUsersCommand getAllUsersCommand = new GetAllUsersCommand(
												client);
										getAllUsersCommand.run();
										// With an empty user list nothing is released, and the
										// re-read below normally still finds no free license.
										if (!getAllUsersCommand.getUsers().isEmpty()) {
											for (Iterator iterator = getAllUsersCommand
													.getUsers().iterator(); iterator
													.hasNext() && !licenseRealeased;) {
												String userid = (String) iterator.next();
												GetUserLicenseCommand getUserLicenseCommand2 = new GetUserLicenseCommand(
														client, userid);
												getUserLicenseCommand2.run();
												// does user have developer
												// license ?											
												if (getUserLicenseCommand2
														.doesHaveDeveloperLicense()
														.isOK()) {
													GetUserCommand getUserCommand2 = new GetUserCommand(
															client, userid);
													getUserCommand2.run();
													LicenseToUserCommand licenseToUserCommand = new LicenseToUserCommand(
															client,
															getUserCommand2
																	.getId(),
															getUserCommand2
																	.getStateId(),
															false, userid, logger, this);
													licenseToUserCommand.run();
													licenseRealeased = true;
												}
											}
										}
									}
	
									// Read again because the release above may have changed the
									// count; if it is still zero the admin is left without a
									// license and no error is raised.
									getAllLicensesCommand = new GetAllLicensesCommand(
											client);
									getAllLicensesCommand.run();
									if (getAllLicensesCommand
											.getAvailableLicenses() > 0) {
										GetUserCommand getUserCommand2 = new GetUserCommand(
											client,
											getRemoteRTCLoginId());
										getUserCommand2.run();
										LicenseToUserCommand licenseToUserCommand = new LicenseToUserCommand(
												client, getUserCommand2.getId(),
												getUserCommand2.getStateId(),
												true, getRemoteRTCLoginId(), logger, this);
										licenseToUserCommand.run();
									}
								}
							}							
						}												
						// The project area can only be configured for a user that exists on the
						// server. Otherwise a user-not-located message is reported and the
						// properties are not written.
						if (getProjectAreaUserCommand.doesUserExist().isOK()) {
							
							// isChanged is passed in and returned updated, so template, area and
							// membership changes add to any earlier change.
							isChanged = setupRTCProjectAreaConfiguration(isChanged, logger, client, getProjectAreaUserCommand);
							if (getRamConfigurationBean().isInstallRTC()){
								// Repeats the release-and-assign license procedure for the project
								// area admin when that account differs from the RTC login.
								if (isRTCJazzAdminAndProjectAreaAdminDifferent() && getProjectAreaUserCommand.doesUserExist().isOK()){
									//setup licensing for projectArea admin
									GetUserLicenseCommand getUserLicenseCommand = new GetUserLicenseCommand(
											client, getRemoteRTCProjectAreaLoginId());
									getUserLicenseCommand.run();			
								
		
									if (getUserLicenseCommand
											.doesHaveDeveloperLicense().isError()) {
		
										GetAllLicensesCommand getAllLicensesCommand = new GetAllLicensesCommand(
												client);
										getAllLicensesCommand.run();
		
										// are there available licenses ?
										if (getAllLicensesCommand
												.getAvailableLicenses() == 0) {
											boolean licenseRealeased = false;
											GetAllUsersCommand getAllUsersCommand = new GetAllUsersCommand(
													client);
											getAllUsersCommand.run();
											if (!getAllUsersCommand.getUsers().isEmpty()) {
												for (Iterator iterator = getAllUsersCommand
														.getUsers().iterator(); iterator
														.hasNext() && !licenseRealeased;) {
													String userid = (String) iterator.next();
													GetUserLicenseCommand getUserLicenseCommand2 = new GetUserLicenseCommand(
															client, userid);
													getUserLicenseCommand2.run();
													// does user have developer
													// license ?											
													if (getUserLicenseCommand2
															.doesHaveDeveloperLicense()
															.isOK()) {
														GetUserCommand getUserCommand2 = new GetUserCommand(
																client, userid);
														getUserCommand2.run();
														LicenseToUserCommand licenseToUserCommand = new LicenseToUserCommand(
																client,
																getUserCommand2
																		.getId(),
																getUserCommand2
																		.getStateId(),
																false, userid, logger, this);
														licenseToUserCommand.run();
														licenseRealeased = true;
													}
												}
											}
										}
		
										getAllLicensesCommand = new GetAllLicensesCommand(
												client);
										getAllLicensesCommand.run();
										if (getAllLicensesCommand
												.getAvailableLicenses() > 0) {
											GetUserCommand getUserCommand2 = new GetUserCommand(
												client,
												getRemoteRTCProjectAreaLoginId());
											getUserCommand2.run();
											LicenseToUserCommand licenseToUserCommand = new LicenseToUserCommand(
													client, getUserCommand2.getId(),
													getUserCommand2.getStateId(),
													true, getRemoteRTCProjectAreaLoginId(), logger, this);
											licenseToUserCommand.run();
										}
									}
								}								
							}	
							// Properties are stored only after the remote setup has run. A changed
							// database value alone is enough to report a change.
							if (writeRAMConfigurationPropertiesToDatabase()) {
								isChanged = true;
							}
							
						} else {
							message = MessageFormat
								.format(
										SetupMessages.getString(
												"rtc_user_cannot_be_located",
												getLocale()),
										getRtcLoginId());
							println(MessageFormat
								.format(
										SetupMessages.getString(
												"rtc_user_cannot_be_located",
												getLocale()),
										escapeHtml(getRtcLoginId())));
							getLogAccessBean()
								.error(
										MessageFormat.format(LogMessages
											.getString("error_Message_RAM",
											getLocale()), message));
						}
					}										
				} else {
					message = MessageFormat
							.format(SetupMessages.getString(
									"rtc_cannot_be_authorized", getLocale()),
									getRtcLoginId());
					println(MessageFormat
							.format(SetupMessages.getString(
									"rtc_cannot_be_authorized", getLocale()),
									escapeHtml(getRtcLoginId())));
					getLogAccessBean()
							.error(
									MessageFormat.format(LogMessages.getString(
											"error_Message_RAM", getLocale()),
											message));
				}
			} else {
				message = SetupMessages.getString("rtc_cannot_login",
						getLocale());
				println(message);
				getLogAccessBean()
						.error(
								MessageFormat.format(LogMessages.getString(
										"error_Message_RAM", getLocale()),
										message));
			}
		} catch (RAMServiceException e) {
			String message = MessageFormat.format(SetupMessages.getString(
					"rtc_cannot_connect", getLocale()), new Object[0]);
			println(message);
			getLogAccessBean().error(
					MessageFormat.format(LogMessages.getString(
							"error_Message_RAM", getLocale()), message));
		} finally {
			if (client != null) {						
				client.releaseConnection();
			}
		}
		// The web application is restarted only when something changed and it was already running.
		// A stopped application is not started here.
		if (isChanged) {
			boolean wasRunning = false;
			// The assignment records the running state before the stop, because the restart check
			// below needs that earlier state.
			if (wasRunning = server
					.isApplicationRunning("RAM1WebApplication")) {
				server.stopApplication("RAM1WebApplication",this);
			}
			if (wasRunning) {
				server.startApplication("RAM1WebApplication",this);
			}
		}
		return isChanged;
	}
	
	/**
	 * Runs the trial-license command once against the given client, reporting through this bean.
	 */
	private void activateDeveloperTrialLicense(Logger logger, RTCClient client) {
		ActivateDeveloperTrialLicenseCommand activateDeveloperTrialLicenseCommand = new ActivateDeveloperTrialLicenseCommand(client, logger, this);
		activateDeveloperTrialLicenseCommand.run();		
	}

	private void registerCCMApplication(Logger logger, RTCClient client) {
		client.setRtcLocation(getJtsServerPathURL());
		RegisterApplicationCommand registerApplicationCommand = new RegisterApplicationCommand(client, getRtcServerPathURL() + "/scr", logger, this);
		registerApplicationCommand.run();
		
	}

	/**
	 * True when Utility.doValuesMatch says the RTC login and the project area login differ; it
	 * decides whether one or two server accounts are handled.
	 */
	private boolean isRTCJazzAdminAndProjectAreaAdminDifferent() {
		return ! Utility.doValuesMatch(getRtcLoginId(), getRtcProjectAreaLoginId());
	}

	/**
	 * If the area is missing, the process template is looked up, imported if needed, and used to
	 * create the area. The admin, member and role steps then follow. Each add is followed by fresh
	 * queries, so the next check sees current membership and the next add gets a current state id.
	 */
	private boolean setupRTCProjectAreaConfiguration(boolean isChanged,
			Logger logger, RTCClient client, GetUserCommand getProjectAreaAdminUserCommand) {
		String projectAreaName = getRamProjectAreaName();
		GetProjectAreaCommand getProjectAreaCommand = new GetProjectAreaCommand(
				client, projectAreaName);
		getProjectAreaCommand.run();

		// is project area created ?
		if (getProjectAreaCommand.doesProjectAreaExist().isError()) {
			// does process exist ?

			GetProcessTemplateCommand getProcessTemplateCommand = new GetProcessTemplateCommand(
					client, getRamTemplateId());
			getProcessTemplateCommand.run();

			// If the first command cannot find the template, GetProcessTemplateCommand2, a subtype
			// of the first command, tries again, and the same variable holds whichever ran last.
			if (getProcessTemplateCommand.doesProcessTemplateExist().isError()) {
				getProcessTemplateCommand = new GetProcessTemplateCommand2(
						client, getRamTemplateId());
				getProcessTemplateCommand.run();
			}	
			
			if (getProcessTemplateCommand.doesProcessTemplateExist().isError()){
				ImportProcessTemplateCommand importProcessTemplateCommand = new ImportProcessTemplateCommand(
						client, getProcessTemplatePath(),
						getRamTemplateId(), logger, this);
				importProcessTemplateCommand.run();
					
				// The change flag is set as soon as the import runs, whether or not the template
				// can be found afterwards.
				isChanged = true;
				getProcessTemplateCommand = new GetProcessTemplateCommand(
					client, getRamTemplateId());
				getProcessTemplateCommand.run();

				if (getProcessTemplateCommand.doesProcessTemplateExist().isError()) {
					getProcessTemplateCommand = new GetProcessTemplateCommand2(
							client, getRamTemplateId());
					getProcessTemplateCommand.run();
				}				
			}
			//	does process exist ?
			if (getProcessTemplateCommand.doesProcessTemplateExist().isOK()) {
				// The area is created only if the template was found. Otherwise it stays missing
				// and the membership block below is skipped.
				CreateProjectAreaCommand createProjectAreaCommand = new CreateProjectAreaCommand(
					client, projectAreaName, 
					RAM_PROJECT_AREA_SUMMARY,
					RAM_PROJECT_AREA_DESCRIPTION,
					getProcessTemplateCommand.getId(),
					getProjectAreaAdminUserCommand.getId(), logger, this);
			createProjectAreaCommand.run();
			isChanged = true;
			}

			// does project area exist now ?
			getProjectAreaCommand = new GetProjectAreaCommand(client,
					projectAreaName);
			// Queried again so the membership steps get the new area's id and state id.
			getProjectAreaCommand.run();
		} 
		// is project area created ?
		if (getProjectAreaCommand.doesProjectAreaExist().isOK()) {
		
			GetUserProjectAreaCommandBeta getUserProjectAreaCommandBeta = new GetUserProjectAreaCommandBeta(
					client, getProjectAreaCommand.getId(), getProjectAreaAdminUserCommand.getUserid());
			getUserProjectAreaCommandBeta.run();
		
			// does user exist as admin of project area ?
			if (getUserProjectAreaCommandBeta.doesAdministratorExist()
					.isError()) {
	
				AddAdministratorProjectAreaCommandBeta addAdministratorProjectAreaCommandBeta = new AddAdministratorProjectAreaCommandBeta(
						client, getProjectAreaCommand.getId(),
						getProjectAreaAdminUserCommand.getId(), getProjectAreaCommand
						.getStateId(), projectAreaName,
						getProjectAreaAdminUserCommand.getUserid(), logger, this);
				addAdministratorProjectAreaCommandBeta.run();
				isChanged = true;
	
				getUserProjectAreaCommandBeta = new GetUserProjectAreaCommandBeta(
						client, getProjectAreaCommand.getId(), getProjectAreaAdminUserCommand.getUserid());
				getUserProjectAreaCommandBeta.run();
				// The area is read again so that the member add below uses the project area's
				// current state id rather than the one read before this change.
				getProjectAreaCommand = new GetProjectAreaCommand(client,
						projectAreaName);
				getProjectAreaCommand.run();
			}
			if (getUserProjectAreaCommandBeta.doesAdministratorExist().isOK()) {
				// does user exist as member of project area ?
				if (getUserProjectAreaCommandBeta.doesMemberExist()
						.isError()) {
	
					AddMemberProjectAreaCommandBeta addMemberProjectAreaCommandBeta = new AddMemberProjectAreaCommandBeta(
							client, getProjectAreaCommand.getId(),
							getProjectAreaAdminUserCommand.getId(), getProjectAreaCommand
							.getStateId(), projectAreaName,
							getProjectAreaAdminUserCommand.getUserid(), logger, this);
					addMemberProjectAreaCommandBeta.run();
					isChanged = true;
	
					getUserProjectAreaCommandBeta = new GetUserProjectAreaCommandBeta(
							client, getProjectAreaCommand.getId(), getProjectAreaAdminUserCommand.getUserid());
					getUserProjectAreaCommandBeta.run();
	
					getProjectAreaCommand = new GetProjectAreaCommand(
							client, projectAreaName);
					getProjectAreaCommand.run();
	
				}
	
				// The role is assigned only to a confirmed member, and the admin id of the project
				// area user is passed with it.
				if (getUserProjectAreaCommandBeta.doesMemberExist().isOK()) {
					// does member have the admin role ?
					if (getUserProjectAreaCommandBeta.doesMemberHaveRole(
							RAM_PROCESS_ROLE_ID).isError()) {
	
						AssignRoleToUserProjectAreaCommandBeta assignRoleToUserProjectAreaCommandBeta = new AssignRoleToUserProjectAreaCommandBeta(
								client, getProjectAreaCommand.getId(),
								getProjectAreaAdminUserCommand.getId(),
								RAM_PROCESS_ROLE_ID, getProjectAreaCommand
								.getStateId(), projectAreaName,
								getProjectAreaAdminUserCommand.getUserid(), logger, this);
					assignRoleToUserProjectAreaCommandBeta.run();
						isChanged = true;
					}
				}
			}
		}
		return isChanged;
	}

	/**
	 * Scans every archive entry. The first non-empty line of an entry ending in "processId.txt"
	 * becomes ramTemplateId, and of one ending in "name.txt" becomes ramTemplateName. A missing or
	 * unreadable archive is printed and both fields stay null, so the getters try again on their
	 * next call.
	 */
	private void parseProcessTemplateFile() {
		try {
			String filePath = getProcessTemplatePath();
			if ( ! Utility.isEmptyString(filePath)) {
				FileInputStream fileInputStream = new FileInputStream(
						filePath);
				ZipInputStream zipInputStream = null;
				try {
					zipInputStream = new ZipInputStream(
							new BufferedInputStream(fileInputStream));
					ZipEntry ze;
					while ((ze = zipInputStream.getNextEntry()) != null) {
						if (ze.getName() != null && ze.getName().endsWith("processId.txt")){
							// The reader wraps the zip stream, which returns end-of-data at the
							// end of the current entry. It is not closed, so the scan can move on
							// to the next entry.
							BufferedReader bfreader = new BufferedReader(new InputStreamReader(
								zipInputStream));
							String line = null;
							while ((line = bfreader.readLine()) != null) {
								if (Utility.isEmptyString(line)) {
									continue;
								}
								// Reading stops at the first non-empty line; later lines in the
								// entry are ignored.
								ramTemplateId = line;
								break;
							}
						} 
						if (ze.getName() != null && ze.getName().endsWith("name.txt")){
							BufferedReader bfreader = new BufferedReader(new InputStreamReader(
								zipInputStream));
							String line = null;
							while ((line = bfreader.readLine()) != null) {
								if (Utility.isEmptyString(line)) {
									continue;
								}
								ramTemplateName = line;
								break;
							}
						}						
					}				
					// The underlying file stream is closed explicitly as well as the zip stream.
					zipInputStream.close();
					fileInputStream.close();
				} catch (Exception e) {
					e.printStackTrace();
					if (zipInputStream != null) {
						try {
							zipInputStream.close();
							fileInputStream.close();
						} catch (IOException e1) {
							e1.printStackTrace();
						}
					}
				}
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
	}

	private String getRamTemplateId() {
		// A single parse fills both template fields, so this call also sets ramTemplateName when
		// the archive has one.
		if (ramTemplateId == null){
			parseProcessTemplateFile();
		}
		return ramTemplateId;
	}
	
	private String getRamTemplateName() {
		if (ramTemplateName == null){
			parseProcessTemplateFile();
		}
		return ramTemplateName;
	}

	/**
	 * When installing RTC, the login is mapped to the uid held by the security setup bean.
	 * Otherwise it is used as it is. Example: login "admin" with user information whose uid is
	 * "u1" gives "u1"; with no information it stays "admin". The result is cached until the login
	 * changes.
	 */
	private String getRemoteRTCLoginId() {
		if (remoteRTCLoginId == null) {			
			remoteRTCLoginId = getRtcLoginId();			
			if (getRamConfigurationBean().isInstallRTC()){
				SecuritySetupBean securitySetupBean = getRamConfigurationBean()
						.getSecuritySetupBean();
				if (securitySetupBean != null) {
					CustomUserInformationFactory.CustomUserInformation userInformation = securitySetupBean
							.getUserInformation(remoteRTCLoginId);
					if (userInformation != null) {
						remoteRTCLoginId = userInformation.getUid();
					}
				}														
			}
		}
		return remoteRTCLoginId;
	}

	private String getRemoteRTCProjectAreaLoginId() {	
		// When the two logins match, the RTC login's mapping is reused so both lookups resolve to
		// the same id.
		if ( ! isRTCJazzAdminAndProjectAreaAdminDifferent()) {	
			return getRemoteRTCLoginId();
		}
		if (remoteRTCProjectAreaLoginId == null) {			
			remoteRTCProjectAreaLoginId = getRtcProjectAreaLoginId();
			if (getRamConfigurationBean().isInstallRTC()){
				SecuritySetupBean securitySetupBean = getRamConfigurationBean()
						.getSecuritySetupBean();
				if (securitySetupBean != null) {
					CustomUserInformationFactory.CustomUserInformation userInformation = securitySetupBean
							.getUserInformation(remoteRTCProjectAreaLoginId);
					if (userInformation != null) {
						remoteRTCProjectAreaLoginId = userInformation.getUid();
					}
				}														
			}
		}
		return remoteRTCProjectAreaLoginId;
	}

	
	public String getRtcProjectAreaLoginId() {
		return rtcProjectAreaLoginId;
	}

	public String getRtcProjectAreaPassword() {
		return rtcProjectAreaPassword;
	}

	public String getRtcLoginId() {
		return rtcLoginId;
	}

	public String getRtcPassword() {
		return rtcPassword;
	}

	public String getRtcServerPathURL() {
		return rtcServerPathURL;
	}

	public String getJtsServerPathURL() {
		return jtsServerPathURL;
	}

	public String getDefaultRtcServerPathURL() {
		if (defaultRtcServerPathURL == null) {
			if (getRamConfigurationBean().isInstallRTC()){
				// Installing a new RTC
				if (!getRamConfigurationBean().getInstallRAMSetupBean()
								.getInstallRTCStatus().isError()) {
					IRTCServer rtcServer = getRtcConfigurationBean()
						.getRtcServer();
					if (rtcServer != null) {
						String port = null;
						Map map = Utility.getHostAndPort(
								"ramccm_war", "ramccm.war+WEB-INF/web.xml", (WASServer)getServer(), true);
						// The port stays a String, so MessageFormat writes it as it is, without
						// the grouping separator it would add to a number.
						if (Utility.isEmptyString(port)) {
							port = (map != null && map.get("port") != null ? map
									.get("port").toString()
									: "9443");
						}
						WASServer wasServer = (WASServer) getServer();
						String rtcContextRoot = getRtcConfigurationBean()
								.getJazzContextRoot();
						if (!wasServer.isNetworkDeployed()) {
							String host = null;
							try {
								if (getRequest() != null) {
									host = getRequest().getServerName();
								} 
								
								if (Utility.isEmptyString(host) && getRamConfigurationBean().getRequest() != null) {
									host = getRamConfigurationBean().getRequest().getServerName();
								} 
							} catch (Exception e) {
								e.printStackTrace();
							}
							if (Utility.isEmptyString(host)) {
								host = "localhost";
							}
							defaultRtcServerPathURL = MessageFormat.format(
									"https://{0}:{1}/{2}", host, port,
									rtcContextRoot);
						} else {

							// On a network deployment the request host is not used; the node host
							// from the map is lowercased, or a placeholder is shown for the user
							// to replace.
							String host = (map != null
									&& map.get("hostNameOfNode") != null ? map
									.get("hostNameOfNode").toString()
									.toLowerCase()
									: "rtc_app_server_host_or_ip");
							defaultRtcServerPathURL = MessageFormat.format(
									"https://{0}:{1}/{2}", host, port,
									rtcContextRoot);
						}
					}
								}
				} else {
					// Used when not installing RTC. If the install status is an error or no RTC
					// server is known, the default stays null and is computed again on the next
					// call.
					defaultRtcServerPathURL = MessageFormat.format(
							"https://localhost:{0}/{1}",
						 "9443",
							"ccm");
				}
			}			
		return defaultRtcServerPathURL;
	}
	
	public String getDefaultJtsServerPathURL() {
		if (defaultJtsServerPathURL == null) {
			if (getRamConfigurationBean().isInstallRTC()){
				// Installing a new RTC
				if (!getRamConfigurationBean().getInstallRAMSetupBean()
								.getInstallJTSStatus().isError()) {
					IRTCServer jtsServer = getRtcConfigurationBean()
						.getJtsServer();
					if (jtsServer != null) {
						String port = null;
						Map map = Utility.getHostAndPort(
								"ramjts_war", "ramjts.war+WEB-INF/web.xml", (WASServer)getServer(), true);
						if (Utility.isEmptyString(port)) {
							port = (map != null && map.get("port") != null ? map
									.get("port").toString()
									: "9443");
						}
						WASServer wasServer = (WASServer) getServer();
						String jtsContextRoot = getRtcConfigurationBean()
								.getJtsContextRoot();
						if (!wasServer.isNetworkDeployed()) {
							String host = null;
							try {
								if (getRequest() != null) {
									host = getRequest().getServerName();
								} 
								
								if (Utility.isEmptyString(host) && getRamConfigurationBean().getRequest() != null) {
									host = getRamConfigurationBean().getRequest().getServerName();
								} 
							} catch (Exception e) {
								e.printStackTrace();
							}
							if (Utility.isEmptyString(host)) {
								host = "localhost";
							}
							defaultJtsServerPathURL = MessageFormat.format(
									"https://{0}:{1}/{2}", host, port,
									jtsContextRoot);
						} else {

							String host = (map != null
									&& map.get("hostNameOfNode") != null ? map
									.get("hostNameOfNode").toString()
									.toLowerCase()
									: "jts_app_server_host_or_ip");
							defaultJtsServerPathURL = MessageFormat.format(
									"https://{0}:{1}/{2}", host, port,
									jtsContextRoot);
						}
					}
								}
				} else {
					defaultJtsServerPathURL = MessageFormat.format(
							"https://localhost:{0}/{1}",
						 "9443",
							"jts");
				}
			}			
		return defaultJtsServerPathURL;
	}

	/**
	 * Installing: the archive sits in the local RTC install location, for example "/opt/rtc" gives
	 * "/opt/rtc/com.ibm.ram.lifecycle.zip". Otherwise it is extracted again into the server temp
	 * folder on every call.
	 */
	private String getProcessTemplatePath() {
		String ret = null;
		if (getRamConfigurationBean().isInstallRTC()){
			ret = getRtcConfigurationBean().getLocalRtcInstallLocation();
			if (!ret.endsWith("/")){
				ret+="/";
			}
			ret+=RAM_TEMPLATE_ID_PREFIX + ".zip";
		} else {
			ret = saveLifecycleTemplate();
		}		
		return ret;
	}

	/**
	 * Pulls the nested template archive out of the web application's scripts archive, saves it
	 * under the server's temp folder, and returns the path that Utility.saveFile reports.
	 */
	public String saveLifecycleTemplate() {
		WASServer server = (WASServer)getServer();
		InputStream inputStream = Utility.getInputStreamFromZipInputStream(getServletContext().getResourceAsStream("/Scripts/databaseScripts.zip"), RAM_TEMPLATE_ID_PREFIX + ".zip", null);
		String location = server.getTempFolder();
		return Utility.saveFile(inputStream, location, RAM_TEMPLATE_ID_PREFIX + ".zip", this);
	}

	/**
	 * A null RTC path yields only disabled=true. Otherwise the path, area name, project area user
	 * and encoded password are set. The jazzadmin pair is added only when the RTC login differs
	 * from the project area user.
	 */
	private Properties createRAMConfigProperties() {
		Properties ramConfigProperties = new Properties();
		if (getRtcServerPathURL() != null) {
			ramConfigProperties.put("com.ibm.ram.rtc.disabled", "false");
			ramConfigProperties.put("com.ibm.ram.rtc.path",
					getRtcServerPathURL());
			ramConfigProperties.put("com.ibm.ram.rtc.parea",
					getRamProjectAreaName());
			ramConfigProperties.put("com.ibm.ram.rtc.user",
					getRtcProjectAreaLoginId());
			String rtcprojectareapassword = getRtcProjectAreaPassword();
			if (!Utility.isEmptyString(rtcprojectareapassword)) {
				try {
					rtcprojectareapassword = HELPER
							.sendData(rtcprojectareapassword);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			ramConfigProperties.put("com.ibm.ram.rtc.password",
					rtcprojectareapassword);
			if ( ! Utility.doValuesMatch(getRtcLoginId(), getRtcProjectAreaLoginId())){
				ramConfigProperties.put("com.ibm.ram.setup.rtc.jazzadmin.user",
						getRtcLoginId());
				String rtcpassword = getRtcPassword();
					if (!Utility.isEmptyString(rtcpassword)) {
					try {
						rtcpassword = HELPER
								.sendData(rtcpassword);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
					ramConfigProperties.put("com.ibm.ram.setup.rtc.jazzadmin.password",
						rtcpassword);
			}
		} else {
			ramConfigProperties.put("com.ibm.ram.rtc.disabled", "true");
		} 
		return ramConfigProperties;
	}
	
	/**
	 * Returns true when either stored URL changed; both writes run even if the first one reports a
	 * change.
	 */
	public boolean writeRtcURLs(){
		boolean isChanged = false;
		if (getRamConfigurationBean().getDatabaseSetupBean().setDatabaseConfigurationProperty("com.ibm.ram.rtc.path", getRtcServerPathURL())){
			isChanged = true;
		}
		if (getRamConfigurationBean().getDatabaseSetupBean().setDatabaseConfigurationProperty("com.ibm.ram.repository.setup.web.jts.path", getJtsServerPathURL())){
			isChanged = true;
		}
		return isChanged;
	}

	/**
	 * Writes the properties built above. When the logins now match, any stored jazzadmin pair is
	 * removed so a later read takes the project area user as the login. A throwable is logged and
	 * the flag gathered so far is returned.
	 */
	private boolean writeRAMConfigurationPropertiesToDatabase() {
		boolean isChanged = false;
		try {
			Properties ramConfigProperties = createRAMConfigProperties();
			
			String message =
					"Updating, if necessary, Rational Asset Manager Configuration > Internal Rational Team Concert Path : "
					+ escapeHtml(getRtcServerPathURL()) + " User=" +
							escapeHtml(getRtcLoginId());
			println(message);
			if (getRamConfigurationBean().getDatabaseSetupBean()
					.setDatabaseConfigurationProperties(ramConfigProperties)) {
				isChanged = true;
			}
			if (!ramConfigProperties.containsKey("com.ibm.ram.setup.rtc.jazzadmin.user")){
				if (getRamConfigurationBean().getDatabaseSetupBean().removeDatabaseConfigurationProperty("com.ibm.ram.setup.rtc.jazzadmin.user")){
					isChanged = true;
				}
				if (getRamConfigurationBean().getDatabaseSetupBean().removeDatabaseConfigurationProperty("com.ibm.ram.setup.rtc.jazzadmin.password")){
					isChanged = true;
				}				
			}			
		} catch (Throwable e) {
			e.printStackTrace();
			getLogAccessBean().error(
					LogMessages.getString("error_Exception_RAM"), e);
		} 
		return isChanged;
	}

	/**
	 * Only keys present in the map are applied, and they go through the setters so cached remote
	 * ids and version are cleared. The reuse flag follows the presence of its key: if the key is
	 * absent, reuse is turned off. The cached validation statuses are left as they are.
	 */
	public void initializePropertiesFromRequest() {
		if (parameterMap != null){
			if (RequestHelper.containsKey(parameterMap, "rtcServerURL")) {
				String value = RequestHelper.getParameter(parameterMap, "rtcServerURL");
				// Both URLs are normalized before storing, so a host typed without a scheme or
				// with a trailing admin path still validates.
				value  = normalizeRTCURL(value);			
				setRtcServerPathURL(value);		
			}
			if (RequestHelper.containsKey(parameterMap, "jtsServerURL")) {
				String value = RequestHelper.getParameter(parameterMap, "jtsServerURL");
				value  = normalizeRTCURL(value);			
				setJtsServerPathURL(value);					
			}
			if (RequestHelper.containsKey(parameterMap, "rtcLoginId")) {
				setRtcLoginId(RequestHelper.getParameter(parameterMap, "rtcLoginId"));
			}
			if (RequestHelper.containsKey(parameterMap, "rtcPassword")) {
				setRtcPassword(RequestHelper.getParameter(parameterMap, "rtcPassword"));
			}
			if (RequestHelper.containsKey(parameterMap, "ramProjectAreaName")) {
				setRamProjectAreaName(RequestHelper.getParameter(parameterMap, "ramProjectAreaName"));
			}
			if (RequestHelper.containsKey(parameterMap, "rtcProjectAreaLoginId")) {
				setRtcProjectAreaLoginId(RequestHelper.getParameter(parameterMap, "rtcProjectAreaLoginId"));
			}
			if (RequestHelper.containsKey(parameterMap, "rtcProjectAreaPassword")) {
				setRtcProjectAreaPassword(RequestHelper.getParameter(parameterMap, "rtcProjectAreaPassword"));
			}	
			if (RequestHelper.containsKey(parameterMap, "useExistingProjectArea")) {
				setUseExistingProjectArea(true);
			} else {
				setUseExistingProjectArea(false);
			}
			
		}
	}

	public void setUseExistingProjectArea(boolean useExistingProjectArea) {
		this.useExistingProjectArea = useExistingProjectArea;
		
	}

	/**
	 * Values echoed to the HTML response go through here. Log messages use the raw values. Null
	 * stays null. Example: "a<b&'c" becomes "a&lt;b&amp;&#39;c".
	 */
	private static String escapeHtml(String value) {
		if (value == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder(value.length());
		for (char c : value.toCharArray()) {
			switch (c) {
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '&': sb.append("&amp;"); break;
			case '"': sb.append("&quot;"); break;
			case '\'': sb.append("&#39;"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}

	private String normalizeRTCURL(String rtcURL) {
		rtcURL = Utility.removeTrailingForwardSlashIfNecessary(rtcURL);			
		if (! Utility.isEmptyString(rtcURL)){
			rtcURL = rtcURL.toLowerCase();
			if (!rtcURL.startsWith("https://") && !rtcURL.startsWith("http://")){
				rtcURL = "https://" + rtcURL;
			} 
			if (rtcURL.endsWith("/admin")){
				rtcURL = rtcURL.substring(0, rtcURL.lastIndexOf("/admin"));
			}			
		}	
		return rtcURL;
	}

	public void setValidateFieldsStatus(IStatus validateFieldsStatus) {
		this.validateFieldsStatus = validateFieldsStatus;
	}

	public void setExistingProjectAreaStatus(IStatus existingProjectAreaStatus) {
		this.existingProjectAreaStatus = existingProjectAreaStatus;		
	}

	//IReportProgress
	public ServletResponse getResponse() {
		return response;
	}

	public void setResponse(ServletResponse response) {
		this.response = response;
	}
	
	@Override
	public ServletContext getServletContext() {	
		return getRamConfigurationBean().getServletContext();
	}

	/**
	 * Writes the message without a "<br>" line and flushes so the browser sees it at once; it does
	 * nothing when no response is set.
	 */
	@Override
	public void write(String message) {		
		if (getResponse() != null) {
			try {
				getResponse().getWriter().println(message);
				getResponse().flushBuffer();
				getResponse().getWriter().flush();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void println() {
		if (getResponse() != null) {
			try {
				getResponse().getWriter().println();
				getResponse().flushBuffer();
				getResponse().getWriter().flush();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void println(String message) {
		if (getResponse() != null) {
			try {
				getResponse().getWriter().println(message);
				getResponse().getWriter().println("<br>");
				getResponse().flushBuffer();
				getResponse().getWriter().flush();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void printlnError(String message) {
		// The message goes into the red font markup as it is, without escaping, and is then
		// printed through println.
		String messageFormat = "<FONT COLOR='red'>{0}</FONT>";
		message = MessageFormat.format(messageFormat, message);
		println(message);
	}

	/**
	 * Asks the server to reprovision when the fields validate and the login is authorized. Every
	 * failure is swallowed and the connection is always released, so the caller gets no result.
	 */
	public void requestProvision(){
		IStatus ret = validateFields();
		if (!ret.isError()) {
			RTCClient client = new RTCClient(getRtcServerPathURL(),
					getRtcLoginId(), getRtcPassword(),
					((WASServer) getRamConfigurationBean().getServer())
							.getLogger());
			try {
				client.openConnection();
				if (client.isLogin() && client.isAuthorized()) {
					RequestReprovisionCommand requestReprovisionCmd = new RequestReprovisionCommand(
							client);
					requestReprovisionCmd.run();
				}
			} catch (Exception e) {	
			} finally {
				client.releaseConnection();
			}
		}
			
	}

	public String getRamProjectAreaName() {
		return ramProjectAreaName;
	}

	public void setRamProjectAreaName(String ramProjectAreaName) {
		this.ramProjectAreaName = ramProjectAreaName;
	}

	public void setParameterMap(Map parameterMap) {
		this.parameterMap = parameterMap;
	}

	/**
	 * Prints the RTC URL, the JTS URL and the project area name, each escaped, to the given
	 * output; a null output prints nothing.
	 */
	public void getConfigurationSummary(IReportProgress out) {
		if (out != null){
			out.println(LogMessages.getFormattedAttributes(SetupMessages
					.getString("summary_application_rtc"),
					escapeHtml(getRtcServerPathURL())));
			out.println(LogMessages.getFormattedAttributes(SetupMessages
					.getString("summary_application_jts"),
					escapeHtml(getJtsServerPathURL())));
			out.println(LogMessages.getFormattedAttributes(SetupMessages
					.getString("label_projectarea_name"),
					escapeHtml(getRamProjectAreaName())));
		}		
	}

}
