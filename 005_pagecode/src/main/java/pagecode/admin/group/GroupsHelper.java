package pagecode.admin.group;

import com.ibm.ram.repository.sdo.ResourceGroup;
import com.ibm.ram.repository.sdo.User;
import com.ibm.ram.repository.sdo.UserGroup;
import com.ibm.ram.repository.sdo.UserGroup_User;
import com.ibm.ram.repository.security.IInternalUser;
import com.ibm.ram.repository.security.IUser;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The user groups of a community that a member belongs to, as rows of the members table.
 */
public class GroupsHelper {

	/** A user group in a member's row. */
	public static class TableEntry {

		private final UserGroup userGroup;

		TableEntry(UserGroup userGroup) {
			this.userGroup = userGroup;
		}

		public UserGroup getUserGroup() {
			return userGroup;
		}
	}

	private final ResourceGroup group;

	public GroupsHelper(ResourceGroup group) {
		this.group = group;
	}

	/** The user's groups of this community. */
	public TableEntry[] createUserGroupEntries(User user) {
		List entries = new ArrayList();
		for (Iterator i = user.getUsergroupUsers().iterator(); i.hasNext();) {
			UserGroup userGroup = ((UserGroup_User) i.next()).getUserGroup();
			if (userGroup != null && userGroup.getResourceGroupId() == group.getId()) {
				entries.add(new TableEntry(userGroup));
			}
		}
		return (TableEntry[]) entries.toArray(new TableEntry[entries.size()]);
	}

	/** The groups of this community of a user as the security manager gives it. */
	public TableEntry[] createUserGroupEntries(IUser user) {
		return createUserGroupEntries(((IInternalUser) user).getDBUser());
	}
}
