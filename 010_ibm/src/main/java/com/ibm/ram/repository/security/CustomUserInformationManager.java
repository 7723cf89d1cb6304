/*
 * Keeps the repository's stored users and groups in line with an external user registry that is
 * reached through a pluggable factory class named in configuration. The factory, a tri-state
 * validity flag and the last configuration error are cached in static fields; the lookup and
 * search methods go through isValidCustomUserInformation, which builds the factory on first use,
 * and customUserRegistryInfoChanged clears all three so they are rebuilt. The bulk user sync reads
 * stored users, looks them up in the registry by uid in batches, copies changed fields onto the
 * user objects and writes them in groups through doUpdates. doUpdates resolves loginid clashes by
 * giving one side a tilde-prefixed fallback loginid. Group sync reads the members of each
 * registry-bound group and passes them through that group's synchronize callback.
 */
package com.ibm.ram.repository.security;

import com.ibm.ram.common.emf.SubscriptionFrequency;
import com.ibm.ram.common.util.ClosableIterator;
import com.ibm.ram.common.util.EmptyIterator;
import com.ibm.ram.common.util.UtilitiesCommon;
import com.ibm.ram.internal.common.bundles.StoredMessage;
import com.ibm.ram.repository.configuration.ConfigurationManager;
import com.ibm.ram.repository.configuration.RAMConfigurationException;
import com.ibm.ram.repository.configuration.SimpleConfiguration;
import com.ibm.ram.repository.configuration.SimplePasswordConfiguration;
import com.ibm.ram.repository.core.CoreMessages;
import com.ibm.ram.repository.core.IRepositoryAccess;
import com.ibm.ram.repository.core.IRepositoryAccess.CollisionDetectedException;
import com.ibm.ram.repository.core.IRepositoryAccess.EntryAlreadyExistsException;
import com.ibm.ram.repository.core.IRepositoryAccess.Job;
import com.ibm.ram.repository.core.IRepositoryAccess.JobCollisionDetectedException;
import com.ibm.ram.repository.core.IRepositoryAccess.UserGroupNotFoundException;
import com.ibm.ram.repository.core.IRepositoryAccess.UserNotFoundException;
import com.ibm.ram.repository.core.IRepositoryAccess.UserPreference;
import com.ibm.ram.repository.core.IRepositoryAccess.UserQueryResult;
import com.ibm.ram.repository.core.sdo.AddToRootSwitch;
import com.ibm.ram.repository.sdo.BindingType;
import com.ibm.ram.repository.sdo.EmailFormat;
import com.ibm.ram.repository.sdo.Entitlement;
import com.ibm.ram.repository.sdo.RAMDataRoot;
import com.ibm.ram.repository.sdo.RepositoryRole;
import com.ibm.ram.repository.sdo.User;
import com.ibm.ram.repository.sdo.UserGroup;
import com.ibm.ram.repository.security.CustomUserInformationFactory.CustomGroupInformation;
import com.ibm.ram.repository.security.CustomUserInformationFactory.CustomUserInformation;
import com.ibm.ram.repository.security.CustomUserInformationFactory.CustomUserRegistryException;
import com.ibm.ram.repository.security.CustomUserInformationFactory.FactoryConfigurationDetail;

import java.net.SocketTimeoutException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

import javax.naming.CommunicationException;

import org.apache.log4j.Logger;
import org.eclipse.emf.ecore.util.EcoreUtil;

public class CustomUserInformationManager {
	
	private static Logger logger = Logger.getLogger(CustomUserInformationManager.class);
	/**
	 * Null means not yet evaluated; isValidCustomUserInformation computes it once, and only
	 * customUserRegistryInfoChanged sets it back to null.
	 */
	private static Boolean validCustomSettingsFlag;
	/**
	 * Created by the first getCustomUserFactory call that finds a loadable class; null before that
	 * and after a reset.
	 */
	private static CustomUserInformationFactory customeUserInfoFactory = null;
	/**
	 * Last configuration problem found while loading the class, building the factory or checking
	 * the admin id; a non-null value makes the validity check fail.
	 */
	private static StoredMessage configErrorMessage = null;
	/**
	 * Display-name marker for stored users the registry did not return; bulk sync skips users
	 * already carrying it, and loginid conflict handling makes such users give up their loginid
	 * first.
	 */
	private static final String USER_NOT_FOUND_PREFIX = "(Not found) "; //$NON-NLS-1$
	
	/**
	 * Implementation looking up custom user information and returns true 
	 * if there are no errors.
	 * 
	 * @return true if everything is correctly configured.
	 */
	public static synchronized boolean isValidCustomUserInformation() {
		// FALSE is stored before any check, so every failing path leaves a definite answer and
		// later calls return the cached result without contacting the registry again.
		if (validCustomSettingsFlag == null) {
			validCustomSettingsFlag = Boolean.FALSE;
            
            // With the feature switched off the result stays FALSE and no error message is
            // recorded.
            if (ConfigurationManager.getInstance().getBooleanProperty(
            		"com.ibm.ram.custom.user.on") ) { //$NON-NLS-1$
            
            	CustomUserInformationFactory userInfoFactory = getCustomUserFactory();
            	// getCustomUserFactory can itself set configErrorMessage, so it must run before
            	// the message is tested.
            	if (userInfoFactory != null && getConfigErrorMessage() == null) {
            		String adminID = ConfigurationManager.getInstance().getProperty(
            				"com.ibm.ram.custom.admin.id"); //$NON-NLS-1$
            		if (!UtilitiesCommon.isEmptyString(adminID)) {
            			try {
            				// Resolving the configured admin id to a registry user with a uid is
            				// the one live registry call that proves the configuration works.
            				CustomUserInformation user = userInfoFactory.getUserInfoByRemoteUserID(adminID);
            				if (user == null || user.getUid() == null) {
            					logger.warn("CustomUserInformation is empty."); //$NON-NLS-1$
            					configErrorMessage = new StoredMessage(CoreMessages.class).
            							addMessage("user_information_factory_invalid_admin", new Object[0]).getStoredMessage(); //$NON-NLS-1$
            				}
            				else {
            					validCustomSettingsFlag = Boolean.TRUE;
            				}
            			}
            			catch (CustomUserRegistryException e) {
            				// The registry's own stored message is wrapped as the argument of the
            				// recorded error.
            				logger.warn("Error contacting user registry.", e); //$NON-NLS-1$
            				configErrorMessage = new StoredMessage(CoreMessages.class).
							  addMessage("user_information_factory_invalid_registry", new Object[]{e.getStoredMessage()}).getStoredMessage(); //$NON-NLS-1$	
            			}
            		}
            		else {
            			logger.warn("Property: com.ibm.ram.custom.admin.id is empty."); //$NON-NLS-1$
            			configErrorMessage = new StoredMessage(CoreMessages.class).
            					  addMessage("user_information_factory_invalid_admin", new Object[0]).getStoredMessage(); //$NON-NLS-1$
            		}
            	}
                else {
                	// Nothing is recorded here; any message in configErrorMessage came from
                	// loading or building the factory.
                	logger.warn("CustomUserInformationFactory is null."); //$NON-NLS-1$
                }
            }
        }
		
		return validCustomSettingsFlag;
	}
	
