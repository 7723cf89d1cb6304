package com.ibm.ram.client;

import com.ibm.ram.common.data.UserInformation;
import com.ibm.ram.common.data.exception.RAMRuntimeException;
import com.ibm.ram.internal.client.bundles.ClientMessages;

import java.text.MessageFormat;

/**
 * This class represents the user accessible properties of a RAM user
 */
public class RAMUser extends UserInformation implements IRAMSessionObject {
  /**
   * Every property getter and setter reads or writes through this wrapped object, so replacing it
   * via setInternalUser swaps all values at once.
   */
  private volatile UserInformation fUserInformation;
  private RAMSession fSession;
  private RAMAction fAction;
  /**
   * Null until the server has answered once; after a successful lookup the answer is kept for the
   * life of this object.
   */
  private Boolean fRepositoryAdministrator;
  private boolean fDirty = false;
  private String USER_HASH_KEY = "USER:"; //$NON-NLS-1$

  /**
   * Constructor
   * @param session The RAMSession that created this instance.
   * @param webServiceUser The RAMWebService user to represent.
   */
  RAMUser(RAMSession session, UserInformation webServiceUser) 
  {
      // The session must be set first, since setInternalUser calls setDirty, which caches or
      // uncaches this object in the session.
      fSession = session;
      setInternalUser(webServiceUser);
  }

  RAMSession getSession()
  {
      return fSession;
  }

  /**
   * Gets the email associated with this user.
   * @return The email address associated with the user.
   */
  public String getEmail() 
  {
      return this.fUserInformation.getEmail();
  }

  /**
   * Sets the email associated with this user.
   * @param email The new email address.
   * @asset data.AttributeMeta name="email" type="string"
   */
  public void setEmail(String email) 
  {
      // Only a real change marks the user dirty: null over null or an equal string leaves the flag
      // and the session cache untouched.
      if (((email == null) && (fUserInformation.getEmail() != null))
              || ((email != null) && (!email.equals(this.fUserInformation.getEmail())))) {
          this.fUserInformation.setEmail(email);
          setDirty(true);
      }
  }

  /**
   * Gets the name of this user.
   * @return The name of the user.
   */
  public String getName() 
  {
      return this.fUserInformation.getName();
  }

  /**
   * Sets the name of this user.
   * @param name The new user name.
   * @asset data.AttributeMeta name="name" type="string"
   */
  public void setName(String name) 
  {
      if (((name == null) && (fUserInformation.getName() != null))
              || ((name != null) && (!name.equals(this.fUserInformation.getName())))) {
          this.fUserInformation.setName(name);
          setDirty(true);
      }
  }

  /**
   * Gets the unique user Id
   * @return The unique identifier.
   */
  public String getUid() 
  {
      return this.fUserInformation.getUid();
  }

  /*
   * Sets the uid of this user.
   * @param uid The new user uid.
   * @asset data.AttributeMeta name="uid" type="string"
   */
  public void setUid(String uid) 
  {
      // The uid is fixed by the server and also forms the session key, so this always throws; the
      // exception is built without logging a trace.
      throw new RAMRuntimeException(ClientMessages.getString("RAMUser.UNIQUE_ID_CAN_ONLY_BE_SET_BY_SERVER"), true); //$NON-NLS-1$
  }

  UserInformation getInternalUser() 
  {
      return this.fUserInformation;
  }

  void setInternalUser(UserInformation userinfo) 
  {
      this.fUserInformation = userinfo;
      // A user not yet registered starts dirty and so is cached in the session; a registered one
      // is uncached.
      this.setDirty(!fUserInformation.isRegistered());
  }

  /*
   * Gets the phone number associated with this user.
   * @return The phone number associated with the user.
   */
  public String getPhone() 
  {
      return this.fUserInformation.getPhone();
  }

  /*
   * Gets whether this user is anonymous.
   * @return TRUE if the user is anonymous.
   */
  public boolean isAnonymous() 
  {
      return this.fUserInformation.isAnonymous();
  }

  /*
   * Gets whether this user is registered with the current repository.
   * @return TRUE if the user is registered.
   */
  public boolean isRegistered() 
  {
      return this.fUserInformation.isRegistered();
  }

