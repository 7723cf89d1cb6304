package com.ibm.ram.repository.security;

import com.ibm.ram.repository.sdo.User;

/**
 * A user that the repository's database holds.
 */
public interface IInternalUserInformation extends IUserInformation {

	public User getDBUser();

	public int getDBUserId();
}
