/*
 * Reads, consolidates, checks and writes the minimum and maximum sizes of the thread pool named
 * "WebContainer" on each WebSphere server instance. readServerObject records each instance's
 * current sizes as strings in two maps keyed by server instance, and every other method works from
 * those maps. getValues folds them into one pair over OS-dependent defaults, setValues gives every
 * recorded instance the same pair, and writeValue pushes each pair back through the config service
 * before calling saveSetting. Only instances already in the minimum-size map take part in
 * setValues and writeValue, so readServerObject must have run for an instance first.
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

/**
 * Controls the thread pool for the WebContainer on WebSphere.
 */
public class WebContainerPoolSettings extends AbstractRAMSettings {

	/**
	 * These keys name both the entries in the value maps and the ThreadPool config attributes that
	 * are read and written.
	 */
	private static final String MINIMUM_SIZE_KEY = "minimumSize"; //$NON-NLS-1$
	private static final String MAXIMUM_SIZE_KEY = "maximumSize"; //$NON-NLS-1$
	
	/**
	 * readServerObject stores sizes here as strings, but setValues stores whatever objects the
	 * caller passes in.
	 */
	private Map serverToMinimumSizeMap = new HashMap();
	private Map serverToMaximumSizeMap = new HashMap();
	/**
	 * Built on the first call to getDefaultValues and reused after that, so the OS type is checked
	 * only once.
	 */
	private Map defaultValuesMap = null;
	
