/*
 * Gem asset type, plus the output and input folders the generators use.
 */
package com.ibm.ram.repository.web.ws.gem;

public class GemConstants {

	public static final String GEM_TYPE = "GEM";
	
	public static final String GEM_PATH = "gem";
	
	public static final String FILES_PATH = ".com.ibm.ram.data/.transient/gem";
}
