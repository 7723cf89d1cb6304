package com.ibm.ram.repository.web.ws;

import java.lang.reflect.InvocationTargetException;

/**
 * The base of the feed wrappers: each holds one object of the feed library (Rome), created and
 * called through the class loader that {@link FeedServlet} sets up for it, so that the library
 * can come from the web application's /rome folder.
 */
abstract class RAMSyndObject {

	private final Object target;

	RAMSyndObject(String implementation) throws ClassNotFoundException, InstantiationException, IllegalAccessException {
		ClassLoader loader = FeedServlet.romeClassLoader != null ? FeedServlet.romeClassLoader : RAMSyndObject.class.getClassLoader();
		target = Class.forName(implementation, true, loader).newInstance();
	}

	Object getTarget() {
		return target;
	}

	/**
	 * Calls the setter of the wrapped object that takes one value of the given type of the
	 * library (or of java.*).
	 */
	void set(String setter, String type, Object value) throws ClassNotFoundException, NoSuchMethodException, IllegalAccessException, InvocationTargetException {
		Class<?> parameter = Class.forName(type, true, target.getClass().getClassLoader());
		target.getClass().getMethod(setter, parameter).invoke(target, value);
	}
}
