/*
 * Backs an admin page for one selected group: a user table filtered by role and by name text, plus
 * a wizard that searches users and sets their roles in that group. getTableEntries builds rows
 * from the group's data root, reading filter values from request parameters and keeping the chosen
 * role in a view attribute; setSelectedRole and setTableEntries(null) drop the cached rows so the
 * next read rebuilds them. The wizard keeps search results in the session map under RESULT_KEY;
 * getTargetUsers, getAllRoles and updateRoles all work from those results, and resetWizard clears
 * them and every per-wizard cache. The clearWizard flag defers that reset to the next read of the
 * wizard's state.
 */
package pagecode.admin.group;

import com.ibm.faces.component.UIRequest;
import com.ibm.ram.repository.core.IRepositoryAccess.ResourceGroupNotFoundException;
import com.ibm.ram.repository.core.IRepositoryAccess.UserNotFoundException;
import com.ibm.ram.repository.sdo.RAMDataRoot;
import com.ibm.ram.repository.sdo.RepositoryRole;
import com.ibm.ram.repository.sdo.SDOFactory;
import com.ibm.ram.repository.sdo.User;
import com.ibm.ram.repository.sdo.UserGroup;
import com.ibm.ram.repository.security.CustomUserInformationManager;
import com.ibm.ram.repository.security.IUser;
import com.ibm.ram.repository.security.SecurityManager;
import com.ibm.ram.repository.web.RAMImageRegistry;
import com.ibm.ram.repository.web.bundles.WebMessages;
import com.ibm.ram.repository.web.users.UserResultEntry;
import com.ibm.ram.repository.web.users.UserSearchUtilities;

import java.text.Collator;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import javax.faces.application.FacesMessage;
import javax.faces.component.UIComponent;
import javax.faces.model.SelectItem;

import org.apache.log4j.Logger;

public class Users extends AdminGroupBase {
	/**
	 * Names of request parameters read by getTableEntries; they let a request change the name
	 * filter and the role filter without going through the bean setters.
	 */
	private static final String ROLE_FILTER_LIST_PARM_NAME = "roleFilterList";
	private static final String TEXT_FILTER_PARM_NAME = "textFilter";
	/**
	 * View-root attribute key that holds the role filter, so the choice is kept across requests on
	 * the same view even when the bean is rebuilt.
	 */
	private static final String SELECTED_ROLE_KEY = "selectedRole";
	/**
	 * When true, the next getSearchResults or isShowFindUsersPanel call resets the wizard; only
	 * getSearchResults sets the flag back to false.
	 */
	private boolean clearWizard = false;
	/**
	 * Passed as the second argument to UserSearchUtilities.searchUsers.
	 */
	private boolean searchLDAP = false;
	
	/**
	 * One row of the group's user table, with the user's role and group entries built by the
	 * helpers for the selected group.
	 */
	public class TableEntry{
		private String userName;
		private String uid;
		private boolean Selected = false;
		/**
		 * Set to false for the two built-in users ram.anyuser and ram.registereduser by both
		 * createEntry methods.
		 */
		private boolean canSelect = true;
		private RolesHelper.TableEntry[] roles;
		private GroupsHelper.TableEntry[] groups;
		private String image;
		private String imageHoverText;
		public RolesHelper.TableEntry[] getRoles() {
			return roles;
		}
		public void setRoles(RolesHelper.TableEntry[] roles) {
			this.roles = roles;
		}
		public String getUserName() {
			return userName;
		}
		public void setUserName(String userName) {
			this.userName = userName;
		}
		public String getUid() {
			return uid;
		}
		public void setUid(String uid) {
			this.uid = uid;
		}
		public boolean isSelected() {
			return Selected;
		}
		public void setSelected(boolean selected) {
			Selected = selected;
		}
		public String getImage() {
			return image;
		}
		public void setImage(String image) {
			this.image = image;
		}	
		public String getImageHoverText() {
			// Looks up the text from the image path only when none was set; both createEntry
			// methods set it directly.
			if(imageHoverText == null){
				imageHoverText = RAMImageRegistry.getImageHoverText(image);
			}
			return imageHoverText;
		}
		
		public void setImageHoverText(String imageHoverText) {
			this.imageHoverText = imageHoverText;
		}
		
