package com.ibm.ram.repository.security;

import com.ibm.ram.common.emf.SubscriptionFrequency;
import com.ibm.ram.common.util.ClosableIterator;
import com.ibm.ram.common.util.EmptyIterator;
import com.ibm.ram.common.util.UtilitiesCommon;
import com.ibm.ram.internal.common.bundles.AbstractMessages;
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
import com.ibm.ram.repository.core.IRepositoryAccess.RepositoryException;
import com.ibm.ram.repository.core.IRepositoryAccess.UserNotFoundException;
import com.ibm.ram.repository.core.sdo.AddToRootSwitch;
import com.ibm.ram.repository.sdo.BindingType;
import com.ibm.ram.repository.sdo.EmailFormat;
import com.ibm.ram.repository.sdo.Entitlement;
import com.ibm.ram.repository.sdo.RAMDataRoot;
import com.ibm.ram.repository.sdo.RepositoryRole;
import com.ibm.ram.repository.sdo.SDOFactory;
import com.ibm.ram.repository.sdo.User;
import com.ibm.ram.repository.sdo.UserGroup;
import com.ibm.ram.repository.security.CustomUserInformationFactory.CustomGroupInformation;
import com.ibm.ram.repository.security.CustomUserInformationFactory.CustomUserInformation;
import com.ibm.ram.repository.security.CustomUserInformationFactory.CustomUserRegistryException;
import com.ibm.ram.repository.security.CustomUserInformationFactory.FactoryConfigurationDetail;
import com.ibm.ram.repository.security.UserGroupInstance.SynchronizeController;
import com.ibm.ram.repository.security.UserGroupInstance.SyncronizeRunnable;

import java.net.SocketTimeoutException;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;
import java.util.Map;

import javax.naming.CommunicationException;

import org.apache.log4j.Logger;
import org.eclipse.emf.ecore.util.EcoreUtil;

/**
 * The implementation of the custom user information features for the repository
 * 
 */
public class CustomUserInformationManager {

	private static Logger logger = Logger.getLogger(CustomUserInformationManager.class);

	/**
	 * The flag has three states: null means not yet checked. customUserRegistryInfoChanged sets it
	 * back to null.
	 */
	private static Boolean validCustomSettingsFlag;

	/**
	 * Returns whether (and by this the user of this method can be assured) the
	 * custom user information feature can be used.
	 * 
	 * @return whether custom user information is valid.
	 */
	public static synchronized boolean isValidCustomUserInformation() {
		if (validCustomSettingsFlag == null) {
			// The flag is set to false first, so every early exit caches an invalid result. That
			// result stays until customUserRegistryInfoChanged clears it.
			validCustomSettingsFlag = Boolean.FALSE;
			if (ConfigurationManager.getInstance().getBooleanProperty("com.ibm.ram.custom.user.on")) {
				CustomUserInformationFactory userInfoFactory = CustomUserInformationManager.getCustomUserFactory();
				// getCustomUserFactory can return an instance whose validation failed. That case
				// shows only in configErrorMessage.
				if (userInfoFactory != null && getConfigErrorMessage() == null) {
					String adminID = ConfigurationManager.getInstance()
							.getProperty("com.ibm.ram.custom.admin.id");
					if (!UtilitiesCommon.isEmptyString(adminID)) {
						try {
							CustomUserInformation user = userInfoFactory.getUserInfoByRemoteUserID(adminID);
							if (user != null && user.getUid() != null) {
								validCustomSettingsFlag = Boolean.TRUE;
							} else {
								logger.warn("CustomUserInformation is empty.");
								configErrorMessage = new StoredMessage(CoreMessages.class).addMessage(
										"user_information_factory_invalid_admin", new Object[] {}).getStoredMessage();
							}
						} catch (CustomUserRegistryException e) {
							logger.warn("Error contacting user registry.", e);
							StoredMessage detail = e.getStoredMessage();
							configErrorMessage = new StoredMessage(CoreMessages.class).addMessage(
									"user_information_factory_invalid_registry", new Object[] { detail })
									.getStoredMessage();
						}
					} else {
						logger.warn("Property: com.ibm.ram.custom.admin.id is empty.");
						configErrorMessage = new StoredMessage(CoreMessages.class).addMessage(
								"user_information_factory_invalid_admin", new Object[] {}).getStoredMessage();
					}
				} else {
					logger.warn("CustomUserInformationFactory is null.");
				}
			}
		}

		return validCustomSettingsFlag.booleanValue();
	}

