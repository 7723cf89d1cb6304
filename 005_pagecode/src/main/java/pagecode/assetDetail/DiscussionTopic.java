/*
 * Backs a page that shows one discussion topic, lists its posts and handles actions on them:
 * posting a reply with an optional file, editing a post, deleting a post or the whole topic, and
 * refreshing or re-sending the topic to its problem-tracking backend. Lookups are cached lazily in
 * fields: the wrapped post list, author image URLs by user id, the sort choice, the edited post
 * with its id and OCC, and the problem service. Actions that change posts clear these caches
 * (discussionPosts set to null, setTopic(null), setPost(null)) so the next render reads the topic
 * again. Action methods return "" or null to stay on the page, and "discussionForum" only after a
 * successful topic delete.
 */
package pagecode.assetDetail;

import com.ibm.faces.component.html.HtmlFileupload;
import com.ibm.faces.fileupload.util.ContentElement;
import com.ibm.ram.problems.Post;
import com.ibm.ram.problems.PostImpl;
import com.ibm.ram.problems.ProblemConstants;
import com.ibm.ram.problems.ProblemException;
import com.ibm.ram.problems.ProblemService;
import com.ibm.ram.problems.ProblemServiceFactory;
import com.ibm.ram.problems.TopicImpl;
import com.ibm.ram.problems.cq.CQAdminServiceImpl;
import com.ibm.ram.repository.assets.AssetManager;
import com.ibm.ram.repository.core.IRepositoryAccess.CollisionDetectedException;
import com.ibm.ram.repository.core.IRepositoryAccess.ProblemTrackingConfigurationNotFoundException;
import com.ibm.ram.repository.mail.PostOffice;
import com.ibm.ram.repository.sdo.Attachment;
import com.ibm.ram.repository.sdo.SDOFactory;
import com.ibm.ram.repository.security.IUserUpdate;
import com.ibm.ram.repository.security.PreferenceManager;
import com.ibm.ram.repository.security.SecurityManager;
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
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.faces.application.FacesMessage;
import javax.faces.model.SelectItem;

import org.apache.log4j.Logger;

public class DiscussionTopic extends AssetDetailBase implements ProblemConstants {
	
	
	/**
	 * Inner (non-static) class, so it uses the outer page's logger; wraps one Post with its author
	 * image URL and attachment icon path, each worked out on first request and then kept in a
	 * field.
	 */
	public class DiscussionPostUIWrapper {
		
		private Post post;
		private String url;
		private String attachmentImg;
		
		public DiscussionPostUIWrapper(Post post) {
			this.post = post;
		}
		
		/**
		 * getDiscussionPosts passes the URL it already resolved; it may be null if that lookup
		 * threw, and getUserImage then resolves it itself.
		 */
		public DiscussionPostUIWrapper(Post post, String imgURL) {
			this.post = post;
			this.url = imgURL;
		}
		
		public Post getDiscussionPost() {
			return this.post;
		}
		
		/**
		 * Resolves the author's image once; when the security manager finds no user for the post's
		 * user id, the default image is used and the error is logged.
		 */
		public String getUserImage() {
			
			if ( url == null ) {
				
				IUserUpdate author = SecurityManager.getManager().getUserUpdate(post.getUser().getUserid());
				if (author != null) {
					this.url = PreferenceManager.getUserImageURL(author);
				} else {
					logger.error("Error retreiving user for post: " + post.getID());
					this.url = PreferenceManager.getDefaultUserImage();
				}
			}
			
			return this.url;
		}
		
