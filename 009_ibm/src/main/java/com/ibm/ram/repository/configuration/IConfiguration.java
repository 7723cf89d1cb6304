package com.ibm.ram.repository.configuration;

/**
 * One configuration item held by ConfigurationManager, which registers it under getKey.
 * getProperty returns the value for that key.
 */
public interface IConfiguration {
	/**
	 * The key to look up the configuration
	 * @return the key
	 */
	public String getKey();
	
	/**
	 * Get the property value 
	 * @return the property value
	 */
	public String getProperty();
	
	/**
	 * Set the value for the property
	 * @param propertyValue
	 * @return true if successful.
	 */
	public boolean setProperty(String propertyValue) throws RAMConfigurationException ;
	
	/**
	 * Returns true if the value for the key is not server specific
	 * @return true if there is a single value for the key for all servers
	 */
	public boolean isKeyGlobal();
	
}
