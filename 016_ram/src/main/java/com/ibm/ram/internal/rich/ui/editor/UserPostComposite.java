/*
 * Shows one discussion post or topic with its header, reply links, an "in response to" line, an
 * optional attachment and the body text. Callers load an item with setDiscussionPost or
 * setDiscussionTopic, register listeners and numbers, then call refreshContents, which builds the
 * widgets from that state. Body text passes through comment-link and highlight rewriting before it
 * goes into either a Browser or a StyledText. Link clicks are forwarded to the registered listener
 * interfaces, and a null listener turns a click into a no-op.
 */
package com.ibm.ram.internal.rich.ui.editor;

import com.ibm.ram.internal.rich.core.wsmodel.DiscussionAttachment;
import com.ibm.ram.internal.rich.core.wsmodel.DiscussionPostItem;
import com.ibm.ram.internal.rich.core.wsmodel.DiscussionTopicItem;
import com.ibm.ram.internal.rich.ui.util.ColorUtil;
import com.ibm.ram.internal.rich.ui.util.ImageUtil;
import com.ibm.ram.internal.rich.ui.util.Messages;

import java.text.DateFormat;
import java.util.Date;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.browser.LocationListener;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.forms.events.HyperlinkAdapter;
import org.eclipse.ui.forms.events.HyperlinkEvent;
import org.eclipse.ui.forms.events.IHyperlinkListener;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Hyperlink;
import org.eclipse.ui.forms.widgets.ImageHyperlink;

/*
 * Composite to display a single post with its user info and replied to information
 */
public class UserPostComposite extends UserInfoComposite {

	/**
	 * ReplyToPostLinkListener listens for link activations on the content of a post or topic
	 *
	 */
	public interface ReplyToPostLinkListener {
		/**
		 * The parameter is either a DiscussionPostItem or DiscussionTopicItem
		 * @param target
		 */
		void replyToPost(Object target);
	}
	
	/**
	 * Receives the post whose edit link was clicked; the edit link is only created when a post,
	 * never a topic, is shown.
	 */
	public interface EditPostLinkListener {
		void editPost(DiscussionPostItem post);
	}
	
	/**
	 * Get the attachments associated with a post
	 *
	 */
	public interface AttachmentLinkListener {
		/**
		 * Called with the attachment of the shown post or topic when its attachment link is
		 * activated.
		 */
		void getAttachment(DiscussionAttachment post);
	}

	/**
	 * Called from the new-post link in either reply row; it takes no argument because a new post
	 * does not depend on the shown item.
	 */
	public interface NewPostLinkListener {
		void createNewPost();
	}

	/**
	 * Used as body text when the item's comment is null; it then goes through the same link,
	 * highlight and HTML processing as real content.
	 */
	private static final String NOTHING_ENTERED_IN_POST_CONTENT = Messages.UserPostComposite_NothingEnteredInReplyContent; 
	
	/**
	 * Copied from whichever item was set last; refreshContents reads it as the body text.
	 */
	private String post = null;
	/**
	 * Stays -1 until an item is set; refreshContents only formats it once a post or topic is
	 * present.
	 */
	private long postedTime = -1;
	private String postID = null;
	
	/**
	 * At most one of postObject and topicObject is non-null, because each item setter clears the
	 * other; refreshContents checks topicObject first to pick the branch.
	 */
	private DiscussionPostItem postObject = null;
	private DiscussionTopicItem topicObject = null;
	
	/**
	 * Passed to BrowserUtilities.getHighlightedHTML; null or empty skips highlighting.
	 */
	private int[] highlightIndexes = null;
	
	private ReplyToPostLinkListener replyListener;
	private LocationListener locationListener;
	/**
	 * When above zero, the in-reply-to link reads as the comment link text plus this number (3
	 * gives the comment text then " 3"); otherwise it shows the topic name. It is also stored as
	 * the link's href.
	 */
	private long replyToPostNum;
	/**
	 * Attached to the in-reply-to hyperlink only when that link is created, so it must be set
	 * before refreshContents.
	 */
	private IHyperlinkListener inReplyToLinkListener;
	/**
	 * Passed to getHTMLWithCommentLinks before highlighting; null or empty leaves the content
	 * unchanged.
	 */
	private int[] commentIndexes;
	
