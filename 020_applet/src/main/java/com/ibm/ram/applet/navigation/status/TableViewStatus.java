package com.ibm.ram.applet.navigation.status;

import com.ibm.ram.applet.navigation.NavigationApplet;
import com.ibm.ram.applet.navigation.registry.FontRegistry;

import java.util.Observable;

import javax.swing.JLabel;

/**
 * Status of the search results table view
 */
public class TableViewStatus extends Observable {	
	
	/**
	 * Default table view
	 */
	public static final String DEFAULT_VIEW = "table_view_default"; //$NON-NLS-1$
	
	/**
	 * Related table view
	 */
	public static final String RELATED_VIEW = "table_view_related"; //$NON-NLS-1$
	
	/**
	 * Search table view title
	 */
	public static final String SEARCH_TITLE = "table_view_search_title"; //$NON-NLS-1$
	
	/**
	 * Favorites table view
	 */
	public static final String FAVORITES_VIEW = "table_view_my_favorites"; //$NON-NLS-1$
		
	/**
	 * Search table view title jlabel
	 */
	public static final JLabel SEARCH_TITLE_LABEL = new JLabel(NavigationApplet.messages.getString(SEARCH_TITLE));
	
	/**
	 * Search title
	 */
	private JLabel title;
	
	/**
	 * Status labels
	 */
	private JLabel[] status;
	
	/**
	 * Constructor
	 */
	public TableViewStatus() {
		// Starts with one label holding the default view text until setStatus replaces the whole
		// array.
		status = new JLabel[] { new JLabel(NavigationApplet.messages.getString(DEFAULT_VIEW)) };
		// The title is a shared static label, so every instance returns and restyles the same
		// JLabel object.
		this.title = SEARCH_TITLE_LABEL;
		title.setFont(FontRegistry.getTableTitleFont());
	}
	
	/**
	 * @return JLabel
	 */
	public JLabel getTitle() {
		return title;
	}
	
	/**
	 * @return JLabel[]
	 */
	public JLabel[] getStatus() {
		return status;
	}
	
	/**
	 * Set the current status
	 * 
	 * @param status
	 */
	public void setStatus(JLabel[] status) {
		// The caller's array is stored as given, and observers read it back through getStatus.
		this.status = status;
		this.title = SEARCH_TITLE_LABEL;
		title.setFont(FontRegistry.getTableTitleFont());
		setChanged();
		notifyObservers();	
	}
	
	/**
	 * Set the current status. The controller passes true when the table is back at the search
	 * results and false while it shows the items related to a selection; the search title shows
	 * in both.
	 * 
	 * @param status
	 * @param searchView
	 */
	public void setStatus(JLabel[] status, boolean searchView) {
		setStatus(status);
	}
}
