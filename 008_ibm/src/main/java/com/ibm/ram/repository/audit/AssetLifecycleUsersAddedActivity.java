/*
 * Reconstructs a "users or groups added to a lifecycle" audit record and renders it as localized
 * text and HTML. The constructor takes the role from the record's number data and decodes its long
 * string data into a map that holds user ids, group ids, a state name and a state id. The static
 * createLongStringData and createSingleUserLongStringData methods build that same map, so they and
 * the constructor must agree on its keys and value types. Every id is resolved through
 * SecurityManager when text is built. The description, title, name lists and feed HTML are cached
 * on the instance, and only the description and title are rebuilt when the locale changes.
 */
package com.ibm.ram.repository.audit;

import com.ibm.ram.common.data.AssetIdentification;
import com.ibm.ram.internal.jaxb.Authorization;
import com.ibm.ram.internal.jaxb.Reviewer;
import com.ibm.ram.internal.jaxb.util.JAXBLinksUtil;
import com.ibm.ram.repository.assets.IAsset;
import com.ibm.ram.repository.core.CoreMessages;
import com.ibm.ram.repository.core.CoreUtilities;
import com.ibm.ram.repository.core.IRepositoryAccess;
import com.ibm.ram.repository.core.RepositorySessionHandler;
import com.ibm.ram.repository.review.Utilities;
import com.ibm.ram.repository.security.IUser;
import com.ibm.ram.repository.security.IUserInformation;
import com.ibm.ram.repository.security.IUserOrUserGroupInformation;
import com.ibm.ram.repository.security.SecurityManager;
import com.ibm.ram.repository.security.UserGroupInstance;
import com.ibm.ram.repository.util.EncodingUtilities;

import java.text.Collator;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Represents an activity of type 'Record User/User Group Added to Lifecycle'
 */
public class AssetLifecycleUsersAddedActivity extends AbstractAssetActivity {
	/*
	 * Keys used to store/read information within the encoded XML of long string
	 * field
	 */
	private static final String MAP_USER_IDS = "MAP_USER_IDS";
	/**
	 * Each id key holds either a single String, as written by createSingleUserLongStringData, or a
	 * String[], as written by createLongStringData; the constructor accepts both forms.
	 */
	private static final String MAP_USER_GROUP_IDS = "MAP_USER_GROUP_IDS";
	/*
	 * Keys used to store/read the state and lifecycle within the long string data
	 */
	public static final String STATE_STRING = "STATE_STRING";
	/**
	 * Written only by the createSingleUserLongStringData overload that takes a lifecycle name;
	 * this class never reads it back.
	 */
	public static final String LIFECYCLE_ID = "LIFECYCLE_ID";
	/**
	 * Absent from data written with a lifecycle name, in which case the constructor sets stateId
	 * to -1.
	 */
	private static final String STATE_ID = "STATE_ID";

	/**
	 * Role codes stored in the record's number data and compared against userRole; only the first
	 * three have description and title messages.
	 */
	public static final int COLLABORATOR = 0;
	public static final int REVIEWER = 1;
	public static final int LIFECYCLE_MANAGER = 2;
	public static final int EDIT_PERMISSIONS = 3;

	/**
	 * Never null after construction: a missing key yields an empty array.
	 */
	private String[] userIDs;
	/**
	 * Group ids are kept as strings and parsed with Integer.parseInt whenever they are resolved or
	 * compared.
	 */
	private String[] groupIDs;
	private int userRole;
	/**
	 * Cache for getAddedUsersNames, cleared by getDescription so names are resolved again in the
	 * new locale.
	 */
	private String addedUsersNames;
	/**
	 * Built once and never cleared, so group names keep the locale that was current on the first
	 * call.
	 */
	private String addedUsersNamesAsRenderingLinkHTML;
	private String stateString;
	private int stateId;
	/**
	 * Kept apart from currentLocale so the title and description caches are invalidated
	 * independently.
	 */
	private Locale titleLocale;

