/*
 * Stand-in for the Jazz team server's source control client (not served by any registry): a
 * repository on this machine answers from the loopback team server's source control items (LoopbackSCM).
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
