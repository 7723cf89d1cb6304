package com.ibm.ram.repository.jobs.server;

import com.ibm.ram.cache.Cache;
import com.ibm.ram.cache.NotificationManager;
import com.ibm.ram.repository.core.RepositorySessionHandler;
import com.ibm.ram.repository.jobs.ArtifactIndexJob;
import com.ibm.ram.repository.jobs.AssetIndexJob;
import com.ibm.ram.repository.jobs.ForumIndexJob;
import com.ibm.ram.repository.jobs.MetricsIndexJob;
import com.ibm.ram.repository.jobs.MigrateAssetsLongRunningJob;
import com.ibm.ram.repository.jobs.RebuildArtifactIndexJob;
import com.ibm.ram.repository.jobs.RebuildAssetIndexJob;
import com.ibm.ram.repository.fsearch.assets.AssetIndexCleaner;
import com.ibm.ram.common.status.JobStatus;
import com.ibm.ram.common.status.ErrorMessage;
import com.ibm.ram.repository.status.RepositoryStatus;
import com.ibm.ram.repository.storage.StorageAccess;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.log4j.Logger;

public class JobServer extends RemoteProcessServerBase {

	//keep track of which indexers are running
	private static final AtomicBoolean isAssetIndexerRunning = new AtomicBoolean();
	private static final AtomicBoolean isArtifactIndexerRunning = new AtomicBoolean();
	private static final AtomicBoolean isMetricsIndexerRunning = new AtomicBoolean();
	private static final AtomicBoolean isForumIndexerRunning = new AtomicBoolean();
	
	private static Logger logger = Logger.getLogger(JobServer.class);
	
	//sys error and sys out log files
    public static final String SYSTEM_OUT_LOG_FILE = "indexJobServerSystemOutLog.txt";
    public static final String SYSTEM_ERR_LOG_FILE = "indexJobServerSystemErrLog.txt";
	
	/**
	 * @param dbType the database type that init registered the repository's data source under (args[0])
	 */
	JobServer(String dbType) {
		super(dbType);
	}

	public static void main(String[] args) {
		try {
			//need to do this first so that we can view the error log
			init(args, SYSTEM_OUT_LOG_FILE, SYSTEM_ERR_LOG_FILE);

			
			JobServer server = new JobServer(args[0]);
			
			try {
				server.startServer(Integer.parseInt(args[7]), 0, false);
			} catch (IOException ioe) {
				logger.error("Unable to start index server", ioe);
			}
		} catch (Throwable t) {
			//If we got an error it was probably fatal, unless it was already logged
			logger.error("Unable to start index job server", t);
		}
	}
	
	@Override
	public Thread createWorkerThread(Socket client, int id) {
		return new ServiceThread(client, id++);
	}

	class ServiceThread extends Thread {

		private Socket sock;

		private PrintWriter out = null;
		
		private BufferedReader in = null;

		private String clientAddress;

		public ServiceThread(Socket sock, int clientID) {
			setDaemon(true);
			this.sock = sock;
			clientAddress = sock.getInetAddress().getHostAddress();
			if (logger.isDebugEnabled()) {
				logger.debug("Connection from " + clientAddress);
			}
		}

