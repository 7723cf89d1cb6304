/*
 * Connects mouse actions on the lifecycle canvas with the shared VisualLifecycleAccessor that
 * backs the property view. Clicks and programmatic selections go through elementClicked, which
 * moves the highlight and publishes the selected state configuration or exit condition to the
 * accessor. Clicking empty canvas, or the selected sprite again, publishes an empty wrapper
 * instead. When the accessor notifies this observer of an edit, update passes the wrapper to
 * updateComponent, which pushes the new data into the matching sprite and repaints.
 * saveLifecycleToServer first copies state sprite positions into the lifecycle's coordinates, then
 * sends it and reports the outcome through accessor.saveComplete.
 */
package com.ibm.ram.applet.lifecycle.controller;

import com.ibm.ram.applet.common.controller.AbstractCanvasController;
import com.ibm.ram.applet.common.sprite.AbstractMenuSprite;
import com.ibm.ram.applet.common.sprite.CanvasSprite;
import com.ibm.ram.applet.lifecycle.model.LifecycleCanvasModel;
import com.ibm.ram.applet.lifecycle.net.SaveLifecycleResponse;
import com.ibm.ram.applet.lifecycle.panel.LifecyclePanel;
import com.ibm.ram.applet.lifecycle.sprite.StateSprite;
import com.ibm.ram.applet.lifecycle.sprite.TransitionSprite;
import com.ibm.ram.internal.common.data.lifecycle.VisualLifecycle;
import com.ibm.ram.internal.common.util.VisualLifecycleAccessor;
import com.ibm.ram.internal.common.util.VisualLifecycleComponentWrapper;
import com.ibm.ram.internal.jaxb.Coordinates;
import com.ibm.ram.internal.jaxb.ExitCondition;
import com.ibm.ram.internal.jaxb.StateConfiguration;
import com.ibm.ram.internal.jaxb.util.JAXBLinksUtil;

import java.awt.Color;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * @see AbstractCanvasController
 */
public class LifecycleCanvasController extends AbstractCanvasController implements Observer {

    /**
     * Panel that owns the pan-zoom canvas, title label and lifecycle model; every canvas and model
     * lookup in this class goes through it.
     */
    private LifecyclePanel lifecyclePanel;
    /**
     * Accessor taken from the panel; it receives selection and save notifications, and its updates
     * arrive in update.
     */
    private VisualLifecycleAccessor accessor;

    /**
     * The panel must already have its canvas and accessor, since both are read once here and kept
     * for the life of the controller.
     */
    public LifecycleCanvasController(LifecyclePanel lifecyclePanel) {
        this.lifecyclePanel = lifecyclePanel;
        this.canvasModel = lifecyclePanel.getPanZoomCanvas().getModel();
        this.accessor = lifecyclePanel.getAccessor();
    }

    /*
     * @see com.ibm.ram.applet.common.controller.AbstractCanvasController#canvasClicked(java.awt.event.MouseEvent)
     */
    @Override
    public void canvasClicked(MouseEvent e) {
        // Clears the highlight before the property view is told, so the canvas and the view agree
        // that nothing is selected.
        unselectCurrentSelection();
        // tell the property view that no components are selected
        accessor.selected(new VisualLifecycleComponentWrapper());
    }

    /**
     * Selects a sprite by identifier as if it were clicked, trying the state map first and then
     * the transition map; an identifier in neither map changes nothing. The null event is only
     * ever forwarded to canvasClicked, which does not read it.
     */
    public void selectComponent(String componentId) {
        // search for state
        StateSprite state = ((LifecycleCanvasModel) canvasModel).getStateElements().get(componentId);
        if (state != null)
            elementClicked(state, null);
        else {
            // search for transition
            TransitionSprite transition = ((LifecycleCanvasModel) canvasModel).getTransitionElements().get(componentId);
            if (transition != null)
                elementClicked(transition, null);
        }
    }

