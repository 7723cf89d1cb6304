/*
 * Holds one status label and tells observers each time its text changes. Every setter rewrites the
 * label and then calls setChanged before notifyObservers, because Observable sends nothing unless
 * the changed flag is set. Observers get no argument and read the label themselves.
 */
package com.ibm.ram.applet.visualbrowse.status;

import com.ibm.ram.applet.visualbrowse.VisualBrowseApplet;
import com.ibm.ram.applet.visualbrowse.util.FilterUtilities;

import java.awt.Font;
import java.text.MessageFormat;
import java.util.Observable;

import javax.swing.JLabel;

public class SearchStatus extends Observable {

	public final static String SEARCH_RESULTS_KEY = "assets_found";
	public final static String RELATED_KEY = "assets_related";

	public final static Font FONT = new Font("Tahoma",Font.PLAIN,11);
	private JLabel status = null;
	
	public SearchStatus(){
		status = new JLabel();
		status.setFont(FONT);
	}
	
	public JLabel getStatus() {
		return status;
	}

	public void setStatus(int assets) {
		// The "assets_found" pattern receives the count string as argument 0.
		status.setText(MessageFormat.format(VisualBrowseApplet.messages.getString(SEARCH_RESULTS_KEY), FilterUtilities.getFilterCountSting(assets)));
		setChanged();
		notifyObservers();
	}
	public void setStatus(int assets,String relatedItem) {
		// The related pattern receives the count string as argument 0 and the related item's text
		// as argument 1.
		status.setText(MessageFormat.format(VisualBrowseApplet.messages.getString(RELATED_KEY), FilterUtilities.getFilterCountSting(assets),relatedItem));
		setChanged();
		notifyObservers();
	}	
	public void setStatus(String message) {
		status.setText(message);
		setChanged();
		notifyObservers();
	}

	public void clearStatus() {
		status.setText("");
		setChanged();
		notifyObservers();
	}

}
