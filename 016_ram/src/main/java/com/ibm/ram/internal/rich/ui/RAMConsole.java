package com.ibm.ram.internal.rich.ui;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.text.DateFormat;
import java.util.Date;

import org.apache.log4j.Level;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.debug.ui.IDebugUIConstants;
import org.eclipse.debug.ui.console.ConsoleColorProvider;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.console.IOConsole;
import org.eclipse.ui.console.IOConsoleOutputStream;
import org.eclipse.ui.preferences.ScopedPreferenceStore;

/**
 * This class represents a console view in workbench
 * 
 * @see org.eclipse.ui.console.MessageConsole
 */
public class RAMConsole extends IOConsole {

	/**
	 * Starts as the debug UI's standard color provider; getLoggingColor takes the output and error
	 * colors from it.
	 */
	private ConsoleColorProvider fColorProvider = new ConsoleColorProvider();
	private Color fWarnTextColor;
	private Color fInfoTxtColor;
	private boolean fDisposed;
	private Boolean fOpenOnError;
	private Boolean fOpenOnOut;
	private static final String DEBUG_UI_PLUGIN = "org.eclipse.debug.ui"; //$NON-NLS-1$
	private IPreferenceStore fDebugConstantsPrefStore;
	private DateFormat fDateFormat = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT);
	private static final String CONSOLE_OPEN_ON_OUT = "DEBUG.consoleOpenOnOut"; //$NON-NLS-1$
	private static final String CONSOLE_OPEN_ON_ERR = "DEBUG.consoleOpenOnErr"; //$NON-NLS-1$
	private boolean fAllowRemove;

	private static final String ENCODING = "UTF-8"; //$NON-NLS-1$

	/**
	 * Constructor
	 * 
	 * @param name
	 *            the name of the console
	 * @param imageDescriptor
	 *            the image for the page modes
	 * @param allowRemove
	 *            whether the console can be removed from the console view
	 */
	public RAMConsole(String name, ImageDescriptor imageDescriptor, boolean allowRemove) {
		// The null console type, UTF-8 encoding and true auto-lifecycle flag mean the console
		// manager initializes the console when it is added and disposes it when it is removed.
		super(name, null, imageDescriptor, ENCODING, true);
		// System colors are obtained in the UI thread
		PlatformUI.getWorkbench().getDisplay().asyncExec(new Runnable() {
			@Override
			public void run() {
				// Display.getCurrent() is only non-null on the UI thread, which is why this runs
				// through asyncExec. Until it runs, both fields stay null and getLoggingColor
				// returns null for WARN and INFO.
				fWarnTextColor = Display.getCurrent().getSystemColor(SWT.COLOR_DARK_YELLOW);
				fInfoTxtColor = Display.getCurrent().getSystemColor(SWT.COLOR_BLUE);
			}
		});

		fAllowRemove = allowRemove;
	}

	private IPreferenceStore getDebugConstantsPrefStore() {
		if (fDebugConstantsPrefStore == null) {

			// Created on first use. It reads the debug UI plugin's instance-scope preferences, so
			// this console opens under the same settings as launch consoles.
			fDebugConstantsPrefStore = new ScopedPreferenceStore(new InstanceScope(), DEBUG_UI_PLUGIN);
		}
		return fDebugConstantsPrefStore;
	}

	private boolean getOpenOnError() {
		// Read once and cached, so a later change to the preference is not seen by this console.
		if (fOpenOnError == null) {
			fOpenOnError = new Boolean(getDebugConstantsPrefStore().getBoolean(CONSOLE_OPEN_ON_ERR));
		}
		return fOpenOnError;
	}

	private boolean getOpenOnOut() {
		if (fOpenOnOut == null) {
			fOpenOnOut = new Boolean(getDebugConstantsPrefStore().getBoolean(CONSOLE_OPEN_ON_OUT));
		}
		return fOpenOnOut;
	}

	public boolean isDisposed() {
		return fDisposed;
	}

	protected void dispose() {
		// Set before the console is torn down so that newBufferedWriter and append stop opening
		// new streams.
		fDisposed = true;
		super.dispose();
	}

	/**
	 * Get the color according to the level.
	 * 
	 * @param level
	 *            the log level
	 * @return the color of the text in the console
	 */
	public Color getLoggingColor(Level level) {
		// This is the fallback for every level not matched below, such as DEBUG or OFF. Levels are
		// matched by identity with the log4j constants.
		Color ret = fColorProvider.getColor(IDebugUIConstants.ID_STANDARD_OUTPUT_STREAM);// standard output color
		if (level == Level.ERROR || level == Level.FATAL) {
			ret = fColorProvider.getColor(IDebugUIConstants.ID_STANDARD_ERROR_STREAM);// error output color
		} else if (level == Level.WARN) {
			ret = fWarnTextColor;
		} else if (level == Level.INFO) {
			ret = fInfoTxtColor;
		}
		return ret;
	}

	/**
	 * @see MessageConsole#newMessageStream()
	 */
	public BufferedWriter newBufferedWriter() {
		// In log4j, OFF ranks above ERROR. This writer therefore opens the console per the
		// open-on-error preference but is colored as standard output.
		return newBufferedWriter(Level.OFF);
	}

	/**
	 * @see MessageConsole#newMessageStream()
	 */
	public BufferedWriter newBufferedWriter(final Level level) {
		// Returns null once the console is disposed, so callers must check for null.
		BufferedWriter out = null;

		if (!isDisposed()) {
			final IOConsoleOutputStream stream = this.newOutputStream();
			// ERROR, FATAL and OFF all pass this test.
			if (level.isGreaterOrEqual(Level.ERROR)) {
				stream.setActivateOnWrite(getOpenOnError());
			} else {
				stream.setActivateOnWrite(getOpenOnOut());
			}

			// The stream color is set in the UI thread
			PlatformUI.getWorkbench().getDisplay().asyncExec(new Runnable() {
				public void run() {
					// getLoggingColor reads fields that are set on the UI thread, so the lookup
					// runs there too.
					stream.setColor(getLoggingColor(level));
				}
			});

			try {
				out = new BufferedWriter(new OutputStreamWriter(stream, ENCODING));
			} catch (UnsupportedEncodingException e) {
				// Falls back to the platform default encoding. Every Java runtime must support
				// UTF-8, so this branch is not expected to run.
				out = new BufferedWriter(new OutputStreamWriter(stream));
			}
		}

		return out;
	}

	public boolean isAllowRemove() {
		return fAllowRemove;
	}

	/**
	 * Appends a time-stamped message with its level to the console. If a throwable is given, its stack trace is appended
	 * with a PrintWriter
	 * 
	 * @param level
	 *            the log level
	 * @param message
	 *            the message to append
	 * @param throwable
	 *            the throwable object to append
	 */
	public void append(final Level level, String message, Throwable throwable) throws IOException {
		// A disposed console silently drops the message without throwing.
		if (!isDisposed()) {
			final IOConsoleOutputStream stream = this.newOutputStream();
			// Each message gets its own stream, so each one can carry its own level color.
			BufferedWriter out = new BufferedWriter(new OutputStreamWriter(stream, ENCODING));

			// The stream color is set in the UI thread
			PlatformUI.getWorkbench().getDisplay().asyncExec(new Runnable() {
				public void run() {
					stream.setColor(getLoggingColor(level));
				}
			});

			out.write("["); //$NON-NLS-1$
			out.write(fDateFormat.format(new Date()));
			out.write("] "); //$NON-NLS-1$
			out.write(level.toString());
			out.write(": "); //$NON-NLS-1$
			// Produces a line such as "[date time] WARN: text"; a null message leaves the part
			// after the colon empty.
			out.write(message != null ? message : ""); //$NON-NLS-1$

			out.newLine();

			if (throwable != null) {
				// PrintWriter adds no buffer of its own, so the flush below also pushes out the
				// stack trace.
				PrintWriter stackWriter = new PrintWriter(out);
				throwable.printStackTrace(stackWriter);
			}
			// The stream is flushed and then closed.
			out.flush();
			out.close();
		}
	}

}
