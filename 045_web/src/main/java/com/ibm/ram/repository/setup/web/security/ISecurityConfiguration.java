package com.ibm.ram.repository.setup.web.security;

/**
 * The security settings of the server and its user registries.
 */
public interface ISecurityConfiguration {

	public boolean isSecurityEnabled();

	/**
	 * @return true if the setting changed
	 */
	public boolean setSecurityEnabled(boolean value);

	public ICustomFileRegistry getCustomFileRegistry();

	public IUserRegistry getActiveUserRegistry();

	/**
	 * @return the {@link IUserRegistry#getRegistryKind()} of the active registry
	 */
	public String getActiveUserRegistryKind();
}
