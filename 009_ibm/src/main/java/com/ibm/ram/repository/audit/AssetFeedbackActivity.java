package com.ibm.ram.repository.audit;

import com.ibm.ram.defaultprofile.util.Utilities;
import com.ibm.ram.repository.core.CoreMessages;
import com.ibm.ram.repository.core.IRepositoryAccess;

import java.text.MessageFormat;
import java.util.Locale;

/**
 * An activity for an event related to feedback given by a user on an artifact.
 * 
 * 
 */
public class AssetFeedbackActivity extends AbstractAssetActivity {
	
	/** The feedback given. May be null. */
	private String feedback;

	/** The star rating given. */
	private int starRating;

	/**
	 * Creates this activity
	 * 
	 * @param result
	 *            the query result from the database.
	 */
	public AssetFeedbackActivity(IRepositoryAccess.MetricsQueryResult result) {
		super(result);
		feedback = result.getStringData();
		// The number column holds the star count. The cast to int keeps only the low 32 bits.
		starRating = (int) result.getNumberData();
		
		//set the user, if this is an anonymous user
        if (result.getMetricType() == 380)
        	user = com.ibm.ram.repository.security.SecurityManager.getManager().getUserInfo("ram.anyuser");
		
		// The link is built once here rather than on demand. It points to the asset's ratings
		// page, with the event time passed as t.
		StringBuffer lb = new StringBuffer(serverPath);
		lb.append("assetDetail/ratings.faces");
		Utilities.appendQueryParm("guid", guid, true, lb);
		Utilities.appendQueryParm("v", v, false, lb);
		Utilities.appendQueryParm("t", String.valueOf(timestamp.getTime()), false, lb);
		setLink(lb.toString());
	}

	/**
	 * Returns a description for the activity. If there is a comment provided with the feedback, the description 
	 * includes the comment. If there is no comment, the description is a short message explaining how many stars were given.
	 * 
	 * @param locale
	 * 			the locale in which the description should be given
	 * @return the description.
	 */
	public String getDescription(Locale locale) {
		if (description == null || currentLocale != locale) {
			currentLocale = locale;

			// An empty comment counts as no comment. For example, 4 stars with "Nice" fills both
			// placeholders, while 4 stars alone fills one.
			if (feedback != null && feedback.length() > 0) {
				description = MessageFormat.format(CoreMessages.getString("event.feedback.shortDescription.comment", locale), new String[] {String.valueOf(starRating), feedback});
			} 
			else {
				description = MessageFormat.format(CoreMessages.getString("event.feedback.shortDescription.nocomment", locale), new String[] { String.valueOf(starRating)});
			}
		}
		
		return description;
	}

	/**
	 * Returns the feedback given. May be null.
	 * 
	 * @return the feedback.
	 */
	public String getFeedback() {
		return feedback;
	}

	/**
	 * Returns the rating given.
	 * 
	 * @return the rating.
	 */
	public int getRating() {
		return starRating;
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

			// Cached until the locale instance changes. The asset name is the single argument.
			title = MessageFormat.format(CoreMessages.getString("event.feedback.title", locale), getAssetName());
		}

		return title;
	}
}
