/*
 * Checked exception for governance faults; its message is kept in a private field and returned by
 * getMessage.
 */
package com.ibm.ram.repository.web.ws.wsrr.governance.schema;

public class ServiceRegistryGovernanceException extends java.lang.Exception {

	private String message;

	public ServiceRegistryGovernanceException(String message) {	
		this.message = message;		
	}
	
	public String getMessage() {
		return message;
	}

}
