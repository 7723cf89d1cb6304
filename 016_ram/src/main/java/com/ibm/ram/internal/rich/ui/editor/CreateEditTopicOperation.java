/*
 * Creates a new discussion topic for an asset, or updates an existing one, through
 * DiscussionUtil.createEditTopic. Each constructor fixes the mode. The forum constructor leaves
 * originalTopic null, so execute creates a topic in that forum. The topic constructor leaves
 * createInForum null, so execute edits that topic. The topic that comes back is kept for the
 * caller to read with getNewTopic after execute has run.
 */
package com.ibm.ram.internal.rich.ui.editor;

import com.ibm.ram.internal.rich.core.exceptions.JobException;
import com.ibm.ram.internal.rich.core.util.HandlerException;
import com.ibm.ram.internal.rich.core.wsmodel.AssetFileObject;
import com.ibm.ram.internal.rich.core.wsmodel.DiscussionTopicItem;
import com.ibm.ram.internal.rich.core.wsmodel.Forum;
import com.ibm.ram.internal.rich.ui.util.DiscussionUtil;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.ui.IWorkbenchPart;

/**
 * AbstractAssetDiscussionOperation that takes a title and a description and then either creates a new topic in the
 * specified forum or updates an existing topic.
 * 
 */
public class CreateEditTopicOperation extends AbstractAssetDiscussionOperation {

	private String title = null;
	private String description = null;
	private Forum createInForum = null;
	private DiscussionTopicItem originalTopic = null;
	/**
	 * Holds the topic returned by execute; it stays null until execute completes without error.
	 */
	private DiscussionTopicItem newTopic = null;

	protected CreateEditTopicOperation(IWorkbenchPart part, AssetFileObject asset, String newTopicTitle,
			String newTopicDescription, Forum forum) {
		super(part, asset);
		setTitle(newTopicTitle);
		setDescription(newTopicDescription);
		setCreateInForum(forum);
	}

	protected CreateEditTopicOperation(IWorkbenchPart part, AssetFileObject asset, String updateTopicTitle,
			String updateTopicDescription, DiscussionTopicItem originalTopic) {
		super(part, asset);
		setTitle(updateTopicTitle);
		setDescription(updateTopicDescription);
		setOriginalTopic(originalTopic);
	}

	/**
	 * @see com.ibm.ram.internal.rich.ui.editor.AbstractAssetDiscussionOperation#execute(org.eclipse.core.runtime.IProgressMonitor)
	 */
	protected void execute(IProgressMonitor monitor) throws JobException {
		try {
			// The mode is chosen only by whether an original topic is present, so calling
			// setOriginalTopic on an operation built for a forum switches it to an edit, and the
			// forum is then not passed on.
			if (getOriginalTopic() != null) {
				// If originalTopic exists, then this operation is modifying an existing topic
				newTopic = DiscussionUtil.createEditTopic(getAsset(), title, description, null, originalTopic);
			} else {
				// if we do not have the original topic, the new topic needs to be created
				newTopic = DiscussionUtil.createEditTopic(getAsset(), title, description, createInForum, null);
			}
		} catch (HandlerException e) {
			// HandlerException is wrapped in JobException, the only checked exception execute
			// declares, so the caller sees every failure through one type.
			throw new JobException(e);
		}

	}

	public Forum getCreateInForum() {
		return createInForum;
	}

	public void setCreateInForum(Forum createInForum) {
		this.createInForum = createInForum;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public DiscussionTopicItem getOriginalTopic() {
		return originalTopic;
	}

	public void setOriginalTopic(DiscussionTopicItem originalTopic) {
		this.originalTopic = originalTopic;
	}

	/**
	 * Returns null before execute has run, or if execute threw before assigning it.
	 */
	public DiscussionTopicItem getNewTopic() {
		return newTopic;
	}

}
