/*
 * Page bean behind a single discussion post on an asset's detail page. It lets the current user
 * add a new post with an optional uploaded attachment, and edit or delete an existing post. The
 * existing post is fetched once, on first use, by the id in the "post" context value and cached in
 * the post field. The delete and edit actions use that cached post after their permission checks
 * have loaded it. validatePost is shared by the add and edit actions, and the two style fields
 * switch which button group the page shows.
 */
package pagecode.assetDetail;

import com.ibm.faces.component.html.HtmlFileupload;
import com.ibm.faces.fileupload.util.ContentElement;
import com.ibm.ram.problems.Post;
import com.ibm.ram.problems.PostImpl;
import com.ibm.ram.problems.ProblemException;
import com.ibm.ram.problems.ProblemService;
import com.ibm.ram.problems.ProblemServiceFactory;
import com.ibm.ram.repository.assets.AssetManager;
import com.ibm.ram.repository.core.IRepositoryAccess.CollisionDetectedException;
import com.ibm.ram.repository.mail.PostOffice;
import com.ibm.ram.repository.sdo.Attachment;
import com.ibm.ram.repository.sdo.SDOFactory;
import com.ibm.ram.repository.security.IUserUpdate;
import com.ibm.ram.repository.security.PreferenceManager;
import com.ibm.ram.repository.web.RAMImageRegistry;
import com.ibm.ram.repository.web.RAMmessageException;
import com.ibm.ram.repository.web.bundles.WebMessages;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.faces.application.FacesMessage;

import org.apache.log4j.Logger;

public class DiscussionPost extends AssetDetailBase {
	private Logger logger = Logger.getLogger(DiscussionPost.class);

	/**
	 * Author avatar URL, cached after the first lookup in getUserImage.
	 */
	private String				userImage;
	private Post post;	
	private String message;
	private ProblemService fProblemService;

	/**
	 * Created on first call and reused for the life of this bean.
	 */
	protected ProblemService getProblemService() {
		if (fProblemService == null) {
			fProblemService = ProblemServiceFactory.soleInstance.createProblemService();			
		}
		return fProblemService;
	}

	/**
	 * A parse failure leaves postInt at -1, so a non-numeric value such as "abc" and a literal
	 * "-1" both give the not-found error. A numeric id with no stored post gives the same error.
	 */
	public Post getDiscussionPost() {
		if (post == null) {
			String postParam = getRAMContext("post");	
			long postInt = -1;
			try {
				postInt = Long.parseLong(postParam);
			} catch (Exception e) {
				// no action necessary
			}
			if (postInt == -1) {
				throw new RAMmessageException(MessageFormat.format(WebMessages.getString("error_not_found_post"), postParam));				
			}
			post = getProblemService().fetchPostById(postInt);	
			if (post == null) {
				throw new RAMmessageException(MessageFormat.format(WebMessages.getString("error_not_found_post"), postParam));
			}
		}
	return post;
	}
	
	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
	
	/**
	 * Records every failing rule as a page error instead of stopping at the first. Null, empty, or
	 * a lone "<br>" (the value an empty editor can submit) counts as empty.
	 */
	private boolean validatePost() {
		boolean ret = true;
		String emptyMessageError = WebMessages.getString("error_provide_post_text");
		if (getMessage() == null || getMessage().length() == 0 || "<br>".equals(getMessage())) {
			FacesMessage msg = new FacesMessage(FacesMessage.SEVERITY_ERROR, emptyMessageError, emptyMessageError);
			facesContext.addMessage(null, msg);
			ret = false;
		}	
		// display error if comments are greater than 4000 characters ignoring HTML formatting
		String comments = getMessage();
		// The 4000 limit is measured on the stripped text, so markup does not count toward it;
		// 4001 stripped characters fails.
		String commentsIgnoreHTML = PostOffice.stripHTML(comments);
		if (commentsIgnoreHTML.length() > 4000) {
			FacesMessage msg = new FacesMessage();
			msg.setSeverity(FacesMessage.SEVERITY_ERROR);
			msg.setSummary("Please limit the post to 4000 characters.  Currently your post is " + commentsIgnoreHTML.length() + " characters long.  You may add an attachment to include additional comments.");
			facesContext.addMessage(null, msg);		
			ret = false;
		}
		return ret;
	}

