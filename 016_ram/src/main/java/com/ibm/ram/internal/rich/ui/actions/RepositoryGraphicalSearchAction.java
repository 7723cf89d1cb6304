/*
 * Opens the repository editor for each chosen connection and, when the flag set at construction is
 * true, turns that editor to its visual browse page. Editors open one after another in the active
 * workbench page. A connection whose editor fails to open is logged and skipped, so the rest still
 * open.
 */
package com.ibm.ram.internal.rich.ui.actions;

import com.ibm.ram.internal.rich.ui.repository.RepositoryEditorInput;

import org.apache.log4j.Logger;
import org.eclipse.jface.action.IAction;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.forms.editor.FormEditor;
import org.eclipse.ui.ide.IDE;

/**
 * Action for performing a graphical browse of the repository
 */
public class RepositoryGraphicalSearchAction extends AbstractRepositoryConnectionActionDelegate {

  public static final String ID = "com.ibm.ram.rich.ui.action.myrepositories.searchGraphicalRepositoryConnection"; //$NON-NLS-1$
  
	private static Logger logger = Logger.getLogger(RepositoryGraphicalSearchAction.class.getName());

  /**
   * Defaults to true, so the no-argument constructor always turns to the visual browse page.
   */
  private boolean initializeVisualBrowse=true;
  
  public RepositoryGraphicalSearchAction(){
	  
  }
  
  /**
   * Constructor
   * 
   * @param showVisualBrowsePage
   *            true to show the visual browse page, false to show the last selected page
   */
  public RepositoryGraphicalSearchAction(boolean showVisualBrowsePage) {
    initializeVisualBrowse = showVisualBrowsePage;
  }

  public void run(IAction action) {
	  if (connections != null) {
		  for (int cc=0; cc<connections.length; cc++) {
		      try {
		    	  IEditorPart repositoryEditor = IDE.openEditor(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage(),new RepositoryEditorInput(connections[cc]), "com.ibm.ram.rich.ui.editor.repository"); //$NON-NLS-1$
		      // Only a FormEditor can be turned to another page; any other editor type stays on
		      // the page it opened with.
		      if (initializeVisualBrowse && repositoryEditor instanceof FormEditor) {
		          FormEditor formEditor = (FormEditor) repositoryEditor;
		          formEditor.setActivePage("com.ibm.ram.internal.rich.ui.repository.VisualBrowsePage"); //$NON-NLS-1$
		        }
		      } catch (PartInitException e) {
		    	  // Logged only as a warning; the loop goes on to the next connection.
		    	  logger.warn("Unable to open graphical search for connection", e); //$NON-NLS-1$
		      }

		  }
	      
	  }
  }

  public void init(IViewPart view) {
	super.init(view);
	

  }
  
}
