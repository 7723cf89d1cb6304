/*
 * Declares an EMF object for a discussion post: its comment, the topic ID, the ID of the post it
 * replies to, a long timestamp, its author and an attachment.
 */
package com.ibm.ram.internal.rich.core.wsmodel;

import org.eclipse.emf.ecore.EObject;

/**
 * @model
 */
public interface DiscussionPostItem extends EObject {

	String getComment();

	void setComment(String value);

	String getDiscussionTopicID();

	void setDiscussionTopicID(String value);

	String getID();

	void setID(String value);

	String getReplyToPostID();

	void setReplyToPostID(String value);

	long getTimestamp();

	void setTimestamp(long value);

	UserItem getUserItem();

	void setUserItem(UserItem value);

	DiscussionAttachment getAttachment();

	void setAttachment(DiscussionAttachment value);
}
