/*
 * Backs a JSF admin page that reads and saves repository settings: an on/off status and a timeout
 * for a content integration, three index job schedules, and log4j levels for three package
 * loggers. Each getter loads its value from ConfigurationManager on first use and caches it in a
 * field, and each setter only overwrites the field, so a non-null field means the page read or set
 * that value. doSaveConfiguration writes each non-null value back, checking schedules first. It
 * then applies the log levels in this process and publishes them as alternating package:level text
 * in the "com.ibm.ram.logs" stale cache entry. Each new instance's constructor reads that entry
 * back and applies it, and shows a warning once the restart entry has been marked stale.
 * doExportModel streams a zip export of the repository to the HTTP response.
 */
package pagecode.admin.repository;

import com.ibm.ram.repository.configuration.ConfigurationManager;
import com.ibm.ram.repository.configuration.RAMConfigurationException;
import com.ibm.ram.repository.core.IRepositoryAccess.CollisionDetectedException;
import com.ibm.ram.repository.core.IRepositoryAccess.StaleData;
import com.ibm.ram.repository.core.ImportExportManager;
import com.ibm.ram.repository.core.StaleCacheManager;
import com.ibm.ram.repository.core.StaleCacheManager.StaleToken;
import com.ibm.ram.repository.web.bundles.WebMessages;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import javax.faces.application.FacesMessage;
import javax.faces.model.SelectItem;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

import pagecode.PageCodeBase;

public class AdvancedConfiguration extends PageCodeBase {
	/**
	 * A logger for this class - uses the log4j Level.DEBUG, INFO, ERROR, etc. to print messages to the 
	 * Console at the chosen level
	 */
	private static Logger logger = Logger.getLogger(AdvancedConfiguration.class);
	
	/**
	 * Logger names the page works with; only the first, third and fourth of these are saved by
	 * doSaveConfiguration, and the rest are exposed only through their name getters.
	 */
	private static final String RAM_PACKAGE = "com.ibm.ram";
	private static final String REPOSITORY_PACKAGE = "com.ibm.ram.repository";
	private static final String FSEARCH_PACKAGE = "com.ibm.fsearch";
	private static final String PAGECODE_PACKAGE = "pagecode";
	private static final String WEB_PACKAGE = "com.ibm.ram.repository.web";
	private static final String PROBLEMS_PACKAGE = "com.ibm.ram.problems";
	private static final String WSRR_PACKAGE = "com.ibm.ram.wsrr";
	private static final String DEFECTS_PACKAGE = "com.ibm.ram.defects";
	
	/**
	 * Holds "true" or "false" as text; it stays null until isStellentOn or setStellentOn runs, and
	 * while null the save skips the status property.
	 */
	private String stellentStatus;
	/**
	 * Holds the timeout in minutes as text, not in the milliseconds the configuration property
	 * stores.
	 */
	private String stellentTimeout;
	private List debugLevels;
	private String ramLoggingLevel;
	private String fsearchLoggingLevel;
	private String pagecodeLoggingLevel;
	/**
	 * The schedule fields hold a stored property value without its first character, which is the
	 * interval key kept in the matching menu field.
	 */
	private String assetIndexSchedule;
	private String artifactIndexSchedule;
	private String subscriptionIndexSchedule;

	/**
	 * Interval keys: the first character of each schedule property, which decides how
	 * validateProperty checks the rest of the value.
	 */
	public static final String SECONDS_KEY = "s";
	public static final String MINUTES_KEY = "m";
	public static final String HOURS_KEY = "h";
	public static final String DAILY_KEY = "d";
	public static final String WEEKLY_KEY = "w";

	/**
	 * Options for the interval menus; each option's value is one of the interval keys above, and
	 * its label comes from the message bundle.
	 */
	private SelectItem[] timeValues = {
			new SelectItem(SECONDS_KEY, WebMessages.getString("admin_repository_configuration_bean_3")), //$NON-NLS-1$
			new SelectItem(MINUTES_KEY, WebMessages.getString("admin_repository_configuration_bean_4")), //$NON-NLS-1$
			new SelectItem(HOURS_KEY, WebMessages.getString("admin_repository_configuration_bean_5")), //$NON-NLS-1$
			new SelectItem(DAILY_KEY, WebMessages.getString("admin_repository_configuration_bean_6")), //$NON-NLS-1$
			new SelectItem(WEEKLY_KEY, WebMessages.getString("admin_repository_configuration_bean_7")) //$NON-NLS-1$
		};

