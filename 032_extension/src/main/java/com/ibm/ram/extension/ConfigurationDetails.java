/*
 * Describes one configuration property with a key, display label, description, default value, and
 * flags marking it as a password or as connection information. Values are set only by the two
 * constructors and read through getters, and no method changes them afterwards.
 */
package com.ibm.ram.extension;

public class ConfigurationDetails {
	private String key;
    private String label;
    /**
     * Starts as an empty string, so the five-argument constructor gives "" instead of null.
     */
    private String defaultValue = "";
    private String description;
    private boolean password;
    private boolean connectionInformation;
    
    public ConfigurationDetails(String key, String label, String description, boolean password, boolean connectionInformation) {
    	this.key = key;
        this.label = label;
        this.description = description;
        this.password = password;
        this.connectionInformation = connectionInformation;
    }

    /**
     * Replaces the empty default with the supplied value, which may be null.
     */
    public ConfigurationDetails(String key, String label, String description, String defaultValue, boolean password, boolean connectionInformation) {
    	this.key = key;
        this.label = label;
        this.description = description;
        this.defaultValue = defaultValue;
        this.password = password;
        this.connectionInformation = connectionInformation;
    }
    
    public String getKey() {
        return key;
    }
    
    public String getLabel() {
        return label;
    }
    
    public String getDefaultValue() {
        return defaultValue;
    }
    
    public String getDescription() {
        return description;
    }
    
    public boolean isPassword() {
        return password;
    }
    
    public boolean isConnectionInformation() {
    	return connectionInformation;
    }

    /**
     * Whether the value takes several lines; a plain detail takes one.
     */
    public boolean isTextArea() {
        // Always false here; the class and method are not final, so a subclass can override this.
        return false;
    }
}
