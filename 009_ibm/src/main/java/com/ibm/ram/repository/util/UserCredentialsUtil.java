package com.ibm.ram.repository.util;

import com.ibm.ram.defaultprofile.util.Utilities;
import com.ibm.ram.repository.core.IRepositoryAccess;
import com.ibm.ram.repository.security.IUser;
import com.ibm.ram.repository.security.PreferenceManager;
import com.ibm.ram.repository.security.UserSynchronizeWarningException;

import java.util.ArrayList;
import java.util.List;

/**
 * Credentials are stored per user as one string: entries end with ':', and fields are separated by
 * ','. Within a field, '%', ':' and ',' are written as %25, %3A and %2C.
 */
public class UserCredentialsUtil {
	
	public final static UserCredentialsUtil INSTANCE = new UserCredentialsUtil();
	private static final String EMPTY_STRING = "";
	
	/**
	 * This inner class is not static, so creating one needs an enclosing UserCredentialsUtil
	 * instance.
	 */
	public class UserCredential {
		
		private String id;
		private String credentialName;
		
		private String userName;
		private String password;
		
		/**
		 * Access method to get the name of this credential
		 * @return String
		 */
		public String getCredentialName() {
			return credentialName;
		}
		
		/**
		 * Method to set the name of this credential
		 * @param credentialName
		 */
		public void setCredentialName(String credentialName) {
			this.credentialName = credentialName;
		}
		
		/**
		 * Access method to get the id of this credential
		 * @return String
		 */
		public String getId() {
			return id;
		}
		
		/**
		 * Method to set id of this credential
		 * @param id
		 */
		public void setId(String id) {
			this.id = id;
		}
		
		/**
		 * Access method to get password for this credential
		 * @return String
		 */
		public String getPassword() {
			return password;
		}
		
		/**
		 * Method to set password for this credential
		 * @param password
		 */
		public void setPassword(String password) {
			this.password = password;
		}
		
		/**
		 * Access method to get User name for this credential
		 * @return String
		 */
		public String getUserName() {
			return userName;
		}
		
		/**
		 * Method to set User name for this credential 
		 * @param userName
		 */
		public void setUserName(String userName) {
			this.userName = userName;
		}
		
		/**
		 * Constructor
		 * @param id
		 * @param credentialName
		 * @param userName
		 * @param password
		 */
		public UserCredential(String id, String credentialName, String userName, String password) {
			this.id = id;
			this.credentialName = credentialName;
			this.userName = userName;
			this.password = password;
		}
	}
	
	/**
	 * Get the credential for the given id
	 * @param user
	 * @param id
	 * @return the matching credential, or null if none exists
	 */
	public UserCredential getCredential(IUser user, String id){
		
		// The list is rebuilt from storage on every call. Changes to a returned credential persist
		// only through saveCredentials.
		List list = getCredentials(user);
		UserCredential credential = null;
		
		for (int x = 0;x < list.size(); x++) {
			credential = (UserCredential) list.get(x);
			if (credential.getId().equals(id)) {
				return credential;
			}
		}
		return null;
	}
	
	/**
	 * Returns a list of credentials for the specified user
	 * @param user - IUser
	 * @return - list of available credentials for current user
	 */
	public List getCredentials(IUser user) {
		List credentials = new ArrayList();
		String stored = PreferenceManager.getCredentials(user, 9);
		
		if(stored == null){
			return credentials;
		}
		
		// String.split drops trailing empty strings, so the final ':' written by save yields no
		// extra entry.
		String[] entries = stored.split(":");
		
		for (int x = 0;x < entries.length; x++) {
			if (entries[x] != null && entries[x].length() != 0) {
				String[] fields = entries[x].split(",");
				
				// Entries with fewer than three fields are skipped silently.
				if (fields.length >= 3) {
					String id = unescape(fields[0]);
					String credname = unescape(fields[1]);
					String username = unescape(fields[2]);

					String password = EMPTY_STRING;
					// A password is decrypted only from exactly four fields. "a1,Srv,bob," splits
					// to three fields and gets the empty password.
					if (fields.length == 4) {
						//decrypt password before created credential from previously saved string.
						password = PasswordUtil.decryptPassword(unescape(fields[3]));
					}
					
					UserCredential credential = new UserCredential(id,credname,username,password);
					credentials.add(credential);
				}
			}
		}
		
		return credentials;
	}
	
