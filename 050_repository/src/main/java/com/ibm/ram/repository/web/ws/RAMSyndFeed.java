package com.ibm.ram.repository.web.ws;

import java.lang.reflect.InvocationTargetException;
import java.util.Date;
import java.util.List;

/**
 * A feed of the feed library, built through {@link FeedServlet}'s class loader. {@link #syndFeed}
 * is the library's object that the servlet hands to the library's output.
 */
public class RAMSyndFeed extends RAMSyndObject {

	public final Object syndFeed;

	public RAMSyndFeed() throws ClassNotFoundException, InstantiationException, IllegalAccessException {
		super("com.sun.syndication.feed.synd.SyndFeedImpl"); //$NON-NLS-1$
		syndFeed = getTarget();
	}

	public void setFeedType(String feedType) throws ClassNotFoundException, NoSuchMethodException, IllegalAccessException, InvocationTargetException {
		set("setFeedType", "java.lang.String", feedType); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public void setTitle(String title) throws ClassNotFoundException, NoSuchMethodException, IllegalAccessException, InvocationTargetException {
		set("setTitle", "java.lang.String", title); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public void setLink(String link) throws ClassNotFoundException, NoSuchMethodException, IllegalAccessException, InvocationTargetException {
		set("setLink", "java.lang.String", link); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public void setDescription(String description) throws ClassNotFoundException, NoSuchMethodException, IllegalAccessException, InvocationTargetException {
		set("setDescription", "java.lang.String", description); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public void setUri(String uri) throws ClassNotFoundException, NoSuchMethodException, IllegalAccessException, InvocationTargetException {
		set("setUri", "java.lang.String", uri); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public void setPublishedDate(Date date) throws ClassNotFoundException, NoSuchMethodException, IllegalAccessException, InvocationTargetException {
		set("setPublishedDate", "java.util.Date", date); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * @param entries the library's entries ({@link RAMSyndEntry#syndEntry})
	 */
	public void setEntries(List entries) throws ClassNotFoundException, NoSuchMethodException, IllegalAccessException, InvocationTargetException {
		set("setEntries", "java.util.List", entries); //$NON-NLS-1$ //$NON-NLS-2$
	}
}
