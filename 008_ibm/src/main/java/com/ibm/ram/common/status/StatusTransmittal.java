package com.ibm.ram.common.status;

import java.io.Serializable;

/**
 * The jobs and errors of one server, sent to the server that asked for its status. Either array
 * is null when the server has none.
 */
public class StatusTransmittal implements Serializable {

	private static final long serialVersionUID = 1L;

	private final JobStatus[] jobs;

	private final ErrorMessage[] errors;

	public StatusTransmittal(JobStatus[] jobs, ErrorMessage[] errors) {
		this.jobs = jobs;
		this.errors = errors;
	}

	public JobStatus[] getJobs() {
		return jobs;
	}

	public ErrorMessage[] getErrors() {
		return errors;
	}
}
