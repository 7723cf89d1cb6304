package com.ibm.ram.logging;

import java.net.URL;
import java.util.Properties;

import org.apache.log4j.Hierarchy;
import org.apache.log4j.Level;
import org.apache.log4j.LogManager;
import org.apache.log4j.helpers.Loader;
import org.apache.log4j.helpers.LogLog;
import org.apache.log4j.spi.DefaultRepositorySelector;
import org.apache.log4j.spi.RepositorySelector;
import org.apache.log4j.spi.RootLogger;

/**
 * Controller for shared log4j for non-Websphere environments.
 */
class DefaultLog4JController extends Log4JController {

	/**
	 * Every context initialized by this controller joins the one shared repository registered
	 * under this name.
	 */
	private static final String RAM_SHARE_NAME = "com.ibm.ram.share.7.1.1.1";

	/**
	 * Configurator using the properties created here for substitution
	 */
	private static class DefaultDOMConfigurator extends
			Log4JController.SubstituteDOMConfigurator {
		public DefaultDOMConfigurator() {
			super(createProperties());
		}

		private static Properties createProperties() {
			Properties p = new Properties();

			// Both roots resolve to the current directory when the configuration file is
			// substituted.
			p.setProperty(SERVER_LOG_ROOT, CURRENT_DIRECTORY);
			p.setProperty(LOG_ROOT, p.getProperty(SERVER_LOG_ROOT));
			return p;
		}

		public String getProperty(String key, String defaultValue) {
			return substitutionProperties.getProperty(key, defaultValue);
		}
	}

	DefaultLog4JController() {
		super(new DefaultDOMConfigurator());
	}

	/**
	 * Initialize this for a context.
	 * <p>
	 * The configuration will be loaded shared if one does not yet exist,
	 * otherwise the Log4JContextRepository instance currently configured in the
	 * LogManager will be reused.
	 * </p>
	 * 
	 * @param contextID
	 *            ID of the context being initialized
	 */
	public void initializeForContext(String contextID) {

		// need to initialize context repository
		if (Log4JContextRepository.getCurrentSetInstance() == null) {
			// The first caller installs the selector. If another instance wins that race, the
			// lookup below returns the winner.
			Log4JContextRepository cr = new Log4JContextRepository();
			cr.setIntoLogManager();
		}

		Log4JContextRepository cr = Log4JContextRepository
				.getCurrentSetInstance();

		// try to associate the context to an existing repository
		if (cr.addToShared(RAM_SHARE_NAME) == null) {
			// creating the shared repository, need to initialize log4j
			// repository
			Hierarchy h = new Hierarchy(new RootLogger(Level.DEBUG));
			// Only the creator of the share builds and configures a hierarchy. The root starts at
			// DEBUG, and the hierarchy stays unconfigured when ram.log4j.xml is not found.
			RepositorySelector repoSelector = new DefaultRepositorySelector(h);

			URL configXMLURL = Loader.getResource(DEFAULT_RAM_CONFIGURATION_FILE);
			if (configXMLURL != null) {
				try {
					configure(configXMLURL, repoSelector.getLoggerRepository());
				} catch (NullPointerException e) {
					LogLog.error("Couldn't do Default log4j configuration", e); //$NON-NLS-1$
				}
			}

			// map ram repository to shared configured name, if failed to set,
			// shutdown this instance.
			if (!cr.createSharedRepository(RAM_SHARE_NAME, h)) {
				// Another context registered the share first, so this hierarchy is discarded.
				h.shutdown();
			}
		}
	}

	/**
	 * contextID is not used. The current thread's context class loader picks what is released, and
	 * a shared repository closes only when its last context leaves.
	 */
	public void releaseForContext(String contextID) {
		// shutdown and remove this context
		Log4JContextRepository cr = Log4JContextRepository
				.getCurrentSetInstance();
		if (cr != null) {
			cr.shutdown(true);
		}
	}

	/**
	 * Configures the context's repository again from the configuration file.
	 */
	public void reinitializeForContext(String contextID) {
		URL configXMLURL = Loader.getResource(DEFAULT_RAM_CONFIGURATION_FILE);
		if (configXMLURL != null) {
			configure(configXMLURL, LogManager.getLoggerRepository());
		}
	}

	private static final String SERVER_LOG_ROOT = "SERVER_LOG_ROOT";
	private static final String LOG_ROOT = "LOG_ROOT";
	private static final String CURRENT_DIRECTORY = ".";

	public String getLog4jVariable(String variableName) {
		if (SERVER_LOG_ROOT.equals(variableName)) {
			return System.getProperty(SERVER_LOG_ROOT, CURRENT_DIRECTORY);
		} else if (LOG_ROOT.equals(variableName)) {
			// LOG_ROOT falls back to SERVER_LOG_ROOT and then to ".". Unknown names give "".
			return System.getProperty(LOG_ROOT, System.getProperty(
					SERVER_LOG_ROOT, CURRENT_DIRECTORY));
		}
		return "";
	}
}
