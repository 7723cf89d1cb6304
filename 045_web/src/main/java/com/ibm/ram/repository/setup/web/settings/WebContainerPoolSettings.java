/*
 * Reads, edits, checks and writes the minimum and maximum sizes of the thread pool named
 * WebContainer on WebSphere server instances, through the configuration service. readServerObject
 * fills two maps keyed by ServerInstance with the sizes as strings. Only servers whose pool was
 * found get entries, and the keys of the minimum-size map decide which servers setValues,
 * getValues and writeValue handle. setValues applies one minimum and one maximum to every such
 * server, and writeValue pushes any changed sizes back and then saves. getStatus warns when sizes
 * fall outside the operating-system defaults, and writeDefaultValue is setValues with the defaults
 * followed by writeValue.
 */
package com.ibm.ram.repository.setup.web.settings;

import com.ibm.ram.repository.setup.web.ServerInstance;
import com.ibm.ram.repository.setup.web.WASServer;
import com.ibm.ram.repository.setup.web.bundles.LogMessages;
import com.ibm.ram.repository.setup.web.bundles.SetupMessages;
import com.ibm.ram.repository.setup.web.servlets.IStatus;
import com.ibm.ram.repository.setup.web.servlets.Status;
import com.ibm.websphere.management.Session;
import com.ibm.websphere.management.configservice.ConfigService;
import com.ibm.websphere.management.configservice.ConfigServiceHelper;
import com.ibm.websphere.management.exception.ConfigServiceException;
import com.ibm.websphere.management.exception.ConnectorException;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.management.AttributeList;
import javax.management.ObjectName;
import javax.naming.directory.BasicAttribute;

import org.apache.log4j.Logger;

public class WebContainerPoolSettings extends AbstractRAMSettings {
	private static final String MINIMUM_SIZE_KEY = "minimumSize"; //$NON-NLS-1$
	private static final String MAXIMUM_SIZE_KEY = "maximumSize"; //$NON-NLS-1$
	/**
	 * Minimum sizes read from or set for each server, stored as decimal strings; its keys are the
	 * servers that the set, get and write methods iterate over.
	 */
	private Map /* ServerInstance->String */serverToMinimumSizeMap = new HashMap();
	/**
	 * Maximum sizes keyed by the same servers; this map is only looked up with keys from the
	 * minimum map, never iterated on its own.
	 */
	private Map /* ServerInstance->String */serverToMaximumSizeMap = new HashMap();
	/**
	 * Built on the first call to getDefaultValues, so the operating-system check runs once and
	 * every later caller gets this same map.
	 */
	private Map defaultValuesMap = null;

	/**
	 * @see com.ibm.ram.repository.setup.web.settings.AbstractRAMSettings#getDefaultValues()
	 */
	public Map getDefaultValues() {
		if (defaultValuesMap == null) {
			defaultValuesMap = new HashMap();
			// Windows gets 25 and 50; any other result of getOsType, including null, gets 15 and
			// 30.
			if ("WINDOWS".equals(getOsType())) { //$NON-NLS-1$
				defaultValuesMap.put(MINIMUM_SIZE_KEY, "25"); //$NON-NLS-1$
				defaultValuesMap.put(MAXIMUM_SIZE_KEY, "50"); //$NON-NLS-1$
			} else {
				defaultValuesMap.put(MINIMUM_SIZE_KEY, "15"); //$NON-NLS-1$
				defaultValuesMap.put(MAXIMUM_SIZE_KEY, "30"); //$NON-NLS-1$
			}
		}
		return defaultValuesMap;
	}

