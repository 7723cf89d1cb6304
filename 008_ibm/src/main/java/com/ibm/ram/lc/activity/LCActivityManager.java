package com.ibm.ram.lc.activity;

import com.ibm.ram.internal.jaxb.Asset;
import com.ibm.ram.internal.jaxb.Reviewer;
import com.ibm.ram.internal.jaxb.User;
import com.ibm.ram.internal.jaxb.Vote;
import com.ibm.ram.internal.jaxb.util.JAXBLinksUtil;
import com.ibm.ram.repository.configuration.ConfigurationManager;
import com.ibm.ram.repository.core.IRepositoryAccess;
import com.ibm.ram.repository.core.JobQueueManager;

import java.util.Set;

import org.apache.log4j.Logger;

/**
 * Keeps the review of an asset in step with an activity of the Lotus Connections server that the
 * setting com.ibm.ram.lc.path names: the start of a review creates the activity with a to-do for
 * each reviewer, a vote marks the voter's to-do, the end of the review completes the activity.
 * Each change is queued as a job of the category com.ibm.ram.lotusconnections, which LCActivityJob
 * hands back to runLCActivityJob. With no server named, nothing is queued.
 */
public class LCActivityManager {

	public static final String JOB_CATEGORY = "com.ibm.ram.lotusconnections"; //$NON-NLS-1$

	private static final String CREATE = "create"; //$NON-NLS-1$

	private static final String VOTE = "vote"; //$NON-NLS-1$

	private static final String COMPLETE = "complete"; //$NON-NLS-1$

	private static final Logger LOGGER = Logger.getLogger(LCActivityManager.class);

	private static final LCActivityManager INSTANCE = new LCActivityManager();

	public static LCActivityManager getInstance() {
		return INSTANCE;
	}

	/**
	 * Queues the activity of the asset's review with a to-do for each reviewer.
	 */
	public void scheduleCreateActivityJob(Asset asset, Set<Reviewer> reviewers) {
		StringBuilder uids = new StringBuilder();
		for (Reviewer reviewer : reviewers) {
			if (reviewer.getUser() != null) {
				uids.append('|').append(JAXBLinksUtil.getUserIdentifier(reviewer.getUser().getHref()));
			}
		}
		schedule(CREATE, asset, uids.toString());
	}

	public void scheduleVoteJob(Asset asset, User user, Vote vote) {
		scheduleVoteJob(asset, JAXBLinksUtil.getUserIdentifier(user.getHref()), vote);
	}

	/**
	 * Queues the mark of the voter's to-do; a null vote is a vote withdrawn.
	 */
	public void scheduleVoteJob(Asset asset, String uid, Vote vote) {
		schedule(VOTE, asset, '|' + uid + '|' + (vote != null));
	}

	public void scheduleCompleteActivityJob(Asset asset, User user) {
		schedule(COMPLETE, asset, '|' + JAXBLinksUtil.getUserIdentifier(user.getHref()));
	}

	/**
	 * Runs a queued change against the Lotus Connections server.
	 */
	public void runLCActivityJob(IRepositoryAccess.Job job) {
		String server = ConfigurationManager.getInstance().getProperty(ConfigurationManager.LC_PATH_KEY);
		// The Lotus Connections server and its client are not part of this program: the change
		// is reported and dropped.
		LOGGER.warn("No Lotus Connections client to send " + job.getShortData() + " to " + server); //$NON-NLS-1$ //$NON-NLS-2$
	}

	private void schedule(String command, Asset asset, String data) {
		String server = ConfigurationManager.getInstance().getProperty(ConfigurationManager.LC_PATH_KEY);
		if (server == null || server.length() == 0) {
			return;
		}
		IRepositoryAccess.Job job = JobQueueManager.getManager().createEmptyJob(JOB_CATEGORY);
		job.setShortData(command + '|' + asset.getId().getGUID() + '|' + asset.getId().getVersion() + data);
		try {
			job.queueJob();
		}
		catch (IRepositoryAccess.CollisionDetectedException e) {
			LOGGER.error("Could not queue the Lotus Connections job " + job.getShortData(), e); //$NON-NLS-1$
		}
	}
}
