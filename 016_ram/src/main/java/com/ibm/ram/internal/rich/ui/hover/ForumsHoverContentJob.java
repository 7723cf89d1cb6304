package com.ibm.ram.internal.rich.ui.hover;

import com.ibm.ram.internal.common.data.SearchDiscussionInformationSO;
import com.ibm.ram.internal.rich.core.wsmodel.DiscussionPostItem;
import com.ibm.ram.internal.rich.core.wsmodel.DiscussionTopicItem;
import com.ibm.ram.internal.rich.core.wsmodel.Forum;
import com.ibm.ram.internal.rich.ui.util.ImageUtil;
import com.ibm.ram.internal.rich.ui.util.Messages;

import java.net.URL;
import java.util.Date;

import org.eclipse.swt.graphics.Rectangle;

/**
 * A job which will calculate and display hover
 * content for a discussion (topic, forum or post)
 */
public class ForumsHoverContentJob extends HoverContentJob {
	
	public static final String FORUMS_HOVER_CONTENT_JOB = Messages.ForumsHoverContentJob_JobName;
	
	private SearchDiscussionInformationSO discussion = null;
	private Forum forum = null;
	private DiscussionTopicItem topic = null;
	private DiscussionPostItem post = null;
	
	/**
	 * Constructs a new search discussion hover job
	 * @param discussion The search discussion information object
	 * @param hoverManager The hover information control manager
	 * @param bounds The bounds of the thing being hovered over
	 */
	public ForumsHoverContentJob(SearchDiscussionInformationSO discussion, RAMHoverInformationControlManager hoverManager, Rectangle bounds) {
		super(FORUMS_HOVER_CONTENT_JOB, hoverManager, bounds);
		this.discussion = discussion;
	}
	
	/**
	 * Constructs a new forum hover job
	 * @param forum The forum being hovered over
	 * @param hoverManager The hover information control manager
	 * @param bounds The bounds of the thing being hovered over
	 */
	public ForumsHoverContentJob(Forum forum, RAMHoverInformationControlManager hoverManager, Rectangle bounds) {
		super(FORUMS_HOVER_CONTENT_JOB, hoverManager, bounds);
		this.forum = forum;
	}
	
	/**
	 * Constructs a new topic hover job
	 * @param topic The topic being hovered over
	 * @param hoverManager The hover information control manager
	 * @param bounds The bounds of the thing being hovered over
	 */
	public ForumsHoverContentJob(DiscussionTopicItem topic, RAMHoverInformationControlManager hoverManager, Rectangle bounds) {
		super(FORUMS_HOVER_CONTENT_JOB, hoverManager, bounds);
		this.topic = topic;
	}
	
	/**
	 * Constructs a new post hover job
	 * @param post The post being hovered over
	 * @param hoverManager The hover information control manager
	 * @param bounds The bounds of the thing being hovered over
	 */
	public ForumsHoverContentJob(DiscussionPostItem post, RAMHoverInformationControlManager hoverManager, Rectangle bounds) {
		super(FORUMS_HOVER_CONTENT_JOB, hoverManager, bounds);
		this.post = post;
	}
	
	/**
	 * Calculates and returns the initial hover information text that will be displayed
	 * to the user while more detailed text is being calculated.
	 * @return The hover information for display in a hover.
	 * @see #getCalculatedText()
	 */
	protected String getInitialText() {
		HTMLBuilder builder = createBuilder();
		String body = ""; //$NON-NLS-1$
		body += "<i>"; //$NON-NLS-1$
		body += Messages.ForumsHoverContentJob_Loading_Discussion;
		body += "</i>"; //$NON-NLS-1$
		builder.setBodyContent(body);
		return builder.toString();
	}
	