	/**
	 * @see com.ibm.ram.repository.setup.web.settings.AbstractRAMSettings#getValues()
	 */
	public Map getValues() {
		// Starts from a copy of the defaults so the cached default map is not changed, and keys no
		// server overrides keep their default.
		Map retValues = new HashMap(getDefaultValues());
		// put selected values in map
		Iterator iterator = serverToMinimumSizeMap.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry entry = (Map.Entry) iterator.next();
			
			// get minimum size
			String defaultMinimumSize = (String) getDefaultValues().get(MINIMUM_SIZE_KEY);
			String minimumSize = (String) entry.getValue();
			// Only a size that differs from the default overwrites the entry, so the last
			// differing server in HashMap order wins; e.g. on Windows, servers at 25 and 40 always
			// give a minimum of 40, while servers at 20 and 40 give whichever comes last.
			if (!defaultMinimumSize.equals(minimumSize)) {
				retValues.put(MINIMUM_SIZE_KEY, minimumSize);
			}
			
			// get maximum size
			String defaultMaximumSize = (String) getDefaultValues().get(MAXIMUM_SIZE_KEY);
			// The maximum is looked up by the same server key, since readServerObject and
			// setValues fill both maps together.
			String maximumSize = (String) serverToMaximumSizeMap.get(entry.getKey());
			if (!defaultMaximumSize.equals(maximumSize)) {
				retValues.put(MAXIMUM_SIZE_KEY, maximumSize);
			}
		}

