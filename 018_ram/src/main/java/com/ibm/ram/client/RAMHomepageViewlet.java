package com.ibm.ram.client;

import org.w3c.dom.Node;

/**
 * Class for managing a RAMHomepageAsset's viewlet
 */
public class RAMHomepageViewlet {
	
	/**
	 * Defaults to 2; the Node constructor reads no column, so parsed viewlets keep 2.
	 */
	private int column = 2;
	private String colspan;
	private String id;
	private String title;
	private String content;
	private RAMCommunity community;
	private boolean isDirty;
	
	/**
	 * A viewlet made here starts dirty, which also marks the community's homepage asset dirty.
	 */
	RAMHomepageViewlet(RAMCommunity community) {
		this.community = community;
		setDirty(true);
	}

	/**
	 * Create a new RAMHomepageViewlet from a Node, given its parent RAMCommunity
	 * @param node
	 * @param community
	 */
	RAMHomepageViewlet(Node node, RAMCommunity community) {
		// Parsed viewlets are not marked dirty. A missing attribute leaves its field null.
		this.community = community;
		Node n = node.getAttributes().getNamedItem("title"); //$NON-NLS-1$
		if (n != null) {
			title = n.getNodeValue();
		}
		// Content is the value of the first child node only; it is null when the element has no
		// children.
		n = node.getFirstChild();
		if (n != null) {
			content = n.getNodeValue();
		}
		n = node.getAttributes().getNamedItem("id"); //$NON-NLS-1$
		if (n != null) {
			id = n.getNodeValue();
		}
		n = node.getAttributes().getNamedItem("colspan"); //$NON-NLS-1$
		if (n != null) {
			colspan = n.getNodeValue();
		}
	}

	/**
	 * @return Returns the column.
	 */
	public int getColumn() {
		return column;
	}

	/**
	 * @param column The column to set.
	 */
	public void setColumn(int column) {
		this.column = column;
		setDirty(true);
	}

	/**
	 * @return Returns the id.
	 */
	public String getId() {
		return id;
	}

	/**
	 * @param id the id to set
	 */
	void setId(String id) {
		// Unlike the other setters, this does not mark the viewlet dirty.
		this.id = id;
	}
	
	/**
	 * Set whether this viewlet has been modified
	 * @param dirty The dirty to set.
	 */
	private void setDirty(boolean dirty) {
		this.isDirty  = dirty;
		community.setHomepageAssetDirty(true);
	}
	
	/**
	 * Get whether this viewlet has been modified
	 * @return Returns the dirty.
	 */
	boolean isDirty() {
		return isDirty;
	}

	/**
	 * @return Returns the title.
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * @param title The title to set.
	 */
	public void setTitle(String title) {
		this.title = title;
		setDirty(true);
	}

	/**
	 * @return Returns the content.
	 */
	public String getContent() {
		return content;
	}

	/**
	 * @param content The content to set.
	 */
	public void setContent(String content) {
		this.content = content;
		setDirty(true);
	}

	/**
	 * @return Returns the colspan.
	 */
	public String getColspan() {
		return colspan;
	}

	/**
	 * @param colspan The colspan to set.
	 */
	public void setColspan(String colspan) {
		// Marks the viewlet and the homepage asset dirty.
		this.colspan = colspan;
		setDirty(true);
	}

}