		public boolean isCanSelect() {
			return canSelect;
		}
		public void setCanSelect(boolean canSelect) {
			this.canSelect = canSelect;
		}
		/**
		 * Every role name is preceded by a comma, so a uid "jdoe" with roles Reviewer and Admin
		 * gives "jdoe: ,Reviewer,Admin".
		 */
		public String toString(){
			StringBuffer sb = new StringBuffer(getUid());
			sb.append(": ");
			RolesHelper.TableEntry[] roles = getRoles();
			for(int i=0; i<roles.length; i++){
				sb.append(",");
				sb.append(roles[i].getRole().getName());
			}
			return sb.toString();
		}
		public GroupsHelper.TableEntry[] getGroups() {
			return groups;
		}
		public void setGroups(GroupsHelper.TableEntry[] groups) {
			this.groups = groups;
		}
	}
	/**
	 * SelectItems for the role filter; once built, the "any" pseudo role sits at index 0 ahead of
	 * the sorted group roles.
	 */
	private List roles;
	private RepositoryRole selectedRole;
	/**
	 * Both roots come from getResourceGroup for the selected group, with false here and true for
	 * userRoot; setTableEntries and clearContext drop only userRoot, so user data reloads while
	 * groupRoot stays cached for the bean's life.
	 */
	private RAMDataRoot groupRoot;
	private RAMDataRoot userRoot;
	private String txtFilter = null;
	/**
	 * Cached table rows; null means the next getTableEntries rebuilds them.
	 */
	private TableEntry[] userEntries;
	private UserResultEntry[] resultEntries;
	private RolesHelper.TableEntry[] allRoles;
	private RolesHelper.TableEntry[] assignedRoles;
	private RepositoryRole[] currentUserRoles;
	private RepositoryRole[] currentUserGroupRoles;
	private RepositoryRole[] baseGroupRoles;
	public static final String RESULT_KEY = "userResults";
	private IUser[] targetUsers;
	private RolesHelper roleHelper;
	private GroupsHelper groupHelper;
	protected UIComponent roleFilterList;

	/**
	 * Shared by all instances; used to report bad role ids from requests and users that fail to
	 * load.
	 */
	private static Logger logger = Logger.getLogger(Users.class);
	
	/**
	 * When the group cannot be found, an empty data root is returned so callers get empty lists
	 * instead of an exception.
	 */
	private RAMDataRoot getGroupRoot(){
		if( groupRoot == null){
			try {
				groupRoot = getRAMRepositoryAccess().getResourceGroup(
						getSelectedGroup().getId(), false);
			} catch (ResourceGroupNotFoundException e) {
				groupRoot = getRAMRepositoryAccess().createEmptyDataRoot();
			} 			
		}
		return groupRoot;		
	}
	private RAMDataRoot getUserRoot(){
		if( userRoot == null){
			try {
				userRoot = getRAMRepositoryAccess().getResourceGroup(
						getSelectedGroup().getId(), true);
			} catch (ResourceGroupNotFoundException e) {
				userRoot = getRAMRepositoryAccess().createEmptyDataRoot();
			} 			
		}
		return userRoot;		
	}
	
	/**
	 * Static, so one instance is shared by all beans; getTableEntries matches it by identity to
	 * mean "no role filter".
	 */
	private static RepositoryRole anyPseudoRole = null;
    private RepositoryRole getAllRole() {
		if (anyPseudoRole == null) {
			anyPseudoRole = SDOFactory.eINSTANCE.createRepositoryRole();
			anyPseudoRole.setName(WebMessages.getString("admin_teamspace_users_any")); //$NON-NLS-1$
		}
		return anyPseudoRole;
	}
	
	/**
	 * Group roles are sorted before the "any" item is inserted at index 0, so the sort cannot move
	 * it. Building the list also resets the filter to "any" and writes that to the view attribute,
	 * replacing any role chosen earlier.
	 */
	public List getRoles() {
		if(roles == null){
			RAMDataRoot root = getGroupRoot();
			List rr = root.getRepositoryRoles();
			roles = new ArrayList(rr.size()+1);
			RepositoryRole all = getAllRole();
			for(int i=0; i<rr.size(); i++){
				RepositoryRole r = (RepositoryRole)rr.get(i);
				roles.add(new SelectItem(r, r.getName()));
			}
	
			sortItems(roles);
			roles.add(0,new SelectItem(all, all.getName()));
			selectedRole = all;
			getFacesContext().getViewRoot().getAttributes().put(SELECTED_ROLE_KEY, selectedRole);
		}
		return roles; 
	}