	protected Label inReplyToLabel;
	/**
	 * Holds the bold label made by the latest fillTopDetailComposite call.
	 */
	protected Label inReplyToLink;
	/**
	 * Compared with the quick-discussion topic id to decide whether a top-level post gets an
	 * in-response line, and used as that line's link text.
	 */
	private String topicName;
	private AttachmentLinkListener attachmentListener;
	/**
	 * Queried only while the reply rows are built, so changing it later does not add or remove
	 * edit links.
	 */
	private EditPostListener editablePostListener;
	private EditPostLinkListener editListener;
	/**
	 * Drawn as "N." in the number area only when above zero; for example 7 shows "7.".
	 */
	private long displayPostNum;
	private NewPostLinkListener newPostListener;
	private final boolean needReplyToLinks;
	/**
	 * Bold variant fetched from the shared JFace font registry, which manages its lifetime; cached
	 * after the first call.
	 */
	private Font myFont;
	/**
	 * When true, the HTML is made with overflow hidden and the browser is resized with its last
	 * argument false.
	 */
	private boolean hideOverflow;

	/**
	 * A discussion post, as the forums show one: with reply links, its HTML content and its number.
	 */
	public UserPostComposite(Composite parent, FormToolkit toolkit, Runnable layoutRunnable) {
		// Defaults to reply links, HTML content, a comment number and hidden overflow.
		this(parent, toolkit, layoutRunnable, true, true, true);
	}

	public UserPostComposite(Composite parent,  FormToolkit toolkit, Runnable layoutRunnable, boolean needReplyToLinks, boolean htmlContent, boolean showCommentNumber) {
		this(parent, toolkit, layoutRunnable, needReplyToLinks, htmlContent, showCommentNumber, true);
	}

	public UserPostComposite(Composite parent, FormToolkit toolkit, Runnable layoutRunnable, boolean needReplyToLinks, boolean htmlContent, boolean showCommentNumber, boolean hideOverflow) {
		// htmlContent and showCommentNumber, read later through the parent's fields, decide
		// whether postContentControl is cast to Browser or StyledText and whether the number area
		// is shown.
		super(parent, toolkit, layoutRunnable, htmlContent, showCommentNumber);
		this.needReplyToLinks = needReplyToLinks;
		this.hideOverflow = hideOverflow;
		// Runs only after both local flags are assigned, so subclasses overriding createContent
		// can read them.
		createContent();
	}
	
	protected Font getBoldFont() {
		if (myFont == null) {
			myFont = JFaceResources.getFontRegistry().getBold(JFaceResources.DEFAULT_FONT);
		}
		return myFont;
	}
	
	/**
	 * Only delegates to the parent; subclasses can override it to add widgets.
	 */
	@Override
	protected void createContent() {
		super.createContent();
	}

	/**
	 * Forwards the clicked post or topic; with no reply listener the click has no effect.
	 */
	protected void replyToPost(Object object) {
		if (replyListener != null) {
			replyListener.replyToPost(object);
		}
	}

	protected void createNewPost() {
		if (newPostListener != null) {
			newPostListener.createNewPost();
		}
	}

