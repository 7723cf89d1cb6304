package com.ibm.ram.applet.lifecycle.sprite;

import com.ibm.ram.applet.common.model.AbstractCanvasModel;
import com.ibm.ram.applet.common.sprite.CanvasSprite;
import com.ibm.ram.applet.common.util.LayoutUtilities;
import com.ibm.ram.applet.lifecycle.model.LifecycleCanvasModel;
import com.ibm.ram.applet.lifecycle.registry.FontRegistry;
import com.ibm.ram.applet.visualbrowse.model.MenuItem;
import com.ibm.ram.internal.jaxb.Action;
import com.ibm.ram.internal.jaxb.ExitCondition;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

/**
 * sprite that represents a connection between elements
 *
 */
public class TransitionSprite extends CanvasSprite {

	/**
	 * default clipping offset (in pixels).
	 */
	public static final int DEFAULT_CLIPPING = -10;
	
	/**
	 * line color for unselected lines.
	 */
	public static final Color UNSELECTED_LINE_COLOR = new Color(229, 229, 229);
	/**
	 * border line color for unselected lines.
	 */
	public static final Color UNSELETED_BORDER_LINE_COLOR = Color.WHITE;
	/**
	 * arrow corlor for unselected lines.
	 */
	public static final Color UNSELECTED_ARROW_COLOR = new Color(203, 203, 203);
	
	/**
	 * line color for selected lines.
	 */
	public static final Color SELECTED_LINE_COLOR = new Color(49, 106, 197);
	/**
	 * border line color for selected lines.
	 */
	public static final Color SELECTED_BORDER_LINE_COLOR = new Color(175, 195, 232);
	/**
	 * arrow color for selected lines.
	 */
	public static final Color SELECTED_ARROW_COLOR = new Color(49, 106, 197);

	/**
	 * text box color.
	 */
	private static final Color TEXT_BOX_COLOR = Color.WHITE;
	/**
	 * text color.
	 */
	private static final Color TEXT_COLOR = Color.BLACK;
	/**
	 * selected text color.
	 */
	private static final Color SELECTED_TEXT_COLOR = new Color(49, 106, 197);
	
	/**
	 * line color for available action lines.
	 */
	public static final Color AVAILABLE_ACTION_COLOR = new Color(102, 227, 92);

	/**
	 * line width (in pixels).
	 */
	public static final float LINE_WIDTH = 1.5f;
	/**
	 * stroke for lines.
	 */
	public static final BasicStroke LINE_STROKE = new BasicStroke(LINE_WIDTH, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_MITER, 10f, null, 0f);
	/**
	 * stroke for the border lines of the transition.
	 */
	public static final BasicStroke BORDER_LINE_STROKE = new BasicStroke(LINE_WIDTH * 4, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_MITER, 10f, null, 0f);

	/**
	 * width of the arrow (in pixels).
	 */
	public static final float ARROW_WIDTH = 8.0f;
	/**
	 * THETA factor for arrow that controls the angle of the arrow.
	 */
	public static final float THETA = (float) 0.8;
	
	/**
	 * minimal gap between two vertical lines (in pixels).
	 */
	public static final int BIDIRECTIONAL_GAP = (int) ARROW_WIDTH;
	/**
	 * minimal x-axis indentation of a transition from the border of the element the transition points to (in pixels).
	 */
	public static final int MIN_X_INDENT = 5; 
	/**
	 * minimal y-axis indentation of a transition from the border of the element the transition points to (in pixels).
	 */
	public static final int MIN_Y_INDENT = MIN_X_INDENT;
	/**
	 * height of the vertical lines (in pixels).
	 */
	public static final int VERTICAL_LINES_HEIGHT_GAP = 10;
	/**
	 * distance between the vertical lines (in pixels).
	 */
	public static final int VERTICAL_LINES_GAP = 10;
	/**
	 * distance between the horizontal lines (in pixels).
	 */
	public static final int HORIZONTAL_LINES_GAP = 5;

	/**
	 * the first element for the link.
	 */
	private CanvasSprite elementA;

	/**
	 * the second element for the link.
	 */
	private CanvasSprite elementB;
	/**
	 * the lines that make up the link.
	 */
	Line2D.Double[] lines = new Line2D.Double[0];
	/**
	 * the start point of the link.
	 */
	private double x1, y1;
	/**
	 * the end point of the link.
	 */
	private double x2, y2;
	/**
	 * the max height of elementA and elementB.
	 */
	private double maxHeight;
	private double xA;
	private double yA;
	private double widthA;
	private double heightA;
	private double xB;
	private double yB;
	private double widthB;
	private double heightB;

	/**
	 * Only lastHeightB starts at -1. Scaled heights are not negative, so that alone makes the
	 * first sizeChanged call return true and fill the cached sizes on the first setLines.
	 */
	private double lastWidthA, lastHeightA, lastWidthB, lastHeightB = -1;
	private double lastWidthADiv2, lastHeightADiv2, lastWidthBDiv2, lastHeightBDiv2;

	private boolean selected;
	
	private boolean availableAction;

	private LifecycleCanvasModel model;
	
	private ExitCondition condition;
	
	private Rectangle2D.Double textBox;

	/**
	 * Direction is used for the connections, in order to know if an arrow is pointing to the left
	 * or to the right.
	 * 
	 */
	public static class Direction {

		/**
		 * constant that represents the left direction
		 */
		public static final int LEFT = 1;

		/**
		 * constant that represents the right direction
		 */
		public static final int RIGHT = 2;

		/**
		 * the direction of this instance
		 */
		private int direction;

		/**
		 * Class constructor. Requires the direction to be set
		 * 
		 * @param direction The direction
		 */
		public Direction(int direction) {
			// assign value to field
			this.direction = direction;
		}

		/**
		 * Gets the direction of this instance
		 * 
		 * @return the direction
		 */
		public int getDirection() {
			// return the direction
			return direction;
		}

	}

