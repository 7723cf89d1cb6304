package com.ibm.ram.repository.core;

import com.ibm.ram.repository.mail.PostOffice;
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

/**
 * TODOObjects structure all the information related to one "TODO task".
 *
 */
public class TODOObject {

	/**
	 * the underlying SDO
	 */
	private ToDo todoSDO;
	
	/**
	 * a flag indicating that an update has been requested.
	 */
	private boolean updated;
	
	/**
	 * The completed date as an updated value.
	 */
	private Timestamp updatedCompletedDate;
	
	/**
	 * a flag indicating that an update of the completed date has been requested.
	 * The SDO completed date can also be null, but to be set with a null value, we cannot rely on non-null updatedCompletedDate
	 */
	private boolean changedCompleted;
	
	/**
	 * the completed comment as an updated value.
	 */
	private String updatedCompletedComment;
	
	/**
	 * a collection of cached users that can perform the task
	 */
	private IUserInformation [] targetUsers;
	
	/**
	 * The description as an updated value.
	 */
	private String updatedDescription;
	
	/**
	 * A package-private constructor. TODOObjects get an underlying SDO injected.
	 * @param todo
	 */
	TODOObject(ToDo todo){
		this.todoSDO = todo;
	}
	/**
	 * @return the ToDo SDO associated with that TODO object.
	 */
	ToDo getToDoSDO(){
		return this.todoSDO;
	}
	
	/**
	 * @return the action link.
	 */
	public String getActionLink (){
		
		return this.todoSDO.getActionLink();
	}
	
	/**
	 * @return the completed date
	 */
	public Timestamp getCompletedDate(){
		
		// A pending non-null date takes precedence over the stored one.
		return this.updatedCompletedDate == null ? this.todoSDO.getCompleted() : this.updatedCompletedDate; 
	}
	
	/**
	 * Sets that task to be completed.
	 * @param completedComment the completed comment to be attached to that completed object.
	 */
	public void setCompleted(String completedComment){
		this.updated = true;
		// The completion time is taken when this is called, not when update writes it through.
		this.updatedCompletedDate = new Timestamp(System.currentTimeMillis());
		this.changedCompleted = true;
		// A null comment leaves any earlier pending comment in place, so update keeps the stored
		// comment.
		if(null != completedComment){
			this.updatedCompletedComment = completedComment;
		}
	}
	
	/**
	 * Reopens a task. No update effect if the task is not completed.
	 */
	public void reopen(){
		
		// This is judged by pending state first, so reopening a completion that has not been
		// written yet cancels it.
		if(this.isCompleted()){
			this.updated = true;
			this.updatedCompletedDate = null;
			this.changedCompleted = true;
			this.updatedCompletedComment = null;
		}
	}
	
	/**
	 * @return true if the task is completed.
	 */
	public boolean isCompleted(){
		// changedCompleted marks a pending null date (a reopen) as a real change. Without it, a
		// null updatedCompletedDate would fall back to the stored date.
		return this.changedCompleted ? (this.updatedCompletedDate != null) : (this.todoSDO.getCompleted() != null); 
	}
	
	/**
	 * @return the user that requested the task.
	 */
	public IUserInformation getRequestUser(){
		SecurityManager sman = SecurityManager.getManager();
		return sman.getUserInfo(this.todoSDO.getRequestUser());
	}
	
	/**
	 * Get all the users that can perform or complete the subject task.
	 * @return an array of users.
	 */
	public IUserInformation [] getAllTargetUsers(){
		
		// The result is cached on first call. Target users or groups added to the SDO afterwards
		// are not picked up.
		if(this.targetUsers == null){
			SecurityManager sm = SecurityManager.getManager();
			// The capacity assumes about three users per group and is only a sizing hint.
			Set users = new HashSet(this.todoSDO.getTargetUsers().size() + this.todoSDO.getTargetUserGroups().size() * 3);
			for(Iterator iter = this.todoSDO.getTargetUsers().iterator();iter.hasNext();){
				ToDo_TargetUser tuser = (ToDo_TargetUser)iter.next();
				try{
					// Ids that no longer resolve are skipped, so the user simply drops out of the
					// list.
					users.add(sm.getUserInfo(tuser.getUserId()));
				} catch(IRepositoryAccess.UserNotFoundException unfe){
				}
			}
			
			for(Iterator iter = this.todoSDO.getTargetUserGroups().iterator();iter.hasNext();){
				ToDo_TargetUserGroup tug = (ToDo_TargetUserGroup)iter.next();
				try {
					// Groups that cannot be found are skipped in the same way.
					com.ibm.ram.common.util.ClosableIterator<IUserInformation> addUsers = sm.getUsersAssignedToUserGroup(tug.getUsergroupId());
					try {
						while (addUsers.hasNext())
							users.add(addUsers.next());
					} finally {
						addUsers.close();
					}
				} catch (IRepositoryAccess.UserGroupNotFoundException e) {
				}
			}
			this.targetUsers = (IUserInformation [])users.toArray(new IUserInformation [users.size()]);
		}
		return this.targetUsers;
	}
	
	/**
	 * @return the description
	 */
	public String getDescription(){
		return this.updatedDescription == null ? this.todoSDO.getDescription() : this.updatedDescription;		 
	}
	
