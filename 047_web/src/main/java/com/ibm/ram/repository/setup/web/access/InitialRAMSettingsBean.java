/*
 * Holds the initial repository settings from a setup page: a license server in port@host form and
 * four URLs for the web server, web services, help and asset applications.
 * initializePropertiesFromRequest copies posted values into the fields, and
 * readRAMConfigurationPropertiesFromDatabase loads stored values through the session's
 * RAMConfigurationBean connection. validateFields checks each value and returns one combined
 * status, which getValidateFieldsStatus caches. setupRAMConfiguration builds a Properties set from
 * the fields, compares it with the database and writes it only when something differs. During the
 * write it stops the running application and then starts it again. Locale, server and install
 * status come from the parent bean passed to the constructor.
 */
package com.ibm.ram.repository.setup.web.access;

import com.ibm.ram.repository.setup.web.IServer;
import com.ibm.ram.repository.setup.web.RAMSessionAccessor;
import com.ibm.ram.repository.setup.web.WASServer;
import com.ibm.ram.repository.setup.web.bundles.SetupMessages;
import com.ibm.ram.repository.setup.web.database.RAMConfigurationTable;
import com.ibm.ram.repository.setup.web.security.Utility;
import com.ibm.ram.repository.setup.web.servlets.IStatus;
import com.ibm.ram.repository.setup.web.servlets.Status;

import java.net.MalformedURLException;
import java.net.URL;
import java.sql.Connection;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.StringTokenizer;

public class InitialRAMSettingsBean extends AbstractAccessBean {

	/**
	 * Cached result of validateFields, filled lazily by getValidateFieldsStatus; null means it has
	 * not been computed yet.
	 */
	private IStatus validateFieldsStatus;
	private String licenseField;

	private String helpApplicationURL;

	private String assetApplicationURL;

	private String webServicesPathURL;

	private String webServerPathURL;
	/**
	 * Parent page bean, used for locale, server and install status. Database work instead uses the
	 * bean looked up from the session.
	 */
	private RAMConfigurationBean ramConfigurationBean;

	/**
	 * Constructor. Instantiates a new instance of InitialRAMSettingsBean.
	 *
	 * @param ramConfigurationBean The parent RAM Configuration page bean
	 */
	public InitialRAMSettingsBean(RAMConfigurationBean ramConfigurationBean) {
		this.ramConfigurationBean = ramConfigurationBean;
	}

	@Override
	public boolean validateBean() {
		boolean ret = false;
		return ret;
	}

	/**
	 * Nothing happens when the stored properties already match. Otherwise the application is
	 * stopped only if it was running, so it is restarted only in that case. The restart sits in
	 * finally, so it happens even when the write throws. getServer is cast to WASServer, so any
	 * other IServer implementation fails here with a ClassCastException.
	 */
	public void setupRAMConfiguration() {
		boolean isChanged = isRAMConfigurationPropertiesChanged();
		if (isChanged) {
			WASServer server = ((WASServer) getServer());

			boolean wasRunning = false;

			// The assignment inside the condition records whether the application was running, for
			// the finally block below.
			if (wasRunning = server.isApplicationRunning("RAM1WebApplication")) {
				server.stopApplication("RAM1WebApplication");
			}
			try {
				writeRAMConfigurationPropertiesToDatabase();
			} finally {
				if (wasRunning) {
					server.startApplication("RAM1WebApplication");
				}
			}
		}
	}

