package com.rational.clearquest.cqjni;

/**
 * Stand-in for the ClearQuest client API (com.rational.clearquest.cqjni), which no registry serves: the problem tracker is an outside server, and this exception is what every call gives, as no ClearQuest server can be reached.
 */
public class CQException extends Exception {

	private static final long serialVersionUID = 1L;

	static final String NOT_AVAILABLE = "No ClearQuest client is installed"; //$NON-NLS-1$

	public CQException(String message) {
		super(message);
	}

}
