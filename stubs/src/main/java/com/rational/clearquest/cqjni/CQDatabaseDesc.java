package com.rational.clearquest.cqjni;

/**
 * Stand-in for the ClearQuest client API (com.rational.clearquest.cqjni), which no registry serves: the problem tracker is an outside server, and this database description is never made, as a session gives none; every call refuses.
 */
public class CQDatabaseDesc {

	private CQDatabaseDesc() {
	}

	public String GetDatabaseName() throws CQException {
		throw new CQException(CQException.NOT_AVAILABLE);
	}

}
