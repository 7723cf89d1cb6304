package com.ibm.ram.repository.setup.web.settings;

import com.ibm.ram.repository.setup.web.ServerInstance;
import com.ibm.ram.repository.setup.web.WASServer;
import com.ibm.ram.repository.setup.web.bundles.SetupMessages;
import com.ibm.ram.repository.setup.web.servlets.IStatus;
import com.ibm.ram.repository.setup.web.servlets.Status;
import com.ibm.websphere.management.Session;
import com.ibm.websphere.management.configservice.ConfigService;
import com.ibm.websphere.management.configservice.ConfigServiceHelper;
import com.ibm.websphere.management.exception.ConfigServiceException;
import com.ibm.websphere.management.exception.ConnectorException;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.management.AttributeList;
import javax.management.ObjectName;

public class WebContainerPoolSettings extends AbstractRAMSettings {

	private static final String MINIMUM_SIZE_KEY = "minimumSize";
	private static final String MAXIMUM_SIZE_KEY = "maximumSize";
	private Map serverToMinimumSizeMap = new HashMap();
	private Map serverToMaximumSizeMap = new HashMap();
	private Map defaultValuesMap = null;
	
	/**
	 * Return a Map of default values
	 * 
	 * @return the default values that should be used in this setting
	 */
	public Map getDefaultValues() {
		if (defaultValuesMap == null) {
			defaultValuesMap = new HashMap();
			// defaults depend on OS type
			if ("WINDOWS".equals(getOsType())) {
				defaultValuesMap.put(MINIMUM_SIZE_KEY, "25");
				defaultValuesMap.put(MAXIMUM_SIZE_KEY, "50");
			} else {
				defaultValuesMap.put(MINIMUM_SIZE_KEY, "15");
				defaultValuesMap.put(MAXIMUM_SIZE_KEY, "30");
			}
		}
		
		return defaultValuesMap;
	}

	/**
	 * Get the values that are currently configured (the default values, overridden by any
	 * differing values in {@link #serverToMinimumSizeMap} and {@link #serverToMaximumSizeMap})
	 * @return the current value map
	 */
	public Map getValues() {
		Map retValues = new HashMap(getDefaultValues());
		
		for (Iterator iterator = serverToMinimumSizeMap.entrySet().iterator(); iterator
				.hasNext();) {
			Map.Entry entry = (Map.Entry) iterator.next();
			String defaultMinimumSize = (String) getDefaultValues().get(MINIMUM_SIZE_KEY);
			String minimumSize = (String) entry.getValue();
			if (!defaultMinimumSize.equals(minimumSize)) {
				retValues.put(MINIMUM_SIZE_KEY, minimumSize);
			}
			String defaultMaximumSize = (String) getDefaultValues().get(MAXIMUM_SIZE_KEY);
			String maximumSize = (String) serverToMaximumSizeMap.get(entry.getKey());
			if (!defaultMaximumSize.equals(maximumSize)) {
				retValues.put(MAXIMUM_SIZE_KEY, maximumSize);
			}
		}
		
		return retValues;
	}