	/**
	 * Interval key for the asset schedule; at save it is put back in front of assetIndexSchedule
	 * to rebuild the full property.
	 */
	private String assetBuilderMenu;

	private String artifactBuilderMenu;

	private String subscriptionBuilderMenu;

	/**
	 * Each new page bean first applies any log levels another save has published, then warns if a
	 * save has marked a restart as needed.
	 */
	public AdvancedConfiguration() {
		StaleCacheManager manager = StaleCacheManager.getManager();
		// A non-null token is taken as the sign that new levels were published; the levels are
		// applied to this process's loggers and the token is then marked up to date.
		StaleToken staleToken = manager.getStaleToken("com.ibm.ram.logs", false);
		if (staleToken != null) {
			StaleData staleData = manager.getStaleData("com.ibm.ram.logs", false);
			String longData = staleData.getLongData();
			// The text alternates logger name and level, e.g. "com.ibm.ram:DEBUG:pagecode:OFF"
			// gives the pairs (com.ibm.ram, DEBUG) and (pagecode, OFF).
			String[] levels = longData.split(":");
			// Steps two at a time, and the i + 1 bound drops a trailing name that has no level;
			// level text matching none of the branches below leaves that logger unchanged.
			for (int i = 0; i + 1 < levels.length; i += 2) {
				Logger logger = Logger.getLogger(levels[i]);
				if (logger != null) {
					if (levels[i + 1].equals(Level.OFF.toString())) {
						logger.setLevel(Level.OFF);
					} else if (levels[i + 1].equals(Level.DEBUG.toString())) {
						logger.setLevel(Level.DEBUG);
					} else if (levels[i + 1].equals(Level.INFO.toString())) {
						logger.setLevel(Level.INFO);
					} else if (levels[i + 1].equals(Level.WARN.toString())) {
						logger.setLevel(Level.WARN);
					} else if (levels[i + 1].equals(Level.ERROR.toString())) {
						logger.setLevel(Level.ERROR);
					} else if (levels[i + 1].equals(Level.FATAL.toString())) {
						logger.setLevel(Level.FATAL);
					} else if (levels[i + 1].equals(Level.ALL.toString())) {
						logger.setLevel(Level.ALL);
					}
				}
			}
			
			staleToken.markUpToDate();
		}

		// This token is not marked up to date here, so the warning is added on every page built
		// while it is non-null.
		staleToken = manager.getStaleToken("com.ibm.ram.advanced.config.restart", false);
		if (staleToken != null) {
			FacesMessage msg = new FacesMessage(FacesMessage.SEVERITY_WARN,
					WebMessages.getString("admin_repository_advanced_configuration_bean_6"), WebMessages.getString("admin_repository_advanced_configuration_bean_6")); //$NON-NLS-1$ //$NON-NLS-2$
			facesContext.addMessage(null, msg);
		}
	}
	
	// STELLENT
	public String getStellentTimeoutMinutes() {
		// The property holds milliseconds and is turned into whole minutes only on the first call,
		// e.g. the default 25200000 / 60000 = 420, and 90000 gives 1 because integer division
		// drops the fraction.
		if (stellentTimeout == null) {
			stellentTimeout = ConfigurationManager.getInstance().getProperty("com.ibm.ram.stellent.timeout");
			if (stellentTimeout == null) {
				// Default value is 7 hours Java in milliseconds -> 
				// Default value for UI is 7 hours in minutes
				stellentTimeout = String.valueOf(25200000);
			}

			try {
				stellentTimeout = String.valueOf((Integer.parseInt(stellentTimeout)/60000));
			} catch (NumberFormatException nfe) {
				// A non-numeric stored value falls back to 420 minutes, the same as the default.
				stellentTimeout = String.valueOf(420);
			}
		}
		return stellentTimeout;
	}

	/**
	 * Converts the cached minutes back to milliseconds for saving, e.g. 420 * 60000 = 25200000.
	 */
	public String getStellentTimeoutMilliseconds() {
		return String.valueOf(Integer.parseInt( getStellentTimeoutMinutes() ) * 60000);
	}

