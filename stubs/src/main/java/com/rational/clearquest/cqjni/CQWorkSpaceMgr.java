package com.rational.clearquest.cqjni;

/**
 * Stand-in for the ClearQuest client API (com.rational.clearquest.cqjni), which no registry serves: the problem tracker is an outside server, and this workspace is never made, as a session gives none; every call refuses.
 */
public class CQWorkSpaceMgr {

	private CQWorkSpaceMgr() {
	}

	public String[] GetQueryList(long type) throws CQException {
		throw new CQException(CQException.NOT_AVAILABLE);
	}

	public long GetQueryDbId(String queryName) throws CQException {
		throw new CQException(CQException.NOT_AVAILABLE);
	}

	public String[] GetChartList(long type) throws CQException {
		throw new CQException(CQException.NOT_AVAILABLE);
	}

	public String[] GetChartDbIdList(long type) throws CQException {
		throw new CQException(CQException.NOT_AVAILABLE);
	}

	public String[] GetReportList(long type) throws CQException {
		throw new CQException(CQException.NOT_AVAILABLE);
	}

	public String[] GetReportDbIdList(long type) throws CQException {
		throw new CQException(CQException.NOT_AVAILABLE);
	}

}
