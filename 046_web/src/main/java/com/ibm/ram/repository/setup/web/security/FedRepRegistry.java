package com.ibm.ram.repository.setup.web.security;

import javax.management.ObjectName;

import com.ibm.ram.repository.setup.web.WASServer;
import com.ibm.websphere.management.Session;
import com.ibm.websphere.management.configservice.ConfigService;
import com.ibm.websphere.management.exception.ConfigServiceException;
import com.ibm.websphere.management.exception.ConnectorException;

/**
 * The federated repositories registry (WIMUserRegistry) of the server. It has only the settings of every registry.
 */
public class FedRepRegistry extends GenericUserRegistry implements IFedRepRegistry {

	public String getRegistryKind() {
		return "fedRep"; //$NON-NLS-1$
	}

	/**
	 * @param registry the registry to fill, or null for a new one
	 */
	public static FedRepRegistry readRegistryFromWASConfig(WASServer wasServer, FedRepRegistry registry)
			throws ConfigServiceException, ConnectorException {
		ConfigService configService = wasServer.getConfigService();
		Session session = wasServer.getSession();
		ObjectName securityObject = Utility.getSecurityObject(configService, session, wasServer.getCellObject());
		return (FedRepRegistry) GenericUserRegistry.readRegistryFromWASConfig(configService, session, wasServer, securityObject,
				Utility.getFedRepSecurityObject(configService, session, securityObject), registry != null ? registry : new FedRepRegistry());
	}
}
