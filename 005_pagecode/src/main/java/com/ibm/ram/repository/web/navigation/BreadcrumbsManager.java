package com.ibm.ram.repository.web.navigation;

import com.ibm.fsearch.search.FacetSelection;
import com.ibm.ram.repository.web.jsf.Utilities;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.faces.component.UIViewRoot;
import javax.faces.context.FacesContext;
import javax.faces.el.ValueBinding;

import org.apache.log4j.Logger;

import pagecode.PageCodeBase;
import pagecode.search.Index;

public class BreadcrumbsManager {
	private static Logger logger = Logger.getLogger(BreadcrumbsManager.class);
	/**
	 * The main list of breadcrumbs that might be of format...<BR>
	 * ROOT, PATH1, PATH2, PATH3, ASSET, PATH1, NODE, SEARCH, PATH1, PATH2
	 */
	private ArrayList breadcrumbs = new ArrayList();

	/** The set of navigation ids that are currently in the displayed breadcrumbs */
	private Set activeLinks;

	/**
	 * The current navigation link for this request
	 */
	private INavigationLink currentLink;

	/**
	 * The request query for this page request
	 */
	private String currentRequestQuery;

	/**
	 * The life of a content tab is for the current page request, 
	 * therefore the list of content tabs will be recreated on each request
	 */
	private List currentContentTabs;
	private NavigationLinkManager navigationLinkManager;

	/** Index that marks the position of the current tree breadcrumbs within the breadcrumbs list */
	private int tabIndex;

	/**
	 * Return the list of breadcrumbs, excluding the tab trail if there is one.
	 */
	public List getBreadcrumbs() {
		// The returned list is a view backed by the breadcrumbs list. A tabIndex of -1 means there
		// is no tab trail.
		if (this.tabIndex > -1) {
			return this.breadcrumbs.subList(0, this.tabIndex);
		}
		return this.breadcrumbs;
	}

	/**
	 * Return the list of tab trail breadcrumbs, or an empty list if not on a tab trail.
	 */
	public List getTabBreadcrumbs() {
		if (this.tabIndex == -1) {
			return Collections.EMPTY_LIST;
		}
		return this.breadcrumbs.subList(this.tabIndex, this.breadcrumbs.size());
	}

	/**
	 * Return the list of content tabs on the breadcrumb trail.
	 */
	public List getContentTabs() {
		return this.currentContentTabs;
	}

	/**
	 * Returns the set of view ids for all of the links that have been already
	 * put inside breadcrumbs.
	 */
	public Set getActiveLinks() {
		// The set is built lazily from the crumbs. Any code that changes the trail must reset
		// activeLinks to null so the set is rebuilt.
		if (this.activeLinks == null) {
			this.activeLinks = new HashSet();
			for (Iterator iterator = this.breadcrumbs.iterator(); iterator.hasNext();) {
				final IBreadcrumb crumb = (IBreadcrumb) iterator.next();
				this.activeLinks.add(crumb.getViewId());
			}
		}
		return this.activeLinks;
	}

	/**
	 * Error views return early, so the trail, tabIndex and content tabs stay as they were on the
	 * previous request.
	 */
	public void recordBreadcrumb() {
		// don't recordBreadcrumb for error pages
		if (FacesContext.getCurrentInstance().getViewRoot().getViewId().startsWith("/error")) {
			return;
		}

		this.currentLink = getCurrentNavigationLink();
		this.currentRequestQuery = getCurrentRequestQuery();
		// Reset before createContentTabs, which sets tabIndex again only if some crumb's link
		// renders content tabs.
		this.tabIndex = -1;		// ie. not on a tab trail
		updateBreadcrumbs();
		createContentTabs();
	}

