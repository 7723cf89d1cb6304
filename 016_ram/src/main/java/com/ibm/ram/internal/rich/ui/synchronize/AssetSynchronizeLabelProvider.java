package com.ibm.ram.internal.rich.ui.synchronize;

import org.eclipse.jface.viewers.OwnerDrawLabelProvider;
import org.eclipse.swt.widgets.Event;

/**
 * Owner draw label provider for synchronized assets; it measures and paints nothing.
 */
public class AssetSynchronizeLabelProvider extends OwnerDrawLabelProvider {

	/**
	 * The event size is left unchanged, so items keep the size already measured.
	 */
	@Override
	protected void measure(Event event, Object element) {

	}

	@Override
	protected void paint(Event event, Object element) {

	}

}
