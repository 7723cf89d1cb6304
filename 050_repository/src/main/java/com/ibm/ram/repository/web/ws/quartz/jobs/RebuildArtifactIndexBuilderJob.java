/*
 * Rebuilds the artifact search index, either on the external job server over a socket or in this
 * thread when that server is disabled. After a successful rebuild it swaps the
 * com.ibm.ram.artifact.index.usage property between the SearchConfig primary and secondary
 * strings. The socket exchange sends one request character and then reads single-character reply
 * codes: 101 stops at once, 104 carries a status line that may be followed by 102 error lines, 100
 * means success, and any other code means failure.
 */
package com.ibm.ram.repository.web.ws.quartz.jobs;

import com.ibm.fsearch.config.SearchConfig;
import com.ibm.ram.common.status.ErrorMessage;
import com.ibm.ram.common.status.JobStatus;
import com.ibm.ram.repository.configuration.ConfigurationManager;
import com.ibm.ram.repository.configuration.RAMConfigurationException;
import com.ibm.ram.repository.core.IRepositoryAccess;
import com.ibm.ram.repository.fsearch.assets.SearchConfigImpl;
import com.ibm.ram.repository.jobs.RebuildArtifactIndexJob;
import com.ibm.ram.repository.jobs.server.JobServerManager;
import com.ibm.ram.repository.jobs.server.RAMJobServerException;
import com.ibm.ram.repository.security.IUser;
import com.ibm.ram.repository.status.RepositoryStatus;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.Socket;

import org.apache.log4j.Logger;
import org.quartz.JobExecutionContext;

public class RebuildArtifactIndexBuilderJob extends AbstractRAMJob {
	private static final Logger logger = Logger.getLogger(RebuildArtifactIndexBuilderJob.class);
	
	@Override
	public void executeJob(JobExecutionContext context) {
		if (JobServerManager.getInstance().isServerEnabled())
		{
			logger.debug("Artifact index rebuild is using the external job server");

			Socket sock = null;
			try {
				sock = JobServerManager.getInstance().getJobServerConnection();
				if (sock != null)
				{
					BufferedReader in = null;
					PrintWriter out = null;
					JobStatus jobStatus = null;
					try {
						in = new BufferedReader(new InputStreamReader(sock.getInputStream()));
						out = new PrintWriter(new OutputStreamWriter(sock.getOutputStream()));
						
						// PrintWriter.write(int) sends one character, and the flush pushes it out
						// before the blocking read of the first reply code.
						out.write(14); //requesting artifact index indexer
						out.flush();
						// read returns -1 at end of stream, and that value falls to the default
						// branch and is logged as a failed rebuild.
						int result = in.read();
						if (result == 101) {
							//job already running
							logger.debug("Full rebuild of artifact indexer is already running");
						}
						else {
							// A JobStatus is created only when the reply was not 101, so the
							// finally block sets a stop time only for runs that actually started.
							jobStatus = RepositoryStatus.getInstance().addJob("status_rebuild_artifact_index");
							RepositoryStatus repositoryStatus = null;
							//status update
							do {
								// The switch runs once per reply code. The continue jumps to the
								// always-true condition and re-enters the switch with the next
								// code, while the break after the switch leaves the loop.
								switch (result) {
									case 104: //progress message, possibly followed by error messages
										jobStatus.setCurrentStatus(in.readLine());
										
										result = in.read();
										// Each 102 code is followed by one error line, and
										// RepositoryStatus is looked up on the first one and then
										// reused. For example, 104 followed by 102, 102 and 100
										// records two errors and then finishes.
										while (result == 102)
										{
											if (repositoryStatus == null)
												repositoryStatus = RepositoryStatus.getInstance();
											ErrorMessage msg = new ErrorMessage("status_rebuild_artifact_index", in.readLine());
											repositoryStatus.addError(msg);
											result = in.read();
										}
										continue;
									case 100: //done successfully!
										IUser repoProcess = com.ibm.ram.repository.security.SecurityManager.getManager().getUser("ram.repositoryprocess");
										SearchConfig searchConfig = new SearchConfigImpl();
								        try{
								        	// If the property holds the primary string it becomes
								        	// the secondary, and if it holds the secondary it
								        	// becomes the primary. Any other value is left
								        	// unchanged, and the change is made as the
								        	// ram.repositoryprocess user.
								        	if ((ConfigurationManager.getInstance().getPropertyValue("com.ibm.ram.artifact.index.usage").equals(searchConfig.getPrimaryString()))){
								        		ConfigurationManager.getInstance().setProperty(repoProcess, "com.ibm.ram.artifact.index.usage", searchConfig.getSecondaryString());
								        	}else if ((ConfigurationManager.getInstance().getPropertyValue("com.ibm.ram.artifact.index.usage").equals(searchConfig.getSecondaryString()))){
								        		ConfigurationManager.getInstance().setProperty(repoProcess, "com.ibm.ram.artifact.index.usage", searchConfig.getPrimaryString());
								        	}
								        }catch(RAMConfigurationException e){
								        	// The exception is logged and not rethrown, so the
								        	// streams and socket still close in the usual way.
								        	logger.warn("Invalid license key.", e);
								        }
										break;
									default: //bad state
										logger.warn("Full rebuild of artifact index did not complete successfully, code was " + result);
										break;
								}
								break;
							}
							while (true);
						}
					} catch (Exception e) {
						logger.error("Error communicating with job server", e);
					}
					finally {
						try {
							if (jobStatus != null)
								jobStatus.setStopTime();
							if (in != null)
								in.close();
							if (out != null)
								out.close();
							sock.close();
						} catch (IOException ioe) {
							logger.error("Unable to close connection to job server", ioe);
						}
					}
				}
			} catch (RAMJobServerException e) {
				logger.error("Unable to connect to RAM job server", e);
		    } catch (IRepositoryAccess.RepositoryDown rd) {
		        // RepositoryDown leaves executeJob instead of being logged. This catch has to stay
		        // ahead of the Throwable catch, which would otherwise absorb it.
		        throw rd;
			}
			catch (Throwable t) {
				logger.error("Error while communiting with remote index process", t);
			}
		}
		else
		{
			logger.debug("Job server is disabled, will not be used for artifact indexing");
			// The rebuild runs synchronously here. run returns no result, so the usage property is
			// swapped by the same rule as the socket path once it returns.
			RebuildArtifactIndexJob indexer = new RebuildArtifactIndexJob();
			indexer.run();
			IUser repoProcess = com.ibm.ram.repository.security.SecurityManager.getManager().getUser("ram.repositoryprocess");
			SearchConfig searchConfig = new SearchConfigImpl();
	        try{
	        	if ((ConfigurationManager.getInstance().getPropertyValue("com.ibm.ram.artifact.index.usage").equals(searchConfig.getPrimaryString()))){
	        		ConfigurationManager.getInstance().setProperty(repoProcess, "com.ibm.ram.artifact.index.usage", searchConfig.getSecondaryString());
	        	}else if ((ConfigurationManager.getInstance().getPropertyValue("com.ibm.ram.artifact.index.usage").equals(searchConfig.getSecondaryString()))){
	        		ConfigurationManager.getInstance().setProperty(repoProcess, "com.ibm.ram.artifact.index.usage", searchConfig.getPrimaryString());
	        	}
	        }catch(RAMConfigurationException e){
	        	logger.warn("Invalid license key.", e);
	        }
			
		}
	}
}
