/*
 * Removes the search queries picked in the Local Repositories tree from the model.
 * selectionChanged records each SearchQuery in the current structured selection into the queries
 * list. run then walks that list and removes each query from the queries list of the MyInformation
 * that contains it, so the action always works on the last selection it was given.
 */
package com.ibm.ram.internal.rich.ui.myrepositories;

import com.ibm.ram.internal.rich.core.wsmodel.MyInformation;
import com.ibm.ram.internal.rich.core.wsmodel.SearchQuery;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IViewActionDelegate;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchPart;

/**
 * An action delegate used for the popup menu contribution in the Local Respositories View
 * for removing the search queries from the tree directly.
 */
public class DeleteSearchQueryActionDelegate implements IObjectActionDelegate, IViewActionDelegate {
	/**
	 * Refilled on every selection change; run reads it, so it holds only the latest selection's
	 * queries.
	 */
	private List<SearchQuery> queries = new ArrayList<SearchQuery>();
	
	public DeleteSearchQueryActionDelegate() {
		super();
	}

	/*
	 * @see IObjectActionDelegate#setActivePart(IAction, IWorkbenchPart)
	 */
	public void setActivePart(IAction action, IWorkbenchPart targetPart) {
	}

    /*
	 * @see IActionDelegate#run(IAction)
	 */
	public void run(IAction action) {
		for (int qq=0; qq<queries.size(); qq++) {
			SearchQuery searchQuery = queries.get(qq);
			EObject con = searchQuery.eContainer();
			// A query whose container is not a MyInformation, including a detached query with no
			// container, is left where it is.
			if (con instanceof MyInformation) {
				MyInformation my = (MyInformation)con;
				my.getQueries().remove(searchQuery);
			}
		}
	}

	/*
	 * @see IActionDelegate#selectionChanged(IAction, ISelection)
	 */
	public void selectionChanged(IAction action, ISelection selection) {
	    // Cleared first so that a null, empty or non-structured selection leaves nothing for run
	    // to delete.
	    queries.clear();
	    
		if ((selection == null) || selection.isEmpty())
			return;
		if (!(selection instanceof IStructuredSelection))
			return;

		IStructuredSelection sel = (IStructuredSelection) selection;
		Iterator iterator = sel.iterator();
		while (iterator.hasNext()) {
		    Object o = iterator.next();
		    // Other node types in a mixed selection are skipped.
		    if (o instanceof SearchQuery) {
		        SearchQuery q = (SearchQuery)o;
		        queries.add(q);
		    }
		}
	}

	public void init(IViewPart view) {
	}
}
