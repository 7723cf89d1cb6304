/*
 * Models one user's star rating of an asset, with an optional text comment, as an activity. The
 * constructor reads the comment and rating from the metric record, swaps in a shared anonymous
 * user for metric type 380, and points the activity's link at the asset's ratings page. Title,
 * description and SMS text are formatted from localized patterns using the rating and the asset
 * name and version, with separate keys for anonymous ratings and for ratings with or without a
 * comment. getMyFeedDetails renders an HTML panel with the rater's image, a five-position star
 * bar, the comment, the time and, when the asset can be loaded, its average rating and rating
 * count, caching the result after the first call.
 */
package com.ibm.ram.repository.audit;

import com.ibm.ram.defaultprofile.util.Utilities;
import com.ibm.ram.internal.common.util.SessionHandler;
import com.ibm.ram.internal.jaxb.User;
import com.ibm.ram.internal.jaxb.util.JAXBLinksUtil;
import com.ibm.ram.repository.assets.AssetManager;
import com.ibm.ram.repository.assets.AssetRatings;
import com.ibm.ram.repository.assets.IAsset;
import com.ibm.ram.repository.core.CoreMessages;
import com.ibm.ram.repository.core.CoreUtilities;
import com.ibm.ram.repository.core.IRepositoryAccess;
import com.ibm.ram.repository.rest.RestUtils;
import com.ibm.ram.repository.security.IUser;
import com.ibm.ram.repository.util.EncodingUtilities;

import java.text.DateFormat;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Represents an asset rating by a user
 *
 */
public class AssetFeedbackActivity extends AbstractAssetActivity {

	/**
	 * Free-text comment from the record's string data; null or empty means a rating without
	 * comment, which selects the nocomment or no_feedback message keys.
	 */
	private String feedback;
	/**
	 * Rating taken from the record's numeric data; the int cast drops any fraction, so 4.7 becomes
	 * 4.
	 */
	private int starRating;
	private Locale titleLocale;
	
	/**
	 * Relative icon paths, turned into absolute URLs against the server base URL when rendered:
	 * filled star for the user's rating, empty star, and filled star for the average.
	 */
	private static String USER_RATING_ICON = "/theme/custom/images/icons/obj16/rate_1.gif";
	private static String NOT_RATED_ICON = "/theme/custom/images/icons/obj16/grp_rate_none.gif";
	private static String AVERAGE_RATING_ICON = "/theme/custom/images/icons/obj16/grp_rate_1.gif";
	
	public AssetFeedbackActivity(IRepositoryAccess.MetricsQueryResult r)
	{
		super(r);
		feedback = r.getStringData();
		starRating = (int)r.getNumberData();
		
		/*
		 * If this is an Anonymous User Rating, then create an IUser object
		 */
		if (r.getMetricType() == 380){
			// Type 380 records have no real rater, so the inherited user is replaced by the one
			// looked up under ram.anyuser; getMyFeedDetails reads this user's name and image for
			// every type.
			user = com.ibm.ram.repository.security.SecurityManager.getManager().getUserInfo("ram.anyuser");
		}
		
		// Set the link to be to the asset's ratings page
		StringBuilder lb = new StringBuilder( serverPath );
		lb.append( "assetDetail/ratings.faces" );
		Utilities.appendQueryParm( "guid", guid, true, lb );
		Utilities.appendQueryParm( "v", v, false, lb );
		// The t parameter carries the activity time in epoch milliseconds; timestamp is
		// dereferenced directly, so it must already be non-null here.
		Utilities.appendQueryParm( "t", String.valueOf( timestamp.getTime() ), false, lb );
		setLink( lb.toString() );

	}
	
	public String getDescription(Locale locale) {
		if (description == null || currentLocale != locale) {
			currentLocale = locale;
			if (feedback != null && feedback.length() > 0) {
				// Rating is argument {0} in both patterns; the comment, when present, is {1}.
				description =  MessageFormat.format(CoreMessages.getString("event.feedback.shortDescription.comment",locale), starRating, feedback);
			} else {
				description =  MessageFormat.format(CoreMessages.getString("event.feedback.shortDescription.nocomment",locale), starRating);
			}
		}
		return description;
	}

	public String getFeedback() {
		return feedback;
	}

