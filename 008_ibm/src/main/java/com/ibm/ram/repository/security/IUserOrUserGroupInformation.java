package com.ibm.ram.repository.security;

/**
 * A user or a user group, as the lists of reviewers and members show them.
 */
public interface IUserOrUserGroupInformation {

	public String getName();

	public boolean isUser();

	public boolean isUserGroup();
}
