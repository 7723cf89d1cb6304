/*
 * Wraps a stored user group record so it can be handled as a principal that always reports itself
 * as a group, never a user. Each getter reads straight through to the wrapped record, which
 * getDBUserGroup returns as is.
 */
package com.ibm.ram.repository.security;

import com.ibm.ram.internal.common.bundles.AbstractMessages;
import com.ibm.ram.repository.sdo.BindingType;
import com.ibm.ram.repository.sdo.UserGroup;

public class UserGroupInformation implements IUserGroupInformation, IInternalUserGroupInformation
{
	private final UserGroup usergroup;
	
	/**
	 * The record is not checked here, and every getter dereferences it.
	 */
	UserGroupInformation(UserGroup usergroup)
	{
		this.usergroup = usergroup;
	}
	
	public boolean isUser()
	{
		return false;
	}
	
	public boolean isUserGroup()
	{
		return true;
	}
	
	public String getDescription()
	{
		return usergroup.getDescription();
	}
	
	public BindingType getBindingType()
	{
		return usergroup.getBindingType();
	}
	
	/**
	 * The community id is the record's resource group id.
	 */
	public int getCommunityId()
	{
		return usergroup.getResourceGroupId();
	}

	public String getCommunityStr()
	{
		// This returns null when the group has no resource group, while
		// getCommunityId reads the stored id.
		return usergroup.getResourceGroup() == null ? null : usergroup.getResourceGroup().getName();
	}
	
	public String getName()
	{
		return usergroup.getName();
	}

	/**
	 * Group names carry no translation, so this always gives null.
	 */
	public AbstractMessages.Translate getNameTranslate()
	{
		return null;
	}

	public UserGroup getDBUserGroup()
	{
		return usergroup;
	}
	
	public int getUserGroupId()
	{
		return usergroup.getId();
	}
}
