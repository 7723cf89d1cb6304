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

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.management.AttributeList;
import javax.management.ObjectName;

/**
 * Settings related to the Performance Monitoring Infrastructure (PMI)
 * 
 */
public class PMISettings extends AbstractRAMSettings {

	/**
	 * Keyed by ServerInstance and holding "true"/"false" strings. Entries are created only by
	 * readServerObject, so a server whose read failed is never counted, updated or written.
	 */
	private Map serverToPMIServiceEnabledMap = new HashMap();

	private Map defaultValuesMap = null;

	/**
	 * Built once on first use. The single "enable" default of "false" is also the value getStatus
	 * checks against.
	 */
	public Map getDefaultValues() {
		if (defaultValuesMap == null) {
			defaultValuesMap = new HashMap();
			defaultValuesMap.put("enable", "false");
		}
		return defaultValuesMap;
	}

	/**
	 * Returns a map whose "enable" value is true if PMI is enabled (or
	 * unknown) for any server.
	 */
	public Map getValues() {
		// With no servers read, the result stays "false".
		String ret = Boolean.FALSE.toString();
		/*
		 * loop through servers. If any server has PMI enabled return true,
		 * otherwise return false.
		 */
		Iterator iterator = serverToPMIServiceEnabledMap.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry entry = (Map.Entry) iterator.next();
			String val = (String) entry.getValue();
			// A null value counts as enabled. setValues leaves null when its map has no "enable"
			// key.
			if (val == null || Boolean.TRUE.toString().equals(val)) {
				ret = Boolean.TRUE.toString();
				break;
			}
		}
		Map valueMap = new HashMap();
		valueMap.put("enable", ret);
		return valueMap;
	}

	protected void readServerObject(ObjectName serverObject, ServerInstance serverInstance, WASServer wasServer) {
		try {
			ObjectName[] results = wasServer.getConfigService().queryConfigObjects(wasServer.getSession(), serverObject, ConfigServiceHelper.createObjectName(null, "PMIService"),
					null);
			// Only the first PMIService found under the server is used, and the query is expected
			// to return at least one.
			ObjectName pmiServiceObject = results[0];

			Boolean isPMIEnabled = (Boolean) wasServer.getConfigService().getAttribute(wasServer.getSession(), pmiServiceObject, "enable");
			serverToPMIServiceEnabledMap.put(serverInstance, isPMIEnabled.toString());
		} catch (ConfigServiceException e) {
			// On failure nothing is put for this server, so later steps skip it.
			e.printStackTrace();
		} catch (ConnectorException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Updates the PMIService object for a server based on whether or not PMI is
	 * enabled. Returns true if the PMI Service object was actually modified.
	 */
	protected boolean writeServerObject(ObjectName serverObject, ServerInstance serverInstance, WASServer wasServer) {
		boolean isModified = false;
		try {
			ConfigService configService = wasServer.getConfigService();
			Session session = wasServer.getSession();
			ObjectName[] results = configService.queryConfigObjects(session, serverObject, ConfigServiceHelper.createObjectName(null, "PMIService"), null);
			ObjectName pmiServiceObject = results[0];

			Object newValue = serverToPMIServiceEnabledMap.get(serverInstance);
			/*
			 * we only want to write to the config objects if there is a
			 * change. Check the old value of the enable setting of PMIService.
			 * If that doesn't match what we want then we'll write it out.
			 */
			Boolean oldValue = (Boolean) configService.getAttribute(session, pmiServiceObject, "enable");
			// Compared as strings. A stored "false" against a configured TRUE compares "false"
			// with "true" and triggers a write.
			if (!newValue.equals(String.valueOf(oldValue))) {
				AttributeList attrList = new AttributeList();
				// Boolean.valueOf gives true only for "true" in any case, so any other stored
				// string writes false.
				ConfigServiceHelper.setAttributeValue(attrList, "enable", Boolean.valueOf(newValue
						.toString()));
				configService.setAttributes(session, pmiServiceObject, attrList);
				isModified = true;
			}
		} catch (ConfigServiceException e) {
			e.printStackTrace();
		} catch (ConnectorException e) {
			e.printStackTrace();
		}
		return isModified;
	}

	/**
	 * Sets the given PMI enabled value for all servers.
	 */
	public void setValues(Map values) {
		if (!isValid()) {
			return;
		}
		/*
		 * only replace the stored value of a server if it differs from the
		 * new value.
		 */
		Object newValue = values.get("enable");
		Iterator iterator = serverToPMIServiceEnabledMap.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry entry = (Map.Entry) iterator.next();
			Object oldValue = entry.getValue();
			// Every entry ends up holding newValue either way. Servers that were not read earlier
			// are not added.
			if (oldValue == null || !oldValue.equals(newValue)) {
				entry.setValue(newValue);
			}
		}
	}

	/**
	 * Writes out the values for all of the servers.
	 */
	public boolean writeValue() {
		if (!isValid()) {
			return false;
		}
		WASServer wasServer = (WASServer) getServer();
		boolean isModified = false;
		 Iterator iterator =
		 serverToPMIServiceEnabledMap.entrySet().iterator();
		 while(iterator.hasNext()) {
		  Map.Entry entry = (Map.Entry)iterator.next();
		  ServerInstance serverInstance = (ServerInstance)entry.getKey();
		  ObjectName serverObject =
		  serverInstance.getObjectName(wasServer.getConfigService(),
		  wasServer.getSession());
		  if (writeServerObject(serverObject, serverInstance, wasServer)) {
		   isModified = true;
		  }
		 }
		// Called once with the flag combined over all servers, including when nothing changed.
		saveSetting(wasServer, isModified);
		return isModified;
	}

	public IStatus getStatus() {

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
			// Any server with PMI enabled or unknown makes "enable" differ from "false" and raises
			// the warning.
			if (!defaultValue.equals(value.toString())) {
				String statusMessage = SetupMessages.getString("pmiSetting_needsDisabling", getLocale());
				status = new Status(IStatus.WARNING, "pmisetting_warning_code", statusMessage);
				break;
			}
		}
		return status;
	}

	public boolean writeDefaultValue() {
		// setValues must run first so that writeValue writes the defaults rather than the values
		// last read.
		setValues(getDefaultValues());
		return writeValue();
	}
}