	/**
	 * Class constructor. Required parameters are the 2 elements connected
	 * 
	 * @param condition The exit condition of the transition
	 * @param elementA The first element
	 * @param elementB The second element
	 * @param model
	 */
	public TransitionSprite(ExitCondition condition, CanvasSprite elementA, CanvasSprite elementB, LifecycleCanvasModel model) {
		super(2, false, true);
		super.setBondType(true);
		setClipping(DEFAULT_CLIPPING);
		// The null check comes after the super calls. Model and condition are not checked.
		if (elementA == null || elementB == null) {
			throw new IllegalArgumentException("elements can not be null");
		}
		this.model = model;
		this.condition = condition;
		this.elementA = elementA;
		this.elementB = elementB;
		// The sprite is placed at the smaller x and y of the two elements. This class sets the
		// position only here.
		setCoordinates(Math.min(elementA.getX(), elementB.getX()), Math.min(elementA.getY(), elementB.getY()));
	}

	/* (non-Javadoc)
	 * @see com.ibm.ram.applet.common.sprite.CanvasSprite#drawImage(java.awt.Graphics2D)
	 */
	protected void drawImage(Graphics2D g) {
		// -1 offsets make setLines store lines relative to this sprite's own position.
		drawImage(g, -1, -1);
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.ram.applet.common.sprite.CanvasSprite#drawImage(java.awt.Graphics2D, int, int)
	 */
	protected void drawImage(Graphics2D g, int xOffset, int yOffset) {
		
		// get the intersection elements for the lines
		List intersectionList = new ArrayList(model.getVisibleElements());
		// The transition removes itself so it never counts as an obstruction to its own route.
		intersectionList.remove(this);
		
		// compute the lines
		setLines(intersectionList, xOffset, yOffset);
		
		// create arrow
		
		// arrow coordinates for the lines
		int[] xPoints = new int[3];
		int[] yPoints = new int[3];
		
		float[] lineVector = new float[2];		// vector of 'lineVector' ((float)x, (float)y format)
		float[] baseVector = new float[2];		// vector '90 deegress' to 'lineVectore' ((float)x, (float)y format)
		
		// set first point of 'lineVector'
		xPoints[0] = (int)lines[0].getX2();
		yPoints[0] = (int)lines[0].getY2();
		
		// set lineVector
		lineVector[0] = (float)xPoints[0]-(int)lines[0].getX1();
		lineVector[1] = (float)yPoints[0]-(int)lines[0].getY1();
		
		// set baeVector ( (-y, x) format )
		baseVector[0] = -lineVector[1];
		baseVector[1] = lineVector[0];
		
		// length of last line
		float length = (float)Math.sqrt(lineVector[0] * lineVector[0] + lineVector[1] * lineVector[1]);
		
		// Half the arrow base as a fraction of the end line's length. Multiplying by the
		// perpendicular baseVector gives ARROW_WIDTH / 2 pixels on each side of the line, whatever
		// its length. For a line (0,0)->(40,0): 8 / 80 = 0.1, and 0.1 * (0,40) = (0,4), so the
		// base is 8 px wide.
		float baseLength = ARROW_WIDTH / (2 * length);
		// Distance from the tip back to the arrow base as a fraction of the line's length. This
		// reduces to ARROW_WIDTH / (tan(THETA) * length). For a 40 px line: 8 / (1.03 * 40) ≈
		// 0.19, so the base sits about 7.8 px before the tip.
		float tangentBaseLength = ARROW_WIDTH / (2 * ((float) Math.tan(THETA) / 2) * length);
		
		// The end line is later cut back to this base point, so the stroke stops where the filled
		// arrow begins instead of running into its tip.
		float arrowBaseX = xPoints[0] - tangentBaseLength * lineVector[0];
		float arrowBaseY = yPoints[0] - tangentBaseLength * lineVector[1];
		
		// get points 1 and 2
		xPoints[1] = (int)(arrowBaseX + baseLength * baseVector[0]);
		yPoints[1] = (int)(arrowBaseY + baseLength * baseVector[1]);
		xPoints[2] = (int)(arrowBaseX - baseLength * baseVector[0]);
		yPoints[2] = (int)(arrowBaseY - baseLength * baseVector[1]);
		
		// set the last line
		lines[0].setLine(lines[0].getX1(), lines[0].getY1(), arrowBaseX, arrowBaseY);
		
		// set line color
		Color lineColor = UNSELECTED_LINE_COLOR;
		Color borderLineColor = UNSELETED_BORDER_LINE_COLOR;
		Color arrowColor = UNSELECTED_ARROW_COLOR;
		
		if (isSelected()) {
			// Selection takes precedence. The available-action color replaces only the line color,
			// so the border and arrow keep their unselected colors.
			lineColor = SELECTED_LINE_COLOR;
			borderLineColor = SELECTED_BORDER_LINE_COLOR;
			arrowColor = SELECTED_ARROW_COLOR;
		} else if (isAvailableAction()) {
			lineColor = AVAILABLE_ACTION_COLOR;
		}
		
		// These hints stay set on the Graphics2D passed in, so they also affect whatever is drawn
		// on it afterwards.
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_SPEED);
		g.setRenderingHint(RenderingHints.KEY_COLOR_RENDERING, RenderingHints.VALUE_COLOR_RENDER_SPEED);
		
		// set strokes and colors
		g.setStroke(BORDER_LINE_STROKE);
		g.setPaint(borderLineColor);
		g.setColor(lineColor);
		g.setStroke(LINE_STROKE);
		
		boolean textDrawNeeded = true; 
		
		for (int i = 0; i < lines.length; i++) {
			// get the current line
			Line2D.Double line = lines[i];
			g.setColor(lineColor);
			g.draw(line);
			
			g.setColor(borderLineColor);
			
			// draw the lines around the line
			if ((line.x1 - line.x2) == 0) {					// vertical line
				// Border lines flank the line 1.5 px on each side and are cut back 1.5 px at both
				// ends. For x = 20, y 10..50 they lie at x 18.5 and 21.5, spanning y 11.5..48.5.
				// Diagonal lines get no border.
				Line2D.Double borderLineLeft = new Line2D.Double(line.x1, line.y1, line.x2, line.y2);
				borderLineLeft.x1 -= LINE_WIDTH;			// move the line to the left
				borderLineLeft.x2 -= LINE_WIDTH;
				
				if (borderLineLeft.y1 > borderLineLeft.y2) {
					borderLineLeft.y1 -= LINE_WIDTH;			// shorten the line at both ends
					borderLineLeft.y2 += LINE_WIDTH;
				} else {
					borderLineLeft.y2 -= LINE_WIDTH;			// shorten the line at both ends
					borderLineLeft.y1 += LINE_WIDTH;
				}
				
				Line2D.Double borderLineRight = new Line2D.Double(line.x1, line.y1, line.x2, line.y2);
				borderLineRight.x1 += LINE_WIDTH;			// move the line to the right
				borderLineRight.x2 += LINE_WIDTH;
				
				if (borderLineRight.y1 > borderLineRight.y2) {
					borderLineRight.y1 -= LINE_WIDTH;			// shorten the line at both ends
					borderLineRight.y2 += LINE_WIDTH;
				} else {
					borderLineRight.y2 -= LINE_WIDTH;			// shorten the line at both ends
					borderLineRight.y1 += LINE_WIDTH;
				}
				
				g.draw(borderLineLeft);
				g.draw(borderLineRight);
				
			} else if (line.y1 == line.y2) {				// horizontal line
				Line2D.Double borderLineTop = new Line2D.Double(line.x1, line.y1, line.x2, line.y2);
				borderLineTop.y1 -= LINE_WIDTH;				// move the line up
				borderLineTop.y2 -= LINE_WIDTH;
				
				if (borderLineTop.x1 > borderLineTop.x2) {
					borderLineTop.x1 -= LINE_WIDTH;				// shorten the line at both ends
					borderLineTop.x2 += LINE_WIDTH; 
				} else {
					borderLineTop.x2 -= LINE_WIDTH;				// shorten the line at both ends
					borderLineTop.x1 += LINE_WIDTH; 
				}

				Line2D.Double borderLineBottom = new Line2D.Double(line.x1, line.y1, line.x2, line.y2);
				borderLineBottom.y1 += LINE_WIDTH;				// move the line down
				borderLineBottom.y2 += LINE_WIDTH;
				
				if (borderLineBottom.x1 > borderLineBottom.x2) {
					borderLineBottom.x1 -= LINE_WIDTH;				// shorten the line at both ends
					borderLineBottom.x2 += LINE_WIDTH; 
				} else {
					borderLineBottom.x2 -= LINE_WIDTH;				// shorten the line at both ends
					borderLineBottom.x1 += LINE_WIDTH; 
				}
				
				g.draw(borderLineTop);
				g.draw(borderLineBottom);
			}
			
			// draw the arrow text
			if (textDrawNeeded && (line.x1 == line.x2)) {
				// Only the first vertical line in array order gets the label. With no vertical
				// line, no label is drawn and textBox keeps its previous value, which may be null.
				textDrawNeeded = false;
			
				FontMetrics metrics = g.getFontMetrics(FontRegistry.getTransitionFont());
				// This requires a non-null condition whose action value is an Action. The
				// constructor does not check this.
				String text = getCondition().getAction().getValue().getName();
				int textWidth = metrics.stringWidth(text);
				int textHeight = 9;
				
				double textX = line.x1-3;
				// This is the midpoint of the line. For y1 = 10 and y2 = 50: 50 - 20 = 30.
				double textY = (Math.max(line.y1, line.y2) - (Math.abs(line.y1-line.y2)/2.0));
				
				textBox = new Rectangle2D.Double(textX, textY, textWidth, textHeight);
				
				// check for intersection
				if (LayoutUtilities.hasIntersection(intersectionList, (int)textBox.getX()+getX(), (int)textBox.getY()+getY(), (int)textBox.getWidth(), (int)textBox.getHeight())) {
					// The box flips to the other side of the line. Its right edge ends 3 px right
					// of the line instead of its left edge starting 3 px left. For a line at x =
					// 100 and text 40 px wide, 97..137 becomes 63..103. The new position is not
					// tested again.
					textX = textX - (textWidth-6); 
					textBox = new Rectangle2D.Double(textX, textY, textWidth, textHeight);
				}
				
				g.setColor(TEXT_BOX_COLOR);
				g.fill(textBox);
				
				// antialiased text without fractional metrics
				FontRenderContext frc = new FontRenderContext(null, true, false);
				Font f = FontRegistry.getTransitionFont();
				TextLayout tl = new TextLayout(text, f, frc);
				if (isSelected()) {
					g.setColor(SELECTED_TEXT_COLOR);
				} else {
					g.setColor(TEXT_COLOR);
				}
				// The 7 px baseline drop keeps the glyphs inside the fixed 9 px box.
				tl.draw(g, (float)textX, (float)textY+7f);
			}
			
		}
		
		// paint the arrow
		g.setColor(arrowColor);
		// The arrow is painted last so it lies over the lines and the label.
		g.fillPolygon(xPoints, yPoints, 3);

	}

