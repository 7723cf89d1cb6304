package com.ibm.ram.common.util;

/**
 * An error that ValidationManager reports, with its message.
 */
public abstract class ValidationError {

	/**
	 * @return the error message of the error
	 */
	public abstract String getErrorMessage();
}
