package com.ibm.ram.repository.internal.jazz;

import com.ibm.ram.repository.core.CoreMessages;
import com.ibm.ram.repository.core.IRepositoryAccess.OAuthFriendServerInfo;
import com.ibm.ram.repository.core.IRepositoryAccess.OAuthFriendServerInfo.JazzServerType;
import com.ibm.ram.repository.internal.xml.binding.XmlBindingHelper;
import com.ibm.ram.repository.internal.xml.binding.jfs.RootServices;
import com.ibm.ram.repository.security.IUser;
import com.ibm.ram.repository.security.SecurityManager;
import com.ibm.team.jfs.app.oauth.OAuthAccessToken;
import com.ibm.team.jfs.app.oauth.OAuthConsumerProperties;
import com.ibm.team.jfs.app.oauth.OAuthProviderProperties;
import com.ibm.team.jfs.app.oauth.OAuthRequestException;

import java.text.MessageFormat;

/**
 * Jazz Connection
 */
public class JazzConnection {

	/**
	 * The transient fields hold state loaded from the root services document. initIfNecessary
	 * reloads them whenever rootServices is null.
	 */
	private transient OAuthProviderProperties provider = null;
	private transient OAuthConsumerProperties consumer = null;
	private transient OAuthAccessToken accessToken = null;
	private transient RootServices rootServices = null;
	private transient OAuthFriendServerInfo friendServer = null;
	private transient String userid;
	
	private String host;
	private String name;
	private String serverType;
	private String rootservicesURL;
	private transient JazzServerType eJazzServerType;
	private int communityId;
	
	/**
	 * Create a new connection object
	 * @param friendServerInfo the friend information
	 * @param user the user making the request
	 */
	public JazzConnection(OAuthFriendServerInfo friendServerInfo, IUser user) {
		this.friendServer = friendServerInfo;
		this.host = friendServerInfo.getFriendURL();
		this.name = friendServerInfo.getName();
		this.rootservicesURL = friendServerInfo.getJazzRootServicesURL();
		this.eJazzServerType = friendServer.getJazzServerType();
		this.userid = user.getUid();
		// When the friend info already gives both the root services URL and the server type, the
		// network fetch waits until the first OAuth getter is called. Otherwise init runs now and
		// may throw IllegalStateException out of the constructor.
		if(rootservicesURL != null && eJazzServerType != null){
			this.serverType = eJazzServerType.toString();
		}
		else{
			init(user, friendServerInfo.getConsumerKey(), friendServerInfo.getConsumerSecret());	
		}
	}
	
	/**
	 * Runs init until rootServices is set. The user is looked up again by the stored id, not kept
	 * from the constructor.
	 */
	private void initIfNecessary() {
		if (rootServices == null) {
			init(SecurityManager.getManager().getUser(userid), friendServer.getConsumerKey(), friendServer.getConsumerSecret());
		}
	}
	
	/**
	 * Loads rootservices, works out the server type, builds the provider and consumer, and picks
	 * up any stored access token. Throws IllegalStateException if the document cannot be read or
	 * lists no supported service provider.
	 */
	private void init(IUser user, String consumerKey, String consumerSecret) {
		// Create a OAuth Provider and Consumer & Token
		XmlBindingHelper bindingHelper = new XmlBindingHelper();
		try {
			rootServices = bindingHelper.createBinding(RootServices.class,
					getRootServicesURL());
		} catch (OAuthRequestException ex) {
		}
		// A failed fetch leaves rootServices null. The message then reports the host and the
		// binding helper's reason phrase.
		if (rootServices == null) {
			throw new IllegalStateException(MessageFormat.format(
					CoreMessages.getString("JazzConnection.ConnectionError"),
					host, bindingHelper.getStatus().getReasonPhrase()));
		}
		
		// The order sets the priority: a server that lists several providers gets the first match
		// in cm, qm, rm, am order. This replaces any type taken from the friend info.
		if (rootServices.getCmServiceProvidersUrl() != null) {
			eJazzServerType = JazzServerType.cm;
		} else if (rootServices.getQmServiceProvidersUrl() != null) {
			eJazzServerType = JazzServerType.qm;
		} else if (rootServices.getRmServiceProvidersUrl() != null) {
			eJazzServerType = JazzServerType.rm;
		}
		else if (rootServices.getAmServiceProvidersUrl() != null) {
			eJazzServerType = JazzServerType.am;
		} else {
			throw new IllegalStateException(
					MessageFormat
							.format(com.ibm.ram.repository.core.CoreMessages.getString("JazzConnection.ServerNotSupported"),
									host));
		}
		
		serverType = eJazzServerType.toString();
		provider = new OAuthProviderProperties(
				rootServices.getOAuthRequestTokenUrl(),
				rootServices.getOAuthUserAuthorizationUrl(),
				rootServices.getOAuthAccessTokenUrl());
		consumer = new OAuthConsumerProperties(
				consumerKey, consumerSecret);
		
		// Stored tokens are keyed by the host URL, as OAuthUtil.setAccessToken stores them. A token
		// is built only when both the token and the secret are stored.
		String token = OAuthUtil.getAccessTokenByFriendURL(user, host);
		String secret = OAuthUtil.getTokenSecretByFriendURL(user, host);
		if (token != null && secret != null) {
			accessToken = new OAuthAccessToken(token, secret);
		}
	}

	/**
	 * Get the connection name
	 * @return the name as specified by the user when added.
	 */
	public String getName() {
		return name;
	}
	
	/**
	 * Get the community id
	 * @return the community id
	 */
	public int getCommunityId() {
		return communityId;
	}

	/**
	 * Get the URL to the root services
	 * @return the url
	 */
	public String getRootServicesURL() {
		return rootservicesURL;
	}

	/**
	 * Get the underlying server type
	 * @return the server type
	 */
	public String getServerType() {
		return serverType;
	}

	/**
	 * Get the consumer
	 * @return the consumer
	 */
	public OAuthConsumerProperties getOAuthConsumer() {
		initIfNecessary();
		return consumer;
	}

	/**
	 * Get the provider
	 * @return the provider
	 */
	public OAuthProviderProperties getOAuthProvider() {
		initIfNecessary();
		return provider;
	}

	/**
	 * Get the access token
	 * @return the access token
	 */
	public OAuthAccessToken getAccessToken() {
		initIfNecessary();
		return accessToken;
	}

	/**
	 * Set the access token
	 * @param token the token
	 */
	public void setAccessToken(OAuthAccessToken token) {
		// Changes only this instance. OAuthUtil.setAccessToken also writes the token to the user's
		// preferences.
		this.accessToken = token;
	}

	/**
	 * Get the Host URL
	 * @return the URL
	 */
	public String getHostURL() {
		return host;
	}
	
}