	/**
	 * Read a specific server object, get the minimum and maximum pool size and add it to the local
	 * map
	 * @param serverObject
	 * @param serverInstance
	 * @param wasServer
	 */
	protected void readServerObject(ObjectName serverObject,
			ServerInstance serverInstance, WASServer wasServer) {
		try {
			// start querying the config service, in order to get the ObjectName of an object for the current server
			// that has a name of WebContainer
			ObjectName [] results = wasServer.getConfigService().queryConfigObjects(
					wasServer.getSession(), 
					serverObject,
					ConfigServiceHelper.createObjectName(null, "ThreadPool"),
					null);
			for (int i = 0; i < results.length; i++) {
				ObjectName threadPoolObject = results[i];
				String name = (String) wasServer.getConfigService().getAttribute(wasServer.getSession(), threadPoolObject, "name");
				if ("WebContainer".equals(name)) {
					// got the object, query its minimum size and maximum size and save them
					Integer minimumSize = (Integer) wasServer.getConfigService().getAttribute(wasServer.getSession(), threadPoolObject, "minimumSize");
					Integer maximumSize = (Integer) wasServer.getConfigService().getAttribute(wasServer.getSession(), threadPoolObject, "maximumSize");
					serverToMinimumSizeMap.put(serverInstance, minimumSize.toString());
					serverToMaximumSizeMap.put(serverInstance, maximumSize.toString());
					return;
				}
			}
		} catch (ConfigServiceException e) {
			e.printStackTrace();
		} catch (ConnectorException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Write a specific server object back to the server from the local map
	 * @param serverObject
	 * @param serverInstance
	 * @param wasServer
	 */
	protected boolean writeServerObject(ObjectName serverObject,
			ServerInstance serverInstance, WASServer wasServer) {
		boolean isModified = false;
		try {
			// again, start by querying for the WebContainer ThreadPool ObjectName
			ConfigService configService = wasServer.getConfigService();
			Session session = wasServer.getSession();
			ObjectName [] results = wasServer.getConfigService().queryConfigObjects(
					wasServer.getSession(), 
					serverObject,
					ConfigServiceHelper.createObjectName(null, "ThreadPool"),
					null);
			for (int i = 0; i < results.length; i++) {
				ObjectName threadPoolObject = results[i];
				String name = (String) wasServer.getConfigService().getAttribute(wasServer.getSession(), threadPoolObject, "name");
				if ("WebContainer".equals(name)) {
					// we got the ObjectName, compare the values we have to the values the server has
					// only if they differ, write the new values back to the server
					Object newMinimumSize = serverToMinimumSizeMap.get(serverInstance);
					Object newMaximumSize = serverToMaximumSizeMap.get(serverInstance);
					
					Integer oldMinimumSize = (Integer) configService.getAttribute(session, threadPoolObject, "minimumSize");
					if (!newMinimumSize.equals(oldMinimumSize.toString())) {
						// we need to write the new minimum size
						AttributeList attrList = new AttributeList();
						ConfigServiceHelper.setAttributeValue(attrList, "minimumSize", Integer.valueOf(newMinimumSize.toString()));
						configService.setAttributes(session, threadPoolObject, attrList);
						isModified = true;
					}
					
					Integer oldMaximumSize = (Integer) configService.getAttribute(session, threadPoolObject, "maximumSize");
					if (!newMaximumSize.equals(oldMaximumSize.toString())) {
						// we need to write the new maximum size
						AttributeList attrList = new AttributeList();
						ConfigServiceHelper.setAttributeValue(attrList, "maximumSize", Integer.valueOf(newMaximumSize.toString()));
						configService.setAttributes(session, threadPoolObject, attrList);
						isModified = true;
					}
					
					return isModified;
				}
			}
		} catch (ConfigServiceException e) {
			throw new RuntimeException(e);
		} catch (ConnectorException e) {
			throw new RuntimeException(e);
		}
		return isModified;
	}

	/**
	 * Set the values of this setting. Expects a Map with a MINIMUM_SIZE_KEY and a 
	 * MAXIMUM_SIZE_KEY, as specified in {@link #getDefaultValues}. 
	 * @param values the requested values for this setting
	 */
	public void setValues(Map values) {
		if (!isValid())
			return;
		
		Object newMinimumSize = values.get(MINIMUM_SIZE_KEY);
		Object newMaximumSize = values.get(MAXIMUM_SIZE_KEY);
		
		for (Iterator iterator = serverToMinimumSizeMap.entrySet().iterator(); iterator
				.hasNext();) {
			Map.Entry entry = (Map.Entry) iterator.next();
			
			ServerInstance serverInstance = (ServerInstance) entry.getKey(); 
			entry.setValue(newMinimumSize);
			serverToMaximumSizeMap.put(serverInstance, newMaximumSize);
		}
	}
	
	/**
	 * Write the value that is configured in this setting back to the server
	 */
	public void writeValue() {
		if (!isValid())
			return;
		
		WASServer wasServer = (WASServer) getServer();

		boolean isModified = false;
		for (Iterator iterator = serverToMinimumSizeMap.entrySet().iterator(); iterator
				.hasNext();) {
			Map.Entry entry = (Map.Entry) iterator.next();
			
			ServerInstance serverInstance = (ServerInstance) entry.getKey();
			ObjectName serverObject = serverInstance.getObjectName(wasServer.getConfigService(), wasServer.getSession());
			
			if (writeServerObject(serverObject, serverInstance, wasServer))
				isModified = true; // if any value was modified, save at the end
		}
		saveSetting(wasServer, isModified);
	}

	/**
	 * Get the status of this setting, warn if user has chosen a value that deviates from the
	 * default suggested values
	 * @return the current status
	 */
	public IStatus getStatus() {
		IStatus status = Status.OK_STATUS;
		if (!isValid())
			return status;
		
		Map valuesMap = getValues();
		
		for (Iterator iterator = getDefaultValues().entrySet().iterator(); iterator.hasNext();) {
			Map.Entry entry = (Map.Entry) iterator.next();
			Object defaultValue = entry.getValue();
			Object value = valuesMap.get(entry.getKey());
			if (defaultValue.equals(value.toString()))
				continue;
			
			try {
				int defaultIntValue = Integer.parseInt(defaultValue.toString());
				int valueIntValue = Integer.parseInt(value.toString());
				
				if (MINIMUM_SIZE_KEY.equals(entry.getKey())) {
					if (valueIntValue >= defaultIntValue)
						continue; // minimum size bigger or equal to default value is always ok

					String statusMessage = MessageFormat.format(SetupMessages.getString("webContainerSetting_tooLow", getLocale()), defaultValue);
					status = new Status(2, "webcontainer_warning_code", statusMessage); //$NON-NLS-1$
				} else {
					if (!MAXIMUM_SIZE_KEY.equals(entry.getKey()) || valueIntValue <= defaultIntValue)
						continue; // maximum size smaller or equal to default value is always ok
					
					String statusMessage = MessageFormat.format(SetupMessages.getString("webContainerSetting_tooHigh", getLocale()), defaultValue);
					status = new Status(2, "webcontainer_warning_code", statusMessage); //$NON-NLS-1$
				}
			} catch (NumberFormatException e) {
				e.printStackTrace();
				String statusMessage = MessageFormat.format(SetupMessages.getString("webContainerSetting_nonNumeric", getLocale()), entry.getKey(), value);
				status = new Status(4, "webcontainer_warning_code", statusMessage); //$NON-NLS-1$
			}
			break; // stop after the first entry that produced a status
		}
		
		return status;
	}

	/**
	 * Change the current setting to have default values, save immediately
	 */
	public void writeDefaultValue() {
		setValues(getDefaultValues());
		writeValue();
	}
}