	public AssetLifecycleUsersAddedActivity(IRepositoryAccess.MetricsQueryResult queryResult) {
		super(queryResult);
		// The number data is narrowed to int, so it must be one of the role constants for the
		// getters to produce text.
		userRole = (int) queryResult.getNumberData();
		Map map = Utilities.decodeXML(queryResult.getLongStringData());
		/* Read user ids */
		Object users = map.get(MAP_USER_IDS);
		if (users instanceof String) {
			userIDs = new String[1];
			userIDs[0] = (String) users;
		} else if (users instanceof String[]) {
			userIDs = (String[]) users;
		}

		// Covers a missing key and any value that is neither a String nor a String[].
		if (userIDs == null) {
			userIDs = new String[0];
		}
		/* Read user group ids */
		Object usersgroups = map.get(MAP_USER_GROUP_IDS);
		if (usersgroups instanceof String) {
			groupIDs = new String[1];
			groupIDs[0] = (String) usersgroups;
		} else if (usersgroups instanceof String[]) {
			groupIDs = (String[]) usersgroups;
		}
		if (groupIDs == null) {
			groupIDs = new String[0];
		}
		/*
		 * Read the state; activities without a stored state id get -1
		 */
		stateString = (String) map
				.get(STATE_STRING);
		if (map.containsKey(STATE_ID)) {
			// Unboxing cast: the stored value must be an Integer, as written by the IAsset-based
			// creators.
			stateId = (Integer) map.get(STATE_ID);
		} else {
			stateId = -1;
		}
	}

	/**
	 * @see com.ibm.ram.repository.audit.IActivity#getDescription(java.util.Locale)
	 */
	public String getDescription(Locale locale) {
		// The locale is compared by identity, so an equal but distinct Locale instance also
		// triggers a rebuild.
		if (this.description == null || this.currentLocale != locale) {
			this.currentLocale = locale;
			this.addedUsersNames = null;
			// Any other role, such as EDIT_PERMISSIONS, leaves description as it was, which is
			// null on a first call.
			if (userRole == COLLABORATOR) {
				this.description = MessageFormat
						.format(
								CoreMessages
										.getString(
												"event.lifecycle.usersadded.collaborator.shortDescription", locale), //$NON-NLS-1$
								getAddedUsersNames());
			} else if (userRole == REVIEWER) {
				this.description = MessageFormat
						.format(
								CoreMessages
										.getString(
												"event.lifecycle.usersadded.reviewer.shortDescription", locale), //$NON-NLS-1$
								getAddedUsersNames());
			} else if (userRole == LIFECYCLE_MANAGER) {
				this.description = MessageFormat
						.format(
								CoreMessages
										.getString(
												"event.lifecycle.usersadded.lifecyclemanager.shortDescription", locale), //$NON-NLS-1$
								getAddedUsersNames());
			}

		}
		return description;
	}

	/**
	 * Users are rendered through CoreUtilities.getUserRenderingLinkHTML and groups as HTML-encoded
	 * names, with each entry followed by ", ". Group ids that are not numeric or that do not
	 * resolve to a group are skipped.
	 */
	public String getAddedUsersNamesAsRenderingLinkHTML() {
		if (addedUsersNamesAsRenderingLinkHTML == null) {
			StringBuilder usersString = new StringBuilder();
			for (int i = 0; i < userIDs.length; i++) {
				IUser user = SecurityManager.getManager().getUser(userIDs[i]);
				CoreUtilities.getUserRenderingLinkHTML(user, usersString);
				usersString.append(", "); //$NON-NLS-1$
			}
			for (int i = 0; i < groupIDs.length; i++) {
				UserGroupInstance group = null;
				try {
					group = SecurityManager.getManager().getUserGroup(
							Integer.parseInt(groupIDs[i]));
				} catch (NumberFormatException e) {
					/* ignore user group id */
				} catch (IRepositoryAccess.UserGroupNotFoundException e) {
					/* ignore user group id */
				}
				if (group != null) {
					usersString.append(EncodingUtilities
							.htmlEncodeString(group.getName(currentLocale)));
					usersString.append(", "); //$NON-NLS-1$
				}
			}
			addedUsersNamesAsRenderingLinkHTML = usersString.toString();
			// Removes the final ", ". For example, "A, B, " has length 6 and becomes "A, B". An
			// empty result of length 0 stays empty.
			if (addedUsersNamesAsRenderingLinkHTML.length() > 2) {
				addedUsersNamesAsRenderingLinkHTML = addedUsersNamesAsRenderingLinkHTML
						.substring(0, addedUsersNamesAsRenderingLinkHTML
								.length() - 2);
			}
		}
		return addedUsersNamesAsRenderingLinkHTML;
	}

	public String getState() {
		return stateString;
	}
	
	public int getToStateId() {
		return stateId;
	}

