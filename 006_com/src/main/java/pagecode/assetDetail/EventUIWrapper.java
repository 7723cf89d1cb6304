/*
 * Wraps an audit activity so that an asset's activity list can display it. Every IActivity getter
 * is forwarded to the wrapped activity, and returns null or 0 when there is no activity. On top of
 * that, the class derives three display values from the activity type id and caches each in a
 * field after it is first computed: a CSS style class string, an HTML sentence built from a
 * localized message pattern, and an icon value taken from state-change activities. The sentence
 * code casts the activity to the audit class that matches its type id, so the id and the concrete
 * class must agree. Timestamps are formatted with the session's locale and time zone.
 */
package pagecode.assetDetail;

import com.ibm.ram.common.util.UtilitiesCommon;
import com.ibm.ram.internal.common.util.SessionHandler;
import com.ibm.ram.repository.audit.AssetCreateVersionActivity;
import com.ibm.ram.repository.audit.AssetDiscussionActivity;
import com.ibm.ram.repository.audit.AssetFeedbackActivity;
import com.ibm.ram.repository.audit.AssetPublishActivity;
import com.ibm.ram.repository.audit.AssetStateChangeActivity;
import com.ibm.ram.repository.audit.AssetUpdateActivity;
import com.ibm.ram.repository.audit.IActivity;
import com.ibm.ram.repository.core.CoreMessages;
import com.ibm.ram.repository.core.CoreUtilities;
import com.ibm.ram.repository.security.IUserInformation;
import com.ibm.ram.repository.web.bundles.WebMessages;

import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

import org.apache.commons.lang.StringEscapeUtils;

public class EventUIWrapper implements IActivity {

	/**
	 * May be null; every forwarding getter checks for null first instead of throwing.
	 */
	protected IActivity activity;
	/**
	 * The three fields below are lazy caches, where null means not yet computed; getIcon stores an
	 * empty string rather than null, so its result is cached too.
	 */
	protected String style;
	protected String sentenceDescription;
	protected String icon;

	public EventUIWrapper(IActivity activity) {
		this.activity = activity;
	}

	/**
	 * Builds the CSS style classes for the event, based on its activity type.
	 * 
	 * @return the style classes of the event
	 */
	public String getEventStyle() {
		if (style == null) {
			// The trailing space separates the background-image class from the type-specific class
			// appended in the switch, giving for example "assetActivityLabelBackgroundImage
			// rateEvent" for type 310.
			style = "assetActivityLabelBackgroundImage "; //$NON-NLS-1$
			switch (getActivityTypeId()) {
			case 151: // about to expire
				style += "assetAboutToExpireEvent"; //$NON-NLS-1$
				break;
			case 310: // rated
			case 380: // rated anonymously
			case 350: // rated with feedback
				style += "rateEvent"; //$NON-NLS-1$
				break;
			case 610: // downloaded
				style += "assetDownloadEvent"; //$NON-NLS-1$
				break;
			case 690: // deleted
				style += "assetDeleteEvent"; //$NON-NLS-1$
				break;
			case 680: // updated
				style += "assetUpdateEvent"; //$NON-NLS-1$
				break;
			case 630: // subscribed
				style += "subscribeEvent"; //$NON-NLS-1$
				break;
			case 685: // new version
				style += "assetNewVersionEvent"; //$NON-NLS-1$
				break;
			case 700: // published
				style += "assetPublishEvent"; //$NON-NLS-1$
				break;
			case 480: // forum created
			case 430: // topic created
			case 460: // post created
				style += "assetForumEvent"; //$NON-NLS-1$
				break;
			case 675: // submitted
				style += "assetSubmitEvent"; //$NON-NLS-1$
				break;
			default:
				// Replaces the whole string rather than appending, so unknown types, and a null
				// activity (type id 0), get no background-image class.
				style = "noIconEvent"; //$NON-NLS-1$
				break;
			}
		}
		return style;
	}

	public String getDescription() {
		if (activity != null) {
			return activity.getDescription();
		} else {
			return null;
		}
	}

