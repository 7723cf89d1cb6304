package com.ibm.ram.repository.ccmdb;

/**
 * A failure of a call to the configuration-management database's web services, unchecked so that
 * it passes through the CCMDBServiceProxy methods.
 */
public class WrappedWebServiceException extends RuntimeException {

	public WrappedWebServiceException(String message, Throwable cause) {
		super(message, cause);
	}

	public WrappedWebServiceException(Throwable cause) {
		super(cause);
	}
}
