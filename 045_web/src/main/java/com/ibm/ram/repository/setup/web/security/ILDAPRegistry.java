/*
 * Adds to the common IUserRegistry settings those an LDAP registry needs: the server's host and
 * port, how the setup binds and searches, SSL use and the search filter. Most settings come as
 * getter and setter pairs. getConnectionURL and getLDAPSearchFilter have no setter here, so the
 * URL and the filter object can only be read through this interface.
 */
package com.ibm.ram.repository.setup.web.security;

/**
 * An LDAP user registry.
 */
public interface ILDAPRegistry extends IUserRegistry {

	public String getBaseDN();

	public void setBaseDN(String baseDN);

	public String getConnectionURL();

	public String getLDAPHost();

	public void setLDAPHost(String ldapHost);

	/**
	 * The port is kept as a String like the host, not as a number.
	 */
	public String getLDAPPort();

	public void setLDAPPort(String ldapPort);

	public boolean isAnonymousLoginSupported();

	public void setAnonymousLoginSupported(boolean anonymousLoginSupported);

	public boolean isSSL();

	public void setSSL(boolean ssl);

	public ILDAPSearchFilter getLDAPSearchFilter();

	public String getBindUserDN();

	public void setBindUserDN(String bindUserDN);

	public String getBindUserPassword();

	public void setBindUserPassword(String bindUserPassword);

	/**
	 * The timeout is a String too, so no range is enforced by this interface.
	 */
	public String getSearchTimeout();

	public void setSearchTimeout(String searchTimeout);

	public String getSSLConfig();

	public void setSSLConfig(String sslConfig);

	/**
	 * @return the type of LDAP server, such as IBM_DIRECTORY_SERVER or ACTIVE_DIRECTORY
	 */
	public String getType();

	public void setType(String type);

	public boolean isReuseConnection();

	public void setReuseConnection(boolean reuseConnection);
}
