/*
 * Builds an asset editor tab that shows the current user's star rating and comment, the average of
 * all cached ratings, a rating count, and a scrolling list with one entry per cached rating.
 * createPageContent builds the rating section and then the comments section, and both read their
 * data from the asset cache through RatingsUtil. A star click or Enter/Space goes to setMyRating,
 * which writes the rating, recomputes the average from the cache and rebuilds both sections. The
 * toolbar RatingContribution is redrawn alongside the page stars so the two stay in step.
 * hookIntoModel registers a model listener that refreshes the page asynchronously, and
 * disconnectFromModel removes it.
 */
package com.ibm.ram.internal.rich.ui.editor;

import com.ibm.ram.defaultprofile.Asset;
import com.ibm.ram.internal.client.util.StringUtils;
import com.ibm.ram.internal.rich.core.exceptions.RepositoryException;
import com.ibm.ram.internal.rich.core.util.HandlerException;
import com.ibm.ram.internal.rich.core.wsmodel.AssetCache;
import com.ibm.ram.internal.rich.core.wsmodel.AssetFileObject;
import com.ibm.ram.internal.rich.core.wsmodel.RatingItem;
import com.ibm.ram.internal.rich.ui.UIExtensionPlugin;
import com.ibm.ram.internal.rich.ui.editor.action.RatingStarContribution;
import com.ibm.ram.internal.rich.ui.util.HelpIds;
import com.ibm.ram.internal.rich.ui.util.Messages;
import com.ibm.ram.internal.rich.ui.util.RatingsUtil;

import java.lang.reflect.InvocationTargetException;
import java.text.MessageFormat;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.util.EList;
import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.accessibility.AccessibleAdapter;
import org.eclipse.swt.accessibility.AccessibleEvent;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.ControlListener;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseTrackAdapter;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.events.ExpansionAdapter;
import org.eclipse.ui.forms.events.ExpansionEvent;
import org.eclipse.ui.forms.events.HyperlinkEvent;
import org.eclipse.ui.forms.events.IHyperlinkListener;
import org.eclipse.ui.forms.widgets.ExpandableComposite;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Hyperlink;
import org.eclipse.ui.forms.widgets.ScrolledForm;
import org.eclipse.ui.forms.widgets.Section;

/**
 * The ratings page displays the user's rating of the asset and average ratings
 * a gotten from all user ratings. It also allows the user to update their
 * rating.
 * 
 */
public class RatingsPage extends AbstractAssetPage {

	/**
	 * The class name doubles as the page id; it is passed to the base page and reused in
	 * selectionChanged.
	 */
	public static final String PAGE_ID = RatingsPage.class.getName();

	public static final String PAGE_TITLE = Messages.ASSET_RATING_PAGE_TITLE;

	private static final Logger logger = Logger.getLogger(RatingsPage.class.getName());

	/** the my rating stars */
	private final RatingStarContribution[] myrateStars = new RatingStarContribution[5];

	/** the average rating stars */
	private final RatingStarContribution[] avaRatingStars = new RatingStarContribution[5];

	/** the content composite */
	private Composite contentPane;

	/** the rating composite */
	private Composite ratingPane;

	/** rating contribution from the toolbar */
	private RatingContribution ratingContribution;

	/** the comments section */
	private Section commentsSection;

	/** the scrolled composite for ratings */
	private ScrolledComposite ratingsScrolledComposite;

	/** the comments pane */
	private Composite commentsPane;

	private ScrolledForm form;

	private FormToolkit toolkit;

	/** the my comment text area */
	private Text myCommentsText;

	/** the my rating stars composite */
	private Composite myRatingStar_composite;

	/** my rating integer */
	private int myRating;

	/** the update link hyper link */
	private Hyperlink updateHyperlink;

	/**
	 * On Tab or Shift+Tab, finds the widget in its parent's tab list and steps one place forward
	 * or back, wrapping around. If that neighbour is a Label, focus is forced onto it, since a
	 * Label is otherwise skipped. For example, with the tab list [stars composite, update link],
	 * Tab from the link (index 1) gives (2 + 2) % 2 = 0.
	 */
	private Listener controlTraverse = new Listener() {
		public void handleEvent(Event e) {
			switch (e.detail) {
			case SWT.TRAVERSE_TAB_PREVIOUS:
			case SWT.TRAVERSE_TAB_NEXT:
				Control control = (Control) e.widget;
				Control[] tabList = control.getParent().getTabList();
				int length = tabList.length;
				int index;
				// Linear search; index ends equal to length when the control is not in its
				// parent's tab list.
				for (index = 0; index < length && tabList[index] != control; index++)
					;
				// The control is not in the tab list, so SWT's default traversal is left alone.
				if (index == length)
					return;
				index += e.detail == SWT.TRAVERSE_TAB_NEXT ? 1 : -1;
				// Adding length before the modulo keeps the result non-negative when stepping back
				// from index 0: (-1 + 2) % 2 = 1.
				index = (index + length) % length;
				// Only Label neighbours are handled here; any other neighbour gets SWT's normal
				// traversal.
				if (tabList[index] instanceof Label) {
					if (tabList[index].forceFocus()) {
						// Once focus has been forced, detail is set to TRAVERSE_NONE so SWT
						// performs no further traversal of its own.
						e.detail = SWT.TRAVERSE_NONE;
						e.doit = true;
					}
				}
				break;
			}
		}
	};

