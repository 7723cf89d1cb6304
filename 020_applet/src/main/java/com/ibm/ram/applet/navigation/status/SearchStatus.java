package com.ibm.ram.applet.navigation.status;

import com.ibm.ram.applet.navigation.NavigationApplet;
import com.ibm.ram.applet.navigation.util.FilterUtilities;

import java.awt.Font;
import java.text.MessageFormat;
import java.util.Observable;

import javax.swing.JLabel;

/**
 * Search status label
 */
public class SearchStatus extends Observable {
	
	/**
	 * Search results key
	 */
	public static final String SEARCH_RESULTS_KEY = "assets_found"; //$NON-NLS-1$
	
	/**
	 * Related search results key
	 */
	public static final String RELATED_KEY = "assets_related"; //$NON-NLS-1$
	
	/**
	 * Default font
	 */
	public static final Font FONT = new Font("Tahoma", Font.PLAIN, 11); //$NON-NLS-1$
	
	/**
	 * Status
	 */
	private JLabel status;

	/**
	 * Constructor
	 */
	public SearchStatus() {
		status = new JLabel();
		status.setFont(FONT);
	}

	/**
	 * @return JLabel
	 */
	public JLabel getStatus() {
		return status;
	}

	/**
	 * Sets the search status for when not viewing searched based items
	 * 
	 * @param assets number of assets found
	 */
	public void setStatus(int assets) {
		// Fills the localized results pattern with the count string as argument {0}, then tells
		// observers the label text changed.
		status.setText(MessageFormat.format(NavigationApplet.messages.getString(SEARCH_RESULTS_KEY), FilterUtilities.getFilterCountSting(assets)));
		// Observable only notifies after setChanged, so each setter calls it before
		// notifyObservers.
		setChanged();
		notifyObservers();
	}

	/**
	 * Sets the search status when viewing searched based items
	 * 
	 * @param assets number of assets found
	 * @param relatedItem name of the searched based item
	 */
	public void setStatus(int assets, String relatedItem) {
		// The related pattern takes two arguments: {0} is the count string and {1} is the related
		// item name.
		status.setText(MessageFormat.format(NavigationApplet.messages.getString(RELATED_KEY), FilterUtilities.getFilterCountSting(assets), relatedItem));
		setChanged();
		notifyObservers();
	}
	
	/**
	 * Sets the specified message status
	 * 
	 * @param message
	 */
	public void setStatus(String message) {
		status.setText(message);
		setChanged();
		notifyObservers();	
	}
	
	/**
	 * Sets the status shown while a search runs
	 */
	public void setStatusSearching() {
		setStatus(NavigationApplet.messages.getString("searching")); //$NON-NLS-1$
	}
	
	/**
	 * Clears the status
	 */
	public void clearStatus(){
		status.setText("");
		setChanged();
		notifyObservers();
	}
}
