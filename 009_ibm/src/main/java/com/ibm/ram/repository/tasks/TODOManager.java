package com.ibm.ram.repository.tasks;

import com.ibm.ram.defaultprofile.util.Utilities;
import com.ibm.ram.internal.common.bundles.AbstractMessages;
import com.ibm.ram.internal.common.bundles.StoredMessage;
import com.ibm.ram.repository.audit.ActivityManager;
import com.ibm.ram.repository.core.CoreMessages;
import com.ibm.ram.repository.core.IRepositoryAccess;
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

import commonj.sdo.DataObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;
import org.eclipse.emf.ecore.EObject;

public class TODOManager {
	
	private static final Logger LOGGER = Logger.getLogger(TODOManager.class);

	public static final int TODO_OBJECT_TYPE_PERMISSION_REQUEST = 1;
	public static final int TODO_OBJECT_TYPE_PROBLEM_ERROR = 2;
	public static final int TODO_OBJECT_TYPE_EXTERNAL_REVIEW_ERROR = 3;
	public static final int TODO_OBJECT_TYPE_PERMISSION_ASSET_REQUEST = 4;
	
	/**
	 * Created eagerly at class load; the private constructor leaves getInstance as the only way to
	 * reach it.
	 */
	private static final TODOManager INSTANCE = new TODOManager();
	
	private TODOManager() {}
	
	public static TODOManager getInstance() {
		return INSTANCE;
	}
	
	/**
	 * Returns the TODOObjects for todos targetted at the specified user
	 * @param user
	 * @return the todos
	 */
	public TODOObject[] getMyToDos(IUser user) {
		RAMDataRoot root = IRepositoryAccess.FACTORY.getInstance().getToDoTargetedToUserAndUserGroups(
					((IInternalUser)user).getDBUser(), user.getUserGroups());
		List todos = root.getToDos();
		return createTask(todos);
	}
	
	/**
	 * Returns the TODOObjects for todos requested by the specified user
	 * @param user
	 * @return the todos
	 */
	public TODOObject[] getMyOriginatedToDos(IUser user) {
		RAMDataRoot root = IRepositoryAccess.FACTORY.getInstance().getToDoRequestedByUser(
				((IInternalUser) user).getDBUser());
		List todos = root.getToDos();
		return createTask(todos);
	}
	
	/**
	 * Creates a TODOObject which maps to the ToDo SDO.
	 * @param todo
	 * @return the TODOObject
	 */
	private TODOObject createTask(final ToDo todo) {
		switch(todo.getType_()) {
			case TODO_OBJECT_TYPE_PERMISSION_REQUEST:
			case TODO_OBJECT_TYPE_PERMISSION_ASSET_REQUEST:
				return new PermissionRequest(todo);
			case TODO_OBJECT_TYPE_PROBLEM_ERROR:
				return new TopicErrorTask(todo);			
			case TODO_OBJECT_TYPE_EXTERNAL_REVIEW_ERROR:
				return new ReviewErrorTask(todo);
			default:
				return new DefaultTask(todo);
		}
	}
	
	/**
	 * Creates the specified todo list as wrapped TODOObject objects.
	 * @param todoList
	 * @return An array of TODOObjects wrapping the todos in the specified list.
	 */
	private TODOObject[] createTask (final List todoList) {
		// The array is sized from the list and filled in list order; an empty list gives an empty
		// array.
		TODOObject todos[] = new TODOObject[todoList.size()];
		int i = 0;
		for (Iterator iter = todoList.iterator(); iter.hasNext();) {
			todos[i++] = createTask((ToDo) iter.next());
		}
		return todos;
	}
	
	private RAMDataRoot getRoot(final TODOObject todo) {
		return (RAMDataRoot) ((EObject)todo.getToDoSDO()).eContainer();
	}
	
	private void updateDatabase(final RAMDataRoot root) {
		IRepositoryAccess.FACTORY.getInstance().applyToDoChanges(root);
	}
	
	/**
	 * Should be called after the sdo for this is updated.
	 * Will write to db, and send appropriate emails.
	 * @param todo
	 */
	void performUpdate (final TODOObject todo) {
		updateDatabase(getRoot(todo));
		StoredMessage subject = getEmailSubject(todo.getType());
		IUserInformation requestUser = todo.getRequestUser();
		IUserInformation targetUsers[] = todo.getAllTargetUsers();
		// The requester goes at index 0, followed by every target user. For example, two target
		// users give a three-entry array.
		IUserInformation recipients[] = new IUserInformation[targetUsers.length+1];
		recipients[0] = requestUser;
		System.arraycopy(targetUsers, 0, recipients, 1, targetUsers.length);
		try {
			PostOffice.send(subject, recipients, requestUser, todo.getFullDescription());
		} catch (RAMMailException e) { 
			if (LOGGER.isDebugEnabled()) {
				LOGGER.debug(e);
			}
		}
	}
	
