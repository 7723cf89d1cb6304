/*
 * Holds no record data: each method except detach throws a CQException carrying the NOT_AVAILABLE
 * text, where the real ClearQuest API reads or edits the record's fields.
 */
package com.rational.clearquest.cqjni;

/**
 * Stand-in for the ClearQuest client API (com.rational.clearquest.cqjni), which no registry serves: the problem tracker is an outside server, and this record is never made, as a session gives none; every call refuses.
 */
public class CQEntity {

	private CQEntity() {
	}

	public long GetDbId() throws CQException {
		throw new CQException(CQException.NOT_AVAILABLE);
	}

	public void EditEntity(String action) throws CQException {
		throw new CQException(CQException.NOT_AVAILABLE);
	}

	public String AddFieldValue(String field, String value) throws CQException {
		throw new CQException(CQException.NOT_AVAILABLE);
	}

	public String SetFieldValue(String field, String value) throws CQException {
		throw new CQException(CQException.NOT_AVAILABLE);
	}

	public String GetFieldStringValue(String field) throws CQException {
		throw new CQException(CQException.NOT_AVAILABLE);
	}

	public long GetFieldRequiredness(String field) throws CQException {
		throw new CQException(CQException.NOT_AVAILABLE);
	}

	public long GetFieldMaxLength(String field) throws CQException {
		throw new CQException(CQException.NOT_AVAILABLE);
	}

	public String[] GetFieldChoiceList(String field) throws CQException {
		throw new CQException(CQException.NOT_AVAILABLE);
	}

	public String LookupStateName() throws CQException {
		throw new CQException(CQException.NOT_AVAILABLE);
	}

	public String Validate() throws CQException {
		throw new CQException(CQException.NOT_AVAILABLE);
	}

	public String Commit() throws CQException {
		throw new CQException(CQException.NOT_AVAILABLE);
	}

	public void Revert() throws CQException {
		throw new CQException(CQException.NOT_AVAILABLE);
	}

	public void Reload() throws CQException {
		throw new CQException(CQException.NOT_AVAILABLE);
	}

	public void detach() {
	}

}
