package com.ibm.ram.internal.rich.ui.editor;

import com.ibm.ram.internal.rich.core.model.RepositoriesManager;
import com.ibm.ram.internal.rich.core.wsmodel.AssetCache;
import com.ibm.ram.internal.rich.core.wsmodel.AssetFileObject;
import com.ibm.ram.internal.rich.core.wsmodel.RepositoryConnection;
import com.ibm.ram.internal.rich.core.wsmodel.UserItem;
import com.ibm.ram.internal.rich.ui.editor.action.RatingStarContribution;
import com.ibm.ram.internal.rich.ui.util.ColorUtil;
import com.ibm.ram.internal.rich.ui.util.HelpIds;
import com.ibm.ram.internal.rich.ui.util.ImageUtil;
import com.ibm.ram.internal.rich.ui.util.Messages;
import com.ibm.ram.internal.rich.ui.util.RatingsUtil;

import java.text.MessageFormat;

import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.accessibility.AccessibleAdapter;
import org.eclipse.swt.accessibility.AccessibleEvent;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.MouseTrackAdapter;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.forms.widgets.FormToolkit;

/**
 * Dialog that lets the user rate an asset with stars, type in some feedback and choose whether to keep anonymity or
 * not. The result is handed back to the Ratings page.
 */
public class UpdateRatingInputDialog extends Dialog {

	private static final String className = UpdateRatingInputDialog.class.getName();

	// Star controls used to pick the rating in this dialog.
	private final RatingStarContribution[] dialogStars = new RatingStarContribution[5];

	private Button anonymityCheckBox;
	private String title;
	// Initial text of the feedback text control of this dialog
	private String comments;
	private FormToolkit toolkit;
	// Internal value that holds the rating selection of the user in this dialog.
	private Integer ratingResult;
	// ok button of this little dialog
	private Button okButton;
	// Traverse listener that moves the focus to a neighbouring label of the tab list.
	private Listener controlTraverse;

	// The rating page of the editor that receives the rating and comments from the user.
	private RatingsPage assetRatingPage;
	// Asset file object with the attributes of the selected asset
	private AssetFileObject afo;
	private AssetCache assetCache;
	private RepositoryConnection connection;

