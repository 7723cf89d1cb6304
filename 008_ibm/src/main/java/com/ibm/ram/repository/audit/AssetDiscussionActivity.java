/*
 * Turns one recorded asset discussion event into feed output: a link to the matching discussion
 * page, a localized title and description, a short SMS text and an HTML detail panel for post
 * events. The activity type id picks the branch everywhere: 430–432 are topic events, 460–462 post
 * events and 480–482 forum events, each labelled created, updated and deleted in the code's
 * comments. Ids and names come from the record's number data, its "|"-separated long string data
 * and its string data. Title and description look up live topics, posts and forums through a
 * ProblemService and fall back to the stored name when a lookup fails. Results are cached in
 * inherited fields, and makeComposite lets one instance render a group of post activities
 * together.
 */
package com.ibm.ram.repository.audit;

import com.ibm.ram.common.emf.ManagementStyle;
import com.ibm.ram.defaultprofile.util.Utilities;
import com.ibm.ram.internal.common.util.SessionHandler;
import com.ibm.ram.internal.jaxb.User;
import com.ibm.ram.internal.jaxb.util.JAXBLinksUtil;
import com.ibm.ram.problems.Forum;
import com.ibm.ram.problems.Post;
import com.ibm.ram.problems.ProblemService;
import com.ibm.ram.problems.ProblemServiceFactory;
import com.ibm.ram.problems.Topic;
import com.ibm.ram.repository.core.CoreMessages;
import com.ibm.ram.repository.core.CoreUtilities;
import com.ibm.ram.repository.core.IRepositoryAccess;
import com.ibm.ram.repository.rest.RestUtils;
import com.ibm.ram.repository.security.IUser;
import com.ibm.ram.repository.util.EncodingUtilities;

