/*
 * Gates each web-service request before it reaches the servlet chain. Requests to "/ram.web" only
 * get their session timeout restored. Every other request binds a repository session handler to
 * the thread and is refused with 503 when the server has stored failure messages or its
 * configuration is not correct. It then signs the session's user in, allocates a license,
 * registers the session with the session status manager and optionally checks the access black
 * list. Static helpers raise or suspend the session timeout around long operations and count
 * concurrent range requests per URI, keeping their state in session attributes. The constructor
 * resolves container response internals by reflection so each response's set-cookie list can be
 * reordered.
 */
package com.ibm.ram.repository.web;

import com.ibm.ram.common.util.UtilitiesCommon;
import com.ibm.ram.internal.common.bundles.AbstractMessages;
import com.ibm.ram.internal.common.bundles.StoredMessage;
import com.ibm.ram.license.LicenseManager;
import com.ibm.ram.repository.configuration.ConfigurationManager;
import com.ibm.ram.repository.core.CoreMessages;
import com.ibm.ram.repository.core.RepositorySessionHandler;
import com.ibm.ram.repository.core.UserAccessManager;
import com.ibm.ram.repository.oauth.provider.OAuthServletUtil;
import com.ibm.ram.repository.rest.RestUtils;
import com.ibm.ram.repository.sdo.Entitlement;
import com.ibm.ram.repository.security.IInternalUser;
import com.ibm.ram.repository.security.IUser;
import com.ibm.ram.repository.security.LicenseHandler;
import com.ibm.ram.repository.security.PreferenceManager;
import com.ibm.ram.repository.security.RAMLicenseException;
import com.ibm.ram.repository.security.SecurityManager;
import com.ibm.ram.repository.security.SessionStatusManager;
import com.ibm.ram.was.ServerAccess;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.ServletResponseWrapper;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;

public class RAMWSServletFilter implements Filter {

	private static Logger logger = Logger.getLogger(RAMWSServletFilter.class);
	
	private static final Logger userLogger = Logger.getLogger("com.ibm.ram.userMgmt.servletFilter.ws");
	/**
	 * True when the class logger is at debug or the user-management logger is at info, so callers
	 * build the message string only when userLog will write it somewhere.
	 */
	private static boolean isUserLog() {
		return ( logger.isDebugEnabled() || 
				 userLogger.isInfoEnabled());
	}
	
	/**
	 * The same message goes to both loggers, and each logger applies its own level.
	 */
	private static void userLog(String msg) {
		logger.debug(msg);
		userLogger.info(msg);
	}

	/**
	 * Session attribute key under which the session's IUser is stored; callUserAccess reads the
	 * same key.
	 */
	public static final String RAM_USER_KEY="RAM.USER";

	/**
	 * Only the presence of this session attribute matters: it is removed on each filtered request
	 * that is not for "/ram.web".
	 */
	public static final String RAM_ACCESS_DISABLE_KEY = "ram_access_disable_key";
	
	public static final String LOGIN_PAGE ="/login.jsp";
	
	/**
	 * Latch taken from the servlet context attribute in init; requests get 503 until its count
	 * reaches zero.
	 */
	private CountDownLatch contextInitialized;

	/**
	 * Resolves by reflection, only when the server reports the container is running, the path from
	 * the chain's response to the inner response, its HTTP message, the set-cookie cache and the
	 * parsed cookie list. If any lookup throws, srtServletClass stays null and cookie reordering
	 * is skipped for every request.
	 */
	public RAMWSServletFilter() {
		if ( ServerAccess.INSTANCE.isWebsphereRunning() ) {
			// First find the classes we will need
			try 
			{
				Class srtServletClassT = Class.forName("com.ibm.ws.webcontainer.srt.SRTServletResponse");
				srtServletClass_getIResponse = srtServletClassT.getMethod("getIResponse");
			
				Class wccResponseClass = Class.forName("com.ibm.ws.webcontainer.channel.WCCResponseImpl");
				wccResponseClass_getHTTPResponse = wccResponseClass.getMethod("getHttpResponse");
			
				Class httpBaseMessageClass = Class.forName("com.ibm.ws.http.channel.impl.HttpBaseMessageImpl");
				// The field is not public, so setAccessible is needed before get() can read it.
				httpResponseMessageClass_setCookieCache = httpBaseMessageClass.getDeclaredField("setCookieCache");
				httpResponseMessageClass_setCookieCache.setAccessible(true);
	
				// The cache class is taken from the field's declared type instead of being loaded
				// by name.
				Class cookieCacheClass = httpResponseMessageClass_setCookieCache.getType();
				cookieCacheDataClass_getParsedList = cookieCacheClass.getMethod("getParsedList");
				
				// Assigned only after every lookup has succeeded, because it is the flag that
				// turns cookie reordering on.
				srtServletClass = srtServletClassT;
			} 
			catch (ClassNotFoundException e)
			{
				logger.warn("Can't setup for fix 12864", e);
			} 
			catch (SecurityException e) 
			{
				logger.warn("Can't setup for fix 12864", e);
			} 
			catch (NoSuchMethodException e)
			{
				logger.warn("Can't setup for fix 12864", e);
			} 
			catch (NoSuchFieldException e)
			{
				logger.warn("Can't setup for fix 12864", e);
			}
		}
	}

