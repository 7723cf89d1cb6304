package com.ibm.ram.repository.web.users;

import com.ibm.ram.common.util.ClosableIterator;
import com.ibm.ram.repository.core.IRepositoryAccess;
import com.ibm.ram.repository.core.IRepositoryAccess.CollisionDetectedException;
import com.ibm.ram.repository.core.IRepositoryAccess.UserQueryResult;
import com.ibm.ram.repository.sdo.User;
import com.ibm.ram.repository.security.CustomUserInformationFactory.CustomUserInformation;
import com.ibm.ram.repository.security.CustomUserInformationManager;
import com.ibm.ram.repository.security.IUser;
import com.ibm.ram.repository.security.IUserInformation;
import com.ibm.ram.repository.security.UserSynchronizeWarningException;
import com.ibm.ram.repository.web.RAMmessageException;
import com.ibm.ram.repository.web.bundles.WebMessages;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

import javax.faces.context.FacesContext;

import org.apache.log4j.Logger;

/**
 * User search and registration utilities
 *
 */
public class UserSearchUtilities {
	
	/**
	 * This is a pattern that contains a set of regular expressions that will be
	 * used to escape the special characters that the user might pass in as part
	 * of their search text. That is, special characters such as ".", "(" are
	 * escaped in the search text.<br/>
	 * <p>
	 * The pattern array only contains 2 elements that are used with String#replaceAll
	 * as follows:
	 * <ul>
	 * 	<li> 0 - a regular expression of special characters to match (.,-,*,$,(,),...)</li>
	 *  <li> 1 - the replacement that prefixes the special character matched at
	 *   		id 0 with a backslash.</li>
	 * </ul>
	 * </p>
	 */
	public static final String[] USERS_SEARCH_PATTERN = new String[] {
		"(\\.|\\*|\\+|\\$|\\-|\\&\\&|\\||\\!|\\(|\\)|\\{|\\}|\\[|\\]|\\^|\\\"|\\~|\\?|\\:|\\\\)", "\\\\$1" //$NON-NLS-1$ //$NON-NLS-2$
	};

	private static final Logger logger = Logger.getLogger(UserSearchUtilities.class);
	
