/*
 * Stores a flag as the string "true" or "false" through SimpleConfiguration, normalizing both
 * reads and writes.
 */
package com.ibm.ram.repository.configuration;

import com.ibm.ram.defaultprofile.util.Utilities;

public class BooleanConfiguration extends SimpleConfiguration<String> {
    static public final String FALSE = "false";
    static public final String TRUE = "true";

    public BooleanConfiguration(String key, boolean defaultBooleanValue) {
        this(key, defaultBooleanValue, false);
    }

    public BooleanConfiguration(String key, boolean defaultBooleanValue, boolean cacheDB) {
        super(key, defaultBooleanValue ? TRUE : FALSE, cacheDB);
    }

    public BooleanConfiguration(String key) {
        this(key, false);
    }

    public boolean booleanValue() {
        String p = super.getProperty();
        // A missing or empty value reads as false; otherwise Boolean.valueOf accepts "true" in any
        // letter case and treats every other text as false, so "yes" reads false.
        if (Utilities.isEmptyString(p)) {
            return false;
        }
        return Boolean.valueOf(p);
    }

    @Override
    public String getProperty() {
        return booleanValue() ? TRUE : FALSE;
    }

    @Override
    protected boolean setProperty(String property) throws RAMConfigurationException {
        // An empty value is passed on as null rather than normalized; other text is rewritten, so
        // "TRUE" is stored as "true".
        if (Utilities.isEmptyString(property)) {
            return super.setProperty(null);
        } 
            
        if (Boolean.valueOf(property)) {
            return super.setProperty(TRUE);
        } else {
            return super.setProperty(FALSE);
        }
    }

    protected boolean setProperty(boolean property) throws RAMConfigurationException {
    	return super.setProperty(property ? TRUE : FALSE);
    }
}
