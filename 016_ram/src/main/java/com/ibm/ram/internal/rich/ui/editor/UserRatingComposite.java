/*
 * Shows one user's rating of an asset: the inherited info composite supplies the comment text
 * area, and this class adds five star controls to its header pane. setRating(RatingItem) copies
 * the item's user ID, comments, score and date into private fields, keeps the item itself, and
 * then calls refreshContents. refreshContents pushes the comments into the styled text and
 * repaints the stars from the score. The stars are built once, during construction, so a rating
 * set later reaches them only through refreshContents.
 */
package com.ibm.ram.internal.rich.ui.editor;

import com.ibm.ram.internal.rich.core.wsmodel.AssetFileObject;
import com.ibm.ram.internal.rich.core.wsmodel.RatingItem;
import com.ibm.ram.internal.rich.ui.editor.action.RatingStarContribution;
import com.ibm.ram.internal.rich.ui.util.HighContrastUtil;
import com.ibm.ram.internal.rich.ui.util.RatingsUtil;

import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class UserRatingComposite extends UserInfoComposite
{
	private Integer rating;
	private String comments;
	private long lastModifyDate;
	private String userid;
	/**
	 * The loop in createStars calls getControl on every slot, so RatingsUtil.createStars must fill
	 * all five; the array length fixes how many stars appear.
	 */
	private final RatingStarContribution[] myrateStars = new RatingStarContribution[5];
	private RatingItem ratingObject;
	private AssetFileObject asset;

	public UserRatingComposite(Composite parent, FormToolkit toolkit, Runnable layoutRunnable, boolean htmlContent)
	{
		this(parent, toolkit, layoutRunnable, 0, htmlContent);
	}

	public UserRatingComposite(Composite parent, FormToolkit toolkit, Runnable layoutRunnable, int style, boolean htmlContent)
	{
		super(parent, toolkit, layoutRunnable, style, htmlContent, true);

		// Runs after the inherited constructor has returned, so the header pane and toolkit it
		// uses come from that constructor.
		createContent();
	}

	/**
	 * Adds the star bar to the inherited content; when the inherited header pane is null, no stars
	 * are built.
	 */
	protected void createContent()
	{
		super.createContent();
		if (postContentHeader != null)
			createStars(postContentHeader);
	}

	public void setRatingObject(RatingItem ratingObject)
	{
		this.ratingObject = ratingObject;
	}

	public RatingItem getRatingObject()
	{
		return ratingObject;
	}

	/**
	 * The item must be non-null, because it is read at once. Boxing the int score makes the call
	 * pick the private Integer setter rather than this overload. A score of 0 is stored, but
	 * refreshContents then leaves the stars as they were.
	 */
	public void setRating(RatingItem rating)
	{
		this.setUserid(rating.getUserID());
		this.setComments(rating.getComments());
		this.setRating(new Integer(rating.getRating()));
		this.setLastModifyDate(rating.getLastModifyDate());
		this.setRatingObject(rating);
		refreshContents();
	}

	public void setAsset(AssetFileObject asset)
	{
		this.asset = asset;
	}

	private String getComments()
	{
		return comments;
	}

	private long getLastModifyDate()
	{
		return this.lastModifyDate;
	}

	private Integer getRating()
	{
		return rating;
	}

	private String getUserid()
	{
		return userid;
	}

	private void setComments(String comments)
	{
		this.comments = comments;
	}

	private void setLastModifyDate(long lastModifyDate)
	{
		this.lastModifyDate = lastModifyDate;
	}

	private void setRating(Integer rating)
	{
		this.rating = rating;
	}

	private void setUserid(String userid)
	{
		this.userid = userid;
	}

	/**
	 * Builds a flat toolbar in its own composite and lets RatingsUtil add the five star
	 * contributions. update(true) has to run before the loop, because it creates each
	 * contribution's control and the loop reads getControl(). Each star gets a 20-pixel width
	 * hint. The stars are painted here only if a rating was stored before construction reached
	 * this point.
	 */
	private void createStars(Composite ratingPane)
	{
		Composite avaRatingStarsParent = createRatingStarsComposite(ratingPane);
		ToolBarManager manager = new ToolBarManager(SWT.FLAT);
		ToolBar toolBar = manager.createControl(avaRatingStarsParent);
		toolBar.setBackground(avaRatingStarsParent.getBackground());
		RatingsUtil.createStars(toolkit, manager, myrateStars);
		manager.update(true);

		for (int sc = 0; sc < myrateStars.length; sc++)
		{
			GridData gridData = new GridData();
			gridData.widthHint = 20;
			myrateStars[sc].getControl().setLayoutData(gridData);
		}

		if (getRating() != null)
			RatingsUtil.refreshStars(getRating().doubleValue(), myrateStars, RatingsUtil.RED_BRIGHT_STAR_KIND);
	}

	private Composite createRatingStarsComposite(Composite ratingPane)
	{

		// The cell is right-aligned and does not grab extra width, and its one-column grid has no
		// margins or spacing, so the star bar sits flush at the end of the header.
		Composite myRatingStar_composite = toolkit.createComposite(ratingPane, SWT.NONE);
		myRatingStar_composite.setBackground(HighContrastUtil.getSectionBackground());
		GridData myRatingLayoutData = new GridData();
		myRatingLayoutData.horizontalAlignment = SWT.END;
		myRatingLayoutData.verticalAlignment = SWT.FILL;
		myRatingLayoutData.grabExcessHorizontalSpace = false;
		myRatingStar_composite.setLayoutData(myRatingLayoutData);
		GridLayout gridlayout = new GridLayout(1, true);
		gridlayout.marginHeight = 0;
		gridlayout.marginWidth = 0;
		gridlayout.horizontalSpacing = 0;
		myRatingStar_composite.setLayout(gridlayout);
		toolkit.paintBordersFor(myRatingStar_composite);
		toolkit.adapt(myRatingStar_composite, false, false);
		// The background is set twice; this last call, after toolkit.adapt, copies the parent
		// pane's colour and is the one that stays.
		myRatingStar_composite.setBackground(ratingPane.getBackground());
		return myRatingStar_composite;
	}

	/**
	 * Null comments collapse the text area to zero height, a comment shows it at its own height, while
	 * empty comments leave the previous text as it was. A rating of 0 or below leaves the stars unchanged.
	 */
	public void refreshContents()
	{
		if (getComments() != null)
		{
			if (getComments().length() > 0)
			{
				// The cast relies on the inherited content control being a StyledText.
				StyledText styledText = (StyledText) postContentControl;
				styledText.setText(getComments());
				if (ranges != null)
					styledText.setStyleRanges(ranges);
				// the text was collapsed while the composite was made without a comment
				((GridData) postContentControl.getLayoutData()).heightHint = SWT.DEFAULT;
				this.layout();
				this.redraw();
			}
		}
		else
		{
			GridData rd = (GridData) postContentControl.getLayoutData();
			// A height hint of 0 hides the text area but keeps it in the layout, so a later
			// non-null comment can restore it through the SWT.DEFAULT branch.
			rd.heightHint = 0;
			this.layout();
			this.redraw();
		}

		if (getRating() != null)
		{
			if (getRating().intValue() > 0)
				RatingsUtil.refreshStars(getRating().doubleValue(), myrateStars, RatingsUtil.RED_BRIGHT_STAR_KIND);
		}
	}
}
