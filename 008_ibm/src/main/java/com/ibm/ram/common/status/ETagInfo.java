package com.ibm.ram.common.status;

import com.ibm.ram.was.ServerAccess;

import java.io.Serializable;

/**
 * What tells whether the support logs changed: the newest log's time and a tag summed over the
 * logs' times. The logs themselves stay with the server that found them.
 */
public class ETagInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	public final long lastModified;

	public final long etag;

	public final transient ServerAccess.Logs localLogs;

	public ETagInfo(long lastModified, long etag, ServerAccess.Logs localLogs) {
		this.lastModified = lastModified;
		this.etag = etag;
		this.localLogs = localLogs;
	}

	/**
	 * The logs of both: the newer time, the tags added, the first's own logs.
	 */
	public ETagInfo(ETagInfo info, ETagInfo other) {
		this(Math.max(info.lastModified, other.lastModified), info.etag + other.etag, info.localLogs);
	}
}
