/*
 * A network-free base for test inter-server managers: setup, teardown and context release do
 * nothing, and it reports no configuration error. It sends test server IDs, the timeout-check
 * interval and incoming messages to the shared NotificationManager instance.
 */
package com.ibm.ram.cache;

public abstract class JUnitISNMBase extends InterServerNotificationManager {
	/**
	 * Sets the calling thread's server ID and returns the one it had before; passing null clears
	 * it.
	 */
	protected String setServerID(String serverID) {
		return NotificationManager.INSTANCE.setJUnitServerId(serverID);
	}
	@Override
	protected void doClose() {
		
	}
	@Override
	protected void doInitialize() throws InterserverException {
	}
	@Override public boolean isNetworked() {
		return false;
	}
	@Override
	public String getConfigurationError() {
		return null;
	}
	static public String getVirtualLocalServerID()
	{
		return NotificationManager.INSTANCE.getLocalServerID();
	}
	static public void setTimeoutTestInterval(int timeoutInterval) 
	{
		// Milliseconds, since the timeout check compares it with a difference of
		// System.currentTimeMillis() values.
		NotificationManager.INSTANCE.timeoutCheckInterval = timeoutInterval;
	}
	protected void nmNotifyFromAnotherServer(String fromServer, NotificationManager.Message message)
	{
		getNotificationManager().notifyFromAnotherServer(fromServer, message);
	}
	@Override
	public void releaseForContext() {
	}
}
