package com.ibm.ram.internal.rich.ui.assetconsumption;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;

/**
 * This class is responsible for collecting resources and their containers
 */
public class ResourceAndContainerGroup implements Listener {

	/**
	 * Identifies that there is no problem with the input
	 */
	public static final int PROBLEM_NONE = 0;

	/**
	 * This and the other options below are only read in createContents(), which hands them to the
	 * TargetSelectionGroup.
	 */
	private boolean projectsOnly = false;

	/**
	 * The listener listening for any events from this object - typically used
	 * to notify of errors.
	 */
	private Listener client;

	private boolean showClosedProjects = true;

	// Message that should be included in the buddy control as a result of
	// validation problems
	private String problemMessage = ""; //$NON-NLS-1$

	// Type of the validation problem, if any
	private int problemType = PROBLEM_NONE;

	private TargetSelectionGroup containerGroup;

	// Resource name field
	private Text resourceNameField;

	private ProjectSelectionFilter selectionFilter;

	private static final int SIZING_TEXT_FIELD_WIDTH = 250;

	private boolean selectAny = true;

	/**
	 * Create a new instance of the receiver
	 * @param parent
	 * @param client
	 * @param resourceFieldLabel
	 * @param resourceType
	 * @param showClosedProjects
	 * @param heightHint
	 * @param projectsOnly
	 * @param selectAny
	 */
	public ResourceAndContainerGroup(Composite parent,
			Listener client,String resourceFieldLabel,
			String resourceType,
			boolean showClosedProjects,
			int heightHint,
			boolean projectsOnly,
			boolean selectAny
			) 
	{
		// The default filter hides projects whose names start with ".".
		this(parent,
				client,
				resourceFieldLabel,
				resourceType,
				showClosedProjects,
				heightHint,
				projectsOnly,
				new ProjectSelectionFilter(),
				selectAny);

	}

	/**
	 * Create a new instance of the receiver with a filter
	 * @param parent
	 * @param client
	 * @param resourceFieldLabel
	 * @param resourceType
	 * @param showClosedProjects
	 * @param heightHint
	 * @param projectsOnly
	 * @param selectionFilter
	 * @param selectAny
	 */
	public ResourceAndContainerGroup(Composite parent,
			Listener client,String resourceFieldLabel,
			String resourceType,
			boolean showClosedProjects,
			int heightHint,
			boolean projectsOnly,
			ProjectSelectionFilter selectionFilter,
			boolean selectAny
	) 
	{
		// These fields must be set before createContents(), because it passes them straight to the
		// TargetSelectionGroup.
		this.showClosedProjects = showClosedProjects;
		this.projectsOnly = projectsOnly;
		this.client = client;
		this.selectionFilter = selectionFilter;
		this.selectAny = selectAny;

		createContents(parent, resourceFieldLabel, heightHint);
	}

	/**
	 * Return whether or not all of the values in the group are valid.
	 * 
	 * @return <code>true</code> if all of the values are valid.
	 */
	public boolean areAllValuesValid() {
		// Values are valid only while problemType equals PROBLEM_NONE (0); any other value counts
		// as a problem.
		if (problemType == PROBLEM_NONE){
			return true;
		}

		return false;
	}

	/**
	 * Creates the necessary widgets for collecting the resource and it's container
	 * 
	 * @param parent
	 *            the parent control
	 */
	protected void createContents(Composite parent, String resourceLabelString, int heightHint) {
		Font font = parent.getFont();
		// top level group
		Composite composite = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout();
		// Zero margins keep the group's children flush with the parent's edges.
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		composite.setLayout(layout);
		composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		composite.setFont(font);

		// This object is passed as the listener, so events from the container group reach the
		// client through handleEvent().
		containerGroup = new TargetSelectionGroup(composite,
				this,
				true,
				null,
				showClosedProjects,
				heightHint,
				SIZING_TEXT_FIELD_WIDTH,
				projectsOnly,
				selectionFilter,
				selectAny);
	}

	/**
	 * Return the IPath that represents the full path to the container.
	 * 
	 * @return IPath or <code>null<code> if the container name does not
	 *                      represent a valid container
	 */
	public IPath getContainerFullPath() {
		return containerGroup.getContainerFullPath();
	}

	/**
	 * Returns the problem message to display to the user.
	 * 
	 * @return String the error message or <code>null</code> if there is no
	 *               error
	 */
	public String getProblemMessage() {
		return problemMessage;
	}

	/**
	 * Returns the problem type to display to the user.
	 * 
	 * @return int the error type or <code>PROBLEM_NONE</code> if there is no
	 *             error
	 */
	public int getProblemType() {
		return problemType;
	}

	/**
	 * Return the specified resource name in the resource field.
	 * 
	 * @return java.lang.String
	 */
	public String getResource() {
		return resourceNameField.getText();
	}

	/**
	 * Forwards events from the widgets in the group to the client listener.
	 * 
	 * @param e
	 *            org.eclipse.swt.widgets.Event
	 */
	public void handleEvent(Event e) {
		// With no client, events are dropped.
		if (client != null){
			client.handleEvent(e);
		}
	}

	/**
	 * Set the container path. If the path denotes a file, its parent
	 * container is selected.
	 * 
	 * @param path
	 *            IPath
	 */
	public void setContainerFullPath(IPath path) {
		// findMember() returns null for a path not in the workspace, and the current selection is
		// then left unchanged.
		IResource initial = ResourcesPlugin.getWorkspace().getRoot().findMember(path);
		if (initial != null) {
			// A file's parent is a folder or project, both IContainer; for example "/P/src/A.java"
			// selects "/P/src".
			if (!(initial instanceof IContainer)){
				initial = initial.getParent();
			}
			containerGroup.setSelectedContainer((IContainer) initial);
		}
	}

	/**
	 * Set the focus on the widgets in this group.
	 */
	public void setFocus() {
		// Selecting the whole text lets the user's first keystroke replace it.
		resourceNameField.setSelection(0, resourceNameField.getText().length());
		resourceNameField.setFocus();
	}

	/**
	 * Sets the resource in the resourceNameField.
	 * 
	 * @param value
	 */
	public void setResource(String value) {
		resourceNameField.setText(value);
	}
	
}
