/*
 * Turns an audit activity into a localized sentence. The activity's type id picks both the
 * subclass to cast to and the message key, and MessageFormat fills in the link, the values and a
 * short date-time stamp. Asset updates need a variable number of arguments, so a helper lists the
 * changed sections and the key's numeric suffix follows from how many were found. A null activity
 * or an unlisted type id yields an empty string.
 */
package com.ibm.ram.repository.util;

import com.ibm.ram.common.util.UtilitiesCommon;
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

import org.apache.commons.lang.StringEscapeUtils;

public class AssetEventUtilities {
	
	/**
	 * Translates an activity into a sentence according
	 * to the various cases presented.
	 *  
	 * @param activity
	 * @return a sentence description
	 */
	public static String getSentenceDescription(IActivity activity) {
		
		// Returned unchanged for a null activity or a type id without a case.
		String sentenceDescription = ""; //$NON-NLS-1$
		
		if (activity != null) {
			
			// Encode the link
			String link = activity.getLink();
			try {
				// Java platforms must support UTF-8, so this exception is not expected here.
				link = URLEncoder.encode(link, "UTF-8"); //$NON-NLS-1$
			} catch (UnsupportedEncodingException e) {
			}
			
			// Each case casts to the activity subclass that supplies its extra values.
			switch (activity.getActivityTypeId()) {
			
			// **************************************************
			// General
			// **************************************************
			case 685:
				AssetCreateVersionActivity versionActivity = (AssetCreateVersionActivity)activity;
				// User-entered text such as the version is XML-escaped before insertion, while the
				// encoded link is inserted as is.
				sentenceDescription = MessageFormat.format(CoreMessages.getString("activity_new_version"), link, StringEscapeUtils.escapeXml(versionActivity.getNewVersion()), getTimestampString(activity)); //$NON-NLS-1$
				
				break;
			case 220:
				AssetStateChangeActivity stateActivity = (AssetStateChangeActivity)activity;
				sentenceDescription = MessageFormat.format(CoreMessages.getString("activity_change_state"), stateActivity.getToState(), getTimestampString(activity)); //$NON-NLS-1$
				
				break;
			case 680:
				AssetUpdateActivity updateActivity = (AssetUpdateActivity)activity;
				// Slot 0 holds the timestamp and the slots from 1 hold section names, followed by
				// nulls.
				Object[] args = getAssetUpdateFormatArguments(updateActivity);
				// size is the index of the first null after the timestamp, sections + 1. For
				// example, 4 sections give key ..._5 and none gives ..._1. With at most 7 sections,
				// slot 8 is always null, so the loop ends within the 10 slots.
				int size = 1;
				while(args[size] != null && size < args.length) {
					size++;
				}
				sentenceDescription = MessageFormat.format(CoreMessages.getString("activity_update_no_comment_" + size), args); //$NON-NLS-1$
				
				break;
				
			// Both type ids share the rating sentences; an empty feedback picks the key without
			// the link.
			case 310:
			case 350:
				AssetFeedbackActivity rateActivity = (AssetFeedbackActivity)activity;
				if (UtilitiesCommon.isEmptyString(rateActivity.getFeedback())) {
					sentenceDescription = MessageFormat.format(CoreMessages.getString("activity_rate_no_feedback"), new Integer(rateActivity.getRating()), getTimestampString(activity)); //$NON-NLS-1$
				} else {
					sentenceDescription = MessageFormat.format(CoreMessages.getString("activity_rate_feedback"), new Integer(rateActivity.getRating()), link, getTimestampString(activity)); //$NON-NLS-1$
				}
				break;
			// Same choice as above, using the anonymous forms of the keys.
			case 380:
				AssetFeedbackActivity anonRateActivity = (AssetFeedbackActivity)activity;
				if (UtilitiesCommon.isEmptyString(anonRateActivity.getFeedback())) {
					sentenceDescription = MessageFormat.format(CoreMessages.getString("activity_rate_no_feedback_anon"), new Integer(anonRateActivity.getRating()), getTimestampString(activity)); //$NON-NLS-1$
				} else {
					sentenceDescription = MessageFormat.format(CoreMessages.getString("activity_rate_feedback_anon"), new Integer(anonRateActivity.getRating()), link, getTimestampString(activity)); //$NON-NLS-1$
				}
				break;
			case 630:
				sentenceDescription = MessageFormat.format(CoreMessages.getString("activity_subscribe"), getTimestampString(activity));  //$NON-NLS-1$ 
				
				break;
			case 675:
				sentenceDescription = MessageFormat.format(CoreMessages.getString("activity_submitted"), getTimestampString(activity)); //$NON-NLS-1$

				break;
				
			// **************************************************
			// Discussions
			// **************************************************
			case 480:
				// The three discussion cases differ only in their message key; each inserts the
				// link, the escaped discussion name and the time.
				AssetDiscussionActivity forumActivity = (AssetDiscussionActivity)activity;
				sentenceDescription = MessageFormat.format(CoreMessages.getString("activity_forum_created"), link, StringEscapeUtils.escapeXml(forumActivity.getDiscussionName()), getTimestampString(activity)); //$NON-NLS-1$
				
				break;
			case 430:
				AssetDiscussionActivity topicActivity = (AssetDiscussionActivity)activity;
				sentenceDescription = MessageFormat.format(CoreMessages.getString("activity_topic_created"), link, StringEscapeUtils.escapeXml(topicActivity.getDiscussionName()), getTimestampString(activity)); //$NON-NLS-1$
				
				break;
			case 460:
				AssetDiscussionActivity postActivity = (AssetDiscussionActivity)activity;
				sentenceDescription = MessageFormat.format(CoreMessages.getString("activity_post_created"), link, StringEscapeUtils.escapeXml(postActivity.getDiscussionName()), getTimestampString(activity)); //$NON-NLS-1$
					
				break;
			}
			
			
		}
		
		return sentenceDescription;
		
	}
	
