/*
 * Links the lifecycle canvas to the accessor. Clicks select sprites and report the selected state
 * configuration or exit condition to the accessor, and drags move sprites. saveLifecycleToServer
 * copies state sprite positions into the lifecycle, submits it through SaveLifecycleResponse and
 * reports the result with saveComplete. As an Observer, update applies component changes sent by
 * the accessor back to the sprites. Selection lives in the inherited selectedElement; sprite type
 * 1 is a state and 2 a transition.
 */
package com.ibm.ram.applet.lifecycle.controller;

import com.ibm.ram.applet.common.controller.AbstractCanvasController;
import com.ibm.ram.applet.common.sprite.AbstractMenuSprite;
import com.ibm.ram.applet.common.sprite.CanvasSprite;
import com.ibm.ram.applet.lifecycle.model.LifecycleCanvasModel;
import com.ibm.ram.applet.lifecycle.net.SaveLifecycleResponse;
import com.ibm.ram.applet.lifecycle.panel.LifecyclePanel;
import com.ibm.ram.applet.lifecycle.sprite.PrivateStateAnnotationSprite;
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

public class LifecycleCanvasController extends AbstractCanvasController implements Observer {
	private LifecyclePanel lifecyclePanel;
	private VisualLifecycleAccessor accessor;
	private boolean editable = false;
	
	public LifecycleCanvasController(LifecyclePanel lifecyclePanel, boolean editable) {
		this.lifecyclePanel = lifecyclePanel;
		// Model and accessor are read from the panel here, so the panel must already hold both
		// when the controller is built.
		this.canvasModel = lifecyclePanel.getPanZoomCanvas().getModel();
		this.accessor = lifecyclePanel.getAccessor();
		this.editable = editable;
	}

	@Override
	public void canvasClicked(MouseEvent e) {
		unselectCurrentSelection();
		// A blank wrapper tells the accessor, and through the web accessor the page, that nothing
		// is selected.
		this.accessor.selected(new VisualLifecycleComponentWrapper());
	}
	
	public void selectComponent(String componentId) {
		// The id is looked up among states first and then among transitions; an id that matches
		// neither does nothing.
		StateSprite state = ((LifecycleCanvasModel)canvasModel).getStateElements().get(componentId);
		if (state != null) {
			// The null event is only passed on to canvasClicked, which ignores it, when the sprite
			// is already selected.
			elementClicked(state, null);
			return;
		}
		
		TransitionSprite transition = ((LifecycleCanvasModel)canvasModel).getTransitionElements().get(componentId);
		if (transition != null) {
			elementClicked(transition, null);
			return;
		}		
	}

