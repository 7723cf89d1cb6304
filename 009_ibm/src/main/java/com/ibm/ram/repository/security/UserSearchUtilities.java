/*
 * Searches users and user groups, and converts selected search results into user and group objects
 * from the security manager. Search text is escaped and compiled into a case-insensitive regex
 * anchored at a word boundary; the isMatch overloads apply it to names, user ids and e-mails. A
 * user search either streams repository users through a lazily filtering, capped iterator, or uses
 * the custom user information source when LDAP is requested and that source is valid. Group
 * searches filter, build entries and sort them with a locale collator. The getTarget and
 * createResults methods work on the selected flag of each result entry.
 */
package com.ibm.ram.repository.security;

import com.ibm.ram.common.util.ClosableFilterIterator;
import com.ibm.ram.common.util.ClosableIterator;
import com.ibm.ram.common.util.EmptyIterator;
import com.ibm.ram.repository.core.IRepositoryAccess;
import com.ibm.ram.repository.sdo.ResourceGroup;
import com.ibm.ram.repository.sdo.User;
import com.ibm.ram.repository.sdo.UserGroup;
import com.ibm.ram.repository.sdo.util.SDOUtility;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

public class UserSearchUtilities {

	/**
	 * Default cap for user searches; a maxReturn of zero or less turns the cap off in the
	 * repository search.
	 */
	public static final int MAX_SEARCH_RESULTS = 500;
	