	/**
	 * Builds every widget from the current state, so the item, numbers, indexes and creation-time
	 * listeners must be set before it runs; with neither a post nor a topic it does nothing.
	 */
	@Override
	public void refreshContents() {
		if (getPostObject() != null || topicObject != null) {
			long time = getPostedTime();
			// Formats the millisecond timestamp with the default locale's date and time style.
			String timeText = DateFormat.getDateTimeInstance().format(new Date(time));
			GridData gd;
			if (showCommentNumber) {
				// The number area is included in the layout whenever numbers are enabled, even if
				// no label is added because displayPostNum is zero or below.
				gd = (GridData)postNumComposite.getLayoutData();
				gd.exclude = false;
				if (displayPostNum >0) {
					Label numLabel = toolkit.createLabel(postNumComposite, displayPostNum +"."); //$NON-NLS-1$
					gd = new GridData();
					gd.grabExcessHorizontalSpace = false;
					gd.grabExcessVerticalSpace = false;
					gd.horizontalAlignment = SWT.BEGINNING;
					gd.verticalAlignment = SWT.TOP;
					numLabel.setLayoutData(gd);
				}
			}
			// Single-column holder in the header that receives the icon-only reply row.
			Composite postHeaderComposite = toolkit.createComposite(postContentHeader);
			gd = new GridData();
			gd.horizontalAlignment = SWT.BEGINNING;
			gd.verticalAlignment = SWT.BEGINNING;
			gd.grabExcessHorizontalSpace = true;
			gd.grabExcessVerticalSpace = true;
			postHeaderComposite.setLayoutData(gd);
			GridLayout layout = new GridLayout(1, false);
			layout.marginHeight = 1;
			layout.marginWidth = 1;
			layout.horizontalSpacing = 1;
			layout.verticalSpacing = 0;
			postHeaderComposite.setLayout(layout);
			
			// Excluded from layout by default; it is only included further down when an attachment
			// exists, so posts without one leave no gap.
			Composite attachmentComposite = toolkit.createComposite(postContentFooter);		
			gd = new GridData();
			gd.exclude = true;
			gd.heightHint = 31;
			gd.horizontalIndent = 38;
			attachmentComposite.setLayoutData(gd);
			layout = new GridLayout();
			layout.marginHeight = 0;
			layout.marginWidth = 0;
			layout.horizontalSpacing = 0;
			layout.verticalSpacing = 0;
			layout.marginBottom = 10;
			attachmentComposite.setLayout(layout);									
			
			showPostDate(timeText);
	
			// Two reply rows are made: an icon-only row at the end of the header and a labelled
			// row at the start of the footer, which is only brought into the layout here.
			if (needReplyToLinks) {
				// add replyToPost link composite 
				getNewReplyComposite(postHeaderComposite, SWT.END, false);
				((GridData)postContentFooter.getLayoutData()).exclude = false;
				getNewReplyComposite(postContentFooter, SWT.BEGINNING, true);
			}		

		
			DiscussionAttachment attachment = null;
			if (topicObject != null) { 
				// this is a topic so don't try to lookup replyToPostID
				fillTopDetailComposite(Messages.UserPostComposite_TopicLabel, topicObject.getTopicTitle(), ImageUtil.DISCUSSIONS_TOPIC);
				attachment = topicObject.getAttachment();
			} else {		
				// this is a post so it may have a non-null replyToPostID
				int postID = Integer.parseInt(getPostObject().getReplyToPostID());
				
				// Worked cases: reply id 0 in the quick-discussion topic shows no line; reply id 0
				// elsewhere shows the in-response-to-topic text with the topic name; reply id 12
				// with replyToPostNum 3 shows the in-response-to text and a comment link for post
				// 3.
				if (postID > 0 ||  !"com.ibm.ram.topic.quickDiscussion".equals(topicName)) { //$NON-NLS-1$
					String linkOneText = ""; //$NON-NLS-1$
					String linkTwoText = ""; // $NON-NLS-1$
					
								
					if (postID > 0) {
						linkOneText = Messages.UserPostComposite_InResponseTo;
					} else {
						linkOneText = Messages.UserPostComposite_InResponseToTopic;
					}
					if (replyToPostNum > 0) {
						linkTwoText = Messages.AssetDiscussionPage_CommentLink + " " + replyToPostNum; //$NON-NLS-1$
					} else {
						linkTwoText = topicName;
					}
					
					// The line is only drawn when reply links are enabled, although its texts are
					// computed in both cases.
					if (needReplyToLinks) {
						fillTopDetailComposite(linkOneText, linkTwoText, ImageUtil.DISCUSSIONS_IN_REPLY_TO_POST) ;
					}
				}
				attachment = postObject.getAttachment();
			}
			
			// populate space for attachments
			if (attachment != null) {
				
				((GridData)attachmentComposite.getLayoutData()).exclude = false;
								
				// Gray two-column box: a fixed label, then a link named after the file.
				Composite attachComposite = toolkit.createComposite(attachmentComposite);
				attachComposite.setBackground(ColorUtil.FORUM_LIGHT_GRAY);
				GridLayout glayout = new GridLayout(2, false);
				glayout.horizontalSpacing = 0;
				glayout.marginWidth = 10;
				attachComposite.setLayout(glayout);
				
				gd = new GridData();
				attachComposite.setLayoutData(gd);

				Label attachLabel = toolkit.createLabel(attachComposite, Messages.UserPostComposite_Attachment);
				attachLabel.setBackground(attachComposite.getBackground());
				gd = new GridData();
				gd.verticalAlignment = SWT.CENTER;
				attachLabel.setLayoutData(gd);
				
				// Final copy so the anonymous listener can capture it.
				final DiscussionAttachment finalAttachment = attachment;
				ImageHyperlink attachmentLink = toolkit.createImageHyperlink(attachComposite, SWT.NONE);
				attachmentLink.setForeground(ColorUtil.FORUM_LINK_COLOR);
				attachmentLink.setText(attachment.getName());
				attachmentLink.setBackground(attachComposite.getBackground());
				// icon for the attachment's file type
				ImageDescriptor fileImageDesc = PlatformUI.getWorkbench().getEditorRegistry().getImageDescriptor(finalAttachment.getName());
				final Image fileImage = fileImageDesc.createImage();
				attachmentLink.setImage(fileImage);
				attachmentLink.addDisposeListener(new DisposeListener() {
					public void widgetDisposed(DisposeEvent e) {
						fileImage.dispose();
					}
				});
				attachmentLink.addHyperlinkListener(
						new HyperlinkAdapter() {
							public void linkActivated(HyperlinkEvent e) {
								if (attachmentListener != null) {
									attachmentListener.getAttachment(finalAttachment);
								}
							}
						}
				);
				gd = new GridData();
				gd.verticalAlignment = SWT.CENTER;
				attachmentLink.setLayoutData(gd);
			}

			// Order matters: comment links are inserted first, then highlighting runs over that
			// result, then the whole text is wrapped as RAM-compliant HTML.
			String postContent = getPost();
			if (postContent == null) {
				postContent = NOTHING_ENTERED_IN_POST_CONTENT;
			}
			if (commentIndexes != null && commentIndexes.length > 0) {
				postContent = BrowserUtilities.getHTMLWithCommentLinks(postContent, commentIndexes);
			}		
			if (highlightIndexes != null && highlightIndexes.length > 0) {
				postContent = BrowserUtilities.getHighlightedHTML(postContent, highlightIndexes);
			}
			
			// The cast has to match the control the parent created for the same htmlContent flag.
			if (htmlContent) {
				((Browser) postContentControl).setText(BrowserUtilities.getRAMCompliantHTML(postContent, hideOverflow, true));
			} else {
				StyledText styledText = (StyledText) postContentControl;
				styledText.setText(postContent);
				// Inherited style ranges are applied only for the StyledText case.
				if (ranges != null) {
					styledText.setStyleRanges(ranges);
				}
			}
			if (htmlContent) {
				// After the page loads the browser is sized to its content, then the caller's
				// layoutRunnable and a deep relayout of the header run so surrounding widgets move
				// to fit.
				BrowserUtilities.resizeBrowserToContentSizeAfterLoad((Browser)postContentControl, new Runnable(){

					public void run() {
						if (layoutRunnable != null) {
							layoutRunnable.run();
						}
						postContentHeader.layout(true, true);
					}}, !hideOverflow);
			}
		}
	}

