package com.ibm.ram.repository.security;

import com.ibm.ram.common.emf.SubscriptionFrequency;
import com.ibm.ram.common.emf.UserStatus;
import com.ibm.ram.repository.core.IRepositoryAccess;
import com.ibm.ram.repository.sdo.EmailFormat;

/**
 * Represents update actions for a RAM security user.
 * 
 */
public interface IUserUpdate extends IUserInformation {


	/**
	 * @return whether or not the user has made changes that could be updated to the registry
	 */
	public boolean isDirty();

	/**
	 * @return the ID that the user logs in with
	 */
	public String getLoginid();

	/**
	 * Sets the ID that the user logs in with.
	 */
	public void setLoginid(String loginid);

	/**
	 * @param key the integer key of the preference of the user.
	 * @return true if the preference is set false otherwise.
	 */
	public boolean isSetPreference(int key);
	
	/**
	 * Gets the preference of the user.
	 * @param key the integer key of the preference of the user.
	 * @return the preference of the user.
	 */
	public byte[] getBytePreference(int key);
	
	/**
	 * Gets the preference of the user.
	 * @param key the integer key of the preference of the user.
	 * @return the preference of the user.
	 */
	public String getStringPreference(int key);
	
	/**
	 * Set the preference of the user.
	 * @param key the integer key of the preference of the user.
	 */
	public void setBytePreference(int key, byte[] bvar);
	
	/**
	 * Set the email address of the user.
	 */
	public void setEmail(String value);
	
	/**
	 * Set the email format of the user.
	 */
	public void setEmailFormat(EmailFormat value);
	
	/**
	 * Set the defined name of the user.
	 */
	public void setDefinedName(String value);
	
	/**
	 * Set the phone extension of the user.
	 */
	public void setPhone(String value);

	/**
	 * Set the preference of the user.
	 * @param key the integer key of the preference of the user.
	 */
	public void setStringPreference(int key, String svar);
	
	/**
	 * Set the subscription frequency of the user.
	 */
	public void setSubscriptionFrequency(SubscriptionFrequency value);
	
	/**
	 * Submits any changes made to the user to the repository. 
	 * If the user has been modified since the user was looked-up the update will fail.
	 * @throws IRepositoryAccess.CollisionDetectedException to indicate that this User information has been updated by another user
	 */
	public void update(
	) throws IRepositoryAccess.CollisionDetectedException, UserSynchronizeWarningException;
	
	/**
	 * Gets the status of the user.
	 * @return the status of the user (enabled or disabled).
	 */
	public UserStatus getUserStatus();
	
	/**
	 * Enable or disable the user.
	 */
	public void setUserStatus(UserStatus value);
	
}