	private void createContentTabs() {

		this.currentContentTabs = new ArrayList();
		final StringBuffer query = new StringBuffer();
		PageCodeBase.getContextRequestQuery(query);
		boolean created = false;

		// The tab list is created before this return, so a trail with fewer than two crumbs yields
		// an empty list.
		if (this.breadcrumbs.size() < 2) {
			return;
		}

		// Iterate reversed through the current breadcrumbs
		for (int i = this.breadcrumbs.size() - 2; i >= 0 && !created; i--) {
			final INavigationLink link = ((IBreadcrumb) this.breadcrumbs.get(i)).getNavigationLink();
			if (link.renderContentTabs()) {
				created = true;
				// Create the Content Tabs from this link
				this.tabIndex = i + 1;
				for (final Iterator iter = link.getChildren().iterator(); iter.hasNext();) {
					final INavigationLink child = (INavigationLink) iter.next();
					if (child.renderTab()) {
						final IContentTab tab = child.createContentTab(query.toString());
						if (tab != null) {
							this.currentContentTabs.add(tab);
						} else {
							BreadcrumbsManager.logger.warn(new StringBuffer()
									.append("createContentTab returned null when renderTab returned true for: ").append(child.getViewId()).toString());
						}
					}
				}

			}

		}

	}

	/**
	 * Every path inside the try assigns tempCrumbs before returning, and the finally block
	 * installs it as the new trail. A null crumb returns before the try, so the trail is left
	 * unchanged.
	 */
	private synchronized void updateBreadcrumbs() {
		if (this.currentLink instanceof SearchNavigationLink) {
			createSearchBreadcrumbs();
			return;
		} else {
			// The breadcrumbs list itself is only replaced in the finally block
			final IBreadcrumb crumb = this.currentLink.createCrumb(this.currentRequestQuery);
			final IBreadcrumb prevCrumb = ((this.breadcrumbs.size() > 0) ? (IBreadcrumb) this.breadcrumbs.get(this.breadcrumbs.size() - 1) : null);
			// Duplicate crumbs are allowed in the list when they have the same viewId
			// but differ otherwise (e.g. different request parameters)
			if (crumb == null) {
				return;
			}

			ArrayList tempCrumbs = null;
			try {
				// A parentless link whose crumb is not marked duplicate starts a fresh trail.
				if (this.currentLink.getParents().size() == 0 && !crumb.duplicateCrumb()) {
					// Brand new navigation, need to restart the breadcrumbs
					this.activeLinks = null;
					tempCrumbs = new ArrayList();
					tempCrumbs.add(crumb);
					return;
				} else if (this.breadcrumbs.contains(crumb)) {
					// Always rebuild the trail to the last occurrence of the crumb
					final int index = this.breadcrumbs.lastIndexOf(crumb);
					tempCrumbs = new ArrayList(this.breadcrumbs.subList(0, index));
					tempCrumbs.add(crumb);
					this.activeLinks = null;
					return;
				} else if (crumb.duplicateCrumb() && (prevCrumb != null) && prevCrumb.getViewId().equals(crumb.getViewId())
						&& !prevCrumb.equals(crumb)) {
					// activeLinks is not reset here because the appended crumb's view id is
					// already in the trail.
					tempCrumbs = (ArrayList) this.breadcrumbs.clone();
					tempCrumbs.add(crumb);
					return;
				} else {
					// The currentLink is not currently in the breadcrumbs list so we
					// check the parents to see where we can connect the new crumb.
					for (int i = this.breadcrumbs.size() - 1; i >= 0; i--) {
						final IBreadcrumb parentCrumb = (IBreadcrumb) this.breadcrumbs.get(i);
						for (final Iterator iter = this.currentLink.getParents().iterator(); iter.hasNext();) {
							final INavigationLink parentLink = (INavigationLink) iter.next();
							if (parentLink.getViewId().equals(parentCrumb.getViewId())) {
								// Keep the breadcrumbs up to and including the node to attach to
								tempCrumbs = new ArrayList(this.breadcrumbs.subList(0, i + 1));
								tempCrumbs.add(crumb);
								this.activeLinks = null;
								return;
							}
						}
					}
					// The crumb could not be appended to current trail, so restart
					// the breadcrumbs with the crumb and its chain of default parents
					tempCrumbs = new ArrayList();
					tempCrumbs.add(crumb);
					this.activeLinks = null;
					final String defaultRequestQuery = getDefaultRequestQuery();
					// Each default parent is inserted at the front, so the trail reads root first.
					// These crumbs use the context query rather than the current request's.
					// currentLink is left pointing at the top-most default parent.
					while (this.currentLink.getDefaultParent() != null) {
						this.currentLink = this.currentLink.getDefaultParent();
						tempCrumbs.add(0, this.currentLink.createCrumb(defaultRequestQuery));
					}
					return;
				}
			} finally {
				// Replace the breadcrumbs only once the new trail is complete
				this.breadcrumbs = tempCrumbs;
			}
		}
	}

