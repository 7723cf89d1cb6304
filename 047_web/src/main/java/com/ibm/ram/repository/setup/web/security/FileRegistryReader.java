package com.ibm.ram.repository.setup.web.security;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;
import java.util.TreeMap;

public class FileRegistryReader {

	private static final Comparator NUMERIC_STRING_COMPARATOR = new Comparator() {

		public int compare(Object lhValue, Object rhValue) throws ClassCastException {

			int ret = -1;

			try {
				Long longLHValue = new Long(lhValue.toString());
				Long longRHValue = new Long(rhValue.toString());
				ret = longLHValue.compareTo(longRHValue);
			}
			catch (NumberFormatException e) {
				throw new ClassCastException();
			}

			return ret;
		}

	};

	public Object[] readUsersAndGroups(InputStream userInputStream, InputStream groupInputStream) {

		// -------------------------
		// USER FILE SETUP
		// -------------------------
		StringBuffer userHeader = new StringBuffer(); // Initialize the user comments
		List listOfUsers = new ArrayList();
		HashMap hashMapOfUsers = new HashMap();
		TreeMap treeMapOfUsers = new TreeMap(NUMERIC_STRING_COMPARATOR);

		BufferedReader userFileInputReader = null;
		try {
			userFileInputReader = fileOpen(userInputStream);

			String line;
			while ((line = userFileInputReader.readLine()) != null) {
				// Only process non-comment and not blank (just whitespace) lines
				if (!(line.startsWith("#")) && (line.trim().length() > 0)) { //$NON-NLS-1$
				// A line without all its fields is left out; the lines after it are still read.
				try {


					int firstColon = line.indexOf(":"); //$NON-NLS-1$
					int secondColon = line.indexOf(":", (firstColon + 1)); //$NON-NLS-1$
					int thirdColon = line.indexOf(":", (secondColon + 1)); //$NON-NLS-1$

					int lastIndex = line.lastIndexOf(":"); //$NON-NLS-1$

					String userSecurityName = line.substring(0, firstColon);

					String password = line.substring(firstColon + 1, secondColon);
					String uniqueUsrId = line.substring(secondColon + 1, thirdColon);
					List uniqueGrpIds = new ArrayList();

					// Tokenize the comma separated group ids and store them into a list

					String subs = null;
					if (lastIndex > thirdColon) {
						subs = line.substring((thirdColon + 1), lastIndex);
					}
					else {
						subs = line.substring((thirdColon + 1));
					}

					StringTokenizer groupIdTokenizer = new StringTokenizer(subs, ","); //$NON-NLS-1$

					while (groupIdTokenizer.hasMoreTokens()) {
						uniqueGrpIds.add(groupIdTokenizer.nextToken());
					}

					String displayName = null;

					if (lastIndex > thirdColon) {
						displayName = line.substring(lastIndex + 1);
					}

					User aUser = new User();
					aUser.setUserSecurityName(userSecurityName);
					aUser.setPassword(password);
					aUser.setUserId(uniqueUsrId);
					aUser.setGroups(uniqueGrpIds);
					aUser.setDisplayName(displayName);

					listOfUsers.add(aUser);
					hashMapOfUsers.put(aUser.getUserSecurityName(), aUser);
					treeMapOfUsers.put(aUser.getUserId(), aUser);
				}
				catch (RuntimeException lineException) {
					lineException.printStackTrace();
				}
				}
				else {
					// Save the header so that we can write this out again when we
					// save the fileRegistry file
					userHeader.append(line);
					userHeader.append(System.getProperty("line.separator")); //$NON-NLS-1$
				}
			}
		}
		catch (Exception ex) {
			ex.printStackTrace();
			if (userFileInputReader != null) {
				throw new RuntimeException("Unable to read the user registry", ex); //$NON-NLS-1$
			}
		}
		finally {
			// Close the file
			fileClose(userFileInputReader);
		}

		// -------------------------
		// GROUP FILE SETUP
		// -------------------------
		StringBuffer groupHeader = new StringBuffer(); // Initialize the group comments
		List listOfGroups = new ArrayList();
		HashMap hashMapOfGroups = new HashMap();
		TreeMap treeMapOfGroups = new TreeMap(NUMERIC_STRING_COMPARATOR);

		BufferedReader groupFileInputReader = null;
		try {
			groupFileInputReader = fileOpen(groupInputStream);

			String groupLine;
			while ((groupLine = groupFileInputReader.readLine()) != null) {
				// Only process non-comment and not blank lines
				if (!(groupLine.startsWith("#")) && (groupLine.trim().length() > 0)) { //$NON-NLS-1$
				// A line without all its fields is left out; the lines after it are still read.
				try {

					int firstColon = groupLine.indexOf(":"); //$NON-NLS-1$
					String groupSecurityName = groupLine.substring(0, firstColon);

					int secondColon = groupLine.indexOf(":", (firstColon + 1)); //$NON-NLS-1$

					String uniqueGrpId = groupLine.substring(firstColon + 1, secondColon);

					List usrsForGroup = new ArrayList();

					int lastIndex = groupLine.lastIndexOf(":"); //$NON-NLS-1$

					// the users field may be empty and may be followed by the display name
					String subs = null;
					if (lastIndex > secondColon) {
						subs = groupLine.substring((secondColon + 1), lastIndex);
					}
					else {
						subs = groupLine.substring((secondColon + 1));
					}

					// parse the users by comma and add them to the list

					StringTokenizer userTokenizer = new StringTokenizer(subs, ","); //$NON-NLS-1$

					while (userTokenizer.hasMoreTokens()) {
						String user = userTokenizer.nextToken();
						usrsForGroup.add(user);
					}

					String displayName = null;

					if (lastIndex > secondColon) {
						displayName = groupLine.substring(lastIndex + 1);
					}
					Group aGroup = new Group();
					aGroup.setGroupSecurityName(groupSecurityName);
					aGroup.setGroupId(uniqueGrpId);
					aGroup.setUsers(usrsForGroup);
					aGroup.setDisplayName(displayName);
					listOfGroups.add(aGroup);
					hashMapOfGroups.put(aGroup.getGroupSecurityName(), aGroup);
					treeMapOfGroups.put(aGroup.getGroupId(), aGroup);
				}
				catch (RuntimeException lineException) {
					lineException.printStackTrace();
				}
				}
				else {
					// Save the header so that we can write this out again when we
					// save the fileRegistry file
					groupHeader.append(groupLine);
					groupHeader.append(System.getProperty("line.separator")); //$NON-NLS-1$
				}
			}

		}
		catch (Exception e) {
			if (groupFileInputReader != null) {
				throw new RuntimeException("Unable to read the group registry", e); //$NON-NLS-1$
			}
		}
		finally {
			// close the fileRegistry
			fileClose(groupFileInputReader);
		}

		return new Object[] { userHeader, listOfUsers, hashMapOfUsers, treeMapOfUsers, groupHeader, listOfGroups, hashMapOfGroups, treeMapOfGroups };
	}

