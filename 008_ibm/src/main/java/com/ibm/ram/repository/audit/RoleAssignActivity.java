/*
 * Represents an audit record about a role assignment, with the role id in the record's number data
 * and the assignee in its text. Types 140 and 141 treat the text as a user, either a name or ":U:"
 * followed by a numeric id. Types 142 and 143 treat it as a numeric user group id. The user, group
 * and role are each looked up through the security manager or repository access on first need and
 * reused by the target, link and description getters. Lookup failures become a not-found message
 * for the target and a null link, and never reach the caller.
 */
package com.ibm.ram.repository.audit;

import com.ibm.ram.common.util.UtilitiesCommon;
import com.ibm.ram.repository.configuration.ConfigurationManager;
import com.ibm.ram.repository.core.CoreMessages;
import com.ibm.ram.repository.core.CoreUtilities;
import com.ibm.ram.repository.core.IRepositoryAccess;
import com.ibm.ram.repository.sdo.RAMDataRoot;
import com.ibm.ram.repository.sdo.RepositoryRole;
import com.ibm.ram.repository.security.IUserInformation;
import com.ibm.ram.repository.security.SecurityManager;
import com.ibm.ram.repository.security.UserGroupInstance;

import java.text.MessageFormat;
import java.util.Locale;

public class RoleAssignActivity extends AbstractActivity {

	private String stringData;
	private long roleId;

	/**
	 * Cached group for types 142 and 143, loaded by getUserGroup.
	 */
	private UserGroupInstance userGroup;
	/**
	 * Cached user for types 140 and 141; it stays null when the lookup fails.
	 */
	private IUserInformation targetUser;
	private RepositoryRole role;

	public RoleAssignActivity(IRepositoryAccess.MetricsQueryResult result) {
		super(result);
		this.stringData = result.getStringData();
		this.roleId = result.getNumberData();
	}

	@Override
	public String getTitle(Locale locale) {
		return null;
	}

	@Override
	public String getTarget() {
		if (targetName == null) {
			// Any other type uses the raw text as the target name.
			switch (this.activityTypeId) {
			case 140:
			case 141:
				IUserInformation user = getTargetUser();
				if (user != null) {
					targetName = user.getName();
				}
				break;
			case 142:
			case 143:
				try {
					targetName = getUserGroup().getName();
				} catch (NumberFormatException ex) {
					targetName = CoreMessages.getString("activity_user_group_not_found");
				} catch (IRepositoryAccess.UserGroupNotFoundException ex) {
					targetName = CoreMessages.getString("activity_user_group_not_found");
				}
				break;
			default:
				targetName = stringData;
			}
		}

		return targetName;
	}

	public IUserInformation getTargetUser() {
		if (targetUser == null && !UtilitiesCommon.isEmptyString(stringData)) {
			try {
				// ":U:" prefixes a numeric user id; otherwise the data is a user name
				if (stringData.startsWith(":U:")) {
					// For example ":U:42" drops the three-character prefix and looks up user id
					// 42.
					targetUser = SecurityManager.getManager().getUserInfo(Integer.parseInt(stringData.substring(":U:".length())));
				} else {
					targetUser = SecurityManager.getManager().getUserInfo(stringData);
				}
			} catch (NumberFormatException e) {
			} catch (IRepositoryAccess.UserNotFoundException e) {
			}
			// Clearing the text after a failed lookup makes the empty-data guard skip the lookup
			// on later calls, and the default case of getTarget then sees null.
			if (targetUser == null) {
				stringData = null;
			}
		}
		return targetUser;
	}

	@Override
	public String getLink() {

		if (link == null) {
			String serverPath = ConfigurationManager.getInstance().getProperty("ram.serverPath");
			StringBuilder linkBuff = new StringBuilder(serverPath);

			switch (this.activityTypeId) {
			case 140:
			case 141:
				// The profile link is built straight onto the server path with no '/' added here;
				// when no user is found the link stays null and is tried again next time.
				if (getTargetUser() != null) {
					CoreUtilities.createUserProfileLink(getTargetUser().getUid(), linkBuff);
					this.setLink(linkBuff.toString());
				}
				break;
			case 142:
			case 143:
				try {
					// The group is looked up once in getUserGroup and reused here for both ids. This
					// link builder adds no '/', so one is added when ram.serverPath lacks it.
					if (!serverPath.endsWith("/")) {
						linkBuff.append('/');
					}
					CoreUtilities.createUsergroupLink(getUserGroup().getResourceGroup().getId(), getUserGroup().getId(), linkBuff);
					this.setLink(linkBuff.toString());
				} catch (NumberFormatException ex) {
					this.setLink(null);
				} catch (IRepositoryAccess.UserGroupNotFoundException ex) {
					this.setLink(null);
				}
				break;
			// Any other type has no link.
			default:
				this.setLink(null);
			}
		}
		return link;
	}

	private void setLink(String link) {
		this.link = link;
	}

	public UserGroupInstance getUserGroup() throws NumberFormatException, IRepositoryAccess.UserGroupNotFoundException {
		if (userGroup == null) {
			// Integer.valueOf throws NumberFormatException when the text is not a whole number,
			// and also when it is null, so callers catch it.
			userGroup = SecurityManager.getManager().getUserGroup(Integer.valueOf(stringData));
		}
		return userGroup;
	}

	@Override
	public String getDescription(Locale locale) {
		// The role's community and name are formatted the same way RoleActivity does, and a
		// missing role gives the role-not-found message.
		if (description == null || currentLocale != locale) {
			// get the role name
			this.currentLocale = locale;
			String role = "";
			String community = "";
			try {
				role = getRole().getName();
				community = getRole().getResourceGroup().getName();
				description = MessageFormat.format(CoreMessages.getString("activity_community_role", locale), community, role);
			} catch (IRepositoryAccess.RoleNotFoundException e) {
				description = CoreMessages.getString("activity_role_not_found", locale);
			}
		}
		return description;
	}

	public RepositoryRole getRole() throws IRepositoryAccess.RoleNotFoundException {
		if (this.role == null) {
			IRepositoryAccess access = IRepositoryAccess.FACTORY.getInstance();
			RAMDataRoot root = access.getRole((int) roleId, true, true);
			this.role = root.getRepositoryRoles().get(0);
		}
		return role;
	}

	public int getRoleId() {
		// The record's long id is narrowed to an int.
		return (int) roleId;
	}

}
