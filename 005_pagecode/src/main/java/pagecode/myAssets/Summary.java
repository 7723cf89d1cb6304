/*
 * Backs the user's summary page. It shows assets awaiting the user's review, subscriptions, recent
 * downloads, recently updated owned assets, tag counts, and to-dos assigned to and started by the
 * user. Each list is fetched from its manager on the first getter call and cached in a field; the
 * to-do actions clear the matching cache so the next read refetches. The review table is re-sorted
 * on every read from the sort header's current column and order. Three actions load an asset named
 * by context values, prepare the shared submit handler and redirect to the update or submit page,
 * turning failures into an error message on this page.
 */
package pagecode.myAssets;

import com.ibm.faces.component.UISortHeader;
import com.ibm.fsearch.search.Facet;
import com.ibm.ram.repository.assets.AssetManager;
import com.ibm.ram.repository.assets.AssetManager.RecentDownload;
import com.ibm.ram.repository.assets.IAsset;
import com.ibm.ram.repository.assets.IAssetInformation;
import com.ibm.ram.repository.assets.SearchResults;
import com.ibm.ram.repository.core.CoreUtilities;
import com.ibm.ram.repository.core.IRepositoryAccess.AssetNotFoundException;
import com.ibm.ram.repository.review.Utilities;
import com.ibm.ram.repository.sdo.Subscription;
import com.ibm.ram.repository.security.PreferenceManager;
import com.ibm.ram.repository.subscription.SubscriptionManager;
import com.ibm.ram.repository.tasks.TODOManager;
import com.ibm.ram.repository.tasks.TODOObject;
import com.ibm.ram.repository.web.RAMImageRegistry;
import com.ibm.ram.repository.web.bundles.WebMessages;
import com.ibm.ram.repository.web.upload.SubmitAssetHandler;

import java.io.IOException;
import java.sql.Timestamp;
import java.text.Collator;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.StringTokenizer;

import javax.faces.application.FacesMessage;

import pagecode.PageCodeBase;
import pagecode.myAssets.SubscriptionsHelper.TableEntry;

public class Summary extends PageCodeBase {

	private Facet tags;

	/**
	 * Wrappers for the review table. They are sorted in place, so their order persists between
	 * reads.
	 */
	private AssetUIWrapper[] assetsToReview;

	/**
	 * Column IDs of the review table's sort headers. Their order matches the branches in getVal:
	 * name, version, state, group, last modified, first owner.
	 */
	private static String[] sortReviewAssetIDs = {"sortReviewAssetName","sortReviewAssetVersion","sortReviewAssetState","sortReviewAssetTeamspace","sortReviewAssetModified","sortReviewAssetOwners"}; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$

	private TODOObject[] myTodos;
	private TODOObject[] myRequests;
	private MyAssetWrapper[] recentlyUpdatedAssets;
	private SearchResults myAssets;
	private RecentDownload[] recentlyDownloadedAssets;
	private TableEntry[] subscriptions;
	private SubscriptionsHelper helper;
	/**
	 * Component id of the clicked to-do row, colon-separated. The form sets it before
	 * doCompleteTodo or doRemoveTodo runs.
	 */
	private String todoCompleted = ""; //$NON-NLS-1$
	private String comments = WebMessages.getString("mam_todo_default_comment"); //$NON-NLS-1$

	public IAssetInformation[] getAssetsToReview() {
		// Check the cache first
		if (assetsToReview == null) {
			IAsset [] assets = Utilities.getAssetsToReview(getRAMUser());
			assetsToReview = new AssetUIWrapper[assets.length];
			for (int i = 0; i < assets.length; i++) 
				assetsToReview[i] = new AssetUIWrapper(assets[i]);
		}
		// Sorting runs on every read, cached or not, so clicking a header reorders the rows
		// without a refetch.
		doAssetsToReviewSort();
		return assetsToReview;
	}


