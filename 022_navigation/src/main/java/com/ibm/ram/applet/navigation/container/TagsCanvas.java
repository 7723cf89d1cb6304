package com.ibm.ram.applet.navigation.container;

import com.ibm.ram.applet.navigation.controller.CanvasController;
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
 * Tag Cloud Canvas 
 */
public class TagsCanvas extends JCanvas
{
	private static final long serialVersionUID = 1L;

    private static final int MAXTAGS = 200;

    // cloud types
    public static final int TAG_CLOUD = 1;
    public static final int TYPE_CLOUD = 2;
    public static final int COMMUNITY_CLOUD = 3;
    public static final int STATE_CLOUD = 4;

    
    private int cloudType;
    private SearchFilter tags;
    CanvasController controller;
    
    // ranking objects for all the facets
    private Ranking[] ranking;

	// Tag text layouts for each line of tag
	private TextLayout[] tagsLayouts;
		
	// Tag start offset in each line of tag
	private Integer[] tagsChOffsets;
		
	// Tag text bounds.
	private Rectangle2D[] tagsBounds;
    
	// Tags offsets in tags Text. x is the tag start offset and y is the tag end offset.
	private Point[] tagsOffsets;
    
	// AttributedString for tags text.
	private AttributedString tagsTxt = null;
	
	// Currently selected tag.
	SearchFilterItem selectedTag = null;
	
	// Currently selected tag shape.
	private Shape selectedShape = null;
	
	// Currently selected tag line layout index at tagsLayouts.
	private int selectedLayoutIndex = -1;
	
	
	
	// Rank the tags Text into 10 parts.
    public static final int TAGS_BUCKETS = 10;
    
    // Minimum tag font size value.
    public static final int minFontSize = 10;
    
    // Maximum tag font size value.
    public static final int maxFontSize = 40;
        
    // rollover color
    private final static Color selectionColor = new Color(0xfeffa3);
	
    // Internal sub class to build the bucket for each rank level
    private static class Ranking
    {	
    	// calculate fonts
    	public static Font[] tagBucketFonts;
    	
    	private int topCount = -1;
    	private int bottomCount = -1;
    	private static int midPoint = -1;
    	private Font font;
    	
    	// constructor takes a top, bottom and level
    	public Ranking(int top, int bottom, int idx, int noOfBuckets, Font f)
    	{
    		topCount = top;
    		bottomCount = bottom;
    		Font[] fonts = getTagBucketFonts(noOfBuckets, f);
    		font = fonts[idx];
    	}
    	
    	private Font[] getTagBucketFonts( int buckets, Font f)
    	{
    		// These fonts are static and shared by every Ranking and every canvas. They are
    		// rebuilt only when the bucket count changes, not when the base font does.
    		if (tagBucketFonts == null || tagBucketFonts.length != buckets){

    			tagBucketFonts = new Font[buckets];

    			midPoint = buckets / 2;

    			tagBucketFonts[midPoint] = f;
    			
    			float size = f.getSize();
    			// With the 20-point base font and 10 buckets, midPoint is 5 and the upward step is
    			// min(5, 20/5) = 4. Size is advanced once before the loop and again inside it, so
    			// buckets 6 to 9 get 28, 32, 36 and 40.
    			int delta =  Math.min(5, (int) Math.floor((maxFontSize - size)/Math.max(1, midPoint)));
    			delta = Math.max(1, delta);
    			size = size + delta;
    			for (int idx = midPoint + 1; idx < tagBucketFonts.length; idx++) {
    				tagBucketFonts[idx] = f.deriveFont(size = size + delta);
    			}
    			size = f.getSize();
    			// The downward step is min(5, 10/5) = 2, giving 16, 14, 12 and 10 for buckets 4 to
    			// 1. Bucket 0 also gets 10, because sizes never go below minFontSize.
    			delta = Math.min(5, (int) Math.floor((size - minFontSize)/Math.max(1, midPoint)));
    			delta = Math.max(1, delta);
    			size = size - delta;			
    			for (int idx = midPoint - 1; idx >= 0; idx--) {
    				tagBucketFonts[idx] = f.deriveFont(Math.max( size = size - delta, minFontSize));
    			}
    		}
    		return tagBucketFonts;
    	}

