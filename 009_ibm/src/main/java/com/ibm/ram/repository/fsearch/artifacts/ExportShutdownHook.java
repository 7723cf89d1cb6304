package com.ibm.ram.repository.fsearch.artifacts;

/**
 * Ends a converter process that is still running when the server's VM shuts down. Once the
 * conversion is over, finished() makes the hook do nothing.
 */
public class ExportShutdownHook extends Thread {

	private final Process process;

	private volatile boolean finished;

	public ExportShutdownHook(Process process) {
		this.process = process;
	}

	public void run() {
		if (!finished) {
			process.destroy();
		}
	}

	/**
	 * Marks the conversion as over and makes sure its process is gone.
	 */
	public void finished() {
		finished = true;
		process.destroy();
	}

}
