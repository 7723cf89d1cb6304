/*
 * Builds a two-column forum-post widget: an optional narrow comment-number column beside a posting
 * area that holds a header with the author's details, a content control and a footer.
 * createContent lays out these nested composites and calls createUserInfo while no user is set,
 * which creates a placeholder avatar label. It ends by calling the abstract refreshContents.
 * setUser later adds the author details inside the same header composite; if the avatar picture is
 * not yet available, it schedules a RemoteImageJob whose completion this object observes through
 * its IJobChangeListener methods. The secondary message, scaling, hover flag and connection are
 * read only while createUserInfo runs, so they must be set before setUser.
 */
package com.ibm.ram.internal.rich.ui.editor;

import com.ibm.ram.internal.rich.core.util.RepositoryUtilities;
import com.ibm.ram.internal.rich.core.wsmodel.RepositoryConnection;
import com.ibm.ram.internal.rich.core.wsmodel.UserItem;
import com.ibm.ram.internal.rich.ui.hover.RAMHoverInformationControlManager;
import com.ibm.ram.internal.rich.ui.util.ColorUtil;
import com.ibm.ram.internal.rich.ui.util.ImageUtil;
import com.ibm.ram.internal.rich.ui.util.Messages;
import com.ibm.ram.internal.rich.ui.util.RemoteImageJob;

import java.text.MessageFormat;

import org.eclipse.core.runtime.jobs.IJobChangeEvent;
import org.eclipse.core.runtime.jobs.IJobChangeListener;
import org.eclipse.swt.SWT;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Hyperlink;

