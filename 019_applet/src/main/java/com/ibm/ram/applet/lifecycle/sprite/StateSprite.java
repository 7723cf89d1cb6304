/*
 * Renders one lifecycle state as a box whose width fits its title, drawing the title in up to two
 * wrapped lines, an optional state image fetched from the server, and voting and policy markers.
 * The constructor measures the title with the state font on a throwaway 1x1 image to size the box,
 * then resolves the image URL against baseServerURL. drawImage picks highlight or default colours
 * from the selected and current-state flags, paints a fill and up to three nested one-pixel
 * borders, then passes clipped child graphics to drawText and drawIcons. Equality compares only
 * the first title string.
 */
package com.ibm.ram.applet.lifecycle.sprite;

import com.ibm.ram.applet.common.sprite.CanvasSprite;
import com.ibm.ram.applet.lifecycle.registry.FontRegistry;
import com.ibm.ram.applet.lifecycle.registry.ImageRegistry;
import com.ibm.ram.applet.visualbrowse.model.MenuItem;
import com.ibm.ram.internal.jaxb.StateConfiguration;
import com.ibm.ram.internal.jaxb.util.JAXBLinksUtil;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.font.FontRenderContext;
import java.awt.font.LineBreakMeasurer;
import java.awt.font.TextAttribute;
import java.awt.font.TextLayout;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.AttributedCharacterIterator;
import java.text.AttributedString;
import java.util.HashMap;
import java.util.Map;

import javax.swing.ImageIcon;

public class StateSprite extends CanvasSprite {
	
	public static final int DEFAULT_WIDTH = 100;
	/**
	 * Fixed height used for every state; only the width varies with the title.
	 */
	public static final int DEFAULT_HEIGHT = 23;
	