    	public Font getFont(SearchFilterItem tag)
    	{    		
    		int count = tag.getCount();
    		// Both ends of the range are inclusive. A count outside it yields null so the caller
    		// tries the next bucket.
    		if (count <= topCount && count >= bottomCount){
    			return font;
    		}
    		return null;
    	}
    	
    }

    
    /**
     * Constructs the Tag Cloud Canvas  using given tags information by tags factory. 
     * @param tags Tags object by tags factory.
     * @param controller CanvasController object which controls the tags GUI components.
     * @param cloudType the kind of cloud shown
     */ 
	public TagsCanvas(SearchFilter tags, CanvasController controller, int cloudType)
	{
		this.cloudType = cloudType;
		if(tags != null)
		{
			SearchFilterItem[] items = tags.getItems();
			// Sorting by count, descending, first makes the 200 most frequent tags survive the cut
			// below.
			Arrays.sort(items, new Comparator()
			{
				@Override
				public int compare(Object o1, Object o2)
				{
					SearchFilterItem t1 = (SearchFilterItem)o1;
					SearchFilterItem t2 = (SearchFilterItem)o2;
					
					if (t1.getCount() == t2.getCount())
						return 0;
					else if (t1.getCount() < t2.getCount())
						return 1;
					else
						return -1;
				}
			});

			// sub set the most frequently occurring tags.
			int size = Math.min(items.length, MAXTAGS);
			SearchFilterItem[] subSet = new SearchFilterItem[size];
			System.arraycopy(items, 0, subSet, 0, size);
			items = subSet;
			  
			// Sort by alphabetical order.
			Arrays.sort(items, new Comparator()
			{
				@Override
				public int compare(Object o1, Object o2)
				{
					SearchFilterItem t1 = (SearchFilterItem)o1;
					SearchFilterItem t2 = (SearchFilterItem)o2;
					
					// Unlike the order in the tag list panel, this order is case-sensitive.
					return t1.getDisplayName().compareTo(t2.getDisplayName());
				}
			});
			// Writing the trimmed, alphabetical array back keeps tags.getItems() in the same order
			// as tagsOffsets. processSelection relies on this when it maps an offset index to an
			// item.
			tags.setItems(items);
			
			setFont(new Font("sansserif", Font.PLAIN, 20));
		}
		this.tags = tags;
		this.controller = controller;
		setPreferredSize(new Dimension(0, 1));
		
	    addMouseListener(new MouseAdapter(){
        	public void mouseReleased(MouseEvent e)
        	{				
        		if(selectedTag!=null){
        			TagsCanvas.this.controller.addFacetFilter(selectedTag);
        		}
        		
        		// The cloud closes on every release, whether or not a tag was under the mouse.
        		TagsCanvas.this.controller.hideCanvasCloud();
        	}
        });
	    
	    addMouseMotionListener(new MouseMotionAdapter(){
	    	@Override
	    	public void mouseMoved(MouseEvent e)
	    	{
	    		// Hover highlighting draws straight onto the component's graphics, outside
	    		// paintComponent.
	    		Graphics2D g = (Graphics2D)e.getComponent().getGraphics();
	    		TagsCanvas.this.processSelection(e.getX(), e.getY(), g);
	    		g.dispose();
	    	}
	    });    		
	    
	}
	
	
	// clear the selected tag
	private synchronized void clearSelection(){
		selectedLayoutIndex = -1;
		selectedShape = null;	
		selectedTag = null;		
	}
	
	
	private synchronized void selectTag(Graphics2D g, SearchFilterItem tag, int layoutIndex, Point selectLocation){
		// If the selected tag is already highlighted
		if (selectedTag == tag){
			return;
		}
		TextLayout layout = tagsLayouts[layoutIndex];
		Rectangle2D bound = tagsBounds[layoutIndex];
		int offsetDelta = tagsChOffsets[layoutIndex];
		// The tag's offsets are made line-relative, kept within the line, before asking for its
		// highlight, and the shape is then moved to the line's drawing origin.
		Shape hilite = layout.getLogicalHighlightShape(Math.max(0, selectLocation.x - offsetDelta),
				Math.min(layout.getCharacterCount(), selectLocation.y - offsetDelta));
		AffineTransform at = AffineTransform.getTranslateInstance(bound.getX(), bound.getY());
		hilite = at.createTransformedShape(hilite);

		// The old highlight is erased with its own shape before the selection fields are
		// overwritten.
		if(selectedShape != null)
		{
			unSelectTag(g, true);
		}
		
		selectedLayoutIndex = layoutIndex;
		selectedTag = tag;
		selectedShape = hilite;
		drawSelection(g, selectionColor, true);
		setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
	}
	
