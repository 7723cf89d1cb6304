/*
 * Keeps the lifecycle canvas's sprites in the base model's visible-element list and also indexes
 * state, transition and private-state annotation sprites in maps keyed by identifiers read from
 * their links. addElement matches each new sprite's scale to the model, optionally auto-places it
 * with LifecycleCanvasLayout, files it in the map for its type and appends it. Painting order is
 * adjusted only among transitions, and grouping and element action toolbar items are switched off.
 */
package com.ibm.ram.applet.lifecycle.model;

import com.ibm.ram.applet.common.model.AbstractCanvasModel;
import com.ibm.ram.applet.common.sprite.CanvasSprite;
import com.ibm.ram.applet.lifecycle.sprite.PrivateStateAnnotationSprite;
import com.ibm.ram.applet.lifecycle.sprite.StateSprite;
import com.ibm.ram.applet.lifecycle.sprite.TransitionSprite;
import com.ibm.ram.internal.common.util.VisualLifecycleAccessor;
import com.ibm.ram.internal.jaxb.util.JAXBLinksUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LifecycleCanvasModel extends AbstractCanvasModel {

	/**
	 * Keyed by the transition identifier of each sprite's condition; a repeated key replaces the
	 * earlier sprite here while the visible list keeps both.
	 */
	private Map<String, TransitionSprite> transitionElements = new HashMap<String, TransitionSprite>();

	/**
	 * Keyed by the state identifier taken from the state's href.
	 */
	private Map<String, StateSprite> stateElements = new HashMap<String, StateSprite>();

	/**
	 * Keyed by the state identifier of the href the annotation refers to.
	 */
	private Map<String, PrivateStateAnnotationSprite> privateStateAnnotationElements = new HashMap<String, PrivateStateAnnotationSprite>();

	/**
	 * Adds an element to the end of the visible elements and assigns it a layout.
	 * 
	 * @param element the element to add
	 * @param overrideLayoutManager Allows the default layout managers to be bypassed
	 * @return The number of visible elements after adding
	 */
	public int addElement(CanvasSprite element, boolean overrideLayoutManager) {

		if (element.isScaleChangeSupported()) {
			if (element.getScale() != this.getScale()) {
				element.setScale(this.getScale());
			}
		}

		if (element.isLayoutControlledByLayoutManager()) {
			if (!overrideLayoutManager) {
				// Passing null keeps the shift stored by an earlier sized placement; placement
				// runs before the append, so the sprite is not tested against itself.
				LifecycleCanvasLayout.addStateSprite(element, getVisibleElements(), null);
			}
		}

		String stateId;
		// Types other than 1, 2 and 4 are only added to the visible list.
		switch (element.getType()) {
		case 1:
			StateSprite stateSprite = (StateSprite) element;
			stateId = JAXBLinksUtil.getStateIdentifier(stateSprite.getStateConfiguration().getState().getHref());
			stateElements.put(stateId, stateSprite);
			break;
		case 2:
			TransitionSprite sprite = (TransitionSprite) element;
			transitionElements.put(VisualLifecycleAccessor.getTransitionIdentifier(sprite.getCondition()), sprite);
			break;
		case 4:
			PrivateStateAnnotationSprite privateStateAnnotation = (PrivateStateAnnotationSprite)element;
			String privateStateId = JAXBLinksUtil.getStateIdentifier(privateStateAnnotation.getStateHref());
			privateStateAnnotationElements.put(privateStateId, privateStateAnnotation);
			break;
		}
		
		getVisibleElements().add(element);
		return getVisibleElements().size();
	}
	
	public void groupElements(int groupOrder, boolean animate) { 
		// grouping is not done for lifecycle elements
	};
	
	/**
	 * Orders two transitions by the string identifier of their condition's action; any pair
	 * involving another sprite compares equal.
	 */
	public static class TransitionComparator implements Comparator<CanvasSprite>{
		public int compare(CanvasSprite o1, CanvasSprite o2) {
			if ((o1 instanceof TransitionSprite) && (o2 instanceof TransitionSprite)) {
				TransitionSprite t1 = (TransitionSprite) o1;
				TransitionSprite t2 = (TransitionSprite) o2;
				String id1 = JAXBLinksUtil.getActionIdentifier(t1.getCondition().getAction());
				String id2 = JAXBLinksUtil.getActionIdentifier(t2.getCondition().getAction());
				return id1.compareTo(id2);
			}

			return 0;
		}
	}

	@Override
	public void sortVisibleElementsForPainting(List<CanvasSprite> sprites){
		// Transitions are ordered among the positions they already hold, so every other sprite
		// keeps its existing paint order.
		List<CanvasSprite> transitions = new ArrayList<CanvasSprite>();
		for (CanvasSprite s : sprites) {
			if (s instanceof TransitionSprite) {
				transitions.add(s);
			}
		}
		Collections.sort(transitions, new TransitionComparator());
		int next = 0;
		// Refills only the slots transitions held, e.g. [T(b), S, T(a)] becomes [T(a), S, T(b)];
		// Collections.sort is stable, so transitions with equal identifiers keep their relative
		// order.
		for (int i = 0; i < sprites.size(); i++) {
			if (sprites.get(i) instanceof TransitionSprite) {
				sprites.set(i, transitions.get(next++));
			}
		}
	};

	public Map<String, StateSprite> getStateElements() {
		return stateElements;
	}

	public Map<String, TransitionSprite> getTransitionElements() {
		return transitionElements;
	}
	
	public Map<String, PrivateStateAnnotationSprite> getPrivateStateAnnotationElements() {
		return privateStateAnnotationElements;
	}
	
	@Override
	// group, ungroup disabled for lifecycle
	public boolean isEnableElementActionToolbarItems() {
		return false;
	}
}
