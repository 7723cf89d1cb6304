package com.rational.clearquest.cqjni;

/**
 * Stand-in for the ClearQuest client API (com.rational.clearquest.cqjni), which no registry serves: the problem tracker is an outside server, and this record type is never made, as a session gives none; every call refuses.
 */
public class CQEntityDef {

	private CQEntityDef() {
	}

	public long GetType() throws CQException {
		throw new CQException(CQException.NOT_AVAILABLE);
	}

	public String[] GetFieldDefNames() throws CQException {
		throw new CQException(CQException.NOT_AVAILABLE);
	}

	public String GetFieldHelpText(String field) throws CQException {
		throw new CQException(CQException.NOT_AVAILABLE);
	}

	public long GetFieldDefType(String field) throws CQException {
		throw new CQException(CQException.NOT_AVAILABLE);
	}

	public String[] GetStateDefNames() throws CQException {
		throw new CQException(CQException.NOT_AVAILABLE);
	}

	public void detach() {
	}

}