	public String getSentenceDescription() {
		// Types with no case, including the deleted and downloaded types that only break, leave
		// the field null, so later calls run the switch again and keep returning null.
		if ((sentenceDescription == null) && (activity != null)) {
			switch (getActivityTypeId()) {
			case 690: // deleted
				break;
			case 610: // downloaded
				break;
			case 480: { // forum created
				// The message arguments are the user link as HTML, the formatted timestamp, the
				// link and the escaped discussion name; user-supplied text is escaped because the
				// result is inserted into the page as HTML.
				AssetDiscussionActivity forumActivity = (AssetDiscussionActivity) activity;
				sentenceDescription = MessageFormat
						.format(
								WebMessages
										.getString("activity_forum_created"), new Object[] { CoreUtilities //$NON-NLS-1$
										.getUserRenderingLinkHTML(activity
												.getUser(), new StringBuilder()), getTimestampString(), forumActivity
										.getLink(),
										StringEscapeUtils.escapeHtml(forumActivity
												.getDiscussionName()) });
				break;
			}
			case 430: { // topic created
				AssetDiscussionActivity topicActivity = (AssetDiscussionActivity) activity;
				sentenceDescription = MessageFormat
						.format(
								WebMessages
										.getString("activity_topic_created"), new Object[] { CoreUtilities //$NON-NLS-1$
										.getUserRenderingLinkHTML(activity
												.getUser(), new StringBuilder()), getTimestampString(), topicActivity
										.getLink(),
										StringEscapeUtils.escapeHtml(topicActivity
												.getDiscussionName()) });
				break;
			}
			case 460: { // post created
				AssetDiscussionActivity postActivity = (AssetDiscussionActivity) activity;
				String topicName = null;
				// The quick-discussion topic has a fixed internal name, so a localized section
				// label is shown in its place; any other name is HTML-escaped.
				if ("com.ibm.ram.topic.quickDiscussion" //$NON-NLS-1$
						.equals(postActivity.getDiscussionName())) {
					topicName = WebMessages
							.getString("section_quick_discussion"); //$NON-NLS-1$
				} else {
					topicName = StringEscapeUtils
							.escapeHtml(postActivity.getDiscussionName());
				}

				sentenceDescription = MessageFormat
						.format(
								WebMessages
										.getString("activity_post_created"), new Object[] { CoreUtilities //$NON-NLS-1$
										.getUserRenderingLinkHTML(activity
												.getUser(), new StringBuilder()), getTimestampString(), postActivity
										.getLink(), topicName });

				break;
			}
			case 700: { // published
				AssetPublishActivity publishActivity = (AssetPublishActivity) activity;
				sentenceDescription = MessageFormat
						.format(
								WebMessages
										.getString("activity_publish"), new Object[] { CoreUtilities.getUserRenderingLinkHTML( //$NON-NLS-1$
										activity.getUser(), new StringBuilder()), getTimestampString(), publishActivity
										.getServer() });
				break;
			}
			case 310: // rated
			case 350: { // rated with feedback
				AssetFeedbackActivity rateActivity = (AssetFeedbackActivity) activity;
				// An empty feedback selects a pattern with no link argument; with feedback, the
				// activity's link becomes a fourth argument.
				if (UtilitiesCommon.isEmptyString(rateActivity.getFeedback())) {
					sentenceDescription = MessageFormat
							.format(
									WebMessages
											.getString("activity_rate_no_feedback"), new Object[] { CoreUtilities //$NON-NLS-1$
											.getUserRenderingLinkHTML(activity
													.getUser(), new StringBuilder()), getTimestampString(), rateActivity
											.getRating() });
				} else {
					sentenceDescription = MessageFormat
							.format(
									WebMessages
											.getString("activity_rate_feedback"), new Object[] { CoreUtilities //$NON-NLS-1$
											.getUserRenderingLinkHTML(activity
													.getUser(), new StringBuilder()), getTimestampString(), rateActivity
											.getRating(), rateActivity.getLink() });
				}
				break;
			}
			case 380: { // rated anonymously
				AssetFeedbackActivity anonRateActivity = (AssetFeedbackActivity) activity;
				if (UtilitiesCommon.isEmptyString(anonRateActivity.getFeedback())) {
					// Anonymous ratings have no user link, so the arguments start with the rating
					// and put the timestamp last; the anon message patterns must expect that
					// order.
					sentenceDescription = MessageFormat
							.format(
									WebMessages
											.getString("activity_rate_no_feedback_anon"), new Object[] { anonRateActivity //$NON-NLS-1$
											.getRating(), getTimestampString() });
				} else {
					sentenceDescription = MessageFormat
							.format(
									WebMessages
											.getString("activity_rate_feedback_anon"), new Object[] { anonRateActivity //$NON-NLS-1$
											.getRating(), anonRateActivity.getLink(), getTimestampString() });
				}
				break;
			}
			case 220: { // state changed
				AssetStateChangeActivity stateActivity = (AssetStateChangeActivity) activity;
				sentenceDescription = MessageFormat
						.format(
								WebMessages
										.getString("activity_change_state"), new Object[] { CoreUtilities //$NON-NLS-1$
										.getUserRenderingLinkHTML(activity
												.getUser(), new StringBuilder()), getTimestampString(), StringEscapeUtils
										.escapeHtml(stateActivity.getToState()) });
				break;
			}
			case 630: { // subscribed
				sentenceDescription = MessageFormat
						.format(
								WebMessages
										.getString("activity_subscribe"), new Object[] { CoreUtilities.getUserRenderingLinkHTML( //$NON-NLS-1$
										activity.getUser(), new StringBuilder()), getTimestampString() });
				break;
			}
			case 675: { // submitted
				sentenceDescription = MessageFormat
						.format(
								WebMessages
										.getString("activity_submitted"), new Object[] { CoreUtilities.getUserRenderingLinkHTML( //$NON-NLS-1$
										activity.getUser(), new StringBuilder()), getTimestampString() });
				break;
			}
			case 680: { // updated
				AssetUpdateActivity updateActivity = (AssetUpdateActivity) activity;
				// Slots 0 and 1 hold the user and timestamp, and slots from 2 onward hold one name
				// per changed section, packed without gaps.
				Object[] args = getAssetUpdateFormatArguments(updateActivity);

				// the message key depends on how many arguments are filled in
				int counter = 2;
				// Counts the filled slots to choose the pattern. For example, a change map of 0x11
				// fills slots 2 and 3, so the counter stops at 4 and the key
				// "activity_update_no_comment_4" is used. A map of 0 gives "_2", and all eight
				// bits give "_10".
				while (counter < args.length && args[counter] != null) {
					++counter;
				}
				sentenceDescription = MessageFormat
						.format(
								WebMessages.getString("activity_update_no_comment_" + counter), args); //$NON-NLS-1$
				break;
			}
			case 685: { // new version
				AssetCreateVersionActivity versionActivity = (AssetCreateVersionActivity) activity;
				sentenceDescription = MessageFormat.format(WebMessages
						.getString("activity_new_version"), new Object[] { //$NON-NLS-1$
								CoreUtilities.getUserRenderingLinkHTML(activity
										.getUser(), new StringBuilder()), getTimestampString(),
								CoreUtilities
										.getAssetRenderingLinkHTML(
												versionActivity
														.getNewVersionAssetIdentification(),
												versionActivity.getNewVersion(), new StringBuilder()) });
				break;
			}
			}
		}
		return sentenceDescription;
	}

