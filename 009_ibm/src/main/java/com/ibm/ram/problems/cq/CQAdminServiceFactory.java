package com.ibm.ram.problems.cq;

/**
 * Gives the ClearQuest connections' service: in the ClearQuest bridge process, which loads the
 * ClearQuest libraries, the local one; in the web application, one that sends each call to the bridge.
 */
public class CQAdminServiceFactory {

	public static final CQAdminServiceFactory SOLE_INSTANCE = new CQAdminServiceFactory();

	public CQAdminService createLocalCQAdminService() {
		return CQAdminServiceImpl.SOLE_INSTANCE;
	}

	public CQAdminService createCQAdminService() {
		return new CQRemoteAdminService();
	}
}
