/*
 * Backs the setup step that switches the server to a file-based custom user registry and lists
 * that registry's users and groups. Getters fill their fields lazily from the server's security
 * configuration, falling back to default file paths and "admin" credentials, so a form shows
 * current values before anyone edits them. setupCustomFileSecurity then pushes those values into
 * the registry, the server configuration and the repository database, and on network-deployed
 * servers into the JAAS alias as well. It ends by flagging that a restart is needed with the new
 * admin credentials. All server state is reached through the RAMConfigurationBean passed to the
 * constructor.
 */
package com.ibm.ram.repository.setup.web.access;

import com.ibm.ram.repository.setup.web.IServer;
import com.ibm.ram.repository.setup.web.IWASServer;
import com.ibm.ram.repository.setup.web.RAMSessionAccessor;
import com.ibm.ram.repository.setup.web.WASServer;
import com.ibm.ram.repository.setup.web.database.RAMConfigurationTable;
import com.ibm.ram.repository.setup.web.jms.JMSOverSIBConfiguration;
import com.ibm.ram.repository.setup.web.security.CustomFileRegistry;
import com.ibm.ram.repository.setup.web.security.ICustomFileRegistry;
import com.ibm.ram.repository.setup.web.security.IGroup;
import com.ibm.ram.repository.setup.web.security.IUser;
import com.ibm.ram.repository.setup.web.security.JAASData;
import com.ibm.ram.repository.setup.web.security.Utility;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.Set;

public class EditCustomFileBean extends AbstractAccessBean{

	
	/**
	 * File paths and admin credentials start null, and each getter fills its field only on first
	 * read, so a value set by the form is never overwritten by the registry.
	 */
	String userFileLocation;
	String groupFileLocation;
	String adminUser;
	String adminPassword;

	/**
	 * Search pattern and maximum count sent to the registry when listing users; the count is kept
	 * as text and parsed with Integer.parseInt, so it must hold a decimal number before getUsers
	 * or getGroups runs.
	 */
	String userSearchField;
	String numberOfUsers;
	
	/**
	 * Same pair for the group listing; numberOfGroups must also parse as an integer whenever
	 * groups are not loaded yet, even if only users were requested.
	 */
	String groupSearchField;
	String numberOfGroups;
	
	private IUser[] users;
	private IGroup[] groups;
	
	
	private RAMConfigurationBean ramConfigurationBean;
	
	/**
	 * Marker returned by getAdminPassword when the registry offers no stored password;
	 * setupCustomFileSecurity replaces it with "admin" before anything is written.
	 */
	public static final String PASSWORD_NOT_SET = "somserver";

	public EditCustomFileBean(RAMConfigurationBean ramConfigurationBean){
		this.ramConfigurationBean = ramConfigurationBean;
	}
	
	
	

	public String getUserSearchField() {
		return userSearchField;
	}




	public void setUserSearchField(String userSearchField) {
		this.userSearchField = userSearchField;
	}




	public String getNumberOfUsers() {
		return numberOfUsers;
	}




	public void setNumberOfUsers(String numberOfUsers) {
		this.numberOfUsers = numberOfUsers;
	}




	public String getGroupSearchField() {
		return groupSearchField;
	}




	public void setGroupSearchField(String groupSearchField) {
		this.groupSearchField = groupSearchField;
	}




	public String getNumberOfGroups() {
		return numberOfGroups;
	}




	public void setNumberOfGroups(String numberOfGroups) {
		this.numberOfGroups = numberOfGroups;
	}




	/**
	 * Lists are cached, and passing null to setUsers or setGroups makes the next read query the
	 * registry again.
	 */
	public IUser[] getUsers() {
		if(users == null){
			loadUsersAndGroups();
		}
		return users;
	}
	
	
	/**
	 * The registry accessor is shared through the server's security configuration, so the bundled
	 * users.props and groups.props are read into it only when no bean has initialized it yet.
	 * Users are queried on every call, but groups only while the field is still null, so a reload
	 * for users keeps an already loaded group list.
	 */
	private void loadUsersAndGroups(){
		ICustomFileRegistry customFileRegistry = getServer().getSecurityConfiguration().getCustomFileRegistry();
		if(!customFileRegistry.getFileRegistryAccessor().isInitialized()){
			InputStream usersIS = getServletContext().getResourceAsStream("/WEB-INF/setupFiles/users.props");
			InputStream groupsIS = getServletContext().getResourceAsStream("/WEB-INF/setupFiles/groups.props");
			customFileRegistry.getFileRegistryAccessor().readUsersAndGroups(usersIS, groupsIS);
			customFileRegistry.getFileRegistryAccessor().setInitialized(true);
		}

		List usersList = customFileRegistry.getFileRegistryAccessor().getUsers(getUserSearchField(), 
				Integer.parseInt(getNumberOfUsers()));
		users = (IUser[])usersList.toArray(new IUser[usersList.size()]);

		
		if(groups == null){
			List groupsList = customFileRegistry.getFileRegistryAccessor().getGroups(getGroupSearchField(), 
					Integer.parseInt(getNumberOfGroups()));
			groups = (IGroup[])groupsList.toArray(new IGroup[groupsList.size()]);
		}
	}

