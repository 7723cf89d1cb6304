package com.ibm.ram.repository.sdo.impl;

import com.ibm.ram.repository.sdo.Attachment;
import com.ibm.ram.repository.sdo.SDOPackage;
import com.ibm.ram.repository.sdo.Post;
import com.ibm.ram.repository.sdo.Topic;
import java.io.InputStream;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.sdo.impl.EDataObjectImpl;

/**
 * An implementation of the model object 'Attachment'. Its features are kept by the reflective EMF store
 * of the class that SDOPackage defines, so containment and opposite ends are kept up to date.
 */
public class AttachmentImpl extends EDataObjectImpl implements Attachment {

	private static final long serialVersionUID = 1L;

	private transient InputStream fileInputStream;

	protected AttachmentImpl() {
		super();
		eSetClass(SDOPackage.eINSTANCE.getAttachment());
	}

	public long getId() {
		return ((Long) eGet(SDOPackage.eINSTANCE.getAttachment_Id())).longValue();
	}

	public void setId(long value) {
		eSet(SDOPackage.eINSTANCE.getAttachment_Id(), new Long(value));
	}

	public String getName() {
		return (String) eGet(SDOPackage.eINSTANCE.getAttachment_Name());
	}

	public void setName(String value) {
		eSet(SDOPackage.eINSTANCE.getAttachment_Name(), value);
	}

	public String getDescription() {
		return (String) eGet(SDOPackage.eINSTANCE.getAttachment_Description());
	}

	public void setDescription(String value) {
		eSet(SDOPackage.eINSTANCE.getAttachment_Description(), value);
	}

	public EList getPosts() {
		return (EList) eGet(SDOPackage.eINSTANCE.getAttachment_Posts());
	}

	public String getFileURI() {
		return (String) eGet(SDOPackage.eINSTANCE.getAttachment_FileURI());
	}

	public void setFileURI(String value) {
		eSet(SDOPackage.eINSTANCE.getAttachment_FileURI(), value);
	}

	public EList getTopics() {
		return (EList) eGet(SDOPackage.eINSTANCE.getAttachment_Topics());
	}

	public InputStream getFileInputStream() {
		return fileInputStream;
	}

	public void setFileInputStream(InputStream value) {
		fileInputStream = value;
	}

	/**
	 * The topic that holds the attachment, or null.
	 */
	public Topic getTopic() {
		return getTopics().isEmpty() ? null : (Topic) getTopics().get(0);
	}

	/**
	 * The post that holds the attachment, or null.
	 */
	public Post getPost() {
		return getPosts().isEmpty() ? null : (Post) getPosts().get(0);
	}

	public void setTopic(Topic topic) {
		topic.setTopic_attachment(this);
	}

	public void setPost(Post post) {
		post.setPost_attachment(this);
	}

}
