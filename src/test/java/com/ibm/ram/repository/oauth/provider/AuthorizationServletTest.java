/*
 * Drives the OAuth authorization servlet against a repository started once for the class, with a
 * consumer row written straight into its embedded Derby database. Each test registers a requester
 * for its own token, then calls doGet with dynamic proxies standing in for the request, session,
 * user and response. The response proxy records statuses and headers in a map and the body in a
 * byte stream. Each test then asks the repository what became of the token: already processed for
 * a registered user, gone for an anonymous one.
 */
package com.ibm.ram.repository.oauth.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletOutputStream;
import javax.servlet.WriteListener;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import net.oauth.OAuthAccessor;
import net.oauth.OAuthConsumer;

import org.apache.derby.jdbc.EmbeddedDataSource;
import org.junit.BeforeClass;
import org.junit.Test;

import com.ibm.ram.repository.core.IRepositoryAccess;
import com.ibm.ram.repository.security.IInternalUserInformation;
import com.ibm.ram.repository.security.IUser;
import com.ibm.ram.repository.testsupport.RepositoryFixture;

/**
 * The OAuth provider (job S13): a user of the repository authorizes a consumer's request token
 * and is sent back to the consumer's callback with it; an anonymous user is refused and the token
 * is dropped.
 */
public class AuthorizationServletTest {

	@BeforeClass
	public static void startRepository() throws Exception {
		RepositoryFixture.start();
		// The consumer is stored in Java-serialized form under the key "consumer1", the same key
		// and callback the requesters below are built with.
		OAuthConsumer consumer = new OAuthConsumer("http://consumer.example/back", "consumer1", "secret", null);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ObjectOutputStream out = new ObjectOutputStream(bytes);
		out.writeObject(consumer);
		out.close();
		EmbeddedDataSource ds = new EmbeddedDataSource();
		ds.setDatabaseName("memory:repository");
		Connection con = ds.getConnection();
		PreparedStatement stmt = con.prepareStatement("INSERT INTO RAMSCHEMA.OAUTH_CONSUMER (CONSUMER_KEY, CONSUMER) VALUES (?, ?)");
		stmt.setString(1, "consumer1");
		stmt.setBytes(2, bytes.toByteArray());
		stmt.executeUpdate();
		con.close();
	}

	/**
	 * Registers an accessor holding the given request token, so the servlet can find it by the
	 * oauth_token parameter.
	 */
	private static void requester(String token) throws Exception {
		OAuthAccessor requester = new OAuthAccessor(new OAuthConsumer("http://consumer.example/back", "consumer1", "secret", null));
		requester.requestToken = token;
		IRepositoryAccess.FACTORY.getInstance().createOAuthRequester(requester);
	}

