package com.ibm.ram.repository.audit;

import com.ibm.fsearch.InvalidQueryException;
import com.ibm.ram.common.util.ClosableIterator;
import com.ibm.ram.internal.common.util.ActivityTypes;
import com.ibm.ram.repository.assets.AssetManager;
import com.ibm.ram.repository.assets.IAsset;
import com.ibm.ram.repository.assets.IAssetInformation;
import com.ibm.ram.repository.assets.IInternalAsset;
import com.ibm.ram.repository.assets.IInternalAssetInformation;
import com.ibm.ram.repository.core.CoreMessages;
import com.ibm.ram.repository.core.IRepositoryAccess;
import com.ibm.ram.repository.core.IRepositoryAccess.AssetNotFoundException;
import com.ibm.ram.repository.core.IRepositoryAccess.MetricsQueryResult;
import com.ibm.ram.repository.core.IRepositoryAccess.UserNotFoundException;
import com.ibm.ram.repository.fsearch.assets.SearchNode;
import com.ibm.ram.repository.fsearch.assets.SearchNode.SearchEntry;
import com.ibm.ram.repository.sdo.Asset_sdo;
import com.ibm.ram.repository.sdo.Entitlement;
import com.ibm.ram.repository.sdo.RAMDataRoot;
import com.ibm.ram.repository.sdo.User;
import com.ibm.ram.repository.security.IInternalUser;
import com.ibm.ram.repository.security.IUser;
import com.ibm.ram.repository.security.IUserInformation;
import com.ibm.ram.repository.security.SecurityManager;
import com.ibm.ram.repository.subscription.SubscriptionManager;

import java.sql.Timestamp;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.apache.log4j.Logger;

/**
 * Manager class controlling activity tracking.
 * 
 * @see IActivity
 */
public class ActivityManager implements ActivityTypes {

	/**
	 * Logger for this class
	 */
	private static final Logger logger = Logger.getLogger(ActivityManager.class);

	/**
	 * Key value for a Map containing the search terms.
	 */
	public static final String TERMS_KEY = "terms";
	
	/**
	 * Key value for a Map containing facets.
	 */
	public static final String FACETS_KEY = "facets";
	
	/**
	 * Holder object for data needed for updating a metric.
	 */
	public static class UpdateMetricFields {
		private final long metricId;
		private int collisionCount; // Set by the constructors and by reset
		private int fieldsUpdated = 0;
		private int fieldsReset = 0;
		
		// Values that may be updated
		private int type;
		private Timestamp timestamp;
		private Asset_sdo asset;
		private User user;
		private long numberData;
		private String stringData;
		private String longStringData;
		
		private static final int TYPE = 1 << 0;
		private static final int TIMESTAMP = 1 << 1;
		private static final int ASSET = 1 << 2;
		private static final int USER = 1 << 3;
		private static final int NUMBER = 1 << 4;
		private static final int STRING = 1 << 5;
		private static final int LONG_STRING = 1 << 6;
		private static final int COLLISION = 1 << 7;
		
		public UpdateMetricFields (final long metricId) {
			this.metricId = metricId;
			this.collisionCount = -1; // Default to no collision checking
		}
		
		public UpdateMetricFields (final long metricId, final int collisionCount) {
			this.metricId = metricId;
			this.collisionCount = collisionCount; // Set check
			fieldsUpdated |= COLLISION; // Always check for collisions
		}
		
		/**
		 * Reset the collision count and marks all data fields as having not been set.
		 * The collision count is only replaced if collision checking is enabled.
		 * 
		 * @param newCollisionCount the new collision count to check against.
		 */
		public void reset(final int newCollisionCount){
			if (isCollisionEnabled()){
				this.collisionCount = newCollisionCount;
				fieldsUpdated = COLLISION;
			} else {
				fieldsUpdated = 0;
			}
			
			fieldsReset = 0;
			
			asset = null;
			longStringData = null;
			numberData = 0;
			stringData = null;
			timestamp = null;
			user = null;
		}
		
