/*
 * Answers a web GET for user groups by turning repository and security data into
 * UserGroupInformation arrays. getUserGroups takes one of two paths: a non-empty groupId looks up
 * a single group through the security manager, and otherwise communityId, with optional search
 * text q, selects a community whose groups are listed or searched. The overloaded copy methods map
 * search result entries, repository UserGroup objects and security UserGroupInstance objects onto
 * the shared result type. Each failure that is caught is logged at info level and ends in an empty
 * array rather than null.
 */
package com.ibm.ram.repository.web.internal.services;

import com.ibm.ram.common.data.CommunityInformation;
import com.ibm.ram.common.data.UserGroupInformation;
import com.ibm.ram.repository.core.IRepositoryAccess;
import com.ibm.ram.repository.sdo.RAMDataRoot;
import com.ibm.ram.repository.sdo.ResourceGroup;
import com.ibm.ram.repository.sdo.UserGroup;
import com.ibm.ram.repository.security.IUser;
import com.ibm.ram.repository.security.UserGroupInstance;
import com.ibm.ram.repository.security.UserGroupResultEntry;
import com.ibm.ram.repository.security.UserSearchUtilities;
import com.ibm.ram.repository.util.DataUtilities;

import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.log4j.Logger;

@InternalService()
public class UserGroupService {

    private static Logger logger = Logger.getLogger(UserGroupService.class);

    /**
     * Parameters are read from the map as Strings, and groupId takes precedence, so communityId
     * and q are ignored whenever groupId is non-empty.
     */
    @InternalServiceGet
    public UserGroupInformation[] getUserGroups(IUser user,
            Map parameters) {
        String groupId = (String) parameters.get("groupId"); //$NON-NLS-1$
        if (groupId != null && groupId.length() > 0) {
            UserGroupInformation[] ret = null;
            try {
                // For example, groupId "12" parses to 12 and yields a one-element array, while
                // "abc" throws NumberFormatException, which is logged and ends in an empty array.
                UserGroupInstance group = com.ibm.ram.repository.security.SecurityManager
                        .getManager().getUserGroup(Integer.parseInt(groupId));
                if (group != null) {
                    ret = new UserGroupInformation[1];
                    ret[0] = copy(group);
                }
            } catch (NumberFormatException e) {
                logger.info(groupId
                        + " is not a valid user group ID"); //$NON-NLS-1$
            } catch (IRepositoryAccess.UserGroupNotFoundException e) {
                logger.info("User group " + groupId + " was not found"); //$NON-NLS-1$ //$NON-NLS-2$
            }
            // Reached when the ID is malformed, the group is not found, or the manager returned
            // null, so the caller still gets an array.
            if (ret == null) {
                ret = new UserGroupInformation[0];
            }
            return ret;
        }

        String communityId = (String) parameters.get("communityId"); //$NON-NLS-1$
        String q = (String) parameters.get("q"); //$NON-NLS-1$

        ResourceGroup community = null;
        UserGroupInformation[] userGroups = null;
        try {
            // A missing communityId reaches parseInt as null, which throws NumberFormatException
            // and ends in an empty result.
            int id = Integer.parseInt(communityId);
            // Any ID other than -1 must match one of the caller's member communities, and the loop
            // keeps the last match; -1 skips this membership check.
            if (id != -1) {
                ResourceGroup[] list = user.getMemberGroups();
                for (int i = 0; i < list.length; i++) {
                    if (list[i].getId() == id) {
                        community = list[i];
                    }
                }
            }

            if (id == -1 || community != null) {
                // Even a matched community is reloaded from the repository, and the first resource
                // group in the returned root is used for the listing.
                RAMDataRoot userRoot = IRepositoryAccess.FACTORY.getInstance().getResourceGroup(id, true);
                community = userRoot.getResourceGroups().get(0);
                // A non-empty q searches the community's groups with an English locale; otherwise
                // every group attached to the community is copied. In both cases a single copy of
                // the community is attached to every result entry.
                if (q != null && q.length() > 0) {
                    userGroups = copy(UserSearchUtilities.searchUserGroups(q, community, Locale.ENGLISH), DataUtilities.copy(community));
                } else {
                    userGroups = copy(community.getUsergroups(), DataUtilities.copy(community));
                }
            } else {
                // The ID parsed but is not among the user's communities.
                logger.info("Community " + communityId + " was not found"); //$NON-NLS-1$ //$NON-NLS-2$
            }
        } catch (NumberFormatException e) {
            logger.info(communityId
                    + " is not a valid community ID"); //$NON-NLS-1$
        } catch (IRepositoryAccess.ResourceGroupNotFoundException e) {
            logger.info("Community " + communityId + " was not found"); //$NON-NLS-1$ //$NON-NLS-2$
        }

        // A null here means a caught failure or a null group list, and both become an empty array.
        if (userGroups == null) {
            userGroups = new UserGroupInformation[0];
        }
        return userGroups;
    }

    /**
     * Maps search hits one-to-one into a new array of the same length, so a null hit leaves a null
     * slot; a null input returns null.
     */
    private UserGroupInformation[] copy(UserGroupResultEntry[] searchUserGroups, CommunityInformation ci) {
        UserGroupInformation[] copy = null;
        if (searchUserGroups != null) {
            copy = new UserGroupInformation[searchUserGroups.length];
            for (int gc = 0; gc < searchUserGroups.length; gc++) {
                copy[gc] = copy(searchUserGroups[gc], ci);
            }
            return copy;
        }
        return copy;
    }

    /**
     * Takes the ID from the search entry's user group ID rather than from a repository object.
     */
    private UserGroupInformation copy(UserGroupResultEntry  userGroup, CommunityInformation ci) {
        UserGroupInformation copy = null;
        if (userGroup != null) {
            copy = new UserGroupInformation();
            copy.setId(userGroup.getUserGroupId());
            copy.setDescription(userGroup.getDescription());
            copy.setName(userGroup.getName());
            copy.setCommunity(ci);
        }
        return copy;
    }

    /**
     * Elements of the raw list are cast to UserGroup, so any other element type throws
     * ClassCastException.
     */
    private static UserGroupInformation[] copy(List groups, CommunityInformation ci) {
        UserGroupInformation[] copy = null;
        if (groups != null) {
            copy = new UserGroupInformation[groups.size()];
            for (int gc = 0; gc < groups.size(); gc++) {
                copy[gc] = copy((UserGroup) groups.get(gc), ci);
            }
            return copy;
        }
        return copy;
    }

    /**
     * Copies ID, name and description and attaches the community passed in; a null group maps to
     * null.
     */
    private static UserGroupInformation copy(UserGroup userGroup, CommunityInformation ci) {
        UserGroupInformation copy = null;
        if (userGroup != null) {
            copy = new UserGroupInformation();
            copy.setId(userGroup.getId());
            copy.setDescription(userGroup.getDescription());
            copy.setName(userGroup.getName());
            copy.setCommunity(ci);
            
            List usersList = userGroup.getUsergroupUsers();
            usersList.isEmpty();
        }
        return copy;
    }

    /**
     * Called only on the groupId path; it sets no community, so single-group results carry none.
     */
    private static UserGroupInformation copy(UserGroupInstance userGroup) {
        UserGroupInformation copy = null;
        if (userGroup != null) {
            copy = new UserGroupInformation();
            copy.setId(userGroup.getId());
            copy.setDescription(userGroup.getDescription());
            copy.setName(userGroup.getName());
        }
        return copy;
    }
}