	/**
	 * A search page always replaces the whole trail with a single crumb. Its node joins entries
	 * with "|": "txt,<query>" for each text query and "<facet>,<item>" for each selection. For
	 * example, the query java plus the selection type/x gives txt,java|type,x. The separator after
	 * the last text query depends on getFacetSelections, while the facet entries come from
	 * getAllSelections.
	 */
	private void createSearchBreadcrumbs() {

		this.breadcrumbs = new ArrayList();
		this.activeLinks = null;

		final ValueBinding vb = FacesContext.getCurrentInstance().getApplication().createValueBinding("#{pc_Search}");
		final Index searchPage = (Index) vb.getValue(FacesContext.getCurrentInstance());

		// put the search parameters on the node of the crumb
		final StringBuffer node = new StringBuffer();
		if (searchPage.getTextQueries() != null) {
			for (final Iterator iter = searchPage.getTextQueries().iterator(); iter.hasNext();) {
				final String textQuery = (String) iter.next();
				node.append("txt,");
				node.append(textQuery);
				if (iter.hasNext() || ((searchPage.getFacetSelections() != null) && (searchPage.getFacetSelections().size() > 0))) {
					node.append("|");
				}
			}
		}
		if (searchPage.getAllSelections() != null) {
			for (final Iterator iter = searchPage.getAllSelections().iterator(); iter.hasNext();) {
				final FacetSelection selection = (FacetSelection) iter.next();
				node.append(selection.getFacetName());
				node.append(",");
				node.append(selection.getItem());
				if (iter.hasNext()) {
					node.append("|");
				}
			}
		}

		this.breadcrumbs.add(new SearchBreadcrumb(this.currentLink, null, null, node.toString(), searchPage.isSearchArtifacts()));

	}

	private INavigationLink getCurrentNavigationLink() {
		final UIViewRoot listRoot = FacesContext.getCurrentInstance().getViewRoot();
		final String viewId = listRoot.getViewId();
		final INavigationLink navLink = this.navigationLinkManager.getLinkByViewId(viewId);
		BreadcrumbsManager.logger.debug(new StringBuffer().append("createBreadcrumbLink - viewId: ").append(viewId).toString());
		if (navLink == null) {
			// Pages without a registered link (e.g. reached from a bookmark) still get a link
			return new HistoryOnlyNavigationLink("", viewId);
		}
		return navLink;
	}

	/**
	 * Builds "?name=value&..." from the current request parameters, taking one value per name
	 * without encoding. With no parameters the result is an empty string.
	 */
	private String getCurrentRequestQuery() {
		final Iterator parameterNames = FacesContext.getCurrentInstance().getExternalContext().getRequestParameterNames();
		final StringBuffer query = new StringBuffer();
		while (parameterNames.hasNext()) {
			final String name = (String) parameterNames.next();
			final String value = FacesContext.getCurrentInstance().getExternalContext().getRequestParameterMap().get(name);
			if (query.length() == 0) {
				query.append("?");
			}
			query.append(name);
			query.append("=");
			query.append(value);
			if (parameterNames.hasNext()) {
				query.append("&");
			}
		}
		return query.toString();
	}

	/**
	 * Only context parameters with a non-null RAM context value are included. If every value is
	 * null, the result is an empty string.
	 */
	private String getDefaultRequestQuery() {
		final StringBuffer query = new StringBuffer();
		final PageCodeBase pageCode = Utilities.getCurrentPageCode();
		for (int i = 0; i < PageCodeBase.CONTEXT_PARAMS.length; i++) {
			final String name = PageCodeBase.CONTEXT_PARAMS[i];
			final String value = pageCode.getRAMContext(PageCodeBase.CONTEXT_PARAMS[i]);
			if (value != null) {
				if (query.length() == 0) {
					query.append("?");
				} else {
					query.append("&");
				}
				query.append(name);
				query.append("=");
				query.append(value);
			}
		}
		return query.toString();
	}

	public NavigationLinkManager getNavigationLinkManager() {
		return this.navigationLinkManager;
	}

	public void setNavigationLinkManager(final NavigationLinkManager navigationLinkManager) {
		this.navigationLinkManager = navigationLinkManager;
	}

}
