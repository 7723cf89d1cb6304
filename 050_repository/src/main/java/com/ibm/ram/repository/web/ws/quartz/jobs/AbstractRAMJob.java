/*
 * Wraps each scheduled repository task: execute clones the session handler kept in the scheduler
 * context, logs in the user named by JOB_USER in the job data, and runs the subclass's executeJob
 * at minimum thread priority. An optional status key is registered before the work and given a
 * stop time after it. Once executeJob has been entered, the finally block logs the user out,
 * restores the thread priority, ends the thread's session and pops the logging context.
 */
package com.ibm.ram.repository.web.ws.quartz.jobs;

import com.ibm.ram.common.util.UtilitiesCommon;
import com.ibm.ram.repository.core.IRepositoryAccess;
import com.ibm.ram.repository.core.RepositorySessionHandler;
import com.ibm.ram.repository.security.IUser;
import com.ibm.ram.repository.status.RepositoryStatus;

import java.util.Date;

import org.apache.log4j.Logger;
import org.quartz.JobDetail;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.quartz.Scheduler;
import org.quartz.SchedulerException;
import org.quartz.StatefulJob;

public abstract class AbstractRAMJob implements StatefulJob {
	
	private static final Logger LOGGER = Logger.getLogger(AbstractRAMJob.class);
	
	public static final String JOB_USER = "com.ibm.ram.job.user";
	
	/**
	 * Thrown from executeJob to make execute delete this job from the scheduler.
	 */
	public class KillQuartzJob extends Exception{

		private static final long serialVersionUID = 1L;
		
	}


	public final void execute(JobExecutionContext executionContext) throws JobExecutionException {
		RepositorySessionHandler sessionHandler = null;
		IUser user = null;
		int ndcDepth = UtilitiesCommon.pushNDC("ws");
		
		JobDetail jd = executionContext.getJobDetail();
		
		//Create a new RepositorySessionHandler
		try{
			RepositorySessionHandler sessionHandlerFrom = (RepositorySessionHandler)executionContext.getScheduler().getContext().get("ram.repos.session.handler.key");
			sessionHandler = RepositorySessionHandler.cloneRepositorySessionHandler(sessionHandlerFrom);
			String userid = jd.getJobDataMap().getString(JOB_USER);
			user = com.ibm.ram.repository.security.SecurityManager.getManager().loginUser(userid);
			sessionHandler.setCurrentUser(user);
		}catch(SchedulerException e){
			LOGGER.warn("Scheduler exception",e);
			UtilitiesCommon.popNDC(ndcDepth);
			return;
		}
		
		//Enter the job
		int oldPriority = Thread.currentThread().getPriority();
		String jobStatusKey = null;
		try{
			// With a null key no status entry is made, and the finally block skips the completion
			// and stop-time updates.
			if(getJobStatusKey() != null){
				jobStatusKey = getJobStatusKey();
				RepositoryStatus.getInstance().addJob(jobStatusKey);
			}
			Thread.currentThread().setPriority(Thread.MIN_PRIORITY);
			executeJob(executionContext);
		}catch(IRepositoryAccess.RepositoryDown e){
			// After a repository-down failure the user is not logged out, and the job is removed
			// from the scheduler, ignoring any deletion error.
			user = null; //Nothing to clean up
			Scheduler scheduler = executionContext.getScheduler();
			try {
				scheduler.deleteJob(jd.getName(), jd.getGroup());
			} catch (SchedulerException e1) {
			}
			return; //Fail silently
		}catch(KillQuartzJob e2){
			Scheduler scheduler = executionContext.getScheduler();
			try {
				scheduler.deleteJob(jd.getName(), jd.getGroup());
			} catch (SchedulerException e1) {
			}
			return;
		}catch(Exception e3){
			// Other failures are logged and not rethrown, so they do not reach Quartz as a
			// JobExecutionException from here.
			LOGGER.error("AbstractRAMJob failure",e3);
			return; //Fail silently
		}finally{
			//Clean up the job
			if(user != null){
				com.ibm.ram.repository.security.SecurityManager.getManager().logoutUser(user);
			}
			Thread.currentThread().setPriority(oldPriority);
			sessionHandler.deleteSessionData();
			sessionHandler.endForThread();
			if(jobStatusKey != null){
				if(isShowDefaultStatusCompletedMessage()){
					RepositoryStatus.getInstance().getJob(jobStatusKey).setCurrentStatus("status_completed");
				}
				RepositoryStatus.getInstance().getJob(jobStatusKey).setStopTime();
			}
			UtilitiesCommon.popNDC(ndcDepth);			
		}
	}

	protected abstract void executeJob(JobExecutionContext context) throws KillQuartzJob;

		
	protected String getJobStatusKey() {
		return null;
	}

	protected boolean isShowDefaultStatusCompletedMessage() {
		return true;
	}
	
	/**
	 * Queues the job again after half the time left until the trigger's next fire: a fire 600,000
	 * ms away gives (600000/2)/1000 = 300 seconds, while anything under 2,000 ms truncates to 0
	 * and queues it with no delay. Collisions are ignored.
	 */
	protected void rescheduleJob(IRepositoryAccess.Job job, JobExecutionContext jobContext) throws IRepositoryAccess.JobNotFoundException{
		long now = System.currentTimeMillis();
		long next = jobContext.getTrigger().getFireTimeAfter(new Date()).getTime();
		int fromNowSecs = (int)((((next-now)/2))/1000);
		try{
			if(fromNowSecs > 0){
				job.queueJob(new IRepositoryAccess.JobTime(fromNowSecs, IRepositoryAccess.JobTimeUnit.seconds));
			}else{
				job.queueJob();
			}
		}catch(IRepositoryAccess.CollisionDetectedException e){
		}		
	}
}
