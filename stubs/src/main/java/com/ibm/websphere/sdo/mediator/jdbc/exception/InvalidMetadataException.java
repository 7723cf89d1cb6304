package com.ibm.websphere.sdo.mediator.jdbc.exception;

import com.ibm.websphere.sdo.mediator.exception.MediatorException;

/**
 * Stand-in for WebSphere's SDO JDBC mediator: metadata that does not fit the SDO model it is to
 * fill.
 */
public class InvalidMetadataException extends MediatorException {

	private static final long serialVersionUID = 1L;

	public InvalidMetadataException(String message) {
		super(message);
	}
}
