package com.ibm.ram.internal.rich.ui.actions;

import com.ibm.ram.internal.rich.core.model.ArtifactInformationBuilder;
import com.ibm.ram.internal.rich.core.wsmodel.ArtifactInformation;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.resources.IResource;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.views.navigator.ShowInNavigatorAction;

/**
 * An extension to the default ShowInNavigatorAction that will transform a
 * selection that contains a RAM ArtifactInformation to show the IResource
 * instead, if one is available
 * 
 * 
 */
public class RAMShowInNavigatorAction extends ShowInNavigatorAction {
	/**
	 * Constructs the action.
	 * 
	 * @param page
	 *            the workbench page this action is associated with
	 * @param viewer
	 *            the part (viewer) this action is associated with
	 */
	public RAMShowInNavigatorAction(IWorkbenchPage page, ISelectionProvider viewer) {
		super(page, viewer);
	}
	
	/**
	 * Both the incoming selection and the one read back are transformed, so the base action sees
	 * workspace resources wherever they are available.
	 */
	public void selectionChanged(IStructuredSelection selection) {
		super.selectionChanged(transformSelection(selection));
	}
	
	public IStructuredSelection getStructuredSelection() {
		return transformSelection(super.getStructuredSelection());
	}
	
	/**
	 * Swaps each ArtifactInformation for its workspace resource, but only when that resource
	 * exists and is accessible. Other items, and artifacts with no usable resource, are kept as
	 * they are, in the same order. A null or empty selection is returned unchanged.
	 */
	private IStructuredSelection transformSelection(IStructuredSelection selection) {
		if(selection != null && !selection.isEmpty()) {
			Iterator itr = selection.iterator();
			if(itr != null) {
				List selections = new ArrayList();
				while(itr.hasNext()) {
					Object object = itr.next();
					if(object instanceof ArtifactInformation) {
						ArtifactInformation artifact = (ArtifactInformation)object;
						IResource resource = ArtifactInformationBuilder.getIResource(artifact);
						if(resource != null && resource.isAccessible() ) {
							object = resource;
						}
					}
					selections.add(object);
				}
				// The result is a new selection; the caller's selection object is not modified.
				selection = new StructuredSelection(selections);
			}
		}
		return selection;
	}
}
