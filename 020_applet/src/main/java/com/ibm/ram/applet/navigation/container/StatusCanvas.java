/*
 * Shows a single status line for a canvas model and rebuilds it on each notification from the
 * model it observes.
 */
package com.ibm.ram.applet.navigation.container;

import com.ibm.ram.applet.navigation.model.CanvasModel;

import java.util.Observable;
import java.util.Observer;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class StatusCanvas extends JPanel implements Observer{
	private static final long serialVersionUID = 1L;
	private JLabel currentStatus = new JLabel();
	
	public StatusCanvas(){
		add(currentStatus);
	}
	
	/**
	 * The argument must be the CanvasModel. A search in progress takes priority over the counts;
	 * with no search running and 12 of 40 elements visible, the label reads "12 of 40 assets are
	 * displayed".
	 */
	public void update(Observable o, Object arg) {
		String status = "";	//$NON-NLS-1$
		CanvasModel model = (CanvasModel)arg;
		if(model.isProcessing()){
			status = model.getProcessingMessage()!=null ? "Searching... " + model.getProcessingMessage() //$NON-NLS-1$
					: "Searching... "; //$NON-NLS-1$
		}else if(model.getElementCount()>0){
			status = model.getVisibleElements().size() + " of " + model.getElementCount() + " assets are displayed"; //$NON-NLS-1$ //$NON-NLS-2$
		}else{
			status = "0 assets found"; //$NON-NLS-1$
		}
		currentStatus.setText(String.valueOf(status));
		repaint();
	}
	public JLabel getCurrentStatus() {
		return currentStatus;
	}
	
}
