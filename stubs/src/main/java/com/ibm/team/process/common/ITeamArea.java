/*
 * Plain stand-in for the Jazz team repository client (com.ibm.team.*): no Jazz server can be had
 * here, so no repository can be logged in to.
 */
package com.ibm.team.process.common;

/**
 * A team area of a team repository.
 */
public interface ITeamArea extends ITeamAreaHandle, IProcessArea {

	public String getName();

	/** The project area that the team area belongs to. */
	public IProjectAreaHandle getProjectArea();
}