	/**
	 * Empty on purpose: the list is computed in getRoles, and the setter exists only so the
	 * property can be bound.
	 */
	public void setRoles(List roles) {
		//synthetic property
	}

	/**
	 * Drops the filter, role list, user root, role helper and rows; groupRoot and groupHelper are
	 * kept.
	 */
	protected void clearContext(){
		selectedRole = null;
		roles = null;	
		userRoot = null;	
	    roleHelper = null;	
	    setTableEntries(null);
	}
	
	/**
	 * Returns the role used to filter the user table, restoring it from the
	 * view attributes when it is not yet set on this bean.
	 */
	public RepositoryRole getSelectedRole(){
		if( selectedRole == null) {
			selectedRole = (RepositoryRole) getFacesContext().getViewRoot().getAttributes().get(SELECTED_ROLE_KEY);
		}
		return selectedRole;
	}
	
	/**
	 * Only a change of role id updates the view attribute and clears the rows, so picking the same
	 * role again does not rebuild the table.
	 */
	public void setSelectedRole(RepositoryRole selectedRole) {
		if( getSelectedRole() == null || (getSelectedRole().getId() != selectedRole.getId())){
			this.selectedRole = selectedRole;
			getFacesContext().getViewRoot().getAttributes().put(SELECTED_ROLE_KEY, selectedRole);
			setTableEntries(null);
		}
	}
	
	/**
	 * Rows for the two built-in users get image index 1 and cannot be selected; every other user
	 * gets image index 0.
	 */
	private TableEntry createEntry(User user) throws UserNotFoundException {
		TableEntry e = new TableEntry();
		String uid = user.getUserid();
		e.setUid(uid);
		e.setUserName(user.getName());		
		if (uid.equals("ram.anyuser")|| uid.equals("ram.registereduser")) {
			e.setImage(RAMImageRegistry.getImagePath(1));
			e.setImageHoverText(RAMImageRegistry.getImageHoverText(1));
			e.setCanSelect(false);
		} else {
			e.setImage(RAMImageRegistry.getImagePath(0));
			e.setImageHoverText(RAMImageRegistry.getImageHoverText(0));
		} 
		 
		e.setRoles(getRoleHelper().createUserRoleEntries(user));
		e.setGroups(getGroupHelper().createUserGroupEntries(user));
		
		return e;
	}
	
