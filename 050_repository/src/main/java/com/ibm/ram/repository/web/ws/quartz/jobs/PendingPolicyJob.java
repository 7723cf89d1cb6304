/*
 * Drains per-asset queues of pending policy requests and runs each request. handlePendingPolicies
 * repeatedly claims a waiting queue segment, decodes each waiting job's XML long data into a
 * PendingPolicyRequest, and passes it to handleRequest together with the job's short data.
 * handleRequest resolves the asset, the user and the policy, then resumes the policy through the
 * lifecycle or review manager. A job that fails before completion is requeued for 30 seconds, and
 * the segment is marked in progress after every job and stopped once its jobs are drained.
 * executeJob wraps all of this in a repository status entry.
 */
package com.ibm.ram.repository.web.ws.quartz.jobs;

import com.ibm.ram.common.status.JobStatus;
import com.ibm.ram.extension.PolicyGovernor;
import com.ibm.ram.internal.common.data.AssetActionEvent;
import com.ibm.ram.internal.common.data.AssetSaveEvent;
import com.ibm.ram.internal.common.data.AssetStateChangeEvent;
import com.ibm.ram.internal.common.data.Event;
import com.ibm.ram.internal.common.data.TimerEvent;
import com.ibm.ram.internal.common.data.UserVotesEvent;
import com.ibm.ram.internal.common.util.Utilities;
import com.ibm.ram.internal.jaxb.EventType;
import com.ibm.ram.policy.Policy;
import com.ibm.ram.repository.assets.AssetManager;
import com.ibm.ram.repository.assets.IAsset;
import com.ibm.ram.repository.core.IRepositoryAccess;
import com.ibm.ram.repository.core.IRepositoryAccess.AssetLockedException;
import com.ibm.ram.repository.core.IRepositoryAccess.AssetNotFoundException;
import com.ibm.ram.repository.core.IRepositoryAccess.Job;
import com.ibm.ram.repository.core.IRepositoryAccess.JobCollisionDetectedException;
import com.ibm.ram.repository.core.IRepositoryAccess.JobNotFoundException;
import com.ibm.ram.repository.core.IRepositoryAccess.JobTime;
import com.ibm.ram.repository.core.IRepositoryAccess.JobTimeUnit;
import com.ibm.ram.repository.core.IRepositoryAccess.UserNotFoundException;
import com.ibm.ram.repository.core.JobQueueManager;
import com.ibm.ram.repository.core.JobQueueManager.SegmentedJobQ;
import com.ibm.ram.repository.lifecycle.AssetLifecycleManager;
import com.ibm.ram.repository.policy.PendingPolicyRequest;
import com.ibm.ram.repository.policy.PolicyManager;
import com.ibm.ram.repository.policy.PolicyUtil;
import com.ibm.ram.repository.review.ReviewManager;
import com.ibm.ram.repository.security.IUser;
import com.ibm.ram.repository.security.SecurityManager;
import com.ibm.ram.repository.status.RepositoryStatus;
import com.ibm.ram.rtc.access.LifecycleCollisionException;

import org.apache.log4j.Logger;
import org.quartz.JobExecutionContext;

import java.io.IOException;

/**
 * Job for running the pending policy requests, which are queued per asset.
 */
public class PendingPolicyJob extends AbstractRAMJob {

	private static Logger logger = Logger.getLogger(PendingPolicyJob.class);

	/**
	 * Any exception is logged and not rethrown, and the stop time is set in finally, so the status
	 * entry is closed even when processing fails partway.
	 */
	@Override
	protected void executeJob(JobExecutionContext context) {
		JobStatus jobStatus = null;
		try {
			logger.debug("PendingPolicyJob started");
			jobStatus = RepositoryStatus.getInstance().addJob("status_pending_policy");
			handlePendingPolicies(jobStatus);
			logger.debug("PendingPolicyJob completed successfully");
		} catch (Exception e) {
			logger.error("PendingPolicyJob failed to complete", e);
		} finally {
			if (jobStatus != null) {
				jobStatus.setStopTime();
			}
		}

	}