		/**
		 * The icon is chosen by the attachment name's extension and then cached; with no
		 * attachment or no name it returns null without caching, so the check runs again on the
		 * next call.
		 */
		public String getAttachmentIcon() {
			
			if ( this.attachmentImg == null ) {

				// If there is no attachment then return null
				if ( this.post.getAttachment() == null ) {
					return null;
				}
				
				String type = post.getAttachment().getName();
				//Path might not be set 
				if ( type == null ) {
					return null;
				}
				// Only a dot after the first character splits the name: "report.pdf" gives lastDot
				// 6 and type "pdf", while ".profile" (lastDot 0) or "README" (no dot) is passed
				// whole to the image registry.
				int lastDot = type.lastIndexOf(".");
				if( lastDot > 0 ) {
					type = type.substring(lastDot + 1);
				}
				this.attachmentImg = RAMImageRegistry.getFileImagePath(type);
			}

			return this.attachmentImg;
		}
		
	}

	/**
	 * Cache of user id to image URL, so an author with many posts is looked up once per list
	 * build; it is never cleared, so it also serves later rebuilds.
	 */
	private Map imageMap;
	
	public Map getImageMap() {

		if ( this.imageMap == null ) {
			this.imageMap = new HashMap();
		}
		
		return this.imageMap;
	}
	
	
	private List discussionPosts;
	
	/**
	 * Built once and reused until an action sets discussionPosts to null; a null topic yields
	 * Collections.EMPTY_LIST, which is immutable, so nothing may be added to or removed from it.
	 */
	public List getDiscussionPosts() {
		if( discussionPosts == null ) {

			if ( getTopic() == null ) {
				discussionPosts = Collections.EMPTY_LIST;
				return discussionPosts;
			}
				
			discussionPosts = new ArrayList();
			
			Post posts[] = getTopic().getPosts();

			// "NEW" keeps the array order returned by getPosts and any other sort value walks it
			// backwards; both branches wrap posts the same way.
			if ( NEWEST_FIRST.equals( getSelectedSort() ) ) {

				for ( int i = 0; i < posts.length; i++ ) {

					String url = null;

					// A failed image lookup is logged and leaves url null for this post only, and
					// nothing is stored in the map, so the next rebuild tries that user again.
					try {
						if( getImageMap().containsKey(posts[i].getUser().getUserid()) ) {
							url = (String)getImageMap().get(posts[i].getUser().getUserid());
						} else {
							url = PreferenceManager.getUserImageURL(SecurityManager.getManager().getUserUpdate(posts[i].getUser().getUserid()));
							getImageMap().put(posts[i].getUser().getUserid(), url);
						}
					} catch (Exception e) {
						logger.error("Error fetching user image: " + e.getMessage());
					}
				
					discussionPosts.add( new DiscussionPostUIWrapper(posts[i], url) );
				}

			} else {

				for ( int i = posts.length - 1; i >= 0 ; i-- ) {

					String url = null;

					try {
						if( getImageMap().containsKey(posts[i].getUser().getUserid()) ) {
							url = (String)getImageMap().get(posts[i].getUser().getUserid());
						} else {
							url = PreferenceManager.getUserImageURL(SecurityManager.getManager().getUserUpdate(posts[i].getUser().getUserid()));
							getImageMap().put(posts[i].getUser().getUserid(), url);
						}
					} catch (Exception e) {
						logger.error("Error fetching user image: " + e.getMessage());
					}
				
					discussionPosts.add( new DiscussionPostUIWrapper(posts[i], url) );
				}
			}
		}
		return discussionPosts;
	}
	
	private String message;
	
	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
	
	/**
	 * Created on first use and reused for the life of this bean.
	 */
	protected ProblemService getProblemService() {
		if( fProblemService == null ) {
			fProblemService = ProblemServiceFactory.soleInstance
					.createProblemService();
		}
		return fProblemService;
	}
	
