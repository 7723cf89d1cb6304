/*
 * Sends each status reported through the RAM status monitor to a RAMConsole as a time-stamped,
 * coloured line, after letting the superclass record it. It also keeps its own running totals of
 * the planned and completed work, alongside the superclass's progress tracking.
 */
package com.ibm.ram.internal.rich.ui;

import com.ibm.ram.client.status.RAMStatusMonitor;

import java.io.IOException;

import org.apache.log4j.Level;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;

/**
 * This class allows to append some text into the console.
 * 
 * @see com.ibm.ram.client.status.RAMStatusMonitor
 */
public class RAMConsoleStatusMonitor extends RAMStatusMonitor {
	RAMConsole fConsole;
	int fTotalWork;
	double fWorkDone = 0;
	double scale = 100.0;

	int lastReport = 0;

	public RAMConsoleStatusMonitor(RAMConsole console, IProgressMonitor progressMonitor, int statusReportInterval) {
		super(progressMonitor, statusReportInterval);
		fConsole = console;
	}

	public void appendStatus(Object targetObject, int severity, int code, String message, Throwable exception) {
		super.appendStatus(targetObject, severity, code, message, exception);

		try {
			// Maps IStatus.ERROR to ERROR, WARNING to WARN and INFO to INFO. Any other severity,
			// such as OK or CANCEL, becomes OFF, which getLoggingColor shows in the standard
			// output colour.
			fConsole.append(severity == IStatus.ERROR ? Level.ERROR : (severity == IStatus.WARNING ? Level.WARN : (severity == IStatus.INFO ? Level.INFO : Level.OFF)), message, exception);
		} catch (IOException e) {
			// The write error is printed rather than thrown, so a failed console write does not
			// reach the caller of appendStatus.
			e.printStackTrace();
		}
	}

	public void beginTask(String name, int totalWork) {
		fTotalWork = totalWork;
		super.beginTask(name, totalWork);
	}

	public void internalWorked(double work) {
		// Only the local total is scaled. For example, with scale 100, work 0.25 adds 25 to
		// fWorkDone and zero or negative work adds nothing, while the superclass still receives
		// the unscaled 0.25.
		double realWork = work > 0 ? (scale * work) : 0;
		fWorkDone += realWork;
		super.internalWorked(work);
	}

	public void worked(int work) {
		fWorkDone += work;
		super.worked(work);
	}

}
