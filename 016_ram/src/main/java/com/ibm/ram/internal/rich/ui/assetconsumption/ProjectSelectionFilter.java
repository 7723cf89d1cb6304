package com.ibm.ram.internal.rich.ui.assetconsumption;

import org.eclipse.core.resources.IProject;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;

/**
 * Filter for projects that should not be shown. 
 * For example, projects that begin with a . are considered internal and should not be shown.
 * 
 *
 */
public class ProjectSelectionFilter extends ViewerFilter {
	
	/**
	 * Elements that are not projects always pass; only projects whose name starts with ".", such
	 * as ".hidden", are removed.
	 */
	public boolean select(Viewer viewer, Object parentElement, Object element) {
		
		if (element instanceof IProject)
		{
			IProject prj = (IProject)element;
			
			// Filter out project that start with . -- These projects are 
			// considered internal and should not be included
			if (prj.getName().startsWith(".")) //$NON-NLS-1$
				return false;
			
			
		}
		return true;
	}

}
