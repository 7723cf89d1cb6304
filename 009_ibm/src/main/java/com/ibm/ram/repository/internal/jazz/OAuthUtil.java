package com.ibm.ram.repository.internal.jazz;

import com.ibm.ram.common.util.ClosableIterator;
import com.ibm.ram.common.util.UtilitiesCommon;
import com.ibm.ram.repository.core.IRepositoryAccess;
import com.ibm.ram.repository.core.IRepositoryAccess.OAuthFriendServerInfo;
import com.ibm.ram.repository.core.IRepositoryAccess.OAuthFriendServerInfo.FriendServerType;
import com.ibm.ram.repository.internal.xml.binding.XmlBindingHelper;
import com.ibm.ram.repository.internal.xml.binding.jfs.RootServices;
import com.ibm.ram.repository.internal.xml.binding.oslc.ServiceProviderCatalog;
import com.ibm.ram.repository.oauth.OAuthProvider;
import com.ibm.ram.repository.sdo.ResourceGroup;
import com.ibm.ram.repository.security.IUser;
import com.ibm.ram.repository.security.PreferenceManager;
import com.ibm.ram.repository.security.SecurityManager;
import com.ibm.team.jfs.app.oauth.OAuthAccessToken;
import com.ibm.team.jfs.app.oauth.OAuthInvalidOrExpiredTokenException;
import com.ibm.team.jfs.app.oauth.OAuthRequestException;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * OAuth Helper methods
 *
 */
public class OAuthUtil {

	private static final Logger logger = Logger.getLogger(OAuthUtil.class);

	/**
	 * Keys of the per-connection map kept in the user's OAuth token preferences. That outer map is
	 * keyed by connection name.
	 */
	public static final String TOKEN = "token";
	public static final String SECRET = "secret";
	public static final String SERVER_URL = "server url";
	/**
	 * Having this key at all marks the token as expired. The stored value is the string "true".
	 */
	public static final String TOKEN_EXPIRED = "token expired";
	
	/**
	 * Test if a connection's token has expired
	 * @param connection the connection to test
	 * @param user the user making the request
	 * @return <code>true</code> if the token has expired
	 * @throws OAuthRequestException if there was a problem communicating with the server
	 */
	public static boolean isTokenExpired(JazzConnection connection, IUser user) throws OAuthRequestException {
		//if we already know that the token has expired then we should not attempt to use it again.
		Map prefs = PreferenceManager.getOAuthTokens(user);
		// Returns true without contacting the server when there is no stored entry, or when the
		// entry is already flagged as expired.
		Map token = (Map) prefs.get(connection.getName());
		if(token != null && !token.containsKey(OAuthUtil.TOKEN_EXPIRED)){
			if (connection != null) {
				XmlBindingHelper bindingHelper = new XmlBindingHelper(connection.getOAuthConsumer(), connection.getAccessToken());
				RootServices rootServices = bindingHelper.createBinding(RootServices.class, connection.getRootServicesURL());
				
				// Builds the RootServices getter name from the server type, for example "cm" gives
				// "getCmServiceProvidersUrl". The type must be non-empty and match a getter name.
				String serverType = connection.getServerType();
				StringBuilder methodName = new StringBuilder("get");
				methodName.append(Character.toUpperCase(serverType.charAt(0)));
				methodName.append(serverType.substring(1));
				methodName.append("ServiceProvidersUrl");
				
				try {
					Method method = RootServices.class.getMethod(methodName.toString());
					String invoke1 = (String) method.invoke(rootServices);
					// Fetching the provider catalog with the access token is the check. If it
					// succeeds, the token is taken as still valid. Other OAuthRequestExceptions
					// reach the caller and are not cached.
					bindingHelper.createBinding(ServiceProviderCatalog.class, invoke1);
				} catch (OAuthInvalidOrExpiredTokenException e) {
					//only cache if we know it's expired, other problems we just might try again next time.
					//store on the user that it has expired so we don't try again
					token.put(TOKEN_EXPIRED, Boolean.TRUE.toString());
					// The flag is saved on the user so later calls return true without a request.
					// A collision on modifyUser is only logged, and true is still returned.
					PreferenceManager.setOAuthTokens(user, prefs);
					try {
						SecurityManager.getManager().modifyUser(user);
					} catch (IRepositoryAccess.CollisionDetectedException e1) {
						OAuthUtil.logger.error("Error modifying OAuth token", e1);
					}
					return true;
				//Any of these exceptions illustrate a problem with our code
				} catch (SecurityException e) {
					OAuthUtil.logger.error("Error executing method: RootServices."+methodName.toString()+"()", e);
				} catch (NoSuchMethodException e) {
					OAuthUtil.logger.error("Method does not exist: RootServices."+methodName.toString()+"()", e);
				} catch (IllegalArgumentException e) {
					OAuthUtil.logger.error("Error executing method: RootServices."+methodName.toString()+"()", e);
				} catch (IllegalAccessException e) {
					OAuthUtil.logger.error("Error executing method: RootServices."+methodName.toString()+"()", e);
				} catch (InvocationTargetException e) {
					OAuthUtil.logger.error("Error executing method: RootServices."+methodName.toString()+"()", e);
				}
			}
			return false;
		}
		return true;
	}