	private synchronized void unSelectTag(Graphics2D g, boolean reDrawText)
	{		
		if (selectedTag != null){
			// clear selected map area
			drawSelection(g, isDialog() ?  background : getParent().getBackground(), reDrawText);
			
			// clear selection index, map area, and tag
			clearSelection();
			
		}
		setCursor(Cursor.getDefaultCursor());
	}
	
	// Determine the corresponding tag for specified location and highlight it.
	final synchronized void processSelection(int x, int y, Graphics2D g){
    	if (tagsBounds != null){
    		for (int i = 0; i < tagsBounds.length; i++){
    			// Each rectangle's y is the line's baseline, and TextLayout bounds are measured
    			// from the baseline. Subtracting the layout's bounds y shifts the mouse into the
    			// baseline-anchored rectangle.
    			if (tagsBounds[i].contains(x, y - tagsLayouts[i].getBounds().getY())){
    				float oX = (float)(tagsBounds[i].getX());
    				float oY = (float)(tagsBounds[i].getY());
    				TextLayout layout = tagsLayouts[i];
    				TextHitInfo info = layout.hitTestChar(x - oX, y - oY);
    				if (info != null)
    				{
    					// hitTestChar gives an index within the line. Adding the line's start
    					// offset turns it into an index into the whole tags text.
    					int index = info.getCharIndex() + tagsChOffsets[i];
    					for (int j = 0; j < tagsOffsets.length; j ++)
    					{
    						// Check if the index lies within the tag, including the trailing space.
    						if(index >= tagsOffsets[j].getX() && index <= tagsOffsets[j].getY()){
    							selectTag(g, tags.getItems()[j], i, tagsOffsets[j]);
    							return;
    						}
    					}
    				}
    			}
    		}
    	}
		// This is reached when the mouse is over no tag, or before the first paint has set
		// tagsBounds.
		unSelectTag(g, true);

	}
	
    private AttributedString getTagsText()
    {      
        // The text is built once and cached, so later changes to the items are not picked up.
        if (tagsTxt == null && tags != null && tags.getItems() != null)
        	tagsTxt = createTagsText();
        
    	return tagsTxt;
    }


    private AttributedString createTagsText()
    {       
    	if(tags != null && tags.getItems() != null)
    	{
    		StringBuffer sb = new StringBuffer();
   	    	SearchFilterItem[] items = tags.getItems();
    		tagsOffsets = new Point[items.length];
    		
    		for(int i = 0; i < items.length; i++)
    		{
    			int x = sb.length();
    			sb.append(items[i].getDisplayName());
    			// x is the tag's first character and y is the index just after it, which holds the
    			// separating space.
    			tagsOffsets[i] = new Point(x, sb.length());

    			// Separate the tags with a space.
    			sb.append(" ");
    		}
    	    AttributedString as = new AttributedString(sb.toString());	
      	    if (sb.length() > 0)
      	    	as.addAttribute(TextAttribute.FOREGROUND, forground, 0, sb.length());

            for(int i = 0; i < items.length; i++) 
            {
            	as.addAttribute(TextAttribute.FONT, getFont(items[i]), tagsOffsets[i].x, tagsOffsets[i].y);
            	
            }

    	    return as;
    	}
    	return new AttributedString("");
    }
    
