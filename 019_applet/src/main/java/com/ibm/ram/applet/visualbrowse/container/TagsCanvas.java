/*
 * Draws a cloud of facet values where each name's font size reflects how its count ranks among the
 * others, and lets the user pick one by hovering and clicking. The constructor trims and orders
 * the items. On first paint the names are joined into one attributed string, with per-name fonts
 * taken from count buckets built by getRanking and Ranking. writeText wraps that string into lines
 * and records each line's layout, position and starting character. Mouse movement maps a point
 * back through those records to a character and then to an item, drawing a highlight directly. A
 * mouse release hands the highlighted item to the controller and hides the cloud; before the first
 * paint there are no line records, so hovering selects nothing.
 */
package com.ibm.ram.applet.visualbrowse.container;

import com.ibm.ram.applet.visualbrowse.controller.CanvasController;
import com.ibm.ram.common.data.SearchFilter;
import com.ibm.ram.common.data.SearchFilterItem;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.font.LineBreakMeasurer;
import java.awt.font.TextAttribute;
import java.awt.font.TextHitInfo;
import java.awt.font.TextLayout;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.text.AttributedCharacterIterator;
import java.text.AttributedString;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * <p>
 * This class is used to draw the tag cloud and the other facet clouds
 * 
 */
public class TagsCanvas extends JCanvas {

	private static final long serialVersionUID = 1L;

	/**Maximum number of tags drawn on the tag cloud*/
    public static final int MAXTAGS = 200;

    /**TAG_CLOUD cloud type of tag cloud */
    public static final int TAG_CLOUD = 1;

    /**TYPE_CLOUD cloud type of type cloud */
    public static final int TYPE_CLOUD = 2;

    /**	COMMUNITY_CLOUD cloud type of community cloud */
    public static final int COMMUNITY_CLOUD = 3;

    /**STATE_CLOUD cloud type of state cloud */
    public static final int STATE_CLOUD = 4;

    /**
     * One of TAG_CLOUD, TYPE_CLOUD, COMMUNITY_CLOUD or STATE_CLOUD as passed in; it is only stored
     * and returned by getCloudType.
     */
    private int cloudType; //Type of cloud

    private SearchFilter tags; //Holds the facets
    private CanvasController controller;

    /**
     * Count buckets, lowest counts first, computed once by getRanking and reused for every later
     * font lookup.
     */
    private Ranking[] ranking;

    /**
     * Parallel per-line arrays replaced by writeText on each paint: the line's layout, its
     * rectangle (x at the left margin, y at the baseline) and the index in the joined text of the
     * line's first character.
     */
    private TextLayout[] tagsLayouts;
    private Integer[] tagsChOffsets;
    private Rectangle2D[] tagsBounds;
    /**
     * Per item, parallel to tags.getItems(): x is the start index of its name in the joined text,
     * y the index just past the name, where its trailing space sits.
     */
    private Point[] tagsOffsets;
    /**
     * Built on first use and kept, so later changes to the filter's items are not picked up.
     */
    private AttributedString tagsTxt = null;

    /**
     * Hover state: the highlighted item, its highlight shape in canvas coordinates and the index
     * of the line holding it; these are set and cleared together under the canvas lock.
     */
    private SearchFilterItem selectedTag = null;
    private Shape selectedShape = null;
    private int selectedLayoutIndex = -1;

    public static final int TAGS_BUCKETS = 10;

    public static final int minFontSize = 10;
    public static final int maxFontSize = 40;

    private static final Color selectionColor = new Color(0xfeffa3);

    /**
     * One count bucket: an inclusive range of counts and the font for items whose count falls in
     * it.
     */
    private static class Ranking {

        /**
         * Shared by all Ranking instances on all canvases and rebuilt only when the bucket count
         * changes, so a different base font with the same bucket count reuses the old fonts.
         */
        public static Font[] tagBucketFonts;
        private int topCount = -1;
        private int bottomCount = -1;
        private static int midPoint = -1;

        private Font font;

        public Ranking(final int top, final int bottom, final int idx, final int noOfBuckets, final Font f) {
            topCount = top;
            bottomCount = bottom;

            Font[] fonts = getTagBucketFonts(noOfBuckets, f);
            font = fonts[idx];
        }

