/*
 * Represents one post in a discussion: its comment text, its own ID, the topic it belongs to, the
 * post it answers, a long timestamp, the posting user and an attachment. Nothing is held in
 * fields. Every accessor goes through eGet or eSet with the feature that
 * WsmodelFactoryImpl.feature returns for a given name string.
 */
package com.ibm.ram.internal.rich.core.wsmodel.impl;

import com.ibm.ram.internal.rich.core.wsmodel.DiscussionAttachment;
import com.ibm.ram.internal.rich.core.wsmodel.DiscussionPostItem;
import com.ibm.ram.internal.rich.core.wsmodel.UserItem;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.EObjectImpl;

/**
 * The DiscussionPostItem of the rich client's model; its features are kept reflectively by EMF.
 */
public class DiscussionPostItemImpl extends EObjectImpl implements DiscussionPostItem {

	protected DiscussionPostItemImpl() {
		super();
	}

	protected EClass eStaticClass() {
		return WsmodelFactoryImpl.eClass("DiscussionPostItem");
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

	public String getDiscussionTopicID() {
		return (String) eGet(WsmodelFactoryImpl.feature(this, "discussionTopicID"), true);
	}

	public void setDiscussionTopicID(String value) {
		eSet(WsmodelFactoryImpl.feature(this, "discussionTopicID"), value);
	}

	public String getID() {
		// The feature string is "iD", not "id", so getID and setID must keep that exact spelling
		// to reach the same stored value.
		return (String) eGet(WsmodelFactoryImpl.feature(this, "iD"), true);
	}

	public void setID(String value) {
		eSet(WsmodelFactoryImpl.feature(this, "iD"), value);
	}

	public String getReplyToPostID() {
		// Links to another post only by its ID string; no reference to a DiscussionPostItem object
		// is held.
		return (String) eGet(WsmodelFactoryImpl.feature(this, "replyToPostID"), true);
	}

	public void setReplyToPostID(String value) {
		eSet(WsmodelFactoryImpl.feature(this, "replyToPostID"), value);
	}

	public long getTimestamp() {
		// The timestamp is unboxed from a stored Long, which setTimestamp writes as a new Long.
		return ((Long) eGet(WsmodelFactoryImpl.feature(this, "timestamp"), true)).longValue();
	}

	public void setTimestamp(long value) {
		eSet(WsmodelFactoryImpl.feature(this, "timestamp"), new Long(value));
	}

	public UserItem getUserItem() {
		// Resolution is requested with true, so a proxied UserItem is resolved before it is cast
		// and returned.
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
}
