/*
 * Runs a RAM-side synchronization against a WSRR server. Each call builds a service proxy from the
 * configuration's URL and credentials and passes it to a RAMWriter. The writer either processes
 * the registry's objects or creates a published asset for one RAM asset. Both entry points hold
 * one class-wide lock, so runs never overlap, even across instances. Errors while connecting or
 * writing are only logged; a failed configuration load escapes as ProblemException.
 */
package com.ibm.ram.repository.wsrr;

import com.ibm.ram.problems.ProblemException;
import com.ibm.ram.problems.admin.ProblemsAdminServiceImpl;
import com.ibm.ram.wsrr.WSRRAdminTeamConfig;

import org.apache.log4j.Logger;

/**
 * Synchronizes RAM with the WSRR server
 * 
 *
 */
public class RAMWSRRIntegrationManager {
	
	private static final Logger logger=Logger.getLogger(RAMWSRRIntegrationManager.class); 
	
	/**
	 * Static, so both process methods on every instance share it.
	 */
	private static Object LOCK=new Object();
		
	public static final String WSRR_SYNCHRONIZE_CACHE_KEY = "com.ibm.wsrr.synchronize";
	
	public static final String WSRR_CONFIG_ID = "com.ibm.wsrr.sync.configid";
	
	/**
	 * Overwritten by each run and kept after it; it is only read under LOCK.
	 */
	private WSRRServiceProxy service=null;
	
	
	/**
	 * Synchronize with WSRR based on the configId
	 * 
	 * @param configId
	 */
	public void process(int configId){
		synchronized(LOCK){
			// This lookup sits outside the try, so a ProblemException from it reaches the caller
			// and the finish message is not logged.
			WSRRAdminTeamConfig config=this.getWSRRConfiguration(configId);
			
			String username=config.getLogin();
			String password=config.getPassword();			
			
			logger.info("Got request to synchronize RAM with WSRR server - " + config.getURL());
			// A null or empty URL skips the work, but both log lines are still written.
			if ((config.getURL()!=null)&&(config.getURL().length()!=0)){
				try {
					service=WSRRManager.getInstance().getWSRRServiceProxy(config.getURL(), username, password);
					// A null proxy means the implementation class could not be loaded, and the run
					// ends quietly.
					if (service!=null){
						RAMWriter writer = new RAMWriter();
						writer.processOriginalObjects("ram.repositoryprocess", config, service);
					}
				} catch (Exception ex) {
					// Any failure is logged and swallowed, so callers cannot tell a failed run
					// from a successful one.
					logger.error(ex.getMessage(),ex);
				}
			}
			logger.info("Finished synchronization between WSRR and RAM");
		}		
	}
	
	/**
	 * Method to create the publish asset
	 * @param config
	 * @param ramAssetId
	 */
	public void process(WSRRAdminTeamConfig config, String ramAssetId){
		synchronized(LOCK){
			
			String username=config.getLogin();
			String password=config.getPassword();			
			
			logger.info("Creating publish asset with bsrUri=" + ramAssetId);
			if ((config.getURL()!=null)&&(config.getURL().length()!=0)){
				try {
					service=WSRRManager.getInstance().getWSRRServiceProxy(config.getURL(), username, password);
					if (service!=null){
						RAMWriter writer = new RAMWriter();
						writer.createPublishedAsset("ram.repositoryprocess", config, service, ramAssetId);
					}
				} catch (Exception ex) {
					logger.error(ex.getMessage(),ex);
				}
			}
			logger.info("Finished synchronization between WSRR and RAM");
		}
		
	}

	/**
	 * Get the {@link WSRRAdminTeamConfig} from the database
	 * 
	 * @param configId - configuration id
	 * @return {@link WSRRAdminTeamConfig} object
	 * @throws ProblemException if the configuration cannot be loaded
	 */
	private WSRRAdminTeamConfig getWSRRConfiguration(int configId){
		
		WSRRAdminTeamConfig prdConfig;
		try {
			// Any Throwable, including a ClassCastException when the stored config is not a WSRR
			// one, becomes a ProblemException carrying the id.
			prdConfig = (WSRRAdminTeamConfig) ProblemsAdminServiceImpl.loadDefectRepoConfig(configId);
			return prdConfig;
		} catch (Throwable translate) {
			throw new ProblemException("Failed to load config "+configId, translate);
		}
	}

}