	/**
	 * @see AbstractRAMSettings#getDefaultValues()
	 */
	public Map getDefaultValues() {
		
		if (defaultValuesMap == null) {
			defaultValuesMap = new HashMap();
	
			// An OS type of "WINDOWS" gets 25/50, and any other value, null included, gets 15/30.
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
	 * @see AbstractRAMSettings#getValues()
	 */
	public Map getValues() {
		// Starting from the defaults means both keys are always present even when no instance has
		// been read.
		Map retValues = new HashMap(getDefaultValues());
		
		// Any instance whose size differs from the default overrides it, and the last such
		// instance in HashMap order wins. With defaults 15/30, instance A at min 15 and instance B
		// at min 20 give min 20.
		Iterator iterator = serverToMinimumSizeMap.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry entry = (Map.Entry)iterator.next();
			
			String defaultMinimumSize = (String)getDefaultValues().get(MINIMUM_SIZE_KEY);
			String minimumSize = (String)entry.getValue();
			if (!defaultMinimumSize.equals(minimumSize)) {
				retValues.put(MINIMUM_SIZE_KEY, minimumSize);
			}

			String defaultMaximumSize = (String)getDefaultValues().get(MAXIMUM_SIZE_KEY);
			// The maximum is looked up with the same instance key, because both maps are filled
			// together.
			String maximumSize = (String)serverToMaximumSizeMap.get(entry.getKey());
			if (!defaultMaximumSize.equals(maximumSize)) {
				retValues.put(MAXIMUM_SIZE_KEY, maximumSize);
			}
		}
		
		
		return retValues;
	}

	/**
	 * @see AbstractRAMSettings#readServerObject
	 */
	protected void readServerObject(ObjectName serverObject, ServerInstance serverInstance, WASServer wasServer) {
		Logger logger = wasServer.getLogger();
		try {
			// All ThreadPool objects under the server are queried, and the loop keeps only the
			// first one named "WebContainer".
			ObjectName[] results = wasServer.getConfigService().queryConfigObjects(wasServer.getSession(), serverObject, ConfigServiceHelper.createObjectName(null, "ThreadPool"), null); //$NON-NLS-1$
			for (int i = 0; i < results.length; i++) {
				ObjectName threadPoolObject = results[i];
				String name = (String)wasServer.getConfigService().getAttribute(wasServer.getSession(), threadPoolObject, "name"); //$NON-NLS-1$
	
				if ("WebContainer".equals(name)) { //$NON-NLS-1$
					Integer minimumSize = (Integer)wasServer.getConfigService().getAttribute(wasServer.getSession(), threadPoolObject, MINIMUM_SIZE_KEY);
					Integer maximumSize = (Integer)wasServer.getConfigService().getAttribute(wasServer.getSession(), threadPoolObject, MAXIMUM_SIZE_KEY);
					// keep the settings from each instance in a map so they can be consolidated later
					serverToMinimumSizeMap.put(serverInstance, minimumSize.toString());
					// Stored as strings so they compare directly with the string defaults and with
					// string values passed to setValues.
					serverToMaximumSizeMap.put(serverInstance, maximumSize.toString());
					break;
				}
			}
		} catch (ConfigServiceException e) {
			// Errors are logged and swallowed, so the instance gets no map entry and is skipped by
			// setValues and writeValue.
			e.printStackTrace();
			if (logger != null) {
				logger.error(LogMessages.getString("error_Exception_WebSphere"), e);
			}
		} catch (ConnectorException e) {
			e.printStackTrace();
			if (logger != null) {
				logger.error(LogMessages.getString("error_Exception_WebSphere"), e);
			}
		}
	}
	
	/**
	 * @see AbstractRAMSettings#writeServerObject
	 */
	protected boolean writeServerObject(ObjectName serverObject, ServerInstance serverInstance, WASServer wasServer) {
		Logger logger = wasServer.getLogger();
		boolean isModified = false;
		
		try {
			ConfigService configService = wasServer.getConfigService();
			Session session = wasServer.getSession();			
			List newFormattedAttributes = new ArrayList();
			List oldFormattedAttributes = new ArrayList();
			
			ObjectName[] results = wasServer.getConfigService().queryConfigObjects(wasServer.getSession(), serverObject, ConfigServiceHelper.createObjectName(null, "ThreadPool"), null); //$NON-NLS-1$
			for (int i = 0; i < results.length; i++) {
				ObjectName threadPoolObject = results[i];
				String name = (String)wasServer.getConfigService().getAttribute(wasServer.getSession(), threadPoolObject, "name"); //$NON-NLS-1$
	
				if ("WebContainer".equals(name)) { //$NON-NLS-1$
					// get the new values from the map and compare them with the current settings
					Object newMinimumSize = serverToMinimumSizeMap.get(serverInstance);
					Object newMaximumSize = serverToMaximumSizeMap.get(serverInstance);
					
					// only update the backing store if there are new values
					Integer oldMinimumSize = (Integer)configService.getAttribute(session, threadPoolObject, MINIMUM_SIZE_KEY);
					// The desired value is compared with the string form of the current Integer,
					// so an attribute is written only when it actually differs; the value is
					// parsed back to an Integer for the config attribute.
					if (!newMinimumSize.equals(oldMinimumSize.toString())) {
						AttributeList attrList = new AttributeList();
						ConfigServiceHelper.setAttributeValue(attrList, MINIMUM_SIZE_KEY, Integer.valueOf(newMinimumSize.toString()));
						configService.setAttributes(session, threadPoolObject, attrList);
						isModified = true;
						// The old and new pairs are collected only to build the log entry below.
						newFormattedAttributes.add(new BasicAttribute(LogMessages.getString(MINIMUM_SIZE_KEY), newMinimumSize.toString()));
						oldFormattedAttributes.add(new BasicAttribute(LogMessages.getString(MINIMUM_SIZE_KEY), oldMinimumSize));
					}
					
					Integer oldMaximumSize = (Integer)configService.getAttribute(session, threadPoolObject, MAXIMUM_SIZE_KEY);
					if (!newMaximumSize.equals(oldMaximumSize.toString())) {
						AttributeList attrList = new AttributeList();
						ConfigServiceHelper.setAttributeValue(attrList, MAXIMUM_SIZE_KEY, Integer.valueOf(newMaximumSize.toString()));
						configService.setAttributes(session, threadPoolObject, attrList);
						isModified = true;
						newFormattedAttributes.add(new BasicAttribute(LogMessages.getString(MAXIMUM_SIZE_KEY), newMaximumSize.toString()));
						oldFormattedAttributes.add(new BasicAttribute(LogMessages.getString(MAXIMUM_SIZE_KEY), oldMaximumSize));
					}
					
					break;
				}
			}
			
			// One info entry is written per instance, listing only the attributes that changed,
			// with their new and old values.
			if (isModified && logger != null) {
				logger.info(MessageFormat.format(LogMessages.getString("update_WebSphere_entry"), //$NON-NLS-1$
						new Object[] {MessageFormat.format(LogMessages.getString("webContainerPoolSettingsPath"), new Object[] {serverInstance.getName()}), //$NON-NLS-1$
							LogMessages.getFormattedAttributes(newFormattedAttributes),
							LogMessages.getFormattedAttributes(oldFormattedAttributes)}));
			}
		} catch (ConfigServiceException e) {
			e.printStackTrace();
			if (logger != null) {
				logger.error(LogMessages.getString("error_Exception_WebSphere"), e);
			}
		} catch (ConnectorException e) {
			e.printStackTrace();
			if (logger != null) {
				logger.error(LogMessages.getString("error_Exception_WebSphere"), e);
			}
		}
		
		// True when at least one attribute was set on this instance.
		return isModified;
	}
	
	/**
	 * @see AbstractRAMSettings#setValues(Map)
	 */
	public void setValues(Map values) {
		if (!isValid()) return;
		
		// A key missing from the map yields null, which is then stored for every instance.
		Object newMinimumSize = values.get(MINIMUM_SIZE_KEY);
		Object newMaximumSize = values.get(MAXIMUM_SIZE_KEY);
		
		Iterator iterator = serverToMinimumSizeMap.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry entry = (Map.Entry)iterator.next();
			ServerInstance serverInstance = (ServerInstance)entry.getKey();
			
			// apply the same values to every server instance
			entry.setValue(newMinimumSize);
			serverToMaximumSizeMap.put(serverInstance, newMaximumSize);
		}
	}