	/** the string label, says how many ratings there are */
	private Label totalRatingNum_Label;

	/** average rating integer */
	private double avaRating;

	/**
	 * the content adapter used to handle changes in the ram model these
	 * changes can happen if the user modifies the asset from the
	 * description page or by jobs that are run that update the state of
	 * the asset
	 */
	private AssetEditor.AssetEditorListener contentAdapter;

	/**
	 * Shown or hidden (and excluded from the grid) opposite pageDisabledComposite by
	 * refreshPageContent.
	 */
	private Composite contentComposite;

	/**
	 * Create a new ratings page with the given <code>AssetEditor</code> as
	 * its parent.
	 * 
	 * @param editor
	 *            - the parent of this page
	 */
	public RatingsPage(AssetEditor editor) {
		super(editor, PAGE_ID, PAGE_TITLE);
	}

	/**
	 * Create the page content.
	 * 
	 * @param managedForm
	 */
	protected void createPageContent(IManagedForm managedForm) {
		super.createPageContent(managedForm);
		
		// The toolbar contribution is fetched lazily from the first part of the editor header. It
		// must be non-null before the rating section is built, because the star listeners and
		// initialMyRatingStars call it.
		if (ratingContribution == null) {
			ratingContribution = ((AssetHeaderPart) getAssetEditor().getHeaderForm().getParts()[0]).getRatingsAction();
		}
		// Registers this page with the toolbar contribution so it can call back into the page.
		ratingContribution.setAssetRatingPage(this);

		// set up
		this.toolkit = managedForm.getToolkit();
		this.form = managedForm.getForm();
		Composite formBody = form.getBody();
		PlatformUI.getWorkbench().getHelpSystem().setHelp(formBody.getParent(), HelpIds.CONTEXT_RATING_PAGE);
		if (form.getText() == null) {
			form.setText(Messages.ASSET_RATING_PAGE_TITLE);
		}

		// A one-column grid stacks the disabled composite and the content composite, so
		// refreshPageContent can exclude either one.
		formBody.setLayout(new GridLayout(1, false));

		createPageDisabledComposite(managedForm);
		
		// create content
		this.contentComposite = createContentComposite(formBody);
		// Fills both ways so the content, and through it the comments section, takes up the
		// remaining form space.
		contentComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
		
		// reflow
		getManagedForm().reflow(true);
	}

	/**
	 * Create the stuff related to the asset
	 * 
	 * @param pane
	 *            - the parent of the content
	 * @return the content
	 */
	private Composite createContentComposite(Composite pane) {
		this.contentPane = toolkit.createComposite(pane);

		GridLayout layout = new GridLayout();
		contentPane.setLayout(layout);

		// The rating section is built first. This puts it above the comments in the grid, and it
		// creates myCommentsText, which refreshRatingsSection later writes to.
		createRatingSection();

		createCommentsSection();
		
		return contentPane;
	}

	/**
	 * create the comments in a scolled composite
	 */
	private void createCommentsSection() {
		// The comments section grabs the leftover vertical space but never shrinks below 200
		// pixels.
		commentsSection = toolkit.createSection(contentPane, Section.TITLE_BAR);
		commentsSection.setText(Messages.ASSET_RATING_PAGE_COMMENTS_SECTION_NAME);
		commentsSection.marginHeight = 5;
		commentsSection.marginWidth = 10;
		GridData commonSectionLayOut = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1);
		commonSectionLayOut.minimumHeight = 200;
		commentsSection.setLayoutData(commonSectionLayOut);

		// computeSize ignores the hints and reports the size for 0x0. As a result, the number of
		// comments never enlarges the section or form; the grid sizes the scroller, and the
		// vertical bar scrolls the rest.
		ratingsScrolledComposite = new ScrolledComposite(commentsSection, SWT.V_SCROLL) {
			public Point computeSize(int wHint, int hHint, boolean changed) {
				return super.computeSize(0, 0, changed);
			}
		};
		toolkit.adapt(ratingsScrolledComposite);
		GridData gd = new GridData(GridData.FILL_BOTH);
		gd.horizontalSpan = 2;
		ratingsScrolledComposite.setLayoutData(gd);
		// Every resize recomputes the inner pane size so its width tracks the visible area.
		ratingsScrolledComposite.addControlListener(new ControlListener() {
			public void controlMoved(ControlEvent e) {
			}

			/** control resize listener */
			public void controlResized(ControlEvent e) {
				refreshCommentsPaneSize();
			}
		});

