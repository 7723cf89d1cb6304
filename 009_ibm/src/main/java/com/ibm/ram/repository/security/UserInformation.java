package com.ibm.ram.repository.security;

import com.ibm.ram.common.emf.SubscriptionFrequency;
import com.ibm.ram.internal.common.bundles.AbstractMessages;
import com.ibm.ram.repository.sdo.EmailFormat;
import com.ibm.ram.repository.sdo.User;
import com.ibm.ram.repository.sdo.util.SDOUtility;

import java.util.Locale;

/**
 * This is a class which stores information about a user, but that information
 * is not from a session.
 */
public class UserInformation implements IUserInformation {
	
	/**
	 * Hashing and equality use uid only, so uid must not be null. Two objects with the same uid
	 * are equal whatever their other fields hold.
	 */
	@Override
	public int hashCode() {
		return uid.hashCode();
	}
	
	@Override
	public boolean equals(Object obj) {
		if (super.equals(obj)) {
			return true;
		}
		if (obj instanceof UserInformation) {
			return uid.equals(((UserInformation)obj).uid);
		}
		return false;
	}
	
	private String uid = null;

	/** user's login id */
	private String loginid = null;
	
	/** user's email */
	private String email = null;
	
	/** user's name */
	private String name = null;
	
	/** user's phone number */
	private String phone = null;
	
	/** user's email format */
	private EmailFormat emailFormat = null;
	
	/** user's subscription frequency */
	private SubscriptionFrequency subscriptionFrequency = null;
	
	/** is the user registered */
	private boolean registered = false;
	
	/** is the user anonymous */
	private boolean anonymous = false;
	
	private boolean repositoryUser = false;
	
	private AbstractMessages.Translate nameTranslate;
	
	public UserInformation(String uid, String email, String name, String phone, EmailFormat emailFormat, SubscriptionFrequency subscriptionFrequency, boolean registered, boolean anonymous, boolean repositoryUser) {
		this(uid, uid, email, name, phone, emailFormat, subscriptionFrequency, registered, anonymous, repositoryUser);
	}

	public UserInformation(String uid, String loginid, String email, String name, String phone, EmailFormat emailFormat, SubscriptionFrequency subscriptionFrequency, boolean registered, boolean anonymous, boolean repositoryUser) {
		this.uid = uid;
		this.loginid = loginid;
		this.email = email;
		this.name = name;
		this.phone = phone;
		this.emailFormat = emailFormat;
		this.subscriptionFrequency = subscriptionFrequency;
		this.registered = registered;
		this.anonymous = anonymous;
		this.repositoryUser = repositoryUser;
		// The translation is derived once from the name. Unlike the other fields, it does not
		// track later changes to name.
		nameTranslate = SDOUtility.getTranslateForName(name);
	}
	

	@Override
	public boolean isUser() {
		return true;
	}

	@Override
	public boolean isUserGroup() {
		return false;
	}
	
	/**
	 * returns the user's e-mail
	 */
	@Override
	public String getEmail() {
		return email;
	}

	/**
	 * returns the user's name
	 */
	@Override
	public String getDefinedName() {
		return name;
	}
	
	@Override
	public String getName() {
		// A null locale is passed through to the translation.
		return getName(null);
	}
	
	@Override
	public String getName(Locale l) {
		// Without a translation, the defined name is returned whatever the locale.
		return (nameTranslate == null) ? getDefinedName() : nameTranslate.getString(l);
	}
	
	@Override
	public AbstractMessages.Translate getNameTranslate() {
		return nameTranslate;
	}

	/**
	 * returns the user's phone
	 */
	@Override
	public String getPhone() {
		return phone;
	}

	/**
	 * returns the user's id
	 */
	@Override
	public String getUid() {
		return uid;
	}

	/**
	 * returns the user's login id
	 */
	public String getLoginid() {
		return loginid;
	}

	/**
	 * retrieve the email format of the user 
	 */
	@Override
	public EmailFormat getEmailFormat() {
		return emailFormat;
	}


	@Override
	public SubscriptionFrequency getSubscriptionFrequency() {
		return subscriptionFrequency;
	}

	@Override
	public boolean isAnonymous() {
		return anonymous;
	}

	@Override
	public boolean isRegistered() {
		return registered;
	}


	/**
	 * The information that a user of the REST services carries: its identifier is the uid.
	 */
	public UserInformation(com.ibm.ram.internal.jaxb.User user) {
		this(user.getIdentifier(), user.getEmail(), user.getName(), user.getPhone(), null, null, user.isRegistered(), user.isAnonymous(), false);
	}

	/**
	 * A copy of the information of that user (a session's user, for example), detached from it.
	 */
	public UserInformation(IUserInformation user) {
		this(user.getUid(), user.getEmail(), user.getDefinedName(), user.getPhone(), user.getEmailFormat(), user.getSubscriptionFrequency(), user.isRegistered(), user.isAnonymous(), user.isRepositoryUser());
	}

	protected UserInformation(User userSDO) {
		this(userSDO.getUserid(), userSDO.getEmail(), userSDO.getName(), userSDO.getPhone(), userSDO.getEmailFormat(), userSDO.getSubscriptionFrequency(), false, false, false);
		// uid has already been set by this(...). The flags passed as false there are replaced
		// here.
		final boolean anyuser = "ram.anyuser".equals(uid);
		// Anonymous when the uid is the any-user id or the stored id is negative. Example: id -1
		// with uid "someuser" gives anonymous, not registered, not a repository user.
		this.anonymous = anyuser || userSDO.getId() < 0;

		this.registered = !this.anonymous;//some might say that if they set up a User, we're done...however, if it hasn't been persisted, then it didn't happen :)
		// Both reserved uids count as repository users.
		this.repositoryUser = anyuser || "ram.registereduser".equals(uid);
	}


	@Override
	public boolean isRepositoryUser() {
		return repositoryUser;
	}
}
// EOF
