/*
 * Plain stand-in for the Jazz team repository client (com.ibm.team.*): no Jazz server can be had
 * here, so no repository can be logged in to.
 */
package com.ibm.team.process.client;

import com.ibm.team.process.common.IProjectArea;
import com.ibm.team.repository.common.TeamRepositoryException;

import java.net.URI;
import java.util.Collection;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * The process client library of a team repository: finds its project areas.
 */
public interface IProcessClientService {

	/**
	 * The project area with the URI (its name, URI-encoded), or null.
	 */
	public IProjectArea findProcessArea(URI areaURI, Collection<?> properties, IProgressMonitor monitor)
			throws TeamRepositoryException;
}
