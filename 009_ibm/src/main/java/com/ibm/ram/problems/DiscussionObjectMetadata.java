package com.ibm.ram.problems;

import java.util.Date;
import java.util.HashMap;

/**
 * What a forum, topic or post keeps beside its database columns, as named values. It is stored as
 * the XML of this map (ProblemsUtil.encodeToXML) and read back into a new one (ProblemsUtil.decodeXML).
 */
public class DiscussionObjectMetadata extends HashMap<String, Object> {

	private static final long serialVersionUID = 4236905714872137465L;

	private static final String SUBMITTER_ID_KEY = "SUBMITTER_ID"; //$NON-NLS-1$

	private static final String SUBMISSION_DATE_KEY = "SUBMISSION_DATE"; //$NON-NLS-1$

	private static final String MESSAGE_KEY = "MESSAGE"; //$NON-NLS-1$

	private static final String MESSAGE_TYPE_KEY = "MESSAGE_TYPE"; //$NON-NLS-1$

	private static final String ATTACHMENT_ID_KEY = "ATTACHMENT_ID"; //$NON-NLS-1$

	/**
	 * @return the submission date, or null when none is set
	 */
	public Date getSubmissionDate() {
		Long time = (Long) get(SUBMISSION_DATE_KEY);
		return time == null ? null : new Date(time.longValue());
	}

	public void setSubmissionDate(Date submissionDate) {
		put(SUBMISSION_DATE_KEY, Long.valueOf(submissionDate.getTime()));
	}

	/**
	 * @return the database id of the submitter, or -1 when none is set
	 */
	public int getSubmitterId() {
		Integer id = (Integer) get(SUBMITTER_ID_KEY);
		return id == null ? -1 : id.intValue();
	}

	public void setSubmitterId(int submitterId) {
		put(SUBMITTER_ID_KEY, Integer.valueOf(submitterId));
	}

	public String getMessage() {
		return (String) get(MESSAGE_KEY);
	}

	public void setMessage(String message) {
		put(MESSAGE_KEY, message);
	}

	/**
	 * @return the type of the message, 0 when none is set
	 */
	public int getMessageType() {
		Integer type = (Integer) get(MESSAGE_TYPE_KEY);
		return type == null ? 0 : type.intValue();
	}

	public void setMessageType(int messageType) {
		put(MESSAGE_TYPE_KEY, Integer.valueOf(messageType));
	}

	/**
	 * @return the database id of the attachment, or -1 when there is none
	 */
	public long getAttachmentID() {
		Long id = (Long) get(ATTACHMENT_ID_KEY);
		return id == null ? -1L : id.longValue();
	}

	public void setAttachmentID(long attachmentID) {
		put(ATTACHMENT_ID_KEY, Long.valueOf(attachmentID));
	}
}