	public TODOObject getToDo(IUser requestUser, int todoType, String actionLink) throws IRepositoryAccess.ToDoNotFoundException {
		RAMDataRoot root = IRepositoryAccess.FACTORY.getInstance().getToDo(((IInternalUser) requestUser).getDBUser(), todoType, actionLink);
		return createTask(root.getToDos().get(0));
	}
	
	public TODOObject createToDo (final IUser requestUser, final int todoType, final String taskKey, final StoredMessage description, final IUserInformation targetUsers[], final int userGroupIds[]) {
		// ease refactoring points;
		final String actionLink = taskKey;
		final String smDescription = description.toString();
		
		// Both checks run before any repository work, so a rejected request leaves nothing behind.
		if (requestUser.isRepositoryUser() || !requestUser.isRegistered()) {
			throw new IllegalArgumentException("Unregistered or anonymous users may not make ToDo requests.");
		}
		if (Utilities.isEmptyString(actionLink)) {
			throw new IllegalArgumentException("Action link must be a non-empty URL.");
		}
		if (Utilities.isEmptyString(smDescription)) {
			throw new IllegalArgumentException("Description must be a non-empty URL.");
		}
		IRepositoryAccess repos = IRepositoryAccess.FACTORY.getInstance();
		RAMDataRoot root = repos.createEmptyDataRoot();
		User reqUser = repos.addUserToRoot(root, ((IInternalUser) requestUser).getDBUser());
		ToDo todo = SDOFactory.eINSTANCE.createToDo();
		todo.setRequestUser(reqUser);
		todo.setType(todoType);
		todo.setActionLink(actionLink);
		todo.setDescription(smDescription);
		if (targetUsers != null) {
			for (int i = 0; i < targetUsers.length; i++) {
				IUserInformation user = targetUsers[i];
				ToDo_TargetUser tuser = SDOFactory.eINSTANCE.createToDo_TargetUser();
				// Users that already carry a DB user give their id directly. Others are looked up
				// by uid.
				if (user instanceof IInternalUserUpdate) {
					tuser.setUserId(((IInternalUserUpdate) user).getDBUser().getId());
				} else {
					try {
						User user2 = repos.getUser(user.getUid());
						tuser.setUserId(user2.getId());
					} catch (IRepositoryAccess.UserNotFoundException e) {
						// skip target users that are not in the repository
						continue;
					}
				}
				
				todo.getTargetUsers().add(tuser);
				root.getToDoTargetUsers().add(tuser);
			}
		}
		// Group ids are stored as given, without lookup, so a repeated id produces a repeated row.
		if (userGroupIds != null) {
			for (int i = 0; i < userGroupIds.length; i++) {
				int usergroupId = userGroupIds[i];
				
				ToDo_TargetUserGroup tusergroup = SDOFactory.eINSTANCE.createToDo_TargetUserGroup();
				tusergroup.setUsergroupId(usergroupId);
				
				todo.getTargetUserGroups().add(tusergroup);
				root.getToDoTargetUserGroups().add(tusergroup);
			}
		}
		todo.setCreated(repos.getCurrentRepositoryTime());
		
		root.getToDos().add(todo);
		
		TODOObject todoReturn = createTask(todo);
		performUpdate(todoReturn);
		
		// The activity is recorded only after the database write and the mail attempt have run.
		ActivityManager.getInstance().recordActivitySDO(710, null, null, todo.getRequestUser(), todo.getType_(), null, todo.getDescription());
		
		return todoReturn;
	}
	