	/**
	 * Dialog constructor
	 * 
	 * @param assetRatingPage
	 *            Rating page where we must return the information provided by the user.
	 * @param parentShell
	 *            Parent shell for this dialog.
	 * @param commentsPar
	 *            Text typed in the main comment text control in the Ratings page.
	 * @param toolkit
	 *            Toolkit used to render the edition of assets.
	 */
	public UpdateRatingInputDialog(RatingsPage assetRatingPage, Shell parentShell, String commentsPar,
			FormToolkit toolkit, AssetFileObject afo, AssetCache assetCache, RepositoryConnection connection) {
		super(parentShell);
		this.assetRatingPage = assetRatingPage;
		this.title = Messages.ASSET_RATING_PAGE_UPDATE_DIALOG_TITLE;
		this.comments = commentsPar;
		this.toolkit = toolkit;
		this.afo = afo;
		this.assetCache = assetCache;
		this.connection = connection;
		// Handles Tab and Shift+Tab for the feedback box, check box and buttons. It moves focus
		// onto a neighbouring Label in the parent's tab list, which default traversal would not
		// land on.
		controlTraverse = new Listener() {
			public void handleEvent(Event event) {
				switch (event.detail) {
				case SWT.TRAVERSE_TAB_NEXT:
				case SWT.TRAVERSE_TAB_PREVIOUS:
					// Search the tab list for the neighbour of this control.
					Control control = (Control) event.widget;
					Control[] tabList = control.getParent().getTabList();
					int i;
					int length = tabList.length;
					for (i = 0; i < length; i++) {
						if (tabList[i] == control) {
							break;
						}
					}
					// The control is not in its parent's tab list, so the event is left for
					// default traversal.
					if (i == length) {
						break;
					}

					i += (event.detail == SWT.TRAVERSE_TAB_NEXT) ? 1 : -1;
					// Wraps around the ends of the tab list. With 4 entries, going previous from 0
					// gives -1, and (-1 + 4) % 4 = 3.
					i = (i + length) % length;

					// Only Label neighbours are handled here; any other neighbour is left to
					// default traversal.
					if (tabList[i] instanceof Label) {
						if (tabList[i].forceFocus()) {
							// Focus has already moved, so TRAVERSE_NONE stops SWT from moving it a
							// second time.
							event.detail = SWT.TRAVERSE_NONE;
							event.doit = true;
						}
					}
					break;
				}
			}
		};
	}

	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		if (title != null) {
			shell.setText(title);
		}
		// Use a red star as the image of this shell.
		shell.setImage(ImageUtil.RED_STAR_IMG);

	}

	protected Control createContents(Composite parent) {

		// Setup the help context id
		PlatformUI.getWorkbench().getHelpSystem().setHelp(parent, HelpIds.CONTEXT_LEAVE_FEEDBACK_DIALOG);

		// Get the user rating and use it to initialize this input dialog.
		ratingResult = RatingsUtil.getUserRating(assetCache, connection);
		// A missing rating becomes 0 because the star listeners and the OK enabling check below
		// call methods on ratingResult. Zero also shows as no red stars.
		if (ratingResult == null) {
			ratingResult = new Integer(0);
		}

		// Creating composite of this dialog.
		GridLayout layout = new GridLayout(1, false);
		parent.setLayout(layout);
		parent.setBackground(ColorUtil.SECTION_BG_COLOR);

		Composite mainComp = toolkit.createComposite(parent);
		mainComp.setBackground(parent.getBackground());
		mainComp.setLayout(new GridLayout(1, false));
		GridData gd = new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1);
		mainComp.setLayoutData(gd);

		// Label message or friendly response
		Label statusTxt = toolkit.createLabel(mainComp, Messages.EmptyString);
		gd = new GridData(SWT.FILL, SWT.FILL, true, true);
		statusTxt.setLayoutData(gd);
		statusTxt.setBackground(mainComp.getBackground());
		statusTxt.setForeground(Display.getCurrent().getSystemColor(SWT.COLOR_DARK_GRAY));

		// Label describing the purpose of this dialog
		Label subheadingText = toolkit.createLabel(mainComp, Messages.ASSET_RATING_PAGE_UPDATE_DIALOG_RATEASSET_LABEL);
		gd = new GridData(SWT.FILL, SWT.CENTER, true, false);
		subheadingText.setLayoutData(gd);
		subheadingText.setBackground(mainComp.getBackground());
		subheadingText.setSize(500, 500);
		subheadingText.setForeground(Display.getCurrent().getSystemColor(SWT.COLOR_DARK_GRAY));

		// Stars composite
		final Composite dialogStars_comp = toolkit.createComposite(mainComp, 0);
		dialogStars_comp.setBackground(mainComp.getBackground());

		// For the layout data of the dialogStars_comp.
		GridData myRatingLayoutData = new GridData();
		// For the layout of the starsComposite
		final GridLayout starLayout = new GridLayout(1, true);
		starLayout.marginWidth = 0;
		starLayout.marginHeight = 0;
		// horizontalSpacing is set after setLayout but still applies, because the composite holds
		// this same GridLayout instance.
		dialogStars_comp.setLayout(starLayout);
		starLayout.horizontalSpacing = 0;
		dialogStars_comp.setLayoutData(myRatingLayoutData);

		toolkit.paintBordersFor(dialogStars_comp);
		buildUpMyDialogStars(toolkit, dialogStars_comp);
		dialogStars_comp.setTabList(dialogStars_comp.getChildren());

		// Label 'Feedback'
		Label feedbackText = toolkit.createLabel(mainComp, Messages.ASSET_RATING_PAGE_UPDATE_DIALOG_FEEDBACK_LABEL);
		feedbackText.setBackground(mainComp.getBackground());
		gd = new GridData(SWT.FILL, SWT.CENTER, true, false);
		feedbackText.setLayoutData(gd);
		feedbackText.setForeground(Display.getCurrent().getSystemColor(SWT.COLOR_DARK_GRAY));

		// Set the text of the feedback text control.
		final Text feedbackTextbox = toolkit.createText(mainComp, this.comments, SWT.MULTI | SWT.WRAP | SWT.LEFT);
		gd = new GridData(SWT.FILL, SWT.FILL, false, false);
		gd.heightHint = 200;
		gd.widthHint = 400;

		feedbackTextbox.addKeyListener(new KeyListener() {

			public void keyReleased(KeyEvent e) {
			}

			public void keyPressed(KeyEvent e) {
				// Move the focus to the check box instead of inserting a tab.
				if (e.character == '\t') {
					e.doit = false;
					if ((e.stateMask & SWT.SHIFT) != 0) {
						dialogStars_comp.setFocus();
					} else {
						anonymityCheckBox.setFocus();
					}
				}
			}
		});
		feedbackTextbox.addListener(SWT.Traverse, controlTraverse);
		feedbackTextbox.setLayoutData(gd);

		// Check box to hide the user's name in the feedback
		anonymityCheckBox = toolkit.createButton(mainComp, Messages.ASSET_RATING_PAGE_UPDATE_DIALOG_CHECKBOX_DESC,
				SWT.CHECK);
		anonymityCheckBox.setBackground(mainComp.getBackground());
		anonymityCheckBox.setForeground(Display.getCurrent().getSystemColor(SWT.COLOR_DARK_GRAY));
		anonymityCheckBox.addListener(SWT.Traverse, controlTraverse);

		// Composite to group Ok/Cancel Buttons
		Composite bottomButtonsComp = toolkit.createComposite(mainComp, SWT.RIGHT);
		bottomButtonsComp.setLayout(new GridLayout(2, false));
		gd = new GridData(SWT.RIGHT, SWT.CENTER, true, false);
		bottomButtonsComp.setLayoutData(gd);
		bottomButtonsComp.setBackground(mainComp.getBackground());

		// Add Ok Button
		okButton = createButton(bottomButtonsComp, 0, Messages.ASSET_RATING_PAGE_UPDATE_DIALOG_COMMENT_BOTTON, false);
		okButton.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, true, false, 1, 1));

		// Update ram label message.
		statusTxt.setText(Messages.ASSET_RATING_PAGE_NOT_RATED_WARNING);

		// Enabling or disabling the ok Button.
		if (this.afo == null || RepositoriesManager.getInstance().findRepository(this.afo) == null
				|| ratingResult.intValue() == 0) {
			okButton.setEnabled(false);
		}

		okButton.addKeyListener(new KeyListener() {
			public void keyReleased(KeyEvent e) {
				// Empty implementation
			}

			public void keyPressed(KeyEvent e) {
				if (e.character == ' ') {
					// Space replays a mouse down so keyboard users hand over the rating as a click
					// would.
					okButton.notifyListeners(SWT.MouseDown, new Event());
				}
			}
		});

		okButton.addMouseListener(new MouseListener() {
			/**
			 * Called when the mouse is pressed on the <b>Ok</b> button. Hands the rating and comments to the rating page.
			 * @param e The mouse event object.
			 */
			public void mouseDown(MouseEvent e) {
				
				// The asset must belong to a known repository with a user
				assert (afo != null);
				assert (RepositoriesManager.getInstance().findRepository(afo) != null);

				UserItem user = RepositoriesManager.getInstance().findRepository(afo).getUser();
				assert (user != null);
				// ratingResult is 0 to 5 here, so byteValue loses nothing.
				assetRatingPage.setMyRating(ratingResult.byteValue(), feedbackTextbox.getText(), anonymityCheckBox
						.getSelection());
			}

			/**
			 * Method called when the <b>Ok</b> button is double clicked, closing the dialog.
			 * @param e Mouse event object.
			 */
			public void mouseDoubleClick(MouseEvent e) {
				Button button = (Button) e.getSource();
				button.getParent().getShell().close();
			}

			/**
			 * Method called when the mouse is released from the <b>Ok</b> button, therefore closing the dialog.
			 * @param e Mouse event object.
			 */
			public void mouseUp(MouseEvent e) {
				Button button = (Button) e.getSource();
				// mouseDown has already passed the rating to the page, so closing on mouse up does
				// not lose it.
				button.getParent().getShell().close();
			}
		});

		okButton.addListener(SWT.Traverse, controlTraverse);
		okButton.addListener(SWT.Traverse, new Listener() {
			public void handleEvent(Event e) {
				// Enter hands over the rating and closes as a click does, instead of pressing the
				// default (Cancel) button.
				if (e.detail == SWT.TRAVERSE_RETURN) {
					e.detail = SWT.TRAVERSE_NONE;
					e.doit = true;
					okButton.notifyListeners(SWT.MouseDown, new Event());
					okButton.notifyListeners(SWT.MouseUp, new Event());
				}
			}
		});

		// Add Cancel Button
		final Button cancelButton = createButton(bottomButtonsComp, 1, Messages.ASSET_RATING_PAGE_UPDATE_DIALOG_CANCEL_BOTTON, true);
		cancelButton.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, true, false, 1, 1));

		// If the user presses on the cancel button, the dialog is closed.
		cancelButton.addMouseListener(new MouseListener() {
			public void mouseDown(MouseEvent e) {
				Button button = (Button) e.getSource();
				button.getParent().getShell().close();

			}

			public void mouseDoubleClick(MouseEvent e) {
				Button button = (Button) e.getSource();
				button.getParent().getShell().close();
			}

			public void mouseUp(MouseEvent e) {
				Button button = (Button) e.getSource();
				button.getShell().close();
			}
		});

		cancelButton.addKeyListener(new KeyListener() {

			public void keyReleased(KeyEvent e) {
				// Empty implementation
			}

			public void keyPressed(KeyEvent e) {
				if (e.character == ' ') {
					cancelButton.notifyListeners(SWT.MouseDown, new Event());
				}

			}
		});

		cancelButton.addListener(SWT.Traverse, controlTraverse);
		// Give the initial focus to the cancel button
		cancelButton.forceFocus();
		bottomButtonsComp.setTabList(new Control[] { okButton, cancelButton });
		// Tab order is stars, feedback, anonymity, then the OK/Cancel pair.
		mainComp.setTabList(new Control[] { dialogStars_comp, feedbackTextbox, anonymityCheckBox, bottomButtonsComp });

		return mainComp;
	}

	/**
	 * Creates the rating stars.
	 * @param toolkit the toolkit used to render the controls
	 * @param myRatingStar_composite the composite holding the stars
	 */
	private void buildUpMyDialogStars(FormToolkit toolkit, Composite myRatingStar_composite) {

		// Get the current rating of the asset for this user.
		int myRating = 0;

		// Without an asset the stars start gray, even though createContents may have loaded a
		// nonzero rating.
		if (this.afo != null && RatingsUtil.getUserRating(assetCache, connection) != null) {
			myRating = RatingsUtil.getUserRating(assetCache, connection);
		}

		final Listener labelTraverse = new Listener() {
			public void handleEvent(Event e) {
				switch (e.detail) {
				case SWT.TRAVERSE_TAB_NEXT:
				case SWT.TRAVERSE_TAB_PREVIOUS:
					// Lets Tab and Shift+Tab leave a star instead of being consumed by it.
					e.doit = true;
					break;
				}
			}
		};

		// This represents the toolbar manager of the dialog stars.
		ToolBarManager manager = new ToolBarManager(SWT.FLAT);
		ToolBar toolBar;
		toolBar = manager.createControl(myRatingStar_composite);
		toolBar.setBackground(myRatingStar_composite.getBackground());

		for (int i = 0; i < 5; i++) {
			dialogStars[i] = new RatingStarContribution();
			dialogStars[i].setBackground(toolBar.getBackground());
			manager.add(dialogStars[i]);
		}
		// The loop below reads each star's control, so the contributions are pushed to the toolbar
		// first.
		manager.update(true);
		for (int i = 0; i < UpdateRatingInputDialog.this.dialogStars.length; i++) {
			final int index = i;
			final GridData gd = new GridData();
			gd.widthHint = 20;
			dialogStars[i].getControl().setLayoutData(gd);

			// Show the current rating with red stars when loading this dialog.
			if (i < myRating) {
				dialogStars[i].setImage(ImageUtil.RED_STAR_IMG);
			} else {
				dialogStars[i].setImage(ImageUtil.GRAY_STAR_IMG);
			}

			dialogStars[index].getControl().getAccessible().addAccessibleListener(new AccessibleAdapter() {
				public void getName(AccessibleEvent e) {
					String ratingString = Messages.UpdateRatingInputDialog_NotRatedAsset;
					if (ratingResult.intValue() > 0) {
						ratingString = MessageFormat.format(Messages.UpdateRatingInputDialog_RatedAsset, new Integer(
								ratingResult.intValue()));
					}
					// Joins the rated or not-rated text with a hint naming this star's value. On
					// the second star with a rating of 3, the first text carries 3 and the hint
					// carries 2.
					e.result = ratingString //
							+ " " //$NON-NLS-1$
							+ MessageFormat.format(Messages.UpdateRatingInputDialog_PressSpacebarToRateAsset, new Integer((index + 1)));
				}
			});

			dialogStars[index].getControl().addMouseTrackListener(new MouseTrackAdapter() {
				public void mouseEnter(MouseEvent e) {
					// Hovering previews index + 1 stars; leaving restores the selected rating.
					RatingsUtil.refreshStars(new Integer(index + 1).doubleValue(), dialogStars,
							RatingsUtil.RED_BRIGHT_STAR_KIND);

				}

				public void mouseExit(MouseEvent e) {
					RatingsUtil.refreshStars(ratingResult.doubleValue(), dialogStars,
							RatingsUtil.RED_BRIGHT_STAR_KIND);
				}

			});

			dialogStars[index].getControl().addMouseListener(new MouseAdapter() {
				public void mouseDown(MouseEvent e) {
					// Stars map to ratings 1 to 5. The okButton check matters because the stars
					// are built before the OK button exists.
					ratingResult = new Integer(index + 1);
					// set rating for this asset and refresh its stars to red
					RatingsUtil.refreshStars(ratingResult.doubleValue(), dialogStars,
							RatingsUtil.RED_BRIGHT_STAR_KIND);
					if (okButton != null) {
						okButton.setEnabled(true);
					}
				}

			});

			dialogStars[index].getControl().addFocusListener(new FocusListener() {

				public void focusGained(FocusEvent e) {
					// Brighten the stars up to the focused one
					RatingsUtil.refreshStars(new Integer(index + 1).doubleValue(), dialogStars,
							RatingsUtil.RED_BRIGHT_STAR_KIND);
				}

				public void focusLost(FocusEvent e) {
					// Show the selected rating again
					RatingsUtil.refreshStars(ratingResult.doubleValue(), dialogStars,
							RatingsUtil.RED_BRIGHT_STAR_KIND);
				}

			});

			dialogStars[index].addListener(SWT.Traverse, labelTraverse);

			dialogStars[index].getControl().addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e) {
					// Enter, keypad Enter and Space select this star, just as a click does.
					if (e.keyCode == SWT.CR || //
							e.keyCode == SWT.KEYPAD_CR || //
							e.character == ' ') {
						ratingResult = new Integer(index + 1);
						RatingsUtil.refreshStars(ratingResult.doubleValue(), dialogStars,
								RatingsUtil.RED_BRIGHT_STAR_KIND);
						if (okButton != null) {
							okButton.setEnabled(true);
						}
					}
				}
			});

		}
		manager.update(true);
	}
}
