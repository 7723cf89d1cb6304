package com.ibm.ram.ccmdb.im.imram.util.ex;

/**
 * The repository could not be reached with the end point's URL and credentials.
 */
public class RAMConnectionException extends RAMException {
	public RAMConnectionException(String group, String key) {
		super(group, key);
	}
}
