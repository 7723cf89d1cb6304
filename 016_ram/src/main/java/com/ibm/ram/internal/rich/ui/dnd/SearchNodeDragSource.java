/*
 * Turns the search nodes attached to a control into drag-and-drop data. The constructor registers
 * an SWT drag source on the control that offers the nodes either in the search-node format or as
 * text. Each drag event reads the nodes again from control.getData(), which may hold one
 * SearchNode or an array of them. dragStart cancels the drag when no nodes are found. dragSetData
 * fills event.data in whichever format the drop target asked for.
 */
package com.ibm.ram.internal.rich.ui.dnd;

import com.ibm.ram.internal.common.data.SearchNode;

import org.apache.log4j.Logger;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DragSource;
import org.eclipse.swt.dnd.DragSourceEvent;
import org.eclipse.swt.dnd.DragSourceListener;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.widgets.Control;

/**
 * <p>
 * This provides the source for the drag and drop of search nodes.
 * </p>
 */
public class SearchNodeDragSource implements DragSourceListener {

	private Logger logger = Logger.getLogger(SearchNodeDragSource.class.getName());
	private Control control = null;
	
	/**
	 * Registers a drag source on the given control whose data holds the search nodes.
	 */
	public SearchNodeDragSource(Control control) {

		this.control = control;
		
		Transfer[] types = new Transfer[]{SearchNodeTransfer.getInstance(), TextTransfer.getInstance()};
		// All three operations are offered, so the drop target decides whether the drag copies,
		// moves or links.
		int operations = DND.DROP_COPY | DND.DROP_MOVE | DND.DROP_LINK;
		
		DragSource dragSource = new DragSource(control, operations);

		
		dragSource.setTransfer(types);

		dragSource.addDragListener(this);
	}
	/**
	 * @see org.eclipse.swt.dnd.DragSourceListener#dragFinished(org.eclipse.swt.dnd.DragSourceEvent)
	 */
	public void dragFinished(DragSourceEvent event){
		
	}
	/**
	 * @see org.eclipse.swt.dnd.DragSourceListener#dragSetData(org.eclipse.swt.dnd.DragSourceEvent)
	 */
	public void dragSetData(DragSourceEvent event){

		SearchNode[] searchNodes = getSearchNodes();
		
		if(searchNodes != null && searchNodes.length > 0){
			
			// The requested transfer's type id picks the form: the native search-node type gets
			// the array itself, and any other type (text here) gets a string.
			if (event.dataType.type == SearchNodeTransfer.TYPEID) {
				event.data = searchNodes;
			} else {
				String data = ""; //$NON-NLS-1$
				for (int i = 0; i < searchNodes.length; i++){
					// Each node's toString is appended, and CRLF follows only the non-blank ones.
					// For example, nodes "a", " ", "b" give "a\r\n b\r\n".
					boolean isEmptyStr = searchNodes[i].toString().trim().length() < 1;
					data += searchNodes[i].toString();
					if (!isEmptyStr){
						data += "\r\n"; //$NON-NLS-1$
	 				}
				}
				event.data = data;
			}

		}
		else {
			// Without nodes there is nothing to hand over, so the transfer is refused.
			event.doit = false;
		}
		
	}
	/**
	 * @see org.eclipse.swt.dnd.DragSourceListener#dragStart(org.eclipse.swt.dnd.DragSourceEvent)
	 */
	public void dragStart(DragSourceEvent event){
		
		SearchNode[] searchNodes = getSearchNodes();
		
		event.data = searchNodes;
		event.doit = (searchNodes != null && searchNodes.length > 0);

	}
	
	/**
	 * Wraps a single SearchNode in a one-element array and returns an array as it is. Any other
	 * data, including null, gives null, which both drag handlers treat as "no nodes".
	 */
	private SearchNode[] getSearchNodes(){
		
		SearchNode[] searchNodes = null;
		
		Object dataObject = control.getData();
		
		if(dataObject instanceof SearchNode){
			SearchNode searchNode = (SearchNode)dataObject;
			searchNodes = new SearchNode[]{searchNode};
		}
		else if(dataObject instanceof SearchNode[]){
			searchNodes = (SearchNode[])dataObject;
		}
		
		return searchNodes;
		
	}
}
