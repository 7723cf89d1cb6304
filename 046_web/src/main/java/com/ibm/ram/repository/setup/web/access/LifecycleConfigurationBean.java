/*
 * Holds, checks and applies the settings that link the setup application to an RTC server.
 * Settings come either from stored database properties (readRTCConfiguration) or from a request
 * parameter map (initializePropertiesFromRequest), and validateFields checks them, sometimes by
 * asking the server. getConfigurationStatus and setupRTCConfiguration each open an RTCClient and
 * walk the same chain: login, authorization, version, user, license, project area, administrator,
 * member and role. The first only reports the first gap it finds; the second creates what is
 * missing, writes the settings back and restarts the web application when something changed.
 * Results such as the version, the statuses and the resolved remote ids are cached in fields, and
 * the response field receives streamed progress text.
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

public class LifecycleConfigurationBean extends AbstractAccessBean implements IReportProgress 
{
	private static final String RTC_V2 = "2.0";
	
	public static final String RTC_CONFIG_CONNECTION_SUCCESSFUL = "rtc_config_connection_successful"; //$NON-NLS-1$
	/**
	 * Key passed to getLogAccessBean().getStatus for every error status built here, except the
	 * plain http error in validateRtcServerURLField, which uses "ram_config_error".
	 */
	public static final String RTC_CONFIG_CONNECTION_ERROR = "rtc_config_connection_error"; //$NON-NLS-1$
	
    public static final String RAM_TEMPLATE_ID_PREFIX = "com.ibm.ram.lifecycle"; //$NON-NLS-1$
    /**
     * Shown as the expected process name in the CRRAM3030E message when the project area does not
     * run the RAM process.
     */
    public static final String RAM_TEMPLATE_NAME_PREFIX = "RAM Lifecycle"; //$NON-NLS-1$
    /**
     * Role id that getConfigurationStatus requires the project area user to hold, and that
     * setupRTCProjectAreaConfiguration assigns when it is missing.
     */
    public static final String RAM_PROCESS_ROLE_ID = "admin"; //$NON-NLS-1$
    /**
     * Used by readRAMConfigurationPropertiesFromDatabase only when the com.ibm.ram.rtc.parea
     * property is null; an empty stored name is kept as it is.
     */
    private static final String RAM_PROJECT_AREA_NAME = "RAM Lifecycle"; //$NON-NLS-1$
    /**
     * Summary and description (next line) passed to CreateProjectAreaCommand when setup has to
     * create the project area.
     */
    public static final String RAM_PROJECT_AREA_SUMMARY = "RAM Lifecycle control project area"; //$NON-NLS-1$
    public static final String RAM_PROJECT_AREA_DESCRIPTION = "This area is used to manage the lifecycles for RAM."; //$NON-NLS-1$
	/**
	 * Shared codec for the stored password properties. sendData encodes a password before
	 * createRAMConfigProperties stores it, and recvData turns the stored text back when it is
	 * read, so both directions go through this one instance.
	 */
	private static DataAccessHelper HELPER = new DataAccessHelper(
			"PLACEHOLDER_KEY".toCharArray()); //$NON-NLS-1$

	/**
	 * Parent bean that supplies the locale, server, log, database, security and install beans; it
	 * is set once in the constructor.
	 */
	private RAMConfigurationBean ramConfigurationBean;
	
	/**
	 * Cached result of getConfigurationStatus, kept even when it is an error; only
	 * setConfigurationStatus can clear it so the checks run again.
	 */
	private IStatus configurationStatus;
	/**
	 * Admin credentials (with the password on the next line) used to open every RTCClient
	 * connection; they may be the same as the project area user.
	 */
	private String rtcLoginId;
	private String rtcPassword;
	/**
	 * Changing this through setRtcServerPathURL clears the cached version, so the next getVersion
	 * asks the new server.
	 */
	private String rtcServerPathURL;
	/**
	 * Lazily built by getDefaultRtcServerPathURL and kept once it is non-null.
	 */
	private String defaultRtcServerPathURL;
	/**
	 * Filled on the first getValidateFieldsStatus call and not recomputed after later field
	 * changes unless setValidateFieldsStatus resets it.
	 */
	private IStatus validateFieldsStatus;
	/**
	 * Target of write and println; while it is null, progress text is dropped.
	 */
	private ServletResponse response;
	private String version;
	
	/**
	 * Project area user credentials, stored under com.ibm.ram.rtc.user and
	 * com.ibm.ram.rtc.password (password encoded).
	 */
	private String rtcProjectAreaLoginId;
	private String rtcProjectAreaPassword;
	private String ramProjectAreaName;
	/**
	 * Cached ids as the RTC server knows them, resolved by getRemoteRTCLoginId and
	 * getRemoteRTCProjectAreaLoginId; each is cleared when its local id changes.
	 */
	private String remoteRTCLoginId;
	private String remoteRTCProjectAreaLoginId;
	/**
	 * Read lazily from the template zip by parseProcessTemplateFile; while null, each getter call
	 * parses again.
	 */
	private String ramTemplateId;
	private String ramTemplateName;
	/**
	 * Set to true when the database held no server path; only then does
	 * getExistingProjectAreaStatus look for a clashing project area.
	 */
	private boolean newConnection;
	/**
	 * True when the request carried a useExistingProjectArea parameter; this lets validation pass
	 * even though the named project area already exists.
	 */
	private boolean useExistingProjectArea;
	
	/**
	 * Cached result of getExistingProjectAreaStatus; OK unless a new connection finds the area
	 * already present.
	 */
	private IStatus existingProjectAreaStatus;
	/**
	 * Request parameters read by initializePropertiesFromRequest; that method does nothing until
	 * setParameterMap has been called.
	 */
	private Map parameterMap;
	
	public LifecycleConfigurationBean(RAMConfigurationBean ramConfigurationBean)
    {
		this.ramConfigurationBean = ramConfigurationBean;
    }
	
	/**
	 * This accessor and the ones below ask the parent bean on each call, so they follow its
	 * current state.
	 */
	public RTCConfigurationBean getRtcConfigurationBean()
	{
		return getRamConfigurationBean().getRtcConfigurationBean();
	}
	
	public RAMConfigurationBean getRamConfigurationBean()
	{
		return ramConfigurationBean;
	}
	
	public Locale getLocale() {
		return getRamConfigurationBean().getLocale();
	}
	
	public IServer getServer() {
		return getRamConfigurationBean().getServer();
	}
	
	public LogAccessBean getLogAccessBean() {
		return getRamConfigurationBean().getLogAccessBean();
	}
	
    /**
     * Loads the stored settings first, so a stored admin id always wins over the registry default
     * below. The server must be an IWASServer, otherwise the cast throws ClassCastException.
     */
    public void readRTCConfiguration()
    {
    	readRAMConfigurationPropertiesFromDatabase();
    	if(Utility.isEmptyString(getRtcLoginId()))
    	{
	    	// Configure RTC to use the Primary Admin in WAS if no RTC configuration is found
	    	// User can choose another user to use
			IUserRegistry activeUserRegistry = ((IWASServer)getServer()).getSecurityConfiguration().getActiveUserRegistry();
			if(activeUserRegistry != null)
				rtcLoginId = activeUserRegistry.getPrimaryAdminId();
    	}
    }
	
	/**
	 * Reads each property through the database setup bean. Any Throwable is logged and stops the
	 * reading, leaving the fields not yet reached with their earlier values.
	 */
	private void readRAMConfigurationPropertiesFromDatabase()
    {
        try
        {
        	String rtcServerPathURL = getRamConfigurationBean().getDatabaseSetupBean().getDatabaseConfigurationProperty("com.ibm.ram.rtc.path"); //$NON-NLS-1$
        	// A null or empty stored path marks this as a new connection, which turns on the
        	// existing-project-area check in validation.
        	if(Utility.isEmptyString(rtcServerPathURL))
        		setNewConnection(true);
    		setRtcServerPathURL(rtcServerPathURL);
    		
    		// If the RTC project area property is found then use it, else use the default project
    		// area name of "RAM Lifecycle".
			String projectAreaName = getRamConfigurationBean().getDatabaseSetupBean().getDatabaseConfigurationProperty("com.ibm.ram.rtc.parea"); //$NON-NLS-1$
			// Only a missing (null) property falls back to the default name; an empty stored value
			// stays empty and later fails validation with rtc_projectarea_empty.
			if (projectAreaName == null)
				projectAreaName = RAM_PROJECT_AREA_NAME;
			setRamProjectAreaName(projectAreaName);
			
        	setRtcProjectAreaLoginId(getRamConfigurationBean().getDatabaseSetupBean().getDatabaseConfigurationProperty("com.ibm.ram.rtc.user")); //$NON-NLS-1$
        	
    		String rtcPassword = getRamConfigurationBean().getDatabaseSetupBean().getDatabaseConfigurationProperty("com.ibm.ram.rtc.password"); //$NON-NLS-1$
			// If decoding fails, the error is logged and setRtcProjectAreaPassword is not called,
			// so the field keeps its previous value.
			if(!Utility.isEmptyString(rtcPassword))
			{
				try {
					rtcPassword = HELPER.recvData(rtcPassword);
					setRtcProjectAreaPassword(rtcPassword);
				} catch (Exception e) {
					e.printStackTrace();
					getLogAccessBean().error(LogMessages.getString("error_Exception_RAM"),e); //$NON-NLS-1$
				}
			}
			// If no JazzAdmin user id is stored, use the project area admin id and password
			// for the JazzAdmin as well
			String rtcJazzAdminLoginId = getRamConfigurationBean().getDatabaseSetupBean().getDatabaseConfigurationProperty("com.ibm.ram.setup.rtc.jazzadmin.user"); //$NON-NLS-1$
			// When no jazzadmin user is stored, the admin reuses the project area id and password.
			// For example, with com.ibm.ram.rtc.user=u1 and no jazzadmin key, both ids become u1
			// and isRTCJazzAdminAndProjectAreaAdminDifferent returns false.
			if(rtcJazzAdminLoginId == null)
			{
				setRtcLoginId(getRamConfigurationBean().getDatabaseSetupBean().getDatabaseConfigurationProperty("com.ibm.ram.rtc.user")); //$NON-NLS-1$
				setRtcPassword(rtcPassword);
			}
			else
			{
				setRtcLoginId(rtcJazzAdminLoginId);
				String rtcJazzAdminPassword = getRamConfigurationBean().getDatabaseSetupBean().getDatabaseConfigurationProperty("com.ibm.ram.setup.rtc.jazzadmin.password"); //$NON-NLS-1$
				// An empty stored admin password leaves rtcPassword unchanged, and so does a
				// decoding failure.
				if(!Utility.isEmptyString(rtcJazzAdminPassword))
				{
					try {
						rtcJazzAdminPassword = HELPER.recvData(rtcJazzAdminPassword);
						setRtcPassword(rtcJazzAdminPassword);
					} catch (Exception e) {
						e.printStackTrace();
						getLogAccessBean().error(LogMessages.getString("error_Exception_RAM"),e); //$NON-NLS-1$
					}
				}
			}
        }
        catch(Throwable t)
        {
            t.printStackTrace();
			getLogAccessBean().error(LogMessages.getString("error_Exception_RAM"),t); //$NON-NLS-1$
        }
    }
    
    private void setNewConnection(boolean b) {
		this.newConnection = b;
	}
    
	public boolean isNewConnection() {
		return newConnection;
	}

	private void setRtcPassword(String rtcPassword) {
		this.rtcPassword = rtcPassword;
	}

	/**
	 * Clears the cached remote id only when the value really changes. For example, switching from
	 * "a" to "b" makes getRemoteRTCLoginId repeat the security lookup, while setting "a" again
	 * keeps the cached result.
	 */
	private void setRtcLoginId(String oldRtcLoginid) {
		if(!Utility.doValuesMatch(rtcLoginId, oldRtcLoginid))
			remoteRTCLoginId = null;
		
		rtcLoginId = oldRtcLoginid;
	}

	private void setRtcProjectAreaPassword(String rtcProjectAreaPassword) {
		this.rtcProjectAreaPassword = rtcProjectAreaPassword;
	}
	

	/**
	 * Same rule for the project area user: a changed id drops its cached remote id.
	 */
	private void setRtcProjectAreaLoginId(String oldRtcProjectAreaLoginId) {
		if(!Utility.doValuesMatch(rtcProjectAreaLoginId, oldRtcProjectAreaLoginId))
			remoteRTCProjectAreaLoginId = null;
		rtcProjectAreaLoginId = oldRtcProjectAreaLoginId;
	}
	
	/**
	 * A different URL clears the cached version; the same URL keeps it.
	 */
	public void setRtcServerPathURL(String rtcServerPathURL) {
		if(!Utility.doValuesMatch(this.rtcServerPathURL, rtcServerPathURL))
			version = null;
		this.rtcServerPathURL = rtcServerPathURL;
	}
	
	public IStatus getValidateFieldsStatus() {
		// Computed once; validateFields may contact the server through
		// getExistingProjectAreaStatus, so the first call can be slow.
		if(validateFieldsStatus == null)
    		validateFieldsStatus = validateFields();
    	return validateFieldsStatus;
	}
	
	/**
	 * Connects only when the fields validate. Any exception is swallowed and version stays null,
	 * so the next call tries again instead of caching a failure.
	 */
	public String getVersion() {

        if(version == null)
        {
        	IStatus ret = validateFields();
        	if(!ret.isError())
        	{
            	RTCClient client = new RTCClient(getRtcServerPathURL(), getRtcLoginId(), getRtcPassword(), ((WASServer) getRamConfigurationBean().getServer()).getLogger());
                try {
                	// Open the connection to the RTC server
					client.openConnection();
					// Version is read only after a successful login and authorization; otherwise
					// null is returned.
					if (client.isLogin() && client.isAuthorized())
					{
						GetAllProductInfoCommand productInfoCmd = new GetAllProductInfoCommand(client);
						productInfoCmd.run();
						version = productInfoCmd.getVersion();
					}
				} catch (Exception e) {
				} finally {
					// Released in finally so a failed command still frees the connection.
					client.releaseConnection();
				}
        	}
		}
		return version;
	}

	/**
	 * Runs the checks in a fixed order and stops at the first failure, whose localized severity 4
	 * message becomes the cached status. The order is: login, authorization, version, project area
	 * user exists, developer license (install mode only), project area exists, area runs the RAM
	 * process, user is administrator, user is member, member has the admin role. A validation
	 * error is cached the same way, so the server is contacted only when the fields are valid.
	 */
	public IStatus getConfigurationStatus() {
		
		if(configurationStatus == null)
    	{
	    	IStatus ret = Status.OK_STATUS;
	    	ret = validateFields();
	    	if(!ret.isError())
	    	{
            	RTCClient client = new RTCClient(getRtcServerPathURL(), getRtcLoginId(), getRtcPassword(), ((WASServer) getRamConfigurationBean().getServer()).getLogger());
                try {
                	// Open the connection to the RTC server
					client.openConnection();
					if (client.isLogin())
					{
						if (client.isAuthorized()) 
						{
							// before furthering the check, check that RTC is a supported version
							GetAllProductInfoCommand productInfoCmd = new GetAllProductInfoCommand(client);
							productInfoCmd.run();
							String version = productInfoCmd.getVersion();
							// Local version shadows the cached field; a null version counts as
							// supported.
							if(version == null || version.trim().startsWith(RTC_V2))
							{
								// does the project area admin user exist
								GetUserCommand getProjectAreaAdminUserCommand = new GetUserCommand(client, getRemoteRTCProjectAreaLoginId());
								getProjectAreaAdminUserCommand.run();
								if(getProjectAreaAdminUserCommand.doesUserExist().isOK())
								{
									// does the user have a Developer License
									GetUserLicenseCommand getUserLicenseCommand = null;
									// Only need to check if the user has a developer license when we are going to install RTC
									if(getRamConfigurationBean().isInstallRTC())
									{
										getUserLicenseCommand = new GetUserLicenseCommand(client, getRemoteRTCProjectAreaLoginId());
										getUserLicenseCommand.run();
									}
									// When not installing, the left side is true and
									// short-circuits, so doesHaveDeveloperLicense is never called
									// on the null command.
									if((getUserLicenseCommand == null && getRamConfigurationBean().isInstallRTC()==false) || getUserLicenseCommand.doesHaveDeveloperLicense().isOK())
									{
										// does the RTC project area exist
										GetProjectAreaCommand getProjectAreaCommand = new GetProjectAreaCommand(client,getRamProjectAreaName());
										getProjectAreaCommand.run();
										if(getProjectAreaCommand.doesProjectAreaExist().isOK())
										{
											// does the RAM administrator have the correct role in the Project Area
											GetUserProjectAreaCommandBeta getUserProjectAreaCommandBeta = new GetUserProjectAreaCommandBeta(client, getProjectAreaCommand.getId(), getProjectAreaAdminUserCommand.getUserid());
											getUserProjectAreaCommandBeta.run();
											// Checks that the area runs the RAM process before
											// looking at its administrators, members and roles.
											if (getUserProjectAreaCommandBeta.doesProjectAreaHaveRamProcessId().isOK()) 											{
												if(getUserProjectAreaCommandBeta.doesAdministratorExist().isOK())
												{
													if(getUserProjectAreaCommandBeta.doesMemberExist().isOK())
													{
														if(getUserProjectAreaCommandBeta.doesMemberHaveRole(RAM_PROCESS_ROLE_ID).isOK())
														{
															// All is good
															configurationStatus = Status.OK_STATUS;
														}
														else
														{
									    						configurationStatus = getLogAccessBean().getStatus(4, RTC_CONFIG_CONNECTION_ERROR,
									    								MessageFormat.format(SetupMessages.getString("rtc_post_configuration_error_user_not_role_CRRAM3033E",getLocale()),getRtcLoginId(),RAM_PROCESS_ROLE_ID,getRamProjectAreaName())); //$NON-NLS-1$
														}
													}
													else
													{
								    					configurationStatus = getLogAccessBean().getStatus(4, RTC_CONFIG_CONNECTION_ERROR,
									    						MessageFormat.format(SetupMessages.getString("rtc_post_configuration_error_user_not_member_CRRAM3032E",getLocale()),getRtcLoginId(),getRamProjectAreaName())); //$NON-NLS-1$
													}
												}
												else
												{
							    					configurationStatus = getLogAccessBean().getStatus(4, RTC_CONFIG_CONNECTION_ERROR,
							    						MessageFormat.format(SetupMessages.getString("rtc_post_configuration_error_user_not_admin_CRRAM3031E",getLocale()),getRtcLoginId(),getRamProjectAreaName())); //$NON-NLS-1$
												}
											}
											else
											{
						    					configurationStatus = getLogAccessBean().getStatus(4, RTC_CONFIG_CONNECTION_ERROR,
						    						MessageFormat.format(SetupMessages.getString("rtc_post_configuration_error_projectArea_not_valid_process_CRRAM3030E",getLocale()),getRamProjectAreaName(),RAM_TEMPLATE_NAME_PREFIX)); //$NON-NLS-1$
											}
										}
										else
										{
					    					configurationStatus = getLogAccessBean().getStatus(4, RTC_CONFIG_CONNECTION_ERROR,
					    						MessageFormat.format(SetupMessages.getString("rtc_post_configuration_error_projectArea_not_found_CRRAM3028E",getLocale()),getRamProjectAreaName())); //$NON-NLS-1$
										}
									}
									else
									{
				    					configurationStatus = getLogAccessBean().getStatus(4, RTC_CONFIG_CONNECTION_ERROR,
				    						MessageFormat.format(SetupMessages.getString("rtc_post_configuration_error_user_no_developer_license_CRRAM3027E",getLocale()),getProjectAreaAdminUserCommand.getUserid())); //$NON-NLS-1$
									}
								}
								else
								{
			    					configurationStatus = getLogAccessBean().getStatus(4, RTC_CONFIG_CONNECTION_ERROR,
			    						MessageFormat.format(SetupMessages.getString("rtc_post_configuration_error_user_not_found_CRRAM3026E",getLocale()),getProjectAreaAdminUserCommand.getUserid())); //$NON-NLS-1$
								}
							}
							else
							{
		    					configurationStatus = getLogAccessBean().getStatus(4, RTC_CONFIG_CONNECTION_ERROR,
		    						MessageFormat.format(SetupMessages.getString("rtc_post_configuration_error_version_not_supported_CRRAM3025E",getLocale()),RTC_V2,version)); //$NON-NLS-1$
							}
						}
						else
						{
	    					configurationStatus = getLogAccessBean().getStatus(4, RTC_CONFIG_CONNECTION_ERROR,
									MessageFormat.format(SetupMessages.getString("rtc_cannot_be_authorized",getLocale()),getRtcLoginId())); //$NON-NLS-1$
						} 
					} 
					else 
					{
    					configurationStatus = getLogAccessBean().getStatus(4, RTC_CONFIG_CONNECTION_ERROR,
    							SetupMessages.getString("rtc_cannot_login",getLocale())); //$NON-NLS-1$
					}
				} catch (RAMServiceException e) {
					// Only RAMServiceException becomes the cannot-connect status here; other
					// exceptions leave configurationStatus unset and reach the caller after
					// finally releases the client.
					configurationStatus = getLogAccessBean().getStatus(4, RTC_CONFIG_CONNECTION_ERROR,
							MessageFormat.format(SetupMessages.getString("rtc_cannot_connect",getLocale()),new Object[0])); //$NON-NLS-1$
					e.printStackTrace();
				} finally {
					if (client != null) {
						client.releaseConnection();
					}
				}
	    	}
	    	else	    		
	    		configurationStatus = ret;
    	}
		return configurationStatus;
	}
	
	/**
	 * Verify the web form fields on the RTC configuration page contain valid data.
	 * The IStatus is set according to the state of the web form fields. If the
	 * state of the fields are internally consistent, an OK_STATUS is returned.
	 * Otherwise a status describing the problem is returned.
	 * 
	 * @return IStatus the status of the validation of the form fields
	 */
	private IStatus validateFields() 
    {
		// Every branch below assigns status, so this initial error value is never returned as it
		// is.
		IStatus status = Status.ERROR_STATUS;

    	IStatus ret = validateRtcServerURLField();
    	// Only an error from the URL check stops here; any other URL status is discarded and the
    	// later field checks decide.
    	if(ret.isError()){
    		status = ret;
    	} 
    	else 
    	{
			// The empty checks run in order and the first one that fails gives the message: admin
			// id, admin password, project area id, project area password, area name.
			if (Utility.isEmptyString(getRtcLoginId()))
			{
				// rtc user id is empty
				status = getLogAccessBean().getStatus(4, RTC_CONFIG_CONNECTION_ERROR,
						SetupMessages.getString("rtc_userid_empty",getLocale())); 											 //$NON-NLS-1$

			} 
			else if (Utility.isEmptyString(getRtcPassword()))
			{
				// rtc user password is empty
				status = getLogAccessBean().getStatus(4, RTC_CONFIG_CONNECTION_ERROR,
						SetupMessages.getString("rtc_password_empty",getLocale())); 											 //$NON-NLS-1$
			} 
			else if (Utility.isEmptyString(getRtcProjectAreaLoginId()))
			{
				// rtc project area user id is empty
				status = getLogAccessBean().getStatus(4, RTC_CONFIG_CONNECTION_ERROR,
						SetupMessages.getString("rtc_projectarea_userid_empty",getLocale())); 											 //$NON-NLS-1$

			} 
			else if (Utility.isEmptyString(getRtcProjectAreaPassword()))
			{
				// rtc project area user password is empty
				status = getLogAccessBean().getStatus(4, RTC_CONFIG_CONNECTION_ERROR,
						SetupMessages.getString("rtc_projectarea_password_empty",getLocale())); 											 //$NON-NLS-1$
			} 
			else if (Utility.isEmptyString(getRamProjectAreaName()))
			{
				// rtc project area is empty
				status = getLogAccessBean().getStatus(4, RTC_CONFIG_CONNECTION_ERROR,
						SetupMessages.getString("rtc_projectarea_empty",getLocale())); 											 //$NON-NLS-1$
			} 
			else
			{
				// In install mode the admin id must equal the primary admin of the active user
				// registry. If there is no registry, the check is skipped and OK is returned.
				if(getRamConfigurationBean().isInstallRTC())
				{
					IUserRegistry activeUserRegistry = ((IWASServer)getServer()).getSecurityConfiguration().getActiveUserRegistry();
					if(activeUserRegistry != null && !Utility.doValuesMatch(activeUserRegistry.getPrimaryAdminId(), getRtcLoginId()))
	    				status = getLogAccessBean().getStatus(4, RTC_CONFIG_CONNECTION_ERROR,
	    							MessageFormat.format(SetupMessages.getString("rtc_userid_doesNotMatchPrimaryAdmin",getLocale()),getRtcLoginId(),activeUserRegistry.getPrimaryAdminId())); //$NON-NLS-1$
					else
						status = Status.OK_STATUS;
				}
				else
				{
					// Outside install mode, the local variable shadows the field; the call may
					// open a connection on the first use.
					IStatus existingProjectAreaStatus = getExistingProjectAreaStatus();
					// For example, when a new connection finds the named area already present,
					// CRRAM3029E is returned, unless the user ticked useExistingProjectArea, in
					// which case the result is OK.
					if(existingProjectAreaStatus.isOK() || isUseExistingProjectArea())
					{
						status = Status.OK_STATUS;
					}
					else
					{
						// it already exists, so return the exist project area status
						status = existingProjectAreaStatus;
					}
				}
			}
    	}
    	return status;
	}

	/**
	 * Computed once and OK by default. The server is contacted only when RTC is not being
	 * installed and the stored path was empty. The status turns into an error when the area
	 * already exists, which is the opposite sense of the other checks.
	 */
	public IStatus getExistingProjectAreaStatus() {
		if(existingProjectAreaStatus == null)
		{
			existingProjectAreaStatus = Status.OK_STATUS;
			if(!getRamConfigurationBean().isInstallRTC() && isNewConnection())
			{
	        	RTCClient client = new RTCClient(getRtcServerPathURL(), getRtcLoginId(), getRtcPassword(), ((WASServer) getRamConfigurationBean().getServer()).getLogger());
	            try {
	            	// Open the connection to the RTC server
					client.openConnection();
					// Failed login or authorization, and any exception, leave the status OK, so an
					// unreachable server does not block validation here.
					if (client.isLogin() && client.isAuthorized())
					{
						GetProjectAreaCommand getProjectAreaCommand = new GetProjectAreaCommand(client, getRamProjectAreaName());
						getProjectAreaCommand.run();
						if(getProjectAreaCommand.doesProjectAreaExist().isOK())
						{
							existingProjectAreaStatus = getLogAccessBean().getStatus(4, RTC_CONFIG_CONNECTION_ERROR,
									MessageFormat.format(SetupMessages.getString("rtc_post_configuration_error_projectArea_alreadyExists_CRRAM3029E",getLocale()),getRamProjectAreaName())); //$NON-NLS-1$
						}
					}
				} catch (Exception e) {
				} finally {
					client.releaseConnection();
				}
			}
		}
		return existingProjectAreaStatus;
	}
	
	public boolean isUseExistingProjectArea() {
		return useExistingProjectArea;
	}
	
	public boolean isRamProjectAreaNameEditable()
	{
		return true;
	}

	/**
	 * Checks in order: empty value, validateSomserver, URL parsing, http or https protocol,
	 * install step status, https only. The first failure produces the status.
	 */
	private IStatus validateRtcServerURLField() {
		IStatus status = Status.ERROR_STATUS;
		if (Utility.isEmptyString(getRtcServerPathURL()))
		{
			// rtc server URL is empty
			status = getLogAccessBean().getStatus(4, RTC_CONFIG_CONNECTION_ERROR,
					SetupMessages.getString("rtc_serverPath_empty",getLocale())); 											 //$NON-NLS-1$
		} 
		else 
		{
			// validate RTC server URL field
			URL rtcServerURL;
			try {

				// validate the RTC server string first
				if(!Utility.validateSomserver(getRtcServerPathURL()).isOK())
				{
					status = getLogAccessBean().getStatus(4, RTC_CONFIG_CONNECTION_ERROR,
						SetupMessages.getString("rtc_serverPath_invalidValue",getLocale())); 											 //$NON-NLS-1$
				}
				else
				{
				
					rtcServerURL = new URL(getRtcServerPathURL());
					rtcServerURL.getHost();
					rtcServerURL.getPort();
					
					// A protocol such as ftp is sent to the MalformedURLException handler so it
					// gets the same invalid-format message as a URL that cannot be parsed.
					if(!"http".equalsIgnoreCase(rtcServerURL.getProtocol()) && !"https".equalsIgnoreCase(rtcServerURL.getProtocol())) //$NON-NLS-1$ //$NON-NLS-2$
						throw new MalformedURLException();
					
					// warn if the RTC install step did not complete successfully
					if(!getRamConfigurationBean().getInstallRAMSetupBean().getInstallRTCStatus().isOK())
					{
						status = getLogAccessBean().getStatus(2, RTC_CONFIG_CONNECTION_ERROR,
								SetupMessages.getString("rtc_serverPath_RTCNotInstalled",getLocale())); //$NON-NLS-1$
					}
					else if(!"https".equalsIgnoreCase(rtcServerURL.getProtocol())) //$NON-NLS-1$ //$NON-NLS-2$
					{
						status = getLogAccessBean().getStatus(4, "ram_config_error", //$NON-NLS-1$
								SetupMessages.getString("rtc_serverPath_isNotHttps",getLocale())); //$NON-NLS-1$
					}
					else
					{
						status = Status.OK_STATUS;
					}
				}
			} catch (MalformedURLException e) {
					// the RTC server URL is malformed
					status = getLogAccessBean().getStatus(4, RTC_CONFIG_CONNECTION_ERROR,
							SetupMessages.getString("rtc_serverPath_invalidFormat",getLocale())); 											 //$NON-NLS-1$
			} catch (Throwable t) {
				status = Status.OK_STATUS;
			}
		}
		return status;
	}

	/**
	 * Passing null makes the next getConfigurationStatus run its checks again.
	 */
	public void setConfigurationStatus(IStatus configurationStatus) {
		this.configurationStatus = configurationStatus;
	}

	/**
	 * Brings the RTC server in line with the settings and returns whether anything changed. It
	 * connects with the admin credentials and gates on login, authorization and version. In
	 * install mode it creates missing users and gets developer licenses for them. It then
	 * delegates the project area work and writes the properties back. Failures are reported
	 * through println and the log, not thrown. When the result is true, the web application is
	 * restarted after the connection is released.
	 */
	public boolean setupRTCConfiguration() 
    {
		boolean isChanged = false;
		WASServer server = (WASServer) getServer();
		Logger logger = server.getLogger();
    	RTCClient client = new RTCClient(getRtcServerPathURL(), getRtcLoginId(), getRtcPassword(), logger);
        try {
        	// Open the connection to the RTC server
        	println(MessageFormat.format("Connecting to Internal RTC Server : {0} User={1}",    //$NON-NLS-1$
        			new Object[] {getRtcServerPathURL(),getRtcLoginId()}));
			client.openConnection();
			if (client.isLogin())
			{
				if (client.isAuthorized()) 
				{	
					// before furthering the check, check that RTC is a supported version
					println("Connection successful, user is logged in and has the authorizations to proceed.");
					println("Configuring Internal RTC Server, if necessary.");
					GetAllProductInfoCommand productInfoCmd = new GetAllProductInfoCommand(client);
					productInfoCmd.run();
					String version = productInfoCmd.getVersion();
					if(version == null || version.trim().startsWith(RTC_V2))
					{

						// The Jazz admin user is looked up by its resolved remote id; the project
						// area user below reuses this command when both ids match.
						GetUserCommand getJazzAdminUserCommand = new GetUserCommand(client, getRemoteRTCLoginId());
						getJazzAdminUserCommand.run();
						
						// get the project area admin user (if we are not using the Jazz admin user id for both)
						GetUserCommand getProjectAreaUserCommand = getJazzAdminUserCommand;
						if(isRTCJazzAdminAndProjectAreaAdminDifferent())
						{
							getProjectAreaUserCommand = new GetUserCommand(client, getRemoteRTCProjectAreaLoginId());
							getProjectAreaUserCommand.run();
						}
						
						// Users are created and admin licenses are handled only in install mode;
						// otherwise missing users are just reported below.
						if(getRamConfigurationBean().isInstallRTC())
						{

							// does the RTC jazz admin user exist
							if (getJazzAdminUserCommand.doesUserExist().isError() || getProjectAreaUserCommand.doesUserExist().isError())
							{
								// if one of the users does not exist, create them
								if(getJazzAdminUserCommand.doesUserExist().isError())
								{
									// create the RTC jazz Admin user
									CreateUserCommand createJazzAdminUserCommand = new CreateUserCommand(client, getRemoteRTCLoginId(), getRtcLoginId(), "test1@test1.com", logger,this); //$NON-NLS-1$
									// After creating the user, it is queried again so the later
									// existence and license checks see the new user.
									createJazzAdminUserCommand.run();
									getJazzAdminUserCommand = new GetUserCommand(client, getRemoteRTCLoginId());
									getJazzAdminUserCommand.run();
									// Keeps the shared alias pointing at the fresh lookup when one
									// user plays both roles.
									if(!isRTCJazzAdminAndProjectAreaAdminDifferent())
										getProjectAreaUserCommand = getJazzAdminUserCommand;
								}
								// if the project area user is different then create the project area user
								if(isRTCJazzAdminAndProjectAreaAdminDifferent())
								{
									if(getProjectAreaUserCommand.doesUserExist().isError())
									{
										// create the RTC project area admin user
										CreateUserCommand createProjectAreaUserCommand = new CreateUserCommand(client, getRemoteRTCProjectAreaLoginId(), getRtcProjectAreaLoginId(), "test1@test1.com", logger,this); //$NON-NLS-1$
										createProjectAreaUserCommand.run();
										getProjectAreaUserCommand = new GetUserCommand(client, getRemoteRTCProjectAreaLoginId());
										getProjectAreaUserCommand.run();
									}
								}
							}
							
							// does the new jazz user have a Developer License
							if(getJazzAdminUserCommand.doesUserExist().isOK())
							{
								GetUserLicenseCommand getUserLicenseCommand = new GetUserLicenseCommand(client, getRemoteRTCLoginId());
								getUserLicenseCommand.run();
								if(getUserLicenseCommand.doesHaveDeveloperLicense().isError())
								{
									// user does not have a Developer license, so get a license for him
									// how many Developer Licenses are available
									GetAllLicensesCommand getAllLicensesCommand = new GetAllLicensesCommand(client);
									getAllLicensesCommand.run();
									// With no free developer license, the first listed user
									// holding one loses it (false flag), and then the count is
									// taken again. For example, if every license is assigned, the
									// count is 0, one holder is released, the recount gives 1, and
									// the admin receives it below.
									if(getAllLicensesCommand.getAvailableLicenses() == 0)
									{
										// no Developer licenses are available, so take one away from
										// the first user who has one
										GetAllUsersCommand getAllUsersCommand = new GetAllUsersCommand(client);
										getAllUsersCommand.run();
										if(!getAllUsersCommand.getUsers().isEmpty())
										{
											for(Iterator iterator = getAllUsersCommand.getUsers().iterator(); iterator.hasNext();)
											{
												String userid = (String) iterator.next();
												GetUserLicenseCommand getUserLicenseCommand2 = new GetUserLicenseCommand(client, userid);
												getUserLicenseCommand2.run();
												if(getUserLicenseCommand2.doesHaveDeveloperLicense().isOK())
												{
													GetUserCommand getUserCommand2 = new GetUserCommand(client, userid);
													getUserCommand2.run();
													LicenseToUserCommand licenseToUserCommand = new LicenseToUserCommand(client, getUserCommand2.getId(), getUserCommand2.getStateId() , false, userid, logger,this);
													licenseToUserCommand.run();
													// break out of for loop
													break;
												}
											}
										}
									}
	
									getAllLicensesCommand = new GetAllLicensesCommand(client);
									getAllLicensesCommand.run();
									// If the recount still finds none, no license is assigned and
									// no error is reported.
									if(getAllLicensesCommand.getAvailableLicenses() > 0)
									{
										// assign a Developer license
										GetUserCommand getUserCommand2 = new GetUserCommand(client, getRemoteRTCLoginId());
										getUserCommand2.run();
										LicenseToUserCommand licenseToUserCommand = new LicenseToUserCommand(client, getUserCommand2.getId(), getUserCommand2.getStateId() , true, getRemoteRTCLoginId(), logger,this);
										licenseToUserCommand.run();
									}
								}
							}
						}
						
						// does the RTC project area admin user exist
						if (getProjectAreaUserCommand.doesUserExist().isOK())
						{
							isChanged = setupRTCProjectAreaConfiguration(isChanged, logger, client, getProjectAreaUserCommand);
							
							// does the new project area admin also have a Developer License
							if(getRamConfigurationBean().isInstallRTC() 
									&& isRTCJazzAdminAndProjectAreaAdminDifferent()
									&& getProjectAreaUserCommand.doesUserExist().isOK())
							{
								GetUserLicenseCommand getUserLicenseCommand = new GetUserLicenseCommand(client, getRemoteRTCProjectAreaLoginId());
								getUserLicenseCommand.run();
								if(getUserLicenseCommand.doesHaveDeveloperLicense().isError())
								{
									// user does not have a Developer license, so get a license for him
									// how many Developer Licenses are available
									GetAllLicensesCommand getAllLicensesCommand = new GetAllLicensesCommand(client);
									getAllLicensesCommand.run();
									if(getAllLicensesCommand.getAvailableLicenses() == 0)
									{
										// no Developer licenses are available, so take one away from
										// the first user who has one
										GetAllUsersCommand getAllUsersCommand = new GetAllUsersCommand(client);
										getAllUsersCommand.run();
										if(!getAllUsersCommand.getUsers().isEmpty())
										{
											for(Iterator iterator = getAllUsersCommand.getUsers().iterator(); iterator.hasNext();)
											{
												String userid = (String) iterator.next();
												GetUserLicenseCommand getUserLicenseCommand2 = new GetUserLicenseCommand(client, userid);
												getUserLicenseCommand2.run();
												if(getUserLicenseCommand2.doesHaveDeveloperLicense().isOK())
												{
													GetUserCommand getUserCommand2 = new GetUserCommand(client, userid);
													getUserCommand2.run();
													LicenseToUserCommand licenseToUserCommand = new LicenseToUserCommand(client, getUserCommand2.getId(), getUserCommand2.getStateId() , false, userid, logger,this);
													licenseToUserCommand.run();
													// break out of for loop
													break;
												}
											}
										}
									}
	
									getAllLicensesCommand = new GetAllLicensesCommand(client);
									getAllLicensesCommand.run();
									if(getAllLicensesCommand.getAvailableLicenses() > 0)
									{
										// assign a Developer license
										GetUserCommand getUserCommand2 = new GetUserCommand(client, getRemoteRTCProjectAreaLoginId());
										getUserCommand2.run();
										LicenseToUserCommand licenseToUserCommand = new LicenseToUserCommand(client, getUserCommand2.getId(), getUserCommand2.getStateId() , true, getRemoteRTCProjectAreaLoginId(), logger,this);
										licenseToUserCommand.run();
									}
								}
							}
							
							// update the RAM properties with the latest data
							if(writeRAMConfigurationPropertiesToDatabase())
								isChanged = true;
						}
						else
						{
							String message = MessageFormat.format(SetupMessages.getString("rtc_user_cannot_be_located",getLocale()),getRtcLoginId()); //$NON-NLS-1$
							println(message);
							getLogAccessBean().error(MessageFormat.format(LogMessages.getString("error_Message_RAM",getLocale()),message)); //$NON-NLS-1$
						}
					}
					else
					{
						String message = MessageFormat.format(SetupMessages.getString("rtc_post_configuration_error_version_not_supported_CRRAM3025E",getLocale()),RTC_V2,version); //$NON-NLS-1$
						println(message);
						getLogAccessBean().error(MessageFormat.format(LogMessages.getString("error_Message_RAM",getLocale()),message)); //$NON-NLS-1$
					}
				} 
				else 
				{
					String message = MessageFormat.format(SetupMessages.getString("rtc_cannot_be_authorized",getLocale()),getRtcLoginId()); //$NON-NLS-1$
					println(message);
					getLogAccessBean().error(MessageFormat.format(LogMessages.getString("error_Message_RAM",getLocale()),message)); //$NON-NLS-1$
				}
			} 
			else 
			{
				String message = SetupMessages.getString("rtc_cannot_login",getLocale()); //$NON-NLS-1$
				println(message);
				getLogAccessBean().error(MessageFormat.format(LogMessages.getString("error_Message_RAM",getLocale()),message)); //$NON-NLS-1$
			}
		} catch (RAMServiceException e) {
			String message = MessageFormat.format(SetupMessages.getString("rtc_cannot_connect",getLocale()),new Object[0]); //$NON-NLS-1$
			println(message);
			getLogAccessBean().error(MessageFormat.format(LogMessages.getString("error_Message_RAM",getLocale()),message)); //$NON-NLS-1$
		} finally {
			if (client != null) {
				client.releaseConnection();
			}
		}
		
		// Stop and Restart RAM to activate the new RTC configuration, but only if something changed
		if(isChanged)
		{
			boolean wasRunning = false;
			if(wasRunning = server.isApplicationRunning("RAM1WebApplication")) //$NON-NLS-1$
				server.stopApplication("RAM1WebApplication",this); //$NON-NLS-1$
			
			if(wasRunning)
				server.startApplication("RAM1WebApplication",this); //$NON-NLS-1$
		}
		
		return isChanged;
	}

	/**
	 * Compares the local ids, not the resolved remote ones.
	 */
	private boolean isRTCJazzAdminAndProjectAreaAdminDifferent() {
		return !Utility.doValuesMatch(getRtcLoginId(), getRtcProjectAreaLoginId());
	}

	/**
	 * Takes the change flag in and returns it, possibly set to true. If the area is missing, it
	 * finds the RAM template (importing it if needed), creates the area owned by the project area
	 * user, and looks it up again. It then makes sure the user is administrator, member and holder
	 * of the admin role, in that order. Each step runs only if the one before it succeeded.
	 */
	private boolean setupRTCProjectAreaConfiguration(boolean isChanged,
			Logger logger, RTCClient client,
			GetUserCommand getProjectAreaUserCommand) {
		GetProjectAreaCommand getProjectAreaCommand = new GetProjectAreaCommand(client, getRamProjectAreaName());
		getProjectAreaCommand.run();
		if(getProjectAreaCommand.doesProjectAreaExist().isError())
		{
			// does the Internal RAM Lifecycle process exist
			GetProcessTemplateCommand getProcessTemplateCommand = new GetProcessTemplateCommand(client, getRamTemplateId());
			getProcessTemplateCommand.run();
			if (getProcessTemplateCommand.doesProcessTemplateExist().isError()) 
			{
				// Fall back to the alternate lookup using GetProcessTemplateCommand2 and
				// import the RAM Lifecycle template if it is still not found
				getProcessTemplateCommand = new GetProcessTemplateCommand2(client, getRamTemplateId());
				getProcessTemplateCommand.run();
				if(getProcessTemplateCommand.doesProcessTemplateExist().isError())
				{
					// import the RAM process
					ImportProcessTemplateCommand importProcessTemplateCommand = new ImportProcessTemplateCommand(client, getProcessTemplatePath(), getRamTemplateId(), logger,this);
					importProcessTemplateCommand.run();
					// The import counts as a change even if the lookups that follow still cannot
					// find the template.
					isChanged = true;
					// need to get the process template command again to get it's id and state ids
					getProcessTemplateCommand = new GetProcessTemplateCommand(client, getRamTemplateId());
					getProcessTemplateCommand.run();
					if(getProcessTemplateCommand.doesProcessTemplateExist().isError())
					{
						// looks like the imported ram lifecycle is not found with the normal
						// GetProcessTemplateCommand so try the alternate method using
						// GetProcessTemplateCommand2
						getProcessTemplateCommand = new GetProcessTemplateCommand2(client, getRamTemplateId());
						getProcessTemplateCommand.run();
					}
				}
			}

			// If the template still cannot be found, no area is created and no error is reported;
			// the lookup that follows then fails and the role steps are skipped.
			if(getProcessTemplateCommand.doesProcessTemplateExist().isOK())
			{
				CreateProjectAreaCommand createProjectAreaCommand = new CreateProjectAreaCommand(client, getRamProjectAreaName(), RAM_PROJECT_AREA_SUMMARY, RAM_PROJECT_AREA_DESCRIPTION, getProcessTemplateCommand.getId(), getProjectAreaUserCommand.getId(), logger,this);
				createProjectAreaCommand.run();
				isChanged = true;
			}
			// Queried again so the id and state id of the newly created area are available to the
			// steps below.
			getProjectAreaCommand = new GetProjectAreaCommand(client, getRamProjectAreaName());
			getProjectAreaCommand.run();
		}
		
		if(getProjectAreaCommand.doesProjectAreaExist().isOK())
		{
			// does the RAM administrator have the correct role in the Project Area
			GetUserProjectAreaCommandBeta getUserProjectAreaCommandBeta = new GetUserProjectAreaCommandBeta(client, getProjectAreaCommand.getId(), getProjectAreaUserCommand.getUserid());
			getUserProjectAreaCommandBeta.run();
			if(getUserProjectAreaCommandBeta.doesAdministratorExist().isError())
			{
				// The add uses the area's current state id. Afterwards both the user-area and area
				// commands are run again so the member step sees fresh data and a current state
				// id.
				AddAdministratorProjectAreaCommandBeta addAdministratorProjectAreaCommandBeta = new AddAdministratorProjectAreaCommandBeta(client, getProjectAreaCommand.getId(), getProjectAreaUserCommand.getId(), getProjectAreaCommand.getStateId(), getRamProjectAreaName(), getProjectAreaUserCommand.getUserid(), logger,this);
				addAdministratorProjectAreaCommandBeta.run();
				isChanged = true;
				getUserProjectAreaCommandBeta = new GetUserProjectAreaCommandBeta(client, getProjectAreaCommand.getId(), getProjectAreaUserCommand.getUserid());
				getUserProjectAreaCommandBeta.run();
				getProjectAreaCommand = new GetProjectAreaCommand(client, getRamProjectAreaName());
				getProjectAreaCommand.run();
			}
			
			// A member is added only once the user is an administrator, and the role only once the
			// user is a member, so a failed step skips the ones after it.
			if(getUserProjectAreaCommandBeta.doesAdministratorExist().isOK())
			{
				if(getUserProjectAreaCommandBeta.doesMemberExist().isError())
				{
					AddMemberProjectAreaCommandBeta addMemberProjectAreaCommandBeta = new AddMemberProjectAreaCommandBeta(client, getProjectAreaCommand.getId(), getProjectAreaUserCommand.getId(), getProjectAreaCommand.getStateId(), getRamProjectAreaName(), getProjectAreaUserCommand.getUserid(), logger,this);
					addMemberProjectAreaCommandBeta.run();
					isChanged = true;
					getUserProjectAreaCommandBeta = new GetUserProjectAreaCommandBeta(client, getProjectAreaCommand.getId(), getProjectAreaUserCommand.getUserid());
					getUserProjectAreaCommandBeta.run();
					getProjectAreaCommand = new GetProjectAreaCommand(client, getRamProjectAreaName());
					getProjectAreaCommand.run();
				}
				
				if(getUserProjectAreaCommandBeta.doesMemberExist().isOK())
				{
					if(getUserProjectAreaCommandBeta.doesMemberHaveRole(RAM_PROCESS_ROLE_ID).isError())
					{
						AssignRoleToUserProjectAreaCommandBeta assignRoleToUserProjectAreaCommandBeta = new AssignRoleToUserProjectAreaCommandBeta(client, getProjectAreaCommand.getId(), getProjectAreaUserCommand.getId(), RAM_PROCESS_ROLE_ID, getProjectAreaCommand.getStateId(), getRamProjectAreaName(), getProjectAreaUserCommand.getUserid(), logger,this);
						assignRoleToUserProjectAreaCommandBeta.run();
						isChanged = true;
					}
				}
			}
		}
		return isChanged;
	}
	


	/**
	 * Opens the template zip and scans every entry. The first non-blank line of an entry whose
	 * name ends in processId.txt becomes ramTemplateId, and one ending in name.txt becomes
	 * ramTemplateName; a later matching entry overwrites an earlier one. Errors are printed and
	 * leave the fields as they were, so the lazy getters try again on the next call.
	 */
	private void parseProcessTemplateFile() {
    	
    	try {
			String templatePath = getProcessTemplatePath();
			if(!Utility.isEmptyString(templatePath))
			{
				FileInputStream fileInputStream = new FileInputStream(templatePath);
				ZipInputStream zis = null;
		        try 
		        {
		            zis = new ZipInputStream(new BufferedInputStream(fileInputStream));
		            ZipEntry entry;
		            while ((entry = zis.getNextEntry()) != null) 
		            {
		                if (entry.getName()!=null && entry.getName().endsWith("processId.txt")) { //$NON-NLS-1$
		                    // The reader is not closed, because closing it would close the zip
		                    // stream and end the scan of later entries.
		                    BufferedReader bfreader = new BufferedReader(new InputStreamReader(zis));
		                    String line=null;
		                    while ((line=bfreader.readLine()) != null) 
		                    {
		                    	if(!Utility.isEmptyString(line))
		                    	{
		                    		ramTemplateId = line;
		                    		break;
		                    	}
		                    }
		                }
		                if (entry.getName()!=null && entry.getName().endsWith("name.txt")) { //$NON-NLS-1$
		                    BufferedReader bfreader = new BufferedReader(new InputStreamReader(zis));
		                    String line=null;
		                    while ((line=bfreader.readLine()) != null) 
		                    {
		                    	if(!Utility.isEmptyString(line))
		                    	{
		                    		ramTemplateName = line;
		                    		break;
		                    	}
		                    }
		                }
		            }
		            
		        } 
		        catch (Exception e) 
		        {
		            e.printStackTrace();
		        } finally {
		                try{
		                    if(zis!=null)
		                    {
		                        zis.close();
		                        fileInputStream.close();
		                    }
		                }catch(IOException ioe){
		                    ioe.printStackTrace();
		                }        
		        }
			}
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		}
	}
    
	/**
	 * Outside install mode, each parse goes through getProcessTemplatePath, which extracts the
	 * template to the temp folder again, so a missing id costs a fresh extraction per call.
	 */
	private String getRamTemplateId() {
		if(ramTemplateId == null)
			parseProcessTemplateFile();
		return ramTemplateId;
	}
	
	private String getRamTemplateName() {
		if(ramTemplateName == null)
			parseProcessTemplateFile();
		return ramTemplateName;
	}

	/**
	 * Resolves the admin id as the RTC server knows it: the local login id, replaced in install
	 * mode by the uid from the security setup bean's user information when that is found. For
	 * example, local id "admin1" with uid "u01" gives "u01". The result is cached until
	 * setRtcLoginId changes the id.
	 */
	private String getRemoteRTCLoginId() {
		if(remoteRTCLoginId == null)
		{
			remoteRTCLoginId = getRtcLoginId();
			if(getRamConfigurationBean().isInstallRTC())
			{
				SecuritySetupBean securitySetupBean = getRamConfigurationBean().getSecuritySetupBean();
				if(securitySetupBean != null)
				{
					CustomUserInformationFactory.CustomUserInformation userInformation = securitySetupBean.getUserInformation(remoteRTCLoginId);
					if(userInformation != null)
						remoteRTCLoginId = userInformation.getUid();
				}
			}
		}
		return remoteRTCLoginId;
	}
	

	private String getRemoteRTCProjectAreaLoginId() {
		// When one account plays both roles, it defers to the admin resolution so both share one
		// lookup and one cache.
		if(!isRTCJazzAdminAndProjectAreaAdminDifferent())
			return getRemoteRTCLoginId();
		if(remoteRTCProjectAreaLoginId == null)
		{
			remoteRTCProjectAreaLoginId = getRtcProjectAreaLoginId();
			if(getRamConfigurationBean().isInstallRTC())
			{
				SecuritySetupBean securitySetupBean = getRamConfigurationBean().getSecuritySetupBean();
				if(securitySetupBean != null)
				{
					CustomUserInformationFactory.CustomUserInformation userInformation = securitySetupBean.getUserInformation(remoteRTCProjectAreaLoginId);
					if(userInformation != null)
						remoteRTCProjectAreaLoginId = userInformation.getUid();
				}
			}
		}
		return remoteRTCProjectAreaLoginId;
	}

	public String getRtcProjectAreaLoginId()
	{
		return rtcProjectAreaLoginId;
	}
	
	public String getRtcProjectAreaPassword()
	{
		return rtcProjectAreaPassword;
	}

	public String getRtcLoginId()
	{
		return rtcLoginId;
	}
	
	public String getRtcPassword()
	{
		return rtcPassword;
	}
	
	public String getRtcServerPathURL() 
	{
		return rtcServerPathURL;
	}

	public String getDefaultRtcServerPathURL()
	{
		if(defaultRtcServerPathURL == null)
	    {
	    	// If the RTC Install/Provision step completed successfully, grab the values that were used
	    	String hostName = null;
			String portNumber = null;
	    	if(getRamConfigurationBean().isInstallRTC())
	    	{
	    		if(!getRamConfigurationBean().getInstallRAMSetupBean().getInstallRTCStatus().isError())
				{
					IRTCServer rtcServer = getRtcConfigurationBean().getRtcServer();
					if(rtcServer != null)
					{
						portNumber = rtcServer.getTeamserverProperty("com.ibm.team.repository.server.repourl.port.https"); //$NON-NLS-1$
						Map map = Utility.getHostAndPort("ramjazz_war","ramjazz.war+WEB-INF/web.xml",(WASServer)getServer(), true); //$NON-NLS-1$ //$NON-NLS-2$
						if(Utility.isEmptyString(portNumber))
						{
							portNumber = "9443"; //$NON-NLS-1$
							if(map != null)
							{
								if(map.get("port") != null) //$NON-NLS-1$
									portNumber = map.get("port").toString(); //$NON-NLS-1$
							}
						}

						WASServer wasServer = (WASServer) getServer();
						String jazzContextRoot = getRtcConfigurationBean().getJazzContextRoot();
						if(!wasServer.isNetworkDeployed())
						{
							// Standalone server runs RTC on localhost
							hostName = "localhost"; //$NON-NLS-1$
							// The port is passed as a String, so MessageFormat inserts it
							// unchanged instead of formatting it as a grouped number.
							defaultRtcServerPathURL = MessageFormat.format("https://{0}:{1}/{2}",new Object[] {hostName,portNumber,jazzContextRoot}); //$NON-NLS-1$
						}
						else
						{
							// Network deployment uses the host name of the node, if known
							hostName = "rtc_app_server_host_or_ip"; //$NON-NLS-1$
							if(map != null)
							{
								if(map.get("hostNameOfNode") != null) //$NON-NLS-1$
									hostName = map.get("hostNameOfNode").toString().toLowerCase(); //$NON-NLS-1$
							}
							defaultRtcServerPathURL = MessageFormat.format("https://{0}:{1}/{2}",new Object[] {hostName,portNumber,jazzContextRoot}); //$NON-NLS-1$
						}
					}
				}
	    	}
	    	else	
	    	{
				// Default to a local RTC server
				portNumber = "9443"; //$NON-NLS-1$
				hostName = "localhost"; //$NON-NLS-1$
				defaultRtcServerPathURL = MessageFormat.format("https://{0}:{1}/{2}",new Object[] {hostName,portNumber,"jazz"}); //$NON-NLS-1$
	    	}
		}
		return defaultRtcServerPathURL;
	}
	
	/**
	 * In install mode the zip name is appended to the install location with one separating slash,
	 * for example "/opt/rtc" gives "/opt/rtc/com.ibm.ram.lifecycle.zip". Otherwise the template is
	 * extracted from the bundled archive on every call.
	 */
	private String getProcessTemplatePath() {
		String ret = null;
		if(getRamConfigurationBean().isInstallRTC())
		{
			// Use the downloaded RTC to find the location of the RAM template
			ret = getRtcConfigurationBean().getLocalRtcInstallLocation();
			if(!ret.endsWith("/"))
				ret += "/";
			ret += "com.ibm.ram.lifecycle.zip";
		}
		else
		{
			// Extract the RTC template into a temp directory
			ret = saveLifecycleTemplate();
		}

		return ret;
	}

	/**
	 * Pulls the lifecycle zip out of the bundled database scripts archive in the servlet context
	 * and saves it to the server's temp folder. The path string returned by Utility.saveFile is
	 * what getProcessTemplatePath uses.
	 */
	public String saveLifecycleTemplate() {
		
		WASServer server = (WASServer) getServer();
		InputStream inputStream = Utility
				.getInputStreamFromZipInputStream(getServletContext().getResourceAsStream("/Scripts/databaseScripts.zip"), //$NON-NLS-1$
						"com.ibm.ram.lifecycle.zip", null); //$NON-NLS-1$
		String location = server.getTempFolder();
		return Utility.saveFile(inputStream, location,
				"com.ibm.ram.lifecycle.zip", this); //$NON-NLS-1$
	}
	
	/**
	 * A null server path stores only disabled=true. Otherwise it stores path, area, user and the
	 * encoded project area password. The jazzadmin keys are stored only when the admin differs
	 * from the project area user, which matches the fallback in
	 * readRAMConfigurationPropertiesFromDatabase.
	 */
	private Properties createRAMConfigProperties() {
		Properties ramConfigProperties = new Properties();
		if (getRtcServerPathURL() != null) {

			ramConfigProperties.put("com.ibm.ram.rtc.disabled", "false"); //$NON-NLS-1$ //$NON-NLS-2$
			ramConfigProperties.put("com.ibm.ram.rtc.path", //$NON-NLS-1$
					getRtcServerPathURL());
			ramConfigProperties.put("com.ibm.ram.rtc.parea", //$NON-NLS-1$
					getRamProjectAreaName());
			ramConfigProperties.put("com.ibm.ram.rtc.user", //$NON-NLS-1$
					getRtcProjectAreaLoginId());
			
			// save the RAM encoded password to the RAM RTC properties
			String rtcprojectareapassword = getRtcProjectAreaPassword();
			if(!Utility.isEmptyString(rtcprojectareapassword))
			{
				try {
					rtcprojectareapassword = HELPER.sendData(rtcprojectareapassword);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			ramConfigProperties.put("com.ibm.ram.rtc.password", rtcprojectareapassword); //$NON-NLS-1$

			// Save the new RTC JazzAdmin user and password, which is used for configuration purposes, to the RAM properties
			if(!Utility.doValuesMatch(getRtcLoginId(),getRtcProjectAreaLoginId()))
			{
				ramConfigProperties.put("com.ibm.ram.setup.rtc.jazzadmin.user", getRtcLoginId()); //$NON-NLS-1$
				String rtcpassword = getRtcPassword();
				if(!Utility.isEmptyString(rtcpassword))
				{
					try {
						rtcpassword = HELPER.sendData(rtcpassword);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				ramConfigProperties.put("com.ibm.ram.setup.rtc.jazzadmin.password", rtcpassword); //$NON-NLS-1$
			}
		} else {
			ramConfigProperties.put("com.ibm.ram.rtc.disabled", "true"); //$NON-NLS-1$ //$NON-NLS-2$
		}
		return ramConfigProperties;
	}
    
    /**
     * Returns true when the stored settings changed in any way, which setupRTCConfiguration uses
     * to decide whether to restart the application.
     */
    private boolean writeRAMConfigurationPropertiesToDatabase()
    {
    	boolean isChanged = false;
    	try
        {
			Properties ramConfigProperties = createRAMConfigProperties();
			println(MessageFormat.format("Updating, if necessary, Rational Asset Manager Configuration > Internal Rational Team Concert Path : {0} User={1}",    //$NON-NLS-1$
					new Object[] {getRtcServerPathURL(),getRtcLoginId()}));
			if(getRamConfigurationBean().getDatabaseSetupBean().setDatabaseConfigurationProperties(ramConfigProperties))
				isChanged = true;
			
			// If both users are the same then remove the JazzAdmin user and password from the RAM properties
			if(!ramConfigProperties.containsKey("com.ibm.ram.setup.rtc.jazzadmin.user")) //$NON-NLS-1$
			{
				if(getRamConfigurationBean().getDatabaseSetupBean().removeDatabaseConfigurationProperty("com.ibm.ram.setup.rtc.jazzadmin.user")) //$NON-NLS-1$
					isChanged = true;
				if(getRamConfigurationBean().getDatabaseSetupBean().removeDatabaseConfigurationProperty("com.ibm.ram.setup.rtc.jazzadmin.password")) //$NON-NLS-1$
					isChanged = true;
			}
        }
        catch(Throwable t)
        {
            t.printStackTrace();
			getLogAccessBean().error(LogMessages.getString("error_Exception_RAM"),t); //$NON-NLS-1$
        }
        return isChanged;
    }
    
    /**
     * Only parameters that are present overwrite fields, and the setters clear the caches that
     * depend on the changed values. The validation, configuration and existing-area statuses are
     * not reset here.
     */
    public void initializePropertiesFromRequest() {
    	if(parameterMap != null)
    	{
	    	if(RequestHelper.containsKey(parameterMap,"rtcServerURL")) //$NON-NLS-1$
	    	{
				String value = RequestHelper.getParameter(parameterMap,"rtcServerURL"); //$NON-NLS-1$
				// format the value to ensure we have a perfect URL
				value = normalizeRTCURL(value);
				setRtcServerPathURL(value);
	    	}
	    	if(RequestHelper.containsKey(parameterMap,"rtcLoginId")) //$NON-NLS-1$
	    	{
				String value = RequestHelper.getParameter(parameterMap,"rtcLoginId"); //$NON-NLS-1$
				setRtcLoginId(value);
	    	}
	    	if(RequestHelper.containsKey(parameterMap,"rtcPassword")) //$NON-NLS-1$
	    	{
				String value = RequestHelper.getParameter(parameterMap,"rtcPassword"); //$NON-NLS-1$
				setRtcPassword(value);
	    	}
	    	if(RequestHelper.containsKey(parameterMap,"ramProjectAreaName")) //$NON-NLS-1$
	    	{
				String value = RequestHelper.getParameter(parameterMap,"ramProjectAreaName"); //$NON-NLS-1$
				setRamProjectAreaName(value);
	    	}
	    	if(RequestHelper.containsKey(parameterMap,"rtcProjectAreaLoginId")) //$NON-NLS-1$
	    	{
				String value = RequestHelper.getParameter(parameterMap,"rtcProjectAreaLoginId"); //$NON-NLS-1$
				setRtcProjectAreaLoginId(value);
	    	}
	    	if(RequestHelper.containsKey(parameterMap,"rtcProjectAreaPassword")) //$NON-NLS-1$
	    	{
				String value = RequestHelper.getParameter(parameterMap,"rtcProjectAreaPassword"); //$NON-NLS-1$
				setRtcProjectAreaPassword(value);
	    	}
	    	// The checkbox is read by presence alone: any value turns the flag on, and a missing
	    	// key turns it off on every call.
	    	if(RequestHelper.containsKey(parameterMap,"useExistingProjectArea")) //$NON-NLS-1$
				setUseExistingProjectArea(true);
			else
				setUseExistingProjectArea(false);
    	}
	}
	
    public void setUseExistingProjectArea(boolean b) {
    	useExistingProjectArea = b;
	}

	private String normalizeRTCURL(String value) {
		value = Utility.removeTrailingForwardSlashIfNecessary(value);
		if(!Utility.isEmptyString(value))
		{
			// convert all of the rtc url to lower case as well
			value = value.toLowerCase();
			// If no protocol is specified add https:// protocol by default
			if (!(value.startsWith("https://") || value.startsWith("http://"))) //$NON-NLS-1$ //$NON-NLS-2$
				value = "https://" + value; //$NON-NLS-1$
			if (value.endsWith("/admin")) //$NON-NLS-1$
				value = value.substring(0, value.lastIndexOf("/admin")); //$NON-NLS-1$
		}
		return value;
	}
	
	public void setValidateFieldsStatus(IStatus validateFieldsStatus) {
		this.validateFieldsStatus = validateFieldsStatus;
	}
	
	public void setExistingProjectAreaStatus(IStatus status) {
		this.existingProjectAreaStatus = status;
	}

	public ServletResponse getResponse() {
		return response;
	}
	
	public void setResponse(ServletResponse response) {
		this.response = response;
	}
	
    public ServletContext getServletContext()
	{
		return getRamConfigurationBean().getServletContext();
	}
  /**
   * Writes and flushes straight away so the browser sees progress during long steps. IO errors are
   * printed, not thrown, and nothing happens without a response.
   */
  public void write(String str) {
    	if(getResponse() != null)
    	{
			try {
				getResponse().getWriter().println(str);
				getResponse().flushBuffer();
	            getResponse().getWriter().flush();
			} catch (IOException e) {
				e.printStackTrace();
			}
    	}
   }
     
     public void println() {
     	if(getResponse() != null)
     	{
			try {
				getResponse().getWriter().println();
				getResponse().flushBuffer();
	            getResponse().getWriter().flush();
			} catch (IOException e) {
				e.printStackTrace();
			}
     	}
    }
     
    /**
     * Adds an HTML line break after each message because the response is shown as a page.
     */
    public void println(String str) {
    	if(getResponse() != null)
    	{
			try {
				getResponse().getWriter().println(str);
				getResponse().getWriter().println("<br>"); //$NON-NLS-1$
				getResponse().flushBuffer();
	         getResponse().getWriter().flush();
			} catch (IOException e) {
				e.printStackTrace();
			}
    	}
   }
    
    /**
     * Validates first, which may itself contact the server, then sends a reprovision request over
     * an authorized connection. Every exception is swallowed and no result is returned.
     */
    public void requestProvision()
    {
	    IStatus ret = validateFields();
    	if(!ret.isError())
    	{
        	RTCClient client = new RTCClient(getRtcServerPathURL(), getRtcLoginId(), getRtcPassword(), ((WASServer) getRamConfigurationBean().getServer()).getLogger());
            try {
            	// Open the connection to the RTC server
				client.openConnection();
				if (client.isLogin() && client.isAuthorized())
				{
					RequestReprovisionCommand requestReprovisionCmd = new RequestReprovisionCommand(client);
					requestReprovisionCmd.run();
				}
			} catch (Exception e) {
			} finally {
				client.releaseConnection();
			}
    	}
   }

	public String getRamProjectAreaName() 
	{
		return ramProjectAreaName;
	}

	public void setRamProjectAreaName(String ramProjectAreaName) {
		this.ramProjectAreaName = ramProjectAreaName;
	}

	/**
	 * Must be called before initializePropertiesFromRequest, which reads from this map.
	 */
	public void setParameterMap(Map parameterMap) {
		this.parameterMap = parameterMap;
	}

}
