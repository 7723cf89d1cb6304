/*
 * Stand-in for the Jazz team server's source control client (not served by any registry): no
 * repository workspace is reachable here, so every call that would ask the server fails.
 */
package com.ibm.team.scm.client;

import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.scm.common.dto.IAncestorReport;

import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;

public interface IConfiguration {
	/** The paths of the files and folders of this name in a component's configuration. */
	List<IAncestorReport> fetchAncestorsByName(String name, IProgressMonitor monitor) throws TeamRepositoryException;
}
