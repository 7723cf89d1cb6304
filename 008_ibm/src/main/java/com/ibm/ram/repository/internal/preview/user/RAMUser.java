/*
 * Gathers profile data for one user id, choosing its source once at construction. If the security
 * manager returns a user that is registered or a repository user, that user and its
 * PreferenceManager values are used, and a single link to the assets the user owns is built.
 * Otherwise, if custom user information is valid, its record for the id is used instead. With
 * neither source, every getter returns null.
 */
package com.ibm.ram.repository.internal.preview.user;

import com.ibm.ram.repository.security.CustomUserInformationFactory;
import com.ibm.ram.repository.security.CustomUserInformationManager;
import com.ibm.ram.repository.security.IUserUpdate;
import com.ibm.ram.repository.security.PreferenceManager;

/**
 * profile information taken from the user's UserUpdate or, failing that, from the
 * custom user information.
 */
public class RAMUser implements IProfileUser {

	/**
	 * Set only when the user source is chosen, so getLinks returns null otherwise.
	 */
	private IUserLink[] links;
	private String uid;
	private IUserUpdate user;
	/**
	 * create sets at most one of user and info; each getter checks user first.
	 */
	private CustomUserInformationFactory.CustomUserInformation info;

	/*
	 * construct a RAMUser.
	 */
	public RAMUser(String uid){
		this.uid = uid;
		create();
	}
	
	private void create(){
		IUserUpdate user = com.ibm.ram.repository.security.SecurityManager.getManager().getUserUpdate(uid);
		
		// A user that exists but is neither registered nor a repository user is skipped here and
		// falls through to the custom information.
		if( user != null && ( user.isRegistered() || user.isRepositoryUser() ) ){
			this.user = user;
			createLinks();
		} else if( CustomUserInformationManager.isValidCustomUserInformation()){
			CustomUserInformationFactory.CustomUserInformation info = CustomUserInformationManager.getUserInfoByUID(uid);
			if( info != null )
				this.info = info;
		}
		
	}
	
	private void createLinks(){
		// For uid "jdoe" the link becomes the server path followed by
		// "/search/index.faces?owner=jdoe".
		IUserLink assetLink = ProfileUserFactory.createLink("link_Assets", "/search/index.faces?owner="+uid, "/theme/images/icons/obj16/my_assets.gif");
		links = new IUserLink[]{ assetLink };
	}
	
	public String getEmailAddress() {
		// If user is set, info is null, so a user with no email yields null.
		if( user != null && user.getEmail() != null ){
			return user.getEmail();
		} else if( info != null ){
			return info.getEmail();
		}
		return null;
	}

	public IUserLink[] getLinks() {
		return links;
	}

	public String getLocation() {
		if( user != null ){
			return PreferenceManager.getLocation(user);
		} else if( info != null ){
			return info.getAddress();
		}
		return null;
	}

	public String getName() {
		if( user != null ){
			return user.getName();
		} else if( info != null ){
			return info.getDisplayName();
		}
		return null;

	}

	public String getPhoneNumber() {
		if( user != null && user.getPhone() != null){
			return user.getPhone();
		} else if( info != null ){
			return info.getPhone();
		}
		return null;

	}

	/**
	 * Custom information supplies no title, so only the user source gives one.
	 */
	public String getTitle() {
		if( user != null ){
			return PreferenceManager.getTitle( user );
		}
		return null;
	}

	public String getImageURL() {
		if( user != null ){
			return PreferenceManager.getUserImageURL(user );
		} else if( info != null ){
			return info.getImageURL();
		}
		return null;
	}
    public String getOffice(){
    	return null;
    }

}