    private synchronized void writeText(Graphics2D g, AttributedCharacterIterator itr, float width, float hight, float x, float y)
    {
    	
   		LineBreakMeasurer lineMeasurer = new LineBreakMeasurer(itr, g.getFontRenderContext());
   		lineMeasurer.setPosition(itr.getBeginIndex());
   		int end = itr.getEndIndex();
   	    hight = y + hight;
   	    g.setColor(forground);
   	    List layouts = new ArrayList();
   	    List bounds = new ArrayList();
   	    List offsets = new ArrayList();
   	    int textOffset = 0;
   		// Only lines that fit the height are laid out, so tagsLayouts and hit testing cover only
   		// the visible lines.
   		while (y < hight && lineMeasurer.getPosition() < end)
    	{
   			TextLayout layout = lineMeasurer.nextLayout( width);
   			   			   			
   			// Base line pos in one line.
            float height = layout.getDescent() + layout.getLeading();
            float ascent = layout.getAscent();
            y += ascent;

         
            // Text bounds.
   		    Rectangle2D b = new Rectangle2D.Float( x, y, (float)layout.getBounds().getWidth(), 
   		    		(float)layout.getBounds().getHeight());
   		    bounds.add(b);
   		    layouts.add(layout);
   		    offsets.add(new Integer(textOffset));
   		    
   		    // If need to highlight current highlight tag.
   		    synchronized(this)
   		    {
   		    	// The highlight is filled before the line is drawn so the text stays on top of it.
   		    	if(selectedLayoutIndex == layouts.size() - 1)
   		    	{
   		    		g.setColor(selectionColor);
   		    		g.fill(selectedShape);
   		    		g.setColor(forground);
   		    	}
   		    }			    
  		    layout.draw(g, (float)b.getX(), (float)b.getY());
            y += height;   
            // textOffset becomes the start index of the next line within the whole text; it is
            // stored in tagsChOffsets.
            textOffset +=layout.getCharacterCount();
    	}
   		
   		tagsLayouts =  (TextLayout[])layouts.toArray(new TextLayout[layouts.size()]);
   		tagsBounds =   (Rectangle2D[])bounds.toArray(new Rectangle2D[bounds.size()]);
   		tagsChOffsets = (Integer[])offsets.toArray(new Integer[offsets.size()]);
    }

    private synchronized void drawSelection(Graphics2D g, Color c, boolean reDrawText){
    	if(selectedShape!=null){
    		
    		// Set the render property of the graphic to get the same effect as in paintText method.
    		txtRendering(g);
    		
    		g.setColor(c);
    		g.fill(selectedShape);
    		g.setColor(forground);
    		
    		// need to re draw the text to make the effect of simulate the transperency of selected area.
    		if (reDrawText){
    			// The fill covers the glyphs, so the whole line is drawn again on top.
    			TextLayout selectedLayout = tagsLayouts[selectedLayoutIndex];
    			Rectangle2D selectedBound = tagsBounds[selectedLayoutIndex];
    			selectedLayout.draw(g, (float)selectedBound.getX(), (float)selectedBound.getY());
    		}
    	}
    }
    