	/**
	 * Creates a {@link Pattern} object based on a case insensitive and Unicode
	 * encoding
	 * 
	 * @param searchText the original search string that may contain special characters
	 * @return the new text Pattern to match on
	 */	
	public static Pattern getCaseInsensitiveUnicodePattern(String searchText) {
		// Each special character gets a backslash so the text matches literally. For example
		// "j.doe" becomes "j\.doe", which matches only a real dot.
		String text = searchText.replaceAll(USERS_SEARCH_PATTERN[0], USERS_SEARCH_PATTERN[1]);
		// UNICODE_CASE makes the case folding apply to non-ASCII letters too. Callers use find(),
		// so the pattern can match anywhere inside a field, not only the whole value.
		return Pattern.compile(text, Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
	}
	
	/**
	 * @return the users of the custom user registry that the search text finds
	 */
	public static CustomUserInformation[] searchCustomUsers(String searchText) {
		List users = new ArrayList();
		ClosableIterator<CustomUserInformation> results = CustomUserInformationManager.searchUsers(searchText);
		try {
			for (CustomUserInformation result : results) {
				users.add(result);
			}
		} finally {
			results.close();
		}
		return (CustomUserInformation[]) users.toArray(new CustomUserInformation[users.size()]);
	}

	/**
	 * @return the users known to the repository (the SDO users of its user query)
	 */
	public static List getRepositoryUsers() {
		List users = new ArrayList();
		ClosableIterator<UserQueryResult> results = IRepositoryAccess.FACTORY.getInstance().getUsers();
		try {
			for (UserQueryResult result : results) {
				users.add(result.getUser());
			}
		} finally {
			results.close();
		}
		return users;
	}

	/**
	 * Check whether the user object name, userid or email fields matches 
	 * the pre-compiled pattern. 
	 * 
	 * @param user user to perform match on
	 * @param pattern pattern to match against
	 * @return true if match otherwise false
	 */
	public static boolean isMatch(User user, Pattern pattern) {
		
		// A null field is skipped rather than matched. The user matches if any one of the three
		// fields contains the text, so "doe" matches a userid of "jdoe".
		if ((user.getName() != null && pattern.matcher(user.getName()).find()) ||
		    (user.getUserid() != null && pattern.matcher(user.getUserid()).find()) ||
		    (user.getEmail() != null && pattern.matcher(user.getEmail()).find()) ) {
			
			return true;
		}
		
		return false;		
	}
	
	/**
	 * Searches for users that exist in a specific search criteria but are currently
	 * NOT registered with this Repository web application.
	 * 
	 * @param searchText the search criteria to match
	 * @param searchLDAP if LDAP should be considered in the search or not
	 * @return {@link UserResultEntry} array of users matching criteria
	 */
	public static UserResultEntry[] searchSpecificUsers(String searchText, boolean searchLDAP) {		
	
		// The result is never null: it is an empty array when nothing matches or every match is
		// already registered.
		UserResultEntry[] specificUsers = new UserResultEntry[0];
		
		UserResultEntry[] users = searchUsers(searchText,searchLDAP);
		if(users !=null && users.length > 0){
	
			List specificUserList = new ArrayList();
			com.ibm.ram.repository.security.SecurityManager secutiryManager = com.ibm.ram.repository.security.SecurityManager.getManager();
				
			for(int uc=0; uc < users.length; uc++){
				// Each result costs one security-manager lookup by uid.
				IUserInformation user = secutiryManager.getUserInfo(users[uc].getUid());
				
				// Only users not yet known to the repository are kept, so this result is the
				// complement of the registered users.
				if(!user.isRepositoryUser()){
					specificUserList.add(users[uc]);
				}
			}
		
			if(specificUserList.size() > 0){
				specificUsers = (UserResultEntry[]) specificUserList.toArray(
						new UserResultEntry[specificUserList.size()]);	
			}
	
			return specificUsers;	
		}
		return specificUsers;
	}
	
	/**
	 * Searches for users that exist in a specific search criteria. Users
	 * result may include users that are currently registered or not.
	 * 
	 * @param searchText the search criteria to match
	 * @param searchLDAP if LDAP should be considered in the search or not
	 * @return UserResultEntry[] the array of users matching criteria
	 */
	public static UserResultEntry[] searchUsers(String searchText, boolean searchLDAP) {		

		// With searchLDAP true and no valid custom user information source, this empty array is
		// what gets returned.
		UserResultEntry[] resultEntries = new UserResultEntry[0];	

		// search the users known to the repository
		if(!searchLDAP){
			
			// This branch scans the repository's own user list in memory. The escaped regex is
			// used only here.
			Pattern p = getCaseInsensitiveUnicodePattern(searchText);
			List l = getRepositoryUsers();			
			List newUsersList = new ArrayList();
			
			for (Iterator iter = l.iterator(); iter.hasNext();) {
				User u = (User) iter.next();
				boolean match = isMatch(u, p);
				if (match) {
					newUsersList.add(new UserResultEntry(u.getUserid(), u.getName(), u.getEmail()));
				}
			}		
	
			resultEntries = (UserResultEntry[]) newUsersList.toArray(
					new UserResultEntry[newUsersList.size()]);
		}
		else if(CustomUserInformationManager.isValidCustomUserInformation()) {
			
			// The custom source gets the raw search text, without the escaping used for the
			// repository list.
			CustomUserInformation[] users = searchCustomUsers(searchText);
			resultEntries = new UserResultEntry[users.length];
			
			for (int i=0; i< users.length; i++) {
				resultEntries[i] = new UserResultEntry(users[i].getUid(), users[i].getDisplayName(),
						users[i].getEmail());
			}			
		}

		// sort the users in preferred locale order
		resultEntries = sortResults(resultEntries);
			
		return resultEntries;		
	}
	
	/**
	 * Sorts a list of user results in Locale order.
	 * 
	 * @param array
	 * 			the array of results to be sorted
	 * @return UserResultEntry
	 * 			the array of sorted results
	 */
	private static UserResultEntry[] sortResults(UserResultEntry[] array) {
		// This needs a current FacesContext, so it works only inside a JSF request. The collator
		// follows the request locale, so accented names sort the way that locale expects.
		final Collator c = Collator.getInstance(((FacesContext.getCurrentInstance().getExternalContext()).getRequestLocale()));
		Arrays.sort(array, new Comparator () {
			public int compare(Object o1, Object o2) {
				UserResultEntry e1 = (UserResultEntry)o1;
				UserResultEntry e2 = (UserResultEntry)o2;
				
				String val1 = e1.getUserName();
				String val2 = e2.getUserName();
				
				// Entries are ordered by display name only. Arrays.sort on objects is stable, so
				// entries with equal names keep their input order.
				return c.compare(val1, val2);
			}
		});

		// The array is sorted in place; the same instance is returned.
		return array;
	}
	
	/**
	 * Gets the target IUser array representing the set of existing IUser's or newly 
	 * created IUser's for which a Role will be assigned over a specific context.
	 * <p>
	 * Role target IUsers include all users that are currently registered as well as
	 * any users that are to become registered
	 * </p>
	 * 
	 * @param results the collection of user results to determine targets
	 * @return IUser array to be added to a role for targeting resources
	 */
	public static IUser[] getTargetUsers(UserResultEntry[] results) {

		// Only checked entries become targets. A null input gives an empty array.
		List selUsers = UserSearchUtilities.getSelectedUserResults(results);
		IUser[] targetUsers = new IUser[selUsers.size()];
			
		UserResultEntry ure;															
		Iterator it = selUsers.iterator();	
		// The iterator and the index advance together; i is the slot in targetUsers.
		for(int i=0; i < selUsers.size(); i++ ){
			
			ure = (UserResultEntry)it.next();		
			String uid = ure.getUid();
						
			try{
				targetUsers[i] = com.ibm.ram.repository.security.SecurityManager.getManager().getUser(uid);								
				
				// A user who is not registered has no stored display name, so the name from the
				// search result is carried over.
				if(isUnknownUser(targetUsers[i]))
					targetUsers[i].setDefinedName(ure.getUserName());
			}
			catch (NumberFormatException nfe){
				// One bad uid aborts the whole batch; no partial array is returned.
				throw new RAMmessageException(WebMessages.getString("admin_teamspace_users_bean_18")); //$NON-NLS-1$
			}				
		}
		
		return targetUsers;
	}
	
	/**
	 * Indicates if a user is considered to be unknown with respect to the Repository. That is,
	 * if the user is NOT considered registered and does not represent the anyuser or the
	 * registeredUser.
	 * 
	 * @param user the user to check
	 * @return true if unknown user or false otherwise
	 */
	public static boolean isUnknownUser(IUser user) {
		
		// The two reserved pseudo-users are never treated as unknown, even though they are not
		// registered.
		if(!user.isRegistered() && !user.getUid().equals("ram.anyuser") && //$NON-NLS-1$
			!user.getUid().equals("ram.registereduser")) //$NON-NLS-1$
			return true;
		
		return false;
	}
		
	/**
	 * Get selected user results within collection or an empty List. That is, a list
	 * containing users that have been selected (via checkbox) within a data table.
	 * 
	 * @param results the collection of user results
	 * @return List
	 * 			 the selected user results
	 */
	private static List getSelectedUserResults(UserResultEntry[] results) {
		List selectedUsers = new ArrayList();

		if (results == null) {
			return selectedUsers;
		}

		for (int i = 0; i < results.length; i++) {
			if (results[i].isSelected()) {
				selectedUsers.add(results[i]);
			}
		}

		return selectedUsers;
	}
	
	/**
	 * Update an unknown user viewed in the Repository context. Specifically if
	 * any updates occurred since the previous registration or get from cache
	 * 
	 * @param user the user to register
	 * @return IUser the user that was registered or updated or self
	 */
	public static IUser registerUser(IUser user) {
		
		// user not yet registered then try to register it
		if(UserSearchUtilities.isUnknownUser(user)) {
			
			// Order matters here. The fields are refreshed from the custom source, then persisted
			// by modifyUser, then re-read by createUser, so the caller gets the stored state.
			CustomUserInformation info = CustomUserInformationManager.getUserInfoByUID(user.getUid());
				
			CustomUserInformationManager.updateUser(user, info);

			try {
				com.ibm.ram.repository.security.SecurityManager.getManager().modifyUser(user);
				user = com.ibm.ram.repository.security.SecurityManager.getManager().getUser(user.getUid());
			} catch (CollisionDetectedException e) {
				// On a collision the passed-in object is returned, carrying the refreshed but
				// unsaved fields.
				logger.debug("Collision occurred, but for a new user this shouldn't happen."); //$NON-NLS-1$
			} catch (UserSynchronizeWarningException e) {
				// The user is saved; only its synchronization with the user registry warned
				logger.warn(e.getMessage());
				user = com.ibm.ram.repository.security.SecurityManager.getManager().getUser(user.getUid());
			}
		}
		
		return user;
	}
}
