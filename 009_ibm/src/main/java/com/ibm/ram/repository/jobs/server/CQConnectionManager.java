package com.ibm.ram.repository.jobs.server;

import com.rational.clearquest.cqjni.CQSession;

/**
 * Makes the ClearQuest client API ready in the CQ job server's process before the server takes
 * requests: its classes (the CQ JNI jar) must be on the class path, and a session must be made,
 * which loads the client's native libraries.
 */
public class CQConnectionManager {

	public static final CQConnectionManager SOLE_INSTANCE = new CQConnectionManager();

	private CQConnectionManager() {
	}

	/**
	 * @throws ClassNotFoundException when the ClearQuest client API is not on the class path; a
	 *             missing native library throws a LinkageError
	 */
	public void initCQBaseObject() throws ClassNotFoundException {
		Class.forName("com.rational.clearquest.cqjni.CQSession"); //$NON-NLS-1$
		new CQSession();
	}
}