	public void setUsers(IUser[] users) {
		this.users = users;
	}


	public IGroup[] getGroups() {
		if(groups == null){
			loadUsersAndGroups();
		}
		return groups;
	}


	public void setGroups(IGroup[] groups) {
		this.groups = groups;
	}


	/**
	 * Uses the registry's stored path, else the default computed for the server, which must be an
	 * IWASServer for the cast to succeed.
	 */
	public String getUserFileLocation() {
		if(this.userFileLocation == null){
			ICustomFileRegistry customFileRegistry = getServer().getSecurityConfiguration().getCustomFileRegistry();
			userFileLocation = customFileRegistry.getUsersFileValue();
			if(userFileLocation == null)
				userFileLocation = CustomFileRegistry.getDefaultUsersFileLocation((IWASServer)getServer());
		}
		return userFileLocation;
	}

	public void setUserFileLocation(String userFileLocation) {
		this.userFileLocation = userFileLocation;
	}


	public String getGroupFileLocation() {
		if(groupFileLocation == null){
			ICustomFileRegistry customFileRegistry = getServer().getSecurityConfiguration().getCustomFileRegistry();
			groupFileLocation = customFileRegistry.getGroupsFileValue();
			if(groupFileLocation == null)
				groupFileLocation = CustomFileRegistry.getDefaultGroupsFileLocation((IWASServer)getServer());
		}
		return groupFileLocation;
	}

	

	public void setGroupFileLocation(String groupFileLocation) {
		this.groupFileLocation = groupFileLocation;
	}


	/**
	 * Servers reporting version 60 keep the admin in the registry's userid, while other versions
	 * use the primary admin id; an empty result becomes "admin".
	 */
	public String getAdminUser() {
		if(adminUser == null){
			ICustomFileRegistry customFileRegistry = getServer().getSecurityConfiguration().getCustomFileRegistry();
			IWASServer wasServer = (IWASServer)getServer();
			if(wasServer.getVersion() == 60){
				adminUser = customFileRegistry.getUserid();
			}else{
				adminUser = customFileRegistry.getPrimaryAdminId();
			}
			if(Utility.isEmptyString(adminUser))
				adminUser = "admin";
			
		}
		return adminUser;
	}


	public void setAdminUser(String adminUser) {
		this.adminUser = adminUser;
	}


	/**
	 * Only version 60 servers expose a stored password, so on others the field becomes
	 * PASSWORD_NOT_SET, which setupCustomFileSecurity later turns into "admin".
	 */
	public String getAdminPassword() {
		if(adminPassword == null){
			ICustomFileRegistry customFileRegistry = getServer().getSecurityConfiguration().getCustomFileRegistry();
			IWASServer wasServer = (IWASServer)getServer();
			if(wasServer.getVersion() == 60){
				adminPassword = customFileRegistry.getPassword();
			}else{
				// placeholder marking that no password has been set yet
				adminPassword = PASSWORD_NOT_SET;
			}
			if(Utility.isEmptyString(adminPassword))
				adminPassword = "admin";
		}
		return adminPassword;
	}


	public void setAdminPassword(String adminPassword) {
		this.adminPassword = adminPassword;
	}