		public int getCollisionCount() {
			return collisionCount;
		}
		
		public boolean isCollisionEnabled(){
			return (fieldsUpdated & COLLISION) != 0;
		}
		
		private void resetField(int FIELD){
			fieldsUpdated &= ~FIELD; //Clear update field for this
			fieldsReset |= FIELD; //Mark that this was reset
		}
		
		/**
		 * @return true if the metric type has been updated
		 */
		public boolean isMetricTypeUpdated(){
			return (fieldsUpdated & TYPE)!=0;
		}
		
		/**
		 * @return true if the timestamp has been updated via setTimestamp
		 */
		public boolean isTimestampUpdated(){
			return (fieldsUpdated & TIMESTAMP)!=0;
		}
		
		/**
		 * @return true if the asset has been updated via setAsset
		 */
		public boolean isAssetUpdated(){
			return (fieldsUpdated & ASSET)!=0;
		}
		
		/**
		 * @return true if the user has been updated via setUser
		 */
		public boolean isUserUpdated(){
			return (fieldsUpdated & USER)!=0;
		}
		
		/**
		 * @return true if the number data has been updated via setNumberData
		 */
		public boolean isNumberDataUpdated(){
			return (fieldsUpdated & NUMBER)!=0;
		}
		
		/**
		 * @return true if the string data has been updated via setStringData
		 */
		public boolean isStringDataUpdated(){
			return (fieldsUpdated & STRING)!=0;
		}
		
		/**
		 * @return true if the long string data has been updated via setLongStringData
		 */
		public boolean isLongStringDataUpdated(){
			return (fieldsUpdated & LONG_STRING)!=0;
		}
		
		/**
		 * @return true if the timestamp has been reset via resetTimestamp
		 */
		public boolean isTimestampReset(){
			return (fieldsReset & TIMESTAMP)!=0;
		}
		
		/**
		 * @return true if the asset has been reset via resetAsset
		 */
		public boolean isAssetReset(){
			return (fieldsReset & ASSET)!=0;
		}
		
		/**
		 * @return true if the user has been reset via resetUser
		 */
		public boolean isUserReset(){
			return (fieldsReset & USER)!=0;
		}
		
		/**
		 * @return true if the number data has been reset via resetNumberData
		 */
		public boolean isNumberDataReset(){
			return (fieldsReset & NUMBER)!=0;
		}
		
		/**
		 * @return true if the string data has been reset via resetStringData
		 */
		public boolean isStringDataReset(){
			return (fieldsReset & STRING)!=0;
		}
		
		/**
		 * @return true if the long string data has been reset via resetLongStringData
		 */
		public boolean isLongStringDataReset(){
			return (fieldsReset & LONG_STRING)!=0;
		}
		
		public void setMetricType(int type){
			this.type = type;
			fieldsUpdated |= TYPE;
		}
		
		public void setTimestamp(Timestamp timestamp) {
			this.timestamp = timestamp;
			fieldsUpdated |= TIMESTAMP;
		}
		
		public void setAsset(Asset_sdo asset) {
			this.asset = asset;
			fieldsUpdated |= ASSET;
			fieldsReset &= ~ASSET; // Can no longer be reset
		}
		
		public void setUser(User user) {
			this.user = user;
			fieldsUpdated |= USER;
			fieldsReset &= ~USER; // Can no longer be reset
		}
		
		public void setNumberData(long numberData) {
			this.numberData = numberData;
			fieldsUpdated |= NUMBER;
			fieldsReset &= ~NUMBER; // Can no longer be reset			
		}
		
		public void setStringData(String stringData) {
			this.stringData = stringData;
			fieldsUpdated |= STRING;
			fieldsReset &= ~STRING; // Can no longer be reset
		}
		
		public void setLongStringData(String longStringData) {
			this.longStringData = longStringData;
			fieldsUpdated |= LONG_STRING;
			fieldsReset &= ~LONG_STRING; // Can no longer be reset
		}
		
		public void resetTimestamp(){
			resetField(TIMESTAMP);
		}
		
