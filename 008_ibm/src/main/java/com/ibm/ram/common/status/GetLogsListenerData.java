package com.ibm.ram.common.status;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * The request that the servers of a cluster get to put their support logs, written after the
 * given time, into the draft area given.
 */
public class GetLogsListenerData implements Serializable {

	private static final long serialVersionUID = 1L;

	public final String draftAreaId;

	public final Timestamp after;

	public GetLogsListenerData(String draftAreaId, Timestamp after) {
		this.draftAreaId = draftAreaId;
		this.after = after;
	}
}
