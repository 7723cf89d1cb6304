/*
 * Runs a small HTTP provider on a loopback port with two token URLs and drives OAuthHelper through
 * a three-legged OAuth exchange against it. startProvider binds the server to a free port before
 * each test and records base. Both the tests and the Provider handler use base to rebuild request
 * URLs for signature checks, and stopProvider shuts the server after each test. The main test gets
 * a request token, builds the authorization redirect and reads the verifier from a callback. It
 * then trades the request token for an access token and checks the signature of a later request
 * with net.oauth. The other tests check refusals from the provider and how WWW-Authenticate
 * problems become exceptions; lastProblem is written on the handler thread and read by the test
 * after the failing call.
 */
package com.ibm.ram.repository.internal.jazz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ibm.team.jfs.app.oauth.OAuthAccessToken;
import com.ibm.team.jfs.app.oauth.OAuthConsumerProperties;
import com.ibm.team.jfs.app.oauth.OAuthInvalidOrExpiredTokenException;
import com.ibm.team.jfs.app.oauth.OAuthProviderProperties;
import com.ibm.team.jfs.app.oauth.OAuthRequestToken;
import com.ibm.team.jfs.app.oauth.OAuthTokenRequestFailedException;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;

import net.oauth.OAuthAccessor;
import net.oauth.OAuthConsumer;
import net.oauth.OAuthMessage;
import net.oauth.signature.OAuthSignatureMethod;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.message.BasicHttpRequest;
import org.apache.http.message.BasicHttpResponse;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Linking a user to a Jazz server over OAuth: a provider on this machine checks the signature of
 * every request against the secrets it gave out.
 */
public class OAuthHelperTest {

	/**
	 * The helper signs with this key and secret, and verify checks against the same pair, so any
	 * mismatch between them fails every signature.
	 */
	private static final OAuthConsumerProperties CONSUMER = new OAuthConsumerProperties("ram", "consumer-secret");

	private HttpServer provider;

	private String base;

	/**
	 * Set by the handler only when it refuses a request, so a test can tell a provider refusal
	 * from other failures.
	 */
	private String lastProblem;

	@Before
	public void startProvider() throws IOException {
		// Port 0 lets the system pick a free port, and a backlog of 0 leaves the queue length to
		// the system default.
		provider = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		base = "http://127.0.0.1:" + provider.getAddress().getPort();
		// The request-token URL expects no token secret, since only the consumer has signed. The
		// access URL expects rt-secret and a verifier, matching the request token that the first
		// URL hands out.
		provider.createContext("/request", new Provider(null, "oauth_token=rt&oauth_token_secret=rt-secret"));
		provider.createContext("/access", new Provider("rt-secret", "oauth_token=at&oauth_token_secret=at-secret"));
		provider.start();
	}

	@After
	public void stopProvider() {
		provider.stop(0);
	}

	@Test
	public void userAuthorizesAndRequestsAreSignedWithTheAccessToken() throws Exception {
		OAuthProviderProperties properties = new OAuthProviderProperties(base + "/request", base + "/authorize", base + "/access");

		OAuthRequestToken requestToken = OAuthHelper.getNewRequestTokenFromProvider(properties, CONSUMER);
		String redirect = OAuthHelper.buildAuthorizationRedirectURL(properties, "http://ram/back?x=1", requestToken);
		assertEquals(base + "/authorize?oauth_token=rt&oauth_callback=http%3A%2F%2Fram%2Fback%3Fx%3D1", redirect);

		// The redirect back from the provider carries the request token and verifier v1, the only
		// verifier the access handler accepts.
		BasicHttpRequest callback = new BasicHttpRequest("GET", "/ram/back?x=1&oauth_token=rt&oauth_verifier=v1");
		assertTrue(OAuthHelper.hasAuthorizedRequestToken(callback));
		// A callback with no verifier, and with a token the provider never issued, is not taken as
		// authorized.
		assertFalse(OAuthHelper.hasAuthorizedRequestToken(new BasicHttpRequest("GET", "/ram/back?oauth_token=unknown")));
		OAuthAccessToken accessToken = OAuthHelper.exchangeRequestTokenForAccessToken(properties, CONSUMER,
				OAuthHelper.getAuthorizedRequestTokenFromRequest(callback));
		assertEquals("at", accessToken.token);
		assertEquals("at-secret", accessToken.secret);

		HttpGet get = new HttpGet(base + "/resource?a=b%20c");
		// The fixed timestamp 1234567890 is passed in so that it can be read back from the signed
		// header.
		OAuthHelper.addAuthorizationHeader(get, CONSUMER, accessToken, "1234567890");
		// The Authorization header is decoded back into OAuth parameters and paired with the full
		// URI, including the query a=b%20c, because the OAuth 1.0 signature base string covers
		// query parameters as well.
		OAuthMessage signed = new OAuthMessage("GET", get.getURI().toString(), OAuthMessage.decodeAuthorization(get.getFirstHeader(
				"Authorization").getValue()));
		assertEquals("1234567890", signed.getParameter("oauth_timestamp"));
		assertEquals("at", signed.getToken());
		verify(signed, "at-secret");
	}

