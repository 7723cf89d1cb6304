package com.ibm.ram.repository.setup.web.security;

/**
 * A J2C authentication alias: a named user ID and password that resources log in with.
 */
public interface IJAASData {

	public String getAliasName();

	public void setAliasName(String aliasName);

	public String getUserID();

	public void setUserID(String userID);

	public String getPassword();

	public void setPassword(String password);
}
