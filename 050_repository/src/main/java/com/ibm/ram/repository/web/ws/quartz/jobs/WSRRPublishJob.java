/*
 * Scheduled job whose execution does nothing, so firing it has no effect.
 */
package com.ibm.ram.repository.web.ws.quartz.jobs;

import org.quartz.JobExecutionContext;

public class WSRRPublishJob extends AbstractRAMJob {

	@Override
	protected void executeJob(JobExecutionContext context) {
		// Nothing to do.
	}

}