	public int getRating() {
		return starRating;
	}

	public String getTitle(Locale locale) {
		if (title == null || titleLocale != locale) {
			titleLocale = locale;
			String assetNameVersion = MessageFormat.format(CoreMessages.getString("common_asset_version",locale),getAssetName(), getAssetVersion());
			// The title pattern gets the combined name-and-version string as {0} and the rating as
			// {1}.
			title =  MessageFormat.format(CoreMessages.getString("event.feedback.title",locale),assetNameVersion, this.getRating());
		}
		return title;
	}

	public String getSMSMessage(Locale locale) {
		String assetNameVersion = MessageFormat.format(CoreMessages.getString("sms_asset_version",locale),getAssetName(), getAssetVersion());
		// Anonymous patterns omit the user name, so the rating is {0}; for named raters the
		// localized user name is {0} and the rating {1}.
		if (getActivityTypeId() == 380){
			if (getFeedback() != null && getFeedback().length() > 0) {
				return MessageFormat.format(CoreMessages.getString("sms_message_rate_feedback_anon",locale), this.getRating(), assetNameVersion);
			} else {
				return MessageFormat.format(CoreMessages.getString("sms_message_rate_no_feedback_anon",locale), this.getRating(), assetNameVersion);
			}
		} else {
			String userName = getUser().getName(locale);
			if (getFeedback() != null && getFeedback().length() > 0) {
				return MessageFormat.format(CoreMessages.getString("sms_message_rate_feedback",locale), userName, this.getRating(), assetNameVersion);
			} else {
				return MessageFormat.format(CoreMessages.getString("sms_message_rate_no_feedback",locale), userName, this.getRating(), assetNameVersion);
			}
		}	
	}
	
	
	public String getMyFeedDetails(IUser iUser) {
		// Built only on the first call and cached; later calls return the same HTML even if the
		// session locale or time zone has changed.
		if (feedDetails == null) {
			// Timestamp text uses medium date and short time in the session's locale, with the
			// session's time zone applied below before formatting.
			DateFormat timeStampFormat = SimpleDateFormat.getDateTimeInstance(
					DateFormat.MEDIUM,
					DateFormat.SHORT,
					SessionHandler.getSessionHandler().getLocale() );
			
			String appPath = RestUtils.getServerBaseURL();
			
			//Retrieve the User object
			User u = RestUtils.getUser(getUser(),appPath);
			
			String iconURL = JAXBLinksUtil.createURL( appPath, u.getImageURL(), true);
			
			//Get the Asset object and the Ratings
			IAsset asset = null;
			AssetRatings assetRatings = null;
			
			// Asset and ratings are read as the ram.repositoryprocess user; if getAsset throws
			// AssetNotFoundException both stay null and the average-rating row is left out.
			try {
				IUser thisUser = com.ibm.ram.repository.security.SecurityManager.getManager().getUser("ram.repositoryprocess");
				asset = AssetManager.getInstance().getAsset(
						thisUser,
						getAssetDBID() );
				
				IUser iRepoProcUser = com.ibm.ram.repository.security.SecurityManager.getManager().getUser("ram.repositoryprocess");
				assetRatings = AssetManager.getInstance().getAssetRatings(iRepoProcUser, asset);
			} catch (IRepositoryAccess.AssetNotFoundException e) {
				//Nothing to do
			}
			timeStampFormat.setTimeZone(SessionHandler.getSessionHandler().getTimeZone());
			String timeStamp = timeStampFormat.format( getTimestamp() );
			
			StringBuilder html = new StringBuilder();
			
			html.append("<div id=\"feedDetails");
			html.append(getActivityId());
			html.append("\" class=\"eventDetailsPanel\">");
			html.append("<table border=\"0\">");
			html.append("<tbody>");
			html.append("<tr>");
			html.append("<td>");
			html.append("<table style=\"width: 100%; table-layout: fixed;\">");
			html.append("<tbody>");
			html.append("<tr>");
			html.append("<td width=\"66px\" valign=\"top\">");
			html.append("<div style=\"overflow: hidden; width: 70px;\">");
			html.append("<img height=\"64\" width=\"64\" alt=\"");
			// The user name is HTML-encoded before being placed in the alt attribute, as the
			// feedback text is further down.
			html.append(EncodingUtilities.htmlEncodeString(getUser().getName()));
			html.append("\" src=\"");
			html.append(iconURL);
			html.append("\">");
			html.append("</div>");													
			html.append("</td>");
			html.append("<td valign=\"top\" style=\"padding-bottom: 32px;\">");
			html.append("<table style=\"width: 100%; table-layout: fixed;\">");
			html.append("<tbody>");
			html.append("<tr>");
			html.append("<td>");														
			html.append("<span style=\"padding-bottom: 5px; vertical-align: middle;\">");
			
			// Draws getRating() filled icons, then empty ones up to position 5; rating 3 gives
			// three filled and two empty, while a rating above 5 gives only filled icons.
			for(int i = 1; i <= getRating(); i++) {
				html.append("<img src=\"");
				html.append(JAXBLinksUtil.createURL(appPath, USER_RATING_ICON, true));
				html.append("\">");
			}
			
			for(int i = getRating()+1; i <= 5; i++) {
				html.append("<img src=\"");
				html.append(JAXBLinksUtil.createURL(appPath, NOT_RATED_ICON, true));
				html.append("\">");
			}
			
			html.append("</span>");
			html.append("</td>");
			html.append("</tr>");
			html.append("<tr>");
			html.append("<td style=\"padding-bottom: 10px;\">");														
			html.append("<span>");
			
			// Anonymous ratings show a fixed localized name instead of a rendered link to the
			// user.
			if(getActivityTypeId() == 380) {
				html.append(CoreMessages.getString("anonymous_user_name_single"));
			} else {
				CoreUtilities.getUserRenderingLinkHTML(getUser(),html);
			}
			
			html.append("</span>");
			html.append("</td>");
			html.append("</tr>");
			html.append("<tr>");
			html.append("<td style=\"padding-bottom: 8px;\">");														
			
			// The comment sits in a pre element so its line breaks and spacing are kept.
			if(getFeedback() != null && getFeedback().length() > 0)
			{
				html.append("<span><pre class=\"collaborationComment\" style=\"display: inline;\">");
				html.append(EncodingUtilities.htmlEncodeString(getFeedback()));
				html.append("</pre></span>");
			}	
			
			html.append("</td>");
			html.append("</tr>");
			html.append("<tr>");
			html.append("<td>");													
			html.append("<span class=\"deemphasized\">");	
			html.append(timeStamp);
			html.append("</span>");
			html.append("</td>");
			html.append("</tr>");
			html.append("</tbody>");
			html.append("</table>");
			html.append("</td>");
			html.append("</tr>");
			html.append("</tbody>");
			html.append("</table>");
			html.append("</td>");
			html.append("</tr>");
			if(asset != null) {
				html.append("<tr>");
				html.append("<td>");									
				html.append("<span style=\"padding-right: 5px; vertical-align: middle;\">");
				html.append(CoreMessages.getString("feed_activity_rating_average"));
				html.append("</span>");
				html.append("<span style=\"padding-right: 5px; vertical-align: middle;\">");
					
				// With an average such as 3.6 the first loop draws filled icons for 1, 2 and 3 (4
				// exceeds 3.6), and the second starts at floor(3.6)+1 = 4, drawing two empty ones,
				// so the bar totals five.
				for(int i = 1; i <= asset.getAvgRating(); i++) {
					html.append("<img src=\"");
					html.append(JAXBLinksUtil.createURL(appPath, AVERAGE_RATING_ICON, true));
					html.append("\">");
				}
				
				for(double i = Math.floor(asset.getAvgRating())+1; i <= 5; i++) {
					html.append("<img src=\"");
					html.append(JAXBLinksUtil.createURL(appPath, NOT_RATED_ICON, true));
					html.append("\">");
				}
				
				html.append("</span>");
				
				// The rating count comes from the ratings fetched alongside the asset above.
				html.append(MessageFormat.format(CoreMessages.getString("feed_activity_rating_count"), assetRatings.getRatingCount()));
				html.append("</td>");
				html.append("</tr>");
			}
			html.append("</tbody>");
			html.append("</table>");
			html.append("</div>");
			
			feedDetails = html.toString();		
		}
		return feedDetails;
	}
}
