package com.ibm.ram.repository.security;

import com.ibm.ram.common.emf.SubscriptionFrequency;
import com.ibm.ram.common.util.ClosableIterator;
import com.ibm.ram.common.util.EmptyIterator;
import com.ibm.ram.defaultprofile.util.Utilities;
import com.ibm.ram.repository.configuration.ConfigurationManager;
import com.ibm.ram.repository.configuration.RAMConfigurationException;
import com.ibm.ram.repository.configuration.SimpleConfiguration;
import com.ibm.ram.repository.configuration.SimplePasswordConfiguration;
import com.ibm.ram.repository.core.CoreMessages;
import com.ibm.ram.repository.core.IRepositoryAccess;
import com.ibm.ram.repository.core.IRepositoryAccess.CollisionDetectedException;
import com.ibm.ram.repository.core.IRepositoryAccess.UserGroupNotFoundException;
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
import com.ibm.ram.repository.security.CustomUserInformationFactory.FactoryConfigurationDetail;
import com.ibm.ram.repository.security.UserGroupInstance.SyncronizeRunnable;
import com.ibm.ram.repository.security.UserGroupInstance.SynchronizeController;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * This is the manager for defined custom user information. 
 */
public class CustomUserInformationManager {
	
	private static Logger logger = Logger.getLogger(CustomUserInformationManager.class);
	
	/**
	 * Three states: null means not checked yet; otherwise the cached result, kept until
	 * customUserRegistryInfoChanged resets it to null.
	 */
	private static Boolean validCustomSettingsFlag = null;
	
	private static CustomUserInformationFactory customeUserInfoFactory = null;
	
	private static String configErrorMessage = null;
	
	/**
	 * Check that custom settings are set up properly
	 * and that the configured admin can be found.
	 * @return true for valid
	 */
	public static synchronized boolean isValidCustomUserInformation(){
		
		// The check runs once per reset, so later calls return the cached answer even if the
		// configuration has changed since.
		if (validCustomSettingsFlag == null) {

			// we have not valided settings yet
			validCustomSettingsFlag = new Boolean(false);

			// With the feature switched off the result is cached as false and no
			// configErrorMessage is set.
			if (ConfigurationManager.getInstance().getBooleanProperty("com.ibm.ram.custom.user.on")) {

				// the class used for the factory
				CustomUserInformationFactory userInfoFactory = CustomUserInformationManager.getCustomeUserFactory();

				if (userInfoFactory != null) {

					String adminID = ConfigurationManager.getInstance().getProperty("com.ibm.ram.custom.admin.id");
					if (!Utilities.isEmptyString(adminID)) {

						// make sure we can get a user
						CustomUserInformation user = userInfoFactory.getUserInfoByRemoteUserID(adminID);
						// The admin must resolve to a registry entry with a uid, because that uid
						// becomes the RAM user id in customUserRegistryInfoChanged.
						if (user == null || user.getUid() == null) {
							logger.warn("CustomUserInformation is empty.");
							CustomUserInformationManager.configErrorMessage = CoreMessages.getString("user_information_factory_invalid_admin");
						} else {

							// all the pieces are in order
							validCustomSettingsFlag = true;

						}

					} else {
						logger.warn("Property: com.ibm.ram.custom.admin.id is empty.");
						CustomUserInformationManager.configErrorMessage = CoreMessages.getString("user_information_factory_invalid_admin");
					}

				} else {
					logger.warn("CustomUserInformationFactory is null.");
				}

			}

		}
		// else the settings havent changed so return the old flag.
		
		return validCustomSettingsFlag.booleanValue();
	}
	
