package com.ibm.ram.repository.audit;

import com.ibm.ram.repository.core.CoreMessages;
import com.ibm.ram.repository.core.IRepositoryAccess;

import java.text.MessageFormat;
import java.util.Locale;

/**
 * An activity for an event related to an artifact being submitted to a registry.
 * 
 * 
 */
public class AssetSubmitActivity extends AbstractAssetActivity {

	private Locale titleLocale;


	/**
	 * Creates this activity
	 * 
	 * @param result
	 *            the query result from the database.
	 */
	public AssetSubmitActivity(IRepositoryAccess.MetricsQueryResult result) {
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
		if (description == null || currentLocale != locale) {
			currentLocale = locale;

			// The description takes no arguments and is the same for every submit event.
			description = CoreMessages.getString("event.submit.shortDescription", locale);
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
		if (title == null || titleLocale != locale) {
			titleLocale = locale;

			// The title names the target rather than the asset.
			title = MessageFormat.format(CoreMessages.getString("event.submit.title", locale), getTarget());
		}

		return title;
	}
}