	/**
	 * Checks every rule and adds a page error for each one that fails instead of stopping at the
	 * first; returns false if any failed.
	 */
	private boolean validatePost() {
		
		boolean ret = true;
		
		String emptyMessageError = WebMessages.getString("error_provide_post_text");
		
		// Make sure comment is not empty
		if (getMessage() == null 
				|| getMessage().length() == 0
				|| "<br>".equals(getMessage()) ) {
			FacesMessage msg = new FacesMessage(FacesMessage.SEVERITY_ERROR,emptyMessageError , emptyMessageError);
			facesContext.addMessage(null, msg);
			ret = false;
		} 

		// The length limit counts text after PostOffice.stripHTML, so markup does not count: a
		// post of 4001 visible characters is rejected with "Currently your post is 4001 characters
		// long".
		String comments = getMessage();
		String commentsIgnoreHTML = PostOffice.stripHTML(comments);
		
		// Make sure comment is at most 4000 characters
		if ( commentsIgnoreHTML.length() > 4000 ) {
			FacesMessage msg = new FacesMessage();
			msg.setSeverity(FacesMessage.SEVERITY_ERROR);
			msg.setSummary("Please limit the post to 4000 characters.  Currently your post is " + commentsIgnoreHTML.length() + " characters long.  You may add an attachment to include additional comments.");
			facesContext.addMessage(null, msg);
			ret = false;
		}

		return ret;
	}
	
	

	/**
	 * Creates a new post on the topic, as a reply when an edit post id is set, and attaches the
	 * uploaded file when there is one.
	 */
	public String doMakePost() {
		
		// Runs before validation and outside the try block, so anything it throws is not turned
		// into a page message here.
		AssetManager.getInstance().assertDiscuss(getUser(), getAsset());

		// Make sure comment is valid
		if (!validatePost()) {
			return "";
		}
		
		InputStream uploadedContent = null;
		String fileName = null;
		File uploadedFile = null;
		
		try {

			// Only a ContentElement value carries an upload; any other value, including null,
			// means the post is saved without an attachment.
			Object localValue = getFeedbackUpload().getLocalValue();
			if ( localValue instanceof ContentElement ) {
				ContentElement ce = (ContentElement) localValue;
				
				String value = ce.getContentValueAsString();
				uploadedFile = new File(value);
				
				// There are two upload modes. If the content value names an existing file in the
				// temporary folder, the upload was spooled to that file. Otherwise the bytes are held
				// in memory. Either way an empty upload is rejected.
				if ( isSpooledUpload(uploadedFile) ) { // progress file upload
					// A zero-length spooled file is rejected only when the component reports a
					// file name.
					if ( getFeedbackUpload().getFilename() != null && uploadedFile.length() == 0 ) {
						throw new ProblemException("The file " + getFeedbackUpload().getFilename() + " does not exist or is empty");
					}
					
					try {
						uploadedContent = new FileInputStream(uploadedFile);
					} catch (FileNotFoundException e) {
						throw new RAMmessageException( e.getLocalizedMessage() );
					}
					
				} else { // non-progress file upload
					// Cleared so the finally block does not delete a path that was never a spooled
					// file.
					uploadedFile = null;
					byte[] contentValueBytes = ce.getContentValue();
					if ( contentValueBytes == null || contentValueBytes.length <= 0 ) {
						throw new ProblemException("The file " + getFeedbackUpload().getFilename() + " does not exist or is empty");
					}
					uploadedContent = new ByteArrayInputStream(contentValueBytes);
				}
				
				// File.getName drops directory parts by the server's separator, so on a system
				// using '/' the name "docs/a.txt" is stored as "a.txt".
				fileName = getFeedbackUpload().getFilename();
				File uploadedName = new File(fileName);
				fileName = uploadedName.getName();
			}
			
			Attachment attachment = null;
			
			// An attachment is created only when there is both a stream and a name; otherwise the
			// post carries a null attachment.
			if ( ( uploadedContent != null ) && fileName != null) {
				attachment = SDOFactory.eINSTANCE.createAttachment();
				attachment.setName(fileName);
				attachment.setFileInputStream(uploadedContent);
			}
			
			PostImpl post = new PostImpl();
			post.setDescription(getMessage() );
			post.setAttachment(attachment);
			post.setTopic(getTopic());
			
			// A post id of -1 means none was given. If no post in the topic has the id, no reply
			// link is set and the post is still committed as a plain post.
			if( getEditPostID() != -1 ) {
				// Find the post to reply too
				Post[] posts = getTopic().getPosts();
				for ( int i = 0; i < posts.length; i++ ) {
					if (posts[i].getID() == getEditPostID() ) {
						post.setReplyToPost(posts[i]);
						break;
					}
				}
			}

			// The caches are cleared only after the commit returns; if it throws, the old topic
			// and list stay in place.
			getProblemService().commitNewPost(getAsset(), getUser(), post, new Date());
			// the posts are read again, with the new one
			setTopic(null);
			discussionPosts = null;
			
		} catch ( Exception e ) {
			String invalidComment = e.getMessage();
			
			FacesMessage msg = new FacesMessage(FacesMessage.SEVERITY_ERROR,invalidComment , invalidComment);
			facesContext.addMessage(null, msg);
			return null;
			
		} finally {

			// This ensures all streams and references to the file
			// get closed so that it can be deleted
			if ( uploadedContent != null ) {
				try {
					uploadedContent.close();
				} catch (IOException ioe) {
					logger.warn("Error closing content input stream: " + ioe.getMessage());
				}
				uploadedContent = null;
			}
			
			// In the in-memory mode there is no file to delete. In the file mode this removes the
			// spooled file after its stream is closed.
			if ( uploadedFile != null ) {
				uploadedFile.delete();
				uploadedFile = null;
			}
		}
		
		// Returning null keeps the user on the current page.
		return null;
	}
	
