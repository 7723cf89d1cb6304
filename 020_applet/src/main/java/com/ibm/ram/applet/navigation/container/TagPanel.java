/*
 * Lays out a tag cloud in which each filter item becomes a clickable link whose font size grows
 * with its count. Releasing the mouse on a link adds that item as a facet filter through the
 * controller. The facet model supplies the sort order. When it notifies, the panel removes its
 * links and rebuilds them from the same filter using the new order.
 */
package com.ibm.ram.applet.navigation.container;

import com.ibm.ram.applet.navigation.controller.CanvasController;
import com.ibm.ram.applet.navigation.model.FacetModel;
import com.ibm.ram.applet.navigation.model.MenuItem;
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
 * Panel used to display a list of tags.
 *
 */
public class TagPanel extends ScrollableFlowPanel implements Observer {
	private static final long serialVersionUID = 1L;

	/**
	 * Font sizes in points, chosen by the count buckets below.
	 */
	public static final int FONT_SIZE_1 = 10;
	public static final int FONT_SIZE_2 = 12;
	public static final int FONT_SIZE_3 = 14;
	public static final int FONT_SIZE_4 = 16;
	public static final int FONT_SIZE_5 = 18;
	public static final int FONT_SIZE_6 = 20;
	public static final int FONT_SIZE_7 = 22;

	/**
	 * Exclusive upper bounds of the count buckets; a count of 80 or more gets FONT_SIZE_7.
	 */
	public static final int BUCKET_1 = 2;
	public static final int BUCKET_2 = 5;
	public static final int BUCKET_3 = 10;
	public static final int BUCKET_4 = 20;
	public static final int BUCKET_5 = 50;
	public static final int BUCKET_6 = 80;

	private SearchFilter tags;
	private CanvasController controller;
	private int sort;

	public TagPanel(SearchFilter tags, CanvasController controller, FacetModel model) {

		/* reset the panels size so that it will never try to resize itself */
		setMinimumSize(new Dimension(0, 0));
		setBackground(ColorRegistry.PRIMARY_BACKGROUND);
		this.tags = tags;
		this.controller = controller;
		model.addObserver(this);
		// The sort order is read before the first layout, which depends on it.
		sort = model.getSort();
		layoutTags(this.tags);
	}

	public void layoutTags(SearchFilter tags) {

		if (tags != null) {

			final SearchFilterItem[] tagItems = tags.getItems();
			// The list is backed by the item array, so sorting it also reorders that array.
			List tagItemsList = Arrays.asList(tagItems);

			// SORT_NAME_ASC means sort by name
			if (sort == MenuItem.SORT_NAME_ASC) {
				// Name order ignores case; any other sort value gives count order, largest first.
				Collections.sort(tagItemsList, new CompareFiltersByName());
			} else {
				Collections.sort(tagItemsList, new CompareFiltersByCount());				
			}

			SearchFilterItem[] sortedTagItems = (SearchFilterItem[]) tagItemsList.toArray(new SearchFilterItem[tagItemsList.size()]);

			for (int i = 0; i < sortedTagItems.length; i++) {
				// Picks the first bucket bound the count falls below: a count of 7 is not under 5
				// but is under 10, so it gets 14 points.
				float size;
				if (sortedTagItems[i].getCount() < BUCKET_1) {
					size = FONT_SIZE_1;
				} else if (sortedTagItems[i].getCount() < BUCKET_2) {
					size = FONT_SIZE_2;
				} else if (sortedTagItems[i].getCount() < BUCKET_3) {
					size = FONT_SIZE_3;
				} else if (sortedTagItems[i].getCount() < BUCKET_4) {
					size = FONT_SIZE_4;
				} else if (sortedTagItems[i].getCount() < BUCKET_5) {
					size = FONT_SIZE_5;
				} else if (sortedTagItems[i].getCount() < BUCKET_6) {
					size = FONT_SIZE_6;
				} else {
					size = FONT_SIZE_7;
				}

				// The last argument is true for sizes of 14 points and more.
				final JURL url = new JURL(sortedTagItems[i].getDisplayName(), null, sortedTagItems[i], size, size >= 14);
				url.addMouseListener(new MouseAdapter() {
					public void mouseReleased(MouseEvent e) {
						// The filter item stored on the link is the one passed to the controller.
						controller.addFacetFilter((SearchFilterItem) url.getData());
					}
				});
				add(url);
			}

		}

	}

	/**
	 * Only notices from a FacetModel trigger a rebuild; the old links are removed first so the new
	 * layout does not add to them.
	 */
	public void update(Observable o, Object arg) {
		if (o instanceof FacetModel) {
			removeAll();
			FacetModel f = (FacetModel) o;
			sort = f.getSort();
			layoutTags(tags);
			repaint();

		}

	}

	public class CompareFiltersByName implements Comparator {
		/**
		 * Orders by display name, ignoring case; a pair that is not two SearchFilterItems compares
		 * as equal.
		 */
		public int compare(Object o1, Object o2) {
			if (o1 instanceof SearchFilterItem && o2 instanceof SearchFilterItem) {
				String item1 = ((SearchFilterItem) o1).getDisplayName();
				String item2 = ((SearchFilterItem) o2).getDisplayName();
				return item1.compareToIgnoreCase(item2);
			}
			return 0;
		}
	}

	public class CompareFiltersByCount implements Comparator {
		/**
		 * Higher counts sort first, so counts 3 and 9 come out as 9 then 3; a pair that is not two
		 * SearchFilterItems compares as equal.
		 */
		public int compare(Object o1, Object o2) {
			if (o1 instanceof SearchFilterItem && o2 instanceof SearchFilterItem) {
				int count1 = ((SearchFilterItem) o1).getCount();
				int count2 = ((SearchFilterItem) o2).getCount();
				return count2 - count1;
			}
			return 0;
		}
	}

}
