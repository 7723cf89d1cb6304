/*
 * Turns a recorded review-evaluation metric into user-facing text: a localized title, description
 * and SMS line, plus email subject and body messages. The constructor decodes the record's long
 * string data as XML into a map and wraps it in a ReviewInfo. Every text method except the title
 * then branches on whether that review was accepted or rejected, and the description also branches
 * on whether the review carries a non-empty comment. Title and description are cached in inherited
 * fields and rebuilt only when the requested locale differs from the last one used; the email
 * messages are built once and reused. When the record has no long data, reviewInfo stays null and
 * the description, email and SMS methods produce no review-specific text.
 */
package com.ibm.ram.repository.audit;

import com.ibm.ram.internal.common.bundles.AbstractMessages;
import com.ibm.ram.internal.common.bundles.StoredMessage;
import com.ibm.ram.repository.core.CoreMessages;
import com.ibm.ram.repository.core.IRepositoryAccess;
import com.ibm.ram.repository.review.Utilities;
import com.ibm.ram.repository.review.ramdefault.MailUtilities;
import com.ibm.ram.repository.review.ramdefault.RAMDefaultReviewProcess;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Locale;

public class AssetEvaluateReviewActivity extends AbstractAssetActivity {

	/**
	 * Decoded review outcome; null when the metric record carried no long string data, which the
	 * description, email and SMS methods check before use.
	 */
	private RAMDefaultReviewProcess.ReviewInfo reviewInfo;

	/**
	 * Locale the cached title was built for, kept apart from the inherited currentLocale so the
	 * title and description caches are invalidated independently.
	 */
	private Locale titleLocale;
	
	public AssetEvaluateReviewActivity(IRepositoryAccess.MetricsQueryResult r) {
		super(r);
				
		String longData = r.getLongStringData();
		if (longData != null) {
			HashMap infoMap = Utilities.decodeXML(longData);
			reviewInfo = new RAMDefaultReviewProcess.ReviewInfo(infoMap);
		}
	}
		
	public String getDescription(Locale locale) {
		// Rebuilds when nothing is cached or the locale object differs from the last one;
		// currentLocale is updated even when reviewInfo is null, in which case description is left
		// as it was.
		if (description == null || currentLocale != locale) {
			currentLocale = locale;
			if (reviewInfo != null) {
				StringBuffer sb = new StringBuffer();
				if (reviewInfo.isAccepted()) {
					// A null or empty comment selects the shorter message, whose pattern takes
					// only asset name and version as {0} and {1}; the comment variant adds the
					// comment as {2}.
					if (reviewInfo.getComment() != null && reviewInfo.getComment().length() > 0) {
						sb.append( MessageFormat.format(CoreMessages.getString("event.review.evaluate.approvedWithComment", locale), getAssetName(), getAssetVersion(), reviewInfo.getComment()));
					} else {
						sb.append( MessageFormat.format(CoreMessages.getString("event.review.evaluate.approved", locale), getAssetName(), getAssetVersion()));
					}
				} else {
					if (reviewInfo.getComment() != null && reviewInfo.getComment().length() > 0) {
						sb.append( MessageFormat.format(CoreMessages.getString("event.review.evaluate.rejectedWithComment",locale), getAssetName(), getAssetVersion(),reviewInfo.getComment()));
					} else {
						sb.append( MessageFormat.format(CoreMessages.getString("event.review.evaluate.rejected",locale), getAssetName(), getAssetVersion()));
					}
				}
				description = sb.toString();
			}
		}
		return description;
	}

	public String getTitle(Locale locale) {
		if (title == null || titleLocale != locale) {
			titleLocale = locale;
			// Name and version are first formatted into one string, which then becomes the only
			// argument of the title pattern.
			String assetNameVersion = MessageFormat.format(CoreMessages.getString("common_asset_version",locale),getAssetName(), getAssetVersion());
			title =  MessageFormat.format(CoreMessages.getString("event.review.evaluate.title",locale),assetNameVersion);
		}
		return title;
	}

	/**
	 * Returns the email body message
	 */
	public StoredMessage getEmailBody() {
		// Built once and cached; with no review info it stays null, so callers get null and no
		// email content.
		if (this.emailBody == null && reviewInfo != null) {
			this.emailBody = new StoredMessage(CoreMessages.class);
			AbstractMessages.Translate translate = user.getNameTranslate();
			// The body is two top-level messages: the outcome text under task.body, then a review
			// link under task.complete.link.
			StoredMessage.Message message = this.emailBody.addMessage("task.body", new Object[0]);
			if (reviewInfo != null) {
				if (reviewInfo.isAccepted()) {
					// Arguments are the asset details link, the reviewing user's name as a
					// translatable message variable, and the comment, with null replaced by an
					// empty string so the pattern never receives null.
					message.addValue(this.emailBody.new Message("email_body_asset_approved", new Object[] {
							MailUtilities.createAssetDetailsLink(getAssetGuid(), getAssetVersion(), getAssetName()), AbstractMessages.Translate.getMessageVariable(this.emailBody, user.getDefinedName(), translate),
							reviewInfo.getComment() != null ? reviewInfo.getComment() : "" }));
				} else {
					message.addValue(this.emailBody.new Message("email_body_asset_rejected", new Object[] {
							MailUtilities.createAssetDetailsLink(getAssetGuid(), getAssetVersion(), getAssetName()), AbstractMessages.Translate.getMessageVariable(this.emailBody, user.getDefinedName(), translate),
							reviewInfo.getComment() != null ? reviewInfo.getComment() : "" }));
				}
			}
			message = this.emailBody.addMessage("task.complete.link", new Object[0]);
			message.addValue(MailUtilities.createAssetReviewLink( getAssetGuid(), getAssetVersion(), this.emailBody.new Message( "email_body_view_review", new Object[0] )));
		}
		return this.emailBody;
	}

	/**
	 * Returns the subject of the email
	 */
	public StoredMessage getEmailSubject() {
		
		// Subject is chosen only by accepted or rejected; unlike the description, the presence of
		// a comment does not select a different key.
		if (this.emailSubject == null && reviewInfo != null) {
			this.emailSubject = new StoredMessage(CoreMessages.class);
			if (reviewInfo.isAccepted()) {
				this.emailSubject.addMessage("email_subject_asset_approved", new Object[] {getAssetName(), getAssetVersion() });
			} else {
				this.emailSubject.addMessage("email_subject_asset_rejected", new Object[] {getAssetName(), getAssetVersion() });
			}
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
		// Returns null rather than fallback text when there is no review info.
		if (reviewInfo == null) {
			return null;
		}
		String assetNameVersion = MessageFormat.format(CoreMessages.getString("sms_asset_version",locale),getAssetName(), getAssetVersion());
		if (reviewInfo.isAccepted()) {
			return MessageFormat.format(CoreMessages.getString("sms_message_asset_approved",locale), assetNameVersion);
		} else {
			return MessageFormat.format(CoreMessages.getString("sms_message_asset_rejected",locale), assetNameVersion);
		}
	}
	
}