	private void doAssetsToReviewSort() {
		if (assetsToReview == null)
			return;

		// With no active sort header the rows keep the order returned by Utilities.
		String sortID = UISortHeader.getSortHeaderId();
		if (sortID == null)
			return;
		
		String  sortType = getSortType();
		final Collator c = Collator.getInstance(getLocale());
			
		String sType = sortType;
		// "sortbi" leaves the array in its current order. Any order other than "sortbi" and
		// "sortbiup" sorts descending.
		if(sortType.equals("sortbi")) //$NON-NLS-1$
			return;
		else				
			Arrays.sort(assetsToReview, new Comparator()   
			{   
				// Returns the value of the active column. A row with no owners yields "", so it
				// sorts like an empty name. An unknown column ID yields null.
				private Object getVal(AssetUIWrapper  a) {
					if (sortID.equals(sortReviewAssetIDs[0]))
						return a.getName();
					if (sortID.equals(sortReviewAssetIDs[1]))
						return a.getVersion();
					if (sortID.equals(sortReviewAssetIDs[2]))
						return a.getStateStr();
					if (sortID.equals(sortReviewAssetIDs[3]))
						return a.getGroupStr();
					if (sortID.equals(sortReviewAssetIDs[4]))
						return a.getLastModified();				
					if (sortID.equals(sortReviewAssetIDs[5])) {
						if(a.getOwners() != null && a.getOwners().length > 0) {
							return a.getOwners()[0].getName();
						} else
							return ""; //$NON-NLS-1$
					}
					return null;
				}
				public int compare(Object o1, Object o2)   
				{   
					AssetUIWrapper e1 = (AssetUIWrapper) o1;   
					AssetUIWrapper e2 = (AssetUIWrapper) o2;   
					Object val1 = getVal(e1);
					Object val2 = getVal(e2);
					// The first row's value chooses the comparison: a String uses the Collator, a
					// Date uses compareTo, and anything else is cast to Double. For example,
					// ascending by name puts "Alpha" before "beta" under the Collator, although
					// 'b' < 'A' fails in raw code order.
					if (sType.equals("sortbiup")) { //$NON-NLS-1$
						if (val1 instanceof String)
							return c.compare(val1, val2);
						if (val1 instanceof Date)
							return ((Date)val1).compareTo((Date)val2);
						return ((Double)val1).compareTo((Double)val2);
					} else { // descending order
						if (val1 instanceof String)
							return c.compare(val2, val1);
						if (val1 instanceof Date)
							return ((Date)val2).compareTo((Date)val1);
						return ((Double)val2).compareTo((Double)val1);
					}						
				}   					
			});									
	}


	/**
	 * No recorded order defaults to ascending.
	 */
	private String getSortType() {
		String  type = UISortHeader.getCurrentSortOrder();
		if (type == null)
			type = "sortbiup"; //$NON-NLS-1$
		return type;
	}

	public int getAssetsToReviewSize() {
		return getAssetsToReview().length;
	}

	public SubscriptionsHelper getHelper() {
		if (helper == null)
			helper = new SubscriptionsHelper();
		return helper;
	}

	public TableEntry[] getSubscriptions() {
		if (subscriptions == null) {
			List temp =  SubscriptionManager.getInstance().getSubscriptions(getRAMUser(), getRAMUser());
			// A null list from the manager is treated as empty, so the table shows zero rows
			// instead of failing. The rows are then indexed and sorted as on the subscriptions
			// page, but with false as the sort flag.
			if (temp == null) 
				temp = Collections.EMPTY_LIST;
			List subs = new ArrayList(temp);
			subscriptions = new TableEntry[subs.size()];
			List temp2 = new ArrayList(subs.size());
			for(int i=0;i<subs.size();i++) {
				temp2.add(getHelper().createEntry((Subscription)subs.get(i), i));
			}
			getHelper().sortSubscriptions(temp2, false);
			for(int lcv=0;lcv<temp2.size();lcv++) {
				subscriptions[lcv] = (TableEntry)temp2.get(lcv);
			}
		}
		return subscriptions;
	}

	/**
	 * Ignores its argument so the table binding cannot replace the cached rows.
	 */
	public void setSubscriptions(TableEntry[] subs) {
		//doNothing
	}

	public int getSubscriptionsSize() {
		return getSubscriptions().length;
	}


	public RecentDownload[] getRecentlyDownloadedAssets() {
		if (recentlyDownloadedAssets == null) {
			// downloads of the last 28 days
			// each download's asset is the search hit of the asset, which the page reads as it is
			recentlyDownloadedAssets = AssetManager.getInstance().getUserRecentDownloads(getRAMUser(), new Timestamp(System.currentTimeMillis() - 2419200000L), 5);
		}
		return recentlyDownloadedAssets;
	}