	/**
	 * @return true if custom user information was configured and there was an error
	 */
	public static boolean isUserInformationError() {
		 // Unlike a plain negation of the validity check, an invalid state counts as an error only
		 // while the feature is switched on.
		 if (ConfigurationManager.getInstance().getBooleanProperty(
		    		"com.ibm.ram.custom.user.on") //$NON-NLS-1$
	         && !isValidCustomUserInformation()) {
			 return true;
		 }
		 
	     return false;
	}
	
	/**
	 * Copies only the fields the registry marked as set onto the update object and returns that
	 * same object; a null info leaves the user untouched.
	 */
	public static IUserUpdate updateUser(IUserUpdate user, CustomUserInformationFactory.CustomUserInformation info) {
		if (info != null) {
			if (info.isSetUid()) {
				((IInternalUserUpdate)user).setUid(info.getUid());
			}
			
			// If the loginid is set but empty, a '~' prefixed uid is used as the loginid.
			if (info.isSetLoginid()) {
				if (!UtilitiesCommon.isEmptyString(info.getLoginid())) {
					user.setLoginid(info.getLoginid());
				}
				else {
					// The uid is copied first, so the fallback uses the new uid: uid "jdoe" with
					// an empty loginid gives "~jdoe".
					user.setLoginid("" + '~' + user.getUid());
				}
			}
			
			if (info.isSetDisplayName()) {
				user.setDefinedName(info.getDisplayName());
			}
						
			if (info.isSetEmail()) {
				user.setEmail(info.getEmail());
			}
						
			if (info.isSetPhone()) {
				user.setPhone(info.getPhone());
			}
						
			if (info.isSetImageURL()) {
				PreferenceManager.setUserImageURL(user, info.getImageURL());
			}
		}
		
		return user;
	}
	
	/**
	 * Each field is written only when it is set in the info and differs from the stored value, so
	 * a user already in line with the registry gets no model change. A changed image URL is not
	 * written to the user but appended to userPrefs for the caller to apply.
	 */
	private static void updateUser(User user, CustomUserInformationFactory.CustomUserInformation info, 
			                       List<UserPreference> userPrefs, IRepositoryAccess rep) {
		if (info.isSetUid() && !UtilitiesCommon.objectsEqual(user.getUserid(), info.getUid()) ) {
			user.setUserid(info.getUid());
		}
		
		if (info.isSetLoginid()) {
			String lid = info.getLoginid();
			if (UtilitiesCommon.isEmptyString(lid)) {
				// Uses the uid already written above, matching the "~" fallback of the public
				// updateUser.
				lid = new StringBuilder().append('~').append(user.getUserid()).toString();
			}
			if (!UtilitiesCommon.objectsEqual(user.getLoginid(), lid) ) {
				user.setLoginid(lid);
			}
		}
		
		
		if (info.isSetDisplayName() && !UtilitiesCommon.objectsEqual(info.getDisplayName(), user.getName()) ) {
			user.setName(info.getDisplayName());
		}
		
		if (info.isSetEmail() && !UtilitiesCommon.objectsEqual(info.getEmail(), user.getEmail()) ) {
			user.setEmail(info.getEmail());
		}
		
		if (info.isSetPhone() && !UtilitiesCommon.objectsEqual(info.getPhone(), user.getPhone()) ) {
			user.setPhone(info.getPhone());
		}
		
		// A blank image URL is ignored, unlike the other fields, so an existing URL is never
		// cleared here.
		if (info.isSetImageURL() && !UtilitiesCommon.isEmptyStringTrimmed(info.getImageURL()) ) {
			// preference 7 holds the user image URL
			UserPreference up = rep.getUserPreference(user, 7);
			if (!UtilitiesCommon.objectsEqual(info.getImageURL(),up.getStringData()) ) {
				up.setStringData(info.getImageURL());
				userPrefs.add(up);
			}
		}
	}
	
	/**
	 * Info built from a stored user that the registry did not return: it keeps the stored uid and
	 * email, marks the display name, and keeps the database id for the warning doUpdates logs
	 * after a successful write.
	 */
	private static class NotFoundCustomUserInfo extends CustomUserInformation {
		private final int dbid;
		
        public NotFoundCustomUserInfo(User user) {
        	this (user, user.getUserid());
        }
        
        protected NotFoundCustomUserInfo(User user, String userid) {
        	super (userid);
        	this.dbid = user.getId();
        	 
        	if (user.getName() != null) {
        		// The marker is added once: "Alice" becomes "(Not found) Alice"; an already marked
        		// name sets no display name here, so the stored name is left unchanged.
        		if (!user.getName().startsWith(USER_NOT_FOUND_PREFIX)) {
        			this.setDisplayName(new StringBuilder(USER_NOT_FOUND_PREFIX).append(user.getName()).toString());
        		}
        	}
        	else {
        		// A stored user with no name gets the bare marker as its display name.
        		this.setDisplayName(USER_NOT_FOUND_PREFIX);
        	}
        	this.setEmail(user.getEmail());
        }
        
        public int getDBID() {
        	return dbid;
        }
	}
	
