package pagecode.admin.repository;

import com.ibm.faces.component.html.HtmlDataTableEx;
import com.ibm.ram.common.emf.SubscriptionFrequency;
import com.ibm.ram.repository.core.IRepositoryAccess.CollisionDetectedException;
import com.ibm.ram.repository.core.IRepositoryAccess.UserNotFoundException;
import com.ibm.ram.repository.sdo.EmailFormat;
import com.ibm.ram.repository.sdo.RepositoryRole;
import com.ibm.ram.repository.sdo.RoleType;
import com.ibm.ram.repository.sdo.User;
import com.ibm.ram.repository.security.CustomUserInformationFactory.CustomUserInformation;
import com.ibm.ram.repository.security.CustomUserInformationManager;
import com.ibm.ram.repository.security.IUser;
import com.ibm.ram.repository.security.IUserInformation;
import com.ibm.ram.repository.security.SecurityManager;
import com.ibm.ram.repository.security.UserInformation;
import com.ibm.ram.repository.security.UserSynchronizeWarningException;
import com.ibm.ram.repository.web.RAMImageRegistry;
import com.ibm.ram.repository.web.bundles.WebMessages;
import com.ibm.ram.repository.web.users.UserSearchUtilities;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

import javax.faces.application.FacesMessage;

import pagecode.PageCodeBase;

/**
 * Repository Administration
 * Contains methods for displaying, adding, and removing repository administrators on the supporting JSF page
 */

public class Administrators extends PageCodeBase {
	private final static String USER_SEARCH_RESULT_KEY = "admin.administrators.USRslt";

	/**
	 * This helper class holds information about each repository administrator
	 */
	public class UserTableEntry
	{
		private IUserInformation info;
		private CustomUserInformation customInfo;
		private String image;
		private String hover;
		private boolean selected = false;

		/*
		 * Builds this object with RAM data
		 */
		private UserTableEntry(IUserInformation info)
		{
			this.info = info;
			// These two uids get image and hover index 1; every other uid gets index 0.
			if (info.getUid().equals("ram.anyuser") ||
					info.getUid().equals("ram.registereduser") )
			{
				this.image = RAMImageRegistry.getImagePath(1);
				this.hover = RAMImageRegistry.getImageHoverText(1);
			}
			else
			{
				this.image = RAMImageRegistry.getImagePath(0);
				this.hover = RAMImageRegistry.getImageHoverText(0);
			}
		}

		/*
		 * Builds this object with data harvested from the external registry
		 */
		private UserTableEntry(CustomUserInformation info)
		{
			this.customInfo = info;
			// External registry entries carry no preferences, so HTML email, a weekly subscription
			// and false for the three flags are used as defaults.
			this.info = new UserInformation(info.getUid(),
					info.getEmail(),
					info.getDisplayName(),
					info.getPhone(),
					EmailFormat.HTML_LITERAL,
					SubscriptionFrequency.WEEKLY_LITERAL,
					false,
					false,
					false);
			this.image = RAMImageRegistry.getImagePath(0);
			this.hover = RAMImageRegistry.getImageHoverText(0);
		}

		/*
		 * Get the image path for this entry
		 */
		public String getImage() {
			return image;
		}

		/*
		 * Get the IUserInformation for this entry
		 */
		public IUserInformation getInfo() {
			return info;
		}

		/*
		 * Gets the hover text for this entry
		 */
		public String getHover() {
			return hover;
		}

		/*
		 * Gets if this entry is selected when possibly adding to repository administrators
		 */
		public boolean isSelected() {
			return selected;
		}

		/*
		 * Sets the selection state for this entry
		 */
		public void setSelected(boolean selected) {
			this.selected = selected;
		}

		/*
		 * Get the CustomUserInformation for this entry
		 * This will only be defined if this entry represents
		 * user information gleaned from an external registry
		 */
		public CustomUserInformation getCustomInfo() {
			return customInfo;
		}
	}
	
	private List administrators;
	private String ajaxAction;
	private String userSearchTerm;
	private boolean searchExternalRegistry;
	private List userSearchResult;
		
	private HtmlDataTableEx table;

