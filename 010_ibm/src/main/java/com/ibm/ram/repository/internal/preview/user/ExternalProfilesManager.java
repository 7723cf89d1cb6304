/*
 * A singleton, created on first use, that derives URLs for an external profiles server from the
 * configured base path com.ibm.ram.lc.path. The feature counts as available only when that
 * property is non-blank, and the profile view and semantic tag library URLs are produced only in
 * that case. testExternalProfileURL checks candidate connection settings through LCUserFactory and
 * reports every failure as a RAMConfigurationException.
 */
package com.ibm.ram.repository.internal.preview.user;

import com.ibm.ram.common.util.RAMURLEncoder;
import com.ibm.ram.common.util.UtilitiesCommon;
import com.ibm.ram.repository.configuration.ConfigurationManager;
import com.ibm.ram.repository.configuration.RAMConfigurationException;
import com.ibm.ram.repository.core.CoreMessages;
import com.ibm.ram.repository.security.IUserInformation;

public class ExternalProfilesManager {

	
	private static final String SEMANTIC_TAG_JS = "/profiles/ibm_semanticTagServlet/javascript/semanticTagService.js";

	private static ExternalProfilesManager factory = null;

	/**
	 * Get the singleton instance
	 * 
	 * @return the external profiles manager
	 */
	public static ExternalProfilesManager getInstance() {
		if (factory == null) {
			factory = new ExternalProfilesManager();
		}
		return factory;
	}

	/**
	 * Constructor
	 */
	private ExternalProfilesManager() {
	}

	/**
	 * @return the external profile URL of the user, or null if not available
	 */
	public String getExternalProfileUserURL(IUserInformation user) {
		// An empty or null email yields null even when a base path is configured.
		if (isExternalProfileAvailable() && user.getEmail()!=null && user.getEmail().length()>0){
			// String.valueOf turns a null path into "null". The email is URL-encoded.
			return getExternalProfileURL() + "/profiles/html/profileView.do?email=" + RAMURLEncoder.encode(user.getEmail()); //$NON-NLS-1$
		}
		return null;
	}

	public String getExternalProfileURL() {
		return ConfigurationManager.getInstance().getProperty("com.ibm.ram.lc.path");
	}
	/**
	 * @return the semantic tagging library URL 
	 */
	public String getLibraryURL(){
		if (isExternalProfileAvailable()){
			String lcurl = getExternalProfileURL();
			if (lcurl != null){
				
				// A trailing slash is removed so the appended absolute path does not double it:
				// "base/" becomes "base" plus SEMANTIC_TAG_JS. A base of exactly "/" is left as it
				// is.
				if (lcurl.endsWith("/") && lcurl.length()>1){
					lcurl = lcurl.substring(0,lcurl.length()-1);
				}
				return new StringBuilder(lcurl).append(SEMANTIC_TAG_JS).toString();
			}

		}
		return null;
	}
	public String getIdentifierField(){
		return "email";
	}
	public String getImage(){
		return "/theme/images/icons/obj16/lc.gif";
	}
	public boolean isExternalProfileAvailable() {
		// A path made only of whitespace counts as not configured.
		return !UtilitiesCommon.isEmptyStringTrimmed(ConfigurationManager.getInstance().getProperty("com.ibm.ram.lc.path")); 
	}
	
	public void testExternalProfileURL(String lcBaseURL, String lcUser, String lcPassword) throws RAMConfigurationException{
		// A blank base URL is rejected with a localized message before any connection is tried;
		// any exception from the test is rewrapped, keeping only its localized message.
		if (!UtilitiesCommon.isEmptyStringTrimmed(lcBaseURL)){
			try{
				
				LCUserFactory.getInstance().testLCClient(lcBaseURL, lcUser, lcPassword);
				
				
			}catch (Exception e){
				throw new RAMConfigurationException(e.getLocalizedMessage());
			}
			
		}else throw new RAMConfigurationException(CoreMessages.getString("ExternalProfilesManager.lotusConnectionsPathEmpty"));
	}
	
	
}
