package com.ibm.ram.ale.policy;

/**
 * An action of an SOA policy could not be carried out: the asset type or relationship that its
 * mapping names does not exist.
 */
public class SOAPolicyException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public SOAPolicyException(String message) {
		super(message);
	}
}
