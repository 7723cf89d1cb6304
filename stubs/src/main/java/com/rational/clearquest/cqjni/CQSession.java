package com.rational.clearquest.cqjni;

/**
 * Stand-in for the ClearQuest client API (com.rational.clearquest.cqjni), which no registry serves: the problem tracker is an outside server, and this session never logs on: UserLogon refuses, so no entity, definition or workspace is ever handed out.
 */
public class CQSession {

	public CQSession() {
	}

	public void UserLogon(String user, String password, String database, String databaseSet) throws CQException {
		throw new CQException(CQException.NOT_AVAILABLE);
	}

	public String[] GetInstalledDbSets() throws CQException {
		throw new CQException(CQException.NOT_AVAILABLE);
	}

	public CQDatabaseDescs GetAccessibleDatabases(String masterDatabase, String user, String databaseSet) throws CQException {
		throw new CQException(CQException.NOT_AVAILABLE);
	}

	public String[] GetEntityDefNamesForSubmit() throws CQException {
		throw new CQException(CQException.NOT_AVAILABLE);
	}

	public CQEntityDef GetEntityDef(String name) throws CQException {
		throw new CQException(CQException.NOT_AVAILABLE);
	}

	public CQEntity BuildEntity(String entityDefName) throws CQException {
		throw new CQException(CQException.NOT_AVAILABLE);
	}

	public CQEntity GetEntityByDbId(String entityDefName, long dbId) throws CQException {
		throw new CQException(CQException.NOT_AVAILABLE);
	}

	public CQWorkSpaceMgr GetWorkSpace() throws CQException {
		throw new CQException(CQException.NOT_AVAILABLE);
	}

	public boolean isDetached() {
		return true;
	}

	public boolean CheckHeartbeat() throws CQException {
		throw new CQException(CQException.NOT_AVAILABLE);
	}

}
