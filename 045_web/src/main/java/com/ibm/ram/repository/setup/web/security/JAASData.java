package com.ibm.ram.repository.setup.web.security;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import javax.management.AttributeList;
import javax.management.ObjectName;
import javax.naming.directory.BasicAttribute;

import com.ibm.ram.repository.setup.web.RAMSecurityException;
import com.ibm.ram.repository.setup.web.WASServer;
import com.ibm.ram.repository.setup.web.bundles.LogMessages;
import com.ibm.websphere.management.Session;
import com.ibm.websphere.management.configservice.ConfigService;
import com.ibm.websphere.management.configservice.ConfigServiceHelper;

/**
 * A J2C authentication alias as the cell's security configuration holds it (a JAASAuthData
 * entry of the Security object).
 */
public class JAASData implements IJAASData {

	private String aliasName;

	private String userID;

	private String password;

	public String getAliasName() {
		return aliasName;
	}

	public void setAliasName(String aliasName) {
		this.aliasName = aliasName;
	}

	public String getUserID() {
		return userID;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	private static ObjectName getSecurityObject(ConfigService configService, Session session, ObjectName cellObject) throws Exception {
		ObjectName[] securityObjects = configService.queryConfigObjects(session, cellObject,
				ConfigServiceHelper.createObjectName(null, "Security", null), null); //$NON-NLS-1$
		return securityObjects[0];
	}

	private static ObjectName findEntry(ConfigService configService, Session session, ObjectName securityObject, String aliasName)
			throws Exception {
		ObjectName[] entries = configService.queryConfigObjects(session, securityObject,
				ConfigServiceHelper.createObjectName(null, "JAASAuthData", null), null); //$NON-NLS-1$
		for (int i = 0; i < entries.length; i++) {
			if (aliasName.equals(configService.getAttribute(session, entries[i], "alias"))) { //$NON-NLS-1$
				return entries[i];
			}
		}
		return null;
	}

	/**
	 * @param aliasName the alias to read; when null the default alias name is used
	 * @param defaultAliasName the alias of a resource that has none configured yet
	 * @return the alias with its stored user ID and password, or a new alias of that name
	 */
	public static JAASData readJAASFromWASConfig(String aliasName, String defaultAliasName, WASServer wasServer) {
		return readJAASFromWASConfig(aliasName != null ? aliasName : defaultAliasName, wasServer.getConfigService(),
				wasServer.getSession(), wasServer.getCellObject());
	}

	public static JAASData readJAASFromWASConfig(String aliasName, ConfigService configService, Session session, ObjectName cellObject) {
		JAASData jaasData = new JAASData();
		jaasData.setAliasName(aliasName);
		try {
			ObjectName entry = findEntry(configService, session, getSecurityObject(configService, session, cellObject), aliasName);
			if (entry != null) {
				jaasData.setUserID((String) configService.getAttribute(session, entry, "userId")); //$NON-NLS-1$
				jaasData.setPassword((String) configService.getAttribute(session, entry, "password")); //$NON-NLS-1$
			}
		} catch (Exception e) {
			throw new RAMSecurityException(e);
		}
		return jaasData;
	}

	/**
	 * Creates the alias, or updates its user ID and password when they differ.
	 * 
	 * @param log true to write the change to the setup log
	 * @return true if the configuration changed
	 */
	public static boolean writeJAASToWASConfig(WASServer wasServer, JAASData jaasData, boolean log) {
		boolean changed = writeJAASToWASConfig(wasServer.getConfigService(), wasServer.getSession(), wasServer.getCellObject(), jaasData, log);
		if (changed && log && wasServer.getLogger() != null) {
			List attributes = new ArrayList();
			attributes.add(new BasicAttribute(LogMessages.getString("alias"), jaasData.getAliasName())); //$NON-NLS-1$
			attributes.add(new BasicAttribute(LogMessages.getString("userId"), jaasData.getUserID())); //$NON-NLS-1$
			wasServer.getLogger().info(MessageFormat.format(LogMessages.getString("update_WebSphere_entry"), //$NON-NLS-1$
					LogMessages.getString("jaasPath"), LogMessages.getFormattedAttributes(attributes), "")); //$NON-NLS-1$ //$NON-NLS-2$
		}
		return changed;
	}

	public static boolean writeJAASToWASConfig(ConfigService configService, Session session, ObjectName cellObject, JAASData jaasData,
			boolean log) {
		try {
			ObjectName securityObject = getSecurityObject(configService, session, cellObject);
			ObjectName entry = findEntry(configService, session, securityObject, jaasData.getAliasName());
			AttributeList attributes = new AttributeList();
			ConfigServiceHelper.setAttributeValue(attributes, "alias", jaasData.getAliasName()); //$NON-NLS-1$
			ConfigServiceHelper.setAttributeValue(attributes, "userId", jaasData.getUserID()); //$NON-NLS-1$
			ConfigServiceHelper.setAttributeValue(attributes, "password", jaasData.getPassword()); //$NON-NLS-1$
			if (entry == null) {
				configService.createConfigData(session, securityObject, "authDataEntries", "JAASAuthData", attributes); //$NON-NLS-1$ //$NON-NLS-2$
				return true;
			}
			if (String.valueOf(jaasData.getUserID()).equals(configService.getAttribute(session, entry, "userId")) //$NON-NLS-1$
					&& String.valueOf(jaasData.getPassword()).equals(configService.getAttribute(session, entry, "password"))) { //$NON-NLS-1$
				return false;
			}
			configService.setAttributes(session, entry, attributes);
			return true;
		} catch (Exception e) {
			throw new RAMSecurityException(e);
		}
	}
}
