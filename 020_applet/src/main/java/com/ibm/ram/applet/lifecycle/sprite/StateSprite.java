/*
 * Draws one lifecycle state as a filled rectangle with up to three nested borders, its title text,
 * an optional state icon and voting or policy markers. The constructor measures the title with the
 * state sprite font to fix the sprite's width, and loads the state icon from a URL built from the
 * server base URL. On each drawImage call, the selected and current-state flags are re-read to
 * choose colours. The box is then painted, and the text and icons are drawn into translated,
 * clipped copies of the Graphics. Equality and hash codes depend only on the first entry of the
 * state's title content.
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

/**
 * Represents a state in the lifecycle
 */
public class StateSprite extends CanvasSprite {

	public static final int DEFAULT_WIDTH = 100;
	/**
	 * Every state sprite gets this height in the constructor; only the width varies with the
	 * title.
	 */
	public static final int DEFAULT_HEIGHT = 23;

	private static final AlphaComposite FG_COMPOSITE = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1);
	/**
	 * Used at 0.9 alpha for the outer and inner borders while the sprite is selected.
	 */
	private static final AlphaComposite TRANS_COMPOSITE = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.9f);

	public static final Color DEFAULT_BACKGROUND_COLOR = new Color(235, 235, 235);
	public static final Color DEFAULT_OUTER_BORDER_COLOR = new Color(182, 182, 182);
	public static final Color DEFAULT_TEXT_COLOR = Color.BLACK;
	
	/**
	 * When the state is current, these colours override the background and outer border in
	 * drawImage and the text colour in drawText.
	 */
	public static final Color CURRENT_STATE_COLOR = new Color(230, 239, 248); 
	public static final Color CURRENT_STATE_TEXT_COLOR = new Color(12, 92, 159);
	public static final Color CURRENT_STATE_OUTER_BORDER_COLOR = new Color(59, 107, 47);

	private Rectangle2D.Double shape = new Rectangle2D.Double();
	private Color backgroundColor = DEFAULT_BACKGROUND_COLOR;
	/**
	 * A null colour means that border layer is skipped; all five of these fields are recomputed on
	 * every drawImage call.
	 */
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
	 * Pixel width of the title in the regular sprite font, measured once in the constructor.
	 */
	private int textWidth;
	private String baseServerURL;
	
	/**
	 * @param stateconfiguration
	 */
	public StateSprite(StateConfiguration stateconfiguration, String baseServerURL, Point windowOrigin) {
		super(1, false, true);
		
		this.baseServerURL = baseServerURL;

		
		//Create size really small so this doesn't slow down the applet.
		BufferedImage image = new BufferedImage(1, 1,
                BufferedImage.TYPE_INT_ARGB);
		// The 1x1 image exists only to supply a Graphics for font metrics and is disposed right
		// after measuring.
		Graphics g = image.getGraphics();
		FontMetrics metrics = g.getFontMetrics(FontRegistry.getStateSpriteFont());
		// The title is the first content element cast to String, so an empty content list or
		// non-String content fails here.
		textWidth = metrics.stringWidth((String)stateconfiguration.getState().getTitle().getContent().get(0));
		g.dispose();

		// Width is the text width plus 45 pixels of padding, e.g. a 60-pixel title gives a
		// 105-pixel sprite.
		int width = textWidth + 35 + 10;
		
		setCurrentWidth(width);
		setCurrentHeight(DEFAULT_HEIGHT);
		
		setSizeFactor(5);
		
		this.stateConfiguration = stateconfiguration;
		// A null or empty URL leaves stateIcon null; a malformed one is printed and also leaves it
		// null, so drawIcons simply skips the icon.
		String iconURL = JAXBLinksUtil.createURL(baseServerURL, stateconfiguration.getState().getImage(), true);
		if (iconURL != null && iconURL.length() > 0) {
			try {
				stateIcon = new ImageIcon(new URL(iconURL));
			} catch (MalformedURLException e) {
				stateIcon = null;
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void drawImage(Graphics2D g) {		
		// Only text antialiasing is enabled; the rectangle edges are drawn without shape
		// antialiasing hints.
		g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);

		//If the sprite is selected draw a white background with a blue border,
		//Otherwise set the colours back to their default values in case the
		//element is not redraw before the sprite canvas is repainted.
		if (isSelected()) {
			// Selected look: white fill, blue middle border and light-blue outer and inner
			// borders, both drawn translucent.
			backgroundColor = Color.WHITE;
			outerBorderColor = new Color(173, 195, 232);
			borderColor = new Color(49, 106, 197);
			innerBorderColor = new Color(173, 195, 232);

			outerBorderComposite = TRANS_COMPOSITE;
			innerBorderAlphaComposite = TRANS_COMPOSITE;

		} else {
			backgroundColor = DEFAULT_BACKGROUND_COLOR;
			outerBorderColor = DEFAULT_OUTER_BORDER_COLOR;
			borderColor = Color.WHITE;
			innerBorderColor = null;
			outerBorderComposite = null;
			innerBorderAlphaComposite = null;
		}
		//Current state overrides selected state
		if (isCurrentState()) {
			backgroundColor = CURRENT_STATE_COLOR;
			outerBorderColor = CURRENT_STATE_OUTER_BORDER_COLOR;
		}
		
		// The shape is resized every paint so it follows the current width and height.
		shape.setRect(0, 0, getWidth(), getHeight());

		g.setComposite(FG_COMPOSITE);
		g.setColor(backgroundColor);
		g.fill(shape);

		if (outerBorderColor != null){
			if (outerBorderComposite  != null) {
				// With a null composite the opaque composite set just above stays in effect.
				g.setComposite(outerBorderComposite);
			}
			
			g.setColor(outerBorderColor);
			g.setStroke(new BasicStroke(1, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_MITER));
			g.draw(shape);
		}
		
		if (borderColor != null) {
			// Resets to opaque because the outer border may have left 0.9 alpha active.
			g.setComposite(FG_COMPOSITE);
			g.setColor(borderColor);
			Rectangle2D.Double border = new Rectangle2D.Double();
			// Inset by one pixel per side, e.g. a 105x23 sprite gives a border at (1,1) sized
			// 103x21.
			border.setRect(1, 1, getWidth() - 2, getHeight() - 2);
			g.setStroke(new BasicStroke(1, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_MITER));
			g.draw(border);
		}
		
		if (innerBorderColor != null) {
			if (innerBorderAlphaComposite != null) {
				g.setComposite(innerBorderAlphaComposite);
			}
			
			g.setColor(innerBorderColor);
			Rectangle2D.Double innerBorder = new Rectangle2D.Double();
			// Inset by two pixels, inside the middle border.
			innerBorder.setRect(2, 2, getWidth() - 4, getHeight() - 4);
			g.setStroke(new BasicStroke(1, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_MITER));
			g.draw(innerBorder);
		}

		// Restores full opacity so the text and icons are not drawn translucent after the inner
		// border.
		g.setComposite(FG_COMPOSITE);
		
		// create translates the origin to (25,4), so drawText draws at 0-based coordinates and
		// wraps within this clip's width.
		Graphics2D txtG = (Graphics2D) g.create(25, 4, (int) getWidth() - 20,20);
		drawText(txtG);
		txtG.dispose();
		// Icons use their own clip starting 3 pixels down and spanning the full width, 18 pixels
		// high.
		Graphics2D iconG = (Graphics2D) g.create(0, 3, (int)getWidth(), 18);
		drawIcons(iconG);
		iconG.dispose();
	}

	/**
	 * @param g
	 */
	private void drawText(Graphics2D g) {
		// Null transform means identity; antialiased measuring with integer (non-fractional)
		// metrics.
		FontRenderContext frc = new FontRenderContext(null, true, false);

		Map attributes = new HashMap();
		Font f = FontRegistry.getStateSpriteFont();
		// Current state uses bold; other states use the regular font with an extra-light weight
		// attribute.
		if (isCurrentState()) {
			attributes.put(TextAttribute.FONT, f.deriveFont(Font.BOLD));
		} else {
			attributes.put(TextAttribute.FONT, f);
			attributes.put(TextAttribute.WEIGHT, TextAttribute.WEIGHT_EXTRA_LIGHT);
		}
				
		AttributedString txt = new AttributedString((String)stateConfiguration.getState().getTitle().getContent().get(0), attributes);
		AttributedCharacterIterator itr = txt.getIterator();
		
		LineBreakMeasurer lineMeasurer = new LineBreakMeasurer(itr, frc);
		lineMeasurer.setPosition(itr.getBeginIndex());

		int end = itr.getEndIndex();

		// Wrap width is the clip width, so lines break at getWidth() minus 20 pixels.
		float width = (float) g.getClip().getBounds2D().getWidth();
		float drawPosY = 0;

		g.setColor(isCurrentState() ? CURRENT_STATE_TEXT_COLOR : DEFAULT_TEXT_COLOR);
		float drawPosX = (float) 0;
		
		// lineCount takes only the values 1 and 2, so at most two lines are drawn and any
		// remaining text is not shown.
		for (int lineCount = 1; lineMeasurer.getPosition() < end && lineCount < 3; lineCount++) {
			TextLayout layout = lineMeasurer.nextLayout(width);
			// Right-to-left lines are aligned to the right edge of the clip.
			drawPosX = layout.isLeftToRight() ? 0 : width - layout.getAdvance();
			// Baselines stack: each line moves down by its ascent, then by descent plus leading
			// before the next line.
			drawPosY += layout.getAscent();
			layout.draw(g, drawPosX, drawPosY);
			drawPosY += layout.getDescent() + layout.getLeading();
		}
	}

	/**
	 * @param g
	 */
	private void drawIcons(Graphics2D g) {
		boolean state = false;
		boolean vote = false;
		boolean policy = false;
		

		if (stateIcon != null) {
			state = true;
		}

		// Voting is shown when a review configuration exists; policy only when the policy list is
		// non-null and non-empty.
		if (getStateConfiguration().getReviewConfiguration() != null) {
			vote = true;
		}

		if (getStateConfiguration().getPolicyConfigurations() != null && getStateConfiguration().getPolicyConfigurations().size() > 0) {
			policy = true;
		}
		
		if (state) {
			// Drawn at (5,2) in the icon clip, which is (5,5) on the sprite.
			g.drawImage(stateIcon.getImage(),  5, 2, null);
		}
		
		// With both markers, voting is raised to y=-6 and policy placed at y=8 so they stack at
		// the right edge; a single marker sits at y=1.
		if (vote && policy){
			g.drawImage(ImageRegistry.VOTING_STATE.getImage(),  getCurrentWidth()-17, -6, null);
			g.drawImage(ImageRegistry.POLICY_STATE.getImage(),  getCurrentWidth()-18, 8, null);
		}else if (vote){	
			g.drawImage(ImageRegistry.VOTING_STATE.getImage(),  getCurrentWidth()-17, 1, null);
			
		}else if (policy) {
			g.drawImage(ImageRegistry.POLICY_STATE.getImage(),  getCurrentWidth()-18, 1, null);
		}
	}

	/* (non-Javadoc)
	 * @see com.ibm.ram.applet.common.sprite.CanvasSprite#getDetailsURL()
	 */
	@Override
	public String getDetailsURL() {
		// No details link, hover elements or menu items are offered, so callers receive null from
		// these three methods.
		return null;
	}

	/* (non-Javadoc)
	 * @see com.ibm.ram.applet.common.sprite.CanvasSprite#getHeight()
	 */
	@Override
	public double getHeight() {
		return getCurrentHeight();
	}

	/* (non-Javadoc)
	 * @see com.ibm.ram.applet.common.sprite.CanvasSprite#getHoverElements()
	 */
	@Override
	public CanvasSprite[] getHoverElements() {
		return null;
	}

	/* (non-Javadoc)
	 * @see com.ibm.ram.applet.common.sprite.CanvasSprite#getMenuItems()
	 */
	@Override
	public MenuItem[] getMenuItems() {
		return null;
	}

	/* (non-Javadoc)
	 * @see com.ibm.ram.applet.common.sprite.CanvasSprite#getWidth()
	 */
	@Override
	public double getWidth() {
		return getCurrentWidth();
	}

	/* (non-Javadoc)
	 * @see com.ibm.ram.applet.common.sprite.CanvasSprite#intersects(double, double, double, double, boolean)
	 */
	@Override
	public boolean intersects(double x, double y, double width,double height, boolean overrideNonIntersectingElements) {
		// Uses the scaled size, while getWidth and getHeight give the unscaled current size; query
		// doubles are truncated, e.g. x=10.9 becomes 10.
		Rectangle r = new Rectangle(getX(), getY(), getScalledWidth(), getScalledHeight());
		Rectangle r2 = new Rectangle((int)x, (int)y, (int)width, (int)height);
		return r.intersects(r2);
	}

	/* (non-Javadoc)
	 * @see com.ibm.ram.applet.common.sprite.CanvasSprite#isDragableElement()
	 */
	@Override
	public boolean isDragableElement() {
		// Never draggable; its position is set by the layout manager.
		return false;
	}

	/* (non-Javadoc)
	 * @see com.ibm.ram.applet.common.sprite.CanvasSprite#isLayoutControlledByLayoutManager()
	 */
	@Override
	public boolean isLayoutControlledByLayoutManager() {
		return true;
	}

	/**
	 * @return the selected
	 */
	@Override
	public boolean isSelected() {
		return selected;
	}

	/**
	 * @param selected the selected to set
	 */
	@Override
	public void setSelected(boolean selected) {
		// Unlike setStateConfiguration, this setter and setCurrentState do not call
		// redrawImageOnNextPaint.
		this.selected = selected;
	}

	/**
	 * Returns the StateConfiguration associated with this sprite
	 * @return
	 */
	public StateConfiguration getStateConfiguration() {
		return stateConfiguration;
	}
		
	/**
	 * Sets the StateConfiguration object this sprite is representing
	 * @param stateConfiguration
	 */
	public void setStateConfiguration(StateConfiguration stateConfiguration) {
		this.stateConfiguration = stateConfiguration;
		// Flags the cached image for redraw so drawText and drawIcons read the new configuration;
		// the width and icon from the constructor are kept.
		super.redrawImageOnNextPaint();
	}

	/**
	 * @return the currentState
	 */
	public boolean isCurrentState() {
		return currentState;
	}

	/**
	 * @param currentState the currentState to set
	 */
	public void setCurrentState(boolean currentState) {
		this.currentState = currentState;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object obj) {
		
		if (obj != null && obj instanceof StateSprite) {
			StateSprite state = (StateSprite)obj;
			// Two sprites are equal when their first title content entries are equal, whatever the
			// rest of their configurations.
			if (state.getStateConfiguration().getState().getTitle().getContent().get(0).equals(this.getStateConfiguration().getState().getTitle().getContent().get(0))) {
				return true;	
			}
		}
		
		return false;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		// Hashes the same first title entry that equals compares, so equal sprites share a hash
		// code.
		return getStateConfiguration().getState().getTitle().getContent().get(0).hashCode();
	}
	
}