	/**
	 * This method will detect whether the custom user information features are turned on
	 * and the configuration is in error.
	 * 
	 * @return whether an error was detected in the configuration.
	 */
	public static boolean isUserInformationError() {
		if (ConfigurationManager.getInstance().getBooleanProperty("com.ibm.ram.custom.user.on")) {
			if (!isValidCustomUserInformation()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Will update the <code>user</code> using the information contained in the
	 * <code>info</code> parameter. The <code>user</code> will not be saved but
	 * is the returned object.
	 * 
	 * @param user
	 *            the user that will be updated.
	 * @param info
	 *            the information about the user.
	 * @return the updated user.
	 */
	public static IUserUpdate updateUser(IUserUpdate user, CustomUserInformation info) {
		if (info != null) {
			boolean changedID = false;
			// When the registry supplies a uid, user must also implement IInternalUserUpdate. The
			// uid is set before the loginID, because the loginID fallback below is built from it.
			if (info.isSetUid()) {
				((IInternalUserUpdate) user).setUid(info.getUid());
				changedID = true;
			}

			if (info.isSetLoginid()) {
				if (!UtilitiesCommon.isEmptyString(info.getLoginid())) {
					user.setLoginid(info.getLoginid());
				} else {
					// An empty loginID from the registry becomes "~" plus the uid; for example,
					// uid "u42" gives "~u42".
					user.setLoginid("~" + user.getUid());
				}
			} else if (changedID) {
				// A new uid without a registry loginID also resets the loginID, so a loginID built
				// from the old uid does not remain.
				user.setLoginid("~" + user.getUid());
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
			if (info.isSetLocale()) {
				// A null locale is treated as empty text, and the supported locale chosen for it
				// is stored.
				String l = (info.getLocale() == null) ? "" : info.getLocale(); //$NON-NLS-1$
				l = l.trim();
				Locale locale = AbstractMessages.getSupportedLocale(l);
				if (logger.isInfoEnabled()) {
					// Log when the requested language is not supported
					Locale reqLocale = AbstractMessages.getAsLocale(l);
					if (reqLocale != null) {
						if (!reqLocale.getLanguage().equals(locale.getLanguage())) {
							logger.info("Unsupported Locale: [" + user.getLoginid() + "] \"" + l //$NON-NLS-1$//$NON-NLS-2$
									+ "\", using: \"" + locale.getLanguage() + "\""); //$NON-NLS-1$//$NON-NLS-2$
						}
					}
				}
				PreferenceManager.setLocale(user, locale);
			}
		}
		return user;
	}

	/**
	 * Only fields that differ are changed, so unchanged users add nothing to the logged root.
	 * Changed preferences are appended to userPrefs for the caller to save.
	 */
	private static void updateUser(User user, CustomUserInformation info, List<IRepositoryAccess.UserPreference> userPrefs,
			IRepositoryAccess rep) {
		boolean changedID = false;
		if (info.isSetUid() && !UtilitiesCommon.objectsEqual(user.getUserid(), info.getUid())) {
			changedID = true;
			user.setUserid(info.getUid());
		}

		if (info.isSetLoginid()) {
			String lid = info.getLoginid();
			if (UtilitiesCommon.isEmptyString(lid)) {
				lid = "~" + user.getUserid();
			}
			if (!UtilitiesCommon.objectsEqual(user.getLoginid(), lid)) {
				user.setLoginid(lid);
			}
		} else if (changedID) {
			String lid = "~" + user.getUserid();
			if (!UtilitiesCommon.objectsEqual(user.getLoginid(), lid)) {
				user.setLoginid(lid);
			}
		}
		if (info.isSetDisplayName() && !UtilitiesCommon.objectsEqual(info.getDisplayName(), user.getName())) {
			user.setName(info.getDisplayName());
		}
		if (info.isSetEmail() && !UtilitiesCommon.objectsEqual(info.getEmail(), user.getEmail())) {
			user.setEmail(info.getEmail());
		}
		if (info.isSetPhone() && !UtilitiesCommon.objectsEqual(info.getPhone(), user.getPhone())) {
			user.setPhone(info.getPhone());
		}
		// A blank image URL never clears the stored image preference.
		if (info.isSetImageURL() && !UtilitiesCommon.isEmptyStringTrimmed(info.getImageURL())) {
			// 7 is the user image preference
			IRepositoryAccess.UserPreference up = rep.getUserPreference(user, 7);
			if (!UtilitiesCommon.objectsEqual(info.getImageURL(), up.getStringData())) {
				up.setStringData(info.getImageURL());
				userPrefs.add(up);
			}
		}
		if (info.isSetLocale()) {
			String l = (info.getLocale() == null) ? "" : info.getLocale(); //$NON-NLS-1$
			l = l.trim();
			Locale locale = AbstractMessages.getSupportedLocale(l);
			if (logger.isInfoEnabled()) {
				// Log when the requested language is not supported
				Locale reqLocale = AbstractMessages.getAsLocale(l);
				if (reqLocale != null) {
					if (!reqLocale.getLanguage().equals(locale.getLanguage())) {
						logger.info("Unsupported Locale: [" + user.getLoginid() + "] \"" + l //$NON-NLS-1$//$NON-NLS-2$
								+ "\", using: \"" + locale.getLanguage() + "\""); //$NON-NLS-1$//$NON-NLS-2$
					}
				}
			}
			// 8 is the locale preference
			IRepositoryAccess.UserPreference up = rep.getUserPreference(user, 8);
			// The locale is stored in the supported locale's text form, not as the registry's raw
			// value.
			l = locale.toString();
			if (!UtilitiesCommon.objectsEqual(l, up.getStringData())) {
				up.setStringData(l);
				userPrefs.add(up);
			}
		}
	}

	/**
	 * This is registry information for a user the registry no longer returns. It keeps the uid and
	 * email and marks the display name.
	 */
	private static class NotFoundCustomUserInfo extends CustomUserInformation {
		private final int dbid;

		public NotFoundCustomUserInfo(User user) {
			this(user, user.getUserid());
		}

		protected NotFoundCustomUserInfo(User user, String userid) {
			super(userid);
			dbid = user.getId();
			final String NOT_FOUND_PREFIX = "(Not found) ";
			final String NOT_FOUND_SUFFIX = " (Not found)";
			// "(Not found) Ann" and "Ann" both become "Ann (Not found)". A name that already ends
			// in " (Not found)" and has no prefix leaves the display name unset, so the name is
			// not changed.
			String name = user.getName();
			if (name != null) {
				if (name.startsWith(NOT_FOUND_PREFIX)) {
					name = name.substring(NOT_FOUND_PREFIX.length());
					if (name.endsWith(NOT_FOUND_SUFFIX)) {
						setDisplayName(name);
					} else {
						setDisplayName(name + NOT_FOUND_SUFFIX);
					}
				} else if (!name.endsWith(NOT_FOUND_SUFFIX)) {
					setDisplayName(name + NOT_FOUND_SUFFIX);
				}
			} else {
				// A null name becomes " (Not found)".
				setDisplayName(" (Not found)");
			}
			setEmail(user.getEmail());
		}

		public int getDBID() {
			return dbid;
		}

		public String getDisplayUid() {
			return getUid();
		}
	}

	/**
	 * This archives a user: its uid and loginID become "~~" plus the database id, so id 1234 gives
	 * "~~1234". The old userid is kept only for the not-found warning.
	 */
	private static class ArchiveCustomUserInfo extends NotFoundCustomUserInfo {
		private final String displayUID;

		public ArchiveCustomUserInfo(User user) {
			super(user, "~~" + user.getId());
			displayUID = user.getUserid();
			setLoginid(getUid());
		}

		@Override
		public String getDisplayUid() {
			return displayUID;
		}
	}

	/**
	 * This is the number of users per save call. It is also the interval for marking job progress.
	 */
	static private int UPDATE_BATCH_SIZE = 500;

	/**
	 * This method will update all registered RAM repository users using the custom
	 * users information.
	 * 
	 * @param originUser
	 *            the source of the request.
	 * @param job
	 *            the current job for this action, or <code>null</code> when an administrator
	 *            runs it at once (as for the user groups).
	 * @throws JobCollisionDetectedException
	 *             if this operation should not perform
	 */
	public static void updateAllRAMUserInformation(IUser originUser, Job job)
			throws IRepositoryAccess.JobCollisionDetectedException {
		// The caller must be a console administrator before any registry or repository work
		// starts.
		originUser.assertEntitled(SecurityManager.getManager().getConsoleGroup(), Entitlement.ADMIN_LITERAL);
		if (isValidCustomUserInformation()) {
			CustomUserInformationFactory factory = getCustomUserFactory();
			// Every startSharing is paired with the stopSharing in the outer finally block.
			factory.startSharing();
			try {
				IRepositoryAccess ramSchema = IRepositoryAccess.FACTORY.getInstance();
				ClosableIterator<IRepositoryAccess.UserQueryResult> users;
				users = ramSchema.getUsers();
				// Database id of the last user read; the query restarts after it.
				int lastProcessed = Integer.MIN_VALUE;
				int searchBatch = ConfigurationManager.getInstance().getSearchBatchSize();
				RAMDataRoot userRoot = ramSchema.createEmptyDataRoot();
				stopLogging(userRoot);
				List<CustomUserInformation> userInfos = new java.util.ArrayList<CustomUserInformation>(UPDATE_BATCH_SIZE);
				List<IRepositoryAccess.UserPreference> userPrefs = new java.util.ArrayList<IRepositoryAccess.UserPreference>(
						UPDATE_BATCH_SIZE);
				/*
				 * Map uses insertion order to preserve the order of the users
				 * when updating but is quickly accessed through userID look ups
				 * to handle the userID search. This map contains the loaded
				 * user data of the current batch. When the registry information
				 * is returned, it is attached to the matching entry.
				 */
				class SearchResult {
					final User usersdo;
					CustomUserInformation cui;

					SearchResult(User usersdo) {
						this.usersdo = usersdo;
					}
				}
				// The map is keyed by userid, so a second user with the same userid replaces the
				// first in this batch.
				Map<String, SearchResult> searchResults = new LinkedHashMap<String, SearchResult>(searchBatch);
				List<User> fixupArchive = new ArrayList<User>();

				ClosableIterator<CustomUserInformation> cuiItr = null;
				boolean failed = true;
				int ucount = 0;
				try {
					// Set when the user query has to be reopened after the last
					// processed user.
					boolean restartQuery = false;
					while (true) {
						// A pending restart keeps the loop going even when the old query has no
						// more rows.
						if (!restartQuery && !users.hasNext()) {
							break;
						}
						if (restartQuery) {
							users.close();
							// The query resumes after the last user read, so no user is read
							// twice, including one placed in the batch just before the break.
							users = ramSchema.getUsers(lastProcessed + 1);
							restartQuery = false;
						}
						// Reset the map for next batch load.
						searchResults.clear();
						fixupArchive.clear();
						// Archived users count toward the batch limit too. The batch can stop
						// short of searchBatch when the query ends or a restart is needed.
						Iterator<SearchResult> resultIterator;
						// This fill the searchResults map with RAM Repository
						// USER objects where the key to the map is the userids.
						// It is possible that this will be filled with less the
						// searchBatch because many RAM Repository USERs are
						// archived.
						fillBatch: while (searchResults.size() + fixupArchive.size() < searchBatch && users.hasNext()) {
							ucount++;
							// Progress is first marked after 500 users, then every 499, because
							// the counter restarts at 1.
							if (ucount >= UPDATE_BATCH_SIZE && job != null) {
								job.markProgressing();
								ucount = 1;
							}
							IRepositoryAccess.UserQueryResult user = users.next();
							// Users with a database id below 1000 are never synchronized, but they
							// still count toward lastProcessed.
							lastProcessed = user.getUserDBId();
							/*
							 * We leave low users IDs untouched to allow such
							 * test users to exists that more closely represent
							 * the real registry.
							 */
							if (lastProcessed < 1000) {
								continue;
							}
							// LoginIDs that start with "~~" mark archived users and hold "~~" plus
							// the database id, for example "~~1234". LoginIDs with a "~~~" or
							// "~~~~" prefix are replacement loginIDs from earlier conflicts, and
							// those users are still looked up in the registry.
							String linID = user.getLoginID();
							String uid = user.getUserId();
							/*
							 * The following "if" checks whether the user is
							 * archived and, if so, is <b>not</b> one of the
							 * special "not found" users.
							 */
							if (linID != null && linID.startsWith("~~") && !linID.startsWith("~~~")) {
								String archiveID = "~~" + user.getUserDBId();
								if (linID.trim().equals(archiveID)) {
									/*
									 * The archiveID was set and matches our
									 * DBID. Therefore, if an Archived
									 * userID, is it an archived "not found"
									 * or a new archived?
									 */
									if (user.getUserId() != null && user.getUserId().trim().equals(archiveID)) {
										try {
											String username = user.getName();
											if (username.endsWith(" (Not found)")
													&& !username.startsWith("(Not found) ")) {
												/*
												 * The user name had the
												 * "(Not found)" suffix but
												 * not the prefix, thus it
												 * is an old "Not Found"
												 * user.
												 */
												continue;
											}
											/*
											 * The user name did not
											 * contain the suffix or did
											 * contain the prefix, thus
											 * this is a Not Found user
											 * that we need to add back
											 * to the mix.
											 */
											fixupArchive.add(user.getUser());
											continue;
										} catch (RepositoryException e) {
											if (e.getCause() instanceof SQLException) {
												SQLException se = (SQLException) e.getCause();
												// The code treats error -4220 as unreadable column
												// data, as the log message says. A placeholder built
												// only from the query's columns stands in for the
												// row, and the query is reopened just after this id.
												if (se.getErrorCode() == -4220) {
													logger.error("User dbid="
															+ lastProcessed
															+ " (loginid="
															+ linID
															+ ") has an invalid UTF-8 data in one of the columns. Will try to re-process it.");
													User u = SDOFactory.eINSTANCE.createUser();
													u.setId(lastProcessed);
													u.setName("?");
													u.setUserid(uid);
													u.setLoginid(linID);
													// The placeholder still goes through the registry
													// lookup. Its name "?" becomes "? (Not found)" if
													// the registry lacks the uid.
													searchResults.put(uid, new SearchResult(u));
													users.close();
													restartQuery = true;
													break fillBatch;
												}
											}
											throw e;
										}
									}
									/*
									 * The archive ID matches the DBID
									 * but the userID did not, thus this
									 * is a new Not found user that
									 * needs to added back to the mix.
									 */
									fixupArchive.add(user.getUser());
									continue;
								}
							}
							/*
							 * The loginID was not reset thus we continue to
							 * allow this user to be query from the registry.
							 */
							try {
								searchResults.put(user.getUserId(), new SearchResult(user.getUser()));
							} catch (RepositoryException e) {
								SQLException se;
								if (!(e.getCause() instanceof SQLException)
										|| (se = (SQLException) e.getCause()).getErrorCode() != -4220) {
									throw e;
								}
								logger.error("User dbid=" + lastProcessed + " (loginid=" + linID
										+ ") has an invalid UTF-8 data in one of the columns. Will try to re-process it.");
								User u = SDOFactory.eINSTANCE.createUser();
								u.setId(lastProcessed);
								u.setUserid(uid);
								u.setLoginid(linID);
								// This placeholder has no name. If the registry lacks the uid, it
								// becomes the display name " (Not found)".
								searchResults.put(uid, new SearchResult(u));
								users.close();
								restartQuery = true;
								break fillBatch;
							}
						}
						try {
							cuiItr = factory.getUserInfoByUIDs(searchResults.keySet());
						} catch (CustomUserRegistryException e) {
							// There is one retry, and only for a socket timeout inside a
							// CommunicationException; the sharing session is restarted first. Any
							// other registry failure, or a second failure, ends the run.
							if (e.getCause() instanceof CommunicationException) {
								if (((CommunicationException) e.getCause()).getRootCause() instanceof SocketTimeoutException) {
									factory.stopSharing();
									factory.startSharing();
									cuiItr = factory.getUserInfoByUIDs(searchResults.keySet());
								} else {
									throw e;
								}
							} else {
								throw e;
							}
						}
						// Registry entries are matched back to users by uid. An unmatched entry is
						// only logged.
						for (CustomUserInformation cui : cuiItr) {
							SearchResult sr = searchResults.get(cui.getUid());
							if (sr != null) {
								sr.cui = cui;
							} else {
								logger.warn("A registry search for a userid returned an invalid userid. This should not happend. Returned userid="
										+ cui.getUid());
							}
						}
						cuiItr.close();
						cuiItr = null;
						resultIterator = searchResults.values().iterator();
						while (resultIterator.hasNext()) {
							SearchResult sr = resultIterator.next();
							if (sr.cui != null) {
								userRoot.getUsers().add(sr.usersdo);
								userInfos.add(sr.cui);
								// doUpdates empties userRoot, userInfos and userPrefs, so the next
								// user starts a new save batch.
								if (userInfos.size() >= UPDATE_BATCH_SIZE) {
									// A userID/loginID conflict requires the
									// user query to be reopened.
									restartQuery |= doUpdates(userRoot, userInfos, userPrefs, ramSchema);
								}
							} else {
								// A user already named "... (Not found)" is left unchanged while
								// the registry still lacks it.
								if (sr.usersdo.getName() != null && sr.usersdo.getName().endsWith(" (Not found)")) {
									continue;
								}
								userRoot.getUsers().add(sr.usersdo);
								userInfos.add(new NotFoundCustomUserInfo(sr.usersdo));
								if (userInfos.size() >= UPDATE_BATCH_SIZE) {
									// A userID/loginID conflict requires the
									// user query to be reopened.
									restartQuery |= doUpdates(userRoot, userInfos, userPrefs, ramSchema);
								}
							}
						}
						Iterator<User> archiveIterator = fixupArchive.iterator();
						while (archiveIterator.hasNext()) {
							User u = archiveIterator.next();
							userRoot.getUsers().add(u);
							// An archived user whose userid does not yet start with "~~" gets uid
							// and loginID "~~" plus its id. The others only get the not-found
							// name.
							if (!u.getUserid().startsWith("~~")) {
								userInfos.add(new ArchiveCustomUserInfo(u));
							} else {
								userInfos.add(new NotFoundCustomUserInfo(u));
							}
							if (userInfos.size() >= UPDATE_BATCH_SIZE) {
								// A userID/loginID conflict requires the user
								// query to be reopened.
								restartQuery |= doUpdates(userRoot, userInfos, userPrefs, ramSchema);
							}
						}
					}
					failed = false;
				} finally {
					users.close();
					if (cuiItr != null) {
						cuiItr.close();
					}
					try {
						// The last partial batch is saved here, whether the run succeeded or
						// failed. When the run already failed, an error from this save is only
						// logged, so the original exception propagates.
						if (userInfos.size() > 0) {
							doUpdates(userRoot, userInfos, userPrefs, ramSchema);
						}
					} catch (RuntimeException runtimeError) {
						if (!failed) {
							throw runtimeError;
						} else {
							logger.error("Error closing user information synchronization while processing an error.",
									runtimeError);
						}
					} catch (Error error) {
						if (!failed) {
							throw error;
						} else {
							logger.error("Error closing user information synchronization while processing an error.",
									error);
						}
					}
				}
			} catch (JobCollisionDetectedException e) {
				// Clearing job keeps the finally block from marking progress on a job that has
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

	/*
	 * This actually performs the updates. It will perform the updates, handle
	 * collisions and detect userID and loginID conflicts of new users.
	 * 
	 * Returns whether there was an duplicate user conflict on userID or
	 * loginID that let to the updates to be abandoned.
	 */
	private static boolean doUpdates(RAMDataRoot userRoot, List<CustomUserInformation> userInfos,
			List<IRepositoryAccess.UserPreference> userPrefs, IRepositoryAccess repo) {
		boolean restartQuery = false;
		List<User> users = userRoot.getUsers();
		// The copies are taken before logging starts, so a retry can restart from the users as
		// they were read, without any changes from a failed attempt. users and userInfos must be
		// the same size and in the same order, because entries are paired by index.
		List<User> retryUsers = (List<User>) EcoreUtil.copyAll(users);
		startLogging(userRoot);
		boolean updated = false;
		try {
			ListIterator<User> userItr = users.listIterator();
			while (userItr.hasNext()) {
				User u = userItr.next();
				updateUser(u, userInfos.get(userItr.previousIndex()), userPrefs, repo);
			}
			// The whole batch is saved in one call. Only a userID or loginID clash makes it fall
			// back to saving one user at a time, and that clash also makes the caller reopen its
			// user query.
			try {
				// Try to get everything saved.
				repo.applyUserChanges(userRoot,
						userPrefs.toArray(new IRepositoryAccess.UserPreference[userPrefs.size()]));
				updated = true;
			} catch (IRepositoryAccess.EntryAlreadyExistsException e) {
				/*
				 * On entry here, is either a userid or loginid conflict. We
				 * must step slowly through the user list so we can perform
				 * updates that won't cause the EntryAlreadyExistsException
				 * exception to occur.
				 */
				restartQuery = true;
				/*
				 * Reset the root to fresh copies of the users since we have to
				 * do individual user updates.
				 */
				stopLogging(userRoot);
				userRoot.getUsers().clear();
				userRoot.getUsers().addAll((List<User>) EcoreUtil.copyAll(retryUsers));
				userPrefs.clear();

				startLogging(userRoot);
				userItr = users.listIterator();
				boolean backedUp = false;
				String uOldLoginid = null;
				while (userItr.hasNext()) {
					User u = userItr.next();
					uOldLoginid = u.getLoginid();
					// refill the user preferences since must be cleared each
					// time.
					userPrefs.clear();
					updateUser(u, userInfos.get(userItr.previousIndex()), userPrefs, repo);
					try {
						if (userPrefs.isEmpty()) {
							// Without preferences only the data root changes
							// are applied.
							repo.applyResourceGroupChanges(userRoot);
						} else {
							repo.applyUserChanges(userRoot,
									userPrefs.toArray(new IRepositoryAccess.UserPreference[userPrefs.size()]));
						}
						backedUp = false;
					} catch (CollisionDetectedException collision) {
						// A collided user is skipped and is not retried.
						logger.warn("Collision detecting in updating user " + u.getId() + ". It will be skipped.");
						stopLogging(userRoot);
						startLogging(userRoot);
						backedUp = false;
					} catch (EntryAlreadyExistsException entryExists) {
						/*
						 * First, the conflicting user needs to be found (and
						 * loaded.) We need to know whether that user is an
						 * archived or old "not found" user, since the steps we
						 * take depend on its state, and we need its state if we
						 * update its loginID.
						 */
						stopLogging(userRoot);
						// Logging on the batch root is off while the holder is loaded and saved
						// through its own data root, so those changes are not recorded against
						// this batch. The finally block turns it back on.
						try {
							User ulid = repo.getUserByLogin(u.getLoginid());
							boolean retried = backedUp;
							backedUp = false;
							// There are three cases, decided by database id. A lower holder keeps
							// its loginID unless it is a "not found" user. A higher holder is
							// always moved aside. An equal id means the user clashes with its own
							// stored row.
							if (ulid.getId() < u.getId()) {
								// The conflict in this case is with a lower
								// valued user.
								if (ulid.getName() != null && ulid.getName().endsWith(" (Not found)")) {
									/*
									 * Either the userID changed or an new user
									 * was added that was once an old user that
									 * disappeared.
									 */
									ulid.setLoginid("~~~" + ulid.getId());
									try {
										// This user must be updated separately.
										repo.applyUserChanges(repo.getRAMDataRoot(ulid));
										// The user has fixed so we are free to
										// continue.
										backedUp = true;
									} catch (CollisionDetectedException clash) {
										// This means that we will have to skip
										// this user. There is really not much
										// we can do from here.
										logger.warn(
												"Shouldn't occur. Updating user "
														+ ulid.getId()
														+ ". Must skip processing of Userid is "
														+ u.getUserid()
														+ " and email is "
														+ u.getEmail(), clash);
									}
								} else {
									/*
									 * The lower user keeps its loginID, so this
									 * user gets a replacement loginID.
									 */
									String newloginid = "~~~" + u.getId();
									// The warning is skipped when the user already had its
									// replacement loginID, so a repeated run does not warn again.
									if (newloginid.equals(uOldLoginid) == false) {
										logger.warn("Can't change loginid of "
												+ u.getId()
												+ " to "
												+ u.getLoginid()
												+ " because login id is already registered. Userid is "
												+ u.getUserid()
												+ " and email is " + u.getEmail());
									}
									CustomUserInformation conflict = userInfos.get(userItr.previousIndex());
									// The replacement loginID is written into the registry
									// information, not into the user, so it survives the fresh
									// copy that the retry loads. For example, user 2001 gets
									// "~~~2001".
									conflict.setLoginid(newloginid);
									backedUp = true;
								}

							} else if (ulid.getId() > u.getId()) {
								/*
								 * We are changing the loginID of this user to a
								 * value held by a higher numbered user, so that
								 * user's loginID is moved out of the way.
								 */
								String newName = null;
								String newloginid;
								// A holder that is a "not found" user gets "~~~" plus its id, and
								// its name is normalized: "(Not found) Ann" becomes "Ann (Not
								// found)". Any other holder gets "~~~~" plus its id, for example
								// "~~~~2500".
								if (ulid.getName() != null
										&& (ulid.getName().endsWith(" (Not found)") || ulid.getName().startsWith(
												"(Not found) "))) {
									if (ulid.getName().startsWith("(Not found) ")) {
										newName = ulid.getName().substring("(Not found) ".length()) + " (Not found)";
									}
									newloginid = "~~~" + ulid.getId();
								} else {
									newloginid = "~~~~" + ulid.getId();
								}
								// The batch is in ascending id order, so only a holder whose id is
								// at most the last user's id can also be in this batch. Its copy
								// there must get the same loginID, or saving that copy later would
								// bring the old loginID back.
								if (ulid.getId() <= users.get(users.size() - 1).getId()) {
									ListIterator<User> lupItr = users.listIterator(users.size());
									// The user we are conflicting with may be
									// later in our current working set. If so,
									// update it there too.
									//
									// We reverse iterate through the list. This
									// means we have to do all "lt" tests.
									while (lupItr.hasPrevious()) {
										User pu = lupItr.previous();
										// Stop once the current user is reached.
										if (pu == u) {
											break;
										}
										if (pu.getId() == ulid.getId()) {
											if (newName != null) {
												pu.setName(newName);
											}
											pu.setLoginid(newloginid);
											break;
										}
										// The user IDs are always in ascend
										// order so stop looking once we exceed
										// our lower bounds.
										if (pu.getId() < ulid.getId()) {
											break;
										}
									}
								}
								/*
								 * Apply the update of the conflicting user now.
								 */
								try {
									if (newName != null) {
										ulid.setName(newName);
									}
									ulid.setLoginid(newloginid);
									repo.applyUserChanges(repo.getRAMDataRoot(ulid));
									backedUp = true;
								} catch (CollisionDetectedException clash) {
									// This means that we will have to skip this
									// user. There is really not much we can do
									// from here.
									logger.warn("Shouldn't occur. Updating user " + ulid.getId()
											+ ". Must skip processing of Userid is " + u.getUserid() + " and email is "
											+ u.getEmail(), clash);
								}
							} else {
								if (retried == false) {
									backedUp = true;
								} else {
									logger.warn("Can't change loginid of "
											+ u.getId()
											+ " to "
											+ u.getLoginid()
											+ " because of strange error. Bring to support. Userid is "
											+ u.getUserid() + " and email is " + u.getEmail());
								}
							}
						} catch (UserNotFoundException notFound) {
							if (backedUp == false) {
								backedUp = true;
								continue;
							}
							backedUp = false;
							logger.warn("Can't change loginid of " + u.getId() + " to " + u.getLoginid()
									+ " because login is already registered. Userid is " + u.getUserid() + " and email is " + u.getEmail());
						} finally {
							// A retry replaces the current user with a fresh copy from retryUsers
							// and steps the iterator back. The next pass then reapplies its
							// registry information, including any replacement loginID stored in
							// userInfos.
							if (backedUp) {
								// Retry this user from a fresh copy.
								stopLogging(userRoot);
								u = EcoreUtil.copy(retryUsers.get(userItr.previousIndex()));
								userItr.set(u);
								startLogging(userRoot);
								userItr.previous();
							} else {
								startLogging(userRoot);
							}
						}
					}
				}
				updated = true;
			} catch (CollisionDetectedException e) {
				logger.warn("Collision detected in updating all users. This batch of users will not be updated. Updating will continue with the rest.", e);
				restartQuery = true;
			}
		} finally {
			// Warnings for missing users are written only after a successful save. Uids that start
			// with "~~" are already archived and are not reported again.
			stopLogging(userRoot);
			if (updated) {
				/*
				 * Now warn for any user ID that was not found.
				 */
				Iterator<CustomUserInformation> removedItr = userInfos.iterator();
				while (removedItr.hasNext()) {
					CustomUserInformation cui = removedItr.next();
					if (cui instanceof NotFoundCustomUserInfo) {
						NotFoundCustomUserInfo nfui = (NotFoundCustomUserInfo) cui;
						if (nfui.getDisplayUid().startsWith("~~") == false) {
							logger.warn("User with uid \""
									+ nfui.getDisplayUid()
									+ "\" was not found on look up in the custom user registry. Uid may of been changed or no longer exists or this may be a federated registry which is not supported at this time. The user will stay in RAM but may not be able to login. The user database id is "
									+ nfui.getDBID() + ". The user email address is " + nfui.getEmail());
						}
					}
				}
			}
		}
		// The batch lists and the root's users are always emptied for the caller. After a
		// collision the batch is not saved again; only the user query is reopened after the last
		// user read.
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
	 * This method will update a single RAM repository user group using the
	 * information in its registry group.
	 * 
	 * @param user
	 *            the user performing this update, or <code>null</code>.
	 * @param ramGrp
	 *            the RAM repository group.
	 * @param info
	 *            the registry group to synchronize to.
	 * @param job
	 *            the current job for this action.
	 * @return a collection of any warnings that occurred during
	 *         synchronization.
	 * @throws JobCollisionDetectedException
	 *             if this operation should not perform
	 * @throws CollisionDetectedException
	 *             if this update was collided
	 */
	public static Collection<UserSynchronizeWarningException> updateRAMGroup(IUser user, UserGroupInstance ramGrp,
			final CustomGroupInformation info, final Job job) throws JobCollisionDetectedException,
			CollisionDetectedException {
		// A null group or null registry information gives no warnings and no changes.
		if (info != null && ramGrp != null) {
			return ramGrp.synchronize(user, new SyncronizeRunnable() {

				@Override
				public boolean synchronize(SynchronizeController controller) throws CollisionDetectedException {
					ClosableIterator<CustomUserInformation> registryUsers = info.getMembers();
					int progress = 0;
					Job rJob = job;
					try {
						while (registryUsers.hasNext()) {
							CustomUserInformation rInfo = registryUsers.next();
							IUserUpdate userUpdate = controller.containsUser(new UserInformation(rInfo.getUid(),
									rInfo.getLoginid(), rInfo.getEmail(), rInfo.getDisplayName(), rInfo.getPhone(),
									EmailFormat.HTML_LITERAL, SubscriptionFrequency.WEEKLY_LITERAL, false, false, false));
							// Only unregistered users get the registry image
							// (preference 7).
							if (!userUpdate.isRegistered()) {
								userUpdate.setStringPreference(7, rInfo.getImageURL());
							}
							progress++;
							// Job progress is marked every 100 registry members.
							if (progress >= 100) {
								progress = 0;
								if (rJob != null) {
									rJob.markProgressing();
								}
							}

						}
						// Commit the collected changes.
						return true;
					} catch (JobCollisionDetectedException e) {
						rJob = null;
						throw e;
					} finally {
						registryUsers.close();
						if (rJob != null) {
							rJob.markProgressing();
						}
					}
				}
			});
		} else {
			return Collections.emptyList();
		}
	}

	/**
	 * This method will update all RAM repository user groups bound to the
	 * registry using the registry groups information.
	 * 
	 * @param user
	 *            the user performing this update, or <code>null</code>.
	 * @param job
	 *            the current job for this action.
	 * @return a collection of any warnings that occurred during
	 *         synchronization.
	 * @throws JobCollisionDetectedException
	 *             if this operation should cancel immediately
	 */
	public static Collection<UserSynchronizeWarningException> updateAllRAMUserGroups(IUser user, Job job)
			throws JobCollisionDetectedException {
		user.assertEntitled(SecurityManager.getManager().getConsoleGroup(), Entitlement.ADMIN_LITERAL);
		if (isValidCustomUserInformation()) {
			CustomUserInformationFactory factory = getCustomUserFactory();
			List<UserGroup> groups = IRepositoryAccess.FACTORY.getInstance().getUserGroups().getUsergroups();
			factory.startSharing();
			List<UserSynchronizeWarningException> conflicts = new ArrayList<UserSynchronizeWarningException>();
			try {
				for (int i = 0; i < groups.size(); i++) {
					UserGroup g = groups.get(i);
					// Only groups bound to the registry are synchronized.
					if (g.getBindingType() == BindingType.REGISTRY_LITERAL) {
						CustomGroupInformation info = factory.getGroupInfoByID(g.getBindingId());
						// A missing group or a collision is logged and the next group goes on.
						// Only a job collision ends the run.
						try {
							UserGroupInstance gi = SecurityManager.getManager().getUserGroup(g.getId());
							conflicts.addAll(updateRAMGroup(user, gi, info, job));
							gi.update(user);
							if (job != null) {
								job.markProgressing();
							}
						} catch (IRepositoryAccess.UserGroupNotFoundException e) {
							logger.error("User group with id: " + g.getId() + " not found.", e);
						} catch (JobCollisionDetectedException e) {
							job = null;
							throw e;
						} catch (CollisionDetectedException e) {
							logger.error("Collision while updating user group " + g.getId(), e);
						}
					}
				}
				return conflicts;
			} finally {
				factory.stopSharing();
				if (job != null) {
					job.markProgressing();
				}
			}
		} else {
			return Collections.emptyList();
		}
	}

	/**
	 * This clears the cached factory, validity flag and error message, so the next call reloads
	 * the registry settings. If the feature is on, it then makes sure the configured admin exists
	 * with its registry details and holds the console administrator role.
	 */
	public static void customUserRegistryInfoChanged() throws RAMConfigurationException, UserSynchronizeWarningException {
		/* Clear the cached custom user information factory. */
		customeUserInfoFactory = null;
		/* Clear the cached configuration validity. */
		validCustomSettingsFlag = null;
		/* Clear any cached configuration error message. */
		configErrorMessage = null;
		SecurityManager mgr = SecurityManager.getManager();
		try {

			if (!ConfigurationManager.getInstance().getBooleanProperty("com.ibm.ram.custom.user.on")) {
				return;
			}
			Class<? extends CustomUserInformationFactory> cuif = getUserProvidedClass();
			if (cuif == null) {
				String message = CoreMessages.getString("user_information_factory_invalid_class")
						+ ConfigurationManager.getInstance().getProperty("com.ibm.ram.custom.user.info.class");
				throw new RAMConfigurationException(message);
			}
			String adminID = ConfigurationManager.getInstance().getProperty("com.ibm.ram.custom.admin.id");
			// The class check runs first, so a bad class name gets its own message instead of the
			// general admin error.
			if (!isValidCustomUserInformation()) {
				String message = CoreMessages.getString("user_information_factory_invalid_admin_id");
				throw new RAMConfigurationException(message);
			}
			// We should never be null if valid is true.
			CustomUserInformation info = getUserInfoByRemoteUserID(adminID);
			// The repository user is looked up by the registry's uid, not by the configured remote
			// id.
			adminID = info.getUid();
			// Lets try to fill in the user information and update the user.
			IUser admin = SecurityManager.getManager().getUser(adminID);
			// Only an admin who is not yet registered is filled from the registry.
			if (!admin.isRegistered()) {
				updateUser(admin, info);
				try {
					mgr.modifyUser(admin);
				} catch (IRepositoryAccess.CollisionDetectedException e) {
					// just log and continue on.
					logger.error("Collision while updating user.", e);
				}
			}
			if (!admin.isEntitled(mgr.getConsoleGroup(), Entitlement.ADMIN_LITERAL)) {
				// Give the admin user the administrator role of the console.
				RepositoryRole adminRole = null;
				for (Iterator<RepositoryRole> iter = mgr.getConsoleGroup().getRepositoryRoles().iterator(); iter
						.hasNext();) {
					RepositoryRole role = iter.next();
					// The console role with id 0 is taken as the administrator role.
					if (role.getId() == 0) {
						adminRole = role;
						break;
					}
				}
				// The process user is required to update the user to be an
				// administrator.
				IUser processAdmin = mgr.getUser("ram.repositoryprocess");
				admin.addGroupRoles(processAdmin, adminRole);
				try {
					mgr.modifyUser(admin);
				} catch (IRepositoryAccess.CollisionDetectedException e) {
					// just log and continue on.
					logger.error("Collision while updating user.", e);
				}

			}
		} finally {
			// Clear any cache filled by the calls to the Security Manager.
			mgr.clearCache();
		}
	}

	/**
	 * Returns null when the property is unset or the class cannot be loaded, and in that case
	 * records a configuration error message.
	 */
	@SuppressWarnings("unchecked")
	private static Class<? extends CustomUserInformationFactory> getUserProvidedClass() {
		Class<? extends CustomUserInformationFactory> userProvidedClass = null;
		String userClassname = ConfigurationManager.getInstance().getProperty("com.ibm.ram.custom.user.info.class");
		try {
			if (userClassname != null) {
				userProvidedClass = Class.forName(ConfigurationManager
						.getInstance().getProperty("com.ibm.ram.custom.user.info.class")).asSubclass(
						CustomUserInformationFactory.class);
			}
		} catch (ClassNotFoundException e) {
			logger.debug("Class not found", e);
		} catch (NoClassDefFoundError e) {
			logger.debug("Class not found", e);
		} catch (ClassCastException e) {
			logger.warn("A custom user information class was found("
					+ userClassname
					+ "), but it is not a subclass of com.ibm.ram.repository.security.CustomUserInformationFactory");
		}
		if (userProvidedClass == null) {
			configErrorMessage = new StoredMessage(CoreMessages.class).addMessage(
					"user_information_factory_invalid_custom_class", new Object[] { userClassname })
					.getStoredMessage();
		}
		return userProvidedClass;
	}

	private static CustomUserInformationFactory customeUserInfoFactory = null;
	private static StoredMessage configErrorMessage = null;

	/**
	 * Returns a custom user information factory provided by the user if
	 * available.
	 * 
	 * @return a customer user information factory.
	 */
	public static synchronized CustomUserInformationFactory getCustomUserFactory() {

		// The instance is cached before it is configured and validated. An instance that fails
		// validation stays cached, with configErrorMessage set, until
		// customUserRegistryInfoChanged.
		if (customeUserInfoFactory == null) {
			Class<? extends CustomUserInformationFactory> c = getUserProvidedClass();
			if (c != null) {
				try {
					customeUserInfoFactory = (c).newInstance();
					FactoryConfigurationDetail[] config = customeUserInfoFactory.getFactoryConfiguration();
					IUser admin = SecurityManager.getManager().getUser("ram.repositoryprocess");
					ConfigurationManager mgr = ConfigurationManager.getInstance();
					for (int i = 0; i < config.length; i++) {
						// Keys missing from the configuration are created with the factory's
						// default value by the process user. Password keys use
						// SimplePasswordConfiguration.
						if (mgr.getConfiguration(config[i].getKey()) == null) {
							SimpleConfiguration<String> sc;
							if (config[i].isPasswd()) {
								sc = new SimplePasswordConfiguration(config[i].getKey(), config[i].getDefaultValue());
							} else {
								sc = new SimpleConfiguration<String>(config[i].getKey(), config[i].getDefaultValue());
							}
							customeUserInfoFactory.setConfiguration(config[i], sc.getProperty());
							mgr.addConfiguration(admin, sc);
						} else {
							customeUserInfoFactory.setConfiguration(config[i], mgr.getProperty(config[i].getKey()));
						}
					}
					customeUserInfoFactory.validateFactory();
				} catch (CustomUserRegistryException e) {
					configErrorMessage = e.getStoredMessage();
				} catch (InstantiationException e) {
					configErrorMessage = new StoredMessage().addMessageString(e.getLocalizedMessage())
							.getStoredMessage();
				} catch (IllegalAccessException e) {
					configErrorMessage = new StoredMessage().addMessageString(e.getLocalizedMessage())
							.getStoredMessage();
				}
			}
		}
		return customeUserInfoFactory;
	}

	/**
	 * Will return the information about this user as known by their own remote
	 * user ID.
	 * 
	 * @param remoteUserID
	 *            the remote user ID to search for.
	 * @return a <code>CustomUserInformation</code> object with the uid attribute
	 *         set to what should be the UID of this user or
	 *         <code>null</code> if the user ID not known.
	 * @throws CustomUserRegistryException
	 *             if the registry failed to be communicated with correctly.
	 */
	public static CustomUserInformation getUserInfoByRemoteUserID(String remoteUserID)
			throws CustomUserRegistryException {
		// When the registry settings are not valid, the result is null.
		if (isValidCustomUserInformation()) {
			return getCustomUserFactory().getUserInfoByRemoteUserID(remoteUserID);
		}
		return null;
	}

	/**
	 * Will return the information about this user as known by their uid.
	 * 
	 * @param uid
	 *            the uid to search for.
	 * @return the <code>CustomUserInformation</code> object or
	 *         <code>null</code> if the uid was not found.
	 * @throws CustomUserRegistryException
	 *             if the registry failed to be communicated with correctly.
	 */
	public static CustomUserInformation getUserInfoByUID(String uid) throws CustomUserRegistryException {
		if (isValidCustomUserInformation()) {
			return getCustomUserFactory().getUserInfoByUID(uid);
		}
		return null;
	}

	/**
	 * Will return an iterator of all known users that match the terms given.
	 * 
	 * @param terms
	 *            the search terms to use.
	 * @return the closable iterator of known users.
	 * @throws CustomUserRegistryException
	 *             if the registry failed to be communicated with correctly.
	 */
	public static ClosableIterator<CustomUserInformation> searchUsers(String terms) throws CustomUserRegistryException {
		return searchUsers(terms, 0);
	}

	/**
	 * Will return an iterator of all known users that match the terms given
	 * (subject too max return.)
	 * 
	 * @param terms
	 *            the search terms to use.
	 * @param maxReturn
	 *            the maximum number of results to return or <code>0</code> if
	 *            not limited.
	 * @return the closable iterator of known users.
	 * @throws CustomUserRegistryException
	 *             if the registry failed to be communicated with correctly.
	 */
	public static ClosableIterator<CustomUserInformation> searchUsers(String terms, int maxReturn)
			throws CustomUserRegistryException {
		// When the registry settings are not valid, the result is an empty iterator.
		if (isValidCustomUserInformation()) {
			return getCustomUserFactory().searchUsers(terms, maxReturn);
		}
		return EmptyIterator.<CustomUserInformation> emptyIterator();
	}

	/**
	 * Will return an iterator of all known groups that match the terms given.
	 * 
	 * @param terms
	 *            the search terms to use.
	 * @return the closable iterator of known groupss.
	 * @throws CustomUserRegistryException
	 *             if the registry failed to be communicated with correctly.
	 */
	public static ClosableIterator<CustomGroupInformation> searchGroups(String terms)
			throws CustomUserRegistryException {
		return searchGroups(terms, 0);
	}

	/**
	 * Will return an iterator of all known groups that match the terms given
	 * (subject too max return.)
	 * 
	 * @param terms
	 *            the search terms to use.
	 * @param maxReturn
	 *            the maximum number of results to return or <code>0</code> if
	 *            not limited.
	 * @return the closable iterator of known groups.
	 * @throws CustomUserRegistryException
	 *             if the registry failed to be communicated with correctly.
	 */
	public static ClosableIterator<CustomGroupInformation> searchGroups(String terms, int maxReturn)
			throws CustomUserRegistryException {
		if (isValidCustomUserInformation()) {
			return getCustomUserFactory().searchGroups(terms, maxReturn);
		}
		return EmptyIterator.<CustomGroupInformation> emptyIterator();
	}

	public static StoredMessage getConfigErrorMessage() {
		return configErrorMessage;
	}

	/**
	 * Gives the user being updated a replacement loginID when another user already holds its
	 * loginID. If no user holds it, nothing changes.
	 */
	static void processConflictingLoginID(User userBeingUpdated, boolean creatingUser)
			throws UserSynchronizeWarningException {
		/*
		 * Detect which user holds the loginID and give the user being updated
		 * a replacement loginID, unless a new user conflicts with a user that
		 * the registry no longer knows.
		 */
		try {
			User userConflict = IRepositoryAccess.FACTORY.getInstance().getUserByLogin(userBeingUpdated.getLoginid());
			/*
			 * Found the conflicting user. If we are creating a new user then we are
			 * conflicting with the registry user.
			 */
			if (CustomUserInformationManager.isValidCustomUserInformation()) {
				CustomUserInformationFactory factory = CustomUserInformationManager.getCustomUserFactory();
				CustomUserInformation conflictInfo = factory.getUserInfoByUID(userConflict.getUserid());
				// A new user that clashes with a holder the registry no longer knows is rejected,
				// naming the holder's id. Otherwise the user being updated gives way: user 2001
				// becomes "~~~~2001" with a valid registry, or "~~~2001" without one.
				if (conflictInfo == null && creatingUser) {
					throw new UserLoginIDConflictException(MessageFormat.format(
							CoreMessages.getString("user_information_factory_loginid_conflict"),
							userBeingUpdated.getName(), userBeingUpdated.getUserid(), userConflict.getLoginid(),
							userConflict.getName(), Integer.toString(userConflict.getId()), userConflict.getUserid()),
							userConflict.getId());
				}
				// this is a possible conflict with a "Not Found" user.
				userBeingUpdated.setLoginid("~~~~" + userBeingUpdated.getId());
			} else {
				/*
				 * Without a valid registry we swap the loginID here since we
				 * are the "newer" object.
				 */
				userBeingUpdated.setLoginid("~~~" + userBeingUpdated.getId());
			}
		} catch (UserNotFoundException e) {
			// OK, not found so this is a good user ID.
		}
	}
}