	/**
	 * Fills a fixed 10-slot array with the timestamp at 0, then one localized section name per set
	 * bit of the change map, packed from slot 1 with no gaps. Bits are checked in a fixed order
	 * that is not bit order. For example, a map of 0x11 gives [time, general info, categorization,
	 * null, ...], so the caller picks the key ending in 3.
	 */
	private static Object[] getAssetUpdateFormatArguments(AssetUpdateActivity updateActivity) {
		
		Object[] sb = new Object[10];
		sb[0] = getTimestampString(updateActivity);
		
		int i = 1;
		// each set bit of the change map names one changed section
		long changeMap = updateActivity.getChangedMap();
		if ((changeMap & 0x10L) != 0) {
			sb[i] = CoreMessages.getString("event.update.section.general.info"); //$NON-NLS-1$
			i++;
		}
		if ((changeMap & 0x20L) != 0) {
			sb[i] = CoreMessages.getString("event.update.section.version"); //$NON-NLS-1$
			i++;
		}
		if ((changeMap & 0x40L) != 0) {
			sb[i] = CoreMessages.getString("event.update.section.owners"); //$NON-NLS-1$
			i++;
		}
		if ((changeMap & 0x1L) != 0) {
			sb[i] = CoreMessages.getString("event.update.section.categorization"); //$NON-NLS-1$
			i++;
		}
		if ((changeMap & 0x2L) != 0) {
			sb[i] = CoreMessages.getString("event.update.section.related.assets"); //$NON-NLS-1$
			i++;
		}
		if ((changeMap & 0x4L) != 0) {
			sb[i] = CoreMessages.getString("event.update.section.content"); //$NON-NLS-1$
			i++;
		}
		if ((changeMap & 0x8L) != 0) {
			sb[i] = CoreMessages.getString("event.update.section.usage"); //$NON-NLS-1$
			i++;
		}
		
		return sb;
	}
	
	
	/**
	 * Formats in the short date and short time style of the session's locale; returns null when
	 * the activity has no timestamp.
	 */
	private static String getTimestampString(IActivity activity) {
		if (activity.getTimestamp() != null) {
			DateFormat format = SimpleDateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT, SessionHandler.getSessionHandler().getLocale());
			return format.format(activity.getTimestamp());
		}
		return null;
	}
	
}