	void performCompletion(final TODOObject todo, final IUserInformation completedBy) {
		updateDatabase(getRoot(todo));
		
		StoredMessage subject = getEmailSubject(todo.getType());
		IUserInformation requestUser = todo.getRequestUser();
		IUserInformation targetUsers[] = todo.getAllTargetUsers();
		IUserInformation recipients[] = new IUserInformation[targetUsers.length+1];
		recipients[0] = requestUser;
		System.arraycopy(targetUsers, 0, recipients, 1, targetUsers.length);
		
		try {
			StoredMessage body = new StoredMessage(CoreMessages.class);
			StoredMessage.Message addTo = body.addMessage("email.body.completed.task", null);
			// Every description message except the last gets a new task.join wrapper nested inside
			// the previous one, and the message is added to that wrapper. For example, messages A,
			// B, C become completed(join(A, join(B, C))), and a single message A becomes
			// completed(A).
			List dms = todo.getDescription().getMessages();
			for (int i = 0; i < dms.size(); i++) {
				if (i != dms.size() - 1) {
					StoredMessage.Message join = body.new Message("task.join", new ArrayList());
					addTo.addValue(join);
					addTo = join;
				}
				addTo.addValue(dms.get(i));
			}
			// Each completion-comment message is appended as a top-level message after the nested
			// description.
			StoredMessage cm = todo.getCompletedComment();
			for (int i = 0; i < cm.getMessages().size(); i++) {
				body.addMessage(cm.getMessages().get(i));
			}
			
			PostOffice.send(subject, recipients, completedBy, body);
		} catch (RAMMailException e) {
			if (LOGGER.isDebugEnabled()) {
				LOGGER.debug(e);
			}
		}
		// The completer is resolved to a DB user for the activity record. If the lookup fails,
		// null is recorded instead of aborting the completion.
		User completedByUser;
		if (completedBy instanceof IInternalUser) {
			completedByUser = ((IInternalUser)completedBy).getDBUser();
		} else {
			try {
				completedByUser = IRepositoryAccess.FACTORY.getInstance().getUser(completedBy.getUid());
			} catch (IRepositoryAccess.UserNotFoundException e) {
				LOGGER.debug("Can't find the completed by user", e);
				completedByUser = null;
			}
		}
		ActivityManager.getInstance().recordActivitySDO(720, null, null, completedByUser, todo.getType(), todo.getFullDescription().toString(), null);
	}
	
	/**
	 * Deletes the specified ToDo.
	 * @param todo the ToDo to delete
	 * @param deletedBy the user deleting the ToDo
	 */
	public void deleteToDo(final TODOObject todo, final IUser deletedBy) {
		IUserInformation requestUser = null;
		if (!deletedBy.isEntitled(com.ibm.ram.repository.security.SecurityManager.getManager().getConsoleGroup(), Entitlement.ADMIN_LITERAL)) {
			requestUser = todo.getRequestUser();
			if (!requestUser.getUid().equals(deletedBy.getUid())) {
				throw new RAMEntitlementException(deletedBy.getUid(), -1, "The user is not entitled to delete this ToDo.");
			}
		}
			
		StoredMessage subject = null;
		StoredMessage body = null;
		IUserInformation recipients[] = null;
		if (!todo.isCompleted()) {
			subject = getEmailSubject(todo.getType());
			IUserInformation targetUsers[] = todo.getAllTargetUsers();
			recipients = new IUserInformation[1 + targetUsers.length];
			// requestUser is already set only when the deleter went through the non-admin check.
			if (requestUser == null) {
				requestUser = todo.getRequestUser();
			}
			recipients[0] = requestUser;
			System.arraycopy(targetUsers, 0, recipients, 1, targetUsers.length);
			body = todo.getFullDescription();
			// Appends a task.updates message to the full description, with a nested message naming
			// the deleter.
			StoredMessage.Message m = body.new Message("task.updates", (Object[]) null);
			m.addValue(body.new Message("task.updates.deleted", new Object[] { AbstractMessages.Translate.getMessageVariable(body, deletedBy.getDefinedName(), deletedBy.getNameTranslate()) }));
			body.addMessage(m);
		}
		
		// The root is read before delete, because delete detaches the SDO and its container would
		// then be null.
		RAMDataRoot root = getRoot(todo);
		((DataObject) todo.getToDoSDO()).delete();
		updateDatabase(root);
		
		if (subject != null) {
			try {
				PostOffice.send(subject, recipients, requestUser, body);
			} catch (RAMMailException e) {
				if (LOGGER.isDebugEnabled()) {
					LOGGER.debug(e);
				}
			}
		}
	}
	
	/**
	 * Retrieves the email subject for the given ToDo type
	 * @param type the ToDo type
	 * @return
	 */
	private StoredMessage getEmailSubject (final int type) {
		StoredMessage subject = new StoredMessage(CoreMessages.class);
		// Each case adds one message with no arguments. Unlisted types, including 4, get the
		// generic subject.
		switch(type) {
			case TODO_OBJECT_TYPE_PERMISSION_REQUEST:
				subject.addMessage("task.email.subject.permission.request", new Object[0]);
			break;
			case TODO_OBJECT_TYPE_PROBLEM_ERROR:
				subject.addMessage("task.email.subject.forum.mapping.error", new Object[0]);
			break;
			case TODO_OBJECT_TYPE_EXTERNAL_REVIEW_ERROR:
				subject.addMessage("task.email.subject.review.error", new Object[0]);
			break;
			default:		
				subject.addMessage("task.email.subject", new Object[0]);
		}
		return subject;
	}
}