	/**
	 * Set the lines between the 2 elements. Elements that overlap vertically or horizontally get a straight
	 * line, otherwise manhattan style lines are created and moved until they avoid the other elements. Elements
	 * with the same x coordinate that still have no line get a u-bend on the left. The lines are made relative to
	 * the offset, or to the position of this sprite if no offset (-1) is given.
	 * 
	 * @param intersectionList The intersection items to override with
	 * @param xOffset
	 * @param yOffset
	 */
	public void setLines(List intersectionList, int xOffset, int yOffset) {
		
		if (intersectionList == null) {
			intersectionList = new ArrayList(model.getVisibleElements());
			intersectionList.remove(this);
		}
		
		boolean lineSet = false;
		boolean startVertical = false;
		boolean forceManhattenStyle = false;
		
		// Widths, heights and the halves are recomputed only when a scaled size changed. Positions
		// are refreshed on every call.
		if (sizeChanged(elementA.getScalledWidth(), elementA.getScalledHeight(), elementB.getScalledWidth(), elementB.getScalledHeight())) {
			lastWidthA = elementA.getScalledWidth();
			lastHeightA = elementA.getScalledHeight();
			lastWidthB = elementB.getScalledWidth();
			lastHeightB = elementB.getScalledHeight();
			widthA = elementA.getScalledWidth();
			heightA = elementA.getScalledHeight();
			widthB = elementB.getScalledWidth();
			heightB = elementB.getScalledHeight();
			maxHeight = (elementA.getScalledHeight() > elementB.getScalledHeight()) ? elementA.getScalledHeight() : elementB.getScalledHeight();
			lastWidthADiv2 = (elementA.getScalledWidth() / 2);
			lastHeightADiv2 = (elementA.getScalledHeight() / 2);
			lastWidthBDiv2 = (elementB.getScalledWidth() / 2);
			lastHeightBDiv2 = (elementB.getScalledHeight() / 2);
		}
		
		// These snapshots are what isRepaintNeeded compares against. Any move of either element is
		// reported until setLines runs again.
		xA = elementA.getX();
		yA = elementA.getY();
		xB = elementB.getX();
		yB = elementB.getY();
		
		//if elements overlap, compensate and create manhatten style lines
			if(elementA.hasVerticalLineIntersection(elementB)){
				// In this branch the line is a single vertical segment inside the horizontal span
				// the two elements share. It starts VERTICAL_LINES_GAP inside the left edge of the
				// element that begins further right.
				lineSet = true;
				CanvasSprite x1StartSprite = elementA.getX()<=elementB.getX() ? elementB : elementA; 
				CanvasSprite x2EndSprite = (elementA.getX() + elementA.getWidth())<=(elementB.getX() + elementB.getWidth()) ? elementA : elementB; 
				
				x1 = x2 = x1StartSprite.getX() + VERTICAL_LINES_GAP;
				
				if(elementA.getY() < elementB.getY()){
				y1 = elementA.getY() + elementA.getScalledHeight();
				y2 = elementB.getY();
				}else{
				y1 = elementA.getY();
				y2 = elementB.getY() + elementB.getScalledHeight();
				}
				
				int maxY = (int)Math.max(y1, y2);
				int minY = (int)Math.min(y1, y2);
				
				//check for obstructions
				while(LayoutUtilities.hasIntersection(intersectionList, (int)x1, minY+VERTICAL_LINES_HEIGHT_GAP, 1, maxY-minY-VERTICAL_LINES_HEIGHT_GAP)){
					// The line moves right 10 px per blocked step and gives up before reaching the
					// nearer right edge. If it gives up, lineSet turns false, but the straight
					// line built below stays in lines unless a later branch replaces it.
					if((x1+VERTICAL_LINES_GAP) < (x2EndSprite.getX()+x2EndSprite.getWidth())){
						x1 += VERTICAL_LINES_GAP;
						x2 += VERTICAL_LINES_GAP;
					}else{
						lineSet = false;
						break;
					}
				}
				lines = getManhattanLines(x1, y1, x2, y2, forceManhattenStyle, startVertical);
			}else if(elementA.hasHorizontalLineIntersection(elementB)){
				// This branch mirrors the vertical case with a horizontal segment. It starts at
				// the top of the lower-starting element and steps down HORIZONTAL_LINES_GAP pixels
				// until it reaches the nearer bottom edge.
				lineSet = true;
				
				CanvasSprite y1StartSprite = elementA.getY()<=elementB.getY() ? elementB : elementA; 
				CanvasSprite y2EndSprite = (elementA.getY() + elementA.getHeight())<=(elementB.getY() + elementB.getHeight()) ? elementA : elementB; 
				
				y1 = y2 = y1StartSprite.getY();
				
				if(elementA.getX() < elementB.getX()){
				  x1 = elementA.getX() + elementA.getScalledWidth();
				  x2 = elementB.getX();
				}else{
				  x1 = elementA.getX();
				  x2 = elementB.getX() + elementB.getScalledWidth();
				}
				
				int maxX = (int)Math.max(x1, x2);
				int minX = (int)Math.min(x1, x2);
				
				//check for obstructions
				while(LayoutUtilities.hasIntersection(intersectionList, minX + HORIZONTAL_LINES_GAP, (int)y1, maxX-minX - HORIZONTAL_LINES_GAP, 1)){
					if((y1+HORIZONTAL_LINES_GAP) <= (y2EndSprite.getY()+y2EndSprite.getHeight())){
						y1 += HORIZONTAL_LINES_GAP;
						y2 += HORIZONTAL_LINES_GAP;
					}else{
						lineSet = false;
						break;
					}
				}
				lines = getManhattanLines(x1, y1, x2, y2, forceManhattenStyle, startVertical);
			}
		
		
		// Screen y grows downward. Each quadrant branch connects facing corners with two forced
		// Manhattan segments and tries both orientations. If exactly equal x or y values match no
		// quadrant, they fall to the u-bend or the default line.
		if (!lineSet) {
		
				// A is left of and below B
				if ((elementA.getX() < elementB.getX()) && (elementA.getY() > elementB.getY())) {
					// default coordinates (may be adjusted by obstruction)
					x1 = elementA.getX() + elementA.getWidth();
					// A is left of and below B. The route runs up from A's top-right corner, then
					// right into B's left edge at B's bottom.
					y1 = elementA.getY();
					x2 = elementB.getX();
					y2 = elementB.getY() + elementB.getHeight();
					
					forceManhattenStyle = true;	//force the creation of manhatten lines
					startVertical = true;
					
					lines = getManhattanLines(x1, y1, x2, y2, forceManhattenStyle, startVertical);
					
					// use initial values
					double originalX1 = x1;
					double originalY1 = y1;
					double originalX2 = x2;
					double originalY2 = y2;
					lineSet = true;
					
					// check if line interesect with other element - find using both orientations if needed
					while(LayoutUtilities.hasIntersection(intersectionList, lines)){
						boolean updated = false;	//were values updated
						if((y2-HORIZONTAL_LINES_GAP) > elementB.getY()){
							y2-= HORIZONTAL_LINES_GAP;
							updated = true;
						}
						if((x1-VERTICAL_LINES_GAP) > elementA.getX()){
							x1-= VERTICAL_LINES_GAP;
							updated = true;
						}
						
						//if no values have been updated break
						if(!updated){
							lineSet = false;
							break;
						}
						
						lines= getManhattanLines(x1, y1, x2, y2, forceManhattenStyle, startVertical);
					}
					
					
					// if line set still failed, try other orientation
					// reset values and set to false
					if(!lineSet){
						x1=originalX1;
						y1=originalY1;
						x2=originalX2;
						y2=originalY2;
						
						// The other orientation starts again from the original corners, with
						// horizontal first. It moves y1 down inside A and x2 right inside B.
						startVertical = !startVertical;
						
						lines = getManhattanLines(x1, y1, x2, y2, forceManhattenStyle, startVertical);
						lineSet = true;
						
						while(LayoutUtilities.hasIntersection(intersectionList, lines)){
							boolean updated = false;
							if((y1+HORIZONTAL_LINES_GAP) < (elementA.getY()+elementA.getHeight())){
								y1+= HORIZONTAL_LINES_GAP;
								updated = true;
							}
							if((x2+VERTICAL_LINES_GAP) < (elementB.getX()+elementB.getWidth())){
								x2+= VERTICAL_LINES_GAP;
								updated = true;
							}
							
							//if no values have been updated break
							if(!updated){
								lineSet = false;
								break;
							}
							lines= getManhattanLines(x1, y1, x2, y2, forceManhattenStyle, startVertical);
						}
					}
					
					
					
				} else if ((elementA.getX() > elementB.getX()) && (elementA.getY() > elementB.getY())) {
					// default coordinates (may be adjusted by obstruction)
					x1 = elementA.getX();
					// A is right of and below B. The route runs from A's top-left corner to B's
					// bottom-right corner.
					y1 = elementA.getY();
					x2 = elementB.getX() + elementB.getWidth();
					// This uses the scaled height cached by sizeChanged, not getHeight(), for B's
					// bottom edge.
					y2 = elementB.getY() + lastHeightB;
					
					startVertical = true;
					forceManhattenStyle = true;	//force the creation of manhatten lines
					lines = getManhattanLines(x1, y1, x2, y2, forceManhattenStyle, startVertical);
					
					// use initial values
					double originalX1 = x1;
					double originalY1 = y1;
					double originalX2 = x2;
					double originalY2 = y2;
					lineSet = true;
					
					// check if line interesect with other element - find using both orientations if needed
					while(LayoutUtilities.hasIntersection(intersectionList, lines)){
						boolean updated = false;	//were values updated
						if((y2-HORIZONTAL_LINES_GAP) > elementB.getY()){
							y2-= HORIZONTAL_LINES_GAP;
							updated = true;
						}
						if((x1+VERTICAL_LINES_GAP) < (elementA.getX()+elementA.getWidth())){
							x1+= VERTICAL_LINES_GAP;
							updated = true;
						}
						
						//if no values have been updated break
						if(!updated){
							lineSet = false;
							break;
						}
						
						lines= getManhattanLines(x1, y1, x2, y2, forceManhattenStyle, startVertical);
					}
					
					// if line set still failed, try other orientation
					// reset values and set to false
					if(!lineSet){
						x1=originalX1;
						y1=originalY1;
						x2=originalX2;
						y2=originalY2;
						
						startVertical = !startVertical;
						
						lines= getManhattanLines(x1, y1, x2, y2, forceManhattenStyle, startVertical);
						lineSet = true;
						
						while(LayoutUtilities.hasIntersection(intersectionList, lines)){
							boolean updated = false;
							if((y1+HORIZONTAL_LINES_GAP) < (elementA.getY()+elementA.getHeight())){
								y1+= HORIZONTAL_LINES_GAP;
								updated = true;
							}
							if((x2-VERTICAL_LINES_GAP) > elementB.getX()){
								x2-= VERTICAL_LINES_GAP;
								updated = true;
							}
							
							//if no values have been updated break
							if(!updated){
								lineSet = false;
								break;
							}
							lines= getManhattanLines(x1, y1, x2, y2, forceManhattenStyle, startVertical);
						}
					}
						
				} else if ((elementA.getX() > elementB.getX()) && (elementA.getY() < elementB.getY())) {
					// default coordinates (may be adjusted by obstruction)
					x1 = elementA.getX();
					// A is right of and above B. startVertical keeps its default false, so the
					// first try is horizontal first.
					y1 = elementA.getY() + elementA.getHeight();
					x2 = elementB.getX() + elementB.getWidth();
					y2 = elementB.getY();
				
					forceManhattenStyle = true;	//force the creation of manhatten lines
					lines = getManhattanLines(x1, y1, x2, y2, forceManhattenStyle, startVertical);
					
					// use initial values
					double originalX1 = x1;
					double originalY1 = y1;
					double originalX2 = x2;
					double originalY2 = y2;
					lineSet = true;
					
					// check if line interesect with other element - find using both orientations if needed
					while(LayoutUtilities.hasIntersection(intersectionList, lines)){
						boolean updated = false;	//were values updated
						if((y1-HORIZONTAL_LINES_GAP) > elementA.getY()){
							y1-= HORIZONTAL_LINES_GAP;
							updated = true;
						}
						if((x2-VERTICAL_LINES_GAP) > elementB.getX()){
							x2-= VERTICAL_LINES_GAP;
							updated = true;
						}
						
						//if no values have been updated break
						if(!updated){
							lineSet = false;
							break;
						}
						
						lines= getManhattanLines(x1, y1, x2, y2, forceManhattenStyle, startVertical);
					}
					
					// if line set still failed, try other orientation
					// reset values and set to false
					if(!lineSet){
						x1=originalX1;
						y1=originalY1;
						x2=originalX2;
						y2=originalY2;
						
						startVertical = !startVertical;
						
						lines= getManhattanLines(x1, y1, x2, y2, forceManhattenStyle, startVertical);
						lineSet = true;
						
						while(LayoutUtilities.hasIntersection(intersectionList, lines)){
							boolean updated = false;
							if((x1+VERTICAL_LINES_GAP) < (elementA.getX()+elementA.getWidth())){
								x1+= VERTICAL_LINES_GAP;
								updated = true;
							}
							if((y2+HORIZONTAL_LINES_GAP) < (elementB.getY()+elementB.getHeight())){
								y2+= HORIZONTAL_LINES_GAP;
								updated = true;
							}
							
							//if no values have been updated break
							if(!updated){
								lineSet = false;
								break;
							}
							lines= getManhattanLines(x1, y1, x2, y2, forceManhattenStyle, startVertical);
						}
					}
						
				} else if ((elementA.getX() < elementB.getX()) && (elementA.getY() < elementB.getY())) {
					// default coordinates (may be adjusted by obstruction)
					x1 = elementA.getX() +  elementA.getWidth();
					// A is left of and above B. The route runs from A's bottom-right corner to B's
					// top-left corner, horizontal first on the first try.
					y1 = elementA.getY() + elementA.getHeight();
					x2 = elementB.getX();
					y2 = elementB.getY();
					
					forceManhattenStyle = true;	//force the creation of manhatten lines
					lines = getManhattanLines(x1, y1, x2, y2, forceManhattenStyle, startVertical);
					
					// use initial values
					double originalX1 = x1;
					double originalY1 = y1;
					double originalX2 = x2;
					double originalY2 = y2;
					lineSet = true;
					
					// check if line interesect with other element - find using both orientations if needed
					while(LayoutUtilities.hasIntersection(intersectionList, lines)){
						boolean updated = false;	//were values updated
						if((y1-HORIZONTAL_LINES_GAP) > elementA.getY()){
							y1-= HORIZONTAL_LINES_GAP;
							updated = true;
						}
						if((x2+VERTICAL_LINES_GAP) < (elementB.getX()+elementB.getWidth())){
							x2+= VERTICAL_LINES_GAP;
							updated = true;
						}
						
						//if no values have been updated break
						if(!updated){
							lineSet = false;
							break;
						}
						
						lines= getManhattanLines(x1, y1, x2, y2, forceManhattenStyle, startVertical);
					}
					
					// if line set still failed, try other orientation
					// reset values and set to false
					if(!lineSet){
						x1=originalX1;
						y1=originalY1;
						x2=originalX2;
						y2=originalY2;
						
						startVertical = !startVertical;
						
						lines= getManhattanLines(x1, y1, x2, y2, forceManhattenStyle, startVertical);
						lineSet = true;
						
						while(LayoutUtilities.hasIntersection(intersectionList, lines)){
							boolean updated = false;
							if((x1-VERTICAL_LINES_GAP) > elementA.getX()){
								x1-= VERTICAL_LINES_GAP;
								updated = true;
							}
							if((y2+HORIZONTAL_LINES_GAP) < (elementB.getY()+elementB.getHeight())){
								y2+= HORIZONTAL_LINES_GAP;
								updated = true;
							}
							
							//if no values have been updated break
							if(!updated){
								lineSet = false;
								break;
							}
							lines= getManhattanLines(x1, y1, x2, y2, forceManhattenStyle, startVertical);
						}
					}
				}
			// Elements with identical x and no route yet get a u-bend. Identical x and y fall
			// through to the default line.
			if(!lineSet && elementA.getX() == elementB.getX() && elementA.getY() != elementB.getY()){
				Line2D.Double verticalLine = null;
				
				//draw manhatten lines
				//default to the left for now
				// top arrow, so draw to top of upper item, bottom arrow, draw to bottom of upper item.
				double verticalY1;
				double verticalY2;
				
				if(elementA.getY()<elementB.getY()){	//A is above B
					verticalY1 = elementA.getY() + elementA.getHeight();
					verticalY2 = elementB.getY();
				}else{									//B is above A
					verticalY1 = elementA.getY();
					verticalY2 = elementB.getY() + elementB.getHeight();
				}
				
				double verticalXLeft = Math.min(elementA.getX(), elementB.getX());
				double verticalXRight = Math.max(elementA.getX() + elementA.getWidth(), elementB.getX() + elementB.getWidth());
				
				// The vertical leg sits 4 * VERTICAL_LINES_GAP = 40 px left of the shared left
				// edge. Its top and bottom are the facing edges of the two elements.
				verticalXLeft -= 4*VERTICAL_LINES_GAP;
				verticalXRight += 4*VERTICAL_LINES_GAP;
				
				verticalLine = new Line2D.Double(verticalXLeft, verticalY1, verticalXLeft, verticalY2);
				boolean left = true;
				
				//TODO check for obstructions, if found, move to the right, if still found, fail for loop and giveup
				lineSet = true;
				
				if(lineSet){
					if(left)
						lines = getTrippleVerticalManhattanLines(verticalLine, elementA.getX(), elementB.getX());
					else
						lines = getTrippleVerticalManhattanLines(verticalLine, (elementA.getX() + elementA.getWidth()), (elementB.getX() + elementB.getWidth()));
				}
				
			}
			// The default runs from A's origin to B's origin. It applies only when no earlier
			// branch left any lines in the array.
			if (!lineSet && ((lines == null) || (lines.length == 0))) {
				// default coordinates
				x1 = elementA.getX();
				y1 = elementA.getY();
				x2 = elementB.getX();
				y2 = elementB.getY();
				
				lines = getManhattanLines(x1, y1, x2, y2, forceManhattenStyle, startVertical);
			}
		}
		
		// set line coord with offset
		for (Line2D.Double line : lines) {
			// Lines are built in absolute canvas coordinates and stored relative to this sprite.
			// The sprite position is used when either offset is -1, and the given offset
			// otherwise. intersects and the label's obstruction test add getX()/getY() back.
			if ((xOffset == -1) || (yOffset == -1)) {
				line.x1 = line.x1 - getX();
				line.y1 = line.y1 - getY();
				line.x2 = line.x2 - getX();
				line.y2 = line.y2 - getY();
			} else {
				line.x1 = line.x1 - xOffset;
				line.y1 = line.y1 - yOffset;
				line.x2 = line.x2 - xOffset;
				line.y2 = line.y2 - yOffset;
			}
		}
	}

