package com.ibm.ram.internal.rich.ui.hover;

import com.ibm.ram.internal.jaxb.Reviewer;
import com.ibm.ram.internal.jaxb.User;
import com.ibm.ram.internal.rich.ui.util.ImageUtil;
import com.ibm.ram.internal.rich.ui.util.Messages;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

import org.eclipse.swt.graphics.Rectangle;

/**
 * A job which will calculate and display information about an asset's reviewers
 * that have been assigned in the lifecycle. The reviewer's name, user ID
 * and level of permissions will be displayed.
 */
public class LifecycleReviewersHoverContentJob extends HoverContentJob {

	public static final String REPOSITORY_CONNECTION_HOVER_CONTENT_JOB = Messages.UserHoverContentJob_JobName;
	private final Reviewer[] reviewers;
	
	/**
	 * Constructs a new job to display information about reviewers
	 * @param reviewers The reviewers to display information about
	 * @param hoverManager The hover information control manager
	 * @param bounds The bounds of the thing being hovered over
	 */
	public LifecycleReviewersHoverContentJob(Reviewer[] reviewers, RAMHoverInformationControlManager hoverManager, Rectangle bounds) {
		super(REPOSITORY_CONNECTION_HOVER_CONTENT_JOB, hoverManager, bounds);
		this.reviewers = reviewers;
	}
	
	/**
	 * Indicates it is not necessary to show initial text for this hover calculation.
	 * @return Always returns <code>false</code>
	 */
	protected boolean isLongRunning() {
		return false;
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
	 * Creates and returns initial information to be displayed initially before more detailed reviewer information is obtained.
	 * @return The initial hover information string to be displayed
	 */
	protected String getInitialText() {
		HTMLBuilder builder = createBuilder();
		String body = ""; //$NON-NLS-1$
		body += "<i>"; //$NON-NLS-1$
		body += Messages.AbstractAssetPage_TitleLoadingAsset;
		body += "</i>"; //$NON-NLS-1$
		builder.setBodyContent(body);
		return builder.toString();
	}
	
	/**
	 * Creates and returns detailed information about the reviewers
	 * of an asset and what they are allowed to do
	 * @return The detailed hover information string to be displayed
	 */
	protected String getCalculatedText() {
		StringBuffer content = new StringBuffer();
		if (reviewers != null) {
			for (int i = 0; i < reviewers.length; i++) {
				try {
					String imageURL = null;
					String name = ""; //$NON-NLS-1$
					String email = null;
					String phone = null;
					String userID = null;
					if (reviewers[i].getUser() != null && reviewers[i].getUser().getValue() != null) {
						User user = reviewers[i].getUser().getValue();
						imageURL = processUserImageURL(user.getImageURL());
						name = user.getName();
						userID = user.getIdentifier();
					} else if (reviewers[i].getUserGroup() != null) {
						//User groups use a generic icon instead of a user image
						imageURL = ImageUtil.getLocalImageURL("icons/obj16/usergroup_obj.gif").toString(); //$NON-NLS-1$
						//They also don't have some of the standard user attributes
						name = reviewers[i].getUserGroup().getTitle().getContent().get(0);
					} else if (reviewers[i].getUser() != null && reviewers[i].getUser().getTitle() != null) {
						name = reviewers[i].getUser().getTitle().toString();
						imageURL = null;
					}
					
					//Add the icon and name
					content.append("<div>");  //$NON-NLS-1$
					if (imageURL != null) {
						content.append("<img width=\"24\" height=\"24\" src=\"" + escapeHtml(imageURL) + "\"></img>");   //$NON-NLS-1$ //$NON-NLS-2$
					}
					content.append("<b style=\"vertical-align: middle;\">" + escapeHtml(name) + "</b>");  //$NON-NLS-1$ //$NON-NLS-2$
					
					//Add userID if it exists
					if (userID != null) {
						content.append("&nbsp;(" + escapeHtml(userID)  + ")"); //$NON-NLS-1$ //$NON-NLS-2$
					}
					//Add email if it exists
					if (email != null) {
						content.append("&nbsp;&nbsp;(" + escapeHtml(email) + ")"); //$NON-NLS-1$ //$NON-NLS-2$
					}
					//Add phone if it exists
					if (phone != null) {
						content.append(",&nbsp;&nbsp;" + escapeHtml(phone) );   //$NON-NLS-1$
					}
					
					//Calculate and add what actions this reviewer can take
					String userCanReview = reviewers[i].isVoteAllowed() ? Messages.LifecycleReviewersHoverContentJob_Review : null;
					String userCanUpdate = reviewers[i].isUpdateAllowed() ? Messages.LifecycleReviewersHoverContentJob_Update : null;
					String userCanText = Messages.LifecycleReviewersHoverContentJob_UserCan +
						(userCanReview != null ? userCanReview : "") + (userCanUpdate != null && userCanReview != null ? ", " : "") +  //$NON-NLS-1$ //$NON-NLS-2$
						(userCanUpdate != null ? userCanUpdate : ""); //$NON-NLS-1$
					//Finally add the permissions for this user/group
					if (userCanReview != null || userCanUpdate != null) {
						content.append("&nbsp;<i>" + userCanText + "</i>"); //$NON-NLS-1$ //$NON-NLS-2$
					}
					content.append("</div>"); //$NON-NLS-1$
				} catch (Throwable t) {
					//Get the error image
					URL image = ImageUtil.getLocalImageURL("icons/policy_warn_obj.gif"); //$NON-NLS-1$
					//Put the exception as the hover information so that the user can see what happened
					content.append("<img width=\"32\" height=\"32\" src=\"" + image.toString() + "\">&nbsp;" + t.getMessage()); //$NON-NLS-1$//$NON-NLS-2$
				}
			}			
		}
		HTMLBuilder builder = createBuilder();
		builder.setBodyContent(content.toString());
		return builder.toString();
	}
	
	/**
	 * Processes and validates the image URL of a user by verifying that the url can actually be opened
	 * @param userImageURL The user image URL to process
	 * @return The processed image URL or the default image URL if it the original was invalid
	 */
	private String processUserImageURL(String userImageURL) {
		String processedImageURL = null;
		//if the user does not have an image
		if (userImageURL == null || userImageURL.trim().length() <= 0) {
			processedImageURL = ImageUtil.getLocalImageURL("icons/dummyImage.jpg").toString(); //$NON-NLS-1$
		} else {
			//otherwise let's validate that the URL can be opened
			try {
				URL cur = new URL(userImageURL);
				InputStream stream = cur.openStream();
				stream.close();
				processedImageURL = userImageURL;
			} catch (MalformedURLException malformedException) {
				processedImageURL =  ImageUtil.getLocalImageURL("icons/dummyImage.jpg").toString(); //$NON-NLS-1$
			} catch (IOException ioException) {
				processedImageURL =  ImageUtil.getLocalImageURL("icons/dummyImage.jpg").toString(); //$NON-NLS-1$
			}
		}
		return processedImageURL;
	}
}
