package com.ibm.ram.repository.audit;

import com.ibm.ram.defaultprofile.util.Utilities;
import com.ibm.ram.problems.util.ProblemsUtil;
import com.ibm.ram.repository.core.CoreMessages;
import com.ibm.ram.repository.core.IRepositoryAccess;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Locale;

/**
 * Holds information about an activity performed in the discussion forum
 */
public class AssetDiscussionActivity extends AbstractAssetActivity {
	
	/**
	 * stringData is the discussion object's name. For comments, longString starts with the topic
	 * id followed by '|'. numberData holds the post, topic or forum id, depending on the activity
	 * type.
	 */
	private String stringData;
	private String longString;
	private long numberData;

	/**
	 * Create a new AssetDiscussionActivity
	 * 
	 * @param result
	 */
	public AssetDiscussionActivity(IRepositoryAccess.MetricsQueryResult result) {
		super(result);
		// Clearing the link here makes getLink build it from this activity's own data on the first
		// call.
		link = null;
		stringData = result.getStringData();
		longString = result.getLongStringData();
		numberData = result.getNumberData();	
	}
	

	/**
	 * Get the URL for this activity
	 */
	public String getLink() {
		// The link is built once and then reused. Types outside the nine discussion types store an
		// empty string rather than null.
		if (link == null) {
			StringBuffer lb = new StringBuffer(serverPath);
			// link will be a discussion link
				if (this.getActivityTypeId() == 460 || this.getActivityTypeId() == 461 || this.getActivityTypeId() == 462) {
					// comment
					long post = numberData;
					// If the topic id is missing, not a number, or longString is null, tid stays
					// -1 and the post link is still built.
					int topicId = -1;
					try{
						// The brackets make '|' a literal character, not regex alternation. For
						// example, "57|text" gives topic id 57.
						topicId = Integer.parseInt(longString.split("[|]")[0]);
					}catch(Exception e){
						//does nothing.
					}
					lb.append("assetDetail/discussionPost.faces");
					Utilities.appendQueryParm("guid", guid, true, lb);
					Utilities.appendQueryParm("v", v, false, lb);
					Utilities.appendQueryParm("tid", topicId, false, lb);
					Utilities.appendQueryParm("post", post, false, lb);			
					// t carries the activity timestamp in milliseconds since the epoch.
					Utilities.appendQueryParm("t", String.valueOf(timestamp.getTime()), false, lb);
				} else if (this.getActivityTypeId() == 430 || this.getActivityTypeId() == 431 || this.getActivityTypeId() == 432) {
					// topic
					long tid = numberData;
					lb.append("assetDetail/discussionTopic.faces");
					Utilities.appendQueryParm("guid", guid, true, lb);
					Utilities.appendQueryParm("v", v, false, lb);	
					Utilities.appendQueryParm("tid", String.valueOf(tid), false, lb);
					Utilities.appendQueryParm("t", String.valueOf(timestamp.getTime()), false, lb);
				} else if (this.getActivityTypeId() == 480 || this.getActivityTypeId() == 481 || this.getActivityTypeId() == 482) {
					// category
					long forumId = numberData; //a discussion category is a forum
					lb.append("assetDetail/discussionForum.faces");
					Utilities.appendQueryParm("guid", guid, true, lb);
					Utilities.appendQueryParm("v", v, false, lb);	
					Utilities.appendQueryParm("fid", forumId, false, lb);
					Utilities.appendQueryParm("t", String.valueOf(timestamp.getTime()), false, lb);
				} else {
					// not a valid discussion activity
					lb = new StringBuffer("");
				}
			setLink(lb.toString());
		}
		return link;
	}
	
	
	/*
	 * @see com.ibm.ram.repository.audit.Activity#getDescription(java.util.Locale)
	 */
	public String getDescription(Locale locale) {
		// The cache compares locales by reference, so an equal Locale that is a different instance
		// rebuilds the text. currentLocale is shared with getTitle, so this check reflects
		// whichever of the two methods ran last. Other type ids leave description unchanged, which
		// is null on the first call.
		if (description == null || currentLocale != locale) {
			currentLocale = locale;
			switch (activityTypeId) {
			case 430: { //post a new topic
				description = MessageFormat.format(CoreMessages.getString("event.discussion.topic.shortDescription", locale), stringData); //$NON-NLS-1$
				break;
			}
			case 431: { //update a topic
				description = MessageFormat.format(CoreMessages.getString("event.discussion.topic.update.shortDescription", locale), stringData); //$NON-NLS-1$
				break;
			}
			case 432: { //delete a topic
				description = MessageFormat.format(CoreMessages.getString("event.discussion.topic.delete.shortDescription", locale), stringData); //$NON-NLS-1$
				break;
			}
			case 460: { //post a new comment
				description = MessageFormat.format(CoreMessages.getString("event.discussion.post.shortDescription", locale), stringData); //$NON-NLS-1$
				break;
			}
			case 461: { //update a comment
				description = MessageFormat.format(CoreMessages.getString("event.discussion.post.update.shortDescription", locale), stringData); //$NON-NLS-1$
				break;
			}
			case 462: { //delete a comment
				// This message is used as is, not passed through MessageFormat, so the comment
				// text is not inserted and quote or brace escapes in the pattern are not
				// processed.
				description = CoreMessages.getString("event.discussion.post.delete.shortDescription", locale); //$NON-NLS-1$
				break;
			}
			case 480: { //post a new category
				description = MessageFormat.format(CoreMessages.getString("event.discussion.category.shortDescription", locale), stringData); //$NON-NLS-1$
				break;
			}
			case 481: { //update a category
				description = MessageFormat.format(CoreMessages.getString("event.discussion.category.update.shortDescription", locale), stringData); //$NON-NLS-1$
				
				HashMap<String, String> map = new HashMap<String,String>();
				// For a category update, longString holds XML-encoded key/value pairs. A
				// RENAMED_KEY entry adds the rename submessage after the main description.
				ProblemsUtil.decodeXML(longString, map);
				if (map.containsKey("RENAMED_KEY")) { 
					description += " " + MessageFormat.format(CoreMessages.getString("event.discussion.rename.submessage"), map.get("RENAMED_KEY"));
				}
				break;
			}
			case 482: { //delete a category
				description = MessageFormat.format(CoreMessages.getString("event.discussion.category.delete.shortDescription", locale), stringData); //$NON-NLS-1$
				break;
			}
			}
		}
		return description;
	}

