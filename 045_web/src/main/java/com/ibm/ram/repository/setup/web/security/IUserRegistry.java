package com.ibm.ram.repository.setup.web.security;

/**
 * A user registry of the server's security configuration.
 */
public interface IUserRegistry {

	/**
	 * @return the kind of registry: "customFile", "ldap", "localOS" or "fedRep"
	 */
	public String getRegistryKind();

	/**
	 * @return the server user ID
	 */
	public String getUserid();

	public void setUserid(String userid);

	public String getPassword();

	public void setPassword(String password);

	public String getPrimaryAdminId();

	public void setPrimaryAdminId(String primaryAdminId);

	public boolean isIgnoreCase();

	public boolean isUseRegistryServerId();

	public void setUseRegistryServerId(boolean useRegistryServerId);
}
