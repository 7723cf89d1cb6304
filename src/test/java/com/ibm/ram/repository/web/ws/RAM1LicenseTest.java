/*
 * Checks that both RAM1 SOAP bindings refuse getVersion when the caller's HTTP session holds no
 * attributes. The Tomcat skeleton must throw the common RAMException, and the WebSphere binding
 * its own RAMException. Both exceptions must report isLicenseAvailable false, and the WebSphere
 * message must mention the licence. Each binding is first initialised with an endpoint context
 * built by the helper.
 */
package com.ibm.ram.repository.web.ws;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpSession;
import javax.xml.rpc.server.ServletEndpointContext;

import org.junit.Test;

import com.ibm.ram.repository.web.ws.tomcat.RAM1SoapBindingSkeleton;
import com.ibm.ram.repository.web.ws.was.RAM1SoapBindingImpl;

/**
 * The SOAP service RAM1 serves only a session that holds a licence (the session attribute
 * ram_license): both bindings refuse a call of a session without one, the WebSphere binding with
 * its own Web service RAMException.
 */
public class RAM1LicenseTest {

	/** The endpoint context of a session whose attributes are those given. */
	private static ServletEndpointContext endpoint(final Map<String, Object> attributes) {
		// The session answers getAttribute from the given map, getId with "s1", and every other
		// method with null.
		final HttpSession session = (HttpSession) Proxy.newProxyInstance(RAM1LicenseTest.class.getClassLoader(), new Class<?>[] { HttpSession.class }, new InvocationHandler() {
			public Object invoke(Object proxy, Method method, Object[] args) {
				if (method.getName().equals("getAttribute")) {
					return attributes.get(args[0]);
				}
				return method.getName().equals("getId") ? "s1" : null;
			}
		});
		// The endpoint context answers only getHttpSession; every other method returns null.
		return (ServletEndpointContext) Proxy.newProxyInstance(RAM1LicenseTest.class.getClassLoader(), new Class<?>[] { ServletEndpointContext.class }, new InvocationHandler() {
			public Object invoke(Object proxy, Method method, Object[] args) {
				return method.getName().equals("getHttpSession") ? session : null;
			}
		});
	}

	@Test
	public void tomcatBindingRefusesASessionWithoutLicence() throws Exception {
		RAM1SoapBindingSkeleton skeleton = new RAM1SoapBindingSkeleton();
		// An empty attribute map leaves the session without ram_license.
		skeleton.init(endpoint(new HashMap<String, Object>()));
		try {
			skeleton.getVersion();
			fail("a session without licence got the version");
		} catch (com.ibm.ram.common.data.exception.RAMException e) {
			assertFalse(e.isLicenseAvailable());
		}
	}

	@Test
	public void wasBindingAnswersTheRefusalAsItsOwnRAMException() throws Exception {
		RAM1SoapBindingImpl binding = new RAM1SoapBindingImpl();
		binding.init(endpoint(new HashMap<String, Object>()));
		try {
			binding.getVersion();
			fail("a session without licence got the version");
		} catch (com.ibm.ram.repository.web.ws.was.RAMException e) {
			assertFalse(e.isLicenseAvailable());
			// The WebSphere exception's message must contain the word "license" as well as the
			// flag.
			assertTrue(e.getMessage().contains("license"));
		}
	}
}