	/**
	 * Text that is not a number, or a number of zero or less, is ignored and the previous value
	 * stays, including null, in which case the save skips the timeout.
	 */
	public void setStellentTimeoutMinutes(String property) {
		//Only set if > than 0
		try {
		    if (Integer.parseInt(property) > 0) {
			    stellentTimeout = property;			    
		    }
		} catch (NumberFormatException nfe) {}
	}
	
	/**
	 * @return the assetIndexSchedule. Get the part of the schedule property representing 
	 * the "schedule"
	 */
	public String getAssetIndexSchedule() {

		// A stored value such as "m1" is an interval key followed by the schedule; substring(1)
		// keeps "1", and the default gives the same result.
		if (assetIndexSchedule == null) {
			assetIndexSchedule = ConfigurationManager.getInstance().getProperty(
					"com.ibm.ram.quartz.assetindexbuilder.time");

			if (assetIndexSchedule == null) {
				// Default is every minute
				assetIndexSchedule = "m1".substring(1);
			} else {
				assetIndexSchedule = assetIndexSchedule.substring(1);
			}
		}

		return assetIndexSchedule;
	}

	/**
	 * @param assetIndexSchedule
	 *            the assetIndexSchedule to set. Set the part of the schedule property representing 
	 * the "schedule"
	 */
	public void setAssetIndexSchedule(String assetIndexSchedule) {
		// Only the field changes; nothing is written until doSaveConfiguration runs.
		this.assetIndexSchedule = assetIndexSchedule;
	}

	// Artifact Index
	public String getArtifactIndexSchedule() {
		if (artifactIndexSchedule == null) {
			artifactIndexSchedule = ConfigurationManager.getInstance().getProperty(
					"com.ibm.ram.quartz.artifactindexbuilder.time");

			if (artifactIndexSchedule == null) {
				artifactIndexSchedule = "m1".substring(1);
			} else {
				artifactIndexSchedule = artifactIndexSchedule.substring(1);
			}
		}

		return artifactIndexSchedule;
	}

	/**
	 * @param artifactIndexSchedule
	 *            the artifactIndexSchedule to set. Set the part of the schedule property representing 
	 * the "schedule"
	 */
	public void setArtifactIndexSchedule(String artifactIndexSchedule) {
		this.artifactIndexSchedule = artifactIndexSchedule;
	}
	// Subscription Index
	public String getSubscriptionIndexSchedule() {
		if (subscriptionIndexSchedule == null) {
			subscriptionIndexSchedule = ConfigurationManager.getInstance().getProperty("com.ibm.ram.quartz.immediate.subscription.time");
			if (subscriptionIndexSchedule == null) {
				// With no stored value the default constant is used, trimmed of its interval key
				// the same way.
				subscriptionIndexSchedule = ConfigurationManager.QUARTZ_IMMEDIATE_SUBSCRIPTION_JOB_DEFAULT.substring(1);
			} else {
				subscriptionIndexSchedule = subscriptionIndexSchedule.substring(1);
			}
		}

		return subscriptionIndexSchedule;
	}

	/**
	 * @param subscriptionIndexSchedule
	 *            the subscriptionIndexSchedule to set. Set the part of the schedule property representing 
	 * the "schedule"
	 */

	public void setSubscriptionIndexSchedule(String subscriptionIndexSchedule) {
		this.subscriptionIndexSchedule = subscriptionIndexSchedule;
	}
	
	/**
	 * Every value other than the exact text "false" counts as on, including a missing property.
	 */
	public boolean isStellentOn() {
		if (stellentStatus == null) {
			ConfigurationManager configMgr = ConfigurationManager.getInstance();
			stellentStatus = configMgr.getProperty("com.ibm.ram.stellent.status");
		}
		
		if ((stellentStatus != null) && (stellentStatus.equals("false"))) {
			return false;
		}
		
		return true;
	}
	
	/**
	 * Stored as text so that doSaveConfiguration can write it straight into the property.
	 */
	public void setStellentOn(boolean onOff) {	
		if (onOff) {
			stellentStatus = "true";
		} else {
			stellentStatus = "false";
		}
	}
	
