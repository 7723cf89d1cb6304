package com.ibm.ram.client.status;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.SubProgressMonitor;

/**
 * Builds a RAMStatus to transmit back to whatever process started the operation.  The monitor can
 * either be constructed as a regular subcomponent of a monitor, in which case all status produced by the subcomponent
 * will be added to the current status messages, or started as a standalone status monitor and have a new status
 * created.
 */
public class RAMStatusMonitor extends SubProgressMonitor {
	/**
	 * The status this monitor reports into. Under a RAMStatusMonitor parent it is the parent's, so
	 * a whole chain shares one.
	 */
	private RAMStatus fRunningStatus;
	private RAMStatusMonitor fParent;
	private boolean fParentIsRAMStatusMonitor;

	/**
	 * Constructs a new status monitor, using a parent to report its status messages, if possible
	 * @param monitor the progress monitor whose progress the status monitor is reporting
	 * @param ticks the amount of work completed between calls to the current monitor
	 * @param style tells the monitor whether or not labels of the current task can be displayed
	 */
	public RAMStatusMonitor(IProgressMonitor monitor, int ticks, int style) {
		super(monitor, ticks, style);
		// Decides whether status is shared with the parent or started fresh.
		setParent(monitor);
	}

	/**
	 * Constructs a standalone status monitor whose progress nobody watches: it starts a new status.
	 */
	public RAMStatusMonitor() {
		this(new NullProgressMonitor(), 0);
	}

	/**
	 * Constructs a new status monitor, using a parent to report its status messages, if possible
	 * @param monitor the progress monitor whose progress the status monitor is reporting
	 * @param ticks the amount of work completed between calls to the current monitor
	 */
	public RAMStatusMonitor(IProgressMonitor monitor, int ticks){
		super(monitor, ticks);
		setParent(monitor);
	}

	/**
	 * Gets the RAMStauts object that contains all of the status for the associated progress
	 * @return the RAMStatus that contains all of the status messages
	 */
	public RAMStatus getStatus() {
		// Defers to the parent whenever there is one, so every nested monitor returns the root
		// monitor's status.
		if (fParentIsRAMStatusMonitor)
			return fParent.getStatus();
		else
			return fRunningStatus;
	}
	
	public void setCanceled(boolean canceled){
		super.setCanceled(canceled);
		// When cancelled, puts the shared status at CANCEL, which outranks ERROR, so later appends
		// cannot lower it.
		if (canceled)
			getStatus().setInternalSeverity(IStatus.CANCEL);
	}
	
	/**
	 * Appends a status to the multistatus
	 */
	public void appendStatus(Object targetObject, int severity, int code, String message, Throwable exception) {
		// Forwards up the chain so entries from all nested monitors land in the root's RAMStatus.
		if (fParentIsRAMStatusMonitor)
			fParent.appendStatus(targetObject, severity, code, message, exception);
		else 
			fRunningStatus.appendStatus(targetObject, severity, code, message, exception);
	}
	
	/**
	 * Sets up the parent of this status monitor.  If it finds that the parent isn't a RAMStatusMonitor
	 * it will start its own status
	 * @param monitor
	 */
	private void setParent(IProgressMonitor monitor){
		// Any other monitor type, or null, gets a new standalone multi-status.
		fParentIsRAMStatusMonitor = monitor instanceof RAMStatusMonitor;
		if (fParentIsRAMStatusMonitor) {
			fParent = (RAMStatusMonitor) monitor;
			fRunningStatus = ((RAMStatusMonitor)monitor).getStatus();
		}
		else 
			fRunningStatus = new RAMStatus();		
	}

}
