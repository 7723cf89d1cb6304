/*
 * Turns an audit activity into a localized sentence by choosing a CoreMessages template from the
 * activity's type id and filling it with the URL-encoded link, type-specific fields and a short
 * date-time in the session locale. For asset updates, a bit mask of changed sections becomes a
 * list of section names, and the number of names picks the template key. A null activity or an
 * unlisted type id gives an empty string.
 */
package com.ibm.ram.repository.util;

import com.ibm.ram.defaultprofile.util.Utilities;
import com.ibm.ram.internal.common.util.SessionHandler;
import com.ibm.ram.repository.audit.AssetCreateVersionActivity;
import com.ibm.ram.repository.audit.AssetDiscussionActivity;
import com.ibm.ram.repository.audit.AssetFeedbackActivity;
import com.ibm.ram.repository.audit.AssetStateChangeActivity;
import com.ibm.ram.repository.audit.AssetUpdateActivity;
import com.ibm.ram.repository.audit.IActivity;
import com.ibm.ram.repository.core.CoreMessages;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;

public class AssetEventUtilities {

	/**
	 * Transforms an IActivity object to a sentence description of the activity.
	 * 
	 * @param activity the activity for which to retrieve a description
	 * @return the sentence describing the event or an empty string if the activity was not recognized
	 */
	public static String getSentenceDescription(IActivity activity) {
		// Stays empty for a null activity or a type id that no case matches.
		String sentenceDescription = "";
		
		if (activity != null) {
			String link = activity.getLink();
			try {
				// The link is encoded as UTF-8 form data before it goes into templates; if
				// encoding throws, the raw link is kept.
				link = URLEncoder.encode(link, "UTF-8");
			}
			catch (UnsupportedEncodingException e) {
			}
			
			switch (activity.getActivityTypeId()) {
			case 220:
				// Each cast relies on the type id matching the activity's class; a mismatch throws
				// ClassCastException.
				AssetStateChangeActivity stateActivity = (AssetStateChangeActivity)activity;
				sentenceDescription = MessageFormat.format(CoreMessages.getString("activity_change_state"), 
						stateActivity.getToState(), getTimestampString(activity));
				break;
			case 310:
			case 350:
				AssetFeedbackActivity rateActivity = (AssetFeedbackActivity)activity;
				// Both ids share these templates; empty feedback picks the variant without the
				// link argument.
				if (Utilities.isEmptyString(rateActivity.getFeedback())) {
					sentenceDescription = MessageFormat.format(CoreMessages.getString("activity_rate_no_feedback"), 
							new Integer(rateActivity.getRating()), getTimestampString(activity));
				}
				else {
					sentenceDescription = MessageFormat.format(CoreMessages.getString("activity_rate_feedback"), 
							new Integer(rateActivity.getRating()), link, getTimestampString(activity));
				}
				break;
			case 380:
				AssetFeedbackActivity anonRateActivity = (AssetFeedbackActivity)activity;
				// Same choice as the rating case, but with the anonymous template variants.
				if (Utilities.isEmptyString(anonRateActivity.getFeedback())) {
					sentenceDescription = MessageFormat.format(CoreMessages.getString("activity_rate_no_feedback_anon"), 
							new Integer(anonRateActivity.getRating()), getTimestampString(activity));
				}
				else {
					sentenceDescription = MessageFormat.format(CoreMessages.getString("activity_rate_feedback_anon"), 
							new Integer(anonRateActivity.getRating()), link, getTimestampString(activity));
				}
				break;
			case 430:
				AssetDiscussionActivity topicActivity = (AssetDiscussionActivity)activity;
				// The three discussion cases pass arguments in the same order: link, discussion
				// name, time.
				sentenceDescription = MessageFormat.format(CoreMessages.getString("activity_topic_created"),
						link, topicActivity.getDiscussionName(), getTimestampString(activity));
				break;
			case 480:
				AssetDiscussionActivity forumActivity = (AssetDiscussionActivity)activity;
				sentenceDescription = MessageFormat.format(CoreMessages.getString("activity_forum_created"),
						link, forumActivity.getDiscussionName(), getTimestampString(activity));
				break;
			case 460:
				AssetDiscussionActivity postActivity = (AssetDiscussionActivity)activity;
				sentenceDescription = MessageFormat.format(CoreMessages.getString("activity_post_created"),
						link, postActivity.getDiscussionName(), getTimestampString(activity));
				break;
			case 680:
				AssetUpdateActivity updateActivity = (AssetUpdateActivity)activity;
				
				Object[] args = getAssetUpdateFormatArguments(updateActivity);
				
				// Counts the leading non-null section names and picks
				// "activity_update_no_comment_" plus that count. For example, bits 0x10 and 0x4
				// give two names and key "..._2", and an empty mask gives "..._0". This case
				// passes no timestamp.
				int size = 0;
				while (args[size] != null && size < args.length) {
					size = size + 1;
				}
				sentenceDescription = MessageFormat.format(CoreMessages.getString("activity_update_no_comment_" + size), args);
				break;
			case 685:
				AssetCreateVersionActivity versionActivity = (AssetCreateVersionActivity)activity;
				sentenceDescription = MessageFormat.format(CoreMessages.getString("activity_new_version"), 
						link, versionActivity.getNewVersion(), getTimestampString(activity));
				break;
			case 630:
				// This case and the next use only the timestamp.
				sentenceDescription = MessageFormat.format(CoreMessages.getString("activity_subscribe"),
						getTimestampString(activity));
				break;
			case 675:
				sentenceDescription = MessageFormat.format(CoreMessages.getString("activity_submitted"), getTimestampString(activity));
				break;
			}
		}
		
		return sentenceDescription; 
	}
	