		public void resetAsset(){
			resetField(ASSET);
		}
		
		public void resetUser(){
			resetField(USER);
		}
		
		public void resetNumberData(){
			resetField(NUMBER);
		}
		
		public void resetStringData(){
			resetField(STRING);
		}
		
		public void resetLongStringData(){
			resetField(LONG_STRING);
		}
		
		public long getMetricId(){
			return metricId;
		}
		
		public int getMetricType() {
			return type;
		}
		
		public Timestamp getTimestamp() {
			return timestamp;
		}
		
		public Asset_sdo getAsset() {
			return asset;
		}
		
		public User getUser() {
			return user;
		}
		
		public long getNumberData() {
			return numberData;
		}
		
		public String getStringData() {
			return stringData;
		}
		
		public String getLongStringData() {
			return longStringData;
		}
		
		public void setUser(IUser user){
			setUser(((IInternalUser)user).getDBUser());
		}
	}

	/**
	 * Global activity manager.
	 */
	private static ActivityManager _instance;
	
	/**
	 * Private constructor.
	 */
	private ActivityManager(){
	}

	/**
	 * Get the one and only instance of this class.
	 * @return global activity manager instance.
	 */
	public static ActivityManager getInstance(){
		if (_instance == null)
			_instance = new ActivityManager();
		
		return _instance;
	}
	
	/**
	 * Get NLS message indicating the name of this activity.
	 * @param activityId
	 * @return activity name
	 */
	public String getActivityName(int activityId){
		return CoreMessages.getString("activity."+activityId);
	}

	/**
	 * Get NLS message indicating the name of this activity.
	 * @param activityId
	 * @param locale
	 * @return activity name
	 */
	public String getActivityName(int activityId, Locale locale){
		return CoreMessages.getString("activity."+activityId, locale);
	}
	
	/**
	 * Get NLS message containing the description of this activity.
	 * @param activityId
	 * @return activity description
	 */
	public String getActivityDescription(int activityId){
		return CoreMessages.getString("activity."+activityId+".description");
	}
	
	/**
	 * Access the API to record an activity.
	 *   
	 * @param metricType
	 * @param timestamp
	 * @param asset
	 * @param user
	 * @param numberData
	 * @param stringData
	 * @param longStringData
	 * @return the id for the metric
	 */
	public long recordActivitySDO(final int metricType, Timestamp timestamp, final Asset_sdo asset, final User user, 
			final long numberData, final String stringData, final String longStringData) {
		return IRepositoryAccess.FACTORY.getInstance().addMetric(metricType, timestamp, asset, user, numberData, stringData, longStringData);
	}
	
	/**
	 * Access the API to record an activity.  Browse and download activities that duplicate
	 *   a recent one are not recorded.
	 *   
	 * @param metricType
	 * @param timestamp
	 * @param asset
	 * @param user
	 * @param numberData
	 * @param stringData
	 * @param longStringData
	 * @return the id for the metric, or -1 if nothing was recorded
	 */
	public long recordActivity(final int metricType, Timestamp timestamp, final IAsset asset, final IUserInformation user, 
			final long numberData, final String stringData, final String longStringData) {
		try {
			boolean recordMetric = true;
			switch(metricType) {
			case 608 : // asset browsed
				recordMetric = shouldRecordBrowseAssetActivity(metricType, asset, user);
				break;

			case 610 : // asset downloaded
				recordMetric = shouldRecordDownloadActivity(metricType, asset, user);
				break;
			}		

			if( !recordMetric) {
				return -1;
			}

			return recordActivitySDO(metricType, timestamp, getAssetSDO(asset), getUser(user), numberData, stringData, longStringData);
		}
		catch ( IRepositoryAccess.AssetNotFoundException e ) {
			logger.error("Activity " + metricType + " was not recorded because asset was not found." , e);
			return -1;
		}
	}

