package com.ibm.ram.internal.common.bundles;

/**
 * An exception that carries its message as a {@link StoredMessage}, so that it can be shown in the
 * reader's language or stored.
 */
public class StoredMessageException extends Exception {

	private static final long serialVersionUID = 1L;

	private final StoredMessage stored;

	public StoredMessageException(StoredMessage stored) {
		this(stored == null ? null : AbstractMessages.formatStoredMessage(stored)[0], stored, null);
	}

	public StoredMessageException(String msg, StoredMessage stored) {
		this(msg, stored, null);
	}

	public StoredMessageException(String msg, StoredMessage stored, Throwable cause) {
		super(msg, cause);
		this.stored = stored;
	}

	/** The translatable message, may be {@code null}. */
	public StoredMessage getStored() {
		return stored;
	}
}
