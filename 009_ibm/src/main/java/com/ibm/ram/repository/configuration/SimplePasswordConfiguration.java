/*
 * Keeps a configuration value in the form produced by DataAccessHelper.sendData and hands it back
 * decoded. Defaults are encoded at construction and set values are encoded before storage.
 * getProperty decodes through recvData, and getEncodedProperty returns the stored form as it is.
 */
package com.ibm.ram.repository.configuration;

import com.ibm.ram.defaultprofile.util.Utilities;
import com.ibm.ram.problems.util.DataAccessHelper;

import org.apache.log4j.Logger;

public class SimplePasswordConfiguration extends SimpleConfiguration<String> {

    private static DataAccessHelper HELPER = new DataAccessHelper("<ENCRYPTION_KEY>".toCharArray());
	private static Logger LOGGER = Logger.getLogger(SimplePasswordConfiguration.class);

    public SimplePasswordConfiguration(String key) {
		super(key);
	}
    
    public SimplePasswordConfiguration(String key, String defaultValue) {
	    super(key, encode(defaultValue));
    }
    
    public SimplePasswordConfiguration(String key, String defaultValue, boolean cacheDB) {
        super(key, encode(defaultValue), cacheDB);
    }
    
    public SimplePasswordConfiguration(String key, String defaultValue, ConfigurationInvalidationAdapter notification) {
        super(key, encode(defaultValue), notification);
    }
    
    public static String encode (String clearPasswd) {
    	
        // Input that is blank after trimming, or that the helper fails to encode, is returned
        // unchanged.
        if (!Utilities.isEmptyStringTrimmed(clearPasswd)) {
	        try {	
	            return HELPER.sendData(clearPasswd);
	        }
	        catch (DataAccessHelper.EncryptionException e) {
	            LOGGER.error(e);
	        }
        }
        return clearPasswd;
    }
    
    public static String decode (String protectedPasswd) {
        if (!Utilities.isEmptyStringTrimmed(protectedPasswd)) {
	        try {
	            return HELPER.recvData(protectedPasswd);
	        }
	        catch (Exception e) { 
	            LOGGER.error(e);
	        }
        }
        return protectedPasswd;

    }
    
	public String getEncodedProperty() {
		return super.getProperty();
	}
    
    public String getProperty() {
    	String protectedProp = super.getProperty();
    	// An empty stored value is returned without decoding.
    	return (!Utilities.isEmptyString(protectedProp)) ? decode(protectedProp) : protectedProp;
    }
    
    protected boolean setProperty(String property) throws RAMConfigurationException { 
        // Empty values skip encoding, so SimpleConfiguration still receives them as empty.
        return !Utilities.isEmptyString(property) ? super.setProperty(encode(property)) : super.setProperty(property);
    }


}
