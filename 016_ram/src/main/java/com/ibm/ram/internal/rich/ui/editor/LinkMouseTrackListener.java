/*
 * Mouse-track listener that puts a hyperlink's background back to a fixed color when the pointer
 * leaves the link. Enter and hover events are ignored.
 */
package com.ibm.ram.internal.rich.ui.editor;

import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseTrackListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.ui.forms.widgets.Hyperlink;

class LinkMouseTrackListener implements MouseTrackListener {
	
	private Hyperlink link;
	private Color bgcolor;
	
	/**
	 * Constructor
	 * @param link
	 * @param bgcolor
	 */
	public LinkMouseTrackListener(Hyperlink link, Color bgcolor){
		this.link = link;
		this.bgcolor = bgcolor;
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.swt.events.MouseTrackListener#mouseEnter(org.eclipse.swt.events.MouseEvent)
	 */
	public void mouseEnter(MouseEvent e) {
	}

	/* (non-Javadoc)
	 * @see org.eclipse.swt.events.MouseTrackListener#mouseExit(org.eclipse.swt.events.MouseEvent)
	 */
	public void mouseExit(MouseEvent e) {
		// Each exit restores the color given at construction, whatever background the link had
		// while the pointer was over it.
		link.setBackground(bgcolor);
	}

	/* (non-Javadoc)
	 * @see org.eclipse.swt.events.MouseTrackListener#mouseHover(org.eclipse.swt.events.MouseEvent)
	 */
	public void mouseHover(MouseEvent e) {
	}

}
