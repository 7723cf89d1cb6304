/*
 * Copies the current search of a SearchInputView to the clipboard in two formats at once: plain
 * text from the node's toString and the SearchNodeTransfer format carrying the node itself. The
 * view is captured in init, and run does nothing if init got a different kind of view.
 */
package com.ibm.ram.internal.rich.ui.search;

import com.ibm.ram.internal.common.data.SearchNode;
import com.ibm.ram.internal.rich.ui.dnd.SearchNodeTransfer;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.ui.IViewActionDelegate;
import org.eclipse.ui.IViewPart;

public class CopyToClipboardViewActionDelegate implements IViewActionDelegate {
	
	/**
	 * Stays null when init receives any view other than a SearchInputView.
	 */
	private SearchInputView view = null;

	public void init(IViewPart view) {
		if(view instanceof SearchInputView){
			SearchInputView searchInputView = (SearchInputView)view;
			this.view = searchInputView;
		}
	}

	public void run(IAction action) {
		if(view != null){
			SearchNode node = view.getCurrentSearchNode();
			// With no current search there is nothing to copy, and no Clipboard is created.
			if(node == null){
				return;
			}
			String text = node.toString();
			Clipboard clipboard = new Clipboard(view.getViewSite().getShell().getDisplay());
			try {
			clipboard.setContents(
					new Object[] { text, node },
					new Transfer[] { TextTransfer.getInstance(), SearchNodeTransfer.getInstance() }		);
			} finally {
				// Disposing in finally frees the Clipboard object even when setContents throws.
				clipboard.dispose();
			}
		}
	}

	public void selectionChanged(IAction action, ISelection selection) {
	}

}