	/**
	 * The discuss-permission assertion runs before validation. An invalid post returns "" and a
	 * handled failure returns null; neither names a navigation target.
	 */
	public String doMakePost() {
		AssetManager.getInstance().assertDiscuss(getUser(), getAsset());

		// return if the post is not valid
		if (!validatePost()){
			return "";	
		}
		InputStream uploadedContent = null;
		String fileName = null;
		File uploadedFile = null;
		try {
			// Only a ContentElement value carries an upload; any other value means the post is
			// saved without an attachment.
			Object localValue = getFeedbackUpload().getLocalValue();
			if (localValue instanceof ContentElement) {
				ContentElement ce = (ContentElement) localValue;				
				String value = ce.getContentValueAsString();
				// when the upload was spooled, the full path to the temp file is returned by
				// ce.getContentValueAsString; the temp file is cleaned up afterwards
				uploadedFile = new File(value);
				// A spooled upload is read from its temp file. Otherwise the bytes are taken from
				// the element directly.
				if (isSpooledUpload(uploadedFile)) {
					// With a filename given, a zero-length spool file is rejected, even if the
					// user really uploaded an empty file.
					if (getFeedbackUpload().getFilename() != null && uploadedFile.length() == 0) {	// this is a conservative approach and will report all 0-length file attachments as errors
						throw new ProblemException("The file " + getFeedbackUpload().getFilename() + " does not exist or is empty");				
					}
					try {						
						uploadedContent = new FileInputStream(uploadedFile);
					} catch (FileNotFoundException e) {
						throw new RAMmessageException(e.getLocalizedMessage());
					}	
				} else {			
					// Cleared so the finally block does not delete a path that is not a spool
					// file.
					uploadedFile = null;
					// might still be able to get the value directly			                    
					byte[] contentValueBytes = ce.getContentValue();
					if (contentValueBytes != null && contentValueBytes.length > 0) {
						uploadedContent = new ByteArrayInputStream(contentValueBytes);
					} else {
						throw new ProblemException("The file " + getFeedbackUpload().getFilename() + " does not exist or is empty");																	
					}
				}
				// Keeps only the last path component, e.g. "/tmp/x/a.txt" becomes "a.txt".
				fileName = getFeedbackUpload().getFilename();
				File nameFile = new File(fileName);
				fileName = nameFile.getName();
			} 

			Attachment attachment = null;
			// An attachment is built only when both content and a name exist.
			if (uploadedContent != null && fileName != null) {
				attachment = SDOFactory.eINSTANCE.createAttachment();	
				attachment.setName(fileName);	
				attachment.setFileInputStream(uploadedContent);
			}			
			PostImpl response = new PostImpl();
			response.setDescription(getMessage());
			response.setAttachment(attachment);
			response.setTopic(getTopic());
			getProblemService().commitNewPost(getAsset(), getUser(), response, new Date());
		} catch (Exception e) {
			// Catches everything, including the ProblemException thrown above for an empty upload,
			// and shows its message as a page error.
			String invalidComment = e.getMessage();
			FacesMessage msg = new FacesMessage(FacesMessage.SEVERITY_ERROR, invalidComment, invalidComment);
			facesContext.addMessage(null, msg);					
			return null;
		} finally {
			// Runs whether or not the commit succeeded, so the stream is closed and the spooled
			// temp file is removed in every case.
			if (uploadedContent != null) {
				try {
					uploadedContent.close();
				} catch (IOException e) {
					logger.warn("Error closing content input stream: " + e.getMessage());  // eat this exception
				}
				uploadedContent = null;
			}
			if (uploadedFile != null) {
				uploadedFile.delete();
				uploadedFile= null;
			}
		}
		return null;
	}

	public String doDeletePost() {
		try {
	    	// getDiscussionPost is evaluated first, which loads the post field used on the next
	    	// line. Only the author or a moderator may delete.
	    	if (getUser().getUid().equals(getDiscussionPost().getUser().getUserid()) || isModerator()) {
	    		getProblemService().deletePost(getAsset(), post, getUser());
	    		String success = WebMessages.getString("message_post_delete_successful");
	    		FacesMessage msg = new FacesMessage(FacesMessage.SEVERITY_INFO, success, success);
	    		facesContext.addMessage("", msg);
	    		// Clears the cached post and topic before navigating back to the topic page.
	    		post = null;
	    		setTopic(null);	
	    		return "discussionTopic";
	    	}
	    	String error =  WebMessages.getString("error_delete_post_permission");
			FacesMessage msg = new FacesMessage(FacesMessage.SEVERITY_ERROR, error, error);
			facesContext.addMessage("", msg);
			if (logger.isDebugEnabled()) {
				logger.debug("User does not have permission to delete post with id: " + getRAMContext("post"));
			}	
		} catch (ProblemException e) {
			String error = e.getMessage();
			FacesMessage msg = new FacesMessage(FacesMessage.SEVERITY_ERROR, error, error);
			facesContext.addMessage("", msg);
		}
		return null;
	}

