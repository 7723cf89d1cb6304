/*
 * Represents a user group in user-search results and reports itself as a group rather than a user.
 * The community name is read from a map keyed by community id; on a miss it is fetched from the
 * repository and stored back into that same map.
 */
package com.ibm.ram.repository.security;

import com.ibm.ram.internal.common.bundles.AbstractMessages;
import com.ibm.ram.repository.core.IRepositoryAccess;

import java.util.Map;

/**
 * The user group entry for the search user results
 */
public class UserGroupResultEntry extends SearchUserResultEntry {
    private final String name, description;
    private final int usergroupId, commId;
    private final Map comIdToCommunityName;

    /** The translation of the group's name, or null. */
    private AbstractMessages.Translate nameTranslate;

    UserGroupResultEntry(String name, String description, int usergroupId, int commId, Map comIdToCommunityName) {
        this.name = name;
        this.description = description;
        this.usergroupId = usergroupId;
        this.commId = commId;
        this.comIdToCommunityName = comIdToCommunityName;
    }

    UserGroupResultEntry(String name, AbstractMessages.Translate nameTranslate, String description, int usergroupId, int commId, Map comIdToCommunityName) {
        this(name, description, usergroupId, commId, comIdToCommunityName);
        // Set after delegating, because the other constructor leaves the translation null, which
        // makes getName fall back to the raw name.
        this.nameTranslate = nameTranslate;
    }

    public String getDescription() {
        return description;
    }

    public String getName() {
        return nameTranslate == null ? name : nameTranslate.getString();
    }

    public int getUserGroupId() {
        return usergroupId;
    }

    /**
     * @return the name of the community that this user group is declared in
     */
    public String getCommunityName() {
        Integer cid = new Integer(commId);
        // Keys must be Integer objects; an absent key and a stored null both trigger the
        // repository lookup.
        String commName = (String)comIdToCommunityName.get(cid);
        if (commName == null) {
            try {
                commName = IRepositoryAccess.FACTORY.getInstance().getResourceGroup(commId).getResourceGroups().get(0).getName();
            }
            catch (IRepositoryAccess.ResourceGroupNotFoundException e) {
                // An unknown community yields an empty name, which is cached too, so the failing
                // lookup is not repeated.
                commName = "";
            }
            // Writes into the caller-supplied map, so that map must be mutable.
            comIdToCommunityName.put(cid, commName);
        }
        return commName;
    }

    /**
     * @return false
     */
    public boolean isUser() {
        return false;
    }

    /**
     * @return true
     */
    public boolean isUserGroup() {
        return true;
    }
}
