package com.stellent.scd;

/**
 * Stand-in for the status code of the Stellent document converter (Outside In Export), which no
 * registry serves: the exit code of a conversion process, or one of the codes below.
 */
public class ExportStatusCode {

	public static final ExportStatusCode SCCERR_OK = new ExportStatusCode(0);

	public static final ExportStatusCode SCCERR_NOITEM = new ExportStatusCode(-1);

	public static final ExportStatusCode SCCERR_INVALIDID = new ExportStatusCode(-2);

	public static final ExportStatusCode SCCERR_PROCDESTROY = new ExportStatusCode(-3);

	public static final ExportStatusCode SCCERR_JAVA_IO_ERROR = new ExportStatusCode(-4);

	public static final ExportStatusCode SCCERR_JAVA_INTERRUPTED = new ExportStatusCode(-5);

	public static final ExportStatusCode SCCERR_JAVA_TIMEDOUT = new ExportStatusCode(-6);

	private final int code;

	public ExportStatusCode(int code) {
		this.code = code;
	}

	public int getCode() {
		return code;
	}

}
