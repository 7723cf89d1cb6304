/*
 * Rebuilds the whole asset search index as a background job, and skips the run while an earlier
 * run is still marked running. Once its job status is registered it refreshes the shared
 * AssetValidObjects. Whether that refresh succeeds or throws IOException, the repository index is
 * then built from time 0 to the current repository time. The finally block stamps the stop time,
 * logs the elapsed milliseconds and ends the session handler cloned from the job server's main
 * handler.
 */
package com.ibm.ram.repository.jobs;

import com.ibm.fsearch.index.IndexBuildInProgressException;
import com.ibm.fsearch.index.IndexBuilderException;
import com.ibm.ram.common.status.JobStatus;
import com.ibm.ram.common.util.ClosableIterator;
import com.ibm.ram.repository.core.IRepositoryAccess;
import com.ibm.ram.repository.core.RepositorySessionHandler;
import com.ibm.ram.repository.fsearch.assets.AssetIndexBuilder;
import com.ibm.ram.repository.fsearch.assets.AssetValidObjects;
import com.ibm.ram.repository.fsearch.assets.SearchConfigImpl;
import com.ibm.ram.repository.jobs.server.JobServer;
import com.ibm.ram.repository.status.RepositoryStatus;

import java.io.IOException;
import java.text.DateFormat;
import java.util.Date;

import org.apache.log4j.Logger;

public class RebuildAssetIndexJob implements Runnable {
	
	private static final Logger logger = Logger.getLogger(RebuildAssetIndexJob.class);
	public static final int[] WATCHED_METRICS = new int[]{130, 131, 132, 
		  140, 142, 141,
		  143, 121, 190};
	/**
	 * Static and lazily created, so all runs share one instance.
	 */
	public static AssetValidObjects validObjects;
	
	public void run() {
		RepositorySessionHandler oldHandler = null;
		if (JobServer.MAIN_HANDLER != null) {
			// The clone is ended in the finally block, including on the skipped and failing paths.
			oldHandler = RepositorySessionHandler.cloneRepositorySessionHandler(JobServer.MAIN_HANDLER);
		}
		RepositoryStatus status = RepositoryStatus.getInstance();
		JobStatus jobStatus = status.getJob("status_rebuild_asset_index");
		ClosableIterator <IRepositoryAccess.MetricsQueryResult> iterator = null;
		AssetValidObjects validObjs = null;
		long startTime = 0;
		DateFormat formatter = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.LONG, RepositorySessionHandler.getRepositorySessionHandler().getLocale());
		formatter.setTimeZone(RepositorySessionHandler.getRepositorySessionHandler().getTimeZone());

		try {
			// Nulling jobStatus before the return keeps the finally block from stamping a stop
			// time on the run still in progress.
			if (jobStatus != null && jobStatus.isRunning()) {
				//ignore the trigger for this run
				jobStatus = null;
				return;
			}

			jobStatus = status.addJob("status_rebuild_asset_index");
			startTime = jobStatus.getStartTime();
			logger.info("status_rebuild_asset_index started at " + formatter.format(new Date(startTime)));

			IRepositoryAccess acc = IRepositoryAccess.FACTORY.getInstance();

			try {
				validObjs = getValidObjects();
				// A failed refresh means the index directory could not be determined; the catch
				// builds and returns, and the finally block still runs.
				validObjs.refresh(false);
			} catch (IOException e) {
				//index was never built so it needs to be built
				logger.info("Current index directory could not be determined, building a new index", e);
				AssetIndexBuilder.buildRepositoryIndex(acc, 0, acc.getCurrentRepositoryTime().getTime(), false);
				return;
			}

			logger.warn("DocList doesn't exist, kicking off an full build");
			// Reached only after a successful refresh; the call matches the one in the catch,
			// starting at 0 and ending at the current repository time.
			AssetIndexBuilder.buildRepositoryIndex(acc, 0, acc.getCurrentRepositoryTime().getTime(), false);

		} catch (IndexBuildInProgressException e) {
			// Another build already in progress ends this run with a warning rather than an error.
			logger.warn(e.getMessage());
			return;
		} catch (IndexBuilderException e) {
			logger.error(e);
return;

		} finally {
			// jobStatus is null for a skipped run, so timing is logged only for runs that
			// registered themselves.
			if (jobStatus != null) {
				jobStatus.setStopTime();
				long stopTime = jobStatus.getStopTime();

				logger.info("status_rebuild_asset_index ended at " + formatter.format(new Date(stopTime)));
				logger.info("status_rebuild_asset_index took total time to complete in " + (stopTime - startTime) + " ms.");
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
	
	public AssetValidObjects getValidObjects() {
		// Created on first use, then returned unchanged to every caller.
		if (validObjects == null) {
			validObjects = new AssetValidObjects(new SearchConfigImpl());
		}
		return validObjects;
	}
}
