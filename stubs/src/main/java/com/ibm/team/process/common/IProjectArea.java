/*
 * Plain stand-in for the Jazz team repository client (com.ibm.team.*): no Jazz server can be had
 * here; the team server on this machine is the loopback stand-in (LoopbackServer).
 */
package com.ibm.team.process.common;

import com.ibm.team.repository.common.IItem;

/**
 * A project area of a team repository.
 */
public interface IProjectArea extends IProjectAreaHandle, IItem {

	public String getName();

	/**
	 * The version of the process that the project area was created with.
	 */
	public String getProcessVersion();
}
