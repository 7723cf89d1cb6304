/*
 * Backs a ratings tab: it copies the asset's feedback list into an array on first access and sorts
 * it by the column the sort header reports, defaulting to date, newest first. The sort column and
 * direction are read from UISortHeader on each call. lastFeedbackSortID remembers the column last
 * sorted, so a repeated request for that column skips sorting. refreshAsset clears both the array
 * and that marker, so the next getFeedbackEntries call rebuilds and re-sorts. The header-text and
 * image getters let the page show which column is sorted.
 */
package pagecode.assetDetail;

import com.ibm.faces.component.UISortHeader;
import com.ibm.ram.repository.assets.AssetRatings;
import com.ibm.ram.repository.web.RAMImageRegistry;
import com.ibm.ram.repository.web.bundles.WebMessages;

import java.text.Collator;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.Comparator;

public class Ratings extends AssetDetailBase {

	// Ratings tab
	private AssetRatings.AssetFeedback[] feedbackEntries;

	/**
	 * sortIDs and sortHeader are parallel arrays: the index of an ID in sortIDs gives its label in
	 * sortHeader, and index 3 (date) is the default column.
	 */
	private static String[] sortIDs = {
			"sortComment",
			"sortUser",
			"sortRating",
			"sortDate"
	};
	
	private static String[] sortHeader = {
		"Comments",
		"User",
		"Rating",
		"Date"
	};
	
	private String lastFeedbackSortID = null;
	
	private String getSortType() {
		
		String type = UISortHeader.getCurrentSortOrder();
		// With no order reported, descending is assumed, which matches the newest-first date
		// default.
		if(type== null){
			type = "sortbidown";
		}
		return type;
	}
	
	private String getSortID() {
		String ID = UISortHeader.getSortHeaderId();
		if (ID == null) {
			ID = sortIDs[3];
		}
		
		return ID;
	}

	/**
	 * Gets sorted header "Comments", "User", "Rating", or "Date"
	 */
	public String getHeaderSorted() {
		String id = getSortID();
		for (int i = 0; i < sortIDs.length; i++) {
			
			if (id.equals(sortIDs[i])) {
				return sortHeader[i];
			}
		}
		// Reached only for a header ID outside sortIDs.
		return null;
	}


	public void doSortFeedback() {

		String sortID = getSortID();
		
		// Only the column ID is compared, so a new direction on the same column returns here
		// without re-sorting.
		if ( sortID.equals(lastFeedbackSortID) ) {
			return;
		}
		
		String sortType = getSortType();

		final Collator c = Collator.getInstance(getLocale());
		final String sType = sortType;
		final String sortID_f = sortID;	// captured by the anonymous comparator, so must be final

		// For type "sortbi" the array keeps its current order, yet lastFeedbackSortID is still
		// recorded below.
		if (!sType.equals("sortbi")) { // sort only if necessary

			Arrays.sort(feedbackEntries, new Comparator() {

				// Sort key per column: comment text (null becomes ""), user name or "Anonymous",
				// rating as an Integer, and the timestamp for the date column or any other ID.
				private Object getVal(AssetRatings.AssetFeedback fb) {

					if (sortID_f.equals(sortIDs[0])) {
						
						if (fb.getComment() == null) {
							return "";
						} else {
							return fb.getComment();
						}
					}

					if (sortID_f.equals(sortIDs[1])) {

						if (fb.isAnonymous()) {
							return "Anonymous";
						} else {
							return fb.getUser().getName();
						}
					}

					if (sortID_f.equals(sortIDs[2])) {
						return new Integer(fb.getRating());
					}

					return fb.getTimestamp();
				}

				public int compare(Object o1, Object o2) {

					AssetRatings.AssetFeedback fb1 = (AssetRatings.AssetFeedback) o1;
					AssetRatings.AssetFeedback fb2 = (AssetRatings.AssetFeedback) o2;

					Object val1 = getVal(fb1);
					Object val2 = getVal(fb2);

					// Both keys come from the same column, so val1's type picks the branch. For
					// example, ratings 3 and 5 compare negative ascending, so 3 comes first;
					// descending swaps the operands and 5 comes first.
					if (sType.equals("sortbiup")) {

						if (val1 instanceof String) {
							return c.compare(val1, val2);
						} else if (val1 instanceof java.sql.Timestamp) {
							return ((java.sql.Timestamp) val1).compareTo((java.sql.Timestamp) val2);
						} else { 											   // Integer comparison
							return ((Integer) val1).compareTo((Integer) val2);
						}
					} else {	// descending

						if (val1 instanceof String) {
							return c.compare(val2, val1);
						} else if (val1 instanceof java.sql.Timestamp) {
							return ((java.sql.Timestamp) val2).compareTo((java.sql.Timestamp) val1);
						} else { 											   // Integer comparison
							return ((Integer) val2).compareTo((Integer) val1);
						}
					}
				}
			});
		}
		lastFeedbackSortID = sortID;
	}
	public String getSortBiImage(){
		return RAMImageRegistry.getAbsoluteImagePath(11);
	}
	public String getSortBiUpImage(){
		return RAMImageRegistry.getAbsoluteImagePath(9);
	}
	public String getSortBiDownImage(){
		return RAMImageRegistry.getAbsoluteImagePath(10);
	}
	public String getDateDefaultSortOrder(){
		if(sortIDs[3].equals(getSortID()))
			return "sortbidown";
		return "sortbi";
	}
	public AssetRatings.AssetFeedback[] getFeedbackEntries() {

		// Built once and reused until refreshAsset sets it back to null.
		if (feedbackEntries == null) {

			feedbackEntries = new AssetRatings.AssetFeedback[getAssetRatings()
					.getFeedback().size()];

			for (int i = 0; i < feedbackEntries.length; i++) {
				feedbackEntries[i] = (AssetRatings.AssetFeedback) getAssetRatings()
						.getFeedback().get(i);
			}

			// Sort entries by the current sort header (by default by date, newest first)
			String sortID = getSortID();
			// An ID outside the four columns leaves the entries in the order the feedback list
			// returned them.
			if ( sortID.equals(sortIDs[0]) ||
					sortID.equals(sortIDs[1]) ||
					sortID.equals(sortIDs[2]) ||
					sortID.equals(sortIDs[3])) {
				doSortFeedback();
			}
			
		}

		return feedbackEntries;
	}

	public int getFeedbackEntriesSize() {
		return getFeedbackEntries().length;
	}

	protected void refreshAsset() {
		super.refreshAsset();
		// Clearing both fields forces a rebuild and a fresh sort on the next access.
		feedbackEntries = null;
		lastFeedbackSortID = null;
	}

	public String getRatingsText() {
		
		return MessageFormat.format(WebMessages.getString("text_num_ratings"), new Object[] {String.valueOf(getAssetRatings().getRatingCount())});
	}
}
