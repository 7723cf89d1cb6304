package com.ibm.ram.repository.setup.web.security;

import java.util.List;

/**
 * A group of the file-based registry.
 */
public interface IGroup {

	public String getGroupSecurityName();

	public String getGroupId();

	public String getDisplayName();

	/**
	 * @return the security names of the group's users
	 */
	public List getUsers();
}
