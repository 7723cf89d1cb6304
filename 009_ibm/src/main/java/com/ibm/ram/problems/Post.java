package com.ibm.ram.problems;

import com.ibm.ram.repository.sdo.Attachment;
import com.ibm.ram.repository.sdo.User;

/**
 * A post of a discussion topic, possibly a reply to another post.
 */
public interface Post extends DiscussionObject {

	public long getID();

	public Topic getTopic();

	public Post getReplyToPost();

	public Post[] getReplies();

	public Attachment getAttachment();

	/**
	 * @return the message that the problem tracking back end left on the post
	 */
	public String getMessage();

	public int getMessageType();

	public long getOCC();

	public User getUser();
}
