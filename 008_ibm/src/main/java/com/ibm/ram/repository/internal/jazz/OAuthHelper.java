package com.ibm.ram.repository.internal.jazz;

import com.ibm.team.jfs.app.oauth.OAuthAccessToken;
import com.ibm.team.jfs.app.oauth.OAuthBadRequestException;
import com.ibm.team.jfs.app.oauth.OAuthConsumerProperties;
import com.ibm.team.jfs.app.oauth.OAuthInvalidOrExpiredTokenException;
import com.ibm.team.jfs.app.oauth.OAuthProviderProperties;
import com.ibm.team.jfs.app.oauth.OAuthRequestException;
import com.ibm.team.jfs.app.oauth.OAuthRequestToken;
import com.ibm.team.jfs.app.oauth.OAuthTokenRequestFailedException;
import com.ibm.team.jfs.app.oauth.OAuthUnauthorizedException;

import java.io.IOException;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.oauth.OAuth;
import net.oauth.OAuthAccessor;
import net.oauth.OAuthConsumer;
import net.oauth.OAuthException;
import net.oauth.OAuthMessage;
import net.oauth.OAuthServiceProvider;

import org.apache.http.Header;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * The OAuth 1.0 consumer side of the repository's links to Jazz servers: getting a request token,
 * sending the user to the provider to authorize it, exchanging it for an access token, signing
 * requests (HMAC-SHA1) with the access token, and reading the provider's OAuth problems (e.g. a
 * refused timestamp, with the timestamps that it accepts) from its responses.
 */
@SuppressWarnings("deprecation")
public class OAuthHelper {

	private static final String WWW_AUTHENTICATE = "WWW-Authenticate"; //$NON-NLS-1$

	private static final String OAUTH_PROBLEM = "oauth_problem"; //$NON-NLS-1$

	private static final String OAUTH_ACCEPTABLE_TIMESTAMPS = "oauth_acceptable_timestamps"; //$NON-NLS-1$

	private static final String OAUTH_VERIFIER = "oauth_verifier"; //$NON-NLS-1$

	/**
	 * The secrets of the request tokens handed out to users to authorize, by token, until they are
	 * exchanged.
	 */
	private static final Map<String, String> requestTokenSecrets = new ConcurrentHashMap<String, String>();

	/**
	 * The verifiers that the provider sent back with authorized request tokens, by token.
	 */
	private static final Map<String, String> requestTokenVerifiers = new ConcurrentHashMap<String, String>();

	private OAuthHelper() {
	}

	/**
	 * Signs the request with the consumer and access token and puts the OAuth Authorization header
	 * on it.
	 * 
	 * @param timestamp
	 *            the oauth_timestamp to sign with, or null for this server's time
	 */
	public static void addAuthorizationHeader(HttpRequest request, OAuthConsumerProperties consumer, OAuthAccessToken accessToken,
			String timestamp) throws IOException, URISyntaxException {
		OAuthAccessor accessor = createAccessor(null, consumer);
		accessor.accessToken = accessToken.token;
		accessor.tokenSecret = accessToken.secret;
		request.setHeader("Authorization", sign(request.getRequestLine().getMethod(), request.getRequestLine().getUri(), accessor, //$NON-NLS-1$
				timestamp, new ArrayList<OAuth.Parameter>()));
	}

	/**
	 * @throws OAuthTimestampRefusedException
	 *             when the provider refused the request's timestamp (getAcceptableTimestamp gives one
	 *             it takes)
	 * @throws OAuthRequestException
	 *             when the provider refused the request for another OAuth problem: an invalid or
	 *             expired token, a bad request or another authorization failure
	 */
	public static void checkResponseForOAuthErrors(HttpResponse response) throws OAuthRequestException {
		String problem = getProblemParameter(response, OAUTH_PROBLEM);
		if (problem == null) {
			return;
		}
		int status = response.getStatusLine().getStatusCode();
		if ("timestamp_refused".equals(problem)) { //$NON-NLS-1$
			throw new OAuthTimestampRefusedException(status);
		} else if (problem.startsWith("token_")) { //$NON-NLS-1$
			throw new OAuthInvalidOrExpiredTokenException(status);
		} else if (status == 400) {
			throw new OAuthBadRequestException(status);
		}
		throw new OAuthUnauthorizedException(status);
	}

	/**
	 * @return a timestamp in the range that the provider named when it refused a request's
	 *         timestamp (the middle of it), or null when it named none
	 */
	public static String getAcceptableTimestamp(HttpResponse response) {
		String range = getProblemParameter(response, OAUTH_ACCEPTABLE_TIMESTAMPS);
		if (range == null) {
			return null;
		}
		int dash = range.indexOf('-');
		try {
			if (dash < 0) {
				return String.valueOf(Long.parseLong(range.trim()));
			}
			long low = Long.parseLong(range.substring(0, dash).trim());
			long high = Long.parseLong(range.substring(dash + 1).trim());
			return String.valueOf(low + (high - low) / 2);
		} catch (NumberFormatException e) {
			return null;
		}
	}

	/**
	 * Asks the provider for a new request token, signed by the consumer.
	 */
	public static OAuthRequestToken getNewRequestTokenFromProvider(OAuthProviderProperties provider, OAuthConsumerProperties consumer)
			throws IOException, URISyntaxException, OAuthRequestException {
		Map<String, String> reply = post(provider.requestTokenUrl, createAccessor(provider, consumer), new ArrayList<OAuth.Parameter>());
		OAuthRequestToken token = new OAuthRequestToken(reply.get(OAuth.OAUTH_TOKEN), reply.get(OAuth.OAUTH_TOKEN_SECRET));
		requestTokenSecrets.put(token.token, token.secret);
		return token;
	}

