package com.ibm.ram.repository.web.ws.maven;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.junit.BeforeClass;
import org.junit.Test;

import com.ibm.ram.repository.security.SecurityManager;
import com.ibm.ram.repository.testsupport.RepositoryFixture;

/**
 * The Maven repository view (job S6): a file of an artifact that no asset holds is answered 404,
 * as Maven expects of a repository that lacks it.
 */
public class Maven2RepoTest {

	@BeforeClass
	public static void startRepository() throws Exception {
		RepositoryFixture.start();
	}

	/** A proxy that answers the calls named in the map (with their first argument, or bare), notes sendError, and gives null else. */
	private static <T> T proxy(Class<T> type, final Map<String, Object> answers) {
		return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, new InvocationHandler() {
			public Object invoke(Object proxy, Method method, Object[] args) {
				if (method.getName().equals("sendError"))
					answers.put("status", args[0]);
				Object answer = answers.get(method.getName() + (args == null || args.length == 0 ? "" : ":" + args[0]));
				return answer != null ? answer : answers.get(method.getName());
			}
		}));
	}

	@Test
	public void aFileOfAnArtifactThatNoAssetHoldsIsNotFound() throws Exception {
		Map<String, Object> session = new HashMap<String, Object>();
		session.put("getAttribute:RAM.USER", SecurityManager.getManager().getUser("mavenuser"));
		session.put("getMaxInactiveInterval", Integer.valueOf(1800));
		Map<String, Object> request = new HashMap<String, Object>();
		request.put("getSession", proxy(HttpSession.class, session));
		request.put("getRequestURI", "/ram.ws/maven2/Community/Library/org/example/lib/1.0/lib-1.0.jar");
		Map<String, Object> response = new HashMap<String, Object>();
		new Maven2Repo().doGet(proxy(HttpServletRequest.class, request), proxy(HttpServletResponse.class, response));
		assertEquals(HttpServletResponse.SC_NOT_FOUND, response.get("status"));
	}
}
