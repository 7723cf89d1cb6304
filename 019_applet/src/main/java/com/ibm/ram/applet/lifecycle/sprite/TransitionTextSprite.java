/*
 * Marks a transition's label area. On each draw it scans the owning TransitionSprite's line
 * segments for the first vertical one. There it fills a red box as wide as the action name
 * measured in the state font, 10 pixels high, starting at the segment's vertical midpoint. It
 * reports zero size, never intersects and is outside layout-manager control, so it only paints.
 */
package com.ibm.ram.applet.lifecycle.sprite;

import com.ibm.ram.applet.common.sprite.CanvasSprite;
import com.ibm.ram.applet.lifecycle.registry.FontRegistry;
import com.ibm.ram.applet.visualbrowse.model.MenuItem;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;

public class TransitionTextSprite extends CanvasSprite {
	
	private TransitionSprite transitionSprite = null;
	private Rectangle2D.Double textBox = null;
	
	public TransitionTextSprite(TransitionSprite transitionSprite) {
		super(LifecycleSpriteTypes.TRANSITION_TYPE, false, true);
		super.setBondType(true);
		this.transitionSprite = transitionSprite;
	}
	
	@Override
	protected void drawImage(Graphics2D g) {
		
		// find vertical line
		for (int i = 0; i < transitionSprite.getLines().length; i++) {
			Line2D.Double line = transitionSprite.getLines()[i];
			// A segment is vertical when both ends share an x. If none is, nothing is painted and
			// textBox keeps whatever value it had before.
			if (line.x1 == line.x2) {
				FontMetrics fm = g.getFontMetrics(FontRegistry.getStateSpriteFont());
				String text = transitionSprite.getCondition().getAction().getValue().getName();
				int textWidth = fm.stringWidth(text);
				int textBoxHeight = 10;
				// The midpoint between the two ends: for y1 40 and y2 100, this gives 100 - 30 =
				// 70.
				double textY = Math.max(line.y1, line.y2) - (Math.abs(line.y1-line.y2)  / 2);
				// The box's left edge sits on the line, so it extends to the right of the segment.
				textBox = new Rectangle2D.Double(line.x1, textY, textWidth, textBoxHeight);
				g.setColor(Color.RED);
				g.fill(textBox);				
				break;
			}
		}
		
	}

	@Override
	public String getDetailsURL() {
		return null;
	}

	@Override
	public double getHeight() {
		return 0;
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
		return 0;
	}

	@Override
	public boolean intersects(double x, double y, double width, double height, boolean overrideNonIntersectingElements) {
		return false;
	}

	@Override
	public boolean isDragableElement() {
		return false;
	}

	@Override
	public boolean isLayoutControlledByLayoutManager() {
		// Not positioned by the layout manager; it paints only from the transition's line
		// geometry.
		return false;
	}

	@Override
	public boolean isSelected() {
		return false;
	}

	@Override
	public void setSelected(boolean selected) {
	}

}
