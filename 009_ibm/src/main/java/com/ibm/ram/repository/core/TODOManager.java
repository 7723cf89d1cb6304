package com.ibm.ram.repository.core;

import com.ibm.ram.defaultprofile.util.Utilities;
import com.ibm.ram.repository.audit.ActivityManager;
import com.ibm.ram.repository.mail.PostOffice;
import com.ibm.ram.repository.mail.RAMMailException;
import com.ibm.ram.repository.sdo.Entitlement;
import com.ibm.ram.repository.sdo.RAMDataRoot;
import com.ibm.ram.repository.sdo.SDOFactory;
import com.ibm.ram.repository.sdo.ToDo;
import com.ibm.ram.repository.sdo.ToDo_TargetUser;
import com.ibm.ram.repository.sdo.ToDo_TargetUserGroup;
import com.ibm.ram.repository.sdo.User;
import com.ibm.ram.repository.security.IInternalUser;
import com.ibm.ram.repository.security.IInternalUserUpdate;
import com.ibm.ram.repository.security.IUser;
import com.ibm.ram.repository.security.IUserInformation;
import com.ibm.ram.repository.security.RAMEntitlementException;
import com.ibm.ram.repository.security.SecurityManager;

import commonj.sdo.DataObject;

import java.sql.Timestamp;
import java.util.Iterator;

import org.apache.log4j.Logger;
import org.eclipse.emf.ecore.EObject;

/**
 * Interface to send notification email to users of actions and tasks.
 */
public class TODOManager {
	private static final Logger LOGGER = Logger.getLogger(TODOManager.class);

	/**
	* Definition for a To Do object of type User access permission request.
	*/
	public static final int TODO_OBJECT_TYPE_PERMISSION_REQUEST = 1;

	/**
	* Definition for a To Do object of type Problem Error.
	*/
	public static final int TODO_OBJECT_TYPE_PROBLEM_ERROR = 2;

  
	
  /**
   * Returns the single instance of this class. 
   */
  public static TODOManager getInstance() {
    return INSTANCE;
  }
  
  /**
   * Constructor.
   */
  private TODOManager() {
  }
  private static final TODOManager INSTANCE = new TODOManager();
  
  /**
   * Returns all the To Do's that are targeted to the specified user and any of
   * the groups that the user belongs to.
   * 
   * @param user
   *            The user for whom the to do list is to be returned. This is a
   *            required argument.
   * @return The to do list for the user. The list is never null, but could be
   *         empty.
   */
  public TODOObject[] getMyToDos(IUser user) {
	  RAMDataRoot root = IRepositoryAccess.FACTORY.getInstance().getToDoTargetedToUserAndUserGroups(
				((IInternalUser) user).getDBUser(), user.getUserGroups());
	  TODOObject[] result = new TODOObject[root.getToDos().size()];
	  int i = 0;
	  Iterator iter = root.getToDos().iterator();
	  while (iter.hasNext())
		  result[i++] = new TODOObject((ToDo) iter.next());
	  return result;
  }
  
  /**
   * Returns all the To Do's that are initiated by the specified user.
   * 
   * @param user The user for whom the list of To Do's is to be returned. This is a required argument.
   * @return The list of To Do's initiated by the user. The list is never null, but could be
   *         empty.
   */
  public TODOObject[] getMyOriginatedToDos(IUser user) {
	  RAMDataRoot root = IRepositoryAccess.FACTORY.getInstance().getToDoRequestedByUser(((IInternalUser) user).getDBUser());
	  TODOObject[] result = new TODOObject[root.getToDos().size()];
	  int i = 0;
	  Iterator iter = root.getToDos().iterator();
	  while (iter.hasNext())
		  result[i++] = new TODOObject((ToDo) iter.next());
	  return result;
  }
  
  private RAMDataRoot getRoot(TODOObject to) {
	  return (RAMDataRoot) ((EObject) to.getToDoSDO()).eContainer();
  }
  
  private void updateDatabase(RAMDataRoot root) {
	  IRepositoryAccess.FACTORY.getInstance().applyToDoChanges(root);
  }
  
