package com.ibm.ram.problems.cq;

/**
 * Thrown when the ClearQuest JNI classes cannot be loaded.
 */
public class CQJNIJarNotFoundException extends CQInstallException {

	private static final long serialVersionUID = 1L;

	public CQJNIJarNotFoundException(Throwable cause) {
		super(cause);
	}

}
