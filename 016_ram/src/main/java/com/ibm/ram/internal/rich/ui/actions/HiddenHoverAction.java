package com.ibm.ram.internal.rich.ui.actions;

import com.ibm.ram.internal.rich.ui.hover.RAMHoverInformationControlManager;

import java.lang.reflect.Method;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.ui.IViewActionDelegate;
import org.eclipse.ui.IViewPart;

/**
 * This action just hooks up the asset hover to a viewer (currently works for CommonNavigator,
 * ResourceNavigator, and PackageExplorerPart).
 * 
 */
public class HiddenHoverAction implements IViewActionDelegate {

	/**
	 * This method is called when the hidden action is initialized.  It looks up the tree
	 * of the view and installs the asset hover on it.
	 * 
	 * @param viewPart The viewpart to initialize on.
	 */
	public void init(IViewPart viewPart) {
		
		String viewClass = viewPart.getClass().getName();
		Tree tree = null;
		
		// Matching is by the view's exact runtime class name, so subclasses of these views get no
		// hover; the package explorer check is case-sensitive.
		if (viewClass.equalsIgnoreCase("org.eclipse.ui.navigator.CommonNavigator")) {
			// getDeclaredMethods covers only methods declared on this class itself, not inherited
			// ones.
			Method[] methods = viewPart.getClass().getDeclaredMethods();
			
			// Need to use reflection since CommonViewer is package visible
			for (int i = 0; i < methods.length; i++) {
				
				if (methods[i].getName().equals("getCommonViewer")) {
					try {
						// A null argument array invokes the no-argument getter.
						Object commonViewerObj = methods[i].invoke(viewPart, null);
						
						if (commonViewerObj != null) {
							Method[] viewerMethods = commonViewerObj.getClass().getMethods();
						
							for (int j = 0; j < viewerMethods.length; j++) {
								if (viewerMethods[j].getName().equals("getTree")) {
									// getTree is looked up by name on the viewer's runtime class.
									tree = (Tree) viewerMethods[j].invoke(commonViewerObj, null);
									break;
								}
							}
						}
					}
					catch (Exception e) {
					}
					// The search stops at the first getCommonViewer whether or not a tree was
					// obtained; reflection errors are swallowed and simply leave the view without
					// a hover.
					break;
				}
			}
		} else if (viewClass.equalsIgnoreCase("org.eclipse.ui.views.navigator.ResourceNavigator")){
			Method[] methods = viewPart.getClass().getMethods();
			
			for (int i = 0; i < methods.length; i++) {
				if (methods[i].getName().equals("getViewer")) {
					try {
						TreeViewer viewer = (TreeViewer) methods[i].invoke(viewPart, null);
						if (viewer != null) {
							tree = viewer.getTree();
							// The loop stops only on a non-null viewer; otherwise it keeps looking
							// for another method with the same name.
							break;
						}
						
					} catch (Exception e) {
					}
				}
			}
		} else if (viewClass.equals("org.eclipse.jdt.internal.ui.packageview.PackageExplorerPart")){
			Method[] methods = viewPart.getClass().getMethods();
			
			for (int i = 0; i < methods.length; i++) {
				if (methods[i].getName().equals("getTreeViewer")) {
					try {
						TreeViewer viewer = (TreeViewer) methods[i].invoke(viewPart, null);
						if (viewer != null) {
							tree = viewer.getTree();
							break;
						}
						
					} catch (Exception e) {
					}
				}
			}
		}
		
		// When no tree was found nothing is installed, and the view behaves as before.
		if (tree != null) {
			RAMHoverInformationControlManager.installHover(tree, viewPart.getViewSite(), null);
		}
	}
	
	/**
	 * run and selectionChanged are empty because the action exists only for what init installs.
	 */
	public void run(IAction action) {

	}

	public void selectionChanged(IAction action, ISelection selection) {

	}
}
