/*
 * Rebuilds the artifact search index as a background job, and skips the run while an earlier run
 * is still marked running. After registering its job status it refreshes the shared valid-objects
 * data. If that throws IOException, the index is built from time 0 and the run ends. Otherwise the
 * doc list's existence picks a branch, and both branches build from time 0 up to the current
 * repository time. The finally block stamps the stop time and ends the cloned session handler on
 * every exit path.
 */
package com.ibm.ram.repository.jobs;

import com.ibm.fsearch.index.DocList;
import com.ibm.fsearch.index.DocListImpl;
import com.ibm.fsearch.index.IndexBuildInProgressException;
import com.ibm.fsearch.index.IndexBuilderException;
import com.ibm.ram.common.status.JobStatus;
import com.ibm.ram.common.util.ClosableIterator;
import com.ibm.ram.repository.core.IRepositoryAccess;
import com.ibm.ram.repository.core.RepositorySessionHandler;
import com.ibm.ram.repository.fsearch.artifacts.ArtifactIndexBuilder;
import com.ibm.ram.repository.fsearch.artifacts.SearchConfigImpl;
import com.ibm.ram.repository.fsearch.util.ValidObjects;
import com.ibm.ram.repository.jobs.server.JobServer;
import com.ibm.ram.repository.status.RepositoryStatus;

import java.io.IOException;
import java.text.DateFormat;
import java.util.Date;

import org.apache.log4j.Logger;

public class RebuildArtifactIndexJob implements Runnable{
	private static final Logger logger = Logger.getLogger(RebuildArtifactIndexJob.class);  
	public static final int[] WATCHED_METRICS = new int[]{130, 131, 132, 
														  140, 142, 141,
														  143, 121, 190};
	/**
	 * Static, so one instance is shared by all runs; it is created lazily in getValidObjects.
	 */
	public static ValidObjects validObjects;
	

	public void run() {
		RepositorySessionHandler oldHandler = null;
		if (JobServer.MAIN_HANDLER != null) {
			// Clone of the job server's handler, torn down in the finally block whichever way run
			// exits.
			oldHandler = RepositorySessionHandler.cloneRepositorySessionHandler(JobServer.MAIN_HANDLER);
		}
		RepositoryStatus status = RepositoryStatus.getInstance();
		JobStatus jobStatus = status.getJob("status_rebuild_artifact_index");
		ClosableIterator <IRepositoryAccess.MetricsQueryResult> iterator = null;
		ValidObjects validObjs = null;
		long startTime = 0;
		DateFormat formatter = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.LONG, RepositorySessionHandler.getRepositorySessionHandler().getLocale());
		formatter.setTimeZone(RepositorySessionHandler.getRepositorySessionHandler().getTimeZone());

		try {
			// jobStatus is nulled before the return so the finally block leaves the running job's
			// stop time alone.
			if (jobStatus != null && jobStatus.isRunning()) {
				//ignore the trigger for this run
				jobStatus = null;
				return;
			}

			jobStatus = status.addJob("status_rebuild_artifact_index");
			startTime = jobStatus.getStartTime();
			logger.info("status_rebuild_artifact_index started at " + formatter.format(new Date(startTime)));

			IRepositoryAccess acc = IRepositoryAccess.FACTORY.getInstance();

			try {
				validObjs = getValidObjects();
				// An IOException means the index directory could not be determined; the catch
				// builds and returns early, and the finally block still runs afterwards.
				validObjs.refresh(false);
			} catch (IOException e) {
				//index was never built so it needs to be built
				logger.info("Current index directory could not be determined, building a new index", e);
				ArtifactIndexBuilder.buildArtifactIndex(IRepositoryAccess.FACTORY.getInstance(), 0, acc.getCurrentRepositoryTime().getTime(), false);
				return;
			}

			//if the doc list doesn't exist, kick off a full build
			DocList list = new DocListImpl(validObjs.getSearchReferenceData().getIndexDir());
			if (list.exists()) {
				long curTime = acc.getCurrentRepositoryTime().getTime();
				// With 0 as the start, this branch covers the same range as the else branch: from
				// 0 up to curTime.
				long startIncTime = 0;
							
				ArtifactIndexBuilder.buildArtifactIndex(IRepositoryAccess.FACTORY.getInstance(), startIncTime, curTime, false);

			} else {
				logger.warn("DocList doesn't exist, kicking off an full build");
				ArtifactIndexBuilder.buildArtifactIndex(IRepositoryAccess.FACTORY.getInstance(), 0, acc.getCurrentRepositoryTime().getTime(), false);
			}
		} catch (IndexBuildInProgressException e) {
			// A build already under way ends this run with a warning, and the timing is still
			// logged by the finally block.
			logger.warn(e.getMessage());
			return;
		} catch (IndexBuilderException e) {
			logger.error(e);
return;

		} finally {
			// jobStatus is null for a skipped run, so only a run that registered itself stamps and
			// logs its stop time.
			if (jobStatus != null) {
				jobStatus.setStopTime();
				long stopTime = jobStatus.getStopTime();

				logger.info("status_rebuild_artifact_index ended at " + formatter.format(new Date(stopTime)));
				logger.info("status_rebuild_artifact_index took total time to complete in " + (stopTime - startTime) + " ms.");
			}

			if (iterator != null) {
				iterator.close();
			}

			if (oldHandler != null) {
				oldHandler.deleteSessionData();
				oldHandler.endForThread();
			}
		}
	}
	
	/**
	 * Return the valid objects instance
	 */
	public ValidObjects getValidObjects() {
		// Created on the first call, then reused by every instance because the field is static.
		if (validObjects == null) {
			validObjects = new ValidObjects(new SearchConfigImpl());
		}
		return validObjects;
	}
}