	/**
	 * @return the full description, id est the description extrapolated with the completed comment, if any.
	 */
	public String getFullDescription(){
		if(!this.isCompleted()){
			return this.getDescription();
		}
		
		StringBuffer b = new StringBuffer(this.getDescription());
		b.append("<u>Request completed comment:</u><blockquote>");
		// Only the comment is escaped, because the description is already HTML. A null comment
		// prints as "null".
		b.append(escapeHTML(String.valueOf(this.getCompletedComment())));
		b.append("</blockquote>");
		
		return b.toString();
	}
	
	/**
	 * Encodes the HTML special characters of a plain text.
	 * @param text the plain text.
	 * @return the text encoded for inclusion in HTML.
	 */
	private static String escapeHTML(String text){
		StringBuffer b = new StringBuffer(text.length());
		for(int i = 0;i < text.length();i++){
			char c = text.charAt(i);
			switch(c){
			case '&': b.append("&amp;"); break; //$NON-NLS-1$
			case '<': b.append("&lt;"); break; //$NON-NLS-1$
			case '>': b.append("&gt;"); break; //$NON-NLS-1$
			case '"': b.append("&quot;"); break; //$NON-NLS-1$
			case '\'': b.append("&#39;"); break; //$NON-NLS-1$
			default: b.append(c);
			}
		}
		return b.toString();
	}
	
	/**
	 * Sets the description.
	 * @param description
	 */
	public void setDescription(String description){
		this.updated = true;
		this.updatedDescription = description;
	}
	
	/**
	 * Adds text to the description.
	 * @param additional the additional text to be appended to the description.
	 */
	public void addToDescription(String additional){
		if(additional != null){
			// A null description becomes the text "null". For example, "a" plus "b" gives
			// "a<br>b".
			this.setDescription(this.getDescription() + "<br>" + additional); //$NON-NLS-1$ 
		}
	}
	
	/**
	 * @return a short form of the description, stripped from HTML and cut off at 70 characters, if there are more characters. 
	 */
	public String getShortDescription(){
		String sd = PostOffice.stripHTML(this.getDescription());
		// An 80-character stripped text becomes its first 70 characters plus "...", 73 in all.
		if(sd!=null && sd.length() > 70){
			sd = new StringBuffer(sd.substring(0,70)).append("...").toString();  //$NON-NLS-1$ 
		}
		return sd;
	}
	
	/**
	 * @return the completed comment.
	 */
	public String getCompletedComment(){
		return this.updatedCompletedComment == null ? this.todoSDO.getCompletedComment() : this.updatedCompletedComment; 
	}
	
	/**
	 * @return the type of task.
	 */
	public int getType(){
		return this.todoSDO.getType_();
	}
	
	/**
	 * @return the creted time stamp.
	 */
	public Timestamp getCreatedTime(){
		return this.todoSDO.getCreated();
	}
	
	/**
	 * writes the eventual updates through.
	 * @param updatedBy
	 * @throws RAMEntitlementException is thrown in case that the task is completed and the
	 * user that tries to complete it is neither system administrator nor part of the target group, 
	 * or if the task is updated but not completed and the updating user is not the creator of the task.
	 */
	public void update(IUser updatedBy){
		if(this.updated){
			// This is true only if setCompleted was called since the last update. A reopen or a
			// description-only change counts as not completed.
			boolean completed = this.updatedCompletedDate != null;
			
			// Holders of ADMIN on the console group skip both checks below.
			if(!updatedBy.isEntitled(SecurityManager.getManager().getConsoleGroup(), Entitlement.ADMIN_LITERAL)){
				if(completed){
					IUserInformation [] allTargetUsers = this.getAllTargetUsers();
					boolean foundUser = false;
					for(int i = 0;i < allTargetUsers.length;i++){
						if(updatedBy.getUid().equals(allTargetUsers[i].getUid())){
							foundUser = true;
							break;
						}
					}
					if(!foundUser){
						throw new RAMEntitlementException(updatedBy.getUid(),-1,CoreMessages.getString("errorMessage.tasks.entitled.complete"));
					}
				} else {
					// Non-completing changes, including a reopen, are allowed only to the
					// requesting user.
					if(!updatedBy.getUid().equals(this.getRequestUser().getUid())){
						throw new RAMEntitlementException(updatedBy.getUid(),-1,CoreMessages.getString("errorMessage.tasks.entitled.update"));
					}
				}
			}
			
			if(this.changedCompleted){
				this.todoSDO.setCompleted(this.updatedCompletedDate);
			}
			// The comment is written only with a completion change. A reopen leaves
			// updatedCompletedComment null, so the stored comment stays.
			if(this.changedCompleted && this.updatedCompletedComment!= null){
			this.todoSDO.setCompletedComment(this.updatedCompletedComment);
			}
			if(this.updatedDescription != null){
				this.todoSDO.setDescription(this.updatedDescription);
			}
			// Clearing this first makes isCompleted read the SDO that now holds the new values.
			this.changedCompleted = false;
			if(completed){
				TODOManager.getInstance().performCompletion(this,updatedBy);
			} else {
				TODOManager.getInstance().performUpdate(this);
			}
			// Pending values are reset only after the manager call returns. If it or an
			// entitlement check throws, they remain for a later update.
			this.updated = false;
			this.updatedDescription = null;
			this.updatedCompletedComment = null;
			this.updatedCompletedDate = null;
		}
	}
}
