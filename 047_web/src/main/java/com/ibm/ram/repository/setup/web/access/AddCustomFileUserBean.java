package com.ibm.ram.repository.setup.web.access;

import java.util.ArrayList;
import java.util.List;

import com.ibm.ram.repository.setup.web.bundles.SetupMessages;
import com.ibm.ram.repository.setup.web.security.ICustomFileRegistry;
import com.ibm.ram.repository.setup.web.security.Utility;
import com.ibm.ram.repository.setup.web.servlets.IStatus;
import com.ibm.ram.repository.setup.web.servlets.Status;

/**
 * Adds a user, with an optional group, to the users of the file-based registry.
 */
public class AddCustomFileUserBean extends AbstractAccessBean {

	private final String userSecurityName;

	private final String userPassword;

	private final String confirmUserPassword;

	private final String groupSecurityName;

	private final String userDisplayName;

	public AddCustomFileUserBean(String userSecurityName, String userPassword, String confirmUserPassword, String groupSecurityName,
			String userDisplayName) {
		this.userSecurityName = userSecurityName;
		this.userPassword = userPassword;
		this.confirmUserPassword = confirmUserPassword;
		this.groupSecurityName = groupSecurityName;
		this.userDisplayName = userDisplayName;
	}

	/**
	 * @return the registry, its users and groups read (from the setup's starting files) on first use
	 */
	private ICustomFileRegistry getRegistry() {
		ICustomFileRegistry registry = getServer().getSecurityConfiguration().getCustomFileRegistry();
		if (!registry.getFileRegistryAccessor().isInitialized()) {
			registry.getFileRegistryAccessor().readUsersAndGroups(getServletContext().getResourceAsStream("/WEB-INF/setupFiles/users.props"), //$NON-NLS-1$
					getServletContext().getResourceAsStream("/WEB-INF/setupFiles/groups.props")); //$NON-NLS-1$
			registry.getFileRegistryAccessor().setInitialized(true);
		}
		return registry;
	}

	public boolean doesUserNameExist() {
		return getRegistry().getFileRegistryAccessor().doesUserSecurityNameExist(userSecurityName);
	}

	/**
	 * The first failing check decides: the name is set and new, the password is set and confirmed,
	 * and a given group exists.
	 */
	public IStatus getValidationStatus() {
		if (Utility.isEmptyString(userSecurityName)) {
			return new Status(IStatus.ERROR, "add_user_error", SetupMessages.getString("userid_empty", getLocale())); //$NON-NLS-1$ //$NON-NLS-2$
		} else if (doesUserNameExist()) {
			return new Status(IStatus.ERROR, "add_user_error", SetupMessages.getString("userid_exists", getLocale())); //$NON-NLS-1$ //$NON-NLS-2$
		} else if (Utility.isEmptyString(userPassword)) {
			return new Status(IStatus.ERROR, "add_user_error", SetupMessages.getString("password_empty", getLocale())); //$NON-NLS-1$ //$NON-NLS-2$
		} else if (!userPassword.equals(confirmUserPassword)) {
			return new Status(IStatus.ERROR, "add_user_error", SetupMessages.getString("password_confirm_mismatch", getLocale())); //$NON-NLS-1$ //$NON-NLS-2$
		} else if (!Utility.isEmptyString(groupSecurityName)
				&& !getRegistry().getFileRegistryAccessor().doesGroupSecurityNameExist(groupSecurityName)) {
			return new Status(IStatus.ERROR, "add_user_error", SetupMessages.getString("groupid_notexist", getLocale())); //$NON-NLS-1$ //$NON-NLS-2$
		}
		return Status.OK_STATUS;
	}

	/**
	 * Adds the user to the registry's users; the display name defaults to the security name.
	 */
	public void addUser() {
		List groups = new ArrayList();
		if (!Utility.isEmptyString(groupSecurityName)) {
			groups.add(groupSecurityName);
		}
		getRegistry().getFileRegistryAccessor().addUser(userSecurityName, userPassword, groups,
				Utility.isEmptyString(userDisplayName) ? userSecurityName : userDisplayName);
	}
}
