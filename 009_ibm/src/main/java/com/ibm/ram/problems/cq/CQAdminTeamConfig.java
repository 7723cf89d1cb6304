/*
 * Wraps a CQAdminTeamConfigMetadata and exposes its ClearQuest connection settings through getters
 * and setters that delegate to it. The password is passed through a shared DataAccessHelper on the
 * way in and on the way out. An instance can be built from an XML string, an existing metadata
 * object, or empty metadata.
 */
package com.ibm.ram.problems.cq;

import com.ibm.ram.problems.admin.AdminTeamConfig;
import com.ibm.ram.repository.setup.web.common.DataAccessHelper;
import com.ibm.ram.problems.util.ProblemsUtil;

/**
 *
 * This class encapsulates the configuration info for the CQ Repo
 */
public class CQAdminTeamConfig extends AdminTeamConfig {	
	private static String key = "CHANGE_ME_KEY";
	/**
	 * One helper, built once from key, serves every instance for both setPassword and getPassword.
	 */
	private static DataAccessHelper helper = new DataAccessHelper( key.toCharArray());

	public CQAdminTeamConfig( String xmlMetadata ){
		this(ProblemsUtil.decodeXML(xmlMetadata, new CQAdminTeamConfigMetadata()));
	}
	
	public CQAdminTeamConfig( CQAdminTeamConfigMetadata adminTeamConfigMetadata ){
		super(adminTeamConfigMetadata);
	}

	public CQAdminTeamConfig(){
		super(new CQAdminTeamConfigMetadata());
	}

	/**
	 * The cast holds because each constructor here hands super a CQAdminTeamConfigMetadata.
	 */
	protected CQAdminTeamConfigMetadata getCQMetadata(){
		return (CQAdminTeamConfigMetadata) this.getMetadata();
	}

	/**
	 * @return database
	 */
	public String getDatabase() {
		return getCQMetadata().getDatabase();
	}
	
	/**
	 * @param database
	 */
	public void setDatabase(String database) {
		getCQMetadata().setDatabase(database);
	}

	/**
	 * @return password
	 */
	public String getPassword(){
		// If recvData throws, the trace is printed and the stored value is returned unchanged; a
		// null password stays null.
		String pass = getCQMetadata().getPassword();
		
		try {
			if( pass != null)
				pass = helper.recvData(pass);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return pass;
	}

	/**
	 * @param pass
	 */
	public void setPassword(String pass){
		
		// If sendData throws, encrypted stays null, so the stored password is cleared rather than
		// kept.
		String encrypted = null;
		try {
			if( pass != null)
				encrypted = helper.sendData(pass);
		} catch (DataAccessHelper.EncryptionException e) {
			e.printStackTrace();
		}
		
		getCQMetadata().setPassword(encrypted);		
	}

	/**
	 * @return schema
	 */
	public String getSchema() {
		return getCQMetadata().getSchema();
	}
	
	/** 
	 * @param schema
	 */
	public void setSchema(String schema) {
		getCQMetadata().setSchema(schema);
	}

	/**
	 * @return user name
	 */
	public String getUserName(){
		return getCQMetadata().getUserName();
	}
	
	/**
	 * @param userName
	 */
	public void setUserName(String userName){
		getCQMetadata().setUserName(userName);		
	}
	
	/**
	 * @return url
	 */
	public String getURL(){
		return getCQMetadata().getURL();
	}
	
	/**
	 * @param url
	 */
	public void setURL(String url){
		getCQMetadata().setURL(url);		
	}

	/**
	 * @return type
	 */
	public String getType() {
		// Constant for every instance, whatever the stored metadata holds.
		return "ClearQuest";
	}

}
