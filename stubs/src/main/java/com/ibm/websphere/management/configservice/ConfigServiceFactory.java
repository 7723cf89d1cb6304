/* Stand-in for WebSphere Application Server's admin API (not served by any registry): a plain replacement that lets the setup application run without WebSphere. */
package com.ibm.websphere.management.configservice;

import java.util.Properties;

import com.ibm.websphere.management.exception.AdminException;

public class ConfigServiceFactory {

	private static ConfigService local;

	/** The configuration service of this process: one in-memory cell with one node and server. */
	public static synchronized ConfigService getConfigService() {
		if (local == null) {
			local = new ConfigServiceProxy(null);
		}
		return local;
	}

	public static ConfigService createConfigService(boolean local, Properties properties) throws AdminException {
		return getConfigService();
	}
}
