/*
 * Lets the user choose which of the Search Results view's columns appear, using a checked-list
 * dialog. init stores the view, and run must come after it because run reads the view's fields.
 * run lists every entry of view.allColumns in the dialog and pre-checks those whose indexes are in
 * view.shownColumns. On OK it maps each checked object back to its index in allColumns, stores the
 * new index array in shownColumns and calls populateTable. The nested dialog shows each column by
 * name and flags an error while nothing is checked.
 */
package com.ibm.ram.internal.rich.ui.search;

import com.ibm.ram.internal.rich.ui.UIExtensionPlugin;
import com.ibm.ram.internal.rich.ui.util.HelpIds;
import com.ibm.ram.internal.rich.ui.util.Messages;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IViewActionDelegate;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.CheckedTreeSelectionDialog;

/**
 * Action delegate that is attached to the Search Results view that allows the user
 * to select which columns are shown.
 */
public class SelectColumnsViewAction implements IViewActionDelegate
{
  /**
   * TreeSelectionDialog for selecting which columns to show.
   */
  private class SelectColumnsDialog extends CheckedTreeSelectionDialog
  {
    private SearchResultsView view = null;

    public SelectColumnsDialog(Shell parent, SearchResultsView view)
    {
      // The label provider shows a ColumnData by its columnName; any other element falls back to
      // LabelProvider's default text.
      super(parent, new LabelProvider()
      {
        public Image getImage(Object element)
        {
          return super.getImage(element);
        }

        public String getText(Object element)
        {
          if (element instanceof SearchResultsView.ColumnData)
          {
            SearchResultsView.ColumnData cdata = (SearchResultsView.ColumnData) element;
            return cdata.columnName;
          }
          return super.getText(element);
        }
      }, new ITreeContentProvider()
      {
        // Every element is a leaf with no children or parent, so the tree shows allColumns as a
        // flat checkable list.
        public Object[] getChildren(Object parentElement)
        {
          return null;
        }

        public Object getParent(Object element)
        {
          return null;
        }

        public boolean hasChildren(Object element)
        {
          return false;
        }

        public Object[] getElements(Object inputElement)
        {
          return view.allColumns;
        }

        public void dispose()
        {
        }

        public void inputChanged(Viewer viewer, Object oldInput, Object newInput)
        {
        }

      });
    }

    protected void configureShell(Shell shell)
    {
      super.configureShell(shell);
      shell.setText(Messages.SelectColumnsViewAction_DialogTitle);
      // Attaches the dialog's context help id to the shell so the help key opens the matching help
      // topic.
      PlatformUI.getWorkbench().getHelpSystem().setHelp(shell, HelpIds.CONTEXT_SELECTCOLUMNS_DIALOG);
    }

    /**
     * Shows an error in the status line at the bottom of this Dialog
     * when no columns are checked.
     */
    protected void updateStatus(IStatus status)
    {
      // Replaces whatever status arrives with an ERROR status while the tree has no checked
      // element, so the status line asks for at least one column; otherwise the incoming status
      // passes through unchanged.
      Object[] currentChecked = this.getTreeViewer().getCheckedElements();
      if (currentChecked == null || currentChecked.length < 1)
        status = new Status(IStatus.ERROR, UIExtensionPlugin.getPluginId(), 4, Messages.SelectColumnsViewAction_AtLeastOneColumn, null);
      super.updateStatus(status);
    }
  }

  /**
   * Set by init; run reads allColumns and shownColumns from it and writes shownColumns back.
   */
  private SearchResultsView view = null;

  /**
   * @see org.eclipse.ui.IViewActionDelegate#init(org.eclipse.ui.IViewPart)
   */
  public void init(IViewPart view)
  {
    this.view = (SearchResultsView) view;

  }

  /**
   * @see org.eclipse.ui.IActionDelegate#run(org.eclipse.jface.action.IAction)
   */
  public void run(IAction action)
  {
    SelectColumnsDialog dialog = new SelectColumnsDialog(view.getSite().getShell(), view);
    List initialSelections = new ArrayList();
    // shownColumns holds indexes into allColumns, so for example {0, 2} pre-checks allColumns[0]
    // and allColumns[2].
    int numColumns = view.shownColumns.length;
    for (int cc = 0; cc < numColumns; cc++)
    {
      initialSelections.add(view.allColumns[view.shownColumns[cc]]);
    }
    dialog.setInput(view.allColumns);
    dialog.setInitialElementSelections(initialSelections);
    if (dialog.open() == Dialog.OK)
    {
      // Each checked element is found in allColumns by a linear equals search, so the new index
      // array follows the order of getResult.
      Object[] newSelected = dialog.getResult();
      int[] newSelectedIndexes = new int[newSelected.length];
      for (int nsc = 0; nsc < newSelected.length; nsc++)
      {
        for (int allC = 0; allC < view.allColumns.length; allC++)
        {
          if (newSelected[nsc].equals(view.allColumns[allC]))
          {
            newSelectedIndexes[nsc] = allC;
            break;
          }
        }
      }
      // shownColumns must be replaced before populateTable is called, because the rebuilt table
      // takes its columns from it.
      view.shownColumns = newSelectedIndexes;
      view.populateTable();
    }
  }

  /**
   * @see org.eclipse.ui.IActionDelegate#selectionChanged(org.eclipse.jface.action.IAction, org.eclipse.jface.viewers.ISelection)
   */
  public void selectionChanged(IAction action, ISelection selection)
  {

  }

}
