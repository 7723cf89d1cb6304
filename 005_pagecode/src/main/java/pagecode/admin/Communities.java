/*
 * Backs an administration page that lists repository groups, creates new ones with chosen
 * administrators, and deletes them. The group list is built lazily from the security manager, kept
 * in a field, and dropped by clearCache after each create or delete so the next read rebuilds it.
 * User search results live in the session map under RESULT_KEY, so they last across requests;
 * getSearchResults reads them or runs a new search, and createNewGroup turns them into the
 * administrator list. Entitlement checks decide both which groups are listed and whether the page
 * may render.
 */
package pagecode.admin;

import com.ibm.ram.repository.sdo.Entitlement;
import com.ibm.ram.repository.sdo.ResourceGroup;
import com.ibm.ram.repository.sdo.SDOFactory;
import com.ibm.ram.repository.sdo.User;
import com.ibm.ram.repository.security.CustomUserInformationManager;
import com.ibm.ram.repository.security.IUser;
import com.ibm.ram.repository.security.SecurityManager;
import com.ibm.ram.repository.web.bundles.WebMessages;
import com.ibm.ram.repository.web.users.UserResultEntry;
import com.ibm.ram.repository.web.users.UserSearchUtilities;

import java.text.Collator;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import javax.faces.application.FacesMessage;
import javax.faces.model.SelectItem;

import pagecode.PageCodeBase;

