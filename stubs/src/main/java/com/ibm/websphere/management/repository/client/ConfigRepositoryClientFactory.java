/* Stand-in for WebSphere Application Server's admin API (not served by any registry): a plain replacement that lets the setup application run without WebSphere. */
package com.ibm.websphere.management.repository.client;

import java.util.Properties;

import com.ibm.websphere.management.repository.ConfigRepository;
import com.ibm.websphere.management.repository.ConfigRepositoryFactory;

public class ConfigRepositoryClientFactory {

	/** There is no remote deployment manager: the client works on this process's repository. */
	public static ConfigRepository getConfigRepositoryClient(Properties connectorProperties) {
		return ConfigRepositoryFactory.getConfigRepository();
	}
}
