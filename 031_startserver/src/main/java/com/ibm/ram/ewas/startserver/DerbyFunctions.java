package com.ibm.ram.ewas.startserver;

/**
 * DB2's BITOR and BITAND for the embedded Derby database, which has no bit functions: the schema script
 * declares them as Java functions so that the core's DB2 SQL runs unchanged on Derby.
 */
public final class DerbyFunctions {

	private DerbyFunctions() {
	}

	public static long bitor(long x, long y) {
		return x | y;
	}

	public static long bitand(long x, long y) {
		return x & y;
	}
}
