/*
 * Creates, reads, updates and removes user subscriptions to assets, searches, forums and topics,
 * and turns repository activity metrics into notification emails for them. Every write builds or
 * reloads a RAMDataRoot, changes its Subscription objects and hands the root back through
 * applySubscriptionChanges. processSubscriptions serves the daily, weekly and monthly
 * subscriptions in one pass and joins each user's matches into one letter.
 * processImmediateSubscriptions groups new metrics by target and mails each immediate subscriber
 * of that target. Both passes stamp lastRun on the subscriptions they handle, and a target found
 * missing leads to a deletion notice and removal of the subscription; the get...Events methods
 * supply the activity lists both passes format.
 */
package com.ibm.ram.repository.subscription;

import com.ibm.fsearch.InvalidQueryException;
import com.ibm.ram.common.data.exception.RAMRuntimeException;
import com.ibm.ram.common.emf.SubscriptionFrequency;
import com.ibm.ram.common.emf.SubscriptionType;
import com.ibm.ram.common.util.ClosableIterator;
import com.ibm.ram.defaultprofile.util.Utilities;
import com.ibm.ram.problems.Forum;
import com.ibm.ram.problems.ProblemException;
import com.ibm.ram.problems.ProblemService;
import com.ibm.ram.problems.ProblemServiceFactory;
import com.ibm.ram.problems.Topic;
import com.ibm.ram.problems.util.ProblemsUtil;
import com.ibm.ram.repository.assets.AssetManager;
import com.ibm.ram.repository.assets.IAsset;
import com.ibm.ram.repository.assets.IAssetInformation;
import com.ibm.ram.repository.assets.IInternalAsset;
import com.ibm.ram.repository.assets.IInternalAssetInformation;
import com.ibm.ram.repository.assets.SearchResults;
import com.ibm.ram.repository.audit.ActivityFactory;
import com.ibm.ram.repository.audit.ActivityManager;
import com.ibm.ram.repository.audit.IActivity;
import com.ibm.ram.repository.audit.IAssetActivity;
import com.ibm.ram.repository.configuration.ConfigurationManager;
import com.ibm.ram.repository.core.CoreMessages;
import com.ibm.ram.repository.core.CoreUtilities;
import com.ibm.ram.repository.core.IRepositoryAccess;
import com.ibm.ram.repository.core.IRepositoryAccess.AssetNotFoundException;
import com.ibm.ram.repository.core.IRepositoryAccess.MetricsQueryResult;
import com.ibm.ram.repository.core.IRepositoryAccess.SubscriptionNotFoundException;
import com.ibm.ram.repository.core.IRepositoryAccess.UserNotFoundException;
import com.ibm.ram.repository.fsearch.assets.SearchNode;
import com.ibm.ram.repository.mail.Letter;
import com.ibm.ram.repository.mail.NotificationManager;
import com.ibm.ram.repository.mail.PostOffice;
import com.ibm.ram.repository.mail.RAMMailException;
import com.ibm.ram.repository.sdo.Asset_sdo;
import com.ibm.ram.repository.sdo.EmailFormat;
import com.ibm.ram.repository.sdo.Entitlement;
import com.ibm.ram.repository.sdo.RAMDataRoot;
import com.ibm.ram.repository.sdo.SDOFactory;
import com.ibm.ram.repository.sdo.Subscription;
import com.ibm.ram.repository.sdo.SubscriptionFrequencyRetrievalType;
import com.ibm.ram.repository.sdo.User;
import com.ibm.ram.repository.security.IInternalUser;
import com.ibm.ram.repository.security.IUser;
import com.ibm.ram.repository.security.IUserInformation;
import com.ibm.ram.repository.security.IUserUpdate;
import com.ibm.ram.repository.security.PreferenceManager;
import com.ibm.ram.repository.security.RAMEntitlementException;
import com.ibm.ram.repository.security.SecurityManager;

import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * Manager for subscriptions The SubscriptionManager will maintain event records
 * for processing asset subscriptions. The interval at which a subscription is executed
 * is dependent on the subscription frequency.
 */
public class SubscriptionManager{
	
	/** email format */
	private static final String HTML_EMAIL_CSS = "<style>div.ramSubscription {font-family:tahoma, verdana, arial, sans-serif;font-size: 12px;}h2.title {font-size: 13px; font-weight: bold; margin-bottom:5px; color: #838184;}div.assetDescription {margin-top: 6px}div.event {margin-top:10px; border: solid #838184 1px; padding: 10px;}div.event span {display: block; line-height: 16px;} </style>";
	/**
	 * Holder for the single instance: the JVM initializes this nested class, and so builds the
	 * manager, once, when getInstance first reads its field.
	 */
	private static class SubscriptionManagerInstance {
		private static final SubscriptionManager _instance = new SubscriptionManager();
	}

	private static final Logger logger = Logger.getLogger(SubscriptionManager.class);
	
	public static final String CACHE_KEY_ALL =  "ram.quartz.subscription.cache.key.all";
	public static final String CACHE_KEY_IMMEDIATE =  "ram.quartz.subscription.cache.key";
	
	/**
	 * One day in milliseconds, 24 * 60 * 60 * 1000. The week constant is seven of these and the
	 * month constant twenty-eight, e.g. 28 * 86400000 = 2419200000; processSubscriptions compares
	 * elapsed time since lastRun against them to decide whether a periodic subscription is due.
	 */
	public static final long MILLISECONDS_IN_DAY = 86400000;
	public static final long MILLISECONDS_IN_WEEK = 604800000;
	public static final long MILLISECONDS_IN_MONTH = 2419200000l;
	
	/**
	 * Created by the first call to getProblemService and reused afterwards; the code reads it only
	 * through that method.
	 */
	private ProblemService fProblemService;
	
	/**
	 * True for an administrator of the console group, or for the user whose database id equals the
	 * subscription's user id; everyone else is refused.
	 */
	public static boolean canUpdateSubscription(IUser user, Subscription subscription){
		if (user.isEntitled(SecurityManager.getManager().getConsoleGroup(), Entitlement.ADMIN_LITERAL)){
			return true;
		}
		if (subscription.getUserID() == ((IInternalUser)user).getDBUser().getId()){
			return true;
		}
		
		return false;
	}
	
	/**
	 * Throws RAMEntitlementException with the shared not-entitled message when
	 * canUpdateSubscription is false, and returns quietly otherwise.
	 */
	public static void assertUpdateSubscription(IUser user, Subscription subscription){
		if (!canUpdateSubscription(user, subscription)){
			throw new RAMEntitlementException(user.getUid(), 
					-1, 
					CoreMessages.getString("SubscriptionManager.subscription.not.entitled")); //$NON-NLS-1$
		}
	}
	
	/**
	 * A user may always read their own subscriptions, compared by database user id; reading
	 * someone else's needs admin entitlement on the console group, which is checked only when the
	 * two ids differ.
	 */
	public static boolean canReadSubscription(IUser requestingUser, IUser forUser){
		if (((IInternalUser)requestingUser).getDBUser().getId() == ((IInternalUser)forUser).getDBUser().getId()){
			return true;
		}
		return requestingUser.isEntitled(SecurityManager.getManager().getConsoleGroup(), Entitlement.ADMIN_LITERAL);
	}
	
	/**
	 * Throws RAMEntitlementException for the requesting user when canReadSubscription is false.
	 */
	public static void assertReadSubscription(IUser requestingUser, IUser forUser){
		if (!canReadSubscription(requestingUser, forUser)){
			throw new RAMEntitlementException(requestingUser.getUid(), 
					-1, 
					CoreMessages.getString("SubscriptionManager.subscription.not.entitled")); //$NON-NLS-1$
		}
	}
	
	public static SubscriptionManager getInstance() {
		return SubscriptionManagerInstance._instance;
	}
	
	private SubscriptionManager(){
	}
	
	/**
	 * Fetched from the factory on every call rather than kept in a field.
	 */
	private IRepositoryAccess getRepositoryAccess(){
		return IRepositoryAccess.FACTORY.getInstance();
	}
	
	private ProblemService getProblemService(){
		if (fProblemService == null) {
			fProblemService = ProblemServiceFactory.soleInstance.createProblemService();
		}
		return fProblemService;
	}
	
	/**
	 * Add a new asset subscription
	 * 
	 * @param iuser User requesting subscription
	 * @param asset Asset to subscribe to
	 * @param name Subscription name
	 * @param freq Subscription frequency
	 */
	public void addAssetSubscription(IUser iuser, IAsset asset, String name, SubscriptionFrequency freq){

		// Checked before anything is built, so a user who may not subscribe causes no repository
		// change.
		AssetManager.getInstance().assertSubscribe(iuser, asset);
		
		IRepositoryAccess repos = getRepositoryAccess();
		// A fresh, empty root carries only this user and the new subscription, and
		// applySubscriptionChanges persists what the root holds.
		RAMDataRoot root = repos.createEmptyDataRoot();
		// The user is added to the root as an SDO so the new subscription can reference it through
		// setUser.
		User user = repos.addUserToRoot(root, ((IInternalUser)iuser).getDBUser());
			
		Subscription sub = SDOFactory.eINSTANCE.createSubscription();
		sub.setUser(user);
		sub.setSubscriptionType(SubscriptionType.ASSET_LITERAL);
		sub.setName(name);
		// Asset subscriptions are matched later by this database id, e.g. by getSubscriptions for
		// an asset and by the asset lookup in processSubscriptions.
		sub.setDbid((long)((IInternalAssetInformation)asset).getDbId());
		// Stored as id|version, e.g. asset id A1 at version 1.0 gives A1|1.0.
		sub.setParameters(new StringBuilder().append(asset.getId()).append("|").append(asset.getVersion()).toString()); //$NON-NLS-1$
		sub.setFrequency(freq);
		root.getSubscriptions().add(sub);
		
		// The subscription is saved before the metric is recorded; a missing asset during the
		// metric step is only logged and leaves the saved subscription in place.
		repos.applySubscriptionChanges(root);
		try{
			// 630: new asset subscription metric
			repos.addMetric(630, null, getAssetSDO(asset), user, Long.MIN_VALUE, null, null);
		}catch(IRepositoryAccess.AssetNotFoundException e){
			logger.error("Could not record asset subscription metric for subscription - " + name + ": " + e.getMessage()); //$NON-NLS-1$ //$NON-NLS-2$
		}
			
		
	}
	
	
	/**
	 * Reads the SDO through the internal asset interface; the cast requires every asset passed
	 * here to implement IInternalAsset.
	 */
	private Asset_sdo getAssetSDO(IAsset asset) throws IRepositoryAccess.AssetNotFoundException{
		return ((IInternalAsset)asset).getAssetSDO();
	}
	
