/*
 * Plain stand-in for the Jazz team repository client (com.ibm.team.*): no Jazz server can be had
 * here, so no repository can be logged in to.
 */
package com.ibm.team.repository.client;

import com.ibm.team.repository.common.TeamRepositoryException;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * A connection to a team repository.
 */
public interface ITeamRepository {

	public String getRepositoryURI();

	public boolean loggedIn();

	public void login(IProgressMonitor monitor) throws TeamRepositoryException;

	public IItemManager itemManager();
}
