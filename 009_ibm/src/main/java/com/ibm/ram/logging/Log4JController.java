package com.ibm.ram.logging;

import com.ibm.ram.was.ServerAccess;

import java.net.URL;
import java.util.Properties;

import org.apache.log4j.LogManager;
import org.apache.log4j.helpers.LogLog;
import org.apache.log4j.helpers.OptionConverter;
import org.apache.log4j.spi.LoggerRepository;
import org.apache.log4j.xml.DOMConfigurator;

/**
 * Controller for log4j initialization.
 * 
 */
public abstract class Log4JController {

	public static final Log4JController INSTANCE;

	static {
		// Stays null on ClassNotFoundException or NoClassDefFoundError, so the default controller
		// is chosen below.
		Log4JController ctrl = null;
		if (ServerAccess.INSTANCE.isWebsphereRunning()) {
			try {
				// Loaded by name, so the WebSphere controller and its imports resolve only here. A
				// missing class lands in the catches below.
				Class<? extends Log4JController> websphereLog4JController = (Class<? extends Log4JController>) Class
						.forName("com.ibm.ram.logging.WebsphereLog4JController");
				ctrl = websphereLog4JController.newInstance();
			} catch (ClassNotFoundException e) {
			} 
			catch (NoClassDefFoundError e) {
                // Just attempt to use the default log controller.
            } catch (InstantiationException e) {
				// use the default log controller.
				ctrl = new DefaultLog4JController();
				LogManager.getLogger(ServerAccess.class).error(
						"Websphere Log4J controller creation exception.", e);
			} catch (IllegalAccessException e) {
				// use the default log controller.
				ctrl = new DefaultLog4JController();
				LogManager.getLogger(ServerAccess.class).error(
						"Websphere Log4J controller creation exception.", e);
			}
		}
		if (ctrl == null) {
			ctrl = new DefaultLog4JController();
		}
		
		INSTANCE = ctrl;
	}

	public static final String DEFAULT_RAM_CONFIGURATION_FILE = "ram.log4j.xml"; //$NON-NLS-1$

	protected Log4JController() {
	};

	/**
	 * Initialize this controller for use with the contextID.
	 * 
	 * @param contextID
	 */
	public abstract void initializeForContext(String contextID);

	/**
	 * Released the resources associated with the contextID.
	 * 
	 * @param contextID
	 */
	public abstract void releaseForContext(String contextID);

	/**
	 * Get the value that should be associated with the variable name.
	 * 
	 * @param variableName
	 * @return the variable value, or an empty string if unknown
	 */
	public abstract String getLog4jVariable(String variableName);

	/**
	 * Utility to override how variable substitutions will be performed.
	 */
	protected static class SubstituteDOMConfigurator extends DOMConfigurator {
		private final Properties substitutionProperties;

		public SubstituteDOMConfigurator(Properties substitutionProperties) {
			this.substitutionProperties = substitutionProperties;
		}

		/**
		 * An unbalanced "${" makes substVars throw. The value is kept as written with a warning,
		 * so configuration continues.
		 */
		protected String subst(String value) {
			try {
				return OptionConverter.substVars(value, substitutionProperties);
			} catch (IllegalArgumentException e) {
				LogLog.warn("Could not perform variable substitution.", e); //$NON-NLS-1$
				return value;
			}
		}
	}

	protected void configure(URL xmlInput, LoggerRepository repository,
			DOMConfigurator domConfigurator) {
		// Reset first so the file replaces earlier appenders and levels instead of adding to them.
		repository.resetConfiguration();
		domConfigurator.doConfigure(xmlInput, repository);
	}
}
