/*
 * Shows a resizable dialog with only an OK button that lists the given workspace resources in a
 * table. The constructor keeps the array as a list; createDialogArea feeds that list to a
 * TableViewer whose content provider drops projects and whose label provider shows each resource's
 * workspace path without its leading slash, with icons from the decorating workbench label
 * provider.
 */
package com.ibm.ram.internal.rich.ui.scm;

import com.ibm.ram.internal.rich.ui.util.Messages;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.core.resources.IResource;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TrayDialog;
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
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.model.WorkbenchLabelProvider;

public class InvalidUCMResourcesDialog extends TrayDialog {
	                                                           
	private List resources = new ArrayList();
    	
	
	public InvalidUCMResourcesDialog(Shell shell, IResource[] resources) {
		super(shell);
		setShellStyle(getShellStyle() | SWT.RESIZE);
		// Arrays.asList returns a fixed-size view of the array, so getElements works on a copy
		// before it removes anything.
		this.resources = Arrays.asList(resources);
	}
    
    
	 protected void configureShell(Shell newShell) {
	        super.configureShell(newShell);
	        newShell.setText(Messages.InvalidUCMResourcesDialog_DialogTitle);
	 }
	 
	 protected void createButtonsForButtonBar(Composite parent) {
	    createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);
	 }
	 
	 protected Control createDialogArea(Composite parent) {
         Composite content = (Composite) super.createDialogArea(parent);
         Composite composite = new Composite(content, SWT.NONE);
         composite.setLayout(new GridLayout());
         composite.setLayoutData(new GridData(GridData.FILL_BOTH));
         final TableViewer tableViewer= new TableViewer(composite);
         tableViewer.getTable().setLayoutData(new GridData(GridData.FILL_BOTH));
         tableViewer.setLabelProvider(new ILabelProvider() {
        	// The wrapped provider supplies the images and the text of elements that are not
        	// resources, and it is disposed along with this one.
        	ILabelProvider wbLabelProvider = WorkbenchLabelProvider.getDecoratingWorkbenchLabelProvider();
			public void addListener(ILabelProviderListener listener) {
			
			}

			public void dispose() {
				wbLabelProvider.dispose();
				wbLabelProvider = null;
			}

			public Image getImage(Object element) {
				return wbLabelProvider.getImage(element);
				
			}

			public String getText(Object element) {
				if (element instanceof IResource){
					IResource resource = (IResource) element;
					String path = resource.getFullPath().toString();
					// Example: /proj/src/A.java is shown as proj/src/A.java.
					if (path.startsWith(Character.toString('/')))
						path = path.substring(Character.toString('/').length());
					return path;
				}  else
					return wbLabelProvider.getText(element);
			}

			public boolean isLabelProperty(Object element, String property) {
				// False means that no property change forces a label to be redrawn.
				return false;
			}

			public void removeListener(ILabelProviderListener listener) {
			}
         });
         tableViewer.setContentProvider(new IStructuredContentProvider(){

			public void dispose() {	
			}

			public Object[] getElements(Object inputElement) {
				Object[] elements = new Object[0];
				// Any input that is not a List yields an empty table.
				if (inputElement instanceof List) {
					List resourcesList = new ArrayList((List) inputElement);					
					// projects are not listed, remove them
					for (int index = 0; index < resourcesList.size(); index++) {
						IResource resource = (IResource) resourcesList.get(index);
						if (resource.getType() == IResource.PROJECT ){
							resourcesList.remove(resource);
							// Stepping the index back after a removal keeps the element that
							// shifted into this slot from being skipped.
							index--;
						}
					}
					elements = resourcesList.toArray();
				} 
				
				return elements;
			}

			public void inputChanged(Viewer viewer, Object oldInput,
					Object newInput) {
			
			}
		     
         });
         tableViewer.setInput(resources);
         return content;

	}

    protected Point getInitialSize() {
        // The dialog opens at 500 by 300 pixels and can still be resized.
        return new Point(500, 300);
    }
}