	public void writeUsersAndGroups(Object[] fileRegistryObjects, OutputStream userOutputStream, OutputStream groupOutputStream) {
		// ------------------------------------------------
		// DECLARE THE VARIABLES
		// ------------------------------------------------

		// User data
		StringBuffer userHeader = (StringBuffer) fileRegistryObjects[0];
		List listOfUsers = (List) fileRegistryObjects[1];

		// GroupData
		StringBuffer groupHeader = (StringBuffer) fileRegistryObjects[4];
		List listOfGroups = (List) fileRegistryObjects[5];

		// ---------------------------------------------------------------------------------------
		// open up the users output for writing.
		// ---------------------------------------------------------------------------------------
		BufferedWriter userWriter = null;
		try {
			userWriter = fileOpen(userOutputStream);

			if ((userHeader != null) && (userHeader.length() > 0)) {
				userWriter.write(userHeader.toString());
			}

			// ---------------------------------------------------------------------------------------
			// make up the lines and write them here.
			// ---------------------------------------------------------------------------------------
			for (Iterator iterator = listOfUsers.iterator(); iterator.hasNext();) {

				User aUser = (User) iterator.next();

				StringBuffer line = new StringBuffer();

				/* USER NAME */
				line.append(aUser.getUserSecurityName());

				/* USER PASSWORD */
				line.append(':');
				line.append(aUser.getPassword());

				/* UNIQUE USERID */
				line.append(':');
				line.append(aUser.getUserId());

				/* ALL THE GROUPS to which the user belongs. */
				line.append(':');

				StringBuffer groupsForUser = new StringBuffer(""); //$NON-NLS-1$

				for (Iterator groupsIterator = aUser.getGroups().iterator(); groupsIterator.hasNext();) {
					String groupSecurityname = (String) groupsIterator.next();

					groupsForUser.append(groupSecurityname);
					if (groupsIterator.hasNext()) {
						groupsForUser.append(',');
					}
				}
				line.append(groupsForUser);

				/* This is the optional field the Display Name */
				if ((aUser.getDisplayName() != null) && (aUser.getDisplayName().trim().length() > 0)) {
					line.append(':');
					line.append(aUser.getDisplayName());
				}

				userWriter.write(line.toString());

				userWriter.newLine();
			}

		}
		catch (Exception e) {
			if (userWriter != null) {
				throw new RuntimeException("Unable to write the user registry", e); //$NON-NLS-1$
			}
		}
		finally {
			// ---------------------------------------------------------------------------------------
			// close the users output
			// ---------------------------------------------------------------------------------------

			fileClose(userWriter);
		}
		// ---------------------------------------------------------------------------------------
		// open up the groups output for writing.
		// ---------------------------------------------------------------------------------------

		BufferedWriter groupWriter = null;
		try {
			groupWriter = fileOpen(groupOutputStream);

			if ((groupHeader != null) && (groupHeader.length() > 0)) {
				groupWriter.write(groupHeader.toString());
			}

			for (Iterator iterator = listOfGroups.iterator(); iterator.hasNext();) {
				Group aGroup = (Group) iterator.next();

				StringBuffer line = new StringBuffer();

				/* GROUP NAME */

				line.append(aGroup.getGroupSecurityName());

				/* UNIQUE GROUPID */
				line.append(':');
				line.append(aGroup.getGroupId());

				/* ALL THE USERS WHICH BELONG TO THE GROUP. */
				line.append(':');

				StringBuffer usersForGroup = new StringBuffer(""); //$NON-NLS-1$
				for (Iterator usersIterator = aGroup.getUsers().iterator(); usersIterator.hasNext();) {
					String userSecurityname = (String) usersIterator.next();

					usersForGroup.append(userSecurityname);
					if (usersIterator.hasNext()) {
						usersForGroup.append(',');
					}
				}
				line.append(usersForGroup);

				/* This is the optional field the Display Name */
				if ((aGroup.getDisplayName() != null) && (aGroup.getDisplayName().trim().length() > 0)) {
					line.append(':');
					line.append(aGroup.getDisplayName());
				}

				groupWriter.write(line.toString());
				groupWriter.newLine();
			}
		}
		catch (Exception e) {
			if (groupWriter != null) {
				throw new RuntimeException("Unable to write the group registry", e); //$NON-NLS-1$
			}
		}
		finally {
			// ---------------------------------------------------------------------------------------
			// close the groups output
			// ---------------------------------------------------------------------------------------

			fileClose(groupWriter);
		}

	}

