/*
 * Plain stand-in for the Jazz team repository client (com.ibm.team.*): no Jazz server can be had
 * here, so no repository can be logged in to.
 */
package com.ibm.team.repository.client;

import com.ibm.team.repository.common.IItem;
import com.ibm.team.repository.common.IItemHandle;
import com.ibm.team.repository.common.TeamRepositoryException;

import java.util.Collection;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Fetches items of a team repository.
 */
public interface IItemManager {

	/**
	 * The flags of a fetch that may answer from the client's cache.
	 */
	public static final int DEFAULT = 0;

	public IItem fetchPartialItem(IItemHandle handle, int flags, Collection<?> properties, IProgressMonitor monitor)
			throws TeamRepositoryException;

	public IItem fetchCompleteItem(IItemHandle handle, int flags, IProgressMonitor monitor)
			throws TeamRepositoryException;
}
