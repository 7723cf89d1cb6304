/*
 * Profile view of a user that delegates each getter to an attached RAMUser. Until that user is
 * set, every getter returns null and the links are empty.
 */
package com.ibm.ram.repository.internal.preview.user;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A user that contains profile information
 */
public class ProfileUser implements IProfileUser {

	private String uid;
	/**
	 * Package-visible so code in this package can attach the RAMUser after construction; the
	 * constructor does not set it.
	 */
	RAMUser ramuser;
	private IUserLink[] links;
	
	/**
	 * Constructor
	 * @param uid the userid of the RAMUser
	 */
	public ProfileUser(String uid){
		this.uid=uid;
	}
	
	public String getEmailAddress() {
		if (ramuser!=null)
		return ramuser.getEmailAddress();
		else return null;
	}

	public IUserLink[] getLinks() {
		// Links are cached on the first call and the same array is returned afterwards. If ramuser
		// is absent at that moment, the cache is an empty array, and attaching a user later does
		// not refresh it.
		if (links==null){
			List linksList = new ArrayList();
			if (ramuser!=null && ramuser.getLinks()!=null) linksList.addAll(Arrays.asList(ramuser.getLinks()));
			
			links=(IUserLink[])linksList.toArray(new IUserLink[linksList.size()]);
		}
		return links;
	}

	public String getLocation() {
		if (ramuser!=null)
		return ramuser.getLocation();
		else return null;
	}

	public String getName() {
		if (ramuser!=null)
		return ramuser.getName();
		else return null;
	}

	public String getPhoneNumber() {
		if (ramuser!=null)
		return ramuser.getPhoneNumber();
		else return null;
	}

	public String getTitle() {
		if (ramuser!=null)
		return ramuser.getTitle();
		else return null;
	}

	public String getImageURL() {
		if (ramuser!=null)
		return ramuser.getImageURL();
		else return null;
	}

	public String getOffice() {
		if (ramuser!=null)
		return ramuser.getOffice();
		else return null;
	}

}
