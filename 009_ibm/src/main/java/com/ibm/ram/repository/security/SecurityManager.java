package com.ibm.ram.repository.security;

import com.ibm.ram.cache.Cache;
import com.ibm.ram.cache.Cache.CacheMap;
import com.ibm.ram.cache.Cache.CachedMapAlreadyExistsException;
import com.ibm.ram.cache.Cache.ICacheEntry;
import com.ibm.ram.cache.Cache.KeyAlreadyExistsException;
import com.ibm.ram.common.util.ClosableCollectionIterator;
import com.ibm.ram.common.util.ClosableFilterIterator;
import com.ibm.ram.common.util.ClosableIterator;
import com.ibm.ram.common.util.ClosableMultipleIterator;
import com.ibm.ram.common.util.EmptyIterator;
import com.ibm.ram.defaultprofile.Asset;
import com.ibm.ram.defaultprofile.util.Utilities;
import com.ibm.ram.internal.common.util.SearchUtil;
import com.ibm.ram.license.LicenseKey;
import com.ibm.ram.license.LicenseManager;
import com.ibm.ram.repository.assets.CommunityAssetManager;
import com.ibm.ram.repository.assets.IAsset;
import com.ibm.ram.repository.assets.IInternalAsset;
import com.ibm.ram.repository.audit.ActivityManager;
import com.ibm.ram.repository.configuration.ConfigurationManager;
import com.ibm.ram.repository.core.CoreMessages;
import com.ibm.ram.repository.core.CoreUtilities;
import com.ibm.ram.repository.core.IRepositoryAccess;
import com.ibm.ram.repository.core.IRepositoryAccess.AssetAlreadyExistsException;
import com.ibm.ram.repository.core.IRepositoryAccess.AssetNotFoundException;
import com.ibm.ram.repository.core.IRepositoryAccess.CollisionDetectedException;
import com.ibm.ram.repository.core.IRepositoryAccess.DeadlockException;
import com.ibm.ram.repository.core.IRepositoryAccess.ResourceGroupNotFoundException;
import com.ibm.ram.repository.core.IRepositoryAccess.RoleNotFoundException;
import com.ibm.ram.repository.core.IRepositoryAccess.UserGroupNotFoundException;
import com.ibm.ram.repository.core.IRepositoryAccess.UserNotFoundException;
import com.ibm.ram.repository.core.IRepositoryAccess.UserQueryResult;
import com.ibm.ram.repository.core.RepositorySessionHandler;
import com.ibm.ram.repository.core.sdo.AddToRootSwitch;
import com.ibm.ram.repository.lifecycle.LifecycleManager;
import com.ibm.ram.repository.sdo.AbstractRoleTest;
import com.ibm.ram.repository.sdo.AssetRelationshipTest;
import com.ibm.ram.repository.sdo.Asset_sdo;
import com.ibm.ram.repository.sdo.Entitlement;
import com.ibm.ram.repository.sdo.GroupUserRole;
import com.ibm.ram.repository.sdo.RAMDataRoot;
import com.ibm.ram.repository.sdo.ReposRoleEntitlement;
import com.ibm.ram.repository.sdo.RepositoryRole;
import com.ibm.ram.repository.sdo.ResourceGroup;
import com.ibm.ram.repository.sdo.RoleTestUtility;
import com.ibm.ram.repository.sdo.SDOFactory;
import com.ibm.ram.repository.sdo.User;
import com.ibm.ram.repository.sdo.UserGroup;
import com.ibm.ram.repository.sdo.UserGroupRelationship;
import com.ibm.ram.repository.sdo.UserGroup_Role;
import com.ibm.ram.repository.sdo.UserGroup_User;
import com.ibm.ram.repository.sdo.UserRelationship;
import com.ibm.ram.repository.security.CustomUserInformationFactory.CustomUserInformation;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.RandomAccess;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.log4j.Logger;
import org.eclipse.emf.ecore.util.EcoreUtil;

/**
 * Handles users and registration of users. Entitlement checking for an IUser
 * instance is done through IUser.
 */
public class SecurityManager
{
  public static final int ID_CONSOLE_GROUP = 0;

  public static final int ID_REPOSITORY_RESOURCES_GROUP = 1;

  
  
  public static final int CONSOLE_GROUP_ADMIN_ROLE_ID = 0;

  public static final int ANYUSER_ID = 0;

  public static final int REGISTEREDUSER_ID = 1;

  public static final String MASTERADMIN_USER_ID = "admin";

  public static final String REPOSITORYPROCESS_USER_ID = "ram.repositoryprocess";

  public static final int SUBMITTED_STATE_ID = 1;

  public static final int APPROVED_STATE_ID = 5;

  private volatile ResourceGroup consoleGroup;

  private IUser repository_ANYUSER = null;

  private IUser repository_REGISTEREDUSER = null;

  private IUser repository_PROCESS_ADMIN = null;
  
  /**
   * Ids 0 and 1 are the console and repository resources groups.
   */
  public static boolean isRepositoryCommunity(int communityid)
  {
    switch (communityid)
    {

      case ID_CONSOLE_GROUP:
      case ID_REPOSITORY_RESOURCES_GROUP:
        return true;

      default:
        return false;
    }
  }

  /**
   * Checks if {@code community} represents a system community in which use
   * should not be allowed to modify role, users, grant access to assets, etc
   * and scanning of any type should not occur. This will depend on the mode the
   * system is running in.
   * 
   * @return true if {@code community} represents System community, false if not
   *         or if admin mode.
   */
  public static boolean isSystemCommunity(ResourceGroup community)
  {
    // Communities with ids 0 to 99 are system communities. When
    // CoreUtilities.CAN_MODIFY_SYSTEM_STUFF is set, none is.
    if(!CoreUtilities.CAN_MODIFY_SYSTEM_STUFF)
      return community.getId() >= 0 && community.getId() < 100;
    else
      return false;
  }

  /**
   * Every non-regular role counts as a system role, under the same switch.
   */
  private static boolean isSystemRole(RepositoryRole role)
  {
    if(!CoreUtilities.CAN_MODIFY_SYSTEM_STUFF)
      return !role.isRegular();
    else
      return false;
  }

  public static class UserInfoClosableIterator extends ClosableFilterIterator<IUserInformation, IRepositoryAccess.UserQueryResult>
  {
    public UserInfoClosableIterator(ClosableIterator<? extends IRepositoryAccess.UserQueryResult> users)
    {
      super(users);
    }

    /**
     * Each query result is converted only as the iterator advances.
     */
    protected IUserInformation next(IRepositoryAccess.UserQueryResult next)
    {
      return new UserInformationWithUser(next.getUser());
    }
  }

  private IRepositoryAccess getRepositoryAccess()
  {
    return IRepositoryAccess.FACTORY.getInstance();
  }

  /**
   * Lazily creates the single security manager instance.
   */
  private static class SecurityManagerHolder
  {
    /**
     * The holder class is initialized on the first getManager call. The JVM's class initialization
     * then creates the single instance exactly once.
     */
    static final SecurityManager _instance = new SecurityManager();

  }

  /**
   * Handle to the security manager.
   */
  public static SecurityManager getManager()
  {
    return SecurityManagerHolder._instance;
  }

  /**
   * Flag used to notify security manager handler to go into read only mode
   */
  private boolean isRepositoryReadOnly = false;

  private SecurityManager()
  {
    initCache();
    checkForRepositoryReadOnly();
  }
  private AtomicInteger changeCount = new AtomicInteger();

  protected static Logger LOGGER = Logger.getLogger(SecurityManager.class);

  /**
   * Logger of the users' reinitialization on security changes.
   */
  public static final Logger CACHE_LOGGER = Logger.getLogger(SecurityManager.class.getName() + ".cache");

  private static final String SECURITY_CACHEMAP ="com.ibm.ram.security";

  private static final String SECURITY_CHANGE_COUNT ="changeCount";
  
  private Cache.CacheMap<Integer> initCache()
  {
    Cache cache = RepositorySessionHandler.getRepositorySessionHandler().getCache();
    Cache.CacheMap<Integer> secMap = cache.getCachedMap(SECURITY_CACHEMAP);
    if (secMap == null)
    {
      secMap = cache.createMap();
      try
      {
        cache.setCachedMap(SECURITY_CACHEMAP,secMap,true);
      }
      catch (CachedMapAlreadyExistsException e)
      {
        LOGGER.warn("Shouldn't occur",e);
        return cache.getCachedMap(SECURITY_CACHEMAP);
      }
    }
    try
    {
      // The change count lives in a shared cache entry. Its invalidation listener calls
      // markChanged, so an invalidation of this entry increments the local count and drops the
      // cached console group. If the entry already exists, the listener is attached to it instead.
      secMap.add(SECURITY_CHANGE_COUNT,Integer.valueOf(changeCount.get()),new Cache.InvalidatedRunnableAdapter<Integer>()
      {

        @Override
        public void invalidated(ICacheEntry<Integer> cacheEntry, boolean local)
        {
          markChanged(cacheEntry);
          
        }
        
      });
    }
    catch (KeyAlreadyExistsException e)
    {
      LOGGER.warn("Shouldn't occur",e);
      secMap.getCacheEntry(SECURITY_CHANGE_COUNT).addInvalidateListener(new Cache.InvalidatedRunnableAdapter<Integer>()
      {

        @Override
        public void invalidated(ICacheEntry<Integer> cacheEntry, boolean local)
        {
          markChanged(cacheEntry);
          
        }
        
      });
    }
    
    return secMap;
  }
  /**
   * A call to clearCache here will notify other RAM instances that the cache 
   * has changed.   This is especially important on updates to User Information
   * or roles.   Anonymous and Registered cache entries for an item will not
   * be in the cache.
   * 
   * @return the last change count value.
   */
  final int getChangeCount()
  {
    return changeCount.get();
  }

