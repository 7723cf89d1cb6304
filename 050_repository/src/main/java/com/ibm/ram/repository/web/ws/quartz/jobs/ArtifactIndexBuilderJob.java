package com.ibm.ram.repository.web.ws.quartz.jobs;

import com.ibm.ram.repository.jobs.ArtifactIndexJob;
import com.ibm.ram.repository.jobs.server.JobServerManager;
import com.ibm.ram.repository.jobs.server.RAMJobServerException;
import com.ibm.ram.common.status.ErrorMessage;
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
 * Builds the artifact index, either through the external job server or in this process. Status is
 * tracked here, not through getJobStatusKey.
 */
public class ArtifactIndexBuilderJob extends AbstractRAMJob {
	private static final Logger logger = Logger
			.getLogger(ArtifactIndexBuilderJob.class);

	@Override
	public void executeJob(JobExecutionContext context) {
		if (JobServerManager.getInstance().isServerEnabled()) {
			logger
					.debug("Artifact indexing is using the external job server");
			// there's an external server, so use it
			Socket sock = null;
			try {
				// get a connection
				sock = JobServerManager.getInstance()
						.getJobServerConnection();
				if (sock != null) {
					BufferedReader in = null;
					PrintWriter out = null;
					JobStatus jobStatus = null;
					try {
						in = new BufferedReader(new InputStreamReader(sock
								.getInputStream()));
						out = new PrintWriter(new OutputStreamWriter(sock
								.getOutputStream()));
						// send the artifact index job notification
						out.write(4);
						out.flush();
						// listen for response
						int result = in.read();
						// read returns -1 when the server closes the stream. That ends parsing and
						// is reported as an unexpected code below.
						if (result == 101) {
							// it was already running
							logger.debug("Artifact indexer already running");
						} else {
							jobStatus = RepositoryStatus.getInstance()
									.addJob(
										"status_artifact_index");
							RepositoryStatus repositoryStatus = null;
							// we didn't get the response that it was already running
							// parse results.  each status message (104) may be
							// followed by any number of error messages (102)
							while (result == 104) {
								// status message - store it in the job status
								jobStatus.setCurrentStatus(in.readLine());
								// Any number of 102 error lines can follow one status line. The
								// first code that is not 102 ends this loop, and the outer while
								// continues only on 104.
								for (result = in.read(); result == 102; result = in.read()) {
									if (repositoryStatus == null) {
										repositoryStatus = RepositoryStatus
												.getInstance();
									}
									// error message - convert this into an
									// errormessage object and store it in the
									// repositorystatus
									ErrorMessage msg = new ErrorMessage(
											"status_artifact_index",
											in.readLine());
									repositoryStatus.addError(msg);
								}
							}
							// anything other than the end code (100) is unexpected
							if (result != 100) {
								// A 102 before any 104, or an early -1, also lands here.
								logger
										.warn("Artifact indexing did not complete successfully, code was "
												+ result);
							}
						}
					} catch (Exception re) {
						logger.error("Error communicating with job server",
								re);
					} finally {
						// close the connection 
						try {
							// finish off the status object
							if (jobStatus != null) {
								jobStatus.setStopTime();
							}
							// close all of the other junk
							if (in != null) {
								in.close();
							}
							if (out != null) {
								out.close();
							}
							// sock is known to be non-null here. If closing in or out throws, the
							// socket is left open.
							sock.close();
						} catch (IOException ioe) {
							logger
									.error(
											"Unable to close connection to job server",
											ioe);
						}
					}
				}
			} catch (RAMJobServerException rse) {
				logger.error("Unable to connect to RAM job server", rse);
			} catch (Throwable t) {
				logger
						.error(	"Error while communiting with remote index process", t);
			}
		} else {
			logger
					.debug("Job server is disabled, will not be used for artifact indexing");
			// no external server, run the index job internally
			ArtifactIndexJob indexer = new ArtifactIndexJob();
			indexer.run();
		}
	}
}
