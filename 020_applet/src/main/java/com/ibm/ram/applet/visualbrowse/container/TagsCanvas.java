/*
 * Builds a clickable tag cloud from a search filter. The constructor keeps the highest-count items
 * (at most MAXTAGS), puts them back on the filter in alphabetical order, and sets a 20pt base
 * font. Painting lazily builds one attributed string of all display names, where each tag's font
 * size comes from count-ranked buckets. It then wraps that string into lines and records each
 * line's layout, bounds and starting character offset. Mouse moves hit-test against those recorded
 * lines and highlight the tag underneath, and a release passes that tag to the controller as a
 * facet filter, so nothing can be selected until a paint has filled those arrays.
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
 * The panel representing the Cloud.
 */
public class TagsCanvas extends JCanvas {
	private static final long serialVersionUID = 1L;
	/**
	 * Maps an inclusive count range to one font taken from a bucket font table that every instance
	 * shares.
	 */
	private static class Ranking {
		/**
		 * Static, so all canvases share one table, and it is reused while the bucket count stays
		 * the same.
		 */
		public static Font[] tagBucketFonts = null;
		private int topCount = -1, bottomCount = -1;
		private static int midPoint = -1;
		private Font font = null;
		
		/**
		 * idx must lie in [0, noOfBuckets), because the font is read straight from the bucket
		 * table.
		 */
		public Ranking(int top, int bottom, int idx, int noOfBuckets, Font f) {
			this.topCount = top;
			this.bottomCount = bottom;
			Font[] fonts = getTagBucketFonts(noOfBuckets, f);
			this.font = fonts[idx];
		}
		/**
		 * Rebuilds the table only when the bucket count changes; otherwise it returns the existing
		 * fonts whatever f is. The middle bucket gets f, higher buckets grow in size and lower
		 * buckets shrink.
		 */
		private Font[] getTagBucketFonts(int buckets, Font f) {
			if (tagBucketFonts == null || tagBucketFonts.length != buckets) {
				tagBucketFonts = new Font[buckets];
				midPoint = buckets / 2;
				tagBucketFonts[midPoint] = f;
				float size = f.getSize();
				// Spreads the room up to maxFontSize over the buckets above the middle, using
				// steps of 1 to 5 points. With a 20pt base and 10 buckets (midPoint 5), the step
				// is min(5, floor(20/5)) = 4.
				int delta = Math.min(5, (int) Math.floor((maxFontSize - size) / Math.max(1, midPoint)));
				delta = Math.max(1, delta);
				// size is stepped once here and again inside the loop, so the first font above the
				// middle is base+2*delta. For example, with base 20 and delta 4, buckets 6 to 9
				// get 28, 32, 36 and 40.
				size += delta;
				for (int idx = midPoint + 1; idx < tagBucketFonts.length; idx++) {
					tagBucketFonts[idx] = f.deriveFont(size += delta);
				}
				size = f.getSize();
				// Downward step for a 20pt base and midPoint 5: min(5, floor(10/5)) = 2, which
				// gives 16, 14, 12 and 10, after which bucket 0 is clamped to 10.
				delta = Math.min(5, (int) Math.floor((size - minFontSize) / Math.max(1, midPoint)));
				delta = Math.max(1, delta);
				size -= delta;
				for (int idx = midPoint -1; idx >=0; idx--) {
					tagBucketFonts[idx] = f.deriveFont(Math.max((size -= delta), minFontSize));
				}
			}
			return tagBucketFonts;
		}
		/**
		 * A null result tells the caller to try the next ranking.
		 */
		public Font getFont(SearchFilterItem tag) {
			int count = tag.getCount();
			if (count <= topCount && count >= bottomCount)
				return this.font;
			return null;
		}
	}

	public static final int MAXTAGS = 200;
	
	public static final int TAG_CLOUD = 1;
	public static final int TYPE_CLOUD = 2; 
	public static final int COMMUNITY_CLOUD = 3;
	public static final int STATE_CLOUD = 4;

	private int cloudType;
	private SearchFilter tags;
	private CanvasController controller;

