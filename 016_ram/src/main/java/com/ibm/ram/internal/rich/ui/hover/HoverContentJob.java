package com.ibm.ram.internal.rich.ui.hover;

import com.ibm.ram.common.util.UtilitiesCommon;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;

/**
 * Abstract class representing other jobs that can populate hover content
 * it functions mostly as a wrapper for the input values the job needs, and
 * the control that will display the hover
 */
public abstract class HoverContentJob extends Job {

	private RAMHoverInformationControlManager hoverManager = null;
	private final Rectangle bounds;
	private boolean inFocus = false;
	
	/**
	 * Standard constructor especially for HoverContentJob classes which
	 * sets the hover information control
	 * @param name The name of the job
	 * @param hoverManager The hover manager to be used for displaying the information (must not be null)
	 * @param bounds The bounds of the thing being hovered over
	 */
	public HoverContentJob(String name, RAMHoverInformationControlManager hoverManager, Rectangle bounds) {
		super(name);
		this.hoverManager = hoverManager;
		this.bounds = bounds;
	}
	
	/**
	 * Creates and sets initial style information into an <code>HTMLBuilder</code>
	 * @return The created <code>HTMLBuilder</code>
	 */
	public static HTMLBuilder createBuilder() {
		HTMLBuilder builder = new HTMLBuilder();
		
		builder.setBackground("#ffffe1"); //$NON-NLS-1$
		builder.setFont(JFaceResources.getDefaultFont());
		
		return builder;
	}
	
	/**
	 * Indicates if this hover computation shows initial text before the calculated text.
	 * @return <code>true</code> when the initial text is shown first, <code>false</code> otherwise
	 */
	protected abstract boolean isLongRunning();
	
	/**
	 * Calculates and returns the initial hover information text that will be displayed
	 * to the user while more detailed text is being calculated.
	 * @return The hover information for display in a hover.
	 * @see #getCalculatedText()
	 */
	protected abstract String getInitialText();
	
	/**
	 * Calculates and returns the detailed version of the hover information text that will be displayed to the user
	 * @return The hover information for display in a hover.
	 * @see #getInitialText()
	 */
	protected abstract String getCalculatedText();
	
	/**
	 * The method which is run by the job. Long running computations show the
	 * initial text first and then update it with the calculated text; others
	 * show the calculated text only
	 */
	protected final IStatus run(IProgressMonitor monitor) {
		IStatus returnStatus = Status.OK_STATUS;
		if (!monitor.isCanceled()) {
			if (isLongRunning()) {
				hoverManager.presentInformation(getInitialText(), bounds);
				hoverManager.updateInformation(getCalculatedText());
			} else {
				String information = getCalculatedText();
				//Only present the hover when there is something to show
				if (!UtilitiesCommon.isEmptyString(information)) {
					hoverManager.presentInformation(information, bounds);
				}
			}
		}
		return returnStatus;
	}
	
	/**
	 * Prints a stack trace when the job is canceled
	 */
	protected void canceling() {
		new RuntimeException().printStackTrace();
	}
	
	/**
	 * Gets the hover manager for this job
	 * @return The hover manager for this job
	 */
	public RAMHoverInformationControlManager getHoverManager() {
		return this.hoverManager;
	}
	
	/**
	 * Gets if this job's hover content is in (on top of) focus
	 * @return True if it is in focus, false otherwise
	 */
	public boolean isInFocus() {
		return inFocus;
	}
	
	/**
	 * Sets if this job's hover content is in (on top of) focus
	 * @param inFocus Sets if the hover is in or out of focus
	 */
	public void setInFocus(boolean inFocus) {
		this.inFocus = inFocus;
	}
	
	public Point getSizeInChars() {
		return new Point(40, 10);
	}
	
	
}
