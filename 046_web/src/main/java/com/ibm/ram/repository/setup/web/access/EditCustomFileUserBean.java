/*
 * Backs a form that edits or removes one user in a custom file-based user registry. The password,
 * confirmation, display name and group getters fill any null field from the registry entry for
 * userSecurityName. They do this through loadUsersAndGroups, which first reads the registry from
 * the users and groups property files in the web application if the registry is not yet
 * initialized, then caches that user and the full group list. getValidationStatus reports the
 * first failing check, and editUser and deleteUser act only when it is OK. isCanUserBeDeleted
 * protects the registry's own administrator account.
 */
package com.ibm.ram.repository.setup.web.access;

import com.ibm.ram.repository.setup.web.IWASServer;
import com.ibm.ram.repository.setup.web.bundles.SetupMessages;
import com.ibm.ram.repository.setup.web.security.ICustomFileRegistry;
import com.ibm.ram.repository.setup.web.security.IGroup;
import com.ibm.ram.repository.setup.web.security.IUser;
import com.ibm.ram.repository.setup.web.security.Utility;
import com.ibm.ram.repository.setup.web.servlets.IStatus;
import com.ibm.ram.repository.setup.web.servlets.Status;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class EditCustomFileUserBean extends AbstractAccessBean {
	
	/**
	 * Form fields where null means "not supplied", so the matching getter replaces null with the
	 * stored registry value.
	 */
	String userSecurityName; 
	String userPassword;
	String confirmUserPassword;
	String userDisplayName;
	String groupSecurityName;
	/**
	 * Stays null when no registry entry matches userSecurityName, and the lazy getters then return
	 * null.
	 */
	private IUser user;
	private IGroup[] groups;
	
	public EditCustomFileUserBean() {
	}
	
	public EditCustomFileUserBean(String userSecurityName,
			String userPassword, String confirmUserPassword, String groupSecurityName, String userDisplayName) {
		super();
		this.userSecurityName = userSecurityName;
		this.userPassword = userPassword;
		this.confirmUserPassword = confirmUserPassword;
		this.userDisplayName = userDisplayName;
		this.groupSecurityName = groupSecurityName;
	}

	public String getUserSecurityName() {
		return userSecurityName;
	}
	
	public void setUserSecurityName(String userSecurityName) {
		this.userSecurityName = userSecurityName;
	}
	
	public String getUserPassword() {
		// Only null triggers the lookup, so an empty string from the form is kept and later
		// rejected by getValidationStatus.
		if (userPassword==null){
			loadUsersAndGroups();
			if (user!=null){
				userPassword = user.getPassword();
			}
		}
		return userPassword;
	}
	
	public void setUserPassword(String userPassword) {
		this.userPassword = userPassword;
	}
	
	public String getUserDisplayName() {
		if (userDisplayName == null){
			loadUsersAndGroups();
			if (user!=null){
				userDisplayName = user.getDisplayName();
			}
		}
		return userDisplayName;
	}
	
	public void setUserDisplayName(String userDisplayName) {
		this.userDisplayName = userDisplayName;
	}
	
	public IStatus getValidationStatus() {
		IStatus status = Status.ERROR_STATUS;
		// Checks run in a fixed order: blank name, unknown name, blank password, blank
		// confirmation, then mismatch. A blank confirmation and a differing one give the same
		// message. If the form only changes the display name, the password and confirmation both
		// default to the stored password, so they match and the status is OK.
		if (getUserSecurityName() == null || getUserSecurityName().trim().equals("")){
			status = new Status(IStatus.ERROR, "edit_user_error", SetupMessages.getString("userid_empty", getLocale()));
		} else if (!isUserNameExist()){
			status = new Status(IStatus.ERROR, "edit_user_error", SetupMessages.getString("userid_notexist", getLocale()));
		} else if (getUserPassword() == null || getUserPassword().trim().equals("")){
			status = new Status(IStatus.ERROR, "edit_user_error", SetupMessages.getString("password_empty", getLocale()));
		} else if (getConfirmUserPassword() == null || getConfirmUserPassword().trim().equals("")){
			status = new Status(IStatus.ERROR, "edit_user_error", SetupMessages.getString("password_confirm_mismatch", getLocale()));
		} else if (!getUserPassword().equals(getConfirmUserPassword())){
			status = new Status(IStatus.ERROR, "edit_user_error", SetupMessages.getString("password_confirm_mismatch", getLocale()));
		} else {
			status = Status.OK_STATUS;
		}
		return status;
	}

	public boolean isUserNameExist() {
		ICustomFileRegistry registry = getServer().getSecurityConfiguration().getCustomFileRegistry();
		return registry.getFileRegistryAccessor().doesUserSecurityNameExist(getUserSecurityName());
	}

	public void editUser() {
		if (getValidationStatus().isOK()){
			ICustomFileRegistry registry = getServer().getSecurityConfiguration().getCustomFileRegistry();
			List groupList = new ArrayList();
			// The user is written with the group returned by getGroupSecurityName, or with none.
			if (!Utility.isEmptyString(getGroupSecurityName())) {
				groupList.add(getGroupSecurityName());
			}
			String userDisplayName = Utility.isEmptyString(getUserDisplayName()) ? userSecurityName : getUserDisplayName();  //default to the security name if no display name is provided
			registry.getFileRegistryAccessor().editUser(userSecurityName, userPassword, groupList, userDisplayName);
		}
	}
	
	public void deleteUser() {
		if (getValidationStatus().isOK()){
			ICustomFileRegistry registry = getServer().getSecurityConfiguration().getCustomFileRegistry();
			List groupList = new ArrayList();
			groupList.add(getGroupSecurityName());
			// Removal is by security name only; the group list built above is not passed on.
			registry.getFileRegistryAccessor().removeUser(userSecurityName);
		}
	}

	public String getGroupSecurityName() {
		if (groupSecurityName==null){
			loadUsersAndGroups();
			if (user != null) {
				List groups = user.getGroups();
				if ( groups!= null && !groups.isEmpty()){
					// Only the first group id of the user is resolved to a security name, so
					// editUser writes the user back with at most that one group.
					String groupId = (String) user.getGroups().get(0);
					ICustomFileRegistry registry = getServer().getSecurityConfiguration().getCustomFileRegistry();
					IGroup group = registry.getFileRegistryAccessor().getGroup(groupId);
					groupSecurityName = group.getGroupSecurityName();
				}
			}
		}
		return groupSecurityName;
	}

	public void setGroupSecurityName(String groupSecurityName) {
		this.groupSecurityName = groupSecurityName;
	}
	
	public IGroup [] getGroups(){
		if (groups == null){
			loadUsersAndGroups();
		}
		return groups;
	}

	private void loadUsersAndGroups() {
		ICustomFileRegistry registry = getServer().getSecurityConfiguration().getCustomFileRegistry();
		// The initialized flag is set only after readUsersAndGroups returns, so the files are read
		// once per registry accessor and later beans skip the read.
		if (!registry.getFileRegistryAccessor().isInitialized()){
	        	InputStream usersInputStream = getServletContext().getResourceAsStream("/WEB-INF/setupFiles/users.props");
	        	InputStream groupsInputStream = getServletContext().getResourceAsStream("/WEB-INF/setupFiles/groups.props");
	        	registry.getFileRegistryAccessor().readUsersAndGroups(usersInputStream, groupsInputStream);
	        	registry.getFileRegistryAccessor().setInitialized(true);
		}
		
		if (user==null){
			// Asks for at most one match and takes the first one.
			List users = registry.getFileRegistryAccessor().getUsers(userSecurityName, 1);
			if (users!=null && !users.isEmpty()){
				user = (IUser) users.get(0);
			}
		}
		
		if (groups==null){
			// Lists all groups (a limit of 0 means no limit), so each can be chosen.
			List groupsList = registry.getFileRegistryAccessor().getGroups("*", 0);
			groups = (IGroup[]) groupsList.toArray(new IGroup[groupsList.size()]);
		}
	}
	
	/**
	 * @return boolean if this user can be edited
	 * 
	 * the user set up by the configuration consoles cannot be edited
	 */
	public boolean isCanUserBeEdited() {
		// Editing follows the same rule as deletion.
		return isCanUserBeDeleted();
	}
	
	/**
	 * @return boolean if this user can be deleted.
	 * 
	 * the user set up by the configuration consoles cannot be deleted
	 */
	public boolean isCanUserBeDeleted() {
		// Loads the registry first so the id comparison below runs against initialized data.
		loadUsersAndGroups();
		ICustomFileRegistry registry = getServer().getSecurityConfiguration().getCustomFileRegistry();
		if (registry != null ){
			String userid = null;
			IWASServer server = (IWASServer) getServer();
			// When getVersion returns 60 the registry's userid is compared; otherwise its primary
			// admin id is. For example, with primary admin "wasadmin", user "wasadmin" gives false
			// and user "bob" gives true. With no registry or an empty id, the name is compared
			// with "admin".
			if (server.getVersion() == 60){
				userid = registry.getUserid();
			} else {
				userid = registry.getPrimaryAdminId();
			}
			if (!Utility.isEmptyString(userid)){
				return !getUserSecurityName().equals(userid);
			}
		}
		return !getUserSecurityName().equals("admin");
	}

	public String getConfirmUserPassword() {
		// Defaults to the stored password as well, so an untouched confirmation always equals an
		// untouched password.
		if (confirmUserPassword==null){
			loadUsersAndGroups();
			if (user!=null){
				confirmUserPassword = user.getPassword();
			}
		}
		return confirmUserPassword;
	}
	
	public void setConfirmUserPassword(String confirmUserPassword) {
		this.confirmUserPassword = confirmUserPassword;
	}
}
