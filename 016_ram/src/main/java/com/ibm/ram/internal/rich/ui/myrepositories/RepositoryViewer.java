package com.ibm.ram.internal.rich.ui.myrepositories;

import org.eclipse.jface.viewers.TreeViewer;

/**
 * A simple interface that includes a get for a viewer.
 */
public interface RepositoryViewer {

	/**
	 * 
	 * @return the viewer
	 */
	public TreeViewer getViewer();
}
