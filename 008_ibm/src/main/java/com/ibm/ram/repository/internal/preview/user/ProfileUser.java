/*
 * Adapts a RAMUser to the profile interface by forwarding each field getter to it. A null RAMUser
 * is allowed, in which case every field getter returns null. The link array is built once, on the
 * first getLinks call, and kept.
 */
package com.ibm.ram.repository.internal.preview.user;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * implementation of the profile user backed by a RAMUser.
 */
public class ProfileUser implements IProfileUser {

	
	/**
	 * May be null; every getter checks it before forwarding.
	 */
	private final RAMUser ramuser;
	/**
	 * Null until getLinks first runs, then holds the cached result for the life of this object.
	 */
	private IUserLink[] links;
	
	public ProfileUser(RAMUser ramuser){
		this.ramuser = ramuser;
	}

	public String getEmailAddress() {
		if( ramuser!=null )
			return ramuser.getEmailAddress();
		return null;
	}

	public IUserLink[] getLinks() {
		// When ramuser is null or has no links, this builds an empty array rather than null and
		// caches it, so later calls return the same array.
		if( links == null ){
			List linksList = new ArrayList();

			if( ramuser != null && ramuser.getLinks()!= null){
				linksList.addAll( Arrays.asList( ramuser.getLinks()));
			}
			links = (IUserLink[]) linksList.toArray( new IUserLink[linksList.size()]);
		}
		return links;
	}

	public String getLocation() {
		if( ramuser!= null )
			return ramuser.getLocation();
		return null;
	}

	public String getName() {
		if( ramuser!=null )
			return ramuser.getName();
		return null;
	}

	public String getPhoneNumber() {
		if( ramuser!=null )
			return ramuser.getPhoneNumber();
		return null;
	}

	public String getTitle() {
		if( ramuser!= null)
			return ramuser.getTitle();
		return null;
	}

	public String getImageURL() {
		if( ramuser!=null )
			return ramuser.getImageURL();
		return null;
	}

	public String getOffice() {
		if( ramuser!=null )
			return ramuser.getOffice();
		return null;
	}

}
