/*
 * Wraps an asset-publish audit record: the constructor takes the target server from the record's
 * string data. getDescription and getTitle turn that server and the asset name and version into
 * localized messages, caching each against its own locale field.
 */
package com.ibm.ram.repository.audit;

import com.ibm.ram.repository.core.CoreMessages;
import com.ibm.ram.repository.core.IRepositoryAccess;

import java.text.MessageFormat;
import java.util.Locale;

/**
 * Represents an activity of type 'Publish Asset'
 */
public class AssetPublishActivity extends AbstractAssetActivity implements
		IActivity {

	private String server;

	private Locale titleLocale;

	public AssetPublishActivity(IRepositoryAccess.MetricsQueryResult queryResult) {
		super(queryResult);
		// May be null if the record carries no string data, and it is passed unchanged into the
		// description message.
		server = queryResult.getStringData();
	}

	/**
	 * @see com.ibm.ram.repository.audit.IActivity#getDescription(java.util.Locale)
	 */
	public String getDescription(Locale locale) {
		// Rebuilt when a different Locale instance is passed; the message text is fetched for
		// the locale.
		if (this.description == null || this.currentLocale != locale) {
			this.currentLocale = locale;
			this.description = MessageFormat.format(CoreMessages
					.getString("event.publish.success", locale), server); //$NON-NLS-1$
		}
		return description;
	}

	public String getServer() {
		return server;
	}

	/**
	 * @see com.ibm.ram.repository.audit.IActivity#getTitle(java.util.Locale)
	 */
	public String getTitle(Locale locale) {
		// Uses titleLocale, not currentLocale, so the title and description caches are invalidated
		// independently.
		if (this.title == null || this.titleLocale != locale) {
			this.titleLocale = locale;
			String assetNameAndVersion = MessageFormat
					.format(
							CoreMessages.getString(
									"common_asset_version", locale), //$NON-NLS-1$
							getAssetName(), getAssetVersion());
			this.title = MessageFormat
					.format(
							CoreMessages.getString(
									"event.publish.title", locale), //$NON-NLS-1$
							assetNameAndVersion);
		}
		return title;
	}

}
