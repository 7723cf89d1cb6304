/*
 * Filters every web request. It answers 503 until the context latch published by
 * RAMSessionListener reaches zero, binds a "web" RepositorySessionHandler to the thread, and
 * restores session timeouts that the static long-running-operation helpers had extended. It then
 * takes one of several paths: a redirect to the server-down page, a forward to the session-limit
 * error, a 404 for /servlet/ paths or direct faces-file requests below the faces prefix, a forward
 * of a .jsp URI rewritten into the faces mapping, or the normal chain. The finally block ends the
 * handler state and invalidates any session the outermost request created without a requested
 * session id. The constructor looks up WebSphere response internals by reflection so that each
 * response's cached set-cookie list can be reordered before processing.
 */
package com.ibm.ram.repository.web.security;

import com.ibm.ram.common.util.UtilitiesCommon;
import com.ibm.ram.repository.configuration.ConfigurationManager;
import com.ibm.ram.repository.core.CoreMessages;
import com.ibm.ram.repository.core.RepositorySessionHandler;
import com.ibm.ram.repository.security.IUser;
import com.ibm.ram.repository.security.PreferenceManager;
import com.ibm.ram.repository.security.SessionStatusManager;
import com.ibm.ram.repository.web.bundles.WebMessages;
import com.ibm.ram.was.ServerAccess;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.MessageFormat;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.concurrent.CountDownLatch;
import java.util.regex.Pattern;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.ServletResponseWrapper;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;

public class RAMServletFilter implements Filter, JSPToFacesURLConverter {

    private static Logger logger = Logger.getLogger(RAMServletFilter.class);

    /**
     * Appended after the faces prefix group in init to build the pattern that blocks WebSphere
     * servlet paths.
     */
    private static final String WAS_SERVLET = "/servlet/";

    /**
     * Init parameter holding the path prefix, relative to the context path, under which .jsp
     * requests map into faces; compared with regionMatches starting at the context path length.
     */
    private String facesPattern;

    /**
     * Replaces ".jsp" in converted URIs, and is the suffix of direct requests that are answered
     * with 404 below the faces prefix.
     */
    private String facesFilePattern;

    /**
     * Compiled from the '#'-separated nonFacesPatterns parameter; an empty array when the
     * parameter is absent, so isConversionRequired needs no null check.
     */
    private Pattern[] nonFacesServletPatterns;

    /**
     * Read from a servlet context attribute in init; doFilter answers 503 while its count is not
     * zero.
     */
    private CountDownLatch contextInitialized;

    /**
     * "(prefix)+/" with the prefix's trailing slash removed; convert uses it to measure how much
     * repeated prefix to strip.
     */
    private Pattern facesCompiledPattern;

    private Pattern facesWASServletCompiledPattern;

    /**
     * Builds a reflective chain only when WebSphere is running: SRTServletResponse.getIResponse,
     * then WCCResponseImpl.getHttpResponse, then the declared setCookieCache field of
     * HttpBaseMessageImpl, then getParsedList on that field's type.
     */
    public RAMServletFilter() {
        if (ServerAccess.INSTANCE.isWebsphereRunning()) {
            try {
                Class<?> srtServletClassT = Class.forName("com.ibm.ws.webcontainer.srt.SRTServletResponse"); //$NON-NLS-1$
                srtServletClass_getIResponse = srtServletClassT.getMethod("getIResponse"); //$NON-NLS-1$
                Class<?> wccResponseClass = Class.forName("com.ibm.ws.webcontainer.channel.WCCResponseImpl"); //$NON-NLS-1$
                wccResponseClass_getHTTPResponse = wccResponseClass.getMethod("getHttpResponse"); //$NON-NLS-1$
                Class<?> httpBaseMessageClass = Class.forName("com.ibm.ws.http.channel.impl.HttpBaseMessageImpl"); //$NON-NLS-1$
                httpResponseMessageClass_setCookieCache = httpBaseMessageClass.getDeclaredField("setCookieCache");//$NON-NLS-1$
                // The field is looked up with getDeclaredField and may not be public; making it
                // accessible lets fixup12864 read it with Field.get.
                httpResponseMessageClass_setCookieCache.setAccessible(true);
                Class<?> cookieCacheClass = httpResponseMessageClass_setCookieCache.getType();
                cookieCacheDataClass_getParsedList = cookieCacheClass.getMethod("getParsedList"); //$NON-NLS-1$
                // Assigned only after every lookup has succeeded, so srtServletClass stays null,
                // and cookie reordering stays off, if any step throws.
                srtServletClass = srtServletClassT;
            } catch (ClassNotFoundException cnfe) {
                // Lookup failures are only logged; the filter still works, just without the cookie
                // reordering.
                logger.warn("Can't setup for fix 12864", cnfe); //$NON-NLS-1$
            } catch (SecurityException se) {
                logger.warn("Can't setup for fix 12864", se); //$NON-NLS-1$
            } catch (NoSuchMethodException nsme) {
                logger.warn("Can't setup for fix 12864", nsme); //$NON-NLS-1$
            } catch (NoSuchFieldException nsfe) {
                logger.warn("Can't setup for fix 12864", nsfe); //$NON-NLS-1$
            }
        }
    }

