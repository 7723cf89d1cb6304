package com.ibm.ram.repository.fsearch.artifacts;

/**
 * Thrown when an artifact's content cannot be read for the index.
 */
public class ArtifactHandlerException extends Exception {

	private static final long serialVersionUID = 1L;

	public ArtifactHandlerException(String message) {
		super(message);
	}

	public ArtifactHandlerException(String message, Throwable cause) {
		super(message, cause);
	}

	public ArtifactHandlerException(Throwable cause) {
		super(cause);
	}

}
