package com.ibm.ram.repository.setup.web.security;

/**
 * The file-based custom registry: a users file and a groups file.
 */
public interface ICustomFileRegistry extends IUserRegistry {

	/** The users file, relative to the folder of the cell's configuration (where the registry saves it). */
	public static final String DEFAULT_USER_PROPS_LOCATION = "props/users.props"; //$NON-NLS-1$

	/** The groups file, relative to the folder of the cell's configuration (where the registry saves it). */
	public static final String DEFAULT_GROUP_PROPS_LOCATION = "props/groups.props"; //$NON-NLS-1$

	public String getUsersFileValue();

	public void setUsersFileValue(String usersFileValue);

	public String getGroupsFileValue();

	public void setGroupsFileValue(String groupsFileValue);

	public CustomFileRegistryAccessor getFileRegistryAccessor();

	public String getRegistryClass();

	public void setRegistryClass(String registryClass);
}
