/*
 * Runs a saved search from a selected node in the repositories view. selectionChanged turns the
 * first selected element into either an internal model query or a public SearchQuery, trying a
 * direct type check before adapting, and keeps at most one of them. run later passes whichever one
 * was found to RichClientUI.search. An internal query is first adapted to the public type and
 * scoped to the repository that owns it.
 */
package com.ibm.ram.internal.rich.ui.myrepositories;

import com.ibm.ram.common.data.SearchQuery;
import com.ibm.ram.internal.rich.core.util.RepositoryUtilities;
import com.ibm.ram.internal.rich.core.util.WorkspaceUtil;
import com.ibm.ram.internal.rich.core.wsmodel.MyInformation;
import com.ibm.ram.internal.rich.core.wsmodel.RepositoryConnection;
import com.ibm.ram.rich.ui.RichClientUI;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IViewActionDelegate;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchPart;

public class RunSearchQueryActionDelegate implements IObjectActionDelegate, IViewActionDelegate {
	/**
	 * Finds the owning connection only when the query sits directly under a MyInformation object;
	 * any other container, or none, gives null.
	 */
	public static RepositoryConnection getRepository(com.ibm.ram.internal.rich.core.wsmodel.SearchQuery q) {
		RepositoryConnection connection = null;
		if (q.eContainer() instanceof MyInformation) {
			MyInformation my = (MyInformation) q.eContainer();
			connection = my.getRepositoryConnection();
		}
		return connection;
	}
	
	private SearchQuery publicQuery = null;
	private com.ibm.ram.internal.rich.core.wsmodel.SearchQuery internalQuery = null;

	/**
	 * Nothing is taken from the target part; the action's state comes only from selectionChanged.
	 */
	public void setActivePart(IAction action, IWorkbenchPart targetPart) {
	}

	public void run(IAction action) {
		// The public query is tried first, and since it carries no repository it is searched with
		// a null repository argument.
		if (publicQuery != null) {
			RichClientUI.getInstance().search(publicQuery, null);
		} else if (internalQuery != null) {
			SearchQuery q1 = WorkspaceUtil.getAdapted(internalQuery, SearchQuery.class);	
			//Pass in the repository so the search is specific
			RichClientUI.getInstance().search(q1, RepositoryUtilities.createRepositoryIdentification(getRepository(internalQuery)));
		}
	}

	public void selectionChanged(IAction action, ISelection selection) {
		// Both fields are cleared first, so an empty, non-structured or unrecognised selection
		// leaves run with nothing to do.
		publicQuery = null;
		internalQuery = null;
		if (selection == null || selection.isEmpty() || !(selection instanceof IStructuredSelection)) {
			return;
		}

		IStructuredSelection sel = (IStructuredSelection) selection;
		Object firstElement = sel.getFirstElement();
		if (firstElement instanceof com.ibm.ram.internal.rich.core.wsmodel.SearchQuery) { //note this is the internal eclipse model not the public model
			internalQuery = (com.ibm.ram.internal.rich.core.wsmodel.SearchQuery) firstElement;
		} else {
			Object o = WorkspaceUtil.getAdapted(firstElement, com.ibm.ram.internal.rich.core.wsmodel.SearchQuery.class);
			if (o instanceof com.ibm.ram.internal.rich.core.wsmodel.SearchQuery) {
				internalQuery = (com.ibm.ram.internal.rich.core.wsmodel.SearchQuery) o;
			}
			//If we still have not found a search query
			if (internalQuery == null) {
				// The public model is consulted only when neither a direct cast nor an adapter
				// produced an internal query, so an element that offers both resolves to the
				// internal one.
				if (firstElement instanceof SearchQuery) { //try the public model
					publicQuery = (SearchQuery) firstElement;
				} else {
					o = WorkspaceUtil.getAdapted(firstElement, SearchQuery.class);
					if (o instanceof SearchQuery) {
						publicQuery = (SearchQuery) o;
					}
				}
			}
		}
	}

	public void init(IViewPart view) {
	}
}
