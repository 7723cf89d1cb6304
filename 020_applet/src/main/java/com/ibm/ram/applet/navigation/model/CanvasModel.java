/*
 * Abstract base for the search canvas model: subclasses supply element storage, hovering, pinning,
 * sorting, grouping and painting control, while this class keeps the error and processing status
 * that observers read. The processing setters notify observers at once, passing the model itself
 * as the argument. setErrorMessage only marks the model changed, so observers learn of a new error
 * at the next notifyObservers call made elsewhere.
 */
package com.ibm.ram.applet.navigation.model;

import com.ibm.ram.applet.navigation.container.SearchCanvas;
import com.ibm.ram.applet.navigation.ui.CanvasElement;

import java.util.List;
import java.util.Observable;

public abstract class CanvasModel extends Observable {

	public static final int GROUP_RANDOM = 0;
	public static final int GROUP_TYPE = 1;
	private String errorMessage = null;
	private boolean processing = false;
	private String processingMessage = null;
	/**
	 * Static, so one setting is shared by every CanvasModel instance, and changing it notifies no
	 * observer.
	 */
	private static boolean hideRelationships = false;
	
	public abstract void sortBy(int sortType);
	public abstract void clear();
	public abstract int addElement(CanvasElement element, boolean selected);
	public abstract int delete(CanvasElement element);
	public abstract void setHovered(CanvasElement element);
	public abstract void startPainting();
	public abstract void stopPainting();
	public abstract void setCanvas(SearchCanvas canvas);
	public abstract CanvasElement getElement(int x, int y);
	public abstract CanvasElement[] getHoverElements();
	public abstract CanvasElement getHovered();
	public abstract List getVisibleElements();
	public abstract List getDeleteList();
	public abstract List getOverflow();
	public abstract CanvasElement[] getPinnedElements();
	public abstract void addPinnedElement(CanvasElement element);
	public abstract void removePinnedElement(CanvasElement element);
	public abstract void dispose();
	public abstract void restore();
	public abstract void setDescending(boolean descending);
	public abstract int getElementCount();
	public abstract void groupAssets(int groupBy);
	public abstract void handleCanvasResize(int currentWidth, int currentHeight);
	public String getErrorMessage() {
		return errorMessage;
	}
	/**
	 * Nothing is sent here; the change stays pending until a later notification, such as the one
	 * from setProcessing.
	 */
	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
		this.setChanged();
	}
	
	public boolean isProcessing() {
		return processing;
	}
	
	public void setProcessingMessage(String processingMessage) {
		
		this.processingMessage = processingMessage;
		this.setChanged();
		this.notifyObservers(this);
		
	}
	
	/**
	 * Passes this model as the notification argument, so an observer that watches several models
	 * can tell which one changed.
	 */
	public void setProcessing(boolean processing) {
		
		this.processing = processing;
		this.setChanged();
		this.notifyObservers(this);
		
	}
	
	public String getProcessingMessage() {
		return processingMessage;
	}
	
	public static boolean isHideRelationships() {
		return hideRelationships;
	}
	public static void setHideRelationships(boolean hideRelationships) {
		CanvasModel.hideRelationships = hideRelationships;
	}
	
	
}
