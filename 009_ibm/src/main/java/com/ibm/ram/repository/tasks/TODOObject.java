package com.ibm.ram.repository.tasks;

import com.ibm.ram.common.util.ClosableIterator;
import com.ibm.ram.internal.common.bundles.AbstractMessages;
import com.ibm.ram.internal.common.bundles.AbstractMessages.Translate;
import com.ibm.ram.internal.common.bundles.StoredMessage;
import com.ibm.ram.internal.common.bundles.StoredMessage.Message;
import com.ibm.ram.internal.common.util.Utilities;
import com.ibm.ram.repository.core.CoreMessages;
import com.ibm.ram.repository.core.IRepositoryAccess;
import com.ibm.ram.repository.core.IRepositoryAccess.UserGroupNotFoundException;
import com.ibm.ram.repository.core.IRepositoryAccess.UserNotFoundException;
import com.ibm.ram.repository.sdo.Entitlement;
import com.ibm.ram.repository.sdo.ToDo;
import com.ibm.ram.repository.sdo.ToDo_TargetUser;
import com.ibm.ram.repository.sdo.ToDo_TargetUserGroup;
import com.ibm.ram.repository.security.IUser;
import com.ibm.ram.repository.security.IUserInformation;
import com.ibm.ram.repository.security.RAMEntitlementException;
import com.ibm.ram.repository.security.SecurityManager;