	/**
	 * Plain-text counterpart of getAddedUsersNamesAsRenderingLinkHTML, used as the argument for
	 * the description messages and cached until getDescription clears it.
	 */
	private String getAddedUsersNames() {
		if (this.addedUsersNames == null) {
			StringBuilder users = new StringBuilder();
			for (int i = 0; i < userIDs.length; i++) {
				IUser user = SecurityManager.getManager().getUser(userIDs[i]);
				users.append(user.getName(currentLocale));
				users.append(", "); //$NON-NLS-1$
			}
			for (int i = 0; i < groupIDs.length; i++) {
				UserGroupInstance group = null;
				try {
					group = SecurityManager.getManager().getUserGroup(
							Integer.parseInt(groupIDs[i]));
				} catch (NumberFormatException e) {
					/* ignore user group id */
				} catch (IRepositoryAccess.UserGroupNotFoundException e) {
					/* ignore user group id */
				}
				if (group != null) {
					users.append(group.getName(currentLocale));
					users.append(", "); //$NON-NLS-1$
				}
			}
			this.addedUsersNames = users.toString();
			// Same trailing-separator trim as in the HTML variant, which leaves an empty list as
			// "".
			if (addedUsersNames.length() > 2) {
				this.addedUsersNames = this.addedUsersNames.substring(0,
						addedUsersNames.length() - 2);
			}
		}
		return addedUsersNames;
	}

	/**
	 * @see com.ibm.ram.repository.audit.IActivity#getTitle(java.util.Locale)
	 */
	public String getTitle(Locale locale) {
		// Builds "asset name and version" first and then wraps it in the role-specific title
		// message. Roles other than the three named ones leave the title unchanged.
		if (this.title == null || this.titleLocale != locale) {
			this.titleLocale = locale;
			String assetNameAndVersion = MessageFormat
					.format(
							CoreMessages.getString(
									"common_asset_version", locale), //$NON-NLS-1$
									getAssetName(), getAssetVersion());
			if (userRole == COLLABORATOR) {
				this.title = MessageFormat.format(CoreMessages.getString(
						"event.lifecycle.usersadded.collaborator.title", locale), //$NON-NLS-1$
						assetNameAndVersion);
			} else if (userRole == REVIEWER) {
				this.title = MessageFormat.format(CoreMessages.getString(
						"event.lifecycle.usersadded.reviewer.title", locale), //$NON-NLS-1$
						assetNameAndVersion);
			} else if (userRole == LIFECYCLE_MANAGER) {
				this.title = MessageFormat.format(CoreMessages.getString(
						"event.lifecycle.usersadded.lifecyclemanager.title", locale), //$NON-NLS-1$
						assetNameAndVersion);
			}
		}
		return title;
	}

	/*************************************************************************
	 * Static methods that are used in other code
	 ************************************************************************/

	/**
	 * Can be used to create AssetActivity data for adding users and user groups
	 * to lifecycle
	 */
	public static String createLongStringData(List<Reviewer> collaborators,
			IAsset asset) {
		// Each Reviewer contributes its user id if it has a user, otherwise its group id. The hash
		// sets drop duplicates, so the stored arrays have no fixed order.
		HashMap<String, Object> map = new HashMap<String, Object>();
		Set<String> userIDS = new HashSet<String>();
		Set<String> groupIDS = new HashSet<String>();
		for (int i = 0; i < collaborators.size(); i++) {
			Reviewer auth = collaborators.get(i);
			if (auth.getUser() != null) {
				userIDS.add(JAXBLinksUtil.getUserIdentifier(auth.getUser()
						.getHref()));
			} else if (auth.getUserGroup() != null) {
				groupIDS.add(JAXBLinksUtil.getUserGroupIdentifier(auth
						.getUserGroup().getHref()));
			}
		}
		// Empty sets are left out of the map, and the constructor then produces empty arrays.
		if (!userIDS.isEmpty()) {
			map.put(MAP_USER_IDS, userIDS.toArray(new String[userIDS.size()]));
		}
		if (!groupIDS.isEmpty()) {
			map.put(MAP_USER_GROUP_IDS, groupIDS.toArray(new String[groupIDS
					.size()]));
		}
		// The state is captured when the data is written, so later state changes on the asset do
		// not alter the recorded activity.
		map.put(STATE_STRING, asset.getStateStr());
		map.put(STATE_ID, asset.getStateId());
		return Utilities.encodeToXML(map);
	}