	/**
	 * Add a new search subscription
	 * 
	 * @param iuser User requesting subscription
	 * @param textQueries Search strings
	 * @param facetSelections Search facets
	 * @param allSelections All search selections
	 * @param searchArtifacts Whether to search artifacts
	 * @param searchForums Whether to search forums
	 * @param searchShadowAssets Whether to search shadow assets 
	 * @param name Subscription name
	 * @param freq Subscription frequency
	 */
	public void addSearchSubscription(IUser iuser, String name,
			List textQueries, List facetSelections, List allSelections, boolean searchArtifacts,
			boolean searchForums, boolean searchShadowAssets,
			SubscriptionFrequency freq){
		

		IRepositoryAccess repos = getRepositoryAccess();
		RAMDataRoot root = repos.createEmptyDataRoot();
		User user = repos.addUserToRoot(root, ((IInternalUser)iuser).getDBUser());
		
		Subscription sub = SDOFactory.eINSTANCE.createSubscription();
		sub.setUser(user);
		sub.setSubscriptionType(SubscriptionType.SEARCH_LITERAL);
		sub.setName(name);
		// No dbid is set for a search; the whole query lives in the parameters string that
		// SearchNode.toString builds from the lists and flags, and processSubscriptions rebuilds
		// the same values from it with a SearchNode.
		sub.setParameters(SearchNode.toString(textQueries, facetSelections, allSelections, searchArtifacts, searchForums, searchShadowAssets));
		sub.setFrequency(freq);
		root.getSubscriptions().add(sub);
		
		repos.applySubscriptionChanges(root);
		
	}
	
	/**
	 * @param parameters the parameters of a search subscription
	 * @return the key of a search subscription among the user's searches: the hash code of its
	 *         parameters (the schema access moves a colliding search to the next free key)
	 */
	public static Long getSearchHashcode(String parameters) {
		// Widens the String hash to a Long, e.g. "abc" gives 96354; equal parameter strings always
		// give equal keys, and a negative hash keeps its sign.
		return Long.valueOf(parameters.hashCode());
	}

	/**
	 * Add a new forum subscription
	 * 
	 * @param iuser User requesting subscription
	 * @param asset Forum asset
	 * @param forum Forum to subscribe to
	 * @param name Subscription name
	 * @param freq Subscription frequency
	 */
	public void addForumSubscription(IUser iuser, IAsset asset, Forum forum, String name,
			SubscriptionFrequency freq){
		// A submission asset is replaced by its main asset, so the subscribe check and the stored
		// parameters both refer to the main asset.
		asset = getMainAsset(asset);
		AssetManager.getInstance().assertSubscribe(iuser, asset);

		
		IRepositoryAccess repos = getRepositoryAccess();
		RAMDataRoot root = repos.createEmptyDataRoot();
		User user = repos.addUserToRoot(root, ((IInternalUser)iuser).getDBUser());
		
		Subscription sub = SDOFactory.eINSTANCE.createSubscription();
		sub.setUser(user);
		sub.setSubscriptionType(SubscriptionType.FORUM_LITERAL);
		sub.setName(name);
		// The forum id, not an asset id, is the dbid; processSubscriptions uses it to fetch the
		// forum.
		sub.setDbid((long)forum.getID());
		// Stored as assetId|version|forumId, e.g. A1|1.0|42.
		sub.setParameters(new StringBuilder().append(asset.getId()).append("|").append(asset.getVersion()).append("|").append(forum.getID()).toString()); //$NON-NLS-1$ //$NON-NLS-2$
		sub.setFrequency(freq);
		root.getSubscriptions().add(sub);
		
		repos.applySubscriptionChanges(root);
		
	}
			
	/**
	 * Add a new topic subscription
	 * 
	 * @param iuser User requesting subscription
	 * @param asset Topic Asset
	 * @param topic Topic to subscribe to
	 * @param name Subscription name
	 * @param freq Subscription frequency
	 */
	public void addTopicSubscription(IUser iuser, IAsset asset, Topic topic, String name,
			SubscriptionFrequency freq){
		asset = getMainAsset(asset);
		AssetManager.getInstance().assertSubscribe(iuser, asset);

		IRepositoryAccess repos = getRepositoryAccess();
		RAMDataRoot root = repos.createEmptyDataRoot();
		User user = repos.addUserToRoot(root, ((IInternalUser)iuser).getDBUser());
		
		Subscription sub = SDOFactory.eINSTANCE.createSubscription();
		sub.setUser(user);
		sub.setSubscriptionType(SubscriptionType.TOPIC_LITERAL);
		sub.setName(name);
		// The topic id is the dbid here, and processSubscriptions fetches the topic with it.
		sub.setDbid((long)topic.getID());
		// Stored as assetId|version|topicId, e.g. A1|1.0|7.
		sub.setParameters(new StringBuilder().append(asset.getId()).append("|").append(asset.getVersion()).append("|").append(topic.getID()).toString()); //$NON-NLS-1$ //$NON-NLS-2$
		sub.setFrequency(freq);
		root.getSubscriptions().add(sub);
		
		repos.applySubscriptionChanges(root);
		
	}
	
	/**
	 * Get all subscriptions
	 * 
	 * @param requestingUser User requesting retrieval
	 * @return List of subscriptions Requesting user must be an admin
	 */
	public List getAllSubscriptions(IUser requestingUser){
		// Throws for anyone who is not a console-group admin, before any subscription is read.
		requestingUser.assertEntitled(SecurityManager.getManager().getConsoleGroup(), Entitlement.ADMIN_LITERAL);
		return getRepositoryAccess().getSubscriptions().getSubscriptions();
	}
	
	/**
	 * Get all subscriptions
	 * 
	 * @param requestingUser User requesting retrieval
	 * @param forUser User to get all subscriptions for
	 * @return List of subscriptions
	 */
	public List<Subscription> getSubscriptions(IUser requestingUser, IUser forUser){
		// Own subscriptions, or anyone's for a console-group admin; any other caller gets
		// RAMEntitlementException.
		SubscriptionManager.assertReadSubscription(requestingUser, forUser);
		return getSubscriptionsNoSecurity(forUser);
	}
	
	/**
	 * Returns every subscription stored for the user's database record with no entitlement check;
	 * getSubscriptions runs assertReadSubscription before calling it.
	 */
	private List<Subscription> getSubscriptionsNoSecurity(IUser forUser){
		IRepositoryAccess repos = getRepositoryAccess();
		return repos.getSubscriptions(((IInternalUser)forUser).getDBUser()).getSubscriptions();
		
	}
	
	/**
	 * Resolves a submission asset to its main asset, looked up as the ram.repositoryprocess user;
	 * returns null when that main asset is not found and returns any other asset unchanged.
	 */
	private IAsset getMainAsset(IAsset asset){
		if (asset.isSubmissionAsset()){
			try {
				return AssetManager.getInstance().getAsset(SecurityManager.getManager().getUser("ram.repositoryprocess"), //$NON-NLS-1$
						asset.getMainAssetIdentification());
			} catch (AssetNotFoundException e) {
				return null;
			}
		}
		return asset;
	}
	
	/**
	 * Get all asset subscriptions for an asset and user
	 * 
	 * @param requestingUser User requesting retrieval
	 * @param asset Asset to get subscriptions for
	 * @param user User to get all subscriptions for
	 * @return List of asset subscriptions requestingUser can read
	 */
	public List<Subscription> getSubscriptions(IUser requestingUser, IUser user, IAsset asset){
		// A submission whose main asset no longer exists yields an empty list.
		if ((asset = getMainAsset(asset)) == null){
			return Collections.emptyList();
		}
		List<Subscription> userSubs = getSubscriptions(requestingUser, user);
		// The shared empty list covers the no-subscription case; a new list is created only when
		// there is something to filter.
		List<Subscription> subs = Collections.emptyList();
		if (userSubs == null || userSubs.isEmpty()){
			return subs;
		}
		subs = new ArrayList<Subscription>();
		
		// Without read-detail entitlement on the asset the result is an empty list rather than an
		// exception.
		if (requestingUser.isEntitled(asset, Entitlement.READ_ASSET_DETAIL_LITERAL)){
			long id = ((IInternalAssetInformation)asset).getDbId();
			for (Subscription sub : userSubs){
				// Keeps every subscription of the user whose dbid equals the asset's database id.
				if (id == sub.getDbid()){
					subs.add(sub);
				}
			}
		}
		
		return subs;
	}
	
	/**
	 * Get the user's subscription to an asset
	 * 
	 * @param requestingUser User requesting retrieval
	 * @throws SubscriptionNotFoundException when the user has none that requestingUser can read
	 */
	public Subscription getSubscription(IUser requestingUser, IUser user, IAsset asset) throws SubscriptionNotFoundException {
		// When several match, the first in the order the repository returned them is used.
		List<Subscription> subs = getSubscriptions(requestingUser, user, asset);
		if (subs.isEmpty()) {
			throw new SubscriptionNotFoundException("No subscription of " + user.getUid() + " to asset " + asset.getId()); //$NON-NLS-1$ //$NON-NLS-2$
		}
		return subs.get(0);
	}

	/**
	 * Get all asset subscriptions for an asset
	 * 
	 * @param requestingUser User requesting retrieval
	 * @param asset Asset to get all subscriptions for
	 * @return List of asset subscriptions for all users
	 */
	public List<Subscription> getSubscriptions(IUser requestingUser, IAsset asset){
		if ((asset = getMainAsset(asset)) == null){
			return Collections.emptyList();
		}
		// Unlike the per-user variant, missing read-detail entitlement throws here.
		requestingUser.assertEntitled(asset, Entitlement.READ_ASSET_DETAIL_LITERAL);
		
		// Returns the asset-type subscriptions of every user, at every frequency, that point at
		// this database id.
		RAMDataRoot root = getRepositoryAccess().getSubscriptions(SubscriptionType.ASSET_LITERAL, ((IInternalAssetInformation)asset).getDbId(),
				 SubscriptionFrequencyRetrievalType.ALL_FREQUENCIES_LITERAL);
		
		return root.getSubscriptions();
	}
	
	/**
	 * Remove subscription
	 * 
	 * @param iuser User requesting removal
	 * @param subscription Subscription to remove
	 */
	public void removeSubscription(IUser iuser, Subscription subscription){
		try{
			User user = ((IInternalUser)iuser).getDBUser();
			IRepositoryAccess repos = getRepositoryAccess();
			// Reloads the stored copy by id, so only the id of the passed subscription matters;
			// the entitlement check and the deletion both use the stored copy.
			RAMDataRoot root = repos.getSubscription(subscription.getId());
			subscription = root.getSubscriptions().get(0);
			
			// Entitlement failures are rethrown below, while every other failure, including an
			// unknown id, is only logged.
			assertUpdateSubscription(iuser, subscription);

			IAsset asset = null;
			// 1: asset subscription
			if (subscription.getSubscriptionTypeId() == 1){
				try{
				asset = AssetManager.getInstance().getAsset(iuser, subscription.getDbid().intValue());
				}catch(AssetNotFoundException e){
					logger.error("Could not record asset delete subscription metric for subscription - " + subscription.getName() + ": " + e.getMessage());
				}
			}
			subscription.delete();
			repos.applySubscriptionChanges(root);
			if(asset!=null){
				// 633: delete asset subscription metric
				repos.addMetric(633, null, getAssetSDO(asset), user, Long.MIN_VALUE, null, null);
			}
		}catch(RAMEntitlementException e){
			throw e;
		}catch(Exception e){
			logger.error("removeSubscription failed - invalid subscription", e); //$NON-NLS-1$
		}
	}
	