	/**
	 * Set the coordinates of the sprite
	 * 
	 * @param minX The minimum x coordinate
	 * @param minY The minimum y coordinate
	 */
	private void setCoordinates(int minX, int minY) {
		//set x and y coordinates
		setX(minX);
		setTargetX(minX);
		setY(minY);
		setTargetY(minY);
	}

	/**
	 * @param widthA
	 * @param heightA
	 * @param widthB
	 * @param heightB
	 * @return true if size has changed
	 */
	private boolean sizeChanged(double widthA, double heightA, double widthB, double heightB) {
		// check if size has changed
		if ((widthA != lastWidthA) || (heightA != lastHeightA) || (widthB != lastWidthB) || (heightB != lastHeightB)) {
			return true;
		}
		return false;
	}

	/*
	 * (non-Javadoc)
	 * @see com.ibm.ram.applet.common.sprite.CanvasSprite#getHeight()
	 */
	public double getHeight() {
		// The distance between the element origins plus the larger scaled height. For A at y 0
		// with height 50 and B at y 120 with height 60: 120 + 60 = 180.
		return (Math.abs(elementA.getY() - elementB.getY()) + Math.max(elementA.getScalledHeight(), elementB.getScalledHeight()));
	}

	/*
	 * (non-Javadoc)
	 * @see com.ibm.ram.applet.common.sprite.CanvasSprite#getWidth()
	 */
	public double getWidth() {
		// The same rule for width. For A at x 0 with width 100 and B at x 200 with width 80: 200 +
		// 100 = 300.
		return (Math.abs(elementA.getX() - elementB.getX()) + Math.max(elementA.getScalledWidth(), elementB.getScalledWidth()));
	}

