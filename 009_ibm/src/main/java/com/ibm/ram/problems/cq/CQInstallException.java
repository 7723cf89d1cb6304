package com.ibm.ram.problems.cq;

/**
 * Thrown when the ClearQuest client install cannot be used. The ids tell the job server's ClearQuest
 * requests why: no failure, the ClearQuest JNI jar missing, its native libraries missing, or another cause.
 */
public class CQInstallException extends Exception {

	private static final long serialVersionUID = 1L;

	public static final int NO_EXCEPTION = 0;

	public static final int CQJNIJarNotFoundException_ID = 1;

	public static final int CQDLLsNotFoundException_ID = 2;

	public static final int UNKNOWN_EXCEPTION = 3;

	public CQInstallException(Throwable cause) {
		super(cause);
	}

}