	/**
	 * Runs the policy only when the asset, the user and the governor's policy are all found;
	 * otherwise it logs and returns. The cacheKey chooses lifecycle or review handling, and any
	 * other key does nothing.
	 */
	private void handleRequest(PendingPolicyRequest currentRequest, String cacheKey) {
		int assetDBID = currentRequest.getAssetID();
		int policyWhen = currentRequest.getEvent();
		String userID = currentRequest.getUserID();
		String policyKey = currentRequest.getPolicyKey();
		String policyConfigKey = currentRequest.getPolicyConfigurationKey();

		Event event = getEvent(currentRequest.getEventType());

		SecurityManager securityManager = SecurityManager.getManager();

		// get asset
		IAsset asset;
		try {
			// The asset is read as the "ram.repositoryprocess" user, not as the requesting user;
			// that user is only passed on to the policy run.
			asset = AssetManager.getInstance().getAsset(
				securityManager.getUser("ram.repositoryprocess"), assetDBID);
		} catch (AssetNotFoundException e) {
			logger.error("Pending policy: " + policyKey + " failed, asset not found: " + assetDBID);
			asset = null;
		}

		// get user
		IUser user = securityManager.getUser(userID);
		if (user == null) {
			logger.error("Pending policy: " + policyKey + " failed, user not found: " + userID);
		}

		// run policy
		if (asset != null && user != null) {

			Policy policy = null;
			// The policy key holds the governor extension id, the governor class name and the
			// policy id, each pulled out by PolicyUtil. A null governor or an unknown policy id
			// leaves policy null, so nothing runs.
			PolicyGovernor gov = PolicyManager.SOLE_INSTANCE.createExternalPolicyGovernor(
				PolicyUtil.getPolicyGovernorExtensionID(policyKey),
				PolicyUtil.getPolicyGovernorClassName(policyKey));
			if(gov!=null){
				policy = gov.getPolicy(PolicyUtil.getPolicyID(policyKey));
			}
			if (policy != null) {
				try {
					if ("com.ibm.ram.repository.lifecycle.policy.cache".equals(cacheKey)) {
						
						/*
						 * Lifecycle
						 */
						AssetLifecycleManager alm = new AssetLifecycleManager();
						
						try {
							alm.resumePendingAssetPolicy(asset, user, policyConfigKey, policy,
								policyWhen, event);
						} catch (LifecycleCollisionException e) {
							// On a lifecycle collision the asset is reset and the resume is tried
							// exactly once more; a second collision is only logged and the request
							// is treated as handled.
							asset.resetAsset();
							try {
								alm.resumePendingAssetPolicy(asset, user, policyConfigKey,
									policy, policyWhen, event);
							} catch (LifecycleCollisionException e1) {
								logger
									.error("Pending policy: " + policyKey
										+ " failed, multiple lifecycle collisions: " + assetDBID);
							}
						}
					} else if ("com.ibm.ram.policy.cache".equals(cacheKey)) {
						
						/*
						 * Review
						 */
						ReviewManager.resumePendingAssetPolicy(asset,
							user, policy, policyWhen);
					}

				} catch (AssetNotFoundException e) {
					logger
						.error("Pending policy: " + policyKey + " failed, asset not found: " + assetDBID);
				} catch (UserNotFoundException e) {
					logger.error("Pending policy: " + policyKey + " failed, user not found: ", e);
				} catch (AssetLockedException e) {
					logger.error("Pending policy: " + policyKey + " failed, asset locked: " + assetDBID);
				}
			}
		}
	}

	/**
	 * Returns a new, empty event of the matching class. A null type, or a constant not listed in
	 * the switch, yields null, which is passed on to the lifecycle resume unchanged.
	 */
	private Event getEvent(EventType eventType) {

		if (eventType != null) {
			Event event = null;
			switch (eventType) {
			case ACTION:
				event = new AssetActionEvent();
				break;
			case ASSET_SAVE:
				event = new AssetSaveEvent();
				break;
			case STATE_ENTRANCE:
				event = new AssetStateChangeEvent();
				break;
			case VOTE:
				event = new UserVotesEvent();
				break;
			case TIMER:
				event = new TimerEvent();
				break;
			}
			return event;
		}
		return null;

	}