	/**
	 * Return elementA
	 * 
	 * @return Returns the elementA.
	 */
	public CanvasSprite getElementA() {
		return elementA;
	}

	/**
	 * Set elementA
	 * 
	 * @param elementA The elementA to set.
	 */
	public void setElementA(CanvasSprite elementA) {
		this.elementA = elementA;
	}

	/**
	 * Return elementB
	 * 
	 * @return Returns the elementB.
	 */
	public CanvasSprite getElementB() {
		return elementB;
	}

	/**
	 * Set elementB
	 * 
	 * @param elementB The elementB to set.
	 */
	public void setElementB(CanvasSprite elementB) {
		this.elementB = elementB;
	}

	/* (non-Javadoc)
	 * @see com.ibm.ram.applet.common.sprite.CanvasSprite#equals(java.lang.Object)
	 */
	public boolean equals(Object obj) {
		// Equality depends on the ordered pair of elements, so A->B and B->A are different
		// transitions. The exit condition is ignored.
		if ((obj != null) && (obj instanceof TransitionSprite)) {
			//cast to transition object
			TransitionSprite transition = (TransitionSprite) obj;
			//compare elements
			if (transition.getElementA().equals(getElementA())) {
				if (transition.getElementB().equals(getElementB())) {
					return true;
				}
			}
		}
		return false;
	}

