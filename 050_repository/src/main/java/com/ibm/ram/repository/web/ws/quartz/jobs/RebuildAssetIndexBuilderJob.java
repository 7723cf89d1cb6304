/*
 * Rebuilds the asset search index, either on the external job server over a socket or in this
 * thread when that server is disabled. After success it swaps the com.ibm.ram.asset.index.usage
 * property between the SearchConfig primary and secondary strings. The socket exchange sends one
 * request character and reads single-character codes: 101 means a rebuild is already running, 104
 * is followed by a status line, 100 means success, and any other code means failure. Unlike the
 * artifact variant, error lines coded 102 are not read.
 */
package com.ibm.ram.repository.web.ws.quartz.jobs;

import com.ibm.fsearch.config.SearchConfig;
import com.ibm.ram.common.status.JobStatus;
import com.ibm.ram.repository.configuration.ConfigurationManager;
import com.ibm.ram.repository.configuration.RAMConfigurationException;
import com.ibm.ram.repository.fsearch.assets.SearchConfigImpl;
import com.ibm.ram.repository.jobs.RebuildAssetIndexJob;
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
import org.quartz.JobDetail;
import org.quartz.JobExecutionContext;

public class RebuildAssetIndexBuilderJob extends AbstractRAMJob {
	private static final Logger logger = Logger.getLogger(AssetIndexBuilderJob.class);
	
	/* (non-Javadoc)
	 * @see com.ibm.ram.repository.web.ws.quartz.jobs.AbstractRAMJob#executeJob(org.quartz.JobExecutionContext)
	 */
	@Override
	public void executeJob(JobExecutionContext context) {
		if (JobServerManager.getInstance().isServerEnabled())
		{
			// The isDebugEnabled guard skips the job-detail lookup when debug is off, and a
			// missing JobDetail is logged as the name null.
			if (logger.isDebugEnabled()) {
				JobDetail jd = context.getJobDetail();
				if (jd != null) {
					logger.debug("Asset indexing rebuild is using the external job server with job name: " + jd.getName());
				} else {
					logger.debug("Asset indexing rebuild is using the external job server with job name: null");
				}
			}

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
						
						// write(int) sends a single character, and the flush pushes it out before
						// the blocking read of the first reply code.
						out.write(13); //requesting asset index indexer
						out.flush();
						int result = in.read();
						if (result == 101) {
							//job already running
							logger.debug("Full rebuild of asset index is already running");
						}
						else {
							// The status entry exists only when the reply was not 101, so the
							// finally block stamps a stop time only for a started rebuild.
							jobStatus = RepositoryStatus.getInstance().addJob("status_rebuild_asset_index");
							//status update
							do {
								// Each pass handles one reply code. After 104 the next code is
								// read and continue re-enters the switch, while 100 and unknown
								// codes reach the break after the switch and end the loop.
								switch (result) {
									case 104: //progress message
										jobStatus.setCurrentStatus(in.readLine());
										
										// Any code other than 104 or 100 read here, including 102
										// or -1 at end of stream, goes to the default branch and
										// is logged as an unsuccessful rebuild.
										result = in.read();
										continue;
									case 100: //done successfully!
										IUser repoProcess = com.ibm.ram.repository.security.SecurityManager.getManager().getUser("ram.repositoryprocess");
										SearchConfig searchConfig = new SearchConfigImpl();
								        try{
								        	// For example, a property holding the primary string
								        	// becomes the secondary, one holding the secondary
								        	// becomes the primary, and any other value is left as
								        	// it is. The write is made as the
								        	// ram.repositoryprocess user.
								        	if ((ConfigurationManager.getInstance().getPropertyValue("com.ibm.ram.asset.index.usage").equals(searchConfig.getPrimaryString()))){
								        		ConfigurationManager.getInstance().setProperty(repoProcess, "com.ibm.ram.asset.index.usage", searchConfig.getSecondaryString());
								        	}else if ((ConfigurationManager.getInstance().getPropertyValue("com.ibm.ram.asset.index.usage").equals(searchConfig.getSecondaryString()))){
								        		ConfigurationManager.getInstance().setProperty(repoProcess, "com.ibm.ram.asset.index.usage", searchConfig.getPrimaryString());
								        	}
								        }catch(RAMConfigurationException e){
								        	logger.warn("Invalid license key.", e);
								        }
										break;
									default: //bad state
										logger.warn("Full rebuild of asset index did not complete successfully, code was " + result);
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
							// The reader's IOException is absorbed separately, so the writer and
							// socket are still closed when that close fails.
							if (in != null)
								try
								{
									in.close();
								}
								catch (IOException e)
								{
									//don't care
								}
							if (out != null)
								out.close();
							sock.close();
						} catch (IOException ioe) {
							logger.error("Unable to close connection to job server", ioe);
						}
					}
				}
			} catch (RAMJobServerException e) {
				// Only a connection failure is caught here. Other exceptions raised while getting
				// the connection leave executeJob.
				logger.error("Unable to connect to RAM job server", e);
			}
		}
		else
		{
			logger.debug("Job server is disabled, will not be used for asset index rebuild");
			// The rebuild runs synchronously in this thread. run returns nothing, so the property
			// swap below follows as soon as it returns.
			RebuildAssetIndexJob indexer = new RebuildAssetIndexJob();
			indexer.run();
			IUser repoProcess = com.ibm.ram.repository.security.SecurityManager.getManager().getUser("ram.repositoryprocess");
			SearchConfig searchConfig = new SearchConfigImpl();
	        try{
	        	if ((ConfigurationManager.getInstance().getPropertyValue("com.ibm.ram.asset.index.usage").equals(searchConfig.getPrimaryString()))){
	        		ConfigurationManager.getInstance().setProperty(repoProcess, "com.ibm.ram.asset.index.usage", searchConfig.getSecondaryString());
	        	}else if ((ConfigurationManager.getInstance().getPropertyValue("com.ibm.ram.asset.index.usage").equals(searchConfig.getSecondaryString()))){
	        		ConfigurationManager.getInstance().setProperty(repoProcess, "com.ibm.ram.asset.index.usage", searchConfig.getPrimaryString());
	        	}
	        }catch(RAMConfigurationException e){
	        	logger.warn("Invalid license key.", e);
	        }
		}
	}
}
