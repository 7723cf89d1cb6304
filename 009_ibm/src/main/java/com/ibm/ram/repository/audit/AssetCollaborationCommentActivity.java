/*
 * Turns a recorded collaboration comment into a localized description and title, caching each
 * until it is asked for with another locale.
 */
package com.ibm.ram.repository.audit;

import com.ibm.ram.repository.core.CoreMessages;
import com.ibm.ram.repository.core.IRepositoryAccess;

import java.text.MessageFormat;
import java.util.Locale;

/**
 * An activity for a comment on an asset's collaboration (activity type 730); the record's long
 * string data is the comment.
 */
public class AssetCollaborationCommentActivity extends AbstractAssetActivity {

	/**
	 * Read once from the record at construction, so later calls always format the same text.
	 */
	private final String comment;
	private Locale titleLocale;

	public AssetCollaborationCommentActivity(IRepositoryAccess.MetricsQueryResult result) {
		super(result);
		comment = result.getLongStringData();
	}

	public String getDescription(Locale locale) {
		if (description == null || currentLocale != locale) {
			currentLocale = locale;
			description = MessageFormat.format(CoreMessages.getString("event.collaboration.comment.shortDescription", locale), comment); //$NON-NLS-1$
		}
		return description;
	}

	public String getTitle(Locale locale) {
		// Title and description track their locales separately, in titleLocale and currentLocale,
		// so a call for one never marks the other as current.
		if (title == null || titleLocale != locale) {
			titleLocale = locale;
			// The asset's name and version are formatted first and then inserted whole as the
			// title pattern's single argument.
			String assetNameAndVersion = MessageFormat.format(CoreMessages.getString("common_asset_version", locale), //$NON-NLS-1$
					getAssetName(), getAssetVersion());
			title = MessageFormat.format(CoreMessages.getString("event.collaboration.comment.title", locale), assetNameAndVersion); //$NON-NLS-1$
		}
		return title;
	}
}
