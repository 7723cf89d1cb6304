package com.ibm.ram.repository.security;

import com.ibm.ram.common.emf.SubscriptionFrequency;
import com.ibm.ram.internal.common.bundles.AbstractMessages;
import com.ibm.ram.repository.sdo.EmailFormat;

import java.util.Locale;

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
	 * @return the name of the user in that locale (the defined name when it has no translation).
	 */
	public String getName(Locale l);

	/**
	 * @return the translation of the user's name, or null.
	 */
	public AbstractMessages.Translate getNameTranslate();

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