	public String getStellentStatus() {
		return stellentStatus;
	}
	
	/**
	 * Built once per bean; the item values are log4j level names, the same texts setLogLevel and
	 * the constructor compare against.
	 */
	public List getDebugLevels() {
		if (debugLevels == null) {
			debugLevels = new ArrayList(7);
			debugLevels.add(new SelectItem("OFF", WebMessages.getString("admin_repository_advanced_off"))); //$NON-NLS-1$
			debugLevels.add(new SelectItem("DEBUG", WebMessages.getString("admin_repository_advanced_debug"))); //$NON-NLS-1$
			debugLevels.add(new SelectItem("INFO", WebMessages.getString("admin_repository_advanced_info"))); //$NON-NLS-1$
			debugLevels.add(new SelectItem("WARN", WebMessages.getString("admin_repository_advanced_warn"))); //$NON-NLS-1$
			debugLevels.add(new SelectItem("ERROR", WebMessages.getString("admin_repository_advanced_error"))); //$NON-NLS-1$
			debugLevels.add(new SelectItem("FATAL", WebMessages.getString("admin_repository_advanced_fatal"))); //$NON-NLS-1$
			debugLevels.add(new SelectItem("ALL", WebMessages.getString("admin_repository_advanced_all"))); //$NON-NLS-1$
		}
		
		return debugLevels;
	}
	
	/**
	 * @return The com.ibm.ram package name
	 */
	public String getRamPackageName() {
		return RAM_PACKAGE;
	}
	
	/**
	 * @return The com.ibm.ram.repository package name
	 */
	public String getRepositoryPackageName() {
		return REPOSITORY_PACKAGE;
	}
	
	/**
	 * @return The com.ibm.fsearch package name
	 */
	public String getFsearchPackageName() {
		return FSEARCH_PACKAGE;
	}
	
	/**
	 * @return The pagecode package name
	 */
	public String getPagecodePackageName() {
		return PAGECODE_PACKAGE;
	}
	
	/**
	 * @return The com.ibm.ram.repository.web package name
	 */
	public String getWebPackageName() {
		return WEB_PACKAGE;
	}

	/**
	 * @return The com.ibm.ram.problems package name
	 */
	public String getProblemsPackageName() {
		return PROBLEMS_PACKAGE;
	}

	/**
	 * @return The com.ibm.ram.wsrr package name
	 */
	public String getWsrrPackageName() {
		return WSRR_PACKAGE;
	}
	
	/**
	 * @return The com.ibm.ram.defects package name
	 */
	public String getDefectsPackageName() {
		return DEFECTS_PACKAGE;
	}
	
	/**
	 * @return The debug level for the 'com.ibm.ram' package.  If not set, will return
	 * OFF.
	 */
	public String getRamLoggingLevel() {
		// Read from the live logger once, then kept, so a later change by the setter is what gets
		// saved.
		if (ramLoggingLevel == null) {
			ramLoggingLevel = getCurrentLogLevel(RAM_PACKAGE);
		}
		
		return ramLoggingLevel;
	}

	/**
	 * @param ramLoggingLevel The debugging level for the 'com.ibm.ram' loggers
	 */
	public void setRamLoggingLevel(String ramLoggingLevel) {
		this.ramLoggingLevel = ramLoggingLevel;
	}

	/**
	 * @return The debug level for the 'com.ibm.fsearch' package.  If not set, will return
	 * OFF.
	 */
	public String getFsearchLoggingLevel() {
		if (fsearchLoggingLevel == null) {
			fsearchLoggingLevel = getCurrentLogLevel(FSEARCH_PACKAGE);
		}
		
		return fsearchLoggingLevel;
	}

	/**
	 * @param fsearchLoggingLevel The debugging level for the 'com.ibm.fsearch' loggers
	 */
	public void setFsearchLoggingLevel(String fsearchLoggingLevel) {
		this.fsearchLoggingLevel = fsearchLoggingLevel;
	}

	/**
	 * @return The debug level for the 'pagecode' package.  If not set, will return
	 * OFF.
	 */
	public String getPagecodeLoggingLevel() {
		if (pagecodeLoggingLevel == null) {
			pagecodeLoggingLevel = getCurrentLogLevel(PAGECODE_PACKAGE);
		}
		
		return pagecodeLoggingLevel;
	}