	private static Object[] getAssetUpdateFormatArguments(AssetUpdateActivity updateActivity) {
		// Ten slots for seven tested bits, so at least three stay null. The caller relies on that
		// null to end its count.
		Object[] arguments = new Object[10];
		int i = 0;
		
		long changeMap = updateActivity.getChangedMap();
		
		// Names are packed from slot 0 in this order: general info, version, owners, then
		// categorization, related assets, content, usage. For example, a mask of 0x31 gives
		// general info, version, categorization.
		if ((changeMap & 0x10L) != 0) {
			arguments[i] = CoreMessages.getString("event.update.section.general.info");
			i = i + 1;
		}
		if ((changeMap & 0x20L) != 0) {
			arguments[i] = CoreMessages.getString("event.update.section.version");
			i = i + 1;
		}
		if ((changeMap & 0x40L) != 0) {
			arguments[i] = CoreMessages.getString("event.update.section.owners");
			i = i + 1;
		}
		if ((changeMap & 1L) != 0) {
			arguments[i] = CoreMessages.getString("event.update.section.categorization");
			i = i + 1;
		}
		if ((changeMap & 2L) != 0) {
			arguments[i] = CoreMessages.getString("event.update.section.related.assets");
			i = i + 1;
		}
		if ((changeMap & 4L) != 0) {
			arguments[i] = CoreMessages.getString("event.update.section.content");
			i = i + 1;
		}
		if ((changeMap & 8L) != 0) {
			arguments[i] = CoreMessages.getString("event.update.section.usage");
			i = i + 1;
		}
		
		return arguments;
	}
	
	private static String getTimestampString(IActivity activity) {
		// A missing timestamp yields null, which MessageFormat renders as the text "null".
		if (activity.getTimestamp() != null) {
			int style = DateFormat.SHORT;
			// A new formatter is made on each call with short date and time styles in the current
			// session's locale.
			DateFormat format = SimpleDateFormat.getDateTimeInstance(style, style, SessionHandler.getSessionHandler().getLocale());
			return format.format(activity.getTimestamp());
		}
		return null;
	}
}
