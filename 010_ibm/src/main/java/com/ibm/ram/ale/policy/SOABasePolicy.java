/*
 * Provides an abstract base for asset policies that work against a WSRR registry. It lazily loads
 * the repository user, the asset and its resource group from the policy manifest. It then finds
 * the WSRR connection named by the connectionName parameter among that group's problem-tracking
 * configurations, and builds a service proxy and a mapping manager from that connection. The call
 * chain runs getServiceProxy or getMapping, then getConnection, then getResourceGroup, then
 * initialize, so any of them can trigger the whole lookup. Each getter caches a non-null result in
 * a field and reuses it afterwards.
 */
package com.ibm.ram.ale.policy;

import com.ibm.ram.common.data.exception.RAMRuntimeException;
import com.ibm.ram.common.util.ManifestAccessor;
import com.ibm.ram.extension.ConfigurationDetails;
import com.ibm.ram.extension.PolicyGovernor;
import com.ibm.ram.policy.AssetPolicy;
import com.ibm.ram.problems.ProblemException;
import com.ibm.ram.problems.admin.ProblemTrackingAdminService;
import com.ibm.ram.problems.admin.ProblemTrackingAdminServiceFactory;
import com.ibm.ram.problems.admin.ProblemTrackingRepoConfig;
import com.ibm.ram.repository.assets.AssetManager;
import com.ibm.ram.repository.assets.IAsset;
import com.ibm.ram.repository.configuration.ConfigurationManager;
import com.ibm.ram.repository.core.CoreMessages;
import com.ibm.ram.repository.core.CoreUtilities;
import com.ibm.ram.repository.core.IRepositoryAccess.AssetNotFoundException;
import com.ibm.ram.repository.sdo.ResourceGroup;
import com.ibm.ram.repository.security.IUser;
import com.ibm.ram.repository.wsrr.ALEMappingManager;
import com.ibm.ram.repository.wsrr.WSRRServiceProxy;
import com.ibm.ram.wsrr.WSRRAdminTeamConfig;
import com.ibm.ram.repository.wsrr.BaseObject;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.log4j.Logger;

/**
 *<p>Title: SOABasePolicy</p>
 *
 *<p>Description: A base class for SOA policy</p>
 */
public abstract class SOABasePolicy extends AssetPolicy{
	
	private static final Logger logger = Logger.getLogger(SOABasePolicy.class);
	/**
	 * These fields are filled lazily by the getters below. Once set, they are kept for the life of
	 * this policy instance, so later changes to the connectionName parameter are not picked up.
	 */
	private WSRRServiceProxy serviceProxy;
	private ResourceGroup resourceGroup;
	private IAsset asset;
	private WSRRAdminTeamConfig connection;
	private IUser user;
	private ALEMappingManager mapping;
	/**
	 * Parameter key that holds the WSRR connection name, and the id of the single entry returned
	 * by getConfigurationDetails.
	 */
	public static final String CONNECTION_NAME = "connectionName";	//$NON-NLS-1$
	private PolicyGovernor governor;
	private BaseObject publishedAsset;
	
	/**
	 * Constructor
	 * 
	 * @param governor
	 */
	public SOABasePolicy(PolicyGovernor governor){
		this.governor = governor;
	}
	
	
	/**
	 * Returns the policy governor of this policy
	 */
	public PolicyGovernor getPolicyGovernor(){
		return this.governor;
	}
	
	protected ALEMappingManager getMapping() throws Exception{

		// The first call goes through getConnection and getRepositoryUser, so it can run
		// initialize and throw RAMRuntimeException when the connection is missing or unknown.
		if(mapping == null)
			mapping = ALEMappingManager.getMappingManager(getConnection(), getRepositoryUser());
		
		return mapping;
	}
	
	/**
	 * Returns the RAM asset details URL for the given asset
	 * 
	 * @return String a valid RAM URL
	 */
	protected String getRAMUrl(IAsset asset){
		// The buffer starts with the configured server path, and CoreUtilities appends the asset
		// details part into that same buffer.
		StringBuffer RAMUrl = new StringBuffer ( ConfigurationManager.getInstance().getProperty("ram.serverPath") );  //$NON-NLS-1$
		CoreUtilities.createAssetDetailsLink(asset, RAMUrl);
		return RAMUrl.toString();
	}
	
	/**
	 * Return the published asset
	 * 
	 * @return BaseObject
	 * @throws Exception
	 */
	protected BaseObject getPublishedAsset() throws Exception{
		// The asset comes from the policy context rather than from getAsset. A null result is not
		// cached, so the next call fetches it again.
		if(publishedAsset == null)
			publishedAsset = getServiceProxy().getPublishedAsset(getPolicyContext().getAsset());
		
		return publishedAsset;
	}
	
