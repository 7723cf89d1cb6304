package com.ibm.ram.repository.audit;

import com.ibm.ram.repository.core.CoreMessages;
import com.ibm.ram.repository.core.IRepositoryAccess;

import java.util.Locale;

/**
 * An activity for an event related to downloading an artifact.
 * 
 * 
 */
public class AssetDownloadActivity extends AbstractAssetActivity {

	private Locale titleLocale;


	/**
	 * Creates this activity
	 * 
	 * @param result
	 *            the query result from the database.
	 */
	public AssetDownloadActivity(IRepositoryAccess.MetricsQueryResult result) {
		super(result);
	}

	/**
	 * Returns a description for the activity.
	 * 
	 * @param locale
	 * 			the locale in which the description should be given
	 * @return the description.
	 */
	public String getDescription(Locale locale) {
		// Re-read only when the locale instance changes. This message takes no arguments.
		if (description == null || currentLocale != locale) {
			currentLocale = locale;

			description = CoreMessages.getString("event.download.shortDescription", locale);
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
		// Only the locale is recorded. title is never assigned here, so this returns whatever
		// value the field already holds.
		if (title == null || titleLocale != locale) {
			titleLocale = locale;
		}

		return title;
	}
}
