package com.ibm.ram.repository.wsrr;

/**
 * A failure of a call to the service registry's web services, unchecked so that it passes through
 * the WSRRServiceProxy methods.
 */
public class WrappedServiceRegistryWebServiceException extends RuntimeException {

	public WrappedServiceRegistryWebServiceException(String message, Throwable cause) {
		super(message, cause);
	}
}
