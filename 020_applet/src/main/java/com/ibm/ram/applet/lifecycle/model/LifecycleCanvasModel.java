package com.ibm.ram.applet.lifecycle.model;

import com.ibm.ram.applet.common.model.AbstractCanvasModel;
import com.ibm.ram.applet.common.sprite.CanvasSprite;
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

/**
 * @see AbstractCanvasModel
 */
public class LifecycleCanvasModel extends AbstractCanvasModel {
    /**
     * Both maps are keyed by identifier. A second sprite with the same key replaces the first in
     * its map, but both stay in the visible list.
     */
    private Map<String, TransitionSprite> transitionElements = new HashMap<String, TransitionSprite>();
    private Map<String, StateSprite> stateElements = new HashMap<String, StateSprite>();

    /*
     * @see com.ibm.ram.applet.common.model.CanvasModel#addElement(com.ibm.ram.applet.common.sprite.CanvasSprite, boolean)
     */
    @Override
    public int addElement(CanvasSprite element, boolean overrideLayoutManager) {
        // check if element can be scaled and its scaling within this panels scaling
        if (element.isScaleChangeSupported()) {
            // Sprites that support scaling take the model's current scale when added.
            if (element.getScale() != this.getScale())
                element.setScale(this.getScale());
        }

        /* position the sprite */
        if (element.isLayoutControlledByLayoutManager()) {
            // Layout is skipped when the caller overrides it. Otherwise the sprite is placed with
            // no applet size, so the last computed x shift is reused.
            if (!overrideLayoutManager)
                LifecycleCanvasLayout.addStateSprite(element, getVisibleElements(), null);
        }

        /* add an entry to the appropriate map to quickly retrieve the sprite by identifier */
        switch (element.getType()) {
            case 1:
                StateSprite stateSprite = (StateSprite) element;
                String stateId = JAXBLinksUtil.getStateIdentifier(stateSprite.getStateConfiguration().getState().getHref());
                stateElements.put(stateId, stateSprite);
                break;
            case 2:
                TransitionSprite sprite = (TransitionSprite) element;
                transitionElements.put(VisualLifecycleAccessor.getTransitionIdentifier(sprite.getCondition()), sprite);
                break;
        }

        /* add element in visible map */
        this.getVisibleElements().add(element);
        // Returns the number of visible elements after the add.
        return this.getVisibleElements().size();
    }

    /*
     * @see com.ibm.ram.applet.common.model.AbstractCanvasModel#groupElements(int, boolean)
     */
    @Override
    public void groupElements(int groupOrder, boolean animate) {
    }

    /*
     * @see com.ibm.ram.applet.common.model.AbstractCanvasModel#isEnableElementActionToolbarItems()
     */
    @Override
    public boolean isEnableElementActionToolbarItems() {
        return false;
    }

    /**
     * @return the stateElements keyed by their state identifier.
     */
    public Map<String, StateSprite> getStateElements() {
        return stateElements;
    }

    /**
     * @return the transitionElements keyed by the transition identifier of their ExitCondition
     */
    public Map<String, TransitionSprite> getTransitionElements() {
        return transitionElements;
    }

    /**
     * Sort Transitions in painting order
     */
    @Override
    public void sortVisibleElementsForPainting(List<CanvasSprite> sprites) {
        // Transitions are ordered by the action identifier of their condition, among the positions
        // they already hold, so every other sprite keeps its place in the clipping order.
        List<CanvasSprite> transitions = new ArrayList<CanvasSprite>();
        for (CanvasSprite s : sprites) {
            if (s instanceof TransitionSprite) {
                transitions.add(s);
            }
        }
        Collections.sort(transitions, new TransitionComparator());
        int next = 0;
        for (int i = 0; i < sprites.size(); i++) {
            if (sprites.get(i) instanceof TransitionSprite) {
                sprites.set(i, transitions.get(next++));
            }
        }
    }

    public static class TransitionComparator implements Comparator {
        public int compare(Object o1, Object o2) {
            if (o1 instanceof TransitionSprite && o2 instanceof TransitionSprite) {
                TransitionSprite t1 = (TransitionSprite) o1;
                TransitionSprite t2 = (TransitionSprite) o2;
                String id1 = JAXBLinksUtil.getActionIdentifier(t1.getCondition().getAction());
                String id2 = JAXBLinksUtil.getActionIdentifier(t2.getCondition().getAction());
                // Both action identifiers must be non-null, or compareTo throws
                // NullPointerException.
                return id1.compareTo(id2);
            } else {
                return 0;
            }
        }
    }
}