	/**
	 * Fills the "common_object_label" pattern with the entity name, e.g. "Topic" or the name set
	 * in the problems configuration.
	 */
	public String getTopicLabel() {
		return MessageFormat.format(WebMessages.getString("common_object_label"), getEntityName());
	}
	
	/**
	 * Starts from the localized "column_topic" text and uses the problems configuration's entity
	 * name only when a configuration exists; a missing configuration is logged at debug level and
	 * the default is kept.
	 */
	protected String getEntityName() {
        String entityName = WebMessages.getString("column_topic");
        try {
            if(getTopic().getForum().getProblemsConfig() != null){
                entityName  = getTopic().getForum().getProblemsConfig().getEntityName();
            }
        } catch (ProblemTrackingConfigurationNotFoundException e) {
            logger.debug("failed to get problems config",e);              
        }
        return entityName;
    }	
	
	/**
	 * A ProblemException from the service is only logged at debug level, so the user gets no
	 * message either way.
	 */
	public String doIgnoreProblemError() throws ProblemException {
		
		
		try {
			getProblemService().ignoreTopicError(getAsset(),getUser(), getTopic());
		} catch (ProblemException anfe) {
			if (logger.isDebugEnabled()) {
				logger.debug("Failed to ignore problem error : "
						+ anfe.getLocalizedMessage());
			}
		}

		return "";
	}
	
	/**
	 * Brings the topic's state up to date from the ClearQuest backend and saves it when it
	 * differs; other backend types return at once.
	 */
	public String doRefreshState() {
		// Only ClearQuest topics can have their state refreshed.
		String state = getTopic().getState();
		if(!"ClearQuest".equals(getTopic().getBackendType())){
			return "";
		}
		CQAdminServiceImpl service = CQAdminServiceImpl.SOLE_INSTANCE;
		try {
			String curState = service.getCurrentEntityState(getTopic().getForum().getProblemsConfig(), getTopic());
			// updateTopic is called only when the backend state differs, so an unchanged state
			// causes no write.
			if(!curState.equals(state)){
				((TopicImpl)getTopic()).setState(curState);
				this.getProblemService().updateTopic(getAsset(),getUser(), getTopic(), null);
			}
			state = curState;
		} catch (Throwable e) {
			((TopicImpl)getTopic()).setState(state);
			logger.error("Failed to refresh topic state", e);
			facesContext.addMessage(null, new FacesMessage(FacesMessage.SEVERITY_ERROR, e.getLocalizedMessage(), e.getLocalizedMessage()));
			state= "Error";
		} 
		return "";
		
	}
	
