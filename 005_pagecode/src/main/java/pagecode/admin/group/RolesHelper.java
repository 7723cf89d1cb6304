/*
 * Builds the rows of a role table for one resource group, showing which roles a user holds and
 * how. A role can be held directly or through a user group, or inherited from the ram.anyuser and
 * ram.registereduser accounts. TableEntry holds one row, and its setters recompute the icon and
 * hover text from the inherited, user-group and built-in flags. The helper caches those two
 * accounts' roles and the inherited rows the first time they are needed, so one instance keeps
 * showing the group's roles as they were then. The public createUserRoleEntries overloads gather a
 * user's roles for the group, merge them with the inherited rows and sort the result.
 */
package pagecode.admin.group;

import com.ibm.ram.repository.sdo.GroupUserRole;
import com.ibm.ram.repository.sdo.RepositoryRole;
import com.ibm.ram.repository.sdo.ResourceGroup;
import com.ibm.ram.repository.sdo.RoleType;
import com.ibm.ram.repository.sdo.User;
import com.ibm.ram.repository.sdo.UserGroup_Role;
import com.ibm.ram.repository.sdo.UserGroup_User;
import com.ibm.ram.repository.security.IUser;
import com.ibm.ram.repository.security.SecurityManager;
import com.ibm.ram.repository.web.RAMImageRegistry;

import java.text.Collator;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import pagecode.PageCodeBase;

public class RolesHelper extends PageCodeBase
{
	/**
	 * One row of the role table. The flag fields are visible within the package, but role,
	 * repository, inherited and userGroup should be changed through their setters so the image and
	 * hover text stay in step.
	 */
	public static class TableEntry
	{
		RepositoryRole role;
		boolean selected = false;
		boolean canSelect = true;
		boolean repository = false;
		boolean inherited = false;
		boolean userGroup = false;
		boolean assetRelationshipRole;
		boolean adminRole;
		private String image;
		private String hoverText;
		private String computedHoverText;
		private String imageHoverText;

		/**
		 * The description must be stored before setRole runs, because setRole marks admin and
		 * asset-relationship roles as built in, and setRepository then prefixes the stored hover
		 * text.
		 */
		TableEntry(RepositoryRole role)
		{
			setHoverText(role.getDescription());
			setRole(role);
		}

		public RepositoryRole getRole()
		{
			return role;
		}

		public void setRole(RepositoryRole role)
		{
			this.role = role;
			this.assetRelationshipRole = role.isAssetRelationship();
			this.adminRole = role.getRoleType() == RoleType.ADMIN_LITERAL;
			// Admin and asset-relationship roles count as built in; setRepository also refreshes
			// the image.
			this.setRepository(assetRelationshipRole || adminRole);
		}

		public boolean isSelected()
		{
			return selected;
		}

		public void setSelected(boolean selected)
		{
			this.selected = selected;
		}

		public String getHoverText()
		{
			// Built once from hoverText and the inherited flag; setInherited and setUserGroup
			// clear it so the next call rebuilds it.
			if (computedHoverText == null) {
				computedHoverText = isInherited() ? MessageFormat.format("Inherited: {0}", hoverText) : hoverText;
			}
			return computedHoverText;
		}

		public void setHoverText(String hoverText)
		{
			this.hoverText = hoverText;
		}

		public String getImage()
		{
			return image;
		}

		public void setImage(String image)
		{
			this.image = image;
		}

		public void setImageHoverText(String imageHoverText)
		{
			this.imageHoverText = imageHoverText;
		}

		public String getImageHoverText()
		{
			// When no hover text was set explicitly, falls back to the registry's text for the
			// current image path.
			if (imageHoverText == null)
			{
				imageHoverText = RAMImageRegistry.getImageHoverText(image);
			}
			return imageHoverText;
		}

		public boolean isInherited()
		{
			return inherited;
		}

		public void setInherited(boolean inherited)
		{
			// Clears the cached hover text so the inherited prefix is recomputed on the next read.
			computedHoverText = null;
			this.inherited = inherited;
			setImage();
		}

		public boolean isUserGroup()
		{
			return userGroup;
		}

		public void setUserGroup(boolean userGroup)
		{
			computedHoverText = null;
			this.userGroup = userGroup;
			setImage();
		}
		
