package com.rational.clearquest.cqjni;

/**
 * Stand-in for the ClearQuest client API (com.rational.clearquest.cqjni), which no registry serves: the problem tracker is an outside server, and this list of databases is never made, as a session gives none; every call refuses.
 */
public class CQDatabaseDescs {

	private CQDatabaseDescs() {
	}

	public long Count() throws CQException {
		throw new CQException(CQException.NOT_AVAILABLE);
	}

	public CQDatabaseDesc Item(long index) throws CQException {
		throw new CQException(CQException.NOT_AVAILABLE);
	}

}
