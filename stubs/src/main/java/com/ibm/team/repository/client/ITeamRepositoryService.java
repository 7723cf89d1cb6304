/*
 * Plain stand-in for the Jazz team repository client (com.ibm.team.*): no Jazz server can be had
 * here, so no repository can be logged in to.
 */
package com.ibm.team.repository.client;

/**
 * The team repositories that the client knows.
 */
public interface ITeamRepositoryService {

	public ITeamRepository getTeamRepository(String repositoryURI);

	public ITeamRepository[] getTeamRepositories();
}
