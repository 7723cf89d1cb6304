package com.ibm.ram.repository.wsrr.publish;

import com.ibm.ram.wsrr.WSRRAdminTeamConfig;

import java.util.List;

/**
 * This object represents all the information required to publish an asset to
 * WSRR.  It contains the asset to be published, categories to mark the asset
 * with and the WSRR server configuration information.
 *
 */
public class PublishAssetObject {

	/**
	 * The artifact asset to be published
	 */
	private PublishAsset asset;
	
	/**
	 * A list of <PublishCategory>'s that contain the ids and names of the
	 * classification to apply to published asset
	 */
	private List categories;
	
	/**
	 * When loaded by PublishAssetSerializer, this holds the id attribute of the publish-task
	 * element.
	 */
	private String id;
	/**
	 * the WSRR server information where the asset is to be published
	 */
	private WSRRAdminTeamConfig wsrrServer;
	
	/**
	 * Credentials to access the WSRR server
	 */
	private String userName;
	/**
	 * Held in plain text here. PublishAssetSerializer encrypts it only when writing XML and
	 * decrypts it on load.
	 */
	private String password;
	
	/**
	 * Related documents (BSRURI) if this asset needs one
	 */
	private List relatedDocuments;
	
	/**
	 * Full ctor.
	 * @param asset the artifact to be published
	 * @param categories of the asset to be published
	 * @param wsrrAdminConfig information of the WSRR server to
	 * @param userName
	 * @param password
	 */
	public PublishAssetObject(PublishAsset asset, List categories, WSRRAdminTeamConfig wsrrAdminConfig, String userName, String password, List relatedDocuments) {
		// The default id is the current time in milliseconds as a decimal string, so two objects
		// built in the same millisecond share an id.
		this(asset, categories, wsrrAdminConfig, userName, password, relatedDocuments, Long.toString(System.currentTimeMillis()));
	}
	
	public PublishAssetObject(PublishAsset asset, List categories, WSRRAdminTeamConfig wsrrAdminConfig, String userName, String password, 
			List relatedDocuments, String id) {
		// The lists are kept as passed, not copied, so later changes by the caller show through.
		// PublishAssetSerializer.getLongData needs non-null categories and related documents, or
		// it returns null.
		this.asset = asset;
		this.categories = categories;
		this.id = id;
		this.wsrrServer = wsrrAdminConfig;
		this.userName = userName;
		this.password = password;
		this.relatedDocuments = relatedDocuments;		
	}
	
	/**
	 * empty ctor
	 *
	 */
	public PublishAssetObject() {
		
	}
	
	/**
	 * get the asset
	 * @return
	 */
	public PublishAsset getAsset() {
		return this.asset;
	}
	
	/**
	 * set the asset
	 * @param asset
	 */
	public void setAsset(PublishAsset asset) {
		this.asset = asset;
	}
	
	/**
	 * get the categories
	 * @return
	 */
	public List getCategories() {
		return this.categories;
	}

	
	/**
	 * get the id
	 * @return
	 */
	public String getId() {
		return this.id;
	}	
	
	/**
	 * set the id
	 * @param id
	 */
	public void setId(String id) {
		this.id = id;
	}
	
	/**
	 * set the categories
	 * @param categories
	 */
	public void setCategories(List categories) {
		this.categories = categories;
	}
	
	/**
	 * get the password 
	 * @return
	 */
	public String getPassword() {
		return password;
	}

	/**
	 * set the password
	 * @param password
	 */
	public void setPassword(String password) {
		this.password = password;
	}
	
	/**
	 * get the username
	 * @return
	 */
	public String getUserName() {
		return userName;
	}

	/**
	 * set the user name
	 * @param userName
	 */
	public void setUserName(String userName) {
		this.userName = userName;
	}

	/**
	 * get the WSRR Server
	 * @return
	 */
	public WSRRAdminTeamConfig getWsrrServer() {
		return wsrrServer;
	}

	/**
	 * set the WSRR Server
	 * @param wsrrServer
	 */
	public void setWsrrServer(WSRRAdminTeamConfig wsrrServer) {
		this.wsrrServer = wsrrServer;
	}

	/**
	 * get related documents
	 * @return
	 */
	public List getRelatedDocuments() {
		return relatedDocuments;
	}

	/**
	 * set the related documents
	 * @param relatedDocuments
	 */
	public void setRelatedDocuments(List relatedDocuments) {
		this.relatedDocuments = relatedDocuments;
	}	
	
}