	/**
	 * The topic is replaced by the one notifyBackendNewProblem returns; on a ProblemException it
	 * is left as it was and the failure is only logged at debug level.
	 */
	public String doRetryProblemNotify() throws ProblemException {
		
		try {
			setTopic(getProblemService().notifyBackendNewProblem(getAsset(),
					getUser(), getTopic()));
			
		} catch (ProblemException anfe) {
			if (logger.isDebugEnabled()) {
				logger.debug("Problem response creation failed, asset not found: "
						+ getAsset().getName());
			}
		}

		return "";
	}
	
	/**
	 * Re-sends one post, identified by the "post" context value, to the backend.
	 */
	public String doRetryProblemResponseNotify() throws ProblemException {
		
		try {
			
			String responseId = getRAMContext("post");
			// A non-numeric id throws NumberFormatException, which is not a ProblemException and
			// so is not caught here.
			long id = Long.parseLong(responseId);
			
			// Find the Response we are trying to update
			Post responseEntry = null;
			// The loop does not stop at a match, so if two posts shared an id the later one would
			// be used.
			for ( int i = 0; i < getTopic().getPosts().length; i++ ) {
				if ( getTopic().getPosts()[i].getID() == id ) {
					responseEntry = getTopic().getPosts()[i];
				}
			}
			
			if ( responseEntry == null ) {
				// Thrown and caught just below, so a missing post is only logged at debug level.
				throw new ProblemException( MessageFormat.format(WebMessages.getString("error_not_found_response"), responseId ) );
			}
			
			getProblemService().notifyBackendNewProblemResponse(getAsset(), getUser(), responseEntry);

			
		} catch (ProblemException anfe) {
			if (logger.isDebugEnabled()) {

				logger.debug(anfe.getLocalizedMessage());

			}
		}

		return "";
	}
	
	/**
	 * Moderators may always delete a topic; its author may delete it only while getNumPosts() is
	 * 0, so an author whose topic has 2 posts is refused.
	 */
	public String doDeleteTopic() {
		
			if ( isModerator() 
					|| ( getUser().getUid().equals(getTopic().getUser().getUserid()) && getTopic().getNumPosts() == 0 ) ) {
				
				try {
					getProblemService().deleteTopic(getAsset(), getTopic(), getUser());
				} catch ( Throwable t ) {
					// Stay on the topic and report the failure if the delete failed.
					logger.error("Failed to delete topic", t);
					facesContext.addMessage("", new FacesMessage(FacesMessage.SEVERITY_ERROR, t.getLocalizedMessage(), t.getLocalizedMessage()));
					return "";
				}
				
				return "discussionForum";

			} else {
				
				String error = WebMessages.getString("error_delete_topic_permission");
				FacesMessage msg = new FacesMessage(FacesMessage.SEVERITY_ERROR,error , error);
				facesContext.addMessage("", msg);
				
				if (logger.isDebugEnabled()) {
					logger.debug("User does not have permission to delete topic with id: " + getRAMContext("post"));
				}
				return "";
			}
	}
	
