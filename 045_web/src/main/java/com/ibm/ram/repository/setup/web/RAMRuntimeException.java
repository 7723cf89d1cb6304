package com.ibm.ram.repository.setup.web;

/**
 * A failure while reading the state of a deployment target; the caller reports it as a status.
 */
public class RAMRuntimeException extends RuntimeException {

	private static final long serialVersionUID = 1L;
}
