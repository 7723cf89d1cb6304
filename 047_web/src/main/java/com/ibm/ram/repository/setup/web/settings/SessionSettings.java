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

/**
 * Session settings.
 */
public class SessionSettings extends AbstractRAMSettings {

	/**
	 * These names serve both as keys of the values map and as attribute names on the tuningParams
	 * object.
	 */
	private final static String MAX_IN_MEMORY_SESSION_COUNT_KEY = "maxInMemorySessionCount";

	private final static String ALLOW_OVERFLOW_KEY = "allowOverflow";

	private final static String INVALIDATION_TIMEOUT_KEY = "invalidationTimeout";

	/**
	 * The key set of this map decides which servers getValues, setValues and writeValue visit. The
	 * other two maps are looked up with the same keys.
	 */
	private Map serverToSessionCountMap = new HashMap();

	private Map serverToAllowOverflowMap = new HashMap();

	private Map serverToInvalidationTimeoutMap = new HashMap();

	private Map defaultValuesMap = null;

	public Map getDefaultValues() {
		if (defaultValuesMap == null) {
			defaultValuesMap = new HashMap();
			defaultValuesMap.put(MAX_IN_MEMORY_SESSION_COUNT_KEY, "1000"); //$NON-NLS-1$
			defaultValuesMap.put(ALLOW_OVERFLOW_KEY, "true"); //$NON-NLS-1$
			defaultValuesMap.put(INVALIDATION_TIMEOUT_KEY, "30"); //$NON-NLS-1$
		}
		return defaultValuesMap;
	}

