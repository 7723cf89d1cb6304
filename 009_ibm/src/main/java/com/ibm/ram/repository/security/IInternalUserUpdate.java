package com.ibm.ram.repository.security;

import com.ibm.ram.repository.sdo.User;

/**
 * @exclude
 * Internal method that can be used to retrieve the DB version of the user.  This
 * method will return null until the user is saved in database.  Should only be 
 * used internally, never publicly.
 */
public interface IInternalUserUpdate {
    /**
     * Internal method that can be used to retrieve the DB version of the user.  This
     * method will return null until the user is saved in database.  Should only be 
     * used internally, never publicly.
     * @return the DB version of the user or null if not yet saved in DB.
     */
    public com.ibm.ram.repository.sdo.User getDBUser();

    /**
     * @return the database id of the user
     */
    public int getDBUserId();

    /**
     * Sets the user's unique id (as the user registry gives it).
     */
    public void setUid(String uniqueId);
}
