package com.ibm.ram.repository.audit;

import com.ibm.ram.repository.core.CoreMessages;
import com.ibm.ram.repository.core.IRepositoryAccess;
import com.ibm.ram.repository.review.Utilities;
import com.ibm.ram.repository.review.ramdefault.RAMDefaultReviewProcess;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Locale;

/**
 * An activity for an event related to a reviewer doing a review.
 * 
 * 
 */
public class AssetReviewerReviewActivity extends AbstractAssetActivity {
	 
	/** 
	 * The info for the reviewer reviewing the resource. May be null.
	 */
	private String longData;

	/**
	 * Creates this activity
	 * 
	 * @param result
	 *            the query result from the database.
	 */
	public AssetReviewerReviewActivity(IRepositoryAccess.MetricsQueryResult result) {
		super(result);
		// XML describing the reviewer's state. It is decoded into a ReviewInfo each time the
		// description is rebuilt.
		longData = result.getLongStringData();
	}

	/**
	 * Returns a description for the activity.
	 * 
	 * @param locale
	 * 			the locale in which the description should be given
	 * @return the description.
	 */
	public String getDescription(Locale locale) {
		if (description == null || currentLocale != locale) {
			currentLocale = locale;

			// When the decoded map is null, description is left as it was, so it stays null on a
			// first call.
			HashMap map = Utilities.decodeXML(longData);
			if (map != null) {
				RAMDefaultReviewProcess.ReviewInfo ri = new RAMDefaultReviewProcess.ReviewInfo(map);
				StringBuffer sb = new StringBuffer();
				// The claim status comes first, then the review outcome.
				if (ri.isClaimed()) {
					sb.append(CoreMessages.getString("event.review.claimed", locale));
				}
				else {
					sb.append(CoreMessages.getString("event.review.not.claimed", locale));
				}
				
				// Accepted takes precedence over finished. A finished review that is not accepted
				// counts as rejected, and an unfinished one adds nothing.
				if (ri.isAccepted()) {
					sb.append(CoreMessages.getString("event.review.reviewer.accepted", locale));
				}
				else if (ri.isFinished()) {
					sb.append(CoreMessages.getString("event.review.reviewer.rejected", locale));
				}
				
				// The parts are joined with no separator, so any spacing must come from the
				// message texts.
				description = sb.toString(); 
			}
		}

		return description;
	}

	/**
	 * Returns a title for the activity.
	 * 
	 * @param locale
	 * 			the locale in which the description should be given
	 * @return the title.
	 */
	public String getTitle(Locale locale) {
		if (title == null || currentLocale != locale) {
			currentLocale = locale;
			
			title = MessageFormat.format(CoreMessages.getString("event.review.title", locale), getAssetName());
		}

		return title;
	}
}
