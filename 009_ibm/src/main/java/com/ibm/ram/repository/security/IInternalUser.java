package com.ibm.ram.repository.security;

import com.ibm.ram.repository.sdo.ResourceGroup;
import com.ibm.ram.repository.sdo.User;

/**
 * What the server's own code reads of a user beyond IUser: the database record and the asset types
 * that the user may create.
 */
public interface IInternalUser {

	User getDBUser();

	int getDBUserId();

	/**
	 * @return null when the user may create assets of any type in the community, an empty array when of
	 *         none, else the URIs of the types allowed
	 */
	String[] getValidTypesForCreate(ResourceGroup group);

}