	/**
	 * Uid and loginid both become "~~" plus the database id, so user 2001 gets "~~2001" for both;
	 * bulk sync uses this for users whose loginid already has that form but whose uid does not.
	 */
	private static class ArchiveCustomUserInfo extends NotFoundCustomUserInfo {
		
		public ArchiveCustomUserInfo(User user) {
        	super (user, new StringBuilder().append("~~").append(user.getId()).toString()); //$NON-NLS-1$
        	this.setLoginid(this.getUid());
		}
	}
	
	/**
	 * Number of users gathered before doUpdates writes them; the same number paces the job
	 * progress marks in the user loop.
	 */
	private static int UPDATE_BATCH_SIZE = 500;
	
	/**
	 * Admin-only bulk sync of every stored user with the registry. Users are read in batches of
	 * the search batch size, matched to registry results by uid, and queued with their new info;
	 * every UPDATE_BATCH_SIZE queued users are written by doUpdates. A collision reported by
	 * doUpdates reopens the user query just after the last id read.
	 */
	public static void updateAllRAMUserInformation(IUser originUser, IRepositoryAccess.Job job) throws JobCollisionDetectedException {
		originUser.assertEntitled(SecurityManager.getManager().getConsoleGroup(), Entitlement.ADMIN_LITERAL);
		if (isValidCustomUserInformation()) {
			CustomUserInformationFactory factory = CustomUserInformationManager.getCustomUserFactory();
			// Sharing is started once for the whole run and stopped in the outer finally block,
			// also between retries after a socket timeout.
			factory.startSharing();
			try {
				IRepositoryAccess ramSchema = IRepositoryAccess.FACTORY.getInstance();
				ClosableIterator<UserQueryResult> users = ramSchema.getUsers();
				{
					// Database id of the last user read, including skipped ones, so a restarted
					// query does not read them again.
					int lastProcessed = Integer.MIN_VALUE;
					final int searchBatch = ConfigurationManager.getInstance().getSearchBatchSize();
					RAMDataRoot userRoot = ramSchema.createEmptyDataRoot();
					// Changes are not logged while users are collected into the root; doUpdates
					// switches logging on only while it edits them.
					stopLogging(userRoot);
					List<CustomUserInformationFactory.CustomUserInformation> userInfos = new ArrayList<CustomUserInformationFactory.CustomUserInformation>(UPDATE_BATCH_SIZE);
					List<IRepositoryAccess.UserPreference> userPrefs = new ArrayList<IRepositoryAccess.UserPreference>(UPDATE_BATCH_SIZE);
					// Pairs a stored user with the registry info found for its uid, which stays
					// null when the registry returns nothing.
					class SearchResult {
						final User usersdo;
						CustomUserInformationFactory.CustomUserInformation cui;
						SearchResult(User usersdo) {
							this.usersdo = usersdo;
						}
					}
					// Keyed by uid in query order; a second stored user with the same uid in one
					// batch replaces the first entry.
					Map<String,SearchResult> searchResults = new LinkedHashMap<String,SearchResult>(searchBatch);
					List<User> fixupArchive = new ArrayList<User>();
					// Stays true unless the loop ends normally; the finally block uses it to
					// decide whether a failure while flushing the last batch is thrown or only
					// logged behind the first exception.
					boolean failed = true;
					int ucount = 0;
					ClosableIterator<CustomUserInformation> cuiItr = null;
					try {
						boolean restartQuery = false;
						batchLoop:
						do {
							// A pending restart takes priority over an exhausted query, since the
							// reopened query may still hold unread users.
							if (restartQuery || users.hasNext()) {
								if (restartQuery) {
									// clear all current querying and restart from last successfully processed userdbid.
									users.close();
									users = ramSchema.getUsers(lastProcessed + 1);
									restartQuery = false;
								}
								searchResults.clear();
								fixupArchive.clear();
							}
							else {
								break batchLoop;
							}
							// Registry lookups and archive fixes both count toward one batch,
							// which ends at searchBatch entries or when the query runs out.
							while (  (searchResults.size() + fixupArchive.size()) < searchBatch 
								  && users.hasNext() ) {
								ucount += 1;
								// The first progress mark comes at the 500th user; resetting to 1
								// then puts later marks every 499 users.
								if (ucount >= UPDATE_BATCH_SIZE) {
									job.markProgressing();
									ucount = 1;
								}
								UserQueryResult user = users.next();
								lastProcessed = user.getUserDBId();
								// Ids below 1000 are skipped after lastProcessed is updated, so
								// they are never sent to the registry.
								if (lastProcessed < 1000) {
									// never update built-in users.
									continue;
								}
								{
									String linID = user.getLoginID();
									// Only loginids starting with exactly two tildes are archive
									// candidates; three or more tildes mark fallback loginids. For
									// user 2001 with loginid "~~2001", a uid of "~~2001" means
									// nothing to do, any other uid queues an archive fix.
									if (linID != null 
									 && linID.startsWith("~~") //$NON-NLS-1$
									 && !linID.startsWith("~~~") ) { //$NON-NLS-1$
										String archiveID = "~~" + user.getUserDBId();  //$NON-NLS-1$
										if (linID.trim().equals(archiveID)) {
											if (user.getUserId() != null && user.getUserId().trim().equals(archiveID)) {
												// already archived, nothing to change.
												continue;
											}
											fixupArchive.add(user.getUser());
											continue;
										}
									}
								}
								// A "~~" loginid that does not match the user's own id falls
								// through to a normal registry lookup.
								searchResults.put(user.getUserId(), new SearchResult(user.getUser()));
							}
							try {
								cuiItr = factory.getUserInfoByUIDs(searchResults.keySet());
							}
							catch (CustomUserRegistryException e) {
								// A socket timeout inside a communication failure gets one retry
								// after sharing is restarted; a second failure, or any other
								// registry error, propagates.
								if (   e.getCause() instanceof CommunicationException
									&& ((CommunicationException)e.getCause()).getRootCause() instanceof SocketTimeoutException) {
									factory.stopSharing();
					        		factory.startSharing();
					        		cuiItr = factory.getUserInfoByUIDs(searchResults.keySet());
								}
								else {
									throw e;
								}
							}
				        	 for (Iterator<CustomUserInformation> cuiIter = cuiItr.iterator(); cuiIter.hasNext(); ) {
				        		 CustomUserInformation cui = cuiIter.next();
				        		 // Results are matched back by uid; a uid that was not asked for
				        		 // is logged and dropped.
				        		 SearchResult sr = searchResults.get(cui.getUid());
				        		 if (sr != null) {
				        			 sr.cui = cui;
				        		 }
				        		 else {
				        			 logger.warn("A registry search for a userid returned an invalid userid. This should not happend. Returned userid=" + cui.getUid()); //$NON-NLS-1$
				        		 }
				        	 }
				        	 // Nulled after closing so the finally block does not close it a
				        	 // second time.
				        	 cuiItr.close();
				        	 cuiItr = null;
				        	 // Three outcomes per user: a registry result is queued as is; a
				        	 // missing user already carrying the marker is skipped; any other
				        	 // missing user is queued with a not-found info.
				        	 for (Iterator<SearchResult> itr = searchResults.values().iterator(); itr.hasNext(); ) {
				        		 SearchResult sr = itr.next();
				        		 if (sr.cui != null) {
				        			 userRoot.getUsers().add(sr.usersdo);
				        			 userInfos.add(sr.cui);
				        			 if (userInfos.size() >= UPDATE_BATCH_SIZE) {
				        				 // doUpdates empties the root and both lists; OR-ing keeps
				        				 // a restart request from any write in this batch until
				        				 // the next pass of the outer loop.
				        				 restartQuery |= doUpdates(userRoot, userInfos, userPrefs, ramSchema);
				        			 }
				        			 continue;
				        		 }
				        		 if (sr.usersdo.getName() != null
				        		  && sr.usersdo.getName().startsWith(USER_NOT_FOUND_PREFIX) ) {
				        			 continue;
				        		 }
				        		 userRoot.getUsers().add(sr.usersdo);
				        		 userInfos.add(new NotFoundCustomUserInfo(sr.usersdo));
				        		 if (userInfos.size() >= UPDATE_BATCH_SIZE) {
			        				 restartQuery |= doUpdates(userRoot, userInfos, userPrefs, ramSchema);
			        			 }
				        	 }
				        	 // Archive fixes are queued after the registry results of the same
				        	 // batch.
				        	 for (Iterator<User> itr = fixupArchive.iterator(); itr.hasNext(); ) {
				        		 User archivedUser = itr.next();
				        		 userRoot.getUsers().add(archivedUser);
			        			 userInfos.add(new ArchiveCustomUserInfo(archivedUser));
			        			 if (userInfos.size() >= UPDATE_BATCH_SIZE) {
			        				 restartQuery |= doUpdates(userRoot, userInfos, userPrefs, ramSchema);
			        			 }
				        	 }
						} while (true);
						failed = false;
					}
					finally {
						users.close();
						if (cuiItr != null) {
							cuiItr.close();
						}
						// A partly filled batch is written here; when the loop failed, a failure
						// in this write is logged so the original exception still propagates.
						if (userInfos.size() > 0) {
			        		 try {
			        			 doUpdates(userRoot, userInfos, userPrefs, ramSchema);
			        		 }
			        		 catch (RuntimeException e) {
			        			 if (!failed) {
			        				 throw e;
			        			 }
			        			 logger.error("Error closing user information synchronization while processing an error.", e); //$NON-NLS-1$
			        		 }
			        		 catch (Error e) {
			        			 if (!failed) {
			        				 throw e;
			        			 }
			        			 logger.error("Error closing user information synchronization while processing an error.", e); //$NON-NLS-1$
			        		 }
			        	 }
					}
				}
			
			} catch (JobCollisionDetectedException e) {
				// Cleared so the outer finally block does not mark progress on a job that
				// collided.
				job = null;
				throw e;
			} finally {
				factory.stopSharing();
				if (job != null) {
					job.markProgressing();
				}
			}
		}
	}
	
