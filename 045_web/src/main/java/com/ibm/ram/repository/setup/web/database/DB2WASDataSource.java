/*
 * Describes a DB2 data source under WebSphere that is identified by database name, server name and
 * port rather than a URL, and takes its driver jar location from a WebSphere variable.
 */
package com.ibm.ram.repository.setup.web.database;

public class DB2WASDataSource extends WASDataSource {			

	public DB2WASDataSource() {
		super();		
	}	
	
	@Override
	public String[] getRequiredPropertyNames() {
		return new String[] {
				PROPERTY_DATABASE_NAME_KEY, 
				PROPERTY_SERVER_NAME_KEY, 
				PROPERTY_PORT_NUMBER_KEY
				};
	}	
	public boolean validateURL() {
		return true;
	}

	@Override
	public String getDatabaseJars() {
		WASVariable wasVariable  = getWasVariable(DB2_UNIVERSAL_JDBC_PROVIDER_PATH_VARIABLE);			
		// If the variable is not found, null is returned instead of a path.
		if (wasVariable != null) {
		    return wasVariable.getVariableValue();
		}
		return null;
	}		
	public String getURL() {
		return null;
	}
	public boolean isUseURL() {
		return false;
	}
	/**
	 * URL mode is never offered, and setUseURL ignores its argument, so isUseURL stays false.
	 */
	public boolean isCanUseURL() {
		return false;
	}
	 public void setUseURL(boolean useURL) {
		// not using URL for DB2
	 }
	 
	 
}
