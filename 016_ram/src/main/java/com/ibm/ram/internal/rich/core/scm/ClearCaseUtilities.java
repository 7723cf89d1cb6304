package com.ibm.ram.internal.rich.core.scm;

/**
 * What the client knows of ClearCase on this machine.
 */
public class ClearCaseUtilities {

	private static boolean clearCaseFound;

	/**
	 * Whether cleartool answered when the ClearCase job asked it; false until then.
	 */
	public static boolean isClearCaseFound() {
		return clearCaseFound;
	}

	static void setClearCaseFound(boolean found) {
		clearCaseFound = found;
	}
}
