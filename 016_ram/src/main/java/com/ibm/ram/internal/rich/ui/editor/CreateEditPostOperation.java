package com.ibm.ram.internal.rich.ui.editor;

import com.ibm.ram.internal.rich.core.exceptions.JobException;
import com.ibm.ram.internal.rich.core.util.HandlerException;
import com.ibm.ram.internal.rich.core.wsmodel.AssetFileObject;
import com.ibm.ram.internal.rich.core.wsmodel.DiscussionPostItem;
import com.ibm.ram.internal.rich.core.wsmodel.DiscussionTopicItem;
import com.ibm.ram.internal.rich.ui.util.DiscussionUtil;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.ui.IWorkbenchPart;

/**
 * RAM operation to create or edit posts in a discussion topic
 */
public class CreateEditPostOperation extends AbstractAssetDiscussionOperation {

	/**
	 * Runs in one of two modes: creating a post in a topic, optionally as a reply, or editing an
	 * existing post.
	 */
	private String title = null;
	private String description = null;

	private DiscussionTopicItem createInTopic = null;
	private DiscussionPostItem inReplyToPost = null;

	private DiscussionPostItem editPost = null;

	private DiscussionPostItem newPost;

	/**
	 * Create a Create Post operation in a topic 
	 * @param part
	 * @param asset
	 * @param postTitle
	 * @param postDescription
	 * @param createInTopic
	 * @param inReplyToPost
	 */
	protected CreateEditPostOperation(IWorkbenchPart part,
			AssetFileObject asset, String postTitle, String postDescription,
			DiscussionTopicItem createInTopic, DiscussionPostItem inReplyToPost) {
		// Create mode: editPost is null, so execute takes the create branch.
		super (part, asset);
		this.setTitle(postTitle);
		this.setDescription(postDescription);
		this.setCreateInTopic(createInTopic);
		this.setInReplyToPost(inReplyToPost);
		this.setEditPost(null);
	}

	/**
	 * Create an Edit Post operation
	 * @param part
	 * @param asset
	 * @param postTitle
	 * @param postDescription
	 * @param editPost
	 */
	protected CreateEditPostOperation(IWorkbenchPart part,
			AssetFileObject asset, String postTitle, String postDescription,
			DiscussionPostItem editPost) {
		// Edit mode: the topic and the reply target are cleared.
		super (part, asset);
		this.setTitle(postTitle);
		this.setDescription(postDescription);
		this.setCreateInTopic(null);
		this.setInReplyToPost(null);
		this.setEditPost(editPost);
	}

	@SuppressWarnings("deprecation")
	protected void execute(IProgressMonitor monitor) throws JobException {
		try
		{
			// A non-null editPost selects edit mode. In that mode the topic and reply target are
			// passed as null, and the setters can switch the mode before execute runs.
			if (getEditPost() != null)
				{
					newPost = DiscussionUtil.createEditPost(getAsset(),
							title,
							description, null, null,
							getEditPost());
				}
				else
				{
					newPost = DiscussionUtil.createEditPost(getAsset(), title,
						description, getCreateInTopic(), getInReplyToPost(),
						null);
				}
		}
		catch (HandlerException e)
		{
			throw new JobException(e);
		}		
	}

	/**
	 * @return the createInTopic
	 */
	public DiscussionTopicItem getCreateInTopic() {
		return createInTopic;
	}

	/**
	 * @param createInTopic the createInTopic to set
	 */
	public void setCreateInTopic(DiscussionTopicItem createInTopic) {
		this.createInTopic = createInTopic;
	}

	/**
	 * @return the description
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * @param description the description to set
	 */
	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * @return the editPost
	 */
	public DiscussionPostItem getEditPost() {
		return editPost;
	}

	/**
	 * @param editPost the editPost to set
	 */
	public void setEditPost(DiscussionPostItem editPost) {
		this.editPost = editPost;
	}

	/**
	 * @return the inReplyToPost
	 */
	public DiscussionPostItem getInReplyToPost() {
		return inReplyToPost;
	}

	/**
	 * @param inReplyToPost the inReplyToPost to set
	 */
	public void setInReplyToPost(DiscussionPostItem inReplyToPost) {
		this.inReplyToPost = inReplyToPost;
	}

	/**
	 * @return the title
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * @param title the title to set
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * Null until execute has produced the created or edited post.
	 */
	public DiscussionPostItem getNewPost() {
		return newPost;
	}
}