	/**
	 * Can be used to create AssetActivity data for adding users and user groups
	 * to lifecycle
	 */
	public static String createLongStringData(Set<String> addedUsers,
			Set<Integer> addedUserGroups, IAsset asset) {
		// Same layout as the Reviewer-based overload, but taking ids that are already extracted.
		HashMap<String, Object> map = new HashMap<String, Object>();
		if (!addedUsers.isEmpty()) {
			map.put(MAP_USER_IDS, addedUsers.toArray(new String[addedUsers
					.size()]));
		}
		if (!addedUserGroups.isEmpty()) {
			Set<String> groupIDS = new HashSet<String>();
			for (Iterator<Integer> iterator = addedUserGroups.iterator(); iterator
					.hasNext();) {
				// Integer group ids are stored as strings so that the reader's Integer.parseInt
				// turns them back into the same numbers.
				groupIDS.add(iterator.next().toString());
			}
			if (!groupIDS.isEmpty()) {
				map.put(MAP_USER_GROUP_IDS, groupIDS
						.toArray(new String[groupIDS.size()]));
			}
		}
		map.put(STATE_STRING,asset.getStateStr());
		map.put(STATE_ID,asset.getStateId());
		return Utilities.encodeToXML(map);
	}

	/**
	 * Returns one of {@link #COLLABORATOR}, {@link #REVIEWER}, {@link #EDIT_PERMISSIONS} or {@link #LIFECYCLE_MANAGER}
	 */
	public int getUserRole() {
		return userRole;
	}