	public void init(FilterConfig config) {
		contextInitialized = (CountDownLatch)config.getServletContext().getAttribute("com.ibm.ram.context.initialized");
	}

	public void destroy() {
	}

	/**
	 * Session attribute key holding the MaxTimeoutValue while an operation has replaced the
	 * session timeout.
	 */
	private static final String MAX_TIMEOUT_SESSION_ATTRIBUTE_KEY = "ram.maxtimeout";

	/**
	 * Per-session record of the timeout in force before the outermost operation, the outermost
	 * start time (used only in debug output) and how many start calls are still open.
	 */
	private static class MaxTimeoutValue {
		public long startTime;
		public int defaultTimeoutInterval;
		public int nestingCount;
	}

	/**
	 * Marks the start of a long running operation by switching the session
	 * to a timeout of -1 (no timeout). The previous timeout is stored in the
	 * session so it can be restored later.
	 * 
	 * This should be called prior to the operation begin. Nested calls are
	 * counted. Since it is manipulating HttpSession information, it is 
	 * synchronized on the session.
	 * 
	 * @param session
	 */
	public static void startLongRunningOperation(HttpSession session) {
		startCustomLengthOperation(session,-1);
	}

	/**
	 * When a record already exists, only its nesting count grows and the outer call's timeout
	 * stays. Otherwise a record is stored and the timeout replaced only if the requested interval
	 * differs from the current one. Example: current 1800, requested -1 gives {default 1800,
	 * nesting 1} and timeout -1. If the two intervals are equal, nothing is stored, and a later
	 * end call finds no record and does nothing.
	 */
	public static void startCustomLengthOperation(HttpSession session, int timeoutInterval) {
		synchronized (session) {
			MaxTimeoutValue maxTime = (MaxTimeoutValue) session.getAttribute(MAX_TIMEOUT_SESSION_ATTRIBUTE_KEY);
			if ( maxTime != null ) {
				maxTime.nestingCount++;
			} else {
				int currentTimeoutInterval = session.getMaxInactiveInterval();
				if ( currentTimeoutInterval != timeoutInterval ) {
					maxTime = new MaxTimeoutValue();
					maxTime.defaultTimeoutInterval = currentTimeoutInterval;	
					maxTime.nestingCount++;
					session.setAttribute(MAX_TIMEOUT_SESSION_ATTRIBUTE_KEY,maxTime);
					session.setMaxInactiveInterval(timeoutInterval);
				}
			}

			// A null record here means the requested interval equalled the current one, so there
			// is nothing to track or log.
			if (maxTime != null) {
				if (maxTime.nestingCount <= 1) {
					// Only the outermost operation records the start time.
					maxTime.startTime = System.currentTimeMillis();

					if (logger.isDebugEnabled()) {
						// The exception is created only for its stack trace; element 1 is the
						// frame that called this method.
						Exception e = new RuntimeException();
						logger.debug("Starting long running operation on session " + session.getId() + " Called at: "
								+ e.getStackTrace()[1]);
					}
				}
			}			
		}
	}

	/**
	 * This method is called after an operation completes.
	 * When the outermost operation ends, the session timeout is set to
	 * the stored default plus the time since the session was last accessed,
	 * so as to prevent a premature servlet timeout.  
	 * 
	 * Since it is manipulating HttpSession information, it is synchronized
	 * on the session. 
	 * 
	 * @param session User HttpSession
	 */
	public static void endLongRunningOperation(HttpSession session) {
		// Each call decrements the count, which is clamped at zero so surplus end calls cannot go
		// negative. When it reaches zero, the timeout becomes the saved default plus the seconds
		// since the last access, rounded up. Example: default 1800 and last access 125400 ms ago
		// give delta (125400+999)/1000 = 126 and a new maximum of 1926. The record stays in the
		// session, and processTimeout on the next request restores the plain default.
		synchronized (session) {
			MaxTimeoutValue maxTime = (MaxTimeoutValue) session.getAttribute(MAX_TIMEOUT_SESSION_ATTRIBUTE_KEY);
			if ( maxTime != null ) {
				if ( --maxTime.nestingCount <= 0 ) {
					maxTime.nestingCount = 0;
					long last = session.getLastAccessedTime();
					long current = System.currentTimeMillis();

					// Adding 999 before the integer division rounds partial seconds up, so the
					// timeout never falls short of the idle time.
					int deltaSeconds = (int) ((current - last + 999) / 1000L);
					int newMax = maxTime.defaultTimeoutInterval + deltaSeconds;
					session.setMaxInactiveInterval(newMax);

					if (logger.isDebugEnabled()) {
						Exception e = new RuntimeException();
						StringBuilder msg = new StringBuilder();
						// The new maximum is shown as minutes and seconds via /60 and %60, for
						// example 1926 as 32 min 6 secs.
						msg.append("Ending long running operation on session ").append(session.getId()).append(
								" time in operation (including any nesting) ").append(
								(current - maxTime.startTime)).append(" ms").append(" new max inactive ").append(
								(newMax / 60)).append(" min ").append((newMax % 60)).append(
								" secs. Called at: ").append(e.getStackTrace()[1]);
						logger.debug(msg.toString());
					}
				}
			}
		}
	}

