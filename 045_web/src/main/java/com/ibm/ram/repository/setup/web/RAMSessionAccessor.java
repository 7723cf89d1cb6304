package com.ibm.ram.repository.setup.web;

import javax.servlet.http.HttpSession;

/**
 * Reads the setup's objects from the HTTP session.
 */
public class RAMSessionAccessor {

	/**
	 * @return the value of the session attribute
	 * @throws RAMSessionException when there is no session or the attribute is not set
	 */
	public static Object getAttribute(HttpSession session, String name) throws RAMSessionException {
		Object value = session != null ? session.getAttribute(name) : null;
		if (value == null) {
			throw new RAMSessionException(name);
		}
		return value;
	}
}
