package com.ibm.ram.repository.audit;

import com.ibm.ram.internal.common.bundles.AbstractMessages;
import com.ibm.ram.internal.common.bundles.StoredMessage;
import com.ibm.ram.repository.core.CoreMessages;
import com.ibm.ram.repository.core.IRepositoryAccess;
import com.ibm.ram.repository.review.ramdefault.MailUtilities;

import java.text.MessageFormat;
import java.util.Locale;

/**
 * Represents the review cancelation activity.
 * 
 */
public class AssetCancelReviewActivity extends AbstractAssetActivity {

	private Locale titleLocale;

	/**
	 * Constructor given the information as found in a MetricsQueryResult.
	 * @param result a MetricsQueryResult containing the information relevant to this activity
	 */
	public AssetCancelReviewActivity(IRepositoryAccess.MetricsQueryResult result) {
		super(result);
	}

	/**
	 * Gets this activity as a short textual description in the given locale.
	 */
	public String getDescription(Locale locale) {

		// Rebuilt only when there is no cached text or the locale object differs by reference from
		// the last one used.
		if (this.description == null || currentLocale != locale) {
			currentLocale = locale;
			this.description = MessageFormat.format(CoreMessages.getString("event.review.cancel.description", locale), new Object[] {
					this.getAssetName(), this.getAssetVersion() });
		}

		return this.description;
	}

	/**
	 * Gets this activity as a textual title in the given locale.
	 */
	public String getTitle(Locale locale) {

		if (this.title == null || titleLocale != locale) {
			titleLocale = locale;
			// Name and version are formatted into one string first, then passed as the single
			// argument of the title message.
			String assetNameAndVersion = MessageFormat.format(CoreMessages.getString("common_asset_version", locale), new Object[] {
					this.getAssetName(), this.getAssetVersion() });
			this.title = MessageFormat.format(CoreMessages.getString("event.review.cancel.title", locale), new Object[] { assetNameAndVersion });
		}

		return this.title;
	}

	/**
	 * Gets this activity as a stored message for the body of an email.
	 */
	public StoredMessage getEmailBody() {

		// Built once and cached, so later changes to the asset fields do not alter it.
		if (this.emailBody == null) {
			this.emailBody = new StoredMessage(CoreMessages.class);
			// The inherited user must be non-null here; its name is inserted as a message variable
			// so it can be translated.
			AbstractMessages.Translate t = user.getNameTranslate();
			this.emailBody.addMessage("task.body", new Object[0]).addValue(this.emailBody.new Message("email_body_asset_review_canceled", new Object[]{MailUtilities.createAssetDetailsLink(this.getAssetGuid(), this.getAssetVersion(), this.getAssetName()), AbstractMessages.Translate.getMessageVariable(this.emailBody, user.getDefinedName(), t)})); //$NON-NLS-1$
		}
		return this.emailBody;
	}

	/**
	 * Gets this activity as a stored message for the subject of an email.
	 */
	public StoredMessage getEmailSubject() {
		// Built once from the asset name and version at first call.
		if (this.emailSubject == null) {
			this.emailSubject = new StoredMessage(CoreMessages.class);
			this.emailSubject.addMessage("email_subject_asset_review_canceled", new Object[] {this.getAssetName(), this.getAssetVersion()});
		}
		return this.emailSubject;
	}

	/**
	 * Indicates whether this activity should generate an e-mail notice.
	 */
	public boolean shouldSendEmailOnActivity() {
		// This activity always asks for an e-mail notice.
		return true;
	}

	/**
	 * Gets this activity as a short textual message for an SMS in the given locale.
	 */
	public String getSMSMessage(Locale locale) {
		// Not cached: rebuilt on every call in the requested locale, and getUser() must be
		// non-null.
		String userName = this.getUser().getName(locale);
		String assetNameAndVersion = MessageFormat.format(CoreMessages.getString("sms_asset_version", locale), new Object[] { this.getAssetName(), this.getAssetVersion() });
		
		String message = MessageFormat.format(CoreMessages.getString("sms_message_asset_review_canceled", locale), new Object[] { userName, assetNameAndVersion });
		
		return message;
	}

}
