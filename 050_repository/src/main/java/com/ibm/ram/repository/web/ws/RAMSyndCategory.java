package com.ibm.ram.repository.web.ws;

import java.lang.reflect.InvocationTargetException;

/**
 * A category of a feed entry in the feed library; {@link #syndCategory} is the library's object.
 */
public class RAMSyndCategory extends RAMSyndObject {

	public final Object syndCategory;

	public RAMSyndCategory() throws ClassNotFoundException, InstantiationException, IllegalAccessException {
		super("com.sun.syndication.feed.synd.SyndCategoryImpl"); //$NON-NLS-1$
		syndCategory = getTarget();
	}

	public void setName(String name) throws ClassNotFoundException, NoSuchMethodException, IllegalAccessException, InvocationTargetException {
		set("setName", "java.lang.String", name); //$NON-NLS-1$ //$NON-NLS-2$
	}
}
