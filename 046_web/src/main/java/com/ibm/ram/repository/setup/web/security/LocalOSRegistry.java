package com.ibm.ram.repository.setup.web.security;

import javax.management.ObjectName;

import com.ibm.ram.repository.setup.web.WASServer;
import com.ibm.websphere.management.Session;
import com.ibm.websphere.management.configservice.ConfigService;
import com.ibm.websphere.management.exception.ConfigServiceException;
import com.ibm.websphere.management.exception.ConnectorException;

/**
 * The registry of the operating system's users (LocalOSUserRegistry). It has only the settings of every registry.
 */
public class LocalOSRegistry extends GenericUserRegistry implements ILocalOSRegistry {

	public String getRegistryKind() {
		return "localOS"; //$NON-NLS-1$
	}

	/**
	 * @param registry the registry to fill, or null for a new one
	 */
	public static LocalOSRegistry readRegistryFromWASConfig(WASServer wasServer, LocalOSRegistry registry)
			throws ConfigServiceException, ConnectorException {
		ConfigService configService = wasServer.getConfigService();
		Session session = wasServer.getSession();
		ObjectName securityObject = Utility.getSecurityObject(configService, session, wasServer.getCellObject());
		return (LocalOSRegistry) GenericUserRegistry.readRegistryFromWASConfig(configService, session, wasServer, securityObject,
				Utility.getLocalOSSecurityObject(configService, session, securityObject), registry != null ? registry : new LocalOSRegistry());
	}
}
