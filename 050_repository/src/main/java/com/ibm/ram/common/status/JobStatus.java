package com.ibm.ram.common.status;

import java.io.Serializable;

/**
 * The status of one background job: its name, the time it started and stopped, and a status text
 * that the job updates while it runs. It counts as running from its creation until
 * {@link #setStopTime()}. Subclasses turn the name and status into display text.
 */
public class JobStatus implements Serializable {

	private static final long serialVersionUID = 1L;

	protected String name;

	protected String currentStatus;

	private long startTime;

	private long stopTime;

	private boolean running;

	public JobStatus(String name) {
		this.name = name;
		this.startTime = System.currentTimeMillis();
		this.running = true;
	}

	public String getName() {
		return name;
	}

	public String getCurrentStatus() {
		return currentStatus == null ? "" : currentStatus; //$NON-NLS-1$
	}

	public void setCurrentStatus(String currentStatus) {
		this.currentStatus = currentStatus;
	}

	public long getStartTime() {
		return startTime;
	}

	public long getStopTime() {
		return stopTime;
	}

	public void setStopTime() {
		stopTime = System.currentTimeMillis();
		running = false;
	}

	public boolean isRunning() {
		return running;
	}
}