	/**
	 * Saves new text for the post named by editPostID, for its author or a moderator, using the
	 * stored OCC so that a concurrent change is detected.
	 */
	public String doEditPost() {
		
		
		String notFound = MessageFormat.format(WebMessages.getString("error_not_found_post"), Long.toString(getEditPostID()));
		
		// getPost may throw RAMmessageException when the fetch fails or finds nothing; that
		// exception is not caught in this method.
		Post post = getPost();
		String origMessage = getMessage();

		if ( post == null ) {			
			FacesMessage msg = new FacesMessage(FacesMessage.SEVERITY_ERROR,notFound , notFound);
			facesContext.addMessage("", msg);
			if (logger.isDebugEnabled()) {
				logger.debug("Unable to find post with id: " + getRAMContext("post"));
			}

			return null;
		}
		
			if ( getUser().getUid().equals(post.getUser().getUserid()) 
					|| isModerator() ) {
			
				// Make sure comment is valid
				// If invalid show edit panel group, hide create and return
				if (!validatePost()) {
					setEditButtonGroupPanelStyle(VISBALE_STYLE);
					setCreateButtonGroupPanelStyle(NOT_VISIBLE_STYLE);
					getRequestScope().put("post", post.getID()+"");
					return "";
				}
			
				// A trailer is appended, e.g. "text<br>** <modified-by text> <date time> **", and
				// it replaces the message field, so after a successful save the field holds the
				// trailer version.
				StringBuffer modifiedMessage = new StringBuffer(getMessage());
				modifiedMessage.append("<br>** ");		
				modifiedMessage.append(MessageFormat.format(WebMessages.getString("text_modified_post_message"),getUser().getName()));							
				modifiedMessage.append(SimpleDateFormat.getDateTimeInstance(SimpleDateFormat.MEDIUM, SimpleDateFormat.MEDIUM).format(new Timestamp(System.currentTimeMillis())));
				modifiedMessage.append(" **");		
				
				this.message = modifiedMessage.toString();
				
				((PostImpl)post).setDescription(message );
				((PostImpl)post).setOCC(getEditOCC());
				
				try {
					getProblemService().updatePost(getAsset(), post, null, getUser());
					setTopic(null);
					discussionPosts = null;
				} catch (CollisionDetectedException cde) {
					
					String message  = MessageFormat.format(WebMessages.getString("errorMessage_discussion_collision"), 
							WebMessages.getString("navigation_asset_details_post"),
							WebMessages.getString("common_edit"));
					FacesMessage msg = new FacesMessage(FacesMessage.SEVERITY_ERROR, message, message);
					facesContext.addMessage("", msg);
					
					// Now we should retrieve the collision topic, set it up and show the UI
					// Update topic
					setTopic(getProblemService().fetchTopicById(getTopic().getID()));
					
					// Update Post based on updated topic
					setPost(getProblemService().fetchPostById(post.getID()));
					
					// Restores the user's text without the trailer, so saving again does not stack
					// two trailers.
					setMessage(origMessage);
		
					// Should show edit button
					setEditButtonGroupPanelStyle(VISBALE_STYLE);
					setCreateButtonGroupPanelStyle(NOT_VISIBLE_STYLE);
					
					// Reset the requested post so the right one is opened in edit mode
					getRequestScope().put("post", post.getID()+"");
				}
				
				
			} else {
				
				String error = WebMessages.getString("error_edit_post_permission");
				FacesMessage msg = new FacesMessage(FacesMessage.SEVERITY_ERROR,error , error);
				facesContext.addMessage("", msg);
				if (logger.isDebugEnabled()) {
					logger.debug("User does not have permission to edit post with id: " + getRAMContext("post"));
				}
			}

		return null;
	}
	