	/**
	 * Shows the detail row as three columns: an icon, a bold label and a bold hyperlink.
	 * refreshContents calls it at most once, from either the topic branch or the post branch.
	 */
	private void fillTopDetailComposite(String linkOneText, String linkTwoText, Image displayImage) {
		((GridData)topDetailComposite.getLayoutData()).exclude = false;
				
		GridLayout layout = new GridLayout();
		layout.numColumns = 3;
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		layout.horizontalSpacing = 0;
		layout.verticalSpacing = 0;
		topDetailComposite.setLayout(layout);
		
		Label imageLabel = toolkit.createLabel(topDetailComposite, ""); //$NON-NLS-1$
		imageLabel.setImage(displayImage);
		
		inReplyToLink = toolkit.createLabel(topDetailComposite, linkOneText);
		inReplyToLink.setForeground(ColorUtil.FORUM_TOPIC_COLOR);
		inReplyToLink.setFont(getBoldFont());
		GridData gd = new GridData();
		gd.horizontalAlignment = SWT.FILL;
		gd.verticalIndent = 1;
		gd.verticalAlignment = SWT.TOP;
		inReplyToLink.setLayoutData(gd);
		
		Hyperlink linkTwo = toolkit.createHyperlink(topDetailComposite, linkTwoText, SWT.NONE);
		linkTwo.setForeground(ColorUtil.FORUM_LINK_COLOR);
		linkTwo.setFont(getBoldFont());
		linkTwo.setUnderlined(false);
		// The href carries replyToPostNum as a Long so the in-reply-to listener can tell which
		// post was linked; it is 0 unless a number was set.
		linkTwo.setHref(new Long(replyToPostNum));
		if (inReplyToLinkListener != null) {
			linkTwo.addHyperlinkListener(inReplyToLinkListener);
		}
		gd = new GridData();
		gd.verticalAlignment = SWT.TOP;
		gd.horizontalAlignment = SWT.FILL;
		linkTwo.setLayoutData(gd);
	}
	
