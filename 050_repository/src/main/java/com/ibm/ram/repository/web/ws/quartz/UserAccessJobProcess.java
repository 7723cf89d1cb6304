/*
 * Daily user access job that calls UserAccessManager.clearDownloadCount with the period configured
 * in com.ibm.ram.security.access.time.period. In a network environment, servers coordinate through
 * a shared file in the RAM persistence folder: each waits a random delay, then proceeds only if
 * the file does not yet record today's date, writing that date when it proceeds. Outside such an
 * environment the job always proceeds.
 */
package com.ibm.ram.repository.web.ws.quartz;

import com.ibm.ram.repository.configuration.ConfigurationManager;
import com.ibm.ram.repository.core.UserAccessManager;
import com.ibm.ram.repository.storage.BaseFileSystemPersistenceAdapter;
import com.ibm.ram.repository.storage.FileSystemPersistenceAdapter;
import com.ibm.ram.repository.web.ws.quartz.jobs.AbstractRAMJob;
import com.ibm.ram.was.ServerAccess;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Random;

import org.apache.log4j.Logger;
import org.quartz.JobExecutionContext;

public class UserAccessJobProcess extends AbstractRAMJob {
    private static final Logger logger = Logger.getLogger(UserAccessJobProcess.class);
    private static final String job_state_properties = "draftJob.properties";
    @Override
    public void executeJob(JobExecutionContext jobContext) {
    	if (!fisrtRunInClusterEnvironment()){
    		logger.info("UserAccessJob already run in other cluster server");
    		return;
    	}else{
    		logger.info("start UserAccessJob in this cluster server");
    	}
		logger.info("UserAccessJob started"); //$NON-NLS-1$
		boolean allisGood = false;
		try {
			try {
				// The configured value must be an Integer; a missing or differently typed value
				// raises an exception that is logged, and nothing is cleared.
				int days = ((Integer) ConfigurationManager.getInstance().getPropertyValue("com.ibm.ram.security.access.time.period")).intValue();
				UserAccessManager.getManager().clearDownloadCount(days);
				allisGood = true;
			} catch (Exception e) {
				logger.error("UserAccessJob: Updating all user information failed.", e);
			}
			if (allisGood){
				logger.info("UserAccessJob completed successfully"); //$NON-NLS-1$
			}

		} catch (Exception e) {
			logger.error("UserAccessJob failed to complete", e);
		}
    }

	private boolean fisrtRunInClusterEnvironment(){
		// Defaults to running: any failure, whether in creating, reading or writing the file or
		// from being interrupted while sleeping, leaves this true, so the job still runs on this
		// server.
		boolean isGo = true;
		try {
			if (ServerAccess.INSTANCE.isNetworkEnvironment()){
				BaseFileSystemPersistenceAdapter pa = new FileSystemPersistenceAdapter();
				File draftJob = new File(pa.getRAMPersistenceFolder(), job_state_properties);// job state file is kept in the RAM persistence folder
				if (!draftJob.exists()){
				  boolean success = draftJob.createNewFile();
				  if(!success){
					  logger.error("can not create job properties file");
				  }
				}
				// The random 0 to 999 second delay staggers cluster members, so the first one to
				// wake usually writes today's date before the others read the file.
				int waitMin = new Random().nextInt(1000);// wait up to 1000 seconds to start userAccessJob
				logger.debug("wait " + waitMin + "seconds to start UserAccessJob");
				Thread.sleep(waitMin * 1000);
				// check the job state file to see whether the job already ran today on another server
				BufferedReader reader = null;
				BufferedWriter writer = null;
				String tempString = null;
				StringBuilder props = new StringBuilder();
				// Read file check for current job
				try {
					reader = new BufferedReader(new FileReader(draftJob));
					// Lines are concatenated without separators; only whether today's yyyy-MM-dd
					// string occurs anywhere matters.
					while ((tempString = reader.readLine()) != null) {
						props.append(tempString);	
					}
					reader.close();
					Calendar cal = Calendar.getInstance();
					String today = new SimpleDateFormat("yyyy-MM-dd").format(cal.getTime());
					String content = props.toString() == null?"":props.toString();
					if (props.toString().indexOf(today) > -1) {
						isGo = false;// if find today, no need go trough registered job properties
					} else {
						// FileWriter truncates the file, so the content read above is written back
						// with yesterday's entry and its semicolon removed, and today's entry is
						// appended. A file holding Y; where Y is yesterday becomes T; for today T.
						// Entries older than yesterday stay in the file.
						writer = new BufferedWriter(new FileWriter(draftJob));
						cal.add(Calendar.DATE, -1);
						String yesterday = new SimpleDateFormat("yyyy-MM-dd").format(cal.getTime());
						writer.write(content.replace(yesterday + ";", ""));// remove yesterday line
						writer.write(today + ";");// write today line
						writer.flush();
						writer.close();
					}
				} catch (IOException e) {
					logger.error("loading job properties file error", e);
				} finally {
					if (reader != null) {
						try {
							reader.close();
						} catch (IOException e) {	
						}
	
					}
					if (writer != null) {
						try {
							writer.close();
						} catch (IOException e) {

						}

					}
				}
			}
		} catch (Exception e) {
			logger.error("Start cluster userAccessJob error,use single userAccessJob", e);
		}
		return isGo;
    }
}