	/**
	 * Save credentials for a given user and refresh the list
	 * @param user
	 * @param id
	 * @param credentialName
	 * @param username
	 * @param password
	 */
	public UserCredential saveCredentials(IUser user, String id, String credentialName, String username, String password) throws IRepositoryAccess.CollisionDetectedException, UserSynchronizeWarningException {
		
		// An empty id saves nothing and returns null.
		if(Utilities.isEmptyString(id)){
			return null;
		}
		
		List list = getCredentials(user);
		
		boolean found = false;
		UserCredential credential = null;
		for (int x = 0;x < list.size(); x++) {
			credential = (UserCredential) list.get(x);
			if (credential.getId().equals(id)) {
				found = true;
				break;
			}
		}

		// An existing credential with unchanged values is returned without a write.
		if (found && saveNeeded(credential, credentialName, username, password)) {
			// Credential exists with same id, update properties
			credential.setCredentialName(credentialName);
			credential.setUserName(username);
			credential.setPassword(password);
			
			// save rewrites the whole stored string from the list, not just this entry.
			save(user, list);
		}
		else if (!found) {
			// New ID, add new credential entry
			credential = new UserCredential(id, credentialName, username, password);
			list.add(credential);
			
			save(user, list);
		}

		return credential;
	}
	
	/**
	 * Remove a specified credential
	 * @param user
	 * @param id
	 */
	public void removeCredentials(IUser user, String id) throws IRepositoryAccess.CollisionDetectedException, UserSynchronizeWarningException {
		List list = getCredentials(user);
		
		boolean found = false;
		UserCredential credential = null;
		for (int x = 0;x < list.size(); x++) {
			credential = (UserCredential) list.get(x);
			if (credential.getId().equals(id)) {
				found = true;
				break;
			}
		}

		if (found) {
			list.remove(credential);
			
			save(user, list);
		}
	}
	
	/**
	 * Returns true as soon as any one of name, user name or password differs.
	 */
	private boolean saveNeeded(UserCredential credential, String credentialName, String username, String password) {
		if (!match(credential.getCredentialName(),credentialName)) {
			return true;
		}
		else if (!match(credential.getUserName(),username)) {
			return true;
		}
		else if (!match(credential.getPassword(),password)) {
			return true;
		}
		
		// Match has occurred, no save needed
		return false;
	}
	
	private boolean match(String first, String second) {
		if (first == null && second == null) {
			return false;
		}
		else if (first != null && !first.equals(second)) {
			return false;
		}
		
		// Match is true
		return true;
	}
	
	/*
	 * Persists the credentials specified in list to the preference storage
	 */
	private void save(IUser user, List list) throws IRepositoryAccess.CollisionDetectedException, UserSynchronizeWarningException {
		
		//credential save format:
		//id,name,username,password:id2,name2,username2,pw2:id3,name3,username3,pass3:
		StringBuffer buffer = new StringBuffer();
		StringBuffer result = new StringBuffer();
		
		if(list != null && !list.isEmpty()){
			for (int x = 0; x < list.size(); x++) {
				UserCredential credential = (UserCredential) list.get(x);
				
				//clear buffer
				buffer = new StringBuffer();
				
				//write credential id (id-value or hrefvalue)
				buffer.append(escape(credential.getId()));
				buffer.append(",");
				
				//write credential name (server name, profile name, etc.)
				buffer.append(escape(credential.getCredentialName()));
				buffer.append(",");
				
				//write user name for credential
				buffer.append(escape(credential.getUserName()));
				buffer.append(",");
				
				//write encrypted password for credential
				buffer.append(escape(PasswordUtil.encryptPassword(credential.getPassword())));
				// Each entry is terminated with ':', including the last, matching the split in
				// getCredentials.
				buffer.append(":");
				
				//append to form complete result
				result.append(buffer);
			}		
		}
		
		// An empty list stores "", which getCredentials reads back as no credentials.
		PreferenceManager.setCredentials(user, 9, result.toString());		
	}
	
	private static String escape(String field) {
		return String.valueOf(field).replace("%", "%25").replace(":", "%3A").replace(",", "%2C");
	}
	
	private static String unescape(String field) {
		return field.replace("%2C", ",").replace("%3A", ":").replace("%25", "%");
	}
	
	/**
	 * Convenience method for deleting credentials
	 * @param user
	 * @throws IRepositoryAccess.CollisionDetectedException 
	 */
	public void clear(IUser user) throws IRepositoryAccess.CollisionDetectedException, UserSynchronizeWarningException {
		// A stored null makes getCredentials return an empty list.
		PreferenceManager.setCredentials(user, 9, null);
	}
}
