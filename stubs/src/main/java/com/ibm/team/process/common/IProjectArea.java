/*
 * Plain stand-in for the Jazz team repository client (com.ibm.team.*): no Jazz server can be had
 * here; the team server on this machine is the loopback stand-in (LoopbackServer).
 */
package com.ibm.team.process.common;

/**
 * A project area of a team repository.
 */
public interface IProjectArea extends IProjectAreaHandle, IProcessArea {

	public String getName();

	/**
	 * The version of the process that the project area was created with.
	 */
	public String getProcessVersion();
}
