package com.ibm.ram.problems.cq;

/**
 * Thrown when the ClearQuest native libraries cannot be loaded.
 */
public class CQDLLsNotFoundException extends CQInstallException {

	private static final long serialVersionUID = 1L;

	public CQDLLsNotFoundException(Throwable cause) {
		super(cause);
	}

}