	/**
	 * Applies the collected changes to the users in the user root. Afterwards the user root,
	 * userInfos and userPrefs are cleared.
	 *   
	 * @param userRoot
	 * @param userInfos
	 * @param userPrefs
	 * @param repo
	 * @return true if a collision occured and the user query should restart after the last processed user.
	 */
	private static boolean doUpdates(RAMDataRoot userRoot, List<CustomUserInformation> userInfos, List<UserPreference> userPrefs, IRepositoryAccess repo) {
		boolean restartQuery = false;
		List<User> users = userRoot.getUsers();
		// Deep copies of the unedited users, used to reset users before the per-user retry pass
		// and before each per-user retry.
		List<User> retryUsers = (List<User>) EcoreUtil.copyAll(users);
		// Logging is on only while users are edited and written; the finally block switches it off
		// again, matching the caller, which keeps it off while collecting.
		startLogging(userRoot);
		boolean updated = false;
		try {
			ListIterator<User> userItr = users.listIterator(); // users and userInfos should have exactly the same size. 
			while (userItr.hasNext()) {
				User u = userItr.next();
				// userInfos is filled in step with the root's users, so the iterator index pairs
				// each user with its info.
				updateUser(u, userInfos.get(userItr.previousIndex()), userPrefs, repo);
			}
			try {
				// First attempt writes the whole batch and all collected preferences in one call.
				repo.applyUserChanges(userRoot, userPrefs.toArray(new UserPreference[userPrefs.size()]));
				updated = true;
			} catch (EntryAlreadyExistsException e) {
				// A duplicate entry anywhere in the batch makes the batch go back to the unedited
				// copies and be written one user at a time, resolving loginid clashes as they
				// appear; the caller also reopens its query.
				restartQuery = true;
				stopLogging(userRoot);
				userRoot.getUsers().clear();
				// Copies of the copies are added so retryUsers stays unedited for the per-user
				// resets below.
				userRoot.getUsers().addAll(EcoreUtil.copyAll(retryUsers));
				userPrefs.clear();
				startLogging(userRoot);
				// users is the root's live list, so this iterator walks the freshly restored
				// copies.
				userItr = users.listIterator();
				// One-slot array reused to pass a single user's preference.
				UserPreference[] upref = new UserPreference[1];
				String uOldLoginid;
				LID_UPDATE_CASCADE: {
					// True when the current user was reset to its copy for another try; it is read
					// into retried so a second unexplained clash on the same user is logged
					// instead of retried again.
					boolean backedUp = false;
					while (userItr.hasNext()) {
						User u = userItr.next();
						uOldLoginid = u.getLoginid();
						userPrefs.clear();
						updateUser(u, userInfos.get(userItr.previousIndex()), userPrefs, repo);
						try {
							// A user with no changed image URL is written without a preference
							// array.
							if (userPrefs.isEmpty()) {
								repo.applyResourceGroupChanges(userRoot);
							}
							else {
								upref[0] = userPrefs.get(0);
								repo.applyUserChanges(userRoot, upref);
							}
							backedUp = false; // update was successful
							continue;
						}
						catch (CollisionDetectedException collision) {
							logger.warn("Collision detecting in updating user " + u.getId() + ". It will be skipped."); //$NON-NLS-1$ //$NON-NLS-2$
							// The colliding user is skipped; cycling logging drops its recorded
							// changes before the next user.
							stopLogging(userRoot);
							startLogging(userRoot);
							backedUp = false;
							continue;
						}
						catch (EntryAlreadyExistsException existsEx) {
							// restore before changing model.
							stopLogging(userRoot);
						}
						boolean retried = backedUp;
						backedUp = false;
						try {
							// Finds which stored user already holds the loginid this user was
							// about to take; the two database ids decide who gives way.
							User ulid = repo.getUserByLogin(u.getLoginid());
							backedUp = false;
							if (ulid.getId() < u.getId()) {
								// the user holding the loginid comes before this one.
								if (ulid.getName() != null
								 && ulid.getName().startsWith(USER_NOT_FOUND_PREFIX)) {
									// the holder was not found in the registry, it gives up its loginid.
									ulid.setLoginid("~~~" + ulid.getId()); //$NON-NLS-1$
									try {
										// The marked holder is written at once with "~~~" plus its
										// own id, e.g. holder 1500 gets "~~~1500", and the current
										// user is then reset and retried with the freed loginid.
										repo.applyUserChanges(repo.getRAMDataRoot(ulid));
										backedUp = true;
									} catch (CollisionDetectedException e1) {
										logger.warn("Shouldn't occur. Updating user " + ulid.getId() + ". Must skip processing of Userid is " + u.getUserid() + " and email is " + u.getEmail(), e1); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
									}
								}
								else {
									// A holder found in the registry keeps its loginid and this
									// user gives way: user 2300 is retried with "~~~2300". The new
									// loginid is set on the info, not the user, so the retry's
									// updateUser picks it up.
									String newloginid = "~~~" + u.getId(); //$NON-NLS-1$
									if (!newloginid.equals(uOldLoginid)) {
										// only log if the user did not already have this fallback loginid. 
										logger.warn("Can't change loginid of " + u.getId() + " to " + u.getLoginid() + " because login id is already registered. Userid is " + u.getUserid() + " and email is " + u.getEmail()); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
									}
									userInfos.get(userItr.previousIndex()).setLoginid(newloginid);
									backedUp = true;
								}
								continue;
							}
							else if (ulid.getId() > u.getId()) {
								// the user holding the loginid comes after this one. Its loginid is changed,
								// also in this batch if it is part of it.
								String newloginid;
								if (ulid.getName() != null 
									&& ulid.getName().startsWith(USER_NOT_FOUND_PREFIX)) {
									// A later holder gives way: a marked holder 3100 gets
									// "~~~3100", a registry-found holder 3100 gets "~~~~3100".
									newloginid = "~~~" + ulid.getId(); 
								}
								else {
									newloginid = "~~~~" + ulid.getId(); //$NON-NLS-1$ 
								}
								// The backward search runs only when the holder's id is not above
								// the id of the last user in the batch; it stops at the current
								// user or once ids fall below the holder's.
								if (ulid.getId() <= users.get(users.size() - 1).getId()) {
									// the holder may be one of the users in this batch.
									ListIterator<User> lupItr = users.listIterator(users.size());
									User pu;
									while (lupItr.hasPrevious()) {
										pu = lupItr.previous();
										if (pu == u) {
											// we hit the current user. stop backward search
											break;
										}
										if (pu.getId() == ulid.getId()) {
											// we found the already registered user being changed,
											pu.setLoginid(newloginid);
											break;
										}
										if (pu.getId() < ulid.getId()) {
											// passed the id of the already registered user.
											break;
										}
									}
								}
								try {
									ulid.setLoginid(newloginid);
									// The holder is written at once through its own data root,
									// then the current user is reset and retried.
									repo.applyUserChanges(repo.getRAMDataRoot(ulid));
									backedUp = true;
								} catch (CollisionDetectedException e1) {
									logger.warn("Shouldn't occur. Updating user " + ulid.getId() + ". Must skip processing of Userid is " + u.getUserid() + " and email is " + u.getEmail(), e1); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
								}
							}
							else if (!retried) {
								// The user clashes with its own id; it gets one reset and retry,
								// and a second clash is logged and left.
								backedUp = true;
								continue;
							}
							else {
								logger.warn("Can't change loginid of " + u.getId() + " to " + u.getLoginid() + " because of strange error. Bring to support. Userid is " + u.getUserid() + " and email is " + u.getEmail()); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
								continue;
							}
						} catch (UserNotFoundException e2) {
							// an update exception was caused by a user that doesn't exist. 
							if (!retried) {
								// The holder lookup found nobody, so the clash is retried once; a
								// second failure is logged and the user left.
								backedUp = true;
								continue;
							}
							else {
								logger.warn("Can't change loginid of " + u.getId() + " to " + u.getLoginid() + " because login is already registered. Userid is " + u.getUserid() + " and email is " + u.getEmail()); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
								continue;
							}
						}
						finally {
							// Runs after every continue in the try block: when backedUp is set,
							// the user is replaced by a fresh copy and the iterator steps back so
							// the same index is processed again with the updated info.
							if (backedUp) {
								stopLogging(userRoot);
								u = EcoreUtil.copy(retryUsers.get(userItr.previousIndex()));
								userItr.set(u);
								startLogging(userRoot);
								userItr.previous();
								continue;
							}
							else {
								startLogging(userRoot);
							}
						}
					}
					updated = true;
				} // LID_UPDATE_CASCADE:
			}
			catch (CollisionDetectedException e) {
				// A collision from the single whole-batch write drops this batch; the caller
				// reopens its query after the last id read.
				logger.warn("Collision detected in updating all users. This batch of users will not be updated. Updating will continue with the rest.", e); //$NON-NLS-1$
				restartQuery = true;
			}
		}
		finally {
			stopLogging(userRoot);
			
			// Warnings for users missing from the registry are logged only when the batch was
			// written.
			if (updated) {
				for (Iterator<CustomUserInformation> itr = userInfos.iterator(); itr.hasNext(); ) {
					Object p = itr.next();
					if (p instanceof NotFoundCustomUserInfo) {
						NotFoundCustomUserInfo nfui = (NotFoundCustomUserInfo) p;
						logger.warn("User with uid \""  + nfui.getUid() //$NON-NLS-1$
								  + "\" was not found on look up in the custom user registry. Uid may of been changed or no longer exists or this may be a federated registry which is not supported at this time. The user will stay in RAM but may not be able to login. The user database id is " + nfui.getDBID() + ". The user email address is " + nfui.getEmail()); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
					}
				}
			}
		}
		// Clearing users also empties the root, ready for the next batch.
		users.clear();
		userPrefs.clear();
		userInfos.clear();
		return restartQuery;
	}
	
