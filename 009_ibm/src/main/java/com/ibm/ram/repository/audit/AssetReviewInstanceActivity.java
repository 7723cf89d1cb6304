package com.ibm.ram.repository.audit;

import com.ibm.ram.repository.core.IRepositoryAccess;

import java.util.Locale;

/**
 * An activity for an event related to a review instance.
 * 
 * 
 */
public class AssetReviewInstanceActivity extends AbstractAssetActivity {

	/**
	 * Creates this activity
	 * 
	 * @param result
	 *            the query result from the database.
	 */
	public AssetReviewInstanceActivity(IRepositoryAccess.MetricsQueryResult result) {
		super(result);
	}
	
	/**
	 * Returns a null description value for the activity.
	 * 
	 * @param locale
	 * 			the locale in which the description should be given
	 * @return the null description.
	 */
	public String getDescription(Locale locale) {
		// Review instance events produce no text, so callers get null here regardless of locale.
		return null;
	}

	/**
	 * Returns a null title for the activity.
	 * 
	 * @param locale
	 * 			the locale in which the description should be given
	 * @return the null title.
	 */
	public String getTitle(Locale locale) {
		// Like the description, the title is always null.
		return null;
	}
}
