package com.ibm.ram.repository.assets;

import com.ibm.ram.problems.Forum;
import com.ibm.ram.problems.ProblemException;
import com.ibm.ram.problems.ProblemServiceFactory;
import com.ibm.ram.problems.Topic;
import com.ibm.ram.repository.core.IRepositoryAccess;
import com.ibm.ram.repository.security.IUser;

/**
 * The discussions (forums and their topics) of assets as a user may see them: a forum belongs to
 * one or more assets, and a user may read it when he may read the discussion of one of them, or
 * take part in it (post) when he may discuss one of them.
 */
public class ForumManager {

	private static final ForumManager INSTANCE = new ForumManager();

	public static ForumManager getInstance() {
		return INSTANCE;
	}

	public boolean canReadDiscussion(IUser user, IAsset asset) {
		return AssetManager.getInstance().canReadDiscussion(user, asset);
	}

	/**
	 * @throws com.ibm.ram.repository.security.RAMEntitlementException when the user may not read
	 *         the asset's discussion
	 */
	public void assertReadDiscussion(IUser user, IAsset asset) {
		AssetManager.getInstance().assertReadDiscussion(user, asset);
	}

	/**
	 * The forum with the given id, when the user may read it (or, with discuss, post to it).
	 * 
	 * @throws com.ibm.ram.repository.security.RAMEntitlementException when he may not
	 */
	public Forum getForum(IUser user, int forumId, boolean discuss) throws ProblemException, IRepositoryAccess.AssetNotFoundException {
		Forum forum = ProblemServiceFactory.soleInstance.createProblemService().fetchForumById(forumId);
		assertAccess(user, forum, discuss);
		return forum;
	}

	/**
	 * The topic with the given id, when the user may read its forum (or, with discuss, post to it).
	 * 
	 * @throws com.ibm.ram.repository.security.RAMEntitlementException when he may not
	 */
	public Topic getTopic(IUser user, int topicId, boolean discuss) throws ProblemException, IRepositoryAccess.AssetNotFoundException {
		Topic topic = ProblemServiceFactory.soleInstance.createProblemService().fetchTopicById(topicId);
		assertAccess(user, topic.getForum(), discuss);
		return topic;
	}

	private void assertAccess(IUser user, Forum forum, boolean discuss) throws IRepositoryAccess.AssetNotFoundException {
		AssetManager manager = AssetManager.getInstance();
		IAsset[] assets = forum.getAssets();
		for (int i = 0; i < assets.length; i++) {
			if (discuss ? manager.canDiscuss(user, assets[i]) : manager.canReadDiscussion(user, assets[i]))
				return;
		}
		if (assets.length == 0)
			throw new IllegalStateException("Forum " + forum.getID() + " belongs to no asset"); //$NON-NLS-1$
		// The entitlement check of the last asset raises the exception that names the right.
		if (discuss)
			manager.assertDiscuss(user, assets[assets.length - 1]);
		else
			manager.assertReadDiscussion(user, assets[assets.length - 1]);
	}
}
