/*
 * Keeps a discussion post: its id and attachment id live in the PostMetadata map that toString
 * writes as XML, while the topic, replied-to post, replies and attachment object are held only in
 * memory. The XML constructor rebuilds the metadata from what toString wrote.
 */
package com.ibm.ram.problems;

import com.ibm.ram.problems.util.ProblemsUtil;
import com.ibm.ram.repository.sdo.Attachment;

/**
 * Implementation of the Post interface.
 */
public class PostImpl extends DiscussionObjectImpl implements Post {

	private static final Post[] NO_POSTS = new Post[0];

	private Topic fTopic;

	private Post fReplyToPost;

	private Post[] fReplies;

	private Attachment fAttachment;

	public PostImpl() {
		this(new PostMetadata());
	}

	public PostImpl(PostMetadata postMetadata) {
		super(postMetadata);
	}

	public PostImpl(String xmlMetadata) {
		// Decodes into a fresh PostMetadata, so the cast in getMetadata holds for every
		// constructor.
		this(ProblemsUtil.decodeXML(xmlMetadata, new PostMetadata()));
	}

	@Override
	public PostMetadata getMetadata() {
		return (PostMetadata) super.getMetadata();
	}

	public long getID() {
		return getMetadata().getID();
	}

	public void setID(long id) {
		getMetadata().setID(id);
	}

	public Topic getTopic() {
		return fTopic;
	}

	public void setTopic(Topic topic) {
		fTopic = topic;
	}

	public Post getReplyToPost() {
		return fReplyToPost;
	}

	public void setReplyToPost(Post replyToPost) {
		fReplyToPost = replyToPost;
	}

	/**
	 * @return the replies that were read with this post; none when they were not read
	 */
	public Post[] getReplies() {
		// The shared empty array means callers never get null.
		return fReplies == null ? NO_POSTS : fReplies;
	}

	public void setReplies(Post[] replies) {
		fReplies = replies;
	}

	/**
	 * Fetched by the stored attachment id on first call, then cached.
	 */
	public Attachment getAttachment() {
		// An id of -1 means no attachment; a null fetch result is fetched again on the next call.
		if (fAttachment == null && getMetadata().getAttachmentID() != -1L) {
			fAttachment = ProblemServiceFactory.soleInstance.createProblemService().fetchAttachmentById(getMetadata().getAttachmentID());
		}
		return fAttachment;
	}

	public void setAttachment(Attachment attachment) {
		fAttachment = attachment;
		// Storing -1 for null keeps getAttachment from fetching.
		getMetadata().setAttachmentID(attachment != null ? attachment.getId() : -1L);
	}
}
