/*
 * Plain stand-in for the Jazz team repository client (com.ibm.team.*): no Jazz server can be had
 * here, so no repository can be logged in to.
 */
package com.ibm.team.process.common;

/**
 * A reference to a team area.
 */
public interface ITeamAreaHandle extends IProcessAreaHandle {
}
