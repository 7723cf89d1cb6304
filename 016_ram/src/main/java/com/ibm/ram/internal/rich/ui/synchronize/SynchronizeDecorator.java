package com.ibm.ram.internal.rich.ui.synchronize;

import com.ibm.ram.internal.rich.ui.util.Messages;

import java.text.MessageFormat;
import java.util.Stack;

import org.eclipse.compare.structuremergeviewer.DiffNode;
import org.eclipse.compare.structuremergeviewer.Differencer;
import org.eclipse.compare.structuremergeviewer.IDiffElement;
import org.eclipse.jface.viewers.ILabelDecorator;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.swt.graphics.Image;

/**
 * Appends change counts to the label of an asset-level diff node and never decorates images.
 */
public class SynchronizeDecorator implements ILabelDecorator {
	public Image decorateImage(Image image, Object element) {
		return null;
	}

	/**
	 * Returns null, meaning no decoration, unless the element is a DiffNode whose left side is a
	 * WorkspaceAssetStructureComparator and at least one leaf below it has a change.
	 */
	public String decorateText(String text, Object element) {
		if (element instanceof DiffNode) {
			DiffNode node = (DiffNode)element;
			if (node.getLeft() instanceof WorkspaceAssetStructureComparator) {
				int incoming = 0;
				int outgoing = 0;
				int collisions = 0;
				int twoWayChanges = 0;
				// Depth-first walk with an explicit stack. Every child is cast to DiffNode, so
				// other IDiffElement types would throw.
				Stack<DiffNode> nodes = new Stack<DiffNode>();
				nodes.add(node);
				// now we walk the entire structure and show statistics on change
				while (!nodes.isEmpty()) {
					DiffNode pop = nodes.pop();
					int change = pop.getKind() & Differencer.CHANGE_TYPE_MASK;
					int direction = pop.getKind() & Differencer.DIRECTION_MASK;

					// TODO this is a very crude way of counting; should look at other methods for doing this
					// such as folders and only count when there are no children
					boolean doCount = true;
					// Only leaves are counted, and leaves with an asset comparator on either side
					// are left out.
					if (pop.getChildren() != null && pop.getChildren().length > 0) {
						IDiffElement[] children = pop.getChildren();
						for (int cc = 0; cc < children.length; cc++) {
							nodes.push((DiffNode)children[cc]);
						}
						doCount = false;
					} else {
						// asset level nodes are not counted
						if (pop.getLeft() instanceof WorkspaceAssetStructureComparator || pop.getRight() instanceof WorkspaceAssetStructureComparator) {
							doCount = false;
						}
					}

					if (doCount) {
						// we're on a leaf node --- lets check what type of node it is
						switch (direction) {
							case Differencer.RIGHT:
								incoming++;
								break;
							case Differencer.LEFT:
								outgoing++;
								break;
							case Differencer.CONFLICTING:
								collisions++;
								break;
							// A leaf that has a change kind but no direction is counted as a
							// two-way change.
							default:
								if (change != Differencer.NO_CHANGE) {
									twoWayChanges++;
								}
								break;
						}
					}
				}

				String decoration = null;
				if (incoming > 0 || outgoing > 0 || collisions > 0 || twoWayChanges > 0) { 
					// With 2 incoming and 1 outgoing the suffix reads " (" + incoming text + ",
					// " + outgoing text + ")". A comma goes in only after an earlier part.
					StringBuffer buffer = new StringBuffer(" ("); //$NON-NLS-1$
					if (incoming > 0) {
						buffer.append(MessageFormat.format(Messages.AssetDiffTreeViewer_NumIncoming, new Object[] { Integer.valueOf(incoming) }));
					}
					if (outgoing > 0) {
						if (incoming > 0) {
							buffer.append(", "); //$NON-NLS-1$
						}
						buffer.append(MessageFormat.format(Messages.AssetDiffTreeViewer_NumOutgoing, new Object[] { Integer.valueOf(outgoing) }));
					}
					if (collisions > 0) {
						if (incoming > 0 || outgoing > 0) {
							buffer.append(", "); //$NON-NLS-1$
						}
						buffer.append(MessageFormat.format(Messages.AssetDiffTreeViewer_NumConflicts, new Object[] { Integer.valueOf(collisions) }));
					}
					if (twoWayChanges > 0) {
						if (incoming > 0 || outgoing > 0 || collisions > 0) {
							buffer.append(", "); //$NON-NLS-1$
						}
						buffer.append(MessageFormat.format(Messages.AssetDiffTreeViewer_NumChanges, new Object[] { Integer.valueOf(twoWayChanges) }));
					}
					buffer.append(")"); //$NON-NLS-1$
					decoration = buffer.toString();
				} 
				
				if (decoration != null) { 
					return text + decoration;
				}
			}
		}
		return null;
	}

	public void addListener(ILabelProviderListener listener) {
	}

	public void dispose() {
	}

	public boolean isLabelProperty(Object element, String property) {
		return false;
	}

	public void removeListener(ILabelProviderListener listener) {
	}
}