	/* (non-Javadoc)
	 * @see com.ibm.ram.applet.common.sprite.CanvasSprite#toString()
	 */
	public String toString() {
		return "connection";
	}

	/* (non-Javadoc)
	 * @see com.ibm.ram.applet.common.sprite.CanvasSprite#getMenuItems()
	 */
	public MenuItem[] getMenuItems() {
		return null;
	}

	/* (non-Javadoc)
	 * @see com.ibm.ram.applet.common.sprite.CanvasSprite#isSelected()
	 */
	public boolean isSelected() {
		return selected;
	}

	/* (non-Javadoc)
	 * @see com.ibm.ram.applet.common.sprite.CanvasSprite#setSelected(boolean)
	 */
	public void setSelected(boolean selected) {
		// A redraw is requested only when the value actually changes.
		if (this.selected != selected) {
			this.selected = selected;
			// force redraw
			super.redrawImageOnNextPaint();
		}
	}

	/**
	 * Gets x1
	 * @return the x1
	 */
	public double getX1() {
		return x1;
	}

	/**
	 * Gets y1
	 * @return the y1
	 */
	public double getY1() {
		return y1;
	}

	/**
	 * Gets x2
	 * @return the x2
	 */
	public double getX2() {
		return x2;
	}

	/**
	 * Gets y2
	 * @return the y2
	 */
	public double getY2() {
		return y2;
	}

