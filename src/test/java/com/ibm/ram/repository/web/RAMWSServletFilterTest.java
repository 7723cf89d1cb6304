/*
 * Runs RAMWSServletFilter with its filter config, servlet context, request, session and response
 * as map-backed dynamic proxies, and a chain that only records being reached. The context gives
 * the filter a latch as the initialized attribute. While its count is one, the request must get
 * 503 and must not reach the chain. After countDown it must still get 503, now with a message
 * saying the repository is not configured correctly. The shared repository and a ws cache are set
 * up once for the class.
 */
package com.ibm.ram.repository.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.junit.BeforeClass;
import org.junit.Test;

import com.ibm.ram.cache.Cache;
import com.ibm.ram.repository.testsupport.RepositoryFixture;

/**
 * The web services' gate: nothing reaches a service of the ws application while the context's
 * start has not ended, nor while the repository is not configured correctly (503 both).
 */
public class RAMWSServletFilterTest {

	@BeforeClass
	public static void startRepository() throws Exception {
		RepositoryFixture.start();
		// the cache that the ws context listener makes for its requests
		if (Cache.getCache("ws") == null) {
			Cache.setCache("ws", new Cache());
		}
	}

	/** A proxy that answers the calls named in the map (with their first argument, or bare) and null else. */
	private static <T> T proxy(Class<T> type, final Map<String, Object> answers) {
		// Looks up the method name joined with its first argument, for example
		// getAttribute:com.ibm.ram.context.initialized, then the bare name. sendError's code and
		// message are also stored in the map, so the test can read them afterwards.
		return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, new InvocationHandler() {
			public Object invoke(Object proxy, Method method, Object[] args) {
				if (method.getName().equals("sendError")) {
					answers.put("error", args[0]);
					answers.put("message", args[1]);
				}
				Object answer = answers.get(method.getName() + (args == null || args.length == 0 ? "" : ":" + args[0]));
				return answer != null ? answer : answers.get(method.getName());
			}
		}));
	}

	@Test
	public void noRequestPassesBeforeTheStartEndsNorWhileTheRepositoryIsNotConfigured() throws Exception {
		CountDownLatch started = new CountDownLatch(1);
		Map<String, Object> context = new HashMap<String, Object>();
		context.put("getAttribute:com.ibm.ram.context.initialized", started);
		Map<String, Object> config = new HashMap<String, Object>();
		config.put("getServletContext", proxy(ServletContext.class, context));
		RAMWSServletFilter filter = new RAMWSServletFilter();
		filter.init(proxy(FilterConfig.class, config));

		Map<String, Object> session = new HashMap<String, Object>();
		session.put("getId", "session1");
		Map<String, Object> request = new HashMap<String, Object>();
		request.put("getSession", proxy(HttpSession.class, session));
		request.put("getServletPath", "/internal");
		request.put("getRequestURI", "/ram.ws/internal/assets");
		request.put("getLocale", Locale.ENGLISH);
		Map<String, Object> response = new HashMap<String, Object>();
		// An array so the anonymous chain can set it; false means the request was stopped.
		final boolean[] passed = new boolean[1];
		FilterChain chain = new FilterChain() {
			public void doFilter(ServletRequest req, ServletResponse resp) {
				passed[0] = true;
			}
		};

		// Before the latch is released.
		filter.doFilter(proxy(HttpServletRequest.class, request), proxy(HttpServletResponse.class, response), chain);
		assertEquals(HttpServletResponse.SC_SERVICE_UNAVAILABLE, response.get("error"));
		assertFalse(passed[0]);

		started.countDown();
		// Cleared so the first call's 503 cannot pass for the second's.
		response.clear();
		filter.doFilter(proxy(HttpServletRequest.class, request), proxy(HttpServletResponse.class, response), chain);
		assertEquals(HttpServletResponse.SC_SERVICE_UNAVAILABLE, response.get("error"));
		assertTrue(String.valueOf(response.get("message")).contains("not configured correctly"));
		assertFalse(passed[0]);
	}
}
