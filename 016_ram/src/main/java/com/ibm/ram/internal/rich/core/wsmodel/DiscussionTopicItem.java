/*
 * Declares an EMF object for a discussion topic, with a title, a comment, two long times, an
 * author, an attachment, a post count and a list of posts. The post count is an attribute of its
 * own that is set separately from the list, which addDiscussionPost appends to.
 */
package com.ibm.ram.internal.rich.core.wsmodel;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

/**
 * @model
 */
public interface DiscussionTopicItem extends EObject {

	String getComment();

	void setComment(String value);

	long getLastUpdated();

	void setLastUpdated(long value);

	String getID();

	void setID(String value);

	long getTimestamp();

	void setTimestamp(long value);

	String getTopicTitle();

	void setTopicTitle(String value);

	int getPostsCount();

	void setPostsCount(int value);

	UserItem getUserItem();

	void setUserItem(UserItem value);

	DiscussionAttachment getAttachment();

	void setAttachment(DiscussionAttachment value);

	EList getDiscussionPosts();

	void addDiscussionPost(DiscussionPostItem post);
}