	/*
	 * @see com.ibm.ram.repository.audit.Activity#getTitle(java.util.Locale)
	 */
	public String getTitle(Locale locale) {
		// This uses the same per-locale cache rule as getDescription. Every title formats only the
		// asset name. Unknown types leave title unchanged.
		if (title == null || currentLocale != locale) {
			currentLocale = locale;
			switch (activityTypeId) {
			case 430: { //post a new topic
				title = MessageFormat.format(CoreMessages.getString("event.discussion.topic.title", locale), getAssetName()); //$NON-NLS-1$
				break;
			}
			case 431: { //update a topic
				title = MessageFormat.format(CoreMessages.getString("event.discussion.topic.update.title", locale), getAssetName()); //$NON-NLS-1$
				break;
			}
			case 432: { //delete a topic
				title = MessageFormat.format(CoreMessages.getString("event.discussion.topic.delete.title", locale), getAssetName()); //$NON-NLS-1$
				break;
			}
			case 460: { //post a new comment
				title = MessageFormat.format(CoreMessages.getString("event.discussion.post.title", locale), getAssetName()); //$NON-NLS-1$
				break;
			}
			case 461: { //update a comment
				title = MessageFormat.format(CoreMessages.getString("event.discussion.post.update.title", locale), getAssetName()); //$NON-NLS-1$
				break;
			}
			case 462: { //delete a comment
				title = MessageFormat.format(CoreMessages.getString("event.discussion.post.delete.title", locale), getAssetName()); //$NON-NLS-1$
				break;
			}
			case 480: { //create a new category
				title = MessageFormat.format(CoreMessages.getString("event.discussion.category.title", locale), getAssetName()); //$NON-NLS-1$
				break;
			}
			case 481: { //update a category
				title = MessageFormat.format(CoreMessages.getString("event.discussion.category.update.title", locale), getAssetName()); //$NON-NLS-1$
				break;
			}
			case 482: { //delete a category
				title = MessageFormat.format(CoreMessages.getString("event.discussion.category.delete.title", locale), getAssetName()); //$NON-NLS-1$
				break;
			}
			}
		}
		return title;
	}
	
	/**
	 * Get the discussion name (e.g. category name, topic body, post body)
	 * 
	 * @return The name of the related discussion object 
	 */
	public String getDiscussionName() {
		return stringData;
	}

}
