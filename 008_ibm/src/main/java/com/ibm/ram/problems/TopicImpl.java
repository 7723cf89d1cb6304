/*
 * Represents a discussion topic backed by a TopicMetadata object that stores its ID, owning forum
 * ID, attachment ID and resource links. The forum, attachment and posts are fetched lazily from
 * the problem service on first access and cached, while the setters update both the cached object
 * and the stored ID. The post count is kept in a field that a loaded post array overrides.
 */
package com.ibm.ram.problems;

import com.ibm.ram.problems.util.ProblemsUtil;
import com.ibm.ram.repository.sdo.Attachment;

import java.util.List;

/**
 * Implementation of the Topic interface.
 * 
 */
public class TopicImpl extends DiscussionObjectImpl implements Topic {

	private Forum fForum;
	private Attachment fAttachment;
	private int fNumPosts;
	private Post[] fPosts;
	private List<ResourceLink> resourceLinks;

	public TopicImpl() {
		this (new TopicMetadata());
	}
	
	public TopicImpl(TopicMetadata topicMetadata) {
		super(topicMetadata);
	}

	public TopicImpl(String xmlMetadata) {
		this(ProblemsUtil.decodeXML(xmlMetadata, new TopicMetadata()));
	}

	public void addResourceLink(ResourceLink link) {
		getTopicMetadata().addResourceLink(link);
	}


	protected TopicMetadata getTopicMetadata() {
		return (TopicMetadata)getMetadata();
	}

	public void removeResourceLink(ResourceLink link) {
		getTopicMetadata().removeResourceLink(link);
	}

	
	public int getID() {
		return getTopicMetadata().getID();
	}

	public void setID(int id) {
		getTopicMetadata().setID(id);
	}

	/**
	 * Looks up the forum by the stored forum ID on the first call and caches it for later calls.
	 */
	public Forum getForum() {
		if (fForum == null) {
			fForum = ProblemServiceFactory.soleInstance.createProblemService().fetchForumById(getForumID());
		}
		return fForum;
	}
	
	public int getForumID() {
		return getTopicMetadata().getForumID();
	}

	/**
	 * The forum must be non-null, since its ID is copied into the metadata.
	 */
	public void setForum(Forum forum) {
		fForum = forum;
		getTopicMetadata().setForumID(forum.getID());
	}

	/**
	 * After posts are loaded, their array length replaces any count from setNumPosts: 7 set but 2
	 * loaded gives 2.
	 */
	public int getNumPosts() {
		if (fPosts != null) {
			fNumPosts = fPosts.length;
		}
		return fNumPosts;
	}
	
	public void setNumPosts(int count) {
		fNumPosts = count;
	}
	
	public Attachment getAttachment() {
		// an attachment id of -1 means no attachment is assigned
		if (fAttachment == null && getTopicMetadata().getAttachmentID() != -1L) {
			fAttachment = ProblemServiceFactory.soleInstance.createProblemService().fetchAttachmentById(getTopicMetadata().getAttachmentID());
		}
		return fAttachment;
	}

	/**
	 * Null stores the -1 marker, so getAttachment skips the fetch.
	 */
	public void setAttachment(Attachment attachment) {
		fAttachment = attachment;
		if (fAttachment != null) {
			getTopicMetadata().setAttachmentID(attachment.getId());
		} else {
			getTopicMetadata().setAttachmentID(-1L);
		}
	}

	public Post[] getPosts() {
		if (fPosts == null) {
			fPosts = ProblemServiceFactory.soleInstance.createProblemService().fetchAllPosts(this);
		}
		return fPosts;
	}

	/**
	 * Caches the list from the metadata on the first call.
	 */
	public List<ResourceLink> getResourceLinks() {
		if (resourceLinks == null) resourceLinks = getTopicMetadata().getResourceLinks();
		return resourceLinks;
	}


	public void setPosts(Post[] posts) {
		fPosts = posts;
	}

	public void setResourceLinks(List<ResourceLink> links) {
		getTopicMetadata().setResourceLinks(links);
		resourceLinks = getTopicMetadata().getResourceLinks();
	}

}
