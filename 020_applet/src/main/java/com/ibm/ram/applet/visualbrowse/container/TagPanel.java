/*
 * Shows a facet's tags as a left-aligned flow of clickable links whose font size grows with each
 * tag's count. The constructor subscribes to the FacetModel and lays out the tags once. Each model
 * notification clears the panel and lays out the same stored SearchFilter again, using the model's
 * current sort value. Clicking a tag hands its SearchFilterItem to the controller as a facet
 * filter.
 */
package com.ibm.ram.applet.visualbrowse.container;

import com.ibm.ram.applet.visualbrowse.controller.CanvasController;
import com.ibm.ram.applet.visualbrowse.model.FacetModel;
import com.ibm.ram.applet.visualbrowse.registry.ColorRegistry;
import com.ibm.ram.applet.visualbrowse.swing.JURL;
import com.ibm.ram.common.data.SearchFilter;
import com.ibm.ram.common.data.SearchFilterItem;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class TagPanel extends ScrollableFlowPanel implements Observer {

	private static final long serialVersionUID = 1L;

	public static final int FONT_SIZE_1 = 10;
	public static final int FONT_SIZE_2 = 12;
	public static final int FONT_SIZE_3 = 14;
	public static final int FONT_SIZE_4 = 16;
	public static final int FONT_SIZE_5 = 18;
	public static final int FONT_SIZE_6 = 20;
	public static final int FONT_SIZE_7 = 22;
	
	/**
	 * These are exclusive upper bounds on a tag count, with values 2, 5, 10, 20, 50 and 80. Each
	 * one picks the next font size up.
	 */
	public static final int BUCKET_1 = 2;
	public static final int BUCKET_2 = 5;
	public static final int BUCKET_3 = BUCKET_2 * 2;
	public static final int BUCKET_4 = BUCKET_3 * 2;
	public static final int BUCKET_5 = BUCKET_4 * 2 + BUCKET_4/2;
	public static final int BUCKET_6 = 80;
	
	private SearchFilter tags;
	private CanvasController controller;
	/**
	 * Sort value read from the FacetModel at construction and on every update.
	 */
	private int sort;
	
	/**
	 * Constructor.
	 * 
	 * @param tags
	 * @param controller
	 * @param model
	 */
	public TagPanel(SearchFilter tags, CanvasController controller, FacetModel model) {
		super();
		setMinimumSize(new Dimension(0,0));
		setBackground(ColorRegistry.PRIMARY_BACKGROUND);
		((FlowLayout)getLayout()).setAlignment(FlowLayout.LEFT);
		this.tags = tags;
		this.controller = controller;
		model.addObserver(this);
		this.sort = model.getSort();
		layoutTags(this.tags);
	}
	
	public void layoutTags(SearchFilter tags) {
		if (tags != null) {
			SearchFilterItem[] tagItems = tags.getItems();
	        // Arrays.asList is backed by the array, so the sort below reorders tagItems itself.
	        List tagItemsList = Arrays.asList(tagItems);
	        
	        // sort by name or by count
	        if (sort == 16) {
	          // A sort value of 16 orders tags by display name; any other value orders them by
	          // count.
	          Collections.sort(tagItemsList, new CompareFiltersByName());
	        } else {
	          Collections.sort(tagItemsList, new CompareFiltersByCount());
	        }
	        tagItems = (SearchFilterItem[])tagItemsList.toArray(new SearchFilterItem[tagItemsList.size()]);
			for (int i=0; i<tagItems.length; i++) {
				
				final float size;
				// For example, a count of 12 is not below 10 but is below 20, so it gets
				// FONT_SIZE_4, which is 16.
				if (tagItems[i].getCount() < BUCKET_1) {
					size = FONT_SIZE_1;
				}
				else if (tagItems[i].getCount() < BUCKET_2) {
					size = FONT_SIZE_2;
				}
				else if (tagItems[i].getCount() < BUCKET_3) {
					size = FONT_SIZE_3;
				}
				else if (tagItems[i].getCount() < BUCKET_4) {
					size = FONT_SIZE_4;
				}
				else if (tagItems[i].getCount() < BUCKET_5) {
					size = FONT_SIZE_5;
				}
				else if (tagItems[i].getCount() < BUCKET_6) {
					size = FONT_SIZE_6;
				}
				else {
					size = FONT_SIZE_7;
				}
				
				// The final argument is true for sizes of 14 and above, which means counts of 5 or
				// more.
				final JURL url = new JURL( 
						tagItems[i].getDisplayName(),
                        null, 
                        tagItems[i],
						size,
						size >= FONT_SIZE_3);
					
				url.addMouseListener(new MouseAdapter() {
					public void mouseReleased(MouseEvent e) {
                       // The link carries the same SearchFilterItem it was built with, so the
                       // click adds that tag as a filter.
                       controller.addFacetFilter((SearchFilterItem)url.getData());
					}
				});
				add(url);
			}
		}
	}
   
   public void update(Observable o, Object arg)
   {
      if(o instanceof FacetModel)
      {
         // Without removeAll, each relayout would add a second copy of every link.
         removeAll();
         this.sort = ((FacetModel)o).getSort();
         layoutTags(this.tags);
         repaint();    
      }
   }
    
    public class CompareFiltersByName implements Comparator {
      
      public int compare(Object o1, Object o2) {
        if (o1 instanceof SearchFilterItem && o2 instanceof SearchFilterItem) {
          String item1 = ((SearchFilterItem)o1).getDisplayName();
          String item2 = ((SearchFilterItem)o2).getDisplayName();
          // Compares names without regard to case, so names that differ only in case sort as
          // equal.
          return item1.compareToIgnoreCase(item2);
        } else {
          return 0;
        }
      }
    }
    
    public class CompareFiltersByCount implements Comparator {
      
      public int compare(Object o1, Object o2) {
        if (o1 instanceof SearchFilterItem && o2 instanceof SearchFilterItem) {
          int count1 = ((SearchFilterItem)o1).getCount();
          int count2 = ((SearchFilterItem)o2).getCount();
          // Subtracting in this order gives a descending sort. For counts 7 and 3 the result is 3
          // − 7 = −4, which places 7 first.
          return count2 - count1;
        } else {
          return 0;
        }
      }
    }
}
