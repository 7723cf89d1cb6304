/*
 * Models a forum with an integer id, a title, a description, creation and submission times as
 * longs, a submitter name, a creator user and a list of discussion topics. Every value lives in
 * EMF's reflective storage and is reached by a feature name through WsmodelFactoryImpl.feature, so
 * eGet and eSet do all the work. Topics are added by appending to the forum's own list through
 * addDiscussionTopic.
 */
package com.ibm.ram.internal.rich.core.wsmodel.impl;

import com.ibm.ram.internal.rich.core.wsmodel.DiscussionTopicItem;
import com.ibm.ram.internal.rich.core.wsmodel.Forum;
import com.ibm.ram.internal.rich.core.wsmodel.UserItem;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.EObjectImpl;

/**
 * The Forum of the rich client's model; its features are kept reflectively by EMF.
 */
public class ForumImpl extends EObjectImpl implements Forum {

	protected ForumImpl() {
		super();
	}

	protected EClass eStaticClass() {
		return WsmodelFactoryImpl.eClass("Forum");
	}

	/**
	 * No feature is held in a field: EMF keeps them all reflectively.
	 */
	protected int eStaticFeatureCount() {
		return 0;
	}

	public int getId() {
		return ((Integer) eGet(WsmodelFactoryImpl.feature(this, "id"), true)).intValue();
	}

	public void setId(int value) {
		eSet(WsmodelFactoryImpl.feature(this, "id"), new Integer(value));
	}

	public String getTitle() {
		return (String) eGet(WsmodelFactoryImpl.feature(this, "title"), true);
	}

	public void setTitle(String value) {
		eSet(WsmodelFactoryImpl.feature(this, "title"), value);
	}

	public String getDescription() {
		return (String) eGet(WsmodelFactoryImpl.feature(this, "description"), true);
	}

	public void setDescription(String value) {
		eSet(WsmodelFactoryImpl.feature(this, "description"), value);
	}

	public long getCreatedTime() {
		// createdTime and submissionDate are separate long features, and neither setter touches
		// the other.
		return ((Long) eGet(WsmodelFactoryImpl.feature(this, "createdTime"), true)).longValue();
	}

	public void setCreatedTime(long value) {
		eSet(WsmodelFactoryImpl.feature(this, "createdTime"), new Long(value));
	}

	public long getSubmissionDate() {
		return ((Long) eGet(WsmodelFactoryImpl.feature(this, "submissionDate"), true)).longValue();
	}

	public void setSubmissionDate(long value) {
		eSet(WsmodelFactoryImpl.feature(this, "submissionDate"), new Long(value));
	}

	public String getSubmitter() {
		// The submitter is kept as a plain string apart from the creator UserItem, so setting one
		// leaves the other as it was.
		return (String) eGet(WsmodelFactoryImpl.feature(this, "submitter"), true);
	}

	public void setSubmitter(String value) {
		eSet(WsmodelFactoryImpl.feature(this, "submitter"), value);
	}

	public UserItem getCreator() {
		return (UserItem) eGet(WsmodelFactoryImpl.feature(this, "creator"), true);
	}

	public void setCreator(UserItem value) {
		eSet(WsmodelFactoryImpl.feature(this, "creator"), value);
	}

	public EList getDiscussionTopics() {
		return (EList) eGet(WsmodelFactoryImpl.feature(this, "discussionTopics"), true);
	}

	public void addDiscussionTopic(DiscussionTopicItem topic) {
		// Writes into the list that getDiscussionTopics returns, not a copy, so afterwards the
		// topic is at the end of that list.
		getDiscussionTopics().add(topic);
	}
}