	/**
	 * Builds a row holding a reply link, a new-post link and, if allowed, an edit link; with
	 * showText false the links are icons with tooltips only.
	 */
	private Composite getNewReplyComposite(Composite parent, int horizontalAlignment, boolean showText) {
		Composite newReplyComposite = toolkit.createComposite(parent);
		newReplyComposite.setBackground(ColorUtil.FORUM_LIGHT_GRAY);
		RowLayout rl = new RowLayout();
		rl.marginBottom = 0;
		rl.marginTop = 0;
		GridLayout gl = new GridLayout(2, false);
		gl.marginHeight = 0;
		gl.marginWidth = 0;
		gl.horizontalSpacing = 1;
		gl.verticalSpacing = 0;
		newReplyComposite.setLayout(gl);
		
		Composite replyLinkComposite = toolkit.createComposite(newReplyComposite);
		GridData gd = new GridData();
		gd.horizontalAlignment = SWT.FILL;
		gd.verticalAlignment = SWT.FILL;
		replyLinkComposite.setLayoutData(gd);
		rl = new RowLayout();
		rl.marginBottom = 0;
		rl.marginTop = 0;
		replyLinkComposite.setLayout(rl);

		gd = new GridData();
		gd.grabExcessHorizontalSpace = true;
		gd.grabExcessVerticalSpace = false;
		gd.verticalAlignment = SWT.FILL;
		gd.horizontalAlignment = horizontalAlignment;
		newReplyComposite.setLayoutData(gd);
		
		
		ImageHyperlink replyToPostLink = toolkit.createImageHyperlink(replyLinkComposite, SWT.NONE);
		replyToPostLink.setForeground(ColorUtil.FORUM_LINK_COLOR);
		replyToPostLink.setImage(ImageUtil.DISCUSSIONS_REPLY_TO_POST);
		if (showText) {
			replyToPostLink.setText(Messages.UserPostComposite_ReplyToPost);
		}
		replyToPostLink.setToolTipText(Messages.UserPostComposite_ReplyToPost);
		
		Composite newPostComposite = toolkit.createComposite(newReplyComposite);
		gd = new GridData();
		gd.horizontalAlignment = SWT.FILL;
		gd.verticalAlignment = SWT.FILL;
		newPostComposite.setLayoutData(gd);
		rl = new RowLayout();
		rl.marginBottom = 0;
		rl.marginTop = 0;
		newPostComposite.setLayout(rl);		
		ImageHyperlink newPostLink = toolkit.createImageHyperlink(newPostComposite, SWT.NONE);
		newPostLink.setForeground(ColorUtil.FORUM_LINK_COLOR);
		newPostLink.setImage(ImageUtil.DISCUSSIONS_NEW_POST);
		if (showText) {
			newPostLink.setText(Messages.AssetDiscussionPage_NewPost);
		}
		newPostLink.setToolTipText(Messages.AssetDiscussionPage_NewPost);

		// The reply target is the post if one is shown, otherwise the topic.
		replyToPostLink.addHyperlinkListener(
				new IHyperlinkListener() {
					public void linkActivated(HyperlinkEvent e) {
						if (getPostObject() != null) {
							replyToPost(getPostObject());
						} else {
							replyToPost(getTopicObject());
						}
					}
					public void linkEntered(HyperlinkEvent e) {
					}
					public void linkExited(HyperlinkEvent e) {
					}
				}
		);
		
		newPostLink.addHyperlinkListener(
				new IHyperlinkListener() {
					public void linkActivated(HyperlinkEvent e) {
						createNewPost();
					}
					public void linkEntered(HyperlinkEvent e) {
					}
					public void linkExited(HyperlinkEvent e) {
					}
				}
		);

		
		// The edit link needs an edit listener that reports editable and a post being shown; the
		// row then grows to three columns.
		boolean showEdit = false;
		if (editablePostListener != null) {
			showEdit = editablePostListener.isEditable() && getPostObject() != null;
		
			if (showEdit) {
				((GridLayout) newReplyComposite.getLayout()).numColumns = 3;
				ImageHyperlink editLink = toolkit.createImageHyperlink(newReplyComposite, SWT.NONE);
				editLink.setForeground(ColorUtil.FORUM_LINK_COLOR);
				editLink.setToolTipText(Messages.UserPostComposite_EditThisPost);
				if (showText) {
					editLink.setText(Messages.UserPostComposite_EditThisPost);
				}
				editLink.setImage(ImageUtil.DISCUSSIONS_EDIT_POST);
				editLink.addHyperlinkListener(new HyperlinkAdapter() {
					public void linkActivated(HyperlinkEvent e) {
						if (editListener != null) {
							editListener.editPost(getPostObject());
						}
					}
				});
				gd = new GridData();
				gd.grabExcessHorizontalSpace = true;
				gd.grabExcessVerticalSpace = true;
				gd.verticalAlignment = SWT.FILL;
				gd.horizontalAlignment = SWT.END;
				editLink.setLayoutData(gd);
			}
		}
		return newReplyComposite;
	}

