package com.ibm.ram.ccmdb.im.imram.util.logging;

import org.apache.log4j.Logger;

/**
 * Trace and error logging of the repository integration module, to the log of the calling class: method entry,
 * notes and exit at debug level, errors by message group and key.
 */
public class RAMIMLogHelper {
	public static void debugEntry(Class cls, String method, String note) {
		Logger logger = Logger.getLogger(cls);
		if (logger.isDebugEnabled())
			logger.debug(method + " ENTRY " + note);
	}

	public static void debugNote(Class cls, String method, String note) {
		Logger logger = Logger.getLogger(cls);
		if (logger.isDebugEnabled())
			logger.debug(method + " " + note);
	}

	public static void debugExit(Class cls, String method, String note) {
		Logger logger = Logger.getLogger(cls);
		if (logger.isDebugEnabled())
			logger.debug(method + " EXIT " + note);
	}

	public static void errorNote(Class cls, String method, String group, String key) {
		Logger.getLogger(cls).error(method + " " + group + "#" + key);
	}

	public static void logException(Class cls, String method, Throwable exception) {
		Logger.getLogger(cls).error(method, exception);
	}
}
