package com.ibm.ram.repository.internal.preview.user;

/**
 * The profile of a user that a preview of the user shows.
 */
public interface IProfileUser {

	public String getName();

	public String getTitle();

	public String getEmailAddress();

	public String getPhoneNumber();

	public String getOffice();

	public String getLocation();

	public String getImageURL();

	public IUserLink[] getLinks();
}
