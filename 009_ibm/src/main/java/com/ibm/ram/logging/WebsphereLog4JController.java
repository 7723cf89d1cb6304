/*
 * Sets up log4j under WebSphere, where all contexts share the one LogManager repository. The first
 * context to initialize loads the RAM configuration file into it, later contexts are only
 * recorded, and releasing the last recorded context shuts log4j down and clears the flag so the
 * next initialize configures it again. Configuration values are expanded first by the server's
 * AdminOperations MBean expandVariable operation and then by the base class substitution.
 */
package com.ibm.ram.logging;

import com.ibm.websphere.management.AdminService;
import com.ibm.websphere.management.AdminServiceFactory;

import java.net.URL;
import java.util.HashSet;
import java.util.Properties;
import java.util.Set;

import javax.management.InstanceNotFoundException;
import javax.management.MBeanException;
import javax.management.MalformedObjectNameException;
import javax.management.ObjectName;
import javax.management.ReflectionException;

import org.apache.log4j.LogManager;
import org.apache.log4j.helpers.Loader;
import org.apache.log4j.helpers.LogLog;

/**
 * Controller for log4j for websphere environments.
 */
class WebsphereLog4JController extends Log4JController {

	/**
	 * IDs of the contexts now initialized; synchronizing on this set also guards initialized.
	 */
	private Set<String> contexts = new HashSet<String>(2);
	/**
	 * Set even when loading the configuration fails, so a failed load is not retried until every
	 * context has been released.
	 */
	private boolean initialized = false;

	private static class WebsphereSubstitution {
		private ObjectName adminOperationsName;

		public WebsphereSubstitution() throws MalformedObjectNameException,
				NullPointerException {
			AdminService as = AdminServiceFactory.getAdminService();
			String server = as.getProcessName();
			Set<ObjectName> names = as.queryNames(new ObjectName(
					"*:*,type=AdminOperations,process=" + server), null);
			// Only the first AdminOperations name returned for this process is used.
			adminOperationsName = names.iterator().next();
		}

		public String substitute(String value) {
			if (adminOperationsName != null) {
				AdminService as = AdminServiceFactory.getAdminService();
				try {
					return (String) as.invoke(adminOperationsName,
							"expandVariable", new Object[] { value },
							new String[] { String.class.getName() });
				} catch (InstanceNotFoundException e) {
					LogLog.error("Websphere error accessing variables", e);
					// Clearing the name after any MBean failure makes every later call return
					// values unexpanded instead of asking the server again.
					adminOperationsName = null;
				} catch (MBeanException e) {
					LogLog.error("Websphere error accessing variables", e);
					adminOperationsName = null;
				} catch (ReflectionException e) {
					LogLog.error("Websphere error accessing variables", e);
					adminOperationsName = null;
				}
			}
			return value;
		}
	}

	private static class WebsphereDOMConfigurator extends
			SubstituteDOMConfigurator {
		private WebsphereSubstitution substituter;
		public WebsphereDOMConfigurator() {
			// The base subst resolves the added substitution properties and the system
			// properties, after the WebSphere expansion in subst below.
			super(new Properties());
			try {
				this.substituter = new WebsphereSubstitution();
			} catch (MalformedObjectNameException e) {
				LogLog.error("Couldn't do Websphere log4j configuration", e);
			} catch (NullPointerException e) {
				LogLog.error("Couldn't do Websphere log4j configuration", e);
			}
		}

		public String getProperty(String key, String defaultValue) {
			// The key is wrapped as a variable, so LOG_ROOT is expanded as "${LOG_ROOT}"; an empty
			// result falls back to defaultValue.
			String value = subst("${" + key + "}");
			return value.length() > 0 ? value : defaultValue;
		}
		
		protected String subst(String value) {
			// substituter is null when its constructor failed, and then only the base substitution
			// runs.
			return super.subst(this.substituter != null ? this.substituter.substitute(value) : value);
		}
	}

	WebsphereLog4JController() {
		super(new WebsphereDOMConfigurator());
	}

	public void initializeForContext(String contextID) {
		synchronized (contexts) {
			// A repeated ID is ignored, so one release of that ID removes it from the set.
			if (!contexts.contains(contextID)) {
				if (!initialized) {
					URL configXMLURL = Loader
							.getResource(DEFAULT_RAM_CONFIGURATION_FILE);
					if (configXMLURL != null) {
						try {
							// try to load the RAM configuration file
							configure(configXMLURL,
									LogManager.getLoggerRepository());
						} catch (NullPointerException e) {
							LogLog.error(
									"Couldn't do Websphere log4j configuration",
									e);
						} finally {
							initialized = true;
						}
					} else {
						initialized = true;
					}
				}
				contexts.add(contextID);
			}
		}
	}

	/**
	 * Configures the log4j repository again from the configuration file.
	 */
	public void reinitializeForContext(String contextID) {
		URL configXMLURL = Loader.getResource(DEFAULT_RAM_CONFIGURATION_FILE);
		if (configXMLURL != null) {
			configure(configXMLURL, LogManager.getLoggerRepository());
		}
	}

	public void releaseForContext(String contextID) {
		synchronized (contexts) {
			contexts.remove(contextID);
			// Checking initialized means log4j is shut down only once for each configuration load.
			if (contexts.isEmpty() && initialized) {
				initialized = false;
				LogManager.shutdown();
			}
		}
	}

	public String getLog4jVariable(String variableName) {
		String subString = "${" + variableName + "}";
		String value = subString;
		try {
			// A new substitution object, and with it a new MBean lookup, is made on each call.
			value = new WebsphereSubstitution().substitute(subString);
		} catch (MalformedObjectNameException e) {
			LogManager.getLogger(WebsphereLog4JController.class).warn(
					"Couldn't substitute "+variableName, e);
		} catch (NullPointerException e) {
			LogManager.getLogger(WebsphereLog4JController.class).warn(
					"Couldn't substitute "+variableName, e);
		}
		// An unchanged string means the variable was unknown or the lookup failed, so "${X}"
		// coming back as "${X}" gives "".
		return (!subString.equals(value)) ? value : "";
	}
}
