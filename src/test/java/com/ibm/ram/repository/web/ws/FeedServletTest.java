/*
 * Checks that FeedServlet.doGet refuses the user feedreader, who is set as the current user on the
 * session handler. The call must throw a RAMEntitlementException whose cause is a
 * RAMLicenseException. The repository fixture starts once before the test.
 */
package com.ibm.ram.repository.web.ws;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.junit.BeforeClass;
import org.junit.Test;

import com.ibm.ram.repository.core.RepositorySessionHandler;
import com.ibm.ram.repository.security.RAMEntitlementException;
import com.ibm.ram.repository.security.RAMLicenseException;
import com.ibm.ram.repository.security.SecurityManager;
import com.ibm.ram.repository.testsupport.RepositoryFixture;

/**
 * The feeds (job S9) take a consumer licence for every request before anything is read: a user
 * whom the licence manager gives none is refused.
 */
public class FeedServletTest {

	@BeforeClass
	public static void startRepository() throws Exception {
		RepositoryFixture.start();
	}

	/**
	 * A proxy whose every method returns null, so the request and response supply no data.
	 */
	private static <T> T nothing(Class<T> type) {
		return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, new InvocationHandler() {
			public Object invoke(Object proxy, Method method, Object[] args) {
				return null;
			}
		}));
	}

	@Test
	public void aFeedIsRefusedToAUserWithoutLicence() throws Exception {
		RepositorySessionHandler.getRepositorySessionHandler().setCurrentUser(SecurityManager.getManager().getUser("feedreader"));
		try {
			new FeedServlet().doGet(nothing(HttpServletRequest.class), nothing(HttpServletResponse.class));
			// Reached only if doGet returned normally.
			fail("a feed was served without a licence");
		} catch (RAMEntitlementException e) {
			assertTrue(e.getCause() instanceof RAMLicenseException);
		}
	}
}