    /**
     * facesPattern is required, since endsWith is called on it directly. Example: "/faces/" loses
     * its trailing slash and gives "(/faces)+/" for facesCompiledPattern and
     * "(/faces)+/servlet/.*" for the servlet-blocking pattern. The prefix is put into the regex
     * unescaped.
     */
    public void init(FilterConfig config) {
        facesPattern = config.getInitParameter("facesPattern");//$NON-NLS-1$
        StringBuffer facesPatternBuffer = new StringBuffer();
        facesPatternBuffer.append("("); //$NON-NLS-1$
        // remove the trailing / for folder paths 
        if (facesPattern.endsWith("/")) { //$NON-NLS-1$ 
            facesPatternBuffer.append(facesPattern
                    .substring(0, facesPattern.length() - 1));
        } else {
            facesPatternBuffer.append(facesPattern);
        }
        facesPatternBuffer.append(")+"); //$NON-NLS-1$ 
        // The copy is taken before the trailing "/" is added, so "/servlet/" follows the group
        // directly in the second pattern.
        StringBuffer facesWASPatternBuffer = new StringBuffer(facesPatternBuffer);
        facesPatternBuffer.append("/"); //$NON-NLS-1$
        facesCompiledPattern = Pattern.compile(facesPatternBuffer.toString());
        facesWASPatternBuffer.append(RAMServletFilter.WAS_SERVLET);
        facesWASPatternBuffer.append(".*"); //$NON-NLS-1$
        facesWASServletCompiledPattern = Pattern
                .compile(facesWASPatternBuffer.toString());
        facesFilePattern = config.getInitParameter("facesFilePattern"); //$NON-NLS-1$
        String nonfaces = config.getInitParameter("nonFacesPatterns"); //$NON-NLS-1$
        if (!UtilitiesCommon.isEmptyString(nonfaces)) {
            String[] patterns = nonfaces.split("\\#"); //$NON-NLS-1$
            nonFacesServletPatterns = new Pattern[patterns.length];
            for (int i = 0; i < patterns.length; i++) {
                nonFacesServletPatterns[i] = Pattern.compile(patterns[i]
                        .replace("*", ".*")); //$NON-NLS-1$  //$NON-NLS-2$
            }
        } else {
            nonFacesServletPatterns = new Pattern[0];
        }

        // RAMSessionListener.contextInitialized stores this latch under the same attribute name.
        contextInitialized = (CountDownLatch) config.getServletContext()
                .getAttribute("com.ibm.ram.context.initialized");
    }

    public void destroy() {
    }

    /**
     * Per-session record stored under MAX_TIMEOUT_SESSION_ATTRIBUTE_KEY. It holds the timeout in
     * force before the first start call, the current nesting depth, and the start time of the
     * outermost operation.
     */
    private static class MaxTimeoutValue {
        public long startTime;

        public int defaultTimeoutInterval;

        public int nestingCount;
    }

