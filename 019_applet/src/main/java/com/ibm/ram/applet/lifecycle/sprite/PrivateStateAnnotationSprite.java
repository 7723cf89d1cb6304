/*
 * Draws the private-state icon just left of a state's box when that state's configuration asks for
 * private collaboration. The constructor copies the state's href and private flag and places the
 * sprite from the state sprite's coordinates at that moment. It reports the icon's size but never
 * intersects, so it takes no hover, selection or drag.
 */
package com.ibm.ram.applet.lifecycle.sprite;

import com.ibm.ram.applet.common.sprite.CanvasSprite;
import com.ibm.ram.applet.lifecycle.registry.ImageRegistry;
import com.ibm.ram.applet.visualbrowse.model.MenuItem;

import java.awt.Graphics2D;

public class PrivateStateAnnotationSprite extends CanvasSprite {

	private String stateHref = null;
	private boolean privateState = false;

	public PrivateStateAnnotationSprite(StateSprite stateSprite) {
		super(LifecycleSpriteTypes.PRIVATE_STATE_ANNOTATION_TYPE, false, true);
		this.stateHref = stateSprite.getStateConfiguration().getState()
				.getHref();
		// A null getPrivateCollboration counts as not private; the && stops before getValue is
		// called on it.
		this.privateState = stateSprite.getStateConfiguration()
				.getPrivateCollboration() != null
				&& stateSprite.getStateConfiguration().getPrivateCollboration()
						.getValue();

		// The icon's right edge lands 2 pixels inside the state's left edge: for a 16-pixel-wide
		// icon and a state at x 100, x becomes 86.
		this.setX(stateSprite.getX()
				- ImageRegistry.PRIVATE_STATE.getImage().getWidth(null) + 2);
		this.setTargetX(stateSprite.getX()
				- ImageRegistry.PRIVATE_STATE.getImage().getWidth(null) + 2);

		// 3 pixels below the state's top edge.
		this.setY(stateSprite.getY() + 3);
		this.setTargetY(stateSprite.getY() + 3);
	}

	public String getStateHref() {
		return stateHref;
	}

	public boolean isPrivateState() {
		return privateState;
	}

	public void setPrivateState(boolean privateState) {
		this.privateState = privateState;
	}

	@Override
	protected void drawImage(Graphics2D g) {
		// When the flag is false nothing is painted, though the sprite still reports icon-sized
		// bounds.
		if (isPrivateState()) {
			g.drawImage(ImageRegistry.PRIVATE_STATE.getImage(), 0, 0, null);
		}
	}

	@Override
	public String getDetailsURL() {
		return null;
	}

	@Override
	public double getHeight() {
		return ImageRegistry.PRIVATE_STATE.getImage().getHeight(null);
	}

	@Override
	public CanvasSprite[] getHoverElements() {
		return null;
	}

	@Override
	public MenuItem[] getMenuItems() {
		return null;
	}

	@Override
	public double getWidth() {
		return ImageRegistry.PRIVATE_STATE.getImage().getWidth(null);
	}

	@Override
	public boolean intersects(double x, double y, double width, double height,
			boolean overrideNonIntersectingElements) {
		// Region hit tests never match this sprite.
		return false;
	}

	@Override
	public boolean isDragableElement() {
		return false;
	}

	@Override
	public boolean isLayoutControlledByLayoutManager() {
		return true;
	}

	@Override
	public boolean isSelected() {
		return false;
	}

	@Override
	public void setSelected(boolean selected) {
	}

}