	/**
	 * Same row layout for a user from the security manager; its role entries are built with the
	 * flag false.
	 */
	private TableEntry createEntry(IUser user) {
		TableEntry e = new TableEntry();
		String uid = user.getUid();
		e.setUid(uid);
		e.setUserName(user.getName());		
		if (uid.equals("ram.anyuser")|| uid.equals("ram.registereduser")) {
			e.setImage(RAMImageRegistry.getImagePath(1));
			e.setImageHoverText(RAMImageRegistry.getImageHoverText(1));
			e.setCanSelect(false);
		} else {
			e.setImage(RAMImageRegistry.getImagePath(0));
			e.setImageHoverText(RAMImageRegistry.getImageHoverText(0));
		}  
		e.setRoles(getRoleHelper().createUserRoleEntries(user, false));
		e.setGroups(getGroupHelper().createUserGroupEntries(user));
		return e;
	}
	/**
	 * Rows are built once and cached until setTableEntries(null) or a role change. Request
	 * parameters override the name and role filters, the two built-in users are added first
	 * whatever the filters, then the group's other users that pass both filters, and the result is
	 * sorted.
	 */
	public TableEntry[] getTableEntries(){ 
		if(userEntries == null){
			RAMDataRoot root = getUserRoot();
			List  users = root.getUsers();
			// A textFilter parameter replaces the bean's name filter for this and later builds.
			if (UIRequest.getParameter(TEXT_FILTER_PARM_NAME) != null){
				setTxtFilter((String)UIRequest.getParameter(TEXT_FILTER_PARM_NAME));
			}
	  	    if (UIRequest.getParameter(ROLE_FILTER_LIST_PARM_NAME) != null) {
	  	    	// A value that is not a number is logged and left at -1, so the role filter is not
	  	    	// changed.
	  	    	int roleId = -1;
	  	    	try{
	  	    		roleId = Integer.parseInt((String)UIRequest.getParameter(ROLE_FILTER_LIST_PARM_NAME));
	  	    	}catch(NumberFormatException e){
	  	    		logger.error("Invalid role id passed in ajax request: " + (String) UIRequest.getParameter(ROLE_FILTER_LIST_PARM_NAME));
	  	    	}
	  	    	if(roleId > -1){
	  	    		// Every role is checked with no early exit; setSelectedRole on a match also
	  	    		// clears userRoot and userEntries, but this build keeps the root it already
	  	    		// holds and assigns userEntries at the end.
	  	    		Iterator iter = root.getRepositoryRoles().iterator();
	  	    		while( iter.hasNext()){
	  	    			RepositoryRole role = (RepositoryRole)iter.next();
	  	    			if(role.getId() == roleId){
	  	    				setSelectedRole(role);
	  	    			}
	  	    		}
			   	  			
	  	    	}
	  	    }			
			// Two extra slots for the built-in users added just below.
			List entries = new ArrayList(users.size()+2); 
			entries .add(createEntry(SecurityManager.getManager().getUser("ram.anyuser")));
			entries .add(createEntry(SecurityManager.getManager().getUser("ram.registereduser")));
			for(int i=0; i<users.size(); i++){
				User u = (User)users.get(i);
				// The built-in users are skipped because they were added above; the name test
				// ignores case, so filter "an" keeps "Joanne" and drops "Bob", and an empty or
				// null filter keeps everyone.
				if(!u.getUserid().equals("ram.anyuser") && !u.getUserid().equals("ram.registereduser")
				&& !( txtFilter != null && txtFilter.length()>0 && u.getName().toLowerCase().indexOf(txtFilter.toLowerCase()) < 0)) {
					try {
						TableEntry e = createEntry(u);
						RolesHelper.TableEntry[] roles = e.getRoles();
						boolean match = false;
						// True when any of the user's roles has the filter role's id; with no
						// filter role a user with at least one role matches, but a user with no
						// roles does not.
						for(int j=0; j<roles.length; j++){
							match |=  (getSelectedRole() == null ||roles[j].getRole().getId()==getSelectedRole().getId());
						}
						// The "any" pseudo role is compared by identity and admits the user
						// whatever roles they hold.
						if( match || getSelectedRole() == getAllRole())	{
							entries.add(e);
						}
					} catch (UserNotFoundException e1) {
						logger.error(u.getUserid(), e1);
					}
				}
			}
			userEntries = (TableEntry[])entries.toArray(new TableEntry[entries.size()]);
			// Rows whose image is the one from getImagePath(1), the built-in users, come first;
			// all other pairs are ordered by user name with a collator for the page locale.
			Arrays.sort(userEntries, new Comparator() {
				public int compare(Object o1, Object o2) {
					TableEntry e1 = (TableEntry) o1;
					TableEntry e2 = (TableEntry) o2;
					if (e1.getImage() == RAMImageRegistry.getImagePath(1)) {
						if (e2.getImage() != RAMImageRegistry.getImagePath(1)) {
							return -1;
						} else{
							return Collator.getInstance(getLocale()).compare(e1.getUserName(),e2.getUserName());
						}
					} else{
						if (e2.getImage() == RAMImageRegistry.getImagePath(1)){
							return 1;
						} else{
							return Collator.getInstance(getLocale()).compare(e1.getUserName(),e2.getUserName());
						}
					}
				}
			});
		}
		return userEntries; 
	}	
	/* need it for binding into */
	public void setTableEntries(TableEntry[] entries){
		userRoot = null;
		userEntries = entries;
	}

	 
	public String getTxtFilter() {
		return txtFilter;
	}
	public void setTxtFilter(String txtFilter) {
		this.txtFilter = txtFilter;
	}
	/**
	 * Removes the explicit roles that the user named by the userId request parameter holds in the
	 * selected group, acting as the current RAM user. The null outcome keeps the same view, and
	 * the rows are cleared so it shows the change.
	 */
	public String removeUser(){		
		String uid = (String)UIRequest.getParameter("userId");
		IUser user = SecurityManager.getManager().getUser(uid);
		RepositoryRole[] rr = user.getExplicitRolesInGroup(user,getSelectedGroup());
		user.removeGroupRoles(getRAMUser(),rr);
		setTableEntries(null);
		return null;
	}
	/**
	 * Empty on purpose; image is read per row from TableEntry.
	 */
	public void setImage(String image) {
		//synthetic property to keep bean populator engine happy
	}
	/**
	 * Both helpers are bound to the group selected when they are first built; clearContext
	 * rebuilds the role helper, but the group helper is kept.
	 */
	private RolesHelper getRoleHelper() {
		if(roleHelper== null){
			roleHelper = new RolesHelper(this.getSelectedGroup());
		}
		return roleHelper;
	}
	private GroupsHelper getGroupHelper() {
		if(groupHelper== null){
			groupHelper = new GroupsHelper(this.getSelectedGroup());
		}
		return groupHelper;
	}

