package com.ibm.ram.repository.setup.web.security;

/**
 * The global security of a WebSphere cell.
 */
public interface IWASSecurityConfiguration extends ISecurityConfiguration {

	public ILDAPRegistry getLDAPRegistry();

	public IFedRepRegistry getFedRepRegistry();

	public ILocalOSRegistry getLocalOSRegistry();

	public boolean isApplicationSecurityEnabled();

	public boolean isJava2SecurityEnabled();

	/**
	 * @return the timeout of LTPA tokens, in minutes
	 */
	public long getLTPATimeout();

	public boolean setLTPATimeout(long value);

	public boolean setActiveUserRegistryKind(String registryKind);
}
