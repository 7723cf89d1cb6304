package com.ibm.ram.repository.setup.web.security;

import java.util.HashMap;
import java.util.Map;

import javax.management.AttributeList;
import javax.management.ObjectName;

import com.ibm.ram.repository.setup.web.WASServer;
import com.ibm.websphere.management.Session;
import com.ibm.websphere.management.configservice.ConfigService;
import com.ibm.websphere.management.configservice.ConfigServiceHelper;
import com.ibm.websphere.management.exception.ConfigServiceException;
import com.ibm.websphere.management.exception.ConnectorException;

/**
 * The settings that every user registry has: the server user ID and password, the primary
 * administrator, whether the server ID comes from the registry and whether user names ignore
 * case. They are kept in propertiesMap under the names of the registry's configuration attributes.
 */
public abstract class GenericUserRegistry implements IUserRegistry {

	protected Map<String, Object> propertiesMap = new HashMap<String, Object>();

	public String getUserid() {
		return (String) propertiesMap.get("serverId"); //$NON-NLS-1$
	}

	public void setUserid(String userid) {
		propertiesMap.put("serverId", userid); //$NON-NLS-1$
	}

	public String getPassword() {
		return (String) propertiesMap.get("serverPassword"); //$NON-NLS-1$
	}

	public void setPassword(String password) {
		propertiesMap.put("serverPassword", password); //$NON-NLS-1$
	}

	public String getPrimaryAdminId() {
		return (String) propertiesMap.get("primaryAdminId"); //$NON-NLS-1$
	}

	public void setPrimaryAdminId(String primaryAdminId) {
		propertiesMap.put("primaryAdminId", primaryAdminId); //$NON-NLS-1$
	}

	public boolean isIgnoreCase() {
		return Boolean.TRUE.equals(propertiesMap.get("ignoreCase")); //$NON-NLS-1$
	}

	public void setIgnoreCase(boolean ignoreCase) {
		propertiesMap.put("ignoreCase", Boolean.valueOf(ignoreCase)); //$NON-NLS-1$
	}

	public boolean isUseRegistryServerId() {
		return Boolean.TRUE.equals(propertiesMap.get("useRegistryServerId")); //$NON-NLS-1$
	}

	public void setUseRegistryServerId(boolean useRegistryServerId) {
		propertiesMap.put("useRegistryServerId", Boolean.valueOf(useRegistryServerId)); //$NON-NLS-1$
	}

	private static final String[] STRING_ATTRIBUTES = { "serverId", "serverPassword", "primaryAdminId" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

	private static final String[] BOOLEAN_ATTRIBUTES = { "ignoreCase", "useRegistryServerId" }; //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * Reads the common settings of the registry object into the registry.
	 * 
	 * @return the registry passed in
	 */
	public static GenericUserRegistry readRegistryFromWASConfig(ConfigService configService, Session session, WASServer wasServer,
			ObjectName securityObject, ObjectName registryObject, GenericUserRegistry registry)
			throws ConfigServiceException, ConnectorException {
		for (int i = 0; i < STRING_ATTRIBUTES.length; i++) {
			registry.propertiesMap.put(STRING_ATTRIBUTES[i], configService.getAttribute(session, registryObject, STRING_ATTRIBUTES[i]));
		}
		for (int i = 0; i < BOOLEAN_ATTRIBUTES.length; i++) {
			registry.propertiesMap.put(BOOLEAN_ATTRIBUTES[i],
					Boolean.valueOf(Boolean.TRUE.equals(configService.getAttribute(session, registryObject, BOOLEAN_ATTRIBUTES[i]))));
		}
		return registry;
	}

	/**
	 * Writes the common settings that differ from the configuration and, when asked, makes the
	 * registry the active one.
	 * 
	 * @return true if the configuration changed
	 */
	public static boolean writeRegistryToWASConfig(WASServer wasServer, ObjectName securityObject, ObjectName registryObject,
			GenericUserRegistry registry, boolean setActiveRegistry) throws ConfigServiceException, ConnectorException {
		ConfigService configService = wasServer.getConfigService();
		Session session = wasServer.getSession();
		AttributeList changes = new AttributeList();
		for (int i = 0; i < STRING_ATTRIBUTES.length; i++) {
			Object value = registry.propertiesMap.get(STRING_ATTRIBUTES[i]);
			if (!Utility.doValuesMatch((String) value, (String) configService.getAttribute(session, registryObject, STRING_ATTRIBUTES[i]))) {
				ConfigServiceHelper.setAttributeValue(changes, STRING_ATTRIBUTES[i], value);
			}
		}
		for (int i = 0; i < BOOLEAN_ATTRIBUTES.length; i++) {
			Object value = Boolean.valueOf(Boolean.TRUE.equals(registry.propertiesMap.get(BOOLEAN_ATTRIBUTES[i])));
			if (!value.equals(Boolean.valueOf(Boolean.TRUE.equals(configService.getAttribute(session, registryObject, BOOLEAN_ATTRIBUTES[i]))))) {
				ConfigServiceHelper.setAttributeValue(changes, BOOLEAN_ATTRIBUTES[i], value);
			}
		}
		boolean changed = !changes.isEmpty();
		if (changed) {
			configService.setAttributes(session, registryObject, changes);
		}
		if (setActiveRegistry && !registryObject.equals(configService.getAttribute(session, securityObject, "activeUserRegistry"))) { //$NON-NLS-1$
			AttributeList active = new AttributeList();
			ConfigServiceHelper.setAttributeValue(active, "activeUserRegistry", registryObject); //$NON-NLS-1$
			configService.setAttributes(session, securityObject, active);
			changed = true;
		}
		return changed;
	}
}