  /**
   * Gets the registered user for the uid.
   */
  private IUser createUser(String uid)
  {
    // If the user can't be built, the anonymous user is returned instead, so the result is never
    // null.
    IUser user = null;
    try
    {
      user = new RegisteredUser(uid);
    }
    catch (RAMEntitlementException e)
    {
      if (LOGGER.isDebugEnabled())
      {
        LOGGER.debug("Create user exception. Fall back to anonymous user. uid=" + e.getUid(), e);
      }
      user = getUser("ram.anyuser");
    }

    return user;
  }

  IUser getRepositoryAnyUser()
  {
    if (repository_ANYUSER == null)
    {
      repository_ANYUSER = new AnonymousUser();
    }
    return repository_ANYUSER;
  }

  IUser getRepositoryRegisteredUser()
  {
    if (repository_REGISTEREDUSER == null)
    {
      repository_REGISTEREDUSER = new RegisteredUser("ram.registereduser");
    }
    return repository_REGISTEREDUSER;
  }

  IUser getRepositoryProcessAdminUser()
  {
    if (repository_PROCESS_ADMIN == null)
    {
      repository_PROCESS_ADMIN = new RegisteredUser(REPOSITORYPROCESS_USER_ID);
    }
    return repository_PROCESS_ADMIN;
  }

  /**
   * Clears user information that is cached; used for repository users that will
   *  cause the user representation to vary based on context.
   * 
   */
   void clearCache()
   {
    // If the shared map is missing, initCache recreates it together with the counter entry.
    CacheMap<Integer> secMap = RepositorySessionHandler.getRepositorySessionHandler().getCache().getCachedMap(SECURITY_CACHEMAP);
    if (secMap == null)
      secMap = initCache();
    markChanged(secMap.getCacheEntry(SECURITY_CHANGE_COUNT));
   }
  
 
  /**
   * Increments the local counter, writes it into the shared entry, and drops the cached console
   * group. Callers compare getChangeCount values to learn that security data has changed.
   */
  private void markChanged(Cache.ICacheEntry<Integer> cacheEntry)
  {
    cacheEntry.setValue(changeCount.incrementAndGet());
    consoleGroup = null;
    
  }

  /**
   * Adds a listener that runs when the security data changes, here or on another server.
   */
  public void addCacheInvalidationListener(Cache.IInvalidatedRunnable<Integer> listener)
  {
    CacheMap<Integer> secMap = RepositorySessionHandler.getRepositorySessionHandler().getCache().getCachedMap(SECURITY_CACHEMAP);
    if (secMap == null)
      secMap = initCache();
    secMap.getCacheEntry(SECURITY_CHANGE_COUNT).addInvalidateListener(listener);
  }

  /**
   * Users are not kept here (getUser builds each registered user anew), so no entry is held
   * under the key.
   */
  void removeUserFromCache(String key, AbstractUser user)
  {
  }

  public void clearSecurityCache(IUser user)
  {
    // Only console administrators may clear the cache.
    user.assertEntitled(getConsoleGroup(), Entitlement.ADMIN_LITERAL);
    clearCache();
  }
  /**
   * Retrieves the user that is being authenticated for the given login id.
   * If custom user information is available, the login id is mapped to the
   * corresponding uid.<p>
   * 
   */
  public IUser loginUser(String loginId)
  {
    String userid = loginId;
    CustomUserInformation info =null;
    // When custom user information is configured, a login id is mapped to a uid through it. The
    // login id is then stored on the user. An unregistered user found this way is passed to
    // CustomUserInformationManager.updateUser with that information; nothing is stored here.
    if(loginId != null && CustomUserInformationManager.isValidCustomUserInformation())
    {
       info = CustomUserInformationManager.getUserInfoByRemoteUserID(loginId);
       if(info != null)
         userid = info.getUid();
    }
    IUser  user = getUser(userid);
    if (user == repository_ANYUSER)
      user = new AnonymousUser();
    ((AbstractUser)user).setLoginid(loginId);
    if(userid != null && !user.isRegistered() && info != null)
    {
      user =(IUser)CustomUserInformationManager.updateUser(user, info);
    }
    return user;
  }

  /**
   * Logs the user in as loginUser does and registers the uid with the license manager, which
   * logoutUser deregisters.
   */
  public IUser loginUserAndRegister(String loginId)
  {
    IUser user = loginUser(loginId);
    LicenseManager.getManager().registerUser(user.getUid());
    return user;
  }

  /**
   * Connects the license manager to the license server (or key) that the repository is configured
   * with, for its edition and repository id. A failure leaves the manager uninitialized, with its
   * error.
   */
  public static void initializeLicenseManager()
  {
    ConfigurationManager cm = ConfigurationManager.getInstance();
    LicenseManager.Feature edition = "enterprise".equals(cm.getProperty(ConfigurationManager.LICENSE_TYPE_KEY)) //$NON-NLS-1$
        ? LicenseManager.Feature.enterprise : LicenseManager.Feature.standard;
    try
    {
      LicenseManager.getManager().initialize(cm.getProperty(ConfigurationManager.RAM_LICENSE_INFO_KEY), edition,
          cm.getProperty(ConfigurationManager.REPOSITORY_ID));
    }
    catch (Exception e)
    {
      LOGGER.error("The license manager could not be initialized.", e); //$NON-NLS-1$
    }
  }

  /**
   * Lets go of the license manager for this application.
   */
  public static void releaseLicenseManager()
  {
    LicenseManager.getManager().shutdown();
  }

  /**
   * Ends a login of the user: deregisters one registration of the uid from the license manager.
   */
  public void logoutUser(String uid)
  {
    LicenseManager.getManager().deregisterUser(uid);
  }

  public void logoutUser(IUser user)
  {
    logoutUser(user.getUid());
  }
  

  /**
   * Called either from registerUser  or login call.   Therefore this call
   * must work regardless if the user has registered or not.    
   * Therefore it is assumed the admin user passed in must be entitled.
   * In the case of the route coming from login, it will be whatever entitlement
   * granted anonymously.
   * 
   * @param id
   * @return
   */
  public IUser getUserAndRegister(IUser admin, String id)
  {
     // Only acting for another id requires console admin rights.
     if(!admin.getUid().equals(id))   //super admin might be trying to add info for another ID
      admin.assertEntitled(this.getConsoleGroup(), Entitlement.ADMIN_LITERAL);
     IUser u = getUser(id);
     if(u.isRegistered())
       return u;
     // Information is looked up first by uid and then by remote id. On a match the user is updated
     // and fetched again by the uid from that information, since id may have been a remote id.
     // Returns null when nothing is found or the update collides.
     if(CustomUserInformationManager.isValidCustomUserInformation())
     {
       CustomUserInformation info =CustomUserInformationManager.getUserInfoByUID(id);
       if(info == null)
         info =CustomUserInformationManager.getUserInfoByRemoteUserID(id);
       if(info != null)
       {
         CustomUserInformationManager.updateUser(u, info);
         try
         {
            getManager().modifyUser(u);
            u =getManager().getUser(info.getUid());
            return u;
         }
         catch(CollisionDetectedException e)
         { 
          
         }
         catch(UserSynchronizeWarningException e)
         {
            // The user is saved; only its synchronization with the user registry warned
            LOGGER.warn(e.getMessage());
            return getManager().getUser(info.getUid());
         }
       }
     }
       
     return null;
  }

  /**
   * Used to add the information needed to register the user into the SDO store.
   * @param admin IUser of the calling user (may not be the user being registered).
   * @param template The user to register.
   * @return IUser The registered user or null the passed in template obscures a 
   * repository access user.
   */
  public IUser registerUser(IUser admin, IUserUpdate template)
  {
    try
    {
      return registerUser(template);
    }
    catch(UserSynchronizeWarningException e)
    {
      // The user is saved; only its synchronization with the user registry warned
      LOGGER.warn(e.getMessage());
      clearCache();
      return getManager().getUser(template.getUid());
    }
  }

