package com.ibm.websphere.sdo.mediator.jdbc.exception;

import com.ibm.websphere.sdo.mediator.exception.MediatorException;

/**
 * Stand-in for WebSphere's SDO JDBC mediator: an optimistic concurrency failure, a row that was
 * changed or deleted by another since it was read.
 */
public class OCCException extends MediatorException {

	private static final long serialVersionUID = 1L;

	public OCCException(String message) {
		super(message);
	}
}
