/*
 * Holds the state of a setup page for license and repository path settings. It reads current
 * values from the configuration table, takes edits from request parameters, checks them into
 * IStatus results and writes only changed values back. readRAMConfiguration, or setParameterMap
 * followed by initializePropertiesFromRequest, fills the fields, and validateFields plus the
 * cached status getters judge them. setupRAMConfiguration compares a Properties set built from the
 * fields against the database, then applies database writes, context root updates and node
 * synchronization. Context roots are read lazily from the installed applications, and their
 * setters raise change flags that setupRAMConfiguration consumes.
 */
package com.ibm.ram.repository.setup.web.access;

import com.ibm.ram.repository.setup.web.IServer;
import com.ibm.ram.repository.setup.web.IWASServer;
import com.ibm.ram.repository.setup.web.RAMSupportedVersions;
import com.ibm.ram.repository.setup.web.WASServer;
import com.ibm.ram.repository.setup.web.bundles.LogMessages;
import com.ibm.ram.repository.setup.web.bundles.SetupMessages;
import com.ibm.ram.repository.setup.web.common.LicenseKey;
import com.ibm.ram.repository.setup.web.database.RAMConfigurationTable;
import com.ibm.ram.repository.setup.web.rtc.IRTCServer;
import com.ibm.ram.repository.setup.web.security.Utility;
import com.ibm.ram.repository.setup.web.servlets.IStatus;
import com.ibm.ram.repository.setup.web.servlets.RequestHelper;
import com.ibm.ram.repository.setup.web.servlets.Status;

import java.io.IOException;
import java.io.PrintWriter;
import java.net.ConnectException;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.Socket;
import java.net.URL;
import java.net.UnknownHostException;
import java.sql.Connection;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.StringTokenizer;

/**
 * Locale, server and log access are all taken from the RAMConfigurationBean passed to the
 * constructor, so every method that reports status or touches the server needs that owner to be
 * fully set up.
 */
public class InitialRAMSettingsBean extends AbstractAccessBean {

	/**
	 * Inner, non-static class, so its methods reach the outer bean's getLocale, getLogAccessBean
	 * and getLicenseType. It pairs the license values stored in the database with the text the
	 * user edits.
	 */
	public class LicenseData 
	{
		/**
		 * The editable license text; null until it is set from a request or prefilled from stored
		 * license info that is not a key.
		 */
		String licenseField;
		String info = null;
		String repoid = null;
		String buildVersion = null;
		String bootStrapKey = null;
		/**
		 * Filled from RAMConfigurationTable.getNextKey; it is part of the built in-memory key and
		 * one of the conditions in isBootstrapKeyExists.
		 */
		int nextKey = 0;

		/**
		 * Builds "::" + nextKey + ":" + bootStrapKey only when a bootstrap key applies, otherwise
		 * returns null; for example nextKey 5 and key "abc" give "::5:abc".
		 */
		String getInMemoryKey() 
		{
			String ret = null;
			if( isBootstrapKeyExists() ){
				ret = new StringBuilder("::").append(nextKey).append(':').append(bootStrapKey).toString(); //$NON-NLS-1$
			}
			return ret;
		}
		
		/**
		 * True only when no license info and no repository id are stored, a bootstrap key is
		 * stored and nextKey is not 1002. Before readLicenseDataFromDatabase has run, bootStrapKey
		 * is null, so this is false.
		 */
		boolean isBootstrapKeyExists() 
		{
			if( Utility.isEmptyString(info) && Utility.isEmptyString(repoid) &&
				!Utility.isEmptyString(bootStrapKey) && nextKey != 1002 )
			{
				return true;
			}
			return false;
		}
		
