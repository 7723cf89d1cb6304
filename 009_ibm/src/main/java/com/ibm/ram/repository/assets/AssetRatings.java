package com.ibm.ram.repository.assets;

import com.ibm.ram.common.util.ClosableIterator;
import com.ibm.ram.internal.common.util.Utilities;
import com.ibm.ram.repository.core.IRepositoryAccess;
import com.ibm.ram.repository.sdo.User;
import com.ibm.ram.repository.security.IUser;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Utility class that returns the ratings information for an asset
 */
public class AssetRatings {
	private int assetId;
	private IRepositoryAccess.AssetRating assetRating;
	private List feedbackList; //AssetFeedback[]
	public static final int MIN_RATING=1;
	public static final int MAX_RATING=5;
	public static final int MAX_COMMENT_LENGTH=1024;

	public class AssetFeedback extends AssetMetric {
		private boolean anonymous;

		public AssetFeedback(long metricID, Timestamp ts, User user, long numberData, String textData, boolean anonymous) {
			super(metricID, ts, user, numberData, textData);

			this.anonymous=anonymous;
		}

		public int getRating() {
			return (int)getNumberData();
		}

		public boolean isAnonymous() {
			return anonymous;
		}

		public String getComment() {
			return getTextData();
		}

		/**
		 * Return first 70 characters (followed by ellipsis) if more than 70 characters long.
		 * @return
		 */
		public String getShortComment() {
			String retVal;
			// The text is cut before HTML is stripped, so markup counts toward the 70. For
			// example, a 100-character comment becomes 70 characters plus "...", 73 in all, before
			// stripping.
			if(getTextData()!=null && getTextData().length()>70) {
				retVal=getTextData().substring(0, 70)+"...";
			} else {
				retVal=getTextData();
			}

			return Utilities.stripHTML(retVal);
		}

		/**
		 * Equals is feedback for the same user object
		 */
		public boolean equals(Object o) {
			// Feedback objects match only when they hold the very same User instance, not an equal
			// uid.
			if(((AssetFeedback)o).getUser()==this.getUser()) {
				return true;
			} else {
				return false;
			}
		}

	}

	// Metric types queried for feedback
	private static final int[] RATINGS_ALL={310, 350, 380};

	public AssetRatings(RAMAsset asset) {
		assetId=asset.getDbId();
		// The rating summary is fetched here when the object is built, while feedback waits until
		// first requested.
		assetRating=IRepositoryAccess.FACTORY.getInstance().getAssetRating(assetId);
	}

	private void loadFeedback() {
		IRepositoryAccess repAccess=IRepositoryAccess.FACTORY.getInstance();
		// Only the metric types in RATINGS_ALL are requested, and type 380 is the one stored as
		// anonymous feedback.
		ClosableIterator itr=repAccess.getMetricsQueryIterator(null, null, assetId, true, RATINGS_ALL);
		try {
			// With no rows the list is the shared immutable empty list, so callers must not add to
			// it. If rows exist but none has a user, the list is an empty ArrayList.
			if(itr.hasNext()) {
				feedbackList=new ArrayList();
			} else {
				feedbackList=Collections.EMPTY_LIST;
			}
			while(itr.hasNext()) {
				IRepositoryAccess.MetricsQueryResult qresult=(IRepositoryAccess.MetricsQueryResult)itr.next();

				User user=qresult.getUser();
				// Rows without a user are dropped, so every kept entry has a non-null user, which
				// getUserFeedback relies on.
				if(user==null) {
					continue;
				}

				long metricID=qresult.getMetricId();
				Timestamp ts=qresult.getTimestamp();
				long numberData=qresult.getNumberData();
				String stringData=qresult.getStringData();

				switch(qresult.getMetricType()) {
					case 310:
						feedbackList.add(new AssetFeedback(metricID, ts, user, numberData, stringData, false));
						break;
					case 350:
						feedbackList.add(new AssetFeedback(metricID, ts, user, numberData, stringData, false));
						break;
					case 380:
						feedbackList.add(new AssetFeedback(metricID, ts, user, numberData, stringData, true));
						break;
					default:
						break; //something is wrong ignore it
				}
			}
		} finally {
			// Closing in finally releases the iterator even when reading a row throws.
			itr.close();
		}
	}

	/**
	 * Return number of people that rated the asset
	 * @return
	 */
	public int getRatingCount() {
		return assetRating.getCount();
	}

	/**
	 * Return average rating for asset
	 * @return
	 */
	public double getAverageRating() {
		return assetRating.getRating();
	}

	/**
	 * Return a list of all the comments for an asset
	 * @return List of <code>AssetFeedback</code>
	 */
	public List getFeedback() {
		// Feedback is loaded once on first call. Later calls return the same list without querying
		// again.
		if(feedbackList==null) {
			loadFeedback();
		}

		return feedbackList;
	}

	/**
	 * Retrieve a feedback with a specific id.
	 * @param metricId - the metricId.
	 * @return a ratings information for a comment is found with the id.  <code>null</code> if not found.
	 */
	public AssetFeedback getFeedback(long metricId) {
		for (Iterator it = getFeedback().iterator(); it.hasNext();) {
			AssetFeedback feedback = (AssetFeedback) it.next();
			if(feedback.getMetricID() == metricId) {
				return feedback;
			} 
		}
		return null;
	}

	public AssetFeedback getUserFeedback(IUser user) {
		for (Iterator it = getFeedback().iterator(); it.hasNext();) {
			AssetFeedback feedback = (AssetFeedback) it.next();
			if(feedback.getUser().getUid().equals(user.getUid())) {
				return feedback;
			}
		}
		return null;
	}

}
