package com.ibm.ram.repository.security;

import com.ibm.ram.common.data.CommunityInformation;
import com.ibm.ram.common.emf.SubscriptionFrequency;
import com.ibm.ram.common.emf.UserStatus;
import com.ibm.ram.internal.common.bundles.AbstractMessages;
import com.ibm.ram.internal.jaxb.Community;
import com.ibm.ram.repository.assets.IAsset;
import com.ibm.ram.repository.core.IRepositoryAccess;
import com.ibm.ram.repository.sdo.EmailFormat;
import com.ibm.ram.repository.sdo.Entitlement;
import com.ibm.ram.repository.sdo.RepositoryRole;
import com.ibm.ram.repository.sdo.ResourceGroup;
import com.ibm.ram.repository.sdo.UserGroup;

import java.util.Locale;

/**
 * Base for users that stand in for another IUser. It holds no user state of its own; calls not
 * overridden in a subclass go to baseUser.
 */
abstract class UserWrapper extends InternalUser {
	
	/**
	 * Must be non-null, because no method checks it before forwarding.
	 */
	protected final IUser baseUser;

	protected UserWrapper(IUser baseUser) {
		this.baseUser = baseUser;
	}

	/**
	 * Hashes exactly as the wrapped user does.
	 */
	public int hashCode() {
		return baseUser.hashCode();
	}

	/**
	 * Returns whatever baseUser.equals(o) gives. Whether o.equals(this) agrees depends on o's own
	 * equals.
	 */
	public boolean equals(Object o) {
		return baseUser.equals(o);
	}

	@Override
	AbstractUser getBaseUser() {
		return getBaseUser(baseUser);
	}

	@Override
	boolean isProcessAdmin() {
		// The wrapped user must be an InternalUser, or this cast throws ClassCastException.
		// isRepositoryAdmin has the same requirement.
		return ((InternalUser)baseUser).isProcessAdmin();
	}

	@Override
	boolean isRepositoryAdmin() {
		return ((InternalUser)baseUser).isRepositoryAdmin();
	}
	
	/**
	 * Role changes are applied to the wrapped user. The wrapper keeps no copy that could go stale.
	 */
	public void addGroupRoles(IUser user, RepositoryRole... roles) {
		baseUser.addGroupRoles(user, roles);
	}

	/**
	 * Licences are allocated against the wrapped user's own policy handling.
	 */
	public void allocateLicense(SecurityManager.LicensePolicy licensePolicy) throws RAMLicenseException {
		baseUser.allocateLicense(licensePolicy);
	}

	/**
	 * Entitlement checks and assertions below are answered entirely by the wrapped user.
	 */
	public void assertEntitled(IAsset asset, Entitlement entitlement) throws RAMEntitlementException {
		baseUser.assertEntitled(asset, entitlement);
	}

	public void assertEntitled(IAsset asset, String artifactPath, String artifactName, Entitlement entitlement) throws RAMEntitlementException {
		baseUser.assertEntitled(asset, artifactPath, artifactName, entitlement);
	}

	public void assertEntitled(ResourceGroup resourceGroup, Entitlement entitlement) throws RAMEntitlementException {
		baseUser.assertEntitled(resourceGroup, entitlement);
	}

	public void assertEntitled(Community community, Entitlement entitlement) throws RAMEntitlementException {
		baseUser.assertEntitled(community, entitlement);
	}

	public boolean isEntitled(Community community, Entitlement entitlement) {
		return baseUser.isEntitled(community, entitlement);
	}

	public boolean isEntitled(int communityId, Entitlement entitlement) {
		return baseUser.isEntitled(communityId, entitlement);
	}

	public ResourceGroup[] getAdminGroups() {
		return baseUser.getAdminGroups();
	}

	public RepositoryRoleInfo[] getAllExplicitRoleInfo() {
		return baseUser.getAllExplicitRoleInfo();
	}

	public byte[] getBytePreference(int key) {
		return baseUser.getBytePreference(key);
	}

	public String getDefinedName() {
		return baseUser.getDefinedName();
	}

	public String getEmail() {
		return baseUser.getEmail();
	}

	public EmailFormat getEmailFormat() {
		return baseUser.getEmailFormat();
	}

	public ResourceGroup[] getEntitledGroups(Entitlement entitlement) {
		return baseUser.getEntitledGroups(entitlement);
	}

	public ResourceGroup[] getEntitledGroups(Entitlement[] entitlements, boolean everyEntitlement) {
		return baseUser.getEntitledGroups(entitlements, everyEntitlement);
	}

	public RepositoryRole[] getExplicitRoles() {
		return baseUser.getExplicitRoles();
	}

	public RepositoryRole[] getExplicitRolesInGroup(IUser user, ResourceGroup group) {
		return baseUser.getExplicitRolesInGroup(user, group);
	}