	private void handlePendingPolicies(JobStatus jobStatus) {

		/*
		 * Process pending policies by asset id
		 */
		JobQueueManager manager = JobQueueManager.getManager();
		int policyCnt = 0;

		while (true) {
			SegmentedJobQ segmentQ;
			// Segments whose claim is older than two hours count as stale and can be picked up
			// again; the outer loop ends only when no waiting segment remains.
			if ((segmentQ = manager.getNextWaitingSegment("status_pending_policy",
				new JobTime(2, JobTimeUnit.hours), true)) == null) {
				break;
			}
			if (logger.isDebugEnabled()) {
				logger.debug("Starting processing of pending policy queue for asset id: "
					+ segmentQ.getSegmentName());
			}
			try {
				Job next = null;
				/*
				 * Get the next policy queued for the asset
				 */
				while ((next = segmentQ.getNextWaitingJob(true)) != null) {
					// Stays "?" in log messages if reading or decoding fails before the request's
					// ids are known.
					String currentPolicyId = "?";
					try {

						/*
						 * Decode the pending policy request and run it
						 */
						PendingPolicyRequest request = new PendingPolicyRequest();
						request.putAll(Utilities.decodeXML(IRepositoryAccess.FACTORY.getInstance()
							.readLongStringData(next.getLongData())));

						currentPolicyId = "Asset id: " + request.getAssetID()
							+ " policy configuration id: "
							+ request.getPolicyConfigurationKey()
							+ " policy key: " + request.getPolicyKey()
							+ " event: " + request.getEvent();

						if (logger.isDebugEnabled()) {
							logger.debug("Starting policy " + currentPolicyId);
						}
						try {
							// The job's short data carries the policy cache key that handleRequest
							// uses to pick lifecycle or review handling.
							handleRequest(request, next.getShortData());
						} catch (Exception e) {
							logger
								.error("Error handling policy request for :"
									+ currentPolicyId, e);
						} finally {
							if (logger.isDebugEnabled()) {
								logger.debug("Ending policy " + currentPolicyId);
							}
							// The count grows for every request attempted, including failed ones,
							// and the status shows the running total, e.g. "3" after the third
							// request.
							policyCnt++;
							jobStatus.setCurrentStatus(Integer.toString(policyCnt));
							// A false result means the job stays queued for later; the debug
							// branch refreshes it only to log the new run-after time, and a
							// missing job is reported as completed.
							boolean completed = next.completeJob();
							if (logger.isDebugEnabled()) {
								if (completed) {
									logger.debug("Ending policy (policy completed): "
										+ currentPolicyId);
								} else {
									try {
										next.refresh();
										logger.debug("Ending policy, but policy requeued to "
											+ next.getRunAfter()
											+ " id: "
											+ currentPolicyId);
									} catch (JobNotFoundException e) {
										logger
											.debug("Ending policy (policy completed): "
												+ currentPolicyId);
									} catch (Exception e) {
									}
								}
							}
							// Clearing next stops the outer finally from requeuing a job that was
							// already completed or rescheduled here.
							next = null;
						}
					} catch (JobCollisionDetectedException e) {
						next = null;
						if (logger.isDebugEnabled()) {
							logger.debug("Job collision. Skipping to next: "
								+ currentPolicyId);
						}
					} catch (JobNotFoundException e) {
						next = null;
						if (logger.isDebugEnabled()) {
							logger.debug("Job was deleted. Skipping to next: "
								+ currentPolicyId);
						}
					} catch (IOException e) {
						logger.error("Error reading policy request for :" + currentPolicyId, e);
					} finally {
						// next is still set only when a failure came before the inner finally,
						// such as an IOException while reading the long data. The job is then
						// retried after 30 seconds, and syncForce writes the change through.
						if (next != null) {
							// requeue the failed policy to retry it later
							try {
								if (logger.isDebugEnabled()) {
									logger
										.debug("Requeue policy for 30 seconds due to error: "
											+ currentPolicyId);
								}
								next.queueJob(new JobTime(30, JobTimeUnit.seconds));
								segmentQ.syncForce();
							} catch (JobCollisionDetectedException e) {
							} catch (JobNotFoundException e) {
							}
						}
						try {
							// keep the segment in progress instead of completing it
							segmentQ.markProgressing();
						} catch (JobCollisionDetectedException e) {
							segmentQ.refreshSegment();
						}
					}
				}
			} catch (JobNotFoundException e) {
				// The segment no longer exists, so clearing it skips the stop attempt below.
				segmentQ = null;
			} finally {
				if (segmentQ != null) {
					boolean done = false;
					// Stopping is retried after each collision, refreshing first, until it
					// succeeds or the segment disappears; otherwise the segment would stay claimed
					// until the two-hour stale interval passes.
					while (!done) {
						try {
							segmentQ.stopSegment();
							done = true;
						} catch (JobCollisionDetectedException e) {
							try {
								segmentQ.refreshSegment();
							} catch (JobNotFoundException j) {
								done = true;
							}
						} catch (JobNotFoundException e) {
							done = true;
						}
					}
				}
			}
		}
	}

}
