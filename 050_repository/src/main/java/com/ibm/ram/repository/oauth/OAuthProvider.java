package com.ibm.ram.repository.oauth;

import java.io.IOException;
import java.security.SecureRandom;

import net.oauth.OAuth;
import net.oauth.OAuthAccessor;
import net.oauth.OAuthConsumer;
import net.oauth.OAuthMessage;
import net.oauth.OAuthProblemException;

import org.apache.commons.codec.binary.Hex;

import com.ibm.ram.repository.core.IRepositoryAccess;
import com.ibm.ram.repository.core.IRepositoryAccess.EntryAlreadyExistsException;
import com.ibm.ram.repository.core.IRepositoryAccess.OAuthConsumerInfo;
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
	 * The consumer that signs a message: an unknown consumer key is rejected, and a consumer that
	 * waits for approval is refused.
	 */
	public OAuthConsumer getConsumer(OAuthMessage message) throws IOException, OAuthProblemException {
		try {
			OAuthConsumerInfo info = getRepository().getOAuthConsumer(message.getConsumerKey());
			if (info.pending)
				throw new OAuthProblemException(OAuth.Problems.CONSUMER_KEY_REFUSED);
			return info.consumer;
		} catch (OAuthNotFoundException e) {
			throw new OAuthProblemException(OAuth.Problems.CONSUMER_KEY_UNKNOWN);
		}
	}

	/**
	 * Gives the requester a new request token and its secret, and keeps it until a user authorizes
	 * the token and the consumer exchanges it.
	 */
	public void createRequester(OAuthAccessor requester) {
		SecureRandom random = new SecureRandom();
		byte[] bytes = new byte[16];
		while (true) {
			random.nextBytes(bytes);
			requester.requestToken = Hex.encodeHexString(bytes);
			random.nextBytes(bytes);
			requester.tokenSecret = Hex.encodeHexString(bytes);
			try {
				getRepository().createOAuthRequester(requester);
				return;
			} catch (EntryAlreadyExistsException e) {
				// another requester holds the token: draw again
			}
		}
	}

	/**
	 * Exchanges the requester, which the user with the given database id authorized, for an access
	 * token of that user; the request token is used up.
	 */
	public OAuthAccessor createAccessor(OAuthAccessor requester, int authorizedUserDBID) {
		deleteRequester(requester.requestToken);
		return getRepository().createOAuthAccessor(requester, authorizedUserDBID);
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
