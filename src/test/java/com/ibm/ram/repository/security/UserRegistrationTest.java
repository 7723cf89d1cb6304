/*
 * Starts the repository once. One test registers users through the security manager, then finds
 * them by login id and through the scan of users that begins at a database id. The other test
 * signs in through the web UI's Login.refreshUser, using a proxied request that carries only a
 * remote user name. The two registered users get consecutive ids, and the scan test depends on
 * that.
 */
package com.ibm.ram.repository.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ibm.ram.common.util.ClosableIterator;
import com.ibm.ram.repository.core.IRepositoryAccess;
import com.ibm.ram.repository.core.RepositorySessionHandler;
import com.ibm.ram.repository.testsupport.RepositoryFixture;
import com.ibm.ram.repository.web.security.Login;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import javax.servlet.http.HttpServletRequest;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Users (job B11): a user registered through the security manager is stored, logs in by its login
 * id, and is found by it and in the registry synchronization's scan of the users from an id on; a
 * user of the web UI is stored when signing in.
 */
public class UserRegistrationTest {

	@BeforeClass
	public static void startRepository() throws Exception {
		RepositoryFixture.start();
	}

	/**
	 * Fills in name, e-mail and login id, then registers the user with itself as the acting user
	 * and returns what registerUser returns.
	 */
	private static IUser register(String uid, String login) throws Exception {
		IUser user = SecurityManager.getManager().getUser(uid);
		user.setDefinedName(uid + " name");
		user.setEmail(uid + "@example.org");
		user.setLoginid(login);
		return SecurityManager.getManager().registerUser(user, user);
	}

	@Test
	public void aRegisteredUserIsStoredAndFoundByItsLogin() throws Exception {
		assertFalse(SecurityManager.getManager().getUser("ureg1").isRegistered());
		IUser first = register("ureg1", "login-ureg1");
		assertTrue(first.isRegistered());
		assertEquals("ureg1@example.org", SecurityManager.getManager().getUser("ureg1").getEmail());
		// The one-argument registerUser returns null for a user who is already registered.
		assertNull("a registered user is not registered again", SecurityManager.getManager().registerUser(SecurityManager.getManager().getUserUpdate("ureg1")));

		IRepositoryAccess repo = IRepositoryAccess.FACTORY.getInstance();
		assertEquals("ureg1", repo.getUserByLogin("login-ureg1").getUserid());
		try {
			// A login id that nobody has raises UserNotFoundException rather than returning null.
			repo.getUserByLogin("login-nobody");
			fail("no user has that login id");
		} catch (IRepositoryAccess.UserNotFoundException expected) {
			// none
		}

		IUser second = register("ureg2", "login-ureg2");
		int firstId = repo.getUser("ureg1").getId();
		// The scan starts one past ureg1's database id, so its first result is expected to be
		// ureg2, the next user registered.
		ClosableIterator<IRepositoryAccess.UserQueryResult> users = repo.getUsers(firstId + 1);
		try {
			IRepositoryAccess.UserQueryResult next = users.next();
			assertEquals(repo.getUser(second.getUid()).getId(), next.getUserDBId());
			assertEquals("login-ureg2", next.getLoginID());
		} finally {
			// The iterator is closed in finally even when an assertion fails.
			users.close();
		}
	}

	@Test
	public void aUserWhoSignsInToTheWebUIIsStored() throws Exception {
		// A session request is opened before the sign-ins below.
		RepositorySessionHandler.getRepositorySessionHandler().startSessionRequest("signintest");
		assertTrue(new Login().refreshUser(signedIn("usignin"), false).isRegistered());
		assertTrue(SecurityManager.getManager().getUser("usignin").isRegistered());
		// A null remote user stands for no one signed in, and refreshUser then returns the
		// anonymous user, which is not registered.
		assertFalse("no one signed in: the anonymous user", new Login().refreshUser(signedIn(null), false).isRegistered());
	}

	private static HttpServletRequest signedIn(final String user) {
		// The proxy answers only getRemoteUser, with the given name; every other request method
		// returns null.
		return (HttpServletRequest) Proxy.newProxyInstance(UserRegistrationTest.class.getClassLoader(), new Class<?>[] { HttpServletRequest.class }, new InvocationHandler() {
			public Object invoke(Object proxy, Method method, Object[] args) {
				return "getRemoteUser".equals(method.getName()) ? user : null;
			}
		});
	}
}
