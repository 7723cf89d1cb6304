package com.ibm.ram.repository.security;

import com.ibm.ram.internal.common.bundles.AbstractMessages;
import com.ibm.ram.repository.sdo.BindingType;

/**
 * A user group as the security code shows it: its name, description, community and binding.
 */
public interface IUserGroupInformation extends IUserOrUserGroupInformation {

	/**
	 * @return false: the entry is a group, not a user
	 */
	boolean isUser();

	boolean isUserGroup();

	int getUserGroupId();

	String getName();

	/**
	 * @return the translations of a built-in group's name, or null for a name that is not translated
	 */
	AbstractMessages.Translate getNameTranslate();

	String getDescription();

	BindingType getBindingType();

	int getCommunityId();

	String getCommunityStr();

}