	/**
	 * Built lazily by getRanking from the counts of the retained items.
	 */
	private Ranking[] ranking = null;
	/**
	 * tagsLayouts, tagsBounds and tagsChOffsets are parallel per-line arrays, and writeText
	 * replaces them on every paint.
	 */
	private TextLayout[] tagsLayouts;
	private Integer[] tagsChOffsets;
	private Rectangle2D[] tagsBounds;
	/**
	 * Per-tag character range of the display name in tagsTxt, as x = start and y = exclusive end,
	 * indexed like tags.getItems().
	 */
	private Point[] tagsOffsets;
	private AttributedString tagsTxt = null;
	private SearchFilterItem selectedTag = null;
	private Shape selectedShape = null;
	/**
	 * -1 means no line holds a selection.
	 */
	private int selectedLayoutIndex = -1;
	
	public static final int TAGS_BUCKETS = 10;
	public static final int minFontSize = 10;
	public static final int maxFontSize = 40;
	private static final Color selectionColor = new Color(0x00feffa3);
	/**
	 * Construct the tag Cloud.
	 * 
	 * @param tags
	 *            list of tags
	 * @param controller
	 *            mouse controller, for handling mouse press events.
	 */
	public TagsCanvas(SearchFilter tags, CanvasController controller, int cloudType) {
		super();
		
		this.cloudType = cloudType;
		
		if (tags != null) {
				// Cap the number of tags visible at a time to MAXTAGS
				SearchFilterItem[] items = tags.getItems();
				// Order the tags by count, descending
				Arrays.sort(items, new Comparator() {
					public int compare(Object o1, Object o2) {
						SearchFilterItem t1 = (SearchFilterItem)o1;
						SearchFilterItem t2 = (SearchFilterItem)o2;
						// Ties return 0, and Arrays.sort on objects is stable, so tags with equal
						// counts keep their incoming order when the list is cut to MAXTAGS.
						if (t1.getCount() == t2.getCount()) return 0;
						else {
							if (t1.getCount() < t2.getCount()) return 1;
							else return -1;
						}
					}
				});
				
				// Select the specified number of items
				int size = Math.min(items.length, MAXTAGS);
				SearchFilterItem[] subSet = new SearchFilterItem[size];
				System.arraycopy(items, 0, subSet, 0, size);
				items = subSet;
				
				// Order alphabetically
				Arrays.sort(items, new Comparator() {
					public int compare(Object o1, Object o2) {
						SearchFilterItem t1 = (SearchFilterItem)o1;
						SearchFilterItem t2 = (SearchFilterItem)o2;
						return t1.getDisplayName().compareTo(t2.getDisplayName());
					}
				});
				
				// Reset the filter
				tags.setItems(items);
				
				// Becomes the middle bucket font through super.getFont() in getRanking.
				setFont(new Font("sansserif", Font.PLAIN, 20));
			}
		
		this.tags = tags;
		this.controller = controller;
		this.setPreferredSize(new Dimension(0, 1));
		
		// Apply the selected tag as a filter and hide the cloud when the mouse button is released
		this.addMouseListener(new MouseAdapter() {
			// The cloud is hidden on every release, whether or not a tag was under the cursor.
			public void mouseReleased(MouseEvent e) {
				if (selectedTag != null) {
					controller.addFacetFilter(selectedTag);
				}
				controller.hideCanvasCloud();
			}
		});
		
		// Highlight the tag under cursor
		this.addMouseMotionListener(new MouseMotionAdapter() {
			public void mouseMoved(MouseEvent e) {
				// The highlight is drawn straight onto the component's graphics outside a paint,
				// and that graphics object is released in finally.
				Graphics2D g = (Graphics2D)e.getComponent().getGraphics();
				try {
					processSelection(e.getX(), e.getY(), g);
				} finally {
					if (g != null) g.dispose();
				}
			}
		});
	}
	private synchronized void clearSelection(){
		this.selectedLayoutIndex = -1;
		this.selectedShape = null;
		this.selectedTag = null;
	}
	/**
	 * selectLocation is an entry of tagsOffsets, and layoutIndex is the line that was hit.
	 */
	private synchronized void selectTag(Graphics2D g, SearchFilterItem tag, int layoutIndex, Point selectLocation){
		// Compares by reference, so moving within the same tag does not repaint it.
		if(selectedTag == tag) return;
		
		TextLayout layout = tagsLayouts[layoutIndex];
		Rectangle2D bound = tagsBounds[layoutIndex];
		int offsetDelta = tagsChOffsets[layoutIndex].intValue();
		// selectLocation is a character range, not a screen point: x is the tag's first character
		// and y its end within the whole text. Subtracting the line's starting offset, kept within
		// the line, turns both into indices inside this layout.
		Shape hilite = layout.getLogicalHighlightShape(Math.max(0, selectLocation.x-offsetDelta),
				Math.min(layout.getCharacterCount(), selectLocation.y-offsetDelta));
		// Layout shapes are relative to the baseline origin, and the bound's y is that baseline.
		AffineTransform at = 
		        AffineTransform.getTranslateInstance(bound.getX(), bound.getY());

		hilite = at.createTransformedShape(hilite);
		
		// Erases the previous highlight and redraws its line before the new one is drawn.
		if(selectedShape != null){
			unSelectTag(g,true);
		}
		
		selectedLayoutIndex = layoutIndex;
		selectedTag = tag;
		selectedShape = hilite;
		
		this.drawSelection(g,selectionColor,true);
		this.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
	}
	