	/**
	 * Get a list of all the repository administrators
	 * @return a List of IUserInformation objects
	 */
	public List getAdministrators()
	{
		if (administrators == null)
		{
			// Loaded once and cached until something sets the field back to null. Arrays.asList
			// gives a fixed-size list.
			administrators = Arrays.asList(SecurityManager.getManager().getConsoleAdminUsers());
		}

		return administrators;
	}
	/*
	 * Gets the repository role that identifies an administrator
	 * @return a RepositoryRole
	 */
	private RepositoryRole getAdminRole()
	{
		List roles = SecurityManager.getManager().getConsoleGroup().getRepositoryRoles();
		Iterator iter = roles.iterator();
		while (iter.hasNext())
		{
			RepositoryRole r = (RepositoryRole)iter.next();
			// Returns the first role of type ADMIN in the console group, or null if there is none.
			if (r.getRoleType() == RoleType.ADMIN_LITERAL)
			{
				return r;
			}
		}
		return null;
	}

	/**
	 * Removes an administrator
	 * @return null
	 */
	public String doRemoveAdministrator()
	{
		List admins = getAdministrators();
		// At least one administrator must remain, so removal only runs while two or more are
		// listed.
		if (admins.size() > 1)
		{
			// The table's current row is the one whose remove action fired, so the row data is the
			// administrator to drop.
			IUserInformation toDelete = (IUserInformation)table.getRowData();		
			IUser user = SecurityManager.getManager().getUser(toDelete.getUid());
			user.removeGroupRoles(getRAMUser(), new RepositoryRole[]{getAdminRole()});
			// The role is removed before this check, so removing oneself still takes effect and
			// the message only warns.
			if (user.getUid().equals(getRAMUser().getUid()))
			{
				FacesMessage msg = new FacesMessage(FacesMessage.SEVERITY_WARN, WebMessages.getString("repository_administrators_remove_myself"), WebMessages.getString("repository_administrators_remove_myself"));		
				getFacesContext().addMessage(null, msg);
			}
			// Forces getAdministrators to reload, so the removed user disappears from the list.
			administrators = null;
		}
		else
		{
			// The last administrator cannot be removed
			FacesMessage msg = new FacesMessage(FacesMessage.SEVERITY_ERROR, WebMessages.getString("repository_administrators_remove_last_administrator_error"), WebMessages.getString("repository_administrators_remove_last_administrator_error"));
			getFacesContext().addMessage(null, msg);
		}
		return null;
	}

	/**
	 * Adds the selected users as repository administrators
	 * @return null
	 */
	public String doAddUser()
	{
		List l = getUserSearchResult();
		for (int i = 0; i < l.size(); i++)
		{
			UserTableEntry e = (UserTableEntry)l.get(i);
			if (e.selected)
			{
				IUser user = SecurityManager.getManager().getUser(e.getInfo().getUid());
				if (!user.isRegistered())
				{
					// not yet registered: import the user from the external registry
					CustomUserInformationManager.updateUser(user, e.getCustomInfo());
					try
					{
						// After modifyUser the user is fetched again, so the role below is added
						// to the newly registered record rather than the pre-import object.
						SecurityManager.getManager().modifyUser(user);
						user = SecurityManager.getManager().getUser(e.getInfo().getUid());
					}
					catch (CollisionDetectedException ex)
					{
						// This user is reported and skipped; the other selected users are still
						// added.
						FacesMessage msg = new FacesMessage(FacesMessage.SEVERITY_ERROR, ex.getLocalizedMessage(), ex.getLocalizedMessage());
						getFacesContext().addMessage(null, msg);
						continue;
					}
					catch (UserSynchronizeWarningException ex)
					{
						// The user is saved; only its synchronization with the user registry warned
						user = SecurityManager.getManager().getUser(e.getInfo().getUid());
					}
				}
				user.addGroupRoles(getRAMUser(), new RepositoryRole[]{getAdminRole()});
			}
		}
		// Drops cached search results and the administrator list so the next render shows the
		// added users.
		clearContext();
		return null;
	}

	/**
	 * Determine if an external user/group registry has been defined
	 * @return true if an external group registry exists
	 */
	public boolean isHasExternalGroupRegistry()
	{
		return CustomUserInformationManager.isValidCustomUserInformation();
	}

	/**
	 * Creates a List of UserTableEntry objects 
	 * initialized to include the external registry
	 * information that matches the search criteria
	 * @return a List of UserTableEntry objects
	 */
	private List searchUsersInRegistry() 
	{
		List result = null;
		// With no valid external registry or an empty search term, an empty list is returned
		// instead of searching.
		if (CustomUserInformationManager.isValidCustomUserInformation() && getUserSearchTerm() != null && getUserSearchTerm().length() > 0)
		{
				String term = getUserSearchTerm();
				
				CustomUserInformation[] users = UserSearchUtilities.searchCustomUsers(term);
				result = new ArrayList(users.length);
				for (int i = 0; i < users.length; i++)
				{
					result.add(new UserTableEntry(users[i]));
				}
				return result;
		}
		else
		{
			result = new ArrayList(0);
		}
		return result;
	}

