package com.ibm.ram.ccmdb.im.imram.util.ex;

import psdi.util.MXException;

/**
 * A failure of the repository integration module, named by its message group and key.
 */
public class RAMException extends MXException {
	public RAMException(String group, String key) {
		super(group, key);
	}

	public RAMException(String group, String key, Throwable cause) {
		super(group, key, cause);
	}
}