	@Override
	public void elementClicked(CanvasSprite ce, MouseEvent event) {
		// When not editable, clicks never change the selection or notify the accessor.
		if (editable) {
			this.lifecyclePanel.getTitleLabel().setForeground(Color.GRAY);
			// Clicking the selected sprite again clears the selection instead of reselecting it.
			if (selectedElement == ce) {
				canvasClicked(event);
				return;
			}
			if (selectedElement != null){
				// The old sprite gets its clipping reset to 0 and a redraw flag, so its selected
				// look is removed on the next paint.
				selectedElement.setSelected(false);
				selectedElement.redrawImageOnNextPaint();
				selectedElement.setClipping(0);
			}
			selectedElement = ce;
			selectedElement.setClipping(1);
			ce.redrawImageOnNextPaint();		
			ce.setSelected(true);
			// Painting starts only after both sprites are flagged, so one pass redraws old and
			// new.
			this.canvasModel.startPainting();
			// Only types 1 and 2 are reported; another type is highlighted but the accessor hears
			// nothing.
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

	@Override
	public AbstractMenuSprite getCurrentMenu() {
		return null;
	}

	@Override
	public void handleDragEvent(MouseEvent e, CanvasSprite ce,
			int dragXOffset, int dragYOffset) {
		if (ce.isDragableElement()) {
			// The drag offset keeps the grab point under the cursor: a mouse at x=250 with
			// dragXOffset 30 puts the sprite at x=220. The target is set to the same point.
			ce.setX(e.getX() - dragXOffset);
			ce.setY(e.getY() - dragYOffset);
			lifecyclePanel.getPanZoomCanvas().repaint();
			ce.setTargetX(e.getX() - dragXOffset);
			ce.setTargetY(e.getY() - dragYOffset);
		}
	}

	@Override
	public boolean isAnimate() {
		return false;
	}
	
	public void saveLifecycleToServer() {
		List<CanvasSprite> visibleSprites = lifecyclePanel.getPanZoomCanvas().getModel().getVisibleElements();
		// The viewport origin is subtracted so stored coordinates are relative to the view: a
		// sprite at x=500 with the viewport at x=200 is saved as x=300.
		int viewportX = (int) this.lifecyclePanel.getPanZoomCanvas().getViewport().getViewPosition().getX();
		int viewportY = (int) this.lifecyclePanel.getPanZoomCanvas().getViewport().getViewPosition().getY();
		for (CanvasSprite sprite: visibleSprites) {
			// Only visible state sprites are written, each to the first configuration with the
			// same state identifier, and a Coordinates object is created where missing.
			if (sprite.getType() == 1) {
				StateSprite stateSprite = (StateSprite) sprite;
				List<StateConfiguration> configurations = accessor.getVisualLifecycle().getLifecycle().getStateConfigurations();
				String stateSpriteId = JAXBLinksUtil.getStateIdentifier(stateSprite.getStateConfiguration().getState().getHref());
				for (int i = 0; i < configurations.size(); i++) {
					StateConfiguration config = configurations.get(i);
					String configStateId = JAXBLinksUtil.getStateIdentifier(config.getState().getHref());
					if (stateSpriteId.equals(configStateId)) {
						if (config.getCoordinates() == null) {
							config.setCoordinates(new Coordinates());
						}			
						config.getCoordinates().setX(stateSprite.getX() - viewportX);
						config.getCoordinates().setY(stateSprite.getY() - viewportY);						
						break;
					}
				}				
			}
		}

		// The response object does the server call; getVisualLifecycle can throw IOException,
		// which is reported as a failed save.
		SaveLifecycleResponse response = new SaveLifecycleResponse(lifecyclePanel.getAccessor());
		try {
			VisualLifecycle visualLifecyce = response.getVisualLifecycle();
			if (visualLifecyce == null || visualLifecyce.getLifecycle() == null) {
				accessor.saveComplete(false, "Error saving lifecycle, server response was null");
			}
			else {
				String lifecycleIdentifier = visualLifecyce.getLifecycle().getIdentifier();
				String lifecycleEtag = visualLifecyce.getLifecycle().getEtag();
				System.out.println("Saved lifecycle with identifier ="+lifecycleIdentifier);
				// A save counts as successful only when both identifier and etag are non-empty;
				// they are copied into the accessor's lifecycle so later saves carry them.
				if (lifecycleIdentifier != null && lifecycleIdentifier.length() > 0 && 
					lifecycleEtag != null && lifecycleEtag.length() > 0) {
					accessor.getLifecycle().setIdentifier(lifecycleIdentifier);
					accessor.getLifecycle().setEtag(lifecycleEtag);
					accessor.saveComplete(true, "");					
				}
				else {
					accessor.saveComplete(false, "Error saving lifecycle");
				}
			}
		} catch (IOException e1) {
			accessor.saveComplete(false, "Error saving lifecycle");
			e1.printStackTrace();
		}
	}
	
	/**
	 * Expects a sprite to exist for the component's identifier; the new data replaces the sprite's
	 * own and the sprite is flagged for redraw.
	 */
	private void updateComponent(VisualLifecycleComponentWrapper component) {
		switch (component.getType()) {
			case 1:
				StateConfiguration stateConfig = (StateConfiguration) component.getComponent();
				String stateId = JAXBLinksUtil.getStateIdentifier(stateConfig.getState().getHref());
				StateSprite stateSprite = lifecyclePanel.getModel().getStateElements().get(stateId);
				stateSprite.setStateConfiguration(stateConfig);
				stateSprite.redrawImageOnNextPaint();
				
				PrivateStateAnnotationSprite privateStateAnnotationSprite = lifecyclePanel.getModel().getPrivateStateAnnotationElements().get(stateId);
				if (privateStateAnnotationSprite != null) {
					// The annotation shows private only when the flag is present and true.
					privateStateAnnotationSprite.setPrivateState(stateConfig.getPrivateCollboration() != null && stateConfig.getPrivateCollboration().getValue());
					privateStateAnnotationSprite.redrawImageOnNextPaint();
				}
				break;
			case 2:
				ExitCondition exitCondition = (ExitCondition) component.getComponent();
				TransitionSprite transitionSprite = lifecyclePanel.getModel().getTransitionElements().get(VisualLifecycleAccessor.getTransitionIdentifier(exitCondition));
				transitionSprite.setCondition(exitCondition);
				transitionSprite.redrawImageOnNextPaint();
	
				// Update state configuration's exitcondition list
				String exitConditionStateConfigIdentifier = 
					JAXBLinksUtil.getStateIdentifier(exitCondition.getState().getHref());
				String exitConditionId = JAXBLinksUtil.getActionIdentifier(exitCondition.getAction());
				
				// The exit condition also replaces the entry with the same action identifier in
				// its owning state's list, so the list and the transition sprite share one object;
				// if nothing matches, the list is unchanged.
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
				System.out.println("Cannot update unknown component type: " +component.getType());
				break;
		}		
		// Painting is started for every type, unknown ones included.
		this.canvasModel.startPainting();
	}

	@Override
	public void update(Observable o, Object arg) {
		// Only component wrappers sent by an accessor are applied; other notifications are
		// ignored.
		if (o instanceof VisualLifecycleAccessor && arg instanceof VisualLifecycleComponentWrapper) {
			updateComponent((VisualLifecycleComponentWrapper) arg);
		}
	}
}
