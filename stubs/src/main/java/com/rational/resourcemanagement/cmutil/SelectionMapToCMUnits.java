/*
 * Stand-in for the Eclipse ClearCase plug-in (not served by any registry): a selection and the
 * ClearCase units that it stands for, as a command hands them to the user interface.
 */
package com.rational.resourcemanagement.cmutil;

import org.eclipse.jface.viewers.ISelection;

public class SelectionMapToCMUnits {

	private final ISelection selection;

	private final UnitStatusCache units;

	public SelectionMapToCMUnits(ISelection selection, ISelection selectedElements, UnitStatusCache units) {
		this.selection = selection;
		this.units = units;
	}

}