	/**
	 * Calculates and returns the detailed version of the hover information text that will be displayed to the user
	 * @return The hover information for display in a hover.
	 * @see #getInitialText()
	 */
	protected String getCalculatedText() {
		if (discussion != null) {
			return calculateSearchDiscussionInformation();
		} else if (forum != null) {
			return calculateForumInformation();
		} else if (topic != null) {
			return calculateTopicInformation();
		} else if (post != null) {
			return calculatePostInformation();
		} else {
			return ""; //$NON-NLS-1$
		}
	}
	
	/**
	 * Calculate information about a post
	 * @return A string representing the hover information content about the post
	 */
	private String calculatePostInformation() {
		StringBuffer content = new StringBuffer();
		try {
			//Get the title of the post
			String title = null;
			if (post.eContainer() != null) {
				if (post.eContainer() instanceof DiscussionTopicItem) {
					DiscussionTopicItem parentTopic = (DiscussionTopicItem) post.eContainer();
					if (parentTopic.getTopicTitle().equals("com.ibm.ram.topic.quickDiscussion")) { //$NON-NLS-1$
						title = Messages.ForumsHoverContentJob_PostIn + Messages.ForumsPage_QuickDiscussionForumTitle;
					} else {
						title = Messages.ForumsHoverContentJob_PostIn + parentTopic.getTopicTitle();
					}
				}
			} else {
				title = Messages.ForumsHoverContentJob_PostIn + post.getDiscussionTopicID();
			}
			
			//Get the post icon image
			URL postIconURL = ImageUtil.getLocalImageURL("icons/obj16/post_obj.gif"); //$NON-NLS-1$
			content.append("<div>"); //$NON-NLS-1$
			if (postIconURL != null) {
				//Add image to the hover information text
				content.append("<img src=\"" + postIconURL.toString() + "\"></img>" + "&nbsp;&nbsp;"); //$NON-NLS-1$ //$NON-NLS-2$
			}
			//Add title to the hover information text
			content.append("<b style=\"vertical-align: middle;\">" +  //$NON-NLS-1$
					escapeHtml(title) +
					"</b>"); //$NON-NLS-1$
			content.append("</div>"); //$NON-NLS-1$
			
			//Basic horizontal ruler separator
			content.append("<hr>"); //$NON-NLS-1$
			
			//Add information about the post
			content.append(Messages.ForumsHoverContentJob_At + "<i>" + new Date(post.getTimestamp()).toString() + //$NON-NLS-1$
					Messages.ForumsHoverContentJob_Comma + "</i>" + " "); //$NON-NLS-1$ //$NON-NLS-2$
			content.append("<b>" + escapeHtml(post.getUserItem().getName()) + "</b>" +  //$NON-NLS-1$ //$NON-NLS-2$
					" " + Messages.ForumsHoverContentJob_Said); //$NON-NLS-1$
			
			content.append("<br>"); //$NON-NLS-1$
			//Add the comments about the post
			content.append(post.getComment());
		} catch (Throwable t) {
			//Put the exception as the hover information so that the user can see what happened
			URL image = ImageUtil.getLocalImageURL("icons/policy_warn_obj.gif"); //$NON-NLS-1$
			content.append("<img src=\"" + image.toString() + "\">&nbsp;" + t.getMessage());  //$NON-NLS-1$//$NON-NLS-2$
		}
		
		//Return the hover information content
		HTMLBuilder builder = createBuilder();
		builder.setBodyContent(content.toString());
		return builder.toString();
	}

	
	/**
	 * Calculate information about a topic
	 * @return A string representing the hover information content about the topic
	 */
	private String calculateTopicInformation() {
		StringBuffer content = new StringBuffer();
		try {
			//Get the title of the topic
			String text = escapeHtml(topic.getTopicTitle());
			
			//Get the topic icon image
			URL topicIconURL = ImageUtil.getLocalImageURL("icons/obj16/topic_obj.gif"); //$NON-NLS-1$
			content.append("<div>"); //$NON-NLS-1$
			if (topicIconURL != null) {
				//Add image to the hover information text
				content.append("<img src=\"" + topicIconURL.toString() + "\"></img>" + "&nbsp;&nbsp;"); //$NON-NLS-1$ //$NON-NLS-2$
			}
			//Add name to the hover information text
			content.append("<b style=\"vertical-align: middle;\">" +  //$NON-NLS-1$
					text +
					"</b>"); //$NON-NLS-1$
			content.append("</div>"); //$NON-NLS-1$
			
			//Basic horizontal ruler separator
			content.append("<hr>"); //$NON-NLS-1$
			
			String creatorName = escapeHtml(topic.getUserItem().getName());
			int numPosts = topic.getDiscussionPosts().size();
			long createdTime = topic.getTimestamp();

			//Add information about the topic
			content.append("<b>" + Messages.ForumsHoverContentJob_CreatedBy + "</b>" + creatorName + "<br>"); //$NON-NLS-1$ //$NON-NLS-2$
			content.append("<b>" + Messages.ForumsHoverContentJob_Created + "</b>" + new Date(createdTime).toString() + "<br>");  //$NON-NLS-1$//$NON-NLS-2$
			content.append("<b>" + Messages.ForumsHoverContentJob_NumPosts + "</b>" + numPosts + "<br>"); //$NON-NLS-1$ //$NON-NLS-2$
			
		} catch (Throwable t) {
			//Put the exception as the hover information so that the user can see what happened
			URL image = ImageUtil.getLocalImageURL("icons/policy_warn_obj.gif"); //$NON-NLS-1$
			content.append("<img src=\"" + image.toString() + "\">&nbsp;" + t.getMessage());  //$NON-NLS-1$//$NON-NLS-2$
		}
		
		//Return the hover information content
		HTMLBuilder builder = createBuilder();
		builder.setBodyContent(content.toString());
		return builder.toString();
	}
	