	/**
	 * We may get multiple requests for the same event.  So this call allows treating
	 * metrics as auditing and just combining when possible.
	 *  @param metricType
	 *  @param asset
	 *  @param user
	 *  @return true if not duplicate
	 * @throws AssetNotFoundException 
	 */
	private boolean shouldRecordBrowseAssetActivity(int metricType, IAsset asset, IUserInformation user) throws AssetNotFoundException {

		// Fetch last hour's worth of events
		GregorianCalendar cal = new GregorianCalendar();
		cal.add(Calendar.HOUR, -1);
		Timestamp oneHrAgo = new Timestamp(cal.getTime().getTime());

		IRepositoryAccess repAccess = IRepositoryAccess.FACTORY.getInstance();

		ClosableIterator<MetricsQueryResult> itr = 
			repAccess.getMetricsQueryIterator(oneHrAgo, null, getAssetSDO(asset).getId(), false, new int[] { metricType });

		try {
			while( itr.hasNext() ) {
				MetricsQueryResult qresult = itr.next();

				// If a reference event exists for this user & asset pair, dont record
				if( qresult.getUserId() == getUser(user).getId() ) {
					itr.close();
					return false;
				}
			}		
		}
		finally {
			itr.close();
		}

		return true;
	}



	/**
	 * We may get multiple requests for the same event.  So this call allows treating
	 * metrics as auditing and just combining when possible.
	 *  @param metricType
	 *  @param asset
	 *  @param user
	 *  @return true if not duplicate
	 * @throws AssetNotFoundException 
	 */
	private boolean shouldRecordDownloadActivity(int metricType, IAsset asset, IUserInformation user) throws AssetNotFoundException {
		boolean recordMetric = true;
		// Fetch last hour's worth of events
		GregorianCalendar cal = new GregorianCalendar();
		cal.add(Calendar.HOUR, -1);
		Timestamp oneHrAgo = new Timestamp(cal.getTime().getTime());

		IRepositoryAccess repAccess = IRepositoryAccess.FACTORY.getInstance();

		ClosableIterator<MetricsQueryResult> itr = 
			repAccess.getMetricsQueryIterator(oneHrAgo, null, getAssetSDO(asset).getId(), false, new int[] { metricType });

		try {
			while( itr.hasNext() ) {
				MetricsQueryResult qresult = itr.next();

				// If a download event exists for this user & asset pair we will have to check 
				// to see if a checkin occurred after the download.
				if( qresult.getUserId() == getUser(user).getId() ) {
					Timestamp lastDownload = qresult.getTimestamp();

					ClosableIterator<MetricsQueryResult> updateItr = 
						repAccess.getMetricsQueryIterator(oneHrAgo, null, getAssetSDO(asset).getId(), false, new int[] { 680 }); // asset updated

					try {
						if( updateItr.hasNext() ) {
							// Compare against the first update record returned.
							MetricsQueryResult update = updateItr.next();

							// if the download happened after the update, we do not record
							if( lastDownload.after(update.getTimestamp())) {
								recordMetric &= false;
							}
						}
						else {
							// If we don't find any updates we do not record.
							recordMetric &= false;
						}
					}
					finally {
						updateItr.close();
					}
					break;
				}
			}		
		}
		finally {
			itr.close();
		}

		return recordMetric;
	}


	/**
	 * @param asset
	 * @return the asset's SDO, or null if no asset was given
	 */
	private Asset_sdo getAssetSDO(IAsset asset) throws AssetNotFoundException {
		if( asset == null) {
			return null;
		}

		if( asset instanceof IInternalAsset ) {
			return ((IInternalAsset) asset).getAssetSDO();
		}

		RAMDataRoot root = IRepositoryAccess.FACTORY.getInstance().getAssetForExternalId(asset.getId(), asset.getVersion());
		return root.getAssets().get(0);
	}

	private User getUser(IUserInformation user) {
		if( user == null )
			return null;

		if( user instanceof IInternalUser) {
			return ((IInternalUser)user).getDBUser();
		}

		try {
			return IRepositoryAccess.FACTORY.getInstance().getUser(user.getUid());
		} catch (UserNotFoundException e) {
			logger.error("User was not found. Recording activity with null user.", e);
			return null;
		}
	}

