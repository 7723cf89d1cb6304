/*
 * Helpers for setting up a comparison: one builds a configuration that records which side is
 * local, and one finds the first descendant of a given class under a manifest comparator.
 */
package com.ibm.ram.internal.rich.ui.compare;

import java.util.Stack;

import org.eclipse.compare.CompareConfiguration;
import org.eclipse.compare.ITypedElement;
import org.eclipse.compare.structuremergeviewer.IStructureComparator;

public class CompareUtilities {
	
	public static CompareConfiguration createCompareConfiguration( boolean leftIsLocal) {
		CompareConfiguration cc = new CompareConfiguration();
		cc.setProperty("LEFT_IS_LOCAL", leftIsLocal);
		return cc;
	}
	
	public static ITypedElement getChildNode(ManifestStructureComparator comparator, Class clazz) {
		
		ITypedElement child = null;
		if (comparator != null) {
			Object[] children = comparator.getChildren();
			if (children != null) {
				// The stack is LIFO, so the last child is examined first and the search runs depth
				// first; the comparator itself is never tested. The result is null when the
				// comparator or its children are missing, or when nothing matches.
				Stack<ITypedElement> childrenStack = new Stack<ITypedElement>();
				for (int cc = 0; cc < children.length; cc++) {
					childrenStack.add((ITypedElement) children[cc]);
				}
				
				while(!childrenStack.isEmpty()) {
					ITypedElement c = childrenStack.pop();					
					if (clazz.isInstance(c)) {
						child = c;
						break;
					} else if (c instanceof IStructureComparator)  {
						IStructureComparator childFolder = (IStructureComparator) c;
						children = childFolder.getChildren();
						if (children != null) {
							for (int cc = 0; cc < children.length; cc++) {
								childrenStack.add((ITypedElement) children[cc]);
							}
						}
					}
				}
			}
		}
		return child;
	}

}