	/** A proxy of the interface that answers the calls named in the map and null to the others. */
	@SuppressWarnings("unchecked")
	private static <T> T proxy(Class<T> type, Map<String, Object> answers) {
		return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, handler(answers));
	}

	private static InvocationHandler handler(final Map<String, Object> answers) {
		return new InvocationHandler() {
			public Object invoke(Object proxy, Method method, Object[] args) {
				// The lookup key is the method name plus ":" and the first argument when there is
				// one, so getParameter("oauth_token") looks up "getParameter:oauth_token" and,
				// failing that, plain "getParameter". A method with a primitive return type needs
				// an entry, since a null answer for it makes the proxy call throw.
				Object answer = answers.get(method.getName() + (args == null || args.length == 0 ? "" : ":" + args[0]));
				return answer != null ? answer : answers.get(method.getName());
			}
		};
	}

	private HttpServletRequest request(String token, IUser user) {
		Map<String, Object> session = new HashMap<String, Object>();
		// A null user here leaves the session with no RAM.USER attribute.
		session.put("getAttribute:RAM.USER", user);
		Map<String, Object> request = new HashMap<String, Object>();
		request.put("getSession", proxy(HttpSession.class, session));
		request.put("getRequestURL", new StringBuffer("http://localhost/ram.ws/oauth/authorize"));
		request.put("getMethod", "GET");
		request.put("getScheme", "http");
		request.put("getServerName", "localhost");
		// getServerPort returns an int, so the answer must be an Integer.
		request.put("getServerPort", 80);
		// The token is offered through every parameter accessor, so whichever one is called
		// returns the same value.
		request.put("getParameterMap", Collections.singletonMap("oauth_token", new String[] { token }));
		request.put("getParameterNames", Collections.enumeration(Collections.singleton("oauth_token")));
		request.put("getParameterValues:oauth_token", new String[] { token });
		request.put("getParameter:oauth_token", token);
		request.put("getHeaders", Collections.enumeration(Collections.emptyList()));
		return proxy(HttpServletRequest.class, request);
	}

	/** The response, noting each call: a setter under its name (and its header's), with the last argument. */
	private static HttpServletResponse response(final Map<String, Object> sent, final ByteArrayOutputStream body) {
		return (HttpServletResponse) Proxy.newProxyInstance(AuthorizationServletTest.class.getClassLoader(), new Class<?>[] { HttpServletResponse.class }, new InvocationHandler() {
			public Object invoke(Object proxy, Method method, Object[] args) {
				if (method.getName().equals("getOutputStream"))
					return new ServletOutputStream() {
						public void write(int b) {
							body.write(b);
						}

						public boolean isReady() {
							// Always ready, so any writes go straight into the byte stream.
							return true;
						}

						public void setWriteListener(WriteListener listener) {
						}
					};
				// Two-argument calls are keyed by name and first argument, so
				// setHeader("Location", url) lands under "setHeader:Location" with the url.
				// One-argument calls are keyed by name alone, so setStatus(302) lands under
				// "setStatus". No-argument calls are recorded with null.
				sent.put(method.getName() + (args != null && args.length == 2 ? ":" + args[0] : ""), args == null ? null : args[args.length - 1]);
				return null;
			}
		});
	}

	@Test
	public void aUserAuthorizesTheTokenAndGoesBackToTheConsumer() throws Exception {
		requester("token1");
		Map<String, Object> registered = new HashMap<String, Object>();
		registered.put("isAnonymous", Boolean.FALSE);
		registered.put("isRegistered", Boolean.TRUE);
		registered.put("getDBUserId", Integer.valueOf(7));
		// The proxy implements both IUser and IInternalUserInformation, so the servlet can cast it
		// to either.
		IUser user = (IUser) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { IUser.class, IInternalUserInformation.class }, handler(registered));
		Map<String, Object> sent = new HashMap<String, Object>();
		new AuthorizationServlet().doGet(request("token1", user), response(sent, new ByteArrayOutputStream()));
		assertEquals(HttpServletResponse.SC_MOVED_TEMPORARILY, sent.get("setStatus"));
		// The redirect is the stored consumer's callback with the token added as a query
		// parameter.
		assertEquals("http://consumer.example/back?oauth_token=token1", sent.get("setHeader:Location"));
		try {
			// Processing the requester again is expected to throw
			// OAuthRequesterProcessedException, which shows doGet already processed the token.
			IRepositoryAccess.FACTORY.getInstance().processOAuthRequester(IRepositoryAccess.FACTORY.getInstance().getOAuthRequester("token1"));
			fail("the token was not marked authorized");
		} catch (IRepositoryAccess.OAuthRequesterProcessedException e) {
			// authorized once
		}
	}

	@Test
	public void anAnonymousUserIsRefusedAndTheTokenDropped() throws Exception {
		requester("token2");
		Map<String, Object> sent = new HashMap<String, Object>();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		// A null user makes the request anonymous.
		new AuthorizationServlet().doGet(request("token2", null), response(sent, body));
		assertEquals(HttpServletResponse.SC_UNAUTHORIZED, sent.get("setStatus"));
		assertTrue(body.toString().contains("permission_denied"));
		try {
			// A lookup of the dropped token is expected to throw OAuthNotFoundException.
			IRepositoryAccess.FACTORY.getInstance().getOAuthRequester("token2");
			fail("the refused token is still kept");
		} catch (IRepositoryAccess.OAuthNotFoundException e) {
			// dropped
		}
	}
}