	/**
	 * Any failure, including a missing session bean or connection, is printed and rethrown as a
	 * RuntimeException. In that case setupRAMConfiguration neither writes nor restarts anything.
	 */
	private boolean isRAMConfigurationPropertiesChanged() {
		boolean isChanged = false;
		// This lookup uses the session attribute rather than the constructor's bean, so the
		// session must hold "ramConfigurationBean" with a database setup bean.
		RAMConfigurationBean ramConfigurationBean =
				(RAMConfigurationBean) RAMSessionAccessor.getAttribute(getSession(), "ramConfigurationBean");
		try {
			Connection connection = ramConfigurationBean.getDatabaseSetupBean().getConnection();
			Properties ramConfigProperties = createRAMConfigProperties();
			isChanged = RAMConfigurationTable.isConfigurationPropertiesChanged(connection, ramConfigProperties, null);
		} catch (Throwable e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
		return isChanged;
	}

	/**
	 * Properties rejects null values with a NullPointerException, so every field must be set
	 * first. Otherwise the callers' catch blocks rethrow the failure.
	 */
	private Properties createRAMConfigProperties() {
		// Keys are written in the same form used for the change check and the write, so both see
		// identical values.
		Properties ramConfigProperties = new Properties();
		ramConfigProperties.put("com.ibm.ram.license.info", getLicenseField());
		// The web server path goes through the add-trailing-slash helper, while the other three
		// paths below go through the remove helper.
		ramConfigProperties.put("ram.serverPath", Utility
				.addTrailingForwardSlashIfNecessary(getWebServerPathURL()));
		ramConfigProperties.put("com.ibm.ram.ws.path", Utility
				.removeTrailingForwardSlashIfNecessary(getWebServicesPathURL()));
		ramConfigProperties.put("docPath", Utility
				.removeTrailingForwardSlashIfNecessary(getHelpApplicationURL()));
		ramConfigProperties.put("abdPath", Utility
				.removeTrailingForwardSlashIfNecessary(getAssetApplicationURL()));
		return ramConfigProperties;
	}

	/**
	 * A failure here is printed and rethrown as a RuntimeException.
	 */
	private void writeRAMConfigurationPropertiesToDatabase() {
		// Builds the same Properties as the change check from the current field values, so fields
		// changed between the two calls are what get written.
		RAMConfigurationBean ramConfigurationBean =
				(RAMConfigurationBean) RAMSessionAccessor.getAttribute(getSession(), "ramConfigurationBean");
		try {
			Connection connection = ramConfigurationBean.getDatabaseSetupBean().getConnection();
			Properties ramConfigProperties = createRAMConfigProperties();
			RAMConfigurationTable.setProperties(connection, ramConfigProperties, null);
		} catch (Throwable e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
	}

	public String getHelpApplicationURL() {
		return helpApplicationURL;
	}

	public String getAssetApplicationURL() {
		return assetApplicationURL;
	}

	public String getLicenseField() {
		return licenseField;
	}

	@Override
	public void initializePropertiesFromRequest() {
		if (getRequest() != null) {
			// A field is overwritten only when its parameter is present, so a form that omits a
			// field keeps the earlier value. The two server fields are read from parameters named
			// webServicesURL and webServerURL.
			if (request.getParameterMap().containsKey("licenseField")) {
				setLicenseField(getRequest().getParameter("licenseField"));
			}
			if (request.getParameterMap().containsKey("helpApplicationURL")) {
				setHelpApplicationURL(getRequest().getParameter("helpApplicationURL"));
			}
			if (request.getParameterMap().containsKey("assetApplicationURL")) {
				setAssetApplicationURL(getRequest().getParameter("assetApplicationURL"));
			}
			if (request.getParameterMap().containsKey("webServicesURL")) {
				setWebServicesPathURL(getRequest().getParameter("webServicesURL"));
			}
			if (request.getParameterMap().containsKey("webServerURL")) {
				setWebServerPathURL(getRequest().getParameter("webServerURL"));
			}
		}
	}

	/**
	 * Only delegates to the database read and adds no other work.
	 */
	public void readRAMConfiguration() {
		readRAMConfigurationPropertiesFromDatabase();
	}

	public void readRAMConfigurationPropertiesFromDatabase() {
		RAMConfigurationBean ramConfigurationBean =
				(RAMConfigurationBean) RAMSessionAccessor.getAttribute(getSession(), "ramConfigurationBean");
		try {
			// License, help and asset values are taken as stored, even when null. The two server
			// paths are adopted only when validateSomserver accepts them, so a stored placeholder
			// path leaves the current field unchanged.
			Connection connection = ramConfigurationBean.getDatabaseSetupBean().getConnection();
			setLicenseField(RAMConfigurationTable.getPropertyValue(connection,
					"com.ibm.ram.license.info", null));
			String dbWebServerPath =
					RAMConfigurationTable.getPropertyValue(connection, "ram.serverPath", null);
			if (validateSomserver(dbWebServerPath).isOK()) {
				setWebServerPathURL(dbWebServerPath);
			}
			String dbWebServicesPath =
					RAMConfigurationTable.getPropertyValue(connection,
							"com.ibm.ram.ws.path", null);
			if (validateSomserver(dbWebServicesPath).isOK()) {
				setWebServicesPathURL(dbWebServicesPath);
			}
			setHelpApplicationURL(RAMConfigurationTable.getPropertyValue(connection,
					"docPath", null));
			setAssetApplicationURL(RAMConfigurationTable.getPropertyValue(connection,
					"abdPath", null));
		} catch (Throwable e) {
			// Any failure is printed and swallowed, so fields read before the failure keep their
			// new values and the rest keep their old ones.
			e.printStackTrace();
		}
	}

	public void setHelpApplicationURL(String propertyValue) {
		helpApplicationURL = propertyValue;
	}

	public void setAssetApplicationURL(String propertyValue) {
		assetApplicationURL = propertyValue;
	}

	public void setLicenseField(String propertyValue) {
		licenseField = propertyValue;
	}

	/**
	 * Checks run in a fixed order: license, help, asset, web server, web services. An error stops
	 * the chain and is returned at once. If there is no error, the first warning in the same order
	 * is returned, and OK only when there is none. For example, a help warning with a web server
	 * error returns the web server error, because checking stops at the first error.
	 */
	public IStatus validateFields() {
		IStatus ret = Status.ERROR_STATUS;
		IStatus status = validateLicenseField();
		if (!status.isError()) {
			IStatus helpStatus = validateHelpURLField();
			if (!helpStatus.isError()) {
				IStatus assetStatus = validateAssetURLField();
				if (!assetStatus.isError()) {
					IStatus webServerPathStatus = validateWebServerURLField();
					if (!webServerPathStatus.isError()) {
						IStatus webServicesPathStatus = validateWebServicesURLField();
						if (!webServicesPathStatus.isError()) {
							if (!status.isWarning()) {
								if (!helpStatus.isWarning()) {
									if (!assetStatus.isWarning()) {
										if (!webServerPathStatus.isWarning()) {
											if (!webServicesPathStatus.isWarning()) {
												ret = Status.OK_STATUS;
											} else {
												ret = webServicesPathStatus;
											}
										} else {
											ret = webServerPathStatus;
										}
									} else {
										ret = assetStatus;
									}
								} else {
									ret = helpStatus;
								}
							} else {
								ret = status;
							}
						} else {
							ret = webServicesPathStatus;
						}
					} else {
						ret = webServerPathStatus;
					}
				} else {
					ret = assetStatus;
				}
			} else {
				ret = helpStatus;
			}
		} else {
			ret = status;
		}
		return ret;
	}

	private IStatus validateLicenseField() {
		IStatus status = Status.ERROR_STATUS;
		// An empty license field fails with code 4. The literal "ram_internal_license" gets code 2
		// with the invalid-format message instead.
		if (Utility.isEmptyString(getLicenseField())) {
			status =
					new Status(4, "ram_config_error",
							SetupMessages.getString("ramConfig_licenseField_empty", getLocale()));
		} else if ("ram_internal_license".equals(getLicenseField())) {
			status =
					new Status(2, "ram_config_error",
							SetupMessages.getString("ramConfig_licenseField_invalidFormat", getLocale()));
		} else {
			// Expected format is port@host
			StringTokenizer tokenizer = new StringTokenizer(getLicenseField(), "@");
			if (tokenizer.countTokens() == 2) {
				String portField = tokenizer.nextToken();
				String host = tokenizer.nextToken();
				try {
					// A NumberFormatException from the port check is reported the same way as a
					// port that fails the check.
					if (Utility.isValidPort(portField)) {
						if (Utility.isValidHostName(host)) {
							status = Status.OK_STATUS;
						} else {
							status =
									new Status(4, "ram_config_error", MessageFormat.format(
											SetupMessages.getString("ramConfig_licenseField_host_invalid", getLocale()), host));
						}
					} else {
						status =
								new Status(4, "ram_config_error", SetupMessages.getString(
										"ramConfig_licenseField_invalidPort", getLocale()));
					}
				} catch (NumberFormatException e) {
					status =
							new Status(4, "ram_config_error", SetupMessages.getString(
									"ramConfig_licenseField_invalidPort", getLocale()));
				}
			} else {
				status =
						new Status(4, "ram_config_error", SetupMessages.getString(
								"ramConfig_licenseField_invalidFormat", getLocale()));
			}
		}
		return status;
	}

	private IStatus validateWebServicesURLField() {
		// Order of checks: empty value, then placeholder host, then URL syntax, then http/https
		// scheme, then host equal to "localhost", then whether RAM is installed. The first check
		// that fails sets the status.
		IStatus status = Status.ERROR_STATUS;
		if (Utility.isEmptyString(getWebServicesPathURL())) {
			status =
					new Status(4, "ram_config_error", SetupMessages.getString(
							"ramConfig_webServicesURL_empty", getLocale()));
		} else {
			try {
				if (!validateSomserver(getWebServicesPathURL()).isOK()) {
					status =
							new Status(4, "ram_config_error", SetupMessages.getString(
									"ramConfig_webServicesURL_invalidValue", getLocale()));
				} else {
					URL webServicesURL = new URL(getWebServicesPathURL());
					webServicesURL.getHost();
					webServicesURL.getPort();
					if (!"http".equalsIgnoreCase(webServicesURL.getProtocol())
							&& !"https".equalsIgnoreCase(webServicesURL.getProtocol())) {
						throw new MalformedURLException();
					}
					if ("localhost".equals(webServicesURL.getHost())) {
						status =
								new Status(2, "ram_config_error", SetupMessages.getString(
										"ramConfig_webServicesURL_isLocalhost", getLocale()));
					} else if (!getRamConfigurationBean().getInstallRAMSetupBean().getInstallRAMStatus().isOK()) {
						status =
								new Status(2, "ram_config_error", SetupMessages.getString(
										"ramConfig_webServicesURL_RAMNotInstalled", getLocale()));
					} else {
						status = Status.OK_STATUS;
					}
				}
			} catch (MalformedURLException e) {
				status =
						new Status(4, "ram_config_error", SetupMessages.getString(
								"ramConfig_webServicesURL_invalidFormat", getLocale()));
			} catch (Throwable e) {
				// Any other failure, including an exception while reading the install status, ends
				// with OK_STATUS rather than an error.
				status = Status.OK_STATUS;
			}
		}
		return status;
	}

	private IStatus validateWebServerURLField() {
		// Same sequence as the web services check, with the web server message keys. The
		// empty-value message uses code 4 here.
		IStatus status = Status.ERROR_STATUS;
		if (Utility.isEmptyString(getWebServerPathURL())) {
			status =
					new Status(4, "ram_config_error", SetupMessages.getString(
							"ramConfig_webServerURL_empty", getLocale()));
		} else {
			try {
				if (!validateSomserver(getWebServerPathURL()).isOK()) {
					status =
							new Status(4, "ram_config_error", SetupMessages.getString(
									"ramConfig_webServerURL_invalidValue", getLocale()));
				} else {
					URL webServerURL = new URL(getWebServerPathURL());
					webServerURL.getHost();
					webServerURL.getPort();
					if (!"http".equalsIgnoreCase(webServerURL.getProtocol())
							&& !"https".equalsIgnoreCase(webServerURL.getProtocol())) {
						throw new MalformedURLException();
					}
					if ("localhost".equals(webServerURL.getHost())) {
						status =
								new Status(2, "ram_config_error", SetupMessages.getString(
										"ramConfig_webServerURL_isLocalhost", getLocale()));
					} else if (!getRamConfigurationBean().getInstallRAMSetupBean().getInstallRAMStatus().isOK()) {
						status =
								new Status(2, "ram_config_error", SetupMessages.getString(
										"ramConfig_webServerURL_RAMNotInstalled", getLocale()));
					} else {
						status = Status.OK_STATUS;
					}
				}
			} catch (MalformedURLException e) {
				status =
						new Status(4, "ram_config_error", SetupMessages.getString(
								"ramConfig_webServerURL_invalidFormat", getLocale()));
			} catch (Throwable e) {
				status = Status.OK_STATUS;
			}
		}
		return status;
	}

	private IStatus validateHelpURLField() {
		// Unlike the two server URLs, an empty help URL gets code 2, and there is no
		// placeholder-host check. Install state comes from getInstallRAMHelpStatus.
		IStatus status = Status.ERROR_STATUS;
		if (Utility.isEmptyString(getHelpApplicationURL())) {
			status =
					new Status(2, "ram_config_error", SetupMessages.getString(
							"ramConfig_helpApplicationURL_empty", getLocale()));
		} else {
			try {
				URL helpURL = new URL(getHelpApplicationURL());
				helpURL.getHost();
				helpURL.getPort();
				if (!"http".equalsIgnoreCase(helpURL.getProtocol())
						&& !"https".equalsIgnoreCase(helpURL.getProtocol())) {
					throw new MalformedURLException();
				}
				if ("localhost".equals(helpURL.getHost())) {
					status =
							new Status(2, "ram_config_error", SetupMessages.getString(
									"ramConfig_helpApplicationURL_isLocalhost", getLocale()));
				} else if (!getRamConfigurationBean().getInstallRAMSetupBean().getInstallRAMHelpStatus().isOK()) {
					status =
							new Status(2, "ram_config_error", SetupMessages.getString(
									"ramConfig_helpApplicationURL_helpNotInstalled", getLocale()));
				} else {
					status = Status.OK_STATUS;
				}
			} catch (MalformedURLException e) {
				status =
						new Status(4, "ram_config_error", SetupMessages.getString(
								"ramConfig_helpApplicationURL_invalidFormat", getLocale()));
			} catch (Throwable e) {
				status = Status.OK_STATUS;
			}
		}
		return status;
	}

	private IStatus validateAssetURLField() {
		// Same pattern as the help check, but install state comes from getInstallRAMAssetStatus.
		// An empty value also gets code 2.
		IStatus status = Status.ERROR_STATUS;
		if (Utility.isEmptyString(getAssetApplicationURL())) {
			status =
					new Status(2, "ram_config_error", SetupMessages.getString(
							"ramConfig_assetApplicationURL_empty", getLocale()));
		} else {
			try {
				URL assetURL = new URL(getAssetApplicationURL());
				assetURL.getHost();
				assetURL.getPort();
				if (!"http".equalsIgnoreCase(assetURL.getProtocol())
						&& !"https".equalsIgnoreCase(assetURL.getProtocol())) {
					throw new MalformedURLException();
				}
				if ("localhost".equals(assetURL.getHost())) {
					status =
							new Status(2, "ram_config_error", SetupMessages.getString(
									"ramConfig_assetApplicationURL_isLocalhost", getLocale()));
				} else if (!getRamConfigurationBean().getInstallRAMSetupBean().getInstallRAMAssetStatus().isOK()) {
					status =
							new Status(2, "ram_config_error", SetupMessages.getString(
									"ramConfig_assetApplicationURL_assetNotInstalled", getLocale()));
				} else {
					status = Status.OK_STATUS;
				}
			} catch (MalformedURLException e) {
				status =
						new Status(4, "ram_config_error", SetupMessages.getString(
								"ramConfig_assetApplicationURL_invalidFormat", getLocale()));
			} catch (Throwable e) {
				status = Status.OK_STATUS;
			}
		}
		return status;
	}

	/**
	 * Returns an error status if the path still points at the placeholder server.
	 */
	public IStatus validateSomserver(String path) {
		IStatus status = Status.ERROR_STATUS;
		if (path == null || !path.startsWith("http://somserver.example")) {
			status = Status.OK_STATUS;
		}
		return status;
	}

	/**
	 * Passing null clears the cache, so the next getValidateFieldsStatus call runs validateFields
	 * again against the current fields.
	 */
	public void setValidateFieldsStatus(IStatus status) {
		this.validateFieldsStatus = status;
	}

	public IStatus getValidateFieldsStatus() {
		// The first call computes and stores the status. Later calls return that stored value even
		// if the fields have changed since, until the setter resets it.
		if (validateFieldsStatus == null) {
			IStatus ret = Status.OK_STATUS;
			ret = validateFields();
			validateFieldsStatus = ret;
		}
		return validateFieldsStatus;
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

	/**
	 * Get the locale of the setup tool
	 *
	 * @return The locale
	 */
	public Locale getLocale() {
		// Requires the constructor's bean to be non-null; the validators use this for every
		// message lookup.
		return getRamConfigurationBean().getLocale();
	}

	/**
	 * Get the server
	 *
	 * @return The server
	 */
	public IServer getServer() {
		return getRamConfigurationBean().getServer();
	}

	/**
	 * Returns the four URLs keyed by their field names, each passed through insertWordBreak with
	 * width 60 and "<wbr/>" as the break marker for display. The license field is not included.
	 */
	public Map getFormattedRepositoryPaths() {
		Map formattedPathsURL = new HashMap();
		String webServerPathURL = Utility.insertWordBreak(getWebServerPathURL(), 60, "<wbr/>");
		formattedPathsURL.put(("webServerPathURL"), webServerPathURL);
		String webServicesPathURL = Utility.insertWordBreak(getWebServicesPathURL(), 60, "<wbr/>");
		formattedPathsURL.put(("webServicesPathURL"), webServicesPathURL);
		String helpApplicationURL = Utility.insertWordBreak(getHelpApplicationURL(), 60, "<wbr/>");
		formattedPathsURL.put(("helpApplicationURL"), helpApplicationURL);
		String assetApplicationURL = Utility.insertWordBreak(getAssetApplicationURL(), 60, "<wbr/>");
		formattedPathsURL.put(("assetApplicationURL"), assetApplicationURL);
		return formattedPathsURL;
	}
}
