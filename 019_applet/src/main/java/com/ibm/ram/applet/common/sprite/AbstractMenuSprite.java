/*
 * Base for sprites with a menu, adding hooks to set the hovered item by y coordinate or clear it.
 */
package com.ibm.ram.applet.common.sprite;

public abstract class AbstractMenuSprite extends CanvasSprite {

	public AbstractMenuSprite(int type, boolean hoverElement,
			boolean restoreableElement) {
		super(type, hoverElement, restoreableElement);
	}

	public abstract void clearHoveredMenuItem();

	public abstract void setHoveredMenuItem(int y);
}