  /**
   * Registers the user that the template holds, as {@link #registerUser(IUser, IUserUpdate)} does,
   * but hands a warning of the user registry's synchronization to the caller.
   */
  public IUser registerUser(IUserUpdate template) throws UserSynchronizeWarningException
  {
    // Already registered users and repository pseudo users are not registered again; null is
    // returned for them. After the update, clearCache bumps the change count.
    if(template.isRegistered() || template.isRepositoryUser())
      return null;
    if(CustomUserInformationManager.isValidCustomUserInformation())
    {
      CustomUserInformation info =CustomUserInformationManager.getUserInfoByUID(template.getUid());
      if(info == null)
        info =CustomUserInformationManager.getUserInfoByRemoteUserID(template.getUid());
      if(info != null)
      {
        CustomUserInformationManager.updateUser(template, info);
      }
    }
    
    try
    {
      template.update();
      clearCache();
      return getManager().getUser(template.getUid());
    }
    catch(CollisionDetectedException e)
    {
      return null;
    }
   
  }

  public IUser getUser(String uid)
  {
    // A null uid is treated as the anonymous user. The three pseudo users are created once and
    // kept in fields; every other uid builds a new RegisteredUser.
    if(uid == null || uid.equals("ram.anyuser"))
      return getRepositoryAnyUser();
    else if(uid.equals("ram.registereduser"))
      return getRepositoryRegisteredUser();
    else if(uid.equals(REPOSITORYPROCESS_USER_ID))
      return getRepositoryProcessAdminUser();  
    return createUser(uid);
  }


  /**
   * Get the resource group for the administrators console.
   * @return ResourceGroup for administrators console.
   */
  public ResourceGroup getConsoleGroup()
  {
    // Double-checked lazy load. The volatile field is read once without locking, and read again
    // under the lock so only one thread loads the group. markChanged sets the field to null, so
    // the next call after a security change reloads it.
    ResourceGroup cg = consoleGroup;
    if (cg != null)
      return cg;
    synchronized (this)
    {
      if ((cg = consoleGroup) != null)
        return cg;

      try
      {
        RAMDataRoot root = getRepositoryAccess().getResourceGroup(ID_CONSOLE_GROUP, false);
        return consoleGroup = root.getResourceGroups().get(0);
      }
      catch (ResourceGroupNotFoundException e)
      {
        throw new IllegalStateException("Console group not found.");
      }
    }
  }
  
  public ResourceGroup getRepositoryResourceGroup()
  {
    ResourceGroup retVal = null;
    try
    {
        RAMDataRoot root = getRepositoryAccess().getResourceGroup(ID_REPOSITORY_RESOURCES_GROUP, false);
        retVal = root.getResourceGroups().get(0);
        return retVal;
    }
    catch (ResourceGroupNotFoundException e)
    {
      throw new IllegalStateException("Console group not found.");
    }
  }

  /**
   * Updates user data in modifiable fields.
   */
  public void modifyUser(IUserUpdate user) throws CollisionDetectedException, UserSynchronizeWarningException
  {
    // Registered users are updated without clearing the cache. Unregistered anonymous or
    // repository users may not be modified. Any other unregistered user is updated and the change
    // count is bumped.
    if(user.isRegistered())
    {
       user.update();
       return;
    }
    
    if ((user.isAnonymous() || user.isRepositoryUser()))
      throw new RAMEntitlementException(user.getUid(), 0, CoreMessages.getString("exp_securitymgr.nomodify"));
    user.update();
    clearCache();
  }

  /**
   * Gets the roles associated with a community.
   * 
   * @param group
   *          Community to retrieve corresponding roles for.
   * @return Corresponding roles. Empty array if community is unknown.
   */
  public RepositoryRole[] getRoles(ResourceGroup group)
  {
    try
    {
      List<RepositoryRole> roles = getRepositoryAccess().getResourceGroup(group.getId(), false).getRepositoryRoles();
      return roles.toArray(new RepositoryRole[roles.size()]);
    }
    catch (ResourceGroupNotFoundException e)
    {
      return new RepositoryRole[0];
    }
  }
  
  /**
   * Returns the first role that holds the admin entitlement, or null if none does.
   */
  public RepositoryRole getAdminRole(ResourceGroup group){
    RepositoryRole [] roles = getRoles(group);
    for(int i =0; i< roles.length; i++){
      if(RoleTestUtility.isEntitlementInRole(Entitlement.ADMIN_LITERAL, roles[i]))
        return roles[i];
    }
    return null;
    
  }

  /**
   * retrieve all users who have 'administrator' role in the console group
   */
  public IUserInformation[] getConsoleAdminUsers()
  {
    return getGroupAdminUsers(getConsoleGroup());
  }

  /**
   * retrieve all users who have 'administrator' role for the given group
   */
  public IUserInformation[] getGroupAdminUsers(ResourceGroup group)
  {
    RAMDataRoot resourceGroup;
    try
    {
      resourceGroup = getRepositoryAccess().getResourceGroup(group.getId(), true);
      for (RepositoryRole role : resourceGroup.getRepositoryRoles())
      {
        // Only the first admin role is used. If it has no users, the result is empty even when a
        // later admin role has some.
        if (role.isAdmin())
        {
          if(!role.getGroupUserRoles().isEmpty()){
          ArrayList<IUserInformation> uis = new ArrayList<IUserInformation>(role.getGroupUserRoles().size());
          for (GroupUserRole gur : role.getGroupUserRoles())
          {
            uis.add(getUserInfo(gur.getUser_GroupUserRole()));
          }
          return uis.toArray(new IUserInformation[uis.size()]);
          }
          break;
        }
      }
      return new IUserInformation[0];
    }
    catch (ResourceGroupNotFoundException e)
    {
      throw new IllegalArgumentException(e.getMessage());
    }

  }
  /**
   * Gets all the users that belong to a RepositoryRole.
   * @return All users that belong to a RepositoryRole. Empty if none.
   */
  public ClosableIterator<IUserInformation> getUsersAssignedToRole(int  roleId, boolean inherited) throws RoleNotFoundException
  {
    IRepositoryAccess repositoryAccess = getRepositoryAccess();
    RAMDataRoot root = repositoryAccess.getRole(roleId);
    RepositoryRole role = root.getRepositoryRoles().get(0);

    if(role.getGroupUserRoles().isEmpty())
      return EmptyIterator.emptyIterator();
    // When inherited is set, a role assigned to the anonymous or registered pseudo user covers
    // everyone, so all users are returned. Otherwise those two assignments are left out.
    if (inherited)
    {
        for (GroupUserRole gur : role.getGroupUserRoles())
        {
          if(
             gur.getUserId() == REGISTEREDUSER_ID || gur.getUserId() == ANYUSER_ID
            )
          {
         return new UserInfoClosableIterator(repositoryAccess.getUsers());
          }
        }
    }

    List<IUserInformation> result = new ArrayList<IUserInformation>(role.getGroupUserRoles().size());
    
    for (GroupUserRole gur : role.getGroupUserRoles())
    {
      if(gur.getUserId() == REGISTEREDUSER_ID || gur.getUserId() == ANYUSER_ID)
        continue;
      result.add(getUserInfo(gur.getUser_GroupUserRole()));
    }

    return ClosableCollectionIterator.wrapper((Iterator<? extends IUserInformation>) result.iterator());
  }

  static final private int[] EMPTY_USERGROUPS = new int[0];

  /**
   * Pairs a user iterator with the ids of user groups that also hold the entitlement. close must
   * be called to release the iterator.
   */
  public static class UsersWithEntitlements
  {
    private final ClosableIterator<? extends IUserInformation> users;

    private final int [] userGroups;

    public UsersWithEntitlements(ClosableIterator<? extends IUserInformation> users, int [] userGroups)
    {
      this.users = users;

      this.userGroups = userGroups;
    }

    public void close()
    {
      users.close();
    }

    public int [] getUserGroups()
    {
      return userGroups;
    }

    public ClosableIterator<? extends IUserInformation> getUsers()
    {
      return users;
    }
  }

  