	@Test
	public void providerRefusalsFailTheTokenRequest() throws Exception {
		// The request-token URL points at the access handler, which needs a verifier and the
		// request token's secret. A request-token call carries neither, so the provider answers
		// 401.
		OAuthProviderProperties properties = new OAuthProviderProperties(base + "/access", base + "/authorize", base + "/access");
		try {
			OAuthHelper.getNewRequestTokenFromProvider(properties, CONSUMER);
			fail("the access token URL refuses a request without the request token's signature");
		} catch (OAuthTokenRequestFailedException e) {
			assertEquals(401, e.getStatusCode());
			// lastProblem shows that the 401 came from the handler's refusal path and not from a
			// transport failure.
			assertEquals("signature_invalid", lastProblem);
		}
	}

	@Test
	public void oauthProblemsOfAResponse() throws Exception {
		// The test expects 1300, the midpoint of the 1000 to 1600 range the provider advertises as
		// acceptable.
		HttpResponse refused = problem("oauth_problem=\"timestamp_refused\", oauth_acceptable_timestamps=\"1000-1600\"");
		try {
			OAuthHelper.checkResponseForOAuthErrors(refused);
			fail();
		} catch (OAuthTimestampRefusedException e) {
			assertEquals("1300", OAuthHelper.getAcceptableTimestamp(refused));
		}
		try {
			OAuthHelper.checkResponseForOAuthErrors(problem("oauth_problem=\"token_expired\""));
			fail();
		} catch (OAuthInvalidOrExpiredTokenException e) {
			assertEquals(401, e.getStatusCode());
		}
		// A 401 with no WWW-Authenticate header raises nothing and yields no acceptable timestamp,
		// so plain failures are left to the caller.
		HttpResponse plain = new BasicHttpResponse(HttpVersion.HTTP_1_1, 401, "Unauthorized");
		OAuthHelper.checkResponseForOAuthErrors(plain);
		assertNull(OAuthHelper.getAcceptableTimestamp(plain));
	}

	private static HttpResponse problem(String parameters) {
		HttpResponse response = new BasicHttpResponse(HttpVersion.HTTP_1_1, 401, "Unauthorized");
		// The problem parameters follow the realm inside a single OAuth challenge header.
		response.addHeader("WWW-Authenticate", "OAuth realm=\"jazz\", " + parameters);
		return response;
	}

	private static void verify(OAuthMessage message, String tokenSecret) throws Exception {
		// The consumer is rebuilt with no callback URL and no service provider, since only its key
		// and secret enter the signature. The method named in the message picks the algorithm, and
		// validate throws when the signature does not match.
		OAuthSignatureMethod method = OAuthSignatureMethod.newMethod(message.getSignatureMethod(), new OAuthAccessor(new OAuthConsumer(null,
				CONSUMER.key, CONSUMER.secret, null)));
		method.setTokenSecret(tokenSecret);
		method.validate(message);
	}

	/**
	 * A token URL of the provider: answers the tokens when the request is signed with the consumer
	 * and the token secret given, else 401 with the OAuth problem.
	 */
	private class Provider implements HttpHandler {

		private final String tokenSecret;

		private final String reply;

		Provider(String tokenSecret, String reply) {
			this.tokenSecret = tokenSecret;
			this.reply = reply;
		}

		public void handle(HttpExchange exchange) throws IOException {
			OAuthMessage message = new OAuthMessage(exchange.getRequestMethod(), base + exchange.getRequestURI(),
					OAuthMessage.decodeAuthorization(exchange.getRequestHeaders().getFirst("Authorization")));
			try {
				// Only the access URL has a token secret. There, a missing or wrong verifier is
				// refused before the signature is checked, by throwing into the same 401 path.
				if (tokenSecret != null && !"v1".equals(message.getParameter("oauth_verifier"))) {
					throw new IllegalStateException("no verifier");
				}
				verify(message, tokenSecret);
				send(exchange, 200, reply);
			} catch (Exception e) {
				lastProblem = "signature_invalid";
				exchange.getResponseHeaders().add("WWW-Authenticate", "OAuth oauth_problem=\"signature_invalid\"");
				send(exchange, 401, "");
			}
		}

		private void send(HttpExchange exchange, int status, String body) throws IOException {
			byte[] bytes = body.getBytes("UTF-8");
			// A length of -1 tells HttpServer that there is no body, which is what the empty 401
			// sends; otherwise the exact byte count is declared before writing.
			exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
			if (bytes.length > 0) {
				exchange.getResponseBody().write(bytes);
			}
			// Closing the exchange completes the response, so the client does not wait for more.
			exchange.close();
		}
	}
}
