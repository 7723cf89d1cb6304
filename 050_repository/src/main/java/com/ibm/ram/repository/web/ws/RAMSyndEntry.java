/*
 * Wraps one entry object of the Rome feed library and fills it through reflective setter calls.
 * RAMSyndObject creates the entry through FeedServlet's loader, or this class's own loader when
 * that is unset. Callers set the entry's values, then put syndEntry into the list they pass to
 * RAMSyndFeed.setEntries.
 */
package com.ibm.ram.repository.web.ws;

import java.lang.reflect.InvocationTargetException;
import java.util.Date;
import java.util.List;

/**
 * An entry of a feed of the feed library; {@link #syndEntry} is the library's object.
 */
public class RAMSyndEntry extends RAMSyndObject {

	/**
	 * This is the same object as getTarget(); RAMSyndFeed.setEntries expects a list of these
	 * objects, not of the wrappers.
	 */
	public final Object syndEntry;

	public RAMSyndEntry() throws ClassNotFoundException, InstantiationException, IllegalAccessException {
		super("com.sun.syndication.feed.synd.SyndEntryImpl"); //$NON-NLS-1$
		syndEntry = getTarget();
	}

	public void setTitle(String title) throws ClassNotFoundException, NoSuchMethodException, IllegalAccessException, InvocationTargetException {
		set("setTitle", "java.lang.String", title); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public void setLink(String link) throws ClassNotFoundException, NoSuchMethodException, IllegalAccessException, InvocationTargetException {
		set("setLink", "java.lang.String", link); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * The type name is resolved through the entry's own class loader, so the lookup finds the
	 * library's setPublishedDate(Date) whichever loader created the entry.
	 */
	public void setPublishedDate(Date date) throws ClassNotFoundException, NoSuchMethodException, IllegalAccessException, InvocationTargetException {
		set("setPublishedDate", "java.util.Date", date); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public void setAuthor(String author) throws ClassNotFoundException, NoSuchMethodException, IllegalAccessException, InvocationTargetException {
		set("setAuthor", "java.lang.String", author); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * This passes the wrapped library object, not the wrapper: the setter is looked up by the
	 * library's SyndContent type, and invoke would reject a RAMSyndContent argument.
	 */
	public void setDescription(RAMSyndContent description) throws ClassNotFoundException, NoSuchMethodException, IllegalAccessException, InvocationTargetException {
		set("setDescription", "com.sun.syndication.feed.synd.SyndContent", description.getTarget()); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * @param categories the library's categories ({@link RAMSyndCategory#syndCategory})
	 */
	public void setCategories(List categories) throws ClassNotFoundException, NoSuchMethodException, IllegalAccessException, InvocationTargetException {
		set("setCategories", "java.util.List", categories); //$NON-NLS-1$ //$NON-NLS-2$
	}
}
