/*
 * Backs the asset subscribers page: it loads the users subscribed to the current asset, sorts them
 * by name or email and returns one page of 25 at a time. The chosen page and sort live in a
 * SubscribersTableCache kept in the session map under SUBSCRIBERS_TABLE_KEY. They carry over
 * between requests while the same asset is shown, and reset to page 1 with nameDsc when the cached
 * asset id differs. The sorted array is held on the bean, so the table reads the subscriptions
 * once per bean, while getSubscribersMaxPage reads them again through getSubscribers.
 */
package pagecode.assetDetail;

import com.ibm.ram.repository.core.IRepositoryAccess;
import com.ibm.ram.repository.core.RepositorySessionHandler;
import com.ibm.ram.repository.sdo.Subscription;
import com.ibm.ram.repository.security.SecurityManager;
import com.ibm.ram.repository.subscription.SubscriptionManager;
import com.ibm.ram.repository.web.RAMImageRegistry;
import com.ibm.ram.repository.web.RAMmessageException;

import java.text.Collator;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class Subscribers extends AssetDetailBase {
	
	public static final int SUBSCRIBERS_PER_PAGE = 25;
	public static final String SUBSCRIBERS_TABLE_KEY = "subscribersTableCache";
	public static final String SUBSCRIBERS_SORT_NAME_DSC = "nameDsc"; //$NON-NLS-1$
	public static final String SUBSCRIBERS_SORT_NAME_ASC = "nameAsc"; //$NON-NLS-1$
	public static final String SUBSCRIBERS_SORT_EMAIL_DSC = "emailDsc"; //$NON-NLS-1$
	public static final String SUBSCRIBERS_SORT_EMAIL_ASC = "emailAsc"; //$NON-NLS-1$

	private SubscribersTableCache subscribersTableCache;
	/**
	 * Copy of the subscriber list, built on first use and re-sorted in place on each
	 * getSubscribersTable call.
	 */
	private SubscriberWrapper[] subscribersTable;
	
	public List<SubscriberWrapper> getSubscribersTable() {
		
		if ( subscribersTable == null ){
			SubscriberWrapper[] subscribers = getSubscribers();
			subscribersTable = new SubscriberWrapper[subscribers.length];
			System.arraycopy(subscribers, 0, subscribersTable, 0, subscribers.length);
		}
		
		// no subscribers for this asset
		if ( subscribersTable.length == 0 ) {
			return Collections.emptyList();
		}
		
		// Sorting runs on every call, so a sort changed through setSubscribersSort applies to the
		// array that is already loaded.
		sortSubscribersTable();
		
		// The requested page is capped at the last page, ceil(n/25). With 60 subscribers and page
		// 5 the cap is (60+24)/25 = 3, so page 3 gives fromIndex 50 and toIndex 60, the last 10
		// entries.
		int page = Math.min(getSubscribersPage(), (subscribersTable.length + SUBSCRIBERS_PER_PAGE - 1) / SUBSCRIBERS_PER_PAGE);
		int fromIndex = Math.max(page * SUBSCRIBERS_PER_PAGE - SUBSCRIBERS_PER_PAGE,0);
		int toIndex = Math.min(page * SUBSCRIBERS_PER_PAGE,subscribersTable.length);
		
		// The list is a view backed by the array, so a later sort reorders what it shows.
		return Arrays.asList(subscribersTable).subList(fromIndex, toIndex);
	}
	
	/**
	 * Picks a comparator by the cached sort key; a key matching none of the four constants leaves
	 * the array in its current order. Every comparison uses the session's ignore-case collator.
	 */
	private void sortSubscribersTable(){
		
		final Collator ignoreCaseCollator = RepositorySessionHandler.getRepositorySessionHandler().getIgnoreCaseCollator();
		
		if ( getSubscribersSort().equals(SUBSCRIBERS_SORT_NAME_DSC) ) {
			// sort by name descending
			Arrays.sort(subscribersTable, new Comparator<SubscriberWrapper>() {
				public int compare(SubscriberWrapper s1,
						SubscriberWrapper s2) {
					// Compares s1 to s2 in collator order; the nameAsc branch below swaps the
					// arguments to reverse this.
					return ignoreCaseCollator.compare(s1.getName(),s2.getName());
				}
			});
		} else if ( getSubscribersSort().equals(SUBSCRIBERS_SORT_NAME_ASC) ) {
			// sort by name ascending
			Arrays.sort(subscribersTable, new Comparator<SubscriberWrapper>() {
				public int compare(SubscriberWrapper s1,
						SubscriberWrapper s2) {
					return ignoreCaseCollator.compare(s2.getName(),s1.getName());
				}
			});
		} else if ( getSubscribersSort().equals(SUBSCRIBERS_SORT_EMAIL_DSC) ) {
			// sort by email descending
			Arrays.sort(subscribersTable, new Comparator<SubscriberWrapper>() {
				public int compare(SubscriberWrapper s1,
						SubscriberWrapper s2) {

					// A missing email compares as an empty string instead of failing.
					String email1 = ""; //$NON-NLS-1$
					String email2 = ""; //$NON-NLS-1$

					if (s1.getEmail() != null) {
						email1 = s1.getEmail();
					}
					if (s2.getEmail() != null) {
						email2 = s2.getEmail();
					}
					return ignoreCaseCollator.compare(email1, email2);
				}
			});
		} else if ( getSubscribersSort().equals(SUBSCRIBERS_SORT_EMAIL_ASC) ) {
			// sort by email ascending
			Arrays.sort(subscribersTable, new Comparator<SubscriberWrapper>() {
				public int compare(SubscriberWrapper s1,
						SubscriberWrapper s2) {

					String email1 = ""; //$NON-NLS-1$
					String email2 = ""; //$NON-NLS-1$

					if (s1.getEmail() != null) {
						email1 = s1.getEmail();
					}
					if (s2.getEmail() != null) {
						email2 = s2.getEmail();
					}
					// Arguments are swapped relative to the emailDsc branch to reverse its order.
					return ignoreCaseCollator.compare(email2, email1);
				}
			});
		}
	}
	
	/**
	 * Resolves the cache once per bean: from the session when present, otherwise new. An entry
	 * stored for another asset id is replaced, so page and sort from a previously viewed asset do
	 * not carry over.
	 */
	private SubscribersTableCache getSubscribersTableCache(){
		if ( subscribersTableCache == null ) {
	        if ( getFacesContext().getExternalContext().getSessionMap().containsKey(SUBSCRIBERS_TABLE_KEY) ){
	        	subscribersTableCache = (SubscribersTableCache) getFacesContext().getExternalContext().getSessionMap().get(SUBSCRIBERS_TABLE_KEY);
	        	
	        	//if the guid stored in the cache isnt the guid of the current asset then dont use the cache
	        	if ( !getAsset().getId().equals(subscribersTableCache.getGuid()) ){
	        		setSubscribersTableCache(new SubscribersTableCache(getAsset().getId())); 
	        	}
	        }
	        else{
	        	setSubscribersTableCache(new SubscribersTableCache(getAsset().getId()));  
	        }
		}
		return subscribersTableCache;
	}
	
	/**
	 * Updates both the session entry and the field, so later beans in the same session find this
	 * cache.
	 */
	private void setSubscribersTableCache(SubscribersTableCache cache){
		getFacesContext().getExternalContext().getSessionMap().put(SUBSCRIBERS_TABLE_KEY, cache);
		subscribersTableCache = cache;
	}
	
	public int getSubscribersPage(){
		return getSubscribersTableCache().getPage();
	}
	
	/** The users that subscribed to the asset. */
	public SubscriberWrapper[] getSubscribers() {
		// Builds one wrapper per subscription, in the order returned. If any subscriber's user
		// record is not found, the whole call fails with a RAMmessageException carrying that
		// error's message.
		List<Subscription> subscriptions = SubscriptionManager.getInstance().getSubscriptions(getRAMUser(), getAsset());
		SubscriberWrapper[] subscribers = new SubscriberWrapper[subscriptions.size()];
		try {
			for (int i = 0; i < subscribers.length; i++) {
				subscribers[i] = new SubscriberWrapper(SecurityManager.getManager().getUserInfo(subscriptions.get(i).getUserID()));
			}
		} catch (IRepositoryAccess.UserNotFoundException e) {
			throw new RAMmessageException(e.getLocalizedMessage());
		}
		return subscribers;
	}

	public void setSubscribersPage(int page){
		getSubscribersTableCache().setPage(page);
	}
	
	/**
	 * Ceiling division, e.g. 26 subscribers give (26+24)/25 = 2 pages.
	 */
	public int getSubscribersMaxPage(){
		// at least one page, even when there are no subscribers
		return Math.max((getSubscribers().length + SUBSCRIBERS_PER_PAGE - 1) / SUBSCRIBERS_PER_PAGE, 1);
	}
	
	public String getSubscribersSort(){
		return getSubscribersTableCache().getSort();
	}
	
	public void setSubscribersSort(String subscribersSort){
		getSubscribersTableCache().setSort(subscribersSort);
	}
	
	public int getSubscribersPerPage(){
		return SUBSCRIBERS_PER_PAGE;
	}
	
	/**
	 * Chooses the name column's header image by the current sort; every sort not on names,
	 * including both email sorts, gets the third image.
	 */
	public String getUserNameSortImage(){
		if ( getSubscribersSort().equals(SUBSCRIBERS_SORT_NAME_DSC) ){
			return RAMImageRegistry.getImagePath(10);
		}
		else if ( getSubscribersSort().equals(SUBSCRIBERS_SORT_NAME_ASC) ){
			return RAMImageRegistry.getImagePath(9);
		}
		else{
			return RAMImageRegistry.getImagePath(11);
		}
	}
	
	public String getEmailSortImage(){
		if ( getSubscribersSort().equals(SUBSCRIBERS_SORT_EMAIL_DSC) ){
			return RAMImageRegistry.getImagePath(10);
		}
		else if ( getSubscribersSort().equals(SUBSCRIBERS_SORT_EMAIL_ASC) ){
			return RAMImageRegistry.getImagePath(9);
		}
		else{
			return RAMImageRegistry.getImagePath(11);
		}
	}
	
	/**
	 * Per-session paging and sorting state tied to one asset id; it starts on page 1 sorted by
	 * nameDsc.
	 */
	private static class SubscribersTableCache{
		
		private String guid;
		private int page;
		private String sort;
		
		public SubscribersTableCache(String guid){
			this.guid = guid;
			this.page = 1;
			this.sort = SUBSCRIBERS_SORT_NAME_DSC;
		}
		
		public String getGuid() {
			return guid;
		}
		public void setGuid(String guid) {
			this.guid = guid;
		}
		public int getPage() {
			return page;
		}
		public void setPage(int page) {
			this.page = page;
		}
		public String getSort() {
			return sort;
		}
		public void setSort(String sort) {
			this.sort = sort;
		}
	}

}
