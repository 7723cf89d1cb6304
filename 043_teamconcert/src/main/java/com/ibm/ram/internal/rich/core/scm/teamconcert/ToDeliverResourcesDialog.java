/*
 * A modeless dialog that lists workspace resources by full path, with workbench icons, and offers
 * only a Cancel button. The resources list is set once as the table viewer's input, so
 * setUnCheckedInResources changes what is shown by editing that same list. It then refreshes the
 * viewer only while the table exists, so it may be called before the dialog area is built or after
 * it is closed.
 */
package com.ibm.ram.internal.rich.core.scm.teamconcert;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.core.resources.IResource;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TrayDialog;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.model.WorkbenchLabelProvider;

public class ToDeliverResourcesDialog extends TrayDialog {

	protected ToDeliverResourcesDialog(Shell shell) {
		super(shell);
	}

	/**
	 * This same instance is the viewer input; reassigning it instead of mutating it would detach
	 * it from the table.
	 */
	private List<IResource> resources = new ArrayList<IResource>();
	private TableViewer viewer;
	
	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		shell.setText(Messages.ToDeliverResourcesDialog_Title);
		shell.setSize(600, 250);	
		// Turning off blocking makes open() return at once instead of running its own event loop;
		// getShellStyle repeats the call.
		setBlockOnOpen(false);
	}

	protected int getShellStyle() {
		setBlockOnOpen(false);
		// The style has no modal flag, so the dialog does not block other windows.
		return SWT.BORDER | SWT.TITLE | SWT.RESIZE;
	}
	
	protected void createButtonsForButtonBar(Composite parent) {
		// Replaces the default buttons, so the dialog has no OK button.
		createButton(parent, IDialogConstants.CANCEL_ID, IDialogConstants.CANCEL_LABEL, false);
	}

	protected Control createDialogArea(Composite parent) {

		Composite composite = (Composite) super.createDialogArea(parent);

		Label label = new Label(composite, SWT.WRAP);
		label.setText(Messages.ToDeliverResourcesDialog_Message);
		label.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		viewer = new TableViewer(composite);
		GridData gd = new GridData(GridData.FILL_BOTH);
		gd.widthHint = 600;
		viewer.getTable().setLayoutData(gd);
		
		viewer.setContentProvider(new IStructuredContentProvider() {

			public Object[] getElements(Object inputElement) {
				// Only a List input yields rows; any other input returns null.
				if (inputElement instanceof List) {
					@SuppressWarnings("unchecked")
					List<IResource> resourceList = (List<IResource>) inputElement;
					return resourceList.toArray();
				}
				return null;
			}

			public void dispose() {
				// nothing to dispose
			}

			public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
				// nothing to do
			}
			
		});
		
		viewer.setLabelProvider(new LabelProvider() {

			// This label provider owns the workbench provider and disposes it in dispose below.
			WorkbenchLabelProvider lp = new WorkbenchLabelProvider();
			
			public Image getImage(Object element) {
				return lp.getImage(element);
			}

			public void dispose() {
				lp.dispose();
				super.dispose();
			}

			public String getText(Object element) {
				if (element instanceof IResource) {
					IResource resource = (IResource) element;
					// Resources are labelled with their workspace-relative full path, not their
					// bare name, so files with the same name stay distinct.
					return resource.getFullPath().toString();
				}
				return lp.getText(element);
			}
			
		});
		
		viewer.setInput(resources);
		
		return composite;
	
	}

	
	public void setUnCheckedInResources(IResource[] uncheckedIn) {
		resources.clear();
		if (uncheckedIn != null) {
			resources.addAll(Arrays.asList(uncheckedIn));
		}
		// viewer is null until createDialogArea runs, and its table is disposed once the dialog
		// closes; in both cases only the list is updated.
		if (viewer != null && !viewer.getTable().isDisposed()) {
			viewer.refresh();
		}
	}
	
	
	
}
