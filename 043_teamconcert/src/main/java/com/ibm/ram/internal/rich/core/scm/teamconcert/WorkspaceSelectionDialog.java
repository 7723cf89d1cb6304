/*
 * Dialog that lets the user pick one repository workspace from those the provider lists.
 * createDialogArea fetches the workspaces once, while the area is built, and adds their names to a
 * single-selection list in array order. The list row index therefore maps straight to the
 * workspaces array. okPressed stores the chosen connection before the dialog closes, so
 * getWorkspaceConnection, called after open returns, gives that choice, or null after a cancel or
 * with no row selected.
 */
package com.ibm.ram.internal.rich.core.scm.teamconcert;

import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.scm.client.IWorkspaceConnection;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Shell;

/**
 * Asks the user for the repository workspace to load an asset's component into, from those that
 * the provider gives.
 */
public class WorkspaceSelectionDialog extends TitleAreaDialog {

	private final FilteredLoadLocationsProvider provider;

	/**
	 * Starts empty so that a failed fetch leaves zero rows and okPressed never indexes past the
	 * array.
	 */
	private IWorkspaceConnection[] workspaces = new IWorkspaceConnection[0];

	private IWorkspaceConnection selected;

	private List list;

	public WorkspaceSelectionDialog(Shell parentShell, FilteredLoadLocationsProvider provider) {
		super(parentShell);
		this.provider = provider;
	}

	protected Control createDialogArea(Composite parent) {
		Composite area = (Composite) super.createDialogArea(parent);
		list = new List(area, SWT.SINGLE | SWT.BORDER | SWT.V_SCROLL);
		list.setLayoutData(new GridData(GridData.FILL_BOTH));
		try {
			workspaces = provider.getLoadLocations(new NullProgressMonitor());
		} catch (TeamRepositoryException e) {
			// The error is shown in the title area and the dialog still opens, with an empty list.
			setMessage(e.getMessage(), IMessageProvider.ERROR);
		}
		for (int i = 0; i < workspaces.length; i++) {
			list.add(workspaces[i].getName());
		}
		return area;
	}

	protected void okPressed() {
		int index = list.getSelectionIndex();
		// getSelectionIndex gives -1 when no row is selected, which stores null.
		selected = index >= 0 ? workspaces[index] : null;
		// The selection is read before super.okPressed, which closes the dialog and disposes the
		// list.
		super.okPressed();
	}

	/**
	 * The workspace chosen, or null where none was.
	 */
	public IWorkspaceConnection getWorkspaceConnection() {
		return selected;
	}
}
