package com.ibm.ram.repository.setup.web.security;

import java.util.List;

/**
 * A user of the file-based registry.
 */
public interface IUser {

	public String getUserSecurityName();

	public String getUserId();

	public String getPassword();

	public String getDisplayName();

	/**
	 * @return the IDs of the user's groups
	 */
	public List getGroups();
}