        /**
         * Puts the given font in the middle bucket and steps sizes up above it and down below it,
         * each step 1 to 5 points. Example for 10 buckets and a 20-point font: midPoint is 5 and
         * the upward step is min(5, floor(20/5)) = 4. Because size is stepped once before the loop
         * and again inside it, buckets 6 to 9 get 28, 32, 36 and 40. The downward step is
         * floor(10/5) = 2, giving buckets 4 to 0 sizes 16, 14, 12, 10 and 10, held at minFontSize.
         */
        private Font[] getTagBucketFonts(final int buckets, final Font f) {
            if ((tagBucketFonts == null) || (tagBucketFonts.length != buckets)) {
                tagBucketFonts = new Font[buckets];
                midPoint = buckets / 2;
                tagBucketFonts[midPoint] = f;

                float size = f.getSize();
                int delta = Math.min(5, (int) Math.floor((maxFontSize - size) / Math.max(1, midPoint)));
                delta = Math.max(1, delta);
                size += delta;
                for (int idx = midPoint + 1; idx < tagBucketFonts.length; idx++) {
                    tagBucketFonts[idx] = f.deriveFont(size += delta);
                }

                size = f.getSize();
                delta = Math.min(5, (int) Math.floor((size - minFontSize) / Math.max(1, midPoint)));
                delta = Math.max(1, delta);
                size -= delta;
                for (int idx = midPoint - 1; idx >= 0; idx--) {
                    tagBucketFonts[idx] = f.deriveFont(Math.max(size -= delta, minFontSize));
                }
            }
            return tagBucketFonts;
        }

        /**
         * Null tells the caller to try the next bucket.
         */
        public Font getFont(final SearchFilterItem tag) {
            int count = tag.getCount();
            if ((count <= topCount) && (count >= bottomCount)) {
                return font;
            }
            return null;
        }

    }

