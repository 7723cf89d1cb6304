/*
 * Plain stand-in for the Jazz team repository client (com.ibm.team.*): no Jazz server can be had
 * here, so no repository can be logged in to.
 */
package com.ibm.team.repository.client;

import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.common.UUID;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * A connection to a team repository.
 */
public interface ITeamRepository {

	public String getRepositoryURI();

	public boolean loggedIn();

	public void login(IProgressMonitor monitor) throws TeamRepositoryException;

	public IItemManager itemManager();

	/**
	 * The repository's identifier, known once logged in.
	 */
	public UUID getId();

	public void logout();

	/**
	 * The client library of the type (such as IProcessClientService) for this repository.
	 */
	public Object getClientLibrary(Class<?> type);
}