	/**
	 * Access the API to update an activity.
	 *   
	 * @param upm
	 * No return value.
	 */
	public void updateActivity(UpdateMetricFields upm) {
		IRepositoryAccess.FACTORY.getInstance().updateMetric(upm);
	}
	
	/**
	 * Updates all fields of an activity at once.
	 * @param metricId
	 * @param metricType
	 * @param timestamp
	 * @param asset
	 * @param user
	 * @param numberData
	 * @param stringData
	 * @param longStringData
	 */
	public void updateActivity(final long metricId, 
							   final int metricType,
							   final Timestamp timestamp,
							   final Asset_sdo asset,
							   final User user,
							   final long numberData,
							   final String stringData,
							   final String longStringData) {
		IRepositoryAccess.FACTORY.getInstance().updateMetric(metricId, metricType, timestamp, asset, user, numberData, stringData, longStringData);
	}
	
	public void deleteActivity(final long metricId){
		IRepositoryAccess.FACTORY.getInstance().deleteMetric(metricId);
	}

	/**
	 * Attempts to return up to 1000 metrics, requester must be an admin for this method to succeed.
	 * 
	 * @param user must have ADMIN rights
	 * @param from
	 * @param to
	 * @param metricTypes of activities the caller is interested in
	 * @return array of system wide activities, will contain up to 1000 items.
	 */
	public IActivity[] getActivityAudit(IUser user, Timestamp from, Timestamp to, int[] metricTypes) {
		user.assertEntitled(SecurityManager.getManager().getConsoleGroup(), Entitlement.ADMIN_LITERAL);

		List activities = new ArrayList();

		if(metricTypes != null && metricTypes.length > 0) {
			IRepositoryAccess repAccess = IRepositoryAccess.FACTORY.getInstance();

			ClosableIterator<MetricsQueryResult> itr = repAccess.getMetricsQueryIterator(from, to, false, metricTypes);
			processResults(itr, activities);
		}

		return (IActivity[]) activities.toArray(new IActivity[activities.size()]);	
	}

	/**
	 * Attempts to return up to 1000 asset activity items.  If the asset cannot be found
	 * an empty array will be returned.
	 * 
	 * @param user
	 * @param from
	 * @param to
	 * @param asset 
	 * @param metricTypes
	 * @return array of asset specific activities, will contain up to 1000 items 
	 */
	public IAssetActivity[] getActivityAudit(IUser user, Timestamp from, Timestamp to, IAsset asset, int[] metricTypes) {
		// make sure user has rights to get the activity details
		AssetManager.getInstance().assertReadDetails(user, asset);

		int assetId;
		try {
			assetId = getDbId(asset);
		}
		catch (AssetNotFoundException e) {
			return new IAssetActivity[0];
		}

		List activities = new ArrayList();
		if(metricTypes != null && metricTypes.length > 0) {
			IRepositoryAccess repAccess = IRepositoryAccess.FACTORY.getInstance();
			ClosableIterator<MetricsQueryResult> itr = repAccess.getMetricsQueryIterator(from, to, assetId, false, metricTypes);
			processResults(itr, activities);
		}

		return (IAssetActivity[]) activities.toArray(new IAssetActivity[activities.size()]);	
	}

	/**
	 * Attempts to return up to 1000 user activity items.
	 * 
	 * @param requester
	 * @param from
	 * @param to
	 * @param subject
	 * @param metricTypes
	 * @return array of user specific activities, will contain up to 1000 items
	 */
	public IActivity[] getActivityAudit(IUser requester, Timestamp from, Timestamp to, IUserInformation subject, int[] metricTypes) {
		List activities = new ArrayList();

		User subjectUser = getUser(subject);
		if (subjectUser == null) {
			return new IActivity[0];
		}

		if(metricTypes != null && metricTypes.length > 0) {
			IRepositoryAccess repAccess = IRepositoryAccess.FACTORY.getInstance();
			ClosableIterator<MetricsQueryResult> itr = repAccess.getMetricsQueryIterator(subjectUser.getId(), from, to, false, metricTypes);
			processResults(itr, activities);
		}

		return (IActivity[]) activities.toArray(new IActivity[activities.size()]);	
	}