  void performUpdate(TODOObject todo) {
	  this.updateDatabase(getRoot(todo));
      String subject;
      if (todo.getType() == TODOManager.TODO_OBJECT_TYPE_PERMISSION_REQUEST)
          subject = "IBM Rational Asset Manager Permission Request";
      else 
          subject = "IBM Rational Asset Manager Task";
      IUserInformation requestUser = todo.getRequestUser();
      IUserInformation[] targetUsers = todo.getAllTargetUsers();
      IUserInformation[] users = new IUserInformation[targetUsers.length + 1];
      users[0] = requestUser;
      System.arraycopy(targetUsers, 0, users, 1, targetUsers.length);
      try {
          PostOffice.send(subject, users, requestUser, todo.getDescription());
      } catch (RAMMailException e) {
          LOGGER.error(e);
      }
  }
  public TODOObject getToDo(IUser requestUser, int todoType, String actionLink) throws IRepositoryAccess.ToDoNotFoundException {
	  RAMDataRoot root = IRepositoryAccess.FACTORY.getInstance().getToDo(((IInternalUser) requestUser).getDBUser(), todoType, actionLink);
	  return new TODOObject(root.getToDos().get(0));
  }
  /**
   * Creates a new To Do request object using the following parameters:
   * @param requestUser The user associated with the request that is used both as the source of the request and to restrict access to the action link. This is a required argument.
   * @param todoType The type of To Do this object instantiates.
   * @param actionLink The link to take for the recipient of the request. This link is later used to determine the state of the request, so it should be deterministic.
   * @param description The description of the request that is returned with the request in a notification email message. This is a required argument.
   * @param targetUsers A list of users that the request should be directed towards. This is an optional argument.
   * @param userGroupIds A list of the user group ids that the request should be directed towards. This is an optional argument. 	
   */  
  public TODOObject createToDo(IUser requestUser, int todoType, String actionLink, String description, IUserInformation[] targetUsers, int[] userGroupIds) {
	  if (! requestUser.isRegistered()) throw new IllegalArgumentException("Unregistered or anonymous users may not make ToDo requests.");
      if (Utilities.isEmptyString(actionLink)) throw new IllegalArgumentException("Action link must be a non-empty URL.");
      if (Utilities.isEmptyString(description)) throw new IllegalArgumentException("Description must be a non-empty URL.");
      IRepositoryAccess repos = IRepositoryAccess.FACTORY.getInstance();
      RAMDataRoot root = repos.createEmptyDataRoot();
      User user = repos.addUserToRoot(root, ((IInternalUser) requestUser).getDBUser());
      ToDo todo = SDOFactory.eINSTANCE.createToDo();
      todo.setRequestUser(user);
      todo.setType(todoType);
      todo.setActionLink(actionLink);
      todo.setDescription(description);
      
      if (targetUsers != null)
          for (int i = 0; i < targetUsers.length; i++) {
              IUserInformation userId = targetUsers[i];
              ToDo_TargetUser tuser = SDOFactory.eINSTANCE.createToDo_TargetUser();
              if (userId instanceof IInternalUserUpdate) {
            	  tuser.setUserId(((IInternalUserUpdate) userId).getDBUser().getId());
              }
              else try {
				User internalUser = repos.getUser(userId.getUid());
				tuser.setUserId(internalUser.getId());
              } catch (IRepositoryAccess.UserNotFoundException e) {
				continue;
              }
              todo.getTargetUsers().add(tuser);
              root.getToDoTargetUsers().add(tuser);
          }
      if (userGroupIds != null) {
          for (int i = 0; i < userGroupIds.length; i++) {
              int userGroupId = userGroupIds[i];
              ToDo_TargetUserGroup tg = SDOFactory.eINSTANCE.createToDo_TargetUserGroup();
              tg.setUsergroupId(userGroupId);
              todo.getTargetUserGroups().add(tg);
              root.getToDoTargetUserGroups().add(tg);
          }
      }
      todo.setCreated(new Timestamp(System.currentTimeMillis()));
      root.getToDos().add(todo);		// Add this todo to the data root, just for consistency
      TODOObject result = new TODOObject(todo);
      performUpdate(result);
      ActivityManager.getInstance().recordActivitySDO(710, null, 
					   null, todo.getRequestUser(),
					   todo.getType_(), todo.getDescription(),
					   null);
      return result;
  }
  