	/**
	 * Returns true if the link intersects with the coordinate
	 * 
	 * @param x The x coordinate to check
	 * @param y The y coordinate to check
	 * @param width 
	 * @param height 
	 * @param overrideNonIntersectingElements
	 * 
	 * @return true if the link intersects with the coordinate
	 */
	public boolean intersects(double x, double y, double width, double height, boolean overrideNonIntersectingElements) {
		// While relationships are hidden, a transition never reports a hit.
		if(AbstractCanvasModel.isHideRelationships())
			return false;
		
		//intersects with one of the lines
		for(Line2D line: lines){
			// The rectangle is converted to the sprite-local coordinates the lines are stored in.
			if(line.intersects(x - getX(), y - getY(), width,height))
				return true;
		}
		
		//intersects with text box
		if(overrideNonIntersectingElements && textBox!=null && textBox.intersects(x-getX(), y-getY(), width, height)){
			// The label counts as a hit only when the override flag is set and a label has already
			// been drawn.
			return true;
		}
		
		return false;
	}

	/* (non-Javadoc)
	 * @see com.ibm.ram.applet.common.sprite.CanvasSprite#getHoverElements()
	 */
	public CanvasSprite[] getHoverElements() {
		return null;
	}

	/* (non-Javadoc)
	 * @see com.ibm.ram.applet.common.sprite.CanvasSprite#isDragableElement()
	 */
	public boolean isDragableElement() {
		return false;
	}