    /**
     * Indicate that the session associated with the request will be in use for
     * a longer than usual time and should therefore not be cleaned up. WARNING:
     * Every call to startLongRunningOperation() must be matched with a later
     * call to endLongRunningOperation().
     * 
     * @param session
     *            the session currently in use
     */
    public static void startLongRunningOperation(HttpSession session) {
        // All three timeout methods lock the session object, so the nesting count and the max
        // inactive interval change together.
        synchronized (session) {
            MaxTimeoutValue maxTime = (MaxTimeoutValue) session
                    .getAttribute(MAX_TIMEOUT_SESSION_ATTRIBUTE_KEY);
            if (maxTime != null) {
                maxTime.nestingCount++;
            } else {
                // A session that already never expires (-1) gets no record, so the matching end
                // call finds none and does nothing.
                int timeoutInterval = session.getMaxInactiveInterval();
                if (timeoutInterval != -1) {
                    maxTime = new MaxTimeoutValue();
                    maxTime.defaultTimeoutInterval = timeoutInterval;
                    maxTime.nestingCount++;
                    session.setAttribute(MAX_TIMEOUT_SESSION_ATTRIBUTE_KEY,
                            maxTime);
                    // -1 disables expiry while the operation runs; the original value is kept in
                    // the record.
                    session.setMaxInactiveInterval(-1);
                }
            }
            // Only the outermost start, where the count is one, records the start time; nested
            // starts keep it.
            if (maxTime != null && maxTime.nestingCount <= 1) {
                maxTime.startTime = System.currentTimeMillis();
                if (logger.isDebugEnabled()) {
                    // The exception is created only for its stack trace; element 1 is the caller
                    // of this method.
                    Exception e = new RuntimeException();
                    logger.debug(
                            "Starting long running operation on session "
                            + session.getId()
                                    + " Called at: "
                                    + e.getStackTrace()[1]); //$NON-NLS-1$
                }
            }
        }
    }

    /**
     * Matches all calls with a corresponding call to startLongRunningOperation.
     * 
     * @param session
     *            the session on which the operation took place
     */
    public static void endLongRunningOperation(HttpSession session) {
        // At depth zero the default is not restored yet. Instead the timeout becomes the default
        // plus the time since last access, rounded up to seconds. Example: default 1800 s with
        // last access 125,400 ms ago gives (125400+999)/1000 = 126, so 1926 s. The record stays
        // with count zero until processTimeout restores the default on the next request.
        synchronized (session) {
            MaxTimeoutValue maxTime = (MaxTimeoutValue) session
                    .getAttribute(MAX_TIMEOUT_SESSION_ATTRIBUTE_KEY);
            if (maxTime != null && --maxTime.nestingCount <= 0) {
                // An end call without a matching start drives the count below zero; it is reset so
                // the next start counts from one again.
                maxTime.nestingCount = 0;
                long last = session.getLastAccessedTime();
                long current = System.currentTimeMillis();
                int deltaSeconds = (int) ((current - last + 999) / 1000);
                int newMax = maxTime.defaultTimeoutInterval + deltaSeconds;
                session.setMaxInactiveInterval(newMax); // add the default and
                                                        // the running time
                if (logger.isDebugEnabled()) {
                    Exception e = new RuntimeException();
                    logger
                            .debug(
                                    "Ending long running operation on session "
                                    + session.getId()
                                            + " time in operation (including any nesting) "
                                    + (current - maxTime.startTime)
                                    + " ms new max inactive "
                                            + newMax / 60 + " min "
                                            + newMax % 60
                                            + " secs. Called at: "
                                            + e.getStackTrace()[1]); //$NON-NLS-1$
                }
            }
        }
    }

    /**
     * Serves both as the configuration property naming the per-URI limit and as the prefix of the
     * per-URI session attribute (key + uri).
     */
    private static final String RANGE_REQUEST_KEY = "com.ibm.ram.range.request.max"; //$NON-NLS-1$

    /**
     * Add a range request for this session.
     * 
     * @param session
     *            The session.
     * @return <code>true</code> if the request will be processed,
     *         <code>false</code> otherwise.
     */
    public static boolean addRangeRequest(HttpSession session, String uri) {
        // Counts range requests per session and URI. When the incremented count would exceed the
        // configured maximum, it returns false and leaves the stored count unchanged. Example:
        // limit 2 with 2 stored gives 3 > 2, so the result is false and the count stays 2.
        boolean rangeRequestAdded = false;
        synchronized (session) {
            Integer count = (Integer) session
                    .getAttribute(RAMServletFilter.RANGE_REQUEST_KEY
                            + uri);
            count = count == null ? new Integer(1) : (count += 1);
            if (count <= ConfigurationManager.getInstance().getNumberProperty(
                    RAMServletFilter.RANGE_REQUEST_KEY).intValue()) {
                session.setAttribute(
                        RAMServletFilter.RANGE_REQUEST_KEY
                                + uri, count);
                rangeRequestAdded = true;
            }
        }
        return rangeRequestAdded;
    }

