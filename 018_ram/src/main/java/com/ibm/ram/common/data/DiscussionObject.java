package com.ibm.ram.common.data;

/**
 * What forums, topics and posts share: title, description, state, dates and submitter.
 */
public class DiscussionObject implements java.io.Serializable {

	private static final long serialVersionUID = 1L;

	private String title;
	private String description;
	private String state;
	// -1 until the server gives the date: the server then takes its own time
	private long submissionDate = -1L;
	private long lastUpdatedDate;
	private UserInformation submitter;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public long getSubmissionDate() {
		return submissionDate;
	}

	public void setSubmissionDate(long submissionDate) {
		this.submissionDate = submissionDate;
	}

	public long getLastUpdatedDate() {
		return lastUpdatedDate;
	}

	public void setLastUpdatedDate(long lastUpdatedDate) {
		this.lastUpdatedDate = lastUpdatedDate;
	}

	public UserInformation getSubmitter() {
		return submitter;
	}

	public void setSubmitter(UserInformation submitter) {
		this.submitter = submitter;
	}
}