    /**
     * With a non-null filter, keeps the MAXTAGS highest-count items, reorders them alphabetically
     * and writes them back, so the caller's filter object is changed.
     */
    public TagsCanvas(final SearchFilter tags, final CanvasController controller, final int cloudType) {

        this.cloudType = cloudType;
        if (tags != null) {
            SearchFilterItem[] items = tags.getItems();
            // Descending by count. The object sort is stable, so equal counts keep their original
            // order and the earlier ones survive the cut at MAXTAGS.
            Arrays.sort(items, new Comparator<SearchFilterItem>() {
                public int compare(final SearchFilterItem t1, final SearchFilterItem t2) {
                    if (t1.getCount() == t2.getCount()) {
                        return 0;
                    } else if (t1.getCount() < t2.getCount()) {
                        return 1;
                    }

                    return -1;
                }
            });

            int size = Math.min(items.length, MAXTAGS);
            SearchFilterItem[] subSet = new SearchFilterItem[size];
            System.arraycopy(items, 0, subSet, 0, size);
            items = subSet;
            // String.compareTo orders by character value, so uppercase names come before lowercase
            // ones.
            Arrays.sort(items, new Comparator<SearchFilterItem>() {
                public int compare(final SearchFilterItem t1, final SearchFilterItem t2) {
                    return t1.getDisplayName().compareTo(t2.getDisplayName());
                }
            });
            tags.setItems(items);
            // This base font becomes the middle bucket's font in Ranking; without a filter the
            // inherited font is kept.
            this.setFont(new Font("sansserif", Font.PLAIN, 20));
        }

        this.tags = tags;
        this.controller = controller;

        setPreferredSize(new Dimension(0, 1));

        // A release always hides the cloud, but adds a filter only when a name is highlighted at
        // that moment.
        this.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseReleased(final MouseEvent e) {
                if (selectedTag != null) {
                    TagsCanvas.this.controller.addFacetFilter(selectedTag);
                }
                TagsCanvas.this.controller.hideCanvasCloud();
            }
        });

        this.addMouseMotionListener(new MouseMotionAdapter() {
            @Override
            public void mouseMoved(final MouseEvent e) {
                // Highlighting is drawn straight onto the component's graphics outside paint, so
                // it follows the pointer without a repaint; the context is disposed afterwards.
                Graphics2D g = (Graphics2D) e.getComponent().getGraphics();
                try {
                    processSelection(e.getX(), e.getY(), g);
                } finally {
                    if (g != null) {
                        g.dispose();
                    }
                }
            }
        });

    }

    /**
     * Resets the fields only; erasing what was drawn is left to the caller.
     */
    private synchronized void clearSelection() {
        selectedLayoutIndex = -1;
        selectedShape = null;
        selectedTag = null;
    }

    /**
     * selectLocation holds the item's start and end indexes in the joined text, not a screen
     * point. They are made line-local and clamped to the line, so a name that wraps is highlighted
     * only on the hovered line. Example: a line starting at 40 with 20 characters and a name
     * spanning 38 to 45 gives a highlight over 0 to 5.
     */
    private synchronized void selectTag(final Graphics2D g, final SearchFilterItem tag, final int layoutIndex,
            final Point selectLocation) {

        // Same item as before: the highlight is already drawn.
        if (selectedTag == tag) {
            return;
        }

        TextLayout layout = tagsLayouts[layoutIndex];
        Rectangle2D bound = tagsBounds[layoutIndex];
        int offsetDelta = tagsChOffsets[layoutIndex];

        Shape hilite = layout.getLogicalHighlightShape(Math.max(0, selectLocation.x - offsetDelta),
                Math.min(layout.getCharacterCount(), selectLocation.y - offsetDelta));
        // Highlight shapes are relative to the layout origin; moving them to the line's baseline
        // position puts them in canvas coordinates.
        AffineTransform at = AffineTransform.getTranslateInstance(bound.getX(), bound.getY());
        hilite = at.createTransformedShape(hilite);

        // The old highlight must be erased before the fields change, because unSelectTag uses the
        // old shape and line index.
        if (selectedShape != null) {
            unSelectTag(g, true);
        }

        selectedLayoutIndex = layoutIndex;
        selectedTag = tag;
        selectedShape = hilite;

        drawSelection(g, selectionColor, true);

        this.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
    }

    /**
     * Paints over the highlight with the background (the inherited background when isDialog() is
     * true, the parent's otherwise), optionally redraws that line's text, then clears the state.
     * The cursor is reset even when nothing was selected.
     */
    private synchronized void unSelectTag(final Graphics2D g, final boolean reDrawText) {
        if (selectedTag != null) {
            drawSelection(g, isDialog() ? background : getParent().getBackground(), reDrawText);
            clearSelection();
        }
        this.setCursor(Cursor.getDefaultCursor());
    }

    /**
     * Finds the line whose rectangle holds the point, hit-tests that layout for a character and
     * looks for the item whose range holds that character's index in the joined text. Any miss,
     * including no layout yet, a gap between lines or a point outside every name, ends in
     * unSelectTag.
     */
    private synchronized void processSelection(final int x, final int y, final Graphics2D g) {

        if (tagsBounds != null) {

            for (int i = 0; i < tagsBounds.length; i++) {
                // Line rectangles start at the baseline, while a layout's bounds have a negative y
                // for the glyph tops above it; subtracting that y shifts the pointer down, so a
                // point over the upper part of the text falls inside the rectangle.
                if (tagsBounds[i].contains(x, y - tagsLayouts[i].getBounds().getY())) {

                    float oX = (float) tagsBounds[i].getX();
                    float oY = (float) tagsBounds[i].getY();

                    TextLayout layout = tagsLayouts[i];
                    TextHitInfo info = layout.hitTestChar(x - oX, y - oY);

                    if (info != null) {
                        // The line-local hit index plus the line's starting offset gives the index
                        // in the joined text.
                        int index = info.getCharIndex() + tagsChOffsets[i];
                        for (int j = 0; j < tagsOffsets.length; j++) {
                            // The end is inclusive, so the space after a name also selects that
                            // name.
                            if ((index >= tagsOffsets[j].getX()) && (index <= tagsOffsets[j].getY())) {
                                selectTag(g, tags.getItems()[j], i, tagsOffsets[j]);
                                return;
                            }
                        }
                    }
                }
            }
        }
        unSelectTag(g, true);
    }

    private AttributedString getTagsText() {
        if ((tagsTxt == null) && (tags != null) && (tags.getItems() != null)) {
            tagsTxt = createTagsText();
        }

        return tagsTxt;
    }

    /**
     * Example: names "a" and "bc" give "a bc " with ranges (0,1) and (2,4). The whole text gets
     * the inherited foreground colour, and each name gets the font of its count bucket.
     */
    private AttributedString createTagsText() {
        if ((tags != null) && (tags.getItems() != null)) {
            StringBuffer sb = new StringBuffer();
            SearchFilterItem[] items = tags.getItems();
            tagsOffsets = new Point[items.length];

            int x;
            for (int i = 0; i < items.length; i++) {
                x = sb.length();
                sb.append(items[i].getDisplayName());
                tagsOffsets[i] = new Point(x, sb.length());
                sb.append(" ");
            }

            AttributedString as = new AttributedString(sb.toString());
            // addAttribute rejects a zero-length range, so colouring is skipped for empty text.
            if (sb.length() > 0)
                as.addAttribute(TextAttribute.FOREGROUND, forground, 0, sb.length());

            for (int i = 0; i < items.length; i++) {
                as.addAttribute(TextAttribute.FONT, getFont(items[i]), tagsOffsets[i].x, tagsOffsets[i].y);
            }
            return as;
        } else {
            return new AttributedString("");
        }
    }

    /**
     * Wraps the text to the given width starting at (x, y) and draws each line on its baseline,
     * stopping when the text ends or y reaches the starting y plus hight. The per-line arrays
     * describe only the last paint, so names below the bottom edge get no entry and cannot be
     * hovered.
     */
    private synchronized void writeText(final Graphics2D g, final AttributedCharacterIterator itr, final float width,
            float hight, final float x, float y) {

        LineBreakMeasurer lineMeasurer = new LineBreakMeasurer(itr, g.getFontRenderContext());
        lineMeasurer.setPosition(itr.getBeginIndex());

        int end = itr.getEndIndex();
        hight += y;
        g.setColor(forground);

        List<TextLayout> layouts = new ArrayList<TextLayout>();
        List<Rectangle2D> bounds = new ArrayList<Rectangle2D>();
        List<Integer> offsets = new ArrayList<Integer>();
        Rectangle2D b;
        int textOffset = 0;

        while ((y < hight) && (lineMeasurer.getPosition() < end)) {
            TextLayout layout = lineMeasurer.nextLayout(width);
            float height = layout.getDescent() + layout.getLeading();
            float ascent = layout.getAscent();

            // y becomes this line's baseline; descent and leading are added after drawing to reach
            // the next line's top.
            y += ascent;

            b = new Rectangle2D.Float(x, y, (float) layout.getBounds().getWidth(), (float) layout.getBounds()
                    .getHeight());

            bounds.add(b);
            layouts.add(layout);
            offsets.add(new Integer(textOffset));

            // The current highlight is refilled when its line comes up, before that line's text,
            // so after a full repaint the text stays on top.
            synchronized (this) {

                if (selectedLayoutIndex == layouts.size() - 1) {
                    g.setColor(selectionColor);
                    g.fill(selectedShape);
                    g.setColor(forground);
                }
            }

            layout.draw(g, (float) b.getX(), (float) b.getY());

            y += height;
            textOffset += layout.getCharacterCount();
        }

        tagsLayouts = layouts.toArray(new TextLayout[layouts.size()]);
        tagsBounds = bounds.toArray(new Rectangle2D[bounds.size()]);
        tagsChOffsets = offsets.toArray(new Integer[offsets.size()]);
    }

    /**
     * The fill covers the glyphs, so the whole line is drawn again on top when redrawText is set.
     */
    private synchronized void drawSelection(final Graphics2D g, final Color c, final boolean redrawText) {
        if (selectedShape != null) {

            txtRendering(g);
            g.setColor(c);
            g.fill(selectedShape);
            g.setColor(forground);
            if (redrawText) {
                TextLayout selectedLayout = tagsLayouts[selectedLayoutIndex];
                Rectangle2D selectedBound = tagsBounds[selectedLayoutIndex];
                selectedLayout.draw(g, (float) selectedBound.getX(), (float) selectedBound.getY());
            }
        }
    }

    /**
     * Applied before full painting and before each highlight draw, so both use the same hints.
     */
    private void txtRendering(final Graphics2D g) {
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
        g.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
        g.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_DEFAULT);
    }

    private void paintText(final Graphics2D g) {

        AttributedString txt = getTagsText();
        if (txt == null) {
            return;
        }

        txtRendering(g);

        AttributedCharacterIterator itr = txt.getIterator();
        // A filter with no items gives empty text, which LineBreakMeasurer rejects.
        if (itr.getBeginIndex() == itr.getEndIndex()) {
            return;
        }
        // Ten-pixel margins: lines are 20 narrower than the canvas and start at (10, 10). hight is
        // the height minus 10 and writeText adds the start y back, so new lines begin while y is
        // below the canvas height.
        writeText(g, itr, getWidth() - 20, getHeight() - 10, 10, 10);
    }

    @Override
    public void paintComponent(final Graphics g) {
        super.paintComponent(g);
        paintText((Graphics2D) g);
    }

    /**
     * Method to determine the ranking of tags (based on counts)
     * 
     * @return the rankings, one per count bucket
     */
    private Ranking[] getRanking() {

        // Sorts counts ascending, then starts a bucket every count/min(10, count) items, pushing
        // each boundary past repeats of the bucket's first count. Example: 25 distinct counts step
        // by 2 and give 13 buckets, starting at 0, 2 and so on up to 24; repeats lengthen buckets
        // and reduce their number. A count can still end one bucket and start the next, and
        // getFont then takes the earlier one.
        if (ranking == null) {
            if ((tags != null) && (tags.getItems() != null)) {
                List<Integer> l = new ArrayList<Integer>();

                for (int i = 0; i < tags.getItems().length; i++) {
                    l.add(new Integer(tags.getItems()[i].getCount()));
                }

                Collections.sort(l);
                int noBuckets = Math.min(TAGS_BUCKETS, l.size());
                int bucketSize = l.size() / noBuckets;

                int idx = 0;
                List<Integer> rankLines = new ArrayList<Integer>();

                do {
                    Integer val = l.get(idx);
                    rankLines.add(new Integer(idx));

                    idx += bucketSize;
                    while ((idx < l.size()) && (l.get(idx).intValue() <= val.intValue())) {
                        ++idx;
                    }
                } while (idx < l.size());

                noBuckets = rankLines.size();
                ranking = new Ranking[noBuckets];

                for (int i = 0; i < noBuckets; i++) {

                    int lidx = rankLines.get(i).intValue();
                    Integer low = l.get(lidx);

                    // A bucket ends just before the next bucket's start. Example: ascending counts
                    // 1,1,1,2,3,5,8 give starts 0,3,4,5,6 and ranges [1,1], [2,2], [3,3], [5,5],
                    // [8,8]. The last bucket's range runs up to the highest count.
                    int hidx = (i + 1) < noBuckets ? rankLines.get(i + 1).intValue()
                            : l.size();
                    if ((hidx - 1) >= lidx) {
                        hidx--;
                    }
                    Integer high = l.get(hidx);
                    // The bucket index is the font index, so lower counts get smaller fonts around
                    // the canvas's own font.
                    ranking[i] = new Ranking(high.intValue(), low.intValue(), i, noBuckets, super.getFont());
                }
            } else {
                ranking = new Ranking[0];
            }
        }
        return ranking;
    }

    /**
     * Returns the font of the first bucket whose range holds the item's count, or the canvas font
     * when none does.
     */
    private Font getFont(final SearchFilterItem tag) {
        Ranking[] r = getRanking();
        Font f = null;
        for (int i = 0; i < r.length; i++) {
            f = r[i].getFont(tag);
            if (f != null) {
                return f;
            }
        }

        return super.getFont();
    }

    /* (non-Javadoc)
     * @see java.awt.Component#setVisible(boolean)  
     */
    @Override
    public void setVisible(final boolean aFlag) {
        // On hide, the highlight is painted out and its state cleared without redrawing text.
        if (!aFlag) {
            unSelectTag((Graphics2D) this.getGraphics(), false);
        }

        super.setVisible(aFlag);
    }

    /**
     * Method to get Type of cloud 
     * 
     * @return int TAG_CLOUD, TYPE_CLOUD, COMMUNITY_CLOUD, STATE_CLOUD
     */
    public int getCloudType() {
        return this.cloudType;
    }
}