	/**
	 * This method is called after an operation completes.
	 * When the outermost operation ends, the session timeout is set to
	 * the given default plus the time since the session was last accessed,
	 * so as to prevent a premature servlet timeout.  
	 * 
	 * Since it is manipulating HttpSession information, it is synchronized
	 * on the session. 
	 * 
	 * @param session User HttpSession
	 */
	public static void endCustomLengthOperation(HttpSession session,int defaultTimeoutInterval) {
		// Works like endLongRunningOperation, but the base comes from the argument instead of the
		// stored default. The stored default is still what processTimeout restores later.
		synchronized (session) {
			MaxTimeoutValue maxTime = (MaxTimeoutValue) session.getAttribute(MAX_TIMEOUT_SESSION_ATTRIBUTE_KEY);
			if ( maxTime != null ) {
				if ( --maxTime.nestingCount <= 0 ) {
					maxTime.nestingCount = 0;
					long last = session.getLastAccessedTime();
					long current = System.currentTimeMillis();

					int deltaSeconds = (int) ((current - last + 999) / 1000L);
					int newMax = defaultTimeoutInterval + deltaSeconds;
					session.setMaxInactiveInterval(newMax);

					if (logger.isDebugEnabled()) {
						Exception e = new RuntimeException();
						StringBuilder msg = new StringBuilder();
						msg.append("Ending long running operation on session ").append(session.getId()).append(
								" time in operation (including any nesting) ").append(
								(current - maxTime.startTime)).append(" ms").append(" new max inactive ").append(
								(newMax / 60)).append(" min ").append((newMax % 60)).append(
								" secs. Called at: ").append(e.getStackTrace()[1]);
						logger.debug(msg.toString());
					}
				}
			}				
		}
	}

	/**
	 * Counts open range requests per URI in a session attribute whose key is the property name
	 * followed by the URI. When the incremented count would exceed the configured maximum, it
	 * returns false and leaves the stored count alone. Example: maximum 2 and stored 2 give 3 > 2,
	 * so false and the count stays 2.
	 */
	public static boolean addRangeRequest(HttpSession session,String uri) {
		boolean rangeRequestAdded = false;
		synchronized ( session ) {
			Integer	count = (Integer)session.getAttribute("com.ibm.ram.range.request.max" + uri);
			if ( count == null ) {
				count = new Integer(1);	
			} else {
				int retrieved = count.intValue();
				count = retrieved + 1;
			}
			
			// The limit is read from configuration on each call, so a change takes effect on the
			// next range request.
			Integer maxCount = ConfigurationManager.getInstance().getNumberProperty("com.ibm.ram.range.request.max");
			
			if ( count.intValue() > maxCount.intValue()) {
				// Limit reached; the request is not added.
				
			} else {
				session.setAttribute("com.ibm.ram.range.request.max" + uri,count);
				rangeRequestAdded = true;
			}
			
		}
		return rangeRequestAdded;
	}

	/**
	 * Undoes one successful addRangeRequest. At zero the attribute is removed, so the next add
	 * starts again at 1. A URI with no attribute is ignored.
	 */
	public static void removeRangeRequest(HttpSession session,String uri) {
		synchronized ( session ) {
			Integer	count = (Integer)session.getAttribute("com.ibm.ram.range.request.max" + uri);
			if ( count != null ) {
				int retrieved = count.intValue();
				count = retrieved - 1;
				if ( count.intValue() > 0 ) {
					session.setAttribute("com.ibm.ram.range.request.max" + uri,count);
				} else {
					session.removeAttribute("com.ibm.ram.range.request.max" + uri);
				}
			}
		}
	}