	private static void stopLogging(RAMDataRoot root) {
		AddToRootSwitch.stopLogging(root, false);
	}
	
	private static void startLogging(RAMDataRoot root) {
		AddToRootSwitch.startLogging(root);
	}
	
	/**
	 * Streams every registry member of the group to the controller, which reports for each member
	 * whether it is already a registered user; new users get the registry image URL as preference
	 * 7 and default HTML email with weekly subscription. Progress is marked every 100 members and
	 * once more at the end; a null info or group returns an empty list without touching the group.
	 */
	public static Collection<UserSynchronizeWarningException> updateRAMGroup(IUser user, final UserGroupInstance ramGrp,
			                                                                 final CustomUserInformationFactory.CustomGroupInformation info, final Job job) throws JobCollisionDetectedException, CollisionDetectedException {
		if (info != null && ramGrp != null) {
			return ramGrp.synchronize(user, new UserGroupInstance.SyncronizeRunnable() {
				 public boolean synchronize(UserGroupInstance.SynchronizeController controller) throws CollisionDetectedException {
					 ClosableIterator<CustomUserInformation> registryUsers = info.getMembers();
					 int progress = 0;
					 IRepositoryAccess.Job rJob = job;
					 try {
					 while (registryUsers.hasNext()) {
						 CustomUserInformation rInfo = registryUsers.next();
						 IUserUpdate useruodate = controller.containsUser(new UserInformation(rInfo.getUid(), rInfo.getLoginid(), rInfo.getEmail(), rInfo.getDisplayName(), rInfo.getPhone(), EmailFormat.HTML_LITERAL, SubscriptionFrequency.WEEKLY_LITERAL, false, false, false));
						 if (!useruodate.isRegistered()) {
							 useruodate.setStringPreference(7, rInfo.getImageURL());
						 }
						 progress += 1;
						 if (progress >= 100) {
							 progress = 0;
							 if (rJob != null) {
								 rJob.markProgressing();
							 }
						 }
					 }
					 return true;
					 }
					 catch (JobCollisionDetectedException e) {
					   // Cleared so the finally block does not mark progress on a job that
					   // collided.
					   rJob = null;
					   throw e;
				     }
					 finally {
						 // Closed even when the controller throws, since the registry iterator may
						 // hold an open connection.
						 registryUsers.close();
						 if (rJob != null) {
						   rJob.markProgressing();
						 }
					 }
				 }
			 });
		}
		else {
			return Collections.<UserSynchronizeWarningException>emptyList();
		}
	}
	