	/**
	 * Check whether the provided user was included into this activity.<br/>
	 * The user is considered to be 'added' if he is present in the activity or
	 * a member of a user group that is in the activity.
	 * 
	 * @param user
	 *            The user
	 * @return True if the user was added. False otherwise.
	 */
	public boolean userWasAdded(IUser user) {
		// A user matches either by uid or through membership of a listed group. For example,
		// groupIDs {"7"} with user groups {3, 7} returns true on the group loop.
		for (int i = 0; i < userIDs.length; i++) {
			if (user.getUid().equals(userIDs[i])) {
				return true;
			}
		}
		int[] userGroupIds = user.getUserGroupIds();
		for (int i = 0; i < groupIDs.length; i++) {
			for (int j = 0; j < userGroupIds.length; j++) {
				if (userGroupIds[j] == Integer.parseInt(groupIDs[i])) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * @see com.ibm.ram.repository.audit.AbstractActivity#getMyFeedDetails(com.ibm.ram.repository.security.IUser)
	 */
	public String getMyFeedDetails(IUser user) {
		// Cached once for the instance: the user argument is not used, and the messages come from
		// CoreMessages.getString without a locale.
		if (this.feedDetails == null) {
			String assetWithVersionName = MessageFormat.format(
					CoreMessages.getString("common_asset_version"), //$NON-NLS-1$
							this.getAssetName(), this.getAssetVersion());
			String assetVersionLink = CoreUtilities
					.getAssetRenderingLinkHTML(new AssetIdentification(
							this.getAssetGuid(), this.getAssetVersion()),
							assetWithVersionName, new StringBuilder())
					.toString();

			String description = null;

			// Collaborators and reviewers get messages that include the HTML-encoded state, and a
			// null state is passed through as null.
			if (userRole == COLLABORATOR) {
				description = MessageFormat
						.format(
								CoreMessages
										.getString("feed_activity_added_users_as_reviewer"), //$NON-NLS-1$
								assetVersionLink, this.getState() == null ? null : EncodingUtilities.htmlEncodeString(this.getState()));
			} else if (userRole == REVIEWER) {
				description = MessageFormat
						.format(
								CoreMessages
										.getString("feed_activity_added_users_as_approver"), //$NON-NLS-1$
								assetVersionLink, this.getState() == null ? null : EncodingUtilities.htmlEncodeString(this.getState()));
			} else {
				// Covers LIFECYCLE_MANAGER and every other role, including EDIT_PERMISSIONS, and
				// this message takes no state.
				description = MessageFormat
						.format(
								CoreMessages
										.getString("feed_activity_added_users_as_lifecycle_manager"), //$NON-NLS-1$
								assetVersionLink);
			}

			StringBuilder html = new StringBuilder();
			// The activity id makes the panel's element id unique for each activity when several
			// feed entries share a page.
			html.append("<div id=\"feedDetails"); //$NON-NLS-1$
			html.append(getActivityId());
			html.append("\" "); //$NON-NLS-1$
			html.append("class=\"eventDetailsPanel\">"); //$NON-NLS-1$
			html.append("<table border=\"0\" width=\"100%\">"); //$NON-NLS-1$
			html.append("<tbody>"); //$NON-NLS-1$
			html.append("<tr>"); //$NON-NLS-1$
			html.append("<td>"); //$NON-NLS-1$
			html.append("<table style=\"width: 100%; table-layout: fixed;\">");
			html.append("<tbody>");
			html.append("<tr>"); //$NON-NLS-1$
			html.append("<td valign=\"top\">"); //$NON-NLS-1$
			html.append(description);
			html.append("</td>"); //$NON-NLS-1$
			html.append("</tr>"); //$NON-NLS-1$
			html.append("<tr>");
			html.append("<td>");
			StringBuilder usersList = new StringBuilder();
			// Users and groups are collected into one list so they can be sorted together by name.
			// Unparsable or missing groups are dropped, as in the name builders.
			List<IUserOrUserGroupInformation> tempUsers = new ArrayList<IUserOrUserGroupInformation>();
			for (int i = 0; i < userIDs.length; i++) {
				tempUsers.add(SecurityManager.getManager().getUserInfo(
						userIDs[i]));
			}
			for (int i = 0; i < groupIDs.length; i++) {
				try {
					tempUsers.add(SecurityManager.getManager().getUserGroup(
							Integer.parseInt(groupIDs[i])));
				} catch (NumberFormatException e) {
					// do nothing
				} catch (IRepositoryAccess.UserGroupNotFoundException e) {
					// do nothing
				}
			}
			IUserOrUserGroupInformation[] users = tempUsers
					.toArray(new IUserOrUserGroupInformation[tempUsers.size()]);
			// The collator comes from the session handler and compares names ignoring case, so
			// "alice" and "Bob" sort as alice, Bob.
			Arrays.sort(users, new Comparator<IUserOrUserGroupInformation>() {
				private Collator ignoreCaseCollator = RepositorySessionHandler
						.getRepositorySessionHandler().getIgnoreCaseCollator();

				public int compare(IUserOrUserGroupInformation o1,
						IUserOrUserGroupInformation o2) {
					return ignoreCaseCollator.compare(o1.getName(), o2
							.getName());
				}

			});
			for (IUserOrUserGroupInformation user2 : users) {
				// The separator is written before every entry except the first, so no trailing
				// trim is needed here.
				if (usersList.length() > 0) {
					usersList.append(", "); //$NON-NLS-1$
				}
				// User entries become rendering links, while groups are shown only as encoded
				// text.
				if (user2 instanceof IUserInformation) {
					CoreUtilities.getUserRenderingLinkHTML(
							(IUserInformation) user2, usersList);
				} else {
					usersList
							.append(EncodingUtilities
									.htmlEncodeString(user2.getName()));
				}
			}
			html.append(usersList.toString());
			html.append("</td>");
			html.append("</tr>");
			html.append("</tbody>");
			html.append("</table>");
			html.append("</td>");
			html.append("</tr>");
			html.append("</tbody>");
			html.append("</table>");
			html.append("</div>"); //$NON-NLS-1$
			this.feedDetails = html.toString();
		}
		return this.feedDetails;
	}

	/**
	 * Creates the long string data for a single user/user group
	 */
	public static String createSingleUserLongStringData(Authorization auth,
			IAsset asset) {
		// The id is stored as a plain String, not an array, and the constructor wraps it into a
		// one-element array.
		HashMap<String, Object> map = new HashMap<String, Object>();
		// If the Authorization has neither a user nor a group, only the state keys are written and
		// both id arrays decode as empty.
		if (auth.getUser() != null) {
			map.put(MAP_USER_IDS, JAXBLinksUtil.getUserIdentifier(auth
					.getUser().getHref()));
		} else if (auth.getUserGroup() != null) {
			map.put(MAP_USER_GROUP_IDS, JAXBLinksUtil
					.getUserGroupIdentifier(auth.getUserGroup().getHref()));
		}
		map.put(STATE_STRING,asset.getStateStr());
		map.put(STATE_ID,asset.getStateId());
		return Utilities.encodeToXML(map);
	}
	
	/**
	 * Version of createSingleUserLongStringData() that does not require an object of type {@link IAsset}
	 * 
	 * @param stateName may be null
	 */
	public static String createSingleUserLongStringData(Authorization auth,
			String lifecycleName, String stateName) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		if (auth.getUser() != null) {
			map.put(MAP_USER_IDS, JAXBLinksUtil.getUserIdentifier(auth
					.getUser().getHref()));
		} else if (auth.getUserGroup() != null) {
			map.put(MAP_USER_GROUP_IDS, JAXBLinksUtil
					.getUserGroupIdentifier(auth.getUserGroup().getHref()));
		}
		// Without a state name there is no STATE_STRING, so getState returns null. No STATE_ID is
		// written either, so getToStateId returns -1.
		if (stateName != null) {
			map.put(STATE_STRING,stateName);
		}
		map.put(LIFECYCLE_ID,lifecycleName);
		return Utilities.encodeToXML(map);
	}
}
