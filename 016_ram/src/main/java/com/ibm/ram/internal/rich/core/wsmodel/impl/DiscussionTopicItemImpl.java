/*
 * Holds a discussion topic: title, comment, ID, creation timestamp, last-update time, a stored
 * post count, the user, an attachment and the list of its posts. Values live in EMF's reflective
 * storage and are reached by name through WsmodelFactoryImpl.feature. Posts are added through
 * addDiscussionPost, which writes straight into the list that getDiscussionPosts returns.
 */
package com.ibm.ram.internal.rich.core.wsmodel.impl;

import com.ibm.ram.internal.rich.core.wsmodel.DiscussionAttachment;
import com.ibm.ram.internal.rich.core.wsmodel.DiscussionPostItem;
import com.ibm.ram.internal.rich.core.wsmodel.DiscussionTopicItem;
import com.ibm.ram.internal.rich.core.wsmodel.UserItem;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.EObjectImpl;

/**
 * The DiscussionTopicItem of the rich client's model; its features are kept reflectively by EMF.
 */
public class DiscussionTopicItemImpl extends EObjectImpl implements DiscussionTopicItem {

	protected DiscussionTopicItemImpl() {
		super();
	}

	protected EClass eStaticClass() {
		return WsmodelFactoryImpl.eClass("DiscussionTopicItem");
	}

	/**
	 * No feature is held in a field: EMF keeps them all reflectively.
	 */
	protected int eStaticFeatureCount() {
		return 0;
	}

	public String getComment() {
		return (String) eGet(WsmodelFactoryImpl.feature(this, "comment"), true);
	}

	public void setComment(String value) {
		eSet(WsmodelFactoryImpl.feature(this, "comment"), value);
	}

	public long getLastUpdated() {
		return ((Long) eGet(WsmodelFactoryImpl.feature(this, "lastUpdated"), true)).longValue();
	}

	public void setLastUpdated(long value) {
		eSet(WsmodelFactoryImpl.feature(this, "lastUpdated"), new Long(value));
	}

	public String getID() {
		// Stored under the feature string "iD", the same spelling DiscussionPostItemImpl uses.
		return (String) eGet(WsmodelFactoryImpl.feature(this, "iD"), true);
	}

	public void setID(String value) {
		eSet(WsmodelFactoryImpl.feature(this, "iD"), value);
	}

	public long getTimestamp() {
		return ((Long) eGet(WsmodelFactoryImpl.feature(this, "timestamp"), true)).longValue();
	}

	public void setTimestamp(long value) {
		eSet(WsmodelFactoryImpl.feature(this, "timestamp"), new Long(value));
	}

	public String getTopicTitle() {
		return (String) eGet(WsmodelFactoryImpl.feature(this, "topicTitle"), true);
	}

	public void setTopicTitle(String value) {
		eSet(WsmodelFactoryImpl.feature(this, "topicTitle"), value);
	}

	public int getPostsCount() {
		// postsCount is stored separately and is not derived from the discussionPosts list.
		// addDiscussionPost leaves it unchanged, so after two posts are added to a topic whose
		// count was 3, the count still reads 3 until setPostsCount is called.
		return ((Integer) eGet(WsmodelFactoryImpl.feature(this, "postsCount"), true)).intValue();
	}

	public void setPostsCount(int value) {
		eSet(WsmodelFactoryImpl.feature(this, "postsCount"), new Integer(value));
	}

	public UserItem getUserItem() {
		return (UserItem) eGet(WsmodelFactoryImpl.feature(this, "userItem"), true);
	}

	public void setUserItem(UserItem value) {
		eSet(WsmodelFactoryImpl.feature(this, "userItem"), value);
	}

	public DiscussionAttachment getAttachment() {
		return (DiscussionAttachment) eGet(WsmodelFactoryImpl.feature(this, "attachment"), true);
	}

	public void setAttachment(DiscussionAttachment value) {
		eSet(WsmodelFactoryImpl.feature(this, "attachment"), value);
	}

	public EList getDiscussionPosts() {
		return (EList) eGet(WsmodelFactoryImpl.feature(this, "discussionPosts"), true);
	}

	public void addDiscussionPost(DiscussionPostItem post) {
		// Appends to the list the topic itself holds rather than to a copy, so the post appears at
		// the end of every later getDiscussionPosts result.
		getDiscussionPosts().add(post);
	}
}