  /**
   * Gets the users that have a given entitlement associated with an asset.
   * @param entitlement Entitlement to look for.
   * @param inherited If true, a role granted to anonymous or registered users yields all users.
   * @param mergeUsersFromUserGroup If true, then include any users within the UserGroups
   * @param group Community to look for
   * @return Users with given entitlement.
   * @throws ResourceGroupNotFoundException
   */
  public UsersWithEntitlements getUsersWithEntitlement(Entitlement entitlement, IAsset asset, boolean inherited, boolean mergeUsersFromUserGroup, 
      ResourceGroup group) throws ResourceGroupNotFoundException
  {
    IRepositoryAccess repositoryAccess = getRepositoryAccess();
    RAMDataRoot root = repositoryAccess.getResourceGroup(group.getId(), true);
    Set<IUserInformation>  usersFound = java.util.Collections.emptySet();

    //assign to not need a null pointer check
    Set<Integer> usrGroups = java.util.Collections.EMPTY_SET;
    Asset_sdo assetSDO;
    RoleTestUtility.ManifestRetriever retriever;
    if(asset == null)
    {
      assetSDO = null;
      retriever = null;
    }
    else
    {
      assetSDO = ((IInternalAsset)asset).getAssetSDO();
      // The manifest is read only when the retriever is called.
      retriever = new RoleTestUtility.ManifestRetriever()
      {
        public Asset getManifest()
        {
          return asset.getManifestAccessor().getManifest();
        }
      };
    }

    // Only roles that contain the entitlement are examined. Without an asset, only roles with an
    // entitlement test count. With an asset, the role type must be active for it, and the role
    // test decides how users are found.
    for (RepositoryRole role : root.getRepositoryRoles())
    {
      if (RoleTestUtility.isEntitlementInRole(entitlement, role))
      {
        boolean processRole;
        AbstractRoleTest roleTest = role.getRoleTest();
        boolean allusers = false;
        if(asset != null)
        {
          processRole = false;
          if(RoleTestUtility.isRoleTypeActiveForAsset(role.getRoleType(), entitlement, assetSDO))
          {
            if(RoleTestUtility.isEntitlementTest(roleTest))
              processRole = true;
            else if(RoleTestUtility.isAssetTest(roleTest))
            {
              if(RoleTestUtility.isApplicableForAsset(roleTest, retriever, assetSDO))
                processRole = true;
            }
            else if(RoleTestUtility.isAssetRelationshipTest(roleTest))
            {
              // For an asset relationship test, users come from the asset's own user and user
              // group relationships rather than from the role's assignments. processRole stays
              // false, so the role's direct assignments below are not added.
              for(UserRelationship userrel : assetSDO.getUserRelationships())
              { 
                if(RoleTestUtility.isApplicableForAssetAndUser(roleTest, retriever, assetSDO, userrel.getUser()))
                {   
                  // A relationship to the anonymous or registered pseudo user means everyone, but
                  // only when inherited is set; otherwise it is ignored. The break leaves only
                  // this loop, and the check further down then returns all users.
                  if (userrel.getUserId() == REGISTEREDUSER_ID || userrel.getUserId() == ANYUSER_ID)
                  {             
                    if(inherited)
                    {
                      allusers = true;
                      break;
                    }
                  }
                  else
                  {
                    // usersFound and usrGroups start as shared immutable empty sets and are
                    // replaced with a HashSet on the first add. Once an element is added they are
                    // never empty again, so isEmpty doubles as a "not yet allocated" check.
                    if(usersFound.isEmpty())
                      usersFound = new HashSet<IUserInformation>(role.getGroupUserRoles().size());
                    usersFound.add(getUserInfo(userrel.getUser()));
                  }                 
                }  
              }
              if(!allusers)
              {
                List<UserGroupRelationship> usergroupRelations = assetSDO.getUserGroupRelationships();            
                for(UserGroupRelationship userrel: usergroupRelations)
                {
                  if(RoleTestUtility.isApplicableForAssetAndUserGroup(roleTest, retriever, assetSDO, userrel.getUsergroup()))
                  {
                    if(usrGroups.isEmpty())
                      usrGroups = new HashSet<Integer>(root.getUsergroupRoles().size());
                    usrGroups.add(userrel.getUserGroupId());
                  }
                }
              }
            }
          }
        }
        else
          processRole = RoleTestUtility.isEntitlementTest(roleTest);

        if (processRole)
        {
          if(!role.getGroupUserRoles().isEmpty()){
          if(inherited)
          {
            for (GroupUserRole gur : role.getGroupUserRoles())
            {
              if
              (
                gur.getUserId() == REGISTEREDUSER_ID
                || 
                gur.getUserId() == ANYUSER_ID
              )
              {
                allusers = true;
                break;

              }
            }
          }
          if(!allusers)
          {
            for (GroupUserRole gur : role.getGroupUserRoles())
            {
              if 
              (  
                gur.getUserId() != REGISTEREDUSER_ID 
                && 
                gur.getUserId() != ANYUSER_ID
              )
              {
                if(usersFound.isEmpty())
                  usersFound = new HashSet<IUserInformation>(role.getGroupUserRoles().size());
                usersFound.add(getUserInfo(gur.getUser_GroupUserRole()));
              }
            }
          }

          }
          if(!allusers)
          {
            if(!role.getUserGroupRoles().isEmpty())
            {
              for(UserGroup_Role ugr: (List<UserGroup_Role>) role.getUserGroupRoles())
              {
                if(usrGroups.isEmpty())
                  usrGroups = new HashSet<Integer>(root.getUsergroupRoles().size());
                usrGroups.add(ugr.getUsergroupId());
              }
            }
          }
        }
        // As soon as one matching role reaches everyone, the search ends with an iterator over all
        // users and no user group ids.
        if(allusers)
          return new UsersWithEntitlements(new UserInfoClosableIterator(repositoryAccess.getUsers()), EMPTY_USERGROUPS);
      }
    }

    Iterator users = usersFound.isEmpty() ? null : ClosableCollectionIterator.wrapper(usersFound.iterator());
    final int [] ugroups;
    // With mergeUsersFromUserGroup, the members of each group are chained into the user iterator
    // and no group ids are returned. Otherwise the ids are returned for the caller to resolve. A
    // group that no longer exists is skipped.
    if(!usrGroups.isEmpty())
    {
      ugroups = mergeUsersFromUserGroup ? EMPTY_USERGROUPS : new int[usrGroups.size()];
      // Starts at -1 because of the pre-increment; the array has exactly usrGroups.size() slots.
      int i = -1;
      for(int ug : usrGroups)
      {
        if(mergeUsersFromUserGroup)
        {
          try
          {
            ClosableIterator<IUserInformation> citr = getUsersAssignedToUserGroup(ug);           
            if(users == null)
              users = citr;
            else
              users = new ClosableMultipleIterator(users, citr);
          }
          catch (UserGroupNotFoundException e)
          {
            continue;
          }
        }
        else
        {
          ugroups[++i]= ug;         
        }
      }    
    }
    else
      ugroups = EMPTY_USERGROUPS;
    // The users iterator is never null. The caller releases it through
    // UsersWithEntitlements.close.
    if(users == null)
      users = EmptyIterator.emptyIterator();
    return new UsersWithEntitlements((ClosableIterator<? extends IUserInformation>) users, ugroups);
  }

  public ClosableIterator<IUserInformation> getUsersAssignedToUserGroup(int usergroupId) throws UserGroupNotFoundException
  {
    IRepositoryAccess repositoryAccess = getRepositoryAccess();
    // The result is discarded. The lookup makes an unknown id fail with UserGroupNotFoundException
    // before the iterator is built.
    repositoryAccess.getUserGroup(usergroupId);
    return new UserInfoClosableIterator(repositoryAccess.getUsersForUserGroup(usergroupId, -1));
  }

  public ClosableIterator<IUserInformation> getUsersAssignedToRole(RepositoryRole role, boolean inherited) throws RoleNotFoundException
  {
    return getUsersAssignedToRole(role.getId(), inherited);
  }

  /**
   * Gets the roles assigned to the user with the given uid.
   * 
   * @param uid
   * @return the roles, empty if the user is not found
   */
  public RepositoryRole[] getRoles(String uid)
  {
    // Roles are taken from the user's group user role assignments. An unknown uid gives an empty
    // array.
    RAMDataRoot root;
    try
    {
      root = getRepositoryAccess().getEntitlementsForUserid(uid);
      List<RepositoryRole> roles = new ArrayList<RepositoryRole>(root.getRepositoryRoles().size());
      for (GroupUserRole gur : root.getGroupUserRoles())
      {
        roles.add(gur.getRepositoryRole());
      }
      return roles.toArray(new RepositoryRole[roles.size()]);
    }
    catch (UserNotFoundException e)
    {
      return new RepositoryRole[0];
    }
  }

  /**
   * Delete group roles
   * 
   * @param roles
   */
  public void deleteGroupRole(IUser user, RepositoryRole[] roles)
  {
    for (int i = 0; i < roles.length; i++)
    {
      user.assertEntitled(roles[i].getResourceGroup(), Entitlement.ADMIN_LITERAL);
      RepositoryRole role = roles[i];
      // System roles are skipped silently; the entitlement check above still runs for them.
      if (isSystemRole(role))
      {
        continue;
      }
      // keep track of anyone with registered role for logging
      RepositoryRoleInfo[] roleInfo = getUser("ram.registereduser").getRoleInfo();
      boolean registeredHas = false;
      for (int j = 0; j < roleInfo.length; j++)
      {
        if (roleInfo[j].getId() == role.getId())
        {
          registeredHas = true;
          break;
        }
      }

      getRepositoryAccess().deleteRepositoryRole(role);
      clearCache();
      // The record ends with "<registeredHas> <group id> <group description>", for example "false
      // 12 Team description".
      ActivityManager.getInstance().recordActivity(132, null, null, user, role.getId(), role.getName(),
          Boolean.toString(registeredHas) + ' ' + role.getResourceGroup().getId() + ' ' + role.getResourceGroup().getDescription());
    }
  }

