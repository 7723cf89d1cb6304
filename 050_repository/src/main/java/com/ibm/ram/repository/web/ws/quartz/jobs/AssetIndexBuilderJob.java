/*
 * Starts asset indexing either on an external job server over a socket or, when that server is
 * disabled, by running an AssetIndexJob in-process. Over the socket it writes request code 3 and
 * reads one character as the reply: 101 means the indexer is busy, 104 comes before a line of
 * progress text, and 100 means success. For jobs whose name begins with "ImmediateAssetIndex", a
 * busy reply starts a retry loop that reconnects every 500 ms until the configured wait time
 * passes. A status entry is registered only once indexing has actually started, and the inner
 * finally closes whatever streams and socket are open.
 */
package com.ibm.ram.repository.web.ws.quartz.jobs;

import com.ibm.ram.common.status.JobStatus;
import com.ibm.ram.repository.configuration.ConfigurationManager;
import com.ibm.ram.repository.jobs.AssetIndexJob;
import com.ibm.ram.repository.jobs.server.JobServerManager;
import com.ibm.ram.repository.jobs.server.RAMJobServerException;
import com.ibm.ram.repository.status.RepositoryStatus;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.Socket;

import org.apache.log4j.Logger;
import org.quartz.JobDetail;
import org.quartz.JobExecutionContext;

/**
 *	AssetIndexBuilderJob uses an external job server to update the asset index.  If the job server
 *  is disabled, the internal job engine is used instead.  
 * 
 */
public class AssetIndexBuilderJob extends AbstractRAMJob {

	private final static Logger logger = Logger.getLogger(AssetIndexBuilderJob.class);

	@Override
	public void executeJob(JobExecutionContext context) {
		
		if (JobServerManager.getInstance().isServerEnabled()) {
			if (logger.isDebugEnabled()) {
				JobDetail jd = context.getJobDetail();
				if (jd != null) {
					logger.debug("Asset indexing is using the external job server with job name: "
							+ jd.getName());
				}
				else {
					logger.debug("Asset indexing is using the external job server with job name: null");
				}
			}
			
			Socket sock = null;
			BufferedReader in = null;
			PrintWriter out = null;

			try {
				sock = JobServerManager.getInstance().getJobServerConnection();
				// A null connection skips indexing without logging anything.
				if (sock != null) {
					JobStatus jobStatus = null;
					try {
						in = new BufferedReader(new InputStreamReader(sock.getInputStream()));
						out = new PrintWriter(new OutputStreamWriter(sock.getOutputStream()));

						// request asset indexing to start
						out.write(3);
						out.flush();

						// read returns -1 if the server closes the stream, which reaches the
						// switch's default branch and is logged as a warning with code -1.
						int result = in.read();

						// 101: the asset indexer is already running. An Immediate Asset Index job
						// keeps asking the indexer to run until the configured wait time has passed.
						if (result == 101) {
							JobDetail jd = context.getJobDetail();							
							if (jd != null && jd.getName() != null && jd.getName().startsWith("ImmediateAssetIndex")) {								
								long startTime = System.currentTimeMillis();
								if (logger.isDebugEnabled()) {
									logger
											.debug("Asset indexer already running.  Immediate Asset Index job start time: "
													+ startTime
													+ ".  Because this is an Immediate Asset Index job, this job will continue to ask the asset indexer to run.");
								}
							
								// wait up to the configured maximum time before giving up							
								int maxWaitTime = ((Integer)ConfigurationManager.getInstance().getPropertyValue("com.ibm.ram.search.immediate.asset.index.job.wait.time")).intValue();
								int retries = 0;								
								long waitTime = System.currentTimeMillis() - startTime;								
								while (waitTime < maxWaitTime) {
									try {
										Thread.sleep(500L);
									}
									catch (InterruptedException e) {
										// ignored
									}
									// Each retry closes the previous streams and socket before
									// opening a new connection, so only one connection is open at
									// a time.
									if (in != null)
										in.close();
									if (out != null)
										out.close();
									if (sock != null)
										sock.close();
									sock = JobServerManager.getInstance().getJobServerConnection();
									if (sock != null) {
										// Try again
										in = new BufferedReader(new InputStreamReader(sock.getInputStream()));
										out = new PrintWriter(new OutputStreamWriter(sock.getOutputStream()));

										// schedule asset indexing
										out.write(3);
										out.flush();
										result = in.read();		
										// Any reply other than 101 ends the loop; the elapsed time
										// is updated only while the indexer is still busy.
										if (result != 101) {
											break;
										}
										else {
											retries++;
											logger.debug("Immediate Asset Index job start time: " + startTime + ". Asset indexer still running after  " + waitTime + " seconds.  Retries: " + retries);										
											waitTime = System.currentTimeMillis() - startTime;
										}										
									}
									else {
										// When no new connection can be made, result stays 101, so
										// the job is reported as still running and no status entry
										// is created.
										logger.error("Immediate Asset Index job start time: " + startTime + ". Unable to establish connection with job server after  " + waitTime + " seconds.  Retries: " + retries);
										break;
									}
								}
								if (result != 101) {
									logger.debug("Immediate Asset Index job start time: " + startTime + ". Asset indexer started after waiting " + waitTime + " seconds.");
								}
								else {
									logger.debug("Immediate Asset Index job start time: " + startTime + ".  Unable to start the asset indexer after " + waitTime + " seconds because the indexer is still running.");
								}
							}
						}

						// Reached with 101 only when the indexer stayed busy; any other reply,
						// including one received during retries, registers the status entry and
						// reads the rest of the reply.
						if (result != 101) {
							jobStatus = RepositoryStatus.getInstance().addJob("status_asset_index");
							// 104: a progress message from the job server, shown as the job status
							while (result == 104) {
								jobStatus.setCurrentStatus(in.readLine());
								result = in.read();
							}
							switch (result) {
								case 100 : // completed successfully
									break;
								default :
									logger
											.warn("Asset indexing did not complete successfully, code was "
													+ result);
							}
						}
						else {
							logger.debug("Asset indexer already running");
						}
					}
					catch (Exception e) {
						logger.error("Error communicating with job server", e);
					}
					finally {
						try {
							// The stop time is set only when a status entry was created, that is,
							// only when indexing began.
							if (jobStatus != null)
								jobStatus.setStopTime();
							if (in != null) {
								try {
									in.close();
								} catch (IOException e) {
									// this exception is forced to be caught by the close() method.  
									// There is nothing we can do about it, so ignore it.
								}
							}
							if (out != null)
								out.close();
							if (sock != null)
								sock.close();
						}
						catch (IOException ioe) {
							logger.error("Unable to close connection to job server", ioe);
						}
					}

				}
			}
			catch (RAMJobServerException e) {
				logger.error("Unable to connect to RAM job server", e);
			}
		}
		else {
			logger.debug("Job server is disabled, will not be used for asset indexing");
			// job server is disabled, run fallback indexing
			AssetIndexJob indexer = new AssetIndexJob();
			indexer.run();
		}
	}

}
