/*
 * Stand-in for the Jazz team repository client (com.ibm.team.*): the team server on this machine is
 * the loopback stand-in (LoopbackServer).
 */
package com.ibm.team.repository.common;

/**
 * The item was saved by another client since this one read it.
 */
public class StaleDataException extends TeamRepositoryException {

	private static final long serialVersionUID = 1L;

	public StaleDataException(String message) {
		super(message);
	}
}
