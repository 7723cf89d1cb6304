package com.ibm.ram.repository.tasks;

import com.ibm.ram.common.util.ClosableIterator;
import com.ibm.ram.internal.common.bundles.AbstractMessages;
import com.ibm.ram.internal.common.bundles.StoredMessage;
import com.ibm.ram.internal.common.bundles.StoredMessage.Message;
import com.ibm.ram.internal.common.util.Utilities;
import com.ibm.ram.repository.core.CoreMessages;
import com.ibm.ram.repository.core.IRepositoryAccess;
import com.ibm.ram.repository.sdo.Entitlement;
import com.ibm.ram.repository.sdo.ToDo;
import com.ibm.ram.repository.sdo.ToDo_TargetUser;
import com.ibm.ram.repository.sdo.ToDo_TargetUserGroup;
import com.ibm.ram.repository.security.IUser;
import com.ibm.ram.repository.security.IUserInformation;
import com.ibm.ram.repository.security.RAMEntitlementException;
import com.ibm.ram.repository.security.SecurityManager;
import com.ibm.ram.repository.util.EncodingUtilities;

import java.sql.Timestamp;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public abstract class TODOObject {
	
	private ToDo todoSDO;
	
	/**
	 * Set by every mutator and checked by update(); while it is false, update() does nothing.
	 */
	private boolean updated;
	
	/**
	 * Saved description, parsed in the constructor and replaced after a successful update().
	 */
	private StoredMessage description;
	/**
	 * Caches for the description text; setDescription resets both to null so the next read
	 * reformats.
	 */
	private String formattedDescription;
	private String htmlEncodedFormattedDescription;
	/**
	 * Pending description; when non-null, getDescription returns it instead of the saved one.
	 */
	private StoredMessage updatedDescription;
	
	private StoredMessage completedComment;
	private String formattedCompletedComment;
	private String htmlEncodedFormattedCompletedComment;
	private StoredMessage updatedCompletedComment;
	private Timestamp updatedCompletedDate;
	/**
	 * When true, updatedCompletedDate and updatedCompletedComment override the saved completion,
	 * and a null date then means the task is open.
	 */
	private boolean changedCompleted;
	
	/**
	 * Resolved lazily by getAllTargetUsers and kept for the object's lifetime.
	 */
	private IUserInformation[] targetUsers;
	
	TODOObject(ToDo todoSDO){
		this.todoSDO = todoSDO;
		description = StoredMessage.createFromSerializedStoredMessage(this.todoSDO.getDescription());
	}
	
	ToDo getToDoSDO(){
		return todoSDO;
	}
	
	public String getTaskKey() {
		return todoSDO.getActionLink();
	}
	
	/**
	 * Returns the action link url, to be used in the content for localization purposes.
	 * 
	 * @return the task action link url
	 */
	public abstract String getActionLinkURL();
	
	/**
	 * Returns the action link label, to be used in the content for localization purposes.
	 * 
	 * @return the task action link label
	 */
	public abstract String getActionLinkLabel();
	
	public abstract String getTitle();
	
	/**
	 * Has an effect only on a completed task: it stages a null completion date, so isCompleted
	 * turns false before update() saves anything.
	 */
	public void reopen(){
		if (isCompleted()){
			updated = true;
			updatedCompletedDate = null;
			changedCompleted = true;
			updatedCompletedComment = null;
		}
	}
	
	public int getType(){
		return todoSDO.getType_();
	}
	
	public Timestamp getCreatedTime(){
		return todoSDO.getCreated();
	}
	
	/**
	 * Looks up the requesting user's details through the SecurityManager on each call.
	 */
	public IUserInformation getRequestUser(){
		return SecurityManager.getManager().getUserInfo(todoSDO.getRequestUser());
	}
	
	/**
	 * Builds the union of directly targeted users and the members of targeted user groups,
	 * computed once and then cached.
	 */
	public IUserInformation[] getAllTargetUsers(){
		if (targetUsers == null){
			SecurityManager sm = SecurityManager.getManager();
			// The capacity guesses three members per group; the HashSet drops users reached both
			// directly and through a group, as judged by IUserInformation equality.
			Set<IUserInformation> users = new HashSet<IUserInformation>(this.todoSDO.getTargetUsers().size() + (this.todoSDO.getTargetUserGroups().size() * 3));
			IUserInformation userInfo;
			for (Iterator iter = this.todoSDO.getTargetUsers().iterator(); iter.hasNext();) {
				ToDo_TargetUser tuser = (ToDo_TargetUser) iter.next();
				// A user id that no longer resolves is skipped rather than failing the whole list.
				try{
					userInfo = sm.getUserInfo(tuser.getUserId());
					users.add(userInfo);
				}catch(IRepositoryAccess.UserNotFoundException e){
					continue;
				}
			}
			ClosableIterator<IUserInformation> uitr = null;
			for (Iterator iter = this.todoSDO.getTargetUserGroups().iterator(); iter.hasNext();) {
				ToDo_TargetUserGroup tug = (ToDo_TargetUserGroup) iter.next();
				// Missing groups are skipped. The finally block closes each group's iterator and
				// nulls it, so a later iteration never closes it a second time.
				try{
					uitr = sm.getUsersAssignedToUserGroup(tug.getUsergroupId());
					for (;uitr.hasNext();){
						users.add(uitr.next());
					}
				}catch(IRepositoryAccess.UserGroupNotFoundException e){
					continue;
				}finally{
					if (uitr != null){
						uitr.close();
						uitr = null;
					}
				}
			}
			this.targetUsers = users.toArray(new IUserInformation[users.size()]);
		}
		return targetUsers;
	}
	
	/**
	 * Returns a non-encoded, space terminated, formatted string of the description
	 * @return String
	 */
	public String getFormattedDescription(){
		// Cached until setDescription clears it.
		if (formattedDescription == null){
			formattedDescription = formatStoredMessage(getDescription());
		}
		return formattedDescription;
	}

	/**
	 * Returns an HTML-encoded, space terminated, formatted string of the description
	 * @return String
	 */
	public String getHtmlEncodedFormattedDescription(){
		if (htmlEncodedFormattedDescription == null){
			// Encodes each variable value of the description before formatting and caches the
			// result, like the plain form.
			htmlEncodedFormattedDescription = formatStoredMessage(EncodingUtilities.htmlEncodeStoredMessage(getDescription()));
		}
		return htmlEncodedFormattedDescription;
	}
	
	/**
	 * Returns the description
	 * @return the description as a StoredMessage
	 */
	public StoredMessage getDescription() {
		return updatedDescription == null ? description : updatedDescription;
	}
	
	/**
	 * Returns the full description, which includes the completed comment
	 * @return the description as a StoredMessage
	 */
	public StoredMessage getFullDescription(){
		// An open task shows only its description; a completed one gets a new message set with the
		// description's messages followed by the completion comment's.
		if (!isCompleted()){
			return getDescription();
		}
		// Built fresh on each call, so it is not cached like the formatted strings.
		StoredMessage returnM = new StoredMessage(CoreMessages.class);
		StoredMessage cm = getCompletedComment();
		for (Message msg : getDescription().getMessages()){
			returnM.addMessage(msg);
		}
		for (Message msg : cm.getMessages()){
			returnM.addMessage(msg);
		}
		return returnM;		
	}

	/**
	 * Returns a non-encoded, space terminated, formatted string of the full description, including the completed comment
	 * @return String
	 */
	public String getFormattedFullDescription() {
		return formatStoredMessage(getFullDescription());
	}
	
	public void setDescription(StoredMessage description){
		// Marks the object dirty and drops both cached description strings, so the next reads
		// format the new message.
		updated = true;
		updatedDescription = description;
		formattedDescription = null;
		htmlEncodedFormattedDescription = null;
	}
	
	public String getShortDescription(){
		// Strips HTML from the full description and keeps at most 70 characters; a 100-character
		// text becomes its first 70 plus "...", 73 in all.
		String sd = Utilities.stripHTML(getFormattedFullDescription());
		if (sd != null && sd.length() > 70){
			sd = new StringBuilder(sd.substring(0,70)).append("...").toString(); //$NON-NLS-1$
		}
		return sd;
	}

	/**
	 * Returns true if the task has been completed
	 * @return
	 */
	public boolean isCompleted(){
		// Once a completion change is staged, the pending date decides; otherwise the saved
		// completion date does.
		if (!changedCompleted){
			return todoSDO.getCompleted() != null;
		}else{
			return updatedCompletedDate != null;
		}
	}
	
	/**
	 * Returns the completed time
	 * @return null if the task is not completed.
	 */
	public Timestamp getCompletedDate(){
		return changedCompleted ? updatedCompletedDate : todoSDO.getCompleted();
	}
	
	/**
	 * Returns a non-encoded, space terminated string of the completion comment
	 * @return String
	 */
	public String getFormattedCompletedComment(){
		if (formattedCompletedComment == null){
			formattedCompletedComment = formatStoredMessage(getCompletedComment());
		}
		return formattedCompletedComment;
	}

	/**
	 * Returns an HTML-encoded, space terminated string of the completion comment
	 * @return String
	 */
	public String getHtmlEncodedFormattedCompletedComment(){
		if (htmlEncodedFormattedCompletedComment == null){
			htmlEncodedFormattedCompletedComment = formatStoredMessage(EncodingUtilities.htmlEncodeStoredMessage(getCompletedComment()));
		}
		return htmlEncodedFormattedCompletedComment;
	}

	/**
	 * Formats each message through the bundle and puts a space after each one, so ["A", "B"] gives
	 * "A B " and an empty set gives an empty string.
	 */
	private String formatStoredMessage(StoredMessage sm) {
		String[] messages = AbstractMessages.formatStoredMessage(sm);
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < messages.length; i++){
			sb.append(messages[i]);
			sb.append(" "); //$NON-NLS-1$
		}
		return sb.toString();
	}
	
	
	/**
	 * Returns the completed-comment for the completed entry.
	 */
	public StoredMessage getCompletedComment() {
		// A staged completion comment wins; otherwise the saved comment is deserialized once and
		// kept.
		if (updatedCompletedComment == null){
			if (completedComment == null){
				completedComment = StoredMessage.createFromSerializedStoredMessage(this.todoSDO.getCompletedComment());
			}
			return completedComment;
		}else{
			return updatedCompletedComment;
		}
	}
	
	/**
	 * Stages completion at the repository's current time, with a generated comment naming the
	 * completer; nothing is stored until update().
	 */
	public void setCompleted(IUser completer, String userComment){
		updated = true;
		updatedCompletedDate = IRepositoryAccess.FACTORY.getInstance().getCurrentRepositoryTime();
		changedCompleted = true;
		StoredMessage sm = new StoredMessage(CoreMessages.class);
		Message m;
		// Without a user comment only the completed-by entry is added; with one, a second entry
		// carries the comment text under a different top-level key.
		if (userComment == null){
			m = sm.addMessage("task.updates"); //$NON-NLS-1$
			m.addValue(sm.new Message("task.updates.completed", new Object[]{AbstractMessages.Translate.getMessageVariable(sm, completer.getDefinedName(), completer.getNameTranslate())})); //$NON-NLS-1$
		}else{
			m = sm.addMessage("task.updates.comments"); //$NON-NLS-1$
			m.addValue(sm.new Message("task.updates.completed", new Object[]{AbstractMessages.Translate.getMessageVariable(sm, completer.getDefinedName(), completer.getNameTranslate())})); //$NON-NLS-1$
			m.addValue(sm.new Message("task.updates.comments.label", new Object[]{userComment})); //$NON-NLS-1$
		}
		this.updatedCompletedComment = sm;
		// Clears the cached comment strings so they are rebuilt from the staged comment.
		formattedCompletedComment = null;
		htmlEncodedFormattedCompletedComment = null;
	}

	/**
	 * Saves staged changes only when something was staged; the caller needs permission unless they
	 * hold the admin entitlement on the console group.
	 */
	public void update(IUser updatedBy) {
		if (updated){
			// Only a completion staged by setCompleted since the last save counts here; a reopen
			// or a description edit leaves this false.
			boolean completed = updatedCompletedDate != null;
			if (!updatedBy.isEntitled(SecurityManager.getManager().getConsoleGroup(), Entitlement.ADMIN_LITERAL)){
				// Completing requires the caller to be one of the task's target users, compared by
				// uid.
				if (completed){
					IUserInformation[] allTargetUsers = getAllTargetUsers();
					boolean foundUser = false;
					for (int i = 0; i < allTargetUsers.length; i++){
						if (updatedBy.getUid().equals(allTargetUsers[i].getUid())){
							foundUser = true;
							break;
						}
					}
					if (!foundUser){
						throw new RAMEntitlementException(updatedBy.getUid(), -1, CoreMessages.getString("errorMessage.tasks.entitled.complete")); //$NON-NLS-1$
					}
				}else{
					// Any other change requires the caller to be the user who requested the task.
					if (!updatedBy.getUid().equals(getRequestUser().getUid())){
						throw new RAMEntitlementException(updatedBy.getUid(), -1, CoreMessages.getString("errorMessage.tasks.entitled.update")); //$NON-NLS-1$
					}
				}
			}
			// Writes the staged date, which is null after reopen, so the saved record is marked
			// open again.
			if (changedCompleted){
				this.todoSDO.setCompleted(updatedCompletedDate);
			}
			if (changedCompleted && updatedCompletedComment != null){
				this.todoSDO.setCompletedComment(updatedCompletedComment.toString());
				completedComment = updatedCompletedComment;
			}
			// A staged description is serialized to the record and becomes the saved description.
			if (updatedDescription != null){
				this.todoSDO.setDescription(updatedDescription.toString());
				description = updatedDescription;
			}
			
			changedCompleted = false;
			if (completed){
				TODOManager.getInstance().performCompletion(this, updatedBy);
			} else{
				TODOManager.getInstance().performUpdate(this);
			}
			// The remaining staged fields are reset only after the manager call returns; if a
			// permission check throws, everything stays staged.
			updated = false;
			updatedCompletedComment = null;
			updatedDescription = null;
			updatedCompletedDate = null;
		}
	}
}
