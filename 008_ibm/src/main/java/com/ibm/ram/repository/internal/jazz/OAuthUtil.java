package com.ibm.ram.repository.internal.jazz;

import com.ibm.ram.common.util.ClosableIterator;
import com.ibm.ram.common.util.UtilitiesCommon;
import com.ibm.ram.repository.core.IRepositoryAccess.CollisionDetectedException;
import com.ibm.ram.repository.core.IRepositoryAccess.OAuthFriendServerInfo;
import com.ibm.ram.repository.core.IRepositoryAccess.OAuthNotFoundException;
import com.ibm.ram.repository.internal.xml.binding.XmlBindingHelper;
import com.ibm.ram.repository.internal.xml.binding.jfs.RootServices;
import com.ibm.ram.repository.internal.xml.binding.oslc.ServiceProviderCatalog;
import com.ibm.ram.repository.oauth.OAuthProvider;
import com.ibm.ram.repository.sdo.ResourceGroup;
import com.ibm.ram.repository.security.IUser;
import com.ibm.ram.repository.security.PreferenceManager;
import com.ibm.ram.repository.security.SecurityManager;
import com.ibm.ram.repository.security.UserSynchronizeWarningException;
import com.ibm.team.jfs.app.oauth.OAuthAccessToken;
import com.ibm.team.jfs.app.oauth.OAuthInvalidOrExpiredTokenException;
import com.ibm.team.jfs.app.oauth.OAuthRequestException;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Helpers that keep OAuth tokens in the user's preferences and resolve Jazz connections for friend
 * servers. Each preferences entry is keyed by host URL and maps to a map holding TOKEN, SECRET,
 * SERVER_URL and, once rejected, TOKEN_EXPIRED.
 */
public class OAuthUtil {
    
    private static final Logger logger = Logger.getLogger(OAuthUtil.class);

    public static final String TOKEN = "token";
    public static final String SECRET = "secret";
    public static final String SERVER_URL = "server url";
    /**
     * Present only after the server rejected the token; its value is "true". Any check then
     * reports expired without contacting the server.
     */
    public static final String TOKEN_EXPIRED = "token expired";
    public static final String USERNAME = "username";
    public static final String PASSWORD = "password";
    
