/*
 * Builds a repository editor page whose body is filled by a GraphicalSearchManager bound to the
 * editor's repository; the page registers under the fixed ID and takes its title from Messages.
 */
package com.ibm.ram.internal.rich.ui.repository;

import com.ibm.ram.internal.rich.ui.util.HelpIds;
import com.ibm.ram.internal.rich.ui.util.Messages;

import org.eclipse.swt.layout.GridLayout;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.forms.IManagedForm;

public class VisualBrowsePage extends RepositoryFormPage {

 public static final String ID = "com.ibm.ram.internal.rich.ui.repository.VisualBrowsePage"; //$NON-NLS-1$

 
 public VisualBrowsePage(RepositoryEditor editor) {
  super(editor, ID, Messages.VisualBrowsePage_Title);
 }

 @Override
 protected void createFormContent(IManagedForm managedForm) {
  // Base form content is built first, then help, layout and the search view are applied to that
  // form's body.
  super.createFormContent(managedForm);
  PlatformUI.getWorkbench().getHelpSystem().setHelp(managedForm.getForm().getBody().getParent(), HelpIds.CONTEXT_REPOSITORY_EDITOR_VISUAL_BROWSE_PAGE);
  // A default GridLayout has one column.
  managedForm.getForm().getBody().setLayout(new GridLayout());
  GraphicalSearchManager mgr = new GraphicalSearchManager();
  mgr.createGraphicalSearch(managedForm.getForm().getBody(), this.getRepository());
 }
 
}