	/**
	 * Admin-only sync of every group bound to the registry: each one's members are synced, then
	 * the group is written. Missing groups and collisions are logged and the loop goes on; a job
	 * collision ends the run. Warnings from all groups are collected and returned.
	 */
	public static Collection<UserSynchronizeWarningException> updateAllRAMUserGroups(IUser user, Job job) throws JobCollisionDetectedException {
		user.assertEntitled(SecurityManager.getManager().getConsoleGroup(), Entitlement.ADMIN_LITERAL);
		if (isValidCustomUserInformation()) {
			CustomUserInformationFactory factory = CustomUserInformationManager.getCustomUserFactory();
			 List<UserGroup> groups = IRepositoryAccess.FACTORY.getInstance().getUserGroups().getUsergroups();
			 factory.startSharing();
			 List<UserSynchronizeWarningException> conflicts = new ArrayList<UserSynchronizeWarningException>();
			 try {
			 for (int i = 0; i < groups.size(); i ++) {
				 UserGroup g = groups.get(i);
				 if (g.getBindingType() == BindingType.REGISTRY_LITERAL) {
					 // If the registry returns no info, updateRAMGroup returns an empty list and
					 // gi.update still runs.
					 CustomGroupInformation info = factory.getGroupInfoByID(g.getBindingId());
					 UserGroupInstance gi;
					try {
						gi = SecurityManager.getManager().getUserGroup(g.getId());
					
					conflicts.addAll(updateRAMGroup(user, gi, info, job));
						gi.update(user);
						job.markProgressing();
					} catch (UserGroupNotFoundException e) {
						logger.error("User group with id: " + g.getId() + " not found.", e); //$NON-NLS-1$ //$NON-NLS-2$
					}
					catch (JobCollisionDetectedException e) {
						job = null;
						throw e;
					} 
					 catch (CollisionDetectedException e) {
						logger.error("Collision while updating user group " + g.getId(), e); //$NON-NLS-1$
					}
				 }
			 }
			 return conflicts;
			 }
			 finally {
				 factory.stopSharing();
				 if (job != null) {
					 job.markProgressing();
				 }
			 }
		}
		else {
			return Collections.<UserSynchronizeWarningException>emptyList();
		}
	}
	
