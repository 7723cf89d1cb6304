/*
 * Draws a pop-up panel on the canvas where the user ticks incoming and outgoing relation types for
 * an asset and types a traversal depth. The constructor sizes the panel from the number of
 * selection items and the longest label, then hooks a focus listener onto the depth text field
 * from PanZoomCanvas. drawImage paints the shadow, box, hover highlight, title bar, item rows,
 * Update label and depth label, and moves the depth field beside that label. Mouse handling maps
 * canvas points to rows or to the Update rectangle, which only exists after a paint.
 * generateRelationSelectionMap turns the ticked state into a map of relation keys carrying counts
 * over from a previous map.
 */
package com.ibm.ram.applet.visualbrowse.sprite;

import com.ibm.ram.applet.common.container.PanZoomCanvas;
import com.ibm.ram.applet.common.sprite.CanvasSprite;
import com.ibm.ram.applet.visualbrowse.VisualBrowseApplet;
import com.ibm.ram.applet.visualbrowse.model.MenuItem;
import com.ibm.ram.applet.visualbrowse.model.SelectionItem;
import com.ibm.ram.applet.visualbrowse.registry.FontRegistry;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RoundRectangle2D;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JTextField;

public class RelationSelectionElement extends CanvasSprite {
    
    //This is the ammount by which to clip the space around this element
    public static final int CLIPPING_VALUE = 10;
    
    public static final Color SELECTION_ITEM_HIGHLIGHT = new Color(211, 227, 254);

