package com.ibm.ram.internal.rich.ui.editor.action;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.search.ui.NewSearchUI;
import org.eclipse.ui.IViewActionDelegate;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchWindow;

public class OpenSearchDialogAction implements IViewActionDelegate {
    // The view that we're attached to
    public IViewPart view;

    /**
     * Initializes this action delegate with the view it is working with.
     */
    public void init(IViewPart view){
        this.view = view;
    }

    public void run(){};
    public void selectionChanged(IAction action, ISelection selection){};
    /**
     * A null page id leaves the choice of search page to the search dialog.
     */
    public static void OpenRASSearchDialog(IWorkbenchWindow window, String theRepositoryInstanceId) {
        NewSearchUI.openSearchDialog(window, null);
    };
    /**
     * The delegate entry point forwards to run().
     */
    public void run(IAction action) {
        run();
    }
}
