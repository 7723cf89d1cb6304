package com.ibm.ram.repository.web.ws.quartz.jobs;

import com.ibm.ram.repository.fsearch.assets.AssetIndexCleaner;
import com.ibm.ram.repository.jobs.server.JobServerManager;
import com.ibm.ram.repository.jobs.server.RAMJobServerException;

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
 *	AssetIndexPurgeJob uses an external job server to trigger the asset index cleanup job.  If the job
 *  server is disabled, the internal job engine is used instead.  
 * 
 */
public class AssetIndexPurgeJob extends AbstractRAMJob {

	private final static Logger logger = Logger.getLogger(AssetIndexPurgeJob.class);

	/**
	 * Same socket exchange as AssetIndexBuilderJob, but with command byte 15. Without a job
	 * server, AssetIndexCleaner runs on this thread instead.
	 */
	@Override
	public void executeJob(JobExecutionContext context) {
		
		if (JobServerManager.getInstance().isServerEnabled()) {
			if (logger.isDebugEnabled()) {
				JobDetail jd = context.getJobDetail();
				if (jd != null) {
					logger.debug("Asset index purge is using the external job server with job name: "
							+ jd.getName());
				}
				else {
					logger.debug("Asset index purge is using the external job server with job name: null");
				}
			}
			
			Socket sock = null;
			BufferedReader in = null;
			PrintWriter out = null;

			try {
				sock = JobServerManager.getInstance().getJobServerConnection();
				if (sock != null) {
					try {
						in = new BufferedReader(new InputStreamReader(sock.getInputStream()));
						out = new PrintWriter(new OutputStreamWriter(sock.getOutputStream()));

						// request asset index purge to start
						out.write(15);
						// Without flush the buffered command is never sent and the read below
						// blocks.
						out.flush();

						// A -1 at end of stream is reported by the default warning below.
						int result = in.read();
						// 101: the job server reports the indexer is already running
						if (result != 101) {
							// 104: skip the progress messages sent by the job server
							while (result == 104) {
								// Progress codes are skipped until a final code arrives; no status
								// entry is kept for the purge.
								result = in.read();
							}
							switch (result) {
								case 100 : // completed successfully
									break;
								default :
									logger
											.warn("Asset index purge did not complete successfully, code was "
													+ result);
							}
						}
						else {
							logger.debug("Artifact indexer already running");
						}
					}
					catch (Exception e) {
						logger.error("Error communicating with job server", e);
					}
					finally {
						try {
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
							// sock is not null here, because this block is entered only after a
							// connection was made.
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
			logger.debug("Job server is disabled, will not be used for asset index purge");
			// job server is disabled, run fallback indexing
			AssetIndexCleaner cleaner = new AssetIndexCleaner();
			cleaner.run();
		}
	}

}