    @Override
    public void elementClicked(CanvasSprite ce, MouseEvent event) {
        lifecyclePanel.getTitleLabel().setForeground(Color.GRAY);
        // Clicking the sprite that is already selected toggles it off by treating the click as a
        // click on empty canvas.
        if (selectedElement == ce) {
            this.canvasClicked(event);
        } else {
            // The previous selection loses its selected flag and clipping and is redrawn, so only
            // one sprite appears selected at a time.
            if (selectedElement != null) {
                selectedElement.setSelected(false);
                selectedElement.redrawImageOnNextPaint();
                selectedElement.setClipping(0);
            }
            selectedElement = ce;
            // Clipping is 1 for the new selection and goes back to 0 for the sprite released
            // above.
            selectedElement.setClipping(1);
            ce.redrawImageOnNextPaint();
            ce.setSelected(true);
            canvasModel.startPainting();
            // Type 1 is a state sprite and type 2 a transition sprite, matching the casts below
            // and the two maps in the canvas model; any other type is highlighted but nothing is
            // sent to the property view.
            switch (ce.getType()) {
                case 1:
                    StateSprite stateSprite = (StateSprite) ce;
                    accessor.selected(new VisualLifecycleComponentWrapper(stateSprite.getStateConfiguration()));
                    break;
                case 2:
                    TransitionSprite transitionSprite = (TransitionSprite) ce;
                    accessor.selected(new VisualLifecycleComponentWrapper(transitionSprite.getCondition()));
                    break;
            }
        }
    }

    /**
     * No context menu is offered on this canvas.
     */
    @Override
    public AbstractMenuSprite getCurrentMenu() {
        return null;
    }

    @Override
    public void handleDragEvent(MouseEvent e, CanvasSprite ce, int dragXOffset, int dragYOffset) {
        // Non-draggable sprites ignore the drag. Subtracting the offsets keeps the sprite at a
        // fixed distance from the cursor; with the mouse at x 215 and an offset of 15 the sprite
        // moves to x 200.
        if (ce.isDragableElement()) {
            ce.setX(e.getX() - dragXOffset);
            ce.setY(e.getY() - dragYOffset);
            lifecyclePanel.getPanZoomCanvas().repaint();
            // The target is set to the same point as the position, so the sprite keeps no pending
            // move toward an older target.
            ce.setTargetX(e.getX() - dragXOffset);
            ce.setTargetY(e.getY() - dragYOffset);
        }
    }

    /*
     * @see com.ibm.ram.applet.common.controller.AbstractCanvasController#isAnimate()
     */
    @Override
    public boolean isAnimate() {
        return false;
    }

    /**
     * Save lifecycle changes to the server. On success the identifier and etag returned by the server are cached in the
     * lifecycle model, and the accessor is notified of the result.
     */
    public void saveLifecycleToServer() {

        // Iterate model, and update all state coordinates in VisualLifecycle before saving to server
        List<CanvasSprite> visibleSprites = lifecyclePanel.getPanZoomCanvas().getModel().getVisibleElements();

        // Viewport scroll offset, subtracted from each sprite position below so the stored
        // coordinates are relative to the current view position.
        int viewportX = (int) lifecyclePanel.getPanZoomCanvas().getViewport().getViewPosition().getX();
        int viewportY = (int) lifecyclePanel.getPanZoomCanvas().getViewport().getViewPosition().getY();

        for (CanvasSprite sprite : visibleSprites) {
            // Only state sprites carry coordinates, so transitions are skipped. Each state sprite
            // is matched to its StateConfiguration by comparing state identifiers parsed from the
            // state href, stopping at the first match.
            if (sprite.getType() == 1) {
                StateSprite stateSprite = (StateSprite) sprite;
                List<StateConfiguration> configurations = accessor.getVisualLifecycle().getLifecycle().getStateConfigurations();
                String stateSpriteId = JAXBLinksUtil.getStateIdentifier(stateSprite.getStateConfiguration().getState().getHref());
                for (int i = 0; i < configurations.size(); i++) {
                    StateConfiguration config = configurations.get(i);
                    String configStateId = JAXBLinksUtil.getStateIdentifier(config.getState().getHref());
                    if (stateSpriteId.equals(configStateId)) {
                        // A configuration with no coordinates yet gets a new Coordinates object
                        // rather than being skipped.
                        if (config.getCoordinates() == null)
                            config.setCoordinates(new Coordinates());
                        // For example, a sprite at x 350 with the view scrolled to x 100 is stored
                        // as x 250.
                        config.getCoordinates().setX(stateSprite.getX() - viewportX);
                        config.getCoordinates().setY(stateSprite.getY() - viewportY);
                        break;
                    }
                }
            }
        }

        // Send the request
        SaveLifecycleResponse response = new SaveLifecycleResponse(lifecyclePanel.getAccessor());
        // Get the server response
        try {
            // Reading the server's VisualLifecycle can throw IOException, which is handled below
            // as a failed save.
            VisualLifecycle visualLifecyce = response.getVisualLifecycle();
            if ((visualLifecyce != null) && (visualLifecyce.getLifecycle() != null)) {
                String lifecycleIdentifier = visualLifecyce.getLifecycle().getIdentifier();
                String lifecycleEtag = visualLifecyce.getLifecycle().getEtag();
                System.out.println("Saved lifecycle with identifier =" + lifecycleIdentifier);
                // Success needs both a non-empty identifier and a non-empty etag; only then are
                // they written to the accessor's lifecycle and the save reported as complete.
                if ((lifecycleIdentifier != null) && (lifecycleIdentifier.length() > 0) && (lifecycleEtag != null) && (lifecycleEtag.length() > 0)) {
                    accessor.getLifecycle().setIdentifier(lifecycleIdentifier);
                    accessor.getLifecycle().setEtag(lifecycleEtag);
                    accessor.saveComplete(true, "");
                } else
                    accessor.saveComplete(false, "Error saving lifecycle");
            } else {
                // A missing response or lifecycle gets its own message, separate from an
                // incomplete identifier or etag.
                accessor.saveComplete(false, "Error saving lifecycle, server response was null");
            }
        } catch (IOException e) {
            accessor.saveComplete(false, "Error saving lifecycle");
            e.printStackTrace();
        }
    }

