package com.ibm.ram.repository.setup.web.servlets;

/**
 *Interface for sending progress information to the client 
 *
 */
public interface IReportProgress {	
	
	/**
	 * print out information about the progress
	 * 
	 * @param text
	 */
	void write(String text);
	
	/** 
	 * print out information about the progress and end line
	 * 
	 * @param text
	 */
	void println(String text);


}
