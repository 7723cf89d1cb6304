package com.ibm.ram.ccmdb;

import com.ibm.ram.wsrr.WSRRAdminTeamConfig;

/**
 * A community's connection to a configuration-management database (stored connection type 5): its
 * URL, login, synchronization interval and default owner, kept as the service registry's
 * connection keeps them.
 */
public class CCMDBTeamConfig extends WSRRAdminTeamConfig {

	public CCMDBTeamConfig(String xmlMetadata) {
		super(xmlMetadata);
	}

	public String getType() {
		return "CCMDB"; //$NON-NLS-1$
	}
}
