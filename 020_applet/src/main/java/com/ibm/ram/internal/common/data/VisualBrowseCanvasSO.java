/*
 * Stores the viewport offsets, the asset and user element arrays and the type-to-colour map as
 * plain fields held by reference. doGetAbstractElements merges the two element arrays into one
 * array on demand.
 */
package com.ibm.ram.internal.common.data;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * The saved state of the visual browse canvas: viewport, elements and the colours of the asset types.
 */
public class VisualBrowseCanvasSO {

	private int viewportX;
	private int viewportY;
	private VisualBrowseAssetElementSO[] assetElement;
	private VisualBrowseUserElementSO[] userElement;
	private Map<String, Integer> typeColorMap;


	public int getViewportX() {
		return viewportX;
	}

	public void setViewportX(int viewportX) {
		this.viewportX = viewportX;
	}

	public int getViewportY() {
		return viewportY;
	}

	public void setViewportY(int viewportY) {
		this.viewportY = viewportY;
	}

	public VisualBrowseAssetElementSO[] getAssetElement() {
		return assetElement;
	}

	public void setAssetElement(VisualBrowseAssetElementSO[] assetElement) {
		this.assetElement = assetElement;
	}

	public VisualBrowseUserElementSO[] getUserElement() {
		return userElement;
	}

	public void setUserElement(VisualBrowseUserElementSO[] userElement) {
		this.userElement = userElement;
	}

	public Map<String, Integer> getTypeColorMap() {
		return typeColorMap;
	}

	public void setTypeColorMap(Map<String, Integer> typeColorMap) {
		this.typeColorMap = typeColorMap;
	}

	/** All saved elements, assets first, or null when none is saved. */
	public VisualBrowseAbstractElement[] doGetAbstractElements() {
		// A fresh list is built on each call, so the returned array is new, though its entries are
		// the stored element objects themselves.
		List<VisualBrowseAbstractElement> all = new ArrayList<VisualBrowseAbstractElement>();
		// Either array may be null; a null one is skipped instead of causing a failure.
		if (assetElement != null) {
			all.addAll(Arrays.asList(assetElement));
		}
		if (userElement != null) {
			all.addAll(Arrays.asList(userElement));
		}
		// Returns null rather than an empty array: when both arrays are null or zero-length, the
		// list stays empty and callers get null, so they must check for it. Null entries inside
		// either array are copied through as they are.
		return all.isEmpty() ? null : all.toArray(new VisualBrowseAbstractElement[all.size()]);
	}

}