public abstract class UserInfoComposite extends Composite implements
		IJobChangeListener {

	/**
	 * Columns of this composite's grid: the comment-number column and the posting area.
	 */
	protected final static int NUM_COLUMNS = 2;

	protected FormToolkit toolkit = null;

	private UserItem user = null;

	protected Runnable layoutRunnable = null;

	protected StyledText userEmailLink;

	protected Control postContentControl;

	protected Composite postingInformationComposite;

	protected Label label;

	protected Composite userInfoComposite;

	protected Composite postContentHeader;

	protected Composite postNumComposite;

	protected Composite postContentFooter;

	protected Composite detailComposite;

	protected Composite topDetailComposite;

	protected Label postDateLabel;

	protected Composite inReponseToComposite;

	/**
	 * Width and height in pixels that avatars are scaled to when scaleImage is true; for example,
	 * the default avatar becomes a 32 by 32 copy.
	 */
	private final static int userX = 32;

	private final static int userY = 32;

	private String secondaryMessage = null;

	private Image secondaryImage = null;

	private boolean scaleImage = true;

	private boolean installHover = true;

	/**
	 * Fixed at construction: true makes the content control a Browser, false makes it a read-only,
	 * multi-line, wrapping StyledText.
	 */
	protected final boolean htmlContent;

	protected StyleRange[] ranges;

	private StyleRange[] secondaryStyles;

	protected final boolean showCommentNumber;

	private RepositoryConnection connection;

	public UserInfoComposite(Composite parent, FormToolkit toolkit,
			Runnable layoutRunnable, boolean htmlContent, boolean showCommentNumber) {
		this(parent, toolkit, layoutRunnable, SWT.NONE, htmlContent, showCommentNumber);
	}

	/**
	 * Only stores settings and adapts this composite to the toolkit, so toolkit must not be null;
	 * no children exist until createContent is called.
	 */
	public UserInfoComposite(Composite parent, FormToolkit toolkit,
			Runnable layoutRunnable, int style, boolean htmlContent, boolean showCommentNumber) {
		super(parent, style);
		this.toolkit = toolkit;
		this.htmlContent = htmlContent;
		this.showCommentNumber = showCommentNumber;
		this.toolkit.adapt(this);
		this.layoutRunnable = layoutRunnable;
	}

	protected UserItem getUser() {
		return user;
	}

	public void setRepositoryConnection(RepositoryConnection connection) {
		this.connection = connection;
	}

	/**
	 * Requires createContent to have run, because it adds the author details to userInfoComposite;
	 * each call appends new children to that composite.
	 */
	protected void setUser(UserItem user) {
		this.user = user;
		createUserInfo(userInfoComposite);
	}

	protected void createContent() {
		GridLayout gridLayout = new GridLayout(NUM_COLUMNS, false);
		gridLayout.verticalSpacing = 0;
		gridLayout.marginHeight = 0;
		gridLayout.marginWidth = 0;
		this.setLayout(gridLayout);
		GridData gd;
		
		// The number column is excluded from the grid, so it takes no cell or space until its
		// exclude flag is cleared.
		if(showCommentNumber){
			postNumComposite = toolkit.createComposite(this);
			gd = new GridData();
			gd.exclude = true;
			gd.grabExcessHorizontalSpace = false;
			gd.grabExcessVerticalSpace = false;
			gd.widthHint = 20;
			gd.verticalAlignment = SWT.TOP;
			gd.horizontalAlignment = SWT.BEGINNING;
			postNumComposite.setLayoutData(gd);
			GridLayout layout = new GridLayout();
			layout.marginHeight = 0;
			layout.marginWidth = 0;
			layout.verticalSpacing = 0;
			layout.horizontalSpacing = 0;
			layout.marginRight = 7;
			layout.marginTop = 10;
			layout.marginLeft = 2;
			postNumComposite.setLayout(layout);
		}

		// Grabs spare space in both directions, so the posting area widens with this composite
		// while staying aligned to the top.
		postingInformationComposite = toolkit.createComposite(this);
		gd = new GridData();
		gd.grabExcessHorizontalSpace = true;
		gd.grabExcessVerticalSpace = true;
		gd.horizontalAlignment = GridData.FILL;
		gd.verticalAlignment = SWT.TOP;
		postingInformationComposite.setLayoutData(gd);
		gridLayout = new GridLayout(1, false);
		gridLayout.marginWidth = 3;
		gridLayout.marginHeight = 3;
		gridLayout.marginLeft = 0;
		gridLayout.horizontalSpacing = 0;
		gridLayout.verticalSpacing = 0;
		postingInformationComposite.setLayout(gridLayout);

		postContentHeader = toolkit.createComposite(postingInformationComposite);
		gd = new GridData();
		gd.grabExcessHorizontalSpace = true;
		gd.horizontalAlignment = GridData.FILL;

		postContentHeader.setLayoutData(gd);

		GridLayout layout = new GridLayout(2, false);
		layout.marginHeight = 1;
		layout.marginWidth = 1;
		layout.marginRight = 1;
		
		layout.marginTop=6;
		layout.verticalSpacing = 0;
		layout.horizontalSpacing = 1;
		layout.marginBottom = 1;
		postContentHeader.setLayout(layout);

		// Two-column grid: the avatar composite created on the user-less pass of createUserInfo
		// sits in the first column, and the details composite added by setUser takes the second.
		userInfoComposite = toolkit.createComposite(postContentHeader);
		GridLayout userLayout = new GridLayout(2, false);
		userLayout.marginWidth = 0;
		userLayout.marginHeight = 0;
		userLayout.marginLeft=0;
		userLayout.marginTop=0;
		userLayout.marginBottom=0;
		userLayout.horizontalSpacing=0;
		userLayout.verticalSpacing=0;
		userInfoComposite.setLayout(userLayout);
		// With no user set yet, this creates the placeholder avatar label that the user branch
		// later reuses for the real picture.
		createUserInfo(userInfoComposite);

		toolkit.adapt(userInfoComposite);
		
		gd = new GridData();
		gd.verticalAlignment = SWT.TOP;
		gd.horizontalAlignment = GridData.BEGINNING;
		gd.grabExcessVerticalSpace = true;
		gd.grabExcessHorizontalSpace = false;
		userInfoComposite.setLayoutData(gd);

		gd = new GridData(GridData.FILL, GridData.FILL, false, false);
		if (htmlContent)
			postContentControl = new Browser(postingInformationComposite,
					SWT.NONE);
		else
			postContentControl = new StyledText(postingInformationComposite,
					SWT.READ_ONLY | SWT.MULTI | SWT.WRAP
							| SWT.FULL_SELECTION);

		// Only the Browser variant is indented, by 28 pixels; the StyledText starts flush with the
		// header.
		gd.horizontalIndent = (htmlContent) ? 28 : 0;

		postContentControl.setLayoutData(gd);

		postContentFooter = toolkit.createComposite(postingInformationComposite,
				SWT.NONE);
		gd = new GridData();
		gd.grabExcessHorizontalSpace = true;
		gd.grabExcessVerticalSpace = false;
		gd.horizontalAlignment = SWT.FILL;
		gd.verticalAlignment = GridData.FILL;
		// Excluded, so the footer reserves no space until its exclude flag is cleared.
		gd.exclude = true;
		postContentFooter.setLayoutData(gd);

		GridLayout gl = new GridLayout();
		gl.marginHeight = 0;
		gl.marginWidth = 0;
		gl.marginBottom = 12;
		gl.horizontalSpacing = 0;
		postContentFooter.setLayout(gl);

		// Subclasses fill the content controls here, after every composite they may touch has been
		// created.
		refreshContents();

	}

	/**
	 * Works in two modes depending on user. With no user, it creates the bordered placeholder
	 * avatar label and stores it in the label field. With a user, it builds the name, date and
	 * secondary-information row and puts the user's picture onto that stored label, so the user
	 * branch depends on an earlier user-less pass.
	 */
	private void createUserInfo(Composite parent) {
		GridData gd = new GridData();
		if (user != null) {
			detailComposite = toolkit.createComposite(parent);
			gd = new GridData();
			gd.verticalAlignment = SWT.FILL;
			gd.grabExcessHorizontalSpace = false;
			gd.grabExcessVerticalSpace = false;
			gd.horizontalAlignment = SWT.FILL;
			detailComposite.setLayoutData(gd);

			GridLayout layout = new GridLayout();
			layout.marginTop = 0;
			layout.marginWidth = 0;
			layout.marginHeight = 0;
			layout.verticalSpacing = 0;
			detailComposite.setLayout(layout);

			topDetailComposite = toolkit.createComposite(detailComposite);
			gd = new GridData();
			// The top row and the reply-to row are both excluded from layout, so only the name and
			// date row takes space unless their flags are cleared.
			gd.exclude = true;
			gd.horizontalAlignment = SWT.FILL;
			topDetailComposite.setLayoutData(gd);

			gd = new GridData();
			gd.exclude = true;
			Composite nameDateComposite = toolkit.createComposite(detailComposite);
			nameDateComposite.setBackground(detailComposite.getBackground());
			gd = new GridData();
			gd.grabExcessHorizontalSpace = false;
			gd.grabExcessVerticalSpace = false;
			gd.verticalAlignment = SWT.CENTER;
			nameDateComposite.setLayoutData(gd);
			nameDateComposite.setLayout(new GridLayout(2, false));

			String userName;
			// Anonymous users are shown with the localized anonymous label instead of their stored
			// name.
			if (user.isAnoymous())
				userName = Messages.Anonymous_User_Activities;
			else
				userName = user.getName();

			Hyperlink nameLink = toolkit.createHyperlink(nameDateComposite,
					userName, SWT.NONE);
			nameLink.setForeground(ColorUtil.FORUM_LINK_COLOR);
			nameLink.setBackground(detailComposite.getBackground());
			nameLink.setUnderlined(false);

			postDateLabel = toolkit.createLabel(nameDateComposite, ""); //$NON-NLS-1$
			postDateLabel.setBackground(nameDateComposite.getBackground());

			// The secondary image and message appear only if setSecondaryInformation was called
			// before this method ran; later calls do not change widgets already built.
			if (secondaryImage != null) {
				Label label = toolkit.createLabel(nameDateComposite, ""); //$NON-NLS-1$
				label.setImage(secondaryImage);
			}

			if (secondaryMessage != null) {
				StyledText s = new StyledText(nameDateComposite, SWT.READ_ONLY
						| SWT.SINGLE);
				s.setText(secondaryMessage);
				if (secondaryStyles != null)
					s.setStyleRanges(secondaryStyles);

			}

			inReponseToComposite = toolkit.createComposite(detailComposite);
			gd = new GridData();
			gd.exclude = true;
			RowLayout rl = new RowLayout();
			rl.marginBottom = 0;
			rl.marginTop = 0;
			inReponseToComposite.setLayout(rl);
			inReponseToComposite.setLayoutData(gd);

			// Looks the picture up synchronously first, asking for 32 by 32 when scaling and
			// passing no size otherwise.
			Image userImage = isScaleImage() ? ImageUtil.getRemoteImage(user
					.getImageURL(), userX, userY) : ImageUtil
					.getRemoteImage(user.getImageURL());
			// No image was returned, so a background job fetches it with the same size choice,
			// passing -1 for both dimensions when scaling is off; done later puts the result on
			// the label.
			if (userImage == null) {
				  int x = isScaleImage() ? userX : -1;
				  int y = isScaleImage() ? userY : -1;
				RemoteImageJob userImageJob = new RemoteImageJob(user
						.getImageURL(), x, y, MessageFormat.format(
						Messages.ForumsPage_GettingImageForUser, user
								.getName()));
				userImageJob.addJobChangeListener(this);
				userImageJob.schedule();
			} else
				label.setImage(userImage);
			
			label.setData(getUser());
			// The hover is built from the connection given to setRepositoryConnection, so that
			// setter must be called before the user is set.
			if (isInstallHover()) {
				RAMHoverInformationControlManager.installHover(label, null,
						RepositoryUtilities.createRepositoryIdentification(connection));
			}

		} else {

			Composite labelComposite = toolkit.createComposite(parent);
			gd = new GridData();
			labelComposite.setLayoutData(gd);
			labelComposite.setBackground(ColorUtil.FORUM_LIGHT_GRAY);

			GridLayout gl = new GridLayout();
			gl.marginHeight = 0;
			gl.marginWidth = 0;
			gl.marginTop = 1;
			gl.marginRight = 1;
			gl.marginLeft = 1;
			gl.marginBottom = 1;
			labelComposite.setLayout(gl);
			label = toolkit.createLabel(labelComposite, "", SWT.NONE); //$NON-NLS-1$

			gd = new GridData();
			gd.horizontalAlignment = SWT.CENTER;
			gd.verticalAlignment = SWT.CENTER;
			label.setLayoutData(gd);
			// When scaling, scaleImage produces a 32 by 32 image; otherwise the shared
			// DEFAULT_USER image is used directly.
			final Image defaultImage = isScaleImage() ? ImageUtil.scaleImage(
					ImageUtil.DEFAULT_USER, userX, userY)
					: ImageUtil.DEFAULT_USER;
			label.setImage(defaultImage);
			// Only an image distinct from the shared default is disposed along with the label, so
			// a scaled copy made for this label is freed while the shared image survives.
			if (defaultImage != null && defaultImage != ImageUtil.DEFAULT_USER) {
				label.addDisposeListener(new DisposeListener() {
					public void widgetDisposed(DisposeEvent e) {
						defaultImage.dispose();
					}
				});
			}
		}

	}

	/**
	 * Needs the user branch of createUserInfo to have run, since postDateLabel is created only
	 * there; a null date clears the label instead of formatting the reply text.
	 */
	protected void showPostDate(String dateString) {

		if (dateString != null) {

			postDateLabel.setText(MessageFormat.format(Messages.UserInfoComposite_RepliedOnDate, dateString));

		} else
			postDateLabel.setText(""); //$NON-NLS-1$

	}

	public abstract void refreshContents();

	public void aboutToRun(IJobChangeEvent event) {

	}

	public void awake(IJobChangeEvent event) {

	}

	/**
	 * Called on the job's thread when an observed job finishes; only a RemoteImageJob that yields
	 * a non-null image changes the label, otherwise the placeholder stays.
	 */
	public void done(IJobChangeEvent event) {
		if (event.getJob() instanceof RemoteImageJob) {
			RemoteImageJob userImgJob = (RemoteImageJob) event.getJob();
			final Image scaledUserImg = userImgJob.getImage();
			if (scaledUserImg != null) {

				// Widget calls must run on the UI thread, so the update is queued with asyncExec;
				// the label may be disposed by the time it runs, hence the check.
				Display.getDefault().asyncExec(new Runnable() {

					public void run() {

						if (!label.isDisposed()) {

							label.setImage(scaledUserImg);
							label.setBounds(scaledUserImg.getBounds());
							label.pack(true);
							// Lays out the label's grandparent, the user info composite, together
							// with all its descendants, so the header resizes around the new
							// image.
							label.getParent().getParent().layout(true, true);
						}
					}
				});
			}
		}
	}

	public void running(IJobChangeEvent event) {

	}

	public void scheduled(IJobChangeEvent event) {

	}

	public void sleeping(IJobChangeEvent event) {

	}

	/**
	 * These values are read only when createUserInfo builds the details, so this must be called
	 * before setUser to take effect; styles are applied only when a message is also given.
	 */
	public void setSecondaryInformation(String message, Image image,
			StyleRange[] styles) {
		secondaryMessage = message;
		secondaryImage = image;
		secondaryStyles = styles;
	}

	public boolean isScaleImage() {
		return scaleImage;
	}

	/**
	 * Affects only avatars loaded after this call, both the size of the synchronous lookup and the
	 * size requested by the background job.
	 */
	public void setScaleImage(boolean scaleImage) {
		this.scaleImage = scaleImage;
	}

	public boolean isInstallHover() {
		return installHover;
	}

	/**
	 * Read when the user details are built; false leaves the avatar label without a hover.
	 */
	public void setInstallHover(boolean installHover) {
		this.installHover = installHover;
	}

	public void setStyleRanges(StyleRange[] ranges) {
		this.ranges = ranges;
	}

}
