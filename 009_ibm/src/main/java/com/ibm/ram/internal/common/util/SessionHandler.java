package com.ibm.ram.internal.common.util;

import java.text.Collator;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * What the current thread works for: the locale and the time zone of the request or job
 * that it runs. A handler is made current for a thread with startForThread and stops being so with
 * endForThread; a thread without one gets a handler with the machine's locale and time zone.
 * Starts nest: only the end that matches the outermost start takes the handler off the thread.
 */
public class SessionHandler implements Cloneable {

	private static final ThreadLocal<SessionHandler> CURRENT = new ThreadLocal<SessionHandler>();

	protected Locale locale;

	protected TimeZone timezone;

	private int starts;

	private Map<Class<?>, Object> extensions = new HashMap<Class<?>, Object>();

	public SessionHandler() {
	}

	/**
	 * A handler that carries on the locale and time zone of another.
	 */
	public SessionHandler(SessionHandler s) {
		locale = s.locale;
		timezone = s.timezone;
	}

	/**
	 * @return the current thread's handler, made on first use
	 */
	public static SessionHandler getSessionHandler() {
		SessionHandler s = primGetSessionHandler();
		if (s == null) {
			setSessionHandler(s = new SessionHandler());
		}
		return s;
	}

	/**
	 * @return the current thread's handler, or null
	 */
	protected static SessionHandler primGetSessionHandler() {
		return CURRENT.get();
	}

	protected static void setSessionHandler(SessionHandler s) {
		CURRENT.set(s);
	}

	/**
	 * @return true for the outermost start on this handler, false for a nested one
	 */
	public boolean startForThread() {
		setSessionHandler(this);
		return starts++ == 0;
	}

	public void endForThread() {
		if (starts > 0 && --starts > 0) {
			return;
		}
		if (CURRENT.get() == this) {
			CURRENT.remove();
		}
	}

	/**
	 * Stops this handler being the current thread's.
	 * @return true when it was
	 */
	public boolean removeSession() {
		boolean current = CURRENT.get() == this;
		starts = 0;
		endForThread();
		return current;
	}

	public Object clone() throws CloneNotSupportedException {
		SessionHandler s = (SessionHandler) super.clone();
		s.starts = 0;
		s.extensions = new HashMap<Class<?>, Object>(extensions);
		return s;
	}

	/**
	 * Hands an object to the code that runs for this handler, under the type it serves as.
	 */
	public void setExtension(Class<?> type, Object extension) {
		extensions.put(type, extension);
	}

	/**
	 * @return the object handed to this handler under that type, or null
	 */
	public <T> T getExtension(Class<T> type) {
		return type.cast(extensions.get(type));
	}

	public Locale getLocale() {
		return locale != null ? locale : Locale.getDefault();
	}

	public void setLocale(Locale locale) {
		this.locale = locale;
	}

	public void resetLocale() {
		locale = null;
	}

	public TimeZone getTimeZone() {
		return timezone != null ? timezone : TimeZone.getDefault();
	}

	public void setTimeZone(TimeZone timezone) {
		this.timezone = timezone;
	}

	public void resetTimeZone() {
		timezone = null;
	}

	/**
	 * @return a collator of the locale that ignores case
	 */
	public Collator getIgnoreCaseCollator() {
		Collator collator = Collator.getInstance(getLocale());
		collator.setStrength(Collator.SECONDARY);
		return collator;
	}

	/**
	 * @return the id of the session, or null outside a session
	 */
	public String getSessionId() {
		return null;
	}

	/**
	 * @return the id of the web application that the session belongs to, or null
	 */
	public String getWarId() {
		return null;
	}

	/**
	 * @return the session's id within its web application, which names it across the web applications;
	 *         null outside a session
	 */
	public String getSessionWARId() {
		return getSessionId() == null ? null : getWarId() + '/' + getSessionId();
	}

}
