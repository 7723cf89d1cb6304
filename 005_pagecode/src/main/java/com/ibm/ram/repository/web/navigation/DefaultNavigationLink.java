package com.ibm.ram.repository.web.navigation;

import com.ibm.ram.repository.web.bundles.WebMessages;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;

/**
 * DefaultNavigationLink is a general implementation of navigation link.
 */
public class DefaultNavigationLink implements INavigationLink {

	private String viewId;
	private String key;
	private String path;
	private List children;
	private Set parents;
	private IRenderTest renderTest;
	private INavigationLink defaultParent;
	private boolean renderContentTabs;
	private boolean renderTab;
	private boolean renderCrumb;

	/**
	 * Renders as a tab, without content tabs and without the crumb render flag.
	 */
	public DefaultNavigationLink(final String label, final String path) {
		this(label, path, true, false, false);
	}

	public DefaultNavigationLink(final String key, final String path, final boolean renderTab, final boolean renderContentTabs,
			final boolean renderCrumb) {
		// A current FacesContext is required, because the URL is prefixed with the request's
		// context path.
		final ExternalContext ctx = FacesContext.getCurrentInstance().getExternalContext();
		final String prefix = ctx.getRequestContextPath();
		this.viewId = path;
		this.key = key;
		// Example: context path /ctx and view id /page.faces give the URL /ctx/page.faces.
		this.path = new StringBuffer().append(prefix).append(path).toString();
		this.children = new ArrayList();
		this.parents = new HashSet();
		this.renderContentTabs = renderContentTabs;
		this.renderTab = renderTab;
		this.renderCrumb = renderCrumb;
	}

	public DefaultNavigationLink(final String key, final String path, final IRenderTest renderTest) {
		this(key, path, renderTest, false, false);
	}

	public DefaultNavigationLink(final String key, final String path, final IRenderTest renderTest, final boolean renderContentTabs,
			final boolean renderCrumb) {
		// renderTab is passed as true, but the render test set afterwards takes precedence in
		// renderTab().
		this(key, path, true, renderContentTabs, renderCrumb);
		this.renderTest = renderTest;
	}

	/**
	 * @return An unmodifiable view of the child links
	 */
	public List getChildren() {
		return Collections.unmodifiableList(this.children);
	}

	public String getViewId() {
		return this.viewId;
	}

	public String getLabel() {
		// A null or empty key gives an empty label without a bundle lookup.
		if ((this.key == null) || this.key.equals("")) {
			return "";
		}
		return WebMessages.getString(this.key);
	}

	/**
	 * @return The URL of the linked resource
	 */
	public String getURL() {
		return this.path;
	}

	/**
	 * Returns whether this link should be rendered as a tab. A render test,
	 * if set, takes precedence over the fixed value.
	 */
	public boolean renderTab() {
		if (this.renderTest != null) {
			return this.renderTest.render();
		}
		return this.renderTab;
	}

	public boolean renderContentTabs() {
		return this.renderContentTabs;
	}

	public Set getParents() {
		return this.parents;
	}

	public void addChild(final INavigationLink child) {
		this.children.add(child);
		child.getParents().add(this);
		// The first parent added becomes the default parent unless one was already set. Later
		// parents never replace it.
		if ((child.getParents().size() == 1) && (child.getDefaultParent() == null)) {
			child.setDefaultParent(this);
		}
	}

	public void removeChild(final INavigationLink child) {
		this.children.remove(child);
		// The default parent is not cleared here, even if it is the parent being removed.
		child.getParents().remove(this);
	}

	/**
	 * Links are equal when their view ids match, so parents sets and breadcrumb lookups treat
	 * links with the same view id as the same link.
	 */
	public boolean equals(final Object obj) {
		if ((obj != null) && (obj instanceof INavigationLink)) {
			final INavigationLink link = (INavigationLink) obj;
			if (this.viewId == null ? link.getViewId() == null : this.viewId.equals(link.getViewId())) {
				return true;
			}
			return false;
		}
		return false;
	}

	public int hashCode() {
		return this.viewId.hashCode();
	}

	/**
	 * As navigation is only really possible down from the root once we have moved down from the root the breadcrumbs should not
	 * contain the nodes that are parents of children or it could loop back on itself. The getDefaultParent value allows a
	 * nodes default parent to be set so that navigation only occurs in the direction of the root.
	 */
	public INavigationLink getDefaultParent() {
		return this.defaultParent;
	}

	public void setDefaultParent(final INavigationLink parent) {
		this.defaultParent = parent;
	}

	public String toString() {
		final StringBuffer buffer = new StringBuffer();
		return buffer.append(DefaultNavigationLink.class).append(" (viewId=").append(this.viewId).append(")").toString();
	}

	/**
	 * By default this will give the breadcrumb the ID + the request query. If there is a
	 * need to use other properties to define the breadcrumb then it can be
	 * overridden in subclasses.
	 */
	public IBreadcrumb createCrumb(final String requestQuery) {
		return new DefaultBreadcrumb(this, requestQuery, this.renderCrumb);
	}

	public IContentTab createContentTab(final String requestQuery) {
		return new DefaultContentTab(this, requestQuery);
	}

}