	/**
	 * @return This method should always return false as connections are not layouted using the
	 * standard layout manager.
	 */
	public boolean isLayoutControlledByLayoutManager() {
		return false;
	}

	/* (non-Javadoc)
	 * @see com.ibm.ram.applet.common.sprite.CanvasSprite#getDetailsURL()
	 */
	public String getDetailsURL() {
		return null;
	}

	/**
	 * Return if the sprite requires a repaint. this is based on the moved status and if the size has changed
	 * 
	 * @return true if repaint is required
	 */
	public boolean isRepaintNeeded() {
		// This is true while either element's position or scaled size differs from the values
		// captured in the last setLines call.
		if ((xA != elementA.getX()) || (yA != elementA.getY()) || (widthA != elementA.getScalledWidth()) || (heightA != elementA.getScalledHeight())) {
			return true;
		}
		if ((xB != elementB.getX()) || (yB != elementB.getY()) || (widthB != elementB.getScalledWidth()) || (heightB != elementB.getScalledHeight())) {
			return true;
		}
		return false;
	}

	/**
	 * This element should not be buffered, it should be drawn direct to the canvas.
	 * @return Should always return false, the connection sprite should not be buffered
	 */
	public boolean isBufferedElement() {
		return false;
	}

	/**
	 * Gets condition
	 * @return the condition
	 */
	public ExitCondition getCondition() {
		return condition;
	}

	/**
	 * Sets condition
	 * @param condition the condition to set
	 */
	public void setCondition(ExitCondition condition) {
		this.condition = condition;
		// force redraw
		super.redrawImageOnNextPaint();
	}

	/**
	 * Gets availableAction
	 * @return the availableAction
	 */
	public boolean isAvailableAction() {
		return availableAction;
	}

	/**
	 * Sets availableAction
	 * @param availableAction the availableAction to set
	 */
	public void setAvailableAction(boolean availableAction) {
		this.availableAction = availableAction;
	}
	
	/**
	 * Creates and returns a set of manhatten style lines for the objects passed, the 
	 * creation of a tripple manhatten (or u-bend lines) are created else where
	 * startVertical - starts with a vertical line, the other line is horizontal
	 * 
	 * @param x1
	 * @param y1
	 * @param x2
	 * @param y2
	 * @param forceManhattenStyle
	 * @param startVertical
	 * @return the lines, the end line first
	 */
	private Line2D.Double[] getManhattanLines(double x1, double y1, double x2, double y2, boolean forceManhattenStyle, boolean startVertical) {
		List<Line2D.Double> lineList = new ArrayList<Line2D.Double>();
		

		// When the points are aligned and Manhattan style is not forced, the result is one direct
		// line.
		double x3 = 0, y3 = 0, x4 = 0, y4 = 0;
		
		//if its vertical or horizontal, draw a direct line. Otherwise, or if manhatten style is forced, draw line based on starting orientation
		if((x1==x2 || y1==y2) && !forceManhattenStyle){
			//draw a direct line, dont bother creating additional lines
		}else if(startVertical){
			x3 = x1;
			y3 = y1;
			x4 = x1;
			y4 = y2;
			
			// After the vertical leg, the end line starts where that leg finishes, so the two
			// segments join at (x1, y2).
			y1 = y2;
			
			lineList.add(new Line2D.Double(x3, y3, x4, y4));
		}else{
			x3 = x1;
			y3 = y1;
			x4 = x2;
			y4 = y1;
			
			x1 = x2;
			
			lineList.add(new Line2D.Double(x3, y3, x4, y4));
		}
		
		//add the end vertical or horizontal lines
		lineList.add(0, new Line2D.Double(x1, y1, x2, y2));
		
		return lineList.toArray(new Line2D.Double[lineList.size()]);
	}
	
	/**
	 * Creates and returns a set of manhatten style lines for the vertical line and 2 points supplied
	 * 
	 * @param verticalLine
	 * @param x1
	 * @param x2
	 * @return the end line, the vertical line and the start line
	 */
	private Line2D.Double[] getTrippleVerticalManhattanLines(Line2D.Double verticalLine, double x1, double x2) {
		List<Line2D.Double> lineList = new ArrayList<Line2D.Double>();
		
		// The end line comes first here too. It runs from the B end of verticalLine to x2, so the
		// arrow points at elementB. The line toward x1 closes the u-bend at elementA.
		lineList.add(new Line2D.Double(verticalLine.getX2(), verticalLine.getY2(), x2, verticalLine.getY2()));
		lineList.add(verticalLine);
		lineList.add(new Line2D.Double(verticalLine.getX1(), verticalLine.getY1(), x1, verticalLine.getY1()));
		
		return lineList.toArray(new Line2D.Double[lineList.size()]);
	}

	public Line2D.Double[] getLines() {
		return lines;
	}

}
