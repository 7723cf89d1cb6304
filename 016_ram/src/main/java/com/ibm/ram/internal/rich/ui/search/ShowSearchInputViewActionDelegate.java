/*
 * Opens the search input view by its view id each time the action runs; init and selectionChanged
 * do nothing, so the delegate keeps no state.
 */
package com.ibm.ram.internal.rich.ui.search;

import com.ibm.ram.internal.rich.ui.util.WorkbenchUtilities;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.IViewActionDelegate;
import org.eclipse.ui.IViewPart;

public class ShowSearchInputViewActionDelegate implements IViewActionDelegate
{

  public void init(IViewPart view)
  {
  }

  public void run(IAction action)
  {
    WorkbenchUtilities.showView("com.ibm.ram.rich.ui.search.SearchInputView"); //$NON-NLS-1$
  }

  public void selectionChanged(IAction action, ISelection selection)
  {
  }
}