		public void setImage()
		{
			// The built-in flag is tested first, so a built-in role never gets the user-group
			// image, and inherited is tested before user group. Each branch sets the image and its
			// hover text from the same registry index.
			if (isRepository())
			{
				if (isInherited()) {
					setImage( RAMImageRegistry.getImagePath(5));
					setImageHoverText(RAMImageRegistry.getImageHoverText(5));
				}
				else
				{
					setImage( RAMImageRegistry.getImagePath(3));
					setImageHoverText(RAMImageRegistry.getImageHoverText(3));
				}
			}
			else
			{
				if (isInherited()) {
					setImage( RAMImageRegistry.getImagePath(4));
					setImageHoverText(RAMImageRegistry.getImageHoverText(4));
				}
				else {
					if (isUserGroup()){
						setImage( RAMImageRegistry.getImagePath(28));
						setImageHoverText(RAMImageRegistry.getImageHoverText(28));
					}
					else {
						setImage( RAMImageRegistry.getImagePath(2));
						setImageHoverText(RAMImageRegistry.getImageHoverText(2));
					}
				}
			}
		}

		public boolean isRepository()
		{
			return repository;
		}

		public void setRepository(boolean repository)
		{
			this.repository = repository;
			if (repository)
			{
				// Marks built-in roles by prefixing the stored description.
				setHoverText("Built in , " + hoverText);
			}
			setImage();
		}

		public boolean isAdminRole()
		{
			return adminRole;
		}

		public void setAdminRole(boolean isAdminRole)
		{
			this.adminRole = isAdminRole;
		}

		public boolean isAssetRelationshipRole()
		{
			return assetRelationshipRole;
		}

		public void setAssetRelationshipRole(boolean assetRelationshipRole)
		{
			this.assetRelationshipRole = assetRelationshipRole;
		}

		public String toString()
		{
			return getHoverText();
		}

		public boolean isCanSelect() {
			return canSelect;
		}

		public void setCanSelect(boolean canSelect) {
			this.canSelect = canSelect;
		}
	};
	
	/**
	 * Roles of the two accounts in this group, fetched once and then reused.
	 */
	private RepositoryRole[] anonymousUserRoles;
	private RepositoryRole[] registeredUserRoles;
	/**
	 * Cached inherited rows: the registered list comes from the anonymous roles, and the general
	 * list adds the registered-only roles to it.
	 */
	private TableEntry[] generalInheritedRoleEntries;
	private TableEntry[] registeredInheritedRoleEntries;
	
	private ResourceGroup group;
	
	public RolesHelper(ResourceGroup group)
	{
		this.group = group;
	}
	
	public TableEntry createEntry(RepositoryRole role, String uid)
	{
		TableEntry entry = new TableEntry(role);
		// With a null uid the row is inherited when either account holds the role. With
		// ram.registereduser it is inherited only when the anonymous account holds it. Any other
		// uid leaves the flag for the caller to set.
		if (uid == null)
		{ // Anonymous or Registered Users
			if(isContain(getAnonymousUserRoles(), role) || isContain(getRegisteredUserRoles(), role))
			{
				entry.setInherited(true);
			}
		}
		else if (uid.equals("ram.registereduser"))
		{ // Registered users inherit the anonymous user roles
			if (isContain(getAnonymousUserRoles(), role))
			{
				entry.setInherited(true);
			}
		}
		entry.setImage();
		return entry;
	}
	
	private RepositoryRole[] getAnonymousUserRoles()
	{
		if (anonymousUserRoles == null)
		{
			// Asks the security manager for the account and its roles in this group on first use
			// only.
			IUser anonUser = SecurityManager.getManager().getUser("ram.anyuser");
			anonymousUserRoles = anonUser.getRolesInGroup(anonUser, group);
		}
		return anonymousUserRoles;
	}
	
	private RepositoryRole[] getRegisteredUserRoles()
	{
		if (registeredUserRoles == null)
		{
		IUser regUser = SecurityManager.getManager().getUser("ram.registereduser");
		registeredUserRoles = regUser.getRolesInGroup(regUser, group);
		}
		return registeredUserRoles;
		}
	
