/*
 * Triggers a metrics index pass, handing it to the external job server when JobServerManager
 * reports it enabled and otherwise running MetricsIndexJob synchronously on the calling thread.
 * Over the socket it writes request code 5, then reads single-character reply codes: 101 means an
 * indexer is already running and nothing is tracked, 104 precedes a line of status text copied
 * into a "status_metrics_index" JobStatus, and 100 means the pass finished. However the exchange
 * ends, including exceptions and early returns, the finally block records the stop time for a
 * tracked job and closes the reader, writer and socket.
 */
package com.ibm.ram.repository.web.ws.quartz.jobs;

import com.ibm.ram.repository.jobs.MetricsIndexJob;
import com.ibm.ram.repository.jobs.server.JobServerManager;
import com.ibm.ram.repository.jobs.server.RAMJobServerException;
import com.ibm.ram.common.status.JobStatus;
import com.ibm.ram.repository.status.RepositoryStatus;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.Socket;

import org.apache.log4j.Logger;
import org.quartz.JobExecutionContext;

/**
 * A job that launches the external job server to do the metrics indexing. If the
 * external job server is disabled, this will do the indexing itself...
 * 
 * TODO: This is a near duplicate of the ForumIndexBuilderJob. We need to refactor this code to subclass a common class. 
 *
 */
public class MetricsIndexBuilderJob extends AbstractRAMJob {

    /** Logger instance. */
    private static final Logger logger = Logger.getLogger(MetricsIndexBuilderJob.class);

    /* (non-Javadoc)
     * @see com.ibm.ram.repository.web.ws.quartz.jobs.AbstractRAMJob#executeJob(org.quartz.JobExecutionContext)
     */
    @Override
    public void executeJob(JobExecutionContext context) {
        if (JobServerManager.getInstance().isServerEnabled()) {
            logger.debug("Metrics indexing is using the external job server");
            
            Socket sock = null;
            
            try {
                // Is the server there?
                sock = JobServerManager.getInstance().getJobServerConnection();
            } catch (RAMJobServerException e) {
                logger.error("Unable to connect to RAM job server", e);
                // A failed connection ends this run after logging; the local MetricsIndexJob is
                // not used as a fallback.
                return;
            }

            // The manager may return null without throwing, in which case the job does nothing.
            if (sock != null) {
                BufferedReader in = null;
                PrintWriter out = null;
                
                JobStatus jobStatus = null;
                
                try {
                    in = new BufferedReader(new InputStreamReader(sock.getInputStream()));
                    out = new PrintWriter(new OutputStreamWriter(sock.getOutputStream()));
                                        
                    // Send request
                    out.write(5);
                    // PrintWriter buffers output, so without this flush the request would sit in
                    // the buffer while the read below waits for a reply that never comes.
                    out.flush();
    
                    // Get the response (maybe...)
                    int result = in.read();
                    // in.read() blocks until the server replies and returns -1 if the connection
                    // closes first; -1 is not 101, so a status entry is still created before the
                    // default case logs the -1.
                    if (result != 101) {
                        // Keep reading until done.
                        jobStatus = RepositoryStatus.getInstance().addJob("status_metrics_index");
                        
                        while (true) {
                            switch (result) {
                            case 104:
                                // Grab the next line as the status message
                                String statusMessage = in.readLine();
                                jobStatus.setCurrentStatus(statusMessage);
                                
                                // Reads the code that follows the status line; the loop continues
                                // only while codes are 104.
                                result = in.read();
                                break;
                            case 100:
                                // Done
                                return;
                            default:
                                logger.warn("Metrics indexing did not complete successfully, code was " + result);
                                return;
                            }
                        }
                    } else {
                        logger.debug("Metrics indexer already running");
                    }
                } catch (Exception e) {
                    logger.error("Error communicating with job server", e);
                } finally {
                    try {
                        // jobStatus stays null when the server answered 101 or the streams could
                        // not be opened, so only tracked runs get a stop time.
                        if (jobStatus != null) {
                            jobStatus.setStopTime();
                        }
                        if (in != null) {
                            in.close();
                        }
                        if (out != null) {
                            out.close();
                        }
                        sock.close();
                    } catch (IOException ioe) {
                        logger.error("Unable to close connection to job server", ioe);
                    }

                }
            }
        } else {
            logger.debug("Job server is disabled, will not be used for metrics indexing");
            
            MetricsIndexJob indexer = new MetricsIndexJob();
            indexer.run();
        }

    }

}
