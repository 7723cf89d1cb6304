package com.ibm.ram.internal.rich.ui.util;

import com.ibm.ram.defaultprofile.Asset;
import com.ibm.ram.internal.rich.core.exceptions.RepositoryException;
import com.ibm.ram.internal.rich.core.model.RepositoriesManager;
import com.ibm.ram.internal.rich.core.util.RAMServiceUtilities;
import com.ibm.ram.internal.rich.core.wsmodel.AssetCache;
import com.ibm.ram.internal.rich.core.wsmodel.AssetFileObject;
import com.ibm.ram.internal.rich.core.wsmodel.RatingItem;
import com.ibm.ram.internal.rich.core.wsmodel.RepositoryConnection;
import com.ibm.ram.internal.rich.core.wsmodel.UserItem;
import com.ibm.ram.internal.rich.core.wsmodel.WsmodelFactory;
import com.ibm.ram.internal.rich.ui.editor.action.RatingStarContribution;

import java.lang.reflect.InvocationTargetException;
import java.util.Date;
import java.util.Iterator;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.eclipse.emf.common.util.EList;
import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.forms.widgets.FormToolkit;

/**
 * Utility methods for displaying rating stars and for reading and updating
 * asset ratings.
 */
public class RatingsUtil {

	private static Logger logger = Logger.getLogger(RatingsUtil.class);

	/**
	 * Class defining the types of different filled version of ratings stars
	 */
	public static class BrightStarKind {

		// Full star image
		private Image _fullStarImage;

		// Half star image
		private Image _halfStarImage;

		/**
		 * Constructor
		 * 
		 * @param fullStar the full star image
		 * @param halfStar the half star image
		 */
		BrightStarKind(Image fullStar, Image halfStar) {
			_fullStarImage = fullStar;
			_halfStarImage = halfStar;
		}

		/**
		 * Returns the full star image
		 * 
		 * @return The full star image
		 */
		Image getFullStar() {
			return _fullStarImage;
		}

		/**
		 * Returns the half star image
		 * 
		 * @return The half star image
		 */
		Image getHalfStar() {
			return _halfStarImage;
		}

	}

	/**
	 * Instance of red star kind
	 */
	public static final BrightStarKind RED_BRIGHT_STAR_KIND = new BrightStarKind(
			ImageUtil.RED_STAR_IMG, ImageUtil.RED_STAR_IMG);

	/**
	 * Instance of blue star kind
	 */
	public static final BrightStarKind BLUE_BRIGHT_STAR_KIND = new BrightStarKind(
			ImageUtil.BLUE_STAR_IMG, ImageUtil.BLUE_HALF_STAR_IMG);

	/**
	 * Renders the star labels.  The host is presumed to have its own layout for it may need to include other labels with it.
	 * 
	 * @param toolkit the form toolkit
	 * @param parent the tool bar manager the stars are added to
	 * @param starLabels the star labels
	 */
	public static void createStars(FormToolkit toolkit, ToolBarManager parent,
			RatingStarContribution[] starLabels) {
		// Fills the caller's array in place, replacing any entries, so the array length sets the
		// number of stars. The background comes from the tool bar's control, so that control must
		// already exist.
		for (int i = 0; i < starLabels.length; i++) {
			starLabels[i] = new RatingStarContribution();
			parent.add(starLabels[i]);
			starLabels[i].setBackground(parent.getControl().getBackground());				
		}
		// Forces the tool bar to rebuild so the newly added contributions are shown.
		parent.update(true);
	}

