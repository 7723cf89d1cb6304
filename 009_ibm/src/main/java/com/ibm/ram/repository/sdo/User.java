package com.ibm.ram.repository.sdo;

import com.ibm.ram.common.emf.SubscriptionFrequency;
import com.ibm.ram.common.emf.UserStatus;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.sdo.EDataObject;

/**
 * A user.
 */
public interface User extends EDataObject
{
	/**
	 * @return The generated unique ID for the user.
	 */
    int getId();
    
	/**
	 * @param id The generated unique ID for the user.
	 */
    void setId(int id);
    
	/**
	 * @return The ID of the user on an LDAP server or external member system.
	 */
    String getUserid();
    
	/**
	 * @param userid The ID of the user on an LDAP server or external member system.
	 */
    void setUserid(String userid);
    
	/**
	 * @return The name of the user, for display in the UI.
	 */
    String getName();
    
	/**
	 * @param name The name of the user, for display in the UI.
	 */
    void setName(String name);

	/**
	 * @return The user e-mail address.
	 */
    String getEmail();
    
	/**
	 * @param name The user e-mail address.
	 */
    void setEmail(String name);

	/**
	 * @return The user phone number.
	 */
    String getPhone();
    
	/**
	 * @param phone The user phone number.
	 */
    void setPhone(String phone);

    /**
     * The id the user signs in with; unique, as the uid is.
     */
    String getLoginid();

    void setLoginid(String loginid);

	/**
	 * @return A list of group user roles for this user.
	 */
    EList<GroupUserRole> getGroupUserRoles();

	/**
	 * @return A list of user relationships for this user.
	 */
    EList<UserRelationship> getUserRelationships_User();

	/**
	 * @return A list of subscriptions for this user.
	 */
    EList<Subscription> getSubscription();
    
	/**
	 * @return The ID of the preferred e-mail format for this user.
	 */
    int getEmailFormatId();
    
	/**
	 * @param emailFormatId The ID of the preferred e-mail format for this user.
	 */
    void setEmailFormatId(int emailFormatId);
    
	/**
	 * @return The ID of the preferred e-mail frequency for this user.
	 */
    int getSubscriptionFrequencyId();
    
	/**
	 * @param subscriptionFrequencyId The ID of the preferred e-mail frequency for this user.
	 */
    void setSubscriptionFrequencyId(int subscriptionFrequencyId);
    
	/**
	 * @return The list of todo items targeted to this user.
	 */
    EList<ToDo> getTodo_User();
    
	/**
	 * @return The ID of the status for this user.
	 */
    short getUserStatusId();
    
	/**
	 * @param userStatusId The ID of the status for this user.
	 */
    void setUserStatusId(short userStatusId);

	/**
	 * @return The status for this user.
	 */
    UserStatus getUserStatus();
    
	/**
	 * @param userStatus The status for this user.
	 */
    void setUserStatus(UserStatus userStatus);
    
	/**
	 * @return A list of user group users
	 */
    EList<UserGroup_User> getUsergroupUsers();
    
	/**
	 * @return A list of forums
	 */
    EList<Forum> getForums();
    
	/**
	 * @return A list of forum topics
	 */
	EList<Topic> getTopics();
	
	/**
	 * @return A list of forum posts
	 */
	EList<Post> getPosts();

	/**
	 * @return The default e-mail format for this user.
	 */
    EmailFormat getEmailFormat();
    
	/**
	 * @param emailFormat The default e-mail format for this user.
	 */
    void setEmailFormat(EmailFormat emailFormat);
    
	/**
	 * @return The default e-mail frequency for this user.
	 */
    SubscriptionFrequency getSubscriptionFrequency();
    
	/**
	 * @param subscriptionFrequency The default e-mail frequency for this user.
	 */
    void setSubscriptionFrequency(SubscriptionFrequency subscriptionFrequency);
}