	/**
	 * @param pagecodeLoggingLevel The debugging level for the 'pagecode' loggers
	 */
	public void setPagecodeLoggingLevel(String pagecodeLoggingLevel) {
		this.pagecodeLoggingLevel = pagecodeLoggingLevel;
	}
	
	/**
	 * log4j getLevel returns only a level set on that logger itself, so a logger that inherits its
	 * level, or has none set, is reported as OFF.
	 */
	private String getCurrentLogLevel(String pack) {
		String logLevel = "";
		Logger logger = Logger.getLogger(pack);
		if ((logger != null) && (logger.getLevel() != null)) { 
			logLevel = logger.getLevel().toString();
		} else {
			logLevel = Level.OFF.toString();
		}

		return logLevel;
	}
	
	/**
	 * Handle the export button call to stream the full repository model
	 * to the response as a zip download.
	 */
	public void doExportModel() {
		// Fixed download name sent in the Content-Disposition header.
		String fileName = "rammodel.zip"; //$NON-NLS-1$
		
		try {
			HttpServletResponse response = (HttpServletResponse)facesContext.getExternalContext().getResponse();
			// Headers are set before the output stream is taken, since they must go out ahead of
			// the body.
			response.setContentType("application/zip"); //$NON-NLS-1$
			response.setHeader("Content-Disposition", "attachment; filename=\"" + fileName + "\""); //$NON-NLS-1$ //$NON-NLS-2$

			ServletOutputStream sos = response.getOutputStream();
			try {
				ImportExportManager manager = new ImportExportManager(getRAMUser());
				manager.exportLibrary(new ImportExportManager.FullExportInput(true), sos);
			} finally {
				// Runs even when the export throws, so responseComplete always stops JSF from
				// rendering the page after the streamed bytes.
				sos.flush();
				getFacesContext().responseComplete();
			}
		} catch (Exception e) {
			// Any failure, including getting the response or its stream, is logged and shown as an
			// error message carrying the exception's text.
			logger.error("Error attempting to export the repository model.", e); //$NON-NLS-1$
			  
			getFacesContext().addMessage(null, new FacesMessage(FacesMessage.SEVERITY_ERROR, e.getLocalizedMessage(), null));
		}	
		 
	}
	
