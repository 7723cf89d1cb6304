package com.ibm.ram.internal.client;

import com.ibm.ram.internal.client.util.StringUtils;
import com.ibm.ram.internal.jaxb.Repository;

/**
 * The client of the repository's REST services for one RAMClient: it shares that client's
 * connection, and RESTCacheManager reads and writes the resources through it.
 */
public class RESTClient {

	private final RAMClient ramClient;

	public RESTClient(RAMClient ramClient) {
		this.ramClient = ramClient;
	}

	public RAMClient getRAMClient() {
		return ramClient;
	}

	/**
	 * @return the web services path that the REST resources stand under, without a trailing slash
	 */
	public String getServerPath() {
		return StringUtils.stripSlashSuffix(ramClient.getWebServicesPath());
	}

	/**
	 * @return the repository's information (its web and web services paths, its version), read
	 *         from the server's REST services
	 */
	public Repository getRepository() throws RAMServiceException {
		return RESTCacheManager.getInstance().getResource(this, "/internal/repository", Repository.class).getValue(); //$NON-NLS-1$
	}
}
