/*
 * Declares a topic as an SDO data object. It holds an ID, subject, body, metadata, last-updated
 * timestamp and collision value. For the forum, author and attachment, it holds a numeric ID and
 * also getters and setters for those objects.
 */
package com.ibm.ram.repository.sdo;

import java.sql.Timestamp;
import java.util.List;
import org.eclipse.emf.ecore.sdo.EDataObject;

public interface Topic extends EDataObject {

	public int getId();
	public void setId(int value);
	
	public String getSubject();
	public void setSubject(String value);
	
	public int getForumId();
	public void setForumId(int value);

	public int getAuthorId();
	public void setAuthorId(int value);
	
	public Timestamp getLastUpdated();
	public void setLastUpdated(Timestamp value);

	public String getBody();
	public void setBody(String value);	
	
	public String getMetadata();
	public void setMetadata(String value);
	
	/*
	 * The ID of the Attachment SDO that is associated
	 * with this topic.
	 */
	public long getAttachmentId();
	public void setAttachmentId(long value);
	
	public int getCollision();
	public void setCollision(int value);
	
	public User getAuthor();
	public void setAuthor(User value);
	
	public Attachment getTopic_attachment();
	public void setTopic_attachment(Attachment value);
	
	/**
	 * Posts are given only as this list, and the interface has no setter for them.
	 */
	public List<Post> getPosts();
	
	public Forum getForum();
	public void setForum(Forum value);
}
