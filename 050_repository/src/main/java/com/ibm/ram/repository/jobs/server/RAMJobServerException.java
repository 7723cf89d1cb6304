package com.ibm.ram.repository.jobs.server;

/**
 * The job server, the separate process that runs the long index and migration jobs, could not be
 * started or reached.
 */
public class RAMJobServerException extends Exception {

	private static final long serialVersionUID = 1L;

	public RAMJobServerException(String message) {
		super(message);
	}

	public RAMJobServerException(String message, Throwable cause) {
		super(message, cause);
	}
}
