package com.ibm.ram.repository.setup.web.security;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

/**
 * Reads, edits and writes the users and groups files of a file based registry.
 *
 * Lines that start with # (and blank lines) are kept as a header and written out again
 * at the top of the new file.
 *
 * Users file line format (colon-delimited):
 *   userSecurityName:password:uniqueUserId:groupId1,groupId2:displayName
 * The display name field is optional.
 *
 * Groups file line format (colon-delimited):
 *   groupSecurityName:uniqueGroupId:user1,user2:displayName
 * The display name field is optional.
 *
 * Fields cannot contain embedded colon (:) characters.
 */
public class CustomFileRegistryAccessor {

	private boolean isInitialized = false;

	// File specific fields
	// -------------------------
	// User file
	// -------------------------
	StringBuffer userHeader = null;
	List listOfUsers = null;
	HashMap hashMapOfUsers = null;
	TreeMap treeMapOfUsers = null;

	// -------------------------
	// Group file
	//-------------------------
	StringBuffer groupHeader = null;
	List listOfGroups = null;
	HashMap hashMapOfGroups = null;
	TreeMap treeMapOfGroups = null;

	/**
	 * @param userFile path of the users file
	 * @param groupFile path of the groups file
	 */
	public void readUsersAndGroups(String userFile, String groupFile) {
		try {

			FileInputStream userFileInputStream = new FileInputStream(userFile);
			FileInputStream groupFileInputStream;
			try {
				groupFileInputStream = new FileInputStream(groupFile);
			}
			catch (FileNotFoundException e) {
				try {
					userFileInputStream.close();
				}
				catch (IOException closeException) {
					// the open failure is reported below
				}
				throw e;
			}
			readUsersAndGroups(userFileInputStream, groupFileInputStream);
		}
		catch (FileNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * @param userInputStream
	 * @param groupInputStream
	 */
	public void readUsersAndGroups(InputStream userInputStream, InputStream groupInputStream) {

		FileRegistryReader registryAccessor = new FileRegistryReader();

		Object[] fileRegistryObjects = registryAccessor.readUsersAndGroups(userInputStream, groupInputStream);
		userHeader = (StringBuffer) fileRegistryObjects[0];
		listOfUsers = (List) fileRegistryObjects[1];
		hashMapOfUsers = (HashMap) fileRegistryObjects[2];
		treeMapOfUsers = (TreeMap) fileRegistryObjects[3];

		groupHeader = (StringBuffer) fileRegistryObjects[4];
		listOfGroups = (List) fileRegistryObjects[5];
		hashMapOfGroups = (HashMap) fileRegistryObjects[6];
		treeMapOfGroups = (TreeMap) fileRegistryObjects[7];
	}

	/**
	 * Writes the current users and groups to the given streams.
	 * @param userOutputStream
	 * @param groupOutputStream
	 */
	private void writeUsersAndGroups(OutputStream userOutputStream, OutputStream groupOutputStream) {
		FileRegistryReader registryAccessor = new FileRegistryReader();

		Object[] registryObjects = { userHeader, listOfUsers, hashMapOfUsers, treeMapOfUsers, groupHeader, listOfGroups, hashMapOfGroups, treeMapOfGroups };

		registryAccessor.writeUsersAndGroups(registryObjects, userOutputStream, groupOutputStream);
	}

	public void writeUsersAndGroups(String userFilePath, String groupFilePath) {
		FileOutputStream userFileOutputStream;
		try {
			File userFile = new File(userFilePath);
			if (userFile.getParentFile() != null) {
				userFile.getParentFile().mkdirs();
			}
			File groupFile = new File(groupFilePath);
			if (groupFile.getParentFile() != null) {
				groupFile.getParentFile().mkdirs();
			}

			userFileOutputStream = new FileOutputStream(userFile);
			FileOutputStream groupFileOutputStream;
			try {
				groupFileOutputStream = new FileOutputStream(groupFile);
			}
			catch (FileNotFoundException e) {
				try {
					userFileOutputStream.close();
				}
				catch (IOException closeException) {
					// the open failure is reported below
				}
				throw e;
			}
			writeUsersAndGroups(userFileOutputStream, groupFileOutputStream);
		}
		catch (FileNotFoundException e) {
			throw new RuntimeException("Could not open registry file for writing", e); //$NON-NLS-1$
		}

	}

	public ByteArrayOutputStream[] writeUsersAndGroups() {
		ByteArrayOutputStream userFileByteOutputStream = new ByteArrayOutputStream();
		ByteArrayOutputStream groupFileByteOutputStream = new ByteArrayOutputStream();

		writeUsersAndGroups(userFileByteOutputStream, groupFileByteOutputStream);

		return new ByteArrayOutputStream[] { userFileByteOutputStream, groupFileByteOutputStream };
	}

	public boolean doesUserSecurityNameExist(String userSecurityName) {

		return hashMapOfUsers.containsKey(userSecurityName);

	}

	public boolean doesGroupSecurityNameExist(String groupSecurityName) {

		return hashMapOfGroups.containsKey(groupSecurityName);

	}

	/**
	 * Uses the largest key plus one if it is an integer encoded as a string,
	 * otherwise appends a 1 to the end of it.
	 * @return
	 */
	String generateUniqueUserId() {
		String ret = "1";

		if ((treeMapOfUsers != null) && (!treeMapOfUsers.isEmpty())) {
			String lastKey = (String) treeMapOfUsers.lastKey();
			try {
				long parseLong = Long.parseLong(lastKey);
				ret = Long.toString(parseLong + 1);
			}
			catch (NumberFormatException e) {
				ret = lastKey + "1";
			}
		}

		return ret;
	}

	/**
	 * Uses the largest key plus one if it is an integer encoded as a string,
	 * otherwise appends a 1 to the end of it.
	 * @return
	 */
	String generateUniqueGroupId() {
		String ret = "1";

		if ((treeMapOfGroups != null) && (!treeMapOfGroups.isEmpty())) {
			String lastKey = (String) treeMapOfGroups.lastKey();
			try {
				long parseLong = Long.parseLong(lastKey);
				ret = Long.toString(parseLong + 1);
			}
			catch (NumberFormatException e) {
				ret = lastKey + "1";
			}
		}

		return ret;
	}

	public void addUser(String userSecurityName, String password, List groups, String displayName) {
		checkField(userSecurityName);
		checkField(password);
		checkField(displayName);

		User aUser = new User();
		aUser.setUserSecurityName(userSecurityName);
		aUser.setPassword(password);

		List gidList = new ArrayList();
		for (Iterator groupIterator = groups.iterator(); groupIterator.hasNext();) {
			String groupSecurityName = (String) groupIterator.next();
			gidList.add(((IGroup) hashMapOfGroups.get(groupSecurityName)).getGroupId());
		}
		aUser.setGroups(gidList);

		aUser.setDisplayName(displayName);

		aUser.setUserId(generateUniqueUserId());
		listOfUsers.add(aUser);
		hashMapOfUsers.put(aUser.getUserSecurityName(), aUser);
		treeMapOfUsers.put(aUser.getUserId(), aUser);

		for (Iterator membershipIterator = groups.iterator(); membershipIterator.hasNext();) {
			String groupSecurityName = (String) membershipIterator.next();
			Group aGroup = (Group) hashMapOfGroups.get(groupSecurityName);
			aGroup.getUsers().add(aUser.getUserSecurityName());
		}
	}

	public void editUser(String userSecurityName, String password, List groups, String displayName) {
		checkField(password);
		checkField(displayName);

		if (userSecurityName != null) {
			User aUser = (User) hashMapOfUsers.get(userSecurityName);
			if (aUser != null) {
				aUser.setUserSecurityName(userSecurityName);
				aUser.setPassword(password);

				List removeOldGidList = new ArrayList(aUser.getGroups());
				List addNewGidList = new ArrayList();
				List newGidList = new ArrayList();
				for (Iterator groupIterator = groups.iterator(); groupIterator.hasNext();) {
					String groupSecurityName = (String) groupIterator.next();
					String newGid = ((IGroup) hashMapOfGroups.get(groupSecurityName)).getGroupId();
					newGidList.add(newGid);
					if (!removeOldGidList.remove(newGid)) {
						addNewGidList.add(newGid);
					}
				}

				aUser.setGroups(newGidList);

				aUser.setDisplayName(displayName);

				for (Iterator removedGidIterator = removeOldGidList.iterator(); removedGidIterator.hasNext();) {
					String groupId = (String) removedGidIterator.next();
					Group aGroup = (Group) treeMapOfGroups.get(groupId);
					aGroup.getUsers().remove(aUser.getUserSecurityName());
				}

				for (Iterator addedGidIterator = addNewGidList.iterator(); addedGidIterator.hasNext();) {
					String groupId = (String) addedGidIterator.next();
					Group aGroup = (Group) treeMapOfGroups.get(groupId);
					aGroup.getUsers().add(aUser.getUserSecurityName());
				}
			}
		}
	}

	public void removeUser(String userSecurityName) {
		User aUser = (User) hashMapOfUsers.get(userSecurityName);
		listOfUsers.remove(aUser);
		hashMapOfUsers.remove(aUser.getUserSecurityName());
		treeMapOfUsers.remove(aUser.getUserId());

		for (Iterator iterator = aUser.getGroups().iterator(); iterator.hasNext();) {
			String groupId = (String) iterator.next();
			Group aGroup = (Group) treeMapOfGroups.get(groupId);
			aGroup.getUsers().remove(aUser.getUserSecurityName());
		}
	}


	public void addGroup(String groupSecurityName, String password, String displayName) {
		checkField(groupSecurityName);
		checkField(displayName);

		Group aGroup = new Group();
		aGroup.setGroupSecurityName(groupSecurityName);
		aGroup.setDisplayName(displayName);
		aGroup.setGroupId(generateUniqueGroupId());

		listOfGroups.add(aGroup);
		hashMapOfGroups.put(aGroup.getGroupSecurityName(), aGroup);
		treeMapOfGroups.put(aGroup.getGroupId(), aGroup);

	}

	public void removeGroup(String groupSecurityName) {
		Group aGroup = (Group) hashMapOfGroups.get(groupSecurityName);
		listOfGroups.remove(aGroup);
		hashMapOfGroups.remove(aGroup.getGroupSecurityName());
		treeMapOfGroups.remove(aGroup.getGroupId());

		for (Iterator iterator = aGroup.getUsers().iterator(); iterator.hasNext();) {
			String userSecurityName = (String) iterator.next();
			User aUser = (User) hashMapOfUsers.get(userSecurityName);
			aUser.getGroups().remove(aGroup.getGroupId());
		}
	}

	public List getUsers(String pattern, int limit) {
		List allUsers = new ArrayList();
		int count = 0;
		int newLimit = limit + 1;

		for (Iterator iterator = listOfUsers.iterator(); iterator.hasNext();) {
			User aUser = (User) iterator.next();
			String user = aUser.getUserSecurityName();
			if (!FileRegistryReader.match(user, pattern)) {
				continue;
			}
			allUsers.add(aUser);

			// a limit of 0 means no limit
			if (limit != 0) {
				count++;
				if (count == newLimit) {
					allUsers.remove(aUser);
					break;
				}
			}
		}
		return allUsers;
	}

	public List getGroups(String pattern, int limit) {
		List allGroups = new ArrayList();
		int count = 0;
		int newLimit = limit + 1;
		for (Iterator iterator = listOfGroups.iterator(); iterator.hasNext();) {
			Group aGroup = (Group) iterator.next();
			String group = aGroup.getGroupSecurityName();
			if (!FileRegistryReader.match(group, pattern)) {
				continue;
			}
			allGroups.add(aGroup);
			// a limit of 0 means no limit
			if (limit != 0) {
				count++;
				if (count == newLimit) {
					allGroups.remove(aGroup);
					break;
				}
			}
		}
		return allGroups;
	}

	/**
	 * False until the users and groups are read, even when marked initialized after a read whose
	 * files could not be opened, so that callers then load the setup's own files.
	 */
	public boolean isInitialized() {
		return isInitialized && hashMapOfUsers != null;
	}

	public void setInitialized(boolean isInitialized) {
		this.isInitialized = isInitialized;
	}

	public IGroup getGroup(String groupId) {
		return (IGroup) treeMapOfGroups.get(groupId);
	}

	/**
	 * Fields are colon-delimited and each entry takes one line, so a field value
	 * cannot contain a colon or a line break.
	 */
	private static void checkField(String value) {
		if ((value != null) && ((value.indexOf(':') >= 0) || (value.indexOf('\n') >= 0) || (value.indexOf('\r') >= 0))) {
			throw new IllegalArgumentException("Registry fields cannot contain colon or line break characters"); //$NON-NLS-1$
		}
	}

}