	/**
	 * Opaque composite for the fill, the second border, text and icons; the 90% one is only for
	 * the highlighted outer and inner borders.
	 */
	private static final AlphaComposite FG_COMPOSITE = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1.0f);
	private static final AlphaComposite TRANS_COMPOSITE = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, .9f);
	
	public static final Color DEFAULT_BACKGROUND_COLOR = new Color(235,235,235);
	public static final Color DEFAULT_OUTER_BORDER_COLOR = new Color(182,182,182);
	public static final Color DEFAULT_TEXT_COLOR = Color.BLACK;
	
	public static final Color SELECTED_STATE_BACKGROUND_COLOR = new Color(255,244,226);
	public static final Color SELECTED_STATE_OUTER_BORDER_COLOR = new Color(253,221,164);
	public static final Color SELECTED_STATE_BORDER_COLOR = new Color(233,139,43);
	
	/**
	 * Reused on every draw and reset to the sprite's current size in local coordinates.
	 */
	private Rectangle2D.Double shape = new Rectangle2D.Double();
	/**
	 * These colour and composite fields are recomputed at the start of every drawImage call, so
	 * values set elsewhere are overwritten.
	 */
	private Color backgroundColor = DEFAULT_BACKGROUND_COLOR;
	private Color outerBorderColor = null;
	private Color borderColor = null;
	private Color innerBorderColor = null;
	private AlphaComposite outerBorderComposite = null;
	private AlphaComposite innerBorderAlphaComposite = null;
	private boolean selected = false;
	private boolean currentState = false;
	private StateConfiguration stateConfiguration;
	private ImageIcon stateIcon = null;
	/**
	 * Pixel width of the first title string in the state font, measured once in the constructor.
	 */
	private int textWidth;
	private String baseServerURL;
	
	public StateSprite(StateConfiguration stateConfiguration, String baseServerURL, Point windowOrigin) {
		super(LifecycleSpriteTypes.STATE_TYPE, false, true);
		this.baseServerURL = baseServerURL;
		
		// each state will have different width depending on the width of the state title
		BufferedImage image = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB);
		Graphics g = image.getGraphics();
		FontMetrics fm = g.getFontMetrics(FontRegistry.getStateSpriteFont());
		// Only the first content string is used; an empty content list makes get(0) throw.
		textWidth = fm.stringWidth(stateConfiguration.getState().getTitle().getContent().get(0));
		g.dispose();
		// 45 pixels of padding keep room for the state image on the left (text starts at x 25) and
		// the markers on the right; a 55-pixel title gives a 100-pixel box.
		int width = textWidth + 45;
		this.setCurrentWidth(width);
		this.setCurrentHeight(DEFAULT_HEIGHT);
		this.setSizeFactor(5);
		this.stateConfiguration = stateConfiguration;		
		String iconURL = JAXBLinksUtil.createURL(baseServerURL, stateConfiguration.getState().getImage(), false);
		// A null or empty URL leaves stateIcon null, so drawIcons draws no state image.
		if (iconURL != null && iconURL.length() > 0) {
			try {
				this.stateIcon = new ImageIcon(new URL(iconURL));
			} catch (MalformedURLException e) {
				this.stateIcon = null;
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void drawImage(Graphics2D g) {
		
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);

		// Selected or current states get the highlight palette, including a third inner border,
		// with 90% alpha on the outer and inner borders. Other states get a grey outer border and
		// a white second border only.
		if (isSelected() || isCurrentState()) {
			this.backgroundColor = SELECTED_STATE_BACKGROUND_COLOR;
			this.outerBorderColor = SELECTED_STATE_OUTER_BORDER_COLOR;
			this.borderColor = SELECTED_STATE_BORDER_COLOR;
			this.innerBorderColor = SELECTED_STATE_OUTER_BORDER_COLOR;
			this.outerBorderComposite = TRANS_COMPOSITE;
			this.innerBorderAlphaComposite = TRANS_COMPOSITE;
		} else {
			this.backgroundColor = DEFAULT_BACKGROUND_COLOR;
			this.outerBorderColor = DEFAULT_OUTER_BORDER_COLOR;
			this.borderColor = Color.WHITE;
			this.innerBorderColor = null;
			this.outerBorderComposite = null;
			this.innerBorderAlphaComposite = null;
		}
		
		this.shape.setRect(0, 0, this.getWidth(), this.getHeight());
		
		g.setComposite(FG_COMPOSITE);
		g.setColor(backgroundColor);
		g.fill(shape);
		
		// The outer border traces the sprite's edge.
		if (outerBorderColor != null) {
			if (outerBorderComposite != null) {
				g.setComposite(outerBorderComposite);
			}
			g.setColor(outerBorderColor);
			g.setStroke(new BasicStroke(1f,
                                        BasicStroke.CAP_SQUARE,
                                        BasicStroke.JOIN_BEVEL));
			g.draw(shape);
		}

		// The second border is inset by 1 pixel and always drawn opaque.
		if (borderColor != null) {
			g.setComposite(FG_COMPOSITE);
			g.setColor(borderColor);
			final Rectangle2D.Double shape2 = new Rectangle2D.Double();
			shape2.setRect(1, 1, this.getWidth() - 2, this.getHeight() - 2);
			g.setStroke(new BasicStroke(1f,
                                        BasicStroke.CAP_SQUARE,
                                        BasicStroke.JOIN_BEVEL));
			g.draw(shape2);
		}
		
		// The inner border is inset by 2 pixels and exists only in the highlighted palette.
		if (innerBorderColor != null) {
			if (this.innerBorderAlphaComposite != null) {
				g.setComposite(this.innerBorderAlphaComposite);
			}
			g.setColor(this.innerBorderColor);

			final Rectangle2D.Double shape3 = new Rectangle2D.Double();
			shape3.setRect(2, 2, this.getWidth() - 4, this.getHeight() - 4);
			g.setStroke(new BasicStroke(1f,
                                        BasicStroke.CAP_SQUARE,
                                        BasicStroke.JOIN_BEVEL));
			g.draw(shape3);
		}

		// Restores full opacity so the text and icons are not drawn at the inner border's 90%
		// alpha.
		g.setComposite(FG_COMPOSITE);
		// The text area starts 25 pixels in and 4 down. For a 100-wide box its clip is 80 wide and
		// 20 high, and drawText reads that width back as its wrapping width.
		final Graphics2D txtG = (Graphics2D) g.create(25, 4, (int)this.getWidth() - 20, 20);
		
        drawText(txtG);
        txtG.dispose();
        // An 18-pixel strip starting 3 pixels down across the full width; drawIcons coordinates
        // are relative to this strip.
        final Graphics2D iconG = (Graphics2D) g.create(0,3,(int)this.getWidth(),18);
        drawIcons(iconG);
        iconG.dispose();
	}
	
	private void drawText(Graphics2D g) {
		
		AttributedString 				txt;
		FontRenderContext				frc;
		Map<AttributedCharacterIterator.Attribute,Object>
										attributes;
		Font							f;
		AttributedCharacterIterator		itr;
		LineBreakMeasurer				lineMeasurer;
		TextLayout						layout;
		int								end, lineCount;
		float							wrappingWidth;
		float							drawPosX, drawPosY;
		
		// Identity transform, anti-aliased, without fractional metrics.
		frc = new FontRenderContext(null,true,false);
		attributes = new HashMap<AttributedCharacterIterator.Attribute,Object>();
		f = FontRegistry.getStateSpriteFont();
		attributes.put(TextAttribute.FONT, f);
		attributes.put(TextAttribute.WEIGHT, TextAttribute.WEIGHT_EXTRA_LIGHT);
		txt = new AttributedString(stateConfiguration.getState().getTitle().getContent().get(0), attributes);
		itr = txt.getIterator();
		lineMeasurer = new LineBreakMeasurer(itr, frc);
		lineMeasurer.setPosition(itr.getBeginIndex());
		end = itr.getEndIndex();
		// The wrapping width comes from the clip drawImage set up, so this method needs a clipped
		// graphics; getClip returns null on an unclipped one.
		wrappingWidth = (float) g.getClip().getBounds2D().getWidth();
		drawPosY = 0;
		g.setColor(DEFAULT_TEXT_COLOR);
		drawPosX = 0;
		
		lineCount = 1;
		
		// at most two lines of title text
		while (lineMeasurer.getPosition() < end && lineCount < 3) {
			layout = lineMeasurer.nextLayout(wrappingWidth);
			// Right-to-left lines are right-aligned within the wrapping width.
			drawPosX = layout.isLeftToRight() ? 0 : wrappingWidth - layout.getAdvance();
		 
		    // Each baseline sits one ascent below the previous line's bottom; descent plus leading
		    // then moves down to the next line's top.
		    drawPosY += layout.getAscent();
		    layout.draw(g, drawPosX, drawPosY);
		    drawPosY += layout.getDescent() + layout.getLeading();
		    
		    lineCount++;
		}
	}	
	
    private void drawIcons(Graphics2D g) {
    	
    	boolean state = false;
    	boolean vote = false;
    	boolean policy = false;
    	
		if (stateIcon != null) {
			state=true;
		}
		// A voting marker appears whenever a review configuration exists; a policy marker needs a
		// non-empty policy list.
		if (getStateConfiguration().getReviewConfiguration() != null) {
			vote = true;
		}
		if (getStateConfiguration().getPolicyConfigurations() != null &&
			getStateConfiguration().getPolicyConfigurations().size() > 0) {
			policy = true;
		}
		
    	if ( state ) {
    		// (5, 2) in the strip is (5, 5) in sprite coordinates.
    		g.drawImage(stateIcon.getImage(), 5, 2, null);
    	}
    	
    	// With both markers, they are stacked at strip y -6 and 8; a single marker sits at y 1. In
    	// a 100-wide box the voting marker starts at x 83 and the policy marker at x 82.
    	if ( vote && policy ) {
    		g.drawImage(ImageRegistry.VOTING_STATE.getImage(), (getCurrentWidth()-17), -6, null);
    		g.drawImage(ImageRegistry.POLICY_STATE.getImage(), (getCurrentWidth()-18), 8, null);
    	} else if ( vote ) {
    		g.drawImage(ImageRegistry.VOTING_STATE.getImage(), (getCurrentWidth()-17), 1, null);
    	} else if ( policy ) {
    		g.drawImage(ImageRegistry.POLICY_STATE.getImage(), (getCurrentWidth()-18), 1, null);
    	}
	}
	
	@Override
	public String getDetailsURL() {
		return null;
	}

	@Override
	public double getHeight() {
		return this.getCurrentHeight();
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
		return this.getCurrentWidth();
	}

	@Override
	public boolean intersects(double x, double y, double width, double height,
			boolean overrideNonIntersectingElements) {
		// Uses the scaled size at the sprite's position; the casts truncate fractional query
		// values toward zero.
		Rectangle r = new Rectangle(getX(), getY(), getScalledWidth(), getScalledHeight());
		Rectangle r2 = new Rectangle((int)x, (int)y, (int)width, (int)height);
		
		return r.intersects(r2);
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
		return selected;
	}

	@Override
	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public StateConfiguration getStateConfiguration() {
		return stateConfiguration;
	}

	public void setStateConfiguration(StateConfiguration stateConfiguration) {
		this.stateConfiguration = stateConfiguration;
		// Drawing reads the configuration's image links, reviews and policies, so the cached image
		// is marked for redrawing.
		super.redrawImageOnNextPaint();
	}

	public boolean isCurrentState() {
		return currentState;
	}

	public void setCurrentState(boolean currentState) {
		this.currentState = currentState;
	}

	@Override
	public boolean equals(Object obj) {
		// Two sprites are equal when their first title strings match, whatever else their
		// configurations hold.
		if (obj != null && obj instanceof StateSprite) {
			StateSprite state = (StateSprite) obj;
			if (state.getStateConfiguration().getState().getTitle().getContent().get(0).equals(getStateConfiguration().getState().getTitle().getContent().get(0))) {
				return true;
			}
		}
		
		return false;
	}
}