	// Queries //
	public UserResultEntry[] getSearchResults(){ 
		if(clearWizard){
			resetWizard();
			clearWizard = false;
		}
		resultEntries = (UserResultEntry[])getFacesContext().getExternalContext().getSessionMap().get("userResults");
		if ( resultEntries == null && getSearchText() != null && !getSearchText().equals("")){				 
			searchUsers();			
		}
		return resultEntries;
	}

	/**
	 * Stores the results in the session under RESULT_KEY, which getSearchResults reads first next
	 * time.
	 */
	private UserResultEntry[] searchUsers() {
		resultEntries = UserSearchUtilities.searchUsers(getSearchText(), getSearchLDAP());
		getFacesContext().getExternalContext().getSessionMap().put(RESULT_KEY, resultEntries);
		return resultEntries;
	}
	
	private String searchText;

	public String getSearchText(){
		return searchText;
	}
	
	public void setSearchText(String text){
		if (this.searchText == null || !this.searchText.equals(text))
		    this.searchText = text;
	}
	
	public boolean getSearchLDAP(){
		return searchLDAP;
	}
	
	public void setSearchLDAP(boolean scope){
		this.searchLDAP = scope;
	}

	/**
	 * Returns whether a valid custom user information implementation is available.
	 */
	public boolean isShowSearchScopeOption(){
		return CustomUserInformationManager.isValidCustomUserInformation();
	}
	private FacesMessage anonymousMsg = null;
	
	/**
	 * The message is built once per wizard run and attached to the search dialog only when the
	 * target users include ram.anyuser; the summary text is returned either way. resetWizard
	 * clears it so the check runs again.
	 */
	public String getAnonymousMsg() {
		if( anonymousMsg == null){
			anonymousMsg = new FacesMessage(FacesMessage.SEVERITY_INFO, 
					WebMessages.getString("help_dialog_assign_roles_2_msg"),
					WebMessages.getString("help_dialog_assign_roles_2_msg"));
			IUser[] users = getTargetUsers();
			for( int i =0; i<users.length; i++){
				if (users[i].getUid().equals("ram.anyuser")) {
					getFacesContext().addMessage("userSearchForm:userSearchDialog",anonymousMsg);
					break;
				}
			}
		}
		
		return anonymousMsg.getSummary();
	}
	
	/**
	 * The find panel is shown until at least one search result is selected.
	 */
	public boolean isShowFindUsersPanel() {
		if(clearWizard){
			resetWizard();
		}
		if(getSelectedUserResults().size() == 0){
			return true;
		}
		else{
			return false;
		}
	}
	
	/**
	 * 
	 * @return a list of the selected user search results
	 */
	private List getSelectedUserResults() {
		List selectedTypes = new ArrayList();
		if(getSearchResults() == null) {
			return selectedTypes;
		}
		// getSearchResults runs on each pass and reassigns resultEntries from the session, which
		// is the array indexed here.
		for (int i = 0;i < getSearchResults().length;i++) {
			if (resultEntries[i].isSelected())
				selectedTypes.add(resultEntries[i]);
		}
		return selectedTypes;
	}
	
