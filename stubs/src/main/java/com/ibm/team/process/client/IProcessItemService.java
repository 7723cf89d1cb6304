/*
 * Stand-in for the Jazz team repository client (com.ibm.team.*): the team server on this machine is
 * the loopback stand-in (LoopbackServer).
 */
package com.ibm.team.process.client;

import com.ibm.team.process.common.IProjectArea;
import com.ibm.team.repository.common.TeamRepositoryException;

import java.io.InputStream;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * The process client library of a team repository that changes its process items.
 */
public interface IProcessItemService {

	/**
	 * Creates the project area with the name, with the process that the template (an XML process
	 * description) gives it; a project area of the same name must not exist.
	 */
	public IProjectArea createProjectArea(String name, InputStream processTemplate, IProgressMonitor monitor)
			throws TeamRepositoryException;
}