	/**
	 * Deletes the post whose id is the "post" context value, for its author or a moderator.
	 */
	public String doDeletePost() {


		long postParam = -1; 
		String notFound = MessageFormat.format(WebMessages.getString("error_not_found_post"), getRAMContext("post"));
		
		try {
			// A missing or non-numeric value reports the post as not found.
			postParam = Long.parseLong(getRAMContext("post"));
		} catch ( NumberFormatException nfe ) {

			FacesMessage msg = new FacesMessage(FacesMessage.SEVERITY_ERROR,notFound , notFound);
			facesContext.addMessage("", msg);
			if (logger.isDebugEnabled()) {
				logger.debug("Unable to find post with id: " + getRAMContext("post"));
			}

			return null;
		}
		
		// Find Post bean, based on selected ID
		Iterator i = getDiscussionPosts().iterator();
		DiscussionPostUIWrapper wrapper = null;
		Post post = null;
		while( i.hasNext() ) {
			wrapper = (DiscussionPostUIWrapper)i.next();
			Post temp = wrapper.getDiscussionPost();
			if ( temp.getID() == postParam ) {
				post = temp;
				break;
			}
		}
		
		if ( post == null ) {

			FacesMessage msg = new FacesMessage(FacesMessage.SEVERITY_ERROR,notFound , notFound);
			facesContext.addMessage("", msg);
			if (logger.isDebugEnabled()) {
				logger.debug("Unable to find post with id: " + getRAMContext("post"));
			}
			return null;
		}
		
		try {
			if ( getUser().getUid().equals(post.getUser().getUserid()) 
					|| isModerator() ) {
			

				
				getProblemService().deletePost(getAsset(), post, getUser());

				String success = WebMessages.getString("message_post_delete_successful");
				FacesMessage msg = new FacesMessage(FacesMessage.SEVERITY_INFO,success , success);
				facesContext.addMessage("", msg);
				
				// Drop the deleted post from the cached list
				getDiscussionPosts().remove(wrapper);

				// Clear the cached post and topic so they are loaded again lazily
				setPost(null);
				setTopic(null);
				
			} else {
				
				String error = WebMessages.getString("error_delete_post_permission");
				FacesMessage msg = new FacesMessage(FacesMessage.SEVERITY_ERROR,error , error);
				facesContext.addMessage("", msg);
				if (logger.isDebugEnabled()) {
					logger.debug("User does not have permission to delete post with id: " + getRAMContext("post"));
				}
			}

		}  catch (ProblemException pe) {
			logger.error("Failed to delete post", pe);
			facesContext.addMessage("", new FacesMessage(FacesMessage.SEVERITY_ERROR, pe.getLocalizedMessage(), pe.getLocalizedMessage()));
		}
		
		return null;
	}
	
	//list of sort order values <OLD> <NEW>
	private List sortSelections;
	
	/**
	 * Sort values shared by the select items, getSelectedSort and getDiscussionPosts.
	 */
	private static final String OLDEST_FIRST = "OLD";
	private static final String NEWEST_FIRST = "NEW";
	
	/**
	 * Built once with two options, oldest first then newest first, labelled from the web message
	 * bundle.
	 */
	public List getSortSelections() {
		if (sortSelections == null) {
			sortSelections = new ArrayList();
	
			sortSelections.add(new SelectItem(OLDEST_FIRST, WebMessages.getString("option_sort_old")));
			sortSelections.add(new SelectItem(NEWEST_FIRST, WebMessages.getString("option_sort_new")));	
		}
		
		return sortSelections;
	}

	public void setSortSelections(List sortSelections) {
		this.sortSelections = sortSelections;
	}
	
	private String selectedSort;
	
	/**
	 * When not yet set, the "d" context value picks the sort: only "NEW" gives newest first, and
	 * anything else, including null, gives oldest first.
	 */
	public String getSelectedSort() {
		
		if ( selectedSort == null ) {
			
			String postParam = getRAMContext("d");
			
			if ( NEWEST_FIRST.equals(postParam) ) {
				this.selectedSort = NEWEST_FIRST;
			} else {
				this.selectedSort = OLDEST_FIRST;
			}
		}

		return selectedSort;
	}

	/**
	 * Does not clear discussionPosts, so a list that is already built keeps its old order.
	 */
	public void setSelectedSort(String selectedSort) {
		this.selectedSort = selectedSort;
	}
	
	/**
	 * -1 means no post id; it doubles as the marker that the request parameter has not yet been
	 * read.
	 */
	private long editPostID = -1;
	
	/**
	 * While the field is -1 the "editPostID" request parameter is read on each call; a missing or
	 * blank parameter keeps -1 and a non-numeric one throws NumberFormatException.
	 */
	public long getEditPostID() {
		
		if ( this.editPostID == -1 ) {
			
			Object param = getRequestParam().get("editPostID");
			if (param != null && !"".equals(param) ) {
				this.editPostID = Long.parseLong(param.toString());
			}
		}

		return editPostID;
	}

	public void setEditPostID(long editPostID) {
		this.editPostID = editPostID;
	}
	
	public int getMESSAGE_TYPE_NONE() {
		return 0;
	}
	
	public int getMESSAGE_TYPE_ERROR() {
		return 4;
	}

