/*
 * Declares an EMF object for a forum: a numeric ID, a title, a description, creation and
 * submission times as longs, a submitter name, a creator UserItem, and a list of discussion
 * topics.
 */
package com.ibm.ram.internal.rich.core.wsmodel;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

/**
 * @model
 */
public interface Forum extends EObject {

	int getId();

	void setId(int value);

	String getTitle();

	void setTitle(String value);

	String getDescription();

	void setDescription(String value);

	long getCreatedTime();

	void setCreatedTime(long value);

	long getSubmissionDate();

	void setSubmissionDate(long value);

	String getSubmitter();

	void setSubmitter(String value);

	UserItem getCreator();

	void setCreator(UserItem value);

	EList getDiscussionTopics();

	/**
	 * Adds one topic to the list returned by getDiscussionTopics.
	 */
	void addDiscussionTopic(DiscussionTopicItem topic);
}