	/**
	 * Runs at the start of a request. Only when no operation is open does it restore the saved
	 * timeout and drop the record. This replaces the temporary "default plus idle time" set by the
	 * end methods; while an operation is still open, the replaced timeout remains.
	 */
	private void processTimeout(HttpSession session) {
		synchronized (session) {
			MaxTimeoutValue maxTime = (MaxTimeoutValue) session.getAttribute(MAX_TIMEOUT_SESSION_ATTRIBUTE_KEY);
			if ( maxTime != null ) {
				if (maxTime.nestingCount <= 0) {
					// Restore the timeout saved when the operation started
					session.setMaxInactiveInterval(maxTime.defaultTimeoutInterval);
					session.removeAttribute(MAX_TIMEOUT_SESSION_ATTRIBUTE_KEY);

					if (logger.isDebugEnabled()) {
						logger.debug("Restored session timeout to the default "
								+ (maxTime.defaultTimeoutInterval / 60) + " min "
								+ (maxTime.defaultTimeoutInterval % 60) + " secs");
					}
				}
			}

		}
	}
	
	/**
	 * Null disables the cookie reordering, either because the constructor lookups failed or
	 * because a later reordering threw.
	 */
	private Class<?> srtServletClass = null;
	private Method srtServletClass_getIResponse; 		// method getIResponse() of class com.ibm.ws.webcontainer.srt.SRTServletResponse
	private Method wccResponseClass_getHTTPResponse; 	// method getHttpResponse()  of class com.ibm.ws.webcontainer.channel.WCCResponseImpl
	private Field httpResponseMessageClass_setCookieCache;	// field "setCookieCache" of class com.ibm.ws.http.channel.impl.HttpBaseMessageImpl
	private Method cookieCacheDataClass_getParsedList;		// method getParsedList() of the type of the setCookieCache field

	// Work around for bug 12864
	// Moves the LTPATOKEN and LTPATOKEN2 cookies to the front of the response's
	// set-cookie list, LTPATOKEN first and LTPATOKEN2 second.
	private void fixup12864(ServletResponse response) {
		// Unwraps ServletResponseWrapper layers until the container's own response is found; a
		// chain without one returns silently. LTPATOKEN and LTPATOKEN2 cookies are removed
		// wherever they sit and then added back at the head. Example: [A, LTPATOKEN2, B,
		// LTPATOKEN] becomes [LTPATOKEN, LTPATOKEN2, A, B]. If a name appears twice, only the last
		// one found is put back.
		if ( srtServletClass != null ) {
			try {
				while ( ! srtServletClass.isInstance(response)) {
					if ( response instanceof ServletResponseWrapper ) {
						response = ((ServletResponseWrapper)response).getResponse();
					} else {
						// not a WebSphere response
						return;
					}
				}
				
				Object wccResponse = srtServletClass_getIResponse.invoke(response);
				Object httpbaseresp = wccResponseClass_getHTTPResponse.invoke(wccResponse);
								
				Object setcookiecache = httpResponseMessageClass_setCookieCache.get(httpbaseresp);
				if ( setcookiecache != null ) {
					LinkedList<Cookie> cookies = (LinkedList<Cookie>) cookieCacheDataClass_getParsedList.invoke(setcookiecache);
					if ( cookies != null && ! cookies.isEmpty() ) {
						Cookie[] redo = null;	
						Iterator<Cookie> cItr = cookies.iterator();
						while ( cItr.hasNext() ) {
							Cookie ckie = cItr.next();
							if ( "LTPATOKEN2".equalsIgnoreCase(ckie.getName()) ) {
								cItr.remove();
								if ( redo == null ) {
									redo=new Cookie[2];
								}
								redo[1] = ckie;
							} else if ( "LTPATOKEN".equalsIgnoreCase(ckie.getName()) ) {
								cItr.remove();
								if ( redo == null ) {
									redo=new Cookie[2];
								}
								redo[0] = ckie;
							}
						}
						
						if ( redo != null ) {
							// Walking the slots from last to first with addFirst leaves slot 0 at
							// the head and slot 1 right behind it. An empty slot is skipped when
							// only one of the two cookies was present.
							for ( int i = redo.length-1; i >= 0; i-- ) {
								Cookie ckie = redo[i];
								if ( ckie != null ) {
									cookies.addFirst(ckie);
								}
							}
						}
					}
				}
			} catch (IllegalArgumentException e) {
				// Any failure clears srtServletClass, so this filter instance skips the reordering
				// on all later requests.
				logger.warn("Can't fixup for fix 12864", e);
				srtServletClass = null;
			} catch (IllegalAccessException e) {
				logger.warn("Can't fixup for fix 12864", e);
				srtServletClass = null;
			} catch (InvocationTargetException e) {
				logger.warn("Can't fixup for fix 12864", e);
				srtServletClass = null;
			} catch (RuntimeException e) {
				logger.warn("Can't fixup for fix 12864", e);
				srtServletClass = null;
			}
		}
	}
	
