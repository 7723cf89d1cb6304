/*
 * Shows one non-textual compare node per side, each in its own single-row table labelled with the
 * node's image and compare content name. The compare framework passes the left and right elements
 * in through updateContent. Only copying from right to left is supported: it puts the right
 * table's input into the left table and marks the left side dirty. The ancestor is not displayed,
 * and getContents returns no bytes.
 */
package com.ibm.ram.internal.rich.ui.compare;

import java.util.ResourceBundle;

import org.apache.log4j.Logger;
import org.eclipse.compare.CompareConfiguration;
import org.eclipse.compare.IViewerCreator;
import org.eclipse.compare.contentmergeviewer.ContentMergeViewer;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;

public class NonTextNodesMergeViewer extends ContentMergeViewer {
	
	/**
	 * Factory the compare framework uses to create this viewer.
	 */
	public static class AssetNodesMergeViewerCreator implements IViewerCreator {
		public Viewer createViewer(Composite parent, CompareConfiguration config) {
			return new NonTextNodesMergeViewer(parent, config);
		}
	}
	
	private static final Logger logger = Logger.getLogger(NonTextNodesMergeViewer.class.getName());
	
	private Object left, right;
	private TableViewer leftUI = null, rightUI = null;
	private CLabel ancestorUI = null;

	/**
	 * Constructor
	 * @param parent
	 * @param cc
	 */
	protected NonTextNodesMergeViewer(Composite parent, CompareConfiguration cc) {
		// Reuses the text merge viewer's resource bundle for the base class's labels. buildControl
		// then calls createControls, so both tables exist before any content update arrives.
		super(SWT.NONE, ResourceBundle.getBundle("org.eclipse.compare.contentmergeviewer.TextMergeViewerResources"), cc); //$NON-NLS-1$
		buildControl(parent);
	}

	/*
	 * @see org.eclipse.compare.contentmergeviewer.ContentMergeViewer#copy(boolean)
	 */
	protected void copy(boolean leftToRight) {
		// only copying from right to left is supported
		if (!leftToRight) {
			// The left table is given the very same node object the right table shows; only the
			// displayed input changes here, and the left side is flagged dirty.
			leftUI.setInput(rightUI.getInput());
			setLeftDirty(true);
		}
	}
	
	/*
	 * @see org.eclipse.compare.contentmergeviewer.ContentMergeViewer#updateContent(Object, Object, Object)
	 */
	protected void updateContent(Object ancestor, Object left, Object right) {
		// Both tables are cleared first, so a side whose new element is not a NonTextualNode shows
		// empty instead of the previous node. The left and right fields keep their last assigned
		// node.
		leftUI.setInput(null);
		rightUI.setInput(null);
		
		if(left instanceof NonTextualNode){
			NonTextualNode cNode = (NonTextualNode)left;
			this.left = cNode;
			leftUI.setInput(cNode);
		}
		if(right instanceof NonTextualNode){
			NonTextualNode cNode = (NonTextualNode)right;
			this.right = cNode;
			rightUI.setInput(cNode);
		}
	}
	
	/**
	 * Creates the left and right table viewers and the ancestor label
	 * 
	 * @param composite   the parent composite
	 */
	protected void createControls(Composite composite) {
		LabelProvider labelProvider = new LabelProvider(){
			@Override
			public Image getImage(Object element) {
				if(element instanceof NonTextualNode){
					NonTextualNode node = (NonTextualNode)element;
					return node.getImage();
				}
				return null;
			}			
			@Override
			public String getText(Object element) {
				String text = null;
				if (element instanceof NonTextualNode) {
					NonTextualNode node = (NonTextualNode) element;
					text = node.getCompareContentName();
				}
				return text;
			}
		};
		
		IStructuredContentProvider structuredContentProvider = new IStructuredContentProvider(){
			public Object[] getElements(Object inputElement) {
				// Each input node becomes a one-element array, so each table shows exactly one
				// row; any other input gives null.
				if(inputElement instanceof AbstractAssetNode){
					AbstractAssetNode node = (AbstractAssetNode)inputElement;
					return new Object[]{node};
				}
				return null;
			}
			public void dispose() {
			}
			public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
			}
		};
		
		leftUI = new TableViewer(composite);
		leftUI.setContentProvider(structuredContentProvider);
		leftUI.setLabelProvider(labelProvider);

		rightUI = new TableViewer(composite);
		rightUI.setLabelProvider(labelProvider);
		rightUI.setContentProvider(structuredContentProvider);
		
		ancestorUI = new CLabel(composite, SWT.NONE);
	}
	

	/*
	 * @see org.eclipse.compare.contentmergeviewer.ContentMergeViewer#getContents(boolean)
	 */
	protected byte[] getContents(boolean left) {		
		return null;
	}

	/*
	 * @see org.eclipse.compare.contentmergeviewer.ContentMergeViewer#handleResizeAncestor(int, int, int, int)
	 */
	protected void handleResizeAncestor(int x, int y, int width, int height) {
	}	
	
	/*
	 * @see org.eclipse.compare.contentmergeviewer.ContentMergeViewer#handleResizeLeftRight(int, int, int, int, int, int)
	 */
	protected void handleResizeLeftRight(int x, int y, int leftWidth, int centerWidth, int rightWidth, int height) {
		leftUI.getTable().setBounds(x, y, leftWidth, height);
		// The right table starts after the left width plus the center gap: with x 0, left width
		// 300 and center width 20, it starts at 320.
		rightUI.getTable().setBounds((x + leftWidth + centerWidth), y, rightWidth, height);
	}
}
