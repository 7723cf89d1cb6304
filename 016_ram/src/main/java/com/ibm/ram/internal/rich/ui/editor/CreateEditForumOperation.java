/*
 * Runs as an asset discussion operation that creates or edits a forum through
 * DiscussionUtil.createEditForum, passing the asset, its cache, the title, the description and
 * originalForumID. The returned Forum is stored for getCreatedForum, and a HandlerException is
 * rethrown wrapped in a JobException.
 */
package com.ibm.ram.internal.rich.ui.editor;

import com.ibm.ram.internal.rich.core.exceptions.JobException;
import com.ibm.ram.internal.rich.core.util.HandlerException;
import com.ibm.ram.internal.rich.core.wsmodel.AssetCache;
import com.ibm.ram.internal.rich.core.wsmodel.AssetFileObject;
import com.ibm.ram.internal.rich.core.wsmodel.Forum;
import com.ibm.ram.internal.rich.ui.util.DiscussionUtil;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.ui.IWorkbenchPart;

/**
 * RAM operation to create or edit a discussion forum.
 */
public class CreateEditForumOperation extends AbstractAssetDiscussionOperation {

	private String forumTitle = null;
	private String forumDescription = null;
	private int originalForumID = -1;
	private Forum forum = null;
	private AssetCache assetCache = null;

	/**
	 * Create the operation to create or edit a forum
	 * 
	 * @param part
	 * @param asset
	 * @param assetCache
	 * @param newForumName
	 * @param newForumDescription
	 */
	public CreateEditForumOperation(IWorkbenchPart part,
			AssetFileObject asset,
			AssetCache assetCache,
			String newForumName, String newForumDescription) {
		super (part, asset);
		this.forumTitle = newForumName;
		this.forumDescription = newForumDescription;
		this.assetCache = assetCache;
	}

	@SuppressWarnings("deprecation")
	protected void execute(IProgressMonitor monitor) throws JobException {
		try
		{
			forum = DiscussionUtil.createEditForum(getAsset(), assetCache,
					forumTitle, forumDescription, originalForumID);
		}
		catch (HandlerException e)
		{
			// Wrapping keeps the handler failure as the cause while fitting the JobException
			// signature of execute.
			throw new JobException(e);
		}
	}

	/**
	 * Null until execute has finished without an exception.
	 */
	public Forum getCreatedForum() {
		return forum;
	}

}
