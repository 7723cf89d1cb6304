/*
 * Plain stand-in for the Jazz team repository client (com.ibm.team.*): no Jazz server can be had
 * here, so no repository can be logged in to.
 */
package com.ibm.team.repository.common;

/**
 * The identifier of an item in a team repository.
 */
public final class UUID implements java.io.Serializable {

	private static final long serialVersionUID = 1L;

	private final String value;

	private UUID(String value) {
		this.value = value;
	}

	public static UUID valueOf(String value) {
		return new UUID(value);
	}

	public String getUuidValue() {
		return value;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof UUID && ((UUID) o).value.equals(value);
	}

	@Override
	public int hashCode() {
		return value.hashCode();
	}

	@Override
	public String toString() {
		return value;
	}
}
