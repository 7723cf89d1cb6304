/*
 * Keeps the explorer canvas's visible sprites and hands their placement to one ExplorerLayout.
 * addElement first matches the element's scale to the canvas, then lets the layout position asset
 * and user elements unless told not to, then appends the element. groupElements re-arranges all
 * visible elements and starts painting.
 */
package com.ibm.ram.applet.visualbrowse.sprite;

import com.ibm.ram.applet.common.model.AbstractCanvasModel;
import com.ibm.ram.applet.common.sprite.CanvasSprite;

public class ExplorerCanvasModel extends AbstractCanvasModel {

	/**
	 * One layout serves every add and every regrouping, so state it keeps carries across calls.
	 */
	private ExplorerLayout layout = new ExplorerLayout();

	@Override
	public int addElement(CanvasSprite element, boolean overrideLayoutManager) {
		if (element.isScaleChangeSupported() && (element.getScale() != getScale())) {
			element.setScale(getScale());
		}
		if (element.isLayoutControlledByLayoutManager() && !overrideLayoutManager) {
			// 4: asset element, 6: user element
			if (element.getType() == 4) {
				layout.addAssetElement((ExplorerAssetElement) element, getVisibleElements());
			} else if (element.getType() == 6) {
				layout.addUserElement((UserElement) element);
			}
		}
		getVisibleElements().add(element);
		// Returns the count after adding, so the first element added returns 1.
		return getVisibleElements().size();
	}

	public ExplorerCanvasModel() {
		super();
		timer.setInitialDelay(10);
	}

	@Override
	public void groupElements(int groupOrder, boolean animate) {
		// 0 shuffles the elements and 1 groups them by type. Any other value leaves positions as
		// they are but still starts painting.
		switch (groupOrder) {
		case 0:
			layout.randomizeElements(getVisibleElements());
			break;
		case 1:
			layout.groupAssetsByType(getVisibleElements(), animate);
			break;
		default:
			break;
		}
		startPainting();
	}

	@Override
	public boolean isEnableElementActionToolbarItems() {
		// Counts pending deletions that are toolbar-action elements. With 3 visible elements and 3
		// such deletions the result is false.
		int deleteCount = 0;
		for (CanvasSprite element : elementsToBeDeleted) {
			if (element.isToolbarActionElement())
				deleteCount++;
		}
		if ((getVisibleElements().size() - deleteCount) > 0)
			return true;
		return false;
	}
}
