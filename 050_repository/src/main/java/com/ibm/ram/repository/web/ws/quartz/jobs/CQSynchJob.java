package com.ibm.ram.repository.web.ws.quartz.jobs;

import com.ibm.ram.problems.ProblemConstants;
import com.ibm.ram.problems.cq.CQNotifier;

import org.quartz.JobExecutionContext;

/**
 * CQSynchJob job contains the logic necessary to check for new problems in ClearQuest
 * for problems directly submitted to ClearQuest. 
 * 
 */
public class CQSynchJob extends AbstractRAMJob implements ProblemConstants {

    /**
     * Each firing creates a new CQNotifier, so no state is kept between runs.
     */
    protected void executeJob(JobExecutionContext context) {
		//Get new problems created in ClearQuest
		CQNotifier cqNotifier = new CQNotifier();
		cqNotifier.synchClearQuestEntities();
    }
}