	/**
	 * Creates a List of UserTableEntry objects 
	 * initialized to include the user 
	 * information that matches the search criteria
	 * @return a List of UserTableEntry objects
	 */
	private List searchUsersInDB()
	{
		if (getUserSearchTerm() == null || getUserSearchTerm().length() == 0)
		{
			return new ArrayList(0); // nothing to search for
		}
		Pattern p = UserSearchUtilities.getCaseInsensitiveUnicodePattern(getUserSearchTerm());
		List l = UserSearchUtilities.getRepositoryUsers();
		List newUsersList = new ArrayList();
		Iterator iter = l.iterator();
		while (iter.hasNext())
		{
			User u = (User)iter.next();
			boolean match = UserSearchUtilities.isMatch(u, p);
			
			if (match)
			{
				try {
					// Users whose information cannot be found are left out of the results instead
					// of failing the whole search.
					newUsersList.add(new UserTableEntry(SecurityManager.getManager().getUserInfo(u.getId())));
				} catch (UserNotFoundException e) {
					// ignore, don't add to the list.
				}
			}
		}
		return newUsersList;
	}
	/**
	 * Gets a List of all the users that match the search criteria
	 * @return the List of UserTableEntry objects
	 */
	public List getUserSearchResult()
	{
		if (userSearchResult == null)
		{
			// Results are kept in the view root's attributes so the same entries, with their
			// selection flags, are found again on postback within this view.
			userSearchResult =  (List)getFacesContext().getViewRoot().getAttributes().get(USER_SEARCH_RESULT_KEY);
		}
		// Only searches when nothing is cached; clearSearch removes the cache so a new search
		// runs.
		if (userSearchResult == null)
		{
			if (isSearchExternalRegistry())
			{
				userSearchResult = searchUsersInRegistry();
			}
			else
			{
				userSearchResult = searchUsersInDB();
			}
			getFacesContext().getViewRoot().getAttributes().put(USER_SEARCH_RESULT_KEY, userSearchResult);
		}
		return userSearchResult;
	}

	/**
	 * Gets the table object
	 * @return HtmlDataTableEx table
	 */
	public HtmlDataTableEx getTable() {
		return table;
	}

	/**
	 * Sets the table object
	 * @param table
	 */
	public void setTable(HtmlDataTableEx table) {
		this.table = table;
	}

	/**
	 * Gets the AJAX name
	 * @return AJAX name
	 */
	public String getAjaxAction() {
		return ajaxAction;
	}

	/*
	 * Used to clear search results
	 */
	private void clearSearch()
	{
		userSearchResult = null;
		getFacesContext().getViewRoot().getAttributes().remove(USER_SEARCH_RESULT_KEY);
	}
	/*
	 * Clears state information
	 */
	private void clearContext()
	{
		clearSearch();
		administrators = null;
		ajaxAction = "";
	}
	
	/**
	 * Sets the AJAX name
	 * @param ajaxAction
	 */
	public void setAjaxAction(String ajaxAction) {
		// Only the "searchUsr" action clears cached results; the stored action is always reset to
		// an empty string whatever value arrives.
		if ("searchUsr".equals(ajaxAction))
		{
			clearSearch();
		}
		this.ajaxAction = "";
	}

	/**
	 * Gets the user search term
	 * @return the user search term as a String
	 */
	public String getUserSearchTerm() {
		return userSearchTerm;
	}

	/**
	 * Sets the user search term
	 * @param userSearchTerm
	 */
	public void setUserSearchTerm(String userSearchTerm) {
		this.userSearchTerm = userSearchTerm;
	}

	/**
	 * Gets if to search the external registry
	 * @return true if the external registry should be searched
	 */
	public boolean isSearchExternalRegistry() {
		return searchExternalRegistry;
	}

	/**
	 * Sets if to search the external registry
	 * @param searchExternalRegistry
	 */
	public void setSearchExternalRegistry(boolean searchExternalRegistry) {
		this.searchExternalRegistry = searchExternalRegistry;
	}


}