	/**
	 * Fills the pending-report message with the topic's backend type.
	 */
	public String getPendingMessage() {
		return MessageFormat.format( WebMessages.getString("message_topic_reporting_to_change_maagment_sys") ,
				getTopic().getBackendType());
	}
	
	
	// Post being edited, loaded lazily from the editPostID request parameter.
	private Post post;

	/**
	 * Fetches only when an edit post id is known, otherwise returns null; a fetch failure and a
	 * post that is not found both become RAMmessageException.
	 */
	public Post getPost() {
		if ( post == null ) {
			
			long postParam = getEditPostID();

			if (postParam != -1) {
				try {
					post = getProblemService().fetchPostById(postParam);
				} catch (Exception anfe) {
					throw new RAMmessageException(anfe.getLocalizedMessage());
				}
				
				if ( post == null ) {
					throw new RAMmessageException(MessageFormat.format(WebMessages.getString("error_not_found_post"), postParam+""));
				}
			}
		}

		return post;
	}

	/**
	 * Keeps post, editPostID and editOCC in step; null resets both ids to -1 so the next getPost
	 * reads the request parameter again.
	 */
	public void setPost(Post post) {
		this.post = post;
		if ( post != null ) {
			this.editOCC = (int) post.getOCC();
			this.editPostID = post.getID();
		} else {
			this.editOCC = -1;
			this.editPostID = -1;
		}
	}
	
	/**
	 * -1 means not yet known; doEditPost hands this to the post before updating.
	 */
	private int editOCC = -1;
	
	/**
	 * Taken from the post on first use, which may fetch it; the long OCC is narrowed to int by the
	 * cast.
	 */
	public int getEditOCC() {
		
		if ( this.editOCC == -1 && getPost() != null) {
			this.editOCC = (int) getPost().getOCC();
		}
		
		return this.editOCC;
	}

	public void setEditOCC(int editOCC) {
		this.editOCC = editOCC;
	}
	
    // Edit and Create button group panels
    private static String VISBALE_STYLE = "width:100%; text-align: right";
    
    /**
     * Same as VISBALE_STYLE plus display: none, so the two differ only in visibility.
     */
    private static String NOT_VISIBLE_STYLE = "width:100%; text-align: right; display: none";
   
    
    /**
     * The create buttons start visible and the edit buttons hidden; doEditPost swaps them after
     * invalid input or a collision.
     */
    private String createButtonGroupPanelStyle = VISBALE_STYLE;
	private String editButtonGroupPanelStyle = NOT_VISIBLE_STYLE;
    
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
	
	
	private Logger logger = Logger.getLogger(DiscussionTopic.class);
	
	/**
	 * Bound upload component; doMakePost reads its local value and file name.
	 */
	protected HtmlFileupload feedbackUpload;
	
	private ProblemService fProblemService;
	
	private String img;
	
	/**
	 * Same extension-to-icon rule as the wrapper's attachment icon, but for the topic's own
	 * attachment, cached in img.
	 */
	public String getMaterialIcon() {
		if( img == null ) {

			// If there is no attachment then return null
			if ( getTopic().getAttachment() == null ) {
				return null;
			}
			
			String type = getTopic().getAttachment().getName();
			//Path might not be set 
			if ( type == null ) {
				return null;
			}
			int lastDot = type.lastIndexOf(".");
			if( lastDot > 0 ) {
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
	
	private String userImage;
	
	/**
	 * The topic author's image, resolved once; if no user is found the default image is used and
	 * the error is logged.
	 */
	public String getUserImage() {
		if ( userImage == null ) {
			
			IUserUpdate author = SecurityManager.getManager().getUserUpdate(getTopic().getUser().getUserid());
			if (author != null) {
				this.userImage = PreferenceManager.getUserImageURL(author);
			} else {
				logger.error("Error retreiving user for post: " + getTopic().getID());
				userImage = PreferenceManager.getDefaultUserImage();
			}
		}
		
		return this.userImage;
	}
	
}
