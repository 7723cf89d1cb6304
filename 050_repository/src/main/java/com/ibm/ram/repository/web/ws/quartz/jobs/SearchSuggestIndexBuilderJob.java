/*
 * Quartz job whose run triggers a rebuild of the search suggestion index through one static call.
 */
package com.ibm.ram.repository.web.ws.quartz.jobs;

import com.ibm.ram.repository.suggest.search.SearchSuggest;

import org.quartz.JobExecutionContext;

public class SearchSuggestIndexBuilderJob extends AbstractRAMJob {

	/**
	 * @see com.ibm.ram.repository.web.ws.quartz.jobs.AbstractRAMJob#executeJob(org.quartz.JobExecutionContext)
	 */
	public void executeJob(JobExecutionContext context) {
		// The execution context goes unused, since the rebuild takes no arguments.
		SearchSuggest.buildIndex();
	}
}
