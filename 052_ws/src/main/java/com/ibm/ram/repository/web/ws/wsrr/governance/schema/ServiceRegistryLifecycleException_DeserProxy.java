package com.ibm.ram.repository.web.ws.wsrr.governance.schema;

/**
 * Mutable holder filled through setters while reading. convert then turns it into a ServiceRegistryLifecycleException.
 */
public class ServiceRegistryLifecycleException_DeserProxy extends Exception {
	private String message;

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public Object convert() {
		return new ServiceRegistryLifecycleException(message);
	}
}
