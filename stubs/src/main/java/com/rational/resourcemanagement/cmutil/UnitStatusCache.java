/*
 * Stand-in for the Eclipse ClearCase plug-in (not served by any registry): the resources (units)
 * whose ClearCase status is asked.
 */
package com.rational.resourcemanagement.cmutil;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IResource;

public class UnitStatusCache {

	private final List<IResource> units = new ArrayList<IResource>();

	public UnitStatusCache(List<?> selection) {
		for (Object element : selection) {
			if (element instanceof IResource) {
				units.add((IResource) element);
			}
		}
	}

	public List<IResource> getUnits() {
		return units;
	}
}
