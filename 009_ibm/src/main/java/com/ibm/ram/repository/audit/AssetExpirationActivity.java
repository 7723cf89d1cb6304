package com.ibm.ram.repository.audit;

import com.ibm.ram.repository.core.CoreMessages;
import com.ibm.ram.repository.core.IRepositoryAccess;

import java.sql.Timestamp;
import java.text.MessageFormat;
import java.util.Locale;

/**
 * An activity for an event related to an artifact's expiration date.
 * 
 * 
 */
public class AssetExpirationActivity extends AbstractAssetActivity {

	/**
	 * Creates this activity
	 * 
	 * @param result
	 *            the query result from the database.
	 */
	public AssetExpirationActivity(IRepositoryAccess.MetricsQueryResult result) {
		super(result);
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
			if (activityTypeId == 150) {
				// Type 150 uses its own id as the message key: "150".
				title = CoreMessages.getString(String.valueOf(150), locale);
			}
			else if (activityTypeId == 151) {
				// Only ids 150 and 151 set a title. Any other id leaves it unchanged.
				title = MessageFormat.format(CoreMessages.getString("event.expiration.title", locale), new String[] { getAssetName()});
			}
		}

		return title;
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

			if (activityTypeId == 150) {
				description = "";
			}
			
			else {
				// Runs for every other type id, with the asset name as the only argument.
				description = MessageFormat.format(CoreMessages.getString("event.expiration.shortDescription", locale), new String[] { getAssetName()});
			}
		}

		return description;
	}
	

	/**
	 * Gets the expiration date this activity was created for.
	 *         
	 * @return The expiration date for the expiration activity.
	 */
	public Timestamp getExpirationDate() {
		// The activity's own timestamp serves as the expiration date.
		return timestamp;
	}
}
