package com.ibm.ram.repository.security;

/**
 * The base of the repository's own users: a user itself, or a wrapper that stands in for another
 * user. Either way it leads to the user that holds the data.
 */
abstract class InternalUser implements IUser, IInternalUserInformation {

	/**
	 * The user that holds the data: the user itself, or the one that a wrapper stands in for.
	 */
	abstract AbstractUser getBaseUser();

	abstract boolean isProcessAdmin();

	abstract boolean isRepositoryAdmin();

	/**
	 * The license policy that applies to this user when the given one is asked for.
	 */
	protected abstract SecurityManager.LicensePolicy getPolicy(SecurityManager.LicensePolicy licensePolicy);

	/**
	 * The user that holds the data of a repository user.
	 */
	static AbstractUser getBaseUser(IUser user) {
		return ((InternalUser) user).getBaseUser();
	}
}
