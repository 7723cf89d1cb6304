package com.ibm.ram.repository.setup.web.servlets;

/**
 * Models status information
 *
 */
public interface IStatus {
	
	/**
	 * Constant value for okay status.
	 */
	int OK = 0;
	
	/**
	 * Constant value for info status.
	 */
	int INFO = 1;
	
	/**
	 * Constant value for warning status.
	 */
	int WARNING = 2;
	
	/**
	 * Constant value for error status.
	 */
	int ERROR = 4;
	
	/**
	 * 
	 * @return the message corresponding to this error status
	 */
	String getMessage();
	
	/**
	 * 
	 * @return the unique Id of the status
	 */
	String getUniqueId();
	
	/**
	 * 
	 * @return cumulative severity of this status
	 */
	int getSeverity();
	
	/**
	 * 
	 * @return whether this status is a multi-status.
	 */
	boolean isMultiStatus();

	/**
	 * 
	 * @return <code>true</code> if the severity of this status is <code>OK</code>.
	 */
	boolean isOK();
	
	/**
	 * 
	 * @return <code>true</code> if the severity of this status is <code>WARNING</code>.
	 */
	boolean isWarning();
	
	/**
	 * 
	 * @return <code>true</code> if the severity of this status is <code>ERROR</code>.
	 */
	boolean isError();

	/**
	 * 
	 * @param severity
	 * @return <code>true</code> if this status's severity matches the code mask.
	 */
	boolean matches(int severity);
	
	/**
	 * 
	 * @return the children of this status - which might denote cumulative status
	 */
	IStatus[] getChildren();
	
	/**
	 * 
	 * @return the code of this status
	 */
	int getCode();
	
	/**
	 * Returns the exception property of this status.
	 * @return the exception
	 */
	Throwable getException();
	
}
