package com.ibm.ram.repository.security;

import com.ibm.ram.common.emf.SubscriptionFrequency;
import com.ibm.ram.repository.sdo.EmailFormat;

/**
 * Represents minimal user information for RAM
 * 
 */
public interface IUserInformation extends IUserOrUserGroupInformation {

	/**
	 * @return the unique id of the user.
	 */
	public String getUid();

	/**
	 * @return the defined name of the user.
	 */
	public String getDefinedName();

	/**
	 * @return the email address of the user.
	 */
	public String getEmail();
	
	/**
	 * @return the phone extension of the user.
	 */
	public String getPhone();
	
	/**
	 * @return the email format of the user.
	 */
	public EmailFormat getEmailFormat();
	
	/**
	 * @return the subscription frequency of the user.
	 */
	public SubscriptionFrequency getSubscriptionFrequency();

	/**
	 * @return true if this user is the anonymous user
	 */
	public boolean isAnonymous();

	/**
	 * @return true if this user is the registered user placeholder
	 */
	public boolean isRegistered();

	/**
	 * @return true if this user maps to a repository user
	 */
	public boolean isRepositoryUser();
}