    /**
     * Reports whether the stored token for this connection can no longer be used. It is true when
     * no token is stored, when the token was flagged expired, or when root services or the service
     * provider catalog answer 401. It also moves entries stored under the connection name to the
     * host URL key, and flags tokens the server rejects.
     */
    public static boolean isTokenExpired(JazzConnection connection, IUser user) throws OAuthRequestException {
        boolean result = false;

        // Get the access tokens for the RAM server user
        Map pref = PreferenceManager.getOAuthTokens(user);

        // Get the map of tokens for this connection
        Map tokenMap = (Map) pref.get(connection.getHostURL());
        if (tokenMap == null) {
            // null could mean that the token is stored under the old key, the connection name
            tokenMap = (Map) pref.remove(connection.getName());
            if (tokenMap != null) {
                // Save the token to the map under the new key and remove the old one
                pref.put(connection.getHostURL(), tokenMap);
                PreferenceManager.setOAuthTokens(user, pref);
                // Save the user so the change is persisted
                try {
                    // Save failures are only logged; the migrated map is still used for this
                    // check.
                    SecurityManager.getManager().modifyUser(user);
                } catch (CollisionDetectedException e) {
                    logger.error("Error saving OAuth tokens in user preferences", e);
                } catch (UserSynchronizeWarningException e) {
                    logger.error("Error saving OAuth tokens in user preferences", e);
                }
            }
        }

        // A missing or flagged token counts as expired without any network call.
        if (tokenMap == null || tokenMap.containsKey(TOKEN_EXPIRED)){
            result = true;
        } else {
            
            if( connection == null ){
                return false;
            }
            
            XmlBindingHelper helper = new XmlBindingHelper(connection);
            RootServices rootServices = null;
            
            rootServices = helper.createBinding(
                    RootServices.class, connection.getRootServicesURL());
            
            // A 401 on root services means the stored token is not accepted, so the catalog is not
            // fetched.
            if( helper.getStatus().getStatusCode()==401 ){
                return true;
            }
            
            String serverType = connection.getServerType();

            // Builds the accessor name from the server type, e.g. "qm" gives
            // "getQmServiceProvidersUrl". The server type must be non-empty or charAt(0) throws.
            StringBuilder sb = new StringBuilder("get");
            sb.append(Character.toUpperCase(serverType.charAt(0)));
            sb.append(serverType.substring(1));
            sb.append("ServiceProvidersUrl");
            String methodName = sb.toString();
            
            try {
                Method method = RootServices.class.getMethod(methodName);
                String url = (String) method.invoke(rootServices);
    
                // Only the status of this fetch is used; the returned binding is discarded.
                helper.createBinding(ServiceProviderCatalog.class,url);
                
                if( helper.getStatus().getStatusCode()==401 ){
                    result=true;
                } else {
                    result=false;
                }
    
            } catch (OAuthInvalidOrExpiredTokenException e) {
                // Set the flag for token expired
                tokenMap.put(TOKEN_EXPIRED, Boolean.TRUE.toString());
                // Set the token
                PreferenceManager.setOAuthTokens(user, pref);
                // Save the user so the change is persisted
                try {
                    SecurityManager.getManager().modifyUser(user);
                } catch (CollisionDetectedException e1) {
                    logger.error("Error modifying OAuth token", e1);
                } catch (UserSynchronizeWarningException e1) {
                    logger.error("Error modifying OAuth token", e1);
                }
                result = true;
            } catch (SecurityException e) {
                logger.error("Error executing method: RootServices."+ methodName +"()", e);
            } catch (NoSuchMethodException e) {
                logger.error("Method does not exist: RootServices."+ methodName +"()", e);
            } catch (IllegalArgumentException e) {
                logger.error("Error executing method: RootServices."+ methodName +"()", e);
            } catch (IllegalAccessException e) {
                logger.error("Error executing method: RootServices."+ methodName +"()", e);
            } catch (InvocationTargetException e) {
                logger.error("Error executing method: RootServices."+ methodName +"()", e);
            }
        }
        
        return result;
    }

    /**
     * Sets the token on the connection and persists it under the host URL. The new map replaces
     * the old entry, which also drops any TOKEN_EXPIRED flag. A null token logs out by removing
     * entries under both the host URL and the older connection-name key. Save failures are thrown
     * to the caller.
     */
    public static void setAccessToken(OAuthAccessToken token, IUser user, JazzConnection connection) throws CollisionDetectedException,
            UserSynchronizeWarningException {
        
        connection.setAccessToken(token);
        
        // Get the access tokens for the RAM server user
        Map pref = PreferenceManager.getOAuthTokens(user);
        if (token != null) {
            // Get the map of tokens for this connection
            Map tokenMap = new HashMap();
            // Save the access token
            tokenMap.put(TOKEN, token.token);
            tokenMap.put(SECRET, token.secret);
            tokenMap.put(SERVER_URL, connection.getHostURL());
            
            pref.put(connection.getHostURL(), tokenMap);
        } else {
            // Remove the tokens to log out
            pref.remove(connection.getHostURL());
            pref.remove(connection.getName());
        }

        // Save the prefs back in the user's preferences
        PreferenceManager.setOAuthTokens(user, pref);
        // Save the modified user
        SecurityManager.getManager().modifyUser(user);
        
    }

    /**
     * Read the OAuth access token for the given connection name which was
     * saved in the user's preferences. If no access tokens exist, then return null.
     * @param user
     * @param connectionName
     * @return access token
     */
    public static String getAccessTokenByConnectionName(IUser user, String connectionName) {
        
        // Get the access tokens for the RAM server user
        Map pref = PreferenceManager.getOAuthTokens(user);
        // Looks up only the given key. Entries that isTokenExpired moved to the host URL key are
        // no longer found by connection name.
        Object tokenObject = pref.get(connectionName);
        if (tokenObject != null) {
            Map tokenMap = (Map) tokenObject;
            return (String) tokenMap.get(TOKEN);
        }
        return null;
    }
    
