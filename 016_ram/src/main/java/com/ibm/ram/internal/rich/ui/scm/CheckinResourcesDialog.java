/*
 * Shows a resizable warning dialog that asks, with Yes and No buttons, whether to submit even
 * though SCM information is not recorded. The resources passed in appear in a collapsed,
 * expandable table that lists only non-project resources, by workspace path without the leading
 * slash. Expanding the table makes the shell 150 pixels taller, and collapsing it restores the
 * height the shell had before the first expansion. Pressing Yes saves the automaticCheckin flag to
 * the plugin preference store before the dialog closes.
 */
package com.ibm.ram.internal.rich.ui.scm;

import com.ibm.ram.internal.rich.ui.UIExtensionPlugin;
import com.ibm.ram.internal.rich.ui.util.HelpIds;
import com.ibm.ram.internal.rich.ui.util.ImageUtil;
import com.ibm.ram.internal.rich.ui.util.Messages;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.core.resources.IResource;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TrayDialog;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.forms.events.ExpansionAdapter;
import org.eclipse.ui.forms.events.ExpansionEvent;
import org.eclipse.ui.forms.widgets.ExpandableComposite;
import org.eclipse.ui.model.WorkbenchLabelProvider;

public class CheckinResourcesDialog extends TrayDialog {	
	/**
	 * Replaced in the constructor by a fixed-size list backed by the caller's array.
	 */
	private List resources = new ArrayList();
	
	private boolean automaticCheckin = false;

	/**
	 * Adds SWT.RESIZE to the inherited style, so the user can resize the dialog as well as the
	 * expansion listener.
	 */
	public CheckinResourcesDialog(Shell parentShell, IResource [] resources) {
		super(parentShell);
		setShellStyle(getShellStyle() | SWT.RESIZE);
		this.resources = Arrays.asList(resources);
	}

