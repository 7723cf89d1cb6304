/*
 * Describes a user's browse of an asset in the activity stream with a fixed localized message.
 */
package com.ibm.ram.repository.audit;

import com.ibm.ram.repository.core.CoreMessages;
import com.ibm.ram.repository.core.IRepositoryAccess;

import java.util.Locale;

/**
 * An activity for an asset that a user browsed (activity type 608).
 */
public class AssetBrowseActivity extends AbstractAssetActivity {

	private Locale titleLocale;

	public AssetBrowseActivity(IRepositoryAccess.MetricsQueryResult result) {
		super(result);
	}

	public String getDescription(Locale locale) {
		// The description is rebuilt only when it is missing or is asked for with another Locale
		// object, compared by reference, so repeat calls with the same locale reuse it.
		if (description == null || currentLocale != locale) {
			currentLocale = locale;
			description = CoreMessages.getString("event.browse.shortDescription", locale); //$NON-NLS-1$
		}
		return description;
	}

	public String getTitle(Locale locale) {
		if (title == null || titleLocale != locale) {
			titleLocale = locale;
		}
		return title;
	}
}