    /**
     * Remove a range request for this session.
     * 
     * @param session
     *            The session.
     */
    public static void removeRangeRequest(HttpSession session, String uri) {
        synchronized (session) {
            Integer count = (Integer) session
                    .getAttribute(RAMServletFilter.RANGE_REQUEST_KEY
                            + uri);
            // A missing attribute is a no-op. When the count reaches zero the attribute is removed
            // rather than stored as 0, so addRangeRequest starts again from one.
            if (count != null) {
                count = count - 1;
                if (count > 0)
                    session.setAttribute(
                            RAMServletFilter.RANGE_REQUEST_KEY
                                    + uri, count);
                else
                    session
                            .removeAttribute(RAMServletFilter.RANGE_REQUEST_KEY
                                    + uri);
            }
        }
    }

    /**
     * Runs at the start of each request that has a session. A record with count above zero is left
     * alone, so the session keeps its -1 timeout while an operation is still open.
     */
    private void processTimeout(HttpSession session) {
        synchronized (session) {
            MaxTimeoutValue maxTime = (MaxTimeoutValue) session
                    .getAttribute(MAX_TIMEOUT_SESSION_ATTRIBUTE_KEY);
            if (maxTime != null && maxTime.nestingCount <= 0) {
                // the max was consumed by the long running operation,
                // remove the attribute and reset the default timeout
                session.setMaxInactiveInterval(maxTime.defaultTimeoutInterval);
                session.removeAttribute(MAX_TIMEOUT_SESSION_ATTRIBUTE_KEY);
                if (logger.isDebugEnabled()) {
                    logger
                            .debug(
                                    "Restored session timeout to the default "
                                    + maxTime.defaultTimeoutInterval / 60
                                    + " min "
                                            + maxTime.defaultTimeoutInterval % 60
                                    + " secs"); //$NON-NLS-1$    
                }
            }
        }
    }

    /**
     * Session attribute holding the MaxTimeoutValue shared by the start, end and processTimeout
     * methods.
     */
    private static final String MAX_TIMEOUT_SESSION_ATTRIBUTE_KEY = "ram.maxtimeout"; //$NON-NLS-1$

    /**
     * Null means cookie reordering is off for this filter instance. It is set only by the
     * constructor and reset to null by any failure in fixup12864.
     */
    private Class<?> srtServletClass = null;

    /**
     * Reflective handles filled by the constructor; fixup12864 uses them only while
     * srtServletClass is non-null.
     */
    private Method srtServletClass_getIResponse;

    private Method wccResponseClass_getHTTPResponse;

    private Field httpResponseMessageClass_setCookieCache;

    private Method cookieCacheDataClass_getParsedList;