  /* 
   * @asset data_access.QueryMethod caption="Is Repository Adminstrator" responseType="boolean" operationName="isRepositoryAdministrator"
   */
  public boolean isRepositoryAdministrator() {
      if (this.fRepositoryAdministrator == null) {
          boolean isAdmin;
          try {
              // Any failure, including an Error, is rethrown as a logged RAMRuntimeException, and
              // the flag stays null so the next call asks the server again.
              isAdmin = getSession().getRAMClient().getRAM1Webservice().isRepositoryAdministrator(this.getUid());
              this.fRepositoryAdministrator = new Boolean(isAdmin);
          } catch (Throwable e) {
              throw new RAMRuntimeException(e.getLocalizedMessage(), e);
          }
      }
      return this.fRepositoryAdministrator.booleanValue();
  }

  /*
   * Gets whether this user is a repository user.
   * @return TRUE if the user is a repository user.
   */
  public boolean isRepositoryUser() 
  {
      return this.fUserInformation.isRepositoryUser();
  }

  /*
   * Gets the URL for an image associated with this user.
   * @return The URL for an image associated with the user.
   */
  public String getImageURL() 
  {
      return this.fUserInformation.getImageURL();
  }

  /* @asset data.AttributeMeta name="anonymous" type="boolean" */
  public void setAnonymous(boolean anonymous) 
  {
      throw new RAMRuntimeException(ClientMessages.getString("RAMUser.CANNOT_SET_A_USER_ANON"), true); //$NON-NLS-1$
  }

  /* @asset data.AttributeMeta name="imageURL" type="string" */
  public void setImageURL(String userImageURL) 
  {
      throw new RAMRuntimeException(ClientMessages.getString("RAMUser.ONLY_SERVER_CAN_SET_IMAGE"), true); //$NON-NLS-1$
  }

  /* @asset data.AttributeMeta name="phone" type="string" */
  public void setPhone(String phone) 
  {
      if (((phone == null) && (fUserInformation.getPhone() != null))
              || ((phone != null) && (!phone.equals(this.fUserInformation.getPhone())))) {
          this.fUserInformation.setPhone(phone);
          setDirty(true);
      }
  }

  /*
   * Sets the registered flag for the user.
   * @asset data.AttributeMeta name="registered" type="boolean"
   */
  public void setRegistered(boolean registered) 
  {
      throw new RAMRuntimeException(ClientMessages.getString("RAMUser.ONLY_SERVER_CAN_SET_REGISTERED_FLAG"), true); //$NON-NLS-1$
  }

  public void setRepositoryUser(boolean repositoryUser) 
  {
      throw new RAMRuntimeException(ClientMessages.getString("RAMUser.ONLY_SERVER_CAN_SET_REPO_USER_FLAG"), true); //$NON-NLS-1$
  }

  void setDirty(boolean dirtyFlag) 
  {
      // The session cache follows this flag: dirty users are cached, clean ones are removed.
      fDirty = dirtyFlag;
      if (fDirty) {
          getSession().cache(this);
      } else {
          getSession().uncache(this);
      }
  }

  public boolean isDirty() 
  {
      return fDirty;
  }

  String getSessionKey() 
  {
      // For uid "jdoe" the key is "USER:jdoe"; a null uid gives "USER:null".
      return new StringBuilder(USER_HASH_KEY).append(getUid()).toString();
  }

  @Override
  public String toString() 
  {
      if (getName() != null) {
          // With name "Jane" and uid "jdoe" this yields "Jane(jdoe)"; without a name it is just
          // the uid, which may be null.
          return new StringBuilder(getName()).append("(").append(getUid()).append(")").toString(); //$NON-NLS-1$ //$NON-NLS-2$
      } else {
          return getUid();
      }
  }

  /*
   * Gets the action performed on this user.
   * @return The action performed on the user.
   */
  public RAMAction getAction() 
  {
      return fAction;
  }

  /**
   * Sets the action to perform on this user.
   * @param action The action to perform on this user. This can be the constant values {@link RAMAction#CREATE} or {@link RAMAction#UPDATE}
   * 
   * @asset data_access.CreateMethod caption="Create or Modify User" responseType="object Boolean" operationName="setAction"
   * @asset data_access.AttributeMeta name="status" type="string"
   */
  public void setAction(RAMAction action) 
  {
      // Any other action is rejected with a message naming the action and this class, without a
      // logged trace.
      if (!((action == RAMAction.CREATE) || (action == RAMAction.UPDATE))) {
          // Only create and update are accepted for users.
          String message = MessageFormat.format(ClientMessages.getString("ACTION_NOT_ACCEPTABLE"), (action == null) ? null : action.getName(), //$NON-NLS-1$                
                  this.getClass().getName());
          throw new RAMRuntimeException(message, true);
      }
      fAction = action;
  }
}