	/**
	 * Derived from the search results once and cached until resetWizard.
	 */
	public IUser[] getTargetUsers(){
		if(targetUsers == null){
			targetUsers = UserSearchUtilities.getTargetUsers(getSearchResults());
		}
		return targetUsers;
	}	
	
	/**
	 * With five target users the "4_or_more" message is used and only the first three names are
	 * passed to it.
	 */
	public String getSelectedUsersString() {
		IUser[] users = getTargetUsers();
		switch (users.length) {
		case 0:
			return "";
		case 1:
			return MessageFormat.format(WebMessages.getString("dialog_admin_usersRoles_users_1"), //$NON-NLS-1$
					new Object[] { users[0].getName()});
		case 2:
			return MessageFormat.format(WebMessages.getString("dialog_admin_usersRoles_users_2"), //$NON-NLS-1$
					new Object[] { users[0].getName(), users[1].getName() });
		case 3:
			return MessageFormat.format(WebMessages.getString("dialog_admin_usersRoles_users_3"), //$NON-NLS-1$
					new Object[] { users[0].getName(), users[1].getName(), users[2].getName() });
		default:
			return MessageFormat.format(WebMessages.getString("dialog_admin_usersRoles_users_4_or_more"), //$NON-NLS-1$
					new Object[] { users[0].getName(), users[1].getName(), users[2].getName() });
		}
	}	
	
	
	/**
	 * Role choices come from the first target user only. Their entries are marked selected only
	 * when held directly, not inherited and not from a user group; the group's non-relationship
	 * roles without a selected entry are then added. Example: a user who holds Reviewer directly
	 * and inherits Viewer, in a group with Reviewer, Viewer and Admin, gets a selected Reviewer,
	 * the inherited Viewer, plus new Viewer and Admin entries.
	 */
	public RolesHelper.TableEntry[] getAllRoles(){
		if(allRoles == null){
			IUser[] users = getTargetUsers();
			if(users.length > 0){
				String currentUserId = users[0].getUid();
				RolesHelper.TableEntry entry;
				RolesHelper.TableEntry[] assignedEntries = getUserRoleTableEntries();
				for(int i =0; i<assignedEntries.length; i++){
					assignedEntries[i].setSelected(!assignedEntries[i].isInherited() && !assignedEntries[i].isUserGroup());
				}
				List allEntries = new ArrayList(Arrays.asList(assignedEntries));
				RepositoryRole[] gr = getBaseGroupRoles();
				for(int j =0; j<gr.length; j++){
					RepositoryRole groupRole = gr[j];
					/* Relationship roles are not offered for assignment */
					if (groupRole.isAssetRelationship()){
						continue;
					}
					boolean exist = false;
					for(int i =0; i<assignedEntries.length; i++){
						if( assignedEntries[i].isSelected() && assignedEntries[i].getRole().getId() == groupRole.getId() ){
							exist = true;
							break;
						}
					}
					if(!exist){
						entry = getRoleHelper().createEntry(groupRole, currentUserId);
						entry.setInherited(false);
						allEntries.add(entry);
					}
				}
				getRoleHelper().sortRoles(allEntries);
				allRoles = (RolesHelper.TableEntry[])allEntries.toArray(new RolesHelper.TableEntry[allEntries.size()]);		
			}
			else{
				allRoles = new RolesHelper.TableEntry[0];
			}
		};
		return allRoles;
	}	
	/**
	 * Stays null when there are no target users; getAllRoles calls it only when there is at least
	 * one.
	 */
	private RolesHelper.TableEntry[] getUserRoleTableEntries(){
		if(assignedRoles == null) {
			IUser[] users = getTargetUsers();
			if(users.length > 0){
				assignedRoles = getRoleHelper().createUserRoleEntries(users[0].getUid(), 
						Arrays.asList(getCurrentUserRoles()),
						Arrays.asList(getCurrentUserGroupRoles()), false);
			}
		} 
		return assignedRoles;
	}