	/**
	 * Set the access token for a user and connection 
	 * @param accessToken the token
	 * @param user the user
	 * @param connection the server
	 */
	public static void setAccessToken(OAuthAccessToken accessToken, IUser user,
			JazzConnection connection) throws IRepositoryAccess.CollisionDetectedException {
		// The connection is updated before the preferences. A null token removes the stored entry.
		// A new entry replaces the old map, which also drops any expired flag.
		connection.setAccessToken(accessToken);
		
		Map prefs = PreferenceManager.getOAuthTokens(user);
		if (accessToken != null) {
			Map map = new HashMap();
			map.put(TOKEN, accessToken.token);
			map.put(SECRET, accessToken.secret);
			map.put(SERVER_URL, connection.getHostURL());
			prefs.put(connection.getName(), map);
		} else {
			prefs.remove(connection.getName());
		}
		PreferenceManager.setOAuthTokens(user, prefs);
		// May throw CollisionDetectedException even though the connection already holds the new
		// token.
		SecurityManager.getManager().modifyUser(user);
	}

	/**
	 * Get the Access token for a user and server name
	 * @param user the user
	 * @param connectionName the server name
	 * @return the access token, <code>null</code> if none.
	 */
	public static String getAccessToken(IUser user, String connectionName) {
		// Returns null when there is no entry for the name or the entry has no token.
		Map prefs = PreferenceManager.getOAuthTokens(user);
		Map map = (Map) prefs.get(connectionName);
		if (map != null) {
			return (String) map.get(TOKEN);
		}
		return null;
	}

	/**
	 * Get the Access token secret for a user and server name
	 * @param user the user
	 * @param connectionName the server name
	 * @return the secret, <code>null</code> if none.
	 */
	public static String getTokenSecret(IUser user, String connectionName) {
		Map prefs = PreferenceManager.getOAuthTokens(user);
		Map map = (Map) prefs.get(connectionName);
		if (map != null) {
			return (String) map.get(SECRET);
		}
		return null;
	}

	/**
	 * Get a community for a user
	 * @param communityid the community id
	 * @param user the user
	 * @return the community, <code>null</code> if none.
	 */
	public static ResourceGroup getCommunity(String communityid, IUser user) {
		// Throws NumberFormatException on non-numeric input. The value -1 means no community and
		// always gives null. Otherwise the first of the user's groups with a matching id is
		// returned.
		int communityID = Integer.parseInt(communityid);
		if(communityID != -1){
			ResourceGroup[] members = user.getMemberGroups();
			for(int i = 0; i < members.length; i++){
				if(members[i].getId() == communityID){
					return members[i];
				}
			}
			return null;
		}
		return null;
	}

	/**
	 * Get connection for a user at a specific URL.
	 * @param url the host server url
	 * @param userid the user
	 * @return a connection, <code>null</code> if none.
	 * @see JazzConnection
	 * @throws IRepositoryAccess.OAuthNotFoundException if there is no connection
	 */
	public static JazzConnection getConnection(String url, String userid) throws IRepositoryAccess.OAuthNotFoundException {
		OAuthFriendServerInfo key = OAuthProvider.getInstance().getFriendByURL(url);
		// Friends that are not Jazz servers give null instead of a connection.
		if (key.getServerType() == FriendServerType.jazzServer) {
			return new JazzConnection(key, SecurityManager.getManager().getUser(userid));
		} else {
			return null;
		}
	}

	/**
	 * Get a connection for a user and server name, and community
	 * @param connection the server name
	 * @param id the community id
	 * @param uid the user id
	 * @return a connection or <code>null</code>
	 */
	public static JazzConnection getConnection(String connection, int id, String uid) {
		return getConnection(connection, SecurityManager.getManager().getUser(uid));
	}

	/**
	 * Get a connection for a user and server name, and community
	 * @param connection the server name
	 * @param community the community
	 * @param user the user
	 * @return a connection or <code>null</code>
	 */
	public static JazzConnection getConnection(String connection, ResourceGroup community, IUser user) {
		return getConnection(connection, user);
	}

	/**
	 * Get a connection for a user and server name
	 * @param connection the server name
	 * @param user the user
	 * @return a connection or <code>null</code>
	 */
	public static JazzConnection getConnection(String connection, IUser user) {
		ClosableIterator<OAuthFriendServerInfo> keysIterator = OAuthProvider.getInstance().getFriends(true);
		try {
			for (Iterator i = keysIterator.iterator(); i.hasNext();) {
				OAuthFriendServerInfo key = (OAuthFriendServerInfo) i.next();
				if (key.getServerType() == FriendServerType.jazzServer) {
					if (UtilitiesCommon.objectsEqual(key.getName(), connection)) {
						return new JazzConnection(key, user);
					}
				}
			}
		} finally {
			// Closes the iterator on every path, including the early return for a match.
			keysIterator.close();
		}
		return null;
	}

	
}