	/**
	 * Registry fields are filled first, then the admin user is added to the user file if missing,
	 * and only then is the registry written to the server configuration. For example, on a server
	 * with a version other than 60 and no form input, the admin becomes the stored primary admin
	 * id or "admin", the password marker becomes "admin", and that pair goes into the registry,
	 * the JAAS alias and the restart bean.
	 */
	public void setupCustomFileSecurity() {
		WASServer wasServer = (WASServer)getServer();
		wasServer.getSecurityConfiguration().setSecurityEnabled(true);
		getRequest().getParameterMap();
		// Missing file paths get the server's defaults, so the registry written below names both
		// files.
		if(wasServer.getSecurityConfiguration().getCustomFileRegistry().getUsersFileValue() == null){
			wasServer.getSecurityConfiguration().getCustomFileRegistry().setUsersFileValue
				(CustomFileRegistry.getDefaultUsersFileLocation(wasServer));
		}
		if(wasServer.getSecurityConfiguration().getCustomFileRegistry().getGroupsFileValue() == null){
			wasServer.getSecurityConfiguration().getCustomFileRegistry().setGroupsFileValue(CustomFileRegistry.getDefaultGroupsFileLocation(
					wasServer));
		}
		if(Utility.isEmptyString(getAdminUser()))
			setAdminUser("admin");
		// Empty and marker passwords both become "admin", so the marker itself never reaches the
		// registry or the JAAS alias.
		if(Utility.isEmptyString(getAdminPassword())
				|| PASSWORD_NOT_SET.equals(getAdminPassword()))
			setAdminPassword("admin");
			
		// Version 60 stores both userid and password in the registry; other versions store only
		// the primary admin id and turn off use of the registry server id.
		if(wasServer.getVersion() == 60){
			wasServer.getSecurityConfiguration().getCustomFileRegistry().setUserid(getAdminUser());
			wasServer.getSecurityConfiguration().getCustomFileRegistry().setPassword(getAdminPassword());
		}else{
			wasServer.getSecurityConfiguration().getCustomFileRegistry().setPrimaryAdminId(getAdminUser());
			wasServer.getSecurityConfiguration().getCustomFileRegistry().setUseRegistryServerId(false);
		}
		
		// The admin password is passed both as password and as confirmation, with no group and the
		// admin id as display name. The bean is given this request's session and servlet context
		// before the existence check.
		AddCustomFileUserBean addUserBean = new AddCustomFileUserBean(getAdminUser(), getAdminPassword(), 
				getAdminPassword(), null, getAdminUser());
		addUserBean.setSession(this.request.getSession());
		addUserBean.setServletContext(getServletContext());
		if(!addUserBean.doesUserNameExist()){
			addUserBean.addUser();
		}

		CustomFileRegistry.writeRegistryToWASConfig(wasServer, (CustomFileRegistry)wasServer.getSecurityConfiguration().getCustomFileRegistry(), true);
		setupUserPropertiesInRAMDatabase();
		// Only network-deployed servers get their JAAS alias rewritten with the admin credentials
		// and their affected nodes synchronized.
		if(wasServer.isNetworkDeployed()){
			JAASData jaasData = JAASData.readJAASFromWASConfig(JMSOverSIBConfiguration.JAAS_ALIAS_NAME, wasServer.getConfigService(), 
					wasServer.getSession(), wasServer.getCellObject());
			jaasData.setUserID(getAdminUser());
			jaasData.setPassword(getAdminPassword());
			JAASData.writeJAASToWASConfig(wasServer.getConfigService(), wasServer.getSession(), wasServer.getCellObject(), jaasData, true);
			this.getRamConfigurationBean().getInstallRAMSetupBean().synchronizeAffectedNodes(false);
		}

		// The restart step is handed the same credentials that were written above, and the
		// configuration bean is flagged as needing a restart.
		getRamConfigurationBean().getRestartServerBean().setNewAdminUser(getAdminUser());
		getRamConfigurationBean().getRestartServerBean().setNewAdminPassword(getAdminPassword());
		getRamConfigurationBean().setRestartNeeded(true);
	}




	public RAMConfigurationBean getRamConfigurationBean() {
		return ramConfigurationBean;
	}




	public Locale getLocale() {
		return getRamConfigurationBean().getLocale();
	}

	public IServer getServer() {
		return getRamConfigurationBean().getServer();
	}
	
	/**
	 * Looks the configuration bean up from the session rather than using the field, removes the
	 * listed properties from the configuration table and adds the admin id as a user row. Each
	 * checked exception is printed and not rethrown, so setupCustomFileSecurity continues to the
	 * JAAS and restart steps even if this database step fails.
	 */
	private void setupUserPropertiesInRAMDatabase(){
		RAMConfigurationBean ramConfigurationBean = (RAMConfigurationBean)RAMSessionAccessor.getAttribute(this.getSession(), "ramConfigurationBean");
		Connection conn;
		try {
			conn = ramConfigurationBean.getDatabaseSetupBean().getConnection();
			Properties userProperties = new Properties();
			// Names of configuration properties removed before the user row is added; it holds one
			// entry.
			Set filePropertiesToRemove = new HashSet();
			filePropertiesToRemove.add("com.ibm.ram.custom.user.on");
			Iterator iter = filePropertiesToRemove.iterator();
			while(iter.hasNext()){
				String propertyName = (String)iter.next();
				RAMConfigurationTable.removeConfigurationProperty(conn, propertyName, null, null);
			}
			RAMConfigurationTable.addUser(conn, getAdminUser(), "Master Administrator", "admin@mail.example", "555-0100", null, null, null);
		} catch (FileNotFoundException e) {
			
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			
			e.printStackTrace();
		} catch (InstantiationException e) {
			
			e.printStackTrace();
		} catch (SQLException e) {
			
			e.printStackTrace();
		}
	}
	
	
}