	private Object[] getAssetUpdateFormatArguments(
			AssetUpdateActivity updateActivity) {
		// message formatting arguments
		Object[] msgParms = new Object[10];
		// The size of 10 holds the user, the timestamp and up to the eight section names tested
		// below; unused slots stay null, and the caller relies on that to count them.
		msgParms[0] = CoreUtilities.getUserRenderingLinkHTML(getUser(),
				new StringBuilder());
		msgParms[1] = getTimestampString(updateActivity.getTimestamp());

		// determine which asset section has changed
		int i = 2;
		// Each bit selects one section label, appended in the fixed order of the tests below, not
		// in bit order: for example, 0x10 (general info) comes before bit 1 (categorization).
		long changeMap = updateActivity.getChangedMap();
		if ((changeMap & 0x10L) != 0)
			msgParms[i++] = CoreMessages
					.getString("event.update.section.general.info"); //$NON-NLS-1$
		if ((changeMap & 0x20L) != 0)
			msgParms[i++] = CoreMessages
					.getString("event.update.section.version"); //$NON-NLS-1$
		if ((changeMap & 0x40L) != 0)
			msgParms[i++] = CoreMessages
					.getString("event.update.section.owners"); //$NON-NLS-1$
		if ((changeMap & 1L) != 0)
			msgParms[i++] = CoreMessages
					.getString("event.update.section.categorization"); //$NON-NLS-1$
		if ((changeMap & 2L) != 0)
			msgParms[i++] = CoreMessages
					.getString("event.update.section.related.assets"); //$NON-NLS-1$
		if ((changeMap & 4L) != 0)
			msgParms[i++] = CoreMessages.getString("event.update.section.content"); //$NON-NLS-1$
		if ((changeMap & 8L) != 0)
			msgParms[i++] = CoreMessages.getString("event.update.section.usage"); //$NON-NLS-1$
		if ((changeMap & 0x80L) != 0)
			msgParms[i++] = CoreMessages
					.getString("event.update.section.asset.permissions"); //$NON-NLS-1$
		return msgParms;
	}

