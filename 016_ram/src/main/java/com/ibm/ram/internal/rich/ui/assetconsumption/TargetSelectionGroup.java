package com.ibm.ram.internal.rich.ui.assetconsumption;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.ui.model.WorkbenchContentProvider;
import org.eclipse.ui.model.WorkbenchLabelProvider;

/**
 * A tree of the workspace's projects (and their folders, unless projects only) to choose the
 * target container from. The chosen container is the group's data; each choice is told to the
 * listener as a selection event of this group.
 */
public class TargetSelectionGroup extends Composite {

	private final TreeViewer viewer;

	/**
	 * @param allowNewContainerName not used: the container is chosen among those that exist
	 * @param selectAny whether any container may be chosen; otherwise only a project is
	 */
	public TargetSelectionGroup(Composite parent, final Listener listener, boolean allowNewContainerName,
			String message, final boolean showClosedProjects, int heightHint, int sizingTextFieldWidth,
			final boolean projectsOnly, ViewerFilter selectionFilter, final boolean selectAny) {
		super(parent, SWT.NONE);
		setLayout(new GridLayout());
		setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		if (message != null) {
			new Label(this, SWT.WRAP).setText(message);
		}
		viewer = new TreeViewer(this, SWT.SINGLE | SWT.BORDER);
		GridData data = new GridData(SWT.FILL, SWT.FILL, true, true);
		data.widthHint = sizingTextFieldWidth;
		if (heightHint > 0) {
			data.heightHint = heightHint;
		}
		viewer.getTree().setLayoutData(data);
		viewer.setContentProvider(new WorkbenchContentProvider());
		viewer.setLabelProvider(WorkbenchLabelProvider.getDecoratingWorkbenchLabelProvider());
		viewer.addFilter(new ViewerFilter() {
			public boolean select(Viewer v, Object parentElement, Object element) {
				if (element instanceof IProject) {
					return showClosedProjects || ((IProject) element).isOpen();
				}
				return element instanceof IContainer && !projectsOnly;
			}
		});
		if (selectionFilter != null) {
			viewer.addFilter(selectionFilter);
		}
		viewer.addSelectionChangedListener(new ISelectionChangedListener() {
			public void selectionChanged(SelectionChangedEvent event) {
				Object chosen = ((IStructuredSelection) event.getSelection()).getFirstElement();
				setData(chosen instanceof IContainer && (selectAny || chosen instanceof IProject) ? chosen : null);
				if (listener != null) {
					Event changeEvent = new Event();
					changeEvent.type = SWT.Selection;
					changeEvent.widget = TargetSelectionGroup.this;
					listener.handleEvent(changeEvent);
				}
			}
		});
		viewer.setInput(ResourcesPlugin.getWorkspace());
	}

	/** The full path of the chosen container, or null. */
	public IPath getContainerFullPath() {
		return getData() instanceof IContainer ? ((IContainer) getData()).getFullPath() : null;
	}

	public void setSelectedContainer(IContainer container) {
		viewer.setSelection(new StructuredSelection(container), true);
	}
}