	/*
	 * return the session count, allow overflow and invalidation timeout for the
	 * server. These values apply to all of the servers. If any of the servers
	 * have different values than the default then return that value to make
	 * the "needs fixing" clear.
	 */
	public Map getValues() {
		// A copy is made so that overwriting entries below leaves the cached defaults unchanged.
		Map retValues = new HashMap(getDefaultValues());
		// loop through servers. If any server has different values than the
		// default then return that value, otherwise return the default value.
		Iterator iterator = serverToSessionCountMap.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry entry = (Map.Entry) iterator.next();
			String defaultMaxInMemorySessionCount = (String) getDefaultValues().get(
					MAX_IN_MEMORY_SESSION_COUNT_KEY);
			String maxInMemorySessionCount = (String) entry.getValue();
			// When several servers differ, the one visited last wins, and HashMap order is
			// unspecified. For example, counts "1000" and "500" give "500".
			if (!defaultMaxInMemorySessionCount.equals(maxInMemorySessionCount)) {
				retValues.put(MAX_IN_MEMORY_SESSION_COUNT_KEY, maxInMemorySessionCount);
			}

			String defaultAllowOverflow = (String) getDefaultValues().get(ALLOW_OVERFLOW_KEY);
			String allowOverflow = (String) serverToAllowOverflowMap.get(entry.getKey());
			if (!defaultAllowOverflow.equals(allowOverflow)) {
				retValues.put(ALLOW_OVERFLOW_KEY, allowOverflow);
			}

			String defaultInvalidationTimeout = (String) getDefaultValues().get(
					INVALIDATION_TIMEOUT_KEY);
			String invalidationTimeout = (String) serverToInvalidationTimeoutMap.get(entry.getKey());
			if (!defaultInvalidationTimeout.equals(invalidationTimeout)) {
				retValues.put(INVALIDATION_TIMEOUT_KEY, invalidationTimeout);
			}
		}
		return retValues;
	}

	protected void readServerObject(ObjectName serverObject, ServerInstance serverInstance, WASServer wasServer) {
		try {
			ObjectName[] results = wasServer.getConfigService().queryConfigObjects(wasServer.getSession(), serverObject, ConfigServiceHelper.createObjectName(null, "SessionManager"), null);
			// Only the first SessionManager under the server is used, and the query is expected to
			// return at least one.
			ObjectName sessionManagerObject = results[0];
			ObjectName tuningParamsObject = (ObjectName) wasServer.getConfigService()
					.getAttribute(wasServer.getSession(), sessionManagerObject, "tuningParams", false);

			Boolean allowOverflow = (Boolean) wasServer.getConfigService().getAttribute(wasServer.getSession(), tuningParamsObject, ALLOW_OVERFLOW_KEY);
			Integer maxInMemorySessionCount = (Integer) wasServer.getConfigService().getAttribute(wasServer.getSession(), tuningParamsObject, MAX_IN_MEMORY_SESSION_COUNT_KEY);
			Integer invalidationTimeout = (Integer) wasServer.getConfigService().getAttribute(wasServer.getSession(), tuningParamsObject, INVALIDATION_TIMEOUT_KEY);

			// All three attributes are read before any map is updated. A failure therefore leaves
			// this server out of all three maps, not just some.
			serverToAllowOverflowMap.put(serverInstance, allowOverflow.toString());
			serverToSessionCountMap.put(serverInstance, maxInMemorySessionCount.toString());
			serverToInvalidationTimeoutMap.put(serverInstance, invalidationTimeout.toString());
		} catch (ConfigServiceException e) {
			e.printStackTrace();
		} catch (ConnectorException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Updates the SessionManager object for a server. Returns true if the
	 * SessionManager object was actually modified.
	 */
	protected boolean writeServerObject(ObjectName serverObject, ServerInstance serverInstance, WASServer wasServer) {
		boolean isModified = false;
		try {
			ConfigService configService = wasServer.getConfigService();
			Session session = wasServer.getSession();
			ObjectName[] results = configService.queryConfigObjects(session, serverObject,
					ConfigServiceHelper.createObjectName(null, "SessionManager"), null);
			ObjectName sessionManagerObject = results[0];

			ObjectName tuningParamsObject = (ObjectName) wasServer.getConfigService().getAttribute(
					wasServer.getSession(), sessionManagerObject, "tuningParams", false);

			Object newAllowOverflow = serverToAllowOverflowMap.get(serverInstance);
			Object newMaxInMemorySessionCount = serverToSessionCountMap.get(serverInstance);
			Object newInvalidationTimeout = serverToInvalidationTimeoutMap.get(serverInstance);

			/*
			 * we only want to write to the config objects if there is a
			 * change. Check the old value of the allow overflow setting. If
			 * that doesn't match what we want then we'll write it out.
			 */
			Boolean oldAllowOverflow = (Boolean) configService.getAttribute(session,
					tuningParamsObject, ALLOW_OVERFLOW_KEY);
			// Each attribute is compared and written on its own, so one call can issue up to three
			// setAttributes. A stored "1000" against a configured 1000 compares equal and writes
			// nothing.
			if (!newAllowOverflow.equals(oldAllowOverflow.toString())) {
				AttributeList attrList = new AttributeList();
				ConfigServiceHelper.setAttributeValue(attrList, ALLOW_OVERFLOW_KEY, Boolean
						.valueOf(newAllowOverflow.toString()));
				configService.setAttributes(session, tuningParamsObject, attrList);
				isModified = true;
			}

			/*
			 * we only want to write to the config objects if there is a
			 * change. Check the old value of the max in memory session count
			 * setting. If that doesn't match what we want then we'll write it
			 * out.
			 */
			Integer oldMaxInMemorySessionCount = (Integer) configService.getAttribute(session,
					tuningParamsObject, MAX_IN_MEMORY_SESSION_COUNT_KEY);
			if (!newMaxInMemorySessionCount.equals(oldMaxInMemorySessionCount.toString())) {
				AttributeList attrList = new AttributeList();
				ConfigServiceHelper.setAttributeValue(attrList, MAX_IN_MEMORY_SESSION_COUNT_KEY,
						Integer.valueOf(newMaxInMemorySessionCount.toString()));
				configService.setAttributes(session, tuningParamsObject, attrList);
				isModified = true;
			}

			/*
			 * we only want to write to the config objects if there is a
			 * change. Check the old value of the invalidation timeout setting.
			 * If that doesn't match what we want then we'll write it out.
			 */
			Integer oldInvalidationTimeout = (Integer) configService.getAttribute(session,
					tuningParamsObject, INVALIDATION_TIMEOUT_KEY);
			if (!newInvalidationTimeout.equals(oldInvalidationTimeout.toString())) {
				AttributeList attrList = new AttributeList();
				ConfigServiceHelper.setAttributeValue(attrList, INVALIDATION_TIMEOUT_KEY, Integer
						.valueOf(newInvalidationTimeout.toString()));
				configService.setAttributes(session, tuningParamsObject, attrList);
				isModified = true;
			}
		} catch (ConfigServiceException e) {
			e.printStackTrace();
		} catch (ConnectorException e) {
			e.printStackTrace();
		}
		return isModified;
	}

	public void setValues(Map values) {
		if (!isValid()) {
			return;
		}
		Object newSessionCount = values.get(MAX_IN_MEMORY_SESSION_COUNT_KEY);
		Object newAllowOverflow = values.get(ALLOW_OVERFLOW_KEY);
		Object newInvalidationTimeout = values.get(INVALIDATION_TIMEOUT_KEY);

		// loop through servers. Set all servers to have the input values.
		Iterator iterator = serverToSessionCountMap.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry entry = (Map.Entry) iterator.next();
			ServerInstance serverInstance = (ServerInstance) entry.getKey();
			// Every read server is overwritten whatever it currently holds. A key missing from
			// values stores null.
			entry.setValue(newSessionCount);
			serverToAllowOverflowMap.put(serverInstance, newAllowOverflow);
			serverToInvalidationTimeoutMap.put(serverInstance, newInvalidationTimeout);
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
		Iterator iterator = serverToSessionCountMap.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry entry = (Map.Entry) iterator.next();
			ServerInstance serverInstance = (ServerInstance) entry.getKey();
			ObjectName serverObject = serverInstance.getObjectName(wasServer.getConfigService(),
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
			// The first key that differs from its default sets the status and ends the loop,
			// unless a continue below accepts the value and moves on to the next key. With several
			// differences, which warning appears depends on HashMap order.
			if (!defaultValue.equals(value.toString())) {
				if (ALLOW_OVERFLOW_KEY.equals(entry.getKey())) {
					String statusMessage = SetupMessages.getString("sessionSetting_allowOverflow",
							getLocale());
					status = new Status(IStatus.WARNING, "sessionsetting_warning_code",
							statusMessage);
				} else {
					try {
						int defaultIntValue = Integer.parseInt(defaultValue.toString());
						int valueIntValue = Integer.parseInt(value.toString());
						if (INVALIDATION_TIMEOUT_KEY.equals(entry.getKey())) {
							// values at or above the default are acceptable
							if (valueIntValue >= defaultIntValue) {
								continue;
							}
							String statusMessage = MessageFormat
									.format(
											SetupMessages
													.getString(
															"sessionSetting_invalidationTimeout_tooLow", getLocale()), //$NON-NLS-1$
											new Object[] { defaultValue });
							status = new Status(IStatus.WARNING, "sessionsetting_warning_code", statusMessage);
						} else {
							// Only a session count below 1000 warns here. Any other key reaching
							// this branch is accepted.
							if (!MAX_IN_MEMORY_SESSION_COUNT_KEY.equals(entry.getKey()) || valueIntValue >= defaultIntValue) {
								continue;
							}
							String statusMessage = MessageFormat
									.format(
											SetupMessages
													.getString(
															"sessionSetting_maxInMemorySessionCount_tooLow", getLocale()), //$NON-NLS-1$
											new Object[] { defaultValue });
							status = new Status(IStatus.WARNING, "sessionsetting_warning_code", statusMessage);
						}
					} catch (NumberFormatException e) {
						e.printStackTrace();
						String statusMessage = MessageFormat
								.format(
										SetupMessages.getString(
												"sessionSetting_nonNumeric", getLocale()), //$NON-NLS-1$
										new Object[] { entry.getKey(), value });
						// A non-numeric value gives code 4 instead of 2, and the message names the
						// key and the value.
						status = new Status(IStatus.ERROR, "sessionsetting_warning_code", statusMessage);

					}
				}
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
