package com.ibm.ram.repository.audit;

import com.ibm.ram.repository.security.IUserInformation;

import java.sql.Timestamp;
import java.util.Locale;

/**
 * Representation of an asset or repository activity retrieved from RAM
 * 
 *
 */
public interface IActivity {

	/**
	 * Returns the user associated with activity.
	 * 
	 * @return the user
	 */
	IUserInformation getUser();
	
	/**
	 * Returns the name associated with the activity
	 * 
	 * @return the name
	 */
	String getName();
	
	/**
	 * Returns the timestamp associated with the activity.
	 * 
	 * @return the timestamp
	 */
	Timestamp getTimestamp();
	
	/**
	 * Returns the description associated with the activity
	 * 
	 * @return the description
	 */
	String getDescription();
	
	/**
	 * Returns the target associated with the activity.
	 * E.g. for asset activities, this will likely be the asset description
	 * 
	 * @return the target
	 */
	String getTarget();
	
	/**
	 * Returns an http link associated with this activity.
	 * The link will provide additional information about the activity if configured.
	 * @return the link
	 */
	String getLink();

	/**
	 * @return the activity (metric) type id
	 */
	int getActivityTypeId();

	/**
	 * @return the id of the stored activity
	 */
	long getActivityId();

	String getName(Locale locale);

	String getDescription(Locale locale);

	/**
	 * @return the activity's title, in the session's language
	 */
	String getTitle();

	String getTitle(Locale locale);
}