    /**
     * Read the OAuth token secret for the given connection name which was
     * saved in the user's preferences. If no access tokens exist, then return null.
     * @param user
     * @param connectionName
     * @return secret
     */
    public static String getTokenSecretByConnectionName(IUser user, String connectionName) {
        
        // Get the access tokens for the RAM server user
        Map pref = PreferenceManager.getOAuthTokens(user);
        Object tokenObject = pref.get(connectionName);
        if (tokenObject != null) {
            Map tokenMap = (Map) tokenObject;
            return (String) tokenMap.get(SECRET);
        }
        return null;
    }
    
    /**
     * Read the OAuth access token for the given friend server URL which was
     * saved in the user's preferences. If no access tokens exist, then return null.
     * @param user
     * @param url
     * @return access token
     */
    public static String getAccessTokenByFriendURL(IUser user, String url) {
        
        // Get the access tokens for the RAM server user
        Map pref = PreferenceManager.getOAuthTokens(user);
        Object tokenObject = pref.get(url);
        if (tokenObject != null) {
            Map tokenMap = (Map) tokenObject;
            return (String) tokenMap.get(TOKEN);
        }
        return null;
    }
    
    /**
     * Read the OAuth token secret for the given friend server URL which was
     * saved in the user's preferences. If no access tokens exist, then return null.
     * @param user
     * @param url
     * @return secret
     */
    public static String getTokenSecretByFriendURL(IUser user, String url) {
        
        // Get the access tokens for the RAM server user
        Map pref = PreferenceManager.getOAuthTokens(user);
        Object tokenObject = pref.get(url);
        if (tokenObject != null) {
            Map tokenMap = (Map) tokenObject;
            return (String) tokenMap.get(SECRET);
        }
        return null;
    }
    
    /**
     * communityId must parse as an int or NumberFormatException is thrown. "-1" gives null, as
     * does a group the user is not a member of.
     */
    public static ResourceGroup getCommunity(String communityId, IUser user ){
        int id = Integer.parseInt(communityId);
        if( id != -1) {
            ResourceGroup[] list = user.getMemberGroups();
            for( int i=0; i<list.length; i++ ){
                if( list[i].getId()==id ){
                    return list[i];
                }    
            }
            return null;
        }
        return null;
    }
    
    public static JazzConnection getConnection(String url, String userId) throws OAuthNotFoundException{
        OAuthFriendServerInfo friend = 
            OAuthProvider.getInstance().getFriendByURL(url);

        // Friends that are not Jazz servers give null.
        if( friend.getServerType()==OAuthFriendServerInfo.FriendServerType.jazzServer){
            IUser user = SecurityManager.getManager().getUser(userId);
            return new JazzConnection(friend, user);
        } 
        return null;
    }
    
    /**
     * Returns a connection for the first Jazz friend whose name equals connectionName, or null.
     * The iterator is closed in the finally block, also on the early return.
     */
    public static JazzConnection getConnection(String connectionName, IUser user) {
        ClosableIterator<OAuthFriendServerInfo> friends
             = OAuthProvider.getInstance().getFriends(true);
        try {
            for (OAuthFriendServerInfo friend : friends) {
                if( friend.getServerType()==OAuthFriendServerInfo.FriendServerType.jazzServer
                    && UtilitiesCommon.objectsEqual(friend.getName(), connectionName) ){
                    return new JazzConnection(friend, user);
                }
            }
            return null;
        } finally {
            friends.close();
        }
    }
    
    public static JazzConnection getConnection(String connectionName, int communityId, String uid ){
        IUser user = SecurityManager.getManager().getUser(uid);
        return getConnection(connectionName, user);
    }
    
    public static JazzConnection getConnection(String connectionName, ResourceGroup community, IUser user ){
        return getConnection(connectionName, user);
    }
}