	private synchronized void unSelectTag(Graphics2D g, boolean reDrawText){
		if(selectedTag != null){
			
			// Paints over the highlight with the same background the canvas sits on, so the
			// highlight disappears.
			this.drawSelection(g,super.isDialog()?super.background:getParent().getBackground(), reDrawText);
			clearSelection();
		}
		setCursor(Cursor.getDefaultCursor());
	}
	private synchronized void processSelection(int x, int y, Graphics2D g) {
		if (tagsBounds != null) {
			for (int i = 0; i < tagsBounds.length; i++) {

				// The bound's y is the baseline, and the layout's bounds y is the offset of the
				// text's top from the baseline. Subtracting it lines the test up with the visible
				// line box.
				if (tagsBounds[i].contains(x, y - tagsLayouts[i].getBounds().getY())) {

					float oX = (float) tagsBounds[i].getX();
					float oY = (float) tagsBounds[i].getY();

					TextLayout layout = (TextLayout) tagsLayouts[i];
					TextHitInfo info = layout.hitTestChar(x - oX, y - oY);

					if (info != null) {
						// Converts a character index within the line into an index within the
						// whole tags text.
						int index = info.getCharIndex() + tagsChOffsets[i].intValue();
						for (int j = 0; j < tagsOffsets.length; j++) {
							// The end is tested inclusively, so the space after a tag also selects
							// that tag.
							if (index >= tagsOffsets[j].getX() && index <= tagsOffsets[j].getY()) {
								selectTag(g,tags.getItems()[j], i, tagsOffsets[j]);
								return;
							}
						}
					}
				}
			}
		}
		// Reached only when no recorded line and tag range contains the point.
		unSelectTag(g,true);
	}
	
