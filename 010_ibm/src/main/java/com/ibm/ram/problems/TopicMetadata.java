package com.ibm.ram.problems;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The metadata for a Topic.
 */
public class TopicMetadata extends DiscussionObjectMetadata {

	private static final long serialVersionUID = 3905013941188946790L;

	private static String FORUM_ID_KEY = "FORUM_ID"; //$NON-NLS-1$
	
	private static String ID_KEY = "ID"; //$NON-NLS-1$
	
	private static String RESOURCE_LINKS_KEY = "RESOURCE_LINKS"; //$NON-NLS-1$

	private static String RESOURCE_URL_KEY = "RESOURCE_URL"; //$NON-NLS-1$

	private static String RESOURCE_LABEL_KEY = "RESOURCE_LABEL"; //$NON-NLS-1$
	
	private static String RESOURCE_ICON_KEY = "RESOURCE_ICON"; //$NON-NLS-1$

	private static String RESOURCE_USER_ID_KEY = "RESOURCE_USER_ID"; //$NON-NLS-1$

	public TopicMetadata() {
		super();		
	}
	
	/**
	 * returns the forum ID associated with this topic, or -1 if none is set
	 */
	public int getForumID() {
		// Returns -1 when the key is absent. A stored value must be an Integer, or the cast
		// throws.
		int ret = -1;
		if (this.containsKey(FORUM_ID_KEY)) {
			ret = ((Integer)this.get(FORUM_ID_KEY)).intValue();
		}
		return ret;
	}

	
	/**
	 * set the forum ID associated with this topic
	 */
	public void setForumID(int forumID) {
		this.put(FORUM_ID_KEY, new Integer(forumID));
	}
	
	/**
	 * returns the topic's ID, or -1 if none is set
	 */
	public int getID() {
		int ret = -1;
		if (this.containsKey(ID_KEY)) {
			ret = ((Integer)this.get(ID_KEY)).intValue();
		}
		return ret;
	}

	/**
	 * Add a resourceLink to the list of resourceLinks for this topic
	 * @param resourceLink
	 */
	public void addResourceLink(ResourceLink resourceLink) {
		// All links live in one map keyed by URL. A URL therefore appears at most once, and the
		// URL alone identifies a link for add and remove.
		Map links = (Map)this.get(RESOURCE_LINKS_KEY);
		
		if (links != null) {
			// see if link is already here
			if (!links.containsKey(resourceLink.getUrl())) {
				Map map = new HashMap();
				map.put(RESOURCE_URL_KEY, resourceLink.getUrl());
				map.put(RESOURCE_LABEL_KEY, resourceLink.getLabel());
				map.put(RESOURCE_ICON_KEY, resourceLink.getIconUrl());
				map.put(RESOURCE_USER_ID_KEY, resourceLink.getUserId());
				links.put(resourceLink.getUrl(), map);
			}
		} else {
			// The first add creates the map and stores it. Later adds change that same map in
			// place.
			links = new HashMap();
			Map map = new HashMap();
			map.put(RESOURCE_URL_KEY, resourceLink.getUrl());
			map.put(RESOURCE_LABEL_KEY, resourceLink.getLabel());
			map.put(RESOURCE_ICON_KEY, resourceLink.getIconUrl());
			map.put(RESOURCE_USER_ID_KEY, resourceLink.getUserId());
			links.put(resourceLink.getUrl(), map);
			this.put(RESOURCE_LINKS_KEY, links);
		}		
	}

	/**
	 * return the complete list of resource links associated with this topic
	 */
	public List<ResourceLink> getResourceLinks() {
		// A new list is built on every call, so editing it or its links does not change this
		// metadata. Order follows the hash map, not insertion order.
		List<ResourceLink> result = new ArrayList<ResourceLink>();
		Map links = (Map)this.get(RESOURCE_LINKS_KEY);
		
		if (links != null) {
			Iterator values = links.values().iterator();
			while (values.hasNext()) {
				Map map = (Map)values.next();
				ResourceLink link = new ResourceLink((String)map.get(RESOURCE_URL_KEY));
				link.setIconUrl((String) map.get(RESOURCE_ICON_KEY));
				link.setLabel((String) map.get(RESOURCE_LABEL_KEY));
				link.setUserId((String) map.get(RESOURCE_USER_ID_KEY));
				result.add(link);
			}
		}
		return result;
	}

	/**
	 * remove a resource link from the list
	 * @param resourceLink
	 */
	public void removeResourceLink(ResourceLink resourceLink) {
		Map links = (Map)this.get(RESOURCE_LINKS_KEY);
		
		if (links != null) {
			// Matching is by URL only; the link's other fields are not compared.
			links.remove(resourceLink.getUrl());
		}		
		
	}

	/**
	 * set the topic's ID
	 */
	public void setID(int id) {
		this.put(ID_KEY, new Integer(id));
	}
	
	/**
	 * set the complete list of resource links associated with this topic
	 * @param resourceLinks
	 */
	public void setResourceLinks(List<ResourceLink> resourceLinks) {
		// Replaces all links. When two links share a URL, the later one in the list wins. An empty
		// list stores an empty map rather than removing the entry.
		Map linksMap = new HashMap();
		Iterator it = resourceLinks.iterator();
		while (it.hasNext()) {
			Map map = new HashMap();
			ResourceLink link = (ResourceLink)it.next();
			map.put(RESOURCE_URL_KEY, link.getUrl());
			map.put(RESOURCE_LABEL_KEY, link.getLabel());
			map.put(RESOURCE_ICON_KEY, link.getIconUrl());
			map.put(RESOURCE_USER_ID_KEY, link.getUserId());
			linksMap.put(link.getUrl(), map);
		}
		this.put(RESOURCE_LINKS_KEY, linksMap);
		
	}

}