	public String doEditPost() {
			// Same author-or-moderator rule as delete.
			if (!getUser().getUid().equals(getDiscussionPost().getUser().getUserid()) && !isModerator()){
				String error =  WebMessages.getString("error_edit_post_permission");
				FacesMessage msg = new FacesMessage(FacesMessage.SEVERITY_ERROR, error, error);
				facesContext.addMessage("", msg);
				if (logger.isDebugEnabled()) {
					logger.debug("User does not have permission to edit post with id: " + getRAMContext("post"));
				}				
			} else {
				if (!validatePost()) {
					// Keeps the edit buttons visible and hides the create buttons so the user
					// stays in edit mode.
					setEditButtonGroupPanelStyle(VISBALE_STYLE);
					setCreateButtonGroupPanelStyle(NOT_VISIBLE_STYLE);				
					return "";		
				}				
				// Saved so that, on a collision, the field is restored without the modification
				// marker, and a retry does not stack a second marker.
				String origMessage = getMessage();
				// Builds "text<br>** <localized modified-by text> <medium date-time> **" as the
				// new description.
				StringBuffer modifiedMessage = new StringBuffer(getMessage());
				modifiedMessage.append("<br>** ");
				modifiedMessage.append(MessageFormat.format(WebMessages.getString("text_modified_post_message"), getUser().getName()));
				modifiedMessage.append(SimpleDateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM).format(new Timestamp(System.currentTimeMillis())));
				modifiedMessage.append(" **");
				message = modifiedMessage.toString();
				((PostImpl)post).setDescription(message);					
				try {
					getProblemService().updatePost(getAsset(), post, null, getUser());
				} catch (CollisionDetectedException e) {
					String message = MessageFormat.format(WebMessages.getString("errorMessage_discussion_collision"), WebMessages.getString("navigation_asset_details_post"),  WebMessages.getString("common_edit"));	
					FacesMessage msg = new FacesMessage(FacesMessage.SEVERITY_ERROR, message, message);
					facesContext.addMessage("", msg);
					// Reloads the stored version so the page shows the other user's change while
					// the edit form keeps the user's text.
					post = getProblemService().fetchPostById(post.getID());
					setMessage(origMessage);
					setEditButtonGroupPanelStyle(VISBALE_STYLE);
					setCreateButtonGroupPanelStyle(NOT_VISIBLE_STYLE);					
				} 
			}
		return null;
	}
	
	/**
	 * The two styles differ only by display: none.
	 */
	private static String VISBALE_STYLE = "width:100%; text-align: right";
	private static String NOT_VISIBLE_STYLE = "width:100%; text-align: right; display: none";
	private String createButtonGroupPanelStyle = VISBALE_STYLE;
	private String editButtonGroupPanelStyle = NOT_VISIBLE_STYLE;
	protected HtmlFileupload feedbackUpload;
	private String img = null;

	/**
	 * Takes the text after the last dot as the file type, e.g. "report.pdf" gives "pdf". With no
	 * dot, or only a leading one as in ".cfg", the whole name is passed. A null result is not
	 * cached, so it is recomputed on each call.
	 */
	public String getMaterialIcon() {
		if (img == null) {
			if (getDiscussionPost().getAttachment() == null) {
				return null;
			}
			String type = getDiscussionPost().getAttachment().getName();
			if (type == null) {
				return null;
			}
			int lastDot = type.lastIndexOf(".");
			if (lastDot > 0) {
				type = type.substring(lastDot + 1);
			}
			img = RAMImageRegistry.getFileImagePath(type);
		}
		return img;
	}

	public HtmlFileupload getFeedbackUpload() {
		return feedbackUpload;
	}

	public void setFeedbackUpload(HtmlFileupload file) {
		feedbackUpload = file;
	}
	
	public String getCreateButtonGroupPanelStyle() {
		return createButtonGroupPanelStyle;
	}

	public void setCreateButtonGroupPanelStyle(String createButtonGroupPanelStyle) {
		this.createButtonGroupPanelStyle = createButtonGroupPanelStyle;
	}
	
	public String getEditButtonGroupPanelStyle() {
		return editButtonGroupPanelStyle;
	}

	public void setEditButtonGroupPanelStyle(String editButtonGroupPanelStyle) {
		this.editButtonGroupPanelStyle = editButtonGroupPanelStyle;
	}
	
	
	public String getUserImage() {
		if (userImage == null) {
			// Falls back to the default image when the author's user record cannot be found.
			IUserUpdate author = com.ibm.ram.repository.security.SecurityManager.getManager().getUserUpdate(getDiscussionPost().getUser().getUserid());
			if (author != null) {
				userImage = PreferenceManager.getUserImageURL(author);
			} else {
				logger.error("Error retreiving user for post: " + getTopic().getID());
				userImage = PreferenceManager.getDefaultUserImage();
			}
		}
		return userImage;
	}	
}
