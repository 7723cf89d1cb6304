/*
 * Loads one user from the file-based custom registry by security name, checks form input against
 * that user, and applies an edit or a deletion. The getters for password, confirmation, display
 * name and group fill empty fields from the matching registry entry through loadUsersAndGroups, so
 * an untouched form shows the stored values and its two passwords match. editUser and deleteUser
 * act only when getValidationStatus is OK. isCanUserBeDeleted keeps the registry's admin identity
 * from being edited or removed.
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

public class EditCustomFileUserBean extends AbstractAccessBean{
	
	public EditCustomFileUserBean(){
		
	}
	/**
	 * Any argument left null is later filled from the registry by its getter.
	 */
	public EditCustomFileUserBean(String userSecurityName, String userPassword, String confirmUserPassword, String groupSecurityName,
			String userDisplayName){
		this.userSecurityName = userSecurityName;
		this.userPassword = userPassword;
		this.confirmUserPassword = confirmUserPassword;
		this.userDisplayName = userDisplayName;
		this.groupSecurityName = groupSecurityName;
	}
	
	String userSecurityName;
	
	String userPassword;
	String confirmUserPassword;
	String userDisplayName;
	String groupSecurityName;
	private IUser user;
	
	private IGroup[] groups;
	

	public String getUserSecurityName() {
		return userSecurityName;
	}

	public void setUserSecurityName(String userSecurityName) {
		this.userSecurityName = userSecurityName;
	}

	/**
	 * With no value set, both password and confirmation take the stored password, so validation
	 * passes unless the form supplies values that differ.
	 */
	public String getUserPassword() {
		if(userPassword == null){
			loadUsersAndGroups();
			if(user != null){
				userPassword = user.getPassword();
			}
		}
		return userPassword;
	}

	public void setUserPassword(String userPassword) {
		this.userPassword = userPassword;
	}

	public String getUserDisplayName() {
		if(userDisplayName == null){
			loadUsersAndGroups();
			if(user != null){
				userDisplayName = user.getDisplayName();
			}
		}
		return userDisplayName;
	}

	public void setUserDisplayName(String userDisplayName) {
		this.userDisplayName = userDisplayName;
	}

	/**
	 * Checks run in order and the first failure wins, each reported as status code 4 under
	 * "edit_user_error": empty name, unknown name, empty password, then an empty or differing
	 * confirmation. For example, existing user "bob" with password "a" and confirmation "b" yields
	 * password_confirm_mismatch, and a blank confirmation yields the same message.
	 * Status.OK_STATUS is returned only when every check passes.
	 */
	public IStatus getValidationStatus(){
		IStatus status = Status.ERROR_STATUS;

		if(getUserSecurityName() != null
				&& !getUserSecurityName().trim().equals("")){
			if(isUserNameExist()){
				if(getUserPassword() != null
						&& !getUserPassword().trim().equals("")){
					if(getConfirmUserPassword() != null
							&& !getConfirmUserPassword().trim().equals("")){
						if(!getUserPassword().equals(getConfirmUserPassword())){
							status = new Status(4, "edit_user_error", SetupMessages.getString("password_confirm_mismatch", getLocale()));
						}else{
							status = Status.OK_STATUS;
						}
					}else{
						status = new Status(4, "edit_user_error", SetupMessages.getString("password_confirm_mismatch", getLocale()));
					}
				}else{
					status = new Status(4, "edit_user_error", SetupMessages.getString("password_empty", getLocale()));
				}					
			}else{
				status = new Status(4, "edit_user_error", SetupMessages.getString("userid_notexist", getLocale()));
			}

		}else{
			status = new Status(4, "edit_user_error", SetupMessages.getString("userid_empty", getLocale()));
		}

		return status;
	}
	
	public boolean isUserNameExist(){
		ICustomFileRegistry customFileRegistry = getServer().getSecurityConfiguration().getCustomFileRegistry();
		return customFileRegistry.getFileRegistryAccessor().doesUserSecurityNameExist(getUserSecurityName());
	}


	
	
	/**
	 * Reads userSecurityName and userPassword from the fields, which validation has already filled
	 * through the getters. The group list passed holds one entry, the current or submitted group
	 * name, and an empty display name is replaced by the security name.
	 */
	public void editUser() {
		if(getValidationStatus().isOK()){
			ICustomFileRegistry customFileRegistry = getServer().getSecurityConfiguration().getCustomFileRegistry();
			List groupList = new ArrayList();
			groupList.add(getGroupSecurityName());
			String userDisplayName = Utility.isEmptyString(getUserDisplayName()) ? userSecurityName : getUserDisplayName();
			customFileRegistry.getFileRegistryAccessor().editUser(userSecurityName, 
					userPassword, groupList, userDisplayName);
		}
		
	}
	/**
	 * Deletion requires the same validation as editing, including non-empty matching passwords,
	 * which the stored password supplies when the form leaves them unset.
	 */
	public void deleteUser(){
		if(getValidationStatus().isOK()){
			ICustomFileRegistry customFileRegistry = getServer().getSecurityConfiguration().getCustomFileRegistry();
			List groupList = new ArrayList();
			groupList.add(getGroupSecurityName());
			customFileRegistry.getFileRegistryAccessor().removeUser(userSecurityName);
		}
		
	}
	
	/**
	 * Takes the first id in the user's group list, looks that group up and returns its security
	 * name; stays null when the user has no groups or no registry entry.
	 */
	public String getGroupSecurityName() {
		if(groupSecurityName == null){
			loadUsersAndGroups();
			if(user != null){
				List groups = user.getGroups();
				if(groups != null && !groups.isEmpty()){
					String groupId = (String)user.getGroups().get(0);
					ICustomFileRegistry customFileRegistry = getServer().getSecurityConfiguration().getCustomFileRegistry();
					IGroup group = customFileRegistry.getFileRegistryAccessor().getGroup(groupId);
					groupSecurityName = group.getGroupSecurityName();
				}
			}
		}
		return groupSecurityName;
	}

	public void setGroupSecurityName(String groupSecurityName) {
		this.groupSecurityName = groupSecurityName;
	}

	public IGroup[] getGroups() {
		if(groups == null){
			loadUsersAndGroups();
		}
		return groups;
	}
	
	/**
	 * Reads the bundled files into the shared accessor only if it is not yet initialized. The user
	 * is fetched by userSecurityName with a count of 1 and stays null when nothing matches, so
	 * every lazy getter then returns null. Groups are fetched once with pattern "*" and count 0.
	 */
	private void loadUsersAndGroups(){
		ICustomFileRegistry customFileRegistry = getServer().getSecurityConfiguration().getCustomFileRegistry();
		if(!customFileRegistry.getFileRegistryAccessor().isInitialized()){
			InputStream usersIS = getServletContext().getResourceAsStream("/WEB-INF/setupFiles/users.props");
			InputStream groupsIS = getServletContext().getResourceAsStream("/WEB-INF/setupFiles/groups.props");
			customFileRegistry.getFileRegistryAccessor().readUsersAndGroups(usersIS, groupsIS);
			customFileRegistry.getFileRegistryAccessor().setInitialized(true);
		}

		if(user == null){
			List users = customFileRegistry.getFileRegistryAccessor().getUsers(userSecurityName, 1);
			if(users != null && !users.isEmpty()){
				user = (IUser)users.get(0);
			}
		}
		if(groups == null){
			List groupsList = customFileRegistry.getFileRegistryAccessor().getGroups("*",0);
			groups = (IGroup[])groupsList.toArray(new IGroup[groupsList.size()]);
		}
	}
	/**
	 * Editing follows the same protection rule as deletion.
	 */
	public boolean isCanUserBeEdited(){
		return isCanUserBeDeleted();
	}
	/**
	 * The protected id is the registry userid on version 60 servers and the primary admin id
	 * otherwise; if that id is empty, "admin" is protected instead. For example, with primary
	 * admin "root", user "root" gives false and "bob" gives true. userSecurityName must be set,
	 * because it is compared directly.
	 */
	public boolean isCanUserBeDeleted(){
		loadUsersAndGroups();
		ICustomFileRegistry customFileRegistry = getServer().getSecurityConfiguration().getCustomFileRegistry();
		
		if(customFileRegistry != null){
			String userid = null;
			IWASServer wasServer = (IWASServer)getServer();
			if(wasServer.getVersion() == 60){
				userid = customFileRegistry.getUserid();
			}else{
				userid = customFileRegistry.getPrimaryAdminId();			
			}
			if(!Utility.isEmptyString(userid)){
				return !getUserSecurityName().equals(userid);
			}
		}
		
		
		return !getUserSecurityName().equals("admin");
	}
	public String getConfirmUserPassword() {
		if(confirmUserPassword == null){
			loadUsersAndGroups();
			if(user != null){
				confirmUserPassword = user.getPassword();
			}
		}
		return confirmUserPassword;
	}
	public void setConfirmUserPassword(String confirmUserPassword) {
		this.confirmUserPassword = confirmUserPassword;
	}
	
}
