/*
 * Shows, for one side of the comparison, the difference tree of each asset the page currently
 * shows, keeping only the differences that concern that side. The content provider asks the page
 * for its shown assets and their differences whenever roots are needed, so the viewer keeps no
 * copy of its own. Children are filtered through isShown and getShownChildren, which call each
 * other, so a container stays visible only while some descendant is shown. The label provider
 * names each node after this side's element, then the other side's, then the difference itself.
 */
package com.ibm.ram.internal.rich.ui.synchronize;

import com.ibm.ram.internal.rich.core.wsmodel.WorkspaceAsset;
import com.ibm.ram.internal.rich.ui.util.Messages;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.compare.ITypedElement;
import org.eclipse.compare.structuremergeviewer.Differencer;
import org.eclipse.compare.structuremergeviewer.ICompareInput;
import org.eclipse.compare.structuremergeviewer.IDiffContainer;
import org.eclipse.compare.structuremergeviewer.IDiffElement;
import org.eclipse.jface.layout.TreeColumnLayout;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.TreeColumn;

/**
 * One of the synchronize page's two trees of differences: the local one shows what changed in the
 * workspace (outgoing changes and conflicts), the remote one what changed on the server (incoming
 * changes and conflicts), under each asset that the page shows.
 */
public class AssetDiffTreeViewer extends TreeViewer {

	/**
	 * Source of the shown assets and their differences; queried anew on every getElements.
	 */
	private final AssetSynchronizePage page;

	/**
	 * True for the workspace tree, which reads the left side and LEFT direction; false for the
	 * server tree, which reads the right side and RIGHT direction.
	 */
	private final boolean local;

	public AssetDiffTreeViewer(Composite parent, AssetSynchronizePage page, boolean local) {
		super(parent, SWT.MULTI | SWT.FULL_SELECTION | SWT.H_SCROLL | SWT.V_SCROLL);
		this.page = page;
		this.local = local;
		getTree().setHeaderVisible(true);
		TreeColumn column = new TreeColumn(getTree(), SWT.LEFT);
		column.setText(local ? Messages.AssetDiffTreeViewer_LOCAL : Messages.AssetDiffTreeViewer_SERVER);
		// Column weight is set only when the parent uses a TreeColumnLayout; otherwise no column
		// data is given.
		if (parent.getLayout() instanceof TreeColumnLayout) {
			((TreeColumnLayout) parent.getLayout()).setColumnData(column, new ColumnWeightData(100));
		}
		setContentProvider(new DiffContentProvider());
		setLabelProvider(new DiffLabelProvider());
	}

	/** Whether the difference shows in this tree: a change of this side, or a conflict. */
	private boolean isShown(IDiffElement element) {
		// Keeps only the direction bits of the kind; zero means a difference without direction,
		// which shows in both trees.
		int direction = element.getKind() & Differencer.DIRECTION_MASK;
		// Because && binds tighter than ||, the container test is one alternative: in the local
		// tree a RIGHT-only folder still shows when it holds, say, a conflicting file, since
		// getShownChildren finds that file.
		return direction == Differencer.CONFLICTING || direction == 0
				|| direction == (local ? Differencer.LEFT : Differencer.RIGHT) || element instanceof IDiffContainer
				&& ((IDiffContainer) element).hasChildren() && getShownChildren((IDiffContainer) element).length > 0;
	}

	private Object[] getShownChildren(IDiffContainer container) {
		List<IDiffElement> shown = new ArrayList<IDiffElement>();
		IDiffElement[] children = container.getChildren();
		// A null children array counts as no children.
		for (int i = 0; children != null && i < children.length; i++) {
			if (isShown(children[i])) {
				shown.add(children[i]);
			}
		}
		return shown.toArray();
	}

	private class DiffContentProvider implements ITreeContentProvider {

		public Object[] getElements(Object input) {
			List<IDiffElement> roots = new ArrayList<IDiffElement>();
			// Iterates over a snapshot of the page's shown assets; an asset without differences
			// gives no root.
			for (WorkspaceAsset asset : new ArrayList<WorkspaceAsset>(page.getShownWSAssets().values())) {
				IDiffElement differences = page.getDifferencesForAsset(asset);
				if (differences != null) {
					roots.add(differences);
				}
			}
			return roots.toArray();
		}

		public Object[] getChildren(Object parent) {
			// Only containers have children, and only those that isShown admits.
			return parent instanceof IDiffContainer ? getShownChildren((IDiffContainer) parent) : new Object[0];
		}

		public Object getParent(Object element) {
			return element instanceof IDiffElement ? ((IDiffElement) element).getParent() : null;
		}

		public boolean hasChildren(Object element) {
			// Computes the filtered children, so an expander appears only when something below
			// would show; this walks the subtree recursively.
			return getChildren(element).length > 0;
		}

		public void dispose() {
		}

		public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
		}
	}

	private class DiffLabelProvider extends LabelProvider {

		/** The element of this tree's side, or of the other side where this one has none. */
		private ITypedElement getSide(Object element) {
			// Elements that are not compare inputs have no side, and the label falls back to the
			// element itself.
			if (!(element instanceof ICompareInput)) {
				return null;
			}
			ICompareInput input = (ICompareInput) element;
			ITypedElement side = local ? input.getLeft() : input.getRight();
			// An addition on the other side has no element here, so the other side's element names
			// it instead.
			return side != null ? side : (local ? input.getRight() : input.getLeft());
		}

		public String getText(Object element) {
			ITypedElement side = getSide(element);
			// Prefers the side's name, then the difference's own name, then the element's string
			// form.
			return side != null ? side.getName() : element instanceof IDiffElement ? ((IDiffElement) element).getName()
					: String.valueOf(element);
		}

		public Image getImage(Object element) {
			ITypedElement side = getSide(element);
			return side != null ? side.getImage() : element instanceof IDiffElement ? ((IDiffElement) element)
					.getImage() : null;
		}
	}
}