	/**
	 * @see AbstractRAMSettings#writeValue()
	 */
	public boolean writeValue() {
		if (!isValid()) return false;
		
		WASServer wasServer = (WASServer)getServer();
		boolean isModified = false;
		// Iterating over the minimum map's keys limits the writes to instances that
		// readServerObject recorded.
		Iterator iterator = serverToMinimumSizeMap.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry entry = (Map.Entry)iterator.next();
			ServerInstance serverInstance = (ServerInstance)entry.getKey();
			ObjectName serverObject = serverInstance.getObjectName(wasServer.getConfigService(), wasServer.getSession());
			if (writeServerObject(serverObject, serverInstance, wasServer)) {
				isModified = true;
			}
		}
		
		// saveSetting is called even when nothing changed, with the flag telling it whether
		// anything did.
		saveSetting(wasServer, isModified);
		
		return isModified;
	}

	/**
	 * @see AbstractRAMSettings#getStatus()
	 */
	public IStatus getStatus() {
		// The status stays OK unless a consolidated value departs from its default in a direction
		// that is warned about.
		IStatus status = Status.OK_STATUS;
		if (!isValid()) return status;

		Map valuesMap = getValues();
		Iterator iterator = getDefaultValues().entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry entry = (Map.Entry)iterator.next();
			Object defaultValue = entry.getValue();
			Object value = valuesMap.get(entry.getKey());
			// Only values whose string differs from the default are parsed. On a non-Windows
			// default of 15/30, min 10 gives a tooLow warning citing 15, and max 40 gives a
			// tooHigh warning citing 30. A higher min or a lower max is accepted.
			if (!defaultValue.equals(value.toString())) {
				try {
					int defaultIntValue = Integer.parseInt(defaultValue.toString());
					int valueIntValue = Integer.parseInt(value.toString());
						
					String statusMessage;
					if (MINIMUM_SIZE_KEY.equals(entry.getKey())) {
						if (valueIntValue < defaultIntValue) {
							statusMessage = MessageFormat.format(
									SetupMessages.getString("webContainerSetting_tooLow", getLocale()), //$NON-NLS-1$
									new Object[] {defaultValue});
							status = new Status (2, "webcontainer_warning_code", statusMessage);																											
						} else {
							continue;
						}
					} else if (MAXIMUM_SIZE_KEY.equals(entry.getKey())) {
						if (valueIntValue > defaultIntValue) {
							statusMessage = MessageFormat.format(
									SetupMessages.getString("webContainerSetting_tooHigh", getLocale()), //$NON-NLS-1$
									new Object[] {defaultValue});
							status = new Status (2, "webcontainer_warning_code", statusMessage);																											
						} else {
							continue;
						}
					} else {
						continue;
					}
				} catch (NumberFormatException e) {
					// A non-numeric value produces a status with code 4 that names the key and the
					// offending value, rather than the code 2 used for warnings.
					e.printStackTrace();

					String statusMessage = MessageFormat.format(
							SetupMessages.getString("webContainerSetting_nonNumeric", getLocale()), //$NON-NLS-1$
							new Object[] {entry.getKey(), value});

					status = new Status (4, "webcontainer_warning_code", statusMessage);																				
				}
				// Only the first problem found is reported, and which key is checked first depends
				// on the HashMap order of the defaults.
				break;
			}
		}
		return status;
	}

	/**
	 * @see AbstractRAMSettings#writeDefaultValue()
	 */
	public boolean writeDefaultValue() {
		// Every recorded instance is reset to the defaults, then written and saved as in
		// writeValue.
		setValues(getDefaultValues());
		return writeValue();
	}

}