	/**
	 * @return the provider's page where the user authorizes the request token, which then sends
	 *         the user back to the callback URL
	 */
	public static String buildAuthorizationRedirectURL(OAuthProviderProperties provider, String callbackUrl, OAuthRequestToken token)
			throws IOException {
		return OAuth.addParameters(provider.userAuthorizationUrl, OAuth.OAUTH_TOKEN, token.token, OAuth.OAUTH_CALLBACK, callbackUrl);
	}

	/**
	 * @return whether the request is the provider's return to the callback with an authorized
	 *         request token that this server handed out
	 */
	public static boolean hasAuthorizedRequestToken(HttpRequest request) {
		String token = getQueryParameter(request, OAuth.OAUTH_TOKEN);
		return token != null && requestTokenSecrets.containsKey(token);
	}

	/**
	 * @return the authorized request token that the provider's return to the callback carries, with
	 *         its secret
	 */
	public static OAuthRequestToken getAuthorizedRequestTokenFromRequest(HttpRequest request) {
		String token = getQueryParameter(request, OAuth.OAUTH_TOKEN);
		String verifier = getQueryParameter(request, OAUTH_VERIFIER);
		if (verifier != null) {
			requestTokenVerifiers.put(token, verifier);
		}
		return new OAuthRequestToken(token, requestTokenSecrets.get(token));
	}

	/**
	 * Exchanges the authorized request token for an access token, signed by the consumer and the
	 * request token.
	 */
	public static OAuthAccessToken exchangeRequestTokenForAccessToken(OAuthProviderProperties provider, OAuthConsumerProperties consumer,
			OAuthRequestToken requestToken) throws IOException, URISyntaxException, OAuthRequestException {
		OAuthAccessor accessor = createAccessor(provider, consumer);
		accessor.tokenSecret = requestToken.secret;
		List<OAuth.Parameter> parameters = new ArrayList<OAuth.Parameter>();
		parameters.add(new OAuth.Parameter(OAuth.OAUTH_TOKEN, requestToken.token));
		String verifier = requestTokenVerifiers.remove(requestToken.token);
		if (verifier != null) {
			parameters.add(new OAuth.Parameter(OAUTH_VERIFIER, verifier));
		}
		Map<String, String> reply = post(provider.accessTokenUrl, accessor, parameters);
		requestTokenSecrets.remove(requestToken.token);
		return new OAuthAccessToken(reply.get(OAuth.OAUTH_TOKEN), reply.get(OAuth.OAUTH_TOKEN_SECRET));
	}

	private static OAuthAccessor createAccessor(OAuthProviderProperties provider, OAuthConsumerProperties consumer) {
		OAuthServiceProvider serviceProvider = provider == null ? null : new OAuthServiceProvider(provider.requestTokenUrl,
				provider.userAuthorizationUrl, provider.accessTokenUrl);
		return new OAuthAccessor(new OAuthConsumer(null, consumer.key, consumer.secret, serviceProvider));
	}

	/**
	 * @return the Authorization header of the request signed with the accessor and the OAuth
	 *         parameters given
	 */
	private static String sign(String method, String url, OAuthAccessor accessor, String timestamp, List<OAuth.Parameter> parameters)
			throws IOException, URISyntaxException {
		if (timestamp != null) {
			parameters.add(new OAuth.Parameter(OAuth.OAUTH_TIMESTAMP, timestamp));
		}
		OAuthMessage message = new OAuthMessage(method, url, parameters);
		try {
			message.addRequiredParameters(accessor);
		} catch (OAuthException e) {
			IOException io = new IOException(e.getMessage());
			io.initCause(e);
			throw io;
		}
		return message.getAuthorizationHeader(null);
	}

	/**
	 * POSTs a signed token request and reads the form-encoded reply.
	 */
	private static Map<String, String> post(String url, OAuthAccessor accessor, List<OAuth.Parameter> parameters) throws IOException,
			URISyntaxException, OAuthRequestException {
		HttpPost post = new HttpPost(url);
		post.setHeader("Authorization", sign(OAuthMessage.POST, url, accessor, null, parameters)); //$NON-NLS-1$
		DefaultHttpClient client = new DefaultHttpClient();
		HttpResponse response;
		String body;
		try {
			response = client.execute(post);
			body = response.getEntity() == null ? "" : EntityUtils.toString(response.getEntity()); //$NON-NLS-1$
		} finally {
			client.getConnectionManager().shutdown();
		}
		int status = response.getStatusLine().getStatusCode();
		if (status != 200) {
			throw new OAuthTokenRequestFailedException(status);
		}
		Map<String, String> reply = OAuth.newMap(OAuth.decodeForm(body));
		if (reply.get(OAuth.OAUTH_TOKEN) == null) {
			throw new OAuthTokenRequestFailedException(status);
		}
		return reply;
	}

	/**
	 * @return the parameter of the OAuth problem that the response's WWW-Authenticate header
	 *         reports, or null
	 */
	private static String getProblemParameter(HttpResponse response, String name) {
		if (response == null) {
			return null;
		}
		Header[] headers = response.getHeaders(WWW_AUTHENTICATE);
		for (int i = 0; i < headers.length; i++) {
			for (OAuth.Parameter parameter : OAuthMessage.decodeAuthorization(headers[i].getValue())) {
				if (name.equals(parameter.getKey())) {
					return parameter.getValue();
				}
			}
		}
		return null;
	}

	private static String getQueryParameter(HttpRequest request, String name) {
		String uri = request.getRequestLine().getUri();
		int query = uri.indexOf('?');
		if (query < 0) {
			return null;
		}
		for (OAuth.Parameter parameter : OAuth.decodeForm(uri.substring(query + 1))) {
			if (name.equals(parameter.getKey())) {
				return parameter.getValue();
			}
		}
		return null;
	}
}
