package com.ibm.ram.internal.rich.ui.rambuild;

import com.ibm.ram.internal.rich.core.builder.RAMNature;
import com.ibm.ram.internal.rich.ui.assetconsumption.ProjectSelectionFilter;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.viewers.Viewer;

/**
 * Prevents projects that have the RAM nature from showing in a list.
 */
public class RAMNatureProjectFilter extends ProjectSelectionFilter {

	/**
	 * Elements the base filter rejects stay hidden; the projects it accepts are checked for the RAM
	 * nature. Everything else returns true.
	 */
	@Override
	public boolean select(Viewer viewer, Object parentElement, Object element) {
		boolean select = super.select(viewer, parentElement, element);
		// Require that standard ProjectSelectionFilter default to selected
		// Then, don't allow a selection if project has RAM nature.
		if (select
				&& (element instanceof IProject) ) {
			IProject project = (IProject) element;
			try {
				if (RAMNature.hasRAMNature(project))
					select = false;
			} catch (CoreException e) {
				e.printStackTrace();
			}
		}
		return select;
	}

}