	boolean isContain(RepositoryRole[] list, RepositoryRole role)
	{
		// Matches by role ID, not by object identity; list must not be null.
		for(int i = 0; i<list.length; i++)
		{
			if (list[i].getId() == role.getId())
			{
				return true;
			}
		}
		return false;
	}
	/**
	 * Sort the roles in list based on a hard coded criteria
	 * @param roles -- a list of TableEntry objects.
	 */
	public void sortRoles(List roles)
	{
		// Orders by a three-bit key: inherited adds 0 (else 4), user group 0 (else 2), built in 0
		// (else 1), so smaller keys come first. Example: an inherited built-in row scores 0+2+0 =
		// 2 and sorts before a plain explicit role at 4+2+1 = 7. Ties are broken by role name.
		Collections.sort(roles, new Comparator()
		{
			// Locale-aware name comparison using the page locale, created once per sort.
			Collator c = Collator.getInstance(getLocale());
			public int compare(Object o1, Object o2)
			{
				TableEntry e1 = (TableEntry)o1;
				TableEntry e2 = (TableEntry)o2;
				int e1Key = (e1.isInherited() ? 0 : 4) + (e1.isUserGroup() ? 0 : 2) + (e1.isRepository() ? 0 : 1);
				int e2Key = (e2.isInherited() ? 0 : 4) + (e2.isUserGroup() ? 0 : 2) + (e2.isRepository() ? 0 : 1);
				if (e1Key < e2Key)
					return -1;
				if (e1Key > e2Key)
					return 1;
				return c.compare(e1.getRole().getName(), e2.getRole().getName());
			}
		});
	}
	
	private boolean isValidInheritedRole(RepositoryRole role)
	{
		// Only this group's roles that are not asset relationships are shown as inherited.
		if (role.getResourceGroupId() == group.getId() && !role.isAssetRelationship())
		{
			return true;
		}
		return false;
	}
	
	public TableEntry[] getInheritedRoleEntries(String uid)
	{
		// The anonymous account inherits from no one, so it gets no inherited rows.
		if (uid.equals("ram.anyuser"))
			{
			return new TableEntry[0];
			}
		
		// Entries are built with a null uid, so each one is marked inherited by createEntry.
		if(registeredInheritedRoleEntries == null)
		{
			List entries = new ArrayList();
			RepositoryRole[] aRoles = getAnonymousUserRoles();
			for (int i=0; i<aRoles.length; i++)
			{
				if (isValidInheritedRole(aRoles[i]))
				{
					entries.add(createEntry(aRoles[i], null));
				}
			}
			registeredInheritedRoleEntries = (TableEntry[])entries.toArray(new TableEntry[entries.size()]);
		}
		
		if (uid.equals("ram.registereduser"))
		{
			return registeredInheritedRoleEntries;
		}
		
		if (generalInheritedRoleEntries == null)
		{
			// Copies the registered list so the cached array is not changed while the
			// registered-only roles are appended.
			List entries = new ArrayList(Arrays.asList(registeredInheritedRoleEntries));
			
			RepositoryRole[] aRoles = getAnonymousUserRoles();
			
			RepositoryRole[] rRoles = getRegisteredUserRoles();
			for (int i=0; i<rRoles.length; i++)
			{
				// Skips roles already covered by the anonymous list, so no role appears twice
				// among the inherited rows.
				if (! isContain(aRoles, rRoles[i]) && isValidInheritedRole(rRoles[i]))
				{
					entries.add(createEntry(rRoles[i], null));
				}
			}
			
			generalInheritedRoleEntries = (TableEntry[])entries.toArray(new TableEntry[entries.size()]);
		}
		// The cached arrays and their entries are shared across calls on this helper.
		return generalInheritedRoleEntries;
	}
	
	private boolean isInternalRole(RepositoryRole r)
	{
		// Asset relationships and the three named asset roles count as internal and are hidden
		// unless repository roles are requested.
		if(r.isAssetRelationship()
			|| r.getName().equals("Asset Review Board")
			|| r.getName().equals("Asset Owner")
			|| r.getName().equals("Asset Reviewer"))
			{
			return true;
			}
		return false;
	}
	
