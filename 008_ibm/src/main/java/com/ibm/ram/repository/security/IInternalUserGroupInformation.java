package com.ibm.ram.repository.security;

import com.ibm.ram.repository.sdo.UserGroup;

/**
 * A user group that the repository's database holds.
 */
public interface IInternalUserGroupInformation {

	public UserGroup getDBUserGroup();
}
