package com.ibm.ram.client.status;

import com.ibm.ram.internal.client.bundles.ClientMessages;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/**
 * Status for RAM operations 
 */
public class RAMStatus extends Status implements RAMStatusCodes {
	//storage for a seperate target object for each status code if the status is a multistatus
	//contains RAMStatuses
	private List fChildren;
	/**
	 * Plugin id stamped on every RAMStatus, whether a child or a multi-status.
	 */
	private static final String PLUGIN_ID="com.ibm.ram.client";
	/**
	 * Per-severity tallies of appended children, read only by getMessage. Severities other than
	 * these four, CANCEL included, are not counted.
	 */
	private int fOKCount;
	private int fInfoCount;
	private int fWarnCount;
	private int fErrorCount;
	//the traget object for this status if the status isn't a multistatus
	private Object fTargetObject;
	
	//a status is either a multi-status (with children) or a status targeting a particular object
	private boolean fIsMulti;
	
	//RAMStatus is a regular status with a target object to tell children which object it is for
	private RAMStatus(Object targetObject, int severity, int code, String message, Throwable exception){
		// A null message becomes "", so a child's getMessage never returns null.
		super(severity, PLUGIN_ID, code, message==null? "": message, exception);
		fIsMulti=false;
		fTargetObject=targetObject;
	}
	
	//RAMStatus is a multi-status to contain all of the status severities that happened in the process that it represents
	public RAMStatus() {
		// A multi-status starts at OK with code 1 and an empty message. Its message is rebuilt
		// from the counters on every getMessage call.
		super(OK, PLUGIN_ID, 1, "", null);
		fIsMulti=true;
		fChildren = new ArrayList();
	}
	
	/**
	 * Appends a status to the multistatus
	 * @param targetObject
	 * @param severity
	 * @param code
	 * @param message
	 * @param exception
	 */
	public void appendStatus(Object targetObject, int severity, int code, String message, Throwable exception){
		// The child keeps its own severity, code and target. This status only tallies the child
		// and may raise its own severity.
		RAMStatus rs = new RAMStatus(targetObject, severity, code, message, exception);
		synchronized(fChildren){
		switch (severity) {
			case OK:
				fOKCount++;
				break;
			case INFO:
				fInfoCount++;
				break;
			case WARNING:
				fWarnCount++;
				break;
			case ERROR:
				fErrorCount++;
				break;
		}

		// Severity only rises. With IStatus values OK 0, INFO 1, WARNING 2, ERROR 4 and CANCEL 8,
		// appending WARNING then INFO leaves WARNING, and no append lowers a CANCEL.
		if(getSeverity() < severity)
			setSeverity(severity);
		// Same lock as getChildren, so a copy taken there never sees the list mid-add.
		fChildren.add(rs);
		}
	}
	
	/*
	 * (non-Javadoc)
	 * @see org.eclipse.core.runtime.IStatus#getChildren()
	 */
	public IStatus[] getChildren() {
		RAMStatus[] ret=null;
		// A single-target status has no child list, so it reports an empty array rather than null.
		if(!fIsMulti) {
			ret = new RAMStatus[0];
		}else{
		synchronized(fChildren){
			// Copied under the lock, so later appends do not change an array already handed out.
			ret = (RAMStatus[])fChildren.toArray(new RAMStatus[fChildren.size()]);
		}
		}

		return ret;
	}
	
	/**
	 * Sets this status to a new severity
	 * @param severity the severity to set to
	 * @see org.eclipse.core.runtime.IStatus#getSeverity()
	 */
	void setInternalSeverity(int severity)
	{
		// Package-level access to the protected setSeverity, used by RAMStatusMonitor to mark a
		// shared status as cancelled.
		super.setSeverity(severity);
	}
	
	/**
	 * Sets the code to the new value
	 * @param code the code to set
	 */
	public void setCode(int code){
		// Makes the protected Status.setCode public.
		super.setCode(code);
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.core.runtime.IStatus#getMessage()
	 */
	public String getMessage() {
		// Parts go in the order errors, warnings, infos, joined by ", ", and OK children never
		// show. Two errors and one info give the plural error text, ", ", then the single-info
		// text. With no non-OK children the result is "".
		if(isMultiStatus()){
			StringBuffer buffer = new StringBuffer();
			boolean delim = false;
			if (fErrorCount > 0) {
				if (fErrorCount==1){
					buffer.append(ClientMessages.getString("RAMStatus.1_ERROR")); //$NON-NLS-1$
				}
				else{
					String message = MessageFormat.format(ClientMessages.getString("RAMStatus.ERRORS"), new Integer(fErrorCount)); //$NON-NLS-1$
					buffer.append(message);
				}
				delim = true;
			}
	
			if (fWarnCount > 0) {
				if (delim)
					buffer.append(", "); //$NON-NLS-1$
				
				if (fWarnCount==1){
					buffer.append(ClientMessages.getString("RAMStatus.1_WARNING")); //$NON-NLS-1$
				}
				else{
					String message = MessageFormat.format(ClientMessages.getString("RAMStatus.WARNINGS"), new Integer(fWarnCount)); //$NON-NLS-1$
					buffer.append(message);
				}
				delim = true;
			}
	
			if (fInfoCount > 0) {
				if (delim)
					buffer.append(", "); //$NON-NLS-1$
				if (fInfoCount==1){
					buffer.append(ClientMessages.getString("RAMStatus.1_INFO")); //$NON-NLS-1$
				}
				else
				{
					String message = MessageFormat.format(ClientMessages.getString("RAMStatus.INFOS"), new Integer(fInfoCount)); //$NON-NLS-1$
					buffer.append(message);
				}	
			}
			return buffer.toString();
		}	
		return super.getMessage();
	}
	
	/**
	 * Tells if this status is a multistatus or not
	 * @return whether or not this status is a multistatus
	 */
	public boolean isMultiStatus(){
		return fIsMulti;
	}

	/**
	 * Returns the target object of the object that this status is for.  Returns null
	 * if this status is a multistatus
	 * @return the object that this status represents if any
	 */
	public Object getTargetObject() {
		return fTargetObject;
	}
}