	public TableEntry[] createUserRoleEntries(String uid, List allExplicitUserRoles, List allUserGroupRoles, boolean includeRepositoryRoles)
	{
		TableEntry[] inheritedRoleEntries = getInheritedRoleEntries(uid);
		// Starts from a new list so the cached inherited array itself is never modified.
		List rolesEntries = new ArrayList(Arrays.asList(inheritedRoleEntries));

		// Whether this group is the console group; decides how the console admin role is shown
		// below.
		boolean repositoryGroup = group.getId() == SecurityManager.ID_CONSOLE_GROUP;

		Iterator iter = allExplicitUserRoles.iterator();
		while (iter.hasNext())
		{
			RepositoryRole r = (RepositoryRole)iter.next();
			
			if (includeRepositoryRoles == false && isInternalRole(r))
			{
				continue;				
			}
			
			if (r.getId() == SecurityManager.CONSOLE_GROUP_ADMIN_ROLE_ID && ! repositoryGroup)
			{
				// this assignment of repository admin role is not applicable in non-repo system/console groups, just need to regard it as inherited from repository admin group
				TableEntry re = createEntry(r, uid);
				re.setInherited(true);
				re.setImage();
				rolesEntries.add(re);
			}
			else if (r.getResourceGroupId() == this.group.getId())
			{
				TableEntry re = createEntry(r, uid);
				// An explicit assignment is shown as the user's own, even when createEntry marked
				// it inherited because the anonymous account also holds it.
				if (re.isInherited())
				{
					re.setInherited(false);
				}
				rolesEntries.add(re);
			}
		}
		
		// User-group roles follow the same rules as explicit roles, but rows of this group are
		// flagged as coming from a user group.
		Iterator iter1 = allUserGroupRoles.iterator();
		while (iter1.hasNext())
		{
			RepositoryRole r = (RepositoryRole)iter1.next();
			
			if (includeRepositoryRoles == false && isInternalRole(r))
			{
				continue;				
			}
			
			if (r.getId() == SecurityManager.CONSOLE_GROUP_ADMIN_ROLE_ID && ! repositoryGroup)
			{
				// this assignment of repository admin role is not applicable in non-repo system/console groups, just need to regard it as inherited from repository admin group
				TableEntry re = createEntry(r, uid);
				re.setInherited(true);
				rolesEntries.add(re);
			}
			else if (r.getResourceGroupId() == this.group.getId())
			{
				TableEntry re = createEntry(r, uid);
				// Clearing inherited before setting the user-group flag makes setImage pick the
				// user-group image unless the role is built in.
				re.setInherited(false);
				re.setUserGroup(true);
				rolesEntries.add(re);
			}
		}
		sortRoles(rolesEntries);
		return (TableEntry[])rolesEntries.toArray(new TableEntry[rolesEntries.size()]);		

	}
	
	public TableEntry[] createUserRoleEntries(User targetUser)
	{		
		// Explicit roles come from the user's group-role assignments, filtered to this group.
		List gurs = targetUser.getGroupUserRoles();
		List explicitRoles = new ArrayList(gurs.size());
		
		for (Iterator guritr = gurs.iterator(); guritr.hasNext();)
		{
			RepositoryRole role = ((GroupUserRole)guritr.next()).getRepositoryRole();
			if (role.getResourceGroupId() == group.getId())
			{
				explicitRoles.add(role);
			}
		}

		List userGroupRoles = new ArrayList(gurs.size());
		// Walks every user group the user belongs to and collects that group's roles in this
		// resource group.
		for (Iterator ugitr= targetUser.getUsergroupUsers().iterator(); ugitr.hasNext();)
		{		
			for (Iterator ugrItr = ((UserGroup_User)ugitr.next()).getUserGroup().getUsergroupRoles().iterator(); ugrItr.hasNext();)
			{										
				RepositoryRole role = ((UserGroup_Role)ugrItr.next()).getRepositoryrole();				
				if (role.getResourceGroupId() == group.getId())
				{
					userGroupRoles.add(role);
				}					
			}
		}
		// This overload always includes internal roles.
		return createUserRoleEntries(targetUser.getUserid(), explicitRoles, userGroupRoles, true);
	}

	public TableEntry[] createUserRoleEntries(IUser targetUser, boolean includeRepositoryRoles)
	{
		// Reads the explicit and user-group roles for this group straight from the security
		// layer's user object.
		return createUserRoleEntries(targetUser.getUid(),
				Arrays.asList(targetUser.getExplicitRolesInGroup(targetUser, group)),
				Arrays.asList(targetUser.getUserGroupRolesInGroup(targetUser, group)),
				includeRepositoryRoles); 
	}
}
