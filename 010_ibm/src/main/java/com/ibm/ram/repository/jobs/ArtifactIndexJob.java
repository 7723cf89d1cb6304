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
import java.sql.Timestamp;

import org.apache.log4j.Logger;

/**
 * Brings the artifact index up to the current repository time. With no index or no known index
 * directory it does a full build; otherwise it scans watched metrics since the last indexed
 * version, then builds from fromId to toId.
 */
public class ArtifactIndexJob implements Runnable
{
   private static final Logger logger = Logger.getLogger(ArtifactIndexJob.class);

   /**
    * Must match the case label in run. Results of other types leave fromId unchanged.
    */
   public static final int[] WATCHED_METRICS = { 191 };

   public static ValidObjects validObjects;

   public void run()
   {
      RepositorySessionHandler session = null;
      // for now make a temporary handler by cloning the main handler
      if (JobServer.MAIN_HANDLER != null)
      {
         session = RepositorySessionHandler.cloneRepositorySessionHandler(JobServer.MAIN_HANDLER);
      }

      RepositoryStatus repositoryStatus = RepositoryStatus.getInstance();
      JobStatus jobStatus = repositoryStatus.getJob("status_artifact_index");
      ClosableIterator<IRepositoryAccess.MetricsQueryResult> resultIterator = null;
      ValidObjects validObjects = null;

      try
      {
         // When another run is in progress, jobStatus is cleared before returning so the finally
         // block does not set a stop time on that run.
         if ((jobStatus != null) && jobStatus.isRunning())
         {
            // job is already running return
            jobStatus = null;
            return;
         }

         jobStatus = RepositoryStatus.getInstance().addJob("status_artifact_index");

         IRepositoryAccess repositoryAccess = IRepositoryAccess.FACTORY.getInstance();

         try
         {
            validObjects = getValidObjects();
            validObjects.refresh(false);
         }
         catch (IOException e)
         {
            // we couldn't determine the current index directory so lets just
            // build the index
            logger.info("Current index directory could not be determined, building the index");
            ArtifactIndexBuilder.buildArtifactIndex(IRepositoryAccess.FACTORY.getInstance(), 0,
               repositoryAccess.getCurrentRepositoryTime().getTime(), false);
            return;
         }

         DocList docList = new DocListImpl(validObjects.getSearchReferenceData().getIndexDir());

         // Stays -1 unless a watched metric is seen between startId and toId, in which case it
         // becomes 0.
         long fromId = -1;
         long toId = repositoryAccess.getCurrentRepositoryTime().getTime();

         // if docList.exists() == true, we should just do similarity test with
         // partialindex version. i.e., start ID = partial.version -1
         // if docList.exists() == false, we should do full index with version ID
         // 0

         if (docList.exists() == true)
         {
            // if there are no partial indexes then the start ID will be current
            // incremental version ID plus 1
            // if there are partial indexes then the start ID will be partial
            // version -1
            // figure out the start ID.
            long startId = docList.getPartialIndexVersion() - 1;
            // Partial version 300 starts at 299. Partial version 0 gives -1, so the start becomes
            // the increment version plus 1, e.g. 500 gives 501.
            if (startId < 0)
            {
               startId = docList.getIncrementVersion() + 1;
            }

            // get the metrics query iterator
            resultIterator = repositoryAccess.getMetricsQueryIterator(new Timestamp(startId), new Timestamp(toId), false, WATCHED_METRICS);

            while (resultIterator.hasNext() == true)
            {
               IRepositoryAccess.MetricsQueryResult metricsQueryResult = (IRepositoryAccess.MetricsQueryResult) resultIterator.next();
               switch (metricsQueryResult.getMetricType())
               {
                  case (191):
                  {
                     // a watched change forces a full rebuild
                     fromId = 0;
                     break;
                  }
               }
            }

            // we are now done with the iterator. Close it.
            resultIterator.close();
            // Nulled so the finally block does not close it a second time.
            resultIterator = null;

         }
         else // an index does not exist, so create one first and, handle
              // incremental updates later
         {
            logger.warn("DocList doesn't exist, kicking off a full build");
            ArtifactIndexBuilder.buildArtifactIndex(IRepositoryAccess.FACTORY.getInstance(), 0,
               repositoryAccess.getCurrentRepositoryTime().getTime(), false);
            return;
         }

         ArtifactIndexBuilder.buildArtifactIndex(IRepositoryAccess.FACTORY.getInstance(), fromId, toId, false);
      }
      catch (IndexBuildInProgressException e)
      {
         logger.warn(e.getMessage());
      }
      catch (IndexBuilderException e)
      {
         logger.error(e);
      }
      catch (Throwable t)
      {
         // Every failure stays inside run and is only logged.
         logger.error(t);
      }
      finally
      {
         // Also runs on the early returns after addJob, so each job started here gets a stop time.
         if (jobStatus != null)
         {
            jobStatus.setStopTime();
         }

         if (resultIterator != null)
         {
            resultIterator.close();
         }

         // The cloned session's data is deleted and ended on every path, including failures.
         if (session != null)
         {
            session.deleteSessionData();
            session.endForThread();
         }
      }
   }

   /**
    * Creates the shared static instance on first use and reuses it on later runs.
    */
   public ValidObjects getValidObjects()
   {
      if (validObjects == null)
      {
         validObjects = new ValidObjects(new SearchConfigImpl());
      }
      return validObjects;
   }

}