	/**
	 * Handle the save button call to save the Stellent ON/OFF status and
	 * timeouts, the index timings and the logging levels.
	 * 
	 * @return null so the same page is shown again
	 */
	public String doSaveConfiguration() {
		// Cleared by any failed configuration write; each section below has its own try, so one
		// failure does not stop the later ones.
		boolean successful = true;

		// Save Stellent ON/OFF 
		try {
			// Only save what values have been changed
			if (stellentStatus != null) {
				// getStellentStatus returns the cached text, which is non-null here.
				ConfigurationManager.getInstance().setProperty(getRAMUser(), "com.ibm.ram.stellent.status", getStellentStatus());
			}
		} catch (RAMConfigurationException ce) {
			FacesMessage msg = new FacesMessage();
			msg.setSummary(WebMessages.getString("admin_repository_advanced_configuration_bean_0")); //$NON-NLS-1$
			msg.setSeverity(FacesMessage.SEVERITY_ERROR);
			facesContext.addMessage(null, msg);	
			
			successful = false;

			logger.error(WebMessages.getString("admin_repository_advanced_configuration_bean_0"), ce); //$NON-NLS-1$
		}
		
		// Save Stellent Timeout
		try {
			// Only save what values have been changed
			if (stellentTimeout != null) {
				// Saved in milliseconds through the minutes-to-milliseconds conversion.
				ConfigurationManager.getInstance().setProperty(getRAMUser(), "com.ibm.ram.stellent.timeout", getStellentTimeoutMilliseconds());
			}
		} catch (RAMConfigurationException ce) {
			FacesMessage msg = new FacesMessage();
			msg.setSummary(WebMessages.getString("admin_repository_advanced_configuration_bean_1")); //$NON-NLS-1$
			msg.setSeverity(FacesMessage.SEVERITY_ERROR);
			facesContext.addMessage(null, msg);	
			
			successful = false;

			logger.error(WebMessages.getString("admin_repository_advanced_configuration_bean_1"), ce); //$NON-NLS-1$
		}

		// Save main asset index
		try {
			// Only save what values have been changed
			if (assetIndexSchedule != null) {
				// Rebuilds the full property, e.g. key "m" and schedule "5" give "m5"; the menu
				// getter may read the stored property if the menu was never set.
				String prop = getAssetBuilderMenu() + getAssetIndexSchedule();
				// A bad value throws RAMConfigurationException before setProperty, so it is never
				// stored and the catch below reports it.
				validateProperty(prop);
				
				ConfigurationManager.getInstance().setProperty(getRAMUser(), "com.ibm.ram.quartz.assetindexbuilder.time", prop);
			}
		} catch (RAMConfigurationException ce) {
			FacesMessage msg = new FacesMessage();
			msg.setSummary(WebMessages.getString("admin_repository_advanced_configuration_bean_3")); //$NON-NLS-1$
			msg.setSeverity(FacesMessage.SEVERITY_ERROR);
			facesContext.addMessage(null, msg);	
			
			successful = false;

			logger.error(WebMessages.getString("admin_repository_advanced_configuration_bean_3"), ce); //$NON-NLS-1$
		}
		// Save artifact index
		try {
			// Only save what values have been changed
			if (artifactIndexSchedule != null) {
				String prop = getArtifactBuilderMenu() + getArtifactIndexSchedule();
				validateProperty(prop);
				
				ConfigurationManager.getInstance().setProperty(getRAMUser(), "com.ibm.ram.quartz.artifactindexbuilder.time", prop);
			}
		} catch (RAMConfigurationException ce) {
			FacesMessage msg = new FacesMessage();
			msg.setSummary(WebMessages.getString("admin_repository_advanced_configuration_bean_4")); //$NON-NLS-1$
			msg.setSeverity(FacesMessage.SEVERITY_ERROR);
			facesContext.addMessage(null, msg);	
			
			successful = false;

			logger.error(WebMessages.getString("admin_repository_advanced_configuration_bean_4"), ce); //$NON-NLS-1$
		}
		// Save subscription index
		try {
			// Only save what values have been changed
			if (subscriptionIndexSchedule != null) {
				String prop = getSubscriptionBuilderMenu() + getSubscriptionIndexSchedule();
				validateProperty(prop);
				
				ConfigurationManager.getInstance().setProperty(getRAMUser(), "com.ibm.ram.quartz.immediate.subscription.time", prop);
			}
		} catch (RAMConfigurationException ce) {
			FacesMessage msg = new FacesMessage();
			msg.setSummary(WebMessages.getString("admin_repository_advanced_configuration_bean_5")); //$NON-NLS-1$
			msg.setSeverity(FacesMessage.SEVERITY_ERROR);
			facesContext.addMessage(null, msg);	
			
			successful = false;

			logger.error(WebMessages.getString("admin_repository_advanced_configuration_bean_5"), ce); //$NON-NLS-1$
		}

		// Update the loggers and publish the new levels through the stale cache
		setLogLevel(RAM_PACKAGE, getRamLoggingLevel());
		setLogLevel(FSEARCH_PACKAGE, getFsearchLoggingLevel());
		setLogLevel(PAGECODE_PACKAGE, getPagecodeLoggingLevel());
		
		// Builds "com.ibm.ram:LEVEL:com.ibm.fsearch:LEVEL:pagecode:LEVEL", the format the
		// constructor splits on ":".
		String delim = ":";
		StringBuffer sb = new StringBuffer();
		sb.append(RAM_PACKAGE).append(delim);
		sb.append(getRamLoggingLevel()).append(delim);
		sb.append(FSEARCH_PACKAGE).append(delim);
		sb.append(getFsearchLoggingLevel()).append(delim);
		sb.append(PAGECODE_PACKAGE).append(delim);
		sb.append(getPagecodeLoggingLevel());
		markLogLevelsStale(sb.toString());
		StaleCacheManager manager = StaleCacheManager.getManager();
		// The levels were already applied above, so the token is marked up to date right after the
		// new data is published.
		StaleToken staleToken = manager.getStaleToken("com.ibm.ram.logs", false);
		staleToken.markUpToDate();
		
		// Marked on every save, so beans built afterwards show the restart warning from the
		// constructor.
		markRestartStale();
		
		// The success message depends only on the configuration writes, not on the log level
		// steps.
		if (successful) {
			FacesMessage msg = new FacesMessage(FacesMessage.SEVERITY_WARN, WebMessages.getString("admin_repository_advanced_configuration_bean_2"), WebMessages.getString("admin_repository_advanced_configuration_bean_2")); //$NON-NLS-1$ //$NON-NLS-2$
			facesContext.addMessage(null, msg);
		}
		
		// Returning null keeps JSF on the same page.
		return null;
	}

