package com.ibm.ram.repository.audit;

import com.ibm.ram.repository.core.CoreMessages;
import com.ibm.ram.repository.core.IRepositoryAccess;

import java.text.MessageFormat;
import java.util.Locale;

/**
 * An activity for an event related to publishing an artifact to another server.
 * 
 * 
 */
public class AssetPublishActivity extends AbstractAssetActivity implements
		IActivity {
	
	/** The URL-string of the server the resource was published to. */
	private String server;

	/**
	 * Creates this activity
	 * 
	 * @param result
	 *            the query result from the database.
	 */
	public AssetPublishActivity(IRepositoryAccess.MetricsQueryResult result) {
		super(result);
		// The string column holds the URL of the server the asset was published to.
		server = result.getStringData();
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

			// The server string is the only argument. MessageFormat renders a null server as
			// "null".
			description = MessageFormat.format(CoreMessages.getString("event.publish.success", locale), server);
		}

		return description;
	}

	/**
	 * Returns the URL-string of the saved server.
	 * 
	 * @return the server.
	 */
	public String getServer() {
		return server;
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

			// The title names the asset, not the server.
			title = MessageFormat.format(CoreMessages.getString("event.publish.title", locale), getAssetName());
		}

		return title;
	}
}
