package com.ibm.ram.repository.oauth;

import java.io.IOException;

import net.oauth.OAuth;
import net.oauth.OAuthAccessor;
import net.oauth.OAuthMessage;
import net.oauth.OAuthProblemException;

import com.ibm.ram.repository.core.IRepositoryAccess;
import com.ibm.ram.repository.core.IRepositoryAccess.OAuthFriendServerInfo;
import com.ibm.ram.repository.core.IRepositoryAccess.OAuthNotFoundException;
import com.ibm.ram.repository.core.IRepositoryAccess.OAuthRequesterProcessedException;
import com.ibm.ram.common.util.ClosableIterator;

/**
 * The repository's side of OAuth: the request tokens that consumers hold and the friend servers
 * that the repository trusts, all kept in the repository's database.
 */
public class OAuthProvider {

	private static final OAuthProvider INSTANCE = new OAuthProvider();

	public static OAuthProvider getInstance() {
		return INSTANCE;
	}

	private IRepositoryAccess getRepository() {
		return IRepositoryAccess.FACTORY.getInstance();
	}

	/**
	 * The requester of the request token that a message carries; an unknown token is rejected.
	 */
	public OAuthAccessor getRequester(OAuthMessage message) throws IOException, OAuthProblemException {
		try {
			return getRepository().getOAuthRequester(message.getToken());
		} catch (OAuthNotFoundException e) {
			throw new OAuthProblemException(OAuth.Problems.TOKEN_REJECTED);
		}
	}

	public void deleteRequester(String requestToken) {
		getRepository().deleteOAuthRequester(requestToken);
	}

	/**
	 * Stores the requester as authorized, once: a token that is unknown or already used is
	 * rejected.
	 */
	public void markAsAuthorized(OAuthAccessor requester) throws OAuthProblemException {
		try {
			getRepository().processOAuthRequester(requester);
		} catch (OAuthNotFoundException e) {
			throw new OAuthProblemException(OAuth.Problems.TOKEN_REJECTED);
		} catch (OAuthRequesterProcessedException e) {
			throw new OAuthProblemException(OAuth.Problems.TOKEN_USED);
		}
	}

	/**
	 * The approved friend server with the longest URL that the given URL starts with.
	 */
	public OAuthFriendServerInfo getFriendByURL(String url) throws OAuthNotFoundException {
		return getRepository().getOAuthFriendByURL(url);
	}

	public ClosableIterator<OAuthFriendServerInfo> getFriends(boolean approved) {
		return getRepository().getOAuthFriends(approved);
	}
}
