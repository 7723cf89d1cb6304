package com.ibm.fsearch.util;

import com.ibm.fsearch.search.FacetItem;

import java.util.Comparator;

/**
 * The orders in which a facet shows its items.
 */
public class FacetComparators {

	/**
	 * Ratings from the highest down; an item's name is its rating, such as "4".
	 */
	public static final Comparator<FacetItem> FACET_ITEM_RATING_COMPARATOR = new Comparator<FacetItem>() {
		public int compare(FacetItem item1, FacetItem item2) {
			return rating(item2) - rating(item1);
		}

		private int rating(FacetItem item) {
			try {
				return Integer.parseInt(item.getItemName().trim());
			} catch (NumberFormatException e) {
				return 0;
			}
		}
	};

	/**
	 * Names in alphabetical order, ignoring case.
	 */
	public static final Comparator<FacetItem> FACET_ITEM_NAME_COMPARATOR = new Comparator<FacetItem>() {
		public int compare(FacetItem item1, FacetItem item2) {
			return String.CASE_INSENSITIVE_ORDER.compare(String.valueOf(item1.getItemName()),
					String.valueOf(item2.getItemName()));
		}
	};
}