  /**
   * update role
   * 
   * @param role
   */
  public void updateRole(IUser user, RepositoryRole role, Entitlement [] entitlements, boolean updateTest)
  {
    user.assertEntitled(role.getResourceGroup(), Entitlement.ADMIN_LITERAL);
    if (role.isAdmin())
    {
      // assert that we are not modifying and admin role
      throw new RAMEntitlementException(user.getUid(), role.getId(), CoreMessages.getString("exp_securitymgr.nomodify_admin_role"));
    }
    IRepositoryAccess access = getRepositoryAccess();
    int metricType = 0;
    String metricStringData = null;
    RAMDataRoot root;
    try
    {
      root = access.getResourceGroup(role.getResourceGroup().getId(), false);
    }
    catch (ResourceGroupNotFoundException e)
    {
      throw new IllegalArgumentException(e.getMessage());
    }

    ResourceGroup group = root.getResourceGroups().get(0);
    RepositoryRole dbRole = null;
    boolean fixed = false;
    boolean modified = false;
    boolean testChanged = false;
    // An id of -1 marks a new role, which is copied and added to both the group and the root. Any
    // other id must name a role of this group, or IllegalArgumentException is thrown.
    if (role.getId() != -1)
    {
      for (RepositoryRole r : group.getRepositoryRoles())
      {
        if (r.getId() == role.getId())
        {
          dbRole = r;
          break;
        }
      }
      
      if(dbRole == null)
        throw new IllegalArgumentException("Invalid Role: " + role.getId());
      // A role stays fixed only if both the stored and the incoming copy say so. A fixed role
      // keeps its test and entitlements, while its type, name and description can still change.
      fixed = dbRole.isFixed() && role.isFixed();
      if (role.getRoleType() != dbRole.getRoleType())
      {

        modified = true;
        dbRole.setRoleType(role.getRoleType());
      }

      if (!fixed && updateTest)
      {
        AbstractRoleTest roleTest = role.getRoleTest();
        // A non-regular role may only switch to a different AssetRelationshipTest class; any other
        // test is rejected. Regular role tests are compared structurally with EcoreUtil.equals.
        if (!dbRole.isRegular())
        {
          if (roleTest instanceof AssetRelationshipTest)
          {
            if (roleTest.getClass() != dbRole.getRoleTest().getClass())
            {
              modified = true;
              testChanged = true;
              dbRole.setRoleTest(roleTest);
            }
          }
          else
          {
            throw new RAMEntitlementException(user.getUid(), -1, CoreMessages.getString("exp_securitymgr.nomodify_user_test"));
          }
        }
        else
        {
          if (!EcoreUtil.equals(dbRole.getRoleTest(), roleTest))
          {
            modified = true;
            testChanged = true;
            dbRole.setRoleTest(roleTest);
          }
        }
      }


      if (!Utilities.objectsEqual(role.getDescription(), dbRole.getDescription()))
      {
        modified = true;
        dbRole.setDescription(role.getDescription());
      }

      if (!Utilities.objectsEqual(role.getName(), dbRole.getName()))
      {
        modified = true;
        dbRole.setName(role.getName());
      }

      metricType = 131;
    }
    else
    {
      modified = true;
      dbRole = EcoreUtil.copy(role);
      group.getRepositoryRoles().add(dbRole);
      root.getRepositoryRoles().add(dbRole);
      metricType = 130;
      metricStringData = encodeEntitlements(entitlements);
    }

    // deal with entitlements
    if (!fixed && entitlements != null)
    {
      // calculate added and removed entitlements (changed are not applicable)
      metricStringData = encodeEntitlements(dbRole.getReposRoleEntitlement(), (!fixed) ? entitlements : null);
      List<ReposRoleEntitlement> dbList = dbRole.getReposRoleEntitlement();
      List<Entitlement> targetList = new ArrayList<Entitlement>(Arrays.asList(entitlements));
      Iterator<ReposRoleEntitlement> iter = dbList.iterator();
      // Works out the difference between stored and requested entitlements. remove drops one
      // matching occurrence, so a stored entitlement that is still wanted is left alone. Stored
      // ones that were not requested are deleted, and what remains in targetList is added below.
      while (iter.hasNext())
      {
        ReposRoleEntitlement rre = iter.next();
        if (targetList.remove(rre.getEntitlement()))
          ;
        else
        {
          // no longer in the target list
          modified = true;
          iter.remove();
          rre.delete();
        }
      }
      // remaining entries in target list are those that need to be added
      for (Entitlement e : targetList)
      {
        if(e.getValue() == Entitlement.ADMIN)   //do not allow to add an admin entitlement.
          throw new RAMEntitlementException(user.getUid(), -1, CoreMessages.getString("exp_securitymgr.noadd_admin_to_role"));
        modified = true;
        ReposRoleEntitlement rre = SDOFactory.eINSTANCE.createReposRoleEntitlement();
        rre.setEntitlement(e);
        rre.setRole_entitlement(dbRole);
        root.getReposRoleEntitlements().add(rre);
      }
    }

    // Nothing is applied, cleared or recorded unless something changed. 131 is recorded for an
    // existing role and 130 for a new one.
    if (modified)
    {
      if (testChanged)
        metricStringData = TEST_CHANGED_MARK + (metricStringData == null ? "" : metricStringData);
      access.applyResourceGroupChanges(root);
      clearCache();
      ActivityManager.getInstance().recordActivity(metricType, null, null, user, dbRole.getId(), dbRole.getName(), metricStringData);
      // On creation the caller's role receives the id and group id. Its entitlement list is
      // replaced with the stored one, so it matches the repository afterwards.
      if(role.getId() == -1)  //if new role
      {
        role.setId(dbRole.getId());
        role.setResourceGroupId(dbRole.getResourceGroup().getId());
      }
      if(dbRole != role && !fixed &&  entitlements != null)
      {
        role.getReposRoleEntitlement().clear();
        role.getReposRoleEntitlement().addAll(dbRole.getReposRoleEntitlement());
      }    
    }

  }

  /**
   * Used when creating a role, therefore no entitlements in the db
   * @param entitlements
   * @return
   */
  private String encodeEntitlements(Entitlement[] entitlements)
  {
    return encodeEntitlements(null, entitlements);
  }
  
  /**
   * The ordering of encoding string data for admin events is split by a "#", the first group indicating the current entitlements
   * and the second section indicates the new entitlements.   In the case of create, there will be no current section (no "#")
   * as there weren't any entitlements.
   * 
   * For the entitlements section the values will be split with a "|".
   * 
   * @param currentEntitlements
   * @param entitlements
   * @return
   */
  private String encodeEntitlements(List<ReposRoleEntitlement> currentEntitlements, Entitlement[] entitlements)
  {
    // Example: stored values 2 and 3 with requested 2 and 4 give "2|3|#2|4|". With nothing stored
    // the result is "2|4|", with no "#". Every value, the last included, is followed by "|".
    StringBuilder entBuffer = new StringBuilder();
    if(currentEntitlements != null && currentEntitlements.size() >0)
    {
      for(ReposRoleEntitlement roleEntitlement : currentEntitlements)
      {
        entBuffer.append(roleEntitlement.getEntitlement().getValue());
        entBuffer.append("|");
      }
      entBuffer.append("#");
    }
    
    if (entitlements != null)
    {
      for (int i = 0; i < entitlements.length; i++)
      {
        entBuffer.append(entitlements[i].getValue());
        entBuffer.append("|");
      }
    }
    return entBuffer.toString();
  }
/**
 * Decode an encoded list of entitlements of the form from encodedEntitlements
 * 
 * @param stringData
 * @return an array of arrays of entitlements, first the previous entitlements, then the new.
 */
public Entitlement[][] decodeEntitlements(String stringData)
{
  // Index 0 holds the stored entitlements and index 1 the requested ones; either is null when
  // absent. "2|3|#2|4|" gives [2,3] and [2,4]. "2|4|" gives null and [2,4]. "2|3|#" gives [2,3]
  // and null, since split drops trailing empty strings. An empty string gives two nulls.
  Entitlement[][] entitlements = new Entitlement [2][];
  if(decodeTestChanged(stringData))
    stringData = stringData.substring(TEST_CHANGED_MARK.length());
  if(!Utilities.isEmptyString(stringData))
  {
    if(stringData.indexOf('#') != -1)
    {
        String[] es = stringData.split("#");
        entitlements[0] = parseEntitlments(es[0]);
        if(es.length > 1 && !es[1].isEmpty())
        {
          entitlements[1] = parseEntitlments(es[1]);
        }
    }
    else
    {
      entitlements[1] = parseEntitlments(stringData);
    }
  }
  
  return entitlements;
}

/**
 * Marks, at the start of a role activity's entitlement data, that the role's test changed.
 */
private static final String TEST_CHANGED_MARK = "!";

/**
 * @return whether the role activity's data (from updateRole) says that the role's test changed.
 */
public boolean decodeTestChanged(String stringData)
{
  return stringData != null && stringData.startsWith(TEST_CHANGED_MARK);
}

/**
 * Parses a set of entitlement ids to entitlements based on a "|" delimreter
 * @param string
 * @return
 */
private Entitlement[] parseEntitlments(String string)
{
  // split drops the trailing empty string left by the final "|", so "2|4|" yields two entries. A
  // part that is not a number leaves a null slot.
  String[] ents = string.split("\\|");
  Entitlement [] entitlements = new Entitlement[ents.length];
  for(int i = 0; i<ents.length; i++)
  {
    try
    {
      int entId = Integer.parseInt(ents[i]);
      entitlements[i] = Entitlement.get(entId);
    }
    catch (NumberFormatException e)
    {
      //do nothing.
    }
  }
  return entitlements;
}

