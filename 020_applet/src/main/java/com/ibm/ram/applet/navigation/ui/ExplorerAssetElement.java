/*
 * Draws one asset as a rounded card with a gradient fill on the explorer canvas, and gives the
 * canvas the data, hit testing and menu it needs for that asset. The constructor takes the asset's
 * search record and picks the card colours from its type. drawImage paints the card, passes a
 * clipped copy of the graphics to drawText, and adds a shadow icon for one management style.
 * setSelected switches between the compact card and an expanded card by setting target sizes, and
 * drawText reads the same selected flag to add rating stars, a date, the description and labelled
 * fields. equals and the details link both identify the asset by its GUID and version.
 */
package com.ibm.ram.applet.navigation.ui;

import com.ibm.ram.applet.navigation.NavigationApplet;
import com.ibm.ram.applet.navigation.model.MenuItem;
import com.ibm.ram.applet.navigation.model.TypeLegend;
import com.ibm.ram.applet.navigation.registry.FontRegistry;
import com.ibm.ram.applet.navigation.registry.ImageRegistry;
import com.ibm.ram.applet.navigation.util.TextDrawingUtilities;
import com.ibm.ram.internal.common.data.SearchAssetInformationSO;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.font.FontRenderContext;
import java.awt.font.LineBreakMeasurer;
import java.awt.font.TextAttribute;
import java.awt.font.TextLayout;
import java.awt.geom.RoundRectangle2D;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.AttributedCharacterIterator;
import java.text.AttributedString;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class ExplorerAssetElement extends CanvasElement implements IAssetElement {

    /**
     * Management style value for which drawImage adds the shadow asset icon in the lower right
     * corner.
     */
    public static final int SHADOW_ASSET_MANAGEMENT_STYLE = 2;

    /**
     * The default width for the element.
     */
    public final static int WIDTH = 150;

    /**
     * The default height for the element.
     */
    public final static int HEIGHT = 50;

    /**
     * Dash pattern of 5 on and 5 off, used for the separator line under the description of a
     * selected card.
     */
    public final static float[] DASH = { 5.0f };

    /**
     * Reused on every paint and returned by getShape, so it holds the size used at the last draw.
     */
    private RoundRectangle2D.Double shape = new RoundRectangle2D.Double();

    private Color color = new Color(154, 181, 228);
    private Color gradientColor = Color.WHITE;

    /**
     * Multiplied by the size factor to give the corner arc; with the factor of 5 set in the
     * constructor, the arc is 25 pixels.
     */
    private int arcLevel = 5;

    /**
     * Fully opaque source-over composite, shared by all instances.
     */
    private static AlphaComposite fgComposite = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1.0f);

    private SearchAssetInformationSO info;

    /**
     * Menu used when the asset has relationship information; it adds the two related-asset entries
     * to the basic three.
     */
    public static final MenuItem[] MENU_ITEMS_REL = new MenuItem[] { MenuItem.getMenuItem(MenuItem.CLOSE),
            MenuItem.getMenuItem(MenuItem.VIEW_DETAILS), MenuItem.getMenuItem(MenuItem.OWNER),
            MenuItem.getMenuItem(MenuItem.RELATED_ASSET), MenuItem.getMenuItem(MenuItem.RELATED_ASSET_SEARCH) };
    private static final MenuItem[] MENU_ITEMS = new MenuItem[] { MenuItem.getMenuItem(MenuItem.CLOSE),
            MenuItem.getMenuItem(MenuItem.VIEW_DETAILS), MenuItem.getMenuItem(MenuItem.OWNER) };

    private boolean selected = false;

    /**
     * info must not be null, because the type name is read at once to pick the fill and gradient
     * colours from the type legend. The element starts at the compact 150 by 50 size.
     */
    public ExplorerAssetElement(SearchAssetInformationSO info) {
        super(EXPLOER_ASSET_ELEMENT_TYPE, false, true);
        super.setCurrentWidth(WIDTH);
        super.setCurrentHeight(HEIGHT);
        this.info = info;
        color = TypeLegend.getTypeColor(info.getTypeName());
        gradientColor = TypeLegend.getGradientColor(info.getTypeName());
        this.setSizeFactor(5);
    }

    private boolean glow = false;

    @Override
    protected void drawImage(Graphics2D g) {

        int arc = arcLevel * sizeFactor;

        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);

        // The shape is rebuilt from the current size on each paint because the size animates
        // between the compact and selected states.
        shape.setRoundRect(0, 0, getWidth(), getHeight(), arc, arc);

        g.setComposite(fgComposite);

        Rectangle bounds = shape.getBounds();
        // Vertical gradient from the type colour at the top edge to the gradient colour at half
        // height; for a 50-pixel card it runs from y 0 to y 25, and the lower half is plain
        // gradient colour.
        GradientPaint fgPaint = new GradientPaint(bounds.x + bounds.width / 2, bounds.y, color, bounds.x + bounds.width / 2, (int) (bounds.y + bounds.height * .5),
                gradientColor);
        g.setPaint(fgPaint);
        g.fill(shape);

        g.setColor(color);
        g.setStroke(new BasicStroke(2, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
        g.draw(shape);

        g.setColor(Color.WHITE);

        RoundRectangle2D.Double border = new RoundRectangle2D.Double();
        border.setRoundRect(2, 2, getWidth() - 4, getHeight() - 4, arc, arc);
        g.setStroke(new BasicStroke(1, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
        g.draw(border);

        // The text is drawn on a copy that is translated and clipped to a 10-pixel inset, so a 150
        // by 50 card leaves a 130 by 30 text area. drawText wraps to this clip width, and the copy
        // is disposed so the inset does not carry over to the shadow icon.
        Graphics2D txtG = (Graphics2D) g.create(10, 10, (int) getWidth() - 20, (int) getHeight() - 20);
        drawText(txtG);
        txtG.dispose();

        if (info.getManagementStyle() == SHADOW_ASSET_MANAGEMENT_STYLE) {
            drawShadowIcon(g);
        }
    }

    /**
     * Writes the name and version in up to two wrapped lines, bold when selected. For a selected
     * card it then stacks the stars, the date, the description, a dashed rule and three labelled
     * lines; each writeText call returns the y below what it wrote.
     */
    private void drawText(Graphics2D g) {

        FontRenderContext frc = new FontRenderContext(null, true, false);
        Map attributes = new HashMap();
        int size = 10;
        Font f = selected ? FontRegistry.getDefaultFont().deriveFont(Font.BOLD) : FontRegistry.getDefaultFont();
        attributes.put(TextAttribute.FONT, f);
        attributes.put(TextAttribute.SIZE, new Integer(size));

        AttributedString txt = new AttributedString(info.getName() + " [" + info.getVersion() + "]", attributes);
        AttributedCharacterIterator itr = txt.getIterator();

        LineBreakMeasurer lineMeasurer = new LineBreakMeasurer(itr, frc);
        lineMeasurer.setPosition(itr.getBeginIndex());

        int end = itr.getEndIndex();
        float width = (float) g.getClip().getBounds2D().getWidth();
        float drawPosY = 0;
        g.setColor(Color.BLACK);

        // lineCount stops the loop after two lines, so a long name is cut off rather than running
        // past the 30-pixel text area of a compact card.
        for (int lineCount = 1; lineMeasurer.getPosition() < end && lineCount < 3; lineCount++) {
            TextLayout layout = lineMeasurer.nextLayout(width);
            // Right-to-left lines are aligned to the right edge of the clip.
            float drawPosX = layout.isLeftToRight() ? 0 : width - layout.getAdvance();
            drawPosY += layout.getAscent();
            layout.draw(g, drawPosX, drawPosY);
            drawPosY += layout.getDescent() + layout.getLeading();
        }

        if (selected) {

            int y = (int) drawPosY + 8;
            int x = 4;

            double rating = info.getAverageRating();
            // Draws five 16-pixel stars at x 4, 24, 44, 64 and 84. A rating of 3.5 gives full
            // stars for 1 to 3, a half star for 4 (above 3 and below 4) and an empty star for 5; a
            // whole rating such as 3 gives no half star.
            for (int i = 1; i < 6; i++, x += 20) {
                if (rating >= i) {
                    g.drawImage(ImageRegistry.FULL_STAR.getImage(), x, y, 16, 16, null);
                } else if (rating < i && rating > i - 1) {
                    g.drawImage(ImageRegistry.HALF_STAR.getImage(), x, y, 16, 16, null);
                } else {
                    g.drawImage(ImageRegistry.NO_STAR.getImage(), x, y, 16, 16, null);
                }
            }

            size = 10;
            attributes.put(TextAttribute.SIZE, new Float(size));
            Font small = FontRegistry.getDefaultFont().deriveFont(attributes);

            attributes.put(TextAttribute.FONT, small);
            y += 32;
            x = 4;
            // The last-modified milliseconds are shown as a short date in the default locale.
            Calendar lastModified = Calendar.getInstance();
            lastModified.setTimeInMillis(info.getLastModified());
            txt = new AttributedString(DateFormat.getDateInstance(DateFormat.SHORT).format(lastModified.getTime()), attributes);
            itr = txt.getIterator();
            y = TextDrawingUtilities.writeText(g, itr, (float) getWidth() - 8, 10, x, y);

            y += 4;

            // The description is skipped when it is null or empty, so the rule follows the date
            // directly.
            if (info.getShortDescription() != null && info.getShortDescription().length() > 0) {
                txt = new AttributedString(info.getShortDescription(), attributes);
                itr = txt.getIterator();
                y = TextDrawingUtilities.writeText(g, itr, (float) getWidth() - 20, 50, x, y);
            }

            y += 16;

            g.setStroke(new BasicStroke(1, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 1, DASH, 0));
            g.setColor(Color.LIGHT_GRAY);
            g.drawLine(4, y, (int) getWidth() - 20, y);
            y += 16;

            // Cleared so the labelled lines use the default font with a black foreground instead
            // of the small font set for the date.
            attributes.clear();

            String label = MessageFormat.format(NavigationApplet.messages.getString("asset_type"), new String[] { info.getTypeName() });
            attributes.put(TextAttribute.FONT, FontRegistry.getDefaultFont());
            attributes.put(TextAttribute.FOREGROUND, Color.BLACK);
            txt = new AttributedString(label, attributes);
            // Text up to and including the first colon, which is the label part of the message, is
            // drawn in f; f is bold here because this branch only runs when the card is selected.
            int boldLength = label.indexOf(':') + 1;
            if (boldLength < 0) {
                boldLength = 0;
            }
            txt.addAttribute(TextAttribute.FONT, f, 0, boldLength);
            itr = txt.getIterator();
            y = TextDrawingUtilities.writeText(g, itr, (float) getWidth() - 20, 15, x, y);

            y += 16;

            // Reuses the attribute map from the type line; only the message changes.
            label = MessageFormat.format(NavigationApplet.messages.getString("asset_community"), new String[] { info.getCommunityName() });
            txt = new AttributedString(label, attributes);
            boldLength = label.indexOf(':') + 1;
            if (boldLength < 0) {
                boldLength = 0;
            }
            txt.addAttribute(TextAttribute.FONT, f, 0, boldLength);
            itr = txt.getIterator();
            y = TextDrawingUtilities.writeText(g, itr, (float) getWidth() - 20, 15, x, y);

            y += 16;

            label = MessageFormat.format(NavigationApplet.messages.getString("asset_submitter"), new String[] { info.getSubmitterName() });
            txt = new AttributedString(label, attributes);
            boldLength = label.indexOf(':') + 1;
            if (boldLength < 0) {
                boldLength = 0;
            }
            txt.addAttribute(TextAttribute.FONT, f, 0, boldLength);
            itr = txt.getIterator();
            // The returned y is not kept because this is the last line written.
            TextDrawingUtilities.writeText(g, itr, (float) getWidth() - 20, 15, x, y);

        }
    }

    /**
     * The icon is drawn at its natural size, 20 pixels in from the right and bottom edges.
     */
    private void drawShadowIcon(Graphics2D g) {
        g.drawImage(ImageRegistry.SHADOW_ASSET.getImage(), (int) getWidth() - 20, (int) getHeight() - 20, null);
    }

    public Color getColor() {
        return color;
    }

    public void setColor(Color color) {
        this.color = color;
    }

    public Shape getShape() {
        return shape;
    }

    /**
     * The version is trimmed here but not in the label drawn on the card.
     */
    public String toString() {
        StringBuffer sb = new StringBuffer(info.getName());
        sb.append(" [");
        sb.append(info.getVersion().trim());
        sb.append("]");
        return sb.toString();
    }

    /**
     * Width and height are the animated current size, not the target size set by setSelected.
     */
    public double getWidth() {
        return super.getCurrentWidth();
    }

    public double getHeight() {
        return super.getCurrentHeight();
    }

    public SearchAssetInformationSO getInfo() {
        return info;
    }

    public String getGUID() {
        return info.getGUID();
    }

    public String getVersion() {
        return info.getVersion();
    }

    public String getName() {
        return info.getName();
    }

    public SearchAssetInformationSO getSearchAssetInformation() {
        return info;
    }

    /**
     * Only sets the targets, 300 by 250 or back to 150 by 50, and the current size follows through
     * the canvas animation. drawText switches to the expanded content immediately, because it
     * reads the flag.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
        if (selected) {
            this.setTargetWidth(300);
            this.setTargetHeight(250);
        } else {
            this.setTargetWidth(WIDTH);
            this.setTargetHeight(HEIGHT);
        }
    }

    /**
     * Two elements are equal when their GUID and version match, whatever their position, size or
     * selection.
     */
    public boolean equals(Object obj) {
        if (obj != null && obj instanceof ExplorerAssetElement) {
            ExplorerAssetElement eae = (ExplorerAssetElement) obj;
            if (eae.getInfo().getGUID().equals(getInfo().getGUID()) && eae.getInfo().getVersion().equals(getInfo().getVersion()))
                return true;
        }
        return false;
    }

    /**
     * Chooses the related-asset menu when the asset has at least one relationship entry.
     */
    public MenuItem[] getMenuItems() {
        return info.getRelationshipInformation().length > 0 ? MENU_ITEMS_REL : MENU_ITEMS;
    }

    public boolean isSelected() {
        return selected;
    }

    public boolean isGlow() {
        return glow;
    }

    public void setGlow(boolean glow) {
        this.glow = glow;
    }

    /**
     * Both rectangles use truncated integer coordinates, so fractional positions and sizes are
     * rounded toward zero before the test.
     */
    public boolean intersects(double x, double y, double width, double height) {
        Rectangle r = new Rectangle(getX(), getY(), (int) getWidth(), (int) getHeight());
        Rectangle r2 = new Rectangle((int) x, (int) y, (int) width, (int) height);
        return r.intersects(r2);
    }

    /**
     * Each call creates a new hover element that wraps this asset.
     */
    public CanvasElement[] getHoverElements() {
        return new CanvasElement[] { new AssetHoverElement(this) };
    }

    public boolean isDragableElement() {
        return true;
    }

    public boolean isLayoutControlledByLayoutManager() {
        return true;
    }

    /**
     * Builds a relative link to the asset detail page, with the GUID and version URL-encoded as
     * UTF-8. Returns null when there is no asset record or the encoding fails.
     */
    public String getDetailsURL() {
        if (info != null) {
            try {
                StringBuffer detailsURL = new StringBuffer("assetDetail/generalDetails.faces?").append("guid=").append(URLEncoder.encode(info.getGUID(), "UTF-8")).append("&v=").append(
                        URLEncoder.encode(info.getVersion(), "UTF-8"));
                return detailsURL.toString();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

}
