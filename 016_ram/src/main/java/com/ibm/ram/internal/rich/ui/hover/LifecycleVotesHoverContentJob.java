/*
 * Builds the HTML for a hover that lists the voters on a lifecycle item. The initial text is an
 * italic loading message. The calculated text has one div per vote with an icon, the voter's name
 * and, for a single user, the identifier in parentheses. A user vote shows that user's image once
 * processUserImageURL has confirmed it opens, and a user-group vote shows the local group icon.
 * Text taken from the votes passes through escapeHtml before it goes into the markup.
 */
package com.ibm.ram.internal.rich.ui.hover;

import com.ibm.ram.internal.jaxb.User;
import com.ibm.ram.internal.jaxb.Vote;
import com.ibm.ram.internal.rich.ui.util.ImageUtil;
import com.ibm.ram.internal.rich.ui.util.Messages;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

import org.eclipse.swt.graphics.Rectangle;

public class LifecycleVotesHoverContentJob extends HoverContentJob {
	public static final String REPOSITORY_CONNECTION_HOVER_CONTENT_JOB = Messages.UserHoverContentJob_JobName;
	/**
	 * A null array gives a body with no rows.
	 */
	private final Vote[] votes;
	
	public LifecycleVotesHoverContentJob(Vote[] votes,
			RAMHoverInformationControlManager hoverManager, Rectangle subjectArea) {
		super(REPOSITORY_CONNECTION_HOVER_CONTENT_JOB, hoverManager, subjectArea);
		this.votes = votes;
	}

	@Override
	protected boolean isLongRunning() {
		return false;
	}

	@Override
	protected String getInitialText() {
		
		HTMLBuilder builder = createBuilder();
		
		String content = "";
		content = content + "<i>" + Messages.AbstractAssetPage_TitleLoadingAsset + "</i>";
		builder.setBodyContent(content);
		return builder.toString();
	}

	
	@Override
	protected String getCalculatedText() {
		
		StringBuffer content = new StringBuffer();
		if(votes != null){
			for(int i = 0; i < votes.length; i++){
				// Each vote is built inside its own try, so a failure on one vote appends a
				// warning image with the exception message and the loop moves on to the next vote.
				try{
					String userImageURL = null;
					String name = "";
					String email = null;
					String phone = null;
					String userID = null;
					// When a vote has both, the user wins over the user group; getUser() wraps the
					// user, so both it and its value must be non-null.
					if(votes[i].getUser() != null && votes[i].getUser().getValue() != null){
						User userValue = votes[i].getUser().getValue();
						userImageURL = processUserImageURL(userValue.getImageURL());
						name = userValue.getName();
						userID = userValue.getIdentifier();
					}
					else if(votes[i].getUserGroup() != null){
						userImageURL = ImageUtil.getLocalImageURL("icons/obj16/usergroup_obj.gif").toString(); //$NON-NLS-1$
						// Only the first content entry of the group's title is used; an empty list
						// throws here, and the catch below writes a warning in place of this
						// vote's row.
						name = votes[i].getUserGroup().getTitle().getContent().get(0);
					}
					content.append("<div>"); //$NON-NLS-1$
					
						// userImageURL stays null only for a vote with neither user nor group,
						// which gets a row with no image and an empty name.
						if(userImageURL != null){
							content.append("<img width=\"24\" height=\"24\" src=\"" + escapeHtml(userImageURL) + "\"></img>"); //$NON-NLS-1$ //$NON-NLS-2$
						}
						content.append("<b style=\"vertical-align: middle;\">" + escapeHtml(name) + "</b>"); //$NON-NLS-1$ //$NON-NLS-2$
						if(userID != null){
							content.append("&nbsp;(" + escapeHtml(userID) + ")"); //$NON-NLS-1$ //$NON-NLS-2$
						}
						if( email != null ){
							content.append( "&nbsp;&nbsp;(" + escapeHtml(email) + ")"); //$NON-NLS-1$ //$NON-NLS-2$
						}
						if( phone != null ){
							content.append( ",&nbsp;&nbsp;" + escapeHtml(phone) ); //$NON-NLS-1$
						}
					 
					content.append("</div>"); //$NON-NLS-1$
					
				}
				catch (Throwable e) {
					URL problemImageURL = ImageUtil.getLocalImageURL("icons/policy_warn_obj.gif");  //$NON-NLS-1$
					content.append("<img width=\"32\" height=\"32\" src=\"" + problemImageURL.toString() + "\">&nbsp;" + e.getMessage());  //$NON-NLS-1$ //$NON-NLS-2$
				}
			}
		}
		
		
		HTMLBuilder builder = createBuilder();
		builder.setBodyContent(content.toString());
		return builder.toString();
	}
		
	
	/**
	 * Replaces the five characters that are special in HTML text and attribute values with
	 * entities, e.g. a<b & "c" becomes a&lt;b &amp; &quot;c&quot;. Null returns null, and the
	 * buffer starts at the input length because the output is never shorter.
	 */
	private static String escapeHtml(String text){
		if(text == null){
			return null;
		}
		StringBuilder sb = new StringBuilder(text.length());
		for(int i = 0; i < text.length(); i++){
			char c = text.charAt(i);
			switch(c){
				case '&': sb.append("&amp;"); break; //$NON-NLS-1$
				case '<': sb.append("&lt;"); break; //$NON-NLS-1$
				case '>': sb.append("&gt;"); break; //$NON-NLS-1$
				case '"': sb.append("&quot;"); break; //$NON-NLS-1$
				case '\'': sb.append("&#39;"); break; //$NON-NLS-1$
				default: sb.append(c);
			}
		}
		return sb.toString();
	}
	
	/**
	 * Returns imageURL unchanged only when it is non-blank, parses as a URL and its stream opens.
	 * A blank value, a malformed URL or an I/O failure on opening each give the local placeholder
	 * image.
	 */
	private String processUserImageURL(String imageURL){
		
		
		String urlString  = null;
		
		if( imageURL != null && imageURL.trim().length() > 0 ){
			try{
				URL url = new URL( imageURL );
				// The stream is opened only to prove the image can be fetched, then closed at
				// once.
				url.openStream().close();
				urlString = imageURL;
			} catch (MalformedURLException e) {
				urlString = ImageUtil.getLocalImageURL("icons/dummyImage.jpg").toString();
			} catch (IOException e) {
				urlString = ImageUtil.getLocalImageURL("icons/dummyImage.jpg").toString();
			}
		}
		else{
			urlString = ImageUtil.getLocalImageURL("icons/dummyImage.jpg").toString();
		}
		
		return urlString;
		
	}


}
