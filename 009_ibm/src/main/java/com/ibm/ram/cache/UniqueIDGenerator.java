package com.ibm.ram.cache;

import java.util.UUID;

/**
 * Makes ids that no other call, on this server or another, gives again; they name a server whose
 * own name is not known, so that the servers of a cluster can tell their messages apart.
 */
public class UniqueIDGenerator {

	private UniqueIDGenerator() {
	}

	public static String getUniqueID() {
		return UUID.randomUUID().toString();
	}

}
