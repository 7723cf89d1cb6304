/*
 * Describes an asset-expiration activity for two activity type ids, 150 and 151, with different
 * output for each. Type 151 gets a per-asset title, a short description naming the asset, and an
 * email subject and body linking to the asset details. Type 150 gets a title looked up directly
 * under the key "150", an empty description and no email. Titles and descriptions are cached per
 * locale in inherited fields, and the email messages are built once.
 */
package com.ibm.ram.repository.audit;

import com.ibm.ram.internal.common.bundles.StoredMessage;
import com.ibm.ram.repository.core.CoreMessages;
import com.ibm.ram.repository.core.IRepositoryAccess;
import com.ibm.ram.repository.review.ramdefault.MailUtilities;

import java.sql.Timestamp;
import java.text.MessageFormat;
import java.util.Locale;

public class AssetExpirationActivity extends AbstractAssetActivity {

	private Locale titleLocale;

	public AssetExpirationActivity(IRepositoryAccess.MetricsQueryResult r) {
		super(r);
	}

	public String getTitle(Locale locale) {
		// Any type other than 150 or 151 leaves title unchanged while still updating titleLocale,
		// so it returns whatever was cached, possibly null.
		if (title == null || titleLocale != locale) {
			titleLocale = locale;
			if (activityTypeId == 150) {
				title =  CoreMessages.getString(String.valueOf(150), locale);
			} else if (activityTypeId == 151) {
				String assetNameVersion = MessageFormat.format(CoreMessages.getString("common_asset_version",locale),getAssetName(), getAssetVersion());
				title =  MessageFormat.format(CoreMessages.getString("event.expiration.title",locale),assetNameVersion);
			}
		}
		return title;
	}

	public String getDescription(Locale locale) {
		if (description == null || currentLocale != locale) {
			currentLocale = locale;
			if (activityTypeId == 150) {
				description = "";
			} else {
				description = MessageFormat.format(CoreMessages.getString("event.expiration.shortDescription", locale), getAssetName());
			}
		}
		return description;
	}

	/**
	 * The activity's own timestamp serves as the expiration date; no separate value is stored.
	 */
	public Timestamp getExpirationDate() {
		return timestamp;
	}
	
	/**
	 * Returns the email body message
	 */
	public StoredMessage getEmailBody() {
		// Only type 151 produces email content; for other types this returns null, as
		// getEmailSubject does too.
		if (this.emailBody == null  && activityTypeId == 151) {
			this.emailBody = new StoredMessage(CoreMessages.class);
			StoredMessage.Message message = this.emailBody.addMessage("task.body", new Object[0]);
			message.addValue(this.emailBody.new Message("email_body_asset_about_to_expire", new Object[] {
					MailUtilities.createAssetDetailsLink(getAssetGuid(), getAssetVersion(), getAssetName()) }));
		}
		return this.emailBody;
	}

	/**
	 * Returns the subject of the email
	 */
	public StoredMessage getEmailSubject() {
		if (this.emailSubject == null && activityTypeId == 151) {
			this.emailSubject = new StoredMessage(CoreMessages.class);
			this.emailSubject.addMessage("email_subject_asset_about_to_expire", new Object[] {getAssetName(), getAssetVersion() });
		}
		return emailSubject;
	}

	/**
	 * Returns true if an email should be sent when this activity
	 * is created.
	 */
	public boolean shouldSendEmailOnActivity() {
		return true;
	}
	
	/**
	 * Returns the plain text version of the short description of the activity
	 * suitable for sending in an SMS message. 
	 */
	public String getSMSMessage(Locale locale) {
		// Unlike the email methods, this builds the about-to-expire text for every type, including
		// 150.
		String assetNameVersion = MessageFormat.format(CoreMessages.getString("sms_asset_version",locale), getAssetName(), getAssetVersion());
		return MessageFormat.format(CoreMessages.getString("sms_message_asset_about_to_expire",locale),assetNameVersion);
	}

}
