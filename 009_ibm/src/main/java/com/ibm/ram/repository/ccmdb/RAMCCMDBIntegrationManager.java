/*
 * Runs CCMDB work for RAM under one static lock shared by every instance, so a synchronization and
 * an OMP creation never run at the same time. process loads a CCMDBTeamConfig by id, tests the
 * endpoint, gets a proxy from CCMDBManager and hands it with the config to CCMDBWriter. createOMP
 * gets a proxy the same way and forwards the OMP. Each call stores its proxy in the service field
 * before using it.
 */
package com.ibm.ram.repository.ccmdb;

import com.ibm.ram.ccmdb.CCMDBTeamConfig;
import com.ibm.ram.repository.wsrr.TestWebServiceConnection;
import com.ibm.ram.problems.ProblemException;
import com.ibm.ram.problems.admin.ProblemsAdminServiceImpl;

import org.apache.log4j.Logger;

public class RAMCCMDBIntegrationManager {
	private final static Logger logger = Logger.getLogger(RAMCCMDBIntegrationManager.class);
	
	private static Object LOCK = new Object();
	
	public static final String CCMDB_SYNCHRONIZE_CACHE_KEY = "com.ibm.ccmdb.synchronize";
	
	public static final String CCMDB_CONFIG_ID = "com.ibm.ccmdb.sync.configid";  
	
	private CCMDBServiceProxy service = null;
	
	public void process(int ccmdbDefectConfigId){
		synchronized(LOCK){
		
			// A load failure arrives as ProblemException from getConfiguration; it is thrown
			// before the try block, so it leaves process instead of being logged.
			CCMDBTeamConfig ccmdbTeamConfig = this.getConfiguration(ccmdbDefectConfigId);
			String ccmdbTargetUserName = ccmdbTeamConfig.getLogin();
			String ccmdbTargetPassword = ccmdbTeamConfig.getPassword();
			
			logger.info("Got request to synchronize RAM with CCMDB server - " + ccmdbTeamConfig.getURL());
			String ccmdbTargetEndPoint = ccmdbTeamConfig.getURL();
			// A null or empty URL skips the connection test and the writer, and only the two log
			// lines run.
			if (ccmdbTargetEndPoint != null && ccmdbTargetEndPoint.length() != 0) {
				try{
					TestWebServiceConnection.testConnection(ccmdbTargetEndPoint, ccmdbTargetUserName, ccmdbTargetPassword);					
					service = CCMDBManager.getInstance().getCCMDBServiceProxy(ccmdbTargetEndPoint, ccmdbTargetUserName, ccmdbTargetPassword);
					
					if (service != null) {
				    	new CCMDBWriter().processOriginalObjects("ram.repositoryprocess", ccmdbTeamConfig, service);
					}
				}catch(Exception e){
					logger.error(e.getMessage(), e);
				}
			}
			
			logger.info("Finished synchronization between WSRR and RAM");
		}
	}
	
	private CCMDBTeamConfig getConfiguration(int ccmdbDefectConfigId) {
		try {
			
			// Any Throwable, including a ClassCastException when the stored config is another
			// type, is wrapped together with the id.
			return (CCMDBTeamConfig) ProblemsAdminServiceImpl.loadDefectRepoConfig(ccmdbDefectConfigId);

		} catch (Throwable t) {
			throw new ProblemException("Failed to load config " + ccmdbDefectConfigId, t);
		}
	}
	
	public boolean createOMP(String url, String ccmdbTargetUserName, String ccmdbTargetPassword, MXOMP_OMP1Type omp) throws Exception {
		synchronized(LOCK){
			// omp must not be null, since its name is read for this log line before anything else.
			logger.info("Got request to create omp - " + omp.getNAME());		
			// Returns false without contacting the service when the URL is empty or no proxy comes
			// back; otherwise the proxy's result is returned, and errors are logged and then
			// rethrown.
			if (url != null && url.length() != 0 ) {
				try{
					service = CCMDBManager.getInstance().getCCMDBServiceProxy(url, ccmdbTargetUserName, ccmdbTargetPassword);
					
					if (service != null) {
						return service.createOMP(omp);
					}
				}catch(Exception e){
					logger.error(e.getMessage(), e);
					throw e;
				}
			}
			
			logger.info("Finished creating omp");	
			return false;
		}
	}
}
