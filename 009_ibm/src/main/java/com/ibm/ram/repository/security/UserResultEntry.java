package com.ibm.ram.repository.security;

import com.ibm.ram.internal.common.bundles.AbstractMessages;

/**
 * The user entry for a user info search
 */
public class UserResultEntry extends SearchUserResultEntry {
    private String uid, userName, email;

    /** The translation of the user's name, or null. */
    private AbstractMessages.Translate nameTranslate;

    /** The user's information, when the entry was made from it; else null. */
    private IUserInformation userInformation;

    UserResultEntry(String uid, String userName, String email) {
        this.uid = uid;
        this.userName = userName;
        this.email = email;
    }

    UserResultEntry(String uid, String userName, AbstractMessages.Translate nameTranslate, String email) {
        this(uid, userName, email);
        this.nameTranslate = nameTranslate;
    }

    UserResultEntry(IUserInformation user) {
        this(user.getUid(), user.getDefinedName(), user.getNameTranslate(), user.getEmail());
        this.userInformation = user;
    }
    
    /**
     * Name and description map to user name and email, so sorting and display can treat users and
     * groups alike.
     */
    public String getName() {
        return nameTranslate == null ? getUserName() : nameTranslate.getString();
    }
    
    public String getUserName() {
        return userName;
    }

    public String getDescription() {
        return getEmail();
    }

    public String getEmail() {
        return email;
    }

    public String getUid() {
        return uid;
    }

    /**
     * @return the user's information, or null when the entry was made without it
     */
    public IUserInformation getUserInformation() {
        return userInformation;
    }

    /**
     * @return true
     */
    public boolean isUser() {
        return true;
    }

    /**
     * @return false
     */
    public boolean isUserGroup() {
        return false;
    }
}