	/**
	 * Cached after the first build and stays null while there are no tags, which paintText treats
	 * as nothing to draw.
	 */
	private AttributedString getTagsText(){
		
		if(tagsTxt == null ){
			
			if(tags != null && tags.getItems() != null){
				tagsTxt = createTagsText();
			}
		}
		return tagsTxt;
	}
	/**
	 * For the names "ab" and "cde", the text is "ab cde " with offsets (0,2) and (3,6). The
	 * separating spaces get no font attribute.
	 */
	private AttributedString createTagsText(){
		if(tags == null || tags.getItems() == null){
			return new AttributedString("");
		}else{
			StringBuffer sb = new StringBuffer();
			SearchFilterItem[] items = tags.getItems();
			tagsOffsets = new Point[items.length];
			
			for (int i = 0; i < items.length; i++) {
				int x = sb.length();
				sb.append(items[i].getDisplayName());
				tagsOffsets[i] = new Point(x, sb.length());
				sb.append(" ");
			}
			
			AttributedString as = new AttributedString(sb.toString());
			if (sb.length() > 0)
				as.addAttribute(TextAttribute.FOREGROUND, forground, 0, sb.length());
			
			// Each display name must be non-empty, because AttributedString rejects an empty
			// attribute range.
			for (int i = 0; i < items.length; i++) {	
				as.addAttribute(TextAttribute.FONT, getFont(items[i]), 
						tagsOffsets[i].x, tagsOffsets[i].y);
			}
			return as;
		}
	}
	/**
	 * Lines are wrapped to width and drawn from (x, y) until the text ends or the next baseline
	 * would start below y+hight. Lines that never fit are not recorded and so cannot be hit.
	 */
	private synchronized void writeText(Graphics2D g, AttributedCharacterIterator itr, float width, float hight, float x, float y){
		 LineBreakMeasurer lineMeasurer = new LineBreakMeasurer(itr, g.getFontRenderContext());
		 lineMeasurer.setPosition(itr.getBeginIndex());
		 int end = itr.getEndIndex();
		 // hight becomes the absolute bottom edge.
		 hight += y;
		 g.setColor(forground);
		 
		 List layouts = new ArrayList();
		 List bounds = new ArrayList();
		 List offsets = new ArrayList();
		 int textOffset = 0;
		 
		 while(y < hight && lineMeasurer.getPosition() < end){
			 TextLayout layout = lineMeasurer.nextLayout(width);
			 float height = layout.getDescent() + layout.getLeading();
			 float ascent = layout.getAscent();
			 y += ascent;
				
			 // The bound starts at the baseline rather than the top. processSelection and
			 // drawSelection both rely on this.
			 Rectangle2D b = 
					 new Rectangle2D.Float(x, y, 
							 (float)layout.getBounds().getWidth(), 
							 (float)layout.getBounds().getHeight());
			 bounds.add(b);
			 layouts.add(layout);
			 // textOffset is the number of characters on the lines drawn before this one.
			 offsets.add(new Integer(textOffset));
			 
			 synchronized (this) {
				 // A repaint refills the stored highlight under the selected line before its text
				 // is drawn, so the highlight survives repaints.
				 if(selectedLayoutIndex == layouts.size() - 1){
					 g.setColor(selectionColor);
					 g.fill(this.selectedShape);
					 g.setColor(forground);
				 }
			 }
			 
			 layout.draw(g, (float)b.getX() ,(float)b.getY());
			 
			 y += height;
			 textOffset += layout.getCharacterCount();
		 }
		 tagsLayouts = 
			 (TextLayout[])layouts.toArray(new TextLayout[layouts.size()]);
		 
		 tagsBounds = 
			 (Rectangle2D[])bounds.toArray(new Rectangle2D[bounds.size()]);
		 
		 tagsChOffsets = 
			 (Integer[])offsets.toArray(new Integer[offsets.size()]);
	}
	
