package com.ibm.ram.repository.web.ws.core;

/**
 * What forums, topics and posts have in common: title, text, state, submitter and times.
 * A data bean of the web services' core, which the SOAP bindings copy into their own beans.
 */
public class AssetDiscussionObject implements java.io.Serializable {

	private static final long serialVersionUID = 1L;

	private String title;
	private String description;
	private String state;
	private long submissionDate;
	private long lastUpdatedDate;
	private UserInformation submitter;

	public AssetDiscussionObject() {
	}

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
