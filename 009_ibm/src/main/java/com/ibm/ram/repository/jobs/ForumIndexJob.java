/*
 * Thread that brings the forum search index up to date, working on a clone of the job server's
 * main session. It returns at once when the "status_forum_index" job is already running, and
 * otherwise registers that job status. A failed index load or a missing document list leads to a
 * build from time 0. Otherwise it scans the metrics recorded after the index's increment version
 * and rebuilds fully only if a type 193 metric is among them. The finally block records the stop
 * time, closes the iterator and ends the session.
 */
package com.ibm.ram.repository.jobs;

import com.ibm.fsearch.index.DocList;
import com.ibm.fsearch.index.DocListImpl;
import com.ibm.fsearch.index.IndexBuildInProgressException;
import com.ibm.fsearch.index.IndexBuilderException;
import com.ibm.ram.common.util.ClosableIterator;
import com.ibm.ram.repository.core.IRepositoryAccess;
import com.ibm.ram.repository.core.RepositorySessionHandler;
import com.ibm.ram.repository.fsearch.forums.ForumIndexBuilder;
import com.ibm.ram.repository.fsearch.forums.SearchConfigImpl;
import com.ibm.ram.repository.fsearch.util.ValidObjects;
import com.ibm.ram.repository.jobs.server.JobServer;
import com.ibm.ram.common.status.JobStatus;
import com.ibm.ram.repository.status.RepositoryStatus;

import java.io.IOException;
import java.sql.Timestamp;

import org.apache.log4j.Logger;

public class ForumIndexJob extends Thread {
	
	private static final Logger logger = Logger.getLogger(ForumIndexJob.class);
	
	// metric types that we are interested in. 193 triggers
	// a full build
	public static final int[] WATCHED_METRICS = new int[]{193};
	
	@Override
	public void run(){
		JobStatus js = null;
		ClosableIterator<IRepositoryAccess.MetricsQueryResult> metricsIterator = null;
		ValidObjects vo = null;

		RepositorySessionHandler session = null;
		if (JobServer.MAIN_HANDLER != null)
		{
			session = RepositorySessionHandler.cloneRepositorySessionHandler(JobServer.MAIN_HANDLER);
		}

		// see if this job is already running
		RepositoryStatus status = RepositoryStatus.getInstance();
		JobStatus gjs = status.getJob("status_forum_index");		
		// The try has not started yet, so the cloned session is cleaned up here rather than in the
		// finally block.
		if (gjs != null && gjs.isRunning()){
			if (session != null)
			{
				session.deleteSessionData();
				session.endForThread();
			}
			return;
		}
		try{
			js = RepositoryStatus.getInstance().addJob("status_forum_index");
			IRepositoryAccess ria = IRepositoryAccess.FACTORY.getInstance();

			long fromTime, toTime;

			// load up the current index, determing if a full
			// or incremental build is needed
			try{
				vo = getValidObjects();
				vo.refresh(false);
			}catch(IOException e){
				logger.info("Current index directory could not be determined, building the index");
				fromTime = 0;
				toTime = ria.getCurrentRepositoryTime().getTime();

				ForumIndexBuilder.buildForumIndex(IRepositoryAccess.FACTORY.getInstance(), fromTime, toTime, false);

				// Returning from inside the try still runs the finally block.
				return;
			}
			DocList dl = new DocListImpl(vo.getSearchReferenceData().getIndexDir());


			if (dl.exists()){
				toTime = ria.getCurrentRepositoryTime().getTime();
				// Stays -1 unless a 193 metric appears. With increment version 500, for example,
				// only metrics from 501 through toTime are scanned.
				fromTime = -1;
				metricsIterator = ria.getMetricsQueryIterator(
						new Timestamp(dl.getIncrementVersion() + 1),
						new Timestamp(toTime),
						false,
						WATCHED_METRICS);
				while(metricsIterator.hasNext()){
					IRepositoryAccess.MetricsQueryResult m = metricsIterator.next();
					switch(m.getMetricType()){
					case 193:
						// With a single case, one or many 193 metrics give the same full build.
						fromTime = 0;
					}
				}
				metricsIterator.close();
				// Set to null so the finally block skips a second close.
				metricsIterator = null;

				// run the update
				ForumIndexBuilder.buildForumIndex(IRepositoryAccess.FACTORY.getInstance(), fromTime, toTime, false);
			}else{
				logger.warn("DocList doesn't exist, kicking off a full build");

				// This branch passes 0 as fromTime.
				ForumIndexBuilder.buildForumIndex(IRepositoryAccess.FACTORY.getInstance(), 0, ria.getCurrentRepositoryTime().getTime(), false);
			}


		}catch(IndexBuildInProgressException e){
			logger.warn(e.getMessage());
		}catch(IndexBuilderException e){
			// Only these two index exceptions are caught. Any other exception leaves run after the
			// finally block has cleaned up.
			logger.error(e);
		}
		finally{
			if (js != null){
				js.setStopTime();
			}
			if (metricsIterator != null){
				metricsIterator.close();
			}
			if (session != null)
			{
				session.deleteSessionData();
				session.endForThread();
			}
		}

	}

	/**
	 * Static and created on first use, so every run and instance shares one ValidObjects.
	 */
	public static ValidObjects validObjects = null;

	public ValidObjects getValidObjects(){
		if (validObjects == null){
			validObjects = new ValidObjects(new SearchConfigImpl());
		}
		return validObjects;
	}
}
