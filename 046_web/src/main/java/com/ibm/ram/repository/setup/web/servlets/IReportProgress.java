package com.ibm.ram.repository.setup.web.servlets;

/**
 * Reports output from a service
 *
 */
public interface IReportProgress {

	/**
	 * Write a message, on the same line, to the output
	 * @param message message to write
	 */
	public void write(String message);
	
	
	/**
	 * Writes a message, followed by a newline, to the output
	 * @param message message to write
	 */
	public void println(String message);
	
	
	/**
	 * Write a new line
	 */
	public void println();
}
