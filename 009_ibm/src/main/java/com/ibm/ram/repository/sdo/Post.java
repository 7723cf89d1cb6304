/*
 * Declares a post as an SDO data object. It holds its own ID, body, metadata, created and
 * last-updated timestamps, and a collision value. For the author, topic, attachment and the post
 * it replies to, it holds a numeric ID and also getters and setters for the matching object.
 */
package com.ibm.ram.repository.sdo;

import java.sql.Timestamp;
import java.util.List;
import org.eclipse.emf.ecore.sdo.EDataObject;

public interface Post extends EDataObject  {

	public long getId();
	public void setId(long value);
	
	public String getBody();
	public void setBody(String value);
	
	public long getReplyToId();
	public void setReplyToId(long value);
	
	public int getAuthorId();
	public void setAuthorId(int value);
	
	public Timestamp getCreated();
	public void setCreated(Timestamp value);
	
	public Timestamp getLastUpdated();
	public void setLastUpdated(Timestamp value);
	
	public int getTopicId();
	public void setTopicId(int value);
	
	public String getMetadata();
	public void setMetadata(String value);

	public long getAttachmentId();
	public void setAttachmentId(long value);
	
	public int getCollision();
	public void setCollision(int value);
	
	public Topic getTopic();
	public void setTopic(Topic value);
	
	public User getAuthor();
	public void setAuthor(User value);
	
	public Post getReplyToPost();
	public void setReplyToPost(Post value);
	
	/**
	 * Unlike the other references, replies have no setter, so this list is the only way to reach
	 * them.
	 */
	public List<Post> getReplies();
	
	public Attachment getPost_attachment();
	public void setPost_attachment(Attachment value);
}