		/**
		 * An SQLException is printed and swallowed, so fields read before the failure keep their
		 * new values and later ones keep their defaults. Callers get no signal that the read was
		 * partial.
		 */
		void readLicenseDataFromDatabase(Connection connection) 
		{
			try {
				if( RAMConfigurationTable.isPropertySet(connection,"com.ibm.ram.license.info",null) ){ //$NON-NLS-1$
					info = RAMConfigurationTable.getPropertyValue(connection,"com.ibm.ram.license.info",null); //$NON-NLS-1$
					// Only non-key info is copied into the editable field; when the stored info is
					// a key, the field stays blank and validateLicenseField falls back to info
					// instead.
					if( !isLicenseKey() ){ //not a license key, so show the stored license info in the license field
						licenseField = getLicenseData().info;
					}
				}
				if( RAMConfigurationTable.isPropertySet(connection, "ram.repositoryId", null) ){ //$NON-NLS-1$
					repoid = RAMConfigurationTable.getPropertyValue(connection, "ram.repositoryId", null); //$NON-NLS-1$
				}
				// After a successful read, repoid and buildVersion are never null, so they can be
				// passed straight to LicenseKey.licenseServerToString.
				if( repoid == null ){
					repoid = ""; //$NON-NLS-1$
				}
				buildVersion = RAMSupportedVersions.getServerSetupRAMBuildVersion();
				if( buildVersion == null ){
					buildVersion = ""; //$NON-NLS-1$
				}
				if( RAMConfigurationTable.isPropertySet(connection, "com.ibm.ram.utf.password", null) ){ //$NON-NLS-1$
					bootStrapKey = RAMConfigurationTable.getPropertyValue(connection, "com.ibm.ram.utf.password", null); //$NON-NLS-1$
				}	
				// Read last, so a failure earlier in the try leaves nextKey at 0.
				nextKey = RAMConfigurationTable.getNextKey(connection,null);			
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		
		/**
		 * True only when info is non-null and LicenseKey recognizes its format; a null info gives
		 * false without calling LicenseKey.
		 */
		public boolean isLicenseKey() 
		{
			if( info!=null && LicenseKey.isLicenseKey(info) ) {
					return true;
			}
			return false;
		}

		/**
		 * Decides in order. If the field is blank and the type is admin_only, the result is a
		 * warning. Otherwise it checks the field, or the stored info when the field is blank: an
		 * empty value falls back to the bootstrap key or errors; the literal
		 * "ram_internal_license" is an invalid format; a leading ':' is decoded as key text;
		 * anything else is a list of license servers that are probed.
		 */
		IStatus validateLicenseField() 
		{
			IStatus status = Status.ERROR_STATUS;
			
			if( Utility.isEmptyString(licenseField) && "admin_only".equals(getLicenseType()) ){ //$NON-NLS-1$
				status = getLogAccessBean().getStatus(IStatus.WARNING,
						"ram_config_error", //$NON-NLS-1$
						SetupMessages.getString("ramConfig_licenseField_success_repo_admins", getLocale())); //$NON-NLS-1$
			} else {
				// Example: field "" and stored info "::x" means the stored info is validated; a
				// non-blank field always wins over info.
				String validateMe = Utility.isEmptyString(licenseField) ? info : licenseField;
				if( Utility.isEmptyString(validateMe) ) { //validate empty field
					if( isBootstrapKeyExists() ) {
						try {
							// The locale is set on LicenseKey before each decode, so the returned
							// message and any exception text are localized for this page.
							LicenseKey.setLocale(getLocale());
							String licenseMessage = LicenseKey.licenseServerToString(getInMemoryKey(),repoid,buildVersion);
							status = getLogAccessBean().getStatus(IStatus.OK,
									"ram_config_error", //$NON-NLS-1$
									licenseMessage);
						} catch (Exception e) {
							// Any exception from decoding the bootstrap key becomes an ERROR
							// carrying the exception's localized message.
							status = getLogAccessBean().getStatus(IStatus.ERROR,
									"ram_config_error", //$NON-NLS-1$
									e.getLocalizedMessage());
						}
					} else {
						status = getLogAccessBean().getStatus(IStatus.ERROR,
								"ram_config_error", //$NON-NLS-1$
								SetupMessages.getString("ramConfig_licenseField_empty", getLocale())); //$NON-NLS-1$
					}
				} else if( "ram_internal_license".equals(validateMe) ) { //validate internal message //$NON-NLS-1$
					// The literal is rejected explicitly so it cannot fall through to the server
					// list branch.
					status = getLogAccessBean().getStatus(IStatus.ERROR,
							"ram_config_error", //$NON-NLS-1$
							SetupMessages.getString("ramConfig_licenseField_invalidFormat", getLocale())); //$NON-NLS-1$
				} else if( validateMe.charAt(0) == ':' ) { //validate license key
					// Text starting with ':' is handed whole to LicenseKey, together with the
					// repository id and build version read from the database.
					try {
						LicenseKey.setLocale(getLocale());
						String licenseMessage = LicenseKey.licenseServerToString(validateMe,repoid,buildVersion);
						status = getLogAccessBean().getStatus(IStatus.OK,
								"ram_config_error", //$NON-NLS-1$
								licenseMessage);
					} catch (Exception e) {
						status = getLogAccessBean().getStatus(IStatus.ERROR,
								"ram_config_error", //$NON-NLS-1$
								e.getLocalizedMessage());
					}
				} else { //validate existing reachability for a license server, assuming the address is correct
					// Entries may be separated by ',', ':' or ';', and each must be port@host.
					// Example: "27000@hostA;27001@hostB" yields "27000@hostA" and "27001@hostB".
					// Because ':' is also a separator, a host:port form is split apart and then
					// fails the '@' check.
					StringTokenizer licenseTokenizer = new StringTokenizer(validateMe,",:;");
					while( licenseTokenizer.hasMoreTokens() ){
						StringTokenizer tokenizer = new StringTokenizer(licenseTokenizer.nextToken(),"@"); //$NON-NLS-1$
						// StringTokenizer drops empty tokens, so "@host", "port@" and "a@b@c" all
						// fail this count and return an invalid format error at once.
						if( tokenizer.countTokens()!=2 ) {
							status = getLogAccessBean().getStatus(IStatus.ERROR,
									"ram_config_error", //$NON-NLS-1$
									SetupMessages.getString("ramConfig_licenseField_invalidFormat", getLocale())); //$NON-NLS-1$
							// The first malformed entry ends the method; later entries are not
							// examined.
							return status;
						}
						String portField = tokenizer.nextToken().trim();
						String host = tokenizer.nextToken().trim();			
						try {
							// The port text is checked before it is parsed; a
							// NumberFormatException from the parse below is still caught by the
							// outer catch and reported as an invalid port.
							if( !Utility.isValidPort(portField) ) {
								status = getLogAccessBean().getStatus(IStatus.ERROR,
										"ram_config_error", //$NON-NLS-1$
										SetupMessages.getString("ramConfig_licenseField_invalidPort", getLocale())); //$NON-NLS-1$
								return status;
							} else if( !Utility.isValidHostName(host) ) {
								status = getLogAccessBean().getStatus(IStatus.ERROR,
										"ram_config_error", //$NON-NLS-1$
										MessageFormat.format(SetupMessages.getString("ramConfig_licenseField_host_invalid", getLocale()),host)); //$NON-NLS-1$
								return status;
							} else {
								try {
									Socket socket = new Socket();
							        // Reachability only: a TCP connect with a 3000 ms timeout,
							        // then close. The port is parsed as a long and cast to int.
							        socket.connect(new InetSocketAddress(host, (int)Long.parseLong(portField)),3000);  
							        socket.getInputStream();
							        socket.close();
									// status is overwritten for each entry, so the value returned
									// after the loop reflects the last entry probed.
									status = getLogAccessBean().getStatus(IStatus.OK,
											"ram_config_error", //$NON-NLS-1$
											SetupMessages.getString("ramConfig_licenseField_success", getLocale())); //$NON-NLS-1$
								} catch (ConnectException e) {
									// Connection failures give a WARNING rather than an ERROR, so
									// validateFields still lets the user continue when a server is
									// down.
									status = getLogAccessBean().getStatus(IStatus.WARNING,
											"ram_config_error", //$NON-NLS-1$
											SetupMessages.getString("ramConfig_licenseField_unReachable"),e); //$NON-NLS-1$
								} catch (UnknownHostException e) {
									status = getLogAccessBean().getStatus(IStatus.WARNING,
											"ram_config_error", //$NON-NLS-1$
											SetupMessages.getString("ramConfig_licenseField_unReachable"),e); //$NON-NLS-1$
								} catch (IOException e) {
									status = getLogAccessBean().getStatus(IStatus.WARNING,
											"ram_config_error", //$NON-NLS-1$
											SetupMessages.getString("ramConfig_licenseField_unReachable"),e); //$NON-NLS-1$
								} catch (Throwable e) {
									status = getLogAccessBean().getStatus(IStatus.OK,
											"ram_config_error", //$NON-NLS-1$
											SetupMessages.getString("ramConfig_licenseField_success", getLocale())); //$NON-NLS-1$
								}
							}
						} catch (NumberFormatException e) {
							status = getLogAccessBean().getStatus(IStatus.ERROR,
									"ram_config_error", //$NON-NLS-1$
									SetupMessages.getString("ramConfig_licenseField_invalidPort", getLocale())); //$NON-NLS-1$
							return status;
						}						
					} //end while
				}
			} //end if
			
			return status;
		}
		
		private String getInfo() 
		{
			return info;
		}

		/**
		 * Stores the value as given; trimming happens in initializePropertiesFromRequest before
		 * this is reached.
		 */
		public void setLicenseField(String propertyValue) 
		{
			this.licenseField = propertyValue;
		}
		
	} //end type - InitialRAMSettingsBean.LicenseData

	/**
	 * Created on first use by getLicenseData, so it is never null once any license accessor has
	 * run.
	 */
	private LicenseData licenseData;
	private RAMConfigurationBean ramConfigurationBean;
	
	/**
	 * The three status fields cache validation results. Each getter computes its status once when
	 * the field is null; passing null to the matching setter forces a fresh check on the next get.
	 */
	private IStatus validateFieldsStatus;
	private IStatus licenseFieldStatus;
	private IStatus pathFieldsStatus;
	private boolean isContextRootEditable = true;
	private boolean isBasicViewPossible;
	/**
	 * One of getAvailableLicenseTypes when it comes from the page. "admin_only" is never stored as
	 * such: createRAMConfigProperties writes it as "enterprise" with empty license info, and
	 * reading maps that pair back.
	 */
	private String licenseType;
	private String helpApplicationURL;
	private String assetApplicationURL;
	private String webServicesPathURL;
	private String webServerPathURL;
	/**
	 * The four context roots are null until set from a request or read from the installed
	 * applications by initializeContextRoots.
	 */
	private String webServerContextRoot;
	private String webServicesContextRoot;
	private String helpApplicationContextRoot;
	private String assetApplicationContextRoot;
	/**
	 * Set by the context root setters when a non-empty value differs from the current one; nothing
	 * in this class clears them, so they stay set for the life of the bean.
	 */
	private boolean ramContextRootChanged;
	private boolean helpContextRootChanged;
	private boolean assetContextRootChanged;
	/**
	 * Cache for getRepositoryPathServer; a null result is not cached and is recomputed on the next
	 * call.
	 */
	private String repositoryPathServer;
	

	/**
	 * Raw request parameters; initializePropertiesFromRequest does nothing while this is null.
	 */
	private Map parameterMap;
	
	
	public InitialRAMSettingsBean(RAMConfigurationBean ramConfigurationBean) {
		super();
		this.ramConfigurationBean = ramConfigurationBean;
	}
	
	public boolean validateBean() {
		return false;
	}
	
	/**
	 * The change check runs before any write, because after
	 * writeRAMConfigurationPropertiesToDatabase the stored values would equal the built ones.
	 * Performance settings and the restart flag are applied only when something changed. The RTC
	 * block runs independently of whether the settings above changed.
	 */
	public void setupRAMConfiguration() {
		boolean isRAMConfigurationPropertiesChanged = isRAMConfigurationPropertiesChanged();
		boolean isContextRootPropertiesChanged = ramContextRootChanged || helpContextRootChanged || assetContextRootChanged;
		// getServer must return a WASServer here, or this cast throws ClassCastException.
		WASServer server = (WASServer)getServer();
		if (isRAMConfigurationPropertiesChanged || isContextRootPropertiesChanged) {
			boolean wasRunning = false;
			if (isRAMConfigurationPropertiesChanged || ramContextRootChanged) {
				wasRunning = server.isApplicationRunning("RAM1WebApplication"); //$NON-NLS-1$
			}
			if (isRAMConfigurationPropertiesChanged) {
				writeRAMConfigurationPropertiesToDatabase();
			}
			if (isContextRootPropertiesChanged) {
				// Only applications whose change flag is set and whose install status is OK are
				// touched; see updateContextRootForInstalledApplications.
				updateContextRootForInstalledApplications();
			}
			if (isContextRootPropertiesChanged) {
				// Node synchronization follows the context root update, so the nodes receive the
				// new roots.
				getRamConfigurationBean().getInstallRAMSetupBean().synchronizeAffectedNodes(false);
			}
			getRamConfigurationBean().getPerformanceTuningSettingsBean().setupRequiredPerformanceSettings();
			getRamConfigurationBean().setRestartNeeded(true);
		}
		
		if (getRamConfigurationBean().isInstallRTC()) {
			// writeRTCConfigurationProperties runs first and its result gates the sync, so nodes
			// are synchronized only when a teamserver property or alias actually changed on a
			// network-deployed server.
			if (writeRTCConfigurationProperties() && server.isNetworkDeployed()) {
				boolean wasRTCRunning = false;
				wasRTCRunning = server.isApplicationRunning("ramjazz_war"); //$NON-NLS-1$
				getRamConfigurationBean().getInstallRAMSetupBean().synchronizeAffectedNodes(true);
				getRamConfigurationBean().setRestartNeeded(true);
			}
		}
	}
	
	/**
	 * Returns true when any property set or alias add reports a change; it returns false without
	 * side effects when there is no RTC bean or no RTC server. The http and https ports come from
	 * the ramjazz_war web module: the lookup with the flag false supplies the http port and the
	 * one with true the https port, with 9080 and 9443 as defaults when a lookup gives no port.
	 */
	private boolean writeRTCConfigurationProperties() {
		boolean isChanged = false;
		RTCConfigurationBean rtcConfigurationBean = getRamConfigurationBean().getRtcConfigurationBean();
		if (rtcConfigurationBean != null) {
			IRTCServer rtcServer = rtcConfigurationBean.getRtcServer();
			if (rtcServer != null) {
				WASServer wasServer = (WASServer)getServer();

				final Map map = Utility.getHostAndPort("ramjazz_war", "ramjazz.war+WEB-INF/web.xml", wasServer, false); //$NON-NLS-1$ //$NON-NLS-2$
				final String http = (map != null && map.get("port") != null) ? map.get("port").toString() : "9080"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				final Map map2 = Utility.getHostAndPort("ramjazz_war", "ramjazz.war+WEB-INF/web.xml", wasServer, true); //$NON-NLS-1$ //$NON-NLS-2$
				final String https = (map2 != null && map2.get("port") != null) ? map2.get("port").toString() : "9443"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

				if (rtcServer.setTeamserverProperty("com.ibm.team.repository.server.repourl.port.http", http)) { //$NON-NLS-1$
					isChanged = true;
				}
				if (rtcServer.setTeamserverProperty("com.ibm.team.repository.server.repourl.port.https", https)) { //$NON-NLS-1$
					isChanged = true;
				}

				//set tmp dir
				String contentServicePath = rtcConfigurationBean.getRtcInstallLocation();
				// Ensures a separator before the relative suffix. Example: "C:\rtc" becomes
				// "C:\rtc/", then "C:\rtc/jazz/server/tmp/contentservice" is passed through
				// Utility.deconstructFilePath.
				if (!contentServicePath.endsWith("/") && !contentServicePath.endsWith("\\")){ //$NON-NLS-1$ //$NON-NLS-2$
					contentServicePath += "/"; //$NON-NLS-1$
				}

				// The scm and repository temp directories share the contentservice path; the
				// versioned content temp directory gets its own.
				if (rtcServer.setTeamserverProperty("com.ibm.team.scm.tmpdir",  //$NON-NLS-1$
						Utility.deconstructFilePath(contentServicePath + "jazz/server/tmp/contentservice"))) { //$NON-NLS-1$
					isChanged = true;
				}

				if (rtcServer.setTeamserverProperty("com.ibm.team.repository.tmpdir",  //$NON-NLS-1$
						Utility.deconstructFilePath(contentServicePath + "jazz/server/tmp/contentservice"))) { //$NON-NLS-1$
					isChanged = true;
				}

				if (rtcServer.setTeamserverProperty("com.ibm.team.scm.vcs.tmpdir",  //$NON-NLS-1$
						Utility.deconstructFilePath(contentServicePath + "jazz/server/tmp/versionedcontentservice"))) { //$NON-NLS-1$
					isChanged = true;
				}
				
				//add alias to the virtual host
				if (wasServer.isNetworkDeployed()) {
					// The alias is added only when the https lookup returned both a port and a
					// node host name; it uses host "*" with that https port.
					if (map2 != null && map2.containsKey("port") && map2.containsKey("hostNameOfNode")) { //$NON-NLS-1$ //$NON-NLS-2$
						if (Utility.addAliasToVirtualHost(wasServer, null, "*", map2.get("port").toString())) { //$NON-NLS-1$ //$NON-NLS-2$
							isChanged = true;
						}
					}
				}
			}
		}
		return isChanged;
	}

	/**
	 * Each application's roots are written only when its change flag is set, its new root is
	 * non-null and its install status is OK. The RAM1WebApplication update needs both its web and
	 * web services roots, and it writes each to its own web module.
	 */
	private void updateContextRootForInstalledApplications() 
	{
		InstallRAMSetupBean installRAMSetupBean = getRamConfigurationBean().getInstallRAMSetupBean();
		if (ramContextRootChanged && 
			webServerContextRoot != null && 
			webServicesContextRoot != null && 
			installRAMSetupBean.getInstallRAMStatus().isOK()) 
		{
			Utility.setContextRoot("RAM1WebApplication",  //$NON-NLS-1$
									"com.ibm.ram.repository.web.war+WEB-INF/web.xml",  //$NON-NLS-1$
									webServerContextRoot, 
									(IWASServer)getServer());
			Utility.setContextRoot("RAM1WebApplication",  //$NON-NLS-1$
									"com.ibm.ram.repository.web.ws.was.war+WEB-INF/web.xml",  //$NON-NLS-1$
									webServicesContextRoot, 
									(IWASServer)getServer());
		}
		if (helpContextRootChanged && 
			helpApplicationContextRoot != null && 
			installRAMSetupBean.getInstallRAMHelpStatus().isOK()) 
		{
			Utility.setContextRoot(installRAMSetupBean.getInstalledRamHelpApplicationName(), 
									"ramhelp.war+WEB-INF/web.xml",  //$NON-NLS-1$
									helpApplicationContextRoot, 
									(IWASServer)getServer());
		}
		if (assetContextRootChanged && 
			assetApplicationContextRoot != null && 
			installRAMSetupBean.getInstallRAMAssetStatus().isOK()) 
		{
			Utility.setContextRoot(installRAMSetupBean.getInstalledRamAssetApplicationName(), 
									"rmcabdgovernprocess.war+WEB-INF/web.xml",  //$NON-NLS-1$
									assetApplicationContextRoot, 
									(IWASServer)getServer());
		}
	}

	/**
	 * Compares the Properties built by createRAMConfigProperties with the stored values. Any
	 * Throwable is printed and logged and the result stays false, so setupRAMConfiguration then
	 * skips the database write.
	 */
	private boolean isRAMConfigurationPropertiesChanged() {
		boolean isChanged = false;
		RAMConfigurationBean ramConfigurationBean = getRamConfigurationBean();
		try {
			Connection connection = ramConfigurationBean.getDatabaseSetupBean().getConnection();
			final Properties ramConfigProperties = createRAMConfigProperties();
			isChanged = RAMConfigurationTable.isConfigurationPropertiesChanged(connection, ramConfigProperties, null);
			if (connection!=null){
				connection.close();
			}
		} catch (final Throwable e) {
			e.printStackTrace();
			getLogAccessBean().error(LogMessages.getString("error_Exception_RAM"), e); //$NON-NLS-1$;
		}
		return isChanged;
	}
	
	/**
	 * Example: field "  ::abc " with type "standard" gives license info "::abc" and type
	 * "standard". With type "admin_only" the info is forced to "" and the type to "enterprise".
	 * The server path gets a trailing '/', while the web services, help and asset paths lose one;
	 * null URLs are left out, so they are neither compared nor written.
	 */
	private Properties createRAMConfigProperties() {
		final Properties ramConfigProperties = new Properties();
		if( getLicenseData()!=null ) {
			// A blank field adds no license info key, so the stored info is left as it is unless
			// admin_only clears it below.
			if ( !Utility.isEmptyString(getLicenseField())) {
				ramConfigProperties.put("com.ibm.ram.license.info", getLicenseField().trim()); //$NON-NLS-1$
			} 
			if( "admin_only".equals(getLicenseType()) ){ //license info must be deleted and the license type set to Enterprise
				ramConfigProperties.put("com.ibm.ram.license.info", ""); //$NON-NLS-1$ //$NON-NLS-2$
			}
		}
		if( "admin_only".equals(getLicenseType()) ){ //license type set to Enterprise if the user chose to not have an License Key or LicenseServer
			ramConfigProperties.put("com.ibm.ram.license.type", "enterprise"); //$NON-NLS-1$ //$NON-NLS-2$
		} else {
			// Properties rejects null values, so licenseType must be set before this runs;
			// otherwise put throws NullPointerException, which both callers catch and log.
			ramConfigProperties.put("com.ibm.ram.license.type", getLicenseType()); //$NON-NLS-1$
		}
		if (getWebServerPathURL() != null) {
			ramConfigProperties.put("ram.serverPath",  //$NON-NLS-1$
					Utility.addTrailingForwardSlashIfNecessary(getWebServerPathURL()));	
		}
		if (getWebServicesPathURL() != null) {
			ramConfigProperties.put("com.ibm.ram.ws.path",  //$NON-NLS-1$
					Utility.removeTrailingForwardSlashIfNecessary(getWebServicesPathURL()));
		}
		if (getHelpApplicationURL() != null){
			ramConfigProperties.put("docPath",  //$NON-NLS-1$
					Utility.removeTrailingForwardSlashIfNecessary(getHelpApplicationURL()));
		}
		if (getAssetApplicationURL() != null){
			ramConfigProperties.put("abdPath",  //$NON-NLS-1$
					Utility.removeTrailingForwardSlashIfNecessary(getAssetApplicationURL()));
		}
		return ramConfigProperties;
	}

	/**
	 * Failures are printed and logged, not rethrown, so setupRAMConfiguration goes on to the
	 * context root and performance steps even when the write failed.
	 */
	private void writeRAMConfigurationPropertiesToDatabase() {
		try {
			final Properties ramConfigProperties = createRAMConfigProperties();
			getRamConfigurationBean().getDatabaseSetupBean().setDatabaseConfigurationProperties(ramConfigProperties);
		} catch (final Throwable e) {
			e.printStackTrace();
			getLogAccessBean().error(LogMessages.getString("error_Exception_RAM"),e); //$NON-NLS-1$;
		}
	}

	public String getHelpApplicationURL() {
		return helpApplicationURL;
	}

	public String getAssetApplicationURL() {
		return assetApplicationURL;
	}

	
	/**
	 * Goes through getLicenseData, so it never fails on a missing LicenseData but can return null
	 * before any field value is set.
	 */
	public String getLicenseField() {
		return getLicenseData().licenseField;
	}
	
	
	/**
	 * Lazy creation keeps one LicenseData per bean; both reading and validation depend on using
	 * that same instance.
	 */
	public LicenseData getLicenseData() 
	{
		if( licenseData==null ) {
			licenseData = new LicenseData();
		}
		return licenseData;
	}

	
	/**
	 * Initialize the fields from the parameter map.
	 */
	public void initializePropertiesFromRequest() {
		// A missing licenseField parameter clears the field to "", while every other missing
		// parameter leaves its field unchanged.
		if (parameterMap != null) {
			//initialize the value from the request
			if (RequestHelper.containsKey(parameterMap, "licenseField")) { //$NON-NLS-1$
				String inputLicenseField = RequestHelper.getParameter(parameterMap, "licenseField"); //$NON-NLS-1$
				if (inputLicenseField != null) {
					// The license text is trimmed here, so validation and storage both see it
					// without surrounding blanks.
					inputLicenseField = inputLicenseField.trim();
				}
				setLicenseField(inputLicenseField);
			} else {
				setLicenseField(""); //$NON-NLS-1$
			}
			if (RequestHelper.containsKey(parameterMap, "licenseType")) { //$NON-NLS-1$
				setLicenseType(RequestHelper.getParameter(parameterMap, "licenseType")); //$NON-NLS-1$
			}
			if (RequestHelper.containsKey(parameterMap, "helpApplicationURL")) { //$NON-NLS-1$
				setHelpApplicationURL(RequestHelper.getParameter(parameterMap, "helpApplicationURL")); //$NON-NLS-1$
			}
			if (RequestHelper.containsKey(parameterMap, "assetApplicationURL")) { //$NON-NLS-1$
				setAssetApplicationURL(RequestHelper.getParameter(parameterMap, "assetApplicationURL")); //$NON-NLS-1$
			}
			if (RequestHelper.containsKey(parameterMap, "webServicesURL")) { //$NON-NLS-1$
				setWebServicesPathURL(RequestHelper.getParameter(parameterMap, "webServicesURL")); //$NON-NLS-1$
			}
			if (RequestHelper.containsKey(parameterMap, "webServerURL")) { //$NON-NLS-1$
				setWebServerPathURL(RequestHelper.getParameter(parameterMap, "webServerURL")); //$NON-NLS-1$
			}
			if (RequestHelper.containsKey(parameterMap, "webServerContextRoot")) { //$NON-NLS-1$
				// Context roots go through setters that compare against the current field. If the
				// root was never read from the installed application, the field is still null, so
				// any non-empty value raises the change flag even when it equals the installed
				// root.
				setWebServerContextRoot(RequestHelper.getParameter(parameterMap, "webServerContextRoot")); //$NON-NLS-1$
			}
			if (RequestHelper.containsKey(parameterMap, "webServicesContextRoot")) { //$NON-NLS-1$
				setWebServicesContextRoot(RequestHelper.getParameter(parameterMap, "webServicesContextRoot")); //$NON-NLS-1$
			}
			if (RequestHelper.containsKey(parameterMap, "helpApplicationContextRoot")) { //$NON-NLS-1$
				setHelpApplicationContextRoot(RequestHelper.getParameter(parameterMap, "helpApplicationContextRoot")); //$NON-NLS-1$
			}
			if (RequestHelper.containsKey(parameterMap, "assetApplicationContextRoot")) { //$NON-NLS-1$
				setAssetApplicationContextRoot(RequestHelper.getParameter(parameterMap, "assetApplicationContextRoot")); //$NON-NLS-1$
			}
		}
	}
	
	/**
	 * Only delegates; the read order and defaults live in
	 * readRAMConfigurationPropertiesFromDatabase.
	 */
	public void readRAMConfiguration() {
		readRAMConfigurationPropertiesFromDatabase();
	}
	
	/**
	 * License data is read first, so the license type decision below can see the prefilled field
	 * and the stored info. Any Throwable is printed and logged, and fields read before the failure
	 * keep their values.
	 */
	public void readRAMConfigurationPropertiesFromDatabase() {
		RAMConfigurationBean ramConfigurationBean = getRamConfigurationBean();

		try {
			Connection connection = ramConfigurationBean.getDatabaseSetupBean().getConnection();

			getLicenseData().readLicenseDataFromDatabase(connection);
			
			String thisLicenseType = RAMConfigurationTable.getPropertyValue(connection, "com.ibm.ram.license.type", null); //$NON-NLS-1$
			setLicenseType(thisLicenseType);
			
			// Reverses the admin_only storage rule. Example: type "enterprise" with no stored info
			// shows as "admin_only"; "enterprise" with a stored key, or with non-key info (which
			// prefills the field), stays "enterprise".
			if( "enterprise".equals(thisLicenseType) && Utility.isEmptyString(getLicenseField()) && !getLicenseData().isLicenseKey() ) { //$NON-NLS-1$
				setLicenseType("admin_only"); // license info does not exist, license type set to admins only //$NON-NLS-1$
			}
			String dbWebServerPath = RAMConfigurationTable.getPropertyValue(connection,"ram.serverPath", null); //$NON-NLS-1$
			// A stored server path is accepted only if Utility.validateSomserver returns OK;
			// otherwise the field keeps whatever value it had before.
			if( Utility.validateSomserver(dbWebServerPath).isOK() ){
				setWebServerPathURL(dbWebServerPath);
			}
			String dbWebServicesPath = RAMConfigurationTable.getPropertyValue(connection,"com.ibm.ram.ws.path", null); //$NON-NLS-1$
			if( Utility.validateSomserver(dbWebServicesPath).isOK() ){
				setWebServicesPathURL(dbWebServicesPath);
			}
			// Help and asset paths are taken as stored, including null, without the server-path
			// check.
			setHelpApplicationURL(RAMConfigurationTable.getPropertyValue(connection,"docPath", null)); //$NON-NLS-1$
			setAssetApplicationURL(RAMConfigurationTable.getPropertyValue(connection,"abdPath", null)); //$NON-NLS-1$
			String repositoryVersion = RAMConfigurationTable.getPropertyValue(connection, "ram.repositoryVersion", null); //$NON-NLS-1$
			if (!Utility.isEmptyString(repositoryVersion)) {
				//the context roots of version 7.0.0.2 can't be edited
				if (repositoryVersion.startsWith("7.0.0.2")) { //$NON-NLS-1$
					isContextRootEditable  = false;
				}
			}

			if (connection!=null){
				connection.close();
			}
		} catch (final Throwable e) {
			e.printStackTrace();
			getLogAccessBean().error(LogMessages.getString("error_Exception_RAM"), e); //$NON-NLS-1$;
		}
	}
	
	/**
	 * A new array on each call, in the order standard, enterprise, admin_only.
	 */
	public String[] getAvailableLicenseTypes() {
		return new String[]{"standard","enterprise","admin_only"}; //$NON-NLS-1$,$NON-NLS-2$
	}

	public String getLicenseType() {
		return licenseType;
	}
	
	private void setLicenseType(String licenseType) {
		this.licenseType = licenseType;
	}

	public void setHelpApplicationURL(String propertyValue) {
		this.helpApplicationURL = propertyValue;
	}

	public void setAssetApplicationURL(String propertyValue) {
		this.assetApplicationURL = propertyValue;
	}

	public void setLicenseField(String propertyValue) 
	{
		this.getLicenseData().setLicenseField(propertyValue);
	}

	/**
	 * Precedence: license error, then path error, then license warning, then path warning, then
	 * OK. Path fields are not checked at all when the license has an error. Example: license
	 * WARNING and path ERROR return the path ERROR.
	 */
	public IStatus validateFields() {
		IStatus ret = Status.ERROR_STATUS;
		IStatus status = getLicenseData().validateLicenseField();
		if (!status.isError()) {
			IStatus pathFieldsStatus = validatePathFields();
			if (!pathFieldsStatus.isError()) {
				if (!status.isWarning()) {
					if (!pathFieldsStatus.isWarning()) {
						ret = Status.OK_STATUS;
					} else {
						ret = pathFieldsStatus;
					}
				} else {
					ret = status;
				}
			} else {
				ret = pathFieldsStatus;
			}
		} else {
			ret = status;
		}
		return ret;
	}
	
	/**
	 * Validators run in the order web server, web services, help, asset and stop at the first
	 * error, which is returned. With no errors, the first warning in the same order is returned;
	 * otherwise an OK status carries the success message.
	 */
	public IStatus validatePathFields() {
		IStatus ret = Status.ERROR_STATUS;

		IStatus webServerPathStatus = validateWebServerURLField();
		if (!webServerPathStatus.isError()) {
			IStatus webServicesPathStatus = validateWebServicesURLField();
			if (!webServicesPathStatus.isError()) {
				IStatus helpPathStatus = validateHelpURLField();
				if (!helpPathStatus.isError()) {
					IStatus assetPathStatus = validateAssetURLField();
					if (!assetPathStatus.isError()) {
						if (!webServerPathStatus.isWarning()) {
							if (!webServicesPathStatus.isWarning()) {
								if (!helpPathStatus.isWarning()) {
									if (!assetPathStatus.isWarning()) {
										ret = getLogAccessBean().getStatus(IStatus.OK,
												"ram_config_error", //$NON-NLS-1$
												SetupMessages.getString("ramConfig_pathFields_success", getLocale())); //$NON-NLS-1$
									} else {
										ret = assetPathStatus;
									}
								} else {
									ret = helpPathStatus;
								}
							} else {
								ret = webServicesPathStatus;
							}
						} else {
							ret = webServerPathStatus;
						}
					} else {
						ret = assetPathStatus;
					}
				} else {
					ret = helpPathStatus;
				}
			} else {
				ret = webServicesPathStatus;
			}
		} else {
			ret = webServerPathStatus;
		}
		return ret;
	}
	
	/**
	 * Checks in order: empty is an error, a failed validateSomserver check is an error, and a
	 * scheme other than http or https is an invalid format error. RAM not installed gives a
	 * warning and an empty context root an error. A URL that does not match the root, an
	 * underscore in the host, or "localhost" each give a warning; anything else is OK.
	 */
	private IStatus validateWebServicesURLField() {
		IStatus status = Status.ERROR_STATUS;
		if (Utility.isEmptyString(getWebServicesPathURL())) {
			status = getLogAccessBean().getStatus(IStatus.ERROR,
					"ram_config_error", //$NON-NLS-1$
					SetupMessages.getString("ramConfig_webServicesURL_empty", getLocale())); //$NON-NLS-1$
		} else {
			try {
				if (!Utility.validateSomserver(getWebServicesPathURL()).isOK()) {
					status = getLogAccessBean().getStatus(IStatus.ERROR,
								"ram_config_error", //$NON-NLS-1$
								SetupMessages.getString("ramConfig_webServicesURL_invalidValue", getLocale())); //$NON-NLS-1$
				} else {
					final URL webServicesURL = new URL(getWebServicesPathURL());
					final String host = webServicesURL.getHost();
					final int port = webServicesURL.getPort();
					// Non-http schemes are turned into MalformedURLException so they share the
					// invalid format message with unparsable URLs.
					if ("http".equalsIgnoreCase(webServicesURL.getProtocol()) || "https".equalsIgnoreCase(webServicesURL.getProtocol())) { //$NON-NLS-1$ //$NON-NLS-2$
						if (!getRamConfigurationBean().getInstallRAMSetupBean().getInstallRAMStatus().isOK()) {
							status = getLogAccessBean().getStatus(IStatus.WARNING,
											"ram_config_error", //$NON-NLS-1$
											SetupMessages.getString("ramConfig_webServicesURL_RAMNotInstalled", getLocale())); //$NON-NLS-1$
						} else {
							String appContextRoot = getWebServicesContextRoot();
							status = validateContextRoot(appContextRoot, SetupMessages.getString("label_settings_web_services", getLocale())); //$NON-NLS-1$
							if (!status.isError()) {
								String pathURL = getWebServicesPathURL();
								// The context root is known to be non-empty here, so this returns
								// only OK or a warning, which is then replaced by the
								// field-specific mismatch message.
								status = validatePathURLContextRoot(appContextRoot, pathURL);
								if (!status.isOK()) {
									status = getLogAccessBean().getStatus(IStatus.WARNING,
											"ram_config_error", //$NON-NLS-1$
											MessageFormat.format(SetupMessages.getString("ramConfig_webServicesURL_doesNotMatchContextRoot", getLocale()), pathURL, appContextRoot)); //$NON-NLS-1$
								} else if (host.indexOf("_") != -1) { //$NON-NLS-1$
									status = getLogAccessBean().getStatus(IStatus.WARNING,
											"ram_config_error", //$NON-NLS-1$
											MessageFormat.format(SetupMessages.getString("ramConfig_webServicesURL_cannotContainUnderscore", getLocale()), pathURL)); //$NON-NLS-1$
								} else if ("localhost".equals(host)) { //$NON-NLS-1$
									status = getLogAccessBean().getStatus(IStatus.WARNING,
											"ram_config_error", //$NON-NLS-1$
											SetupMessages.getString("ramConfig_webServicesURL_isLocalhost", getLocale())); //$NON-NLS-1$
								} else {
									status = Status.OK_STATUS;
								}
							}
						}
					} else {
						throw new MalformedURLException();
					}
				}
			} catch (final MalformedURLException e) {
				status = getLogAccessBean().getStatus(IStatus.ERROR,
								"ram_config_error", //$NON-NLS-1$
								SetupMessages.getString("ramConfig_webServicesURL_invalidFormat", getLocale())); //$NON-NLS-1$
			} catch (final Throwable e) {
				status = Status.OK_STATUS;
			}
		}
		return status;
	}

	/**
	 * Same sequence as validateWebServicesURLField, applied to the server path URL and the web
	 * server context root.
	 */
	private IStatus validateWebServerURLField() {
		IStatus status = Status.ERROR_STATUS;
		if (Utility.isEmptyString(getWebServerPathURL())) {
			status = getLogAccessBean().getStatus(IStatus.ERROR,
					"ram_config_error", //$NON-NLS-1$
					SetupMessages.getString("ramConfig_webServerURL_empty", getLocale())); //$NON-NLS-1$
		} else {
			try {
				if (!Utility.validateSomserver(getWebServerPathURL()).isOK()) {
					status = getLogAccessBean().getStatus(IStatus.ERROR,
								"ram_config_error", //$NON-NLS-1$
								SetupMessages.getString("ramConfig_webServerURL_invalidValue", getLocale())); //$NON-NLS-1$
				} else {
					final URL webServerURL = new URL(getWebServerPathURL());
					final String host = webServerURL.getHost();
					final int port = webServerURL.getPort();
					if ("http".equalsIgnoreCase(webServerURL.getProtocol()) || "https".equalsIgnoreCase(webServerURL.getProtocol())) { //$NON-NLS-1$ //$NON-NLS-2$
						if (!getRamConfigurationBean().getInstallRAMSetupBean().getInstallRAMStatus().isOK()) {
							status = getLogAccessBean().getStatus(IStatus.WARNING,
											"ram_config_error", //$NON-NLS-1$
											SetupMessages.getString("ramConfig_webServerURL_RAMNotInstalled", getLocale())); //$NON-NLS-1$
						} else {
							String appContextRoot = getWebServerContextRoot();
							status = validateContextRoot(appContextRoot, SetupMessages.getString("label_settings_web_server_path", getLocale())); //$NON-NLS-1$
							if (!status.isError()) {
								String pathURL = getWebServerPathURL();
								status = validatePathURLContextRoot(appContextRoot, pathURL);
								if (!status.isOK()) {
									status = getLogAccessBean().getStatus(IStatus.WARNING,
											"ram_config_error", //$NON-NLS-1$
											MessageFormat.format(SetupMessages.getString("ramConfig_webServerURL_doesNotMatchContextRoot", getLocale()), pathURL, appContextRoot)); //$NON-NLS-1$
								} else if (host.indexOf("_") != -1) { //$NON-NLS-1$
									status = getLogAccessBean().getStatus(IStatus.WARNING,
											"ram_config_error", //$NON-NLS-1$
											MessageFormat.format(SetupMessages.getString("ramConfig_webServerURL_cannotContainUnderscore", getLocale()), pathURL)); //$NON-NLS-1$
								}  else if ("localhost".equals(host)) { //$NON-NLS-1$
									status = getLogAccessBean().getStatus(IStatus.WARNING,
											"ram_config_error", //$NON-NLS-1$
											SetupMessages.getString("ramConfig_webServerURL_isLocalhost", getLocale())); //$NON-NLS-1$
								} else {
									status = Status.OK_STATUS;
								}
							}
						}
					} else {
						throw new MalformedURLException();
					}
				}
			} catch (final MalformedURLException e) {
				status = getLogAccessBean().getStatus(IStatus.ERROR,
								"ram_config_error", //$NON-NLS-1$
								SetupMessages.getString("ramConfig_webServerURL_invalidFormat", getLocale())); //$NON-NLS-1$
			} catch (final Throwable e) {
				status = Status.OK_STATUS;
			}
		}
		return status;
	}

	/**
	 * Only emptiness is checked; the application name is used solely to fill the message.
	 */
	private IStatus validateContextRoot(String appContextRoot, String applicationName) {
		IStatus status;
		if (!Utility.isEmptyString(appContextRoot)) {
			status = Status.OK_STATUS;
		} else {
			status = getLogAccessBean().getStatus(IStatus.ERROR,
							"ram_config_error", //$NON-NLS-1$
							MessageFormat.format(SetupMessages.getString("ramConfig_contextPath_cannotBeEmpty", getLocale()), applicationName)); //$NON-NLS-1$
		}
		return status;
	}
	
	private IStatus validatePathURLContextRoot(String appContextRoot, String pathURL) 
	{
		IStatus status;
		if (!Utility.isEmptyString(appContextRoot)) {
			if (pathURL.endsWith("/") && !appContextRoot.endsWith("/") ){ //$NON-NLS-1$ //$NON-NLS-2$
				appContextRoot += "/"; //$NON-NLS-1$
			}
			if (appContextRoot.endsWith("/") && !pathURL.endsWith("/") ){ //$NON-NLS-1$ //$NON-NLS-2$
				pathURL += "/"; //$NON-NLS-1$
			}
			String repositoryPath = createRepositoryPath(pathURL);
			if( repositoryPath != null ){ //compare context root
				String urlValue = new StringBuilder(repositoryPath).append(appContextRoot).toString();
				// Adds a '/' between prefix and root only when neither side has one; a root of
				// "/ram" is appended directly.
				if( !repositoryPath.endsWith("/") && !appContextRoot.startsWith("/")) { //$NON-NLS-1$ //$NON-NLS-2$
					urlValue = new StringBuilder(repositoryPath).append('/').append(appContextRoot).toString();
				}
				if( !pathURL.equals(urlValue)) {
					status = getLogAccessBean().getStatus(IStatus.WARNING,
							"ram_config_error", //$NON-NLS-1$
							SetupMessages.getString("ramConfig_webServerURL_RAMNotInstalled", getLocale())); //$NON-NLS-1$
				} else {
					status = Status.OK_STATUS;
				}
			} else { //no repository path, so compare the values
				// Fallback used only when the URL cannot be parsed: a plain suffix test, so
				// "foo/ram" matches root "ram".
				if (!pathURL.endsWith(appContextRoot)) { //not the same path, so just warn
					status = getLogAccessBean().getStatus(IStatus.WARNING,
							"ram_config_error", //$NON-NLS-1$
							SetupMessages.getString("ramConfig_webServerURL_RAMNotInstalled", getLocale())); //$NON-NLS-1$
				} else {
					status = Status.OK_STATUS;
				}
			}
		} else {
			status = Status.ERROR_STATUS;
		}
		return status;
	}

	/**
	 * An empty help URL is only a warning, unlike the server paths. There is no validateSomserver
	 * or underscore check, but the context root and localhost checks match the path validators.
	 */
	private IStatus validateHelpURLField() {
		IStatus status = Status.ERROR_STATUS;
		if (Utility.isEmptyString(getHelpApplicationURL())) {
			status = getLogAccessBean().getStatus(IStatus.WARNING,
					"ram_config_error", //$NON-NLS-1$
					SetupMessages.getString("ramConfig_helpApplicationURL_empty", getLocale())); //$NON-NLS-1$
		} else {
			try {
				final URL helpURL = new URL(getHelpApplicationURL());
				final String host = helpURL.getHost();
				final int port = helpURL.getPort();
				if ("http".equalsIgnoreCase(helpURL.getProtocol()) || "https".equalsIgnoreCase(helpURL.getProtocol())) { //$NON-NLS-1$ //$NON-NLS-2$
					if (!getRamConfigurationBean().getInstallRAMSetupBean().getInstallRAMHelpStatus().isOK()) {
						status = getLogAccessBean().getStatus(IStatus.WARNING,
										"ram_config_error", //$NON-NLS-1$
										SetupMessages.getString("ramConfig_helpApplicationURL_helpNotInstalled", getLocale())); //$NON-NLS-1$
					} else {
						String appContextRoot = getHelpApplicationContextRoot();
						status = validateContextRoot(appContextRoot, SetupMessages.getString("label_settings_info_center", getLocale())); //$NON-NLS-1$
						if (!status.isError()) {
							String pathURL = getHelpApplicationURL();
							status = validatePathURLContextRoot(appContextRoot, pathURL);
							if (!status.isOK()) {
								status = getLogAccessBean().getStatus(IStatus.WARNING,
										"ram_config_error", //$NON-NLS-1$
										MessageFormat.format(SetupMessages.getString("ramConfig_helpApplicationURL_doesNotMatchContextRoot", getLocale()), pathURL, appContextRoot)); //$NON-NLS-1$
								
							}  else if ("localhost".equals(host)) { //$NON-NLS-1$
								status = getLogAccessBean().getStatus(IStatus.WARNING,
										"ram_config_error", //$NON-NLS-1$
										SetupMessages.getString("ramConfig_helpApplicationURL_isLocalhost", getLocale())); //$NON-NLS-1$
							} else {
								status = Status.OK_STATUS;
							}
						}
					}
				} else {
					throw new MalformedURLException();
				}
			} catch (final MalformedURLException e) {
				status = getLogAccessBean().getStatus(IStatus.ERROR,
								"ram_config_error", //$NON-NLS-1$
								SetupMessages.getString("ramConfig_helpApplicationURL_invalidFormat", getLocale())); //$NON-NLS-1$
			} catch (final Throwable e) {
				status = Status.OK_STATUS;
			}
		}
		return status;
	}

	/**
	 * Same rules as validateHelpURLField, using the asset install status and the asset context
	 * root.
	 */
	private IStatus validateAssetURLField() {
		IStatus status = Status.ERROR_STATUS;
		if (Utility.isEmptyString(getAssetApplicationURL())) {
			status = getLogAccessBean().getStatus(IStatus.WARNING,
					"ram_config_error", //$NON-NLS-1$
					SetupMessages.getString("ramConfig_assetApplicationURL_empty", getLocale())); //$NON-NLS-1$
		} else {
			try {
				final URL assetURL = new URL(getAssetApplicationURL());
				final String host = assetURL.getHost();
				final int port = assetURL.getPort();
				if ("http".equalsIgnoreCase(assetURL.getProtocol()) || "https".equalsIgnoreCase(assetURL.getProtocol())) { //$NON-NLS-1$ //$NON-NLS-2$
					if (!getRamConfigurationBean().getInstallRAMSetupBean().getInstallRAMAssetStatus().isOK()) {
						status = getLogAccessBean().getStatus(IStatus.WARNING,
										"ram_config_error", //$NON-NLS-1$
										SetupMessages.getString("ramConfig_assetApplicationURL_assetNotInstalled", getLocale())); //$NON-NLS-1$
					} else {
						String appContextRoot = getAssetApplicationContextRoot();
						status = validateContextRoot(appContextRoot, SetupMessages.getString("label_settings_abdp", getLocale())); //$NON-NLS-1$
						if (!status.isError()) {
							String pathURL = getAssetApplicationURL();
							status = validatePathURLContextRoot(appContextRoot, pathURL);
							if (!status.isOK()) {
								status = getLogAccessBean().getStatus(IStatus.WARNING,
										"ram_config_error", //$NON-NLS-1$
										MessageFormat.format(SetupMessages.getString("ramConfig_assetApplicationURL_doesNotMatchContextRoot", getLocale()), pathURL, appContextRoot)); //$NON-NLS-1$
							}  else if ("localhost".equals(host)) { //$NON-NLS-1$
								status = getLogAccessBean().getStatus(IStatus.WARNING,
										"ram_config_error", //$NON-NLS-1$
										SetupMessages.getString("ramConfig_assetApplicationURL_isLocalhost", getLocale())); //$NON-NLS-1$
							} else {
								status = Status.OK_STATUS;
							}
						}
					}
				} else {
					throw new MalformedURLException();
				}
			} catch (final MalformedURLException e) {
				status = getLogAccessBean().getStatus(IStatus.ERROR,
								"ram_config_error", //$NON-NLS-1$
								SetupMessages.getString("ramConfig_assetApplicationURL_invalidFormat", getLocale())); //$NON-NLS-1$
			} catch (final Throwable e) {
				status = Status.OK_STATUS;
			}
		}
		return status;
	}

	public void setValidateFieldsStatus(IStatus status) {
		validateFieldsStatus  = status;
	}
	
	/**
	 * The first call computes validateFields and caches it; later calls return the cache even if
	 * fields changed, until setValidateFieldsStatus replaces it.
	 */
	public IStatus getValidateFieldsStatus() {
		if (validateFieldsStatus == null) {
			IStatus ret = Status.OK_STATUS;
			ret = validateFields();
			validateFieldsStatus = ret;
		}
		return validateFieldsStatus;
	}
	
	public void setLicenseFieldStatus(IStatus status) {
		licenseFieldStatus = status;
	}
	
	/**
	 * Caches only the license part; it is independent of the cache held by
	 * getValidateFieldsStatus.
	 */
	public IStatus getLicenseFieldStatus() {
		if (licenseFieldStatus == null) {
			IStatus ret = Status.OK_STATUS;
			ret = getLicenseData().validateLicenseField();
			licenseFieldStatus = ret;
		}
		return licenseFieldStatus;
	}
	
	public void setPathFieldsStatus(IStatus status) {
		pathFieldsStatus = status;
	}
	
	/**
	 * Caches validatePathFields, which may read context roots from the server on first use.
	 */
	public IStatus getPathFieldsStatus() {
		if (pathFieldsStatus == null) {
			IStatus ret = Status.OK_STATUS;
			ret = validatePathFields();
			pathFieldsStatus = ret;
		}
		return pathFieldsStatus;
	}
	
	public RAMConfigurationBean getRamConfigurationBean() {
		return ramConfigurationBean;
	}

	public String getWebServerPathURL() {
		return webServerPathURL;
	}
	
	public void setWebServerPathURL(String webServerPathURL) {
		this.webServerPathURL = webServerPathURL;
	}

	public String getWebServicesPathURL() {
		return webServicesPathURL;
	}
	
	public void setWebServicesPathURL(String webServicesPathURL) {
		this.webServicesPathURL = webServicesPathURL;
	}
	
	public void setParameterMap(Map parameterMap) {
		this.parameterMap = parameterMap;
	}

	/**
	 * Both the locale and the server come from the owning bean, so changes there are seen on the
	 * next call.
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
	 * Each URL is passed through Utility.insertWordBreak with width 60 and "<wbr/>" markup; map
	 * keys are the field names, and null URLs are passed through unchanged to that helper.
	 */
	public Map getFormattedRepositoryPaths() {
		Map formattedPathsURL = new HashMap();
		String webServerPathURL = Utility.insertWordBreak(getWebServerPathURL(),60, "<wbr/>"); //$NON-NLS-1$ //$NON-NLS-2$
		formattedPathsURL.put("webServerPathURL", webServerPathURL); //$NON-NLS-1$
		String webServicesPathURL = Utility.insertWordBreak(getWebServicesPathURL(),60, "<wbr/>"); //$NON-NLS-1$ //$NON-NLS-2$
		formattedPathsURL.put("webServicesPathURL", webServicesPathURL); //$NON-NLS-1$
		String helpApplicationURL = Utility.insertWordBreak(getHelpApplicationURL(),60, "<wbr/>"); //$NON-NLS-1$ //$NON-NLS-2$
		formattedPathsURL.put("helpApplicationURL", helpApplicationURL); //$NON-NLS-1$
		String assetApplicationURL = Utility.insertWordBreak(getAssetApplicationURL(),60, "<wbr/>"); //$NON-NLS-1$ //$NON-NLS-2$
		formattedPathsURL.put("assetApplicationURL", assetApplicationURL); //$NON-NLS-1$
		return formattedPathsURL;
	}
	
	/**
	 * When the root is still null, this triggers a read of every null root, not just this one.
	 */
	public String getWebServerContextRoot() {
		if (webServerContextRoot == null) { //read from the installed application
			initializeContextRoots();
		}
		return webServerContextRoot;
	}
	
	/**
	 * Each null root is read from its application's web module, but only when that application's
	 * install status is OK; otherwise it stays null and every getter call retries. The two RAM
	 * blocks fill both RAM roots whichever one was null, for example when the web root came from a
	 * request but the services root did not.
	 */
	private void initializeContextRoots() {
		InstallRAMSetupBean installRAMSetupBean = getRamConfigurationBean().getInstallRAMSetupBean();
		if (webServerContextRoot == null && installRAMSetupBean.getInstallRAMStatus().isOK()) {
			webServerContextRoot = Utility.getContextRoot(
					"RAM1WebApplication",  //$NON-NLS-1$
					"com.ibm.ram.repository.web.war+WEB-INF/web.xml",  //$NON-NLS-1$
					(IWASServer)getServer());
			if (webServicesContextRoot == null) {
				webServicesContextRoot = Utility.getContextRoot(
						"RAM1WebApplication",  //$NON-NLS-1$
						"com.ibm.ram.repository.web.ws.was.war+WEB-INF/web.xml",  //$NON-NLS-1$
						(IWASServer)getServer());
			}
		}
		if (webServicesContextRoot == null && installRAMSetupBean.getInstallRAMStatus().isOK()) {
			webServicesContextRoot = Utility.getContextRoot(
					"RAM1WebApplication",  //$NON-NLS-1$
					"com.ibm.ram.repository.web.ws.was.war+WEB-INF/web.xml",  //$NON-NLS-1$
					(IWASServer)getServer());
			if (webServerContextRoot == null) {
				webServerContextRoot = Utility.getContextRoot(
						"RAM1WebApplication",  //$NON-NLS-1$
						"com.ibm.ram.repository.web.war+WEB-INF/web.xml",  //$NON-NLS-1$
						(IWASServer)getServer());
			}
		}
		if (helpApplicationContextRoot == null && installRAMSetupBean.getInstallRAMHelpStatus().isOK()) {
			helpApplicationContextRoot = Utility.getContextRoot(
					installRAMSetupBean.getInstalledRamHelpApplicationName(), 
					"ramhelp.war+WEB-INF/web.xml",  //$NON-NLS-1$
					(IWASServer)getServer());
		}
		if (assetApplicationContextRoot == null && installRAMSetupBean.getInstallRAMAssetStatus().isOK()) {
			assetApplicationContextRoot = Utility.getContextRoot(
					installRAMSetupBean.getInstalledRamAssetApplicationName(), 
					"rmcabdgovernprocess.war+WEB-INF/web.xml",  //$NON-NLS-1$
					(IWASServer)getServer());
		}
	}

	public void setWebServerContextRoot(String webServerContextRoot) {
		// Blank values never raise the flag but still overwrite the field, so setting "" clears
		// the root and makes the next getter read it from the server again.
		if (!Utility.isEmptyString(webServerContextRoot) && !webServerContextRoot.equals(this.webServerContextRoot)) {
			ramContextRootChanged = true;
		}
		this.webServerContextRoot = webServerContextRoot;
	}

	public String getWebServicesContextRoot() {
		if (webServicesContextRoot == null) {
			initializeContextRoots();
		}
		return webServicesContextRoot;
	}

	public void setWebServicesContextRoot(String webServicesContextRoot) {
		if (!Utility.isEmptyString(webServicesContextRoot) && !webServicesContextRoot.equals(this.webServicesContextRoot)) {
			ramContextRootChanged = true;
		}
		this.webServicesContextRoot = webServicesContextRoot;
	}

	public String getHelpApplicationContextRoot() {
		if (helpApplicationContextRoot == null) {
			initializeContextRoots();
		}
		return helpApplicationContextRoot;
	}

	public void setHelpApplicationContextRoot(String helpApplicationContextRoot) {
		if (!Utility.isEmptyString(helpApplicationContextRoot) && !helpApplicationContextRoot.equals(this.helpApplicationContextRoot)) {
			helpContextRootChanged = true;
		}
		this.helpApplicationContextRoot = helpApplicationContextRoot;
	}

	public String getAssetApplicationContextRoot() {
		if (assetApplicationContextRoot == null) {
			initializeContextRoots();
		}
		return assetApplicationContextRoot;
	}

	public void setAssetApplicationContextRoot(String assetApplicationContextRoot) {
		if (!Utility.isEmptyString(assetApplicationContextRoot) && !assetApplicationContextRoot.equals(this.assetApplicationContextRoot)) {
			assetContextRootChanged = true;
		}
		this.assetApplicationContextRoot = assetApplicationContextRoot;
	}
	
	public String getRepositoryPathServer() {
		if (repositoryPathServer == null) {
			String url = null;
			if (!validateWebServerURLField().isError()) {
				url = getWebServerPathURL();
			} else if (!validateWebServicesURLField().isError()) {
				url = getWebServicesPathURL();
			}
			repositoryPathServer = createRepositoryPath(url);
		}
		return repositoryPathServer;
	}


	private String createRepositoryPath(String url) 
	{
		String repositoryPath = null;
		try {
			if( url != null ){
				final URL thisURL = new URL(url);
				final String host = thisURL.getHost();
				final int port = thisURL.getPort();
				repositoryPath = new StringBuilder(thisURL.getProtocol()).append("://").append(thisURL.getHost()).toString(); //$NON-NLS-1$
				if( thisURL.getPort() != -1 ) {
					repositoryPath = new StringBuilder(repositoryPath).append(":").append(Integer.toString(thisURL.getPort())).toString(); //$NON-NLS-1$
				}
			}
		} catch (MalformedURLException e) {
		}
		return repositoryPath;
	}
	
	/*
	 * Basic view is possible when every set path URL of an installed application matches its context root.
	 */
	public boolean isBasicViewPossible() {
		// Each application is checked only when it is installed and its URL is non-empty, and
		// checking stops at the first mismatch. An installed application whose root could not be
		// read has a null root, so validatePathURLContextRoot returns an error and basic view is
		// not possible.
		boolean isBasicViewPossible = true;
		if (getRamConfigurationBean().getInstallRAMSetupBean().getInstallRAMStatus().isOK()) { //check RAM
			String pathURL = getWebServerPathURL();
			if (!Utility.isEmptyString(pathURL)) {
				String appContextRoot = getWebServerContextRoot();
				IStatus status = validatePathURLContextRoot(appContextRoot, pathURL);
				if (!status.isOK()) {
					isBasicViewPossible = false;
				}
			}
			if (isBasicViewPossible) {
				pathURL = getWebServicesPathURL();
				if (!Utility.isEmptyString(pathURL)) {
					String appContextRoot = getWebServicesContextRoot();
					IStatus status = validatePathURLContextRoot(appContextRoot, pathURL);
					if (!status.isOK()) {
						isBasicViewPossible = false;
					}
				}
			}
		} 
		if (isBasicViewPossible && getRamConfigurationBean().getInstallRAMSetupBean().getInstallRAMHelpStatus().isOK()) { //check help
			String pathURL = getHelpApplicationURL();
			if (!Utility.isEmptyString(pathURL)) {
				String appContextRoot = getHelpApplicationContextRoot();
				IStatus status = validatePathURLContextRoot(appContextRoot, pathURL);
				if (!status.isOK()) {
					isBasicViewPossible = false;
				}
			}
		}
		if (isBasicViewPossible && getRamConfigurationBean().getInstallRAMSetupBean().getInstallRAMAssetStatus().isOK()) { //check asset
			String pathURL = getAssetApplicationURL();
			if (!Utility.isEmptyString(pathURL)) {
				String appContextRoot = getAssetApplicationContextRoot();
				IStatus status = validatePathURLContextRoot(appContextRoot, pathURL);
				if (!status.isOK()) {
					isBasicViewPossible = false;
				}
			}
		}
		
		return isBasicViewPossible;
	}
	
	/**
	 * Reflects only the stored repository version read by
	 * readRAMConfigurationPropertiesFromDatabase; it is true until that read runs.
	 */
	public boolean isContextRootEditable() {
		return isContextRootEditable;
	}
	
	public LogAccessBean getLogAccessBean() {
		return getRamConfigurationBean().getLogAccessBean();
	}

	/**
	 * Writes nothing for a null writer; otherwise it prints five label and value lines: license
	 * type, then the four URLs, each of which may print as null.
	 */
	public void getConfigurationSummary(PrintWriter out) {
		if (out != null) {
			out.println(LogMessages.getFormattedAttributes(SetupMessages.getString("label_settings_license_type"),getLicenseType())); //$NON-NLS-1$
			out.println(LogMessages.getFormattedAttributes(SetupMessages.getString("label_settings_web_server_path"),getWebServerPathURL())); //$NON-NLS-1$
			out.println(LogMessages.getFormattedAttributes(SetupMessages.getString("label_settings_web_services"),getWebServicesPathURL())); //$NON-NLS-1$
			out.println(LogMessages.getFormattedAttributes(SetupMessages.getString("label_example_settings_info_center"),getHelpApplicationURL())); //$NON-NLS-1$
			out.println(LogMessages.getFormattedAttributes(SetupMessages.getString("label_settings_abdp"),getAssetApplicationURL())); //$NON-NLS-1$
		}
	}


}