	/**
	 * Refresh the star images. Stars up to the whole part of the rating are
	 * shown bright, the rest gray, and a fractional rating shows a half star.
	 * 
	 * @param rating
	 *            the rating with possible fraction
	 * @param starLabels
	 *            labels to be refreshed
	 * @param brightStarKind
	 *            typical stars are red, but the my vote is blue
	 */
	public static void refreshStars(double rating,
			RatingStarContribution[] starLabels, BrightStarKind brightStarKind) {
		// Only the first label is checked, so the labels are assumed to be either all created or
		// none. A non-null array must hold at least one element.
		if (starLabels != null)
			if (starLabels[0] != null) {
				// The cast drops the fraction. With a rating of 3.5 and five labels, labels 0-2
				// are full, label 3 is half and label 4 is gray.
				Integer integerRating = new Integer((int) rating);
				for (int i = 0; i < starLabels.length; i++) {
					if (i < integerRating.intValue()) {
						starLabels[i].setImage(brightStarKind.getFullStar());
					} else {
						starLabels[i].setImage(ImageUtil.GRAY_STAR_IMG);
					}
				}
				boolean needHalfStar = false;
				if (rating > integerRating.doubleValue()) {
					needHalfStar = true;
				}
				// The bound check keeps the index inside the array. A rating of 5.2 with five
				// labels shows five full stars and no half star.
				if (needHalfStar && (integerRating.intValue() < starLabels.length)) {
					starLabels[integerRating.intValue()]
							.setImage(brightStarKind.getHalfStar());

				}
			}
	}

	/**
	 * Builds a new UserItem carrying the connection user's field values, so the cache entry is a
	 * separate object from the connection's user.
	 */
	private static UserItem copyUser(UserItem copyUser) {
		UserItem creator = WsmodelFactory.eINSTANCE.createUserItem();
		
		creator.setAnoymous(copyUser.isAnoymous());
		creator.setEmail(copyUser.getEmail());
		creator.setImageURL(copyUser.getImageURL());
		creator.setName(copyUser.getName());
		creator.setLoginID(copyUser.getLoginID());
		creator.setPassword(copyUser.getPassword());
		creator.setPhone(copyUser.getPhone());
		creator.setRegistered(copyUser.isRegistered());
		creator.setRepositoryUser(copyUser.isRepositoryUser());
		creator.setUID(copyUser.getUID());
		
		return creator;
	}

	/**
	 * Set my rating
	 * 
	 * @param asset
	 * @param assetCache
	 * @param myRating
	 * @throws InvocationTargetException if the rating could not be made
	 */
	public static void setMyRating(AssetFileObject asset,
			AssetCache assetCache, int myRating, String comment,
			boolean anonymous) throws InvocationTargetException {
		// These lookups run before the try block, so a failure here propagates as is rather than
		// as an InvocationTargetException.
		RepositoryConnection connection = RepositoriesManager.getInstance().findRepository(asset);
		UserItem connectionUser = copyUser(connection.getUser());	
		Asset assetManifest = asset.getAssetManifest();
		try {
			// A null comment becomes empty, so both the server call and the cache get a non-null
			// string.
			if (comment == null){
				comment = "";  //$NON-NLS-1$
			}
			// The server is updated first. The cache changes only after this call returns.
			RAMServiceUtilities.getRAM1(connection).rateAsset(assetManifest.getId(),
					assetManifest.getVersion(),
					comment,
					myRating,
					anonymous, null, -1);
			
			// The cache has not been changed yet, so this shows whether the user already had a
			// cached rating. A null cache gives null here and then fails the check below.
			Integer oldRating = RatingsUtil.getUserRating(assetCache, connection);
			if (assetCache == null)
				throw new NullPointerException(
						Messages.RatingsUtil_CouldNotFindCache);
			// Every cached item matching the user is updated, because there is no break. A user
			// with no cached item gets a new one instead.
			if (oldRating != null) {
				EList cachedRatings = assetCache.getCachedRatingItems();
				Iterator ratingIter = cachedRatings.iterator();
				while (ratingIter.hasNext()) {
					RatingItem rating = (RatingItem) ratingIter.next();
					if (connectionUser.equals(rating.getUser())) {
						rating.setRating(myRating);
						rating.setLastModifyDate(new Date().getTime());
						rating.setComments(comment);
						rating.setAnonymous(anonymous);
					}
				}
			} else {
				assetCache.addRatingItem(myRating,anonymous, connectionUser.getEmail(), comment, new Date().getTime(), connectionUser);
			}
			// Persists the changed cache. Any failure in the try block is logged and wrapped.
			RepositoriesManager.getInstance().save();
		} catch (Exception e){
			logger.log(Level.WARN, "Unable to set rating", e);
			throw new InvocationTargetException(e, Messages.RichClientHandler_submitMyRatingFailed);
		}
	}

