/*
 * Supplies a JFace tree with classification content: an array of schemas becomes the roots, sorted
 * by name, a schema expands to its descriptor list, and a node descriptor expands to its list of
 * specifics. Both expansions go through the list-filtering overload, with a parent type code that
 * the caller picks. hasChildren and getElements reuse the same dispatch, so each query rebuilds
 * the child array.
 */
package com.ibm.ram.internal.rich.ui.editor;

import com.ibm.ram.defaultprofile.ClassificationSchema;
import com.ibm.ram.defaultprofile.FreeFormDescriptor;
import com.ibm.ram.defaultprofile.NodeDescriptor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;

public class AllCategoriesContentProvider implements ITreeContentProvider {

	public Object[] getChildren(Object parentElement) {
		Object[] children = new Object[0];
		if (parentElement instanceof ClassificationSchema[]) {
			ClassificationSchema[] schemas = (ClassificationSchema[])parentElement;
			if (schemas != null) {
				// The sort reorders the given array in place; a null schema compares as an empty
				// name, so it sorts ahead of named schemas.
				Arrays.sort(schemas, 0, schemas.length, new Comparator<ClassificationSchema>(){
					public int compare(ClassificationSchema o1, ClassificationSchema o2) {
						String name1 =  o1 == null? "" : o1.getName(); //$NON-NLS-1$
						String name2 =  o2 == null? "" : o2.getName(); //$NON-NLS-1$
						return name1.compareTo(name2);
					}
				});
			}
			children = schemas;
		}
		else if (parentElement instanceof ClassificationSchema) {
		 ClassificationSchema schema = (ClassificationSchema) parentElement;
		 // Schema roots use parent type 0, so childless nodes and free form descriptors are
		 // dropped directly under a schema.
		 children = getChildren(schema.getDescriptor(), 0);
		} 
		else if (parentElement instanceof NodeDescriptor) {
			NodeDescriptor nodeDescriptor = (NodeDescriptor)parentElement;
			// A non-exclusive node passes 2, which keeps every node descriptor, even one with no
			// specifics, and every free form descriptor.
			children = getChildren(nodeDescriptor.getSpecific(), nodeDescriptor.isExclusive() ? 1 : 2);
		}
		return children;
	}
	
	/**
	 * Collects the displayable children of the given descriptors.
	 * Parent type 0 is a schema root, 1 an exclusive node and 2 a non-exclusive node.
	 * Under parent types 0 and 3 only node descriptors with specifics are kept;
	 * free form descriptors are left out under a schema root.
	 */
	protected Object[] getChildren(List descriptors, int parentType) {
		List childrenList = new ArrayList();
		if (descriptors != null && descriptors.size() > 0) {
			Iterator descriptorItr = descriptors.iterator();
			while (descriptorItr.hasNext()) {
				Object descriptor = descriptorItr.next();
				if (descriptor instanceof NodeDescriptor) {
					NodeDescriptor nodeDescriptor = (NodeDescriptor)descriptor;
					// Descriptors of any other class match neither branch and are silently left
					// out for every parent type.
					if ((parentType == 0 ||
							parentType == 3) && 
							(nodeDescriptor.getSpecific() == null || 
							nodeDescriptor.getSpecific().size() == 0))
						continue;
					childrenList.add(nodeDescriptor);
				}
				else if (descriptor instanceof FreeFormDescriptor) {
					FreeFormDescriptor ffDescriptor = (FreeFormDescriptor)descriptor;
					if (parentType == 0)
						continue;
					childrenList.add(ffDescriptor);
				}
			}
		}
		return childrenList.toArray();
	}

	public Object getParent(Object element) {
		// not needed
		return null;
	}

	public boolean hasChildren(Object element) {
		// The full child array is built just to test its length; an unrecognized element gives an
		// empty array and so false.
		if (getChildren(element).length > 0)
			return true;
		return false;
	}

	/**
	 * The viewer input goes through the same dispatch, so an input array of schemas comes back as
	 * the sorted roots.
	 */
	public Object[] getElements(Object inputElement) {
		return getChildren(inputElement);
	}

	public void dispose() {
		// not needed
	}

	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
		// not needed		
	}


}