	/**
	 * Steps run in a fixed order: the initialization gate, the "/ram.web" shortcut, thread and NDC
	 * setup, session creation, cookie reordering, the server and configuration checks, user
	 * sign-in, license, session registration, black list, then the chain. The finally block always
	 * ends the session request and thread binding and pops the NDC, even when an earlier step
	 * returned or threw.
	 */
	public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain) throws IOException,
			ServletException {
		HttpServletResponse httpResp = (HttpServletResponse) response;
		
		if ( contextInitialized.getCount() != 0 ) {
			// Can't allow access until the servlet has been initialized.
			httpResp.sendError(HttpServletResponse.SC_SERVICE_UNAVAILABLE,CoreMessages.getString("msg_ramServletFilter.errorNotInitialized"));
			return;
		}
			
		HttpServletRequest httpReq = (HttpServletRequest) request;
		String servletPath = httpReq.getServletPath();
		// These requests skip the thread setup, sign-in, registration and cookie-less
		// invalidation; only the timeout restore runs.
		if ( "/ram.web".equals(servletPath) ) {
			HttpSession session = httpReq.getSession(false);
			if ( session != null) {
				processTimeout(session);
			}
			chain.doFilter(httpReq, httpResp);
			
			return;
		}
		
		// pushNDC returns a marker that the outermost finally hands to popNDC.
		final int push = UtilitiesCommon.pushNDC("ws");
		RepositorySessionHandler sessionHandler = RepositorySessionHandler.getRepositorySessionHandler("ws");
		// True only for the outermost start on this thread. The request-base extension and the
		// cookie-less session invalidation both depend on it.
		boolean notNested = sessionHandler.startForThread();
		boolean handleSession = true;

		if ( notNested && ConfigurationManager.getInstance().getBooleanProperty("com.ibm.ram.requestBase")) {
			sessionHandler.setExtension(RestUtils.UseDirectBaseExtension.class,new RestUtils.UseDirectBaseExtension(httpReq) );
		}
		
		RepositorySessionHandler.SessionState sessionState = null;
		
		String requestURI = httpReq.getRequestURI();
		String remoteUser = httpReq.getRemoteUser();
		String query = httpReq.getQueryString();
		if ( query == null ) {
			query = "";
		}
		
		try
		{
			HttpSession session = null;
			
			// Checked before getSession() creates a session, so creation can be logged and an old
			// registration is not looked for on a new session.
			boolean toBeCreated = (httpReq.getSession(false) == null);
			
			session = httpReq.getSession();
			
			sessionState = sessionHandler.startSessionRequest(session.getId());
			
			if ( toBeCreated && isUserLog()) {
				userLog("Session "+ session.getId() +" was created for user "+ remoteUser +" URI:"+ requestURI  +  ((query.length()==0) ?"":"?") + query); 
			}

			// Runs before the chain writes any output, while the set-cookie list can still be
			// changed.
			fixup12864(response);
							
			if ( session != null && session.getAttribute(RAM_ACCESS_DISABLE_KEY) != null) {
				session.removeAttribute(RAM_ACCESS_DISABLE_KEY);
			}
			
			// A non-empty list of stored server messages refuses the request with 503. Each
			// message is formatted into lines that form the error text.
			List<StoredMessage> serverKaput = ServerAccess.INSTANCE.getServerKaput();
			if ( ! serverKaput.isEmpty()) {
				StringWriter sw = new StringWriter();
				PrintWriter pw = new PrintWriter(sw);
				
				for ( StoredMessage storedMessage : serverKaput ) {
					String[] fms = AbstractMessages.formatStoredMessage(storedMessage);
					for ( String msgline : fms ) {
						pw.println(msgline);
					}
				}
				pw.close();
				
				httpResp.sendError(HttpServletResponse.SC_SERVICE_UNAVAILABLE,sw.toString());
				return;
			}

			// Any status other than correct refuses the request, and the status name is included
			// in the 503 text.
			ConfigurationManager.ConfigurationStatus confstatus = ConfigurationManager.getInstance().getRAMConfigurationStatusCached();
			
			if ( confstatus != ConfigurationManager.ConfigurationStatus.correct ) {
				httpResp.sendError(HttpServletResponse.SC_SERVICE_UNAVAILABLE,"The server is not configured correctly"+
						" and cannot process the request. Status kind="+confstatus);
			
				return;
			}
		
			sessionHandler.setLocale(httpReq.getLocale());
			
			// UTF-8 is only a default for clients that declare no encoding, and it must be set
			// before any parameter is read to take effect.
			if ( httpReq.getCharacterEncoding() == null ) {
				httpReq.setCharacterEncoding("UTF-8");
			}
			
			if ( session != null ) {
				processTimeout(session);

				IUser user = (IUser)session.getAttribute(RAMWSServletFilter.RAM_USER_KEY);
			
				// An anonymous session with an Authorization header and no container user is sent
				// to the secured path so basic authentication runs (an OAuth-signed request is
				// signed in below instead). This applies to /internal and /oslc only. For example,
				// /ctx/oslc/a?x=1 becomes /ctx/RAMSecure/oslc/a?x=1.
				if ( ( user == null || user.isAnonymous() ) && remoteUser == null  ) {
					String authorizationHeader = httpReq.getHeader("Authorization");
				
					// Authorization headers starting with "OAuth " are left out because
					// OAuthServletUtil.getUid handles them during sign-in below.
					if ( ! UtilitiesCommon.isEmptyStringTrimmed(authorizationHeader) && ! authorizationHeader.trim().startsWith("OAuth ") ) {
						// Only Rest API support
						if ( "/internal".equals(servletPath) || "/oslc".equals(servletPath) ) {
					
							// Redirect to the secured path so the basic authentication gets processed
							StringBuilder redirectToPath = new StringBuilder(httpReq.getContextPath());

							redirectToPath.append("/RAMSecure");
							redirectToPath.append(servletPath);
							String pi = httpReq.getPathInfo();
							if ( pi != null ) {
								redirectToPath.append(pi);
							}
							if ( ! UtilitiesCommon.isEmptyString(query) ) {							
								redirectToPath.append('?').append(query);
							}
							httpResp.sendRedirect(redirectToPath.toString());
						
							return;
						}
					}
				}

				// Sign-in runs when the session has no user, or has an anonymous user while the
				// container now reports an authenticated user. The login id is taken from the
				// first source that applies: the OAuth uid (only when there is no user at all),
				// then the "com.ibm.ram.asuser" header if the remote user holds the admin
				// entitlement on the console group, then the remote user.
				if (user == null || ( user.isAnonymous() && remoteUser != null) ) {
					
					/** released user session indicated by not having a logon, or having the anonymous user */

					String loginid = (user == null) ? OAuthServletUtil.getUid(httpReq) : null;
					
					if ( loginid == null ) {
						String asUserID = httpReq.getHeader("com.ibm.ram.asuser");
						final String username = remoteUser;
						if ( ! UtilitiesCommon.isEmptyString(asUserID) ) {
							IUser principalUser = SecurityManager.getManager().getUser(username);
							if ( principalUser.isEntitled(SecurityManager.getManager().getConsoleGroup(), Entitlement.ADMIN_LITERAL) ) {
								loginid = asUserID.trim();
							} else {
								loginid = username;
							}
						} else {
							loginid = username;
						}
					}
					// set the user on the existing session, this session may have been initially anonymous
					IUser newuser;
					// A login id logs that user in and registers them. An anonymous user with no
					// id keeps the current user. No user and no id calls loginUser(null). Only a
					// non-null new user replaces the old one, and the old one is logged out first.
					if ( loginid != null ) {
						newuser = SecurityManager.getManager().loginUserAndRegister(loginid);
					} else if ( user != null && user.isAnonymous() ) {
						newuser = null;
					} else {
						newuser = SecurityManager.getManager().loginUser(null);
					}
					if ( newuser != null ) {
						if ( user != null ) {
							SecurityManager.getManager().logoutUser(user);
						}
						user = newuser;
					}
					session.setAttribute(RAMWSServletFilter.RAM_USER_KEY, user);
					// Clearing the license attribute makes the license block below allocate for
					// the newly set user.
					session.removeAttribute(LicenseHandler.RAM_LICENSE_OBJECT_KEY);
					LicenseManager.getManager().setUseridForSession(sessionHandler.getSessionWARId(),(user != null) ? user.getUid() : null);
				}
			
				sessionHandler.setCurrentUser(user);

				// The session's license, which the SOAP service RAM1 and findAssets require: the
				// licenses allocated to its user. A user who gets none leaves the session without.
				if ( session.getAttribute(LicenseHandler.RAM_LICENSE_OBJECT_KEY) == null ) {
					try {
						user.allocateLicense(SecurityManager.CONSUMER_LICENSE_POLICY);
						session.setAttribute(LicenseHandler.RAM_LICENSE_OBJECT_KEY, LicenseManager.getManager().getAllocatedLicenses(user.getUid()));
					} catch (RAMLicenseException e) {
						// A refused license is only logged at debug and the request goes on. The
						// attribute stays null, so allocation is tried again on the next request.
						logger.debug("No license for the session of " + user.getUid() + ": " + e.getMessage());
					}
				}
			
				String uid = user.getUid();
			
				// These two attributes record the uid and session id under which this session was
				// last registered with the session status manager.
				String managedUID = (String)session.getAttribute("com.ibm.ram.session.status");
				String managedSID = (String)session.getAttribute("com.ibm.ram.session.status.id"); 
				// A stored id that differs from the current one means the container changed the
				// session id while keeping the session's attributes.
				boolean diffSessionId = managedSID != null && ( ! UtilitiesCommon.objectsEqual(session.getId(),managedSID) ); 
				
				// Re-registration happens only for users the status manager accepts, and only when
				// the uid or the session id changed. For an existing session the old entry is
				// removed first: by the stored id if the id changed, otherwise by the current id.
				// A session registered without a uid only drops a stale id.
				if ( SessionStatusManager.getInstance().isUserCanBeAdded(user) &&
				    ( (!UtilitiesCommon.objectsEqual(uid,managedUID)) || diffSessionId) ) {
					// remove the old
					if ( ! toBeCreated ) {
						if ( managedUID == null ) {
							if ( isUserLog() ) {
								userLog("Session previously created anonymous but now being registered. For "+ uid +" URI:"+ requestURI  + ((query.length()==0) ?"":"?") + query); 
							}
							
							if ( diffSessionId ) {
								if ( isUserLog() ) {
									userLog("Session changed ids without physically changing sessions. Went from "+ managedSID +" to "+ session.getId()); 
								}

								SessionStatusManager.getInstance().removeSession(managedSID);
							}
						} else {
							if ( isUserLog() ) {
								userLog("Session previously created but now being registered. Switching from "+ managedUID +" to "+ uid +" URI:"+ requestURI +  ((query.length()==0) ?"":"?") + query); 
							}
							
							SessionStatusManager.getInstance().removeSession( ( !diffSessionId) ? session.getId() : managedSID );
						}
					}
					// Register the session; this fails when the user's session limit is reached
					if ( ! SessionStatusManager.getInstance().addSession(uid, session.getId(), "/maven2".equals(httpReq.getServletPath())) ) {
						// The third addSession argument flags "/maven2" requests. When
						// registration is refused, the session is invalidated before the 503 so
						// that no unregistered session remains.
						session.invalidate();
						
						httpResp.sendError(HttpServletResponse.SC_SERVICE_UNAVAILABLE,
								"The maximum number of sessions for this account has been reached." +
								" Log out from existing sessions or ask the system administrator to increase" +
								" the maximum number of sessions per user.");
						return;
					}
				
					// Stored only after a successful add, so the next request on this session
					// finds matching values and skips re-registration.
					session.setAttribute("com.ibm.ram.session.status",uid);
					session.setAttribute("com.ibm.ram.session.status.id",session.getId());
					
					LicenseManager.getManager().setUseridForSession(sessionHandler.getSessionWARId(),uid);
				}
			
				if ( user != null ) {
					sessionHandler.setTimeZone(PreferenceManager.getLocalTimeZone(user));
				}

			}
		
			boolean isredirect = false;
		
			if( ConfigurationManager.getInstance().getBooleanProperty("com.ibm.ram.security.access.enable")){
				isredirect = callUserAccess(httpReq);
			
				if(isredirect){
					// callUserAccess has already logged the black-listed user out; invalidating
					// the session drops its attributes and the chain is not called.
					session.invalidate();
					return;
				}
			}
		
			chain.doFilter(request, response);
		}
		catch ( ServletException e ) {
			// Client aborts are swallowed and logged only at debug; any other ServletException is
			// logged and rethrown.
			if ( ! isConnectionClosed(e) ) {
				logger.error("ServletException thrown in processing request. User: "+ ((remoteUser != null) ? remoteUser : "anonymous") +" URI:"+ requestURI  + ((query.length()==0) ?"":"?") + query);
				throw e;
			}

			if ( logger.isDebugEnabled() ) {
				logger.debug("Client aborted connection. in processing request. User: "+ ((remoteUser != null) ? remoteUser : "anonymous") +" URI:"+ requestURI  + ((query.length()==0) ?"":"?") + query);
			}
		}
		catch ( IOException e ) {
			// The same rule holds for IOException: a closed client connection ends the request
			// quietly, and anything else is rethrown.
			if ( ! isConnectionClosed(e)) {
				logger.error("IOException thrown in processing request. User: "+ ((remoteUser != null) ? remoteUser : "anonymous") +" URI:"+ requestURI  + ((query.length()==0) ?"":"?") + query);
				throw e;
			}

			if ( logger.isDebugEnabled() ) {
				logger.debug("Client aborted connection. in processing request. User: "+ ((remoteUser != null) ? remoteUser : "anonymous") +" URI:"+ requestURI  + ((query.length()==0) ?"":"?") + query);
			}
		}
		catch ( RuntimeException e ) {
			if ( logger.isDebugEnabled() ) {
				logger.error("RuntimeException ("+ e.toString() +") thrown in processing request. User: "+ ((remoteUser != null) ? remoteUser : "anonymous") +" URI:"+ requestURI  + ((query.length()==0) ?"":"?") + query);
			}
			// Access to a session owned by another user is refused with 403
			if ( "com.ibm.websphere.servlet.session.UnauthorizedSessionRequestException".equals(e.getClass().getName()) ) {
				handleSession = false; // don't invalidate their session.
				try {
					httpResp.sendError(HttpServletResponse.SC_FORBIDDEN,"User accessing session owned by a different user. Not permitted access.");
				} catch (IOException e1) {
					logger.debug("Error trying to send error on invalid access", e1);
					// If even the 403 cannot be sent, the original exception is rethrown instead
					// of the IOException.
					throw e;
				}
			} else {
				throw e;
			}
		} finally {
			// Nested finally blocks make popNDC run even when ending the session request, ending
			// the thread binding or invalidating the session throws.
			try {
				try {
					sessionHandler.endSessionRequest(sessionState);
					sessionHandler.endForThread();
				} finally {
					// A client that sends no cookies cannot return to its session, so the session
					// is invalidated to stop sessions piling up. Nested thread use and refused
					// foreign-session access skip this.
					if ( handleSession && notNested &&  (httpReq.getCookies() == null || httpReq.getCookies().length == 0) ) {
						// The client is not sending any cookies; invalidate their session to stem session growth.
						HttpSession session = httpReq.getSession(false);
						if ( session != null ) {
							if ( logger.isDebugEnabled() ) {
								logger.debug("Invalidating session with id "+ session.getId() +" URI:"+ requestURI  + ((query.length()==0) ?"":"?") + query);
							}
							session.invalidate();
						}
					}
				}
			} finally {
				UtilitiesCommon.popNDC(push);
			}
		}
	}
	/**
	 * Checks the logged in, non anonymous user of the session against the access black list.
	 * The attribute "ram_access_temp_dwncount_key" is set to a map of temporary session user downloads
	 * if the session does not have one yet.
	 * 
	 * @param httpReq a user request
	 * @return true if the user is on the black list and was logged out.
	 */        

	private boolean callUserAccess(HttpServletRequest httpReq){
		// Returns false when there is no session, no user, a user without a uid, or an anonymous
		// user. The download map is created only if missing, keyed by the uid with an empty list.
		// The black list is checked by database user id, which needs the user to be an
		// IInternalUser.
		if(ConfigurationManager.getInstance().getBooleanProperty("com.ibm.ram.security.access.enable")){
			UserAccessManager userManager = UserAccessManager.getManager();
			IUser login = null;
			HttpSession session = httpReq.getSession(false);
			if(session != null) {
				login = (IUser) session.getAttribute(RAMWSServletFilter.RAM_USER_KEY);
			}
			if(login != null && login.getUid() != null){
				if(login.isAnonymous()){
					return false;
				} else {
					Map tempMap = (HashMap)session.getAttribute("ram_access_temp_dwncount_key");
					if(tempMap == null){
						tempMap = new HashMap<String, List<String>>();
						//empty list of temporary downloads
						List<String> artList = new ArrayList<String>();
						//adds the current user
						tempMap.put(login.getUid(), artList);
						//adds the map to the session
						session.setAttribute("ram_access_temp_dwncount_key", tempMap);
					}  

					int uid = ((IInternalUser)login).getDBUserId();
					if (userManager.isOnTheBlackList(uid)){
						SecurityManager.getManager().logoutUser(login);
						return true;
					}
				}
			}
		}
		
		return false;
	}
 
	/**
	 * Follows the cause chain from the root cause; the first IOException found decides the result
	 * and later ones are not examined.
	 */
	private boolean isConnectionClosed(ServletException e) {
		if ( e.getRootCause() == null ) {
			return false;
		} 
		
		for ( Throwable t = e.getRootCause(); t != null; t = t.getCause() ) {
			if ( t instanceof IOException ) {
				return isConnectionClosed((IOException)t);
			}
		}
		
		return false;
	}

	/**
	 * Matching by class name means neither container's exception class has to be on the classpath.
	 * Which name is compared depends on whether the server reports the container as running.
	 */
	private boolean isConnectionClosed(IOException e) {
		boolean connectionClosed;
		if ( ServerAccess.INSTANCE.isWebsphereRunning() ) {
			connectionClosed = "com.ibm.wsspi.webcontainer.ClosedConnectionException".equals(e.getClass().getName());			
		} else {
			connectionClosed = "org.apache.catalina.connector.ClientAbortException".equals(e.getClass().getName());			
		}
		return connectionClosed;
	}

}
