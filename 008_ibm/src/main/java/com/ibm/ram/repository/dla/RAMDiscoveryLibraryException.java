package com.ibm.ram.repository.dla;

/**
 * A discovery library book could not be written.
 */
public class RAMDiscoveryLibraryException extends Exception {

	private static final long serialVersionUID = 1L;

	public RAMDiscoveryLibraryException(String message) {
		super(message);
	}

}