	/**
	 * Fills the shape with c and then optionally redraws the selected line's text over it so the
	 * text stays readable.
	 */
	private synchronized void  drawSelection(Graphics2D g, Color c, boolean reDrawText){
		if(selectedShape != null){
			
			txtRendering(g);
			g.setColor(c);
			g.fill(selectedShape);
			g.setColor(forground);
			
			if(reDrawText){
				TextLayout selectedLayout = tagsLayouts[selectedLayoutIndex];
				Rectangle2D selectedBound = tagsBounds[selectedLayoutIndex];
				selectedLayout.draw(g, (float)selectedBound.getX() ,(float)selectedBound.getY());
			}
		}
	}
	private void txtRendering(Graphics2D g){
		 g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
               RenderingHints.VALUE_ANTIALIAS_OFF);
	 g.setRenderingHint(RenderingHints.KEY_RENDERING,
               RenderingHints.VALUE_RENDER_QUALITY);
	 g.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS,
               RenderingHints.VALUE_FRACTIONALMETRICS_DEFAULT);
	}
	 
	 private void paintText(Graphics2D g){
		 
		 AttributedString txt = getTagsText();
		 if(txt == null) return;
		 txtRendering(g);
		 AttributedCharacterIterator itr = txt.getIterator();
		 // A filter with no items gives empty text, which LineBreakMeasurer rejects.
		 if (itr.getBeginIndex() == itr.getEndIndex()) return;
		 // Leaves a 10px margin on the left, right and top.
		 writeText(g, itr, getWidth() - 20, getHeight() - 10 , 10, 10);
	 }
	
	public void paintComponent(Graphics g) {
		super.paintComponent(g);

		paintText((Graphics2D)g);
	}
	
	/**
	 * Sorts the counts ascending and cuts them into up to TAGS_BUCKETS runs of roughly bucketSize
	 * entries. Each run is extended past any repeats of its first value, so equal counts never
	 * split. For counts 1,1,1,1,2,3,5,8,8,9,12,15, the runs start at 0,4,5,6,7,9,10,11, which
	 * gives 8 buckets, and the bucket starting at 7 covers 8 to 8.
	 */
	private Ranking[] getRanking() {
		if(this.ranking == null){
			if(tags == null || tags.getItems() == null){
				this.ranking = new Ranking[0];
				
			}else{
				List l = new ArrayList();
				
				for (int i = 0; i < tags.getItems().length; i++) {
					l.add(new Integer(tags.getItems()[i].getCount()));
				}
				Collections.sort(l);
				int noBuckets = Math.min(TAGS_BUCKETS, l.size());
				// Not reached with zero items, because createTagsText only asks for fonts inside
				// its per-item loop.
				int bucketSize = (int)l.size()/noBuckets;
				
				int idx = 0;
				List rankLines = new ArrayList();
				do{
					Integer val = (Integer)l.get(idx);
					rankLines.add(new Integer(idx));
					idx += bucketSize;
					
					while(idx < l.size() && ((Integer)l.get(idx)).intValue() <= val.intValue() ){
						idx++;
					}
				}while(idx < l.size());
				
				noBuckets = rankLines.size();
				this.ranking = new Ranking[noBuckets];
				for (int i = 0; i < noBuckets; i++) {
					int lidx = ((Integer)rankLines.get(i)).intValue();
					Integer low = (Integer)l.get(lidx);
					int hidx =  i+1 < noBuckets? 
							((Integer)rankLines.get(i+1)).intValue()
							: l.size();
					// The next run's start is always greater than lidx, so hidx becomes the last
					// index of this run, or the last element for the final run.
					if((hidx-1) >= lidx){
						hidx--;
					}
					Integer high = (Integer)l.get(hidx);
					// Bucket i gets font i of noBuckets, so the number of distinct sizes follows
					// the number of runs.
					ranking[i] = new Ranking(high.intValue(), 
							low.intValue(), i, noBuckets, super.getFont());
				}
			}
		}
		return this.ranking;
	}
	
	/**
	 * Falls back to the component font when no ranking covers the count, such as when the ranking
	 * is empty.
	 */
	private Font getFont(SearchFilterItem tag) {
		Ranking[] r = getRanking();
		Font f = null;
		for (int i = 0; i < r.length; i++) {
			f = ((Ranking)r[i]).getFont(tag);
			if(f != null){
				return f;
			}
		}
		
		return super.getFont();
	}
	/**
	 * Makes the compoment visible or invisible. 
	 * If the cloud is made invisible then no selection can be highlighted,
	 * hence clears the former selection if any.
	 * @param aFlag
	 * 			true to make the compoment visible otherwise false.
	 */
	public void setVisible(boolean aFlag) {
		// The text is not redrawn, because only the highlight needs clearing before the cloud is
		// hidden.
		if(!aFlag){
			unSelectTag((Graphics2D)getGraphics(),false);
		}
		super.setVisible(aFlag);
	}
	
	public int getCloudType() {
		return this.cloudType;
	}
}
