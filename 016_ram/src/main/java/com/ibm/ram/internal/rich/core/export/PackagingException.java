/*
 * A checked packaging failure. createRasZip wraps each IOException or CoreException it catches in
 * one, keeping it as the cause.
 */
package com.ibm.ram.internal.rich.core.export;

/**
 * An asset could not be packaged.
 */
public class PackagingException extends Exception {

	private static final long serialVersionUID = 1L;

	public PackagingException(String message) {
		super(message);
	}

	public PackagingException(String message, Throwable cause) {
		super(message, cause);
	}
}