	// --------------------------------------------------------
	// Open and close files.
	// --------------------------------------------------------

	// Open a file for reading
	private BufferedReader fileOpen(String fileName) throws FileNotFoundException {
		BufferedReader fileInputStream = null;

		try {
			fileInputStream = new BufferedReader(new FileReader(fileName));
		}
		catch (FileNotFoundException e) {
			throw e;
		}

		return fileInputStream;
	}

	// Open a stream for reading
	private BufferedReader fileOpen(InputStream fileInputStream) throws UnsupportedEncodingException {
		return new BufferedReader(new InputStreamReader(fileInputStream, "UTF-8")); //$NON-NLS-1$
	}

	private void fileClose(BufferedReader in) {

		try {
			if (in != null) {
				in.close();
			}
		}
		catch (Exception e) {
			System.out.println("Error closing file" + e);
		}
	}

	private BufferedWriter fileOpen(OutputStream outputStream) throws UnsupportedEncodingException {
		return new BufferedWriter(new OutputStreamWriter(outputStream, "UTF-8")); //$NON-NLS-1$
	}

	private void fileClose(BufferedWriter out) {

		try {
			if (out != null) {
				out.close();
			}
		}
		catch (Exception e) {
			System.out.println("Error closing file" + e);
		}
	}

	public static boolean match(String name, String pattern) {
		RegularExpression regexp = new RegularExpression(pattern);
		boolean matches = false;
		if (regexp.match(name)) {
			matches = true;
		}
		return matches;
	}
}
