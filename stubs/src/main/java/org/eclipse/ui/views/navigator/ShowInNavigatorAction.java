/* Stand-in for the workbench's ShowInNavigatorAction, which the served org.eclipse.ui.ide no longer
 * holds (its resource navigator is gone): the selected resources are shown in the Project Explorer,
 * the navigator that the workbench has now. */
package org.eclipse.ui.views.navigator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.resources.IResource;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.actions.SelectionProviderAction;
import org.eclipse.ui.part.ISetSelectionTarget;

/**
 * Shows the resources of the selection in the navigator; enabled while the selection holds one.
 */
public class ShowInNavigatorAction extends SelectionProviderAction {

	private final IWorkbenchPage page;

	public ShowInNavigatorAction(IWorkbenchPage page, ISelectionProvider viewer) {
		super(viewer, "Show in Navigator"); //$NON-NLS-1$
		this.page = page;
	}

	private List<IResource> getResources(IStructuredSelection selection) {
		List<IResource> resources = new ArrayList<IResource>();
		for (Iterator<?> it = selection.iterator(); it.hasNext();) {
			Object element = it.next();
			if (element instanceof IResource) {
				resources.add((IResource) element);
			}
		}
		return resources;
	}

	public void run() {
		List<IResource> resources = getResources(getStructuredSelection());
		if (resources.isEmpty()) {
			return;
		}
		try {
			IViewPart view = page.showView(IPageLayout.ID_PROJECT_EXPLORER);
			if (view instanceof ISetSelectionTarget) {
				((ISetSelectionTarget) view).selectReveal(new StructuredSelection(resources));
			}
		} catch (PartInitException e) {
			// the navigator cannot be opened: nothing is shown
		}
	}

	public void selectionChanged(IStructuredSelection selection) {
		setEnabled(!getResources(selection).isEmpty());
	}
}