	/**
	 * Compares the text with each log4j level name; text matching none of them leaves the logger's
	 * level unchanged.
	 */
	private void setLogLevel(String selectedDebugPackage, String selectedDebugLevel) {
		if (selectedDebugLevel.equals(Level.OFF.toString())) 
		{
			Logger.getLogger(selectedDebugPackage).setLevel(Level.OFF);
		}
		else if (selectedDebugLevel.equals(Level.DEBUG.toString())) 
		{
			Logger.getLogger(selectedDebugPackage).setLevel(Level.DEBUG);
		}
		else if (selectedDebugLevel.equals(Level.INFO.toString())) 
		{
			Logger.getLogger(selectedDebugPackage).setLevel(Level.INFO);
		}
		else if (selectedDebugLevel.equals(Level.WARN.toString())) 
		{
			Logger.getLogger(selectedDebugPackage).setLevel(Level.WARN);
		}
		else if (selectedDebugLevel.equals(Level.ERROR.toString())) 
		{
			Logger.getLogger(selectedDebugPackage).setLevel(Level.ERROR);
		}
		else if (selectedDebugLevel.equals(Level.FATAL.toString())) 
		{
			Logger.getLogger(selectedDebugPackage).setLevel(Level.FATAL);
		}
		else if (selectedDebugLevel.equals(Level.ALL.toString())) 
		{
			Logger.getLogger(selectedDebugPackage).setLevel(Level.ALL);
		}
	}

	/**
	 * Returns the interval key, e.g. "h2" gives "h".
	 */
	private String determineInterval(String prop) {
		return prop.substring(0, 1);
	}

	public String checkRender() {
		// Make sure the user is allowed to configure the repository
		ConfigurationManager.getInstance().assertConfigure(getRAMUser());
		
		return null;
	}

	public SelectItem[] getTimeValues() {
		return timeValues;
	}

	/**
	 * The key is taken from the stored property only when the page has not set one.
	 */
	public String getAssetBuilderMenu() {
		if (assetBuilderMenu == null) {
			assetBuilderMenu = determineInterval(ConfigurationManager.getInstance()
					.getProperty("com.ibm.ram.quartz.assetindexbuilder.time"));
		}

		return assetBuilderMenu;
	}

	public void setAssetBuilderMenu(String assetBuilderMenu) {
		this.assetBuilderMenu = assetBuilderMenu;
	}

	public String getArtifactBuilderMenu() {
		if (artifactBuilderMenu == null) {
			artifactBuilderMenu = determineInterval(ConfigurationManager
					.getInstance().getProperty(
							"com.ibm.ram.quartz.artifactindexbuilder.time"));
		}

		return artifactBuilderMenu;
	}

	public void setArtifactBuilderMenu(String artifactBuilderMenu) {
		this.artifactBuilderMenu = artifactBuilderMenu;
	}

	public String getSubscriptionBuilderMenu() {
		if (subscriptionBuilderMenu == null) {
			subscriptionBuilderMenu = determineInterval(ConfigurationManager
					.getInstance().getProperty(
							"com.ibm.ram.quartz.immediate.subscription.time"));
		}

		return subscriptionBuilderMenu;
	}

	public void setSubscriptionBuilderMenu(String subscriptionBuilderMenu) {
		this.subscriptionBuilderMenu = subscriptionBuilderMenu;
	}
	
