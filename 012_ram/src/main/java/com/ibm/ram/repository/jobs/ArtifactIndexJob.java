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
import java.text.DateFormat;
import java.util.Date;

import org.apache.log4j.Logger;

/**
 * Builds the artifact index, doing a full build when one of
 * the watched metrics has changed since the last index.
 */
public class ArtifactIndexJob implements Runnable {

	private final static Logger logger= Logger.getLogger(ArtifactIndexJob.class);

    public static final int[] WATCHED_METRICS = {191};		

    /** The valid objects. */
    public static ValidObjects validObjects;
	/* (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	public void run() {
		RepositorySessionHandler session = null;
		if (JobServer.MAIN_HANDLER != null) {
			session = RepositorySessionHandler.cloneRepositorySessionHandler(JobServer.MAIN_HANDLER);
		}

	    
    	RepositoryStatus repositoryStatus = RepositoryStatus.getInstance();
        JobStatus jobStatus = repositoryStatus.getJob("status_artifact_index");        
        ClosableIterator<IRepositoryAccess.MetricsQueryResult> resultIterator = null;
        
        ValidObjects validObjects = null;
        
        long startTime = 0;

        DateFormat dateFormatter = DateFormat.getDateTimeInstance(
					            		DateFormat.MEDIUM,
					            		DateFormat.LONG,
					            		RepositorySessionHandler.getRepositorySessionHandler().getLocale());
        dateFormatter.setTimeZone(RepositorySessionHandler.getRepositorySessionHandler().getTimeZone());
        
        try {
        
            // return if the job is already running
            if((jobStatus != null) && jobStatus.isRunning()) {
                jobStatus=null;
                return;
            }

            jobStatus = RepositoryStatus.getInstance().addJob("status_artifact_index");
            startTime = jobStatus.getStartTime();
			logger.info("status_artifact_index started at " + dateFormatter.format(new Date(startTime)));
            IRepositoryAccess repositoryAccess = IRepositoryAccess.FACTORY.getInstance();

		    //get the valid objects, so we can find out where to store the index
            try
            {
            	validObjects = getValidObjects();
            	validObjects.refresh(false, false);  
            }
            catch (IOException ioe)
            {
            	logger.info("Current index directory could not be determined, building the index");
				  //full build
	            ArtifactIndexBuilder.buildArtifactIndex(
	            		IRepositoryAccess.FACTORY.getInstance(),
	            		0, repositoryAccess.getCurrentRepositoryTime().getTime(),
	            		false);
	            return;

            }
			DocList docList=new DocListImpl(validObjects.getSearchReferenceData().getIndexDir());
			// Version of the last entry examined.
			long incVersion=repositoryAccess.getCurrentRepositoryTime().getTime();
			// Version of the last full index
			long fullVersion=-1;
			// A full build is needed if no DocList exists yet
			if(docList.exists()==false){
				logger.warn("DocList doesn't exist, kicking off a full build");

	            ArtifactIndexBuilder.buildArtifactIndex(
						IRepositoryAccess.FACTORY.getInstance(),
	            		0, repositoryAccess.getCurrentRepositoryTime().getTime(),
	            		false);
				return;
			}
			long r1=docList.getPartialIndexVersion()-1;
			if(r1<0){
				r1=docList.getIncrementVersion()+1;
			}     	  
	  
			// Get any update to the watched metrics.  If one has occurred we will have to kick off a full build. 
			resultIterator = repositoryAccess.getMetricsQueryIterator(new Timestamp(r1), new Timestamp(incVersion),false, true, WATCHED_METRICS);

			IRepositoryAccess.MetricsQueryResult memb;
			while (resultIterator.hasNext()) {
				memb = (IRepositoryAccess.MetricsQueryResult) resultIterator.next();
				switch (memb.getMetricType()) {			
				
				case 191 :
					// any LC transition is an adequate reason to
					// finish this comparison and kick off a full build
					fullVersion = 0;
					break;															
				}    			
			}

			resultIterator.close();
			resultIterator=null;
			ArtifactIndexBuilder.buildArtifactIndex(
					IRepositoryAccess.FACTORY.getInstance(),
					fullVersion, incVersion,
					false);
        }
        catch (IndexBuildInProgressException e) {
            logger.warn(e.getMessage());
        }
        catch (IndexBuilderException e) {
            logger.error(e);
        }
        catch(Throwable t) {
            logger.error(t);
        }
        finally {

            // Set the stop time of this job
            if(jobStatus != null) {
                jobStatus.setStopTime();
                long stopTime = jobStatus.getStopTime();
                logger.info("status_artifact_index ended at " + dateFormatter.format(new Date(stopTime)));
                logger.info("status_artifact_index took total time to complete in " + (stopTime-startTime) + " ms.");
            }
            if (resultIterator!=null) {
                resultIterator.close();
            }

            if(session != null) {
				session.deleteSessionData();
				session.endForThread();
            }
        }
    }
	/**
	 * Get the ValidObjects.
	 * @return the shared ValidObjects, created on first use
	 */
	public ValidObjects getValidObjects() {
		
		if (validObjects==null) {
			validObjects=new ValidObjects(new SearchConfigImpl());
		}
		return validObjects;
	}
 
}
