/*
 * Sends progress text straight to a servlet response and flushes after each call, so the client
 * sees output as it is produced. An I/O failure is printed and logged through the LogAccessBean,
 * and the caller is never told of it.
 */
package com.ibm.ram.repository.setup.web.access;

import com.ibm.ram.repository.setup.web.bundles.LogMessages;
import com.ibm.ram.repository.setup.web.servlets.IReportProgress;

import java.io.IOException;
import java.text.MessageFormat;

import javax.servlet.ServletResponse;

public class PrintWriterWrapper implements IReportProgress {

	private ServletResponse response;

	private LogAccessBean logAccessBean;

	public PrintWriterWrapper(ServletResponse response,
							  LogAccessBean logAccessBean) {
		this.response = response;
		this.logAccessBean = logAccessBean;

		// A buffer size must be set before any content is written. Zero asks for the smallest
		// buffer so writes are not held back.
		response.setBufferSize(0);
	}

	public ServletResponse getResponse() {
		return response;
	}

	@Override
	public void println(String text) {
		if (getResponse() != null) {
			try {
				getResponse().getWriter().println(text);
				// flushBuffer commits the response, after which headers can no longer change.
				getResponse().flushBuffer();
				getResponse().getWriter().flush();
			} catch (IOException e) {
				e.printStackTrace();
				getLogAccessBean().error(
											  LogMessages
													  .getString("error_Exception_RAM") //$NON-NLS-1$
											, e);
			}
		}
	}

	@Override
	public void printlnError(String text) {
        String errorMessageFormat = "<FONT COLOR='red'>{0}</FONT>"; //$NON-NLS-1$
        // MessageFormat treats single quotes as quoting, so they are dropped. For example, "disk
        // full" becomes <FONT COLOR=red>disk full</FONT>.
        text = MessageFormat.format(errorMessageFormat, text);

        println(text);
	}

	@Override
	public void write(String text) {
		if (getResponse() != null) {
			try {
				getResponse().getWriter().write(text);
				getResponse().flushBuffer();
				getResponse().getWriter().flush();
			} catch (IOException e) {
				e.printStackTrace();
				getLogAccessBean().error(
											  LogMessages
													  .getString("error_Exception_RAM") //$NON-NLS-1$
											, e);
			}
		}

	}

	public void print(String text) {
		if (getResponse() != null) {
			try {
				getResponse().getWriter().print(text);
				getResponse().flushBuffer();
				getResponse().getWriter().flush();
			} catch (IOException e) {
				e.printStackTrace();
				getLogAccessBean().error(
											  LogMessages
													  .getString("error_Exception_RAM") //$NON-NLS-1$
											, e);
			}
		}

	}

	@Override
	public void println() {
		if (getResponse() != null) {
			try {
				getResponse().getWriter().println();
				getResponse().flushBuffer();
				getResponse().getWriter().flush();
			} catch (IOException e) {
				e.printStackTrace();
				getLogAccessBean().error(
											  LogMessages
													  .getString("error_Exception_RAM") //$NON-NLS-1$
											, e);
			}
		}
	}

	public LogAccessBean getLogAccessBean() {
		return logAccessBean;
	}

}
