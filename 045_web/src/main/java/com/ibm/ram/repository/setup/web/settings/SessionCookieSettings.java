/*
 * Keeps one "true" or "false" string per server for the httpOnly attribute of the first Cookie
 * object under that server, read from and written through the server's configuration service.
 * readServerObject fills serverToHttpOnlyMap, getValues folds the map into one value, and
 * setValues copies one value to every server already in it. writeValue then pushes each changed
 * server and saves. Servers without a Cookie object never enter the map, so they are neither
 * reported nor written.
 */
package com.ibm.ram.repository.setup.web.settings;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.management.AttributeList;
import javax.management.ObjectName;
import javax.naming.directory.BasicAttribute;

import com.ibm.ram.repository.setup.web.ServerInstance;
import com.ibm.ram.repository.setup.web.WASServer;
import com.ibm.ram.repository.setup.web.bundles.LogMessages;
import com.ibm.ram.repository.setup.web.bundles.SetupMessages;
import com.ibm.ram.repository.setup.web.servlets.IStatus;
import com.ibm.ram.repository.setup.web.servlets.Status;
import com.ibm.websphere.management.configservice.ConfigService;
import com.ibm.websphere.management.configservice.ConfigServiceHelper;

/**
 * The HttpOnly flag of the session cookie (the Cookie of each server's session manager, WebSphere
 * 8 and later), as a string per server. The application needs it off, like the HttpOnly flag of
 * the security cookies.
 */
public class SessionCookieSettings extends AbstractRAMSettings {

	private static final String HTTP_ONLY_KEY = "httpOnly"; //$NON-NLS-1$

	/**
	 * Keys are the servers whose Cookie object was found; values are the strings "true" or "false"
	 * as read, or as setValues put them.
	 */
	private Map /* ServerInstance->String */serverToHttpOnlyMap = new HashMap();

	public Map getDefaultValues() {
		Map defaultValues = new HashMap();
		defaultValues.put(HTTP_ONLY_KEY, "false"); //$NON-NLS-1$
		return defaultValues;
	}

	/**
	 * @return the default, or the value of a server that differs from it
	 */
	public Map getValues() {
		Map values = getDefaultValues();
		// A value that differs from the current one replaces it, so the result always equals the
		// last server's value in the map's unspecified order, or the default "false" when the map
		// is empty; for example, servers read as true then false give "false".
		for (Iterator iterator = serverToHttpOnlyMap.values().iterator(); iterator.hasNext();) {
			Object value = iterator.next();
			if (!values.get(HTTP_ONLY_KEY).equals(value)) {
				values.put(HTTP_ONLY_KEY, value);
			}
		}
		return values;
	}

	public void setValues(Map values) {
		// Only servers already read are changed, and an empty map makes this do nothing, which is
		// why writeDefaultValue reads first.
		for (Iterator iterator = serverToHttpOnlyMap.entrySet().iterator(); iterator.hasNext();) {
			((Map.Entry) iterator.next()).setValue(values.get(HTTP_ONLY_KEY));
		}
	}

	private ObjectName getCookieObject(ObjectName serverObject, WASServer wasServer) throws Exception {
		ObjectName[] cookies = wasServer.getConfigService().queryConfigObjects(wasServer.getSession(), serverObject,
				ConfigServiceHelper.createObjectName(null, "Cookie"), null); //$NON-NLS-1$
		// Returns the first Cookie object found under the server, or null when there is none.
		return cookies.length > 0 ? cookies[0] : null;
	}

	protected void readServerObject(ObjectName serverObject, ServerInstance serverInstance, WASServer wasServer) {
		try {
			ObjectName cookie = getCookieObject(serverObject, wasServer);
			if (cookie != null) {
				Object httpOnly = wasServer.getConfigService().getAttribute(wasServer.getSession(), cookie, HTTP_ONLY_KEY);
				// Any attribute that is not Boolean.TRUE, null included, is stored as "false".
				serverToHttpOnlyMap.put(serverInstance, String.valueOf(Boolean.TRUE.equals(httpOnly)));
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (wasServer.getLogger() != null) {
				wasServer.getLogger().error(LogMessages.getString("error_Exception_WebSphere"), e); //$NON-NLS-1$
			}
		}
	}

	protected boolean writeServerObject(ObjectName serverObject, ServerInstance serverInstance, WASServer wasServer) {
		try {
			ObjectName cookie = getCookieObject(serverObject, wasServer);
			Object newValue = serverToHttpOnlyMap.get(serverInstance);
			ConfigService configService = wasServer.getConfigService();
			// The current value is turned into a string the same way readServerObject does it, so
			// the comparison below compares like with like.
			Object oldValue = String.valueOf(Boolean.TRUE.equals(configService.getAttribute(wasServer.getSession(), cookie, HTTP_ONLY_KEY)));
			// Nothing is set or logged when no value was chosen for this server or when the server
			// already has that value.
			if (newValue == null || newValue.equals(oldValue)) {
				return false;
			}
			AttributeList attributes = new AttributeList();
			// Boolean.valueOf gives true only for "true" in any letter case, so any other text
			// writes false.
			ConfigServiceHelper.setAttributeValue(attributes, HTTP_ONLY_KEY, Boolean.valueOf(newValue.toString()));
			configService.setAttributes(wasServer.getSession(), cookie, attributes);
			if (wasServer.getLogger() != null) {
				List newAttributes = new ArrayList();
				List oldAttributes = new ArrayList();
				newAttributes.add(new BasicAttribute(HTTP_ONLY_KEY, newValue));
				oldAttributes.add(new BasicAttribute(HTTP_ONLY_KEY, oldValue));
				wasServer.getLogger().info(MessageFormat.format(LogMessages.getString("update_WebSphere_entry"), //$NON-NLS-1$
						MessageFormat.format(LogMessages.getString("sessionCookieSettingsPath"), serverInstance.getName()), //$NON-NLS-1$
						LogMessages.getFormattedAttributes(newAttributes), LogMessages.getFormattedAttributes(oldAttributes)));
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			if (wasServer.getLogger() != null) {
				wasServer.getLogger().error(LogMessages.getString("error_Exception_WebSphere"), e); //$NON-NLS-1$
			}
			return false;
		}
	}

	public boolean writeValue() {
		if (!isValid()) {
			return false;
		}
		WASServer wasServer = (WASServer) getServer();
		boolean isModified = false;
		for (Iterator iterator = serverToHttpOnlyMap.keySet().iterator(); iterator.hasNext();) {
			ServerInstance serverInstance = (ServerInstance) iterator.next();
			if (writeServerObject(serverInstance.getObjectName(wasServer.getConfigService(), wasServer.getSession()), serverInstance,
					wasServer)) {
				isModified = true;
			}
		}
		// saveSetting is called even when no server changed, with isModified telling it whether
		// any did.
		saveSetting(wasServer, isModified);
		return isModified;
	}

	public boolean writeDefaultValue() {
		// readValue refills the map so that setValues has servers to change; the default is then
		// copied to every server and written.
		readValue();
		setValues(getDefaultValues());
		return writeValue();
	}

	public IStatus getStatus() {
		// Warns when the folded value is anything other than the default "false".
		if (!getDefaultValues().equals(getValues())) {
			return new Status(IStatus.WARNING, "sessioncookiesetting_warning_code", SetupMessages.getString("sessionCookieSetting_httpOnly", getLocale())); //$NON-NLS-1$ //$NON-NLS-2$
		}
		return Status.OK_STATUS;
	}
}