	/**
	 * Splits on ":" and requires one token for "s", "m" and "h", two for "d" and three for "w",
	 * e.g. "m5" passes the count and so does "d2:30"; any other leading character fails with its
	 * own message.
	 */
	private void validateProperty(String prop) throws RAMConfigurationException {
		StringTokenizer tokens = new StringTokenizer(prop, ":"); //$NON-NLS-1$
		if (prop.startsWith(SECONDS_KEY)) {
			if (tokens.countTokens() != 1) {
				throw new RAMConfigurationException(WebMessages.getString("admin_repository_configuration_bean_77")); //$NON-NLS-1$
			}
			verifyNumber(prop, "admin_repository_configuration_bean_77"); //$NON-NLS-1$
		} else if (prop.startsWith(MINUTES_KEY)) {
			if (tokens.countTokens() != 1) {
				throw new RAMConfigurationException(WebMessages.getString("admin_repository_configuration_bean_78")); //$NON-NLS-1$
			}
			verifyNumber(prop, "admin_repository_configuration_bean_78"); //$NON-NLS-1$
		} else if (prop.startsWith(HOURS_KEY)) {
			if (tokens.countTokens() != 1) {
				throw new RAMConfigurationException(WebMessages.getString("admin_repository_configuration_bean_79")); //$NON-NLS-1$
			}
			verifyNumber(prop, "admin_repository_configuration_bean_79"); //$NON-NLS-1$
		} else if (prop.startsWith(DAILY_KEY)) {
			if (tokens.countTokens() != 2) {
				throw new RAMConfigurationException(WebMessages.getString("admin_repository_configuration_bean_80")); //$NON-NLS-1$
			}
			verifyNumber(prop, "admin_repository_configuration_bean_80"); //$NON-NLS-1$
		} else if (prop.startsWith(WEEKLY_KEY)) {
			if (tokens.countTokens() != 3) {
				throw new RAMConfigurationException(WebMessages.getString("admin_repository_configuration_bean_81")); //$NON-NLS-1$
			}
			verifyNumber(prop, "admin_repository_configuration_bean_81"); //$NON-NLS-1$
		} else {
			throw new RAMConfigurationException(WebMessages.getString("admin_repository_configuration_bean_82")); //$NON-NLS-1$
		}
	}
	
	/**
	 * Drops the interval key, splits the rest on ":" and parses each token as an int that must not
	 * be negative; "m-5" fails on -5 and "mx" fails to parse, both with the given message.
	 */
	private void verifyNumber(String prop, String errorMessage) throws RAMConfigurationException {
		try {
			int i = 0;
			if (prop.startsWith(WEEKLY_KEY)) {
				// For weekly values the scan starts at index 3, so only tokens after the third are
				// parsed.
				i = 3;
			}
			
			// Drop the leading interval key
			prop = prop.substring(1);
			String[] tokens = prop.split(":"); //$NON-NLS-1$
			
			for (; i < tokens.length; i++) {
				int num = Integer.parseInt(tokens[i]);
				
				if (num < 0) {
					throw new RAMConfigurationException(WebMessages.getString(errorMessage));
				}
			}
		} catch (NumberFormatException nfe) {
			throw new RAMConfigurationException(WebMessages.getString(errorMessage));
		}
	}
	
	/**
	 * The class lock serializes callers in this process; the loop reads the current entry, sets
	 * the new text and retries with freshly read data whenever markStale reports a collision.
	 */
	private void markLogLevelsStale(String longData) {
		synchronized(AdvancedConfiguration.class) {
			while (true) {
				StaleCacheManager staleMgr = StaleCacheManager.getManager();
				StaleData staleData = staleMgr.getCurrentStaleData("com.ibm.ram.logs");
				staleData.setLongData(longData);
				
				try {
					staleMgr.markStale(staleData);
					break;
				} catch (CollisionDetectedException cde) {
					// Loop around again
				}
			}
		}
	}
	
	/**
	 * Same retry loop as markLogLevelsStale, but it only marks the restart entry stale and sets no
	 * data on it.
	 */
	private void markRestartStale() {
		synchronized (AdvancedConfiguration.class) {
			while (true) {
				StaleCacheManager staleMgr = StaleCacheManager.getManager();
				StaleData staleData = staleMgr.getCurrentStaleData("com.ibm.ram.advanced.config.restart");
				try {
					staleMgr.markStale(staleData);
					break;
				} catch (CollisionDetectedException cde) {
					// Loop
				}
			}
		}
	}
}