	public static void customUserRegistryInfoChanged() throws RAMConfigurationException, UserSynchronizeWarningException {
		// Clearing all three caches makes the next validity check reload the class, rebuild the
		// factory and recheck the admin id.
		customeUserInfoFactory = null;
		validCustomSettingsFlag = null;
		configErrorMessage = null;
		
		SecurityManager mgr = SecurityManager.getManager();
		try {
		if (!ConfigurationManager.getInstance().getBooleanProperty("com.ibm.ram.custom.user.on")) { //$NON-NLS-1$
			return;
		}
		// Loading the class first gives a class-name error rather than the generic admin-id error
		// below.
		if (getUserProvidedClass() == null) {
			throw new RAMConfigurationException(CoreMessages.getString("user_information_factory_invalid_class") + ConfigurationManager.getInstance().getProperty("com.ibm.ram.custom.user.info.class")); //$NON-NLS-1$ //$NON-NLS-2$
		}
		String adminID = ConfigurationManager.getInstance()
				.getProperty("com.ibm.ram.custom.admin.id"); //$NON-NLS-1$
		CustomUserInformation info;
		if (!isValidCustomUserInformation()) {
			throw new RAMConfigurationException(CoreMessages.getString("user_information_factory_invalid_admin_id")); //$NON-NLS-1$
		}
		// The admin id from configuration is swapped for the registry uid, which the repository
		// user lookup expects.
		info = getUserInfoByRemoteUserID(adminID);
		adminID = info.getUid();
		IUser admin = SecurityManager.getManager().getUser(adminID);
		// Registry details are copied only onto an admin user who is not yet registered.
		if (!admin.isRegistered()) {
			updateUser(admin, info);
			try {
				mgr.modifyUser(admin);
			} catch (CollisionDetectedException e) {
				logger.error("Collision while updating user.", e); //$NON-NLS-1$
			}
		}
		if (!admin.isEntitled(mgr.getConsoleGroup(), Entitlement.ADMIN_LITERAL)) {
			RepositoryRole adminRole = null;
			for (Iterator<RepositoryRole> iter = mgr.getConsoleGroup().getRepositoryRoles().iterator(); iter.hasNext();) {
				RepositoryRole role = iter.next();
				// The console group's role with id 0 is taken as the admin role; if none has that
				// id, null is passed on.
				if (role.getId() == 0) {
					adminRole = role;
					break;
				}
			}
			// The role is granted on behalf of the built-in process user.
			IUser processAdmin = mgr.getUser("ram.repositoryprocess"); //$NON-NLS-1$
			admin.addGroupRoles(processAdmin, adminRole);
			try {
				mgr.modifyUser(admin);
			} catch (CollisionDetectedException e) {
				logger.error("Collision while updating user.", e); //$NON-NLS-1$
			}
		}
		}
		finally {
			// Runs on every path, including the early return, so cached users and groups are
			// reloaded after a registry change.
			mgr.clearCache();
		}
	}
	
    /**
     * Resolves the configured factory class. A missing property, an unloadable class or a class of
     * the wrong type all return null and record the same invalid-class message, replacing any
     * earlier one.
     */
    private static Class<? extends CustomUserInformationFactory> getUserProvidedClass() {
    	// Check the for the custom user information class
        Class<? extends CustomUserInformationFactory> userProvidedClass = null;
        String userClassname = ConfigurationManager.getInstance().getProperty("com.ibm.ram.custom.user.info.class"); //$NON-NLS-1$
        try {
        	if (userClassname != null) {
        		userProvidedClass = Class.forName(ConfigurationManager.getInstance().getProperty("com.ibm.ram.custom.user.info.class")).asSubclass(CustomUserInformationFactory.class); //$NON-NLS-1$
        	}
        }
        catch (ClassNotFoundException e) {
        	logger.debug("Class not found", e); //$NON-NLS-1$
        }
        catch (NoClassDefFoundError e) {
        	logger.debug("Class not found", e); //$NON-NLS-1$
        }
        catch (ClassCastException e) {
			logger.warn("A custom user information class was found(" +  //$NON-NLS-1$
					                   userClassname + ")" + //$NON-NLS-1$
									   ", but it is not a subclass of com.ibm.ram.repository.security.CustomUserInformationFactory"); //$NON-NLS-1$
        }
        
        if (userProvidedClass == null) {
        	// no class was found, record the error message.
        	configErrorMessage = new StoredMessage(CoreMessages.class).
					  addMessage("user_information_factory_invalid_custom_class", new Object[]{userClassname}).getStoredMessage();  //$NON-NLS-1$
        }
        
        return userProvidedClass;
    }
	/**
	 * Synchronized so only one factory is built. The instance is stored before configuration, so
	 * if configuration or validation throws, it stays cached and is returned; the failure shows
	 * only in configErrorMessage, which the validity check tests.
	 */
	public static synchronized CustomUserInformationFactory getCustomUserFactory() {
		if (customeUserInfoFactory == null) {
			Class<? extends CustomUserInformationFactory> c = getUserProvidedClass();
			if (c != null) {
				try {
					customeUserInfoFactory = c.newInstance();
					FactoryConfigurationDetail[] config = customeUserInfoFactory.getFactoryConfiguration();
		        	IUser admin = SecurityManager.getManager().getUser("ram.repositoryprocess"); //$NON-NLS-1$
		        	ConfigurationManager mgr2 = ConfigurationManager.getInstance();
		        	
		        	for (int i = 0; i < config.length; i++) {
		        		// A setting not yet stored is created with the factory's default, as a
		        		// password setting where marked, and registered under the process user; a
		        		// stored setting is passed on as is.
		        		if (mgr2.getConfiguration(config[i].getKey()) == null) {
		        			SimpleConfiguration sc; 
		        			if (config[i].isPasswd()) {
		        				sc = new SimplePasswordConfiguration(config[i].getKey(), config[i].getDefaultValue()); 
		        			}
		        			else {
		        				sc = new SimpleConfiguration(config[i].getKey(), config[i].getDefaultValue());
		        			}
		        			// The factory receives the value read back from the new setting
		        			// object.
		        			customeUserInfoFactory.setConfiguration(config[i], sc.getProperty());
 		        				mgr2.addConfiguration(admin, sc);
		        		}
		        		else {
		        			customeUserInfoFactory.setConfiguration(config[i], ConfigurationManager.getInstance().getProperty(config[i].getKey()));
		        		}
		        	}
		        	
		        	// Runs after every setting is applied, so validation sees the full
		        	// configuration.
		        	customeUserInfoFactory.validateFactory();
				}
				catch (CustomUserRegistryException e) {
					configErrorMessage = e.getStoredMessage();
				} catch (InstantiationException e) {
					configErrorMessage = new StoredMessage().addMessageString(e.getLocalizedMessage()).getStoredMessage();
				} catch (IllegalAccessException e) {
					configErrorMessage = new StoredMessage().addMessageString(e.getLocalizedMessage()).getStoredMessage();
				}			
			}
		}

		return customeUserInfoFactory;
	}
	
