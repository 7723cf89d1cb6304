package com.ibm.ram.internal.rich.core.batch;

import java.util.Arrays;
import java.util.Comparator;

import com.ibm.ram.internal.rich.core.model.RepositoriesManager;
import com.ibm.ram.internal.rich.core.wsmodel.RepositoryConnection;
import com.ibm.ram.rich.core.IRepositoryIdentifier;

/**
 * Names of the workspace's repository connections for the batch update's lists.
 */
public class WorkspaceUtilities {

	/** The name of the connection to this repository, or its URL when no connection has it. */
	public static String getRepositoryIdentifierLabel(IRepositoryIdentifier identifier) {
		if (identifier == null)
			return ""; //$NON-NLS-1$
		RepositoryConnection connection = RepositoriesManager.getInstance().findRepository(identifier);
		return connection != null && connection.getName() != null ? connection.getName() : identifier.getURL();
	}

	/** Sorts the repositories by their labels. */
	public static void sort(IRepositoryIdentifier[] identifiers) {
		Arrays.sort(identifiers, new Comparator() {
			public int compare(Object a, Object b) {
				return getRepositoryIdentifierLabel((IRepositoryIdentifier) a).compareToIgnoreCase(
						getRepositoryIdentifierLabel((IRepositoryIdentifier) b));
			}
		});
	}
}
