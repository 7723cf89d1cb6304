/*
 * Chooses one log4j controller for the application when the class loads and shares it as INSTANCE.
 * It also applies log4j XML configuration with property substitution. The static block uses the
 * WebSphere-specific subclass when WebSphere is running and that class can be created, and the
 * default controller otherwise. It then hands the controller to ServerAccess and builds the
 * debug-log selectors. Subclasses supply a SubstituteDOMConfigurator whose properties resolve
 * variables during parsing.
 */
package com.ibm.ram.logging;

import com.ibm.ram.was.ServerAccess;
import com.ibm.ram.was.ServerAccess.LogSelector;

import java.net.URL;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Pattern;

import org.apache.log4j.LogManager;
import org.apache.log4j.helpers.LogLog;
import org.apache.log4j.helpers.OptionConverter;
import org.apache.log4j.spi.LoggerRepository;
import org.apache.log4j.xml.DOMConfigurator;

public abstract class Log4JController {
	
	public static final Log4JController INSTANCE;
	
	public static final String SERVER_LOG_ROOT = "SERVER_LOG_ROOT";
	public static final String LOG_ROOT = "LOG_ROOT";
	
	static {
		Log4JController ctrl = null;
		
		if (ServerAccess.INSTANCE.isWebsphereRunning()) {
			try {
				// If the WebSphere class or one of its dependencies is missing, ctrl stays null
				// and the default controller is used without logging. If the class exists but
				// cannot be instantiated, the code also falls back to the default and logs the
				// error.
				Class<? extends Log4JController> websphereLog4JController =
						(Class<? extends Log4JController>)Class.forName("com.ibm.ram.logging.WebsphereLog4JController");
			
				ctrl = websphereLog4JController.newInstance();
			} catch (ClassNotFoundException cnfe) {
				
				// ignore
			} catch (NoClassDefFoundError cnfe) {
				
				// ignore
			} catch (InstantiationException ie) {
				ctrl = new DefaultLog4JController();
				LogManager.getLogger(ServerAccess.class).error("Websphere Log4J controller creation exception.", ie);
			} catch (IllegalAccessException iae) {
				ctrl = new DefaultLog4JController();
				LogManager.getLogger(ServerAccess.class).error("Websphere Log4J controller creation exception.", iae);
			}
			
		}
		if (ctrl == null)
			ctrl = new DefaultLog4JController();
		
		INSTANCE = ctrl;
		
		// The selectors below call getLog4jVariable, so they are built only after ServerAccess has
		// been handed the controller.
		ServerAccess.INSTANCE.initializeLog4JController(ctrl);
		
		// If RAM_EAR resolves to X, the first selector matches only ramDebugX.log. The second
		// selector also matches suffixed files such as ramDebugX.1.log.
		ctrl.ramDebugLogPattern = new LogSelector(Pattern.compile("ramDebug" + ctrl.getLog4jVariable("RAM_EAR") + "\\.log"), false);
		ctrl.ramDebugLogsPattern = new LogSelector(Pattern.compile("ramDebug" + ctrl.getLog4jVariable("RAM_EAR") + "(\\..*?)?\\.log"), false);
	}

	
	protected Log4JController(SubstituteDOMConfigurator configurator) {
		this.configurator = configurator;
	}

	
	public void addSubstitutionProperties(Map<String, String> properties) {
		configurator.addSubstiutionProperties(properties);
	}
	
	public abstract void initializeForContext(String contextName);
	public abstract void releaseForContext(String contextName);
	public abstract void reinitializeForContext(String contextName);
	
	protected abstract static class SubstituteDOMConfigurator {
		
		protected final Properties substitutionProperties;
		
		public SubstituteDOMConfigurator(Properties substitutionProperties) {
			this.substitutionProperties = substitutionProperties;
		}

		/**
		 * A non-null value replaces any existing entry for its key, and a null value removes the
		 * key.
		 */
		public void addSubstiutionProperties(Map<String, String> properties) {
			for (Map.Entry<String, String> entry: properties.entrySet()) {
				if (entry.getValue() != null)
					substitutionProperties.put(entry.getKey(), entry.getValue());
				else
					substitutionProperties.remove(entry.getKey());
			}
		}
		
		/**
		 * Malformed input, such as an unclosed variable reference, makes substVars throw. The raw
		 * value is then returned after a log4j-internal warning.
		 */
		protected String subst(String value) {
			try {
				return OptionConverter.substVars(value, substitutionProperties);
			} catch(IllegalArgumentException e) {
				LogLog.warn("Could not perform variable substitution.", e);
				return value;
			}
		}
		
		public abstract String getProperty(String key, String defaultValue);
		
		/**
		 * Sends each substitution that DOMConfigurator makes while parsing through the outer
		 * subst, so XML values resolve against substitutionProperties.
		 */
		protected class WrapperedDOMConfigurator extends DOMConfigurator {
			
			@Override
			protected String subst(String value) {
				return SubstituteDOMConfigurator.this.subst(value);
			}
		}
		
		protected DOMConfigurator getDOMConfiguration() {
			return new WrapperedDOMConfigurator();
		}
		
		public void doConfigure(URL xmlInput, LoggerRepository repository) {
			getDOMConfiguration().doConfigure(xmlInput, repository);
		}
	}
	
	protected final SubstituteDOMConfigurator configurator;
	
	/**
	 * Clears the existing loggers and appenders first, so settings from a previous file do not
	 * survive the reload.
	 */
	protected void configure(URL xmlInput, LoggerRepository repository) {
		repository.resetConfiguration();
		configurator.doConfigure(xmlInput, repository);
	}
	
	public static final String DEFAULT_RAM_CONFIGURATION_FILE = "ram.log4j.xml";
	
	public abstract String getLog4jVariable(String string);

	private LogSelector ramDebugLogPattern, ramDebugLogsPattern;
	
	public LogSelector getRAMDebugLogSelector() {
		return ramDebugLogPattern;
	}
	
	public LogSelector getRAMDebugLogsSelector() {
		return ramDebugLogsPattern;
	}
}
