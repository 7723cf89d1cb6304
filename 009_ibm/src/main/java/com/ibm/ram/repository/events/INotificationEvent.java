/*
 * Defines the read-only view of a notification: its title, short and long descriptions, author,
 * category, creation time and link.
 */
package com.ibm.ram.repository.events;

import com.ibm.ram.repository.security.IUserInformation;

import java.sql.Timestamp;

public interface INotificationEvent {
	
	public String getTitle();

	public String getShortDescription();

	public String getDescription();
	
	public IUserInformation getAuthor();
	
	public String getCategory();
	
	public Timestamp getCreatedTime();
	
	public String getLink();

}
