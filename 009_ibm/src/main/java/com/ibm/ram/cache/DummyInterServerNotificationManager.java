package com.ibm.ram.cache;

/**
 * Server whose messages do not go anywhere.
 */
public class DummyInterServerNotificationManager extends
		InterServerNotificationManager {

	@Override
	public boolean isNetworked() {
		return false;
	}

	private final String configurationError;
	/**
	 * Dummy constructor
	 */
	public DummyInterServerNotificationManager() {
		configurationError = null;
	}
	
	/**
	 * Constructor that records the cause of a configuration error.
	 * @param configurationError
	 */
	public DummyInterServerNotificationManager(String configurationError) {
		this.configurationError = configurationError;
	}
	
	@Override
	public String getConfigurationError() {
		return configurationError;
	}

	@Override
	protected void doInitialize() {
	}

	@Override
	public void postMessage(NotificationManager.Message message, String ... toServers) {
	}

	@Override
	protected void doClose() {
	}

	@Override
	public void releaseForContext() {
		close();
	}
	

}