	public CommunityInformation[] getMemberCommunities() {
		return baseUser.getMemberCommunities();
	}

	public ResourceGroup[] getMemberGroups() {
		return baseUser.getMemberGroups();
	}

	public String getName() {
		return baseUser.getName();
	}

	public String getName(Locale locale) {
		return baseUser.getName(locale);
	}

	public AbstractMessages.Translate getNameTranslate() {
		return baseUser.getNameTranslate();
	}

	public String getPhone() {
		return baseUser.getPhone();
	}

	public RepositoryRoleInfo[] getRoleInfo() {
		return baseUser.getRoleInfo();
	}

	public RepositoryRole[] getRoles() {
		return baseUser.getRoles();
	}

	public RepositoryRole[] getRolesInGroup(IUser user, ResourceGroup group) {
		return baseUser.getRolesInGroup(user, group);
	}

	public String getStringPreference(int key) {
		return baseUser.getStringPreference(key);
	}

	public SubscriptionFrequency getSubscriptionFrequency() {
		return baseUser.getSubscriptionFrequency();
	}

	public String getUid() {
		return baseUser.getUid();
	}

	public int[] getUserGroupIds() {
		return baseUser.getUserGroupIds();
	}

	public RepositoryRole[] getUserGroupRoles() {
		return baseUser.getUserGroupRoles();
	}

	public RepositoryRole[] getUserGroupRolesInGroup(IUser user, ResourceGroup group) {
		return baseUser.getUserGroupRolesInGroup(user, group);
	}

	public UserGroup[] getUserGroups() {
		return baseUser.getUserGroups();
	}

	public UserStatus getUserStatus() {
		return baseUser.getUserStatus();
	}

	public boolean isAnonymous() {
		return baseUser.isAnonymous();
	}

	public boolean isDirty() {
		return baseUser.isDirty();
	}

	public boolean isEntitled(IAsset asset, Entitlement entitlement) {
		return baseUser.isEntitled(asset, entitlement);
	}

	public boolean isEntitled(IAsset asset, String artifactPath, String artifactName, Entitlement entitlement) {
		return baseUser.isEntitled(asset, artifactPath, artifactName, entitlement);
	}

	public boolean isEntitled(ResourceGroup resourceGroup, Entitlement entitlement) {
		return baseUser.isEntitled(resourceGroup, entitlement);
	}

	public boolean isRegistered() {
		return baseUser.isRegistered();
	}

	public boolean isRepositoryUser() {
		return baseUser.isRepositoryUser();
	}

	public boolean isSetPreference(int key) {
		return baseUser.isSetPreference(key);
	}

	public boolean isUser() {
		return baseUser.isUser();
	}

	public boolean isUserGroup() {
		return baseUser.isUserGroup();
	}

	/**
	 * Reinitialising and updating act on the wrapped user's state, because the wrapper has none to
	 * reset or save.
	 */
	public void reinit() {
		baseUser.reinit();
	}

	public void removeGroupRoles(IUser user, RepositoryRole[] roles) {
		baseUser.removeGroupRoles(user, roles);
	}

	/**
	 * Setters change the wrapped user directly. Any restriction the wrapped user applies, such as
	 * ignoring writes, still holds.
	 */
	public void setBytePreference(int key, byte[] value) {
		baseUser.setBytePreference(key, value);
	}

	public void setDefinedName(String fullname) {
		baseUser.setDefinedName(fullname);
	}

	public void setEmail(String email) {
		baseUser.setEmail(email);
	}

	public void setEmailFormat(EmailFormat emailFormat) {
		baseUser.setEmailFormat(emailFormat);
	}

	public void setPhone(String phone) {
		baseUser.setPhone(phone);
	}

	public void setStringPreference(int key, String value) {
		baseUser.setStringPreference(key, value);
	}

	public void setSubscriptionFrequency(SubscriptionFrequency subscriptionFrequency) {
		baseUser.setSubscriptionFrequency(subscriptionFrequency);
	}

	public void setUserStatus(UserStatus userStatus) {
		baseUser.setUserStatus(userStatus);
	}

	public void update() throws IRepositoryAccess.CollisionDetectedException, UserSynchronizeWarningException {
		baseUser.update();
	}

	public void updateGroupRoles(IUser user, ResourceGroup group, RepositoryRole[] roles) {
		baseUser.updateGroupRoles(user, group, roles);
	}

	public String[] getValidTypesForCreate(ResourceGroup group) {
		// The wrapped user must also implement IInternalUser for this call.
		return ((IInternalUser)baseUser).getValidTypesForCreate(group);
	}

	public void setLoginid(String loginid) {
		baseUser.setLoginid(loginid);
	}

}
