/*
 * Drains the CQNotifier job queue and hands each request either to remote handling or to local
 * handling, depending on a configuration flag. handleProblemNotification claims waiting jobs,
 * decodes each XML payload, handles one request and completes the job. Any job it does not
 * complete is requeued and ends the run. handleRequest brackets each request with the
 * problem-notification status entry so its stop time is recorded even when handling throws.
 */
package com.ibm.ram.repository.web.ws.quartz.jobs;

import com.ibm.ram.problems.cq.CQNotificationManager;
import com.ibm.ram.problems.cq.CQNotifyConstants;
import com.ibm.ram.problems.cq.CQNotifyRequest;
import com.ibm.ram.problems.cq.CQNotifyRequests;
import com.ibm.ram.problems.util.ProblemsUtil;
import com.ibm.ram.repository.configuration.ConfigurationManager;
import com.ibm.ram.repository.core.IRepositoryAccess;
import com.ibm.ram.repository.core.JobQueueManager;
import com.ibm.ram.repository.status.RepositoryStatus;

import java.io.IOException;
import java.sql.Timestamp;

import org.quartz.JobExecutionContext;

public class CQNotifierJob extends AbstractRAMJob implements CQNotifyConstants {
	
	private static org.apache.log4j.Logger logger = org.apache.log4j.Logger.getLogger(CQNotifierJob.class);
	
	private static void debug(String message)
	{
		if (logger.isDebugEnabled())
		{
			logger.debug(message);
		}
	}
	
	@Override
	protected void executeJob(JobExecutionContext context) {
		try
		{
			logger.debug("CQNotifierJob started");
			handleProblemNotification();
			logger.debug("CQNotifierJob completed successfully");
		}
		catch(Exception e)
		{
			logger.error("CQNotifierJob failed to complete", e);
		}

	}
	
	private void handleRequest(CQNotifyRequest currentRequest) throws Exception
	{
		try {
			// The status entry is added first so the finally block can look it up and stamp its
			// stop time.
			RepositoryStatus.getInstance().addJob("status_problem_notification");
			// True routes the request to handleRemoteRequest; false, or an unset flag as the
			// property read returns it, routes it to handleCQNotifyRequest.
			if (ConfigurationManager.getInstance().getBooleanProperty("com.ibm.ram.cq.server.enabled"))
				CQNotificationManager.SOLE_INSTANCE.handleRemoteRequest(currentRequest);
			else 
				CQNotificationManager.SOLE_INSTANCE.handleCQNotifyRequest(currentRequest);
		} finally {
			RepositoryStatus.getInstance().getJob("status_problem_notification").setStopTime();
		}
	}
	

	/**
	 * Drains the queue until a job is put back, which then waits for a later run. Each claimed job
	 * has its first request handled and is then completed. If
	 * the payload does not decode to CQNotifyRequests or holds no requests, the job is requeued in
	 * the finally.
	 */
	private void handleProblemNotification() {
		JobQueueManager manager = JobQueueManager.getManager();
		if (logger.isDebugEnabled())
		{
			logger.debug("handle request at "+new Timestamp(System.currentTimeMillis()));
		}
		// Claims with a 5-minute interval, the same arguments as the call at the end of the loop.
		IRepositoryAccess.Job cqJob = manager.getNextWaitingJob("com.ibm.ram.CQNotifier", new IRepositoryAccess.JobTime(5, IRepositoryAccess.JobTimeUnit.minutes), true);
		while (cqJob != null) {
			boolean complete = false;
			try {
				CQNotifyRequests requestMetadata = new CQNotifyRequests();
				// The payload is decoded against a CQNotifyRequests template; a null or other
				// result fails the instanceof check and leaves the job uncompleted.
				Object requestsObject = ProblemsUtil.decodeXML(IRepositoryAccess.FACTORY.getInstance().readLongStringData(cqJob.getLongData()), requestMetadata);
				if (requestsObject instanceof CQNotifyRequests)
				{
					CQNotifyRequest[] requests = ((CQNotifyRequests)requestsObject).getRequests();
					debug("handleProblemNotification.numRequests " + requests.length);
					if (requests.length != 0)
					{
						// Only requests[0] is handled before the whole job is completed.
						CQNotifyRequest request = requests[0];
						debug("handleProblemNotification.request " + request);
						debug("handleProblemNotification.updatedQueue");
						try
						{
							// A handling failure is logged but the job is still completed, so that
							// request is not retried.
							handleRequest(request);
						}
						catch(Exception e){
							logger.error(e.getLocalizedMessage(), e);
						}
						cqJob.completeJob();
						complete = true;
					}
				}
			} catch (IRepositoryAccess.JobCollisionDetectedException e) {
			} catch (IRepositoryAccess.JobNotFoundException e) {
				// A vanished job counts as complete, so nothing is requeued and the loop moves on;
				// a collision leaves complete false.
				complete = true;
			} catch (IOException e) {
				logger.error(e.getLocalizedMessage(), e);
			} finally {
				 if (!complete) {
					 try {
						 // A collision while requeuing is ignored.
						 cqJob.queueJob();
					 } catch (IRepositoryAccess.JobCollisionDetectedException e) {
					 }
				 }
			}
			// Stopping here keeps the job just requeued from being claimed again in the same run.
			if (!complete) {
				break;
			}
			cqJob = manager.getNextWaitingJob("com.ibm.ram.CQNotifier", new IRepositoryAccess.JobTime(5, IRepositoryAccess.JobTimeUnit.minutes), true);
		}
	}
	
	
}
