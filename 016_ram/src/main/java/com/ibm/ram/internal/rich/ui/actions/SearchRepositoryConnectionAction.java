/*
 * Limits a search to the chosen connections and brings up the search input view. First every
 * repository is deselected, then each chosen connection is marked selected and the selection is
 * saved, so the search covers exactly this set. A failed deselect or save shows an error dialog
 * but does not stop the later steps.
 */
package com.ibm.ram.internal.rich.ui.actions;

import com.ibm.ram.internal.rich.core.exceptions.RepositoryException;
import com.ibm.ram.internal.rich.core.model.RepositoriesManager;
import com.ibm.ram.internal.rich.ui.UIExtensionPlugin;
import com.ibm.ram.internal.rich.ui.search.SearchInputView;
import com.ibm.ram.internal.rich.ui.util.ErrorReporter;
import com.ibm.ram.internal.rich.ui.util.Messages;
import com.ibm.ram.internal.rich.ui.util.WorkbenchUtilities;

import java.io.IOException;

import org.eclipse.core.runtime.Status;
import org.eclipse.jface.action.IAction;

/**
 * Action for performing a search on the repository connection
 */
public class SearchRepositoryConnectionAction extends AbstractRepositoryConnectionActionDelegate {

  public void run(IAction action) {
    
    //first need to deselect all selected repositories
    try {
      RepositoriesManager.getInstance().deselectAll();
    } catch (RepositoryException e) {
      ErrorReporter.openErrorDialog(shell.getDisplay(), e);
    }
    
    //now select the set on which the user wants to search
    for (int cc=0; cc<connections.length; cc++) {
      connections[cc].setSelected(true);
    }
    
    try {
      RepositoriesManager.getInstance().save();     
    } catch (IOException e) {
      ErrorReporter.openErrorDialog(shell.getDisplay(), e);
    }
        
    SearchInputView searchView = (SearchInputView) WorkbenchUtilities.showView("com.ibm.ram.rich.ui.search.SearchInputView"); //$NON-NLS-1$
    // A null view means the search view could not be shown, and the user gets an error dialog with
    // a status.
    if (searchView == null) {
      ErrorReporter.openErrorDialog(shell.getDisplay(), Messages.RepositoryNavigatorView_Search_Repository_ActionName,
          new Status(Status.ERROR, UIExtensionPlugin.getPluginId(), Status.ERROR, Messages.UNABLE_TO_SHOW_SEARCH_VIEW, null));
    }

  }
}