	/**
	 * Clears any topic so refreshContents takes the post branch; a null item fails at getComment.
	 */
	public void setDiscussionPost(DiscussionPostItem postItem) {
		topicObject = null;
		setPostObject(postItem);
		setPost(postItem.getComment());
		setPostedTime(postItem.getTimestamp());
		setPostID(postItem.getID());
		setUser(postItem.getUserItem());
	}
	
	/**
	 * Read only by refreshContents, so it must be set before that call.
	 */
	public void setHighlightIndexes(int[] highlightIndexes) {
		this.highlightIndexes = highlightIndexes;
	}
	
	public void setCommentIndexes(int[] commentIndexes) {
		this.commentIndexes = commentIndexes;
	}
	
	private String getPost() {
		return post;
	}	

	private void setPost(String post) {
		this.post = post;
	}
	
	private long getPostedTime() {
		return postedTime;
	}

	private void setPostedTime(long postedTime) {
		this.postedTime = postedTime;
	}
	
	private String getPostID() {
		return postID;
	}

	private void setPostID(String postID) {
		this.postID = postID;
	}

	/**
	 * Note this is null when a topic is displayed
	 * rather than a post
	 */
	public DiscussionPostItem getPostObject() {
		return postObject;
	}

	private void setPostObject(DiscussionPostItem postObject) {
		this.postObject = postObject;
	}

	public void setReplyListener(ReplyToPostLinkListener replyListener) {
		this.replyListener = replyListener;
	}
	
	public void setEditListener(EditPostLinkListener listener) {
		editListener = listener;
	}
	
	public void setAttachmentListener(AttachmentLinkListener listener) {
		attachmentListener = listener;
	}
	
	/**
	 * Ignored for StyledText content; for a Browser the previous listener is removed first, so at
	 * most one listener set here is installed.
	 */
	public void setLocationListener(LocationListener listener) {
		if (htmlContent) {
			Browser postContentBrowser = (Browser)postContentControl;
			if (locationListener != null) {
				postContentBrowser.removeLocationListener(locationListener);
			}
			locationListener = listener;
			postContentBrowser.addLocationListener(locationListener);
		}
	}

	public void setInReplyToLinkListener(IHyperlinkListener listener) {
		inReplyToLinkListener = listener;	
	}
	
	public void setEditPostListener(EditPostListener listener) {
		editablePostListener = listener;
	}
	
	/**
	 * Must be set before refreshContents, which uses it for the link text and href.
	 */
	public void setInReplyToPostNum(long number) {
		replyToPostNum = number;
	}
	
	public void setDisplayPostNum( long postNum ) {
		displayPostNum = postNum;
	}
	
	public long getInReplyToPostNum() {
		return replyToPostNum;
	}
	
	public long getDisplayPostNum() {
		return displayPostNum;
	}

	/**
	 * Mirrors setDiscussionPost but clears the post, so getPostObject returns null and the edit
	 * link is not created.
	 */
	public void setDiscussionTopic(DiscussionTopicItem topic) {
		topicObject = topic;
		setPostObject(null);
		setPost(topic.getComment());
		setPostedTime(topic.getTimestamp());
		setPostID(topic.getID());
		setUser(topic.getUserItem());
	}
	
	public DiscussionTopicItem getTopicObject() {
		return topicObject;
	}
	
	/**
	 * Read by refreshContents only in the post branch.
	 */
	public void setParentTopicName(String topicName) {
		this.topicName = topicName;
	}
	
	
	/**
	 * Asked once per reply row during refreshContents whether the edit link should appear.
	 */
	public interface EditPostListener {
		boolean isEditable();
	}

	/**
	 * Read at click time, so it may be set before or after refreshContents.
	 */
	public void setNewPostLinkListener(NewPostLinkListener newPostLinkListener) {
		this.newPostListener = newPostLinkListener;
	}	
}
