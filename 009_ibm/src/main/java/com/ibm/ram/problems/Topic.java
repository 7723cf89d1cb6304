package com.ibm.ram.problems;

import com.ibm.ram.problems.admin.EntityTracker;
import com.ibm.ram.repository.sdo.Attachment;
import com.ibm.ram.repository.sdo.User;

/**
 * A topic of an asset's discussion forum: a question or problem and the posts that answer it.
 */
public interface Topic extends DiscussionObject, EntityTracker {

	public int getID();

	public Forum getForum();

	public int getForumID();

	public int getNumPosts();

	public Post[] getPosts();

	public Attachment getAttachment();

	/**
	 * @return the message that the problem tracking back end left on the topic
	 */
	public String getMessage();

	public int getMessageType();

	public long getOCC();

	public User getUser();

	/**
	 * @return the URL and type of the problem tracker's record of this topic
	 */
	public String getBackendURL();

	public String getBackendType();
}