  /**
   * create an empty group role
   * 
   * @param group
   */
  public RepositoryRole createGroupRole(IUser user, ResourceGroup group)
  {
    user.assertEntitled(group, Entitlement.ADMIN_LITERAL);
    RAMDataRoot root;
    IRepositoryAccess access = getRepositoryAccess();
    try
    {
      root = access.getResourceGroup(group.getId(), false);
    }
    catch (ResourceGroupNotFoundException e)
    {
      throw new IllegalArgumentException(e.getMessage());  //Should not occur
    }
    ResourceGroup dbGroup = root.getResourceGroups().get(0);
    List<RepositoryRole> dbRoles = dbGroup.getRepositoryRoles();
    String newRoleName = CoreMessages.getString("form.admin.role.new");
    // Each collision prefixes "*" and restarts the scan from the first role, because i becomes 0
    // after the increment. If "X" and "*X" are both taken, the result is "**X".
    for (int i = 0; i < dbRoles.size(); i++)
    {
      if (dbRoles.get(i).getName().equals(newRoleName))
      {
        newRoleName = "*" + newRoleName;
        i = -1;
      }
    }
    // The role is only attached to the group in memory; nothing is applied to the repository here.
    RepositoryRole role = SDOFactory.eINSTANCE.createRepositoryRole();
    role.setName(newRoleName);
    role.setDescription(newRoleName);
    dbGroup.getRepositoryRoles().add(role);
    return role;

  }

  public List<ResourceGroup> getRepositoryGroups(IUser user)
  {
    user.assertEntitled(getConsoleGroup(), Entitlement.ADMIN_LITERAL);
    return getRepositoryAccess().getResourceGroups();
  }

  private void assertNotSystemCommunity(ResourceGroup community, IUser user)
  {
    if(isSystemCommunity(community))
      throw new RAMEntitlementException(user.getUid(), 0, "System communities may not be modified or deleted.");
  }

  private void assertNotSystemCommunity(List communities, IUser user)
  {
    if(communities instanceof RandomAccess)
    {
      int n = communities.size();
      for(int i = 0; i < n; i++)
        assertNotSystemCommunity((ResourceGroup)communities.get(i), user);
      return;
    }
    Iterator itr = communities.iterator();
    while(itr.hasNext())
      assertNotSystemCommunity((ResourceGroup)itr.next(), user);
  }

  public void deleteGroup(IUser user, List<ResourceGroup> toDelete, ResourceGroup assignAssetsToGroup)
  {
    // System communities are rejected before the entitlement check. The console group can't
    // receive the moved assets.
    assertNotSystemCommunity(toDelete, user);
    
    user.assertEntitled(getConsoleGroup(), Entitlement.ADMIN_LITERAL);
    if (assignAssetsToGroup != null && assignAssetsToGroup.getId() == getConsoleGroup().getId())
    {
      throw new RAMEntitlementException(user.getUid(), -1, CoreMessages.getString("exp_securitymgr.noassets_in_repo_team_space"));
    }

    // record activity
    boolean changeMade = false;
    // The cache is cleared in finally once at least one group is gone, so a failure part way
    // through still publishes the deletions already made.
    try
    {
      for (ResourceGroup group : toDelete)
      {
        HashMap<String, String> map = new HashMap<String, String>(2);
        map.put("g", group.getName());
        if (assignAssetsToGroup != null)
        {
          map.put("tog", assignAssetsToGroup.getName());
        }

        this.getRepositoryAccess().deleteResourceGroup(group, assignAssetsToGroup, ((IInternalUser) user).getDBUser());
        changeMade = true;
        ActivityManager.getInstance().recordActivity(122, null, null, user, group.getId(),
            com.ibm.ram.repository.review.Utilities.encodeToString(map), null);
      }
    }
    finally
    {
      if (changeMade)
        clearCache();
    }
  }

  // create new GroupUserRole
  private void createUserGroupRole(RAMDataRoot root, User u, RepositoryRole r)
  {
    GroupUserRole newgur = SDOFactory.eINSTANCE.createGroupUserRole();

    newgur.setUser_GroupUserRole(u);
    newgur.setRepositoryRole(r);
    root.getGroupUserRoles().add(newgur);
  }
  
  public void modifyGroup(IUser user, ResourceGroup group) throws ResourceGroupNotFoundException, InvalidCommunityParameters
  {
    user.assertEntitled(group, Entitlement.ADMIN_LITERAL);
    final IRepositoryAccess repo = getRepositoryAccess();
    RAMDataRoot root = repo.getResourceGroup(group.getId());
    ResourceGroup groupToUpdate = root.getResourceGroups().get(0);
    boolean updated = false;
    boolean systemGroup = isSystemCommunity(groupToUpdate);
    // System communities keep their name and description. The name counts as changed only if it
    // still differs after normalizing. A new name is checked against other communities, with this
    // community's own id excluded.
    if (!systemGroup && !Utilities.objectsEqual(groupToUpdate.getName(), group.getName()))
    {
      final String name = Utilities.normalizeString(group.getName());
      if (!Utilities.objectsEqual(groupToUpdate.getName(), name))
      {
        validateCommunityName(name,group.getId());
        groupToUpdate.setName(name);
        updated = true;
      }
    }
    if (!systemGroup && !Utilities.objectsEqual(groupToUpdate.getDescription(), group.getDescription()))
    {
      // An empty description is stored as null.
      groupToUpdate.setDescription(Utilities.isEmptyString(group.getDescription())?null:group.getDescription());
      updated = true;
    }
    if (updated)
    {
      repo.applyResourceGroupChanges(root);
      // The community asset follows the group: it is modified, or created if missing. Other
      // failures are only logged, so the group change stands.
      try
      {
        CommunityAssetManager.getInstance().modifyCommunityAsset(user, groupToUpdate);
      }
      catch (AssetAlreadyExistsException e)
      {
        LOGGER.warn("",e);
      }
      catch (DeadlockException e)
      {
        LOGGER.warn("",e);
      }
      catch (AssetNotFoundException e)
      {
        try
        {
          CommunityAssetManager.getInstance().createNewCommunityAsset(user, groupToUpdate);
        }
        catch (AssetAlreadyExistsException e1)
        {
          LOGGER.warn("Shouldn't occur.",e1);
        }
      }
      catch (CollisionDetectedException e)
      {
        LOGGER.warn("",e);
      }   
      clearCache();
      ActivityManager.getInstance().recordActivity(121, null, null, user, group.getId(), group.getName(), null);
    }
  }

  public static class InvalidCommunityParameters extends Exception
  {
      private static final long serialVersionUID = 6489649480097547396L;