	static public Pattern getCaseInsensitiveUnicodePattern(String searchText) {
		// Metacharacters are escaped first so the text matches literally, then \b makes a match
		// start at a word boundary; "smith" finds "John Smith" but not "Goldsmith", in any letter
		// case.
		return Pattern.compile("\\b" + searchText.replaceAll(
				USERS_SEARCH_PATTERN[0], USERS_SEARCH_PATTERN[1]),
				Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
	}
	

	public static boolean isMatch(final String uname, final String userid, final String userEmail, final Pattern p) {
		// The name is translated with no locale so the search sees its displayed form; each field
		// is tested only when non-null, and find() accepts a match anywhere a word starts.
		final String translatedUserName = SDOUtility.getTranslatedName(uname, null);
		if ((translatedUserName != null && p.matcher(translatedUserName).find())
				|| (userid != null && p.matcher(userid).find())
				|| (userEmail != null && p.matcher(userEmail).find())) {
			return true;
		}
		return false;	
	}
	
	public static boolean isMatch(final User u, final Pattern p) {
		final String uname = u.getName();
		final String userid = u.getUserid();
		final String userEmail = u.getEmail();
		return isMatch(uname, userid, userEmail, p);
	}
	
	public static boolean isMatch(final UserGroup ug, final Pattern p) {
		final String ugName = SDOUtility.getTranslatedUserGroupName(ug, null);
		return p.matcher(ugName).find(); 
	}
	
	/** 
	 * Search for specific users in the system.  This will search the LDAP, if it is available.
	 * @param userid
	 * @param searchLDAP
	 * @return ClosableIterator of the results - the iterator MUST be closed
	 */
	public static ClosableIterator<UserResultEntry> searchSpecificUsers(final String userid, boolean searchLDAP) {
		return searchSpecificUsers(userid, searchLDAP, MAX_SEARCH_RESULTS);
	}
	
	/** 
	 * Search for specific users in the system.  This will search the LDAP, if it is available.
	 * @param userid
	 * @param searchLDAP
	 */
	public static ClosableIterator<UserResultEntry> searchSpecificUsers(final String userid, boolean searchLDAP, int maxReturn) {
		return searchUsers(userid, searchLDAP, maxReturn);
	}
	
	/**
	 * Element 0 matches regex metacharacters; element 1 puts a backslash before the match.
	 * Example: "a.b*" becomes "a\.b\*". "&&" is escaped as a pair.
	 */
	public static final String[] USERS_SEARCH_PATTERN = {
		"(\\.|\\*|\\+|\\$|\\-|\\&\\&|\\||\\!|\\(|\\)|\\{|\\}|\\[|\\]|\\^|\\\"|\\~|\\?|\\:|\\\\)", "\\\\$1" //PATTERN_META_PATTERN
	};
	
	private static ClosableIterator<UserResultEntry> searchUsers(final String searchString, boolean searchLDAP, final int maxReturn) {
		if (!searchLDAP)  {
			//search the registered users instead
			final Pattern p = getCaseInsensitiveUnicodePattern(searchString);
			// The returned iterator owns this query iterator and close() forwards to it, which is
			// why callers must close the result.
			final ClosableIterator<IRepositoryAccess.UserQueryResult> ui = IRepositoryAccess.FACTORY.getInstance().getUsers();
			return new ClosableIterator<UserResultEntry>() {
				
				private UserResultEntry nextUser;
				private int returned = 0;
				public Iterator<UserResultEntry> iterator() {
					return this;
				}
				public void close() {
					ui.close();
				}
				// A matched entry is cached in nextUser, so repeated hasNext calls don't advance
				// ui; rows that don't match are skipped until one matches or the source runs out.
				public boolean hasNext() {
					if (nextUser != null) {
						return true;
					}
					
					IRepositoryAccess.UserQueryResult uq;
					do {
						if (ui.hasNext()) {
							uq = ui.next();
						} else {
							return false;
						}
					} while (! isMatch(uq.getName(), uq.getUserId(), uq.getEMail(), p));
					
					// Only matches are counted: with maxReturn 500 the 501st match throws
					// MaximumResultsHitException instead of being returned. With maxReturn 0 the
					// short-circuit leaves returned unchanged, so there is no limit.
					if (maxReturn > 0 && ++returned > maxReturn) {
						throw new CustomUserInformationFactory.MaximumResultsHitException(maxReturn);
					}
					nextUser = new UserResultEntry(new UserInformationWithUser(uq.getUser()));
					return true;
				}
				public UserResultEntry next() {
					try {
						// The finally block clears the cache, so the next hasNext fetches a fresh
						// match; calling next without hasNext returns null.
						return nextUser;
					} finally {
						nextUser = null;
					}
				}
				public void remove() {
					throw new UnsupportedOperationException();
				}
			};
			
		}
		
		// Reached only when searchLDAP is true; entries come straight from the custom source, with
		// no pattern filtering here.
		if (CustomUserInformationManager.isValidCustomUserInformation()) {
			//No searches on unicode names of results from LDAP search -- the LDAP has already done that kind of searching
			return new ClosableFilterIterator<UserResultEntry, CustomUserInformationFactory.CustomUserInformation>(
					CustomUserInformationManager.searchUsers(searchString, maxReturn)) {
	
				@Override
				protected UserResultEntry next(CustomUserInformationFactory.CustomUserInformation cui) {
					return new UserResultEntry(cui.getUid(), cui.getDisplayName(), SDOUtility.getTranslateForName(cui.getDisplayName()), cui.getEmail());
				}
				
			};
		}
		// When LDAP is requested but no valid custom source exists, the result is empty; it
		// doesn't fall back to repository users.
		return EmptyIterator.emptyIterator();	
	}
		
	public static void sortResults(final SearchUserResultEntry[] array, final Locale sortLocale) {
		// The collator orders names by the locale's rules rather than by raw character codes.
		final java.text.Collator c = java.text.Collator.getInstance(sortLocale);
		
		Arrays.sort(array, new java.util.Comparator<SearchUserResultEntry>() {
			public int compare(SearchUserResultEntry o1, SearchUserResultEntry o2) {
				return c.compare(o1.getName(), o2.getName());
			}
		});
	}

	//search results for user groups
	/**
	 * Find user groups in the system based on the searchString and the locale.
	 * @param searchString
	 * @param community -- if null, then all results
	 * @param sortLocale
	 * @return <b>never</b> null
	 */
	public static UserGroupResultEntry[] searchUserGroups(final String searchString, final ResourceGroup community, final Locale sortLocale) {
		// Group names are matched with the same escaping and word-boundary rule as user searches.
		final Pattern p = getCaseInsensitiveUnicodePattern(searchString);
		final List<UserGroup> usergroups;
		if (community == null) {
			usergroups = IRepositoryAccess.FACTORY.getInstance().getUserGroups().getUsergroups();
		} else {
			usergroups = IRepositoryAccess.FACTORY.getInstance().getUserGroups(community).getUsergroups();
		}
		
		// This one map instance is handed to every entry built in this search.
		final Map<Integer,String> commIdToCommMap = new HashMap<Integer,String>();
		final List<UserGroupResultEntry> newUserGroupsList = new ArrayList<UserGroupResultEntry>();
		
		for (final UserGroup ug : usergroups) {
			// Groups in a repository community are left out even when their name matches.
			if (! SecurityManager.isRepositoryCommunity(ug.getResourceGroupId()) &&
					UserSearchUtilities.isMatch(ug, p)) {
				newUserGroupsList.add(new UserGroupResultEntry(ug.getName(), SDOUtility.getTranslateForUserGroupName(ug), ug.getDescription(), ug.getId(), ug.getResourceGroupId(), commIdToCommMap));
			}
		}
		final UserGroupResultEntry[] results = newUserGroupsList.toArray(new UserGroupResultEntry[newUserGroupsList.size()]);
		
		// Sorting happens in place on the array, so an empty search returns a zero-length array,
		// never null.
		UserSearchUtilities.sortResults(results, sortLocale);
		return results;
	}
	
	public static IUser[] getTargetUsers(SearchUserResultEntry[] results) {
		List<SearchUserResultEntry> selUsers = getSelectedUserResults(results);
				
		final List<IUser> targetUsers = new ArrayList<IUser>(selUsers.size());
		for (SearchUserResultEntry sure : selUsers) {
			// Group entries are skipped; each user entry is resolved by uid, and a user unknown to
			// the repository gets its defined name from the search entry.
			if (sure.isUser()) {
				final UserResultEntry ure = (UserResultEntry)sure;
				final String uid = ure.getUid();
				final IUser user = SecurityManager.getManager().getUser(uid);
				if (isUnknownUser(user)) {
					user.setDefinedName(ure.getUserName());
				}
				targetUsers.add(user);
			}
		}
		return targetUsers.toArray(new IUser[targetUsers.size()]);
	}
	
	public static IUserGroupInformation[] getTargetUserGroups(SearchUserResultEntry[] results) {
		List<SearchUserResultEntry> selUserGroups = getSelectedUserResults(results);
		final List<IUserGroupInformation> targetUserGroups = new ArrayList<IUserGroupInformation>(selUserGroups.size());
		for (SearchUserResultEntry sure : selUserGroups) {
			if (sure.isUserGroup()) {
				final UserGroupResultEntry ugre = (UserGroupResultEntry)sure;
				try {
					// A group that no longer exists is dropped silently, so the output can be
					// shorter than the selection.
					targetUserGroups.add(SecurityManager.getManager().getUserGroupInfo(ugre.getUserGroupId()));
				} catch (IRepositoryAccess.UserGroupNotFoundException ugnfe) {
					//skip it if not found -- this shouldn't really happen if the gui is working
				}
			}
		}
		return targetUserGroups.toArray(new IUserGroupInformation[targetUserGroups.size()]);
	}
	
	public static boolean isUnknownUser(IUser user) {
		// Unknown means neither registered nor one of the repository's built-in users;
		// registerUser registers only these.
		if (! user.isRegistered() && ! user.isRepositoryUser()) {
			return true;
		}
		return false;
	}
	
	private static List<SearchUserResultEntry> getSelectedUserResults(SearchUserResultEntry[] results) {
		// A null array and an empty array both give an empty list.
		if (results == null || results.length == 0) {
				return Collections.emptyList();
		}
		final List<SearchUserResultEntry> selectedUsers = new ArrayList<SearchUserResultEntry>(results.length);
		
		for (int i=0; i < results.length; i++) {
			if (results[i].isSelected()){
				selectedUsers.add(results[i]);
			}
		}
		return selectedUsers;
	}
	
	public static IUser registerUser(IUser user) {
		if (isUnknownUser(user)) {
			// Registered and repository users come back unchanged; otherwise the user returned by
			// the manager replaces the argument.
			user = SecurityManager.getManager().registerUser(user, user);
		}
		return user;
	}

	public static SearchUserResultEntry[] createResultsForUser(final String userid) {
		final IUserInformation user = SecurityManager.getManager().getUserInfo(userid);
		// If the lookup returns null, the result is a zero-length array; otherwise it holds one
		// pre-selected entry, which getTargetUsers picks up directly.
		if (user != null) {
			final SearchUserResultEntry[] resultEntries = new SearchUserResultEntry[1];
			resultEntries[0] = new UserResultEntry(user);
			resultEntries[0].setSelected(true);
			return resultEntries;
		}
		return new SearchUserResultEntry[0];
	}
	
	public static SearchUserResultEntry[] createResultsForUserGroup(final int userGroupId) {
		try {
			// A missing group gives an empty array rather than an exception; a found group becomes
			// one pre-selected entry.
			final IUserGroupInformation ug = SecurityManager.getManager().getUserGroupInfo(userGroupId);
			final SearchUserResultEntry[] resultEntries = new SearchUserResultEntry[1];
			resultEntries[0] = new UserGroupResultEntry(ug.getName(), ug.getNameTranslate(), ug.getDescription(), ug.getUserGroupId(), ug.getCommunityId(), new HashMap<Integer,String>(1));
			resultEntries[0].setSelected(true);
			return resultEntries;
			
		} catch (IRepositoryAccess.UserGroupNotFoundException ex) {
			//just return empty
		}
		return new SearchUserResultEntry[0];
	}

}
// EOF