import java.sql.Timestamp;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public abstract class TODOObject {
	
	/**
	 * Backing record; staged edits reach it only inside update().
	 */
	private ToDo todoSDO;
	
	/**
	 * Set by reopen, setDescription and setCompleted; update() does nothing while this is false
	 * and clears it when it finishes.
	 */
	private boolean updated;
	/**
	 * Parsed from the record in the constructor and replaced by the staged description once
	 * update() runs.
	 */
	private StoredMessage description;
	
	/**
	 * Cache for getFormattedDescription; setDescription clears it so the next call formats the new
	 * text.
	 */
	private String formattedDescription;
	
	private StoredMessage updatedDescription;
	/**
	 * Parsed lazily from the record by getCompletedComment and kept for later calls.
	 */
	private StoredMessage completedComment;
	
	private String formattedCompletedComment;
	private StoredMessage updatedCompletedComment;
	private Timestamp updatedCompletedDate;
	/**
	 * When true, isCompleted and getCompletedDate read updatedCompletedDate instead of the record,
	 * even when that date is null after reopen().
	 */
	private boolean changedCompleted;
	
	/**
	 * Filled once by getAllTargetUsers and not recomputed afterwards.
	 */
	private IUserInformation[] targetUsers;
	
	TODOObject(ToDo todo){
		this.todoSDO = todo;
		this.description = StoredMessage.createFromSerializedStoredMessage(this.todoSDO.getDescription());
	}
	
	ToDo getToDoSDO(){
		return this.todoSDO;
	}
	
	public String getTaskKey(){
		return this.todoSDO.getActionLink();
	}
	
	abstract public String getActionLinkURL();
	abstract public String getActionLinkLabel();
	
	public abstract String getTitle();
	
	/**
	 * Needs to remove the completed date from the ToDO
	 */
	public void reopen(){
		// Acts only on a task that counts as completed under the staged state. The null date plus
		// changedCompleted makes isCompleted false at once. update() writes only the null date,
		// because it writes a comment only when one is staged.
		if(this.isCompleted()){
			this.updated = true;
			this.updatedCompletedDate = null;
			this.changedCompleted = true;
			this.updatedCompletedComment = null;
		}
	}
	
	public int getType(){
		return this.todoSDO.getType_();
	}
	
	public Timestamp getCreatedTime(){
		return this.todoSDO.getCreated();
	}
	
	public IUserInformation getRequestUser(){
		// The user is looked up through SecurityManager on each call and is not cached.
		return SecurityManager.getManager().getUserInfo(this.todoSDO.getRequestUser());
	}
	
	public IUserInformation[] getAllTargetUsers(){ 
		if(this.targetUsers == null){
			SecurityManager sm = SecurityManager.getManager();
			
			// The capacity is only a sizing hint of the direct users plus three per group, e.g. 2
			// users and 4 groups give 14. The set still grows past that.
			Set<IUserInformation> users = new HashSet<IUserInformation>(this.todoSDO.getTargetUsers().size()+(this.todoSDO.getTargetUserGroups().size() * 3));
			
			Iterator iter = this.todoSDO.getTargetUsers().iterator();
			while(iter.hasNext()){
				ToDo_TargetUser tuser = (ToDo_TargetUser)iter.next();
				try {
					// A user id that throws UserNotFoundException is skipped. Repeats across users
					// and groups merge by IUserInformation equality.
					users.add(sm.getUserInfo(tuser.getUserId()));
				} catch (UserNotFoundException e) {
					//user is gone, so ignore at this point
				}
			}
			
			//check for user groups
			iter = this.todoSDO.getTargetUserGroups().iterator();
			while(iter.hasNext()){
				ToDo_TargetUserGroup tug = (ToDo_TargetUserGroup)iter.next();
				ClosableIterator<IUserInformation> uitr = null;
				try {
					// If this lookup throws, uitr stays null, hence the null check before close in
					// finally.
					uitr = sm.getUsersAssignedToUserGroup(tug.getUsergroupId());
					while(uitr.hasNext()){
						users.add(uitr.next());
					}
				} catch (UserGroupNotFoundException e) {
					//ignore
				}finally{
					if(uitr != null){
						// Closing in finally releases the group iterator even when the loop or
						// lookup fails.
						uitr.close();
					}
				}
			}
			
			// Later calls return this same array, so target changes after the first call are not
			// seen.
			this.targetUsers = users.toArray(new IUserInformation[users.size()]);
		}
		return this.targetUsers;
	}
	
	/**
	 * 
	 * @return the formatted current description of the task
	 */
	public String getFormattedDescription(){ 
		if(this.formattedDescription == null){
			this.formattedDescription = this.formatStoredMessage(this.getDescription());
		}
		return this.formattedDescription;
	}
	
	/**
	 * 
	 * @return description 
	 */
	public StoredMessage getDescription(){
		return this.updatedDescription == null ? this.description : this.updatedDescription;
	}
	
	/**
	 * get the description along with completed message, if it was completed
	 */
	public StoredMessage getFullDescription(){
		// An open task returns the description object itself, not a combined copy.
		if(!this.isCompleted()) return this.getDescription();
		
		// Builds a new message list with the description's messages first and the completion
		// comment's messages after them, e.g. 2 description messages and 1 comment message give 3.
		StoredMessage returnM = new StoredMessage(CoreMessages.class);
		StoredMessage cm = this.getCompletedComment();
		
		for(int i=0;i<this.getDescription().getMessages().size();i++){
			returnM.addMessage((Message)this.getDescription().getMessages().get(i));
		}
		
		for(int i=0;i<cm.getMessages().size();i++){
			returnM.addMessage((Message)cm.getMessages().get(i));
		}
		
		return returnM;
	}
	
	public String getFormattedFullDescription(){
		// Not cached; the full text is formatted again on every call.
		return this.formatStoredMessage(this.getFullDescription());
	}
	
	/**
	 * Sets the description for the task
	 * @param description
	 */
	public void setDescription(StoredMessage description){
		this.updated = true;
		this.updatedDescription = description;
		this.formattedDescription = null;
	}
		
	public String getShortDescription(){
		// The full formatted text with HTML stripped is cut to 70 characters plus "...", e.g. a
		// 100-character text becomes its first 70 characters and "...", 73 in total.
		String sd = Utilities.stripHTML(this.getFormattedFullDescription());

		if(sd != null && sd.length() > 70){
			sd = sd.substring(0, 70)+"...";
		}
		return sd;
	}
	
	public boolean isCompleted(){
		// Before any completion change, the record's completed date decides; after setCompleted or
		// reopen, the staged date decides.
		return !this.changedCompleted ? this.todoSDO.getCompleted() != null : this.updatedCompletedDate != null;
	}
	
	public Timestamp getCompletedDate(){
		return this.changedCompleted ? this.updatedCompletedDate : this.todoSDO.getCompleted(); 
	}
	
	/**
	 * Retrieve the completed message
	 */
	public String getFormattedCompletedComment(){
		if(this.formattedCompletedComment == null){
			this.formattedCompletedComment = this.formatStoredMessage(this.getCompletedComment());
		}
		return this.formattedCompletedComment;
	}
	
	private String formatStoredMessage(StoredMessage sm){
		// Each formatted message is followed by one space, so ["A","B"] gives "A B " with a
		// trailing space.
		String[] messages = AbstractMessages.formatStoredMessage(sm);
		
		StringBuffer sb = new StringBuffer();
		for(int i=0;i<messages.length;i++){
			sb.append(messages[i]);
			sb.append(" ");
		}
		return sb.toString();
	}
	
	/**
	 * Retrieve the completed message
	 */
	public StoredMessage getCompletedComment(){
		// A staged comment takes priority; otherwise the record's serialized comment is parsed
		// once and reused.
		if(this.updatedCompletedComment == null){
			if(this.completedComment == null){
				this.completedComment = StoredMessage.createFromSerializedStoredMessage(this.todoSDO.getCompletedComment());
			}
			return this.completedComment;
		}
		return this.updatedCompletedComment;
	}
	
	/**
	 * Adds the completed date and how it was completed
	 * @param completer
	 * @param userComment
	 */
	public void setCompleted(IUser completer, String userComment){
		this.updated = true;
		// The completion time comes from the repository's clock, not from the local machine.
		this.updatedCompletedDate = IRepositoryAccess.FACTORY.getInstance().getCurrentRepositoryTime();
		this.changedCompleted = true;
		
		StoredMessage sm = new StoredMessage(CoreMessages.class);
		
		// Without a user comment, a "task.updates" message wraps the completer's name. With a
		// comment, a "task.updates.comments" message carries the same name part plus a label
		// message holding the user's text.
		if(userComment == null){
			Message m = sm.addMessage("task.updates", null);
			m.addValue(sm.new Message("task.updates.completed", 
					new Object[]{Translate.getMessageVariable(sm, completer.getDefinedName(), completer.getNameTranslate())}));
		}else{
			Message m = sm.addMessage("task.updates.comments", null);
			m.addValue(sm.new Message("task.updates.completed", 
					new Object[]{Translate.getMessageVariable(sm, completer.getDefinedName(), completer.getNameTranslate())}));
			m.addValue(sm.new Message("task.updates.comments.label", new Object[]{userComment}));
		}
		this.updatedCompletedComment = sm;
		// Clearing the cache makes getFormattedCompletedComment format the new comment.
		this.formattedCompletedComment = null;
	}
	
	public void update(IUser updatedBy){
		if(this.updated){
			//check to make sure that the updater has proper privs
			
			boolean completed = this.updatedCompletedDate != null;
			
			// Console-group admins skip the checks. Others may complete a task only if their uid
			// matches one of the resolved target users, and may make other edits only if they are
			// the requesting user. A refusal throws before the record is touched, leaving the
			// staged edits in place.
			if(!updatedBy.isEntitled(SecurityManager.getManager().getConsoleGroup(), Entitlement.ADMIN_LITERAL)){
				// for task completion, ensure user is a target of action
				if(completed){
					// check target user
					IUserInformation[] allTargetUsers = this.getAllTargetUsers();
					boolean foundUser = false;
					for(int i=0;i<allTargetUsers.length;i++){
						if(updatedBy.getUid().equals(allTargetUsers[i].getUid())){
							foundUser = true;
							break;
						}
					}
					if(!foundUser){
						throw new RAMEntitlementException(updatedBy.getUid(),-1, CoreMessages.getString("errorMessage.tasks.entitled.complete"));
					}
				}else{
					//just ensure the user is the same that created the task
					if(!updatedBy.getUid().equals(this.getRequestUser().getUid())){
						throw new RAMEntitlementException(updatedBy.getUid(), -1, CoreMessages.getString("errorMessage.tasks.entitled.update"));
					}
				}
			}
			
			//update the values in the ToDO object
			if(this.changedCompleted){
				// Writes the staged date, including the null set by reopen.
				this.todoSDO.setCompleted(this.updatedCompletedDate);
			}
			if(this.changedCompleted && this.updatedCompletedComment != null){
				// The comment is stored in serialized form through toString and becomes the cached
				// parsed comment.
				this.todoSDO.setCompletedComment(this.updatedCompletedComment.toString());
				this.completedComment = this.updatedCompletedComment;
				this.formattedCompletedComment = null;
			}
			if(this.updatedDescription != null){
				this.todoSDO.setDescription(this.updatedDescription.toString());
				this.description = this.updatedDescription;
			}
			
			// Reset so isCompleted and getCompletedDate read the record again, which now holds the
			// new date.
			this.changedCompleted = false;
			
			// Completions go to performCompletion along with the updating user; every other change
			// goes to performUpdate.
			if(completed){
				TODOManager.getInstance().performCompletion(this, updatedBy);
			}else{
				TODOManager.getInstance().performUpdate(this);
			}
			// Reached only if the manager call returns normally; the staged fields are then
			// discarded.
			this.updated = false;
			this.updatedCompletedComment = null;
			this.updatedDescription = null;
			this.updatedCompletedDate = null;
		}
	}
}