    private void fixup12864(ServletResponse rsp) {
        /*
         * Works around WebSphere fix 12864: reaches into the WebSphere
         * http channel implementation and reorders the cached set-cookie
         * list so that the LTPATOKEN cookie comes first, followed by the
         * LTPATOKEN2 cookie.
         */
        if (srtServletClass != null) {
            // Unwraps ServletResponseWrapper layers until the WebSphere response is reached; any
            // other non-wrapper response is left untouched.
            while (!srtServletClass.isInstance(rsp)) {
                if (rsp instanceof ServletResponseWrapper) {
                    rsp = ((ServletResponseWrapper) rsp).getResponse();
                } else
                    return;
            }
            try {
                Object wccResponse = srtServletClass_getIResponse.invoke(rsp);
                Object httpbaseresp = wccResponseClass_getHTTPResponse
                        .invoke(wccResponse);
                Object setcookiecache = httpResponseMessageClass_setCookieCache
                        .get(httpbaseresp);
                if (setcookiecache != null) {
                    // Both cookies are removed from the list during the scan, then put back at the
                    // front. If a name occurs more than once, only the last cookie of that name is
                    // put back.
                    LinkedList<Cookie> cookies = (LinkedList<Cookie>) cookieCacheDataClass_getParsedList
                            .invoke(setcookiecache);
                    if (cookies != null && !cookies.isEmpty()) {
                        Cookie[] redo = null;
                        Iterator<Cookie> cItr = cookies.iterator();
                        while (cItr.hasNext()) {
                            Cookie ckie = cItr.next();
                            if ("LTPATOKEN2".equalsIgnoreCase(ckie.getName())) { //$NON-NLS-1$ 
                                cItr.remove();
                                if (redo == null)
                                    redo = new Cookie[2];
                                redo[1] = ckie;
                                continue;
                            }
                            if ("LTPATOKEN".equalsIgnoreCase(ckie.getName())) { //$NON-NLS-1$ 
                                cItr.remove();
                                if (redo == null)
                                    redo = new Cookie[2];
                                redo[0] = ckie;
                            }
                        }
                        if (redo != null) {
                            // Walks backward with addFirst so slot 0 ends up first. Example: [A,
                            // LTPATOKEN2, B, LTPATOKEN] becomes [A, B] after the scan, then
                            // [LTPATOKEN, LTPATOKEN2, A, B].
                            for (int i = redo.length - 1; i >= 0; i--) {
                                Cookie ckie = redo[i];
                                if (ckie != null)
                                    cookies.addFirst(ckie);
                            }
                        }
                    }
                }
            } catch (IllegalArgumentException iae) {
                // Each failure type turns reordering off for all later requests on this instance,
                // so a broken lookup is logged once rather than on every request.
                logger.warn("Can't fixup for fix 12864", iae); //$NON-NLS-1$
                /*
                 * Turn off checking in this instance of RAMServletFilter
                 */
                srtServletClass = null;
            } catch (IllegalAccessException iae) {
                logger.warn("Can't fixup for fix 12864", iae); //$NON-NLS-1$
                /*
                 * Turn off checking in this instance of RAMServletFilter
                 */
                srtServletClass = null;
            } catch (InvocationTargetException ite) {
                logger.warn("Can't fixup for fix 12864", ite); //$NON-NLS-1$
                /*
                 * Turn off checking in this instance of RAMServletFilter
                 */
                srtServletClass = null;
            } catch (RuntimeException rte) {
                logger.warn("Can't fixup for fix 12864", rte); //$NON-NLS-1$
                /*
                 * Turn off checking in this instance of RAMServletFilter
                 */
                srtServletClass = null;
            }
        }
    }

