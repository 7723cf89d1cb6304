/*
 * Shows two asset nodes side by side in a compare editor, each as a one-row table, and lets the
 * right side be copied onto the left. The compare framework builds the viewer through
 * AssetNodesMergeViewerCreator. During construction the base viewer calls createControls, which
 * makes the two tables and the ancestor label. updateContent sets a NonTextualNode as the input of
 * each table. A shared content provider turns that node into a single row, and a shared label
 * provider renders it from the node's stream contents, its name or the default text.
 * handleResizeLeftRight places the two tables.
 */
package com.ibm.ram.internal.rich.ui.compare;

import com.ibm.ram.internal.rich.core.util.WorkspaceUtil;

import java.io.IOException;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.compare.CompareConfiguration;
import org.eclipse.compare.IStreamContentAccessor;
import org.eclipse.compare.IViewerCreator;
import org.eclipse.compare.contentmergeviewer.ContentMergeViewer;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;

/**
 * Override of ContentMergeViewer to be used as a custom compare viewer for
 * asset nodes
 * 
 *
 */
public class AssetNodesMergeViewer extends ContentMergeViewer {

	/**
	 * This class creates new AssetNodesMergeViewer instances
	 */
	public static class AssetNodesMergeViewerCreator implements
			IViewerCreator {

		/**
		 * Factory method for creating a new AssetNodesMergeViewer instance
		 * 
		 * @param parent the parent composite
		 * @param config the associated compare configuration
		 * 
		 * @return a new AssetNodesMergeViewer
		 */
		public Viewer createViewer(Composite parent,
				CompareConfiguration config) {
			// The constructor builds the widgets at once, so the returned viewer is ready for
			// input.
			return new AssetNodesMergeViewer(parent, config);
		}
	}

	private static final Logger logger = Logger.getLogger(AssetNodesMergeViewer.class
			.getName());

	/**
	 * Both tables stay null until createControls runs, so copy, updateContent and resizing need
	 * the control built first.
	 */
	private TableViewer leftUI = null;
	private TableViewer rightUI = null;
	private CLabel ancestorUI = null;
	/**
	 * Set only when the matching input is a NonTextualNode; for any other input these keep the
	 * previous node even though the table is cleared.
	 */
	private Object left;
	private Object right;

	/**
	 * Constructor
	 * 
	 * @param parent the parent composite
	 * @param config the associated compare configuration
	 */
	protected AssetNodesMergeViewer(Composite parent, CompareConfiguration config) {
		// The base viewer takes its resource strings from the text merge viewer's bundle named
		// here.
		super(SWT.NONE, ResourceBundle
				.getBundle("org.eclipse.compare.contentmergeviewer.TextMergeViewerResources"), config); //$NON-NLS-1$
		// Must follow super so the configuration is in place before the controls are created.
		buildControl(parent);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.eclipse.compare.contentmergeviewer.ContentMergeViewer#copy(boolean)
	 */
	protected void copy(boolean leftToRight) {
		// Only a right-to-left copy changes anything: the left table takes the right table's input
		// and the left side is marked dirty. A left-to-right copy leaves both sides unchanged.
		if (!leftToRight) {
			leftUI.setInput(rightUI.getInput());
			setLeftDirty(true);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.compare.contentmergeviewer.ContentMergeViewer#getContents
	 * (boolean)
	 */
	protected byte[] getContents(boolean left) {
		return null;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.eclipse.compare.contentmergeviewer.ContentMergeViewer#updateContent
	 * (java.lang.Object, java.lang.Object, java.lang.Object)
	 */
	protected void updateContent(Object ancestor, Object left, Object right) {
		// Both tables are cleared first, so a side whose new input is not a NonTextualNode shows
		// an empty table instead of the old node.
		leftUI.setInput(null);
		rightUI.setInput(null);
		if (left instanceof NonTextualNode) {
			NonTextualNode cNode = (NonTextualNode) left;
			this.left = cNode;
			leftUI.setInput(cNode);
		}
		if (right instanceof NonTextualNode) {
			NonTextualNode cNode = (NonTextualNode) right;
			this.right = cNode;
			rightUI.setInput(cNode);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.eclipse.compare.contentmergeviewer.ContentMergeViewer#createControls
	 * (org.eclipse.swt.widgets.Composite)
	 */

	protected void createControls(Composite composite) {
		// One label provider instance serves both tables.
		LabelProvider labelProvider = new LabelProvider() {
			public Image getImage(Object element) {
				if (element instanceof AbstractAssetNode) {
					AbstractAssetNode node = (AbstractAssetNode) element;
					return node.getImage();
				}
				return null;
			}

			public String getText(Object element) {
				String text = null;

				// A node that supplies stream contents shows them as a string; read errors are
				// logged, and the text stays null.
				if (element instanceof IStreamContentAccessor) {
					IStreamContentAccessor contentAcc = (IStreamContentAccessor) element;
					try {
						text = WorkspaceUtil.getStreamString(contentAcc
								.getContents());
					} catch (IOException e) {
						logger.log(Level.WARNING, e.getMessage(), e);
					} catch (CoreException e) {
						logger.log(Level.WARNING, e.getMessage(), e);
					}
				}

				// attribute nodes show only their value, without any fallback label
				if (!(element instanceof AssetAttributeNode)) {
					// Other nodes without text fall back to their name, then to LabelProvider's
					// default text for the element.
					if (text == null && element instanceof AbstractAssetNode) {
						AbstractAssetNode node = (AbstractAssetNode) element;
						return node.getName();
					}
					if (text == null) {
						text = super.getText(element);
					}
				}
				// For an attribute node the text can still be null here, since no fallback applies
				// to it.
				return text;
			}
		};

		// Maps a node input to a one-element row array. Any other input, including the null set in
		// updateContent, yields null.
		IStructuredContentProvider structuredContentProvider = new IStructuredContentProvider() {
			public Object[] getElements(Object inputElement) {
				if (inputElement instanceof AbstractAssetNode) {
					AbstractAssetNode node = (AbstractAssetNode) inputElement;
					return new Object[] { node };
				}
				return null;
			}

			// The provider holds no state, so there is nothing to release or update.
			public void dispose() {
			}

			public void inputChanged(Viewer viewer, Object oldInput,
					Object newInput) {
			}
		};

		// Both tables share the same content and label providers, so each side renders a node the
		// same way.
		leftUI = new TableViewer(composite);
		leftUI.setContentProvider(structuredContentProvider);
		leftUI.setLabelProvider(labelProvider);

		rightUI = new TableViewer(composite);
		rightUI.setLabelProvider(labelProvider);
		rightUI.setContentProvider(structuredContentProvider);

		ancestorUI = new CLabel(composite, SWT.NONE);
	}

	protected void handleResizeAncestor(int x, int y, int width, int height) {

	}

	protected void handleResizeLeftRight(int x, int y, int leftWidth,
			int centerWidth, int rightWidth, int height) {
		// The right table begins after the left and center columns; with x 0, leftWidth 200 and
		// centerWidth 20 it starts at 220.
		leftUI.getTable().setBounds(x, y, leftWidth, height);
		rightUI.getTable().setBounds(x + leftWidth + centerWidth, y,
				rightWidth, height);
	}
}