public class Communities
extends PageCodeBase
{
	private List					repositoryGroups;

	private List					usersList;

	private User					selectedUser;

	private String					newGroupName;

	private String					newGroupDescription;

	/**
	 * Id of the group picked for deletion; deleteRepositoryGroups acts only on cached groups whose
	 * id equals it.
	 */
	private int						groupToDelete		= -1;

	/**
	 * Only the exact value "delete" leaves the target group null in deleteRepositoryGroups; any
	 * other value, this default included, passes selectedTargetAssetGroup to deleteGroup.
	 */
	private String					deleteAssets		= "donotdelete";

	private ResourceGroup			selectedTargetAssetGroup;

	private boolean					searchLDAP			= false;

	/**
	 * Once set from the page, the next getSearchResults call clears the stored results and then
	 * resets this flag, so the clearing happens once.
	 */
	private boolean					clearWizard			= false;

	private UserResultEntry[]		resultEntries;

	private String					searchText;

	private boolean					createShowing		= false;

	public static final String		RESULT_KEY			= "communityAdminResults";

	public List getRepositoryGroups()
	{
		// Built on first use and reused until clearCache or setRepositoryGroups replaces it.
		if( repositoryGroups == null )
		{
			List groups = null;
			// Console administrators get every group the security manager returns for them; other
			// users get only the groups they administer.
			if( getRAMUser().isEntitled( SecurityManager.getManager().getConsoleGroup(), Entitlement.ADMIN_LITERAL ) )
			{
				groups = SecurityManager.getManager().getRepositoryGroups( getRAMUser() );
			}
			else
			{
				groups = Arrays.asList( getRAMUser().getAdminGroups() );
			}

			repositoryGroups = new ArrayList( groups.size() );
			for( Iterator iter = groups.iterator(); iter.hasNext(); )
			{
				ResourceGroup g = (ResourceGroup) iter.next();
				// The console group itself is never listed.
				if( g.getId() != SecurityManager.ID_CONSOLE_GROUP )
				{
					repositoryGroups.add( g );
				}
			}
			// Sorts by name using the page locale's collation rules, so ordering follows the
			// user's language rather than raw character codes.
			Collections.sort( repositoryGroups, new Comparator()
			{
				public int compare( Object o1, Object o2 )
				{
					return Collator.getInstance( getLocale() ).compare( ((ResourceGroup) o1).getName(), ((ResourceGroup) o2).getName() );
				}
			} );

		}
		return repositoryGroups;
	}

	public int getRowsPerPage()
	{
		return 25;
	}
	
	public int getRepositoryGroupCount()
	{
		return getRepositoryGroups().size();
	}

	public void setRepositoryGroups( List repositoryGroup )
	{
		this.repositoryGroups = repositoryGroup;
	}

	/**
	 * Builds a fresh list on each call, one item per cached group with the group as value and its
	 * name as label, in the same sorted order.
	 */
	public List getAssetTargetGroups()
	{
		List groups = new ArrayList( getRepositoryGroups().size() );

		for( Iterator iter = getRepositoryGroups().iterator(); iter.hasNext(); )
		{
			ResourceGroup g = (ResourceGroup) iter.next();
			groups.add( new SelectItem( g, g.getName() ) );
		}
		return groups;
	}

	public void setAssetTargetGroups()
	{
	}

	public String getNewGroupDescription()
	{
		return newGroupDescription;
	}

	public void setNewGroupDescription( String newGroupDescription )
	{
		this.newGroupDescription = newGroupDescription;
	}

	public String getNewGroupName()
	{
		return newGroupName;
	}

	public void setNewGroupName( String newGroupName )
	{
		this.newGroupName = newGroupName;
	}

	/**
	 * One placeholder user shared by all instances, offered as the first choice in the user list.
	 */
	private static final User	NO_USER	= SDOFactory.eINSTANCE.createUser();
	static
	{
		NO_USER.setName( "" );
	}

	public List getUsersList()
	{
		if( usersList == null )
		{
			List l = UserSearchUtilities.getRepositoryUsers();
			usersList = new ArrayList( l.size() );
			for( Iterator iter = l.iterator(); iter.hasNext(); )
			{
				User u = (User) iter.next();
				// Users with id 0 or 1 are not offered for selection.
				if( u.getId() != 0 && u.getId() != 1 )
				{
					usersList.add( new SelectItem( u, u.getName() ) );
				}
			}
			sortItems( usersList );
			// Inserted after sorting, so the placeholder always stays at index 0.
			usersList.add( 0, new SelectItem( NO_USER, "" ) );

		}
		return usersList;
	}

	public void setUsersList( List usersList )
	{
	}

	public User getSelectedUser()
	{
		return selectedUser;
	}

	public void setSelectedUser( User selectedUser )
	{
		this.selectedUser = selectedUser;
	}

	public int getGroupToDelete()
	{
		return groupToDelete;
	}

	public void setGroupToDelete( int id )
	{
		groupToDelete = id;
	}

	/**
	 * Returning null keeps JSF on the same page, which then reads the rebuilt group list.
	 */
	public String deleteRepositoryGroups()
	{
		ResourceGroup targetGroup = null;
		if( !getDeleteAssets().equals( "delete" ) )
		{
			targetGroup = getSelectedTargetAssetGroup();
		}

		List groups = new ArrayList();
		for( Iterator it = getRepositoryGroups().iterator(); it.hasNext(); )
		{
			ResourceGroup group = (ResourceGroup) it.next();
			if( group.getId() == getGroupToDelete() )
			{
				groups.add( group );
			}
		}
		SecurityManager.getManager().deleteGroup( getRAMUser(), groups, targetGroup );
		// Must follow the delete so the removed group vanishes from the cached list and stale
		// search results are dropped.
		clearCache();
		return null;
	}

	public String createNewGroup()
	{
		String msg = validateNewGroupName( getNewGroupName() );
		// On a bad name the message is attached to the dialog and the dialog is forced visible so
		// the user can correct it.
		if( msg != null )
		{
			getFacesContext().addMessage( "createForm:createDialog",
			                new FacesMessage( FacesMessage.SEVERITY_ERROR, msg, msg ) );
			setCreateDialogVisible( true );
			return null;
		}

		// Each user found by the current search is registered, and its uid becomes one of the new
		// group's administrators; with no results the array is empty.
		IUser users[] = UserSearchUtilities.getTargetUsers( getSearchResults() );

		String admins[] = new String[users.length];
		for( int i = 0; i < users.length; i++ )
		{
			UserSearchUtilities.registerUser( users[i] );
			admins[i] = users[i].getUid();
		}
		try
		{
			// A rejection from the security manager is shown in the dialog the same way as a local
			// validation error, and the cache is not cleared.
			SecurityManager.getManager().createGroup( getRAMUser(), getNewGroupName(), getNewGroupDescription(), admins );
		}
		catch( SecurityManager.InvalidCommunityParameters e )
		{
			getFacesContext().addMessage( "createForm:createDialog",
			                new FacesMessage( FacesMessage.SEVERITY_ERROR, e.getMessage(), e.getMessage() ) );
			setCreateDialogVisible( true );
			return null;
		}
		clearCache();
		return null;
	}

	public boolean isCreateDialogVisible()
	{
		// keep the dialog open while a name validation message is pending
		if( !createShowing && !getFacesContext().getMessages( "createForm:newGroupName" ).hasNext() )
		{
			return false;
		}
		return true;
	}

	public void setCreateDialogVisible( boolean showing )
	{
		createShowing = showing;
	}

	/**
	 * Forces getRepositoryGroups to rebuild and discards search results both in the field and in
	 * the session.
	 */
	private void clearCache()
	{
		repositoryGroups = null;
		resetWizard();
	}

	public String getDeleteAssets()
	{
		return deleteAssets;
	}

	public void setDeleteAssets( String deleteAssets )
	{
		this.deleteAssets = deleteAssets;
	}

	public ResourceGroup getSelectedTargetAssetGroup()
	{
		return selectedTargetAssetGroup;
	}

	public void setSelectedTargetAssetGroup( ResourceGroup targetAssetGroup )
	{
		selectedTargetAssetGroup = targetAssetGroup;
	}

	/**
	 * Returns null for an acceptable name, otherwise a formatted error message. Null or empty
	 * names fail, as does a case-insensitive match: with a group named "Tools", the name "tools"
	 * is rejected. It checks the security manager's list for this user, not the cached list.
	 */
	public String validateNewGroupName( String name )
	{
		String returnVal = null;
		boolean error = (name == null || name.length() == 0);

		// check to make sure the group doesn't already exist
		for( Iterator iter = SecurityManager.getManager().getRepositoryGroups( getRAMUser() ).iterator(); iter.hasNext(); )
		{
			ResourceGroup group = (ResourceGroup) iter.next();
			if( group.getName().equalsIgnoreCase( name ) )
			{
				error = true;
				break;
			}
		}

		if( error )
		{
			returnVal = MessageFormat.format( WebMessages.getString( "admin_repository_group_exists" ), name );
		}

		return returnVal;
	}

	public String getRepositoryGroupId()
	{
		return Integer.toString( SecurityManager.CONSOLE_GROUP_ADMIN_ROLE_ID );
	}

	public void setRepositoryGroupId( String value )
	{
	}

	/**
	 * A user who sees no groups must hold console administrator entitlement for the page to
	 * render.
	 */
	public String checkRender()
	{
		if( getRepositoryGroups().size() == 0 )
		{
			getRAMUser().assertEntitled( SecurityManager.getManager().getConsoleGroup(), Entitlement.ADMIN_LITERAL );
		}
		return null;
	}

	public UserResultEntry[] getSearchResults()
	{
		if( clearWizard )
		{
			resetWizard();
			clearWizard = false;
		}
		// Always re-read from the session, so results stored by an earlier request in the same
		// session are reused.
		resultEntries = (UserResultEntry[]) getFacesContext().getExternalContext().getSessionMap().get( RESULT_KEY );

		// A new search runs only when nothing is stored and the search text is non-empty.
		if( resultEntries == null && getSearchText() != null && !getSearchText().equals( "" ) )
		{
			searchUsers();
		}
		return resultEntries;
	}

	private UserResultEntry[] searchUsers()
	{

		resultEntries = UserSearchUtilities.searchUsers( getSearchText(), getSearchLDAP() );

		// Stored so later requests and createNewGroup see the same results without searching
		// again.
		getFacesContext().getExternalContext().getSessionMap().put( RESULT_KEY, resultEntries );
		return resultEntries;
	}

	public String getSearchText()
	{
		return searchText;
	}

	public void setSearchText( String text )
	{
		if( searchText == null || !searchText.equals( text ) )
		{
			this.searchText = text;
		}
	}

	public boolean getSearchLDAP()
	{
		return searchLDAP;
	}

	public void setSearchLDAP( boolean scope )
	{
		this.searchLDAP = scope;
	}

	public boolean isShowSearchScopeOption()
	{
		return CustomUserInformationManager.isValidCustomUserInformation();
	}

	private void resetWizard()
	{
		resultEntries = null;
		getFacesContext().getExternalContext().getSessionMap().remove( RESULT_KEY );
	}

	public String getClearWizard()
	{
		return String.valueOf( clearWizard );
	}

	public void setClearWizard( String value )
	{
		// A null value throws NullPointerException; any value other than "true" clears the flag.
		clearWizard = value.equals( "true" );
	}

	public boolean isRepositoryAdmin()
	{
		return getRAMUser().isEntitled( SecurityManager.getManager().getConsoleGroup(), Entitlement.ADMIN_LITERAL );
	}

}
