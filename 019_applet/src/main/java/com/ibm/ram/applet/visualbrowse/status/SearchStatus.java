package com.ibm.ram.applet.visualbrowse.status;

import com.ibm.ram.applet.visualbrowse.VisualBrowseApplet;
import com.ibm.ram.applet.visualbrowse.util.FilterUtilities;

import java.awt.Font;
import java.text.MessageFormat;
import java.util.Observable;

import javax.swing.JLabel;

/**
 * Class that handles the search status that's shown above the canvas.
 */
public class SearchStatus extends Observable
{
	
	/**
	 * These are resource keys into VisualBrowseApplet.messages. The found pattern receives the
	 * count as {0}; the related pattern receives the count as {0} and the related item as {1}.
	 */
	public static final String SEARCH_RESULTS_KEY = "assets_found";
	public static final String RELATED_KEY = "assets_related";
	public static final Font FONT = new Font("Tahoma", Font.PLAIN, 11);
	
	private JLabel status = new JLabel();
	
	/**
	 * Creates a new <code>SearchStatus</code>.
	 */
	public SearchStatus()
	{
		status.setFont(FONT);
	}
		
	/**
	 * Gets the current status to be shown above the canvas which specifies the current 
	 * search results.
	 *  
	 * @return the search status as <code>JLabel</code>. 
	 */
	public JLabel getStatus()
	{
		return status;
	}

	/**
	 * Sets the status to the number of assets found and notifies the observers.
	 *  
	 * @param assets the number of assets found
	 */	
	public void setStatus(int assets)
	{
		status.setText(MessageFormat.format(VisualBrowseApplet.messages.getString(SEARCH_RESULTS_KEY),
				FilterUtilities.getFilterCountSting(assets)));
		// setChanged must come before notifyObservers, otherwise Observable skips the
		// notification.
		setChanged();
		notifyObservers();
	}

	/**
	 * Sets the status to the number of assets found and the item they are related to,
	 * and notifies the observers.
	 *  
	 * @param assets the number of assets found
	 * @param relatedItem the item the assets are related to
	 */	
	public void setStatus(int assets, String relatedItem)
	{
		status.setText(MessageFormat.format(VisualBrowseApplet.messages.getString(RELATED_KEY),
				FilterUtilities.getFilterCountSting(assets), relatedItem));
		setChanged();
		notifyObservers();
	}
	
	
	/**
	 * Sets the status to the given message and notifies the observers.
	 *  
	 * @param message the status text
	 */	
	public void setStatus(String message)
	{
		status.setText(message);
		setChanged();
		notifyObservers();
	}
	
	
	/**
	 * Clears the status and notifies the observers.
	 */	
	public void clearStatus()
	{
		// Clearing sets empty text and still notifies observers.
		status.setText("");
		setChanged();
		notifyObservers();
	}
}