      public InvalidCommunityParameters(String msg){
          super(msg);
      }
  }
  /**
   * Create a new resource group  
   * 
   * @param admins -
   *          user ids of the administrators of the new group
   */
  public ResourceGroup createGroup(IUser user, String gName, String gDescription, String[] admins)
    throws InvalidCommunityParameters
  {
    user.assertEntitled(getConsoleGroup(), Entitlement.ADMIN_LITERAL);

    gName = Utilities.normalizeString (gName);
    validateCommunityName(gName,-1);
    RAMDataRoot root;
    try
    {
      // Group 0 is the console group. The new community is added to this root, and its roles and
      // user groups are copied from the console group.
      root = getRepositoryAccess().getResourceGroup(0, true);
    }
    catch (ResourceGroupNotFoundException e)
    {
      throw new IllegalStateException(CoreMessages.getString("exp_securitymgr.repository_team_space_not_found"));
    }
    List<User> adminUsers;
    if(admins != null)
    {
      adminUsers = new ArrayList<User>(admins.length);
      for (int i = 0; i < admins.length; i++)
      {
        try
        {
          // Unknown admin ids are skipped without error.
          adminUsers.add(getRepositoryAccess().addUserToRoot(root, getRepositoryAccess().getUser(admins[i])));
        }
        catch (UserNotFoundException e)
        {
        }
      }
    }
    else
    {
      adminUsers = Collections.emptyList();
    }
    ResourceGroup consoleGroup = root.getResourceGroups().get(0);
    ResourceGroup newGroup = SDOFactory.eINSTANCE.createResourceGroup();
    root.getResourceGroups().add(newGroup);
    newGroup.setName(gName);
    if (gDescription != null) newGroup.setDescription(gDescription);
    // One Copier is used for the roles and then for the user groups, so copier.get can map each
    // old role to its copy. The roles must therefore be copied before the user groups below.
    EcoreUtil.Copier copier = new EcoreUtil.Copier();

    for(RepositoryRole role: consoleGroup.getRepositoryRoles())
    { 
      RepositoryRole newRole = (RepositoryRole)copier.copy(role);
      root.getRepositoryRoles().add(newRole);
      newGroup.getRepositoryRoles().add(newRole);
      for(ReposRoleEntitlement re : (List<ReposRoleEntitlement>)role.getReposRoleEntitlement())
      {
        ReposRoleEntitlement newRe = (ReposRoleEntitlement)copier.copy(re);
        root.getReposRoleEntitlements().add(newRe);
        newRole.getReposRoleEntitlement().add(newRe);
      }

      // The new community's admin role receives only the requested admins, never the console
      // group's admins. Every other role keeps the console group's user assignments. With no
      // admins, or none found, the admin role starts without users.
      if (newRole.isAdmin() )
      {
        if(!adminUsers.isEmpty())
        {
          for (int i = 0; i < adminUsers.size(); i++)
          {
            createUserGroupRole(root, adminUsers.get(i), newRole);
          }
        }
      }
      else
      {
        for (GroupUserRole gur : (List<GroupUserRole>)role.getGroupUserRoles())
        {
          User u = gur.getUser_GroupUserRole();
          createUserGroupRole(root, u, newRole);
        }
      }
    }
    Map<UserGroup, UserGroup> oldUG2NewUG = Collections.emptyMap();
    if(!consoleGroup.getUsergroups().isEmpty())
    {
      oldUG2NewUG = new HashMap<UserGroup, UserGroup>(consoleGroup.getUsergroups().size());
      for(UserGroup usergroup : consoleGroup.getUsergroups())
      {
        UserGroup newugroup = (UserGroup)copier.copy(usergroup);
        oldUG2NewUG.put(usergroup, newugroup);
        newugroup.setResourceGroup(newGroup);
        root.getUsergroups().add(newugroup);
        for(UserGroup_Role ugrole : usergroup.getUsergroupRoles())
        {
          // Finds the copy made by the same Copier in the role loop above.
          RepositoryRole nrole = (RepositoryRole)copier.get(ugrole.getRepositoryrole());
          UserGroup_Role nugrole = SDOFactory.eINSTANCE.createUserGroup_Role();
          nugrole.setRepositoryrole(nrole);
          nugrole.setUsergroup(newugroup);
          root.getUsergroupRoles().add(nugrole);
        }
      }
    }
    // The memberships are copied inside one transaction. commit turns true only when every source
    // group was read without an exception. stopTransaction receives that flag, and the last
    // partial batch is written only in that case.
    getRepositoryAccess().startTransaction();
    boolean commit = false;
    try
    {
      getRepositoryAccess().applyResourceGroupChanges(root);
      List<User> usersToAdd = new ArrayList<User>(500);
      List<UserGroup_User> uguToAdd = new ArrayList<UserGroup_User>(500);
      // The roles and user groups built above have just been applied. From here on the root
      // carries only membership batches, so its users are dropped and logging stays off until
      // doUpdateUGUsers switches it on.
      AddToRootSwitch.stopLogging(root, false);
      root.getUsers().clear();     
      try
      {
        for(Map.Entry<UserGroup, UserGroup> ugentry : oldUG2NewUG.entrySet())
        {   
          UserGroup oldUG = ugentry.getKey();
          UserGroup newUG = ugentry.getValue();
          ClosableIterator<UserQueryResult> users = getRepositoryAccess().getUsersForUserGroup(oldUG.getId(), -1);
          try
          {
            while(users.hasNext())
            {
              UserQueryResult uguser = users.next();
              UserGroup_User nuguser = SDOFactory.eINSTANCE.createUserGroup_User();
              nuguser.setUser(uguser.getUser());
          
              usersToAdd.add(nuguser.getUser());
              nuguser.setUserGroup(newUG); //we in fact need this foreign key set after adding users.
              nuguser.setControlCounter(newUG.getCollisionCount());

              uguToAdd.add(nuguser);  
              // Memberships are flushed every 500 entries. usersToAdd grows by one entry per
              // membership, so both lists reach the limit together and are cleared together.
              if(uguToAdd.size() >= 500)
                doUpdateUGUsers(getRepositoryAccess(), root, usersToAdd, uguToAdd);
            }
          }
          finally
          {
            users.close();
          }         
        }
        commit = true;
      }
      finally
      {
        if(commit && !uguToAdd.isEmpty())
          doUpdateUGUsers(getRepositoryAccess(), root, usersToAdd, uguToAdd);
      }
    }
    finally
    {
      getRepositoryAccess().stopTransaction(commit);
     
    }

    try
    {
      CommunityAssetManager.getInstance().createNewCommunityAsset(user, newGroup);
    }
    catch (AssetAlreadyExistsException e)
    {
      LOGGER.warn("There should not of been a community asset already on a create.", e);
    }
    catch (ResourceGroupNotFoundException e)
    {
      LOGGER.warn("Community should have been found on a create.", e);
    }  
    clearCache();
    try
    {
      new LifecycleManager().createImplicitLifecycle(newGroup);
    }
    catch (Exception e)
    {
      LOGGER.warn("The community's implicit lifecycle could not be created.", e);
    }
    ActivityManager.getInstance().recordActivity(120, null, null, user, newGroup.getId(), newGroup.getName(), null);
    try
    {
      return getRepositoryAccess().getResourceGroup(newGroup.getId(),true).getResourceGroups().get(0);
    }
    catch (ResourceGroupNotFoundException e)
    {
      return null;  //should not occur
    }
  }
  
  /**
   * Writes one batch of copied user group memberships. The root is emptied of users and
   * memberships first, so earlier batches are not applied again. The order matters. Users go into
   * the root while logging is stopped, logging is started only before the memberships are added,
   * and it is stopped again at the end so the next batch starts from the same state. Both lists
   * are cleared here, so callers must not reuse their contents.
   */
  private void doUpdateUGUsers(IRepositoryAccess repo, RAMDataRoot root, List<User> usersToAdd, List<UserGroup_User> uguToAdd )
  { 
     root.getUsers().clear();
     root.getUsergroupUsers().clear();
     root.getUsers().addAll(usersToAdd);   //add a batch of new user 
     usersToAdd.clear();
     AddToRootSwitch.startLogging(root);
     root.getUsergroupUsers().addAll(uguToAdd); //add a batch of new UG relations
     uguToAdd.clear();
     repo.applyResourceGroupChanges(root);
     AddToRootSwitch.stopLogging(root, false);   
  }

  private void validateCommunityName(String gName, int modifiedCommunityId) throws InvalidCommunityParameters
  {
    if(Utilities.isEmptyStringTrimmed(gName))
    {   
      throw new InvalidCommunityParameters(CoreMessages.getString("exp_securitymgr.repository_team_space_Name_Must_Be_Set"));
    }
    
    if( SearchUtil.hasSpecialCharacter( gName ) )
      throw new InvalidCommunityParameters(CoreMessages.getString("exp_securitymgr.repository_name_special_chars"));
    try
    {
      int commId =getRepositoryAccess().getResourceGroup(gName).getResourceGroups().get(0).getId();
      
      // -1 means a new community, so any existing community with this name conflicts. On a rename,
      // only a different community with this name conflicts. ResourceGroupNotFoundException means
      // the name is free.
      if(modifiedCommunityId == -1  || commId != modifiedCommunityId)  
      {
        throw new InvalidCommunityParameters(
            MessageFormat.format(CoreMessages.getString("exp_securitymgr.repository_name_already_exists"), gName ));
      }
    }
    catch (ResourceGroupNotFoundException e)
    {
      //no community with this name exist
    }
  }

  public IUserInformation getUserInfo(String uid)
  {
    if(uid == null || uid.equals("ram.anyuser"))
      return getRepositoryAnyUser();
    else if(uid.equals("ram.registereduser"))
      return getRepositoryRegisteredUser();
    else
    {
      IUserInformation user = null;
      if (uid != null)
      {
        try
        {
          User u = getRepositoryAccess().getUser(uid);
          user = new UserInformationWithUser(u);
        }
        catch (UserNotFoundException e)
        {
          // An unknown user gives null rather than an exception.
          return null;
        }
      }
  
      return user;
    }
  }

  public IUserUpdate getUserUpdate(String uid)
  {
    try
    {
      return getUserUpdate(getRepositoryAccess().getUser(uid));
    }
    catch(UserNotFoundException e)
    {
      return null;
    }
   
  }
  
  public boolean isRepositoryUserId(String userid){
    if ("ram.anyuser".equals(userid) || "ram.registereduser".equals(userid))
    {
      return true;
    }
    return false;
  }
  
