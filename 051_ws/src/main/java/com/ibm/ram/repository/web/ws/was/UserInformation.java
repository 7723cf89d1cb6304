/*
 * Represents a user as seven bean properties, three of them flags with is-getters. Utilities
 * converts it in both directions against the data UserInformation, singly and as arrays, matching
 * properties by name.
 */
package com.ibm.ram.repository.web.ws.was;

/**
 * A user as the service sends it (the same wire type as the core binding's UserInformation).
 */
public class UserInformation {
    /**
     * The flags anonymous, registered and repositoryUser are independent and all false in a new
     * instance; nothing stops, for example, an anonymous user from also being registered.
     */
    private boolean anonymous;
    private java.lang.String email;
    private java.lang.String name;
    private java.lang.String phone;
    private boolean registered;
    private boolean repositoryUser;
    /**
     * uid is a String kept apart from name and email; nothing here checks its format.
     */
    private java.lang.String uid;

    public UserInformation() {
    }

    public boolean isAnonymous() {
        return anonymous;
    }

    public void setAnonymous(boolean anonymous) {
        this.anonymous = anonymous;
    }

    public java.lang.String getEmail() {
        return email;
    }

    public void setEmail(java.lang.String email) {
        this.email = email;
    }

    public java.lang.String getName() {
        return name;
    }

    public void setName(java.lang.String name) {
        this.name = name;
    }

    public java.lang.String getPhone() {
        return phone;
    }

    public void setPhone(java.lang.String phone) {
        this.phone = phone;
    }

    public boolean isRegistered() {
        return registered;
    }

    public void setRegistered(boolean registered) {
        this.registered = registered;
    }

    public boolean isRepositoryUser() {
        return repositoryUser;
    }

    public void setRepositoryUser(boolean repositoryUser) {
        this.repositoryUser = repositoryUser;
    }

    public java.lang.String getUid() {
        return uid;
    }

    public void setUid(java.lang.String uid) {
        this.uid = uid;
    }
}