		// The inner pane holds one UserRatingComposite per cached rating, chained top to bottom
		// with FormLayout attachments.
		commentsPane = toolkit.createComposite(ratingsScrolledComposite, SWT.NONE);
		ratingsScrolledComposite.setContent(commentsPane);
		FormLayout layout = new FormLayout();
		commentsPane.setLayout(layout);

		commentsSection.setClient(ratingsScrolledComposite);
		// Populates the list right away from the current cache.
		refreshCommentsSection();
	}

	/**
	 * 
	 * create the my ratings
	 * 
	 */
	private void createRatingSection() {
		AssetFileObject asset = getAsset();
		ratingPane = createCommonSection(
				Messages.ASSET_RATING_PAGE_RATING_SECTION_NAME,
				Messages.ASSET_RATING_PAGE_RATING_SECTION_DESC, contentPane,
				toolkit);
		createCommonRatingLabel(ratingPane,
				Messages.ASSET_RATING_PAGE_RATING_SECTION_MYRATING);
		createMyStars(getAsset(), ratingPane);
		createMyCommentsLabel(asset, ratingPane);
		createUpdateLink(ratingPane);
		// Must run after createMyStars and createUpdateLink, because it puts both of the controls
		// they store into the tab list.
		setupTabList();

		createCommonRatingLabel(ratingPane,
				Messages.ASSET_RATING_PAGE_RATING_SECTION_AVARATING);
		createAvgStars(asset, ratingPane);
		createTotalRatingLabel(asset, ratingPane);
	}

	/**
	 * Create a common rating section for my ratings and for average ratings
	 * 
	 * @param sectionName
	 * @param sectionDes
	 * @param contentPane
	 * @param toolkit
	 * @return
	 */
	private Composite createCommonSection(String sectionName, String sectionDes, Composite contentPane,
			FormToolkit toolkit) {
		// Both the section title and the description are shown. The section fills horizontally but
		// keeps its natural height.
		Section commonSection = toolkit.createSection(contentPane, Section.DESCRIPTION | Section.TITLE_BAR);
		commonSection.setText(sectionName);
		commonSection.setDescription(sectionDes);
		commonSection.marginWidth = 10;
		commonSection.marginHeight = 5;
		GridData commonSectionLayOut = new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1);
		commonSection.setLayoutData(commonSectionLayOut);
		// Reflows the whole form when the section is expanded or collapsed so neighbouring
		// sections move.
		commonSection.addExpansionListener(new ExpansionAdapter() {
			public void expansionStateChanged(ExpansionEvent e) {
				form.reflow(true);
			}
		});

		Composite sectionPane = toolkit.createComposite(commonSection);
		// Four columns fit the first row: label, my stars, comment text and update link. The
		// average row then uses three cells.
		GridLayout ratingPaneLayout = new GridLayout(4, false);
		sectionPane.setLayout(ratingPaneLayout);

		commonSection.setClient(sectionPane);
		return sectionPane;
	}

	/**
	 * Refreashes the size of the comments pane inside the scrollable
	 * composite
	 */
	protected void refreshCommentsPaneSize() {
		// The available width is the scroller's width minus its vertical bar, and a height of -1
		// lets the pane report its full height. For example, 500 - 17 = 483 pixels.
		int preferredWidth = ratingsScrolledComposite.getSize().x
				- ratingsScrolledComposite.getVerticalBar().getSize().x;
		Point postsComputedSize = commentsPane.computeSize(preferredWidth, -1, true);
		// The content size is set explicitly; the scroll range of the ScrolledComposite follows
		// this size.
		commentsPane.setSize(postsComputedSize);
		commentsPane.layout();
	}

	/**
	 * Refresh the rating section
	 */
	protected void refreshRatingsSection() {
		// Does nothing before the page is built or after it is disposed.
		if (ratingPane != null && !ratingPane.isDisposed()) {
			// refresh my comments/ratings
			RatingItem userRatingItem = null;
			// The count is 0 when the cache holds no rating list.
			int numRatings = getAssetCache().getCachedRatingItems() == null ? 0 : getAssetCache().getCachedRatingItems().size();
			try {
				userRatingItem = RatingsUtil.getUserRatingItem(getAsset(), getAssetCache());
			} catch (RepositoryException e) {
				logger.error("Could not retrieve user rating for asset", e);  //$NON-NLS-1$
			}
			// The text is overwritten only when a non-blank comment exists; otherwise whatever
			// text was shown before stays.
			if (userRatingItem != null && !StringUtils.isBlank(userRatingItem.getComments()))
				myCommentsText.setText(userRatingItem.getComments());

			// set numrating label
			setNumberOfRatingsInLabel(numRatings);

			// refresh the average rating
			RatingsUtil.refreshStars(avaRating, avaRatingStars, RatingsUtil.BLUE_BRIGHT_STAR_KIND);
		}
	}

	/**
	 * Refresh the comments
	 */
	protected void refreshCommentsSection() {
		// Rebuilds the list from scratch: all existing children are disposed, then one composite
		// is made per rating.
		if (commentsPane != null && !commentsPane.isDisposed()) {
			// clear the composite
			Control[] children = commentsPane.getChildren();
			if (children != null) {
				for (int childIndex = 0; childIndex < children.length; childIndex++) {
					// For expandable children, the client is disposed explicitly before the child
					// itself.
					if (children[childIndex] instanceof ExpandableComposite) {
						ExpandableComposite composite = (ExpandableComposite) children[childIndex];
						if (composite.getClient() != null)
							composite.getClient().dispose();
					}
					children[childIndex].dispose();
				}
			}

			EList ratingsList = null;
			ratingsList = getAssetCache().getCachedRatingItems();

			// refresh comments composite
			if (ratingsList != null) {
				// This loop only creates one UserRatingComposite per list entry; the iterator is
				// advanced purely to count. Each callback re-lays out the pane and resizes it when
				// a composite changes size.
				for (Iterator ratingsIter = ratingsList.iterator(); ratingsIter.hasNext();) {
					UserRatingComposite ratingsComposite = new UserRatingComposite(commentsPane, toolkit,
							new Runnable() {
								public void run() {
									commentsPane.layout();
									commentsPane.redraw();
									refreshCommentsPaneSize();
								}
							}, false);
					ratingsComposite.setRepositoryConnection(getRepositoryConnection());
					ratingsIter.next();
				}

				// Child index i matches rating index i, because the old children were disposed and
				// the new ones were added in list order.
				for (int ratingIndex = 0; ratingIndex < ratingsList.size(); ratingIndex++) {
					Control c = commentsPane.getChildren()[ratingIndex];
					FormData formData = new FormData();
					// The first entry is pinned to the top, and every later one is attached below
					// its predecessor. All entries span the full width (0% to 100%).
					if (ratingIndex == 0) {
						formData.top = new FormAttachment(0);
						formData.left = new FormAttachment(0);
						formData.right = new FormAttachment(100);
					} else {
						formData.top = new FormAttachment(commentsPane.getChildren()[ratingIndex - 1]);
						formData.left = new FormAttachment(0);
						formData.right = new FormAttachment(100);
					}
					c.setLayoutData(formData);

					// ram model UserRatingComposite must be RatingItem
					if (c instanceof UserRatingComposite) {
						UserRatingComposite userRating = (UserRatingComposite) c;
						RatingItem rating = (RatingItem) ratingsList.get(ratingIndex);
						if (rating != null) {
							userRating.setRating(rating);
							// A user is attached only when the rating has one and neither the
							// rating nor the user is anonymous; otherwise no user is set.
							if (rating.getUser() != null &&
									!rating.isAnonymous() && !rating.getUser().isAnoymous()) {
								userRating.setUser(rating.getUser());
							}
						}
					}
				}
			}
			// The pane is resized after the rebuild so the scroll range matches the new content.
			refreshCommentsPaneSize();
		}
	}

	/**
	 * Create a Label for the ratings
	 * 
	 * @param ratingPane
	 * @param ratingLabelText
	 */
	private void createCommonRatingLabel(Composite ratingPane, String ratingLabelText) {
		// The label is wrapped in its own grid composite so it sits left-aligned within its cell.
		Composite commonRatingLabelComp = toolkit.createComposite(ratingPane, SWT.NONE);
		GridData gridData = new GridData(SWT.LEFT, SWT.FILL, false, false);
		commonRatingLabelComp.setLayoutData(gridData);
		commonRatingLabelComp.setLayout(new GridLayout());
		toolkit.paintBordersFor(commonRatingLabelComp);

		Label createdByLabel = new Label(commonRatingLabelComp, SWT.NONE);
		GridData d = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING);
		createdByLabel.setLayoutData(d);
		toolkit.adapt(createdByLabel, true, true);
		createdByLabel.setText(ratingLabelText);
	}

	/**
	 * Create the my ratings stars
	 * 
	 * @param asset
	 * @param ratingPane
	 */
	private void createMyStars(AssetFileObject asset, Composite ratingPane) {
		myRatingStar_composite = createRatingStarsComposite(ratingPane);
		myRatingStar_composite.setBackground(ratingPane.getBackground());
		initialMyRatingStars(myRatingStar_composite, asset);
		// Tab inside the stars composite visits its children, which is the star toolbar.
		myRatingStar_composite.setTabList(myRatingStar_composite.getChildren());
	}

	/**
	 * Create the my comments label
	 * 
	 * @param asset
	 * @param ratingPane
	 */
	private void createMyCommentsLabel(AssetFileObject asset, Composite ratingPane) {
		// The text is read-only and disabled; the comment changes only through the update dialog
		// and setMyRating.
		myCommentsText = new Text(ratingPane, SWT.MULTI | SWT.READ_ONLY | SWT.WRAP | SWT.LEFT);
		RatingItem userRatingItem = null;
		try {
			userRatingItem = RatingsUtil.getUserRatingItem(asset, getAssetCache());
		} catch (RepositoryException e) {
			logger.error("Could not retrieve user rating for asset", e);  //$NON-NLS-1$
		}
		// Shows empty text when there is no asset, no rating item for the user, or a null comment.
		if (asset != null && userRatingItem != null) {
			String comments = userRatingItem.getComments();
			if (comments == null)
				comments = ""; //$NON-NLS-1$			
			myCommentsText.setText(comments);
		} else
			myCommentsText.setText(""); //$NON-NLS-1$
		myCommentsText.setEditable(false);
		myCommentsText.setEnabled(false);
		GridData gd = new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1);
		// A zero width hint keeps a long comment from widening the grid; the text takes only the
		// column's leftover width.
		gd.widthHint = 0; // so that the min width is small
		myCommentsText.setLayoutData(gd);
		toolkit.adapt(myCommentsText, true, true);
	}

	/**
	 * Create the stars composite
	 * 
	 * @param ratingPane
	 * @return
	 */
	private Composite createRatingStarsComposite(Composite ratingPane) {
		// Shared by the my-rating stars and the average stars; a single column with no horizontal
		// spacing.
		Composite myRatingStar_composite = toolkit.createComposite(ratingPane, SWT.NONE);
		GridData myRatingLayoutData = new GridData(SWT.BEGINNING, SWT.FILL, false, false);
		myRatingStar_composite.setLayoutData(myRatingLayoutData);
		GridLayout gridlayout = new GridLayout(1, true);
		gridlayout.horizontalSpacing = 0;
		myRatingStar_composite.setLayout(gridlayout);
		toolkit.paintBordersFor(myRatingStar_composite);
		return myRatingStar_composite;
	}

	/**
	 * set up the stars composite host the user's rating
	 * 
	 * @param myRatingStar_composite
	 *            UI component that contains the user's rating
	 */
	private void initialMyRatingStars(Composite myRatingStar_composite, final AssetFileObject asset) {
		ratingContribution.setAssetRatingPage(this);
		
		// get the user's current rating
		int myRating = 0;
		// A rating of 0 means not rated. It is used when there is no asset or when RatingsUtil
		// returns no rating.
		if (asset != null) {
			Integer userRating = RatingsUtil.getUserRating(getAssetCache(), getRepositoryConnection());
			if (userRating != null) {
				myRating = userRating.intValue();
			}
		}
		this.myRating = myRating;

		ToolBarManager manager = new ToolBarManager(SWT.FLAT);
		manager.createControl(myRatingStar_composite);
		// After this call the loop below needs every slot of myrateStars to hold a contribution
		// with a control.
		RatingsUtil.createStars(toolkit, manager, myrateStars);

		// Some label should accept tab keys
		final Listener labelTraverse = new Listener() {
			public void handleEvent(Event e) {
				switch (e.detail) {
				case SWT.TRAVERSE_TAB_PREVIOUS:
				case SWT.TRAVERSE_TAB_NEXT:
					e.doit = true;
					break;
				}
			}
		};

		RatingsUtil.refreshStars(new Integer(myRating).doubleValue(), myrateStars, RatingsUtil.RED_BRIGHT_STAR_KIND);

		for (int i = 0; i < myrateStars.length; i++) {
			// Star i stands for rating i + 1. For example, the third star (index 2) sets a rating
			// of 3.
			final int index = i;
			final RatingStarContribution label = myrateStars[i];

			// putting layout data on the item
			// because it is a control item and not a ToolItem)
			GridData gridData = new GridData();
			// A fixed 20-pixel width keeps the stars evenly spaced; this is grid data on the
			// star's control.
			gridData.widthHint = 20;
			
			label.getControl().setLayoutData(gridData);
			// accessibility
			label.getControl().getAccessible().addAccessibleListener(new AccessibleAdapter() {
				public void getName(AccessibleEvent e) {
					int myLocalRating = getMyRating();
					String ratingString = Messages.UpdateRatingInputDialog_NotRatedAsset;
					if (myLocalRating > 0)
						ratingString = MessageFormat.format(Messages.UpdateRatingInputDialog_RatedAsset, new Integer(myLocalRating));
					e.result = ratingString + " " + MessageFormat.format(Messages.UpdateRatingInputDialog_PressSpacebarToRateAsset, new Integer(index+1)); //$NON-NLS-1$
				}
				public void getHelp(AccessibleEvent e) {
					getName(e);
				}
				public void getDescription(AccessibleEvent e) {
					getName(e);
				}
			});
			
			// A mouse-down saves the rating immediately through setMyRating.
			label.getControl().addMouseListener(new MouseAdapter() {
				public void mouseDown(MouseEvent e) {
					setMyRating(index+1);
				}
			});

			label.getControl().addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e) {
					// Enter, keypad Enter or Space rates with this star, matching a click.
					if (e.keyCode == SWT.CR || e.keyCode == SWT.KEYPAD_CR || e.character == SWT.SPACE)
						setMyRating(index+1);
				}
			});

			// Focus previews the rating: stars 1 to index + 1 are lit on the page and on the
			// toolbar. Losing focus restores both to the saved rating from getMyRating.
			label.getControl().addFocusListener(new FocusListener() {
				public void focusGained(FocusEvent e) {
					RatingsUtil.refreshStars(new Integer(index + 1).doubleValue(), myrateStars, RatingsUtil.RED_BRIGHT_STAR_KIND);
					ratingContribution.refreshStars(new Integer(index + 1).doubleValue());
				}

				public void focusLost(FocusEvent e) {
					RatingsUtil.refreshStars(new Integer(getMyRating()).doubleValue(), myrateStars, RatingsUtil.RED_BRIGHT_STAR_KIND);
					ratingContribution.refreshStars();
				}

			});

			// Hovering previews in the same way as focus, and leaving the star restores the saved
			// rating.
			label.getControl().addMouseTrackListener(new MouseTrackAdapter() {
				public void mouseEnter(MouseEvent e) {
					RatingsUtil.refreshStars(new Integer(index + 1).doubleValue(), myrateStars, RatingsUtil.RED_BRIGHT_STAR_KIND);
					ratingContribution.refreshStars(new Integer(index + 1).doubleValue());
				}

				public void mouseExit(MouseEvent e) {
					RatingsUtil.refreshStars(new Integer(getMyRating()).doubleValue(), myrateStars, RatingsUtil.RED_BRIGHT_STAR_KIND);
					ratingContribution.refreshStars();
				}
			});
			label.addListener(SWT.Traverse, labelTraverse);
		}
	}

	/**
	 * Create the "Update link"
	 * 
	 * @param ratingPane
	 */
	private void createUpdateLink(final Composite ratingPane) {
		// Activating the link opens UpdateRatingInputDialog with the current comment text, the
		// asset, the cache and this page.
		updateHyperlink = toolkit.createHyperlink(ratingPane, Messages.ASSET_RATING_PAGE_RATING_TABLE_UPDATE, SWT.NONE);
		updateHyperlink.addHyperlinkListener(new IHyperlinkListener() {
			public void linkActivated(HyperlinkEvent e) {
				UpdateRatingInputDialog updateDialog = new UpdateRatingInputDialog(RatingsPage.this, ratingPane.getShell(),
						myCommentsText.getText(), toolkit, getAsset(), getAssetCache(), getRepositoryConnection());
				updateDialog.open();
			}

			public void linkEntered(HyperlinkEvent e) {
			}

			public void linkExited(HyperlinkEvent e) {
			}
		});
		updateHyperlink.setLayoutData(new GridData(SWT.END, SWT.CENTER, false, false));
		updateHyperlink.addMouseTrackListener(new LinkMouseTrackListener(updateHyperlink, updateHyperlink
				.getBackground()));
		// Space is re-sent to the link as a KeyDown carrying CR, so Space is handled like Enter.
		updateHyperlink.addKeyListener(new KeyListener() {
			public void keyPressed(KeyEvent e) {
				if (e.character == SWT.SPACE) {
					Event event = new Event();
					event.character = SWT.CR;					
					updateHyperlink.notifyListeners(SWT.KeyDown, event);
				}
			}

			public void keyReleased(KeyEvent e) {
			}
		});

	}

	/**
	 * Return the user's rating of this asset
	 * 
	 * @return
	 */
	public int getMyRating() {
		return this.myRating;
	}

	/**
	 * Returns the average rating
	 * 
	 * @return
	 */
	public double getAverageRating() {
		return this.avaRating;
	}

	/**
	 * sets the average rating
	 * 
	 * @param averageRating
	 */
	public void setAverageRating(double averageRating) {
		this.avaRating = averageRating;
	}

	/**
	 * Sets up the tab order of the controls in the page
	 */
	private void setupTabList() {
			// The link uses controlTraverse so that Tab from it can land on a neighbouring Label.
			updateHyperlink.addListener(SWT.Traverse, controlTraverse);

			// will be starting from myRatingStar_composite
			// always end with update link
			Control[] tabControls = new Control[2];

			tabControls[0] = myRatingStar_composite;
			tabControls[tabControls.length-1] = updateHyperlink;

			ratingPane.setTabList(tabControls);
	}

	/**
	 * set the user's rate and comments
	 * 
	 * @param myRating
	 * @param myComments
	 *            the user's comments
	 */
	public void setMyRating(int myRating, String myComments, boolean anonymous) {		
		// Remembers the current rating so it can be restored if saving fails.
		final int oldRating = this.myRating;
		try {
			// The rating is saved first. If this throws InvocationTargetException, the stars, the
			// average and both sections stay unchanged.
			RatingsUtil.setMyRating(getAsset(), getAssetCache(), myRating, myComments, anonymous);
			RatingsUtil.refreshStars(new Integer(myRating).doubleValue(), myrateStars, RatingsUtil.RED_BRIGHT_STAR_KIND);
			this.myRating = myRating;
			
			// If recomputing the average fails, the previous average is kept and shown.
			double averageRating = avaRating;
			try {
				averageRating = RatingsUtil.computeAverageRatingFromCache(getAssetCache());
				this.avaRating = averageRating;
			} catch (RepositoryException e) {
				e.printStackTrace();
			}
			RatingsUtil.refreshStars(averageRating, avaRatingStars, RatingsUtil.BLUE_BRIGHT_STAR_KIND);
			// The toolbar stars are redrawn after the page's rating and average fields are
			// updated.
			ratingContribution.refreshStars();
			
			// Both sections are rebuilt so the comment text, the count and the list reflect the
			// saved rating.
			refreshRatingsSection();
			refreshCommentsSection();
		} catch (InvocationTargetException e) {
			this.myRating = oldRating;
			// When the cause is a HandlerException, its message is shown; otherwise the wrapper's
			// message is.
			Throwable cause = e.getCause();
			AssetEditor editor = (AssetEditor) getEditor();
			if (cause instanceof HandlerException) {
				MessageDialog.openError(UIExtensionPlugin.getActiveWorkbenchShell(), editor.getTitle(), cause.getMessage());
			} else
				MessageDialog.openError(UIExtensionPlugin.getActiveWorkbenchShell(), editor.getTitle(), e.getMessage());
		}
	}

	/**
	 * Resubmits the user's existing comment (an empty string when no rating item is found) with
	 * the new star value, as a non-anonymous rating.
	 */
	public void setMyRating(int myRating) {
		String comment = "";
		RatingItem rating = null;
		try {
			rating = RatingsUtil.getUserRatingItem(getAsset(), getAssetCache());
		} catch (RepositoryException e) {
			logger.error("Could not retrieve user rating for asset", e);  //$NON-NLS-1$
		}
		if (rating != null) {
			comment = rating.getComments();
		}
		setMyRating(myRating, comment, false);
	}

	/**
	 * set up the star composite for holding average ratings
	 * 
	 * @param asset
	 * @param ratingPane
	 */
	private void createAvgStars(AssetFileObject asset, Composite ratingPane) {
		// Average stars use the same star composite and toolbar setup as the user's stars, but
		// with no input listeners.
		Composite avaRatingStarsParent = createRatingStarsComposite(ratingPane);

		ToolBarManager manager = new ToolBarManager(SWT.FLAT);
		manager.createControl(avaRatingStarsParent);

		RatingsUtil.createStars(toolkit, manager, avaRatingStars);

		// avg stars
		double tmpAvgRating = 0;
		// The average stays 0 when computing it from the cache fails.
		try {
			tmpAvgRating = RatingsUtil.computeAverageRatingFromCache(getAssetCache());
		} catch (RepositoryException e1) {
			e1.printStackTrace();
		}
		this.avaRating = tmpAvgRating;

		// a11y - so that screen reader can read
		// the rating without drilling down to
		// the stars
		RatingStarContribution firstLabel = avaRatingStars[0];
		firstLabel.getControl().getAccessible().addAccessibleListener(new AccessibleAdapter() {
			public void getName(AccessibleEvent e) {
				double avgLocalRating = avaRating;
				String ratingString = Messages.AssetRatingPage_NoAverageRating;
				if (avgLocalRating > 0)
					ratingString = MessageFormat.format(Messages.AssetRatingPage_AverageRating, new Double(avgLocalRating));
				e.result = ratingString;
			}
		});

		RatingsUtil.refreshStars(this.avaRating, avaRatingStars, RatingsUtil.BLUE_BRIGHT_STAR_KIND);
		// Forces the toolbar to refresh so the star images just set are shown.
		manager.update(true);
	}

	/**
	 * Create a label that states how many ratings there are
	 * 
	 * @param asset
	 * @param ratingPane
	 */
	private void createTotalRatingLabel(AssetFileObject asset, Composite ratingPane) {
		totalRatingNum_Label = new Label(ratingPane, SWT.NONE);
		toolkit.adapt(totalRatingNum_Label, true, true);
		EList cachedRatingItems = null;
		cachedRatingItems = getAssetCache().getCachedRatingItems();
		// The count comes from the cache when there is an asset and a rating list; otherwise it is
		// 0.
		if (asset != null && cachedRatingItems != null) {
			setNumberOfRatingsInLabel(cachedRatingItems.size());
		} else            	
			totalRatingNum_Label.setText(NLS.bind(Messages.ASSET_RATING_PAGE_RATINGCOUNT, new Integer(0)));

		totalRatingNum_Label.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false));
	}

	/**
	 * sets the numberOfRatings in the label based on the parameter
	 * 
	 * @param numRatings
	 *            number of ratings
	 */
	private void setNumberOfRatingsInLabel(int numRatings) {
		// Exactly one rating gets the singular message; every other count, including 0, is bound
		// into the plural message.
		if (numRatings == 1) {
			totalRatingNum_Label.setText(Messages.ASSET_RATING_PAGE_RATINGCOUNT_IS_ONE);
		}
		else
			totalRatingNum_Label.setText(NLS.bind(Messages.ASSET_RATING_PAGE_RATINGCOUNT, (new Integer(numRatings))));
	}

	/**
	 * Returns the array field itself, so callers share the page's star contributions.
	 */
	public RatingStarContribution[] getMyRateStars() {
		return myrateStars;
	}

	public RatingStarContribution[] getAverageRatingStars() {
		return avaRatingStars;
	}
	
	/**
	 * Refreshes the controls on this page
	 *  - visibility of sections that can or can not be edited
	 */
	protected void refreshPageContent(IManagedForm managedForm) {
		super.refreshPageContent(managedForm);
		// For a local-only version, the content is hidden and the disabled pane is shown. Setting
		// exclude removes the hidden composite from the grid so it takes no space.
		boolean isVersionLocalOnly = getAssetEditor().isVersionLocalOnly();
		// Only allow user to rate when the asset is available
		((GridData)contentComposite.getLayoutData()).exclude = isVersionLocalOnly;
		((GridData)pageDisabledComposite.getLayoutData()).exclude = !isVersionLocalOnly;
		pageDisabledComposite.setVisible(isVersionLocalOnly);
		contentComposite.setVisible(!isVersionLocalOnly);
		// The sections are refreshed only while they are visible.
		if (!isVersionLocalOnly) {
			refreshRatingsSection();
			refreshCommentsSection();
		}
		// Reflows so the exclude and visibility changes take effect in the layout.
		managedForm.reflow(true);

	}
	
	protected RatingsPage getAssetRatingsPage() {
		return this;
	}
	
	protected void hookIntoModel() {
		// Listens for notifications about the three model classes, each paired with the entry at
		// the same position in the int array.
		contentAdapter = new AssetEditor.AssetEditorListener(
				new Class[] { AssetCache.class, RatingItem.class,
						Asset.class },
				new int[] { 2, -1, 4 }) {
			public void notify(List<Notification> listenerEvents) {
				final Display editorDisplay = getAssetEditor().getSite()
						.getShell().getDisplay();
				// asyncExec runs the refresh on the editor's UI thread, whichever thread delivered
				// the notification.
				editorDisplay.asyncExec(new Runnable() {
					public void run() {
						refreshPageContent(getManagedForm());
					}
				});
			}
		};
		getAssetEditor().addEditorListener(contentAdapter);		
	}

	
	protected void disconnectFromModel() {
		super.disconnectFromModel();
		// The listener is null when hookIntoModel never ran, so there is nothing to remove.
		if (contentAdapter != null) {
			getAssetEditor().removeEditorListener(contentAdapter);
		}		
	}
	
	public void selectionChanged(Object selection) {
		super.selectionChanged(selection);
		// When the outline selection is a ratings element, the base page is also told to select by
		// this page's id.
		if (AssetEditorContentOutline.isElementInRatings(selection)) {
			super.selectionChanged(PAGE_ID);
		}
	}	
}