	/**
	 * Update subscription
	 * 
	 * @param iuser User requsting update
	 * @param sub Subscription to update
	 */
	public void updateSubscription(IUser iuser, Subscription sub){
		// The first check uses the caller's object; the second, after reloading by id, uses the
		// stored copy, so the owner recorded in the repository decides.
		assertUpdateSubscription(iuser, sub);
		try{
			IRepositoryAccess repos = getRepositoryAccess();
			RAMDataRoot root = repos.getSubscription(sub.getId());
			Subscription s = root.getSubscriptions().get(0);
			
			assertUpdateSubscription(iuser, s);
			
			// Each field is copied only when it differs: frequency and type are compared by
			// identity, the object fields with Utilities.objectsEqual.
			if (s.getFrequency() != sub.getFrequency()){
				s.setFrequency(sub.getFrequency());
			}
			if (!Utilities.objectsEqual(s.getName(), sub.getName())){
				s.setName(sub.getName());
			}
			if (!Utilities.objectsEqual(s.getParameters(), sub.getParameters())){
				s.setParameters(sub.getParameters());
			}
			if (s.getSubscriptionType() != sub.getSubscriptionType()){
				s.setSubscriptionType(sub.getSubscriptionType());
			}
			if (!Utilities.objectsEqual(s.getDbid(), sub.getDbid())){
				s.setDbid(sub.getDbid());
			}
			// Any failure other than an entitlement one, such as an unknown id, is logged at debug
			// level only and the method returns normally.
			repos.applySubscriptionChanges(root);
		}catch(RAMEntitlementException e){
			throw e;
		}catch(Exception e){
			if (logger.isDebugEnabled()){
				logger.debug("update failed - invalid subscription", e); //$NON-NLS-1$
			}
		}
		
	}
	
	/**
	 * Process all subscriptions
	 * 
	 */
	public void processSubscriptions(IRepositoryAccess.Job job){

		
		// Loads every subscription into one root and walks it in order, treating a change of user
		// id as the end of one user's group: the letter for the previous group is sent and the
		// body reset. This relies on each user's subscriptions coming back next to each other;
		// otherwise a user gets one letter per adjacent run.
		IRepositoryAccess repos = getRepositoryAccess();
		RAMDataRoot root = repos.getSubscriptions();
		Iterator<Subscription> subscriptions = root.getSubscriptions().iterator();
		AssetManager assetManager = AssetManager.getInstance();
		// Subscriptions whose target is gone or whose query is invalid; they are deleted after the
		// walk, so root's list is never changed while it is being iterated.
		Set<Subscription> subscriptionsToDelete = new HashSet<Subscription>();
		
		// prev* describe the last subscription that was actually processed and the user and locale
		// it used, cur* the one in hand; a subscription skipped as not due leaves prev* unchanged.
		Subscription prevSub = null;
		Locale prevLocale = null;
		IUserInformation prevUser = null;
		Subscription curSub = null;
		IUser curUser = null;
		Locale curLocale  = null;
		StringBuilder emailBody = new StringBuilder();
		boolean hasEvents = false;
		while (subscriptions.hasNext()){
			curSub = subscriptions.next();
			// At a group boundary curUser is cleared so it is resolved again for the new user. A
			// skipped subscription keeps prevSub on the old user, so the next one re-enters this
			// block; the body was reset the first time, so nothing is sent twice.
			if (prevSub == null || prevSub.getUserID() !=curSub.getUserID()){
				curUser = null;
				// With no email recorded for the previous user, the else branch simply discards
				// the body.
				if (prevSub != null && prevSub.getUser().getEmail() != null){
					
					try{
						if (job != null){
							//Keep a live!
							job.markProgressing();
						}
					}catch(Exception e){
						if (logger.isDebugEnabled()){
							logger.debug("ProcessSubscriptions keep-a-live failed: " , e); //$NON-NLS-1$
						}
					}
					
					try{
						// A letter is sent only when some subscription in the group added text,
						// which includes deletion and lost-permission notices as well as events.
						if (hasEvents && !Utilities.isEmptyString(prevSub.getUser().getEmail())){

							// Addressed to the previous group's user, in that user's locale, with
							// the aggregate subject.
							Letter letter = new Letter(new IUserInformation[]{prevUser}, 
									CoreMessages.getString("email_subscription_subject_aggregate", prevLocale),  //$NON-NLS-1$
									emailBody.toString(),
									prevLocale);
							// HTML letters get the style block and an outer div wrapped around the
							// body; plain letters keep the text as built.
							if (prevSub.getUser().getEmailFormat() == EmailFormat.HTML_LITERAL){
								letter.setMimeType("text/html; charset=UTF-8"); //$NON-NLS-1$
								letter.setBody(new StringBuilder().append(HTML_EMAIL_CSS).append("<div>").append(letter.getBody()).append("</div>").toString()); //$NON-NLS-1$ //$NON-NLS-2$
							}
	
							PostOffice.send(letter);
						}
					}catch(RAMMailException e){
						if (logger.isDebugEnabled()){
							logger.debug("Sending email failed for user: " + prevSub.getUserID()); //$NON-NLS-1$
						}
					}catch(RuntimeException e){
						if (logger.isDebugEnabled()){
							logger.debug("Exception thrown", e); //$NON-NLS-1$
						}
					}finally{
						// Resetting in finally starts the next group empty even when sending
						// failed.
						emailBody = new StringBuilder();
						hasEvents = false;
					}
				}else{
					emailBody = new StringBuilder();
					hasEvents = false;
				}
			}
			
			// Due check, e.g. a daily subscription last run 23 hours ago gives 82800000 < 86400000
			// and is skipped, while at 25 hours it runs. Any other frequency value falls to
			// default and is skipped here without a new lastRun.
			long currentTime = repos.getCurrentRepositoryTime().getTime();
			switch (curSub.getActualFrequency().getValue()){
			case SubscriptionFrequency.WEEKLY:
				if (currentTime - curSub.getLastRun().getTime() < MILLISECONDS_IN_WEEK){
					continue;
				}
				break;
			case SubscriptionFrequency.DAILY:
				if (currentTime - curSub.getLastRun().getTime() < MILLISECONDS_IN_DAY){
					continue;
				}
				break;
			case SubscriptionFrequency.MONTHLY:
				if (currentTime - curSub.getLastRun().getTime() < MILLISECONDS_IN_MONTH){
					continue;
				}
				break;
			default:
				continue;
			}
			
			// Resolved once per group, on the first due subscription, and reused with its locale
			// for the rest of that user's subscriptions.
			if (curUser == null){
				curUser = SecurityManager.getManager().getUser(curSub.getUser().getUserid());
				curLocale = PreferenceManager.getLocale(curUser);
			}
			switch(curSub.getSubscriptionTypeId()){
			case 1: // asset
				try{
					// The asset is read as the subscriber, so a lost permission surfaces as
					// RAMEntitlementException and produces a notice instead of events.
					IAsset asset = assetManager.getAsset(curUser, curSub.getDbid().intValue());
					IAsset otherAsset = null;
					try{
						// The negated dbid is tried too; when that asset exists its events are
						// listed as well, under the heading of the first asset. Its absence or a
						// lack of permission is ignored.
						otherAsset = assetManager.getAsset(curUser, (int)-curSub.getDbid().longValue());
					}catch(AssetNotFoundException | RAMEntitlementException e){
						//Ignore
					}
										
					// At most 1000 events newer than the last run are read for each asset.
					IActivity[] events = getAssetEvents(curUser, asset, 1000, curSub.getLastRun());
					if (events.length > 0){
						hasEvents = true;
						emailBody.append(compileEvents(curSub, events, curLocale, asset, null, null));
						
					}
					
					if (otherAsset != null){
						events = getAssetEvents(curUser, otherAsset, 1000, curSub.getLastRun());
						if (events.length > 0){
							hasEvents = true;
							emailBody.append(compileEvents(curSub, events, curLocale, asset, null, null));
						}
					}
					
				}catch(AssetNotFoundException e){
					// A missing asset adds a deletion notice to the letter and queues the
					// subscription for removal.
					logger.warn("Cannot retrieve asset: " + e.getMessage()); //$NON-NLS-1$
					
					emailBody.append(getDeletedDescription(curSub, curLocale));
					hasEvents = true;
					subscriptionsToDelete.add(curSub);
				}catch(RAMEntitlementException e){
					//User no longer has entitlement
					emailBody.append(getEntitlementDescription(curSub, curLocale));
					hasEvents = true;
					
				}catch(RuntimeException e){
					logger.warn("Exception thrown", e); //$NON-NLS-1$
				}
				break;
			case 0: // search
				try{
					List textQueries = new ArrayList();
					List facetSelections = new ArrayList();
					List allSelections = new ArrayList();
					boolean searchArtifacts = false;
					boolean searchForums = false;
					boolean searchShadowAssets = false;
					
					// Null parameters mean an empty query with all three flags off.
					if (curSub.getParameters() != null){
						// Rebuilds the lists and flags that addSearchSubscription serialized,
						// using the current facet mappings.
						SearchNode node = new SearchNode(curSub.getParameters(), AssetManager.getInstance().getFacetMappingsSet().getMappings());
						textQueries = node.getTextQueries();
						facetSelections = node.getFacetSelections();
						allSelections = node.getAllSelections();
						searchArtifacts = node.isSearchArtifacts();
						searchForums = node.isSearchForums();
						searchShadowAssets = node.isSearchShadowAssets();
					}
					IActivity[] events = getSearchEvents(curUser, textQueries, facetSelections, allSelections, searchArtifacts,
							searchForums, searchShadowAssets, 1000, curSub.getLastRun());
					if (events.length > 0){
						hasEvents = true;
						emailBody.append(compileEvents(curSub, events, curLocale, null, null, null));
					}
				}catch(InvalidQueryException e){
					// A stored query that no longer parses is handled like a deleted target: a
					// notice plus removal.
					logger.warn("Invalid query excpetion: " + e.getMessage());
					emailBody.append(getDeletedDescription(curSub, curLocale));
					hasEvents = true;
					subscriptionsToDelete.add(curSub);
				}catch(RuntimeException e){
					logger.warn("Exception thrown", e); //$NON-NLS-1$
				}
				break;
			case 2: // forum
				try{
					Forum forum;
					try{
						// A failure to fetch the forum adds a deletion notice and queues removal;
						// the break leaves the switch, so lastRun is still stamped below.
						forum = getProblemService().fetchForumById(curSub.getDbid().intValue());
					}catch(RAMRuntimeException e){
						logger.warn("Cannot retrieve forum: " + e.getMessage()); //$NON-NLS-1$
						emailBody.append(getDeletedDescription(curSub, curLocale));
						hasEvents = true;
						subscriptionsToDelete.add(curSub);
						break;
					}
					// Permission is checked, as the subscriber, against the forum's first asset.
					IAsset asset = forum.getAssets()[0];
					
					curUser.assertEntitled(asset, Entitlement.READ_ASSET_DETAIL_LITERAL);
						IActivity[] events = getForumEvents(curUser, forum, 1000, curSub.getLastRun());
						if (events.length > 0){
							hasEvents = true;
							emailBody.append(compileEvents(curSub, events, curLocale, null, forum, null));
						}

				}catch(AssetNotFoundException e){
					logger.warn("Cannot retrieve asset: " + e.getMessage()); //$NON-NLS-1$
					
					emailBody.append(getDeletedDescription(curSub, curLocale));
					hasEvents = true;
					subscriptionsToDelete.add(curSub);
				}catch(RAMEntitlementException e){
					//User no longer has entitlement
					emailBody.append(getEntitlementDescription(curSub, curLocale));
					hasEvents = true;
					
				}catch(RuntimeException e){
					logger.warn("Exception thrown", e); //$NON-NLS-1$
				}
				break;
			case 3: // topic
				try{
					Topic topic;
					try{
						// Same handling as the forum case: a fetch failure means notice plus
						// removal, and the break still reaches the lastRun stamp.
						topic = getProblemService().fetchTopicById(curSub.getDbid().intValue());
					}catch(RAMRuntimeException e){
						logger.warn("Cannot retrieve topic: " + e.getMessage()); //$NON-NLS-1$
						emailBody.append(getDeletedDescription(curSub, curLocale));
						hasEvents = true;
						subscriptionsToDelete.add(curSub);
						break;
					}
					// Permission follows the first asset of the topic's forum.
					IAsset asset = topic.getForum().getAssets()[0];
					curUser.assertEntitled(asset, Entitlement.READ_ASSET_DETAIL_LITERAL);
						IActivity[] events = getTopicEvents(curUser, topic, 1000, curSub.getLastRun());
						if (events.length > 0){
							hasEvents = true;
							emailBody.append(compileEvents(curSub, events, curLocale, null, null, topic));
						}

				}catch(AssetNotFoundException e){
					logger.warn("Cannot retrieve asset: " + e.getMessage()); //$NON-NLS-1$
					
					emailBody.append(getDeletedDescription(curSub, curLocale));
					hasEvents = true;
					subscriptionsToDelete.add(curSub);
				}catch(RAMEntitlementException e){
					//User no longer has entitlement
					emailBody.append(getEntitlementDescription(curSub, curLocale));
					hasEvents = true;
					
				}catch(RuntimeException e){
					logger.warn("Exception thrown", e); //$NON-NLS-1$
				}
				break;
			}
			
			// Stamped after every due subscription, including those that failed or were queued for
			// deletion, and applied at once, one subscription at a time.
			curSub.setLastRun(repos.getCurrentRepositoryTime());
			repos.applySubscriptionChanges(root);
			
			prevSub = curSub;
			prevLocale = curLocale;
			prevUser = curUser;
		}
		
		// The loop sends only at a group boundary, so the last group's letter is sent here;
		// prevSub is set whenever hasEvents is true, because events are only added for
		// subscriptions that reach the end of the loop body.
		try{
			if (hasEvents){

				Letter letter = new Letter(new IUserInformation[]{prevUser}, 
						CoreMessages.getString("email_subscription_subject_aggregate", prevLocale),  //$NON-NLS-1$
						emailBody.toString(),
						prevLocale);
				if (prevSub.getUser().getEmailFormat() == EmailFormat.HTML_LITERAL){
					letter.setMimeType("text/html; charset=UTF-8"); //$NON-NLS-1$
					letter.setBody(new StringBuilder().append(HTML_EMAIL_CSS).append("<div>").append(letter.getBody()).append("</div>").toString()); //$NON-NLS-1$ //$NON-NLS-2$
				}

				PostOffice.send(letter);
			}
		}catch(RAMMailException e){
			if (logger.isDebugEnabled()){
				logger.debug("Sending email failed for user: " + prevSub.getUserID()); //$NON-NLS-1$
			}
		}catch(RuntimeException e){
			if (logger.isDebugEnabled()){
				logger.debug("Exception thrown", e); //$NON-NLS-1$
			}
		}
		// Each queued subscription is removed from the set and deleted; the single apply after the
		// loop persists all of them.
		Iterator<Subscription> deleteIterator = subscriptionsToDelete.iterator();
		while (deleteIterator.hasNext()){
			Subscription deleteSubscription = deleteIterator.next();
			deleteIterator.remove();
			deleteSubscription.delete();
		}
        repos.applySubscriptionChanges(root);
	}
	
