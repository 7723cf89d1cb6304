package com.ibm.ram.repository.web.ws.quartz.jobs;

import com.ibm.ram.common.status.JobStatus;
import com.ibm.ram.repository.core.IRepositoryAccess;
import com.ibm.ram.repository.core.JobQueueManager;
import com.ibm.ram.repository.jobs.MigrateAssetsLongRunningJob;
import com.ibm.ram.repository.jobs.server.JobServerManager;
import com.ibm.ram.repository.jobs.server.RAMJobServerException;
import com.ibm.ram.repository.status.RepositoryStatus;
import com.ibm.ram.was.ServerAccess;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.Socket;

import org.apache.log4j.Logger;
import org.quartz.JobExecutionContext;

/**
 * Runs the asset migration, through the external job server when it is
 * enabled, otherwise locally.
 */
public class MigrateAssetsBuilderJob extends AbstractRAMJob {

	private static final Logger logger = Logger.getLogger(MigrateAssetsBuilderJob.class);

	/**
	 * Check to see if the asset migration still needs to run.
	 * 
	 * @return true if the migration job exists and is inactive or stale
	 */
	public static boolean migrationNeed() {
		// A null job means there is no migration job queued, so nothing to run. The stall interval
		// is passed through to decide whether an active job counts as stale.
		IRepositoryAccess.Job job = JobQueueManager.getManager().getSingletonJob("com.ibm.ram.migrate.assets.longrunning.job",
			MigrateAssetsLongRunningJob.STALL_INTERVAL);
		if (job == null) {
			return false;
		}
		// An inactive job still needs a run. An active one needs another run only when it has gone
		// stale.
		if (!job.isActive()) {
			return true;
		}
		return job.isStale();
	}

	@Override
	public void executeJob(JobExecutionContext context) {
		if (!migrationNeed()) {
			// nothing to do
			return;
		}

		if (JobServerManager.getInstance().isServerEnabled()) {
			// try job server first
			logger.debug("Migrate assets is using the external job server");
			Socket sock = null;
			try {
				sock = JobServerManager.getInstance().getJobServerConnection();
				// With no connection, this run does nothing. It does not fall back to the local
				// migration.
				if (sock != null) {
					BufferedReader in = null;
					PrintWriter out = null;
					JobStatus jobStatus = null;
					try {
						in = new BufferedReader(new InputStreamReader(sock.getInputStream()));
						out = new PrintWriter(new OutputStreamWriter(sock.getOutputStream()));

						// beginning message
						out.write(11);
						// send the server name as the next line,
						// null when not in a network environment
						out.println(ServerAccess.INSTANCE.isNetworkEnvironment() ? ServerAccess.INSTANCE
							.getFullServerName() : null);
						out.flush();

						// Every reply other than 101 starts status tracking. So a first reply of
						// 100 finishes at once, and any other code finishes with a warning.
						int result = in.read();
						if (result == 101) {
							logger.debug("Migrate assets already running");
						} else {
							// it is now running, let's follow along
							jobStatus = RepositoryStatus.getInstance().addJob(
								"status_migration_job");
							boolean done = false;
							// One code is read per pass, and only 104 is followed by a text line.
							// End of stream makes read() return -1, which lands in the default
							// branch and ends the loop.
							while (!done) {
								switch (result) {
								case 104 :
									{
										// progress message
										jobStatus.setCurrentStatus(in.readLine());
										break;
									}
								case 100 :
									{
										// good to go
										done = true;
										break;
									}
								default :
									{
										done = true;
										logger
											.warn("Migrate assets did not complete successfully, code was "
												+ result);
									}
								}
								if (!done) {
									result = in.read();
								}
							}
						}
					} catch (Exception e) {
						logger.error("Error communicating with job server", e);
					} finally {
						// Stop time is set before the closes. A failure closing the reader is
						// swallowed so the writer and socket still get closed.
						try {
							if (jobStatus != null) {
								jobStatus.setStopTime();
							}
							if (in != null) {
								try {
									in.close();
								} catch (IOException ioe) {
								}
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
			} catch (RAMJobServerException e) {
				logger.error("Unable to connect to RAM job server", e);
			}
		} else {
			logger.debug("Job server is disabled, will not be used for migrating assets");

			// local version
			MigrateAssetsLongRunningJob migrater = 
				new MigrateAssetsLongRunningJob(ServerAccess.INSTANCE.isNetworkEnvironment() ? ServerAccess.INSTANCE
					.getFullServerName() : null);
			// Runs synchronously on the scheduler thread.
			migrater.run();
		}
	}

}
