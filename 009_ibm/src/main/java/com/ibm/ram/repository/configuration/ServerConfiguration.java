/*
 * Takes a configuration value from the JNDI environment entry java:comp/env/<jndiKey> when one
 * exists, and falls back to SimpleConfiguration's repository record otherwise. The lookup runs on
 * the first read and its outcome is kept in jndiValue, with FROM_DB marking the fallback. A write
 * reaches the repository only when the value comes from there or differs from the JNDI value.
 */
package com.ibm.ram.repository.configuration;

import com.ibm.ram.defaultprofile.util.Utilities;

import java.net.URL;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;

public class ServerConfiguration extends SimpleConfiguration<String> {
	private static final String FROM_DB = "FROM_DB";

	private String jndiKey;
	
	private String jndiValue;

    private boolean queriedJNDI;

	public ServerConfiguration(String key, String jndiKey, String defaultValue, ConfigurationInvalidationAdapter notification) {
		super(key, defaultValue, notification);
		// A null jndiKey means the configuration key itself is looked up.
		this.jndiKey = jndiKey == null ? key : jndiKey;
	}

	public ServerConfiguration(String key, String jndiKey) {
		super(key);
		this.jndiKey = jndiKey == null ? key : jndiKey;
	}
	
	public ServerConfiguration(String key, String jndiKey, String defaultValue) {
		super(key, defaultValue);
		this.jndiKey = jndiKey == null ? key : jndiKey; 
	}

    public ServerConfiguration(String key, String jndiKey, String defaultValue, boolean cacheDB){
    	super(key, defaultValue, cacheDB);
    	this.jndiKey = jndiKey == null ? key : jndiKey;
    }
    
    public String getDBValue() {
        // Calls SimpleConfiguration's read directly, so the repository value is returned even when
        // JNDI supplies one.
        return super.getPropertyFromDB(); 
    }
    
	public boolean isFromDB() {
    	if (!queriedJNDI) {
			getPropertyFromDB();
    	}
    	if (jndiValue == FROM_DB) {
    		return true;
    	}
    	
    	return false;
	}
	
	protected String getPropertyFromDB() {
        if (!queriedJNDI) {
        	try {
				Context initCtx = new InitialContext();
				Object value = initCtx.lookup("java:comp/env/" + jndiKey);
				if (value instanceof String) {
					jndiValue = processJNDIValue((String) value);
				} else if (value instanceof URL) {
					jndiValue = processJNDIValue((URL) value);
				} else if (value != null) {
					jndiValue = FROM_DB;
				}
				// A missing or empty JNDI value falls back to the default value.
				if (Utilities.isEmptyString(jndiValue)) {
					jndiValue = getDefaultValue();
				}
			} catch (NamingException e) {
				jndiValue = FROM_DB;
			}
			queriedJNDI = true;
        }
		return jndiValue == FROM_DB ? super.getPropertyFromDB() : jndiValue;
	}
	
	protected String processJNDIValue(String jndiValue) {
	    return jndiValue;
	}

	protected String processJNDIValue(URL jndiValue) {
	    return jndiValue.toString();
	}
	
	protected boolean setProperty(String property) throws RAMConfigurationException {
		if (isFromDB() || !Utilities.objectsEqual(jndiValue, property)) {
			return super.setProperty(property);
		}
		return false;
	}
}
