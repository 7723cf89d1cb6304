package com.ibm.ram.repository.sdo;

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

}