	private void txtRendering(Graphics2D g)
	{
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
	            RenderingHints.VALUE_ANTIALIAS_OFF);
	    g.setRenderingHint(RenderingHints.KEY_RENDERING,
	            RenderingHints.VALUE_RENDER_QUALITY);
	    g.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS,
	            RenderingHints.VALUE_FRACTIONALMETRICS_DEFAULT);
	}

  
	
    private void paintText(Graphics2D g)
    {

    	AttributedString txt = getTagsText();

        if(txt == null) return;
        
        // Set the render property of the graphic.
		txtRendering(g);
		
   		AttributedCharacterIterator itr = txt.getIterator();
   		// A filter with no items gives empty text, which LineBreakMeasurer rejects.
   		if (itr.getBeginIndex() == itr.getEndIndex()) return;

   		
   		// Write the tag cloud text into the canvas area.
   		writeText(g, itr, getWidth() - 20, getHeight() - 10, 10, 10);

    }

    
    /**
     *  Draws the canvas and paints the tags text.
     *  @param g Graphics object corresponding to this canvas
     */
    public void paintComponent( Graphics g )
    {    	
    	super.paintComponent(g);
    	paintText((Graphics2D)g);

    }
    

    
    private Ranking[] getRanking()
    {  		   	
    	if (ranking == null) {    		
        	if(tags != null && tags.getItems() != null)
        	{
        		List l = new ArrayList();
        		// Collect the counts of all tags.
        		for(int i = 0; i < tags.getItems().length; i++) 
        		{
        			l.add(new Integer(tags.getItems()[i].getCount()));
        		}
     		
        		Collections.sort(l);
        		int noBuckets = Math.min(TAGS_BUCKETS, l.size());
        		int bucketSize = l.size() / noBuckets;

        		int idx = 0;
        		List rankLines = new ArrayList();
        		// Counts are cut into at most 10 runs of about l.size()/noBuckets entries. After
        		// each jump the index also skips every count not above the run's first, so one
        		// count never spans two buckets. For counts 1,1,1,1,2,3,5,8,8,9 the runs start at
        		// indexes 0, 4, 5, 6, 7 and 9.
        		do {
        			Integer val = (Integer) l.get(idx);
        			rankLines.add(new Integer(idx));
        			idx = idx + bucketSize;
        			while (idx < l.size() && ((Integer) l.get(idx)).intValue() <= val.intValue()) {
        				idx++;
        			}
        		} while (idx < l.size());
        		// Now populate the bucket fonts and the map
        		noBuckets = rankLines.size();
        		ranking = new Ranking[noBuckets];	
        		for (int i = 0; i < noBuckets; i++) {
        			int lidx = ((Integer) rankLines.get(i)).intValue();
        			Integer low = (Integer) l.get(lidx);
        			int hidx = (i+1 < noBuckets ? ((Integer) rankLines.get(i+1)).intValue() : l.size());
        			// A bucket's top is the count just before the next bucket starts. The last
        			// bucket's top is the highest count of all.
        			if (hidx - 1 >= lidx) hidx--;
        			Integer high = (Integer) l.get(hidx);
        			ranking[i] = new Ranking(high.intValue(), 
        			low.intValue(),
        			i,
        			noBuckets,
        			super.getFont()
        			);
        		};
        	}
        	else {
        		ranking = new Ranking[0];	
        	}
    	}
		return ranking;
    }
    
    // Font of the ranking bucket the tag's count falls into, or the default font.
	private Font getFont(SearchFilterItem tag)
    {
    	Ranking[] r = getRanking();
    	Font f = null;
    	// The first bucket whose range holds the count wins.
    	for (int i = 0; i < r.length; i++) {
    		f = r[i].getFont(tag);
    		if (f != null) break;
    	}
    	return (f != null ? f : super.getFont());
    }
    
	public void setVisible(boolean aFlag)
	{
		if(!aFlag)
		{
			// Hiding clears the highlight without redrawing its text, so the next show starts with
			// nothing selected.
			unSelectTag((Graphics2D)getGraphics(), false);
		}
		super.setVisible(aFlag);
	}
	
	public int getCloudType()
	{
		return cloudType;
	}
}
