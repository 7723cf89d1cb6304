package com.ibm.ram.problems.util;

/**
 * The repository's data access helper (encryption and decryption of stored passwords), under the name
 * that the problem-tracking, service-registry and configuration code imports it by.
 */
public class DataAccessHelper extends com.ibm.ram.repository.setup.web.common.DataAccessHelper {

	public DataAccessHelper(char passwordKey[]) {
		super(passwordKey);
	}
}