	public void setRecentlyDownloadedAssets(RecentDownload[] downloads) {
	}

	public MyAssetWrapper[] getRecentlyUpdatedAssets() {
		if(recentlyUpdatedAssets == null) {
			// getMyAssets caches its search result, so the repeated calls inside the loop do not
			// fetch again.
			recentlyUpdatedAssets = new MyAssetWrapper[getMyAssets().length];
			for(int i=0;i<getMyAssets().length;i++) {
				recentlyUpdatedAssets[i] = new MyAssetWrapper(getMyAssets()[i], getRAMUser());
			}
		}		
		return recentlyUpdatedAssets;			
	}
	
	public IAssetInformation[] getMyAssets(){
		if(myAssets == null)
			myAssets = AssetManager.getInstance().getRecentlyUpdatedOwnedAssets(getRAMUser(), 5);
		// Returns the assets of the cached search result on each call.
		return myAssets.getAssets();				
	}
	
	public String getNumberOfMyAssetsShowing(){
		// Loads myAssets so the next line can read it. The text shows the search's total match
		// count, not the length of the array.
		getMyAssets();
		return MessageFormat.format(WebMessages.getString("text_num_assets"), new Integer[]{new Integer(myAssets.getResult().getTotalMatches())}); //$NON-NLS-1$
	}

	/**
	 * Loads the asset named by the "guid" and "v" context values, prepares the shared
	 * submitAssetHandler and redirects to the update page. If the asset is not found or the redirect
	 * fails, the error is logged and shown on the current page. If there is no handler, the current
	 * page renders again without a message.
	 */
	public void doUpdateAction() {
		// The asset id, version and submission flag come from the RAM context.
		// Boolean.parseBoolean gives false for null or anything but "true" in any case.
		String assetId = getRAMContext("guid"); //$NON-NLS-1$
		String version = getRAMContext("v"); //$NON-NLS-1$
		try {
			IAsset asset = AssetManager.getInstance().getAsset(getRAMUser(), assetId, version, Boolean.parseBoolean(getRAMContext("submission"))); //$NON-NLS-1$
			SubmitAssetHandler handler = (SubmitAssetHandler) getManagedBean("#{submitAssetHandler}"); //$NON-NLS-1$
			if (handler != null) {
				handler.initializeForUpdate(asset);
				StringBuffer url = new StringBuffer(getFacesContext().getExternalContext().getRequestContextPath());
				url.append("/update/index.faces"); //$NON-NLS-1$
				CoreUtilities.appendAssetQueryParms(asset, true, url);
				// The redirect is only reached when the handler bean exists. Its URL is the
				// context path, the update page and the asset's query parameters from
				// CoreUtilities.
				facesContext.getExternalContext().redirect(url.toString());
			}
		} catch (AssetNotFoundException | IOException e) {
			reportActionError(e);
		}
	}

	/**
	 * Same flow as doUpdateAction, but it prepares the handler to create a new version and
	 * redirects to the submit page.
	 */
	public void doCreateNewVersionAction() {
		String assetId = getRAMContext("guid"); //$NON-NLS-1$
		String version = getRAMContext("v"); //$NON-NLS-1$
		try {
			IAsset asset = AssetManager.getInstance().getAsset(getRAMUser(), assetId, version, Boolean.parseBoolean(getRAMContext("submission"))); //$NON-NLS-1$
			SubmitAssetHandler handler = (SubmitAssetHandler) getManagedBean("#{submitAssetHandler}"); //$NON-NLS-1$
			if (handler != null) {
				handler.initializeForCreateNewVersionAsset(asset);
				StringBuffer url = new StringBuffer(getFacesContext().getExternalContext().getRequestContextPath());
				url.append("/submit/index.faces"); //$NON-NLS-1$
				CoreUtilities.appendAssetQueryParms(asset, true, url);
				facesContext.getExternalContext().redirect(url.toString());
			}
		} catch (AssetNotFoundException | IOException e) {
			reportActionError(e);
		}
	}