	/**
	 * Rates with an empty comment and not anonymously.
	 */
	public static void setMyRating(AssetFileObject asset,
			AssetCache assetCache, int myRating) throws InvocationTargetException {

		setMyRating(asset, assetCache, myRating, "", false); //$NON-NLS-1$

	}	
	/**
	 * Get the ratings from the cache and return user's rating
	 * 
	 * @param assetCache
	 * @param connection
	 * @return the user's rating, or null if the user has not rated
	 */
	public static Integer getUserRating(AssetCache assetCache,
			RepositoryConnection connection) {
		Integer userRating = null;
		
		// Returns null when either argument is null, the list is empty, or no item matches the
		// user. The first match wins.
		if (assetCache != null && connection!=null) {
			EList ratingList = assetCache.getCachedRatingItems();
			
			if (ratingList != null && ratingList.size() > 0 && connection != null) {
				UserItem connectionUser = connection.getUser();
				Iterator iter = ratingList.iterator();
				while (iter.hasNext()) {
					RatingItem rating = (RatingItem) iter.next();
					if ( connectionUser.equals(rating.getUser())) {						
						userRating = new Integer(rating.getRating());
						break;
					}
				}
			}
		}
		
		return userRating;
	}

	/**
	 * Compute average rating from cache
	 * 
	 * @param assetCache
	 * @return
	 * @throws RepositoryException
	 */
	public static double computeAverageRatingFromCache(AssetCache assetCache) throws RepositoryException {
		// An empty list averages to 0.0. Ratings 4, 5 and 3 give 12 / 3 = 4.0. Double division
		// keeps any fraction so refreshStars can show a half star.
		double averageRating = 0.0;
		EList ratings = assetCache.getCachedRatingItems();
		Iterator ratingIter = ratings.iterator();
		double numRatings = ratings.size();
		double ratingTotal = 0.0;
		while(ratingIter.hasNext()) {
			RatingItem currentRating = (RatingItem)ratingIter.next();
			ratingTotal += currentRating.getRating();
		}
		if(numRatings > 0) {
			averageRating = ratingTotal/numRatings;
		} 
		return averageRating;
	}
	
	/**
	 * Get the RatingItem that the current user has made on the asset
	 * 
	 * @param afo
	 * @param assetCache
	 * @return
	 * @throws RepositoryException
	 */
	public static RatingItem getUserRatingItem(AssetFileObject afo, AssetCache assetCache) throws RepositoryException {
		// Returns null when either argument is null, no repository is found, the connection has no
		// user, or no cached item matches. The first match wins.
		RatingItem userRatingItem = null;
		
		// Find the repository that the asset is from
		if(assetCache != null && afo != null) {
			RepositoryConnection connection = RepositoriesManager.getInstance().findRepository(afo);
			
			if (connection != null) {
				UserItem userItem = connection.getUser();
				EList ratings = assetCache.getCachedRatingItems();
				
				// Find the rating associated with the current user in the repository
				Iterator ratingsIter = ratings.iterator();
				while (ratingsIter.hasNext()) {
					RatingItem currentRatingItem = (RatingItem) ratingsIter.next();
					if (userItem != null && userItem.equals(currentRatingItem.getUser())) {
						userRatingItem = currentRatingItem;
						break;
					}
				}
			}
		}
		return userRatingItem;
		
	}
	
}
