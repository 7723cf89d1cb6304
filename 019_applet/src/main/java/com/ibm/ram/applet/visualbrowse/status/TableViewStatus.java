/*
 * Holds the table view's title label and its array of status labels, which starts as a single
 * default-view message. setStatus swaps in a new array, puts the shared search title and its font
 * back, then marks the Observable changed and notifies its observers.
 */
package com.ibm.ram.applet.visualbrowse.status;

import com.ibm.ram.applet.visualbrowse.VisualBrowseApplet;
import com.ibm.ram.applet.visualbrowse.registry.FontRegistry;

import java.util.Observable;

import javax.swing.JLabel;

public class TableViewStatus extends Observable
{

	public static final String DEFAULT_VIEW = "table_view_default";
	public static final String RELATED_VIEW = "table_view_related";
	public static final String SEARCH_TITLE = "table_view_search_title";
	public static final String FAVORITES_VIEW = "table_view_my_favorites";

	/**
	 * One label shared by every instance and created when the class loads, so setting its font
	 * from any instance changes it for all of them.
	 */
	public static final JLabel SEARCH_TITLE_LABEL = new JLabel(VisualBrowseApplet.messages.getString(SEARCH_TITLE));
	private JLabel title;
	private JLabel[] status;

	public TableViewStatus()
	{
		status = new JLabel[] { new JLabel(VisualBrowseApplet.messages.getString(DEFAULT_VIEW)) };
				
		title = SEARCH_TITLE_LABEL;
		title.setFont(FontRegistry.getTableTitleFont());
	}
	
	public JLabel getTitle()
	{
		return title;
	}

	public JLabel[] getStatus()
	{
		return status;
	}

	public void setStatus(JLabel[] status)
	{
		this.status = status;
				
		title = SEARCH_TITLE_LABEL;
		title.setFont(FontRegistry.getTableTitleFont());
		
		setChanged();
		notifyObservers();
	}

}
