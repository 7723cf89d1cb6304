package com.ibm.ram.internal.rich.ui.properties;

import java.util.List;

import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;

/**
 * The rows of the property tree: the property nodes of the input list, each with its child nodes.
 */
public class PropertyTreeContentProvider implements ITreeContentProvider {

	public Object[] getElements(Object inputElement) {
		return inputElement instanceof List ? ((List) inputElement).toArray() : new Object[0];
	}

	public Object[] getChildren(Object parentElement) {
		PropertyNode[] children = ((PropertyNode) parentElement).getChildrenNodes();
		return children == null ? new Object[0] : children;
	}

	public Object getParent(Object element) {
		return null;
	}

	public boolean hasChildren(Object element) {
		return ((PropertyNode) element).getChildrenNodes() != null;
	}

	public void dispose() {
	}

	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
	}
}
