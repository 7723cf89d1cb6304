package com.ibm.ram.fix;

/**
 * A test fix installed in the application.
 */
public interface PatchControl {

	/**
	 * @return the name that the fix is known by
	 */
	public String getName();
}