  void performCompletion(TODOObject todo, IUserInformation user) {
	  this.updateDatabase(getRoot(todo));
	  String subject;
	  
	  if (todo.getType() == TODOManager.TODO_OBJECT_TYPE_PERMISSION_REQUEST)
		  subject = "IBM Rational Asset Manager Permission Request Completed";
	  else
		  subject = "IBM Rational Asset Manager Task Completed";
	  
	  IUserInformation requestUser = todo.getRequestUser();
	  IUserInformation completedBy = user;
	  IUserInformation[] users = {requestUser, completedBy};
	  StringBuffer htmlMsg = new StringBuffer();
	  htmlMsg.append("<p>The following request was completed by ");
	  PostOffice.appendUserAsHTML(completedBy, htmlMsg);
	  htmlMsg.append(" with the following comments:</p>");
	  htmlMsg.append("<blockquote>");
	  htmlMsg.append(todo.getCompletedComment());
	  htmlMsg.append("</blockquote>");
	  htmlMsg.append("<p/>");
	  htmlMsg.append(todo.getDescription());
	  try {
	      PostOffice.send(subject, users, user, htmlMsg.toString());
	  } catch (RAMMailException e) {
	      LOGGER.error(e);
	  }
	  User u =null;
      if (user instanceof IInternalUser){
		      u = ((IInternalUser) user).getDBUser();
	  }
      else{
			try {
				u = IRepositoryAccess.FACTORY.getInstance().getUser(user.getUid());
			} catch (IRepositoryAccess.UserNotFoundException e) {
				LOGGER.debug("Can't find the completed by user",e);
			}
      }
	  ActivityManager.getInstance().recordActivitySDO(720, null, 
					   null, u,
					   todo.getType(), todo.getFullDescription(),
					   null);
  }
  
  /**
   * This method is for use when removing a TODO from the system.  If the completed flag is unset,
   * then notification emails will be sent out to inform the users that it was deleted.
   * The user performing this deletion must be the requester of the ToDo or have admin entitlement on the console group.
   * @param todo  the ToDo object
   * @param user  the user removing this ToDo
   */
  public void deleteToDo(TODOObject todo, IUser user) {
      IUserInformation requestUser = null;
      if (! user.isEntitled(SecurityManager.getManager().getConsoleGroup(), Entitlement.ADMIN_LITERAL)) {
      	requestUser = todo.getRequestUser();
      	if (! requestUser.getUid().equals(user.getUid())) // if the users are the same, it's okay
      		throw new RAMEntitlementException(user.getUid(), -1, "The user is not entitled to delete this ToDo.");
      }
      String subject = null;
      StringBuffer htmlMsg = null;
      IUserInformation[] users = null;
  	  if (! todo.isCompleted()) {
  		  if (todo.getType() == TODOManager.TODO_OBJECT_TYPE_PERMISSION_REQUEST)
  			  subject = "IBM Rational Asset Manager Permission Request";
  		  else 
  			  subject = "IBM Rational Asset Manager Task";
  		  IUserInformation[] targetUsers = todo.getAllTargetUsers();
  		  users = new IUserInformation[1 + targetUsers.length];
  		  if (requestUser == null)
  			  requestUser = todo.getRequestUser();
  		  users[0] = requestUser;
  		  System.arraycopy(targetUsers, 0, users, 1, targetUsers.length);
  		  htmlMsg = new StringBuffer(100);
  		  htmlMsg.append("<p>The following request was canceled by ");
  	      PostOffice.appendUserAsHTML(user, htmlMsg);
  	      htmlMsg.append("<p/>");
          htmlMsg.append(todo.getDescription());
  	  }
  	  RAMDataRoot root = getRoot(todo);
      ((DataObject)todo.getToDoSDO()).delete();
      this.updateDatabase(root);
      if (subject != null) {
      	  try {
		      PostOffice.send(subject, users, requestUser, htmlMsg.toString());
	      } catch (RAMMailException e) {
		      LOGGER.error(e);
	      }
      }
  }
  
}