		return retValues;
	}

	/**
	 * Only initialises the values from the WebContainer thread pool; nothing is
	 * written back after reading.
	 * @see com.ibm.ram.repository.setup.web.settings.AbstractRAMSettings#readServerObject(javax.management.ObjectName, com.ibm.ram.repository.setup.web.ServerInstance, com.ibm.ram.repository.setup.web.WASServer)
	 */
	protected void readServerObject(ObjectName serverObject, ServerInstance serverInstance, WASServer wasServer) {
		Logger logger = wasServer.getLogger();
		try {
			// Lists every ThreadPool configuration object under this server; the pool is picked by
			// its name attribute, not by its position.
			ObjectName[] results = wasServer.getConfigService().queryConfigObjects(wasServer.getSession(), //
					serverObject, ConfigServiceHelper.createObjectName(null, "ThreadPool"), null); //$NON-NLS-1$
			for (int i = 0; i < results.length; i++) {
				ObjectName threadPoolObject = results[i];
				String name = (String) wasServer.getConfigService().getAttribute(wasServer.getSession(), //
						threadPoolObject, "name"); //$NON-NLS-1$
				if ("WebContainer".equals(name)) { //$NON-NLS-1$
					final Integer minimumSize = (Integer) wasServer.getConfigService().getAttribute(wasServer.getSession(),
					        threadPoolObject, "minimumSize"); //$NON-NLS-1$
					final Integer maximumSize = (Integer) wasServer.getConfigService().getAttribute(wasServer.getSession(),
					        threadPoolObject, "maximumSize"); //$NON-NLS-1$
					// The Integers are stored as strings so they compare directly with the strings
					// from setValues and the defaults.
					serverToMinimumSizeMap.put(serverInstance, minimumSize.toString());
					serverToMaximumSizeMap.put(serverInstance, maximumSize.toString());
					// Stops at the first WebContainer pool; a server without one gets no map
					// entries and is skipped by every later set, get and write.
					return;
				}
			}
		} catch (ConfigServiceException e) {
			// Failures are printed and logged but not rethrown, and the server is left out of the
			// maps.
			e.printStackTrace();
			if (logger != null) {
				logger.error(LogMessages.getString("error_Exception_WebSphere"), e); //$NON-NLS-1$
			}
		} catch (ConnectorException e) {
			e.printStackTrace();
			if (logger != null) {
				logger.error(LogMessages.getString("error_Exception_WebSphere"), e); //$NON-NLS-1$
			}
		}
	}

	/**
	 * @see com.ibm.ram.repository.setup.web.settings.AbstractRAMSettings#writeServerObject(javax.management.ObjectName, com.ibm.ram.repository.setup.web.ServerInstance, com.ibm.ram.repository.setup.web.WASServer)
	 */
	protected boolean writeServerObject(ObjectName serverObject, ServerInstance serverInstance, WASServer wasServer) {
		Logger logger = wasServer.getLogger();
		boolean isModified = false;
		try {
			ConfigService configService = wasServer.getConfigService();
			Session session = wasServer.getSession();
			// Old and new values of each attribute actually changed, collected for a single log
			// entry after the loop.
			List newFormattedAttributes = new ArrayList();
			List oldFormattedAttributes = new ArrayList();
			ObjectName[] results = wasServer.getConfigService().queryConfigObjects(wasServer.getSession(), //
					serverObject, ConfigServiceHelper.createObjectName(null, "ThreadPool"), null); //$NON-NLS-1$
			for (int i = 0; i < results.length; i++) {
				ObjectName threadPoolObject = results[i];
				String name = (String) wasServer.getConfigService().getAttribute(wasServer.getSession(), //
						threadPoolObject, "name"); //$NON-NLS-1$
				if ("WebContainer".equals(name)) { //$NON-NLS-1$
					Object newMinimumSize = serverToMinimumSizeMap.get(serverInstance);
					Object newMaximumSize = serverToMaximumSizeMap.get(serverInstance);

					// setting minimum size

					final Integer oldMinimumSize = (Integer) configService.getAttribute(//
							session, threadPoolObject, "minimumSize"); //$NON-NLS-1$

					// The stored string is compared with the live Integer's text, so stored "25"
					// against a live 25 writes nothing; on a difference the string is converted
					// with Integer.valueOf and only this attribute is written.
					if (!newMinimumSize.equals(oldMinimumSize.toString())) {
						AttributeList attrList = new AttributeList();
						ConfigServiceHelper.setAttributeValue(attrList, "minimumSize", Integer.valueOf(newMinimumSize.toString())); //$NON-NLS-1$
						configService.setAttributes(//
								session, threadPoolObject, attrList);
						isModified = true;
						newFormattedAttributes.add(new BasicAttribute(LogMessages.getString("minimumSize"), //$NON-NLS-1$
								newMinimumSize.toString()));
						oldFormattedAttributes.add(new BasicAttribute(LogMessages.getString("minimumSize"), //$NON-NLS-1$
								oldMinimumSize));
					}

					// setting maximum size

					final Integer oldMaximumSize = (Integer) configService.getAttribute(//
							session, threadPoolObject, "maximumSize"); //$NON-NLS-1$

					// The maximum is checked and written separately from the minimum, so either,
					// both or neither may change.
					if (!newMaximumSize.equals(oldMaximumSize.toString())) {
						AttributeList attrList = new AttributeList();
						ConfigServiceHelper.setAttributeValue(attrList, "maximumSize", Integer.valueOf(newMaximumSize.toString())); //$NON-NLS-1$
						configService.setAttributes(//
								session, threadPoolObject, attrList);
						isModified = true;
						newFormattedAttributes.add(new BasicAttribute(LogMessages.getString("maximumSize"), //$NON-NLS-1$
								newMaximumSize.toString()));
						oldFormattedAttributes.add(new BasicAttribute(LogMessages.getString("maximumSize"), //$NON-NLS-1$
								oldMaximumSize));
					}

					// Only the first WebContainer pool found is updated.
					break;
				}
			}
			// One info entry gives the server's pool path and the new and old values, and only
			// when something was written.
			if (isModified && logger != null) {
				logger.info(MessageFormat.format(LogMessages.getString("update_WebSphere_entry"), //$NON-NLS-1$
						MessageFormat.format(LogMessages.getString("webContainerPoolSettingsPath"), //$NON-NLS-1$
								new Object[] { serverInstance.getName() }), //
						LogMessages.getFormattedAttributes(newFormattedAttributes), //
						LogMessages.getFormattedAttributes(oldFormattedAttributes)));
			}
			return isModified;
		} catch (ConfigServiceException e) {
			// After a service error the method falls through to return isModified as it stood,
			// which is true if one attribute was written before the failure.
			e.printStackTrace();
			if (logger != null) {
				logger.error(LogMessages.getString("error_Exception_WebSphere"), e); //$NON-NLS-1$
			}
		} catch (ConnectorException e) {
			e.printStackTrace();
			if (logger != null) {
				logger.error(LogMessages.getString("error_Exception_WebSphere"), e); //$NON-NLS-1$
			}
		}
		return isModified;
	}

	/**
	 * @see com.ibm.ram.repository.setup.web.settings.AbstractRAMSettings#setValues(java.util.Map)
	 */
	public void setValues(Map values) {
		// When isValid is false the maps are left untouched.
		if (!isValid()) {
			return;
		}

		Object newMinimumSize = values.get(MINIMUM_SIZE_KEY);
		Object newMaximumSize = values.get(MAXIMUM_SIZE_KEY);
		// Only servers already added by readServerObject receive the values; every one of them
		// gets the same pair in both maps.
		Iterator iterator = serverToMinimumSizeMap.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry entry = (Map.Entry) iterator.next();
			ServerInstance serverInstance = (ServerInstance) entry.getKey();
			// Replacing the entry value in place is allowed during iteration, and the put goes to
			// the other map, so this iterator is not disturbed.
			entry.setValue(newMinimumSize);
			serverToMaximumSizeMap.put(serverInstance, newMaximumSize);
		}
	}

	/**
	 * @see com.ibm.ram.repository.setup.web.settings.AbstractRAMSettings#writeValue()
	 */
	public boolean writeValue() {
		if (!isValid()) {
			return false;
		}

		WASServer wasServer = (WASServer) getServer();
		boolean isModified = false;

		// Every server is written, even after one has reported a change, so the result is an OR
		// over all of them.
		Iterator iterator = serverToMinimumSizeMap.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry entry = (Map.Entry) iterator.next();
			ServerInstance serverInstance = (ServerInstance) entry.getKey();
			ObjectName serverObject = serverInstance.getObjectName(wasServer.getConfigService(), //
					wasServer.getSession());

			if (writeServerObject(serverObject, serverInstance, wasServer)) {
				isModified = true;
			}
		}

		// saveSetting is called whether or not anything changed, and gets the flag.
		saveSetting(wasServer, isModified);

		return isModified;
	}

	/**
	 * @see com.ibm.ram.repository.setup.web.settings.AbstractRAMSettings#getStatus()
	 */
	public IStatus getStatus() {
		// Stays OK when the settings are not valid, when the values equal the defaults, or when
		// the differences stay inside the bounds.
		IStatus status = Status.OK_STATUS;

		if (!isValid()) {
			return status;
		}

		Map valuesMap = getValues();
		Iterator iterator = getDefaultValues().entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry entry = (Map.Entry) iterator.next();
			Object defaultValue = entry.getValue();
			Object value = valuesMap.get(entry.getKey());

			// Only values that differ from the default as text are checked as numbers; equal ones
			// go straight to the next key.
			if (!defaultValue.equals(value.toString())) {

				try {
					int defaultIntValue = Integer.parseInt(defaultValue.toString());
					int valueIntValue = Integer.parseInt(value.toString());
					if (MINIMUM_SIZE_KEY.equals(entry.getKey())) {
						// A minimum below the default is a severity 2 warning that cites the
						// default; e.g. on a non-Windows system with default 15, a value of 10
						// warns, while 20 continues to the next key.
						if (valueIntValue < defaultIntValue) {
							String statusMessage = MessageFormat.format(//
									SetupMessages.getString("webContainerSetting_tooLow", getLocale()), defaultValue); //$NON-NLS-1$
							status = new Status(//
									2, //
									"webcontainer_warning_code", //$NON-NLS-1$
									statusMessage); //
						} else {
							continue;
						}
					} else if (MAXIMUM_SIZE_KEY.equals(entry.getKey())) {
						// A maximum above the default warns the same way; e.g. on Windows with
						// default 50, a value of 60 warns, while 40 continues.
						if (valueIntValue > defaultIntValue) {
							String statusMessage = MessageFormat.format(//
									SetupMessages.getString("webContainerSetting_tooHigh", getLocale()), defaultValue); //$NON-NLS-1$
							status = new Status(//
									2, //
									"webcontainer_warning_code", //$NON-NLS-1$
									statusMessage); //
						} else {
							continue;
						}
					} else {
						continue;
					}
				} catch (NumberFormatException e) {
					e.printStackTrace();
					// If the value or the default does not parse, the status has severity 4 and
					// names the key and the value.
					String statusMessage = MessageFormat.format(//
							SetupMessages.getString("webContainerSetting_nonNumeric", getLocale()), entry.getKey(), value); //$NON-NLS-1$ 
					status = new Status(//
							4, //
							"webcontainer_warning_code", //$NON-NLS-1$
							statusMessage); //
				}
				// Reached after any warning or error, so only the first problem found in the
				// iteration order of the defaults is reported.
				break;
			}
		}

		return status;
	}

	/**
	 * @see com.ibm.ram.repository.setup.web.settings.AbstractRAMSettings#writeDefaultValue()
	 */
	public boolean writeDefaultValue() {
		// Both steps do nothing when isValid is false, and writeValue then returns false.
		setValues(getDefaultValues());
		return writeValue();
	}
}