	/**
	 * Calculate information about a forum
	 * @return A string representing the hover information content about the forum
	 */
	private String calculateForumInformation() {
		StringBuffer content = new StringBuffer();
		try {
			//Get the name of the forum
			String text = escapeHtml(forum.getTitle());
			
			//Get the forum icon image
			URL forumIconURL = ImageUtil.getLocalImageURL("icons/obj16/forum_obj.gif"); //$NON-NLS-1$
			content.append("<div>"); //$NON-NLS-1$
			if (forumIconURL != null) {
				//Add image to the hover information text
				content.append("<img src=\"" + forumIconURL.toString() + "\"></img>" + "&nbsp;&nbsp;"); //$NON-NLS-1$ //$NON-NLS-2$
			}
			//Add name to the hover information text
			content.append("<b style=\"vertical-align: middle;\">" +  //$NON-NLS-1$
					text +
					"</b>"); //$NON-NLS-1$
			content.append("</div>"); //$NON-NLS-1$
			
			//Basic horizontal ruler separator
			content.append("<hr>"); //$NON-NLS-1$
			
			int numTopics = forum.getDiscussionTopics().size();
			String creatorName = escapeHtml(forum.getCreator().getName());
			long createdTime = forum.getCreatedTime();
			String description = forum.getDescription();
			if (description == null || description.length() == 0) {
				description = Messages.ForumsHoverContentJob_NoDescription;
			}
			
			//Add information about the forum
			content.append("<b>" + Messages.ForumsHoverContentJob_Creator + "</b>" + creatorName + "<br>"); //$NON-NLS-1$ //$NON-NLS-2$
			content.append("<b>" + Messages.ForumsHoverContentJob_Created + "</b>" + new Date(createdTime).toString() + "<br>");  //$NON-NLS-1$//$NON-NLS-2$
			content.append("<b>" + Messages.ForumsHoverContentJob_NumTopics + "</b>" + numTopics + "<br>"); //$NON-NLS-1$ //$NON-NLS-2$
			content.append("<b>" + Messages.ForumsHoverContentJob_Description + "</b>" + "<br>"); //$NON-NLS-1$ //$NON-NLS-2$
			content.append("&nbsp;&nbsp;&nbsp;" + escapeHtml(description)); //$NON-NLS-1$
			
		} catch (Throwable t) {
			//Put the exception as the hover information so that the user can see what happened
			URL image = ImageUtil.getLocalImageURL("icons/policy_warn_obj.gif"); //$NON-NLS-1$
			content.append("<img src=\"" + image.toString() + "\">&nbsp;" + t.getMessage());  //$NON-NLS-1$//$NON-NLS-2$
		}
		
		//Return the hover information content
		HTMLBuilder builder = createBuilder();
		builder.setBodyContent(content.toString());
		return builder.toString();
	}
	
