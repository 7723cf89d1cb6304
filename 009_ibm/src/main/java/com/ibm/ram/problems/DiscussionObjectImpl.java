package com.ibm.ram.problems;

import com.ibm.ram.problems.admin.EntityTrackerImpl;
import com.ibm.ram.problems.util.ProblemsUtil;
import com.ibm.ram.repository.sdo.User;

import java.util.Date;

/**
 * What the forum, topic and post implementations share. The title and description are the
 * database's columns; the submitter, submission date, state and message live in the metadata, which
 * toString gives as the XML that the database's metadata column holds.
 */
public abstract class DiscussionObjectImpl implements DiscussionObject {

	private static final String STATE_KEY = "STATE"; //$NON-NLS-1$

	private final DiscussionObjectMetadata metadata;

	private String title;

	private String description;

	private Date lastUpdatedDate;

	/**
	 * The collision count of the database row, which an update must match.
	 */
	private long occ;

	private User user;

	protected DiscussionObjectImpl(DiscussionObjectMetadata metadata) {
		this.metadata = metadata;
	}

	protected DiscussionObjectMetadata getMetadata() {
		return metadata;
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
		return (String) metadata.get(STATE_KEY);
	}

	public void setState(String state) {
		metadata.put(STATE_KEY, state);
	}

	public int getSubmitterId() {
		return metadata.getSubmitterId();
	}

	public Date getSubmissionDate() {
		return metadata.getSubmissionDate();
	}

	public void setSubmissionDate(Date submissionDate) {
		metadata.setSubmissionDate(submissionDate);
	}

	public Date getLastUpdatedDate() {
		return lastUpdatedDate;
	}

	public void setLastUpdatedDate(Date lastUpdatedDate) {
		this.lastUpdatedDate = lastUpdatedDate;
	}

	public long getOCC() {
		return occ;
	}

	public void setOCC(long occ) {
		this.occ = occ;
	}

	/**
	 * @return the submitter, when this object was read from or stored to the database
	 */
	public User getUser() {
		return user;
	}

	/**
	 * The submitter; its id goes into the metadata.
	 */
	public void setUser(User user) {
		this.user = user;
		metadata.setSubmitterId(user.getId());
	}

	public String getMessage() {
		return metadata.getMessage();
	}

	public void setMessage(String message) {
		metadata.setMessage(message);
	}

	public int getMessageType() {
		return metadata.getMessageType();
	}

	public void setMessageType(int messageType) {
		metadata.setMessageType(messageType);
	}

	/**
	 * The record that the problem tracker keeps for this object: its id, URL and type, in the
	 * metadata under the keys EntityTrackerImpl reads.
	 */
	public String getBackendId() {
		return (String) metadata.get(EntityTrackerImpl.BACKEND_ID_KEY);
	}

	public void setBackendId(String backendId) {
		metadata.put(EntityTrackerImpl.BACKEND_ID_KEY, backendId);
	}

	public String getBackendURL() {
		return (String) metadata.get(EntityTrackerImpl.BACKEND_URL_KEY);
	}

	public void setBackendURL(String backendURL) {
		metadata.put(EntityTrackerImpl.BACKEND_URL_KEY, backendURL);
	}

	public String getBackendType() {
		return (String) metadata.get(EntityTrackerImpl.BACKEND_TYPE_KEY);
	}

	public void setBackendType(String backendType) {
		metadata.put(EntityTrackerImpl.BACKEND_TYPE_KEY, backendType);
	}

	/**
	 * @return the metadata as the XML that the database keeps
	 */
	@Override
	public String toString() {
		return ProblemsUtil.encodeToXML(metadata);
	}
}
