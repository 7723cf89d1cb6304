package com.ibm.ram.repository.setup.web.access;

import java.util.Locale;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import com.ibm.ram.repository.setup.web.IServer;
import com.ibm.ram.repository.setup.web.ServerFactory;

/**
 * Base of the setup beans: the request, session and servlet context that a servlet binds to the
 * bean for each call, and the server that the session configures.
 */
public abstract class AbstractAccessBean {

	/** The session attribute that holds the {@link ServerFactory} of the session. */
	public static final String SERVER_FACTORY = "serverFactory"; //$NON-NLS-1$

	protected HttpServletRequest request;

	protected ServletContext servletContext;

	private HttpSession session;

	public HttpServletRequest getRequest() {
		return request;
	}

	public void setRequest(HttpServletRequest request) {
		this.request = request;
	}

	/**
	 * @return the session set on this bean, else the session of its request
	 */
	public HttpSession getSession() {
		if (session == null && request != null) {
			return request.getSession();
		}
		return session;
	}

	public void setSession(HttpSession session) {
		this.session = session;
	}

	public ServletContext getServletContext() {
		return servletContext;
	}

	public void setServletContext(ServletContext servletContext) {
		this.servletContext = servletContext;
	}

	/**
	 * Reads the bean's properties from its request (or the silent setup's parameter map). A bean
	 * without properties of its own reads nothing.
	 */
	public void initializePropertiesFromRequest() {
	}

	/**
	 * @return true if the bean's values allow the wizard to go on; a bean without checks passes
	 */
	public boolean validateBean() {
		return true;
	}

	/**
	 * @return the locale of the request, or the default locale without a request
	 */
	public Locale getLocale() {
		return request != null ? request.getLocale() : Locale.getDefault();
	}

	/**
	 * @return the server of this session, from the session's {@link ServerFactory} (made on first use)
	 */
	public IServer getServer() {
		HttpSession httpSession = getSession();
		ServerFactory serverFactory = (ServerFactory) httpSession.getAttribute(SERVER_FACTORY);
		if (serverFactory == null) {
			serverFactory = new ServerFactory();
			httpSession.setAttribute(SERVER_FACTORY, serverFactory);
		}
		return serverFactory.getServer();
	}
}