	/**
	 * Builds one section of a letter in the subscriber's chosen format: a heading with the
	 * subscription name, an optional asset header with its link and short description, then one
	 * block per event with title, link, user, time and description. Dates use the locale's medium
	 * date style and short time style.
	 */
	public String compileEvents(Subscription curSub, IActivity[] events, Locale locale, IAsset asset, Forum forum, Topic topic){

		StringBuffer emailBody = new StringBuffer(""); //$NON-NLS-1$
		DateFormat dateFormat = SimpleDateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT, locale);
		
		if (curSub.getUser().getEmailFormat() == EmailFormat.HTML_LITERAL){
	        emailBody.append("<div class=\"ramSubscription\">"); //$NON-NLS-1$
			emailBody.append(addSubscriptionName(true,curSub.getName(), locale));
			if (asset != null){
				// Links are the configured ram.serverPath plus a page path and the asset's query
				// parameters.
				String serverPath = ConfigurationManager.getInstance().getProperty("ram.serverPath"); //$NON-NLS-1$
	            StringBuffer linkBuff = new StringBuffer(
	            		serverPath);
				linkBuff.append("assetDetail/generalDetails.faces"); //$NON-NLS-1$
				CoreUtilities.appendAssetQueryParms(asset, true, linkBuff);
				emailBody.append("<a href=\""); //$NON-NLS-1$
				emailBody.append(linkBuff);
				emailBody.append("\">"); //$NON-NLS-1$
				emailBody.append(MessageFormat.format(CoreMessages.getString("email_subscription_asset_version", locale), 
						asset.getName(), asset.getVersion()));
				emailBody.append("</a>"); //$NON-NLS-1$
	            emailBody.append("<div class=\"assetDescription\">"); //$NON-NLS-1$
				emailBody.append(asset.getShortDescription());
				emailBody.append("</div>"); //$NON-NLS-1$
			}
				// Each event becomes a bordered div whose spans show the linked title, the user
				// and time line, and the description with HTML stripped.
				for (int j = 0; j < events.length; j++){
					emailBody.append("<div class=\"event\">"); //$NON-NLS-1$
					emailBody.append("<span>"); //$NON-NLS-1$
			        emailBody.append("<a href=\""); //$NON-NLS-1$
			        emailBody.append(events[j].getLink());
			        emailBody.append("\">"); //$NON-NLS-1$
	                emailBody.append(events[j].getTitle(locale));
			        emailBody.append("</a></span><span>"); //$NON-NLS-1$
		            emailBody.append(MessageFormat.format(CoreMessages.getString("email_subscription_user_time", locale), 
		            		events[j].getUser().getName(locale), dateFormat.format(events[j].getTimestamp())));
		            emailBody.append("</span>"); //$NON-NLS-1$
			        emailBody.append("<span>"); //$NON-NLS-1$
		            emailBody.append(com.ibm.ram.internal.common.util.Utilities.stripHTML(events[j].getDescription(locale)));
		            emailBody.append("</span></div>"); //$NON-NLS-1$
				}

	        emailBody.append("</div>"); //$NON-NLS-1$
		}else{
			// Plain text uses the dashed banner heading; the forum and topic arguments only change
			// which page the asset link points to.
			emailBody.append(addSubscriptionName(false,curSub.getName(), locale));
			if (asset != null){
				emailBody.append(MessageFormat.format(CoreMessages.getString("email_subscription_asset_version", locale), 
						asset.getName(), asset.getVersion()));
				emailBody.append("\n"); //$NON-NLS-1$
				emailBody.append(asset.getShortDescription());
				emailBody.append("\n\n"); //$NON-NLS-1$
				String serverPath = ConfigurationManager.getInstance().getProperty("ram.serverPath"); //$NON-NLS-1$
	            StringBuffer linkBuff = new StringBuffer(
	            		serverPath);
	            // Page choice: the forum page with fid, else the topic page with tid, else the
	            // general asset details page.
	            if (forum != null){
	            	linkBuff.append("assetDetail/discussionForum.faces"); //$NON-NLS-1$
					CoreUtilities.appendAssetQueryParms(asset, true, linkBuff);
					linkBuff.append("&fid="); //$NON-NLS-1$
					linkBuff.append(forum.getID());
	            }else if (topic != null){
	            	linkBuff.append("assetDetail/discussionTopic.faces"); //$NON-NLS-1$
					CoreUtilities.appendAssetQueryParms(asset, true, linkBuff);
					linkBuff.append("&tid="); //$NON-NLS-1$
					linkBuff.append(topic.getID());
	            }else{
	            	linkBuff.append("assetDetail/generalDetails.faces"); //$NON-NLS-1$
					CoreUtilities.appendAssetQueryParms(asset, true, linkBuff);
	            }
				
				emailBody.append(linkBuff);
				emailBody.append("\n\n"); //$NON-NLS-1$
			}
			for (int j = 0; j < events.length; j++){
				 // With an asset header the title and link lines are left out; without one each
				 // event carries its own title and link.
				 if (asset == null){
					emailBody.append(events[j].getTitle(locale));
					emailBody.append("\n\n"); //$NON-NLS-1$
			        emailBody.append(events[j].getLink());
					emailBody.append("\n\n"); //$NON-NLS-1$
				 }
				 emailBody.append(MessageFormat.format(CoreMessages.getString("email_subscription_user_time", locale), 
						 events[j].getUser().getName(locale), dateFormat.format(events[j].getTimestamp())));
				 emailBody.append("\n"); //$NON-NLS-1$
	             // After tags are stripped, three entities are turned back into plain characters,
	             // since a text letter would show them literally.
	             String shortDescription = com.ibm.ram.internal.common.util.Utilities.stripHTML(events[j].getDescription(locale));
	             shortDescription = shortDescription.replaceAll("&#39;", "'"); //$NON-NLS-1$ //$NON-NLS-2$
	             shortDescription = shortDescription.replaceAll("&nbsp;", " "); //$NON-NLS-1$ //$NON-NLS-2$
	             shortDescription = shortDescription.replaceAll("&quot;", "\""); //$NON-NLS-1$ //$NON-NLS-2$
				 emailBody.append(shortDescription);
				 emailBody.append("\n\n"); //$NON-NLS-1$
			}
			emailBody.append("\n"); //$NON-NLS-1$
		}
		
