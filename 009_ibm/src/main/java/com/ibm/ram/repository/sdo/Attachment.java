package com.ibm.ram.repository.sdo;

import java.io.InputStream;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.sdo.EDataObject;

/**
 * The model object 'Attachment' of SDOPackage: the accessors of its features.
 */
public interface Attachment extends EDataObject {

	long getId();

	void setId(long value);

	String getName();

	void setName(String value);

	String getDescription();

	void setDescription(String value);

	EList<Post> getPosts();

	String getFileURI();

	void setFileURI(String value);

	EList<Topic> getTopics();

	/**
	 * @return the content to store for the attachment, when it is new or replaced; null once stored
	 */
	InputStream getFileInputStream();

	void setFileInputStream(InputStream value);

	/**
	 * Attaches this to the topic.
	 */
	Topic getTopic();

	Post getPost();

	void setTopic(Topic topic);

	/**
	 * Attaches this to the post.
	 */
	void setPost(Post post);

}
