/*
 * Backs a page where an administrator views and changes one target user's roles within one
 * resource group. The group, the target user, their explicit and user-group roles, and the group's
 * defined roles are each loaded on first use and cached in fields. Two tables are built from
 * these: the roles the user holds explicitly, and the group's remaining roles. getAllRoles merges
 * them into one sorted list that shares the same entry objects, so the select and clear actions on
 * either table show up there too. updateRoles writes the selected entries back to the user, then
 * clears the cached state so the next render reloads it.
 */
package pagecode.admin.group;

import com.ibm.ram.repository.sdo.Entitlement;
import com.ibm.ram.repository.sdo.RepositoryRole;
import com.ibm.ram.repository.sdo.ResourceGroup;
import com.ibm.ram.repository.security.IUser;
import com.ibm.ram.repository.security.UserSearchUtilities;
import com.ibm.ram.repository.web.RAMImageRegistry;
import com.ibm.ram.repository.web.bundles.WebMessages;
import com.ibm.websphere.security.UserRegistry;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.faces.FacesException;
import javax.faces.application.FacesMessage;
import javax.naming.InitialContext;

import org.apache.log4j.Logger;

import pagecode.PageCodeBase;
import pagecode.admin.group.RolesHelper.TableEntry;

public class UserRoles extends PageCodeBase {

    private Logger logger = Logger.getLogger(UserRoles.class);

    /**
     * Entry tables for the page: assignedRoles from the user's explicit roles, groupRoles from
     * group roles the user lacks, allRoles from both.
     */
    private TableEntry[] assignedRoles, groupRoles, allRoles;

    private RepositoryRole[] currentUserRoles, currentUserGroupRoles, baseGroupRoles;

    private RolesHelper helper;

    private ResourceGroup group;

    private IUser targetUser;


    public UserRoles() {

    }

    /**
     * Requires the signed-in user to hold ADMIN entitlement on the group; returning null keeps the
     * page without navigating.
     */
    public String checkRender() {
        // force security check
        getRAMUser().assertEntitled(getGroup(), Entitlement.ADMIN_LITERAL);
        return null;
    }

    /**
     * A non-null value set here is returned by getGroupRoles instead of computing the table.
     */
    public void setGroupRoles(TableEntry[] groupRoles) {
        this.groupRoles = groupRoles;
    }

    public IUser getTargetUser() {
        if (targetUser == null) {
            targetUser = getRAMTargetUser();
        }
        return targetUser;
    }

    /**
     * Like the other empty setters here, this lets the page bind the property while the getter
     * keeps computing its value.
     */
    public void setTargetUser(IUser targetUser) {}

    public ResourceGroup getGroup() {
        if (group == null) {
            group = getRAMGroup();
        }
        return group;
    }

    public void setGroup(ResourceGroup group) {}

    private RepositoryRole[] getCurrentUserRoles() {
        if (currentUserRoles == null) {
            currentUserRoles = getTargetUser().getExplicitRoles();
        }
        return currentUserRoles;
    }

    private RepositoryRole[] getCurrentUserGroupRoles() {
        if (currentUserGroupRoles == null) {
            currentUserGroupRoles = getTargetUser().getUserGroupRoles();
        }
        return currentUserGroupRoles;
    }

    private TableEntry[] getAssignedRoles() {
        if (assignedRoles == null) {
            assignedRoles = getHelper().createUserRoleEntries(getTargetUser().getUid(), Arrays.asList(getCurrentUserRoles()), Arrays.asList(getCurrentUserGroupRoles()),
                                                              true);
        }
        return assignedRoles;
    }

    public void setAssignedRoles(TableEntry[] assignedRoles) {}

    private TableEntry[] getGroupRoles() {
        if (groupRoles == null) {
            RepositoryRole[] baseRoles = getBaseGroupRoles();
            RepositoryRole[] userRoles = getCurrentUserRoles();
            // The base role count is an upper bound on the entries, since roles are only ever
            // dropped.
            List entries = new ArrayList(baseRoles.length);
            int i, j;
            for (j = 0; j < baseRoles.length; j++) {
                //Remove AssetRelationshipRoles from this table
                if (!baseRoles[j].isAssetRelationship()) {
                    boolean exist = false;
                    for (i = 0; i < userRoles.length; i++) {
                        // A group role is listed only if the user doesn't hold it explicitly; base
                        // roles A, B, C with the user holding B give entries for A and C.
                        if (userRoles[i].getId() == baseRoles[j].getId()) {
                            exist = true;
                            break;
                        }
                    }
                    if (!exist) {
                        TableEntry e = getHelper().createEntry(baseRoles[j], getTargetUser().getUid());
                        entries.add(e);
                    }
                }
            }
            getHelper().sortRoles(entries);
            groupRoles = (TableEntry[]) entries.toArray(new TableEntry[entries.size()]);
        }
        return groupRoles;
    }

    public TableEntry[] getAllRoles() {
        if (allRoles == null) {

            TableEntry[] assignedEntries = getAssignedRoles();
            TableEntry[] groupEntries = getGroupRoles();
            int i;
            // all assigned roles should be selected
            for (i = 0; i < assignedEntries.length; i++) {
                // Roles the user already holds start checked, so submitting without changes writes
                // the same roles back.
                assignedEntries[i].setSelected(true);
            }
            // The list copies references, so allRoles holds the same entry objects as both tables.
            List allEntries = new ArrayList(Arrays.asList(assignedEntries));
            allEntries.addAll(Arrays.asList(groupEntries));
            getHelper().sortRoles(allEntries);
            allRoles = (TableEntry[]) allEntries.toArray(new TableEntry[allEntries.size()]);
        }
        return allRoles;
    }

