/*
 * Checked exception signalling an unsupported transition; it keeps its message in a private field
 * and returns it from getMessage.
 */
package com.ibm.ram.repository.web.ws.wsrr.governance.schema;

public class ServiceRegistryUnsupportedTransitionException 
											extends java.lang.Exception {

	private String message;

	public ServiceRegistryUnsupportedTransitionException(String message) {		
		this.message = message;		
	}

	public String getMessage() {
		return message;
	}
}