		public void run() {
			try {
				in = new BufferedReader(new InputStreamReader(sock.getInputStream()));
				out = new PrintWriter(new OutputStreamWriter(sock.getOutputStream()));
				int command = in.read();
				
				switch (command) {
				
					case 1: //stop the server
						Logger.getLogger(INFO_LOGGER_NAME).info("Request from " + clientAddress + " : Stop the index server");

						//clear the temp files
						RepositorySessionHandler session = RepositorySessionHandler.cloneRepositorySessionHandler(MAIN_HANDLER);
						StorageAccess.deleteTempDirectory(null, false);
						session.endForThread();
						
						//clean up caches
                        NotificationManager.INSTANCE.releaseForContext();
                        Cache.removeCache(INDEXER_WAR_ID);
						
						out.close();
						in.close();						
						
						System.exit(0);//maybe need to do a a bit of cleanup here
						break;

					case 2: //nothing to do for this command
						break;

					case 3: //start the asset indexer
						if(logger.isDebugEnabled()) logger.debug("Request from " + clientAddress + " : Start asset indexer");						
						if (!isAssetIndexerRunning.compareAndSet(false, true)) {//if its already running then just return that it is running.
							out.write(101);
							if(logger.isDebugEnabled()) logger.debug("Response to " + clientAddress + " : Asset indexer is already running");							
						} else {
							if(logger.isDebugEnabled()) logger.debug("Response to " + clientAddress + " : Starting asset indexer");
							//Fire the indexer
							//start the indexer
							AssetIndexJob indexer = new AssetIndexJob();
							
							Thread assetIndexerThread = new Thread(indexer);
							assetIndexerThread.start();
							
							while(assetIndexerThread.isAlive()) {
								try {
									Thread.sleep(5000);
									out.write(104);
									out.flush();
									out.println(RepositoryStatus.getInstance().getJob("status_asset_index").getCurrentStatus());		
									out.flush();
								} catch (InterruptedException ie) {
									logger.error("Thread serving " + clientAddress + " interrupted while waiting on asset indexer");
								}
							}
							
							//when it is completed, set the flag
							isAssetIndexerRunning.set(false);
							out.write(100);
							if(logger.isDebugEnabled()) logger.debug("Response to " + clientAddress + " : Asset indexer completed");							
						}
						
						break;

					case 4: //start the artifact indexer
						if(logger.isDebugEnabled()) logger.debug("Request from " + clientAddress + " : Start artifact indexer");
						if (!isArtifactIndexerRunning.compareAndSet(false, true)) {//if its already running then just return that it is running.
							out.write(101);
							if(logger.isDebugEnabled()) logger.debug("Response to " + clientAddress + " : Artifact indexer is already running");
						} else {
							if(logger.isDebugEnabled()) logger.debug("Response to " + clientAddress + " : Starting artifact indexer");
							//Fire the indexer
							//start the indexer
							ArtifactIndexJob indexer = new ArtifactIndexJob();							
							Thread artifactIndexerThread = new Thread(indexer);
							artifactIndexerThread.start();
							
							while(artifactIndexerThread.isAlive()) {
								try {
									Thread.sleep(5000);									
									out.write(104);
									out.flush();
									out.println(RepositoryStatus.getInstance().getJob("status_artifact_index").getCurrentStatus());
									out.flush();
									
									List temporaryErrors = RepositoryStatus.getInstance().getLatestErrors();
									for(int i = 0; i < temporaryErrors.size(); i++) {
										out.write(102);
										out.flush();
										out.println(((ErrorMessage) temporaryErrors.get(i)).getMessage());
										out.flush();
									}
								} catch (InterruptedException ie) {
									logger.error("Thread serving " + clientAddress + " interrupted while waiting on artifact indexer");
								}
							}
							
							//when it is completed, set the flag
							isArtifactIndexerRunning.set(false);
							out.write(100);
							if(logger.isDebugEnabled()) logger.debug("Response to " + clientAddress + " : Artifact indexer completed");	
						}
						
						break;
				
					case 5: //start the metrics indexer
						if(logger.isDebugEnabled()) logger.debug("Request from " + clientAddress + " : Start metrics indexer");
						if (!isMetricsIndexerRunning.compareAndSet(false, true)) {//if its already running then just return that it is running.
							out.write(101);
							if(logger.isDebugEnabled()) logger.debug("Response to " + clientAddress + " : Metrics indexer is already running");
						} else {
							if(logger.isDebugEnabled()) logger.debug("Response to " + clientAddress + " : Starting metrics indexer");
							//start the indexer
							MetricsIndexJob indexer = new MetricsIndexJob();
							Thread metricsIndexerThread = new Thread(indexer);
							metricsIndexerThread.start();
							
							while(metricsIndexerThread.isAlive()) {
								try {
									Thread.sleep(5000);
									out.write(104);
									out.flush();
									out.println(RepositoryStatus.getInstance().getJob("status_metrics_index").getCurrentStatus());		
									out.flush();
								} catch (InterruptedException ie) {
									logger.error("Thread serving " + clientAddress + " interrupted while waiting on metrics indexer");
								}
							}
							isMetricsIndexerRunning.set(false);
							out.write(100);
							if(logger.isDebugEnabled()) logger.debug("Response to " + clientAddress + " : Metrics indexer completed");	
						}
						
						break;

					case 8: //start the forum indexer
						if(logger.isDebugEnabled()) logger.debug("Request from " + clientAddress + " : Start forum indexer");
						if (!isForumIndexerRunning.compareAndSet(false, true)) {//if its already running then just return that it is running.
							out.write(101);
							if(logger.isDebugEnabled()) logger.debug("Response to " + clientAddress + " : Forum indexer is already running");
						} else {
							if(logger.isDebugEnabled()) logger.debug("Response to " + clientAddress + " : Starting Forum indexer");
							//Fire the indexer
							//start the indexer
							ForumIndexJob indexer = new ForumIndexJob();							
							Thread forumIndexerThread = new Thread(indexer);
							forumIndexerThread.start();
							
							while(forumIndexerThread.isAlive()) {
								try {
									Thread.sleep(5000);									
									out.write(104);
									out.flush();
									out.println(RepositoryStatus.getInstance().getJob("status_forum_index").getCurrentStatus());		
									out.flush();
								} catch (InterruptedException ie) {
									logger.error("Thread serving " + clientAddress + " interrupted while waiting on forum indexer");
								}
							}
							
							//when it is completed, set the flag
							isForumIndexerRunning.set(false);
							out.write(100);
							if(logger.isDebugEnabled()) logger.debug("Response to " + clientAddress + " : Forum indexer completed");	
						}
						
						break;
					case 11: //migrate the assets, for the server that the next line names ("null" for none)
						String serverName = in.readLine();
						runJob(new MigrateAssetsLongRunningJob("null".equals(serverName) ? null : serverName), null);
						break;

					case 12: //the repository server's security data changed: clear what this process keeps of it
						RepositorySessionHandler handler = RepositorySessionHandler.cloneRepositorySessionHandler(MAIN_HANDLER);
						com.ibm.ram.repository.security.SecurityManager.getManager().clearSecurityCache(handler.getCurrentUser());
						handler.endForThread();
						break;

					case 13: //rebuild the asset index
						runJob(new RebuildAssetIndexJob(), "status_rebuild_asset_index");
						break;

					case 14: //rebuild the artifact index
						runJob(new RebuildArtifactIndexJob(), "status_rebuild_artifact_index");
						break;

					case 15: //purge the asset index
						runJob(new AssetIndexCleaner(), null);
						break;

					case 7: //shake hands
						if(logger.isDebugEnabled()) logger.debug("Request from " + clientAddress + " : Shake Hands");
						out.println(HANDSHAKE_KEY);
						out.flush();
						break;
					default:
						logger.error("Response to " + clientAddress + " : Command \"" + command + "\" is unknown");
						out.write(103);
				}
				out.flush();
			} catch (IOException ioe) {
				logger.error("Unable to communicate with client " + clientAddress, ioe);
			} catch (Throwable t) {
				logger.error("Unknown exception in index process: " + " Cleint=" + clientAddress, t);
			} finally {
				try {
					in.close();
					out.close();
					sock.close();
				} catch (IOException ioe) {
					logger.error("Unable to close client connection " + clientAddress, ioe);
				}
			}
		}

		/**
		 * Runs a job in its own thread; while it runs, every 5 seconds, answers 104 and the current status of
		 * the named job status (none when null), then 100 when it has ended.
		 */
		private void runJob(Runnable job, String status) throws InterruptedException {
			Thread thread = new Thread(job);
			thread.start();
			for (thread.join(5000); thread.isAlive(); thread.join(5000)) {
				JobStatus jobStatus = status == null ? null : RepositoryStatus.getInstance().getJob(status);
				if (jobStatus != null) {
					out.write(104);
					out.println(jobStatus.getCurrentStatus());
					out.flush();
				}
			}
			out.write(100);
		}
	}
}