	/**
	 * Check if there is an error that needs to be shown.
	 * @return true for show error page
	 */
	public static boolean isUserInformationError(){
		// An error is only reported when the feature is switched on; when it is off, invalid
		// settings are not an error.
		if (ConfigurationManager.getInstance().getBooleanProperty("com.ibm.ram.custom.user.on")){
			if (!isValidCustomUserInformation()){
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Updates the given user with the contents of the object.
	 * @param user IUserUpdate
	 * @param info CustomUserInformation info to use to update the user. 
	 * @return updated user
	 */
	public static IUserUpdate updateUser(IUserUpdate user, CustomUserInformationFactory.CustomUserInformation info){
		
		//
		// update uid-userid, add displayname, emailaddress and phone if possible
		//
		if (info != null){
			// Null fields leave the existing user values untouched, so this never clears a value.
			if (info.getUid() != null){
				((IInternalUserUpdate)user).setUid(info.getUid());
			}

			if (info.getDisplayName() != null){
				user.setDefinedName(info.getDisplayName());
			}
			if (info.getEmail() != null){
				user.setEmail(info.getEmail());
			}
			if (info.getPhone() != null){
				user.setPhone(info.getPhone());
			}			
			
			if (info.getImageURL() != null){
				PreferenceManager.setUserImageURL(user, info.getImageURL());
			}
			
		}
		
		return user;
	}
	
	/**
	 * update the user in sdo with what is in CustomUserInformation info
	 * @param user the user to update
	 * @param info data that should be updated
	 * @param userPrefs the collection to add the preferences to to execute an update
	 * @param rep the populated repository
	 */
	private static void updateUser(User user, 
								   CustomUserInformationFactory.CustomUserInformation info,
								   List<IRepositoryAccess.UserPreference> userPrefs,
								   IRepositoryAccess rep){
		
		//
		// update uid-userid, displayname, emailaddress and phone if possible
		//
		if (info.getUid() != null && !Utilities.objectsEqual(user.getUserid(), info.getUid())){
			// Setters run only when the value differs, so an unchanged user leaves no change
			// recorded for applyUserChanges.
			user.setUserid(info.getUid());
		}
		
		if (info.getDisplayName() != null && !Utilities.objectsEqual(info.getDisplayName(), user.getName())){
			user.setName(info.getDisplayName());
		}
		if (info.getEmail() != null && !Utilities.objectsEqual(info.getEmail(), user.getEmail())){
			user.setEmail(info.getEmail());
		}
		if (info.getPhone() != null && !Utilities.objectsEqual(info.getPhone(), user.getPhone())){
			user.setPhone(info.getPhone());
		}
		
		// Unlike the other fields, a blank or whitespace-only image URL is ignored, and the
		// preference is queued only when its value changes.
		if (!Utilities.isEmptyStringTrimmed(info.getImageURL())){
			// 7 is the user image URL preference
			IRepositoryAccess.UserPreference up = rep.getUserPreference(user, 7);
			if (!Utilities.objectsEqual(info.getImageURL(), up.getStringData())){
				up.setStringData(info.getImageURL());
				userPrefs.add(up);
			}
		}
		
	}
	
	/**
	 * Updates a user found by using the remoteUserID with the defined custom user information. 
	 * @param user IUser the user to update.
	 * @param remoteLogin String the remote id the user used to login.
	 * @return IUser the given user, or null if the user is null or the custom settings are not valid. 
	 */
	public static IUser updateUserInformation(IUser user, String remoteLogin){
		
		// Null when the user is null or the settings are invalid; the user is still returned when
		// the registry has no entry for remoteLogin.
		IUser u = null;
		
		if (user != null){
			if (isValidCustomUserInformation()){
				CustomUserInformation userInfo = getCustomeUserFactory().getUserInfoByRemoteUserID(remoteLogin);
				if (userInfo != null){			
					updateUser(user, userInfo);
				}
				u = user;
			}
		}
		return u;
		
	}
	
	/**
	 * Updates the user information for all the RAM users. 
	 * @param originUser IUser the actual user performing the call, must be administrator to perform this action.
	 */
	public static void updateAllRAMUserInformation(IUser originUser){
		// The entitlement check comes before any registry access or batching.
		originUser.assertEntitled(SecurityManager.getManager().getConsoleGroup(), Entitlement.ADMIN_LITERAL);
		if (isValidCustomUserInformation()){
			CustomUserInformationFactory factory = getCustomeUserFactory();
		
			// signal to the CustomUserInformationFactory that many requests are going to
			// be made and it can open and keep a connection until stopSharing is called.
			factory.startSharing();
			// stopSharing runs in the finally, so the shared connection is released even if
			// iterating or applying updates throws.
			try {

				IRepositoryAccess ramSchema = IRepositoryAccess.FACTORY.getInstance();		
				final int pageSize = 500;
				ClosableIterator<UserQueryResult> users = ramSchema.getUsers();
				RAMDataRoot userRoot = ramSchema.createEmptyDataRoot();
				// Logging is off while users are added to and cleared from the root; doUpdates
				// turns it on only around the field updates.
				stopLogging(userRoot);
				// userInfos[i] must pair with userRoot.getUsers().get(i). With 1,200 matched users
				// this applies two batches of 500, then 200 in the finally.
				CustomUserInformation[] userInfos = new CustomUserInformation[pageSize];
				List<UserPreference> userPrefs = new ArrayList<UserPreference>(pageSize);
				int upcnt = 0;
				try {
					while (users.hasNext()){
						UserQueryResult user = users.next();
						CustomUserInformation userInfo = factory.getUserInfoByUID(user.getUserId());
						// Users the registry does not know are skipped: they are neither added to
						// the batch nor updated.
						if (userInfo != null){
							// the user obj might not be valid on the next execute
							userRoot.getUsers().add(user.getUser());
							userInfos[upcnt++] = userInfo;
							if (upcnt >= pageSize){
								doUpdates(userRoot, userInfos, upcnt, userPrefs, ramSchema);
								upcnt = 0;
							}			
						}
					}
				} finally {
					// The iterator is closed before the remainder is applied, and that remainder
					// is applied even when the loop throws.
					users.close();
					if (upcnt > 0){
						doUpdates(userRoot, userInfos, upcnt, userPrefs, ramSchema);
					}
				}
			} finally {

				// signal to the CustomUserInformationFactory that the shared was in the
				// loop is no longer needed and the connnection can be released.
				factory.stopSharing();
			}
		}
	}
	
	/**
	 * Requires userRoot to hold exactly uiCnt users in the same order as userInfos. On return the
	 * root, prefs and array are empty, so the next batch starts at index 0.
	 */
	private static void doUpdates(RAMDataRoot userRoot, 
								  CustomUserInformation[] userInfos, 
								  int uiCnt,
								  List<IRepositoryAccess.UserPreference> userPrefs,
								  IRepositoryAccess repo){
		resumeLogging(userRoot);
		for (int i=0;i<uiCnt;i++){
			User u = (User)userRoot.getUsers().get(i);
			updateUser(u, userInfos[i], userPrefs, repo);
		}
		try {
			// On a collision the batch is logged and dropped, but the cleanup below still runs so
			// later batches go ahead.
			repo.applyUserChanges(userRoot, userPrefs.toArray(new IRepositoryAccess.UserPreference[userPrefs.size()]));	
		} catch (CollisionDetectedException e){
			logger.error("Collision detected in updating all users.", e);
		}
		// clear the users
		stopLogging(userRoot);
		userRoot.getUsers().clear();
		userPrefs.clear();
		
		// clear the user info array
		Arrays.fill(userInfos, null);
	}
	
	private static void stopLogging(RAMDataRoot root){
		AddToRootSwitch.stopLogging(root, false);	
	}
	
	private static void resumeLogging(RAMDataRoot root){
		AddToRootSwitch.startLogging(root);
	}
	
	/**
	 * Update a user group's members with custom user information
	 * @param user the user doing the update for the security manager
	 * @param ramGrp existing remote group to synchronize
	 * @param info new remote group information
	 * @throws CollisionDetectedException if an error occurs while deleting users
	 */
	public static void updateRAMGroup(final IUser user, 
									  final UserGroupInstance ramGrp, 
									  final CustomGroupInformation info) throws CollisionDetectedException{
		// If either is null nothing happens and the group's membership is left as it is.
		if (info != null && ramGrp != null){
			ramGrp.synchronize(user, new SyncronizeRunnable(){

				@Override
				public boolean synchronize(SynchronizeController controller) throws CollisionDetectedException {
					ClosableIterator<CustomUserInformation> registryUsers = info.getMembers();
					CustomUserInformation rInfo;
					try {
						while (registryUsers.hasNext()){
							rInfo = registryUsers.next();
							// Members not yet in RAM are given HTML email and weekly
							// subscriptions, with all three flags false.
							IUserUpdate useruodate = controller.containsUser(new UserInformation(rInfo.getUid(),
									  					   											 rInfo.getEmail(), 
		  				  																	 	 rInfo.getDisplayName(), 
		  				  																	 	 rInfo.getPhone(), 
		  				  																	 	 EmailFormat.HTML_LITERAL, 
		  				  																	 	 SubscriptionFrequency.WEEKLY_LITERAL, 
		  				  																	 	 false, 
		  				  																	 	 false,
		  				  																	 	 false));
							if (!useruodate.isRegistered()){
								// only set prop if the user was created because if its up there then we dont know who has modified the prop
								// but if it is not then we know its from this source.
								// 7 is the user image URL preference
								useruodate.setStringPreference(7, rInfo.getImageURL());
							}
							
						}
					} finally {
						registryUsers.close();
					}
					return true;
				}
				
			});
		}
	}
	
	/**
	 * Updates the user group information for all the RAM groups.
	 * @param user IUser the actual user performing the call.
	 */
	public static void updateAllRAMUserGroups(IUser user){
		if (isValidCustomUserInformation()){
			CustomUserInformationFactory factory = getCustomeUserFactory();
			List<UserGroup> groups = IRepositoryAccess.FACTORY.getInstance().getUserGroups().getUsergroups();
			CustomGroupInformation info;
			UserGroup g;
			UserGroupInstance gi;
			
			// signal to the CustomUserInformationFactory that many requests are going to
			// be made and it can open and keep a connection until stopSharing is called.
			factory.startSharing();
			
			try {
			
				for (int i=0;i<groups.size();i++){
					g = (UserGroup)groups.get(i);
					// Only registry-bound groups are synchronized; other groups are not touched.
					if (g.getBindingType() == BindingType.REGISTRY_LITERAL){
						info = factory.getGroupInfoByID(g.getBindingId());
						// Failures are logged per group and the loop moves on to the next one.
						try {
							gi = SecurityManager.getManager().getUserGroup(g.getId());
							updateRAMGroup(user, gi, info);
							// The group is saved only after its members have been synchronized.
							gi.update(user);
						} catch (UserGroupNotFoundException e){
							logger.error("User group with id: " + g.getId() + " not found.", e);
						} catch (CollisionDetectedException e){
							logger.error("Collision while updating user group.", e);
						}
					}
				}
			} finally {
				// signal to the CustomUserInformationFactory that the shared was in the
				// loop is no longer needed and the connnection can be released.
				factory.stopSharing();
			}
		}
	}
	
	/**
	 * Notification that custom user information has changed. This will allow for validation
	 * of the custom settings and updating of the admin user information if needed.
	 * @throws RAMConfigurationException 
	 */
	public static void customUserRegistryInfoChanged() throws RAMConfigurationException{
		// set the values to null which will cause the tests to be redone
		customeUserInfoFactory = null;
		// The factory is cleared as well, so the next call reloads the class and pushes the
		// configuration to it again.
		validCustomSettingsFlag = null;
		configErrorMessage = null;
		
		// test that the admin is properly set up, this can allow the admin to fix the
		// user information and test again without having to start the server.
		if (!ConfigurationManager.getInstance().getBooleanProperty("com.ibm.ram.custom.user.on")){
			return;
		}
		
		// test the class is correctly configured before testing the admin.
		if (getUserProvidedClass() == null){
			// The message ends with the configured class name, which may be null.
			throw new RAMConfigurationException(CoreMessages.getString("user_information_factory_invalid_class")
													+ ConfigurationManager.getInstance().getProperty("com.ibm.ram.custom.user.info.class"));
		}
		
		// the configured admin ID is a remote ID; the uid used in RAM is obtained
		// from the CustomUserInformationFactory (returned by getCustomeUserFactory()).
		String adminID = ConfigurationManager.getInstance().getProperty("com.ibm.ram.custom.admin.id");

		// verify if configured correctly.
		if (!isValidCustomUserInformation()){
			throw new RAMConfigurationException(CoreMessages.getString("user_information_factory_invalid_admin_id"));
		}
		
		// The remote id is swapped for the registry uid before the RAM user is fetched.
		CustomUserInformation info = CustomUserInformationManager.getUserInfoByRemoteUserID(adminID);
		// persist the admin uid
		adminID = info.getUid();
		
		// make sure the role of the admin is set up.
		SecurityManager mgr = SecurityManager.getManager();

		IUser admin = SecurityManager.getManager().getUser(adminID);
		
		// An unregistered admin is filled from the registry and saved, then fetched again so the
		// entitlement check below sees the saved state.
		if (!admin.isRegistered()){
			updateUser(admin, info);
			try {
				mgr.modifyUser(admin);
			} catch (CollisionDetectedException e){
				logger.error("Collision while updating user.", e);
			}
			admin = mgr.getUser(adminID);
		}
		
		if (!admin.isEntitled(mgr.getConsoleGroup(), Entitlement.ADMIN_LITERAL)){
			// we need to add the role.
			//borrow the current admin user
			RepositoryRole adminRole = null;
			Iterator<RepositoryRole> iter = mgr.getConsoleGroup().getRepositoryRoles().iterator();
			while (iter.hasNext()){
				RepositoryRole role = iter.next();
				// role id 0 is the administrator role
				if (role.getId() == 0){
					adminRole = role;
					break;
				}
			}
			
			// The repository process user acts as the grantor of the admin role.
			IUser currentAdmin = mgr.getUser("ram.repositoryprocess");
			admin.addGroupRoles(currentAdmin, new RepositoryRole[] { adminRole });
			try {
				mgr.modifyUser(admin);
			} catch (CollisionDetectedException e){
				logger.error("Collision while updating user.", e);
			}			
		}
	}
	
	/**
	 * @return the configured CustomUserInformationFactory class, or null if it can not be loaded
	 */
	private static Class<? extends CustomUserInformationFactory> getUserProvidedClass(){
		Class<? extends CustomUserInformationFactory> userProvidedClass = null; 
		String userClassname = ConfigurationManager.getInstance().getProperty("com.ibm.ram.custom.user.info.class");
		try {
			if (userClassname != null){
				userProvidedClass = Class.forName(ConfigurationManager.getInstance().getProperty("com.ibm.ram.custom.user.info.class")).asSubclass(CustomUserInformationFactory.class);
			}			
		} catch (ClassNotFoundException e){
			logger.debug("Class not found", e);
		} catch (NoClassDefFoundError e){
			logger.debug("Class not found", e);
		} catch (ClassCastException e){
			logger.warn("A custom user information class was found(" + userClassname 
					+ "), but it is not a subclass of com.ibm.ram.repository.security.CustomUserInformationFactory");
		}
		// Every failure, including an unset property, records a message naming the configured
		// class.
		if (userProvidedClass == null){
			configErrorMessage = MessageFormat.format(CoreMessages.getString("user_information_factory_invalid_custom_class"), 
												                   userClassname);
		}
		return userProvidedClass;
	}
	
	/**
	 * Gets the provided factory if a valid instance of it has been created.
	 * @return CustomUserInformationFactory a subclass of CustomUserInformationFactory or
	 * null if the CustomUserInformationFactory is not set, does not meet the requirements of the 
	 * factory or can not be instantiated.
	 */
	public static synchronized CustomUserInformationFactory getCustomeUserFactory(){
		
		// Created once and cached; only customUserRegistryInfoChanged clears it.
		if (customeUserInfoFactory == null){

			 Class<? extends CustomUserInformationFactory> c = getUserProvidedClass();
			 if (c != null){
				 try {
					// Needs an accessible no-arg constructor; if instantiation fails, the factory
					// stays null and the message is recorded instead.
					customeUserInfoFactory = (CustomUserInformationFactory)c.newInstance();
					
					FactoryConfigurationDetail[] config = customeUserInfoFactory.getFactoryConfiguration();
					
					// the repository process user is used to add any missing configuration
					IUser admin = SecurityManager.getManager().getUser("ram.repositoryprocess");
					
					ConfigurationManager mgr = ConfigurationManager.getInstance();
					
					SimpleConfiguration sc;
					// Every declared key is pushed to the factory: unset keys are stored with
					// their default by the repository process user, set keys pass on their stored
					// value.
					for (int i=0;i<config.length;i++){
						if (mgr.getProperty(config[i].getKey()) == null){
							// not been set, so add it with its default value
							if (config[i].isPasswd()){
								sc = new SimplePasswordConfiguration(config[i].getKey(), config[i].getDefaultValue());
							} else {
								sc = new SimpleConfiguration(config[i].getKey(), config[i].getDefaultValue());
							}
							customeUserInfoFactory.setConfiguration(config[i], sc.getProperty());
							mgr.addConfiguration(admin, sc);
						} else {
							// tell the CustomUserInformationFactory the configuration value
							customeUserInfoFactory.setConfiguration(config[i], mgr.getProperty(config[i].getKey()));
						}						
					}
					 
				 } catch (InstantiationException e) {
					 configErrorMessage = e.getLocalizedMessage();
				 } catch (IllegalAccessException e) {
					 configErrorMessage = e.getLocalizedMessage();
				 }				 
			 }
		}
		return customeUserInfoFactory;
	}
	
	/**
	 * 
	 * @param remoteUserID String the id the user used to sign in. It does not have to 
	 * be the same as the uid.
	 * @return CustomUserInformation or null if not found.
	 */
	public static CustomUserInformation getUserInfoByRemoteUserID(String remoteUserID){
		// Null both when the settings are invalid and when the user is not found.
		if (isValidCustomUserInformation()){
			return (CustomUserInformation)getCustomeUserFactory().getUserInfoByRemoteUserID(remoteUserID);
		} else {
			return null;
		}
	}
	
	/**
	 * Retrieves user information based on their UID.
	 * @param uid String UID to lookup
	 * @return CustomUserInformation for the UID or null if not found.
	 */
	public static CustomUserInformation getUserInfoByUID(String uid){
		if (isValidCustomUserInformation()){
			return (CustomUserInformation)getCustomeUserFactory().getUserInfoByUID(uid);
		} else {
			return null;
		}
	}
	
	/**
	 * Search implementation it should be loose in nature, for example giving it any substring of a uid
	 * or user name should return all the users in that can match.
	 * @param terms String search term that will be used to do a loose match on the user info.
	 * @return ClosableIterator of CustomUserInformation
	 */
	public static ClosableIterator<CustomUserInformation> searchUsers(String terms){
		// Passes 0 as maxReturn; how 0 is treated is left to the factory.
		return searchUsers(terms, 0);
	}
	
	/**
	 * <p>
	 * Search implementation it should be loose in nature, for example giving it any substring of a uid
	 * or user name should return all the users in that can match.
	 * </p><p>
	 * <b>NOTE: caller of searchUsers(String, int) must close the return iterator when finished.</b>
	 * </p><p>
	 * A wildcard search is where a simple client wants to get all users from a given registry 
	 * for example, then the client should call this method with a search term of '*' which 
	 * should return all users with a maximum number of maxReturn results.
	 * </p>
	 * @param terms String search term that will be used to do a loose match on the user info.
	 * @param maxReturn the maximum number of results to return.
	 * @return ClosableIterator of CustomUserInformation
	 */	
	public static ClosableIterator<CustomUserInformation> searchUsers(String terms, int maxReturn){
		if (isValidCustomUserInformation()){
			return getCustomeUserFactory().searchUsers(terms, maxReturn);
		} else {
			// An empty iterator rather than null, so callers can always iterate and close it.
			return EmptyIterator.emptyIterator();
		}
	}
	
	/**
	 * Search implementation, it should be loose in nature, for example giving it any substring of a group name
	 * should return all the groups in that can match.
	 * @param terms String search term that will be used to do a loose match on the group info.
	 * @return ClosableIterator of CustomGroupInformation
	 */	
	public static ClosableIterator<CustomGroupInformation> searchGroups(String terms){
		// Passes 0 as maxReturn; how 0 is treated is left to the factory.
		return searchGroups(terms, 0);
	}
	

	
	/**
	 * <p>
	 * Search implementation, it should be loose in nature, for example giving it any substring of a group name
	 * should return all the groups in that can match.
	 * </p><p>
	 * <b>NOTE: caller of searchGroups(String, int) must close the return iterator when finished.</b>
	 * </p><p>
	 * A wildcard search is where a simple client wants to get all groups from a given registry 
	 * for example, then the client should call this method with a search term of '*' which 
	 * should return all groups with a maximum number of maxReturn results.
	 * </p>
	 * @param terms String search term that will be used to do a loose match on the group info.
	 * @param maxReturn the maximum number of results to return.
	 * @return ClosableIterator of CustomGroupInformation
	 */	
	public static ClosableIterator<CustomGroupInformation> searchGroups(String terms, int maxReturn){
		if (isValidCustomUserInformation()){
			return getCustomeUserFactory().searchGroups(terms, maxReturn);
		} else {
			// An empty iterator rather than null, so callers can always iterate and close it.
			return EmptyIterator.emptyIterator();
		}
		
	}
	
	/**
	 * @return the configErrorMessage
	 */
	public static String getConfigErrorMessage() {
		return configErrorMessage;
	}

}
