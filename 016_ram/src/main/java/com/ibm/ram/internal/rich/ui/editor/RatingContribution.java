package com.ibm.ram.internal.rich.ui.editor;

import com.ibm.ram.common.util.AssetUtil;
import com.ibm.ram.internal.rich.core.exceptions.RepositoryException;
import com.ibm.ram.internal.rich.core.util.AssetFileUtilities;
import com.ibm.ram.internal.rich.core.wsmodel.AssetCache;
import com.ibm.ram.internal.rich.core.wsmodel.AssetFileObject;
import com.ibm.ram.internal.rich.core.wsmodel.RepositoryConnection;
import com.ibm.ram.internal.rich.ui.editor.action.RatingStarContribution;
import com.ibm.ram.internal.rich.ui.util.ImageUtil;
import com.ibm.ram.internal.rich.ui.util.RatingsUtil;

import java.lang.reflect.InvocationTargetException;
import java.util.Iterator;
import java.util.List;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.jface.action.ControlContribution;
import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseTrackAdapter;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.ui.IPropertyListener;

/**
 * ControlContribution for the rating contribution in the asset details top right corner.
 */
public class RatingContribution extends ControlContribution implements IPropertyListener {

	/**
	 * Identifier for the {@link RatingContribution}.
	 */
	public static final String ID = RatingContribution.class.getName();
	private AssetFileObject afo;
	/**
	 * -1 means the user has no rating.
	 */
	private int currentRating = -1;
	private RatingStarContribution[] stars = new RatingStarContribution[5];
	private RatingsPage assetRatingPage;
	boolean enabled;
	private AssetCache assetCache;
	private RepositoryConnection connection;
	private boolean controlCreated = false;

	/**
	 * Creates a new {@link RatingContribution} directly with the model object,
	 * the assets cache and the connection.
	 * 
	 * Connection is required to look up user-specific cached information.
	 * 
	 * @param afo
	 *            the asset file object being rated
	 * @param il
	 *            the model object for the contents of the asset search cache
	 * @param connection
	 *            the connection, used to look-up user-specific cached
	 *            information
	 */
	protected RatingContribution(AssetFileObject afo, AssetCache il, RepositoryConnection connection) {
		super(ID);
		this.afo = afo;
		this.assetCache = il;
		this.connection = connection;
	}

	/**
	 * Hook the new Editor into the model.
	 * 
	 * @param editor The editor instance.
	 */
	public void hookIntoModel(final AssetEditor editor) {
		// feature 2 of AssetCache is the user rating
		AssetEditor.AssetEditorListener contentAdapter = new AssetEditor.AssetEditorListener(new Class[] { AssetCache.class }, new int[] { 2 }) {
			@Override
			public void notify(final List<Notification> listenerEvents) {
				final Display editorDisplay = editor.getSite().getShell().getDisplay();
				// Listener events may arrive off the UI thread, so the star refresh is queued onto
				// the editor's display thread.
				editorDisplay.asyncExec(new Runnable() {
					public void run() {
						for (Notification n : listenerEvents) {
							int assetFeatureID = n.getFeatureID(AssetCache.class);

							switch (assetFeatureID) {
							case 2:
								refreshStars();
								break;
							}
						}
					}
				});
			}
		};
		editor.addEditorListener(contentAdapter);
	}