	/**
	 * Calculate information about a SearchDiscussionInformationSO
	 * @return A string representing the hover information content about the provided SearchDiscussionInformationSO
	 */
	private String calculateSearchDiscussionInformation() {
		StringBuffer content = new StringBuffer();
		try {
			URL topicIconURL = null;
			String text = ""; //$NON-NLS-1$
			
			//Get the text and image which will be displayed about the discussion
			if (discussion.isForum()) {
				topicIconURL = ImageUtil.getLocalImageURL("icons/obj16/forum_obj.gif"); //$NON-NLS-1$
				text = escapeHtml(discussion.getForumName());
			} else if (discussion.isTopic()) {
				topicIconURL = ImageUtil.getLocalImageURL("icons/obj16/topic_obj.gif"); //$NON-NLS-1$
				text = escapeHtml(discussion.getTopicName());
			} else if (discussion.isPost()) {
				topicIconURL = ImageUtil.getLocalImageURL("icons/obj16/post_obj.gif"); //$NON-NLS-1$
				text = escapeHtml(Messages.ForumsHoverContentJob_PostIn + discussion.getTopicName());
			}
			
			content.append("<div>"); //$NON-NLS-1$
			if (topicIconURL != null) {
				//Add image to the hover information text
				content.append("<img src=\"" + topicIconURL.toString() + "\"></img>" + "&nbsp;&nbsp;"); //$NON-NLS-1$ //$NON-NLS-2$
			}
			//Add text to the hover information text
			content.append("<b style=\"vertical-align: middle;\">" +  //$NON-NLS-1$
					text +
					"</b>"); //$NON-NLS-1$
			content.append("</div>"); //$NON-NLS-1$
			
			//Basic horizontal ruler separator
			content.append("<hr>"); //$NON-NLS-1$
			
			//Add information about the discussion if it is a post
			if (discussion.isPost()) {
				//Add the comments about the post
				content.append(discussion.getDisplayMessage());
			}
		} catch (Throwable t) {
			//Put the exception as the hover information so that the user can see what happened
			URL image = ImageUtil.getLocalImageURL("icons/policy_warn_obj.gif"); //$NON-NLS-1$
			content.append("<img src=\"" + image.toString() + "\">&nbsp;" + t.getMessage());  //$NON-NLS-1$//$NON-NLS-2$
		}
		
		//Return the hover information content
		HTMLBuilder builder = createBuilder();
		builder.setBodyContent(content.toString());
		return builder.toString();
	}

	/**
	 * Encodes plain text for inclusion in HTML content
	 * @param text The plain text
	 * @return The HTML encoded text
	 */
	private static String escapeHtml(String text) {
		if (text == null) {
			return null;
		}
		StringBuffer buffer = new StringBuffer(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
				case '&': buffer.append("&amp;"); break; //$NON-NLS-1$
				case '<': buffer.append("&lt;"); break; //$NON-NLS-1$
				case '>': buffer.append("&gt;"); break; //$NON-NLS-1$
				case '"': buffer.append("&quot;"); break; //$NON-NLS-1$
				case '\'': buffer.append("&#39;"); break; //$NON-NLS-1$
				default: buffer.append(c);
			}
		}
		return buffer.toString();
	}

	/**
	 * Indicates this hover computation does not need to show initial text first.
	 * @return Always returns <code>false</code>
	 */
	protected boolean isLongRunning() {
		return false;
	}
}