	/**
	 * Explicit roles of the first target user; stays null when there are none.
	 */
	private RepositoryRole[] getCurrentUserRoles(){
		if(currentUserRoles == null) {
			IUser[] users = getTargetUsers();
			if(users.length > 0){
				currentUserRoles = users[0].getExplicitRoles(); 
			}
		}
		return currentUserRoles;
	}
	/**
	 * Roles the first target user holds through user groups; stays null when there are none.
	 */
	private RepositoryRole[] getCurrentUserGroupRoles(){
		if(currentUserGroupRoles == null) {
			IUser[] users = getTargetUsers();
			if(users.length > 0){
				currentUserGroupRoles = users[0].getUserGroupRoles(); 
			}
		}
		return currentUserGroupRoles;
	}
	/**
	 * Roles defined for the selected group; resetWizard does not clear this cache.
	 */
	private RepositoryRole[] getBaseGroupRoles(){
		if(baseGroupRoles == null){
			baseGroupRoles = SecurityManager.getManager().getRoles(getSelectedGroup());
		}
		return baseGroupRoles;
	}
	
	/**
	 * Applies the selected roles to every user in the current search results. Each user is
	 * registered first. A user who is not a repository user, with no roles selected and no user
	 * group in this group, stops the loop with an error; users earlier in the loop have already
	 * been updated. On success it returns the outcome "success".
	 */
	public String updateRoles(){
		long start = System.currentTimeMillis();

		RolesHelper.TableEntry[] entries = getAllRoles();
		List assignedRoles = new ArrayList();
		for(int i =0; i<entries.length; i++){
			if(entries[i].isSelected()){
				assignedRoles.add(entries[i].getRole());
			}
		}
		IUser[] users = UserSearchUtilities.getTargetUsers(getSearchResults());

		for (int i = 0; i < users.length; i++) {
			IUser user = users[i];
			user = 	UserSearchUtilities.registerUser(user);
			
			// If no roles chosen, show error message and abort
			if (assignedRoles.isEmpty() && !user.isRepositoryUser()) {
				// Check whether the user belongs to a user group of the selected group
				UserGroup[] groups = user.getUserGroups();
				boolean found = false;
				for (int j = 0; j < groups.length; j++) {
					if (groups[j].getResourceGroupId() == getSelectedGroup().getId()) {
						found = true;
						break;
					}
				}
				if (!found) {
					getFacesContext().addMessage(null, new FacesMessage(FacesMessage.SEVERITY_ERROR, WebMessages.getString("errorMessage_user_no_roles"), null));
					resetWizard();
					return null;
				}
			}							
			user.updateGroupRoles(getRAMUser(), getSelectedGroup(), (RepositoryRole[]) assignedRoles.toArray(new RepositoryRole[assignedRoles.size()]));
		}
		if(logger.isDebugEnabled()){
			logger.debug("Finish updateRoles() in: " + (System.currentTimeMillis()-start) + " ms");
		}
		resetWizard();
		return "success";
	}
	
	/**
	 * Clears the per-wizard caches and the session's search results; baseGroupRoles and the
	 * clearWizard flag are not touched.
	 */
	private void resetWizard() {
		allRoles = null;
		assignedRoles = null;
		currentUserRoles = null;
		currentUserGroupRoles = null;
        resultEntries = null;
        getFacesContext().getExternalContext().getSessionMap().remove(RESULT_KEY);
		searchText = null;
		targetUsers = null;
		anonymousMsg = null;
	}
	
	public String getClearWizard() {
		return String.valueOf(clearWizard);
	}
	/**
	 * "true" or "false" only sets the flag. Any other value is taken as a user id: the wizard is
	 * reset and that user is stored in the session as the only search result, already selected, so
	 * the wizard opens with that user as its target.
	 */
	public void setClearWizard(String s) {
		if (s.equals("true") || s.equals("false")){
			clearWizard = s.equals("true");
		}
		else {
			resetWizard();
			IUser user = SecurityManager.getManager().getUser(s);
			resultEntries = new UserResultEntry[1];
			resultEntries[0] = new UserResultEntry(user.getUid(), user.getName(), user.getEmail());
			resultEntries[0].setSelected(true);
			getFacesContext().getExternalContext().getSessionMap().put(RESULT_KEY, resultEntries);
			clearWizard = false;
		}
	}
	
}