    /**
     * Both this and bgComposite are fully opaque SRC_OVER composites.
     */
    public static final AlphaComposite fgComposite = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1.0f);
    public static final AlphaComposite bgComposite = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1.0f);
    /**
     * The drop shadow is painted at 20% opacity so the canvas shows through it.
     */
    public static final AlphaComposite SHADOW_COMPOSITE = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.2f);

    private static int SELECTION_ITEM_GRAPHICS_BORDER = 5;
    private static int SELECTION_ITEM_HEIGHT = 20;
    /**
     * Used only for the first width estimate: a longest label of 10 characters gives 10 * 20 = 200
     * px until drawImage measures the real text.
     */
    private static int SELECTION_ITEM_Width_PER_CHARACTOR = 20;

    private static final Color MENU_BACKGROUND = Color.WHITE;
    private static final Color TITLE_BGCOLOR = Color.LIGHT_GRAY;
    private static final Color REL_BGCOLOR = Color.CYAN;
    private static final Color BORDER_COLOR = new Color(28, 81, 128);

    /**
     * Instance field, derived from the registry's default font at 12 points; every label and row
     * is drawn with it.
     */
    public final Font FONT = FontRegistry.getDefaultFont().deriveFont(12.0f);

    private static final AlphaComposite GLOW_COMPOSITE = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.3f);

    private static int arc = 5;

    private static int ITEMS_GAP_UPDATE = 20; // the vertical gap between items

    // list box and Update label field

    private static final int TEXT_Y_OFFSET = 10;

    /**
     * Left inset of the orange highlight that marks a ticked half-row.
     */
    private static final int SELECTION_GAP = 4;

    /**
     * Size of the clip area for the Update label; its outline is inset 4 px inside it.
     */
    private static final int UPDATE_WIDTH = 50;

    private static final int UPDATE_HEIGHT = 20;

    /**
     * Two 20 px bands: the centred title on top and the incoming/outgoing headers below.
     */
    private static final int TITLE_HEIGHT = 40;

    private ExplorerAssetElement asset = null;

    private SelectionItem[] selection = null;

    /**
     * Always selection.length * SELECTION_ITEM_HEIGHT, fixed at construction.
     */
    private int selectionItemsHeight = 0;

    private int height = 0;

    private int width = 0;

    /**
     * Row item currently highlighted under the mouse; null until the first hover.
     */
    private SelectionItem hoveredSelectionItem;

    private String longestString = null;

    private Rectangle2D.Double shape = new Rectangle2D.Double();

    private JTextField depthField;

    /**
     * Depth recorded when the field first gains focus; focusLost compares against it to decide
     * whether the depth changed.
     */
    int oldDepth;

    private boolean firstFlag = false;

    /**
     * Set once any row has been toggled; nothing in this class clears it again.
     */
    private boolean relationUpdate = false;

    private boolean depthUpdate = false;

    private Rectangle2D.Double shadow = new Rectangle2D.Double();

    /**
     * Update outline in canvas coordinates, rebuilt by each drawUpdateButton; until the first
     * paint it is empty, so clickUpdate returns false.
     */
    private Rectangle updateRec = new Rectangle();

    public RelationSelectionElement(ExplorerAssetElement asset, SelectionItem[] selection, int x, int y, int targetX,
                                    int targetY) {

        super(12, false, false);

        setClipping(CLIPPING_VALUE);

        this.asset = asset;
        this.selection = selection;

        selectionItemsHeight = selection.length * SELECTION_ITEM_HEIGHT;
        // Title, rows, gap, one row-height for the Update/depth line, then a bottom gap; e.g. 3
        // items give 40 + 60 + 20 + 20 + 20 = 160 px.
        height = TITLE_HEIGHT + selectionItemsHeight + ITEMS_GAP_UPDATE + SELECTION_ITEM_HEIGHT + ITEMS_GAP_UPDATE;
        // Character-count estimate only; drawImage replaces it with a width measured from font
        // metrics.
        width = calculateSelectionItemWidth();

        depthField = PanZoomCanvas.getDepthDialog();
        depthField.addFocusListener(new FocusListener() { // make sure the
            // value has been changed
            public void focusGained(FocusEvent e) {

                // Selecting all text lets a typed value replace the old depth instead of appending
                // to it.
                depthField.selectAll();

                // firstFlag makes the baseline depth get captured on the first focus only, so
                // later focus cycles still compare against the starting value.
                if (!firstFlag) {
                    oldDepth = getDepth();
                    firstFlag = true;
                }
            }

            public void focusLost(FocusEvent e) {
                int newDepth = getDepth();

                // Empty or non-numeric text reads as -1 from getDepth, so it never marks the depth
                // as updated. In either case the Update area is repainted so its enabled state is
                // redrawn.
                if (newDepth > 0 && newDepth != oldDepth) depthUpdate = true;
                else {
                    depthUpdate = false;
                }
                redrawImageOnNextPaint();
                // Repaints just the Update outline in the field's parent, using the rectangle from
                // the last paint.
                depthField.getParent().repaint(updateRec.x, updateRec.y, updateRec.width, updateRec.height);
            }
        });

        setSizeFactor(5);
        setX(x);
        setY(y);
        setTargetX(targetX);
        setTargetY(targetY);

        // The field is shown as soon as the element exists; hideDepthField is the counterpart.
        depthField.setVisible(true);
        depthField.repaint();
    }

    public CanvasSprite getAssetElement() {
        return asset;
    }

    /**
     * Scans both labels of every item and keeps the longest; the strict comparison keeps the first
     * one on ties. E.g. labels of 4 and 10 characters give 10 * 20 = 200 px.
     */
    private int calculateSelectionItemWidth() {
        int maxLenString = 0;
        for (int i = 0; i < selection.length; i++) {
            if (selection[i].getDisplayRelIn().length() > maxLenString) {
                maxLenString = selection[i].getDisplayRelIn().length();
                longestString = selection[i].getDisplayRelIn();
            }

            if (selection[i].getDisplayRelOut().length() > maxLenString) {
                maxLenString = selection[i].getDisplayRelOut().length();
                longestString = selection[i].getDisplayRelOut();
            }
        }

        return maxLenString * SELECTION_ITEM_Width_PER_CHARACTOR;
    }

    @Override
    public double getWidth() {
        return width;
    }

    @Override
    public double getHeight() {
        return height;
    }

    public double getSelectionItemsHeight() {
        return selectionItemsHeight;
    }

    @Override
    protected void drawImage(Graphics2D g) {
        FontMetrics metrics = g.getFontMetrics(FONT);

        // Each half of the panel holds the longest label plus 40 px of padding, so an 80 px label
        // gives (80 + 40) * 2 = 240. Hit tests in getSelectionItem and clickItems use this
        // measured width after the first paint.
        width = (metrics.stringWidth(longestString) + 32 + 8) * 2;

        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);

        // Offset 5 px down and right and painted before the box, so only the offset edge stays
        // visible.
        shadow.setRect(5, 5, getWidth() - 1, getHeight() - 1);
        g.setComposite(SHADOW_COMPOSITE);
        g.setPaint(Color.DARK_GRAY);
        g.fill(shadow);

        // draw the box
        shape.setRect(0, 0, getWidth(), getHeight());

        g.setComposite(bgComposite);
        g.setPaint(MENU_BACKGROUND);
        g.fill(shape);

        g.setPaint(BORDER_COLOR);
        g.setStroke(new BasicStroke(1.0f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
        g.draw(shape);

        // The hover highlight goes down before the title and rows so their text is drawn on top of
        // it.
        Graphics2D selectionBackgroundG = (Graphics2D) g.create(0, 0, (int) getWidth(), (int) getHeight());
        // Any exception while painting the highlight is printed and the rest of the panel is still
        // drawn.
        try {
            drawSelectionBackground(selectionBackgroundG);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        selectionBackgroundG.dispose();

        Graphics2D titleG = (Graphics2D) g.create(0, 0, (int) getWidth(), TITLE_HEIGHT);
        drawTitleBar(titleG);
        titleG.dispose();

        // The rows get their own origin and clip, so row i starts at y = i * 20 inside menuG.
        Graphics2D menuG = (Graphics2D) g.create(0, TITLE_HEIGHT, (int) getWidth(), selectionItemsHeight);
        menuG.setComposite(fgComposite);

        drawSelectionItems(menuG);
        menuG.dispose();

        // The Update area starts 10 px in from the left, one gap below the last row.
        Graphics2D updateButtonG = (Graphics2D) g.create(TEXT_Y_OFFSET, TITLE_HEIGHT + (int) getSelectionItemsHeight()
                + ITEMS_GAP_UPDATE, UPDATE_WIDTH, UPDATE_HEIGHT);
        drawUpdateButton(updateButtonG);

        updateButtonG.dispose();

        // draw the depth label and position the depth field next to it

        int textWidth = metrics.stringWidth(VisualBrowseApplet.messages.getString("relation_selection_depth"));
        // The depth label sits 10 px right of the Update area, clipped to the label width and the
        // field's height.
        Graphics2D depthTextG = (Graphics2D) g.create(TEXT_Y_OFFSET + UPDATE_WIDTH + 10, TITLE_HEIGHT + (int) getSelectionItemsHeight()
                + ITEMS_GAP_UPDATE, textWidth, depthField.getHeight());
        FontRenderContext frc = depthTextG.getFontRenderContext();
        TextLayout tUp = new TextLayout(VisualBrowseApplet.messages.getString("relation_selection_depth"), FONT, frc);
        tUp.draw(depthTextG, 0, tUp.getAscent());
        depthTextG.dispose();

        // The field is a real component, so it is moved in canvas coordinates (sprite position
        // plus offsets) on every paint to follow the panel.
        depthField.setLocation(getX() + TEXT_Y_OFFSET + UPDATE_WIDTH + 10 + textWidth, getY() + TITLE_HEIGHT + selectionItemsHeight
                + ITEMS_GAP_UPDATE);
        depthField.setVisible(true);

    }

    /**
     * Fills the title band, draws the rounded header strip in its lower half, then centres the
     * title across the full width and each header within its half. E.g. width 240 and a 60 px
     * header give x = (120 - 60) / 2 = 30 for incoming and 120 + 30 = 150 for outgoing.
     */
    private void drawTitleBar(Graphics2D g) {
        g.setPaint(TITLE_BGCOLOR);
        Rectangle2D.Double titleBackground = new Rectangle2D.Double(1, 1, getWidth(), TITLE_HEIGHT);
        g.fill(titleBackground);

        g.setPaint(TITLE_BGCOLOR);

        RoundRectangle2D.Double relBackground = new RoundRectangle2D.Double(0, TITLE_HEIGHT / 2, getWidth(), TITLE_HEIGHT / 2, 0.5, 0.5);
        g.fill(relBackground);
        g.setPaint(BORDER_COLOR);
        g.draw(relBackground);
        g.setPaint(Color.BLACK);

        FontRenderContext frc = g.getFontRenderContext();
        FontMetrics metrics = g.getFontMetrics(FONT);
        int textWidth = metrics.stringWidth(VisualBrowseApplet.messages.getString("relation_selection_title"));

        TextLayout tUp = new TextLayout(VisualBrowseApplet.messages.getString("relation_selection_title"), FONT, frc);
        tUp.draw(g, (float) (getWidth() - textWidth) / 2, TITLE_HEIGHT / 2 - 5);

        textWidth = metrics.stringWidth(VisualBrowseApplet.messages.getString("relation_selection_incoming"));
        tUp = new TextLayout(VisualBrowseApplet.messages.getString("relation_selection_incoming"), FONT, frc);
        tUp.draw(g, (float) (getWidth() / 2 - textWidth) / 2, TITLE_HEIGHT - 5);

        textWidth = metrics.stringWidth(VisualBrowseApplet.messages.getString("relation_selection_outgoing"));
        tUp = new TextLayout(VisualBrowseApplet.messages.getString("relation_selection_outgoing"), FONT, frc);
        tUp.draw(g, (float) (getWidth() / 2 + (getWidth() / 2 - textWidth) / 2), TITLE_HEIGHT - 5);
    }

    /**
     * Returns the parsed integer, or -1 for null or non-numeric text; zero and negative numbers
     * pass through as typed, and canUpdate rejects them.
     */
    public int getDepth() {
        if (depthField.getText() != null) {
            try {
                return Integer.parseInt(depthField.getText());
            }
            catch (NumberFormatException e) {
                return -1;
            }
        }
        else return -1;
    }

    private void drawUpdateButton(Graphics2D g) {

        // The label and outline are black only while an update is allowed, and light gray
        // otherwise.
        if (canUpdate()) g.setColor(Color.BLACK);
        else g.setColor(Color.LIGHT_GRAY);

        FontRenderContext frc = g.getFontRenderContext();
        TextLayout tUp = new TextLayout(VisualBrowseApplet.messages.getString("relation_selection_update"), FONT, frc);
        tUp.draw(g, 5, TEXT_Y_OFFSET + 5);

        Rectangle2D.Double updateButton = new Rectangle2D.Double(4, 4, UPDATE_WIDTH - 4, UPDATE_HEIGHT - 4);

        // Mirrors the drawn outline (4 px inset from the clip origin) in canvas coordinates for
        // clickUpdate and the focus-lost repaint.
        updateRec = new Rectangle(getX() + +TEXT_Y_OFFSET + 4, getY() + TITLE_HEIGHT + (int) getSelectionItemsHeight()
                + ITEMS_GAP_UPDATE + 4, UPDATE_WIDTH - 4, UPDATE_HEIGHT - 4);
        g.draw(updateButton);

    }

    /**
     * Each 20 px row shows the incoming label in the left half and the outgoing label in the right
     * half, with an orange rounded background behind each ticked half. Text is drawn only when its
     * layout runs left to right.
     */
    private void drawSelectionItems(Graphics2D g) {
        FontRenderContext frc = g.getFontRenderContext();
        int textXPad = 4;
        int i = 0;
        for (i = 0; i < selection.length; i++) {

            if (selection[i].isSelectedIn()) {
                RoundRectangle2D.Double bg = new RoundRectangle2D.Double(SELECTION_GAP, i * SELECTION_ITEM_HEIGHT + 4, (getWidth() / 2) - 4,
                        SELECTION_ITEM_HEIGHT - 4, arc, arc);
                g.setColor(Color.ORANGE);
                g.fill(bg);
            }

            g.setColor(Color.BLACK);

            TextLayout tIn = new TextLayout(selection[i].getDisplayRelIn(), FONT, frc);
            if (tIn.isLeftToRight()) tIn.draw(g, textXPad, TEXT_Y_OFFSET + i * SELECTION_ITEM_HEIGHT);

            g.setColor(Color.LIGHT_GRAY);
            // Vertical divider between the incoming and outgoing halves of the row.
            g.drawLine(width / 2, SELECTION_ITEM_HEIGHT * i, width / 2, SELECTION_ITEM_HEIGHT * i + SELECTION_ITEM_HEIGHT);

            if (selection[i].isSelectedOut()) {
                RoundRectangle2D.Double bg = new RoundRectangle2D.Double(SELECTION_GAP + getWidth() / 2, i * SELECTION_ITEM_HEIGHT + 4,
                        (getWidth() / 2) - 4, SELECTION_ITEM_HEIGHT - 4, arc, arc);
                g.setColor(Color.ORANGE);
                g.fill(bg);
            }

            g.setColor(Color.BLACK);

            TextLayout tOut = new TextLayout(selection[i].getDisplayRelOut(), FONT, frc);

            if (tOut.isLeftToRight()) tOut.draw(g, textXPad + (width / 2), TEXT_Y_OFFSET + i * SELECTION_ITEM_HEIGHT);
        }

    }

    /**
     * Fills the whole row at y = i * 20 of the given graphics for every item equal to the hovered
     * one.
     */
    private void drawSelectionBackground(Graphics2D g) throws Exception {

        g.setComposite(fgComposite);
        g.setPaint(SELECTION_ITEM_HIGHLIGHT);

        for (int i = 0; i < selection.length; i++) {

            if (selection[i].equals(hoveredSelectionItem)) {
                Rectangle2D.Double background = new Rectangle2D.Double();
                background.setRect(0, i * SELECTION_ITEM_HEIGHT, getWidth(), SELECTION_ITEM_HEIGHT);
                g.fill(background);
            }
        }
    }

    /**
     * Looks up the row under the point and requests a redraw only when the hovered item changes.
     */
    public void setHoveredSelectionItem(int x, int y) {

        SelectionItem newHoveredItem = getSelectionItem(x, y);
        if (!newHoveredItem.equals(hoveredSelectionItem)) {
            hoveredSelectionItem = newHoveredItem;
            redrawImageOnNextPaint();
        }
    }

    /**
     * The lookup has already recorded which half was hit through setGetIn, so update() acts on
     * that side; the flag then allows Update once the depth is positive.
     */
    public void updateSelectionItem(int x, int y) {

        SelectionItem si = getSelectionItem(x, y);
        if (si != null) {
            si.update();
            relationUpdate = true;
        }
    }

    private SelectionItem getSelectionItem(int x, int y) {
        // Row index from the distance below the title; e.g. getY() = 100 and y = 165 give (165 -
        // 140) / 20 = 1. Integer division truncates toward zero, so points up to 19 px above the
        // rows also give row 0.
        int menuItem = (y - (getY() + TITLE_HEIGHT)) / SELECTION_ITEM_HEIGHT;

        if (menuItem >= 0 && menuItem < selection.length) {
            // A point less than half the width right of the panel's left edge counts as the
            // incoming half.
            if (Math.abs(x - getX()) < (width / 2)) selection[menuItem].setGetIn(true);
            else selection[menuItem].setGetIn(false);
            return selection[menuItem];
        }
        else {
            return null;
        }

    }

    /**
     * The panel has no selection state, menu, hover children or details link, so these overrides
     * return fixed values.
     */
    public void setSelected(boolean selected) {
        return;
    }

    public boolean isSelected() {
        return false;
    }

    public MenuItem[] getMenuItems() {
        return null;
    }

    /**
     * Uses the panel's unscaled width and height and ignores the override flag.
     */
    public boolean intersects(double x, double y, double width, double height, boolean overrideNonIntersectingElements) {
        Rectangle r = new Rectangle(getX(), getY(), (int) getWidth(), (int) getHeight());
        Rectangle r2 = new Rectangle((int) x, (int) y, (int) width, (int) height);
        return r.intersects(r2);
    }

    public CanvasSprite[] getHoverElements() {
        return null;
    }

    public boolean isLayoutControlledByLayoutManager() {

        return false;
    }

    public boolean isDragableElement() {

        return false;
    }

    public String getDetailsURL() {
        return null;
    }

    /**
     * True only when an update is allowed and the point lies inside the outline recorded at the
     * last paint.
     */
    public boolean clickUpdate(int x, int y) {
        if (canUpdate() && updateRec.contains(x, y)) return true;
        else return false;
    }

    public boolean clickItems(int x, int y) {
        // Covers only the row area below the title, at the measured width.
        Rectangle2D.Double rec = new Rectangle2D.Double(getX(), getY() + TITLE_HEIGHT, width, selectionItemsHeight);
        if (rec.contains(x, y)) return true;
        else return false;
    }

    /**
     * For each item this builds an incoming key (direction -1) and an outgoing key (direction 1).
     * Ticked keys go into the returned map with the count from oldMap, or 0 if absent. Unticked
     * keys found in oldMap are copied with their old count into delMap, which is cleared first and
     * may be null. E.g. oldMap {A-in=3}, with A-in unticked and B-out ticked, gives {B-out=0} and
     * delMap {A-in=3}.
     */
    public Map<InOutRelationType, Integer> generateRelationSelectionMap(Map<InOutRelationType, Integer> oldMap, Map<InOutRelationType, Integer> delMap) {

        if (delMap != null) delMap.clear();

        Map<InOutRelationType, Integer> tmpNewMap = new HashMap<InOutRelationType, Integer>();

        InOutRelationType rc = null;
        int count = 0;

        for (SelectionItem si : selection) {
            rc = new InOutRelationType(si.getRelIn(), si.getDisplayRelIn(), -1);
            if (si.isSelectedIn()) {
                count = oldMap.containsKey(rc) ? oldMap.get(rc) : 0;
                tmpNewMap.put(rc, count);
            }
            else {
                if (delMap != null && oldMap.containsKey(rc)) delMap.put(rc, oldMap.get(rc));
            }

            rc = new InOutRelationType(si.getRelOut(), si.getDisplayRelOut(), 1);
            if (si.isSelectedOut()) {
                count = oldMap.containsKey(rc) ? oldMap.get(rc) : 0;
                tmpNewMap.put(rc, count);
            }
            else {
                if (delMap != null && oldMap.containsKey(rc)) delMap.put(rc, oldMap.get(rc));

            }
        }

        return tmpNewMap;
    }

    public void hideDepthField() {
        depthField.setVisible(false);
        depthField.repaint();
    }

    /**
     * Check if the combination of relation Type change and depth is avaliable to update the graph
     * 
     * @return true if the graph can be updated
     */
    private boolean canUpdate() {
        // Needs a positive depth plus either a toggled relation or a changed depth.
        if (getDepth() > 0 && (depthUpdate || relationUpdate)) return true;
        else return false;
    }

}
