/*
 * Shows one status line that is rebuilt from the model whenever an observed object notifies it.
 * The model is passed as the update argument. The line shows the processing message, a
 * visible-of-total count, or a zero result.
 */
package com.ibm.ram.applet.visualbrowse.container;

import com.ibm.ram.applet.common.container.AbstractStatusCanvas;
import com.ibm.ram.applet.common.model.AbstractCanvasModel;

import java.util.Observable;
import java.util.Observer;

import javax.swing.JLabel;

/**
 * Status panel for the applet. Displays a message based on the number of visible canvas elements.
 * 
 *
 */
public class StatusCanvas extends AbstractStatusCanvas implements Observer
{
    /*
     * (non-Javadoc)
     * @see java.io.Serializable#serialVersionUID
     */
    private static final long serialVersionUID = 1L;
    
    private JLabel currentStatus = new JLabel();
    
    /**
     * Constructor 
     *
     */
    public StatusCanvas()
    {
        add(currentStatus);
    }

    
    /*
     * (non-Javadoc)
     * @see java.util.Observer#update(java.util.Observable, java.lang.Object)
     */
    public void update(Observable o, Object arg)
    {
        String status = "";
        // The update argument must be an AbstractCanvasModel. Any other type throws
        // ClassCastException, and a null argument fails on the first model call.
        AbstractCanvasModel model = (AbstractCanvasModel)arg; 
        if (model.isProcessing())
        {
            status = "Searching... ";
            if (model.getProcessingMessage() != null)
                status += model.getProcessingMessage();
        }
        else if (model.getElementCount() > 0)
            status = model.getVisibleElements().size() + " of " + model.getElementCount() + " assets are displayed";
        else
            status = "0 assets found";
        // For example, 12 visible elements out of 40 give "12 of 40 assets are displayed".
        currentStatus.setText(status);
        repaint();

    }

    
    /**
     * @return
     */
    public JLabel getCurrentStatus()
    {
        return this.currentStatus;
    }

}
