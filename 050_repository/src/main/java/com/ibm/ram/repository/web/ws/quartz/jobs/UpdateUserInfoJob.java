/*
 * Quartz job that, when the job queue hands it a waiting singleton job, refreshes all user
 * information and then all user groups as the repository process user, and finally reschedules
 * itself. The job object from JobQueueManager is kept in a local that also acts as a flag. It is
 * cleared once the job is rescheduled or a collision occurs, and if it is still set when the
 * method leaves, the finally block queues it again. A failure in the user-information step is
 * logged but does not stop the group step.
 */
package com.ibm.ram.repository.web.ws.quartz.jobs;

import com.ibm.ram.repository.core.IRepositoryAccess;
import com.ibm.ram.repository.core.JobQueueManager;
import com.ibm.ram.repository.security.CustomUserInformationManager;
import com.ibm.ram.repository.security.IUser;
import com.ibm.ram.repository.security.UserSynchronizeWarningException;

import java.util.Collection;

import org.apache.log4j.Logger;
import org.quartz.JobExecutionContext;

public class UpdateUserInfoJob extends AbstractRAMJob {

	private static Logger logger = Logger.getLogger(UpdateUserInfoJob.class);
	public UpdateUserInfoJob() {
		super();
	}

	@Override
	public void executeJob(JobExecutionContext jobContext) {
		logger.info("UpdateUserInfoJob started");
		JobQueueManager mgr = JobQueueManager.getManager();
		IRepositoryAccess.Job job = null;
		// Records whether the user-information step finished, so the closing log messages can say
		// which of the two steps completed.
		boolean allUserGood = false;
		try {
			//Make sure we are the only one running this
			job = mgr.getNextWaitingSingletonJob("com.ibm.ram.quartz.userinfo.time", new IRepositoryAccess.JobTime(3, IRepositoryAccess.JobTimeUnit.hours), JobQueueManager.EMPTY_INITIALIZE, true);
			// A null job means there is nothing to do now, as the log message states, so the
			// method returns without touching the queue.
			if(job == null){
				logger.info("UpdateUserInfoJob already running somewhere, or it is not time yet.");
				return;
			}
			IUser u = com.ibm.ram.repository.security.SecurityManager.getManager().getUser("ram.repositoryprocess");
			try {
				CustomUserInformationManager.updateAllRAMUserInformation(u, job);
				allUserGood = true;
			} catch (IRepositoryAccess.JobCollisionDetectedException e){
				//A collision ends the whole job, so pass it on
				throw e;
			} catch (Exception e){
				logger.error("UpdateUserInfoJob: Updating all user information failed. Will go on to try to update user groups.", e);
			}
			Collection<UserSynchronizeWarningException> conflicts = CustomUserInformationManager.updateAllRAMUserGroups(u, job);
			if(!conflicts.isEmpty()){
				logger.warn("UpdateUserInfoJob: There were some conflicts while trying to update all of the user groups.");
				for(UserSynchronizeWarningException conflict: conflicts){
					logger.warn(conflict.getMessage());
				}
			}
			this.rescheduleJob(job, jobContext);
			// Cleared so the finally block does not queue the job a second time after it has been
			// rescheduled.
			job = null;
			if(allUserGood){
				logger.info("UpdateUserInfoJob completed successfully");
			} else {
				logger.error("UpdateUserInfoJob did not complete all user updates, but did complete user group updates");
			}
		} catch (IRepositoryAccess.JobCollisionDetectedException e) {
			job = null;
			logger.warn("UpdateUserInfoJob was interrupted", e);
		} catch (Exception e) {
			if(allUserGood){
				logger.error("UpdateUserInfoJob completed all user updates but did not complete user group updates", e);
			} else {
				logger.error("UpdateUserInfoJob failed to complete", e);
			}
		} finally {
			// The job is still set here only when a non-collision exception left it unrescheduled.
			// A collision while requeuing is ignored, and the next run tries again.
			if(job != null){
				try {
					job.queueJob();
				} catch (IRepositoryAccess.CollisionDetectedException e) {
					//wait for next time
				}
			}
		}
	}

}