    public void doFilter(ServletRequest request, ServletResponse response,
            FilterChain chain) throws IOException, ServletException {

        HttpServletResponse httpResp = (HttpServletResponse) response;
        // Returns before the NDC push and the handler start, so nothing here needs the cleanup in
        // finally.
        if (contextInitialized.getCount() != 0) {
            httpResp
                    .sendError(
                            HttpServletResponse.SC_SERVICE_UNAVAILABLE,
                            CoreMessages
                                    .getString("msg_ramServletFilter.errorNotInitialized")); //$NON-NLS-1$ 
            return;
        }
        
        HttpServletRequest httpReq = (HttpServletRequest) request;
        // The returned marker is handed to popNDC in the outermost finally, so the diagnostic
        // context is unwound even when the request fails.
        int push = UtilitiesCommon.pushNDC("web"); //$NON-NLS-1$
        final RepositorySessionHandler s = 
            RepositorySessionHandler.getRepositorySessionHandler("web"); //$NON-NLS-1$
        // The result gates the session invalidation in the finally block.
        boolean notNested = s.startForThread();
        s.setLocale(httpReq.getLocale());
        // Done before the chain runs, while the response's set-cookie data can still be
        // rearranged.
        fixup12864(response);
        RepositorySessionHandler.SessionState sessionState = null;
        try {
            // UTF-8 is applied only when the client named no encoding, and must be set before any
            // parameter is read.
            if (httpReq.getCharacterEncoding() == null) {
                httpReq.setCharacterEncoding("UTF-8");       //$NON-NLS-1$
            }
            // getSession(false) creates nothing; the timeout restore applies only to an existing
            // session.
            HttpSession session = httpReq.getSession(false);
            if (session != null) {
                processTimeout(session);
            }
            String requestURI = httpReq.getRequestURI();
            String ctxPath = httpReq.getContextPath();
            /*
             * If the server is kaput then send the user to a page telling them
             * to go away.
             * 
             * All other requests short circuit past everything else. This
             * should keep the servers out of kaput region by not allowing other
             * operations to continue.
             */
            if (!ServerAccess.INSTANCE.getServerKaput().isEmpty()) {
                if (requestURI.contains("errorServerDown.jsp")) { //$NON-NLS-1$
                    chain.doFilter(request, response);
                } else {
                    httpResp.sendRedirect(httpReq
                            .getContextPath() + "/error/" +
                            "errorServerDown.jsp"); //$NON-NLS-1$  //$NON-NLS-2$
                }
                return;
            }
            // Every servlet path except "/classif" gets a session; httpReq.getSession() creates
            // one if needed.
            if (isSessionRequired(httpReq)) {
                if (logger.isDebugEnabled() && session == null) {
                    logger
                            .debug("Requesting session for URI " //$NON-NLS-1$
                                    + httpReq.getRequestURI()
                                    + " - requesting Session id " //$NON-NLS-1$
                                    + (httpReq.getRequestedSessionId() != null ? httpReq
                                                    .getRequestedSessionId()
                                                    : "<none requested>")); //$NON-NLS-1$
                }
                sessionState = s.startSessionRequest(httpReq.getSession().getId());
                // The Login object lives in the session under "loginUser" and is created on first
                // use.
                Login login = (Login) httpReq.getSession().getAttribute(
                        "loginUser"); //$NON-NLS-1$
                if (login == null)
                    httpReq.getSession().setAttribute("loginUser", //$NON-NLS-1$
                            login = new Login());
                IUser currentUser = login.refreshUser(httpReq, false);
                s.setTimeZone(PreferenceManager.getLocalTimeZone(currentUser));
                // Surround session create with an attempt to check for session
                // overflow
                s.setCurrentUser(currentUser);
                // The "com.ibm.ram.session.status" marker makes SessionStatusManager count each
                // session once; later requests on the same session skip the limit check.
                if (currentUser.isRegistered()
                        && httpReq.getSession()
                                .getAttribute(
                                        "com.ibm.ram.session.status") == null) { //$NON-NLS-1$
                    String uid = currentUser.getUid();
                    if (!SessionStatusManager.getInstance().addSession(uid,
                            httpReq.getSession().getId())) {
                        logger
                                .warn("User UID=" + uid //$NON-NLS-1$
                                        + " has reached the session limit"); //$NON-NLS-1$
                        httpResp
                                .setStatus(HttpServletResponse.SC_SERVICE_UNAVAILABLE);
                        // The error page is forwarded before the session is invalidated, so it
                        // renders within the rejected session.
                        httpReq.getRequestDispatcher("/error/sessionOverflow.jsp") //$NON-NLS-1$
                                .forward(httpReq, httpResp);
                        httpReq.getSession().invalidate();
                        return;
                    } else {
                        httpReq
                                .getSession()
                                .setAttribute(
                                        "com.ibm.ram.session.status", //$NON-NLS-1$
                                        "1"); //$NON-NLS-1$
                    }
                }
            } else {  
                // Paths without a required session pass the existing session id, or null, without
                // creating a session.
                sessionState = s.startSessionRequest(httpReq.getSession(false) != null ? httpReq.getSession(false).getId() : null);
            }
            /*
             * Block any requests for /servlet/ paths below the faces pattern
             * so that no WebSphere servlets can be run through them.
             */
            if (facesWASServletCompiledPattern.matcher(
                    requestURI.substring(ctxPath.length())).matches()) {
                httpResp.setStatus(HttpServletResponse.SC_NOT_FOUND);
                httpReq.getRequestDispatcher("/error/errorPageNotFound.jsp") //$NON-NLS-1$
                        .forward(httpReq, httpResp);
                return;
            }
            // check if this really a .jsp request which should be converted to
            // the Faces
            // mapping to the repository faces servlet
            s.setExtension(JSPToFacesURLConverter.class, this);
            // isSamePath skips the forward when the request URI equals the context path once
            // leading and trailing slashes are ignored.
            if (isConversionRequired(requestURI, ctxPath.length())
                    && !isSamePath(requestURI, ctxPath)) {
                StringBuilder uri = new StringBuilder(requestURI.length());
                convert(requestURI, ctxPath.length(), uri);
                // The dispatch URI replaces the request path, so the original query string is
                // carried over by hand.
                String query = httpReq.getQueryString();
                if (!UtilitiesCommon.isEmptyString(query)) {
                    uri.append('?').append(query);
                }
                RequestDispatcher rd = httpReq.getRequestDispatcher(uri
                        .toString());
                // A null dispatcher is reported as 500 with the attempted URI in the message.
                if (rd == null) {
                    httpResp
                            .sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR,
                                    MessageFormat
                                            .format(
                                                    WebMessages
                                                            .getString("msg_ramServletFilter.errorDispatchURI"), //$NON-NLS-1$
                                                    uri.toString()));
                    return;
                }
                rd.forward(request, response);
                return;
            }

            /*
             * Requests that address the faces file pattern directly below the
             * faces pattern are answered with not found, to hinder probing for
             * unknown pages.
             */
            if (requestURI.endsWith(facesFilePattern)
                    && requestURI.regionMatches(ctxPath.length(), facesPattern,
                            0, facesPattern.length())) {
                httpResp.setStatus(HttpServletResponse.SC_NOT_FOUND);
                httpReq.getRequestDispatcher("/error/errorPageNotFound.jsp") //$NON-NLS-1$
                        .forward(httpReq, httpResp);
                return;
            }
            // Only requests that passed every check above reach the rest of the chain.
            chain.doFilter(request, response);
        } finally {
            /*
             * Cleanup
             */
            try {
                // The handler is closed before any session is invalidated. popNDC sits in the
                // outer finally so it runs even if endSessionRequest or invalidation throws.
                try {
                    s.endSessionRequest(sessionState);
                    s.endForThread();
                } finally {
                    // When the outermost request arrived without a session id, any session that
                    // exists now was created during this request and is invalidated rather than
                    // kept.
                    if (notNested
                            && httpReq.getRequestedSessionId() == null) {
                        // If we created the session then we should kill it
                        // here
                        HttpSession session = httpReq.getSession(false);
                        if (session != null) {
                            if (logger.isDebugEnabled()) {
                                logger
                                        .debug(
                                                "Invalidating session with id " //$NON-NLS-1$
                                                + session.getId());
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
     * Only .jsp paths convert. Anything under facesPattern always converts; other paths are
     * excluded if a non-faces pattern matches the whole region after the context. Example: context
     * "/ram" with pattern "/rest/.*" gives false for "/ram/rest/a.jsp" and true for
     * "/ram/home.jsp".
     */
    public boolean isConversionRequired(String urlPath, int start) {
        if (urlPath.endsWith(".jsp")) { //$NON-NLS-1$
            if (urlPath.regionMatches(start, facesPattern, 0, facesPattern
                    .length())) {
                return true;
            }
            for (Pattern nonFacesPattern : nonFacesServletPatterns) {
                if (nonFacesPattern.matcher(urlPath).region(start,
                        urlPath.length()).matches()) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Appends the path after start, swaps ".jsp" for facesFilePattern and, below the faces prefix,
     * deletes the prefix after its first '/'. Example: prefix "/faces/" with file pattern ".faces"
     * turns "/ram/faces/a.jsp" (start 4) into "/faces/a.faces". The match is "a.jsp" (5), and
     * delete(1, 16-4-5=7) leaves "/a.faces".
     */
    public void convert(String urlPath, int start, StringBuilder to) {
        int startAppend = to.length();
        to.append(urlPath, start, urlPath.length());
        if (urlPath.endsWith(".jsp")) { //$NON-NLS-1$
            to.replace(to.length() - ".jsp".length(), to.length(), //$NON-NLS-1$
                    facesFilePattern);
            if (urlPath.regionMatches(start, facesPattern, 0, facesPattern
                    .length())) {
                String match = facesCompiledPattern.matcher(
                        urlPath.toString().substring(start)).replaceFirst(""); //$NON-NLS-1$
                // startAppend + 1 keeps the leading '/'; offsets are relative to startAppend, so a
                // builder that is not empty on entry keeps its earlier content.
                to.delete(startAppend + 1, startAppend
                        + (urlPath.length() - start - match
                                .length()));
            }
        }
    }

    /**
     * Only "/classif" runs without a session; an empty or other servlet path requires one.
     */
    private boolean isSessionRequired(HttpServletRequest httpReq) {
        return !"/classif".equals(httpReq.getServletPath());
    }

    /**
     * Strips at most one leading and one trailing '/': "/ram/" gives "ram", and "/" or "" gives
     * "".
     */
    private String cleanPath(String p) {
        StringBuilder sb = new StringBuilder(p);
        if (sb.length() > 0 && sb.charAt(0) == '/') {
            sb.deleteCharAt(0);
        }
        if (sb.length() > 0 && sb.charAt(sb.length() - 1) == '/') {
            sb.deleteCharAt(sb.length() - 1);
        }
        return sb.toString();
    }

    private boolean isSamePath(String p1, String p2) {
        return cleanPath(p1).equals(cleanPath(p2));
    }
}