    public boolean isCanAssign() {
        if (getGroupRoles().length > 0) {
            return true;
        }
        return false;
    }

    public void setCanAssign(boolean canAssign) {}

    public boolean isCanUnAssign() {
        if (getAssignedRoles().length > 0) {
            return true;
        }
        return false;
    }

    public void setCanUnAssign(boolean canUnAssign) {}

    public String updateRoles() {
        long start = System.currentTimeMillis();
        // Only entries that are selected, not inherited and not asset relationship roles are
        // written: with A selected, B inherited and selected, and C unselected, only A's role is
        // sent.
        TableEntry[] entries = getAllRoles();
        List assignedRoles = new ArrayList();
        int i;
        for (i = 0; i < entries.length; i++) {
            //Only assign roles that are:
            // - not inherited
            // - are not asset to asset relationship roles
            // - are selected
            if (!entries[i].isInherited() && !entries[i].isAssetRelationshipRole() && entries[i].isSelected()) {
                assignedRoles.add(entries[i].getRole());
            }
        }
        // The user is fetched again here instead of from the cached targetUser field.
        IUser user = getRAMTargetUser();
        if (UserSearchUtilities.isUnknownUser(user)) {
            // a user of the user registry who has not signed in yet is stored as a sign-in stores it
            if (!isInUserRegistry(user.getUid())) {
                String message = MessageFormat.format(WebMessages.getString("UserDetail.1"), user.getUid()); //$NON-NLS-1$
                getFacesContext().addMessage(null, new FacesMessage(FacesMessage.SEVERITY_ERROR, message, null));
                return null;
            }
            // The registered user object replaces the unknown one before the roles are updated.
            user = UserSearchUtilities.registerUser(user);
        }
        user.updateGroupRoles(getRAMUser(), getGroup(), (RepositoryRole[]) assignedRoles.toArray(new RepositoryRole[assignedRoles.size()]));
        if (logger.isDebugEnabled()) {
            logger.debug("Finish updateRoles() in: " + (System.currentTimeMillis() - start) + " ms.");
        }

        // The caches are cleared so the next getters reload the roles just stored instead of
        // showing stale tables.
        resetContext();

        return "success";
    }

    /**
     * Whether the application server's user registry holds the user.
     */
    private boolean isInUserRegistry(String uid) {
        try {
            // The registry is looked up through JNDI, and any lookup or query exception is
            // rethrown as a FacesException.
            return ((UserRegistry) new InitialContext().lookup("java:comp/env/UserRegistry")).isValidUser(uid); //$NON-NLS-1$
        } catch (Exception e) {
            throw new FacesException(e);
        }
    }

    /**
     * helper and baseGroupRoles are not cleared here and stay cached in this bean.
     */
    private void resetContext() {
        groupRoles = null;
        assignedRoles = null;
        allRoles = null;
        currentUserRoles = null;
        currentUserGroupRoles = null;
        group = null;
        targetUser = null;
    }

    /**
     * The selected field is written directly on each entry, and the change is visible through
     * allRoles because the entry objects are shared.
     */
    private void setSelected(TableEntry[] list, boolean b) {
        for (int i = 0; i < list.length; i++) {
            list[i].selected = b;
        }
    }

    /**
     * Each of these four actions changes check marks only, returning null to show the same page
     * again.
     */
    public String clearAssigned() {
        setSelected(getAssignedRoles(), false);
        return null;
    }

    public String selectAssigned() {
        setSelected(getAssignedRoles(), true);
        return null;
    }

    public String clearNotAssigned() {
        setSelected(getGroupRoles(), false);
        return null;
    }

    public String selectNotAssigned() {
        setSelected(getGroupRoles(), true);
        return null;
    }

    public String getDisplayName() {
        // The message pattern is filled with the target user's name first and uid second.
        return MessageFormat.format(WebMessages.getString("common_user_id"), getTargetUser().getName(), getTargetUser().getUid()); //$NON-NLS-1$
    }

    public void setDisplayName(String displayName) {}

    public String getUserImageAlt() {
        // Image index 1 is used for repository users and 0 for other users, matching getUserImage.
        if (getTargetUser().isRepositoryUser()) {
            return RAMImageRegistry.getImageHoverText(1);
        }
        return RAMImageRegistry.getImageHoverText(0);
    }

    public String getUserImage() {
        if (getTargetUser().isRepositoryUser()) {
            return RAMImageRegistry.getImagePath(1);
        }
        return RAMImageRegistry.getImagePath(0);
    }

    public void setUserImage(String userImage) {}

    private RolesHelper getHelper() {
        if (helper == null) {
            helper = new RolesHelper(getGroup());
        }
        return helper;
    }

    private RepositoryRole[] getBaseGroupRoles() {
        if (baseGroupRoles == null) {
            // The group's defined roles come from the security manager once per bean and feed
            // getGroupRoles.
            baseGroupRoles = com.ibm.ram.repository.security.SecurityManager.getManager().getRoles(getGroup());
        }
        return baseGroupRoles;
    }

    public String getNullImage() {
        // The image path is prefixed with the request's context path and a slash, giving an
        // absolute URL path.
        return getFacesContext().getExternalContext().getRequestContextPath() + '/' + RAMImageRegistry.getImagePath(8);
    }

    public void setNullImage(String nullImage) {}
}
