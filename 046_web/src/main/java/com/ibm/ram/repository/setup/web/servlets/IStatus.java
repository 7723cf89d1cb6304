package com.ibm.ram.repository.setup.web.servlets;

/**
 * <p>Interface for a Status object.</p>
 * <p>
 * A status carries an indication of its severity, an identifying code,
 * <code>Throwable</code>, and some human-readable message.
 * Clients wishing to manipulate status objects should use the status hierarchy
 * rather than examining message strings.
 * </p>
 * 
 */
public interface IStatus {
	
	/**
	 * Status severity constant (value 0) indicating this status represents the 
	 * nominal case. 
	 * This constant is also used as the status code representing the 
	 * nominal case.
	 */
	public static final int OK = 0;
	
	/**
	 * Status type constant (bit mask, value 1) indicating this status is purely 
	 * informational.
	 */
	public static final int INFO = 0x01;
	
	/**
	 * Status type constant (bit mask, value 2) indicating this 
	 * status represents the not-so-nominal case.
	 */
	public static final int WARNING = 0x02;
	
	/**
	 * Status type constant (bit mask, value 4) indicating this 
	 * status represents an unexpected or unrecoverable  condition.
	 */
	public static final int ERROR = 0x04;
	
	/**
	 * Returns the unique id of this status.
	 * 
	 * @return the unique id
	 */
	public String getUniqueId();
	
	/**
	 * Returns the severity of this status.
	 * 
	 * @return int severity
	 */
	public int getSeverity();
	
	/**
	 * Returns a human-readable message localized to the current locale.
	 * <p>
	 * The intent is that this message be crafted to be useful to an end user.
	 * </p>
	 *
	 * @return a localized message
	 */
	public String getMessage();
	
	/**
	 * Returns whether this status is a multi-status.  A multi-status
	 * describes the outcome of an operation involving multiple operands.
	 *
	 * @return <code>true</code> if this is a multi-status,
	 *    and <code>false</code> if this is not a multi-status
	 */
	public boolean isMultiStatus();
	
	/**
	 * Returns <code>true</code> if this status has a severity
	 * of <code>OK</code>, and <code>false</code> otherwise.
	 *
	 * @return <code>true</code> if this status has a severity
	 *    of <code>OK</code>, and <code>false</code> otherwise
	 */
	public boolean isOK();
	
	/**
	 * Returns <code>true</code> if this status has a severity
	 * of <code>WARNING</code> or better, and <code>false</code> otherwise.
	 *
	 * @return <code>true</code> if this status has a severity
	 *    of <code>WARNING</code> or better, and <code>false</code> otherwise
	 */
	public boolean isWarning();
	
	/**
	 * Returns <code>true</code> if this status has a severity
	 * of <code>ERROR</code>, and <code>false</code> otherwise.
	 *
	 * @return <code>true</code> if this status has a severity
	 *    of <code>ERROR</code>, and <code>false</code> otherwise
	 */	
	public boolean isError();
	
	/**
	 * Returns <code>true</code> if this status has a severity of
	 * <code>INFO</code> (but not <code>OK</code> or any more severe),
	 * and <code>false</code> otherwise.
	 *
	 * @return <code>true</code> if this status has a severity of
	 *   <code>INFO</code> (but not <code>OK</code> or any more severe),
	 *   and <code>false</code> otherwise
	 */
	public boolean isInfo();
	
	/**
	 * <p>
	 * Returns whether the severity of this status matches the given severity mask.
	 * </p>
	 * @param severityMask
	 * @return <code>true</code> if the severity matches the mask
	 */
	public boolean matches(int severityMask);
	
	/**
	 * Returns the status code.
	 * <p>
	 * Note: use <code>isOK</code> to determine if this
	 * object represents the nominal severity.
	 * </p>
	 * 
	 * @return the status code
	 */
	public int getCode();
	
	/**
	 * Returns the exception associated with this status if any.
	 * Returns <code>null</code> if there is no such extra information.
	 *
	 * @return the exception, or <code>null</code>
	 */
	public Throwable getException();
	
	/**
	 * @return the children of this status
	 */
	public IStatus[] getChildren();
	
	
}