    /**
     * Update the component within the master Lifecycle
     * 
     * @param component
     */
    private void updateComponent(VisualLifecycleComponentWrapper component) {
        // compare based on type
        switch (component.getType()) {
            // Type 1 wraps a StateConfiguration: the sprite is found by the state identifier
            // parsed from the state href and is given the new configuration.
            case 1:
                StateConfiguration stateConfig = (StateConfiguration) component.getComponent();
                String stateId = JAXBLinksUtil.getStateIdentifier(stateConfig.getState().getHref());
                StateSprite stateSprite = (lifecyclePanel.getModel().getStateElements().get(stateId));
                stateSprite.setStateConfiguration(stateConfig);
                stateSprite.redrawImageOnNextPaint();
                break;
            // Type 2 wraps an ExitCondition: the transition sprite is found by its transition
            // identifier, then the copy held in the owning state's configuration is replaced as
            // well.
            case 2:
                ExitCondition exitCondition = (ExitCondition) component.getComponent();
                TransitionSprite transitionSprite = lifecyclePanel.getModel().getTransitionElements().get(VisualLifecycleAccessor.getTransitionIdentifier(exitCondition));
                transitionSprite.setCondition(exitCondition);
                transitionSprite.redrawImageOnNextPaint();

                // locate the updated exitCondition in the StateConfiguration model object
                String exitConditionStateConfigIdentifier = JAXBLinksUtil.getStateIdentifier(exitCondition.getState().getHref());
                String exitConditionId = JAXBLinksUtil.getActionIdentifier(exitCondition.getAction());
                // The owning state is read from the condition's state href; the loop matches exit
                // conditions by action identifier and replaces only the first match.
                if (exitConditionStateConfigIdentifier != null) {
                    StateConfiguration config = lifecyclePanel.getModel().getStateElements().get(exitConditionStateConfigIdentifier).getStateConfiguration();
                    if (config != null) {
                        for (int i = 0; i < config.getExitConditions().size(); i++) {
                            String confExitConditionId = JAXBLinksUtil.getActionIdentifier(config.getExitConditions().get(i).getAction().getHref());
                            if (confExitConditionId.equals(exitConditionId)) {
                                config.getExitConditions().set(i, exitCondition);
                                break;
                            }
                        }
                    }
                }
                break;
            default:
                System.out.println("Cannot update unknown component type: " + component.getType());
                break;
        }
        // One paint request covers every case, including the unknown-type branch.
        canvasModel.startPainting();
    }

    /**
     * Update the canvas if an update of the VisualLifecycleComponent was performed via the properties panel.
     */
    public void update(Observable o, Object arg) {
        // Only accessor notifications that carry a component wrapper are acted on; any other
        // observable or argument is ignored.
        if (o instanceof VisualLifecycleAccessor && arg instanceof VisualLifecycleComponentWrapper) {
            updateComponent((VisualLifecycleComponentWrapper) arg);
        }
    }
}
