/*
 * Shows a filter's tags as clickable links in a flow panel, each sized by its count and ordered
 * either by name or by descending count, as chosen by the model's sort value. The constructor
 * registers the panel with the model, reads the sort value and lays the tags out once. Each later
 * model notification clears the children, rereads the sort value, rebuilds the links and repaints.
 * Releasing the mouse on a link hands that link's item to the controller as a facet filter.
 */
package com.ibm.ram.applet.navigation.container;

import com.ibm.ram.applet.navigation.controller.CanvasController;
import com.ibm.ram.applet.navigation.model.FacetModel;
import com.ibm.ram.applet.navigation.registry.ColorRegistry;
import com.ibm.ram.applet.navigation.swing.JURL;
import com.ibm.ram.common.data.SearchFilter;
import com.ibm.ram.common.data.SearchFilterItem;

import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * Displays a sorted tag list 
 */
public class TagPanel extends ScrollableFlowPanel implements Observer 
{
	
	private static final long serialVersionUID = 1L;
	
	public static final int FONT_SIZE_1 = 10;
	public static final int FONT_SIZE_2 = 12;
	public static final int FONT_SIZE_3 = 14;
	public static final int FONT_SIZE_4 = 16;
	public static final int FONT_SIZE_5 = 18;
	public static final int FONT_SIZE_6 = 20;
	public static final int FONT_SIZE_7 = 22;
	/**
	 * Bucket values are exclusive upper bounds on a tag's count. For example, a count of 7 fails
	 * the tests against 2 and 5 but is below 10, so it gets font size 14; a count of 80 or more
	 * gets 22.
	 */
	public static final int BUCKET_1 = 2;
	public static final int BUCKET_2 = 5;
	public static final int BUCKET_3 = 10;
	public static final int BUCKET_4 = 20;
	public static final int BUCKET_5 = 50;
	public static final int BUCKET_6 = 80;
	
	private SearchFilter tags;
	
	CanvasController controller;
	
	private int sort;


	/**
	 * Displays given tags, controller (tags only) and given model to observe for changed sort order 
	 * 
	 * 
	 * @param tags
	 * @param controller
	 * @param model
	 */
	public TagPanel(SearchFilter tags, CanvasController controller, FacetModel model) 
	{
		super();
		
		setMinimumSize(new Dimension(0,0));
		setBackground(ColorRegistry.PRIMARY_BACKGROUND);
		
		this.tags = tags;
		this.controller = controller;
		// The panel registers before it reads the sort value, so any later change to the model's
		// sort order reaches update.
		model.addObserver(this);
		
		// take the sort order from the model
		
		sort = model.getSort();
		
		layoutTags(this.tags);		
	}

	
	// Create the flow layout
	public void layoutTags(SearchFilter tags)
	{
		if(tags != null) 
		{
			SearchFilterItem[] tagItems = tags.getItems();
			
			// make it sortable
			List tagItemsList = Arrays.asList(tagItems);
			
			// 16 selects alphabetical order, anything else sorts by count
			if (sort == 16)
				Collections.sort(tagItemsList, new CompareFiltersByName());
			else
				Collections.sort(tagItemsList, new CompareFiltersByCount());				
			
			tagItems =  (SearchFilterItem[]) tagItemsList.toArray(new SearchFilterItem[tagItemsList.size()]);
						
			for(int i=0; i<tagItems.length; i++) 
			{
			    float size;
	            if      (tagItems[i].getCount() < BUCKET_1)	size = FONT_SIZE_1;
	            else if (tagItems[i].getCount() < BUCKET_2)	size = FONT_SIZE_2;
	            else if (tagItems[i].getCount() < BUCKET_3)	size = FONT_SIZE_3;
	            else if (tagItems[i].getCount() < BUCKET_4)	size = FONT_SIZE_4;
	            else if (tagItems[i].getCount() < BUCKET_5)	size = FONT_SIZE_5;
	            else if (tagItems[i].getCount() < BUCKET_6)	size = FONT_SIZE_6;
	            else									 	size = FONT_SIZE_7;
				
				// Only sizes of 14 and up, which means counts of 5 or more, pass true as the last
				// JURL argument.
				final JURL url = new JURL(tagItems[i].getDisplayName(), null, tagItems[i], size, (size >= FONT_SIZE_3));
				url.addMouseListener(new MouseAdapter() 
				{	
		            public void mouseReleased(MouseEvent e)
		            {
		                // The listener reads the item that this link was built with, because it
		                // captures the final url.
		                controller.addFacetFilter((SearchFilterItem)url.getData());
		            }
			    });
				
				add(url);
			}
		}	
	}	
	
	
	
	/* -----------------------------------------------------------------
	 * Sorting alpha and count 
	 */
	
	// compare two Tags names
	public class CompareFiltersByName implements Comparator 
	{

	    public int compare(Object o1, Object o2) 
	    {
	    	if(o1 instanceof SearchFilterItem && o2 instanceof SearchFilterItem) 
	    	{
				String item1 = ((SearchFilterItem)o1).getDisplayName();
				String item2 = ((SearchFilterItem)o2).getDisplayName();
				
				// The comparison ignores case, so "apple" sorts before "Banana".
				return item1.compareToIgnoreCase(item2);
	    	}
	    	else
	    		return 0;
	    }
	}

	// compare two tags count 
	public class CompareFiltersByCount implements Comparator 
	{

	    public int compare(Object o1, Object o2) 
	    {
	    	if(o1 instanceof SearchFilterItem && o2 instanceof SearchFilterItem) 
	    	{
		    	int count1 = ((SearchFilterItem)o1).getCount();
		    	int count2 = ((SearchFilterItem)o2).getCount();   	
		    	// Subtracting count1 from count2 gives descending order. For counts 3 and 8 the
		    	// result is 5, which places the 8 first.
		    	return count2 - count1;
	    	}
	    	else
	    		return 0;
	    }
	    

	}
	
	
	public void update(Observable o, Object arg) 
	{
		if (o instanceof FacetModel)
		{
			// layoutTags only appends links, so without this step a second set of links would be
			// added.
			removeAll();
			
			sort = ((FacetModel) o).getSort();
			
			layoutTags(tags);
			
			repaint();
		}
	}	
}
