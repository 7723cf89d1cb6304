package com.ibm.ram.repository.security;

import com.ibm.ram.common.emf.SubscriptionFrequency;
import com.ibm.ram.common.emf.UserStatus;
import com.ibm.ram.internal.common.bundles.AbstractMessages;
import com.ibm.ram.repository.assets.IAsset;
import com.ibm.ram.repository.sdo.EmailFormat;
import com.ibm.ram.repository.sdo.Entitlement;
import com.ibm.ram.repository.sdo.User;

import java.util.Locale;

/**
 * This is a special user implementation for an anonymous (not logged in) user.
 */
class AnonymousUser extends AbstractUser {
	/**
	 * Set only by setDbUser with a non-null user. Every getter that reads it throws
	 * NullPointerException until then.
	 */
	private UserUpdate userUpdate;

	/**
	 * Create an AnonymousUser impl for the ram.anyuser database entry.
	 */
	AnonymousUser() {
		// Binds this object to the shared "ram.anyuser" database entry, not to a person.
		super("ram.anyuser"); //$NON-NLS-1$
	}
	
	protected void setDbUser(User dbUser) {
		super.setDbUser(dbUser);
		// A null user leaves the previous userUpdate, or none, in place.
		if (dbUser != null)
			this.userUpdate = new UserUpdate(dbUser);
	}
	
	public boolean isAnonymous() {
		return true;
	}
	
	public boolean isRegistered() {
		return false;
	}

	@Override
	protected boolean isNewUser() {
		return false;
	}

	public String getDefinedName() {
		return this.userUpdate.getDefinedName();
	}
	
	public String getName() {
		return this.userUpdate.getName();
	}
	
	public String getName(Locale locale) {
		return this.userUpdate.getName(locale);
	}
	
	public AbstractMessages.Translate getNameTranslate() {
		return this.userUpdate.getNameTranslate();
	}
	
	public String getEmail() {
		return this.userUpdate.getEmail();
	}
	public String getPhone() {
		return this.userUpdate.getPhone();
	}
	public EmailFormat getEmailFormat() {
		return this.userUpdate.getEmailFormat();
	}
	public SubscriptionFrequency getSubscriptionFrequency() {
		return this.userUpdate.getSubscriptionFrequency();
	}
	
	/**
	 * All setters here are no-ops, so the anonymous profile cannot be changed through this object.
	 */
	public void setEmail(String value) {
	}
	public void setDefinedName(String definedName) {
	}
	public void setPhone(String value) {
	}
	public void setEmailFormat(EmailFormat value) {
	}
	public void setSubscriptionFrequency(SubscriptionFrequency value) {
	}
	
   /**
    * Counts as a repository user even though isRegistered is false.
    */
   public boolean isRepositoryUser() {
	   return true;
   }

	/**
	 * Nothing is ever written back, which matches isDirty always returning false.
	 */
	public void update() {
	}

	public byte[] getBytePreference(int user_preference_id) {
		return this.userUpdate.getBytePreference(user_preference_id);
	}

	public String getStringPreference(int user_preference_id) {
		return this.userUpdate.getStringPreference(user_preference_id);
	}

	public void setBytePreference(int user_preference_id, byte[] user_preference) {
	}

	public void setStringPreference(int user_preference_id, String user_preference) {
	}

	/**
	 * Tests whether a particular permission is allowed, independent of the
	 * entitlement allowed on the resourcegroup/asset. If there is no logged in user, 
	 * only the entitlements with IDs 3 and 13 are allowed, all others are not.
	 * 
	 * @param entitlementID
	 *            the ID of the requested entitlement
	 * @return true if the entitlement should be allowed
	 */
	protected boolean isPermissionAllowed(int entitlementID) {
		// if the user is registered and logged in, give him user permissions
		if (isRegistered() && !isAnonymous())
			return true;
		// For this class isRegistered is false and isAnonymous is true, so the check above never
		// passes. Only the listed IDs reach true.
		switch (entitlementID) {
            case 3:
            case 13:
            	return true;
            default:
            	return false;
		}
	}
	
	   /**
	    * Tests whether a particular user has the privilege represented by this
	    * Entitlement to an asset group. In this case the user is AnonymousUser and
	    * the resource is the community of that id.
	    * 
	    * @param communityId
	    *            the id of the community to be tested
	    * @param entitlement
	    *            the privilege under question
	    * @return true if user is entitled in the community
	    */
	   protected boolean primIsEntitled(int communityId, Entitlement entitlement) {
		   // The anonymous whitelist is checked first. A denied ID returns false without asking
		   // super, so group grants cannot widen it.
		   if (!isPermissionAllowed(entitlement.getValue()))
			   return false;
		   return super.primIsEntitled(communityId, entitlement);
	   }
	   /**
	    * Tests whether this AnonymousUser has the privilege represented by this
	    * Entitlement to <code>asset</code>.
	    */
	   public boolean isEntitled(IAsset asset, Entitlement entitlement) {
		   if (!isPermissionAllowed(entitlement.getValue()))
			   return false;
		   return super.isEntitled(asset, entitlement);
	   }
	    /**
		  * Tests whether a particular user has the privilege represented by this
		  * Entitlement to an asset. In this case the user is AnonymousUser and the
		  * resource is <code>asset</code>.
		  * 
		  * @param asset
		  *            the asset to be tested
		  * @param psmAssetPath
		  *            the particular artifact, identified by path from the asset's PTM
		  * @param artifactName
		  *            specifies the name of the derived artifact to be tested
		  * @param entitlement
		  *            the privilege under question
		  * @return true if user is entitled to the asset or the derived artifact (if
		  *         specified).
		  */
	   public boolean isEntitled(IAsset asset, String psmAssetPath, String artifactName, Entitlement entitlement) {
		   if (!isPermissionAllowed(entitlement.getValue()))
			   return false;
		   return super.isEntitled(asset, psmAssetPath, artifactName, entitlement);
	   }

	/**
	 * Tests to see if the specified preference is set. 
	 */
	public boolean isSetPreference(int user_preference_id) {
		// Reports false for every ID, even where the getters return a value stored on the database
		// entry.
		return false;
	}

   /**
	 * @return Returns the userStatus.
	 */
	public UserStatus getUserStatus() {
		// Always this literal, whatever the database entry holds. setUserStatus ignores changes.
		return UserStatus.CUSTOMIZED_LITERAL;
	}

	/**
	 * @param userStatus The userStatus to set.
	 */
	public void setUserStatus(UserStatus userStatus) {
		//Do nothing
	}

   public boolean isDirty() {
   	return false;
   }

}
