package com.ibm.ram.common.status;

import java.io.Serializable;

/**
 * An error that a repository job reported, for the status page; it is sent between servers.
 */
public class ErrorMessage implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String job;

	private final String message;

	/**
	 * @param job the key of the job's status, such as "status_artifact_index"
	 */
	public ErrorMessage(String job, String message) {
		this.job = job;
		this.message = message;
	}

	public String getJob() {
		return job;
	}

	public String getMessage() {
		return message;
	}
}
