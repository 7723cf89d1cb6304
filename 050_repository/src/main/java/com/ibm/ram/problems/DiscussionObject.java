package com.ibm.ram.problems;

import java.util.Date;

/**
 * What forums, topics and posts of the discussions have in common: title, text, state, who
 * submitted them (the user's database id) and when, and when they last changed.
 */
public interface DiscussionObject {

	public String getTitle();

	public String getDescription();

	public String getState();

	public int getSubmitterId();

	public Date getSubmissionDate();

	public Date getLastUpdatedDate();
}
