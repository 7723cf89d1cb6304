/*
 * Wraps an Attachment and ties it to either a topic or a post. Each constructor sets only one of
 * the two, so the other getter returns null. The one-argument constructors build an empty
 * Attachment carrying the parent's id. The id, name, description and parent-id getters read
 * through to the wrapped object, not to the inherited fields.
 */
package com.ibm.ram.client;

import com.ibm.ram.common.data.Attachment;
import com.ibm.ram.common.data.exception.RAMRuntimeException;

/**
 * Represents a single attachment of a topic or post. 
 */
public class RAMAttachment extends Attachment {

	private RAMTopic fTopic;
	
	private RAMPost fPost;

	/**
	 * Holds the data this wrapper reads; it is supplied by the caller or built here for a new
	 * attachment.
	 */
	private Attachment fAttachment;
	
	
	RAMAttachment(RAMTopic topic, Attachment attachment) throws RAMRuntimeException{
		fTopic = topic;
		fAttachment = attachment;
	}
	
	RAMAttachment(RAMTopic topic) throws RAMRuntimeException{
		fTopic = topic;
		fAttachment = new Attachment();
		fAttachment.setTopicID(topic.getId());
	}	
	
	RAMAttachment(RAMPost post, Attachment attachment) throws RAMRuntimeException{
		fPost = post;
		fAttachment = attachment;
	}
	
	RAMAttachment(RAMPost post) throws RAMRuntimeException{
		fPost = post;
		fAttachment = new Attachment();
		fAttachment.setPostID(post.getId());
	}
	
	public String getDescription() {
		return fAttachment.getDescription();
	}

	public long getId() {
		return fAttachment.getId();
	}

	public String getName() {
		return fAttachment.getName();
	}

	public long getPostID() {
		return fAttachment.getPostID();
	}

	public int getTopicID() {
		return fAttachment.getTopicID();
	}

	public RAMPost getPost() {
		return fPost;	
	}
	
	public RAMTopic getTopic() {
		return fTopic;	
	}
}
