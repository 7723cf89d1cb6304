package com.ibm.ram.repository.setup.web.servlets;

import static org.junit.Assert.assertTrue;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.junit.Test;

/**
 * The silent setup's servlet (J16) as a browser calls it.
 */
public class SilentSetupServletTest {

	@Test
	public void withoutAResponseFileItPrintsHowToCallIt() throws Exception {
		HttpServletRequest request = (HttpServletRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class[] { HttpServletRequest.class }, new InvocationHandler() {
					public Object invoke(Object proxy, Method method, Object[] args) {
						return method.getName().equals("getParameterMap") ? new HashMap() : null;
					}
				});
		StringWriter page = new StringWriter();
		final PrintWriter writer = new PrintWriter(page);
		HttpServletResponse response = (HttpServletResponse) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class[] { HttpServletResponse.class }, new InvocationHandler() {
					public Object invoke(Object proxy, Method method, Object[] args) {
						return method.getName().equals("getWriter") ? writer : null;
					}
				});

		new SilentSetupServlet().doGet(request, response);
		writer.flush();

		assertTrue(page.toString(), page.toString().startsWith("Usage:"));
		assertTrue(page.toString().contains("/ram.setup/wizard/main/SilentSetupServlet?silentSetupFilePath="));
	}
}