	/**
	 * Same flow again, but it prepares the handler to submit an asset modeled on this one and
	 * redirects to the submit page.
	 */
	public void doSubmitLikeThisAction() {
		String assetId = getRAMContext("guid"); //$NON-NLS-1$
		String version = getRAMContext("v"); //$NON-NLS-1$
		try {
			IAsset asset = AssetManager.getInstance().getAsset(getRAMUser(), assetId, version, Boolean.parseBoolean(getRAMContext("submission"))); //$NON-NLS-1$
			SubmitAssetHandler handler = (SubmitAssetHandler) getManagedBean("#{submitAssetHandler}"); //$NON-NLS-1$
			if (handler != null) {
				handler.initializeForSubmitLikeAnotherAsset(asset);
				StringBuffer url = new StringBuffer(getFacesContext().getExternalContext().getRequestContextPath());
				url.append("/submit/index.faces"); //$NON-NLS-1$
				CoreUtilities.appendAssetQueryParms(asset, true, url);
				facesContext.getExternalContext().redirect(url.toString());
			}
		} catch (AssetNotFoundException | IOException e) {
			reportActionError(e);
		}
	}

	/**
	 * Logs the exception, then adds a global (null client id) error message. It uses the localized
	 * message as both summary and detail, or toString when that message is null.
	 */
	private void reportActionError(Exception e) {
		logException(e);
		String detail = e.getLocalizedMessage() != null ? e.getLocalizedMessage() : e.toString();
		getFacesContext().addMessage(null, new FacesMessage(FacesMessage.SEVERITY_ERROR, detail, detail));
	}

	public void setRecentlyUpdatedAssets(IAssetInformation[] assets) {
		// does nothing
	}


	public Facet getTags() {
		if(tags == null) {
			// Tag counts for the user, cached for the bean's life.
			tags = AssetManager.getInstance().getTagCountsByUser(getRAMUser());
		}
		return tags;
	}

	public TODOObject[] getMyTodos() {
		if(myTodos == null)
			myTodos = TODOManager.getInstance().getMyToDos(getRAMUser());
		return myTodos;
	}

	public String doCompleteTodo() {
		StringTokenizer st = new StringTokenizer(getTodoCompleted(), ":"); //$NON-NLS-1$
		// skip the leading id segments; the third one is the row index
		st.nextToken();
		st.nextToken();
		int id = Integer.parseInt(st.nextToken());

		TODOObject todo = getMyTodos()[id];
		// Marks the to-do completed with the entered comments, then persists it with update.
		// Clearing myTodos makes the next read reload the list without it.
		todo.setCompleted(getRAMUser(), getComments());
		todo.update(getRAMUser());
		myTodos = null;
		return null;
	}

	/**
	 * Parses the row index the same way as doCompleteTodo, but indexes into the user's originated
	 * requests and deletes that to-do outright.
	 */
	public String doRemoveTodo() {
		StringTokenizer st = new StringTokenizer(getTodoCompleted(), ":"); //$NON-NLS-1$
		// skip the leading id segments; the third one is the row index
		st.nextToken();
		st.nextToken();
		int id = Integer.parseInt(st.nextToken());
		TODOObject todo = getMyRequests()[id];
		TODOManager.getInstance().deleteToDo(todo, getRAMUser());
		myRequests = null;
		return null;
	}

	public TODOObject[] getMyRequests() {
		// To-dos this user created for others, cached until doRemoveTodo clears them.
		if(myRequests == null)
			myRequests = TODOManager.getInstance().getMyOriginatedToDos(getRAMUser());
		return myRequests;
	}


	public void setMyRequests(TODOObject[] myRequests) {
		this.myRequests = myRequests;
	}

	public String getComments() {
		return comments;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}


	public String getTodoCompleted() {
		return todoCompleted;
	}


	public void setTodoCompleted(String todoCompleted) {
		this.todoCompleted = todoCompleted;
	}


	/**
	 * Image paths come from RAMImageRegistry by fixed index, one per sort-header state: neutral,
	 * ascending and descending.
	 */
	public String getSortBiImage() {
		return RAMImageRegistry.getAbsoluteImagePath(11);
	}


	public String getSortBiUpImage() {
		return RAMImageRegistry.getAbsoluteImagePath(9);
	}


	public String getSortBiDownImage() {
		return RAMImageRegistry.getAbsoluteImagePath(10);
	}

	public String getUserImageURL() {
		return PreferenceManager.getUserImageURL(getRAMUser());
	}		
}
