/*
 * Lays out one clickable JURL label for each item of a SearchFilter, in a left-aligned flow. Items
 * are ordered by name or by descending count, depending on the FacetModel's sort. Each label's
 * size comes from count buckets. A mouse release on a label passes its item to
 * CanvasController.addFacetFilter. The panel observes the FacetModel, and each notification
 * rebuilds all labels with the model's current sort.
 */
package com.ibm.ram.applet.visualbrowse.container;

import com.ibm.ram.applet.navigation.container.ScrollableFlowPanel;
import com.ibm.ram.applet.visualbrowse.controller.CanvasController;
import com.ibm.ram.applet.visualbrowse.model.FacetModel;
import com.ibm.ram.applet.visualbrowse.model.MenuItem;
import com.ibm.ram.applet.visualbrowse.registry.ColorRegistry;
import com.ibm.ram.applet.visualbrowse.swing.JURL;
import com.ibm.ram.common.data.SearchFilter;
import com.ibm.ram.common.data.SearchFilterItem;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Observable;
import java.util.Observer;

/**
 * This is a tag cloud representation of all the search filters that belong
 * to the faceted search result.
 *
 */
public class TagPanel extends ScrollableFlowPanel implements Observer
{
    /*
     * (non-Javadoc)
     * @see java.io.Serializable#serialVersionUID
     */
    private static final long serialVersionUID = 1L;

    /**
     * Seven sizes, from smallest to largest, that layoutTags picks from for each item by its count
     * bucket.
     */
    public final static int FONT_SIZE_1         = 10;
    
    public final static int FONT_SIZE_2         = 12;
    
    public final static int FONT_SIZE_3         = 14;
    
    public final static int FONT_SIZE_4         = 16;
    
    public final static int FONT_SIZE_5         = 18;

    public final static int FONT_SIZE_6         = 20;
    
    public final static int FONT_SIZE_7         = 22;
    
    /**
     * The buckets are exclusive upper bounds. A count below BUCKET_1 gets FONT_SIZE_1, a count
     * below BUCKET_2 gets FONT_SIZE_2, and so on. A count of BUCKET_6 or more gets FONT_SIZE_7.
     */
    public final static int BUCKET_1            = 2;
    
    public final static int BUCKET_2            = 5;
    
    public final static int BUCKET_3            = 10;
    
    public final static int BUCKET_4            = 20;
    
    public final static int BUCKET_5            = 50;

    public final static int BUCKET_6            = 80;
    
    /**
     * Compares two {@link SearchFilterItem} by counts
     * 
     *
     */
    public static class CompareFiltersByCount implements Comparator<SearchFilterItem>
    {
        
        /*
         * (non-Javadoc)
         * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
         */
        public int compare(SearchFilterItem o1, SearchFilterItem o2)
        {
            if (o1 != null && o2 != null)
            {
                int count1 = o1.getCount();
                int count2 = o2.getCount();
                // The result orders items by descending count. For counts 3 and 7 it returns 4, so
                // the item with 7 sorts first.
                return count2 - count1;
            }
            // A null item on either side counts as equal to the other.
            return 0;
        }
    }
    
    /**
     * 
     * Compares two {@link SearchFilterItem} by names.
     * 
     * 
     */
    public static class CompareFiltersByName implements Comparator<SearchFilterItem>
    {

        /*
         * (non-Javadoc)
         * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
         */
        public int compare(SearchFilterItem o1, SearchFilterItem o2)
        {
            if (o1 != null && o2 != null)
            {
                String item1 = o1.getDisplayName();                
                String item2 = o2.getDisplayName();
                // The comparison ignores case, so "apple" and "Apple" compare as equal. Display
                // names must be non-null.
                return item1.compareToIgnoreCase(item2);
            }
            return 0;
        }
    }
    
    /**
     * update always relays this filter. layoutTags can be passed a different one, but the next
     * update lays out this one again.
     */
    private SearchFilter                   tags;

    private CanvasController               controller;
    
    /**
     * A copy of the model's sort value, refreshed in update before each relayout.
     */
    private int sort;
    
    /**
     * Constructor
     * @param tags
     * @param controller
     * @param model
     */
    public TagPanel(SearchFilter tags, CanvasController controller, FacetModel model)
    {
        // A zero minimum size lets a parent layout shrink this panel without limit.
        setMinimumSize(new Dimension(0,0));
        setBackground(ColorRegistry.PRIMARY_BACKGROUND);
        ((FlowLayout) getLayout()).setAlignment(FlowLayout.LEFT);        
        this.tags = tags;
        this.controller = controller;
        // The panel registers as an observer first, then reads the sort, then lays out. This way
        // the first layout uses the model's current sort.
        model.addObserver(this);
        sort = model.getSort();
        layoutTags(this.tags);

    }

    /**
     * 
     * @param tags
     */
    public void layoutTags(SearchFilter tags)
    {
        if (tags != null)
        {
            // Only the cloned array is sorted, so the array returned by getItems keeps its own
            // order. Any sort value other than SORT_NAME_ASC, including SORT_COUNT_DESC, falls
            // back to count order.
            SearchFilterItem[] tagItems = tags.getItems().clone();
            
            // SORT_NAME_ASC orders the tags by name
            if (sort == MenuItem.SORT_NAME_ASC)
                Arrays.sort(tagItems, new CompareFiltersByName());
            else
                Arrays.sort(tagItems, new CompareFiltersByCount());
            
            for (int i = 0; i < tagItems.length; i++)
            {
            	final JURL url;
            	float size;
            	// For example, a count of 7 is not below 2 or 5 but is below 10, so it gets
            	// FONT_SIZE_3, which is 14. A count of 80 gets 22.
            	if (tagItems[i].getCount() < BUCKET_1)
					size = FONT_SIZE_1;
				else if (tagItems[i].getCount() < BUCKET_2)
					size = FONT_SIZE_2;
				else if (tagItems[i].getCount() < BUCKET_3)
					size = FONT_SIZE_3;
				else if (tagItems[i].getCount() < BUCKET_4)
					size = FONT_SIZE_4;
				else if (tagItems[i].getCount() < BUCKET_5)
					size = FONT_SIZE_5;
				else if (tagItems[i].getCount() < BUCKET_6)
					size = FONT_SIZE_6;
				else
					size = FONT_SIZE_7;
            	
            	// The last argument is true for FONT_SIZE_3 and larger, which covers every count
            	// of 5 or more.
            	url = new JURL(tagItems[i].getDisplayName(), null, tagItems[i], size, (size >= FONT_SIZE_3));
                // url is final so that the listener can use it. On release, the label's data is
                // cast to SearchFilterItem and passed to the controller.
                url.addMouseListener(new MouseAdapter()
                    {
                        public void mouseReleased(MouseEvent e)
                        {
                            controller.addFacetFilter((SearchFilterItem) url.getData());
                        }
                    });
                // Labels are added in sorted order, and the flow layout wraps them left to right.
                add(url);
            }
            

        }
    }

    /*
     * (non-Javadoc)
     * @see java.util.Observer#update(java.util.Observable, java.lang.Object)
     */
    public void update(Observable o, Object arg)
    {
        // Notifications from any other Observable are ignored.
        if (o instanceof FacetModel)
        {   
            // The old labels must be removed first. Otherwise each update would append a second
            // set after them.
            removeAll();
            this.sort = ((FacetModel)o).getSort();
            layoutTags(this.tags);            
            repaint();
        }
    }
    

}
