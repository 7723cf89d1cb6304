package com.ibm.ram.repository.web.ws;

import java.lang.reflect.InvocationTargetException;

/**
 * The text of a feed entry (its type, such as text/plain, and its value) in the feed library.
 */
public class RAMSyndContent extends RAMSyndObject {

	public RAMSyndContent() throws ClassNotFoundException, InstantiationException, IllegalAccessException {
		super("com.sun.syndication.feed.synd.SyndContentImpl"); //$NON-NLS-1$
	}

	public void setType(String type) throws ClassNotFoundException, NoSuchMethodException, IllegalAccessException, InvocationTargetException {
		set("setType", "java.lang.String", type); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public void setValue(String value) throws ClassNotFoundException, NoSuchMethodException, IllegalAccessException, InvocationTargetException {
		set("setValue", "java.lang.String", value); //$NON-NLS-1$ //$NON-NLS-2$
	}
}
