package com.ibm.ram.repository.security;

/**
 * The user entry for a user info search
 */
public class UserResultEntry extends SearchUserResultEntry {
    private String uid, userName, email;

    UserResultEntry(String uid, String userName, String email) {
        this.uid = uid;
        this.userName = userName;
        this.email = email;
    }
    
    /**
     * Name and description map to user name and email, so sorting and display can treat users and
     * groups alike.
     */
    public String getName() {
        return getUserName();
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
