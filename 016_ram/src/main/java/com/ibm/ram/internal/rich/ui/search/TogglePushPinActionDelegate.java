/*
 * Flips the pinned state of each selected asset in the Search Results view and adds a drop-down
 * menu whose one item unpins every asset. The workbench can build it with the no-argument
 * constructor and then call init. It can also be built directly with a view, which sets its id,
 * text, image and menu creator. run reads the view's current selection and, for each asset, checks
 * isPinned and calls doUnPinAsset or doPinAsset. getMenu builds a new drop-down on each call and
 * disposes the previous one; dispose frees the last.
 */
package com.ibm.ram.internal.rich.ui.search;

import com.ibm.ram.internal.rich.core.search.RepositorySearchAsset;
import com.ibm.ram.internal.rich.ui.util.ImageUtil;
import com.ibm.ram.internal.rich.ui.util.Messages;

import java.util.Iterator;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IMenuCreator;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.ui.IViewActionDelegate;
import org.eclipse.ui.IViewPart;

/**
 * Action delegate that is attached to the Search Results view and toggles the pushpinned state of the selected assets
 */
public class TogglePushPinActionDelegate extends Action implements IMenuCreator, IViewActionDelegate
{

  /**
   * The menu item calls doUnPinAllAssets on the enclosing delegate's view, using whichever view is
   * set when it runs.
   */
  private class ClearAllPushedPinsAction extends Action
  {
    public ClearAllPushedPinsAction()
    {
      setText(Messages.TogglePushPinActionDelegate_RemoveAllPins);
      setToolTipText(Messages.TogglePushPinActionDelegate_RemoveAllPins);
      setImageDescriptor(ImageUtil.PUSHPIN_UP_IMAGEDESC);

    }

    public void run()
    {
      view.doUnPinAllAssets();

    }

  }

  private SearchResultsView view = null;

  /**
   * Given to setId by the view-taking constructor.
   */
  public static final String ID = "com.ibm.ram.rich.ui.search.SearchResultsView.viewAction.togglePushPin"; //$NON-NLS-1$

  /**
   * Required for view action extensions
   */
  public TogglePushPinActionDelegate()
  {
  }

  /**
   * Creates the action for the given view, with a menu to remove all pins.
   * @param view 
   */
  public TogglePushPinActionDelegate(SearchResultsView view)
  {
    super();
    this.view = view;
    setId(ID);
    setText(Messages.TogglePushPinActionDelegate_TogglePin);
    setToolTipText(Messages.TogglePushPinActionDelegate_TogglePin);
    setImageDescriptor(ImageUtil.PUSHPIN_DOWN_IMAGEDESC);
    setMenuCreator(this);
  }

  public void run()
  {
    // With no view there is nothing to read. A selection that is not structured, or that is empty,
    // leaves all pins unchanged.
    ISelection selection = view == null ? null : view.getViewSite().getSelectionProvider().getSelection();

    if (view != null && selection instanceof IStructuredSelection)
    {
      IStructuredSelection sel = (IStructuredSelection) selection;
      if (!sel.isEmpty())
      {
        Iterator itr = sel.iterator();
        while (itr.hasNext())
        {
          // The cast requires every selected element to be a RepositorySearchAsset; any other
          // element throws ClassCastException.
          RepositorySearchAsset searchAsset = (RepositorySearchAsset) itr.next();
          // Each asset flips on its own state. In a mixed selection, pinned assets become unpinned
          // and unpinned ones become pinned.
          boolean doUnpin = view.isPinned(searchAsset);

          if (doUnpin)
            view.doUnPinAsset(searchAsset);
          else
            view.doPinAsset(searchAsset);

          // refreshPinned runs once per selected asset because it sits inside the loop.
          view.refreshPinned();
        }
      }
    }
  }

  // region implementation of IMenuCreator

  private Menu actionMenu;

  public void dispose()
  {
    if (actionMenu != null && !actionMenu.isDisposed())
      actionMenu.dispose();
  }

  public Menu getMenu(Control parent)
  {
    //clean Up previous menu
    if (actionMenu != null)
    {
      actionMenu.dispose();
    }

    actionMenu = new Menu(parent);
    ActionContributionItem item = new ActionContributionItem(new ClearAllPushedPinsAction());
    // An index of -1 appends the item at the end of the new menu.
    item.fill(actionMenu, -1);

    return actionMenu;
  }

  public Menu getMenu(Menu parent)
  {
    // No cascading submenu is offered; only the drop-down parented on a control exists.
    return null;
  }

  // endregion

  // region implementation of IViewActionDelegate
  public void init(IViewPart view)
  {
    // The cast means this delegate may only be attached to a SearchResultsView.
    this.view = (SearchResultsView) view;
  }

  public void run(IAction action)
  {
    // Sends the workbench delegate path through the same toggle logic as the Action path.
    this.run();
  }

  public void selectionChanged(IAction action, ISelection selection)
  {

  }

  // endregion

}