	public String getDescription(Locale locale) {
		if (activity != null) {
			return activity.getDescription(locale);
		} else {
			return null;
		}
	}

	public String getLink() {
		if (activity != null) {
			return activity.getLink();
		} else {
			return null;
		}
	}

	/**
	 * Returns 0 when there is no activity, which matches no case, so the style and icon switches
	 * fall to their defaults.
	 */
	public int getActivityTypeId() {
		if (activity != null) {
			return activity.getActivityTypeId();
		} else {
			return 0;
		}
	}

	public long getActivityId() {
		if (activity != null) {
			return activity.getActivityId();
		} else {
			return 0;
		}
	}

	public String getName() {
		if (activity != null) {
			return activity.getName();
		} else {
			return null;
		}
	}

	public String getName(Locale locale) {
		if (activity != null) {
			return activity.getName(locale);
		} else {
			return null;
		}
	}

	public String getTarget() {
		if (activity != null) {
			return activity.getTarget();
		} else {
			return null;
		}
	}

	public Timestamp getTimestamp() {
		if (activity != null) {
			return activity.getTimestamp();
		} else {
			return null;
		}
	}

	/**
	 * Returns null when the activity or its timestamp is missing.
	 */
	public String getTimestampString() {
		return getTimestampString(getTimestamp());
	}

	public String getTimestampString(Timestamp timestamp) {

		if (timestamp != null) {
			// Builds a new formatter on each call, with short date and time styles in the
			// session's locale.
			DateFormat format = SimpleDateFormat.getDateTimeInstance(
					DateFormat.SHORT, DateFormat.SHORT, 
					SessionHandler.getSessionHandler().getLocale());
			// Without this, the formatter would use the JVM's default time zone instead of the
			// session's.
			format.setTimeZone(SessionHandler.getSessionHandler()
					.getTimeZone());
			return format.format(timestamp);
		} else {
			return null;
		}
	}

	public IUserInformation getUser() {
		if (activity != null) {
			return activity.getUser();
		} else {
			return null;
		}
	}

	public String getTitle() {
		if (activity != null) {
			return activity.getTitle();
		} else {
			return null;
		}
	}

	public String getTitle(Locale locale) {
		if (activity != null) {
			return activity.getTitle(locale);
		} else {
			return null;
		}
	}

	public String getIcon() {
		if (icon == null) {
			switch (getActivityTypeId()) {
			case 220: // state changed

				// Only the state-change type carries an icon, so the cast is tied to type 220.
				AssetStateChangeActivity stateActivity = (AssetStateChangeActivity) activity;
				icon = stateActivity.getIcon();
				break;
			default:
				// An empty string, not null, marks "no icon", so the value is cached and
				// getIconAvailable can test its length.
				icon = ""; //$NON-NLS-1$
				break;
			}
		}
		return icon;
	}
	
	public Boolean getIconAvailable() {
		// Relies on getIcon returning a non-null value.
		if (getIcon().length() > 0) {
			return true;
		}
		else {
			return false;
		}
	}
}