import java.text.DateFormat;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class AssetDiscussionActivity extends AbstractAssetActivity{

	/**
	 * Set only by makeComposite; once true, getMyFeedDetails and getNumberOfPosts work from
	 * postActivityList instead of this single activity.
	 */
	private boolean isComposite = false;	
	/**
	 * Null until makeComposite stores the grouped activities; makeComposite takes a raw List, so
	 * the element type is not checked when it is stored.
	 */
	private List<AssetDiscussionActivity> postActivityList;
	/**
	 * Locale the cached description was built for; getDescription compares it by reference, so an
	 * equal but distinct Locale instance also triggers a rebuild.
	 */
	private Locale descriptionLocale;
	
	public AssetDiscussionActivity(IRepositoryAccess.MetricsQueryResult activity) {		
		super(activity);
		// Clearing the link makes the first getLink call build it from this activity's data.
		link = null;
	}
	
	/**
	 * Community-managed assets use the community pages; every other management style uses the
	 * assetDetail pages.
	 */
	private String getDiscussionTopicPath(){
		if (getAssetStyle() != ManagementStyle.COMMUNITY_LITERAL){
			return "assetDetail/discussionTopic.faces";
		} 
		return "community/discussionTopic.faces";
	}

	private String getDiscussionForumPath(){
		if (getAssetStyle() != ManagementStyle.COMMUNITY_LITERAL){
			return "assetDetail/discussionForum.faces";
		} 
		return "community/discussionForum.faces";
	}

	/**
	 * Builds the URL once from serverPath, a page path and query parameters, then keeps it through
	 * setLink; unknown activity types produce an empty string. The true flag is passed only for
	 * the first parameter appended after the path.
	 */
	@Override
	public String getLink() {		
		// cache the link
		if (link == null) {
			StringBuilder lb = new StringBuilder(serverPath);
			
			// post activities (create, update, delete)
			if (getActivityTypeId() == 460 || 
				getActivityTypeId() == 461 || 
				getActivityTypeId() == 462) {					
				// Quick discussion posts are identified by the reserved stored name and link to
				// the asset's forums page with only guid and v, not to a single topic.
				if ("com.ibm.ram.topic.quickDiscussion".equals(getDiscussionName())){
					// quick discussions
					lb.append("assetDetail/forums.faces");
					Utilities.appendQueryParm("guid", guid, true, lb);
					Utilities.appendQueryParm("v", v, false, lb);
				} else {
					// forum discussions	
					long post = getNumberData(); 
					// The topic id is the first "|"-separated field of the long string data, e.g.
					// "57|12" gives 57. A null, empty or non-numeric value falls back to -1, which
					// still goes into the link.
					int tid = -1;
					try {
						tid = Integer.parseInt(getLongStringData().split("[|]")[0]);
					}
					catch (Exception e){
						tid = -1;
					}			
					lb.append(getDiscussionTopicPath());
					Utilities.appendQueryParm("guid", guid, true, lb);
					Utilities.appendQueryParm("v", v, false, lb);
					Utilities.appendQueryParm("tid", String.valueOf(tid), false, lb);
					Utilities.appendQueryParm("post", post, false, lb);
					// The event time in milliseconds goes into the t parameter.
					Utilities.appendQueryParm("t", this.timestamp.getTime(), false, lb);
				}
			} 
			// topic activities (create, update, delete)
			else if (getActivityTypeId() == 430 || 
					 getActivityTypeId() == 431 || 
					 getActivityTypeId() == 432) {
				// For topic events the number data holds the topic id itself, whereas for post
				// events it holds the post id.
				long tid = getNumberData();
				lb.append(getDiscussionTopicPath());
				Utilities.appendQueryParm("guid", guid, true, lb);
				Utilities.appendQueryParm("v", v, false, lb);				
				Utilities.appendQueryParm("tid", String.valueOf(tid), false, lb);
				Utilities.appendQueryParm("t", this.timestamp.getTime(), false, lb);
			} 
			// forum activities (create, update, delete)
			else if (getActivityTypeId() == 480 || 
					 getActivityTypeId() == 481 || 
					 getActivityTypeId() == 482) {
				// For forum events the number data holds the forum id, sent as fid.
				long forumId = getNumberData();
				lb.append(getDiscussionForumPath());
				Utilities.appendQueryParm("guid", guid, true, lb);
				Utilities.appendQueryParm("v", v, false, lb);
				Utilities.appendQueryParm("fid", forumId, false, lb);		
				Utilities.appendQueryParm("t", this.timestamp.getTime(), false, lb);
			} else {
				// void link
				lb = new StringBuilder("");
			}
			// The result is stored even when empty, so later calls reuse it.
			setLink(lb.toString());
		}
		return link;
	}
	
	@Override
	public String getDescription(Locale locale) {
		ProblemService fProblemService;
		String topicDescription;
		String postText;
		long id;
		String topicTitle;
		String forumTitle;
		long postId;
		if (description == null || descriptionLocale != locale) {
			// The locale is recorded before the switch, so a case that throws still marks the
			// locale as current.
			descriptionLocale = locale;
			switch (this.activityTypeId) {

			// topic created
			case 430:
				// Each case creates its own ProblemService instance rather than sharing one.
				fProblemService = ProblemServiceFactory.soleInstance
						.createProblemService();
				id = this.getNumberData();
				topicDescription = null;
				topicTitle = null;
				forumTitle = null;
				try {
					// fetchTopicById takes an int, so the long number data is narrowed before the
					// lookup.
					Topic topic = fProblemService.fetchTopicById((int) id,
							false);
					topicDescription = topic.getDescription();
					topicTitle = topic.getTitle();
					forumTitle = topic.getForum().getTitle();
					this.description = MessageFormat.format(CoreMessages
							.getString(
									"event.discussion.topic.shortDescriptionDetailed",
									locale), forumTitle, topicTitle,
							topicDescription);
				} catch (Exception e) {
					// Any failure in the lookup chain, such as a missing topic or forum, falls
					// back to the short message built only from the stored discussion name.
					this.description = MessageFormat.format(CoreMessages
							.getString(
									"event.discussion.topic.shortDescription",
									locale), this.getDiscussionName());
				}
				break;
			// topic updated
			case 431:
				fProblemService = ProblemServiceFactory.soleInstance
						.createProblemService();
				id = this.getNumberData();
				topicDescription = null;
				topicTitle = null;
				forumTitle = null;
				try {
					Topic topic = fProblemService.fetchTopicById((int) id,
							false);
					topicDescription = topic.getDescription();
					topicTitle = topic.getTitle();
					forumTitle = topic.getForum().getTitle();
					this.description = MessageFormat.format(CoreMessages
							.getString(
									"event.discussion.topic.update.shortDescriptionDetailed",
									locale), forumTitle, topicTitle,
							topicDescription);
				} catch (Exception e) {
					this.description = MessageFormat.format(CoreMessages
							.getString(
									"event.discussion.topic.update.shortDescription",
									locale), this.getDiscussionName());
				}
				break;
			// topic deleted
			case 432:
				fProblemService = ProblemServiceFactory.soleInstance
						.createProblemService();
				// The forum id is the second "|" field, e.g. "57|12" gives 12. This parse sits
				// outside the try, so long string data without a numeric second field raises an
				// exception out of getDescription.
				int forumId = Integer.parseInt(this.getLongStringData().split(
						"[|]")[1]);
				try {
					Forum forum = fProblemService.fetchForumById(forumId, false);
					this.description = MessageFormat.format(CoreMessages
							.getString(
									"event.discussion.topic.delete.shortDescriptionDetailed",
									locale), forum.getTitle(), this.getDiscussionName());
				} catch (Exception e) {
					this.description = MessageFormat.format(CoreMessages
							.getString(
									"event.discussion.topic.delete.shortDescription",
									locale), this.getDiscussionName());
				}
				break;
			// post created
			case 460:
				fProblemService = ProblemServiceFactory.soleInstance
						.createProblemService();
				postId = getNumberData();
				postText = "";
				topicTitle = null;
				forumTitle = null;
				// A post counts as a quick discussion when both its topic and forum titles equal
				// the reserved names. If the lookup fails, the stored discussion name alone
				// decides.
				boolean isQuickDiscussion = false;
				try {
					Post post = fProblemService.fetchPostById(postId);
					postText = post.getDescription();
					topicTitle = post.getTopic().getTitle();
					forumTitle = post.getTopic().getForum().getTitle();
					if ("com.ibm.ram.topic.quickDiscussion".equals(topicTitle)
							&& "com.ibm.ram.forum.quickDiscussion"
									.equals(forumTitle)) {
						isQuickDiscussion = true;
					}

				} catch (Exception e) {
					if ("com.ibm.ram.topic.quickDiscussion".equals(this
							.getDiscussionName())) {
						isQuickDiscussion = true;
					}
				}
				if (!isQuickDiscussion) {
					// The detailed text needs all three values. When fetchPostById throws, both
					// titles stay null, so the short text is used with the localized "post not
					// found" message as its argument.
					if (topicTitle != null && forumTitle != null
							&& postText != null) {
						this.description = MessageFormat.format(CoreMessages
								.getString(
										"event.discussion.post.shortDescriptionDetailed",
										locale), forumTitle, topicTitle,
								postText);
					} else {
						this.description = MessageFormat
								.format(
										CoreMessages
												.getString(
														"event.discussion.post.shortDescription",
														locale),
										CoreMessages
												.getString("feed.post_not_found", locale));
					}
				} else {
					// Quick discussion text shows only the post body, which stays "" when the
					// lookup failed.
					this.description = MessageFormat.format(CoreMessages.getString(
							"event.quickdiscussion.post.shortDescription", locale),
							postText);
				}
				break;
			// post updated
			case 461:
				fProblemService = ProblemServiceFactory.soleInstance
						.createProblemService();
				postId = getNumberData();
				postText = "";
				topicTitle = null;
				forumTitle = null;
				// Same rules as the post-created case, but the update message keys are used.
				boolean isQuickDiscussionUpdate = false;
				try {
					Post post = fProblemService.fetchPostById(postId);
					postText = post.getDescription();
					topicTitle = post.getTopic().getTitle();
					forumTitle = post.getTopic().getForum().getTitle();
					if ("com.ibm.ram.topic.quickDiscussion".equals(topicTitle)
							&& "com.ibm.ram.forum.quickDiscussion"
									.equals(forumTitle)) {
						isQuickDiscussionUpdate = true;
					}

				} catch (Exception e) {
					if ("com.ibm.ram.topic.quickDiscussion".equals(this
							.getDiscussionName())) {
						isQuickDiscussionUpdate = true;
					}
				}
				if (!isQuickDiscussionUpdate) {
					if (topicTitle != null && forumTitle != null
							&& postText != null) {
						this.description = MessageFormat.format(CoreMessages
								.getString(
										"event.discussion.post.update.shortDescriptionDetailed",
										locale), forumTitle, topicTitle,
								postText);
					} else {
						this.description = MessageFormat
								.format(
										CoreMessages
												.getString(
														"event.discussion.post.update.shortDescription",
														locale),
										CoreMessages
												.getString("feed.post_not_found", locale));
					}
				} else {
					this.description = MessageFormat.format(CoreMessages.getString(
							"event.quickdiscussion.post.update.shortDescription",
							locale), postText);
				}
				break;

			// post deleted
			case 462:
				// The deleted post cannot be fetched, so its topic is found from the first "|"
				// field of the long string data; any failure leaves both titles null.
				int tid;
				fProblemService = ProblemServiceFactory.soleInstance
						.createProblemService();
				topicTitle = null;
				forumTitle = null;
				try {
					tid = Integer.parseInt(this.getLongStringData().split(
							"[|]")[0]);
					Topic topic = fProblemService.fetchTopicById(tid, false);
					topicTitle = topic.getTitle();
					forumTitle = topic.getForum().getTitle();
				} catch (Exception e) {
				}
				// Here the quick discussion check uses only the stored name, because no post
				// object is available.
				if (!"com.ibm.ram.topic.quickDiscussion".equals(this
						.getDiscussionName())) {
					if (forumTitle != null && topicTitle != null) {
						this.description = MessageFormat
								.format(
										CoreMessages
												.getString(
														"event.discussion.post.delete.shortDescriptionDetailed",
														locale), forumTitle,
										topicTitle);
					} else {
						// Without both titles the delete message is used as is, with no arguments.
						this.description = CoreMessages.getString(
								"event.discussion.post.delete.shortDescription",
								locale);
					}
				} else {
					this.description = CoreMessages.getString(
							"event.quickdiscussion.post.delete.shortDescription",
							locale);
				}
				break;

			// forum created
			case 480:
				// Forum events use only the stored name and do no lookup.
				this.description = MessageFormat.format(CoreMessages
						.getString("event.discussion.category.shortDescription",
								locale), this.getDiscussionName());
				break;

			// forum updated
			case 481:
				this.description = MessageFormat.format(CoreMessages
						.getString(
								"event.discussion.category.update.shortDescription",
								locale), this.getDiscussionName());
				// For forum updates the long string data is decoded as XML into a map. A rename
				// appends the rename submessage with the value stored under RENAMED_KEY; otherwise
				// ASSOCIATE_KEY appends the linked text when its value is Boolean.TRUE and the
				// unlinked text for any other value.
				Map<String, ?> map = com.ibm.ram.internal.common.util.Utilities
						.decodeXML(getLongStringData());
				if (map.containsKey("RENAMED_KEY")) {
					this.description = this.description
							+ " "
							+ MessageFormat
									.format(
											CoreMessages
													.getString("event.discussion.rename.submessage", locale),
											map
													.get("RENAMED_KEY"));
				} else if (map.containsKey("ASSOCIATE_KEY")) {
					if (Boolean.TRUE.equals(map
							.get("ASSOCIATE_KEY"))) {
						this.description = this.description
								+ " "
								+ CoreMessages
										.getString("event.discussion.forum.linked.submessage", locale);
					} else {
						this.description = this.description
								+ " "
								+ CoreMessages
										.getString("event.discussion.forum.unlinked.submessage", locale);
					}
				}
				break;

			// forum deleted
			case 482:
				this.description = MessageFormat.format(CoreMessages
						.getString("event.discussion.category.delete.shortDescription",
								locale), this.getDiscussionName());
				break;

			}
		}
		return description;
	}

	@Override
	public String getSMSMessage(Locale locale) {
		// The user name is computed for every type, although only the post cases use it.
		String userName = this.getUser().getName(locale);
		String assetNameAndVersion = MessageFormat.format(CoreMessages.getString(
				"sms_asset_version", locale), this.getAssetName(), this
				.getAssetVersion());
		// Every post event uses the quick discussion texts whatever its topic; topic events and
		// any other type return null.
		switch (this.activityTypeId) {
		case 480:
			return MessageFormat.format(CoreMessages.getString(
					"sms_message_lifecycle_forum_created", locale), this
					.getDiscussionName(), assetNameAndVersion);
		case 481: {
			return MessageFormat.format(CoreMessages.getString(
					"sms_message_lifecycle_forum_updated", locale), this
					.getDiscussionName(), assetNameAndVersion);
		}
		case 482: {
			return MessageFormat.format(CoreMessages.getString(
					"sms_message_lifecycle_forum_deleted", locale), this
					.getDiscussionName(), assetNameAndVersion);
		}
		case 460: {
			return MessageFormat.format(CoreMessages.getString(
					"sms_message_lifecycle_forum_quick_discussion_created",
					locale), userName, assetNameAndVersion);
		}
		case 461: {
			return MessageFormat.format(CoreMessages.getString(
					"sms_message_lifecycle_forum_quick_discussion_updated",
					locale), userName, assetNameAndVersion);
		}
		case 462: {
			return MessageFormat.format(CoreMessages.getString(
					"sms_message_lifecycle_forum_quick_discussion_deleted",
					locale), userName, assetNameAndVersion);
		}
		}
		return null;
	}

	@Override
	public String getMyFeedDetails(IUser iUser) {
			
		if (feedDetails == null){
			boolean hasQuickPost =  false;
			List<AssetDiscussionActivity> postActivities = null;
			// Uses a medium date with a short time in the session's locale and time zone.
			DateFormat format = SimpleDateFormat.getDateTimeInstance(SimpleDateFormat.MEDIUM,
			SimpleDateFormat.SHORT, SessionHandler.getSessionHandler().getLocale());
			
			format.setTimeZone(SessionHandler.getSessionHandler().getTimeZone());
			// A single activity is wrapped in a one-element list so the same loop renders both
			// cases.
			if (isComposite()){
				// if composite, iterate through list
				postActivities = this.postActivityList;
			} else{ 
				// if not composite, create a new list and add itself;
				postActivities = new ArrayList<AssetDiscussionActivity>();
				postActivities.add(this);				
			}
			StringBuilder html = new StringBuilder();	
			
			// The panel id carries the activity id so each feed entry's panel is distinct.
			html.append("<div id=\"feedDetails");
			html.append(getActivityId());
			html.append("\"");	
			html.append(" class=\"eventDetailsPanel\">");
			html.append("<table border=\"0\" width=\"100%\">");
			html.append("<tbody>");
			html.append("<tr>");
			html.append("<td>");		
			html.append("<table>");
			html.append("<tbody>");
		
			String serverRequestPath = RestUtils.getServerBaseURL();
			ProblemService fProblemService = ProblemServiceFactory
			.soleInstance.createProblemService();

			// Walks the list from last to first, so the activities appear in reverse list order
			// and index 0 is the bottom row.
			for (int i = postActivities.size() - 1; i >= 0; i--) {
				AssetDiscussionActivity activity = postActivities.get(i);
				
			    // The switch reads this instance's type, not each grouped activity's type, so the
			    // group is rendered according to the first activity's type.
			    switch (this.activityTypeId) {
			    // post created or updated
			    case 460:
			    case 461: {
					hasQuickPost = true;
					long postId = activity.getNumberData();
					String postComment = null;
					// A missing post leaves postComment null, which later shows the "quick post
					// deleted" placeholder instead of text.
					try {
						Post post = fProblemService.fetchPostById(postId);
						postComment = post.getDescription();
					} catch (Exception e) {
						postComment = null;
					}
					// The avatar URL comes from the REST view of the acting user and is resolved
					// against the server base URL.
					User userForIcon = RestUtils.getUser(activity.getUser(), serverRequestPath);
					String iconURL = JAXBLinksUtil.createURL(serverRequestPath, userForIcon.getImageURL(), true);
					String eventTime = format.format(activity.getTimestamp());
					
					html.append("<tr>");
					html.append("<td width=\"66px\" valign=\"top\"");
					// Rows above the last one get extra bottom padding to separate entries; the
					// last row (i == 0) gets less.
					if (i > 0){
						html.append(" style=\"padding-bottom: 26px;\"");
					} else {
						html.append(" style=\"padding-bottom: 13px;\"");
					}
					html.append(">");
					html.append("<div style=\"overflow: hidden; width: 70px;\">");
					html.append("<img height=\"64\" width=\"64\" alt=\"");
					// The user name and post text are HTML-encoded before insertion; the formatted
					// time is inserted as is.
					html.append(EncodingUtilities.htmlEncodeString(activity.getUser().getName()));
					html.append("\" src=\"");
					html.append(iconURL);
					html.append("\">");
					html.append("</div>");
					html.append("</td>");
					html.append("<td valign=\"top\">");
					html.append("<table style=\"width: 100%; table-layout: fixed;\">");
					html.append("<tbody>");
					html.append("<tr>");
					html.append("<td style=\"padding-bottom: 10px;\">");
					html.append("<span>");
					CoreUtilities.getUserRenderingLinkHTML(activity.getUser(), html);
				    html.append("</span>");
					html.append("</td>");
					html.append("</tr>");				
					html.append("<tr>");
					html.append("<td style=\"padding-bottom: 8px;\">");
					html.append("<span><pre class=\"collaborationComment\" style=\"display: inline\">");
					if (postComment != null && postComment.length() > 0) {
						html.append(EncodingUtilities.htmlEncodeString(postComment));
					} else {
						html.append("<span style=\"font-style: italic\">");
						html.append(CoreMessages.getString("feed_activity_asset_quickpost_deleted"));
						html.append("</span>");
					}
					html.append("</pre></span>");
					html.append("</td>");
					html.append("</tr>");
					html.append("<tr>");
					// Only the bottom row's time cell has no padding, so the panel ends flush.
					if (i > 0){
						html.append("<td style=\"padding-bottom: 26px;\">");
					} else {
						html.append("<td>");
					}
					html.append("<span class=\"deemphasized\">");
					html.append(eventTime);
					html.append("</span>");
					html.append("</td>");
					html.append("</tr>");
					html.append("</tbody>");
					html.append("</table>");
					html.append("</td>");
					html.append("</tr>");
				    break;
			    }	
			    }
			}

			html.append("</tbody>");
			html.append("</table>");
			html.append("</td>");
			html.append("</tr>");
		    html.append("</tbody>");
			html.append("</table>");
			html.append("</div>");
			
			if (hasQuickPost){
				feedDetails = html.toString();
			}
		}
		return feedDetails;
	}
	
	@Override
	public String getTitle(Locale locale) {
		if (title == null || currentLocale != locale) {
			currentLocale = locale;
			ProblemService fProblemService = ProblemServiceFactory
					.soleInstance.createProblemService();
			long id = getNumberData();
			String discussionTitle = getDiscussionName();
			String assetNameAndVersion = MessageFormat.format(CoreMessages
					.getString("common_asset_version", locale),
					this.getAssetName(), this.getAssetVersion());
			switch (this.activityTypeId) {
			// topic created
			case 430:
				try {
					// A failed lookup is ignored and the stored name is kept as the title
					// argument.
					Topic topic = fProblemService.fetchTopicById((int) id,
							false);
					discussionTitle = topic.getTitle();
				} catch (Exception e) {
				}
				this.title = MessageFormat.format(CoreMessages.getString(
						"event.discussion.topic.title", locale),
						assetNameAndVersion, discussionTitle);
				break;
			// topic updated
			case 431:
				try {
					Topic topic = fProblemService.fetchTopicById((int) id,
							false);
					discussionTitle = topic.getTitle();
				} catch (Exception e) {
				}
				this.title = MessageFormat.format(CoreMessages.getString(
						"event.discussion.topic.update.title", locale),
						assetNameAndVersion, discussionTitle);
				break;
			// topic deleted
			case 432:
				// For deleted topics the stored name is the only title available.
				this.title = MessageFormat.format(CoreMessages.getString(
						"event.discussion.topic.delete.title", locale),
						assetNameAndVersion, discussionTitle);
				break;
			// post created
			case 460:
				try {
					Post post = fProblemService.fetchPostById(id);
					discussionTitle = post.getTopic().getTitle();
				} catch (Exception e) {
				}
				// For post creation the quick discussion check uses the fetched topic title when
				// the lookup worked, otherwise the stored name.
				if ("com.ibm.ram.topic.quickDiscussion"
						.equals(discussionTitle)) {
					this.title = MessageFormat.format(CoreMessages.getString(
							"event.quickdiscussion.post.title", locale),
							assetNameAndVersion);

				} else {
					this.title = MessageFormat.format(CoreMessages.getString(
							"event.discussion.post.title", locale),
							assetNameAndVersion, discussionTitle);
				}
				break;
			// post updated
			case 461:
				try {
					Post post = fProblemService.fetchPostById(id);
					discussionTitle = post.getTopic().getTitle();
				} catch (Exception e) {
				}
				// For updates the check uses only the stored name; the fetched topic title is used
				// only as the message argument.
				if ("com.ibm.ram.topic.quickDiscussion"
						.equals(this.getDiscussionName())) {
					this.title = MessageFormat.format(CoreMessages
							.getString(
									"event.quickdiscussion.post.update.title",
									locale), assetNameAndVersion);
				} else {
					this.title = MessageFormat.format(CoreMessages.getString(
							"event.discussion.post.update.title", locale),
							assetNameAndVersion, discussionTitle);
				}
				break;
			// post deleted
			case 462:
				// The topic id is the first "|" field of the long string data, as in
				// getDescription; any failure keeps the stored name.
				try {
					int tid = Integer.parseInt(this.getLongStringData().split(
							"[|]")[0]);
					Topic topic = fProblemService.fetchTopicById(tid, false);
					discussionTitle = topic.getTitle();
				} catch (Exception e) {
				}
				if ("com.ibm.ram.topic.quickDiscussion"
						.equals(this.getDiscussionName())) {
					this.title = MessageFormat.format(CoreMessages
							.getString(
									"event.quickdiscussion.post.delete.title",
									locale), assetNameAndVersion);
				} else {
					this.title = MessageFormat.format(CoreMessages.getString(
							"event.discussion.post.delete.title", locale),
							assetNameAndVersion, discussionTitle);
				}
				break;
			// forum created
			case 480:
				// Forum titles use the stored name without any lookup.
				this.title = MessageFormat.format(CoreMessages.getString(
						"event.discussion.category.title", locale),
						assetNameAndVersion, discussionTitle);
				break;
			// forum updated
			case 481:
				this.title = MessageFormat.format(CoreMessages.getString(
						"event.discussion.category.update.title", locale),
						assetNameAndVersion, discussionTitle);
				break;
			// forum deleted
			case 482:
				this.title = MessageFormat.format(CoreMessages.getString(
						"event.discussion.category.delete.title", locale),
						assetNameAndVersion, discussionTitle);
				break;
			}
		}
		return title;
	}


	/**
	 * The discussion name is the record's string data, compared against the reserved quick
	 * discussion name throughout this class.
	 */
	public String getDiscussionName(){
		return getStringData();		
	}	

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * The value set here is returned by getDescription only while descriptionLocale is the same
	 * object as the requested locale. descriptionLocale is null until the first getDescription
	 * call, so that first call with a non-null locale rebuilds the description.
	 */
	public void setDescription(String description) {
		this.description = description;
	}

	@Override
	public boolean isComposite() {
		return isComposite;
	}

	@Override
	public void makeComposite(List postActivities) {
		isComposite = true;
		this.postActivityList = postActivities;
		// need to regenerate some data
		feedDetails = null;			
	}
	
	/**
	 * Returns the group size for a composite with a list, otherwise 1, so a composite given a null
	 * list still counts as one post.
	 */
	public int getNumberOfPosts(){
		if (isComposite && postActivityList != null){
			return postActivityList.size();
		}
		return 1;
	}

	@Override
	public long getTimeForFeedEventsToBeGrouped() {
		// five days in milliseconds
		return 432000000L;
	}
}