		return emailBody.toString();
	}
	
	/**
	 * Tells the subscriber that permission is denied and points to serverPath +
	 * myAssets/subscriptions.faces, as a link in HTML or as a bare line in text.
	 */
	public String getEntitlementDescription(Subscription curSub, Locale locale){

		String subscriptionPage = new StringBuilder()
			.append(ConfigurationManager.getInstance().getProperty("ram.serverPath"))
			.append("myAssets/")
			.append("subscriptions.faces")
			.toString();
		StringBuffer emailBody = new StringBuffer(""); //$NON-NLS-1$
		
		if (curSub.getUser().getEmailFormat() == EmailFormat.HTML_LITERAL){
	        emailBody.append("<div class=\"ramSubscription\">"); //$NON-NLS-1$
			emailBody.append(addSubscriptionName(true,curSub.getName(), locale));
		    emailBody.append("<div class=\"event\">"); //$NON-NLS-1$
		    emailBody.append("<span>"); //$NON-NLS-1$
			emailBody.append(CoreMessages.getString("email_subscription_permission_denied", locale)); //$NON-NLS-1$
			emailBody.append("</span><a href=\""); //$NON-NLS-1$
			emailBody.append(subscriptionPage);
			emailBody.append("\">"); //$NON-NLS-1$
			emailBody.append(CoreMessages.getString("email_subscription_edit_subscription", locale));
			emailBody.append("</a></div></div>"); //$NON-NLS-1$
		}else{
			emailBody.append(addSubscriptionName(false,curSub.getName(), locale));
			emailBody.append(CoreMessages.getString("email_subscription_permission_denied", locale)); //$NON-NLS-1$
			emailBody.append("\n"); //$NON-NLS-1$
			emailBody.append(subscriptionPage);
			emailBody.append("\n\n"); //$NON-NLS-1$
		}
		
		return emailBody.toString();
	}
	
	/**
	 * Same shape as the permission notice, with a message chosen by subscription type id; an id
	 * outside 0 to 3 adds no message, only the heading and the link.
	 */
	public String getDeletedDescription(Subscription curSub, Locale locale){

		String subscriptionPage = new StringBuilder()
				.append(ConfigurationManager.getInstance().getProperty("ram.serverPath"))
				.append("myAssets/")
				.append("subscriptions.faces")
				.toString();
		StringBuffer buffer = new StringBuffer(""); //$NON-NLS-1$
		
		if (curSub.getUser().getEmailFormat() == EmailFormat.HTML_LITERAL){
			buffer.append("<div class=\"ramSubscription\">"); //$NON-NLS-1$
			buffer.append(addSubscriptionName(true,curSub.getName(), locale));
			buffer.append("<div class=\"event\">"); //$NON-NLS-1$
			buffer.append("<span>"); //$NON-NLS-1$
			switch(curSub.getSubscriptionTypeId()){
			case 1: // asset
				buffer.append(CoreMessages.getString("email_subscription_deleted_asset", locale)); //$NON-NLS-1$
				break;
			case 0: // search
				buffer.append(CoreMessages.getString("email_subscription_deleted_search", locale)); //$NON-NLS-1$
				break;
			case 2: // forum
				buffer.append(CoreMessages.getString("email_subscription_deleted_forum", locale));  //$NON-NLS-1$
				break;
			case 3: // topic
				buffer.append(CoreMessages.getString("email_subscription_deleted_topic", locale)); //$NON-NLS-1$
				break;
			}
			buffer.append("</span><a href=\""); //$NON-NLS-1$
			buffer.append(subscriptionPage);
			buffer.append("\">"); //$NON-NLS-1$
			buffer.append(CoreMessages.getString("email_subscription_edit_subscription", locale));
			buffer.append("</a></div></div>"); //$NON-NLS-1$
		}else{
			buffer.append(addSubscriptionName(false,curSub.getName(), locale));
			switch(curSub.getSubscriptionTypeId()){
			case 1: // asset
				buffer.append(CoreMessages.getString("email_subscription_deleted_asset", locale)); //$NON-NLS-1$
				break;
			case 0: // search
				buffer.append(CoreMessages.getString("email_subscription_deleted_search", locale)); //$NON-NLS-1$
				break;
			case 2: // forum
				buffer.append(CoreMessages.getString("email_subscription_deleted_forum", locale));  //$NON-NLS-1$
				break;
			case 3: // topic
				buffer.append(CoreMessages.getString("email_subscription_deleted_topic", locale)); //$NON-NLS-1$
				break;
			}
			buffer.append("\n"); //$NON-NLS-1$
			buffer.append(subscriptionPage);
			buffer.append("\n\n"); //$NON-NLS-1$
		}
		return buffer.toString();
	}
	
	/**
	 * Mails a deletion notice to each immediate subscriber of the given type and target, then
	 * removes and deletes that subscription and applies the root. Sending and deleting share one
	 * try, so a mail failure keeps that subscription, while a user without email is deleted with
	 * no letter. A runtime failure ends the whole walk and is only logged.
	 */
	private void notifyImmediateSubscriptionDeleted(SubscriptionType type, long dbid){
		try{
			IRepositoryAccess repos = getRepositoryAccess();
			// Only immediate subscriptions are fetched here; periodic ones meet the missing target
			// in processSubscriptions.
			RAMDataRoot root = repos.getSubscriptions(type, dbid, SubscriptionFrequencyRetrievalType.IMMEDIATE_ONLY_LITERAL);
			Iterator<Subscription> subs = root.getSubscriptions().iterator();
			while(subs.hasNext()){
				Subscription sub = subs.next();
				// Each notice uses that subscriber's preferred locale.
				IUserUpdate subUser = SecurityManager.getManager().getUserUpdate(sub.getUser());
				Locale locale = PreferenceManager.getLocale(subUser);
				String emailBody = getDeletedDescription(sub, locale);
				
				try{
					if (!Utilities.isEmptyString(sub.getUser().getEmail())){

						Letter letter = new Letter(new IUserInformation[]{subUser}, 
								MessageFormat.format(CoreMessages.getString("email_subscription_subject", locale), sub.getName()),  //$NON-NLS-1$
								emailBody,
								locale);
						if (sub.getUser().getEmailFormat() == EmailFormat.HTML_LITERAL){
							letter.setMimeType("text/html; charset=UTF-8"); //$NON-NLS-1$
							letter.setBody(new StringBuilder().append(HTML_EMAIL_CSS).append("<div>").append(letter.getBody()).append("</div>").toString()); //$NON-NLS-1$ //$NON-NLS-2$
						}

						PostOffice.send(letter);
					}
					// Removed through the iterator first, so the walk over root's list can go on.
					subs.remove();
					sub.delete();
					repos.applySubscriptionChanges(root);
					
				}catch(RAMMailException e){
					if (logger.isDebugEnabled()){
						logger.debug("Error sending immediate subscription delete notice: ", e); //$NON-NLS-1$
					}
				}
			}
		}catch(RuntimeException e){
			logger.error("Error notifying subscribers their target was deleted: ", e);
		}
	}
	
	/**
	 * Payload of a deleted-asset metric: each id under topics and under forums is treated as a
	 * deleted target; an absent or null entry is skipped.
	 */
	private void processDeletedAsset(Map<String, int[]> metricMap){

		//notify for deleted topics
		if (metricMap.containsKey("topics")){ //$NON-NLS-1$
			int[] topics = metricMap.get("topics"); //$NON-NLS-1$
			if (topics != null){
				for (int i = 0; i < topics.length; i++){
					notifyImmediateSubscriptionDeleted(SubscriptionType.TOPIC_LITERAL, topics[i]);
				}
			}
		}
		//notify for deleted forums
		if (metricMap.containsKey("forums")){ //$NON-NLS-1$
			int[] forums = metricMap.get("forums"); //$NON-NLS-1$
			if (forums != null){
				for (int i = 0; i < forums.length; i++){
					notifyImmediateSubscriptionDeleted(SubscriptionType.FORUM_LITERAL, forums[i]);
				}
			}
		}
	}
	
	/**
	 * Payload of a deleted-forum metric: each id under TOPIC_IDS_KEY is treated as a deleted
	 * topic.
	 */
	private void processDeletedForum(Map<String, int[]> metricMap){

		//notify for deleted topics
		if (metricMap.containsKey("TOPIC_IDS_KEY")){ //$NON-NLS-1$
			int[] topics = metricMap.get("TOPIC_IDS_KEY"); //$NON-NLS-1$
			if (topics != null){
				for (int i = 0; i < topics.length; i++){
					notifyImmediateSubscriptionDeleted(SubscriptionType.TOPIC_LITERAL, topics[i]);
				}
			}
		}
	}
	
	/**
	 * Heading shared by every section: an h2 with the title class in HTML, or the name framed by
	 * two dashed lines in text.
	 */
	private String addSubscriptionName(boolean html, String name, Locale locale){
		StringBuffer sb = new StringBuffer();
		if (html){
			sb.append("<h2 class=\"title\">");
			sb.append(MessageFormat.format(CoreMessages.getString("email_subscription_subscription_name", locale),name));
			sb.append("</h2>");
		}else{
			sb.append("----------------------------------------\n"); //$NON-NLS-1$
			sb.append(MessageFormat.format(CoreMessages.getString("email_subscription_subscription_name", locale),name));
			sb.append("\n"); //$NON-NLS-1$
			sb.append("----------------------------------------\n\n"); //$NON-NLS-1$
			
		}
		return sb.toString();
	}

	/**
	 * Run all immediate subscriptions
	 * 
	 * @param lastRun Last time events were run
	 * @param runUpTo Current time
	 */
	public void processImmediateSubscriptions(Timestamp lastRun, Timestamp runUpTo){
		// Reads all immediate-feed metrics since lastRun, keeps those not after runUpTo and groups
		// them into per-asset, per-forum and per-topic lists; one metric may land in more than one
		// list. It then mails each immediate subscriber of each target one letter with that
		// target's events, and last handles deletion payloads. The iterator is closed before any
		// mail is sent.
		ClosableIterator<MetricsQueryResult> eventIterator = null; 
		Map<String, List<IAssetActivity>> assetMap = new HashMap<String, List<IAssetActivity>>();
		Map<Long, List<IActivity>> forumMap = new HashMap<Long, List<IActivity>>();
		Map<Long, List<IActivity>> topicMap = new HashMap<Long, List<IActivity>>();
		List<Map<String, int[]>> deletedForums = new ArrayList<Map<String,int[]>>();
		List<Map<String, int[]>> deletedAssets = new ArrayList<Map<String,int[]>>();
		IRepositoryAccess repos = getRepositoryAccess();
		try{
	    	eventIterator = repos.getMetricsQueryIterator(lastRun, null, false, ActivityManager.DEFAULT_IMMEDIATE_EVENTS);
	        while (eventIterator.hasNext()){
	        	MetricsQueryResult cur = eventIterator.next();
	        		// The comparison is strict, so an event stamped exactly at runUpTo is handled
	        		// in this run.
	        		if (cur.getTimestamp().after(runUpTo)){
	        			//If an event occurs after the current time, include it in the next run
	        			continue;
	        		}
	        		
	        		boolean addToTopic = false;
	        		boolean addToForum = false;
	        		boolean addToAsset = false;
	    	    	
	        		// The three loops test membership of the metric type in the topic, forum and
	        		// asset feeds independently of each other.
	        		for (int i = 0; i < ActivityManager.DEFAULT_TOPIC_FEED.length; i++){
	        			if (cur.getMetricType() == ActivityManager.DEFAULT_TOPIC_FEED[i]){
	        				addToTopic = true;
	        				break;
	        			}
	        		}
	        		
	        		for (int i = 0; i < ActivityManager.DEFAULT_FORUM_FEED.length; i++){
	        			if (cur.getMetricType() == ActivityManager.DEFAULT_FORUM_FEED[i]){
	        				addToForum = true;
	        				break;
	        			}
	        		}
	        		
	        		for (int i = 0; i < ActivityManager.DEFAULT_ASSET_FEED.length; i++){
	        			if (cur.getMetricType() == ActivityManager.DEFAULT_ASSET_FEED[i]){
	        				addToAsset = true;
	        				break;
	        			}
	        		}
	        		
	        		if (addToTopic){		    	    	
		    	    	// The first |-separated field is the topic id, e.g. 7|42 goes to topic 7.
		    	    	String[] params = cur.getLongStringData().split("[|]");
		    	    	Long tid = Long.parseLong(params[0]);
	        			if (topicMap.containsKey(tid)){
	        				List<IActivity> events = topicMap.get(tid);
	        				events.add(ActivityFactory.createActivity(cur));
	        			}else{
	        				List<IActivity> events = new ArrayList<IActivity>();
	        				events.add(ActivityFactory.createActivity(cur));
	        				topicMap.put(tid, events);
	        			}
	        		}
	        		
	        		if (addToForum){
		    	    	Long forumFid;
		    	    	// 481 and 482 carry the forum id in the number data
		    	    	if (481 != cur.getMetricType() && 482 != cur.getMetricType()){
			    	    	// Otherwise the second field when present, else the first, e.g. 7|42
			    	    	// gives forum 42 and 42 alone gives 42.
			    	    	String[] params = cur.getLongStringData().split("[|]");
			    	    	if (params.length > 1){
			    	    		forumFid = Long.parseLong(params[1]);
			    	    	}else{
			    	    		forumFid = Long.parseLong(params[0]);
			    	    	}
		    	    	}else{
		    	    		// For 481 and 482 the number data is used directly as the forum id.
		    	    		forumFid = cur.getNumberData();
		    	    	}
		    	    	if (forumMap.containsKey(forumFid)){
	        				List<IActivity> events = forumMap.get(forumFid);
	        				events.add(ActivityFactory.createActivity(cur));
	        			}else{
	        				List<IActivity> events = new ArrayList<IActivity>();
	        				events.add(ActivityFactory.createActivity(cur));
	        				forumMap.put(forumFid, events);
	        			}
	        		}
	        		
	        		if (addToAsset){
	        			IAssetActivity assetActivity = (IAssetActivity)ActivityFactory.createActivity(cur);
	        			// The key dbid|guid|version|flag, e.g. 42|g1|1.0|false, keeps different
	        			// asset identities apart; only the dbid part is parsed later.
	        			String key = new StringBuilder()
	        				.append(assetActivity.getAssetDBID())
	        				.append("|")
	        				.append(assetActivity.getAssetGuid())
	        				.append("|")
	        				.append(assetActivity.getAssetVersion())
	        				.append("|")
	        				.append(String.valueOf(assetActivity.isSubmissionAsset()))
	        				.toString();
	        			if (assetMap.containsKey(key)){
	        				List<IAssetActivity> events = assetMap.get(key);
	        				events.add(assetActivity);
	        			}else{
	        				List<IAssetActivity> events = new ArrayList<IAssetActivity>();
	        				events.add(assetActivity);
	        				assetMap.put(key, events);
	        			}
	        		}
	        		
	        		// 690: asset deleted, 482: forum deleted
	        		if (690 == cur.getMetricType()){
	        			// Deletion payloads are decoded now and acted on only after all event
	        			// mails are sent.
	        			deletedAssets.add(com.ibm.ram.repository.review.Utilities.decodeXML(cur.getLongStringData()));
	        		}else if (482 == cur.getMetricType()){
	        			deletedForums.add(ProblemsUtil.decodeXML(cur.getLongStringData(), new HashMap<>()));
	        		}
	        	
	        }
    	} finally{
    		if (eventIterator != null){
    			eventIterator.close();
    		}
    	}
    	
    	// Skipped when no target got events; the deletion payloads below are processed either way.
    	if (!assetMap.isEmpty() || !forumMap.isEmpty() || !topicMap.isEmpty()){
	    	SecurityManager securityManager = SecurityManager.getManager();
	    	// Assets are fetched as the repository process user; each subscriber's own read
	    	// permission is checked later, per subscription.
	    	IUser adminUser = securityManager.getUser("ram.repositoryprocess");
			AssetManager assetManager = AssetManager.getInstance();
			SecurityManager sm = SecurityManager.getManager();
			for (Map.Entry<String, List<IAssetActivity>> entry : assetMap.entrySet()){
				String dbidGuidVersion = entry.getKey();
				String[] key = dbidGuidVersion.split("[|]");
				IAsset asset = null;
				int dbid = Integer.parseInt(key[0]);
				try{
					asset = assetManager.getAsset(adminUser, dbid);
				}catch(AssetNotFoundException e){
					try {
						// A non-negative dbid that is not found is rethrown to the outer handler
						// and treated as deleted. A negative one is tried again as its positive
						// counterpart, e.g. -42 as 42, and treated as deleted only if that fails
						// too.
						if (dbid >= 0){
							throw e;
						}
						//Potential shadow
						try{
							asset = assetManager.getAsset(adminUser, -dbid);
						}catch(AssetNotFoundException e1){
							//Asset is not a shadow - was deleted
							//delete subscription
							notifyImmediateSubscriptionDeleted(SubscriptionType.ASSET_LITERAL, dbid);
							logger.warn("Cannot retrieve asset with dbid|guid|v of: " + dbidGuidVersion + ": " + e.getMessage()); //$NON-NLS-1$ //$NON-NLS-2$
							continue;
						}
					} catch (AssetNotFoundException e1) {
						//delete subscription
						notifyImmediateSubscriptionDeleted(SubscriptionType.ASSET_LITERAL, dbid);
						logger.warn("Cannot retrieve asset with dbid|guid|v of: " + dbidGuidVersion + ": " + e.getMessage()); //$NON-NLS-1$ //$NON-NLS-2$
						continue;
					}
				}catch(ArrayIndexOutOfBoundsException e){
					logger.error("Cannot process subscription for dbid|guid|v of: "+ dbidGuidVersion + ": " + e.getMessage());
					continue;
				}
				// Events keep the order the metrics arrived in, and the same array is used for
				// every subscriber of this asset.
				IActivity[] events = entry.getValue().toArray(new IActivity[entry.getValue().size()]);
				
				// Subscriptions are looked up by the absolute dbid, so events keyed by a negative
				// dbid reach the subscribers of the positive one.
				RAMDataRoot root = repos.getSubscriptions(SubscriptionType.ASSET_LITERAL, Math.abs(((IInternalAsset)asset).getDbId()), SubscriptionFrequencyRetrievalType.IMMEDIATE_ONLY_LITERAL);
				Iterator subs = root.getSubscriptions().iterator();
				while (subs.hasNext()){
					Subscription sub = (Subscription)subs.next();
					try{
						// The locale comes from the subscriber's preferences, so the subject, text
						// and dates follow that user's language.
						IUserUpdate subUser = sm.getUserUpdate(sub.getUser());
						Locale locale = PreferenceManager.getLocale(subUser);
						String emailBody;
						try {
							assetManager.assertReadDetails(securityManager.getUser(sub.getUser().getUserid()), asset);
							// A subscriber whose lastRun is after the time of the first listed
							// event gets no letter and keeps its lastRun.
							if (sub.getLastRun().after(events[0].getTimestamp())){
								continue;
							}
							emailBody = compileEvents(sub, events, locale, asset, null, null);
						} catch (RAMEntitlementException e) {
							//User no longer has entitlement
							emailBody = getEntitlementDescription(sub, locale);
						}
						
				        // Without an email address no letter is sent, but lastRun is still stamped
				        // below.
				        if (!Utilities.isEmptyString(sub.getUser().getEmail())){

							Letter letter = new Letter(new IUserInformation[]{subUser}, 
									MessageFormat.format(CoreMessages.getString("email_subscription_subject", locale), events[0].getTitle(locale)),  //$NON-NLS-1$
									emailBody,
									locale);
							if (sub.getUser().getEmailFormat() == EmailFormat.HTML_LITERAL){
								letter.setMimeType("text/html; charset=UTF-8"); //$NON-NLS-1$
								letter.setBody(new StringBuilder().append(HTML_EMAIL_CSS).append("<div>").append(letter.getBody()).append("</div>").toString()); //$NON-NLS-1$ //$NON-NLS-2$
							}
				        	
							PostOffice.send(letter);
				        }
						// Stamped and applied per subscriber after sending; a mail or runtime
						// failure skips the stamp for that subscriber only.
						sub.setLastRun(repos.getCurrentRepositoryTime());
						repos.applySubscriptionChanges(root);
					}catch(RAMMailException e){
						if (logger.isDebugEnabled()){
							logger.debug("Sending email failed for user: " + sub.getUserID() + ": " + e.getMessage()); //$NON-NLS-1$
						}
					}catch(RuntimeException e){
						logger.debug("Exception thrown", e); //$NON-NLS-1$
					}
				}
			}
			
			for (Map.Entry<Long, List<IActivity>> entry : forumMap.entrySet()){
				Long dbID = entry.getKey();
				Forum forum;
				try{
					// A forum that cannot be fetched is treated as deleted: its immediate
					// subscribers get notices and lose the subscription.
					forum = getProblemService().fetchForumById(dbID.intValue());
				}catch(ProblemException e){
					//Forum was deleted
					//delete subscription
					notifyImmediateSubscriptionDeleted(SubscriptionType.FORUM_LITERAL, dbID);
					logger.warn("Cannot retrieve forum with id: "+ dbID + ": " + e.getMessage());
					continue;
				}
				IActivity[] events = entry.getValue().toArray(new IActivity[entry.getValue().size()]);
				
				RAMDataRoot root = repos.getSubscriptions(SubscriptionType.FORUM_LITERAL, dbID.longValue(), SubscriptionFrequencyRetrievalType.IMMEDIATE_ONLY_LITERAL);
				Iterator subs = root.getSubscriptions().iterator();
				while (subs.hasNext()){
					Subscription sub = (Subscription)subs.next();
					try{
						IUserUpdate subUser = sm.getUserUpdate(sub.getUser());
						Locale locale = PreferenceManager.getLocale(subUser);
						String emailBody;
						try {
							// Permission is checked on the forum's first asset; missing
							// entitlement or a missing asset turns the letter into a permission
							// notice.
							assetManager.assertReadDetails(securityManager.getUser(sub.getUser().getUserid()), forum.getAssets()[0]);
							if (sub.getLastRun().after(events[0].getTimestamp())){
								continue;
							}
							emailBody = compileEvents(sub, events, locale, null, forum, null);
						} catch (RAMEntitlementException | AssetNotFoundException e) {
							//They no longer have entitlements for the asset that contains the forum
							emailBody = getEntitlementDescription(sub, locale);
						}

						// The subject is built from the title of the first event.
						Letter letter = new Letter(new IUserInformation[]{subUser}, 
								MessageFormat.format(CoreMessages.getString("email_subscription_subject", locale), events[0].getTitle(locale)),  //$NON-NLS-1$
								emailBody,
								locale);
						if (sub.getUser().getEmailFormat() == EmailFormat.HTML_LITERAL){
							letter.setMimeType("text/html; charset=UTF-8"); //$NON-NLS-1$
							letter.setBody(new StringBuilder().append(HTML_EMAIL_CSS).append("<div>").append(letter.getBody()).append("</div>").toString()); //$NON-NLS-1$ //$NON-NLS-2$
						}
			        	
						PostOffice.send(letter);

						sub.setLastRun(repos.getCurrentRepositoryTime());
						repos.applySubscriptionChanges(root);
					}catch(RAMMailException e){
						if (logger.isDebugEnabled()){
							logger.debug("Sending email failed for user: " + sub.getUserID() + ": " + e.getMessage()); //$NON-NLS-1$
						}
					}catch(RuntimeException e){
						logger.debug("Exception thrown", e); //$NON-NLS-1$
					}
				}
			}
			
			
			for (Map.Entry<Long, List<IActivity>> entry : topicMap.entrySet()){
				Long dbID = entry.getKey();
				Topic topic;
				try{
					// A topic that cannot be fetched is treated as deleted, in the same way as a
					// forum.
					topic = getProblemService().fetchTopicById(dbID.intValue());
				}catch(ProblemException e){
					//Topic was deleted
					//delete subscription
					notifyImmediateSubscriptionDeleted(SubscriptionType.TOPIC_LITERAL, dbID);
					logger.warn("Cannot retrieve topic with id: "+ dbID + ": " + e.getMessage());
					continue;
				}
				IActivity[] events = entry.getValue().toArray(new IActivity[entry.getValue().size()]);
				
				RAMDataRoot root = repos.getSubscriptions(SubscriptionType.TOPIC_LITERAL, dbID.longValue(), SubscriptionFrequencyRetrievalType.IMMEDIATE_ONLY_LITERAL);
				Iterator subs = root.getSubscriptions().iterator();
				while (subs.hasNext()){
					Subscription sub = (Subscription)subs.next();
					try{
						IUserUpdate subUser = sm.getUserUpdate(sub.getUser());
						Locale locale = PreferenceManager.getLocale(subUser);
						String emailBody;
						try {
							// Permission follows the first asset of the topic's forum.
							assetManager.assertReadDetails(securityManager.getUser(sub.getUser().getUserid()), topic.getForum().getAssets()[0]);
							if (sub.getLastRun().after(events[0].getTimestamp())){
								continue;
							}
							emailBody = compileEvents(sub, events, locale, null, null, topic);
						} catch (RAMEntitlementException | AssetNotFoundException e) {
							//They no longer have entitlements for the asset that contains the forum that contains the topic
							emailBody = getEntitlementDescription(sub, locale);
						}

						Letter letter = new Letter(new IUserInformation[]{subUser}, 
								MessageFormat.format(CoreMessages.getString("email_subscription_subject", locale), events[0].getTitle(locale)),  //$NON-NLS-1$
								emailBody,
								locale);
						if (sub.getUser().getEmailFormat() == EmailFormat.HTML_LITERAL){
							letter.setMimeType("text/html; charset=UTF-8"); //$NON-NLS-1$
							letter.setBody(new StringBuilder().append(HTML_EMAIL_CSS).append("<div>").append(letter.getBody()).append("</div>").toString()); //$NON-NLS-1$ //$NON-NLS-2$
						}
			        	
						PostOffice.send(letter);

						sub.setLastRun(repos.getCurrentRepositoryTime());
						repos.applySubscriptionChanges(root);
					}catch(RAMMailException e){
						if (logger.isDebugEnabled()){
							logger.debug("Sending email failed for user: " + sub.getUserID() + ": " + e.getMessage()); //$NON-NLS-1$
						}
					}catch(RuntimeException e){
						logger.debug("Exception thrown", e); //$NON-NLS-1$
					}
				}
			}
    	}
		
		//Process deleted assets
		for (int i = 0; i < deletedAssets.size(); i++){
			// Run after all event mails, so a deleted target's immediate subscribers may get its
			// last events before the deletion notice.
			processDeletedAsset(deletedAssets.get(i));
		}
		
		//Process deleted forums
		for (int i = 0; i < deletedForums.size(); i++){
			processDeletedForum(deletedForums.get(i));
		}
	}
	
	
	 /** Retrieve recent activities for an asset
	 * 
	 * @param asset Asset to retrieve recent activities for
	 * @param maxResults Maximum number of results to return
	 * @return Activities
	 */
	public IActivity[] getAssetEvents(IUser user, IAsset asset, int maxResults) throws IRepositoryAccess.AssetNotFoundException{
		// Timestamp(0) is the epoch, so every recorded event is eligible, up to maxResults.
		return getAssetEvents(user, asset, maxResults, new Timestamp(0));
	}
	
	 /** Retrieve recent activities for an asset
	 * 
	 * @param asset Asset to retrieve recent activities for
	 * @param maxResults Maximum number of results to return
	 * @param since Retrieve events since timestamp
	 * @return Activities
	 */
	public IActivity[] getAssetEvents(IUser user, IAsset asset, int maxResults, Timestamp since) throws IRepositoryAccess.AssetNotFoundException{
		// Read-detail entitlement is required; without it the entitlement exception goes to the
		// caller.
		AssetManager.getInstance().assertReadDetails(user, asset);
    	ClosableIterator<MetricsQueryResult> eventIterator = null;
    	ArrayList events = null;
    	try{
	    	IRepositoryAccess repos = getRepositoryAccess();
	    	eventIterator = repos.getMetricsQueryIterator(since, null, getDbId(asset), false, ActivityManager.DEFAULT_ASSET_FEED);
	        events = new ArrayList();
	        
	        // A negative maxResults means no limit; otherwise reading stops once maxResults events
	        // are held.
	        while (eventIterator.hasNext() && (maxResults < 0 || events.size() < maxResults)){
	        	events.add(ActivityFactory.createActivity(eventIterator.next()));
	        }
    	} finally{
    		if (eventIterator != null){
    			eventIterator.close();
    		}
    	}
        return (IActivity[])events.toArray(new IActivity[events.size()]);
		
	}
	
	
	 /** Retrieve recent activities for a forum
	 * 
	 * @param forum Forum to retrieve recent activities for
	 * @param maxResults Maximum number of results to return
	 * @return Activities
	 */
	public IActivity[] getForumEvents(IUser user, Forum forum, int maxResults) throws IRepositoryAccess.AssetNotFoundException{
		// Epoch start, so all of the forum's recorded events are eligible.
		return getForumEvents(user, forum, maxResults, new Timestamp(0));
	}
	
	 /** Retrieve recent activities for a forum
	 * 
	 * @param forum Forum to retrieve recent activities for
	 * @param maxResults Maximum number of results to return
	 * @param since Retrieve events since timestamp
	 * @return Activities
	 */
	public IActivity[] getForumEvents(IUser user, Forum forum, int maxResults, Timestamp since) throws IRepositoryAccess.AssetNotFoundException{
				
		// Metrics are read for every asset of the forum and then filtered to this forum's id, so
		// maxResults counts only matching events.
		IAsset[] assets = forum.getAssets();
		int[] assetIDs = new int[assets.length];
		for (int i = 0; i < assets.length; i++){
			assetIDs[i] = getDbId(assets[i]);
		}
    	ClosableIterator<MetricsQueryResult> eventIterator = null;
    	ArrayList events = null;
    	try{
	    	IRepositoryAccess repos = getRepositoryAccess();
	    	eventIterator = repos.getMetricsQueryIterator(since, null, assetIDs, false, ActivityManager.DEFAULT_FORUM_FEED);
	        events = new ArrayList();
	        
	        while (eventIterator.hasNext() && (maxResults < 0 || events.size() < maxResults)){
	        	MetricsQueryResult cur = eventIterator.next();
	        	try{
	        		int forumFid = -1;
		    	    	// 481 and 482 carry the forum id in the number data
		    	    	if (481 != cur.getMetricType() && 482 != cur.getMetricType()){
			    	    	// Same id rule as in processImmediateSubscriptions: the second |-field
			    	    	// when present, else the first, e.g. 3|42 gives 42.
			    	    	String[] params = cur.getLongStringData().split("[|]");
			    	    	if (params.length > 1){
			    	    		forumFid = Integer.parseInt(params[1]); 
			    	    	}else{
			    	    		forumFid = Integer.parseInt(params[0]);
			    	    	}
		    	    	}else{
		    	    		forumFid = (int)cur.getNumberData();
		    	    	}
		    	    	// A metric whose id field is not a number is skipped by the catch below.
		    	    	if (forum.getID() == forumFid){
			        		events.add(ActivityFactory.createActivity(cur));
			        	}
	        	}catch (NumberFormatException e){
	        		//Ignore
	        	}
	        }
    	} finally{
    		if (eventIterator != null){
    			eventIterator.close();
    		}
    	}
        return (IActivity[])events.toArray(new IActivity[events.size()]);
		
	}
	
	
	 /** Retrieve recent activities for a topic
	 * 
	 * @param topic Topic to retrieve recent activities for
	 * @param maxResults Maximum number of results to return
	 * @return Activities
	 */
	public IActivity[] getTopicEvents(IUser user, Topic topic, int maxResults) throws IRepositoryAccess.AssetNotFoundException{
		// Epoch start, so all of the topic's recorded events are eligible.
		return getTopicEvents(user, topic, maxResults, new Timestamp(0));
	}
	
	 /** Retrieve recent activities for a topic
	 * 
	 * @param topic Topic to retrieve recent activities for
	 * @param maxResults Maximum number of results to return
	 * @param since Retrieve events since timestamp
	 * @return Activities
	 */
	public IActivity[] getTopicEvents(IUser user, Topic topic, int maxResults, Timestamp since) throws IRepositoryAccess.AssetNotFoundException{
		
		// Reads metrics for every asset of the topic's forum, then keeps those whose first |-field
		// is this topic's id, e.g. 7|42 matches topic 7.
		IAsset[] assets = topic.getForum().getAssets();
		int[] assetIDs = new int[assets.length];
		for (int i = 0; i < assets.length; i++){
			assetIDs[i] = getDbId(assets[i]);
		}
    	ClosableIterator<MetricsQueryResult> eventIterator = null;
    	ArrayList events = null;
    	try{
	    	IRepositoryAccess repos = getRepositoryAccess();
	    	eventIterator = repos.getMetricsQueryIterator(since, null, assetIDs, false, ActivityManager.DEFAULT_TOPIC_FEED);
	        events = new ArrayList();
	        
	        while (eventIterator.hasNext() && (maxResults < 0 || events.size() < maxResults)){
	        	MetricsQueryResult cur = eventIterator.next();
	        	try{
			    	String[] params = cur.getLongStringData().split("[|]");
			    	int tid = Integer.parseInt(params[0]);
			    	if (topic.getID() == tid){
		        		events.add(ActivityFactory.createActivity(cur));
		        	}
	        	}catch (NumberFormatException e){
	        		//Ignore
	        	}
	        	
	        }
    	} finally{
    		if (eventIterator != null){
    			eventIterator.close();
    		}
    	}
        return (IActivity[])events.toArray(new IActivity[events.size()]);
		
	}
	
	/**
	 * Internal asset information carries the database id; other information is resolved by
	 * external id and version, using the first asset in the result.
	 */
	private int getDbId(IAssetInformation asset) throws IRepositoryAccess.AssetNotFoundException{
		if (asset instanceof IInternalAssetInformation){
			return ((IInternalAssetInformation)asset).getDbId();
		}
		
		RAMDataRoot root = getRepositoryAccess().getAssetForExternalId(asset.getId(), asset.getVersion());
		Asset_sdo sdo = root.getAssets().get(0);
		return sdo.getId();
	}

	 /** Retrieve recent activities for a search result
	 * @param user User requesting activities
	 * @param textSearch Text search criteria
	 * @param facetSearch Facet search criteria
	 * @param allSelections All search selections
	 * @param searchArtifacts Search artifacts
	 * @param searchForums Search forums
	 * @param searchShadowAssets Search shadow assets
	 * @param maxResults Maximum number of results to return
	 * @return Activities
	 * @throws InvalidQueryException If the search string is invalid 
	 */
	public IActivity[] getSearchEvents(IUser user, List textSearch, List facetSearch, List allSelections, boolean searchArtifacts,
			boolean searchForums, boolean searchShadowAssets, int maxResults) throws InvalidQueryException{
		return getSearchEvents(user, textSearch, facetSearch, allSelections, searchArtifacts,
				searchForums, searchShadowAssets, maxResults, new Timestamp(0));
	}
	
	 /** Retrieve recent activities for a search result
	 * @param user User requesting activities
	 * @param textSearch Text search criteria
	 * @param facetSearch Facet search criteria
	 * @param allSelections All search selections
	 * @param searchArtifacts Search artifacts
	 * @param searchForums Search forums
	 * @param searchShadowAssets Search shadow assets
	 * @param maxResults Maximum number of results to return
	 * @param since Retrieve events since timestamp
	 * @return Activities
	 * @throws InvalidQueryException If the search string is invalid 
	 */
	public IActivity[] getSearchEvents(IUser user, List textSearch, List facetSearch, List allSelections, boolean searchArtifacts,
			boolean searchForums, boolean searchShadowAssets, int maxResults, Timestamp since) throws InvalidQueryException{
		
		// Runs the search as the user to get the matching assets, then reads their metrics in
		// chunks of 100 asset ids and merges all results into one list kept newest first.
		SearchResults results = AssetManager.getInstance().searchAssets(user, textSearch, facetSearch, allSelections,
				"doc", "desc", 0, -1, searchArtifacts, false, searchShadowAssets, false, searchForums); //$NON-NLS-1$ //$NON-NLS-2$
		
		List events = new ArrayList();
		
		int chunkSize = 100;
		int offset = 0;
		// Chunk sizes for 250 assets: 100, 100, 50, then 0 ends the loop.
		int nextChunkSize = (results.getAssets().length > chunkSize) ? chunkSize : results.getAssets().length;
		ClosableIterator<MetricsQueryResult> resultIterator = null;
		Timestamp since2 = since;
		while (nextChunkSize > 0){
			int[] assetIds = new int[nextChunkSize];
			try{
				for (int i = offset; i < nextChunkSize + offset; i++){
					IAssetInformation assetInfo = results.getAssets()[i];
					try {
						assetIds[i - offset] = getDbId(assetInfo);
					} catch (AssetNotFoundException e) {
						logger.error("Search event returned invalid asset", e);
						// An asset that cannot be resolved is queried as id 0, so the chunk keeps
						// its size.
						assetIds[i - offset] = 0;
					}
				}
				resultIterator = getRepositoryAccess().getMetricsQueryIterator(since2, null, 
						assetIds, false, ActivityManager.DEFAULT_SEARCH_FEED);
				
				MetricsQueryResult result;
				int start = 0;
				// start is the slot after the last insertion, so each later result is placed no
				// earlier than it, which relies on the iterator yielding newer results first;
				// reading stops once that slot passes maxResults.
				while (resultIterator.hasNext() && start <= maxResults){
					result = resultIterator.next();
					start = insertSortedResult(events, result, start) + 1;
				}	
			}finally{
				if (resultIterator != null){
					resultIterator.close();
				}
			}
			
			offset += nextChunkSize;
			nextChunkSize = (results.getAssets().length - offset > chunkSize) ? chunkSize : results.getAssets().length - offset;
			// Once the list reaches maxResults it is cut back to that size and since2 moves to the
			// oldest kept event, so later chunks ask only for events from that time on.
			if (events.size() >= maxResults){
				events.subList(maxResults, events.size()).clear();
				since2 = ((IActivity)events.get(events.size() - 1)).getTimestamp();
			}
		}
		return (IActivity[])events.toArray(new IActivity[events.size()]);
	}
	
	/**
	 * Inserts the activity before the first entry, from start on, that is older, keeping the list
	 * newest first, and returns its index. E.g. [t9, t5, t2] with t6 from 0: t6 is not after t9
	 * but is after t5, so it goes to index 1. Equal times go after existing entries.
	 */
	private int insertSortedResult(List results, MetricsQueryResult result, int start){
		for (int i = start; i < results.size(); i++){
			IActivity event = (IActivity)results.get(i);
			if (result.getTimestamp().after(event.getTimestamp())){
				//Add before
				results.add(i, ActivityFactory.createActivity(result));
				return i;
			}
		}
		//Add at end
		results.add(ActivityFactory.createActivity(result));
		return results.size() - 1;
	}
	
	 /** Retrieve recent activities for a user
	 * 
	 * @param requester User requesting activities
	 * @param user User to retrieve recent activities for
	 * @param maxResults Maximum number of results to return
	 * @return Activities
	 */
	public IActivity[] getUserEvents(IUser requester, IUserInformation user, int maxResults){
		
    	ClosableIterator<MetricsQueryResult> eventIterator = null;
    	ArrayList events = null;
    	try{
    		// Returns null, not an empty array, when the user cannot be resolved to a database
    		// user.
    		User ramUser = getUser(user);
    		if (ramUser == null){
    			return null;
    		}
	    	IRepositoryAccess repos = getRepositoryAccess();
	    	// Queried by the user's database id with the user feed metric types.
	    	eventIterator = repos.getMetricsQueryIterator(ramUser.getId(), null, null, false, ActivityManager.DEFAULT_USER_FEED);
	        events = new ArrayList();
	        
	        while (eventIterator.hasNext() && (maxResults < 0 || events.size() < maxResults)){
	        	events.add(ActivityFactory.createActivity(eventIterator.next()));
	        }
    	} finally{
    		if (eventIterator != null){
    			eventIterator.close();
    		}
    	}
        return (IActivity[])events.toArray(new IActivity[events.size()]);
		
	}
	
	/**
	 * The recent events of the assets that the user is enrolled in, newest first: those of the
	 * last days and at most as many as the user's feed preferences give, each of a kind that the
	 * feed preferences of one of the user's roles on its asset turn on.
	 */
	public IActivity[] getEnrolledAssetsEvents(IUser user) {
		List<IActivity> events = new ArrayList<IActivity>();
		// An unresolved user gets an empty array.
		User ramUser = getUser(user);
		if (ramUser == null) {
			return new IActivity[0];
		}
		long now = getRepositoryAccess().getCurrentRepositoryTime().getTime();
		// The window is the preferred number of days in milliseconds; 24L keeps the product long,
		// e.g. 30 days gives 2592000000, beyond the int range.
		Timestamp since = new Timestamp(now - PreferenceManager.getMyFeedNumberOfDays(user) * 24L * 60 * 60 * 1000);
		// Each asset activity type is queried separately with its preference kind, and a result is
		// kept only if one of the user's roles on that asset turns that kind on in its feed.
		for (int metricType : ActivityManager.DEFAULT_ASSET_ACTIVITIES) {
			String kind = NotificationManager.getPreferenceKind(metricType);
			ClosableIterator<IRepositoryAccess.UserEnrolledFeedResult> results = getRepositoryAccess()
					.getMetricsUserEnrolledFeedQueryIterator(ramUser.getId(), since, null, metricType);
			try {
				while (results.hasNext()) {
					IRepositoryAccess.UserEnrolledFeedResult result = results.next();
					if (isInFeed(user, result.getEnrolledTypes(), kind)) {
						// Inserted scanning from index 0 each time, since results from separate
						// queries come in no combined order.
						insertSortedResult(events, result, 0);
					}
				}
			} finally {
				results.close();
			}
		}
		// Cut to the preferred event count only after all types are merged, so the newest events
		// are kept.
		int max = PreferenceManager.getMyFeedNumberOfEvents(user);
		if (events.size() > max) {
			events.subList(max, events.size()).clear();
		}
		return events.toArray(new IActivity[events.size()]);
	}

	/**
	 * True as soon as any role's feed preference includes the kind; an empty role set gives false.
	 * Any role other than subscriber, owner or collaborator uses the reviewer preference.
	 */
	private static boolean isInFeed(IUser user, Set<IRepositoryAccess.EnrollType> roles, String kind) {
		for (IRepositoryAccess.EnrollType role : roles) {
			String feed;
			switch (role) {
			case subscriber:
				feed = PreferenceManager.getFeedEventsForSubscriber(user);
				break;
			case owner:
				feed = PreferenceManager.getFeedEventsForOwner(user);
				break;
			case collaborator:
				feed = PreferenceManager.getFeedEventsForCollaborator(user);
				break;
			default:
				feed = PreferenceManager.getFeedEventsForReviewer(user);
			}
			if (NotificationManager.isPreferenceSet(feed, kind)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Null stays null and internal users give their database user directly; others are looked up
	 * by uid, and an unknown uid is logged and gives null.
	 */
	private User getUser(IUserInformation user){
		if (user == null){
			return null;
		}
		if (user instanceof IInternalUser){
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
	 * Get Subscription by ID
	 * @param id Subscription id to get
	 * @return Retrieved Subscription
	 */
	public Subscription getSubscription(int id){
		// Returns null, after a warning, when no subscription has this id.
		IRepositoryAccess repos = getRepositoryAccess();
		RAMDataRoot root;
		Subscription subscription = null;
		try {
			root = repos.getSubscription(id);
			subscription = root.getSubscriptions().get(0);
		} catch (SubscriptionNotFoundException e) {
			logger.warn("Subscription with ID " + id + "was not found", e);
		}
		return subscription;
	}
}