	@Override
	protected Control createControl(Composite parent) {
		Composite top = new Composite(parent, SWT.NONE);
		top.setLayout(new FillLayout());
		ToolBarManager manager = new ToolBarManager(SWT.FLAT);
		ToolBar tb = manager.createControl(top);

		// Five equal-width columns, one per star, with no gap between them.
		GridLayout gl = new GridLayout(5, true);
		gl.horizontalSpacing = 0;
		tb.setLayout(gl);

		for (int i = 0; i < stars.length; i++) {
			stars[i] = new RatingStarContribution();
			manager.add(stars[i]);
			stars[i].setImage(ImageUtil.GRAY_STAR_IMG);
		}

		// The star controls exist only after this update, so their layout data and listeners are
		// attached in the following loop.
		manager.update(true);

		for (int i = 0; i < stars.length; i++) {
			final int index = i;

			GridData gridData3 = new GridData();
			gridData3.widthHint = 20;
			stars[index].getControl().setLayoutData(gridData3);

			stars[index].getControl().addMouseListener(new MouseAdapter() {
				public void mouseDown(MouseEvent e) {
					if (AssetUtil.allowsRatinges(afo.getManagementStyle())) {
						int oldRating = currentRating;
						// Star index 0..4 maps to rating 1..5, e.g. the third star gives 3.
						currentRating = index + 1;
						try {
							RatingsUtil.setMyRating(RatingContribution.this.afo, RatingContribution.this.assetCache, currentRating);
						} catch (InvocationTargetException ex) {
							ex.printStackTrace();
							// Restore the previous rating when saving fails, so the stars do not
							// show an unsaved value.
							currentRating = oldRating;
						}
						if (assetRatingPage != null) {
							assetRatingPage.setMyRating(currentRating);

							refreshStars(new Integer(currentRating).doubleValue());
							double averageRating = assetRatingPage.getAverageRating();
							try {
								// The average is recomputed from the cache after the new rating.
								// If that fails, the page's earlier average is still used for its
								// stars.
								averageRating = RatingsUtil.computeAverageRatingFromCache(RatingContribution.this.assetCache);
								assetRatingPage.setAverageRating(averageRating);
							} catch (RepositoryException e1) {
								e1.printStackTrace();
							}
							RatingsUtil.refreshStars(averageRating, assetRatingPage.getAverageRatingStars(), RatingsUtil.BLUE_BRIGHT_STAR_KIND);
							assetRatingPage.refreshCommentsSection();
						}
					}
				}
			});

			stars[index].getControl().addMouseTrackListener(new MouseTrackAdapter() {
				public void mouseEnter(MouseEvent arg0) {
					if (AssetUtil.allowsRatinges(afo.getManagementStyle())) {
						// While hovering, both this bar and the page's own rating stars preview
						// the hovered rating.
						refreshStars(new Integer(index + 1).doubleValue());
						if (assetRatingPage != null) {
							RatingStarContribution[] myratestars = assetRatingPage.getMyRateStars();
							RatingsUtil.refreshStars(new Integer(index + 1).doubleValue(), myratestars, RatingsUtil.RED_BRIGHT_STAR_KIND);
						}
					}
				}

				public void mouseExit(MouseEvent arg0) {
					if (AssetUtil.allowsRatinges(afo.getManagementStyle())) {
						// Leaving a star restores the current rating. -1 falls back to the stored
						// rating or the average.
						refreshStars(currentRating);
						if (assetRatingPage != null) {
							RatingStarContribution[] myratestars = assetRatingPage.getMyRateStars();
							RatingsUtil.refreshStars(currentRating, myratestars, RatingsUtil.RED_BRIGHT_STAR_KIND);
						}
					}
				}
			});
		}

		refreshStars();

		manager.update(true);

		// Set before setEnabled so that the stars themselves receive the state. Earlier calls only
		// record the flag.
		controlCreated = true;
		setEnabled(AssetFileUtilities.isAssetOnServer(afo));

		return top;
	}

	/**
	 * Refresh the rating stars.
	 */
	public void refreshStars() {
		refreshStars(-1);
	}

	/**
	 * Refresh the rating stars.
	 * 
	 * If rating is greater than 0.0, then this value is used as the basis for
	 * the stars, instead of the user's rating.
	 * 
	 * @param rating
	 *            the rating to show, or -1 to use the stored rating
	 */
	public void refreshStars(double rating) {
		Integer userRating = RatingsUtil.getUserRating(assetCache, connection);

		// Every refresh reloads currentRating from the cache, so a value set by a click lasts only
		// until the next refresh.
		this.currentRating = userRating == null ? -1 : userRating.intValue();

		// && binds tighter than ||. The blue average is shown when there is neither a stored user
		// rating nor an override, or whenever the management style disallows rating.
		if (userRating == null && rating == -1 || !AssetUtil.allowsRatinges(afo.getManagementStyle())) {
			double averageRating;
			try {
				averageRating = RatingsUtil.computeAverageRatingFromCache(this.assetCache);
			} catch (RepositoryException e) {
				// If the average cannot be computed, no stars are lit instead of the failure
				// propagating.
				averageRating = 0;
			}
			RatingsUtil.refreshStars(averageRating, stars, RatingsUtil.BLUE_BRIGHT_STAR_KIND);
		} else {
			double toStars = 0.0;
			if (userRating != null) toStars = userRating.doubleValue();
			// Only a positive rating overrides the stored one. Passing -1 or 0 shows the stored
			// user rating, or zero stars if there is none.
			if (rating > 0.0) toStars = rating;
			RatingsUtil.refreshStars(toStars, stars, RatingsUtil.RED_BRIGHT_STAR_KIND);
		}
	}

	@Override
	public void propertyChanged(Object source, int propId) {
	}

	/**
	 * Set the ratings page for this asset.
	 * 
	 * @param assetRatingPage the ratings page for this asset
	 */
	public void setAssetRatingPage(RatingsPage assetRatingPage) {
		this.assetRatingPage = assetRatingPage;
	}

	/**
	 * @param enabled
	 *            value false if control is to be disabled
	 */
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
		// Before createControl runs, the stars array holds no contributions, so only the flag is
		// stored.
		if (this.controlCreated) {
			for (int i = 0; i < stars.length; i++) {
				stars[i].setEnabled(this.enabled);
			}
		}
	}

	/**
	 * @return boolean value false if control is disabled
	 */
	public boolean isEnabled() {
		return this.enabled;
	}
	
	/**
	 * Returns true if the rating contribution is applicable for the editor.
	 * 
	 * @return true if the rating contribution is applicable for the editor
	 */
	public static boolean isRatingEnabled(AssetEditor editor) {
		// False when there is no editor or asset. Otherwise the asset must be on the server and
		// the version must not be local only.
		boolean enabled = false;
		if (editor != null) {
			AssetFileObject afo = editor.getAssetFileObject();
			if (afo != null) {
				enabled = AssetFileUtilities.isAssetOnServer(afo) && !editor.isVersionLocalOnly();
			}
		}
		return enabled;
	}

}