  public IUserInformation getUserInfo(User user)
  {
    if(user != null)
      return new UserInformationWithUser(user);
    else
      return null;
  }

  public List<Integer> getUserGroupIdsForUser(int userDBID)
  {
    return getRepositoryAccess().getUserGroupIdsForUser(userDBID);
  }
  
  public IUserUpdate getUserUpdate(User user)
  {
    return new UserUpdate(user);   
  }

  public IUserInformation getUserInfo(int internalUserId) throws UserNotFoundException
  {
    // Internal ids 0 and 1 are the anonymous and registered pseudo users.
    if(internalUserId == ANYUSER_ID)
      return getRepositoryAnyUser();
    else if(internalUserId == REGISTEREDUSER_ID)
      return getRepositoryRegisteredUser();
    else
      return getUserInfo(getRepositoryAccess().getUser(internalUserId));
  }
  
  /**
   * This returns a user group instance
   *
   */
  public UserGroupInstance getUserGroup(int userGroupId) throws UserGroupNotFoundException
  {
    RAMDataRoot root = getRepositoryAccess().getUserGroup(userGroupId);
    return new UserGroupInstance(root);
  }
  
  public IUserGroupInformation getUserGroupInfo(int userGroupId) throws UserGroupNotFoundException
  {
    RAMDataRoot root = getRepositoryAccess().getUserGroup(userGroupId);
    return new UserGroupInformation(root.getUsergroups().get(0));
  }
  
  public IUserGroupInformation getUserGroupInfo(UserGroup usergroup)
  {
    return new UserGroupInformation(usergroup);
  }
  

  /**
   * The user group is created in a fresh root together with its community, and this method doesn't
   * store it.
   */
  public UserGroupInstance createUserGroup(IUser user, ResourceGroup resGroup)
  {
    user.assertEntitled(resGroup, Entitlement.ADMIN_LITERAL);
    IRepositoryAccess repositoryAccess = getRepositoryAccess();
    RAMDataRoot root = repositoryAccess.createEmptyDataRoot();
    resGroup = repositoryAccess.addGroupToRoot(root, resGroup);
    UserGroup ugroup = SDOFactory.eINSTANCE.createUserGroup();
    ugroup.setResourceGroup(resGroup);
    root.getUsergroups().add(ugroup);
    return new UserGroupInstance(root);
  }
  
  public void deleteUserGroup(IUser user, UserGroupInstance usergroup)
  {
    deleteUserGroup(user, usergroup.getUserGroup());
  }
  
  public void deleteUserGroup(IUser user, UserGroup usergroup)
  {
    user.assertEntitled(usergroup.getResourceGroup(), Entitlement.ADMIN_LITERAL);
    getRepositoryAccess().deleteUserGroup(usergroup);
    clearCache();
    ActivityManager.getInstance().recordActivity(145, null, null, user, usergroup.getId(), usergroup.getName(), null);
  }

  /**
   * @return the isRepositoryReadOnly
   */
  public boolean isRepositoryReadOnly()
  {
    return isRepositoryReadOnly;
  }

  /**
   * @param isRepositoryReadOnly
   *          the isRepositoryReadOnly to set
   */
  public void setRepositoryReadOnly(boolean isRepositoryReadOnly)
  {
    if (this.isRepositoryReadOnly != isRepositoryReadOnly)
    {
      this.isRepositoryReadOnly = isRepositoryReadOnly;
    }
  }

  /**
   * Used to cause a check on the license to see if the user cache
   * will need to be cleared or not because the read only mode has been
   * changed.
   */
  public void reCheckRepositoryReadOnly()
  {
    checkForRepositoryReadOnly();
  }
  
  private void checkForRepositoryReadOnly()
  {
    // The read-only flag is set only when a license is required and valid; otherwise it keeps its
    // last value. The checked-out license is checked in again only if it is valid.
    if (LicenseHandler.getInstance().isLicenseRequired() && LicenseHandler.getInstance().isValid())
    {
      // ensure that the license info is correct
      RAMLicense lic = LicenseHandler.getInstance().checkoutLicense(false);
      if (lic.isReadOnly())
      {
        // set read only condition flag until the license change has been processed or listeners
        // have not reported the handler is not valid
        isRepositoryReadOnly = true;
      }
      else
      {
         isRepositoryReadOnly = false;
      }
      if(lic.isValid())
        LicenseHandler.getInstance().checkinLicense(lic);
    }
  }
  
  /**
   * How a user gets the license that a request needs: {@link AbstractUser#allocateLicense(LicensePolicy)}
   * hands the user to the policy that fits the user.
   */
  public static abstract class LicensePolicy
  {
    public abstract void allocateLicense(AbstractUser user) throws RAMLicenseException;
  }

  /**
   * Allocates to the user, through the license manager, the feature that the server edition gives for it.
   */
  private static class FeatureLicensePolicy extends LicensePolicy
  {
    private final LicenseManager.Feature standardFeature;
    private final LicenseManager.Feature enterpriseFeature;

    FeatureLicensePolicy(LicenseManager.Feature standardFeature, LicenseManager.Feature enterpriseFeature)
    {
      this.standardFeature = standardFeature;
      this.enterpriseFeature = enterpriseFeature;
    }

    public void allocateLicense(AbstractUser user) throws RAMLicenseException
    {
      LicenseManager manager = LicenseManager.getManager();
      if (!manager.isInitialized())
        throw new RAMLicenseException("The license manager is not initialized.");
      LicenseManager.Feature feature = manager.getServerEdition() == LicenseManager.Feature.enterprise ? enterpriseFeature : standardFeature;
      try
      {
        if (manager.allocateLicense(user.getUid(), feature, false) == LicenseManager.Allocated.notRegistered)
          throw new RAMLicenseException("No " + feature + " license: the user " + user.getUid() + " is not registered with the license manager.");
      }
      catch (LicenseKey.StoredMessageException e)
      {
        throw new RAMLicenseException(e.getMessage());
      }
    }
  }

  /** A consumer's license. */
  public static final LicensePolicy CONSUMER_LICENSE_POLICY = new FeatureLicensePolicy(LicenseManager.Feature.standard, LicenseManager.Feature.eeConsumerFloatingCAL);

  /** A publisher's license. */
  public static final LicensePolicy PUBLISHER_LICENSE_POLICY = new FeatureLicensePolicy(LicenseManager.Feature.authorizedPublisherCAL, LicenseManager.Feature.eePublisherFloatingCAL);

  /** No license is needed (the repository's own process). */
  public static final LicensePolicy NO_LICENCE_NEEDED_POLICY = new LicensePolicy()
  {
    public void allocateLicense(AbstractUser user)
    {
    }
  };

  /** An unregistered user gets no license. */
  public static final LicensePolicy UNREGISTERED_LICENSE_POLICY = new LicensePolicy()
  {
    public void allocateLicense(AbstractUser user) throws RAMLicenseException
    {
      throw new RAMLicenseException("No license is allocated to an unregistered user.");
    }
  };

  /**
   * Starts the license manager with the license server, edition and repository id of the
   * configuration, or again when they changed or it is not running yet; a manager already running
   * with them is left as it is, forced or not. Nothing happens while the license server or edition
   * is not configured; a refusal is logged and leaves the manager not initialized, which the
   * configuration status reports.
   */
  public static void refreshLicenseManagerIfNecessary(boolean force)
  {
    ConfigurationManager configuration = ConfigurationManager.getInstance();
    String licenseServer = configuration.getProperty(ConfigurationManager.RAM_LICENSE_INFO_KEY);
    LicenseManager.Feature edition = configuration.getEnumProperty(ConfigurationManager.LICENSE_TYPE_KEY, LicenseManager.Feature.class);
    String repositoryId = configuration.getProperty(ConfigurationManager.REPOSITORY_ID);
    LicenseManager manager = LicenseManager.getManager();
    if (Utilities.isEmptyString(licenseServer) || edition == null)
      return;
    try
    {
      manager.refreshLicenseManager(licenseServer, edition, repositoryId);
    }
    catch (LicenseManager.LicenseManagerException e)
    {
      LOGGER.warn(e.getMessage(), e);
    }
    catch (LicenseManager.NoMoreLicenses e)
    {
      LOGGER.warn(e.getMessage(), e);
    }
    catch (LicenseKey.FeatureNotFoundException e)
    {
      LOGGER.warn(e.getMessage(), e);
    }
    catch (LicenseKey.FeatureExpiredException e)
    {
      LOGGER.warn(e.getMessage(), e);
    }
  }

  public void setLicense(RAMLicense lic, IUser user)
  {
    // The forced read-only flag is reset first, so only a valid read-only license leaves it set.
    AbstractUser thisuser = (AbstractUser)user;
    thisuser.setForcedReadOnly(false);
    if(lic.isValid() && lic.isReadOnly())
      thisuser.setForcedReadOnly(true);
  }
 

}
