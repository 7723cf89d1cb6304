package com.ibm.ram.repository.audit;

import com.ibm.ram.repository.configuration.ConfigurationManager;
import com.ibm.ram.repository.core.CoreUtilities;
import com.ibm.ram.repository.core.IRepositoryAccess;

public abstract class AbstractAssetActivity extends AbstractActivity implements IAssetActivity{

	protected String serverPath;
	
	protected String guid;
	
	protected String v;
	
	protected int dbid;
	
	protected boolean submissionAsset;
	
	/**
	 * Construct a IAssetActivity object from the MetricsQueryResult.
	 * @param result the MetricsQueryResult to copy from.
	 */
	public AbstractAssetActivity(IRepositoryAccess.MetricsQueryResult result){
		super(result);
		
		dbid = result.getAssetID();
		targetName = result.getAssetName();
		guid = result.getAssetGUID();
		v = result.getAssetVersion();
		int assetid = result.getAssetID();
		// A negative asset id marks a submission asset, but only when the result reports it was
		// set. For example, id -5 with wasSet gives true, and any id without wasSet gives false.
		if (result.wasSet())
			submissionAsset = assetid < 0 ? true : false;
		else
			submissionAsset = false;
		
		ConfigurationManager config = ConfigurationManager.getInstance();
		// Read once per activity. Later configuration changes do not reach an existing activity.
		serverPath = config.getProperty("ram.serverPath");
	}
	
	/**
	 * @return string object built from the server path, the path to the asset.
	 */
	@Override
	public String getLink() {
		// The link is built once. Changing the guid, version or server path after the first call
		// does not rebuild it unless setLink(null) is called.
		if (link == null) {
			// A null server path makes the StringBuffer constructor throw NullPointerException.
			StringBuffer linkBuff = new StringBuffer(serverPath);
			CoreUtilities.createAssetDetailsLink(guid, v, submissionAsset, linkBuff);
			setLink(linkBuff.toString());
		}
		return link;
	}
	
	/**
	 * @return the database ID of the asset this activity relates to.
	 */
	public int getAssetDBID(){
		return dbid;
	}
	
	/**
	 * @return the asset GUID of the asset this activity relates to
	 */
	public String getAssetGuid(){
		return guid;
	}
	
	/**
	 * @param guid the asset GUID of the asset this activity relates to
	 */
	public void setAssetGuid(String guid){
		this.guid = guid;
	}
	
	/**
	 * @param link this entry Link
	 */
	public void setLink(String link){
		this.link = link;
	}
	
	/**
	 * @return the server path that was set by the configuration manager
	 */
	public String getServerPath(){
		return serverPath;
	}
	
	/**
	 * @param serverPath the server path.
	 */
	public void setServerPath(String serverPath){
		this.serverPath = serverPath;
	}
	
	/**
	 * @return the version of the asset.
	 */
	public String getAssetVersion(){
		return v;
	}
	
	/**
	 * @param version the version of the asset.
	 */
	public void setAssetVersion(String version){
		this.v = version;
	}
	
	/**
	 * @return true if the asset is a submission asset, false otherwise
	 */
	public boolean isSubmissionAsset(){
		return submissionAsset;
	}
	
	public String getAssetName(){
		return getTarget();
	}
}
