package com.ibm.ram.problems;

import com.ibm.ram.problems.admin.ProblemTrackingQueryConfig;
import com.ibm.ram.problems.admin.ProblemsConfig;
import com.ibm.ram.repository.assets.IAsset;
import com.ibm.ram.repository.core.IRepositoryAccess;

/**
 * A Forum is a container for Topics.
 */
public interface Forum extends DiscussionObject {
	/**
	 * The Forum title used to identify a forum to contain quick discussion topics.
	 */
	static final String QUICK_DISCUSSION_FORUM_TITLE =  "com.ibm.ram.forum.quickDiscussion"; //$NON-NLS-1$
	
	/**
	 * Get the ID of the Forum object.
	 * 
	 * @return the ID.
	 */
	public int getID();
	
	/**
	 * Get an array of all the Topics contained in this Forum.
	 * 
	 * @return an array of Topic objects.
	 */
	public Topic[] getTopics();
	
	/**
	 * Get the number of Topics contained in this Forum.
	 * 
	 * @return the number of Topics contained in this Forum.
	 */
	public int getNumTopics();

	/**
	 * Get an array of Assets which are associated with this Forum.
	 * 
	 * @return an array of Assets.
	 * @throws IRepositoryAccess.AssetNotFoundException 
	 */
	public IAsset[] getAssets() throws IRepositoryAccess.AssetNotFoundException;
	
	/**
	 * Get whether or not this is a Private Forum.
	 * 
	 * @return Whether or not this is a Private Forum.
	 */
	public boolean isPrivate();

	/**
	 * Get an indicator if this object is defect tracking enabled or not
	 * 
	 * @return an indicator if this object is defect tracking enabled or not
	 */
	public boolean isTrackingEnabled();

	/**
	 * Get the Problems configuration to be used.
	 * 
	 * @return the Problems configuration to be used.
	 * @throws IRepositoryAccess.ProblemTrackingConfigurationNotFoundException
	 */
	public ProblemsConfig getProblemsConfig() throws IRepositoryAccess.ProblemTrackingConfigurationNotFoundException;

	/**
	 * Get query configuration to be used if this object is tracked by the Problem Tracking system.
	 * 
	 * @return the query (if defined) to be used/
	 */
	public ProblemTrackingQueryConfig[] getProblemTrackingQueryConfigs();
	
	/**
	 * Whether this forum holds quick discussion topics. ForumImpl answers by an exact,
	 * case-sensitive match of the title against QUICK_DISCUSSION_FORUM_TITLE. Renaming the forum
	 * changes the answer, and a null title gives false.
	 */
	public boolean isQuickDiscussionForum();

}
