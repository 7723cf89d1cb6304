/*
 * Stores a discussion response's fields as entries of the inherited key-value store, each under a
 * fixed string key, behind typed getters and setters. Each getter reads only what its matching
 * setter put. The number and date getters return a default when their key is absent instead of
 * failing.
 */
package com.ibm.ram.problems;

import java.util.Date;

/**
 * Repsonses meta data
 *
 */
public class PostMetadata extends DiscussionObjectMetadata {
	
	private static final long serialVersionUID = 3717447985614351143L;
	
	private static String ID_KEY = "ID";
	private static String RESPONSE_KEY = "RESPONSE";
	private static String SUBMITTER_ID_KEY = "SUBMITTER_ID";
	private static String SUBMISSION_DATE_KEY = "SUBMISSION_DATE";
	private static String MESSAGE_TYPE_KEY = "MESSAGE_TYPE";
	private static String MESSAGE_KEY = "MESSAGE";
	private static String ATTACHMENT_KEY = "ATTACHMENT";
	
	
	/**
	 * @return id
	 */
	public long getID() {
		// -1 is returned when no ID has been stored, so an unset ID looks the same as one set to
		// -1.
		long ret = -1;
		if (this.containsKey(ID_KEY)) {
			ret = ((Long) this.get(ID_KEY)).longValue();
		}
		return ret;
	}

	public void setID(long id) {
		this.put(ID_KEY, Long.valueOf(id));		
	}

	public String getResponse() {
		return (String) this.get(RESPONSE_KEY);
	}

	public void setResponse(String response) {
		this.put(RESPONSE_KEY, response);		
	}
		
	/**
	 * returns the submission date or null if not set
	 * @return date
	 */
	@Override
	public Date getSubmissionDate(){
		Date ret = null;
		// The date is kept as epoch milliseconds, so each call builds a new Date; storing a Date
		// at 1000 ms gives back an equal but separate instance.
		if (this.containsKey(SUBMISSION_DATE_KEY))
			ret = new Date( (Long)this.get(SUBMISSION_DATE_KEY) );
		return ret;
	}
	
	/**
	 *  @param submissionDate
	 */
	@Override
	public void setSubmissionDate( Date submissionDate ){
		// Stores the autoboxed milliseconds, not the Date itself; submissionDate must be non-null
		// because getTime is called on it.
		this.put(SUBMISSION_DATE_KEY, submissionDate.getTime());
	}	
	

	/**
	 * returns the id of the submitter
	 * @return submitterId
	 */
	@Override
	public int getSubmitterId(){
		// Defaults to -1 when no submitter has been set, like getID.
		int ret = -1;
		if (this.containsKey(SUBMITTER_ID_KEY))
			ret = (Integer) this.get(SUBMITTER_ID_KEY);
		return ret;
	}
	
	/**
	 *  @param submitterId
	 */
	@Override
	public void setSubmitterId(int submitterId){
		this.put(SUBMITTER_ID_KEY, Integer.valueOf(submitterId));
	}
	
	/**
	 * returns the submitter message
	 * @return message
	 */
	@Override
	public String getMessage(){
		return (String) this.get(MESSAGE_KEY);
	}
	
	/**
	 * @param message
	 */
	@Override
	public void setMessage(String message){
		this.put(MESSAGE_KEY, message);
	}
	
	/**
	 * returns the type of submission
	 * @return messageType
	 */
	@Override
	public int getMessageType(){
		// Unlike the id getters, an unset message type defaults to 0.
		int ret = 0;
		if (this.containsKey(MESSAGE_TYPE_KEY)){
			ret = (Integer) this.get(MESSAGE_TYPE_KEY);
		}
		return ret;
	}
	
	/**
	 * @param messageType
	 */
	@Override
	public void setMessageType(int messageType){
		this.put(MESSAGE_TYPE_KEY, Integer.valueOf(messageType));
	}

	/**
	 * @return attachment
	 */
	public String getAttachment() {
		return (String) this.get(ATTACHMENT_KEY);
	}

	/**
	 * @param attachment
	 */
	public void setAttachment(String attachment) {
		this.put(ATTACHMENT_KEY, attachment);
		
	}
	
	
}