	/**
	 * The user's asset activities, newest first, at most maxResults of them.
	 */
	public IAssetActivity[] getMemorySortedActivityAudit(IUser requester, IUserInformation subject, Timestamp from, Timestamp to,
			int maxResults, int[] metricTypes) {
		List<IAssetActivity> activities = new ArrayList<IAssetActivity>();
		for (IActivity activity : getActivityAudit(requester, from, to, subject, metricTypes)) {
			if (activity instanceof IAssetActivity) {
				activities.add((IAssetActivity) activity);
			}
		}
		Collections.sort(activities, new Comparator<IAssetActivity>() {
			public int compare(IAssetActivity a, IAssetActivity b) {
				return b.getTimestamp().compareTo(a.getTimestamp());
			}
		});
		if (activities.size() > maxResults) {
			activities.subList(maxResults, activities.size()).clear();
		}
		return activities.toArray(new IAssetActivity[activities.size()]);
	}

	/**
	 * The recent events, at most maxResults, of the assets that the search finds.
	 */
	public IActivity[] getSearchEvents(IUser user, SearchNode search, int maxResults) throws InvalidQueryException {
		return SubscriptionManager.getInstance().getSearchEvents(user, search.getTextQueries(), search.getFacetSelections(),
				search.getAllSelections(), search.isSearchArtifacts(), search.isSearchForums(), search.isSearchShadowAssets(), maxResults);
	}

	private int getDbId(IAssetInformation asset) throws AssetNotFoundException {
		if(asset instanceof IInternalAssetInformation)
			return ((IInternalAssetInformation)asset).getDbId();
		else{		
			RAMDataRoot root = IRepositoryAccess.FACTORY.getInstance().getAssetForExternalId(asset.getId(), asset.getVersion());
			Asset_sdo sdo = root.getAssets().get(0);
			return sdo.getId();
		}
	}

	private void processResults(ClosableIterator<MetricsQueryResult> itr, List activities) {
		try {
			// at most 1000 activities are returned
			while( itr.hasNext() && activities.size() < 1000) {
				MetricsQueryResult qresult = itr.next();
				activities.add(ActivityFactory.createActivity(qresult));
			}
		}
		finally {
			itr.close();
		}
	}

	public static String getSearchTerms(final SearchNode sn){
		List textQueries = sn.getTextQueries();
		StringBuffer sb = new StringBuffer();
		for(Iterator iter = textQueries.iterator(); iter.hasNext();) {
			sb.append((String) iter.next());
			sb.append(" ");
		}

		return sb.toString().trim();
	}

	public static String[] getSearchFacets(SearchNode sn) {
		final List currentFacets = sn.getCurrentFacets();
		String[] facets = new String[currentFacets.size()];
		for(int f=0; f < facets.length; f++){
			SearchEntry entry = (SearchEntry) currentFacets.get(f);
			String facet = entry.getFacetNameMapping();
			List items = entry.getItemList();
			String selection = (String) items.get(0); 
			for(int i=1; i < items.size(); i++){
				selection = MessageFormat.format(CoreMessages.getString("search_facet_selection_separator"), selection, items.get(i));
			}

			if(entry.isPeer())
				facets[f] = MessageFormat.format(CoreMessages.getString("search_related_facet_value"), facet, selection);
			else
				facets[f] = MessageFormat.format(CoreMessages.getString("search_facet_value"), facet, selection);
		}

		return facets;
	}

	/**
	 * Utility helper that return true for activities involving assets.
	 * @param type
	 * @return true if the type lies in one of the asset activity ranges
	 */
	public static boolean isAssetActivity(int type){
		boolean isAssetActivity = true;
		
		// Types in the range 311 to 481, or in the range 561 to 699
		isAssetActivity &= ((type > 310) && (type < 482)) || ((type > 560) && (type < 700));
		
		return isAssetActivity;
		
	}

}