	/**
	 * Gets the WSRR connection
	 * 
	 * @return WSRR Connection
	 */
	protected WSRRAdminTeamConfig getConnection () throws Exception{
		
		if ( logger.isDebugEnabled() ){  logger.debug("Method=getConnection()"); }//$NON-NLS-1$
		
		if ( connection == null ) {
			// A missing key and a null or empty value both raise the same message.
			if(getParameters().containsKey(CONNECTION_NAME) == false)
				throw new RAMRuntimeException(CoreMessages.getString("SOABasePolicy.2")); //$NON-NLS-1$

			String val = (String) getParameters().get(CONNECTION_NAME);
			if(val == null || val.length() <= 0) 
				throw new RAMRuntimeException(CoreMessages.getString("SOABasePolicy.2")); //$NON-NLS-1$
						
			ProblemTrackingAdminService adminService = ProblemTrackingAdminServiceFactory.soleInstance.createDefectTackingAdminService();
			ProblemTrackingRepoConfig[] rawConfigs = adminService.fetchAllProblemTrackingRepoConfigs( getResourceGroup() );
			// The first WSRR configuration whose name equals val exactly, case included, is used.
			// Configurations of other types are skipped even if their names match.
			for ( int i=0; i<rawConfigs.length; i++ ) {
				if ( rawConfigs[i].getType().equals( "WSRR" )) { //$NON-NLS-1$
					if(rawConfigs[i].getName().equals(val)){
						connection = (WSRRAdminTeamConfig) rawConfigs[i];
						break;
					}
				}
			}
			// No WSRR configuration in this group has the requested name, and the message reports
			// both that name and the group's name.
			if(connection == null){
				String message = MessageFormat.format(CoreMessages.getString("SOABasePolicy.1"), val, getResourceGroup().getName()); //$NON-NLS-1$
				throw new RAMRuntimeException(message);
			}
		}
		if(logger.isDebugEnabled()){ logger.debug("Connection Name=" + connection);} //$NON-NLS-1$
		
		return connection;
	}
	
	/**
	 * Gets an array of connection names
	 * 
	 * @return String[]
	 */
	protected String[] getConnectionNames() throws ProblemException, AssetNotFoundException{
		
		// Only publish-type WSRR configurations are listed here, while getConnection accepts a
		// WSRR configuration of any kind.
		List<String> connectionNames = new ArrayList<String>();
		
		ProblemTrackingAdminService adminService = ProblemTrackingAdminServiceFactory.soleInstance.createDefectTackingAdminService();
		ProblemTrackingRepoConfig[] rawConfigs = adminService.fetchAllProblemTrackingRepoConfigs( getResourceGroup() );
		
		//Iterate through the defect tracking configs
		for ( int i=0; i<rawConfigs.length; i++ ) {
			if ( rawConfigs[i].getType().equals( "WSRR" ) ) { //$NON-NLS-1$
				WSRRAdminTeamConfig wsrrConnection = (WSRRAdminTeamConfig)rawConfigs[i];
				//Add any configs that are of publish type
				if(wsrrConnection.isPublishType())
					connectionNames.add(wsrrConnection.getName());
			}
		}
		
		// Returns an empty array when no configuration qualifies.
		return  connectionNames.toArray(new String[connectionNames.size()]);
	}
	
	protected WSRRServiceProxy getServiceProxy() throws Exception{
		// On first use the proxy is built from the connection's URL, login and password.
		if( serviceProxy == null ) {
			WSRRAdminTeamConfig config = getConnection();
			serviceProxy = new WSRRServiceProxy(config.getURL(), config.getLogin(), config.getPassword());
		}
		return serviceProxy;
	}
	
	protected ResourceGroup getResourceGroup() throws AssetNotFoundException{
		// getResourceGroup, getRepositoryUser and getAsset share initialize, which sets all three
		// fields together.
		if(resourceGroup == null){
			initialize();
		}
		return resourceGroup;
	}
	
	protected IUser getRepositoryUser() throws AssetNotFoundException{
		if(user == null){
			initialize();
		}
		return user;
	}
	
	protected IAsset getAsset() throws AssetNotFoundException{
		if(asset == null){
			initialize();
		}
		return asset;
	}
	
	private void initialize() throws AssetNotFoundException{

		// The asset id and version come from the manifest, and the asset is fetched as the fixed
		// user "ram.repositoryprocess". If the fetch throws, user is already set but asset and
		// resourceGroup stay null, so the next getter call retries.
		ManifestAccessor mfa = getManifestAccessor();
		String assetId = mfa.getId();
		String assetVersion = mfa.getVersion();
		AssetManager assetManager = AssetManager.getInstance();
		user = com.ibm.ram.repository.security.SecurityManager.getManager().getUser("ram.repositoryprocess"); //$NON-NLS-1$
		asset = assetManager.getAsset(user, assetId, assetVersion, false);
		resourceGroup = asset.getGroup();
	}
	
	/**
	 * Indicate that we have some configuration details.
	 */
	public ConfigurationDetails[] getConfigurationDetails(Locale locale) {

		// Built on each call, so labels follow the locale of the caller.
		ConfigurationDetails[] configDetails = new ConfigurationDetails[1];				
			// The single entry uses the CONNECTION_NAME key, a label and description localized to
			// the given locale, an empty default and two false flags.
			configDetails[0] = new ConfigurationDetails(
					CONNECTION_NAME,
					CoreMessages.getString("label_wsrrPublishPolicy_connectionName", locale),  //$NON-NLS-1$
					CoreMessages.getString("desc_wsrrPublishPolicy_connectionName", locale),  //$NON-NLS-1$
					"",	//$NON-NLS-1$
					false,
					false
					);
		return configDetails;
	}
}