	/**
	 * @param remoteUserID
	 * @return a user information object.
	 * @throws CustomUserRegistryException
	 */
	public static CustomUserInformation getUserInfoByRemoteUserID(String remoteUserID) throws CustomUserRegistryException {
		// Returns null, without contacting the registry, whenever the configuration is not valid.
		if (isValidCustomUserInformation()) {
			return getCustomUserFactory().getUserInfoByRemoteUserID(remoteUserID);
		}
		return null;
	}
	
	/**
	 * @param uid
	 * @return a user information object.
	 * @throws CustomUserRegistryException
	 */
	public static CustomUserInformation getUserInfoByUID(String uid) throws CustomUserRegistryException {
		// Returns null, without contacting the registry, whenever the configuration is not valid.
		if (isValidCustomUserInformation()) {
			return getCustomUserFactory().getUserInfoByUID(uid);
		}
		return null;
	}
	
	/**
	 * Performs a user search.
	 * 
	 * @param terms The terms to use in the search.
	 * @return A closable iterator of CustomUserInformation objects with information for the users that
	 *         were found. If the custom user information is not valid, the iterator will be empty.
	 * @throws CustomUserRegistryException if there is an exception in the configured custom registry.
	 */
	public static ClosableIterator<CustomUserInformation> searchUsers(String terms) throws CustomUserRegistryException {
		return searchUsers(terms, 0);
	}
	
	/**
	 * Performs a user search.
	 * 
	 * @param terms The terms to use in the search.
	 * @param maxReturn - The max number of users to return. 0 means no max.
	 * @return A closable iterator of CustomUserInformation objects with information for the users that
	 *         were found. If the custom user information is not valid, the iterator will be empty.
	 * @throws CustomUserRegistryException if there is an exception in the configured custom registry.
	 */
	public static ClosableIterator<CustomUserInformation> searchUsers(String terms, int maxReturn) throws CustomUserRegistryException {
		if (isValidCustomUserInformation()) {
			return getCustomUserFactory().searchUsers(terms, maxReturn);
		}
		else {
			// An invalid configuration yields an empty iterator, so callers can always iterate and
			// close the result.
			return EmptyIterator.emptyIterator();
		}
	}
	
	public static ClosableIterator<CustomGroupInformation> searchGroups(String terms) throws CustomUserRegistryException {
		// Passes 0 as maxReturn, the value the user search documents as no limit.
		return searchGroups(terms, 0);
	}
	
	public static ClosableIterator<CustomGroupInformation> searchGroups(String terms, int maxReturn) throws CustomUserRegistryException {
		if (isValidCustomUserInformation()) {
			return getCustomUserFactory().searchGroups(terms, maxReturn);
		}
		else {
			// An invalid configuration yields an empty iterator, so callers can always iterate and
			// close the result.
			return EmptyIterator.emptyIterator();
		}
	}
	
	public static StoredMessage getConfigErrorMessage() {
		return configErrorMessage;
	}
	
    /**
     * Changes the loginid of the user being updated if it conflicts with the
     * loginid of a user already in the database.
     *
     * @param userBeingUpdated
     * @param creatingUser - if true and the conflicting user is not found in the
     * 		  custom registry, a UserLoginIDConflictException is thrown.
     */
    static void processConflictingLoginID(User userBeingUpdated, boolean creatingUser) throws UserSynchronizeWarningException {
        // A UserNotFoundException from the loginid lookup means nobody holds the loginid, and the
        // user is left unchanged.
        try {
            User userConflict = IRepositoryAccess.FACTORY.getInstance().getUserByLogin(userBeingUpdated.getLoginid());
            	
            if (isValidCustomUserInformation()) {
            	CustomUserInformationFactory factory = getCustomUserFactory();
            	// Whether the holder is in the registry matters only when creatingUser is set;
            	// otherwise the user gets the fallback either way.
            	CustomUserInformation conflictInfo = factory.getUserInfoByUID(userConflict.getUserid());
            	
        		if (conflictInfo == null && creatingUser) {
        			// running with a custom user factory, conflict with user loginid, but that user is not in
        			// the customer user factory. 
        			throw new UserLoginIDConflictException (
							MessageFormat.format(
									CoreMessages.getString("user_information_factory_loginid_conflict"), //$NON-NLS-1$
									userBeingUpdated.getName(), 
									userBeingUpdated.getUserid(), 
									userConflict.getLoginid(), 
									userConflict.getName(), 
									Integer.toString(userConflict.getId()), 
									userConflict.getUserid()), 
							userConflict.getId());
        		}
        		
        		// Change the loginid in the update object.
        		userBeingUpdated.setLoginid(new StringBuilder().append('~').append('~').append('~').append('~').append(userBeingUpdated.getId()).toString());
            }
            else {
				// Without a valid registry the fallback has three tildes instead: user 4200 gets
				// "~~~4200".
				userBeingUpdated.setLoginid(new StringBuilder().append('~').append('~').append('~').append(userBeingUpdated.getId()).toString());
            }
        } catch (UserNotFoundException e) {
            // thrown from repository.getUserByLogin if the loginID isn't already in the db
            // do nothing and continue
        }
    }
}