	/**
	 * Configures a newly created shell prior to it being opened.
	 */
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		
		// Links the shell to its help context, so the help key opens check-in help.
		PlatformUI.getWorkbench().getHelpSystem().setHelp(newShell, HelpIds.CONTEXT_SCM_CHECKIN_DIALOG);
		newShell.setText(Messages.CheckinResourcesDialog_Title);
	}
	
	protected Control createDialogArea(Composite parent) {
		Composite container = (Composite)super.createDialogArea(parent);
		
		Composite content = new Composite(container, SWT.NONE);
		GridData gridData = new GridData(GridData.FILL_BOTH);
		content.setLayoutData(gridData);
		// Two columns: icons go in the first and text in the second. Empty labels fill the first
		// column, so later rows line up under the warning text.
		GridLayout gridLayout = new GridLayout(2, false);
		content.setLayout(gridLayout);
		
		Label image = new Label(content, SWT.NONE);
		image.setImage(ImageUtil.WARNING_IMAGE);
		image.setLayoutData(new GridData(GridData.VERTICAL_ALIGN_BEGINNING));

		Label label2 = new Label(content, SWT.NONE);
		label2.setText(Messages.CheckinResourcesDialog_SubmitWithoutRecordingSCMInfo);
		GridData gd1 = new GridData(GridData.FILL_HORIZONTAL);
		
		label2.setLayoutData(gd1);
		
		new Label(content, SWT.NONE);
		Label label = new Label(content, SWT.WRAP);
		gd1 = new GridData(GridData.FILL_HORIZONTAL);
		// A fixed width hint gives the SWT.WRAP label a width to wrap at, rather than growing to
		// fit one long line.
		gd1.widthHint = 400;
		
		label.setLayoutData(gd1);
		label.setText(Messages.CheckinResourcesDialog_DeliverMessage);
		
		new Label(content, SWT.NONE);
				
		final ExpandableComposite ec = new ExpandableComposite(content, SWT.NONE);
		ec.setText(Messages.CheckinResourcesDialog_ResourcesNotCheckedIn);
		GridData gd = new GridData(GridData.FILL_BOTH);
		ec.setLayoutData(gd);
		
		ec.addExpansionListener(new ExpansionAdapter() {
			Point original = null;
			Point newSize = null;
			
			// The size is captured once, on the first change, before the shell has grown. Example:
			// 500x300 gives an expanded size of 500x450.
			public void expansionStateChanging(ExpansionEvent e) {
				if (original == null) {
					original = getShell().getSize();
					newSize = new Point(original.x, original.y + 150);
				}
				super.expansionStateChanging(e);
			}

			public void expansionStateChanged(ExpansionEvent e) {
				if (ec.isExpanded()) {
					getShell().setSize(newSize);
				} else {
					getShell().setSize(original);
				}
			}
		}); 		
		
		TableViewer tableViewer = new TableViewer(ec);
		gd = new GridData(GridData.FILL_BOTH);
		tableViewer.getTable().setLayoutData(gd);
		tableViewer.setLabelProvider(new ILabelProvider() {
			ILabelProvider wbLabelProvider = WorkbenchLabelProvider.getDecoratingWorkbenchLabelProvider();
			
			public Image getImage(Object element) {
				return wbLabelProvider.getImage(element);
			}

			public String getText(Object element) {
				if (element instanceof IResource) {
					IResource resource = (IResource)element;
					String path = resource.getFullPath().toString();
					// Example: "/proj/src/A.java" is shown as "proj/src/A.java".
					if (path.startsWith(Character.toString('/'))) {
						path = path.substring(Character.toString('/').length());
					}
					
					return path;
				}
				return wbLabelProvider.getText(element);
			}

			public void addListener(ILabelProviderListener listener) {}

			// Disposes the shared workbench label provider together with the table's provider.
			public void dispose() {
				wbLabelProvider.dispose();
				wbLabelProvider = null;
			}

			public boolean isLabelProperty(Object element, String property) {
				return false;
			}

			public void removeListener(ILabelProviderListener listener) {}
		});
		
		tableViewer.setContentProvider(new IStructuredContentProvider() {

			public Object[] getElements(Object inputElement) {
				Object[] elements = new Object[0];
				if (inputElement instanceof List) {
					// The input is copied because the Arrays.asList list from the constructor does
					// not support remove.
					List resourcesList = new ArrayList((List)inputElement);					
					for(int c = 0; c < resourcesList.size(); c++) {
						IResource r = (IResource)resourcesList.get(c);
						if (r.getType() == IResource.PROJECT) {
							resourcesList.remove(r);
							// Steps back after a removal so the element that moved into this index
							// is also checked.
							c--;
						}
					}
					
					elements = resourcesList.toArray();
					
					return elements;
				}
								
				return elements;
			}

			public void dispose() {}

			public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {}
			
		});
		tableViewer.setInput(resources);
		
		ec.setClient(tableViewer.getTable());
		// The table starts collapsed.
		ec.setExpanded(false);
		
		return content;
	}
	
	protected Point getInitialSize() {
		return super.getInitialSize();
	}
	
	protected void updateButtons() {
		// Guards against a button that is not yet created or already disposed.
		if (getButton(IDialogConstants.OK_ID) != null && getButton(IDialogConstants.OK_ID).isDisposed() == false) {
			getButton(IDialogConstants.OK_ID).setEnabled(isOKEnabled());
		}
		
	}
	
	/**
	 * Always true as written, so OK stays enabled.
	 */
	protected boolean isOKEnabled() {
		
		return true;
	}
	
	protected void okPressed() {
		IPreferenceStore preferenceStore = UIExtensionPlugin.getDefault().getPreferenceStore();
		// Stores the automaticCheckin field's value before the dialog closes.
		preferenceStore.setValue("PREF_KEY_SCM_AUTOMATIC_CHECKIN_ARTIFACTS", automaticCheckin); //$NON-NLS-1$
		
		super.okPressed();
	}
	
	protected void createButtonsForButtonBar(Composite parent) {
    	// OK is shown as Yes and is the default button, and Cancel is shown as No.
    	createButton(parent, IDialogConstants.OK_ID, IDialogConstants.YES_LABEL,
                true);
    	createButton(parent, IDialogConstants.CANCEL_ID, IDialogConstants.NO_LABEL, false);
    }
}
